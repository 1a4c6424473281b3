package de.syverex.hitupros;

import java.util.Random;

/**
 * Zufallszahlen aus einem Bereich; alle Bereiche schliessen Minimum und Maximum ein.
 */
public class HitRandom {

	private final Random objThisRandom;
	private final int intThisMin;
	private final int intThisMax;

	/** Reproduzierbare Folge zum Startwert. */
	public HitRandom(long lngSeed, int intMin, int intMax) {
		objThisRandom = new Random(lngSeed);
		intThisMin = intMin;
		intThisMax = intMax;
	}

	public HitRandom(int intMin, int intMax) {
		objThisRandom = new Random();
		intThisMin = intMin;
		intThisMax = intMax;
	}

	/** @return Zahl aus [Min, Max] des Objekts */
	public int intNext() {
		return intNext(intThisMin, intThisMax);
	}

	/** @return Zahl aus [Min, Max] des Objekts */
	public int intNextI() {
		return intNextI(intThisMin, intThisMax);
	}

	/** @return Zahl aus [intMin, intMax], ueber eine Gleitkomma-Zufallszahl */
	public int intNext(int intMin, int intMax) {
		// For 1 to 6, nextDouble() stays below 1, so the product stays below 6 and truncates to 0
		// to 5 before 1 is added.
		return intMin + (int) (objThisRandom.nextDouble() * (intMax - intMin + 1));
	}

	/** @return Zahl aus [intMin, intMax], ueber eine ganzzahlige Zufallszahl */
	public int intNextI(int intMin, int intMax) {
		// nextInt throws IllegalArgumentException when intMax is below intMin.
		return intMin + objThisRandom.nextInt(intMax - intMin + 1);
	}
}
