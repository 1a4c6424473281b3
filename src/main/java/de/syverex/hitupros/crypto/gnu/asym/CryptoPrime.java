package de.syverex.hitupros.crypto.gnu.asym;

import de.syverex.hitupros.crypto.HitKeygen;

import java.math.BigInteger;

/**
 * Primality test for the RSA key generation ({@link CryptoKeygenRSA}).
 */
public class CryptoPrime {

	private CryptoPrime() {
	}

	public static boolean isProbablePrime(BigInteger w) {
		// BigInteger guarantees a false-prime chance below 2^-certainty.
		return w.isProbablePrime(HitKeygen.DEFAULT_CERTAINTY);
	}
}
