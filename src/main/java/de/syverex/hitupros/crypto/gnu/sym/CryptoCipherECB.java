package de.syverex.hitupros.crypto.gnu.sym;

import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.gnu.pad.CryptoPad;

/**
 * ECB block mode supports a sequence of data blocks comprising more than a
 * single block, when encrypting plaintext or decrypting ciphertext.<p>
 * In ECB, the plain text and ciphertext are segmented
 * into multiple blocks. The same block cipher engine is used independently
 * on each block.
 */
public class CryptoCipherECB extends CryptoBlockMode {

	public CryptoCipherECB (CryptoCipher cipher) {
		super(cipher);
	}

	/**
	 * Encrypt a cleartext.
	 * Pad data, encrypt.
	 * @param cleartxt The plain text to be padded and encrypted.
	 * @param key The key specification object.
	 * @see #decode
	 * @see HitSymKey
	 */
	public byte[] encode (byte[] cleartxt, HitSymKey key) throws HitCryptoException	{

		prepareCipher (key);
		int bs = CurrentCipher.currentBlockSize();
		byte[] input = CryptoPad.padData(cleartxt, bs);
		// There is no IV block, so the output is exactly as long as the padded input.
		byte[] result = new byte[input.length];
		for (int b = 0; b + bs <= input.length; b += bs) {
			// Each block is encrypted on its own, so the order of the passes does not affect the
			// result.
			CurrentCipher.encryptBlock(input, b, result, b);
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
		byte[] data = new byte[ciphertext.length];
		// Only whole blocks are decrypted. Any trailing bytes beyond a multiple of bs stay zero in
		// data before unpadding.
		for (int b = 0; b + bs <= ciphertext.length; b += bs) {
				CurrentCipher.decryptBlock(ciphertext, b, data, b);
		}
			return CryptoPad.unpadData(data, bs);
	}

	public static void main(String[] args) {

		CryptoCipher c = setupCipherForSelftest();
		CryptoCipherECB mode = new CryptoCipherECB(c);
		mode.selftest();
	}
}
