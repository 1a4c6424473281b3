package de.syverex.hitupros.crypto.gnu.pad;

// --------------------------------------------------------------------

/**
 * Base class for padding schemes of block ciphers.
 */
public abstract class CryptoPad
{
// Constants and variables
	// -------------------------------------------------------------------------

	/** The block size in bytes, or -1 if not initialised. */
	protected int blockSize = -1;

// Constructor ///////////////////////////////////////////////////////////////

	protected CryptoPad ()
	{
		// empty
	}

// Class methods /////////////////////////////////////////////////////////////

	/**
	 * Creates a @link{CryptoPad} instance according to the current parameters.
	 */
	private static CryptoPad createPadInstance()
	{
		// Every caller gets a new trailing-bit-complement pad; a pad instance can be initialised
		// only once, so none is shared or reused.
		return new CryptoPadTBC();
	}

	/**
	 * Pads data.
	 * 
	 * @param	data the data to be padded.
	 * @param blockSize the size of the used blocks (in bytes).
	 * @return the padded data.
	 */
	public static byte[] padData(
			final byte[] data, 
			final int blockSize)
	{
		// Zuerst Pad-Bytes bestimmen
		CryptoPad pad = createPadInstance();
		// init also runs setup, so a block size outside 1..1024 throws IllegalArgumentException
		// here.
		pad.init(blockSize);
		// Pad bytes depend on the last data byte, so data must not be empty; padding always adds
		// 1..blockSize bytes, e.g. 13 bytes at block size 8 get 3, and 16 bytes get a full block
		// of 8.
		byte[] padbytes = pad.pad(data, 0, data.length);

		// Rohdaten initialisieren
		byte[] clData = new byte[data.length + padbytes.length];

		System.arraycopy(data, 0, clData, 0, data.length);
		System.arraycopy(padbytes, 0, clData, data.length, padbytes.length);

		// The result length is always a positive multiple of blockSize.
		return clData;
	}

	/**
	 * Removes the padding from data.
	 * 
	 * @param data the padded data.
	 * @param blockSize the size of the used blocks (in bytes).
	 * @return the unpadded data.
	 */
	public static byte[] unpadData(
			final byte[] data, 
			final int blockSize)
	{
		CryptoPad pad = createPadInstance();
		pad.init(blockSize);
		// padlen counts the run of equal trailing bytes, which may reach into the data when its
		// last bytes equal the pad value.
		int padlen = pad.unpad(data, 0, data.length);

		// Throws NegativeArraySizeException if padlen exceeds the data length.
		byte[] rawData = new byte[data.length - padlen];
		System.arraycopy(data, 0, rawData, 0, rawData.length);

		return rawData;
	}

// Instance methods //////////////////////////////////////////////////////////

	/**
	 * <p>Initialise the pad for use.</p>
	 *
	 * @param blockSize the size of the input block.
	 * @exception IllegalStateException if the pad scheme has already been initialized.
	 */
	public void init(final int blockSize) throws IllegalStateException
	{
		// -1 marks an uninitialised pad; a second init without reset throws instead of silently
		// changing the block size.
		if (this.blockSize != -1)
		{
			throw new IllegalStateException();
		}
		this.blockSize = blockSize;
		// The block size must be stored before setup, which validates it.
		setup();
	}

	/**
	 * Self-test. Pads and unpads data for all block sizes from 2 to 255 and
	 * checks that the padding works.
	 *
	 * @return <code>true</code> if all padding cycles succeeded.
	 */
	public boolean selfTest()
	{
		// All zero, so the pad run never merges with data bytes of another value only where the
		// last data byte differs from the pad byte.
		final byte[] tmp = new byte[1024];

		for (int testBlockSize = 2; testBlockSize < 256; testBlockSize++)
		{
			// Throws IllegalStateException if this pad was already initialised before the test.
			init(testBlockSize);
			// Keeps 5 + start + padX.length within the 1024-byte buffer: start stays below 1019 -
			// blockSize and the pad is at most blockSize bytes.
			for (int start = 0; start < 1019 - blockSize; start++)
			{
				final byte[] padX = pad(tmp, 5, start);
				// Data plus pad must fill whole blocks.
				if ((start + padX.length) % blockSize != 0)
				{
					new RuntimeException("padding").printStackTrace(System.err);
					return false;
				}

				// The pad is written behind the data so unpad sees data and pad together.
				System.arraycopy(padX, 0, tmp, 5 + start, padX.length);

				try
				{
					if (padX.length != unpad(tmp, 5, start + padX.length))
					{
						new RuntimeException("padding").printStackTrace(System.err);
						return false;
					}
				}
				catch (final WrongPaddingException x)
				{
					x.printStackTrace(System.err);
					return false;
				}
			}
			// Allows the next iteration to call init with a new block size.
			reset();
		}

		return true;
	}

	/**
	 * <p>Constructs any implementation-specific data structures.</p>
	 * 
	 * @exception IllegalArgumentException if the block size is invalid to the scheme implemented
	 * by this pad algorithm.
	 */
	public abstract void setup();

	/**
	 * Resets the pad to it's original state so it can be re-used.
	 */
	public void reset()
	{
		// Makes the next init call legal again.
		blockSize = -1;
	}

	/**
	 * Returns the pad bytes used to pad a non-multiple block-sized input data
	 * byte stream.
	 * 
	 * @param in				the buffer of byte data.
	 * @param offset		the offset within the buffer.
	 * @param length		the length of the data to be padded.
	 * @return the pad bytes.
	 */
	public abstract byte[] pad(
			final byte[] in,
			final int offset,
			final int length);

	/**
	 * Removes the pad from the in buffer starting at offset.
	 * 
	 * @param in				the buffer of byte data.
	 * @param offset		the offset within the buffer.
	 * @param length		the length of the padded data.
	 * @return the number of bytes unpadded.
	 * @exception WrongPaddingException thrown if the in byte-stream honours an illegal padding
	 * sequence.
	 */
	public abstract int unpad(
			final byte[] in,
			final int offset,
			final int length) throws WrongPaddingException;
}
