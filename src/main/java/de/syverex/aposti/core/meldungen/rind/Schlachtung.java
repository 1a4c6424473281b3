/*
 * A slaughter message of the entity "SCHLACHTUN" built directly on Tiermeldung, without master
 * data. It uses the same reason codes, texts and 2009 groupings as Schlachtimport but through its
 * own constants. setSchlachtgrund stores the int reason unchecked. getSchlachtgrundAsString turns
 * it into text, with "???" for unknown codes, and toStringAdditional prints the code and its text.
 * The entity name and code are assigned to inherited fields after super.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;

public class Schlachtung extends Tiermeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "SCHLACHTUN";
    /**
     * Codes 0 to 5, compared against an int field; the switch accepts the short constants as case
     * labels.
     */
    public static final short SCHLGRND_NORMAL = 0;
    public static final short SCHLGRND_BSE = 1;
    public static final short SCHLGRND_SALMOMELLEN = 2;
    public static final short SCHLGRND_TBC = 3;
    public static final short SCHLGRND_NOT = 4;
    public static final short SCHLGRND_KRANK = 5;
    // attributes
    private int intThisSCHL_GRND;

    // building
    public Schlachtung(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 8;
    }

    /**
     * Any int is stored; only the text methods and predicates interpret it.
     */
    public void setSchlachtgrund(int intThisSCHL_GRND_Val) {
		this.intThisSCHL_GRND = intThisSCHL_GRND_Val;
    }
    public int getSCHL_GRND() {
    	return(this.intThisSCHL_GRND);
    }
    public String getSchlachtgrundAsString() {
    	return(getSchlachtgrundAsString(this.intThisSCHL_GRND));
    }
    /**
     * Works on the argument alone. For example, 1 gives "Tötung wg. BSE" and -1 gives "???".
     */
    public String getSchlachtgrundAsString(int intThisSCHL_GRND_Val) {
        switch (intThisSCHL_GRND_Val) {
        case SCHLGRND_NORMAL:
        	return "normal";
        case SCHLGRND_BSE:
        	return "Tötung wg. BSE";
        case SCHLGRND_SALMOMELLEN:
        	return "Tötung wg. Salm.";
        case SCHLGRND_TBC:
        	return "Tötung wg. TBC";
        case SCHLGRND_NOT:
        	return "Notschl.";
        case SCHLGRND_KRANK:
        	return "Krankschl.";
           default:
        	   return "???";
        }
    }
    public boolean isNotschlachtung() {
    	return(this.intThisSCHL_GRND == SCHLGRND_NOT);
    }
    /**
     * True only for code 0.
     */
    public boolean isNormaltest2009() {
		return this.intThisSCHL_GRND == Schlachtung.SCHLGRND_NORMAL;
    }
    /**
     * BSE, Salmonellen, TBC und Notschlachtung gelten als Monitoringtest.
     * @return boolean
     */
    public boolean isMonitoringtest2009() {
    	// Codes 1 to 4 give true. Code 0 belongs to isNormaltest2009, while code 5 and unknown
    	// codes belong to neither group.
    	if (this.intThisSCHL_GRND == Schlachtung.SCHLGRND_BSE) return true;
    	if (this.intThisSCHL_GRND == Schlachtung.SCHLGRND_SALMOMELLEN) return true;
    	if (this.intThisSCHL_GRND == Schlachtung.SCHLGRND_TBC) return true;
    	if (this.intThisSCHL_GRND == Schlachtung.SCHLGRND_NOT) return true;
    	return false;
	}
    /**
     * For example, code 4 prints "SCHL_GRND=4(Notschl.);".
     */
    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("SCHL_GRND=").append(getSCHL_GRND()).append("(")
    			.append(getSchlachtgrundAsString()).append(");");
    	return objBuff.toString();
    }
}
