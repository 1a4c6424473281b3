/*
 * Runs the single BLOB encryption script as one test.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class Z_Blob extends ServerTestCase {
   public void testWorking() {
      voidProcessFileRel("BLOB_encryption-Test.txt");
   }
}
