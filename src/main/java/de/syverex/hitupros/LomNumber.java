package de.syverex.hitupros;

import java.math.BigInteger;

/**
 * Numerische Darstellung eines LOM.
 */
public class LomNumber {

	/**
	 * Interne Laendercodes mit abweichender Laenge
	 */
	public static final int COUNTRY_INTERNAL_IT = 91;
	/**
	 * Codes starting with '9' may have 2 or 3 prefix digits; getCountry relies on these to split
	 * the 15-digit form.
	 */
	public static final int COUNTRY_INTERNAL_UK = 92;
	public static final int COUNTRY_INTERNAL_IE = 930;

	public static final int COUNTRY_INTERNAL_SIZE_USUAL = 3;
	public static final int COUNTRY_INTERNAL_SIZE_IT = 2;
	public static final int COUNTRY_INTERNAL_UK_SIZE = 2;
	public static final int COUNTRY_INTERNAL_IE_SIZE = 3;

	/**
	 * Die Zahl 0.
	 */
	private static final BigInteger ZERO = new BigInteger("0");

	/**
	 * Hier liegt die Nummer oder Zahl.
	 */
	private BigInteger objThisNumericLom;
	private String strThisVersionString;

	/**
	 * Initialisiert eine Maschinennummer
	 */
	public LomNumber() {
		this("0");
	}

	/**
	 * Initialisiert eine Maschinennummer, wie es sie bei HIT geben wuerde.
	 * 
	 * @param strThisDecodedLom
	 *            Maschinenzahl, die auf ein BigInteger geformt werden soll.
	 */
	public LomNumber(String strThisDecodedLom) {
		this(new BigInteger(strThisDecodedLom));
	}

	/**
	 * Initialisiert eine Maschinennummer, wie es sie bei HIT geben wuerde.
	 * 
	 * @param objThisDecodedLom
	 *            Maschinenzahl, die gesetzt werden soll.
	 */
	public LomNumber(BigInteger objThisDecodedLom) {
		// Adding ZERO produces the stored value through a BigInteger add; set() by contrast stores
		// the given reference.
		this.objThisNumericLom = objThisDecodedLom.add(ZERO);
		strThisVersionString = null;

	}

	/**
	 * Setzt den Wert auf '0'
	 */
	public void setZero() {
		this.set(new BigInteger("0"));
	}

	/**
	 * Setzt die Nummer auf einen bestimmten wert
	 * 
	 * @param objThisDecodedLom
	 *            Neuer Wert
	 */
	public void set(BigInteger objThisDecodedLom) {
		this.objThisNumericLom = objThisDecodedLom;
	}

	/**
	 * Bekommt den Wert
	 * 
	 * @return Wert
	 */
	public BigInteger get() {
		return objThisNumericLom;
	}

	/**
	 * Addiert einen wert auf die Nummer.
	 * 
	 * @param objThisDecodedLom
	 */
	public void add(BigInteger objThisDecodedLom) {
		this.objThisNumericLom = this.objThisNumericLom.add(objThisDecodedLom);
	}

	/**
	 * Subtrahiert einen Wert von der Nummer.
	 * 
	 * @param objThisDecodedLom
	 */
	public void subtract(BigInteger objThisDecodedLom) {
		this.objThisNumericLom = this.objThisNumericLom.subtract(objThisDecodedLom);
	}

	/**
	 * Stellt eine Zahl als String dar.
	 * 
	 * @return Die numerischen Ziffern. Keine fuehrenden Nullen etc.
	 */
	@Override
	public final String toString() {
		return objThisNumericLom.toString();
	} // 'toString'

	/**
	 * Vergleicht zwei Maschinenzahlen
	 * 
	 * @param objThisCompare
	 *            Vergleichswert
	 * @return true, wenn gleiche Nummern vorliegen
	 */
	public boolean isEqual(LomNumber objThisCompare) {
		return this.objThisNumericLom.compareTo(objThisCompare.get()) == 0;
	}

	/**
	 * Liefert den Laendercode.
	 * 
	 * @return Der Laendercode vom Anfang der 15stelligen Darstellung.
	 */
	public int getCountry() {
		int intThisCodeLength = 3;
		String strThisLom = getLom();

		// Every other number takes the first three of its 15 padded digits as country, e.g.
		// "040000123456789" gives 40.
		if (strThisLom.charAt(0) == '9') {
			if (strThisLom.startsWith("" + COUNTRY_INTERNAL_IT)) {
				intThisCodeLength = COUNTRY_INTERNAL_SIZE_IT;
			} else if (strThisLom.startsWith("" + COUNTRY_INTERNAL_UK)) {
				intThisCodeLength = COUNTRY_INTERNAL_UK_SIZE;
			} else if (strThisLom.startsWith("" + COUNTRY_INTERNAL_IE)) {
				intThisCodeLength = COUNTRY_INTERNAL_IE_SIZE;
			}
		}

		return Integer.parseInt(strThisLom.substring(0, intThisCodeLength));
	} // Ende 'getCountry'

	/**
	 * Erzeugt die 15stellige numerische Darstellung eines LOM (also incl. fuehrender Nullen)
	 * 
	 * @return Die letzten 15 Stellen der mit Nullen aufgefuellten Zahl.
	 */
	public String getLom() {
		// 14 zeros pad any value of at least one digit to 15 or more; longer values keep only the
		// last 15 digits, so leading digits are cut off.
		String strThisLomTemp = "00000000000000" + objThisNumericLom.toString();
		int intLen = strThisLomTemp.length();
		return strThisLomTemp.substring(intLen - 15, intLen);
	} // Ende 'getLom'

	public final void setVersion(String strId) {
		strThisVersionString = strId;
	}

	public final String strGetVersion() {
		return strThisVersionString;
	}

}
