/*
 * A message of the entity "TPNACHB" that adds no fields to Nachbestellung. Its reason is set
 * through the inherited fill(short), and toStringAdditional prints it as TPNBGRND.
 */
package de.syverex.aposti.core.meldungen.betrieb;

import de.syverex.aposti.core.ClientData;

public class Tierpassnachbestellung extends Nachbestellung {
	// CONSTANTS
    public static final String ENTITYNAME = "TPNACHB";

    // no other structural variables
    // building
    public Tierpassnachbestellung(ClientData objClientData) {
        // Its numeric code differs from that of Lomnachbestellung.
        super(ENTITYNAME, 4714, objClientData);
    }

    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("TPNBGRND=").append(getGrund()).append(";");
    	return objBuff.toString();
    }
  }
