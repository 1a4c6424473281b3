package de.syverex.hitupros.crypto.gnu.sym;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;

// ----------------------------------------------------------------------------

/**
 * Base class for block cipher modes working on a {@link CryptoCipher}.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class CryptoBlockMode
{
// Variables
	// ----------------------------------------------------------------

	/** The encryption algorithm that we use. */
	protected CryptoCipher CurrentCipher;

// Constructors
	// ----------------------------------------------------------------

	/**
	 * Creates a block mode around the given cipher.
	 *
	 * @param cipher the cipher to be used.
	 */
	protected CryptoBlockMode(final CryptoCipher cipher)
	{
		// Every mode needs a cipher; a null is rejected here instead of at first use.
		if (cipher == null)
		{
			throw new IllegalArgumentException("Null cipher?");
		}

		CurrentCipher = cipher;
	}

// Instance methods
	// ---------------------------------------------------------------------------

	/**
	 * Encrypt data.
	 *
	 * @param src data to be encrypted
	 * @param key the key to be used as encryption key
	 * @return encrypted data
	 * @throws HitCryptoException 
	 */
	public abstract byte[] encode(final byte[] src, final HitSymKey key) throws HitCryptoException;

	/** Decode data.
	 *
	 * @param src data to be decrypted
	 * @param key the key to be used as decryption key
	 * @return decoded data
	 * @throws HitCryptoException 
	 */
	public abstract byte[] decode(final byte[] src, final HitSymKey key) throws HitCryptoException;

	/**
	 * Internal method to set the encryption key for the upcoming en/decryption
	 * operation.
	 *
	 * @param key the key to be used as encryption key
	 * @throws HitCryptoException 
	 */
	protected void prepareCipher(final HitSymKey key) throws HitCryptoException
	{
		if (key == null)
		{
			throw new HitCryptoException("No key provided");
		}

		try
		{
			// set encryption key
			CurrentCipher.initKey(key.getEncoded());
			CurrentCipher.initBlockSize(CurrentCipher.defaultBlockSize());
		}
		catch (final InvalidKeyException x)
		{
			throw new HitCryptoException(x);
		}
	}

// Convenience methods
	// -------------------------------------------------------------------------

	/**
	 * Encrypts a String and returns the encrypted bytes.
	 *
	 * @param data The data to be encrypted.
	 * @param utf8encoded Use UTF-8 encoding.
	 * @param key the key to be used as encryption key.
	 * @return The encrypted data. To decrypt this pass the result to
	 * {@link #decode(byte[], HitSymKey)}
	 * @throws HitCryptoException an Exception occurred during the encryption.
	 */
	private byte[] encode(final String data, final boolean utf8encoded, final HitSymKey key)
			throws HitCryptoException
	{
		if (data == null)
		{
			return null;
		}

		// A null string gives null instead of a ciphertext.
		return encode(str2bytes(data, utf8encoded), key);
	}

	/**
	 * Encrypt a String and render as Hex-String.
	 *
	 * @param data The data to be encrypted.
	 * @param utf8encoded Use UTF-8 encoding.
	 * @param key the key to be used as encryption key.
	 * @return The encrypted data. To decrypt this pass the result to
	 * {@link #decodeFromHex(String, boolean, HitSymKey)}
	 * @throws HitCryptoException an Exception occurred during the encryption.
	 */
	private String encodeToHex(final String data, final boolean utf8encoded, final HitSymKey key)
			throws HitCryptoException
	{
		if (data == null)
		{
			return null;
		}

		return CryptoHelpers.hexEncode(
				encode(
						data,
						utf8encoded,
						key));
	}

	/** Decrypts a Hex-encoded String to a String. */
	private String decodeFromHex(
			final String src, 
			final boolean utf8encoded, 
			final HitSymKey key)
			throws HitCryptoException
	{
		// The hex string is decoded as given; encodeToHex returns null for null input.
		final byte[] encryptedData = CryptoHelpers.hexDecode(src);

		return bytes2str(
				decode(encryptedData, key),
				utf8encoded);
	}

// Helper methods /////////////////////////////////////////////////////////////

// U Utilities
	// -----------------------------------------------------------------------------

	/**
	 * String in Bytes umwandeln.
	 *
	 * @param	theStringToConvert The String to convert to bytes.
	 * @param utf8encoded Use correct UTF-8 encoding.
	 * @return	The produced array of bytes in UTF-8 or the platform encoding.
	 */
	@SuppressWarnings("SameParameterValue")
	private byte[] str2bytes(final String theStringToConvert, final boolean utf8encoded) throws HitCryptoException
	{
		if (theStringToConvert == null)
		{
			return null;
		}

		final byte[] out;
		try
		{
			// Without utf8encoded the platform default charset is used, so encoded bytes can
			// differ between machines.
			out = (utf8encoded) ? theStringToConvert.getBytes("UTF-8") : theStringToConvert.getBytes();
		}
		catch (final UnsupportedEncodingException x)
		{
			throw new HitCryptoException(x);
		}
		return out;
	}

	/**
	 * Get a String out of an array of bytes.
	 *
	 * @param utf8encoded Use correct UTF-8 encoding.
	 * @param bytesToConvert The array of bytes to turn into unicode characters.
	 * @return	The produced String in java's UTF-16 internal string representation.
	 */
	@SuppressWarnings("SameParameterValue")
	private String bytes2str(final byte[] bytesToConvert, final boolean utf8encoded) throws HitCryptoException
	{
		if (bytesToConvert == null)
		{
			return null;
		}

		final String out;
		try
		{
			// Must use the same charset choice as str2bytes during encryption, or decoded text
			// differs.
			out = (utf8encoded) ? new String(bytesToConvert, "UTF-8") : (new String(bytesToConvert));
		}
		catch (final UnsupportedEncodingException x)
		{
			throw new HitCryptoException(x);
		}
		return out;
	}

// Self-test
	// --------------------------------------------------------------------

	/**
	 * Erzeugt eine Instanz des Kryptoalgorithmus (Nutzung in Extra-Methode
	 * wegen der notwendigen catches für all die Exceptions).
	 *
	 * @return Eine Instanz eines Verschlüsselungsalgorithmus oder <code>null</code>.
	 */
	public static CryptoCipher setupCipherForSelftest()
	{
		// Compares two fixed classes, so the result never changes between calls.
		if (!CryptoCipher.class.isAssignableFrom(CryptoCipherBlowfish.class))
		{
			throw new IllegalArgumentException("Wrong class - must be one of " + CryptoCipher.class.getName());
		}

		CryptoCipher tmp = null;

		try
		{
			final Constructor<CryptoCipherBlowfish> constructor;

			constructor = CryptoCipherBlowfish.class.getDeclaredConstructor();
			if (constructor == null)
			{
				throw new IllegalArgumentException(CryptoCipherBlowfish.class.getName() + " has no matching constructor");
			}

			// Uses the no-argument constructor of CryptoCipherBlowfish.
			tmp = (CryptoCipher)constructor.newInstance();
		}
		catch
				(final IllegalArgumentException x)
		{
			// Rethrown so it is not swallowed by the Throwable catch below.
			throw x;
		}
		catch (final InvocationTargetException ite)
		{
			throw new IllegalArgumentException("Invalid constructor", ite);
		}
		catch // hide everything else
				(final Throwable t)
		{
			// Any other failure, including Errors, yields null instead of an exception.
			tmp = null;
		}

		if (tmp != null)
		{
			tmp.initBlockSize(tmp.defaultBlockSize());
		}

		return tmp;
	}

	public void selftest()
	{
		System.err.println("SELFTEST FOR " + this.getClass().getName());
		System.err.println("========");

		try
		{
			// create symmetric algorithm
			final Constructor constructor = this.getClass().getDeclaredConstructor(CryptoCipher.class);
			// A fresh random 32-byte key on every run, so ciphertexts differ between runs.
			final HitSymKey symKey = new HitSymKey(CryptoRandomPRNG.getRandomArray(32));
			final String message = "Neque porro quisquam est, qui dolorem ipsum, quia dolor sit, amet, consectetur, adipisci velit ...";
			final String messageUnicode = "\u03ba\u1f79\u03c3\u03bc\u03b5";

			// test
			showSymAlgo(message, false, constructor, symKey);
			showSymAlgo(message, true, constructor, symKey);
			// The non-ASCII text is only checked with UTF-8, since the platform charset may not
			// represent it.
			showSymAlgo(messageUnicode, true, constructor, symKey);
		}
		catch (final Throwable t)
		{
			System.err.println(this.getClass().getName() + " SELFTEST failed with " + t);
		}
	}

	private void showSymAlgo(final String data, final boolean utf8encoded, final Constructor constructor, final HitSymKey symKey) throws Throwable
	{
		System.err.println(" SRC: " + data);

		// preparations to clone the current instance
		final CryptoBlockMode sym1 = (CryptoBlockMode)constructor.newInstance(CurrentCipher);
		System.err.println("SYM1: "
				+ ((sym1 == null) ? "<null>" : sym1.getClass().getName() + ", bs=" + CurrentCipher.defaultBlockSize()));
		final String enc = sym1.encodeToHex(data, utf8encoded, symKey); // encode
		System.err.println(" ENC: " + enc);

		final CryptoBlockMode sym2 = (CryptoBlockMode)constructor.newInstance(CurrentCipher);
		System.err.println("SYM2: "
				+ ((sym2 == null) ? "<null>" : sym2.getClass().getName() + ", bs=" + CurrentCipher.defaultBlockSize()));
		final String dec = sym2.decodeFromHex(enc, utf8encoded, symKey); // decode
		System.err.println(" DEC: " + dec);

		final String coding = (utf8encoded) ? "UTF-8" : "8bit";
		// Failure is thrown and reported by selftest, which stops the remaining cases.
		if (data.equals(dec))
		{
			System.err.println("-> " + coding + " ok");
		} 
    else
		{
			throw new IllegalStateException("FAILED encryption cycle for " + coding + "!");
		}
	}
}
