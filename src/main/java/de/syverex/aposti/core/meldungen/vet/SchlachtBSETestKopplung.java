/*
 * Carries a reason code and a result code for a BSE test linked to a slaughter, plus an optional
 * pair of identifiers. fill and fillPID set separate field groups and can be called independently;
 * any field never set keeps its default of 0 or null. The AsString methods turn the codes into
 * short labels, and toStringAdditional combines codes, labels and identifiers into one
 * semicolon-separated text.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.math.BigDecimal;

public class SchlachtBSETestKopplung extends SonstigeMeldung
{

	public final static String ENTITYNAME = "BSETSLK";
	
	public final static short UNTSGRND_NORMALSCHLACHTUNG = 1;
	public final static short UNTSGRND_KRANKSCHLACHTUNG = 2;
	public final static short UNTSGRND_NOTSCHLACHTUNG = 3;
	public final static short UNTSGRND_VERENDUNG = 4;
	public final static short UNTSGRND_TOETUNG = 5;
	public final static short UNTSGRND_BESTANDSTOETUNG = 6;
	public final static short UNTSGRND_KOHORTENTOETUNG = 7;
	
	public final static short UNTSGRND_FALSCHE_OHRMARKE = 98;
	public final static short UNTSGRND_NACHUNTERSUCHUNG = 99;
	
	public final static short UNTSSTOER_NICHT_MITGETEILT = 0;
	public final static short UNTSSTOER_NEGATIV = 1;
	public final static short UNTSSTOER_POSITIV = 2;
	
	/**
	 * Codes are kept as given; nothing limits them to the constants above.
	 */
	protected short shortThisUntsGrnd;
	protected short shortThisZnStoerung;
	
	protected BigDecimal objThisBSEPID_BNR;
	protected String strThisBSEPID_SUB;

	  
	public SchlachtBSETestKopplung(ClientData c) { super(ENTITYNAME,4716,c); }
	
	public void fill(short untsGrnd_,short untsStoer_) {
		this.shortThisUntsGrnd = untsGrnd_; this.shortThisZnStoerung = untsStoer_; 
	}

	public void fillPID(BigDecimal bsepid_Bnr,String bsepid_Sub) {
		this.objThisBSEPID_BNR = bsepid_Bnr; this.strThisBSEPID_SUB = bsepid_Sub;
	}
	
	public short getUntsGrnd() { return this.shortThisUntsGrnd; }
	public short getUntsStoer() { return this.shortThisZnStoerung; }
	public String getUntsGrndAsString() { return getUntsGrndAsString(shortThisUntsGrnd); }
	/**
	 * Takes an int, so any code can be looked up, not only the stored one, and a short widens
	 * implicitly; unlisted values such as 0 or 8 map to "???".
	 */
	public String getUntsGrndAsString(int grnd) {
		switch (grnd) {
			case UNTSGRND_NORMALSCHLACHTUNG: return "Normalschl.";
			case UNTSGRND_KRANKSCHLACHTUNG: return "Krankschl.";
			case UNTSGRND_NOTSCHLACHTUNG: return "Notschl.";
			case UNTSGRND_VERENDUNG: return "Verendung";
			case UNTSGRND_TOETUNG: return "Tötung";
			case UNTSGRND_BESTANDSTOETUNG: return "Bestandstöt.";
			case UNTSGRND_KOHORTENTOETUNG: return "Kohortentöt.";
			case UNTSGRND_FALSCHE_OHRMARKE: return "falsche LOM";
			case UNTSGRND_NACHUNTERSUCHUNG: return "Nachunt.";
			default: return "???";
		}
	}
	
	public String getUntsStoerAsString() { return getUntsStoerAsString(shortThisZnStoerung); }
	/**
	 * Only 0, 1 and 2 have labels; any other value, e.g. 5, yields "???".
	 */
	public String getUntsStoerAsString(int stoer) {
		switch (stoer) {
			case UNTSSTOER_NICHT_MITGETEILT: return "nicht mitget.";
			case UNTSSTOER_NEGATIV: return "negativ";
			case UNTSSTOER_POSITIV: return "positiv";
			default: return "???";
		}
	}
	
	public BigDecimal getPID_BNR() { return this.objThisBSEPID_BNR; }
	public String getPID_SUB() { return this.strThisBSEPID_SUB; }
		  
	/**
	 * Each code is printed as its number followed by its label in parentheses, e.g.
	 * "UNTS_GRND=3(Notschl.)". The text starts with a fixed notice and ends with a trailing
	 * semicolon.
	 */
	protected String toStringAdditional() {
		return "ACHTUNG:BNR15 ist hier der Tierarzt, nicht das Labor!!!" + ";"
		+ "UNTS_GRND=" + getUntsGrnd() + "(" + getUntsGrndAsString() + ");"
		+ "UNTS_STOER=" + getUntsStoer() + "(" + getUntsStoerAsString() + ");"
		+ "BSEPID_BNR=" + this.getPID_BNR() + ";"
		+ "BSEPID_SUB=" + this.getPID_SUB() + ";"
		;
	}

}
