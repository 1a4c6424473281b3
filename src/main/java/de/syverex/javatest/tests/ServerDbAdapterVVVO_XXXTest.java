/*
 * Processes seven script files in the listed order through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterVVVO_XXXTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterTODTest.txt");
      
      // The three GEBURT scripts run back to back after the TOD script and before the SCHL and
      // TRANSIT scripts.
      voidProcessFileRel("ServerDbAdapterGEBURTTest.txt");
      voidProcessFileRel("ServerDbAdapterGEBURTTest0.txt");
      voidProcessFileRel("ServerDbAdapterGEBURTTest1.txt");
      voidProcessFileRel("ServerDbAdapterSCHL_IMPTest.txt");
      voidProcessFileRel("ServerDbAdapterSCHLACHTUNTest.txt");
      voidProcessFileRel("ServerDbAdapterTRANSITTest.txt");
   } 
}
