package de.syverex.hitupros;

/**
 * Hilfen fuer CSV-Zeilen (Trenner ';', Texte ggf. in "..." oder '...').
 */
public class CsvHelper {

	/**
	 * Ersetzt alle Platzhalter #[nn] bzw. #[Spaltenname] der Vorlage durch die Spalten der CSV-Zeile:
	 * nn zaehlt ab 1, ein Spaltenname wird in der Kopfzeile gesucht. Die Spalten werden unveraendert
	 * (mit ihren Anfuehrungszeichen) eingesetzt.
	 * 
	 * @param strTemplate Vorlage, z.B. "#[2];#[1]" oder "#[BNR];#[LOM]"
	 * @param strCsvLine CSV-Zeile mit den Werten
	 * @param strHeaderLine Kopfzeile mit den Spaltennamen, oder <code>null</code>
	 * @return die Vorlage mit den eingesetzten Werten
	 * @throws HitException bei fehlender Klammer-Zu oder unbekannter Spalte
	 */
	public static String sstrCookWithIterator(String strTemplate, String strCsvLine, String strHeaderLine)
			throws HitException {
		// A template without "#[" is returned as it is, and the CSV line is not parsed.
		int intX = strTemplate.indexOf("#[");
		if (intX < 0)
			return strTemplate;

		// The columns are split at ';' and inserted as returned by the tokenizer.
		String[] astrCols = new CsvTokenizer(strCsvLine, ';', CsvTokenizer.scachrTrenn_E_D_HK, false, false)
				.astrGetStringArray();
		// Without a header line only numeric placeholders can be resolved.
		String[] astrNames = null;
		if (strHeaderLine != null)
			astrNames = new CsvTokenizer(strHeaderLine, ';', CsvTokenizer.scachrTrenn_E_D_HK, false, true)
					.astrGetStringArray();

		// This is only an initial capacity, and the buffer grows as needed.
		StringBuffer objRet = new StringBuffer(strTemplate.length() + strCsvLine.length());
		int intOff = 0;
		while (intX >= 0) {
			int intZu = strTemplate.indexOf(']', intX);
			if (intZu < 0)
				throw new HitException(3, "Fehler in Stringersetzung: Klammer-Zu fehlt in: <" + strTemplate + ">");
			String strName = strTemplate.substring(intX + 2, intZu).trim();
			int intCol = -1;
			try {
				// Numbers count from 1, so "#[1]" is index 0 and "#[0]" becomes -1, which is
				// rejected below. A name that is not a number falls through to the header search.
				intCol = Integer.parseInt(strName) - 1;
			} catch (NumberFormatException ex) {
				// Header names are compared after trimming, and the first match wins.
				for (int i = 0; astrNames != null && i < astrNames.length && intCol < 0; i++)
					if (strName.equals(astrNames[i].trim()))
						intCol = i;
			}
			// An unknown name and a column number beyond the line both end up here with code 3.
			if (intCol < 0 || intCol >= astrCols.length)
				throw new HitException(3, "Fehler in Stringersetzung: keine Spalte <" + strName + "> in: <"
						+ strCsvLine + ">");
			// Text between placeholders is copied unchanged.
			objRet.append(strTemplate.substring(intOff, intX)).append(astrCols[intCol]);
			intOff = intZu + 1;
			// The search continues in the template after ']', so inserted values are never scanned
			// for placeholders.
			intX = strTemplate.indexOf("#[", intOff);
		}
		// Appends the text after the last placeholder.
		objRet.append(strTemplate.substring(intOff));
		return objRet.toString();
	}
}
