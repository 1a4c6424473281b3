/*
 * An animal message of the entity "ABGANG" that carries one extra BigDecimal, set and read with
 * setBnrNB and getBnrNB and printed as BNR15_NB. The Tiermeldung constructor takes only the client
 * data, so entity name and code are assigned to inherited fields afterwards.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

import java.math.BigDecimal;

public class Abgang extends Tiermeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "ABGANG";
    // attributes
    private BigDecimal objThisBnrNB;

    // building
    public Abgang(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 6;
    }

    /**
     * The value is stored exactly as given; null stays null and prints as "null".
     */
    public void setBnrNB(BigDecimal objBnr15) {
		this.objThisBnrNB = objBnr15;
    }
    public BigDecimal getBnrNB() {
    	return(this.objThisBnrNB);
    }
    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("BNR15_NB=").append(getBnrNB()).append(";");
    	return objBuff.toString();
    }
  }
