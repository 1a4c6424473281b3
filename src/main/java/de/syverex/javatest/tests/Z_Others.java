/*
 * Runs thirteen scripts in a fixed order within one test method. They cover herd findings,
 * vaccination, database adapter checks, OIDC and security. A failure in one script is reported
 * against this single test case.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Test-Klasse, für die wichtigsten Tests.
 *
 */
public class Z_Others extends ServerTestCase {
   public void testWorking() {
      voidProcessFileRel("Bestandsbefunde.txt");
      voidProcessFileRel("Hoftierarzt.txt");
      voidProcessFileRel("ParaTB.txt");
      voidProcessFileRel("Cookies.txt");
      voidProcessFileRel("Hinweis.txt");
      voidProcessFileRel("Funktionen.txt");
      voidProcessFileRel("Funktionen2.txt");
      voidProcessFileRel("ServerDbAdapterIMPFUNGTest.txt");
      voidProcessFileRel("Impfstatus.txt");
      voidProcessFileRel("ServerDbAdapterAKHJTest.txt");
      voidProcessFileRel("ServerDbAdapterAKHJTestX3.txt");
      voidProcessFileRel("OIDC-Service.txt");
      voidProcessFileRel("Security.txt");
   }

}
