/*
 * Describes one result column as a name plus the Java class of its values. A column name from a
 * HitConnection may carry a HIT type spec in trailing brackets. The constructor splits that spec
 * off, _splitHitType parses its six comma-separated fields into a HitType, and getTypeForHit maps
 * format, length, decimal places and codeset to a class. Without brackets the column is typed
 * String. Two columns are equal when their names are equal, and a column also equals a String
 * holding its name.
 */
package de.syverex.javatest.hitscript;

import de.syverex.hitcom.HitConnection;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

final class DataCol {
	private String strThisName;
	private Class objThisType;
	
	// Typangabe aus HIT (nur gesetzt, wenn der Spaltenname eine solche in [...] enthält):
	private String objThisData;
	
	public DataCol(String a_strThisName) {
		this(a_strThisName, String.class);
	}
	public DataCol(String a_strThisName, Class a_objThisType) {
		if (a_strThisName == null) {
			throw new IllegalArgumentException("Null Name?!");
		}
		if (a_objThisType == null) {
			throw new IllegalArgumentException("Null Type?!");
		}
		
		strThisName = a_strThisName;
		objThisType = a_objThisType;
	}
	
	/**
	 * Example: the column name "KUNDE[lng,10,0,0,0,<NEIN>]" gives the name "KUNDE", the spec
	 * "lng,10,0,0,0,<NEIN>" and the type Long, since 10 is not below 9.
	 */
	public DataCol(int a_intThisColumn, HitConnection a_objThisHit) {
		final String strHitName = a_objThisHit.strGetColName(a_intThisColumn);
		final int intTypeStart = strHitName.indexOf('[');
		// Both tests are needed: a name such as "A[x" without a closing bracket is kept whole and
		// typed String.
		if ((intTypeStart < 0) || !strHitName.endsWith("]")) {
			// Ohne Typangabe -> als String behandeln
			strThisName = strHitName;
			objThisType = String.class;
			return;
		}
		strThisName = strHitName.substring(0, intTypeStart);
			
		objThisData = strHitName.substring(intTypeStart + 1, strHitName.length() - 1);
		objThisType = getTypeForHit(objThisData, strThisName);
	}
	
	public String Name() {
		return strThisName;
	}
	public Class Type() {
		return objThisType;
	}
	public String toString() {
		String sReturn = objThisType == null ? "unbekannt" : objThisType.getName();
		// 10 is the length of "java.lang.", so "java.lang.Integer" shows as "Integer" while
		// "java.math.BigDecimal" keeps its full name.
		if (sReturn.startsWith("java.lang.")) {
			// Zur besseren Lesbarkeit vereinfachen
			sReturn = sReturn.substring(10);
		}
		return strThisName + '[' + sReturn + ']';
	}
	public boolean equals(Object a_objOther) {
		// Gleichheit allein über den Spaltennamen:
		if (a_objOther instanceof DataCol) {
			return ((DataCol)a_objOther).strThisName.equals(strThisName); 
		} else if (a_objOther instanceof String) {
			// Vergleich direkt mit einem Spaltennamen:
			return ((String)a_objOther).equals(strThisName);
		}
		return false;
	}
	
	/**
	 * The format tests run in order, and the codeset check comes before the decimal places, so
	 * "dec,12,2,0,0,<BNR>" gives BigDecimal even though it has decimals. A length that could not
	 * be parsed stays 0 and picks the smaller class. Any other format throws
	 * IllegalArgumentException.
	 */
	public static Class getTypeForHit(String a_strHitType, String a_strName) {
		// Ermittelt zur HIT-Typangabe die Java-Klasse:
		// - vchar/char=java.lang.String
		// - int=java.lang.Short (unter 5 Stellen), sonst java.lang.Integer
		// - lng=java.lang.Integer (unter 9 Stellen), sonst java.lang.Long
		// - dec=java.math.BigDecimal (Codeset <BNR> oder <LOM>)
		// - dec=java.lang.Double (mit Nachkommastellen)
		// - dec=java.lang.Integer (unter 9 Stellen), sonst java.lang.Long
		// - date=java.sql.Date
		// - time=java.sql.Time
		// - ts=java.sql.Timestamp
		Class objReturn = String.class;
		
		HitType objThisType = _splitHitType(a_strHitType);
		
		if ("vchar".equals(objThisType.strFormat) || "char".equals(objThisType.strFormat)) {
			objReturn = String.class;
		} else if ("int".equals(objThisType.strFormat)) {
			// Je nach Anzahl der Stellen
			objReturn = objThisType.intLaenge < 5 ? Short.class : Integer.class;
		} else if ("lng".equals(objThisType.strFormat)) {
			objReturn = objThisType.intLaenge < 9 ? Integer.class : Long.class;
		} else if ("dec".equals(objThisType.strFormat)) {
			if ("<BNR>".equals(objThisType.strCodeset)) {
				objReturn = BigDecimal.class;				
			} else if ("<LOM>".equals(objThisType.strCodeset)) {
				objReturn = BigDecimal.class;
			} else if (objThisType.intNK > 0) {
				objReturn = Double.class;
			} else {
				// Ganzzahl: je nach Anzahl der Stellen
				objReturn = objThisType.intLaenge < 9 ? Integer.class : Long.class;
			}
		} else if ("ts".equals(objThisType.strFormat)) {
			objReturn = Timestamp.class;
		} else if ("date".equals(objThisType.strFormat)) {
			objReturn = java.sql.Date.class;
		} else if ("time".equals(objThisType.strFormat)) {
			objReturn = Time.class;
		} else {
			throw new IllegalArgumentException("Hit-Typ \"" + a_strHitType + "\" konnte nicht erkannt werden?!");
		}
		
		return objReturn;
	}
	
	private static HitType _splitHitType(String a_strType) {
		// Erwartet "Format,Laenge,Nachkommastellen,Min,Max,Codeset"
		String sData[] = Util.getSplitted(a_strType, ",");
		// The spec must split into exactly six fields; anything else is rejected, and the message
		// reports the count found.
		if (sData.length != 6) {
			throw new IllegalArgumentException("\"" + a_strType + "\" ist keine korrekte Typenangabe von HIT!? (len=" + sData.length + ")");
		}
		
		HitType objReturn = new HitType();
		objReturn.strFormat = sData[0];
		// A non-numeric length or decimal-places field is ignored and leaves that field at 0.
		try {
			objReturn.intLaenge = Integer.parseInt(sData[1]);
		} catch (NumberFormatException e) {
			// Ignorieren
		}
		try {
			objReturn.intNK = Integer.parseInt(sData[2]);
		} catch (NumberFormatException e) {
			// Ignorieren
		}
		objReturn.objMin = sData[3];
		objReturn.objMax = sData[4];
		
		// "<NEIN>" marks a missing codeset; storing null makes both codeset tests in getTypeForHit
		// fail, so decimal places and length decide the class.
		objReturn.strCodeset = "<NEIN>".equals(sData[5]) ? null : sData[5];
		return objReturn;
	}
	
}

// EOF.
