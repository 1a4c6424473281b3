/*
 * A message of the entity "EUEIN" that uses the master data of TiermeldungMitStammdaten unchanged.
 * Its toStringAdditional2 contributes an empty string, so the text holds only the inherited
 * fields.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;

public class EU_Einfuhr extends TiermeldungMitStammdaten {
	// CONSTANTS
    public static final String ENTITYNAME = "EUEIN";

    // building
    public EU_Einfuhr(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 4;
    }


    protected String toStringAdditional2() {
    	StringBuffer objBuff = new StringBuffer();
    	return objBuff.toString();
    }
  }
