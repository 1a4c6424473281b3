/*
 * Holds one animal status record: an identifier, a BHV1 status code with its date, and a BVD
 * result with its date. fill sets all five fields in one call, the getters return them unchanged,
 * and toStringAdditional lists them for the superclass text output.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.math.BigDecimal;

public class Tierstat extends SonstigeMeldung
{
	/**
	 * These are the BHV1 status codes; fill does not check incoming values against them.
	 */
	public final static short BHV1_EMI_INV = 0;
	public final static short BHV1_EMI_N = 10;
	public final static short BHV1_EMI_NE = 11;
	public final static short BHV1_EMI_P = 20;
	public final static short BHV1_EMI_NP = 21;
	public final static short BHV1_EMI_PP = 22;
	public final static short BHV1_EMI_PW = 23;
	public final static short BHV1_EMI_PWP = 24;
	public final static short BHV1_EMI_PB = 27;
	public final static short BHV1_EMI_PBI = 28;
	public final static short BHV1_EMI_PSE = 29;
	public final static short BHV1_EMI_G = 30;
	public final static short BHV1_EMI_IMW = 50;
	public final static short BHV1_EMI_IMN = 51;
	public final static short BHV1_EMI_IMP = 52;
	public final static short BHV1_EMI_IMI = 53;
	public final static short BHV1_EMI_IMG = 54;
	public final static short BHV1_EMI_IPB = 55;
	public final static short BHV1_EMI_IM = 59;
	public final static short BHV1_EMI_INW = 61;
	public final static short BHV1_EMI_IPW = 62;
	
	public final static String ENTITYNAME = "TIERSTAT";
	
	private BigDecimal bnrLmon;
	private short bhv1Emi;
	private java.sql.Date bhv1Bdat;
	private short bvdErg;
	private java.sql.Date bvdBdat;
	
	public Tierstat(ClientData c) { super(ENTITYNAME,4724,c); }
	
	/**
	 * Every argument is stored as given, nulls included; nothing is trimmed or given a default.
	 */
	public void fill(BigDecimal bnrLmon_,short bhv1Emi_,java.sql.Date bhv1Bdat_,short bvdErg_,java.sql.Date bvdBdat_) {
		this.bnrLmon = bnrLmon_; this.bhv1Emi = bhv1Emi_; this.bhv1Bdat = bhv1Bdat_;
		this.bvdErg = bvdErg_; this.bvdBdat = bvdBdat_;
	}
	
	public BigDecimal getBnrLmon() { return this.bnrLmon; }
	public short getBhv1EmI() {	return this.bhv1Emi; }
	public java.sql.Date getBhv1Bdat() { return this.bhv1Bdat; }
	public short getBvdErg() { return this.bvdErg; }
	public java.sql.Date getBvdBdat() { return this.bvdBdat; }
			
	/**
	 * A null identifier or date is printed as "null". Every pair ends with a semicolon, including
	 * the last one.
	 */
	protected String toStringAdditional() {
		return "BNR15_LMON="  + getBnrLmon()   + ";"
		+ "BHV1_EMI=" + getBhv1EmI()  + ";"
		+ "BHV1_BDAT=" + getBhv1Bdat() + ";"
		+ "BVD_ERG=" + getBvdErg()  + ";"
		+ "BVD_BDAT=" + getBvdBdat() + ";"
		;
	}

}
