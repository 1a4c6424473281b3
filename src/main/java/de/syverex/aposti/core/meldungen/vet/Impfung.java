/*
 * Holds one vaccination record on top of SonstigeMeldung. The constructor registers it under
 * ENTITYNAME with a fixed code, fill sets the four vaccination fields in one call, and the getters
 * and toStringAdditional read them back. The vaccination date is not stored here; it comes from
 * the superclass event date.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.math.BigDecimal;

public class Impfung extends SonstigeMeldung
{
	private BigDecimal tierarzt;
	private short impfZweck;
	private short impfStoff;
	private String chargennummer;
	
	public final static short IMPF_ZWECK_MKS = 1;
	public final static short IMPF_ZWECK_BTV = 2;
	public final static short IMPF_ZWECK_BT4 = 3;
	public final static short IMPF_ZWECK_BHV = 4;
	public final static short IMPF_ZWECK_BVD = 6;
	public final static short IMPF_ZWECK_BTX = 10;
	
	public final static String ENTITYNAME = "IMPFUNG";
	
	public Impfung(ClientData c) { super(ENTITYNAME,4722,c); }
	
	public void fill(BigDecimal tierarzt_, short impfZweck_,short impfStoff_,String chargennummer_) {
		this.tierarzt = tierarzt_; this.impfZweck = impfZweck_; this.impfStoff = impfStoff_; 
		// A null batch number stays null; any other value is stored trimmed, so " A12 " becomes
		// "A12".
		this.chargennummer = chargennummer_==null?null:chargennummer_.trim();
	}
	
	public BigDecimal getTierarzt() { return this.tierarzt; }
	public short getImpfZweck() { return this.impfZweck; }
	public short getImpfStoff() { return this.impfStoff; }
	public String getChargennummer() { return this.chargennummer; }
	
	public java.sql.Date getImpfDatum() {
		return super.getEreignisdatum();
	}

	/**
	 * Fields are joined as key=value pairs separated by semicolons, with no trailing semicolon; a
	 * null batch number appears as "null".
	 */
	protected String toStringAdditional() {
		return "BNR15_TA=" + getTierarzt() +";" +
			"IMPF_ZWECK=" + getImpfZweck() + ";" +
			"IMPF_STOFF=" + getImpfStoff() + ";" +
			"IMPF_CHAR=" + getChargennummer() ;
	}
	
}
