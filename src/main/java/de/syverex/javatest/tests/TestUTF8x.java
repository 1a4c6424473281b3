/*
 * Processes only the script TestUTF8x.ende through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class TestUTF8x extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("TestUTF8x.ende");
   }
}
