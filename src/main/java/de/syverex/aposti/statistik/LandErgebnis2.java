/*
 * Holds the counters of one Bundesland for the statistics export and renders them as one delimited
 * row. The row's columns match toHeadline() by position. Two sums total the Vorgang and VetVorg
 * status counters.
 */
package de.syverex.aposti.statistik;

/**
 * Counters of one Bundesland for the statistics export.
 *
 */
public class LandErgebnis2 {		

	private String strThisBundesland;
	int intThisTierStatCount = 0;
	int intThisVorgangLoms = 0;
	int intThisVorgangOffen = 0;
	int intThisVorgangBehoben = 0;
	int intThisVorgangUneinbringbar = 0;
	int intThisVorgangBestaetigt = 0;
	int intThisVorgangUnbekannt = 0;
	int intThisVetVorgLoms = 0;
	int intThisVetVorgNeu = 0;
	int intThisVetVorgWVL = 0;
	int intThisVetVorgBearbeitet = 0;
	int intThisVetVorgUnbekannt = 0;
	int intThisVetVorgStorno = 0;

	
	/**
	 * The code indexes ApostiStatistik2.astrLaender directly. A code outside the array's bounds
	 * throws ArrayIndexOutOfBoundsException, while an empty slot gets the
	 * IllegalArgumentException.
	 */
	public LandErgebnis2(int intLandCode) {
		strThisBundesland = ApostiStatistik2.astrLaender[intLandCode];
		if (strThisBundesland == null) {
			throw new java.lang.IllegalArgumentException("Ung\u00fcltiges Bundesland #" + intLandCode + "?");
		}
	}

	
	/**
	 * The sum leaves out intThisVorgangLoms. Example: 3 open and 2 resolved, with 0 in the other
	 * states, give 5.
	 */
	public int getSummeVorgang() {
		return intThisVorgangOffen
				+ intThisVorgangBehoben
				+ intThisVorgangUneinbringbar
				+ intThisVorgangBestaetigt
				+ intThisVorgangUnbekannt;
	}

	
	/**
	 * As with getSummeVorgang, the Loms counter is left out of the sum.
	 */
	public int getSummeVetVorg() {
		return intThisVetVorgNeu
				+ intThisVetVorgWVL
				+ intThisVetVorgBearbeitet
				+ intThisVetVorgUnbekannt
				+ intThisVetVorgStorno;
	}

	
	public static String toHeadline() {
		return toHeadline(";");
	}

	
	/**
	 * Each name here lines up by position with a value in toCSV(delim), so adding or moving a
	 * counter needs the same change in both.
	 */
	public static String toHeadline(String delim) {
		return "LAND"
				+ delim + "TIERSTAT"
				+ delim + "VORG_LOMS"
				+ delim + "VORG_OFFEN"
				+ delim + "VORG_BEHOB"
				+ delim + "VORG_SYS8"
				+ delim + "VORG_BEST"
				+ delim + "VETVORG_LOMS"
				+ delim + "VETVORG_NEU"
				+ delim + "VETVORG_WVL"
				+ delim + "VETVORG_BEARB"
				+ delim + "VETVORG_STRN";
	}

	
	public String toString() {
		return toCSV();
	}

	
	public String toCSV() {
		return toCSV(";");
	}

	
	public String toCSV(String delim) {
		return strThisBundesland
				+ delim + intThisTierStatCount
				+ delim + intThisVorgangLoms
				+ delim + intThisVorgangOffen
				+ delim + intThisVorgangBehoben
				+ delim + intThisVorgangUneinbringbar
				+ delim + intThisVorgangBestaetigt
				+ delim + intThisVetVorgLoms
				+ delim + intThisVetVorgNeu
				+ delim + intThisVetVorgWVL
				+ delim + intThisVetVorgBearbeitet
				+ delim + intThisVetVorgStorno;
	}
	
	
} // class LandErgebnis2
