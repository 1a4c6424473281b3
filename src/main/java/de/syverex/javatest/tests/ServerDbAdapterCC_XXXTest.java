/*
 * Processes nine CC script files one after another through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterCC_XXXTest extends ServerTestCase
{ 
   //_______________________________________________________________________
   public void testWorking() 
   {
      voidProcessFileRel("ServerDbAdapterCC_xxxTest.txt");
      voidProcessFileRel("ServerDbAdapterCC_VSWTest.txt");
      voidProcessFileRel("ServerDbAdapterCC_VRITest.txt");
      voidProcessFileRel("ServerDbAdapterCC_ZUNTest.txt");
      voidProcessFileRel("ServerDbAdapterCC_ZUN2Test.txt");
      voidProcessFileRel("ServerDbAdapterCC_ZUNSTest.txt");
      voidProcessFileRel("CC-Sanktion-2013.txt");
      voidProcessFileRel("CC-Sanktion-2019.txt");
      // The en dash in this file name is written as a Unicode escape, so the source stays ASCII
      // while the name passed on holds the real character.
      voidProcessFileRel("CC Sanktionsarithmetik 2022 \u2013 Retro.txt");
   } 
}
