/*
 * Checks LomCoder2 reading LOM input in several country formats into a LomNumber that gives a
 * 15-digit numeric form and a formatted text form. Return codes are 0 on success and negative
 * otherwise; LomCoderErrors grades them as errors (severity 2) or warnings (severity 1), and after
 * a warning the LomNumber is still filled. LomSchafeZiegen and LomSchweine normalize single-animal
 * and holding LOMs.
 */
package de.syverex.hitupros;

import junit.framework.TestCase;

/** LOM conversion and validation through LomCoder2 and the country coders. */
public class LomCoderTest extends TestCase {

	/**
	 * Passes scobjDateNoSerCheck, unlike the two-argument call in the first test.
	 */
	private static int encode(String strLom, LomNumber objLom) {
		return LomCoder2.sintEncodeLom(strLom, objLom, LomCoder2.scobjDateNoSerCheck);
	}

	public void testEncodeDecodeAcrossCountries() {
		// Input without a code, such as "0123456789", is read as DE; "UK" maps to 826, and input
		// starting with 826 is shown as UK again.
		String[][] aastr = { // Eingabe, numerisch, Textform
				{ "DE 01 234 56789", "276000123456789", "DE 01 234 56789" },
				{ "0123456789", "276000123456789", "DE 01 234 56789" },
				{ "AT123456189", "040000123456189", "AT 12 3456 189" },
				{ "FR1234567890", "250001234567890", "FR 123 456 7890" },
				{ "UK 123456789012", "826123456789012", "UK 123456789012" },
				{ "826123456789012", "826123456789012", "UK 123456789012" },
				{ "CH 123 4567 8901 2", "756123456789012", "CH 123 4567 8901 2" } };
		for (String[] astr : aastr) {
			LomNumber objLom = new LomNumber();
			assertEquals(astr[0], 0, LomCoder2.sintEncodeLom(astr[0], objLom));
			assertEquals(astr[1], LomCoder2.sstrToString(objLom));
			assertEquals(astr[2], LomCoder2.sstrToFormattedString(objLom));
		}
		assertEquals(826, LomCoder2.sintAlphaToCode("uk"));
		assertEquals(LomCoder2.scintIST_EU, LomCoder2.sintIsEU(826));
	}

	public void testErrorsAndSeverity() {
		LomNumber objLom = new LomNumber();
		int intRc = encode("AT123456789", objLom); // falsche Pruefziffer
		// -6 has severity 2 and counts as an error, with the message checked below.
		assertEquals(-6, intRc);
		assertEquals(2, LomCoderErrors.sintGetFehlerSchwere(intRc));
		assertTrue(LomCoderErrors.isError(intRc));
		assertEquals("Pruefziffer fehlerhaft", LomCoderErrors.sstrGetError(intRc));
		assertEquals(-5, encode("XX 12345", new LomNumber())); // kein Land
		assertEquals(-11, encode("DE 01/234", new LomNumber()));
		// "1 -" is too short once separators are removed, so it gives -2.
		assertEquals(-2, encode("1 -", new LomNumber())); // nach den Trennern zu kurz

		// Warnungen: die LOM ist gebildet und laesst sich wieder darstellen
		intRc = encode("LU 12345678", objLom);
		// -14 is only a warning: the number is still built, and decoding shows an extra group the
		// input lacked.
		assertEquals(-14, intRc);
		assertEquals(1, LomCoderErrors.sintGetFehlerSchwere(intRc));
		assertEquals("LU 3 1234 5678", LomCoder2.sstrDecodeLom(objLom));
		intRc = encode("DY 123456789012", objLom);
		assertEquals(1, LomCoderErrors.sintGetFehlerSchwere(intRc));
		assertEquals("DY 123456789012", LomCoder2.sstrDecodeLom(objLom));
		// The DE_BREMEN code does not count as an error.
		assertFalse(LomCoderErrors.isError(Lom_DE.DE_BREMEN));
	}

	public void testSchafeZiegenEinzeltier() {
		LomSchafeZiegen objSz = LomSchafeZiegen.fuerEinzeltier("DE 01 05 123 45678", LomAndere.FORMAT_DE);
		assertTrue(objSz.istIndividualLom());
		assertEquals("276010512345678", objSz.getNormalizedIndividual());
		// An AT LOM is no single-animal LOM under FORMAT_DE, but is accepted under
		// FORMAT_DRITTLAND and normalized with 040.
		assertFalse(LomSchafeZiegen.fuerEinzeltier("AT 01 05 123 45678", LomAndere.FORMAT_DE).istIndividualLom());
		objSz = LomSchafeZiegen.fuerEinzeltier("AT 01 05 123 45678", LomAndere.FORMAT_DRITTLAND);
		assertTrue(objSz.istIndividualLom());
		assertEquals("040010512345678", objSz.getNormalizedIndividual());
		assertTrue(LomSchafeZiegen.fuerBetrieb("DE BY 1234567").istBetriebsLom());
		// klein geschrieben oder mit Leerzeichen davor: kein zweites DE
		assertTrue(LomSchafeZiegen.fuerBetrieb(" de by 1234567").istBetriebsLom());
		// LomSchweine removes spaces and writes capitals.
		assertEquals("DEBY1234567", LomSchweine.fuerBetrieb("de by 1234567").getNormalizedBetrieb());
	}
}
