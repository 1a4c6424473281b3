/*
 * Drives HitConnection and HitCtrlportClient against a HitStubServer started once per JVM in
 * setUp. All tests share one temp directory, the HITP and control ports, a key pair and the
 * control login admin/geheim. logon opens a HITP connection and sends LOGON with a BNR that
 * differs per test. Most tests then insert rows with intExcecute and read them back through the
 * cursor and column accessors. testOfflineHelperScenarios and testHitUprosExpectations use only
 * conversion helpers and never open a connection.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.PEMFile;
import de.syverex.stub.HitStubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import junit.framework.TestCase;

/** The hitcom jobs through HitConnection and HitCtrlportClient against the stand-in, and the rules they rest on. */
public class HitConnectionApiTest extends TestCase {

	static File sobjDir;
	/**
	 * The public key as a hex string, passed to intSetPublicKey and written to stub.pub for the
	 * control client.
	 */
	static String sstrPubKey;
	static int sintHitp, sintCtrl;

	/** starts the stand-in (HITP and control port) once per JVM with a key pair of the project's key tool */
	protected void setUp() throws Exception {
		// setUp runs for each test, but the server and keys are made only on the first call.
		if (sobjDir != null)
			return;
		sobjDir = Files.createTempDirectory("hitcom").toFile();
		HitKeyPair objPair = HitKeygen.getInstance().generate();
		PEMFile objPem = new PEMFile(new File(sobjDir, "stub.pem"));
		// Only the private key goes into stub.pem, and the public half is kept in sstrPubKey.
		objPem.getPEM().addKey(objPair.getPrivate());
		objPem.write();
		sstrPubKey = objPair.getPublic().toHexstring();
		sintHitp = freePort();
		sintCtrl = freePort();
		HitStubServer.main(new String[] { "-port", "" + sintHitp, "-rest", "" + freePort(), "-ctrl", "" + sintCtrl,
				"-key", new File(sobjDir, "stub.pem").getPath(), "-ctrluser", "admin", "-ctrlpin", "geheim" });
	}

	static int freePort() throws Exception {
		// Port 0 picks a free port, and closing the socket frees it for the server.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** opened and logged on as strBnr */
	static HitConnection logon(String strBnr) {
		HitConnection c = new HitConnection();
		// Both addresses are the server here, and the result is 1. In testEncryptedLogonAndBackup
		// the first port has no listener and the result is 2.
		assertEquals(1, c.intOpen4("127.0.0.1", sintHitp, "127.0.0.1", sintHitp));
		// LOGON sends a 15-digit BNR, the PIN geheim and MELD_WG 3, and 0 means accepted.
		assertEquals(0, c.intExcecute("XS", "LOGON", "BNR15;PIN;MELD_WG", strBnr + ";geheim;3"));
		return c;
	}

	// Jobs =====================================================================================

	/** HitConnectionTest.main_csv_download and main_HTMLencoded: logon, query, rows with column names, CSV and HTML values */
	public void testMainScenarioQuery() {
		HitConnection c = logon("276090000000098");
		// The %3B in the value of 1002 stands for ';' and is read back decoded as A;<B>.
		assertEquals(0, c.intExcecute("IS", "TAM_ARZNX", "TAMA_ENR;TAMA_ZNR;TAMA_PG", "1001;6500578.00.00;1"));
		assertEquals(0, c.intExcecute("IS", "TAM_ARZNX", "TAMA_ENR;TAMA_ZNR;TAMA_PG", "1002;6500578.00.00;A%3B<B>"));
		assertEquals(0, c.intExcecute("IS", "TAM_ARZNX", "TAMA_ENR;TAMA_ZNR;TAMA_PG", "1003;6400123.00.00;1"));
		// Only rows with TAMA_ZNR 6500578.00.00 match, so 1003 is left out and the third
		// intMoveNext returns 1. The result has two columns.
		assertEquals(0, c.intExcecute("RS/V1", "TAM_ARZNX", "TAMA_ENR;TAMA_PG", "TAMA_ZNR;IS;6500578.00.00;ORDER;TAMA_NAME"));
		c.voidSetHeaderStrip(true);
		assertEquals(0, c.intMoveNext());
		assertTrue(c.blnResultObjChanged());
		assertEquals("TAM_ARZNX", c.strGetEntity());
		assertEquals(2, c.intGetColAnz());
		assertEquals("TAMA_PG", c.strGetColName(2));
		assertEquals("\"1001\"", c.strGetColDataOpt(2, 1));
		assertEquals(0, c.intMoveNext());
		assertEquals("\"A;<B>\"", c.strGetColDataOpt(2, 2));
		assertEquals("'A;<B>'", c.strGetColDataXOpt(1, 2, 3, "-"));
		// In HTML mode, < and > in the value come out as entities.
		c.voidSetColDataAsHTML(true);
		assertEquals("A;&lt;B&gt;", c.strGetColDataX(2, 3, "-"));
		assertEquals(1, c.intMoveNext());
		assertTrue(c.longBytesRead() > 0 && c.longBytesSent() > 0);
		assertEquals(0, c.intClose());
	}

	/** the offline scenarios of HitConnectionTest: ExtendedInput, BNR/LOM conversion, names, dates */
	public void testOfflineHelperScenarios() {
		HitConnection c = new HitConnection();
		// The alpha BNRs become 15-digit numbers with the prefix 276, and the range covers two
		// with the first as its lower bound.
		assertEquals("276091770000001 - 276091770000002",
				c.strExtendedInput("09 177 000 0001 - 09 177 000 0002", "BNR15", "Betrieb", "DEC", 0, "<BNR>", true, true));
		assertEquals(2, c.intExtendedInputGetUmfang());
		assertEquals("276091770000001", c.strExtendedInputGetMinUg());
		// A GE prefix is refused here, giving a null result and an error text.
		assertNull(c.strExtendedInput("GE 09 177 000 0001", "<BNR>", "Betrieb", "DEC", 0, "", true, false));
		assertNotNull(c.strExtendedInputError());
		// The dots are dropped and 276 is removed, so 276091234567890 gives 09 123 456 7890.
		assertEquals("09 123 456 7890", c.strBnrNum2Alpha("276.091.234.567.890"));
		// DE becomes 276 and the rest is padded to twelve digits, so 0901234567 becomes
		// 000901234567.
		assertEquals("276000901234567", c.strLomAlpha2Num("DE0901234567"));
		assertEquals("09.12.1999", c.strString2Datum("09.12.1999"));
		// An unparsable date returns null and counts as one error with code -1.
		assertNull(c.strString2Datum("xxxx"));
		assertEquals(-1, c.intGetError());
		assertEquals(1, c.intGetErrorAnzahl());
		// 24.00 on 31.12.2011 rolls over to midnight of 01.01.2012.
		assertEquals("01.01.2012/00.00.00.000000", c.strString2TsOut("31.12.2011/24.00", 2, 0));
		// Names are upper-cased, ü becomes UE, graf von is dropped and the surname comes first.
		assertEquals("ECKSBERG JUERGEN", c.strNamen2Norm("jürgen", "graf von Ecksberg", "", ""));
	}

	/** HitCtrlportClient with CipherLevel 1: standard tests, SETPARM then PARMS, a wrong PIN is refused */
	public void testCtrlportClient() throws Exception {
		// The control client reads the server key from this file through SvrPubKey=@path.
		Files.write(new File(sobjDir, "stub.pub").toPath(), sstrPubKey.getBytes(StandardCharsets.US_ASCII));
		String strSet = "CtrlServer=127.0.0.1\nCtrlPort=" + sintCtrl + "\nCtrlTimeOut=10\nUserid=admin\n";
		File objIni = new File(sobjDir, "ctrl.ini");
		// Three sets share the server, port, timeout and user. Set-1 runs all commands, Set-2 sets
		// and lists a parameter, and Set-3 uses a wrong PIN.
		Files.write(objIni.toPath(), ("[Global]\nCipherLevel=1\nSvrPubKey=@" + new File(sobjDir, "stub.pub").getPath()
				+ "\nSetFirst=1\nSetLast=3\n[Set-1]\n" + strSet + "PIN=geheim\nCtrlCommands=*\n[Set-2]\n" + strSet
				+ "PIN=geheim\nCtrlCommands=SETPARM STUBTEST 42;PARMS;quit\n[Set-3]\n" + strSet + "PIN=falsch\nCtrlCommands=vers\n")
				.getBytes(StandardCharsets.UTF_8));
		// This live HITP session is the one Set-1's output is expected to list.
		HitConnection c = logon("276090000000077");
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		// The client logs through the static sobjPrintLog. finally restores the old stream and
		// closes the connection.
		PrintStream objOld = HitCtrlportClient.sobjPrintLog;
		HitCtrlportClient.sobjPrintLog = new PrintStream(objOut, true, "UTF-8");
		try {
			HitCtrlportClient.main(new String[] { objIni.getPath() });
		} finally {
			HitCtrlportClient.sobjPrintLog = objOld;
			c.intClose();
		}
		// Index 0 holds the text before Set-1, so sets 1 to 3 sit at indexes 1 to 3.
		String[] astrSets = objOut.toString("UTF-8").split("Start \\[Set-");
		assertTrue(astrSets[1], astrSets[1].contains("angemeldet als admin/0"));
		assertTrue(astrSets[1], astrSets[1].contains("276090000000077") && astrSets[1].contains("SQL-Anweisungen: 0"));
		// STUBTEST=42 must appear after PARMS, showing that SETPARM took effect.
		assertTrue(astrSets[2], astrSets[2].split("EXEC => PARMS")[1].contains("STUBTEST=42"));
		// After the refused login, vers yields no Version output.
		assertTrue(astrSets[3], astrSets[3].contains("Login abgelehnt") && !astrSets[3].split("EXEC => vers")[1].contains("Version"));
	}

	/** Core's encrypted LOGON: public key check, session key, queries on the encrypted session and a copy sharing it */
	public void testEncryptedLogonAndBackup() throws Exception {
		HitConnection c = new HitConnection();
		assertEquals(2, c.intOpen("127.0.0.1", freePort(), "127.0.0.1", sintHitp, 5, 5));
		// A malformed key gets a negative result, and then the real key is accepted.
		assertTrue(c.intSetPublicKey("1234") < 0);
		assertEquals(0, c.intSetPublicKey(sstrPubKey));
		assertEquals(0, c.intLogon("276090000000055", "0", "geheim", "3"));
		assertEquals(0, c.intExcecute("IS", "TIER", "LOM;RASSE", "DE0100000009;1"));
		// d copies c, but its row count is its own, and c's stays 0.
		HitConnection d = new HitConnection(c);
		assertEquals(0, d.intExcecute("RS", "TIER", "LOM", ""));
		assertEquals(1, d.intGetRowAnz());
		assertEquals(0, c.intGetRowAnz());
		c.intClose();
	}

	// Rules ====================================================================================

	/** cursor (rewind, end, object change) and the column formats: type info, codesets, CSV optimising */
	public void testCursorAndColumnFormats() {
		HitConnection c = logon("276090000000066");
		// These are codes for the RASSE codeset, loaded by voidReadCodesets before the typed
		// inserts.
		c.intExcecute("IS", "CODES", "CODENR;CODESET;CODE;CODETEXT", "1;RASSE;HF;Holstein-Friesian");
		c.intExcecute("IS", "CODES", "CODENR;CODESET;CODE;CODETEXT", "2;RASSE;FV;Fleckvieh");
		c.voidReadCodesets(false);
		// The brackets after a field name carry type info, and the last entry names the codeset
		// RASSE.
		c.intExcecute("IS", "TIER", "LOM;RASSE[int,2,0,1,99,RASSE];GEW[dec,6,1,0,9999,]", "DE0100000001;1;312.5");
		c.intExcecute("IS", "TIER", "LOM;RASSE[int,2,0,1,99,RASSE];GEW[dec,6,1,0,9999,]", "DE0100000002;2;1234.5");
		assertEquals(0, c.intExcecute("RS", "TIER", "*", ""));
		assertEquals(2, c.intGetRowAnz());
		while (c.intMoveNext() == 0)
			;
		// After the loop, intMoveNext keeps returning 1. intSetPosition(0) rewinds, and the same
		// result object raises no change flag.
		assertEquals(1, c.intMoveNext());
		c.intSetPosition(0);
		assertEquals(0, c.intMoveNext());
		assertFalse(c.blnResultObjChanged());
		// Without header strip, the name keeps the upper-cased type info.
		assertEquals("RASSE[INT,2,0,1,99,RASSE]", c.strGetColName(2));
		c.voidSetHeaderStrip(true);
		assertEquals("RASSE", c.strGetColName(2));
		// The lookup by name ignores case.
		assertEquals("2", c.strGetColDataByName("rasse"));
		// For RASSE value 2, format 3 gives the code FV, format 4 its text Fleckvieh and format 7
		// gives 2/FV.
		assertEquals("FV", c.strGetColDataX(2, 3, "-"));
		assertEquals("Fleckvieh", c.strGetColDataByNameX("RASSE", 4, "-"));
		assertEquals("2/FV", c.strGetColDataX(2, 7, "-"));
		// GEW 1234.5 is written as 1.234,5 with this option.
		assertEquals("1.234,5", c.strGetColDataOpt(2, 3));
		assertEquals("DE0100000002", c.strGetColDataX(1, 3, "-"));
		// Column 9 does not exist, so the default - is returned.
		assertEquals("-", c.strGetColDataX(9, 3, "-"));
		c.intClose();
	}

	/** block collection and the error accessors on its multi-answer reply; a query with IN, BW and ORDER */
	public void testBlockAndErrorAccessors() {
		HitConnection c = logon("276090000000044");
		// Only the first part names the message and fields, and later parts pass values alone.
		assertEquals(0, c.intExcecuteBlockMidX("IS", "TIER", "LOM;RASSE", "DE03;1"));
		assertEquals(0, c.intExcecuteBlockMidX("IS", "", "", "DE03;2"));
		assertEquals(0, c.intExcecuteBlockMidX("IS", "", "", "DE04;2"));
		// DE03 is sent twice. The end call returns 3 for the three parts, and the severities 0;3;0
		// mark the second part as rejected.
		assertEquals(3, c.intExcecuteBlockEndX());
		assertEquals(3, c.intGetErrorAnzahl());
		assertEquals("0;3;0", c.strGetFehlerschweren());
		// The error accessors count from 1, so index 2 is the duplicate DE03.
		assertEquals(2, c.intGetUnterNummer(2));
		assertEquals(3, c.intGetFehlerschwere(2));
		assertEquals("Existiert bereits: DE03", c.strGetErrorText(2));
		assertEquals("LOM", c.strGetErrorFeld(2, 1));
		assertEquals(0, c.intGetErrorFeldAnzahl(1));
		assertEquals(3, c.intCountPlausinummerAktuell(0));
		// strGetError joins the three answers with CRLF.
		assertEquals(3, c.strGetError().split("\r\n").length);
		assertEquals(0, c.intExcecute("RS", "TIER", "LOM", ""));
		// Only DE03 and DE04 were stored.
		assertEquals(2, c.intGetRowAnz());
		for (String strRow : new String[] { "DE05;100", "DE06;9", "DE07;50" })
			c.intExcecute("IS", "TIER", "LOM;GEWICHT", strRow);
		// IN keeps DE03 and DE05 to DE07. BW 42..200 drops DE06 (9) and DE03, which has no
		// GEWICHT. ORDER puts DE07 (50) before DE05 (100).
		assertEquals(0, c.intExcecute("RS", "TIER", "LOM", "LOM;IN;DE07;DE06;DE05;DE03;AND;GEWICHT;BW;42;200;ORDER;GEWICHT"));
		assertEquals(2, c.intGetRowAnz());
		c.intMoveNext();
		assertEquals("DE07", c.strGetColData(1));
		c.intClose();
	}

	/** the server closes the connection after LOGOFF: a further request is an error, not an empty success */
	public void testRequestAfterLogoffFails() {
		HitConnection c = logon("276090000000033");
		assertEquals(0, c.intExcecute("XS", "LOGOFF", "", ""));
		assertEquals(-1, c.intExcecute("IS", "TIER", "LOM;RASSE", "DE0100000001;1"));
		c.intClose();
	}

	/** HitUprosTest's expectations on HitConnection */
	public void testHitUprosExpectations() {
		HitConnection c = new HitConnection();
		assertEquals(290, c.intVersion());
		// An empty input becomes %--, the same marker an empty field gets in the list below.
		assertEquals("%--", c.strCsvXls2HitStrict(""));
		// A decimal comma becomes a point unless quoted. Timestamps and times use '.' for ':' and
		// ' ', BNR dots vanish, and quoted ';' and ':' become %3B and %3A.
		assertEquals("123;12.34;12,34;31.12.2012;16.08.2011.18.16.17.000000;14.29.59;%--;276091234567890;a%3Bb%3Ac",
				c.strCsvXls2HitStrict("123;12,34;\"12,34\";31.12.2012;16.08.2011 18:16:17;14:29:59;;276.091.234.567.890;\"a;b:c\""));
		assertEquals("12.07.2012.00.00.00.000000", c.strCsvXls2HitStrict("12.07.2012/00.00"));
		// Thousands dots are dropped when a decimal comma follows. Without a comma, 123.456 and
		// 1.1.14 stay unchanged.
		assertEquals("-12345.67", c.strCsvXls2HitStrict("-12.345,67"));
		assertEquals("123.456", c.strCsvXls2HitStrict("123.456"));
		assertEquals("1.1.14", c.strCsvXls2HitStrict("1.1.14"));
	}
}
