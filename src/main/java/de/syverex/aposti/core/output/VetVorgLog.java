/*
 * Writes veterinary case records as CSV rows of fifteen columns to a file named in the client
 * parameters, using a CsvLog. The constructor resolves the file name and creates the CsvLog only
 * when a name is configured. Callers set cells by column index with fill, write them with flush
 * and close with cleanup. fill and flush use the CsvLog without a null check, so they may only be
 * called while isLogging is true and before cleanup.
 */
package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;

public class VetVorgLog extends ClientStatic {

	// Spaltennummer:
	public static final int COL_SQLTYPE = 0;
	/**
	 * Column indexes for fill, in the same order as the names in STR_COLUMNS; for example index 5
	 * is BNR15.
	 */
	public static final int COL_LOM = 1;
	public static final int COL_LFN = 2;
	public static final int COL_PLAUSINR = 3;
	public static final int COL_ENTITY = 4;
	public static final int COL_BNR = 5;
	public static final int COL_DATUM = 6;
	public static final int COL_DATAVON = 7;
	public static final int COL_STATUS = 8;
	public static final int COL_KOMMENTAR = 9;
	public static final int COL_VORGDAT = 10;
	public static final int COL_MELDBNR = 11;
	public static final int COL_MELDMBN = 12;
	public static final int COL_MELDDAT = 13;
	public static final int COL_MELDWG = 14;
	/**
	 * Must match the number of COL_ constants and of names in STR_COLUMNS, here 15.
	 */
	private static final int NUM_COLUMNS = 15;

	/**
	 * Semicolon-separated header passed to CsvLog; the two joined pieces give 15 names.
	 */
	private static final String STR_COLUMNS = // runterschreiben ...
	        "SQLTYPE;LOM;LFN;PLAUSINR;ENTITY;BNR15;DATUM;DATA_VON;STATUS;KOMMENTAR;VORGDAT;" +
	        "MELD_BNR;MELD_MBN;MELD_DAT;MELD_WG";

	private CsvLog objThisCsvLog = null;
	private String strThisOutputFile = null;


	public VetVorgLog(ClientData pobjClientData) throws ApostiException {
		super(pobjClientData);
		strThisOutputFile = getOutputFilename();
		if (strThisOutputFile != null) {
			objThisCsvLog = new CsvLog(strThisOutputFile, true, NUM_COLUMNS, STR_COLUMNS, getClientData());
		}
	} // VetVorgLog()

	/**
	 * Caches the name from the parameters; while they return null, each call asks again.
	 */
	private String getOutputFilename() throws ApostiException {
		if (strThisOutputFile == null) {
			strThisOutputFile = getParams().getVetVorgFilename();
		}
		return strThisOutputFile;
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	public void cleanup() throws ApostiException {
		if (objThisCsvLog != null) {
			objThisCsvLog.cleanup();
			objThisCsvLog = null;
		}
	} // cleanup()

	public void fill(int plngColumn, String strValue) throws ApostiException {
		objThisCsvLog.fill(plngColumn, strValue);
	}

	public void flush() throws ApostiException {
		objThisCsvLog.flush();
	}

	public boolean isLogging() throws ApostiException {
		return (getOutputFilename() != null);
	}

} // VetVorgLog
