package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestSuite;

import java.io.PrintWriter;

import junit.framework.Test;

/**
 * Shorter list than AllServerTests. It drops TestDataDict, FeinkonzeptADS, the UTF-8 tests and
 * most ServerDbAdapter cases, keeping only VVVO_XXX and BVDTEST. Init still runs first and
 * Shutdown last, and it writes the same version lines to the summary stream.
 */
public class AllServerTests_Redux {

	public static Test suite() {

		ServerTestSuite suite = new ServerTestSuite("Tests all the logic we use in HIT/ZID");

		suite.addTestSuite(de.syverex.javatest.tests.Init.class);
		
		suite.addTestSuite(de.syverex.javatest.tests.ZA_BLAG_Test.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterVVVO_XXXTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterBVDTESTTest.class);

		suite.addTestSuite(de.syverex.javatest.tests.TAM_suite.class);
		
		suite.addTestSuite(de.syverex.javatest.tests.Z_Others.class);
		suite.addTestSuite(de.syverex.javatest.tests.Z_Blob.class);
		suite.addTestSuite(de.syverex.javatest.tests.Z_One.class);
		// Runs HitDbConnectionTest right after Z_One, earlier than in AllServerTests, where it
		// follows HitUprosTest.
		suite.addTestSuite(de.syverex.javatest.tests.HitDbConnectionTest.class);

		suite.addTestSuite(de.syverex.javatest.tests.TestHitBatch.class);
		    
		
		// Helper tests, the same set as AllHelperTests.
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
		
		suite.addTestSuite(de.syverex.javatest.tests.Z_Others1.class);
				
		suite.addTestSuite(de.syverex.javatest.tests.Shutdown.class);

		// Same summary lines as AllServerTests; keep both in step.
		PrintWriter suiteSummaryStream = suite.getSuiteSummaryStream();
		suiteSummaryStream.print("HitServer-Version:\t");
		suiteSummaryStream.print(2600);
		suiteSummaryStream.println();
		suiteSummaryStream.print("   Versionsstring:\t");
		suiteSummaryStream.print('"');
		suiteSummaryStream.print("2600, 17.01.2023 11-00");
		suiteSummaryStream.print('"');
		suiteSummaryStream.println();

		return suite;

	}
}
