package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Liest Zeilen wie BufferedReader.readLine() und merkt sich das jeweilige Zeilenende ("\r\n", "\n", "\r"
 * oder "" am Dateiende), damit mehrzeilige CSV-Saetze unveraendert wieder zusammengesetzt werden koennen.
 */
public class HitLineReader extends BufferedReader {

	/**
	 * This stays "" before the first read and after a last line that has no terminator.
	 */
	private String strThisLineEnd = "";

	public HitLineReader(Reader objIn) {
		super(objIn);
	}

	/** @return die naechste Zeile ohne Zeilenende, <code>null</code> am Dateiende */
	public String strReadLine() throws IOException {
		StringBuilder objLine = new StringBuilder();
		strThisLineEnd = "";
		int intCh = read();
		// Only an empty rest of the stream gives null. A terminator at the very end is not
		// followed by an empty line.
		if (intCh < 0)
			return null;
		while (intCh >= 0 && intCh != '\n' && intCh != '\r') {
			objLine.append((char) intCh);
			intCh = read();
		}
		if (intCh == '\n') {
			strThisLineEnd = "\n";
		} else if (intCh == '\r') {
			strThisLineEnd = "\r";
			// Peeks one character after a CR. If it is not LF, reset gives it back so it starts
			// the next line.
			mark(1);
			if (read() == '\n')
				strThisLineEnd = "\r\n";
			else
				reset();
		}
		return objLine.toString();
	}

	/** @return das Zeilenende der zuletzt gelesenen Zeile */
	public String strGetLineEnd() {
		return strThisLineEnd;
	}
}
