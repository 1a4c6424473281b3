package de.syverex.hitupros.crypto;

import de.syverex.hitupros.crypto.gnu.asym.CryptoKeygenRSA;

import java.math.BigInteger;

/**
 * Abstrakte Basisklasse der Schluesselpaarerzeugung.
 */
public abstract class HitKeygen {
	/**
	 * Wie viele Bits hat der Modulus eines von uns erzeugten Schlüsselpaares
	 * in der Voreinstellung
	 */
	public static final int DEFAULT_MODULUS_LENGTH = 1024;

	/**
	 * Oeffentlicher Exponent in der Voreinstellung: 65537.
	 */
	public static final BigInteger DEFAULT_PUBLIC_EXPONENT =
		BigInteger.valueOf(65537L);

	/**
	 * Voreingestellte Gewissheit (certainty) der Primzahltests.
	 */
	public static final int DEFAULT_CERTAINTY = 80;

	/** Konstante 0 */
	public static final BigInteger ZERO = BigInteger.valueOf(0L);

	/** Konstante 1 */
	public static final BigInteger ONE = BigInteger.valueOf(1L);

	/** Konstante 2 */
	public static final BigInteger TWO = BigInteger.valueOf(2L);

	/**
	 * Oeffentlicher Exponent, voreingestellt DEFAULT_PUBLIC_EXPONENT.
	 */
	protected BigInteger e = DEFAULT_PUBLIC_EXPONENT;
	/** Modulus-Bitlaenge, Default = 1024 */
	protected int L = DEFAULT_MODULUS_LENGTH;

	/**
	 * Liefert die Standardinstanz.
	 * 
	 * @return Verwendung der Standardinstanz.
	 */
	public static HitKeygen getInstance() {
		// The default instance is the GNU one, and every call returns a new generator.
		return getGnuInstance();
	}

	/**
	 * Liefert eine Instanz auf Basis von GNU-Crypto.
	 * 
	 * @return Neue Instanz von CryptoKeygenRSA.
	 */
	public static HitKeygen getGnuInstance() {
		return new CryptoKeygenRSA();
	}

	private int intThisInstanceID;

	protected HitKeygen(final int intThisInstanceID) {
		this.intThisInstanceID = intThisInstanceID;
	}

	/**
	 * Erzeugt ein neues Schluesselpaar.
	 * 
	 * @return Das erzeugte Schluesselpaar
	 */
	public abstract HitKeyPair generate();

	/**
	 * Setzt die Bitlaenge des Modulus.
	 * 
	 * @param L Anzahl der Modulusbits, mindestens DEFAULT_MODULUS_LENGTH
	 */
	public void setKeyLength(final int L) {
		// Only a lower bound is enforced: 1024 is accepted, 512 throws, and no upper limit exists.
		if (L < DEFAULT_MODULUS_LENGTH)
			throw new IllegalArgumentException("Key length is too small");
		this.L = L;
	}

	public boolean isGnuInstance() {
		// The identifier 1 marks the GNU instance, 2 the other one; any other value makes both
		// checks false.
		return (this.intThisInstanceID == 1);
	}

	public boolean isBCastleInstance() {
		return (this.intThisInstanceID == 2);
	}
}
