/*
 * Processes the single script ServerDbAdapterTP_ZAHLUNGTest.txt through the inherited
 * voidProcessFileRel as its only test step.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterTP_ZAHLUNGTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterTP_ZAHLUNGTest.txt");
   } 
}
