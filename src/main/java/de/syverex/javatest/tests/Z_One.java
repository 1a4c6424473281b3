/*
 * Runs the single script One.txt as one test.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class Z_One extends ServerTestCase {
   public void testWorking() {
      voidProcessFileRel("One.txt");
   }
}
