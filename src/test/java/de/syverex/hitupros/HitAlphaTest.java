/*
 * Checks the conversion between readable and numeric forms of BNR, LOM and HTP numbers and of
 * country codes, in HitAlpha, HitHtpHelpers and HitTrnHelpers. Numeric forms are 15-digit strings
 * that start with a three-digit code, 276 for DE and 040 for AT here; readable forms drop 276 or
 * show a letter code. Error cases compare the full HitException text, so any change to those
 * messages breaks the tests.
 */
package de.syverex.hitupros;

import junit.framework.TestCase;

/** Numerische und alphanumerische Form von BNR, LOM, HTP und Staatencodes (HitAlpha, HitHtpHelpers). */
public class HitAlphaTest extends TestCase {

	/**
	 * Turns both a result and an error into one comparable string.
	 */
	private static String fehler(String strBnr) {
		try {
			return "ohne Fehler: " + HitAlpha.strBnrAlpha2Num(strBnr);
		} catch (HitException e) {
			return e.toString();
		}
	}

	public void testBnrAlpha2NumAndBack() throws HitException {
		// Twelve digits after removing spaces get 276 in front: "07 123 456 7890" becomes 276
		// 071234567890.
		assertEquals("276071234567890", HitAlpha.strBnrAlpha2Num("07 123 456 7890"));
		assertEquals("276091330700001", HitAlpha.strBnrAlpha2Num("276.091.330.700.001"));
		assertEquals("040000000000000", HitAlpha.strBnrAlpha2Num("40000000000000"));
		assertEquals("05 515 000 6329", HitAlpha.strBnrNum2Alpha("276055150006329"));
		assertEquals("040000000000000", HitAlpha.strBnrNum2Alpha("40000000000000"));
		// unvollständige Nummer: nur der Anfang mit 276 und zweistelligem Land
		assertEquals("27609177", HitAlpha.strBnrAlpha2NumX("09 177", true));
		// The X variant accepts a partial start and pads a one-digit land to two: "9" becomes
		// 27609, while "10" stays 27610.
		assertEquals("27609", HitAlpha.strBnrAlpha2NumX("9", true));
		assertEquals("27610", HitAlpha.strBnrAlpha2NumX("10", true));
	}

	public void testBnrErrors() {
		String strBW = "Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 08 123 456 7890";
		String strRP = "Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 07 123 456 7890";
		// Two extra digits at the end, with or without the 276 prefix, give the same hint, which
		// repeats the number without them.
		assertEquals(strBW, fehler("08 123 456 7890 12"));
		assertEquals(strBW, fehler("27608123456789012"));
		// Two digits inserted after the fifth digit give the other hint, with or without 276.
		assertEquals(strRP, fehler("07 123 01 456 7890"));
		assertEquals(strRP, fehler("276 07 123 01 456 7890"));
		// Sixteen digits count as too long, and thirteen as neither 12 nor 15, so the hints apply
		// only to their own patterns.
		assertEquals("Betriebsnummer zu lang", fehler("2760812345678901"));
		assertEquals("Betriebsnummer muss genau 12 oder 15 Stellen haben", fehler("07 123 1 456 7890"));
		assertEquals("Falsches Zeichen in Betriebsnummer", fehler("DE 07 123 456 7890"));
	}

	public void testLomAndCountries() throws HitException {
		assertEquals("276000500006329", HitAlpha.strLomAlpha2Num("05 0000 6329"));
		assertEquals("276000917700001", HitAlpha.strLomAlpha2Num("2760917700001"));
		// A lowercase "de" prefix works like 276; "AT" becomes 040 with the digits right-aligned
		// and zero-padded.
		assertEquals("276000917700001", HitAlpha.strLomAlpha2Num("de0917700001"));
		assertEquals("040000012345678", HitAlpha.strLomAlpha2Num("AT 12345678"));
		assertEquals("DE 09 177 00001", HitAlpha.strLomNum2Alpha("276000917700001"));
		assertEquals("AT 000012345678", HitAlpha.strLomNum2Alpha("040000012345678"));
		// Too short, an unknown code and 16 digits must each throw.
		for (String strFalsch : new String[] { "091770000", "XX 1234", "1234567890123456" }) {
			try {
				HitAlpha.strLomAlpha2Num(strFalsch);
				fail(strFalsch);
			} catch (HitException e) {
				// erwartet
			}
		}
		// Format 1 nur EU-Staaten, sonst alle; 14stellige Nummern haben den Code ohne führende 0
		assertEquals("AT", HitAlpha.sstrIso3ohneNull("40", 1));
		// 826 gives GB only in format 2; format 1 returns null.
		assertEquals("GB", HitAlpha.sstrLomStaatNum2AlphaX("826", 2));
		assertNull(HitAlpha.sstrLomStaatNum2AlphaX("826", 1));
		assertEquals("300", HitAlpha.sstrLomStaatAlpha2NumX('e', 'l', 1));
		assertNull(HitAlpha.sstrLomStaatAlpha2Num('X', 'X'));
		assertEquals(3, HitTrnHelpers.sintGetTrnGruppe(new java.math.BigDecimal(40094500000001L)));
	}

	public void testHtp() throws HitException {
		assertEquals("276901200345678", HitHtpHelpers.sstrTestHtpSyntax("12345678", null));
		assertEquals("276901212345678", HitHtpHelpers.sstrTestHtpSyntax(" 12 N 12 34 56 78 ", null));
		assertEquals("276900100000002", HitHtpHelpers.sstrTestHtpSyntax("2", "1"));
		assertEquals("DE 12 N 345678", HitAlpha.strHtpNum2Alpha(HitAlpha.strHtpAlpha2Num("de 12 n 345678")));
		assertEquals(12, HitHtpHelpers.sintGetZULNR(new java.math.BigDecimal("276901200001234")));
		String[][] aastrFalsch = {
				{ "27690100000001", "Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern" },
				{ "276x76100001", "Falsches Zeichen [x] in Heimtierausweisnummer" },
				{ "DE0NN1", "Falscher Angabe NN bei Heimtierausweisnummer" },
				{ "DE 0 N 1", "Druckerei 0 nicht zulässig bei Heimtierausweisnummer" },
				{ "12345678901", "Angabe zu lang bei Heimtierausweisnummer" },
				{ "2", "Unvollständige Eingabe bei Heimtierausweisnummer" } };
		for (String[] astr : aastrFalsch) {
			try {
				HitHtpHelpers.sstrTestHtpSyntax(astr[0], null);
				fail(astr[0]);
			} catch (HitException e) {
				assertEquals(astr[1], e.toString());
			}
		}
	}
}
