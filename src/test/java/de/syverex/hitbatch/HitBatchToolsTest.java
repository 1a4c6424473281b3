/*
 * Runs the hitbatch tools and the HITP clients HitDumper and DemoHITP through their own main
 * methods, against the HITP server that HitBatchMainTest.startStub provides on port sintHitp. Each
 * test writes its ini, script, pop or csv files with the shared write helper, calls one or more
 * mains, and checks either the files it reads back or the console text. setUp saves System.out,
 * System.err and System.in, and tearDown restores them. This lets capture redirect all three for
 * one main call without affecting later tests.
 */
package de.syverex.hitbatch;

import static de.syverex.hitbatch.HitBatchMainTest.path;
import static de.syverex.hitbatch.HitBatchMainTest.read;
import static de.syverex.hitbatch.HitBatchMainTest.sintHitp;
import static de.syverex.hitbatch.HitBatchMainTest.write;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.syverex.hitupros.HitDumper;
import de.syverex.hitupros.crypto.DemoHITP;

import junit.framework.TestCase;

/** The tools of hitbatch (and the HITP clients HitDumper, DemoHITP) through their own mains. */
public class HitBatchToolsTest extends TestCase {

	/**
	 * The streams in place before the test, kept so that tearDown can put them back.
	 */
	private PrintStream objOut, objErr;
	private InputStream objIn;
	/**
	 * Filled by capture and read only after the main call has returned.
	 */
	private ByteArrayOutputStream objBuf;

	protected void setUp() throws Exception {
		HitBatchMainTest.startStub();
		objOut = System.out;
		objErr = System.err;
		objIn = System.in;
	}

	/**
	 * JUnit runs tearDown even when the test fails, so a redirected console never leaks into the
	 * next test.
	 */
	protected void tearDown() {
		System.setOut(objOut);
		System.setErr(objErr);
		System.setIn(objIn);
	}

	/** stdout and stderr of the next main go into one buffer */
	private void capture(String strStdin) {
		objBuf = new ByteArrayOutputStream();
		PrintStream objPrint = new PrintStream(objBuf, true);
		System.setOut(objPrint);
		// Both streams share one PrintStream, so error and normal text end up interleaved in the
		// single buffer in the order they were written.
		System.setErr(objPrint);
		// The given text becomes the main's console input, and an empty string gives immediate end
		// of input.
		System.setIn(new ByteArrayInputStream(strStdin.getBytes(StandardCharsets.UTF_8)));
	}

	public void testHitTestScriptLogsOnAndLoops() throws Exception {
		write("hittest.ini", "[Global]\nPrimaryServer=127.0.0.1\nPrimaryPort=" + sintHitp + "\nEcholev=2\n"
				+ "[Set-1]\nInFile=@D/hittest.txt\nOuFile=@D/hittest.csv\nLogFile=@D/hittest.log\n");
		// The assertions expect the IS line between LOOPLROW and LOOPNEXT to run once per listed
		// value, with #[1] taking DE21 and then DE22, so that the RS read yields both rows under
		// the LOM header.
		write("hittest.txt", "-- Skript\n*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000020;geheim;1\nLOOPLROW DE21;DE22\n"
				+ "*2:IS:TIER/LOM;RASSE:#[1];HF\nLOOPNEXT\n*3:RS:TIER/LOM:\n*4:XS:LOGOFF/:\n");
		HitTest.main(new String[] { path("hittest.ini") });
		assertEquals("LOM\nDE21\nDE22\n", read("hittest.csv"));
		assertTrue(read("hittest.log"), read("hittest.log").contains("=2:0/0:TIER:\"Eingefuegt: DE22\""));
	}

	/** POP statements without a later OUTFIL work on the output file of the ini */
	public void testHitTestPopWithoutOutfil() throws Exception {
		write("hittestpop.ini", "[Global]\nPrimaryServer=127.0.0.1\nPrimaryPort=" + sintHitp + "\n"
				+ "[Set-1]\nInFile=@D/hittestpop.txt\nOuFile=@D/hittestpop.csv\nLogFile=@D/hittestpop.log\n");
		write("hittestpop.txt", "*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000023;geheim;1\n*2:IS:TIER/LOM:DE24\n"
				+ "POP_LCASE LOM\n*3:RS:TIER/LOM:\n*4:XS:LOGOFF/:\nPOP_CLEAR\n");
		HitTest.main(new String[] { path("hittestpop.ini") });
		// POP_LCASE LOM is expected to turn DE24 into de24 in the ini's OuFile, because no OUTFIL
		// follows.
		assertEquals("LOM\nde24\n", read("hittestpop.csv"));
	}

	public void testHitTestAltSendsLines() throws Exception {
		write("hittestalt.ini", "[Global]\nPrimaryServer=127.0.0.1\nPrimaryPort=" + sintHitp + "\n[Set-1]\nInFile=@D/hittestalt.txt\n");
		// The script lines here have no "*n:" prefix, and the IS line leaves LOM empty, so the
		// server's error reply is what must appear on the console.
		write("hittestalt.txt", "XS:LOGON/BNR15;PIN;MELD_WG:276090000000021;geheim;1\nIS:TIER/LOM;RASSE:;HF\nXS:LOGOFF:\n");
		capture("");
		HitTestAlt.main(new String[] { path("hittestalt.ini") });
		assertTrue(objBuf.toString(), objBuf.toString().contains("=2:3/0:TIER/LOM:\"Pflichtwert fehlt: LOM\""));
	}

	public void testHitPopMainOldAndNewPopFiles() throws Exception {
		// Set-1 uses the column-number style of commands and Set-2 the column-name style. The
		// expected alt.csv shows column 1 lower-cased, header included, and the row whose column 2
		// is FV dropped.
		write("alt.pop", "POP_LCASE 1\nPOP_CDROP 2;FV\n");
		write("neu.pop", "RENAME RASSE;RASSE_KZ\nUCASE GEBURT\n");
		write("hitpop.ini", "[Global]\nSep_In=;\n[Set-1]\nInFile=@D/tiere.csv\nOuFile=@D/alt.csv\nPopFile=@D/alt.pop\n"
				+ "[Set-2]\nInFile=@D/lom.csv\nOuFile=@D/neu.csv\nPopFile=@D/neu.pop\n");
		write("lom.csv", "LOM;RASSE;GEBURT\nDE01;HF;heute\n");
		HitPopMain.main(new String[] { path("hitpop.ini") });
		assertEquals("lom;RASSE;GEBURT\nde0100000001;HF;01.03.2024\n;HF;20.03.2024\nde0100000003;HF;02.04.2024\n", read("alt.csv"));
		assertEquals("LOM;RASSE_KZ;GEBURT\nDE01;HF;HEUTE\n", read("neu.csv"));
	}

	/** a column named after CEXCL and a row command, or after REORDER, is found in the changed line, on every line */
	public void testHitPopColumnByNameAfterExcludeOrReorder() throws Exception {
		write("alt.pop", "POP_LCASE 1\n");
		write("cexcl.csv", "LOM;RASSE;GEBURT;NAME\nDE01;HF;heute;bella\nDE02;FV;gestern;berta\n");
		write("cexcl.pop", "CEXCL RASSE\nRCHNG x;y\nUCASE GEBURT\n");
		write("reorder.pop", "REORDER GEBURT;LOM\nLCASE LOM\n");
		// Every ini runs alt.pop as Set-1 first, so the name-based commands of Set-2 must work
		// after an old-style run. In the expected cexcl output, UCASE GEBURT still finds GEBURT
		// after RASSE has gone and the columns have shifted.
		for (String strPop : new String[] { "cexcl", "reorder" }) {
			write(strPop + ".ini", "[Global]\nSep_In=;\n[Set-1]\nInFile=@D/cexcl.csv\nOuFile=@D/alt.csv\nPopFile=@D/alt.pop\n"
					+ "[Set-2]\nInFile=@D/cexcl.csv\nOuFile=@D/" + strPop + "_aus.csv\nPopFile=@D/" + strPop + ".pop\n");
			HitPopMain.main(new String[] { path(strPop + ".ini") });
		}
		assertEquals("LOM;GEBURT;NAME\nDE01;HEUTE;bella\nDE02;GESTERN;berta\n", read("cexcl_aus.csv"));
		assertEquals("GEBURT;LOM\nheute;de01\ngestern;de02\n", read("reorder_aus.csv"));
	}

	public void testSortSplitAndAppendFiles() throws Exception {
		HitSortFile.main(new String[] { path("tiere.csv"), path("sortiert.csv"), "2", "0" });
		// #[2] in the target name is expected to take each row's column 2 value, which yields
		// rasse_HF.csv and rasse_FV.csv, each with the header.
		HitSplitFile.main(new String[] { path("sortiert.csv"), path("rasse_#[2].csv"), "2" });
		assertEquals("LOM;RASSE;GEBURT\nDE0100000001;HF;01.03.2024\n;HF;20.03.2024\nDE0100000003;HF;02.04.2024\n", read("rasse_HF.csv"));
		assertEquals("LOM;RASSE;GEBURT\nDE0100000002;FV;15.03.2024\n", read("rasse_FV.csv"));
		// HitAppendFile looks for the wildcard in the current directory
		File objAnhang = new File("hitbatchtest_anhang.csv");
		try {
			Files.copy(new File(path("rasse_FV.csv")).toPath(), objAnhang.toPath());
			HitAppendFile.main(new String[] { path("rasse_HF.csv"), "hitbatchtest_*.csv", path("alle.csv"), "1" });
		} finally {
			// Deleted in finally because the file sits in the working directory and must not
			// survive a failed main.
			objAnhang.delete();
		}
		// The expected result keeps the header once and orders the rows of both files by their
		// first field, with the empty field first.
		assertEquals("LOM;RASSE;GEBURT\n;HF;20.03.2024\nDE0100000001;HF;01.03.2024\nDE0100000002;FV;15.03.2024\nDE0100000003;HF;02.04.2024\n",
				read("alle.csv"));
	}

	/** a text sort keeps lines with equal keys in input order, also past line 9 */
	public void testSortKeepsInputOrderOfEqualKeys() throws Exception {
		// Rows 1 to 10 all have key HF, so only the unchanged input is correct. Settling ties by
		// the NR text would put 10 before 2.
		StringBuilder objIn = new StringBuilder("NR;RASSE\n");
		for (int i = 1; i <= 10; i++)
			objIn.append(i).append(";HF\n");
		write("gleich.csv", objIn.toString());
		HitSortFile.main(new String[] { path("gleich.csv"), path("gleich_sortiert.csv"), "2", "0" });
		assertEquals(objIn.toString(), read("gleich_sortiert.csv"));
	}

	public void testHitDumperConsole() throws Exception {
		capture("*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000022;geheim;1\n*2:IS:TIER/LOM:DE23\n*3:RS:TIER/LOM:\nexit\n");
		HitDumper.main(new String[] { "127.0.0.1", "" + sintHitp });
		assertTrue(objBuf.toString(), objBuf.toString().contains("%3%1:-1/0:TIER/LOM:DE23"));
		// The summary counts the three commands sent before exit and the one data row returned by
		// RS.
		assertTrue(objBuf.toString(), objBuf.toString().contains("3 Befehle mit 1 Datenzeile"));
	}

	public void testDemoHitpEncryptedAgainstStandIn() throws Exception {
		System.setProperty("HitServerHost", "127.0.0.1");
		System.setProperty("HitServerPort", "" + sintHitp);
		// The key is trimmed so that a trailing line break in stub.pub does not become part of the
		// property value.
		System.setProperty("HitServerPublicKey", read("stub.pub").trim());
		capture("");
		DemoHITP.main(new String[0]);
		String strOut = objBuf.toString();
		assertTrue(strOut, strOut.contains("-> Angemeldet%3A 10 000 000 0001 [0/2600]"));
		assertTrue(strOut.contains("-> Keine Daten gefunden") && strOut.contains("-> Abgemeldet"));
	}
}
