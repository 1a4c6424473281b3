/*
 * A master-data message of the entity "ERSTERF". Like Geburt, it overrides isEchteEntstehung to
 * return true instead of the inherited false. Its toStringAdditional2 adds nothing to the text
 * built by TiermeldungMitStammdaten.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;

public class Ersterfassung extends TiermeldungMitStammdaten {
	// CONSTANTS
    public static final String ENTITYNAME = "ERSTERF";

    // building
    public Ersterfassung(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity =  ENTITYNAME;
        this.intThisEntityCode = 3;
    }

    public boolean isEchteEntstehung() {
    	// "Geburt" im eigentlichen Sinne
    	return true;
    }
    protected String toStringAdditional2() {
    	StringBuffer objBuff = new StringBuffer();
    	return objBuff.toString();
    }
  }
