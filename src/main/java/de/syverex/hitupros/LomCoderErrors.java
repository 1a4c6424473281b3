package de.syverex.hitupros;

/**
 * Fehlercodes des LOM-Coders (LomCoder2.sintEncodeLom) und ihre Schwere:
 * 0 = ok, 1 = Warnung (die LOM ist gebildet), 2 = Fehler.
 */
public final class LomCoderErrors {

	/**
	 * Indexed by the negated error code, so entry n is the text for -n; the -16 bound in
	 * sstrGetError must grow with this array.
	 */
	private static final String[] sastrThisFehler = {
		"ok",
		"LOM fehlt oder ist kuerzer als 3 Zeichen",                  // -1
		"LOM zu kurz",                                                // -2
		"LOM zu lang",                                                // -3
		"Laenge der LOM passt nicht",                                 // -4
		"Land nicht erkannt oder LOM zum Datum nicht gueltig",        // -5
		"Pruefziffer fehlerhaft",                                     // -6
		"Fehler beim Bauen der LOM",                                  // -7
		"unbekannter Fehler",                                         // -8
		"LOM nicht numerisch",                                        // -9
		"Wiederholte Stellen stimmen nicht ueberein",                 // -10
		"Unzulaessiges Zeichen in der LOM",                           // -11
		"Unzulaessiger Bereichs- oder Jahrescode",                    // -12
		"LOM nicht in der erlaubten Serie",                           // -13
		"Warnung: ergaenzte Pruefziffer ungleich 0",                  // -14
		"Warnung: LOM eines nicht existierenden Landes (DY)",         // -15
		"Warnung: Gueltigkeit zum Datum nicht pruefbar",              // -16
	};

	private LomCoderErrors() {
	}

	/**
	 * @return 0 fuer ok (und positive Werte wie das Bundesland), 1 fuer Warnungen (-14, -15, -16), sonst 2.
	 */
	public static int sintGetFehlerSchwere(int intCode) {
		if (intCode >= 0)
			return 0;
		if (intCode <= -14 && intCode >= -16)
			return 1;
		return 2;
	}

	/** @return <code>true</code>, wenn der Code ein Fehler (Schwere 2) ist */
	public static boolean isError(int intCode) {
		return sintGetFehlerSchwere(intCode) > 1;
	}

	/** @return Text zum Fehlercode */
	public static String sstrGetError(int intCode) {
		// Positive codes, such as a returned Bundesland, get no text but "Fehler 3"-style output;
		// 0 maps to "ok".
		if (intCode > 0 || intCode < -16)
			return "Fehler " + intCode;
		// -6 reads index 6, "Pruefziffer fehlerhaft".
		return sastrThisFehler[-intCode];
	}
}
