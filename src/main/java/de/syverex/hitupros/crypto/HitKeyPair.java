package de.syverex.hitupros.crypto;

/**
 * Asymmetrisches HIT-Schluesselpaar.
 */
public final class HitKeyPair {
	private HitAsymPubKey objPublicKey;
	private HitAsymPrivKey objPrivateKey;

	/**
	 * Erzeugen eines neuen Schluesselpaares.
	 * 
	 * @param objPublicKey Der oeffentliche Schluessel.
	 * @param objPrivateKey Der private Schluessel.
	 */
	public HitKeyPair(final HitAsymPubKey objPublicKey, final HitAsymPrivKey objPrivateKey) {
		this.objPublicKey = objPublicKey;
		this.objPrivateKey = objPrivateKey;
	}
	/**
	 * Liefert den oeffentlichen Schluessel des Paares
	 * 
	 * @return <code>null</code>, wenn er nicht gesetzt wurde
	 */
	public HitAsymPubKey getPublic() {
		return objPublicKey;
	}
	/**
	 * Liefert den privaten Schluessel des Paares
	 * 
	 * @return <code>null</code>, wenn er nicht gesetzt wurde
	 */
	public HitAsymPrivKey getPrivate() {
		return objPrivateKey;
	}
	
	/**
	 * Zum schnellen Ablesen der Schlüsselgrösse.
	 * 
	 * @return Modulus-Bitanzahl
	 */
	public int getKeySize() {
		// Both halves are needed to report a size; a pair built with a null key fails here, not in
		// the constructor.
		if (null == objPrivateKey || null == objPublicKey)
			throw new IllegalStateException("Incomplete key pair");
		// Private and public size must match, since a single modulus length is reported; a
		// mismatch means the pair does not belong together.
		if (objPrivateKey.getKeySize() != objPublicKey.getKeySize())
			throw new IllegalStateException("Non-matching key sizes: private key="
				+ objPrivateKey.getKeySize() + " <=> public key="
				+ objPublicKey.getKeySize() + " ?!");
		return objPublicKey.getKeySize();
	}
}
