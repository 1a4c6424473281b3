/*
 * Runs the ZA test scripts under BLAG as one JUnit test, handing each path in turn to the
 * inherited voidProcessFileRel. The files cover NI_ZA-Nutzung, UAG_ZA and EinzugZA scripts.
 * Everything happens in testWorking, so the whole batch counts as a single test case.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Test-Klasse, zur Berücksichtigung der ZA-Ergebnisse.
 *
 */
public class ZA_BLAG_Test extends ServerTestCase {
   /**
    * Each call processes one script before the next starts, so the files run strictly in the order
    * written.
    */
   public void testWorking() {
      // The doubled backslash is a Java escape, so the actual path holds one backslash between
      // BLAG and the file name.
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test1.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test13.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test13vk.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test14.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test16.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test17.txt");
      // Both Test18old and Test18 are listed, so the variant marked old still runs alongside the
      // current one.
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test18old.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test18.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test19.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test41.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test41a.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test42.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test42d.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test1.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test1a.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test2.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test3.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test4.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test4a.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test4b.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test4c.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test5.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test6.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test6c.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test7a.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test9.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19a.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19b.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19c.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19d.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19e.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test19f.txt");
      // The two EinzugZA scripts sit between the UAG_ZA and the later NI_ZA-Nutzung groups.
      voidProcessFileRel("BLAG\\EinzugZA_Test6.txt");
      voidProcessFileRel("BLAG\\EinzugZA_Test12.txt");
      // From here the NI_ZA-Nutzung numbers are not ascending (54, 70, then 42b), so adding a file
      // needs a deliberate choice of position.
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test54.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test70.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test42b.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test42c.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test43.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test54_b.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test59.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test71.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test75_d.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test75.txt");
      voidProcessFileRel("BLAG\\NI_ZA-Nutzung_Test76.txt");
   }
}
