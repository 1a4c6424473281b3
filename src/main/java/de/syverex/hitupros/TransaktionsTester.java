package de.syverex.hitupros;

/**
 * Transaktions-Tester eines Befehls-Subcodes K oder L mit seiner Testbedingung.
 */
public class TransaktionsTester {

	private final boolean blnThisK;
	private final int intThisTestBedingung;

	/**
	 * Private, so instances come only from the factory; both values are stored unchecked, so -1
	 * passes through as given.
	 */
	private TransaktionsTester(boolean blnK, int intTestBedingung) {
		blnThisK = blnK;
		intThisTestBedingung = intTestBedingung;
	}

	/**
	 * @param blnK <code>true</code> fuer Subcode K, <code>false</code> fuer L
	 * @param intTestBedingung numerische Bedingung, -1 ohne Angabe
	 */
	public static TransaktionsTester sobjTransaktionsTesterFactory(boolean blnK, int intTestBedingung) {
		return new TransaktionsTester(blnK, intTestBedingung);
	}
}
