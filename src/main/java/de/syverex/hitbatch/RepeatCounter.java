package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitHelpers;

/**
 * Zaehlt Wiederholungsversuche, z.B. fuer [Global] RetryExternalFile.
 * Die Angabe ist eine ';'-Liste von Wartezeiten in Sekunden ("10;30;60"): der erste Versuch
 * erfolgt sofort, vor jedem weiteren wird die naechste Zeit gewartet. Jede Zeit wird auf
 * Minimum..Maximum begrenzt. Ohne Angabe (null) gibt es genau einen Versuch ohne Warten.
 */
public class RepeatCounter {

	private int[] aintThisWaitSec ;
	private int   intThisAttempts = 0 ;

	public RepeatCounter(String strSpec, int intMinSec, int intMaxSec) {
		String[] astrSpec = (strSpec == null) ? new String[0]
			: new CsvTokenizer(strSpec, ';').astrGetStringArray() ;
		aintThisWaitSec = new int[astrSpec.length] ;
		for (int i = 0; i < astrSpec.length; i++)
			aintThisWaitSec[i] = Math.min(intMaxSec, Math.max(intMinSec, HitHelpers.sintInteger(astrSpec[i].trim(), intMinSec))) ;
	}

	/**
	 * true, solange ein weiterer Versuch erlaubt ist; mit blnWait wird vorher die zugehoerige Zeit
	 * gewartet (nicht vor dem ersten Versuch).
	 */
	public boolean retry(boolean blnWait) {
		if (intThisAttempts >= getNumOfAttempts())
			return false ;
		if (blnWait && intThisAttempts > 0) {
			try {
				// Before attempt n+1 the wait at index n-1 is used. An interrupt ends the wait
				// early and the attempt still goes ahead.
				Thread.sleep(1000L * aintThisWaitSec[intThisAttempts - 1]) ;
			} catch (InterruptedException e) { }
		}
		intThisAttempts++ ;
		return true ;
	}

	public int getNumOfAttempts() {
		// There is always one more attempt than waits, so "10;30;60" gives 4 attempts.
		return aintThisWaitSec.length + 1 ;
	}
}
