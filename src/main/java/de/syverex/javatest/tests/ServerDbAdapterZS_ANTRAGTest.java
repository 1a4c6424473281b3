/*
 * Processes the single script ServerDbAdapterZS_ANTRAGTest.txt through the inherited
 * voidProcessFileRel as its only test step.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class ServerDbAdapterZS_ANTRAGTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
     voidProcessFileRel("ServerDbAdapterZS_ANTRAGTest.txt");
   } 
}
