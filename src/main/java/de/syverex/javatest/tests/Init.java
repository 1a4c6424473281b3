/*
 * Runs the setup script "_Init.txt" through the inherited file processor as one test.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Initialisierung.<br/>
 * <br/>
 */

public class Init extends ServerTestCase {

	public void testWorking() {
		voidProcessFileRel("_Init.txt");
	}

}
