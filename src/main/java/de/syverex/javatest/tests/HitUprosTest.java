/*
 * Tests the HIT helper routines: business-number normalisation, conversion of single CSV cells
 * between HIT text and Excel form, and parsing of HIT answer and command lines. Cell formatting is
 * checked as a round trip: a HIT value is formatted for Excel and then read back, through the two
 * private helpers. The parse tests reuse one HitAntwort or HitBefehl instance, so each toString
 * check reflects the parse just before it. Failures are reported through the log, fail and
 * assertEquals calls used from ServerTestCase.
 */
package de.syverex.javatest.tests;

import de.syverex.hitcom.HitConnection;
import de.syverex.hitupros.HashFormatLookup;
import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.javatest.ServerTestCase;

public class HitUprosTest extends ServerTestCase {

	/**
	 * The expected results show how a business number is normalised. Eleven or twelve digits gain
	 * the "276" prefix, with eleven digits first padded by a leading zero. A fifteen-digit "000"
	 * prefix is replaced by "276". Thirteen or fourteen digits are rejected.
	 */
	public void testBnr() {
		try {
			// Worked example: "90000000001" has 11 digits, becomes "090000000001" and then
			// "276090000000001", 15 digits in all.
			assertEquals("276090000000001", HitHelpers.sstrTestBnrSyntax99("90000000001", true));
			assertEquals("276160000000001", HitHelpers.sstrTestBnrSyntax99("160000000001", true));
			assertEquals("276090000000001", HitHelpers.sstrTestBnrSyntax99("090000000001", true));
			assertEquals("276160000000001", HitHelpers.sstrTestBnrSyntax99("160000000001", true));
			// A fifteen-digit value counts as already complete, so only its leading "000" changes
			// to "276".
			assertEquals("276090000000001", HitHelpers.sstrTestBnrSyntax99("000090000000001", true));
			assertEquals("276160000000001", HitHelpers.sstrTestBnrSyntax99("000160000000001", true));

			// Each of these inputs must throw HitException, so fail is reached only if the call
			// returns normally.
			try {
				HitHelpers.sstrTestBnrSyntax99("0160000000001", true);
				fail("der soll nicht gehen: " + "0160000000001");
			} catch (HitException e) {
				// STIMMT!
			}
			try {
				HitHelpers.sstrTestBnrSyntax99("0090000000001", true);
				fail("der soll nicht gehen: " + "0090000000001");
			} catch (HitException e) {
				// STIMMT!
			}
			try {
				HitHelpers.sstrTestBnrSyntax99("00090000000001", true);
				fail("der soll nicht gehen: " + "00090000000001");
			} catch (HitException e) {
				// STIMMT!
			}
			try {
				HitHelpers.sstrTestBnrSyntax99("00160000000001", true);
				fail("der soll nicht gehen: " + "00160000000001");
			} catch (HitException e) {
				// STIMMT!
			}
		} catch (HitException e) {
			// This outer catch only prints the stack trace and does not fail the test.
			e.printStackTrace();
		}
	}

	/**
	 * Map format 8 is numeric. Integers of up to six digits stay ungrouped and seven or more get
	 * '.' thousands separators. Any value with a fractional part is grouped and gets a decimal
	 * comma, so "12345.0" becomes "12.345,0" while "12345" stays as it is.
	 */
	public void testCsvOptimize() {
		try {
			// ------ Zahlen formatieren
			voidTestCsvOptimize("1", 8, '?', "1", null);
			voidTestCsvOptimize("1234", 8, '?', "1234", null);
			voidTestCsvOptimize("12345", 8, '?', "12345", null);
			voidTestCsvOptimize("123456", 8, '?', "123456", null);
			voidTestCsvOptimize("1234567", 8, '?', "1.234.567", null);
			voidTestCsvOptimize("1.0", 8, '?', "1,0", null);
			voidTestCsvOptimize("12345.0", 8, '?', "12.345,0", null);
			voidTestCsvOptimize("123456.0", 8, '?', "123.456,0", null);

			voidTestCsvOptimize("-1", 8, '?', "-1", null);
			voidTestCsvOptimize("-1234", 8, '?', "-1234", null);
			voidTestCsvOptimize("-12345", 8, '?', "-12345", null);
			voidTestCsvOptimize("-123456", 8, '?', "-123456", null);
			voidTestCsvOptimize("-1234567", 8, '?', "-1.234.567", null);
			voidTestCsvOptimize("-1.0", 8, '?', "-1,0", null);
			voidTestCsvOptimize("-12345.0", 8, '?', "-12.345,0", null);
			voidTestCsvOptimize("-123456.0", 8, '?', "-123.456,0", null);

			// ------ Besondere Sonderfälle
			voidTestCsvOptimize(null, 0, '"', null, null);
			// Format 0 is text. The HIT empty marker "%--" becomes an empty cell but reads back as
			// "%--". An empty string is quoted as "\"\"" so that it reads back as "". A literal
			// "%25--" is shown as "%--" and reads back with the percent sign escaped again.
			voidTestCsvOptimize("%--", 0, '"', "", "%--");
			voidTestCsvOptimize("", 0, '"', "\"\"", "");
			voidTestCsvOptimize("%25--", 0, '"', "\"%--\"", "%25--");
			voidTestCsvOptimize("abc", 0, '"', "\"abc\"", null);

			// ------ Verschiedene Map-Formate
			// ------ null
			voidTestCsvOptimize(null, 8, '"', null, null);
			// ------ HIT-Texte
			voidTestCsvOptimize("", 8, '"', "", "%--");
			voidTestCsvOptimize("%--", 0, '"', "", "%--");
			voidTestCsvOptimize("276091234567890", 8, '"', "276.091.234.567.890", null);
			voidTestCsvOptimize("276091234567890.1", 8, '"', "276.091.234.567.890,1", null);
			voidTestCsvOptimize("-12345.67", 8, '"', "-12.345,67", null);
			voidTestCsvOptimize("-123456", 8, '"', "-123456", null);
			voidTestCsvOptimize("-1234567", 8, '"', "-1.234.567", null);
			// Format 5 leaves dates unchanged. Format 4 turns the dots of a time into colons, and
			// reading back restores the dots.
			voidTestCsvOptimize("31.12.2012", 5, '"', "31.12.2012", null);
			voidTestCsvOptimize("14.29.59", 4, '"', "14:29:59", null);
			// Zu knapp
			voidTestCsvOptimize("31.12.2100/00.00.00.0", 6, '"', "31.12.2100", "31.12.2100");
			voidTestCsvOptimize("16.08.2011/18.16.17.0", 6, '"', "16.08.2011 18:16:17", "16.08.2011.18.16.17.000000");
			voidTestCsvOptimize("16.08.2011/18.16.17.289427", 6, '"', "16.08.2011/18.16.17.289427", "16.08.2011.18.16.17.289427");

			// ------ strCsvXls2Hit
			HitConnection connection = new HitConnection();
			assertEquals(connection.intVersion(), 290);
			assertEquals(connection.strCsvXls2HitStrict(""), "%--");
			// Strict conversion of a full row shows the rules field by field. An empty field
			// becomes "%--", a decimal comma becomes a dot, and a quoted field loses its quotes
			// without number conversion. Times and timestamps get HIT dots, grouping dots are
			// removed, and ';' and ':' inside text are escaped as %3B and %3A.
			assertEquals(connection.strCsvXls2HitStrict("123;12,34;\"12,34\";31.12.2012;16.08.2011 18:16:17;14:29:59;;276.091.234.567.890;\"a;b:c\""), "123;12.34;12,34;31.12.2012;16.08.2011.18.16.17.000000;14.29.59;%--;276091234567890;a%3Bb%3Ac");
			assertEquals(connection.strCsvXls2HitStrict("16.08.2011 18:16:17"), "16.08.2011.18.16.17.000000");
			assertEquals(connection.strCsvXls2HitStrict("12.07.2012/00.00"), "12.07.2012.00.00.00.000000");

			// ------ Excel wieder zurück zu HIT => das Tausendertrennzeichen '.' wegnehmen
			voidTestExcelDecOptimize(connection, "276.091.234.567.890", "276091234567890");
			voidTestExcelDecOptimize(connection, "-12.345,67", "-12345.67");
			voidTestExcelDecOptimize(connection, "-12345", "-12345");
			voidTestExcelDecOptimize(connection, "-123456", "-123456");
			voidTestExcelDecOptimize(connection, "-1.234.567", "-1234567");
			voidTestExcelDecOptimize(connection, "12345", "12345");
			voidTestExcelDecOptimize(connection, "123456", "123456");
			voidTestExcelDecOptimize(connection, "1.234.567", "1234567");
			voidTestExcelDecOptimize(connection, "123.456.789,12", "123456789.12");
			voidTestExcelDecOptimize(connection, "123.456,12", "123456.12");
			voidTestExcelDecOptimize(connection, "123,12", "123.12");
			voidTestExcelDecOptimize(connection, "123.456.789", "123456789");
			// "123.456" is kept out of the round-trip helper. Strict import leaves it as a decimal
			// point, but formatting for Excel gives "123,456", so the original input would not
			// come back.
			assertEquals(connection.strCsvXls2HitStrict("123.456"), "123.456");
			assertEquals("123,456", HitHelpers.sstrFormatDec4Excel("123.456"));

			// Merkwürdige Versionskombination 1.1.14??!
			assertEquals(connection.strCsvXls2HitStrict("1.1.14"), "1.1.14");

		} catch (Exception e) {
			// Any exception is logged and then turned into a test failure carrying its text.
			log(e);
			fail("Warum Exception: " + e.toString());
		}
	}

	/**
	 * Excel-Zahlen-Input ==> Runde Dec-Zahlen ==> Excel-Zahlen-String Und das nochmal mit FormatDec
	 */
	private void voidTestExcelDecOptimize(HitConnection connection, String inputFromExcelString, String expectedString) {
		// Import and export are both checked against the same pair. Because of that, a six-digit
		// integer must be given without a separator, since export does not group it.
		assertEquals(connection.strCsvXls2HitStrict(inputFromExcelString), expectedString);
		assertEquals(inputFromExcelString, HitHelpers.sstrFormatDec4Excel(expectedString));
	}

	/**
	 * Excel-String-Input ==> Hit-String ==> Formatierte Excel-Zellen-Map ==> Excel-Zellen-String
	 */
	private void voidTestCsvOptimize(String strInput, int iMapFormat, char chMapQuote, String strExpectedExcel, String strExpectedBack) throws Exception {
		// The last argument is always true in these tests. The formatted cell is read back at
		// once, before any assertion, so an exception from either call reaches the caller.
		String strCsvExcelQuoting = HashFormatLookup.sstrCsvOptimize(strInput, iMapFormat, chMapQuote, true);
		String strCsvBack = HitHelpers.sstrCsvXlsToHitBestGess(strCsvExcelQuoting);
		assertEquals(strCsvExcelQuoting, strExpectedExcel);
		// A null expectation means the round trip must return the input itself, including a null
		// input.
		if (strExpectedBack == null) {
			// Input und Output-Back sind identisch
			strExpectedBack = strInput;
		}
		assertEquals(strCsvBack, strExpectedBack);
	}

	/**
	 * Klasse HitAntwort.
	 */

	public void testHitAntwort() {
		try {
			HitAntwort oHitAntwort = new HitAntwort();

			// String-Ursprung
			assertEquals(oHitAntwort.strParseString("%1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "%1:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("%1:1/121::Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "%1:1/121:/BNR15:Fehlermeldung");
			// With no value before the first colon-separated part, the error text reports the
			// missing separator for the answer code.
			assertEquals(oHitAntwort.strParseString("%1:::"), "Antwort <%1:::> - Trenner für Antwortcode fehlt.");

			assertEquals(oHitAntwort.strParseString("=1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1%2:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1%2:1/121:BTR_D/BNR15:Fehlermeldung");
			// A "%1" suffix is dropped when the line is rebuilt while "%2" is kept, and the same
			// holds after "#r1;r2" and "+2" parts. So "=1%1:..." comes back as "=1:...".
			assertEquals(oHitAntwort.strParseString("=1%1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1:1/121:BTR_D/BNR15:Fehlermeldung");

			assertEquals(oHitAntwort.strParseString("=1#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1#r1;r2%2:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1#r1;r2%2:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1#r1;r2%1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung");

			assertEquals(oHitAntwort.strParseString("=1+2:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1+2%3:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2%3:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1+2%1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2:1/121:BTR_D/BNR15:Fehlermeldung");

			assertEquals(oHitAntwort.strParseString("=1+2#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1+2#r1;r2%3:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2#r1;r2%3:1/121:BTR_D/BNR15:Fehlermeldung");
			assertEquals(oHitAntwort.strParseString("=1+2#r1;r2%1:1/121:BTR_D/BNR15:Fehlermeldung"), null);
			assertEquals(oHitAntwort.toString(), "=1+2#r1;r2:1/121:BTR_D/BNR15:Fehlermeldung");

			// An answer with an extra colon and a leading '+' is rejected as a wrong format rather
			// than parsed.
			assertEquals(oHitAntwort.strParseString("+1+1:1/121::BTR_D/BNR15:Fehlermeldung"), "Antwort <+1+1:1/121::BTR_D/BNR15:Fehlermeldung> - Falsches Antwort-Format.");

			log(oHitAntwort.toString());
		} catch (Exception e) {
			log(e);
			fail("Warum Exception: " + e.toString());
		}
	}

	/**
	 * Klasse HitBefehl.
	 */

	public void testHitBefehl() {
		try {
			HitBefehl oHitBefehl = new HitBefehl();

			assertEquals(oHitBefehl.strParseString("*1:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1:IS:BTR_D/BNR15:276090000000008");
			assertEquals(oHitBefehl.strParseString("*1:IS::276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1:IS:BTR_D/BNR15:276090000000008");
			assertEquals(oHitBefehl.strParseString("*1:::276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1:IS:BTR_D/BNR15:276090000000008");
			assertEquals(oHitBefehl.strParseString("*1:::"), null);
			assertEquals(oHitBefehl.toString(), "*1:IS:BTR_D/BNR15:");

			// The extra "::" makes five parts, so parsing fails. The next line shows the same
			// instance still parses correctly afterwards.
			assertEquals(oHitBefehl.strParseString("+1+1:IS::BTR_D/BNR15:276090000000008"), "Befehl <+1+1:IS::BTR_D/BNR15:276090000000008> - Nicht 4, sondern 5 Befehls-Teile");
			assertEquals(oHitBefehl.strParseString("+1+1:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "+1+1:IS:BTR_D/BNR15:276090000000008");

			assertEquals(oHitBefehl.strParseString("+1+1:IB:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "+1+1:IB:BTR_D/BNR15:276090000000008");

			// Keys after '#' are kept verbatim, including ';'-separated lists and a "+2" counter
			// before them.
			assertEquals(oHitBefehl.strParseString("*1#key:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1#key:IS:BTR_D/BNR15:276090000000008");
			assertEquals(oHitBefehl.strParseString("*1+2#key:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1+2#key:IS:BTR_D/BNR15:276090000000008");
			assertEquals(oHitBefehl.strParseString("*1#key1;key2:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1#key1;key2:IS:BTR_D/BNR15:276090000000008");

			// A ':' inside the key list also counts as a part separator, giving five parts.
			assertEquals(oHitBefehl.strParseString("*1#key1:key2:IS:BTR_D/BNR15:276090000000008"), "Befehl <*1#key1:key2:IS:BTR_D/BNR15:276090000000008> - Nicht 4, sondern 5 Befehls-Teile");
			assertEquals(oHitBefehl.strParseString("*1#key1;key2:IS:BTR_D/BNR15:276090000000008"), null);
			assertEquals(oHitBefehl.toString(), "*1#key1;key2:IS:BTR_D/BNR15:276090000000008");

			log(oHitBefehl.toString());
		} catch (Exception e) {
			log(e);
			fail("Warum Exception: " + e.toString());
		}
	}

	/**
	 * Klasse HitBefehl.
	 */

	public void testHitBefehlLazy() {
		try {
			HitBefehl oHitBefehl = new HitBefehl();
			// SQL
			assertEquals(oHitBefehl.strParseString("*2:RS/R4:CSETS/*:  SETNR IS 1 - 10 ORDER 3 1"), null);
			String strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*2:RS/R4:CSETS/*:SETNR;IS;1;-;10;ORDER;3;1");

			// Quoting von Leerzeichen
			assertEquals(oHitBefehl.strParseString("*3:RS/R4:CSETS/*:SETNR IS '1 - 10' ORDER 3 1"), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*3:RS/R4:CSETS/*:SETNR;IS;1 - 10;ORDER;3;1");

			// Kann mit Leerzeichen kommen
			assertEquals(oHitBefehl.strParseString("*4:RS/R4:CSETS/*:  SETNR   IS   1-10   ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*4:RS/R4:CSETS/*:SETNR;IS;1-10;ORDER;3;1");

			// SETNAME
			assertEquals(oHitBefehl.strParseString("*5:RS/R4:CSETS/*: SETNAME is Bundesland  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*5:RS/R4:CSETS/*:SETNAME;is;Bundesland;ORDER;3;1");

			// Quoting von Leerzeichen dabei einzeln
			assertEquals(oHitBefehl.strParseString("*6:RS/R4:CSETS/*: SETNAME is 'Bundesland '  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*6:RS/R4:CSETS/*:SETNAME;is;Bundesland;ORDER;3;1");

			// Double quotes are kept in the token together with the spaces inside them, unlike
			// single quotes.
			assertEquals(oHitBefehl.strParseString("*7:RS/R4:CSETS/*: SETNAME is \"Bundesland \"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*7:RS/R4:CSETS/*:SETNAME;is;\"Bundesland \";ORDER;3;1");

			// Quoting mit (gleichem) doppelten Anführungszeichen
			assertEquals(oHitBefehl.strParseString("*8:RS/R4:CSETS/*: SETNAME is 'a''b'  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*8:RS/R4:CSETS/*:SETNAME;is;a'b;ORDER;3;1");
			assertEquals(oHitBefehl.strParseString("*9:RS/R4:CSETS/*: SETNAME is \"a\"\"b\"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*9:RS/R4:CSETS/*:SETNAME;is;\"a\"\"b\";ORDER;3;1");

			// Vergleichsoperatoren mit und ohne Leerzeichen
			assertEquals(oHitBefehl.strParseString("*10:RS/R4:CSETS/*: BNR15>276090000000001 and SETNAME is \"a>b\"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*10:RS/R4:CSETS/*:BNR15;>;276090000000001;and;SETNAME;is;\"a>b\";ORDER;3;1");

			assertEquals(oHitBefehl.strParseString("*10:RS/R4:CSETS/*: BNR15>=276090000000001 and SETNAME is \"a>=b\"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*10:RS/R4:CSETS/*:BNR15;>=;276090000000001;and;SETNAME;is;\"a>=b\";ORDER;3;1");

			assertEquals(oHitBefehl.strParseString("*10:RS/R4:CSETS/*: BNR15 > 276090000000001 and SETNAME is \"a >  b\"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*10:RS/R4:CSETS/*:BNR15;>;276090000000001;and;SETNAME;is;\"a >  b\";ORDER;3;1");

			assertEquals(oHitBefehl.strParseString("*10:RS/R4:CSETS/*: BNR15 >= 276090000000001 and SETNAME is \"a > = b\"  ORDER   3   1  "), null);
			strBefehl = oHitBefehl.toString();
			log(strBefehl);
			assertEquals(strBefehl, "*10:RS/R4:CSETS/*:BNR15;>=;276090000000001;and;SETNAME;is;\"a > = b\";ORDER;3;1");
		} catch (Exception e) {
			log(e);
			fail("Warum Exception: " + e.toString());
		}
	}
}
