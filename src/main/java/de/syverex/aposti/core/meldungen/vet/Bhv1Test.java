/*
 * Holds one BHV1 test result as a SonstigeMeldung under the entity name BHV1TEST, filled in one
 * step by fill. The event date falls back from the inherited date to the sample date and then to
 * the examination date. The extra text for this record lists those dates together with the method
 * and kind.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;
import de.syverex.hitupros.HitConsts;

import java.sql.Date;

public class Bhv1Test extends SonstigeMeldung
{
	private Date objThisProbeDatum;
	private Date objThisUntsDatum;
	private short shortThisUntsArt;
	private short shortThisUntsMethode;
	
	private short shortThisUntsErg1;
	
	/**
	 * Result codes run from 0 to 3 and then from 11 to 15; the field holds whatever value fill
	 * receives, unchecked.
	 */
	public static final short UNTS_ERG1_INV = 0;
	public static final short UNTS_ERG1_NEG = 1;
	public static final short UNTS_ERG1_POS = 2;
	public static final short UNTS_ERG1_GRE = 3;
	public static final short UNTS_ERG1_IN1 = 11;
	public static final short UNTS_ERG1_IP2 = 12;
	public static final short UNTS_ERG1_IP3 = 13;
	public static final short UNTS_ERG1_IP4 = 14;
	public static final short UNTS_ERG1_IG5 = 15;
	
	public static final short BHV1_UART_EIN = 0;
	public static final short BHV1_UART_AUS = 1;
	public static final short BHV1_UART_MIL = 2;

	public static final short BHV1_METH_STD = 0;
	public static final short BHV1_METH_GB = 1;
	public static final short BHV1_METH_GE = 2;
	
	
	public static final String ENTITYNAME = "BHV1TEST";	
		
	public Bhv1Test(ClientData clientData)
	{
		super(ENTITYNAME, 4721, clientData);
	}

	/**
	 * Method comes before kind in the parameter list, the reverse of the field order. Both are
	 * shorts, so swapping them compiles and silently stores the wrong codes.
	 */
	public void fill(short shortThisUntsMethode, short shortThisUntsArt, Date objThisProbeDatum, Date objThisUntsDatum, short shortThisUntsErg1)
	{
		this.shortThisUntsArt = shortThisUntsArt;
		this.shortThisUntsMethode = shortThisUntsMethode;
		this.objThisProbeDatum = objThisProbeDatum;
		this.objThisUntsDatum = objThisUntsDatum;
		this.shortThisUntsErg1 = shortThisUntsErg1;
	}

	public short getUntsErg1()
	{
		return(shortThisUntsErg1);
	}
	
	public short getUntsArt()
	{
		return(shortThisUntsArt);
	}
	
	public short getUntsMethode()
	{
		return this.shortThisUntsMethode;
	}		
	
	@Override
	public Date getEreignisdatum()
	{
		// Befund-, then Probe-, then Untersuchungsdatum; 01.01.1990 counts as unset
		Date objThisEreignisdatum = getBefundDatum();
		// Example: with an inherited date of 01.01.1990 and a null sample date, the examination
		// date is returned, even if it is null as well.
		if(objThisEreignisdatum == null || objThisEreignisdatum.equals(HitConsts.scobjData01011990))
		{
			objThisEreignisdatum = getProbeDatum();
			if(objThisEreignisdatum == null || objThisEreignisdatum.equals(HitConsts.scobjData01011990))
			{
				objThisEreignisdatum = getUntsDatum();
			}
		}
		return(objThisEreignisdatum);
	}
	
	/**
	 * Must call super.getEreignisdatum(); calling the overriding method here would recurse without
	 * end.
	 */
	protected Date getBefundDatum()
	{
		return(super.getEreignisdatum());
	}
	
	protected Date getProbeDatum()
	{
		return(this.objThisProbeDatum);
	}
	
	protected Date getUntsDatum()
	{
		return(this.objThisUntsDatum);
	}
	
	/**
	 * True only for method code 1; standard (0) and BHV1_METH_GE (2) both give false.
	 */
	public boolean is_gB_ELISA()
	{
		return(this.shortThisUntsMethode == BHV1_METH_GB);
	}
	
	@Override
	protected String toStringAdditional()
	{
		// Produces the form "UNTS_NDAT=...;UNTS_UDAT=...;BHV1_METH=1;BHV1_UART=2;", and null dates
		// print as "null".
		String strThisMeldung = 
			"UNTS_NDAT=" + getProbeDatum() + ";" +
			"UNTS_UDAT=" + getUntsDatum() + ";" +
			"BHV1_METH=" + getUntsMethode() + ";" +
		    "BHV1_UART=" + getUntsArt() + ";";
		return(strThisMeldung);
	}		
}
