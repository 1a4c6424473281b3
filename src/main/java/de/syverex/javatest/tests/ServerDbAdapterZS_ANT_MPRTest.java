/*
 * Declares a test method with an empty body, so it runs without processing any script.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterZS_ANT_MPRTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
   }
}
