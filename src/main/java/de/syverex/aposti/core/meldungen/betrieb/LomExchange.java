/*
 * Copies three text columns from a JDBC ResultSet row into a message of the entity "LOMEX". The
 * getters and toStringAdditional expose them. fill takes a column index for each field: an index
 * of zero or less leaves the field null, and any other index reads and trims that column.
 */
package de.syverex.aposti.core.meldungen.betrieb;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;

import java.sql.ResultSet;
import java.sql.SQLException;

public class LomExchange extends SonstigeMeldung {
	// CONSTANTS
    public static final String ENTITYNAME = "LOMEX";
    // structural variables
    // set by "fill"
    protected String strThisDummyEntity;
    protected String strThisBemerkung;
    protected String strThisOriginalLom;

    // building
    public LomExchange(ClientData objClientData) {
        super(ENTITYNAME, 4716, objClientData);
    }

    /**
     * The caller must first move rst to the wanted row. JDBC columns start at 1, so 0 works as
     * "column absent". For example, fill(rst, 2, 0, 3) reads columns 2 and 3 and leaves the remark
     * null.
     */
    public void fill(ResultSet rst, int intPDE, int intPBemerkung,
    		int intPOriginalLom) throws SQLException {
        this.strThisDummyEntity = (intPDE > 0) ? rst.getString(intPDE).trim() : null;
        this.strThisBemerkung = (intPBemerkung > 0) ? rst.getString(intPBemerkung).trim() : null;
        this.strThisOriginalLom= (intPOriginalLom > 0) ? rst.getString(intPOriginalLom).trim() : null;
    }

    public String getDummyEntity() {
    	return this.strThisDummyEntity;
    }
    public String getBemerkung() {
    	return this.strThisBemerkung;
    }
    public String getOriginalLom() {
    	return this.strThisOriginalLom;
    }

    /**
     * A null field appears as the text null between the quotes.
     */
    protected String toStringAdditional() {
    	StringBuffer objBuff = new StringBuffer();
    	objBuff.append("Entity of Dummy='").append(this.strThisDummyEntity).append("';")
    			.append("Original LOM='").append(this.strThisOriginalLom).append("';")
    			.append("Bemerkung='").append(getBemerkung()).append("';")
    			;
    	return objBuff.toString();
    }
  }
