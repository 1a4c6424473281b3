/*
 * An animal message of the entity "TBA_MELD" that holds the number of the last keeper.
 * setLetzterHalter turns the marker value -1 into null, so hasLetzterHalter and toStringAdditional
 * need only a null check. A null keeper prints as "unbekannt".
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

import java.math.BigDecimal;

public class TBA_Meldung extends Tiermeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "TBA_MELD";
    /**
     * BigDecimal.equals also compares scale, so -1 matches this marker but -1.0 does not and is
     * stored as given.
     */
    public static final BigDecimal BNR15_LAST_INVALID = new BigDecimal(-1L);
    // attributes
    private BigDecimal objThisLetzterHalter;

    // building
    public TBA_Meldung(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 12;
    }

    public void setLetzterHalter(BigDecimal objBnr15) {
    	// -1 steht fuer einen unbekannten letzten Halter
    	if (BNR15_LAST_INVALID.equals(objBnr15)) {
    		objBnr15 = null;
    	}
		this.objThisLetzterHalter = objBnr15;
    }
    public BigDecimal getLetzterHalter() {
    	return(this.objThisLetzterHalter);
    }
    public boolean hasLetzterHalter() {
    	return getLetzterHalter() != null;
    }
    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	// Concatenating with an empty string converts the BigDecimal to its text.
    	objBuff.append("BNR15_LAST=").append(getLetzterHalter() == null?"unbekannt":(""+getLetzterHalter())).append(";");
    	return objBuff.toString();
    }
  }
