/*
 * Holds one BSE test result as a SonstigeMeldung under the entity name BSETEST. fill sets the
 * method, the reason code and the examination date, and fillPID separately sets a number and a sub
 * value. The event date is the inherited date unless that date is missing. The reason code drives
 * two disjoint category checks and a short text label, which also appears in the extra text for
 * the record.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;
import de.syverex.hitupros.HitConsts;

import java.math.BigDecimal;
import java.sql.Date;

public class BseTest extends SonstigeMeldung
{
	private Date objThisUntsDatum;
	private short shortThisUntsMethode;
	private short shortThisUntsGrund;

	/**
	 * Protected so subclasses can read these fields directly; both stay null until fillPID runs.
	 */
	protected BigDecimal objThisBSEPID_BNR;
	protected String strThisBSEPID_SUB;
		
	/**
	 * Reason codes are 1 to 7 plus 98 and 99; nothing here rejects other values, which then fall
	 * outside both categories.
	 */
	public final static short UNTSGRND_NORMALSCHLACHTUNG = 1;
	public final static short UNTSGRND_KRANKSCHLACHTUNG = 2;

	public final static short UNTSGRND_NOTSCHLACHTUNG = 3;
	public final static short UNTSGRND_VERENDUNG = 4;

	public final static short UNTSGRND_TOETUNG = 5;			
	public final static short UNTSGRND_BESTANDSTOETUNG = 6;			
	public final static short UNTSGRND_KOHORTENTOETUNG = 7;			

	public final static short UNTSGRND_FALSCHE_OHRMARKE = 98;
	public final static short UNTSGRND_NACHUNTERSUCHUNG = 99;
		
	public static final String ENTITYNAME = "BSETEST";	
		
	public BseTest(ClientData clientData)
	{
		super(ENTITYNAME, 4711, clientData);
	}

	/**
	 * Stores the values as given; the first two arguments are both shorts, so swapping method and
	 * reason still compiles.
	 */
	public void fill(short shortThisUntsMethode, short shortThisUntsGrund, Date objThisUntsDatum)
	{
		this.shortThisUntsGrund = shortThisUntsGrund;
		this.shortThisUntsMethode = shortThisUntsMethode;
		this.objThisUntsDatum = objThisUntsDatum;
	}
	
	/**
	 * A null sub value is stored as an empty string, so getPID_SUB returns null only if fillPID
	 * was never called; the number is stored as given.
	 */
	public void fillPID(BigDecimal objThisBSEPID_BNR, String strThisBSEPID_SUB)
	{
		this.objThisBSEPID_BNR = objThisBSEPID_BNR;
		this.strThisBSEPID_SUB = (strThisBSEPID_SUB != null) ? strThisBSEPID_SUB : "";
	}

	public short getUntsGrund()
	{
		return(shortThisUntsGrund);
	}
	
	public short getUntsMethode()
	{
		return(this.shortThisUntsMethode);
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
	 * Reads the inherited date through super; using this.getEreignisdatum() here would recurse.
	 */
	protected Date getProbeDatum()
	{
		return(super.getEreignisdatum());
	}
	
	protected Date getUntsDatum()
	{
		return(this.objThisUntsDatum);
	}
	
	public BigDecimal getPID_BNR()
	{
		return(this.objThisBSEPID_BNR);
	}	
	
	public String getPID_SUB()
	{
		return(this.strThisBSEPID_SUB);
	}	
	
	/**
	 * True for codes 1 and 3 only; code 2 counts as monitoring instead.
	 */
	public boolean isKategorieSchlachtung()
	{
		boolean blnThisRet = false;
		switch(getUntsGrund())
		{
		case UNTSGRND_NORMALSCHLACHTUNG:
		case UNTSGRND_NOTSCHLACHTUNG:
			blnThisRet = true;
			break;
		}
		return(blnThisRet);
	}

	/**
	 * True for codes 2, 4, 5, 6 and 7. The two categories never overlap, and 98, 99 or any unknown
	 * code belongs to neither.
	 */
	public boolean isKategorieMonitoring()
	{
		boolean blnThisRet = false;
		switch(getUntsGrund())
		{
		case UNTSGRND_KRANKSCHLACHTUNG:
		case UNTSGRND_VERENDUNG:
		case UNTSGRND_TOETUNG:
		case UNTSGRND_BESTANDSTOETUNG:
		case UNTSGRND_KOHORTENTOETUNG:
			blnThisRet = true;
			break;
		}
		return(blnThisRet);
	}

	public String getUntsGrundAsString()
	{
		return(getUntsGrundAsString(this.shortThisUntsGrund));
	}
	
	/**
	 * Takes an int so that any code can be looked up; an unmatched value such as 42 yields "???".
	 * Umlauts are written as Unicode escapes.
	 */
	public String getUntsGrundAsString(int iThisUntsGrund)
	{
		String strThisRet = "???";
		switch(iThisUntsGrund)
		{
			case UNTSGRND_NORMALSCHLACHTUNG:
				strThisRet = "Normalschl.";
				break;
				
			case UNTSGRND_KRANKSCHLACHTUNG:
				strThisRet = "Krankschl.";
				break;
				
			case UNTSGRND_NOTSCHLACHTUNG:
				strThisRet = "Notschl.";
				break;
				
			case UNTSGRND_VERENDUNG:
				strThisRet = "Verendung";
				break;
				
			case UNTSGRND_TOETUNG:
				strThisRet = "T\u00f6tung";
				break;
				
			case UNTSGRND_BESTANDSTOETUNG:
				strThisRet = "Bestandst\u00f6t.";
				break;
				
			case UNTSGRND_KOHORTENTOETUNG:
				strThisRet = "Kohortent\u00f6t.";
				break;
				
			case UNTSGRND_FALSCHE_OHRMARKE:
				strThisRet = "falsche LOM";
				break;
				
			case UNTSGRND_NACHUNTERSUCHUNG:
				strThisRet = "Nachunt.";
				break;
		}
		return(strThisRet);
	}
	
	 @Override
	protected String toStringAdditional()
	{
		// Example for reason 4: the reason part reads "UNTS_GRND=4(Verendung);". A null PID number
		// prints as "null" through string concatenation.
		String strThisMeldung = 
			"UNTS_UDAT=" + getUntsDatum() + ";" +
			"UNTS_MET=" + getUntsMethode() + ";" +
		    "UNTS_GRND=" + getUntsGrund() + "(" + getUntsGrundAsString() + ");" +
		    "BSEPID_BNR=" + getPID_BNR() + ";" +
		    "BSEPID_SUB=" + getPID_SUB() + ";";
		return(strThisMeldung);
	}		
	 

}
