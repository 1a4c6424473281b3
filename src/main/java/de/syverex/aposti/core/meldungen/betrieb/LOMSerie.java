/*
 * Represents one numeric range as a message of the entity "LOMS". fill passes one BigDecimal to
 * the parent's setLOM and keeps a lower bound, an upper bound, a type code and a flag in its own
 * fields. The getters read these back, and getLOMS_DAT takes its date from the parent's
 * getEreignisdatum. isBetween tests whether a number lies inside the inclusive range. Until fill
 * runs, the bounds are null and both shorts are -1.
 */
package de.syverex.aposti.core.meldungen.betrieb;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.math.BigDecimal;
import java.sql.Date;

public class LOMSerie extends SonstigeMeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "LOMS";

    /**
     * These are the values a type code can take, but fill accepts any short without checking it
     * against them.
     */
    public static final short LOMS_IMP_NGE = 0;
    public static final short LOMS_IMP_NIM = 1;
    public static final short LOMS_IMP_AS = 2;
    public static final short LOMS_IMP_RIM = 3;
    public static final short LOMS_IMP_SON = 4;
    public static final short LOMS_IMP_SGE = 5;
    // structural variables
    // set by "fill"
    private BigDecimal objThisLomUG;
    private BigDecimal objThisLomOG;
    /**
     * -1 marks a value that fill has not set yet.
     */
    private short shortThisLomsTyp = -1;
    private short shortThisLomsUN = -1;

    // building
    public LOMSerie(ClientData objClientData) {
        // Passes the entity name and a fixed numeric code to SonstigeMeldung.
        super(ENTITYNAME, 4720, objClientData);
    }

    /**
     * Calling fill again overwrites all five values; nothing is merged.
     */
    public void fill(BigDecimal objThisBnr15, BigDecimal objThisLomUG,
            BigDecimal objThisLomOG, short shortThisLomsTyp,
            short shortThisLomsUN) {
        setLOM(objThisBnr15);
        this.objThisLomUG = objThisLomUG;
        this.objThisLomOG = objThisLomOG;
        this.shortThisLomsTyp = shortThisLomsTyp;
        this.shortThisLomsUN = shortThisLomsUN;
    }

    public Date getLOMS_DAT() {
    	return(getEreignisdatum()); 
    }
    public BigDecimal getLOMS_UG() {
    	return(this.objThisLomUG);
    }
    public BigDecimal getLOMS_OG() {
    	return(this.objThisLomOG);
    }
    /**
     * Both ends are inclusive. With bounds 100 and 200, the values 100 and 200 give true, while 99
     * and 201 give false. fill must have set both bounds first.
     */
    public boolean isBetween(BigDecimal bnrParam) {
    	if (this.objThisLomUG.compareTo(bnrParam) > 0) return false;
    	if (this.objThisLomOG.compareTo(bnrParam) < 0) return false;
   		return true;
    }
    public short getLOMS_Typ() {
    	return this.shortThisLomsTyp;
    }
    public short getLOMS_UN() {
    	return this.shortThisLomsUN;
    }
    /**
     * Only the exact value 1 gives true; every other value, including the default -1, gives false.
     */
    public boolean isLOMSforUN() {
    	return this.shortThisLomsUN == 1;
    }

    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("LOMS_UG=").append(getLOMS_UG()).append(";")
    			.append("LOMS_OG=").append(getLOMS_OG()).append(";")
    			.append("LOMS_IMP=").append(getLOMS_Typ()).append(";")
    			.append("LOMS_UN=").append(getLOMS_UN()).append(";")
    			;
    	return objBuff.toString();
    }
  }
