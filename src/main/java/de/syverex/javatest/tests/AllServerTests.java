/*
 * Builds the full server suite on a ServerTestSuite: Init first and Shutdown last, with data
 * dictionary, database adapter, batch, UTF-8 and helper tests between them. It then writes the
 * server version lines into the suite summary stream before returning. JUnit runs added suites in
 * insertion order, so the order of the calls below is the order of execution.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestSuite;

import java.io.PrintWriter;

import junit.framework.Test;

public class AllServerTests {

	public static Test suite() {

		ServerTestSuite suite = new ServerTestSuite("Tests all the logic we use in HIT/ZID");


		
		// Kept first so every later test runs after it; moving it changes what state the others
		// start from.
		suite.addTestSuite(de.syverex.javatest.tests.Init.class);
		suite.addTestSuite(de.syverex.javatest.tests.TestDataDict.class);
		
		suite.addTestSuite(de.syverex.javatest.tests.FeinkonzeptADS.class);

		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterBSETESTTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterTBA_MELDTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterTP_ZAHLUNGTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterZS_ANTRAGTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterZS_ANT_MPRTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterZF_ANTRAGTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterCC_XXXTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterZA_XXXTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ZA_BLAG_Test.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterVVVO_XXXTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.ServerDbAdapterBVDTESTTest.class);
		suite.addTestSuite(de.syverex.javatest.tests.TAM_suite.class);

		suite.addTestSuite(de.syverex.javatest.tests.Z_Others.class);


		suite.addTestSuite(de.syverex.javatest.tests.Z_Blob.class);
		suite.addTestSuite(de.syverex.javatest.tests.Z_One.class);
 	

		suite.addTestSuite(de.syverex.javatest.tests.TestHitBatch.class);

		suite.addTestSuite(de.syverex.javatest.tests.TestUTF8.class);
		suite.addTestSuite(de.syverex.javatest.tests.TestUTF8x.class);
		
		// The same helper list as in AllHelperTests; keep the two in step.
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
		suite.addTestSuite(de.syverex.javatest.tests.HitDbConnectionTest.class);
		
		suite.addTestSuite(de.syverex.javatest.tests.Z_Others1.class);
				
		// Kept last so it runs after every other test.
		suite.addTestSuite(de.syverex.javatest.tests.Shutdown.class);

		
		// Writes two tab-separated summary lines: the numeric version, then the quoted version
		// string; AllServerTests_Redux writes identical lines, so a change belongs in both.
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
