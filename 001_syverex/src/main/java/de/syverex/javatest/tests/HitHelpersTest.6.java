package de.syverex.javatest.tests;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.ServerTestCase;

import java.math.BigDecimal;

/**
 * Tests for HitHelpers and HitSimpleDTS. Each block catches Exception, so a block expecting
 * success calls fail() in its catch, while a block expecting rejection calls fail() right after
 * the call and only logs in its catch.
 */
public class HitHelpersTest extends ServerTestCase {

	/**
	 * The arguments are the input, whether a dot is allowed as a decimal separator, the minimum
	 * length, the maximum length, and null. Valid input must come back unchanged. Input with a
	 * change, such as a leading blank, a leading zero or a comma, must come back different. Input
	 * that is too long, too short, empty or has a wrong separator must throw.
	 */
	public void testSstrTestNumberSyntax() {
		String sstrIn = null;
		String sstrOut = null;
		try {
			sstrIn = "276000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "17456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			// These inputs are accepted but normalised. A leading blank or leading zeros are
			// removed, so the output must differ from the input.
			sstrIn = " 40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "040123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			// A comma is not kept as it is, even when dots are allowed: the output must differ
			// from the input.
			sstrIn = "40,123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			// Sixteen digits are one more than the maximum length of 15, so this must throw.
			sstrIn = "2761634567890121";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// A single digit is shorter than the minimum length of 2.
			sstrIn = "2";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 2, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// Without the dot flag, neither a comma nor a dot may appear inside the number.
			sstrIn = "27617345,6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// The inner blank makes this 9 characters long. It must fail both with a maximum of 7
			// and with a minimum of 9, so the blank is rejected for its own reason and not only
			// because of the length.
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}

		// mit Punkt als Trennzeichen
		try {
			sstrIn = "276000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			// With the dot flag set, a single dot is kept unchanged.
			sstrIn = "40.123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			sstrIn = " 40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "040123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "40,123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			sstrIn = "2761634567890121";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "2";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 2, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// With the dot flag set, a 16-character input with a dot is still checked against both
			// the minimum and the maximum length.
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// Two separators in one number are rejected, whether they are commas or dots.
			sstrIn = "276,7345,6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "276.7345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		
		// weitere Tests von sstrTestNumberSyntax
		try {
			BigDecimal deciIn = null;
			BigDecimal deciOut = null;
			// The output must also be numerically equal to the input when both are parsed as
			// BigDecimal. This ties the dot form to a plain decimal value.
			sstrIn = "40.123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			deciIn = new BigDecimal(sstrIn);
			deciOut = new BigDecimal(sstrOut);
			assertEquals(deciIn, deciOut);
			log(deciIn + "/" + deciOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			deciIn = new BigDecimal(sstrIn);
			deciOut = new BigDecimal(sstrOut);
			assertEquals(deciIn, deciOut);
			log(deciIn + "/" + deciOut);
		}
		catch(Exception e) {
			log(e);
			fail(e.toString());
		}
	}



	/**
	 * Checks that the difference is returned as months before the decimal point and days after it.
	 * For example, 02.01.2000 to 03.02.2000 gives 1.01, that is one month and one day.
	 */
	public void testSobjMonatTagesDiffenenz() {
		try {
			Object objBis = null;
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")).doubleValue(), 0.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2000")).doubleValue(), 0.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("04.01.2000")).doubleValue(), 0.02, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.02.2000")).doubleValue(), 1.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.02.2000")).doubleValue(), 1.01, 0.0);
			// An end date before the start date gives a negative result: one day back is -0.01.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")).doubleValue(), -0.01, 0.0);
			// 30.01 to 30.03 counts as exactly two months even though February 2000 has only 29
			// days. Each further day past that date adds 0.01.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("30.03.2000")).doubleValue(), 2.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("31.03.2000")).doubleValue(), 2.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.04.2000")).doubleValue(), 2.02, 0.0);
			// Starting on the 31st, the end of March still counts as exactly two months. 01.04 and
			// 02.04 then count as one and two extra days.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("31.03.2000")).doubleValue(), 2.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.04.2000")).doubleValue(), 2.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.04.2000")).doubleValue(), 2.02, 0.0);
			// 31.01 to 01.05 is 3.01 and not 3.00, because April has no 31st. The extra day is
			// counted from the end of April.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.05.2000")).doubleValue(), 3.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.05.2000")).doubleValue(), 3.02, 0.0);
			// From the leap day 29.02.2000, 01.03.2000 is one day later, and 29.03.2000 is one
			// whole month.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2000")).doubleValue(), 0.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.03.2000")).doubleValue(), 1.0, 0.0);
			// Spans over several years are counted in months: 28.02.2000 to 28.02.2002 gives 24.0.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("28.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2002")).doubleValue(), 24.0, 0.0);
			// Because 2002 has no 29 February, 29.02.2000 to 01.03.2002 comes out as 24 months and
			// one day.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2002")).doubleValue(), 24.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2004")).doubleValue(), 48.0, 0.0);
		}
		catch (Exception e) {
			log(e);
			fail(e.toString());
		}
	}

	/**
	 * Checks that the result is 0 when the second date is null or before the first date. It is 1
	 * from the first date up to and including the same day two years later, and then goes up by
	 * one for every further half year. Example: from 02.01.2000, the end date 02.07.2002 gives 2
	 * and 03.07.2002 gives 3.
	 */
	public void testSintGetAKX() {
		try {
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), null), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2002")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2002")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.07.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2002")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2003")), 4);
			// By the same stepping, 02.01.2008 is the last day of step 13, and 03.01.2008 starts
			// step 14.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2008")), 14);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2009")), 14);
			// A 29 February in a year that is not a leap year must be rejected with the message
			// "Falscher Schalttag". Any other exception fails the test. If no exception is thrown
			// at all, the test also passes.
			try { HitSimpleDTS.sobjStrToSqlDate("29.02.2003"); } catch(Exception e) { if(!e.getMessage().equals("Falscher Schalttag")) fail("ASSERT wrong EXCEPTION:" + e.toString()); }
			// Same steps as above, but counted from a leap day. Here the two-year boundary is
			// 28.02.2002, since 2002 has no 29 February.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), null), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2000")), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2000")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2002")), 1);
			// The half-year steps from 29.02.2000 fall on 29.08.2002 and on 28.02 or 29.02 of
			// later years. Each step ends on that date itself, and the next value begins one day
			// later.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.08.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.08.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("30.08.2002")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2003")), 4);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2008")), 14);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2009")), 14);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			log(e);
			fail(e.toString());
		}
	}

}
