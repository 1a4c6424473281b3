package de.syverex.hitupros.crypto.gnu.rnd;

import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key stream of the ARCfour (RC4) cipher of the Java runtime, byte by byte.
 */
public class CryptoRandomARCfour {

	/** Attribute: the key (byte[], 5 - 128 bytes). */
	public static final String KEY_MATERIAL = "gnu.crypto.prng.arcfour.key-material";

	private Cipher objThisCipher;

	/**
	 * @param attributes {@link #KEY_MATERIAL}.
	 */
	public void init(Map attributes) {
		try {
			objThisCipher = Cipher.getInstance("ARCFOUR");
			// SecretKeySpec rejects a null or empty key. Other key lengths the runtime refuses
			// surface as IllegalArgumentException.
			objThisCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) attributes.get(KEY_MATERIAL), "ARCFOUR"));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public byte nextByte() throws CryptoRandomLimitReachedException {
		// Encrypting one zero byte returns the next key-stream byte itself and advances the stream
		// by one.
		return objThisCipher.update(new byte[1])[0];
	}
}
