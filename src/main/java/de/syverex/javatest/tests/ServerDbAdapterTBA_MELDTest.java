/*
 * Processes the single script ServerDbAdapterTBA_MELDTest.txt through the inherited
 * voidProcessFileRel as its only test step.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterTBA_MELDTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterTBA_MELDTest.txt");
   }
}
