/*
 * Holds a single result code for an on-site inspection. fill sets it, getA1S14 reads it, and
 * toStringAdditional prints it as one key=value pair.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

public class VorortkontrolleAnlage1 extends SonstigeMeldung
{
	public final static String ENTITYNAME = "VOK_VVET";
	
	/**
	 * The possible result codes run from 1 to 10. fill accepts any short, and the field stays 0
	 * until fill runs.
	 */
	public final static short VOK_A1S14_IN_ORDNUNG = 1;
	public final static short VOK_A1S14_FEHLER_ANTRAGSTELLER = 2;
	public final static short VOK_A1S14_NICHT_IN_HIT_ABER_IM_BESTAND = 3;
	public final static short VOK_A1S14_NICHT_IN_HIT_ABER_IM_BESTAND_FEHLER_DRITTER = 4;
	public final static short VOK_A1S14_NICHT_IN_HIT_ABER_IM_BESTAND_FRIST_OK = 5;
	public final static short VOK_A1S14_IN_HIT_ABER_NICHT_IM_BESTAND_FRIST_OK = 6;
	public final static short VOK_A1S14_IN_HIT_ABER_NICHT_IM_BESTAND = 7;
	public final static short VOK_A1S14_IN_HIT_ABER_NICHT_IM_BESTAND_FEHLER_DRITTER = 8;
	public final static short VOK_A1S14_IN_HIT_ABER_NIE_IM_BESTAND_FEHLER_DRITTER = 9;
	public final static short VOK_A1S14_FALSCHE_STAMMDATEN = 10;
	
	protected short shortThisA1S14;
	
	public VorortkontrolleAnlage1(ClientData c) { super(ENTITYNAME,4715,c); }
	
	public void fill(short a1s14_) {
		this.shortThisA1S14 = a1s14_;
	}
	
	public short getA1S14() { return shortThisA1S14; }
		
	/**
	 * The output looks like "VOK_A1S14=5;", with a trailing semicolon.
	 */
	protected String toStringAdditional() {
		return "VOK_A1S14=" + getA1S14() + ";";
	}
}
