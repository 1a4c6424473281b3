/*
 * Checks the Base64, Base32 and Compress codecs against fixed vectors and round trips. The string
 * helpers take a charset name that decides how text turns into bytes, while the stream helpers
 * read an InputStream and write an OutputStream. A stream that yields one byte per read checks
 * that encoders gather short reads into whole groups. The compression test also flips one bit to
 * make unpack fail its CRC check.
 */
package de.syverex.hitupros;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import junit.framework.TestCase;

/** Jobs BaseTests, Base64Test and Compress: the codecs they drive. */
public class BaseCodecTest extends TestCase {

	/**
	 * Non-ASCII letters are written as Unicode escapes, so the source encoding does not matter;
	 * their bytes differ between UTF-8 and ISO-8859-1, which the two Base64 vectors use.
	 */
	private static final String UMLAUTE = "Polyfon zwitschernd a\u00dfen M\u00e4xchens V\u00f6gel R\u00fcben, Joghurt und Quark";

	public void testBaseTestsVectors() {
		Base64 objB64 = new Base64();
		assertEquals("UG9seWZvbiB6d2l0c2NoZXJuZCBhw59lbiBNw6R4Y2hlbnMgVsO2Z2VsIFLDvGJlbiwgSm9naHVydCB1bmQgUXVhcms=",
				objB64.encodeStr(UMLAUTE, "UTF-8"));
		// The second vector comes from ISO-8859-1 bytes, so decodeStr has to apply the charset it
		// is given.
		assertEquals(UMLAUTE, objB64.decodeStr(
				"UG9seWZvbiB6d2l0c2NoZXJuZCBh32VuIE3keGNoZW5zIFb2Z2VsIFL8YmVuLCBKb2dodXJ0IHVuZCBRdWFyaw==", "ISO-8859-1"));

		Base32 objB32 = new Base32();
		// Plain text and Base32 pairs, padded with = to a multiple of eight characters; the empty
		// string maps to the empty string in both directions.
		String[][] aastrRfc4648 = { { "", "" }, { "f", "MY======" }, { "fo", "MZXQ====" }, { "foo", "MZXW6===" },
				{ "foob", "MZXW6YQ=" }, { "fooba", "MZXW6YTB" }, { "foobar", "MZXW6YTBOI======" } };
		for (String[] astr : aastrRfc4648) {
			assertEquals(astr[1], objB32.encodeStr(astr[0], "ISO-8859-1"));
			assertEquals(astr[0], objB32.decodeStr(astr[1], "ISO-8859-1"));
		}
	}

	public void testBase64StreamRoundTripWithLineBreaks() throws Exception {
		byte[] abyt = new byte[5000];
		new Random(7).nextBytes(abyt);
		// Line length 128 with "\n" as separator: once split on the separator, every piece must be
		// at most 128 characters, and decode must skip the separators to give back all 5000 bytes.
		Base64 objB64 = new Base64(128, new byte[] { (byte) '\n' });
		ByteArrayOutputStream objEnc = new ByteArrayOutputStream();
		objB64.encode(new ByteArrayInputStream(abyt), objEnc);
		for (String strLine : objEnc.toString("ISO-8859-1").split("\n"))
			assertTrue(strLine.length() <= 128);

		ByteArrayOutputStream objDec = new ByteArrayOutputStream();
		objB64.decode(new ByteArrayInputStream(objEnc.toByteArray()), objDec);
		assertTrue(java.util.Arrays.equals(abyt, objDec.toByteArray()));

		// 57 Bytes fuellen genau eine Mail-Zeile: nur ein Zeilenende, das sich wieder decodieren laesst
		Base64 objMail = Base64.forMail();
		// 57 bytes are 19 groups of three, so they encode to exactly 76 characters, one full line.
		byte[] abytZeile = java.util.Arrays.copyOf(abyt, 57);
		assertTrue(java.util.Arrays.equals(abytZeile, objMail.decodeBytes(objMail.encodeBytes(abytZeile))));
	}

	public void testEncodeCollectsShortReads() throws Exception {
		// ein Stream (Pipe, Socket), der je read nur ein Byte liefert
		byte[] abyt = "foobar".getBytes("ISO-8859-1");
		ByteArrayOutputStream objB32 = new ByteArrayOutputStream(), objB64 = new ByteArrayOutputStream();
		new Base32().encode(new ByteweiseInput(abyt), objB32);
		new Base64().encode(new ByteweiseInput(abyt), objB64);
		assertEquals("MZXW6YTBOI======", objB32.toString("ISO-8859-1"));
		assertEquals("Zm9vYmFy", objB64.toString("ISO-8859-1"));
	}

	/**
	 * Limits every bulk read to one byte, as a pipe or socket may do.
	 */
	private static class ByteweiseInput extends java.io.FilterInputStream {
		ByteweiseInput(byte[] abyt) {
			super(new ByteArrayInputStream(abyt));
		}

		@Override
		public int read(byte[] abyt, int intOff, int intLen) throws java.io.IOException {
			// Math.min keeps a request for zero bytes at zero.
			return super.read(abyt, intOff, Math.min(intLen, 1));
		}
	}

	public void testCompressRoundTripAndCrc() throws Exception {
		byte[] abyt = "Lorem ipsum dolor sit amet, Lorem ipsum dolor sit amet, Lorem ipsum dolor sit amet."
				.getBytes("ISO-8859-1");
		CompressStat objStat = new CompressStat();
		byte[] abytPacked = Compress.pack(abyt, objStat);
		assertTrue(abytPacked.length < abyt.length);
		assertEquals(abyt.length, objStat.intOriginalSize);
		assertTrue(java.util.Arrays.equals(abyt, Compress.unpack(abytPacked, objStat)));

		// Flips the lowest bit of the middle byte; any exception other than HitException fails the
		// test.
		abytPacked[abytPacked.length / 2] ^= 1;
		try {
			Compress.unpack(abytPacked, objStat);
			fail("veraenderte Daten muessen an der CRC scheitern");
		} catch (HitException ex) {
			assertTrue(ex.getMessage().startsWith("CRC-Pr\u00fcfsumme"));
		}
	}
}
