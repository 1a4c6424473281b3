/*
 * Processes eight script files in the listed order within one test method, through the inherited
 * voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterBVDTESTTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterBVDTESTTest.txt");
      voidProcessFileRel("ServerDbAdapterBVDTESTTest-LGL.txt");
      voidProcessFileRel("ServerDbAdapterBVDTESTTest-LGL-138.txt");
      // A BHV1 script and three status scripts also run here, after the BVD files.
      voidProcessFileRel("ServerDbAdapterBHV1TESTTest.txt");
      voidProcessFileRel("BHV1-Tierstatus_V2.txt");
      voidProcessFileRel("LEUKOSE-Betriebsstatus.txt");
      voidProcessFileRel("BHV1-Betriebsstatus_V2.txt");
      voidProcessFileRel("BVD-Betriebsstatus.txt");
   }
}
