/*
 * Puts the older path (HitSecurity, HitSecurityKey) and the newer one (HitCrypto) on one byte
 * stream through StreamHelper; each test writes with one and reads with the other. Session lines
 * and compressed BLOBs are checked for ENC_SYM 1 and 2. PUKs are encrypted with one key pair by
 * one path and decrypted by the other, in both directions.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.HitSymKey;

import junit.framework.TestCase;

/**
 * The old client crypto (HitSecurity, hitcom) and the new one (HitCrypto, hitbatch and the server
 * stand-in) on one wire: lines and BLOBs through StreamHelper, and the PUK exchange.
 */
public class HitSecurityWireTest extends TestCase {

	public void testSessionLinesAndBlobsBetweenGenerations() throws Exception {
		// One random 32-byte key backs both HitSecurityKey and HitSymKey, so both paths use the
		// same key material.
		byte[] abytKey = HitCrypto.getInstance().getRandomBytes(32);
		String strLine = "*2:RS:TIER/LOM;GEB_DATR:LOM;EQ;276000000000001";
		// Each loop builds fresh key objects for ENC_SYM 1 and then 2.
		for (int intEncSym = 1; intEncSym <= 2; intEncSym++) {
			HitSecurityKey objOldKey = new HitSecurityKey(abytKey);
			HitCrypto objNew = HitCrypto.getInstance().setSymKey(new HitSymKey(abytKey)).setENC_SYM("" + intEncSym);
			objNew.setCryptoMode(HitCrypto.CIPHER_MODE_ASYM_AND_SYM);

			ByteArrayOutputStream objWire = new ByteArrayOutputStream();
			PrintStream objPs = new PrintStream(objWire, true, "ISO-8859-1");
			// The old path writes; the line must start with "#" and the ENC_SYM number before the
			// colon.
			StreamHelper.sintWriteLineToSocket(0, objPs, objWire, objOldKey, false, null, strLine, null, false, intEncSym);
			assertTrue(objWire.toString("ISO-8859-1").startsWith("#" + intEncSym + ":"));
			InputStream objIn = new ByteArrayInputStream(objWire.toByteArray());
			assertEquals(strLine, StreamHelper.sstrReadLineFromSocket(0, new BufferedReader(new InputStreamReader(objIn, "ISO-8859-1")), objIn, objNew, false));

			objWire.reset();
			// The reverse direction: the new path writes a compressed BLOB, and a plain HELO line
			// is added to the same buffer.
			StreamHelper.sintWriteLineToSocket(StreamHelper.VH_BLOB_COMPRESSED, objPs, objWire, strLine, false, objNew, false, null);
			objPs.print("HELO\r\n");
			objPs.flush();
			objIn = new ByteArrayInputStream(objWire.toByteArray());
			BufferedReader objBr = new BufferedReader(new InputStreamReader(objIn, "ISO-8859-1"));
			HitSecurityResult objResult = new HitSecurityResult();
			assertEquals(strLine, StreamHelper.sstrReadLineFromSocket(2, objBr, objIn, objOldKey, objResult, false, intEncSym));
			// The result object reports CIPHER_SYM for the encrypted BLOB and CIPHER_MISSING_SYM
			// for the plain line, so the reader can tell unencrypted input apart.
			assertEquals(HitSecurityResult.CIPHER_SYM, objResult.getResult());
			assertEquals("HELO", StreamHelper.sstrReadLineFromSocket(2, objBr, objIn, objOldKey, objResult, false, intEncSym));
			assertEquals(HitSecurityResult.CIPHER_MISSING_SYM, objResult.getResult());
		}
	}

	public void testPukEncryptedByOneGenerationReadByTheOther() throws Exception {
		HitKeygen objKeygen = HitKeygen.getInstance();
		objKeygen.setKeyLength(1024);
		HitKeyPair objPair = objKeygen.generate();
		HitPUK objPuk = new HitPUK(null, "PUK-4711, X");

		// The old path encrypts the client phrase with the public key; the new path decrypts it
		// with the private key and parses it, keeping PUK and TIME.
		String strOld = objPuk.getEncoded(HitPUK.CLIENT_PHRASE, new HitSecurityKey(objPair.getPublic().getEncoded()));
		HitCrypto objNew = HitCrypto.getInstance().setAsymKey(objPair.getPrivate());
		HitPUK objRead = HitPUK.parseClientPuk(objNew.decodeAsymmetric(strOld, false));
		assertEquals("PUK-4711, X", objRead.getPUK());
		assertEquals(objPuk.getTIME(), objRead.getTIME());
		// A client phrase does not parse as a server PUK, so parseServerPuk returns null.
		assertNull(HitPUK.parseServerPuk(objPuk.getPhrase(HitPUK.CLIENT_PHRASE)));

		// The reverse direction: the new path encrypts the server phrase and HitSecurity decrypts
		// it with the private key.
		String strNew = objRead.getEncoded(HitPUK.SERVER_PHRASE, HitCrypto.getInstance().setAsymKey(objPair.getPublic()));
		String strPhrase = HitSecurity.decodeAsymmetric(strNew, new HitSecurityKey(objPair.getPrivate().getEncoded()), false);
		assertEquals("PUK-4711, X", HitPUK.parseServerPuk(strPhrase).getPUK());
	}
}
