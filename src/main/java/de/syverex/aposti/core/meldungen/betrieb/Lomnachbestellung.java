/*
 * A reorder message of the entity "LOMNACHB" that adds a count to the reason held by
 * Nachbestellung. fill hands the reason to the parent's fill and keeps the count itself, and
 * toStringAdditional prints the two as BESTZAHL and BESTGRND.
 */
package de.syverex.aposti.core.meldungen.betrieb;

import de.syverex.aposti.core.ClientData;

public class Lomnachbestellung extends Nachbestellung {
	// CONSTANTS
    public static final String ENTITYNAME = "LOMNACHB";
    // structural variables
    // set by "fill"
    protected short shortThisAnzahl;

    // building
    public Lomnachbestellung(ClientData objClientData) {
        super(ENTITYNAME, 4713, objClientData);
    }

    /**
     * Calling only the inherited fill(short) leaves the count at its default of 0.
     */
    public void fill(short anzahl, short grund) {
        super.fill(grund);
        this.shortThisAnzahl = anzahl;
    }

    public short getAnzahl() {
    	return(this.shortThisAnzahl);
    }

    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("BESTZAHL=").append(getAnzahl()).append(";")
    			.append("BESTGRND=").append(getGrund()).append(";");
    	return objBuff.toString();
    }
  }
