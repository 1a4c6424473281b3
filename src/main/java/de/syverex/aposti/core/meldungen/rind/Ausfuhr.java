/*
 * An animal message of the entity "AUSFUHR" that adds one short destination-country code, printed
 * as Zielland=. The entity name and code are assigned to inherited fields after
 * super(objClientData).
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

public class Ausfuhr extends Tiermeldung {
    // attributes
    private short shortThisLandZiel;
	// CONSTANTS
    public static final String ENTITYNAME = "AUSFUHR";

    // building
    public Ausfuhr(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 7;
    }

    public void setLandZiel(short shortLand) {
		this.shortThisLandZiel = shortLand;
    }
    public short getLandZiel() {
    	return(this.shortThisLandZiel);
    }
    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("Zielland=").append(getLandZiel()).append(";");
    	return objBuff.toString();
    }
  }
