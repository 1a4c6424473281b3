package de.syverex.hitupros;

import java.math.BigInteger;
import java.sql.Date;

/**
 * Base for country-specific LOM coders: subclasses call setCountryParameters in their constructor
 * and supply digit encoding, decoding, check-digit flag and EU membership; this class handles
 * prefix stripping, validity dates and the round-trip check.
 */
public abstract class LomEU implements LomCountryInterface {

	/*****************************************************************************
	 * ========================================================================= Fuer dieses Land relevant ...
	 */

	/**
	 * Die UN-Land-Codes fuer das Land;
	 */
	protected int intThisCountryIsoCode = 0;

	/**
	 * Die 2-Buchstaben-Code des Landes (gem. ISO 3166), z.B. 'DE'
	 */
	protected String strThisCountryIsoId = "??";

	/**
	 * Der UN-Land-Code, der sich momentan bei HIT fuer dieses Land nutzen lässt.
	 * 
	 * Er kann vom UN-Laendercode des Landes abweichen, wenn LOM mit einem anderen Laendercode beginnen.
	 */
	protected int intThisCountryHIT = 0;

	/**
	 * Ist dieses LOM gueltig ab dem-und-dem Datum ?
	 * 
	 * Ohne Beginn steht hier ein "nicht gesetzt"-Datum.
	 */
	protected Date objThisValidDateBegin = LomDate.NOT_SET;

	/**
	 * Ist dieses LOM gueltig bis zu dem-und-dem Datum ?
	 * 
	 * Ohne Ende steht hier ein "nicht gesetzt"-Datum.
	 */
	protected Date objThisValidDateEnde = LomDate.NOT_SET;

	/*****************************************************************************
	 * ========================================================================= Initialisierungen / Konstanten
	 */
	public static Date scobjDate01011900 = new Date(0, 0, 1); // 01.01.1900
	/**
	 * java.sql.Date(year-1900, month-0-based, day); e.g. (95, 9, 28) is 28 Oct 1995, so month 9
	 * means October.
	 */
	public static Date scobjDate28101995 = new Date(95, 9, 28); // 28.10.1995
	public static Date scobjDate31121997 = new Date(97, 11, 31); // 31.12.1997
	public static Date scobjDate01011998 = new Date(98, 0, 1); // 01.01.1998
	public static Date scobjDate31121999 = new Date(99, 11, 31); // 31.12.1999
	public static Date scobjDate01012000 = new Date(100, 0, 1); // 01.01.2000
	public static Date scobjDate31122100 = new Date(200, 11, 31); // 31.12.2100
	public static Date scobjDate01052004 = new Date(104, 4, 1); // 01.05.2004
	public static Date scobjDate01012007 = new Date(107, 0, 1); // 01.01.2007
	public static Date scobjDate01072013 = new Date(113, 6, 1); // 01.07.2013
	
	/**
	 * These dates are public and not final, so any caller can replace them for every subclass at
	 * once.
	 */
	public static Date scobjDate31122020 = new Date(120, 11, 31); // 31.12.2020

	/**
	 * Datum fuer Pruefungen ohne Gueltigkeitszeitraum.
	 */
	public static Date scobjDateNoSerCheck = LomEU.scobjDate31122100;

	/**
	 * So kennzeichnet man ein ungueltiges LOM.
	 */
	public static final int NICHT_GUELTIG = 0;

	/**
	 * So kenzeichnet man ein gueltiges LOM.
	 */
	public static final int IST_GUELTIG = 1;

	/**
	 * Man kann ein LOM nicht klar als gueltig / ungueltig klassifizieren.
	 */
	public static final int VIELLEICHT_GUELTIG = 2;

	/**
	 * Das Land ist nicht in der EU.
	 */
	protected static final int NICHT_EU = 0;

	/**
	 * Das Land ist in der EU.
	 */
	protected static final int IST_EU = 1;

	/**
	 * Man kann nicht klar sagen, ob das Land in der EU ist.
	 */
	protected static final int VIELLEICHT_EU = 2;

	/**
	 * Setzen wichtiger Landesdaten fuer diese LOM-Klasse.
	 * 
	 * Es wird automatisch 'intThisCountryHIT' auf 'countryCode' gesetzt.
	 * 
	 * @param strISOId
	 *            ISO-Code des Landes.
	 * @param countryCode
	 *            Laendercode (nach UN).
	 */
	protected void setCountryParameters(String strISOId, int countryCode) {
		// With a single code the HIT code equals the UN code, so isCountryOf accepts only that one
		// prefix.
		setCountryParameters(strISOId, countryCode, countryCode);
	}

	/**
	 * Setzen wichtiger Landesdaten fuer diese LOM-Klasse.
	 * 
	 * @param strThisCountryIsoId
	 *            ISO-Code des Landes.
	 * @param intThisCountryIsoCode
	 *            Laendercode (nach UN).
	 * @param intThisCountryHIT
	 *            Laendercode, der von HIT fuer dieses Land genutzt wird.
	 */
	protected void setCountryParameters(String strThisCountryIsoId, int intThisCountryIsoCode, int intThisCountryHIT) {
		this.strThisCountryIsoId = strThisCountryIsoId;
		this.intThisCountryIsoCode = intThisCountryIsoCode;
		this.intThisCountryHIT = intThisCountryHIT;
	}

	/*****************************************************************************
	 * ========================================================================= Methoden fuer alle LOM *
	 */

	/**
	 * Bekommt den Laendercode geliefert.
	 * 
	 * @return Laendercode fuer das Land, fuer das das Objekt zustaendig ist.
	 * 
	 * @see LomCountryInterface#getCountryCode()
	 */
	@Override
	public int getCountryCode() {
		return this.intThisCountryIsoCode;
	}

	/**
	 * Bekommt den Laendercode (ISO 3166) geliefert.
	 * 
	 * @return ISO 3166-Code, beispielsweise <code>AT</code>.
	 * 
	 * @see LomCountryInterface#getCountryId()
	 */
	@Override
	public String getCountryId() {
		return this.strThisCountryIsoId;
	}

	/**
	 * Bekommt den Laendercode geliefert, den HIT fuer dieses Land verwendet bzw. anbietet. Meist entspricht der dem
	 * UN-Code (siehe <code>getCountryCode()</code>).
	 * 
	 * @return HIT-Code fuer das Land, fuer das das Objekt zustaendig ist.
	 * 
	 * @see LomCountryInterface#getCountryHIT()
	 */
	@Override
	public int getCountryHIT() {
		return this.intThisCountryHIT;
	}

	/**
	 * Ist das Land zu einem Datum in der EU ?
	 * 
	 * @param objThisDate
	 *            Datum, zu dem geprueft wird.
	 * @return <code>IST_EU</code>, <code>NICHT_EU</code> oder <code>VIELLEICHT_EU</code>.
	 */
	@Override
	abstract public int isCountryEU(Date objThisDate);

	// Bildet die Gueltigkeit der LOM zum Datum auf die EU-Kennzeichnung ab.
	protected int isValidEULom(Date objThisDateToCheck) {
		// Default NICHT_GUELTIG equals NICHT_EU (both 0), so the default branch maps an invalid
		// LOM to "not EU".
		int ret = NICHT_GUELTIG;
		int valIsLomValid = isLomValidAt(objThisDateToCheck);

		switch (valIsLomValid) {
			case IST_GUELTIG :
				ret = IST_EU;
				break;

			case VIELLEICHT_GUELTIG :
				ret = VIELLEICHT_EU;
				break;

			default :
				break;
		}

		return ret;

	} // Ende 'isValidEULom'

	/**
	 * Setzt das "gueltig ab" - Datum fuer einen LOM.
	 * 
	 * @param objThisDate
	 *            Das "gueltig ab" - Datum fuer den LOM.
	 */
	protected void setLomValidFrom(Date objThisDate) {
		this.objThisValidDateBegin = objThisDate;
	}

	/**
	 * Setzt das "gueltig bis" - Datum fuer einen LOM.
	 * 
	 * @param objThisDate
	 *            Das "gueltig bis" - Datum fuer den LOM.
	 */
	protected void setLomValidBis(Date objThisDate) {
		this.objThisValidDateEnde = objThisDate;
	}

	/**
	 * Prueft, ob ein LOM an einem beliebigen Tag gueltig ist.
	 * 
	 * @param objThisDate
	 *            Welches Datum soll mit dem Gueltigkeitszeitraum abgeglichen werden ?
	 * 
	 * @return <code>IST_GUELTIG</code> wenn das LOM am uebergebenen Datum gueltig ist, <code>VIELLEICHT_GUELTIG</code>
	 *         ohne verwertbares Datum, sonst <code>NICHT_GUELTIG</code>.
	 */
	public int isLomValidAt(Date objThisDate) {
		// A LOM without any validity range counts as valid for every date, even an unset one.
		if (objThisValidDateBegin == LomDate.NOT_SET && objThisValidDateEnde == LomDate.NOT_SET) {
			return IST_GUELTIG;
		}

		// The comparisons use identity with the NOT_SET instance; a different Date object with the
		// same value is treated as a real date. The no-series-check date yields "maybe" instead of
		// a range check.
		if ((objThisDate == LomDate.NOT_SET) || objThisDate.equals(LomCoder2.scobjDateNoSerCheck)) {
			return VIELLEICHT_GUELTIG;
		}

		// Range bounds are inclusive: before(begin) and after(end) reject only dates strictly
		// outside.
		if (objThisValidDateBegin != LomDate.NOT_SET && objThisDate.before(objThisValidDateBegin)) {
			return NICHT_GUELTIG;
		}

		if (objThisValidDateEnde != LomDate.NOT_SET && objThisDate.after(objThisValidDateEnde)) {
			return NICHT_GUELTIG;
		}

		return IST_GUELTIG;

	} // Ende 'isLomValidAt'

	/**
	 * Return 0 on success; negative codes are errors, except -16, which marks a result whose date
	 * could not be checked. The '#' form skips date and country checks entirely.
	 */
	@Override
	public int encodeLom(String strThisLomToCheck, LomNumber objThisLomNumeric, Date objThisDate) {
		int ret;

		// Ein LOM in numerischer Form erkennt man am fuehrenden '#'.
		if (strThisLomToCheck != null && strThisLomToCheck.length() > 1 && strThisLomToCheck.charAt(0) == '#') {
			String strThisNumericLom = strThisLomToCheck.substring(1);
			try {
				// Long.parseLong limits the '#' form to what fits in a long and rejects a
				// sign-free overflow; a leading '+' or '-' still parses.
				Long.parseLong(strThisNumericLom);
			} catch (NumberFormatException gibsnet) {
				return -9;
			}
			objThisLomNumeric.set(new BigInteger(strThisNumericLom));
			return 0;
		}

		// Null or fewer than 3 characters fails with -1 before any date check, so the date result
		// is never reported for such input.
		if (strThisLomToCheck == null || strThisLomToCheck.length() < 3) {
			return -1;
		}

		ret = 0;

		// NICHT_GUELTIG stops at once with -5; VIELLEICHT_GUELTIG goes on and is returned unless a
		// later error overrides it.
		int valIsLomValid = isLomValidAt(objThisDate);

		switch (valIsLomValid) {

			case NICHT_GUELTIG :
				return -5;

			case VIELLEICHT_GUELTIG :
				ret = -16;
				break;
		} // Ende 'switch'

		/********************************************************************************
		 * Eine rein numerische Eingabe wird entschluesselt. Ergibt das eine gueltige LOM, wird die Nummer direkt
		 * uebernommen.
		 ********************************************************************************/
		boolean boolIstNumerisch = true;
		try {
			Long.parseLong(strThisLomToCheck);
		} catch (NumberFormatException gibsnet) {
			boolIstNumerisch = false;
		}

		// A 14- or 15-digit number is taken as the machine number itself, but only if it decodes
		// for this country to a text LOM; otherwise it is parsed as text below. E.g.
		// "040123456789012" decodes via country 040.
		if (boolIstNumerisch && (strThisLomToCheck.length() == 14 || strThisLomToCheck.length() == 15)) {
			String strThisDecodedLom = decodeLom(new LomNumber(strThisLomToCheck));
			if (strThisDecodedLom != null && !strThisDecodedLom.startsWith("#")) {
				objThisLomNumeric.set(new BigInteger(strThisLomToCheck));
				return ret;
			}
		}

		/********************************************************************************
		 * LOM-Analyse ...
		 ********************************************************************************/
		String strThisUnknownId;
		// Only letters, digits and the separators space, '-' and '.' are allowed; separators are
		// dropped, any other character gives -11.
		StringBuffer objThisSB = new StringBuffer( "" );
		char charNext;
		for (int intPos = 0; intPos < strThisLomToCheck.length(); ++intPos) {
			charNext = strThisLomToCheck.charAt(intPos);
			if (Character.isLetterOrDigit(charNext)) {
				objThisSB.append(charNext);
			} else {
				switch (charNext) {
					case ' ' :
					case '-' :
					case '.' :
						break;
					default :
						return -11;
				}
			}
		} // Ende 'for intPos'
		strThisUnknownId = objThisSB.toString().toUpperCase();
		if (strThisUnknownId.length() < 2) {
			return -2;
		}
		// Strips the country prefix; null means the prefix belongs to no code of this country.
		strThisUnknownId = getRelevantDigitsForCountry(strThisUnknownId);
		if (strThisUnknownId == null) {
			// Die Struktur passt nicht zu diesem Land.
			return -5;
		}
		if (strThisUnknownId.length() == 0) {
			return -2;
		}

		/********************************************************************************
		 * Das Land und so stimmt. Jetzt muss ich nur noch die restlichen Ziffern auswerten. - Also los !
		 ********************************************************************************/
		int valTempFehler = encodeLomDigits(strThisUnknownId, objThisLomNumeric, objThisDate);
		// A digit error replaces the -16 "maybe" marker; a 0 from encodeLomDigits keeps it.
		if (valTempFehler != 0) {
			ret = valTempFehler;
		}

		return ret;

	} // Ende 'encodeLom'

	/**
	 * Verschluesselt die restlichen (relevanten) Ziffern der LOM-Nummer
	 * 
	 * @param objInDigits
	 *            Die wichtigsten Ziffern der LOM-Nummer
	 * @param objResult
	 *            Rueckgabe der Nummer
	 * @param objThisDateToCheck
	 *            Dieses Datum soll geprueft werden.
	 * @return Fehlerschluessel. <code>0</code> steht fuer <i>"keine Fehler"</i>
	 */
	protected abstract int encodeLomDigits(String objInDigits, LomNumber objResult, Date objThisDateToCheck);

	/**
	 * Decodiert eine LOM-Zahl in die originale LOM-Kodierung.
	 * 
	 * @param objThisLomNumeric
	 *            Die decodierte Nummer einer Maschine
	 * @return die LOM-Kodierung der Nummer.
	 */
	@Override
	public String decodeLom(LomNumber objThisLomNumeric) {
		String strThisDecodedLom;

		// Returns null, not a '#' form, for numbers of another country; encodeLom relies on that
		// null to fall through to text parsing.
		if (!isCountryOf(objThisLomNumeric)) {
			return null;
		}

		strThisDecodedLom = decodeLomDigits(objThisLomNumeric);

		// A text LOM is only returned if encoding it again (with the no-check date) gives back the
		// same number with error severity below 2; otherwise the numeric '#' form is returned so
		// the value is never lost.
		if (strThisDecodedLom.charAt(0) == '#') {
			return strThisDecodedLom;
		} else {
			// Verschuesselt muss das identisch sein. Hepp.
			LomNumber objThisLomNumericChk = new LomNumber();
			if (LomCoderErrors.sintGetFehlerSchwere(encodeLom(strThisDecodedLom, objThisLomNumericChk,
				LomCoder2.scobjDateNoSerCheck)) < 2) {
				if (objThisLomNumericChk.isEqual(objThisLomNumeric)) {
					return strThisDecodedLom;
				}
			}
			return "#" + sstrToString(objThisLomNumeric);
		}
	}

	/**
	 * Liefert die numerische Form der Zahl als String
	 * 
	 * @param objThisNumber
	 *            Welche Zahl ?
	 * @return die numerische Form der Zahl als String
	 */
	public static String sstrToString(LomNumber objThisNumber) {
		return objThisNumber.getLom();
	}

	/**
	 * Decodiert die Ziffern einer Maschine und erzeugt die LOM in Textform.
	 * 
	 * @param objThisLomNumeric
	 *            Die decodierte Nummer einer Maschine.
	 * @return Die LOM in Textform, oder eine mit '#' beginnende numerische Form.
	 */
	abstract protected String decodeLomDigits(LomNumber objThisLomNumeric);

	/**
	 * Hat LOM eine Pruefziffer ?
	 * 
	 * @return <code>true</code>, wenn die LOM eine Pruefziffer haben.
	 */
	abstract public boolean hasCheckdigit();

	/**
	 * Checkt, ob ein LOM fuer ein bestimmtes Land ist.
	 * 
	 * @param strThisCountryISO
	 *            Land, gegen das getestet werden soll. Beispiel : AT
	 * @return <code>true</code>, wenn das Land dieses Objektes auch in <code>strThisCountryISO</code> steht ...
	 */
	public boolean isSameCountryAs(String strThisCountryISO) {
		// Throws on a null argument; comparison ignores case.
		return strThisCountryISO.equalsIgnoreCase(getCountryId());
	}

	/**
	 * Checkt, ob ein LOM fuer ein bestimmtes Land ist.
	 * 
	 * @param intThisCountryCode
	 *            Land, gegen das getestet werden soll. Beispiel : 040
	 * @return <code>true</code>, wenn das Land dieses Objektes auch in <code>intThisCountryCode</code> steht ...
	 */
	public boolean isSameCountryAs(int intThisCountryCode) {
		return (intThisCountryCode == getCountryCode());
	}

	/**
	 * Checkt, ob eine LOM-Zahl zu diesem Land gehoert.
	 * 
	 * Akzeptiert werden der UN-Laendercode und der bei HIT genutzte Laendercode.
	 * 
	 * @param objThisEUBase
	 *            LOM-Zahl, die drauf geprueft wird...
	 * @return <code>true</code>, wenn der Laendercode der Zahl zu diesem Objekt passt.
	 */
	public boolean isCountryOf(LomNumber objThisEUBase) {
		int intThisCountry = objThisEUBase.getCountry();
		boolean ret = (intThisCountry == getCountryCode());

		// With equal codes only the UN code is checked; otherwise either code matches.
		if (getCountryCode() == getCountryHIT()) {
			return ret;
		}

		if (ret) {
			return true;
		}

		return (intThisCountry == getCountryHIT());

	}

	/***********************************************************************************************
	 * Bekommt zum 2-Buchstaben-Code den 3-stelligen Zahlencode geliefert (hier immer den eigenen Code, sonst -5)
	 * 
	 * @param strThisISOId
	 *            Der Ziel - ISO-Code, beispielsweise <code>AT</code>
	 * @return Der Zahlencode des Landes oder <code>-5</code>.
	 */
	@Override
	public int getCountry_CodeFromAlpha(String strThisISOId) {
		if (isSameCountryAs(strThisISOId)) {
			return getCountryCode();
		}
		return -5;
	}

	/***********************************************************************************************
	 * Bekommt zum 3-stelligen Zahlencode den 2-Buchstaben-Code geliefert (hier immer den eigenen Code, sonst null)
	 * 
	 * @param intThisCountryCode
	 *            Der Laendercode.
	 * @return Der 2-Buchstaben ISO-Code des Landes.
	 */
	@Override
	public String getCountry_AlphaFromCode(int intThisCountryCode) {
		if (isSameCountryAs(intThisCountryCode)) {
			return getCountryId();
		}
		return null;
	}

	/**
	 * Schneidet die Landeskennung vom LOM ab.
	 * 
	 * @param strThisLom
	 *            Normalisiertes LOM.
	 * @return Die restlichen Zeichen, oder <code>null</code>, wenn das LOM nicht zu diesem Land passt.
	 */
	protected String getRelevantDigitsForCountry(String strThisLom) {
		return getRelevantDigitsForCountry(strThisLom, getCountryId(), getCountryCode(), getCountryHIT());
	}

	/**
	 * Schneidet die Landeskennung (ISO-Code, 2- oder 3-stelliger Zahlencode) vom LOM ab.
	 * 
	 * @param strThisLom
	 *            Normalisiertes LOM.
	 * @param strThisCountryId
	 *            ISO-Code des Landes.
	 * @param intThisCountryCode
	 *            Laendercode (nach UN).
	 * @param intThisCountryHitCode
	 *            Laendercode bei HIT.
	 * @return Die restlichen Zeichen, oder <code>null</code>, wenn das LOM nicht zu diesem Land passt.
	 */
	protected String getRelevantDigitsForCountry(String strThisLom, String strThisCountryId, int intThisCountryCode,
		int intThisCountryHitCode) {
		// Tried in order: ISO letters, 2-digit code, 3-digit code, then (only for 276) no prefix.
		// Input shorter than 2 characters throws StringIndexOutOfBoundsException at this line.
		int intFoundCode = strThisLom.substring(0, 2).equals(strThisCountryId) ? intThisCountryCode : -1;
		String strThisRest = strThisLom.substring(2);

		if (intFoundCode < 0) {
			// 2-stelliger Zahlencode ?
			int intThisPrefix2;
			try {
				intThisPrefix2 = Integer.parseInt(strThisLom.substring(0, 2));
				strThisRest = strThisLom.substring(2);
			} catch (NumberFormatException gibsnet) {
				return null;
			}
			// A prefix equal to a differing HIT code is refused here, so the HIT code is accepted
			// only on numbers (isCountryOf), never in typed text.
			if (intThisPrefix2 == intThisCountryHitCode && intThisCountryCode != intThisCountryHitCode) {
				return null;
			}
			// A 2-digit match only works for codes below 100; e.g. AT's 40 matches "40..." but 276
			// never matches at this step.
			intFoundCode = (intThisPrefix2 == intThisCountryCode) ? intThisCountryCode : -1;

			if (intFoundCode < 0) {
				// 3-stelliger Zahlencode ?
				int intThisPrefix3;
				try {
					// Input shorter than 3 characters throws here and is caught by the general
					// catch, giving null.
					intThisPrefix3 = Integer.parseInt(strThisLom.substring(0, 3));
					strThisRest = strThisLom.substring(3);
				} catch (NumberFormatException gibsnet) {
					return null;
				} catch (Exception gibsnet) {
					return null;
				}
				if (intThisPrefix3 == intThisCountryHitCode && intThisCountryCode != intThisCountryHitCode) {
					return null;
				}
				intFoundCode = (intThisPrefix3 == intThisCountryCode) ? intThisCountryCode : -1;

				if (intFoundCode < 0) {
					// Fuer DE (276) duerfen LOM mit hoechstens 12 Zeichen ohne Landeskennung kommen.
					if (intThisCountryCode != 276 || strThisLom.length() > 12) {
						return null;
					}
					intFoundCode = 276;
					strThisRest = strThisLom;
				}
			}
		}

		return strThisRest;
	}

	/**
	 * Prueft die Laenge eines LOM.
	 * 
	 * @param strThisLom
	 *            Die Ziffern des LOM.
	 * @param intLaenge
	 *            Erwartete Laenge.
	 * @return <code>0</code>, wenn die Laenge passt, <code>-2</code> bei zu kurzen, <code>-3</code> bei zu langen
	 *         und <code>-9</code> bei leeren LOM.
	 */
	protected int pruefeLomLaenge(String strThisLom, int intLaenge) {
		if (strThisLom != null && strThisLom.length() != 0) {
			// Fuehrende Nullen zaehlen
			int intAnzNullen = 0;
			// The loop advances once past the first non-zero digit, so the decrement leaves the
			// true count of leading zeros; for an all-zero string it ends one short of the length.
			while (strThisLom.length() > intAnzNullen && strThisLom.charAt(intAnzNullen++) == '0') {}
			intAnzNullen--;

			boolean boolIstNumerisch = false;
			try {
				Long.parseLong(strThisLom);
				boolIstNumerisch = true;
			} catch (NumberFormatException gibsnet) {}

			int intThisLength = strThisLom.length();

			// Bei 12stelligen Zahlen zaehlen nur die Stellen nach den fuehrenden Nullen.
			if (intThisLength == 12 && boolIstNumerisch && intLaenge <= 12) {
				if (12 - intAnzNullen > intLaenge) {
					return -3;
				}
				return 0;
			}
			if (intThisLength < intLaenge) {
				return -2;
			}
			if (intThisLength > intLaenge) {
				return -3;
			}
			return 0;
		}
		// Null or empty gives -9, not -2.
		return -9;
	}

	/**
	 * Prueft, ob ein LOM eine von zwei Laengen hat.
	 * 
	 * @return <code>0</code>, wenn eine der Laengen passt, <code>-4</code>, wenn das LOM zwischen beiden Laengen
	 *         liegt oder zu kurz ist, sonst der Fehler der Pruefung auf die groessere Laenge.
	 */
	protected int pruefeLomLaenge(String strThisLom, int intLaenge1, int intLaenge2) {
		// Lengths are sorted so the shorter is tried first; only the larger check's error is
		// reported, with "too short" turned into -4.
		if (intLaenge1 > intLaenge2) {
			int intTmp = intLaenge1;
			intLaenge1 = intLaenge2;
			intLaenge2 = intTmp;
		}
		int ret = pruefeLomLaenge(strThisLom, intLaenge1);
		if (ret != 0) {
			ret = pruefeLomLaenge(strThisLom, intLaenge2);
			if (ret == -2) {
				ret = -4;
			}
		}
		return ret;
	}

	/**
	 * Prueft, ob ein LOM eine von drei Laengen hat.
	 * 
	 * @return <code>0</code>, wenn eine der Laengen passt, <code>-4</code>, wenn das LOM kuerzer als die groesste
	 *         Laenge ist, sonst der Fehler der Pruefung auf die groesste Laenge.
	 */
	protected int pruefeLomLaenge(String strThisLom, int intLaenge1, int intLaenge2, int intLaenge3) {
		// Three swaps sort the lengths ascending before the shortest-first checks.
		if (intLaenge1 > intLaenge2) {
			int intTmp = intLaenge1;
			intLaenge1 = intLaenge2;
			intLaenge2 = intTmp;
		}
		if (intLaenge1 > intLaenge3) {
			int intTmp = intLaenge1;
			intLaenge1 = intLaenge3;
			intLaenge3 = intTmp;
		}
		if (intLaenge2 > intLaenge3) {
			int intTmp = intLaenge2;
			intLaenge2 = intLaenge3;
			intLaenge3 = intTmp;
		}
		int ret = pruefeLomLaenge(strThisLom, intLaenge1);
		if (ret != 0) {
			ret = pruefeLomLaenge(strThisLom, intLaenge2);
			if (ret != 0) {
				ret = pruefeLomLaenge(strThisLom, intLaenge3);
				if (ret == -2) {
					ret = -4;
				}
			}
		}
		return ret;
	}

	/**
	 * Baut die LOM-Zahl aus den Ziffern und dem Laendercode.
	 * 
	 * @param objResult
	 *            Rueckgabe der Nummer
	 * @param strDigits
	 *            Die Ziffern des LOM.
	 * @param intCountryCode
	 *            Laendercode, der vor die 12 Ziffern gesetzt wird.
	 * @return <code>false</code>, wenn die Ziffern keine Zahl sind.
	 */
	protected boolean objBaueLom(LomNumber objResult, String strDigits, int intCountryCode) {
		try {
			Long.parseLong(strDigits);
		} catch (NumberFormatException gibsnet) {
			return false;
		}
		// Adds the country code shifted by 12 digits; e.g. digits "123456789" with code 40 give
		// 40000123456789. Digits of 13 or more places overlap the country part.
		objResult.set(new BigInteger(strDigits).add(new BigInteger(intCountryCode + "000000000000")));
		return true;
	}

}
