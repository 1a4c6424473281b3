package de.syverex.hitupros.crypto;

import java.io.File;
import java.io.IOException;

/**
 * Symmetrischer Sitzungsschluessel.
 */
public class HitSymKey extends HitCryptoKey {
	private byte[] abyteThisKey;

	/**
	 * Schluessel aus Bytes uebernehmen.
	 * 
	 * @param abyteTransported Schluesselbytes.
	 */
	public HitSymKey(final byte[] abyteTransported) {
		init(abyteTransported);
	}

	/**
	 * Schluessel aus einem Hexstring uebernehmen.
	 * 
	 * @param strHexKey Hexcodes dazu.
	 */
	public HitSymKey(final String strHexKey) {
		init(CryptoHelpers.hexDecode(strHexKey));
	}

	private void init(final byte[] abyteKey) {
		if (abyteKey == null)
			throw new IllegalArgumentException("Null key");
		// The array is kept as passed, not copied, so later changes by the caller alter this key.
		abyteThisKey = abyteKey;
	}

	@Override
	public boolean equals(final Object objOther) {
		// Routes typed arguments to the byte-wise comparison; other objects fall back to reference
		// equality.
		if (objOther instanceof HitSymKey)
			return equals((HitSymKey) objOther);
		else
			return super.equals(objOther);
	}

	/**
	 * Vergleich der Schluesselbytes.
	 * 
	 * @param objOther Vergleichselement
	 * @return true, wenn gleich
	 */
	public boolean equals(final HitSymKey objOther) {
		if (null == objOther)
			return false;
		// Keys of different length are never equal, even if one is a prefix of the other.
		if (objOther.abyteThisKey.length != abyteThisKey.length)
			return false;
		for (int i = 0; i < abyteThisKey.length; i++)
			if (objOther.abyteThisKey[i] != abyteThisKey[i])
				return false;
		return true;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(abyteThisKey);
	}

	/**
	 * Debugausgabe des HIT Schluessels
	 * 
	 * @return Bitanzahl und Hexstring.
	 */
	@Override
	public String toString() {
		return getKeySize() + " bit:" + toHexstring();
	}

	/**
	 * Liefert die Schluesselbytes selbst, keine Kopie.
	 * 
	 * @return Schluesselbytes
	 */
	@Override
	public byte[] getEncoded() {
		// Returns the internal array, so writes by the caller change this key.
		return abyteThisKey;
	}

	/**
	 * Darstellung des Schluessels im Hexstringformat.
	 * 
	 * @return Schluessel als Hexstring
	 */
	public String toHexstring() {
		return CryptoHelpers.hexEncode(abyteThisKey);
	}

	/**
	 * Laenge dieses Schluessels in Bits
	 * 
	 * @return Anzahl der Bits
	 */
	@Override
	public int getKeySize() {
		// Size comes from the byte count, e.g. 16 bytes give 128 bits; an empty array gives 0.
		return 8 * abyteThisKey.length;
	}

	/**
	 * Liefert den Algorithmus dieses Schluessels.
	 * 
	 * @return <code>null</code> (nicht gefuehrt)
	 */
	@Override
	public String getAlgorithm() {
		return null;
	}

	/**
	 * Symmetrische Schluessel werden nicht in Dateien abgelegt.
	 * 
	 * @param objThisFilepath Dateiname des Schluessels.
	 * @throws UnsupportedOperationException Immer.
	 */
	@Override
	protected void readFrom(final File objThisFilepath) throws IOException {
		// Session keys may not be read from or written to files; both methods always throw.
		throw new UnsupportedOperationException(
				"Symmetric session keys shouldn't be stored in files");
	}

	/**
	 * Symmetrische Schluessel werden nicht in Dateien abgelegt.
	 * 
	 * @param objThisFilepath Dateiname des Schluessels.
	 * @throws UnsupportedOperationException Immer.
	 */
	@Override
	protected void writeTo(final File objThisFilepath) throws IOException {
		throw new UnsupportedOperationException(
				"Symmetric session keys won't be stored in files");
	}
}
