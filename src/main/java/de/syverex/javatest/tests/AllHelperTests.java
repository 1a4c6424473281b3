/*
 * Builds a JUnit suite of the helper-class test cases inside a ServerTestSuite, run in the order
 * added. The same classes are also listed in AllServerTests and AllServerTests_Redux, so a new
 * helper test must be added to each list to run in all three.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllHelperTests {

	public static Test suite() {

		TestSuite suite = new ServerTestSuite("Tests all the helper classes");


		suite.addTestSuite(de.syverex.javatest.tests.ArrayHelperTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.TamHelperTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.NormNameTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.HitHelpersTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.HitPinTestTester.class);		
		suite.addTestSuite(de.syverex.javatest.tests.HitSimpleDTSTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.HitSimpleDecimalTest.class);		
		
		suite.addTestSuite(de.syverex.javatest.tests.InterneFunktionenTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.WhiteAndBlackListTest.class);		
		suite.addTestSuite(de.syverex.javatest.tests.ZaIntervallTest.class);		

		suite.addTestSuite(de.syverex.javatest.tests.HitUprosTest.class);

		return suite;

	}
}
