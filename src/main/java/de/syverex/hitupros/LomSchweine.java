package de.syverex.hitupros;

/**
 * LOM - Vorpruefung fuer Schweine.
 */

public class LomSchweine {

	/** <code>true</code>, wenn das beim Konstruktor angelieferte LOM ein gueltiges Betriebslom ist. */
	protected boolean boolThisIstGueltig;

	/** Die Eingangsvariable, der Input dieses Objektes. */
	protected String strThisLomInput;

	/** Nur ["A-Z","0-9"], teilweise automatisch ergaenzt. */
	protected String strThisLomNormalized;

	/** optisch gefuelltes LOM. Wird nur erzeugt, wenn der String vermutlich ein LOM beinhaltet. */
	protected String strThisLomDenormalized;

	/**
	 * Wenn true, wird beim Betriebs-LOM kein DE vorangestellt.
	 */
	protected boolean boolThisForceDE = false;

	/**
	 * Konstruktor fuer Analyse LOM - Daten
	 * 
	 * @param strLom
	 *            Zu analysieren.
	 */
	protected LomSchweine(String strLom) {
		boolThisIstGueltig = false;

		strThisLomInput = strLom;

		pruefeLom(strLom);
	}

	/**
	 * Prueft eine Eingabe als Betriebslom.
	 * 
	 * @return Das Pruefobjekt.
	 */
	public static LomSchweine fuerBetrieb(String strInput) {
		return new LomSchweine(strInput);
	}

	/**
	 * Ist es wirklich ein Betriebslom ?
	 * 
	 * @return <code>true</code>, wenn das uebergebene LOM ein Betriebslom ist, sonst <code>false</code>.
	 */
	public boolean istBetriebsLom() {
		return boolThisIstGueltig;
	}

	/**
	 * Vormaliger String.
	 * 
	 * Der Wert wird auch dann geliefert, wenn es so aussah als waere es
	 * kein LOM gewesen.
	 * 
	 * @return Die Eingangsvariable, der Input dieses Objektes.
	 */
	public String getInput() {
		return strThisLomInput;
	}

	/**
	 * @return Auf [ "A-Z","0-9" ] normalisiertes LOM == das bitte in der DB speichern.
	 */
	public String getNormalizedBetrieb() {
		return strThisLomNormalized; // Bei ungueltigen LOM ist hier dann halt ein null.
	}

	/**
	 * Fassung zum lesen.
	 * 
	 * @return Lesbare LOM-Fassung. Bei ungueltigen LOM <code>null</code>.
	 */
	public String getDenormalizedBetrieb() {
		return strThisLomDenormalized;
	}

	/******************************************************************
	 * Interne Methoden.
	 ******************************************************************/

	/**
	 * Prueft das LOM und setzt bei Erfolg die Felder.
	 *
	 * @param strLom
	 *            Testkandidat.
	 */
	protected void pruefeLom(String strLom) {
		String strLomNormalizedNew;

		strLomNormalizedNew = normalizeBetrieb(strLom);
		if (strLomNormalizedNew == null) {
			return;
		}

		if (isValidBetriebsLom(strLomNormalizedNew)) {
			strThisLomNormalized = strLomNormalizedNew;
			// Same layout as for sheep: "DE", 1-3 letters, 7 digits with a space between the
			// parts.
			strThisLomDenormalized = strLomNormalizedNew.substring(0, 2) + " "
				+ strLomNormalizedNew.substring(2, strLomNormalizedNew.length() - 7) + " "
				+ strLomNormalizedNew.substring(strLomNormalizedNew.length() - 7);
			boolThisIstGueltig = true;
		}
	}

	protected boolean isValidBetriebsLom(String strLom) {
		if (strLom == null) {
			return false;
		}
		try {
			if (!strLom.startsWith("DE")) {
				throw new Exception();
			}

			// Short input throws inside the try and ends as false, not as an exception to the
			// caller.
			Long.parseLong(strLom.substring(strLom.length() - 7));
			String strLandTmp = strLom.substring(2, strLom.length() - 7).toUpperCase();
			if (strLandTmp.length() < 1 || strLandTmp.length() > 3) {
				throw new Exception();
			}
			for (int i = 0; i < strLandTmp.length(); i++) {
				char cC = strLandTmp.charAt(i);
				if ((cC < 'A' || cC > 'Z') && (cC != 'Ä' && cC != 'Ö' && cC != 'Ü')) {
					throw new Exception();
				}
			}
			return true;
		} catch (Exception gibsnet) {
			return false;
		}
	}

	/**
	 * Characters removed before validation; other separators are kept and make the LOM invalid.
	 */
	private static final char acharIgnored[] = {' ', '\r', '\n', '\t', '-', '_'};

	protected String normalizeBetrieb(String strTmp) {
		if (strTmp == null) {
			return null;
		}

		int i;
		StringBuffer sb = new StringBuffer();
		char cC;

		loop1: for (i = 0; i < strTmp.length(); i++) {
			cC = strTmp.charAt(i);
			for (int ii = 0; ii < acharIgnored.length; ii++) {
				if (cC == acharIgnored[ii]) {
					continue loop1; // nicht anhaengen !
				}
			}
			sb.append(cC);
		}

		// Tested on the cleaned, upper-cased input, so any leading "DE" avoids the
		// prefix.
		if (!boolThisForceDE && !sb.toString().toUpperCase().startsWith("DE")) {
			sb.insert(0, "DE");
		}

		return sb.toString().toUpperCase();
	}

}
