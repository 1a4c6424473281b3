package de.syverex.hitupros;

import junit.framework.TestCase;

/** Zahlen formatieren und lesen (HitSimpleDecimal, POP_NUM/POP_KOMMA in HitPopListe). */
public class HitSimpleDecimalTest extends TestCase {

	public void testFormatAndParse() throws HitException {
		assertEquals("000123,46", HitSimpleDecimal.sstrFormatHitNum("123.456", "000000.##"));
		assertEquals("1.234.567,50", HitSimpleDecimal.sstrFormatHitNum("1234567.5", "###,###,###,###,##0.00"));
		assertEquals("??????123", HitSimpleDecimal.sstrFormatHitNum("123.456", "??????"));
		assertNull(HitSimpleDecimal.sstrFormatHitNum(null, null));
		assertEquals(0.123456, HitSimpleDecimal.sdblToDouble("123456E-6"), 1e-12);
		for (String[] astr : new String[][] { { "123.456", null }, { "12,3", "0.0" } }) {
			try {
				HitSimpleDecimal.sstrFormatHitNum(astr[0], astr[1]);
				fail(astr[0] + "/" + astr[1]);
			} catch (HitException e) {
				// erwartet
			}
		}
		try {
			HitSimpleDecimal.sdblToDouble("123,456");
			fail("Komma");
		} catch (HitException e) {
			// erwartet
		}
	}
}
