/*
 * Runs sixteen scripts in a fixed order as one test. They cover production directions,
 * aquaculture, premium checks, equines, circus animals, pet passports, SALM reports and the
 * wildlife app. Adding a script means adding one call in the place where it should run.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Test-Klasse, für die wichtigsten Tests.
 *
 */
public class Z_Others1 extends ServerTestCase {
   public void testWorking() {
      voidProcessFileRel("ServerDbAdapterPROD_RICHTTest.txt");
      voidProcessFileRel("Aquakulturen.txt");
      voidProcessFileRel("OG-Abgleich.txt");
      voidProcessFileRel("BTR_Z.txt");
      voidProcessFileRel("PotPraemTest.txt");
      voidProcessFileRel("PraemTest.txt");
      voidProcessFileRel("ServerDbAdapterNE_XTest.txt");
      voidProcessFileRel("PrmMRedFA.txt");
      voidProcessFileRel("Equiden.txt");
      voidProcessFileRel("ServerDbAdapterFM_UNTest.txt");
      voidProcessFileRel("DVO-Meldung.txt");
      voidProcessFileRel("Zirkus.txt");
      voidProcessFileRel("Heimtierpass.txt");
      voidProcessFileRel("SALM-Meldung.txt");
      voidProcessFileRel("BLE_Betr.txt");
      voidProcessFileRel("Wildtierapp.txt");
   }

}
