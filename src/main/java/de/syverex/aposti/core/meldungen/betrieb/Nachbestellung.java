/*
 * Abstract base for messages that carry one short reason code. Subclasses pass their entity name
 * and numeric code through to SonstigeMeldung and read the reason with getGrund.
 */
package de.syverex.aposti.core.meldungen.betrieb;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

public abstract class Nachbestellung extends SonstigeMeldung {
    // structural variables
    // set by "fill"
    protected short shortThisGrund;

    // building
    public Nachbestellung(String entityName, int intEntityCode, ClientData objClientData) {
        super(entityName, intEntityCode, objClientData);
    }

    /**
     * Until this runs, the reason is 0, the default of a short field.
     */
    public void fill(short grund) {
    	this.shortThisGrund = grund;
    }
    public short getGrund() {
    	return(this.shortThisGrund);
    }

}
