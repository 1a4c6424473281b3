package de.syverex.hitupros.crypto.gnu.sym;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomARCfour;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomLimitReachedException;

import java.security.InvalidKeyException;
import java.util.Hashtable;

/**
 * Wrapper class for the ARCfour cipher.
 */
public class CryptoCipherARCfour extends CryptoCipher {

	public CryptoCipherARCfour() {
		// With block size 1, encryptBlock processes one byte per call, because the block size is
		// passed as the byte count.
		super(1, 0);
	}

	private transient int[] aintKeySizes = null;

	private transient int[] aintBlockSizes = null;

// Instances methods.
//...........................................................................

	/**
	 * @return 1 as block size.
	 */
	public int[] blockSizes() {
		if (aintBlockSizes == null) {
			int[] sizes = { 1 };
				aintBlockSizes = sizes;
			}
		return aintBlockSizes;
	}

	public int[] keySizes() {
		if (aintKeySizes == null) {
			aintKeySizes = new int[257];
			for (int i = 0; i <= 256; i++) {
				aintKeySizes[i] = i;
			}
		}
		return aintKeySizes;
	}

	/**
	 * Expand user key and cipher state with ARCfour.
	 * @param k The user provided key material.
	 * @param bs Ignored.
	 * @return The expanded ARCfour key as CryptoRandomARCfour object
	 */
	protected Object makeKey(byte[] k, int bs) throws InvalidKeyException {
		// Each call starts a new key stream at its first byte; reusing the returned object
		// continues that stream.
		CryptoRandomARCfour arcfourprng = new CryptoRandomARCfour();
		Hashtable attrib = new Hashtable();
		// The same string as CryptoRandomARCfour.KEY_MATERIAL; both must stay equal or the key is
		// not found.
		attrib.put("gnu.crypto.prng.arcfour.key-material", k);
		arcfourprng.init(attrib);
		return arcfourprng;
	}

	/**
	 * Encrypt data block.
	 * @param A A plain data block.
	 * @param a_offset First position in A to encrypt.
	 * @param B The cipher result.
	 * @param b_offset First position in B to be filled with the result.
	 * @param k The expanded ARCfour key.
	 * @param len Number of bytes to process.
	 * @see #decrypt
	 */
	public void encrypt(byte[] A, int a_offset, byte[] B, int b_offset, Object k, int len) {
		// Encryption and decryption are the same XOR; they match only when both start from the
		// same key-stream position.
		xorcrypt(A, a_offset, B, b_offset, k, len);
	}

	/**
	 * Decrypt data block.
	 * @param A A cipher block.
	 * @param a_offset First position in A to decrypt.
	 * @param B The plain result.
	 * @param b_offset First position in B to be filled with the result.
	 * @param k The expanded ARCfour key.
	 * @param len Number of bytes to process.
	 * @see #encrypt
	 */
	public void decrypt(byte[] A, int a_offset, byte[] B, int b_offset, Object k, int len) {
		xorcrypt(A, a_offset, B, b_offset, k, len);
	}

	/**
	 * Worker method for encryption or decryption.
	 * XORs the data with the key stream of the expanded ARCfour key.
	 */
	private void xorcrypt(byte[] A, int a_offset, byte[] B, int b_offset, Object k, int len) {
		// Throws RuntimeException at exhaustion.
		try {
			for (int i = 0; i < len; i++) {
				byte b = ((CryptoRandomARCfour)k).nextByte();
				// The input byte is copied before XOR in place, so A and B may be the same array
				// at the same offset.
				B[b_offset] = (A[a_offset++]);
				B[b_offset++] ^= b;
			}
		} catch (CryptoRandomLimitReachedException e) {
			// The limit exception is checked, so it is wrapped; only its text is kept, not the
			// cause.
			throw new RuntimeException(e.toString());
		}
	}

// Self test: known answer test vectors.
//..........................................................................................

	private final static byte[] TV_KEY = CryptoHelpers.hexDecode("0000000000000000");
	private final static byte[] TV_CT = CryptoHelpers.hexDecode("DE188941A3375D3A");

	/**
	 * Shared by all instances once a full run finishes. An early symmetry failure returns before
	 * this is set, so the next call runs the tests again.
	 */
	private static Boolean valid;

	public boolean selfTest() {

	// Perform valid symmetry tests for every key size / block size.
	// If valid, perform and exit self test with test vector. If not valid, exit self test.
		if (valid == null) {
			boolean ret = true;
			// One symmetry test per listed key size, each building two fresh key streams.
			for (int k = 0; k < keySizes().length; k++) {
				int ks = keySizes()[k];
				for (int b = 0; b < blockSizes().length; b++) {
					boolean isValid = testSymmetry(ks, blockSizes()[b]);
					if (isValid == false) {
						return false;
					}
				}
			}
			if (ret)
				ret = testKat(TV_KEY, TV_CT);

			valid = (ret ? Boolean.TRUE : Boolean.FALSE);
		}
		return valid.booleanValue();
	}

	/**
	 * Encrypt and decrypt test symmetry data. The key has the passed key size, the data the passed block size.
	 * Key and data are filled with counter values starting at 0x00.
	 */
	private boolean testSymmetry (int ks, int bs) {

		try {
			byte[] key = new byte[ks];
			byte[] in = new byte[bs];
			byte[] out = new byte[bs];
			byte[] cmp = new byte[bs];
			for (int i = 0; i < ks; i++) {
				key[i] = (byte)i;
			}
			for (int i = 0; i < bs; i++) {
				in[i] = (byte)i;
			}
			encrypt(in, 0, out, 0, makeKey(key, bs), bs);
			decrypt(out, 0, cmp, 0, makeKey(key, bs), bs);
			return areArraysEqual (in, cmp);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		}
	}
}
