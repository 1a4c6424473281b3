/*
 * Processes TAM_SYS_KEEP.txt first, then the other TAM scripts and finally Schweine.txt, all
 * through the inherited voidProcessFileRel.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class TAM_suite extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("TAM_SYS_KEEP.txt");
      voidProcessFileRel("TAM_BVER.txt");
      voidProcessFileRel("TAM_public.txt");
      voidProcessFileRel("TAM_XABAW.txt");
      voidProcessFileRel("TAM_misc.txt");
      voidProcessFileRel("TAM_HALT.txt");
      voidProcessFileRel("TAM_ARZN.txt");
      voidProcessFileRel("Schweine.txt");
   }
}
