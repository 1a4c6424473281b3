/*
 * Plain holder with public, mutable fields; intThisBerechnungsstatus starts at 0, which is the
 * value of RESULT_UNKNOWN.
 */
package de.syverex.aposti.core.meldungen.vet;

public class Bhv1BetriebErgebnis
{
	public static final int RESULT_UNKNOWN = 0;
	
	public static final int RESULT_NONE = 1;
	public static final int RESULT_MULTIPLE = 2;

	public static final int RESULT_FROM_DATABASE = 10;
	public static final int RESULT_CALCULATED = 11;
	public static final int RESULT_TAKES_TOO_LONG = 12;
	
	public int intThisBerechnungsstatus = 0;
	
	public int intThisBHV1B_STA = 0;
	public int intThisBHV1B_STAV = 0;
	public int intThisBHV1B_STAH = 0;
	

	
	
	

	
	
	
	/**
	 * Starts at -1 rather than 0, so a value never set can be told apart from a measured zero.
	 */
	public long longThisRechendauer = -1;
	
}
