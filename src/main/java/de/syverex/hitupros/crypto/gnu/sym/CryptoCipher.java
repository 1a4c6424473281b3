package de.syverex.hitupros.crypto.gnu.sym;

import java.security.InvalidKeyException;
import java.util.Arrays;

/**
 * Base class of the block ciphers used by the block modes ({@link CryptoBlockMode}).
 * A subclass expands the user key once ({@link #makeKey}) and en-/decrypts single blocks with it.
 */
public abstract class CryptoCipher {

	private final int intThisDefaultBlockSize;

	private int intThisBlockSize;

	/**
	 * Stays null until initKey; block operations before that pass a null key to the subclass.
	 */
	private Object objThisKey;

	/**
	 * @param defaultBlockSize Block size in bytes, until {@link #initBlockSize} sets another.
	 * @param defaultKeySize Default key size in bytes (informational).
	 */
	protected CryptoCipher(int defaultBlockSize, int defaultKeySize) {
		intThisDefaultBlockSize = defaultBlockSize;
		intThisBlockSize = defaultBlockSize;
	}

// Subclass methods.
//...........................................................................

	public abstract int[] blockSizes();

	public abstract int[] keySizes();

	/**
	 * Expand the user key for this cipher.
	 * @param k The user provided key material.
	 * @param bs The block size.
	 * @return The expanded key, handed to {@link #encrypt} and {@link #decrypt}.
	 */
	protected abstract Object makeKey(byte[] k, int bs) throws InvalidKeyException;

	public abstract void encrypt(byte[] in, int i, byte[] out, int j, Object k, int bs);

	public abstract void decrypt(byte[] in, int i, byte[] out, int j, Object k, int bs);

	public abstract boolean selfTest();

// Instance methods.
//...........................................................................

	/**
	 * Set the key for the following block operations.
	 * @param k The user provided key material.
	 */
	public void initKey(byte[] k) throws InvalidKeyException {
		// The key is expanded for the block size current at this call, and initBlockSize does not
		// re-expand it, so set the block size first.
		objThisKey = makeKey(k, intThisBlockSize);
	}

	public void initBlockSize(int bs) {
		// Not checked against blockSizes().
		intThisBlockSize = bs;
	}

	public int defaultBlockSize() {
		return intThisDefaultBlockSize;
	}

	public int currentBlockSize() {
		return intThisBlockSize;
	}

	public void encryptBlock(byte[] in, int i, byte[] out, int j) {
		encrypt(in, i, out, j, objThisKey, intThisBlockSize);
	}

	public void decryptBlock(byte[] in, int i, byte[] out, int j) {
		decrypt(in, i, out, j, objThisKey, intThisBlockSize);
	}

	/**
	 * Known answer test: a zero block encrypted with the given key must give the given cipher
	 * text, and decrypt back to zeros.
	 * @param kat_key Key of the test vector.
	 * @param kat_ct Expected cipher text; its length is the block length.
	 * @return true if both directions match.
	 */
	protected boolean testKat(byte[] kat_key, byte[] kat_ct) {
		try {
			// New arrays are zero-filled, so the plain text is the all-zero block.
			byte[] pt = new byte[kat_ct.length];
			byte[] ct = new byte[pt.length];
			byte[] cpt = new byte[pt.length];
			// Encrypt and decrypt each get a fresh makeKey result; a key object that keeps state,
			// such as ARCfour's, would otherwise start decryption mid-stream.
			encrypt(pt, 0, ct, 0, makeKey(kat_key, pt.length), pt.length);
			decrypt(ct, 0, cpt, 0, makeKey(kat_key, pt.length), pt.length);
			return areArraysEqual(ct, kat_ct) && areArraysEqual(cpt, pt);
		} catch (Exception e) {
			// Any exception, including an invalid key, counts as a failed test.
			return false;
		}
	}

	protected static boolean areArraysEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
