package de.syverex.hitupros.crypto.gnu.rnd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Pseudo-random generator over a message digest (SHA-1): each block of output is the digest of
 * the seed and the previous block. Without a seed the output is the same on every run.
 */
public class CryptoRandomMDGenerator {

	/** Attribute: the seed (byte[]). */
	public static final String SEED = "gnu.crypto.prng.md.seed";

	private final MessageDigest objThisDigest;

	private byte[] abytThisSeed = new byte[0];

	private byte[] abytThisBlock = new byte[0];

	private int intThisPos = 0;

	public CryptoRandomMDGenerator() {
		try {
			objThisDigest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * (Re-)start the generator.
	 * @param attributes optional {@link #SEED}.
	 */
	public synchronized void init(Map attributes) {
		byte[] seed = (byte[]) attributes.get(SEED);
		// The seed is copied, so later changes to the caller's array do not alter the output.
		abytThisSeed = (seed == null ? new byte[0] : seed.clone());
		// An empty block forces the next nextBytes call to compute the first block afresh.
		abytThisBlock = new byte[0];
		intThisPos = 0;
	}

	public synchronized void nextBytes(byte[] out, int offset, int length) throws CryptoRandomLimitReachedException {
		for (int i = 0; i < length; i++) {
			// Blocks are 20 bytes: block 1 = SHA-1(seed), and block k+1 = SHA-1(seed || block k).
			// digest() resets the digest for the next round.
			if (intThisPos == abytThisBlock.length) {
				objThisDigest.update(abytThisSeed);
				objThisDigest.update(abytThisBlock);
				abytThisBlock = objThisDigest.digest();
				intThisPos = 0;
			}
			out[offset + i] = abytThisBlock[intThisPos++];
		}
	}
}
