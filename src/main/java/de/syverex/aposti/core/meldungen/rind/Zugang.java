/*
 * An animal message of the entity "ZUGANG" built on Tiermeldung without master data. It only sets
 * the inherited entity name and code after super, and its toStringAdditional contributes an empty
 * string.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

public class Zugang extends Tiermeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "ZUGANG";

    // building
    public Zugang(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 5;
    }

    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	return objBuff.toString();
    }
  }
