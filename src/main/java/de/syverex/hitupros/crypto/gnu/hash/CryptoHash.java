package de.syverex.hitupros.crypto.gnu.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base class of the message digests, over the digests of the Java runtime.
 */
public abstract class CryptoHash {

	/**
	 * One MessageDigest per object; it keeps running state and is not thread-safe.
	 */
	private final MessageDigest objThisDigest;

	/**
	 * @param strAlgorithm Name of the runtime's digest, e.g. "SHA-256".
	 */
	protected CryptoHash(String strAlgorithm) {
		try {
			// An unknown algorithm name fails here, at construction, not on first use.
			objThisDigest = MessageDigest.getInstance(strAlgorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] b, int offset, int len) {
		objThisDigest.update(b, offset, len);
	}

	/**
	 * @return The digest of all data since the last reset; the hash is reset afterwards.
	 */
	public byte[] digest() {
		return objThisDigest.digest();
	}

	public void reset() {
		objThisDigest.reset();
	}
}
