/*
 * Processes the single script HitBatch.txt through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class TestHitBatch extends ServerTestCase
{ 
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("HitBatch.txt");
   } 
}
