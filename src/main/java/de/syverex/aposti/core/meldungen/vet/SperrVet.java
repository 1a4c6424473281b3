/*
 * Describes a veterinary block: a measure code, a validity period, an animal-type code, an
 * optional number with a reason code, and eight movement flags. fill sets the core fields and
 * fillVorgangBools sets the flags, independently of each other. Each flag is a short read as a
 * tri-state: -1 is not applicable, above 0 is set, and anything else is not set. The date getters
 * replace a missing bound with a fixed HitConsts date.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;
import de.syverex.hitupros.HitConsts;

public class SperrVet extends SonstigeMeldung
{
	private short massnahme;
	private java.sql.Date sperrVon;
	private java.sql.Date sperrBis;
	private short tierartVs;
	private String tsnSoNr;
	private short tsnSpGrn;
	
	/**
	 * The flags stay 0 until fillVorgangBools runs, and the boolean getters report 0 as false.
	 */
	private short vOutHaA;
	private short vOutHaZ;
	private short vOutSoA;
	private short vOutSoZ;
	private short vOutScA;
	private short vOutScZ;
	private short vInA;
	private short vInZ;
	
	public final static String ENTITYNAME = "SPERR_VET";

	public final static short TIERART_VS_ALLE = 0;
	public final static short TIERART_VS_RINDER = 1;
	public final static short TIERART_VS_SCHWEINE = 2;
	public final static short TIERART_VS_SCHAFE = 3;
	public final static short TIERART_VS_ZIEGEN = 4;
	public final static short TIERART_VS_GEFLUEGEL = 6;
	
	public final static short VET_MASSN_TIERSPERRE_GEM_VO = 3;
	public final static short VET_MASSN_BETRIEBSSPERRE_GEM_VO = 4;
	public final static short VET_MASSN_TIERBEOBACHTUNG = 9;
	public final static short VET_MASSN_TIERSPERRE_SONST = 13;
	public final static short VET_MASSN_BETRIEBSSPERRE_SONST = 14;
	public final static short VET_MASSN_BETRIEBSSPERRE_TIERSEUCHENRECHT = 15;
	public final static short VET_MASSN_TIERSPERRE_TIERSEUCHENRECHT = 16;
		
	public SperrVet(ClientData c) { super(ENTITYNAME,4712,c); }
	
	public void fill(short massnahme_,java.sql.Date sperrVon_,java.sql.Date sperrBis_,
			short tierartVs_,String tsnSoNr_,short tsnSpGrn_) {
		this.massnahme = massnahme_; this.sperrVon = sperrVon_; this.sperrBis = sperrBis_;
		this.tierartVs = tierartVs_; 
		// A null number becomes the empty string, so once fill has run the field is never null.
		this.tsnSoNr = tsnSoNr_==null?"":tsnSoNr_.trim(); this.tsnSpGrn = tsnSpGrn_;
	}
	
	public void fillVorgangBools(short vOutHaA_,short vOutHaZ_,short vOutSoA_,short vOutSoZ_,
			short vOutScA_,short vOutScZ_,short vInA_,short vInZ_) {
		this.vOutHaA = vOutHaA_; this.vOutHaZ = vOutHaZ_;
		this.vOutSoA = vOutSoA_; this.vOutSoZ = vOutSoZ_;
		this.vOutScA = vOutScA_; this.vOutScZ = vOutScZ_;
		this.vInA = vInA_; this.vInZ = vInZ_;
	}
	
	
	public short getMassnahme() { return this.massnahme; }
	/**
	 * A missing start or end is returned as a fixed HitConsts constant instead of null.
	 */
	public java.sql.Date getSperrVonDatum() { return this.sperrVon==null?HitConsts.scobjData26091999:this.sperrVon; }
	public java.sql.Date getSperrBisDatum() { return this.sperrBis==null?HitConsts.scobjData31122100:this.sperrBis; }
	public short getTierart() { return this.tierartVs; }
	public String getSO_NR() { return this.tsnSoNr; }
	public short getSO_GRN() { return this.tsnSpGrn; }
	
	public boolean isOUT_HA_A() { return this.vOutHaA>0; }
	public boolean isOUT_HA_Z() { return this.vOutHaZ>0; }
	public boolean isOUT_SO_A() { return this.vOutSoA>0; }
	public boolean isOUT_SO_Z() { return this.vOutSoZ>0; }
	public boolean isOUT_SC_A() { return this.vOutScA>0; }
	public boolean isOUT_SC_Z() { return this.vOutScZ>0; }
	public boolean isIN_A() { return this.vInA>0; }
	public boolean isIN_Z() { return this.vInZ>0; }
	// true wenn irgendein Flag einen Wert >=0 hat
	public boolean anyVorgangSet() {
		// This test is looser than the isXxx getters: a flag of 0 counts here but reads false
		// there. If all flags are -1, the result is false. Before fillVorgangBools is called every
		// flag is 0, so the result is true.
		if (this.vOutHaA>=0) return true;
		if (this.vOutHaZ>=0) return true;
		if (this.vOutSoA>=0) return true;
		if (this.vOutSoZ>=0) return true;
		if (this.vOutScA>=0) return true;
		if (this.vOutScZ>=0) return true;
		if (this.vInA>=0) return true;
		if (this.vInZ>=0) return true; 
		return false; 
	}

	// true wenn TSN_SO_NR nicht leer ist
	public boolean isSO_NRset() {
		// Null can only occur when fill has not run yet.
		if (this.tsnSoNr==null) return false;
		if (this.tsnSoNr.length()==0) return false;
		return true;
	}
	
	/**
	 * -1 gives "n.a.", positive values give "true", and 0 or any other negative value gives
	 * "false".
	 */
	private String getTristate (short thisValue) {
		if (thisValue==-1) return "n.a.";
		if (thisValue>0) return "true"; 
		return "false";
	}	
	
	/**
	 * The flags are printed in A/Z pairs per group, e.g. "HA=true/n.a.,". The dates go through the
	 * getters, so missing bounds show the HitConsts fallback dates.
	 */
	protected String toStringAdditional() {
		return "VET_MASSN=" + this.getMassnahme() + ";" +
			"SPERR_VON=" + this.getSperrVonDatum() + ";" +
			"SPERR_BIS=" + this.getSperrBisDatum() + ";" +
			"TIERART_VS=" + this.getTierart() + ";" +
			"TSN_SO_NR=" + this.getSO_NR() + ";" +
			"TSN_SO_GRN=" + this.getSO_GRN() + ";" +
			"HA=" + this.getTristate(this.vOutHaA) + "/" + this.getTristate(this.vOutHaZ) + "," +		
			"SO=" + this.getTristate(this.vOutSoA) + "/" + this.getTristate(this.vOutSoZ) + "," +
			"SC=" + this.getTristate(this.vOutScA) + "/" + this.getTristate(this.vOutScZ) + "," +
			"IN=" + this.getTristate(this.vInA) + "/" + this.getTristate(this.vInZ) + ";"
		;
	}
	
}
