/*
 * Expands placeholders in parameter strings of a batch file into dates, environment values, parts
 * of a user number, memory use and the current time. On the first call whose input contains '%',
 * today's date and its neighbours are computed once and kept in static fields, which later calls
 * reuse. Each call then derives the number parts from the parameter object and translates escape
 * sequences. It then replaces the seven dynamic patterns one after another with HitXnMatcher until
 * none is left. Finally it replaces the fixed constants case-insensitively.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.HitXnMatcher;

import java.text.SimpleDateFormat;

public class HitBatchHelpers {
	/**
	 * Marks whether the reference dates are set. All eight date fields are filled together the
	 * first time it is null and are not recomputed afterwards, so a long-running process keeps the
	 * day of its first call.
	 */
	private static java.sql.Date sobjHeute;
	private static java.sql.Date sobjGestern;
	private static java.sql.Date sobjVorgestern;
	private static java.sql.Date sobjMorgen;
	private static String sstrHeute;
	private static String sstrHeuer;		// aktuelles Jahr
	private static String sstrGestern;
	private static String sstrVorgestern;
	private static String sstrMorgen;
	/**
	 * The six number fields are assigned only when a 15-character number is derived; otherwise
	 * they keep the values of an earlier call, or stay null.
	 */
	private static String sstrMyBnr;		// Bnr für Ermittlung von %bnr%
	private static String sstrMySLK;		// Bnr für Ermittlung von %Staat_Land_Kreis%
	private static String sstrMySL;			// Bnr für Ermittlung von %Staat_Land%
	private static String sstrMyLK;			// Bnr für Ermittlung von %Land_Kreis%
	private static String sstrMyK;			// Bnr für Ermittlung von %Kreis%
	private static String sstrMyS;			// Bnr für Ermittlung von %Staat%
	/**
	 * Same days in yyyy-MM-dd form; they serve both the ...SQL% and the ...X% constants.
	 */
	private static String sstrHeuteSQL;
	private static String sstrGesternSQL;
	private static String sstrVorgesternSQL;
	private static String sstrMorgenSQL;
	   
	
	/**
	 * Vervollständigt einen Parameter im BatchFile. Zuerst werden die Escape-Zeichen \n, \r, \t und \\ umgesetzt,
	 * danach werden folgende Platzhalter ersetzt ...
	%heute([-/+]OffsetDays)t([-/+]OffsetMonths)m([-/+]OffsetYears)j% = 
             Datum HEUTE plus Offsets
    %format([-/+]OffsetDays)t([-/+]OffsetMonths)m([-/+]OffsetYears)j% = wie %heute
    
	%heutemin([-/+]OffsetDays)tage%       = operiert auf OffsetDays
	 Wert(geliefert)=HEUTE+Offset
	 %heutemin(+1)tage% : Wert=Morgen
	%heutemin([-/+]OffsetMonths)monaterounddown%
	%heuer([-/+]OffSetYears)jahre%  = liefert 2006 für heute im 2005
	%heutex([-/+]OffsetDays)t([-/+]OffsetMonths)m([-/+]OffsetYears)j% =
             Datum in der Form yyyy-MM-dd
    %env:<environmentname>%             Umgebungsvariablen 
    
    Sind Parameter vorhanden, wird zuerst die Gruppe "ENV" abgefragt.

    Danach werden die festen Konstanten (%Heute%, %Gestern%, %Vorgestern%, %Morgen%, %Heuer%, ...X%, ...SQL%,
    %bnr%, %staat_land_kreis%, %staat_land%, %land_kreis%, %kreis%, %staat%) ersetzt.

		%MemUsed%  = belegter Speicher
		%Jetzt%    = dd.MM.yyyy HH:mm:ss.SSS
		%YEAR%, %MONTH%, %DAY%, %HOUR%, %MINUTE%, %SECOND%, %YYYYMMDD%, %HHMMSS% = aktueller Zeitpunkt
		%Timestamp%=       JJJJMMDD_HHMMSS
		 */
	public static String sstrReplaceConstants(String strInParm, HitBatchParms objHitBParms)
											throws Exception {
		if (strInParm==null)             return null;
		// Without any '%' the input comes back unchanged, so escape sequences such as \n are then
		// not translated either.
		if (strInParm.indexOf('%')==-1 ) return strInParm;
		// Die verschiedenen Referenzwerte nur 1x ermitteln
		if (sobjHeute==null) {
			sobjHeute=HitSimpleDTS.sobjSqlDateHeute();	
			sobjGestern=HitSimpleDTS.sobjDateAddDays(sobjHeute,-1);
			sobjVorgestern=HitSimpleDTS.sobjDateAddDays(sobjHeute,-2);
			sobjMorgen=HitSimpleDTS.sobjDateAddDays(sobjHeute,+1);
			// Nun abfragbare Werte ermitteln
			sstrHeute=HitSimpleDTS.sstrToString(sobjHeute);	
			// getYear counts from 1900, hence the addition to get the full year.
			sstrHeuer=""+(sobjHeute.getYear()+1900);	
			sstrGestern=HitSimpleDTS.sstrToString(sobjGestern);
			sstrVorgestern=HitSimpleDTS.sstrToString(sobjVorgestern);
			sstrMorgen=HitSimpleDTS.sstrToString(sobjMorgen);
			sstrHeuteSQL=HitSimpleDTS.sstrFormatHitDate(sobjHeute,"yyyy-MM-dd");	
			sstrGesternSQL=HitSimpleDTS.sstrFormatHitDate(sobjGestern,"yyyy-MM-dd");
			sstrVorgesternSQL=HitSimpleDTS.sstrFormatHitDate(sobjVorgestern,"yyyy-MM-dd");
			sstrMorgenSQL=HitSimpleDTS.sstrFormatHitDate(sobjMorgen,"yyyy-MM-dd");
		}
		// Bnr bereitstellen
		String strThisSetUserid=objHitBParms.strThisSetUserid;
		// The set user id wins and the plain user id is the fallback; objHitBParms is dereferenced
		// here, so it must not be null.
		if (HitHelpers.isEmpty(strThisSetUserid)) strThisSetUserid=objHitBParms.strThisUserid;
		if (!HitHelpers.isEmpty(strThisSetUserid)) {
			strThisSetUserid=HitAlpha.strBnrAlpha2Num(strThisSetUserid);
			// Only a 15-character result fills the fields; for 123456789012345 the substrings give
			// Staat 123, Staat_Land 12345, Land_Kreis 45678, Kreis 678 and Staat_Land_Kreis
			// 12345678.
			if (strThisSetUserid!=null && strThisSetUserid.length()==15) {
				sstrMyBnr=strThisSetUserid;
				sstrMySLK=strThisSetUserid.substring(0,8);
				sstrMySL=strThisSetUserid.substring(0,5);
				sstrMyLK=strThisSetUserid.substring(3,8);
				sstrMyS=strThisSetUserid.substring(0,3);
				sstrMyK=strThisSetUserid.substring(5,8);
			}
		} 
		// Verwertung von Escape-Zeichen für CR, LF, Tab
		strInParm=HitHelpers.sstrTranslate(strInParm,"\\n","\n");
		strInParm=HitHelpers.sstrTranslate(strInParm,"\\r","\r");
		strInParm=HitHelpers.sstrTranslate(strInParm,"\\t","\t");
		strInParm=HitHelpers.sstrTranslate(strInParm,"\\\\","\\");
		//
		// Nun erst Dynamische Werte prüfen
		//
		try {
			// Any exception from matching or date arithmetic in this block is rethrown as a plain
			// Exception carrying only the original message. Despite its name, astrArgs holds the
			// integer offsets of the current match.
			String astrPattern[]=null;
			int astrArgs[]=null;	
			String astrEnvs[]=null;	
			java.sql.Date objDate=null;	
			String strArgValue=null;
			boolean blnFound;
			HitXnMatcher objMatcher=new HitXnMatcher();
			
			// Patterns 0 to 6 are tried in this fixed order, and each is exhausted before the next
			// begins.
			for (int intPattern=0;intPattern<=6;intPattern++) {
				switch (intPattern) {
				case 0: astrPattern=new String[] {"%heute","t","m","j%"};
					break;
				case 1: astrPattern=new String[] {"%format","t","m","j%"};
					break;
				case 2: astrPattern=new String[] {"%heutemin","tage%"};
					break;
				case 3: astrPattern=new String[] {"%heutemin","monaterounddown%"};
					break;
				case 4: astrPattern=new String[] {"%env:","%"};
					break;
				case 5: astrPattern=new String[] {"%heuer","jahre%"};
					break;
				case 6: astrPattern=new String[] {"%heutex","t","m","j%"};
					break;
				}
				// Each pass finds one occurrence, computes its value and replaces the matched
				// source text; the loop ends when the matcher finds none.
				while (true) {
					switch (intPattern) {
					// Only the %env: pattern captures a name as text; all others capture integer
					// offsets.
					case 4: blnFound=objMatcher.blnContainsString(strInParm,astrPattern,(char)0,true);
							if (blnFound) astrEnvs=objMatcher.astrGetMatch();			
						break;
					default:blnFound=objMatcher.blnContainsInt(strInParm,astrPattern,(char)0,true);
							if (blnFound) astrArgs=objMatcher.aintGetMatch();			
						break;
					}
					if (!blnFound) break;
	
					// Nun Werte auswerten ...
					switch (intPattern) {
					case 0:
					case 1:	
						// %heute and %format start from today, add the day offset first and then
						// months and years in one call, and zero offsets skip the calls. If the
						// matcher yields the offsets 1, -1 and 0, one day is added and then one
						// month subtracted.
						objDate=sobjHeute;	
						if (astrArgs!=null) {			
							if (astrArgs[0]!=0) objDate=HitSimpleDTS.sobjDateAddDays(objDate,astrArgs[0]);	
							if (astrArgs[1]!=0 || astrArgs[2]!=0) {
									// wieviele Monate und Jahre berechnen?
								objDate=HitSimpleDTS.sobjDateAddMonthsAndYears(objDate,astrArgs[1],
										astrArgs[2],-1);
							}
						}
						strArgValue=HitSimpleDTS.sstrToString(objDate);
						break;
					case 2:	if (astrArgs!=null) {			
						// Offset in days from today, so (+1) yields tomorrow and (-2) the day
						// before yesterday.
						objDate=HitSimpleDTS.sobjDateAddDays(sobjHeute,astrArgs[0]);
					}		
					strArgValue=HitSimpleDTS.sstrToString(objDate);
						break;
					case 3:	if (astrArgs!=null) {			
						// Only months are shifted; the year offset passed is 0.
						objDate=HitSimpleDTS.sobjDateAddMonthsAndYears(sobjHeute,astrArgs[0],0,-1);
					}		
					strArgValue=HitSimpleDTS.sstrToString(objDate);
						break;
					case 4:	strArgValue=null;
						if (astrEnvs!=null) {
							// The ENV group of the parameters is asked first and the process
							// environment second; backslashes in the value become forward slashes.
							if (objHitBParms!=null) strArgValue=objHitBParms.getValue("ENV",astrEnvs[0]);
							if (strArgValue==null) 	strArgValue=System.getenv(astrEnvs[0]);
							if (strArgValue!=null)	strArgValue=strArgValue.replace('\\','/');
						}
						break;
					// Current year plus the offset, so (-2) gives the year two before the current
					// one.
					case 5: int intJahr=sobjHeute.getYear()+1900;
						if (astrArgs!=null) intJahr+=astrArgs[0];
						strArgValue=""+intJahr;
						break;
					case 6: objDate=sobjHeute;
						if (astrArgs!=null) {
							if (astrArgs[0]!=0) objDate=HitSimpleDTS.sobjDateAddDays(objDate,astrArgs[0]);
							if (astrArgs[1]!=0 || astrArgs[2]!=0) {
								objDate=HitSimpleDTS.sobjDateAddMonthsAndYears(objDate,astrArgs[1],
										astrArgs[2],-1);
							}
						}
						// Same arithmetic as %heute, but formatted as yyyy-MM-dd.
						strArgValue=HitSimpleDTS.sstrFormatHitDate(objDate,"yyyy-MM-dd");
					break;
					}
					// A missing value, such as an unknown environment variable, removes the
					// placeholder by replacing it with an empty string.
					if (strArgValue==null) strArgValue="";
					strInParm=HitHelpers.sstrTranslate(strInParm,objMatcher.strGetSource(),strArgValue);
					// wiederholen, bis keine weitere Fundstelle vorhanden ist
				}
			} 
		} catch (Exception objExc) { throw new Exception("Falscher Parameter, exception:"+objExc.getMessage()); }

		// und nun die feste(n) Konstanten ersetzen 
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Morgen%",sstrMorgen);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Vorgestern%",sstrVorgestern);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Gestern%",sstrGestern);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Heute%",sstrHeute);	
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Heuer%",sstrHeuer);
		// The X and SQL forms yield the same yyyy-MM-dd strings.
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%MorgenX%",sstrMorgenSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%VorgesternX%",sstrVorgesternSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%GesternX%",sstrGesternSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%HeuteX%",sstrHeuteSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%MorgenSQL%",sstrMorgenSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%VorgesternSQL%",sstrVorgesternSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%GesternSQL%",sstrGesternSQL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%HeuteSQL%",sstrHeuteSQL);

		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%bnr%",sstrMyBnr);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%staat_land_kreis%",sstrMySLK);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%staat_land%",sstrMySL);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%land_kreis%",sstrMyLK);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%kreis%",sstrMyK);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%staat%",sstrMyS);

		// Belegter Speicher
		Runtime obRuntime = Runtime.getRuntime();
		// Heap in use, in bytes, is total minus free memory at this moment.
		long lngMem=obRuntime.totalMemory() - obRuntime.freeMemory();
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%MemUsed%",""+lngMem);
		// Jetzt
		java.util.Date objNow=new java.util.Date();
		// %Jetzt% and the parts below share objNow, so they all describe the same instant.
		SimpleDateFormat objSimpleDateFormat=new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Jetzt%",objSimpleDateFormat.format(objNow));
	
		// Spezialkonstruktion zur Adressierung von Objekten
		objSimpleDateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
		// strAct always has 15 characters: date digits at 0 to 7, '_' at 8 and time digits at 9 to
		// 14, which fixes the substring bounds below.
		String strAct=objSimpleDateFormat.format(objNow);
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%YEAR%",strAct.substring(0,4));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%MONTH%",strAct.substring(4,6));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%DAY%",strAct.substring(6,8));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%HOUR%",strAct.substring(9,11));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%MINUTE%",strAct.substring(11,13));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%SECOND%",strAct.substring(13,15));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%YYYYMMDD%",strAct.substring(0, 8));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%HHMMSS%",strAct.substring(9, 15));
		strInParm=HitHelpers.sstrTranslateIC(strInParm,"%Timestamp%",strAct);
		return strInParm;
	}
	
}
