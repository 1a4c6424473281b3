package de.syverex.hitupros.crypto.gnu.pad;

// --------------------------------------------------------------------

/** 
 * Padding scheme that fills up the last block with bytes complementing the
 * last bit of the data: 0xFF if that bit is 0, 0x00 otherwise.
 */
public class CryptoPadTBC
    extends CryptoPad
{
// Instance methods //////////////////////////////////////////////////////////

	/** @see CryptoPad#setup() */
    @Override
	public void setup()
	{
		// Upper bound of 1024 matches the largest block size the self-test buffer can hold; 0 is
		// rejected before it reaches the modulo in pad.
		if ((blockSize < 1) || (blockSize > 1024))
		{
			throw new IllegalArgumentException("Blocksize 1 <= " + blockSize + " <= " + 1024);
		}
	}

	@Override
	public byte[] pad(final byte[] in, final int offset, final int length)
	{
		//stelle sicher, dass nur soviele Bytes gepaddet werden, dass der ldg. Block aufgefuellt wird
		int padSize = (length % blockSize == 0) ? blockSize : blockSize - (length % blockSize);

		final byte[] pad = new byte[padSize];

		// what's the last bit?
		int padding = (in[offset + length - 1] & 1);

		int posPad = 0;

		// last bit 0 means "FFFF ...", last bit 1 leaves "0000 ..."
		if (padding == 0)
		{
			// Pad byte is 0xFF after an even last byte; after an odd one the array stays at its
			// 0x00 default, so the pad always differs in its lowest bit from the data's last bit.
			while (posPad < padSize)
			{
				// set all to 255
				pad[posPad++] = (byte)255;
			}
		}

		return pad;
	}

	@Override
	public int unpad(
			final byte[] in,
			final int offset,
			final int length) throws WrongPaddingException
	{
		// indices, counter
		int idx = offset + length - 1;
		// The last byte is taken as the pad value; comparison is on unsigned values.
		int readBackByte = in[idx] & 0xff;
		int padCnt = 0;

		// Walks back through every byte equal to the pad value with no lower bound, so a buffer
		// made only of that value runs past offset into earlier bytes or below index 0 and throws
		// ArrayIndexOutOfBoundsException.
		while (readBackByte == (in[idx] & 0xff))
		{
			idx--;
			padCnt++;
		}

		// hier kommt dann die Frage der Padding-Zeichen
		// Abfrage für "Chaos"
		if (padCnt > length)
		{
			// Reached when the run extends past offset; unchecked, since WrongPaddingException is
			// a RuntimeException.
			throw new WrongPaddingException();
		}

		return padCnt;
	}
}
