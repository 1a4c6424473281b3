/*
 * Checks HitPlausi lookups between constant index and plausi number in both directions, and the
 * text for one constant.
 */
package de.syverex.hitupros;

import junit.framework.TestCase;

/** Plausi-Katalog: Nummer und Index in beide Richtungen, Text je Nummer, Versionsprüfung von HitBatch. */
public class HitPlausiTest extends TestCase {

	public void testNrIdxLookup() {
		assertEquals(32767, HitPlausi.sintGetPlausiNrForConst(23563));
		assertEquals(23563, HitPlausi.sintGetPlausiIdxForNr(32767));
		assertEquals(7338, HitPlausi.sintGetPlausiIdxForNr(9000));
		assertEquals(9601, HitPlausi.sintGetPlausiNrForConst(7583));
		// For each number from 8200 to 12287 that has a nonzero index, sintGetPlausiNrForForNr
		// must return the number itself.
		for (int intNr = 8200; intNr <= 12287; intNr++) {
			int intIdx = HitPlausi.sintGetPlausiIdxForNr(intNr);
			if (intIdx != 0)
				assertEquals(intNr, HitPlausi.sintGetPlausiNrForForNr(intNr));
		}
		assertEquals("Alle Hinweise zu Wert= mittels /T13001 unterdrücken", HitPlausi.sstrGetPlausiTextForConst(10234));
	}
}
