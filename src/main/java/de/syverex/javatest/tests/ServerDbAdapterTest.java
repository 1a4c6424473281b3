/*
 * Processes the single script ServerDbAdapterTest.txt through the inherited voidProcessFileRel,
 * which is its whole test.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("ServerDbAdapterTest.txt");
   } 
}
