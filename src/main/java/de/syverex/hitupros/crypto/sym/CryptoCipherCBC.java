package de.syverex.hitupros.crypto.sym;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.gnu.sym.CryptoBlockMode;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipher;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

/**
 * <p>
 * Kryptierung und Dekryptierung im CBC-Verfahren. Bitte beachten Sie: Beim
 * Kryptiervorgang wird als Initialization Vector der erste Cipher-Block
 * dazu verwendet, zufällige Bytes zu speichern. Die Nutz-Daten beinhalten den
 * Rest des kryptierten Datenbestands. Es ist also nicht verwunderlich, daß
 * Kryptate variieren, auch wenn die Ursprungsdaten z.B. zweimal als
 * Byte [] F0 03 F0 03 F0 03 übergeben wurden - ein Klartext kann verschiedene
 * Kryptate zur Folge haben!
 * <ul>
 * <li>Java Crypto APIs Klasse Cipher: <CODE>getInstance("SYM/CBC/NoPadding")
 * </CODE>
 * </ul>
 * 
 */
public class CryptoCipherCBC extends CryptoBlockMode
{
	/**
	 * <p>
	 * Speichert den zu verwendenden Cipher und erzeugt eine CBC-Instanz.
	 * 
	 * @param oCipher
	 *            Einfache Blockmode-Verschlüsselung, z.B. Blowfish oder DES.
	 */
	public CryptoCipherCBC(CryptoCipher oCipher)
	{
		super(oCipher);
	}

	/**
	 * <p>
	 * Kryptiert Klartext mit dem gespeicherten Cipher im CBC-Modus.
	 * 
	 * @param abytClear
	 *            Klartext
	 * @param oKey
	 *            Schlüssel (z.B. Blowfish oder DES).
	 * @return Ciphertext
	 * @throws HitCryptoException
	 *             wenn Java Base Library, SecurityProvider oder KeySpecs[sic]
	 *             etwas verhindern
	 * @see #decode(byte[], HitSymKey)
	 * @see HitCryptoException
	 */
	@Override
	public byte[] encode(byte[] abytClear, HitSymKey oKey)
			throws HitCryptoException
	{
		// The key is applied before the block size is read, so encoding uses the cipher as
		// prepared for oKey.
		prepareCipher(oKey);

		int intBlockLen = CurrentCipher.currentBlockSize();
		// The loop handles whole blocks only, so the clear text is padded first; unpadData in
		// decode removes the padding again.
		abytClear = CryptoHelpers.padData(abytClear, intBlockLen);
		byte abytClearIn[] = abytClear;
		byte abytClearRnd[] = new byte[intBlockLen];

		// Output is one random block followed by the encrypted clear text. For example, block size
		// 8 and 16 padded bytes give 24 bytes.
		byte abytCipher[] = new byte[intBlockLen + abytClearIn.length];
		int intBlockStartIn;
		int i;

		// Each call fills the first block with fresh random bytes, which is why equal clear texts
		// give different results.
		CryptoRandomPRNG.nextBytes(abytCipher, 0, intBlockLen);

		for (intBlockStartIn = 0; (intBlockStartIn + intBlockLen) <= abytClearIn.length; intBlockStartIn += intBlockLen)
		{
			// abytCipher at intBlockStartIn is the block written just before; for the first block
			// that is the random block.
			for (i = 0; i < intBlockLen; i++)
				abytClearRnd[i] = (byte) (abytClearIn[intBlockStartIn + i] ^ abytCipher[intBlockStartIn
						+ i]);

			// Written one block ahead of the input offset, right behind the block it was chained
			// to.
			CurrentCipher.encryptBlock(abytClearRnd, 0, abytCipher,
					intBlockStartIn + intBlockLen);
		}

		return abytCipher;
	}

	/**
	 * <p>
	 * Dekryptiert Ciphertext mit dem gespeicherten Cipher im CBC-Modus.
	 * 
	 * @param abytCipher
	 *            Ciphertext
	 * @param oKey
	 *            Schlüssel (z.B. Blowfish oder DES).
	 * @return Klartext
	 * @throws HitCryptoException
	 *             wenn Java Base Library, SecurityProvider oder KeySpecs[sic]
	 *             etwas verhindern
	 * @see #encode(byte[], HitSymKey)
	 * @see HitCryptoException
	 */
	@Override
	public byte[] decode(byte[] abytCipher, HitSymKey oKey)
			throws HitCryptoException
	{
		prepareCipher(oKey);

		int intBlockLen = CurrentCipher.currentBlockSize();
		// The leading random block carries no clear text, so 24 cipher bytes with block size 8
		// give 16. The input must hold at least one block.
		byte abytClearOut[] = new byte[abytCipher.length - intBlockLen];

		int intBlockStartIn;
		int intBlockStartOut;
		int i;

		// Starts after the random block; bytes past the last whole block are ignored.
		for (intBlockStartIn = intBlockLen, intBlockStartOut = 0; (intBlockStartIn + intBlockLen) <= abytCipher.length; intBlockStartIn += intBlockLen, intBlockStartOut += intBlockLen)
		{
			CurrentCipher.decryptBlock(abytCipher, intBlockStartIn, abytClearOut,
					intBlockStartOut);

			// Input and output offsets differ by one block, so this XORs with the preceding cipher
			// block, matching the chaining in encode.
			for (i = 0; i < intBlockLen; i++)
				abytClearOut[intBlockStartOut + i] ^= abytCipher[intBlockStartOut
						+ i];
		}

		abytClearOut = CryptoHelpers.unpadData(abytClearOut, intBlockLen);

		return abytClearOut;
	}

	/**
	 * <p>
	 * Selbstüberprüfung der Klasse.
	 * 
	 * @param args
	 *            wird nicht ausgewertet.
	 */
	public static void main(String args[])
	{
		CryptoCipher oCipher = setupCipherForSelftest();
		CryptoCipherCBC oMode = new CryptoCipherCBC(oCipher);

		oMode.selftest();
	}
}
