package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;
import de.syverex.javatest.misc.HitDbConnectionTestRun;

/**
 * Baut über HitDbConnectionTestRun (Ini aus -Djavatest.confile bzw. HitDbConnectionTest.ini)
 * DataDict, Kompetenz und eine Thread-Verbindung zur Datenbank auf.
 */
public class HitDbConnectionTest extends ServerTestCase {
   public void testHitDbConnection() {
      HitDbConnectionTestRun objRun = new HitDbConnectionTestRun();
      // Only an exit code of 0 is accepted, and the connection must be set afterwards.
      assertEquals(0, objRun.getExitCode());
      assertNotNull(objRun.objThisHitDbConnection.objThisConnection);
   }
}
