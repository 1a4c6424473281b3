package de.syverex.hitupros.crypto.gnu.sym;

import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.gnu.pad.CryptoPad;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

/**
 * CBC block mode supports a sequence of data blocks comprising more than a
 * single block, when encrypting plaintext or decrypting ciphertext. The
 * mixing function is the bitwise exclusive-OR (XOR) operation.<p>
 * The sequence is as follows:<ol>
 * <li>The IV, stored as the first block of the result, is xor-ed to
 * the 1st plaintext block to process (A0);</li>
 * <li>The result is encrypted and becomes the 1st ciphertext (C0);</li>
 * <li>The 1st ciphertext is xored with the 2nd plaintext block (A1);</li>
 * <li>The result is encrypted and becomes the 2nd ciphertext (C1);</li>
 * <li>etc...</li>
 * </ol><p>
 * The cipher mixing operation, when decrypting, is as follows:<ol>
 * <li>The IV is xored to the result of decrypting the 1st
 * ciphertext block;</li>
 * <li>The 1st ciphertext is xored to the result of decrypting the 2nd
 * ciphertext block;</li>
 * <li>etc...</li>
 * </ol>
 * The main difference between this mode and the ECB mode is that in ECB the block
 * cipher is used in its most simple form: data blocks are encrypted
 * independent of each other.
 */
public class CryptoCipherCBC extends CryptoBlockMode {

	/**
	 * Create a padded block mode for encryption or decryption.
	 * <br>
	 * @param cipher The base cipher.
	 */
	public CryptoCipherCBC (CryptoCipher cipher) {
		super(cipher);
	}

	/**
	 * Encrypt a cleartext.
	 * Pad data, generate random iv, encrypt.
	 * @param cleartxt The plain text to be padded and encrypted.
	 * @param key The key specification object.
	 * @see #decode
	 * @see HitSymKey
	 */
	public byte[] encode (byte[] cleartxt, HitSymKey key) throws HitCryptoException	{

		prepareCipher (key);
		int bs = CurrentCipher.currentBlockSize();
		byte[] input = CryptoPad.padData(cleartxt, bs);
		// The result is one block longer than the padded input, because the first bs bytes hold
		// the IV. Ciphertext block k is stored at offset (k+1)*bs. For example, with bs = 16 and
		// 32 padded bytes, the result has 48 bytes.
		byte[] result = new byte[bs + input.length];
		// The IV block is filled with random bytes only when Reproductible is false; otherwise it
		// keeps its initial contents.
		if (HitCrypto.Reproductible == false)
			CryptoRandomPRNG.nextBytes(result, 0, bs);

		byte[] buffer = new byte[bs];
		for (int b = 0; b + bs <= input.length; b += bs) {
			// 1st iv is result, next ivs are last blocks
			for (int i = 0; i < bs; i++) {
				// result[b..b+bs) is the IV on the first pass and the ciphertext block written by
				// the previous pass after that. Blocks must therefore be encrypted strictly in
				// order.
				buffer[i] = (byte)(input[b + i] ^ result[b + i]);
			}
			CurrentCipher.encryptBlock(buffer, 0, result, b + bs);
		}

		return result;
	}

	/**
	 * Decrypt a ciphertext.
	 * Decrypt, unpad.
	 * @param ciphertext The data to be decrypted.
	 * @param key The key specification object.
	 * @see #encode
	 * @see HitSymKey
	 */
	public byte[] decode (byte[] ciphertext, HitSymKey key) throws HitCryptoException {

		prepareCipher(key);
		int bs = CurrentCipher.currentBlockSize();
		// The IV block is not part of the output. A ciphertext shorter than bs gives a negative
		// size here and throws.
		byte[] data = new byte[ciphertext.length - bs];
		for (int b = bs; b + bs <= ciphertext.length; b += bs) {
			CurrentCipher.decryptBlock(ciphertext, b, data, b - bs);
			for (int i = 0; i < bs; i++) {
				// This XORs with the preceding ciphertext block, or with the IV for the first
				// block. It reads only from ciphertext, so each block can be decrypted without the
				// others.
				data[b - bs + i] ^= ciphertext[b - bs + i];
			}
		}
		return CryptoPad.unpadData (data, bs);
	}

	public static void main(String[] args) {

		CryptoCipher c = setupCipherForSelftest();
		CryptoCipherCBC mode = new CryptoCipherCBC(c);
		mode.selftest();
	}
}
