/*
 * Covers helpers the batch jobs rely on: placeholders in a template filled from a CSV line, a file
 * time that includes the hour, a line reader that reports each line's terminator, and a seeded
 * random source with inclusive bounds.
 */
package de.syverex.hitupros;

import java.io.StringReader;

import junit.framework.TestCase;

/** Rules that HitBatchMain/ReadOperator rest on: templates, multi-line records, random PINs. */
public class CsvLineToolsTest extends TestCase {

	public void testCookWithIterator() throws Exception {
		// The middle field is quoted and contains the separator, so it stays a single field and
		// keeps its quotes.
		String strLine = "276091234567890;\"Hof; Nord\";'x'";
		assertEquals("\"Hof; Nord\";276091234567890",
				CsvHelper.sstrCookWithIterator("#[2];#[1]", strLine, null));
		assertEquals("LOM=276091234567890 Name=\"Hof; Nord\"",
				CsvHelper.sstrCookWithIterator("LOM=#[LOM] Name=#[ NAME ]", strLine, "LOM;\"NAME\";KZ"));
		assertEquals("ohne Platzhalter", CsvHelper.sstrCookWithIterator("ohne Platzhalter", strLine, null));

		// Index zero, index past three fields, an unknown name and an unclosed bracket must each
		// raise HitException number 3.
		String[] astrBad = { "#[0]", "#[4]", "#[XY]", "#[1" };
		for (String strBad : astrBad) {
			try {
				CsvHelper.sstrCookWithIterator(strBad, strLine, "LOM;NAME;KZ");
				fail(strBad);
			} catch (HitException ex) {
				assertEquals(3, ex.intToNumber());
			}
		}
	}

	public void testBlobFileTimeHasHour() throws Exception {
		// HitBatchMain's TIME(<datei>) in templates
		java.io.File objFile = java.io.File.createTempFile("hitzeit", ".bin");
		objFile.deleteOnExit();
		// The calendar month is zero-based; only the local time 13:45:30 matters, written with
		// dots and followed by more.
		assertTrue(objFile.setLastModified(new java.util.GregorianCalendar(2024, 2, 1, 13, 45, 30).getTimeInMillis()));
		assertTrue(new HitHelperFile(objFile.getPath()).strGetHIT_Time().startsWith("13.45.30."));
	}

	public void testLineReaderKeepsLineEnds() throws Exception {
		// Mixes CRLF, LF, a lone CR and a CR right after CRLF; the reader splits at the CRLF even
		// though it lies inside a quoted field.
		HitLineReader objIn = new HitLineReader(new StringReader("a;\"1\r\n2\";b\nc\rd\r\n\re"));
		// Pairs of line and terminator: after "d\r\n" the lone "\r" gives an empty line, and the
		// last line "e" has no terminator.
		String[] astrExpected = { "a;\"1", "\r\n", "2\";b", "\n", "c", "\r", "d", "\r\n", "", "\r", "e", "" };
		for (int i = 0; i < astrExpected.length; i += 2) {
			assertEquals(astrExpected[i], objIn.strReadLine());
			assertEquals(astrExpected[i + 1], objIn.strGetLineEnd());
		}
		assertNull(objIn.strReadLine());
		objIn.close();
	}

	public void testRandomRangesInclusive() {
		// Bounds 0 and 3 are both inclusive: within 400 draws intNext and intNextI must each hit
		// all four values.
		HitRandom objRnd = new HitRandom(12345L, 0, 3);
		boolean[] ablnSeen = new boolean[4], ablnSeenI = new boolean[4];
		for (int i = 0; i < 400; i++) {
			ablnSeen[objRnd.intNext()] = true;
			ablnSeenI[objRnd.intNextI()] = true;
			int intPin = objRnd.intNext(1000000, 9999999);
			assertTrue(intPin >= 1000000 && intPin <= 9999999);
		}
		for (int i = 0; i < 4; i++)
			assertTrue("" + i, ablnSeen[i] && ablnSeenI[i]);

		// The same seed and range must give identical sequences.
		HitRandom objA = new HitRandom(42L, 0, 25), objB = new HitRandom(42L, 0, 25);
		for (int i = 0; i < 20; i++)
			assertEquals(objA.intNextI(), objB.intNextI());
	}
}
