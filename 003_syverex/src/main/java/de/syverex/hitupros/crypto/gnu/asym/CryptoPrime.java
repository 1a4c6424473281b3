package de.syverex.hitupros.crypto.gnu.asym;

import java.math.BigInteger;

/**
 * Primality test for the RSA key generation ({@link CryptoKeygenRSA}).
 */
public class CryptoPrime {

	/** Error probability at most 2^-100. */
	private static final int CERTAINTY = 100;

	private CryptoPrime() {
	}

	public static boolean isProbablePrime(BigInteger w) {
		return w.isProbablePrime(CERTAINTY);
	}
}
