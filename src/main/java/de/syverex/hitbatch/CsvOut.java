package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Diese Klasse stellt Funktionalität für HIT Texttabellen-Ausgabedateien bereit.
 * 
 */
public final class CsvOut {

	private HitBatchFile objThisOut;

	
	/**
	 * CsvOut: Konstruktor. Initialisiert die Referenz auf eine CSV Textausgabedatei.
	 * 
	 * @param out Referenz auf ein Objekt, welches die CSV Textausgabedatei repräsentiert.
	 */
	public CsvOut(HitBatchFile out) {
		this.objThisOut = out;
	}

	/**
	 * addColumns: Öffentliche Hilfsmethode für die Einfügung von Spalten in eine CSV-Texttabellenausgabedatei. 
	 * 
	 * @param strcolmnames Vector mit den Spaltennamen der einzufügenden Spalten 
	 * @param quoted Flag, ob die neuen Spalten in den Datenzeilen mit "%--" (true) oder leer (false) belegt werden
	 * @throws HitException 
	 */
	public void addColumns(Vector strcolmnames, boolean quoted) throws HitException {
		// With no file or no column list this is a silent no-op, not an error.
		if ((this.objThisOut != null) && (strcolmnames != null)) {
			String filename = this.objThisOut.getFilePath();
			try {
				BufferedReader objInputReader = HitBatchFile.forInput(this.objThisOut).getInputReader();
				
				// Vorbereitung Ausgabedatei:
				String tmpfilename = filename + ".\u00A7\u00A7\u00A7";
				// The rewritten table goes to a sibling temp file first; the original is only
				// replaced after the copy is complete.
				HitBatchFile objTmpOut = HitBatchFile.forOutput(this.objThisOut.getHitBatchParms(), tmpfilename, false, this.objThisOut.getCharset());
				PrintWriter objOutputWriter = objTmpOut.getOutputWriter();

				// Vorbereitung Kopfzeile für neue Zeilen:
				String strLine = objInputReader.readLine();
				if (strLine == null) {
					// A missing header line is treated as empty so the new column names become the
					// whole header.
					strLine = "";
				}
				
				// String Buffer initialisieren:
				StringBuffer objHead = new StringBuffer(strLine); // Kopfzeile
				StringBuffer objTail = new StringBuffer(""); // Anhängsel hier leer

				// Erkennung Leerzeile:
				boolean isEmpty = (strLine.length() == 0);
				
				// Hilfsvariable:
				String strHlp;
				
				// Jeden Spaltennamen aus dem Vektor in Kopfzeile und ggf. Anhängsel übernehmen:
				Enumeration objEnvec = strcolmnames.elements(); 
				while (objEnvec.hasMoreElements()) {
					strHlp = (String)objEnvec.nextElement();
					// Skips the leading separator only when the header started empty, so "A" plus
					// NAME gives "A;NAME" but "" plus NAME gives "NAME".
					if (isEmpty) {
						isEmpty = false;
					} else {
						objHead.append(";"); 
						objTail.append(";");
					}
					objHead.append(strHlp);
					// Each data row gets one cell per new column, e.g. two columns quoted give
					// ";%--;%--".
					objTail.append(quoted ? "%--" : "");
				}

				// Kopfzeile und Anhängsel typischerweise fertig, (Anhängsel lokale Darstellung):
				String strTail = objTail.toString();
				objTail.setLength(0);
				
				// Kopfzeile schreiben:
				objOutputWriter.println(objHead.toString());
				objHead.setLength(0);

				// Uebrige Zeilen kopieren und um Anhaengsel verlaengern:
				while ((strLine = objInputReader.readLine()) != null) {
					objOutputWriter.print(strLine);
					// Every data row is extended by the same tail, so rows are assumed to already
					// have the old header's column count.
					objOutputWriter.println(strTail);
				}
				
				// Ausgabedatei flushen und schließen:
				objOutputWriter.flush();
				// The writer must be closed before delete and rename, or the rename can fail on
				// open handles.
				objOutputWriter.close();

				// Eingabedatei schließen:
				objInputReader.close();
				if (objOutputWriter.checkError()) {
					throw new HitException(3,"Kann Datei <" + tmpfilename + "> nicht schreiben!");
				}
				
				// Versuchen, Eingabedatei zu löschen:
				if (this.objThisOut.delete()) {
					// Versuchen, temporäre Datei in Ausgabedatei umzubenennen:
					if (objTmpOut.renameTo(this.objThisOut)) {
						// Success path: the temp file now carries the original name.
						return;
					} else {
						// Here the original is already deleted and the data exists only under the
						// temp name.
						throw new HitException(3,"Kann Datei <" + tmpfilename + "> nicht umbenennen in <" + filename + ">!");
					}
				} else {
					throw new HitException(3,"Kann Datei <" + filename + "> nicht löschen!");
				}
			} catch (IOException e) {
				throw new HitException(3,"Kann Datei <" + filename + "> nicht öffnen: " + e.toString());
			}
		}
	}

	/**
	 * getFieldnames: Öffentliche Hilfsmethode für das Lesen der Spaltenkopfzeile einer CSV-Texttabelle. 
	 * 
	 * @return ein Array mit den Spaltennamen 
	 * @throws HitException 
	 */
	public String[] getFieldnames() throws HitException {
		String[] strFieldNames;
		String filename = this.objThisOut.getFilePath();
		try {
			BufferedReader objInputReader = HitBatchFile.forInput(this.objThisOut).getInputReader();
			String strLine = objInputReader.readLine();
			
			// Keine Kopfzeile, keine Fieldnames:
			if (strLine == null) {
				// An empty file returns null, not an empty array; the reader is left open on this
				// path.
				return null;
			}
			
			// String Tokenizer initialisieren:
			CsvTokenizer objCsvtok = new CsvTokenizer(strLine);
			
			// Jeden Spaltennamen tokenisieren:
			strFieldNames = objCsvtok.astrGetStringArray();
			
			objInputReader.close();
		} catch (IOException e) {
			throw new HitException(3,"Kann Datei <" + filename + "> nicht öffnen: " + e.toString());
		}
		return strFieldNames;
	}
	
	/**
	 * addFieldnames
	 * Ergänze ausgehend von den Vektoren "FieldNames" und "FieldList" den Vektor 
	 * "FieldNames" um alle in "OutterFieldNames" genannten Feldnamen, welche noch
	 * nicht in "FieldNames" erfasst sind. "FieldList" wird mit den zugehörigen
	 * Indexes in "OutterFieldNames" neu befüllt.
	 * 
	 * @param FieldNames
	 * @param FieldList
	 * @param OutterFieldNames
	 * @return Vector, Liste der hinzugefügten Felder, zur Anfügung ans CSV out, oder null, wenn keine
	 */
	public Vector addFieldnames(Vector FieldNames, Vector FieldList, Vector OutterFieldNames) {
		int pos = 0;
		// Sized for the worst case where every outer name is new and appended after the existing
		// names.
		int[] pad_list = new int[OutterFieldNames.size() + FieldNames.size()];
		int pad_max = FieldNames.size();
		int newidx = 0;
		Vector Augm = new Vector();
		
		for (int idx=0; idx<pad_list.length; idx++) {
			pad_list[idx] = -1;
		}
		
		pos = 0;
		Enumeration e_out = OutterFieldNames.elements();
		while (e_out.hasMoreElements()) {
			String outfield = (String)e_out.nextElement();
			boolean isnew = true;
			newidx = 0;
			if (outfield != null) {
				Enumeration e_inn = FieldNames.elements();
				while (e_inn.hasMoreElements()) {
					String field = (String)e_inn.nextElement();
					if ((field != null) && (field.equals(outfield))) {
						isnew = false;
						// Existing field at index newidx maps to outer position pos, e.g.
						// FieldNames [A,B] and outer [B,C] give FieldList [-1,0,1].
						pad_list[newidx] = pos;
						break;
					}
					newidx++;
				}
				if (isnew) {
					// New names are appended after existing ones, keeping FieldList index-aligned
					// with the grown FieldNames.
					pad_list[pad_max++] = pos;
					Augm.addElement(outfield);
					FieldNames.addElement(outfield);
				}
			}
			// pos counts null outer entries too, so positions stay aligned with OutterFieldNames
			// indexes.
			pos++;
		}
		// FieldList is fully replaced; entries left at -1 mark existing fields absent from the
		// outer list.
		FieldList.removeAllElements();
		for (int i=0; i<pad_max; i++) {
			FieldList.addElement(pad_list[i]);
		}
		FieldList.trimToSize();
		// Null rather than an empty Vector signals that no columns need to be added.
		return Augm.isEmpty() ? null : Augm;
	}
	
}
