package de.syverex.hitserver;

import de.syverex.hitupros.LomCoder2;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomDate;
import de.syverex.hitupros.LomNumber;
import de.syverex.hitupros.Lom_DE;

import java.math.BigInteger;
import java.sql.Date;

/**
 * Wraps LomCoder2 and adds a check of the allowed number range for German (276) LOMs.
 */
public class ServerLomCoder {

	public static int sintEncodeLom (String p_strFormattedLom, LomNumber p_lom) {
		// With the NOT_SET date the range check applies as on no fixed date.
		return ServerLomCoder.sintEncodeLom(p_strFormattedLom, p_lom, LomDate.NOT_SET);
	}

	public static int sintEncodeLom (String p_strFormattedLom, LomNumber p_lom, Date p_datValueAt) {
		int _retval = LomCoder2.sintEncodeLom(p_strFormattedLom, p_lom, p_datValueAt);
		// Negative values are coder errors and are passed on unchanged.
		if (_retval < 0) {
			return _retval;
		}
		// A '#' prefix skips the range check, so a number that parses always gives 0.
		if (p_strFormattedLom.startsWith("#")) {
			// keine weitere Prüfung bei LOM mit '#'-Präfix
			return 0;
		}
		// nur LOM 276 (DE) überhaupt weiterprüfen:
		if (p_lom.getCountry() == 276) {
			// The positive parse result is replaced by the range check result here: 0 or an error
			// status.
			_retval = ServerLomCoder.pruefeLomBereich(p_lom, p_datValueAt);
		}
		return _retval;
	}

	public static String sstrToString (LomNumber p_lom) {
		return LomCoder2.sstrToString(p_lom);
	}
		
	public static String sstrDecodeLom(LomNumber p_lom) {
		return LomCoder2.sstrToFormattedString(p_lom);
	}


	/**
	 * return 0 -> ok, sonst Fehler-Status
	 */
	private static int pruefeLomBereich (LomNumber p_lom, Date p_datValueAt) {
		// Reference check on the NOT_SET marker, not equals; only a date equal to
		// scobjDateNoSerCheck turns the check off.
		if (p_datValueAt != LomDate.NOT_SET) {
			if (p_datValueAt.equals(LomCoder2.scobjDateNoSerCheck)) {
				// kein BereichsCheck
				return 0;
			}
		}
		// LOM ist schon geprüft!
		// Bundesland Pflicht-prüfen:
		int _statusFlag = Lom_DE.intBundesland(p_lom, p_datValueAt);
		if (LomCoderErrors.isError(_statusFlag)) {
			return _statusFlag;
		}
		// Serien ermitteln:
		BigInteger _bigInteger = p_lom.get();
		// The status from intBundesland picks the series; only 9 has a range, all others pass.
		switch (_statusFlag) {
			case 9 :
				// Bounds are inclusive and compared as numbers, so the country prefix 276 is part
				// of each value.
				if (boolIstInSerie(_bigInteger, "276000910000001", "276000989999999")) {
					// im erlaubten Bereich
				} else {
					// ausserhalb des gültigen Bereichs -> 
					return -13; // nicht in der erlaubten Serie
				}	
				break;
		}
		return 0;
	}


	/**
	 * true, wenn im Bereich bzw. auf Grenze
	 */
	private static boolean boolIstInSerie (BigInteger p_lom, String p_von, String p_bis) {
		BigInteger _von = new BigInteger(p_von);
		BigInteger _bis = new BigInteger(p_bis);
		if (p_lom.compareTo(_von) == 0) {
			return true;
		}
		if (p_lom.compareTo(_bis) == 0) {
			return true;
		}
		// compareTo is only known to return a sign, so testing for exactly 1 and -1 relies on
		// BigInteger returning -1, 0 or 1.
		if (p_lom.compareTo(_von) == 1 && p_lom.compareTo(_bis) == -1) {
			return true;
		}
		return false;
	}

}
