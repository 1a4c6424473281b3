/*
 * A master-data message of the entity "IMPMARK" with no fields of its own. It keeps the inherited
 * isEchteEntstehung result of false, and its toStringAdditional2 returns an empty string.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;

public class Importmarke extends TiermeldungMitStammdaten {
	// CONSTANTS
    public static final String ENTITYNAME = "IMPMARK";

    // building
    public Importmarke(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 2;
    }

    protected String toStringAdditional2() {
    	StringBuffer objBuff = new StringBuffer();
    	return objBuff.toString();
    }
  }
