package de.syverex.aposti.statistik;

/**
 * Per-Land counters printed as one line separated by semicolons.
 */
public class LandErgebnis
{
	int intThisTierbetr = 0;		// Tierbetriebe im Bundesland
	int intThisVorgangLoms = 0;		// VORGANG: Tiere in offenen Vorfaellen (loms)
	int intThisVorgangOffen = 0;	// VORGANG: offene Vorfaelle
	int intThisVorgangStorno = 0;	// VORGANG: stornierte Vorfaelle
	int intThisVorgangUneinbringbar = 0;// VORGANG: nicht behobene Vorfaelle
	int intThisVorgangBestaetigt = 0;	// VORGANG: bestaetigte Vorfaelle
	int intThisVetVorgLoms = 0;		// VET_VORG: Tiere in offenen Vetaufgaben (loms)
	int intThisVetVorgOffen = 0;	// VET_VORG: offene Vetaufgaben 
	int intThisVetVorgStorno = 0;	// VET_VORG: stornierte Vetaufgaben
	
	@Override
	public String toString()
	{
		return toCSV();
	}
	
	
	/**
	 * The field order here is the column order of the output, so a new counter must be added at
	 * the matching position.
	 */
	public String toCSV()
	{
		return this.intThisTierbetr +";"+ this.intThisVorgangLoms +";"+ this.intThisVorgangOffen +";"+ this.intThisVorgangStorno +";"+ this.intThisVorgangUneinbringbar +";"+ this.intThisVorgangBestaetigt +";"+ this.intThisVetVorgLoms +";"+ this.intThisVetVorgOffen +";"+ this.intThisVetVorgStorno;
	}
}
