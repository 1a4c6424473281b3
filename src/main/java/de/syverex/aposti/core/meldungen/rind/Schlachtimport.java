/*
 * A master-data message of the entity "SCHL_IMP" that adds an int slaughter reason.
 * setSchlachtgrund stores the reason without checking it. getSchlachtgrundAsString maps the six
 * known codes to short texts and any other code to "???". The two 2009 predicates sort codes into
 * groups, and toStringAdditional2 prints the code together with its text.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;

public class Schlachtimport extends TiermeldungMitStammdaten {
	// CONSTANTS
	public static final String ENTITYNAME = "SCHL_IMP";
    /**
     * The codes run from 0 to 5. They are declared as short but compared with an int field, and
     * the switch accepts them as constant case labels.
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
    public Schlachtimport(ClientData objClientData) {
        super(objClientData);
        this.strThisEntity = ENTITYNAME;
        this.intThisEntityCode = 10;
    }

    /**
     * Any int is accepted; an unknown value is kept and shows only as "???" in text.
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
     * Does not read the field, so it can label any code. For example, 4 gives "Notschl." and 7
     * gives "???".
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
		return this.intThisSCHL_GRND == Schlachtimport.SCHLGRND_NORMAL;
    }
    /**
     * BSE, Salmonellen, TBC und Notschlachtung gelten als Monitoringtest.
     * @return boolean
     */
    public boolean isMonitoringtest2009() {
    	// Codes 1 to 4 give true. Code 0, code 5 and unknown codes give false. A code is therefore
    	// never in both 2009 groups, but code 5 or an unknown code is in neither.
    	if (this.intThisSCHL_GRND == Schlachtimport.SCHLGRND_BSE) return true;
    	if (this.intThisSCHL_GRND == Schlachtimport.SCHLGRND_SALMOMELLEN) return true;
    	if (this.intThisSCHL_GRND == Schlachtimport.SCHLGRND_TBC) return true;
    	if (this.intThisSCHL_GRND == Schlachtimport.SCHLGRND_NOT) return true;
    	return false;
	}
    /**
     * For example, code 5 prints "SCHL_GRND=5(Krankschl.);".
     */
    protected String toStringAdditional2() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("SCHL_GRND=").append(getSCHL_GRND()).append("(")
    			.append(getSchlachtgrundAsString()).append(");");
    	return objBuff.toString();
    }
  }
