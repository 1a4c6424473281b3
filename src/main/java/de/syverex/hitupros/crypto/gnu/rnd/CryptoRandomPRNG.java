package de.syverex.hitupros.crypto.gnu.rnd;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.util.Hashtable;

// ----------------------------------------------------------------------------

/**
 * <p>A thin wrapper class for non-complex access to GNU Cryptography "MDGenerator".</p>
 */
public class CryptoRandomPRNG
{
// Constants and variables
	// -------------------------------------------------------------------------

	/**
	 * If set, the generator is initialised without a random seed.
	 */
	public static boolean Reproductible = false;

	/** The single generator instance. */
	private static final CryptoRandomMDGenerator singleton =
			new CryptoRandomMDGenerator();

	/** Initialise the generator on class load. */
	static
	{
		try
		{
			// Seeds the shared generator once when the class loads; any failure makes the class
			// unusable.
			initialiseGenerator();
		}
		catch (final Exception x)
		{
			throw new ExceptionInInitializerError(x);
		}
	}

// Constructor
	// ----------------------------------------------------------------

	/**
	 * Trivial constructor to enforce "static" behaviour.
	 */
	private CryptoRandomPRNG()
	{
		// empty
	}

// Class methods
	// --------------------------------------------------------------------------

	/**
	 * Fill an array of bytes with randomly generated data.
	 *
	 * @param buffer The array to be filled with randomly generated data.
	 */
	public static void nextBytes(
			final byte[] buffer)
	{
		// Throws NullPointerException for a null buffer.
		nextBytes(buffer, 0, buffer.length);
	}

	/**
	 * <p>Fill an array of bytes with randomly generated data given starting index
	 * and length.</p>
	 *
	 * @param buffer The array to be filled with randomly generated data.
	 * @param offset Index within <code>buffer</code> at which to begin filling.
	 * @param length How many bytes to place into buffer.
	 */
	public static void nextBytes(
			final byte[] buffer,
			final int offset,
			final int length)
	{
		try
		{
			singleton.nextBytes(buffer, offset, length);
		}
		catch (final CryptoRandomLimitReachedException x)
		{
			// On the limit the generator is re-seeded and the request retried once; a second
			// failure is reported as an Error.
			initialiseGenerator();
			try
			{
				singleton.nextBytes(buffer, offset, length);
			}
			catch (final Exception y)
			{
				throw new ExceptionInInitializerError(y);
			}
		}
	}

	/**
	 * <p>Initialise the generator.</p>
	 * <p>This method <b>MUST</b> be called before any calls to
	 * {@link CryptoRandomMDGenerator#nextBytes(byte[], int, int)} can be made.</p>
	 *
	 */
	private static void initialiseGenerator()
	{
		try
		{
			final Hashtable attributes = new Hashtable();

			// Reproductible must be set before the class loads to affect the first seeding;
			// without a seed attribute the generator starts from its default state, so output
			// repeats between runs.
			if (!Reproductible)
			{
				// generate seed to serve as the key
				final byte[] seed = CryptoHelpers.generateSeedBytes();
				attributes.put(
						"gnu.crypto.prng.md.seed", // key
						seed); // object
			}

			// Re-initialises the single shared instance, replacing its state for all callers.
			singleton.init(attributes);
		}
		catch (final Exception x)
		{
			throw new ExceptionInInitializerError(x);
		}
	}

	public static byte[] getRandomArray(final int arrLen)
	{
		// Accepts 1..4095 bytes only.
		if (arrLen <= 0 || arrLen >= 4096)
		{
			throw new IllegalArgumentException("Length out of range.");
		}

		final byte[] result = new byte[arrLen];
		nextBytes(result);

		return result;
	}

	/**
	 * Fill array completely with pseudo-random bytes.
	 *
	 * @param array the target of operation
	 */
	public static void randomizeArray(final byte[] array)
	{
		// A null array is ignored rather than failing.
		if (array == null)
		{
			return;
		}
		nextBytes(array);
	}
}
