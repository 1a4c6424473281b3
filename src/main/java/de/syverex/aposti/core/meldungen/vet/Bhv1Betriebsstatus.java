/*
 * Holds one BHV1 Betrieb status record as a SonstigeMeldung under the entity name BHV1BSTA.
 * Callers build it with ClientData and then fill it in groups: the overall status values, four
 * numbered check blocks, and the calculation data. Each fill method overwrites only its own group,
 * so they can be called in any order. A group that is never filled keeps Java defaults, which are
 * 0 for shorts and null for objects. The getters expose the three status codes and the calculation
 * timestamp and duration.
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.sql.Date;
import java.sql.Timestamp;

public class Bhv1Betriebsstatus extends SonstigeMeldung
{

	/**
	 * The matching constant groups are BHV1B_STA_, BHV1B_STAV_ and BHV1B_STAH_ below; nothing here
	 * checks a stored value against them.
	 */
	private short shortThisBHV1B_STA;
	private short shortThisBHV1B_STAV;
	private short shortThisBHV1B_STAH;
	
	/**
	 * Boxed Boolean, so unlike the short fields it can be null, either before fill runs or when
	 * fill is passed null.
	 */
	private Boolean boolThisBHV1B_MV;
	
	private short shortThisBHV1B_IB;
	private short shortThisBHV1B_ZB;
	private String strThisBHV1B_BLOM;
	
	/**
	 * Blocks 1 to 4 share one layout (a status short, a date, a result short and a text), and each
	 * block is set only by its own fill method.
	 */
	private short shortThisBHV1B_ST1;
	private Date objThisBHV1B_DAT1;
	private short shortThisBHV1B_ERG1;
	private String strThisBHV1B_HIN1;

	private short shortThisBHV1B_ST2;
	private Date objThisBHV1B_DAT2;
	private short shortThisBHV1B_ERG2;
	private String strThisBHV1B_HIN2;

	private short shortThisBHV1B_ST3;
	private Date objThisBHV1B_DAT3;
	private short shortThisBHV1B_ERG3;
	
	private String strThisBHV1B_HIN3;
	private short shortThisBHV1B_ST4;
	private Date objThisBHV1B_DAT4;
	private short shortThisBHV1B_ERG4;
	private String strThisBHV1B_HIN4;

	private Date objThisBHV1B_NEXT;

	private Timestamp objThisRECH_TS;
	private long longThisRECH_UMF;
	private long longThisRECH_SEK;

	private String strThisBHV1B_BEM;
	
    /**
     * Every *_NO and *_N constant is 0, so a short field that was never filled already reads as
     * that value.
     */
    public static final short BHV1B_STA_NO = 0; 
    public static final short BHV1B_STA_OK = 1; 
    public static final short BHV1B_STA_NOK = 2;

    public static final short BHV1B_STAV_NO = 0;
    public static final short BHV1B_STAV_U = 10;
    public static final short BHV1B_STAV_UX = 11;
    public static final short BHV1B_STAV_NU = 20; 
    public static final short BHV1B_STAV_NUX = 21;
    public static final short BHV1B_STAV_KA = 30;

    public static final short BHV1B_STAH_NO = 0; 
    public static final short BHV1B_STAH_U1 = 1; 
    public static final short BHV1B_STAH_U2 = 2;
    public static final short BHV1B_STAH_U3 = 3; 
    public static final short BHV1B_STAH_U4 = 4; 
    public static final short BHV1B_STAH_U5 = 5; 
    public static final short BHV1B_STAH_V11 = 11;
    public static final short BHV1B_STAH_V21 = 21;
    public static final short BHV1B_STAH_V22 = 22;
    public static final short BHV1B_STAH_V23 = 23;
    public static final short BHV1B_STAH_V31 = 31;
    public static final short BHV1B_STAH_V41 = 41;
    public static final short BHV1B_STAH_V42 = 42;
    public static final short BHV1B_STAH_V43 = 43;
    public static final short BHV1B_STAH_V44 = 44;
    public static final short BHV1B_STAH_V90 = 90;
    public static final short BHV1B_STAH_V91 = 91;
    public static final short BHV1B_STAH_V92 = 92;
    public static final short BHV1B_STAH_V98 = 98;
    public static final short BHV1B_STAH_V99 = 99;

    public static final short BHV1B_IB_NO = 0; 
    public static final short BHV1B_IB_IB = 1;
    public static final short BHV1B_IB_KI = 2;

    public static final short BHV1B_ST1_N = 0; 
    public static final short BHV1B_ST1_J = 1;

    public static final short BHV1B_ST2_N = 0; 
    public static final short BHV1B_ST2_L = 1;
    public static final short BHV1B_ST2_S = 2;
    
    public static final short BHV1B_ST3_N = 0; 
    public static final short BHV1B_ST3_J = 1;
    
    public static final short BHV1B_ST4_N = 0; 
    public static final short BHV1B_ST4_L = 1;
    public static final short BHV1B_ST4_S = 2;
    public static final short BHV1B_ST4_SS = 3;

    public static final String ENTITYNAME = "BHV1BSTA";

	public Bhv1Betriebsstatus(ClientData clientData)
	{
		// Passes the entity name and a fixed numeric code to SonstigeMeldung together with the
		// client data.
		super(ENTITYNAME, 4722, clientData);
	}

	/**
	 * Sets the overall status trio and the remaining top-level fields in one call. The four blocks
	 * and the calculation data are left untouched, so calling fill again does not reset them.
	 */
	public void fill(short shortThisBHV1B_STA, short shortThisBHV1B_STAV, short shortThisBHV1B_STAH, 
			Boolean boolThisBHV1B_MV, short shortThisBHV1B_IB, short shortThisBHV1B_ZB, String strThisBHV1B_BLOM,
			Date objThisBHV1B_NEXT, String strThisBHV1B_BEM)
	{
		this.shortThisBHV1B_STA = shortThisBHV1B_STA;
		this.shortThisBHV1B_STAV = shortThisBHV1B_STAV;
		this.shortThisBHV1B_STAH = shortThisBHV1B_STAH;
		
		this.boolThisBHV1B_MV = boolThisBHV1B_MV;
		
		this.shortThisBHV1B_IB = shortThisBHV1B_IB;
		this.shortThisBHV1B_ZB = shortThisBHV1B_ZB;
		this.strThisBHV1B_BLOM = strThisBHV1B_BLOM;
		this.objThisBHV1B_NEXT = objThisBHV1B_NEXT;
		this.strThisBHV1B_BEM = strThisBHV1B_BEM;
		
	}
	
	public void fillBasis(short shortThisBHV1B_ST1, Date objThisBHV1B_DAT1, short shortThisBHV1B_ERG1, String strThisBHV1B_HIN1)
	{
		this.shortThisBHV1B_ST1 = shortThisBHV1B_ST1;
		this.objThisBHV1B_DAT1 = objThisBHV1B_DAT1;
		this.shortThisBHV1B_ERG1 = shortThisBHV1B_ERG1;
		this.strThisBHV1B_HIN1 = strThisBHV1B_HIN1;
	}

	public void fillKontrolle(short shortThisBHV1B_ST2, Date objThisBHV1B_DAT2, short shortThisBHV1B_ERG2, String strThisBHV1B_HIN2)
	{
		this.shortThisBHV1B_ST2 = shortThisBHV1B_ST2;
		this.objThisBHV1B_DAT2 = objThisBHV1B_DAT2;
		this.shortThisBHV1B_ERG2 = shortThisBHV1B_ERG2;
		this.strThisBHV1B_HIN2 = strThisBHV1B_HIN2;
	}

	public void fillAbklaerung(short shortThisBHV1B_ST3, Date objThisBHV1B_DAT3, short shortThisBHV1B_ERG3, String strThisBHV1B_HIN3)
	{
		this.shortThisBHV1B_ST3 = shortThisBHV1B_ST3;
		this.objThisBHV1B_DAT3 = objThisBHV1B_DAT3;
		this.shortThisBHV1B_ERG3 = shortThisBHV1B_ERG3;
		this.strThisBHV1B_HIN3 = strThisBHV1B_HIN3;
	}

	public void fillZugänge(short shortThisBHV1B_ST4, Date objThisBHV1B_DAT4, short shortThisBHV1B_ERG4, String strThisBHV1B_HIN4)
	{
		this.shortThisBHV1B_ST4 = shortThisBHV1B_ST4;
		this.objThisBHV1B_DAT4 = objThisBHV1B_DAT4;
		this.shortThisBHV1B_ERG4 = shortThisBHV1B_ERG4;
		this.strThisBHV1B_HIN4 = strThisBHV1B_HIN4;
	}
	
	/**
	 * Only this method sets the values read by getLetzterRechenTS and getLetzteRechendauer; until
	 * it runs they return null and 0.
	 */
	public void fillBerechnung(Timestamp objThisRECH_TS, long longThisRECH_UMF, long longThisRECH_SEK)
	{
		this.objThisRECH_TS = objThisRECH_TS;
		this.longThisRECH_UMF = longThisRECH_UMF;
		this.longThisRECH_SEK = longThisRECH_SEK;
	}

	public short getHitBetriebsstatus()
	{
		return this.shortThisBHV1B_STAH;
	}

	public short getVeterinaerBetriebsstatus()
	{
		return this.shortThisBHV1B_STAV;
	}

	public short getGesamtBetriebsstatus()
	{
		return this.shortThisBHV1B_STA;
	}
	
	public Timestamp getLetzterRechenTS()
	{
		return this.objThisRECH_TS;
	}
	
	/**
	 * Returns the RECH_SEK value passed to fillBerechnung, not RECH_UMF.
	 */
	public long getLetzteRechendauer()
	{
		return this.longThisRECH_SEK;
	}
	
	/**
	 * Adds no extra text for this record type.
	 */
	@Override
	protected String toStringAdditional()
	{ 
		return("");
	}

}
