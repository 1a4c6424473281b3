package de.syverex.hitupros;

import java.sql.Date;

/**
 * Klasse fuer die LOM in Österreich, mit einem Pruefziffer-System.
 */
public final class Lom_AT extends LomEU {

	/**
	 * Constructor
	 */
	public Lom_AT() {
		setCountryParameters("AT", 40);
	} // Ende 'Konstruktor'

	/*****************************************************************************
	 * Ist in EU !
	 */
	@Override
	public int isCountryEU(Date objThisDate) {
		return IST_EU;
	}

	/*****************************************************************************
	 * Verschluesseln der restlichen (relevanten) Ziffern der LOM-Nummer
	 */
	@Override
	protected int encodeLomDigits(String strInDigits, LomNumber objResult, Date objDatum) {

		try {
			Long.parseLong(strInDigits);
		} catch (NumberFormatException gibsnet) {
			return -9;
		}

		/********************************************************************************
		 * Erst mal Zahlenlaenge pruefen
		 ********************************************************************************/
		int valErrorTmp = pruefeLomLaenge(strInDigits, 9, 13);
		if (valErrorTmp != 0) {
			return valErrorTmp;
		}

		// 13stellige Nummern: entweder wiederholen die Stellen 10-13 die Stellen 3-6,
		// oder sie beginnen mit vier Nullen.
		if (strInDigits.length() == 13) {
			String strInDigits2 = strInDigits;

			// Example: "1234567893456" repeats "3456" at positions 10-13, so the first 9 digits
			// are kept.
			if (strInDigits2.substring(2, 6).equals(strInDigits2.substring(9, 13)) == true) {
				strInDigits = strInDigits2.substring(0, 9);
			} else if ("0000".equals(strInDigits2.substring(0, 4))) {
				strInDigits = strInDigits2.substring(4, 13);
			} else {
				return -10;
			}
		}

		// Keeps the last 9 digits, which drops the leading zeros of a 12-digit padded input.
		strInDigits = strInDigits.substring(strInDigits.length() - 9, strInDigits.length());

		// Pruefzeichen berechnen
		int valPruefZiffer = calcCheckdigitFor(strInDigits);
		if (valPruefZiffer < 0) {
			// Fehler. Negativer Rueckgabewert in 'calcCheckdigitFor'
			return valPruefZiffer;
		}

		// Pruefzeichen (7. Ziffer) vergleichen
		if (Integer.parseInt(strInDigits.substring(6, 7)) != valPruefZiffer) {
			return -6;
		}

		// LOM erzeugen
		if (!objBaueLom(objResult, strInDigits, getCountryCode())) {
			return -7;
		}

		return valErrorTmp;

	} // Ende 'encodeLomDigits'

	/*****************************************************************************
	 * Erzeugt die Textform "AT xx xxxx xxx".
	 */
	@Override
	protected String decodeLomDigits(LomNumber objResult) {
		String strLocalDecodedLom;
		String strThisLongLom = sstrToString(objResult);

		strLocalDecodedLom = strThisLongLom.substring(3); // ohne Laendercode

		// Positions refer to the 12 digits after the country code; the first 3 are the zero
		// padding from the 9-digit number.
		return getCountryId() + " " + strLocalDecodedLom.substring(3, 5) + " " + strLocalDecodedLom.substring(5, 9) + " "
			+ strLocalDecodedLom.substring(9, 12);

	} // Ende 'decodeLomDigits'

	/*****************************************************************************
	 * Hat Nummernkreis Pruefziffer ?
	 */
	@Override
	public boolean hasCheckdigit() {
		return true;
	} // Ende 'hasCheckdigit'

	/*****************************************************************************
	 * Bekommt Zahlencode eines LOM geliefert und errechnet die Pruefziffer
	 */
	private int calcCheckdigitFor(String strLom) {
		int valErgANS, intPruefZi;

		if (strLom.length() != 9) {
			return -4;
		}

		try {

			valErgANS = 0;

			// Weights alternate 2,1 over digits 1-6 and 8-9; sum mod 9, with 0 mapped to 9. E.g.
			// 123456?78: 2+2+6+4+10+6+14+8=52, 52 mod 9 = 7.
			valErgANS = valErgANS + 2 * Integer.parseInt(strLom.substring(0, 1));

			valErgANS = valErgANS + Integer.parseInt(strLom.substring(1, 2));

			valErgANS = valErgANS + 2 * Integer.parseInt(strLom.substring(2, 3));

			valErgANS = valErgANS + Integer.parseInt(strLom.substring(3, 4));

			valErgANS = valErgANS + 2 * Integer.parseInt(strLom.substring(4, 5));

			valErgANS = valErgANS + Integer.parseInt(strLom.substring(5, 6));

			valErgANS = valErgANS + 2 * Integer.parseInt(strLom.substring(7, 8));

			valErgANS = valErgANS + Integer.parseInt(strLom.substring(8, 9));

			intPruefZi = valErgANS % 9;
			if (intPruefZi == 0) {
				intPruefZi = 9;
			}

			return intPruefZi;

		} catch (NumberFormatException e) {
			// Keine Ziffer in der Nummer
			return -7;
		}

	} // Ende 'calcCheckdigitFor'

} // Ende 'Klasse'
