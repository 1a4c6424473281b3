package de.syverex.hitupros.crypto;

/**
 * Zusammenfassungen und Pruefsummen einzelner, oder mehrerer und dann je in
 * der Reihenfolge einzubeziehender, Daten.
 */
public abstract class HitDigest {
	/**
	 * Einen Bereich von Datenbytes zur Verarbeitung geben.
	 * 
	 * @param abyteData Datenbytes
	 * @param intOffset Beginn im Array
	 * @param intLength Anzahl der Bytes
	 */
	protected abstract void update(final byte[] abyteData, final int intOffset,
			final int intLength);
	
	/**
	 * Die Zusammenfassung an sich: Die Daten, die bis zum Aufruf dieser
	 * Methode hinzugefuegt wurden, werden zusammengefasst.
	 * 
	 * @return Zusammenfassung der zugefuegten Daten.
	 */
	protected abstract byte[] digest();

	/**
	 * Verwerfen der aktuellen Resultate und Vorbereiten zur neuen Verwendung.
	 */
	protected abstract void reset();
}
