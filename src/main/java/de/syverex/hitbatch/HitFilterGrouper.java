package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Der 1.Parameter <Headline>=Row0,..RowN, die als Eingangsspaltennamen verstanden werden, werden mit den Daten korreliert.
 * Ihr komplexes Aufbewahren ist den Objekten #HitGroupFunc anvertraut.
 * Folgende Informationen werden hier benötigt und abgespeichert:
 * Die Bereitstellung der Spalten (Readline)
 * Die Kennzeichnung der abzuarbeitenen Funktionsstrings (Readline)
 * Die Inhalte der zu berechenden Argumente (Readline)
 *
 */

public class HitFilterGrouper {
	private String strThisHeadline=null;
	private String astrThisInfileCols[]=null;
	private String astrThisFilterCols[]=null;
	private String astrThisFilterFuncs[]=null;
	private String astrThisFilterArgs[]=null;
	private HitGroupFunc aobjHitGroupFunc[]=null;
	
	private int	intThisInfileCols=0;
	private int	intThisFunctions=0;
	private int	intThisRowCount=0;
	
	/**
	 * The filter file must hold three CSV lines: output columns, functions and arguments. All
	 * three must have the same number of entries.
	 */
	public HitFilterGrouper(BufferedReader obInBuffReader, HitBatchFile strGroupFilterFile,String strInfileCols) throws IOException,HitException {
		if (strInfileCols==null) throw new HitException(3,"Fehler: Inputdatei-Datei für Group hat keine Spalten");
		astrThisInfileCols=new CsvTokenizer(strInfileCols).astrGetStringArray();
		intThisInfileCols=astrThisInfileCols.length;

		String strReadline;
		CsvTokenizer obValues;
		// Ergebnis der 3 Zeilen nun abspeichern
		if (obInBuffReader!=null) {
			strReadline=obInBuffReader.readLine();
			// An empty or short filter file leaves the arrays null, and the check below turns that
			// into an exception.
			if (strReadline!=null) {		// Es KANN der Fall eines leeren Filterfiles vorliegen!
				strThisHeadline=strReadline;
				obValues=new CsvTokenizer(strReadline);
				astrThisFilterCols=obValues.astrGetStringArray();
				// I.O., weiterlesen
				strReadline=obInBuffReader.readLine();
				if (strReadline!=null) {
					obValues=new CsvTokenizer(strReadline);
					astrThisFilterFuncs=obValues.astrGetStringArray();
					// I.O., weiterlesen
					strReadline=obInBuffReader.readLine();
					if (strReadline!=null) {
						obValues=new CsvTokenizer(strReadline);
						astrThisFilterArgs=obValues.astrGetStringArray();
					}
				}
			}
		}
		
		// Wenn es hier NULL ist, läuft der Grouper ins Nichts, obwohl relevant. DESHALB tiefe Vorprüfung
		if (astrThisFilterCols==null || astrThisFilterFuncs==null || astrThisFilterArgs==null) {
			StringBuffer obBuff=new StringBuffer();
			obBuff.append("Fehler: Filter-Datei <").append(strGroupFilterFile);
			obBuff.append("> nicht korrekt! Es werde 3 Zeilen mit Angabe zu Ausgabespalten in 1.Zeile, Funktionen in 2.Zeile und Argumente in 3.Zeile benötigt");
			throw new HitException(3,(obBuff.toString()));
		}
		
		intThisFunctions=astrThisFilterCols.length;
		if (intThisFunctions!=astrThisFilterFuncs.length ||
				intThisFunctions!=astrThisFilterArgs.length) {
			StringBuffer obBuff=new StringBuffer();
			obBuff.append("Fehler: Filter-Datei <").append(strGroupFilterFile);
			obBuff.append("> nicht korrekt! ");
			obBuff.append("Zahl der Ausgabespalten in 1.Zeile=").append(astrThisFilterCols.length);
			obBuff.append(", Zahl der Funktionen in 2.Zeile=").append(astrThisFilterFuncs.length);
			obBuff.append(", Zahl der Argumente in 3.Zeile=").append(astrThisFilterArgs.length);
			throw new HitException(3,(obBuff.toString()));
		}
		
		aobjHitGroupFunc=new HitGroupFunc[intThisFunctions];
		for (int i=0;i<intThisFunctions;i++) {
			// Function i takes its column name, function string and argument from position i of
			// each of the three lines.
			aobjHitGroupFunc[i]=new HitGroupFunc(astrThisFilterCols[i],astrThisFilterFuncs[i],astrThisFilterArgs[i]);
		}
	}
	
	public String strGetResult() throws HitException {
		StringBuffer obBuff=new StringBuffer();
		for (int i=0;i<intThisFunctions;i++) {
			if (i>0) obBuff.append(';');
			obBuff.append(aobjHitGroupFunc[i].strToString());
		}
		return obBuff.toString();
	}

	// Gruppen ermöglichen: blnNew gibt an, ob vorher Werte zu löschen waren
	public void voidProcessLine(boolean blnNew,String strLine) throws HitException {
		if (blnNew) {
			intThisRowCount=0;
			for (int i=0;i<intThisFunctions;i++) aobjHitGroupFunc[i].voidReset();
		}
		// Semicolon-separated values, unlike the comma-free default tokenizer used for the
		// headline.
		CsvTokenizer obValues=new CsvTokenizer(strLine,';',CsvTokenizer.scachrTrenn_D_HK,false,true);
		String astrValues[]=obValues.astrGetStringArray();
		if (astrValues.length!=intThisInfileCols) {
			throw new HitException(3,"Groupfilter InfileCols="+intThisInfileCols+", InfileVals="+astrValues.length); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (int intCol=0;intCol<intThisInfileCols;intCol++) {
			for (int intFunc=0;intFunc<intThisFunctions;intFunc++) {
				if (aobjHitGroupFunc[intFunc].blnIsArg(astrThisInfileCols[intCol])) {
					aobjHitGroupFunc[intFunc].voidProcessValue(astrValues[intCol]);
				}
			}
		}
		intThisRowCount++;
	}
	
	public int intGetRowCount() {
		return intThisRowCount;
	}
	
	public String strGetHeadline() {
		return strThisHeadline;
	}
		

}
