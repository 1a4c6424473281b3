package de.syverex.hitupros.crypto.gnu.sym;

import java.security.InvalidKeyException;

/**
 * Wrapper class for the 'Null' algorithm.
 * The Null algorithm passes data through unchanged.
 * <p>
 * Returns:<br>
 * 8, 16, 24, 32 as block size.<br>
 * 8 - 64 as supported key sizes, in steps of 8.<br>
 */
public class CryptoCipherNull extends CryptoCipher {

	public CryptoCipherNull() {
		// Default block size 16 bytes, one of the four sizes listed by blockSizes.
		super(16, 16);
	}

	private transient int[] aintKeySizes = null;

	private transient int[] aintBlockSizes = null;

// Instances methods.
//...........................................................................

	public int[] blockSizes() {
		if (aintBlockSizes == null) {
			int[] sizes = { 8, 16, 24, 32 };
			aintBlockSizes = sizes;
		}
		return aintBlockSizes;
	}

	public int[] keySizes() {
		if (aintKeySizes == null) {
			// Eight entries: 8, 16, ..., 64.
			aintKeySizes = new int[8];
			int ibit = 8;
			int pos = 0;
			while (ibit <= 64) {
				aintKeySizes[pos] = ibit;
				ibit += 8;
				pos++;
				}
			}
		return aintKeySizes;
	}

	/**
	 * Do nothing.
	 * @param k The user provided key material.
	 * @param bs Ignored.
	 * @return An empty placeholder object as expanded Null key.
	 */
	protected Object makeKey(byte[] k, int bs) throws InvalidKeyException {
		// A fresh placeholder that is never read; key material and size are not checked, so any
		// key is accepted.
		return new Object();
	}

	/**
	 * Pass through block.
	 * @param A A plain data block.
	 * @param a_offset First position in A to encrypt.
	 * @param B The cipher result.
	 * @param b_offset First position in B to be filled with the result.
	 * @param k Ignored.
	 * @param len Number of bytes to copy.
	 * @see #decrypt
	 */
	public void encrypt(byte[] A, int a_offset, byte[] B, int b_offset, Object k, int len) {
		// Output equals input. System.arraycopy also handles A and B being the same array.
		System.arraycopy (A, a_offset, B, b_offset, len);
	}

	/**
	 * Pass through block.
	 * @param A A cipher block.
	 * @param a_offset First position in A to decrypt.
	 * @param B The plain result.
	 * @param b_offset First position in B to be filled with the result.
	 * @param k Ignored.
	 * @param len Number of bytes to copy.
	 * @see #encrypt
	 */
	public void decrypt(byte[] A, int a_offset, byte[] B, int b_offset, Object k, int len) {
		System.arraycopy (A, a_offset, B, b_offset, len);
	}

	/**
	 * Do nothing.
	 */
	public boolean selfTest() {
		// Always passes, as there is no transformation to verify.
		return true;
	}
}
