/*
 * Holds one BVD test result as a SonstigeMeldung under the entity name BVDTEST, filled in one call
 * by fill. Two method checks sort the method code into blood-sample or ear-punch groups; other
 * codes belong to neither group. The event date is the inherited date, with the examination date
 * as the fallback; the separate sampling date is only exposed through its getter. The extra text
 * for the record lists the examination date, method, kind and result.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;
import de.syverex.hitupros.HitConsts;

import java.sql.Date;

public class BvdTest extends SonstigeMeldung
{
	private Date objThisUntsDatum;
	private Date objThisEntnDatum;
	private short shortThisUntsArt;
	private short shortThisUntsMeth;
	
	private short shortThisUntsErgeb;
	
	/**
	 * UNTS_ERG2_ codes run from 0 to 7, while the separate BVD_ERG_ codes are grouped by hundreds
	 * (1xx, 2xx, 3xx, 4xx). Both are plain shorts, and nothing here checks stored values against
	 * them.
	 */
	public static final short UNTS_ERG2_INV			= 0; 
	public static final short UNTS_ERG2_NEG			= 1; 
	public static final short UNTS_ERG2_POS			= 2; 
	public static final short UNTS_ERG2_GRE			= 3; 
	public static final short UNTS_ERG2_UNG			= 4;
	public static final short UNTS_ERG2_IN1 		= 5;
	public static final short UNTS_ERG2_IP1			= 6; 
	public static final short UNTS_ERG2_IVV			= 7; 
	
	
	public static final short BVD_UART_NON			= 0; 
	public static final short BVD_UART_SER			= 1; 
	public static final short BVD_UART_VIR			= 2; 
	public static final short BVD_UART_AUS			= 3; 
	public static final short BVD_UART_JTF			= 11; 

	/**
	 * Method codes are grouped by hundreds as well (1xx, 2xx, 300, 998 and 999); isBlutTest and
	 * isOhrstanzeTest classify only some of the 1xx codes.
	 */
	public static final short BVD_METH_V01			= 101;
	public static final short BVD_METH_V02			= 102;
	public static final short BVD_METH_V03			= 103;
	public static final short BVD_METH_V04			= 104;
	public static final short BVD_METH_V05			= 105;
	public static final short BVD_METH_V06			= 106;
	public static final short BVD_METH_V07			= 107; 
	public static final short BVD_METH_V11			= 111;
	public static final short BVD_METH_V12			= 112;

	public static final short BVD_METH_V51			= 151;
	public static final short BVD_METH_V52			= 152;
	
	public static final short BVD_METH_V71			= 171;
	public static final short BVD_METH_V72			= 172;

	public static final short BVD_METH_S01		= 201;

	public static final short BVD_METH_S02		= 202; 


	public static final short BVD_METH_S03		= 203; 


	
	public static final short BVD_METH_A00		= 300; 
	
	public static final short BVD_METH_NNU		= 998; 
	public static final short BVD_METH_KPM		= 999; 

	
	public static final short BVD_ERG_SYS =  0; 
	public static final short BVD_ERG_O1 = 101;
	public static final short BVD_ERG_O2 = 102;
	public static final short BVD_ERG_O3 = 103;
	public static final short BVD_ERG_O4 = 104;
	public static final short BVD_ERG_O5 = 105;
	public static final short BVD_ERG_O6 = 106;
	public static final short BVD_ERG_O7 = 107;
	public static final short BVD_ERG_O8 = 108;
	public static final short BVD_ERG_O9 = 109;
	
	public static final short BVD_ERG_N10 = 210;
	public static final short BVD_ERG_N11 = 211;
	public static final short BVD_ERG_N12 = 212;
	public static final short BVD_ERG_N13 = 213;
	public static final short BVD_ERG_N14 = 214;
	public static final short BVD_ERG_N15 = 215;
	public static final short BVD_ERG_N16 = 216;
	public static final short BVD_ERG_N21 = 221;
	public static final short BVD_ERG_N31 = 231;
	public static final short BVD_ERG_N32 = 232;
	public static final short BVD_ERG_N35 = 235;
	
	
	public static final short BVD_ERG_U0 = 300;
	public static final short BVD_ERG_U1 = 301; 
	public static final short BVD_ERG_U2 = 302; 
	public static final short BVD_ERG_U3 = 303; 
	public static final short BVD_ERG_U35 = 335; 
	
	public static final short BVD_ERG_P9 = 409; 
	public static final short BVD_ERG_P10 = 410; 
	public static final short BVD_ERG_P11 = 411; 
	public static final short BVD_ERG_P35 = 435; 
	public static final short BVD_ERG_P99 = 499;

	public static final String ENTITYNAME = "BVDTEST";	
		
	public BvdTest(ClientData clientData)
	{
		// Passes the entity name and a fixed numeric code to SonstigeMeldung together with the
		// client data.
		super(ENTITYNAME, 4718, clientData);
	}

	/**
	 * Stores all arguments as given. Three shorts in a row mean that a swapped kind, method or
	 * result compiles without error.
	 */
	public void fill(Date objThisUntsDatum, Date objThisEntnDatum, short shortThisUntsArt, short shortThisUntsMeth, short shortThisUntsErgeb)
	{
		this.objThisUntsDatum = objThisUntsDatum;
		this.objThisEntnDatum = objThisEntnDatum;
		this.shortThisUntsArt = shortThisUntsArt;
		this.shortThisUntsMeth = shortThisUntsMeth;
		this.shortThisUntsErgeb = shortThisUntsErgeb;
	}

	public short getUntsArt()
	{
		return(this.shortThisUntsArt);
	}

	public short getUntsMethode()
	{
		return(this.shortThisUntsMeth);
	}
	
	public short getUntsErgeb()
	{
		return(this.shortThisUntsErgeb);
	}

	@Override
	public Date getEreignisdatum()
	{
		// Probedatum, else Untersuchungsdatum; 01.01.1990 counts as unset
		Date objThisEreignisDatum = getProbeDatum();
		if(objThisEreignisDatum == null || objThisEreignisDatum.equals(HitConsts.scobjData01011990))
		{
			objThisEreignisDatum = getUntsDatum();
		}
		return(objThisEreignisDatum);
	}
	
	/**
	 * Public here, unlike in the other test classes. It reads the inherited event date through
	 * super, which avoids recursing into getEreignisdatum.
	 */
	public Date getProbeDatum()
	{
		return(super.getEreignisdatum());
	}
		
	public Date getUntsDatum()
	{
		return(this.objThisUntsDatum);
	}

	/**
	 * Sampling date from fill; getEreignisdatum never falls back to this value.
	 */
	public Date getEntnahmeDatum()
	{
		return(this.objThisEntnDatum);
	}	

	/**
	 * True for codes 101 to 106. For example, 107 is handled by isOhrstanzeTest, and 151 belongs
	 * to neither check.
	 */
	public boolean isBlutTest()
	{
		boolean blnThisRet = false;
		switch(this.shortThisUntsMeth)
		{
			case BvdTest.BVD_METH_V01:
			case BvdTest.BVD_METH_V02:
			case BvdTest.BVD_METH_V03:
			case BvdTest.BVD_METH_V04:
			case BvdTest.BVD_METH_V05:
			case BvdTest.BVD_METH_V06:
				blnThisRet = true;
				break;
		}
		return(blnThisRet);
	}
	
	/**
	 * True for codes 107, 111 and 112. The two code sets are disjoint, so at most one of the
	 * checks is true.
	 */
	public boolean isOhrstanzeTest()
	{
		boolean blnThisRet = false;
		switch(this.shortThisUntsMeth)
		{
			case BvdTest.BVD_METH_V07:
			case BvdTest.BVD_METH_V11:
			case BvdTest.BVD_METH_V12:
				blnThisRet = true;
				break;
		}
		return(blnThisRet);
	}
	
	@Override
	protected String toStringAdditional()
	{
		// Leaves out the sampling date and the inherited date. Example for method 111, kind 2 and
		// result 1: "UNTS_UDAT=...;BVD_METH=111;BVD_UART=2;UNTS_ERG2=1;".
		String strThisMeldung = 
			"UNTS_UDAT=" + getUntsDatum() + ";" +
			"BVD_METH=" + getUntsMethode() + ";" +
		    "BVD_UART=" + getUntsArt() + ";" +
		    "UNTS_ERG2=" + getUntsErgeb() + ";";
		
		return(strThisMeldung);
	}		
}
