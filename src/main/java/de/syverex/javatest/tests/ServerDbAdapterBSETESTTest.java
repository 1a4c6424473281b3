/*
 * Runs one fixed chain of script files through the inherited voidProcessFileRel inside a single
 * test method, one call after another in the order written.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterBSETESTTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      // The Pre001 file is processed before every Main file.
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Pre001.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main001.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main002.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main003.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main004.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main005.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main006.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main007.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main008.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main009.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main010.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main011.txt");
      // Main numbers skip from 011 to 018, and later gaps follow, so only the files listed here
      // are run.
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main018.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main019.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main020.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main038.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main039.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main040.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main041.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main058.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main059.txt");
      // Main012 and Main013 run after Main059 rather than in numeric order; the run order is set
      // by this list, not by the file names.
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main012.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main013.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main060.txt");
      voidProcessFileRel("ServerDbAdapterBSETESTTest_Main070.txt");
   }
}
