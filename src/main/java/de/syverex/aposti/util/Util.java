/*
 * Collects static helpers used across the program. They cover null-aware string comparison and
 * padding, and conversion of LOM and BNR numbers between numeric and alphanumeric form through the
 * hitupros library. They also cover date and timestamp arithmetic (including working-day counting
 * against a holiday table), duration formatting, progress estimates, and mapping LOM numbers to
 * range codes. The only mutable shared state is the stop timestamp: shouldTerminate may replace it
 * from a semaphore file, and hasStopTime and getStopTime read it. The date helpers that split
 * strings rely on the day at positions 0-1, the month at 3-4 and the year at 6-9 of the
 * HitSimpleDTS string form.
 */
package de.syverex.aposti.util;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.db.DataTable;
import de.syverex.aposti.core.db.Database;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.LomCoder2;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomNumber;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class Util
{

	/**
	 * Shared by all callers of shouldTerminate. A timestamp read from the semaphore file replaces
	 * it and stays in effect for later calls, even after the file has been deleted.
	 */
	private static Timestamp objThisStopTimestamp = ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP;
	

	public static boolean isNullOrEmpty(String pstr)
	{
		if (pstr == null)
			return true;
		return pstr.length() == 0;

	}

	/**
	 * trim() drops every character up to U+0020, so strings made only of control characters also
	 * count as blank.
	 */
	public static boolean isNullOrWhitespace(String pstr)
	{
		if (pstr == null)
			return true;
		return pstr.trim().length() == 0;
	}
	
	public static boolean equals(String pstr1, String pstr2)
	{
		return equals(pstr1, pstr2, false);
	}

	public static boolean equalsIgnoreCase(String pstr1, String pstr2)
	{
		return equals(pstr1, pstr2, true);
	}

	/**
	 * Two nulls are equal and one null is not. Otherwise compareTo decides by char values, or
	 * compareToIgnoreCase does when pblnIgnoreCase is set.
	 */
	public static boolean equals(String pstr1, String pstr2, boolean pblnIgnoreCase)
	{
		if (pstr1 == null && null == pstr2)
			return true;
		if (pstr1 == null || null == pstr2)
			return false;

		int intRet = pblnIgnoreCase ? pstr1.compareToIgnoreCase(pstr2) : pstr1.compareTo(pstr2);
		return (intRet == 0);
	}
	
	/**
	 * Any failure, including a null argument or a number LomNumber cannot take, yields null
	 * instead of an exception.
	 */
	public static String getAlphaLom(BigDecimal pobjLom)
	{
		try
		{
			LomNumber objLom = new LomNumber(pobjLom.toString());
			String sstrLomAlpha = LomCoder2.sstrToFormattedString(objLom);

			return sstrLomAlpha;
			
		}
		catch (Exception objEx)
		{
			return null;
		}
	}
	
	/**
	 * The text is encoded into a LomNumber using LomCoder2.scobjDateNoSerCheck. The numeric string
	 * is returned only when LomCoderErrors rates the error code below severity 2; on a higher
	 * severity or any exception the result stays null.
	 */
	public static String getNumericLom(String pstrLom)
	{				
		String sstrLomResult = null;
		
		try
		{
			LomNumber objLom = new LomNumber();
			int intErrorCode = LomCoder2.sintEncodeLom(pstrLom, objLom, LomCoder2.scobjDateNoSerCheck);
			int intLomErrorSeverity = LomCoderErrors.sintGetFehlerSchwere(intErrorCode);
			if (intLomErrorSeverity < 2)
				sstrLomResult = LomCoder2.sstrToString(objLom);
		}
		catch (Exception objEx)
		{
		}
		
		return sstrLomResult;
	}
	
	/**
	 * Inclusive range check on both bounds. A null argument throws NullPointerException from
	 * BigDecimal.compareTo.
	 */
	public static boolean isDummyLom(BigDecimal plngLom)
	{
		return (ApostiConst.LOM_999000000000000.compareTo(plngLom) <= 0 && plngLom.compareTo(ApostiConst.LOM_999999999999999) <= 0);		
	}

	/**
	 * Rejects null, the two single values LOM_0 and LOM_276000000000000, and the inclusive block
	 * LOM_980000000000000 to LOM_989999999999999. BigDecimal.equals also compares scale, so only
	 * an equal scale matches the two single values, while the block check uses compareTo.
	 */
	public static boolean isRindLom(BigDecimal pobjLom)
	{
		if (pobjLom == null)
			return false;

		if (ApostiConst.LOM_0.equals(pobjLom))
			return false;
		else if (ApostiConst.LOM_276000000000000.equals(pobjLom))
			return false;
		else if (ApostiConst.LOM_980000000000000.compareTo(pobjLom) <= 0
				&& pobjLom.compareTo(ApostiConst.LOM_989999999999999) <= 0)
			return false;
			
		return true;
	}

	/**
	 * Returns null when HitAlpha reports a HitException.
	 */
	public static String getAlphaBnr(BigDecimal pobjBnr)
	{
		try
		{
			return HitAlpha.strBnrNum2Alpha(pobjBnr);
		}
		catch (HitException objEx)
		{
			return null;
		}
	}

	public static String uriEncode(String pstrUncoded)
	{
		return uriEncode(pstrUncoded, false);
	}

	// Only encodes in strict mode; blanks and tabs are never encoded
	public static String uriEncode(String pstrUncoded, boolean pblnStrict)
	{
		if (pstrUncoded == null)
			return null;

		final String scstrSave = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789;/?:@&=+$,-_.!~*'()";
		final String scstrStrict = " \t";

		StringBuffer objSb = new StringBuffer("");
		char aobjUncoded[] = pstrUncoded.toCharArray();
		for (int i = 0; i < aobjUncoded.length; i++)
		{
			// In strict mode, only the listed characters, blank and tab are copied; every other
			// character becomes %XX. Example: '<' is char 0x3C and is written as %3C, while '=' is
			// copied as it is.
			if (scstrSave.indexOf(aobjUncoded[i]) != -1 || (!pblnStrict || scstrStrict.indexOf(aobjUncoded[i]) != -1))
				objSb.append(aobjUncoded[i]);
			else
			{
				String strHex = Integer.toHexString(aobjUncoded[i]);
				// A single hex digit is padded, so char 0x07 gives "7" and then %07.
				while (strHex.length() < 2)
				{
					strHex = "0" + strHex;
				}				
				// Characters beyond one byte cannot be encoded
				if (strHex.length() > 2)
					return null;
				objSb.append("%" + strHex.toUpperCase());
			}
		}
		return objSb.toString();
	}

	/**
	 * A count of zero or less returns an empty string.
	 */
	public static String repeat(String pstrPortion, int pintCount)
	{
		StringBuffer objSb = new StringBuffer();

		for (int i = 0; i < pintCount; i++)
		{
			objSb.append(pstrPortion);
		}
		return objSb.toString();
	}

	public static String fillupLeft(String pstrSource, int pintMinLength)
	{
		return fillup(pstrSource, pintMinLength, true);
	}

	public static String fillupRight(String pstrSource, int pintMinLength)
	{
		return fillup(pstrSource, pintMinLength, false);
	}

	/**
	 * Pads with blanks only. A source already at least pintMinLength long is returned unchanged
	 * and never truncated. Example: "ab" with length 5, left-filled, gives "   ab". Null returns
	 * null before the line-feed check, and a text containing a line feed throws
	 * IllegalArgumentException.
	 */
	public static String fillup(String pstrSource, int pintMinLength, boolean blnLeft)
	{
		String strResult = pstrSource;
		int intCurrentLength;

		if (pstrSource == null)
			return null;

		if (pstrSource.indexOf('\n') >= 0)
		{
			throw new IllegalArgumentException("Texte mit Zeilenumbrüche gehen nicht richtig auffüllen!");
		}

		intCurrentLength = pstrSource.length();
		if (intCurrentLength >= pintMinLength)
			return strResult;
											
		String strFill = repeat(" ", pintMinLength - intCurrentLength);
		if (blnLeft)
		{
			strResult = strFill + pstrSource;
		}
		else
		{
			strResult += strFill;
		}

		return strResult;
	}

	/**
	 * Keeps the last dot-separated token of the runtime class name, e.g. java.util.Vector gives
	 * Vector. Nested classes keep their $ part because only dots split.
	 */
	public static String getClassnameOnly(Object pobjFriend)
	{
		String strFull = pobjFriend.getClass().getName();

		StringTokenizer Tokens = new StringTokenizer(strFull, ".");
		String strNext = strFull;
		while (Tokens.hasMoreTokens())
		{
			strNext = Tokens.nextToken();
		}
		return strNext;
	}

	public static String getForNum(int pintNum, String pstrSingular, String pstrPlural)
	{
		return getForNum(pintNum, pstrSingular, pstrPlural, null);
	}

	/**
	 * Singular is chosen only for exactly 1; 0 and negative numbers take the plural. Then every
	 * literal occurrence of the placeholder is replaced by the number, and Pattern.quote keeps
	 * regex characters in the placeholder literal. Example: plural "# Meldungen" with placeholder
	 * "#" and 3 gives "3 Meldungen".
	 */
	public static String getForNum(int pintNum, String pstrSingular, String pstrPlural, String pstrPlaceHolder)
	{
		String strResult = pintNum == 1 ? pstrSingular : pstrPlural;

		if (strResult != null)
		{
			if (pstrPlaceHolder != null)
			{
				strResult = strResult.replaceAll(Pattern.quote(pstrPlaceHolder), pintNum + "");
			}
		}
		return strResult;
	}

	/**
	 * Calendar.add on DAY_OF_MONTH rolls over month and year, e.g. 01.03. minus one day gives the
	 * last day of February. A negative pintDays moves forward, which is the mirror image of
	 * addDays.
	 */
	public static java.sql.Timestamp subDays(java.sql.Timestamp plngFullDateTime, int pintDays)
	{
		java.sql.Timestamp objRet = null;
		Calendar objCal = Calendar.getInstance();
		objCal.setTime(plngFullDateTime);
		objCal.add(Calendar.DAY_OF_MONTH, -pintDays);
		objRet = HitSimpleDTS.sobjSqlTimestamp(objCal.getTime().getTime());
		return objRet;
	}
	
	public static java.sql.Timestamp addDays(java.sql.Timestamp plngFullDateTime, int pintDays)
	{
		java.sql.Timestamp objRet = null;
		Calendar objCal = Calendar.getInstance();
		objCal.setTime(plngFullDateTime);
		objCal.add(Calendar.DAY_OF_MONTH, pintDays);
		objRet = HitSimpleDTS.sobjSqlTimestamp(objCal.getTime().getTime());
		return objRet;
	}
	
	/**
	 * The date is rebuilt from the day, month and year digits of the string form, so the time of
	 * day is dropped. The parts are handed over as year minus 1900 and zero-based month, e.g.
	 * 15.08.2011 becomes (111, 7, 15).
	 */
	public static java.sql.Date getDateFromTS(java.sql.Timestamp pobjTS)
	{
		String sstrHitVariante = HitSimpleDTS.sstrToString(pobjTS);
		String sstrTag = sstrHitVariante.substring(0, 2);
		String sstrMon = sstrHitVariante.substring(3, 5);
		String sstrJahr = sstrHitVariante.substring(6, 10);
		short sintTag = Short.parseShort(sstrTag);
		short sintMon = Short.parseShort(sstrMon);
		short sintJahr = Short.parseShort(sstrJahr);
		java.sql.Date objSqlDate = HitSimpleDTS.sobjSqlDate((sintJahr - 1900), sintMon - 1, sintTag);
		return objSqlDate;
	}

	public static java.sql.Date getSQLDateFromDate(java.util.Date pobjDate)
	{
		return HitSimpleDTS.sobjSqlDate(pobjDate.getTime());
	}

	/**
	 * Uses the same parsing as getDateFromTS, then sets the given hour, minute, second and
	 * pint10E9 on that day. Example: 15.08.2011 with 8, 30, 0, 0 passes (111, 7, 15, 8, 30, 0, 0).
	 */
	public static java.sql.Timestamp getTSfromDate(java.sql.Date pobjDate, int pintStd, int pintMin, int pintSek, int pint10E9)
	{
		String sstrHitVariante = HitSimpleDTS.sstrToString(pobjDate);
		String sstrTag = sstrHitVariante.substring(0, 2);
		String sstrMon = sstrHitVariante.substring(3, 5);
		String sstrJahr = sstrHitVariante.substring(6, 10);
		short sintTag = Short.parseShort(sstrTag);
		short sintMon = Short.parseShort(sstrMon);
		short sintJahr = Short.parseShort(sstrJahr);
		java.sql.Timestamp objTS = HitSimpleDTS.sobjSqlTimestamp((sintJahr - 1900), sintMon - 1, sintTag, pintStd, pintMin, pintSek,
				pint10E9);
		return objTS;
	}

	public static java.sql.Timestamp getTSfromDate(java.sql.Date pobjDate)
	{
		return getTSfromDate(pobjDate, 0, 0, 0, 0);
	}
	
	/**
	 * Any failure of the database call is wrapped into an ApostiException with code 4, keeping the
	 * cause.
	 */
	public static Timestamp getStartTimestamp(Database pobjForDatabase) throws ApostiException
	{
		Timestamp objNow = null;
		try
		{
			objNow = pobjForDatabase.getCurrentTimestamp();
		}
		catch (Exception objEx)
		{
			throw new ApostiException("[Util] getStartTimestamp(): Datenbank nicht bereit? $MESSAGE$", objEx, 4);
		}
		return objNow;
	}
	
	/**
	 * Compares full instants through Calendar, so the time part of each java.sql.Date counts too.
	 * Equal values give false.
	 */
	public static boolean before(java.sql.Date pobjDate1, java.sql.Date pobjDate2)
	{
		Calendar objCal1 = Calendar.getInstance();
		Calendar objCal2 = Calendar.getInstance();
		
		objCal1.setTime(pobjDate1);
		objCal2.setTime(pobjDate2);
		
		return objCal1.before(objCal2);
	}
	
	/**
	 * Inclusive on both ends, and a null end leaves that side open. A null date, or both ends
	 * null, gives false. Example: start 01.01., end null and date 01.01. gives true, because the
	 * start is not after the date.
	 */
	public static boolean between(java.sql.Date pobjStart, java.sql.Date pobjDate, java.sql.Date pobjEnde)
	{						
		boolean blnRet = false;
		
		if (pobjDate == null)
		{				
			blnRet = false;
		}
		else if (pobjStart == null && pobjEnde == null)
			blnRet = false;			
		else if (pobjStart == null)
		{				
			blnRet = !pobjEnde.before(pobjDate);
		}
		else if (pobjEnde == null)
		{				
			blnRet = !pobjStart.after(pobjDate);
		}
		else if (pobjStart.after(pobjDate))
			blnRet = false;
		else if (pobjEnde.before(pobjDate))
		{
			blnRet = false;
		}
		else
		{
			blnRet = true;
		}
		
		return blnRet;
		
	}
	
	/**
	 * The event dates of the two reports serve as the range ends. A null report leaves that end
	 * open, and two null reports give false.
	 */
	public static boolean between(Tiermeldung pobjStart, java.sql.Date pobjDate, Tiermeldung pobjEnde)
	{
		if (pobjStart == null && pobjEnde == null)
			return false;
		else if (pobjStart == null)
			return between(null, pobjDate, pobjEnde.getEreignisdatum());
		else if (pobjEnde == null)
			return between(pobjStart.getEreignisdatum(), pobjDate, null);
		
		return between(pobjStart.getEreignisdatum(), pobjDate, pobjEnde.getEreignisdatum());		
	}
					
	/**
	 * Each element must be a Tiermeldung; any other type throws ClassCastException at the cast.
	 */
	public static void printTiermeldungen(java.util.Vector pvecMeldungen)
	{
		Enumeration enuMeldungen = pvecMeldungen.elements();		
		while (enuMeldungen.hasMoreElements())
		{
			Tiermeldung objMeldung = (Tiermeldung)enuMeldungen.nextElement();
			System.out.println(objMeldung.toString());
		}
		
	}		

	
	/**
	 * Expects year, month and day separated by hyphens, e.g. "2011-08-15" gives (111, 7, 15).
	 * Missing trailing parts stay 0, and a non-numeric part throws NumberFormatException.
	 */
	public static java.sql.Date parseDate(String sstrDate) throws java.text.ParseException
	{
		int sintDay = 00;
		int sintMon = 00;
		int sintYear = 00;

		java.util.StringTokenizer objStT = new java.util.StringTokenizer(sstrDate, "-");
		if (objStT.hasMoreTokens())
			sintYear = Integer.parseInt(objStT.nextToken()) - 1900;

		if (objStT.hasMoreTokens())
			sintMon = Integer.parseInt(objStT.nextToken()) - 1;

		if (objStT.hasMoreTokens())
			sintDay = Integer.parseInt(objStT.nextToken());

		java.sql.Date objSqlDate = HitSimpleDTS.sobjSqlDate(sintYear, sintMon, sintDay);
		return objSqlDate;
	}
	
	
	/**
	 * Formats as h:mm:ss.mmm with no day unit or sign handling, e.g. 3723004 ms gives 1:02:03.004.
	 * Adding 100 or 1000 and dropping the first digit zero-pads each field.
	 */
	public static String getCompactTimeString_bis20120821(long plngMilliSeconds)
	{
		long lngSeconds = plngMilliSeconds / 1000;
		long lngMSeconds = plngMilliSeconds % 1000;
		
		long lngMinutes = lngSeconds / 60;
		lngSeconds = lngSeconds % 60;
		
		long lngHours = lngMinutes / 60;
		lngMinutes = lngMinutes % 60;
		
		String sstrMinutes = (100 + lngMinutes) + "";
		String sstrSeconds = (100 + lngSeconds) + "";
		String sstrMSeconds = (1000 + lngMSeconds) + "";
		
		
		return lngHours + ":" + sstrMinutes.substring(1) + ":" + sstrSeconds.substring(1) + "." + sstrMSeconds.substring(1);		
	}
	
		
	public static String getCompactTimeString(long plngMilliSeconds, boolean pblnWithMillis)
	{
		// Negative durations are formatted by their amount with a leading sign
		boolean blnNegative = plngMilliSeconds < 0;
		if (blnNegative)
			plngMilliSeconds = -plngMilliSeconds;

		// Example: 90061004 ms gives 90061 s and 4 ms, then 1501 min and 1 s, then 25 h and 1 min,
		// then 1 day and 1 h. The result with millis is 1d 01h01m01.004s.
		long lngSeconds = plngMilliSeconds / 1000;
		long lngMSeconds = plngMilliSeconds % 1000;
		
		long lngMinutes = lngSeconds / 60;
		lngSeconds = lngSeconds % 60;
		
		long lngHours = lngMinutes / 60;
		lngMinutes = lngMinutes % 60;
		
		long lngDays = lngHours / 24;
		lngHours = lngHours % 24;
		
		StringBuffer sbTime = new StringBuffer();
		
		if (blnNegative)
			sbTime.append("-");
					
		// Only the leading unit is unpadded, and every lower unit is zero-padded to two digits.
		// Example: 125000 ms without millis gives 2m05s, and 4000 ms gives 4s.
		if (lngDays > 0)
		{
			sbTime.append(lngDays).append("d ");
			String sstrHours = (100 + lngHours) + "";
			sbTime.append(sstrHours.substring(1)).append("h");
		
			String sstrMinutes = (100 + lngMinutes) + "";			
			sbTime.append(sstrMinutes.substring(1)).append("m");

			String sstrSeconds = (100 + lngSeconds) + "";
			sbTime.append(sstrSeconds.substring(1));
		}
		else if (lngHours > 0)
		{
			sbTime.append(lngHours).append("h");
							
			String sstrMinutes = (100 + lngMinutes) + "";			
			sbTime.append(sstrMinutes.substring(1)).append("m");

			String sstrSeconds = (100 + lngSeconds) + "";
			sbTime.append(sstrSeconds.substring(1));
		}
		else if (lngMinutes > 0)
		{
			sbTime.append(lngMinutes).append("m");

			String sstrSeconds = (100 + lngSeconds) + "";
			sbTime.append(sstrSeconds.substring(1));
		}
		else
		{
			sbTime.append(lngSeconds);
		}
							
		// Milliseconds always take three digits, e.g. 7 ms gives .007.
		if (pblnWithMillis)
		{
			sbTime.append(".");
			sbTime.append((1000 + lngMSeconds + "").substring(1));
		}		
		
		sbTime.append("s");
		
		return sbTime.toString();		
	}
	
	public static String getCompactTimeString(long plngMilliSeconds)
	{
		return getCompactTimeString(plngMilliSeconds, true);
	}
	
	/**
	 * Wraps the compact form as a log prefix, e.g. 1500 ms with millis gives "(1.500s): ".
	 */
	public static String getTimeString(long plngMilliSeconds, boolean pblnWithMillis)
	{
		return "(" + getCompactTimeString(plngMilliSeconds, pblnWithMillis) + "): ";
	}
	
	/**
	 * Nothing done yet returns 0, which also avoids dividing by zero. Example: 1000 total steps,
	 * block 100 and 250 done give 1000 * 100 / 250 = 400.
	 */
	public static long getExpectedNumSteps(long plngStepsDone, long plngProgressReportBlock, long plngStepsGesamt)
	{
		if (plngStepsDone == 0)
			return 0;

		return (long)((plngStepsGesamt * plngProgressReportBlock) / plngStepsDone + 0.5);
	}
	
	/**
	 * Example: 1000 total and 250 done give 4; none done gives 0.
	 */
	public static long getExpectedNumSteps(long plngStepsDone, long plngStepsGesamt)
	{
		if (plngStepsDone == 0)
			return 0;
		
		return (long)(plngStepsGesamt / plngStepsDone + 0.5);
	}
	/**
	 * Scales the time of one block to the full step count. Example: 2000 ms per block of 100 steps
	 * and 1000 steps give 20000 ms. A zero block size returns 0.
	 */
	public static long getExpectedTimeMillis(long plngDeltaMillis, long plngProgressReportBlock, long plngStepsGesamt)
	{
		if (plngProgressReportBlock == 0)
			return 0;
			
		return (long)((plngDeltaMillis * plngStepsGesamt) / plngProgressReportBlock + 0.5);			
	}	
	public static long getExpectedTimeMillis(long plngDeltaMillis, long plngProgressReportBlock)
	{
		return (long)(plngDeltaMillis * plngProgressReportBlock + 0.5);			
	}		
	/**
	 * Time left after the first block. Example: 2000 ms per 100 steps and 1000 total give (1000 -
	 * 100) * 2000 / 100 = 18000 ms. A zero block size returns 0.
	 */
	public static long getRemainingTimeMillis(long plngDeltaMillis, long plngProgressReportBlock, long plngStepsGesamt)	
	{
		if (plngProgressReportBlock == 0)
			return 0;

		return ((plngStepsGesamt - plngProgressReportBlock) * plngDeltaMillis) / plngProgressReportBlock;
	}

	// Earliest event date of the given reports, starting from 31.12.2100
	public static Date getMinDate(Vector pvecMeldungen)
	{
		int intSize = pvecMeldungen.size();
		// An empty vector returns this start value. Every report's event date must be non-null,
		// since before() is called on it.
		Date objMin = HitSimpleDTS.sobjSqlDate(200, 11, 31);
		for (int i = 0; i < intSize; i++)
		{
			Date objDatum = ((Tiermeldung)pvecMeldungen.elementAt(i)).getEreignisdatum();
			objMin = objDatum.before(objMin) ? objDatum : objMin;
		}
		return objMin;
	}
		
	public static Date addKalendertage(Date pobjFromDate, int pintKDays)
	{
		return HitSimpleDTS.sobjSqlDateAddDays(pobjFromDate, pintKDays); 
	}
				
	
	// Skips weekends and the holidays of the given state
	public static Date addArbeitstage(Date pobjFromDate, int pintADays, BigDecimal plngRelStaat)
	{
		Date objTOGOON = pobjFromDate;		
		
		// The sign of pintADays picks the direction. Zero skips the loop and returns the start
		// date unchanged.
		int intAdding = 1;
		
		if (pintADays < 0)	
			intAdding = -1;
		
		Calendar objCustomCal = Calendar.getInstance();
		objCustomCal.setTime(pobjFromDate);
															
		// Each pass first moves one calendar day, then keeps stepping in the same direction until
		// the day is neither a weekend day nor a holiday for plngRelStaat, so each pass consumes
		// one working day. Example: from Friday with +1, the Saturday is pushed two days on to
		// Monday.
		for (int intWDDD = Math.abs(pintADays); intWDDD > 0; intWDDD--)
		{		
			objCustomCal.add(Calendar.DAY_OF_MONTH, intAdding);			
			
			boolean blnKEP = true;
			while (blnKEP)
			{
				switch (objCustomCal.get(Calendar.DAY_OF_WEEK))
				{
					case Calendar.SUNDAY:
						// Going backwards, Sunday moves two days back and Saturday one day back,
						// so both land on Friday.
						objCustomCal.add(Calendar.DAY_OF_MONTH, intAdding==1 ? 1 : -2);				
						break;
					case Calendar.SATURDAY:
						objCustomCal.add(Calendar.DAY_OF_MONTH, intAdding==1 ? 2 : -1);				
						break;
					}
					
				objTOGOON = HitSimpleDTS.sobjSqlDate(objCustomCal.getTime().getTime());
				
				// A holiday moves one more day and repeats the weekend check, so a holiday
				// followed by a weekend is skipped as a whole.
				blnKEP = DataTable.isFeiertag(objTOGOON, plngRelStaat);
				if (blnKEP)
					objCustomCal.add(Calendar.DAY_OF_MONTH, intAdding);			
			}							
		}					
		return objTOGOON;
	}
	
	/**
	 * Compares epoch millis; equal instants return pobjB. getMaxDate does the same.
	 */
	public static Date getMinDate(Date pobjA, Date pobjB)
	{				
		return pobjA.getTime() < pobjB.getTime() ? pobjA : pobjB;			
	}
	public static Date getMaxDate(Date pobjA, Date pobjB)
	{				
		return pobjA.getTime() > pobjB.getTime() ? pobjA : pobjB;			
	}	
																						
	/**
	 * A German-locale formatter is built on each call, so no SimpleDateFormat instance is shared
	 * between calls. An unknown pintWhat returns null. Example: DATEPORTION_TSTAMP_SORTABLE for
	 * 15.08.2011 08:30:00 gives 20110815_083000.
	 */
	public static String getFormattedDatePortion(java.util.Date pobjDate, int pintWhat)
	{
		String sstrDateFormat = "";				
		SimpleDateFormat objSDTF = new SimpleDateFormat("", java.util.Locale.GERMAN);
		
		switch (pintWhat)
		{
			case DATEPORTION_YEAR:
				sstrDateFormat = "yyyy";	
				break;
			case DATEPORTION_MONTH:		sstrDateFormat = "MM";	break;
			case DATEPORTION_DAY:		sstrDateFormat = "dd";	break;
			case DATEPORTION_HOUR:		sstrDateFormat = "HH";	break;
			case DATEPORTION_MINUTE:	sstrDateFormat = "mm";	break;
			case DATEPORTION_SECOND:	sstrDateFormat = "ss";	break;
			case DATEPORTION_TSTAMP_SORTABLE:	sstrDateFormat = "yyyyMMdd_HHmmss";	break;
			case DATEPORTION_TSTAMP_READABLE:	sstrDateFormat = "dd.MM.yyyy HH:mm:ss";	break;
			default: return null;
		}
		
		objSDTF.applyPattern(sstrDateFormat);
		String sstrRet = objSDTF.format(pobjDate);
		
		return sstrRet;			
	}
	
	/**
	 * Selectors for getFormattedDatePortion; values outside 1 to 8 make it return null.
	 */
	public static final int DATEPORTION_YEAR = 1;
	public static final int DATEPORTION_MONTH = 2;
	public static final int DATEPORTION_DAY = 3;
	public static final int DATEPORTION_HOUR = 4;
	public static final int DATEPORTION_MINUTE = 5;
	public static final int DATEPORTION_SECOND = 6;
	public static final int DATEPORTION_TSTAMP_SORTABLE = 7;	
	public static final int DATEPORTION_TSTAMP_READABLE = 8;	
	
	// Both ends of the range must fall into the same LOM block
	public static int getRangeCodeFromLomRange(BigDecimal plngLomFrom, BigDecimal plngLomTo) throws ApostiException
	{
		// Each row holds an inclusive lower bound, an inclusive upper bound and a range code. The
		// rows follow each other without gaps from 1 to 999999999999999.
		long alngRangeTLom[][] = {
			{1, 276000099999999L, -10},
			{276000100000000L, 276000199999999L, -11},
			{276000200000000L, 276000299999999L, -12},
			{276000300000000L, 276000399999999L, -13},
			{276000400000000L, 276000499999999L, -14},
			{276000500000000L, 276000549999999L, -15},
			{276000550000000L, 276000599999999L, -16},
			{276000600000000L, 276000699999999L, -17},
			{276000700000000L, 276000799999999L, -18},
			{276000800000000L, 276000899999999L, -19},
			{276000900000000L, 276000999999999L, -20},
			{276001000000000L, 276001099999999L, -21},
			{276001100000000L, 276001199999999L, -22},
			{276001200000000L, 276001299999999L, -23},
			{276001300000000L, 276001399999999L, -24},
			{276001400000000L, 276001499999999L, -25},
			{276001500000000L, 276001599999999L, -26},
			{276001600000000L, 276001699999999L, -27},
			{276001700000000L, 276999999999999L, -28},		
			{277000000000000L, 999999999999999L, -29}
		};

		// Both codes start with the first row's code, so a number outside every row, such as 0,
		// yields -10 for that end.
		long lngRangeHead = (alngRangeTLom[0][2]);
		long lngRangeTail = lngRangeHead;
		
		// longValue drops any fractional part of the BigDecimal.
		long lngFrom = plngLomFrom.longValue();
		long lngTo = plngLomTo.longValue();
		
		for (int intIndex = 0; intIndex < alngRangeTLom.length; intIndex++)
		{
			if (lngFrom >= alngRangeTLom[intIndex][0] && lngFrom <= alngRangeTLom[intIndex][1])
				lngRangeHead = (alngRangeTLom[intIndex][2]);

			if (lngTo >= alngRangeTLom[intIndex][0] && lngTo <= alngRangeTLom[intIndex][1])
				lngRangeTail = (alngRangeTLom[intIndex][2]);
		}

		// Example: 276000150000000 to 276000250000000 finds -11 and -12 and throws with code 2.
		// 276000510000000 to 276000540000000 gives -15 for both ends and returns -15.
		if (lngRangeHead != lngRangeTail)
		{
			throw new ApostiException("Lombereich " + plngLomFrom + " - " + plngLomTo + " hat unzulässigerweise mehrere RangeCodes [" + lngRangeHead + "," + lngRangeTail + "].", 2);
		}
			
		return (int)lngRangeHead;			
	}
		
	/**
	 * A single number has one code, so the mismatch exception cannot arise here. Numbers outside
	 * all rows give -10.
	 */
	public static int getRangeCodeFromLom(BigDecimal plngLom) throws ApostiException
	{
		return getRangeCodeFromLomRange(plngLom, plngLom);
	}
	
	
	// Reads a new stop timestamp from the semaphore file (if present) and checks whether it has passed
	public static boolean shouldTerminate(BigDecimal plngLom, ClientData pclntHead) throws ApostiException
	{		
		boolean blnTillIEatTheSemaphore = false;
		
		// Without a configured semaphore file name, only the stored stop timestamp is checked.
		if (pclntHead.getParams().hasSemaphoreFilename())
		{
			String sstrSemaphore = pclntHead.getParams().getSemaphoreFilename();
			java.io.File objFile = new java.io.File(sstrSemaphore);				
			boolean blnSemaphoreis_r_ed = objFile.exists();
			
			if (blnSemaphoreis_r_ed)
			{	
				java.io.BufferedReader iobjReader = null;

				try
				{
					// Only the first line is read. If it does not decode, that is logged and the
					// earlier stop timestamp stays.
					iobjReader = new java.io.BufferedReader(new java.io.FileReader(objFile));
					String sstrLaut = iobjReader.readLine();
					try
					{
						objThisStopTimestamp = HitSimpleDTS.sobjStrToSqlTS(sstrLaut);
						
						pclntHead.getLogManager().logImportant("Timestamp '"+ objThisStopTimestamp + "' wurde gespeichert [" + sstrSemaphore + "].");												

					}
					catch (Exception objEx)
					{
						pclntHead.getLogManager().logImportant("Timestamp '"+ sstrLaut + "' in Semaphore '" + sstrSemaphore + "' konnte nicht decodiert werden; Format 'tt.mm.jjjj hh:nn:ss.xxxxxx' fehlerhaft?.");
					}
					
					iobjReader.close();
					
					// Deleting the file after reading means its timestamp is loaded only once; a
					// failed delete is only logged.
					if (!objFile.delete())
					{
						pclntHead.getLogManager().logImportant("Konnte Semaphore '"+ sstrSemaphore + "' nicht löschen!");
					}																
				}
				catch (java.io.IOException IOExeration)
				{
					pclntHead.getLogManager().logImportant("Semaphore '" + sstrSemaphore + "' konnte nicht gelesen werden und wurde übergangen.");
				}
			}
		}			
											
		// Checked on every call, so once the stored time has passed, each later call returns true
		// until a later semaphore file sets a later timestamp.
		blnTillIEatTheSemaphore = objThisStopTimestamp != null && HitSimpleDTS.sobjSqlTimestamp(System.currentTimeMillis()).after(objThisStopTimestamp);	
		
		if (blnTillIEatTheSemaphore)
		{			
			pclntHead.getLogManager().logImportant("Ende-Timestamp in Semaphore erreicht, Aposti wird unterbrochen.");
			if (plngLom != null)
				pclntHead.getLogManager().logImportant("Zuletzt verarbeitete LOM: " + plngLom);
		}			
		return blnTillIEatTheSemaphore;					
	}
	
	/**
	 * False only while the stored value is null, which depends on the initial constant and on what
	 * HitSimpleDTS returns for a semaphore line.
	 */
	public static boolean hasStopTime()
	{
		return objThisStopTimestamp != null;		
	}
	
	public static Timestamp getStopTime()
	{
		return objThisStopTimestamp;		
	}
	
	/**
	 * Heap in use at this moment: the memory the JVM holds minus its free part. The value changes
	 * with garbage collection.
	 */
	public static long getUsedMemory()
	{		
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();		
	}
}
