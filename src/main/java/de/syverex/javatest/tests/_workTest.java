/*
 * Holds one test method with an empty body.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class _workTest extends ServerTestCase {
   public void testIrgendwas() {
   }
}
