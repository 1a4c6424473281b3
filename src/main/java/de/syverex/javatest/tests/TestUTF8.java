/*
 * Processes the TestUTF8 scripts from prepare to ende in order, then TestLogonSecure.utf8.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class TestUTF8 extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("TestUTF8.prepare");
      voidProcessFileRel("TestUTF8.utf8");
      voidProcessFileRel("TestUTF8.txt");
      voidProcessFileRel("TestUTF8.ende");
      
      voidProcessFileRel("TestLogonSecure.utf8");
      // TestUTF8.txt runs a second time, now after TestLogonSecure.utf8.
      voidProcessFileRel("TestUTF8.txt");
   }
}
