/*
 * Runs HitBatchMain.intDoBatch end to end against a HitStubServer started in the same JVM and
 * checks the files the batch writes. startStub sets up one temporary directory, the HITP and REST
 * ports and a key pair, and all tests share them. batch writes a [Global] section pointing at
 * those ports, appends the given [Set-n] sections and passes extra key=value arguments after the
 * ini path. Most tests send TIERE, whose third data row has an empty LOM and is expected in BAD in
 * the server runs. testAnswerParsing checks HitAntwort's reply format without a server.
 */
package de.syverex.hitbatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.PEMFile;
import de.syverex.stub.HitStubServer;

import junit.framework.TestCase;

/** The jobs of HitBatchMain.intDoBatch against the stand-in, and the rules they rest on. */
public class HitBatchMainTest extends TestCase {

	/**
	 * The temp directory shared by every test. Being non-null also marks that the server is
	 * running.
	 */
	static File sobjDir;
	static int sintHitp, sintRest;

	/**
	 * A header plus four data rows. The third row has no LOM, so the server runs expect three GOOD
	 * lines and that one row in BAD.
	 */
	static final String TIERE = "LOM;RASSE;GEBURT\nDE0100000001;HF;01.03.2024\nDE0100000002;FV;15.03.2024\n"
			+ ";HF;20.03.2024\nDE0100000003;HF;02.04.2024\n";

	/** starts the stand-in once per JVM, with a key pair made by the project's key tool */
	static void startStub() throws Exception {
		if (sobjDir != null)
			return;
		sobjDir = Files.createTempDirectory("hitbatch").toFile();
		HitKeyPair objPair = HitKeygen.getInstance().generate();
		// stub.pem holds both halves of the pair and is handed to the server with -key.
		PEMFile objPem = new PEMFile(file("stub.pem"));
		objPem.getPEM().addKey(objPair.getPrivate()).addKey(objPair.getPublic());
		objPem.write();
		sintHitp = freePort();
		sintRest = freePort();
		// The control port is not used by these tests, so its number is not kept. The cipher tests
		// later give the stub.pub path to the batch as SvrPubKey=@path.
		HitStubServer.main(new String[] { "-port", "" + sintHitp, "-rest", "" + sintRest, "-ctrl", "" + freePort(), "-key", path("stub.pem"),
				"-pub", path("stub.pub") });
		write("tiere.csv", TIERE);
	}

	static int freePort() throws Exception {
		// Port 0 lets the OS choose a port. Closing the socket frees the port again for the
		// server.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static File file(String strName) {
		return new File(sobjDir, strName);
	}

	static String path(String strName) {
		return file(strName).getPath();
	}

	static void write(String strName, String strText) throws Exception {
		// @D/ becomes the temp directory path plus '/', so @D/tiere.csv turns into
		// <tmp>/tiere.csv.
		Files.write(file(strName).toPath(), strText.replace("@D/", sobjDir.getPath() + "/").getBytes(StandardCharsets.UTF_8));
	}

	static String read(String strName) throws Exception {
		// CRLF is turned into LF so the expected strings with \n match however the batch ends its
		// lines.
		return new String(Files.readAllBytes(file(strName).toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	/** writes an ini ([Global] for user strUser plus the given sets) and runs HitBatchMain on it */
	static int batch(String strIni, String strUser, String strSets, String... astrArgs) throws Exception {
		// SetCount counts the "[Set-" markers. strSets starts with one, so two sets split into an
		// empty head and two pieces, which gives 3 - 1 = 2.
		write(strIni, "[Global]\nUserid=" + strUser + "\nPIN=geheim\nMeldeweg=1\nPrimaryServer=127.0.0.1\nPrimaryPort=" + sintHitp
				+ "\nHttpRestUrlFirst=http://127.0.0.1:" + sintRest + "/\nLockFile=-\nWriteRestart=0\nStartSet=1\nSetCount="
				+ (strSets.split("\\[Set-").length - 1) + "\n" + strSets);
		// The ini path comes first, then the extra arguments in the given order.
		String[] astr = new String[astrArgs.length + 1];
		astr[0] = path(strIni);
		System.arraycopy(astrArgs, 0, astr, 1, astrArgs.length);
		return HitBatchMain.intDoBatch(astr);
	}

	protected void setUp() throws Exception {
		// setUp runs before each test, but startStub returns at once after the first call.
		startStub();
	}

	public void testFilterSetsSortGroupSubstituteCopyIfNotInFilterSortAndCopyIn() throws Exception {
		// gruppe.flt lists the output columns, what each one takes (FIRST, COUNTR) and the input
		// column it reads. The expected gruppe.csv shows this: RASSE stays, and ANZAHL counts
		// LOMs.
		write("gruppe.flt", "RASSE;ANZAHL\nFIRST;COUNTR\nRASSE;LOM\n");
		write("lom.csv", "LOM;RASSE\nDE01;HF\nDE02;FV\nDE03;HF\n");
		write("ohne.flt", "LOM\nDE02\n");
		write("lom21.csv", "LOM;RASSE\nDE05;HF\nDE02;FV\nDE09;HF\nDE01;HF\n");
		write("lom21.flt", "LOM\nDE01\nDE04\nDE08\n");
		// Set-2 reads the sort.csv written by Set-1, so the sets must run in order.
		assertEquals(0, batch("filter.ini", "276090000000010",
				"[Set-1]\nFilterArt=20\nFlt_Col_In=2\nInFile=@D/tiere.csv\nOuFile=@D/sort.csv\nLogFile=@D/filter.log\n"
				+ "[Set-2]\nFilterArt=12\nFlt_Col_In=2\nInFile=@D/sort.csv\nFilterFile=@D/gruppe.flt\nOuFile=@D/gruppe.csv\nLogFile=@D/gruppe.log\n"
				+ "[Set-3]\nFilterArt=91\nFlt_Col_In=1\nFilterParms=1\nInFile=@D/tiere.csv\nOuFile=@D/ersetzt.csv\nLogFile=@D/filter.log\n"
				+ "[Set-4]\nFilterArt=4\nFlt_Col_In=1\nFlt_Col_Flt=1\nInFile=@D/lom.csv\nFilterFile=@D/ohne.flt\nOuFile=@D/ohne.csv\nLogFile=@D/filter.log\n"
				+ "[Set-5]\nFilterArt=21\nFlt_Col_In=1\nFlt_Col_Flt=1\nInFile=@D/lom21.csv\nFilterFile=@D/lom21.flt\nOuFile=@D/kopie21.csv\nLogFile=@D/filter.log\n"));
		// Set-1 orders the rows by column 2. FV comes first, and the three HF rows keep their
		// input order, the empty-LOM row included.
		assertEquals("LOM;RASSE;GEBURT\nDE0100000002;FV;15.03.2024\nDE0100000001;HF;01.03.2024\n;HF;20.03.2024\nDE0100000003;HF;02.04.2024\n",
				read("sort.csv"));
		assertEquals("RASSE;ANZAHL\nFV;1\nHF;3\n", read("gruppe.csv"));
		assertTrue(read("gruppe.log").endsWith("Beendet: Rows=2\n"));
		// Set-3 keeps all five lines. Row 1 gets a first column that does not start with DE, and
		// rows 1 and 2 get different values.
		String[] astrErsetzt = read("ersetzt.csv").split("\n");
		assertEquals(5, astrErsetzt.length);
		assertTrue(astrErsetzt[1].endsWith(";HF;01.03.2024") && !astrErsetzt[1].startsWith("DE"));
		assertFalse(astrErsetzt[1].equals(astrErsetzt[2]));
		// Set-4 drops DE02, the only LOM listed in ohne.flt.
		assertEquals("LOM;RASSE\nDE01;HF\nDE03;HF\n", read("ohne.csv"));
		// Set-5 keeps all four input rows, sorted by LOM. DE04 and DE08 appear only in the filter
		// and add nothing.
		assertEquals("LOM;RASSE\nDE01;HF\nDE02;FV\nDE05;HF\nDE09;HF\n", read("kopie21.csv"));
	}

	/** CONCAT keeps its text when the values of a group change type (a number, then text) */
	public void testGroupConcatOverChangingTypes() throws Exception {
		// The HF group gets the number 1 and then the text x, and the output must join them as
		// 1,x.
		write("concat.csv", "RASSE;WERT\nHF;1\nHF;x\n");
		write("concat.flt", "RASSE;WERTE\nFIRST;CONCAT\nRASSE;WERT\n");
		assertEquals(0, batch("concat.ini", "276090000000020",
				"[Set-1]\nFilterArt=12\nFlt_Col_In=1\nInFile=@D/concat.csv\nFilterFile=@D/concat.flt\nOuFile=@D/concat.out\nLogFile=@D/concat.log\n"));
		assertEquals("RASSE;WERTE\nHF;1,x\n", read("concat.out"));
	}

	public void testSingleRowsOverHitpGoodBadLog() throws Exception {
		assertEquals(0, batch("einzel.ini", "276090000000011",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/e.good\nBadFile=@D/e.bad\nLogFile=@D/e.log\n"));
		assertEquals("DE0100000001;HF;01.03.2024\nDE0100000002;FV;15.03.2024\nDE0100000003;HF;02.04.2024\n", read("e.good"));
		assertEquals(";HF;20.03.2024\n", read("e.bad"));
		// This reply is in the format checked by testAnswerParsing: marker '=', main number 4,
		// severity 3, code 0, then TIER, LOM and a text where %3A stands for ':'.
		assertTrue(read("e.log"), read("e.log").contains("=4:3/0:TIER/LOM:Pflichtwert fehlt%3A LOM"));
	}

	public void testBlockOverHitpAnsweredPerPart() throws Exception {
		// block of 3 and a rest of 1; the rejected third part lands in BAD
		assertEquals(0, batch("block.ini", "276090000000012",
				"[Set-1]\nCommand=IB\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/b.good\nBadFile=@D/b.bad\nLogFile=@D/b.log\n", "BlockMax=3"));
		// BlockMax=3 comes from the command line. The GOOD and BAD split matches the single-row
		// test.
		assertEquals("DE0100000001;HF;01.03.2024\nDE0100000002;FV;15.03.2024\nDE0100000003;HF;02.04.2024\n", read("b.good"));
		assertEquals(";HF;20.03.2024\n", read("b.bad"));
		// =2+3 carries the sub number 3 after the main number 2.
		assertTrue(read("b.log"), read("b.log").contains("=2+3:3/0:TIER/LOM:"));
	}

	public void testRetrievalIntoOuFileWithAndWithoutPop() throws Exception {
		// The first line lists the columns to return, and the second line is the condition RASSE =
		// HF.
		write("abfrage.csv", "LOM;RASSE;GEBURT\nRASSE;=;HF\n");
		// RENAME gives RASSE the header RASSE_KZ, and LCASE lowercases the LOM values, as pop.csv
		// shows.
		write("tiere.pop", "RENAME RASSE;RASSE_KZ\nLCASE LOM\n");
		assertEquals(0, batch("abfrage.ini", "276090000000013",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\n"
				+ "[Set-2]\nCommand=RS\nMeldung=TIER\nInFile=@D/abfrage.csv\nOuFile=@D/rs.csv\n"
				+ "[Set-3]\nCommand=RS\nMeldung=TIER\nInFile=@D/abfrage.csv\nOuFile=@D/pop.csv\nPopFile=@D/tiere.pop\n"));
		// Only the two HF rows with a LOM come back. The FV row fails the condition, and the
		// empty-LOM row is absent.
		assertEquals("LOM;RASSE;GEBURT\nDE0100000001;HF;01.03.2024\nDE0100000003;HF;02.04.2024\n", read("rs.csv"));
		assertEquals("LOM;RASSE_KZ;GEBURT\nde0100000001;HF;01.03.2024\nde0100000003;HF;02.04.2024\n", read("pop.csv"));
	}

	public void testSingleRowsOverRest() throws Exception {
		// The only change from the single-row HITP test is CommunicationProtocol=rest, and the
		// split is expected to stay the same.
		assertEquals(0, batch("rest.ini", "276090000000014",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/r.good\nBadFile=@D/r.bad\n", "CommunicationProtocol=rest"));
		assertEquals(3, read("r.good").split("\n").length);
		assertEquals(";HF;20.03.2024\n", read("r.bad"));
	}

	public void testEncryptedSessionCipherLevel2() throws Exception {
		// StreamHelper's send counters are static for the whole JVM, so the test compares them
		// against the values read before the run.
		long lngAsym = StreamHelper.slongSendAsymmetric(), lngSym = StreamHelper.slongSendSymmetric();
		write("abfrage2.csv", "LOM\nLOM;=;DE0100000002\n");
		assertEquals(0, batch("cipher.ini", "276090000000015",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/c.good\n"
				+ "[Set-2]\nCommand=RS\nMeldung=TIER\nInFile=@D/abfrage2.csv\nOuFile=@D/c.csv\n",
				"CipherLevel=2", "SvrPubKey=@" + path("stub.pub")));
		assertEquals(3, read("c.good").split("\n").length);
		assertEquals("LOM\nDE0100000002\n", read("c.csv"));
		// There is exactly one asymmetric send for the whole batch, and at least six symmetric
		// ones for the requests that follow.
		assertEquals(lngAsym + 1, StreamHelper.slongSendAsymmetric());
		assertTrue(StreamHelper.slongSendSymmetric() >= lngSym + 6);
	}

	/** the new connection after MaxActPerConnection actions logs on encrypted again */
	public void testEncryptedReconnectAfterMaxActions() throws Exception {
		// A limit of two actions is fewer than the four rows of tiere.csv, so one connection
		// cannot carry the whole set.
		assertEquals(0, batch("cipher2.ini", "276090000000021",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/c2.good\n",
				"CipherLevel=2", "SvrPubKey=@" + path("stub.pub"), "MaxActPerConnection=2"));
		assertEquals(3, read("c2.good").split("\n").length);
	}

	public void testLoopbackWithoutServer() throws Exception {
		// With this LoopbackSchwere list, the GOOD and BAD split is expected to match the server
		// runs.
		assertEquals(0, batch("loop.ini", "276090000000016",
				"[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\nGoodFile=@D/l.good\nBadFile=@D/l.bad\n",
				"LoopbackTest=1", "LoopbackSchwere=0;0;0;0;3;0"));
		assertEquals(";HF;20.03.2024\n", read("l.bad"));
		assertEquals(3, read("l.good").split("\n").length);
	}

	/** with WrapAround and StartSet 2 the second pass runs only the sets before the start set */
	public void testWrapAroundRunsEachSetOnce() throws Exception {
		String strSet = "Command=IS\nMeldung=TIER\nInFile=@D/tiere.csv\n";
		// StartSet=2 from the command line overrides StartSet=1 in the ini.
		assertEquals(0, batch("wrap.ini", "276090000000022", "[Set-1]\n" + strSet + "GoodFile=@D/w1.good\n[Set-2]\n" + strSet
				+ "GoodFile=@D/w2.good\n", "LoopbackTest=1", "WrapAround=1", "StartSet=2"));
		assertEquals(read("w1.good"), read("w2.good"));
		// Four lines: with LoopbackTest=1 and no LoopbackSchwere, even the empty-LOM row lands in
		// GOOD.
		assertEquals(4, read("w2.good").split("\n").length);
	}

	public void testImpressumBadArgumentMissingPin() throws Exception {
		assertEquals(1, HitBatchMain.intDoBatch(new String[] { "?" }));
		String strSet = "[Set-1]\nCommand=IS\nMeldung=TIER\nInFile=@D/tiere.csv\n";
		// An argument without '=' ends with exit code 2.
		assertEquals(2, batch("arg.ini", "276090000000017", strSet, "ProtoLevel"));
		// stderr is captured to check the message, and finally restores it even when the assertion
		// fails.
		PrintStream objErr = System.err;
		ByteArrayOutputStream objBuf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(objBuf, true));
		try {
			// The empty PIN= on the command line replaces the ini's PIN=geheim and is refused
			// while the parameters are read.
			assertEquals(2, batch("arg.ini", "276090000000017", strSet, "PIN="));
		} finally {
			System.setErr(objErr);
		}
		assertTrue(objBuf.toString(), objBuf.toString().contains("Fehler beim Einlesen der Ini-Parameter: [Global] PIN"));
	}

	/** shadow values from the command line win over the ini and are not written back; the restart position is */
	public void testRestartPositionWrittenBackShadowNot() throws Exception {
		write("restart.csv", "A;M;LOM\nIS;TIER;DE05\nIS;TIER;DE06\nI;TIER;DE07\n");
		String strSet = "[Set-1]\nCommand=*\nMeldung=*\nInFile=@D/restart.csv\nGoodFile=@D/restart.good\n";
		assertEquals(3, batch("restart.ini", "276090000000018", strSet, "WriteRestart=1"));
		String strIni = read("restart.ini");
		// The position 2 is written back, but WRITERESTART stays at the ini's 0 although the
		// command line gave 1. Keys come back upper-cased.
		assertTrue(strIni, strIni.contains("DATALINESSOFAR=2") && strIni.contains("WRITERESTART=0"));
		write("restart.csv", "A;M;LOM\nIS;TIER;DE05\nIS;TIER;DE06\nIS;TIER;DE07\n");
		// Calling intDoBatch directly reuses the ini with the stored position instead of letting
		// batch rewrite it.
		assertEquals(0, HitBatchMain.intDoBatch(new String[] { path("restart.ini"), "WriteRestart=1" }));
		// After the rerun, GOOD holds all three LOMs and the stored position is 0 again.
		assertEquals("DE05\nDE06\nDE07\n", read("restart.good"));
		assertTrue(read("restart.ini").contains("DATALINESSOFAR=0"));
	}

	/** readable CSV: quoted fields with ';' and a line break reach the server as one value */
	public void testReadableCsvQuotesAndLineBreaks() throws Exception {
		// The second record has a quoted ';' and the third a quoted line break. CsvIn=1 must read
		// each of them as one NAME value.
		write("quote.csv", "LOM;NAME\nDE08;\"Hof; Nord\"\nDE09;\"Zeile1\nZeile2\"\n");
		write("abfrage3.csv", "LOM;NAME\n*\n");
		assertEquals(0, batch("quote.ini", "276090000000019",
				"[Set-1]\nCommand=IS\nMeldung=HOF\nCsvIn=1\nInFile=@D/quote.csv\nGoodFile=@D/q.good\n"
				+ "[Set-2]\nCommand=RS\nMeldung=HOF\nCsvOut=1\nInFile=@D/abfrage3.csv\nOuFile=@D/q.csv\n"));
		// Two lines show that the break inside the value is not written raw into GOOD.
		assertEquals(2, read("q.good").split("\n").length);
		// CsvOut=1 quotes every data field and keeps ';' and the line break inside the quotes. The
		// header stays unquoted.
		assertEquals("LOM;NAME\n\"DE08\";\"Hof; Nord\"\n\"DE09\";\"Zeile1\nZeile2\"\n", read("q.csv"));
	}

	public void testAnswerParsing() {
		HitAntwort a = new HitAntwort();
		// null means the parse succeeded. The reply breaks down as marker %, main number 7, +2 sub
		// number, #K1 row key, %3 answer number, :-1 severity and /0 code. Then come the message,
		// and the field names and values split at ';', where %3B is decoded.
		assertNull(a.strParseString("%7+2#K1%3:-1/0:TIER/LOM;NAME:DE01;Hof%3B Nord"));
		assertEquals('%', a.chrGetAntwortKenner());
		assertEquals(7, a.intGetHauptNummer());
		assertEquals(2, a.intGetUnterNummer());
		assertEquals("K1", a.strGetRowkey());
		assertEquals(3, a.intGetAntwortNummer());
		assertEquals(-1, a.intGetAntwortSchwere());
		assertEquals("TIER", a.strGetMeldung());
		assertEquals("NAME", a.astrGetFeldname()[1]);
		assertEquals("Hof; Nord", a.astrGetAntwortText()[1]);
		a = new HitAntwort();
		// This short form has no sub number, row key or answer number, and 1001 becomes the answer
		// code.
		assertNull(a.strParseString("=4:3/1001:LOGON:falsch"));
		assertEquals('=', a.chrGetAntwortKenner());
		assertEquals(1001, a.intGetAntwortCode());
		// The result is non-null, meaning an error, when the text after the message is missing or
		// the marker is '#'.
		assertNotNull(new HitAntwort().strParseString("=4:3/1001:LOGON"));
		assertNotNull(new HitAntwort().strParseString("#4:0/0:X:y"));
	}
}
