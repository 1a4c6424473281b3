/*
 * Expands placeholder tokens in a configuration string into current values. The single method
 * works in a fixed order: backslash escapes first, then parameterized date, year and environment
 * tokens found through HitXnMatcher, then fixed date and user-number tokens, and last memory use
 * and the current clock. Date strings and the parts of the user number live in static fields, so
 * they are computed once and shared by later calls.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.HitXnMatcher;

import java.sql.Date;
import java.text.SimpleDateFormat;

public
class HitBatchHelpers
{

	/**
	 * These are filled on the first call whose input contains '%' and reused afterwards, so they
	 * keep the day of that first call for the rest of the process.
	 */
	private static Date sobjHeute = null;
	private static Date sobjGestern = null;
	private static Date sobjVorgestern = null;
	private static Date sobjMorgen = null;
	private static String sstrHeute = null;
	private static String sstrHeuer = null;
	private static String sstrGestern = null;
	private static String sstrVorgestern = null;
	private static String sstrMorgen = null;
	/**
	 * Slices of the 15-character numeric user number, set only when such a number is found;
	 * otherwise the values from an earlier call stay in place.
	 */
	private static String sstrMyBnr = null;
	private static String sstrMySLK = null;
	private static String sstrMySL = null;
	private static String sstrMyLK = null;
	private static String sstrMyK = null;
	private static String sstrMyS = null;
	private static String sstrHeuteSQL = null;
	private static String sstrGesternSQL = null;
	private static String sstrVorgesternSQL = null;
	private static String sstrMorgenSQL = null;

	
	/**
	 * Konstanten durch Aktuelle Werte ersetzen
	 *<p>
	 * Ersetzt:<br>
	 * %Timestamp% durch yyyyMMdd(Datum)_HHmmss(Zeit)<br>
	 * %HeuteSQL% durch yyyy-MM-dd für heute<br>
	 * %Heuer% durch Jahr von heute als dezimal<br>
	 * %Heute% durch DDMMYYYY von heute<br>
	 * %Gestern% durch DDMMYYYY von gestern<br>
	 * %Vorgestern% durch DDMMYYYY von vorgestern<br>
	 * %Morgen% durch DDMMYYYY von morgen<br>
	 * %Jetzt% durch DD.MM.YYYY HH:MM:SS.mmm von jetzt<br>
	 * %MemUsed% durch Speicherverbrauch im Moment als dezimal
	 * <hr>
	 * %bnr% durch die akuell gesetzte Benutzernummer<br>
	 * %staat% durch die Nummer des Welstaates zu %bnr%<br>
	 * %staat_land% durch die Nummer des Welstaat/Land zu %bnr%<br>
	 * %staat_land_kreis% durch die Nummer des Welstaat/Land/Kreis zu %bnr%<br>
	 * %land_kreis% durch die Nummer Land/Kreis zu %bnr%<br>
	 * %kreis% durch die Nummer des Kreises zu %bnr%
	 * @throws Exception Fehler in einem Parameter-Tag
	 */
	public static
	String sstrReplaceConstants(
		String strThisIn,
		HitBatchParms objThisBatchParms
	)
	throws
	Exception
	{
		if (strThisIn == null)
		{
			return null;
		}
		// Every token starts with '%', so input without one is returned unchanged and the caches
		// are not filled.
		if (strThisIn.indexOf('%') == -1)
			return strThisIn;
		if (sobjHeute == null)
		{
			sobjHeute = HitSimpleDTS.sobjSqlDateHeute();
			sobjGestern = HitSimpleDTS.sobjSqlDateAddDays(sobjHeute, -1);
			sobjVorgestern = HitSimpleDTS.sobjSqlDateAddDays(sobjHeute, -2);
			sobjMorgen = HitSimpleDTS.sobjSqlDateAddDays(sobjHeute, 1);
			sstrHeute = HitSimpleDTS.sstrToString(sobjHeute);
			// java.sql.Date.getYear counts from 1900, hence the addition.
			sstrHeuer = "" + (sobjHeute.getYear() + 1900);
			sstrGestern = HitSimpleDTS.sstrToString(sobjGestern);
			sstrVorgestern = HitSimpleDTS.sstrToString(sobjVorgestern);
			sstrMorgen = HitSimpleDTS.sstrToString(sobjMorgen);
			sstrHeuteSQL = HitSimpleDTS.sstrFormatHitDate(sobjHeute, "yyyy-MM-dd");
			sstrGesternSQL = HitSimpleDTS.sstrFormatHitDate(sobjGestern, "yyyy-MM-dd");
			sstrVorgesternSQL = HitSimpleDTS.sstrFormatHitDate(sobjVorgestern, "yyyy-MM-dd");
			sstrMorgenSQL = HitSimpleDTS.sstrFormatHitDate(sobjMorgen, "yyyy-MM-dd");
		}
		// The set user id takes precedence, and the plain user id is the fallback. A non-empty id
		// is converted to its numeric form before its length is checked.
		String strThisSetUserid = objThisBatchParms.strThisSetUserid;

		if (HitHelpers.isEmpty(strThisSetUserid))
		{
			strThisSetUserid = objThisBatchParms.strThisUserid;
		}
		if (!HitHelpers.isEmpty(strThisSetUserid))
		{
			strThisSetUserid = HitAlpha.strBnrAlpha2Num(strThisSetUserid);
		}
		// The slices feed the tokens: characters 0-3 %staat%, 0-5 %staat_land%, 0-8
		// %staat_land_kreis%, 3-8 %land_kreis% and 5-8 %kreis%.
		if (strThisSetUserid != null && strThisSetUserid.length() == 15)
		{
			sstrMyBnr = strThisSetUserid;
			sstrMySLK = strThisSetUserid.substring(0, 8);
			sstrMySL = strThisSetUserid.substring(0, 5);
			sstrMyS = strThisSetUserid.substring(0, 3);
			sstrMyLK = strThisSetUserid.substring(3, 8);
			sstrMyK = strThisSetUserid.substring(5, 8);
		}
		String strThisOut = strThisIn;
		// Escape sequences become control characters. The doubled backslash is handled last, so
		// the single backslash it produces is not read again as the start of another escape.
		strThisOut =
			HitHelpers.sstrTranslate
			(
				HitHelpers.sstrTranslate
				(
					HitHelpers.sstrTranslate
					(
						HitHelpers.sstrTranslate
						(
							strThisOut,
							"\\n",
							"\n"
						),
						"\\r",
						"\r"
					),
					"\\t",
					"\t"
				),
				"\\\\",
				"\\"
			)
		;
		try
		{
			String[] aszParmDate = null;
			int[] aintMatch = null;
			String[] aszMatch = null;
			Date objDate = null;
			String strDate = null;
			HitXnMatcher objHXRegExpMatcher = new HitXnMatcher();
			// Seven token families are tried in order 0 to 6. For each family, the pieces array
			// gives the literal text around the numbers or name that HitXnMatcher extracts.
			for (int intC = 0; intC <= 6; ++ intC)
			{
				switch(intC)
				{
				case 0: // %heute
					aszParmDate = new String[]{"%heute", "t", "m", "j%"};
					break;
				case 1: // %format
					aszParmDate = new String[]{"%format","t","m","j%"};
					break;
				case 2: // %heutemin : abstand in tagen negativ
					aszParmDate = new String[]{"%heutemin","tage%"};
					break;
				case 3: // %heutemin : abstand in monaten negativ auf  Ende des Vormonats
					aszParmDate = new String[]{"%heutemin","monaterounddown%"};
					break;
				case 4: // %Env:...%
					aszParmDate = new String[]{"%env:","%"};
					break;
				case 5: // %Heuer + Jahre%
					aszParmDate = new String[]{"%heuer", "jahre%"};
					break;
				case 6: // %heutex
					aszParmDate = new String[]{"%heutex", "t","m", "j%"};
					break;
				}
				// Each pass replaces the text of one match, taken from strGetSource, and searches
				// again until no match remains. Every occurrence of a family is therefore expanded
				// before the next family is tried.
				for(;;)
				{
					boolean blnMatch;
					switch(intC)
					{
					// The environment family captures a name as a string, while all the others
					// capture integers.
					case 4: // %Env:...%
						blnMatch = objHXRegExpMatcher.blnContainsString(strThisOut, aszParmDate, (char)0, true);
						if (blnMatch == true)
						{
							aszMatch = objHXRegExpMatcher.astrGetMatch();
						}
						else
						{
							aszMatch = null;
						}
						break;
					default:
						blnMatch = objHXRegExpMatcher.blnContainsInt(strThisOut, aszParmDate, (char)0, true);
						if (blnMatch == true)
						{
							aintMatch = objHXRegExpMatcher.aintGetMatch();
						}
						else
						{
							aintMatch = null;
						}
						break;
					}
					if (blnMatch == false)
						break;

					switch(intC)
					{
					case 0: // %heute
					case 1: // %format%
						objDate = sobjHeute;
						// Days are added first, then months and years, all relative to the cached
						// today.
						if (aintMatch != null)
						{
							if (aintMatch[0] != 0)
							{
								objDate = HitSimpleDTS.sobjSqlDateAddDays(objDate, aintMatch[0]);
							}
							if (aintMatch[1] != 0 || aintMatch[2] != 0)
							{
								objDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objDate, aintMatch[1], aintMatch[2], -1);
							}
						}
						strDate = HitSimpleDTS.sstrToString(objDate);
						break;
					// Case 2 shifts today by the matched number of days, and case 3 shifts it by
					// the matched number of months.
					case 2: // %heutemin
						if (aintMatch != null)
						{
							objDate = HitSimpleDTS.sobjSqlDateAddDays(sobjHeute, aintMatch[0]);
						}
						strDate = HitSimpleDTS.sstrToString(objDate);
						break;
					case 3: // %heutemin
						if (aintMatch != null)
						{
							objDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(sobjHeute, aintMatch[0], 0, -1);
						}
						strDate = HitSimpleDTS.sstrToString(objDate);
						break;
					// The name is looked up first in the ENV section of the batch parameters, then
					// in the process environment. Backslashes become forward slashes, and an
					// unknown name expands to an empty string.
					case 4: // %Env:%
						strDate = null;
						if (aszMatch != null)
						{
							if (objThisBatchParms != null)
							{
								strDate = objThisBatchParms.getValue("ENV",aszMatch[0]);
							}
							if (strDate == null)
							{
								strDate = System.getenv(aszMatch[0]);
							}
							if (strDate != null)
							{
								strDate = strDate.replace('\\','/');
							}
						}
						break;
					case 5: // %Heuer%
						// The current year plus the matched number; without a match the plain year
						// is used.
						int intY = sobjHeute.getYear() + 1900;
						if (aintMatch != null)
						{
							intY += aintMatch[0];
						}
						strDate = "" + intY;
						break;
					case 6: // %heutex
						objDate = sobjHeute;
						if (aintMatch != null)
						{
							if (aintMatch[0] != 0)
							{
								objDate = HitSimpleDTS.sobjSqlDateAddDays(objDate, aintMatch[0]);
							}
							if (aintMatch[1] != 0 || aintMatch[2] != 0)
							{
								objDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objDate, aintMatch[1], aintMatch[2], -1);
							}
						}
						// Uses the same offsets as cases 0 and 1, but the result is written as
						// yyyy-MM-dd.
						strDate = HitSimpleDTS.sstrFormatHitDate(objDate, "yyyy-MM-dd");
						break;
					default:
						// Fehler!
						break;
					}
					// A null result removes the token instead of inserting the text "null".
					if (strDate == null)
					{
						strDate = "";
					}
					strThisOut = HitHelpers.sstrTranslate(strThisOut, objHXRegExpMatcher.strGetSource(), strDate);
				}
			}
		}
		catch(Exception objExDate)
		{
			// Any failure in the matcher or the date arithmetic is rethrown carrying only its
			// message.
			throw new Exception("Falscher Parameter, exception:" + objExDate.getMessage());
		}
		// The clock is read once, so %Jetzt% and all the clock tokens below describe the same
		// instant.
		java.util.Date objJetzt = HitSimpleDTS.sobjUtilDate();
		// Fixed tokens are matched regardless of case. The closing '%' keeps %Morgen% apart from
		// %MorgenX%, and %staat% apart from %staat_land%. The X and SQL variants insert the same
		// yyyy-MM-dd strings.
		strThisOut =
						HitHelpers.sstrTranslateIC
						(
							HitHelpers.sstrTranslateIC
							(
								HitHelpers.sstrTranslateIC
								(
									HitHelpers.sstrTranslateIC
									(
										HitHelpers.sstrTranslateIC
										(
											HitHelpers.sstrTranslateIC
											(
												HitHelpers.sstrTranslateIC
												(
													HitHelpers.sstrTranslateIC
													(
														HitHelpers.sstrTranslateIC
														(
															HitHelpers.sstrTranslateIC
															(
																HitHelpers.sstrTranslateIC
																(
																	HitHelpers.sstrTranslateIC
																	(
																		HitHelpers.sstrTranslateIC
																		(
																			HitHelpers.sstrTranslateIC
																			(
																				HitHelpers.sstrTranslateIC
																				(
																					HitHelpers.sstrTranslateIC
																					(
																						HitHelpers.sstrTranslateIC
																						(
																							HitHelpers.sstrTranslateIC
																							(
																								HitHelpers.sstrTranslateIC
																								(
																									strThisOut,
																									"%Morgen%",sstrMorgen
																								),
																								"%Vorgestern%",sstrVorgestern
																							),
																							"%Gestern%",sstrGestern
																						),
																						"%Heute%",sstrHeute
																					),
																					"%Heuer%", sstrHeuer
																				),
																				"%MorgenX%", sstrMorgenSQL
																			),
																			"%VorgesternX%", sstrVorgesternSQL
																		),
																		"%GesternX%", sstrGesternSQL
																	),
																	"%HeuteX%", sstrHeuteSQL
																),
																"%MorgenSQL%",sstrMorgenSQL
															),
															"%VorgesternSQL%",sstrVorgesternSQL
														),
														"%GesternSQL%",sstrGesternSQL
													),
													"%HeuteSQL%",sstrHeuteSQL
												),
												"%bnr%", sstrMyBnr
											),
											"%staat_land_kreis%", sstrMySLK
										),
										"%staat_land%", sstrMySL
									),
									"%land_kreis%", sstrMyLK
								),
								"%kreis%", sstrMyK
							),
							"%staat%", sstrMyS
						);
		
		java.lang.Runtime objRuntime = java.lang.Runtime.getRuntime();
		// Heap in use, in bytes: the allocated total minus the free part.
		long lngMemUsed = objRuntime.totalMemory() - objRuntime.freeMemory();
		strThisOut =
				HitHelpers.sstrTranslateIC
				(
						strThisOut,
						"%MemUsed%", "" + lngMemUsed
				);
		

		SimpleDateFormat objSDFJetzt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%Jetzt%", objSDFJetzt.format(objJetzt));

		// yyyyMMdd_HHmmss has 15 characters with the underscore at index 8. The substrings below
		// take year 0-4, month 4-6, day 6-8, hour 9-11, minute 11-13 and second 13-15; for
		// example, a time part _134502 gives hour 13, minute 45, second 02.
		SimpleDateFormat objSDFTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String strTimestamp = objSDFTimestamp.format(objJetzt);
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%YEAR%", strTimestamp.substring(0,4));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%MONTH%", strTimestamp.substring(4,6));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%DAY%", strTimestamp.substring(6,8));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%HOUR%", strTimestamp.substring(9,11));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%MINUTE%", strTimestamp.substring(11,13));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%SECOND%", strTimestamp.substring(13,15));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%YYYYMMDD%", strTimestamp.substring(0,8));
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%HHMMSS%", strTimestamp.substring(9,15));
		// %Timestamp% is replaced last, with the full 15-character value.
		strThisOut = HitHelpers.sstrTranslateIC(strThisOut, "%Timestamp%", strTimestamp);
		return strThisOut;
	}
}
