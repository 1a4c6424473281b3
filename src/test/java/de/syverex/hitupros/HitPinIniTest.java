/*
 * Checks that HitPinIni.fromParam with "#" reads a plain PIN file, rewrites it encrypted on the
 * first read, and decrypts it and checks PINs on later reads. The second read relies on the
 * rewrite done by the first. Reading the encrypted file with "@" must fail.
 */
package de.syverex.hitupros;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/** Job HitPinIni ("#datei"/"@datei"): the encrypted PIN file and the PIN check. */
public class HitPinIniTest extends TestCase {

	public void testPinFileIsEncryptedOnFirstReadAndCheckedLater() throws Exception {
		File objFile = File.createTempFile("pin", ".txt");
		objFile.deleteOnExit();
		try (FileWriter objW = new FileWriter(objFile)) {
			objW.write("4711\n");
		}

		HitPinIni objFirst = HitPinIni.fromParam("#" + objFile.getPath());
		assertEquals("4711", objFirst.getPinOriginal());
		assertTrue(objFirst.isPinFileModified());
		String[] astrLines = HitHelpers.sstrReadFile(objFile.getPath(), "\n").split("\n");
		assertTrue(astrLines[0].startsWith("# PIN/Passwort verschl"));
		// The second line must be 16 uppercase hex digits, a colon and one to six digits, with no
		// trace of the plain PIN.
		assertTrue(astrLines[1], astrLines[1].matches("[0-9A-F]{16}:[0-9]{1,6}"));
		assertFalse(astrLines[1].contains("4711"));

		HitPinIni objAgain = HitPinIni.fromParam("#" + objFile.getPath());
		assertTrue(objAgain.isPinFileEnrypted());
		assertFalse(objAgain.isPinFileModified());
		assertEquals("4711", objAgain.getPinOriginal());
		assertTrue(objAgain.isPinValid("4711"));
		// A leading zero is accepted as the same PIN, while a different digit is not.
		assertTrue(objAgain.isPinValid("04711"));
		assertFalse(objAgain.isPinValid("4712"));

		try {
			HitPinIni.fromParam("@" + objFile.getPath());
			fail("encrypted file read as plain text");
		} catch (Exception x) {
			// The error message must name '#', the prefix this file needs.
			assertTrue(x.getMessage(), x.getMessage().contains("'#'"));
		}
	}
}
