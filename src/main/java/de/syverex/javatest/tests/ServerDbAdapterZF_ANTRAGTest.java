/*
 * Processes nine script files in the listed order through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterZF_ANTRAGTest extends ServerTestCase
{ 
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterZF_ANTRTest.txt");
      voidProcessFileRel("ServerDbAdapterZF_ANTRTest_STL.txt");
      voidProcessFileRel("ServerDbAdapterZF_ANTRTest_AUM.txt");
      voidProcessFileRel("ServerDbAdapterZF_ANTRAGTest.txt");
      voidProcessFileRel("Flaechenabgleich.txt");
      // The Z2 scripts run after all ZF scripts and Flaechenabgleich.txt, with the main Z2 file
      // ahead of its BEANST files.
      voidProcessFileRel("ServerDbAdapterZ2_ANTRTest.txt");
      voidProcessFileRel("Z2_BEANST_Test1.txt");
      voidProcessFileRel("Z2_BEANST_Test3.txt");
      voidProcessFileRel("Z2_BEANST_Test4.txt");
   }
}
