/*
 * Runs the crypto self-tests and cross-checks. The mains of the block mode classes run with their
 * output captured and counted. Key pairs are written and read back as hex and PEM files. The GNU
 * and Bouncy Castle backends of HitCrypto are compared on digests, symmetric ciphertexts in ECB
 * and CBC, and asymmetric encryption. Self-tests that throw fail the test directly.
 */
package de.syverex.hitupros.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import de.syverex.hitupros.HitSecurity;

import junit.framework.TestCase;

/** Jobs HitSecurity, CryptoCipherCBC/ECB (both packages), HitAsymKey, PEMFile, HitCryptTest, bc.Demo. */
public class CryptoJobsTest extends TestCase {

	/** Runs a main and returns what it printed on stdout and stderr. */
	private static String sstrRunMain(Class<?> objClass) throws Exception {
		// Keeps the original streams so finally can restore them even when main throws; stdout and
		// stderr share one UTF-8 buffer, so the text keeps print order.
		PrintStream objOut = System.out, objErr = System.err;
		ByteArrayOutputStream objBuf = new ByteArrayOutputStream();
		PrintStream objPs = new PrintStream(objBuf, true, "UTF-8");
		System.setOut(objPs);
		System.setErr(objPs);
		try {
			// The cast passes the empty array as the one argument instead of spreading it as
			// varargs.
			objClass.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(objOut);
			System.setErr(objErr);
		}
		return objBuf.toString("UTF-8");
	}

	public void testHitSecuritySelftest() throws Exception {
		HitSecurity.selftest();
	}

	public void testBlockModeSelftests() throws Exception {
		Class<?>[] aobjModes = { de.syverex.hitupros.crypto.sym.CryptoCipherCBC.class,
				de.syverex.hitupros.crypto.sym.CryptoCipherECB.class,
				de.syverex.hitupros.crypto.gnu.sym.CryptoCipherCBC.class,
				de.syverex.hitupros.crypto.gnu.sym.CryptoCipherECB.class };
		for (Class<?> objMode : aobjModes) {
			String strOut = sstrRunMain(objMode);
			assertFalse(strOut, strOut.contains("failed"));
			// split with -1 keeps the trailing empty part, so length minus one is the number of
			// "ok\n" lines, which must be three.
			assertEquals(strOut, 3, strOut.split("ok\n", -1).length - 1);
			// The DEC line must hold the non-Latin test word, so the round trip keeps characters
			// beyond ISO-8859-1.
			assertTrue(strOut, strOut.contains("DEC: \u03ba\u1f79\u03c3\u03bc\u03b5"));
		}
	}

	public void testKeyFilesHexAndPem() throws Exception {
		HitKeygen objKeygen = HitKeygen.getInstance();
		objKeygen.setKeyLength(1024);
		HitKeyPair objPair = objKeygen.generate();
		File objHex = File.createTempFile("cryptojobs", ".priv.hex");
		File objPem = File.createTempFile("cryptojobs", ".pem");
		objHex.deleteOnExit();
		objPem.deleteOnExit();

		objPair.getPrivate().writeAsHex(objHex);
		// The private key read back from hex must equal the one written.
		assertEquals(objPair.getPrivate(), new HitAsymPrivKey(objHex));

		PEMFile objWritten = new PEMFile(objPem);
		objWritten.getPEM().addKey(objPair.getPrivate()).addKey(objPair.getPublic());
		objWritten.write();
		PEMFile objRead = new PEMFile(objPem);
		objRead.read();
		// The PEM file holds both keys and must equal the written one after read.
		assertTrue(objRead.equals(objWritten));
		try {
			// two keys in one file are no single key file
			new HitAsymPubKey(objPem);
			fail("two keys read as one");
		} catch (java.io.IOException x) {
			// erwartet
		}
	}

	/** HitCryptTest: both backends give the same digests and read each other's ciphertexts. */
	public void testGnuAndBouncyCastleAgree() throws Exception {
		HitCrypto objGnu = HitCrypto.getGnuInstance();
		HitCrypto objBc = HitCrypto.getBCastleInstance();
		byte[] abyt = "Franz jagt im komplett verwahrlosten Taxi quer durch Bayern".getBytes("ISO-8859-1");
		// The GNU MD5 digest must match a fixed uppercase hex value; SHA-512 must match between
		// the two backends.
		assertEquals("A3CCA2B2AA1E3B5B3B5AAD99A8529074", objGnu.startDigestMD5().updateDigest(abyt).getDigestString());
		assertEquals(objGnu.startDigestSHA512().updateDigest(abyt).getDigestString(),
				objBc.startDigestSHA512().updateDigest(abyt).getDigestString());

		HitSymKey objKey = objGnu.generateSymKey(32);
		String strText = "*1:RS:TIER/LOM;GEB_DATR:276000000000001 \u00e4\u00f6\u00fc\u00df";
		// In ECB and CBC each backend must decode the other's ciphertext.
		for (String strEncSym : new String[] { "Blowfish/ECB/TBCPadding", "Blowfish/CBC/TBCPadding" }) {
			objGnu.setSymKey(objKey).setENC_SYM(strEncSym);
			objBc.setSymKey(objKey).setENC_SYM(strEncSym);
			assertEquals(strText, objBc.decodeSymmetric(objGnu.encodeSymmetric(strText, true, false), true));
			assertEquals(strText, objGnu.decodeSymmetric(objBc.encodeSymmetric(strText, true, false), true));
		}
		objGnu.setSymKey(objKey).setENC_SYM("Blowfish/ECB/TBCPadding");
		objBc.setSymKey(objKey).setENC_SYM("Blowfish/ECB/TBCPadding");
		// In ECB both backends must also produce identical ciphertext for the same key and text.
		assertEquals(objGnu.encodeSymmetric(strText, true, false), objBc.encodeSymmetric(strText, true, false));

		HitKeygen objKeygen = HitKeygen.getInstance();
		objKeygen.setKeyLength(1024);
		HitKeyPair objPair = objKeygen.generate();
		objGnu.setAsymKey(objPair.getPublic());
		objBc.setAsymKey(objPair.getPrivate());
		// GNU encrypts with the public key and Bouncy Castle decrypts with the private key.
		assertEquals(strText, objBc.decodeAsymmetric(objGnu.encodeAsymmetric(strText, true, false), true));
	}

	public void testBcDemoFindsBlowfishTBC() throws Exception {
		// The Demo output, trimmed, must end with "true".
		assertTrue(sstrRunMain(de.syverex.hitupros.crypto.bc.Demo.class).trim().endsWith("true"));
	}
}
