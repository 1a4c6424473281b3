package de.syverex.hitupros.crypto.gnu.sym;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wrapper class for the Blowfish cipher of the Java runtime ("Blowfish/ECB/NoPadding").
 * <p>
 * Returns:<br>
 * 8 as block size.<br>
 * 4 - 56 bytes as supported key sizes.<br>
 */
public class CryptoCipherBlowfish extends CryptoCipher {

	public CryptoCipherBlowfish() {
		super(8, 16);
	}

	private transient int[] aintKeySizes = null;

	public int[] blockSizes() {
		return new int[] { 8 };
	}

	public int[] keySizes() {
		if (aintKeySizes == null) {
			// 53 entries, covering key sizes 4 to 56 bytes inclusive.
			aintKeySizes = new int[53];
			for (int i = 0; i < aintKeySizes.length; i++) {
				aintKeySizes[i] = 4 + i;
			}
		}
		return aintKeySizes;
	}

	/**
	 * @param k The user provided key material.
	 * @param bs Ignored (always 8).
	 * @return Two initialised runtime ciphers, for encryption and for decryption.
	 */
	protected Object makeKey(byte[] k, int bs) throws InvalidKeyException {
		try {
			SecretKeySpec key = new SecretKeySpec(k, "Blowfish");
			Cipher enc = Cipher.getInstance("Blowfish/ECB/NoPadding");
			enc.init(Cipher.ENCRYPT_MODE, key);
			Cipher dec = Cipher.getInstance("Blowfish/ECB/NoPadding");
			dec.init(Cipher.DECRYPT_MODE, key);
			// Two ciphers, because a Cipher object is fixed to one mode when it is initialised.
			return new Cipher[] { enc, dec };
		} catch (InvalidKeyException e) {
			// The runtime's key error is passed on unchanged; other setup failures become
			// InvalidKeyException.
			throw e;
		} catch (GeneralSecurityException e) {
			throw new InvalidKeyException(e);
		}
	}

	public void encrypt(byte[] in, int i, byte[] out, int j, Object k, int bs) {
		crypt(((Cipher[]) k)[0], in, i, out, j);
	}

	public void decrypt(byte[] in, int i, byte[] out, int j, Object k, int bs) {
		crypt(((Cipher[]) k)[1], in, i, out, j);
	}

	private static void crypt(Cipher c, byte[] in, int i, byte[] out, int j) {
		try {
			// Always exactly 8 bytes, whatever bs is. After doFinal an ECB cipher is back in its
			// initialised state, ready for the next block.
			c.doFinal(in, i, 8, out, j);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean selfTest() {
		// Known answer test only; no symmetry loop over key sizes.
		return testKat(CryptoHelpers.hexDecode("0000000000000000"), CryptoHelpers.hexDecode("4EF997456198DD78"));
	}
}
