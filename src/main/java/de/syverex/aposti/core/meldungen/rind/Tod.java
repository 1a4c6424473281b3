/*
 * A death message of the entity "TOD" that holds one short code for the kind of death, -1 until
 * setTodArt runs. The predicates group codes as follows: 2 alone for isHausschlachtung and
 * isNormaltest2009, 0, 1 and 3 for isToetungOderVerendung and isMonitoringtest2009, 0 and 3 for
 * isToetung, and 10 to 19 as codes to ignore. getTodArtAsString maps codes to texts, and
 * toStringAdditional prints the text followed by the raw code in brackets.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

public class Tod extends Tiermeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "TOD";
    public static final short TODART_NN = 0;
    public static final short TODART_VE = 1;
    public static final short TODART_HS = 2;
    public static final short TODART_TOE = 3;
    // sonstige Todesarten
    public static final short TODART_DIE = 10;
    public static final short TODART_VNA = 11;
    public static final short TODART_VNI = 12;
    public static final short TODART_VNN = 13;
    public static final short TODART_FUE = 14;
    public static final short TODART_VOK = 15;
    // attributes
    private short shortThisTodArt = -1;

    // building
    public Tod(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 9;
    }

    public void setTodArt(short shortTodArt) {
		this.shortThisTodArt = shortTodArt;
    }
    /**
     * Private; only toStringAdditional reads it here.
     */
    private short getTodArt() {
    	return(this.shortThisTodArt);
    }
    public boolean isHausschlachtung() {
    	return(this.shortThisTodArt == Tod.TODART_HS);
    }
    /**
     * The range also covers 16 to 19, which have no constants. Those codes print "???" but still
     * count as codes to ignore.
     */
    public boolean isZuIgnorierendeTodArt() {
    	// Todesarten 10-19 sind zu ignorieren
    	return(this.shortThisTodArt >= 10 && this.shortThisTodArt <= 19) ;
    }
    public boolean isToetungOderVerendung() {
    	// Tests the same three codes as isMonitoringtest2009.
    	return(this.shortThisTodArt == Tod.TODART_VE || this.shortThisTodArt == Tod.TODART_TOE || this.shortThisTodArt == Tod.TODART_NN) ;
    }
    public boolean isToetung() {
    	return(this.shortThisTodArt == Tod.TODART_TOE || this.shortThisTodArt == Tod.TODART_NN);
    }
    public boolean isNormaltest2009() {
    	// nur Hausschlachtung
		return this.shortThisTodArt == Tod.TODART_HS;
    }
    public boolean isMonitoringtest2009() {
    	return (this.shortThisTodArt == Tod.TODART_NN
    			|| this.shortThisTodArt == Tod.TODART_VE
    			|| this.shortThisTodArt == Tod.TODART_TOE);
	}

    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	// For example, code 1 prints "TOD_ART=Verendung[1];".
    	objBuff.append("TOD_ART=").append(getTodArtAsString()).append("[")
    			.append(getTodArt()).append("];");
    	return objBuff.toString();
    }
    public String getTodArtAsString() {
    	return(getTodArtAsString(this.shortThisTodArt));
    }
    /**
     * Codes 10 to 15 fall through to share the text "sonstiges"; unlisted codes such as 16 give
     * "???".
     */
    public String getTodArtAsString(short shortTodArt) {
        switch (shortTodArt) {
        case TODART_NN:
        	return "k.A.";
        case TODART_VE:
        	return "Verendung";
        case TODART_HS:
        	return "Hausschlachtung";
        case TODART_TOE:
        	return "Tötung";
        case TODART_DIE:
        case TODART_VNA:
        case TODART_VNI:
        case TODART_VNN:
        case TODART_FUE:
        case TODART_VOK:
        	return "sonstiges";
           default:
        	   return "???";
        }
    }
  }
