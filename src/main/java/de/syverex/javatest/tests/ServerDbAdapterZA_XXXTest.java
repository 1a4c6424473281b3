package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Processes eleven script files one after another through the inherited voidProcessFileRel within
 * a single test method.
 */
public class ServerDbAdapterZA_XXXTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ZA_Test_03_Entwertung.txt");
      voidProcessFileRel("ZA_Test_03_G10-G11.txt");
      voidProcessFileRel("ZA_Test_08_Transaktionen.txt");
      voidProcessFileRel("ServerDbAdapterZA_xxxTest-RY.txt");
      voidProcessFileRel("WorkshopARD.txt");
      // The ZB scripts, the base file followed by its two Teil parts, sit between the ZA scripts
      // and run in that order.
      voidProcessFileRel("ServerDbAdapterZB_xxxTest.txt");
      voidProcessFileRel("ServerDbAdapterZB_xxxTest_Teil_1.txt");
      voidProcessFileRel("ServerDbAdapterZB_xxxTest_Teil_2.txt");
      voidProcessFileRel("ZA-Nutzung_V2_Einz_Vorg.txt");
      voidProcessFileRel("ZA-Nutzung_V2_Einz_Vorg2.txt");
      voidProcessFileRel("ZA-Nutzung_V2_Einz_Vorg3.txt");
   }
}
