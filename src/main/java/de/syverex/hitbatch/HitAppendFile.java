package de.syverex.hitbatch;

import de.syverex.hitupros.HitHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * FileAppendMain: anhängen einer Datei mit Eingabeliste
 *
 *
 */
class HitAppendFile {

	public static void main(String[] args) throws Exception {

		// Programm-Argumente in Textform:
		String strIn; 
		String strAppendFlt;
		String strTo;
		int[] aintAppendCol = null;
		int intAppendModus;
				
		// Ueberpruefung der Argumente auf gueltige Anzahl:
		if ((args != null) && (args.length >= 3)) {

			strIn = args[0];
			strAppendFlt = args[1];
			strTo = args[2];
			aintAppendCol  =  HitFilterHelper.aintGetArg(args, 3, null, "Appendspalte nicht numerisch");
			intAppendModus = HitFilterHelper.intGetArg(args, 4, 0, "Appendart nicht numerisch");
		} else {
			// Fehlermeldung, Hinweis für Syntax der Programmparameter:
			System.err.println(
				"Usage: HitAppendMain <infile-specification> <append-specification-wildcard> <outfile> [Appendspalten] [Appendart 0:normal als String / 1:m\u00f6glichst als Zahl]");
			return;
		}

		int intRows;

		try {
			// Programm starten
			intRows = sintAppendFile(strIn, strAppendFlt, strTo, aintAppendCol, intAppendModus);
			System.err.println("HitAppendMain beendet, Zeilen:" + intRows);

		} catch (Exception ex) {
			// Programm endet bei Fehler mit Fehlermeldung
			System.err.println("HitAppendMain beendet, Error:" + ex.toString());
		}

	}
	
	/**
	 * sintAppendInFile
	 * 
	 * kurze API, zum EInbinden als externe Funktion
	 * 
	 * @param filOut: 	HitBatchFile, Ergebnisdatei
	 * @param parmsIn:	HitBatchParms, Parameter zu Eingabedatei mit Appendliste
	 * @return 			int: Zeilenanzahl
	 * @throws Exception
	 */
	public static int sintAppendInFile(HitBatchFile filOut, HitBatchParms parmsIn) throws Exception {
		return sintAppendFile(
			parmsIn.getFileIn().getFilePath(),
			parmsIn.getFilterPath(),
			filOut.getFilePath(),
			parmsIn.aintThisFlt_Col_In,
			parmsIn.intThisFilterNumeric);
	}
	
	/**
	 * sintAppendFile
	 * 
	 * Enthält das interne Dateiappending als Hilfsfunktion
	 * 
	 * @param strIn:		String, Inputdatei
	 * @param strAppendFlt:	String, WildCard der Dateiendungen Appendliste
	 * @param strTo:		String, Outputdatei
	 * @param aintAppendCol[]: Feldnummern Appendspalten
	 * @param intAppendModus: 0:asc-Text, 1:num-Zahl
	 * @return int: Zeilenanzahl
	 * @throws Exception
	 */
	private static int sintAppendFile(String strIn, String strAppendFlt, String strTo, int[] aintAppendCol, int intAppendModus) throws Exception {

		String filePath;
		int intRows = 0;
		String strLine = null;
		String strHead = null;
		String strHlpKey = null;
		boolean bNumeric;

		// Liste der Eingabedateien anlegen. 
		// Als Erste Datei Eingabedatei, weil Sie ihre Kopfzeile liefert, wenn die  
		// Ausgabedatei mit den übrigen Angefuegten zusammen leer ist. 
		// Es macht jedoch wenig Sinn, wenn sie viele Daten enthält. 
		ArrayList lstIn = new ArrayList();
		lstIn.add(strIn);

		// weitere Eingabedateien suchen
		DirectoryStream stream = Files.newDirectoryStream(FileSystems.getDefault().getPath("."), strAppendFlt);
		for (Iterator<Path> itPath = stream.iterator(); itPath.hasNext();) {
			Path item = itPath.next();
			filePath = item.getFileName().toString();
			if (! filePath.equalsIgnoreCase(strIn)) {
				// keine Datei setzen, wenn auch als Anhang gefunden!
				lstIn.add(filePath);
			}
		}
		stream.close();
		
		// Eingabedateien verarbeiten, Reihenfolge unsortiert
		BufferedReader rdrIn = null;			
		TreeSet aSet = new TreeSet((intAppendModus == 1) ? AppendLine.NUM_ORDER : AppendLine.TEXT_ORDER);
		
		// Callback Eingabedateien
		for (Iterator itCallback = lstIn.iterator(); itCallback.hasNext(); ) {
			filePath = (String)itCallback.next();
			try {
				rdrIn = new BufferedReader(
					new FileReader(filePath));

				// erste Zeile lesen
				strLine = rdrIn.readLine();

				if (strLine != null) {

					// Zeilencounter initialisieren
					intRows++;
					// Kopfzeile als Template wählen
					strHead = strLine;

					// Datenzeilen lesen:
					while ((strLine = rdrIn.readLine()) != null) {

						// Sort Key erzeugen
						bNumeric = intAppendModus == 1; 

						if (bNumeric) {
							strHlpKey =
								HitFilter.sstrGetFilterKey(strLine, aintAppendCol) + HitHelpers.sstrToString(intRows, "0000000");
						} else {
							strHlpKey =
								HitFilter.sstrGetFilterKey(strLine, aintAppendCol) + "\u0000" + intRows;
						}

						// Zeilencounter in jedem Fall erhöhen
						intRows++;

						aSet.add(new AppendLine(intRows, strHlpKey, strLine));
					}

				}
			} catch (Exception e) {
				throw new Exception(
						"Kann Datei <" + filePath
							+ "> nicht lesen: "
							+ e.toString());
			} finally {
				if (rdrIn != null) {
					try {
						rdrIn.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		}
			
		// Ausgabe
		try {
			
			// nur wenn wirklich Daten in Speicher stehen
			if (strHead != null) {

				PrintWriter objPrnt = new PrintWriter(strTo);

				objPrnt.println(strHead);

				// Sortierte Ausgabe
				for (Iterator it = aSet.iterator(); it.hasNext();) {
					AppendLine aLine = (AppendLine) it.next();
					objPrnt.println(aLine.Line);
				}

				objPrnt.flush();
				objPrnt.close();
			}
			
		} catch (Exception e) {
			throw new Exception("Kann Datei <" + strTo + "> nicht schreiben: " + e.toString());
		} 

		return intRows;
	}
}
