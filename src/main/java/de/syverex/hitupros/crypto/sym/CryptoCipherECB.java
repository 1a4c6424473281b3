package de.syverex.hitupros.crypto.sym;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.gnu.sym.CryptoBlockMode;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipher;

/**
 * <p>
 * Kryptierung und Dekryptierung im ECB-Verfahren. </p> <ul> <li>Java Crypto
 * APIs Klasse Cipher: <CODE>getInstance("SYM/ECB/NoPadding")</CODE> </ul>
 * 
 */
public class CryptoCipherECB extends CryptoBlockMode
{
	/**
	 * <p>
	 * Speichert den zu verwendenden Cipher und erzeugt eine ECB-Instanz.
	 * 
	 * @param oCipher
	 *            Einfache Blockmode-Verschlüsselung, z.B. Blowfish oder DES.
	 */
	public CryptoCipherECB(CryptoCipher oCipher)
	{
		super(oCipher);
	}

	/**
	 * <p>
	 * Kryptiert Klartext mit dem gespeicherten Cipher im ECB-Modus.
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
		prepareCipher(oKey);

		int intBlockLen = CurrentCipher.currentBlockSize();
		// Only whole blocks are encrypted, so the clear text is padded to a multiple of the block
		// size first.
		abytClear = CryptoHelpers.padData(abytClear, intBlockLen);
		byte abytClearIn[] = abytClear;

		// There is no extra leading block: the output is exactly as long as the padded input.
		// Under one key, equal clear blocks give equal cipher blocks.
		byte abytCipher[] = new byte[abytClearIn.length];

		int iBlockStartIn;

		// Each block is encrypted on its own, at the same offset in input and output.
		for (iBlockStartIn = 0; (iBlockStartIn + intBlockLen) <= abytClearIn.length; iBlockStartIn += intBlockLen)
			CurrentCipher.encryptBlock(abytClearIn, iBlockStartIn, abytCipher,
					iBlockStartIn);

		return abytCipher;
	}

	/**
	 * <p>
	 * Dekryptiert Ciphertext mit dem gespeicherten Cipher im ECB-Modus.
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
		// Bytes past the last whole block are not decrypted and stay zero here.
		byte abytClearOut[] = new byte[abytCipher.length];

		int iBlockStartIn;

		for (iBlockStartIn = 0; (iBlockStartIn + intBlockLen) <= abytCipher.length; iBlockStartIn += intBlockLen)
			CurrentCipher.decryptBlock(abytCipher, iBlockStartIn, abytClearOut,
					iBlockStartIn);

		// Removes the padding added by encode.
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
		CryptoCipherECB oMode = new CryptoCipherECB(oCipher);

		oMode.selftest();
	}
}
