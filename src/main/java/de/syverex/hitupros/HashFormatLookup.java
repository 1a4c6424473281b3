/*
 * Maps field format names to integer codes and back, and converts or reformats field values
 * according to those codes. A table built on first use turns a name, in any letter case, into a
 * code. Switch statements turn a code into a short name, a DB2 column type name, a grouping class,
 * a placeholder literal, or a typed Java object parsed from text. Two output helpers rewrite a
 * value string for CSV or XML by its code, mainly adjusting separators in times, dates and
 * timestamps. A new format code has to be added to each switch that should handle it.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;

import org.postgresql.util.PGInterval;

public class HashFormatLookup {

	// Constants
	static private Hashtable<String, Integer> sobjHashFormatLookup = null;
	
	/**
	 * Status values; scintFormatFOUND has the same value 0 as scintFormatCHAR, so a status and a
	 * format code cannot be told apart by value alone.
	 */
	public static final int scintFormatNOENT = -2;
	public static final int scintFormatNOFLD = -1;
	public static final int scintFormatFOUND = 0;

	/**
	 * Format codes 0 to 13, used as case labels in every switch below; the values must stay
	 * distinct, since duplicate case labels do not compile.
	 */
	public static final int scintFormatCHAR = 0;
	public static final int scintFormatDEC = 1;
	public static final int scintFormatINT = 2;
	public static final int scintFormatLNG = 3;
	public static final int scintFormatTIME = 4;
	public static final int scintFormatDATE = 5;
	public static final int scintFormatTS = 6;	
	public static final int scintFormatBOOL = 7;
	public static final int scintFormatDBL = 8;
	public static final int scintFormatSNG = 9;
	public static final int scintFormatVCHAR = 10;
	public static final int scintFormatBLOB = 11;
	public static final int scintFormatBLOBX = 12;
	public static final int scintFormatINTERVAL = 13;

	public static final String cstrCodeset_LOM = "<LOM>";
	public static final String cstrCodeset_BNR = "<BNR>";
	public static final String cstrCodeset_HTP = "<HTP>";
	public static final String cstrCodeset_UELN = "<UELN>";	
	public static final String cstrCodeset_TRN = "<TRN>";
	
	
	// Hole Format-Code aus Formatnamen (Gross-/Kleinschreibung egal)
	// ---------------------------------------------------
	static public Integer sobjGetHitFormat(String strName) {
		Integer objFormat = null;
		// The table is filled only once; all keys are upper case, which is why the lookup
		// upper-cases its argument.
		if(sobjHashFormatLookup==null) {
			sobjHashFormatLookup = new Hashtable<String, Integer>();		
			sobjHashFormatLookup.put("CHAR", scintFormatCHAR);
			sobjHashFormatLookup.put("DEC", scintFormatDEC);
			sobjHashFormatLookup.put("INT",scintFormatINT);
			sobjHashFormatLookup.put("LNG",scintFormatLNG);
			sobjHashFormatLookup.put("TIME",scintFormatTIME);
			sobjHashFormatLookup.put("DATE",scintFormatDATE);
			sobjHashFormatLookup.put("TS",scintFormatTS);	
			sobjHashFormatLookup.put("BOOL",scintFormatBOOL);
			sobjHashFormatLookup.put("DBL",scintFormatDBL);
			sobjHashFormatLookup.put("SNG",scintFormatSNG);
			sobjHashFormatLookup.put("VCHAR",scintFormatVCHAR);
			sobjHashFormatLookup.put("BLOB",scintFormatBLOB);
			sobjHashFormatLookup.put("BLOBX", scintFormatBLOBX);
			sobjHashFormatLookup.put("INTERVAL", scintFormatINTERVAL);			
			
		}
		// For example "dec" becomes "DEC" and yields 1; an unknown name yields null, not
		// scintFormatNOENT, and a null name throws NullPointerException.
		objFormat = sobjHashFormatLookup.get(strName.toUpperCase());
		
		return objFormat;
	}
	
	// Hole Langform aus Hit Code.. usw
	// ---------------------------------------------------
	public static String sstrGetHitFormat(int pintFieldMode) {
		// Inverse of sobjGetHitFormat; a code outside 0 to 13 matches no case and null is
		// returned.
		String cstr = null;
		switch(pintFieldMode) {
			case scintFormatCHAR:
				cstr = "CHAR";
				break;
			case scintFormatDEC:
				cstr = "DEC";
				break;
			case scintFormatINT:
				cstr = "INT";
				break;
			case scintFormatLNG:
				cstr = "LNG";
				break;				
			case scintFormatTIME:
				cstr = "TIME";
				break;
			case scintFormatDATE:
				cstr = "DATE";
				break;
			case scintFormatTS:
				cstr = "TS";
				break;
			case scintFormatBOOL:
				cstr = "BOOL";
				break;
			case scintFormatDBL:
				cstr = "DBL";
				break;
			case scintFormatSNG:
				cstr = "SNG";
				break;	
			case scintFormatVCHAR:
				cstr = "VCHAR";
				break;					
			case scintFormatBLOB:
				cstr = "BLOB";
				break;
			case scintFormatBLOBX:
				cstr = "BLOBX";
				break;
			case scintFormatINTERVAL:
				cstr = "INTERVAL";
				break;	
		}
		
		return cstr;
	}	
	
	// Hole Langform aus Hit Code.. usw
	// ---------------------------------------------------
	public static String sstrGetDb2Format(int pintFieldMode) {
		// INT and BOOL both give SMALLINT and VCHAR gives CHAR, so this mapping cannot be reversed
		// uniquely; an unknown code gives null.
		String cstr = null;
		switch(pintFieldMode) {
			case scintFormatCHAR:
				cstr = "CHAR";
				break;
			case scintFormatDEC:
				cstr = "DEC";
				break;
			case scintFormatINT:
				cstr = "SMALLINT"; 
				break;
			case scintFormatLNG:
				cstr = "INTEGER";
				break;				
			case scintFormatTIME:
				cstr = "TIME";
				break;
			case scintFormatDATE:
				cstr = "DATE";
				break;
			case scintFormatTS:
				cstr = "TIMESTAMP";
				break;
			case scintFormatBOOL:
				cstr = "SMALLINT";
				break;
			case scintFormatDBL:
				cstr = "DOUBLE";
				break;
			case scintFormatSNG:
				cstr = "REAL";
				break;	
			case scintFormatVCHAR:
				cstr = "CHAR";
				break;					
			case scintFormatBLOB:
				cstr = "BLOB";
				break;
			case scintFormatBLOBX:
				cstr = "BLOBX";
				break;
			case scintFormatINTERVAL:
				cstr = "INTERVAL";
				break;	
		}
		
		return cstr;
	}		
	


	// ************************************************************************
	// Datum optimieren
	// ************************************************************************
	public static String sstrCsvOptimize(String cstrWork, int pintFormat, char pchrQual, boolean pblnThrw) throws Exception {

		// Rewrites one value for CSV output by its format code. A pchrQual of 0 means no quoting,
		// and pblnThrw decides whether a conversion problem throws or leaves the value as it is.
		int intTmp = 0;
		if(cstrWork==null) {
			return cstrWork;
		}
		intTmp = cstrWork.length();
		// The marker "%--" becomes an empty field; null is returned unchanged above.
		if(intTmp==3 && cstrWork.equals("%--")) {
			cstrWork = "";
			return cstrWork;
		}

		switch(pintFormat) {
			case HashFormatLookup.scintFormatCHAR:
			case HashFormatLookup.scintFormatVCHAR:

				// Text is passed through sstrHexUnquote first, so the qualifier handling below
				// works on the unquoted text.
				cstrWork = HitHelpers.sstrHexUnquote(cstrWork);
				if(pchrQual!=0) {
					cstrWork = HitHelpers.sstrDuppChar(cstrWork, pchrQual);
					// With qualifier '"' the value abc becomes "abc", including the quote
					// characters.
					cstrWork = pchrQual + cstrWork + pchrQual;
				}
				break;

			case HashFormatLookup.scintFormatDEC:
			case HashFormatLookup.scintFormatDBL:
			case HashFormatLookup.scintFormatSNG:
				// Empty numbers are skipped. The helper returns null when it cannot format the
				// value, and then the method either throws or keeps the original string.
				if (intTmp > 0) { // Format damit Excel nicht uU in Strings umwandelt
					String cstrTmp = HitHelpers.sstrFormatDec4Excel(cstrWork);
					if (cstrTmp == null) {
						if (pblnThrw) {
							throw new HitException(
									"Die Output-Formatierung f\u00fcr Excel kann nicht durchgef\u00fchrt werden. Wahrscheinlich sind die vom Server gelieferten Daten nicht im richtigen Format. M\u00f6glicherweise passend die Daten nicht zum Feldnamen oder die Daten sind schon formatiert (z.B. weil sie von ROWKEY geliefert wurden). Daten="
											+ cstrWork + ", Format=" + pintFormat);
						}
					} else {
						cstrWork = cstrTmp;
					}
				}
				break;
			case HashFormatLookup.scintFormatTS:
				// Storniere zusätzliche Nullen
				try {
					// Only values with '/' at index 10 are touched: characters 0 to 9 form the
					// date part, and everything from index 11 forms the time part.
					if(intTmp>0 && cstrWork.indexOf('/')==10) {
						String cstrDate = cstrWork.substring(0,10);
						String cstrTime = cstrWork.substring(11);					
						// A midnight time is dropped completely, so only the date part remains.
						if(cstrTime.equals("00.00.00.0") ||
								cstrTime.equals("00.00.00.000000")) {
							cstrWork = cstrDate;
						}
						else
						if(intTmp==21 && cstrWork.charAt(20)=='0' || // count 20tes Zeichen
								intTmp==26 && cstrWork.substring(20, 26).equals("000000")) {
							cstrWork = cstrDate + ' ' + cstrTime.substring(0,2) + ':' + cstrTime.substring(3,5) + ':' + cstrTime.substring(6,8);
						}
					}
				}
				catch(Exception e) {
					// Any exception, such as an out-of-range substring, is logged and rethrown
					// only when pblnThrw is set; otherwise the value is returned as it was.
					if(pblnThrw) {
						e.printStackTrace(System.err);
						System.err.println("sstrCsvOptimize/TS Exception=" + e.toString());
						throw e;
					}
				}
				break;
			
			case HashFormatLookup.scintFormatTIME:
				// Korrigiere Doppelpunkte
				try {
					// Only values of exactly eight characters are changed: characters 2 and 5 are
					// replaced by colons, so "13.45.10" becomes "13:45:10".
					if(intTmp>0 && intTmp==8) {
						cstrWork = cstrWork.substring(0,2) + ':' + 
								cstrWork.substring(3,5) + ':' + 
								cstrWork.substring(6,8);
					}
				}
				catch(Exception e) {
					if(pblnThrw) {
						e.printStackTrace(System.err);
						System.err.println("sstrCsvOptimize/TIME Exception=" + e.toString());
						throw e;
					}
				}
				break;
		}
		
		return cstrWork;
	}
	

	// ************************************************************************
	// Datum optimieren
	// ************************************************************************
	public static String sstrXmlOptimize(String cstrWork, int pintFormat) throws Exception {

		// Rewrites one value for XML output; other format codes pass through unchanged. Unlike the
		// CSV variant, any exception here is always logged and rethrown.
		int intTmp = 0;
		if(cstrWork==null) {
			return cstrWork;
		}
		intTmp = cstrWork.length();
		// Empty values are returned unchanged, so the switch below only sees text of length one or
		// more.
		if(intTmp<=0) {
			return cstrWork;
		}
		switch(pintFormat) {
			case HashFormatLookup.scintFormatCHAR:
			case HashFormatLookup.scintFormatVCHAR:
				// Text content is escaped for XML by sstrXmlQuote.
				cstrWork = HitHelpers.sstrXmlQuote(cstrWork);
				break;

			case HashFormatLookup.scintFormatTIME:
				// Korrigiere Doppelpunkte
				try {
					// Same colon correction as in sstrCsvOptimize, for eight-character times only.
					if(intTmp>0 && intTmp==8) {
						cstrWork = cstrWork.substring(0,2) + ':' + 
								cstrWork.substring(3,5) + ':' + 
								cstrWork.substring(6,8);
					}
				}
				catch(Exception e) {		
						e.printStackTrace(System.err);
						System.err.println("sstrXmlOptimize/TIME Exception=" + e.toString());
						throw e;
				}
				break;
			case HashFormatLookup.scintFormatDATE:			
				try {
					// Only ten-character dates are reordered: characters 6 to 9 come first, then 3
					// to 4, then 0 to 1, joined with '-'.
					if(intTmp>0 && intTmp==10) {
						// Von DD.MM.YYYY -> YYYY-MM-DD
						cstrWork = cstrWork.substring(6,10) + '-' + 
								cstrWork.substring(3,5) + '-' + 
								cstrWork.substring(0,2);
					}
				}
				catch(Exception e) {		
						e.printStackTrace(System.err);
						System.err.println("sstrXmlOptimize/DATE Exception=" + e.toString());
						throw e;
				}
				break;
		}
		
		return cstrWork;
	}
	
	
	
	// *****************************
	// Erzeuge Objekt aus Wert
	// *****************************
	public static Object sobjGetFromStringLazy(String cstrValue, int pintFormat)
		throws HitException, SQLException {
		// Parses text into a typed object chosen by format code; the caller gets String,
		// BigDecimal, the result of sobjInteger, java.sql Timestamp/Date/Time or PGInterval.
		Object objData = null;
		
		switch (pintFormat) {
			case HashFormatLookup.scintFormatCHAR:
			case HashFormatLookup.scintFormatVCHAR: 
				objData = HitSimpleDTS.sstrStripHK(cstrValue);
				break;

			case HashFormatLookup.scintFormatDEC:
				try {
					int intScale = 0;
					boolean blnAdd1 = true;
					// Numbers are checked with scale 0 and limit 15; if this or the BigDecimal
					// parse throws, the value is passed once through sstrTestBnrSyntax99, and a
					// second failure propagates to the caller.
					cstrValue = HitHelpers.sstrTestNumberSyntax(cstrValue, blnAdd1, intScale, 15, null);
					objData = new BigDecimal(cstrValue);
				} catch (Exception e) {					
					// Versuche BNR in Daten zu korrigieren
					cstrValue = HitHelpers.sstrTestBnrSyntax99(cstrValue, true);					
					objData = new BigDecimal(cstrValue);
				}
				break;

			case HashFormatLookup.scintFormatDBL:
			case HashFormatLookup.scintFormatSNG:
				boolean blnAdd11 = true;
				int intScale = 0;
				// There is no fallback for DBL and SNG, and the result is a BigDecimal, not a
				// Double or Float.
				cstrValue = HitHelpers.sstrTestNumberSyntax(cstrValue, blnAdd11, intScale, 15, null);
				objData = new BigDecimal(cstrValue);
				break;

			case HashFormatLookup.scintFormatBOOL:
			case HashFormatLookup.scintFormatLNG:
			case HashFormatLookup.scintFormatINT:
				objData = HitHelpers.sobjInteger(cstrValue);
				break;
			case HashFormatLookup.scintFormatTS:
				String cstrTmp = HitSimpleDTS.sstrTimestampDb2ToStdX(cstrValue);
				// The timestamp object is created first and then filled in place from the
				// normalised text; the int result of the fill call is ignored.
				objData = HitSimpleDTS.sobjSqlTimestamp(0L);
				HitSimpleDTS.sintStrToSqlTimeStamp(cstrTmp, (Timestamp) objData);
				break;
			case HashFormatLookup.scintFormatDATE:
				cstrTmp = HitSimpleDTS.sstrDateDb2ToStdX(cstrValue);
				// Same pattern as timestamps: a preset Date object is overwritten by
				// sintStrToSqlDateKurz from the normalised text.
				objData = HitSimpleDTS.sobjSqlDate(98, 0, 1);
				HitSimpleDTS.sintStrToSqlDateKurz(cstrTmp, (Date) objData, -3);
				break;
			case HashFormatLookup.scintFormatTIME:
				 cstrTmp = HitSimpleDTS.sstrTimeDb2ToStdX(cstrValue);
				objData = HitSimpleDTS.sobjSqlTime(0, 0, 0);
				HitSimpleDTS.sintStrToSqlTime(cstrTmp, (Time) objData);
				break;
			case HashFormatLookup.scintFormatBLOB:
			case HashFormatLookup.scintFormatBLOBX:
				// BLOB codes cannot be built from a string and always throw HitException with code
				// 8.
				throw new HitException(8, "Format nicht geeignet:" + pintFormat);
			case HashFormatLookup.scintFormatINTERVAL:
				// PGInterval parses the text itself and throws SQLException when it cannot.
				objData = new PGInterval(cstrValue);
				break;

			default:
				// An unknown code throws instead of returning null.
				throw new HitException(8, "Falsches Format:" + pintFormat);
				
		}
		;

		return objData;
	}
	


	// *****************************
	// Erzeuge intener formatwert
	// für within group
	// *****************************
	public static int sintGetWithinGroup(int pintFormat)
		throws HitException {
		
		// Sorts format codes into classes: 3 for text, 1 for all numeric codes including BOOL, 2
		// for time, date and timestamp, and 4 for BLOB and INTERVAL.
		int intFormatValue = 0;
		
		switch (pintFormat) {
			case HashFormatLookup.scintFormatCHAR:
			case HashFormatLookup.scintFormatVCHAR: 
				intFormatValue = 3;
				break;			
			case HashFormatLookup.scintFormatDEC:
			case HashFormatLookup.scintFormatDBL:
			case HashFormatLookup.scintFormatSNG:
			case HashFormatLookup.scintFormatBOOL:
			case HashFormatLookup.scintFormatLNG:
			case HashFormatLookup.scintFormatINT:
				intFormatValue = 1;
				break;
			case HashFormatLookup.scintFormatTS:
			case HashFormatLookup.scintFormatDATE:
			case HashFormatLookup.scintFormatTIME:
				intFormatValue = 2;
				break;
			
			case HashFormatLookup.scintFormatBLOB:
			case HashFormatLookup.scintFormatBLOBX:
			case HashFormatLookup.scintFormatINTERVAL:
				intFormatValue = 4;
				break;

			default:
				
				// Unlike the lookup methods, an unknown code throws here instead of returning a
				// value.
				throw new HitException(8, "Falsches Format:" + pintFormat);
				
		}
		;		

		return intFormatValue;
	}
	
	
	
	// ***************************************************************************
	// Liefere Platzhalterwert je Format
	// ***************************************************************************
	public static String sstrGetBlack4Format(int pintFormat) {
		// Returns a placeholder value as literal text per format code: text and temporal values
		// are wrapped in single quotes, numbers are bare, and BLOB and INTERVAL give the keyword
		// null.
		String cstrFormat = null;
		
		switch(pintFormat) {
		case HashFormatLookup.scintFormatCHAR:
		case HashFormatLookup.scintFormatVCHAR:
			cstrFormat="'--'";
			break;			
		case HashFormatLookup.scintFormatSNG:
		case HashFormatLookup.scintFormatDBL:
		case HashFormatLookup.scintFormatDEC:
			cstrFormat="-1.0";
			break;		
		case HashFormatLookup.scintFormatBOOL:
		case HashFormatLookup.scintFormatINT:
		case HashFormatLookup.scintFormatLNG:
			cstrFormat="-1";
			break;
		case HashFormatLookup.scintFormatTS:
			cstrFormat="'1900-01-01 00:00:000000'";
			break;
		case HashFormatLookup.scintFormatDATE:
			cstrFormat="'1900-01-01'";
			break;
			
		case HashFormatLookup.scintFormatTIME:
			cstrFormat="'00:00:00'";
			break;
		case HashFormatLookup.scintFormatBLOB:
		case HashFormatLookup.scintFormatBLOBX:
			cstrFormat="null";
			break;
		case HashFormatLookup.scintFormatINTERVAL:
			cstrFormat="null";
			break;
		default:
			// An unknown code gives a quoted marker, for example 'Format=99' for code 99, so no
			// exception is thrown.
			cstrFormat="'Format=" + pintFormat + "'";
			break;
		}
		
		return cstrFormat;
		
	}

	
	// Konstruktor
	// ---------------------------------------------------
	public HashFormatLookup() {
		// All members are static, so an instance holds no state of its own.
		super();
	}

}
