package de.syverex.hitupros.crypto.sym;

import de.syverex.hitupros.crypto.gnu.sym.CryptoCipher;

import java.security.InvalidKeyException;

/**
 * <p>
 * Dummy-Implementation ohne Verschlüsselung: die Daten werden unverändert
 * kopiert.
 * 
 */
public class CryptoCipherNull extends CryptoCipher
{
	/** Creates the cipher with default sizes 16/16. */
	public CryptoCipherNull()
	{
		// 16 is among the values that blockSizes() and keySizes() return.
		super(16, 16);
	}

	/** Class memorizes key sizes in bytes. */
	private transient int aintKeySizes[] = null;
	/** Class memorizes valid block sizes. */
	private transient int aintBlockSizes[] = null;

	/**
	 * <p>
	 * Returns valid block sizes to the parent class.
	 * 
	 * @return Valid block sizes
	 */
	@Override
	public int[] blockSizes()
	{
		// The array is built once, and callers get the cached array itself, so changing it changes
		// later results.
		if (this.aintBlockSizes == null)
		{
			this.aintBlockSizes = new int[4];
			this.aintBlockSizes[0] = 8;
			this.aintBlockSizes[1] = 16;
			this.aintBlockSizes[2] = 24;
			this.aintBlockSizes[3] = 32;
		}

		return this.aintBlockSizes;
	}

	/**
	 * <p>
	 * Returns valid key sizes in bytes to the parent class.
	 * 
	 * @return Valid key sizes in bytes
	 */
	@Override
	public int[] keySizes()
	{
		int intSize,
		intIndex;

		if (aintKeySizes == null)
		{
			// Eight slots hold 8, 16, ..., 64. The loop runs exactly eight times, so changing the
			// bound or the step needs a new array size.
			aintKeySizes = new int[8];

			intSize = 8;
			intIndex = 0;
			while (intSize <= 64)
			{
				aintKeySizes[intIndex] = intSize;
				intSize += 8;
				intIndex++;
			}
		}

		return aintKeySizes;
	}

	/**
	 * <p>
	 * Creates a Null key object for the list of valid keys of the parent
	 * class. No Exception happens...
	 * 
	 * @param abytKey
	 *            Not validated byte array.
	 * @param intRounds
	 *            Ignored.
	 * @return Fresh empty Java object.
	 * @throws InvalidKeyException
	 *             (not thrown!) if key material is corrupt or uses incompatible
	 *             algorithm.
	 */
	@Override
	protected Object makeKey(byte abytKey[], int intRounds)
			throws InvalidKeyException
	{
		// encrypt and decrypt ignore the key object, so any key bytes are accepted.
		return new Object();
	}

	/**
	 * <p>
	 * Copy input to output unchanged.
	 * 
	 * @param abytClear
	 *            One or more blocks of data.
	 * @param intStart
	 *            Input offset, &gt;= 0 MUST be a start of block.
	 * @param abytCipher
	 *            Results will be poored here.
	 * @param intDesto
	 *            Output offset, &gt;= 0 MUST be a start of block.
	 * @param oParms
	 *            A Java algorithm specific object for the keys (ignored).
	 * @param intRounds
	 *            Number of bytes copied.
	 */
	@Override
	public void encrypt(byte abytClear[], int intStart, byte abytCipher[],
			int intDesto, Object oParms, int intRounds)
	{
		// intRounds is used as the byte count. System.arraycopy throws IndexOutOfBoundsException
		// when an offset plus the count exceeds its array.
		System.arraycopy(abytClear, intStart, abytCipher, intDesto, intRounds);
	}

	/**
	 * <p>
	 * Like encrypt.
	 * 
	 * @param abytCipher
	 *            One or more blocks of data.
	 * @param intStart
	 *            Input offset to be decoded.
	 * @param abytClear
	 *            Results will be poored here.
	 * @param intDesto
	 *            Output offset.
	 * @param oParms
	 *            A Java algorithm specific object for the keys (ignored).
	 * @param intRounds
	 *            Number of bytes copied.
	 */
	@Override
	public void decrypt(byte abytCipher[], int intStart, byte abytClear[],
			int intDesto, Object oParms, int intRounds)
	{
		System.arraycopy(abytCipher, intStart, abytClear, intDesto, intRounds);
	}

	/**
	 * <p>
	 * Integrity check; the Null cipher has nothing to check.
	 * 
	 * @return true all time.
	 */
	@Override
	public boolean selfTest()
	{
		return true;
	}
}
