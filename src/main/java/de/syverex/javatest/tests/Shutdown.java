/*
 * Processes _Shutdown.txt first and then seven more scripts in the listed order; TAM_SYS_KEEP.txt
 * is also the first file of TAM_suite.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class Shutdown extends ServerTestCase
{
   //_______________________________________________________________________
   public void testWorking()
   {
      voidProcessFileRel("_Shutdown.txt");
      voidProcessFileRel("Vorgang.txt");
      voidProcessFileRel("BHV1-Betriebsstatus.txt");
      voidProcessFileRel("EpiBerechnen.txt");
      voidProcessFileRel("QUOTA-Tests.txt");
      voidProcessFileRel("PIN-Ablauf.txt");
      voidProcessFileRel("TAM_SYS_KEEP.txt");
      voidProcessFileRel("DeleteKonzept.txt");
   }
}
