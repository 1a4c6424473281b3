package de.syverex.hitupros;

/**
 * LOM - Vorpruefung fuer Schafe und Ziegen.
 */

public class LomSchafeZiegen {

	/** Das beim Konstruktor angelieferte LOM ist ungueltig. */
	protected static final int LOM_UNGUELTIG = 0;

	/** Das beim Konstruktor angelieferte LOM ist ein Betriebslom. */
	protected static final int LOM_BETRIEB = 1;

	/** Das beim Konstruktor angelieferte LOM ist ein Individuallom (Einzeltier). */
	protected static final int LOM_INDIVIDUELL = 2;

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
	 * Ergebnis der Pruefung: <code>LOM_UNGUELTIG</code>, <code>LOM_BETRIEB</code> oder <code>LOM_INDIVIDUELL</code>.
	 */
	protected int intThisStatus;

	/**
	 * Konstruktor fuer Analyse LOM - Daten
	 * 
	 * @param strLom
	 *            Zu analysieren.
	 * @param bool_LOM_INDIVIDUELL
	 *            <code>true</code>, wenn "strLom" ein Einzeltier-LOM ist, <code>false</code>, wenn es ein Betriebs-LOM
	 *            ist.
	 */
	protected LomSchafeZiegen(String strLom, boolean bool_LOM_INDIVIDUELL) {
		intThisStatus = LOM_UNGUELTIG;

		strThisLomInput = strLom;

		if (bool_LOM_INDIVIDUELL) {
			pruefeIndividualLom(strLom);
		} else {
			pruefeBetriebsLom(strLom);
		}
	}

	/**
	 * Prueft eine Eingabe als Betriebslom.
	 * 
	 * @return Das Pruefobjekt.
	 */
	public static LomSchafeZiegen fuerBetrieb(String strInput) {
		return new LomSchafeZiegen(strInput, false);
	}

	/**
	 * Prueft eine Eingabe als Einzeltier-LOM.
	 * 
	 * @return Das Pruefobjekt.
	 */
	public static LomSchafeZiegen fuerEinzeltier(String strInput) {
		return new LomSchafeZiegen(strInput, true);
	}

	/**
	 * Prueft eine Eingabe als Einzeltier-LOM im Format <code>intFormat</code> (LomAndere.FORMAT_xx); mit
	 * FORMAT_DRITTLAND gilt auch ein auslaendisches LOM.
	 * 
	 * @return Das Pruefobjekt.
	 */
	public static LomSchafeZiegen fuerEinzeltier(String strInput, int intFormat) {
		LomSchafeZiegen objLom = new LomSchafeZiegen(strInput, true);
		if (!objLom.istIndividualLom()) {
			LomAndere objAndere = new LomAndere(strInput, LomAndere.TIERART_SZ, intFormat) {};
			if (objAndere.istIndividualLom()) {
				objLom.strThisLomNormalized = objAndere.getNormalizedIndividual();
				objLom.strThisLomDenormalized = objAndere.getDenormalizedIndividual();
				objLom.intThisStatus = LOM_INDIVIDUELL;
			}
		}
		return objLom;
	}

	/**
	 * Ist es wirklich ein Betriebslom ?
	 * 
	 * @return <code>true</code>, wenn das uebergebene LOM ein gueltiges Betriebslom ist.
	 */
	public boolean istBetriebsLom() {
		return (intThisStatus == LOM_BETRIEB);
	}

	/**
	 * Ist der Eingangsparameter ein Individuallom ?
	 * 
	 * @return <code>true</code>, wenn das uebergebene LOM ein gueltiges Einzeltier-LOM ist.
	 */
	public boolean istIndividualLom() {
		return (intThisStatus == LOM_INDIVIDUELL);
	}

	/**
	 * Vormaliger String.
	 * 
	 * Der Wert wird auch dann geliefert, wenn es kein LOM war.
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
		return strThisLomNormalized; // Bei ungueltigen LOM ist hier dann
									 // halt ein null.
	}

	/**
	 * @return Nur ["A-Z","0-9"], ein fuehrendes DE wird durch 276 ersetzt.
	 */
	public String getNormalizedIndividual() {
		return strThisLomNormalized;
	}

	/**
	 * @return Lesbare Fassung des Betriebs-LOM, sonst <code>null</code>.
	 */
	public String getDenormalizedBetrieb() {
		if (!istBetriebsLom()) {
			return null;
		}
		return strThisLomDenormalized;
	}

	/**
	 * @return Lesbare Fassung des Einzeltier-LOM, sonst <code>null</code>.
	 */
	public String getDenormalizedIndividual() {
		if (!istIndividualLom()) {
			return null;
		}
		return strThisLomDenormalized;
	}

	/******************************************************************
	 * Interne Methoden.
	 ******************************************************************/

	/**
	 * Prueft ein Betriebs-LOM und setzt bei Erfolg die Felder.
	 *
	 * @param strLom
	 *            Testkandidat.
	 */
	protected void pruefeBetriebsLom(String strLom) {
		String strLomNormalizedNew;

		strLomNormalizedNew = normalizeBetrieb(strLom);
		if (strLomNormalizedNew == null) {
			return;
		}

		if (isValidBetriebsLom(strLomNormalizedNew)) {
			strThisLomNormalized = strLomNormalizedNew;
			// Splits into "DE", the letters and the last 7 digits; e.g. "DEBY1234567" becomes "DE
			// BY 1234567".
			strThisLomDenormalized = strLomNormalizedNew.substring(0, 2) + " "
				+ strLomNormalizedNew.substring(2, strLomNormalizedNew.length() - 7) + " "
				+ strLomNormalizedNew.substring(strLomNormalizedNew.length() - 7);
			intThisStatus = LOM_BETRIEB;
		}
	}

	protected boolean isValidBetriebsLom(String strLom) {
		if (strLom == null) {
			return false;
		}
		try {
			if (!strLom.startsWith("DE")) {
				// Any failure, including a too-short string making substring throw, is turned into
				// false by the catch below.
				throw new Exception();
			}

			Long.parseLong(strLom.substring(strLom.length() - 7));
			String strLandTmp = strLom.substring(2, strLom.length() - 7).toUpperCase();
			// Between "DE" and the 7 digits 1 to 3 letters A-Z or Ä, Ö, Ü are allowed, so total
			// length is 10 to 12.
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
	 * Whitespace, '-' and '_' are removed; everything else, including '.', stays and later fails
	 * validation.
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
		// The DE check runs after upper-casing and separator removal, so "
		// de..." gets no second DE.
		if (!boolThisForceDE && !sb.toString().toUpperCase().startsWith("DE")) {
			sb.insert(0, "DE");
		}

		return sb.toString().toUpperCase();
	}

	/**
	 * Prueft ein Einzeltier-LOM (nur DE / 276) und setzt bei Erfolg die Felder.
	 * 
	 * @param strLom
	 */
	protected void pruefeIndividualLom(String strLom) {
		String strLomNormalizedNew;

		strLomNormalizedNew = normalizeIndividual(strLom);
		if (strLomNormalizedNew == null) {
			return;
		}

		if (isValidIndividualLom(strLomNormalizedNew)) {
			strThisLomNormalized = strLomNormalizedNew;
			// Uses fixed positions of the 15-character "276..." form; e.g. "276010512345678"
			// becomes "DE 01 05 123 45678".
			strThisLomDenormalized = "DE 01 " + strLomNormalizedNew.substring(5, 7) + " "
				+ strLomNormalizedNew.substring(7, 10) + " " + strLomNormalizedNew.substring(10, 15);
			intThisStatus = LOM_INDIVIDUELL;
		}

	}

	protected boolean isValidIndividualLom(String strLom) {
		if (strLom == null) {
			return false;
		}
		try {
			String strTmp = null;

			if (strLom.startsWith("276")) {
				strTmp = strLom.substring(3);
			}

			if (strTmp == null) {
				throw new Exception();
			}

			if (strTmp.length() != 12) {
				throw new Exception();
			}

			// Nur Zahlentest.
			Long.parseLong(strTmp.substring(0, 6));
			Long.parseLong(strTmp.substring(6));

			if (!strTmp.startsWith("01")) {
				throw new Exception();
			}

			// Digits 3-4 after "01" must lie in 1..16.
			int i = Integer.parseInt(strTmp.substring(2, 4));

			if (i < 1) {
				throw new Exception();
			}

			if (i > 16) {
				throw new Exception();
			}

			return true;
		} catch (Exception gibsnet) {
			return false;
		}
	}

	/**
	 * Normalisiert ein Einzeltier-LOM.
	 * 
	 * @param strTmp
	 *            Eingabe.
	 * @return <code>null</code> bei fehlender Eingabe, sonst die Eingabe ohne Trennzeichen in Grossbuchstaben.
	 */
	protected String normalizeIndividual(String strTmp) {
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
		strTmp = sb.toString().toUpperCase();

		// Ein fuehrendes DE wird durch den Laendercode 276 ersetzt.
		if (strTmp.startsWith("DE")) {
			// Runs after upper-casing, so "de 01..." is also converted to 276.
			strTmp = "276" + strTmp.substring(2);
		}

		return strTmp;
	}

}
