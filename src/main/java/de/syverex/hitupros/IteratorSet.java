package de.syverex.hitupros;

/**
 * Zustand einer offenen Schleife ueber einen InputIterator.
 */
public class IteratorSet {
	/** der Iterator der Schleife */
	public InputIterator objThisIterator = null;
	/** die Spalten der aktuellen Zeile */
	public String[] astrThisIteratorCols = null;
	/** Nummer der aktuellen Zeile (ab 1) */
	public int intThisIteratorRows = 0;
	/** Satz, bei dem die Schleife beginnt */
	public int intThisIteratorStart = 0;
}
