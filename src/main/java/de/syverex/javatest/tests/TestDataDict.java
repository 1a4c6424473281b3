/*
 * Processes the single script TestDataDict.txt through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class TestDataDict extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("TestDataDict.txt");
   } 
}
