package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;

import java.util.Vector;

/**
 * Testprogramm für CsvOut: fügt einer CSV-Testdatei Spalten hinzu.
 * 
 */
public class CsvTest {

	/**
	 * Fixed Windows path; the test only runs where this file exists.
	 */
	private final static String strFilename = "P:\\Projekt\\HIT\\HitBatch\\csvout.test";

	/**
	 * main: Fügt der Testdatei die Spalten NAME und BNR15 hinzu.
	 * 
	 * @param args Programm-Argumente, werden nicht verwendet
	 */
	public static void main(String[] args) throws HitException {
		
		Vector objCols = new Vector();
		objCols.addElement("NAME");
		objCols.addElement("BNR15");
		
		// Null parms and charset are passed straight through; the file is opened as output only to
		// supply its path.
		HitBatchFile objCsv = HitBatchFile.forOutput(null, strFilename, true, null);
		CsvOut objCsvOut = new CsvOut(objCsv);
		// Quoted mode fills the new NAME and BNR15 cells with "%--" in every data row.
		objCsvOut.addColumns(objCols, true);

	}
	
}
