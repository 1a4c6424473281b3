/*
 * Writes case records as CSV rows of eleven columns to a file named in the client parameters,
 * using a CsvLog. The CsvLog exists only if a file name is configured. Cells are set by column
 * index with fill, written with flush and released with cleanup. isLogging must be true for fill
 * and flush to work, because they dereference the CsvLog directly and cleanup sets it to null.
 */
package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;

public class VorgangLog extends ClientStatic {

	// Spaltennummer:
	public static final int COL_SQLTYPE = 0;
	/**
	 * Column indexes for fill, in the order of STR_COLUMNS; for example index 7 is BNR15.
	 */
	public static final int COL_VORG_NR = 1;
	public static final int COL_VORGLFN = 2;
	public static final int COL_PLAUSINR = 3;
	public static final int COL_SCHWERE = 4;
	public static final int COL_ENTITY = 5;
	public static final int COL_LOM = 6;
	public static final int COL_BNR15 = 7;
	public static final int COL_DATUM = 8;
	public static final int COL_DATA_VON = 9;
	public static final int COL_SYS_CLUST = 10;
	/**
	 * Must equal the count of COL_ constants and of header names (11).
	 */
	private static final int NUM_COLUMNS = 11;

	private static final String STR_COLUMNS = // runterschreiben ...
	        "SQLTYPE;VORG_NR;VORGLFN;PLAUSINR;SCHWERE;ENTITY;LOM;BNR15;DATUM;DATA_VON;SYS_CLUST";

	private CsvLog objThisCsvLog = null;
	private String strThisOutputFile = null;


	public VorgangLog(ClientData pobjClientData) throws ApostiException {
		super(pobjClientData);
		strThisOutputFile = getOutputFilename();
		if (strThisOutputFile != null) {
			objThisCsvLog = new CsvLog(strThisOutputFile, true, NUM_COLUMNS, STR_COLUMNS, getClientData());
		}
	} // VorgangLog()

	/**
	 * Lazily reads the name from the parameters; a null result is not cached.
	 */
	private String getOutputFilename() throws ApostiException {
		if (strThisOutputFile == null) {
			strThisOutputFile = getParams().getVorgangFilename();
		}
		return strThisOutputFile;
	}

	/**
	 * Safe to repeat: after the first call the log is null and nothing happens.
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

} // VorgangLog
