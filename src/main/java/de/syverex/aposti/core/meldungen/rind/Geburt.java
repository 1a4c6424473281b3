/*
 * A master-data message of the entity "GEBURT". isEchteEntstehung returns true instead of the
 * inherited false, and toStringAdditional2 adds nothing to the text built by
 * TiermeldungMitStammdaten.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;

public class Geburt extends TiermeldungMitStammdaten {
	// CONSTANTS
    public static final String ENTITYNAME = "GEBURT";

    // building
    public Geburt(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 1;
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
