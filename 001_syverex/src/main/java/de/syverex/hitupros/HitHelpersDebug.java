package de.syverex.hitupros;

import java.io.IOException;

/**
 * Hilfen fuer Konsolen-Dialoge.
 */
public class HitHelpersDebug {

	/**
	 * Zeigt die Eingabeaufforderung und liest eine Zeile von stdin (byteweise bis LF oder Dateiende, CR wird
	 * ueberlesen).
	 * 
	 * @return die Eingabe ohne fuehrende und folgende Leerzeichen, "" bei einem IO-Fehler
	 */
	public static final String sstrReadEntry(String pstrPrompt) {
		try {
			StringBuffer sb = new StringBuffer();
			System.out.print(pstrPrompt);
			System.out.flush();
			int ch = System.in.read();
			while (ch != 10 && ch != -1) {
				if (ch != 13) sb.append((char) ch);
				ch = System.in.read();
			}
			return sb.toString().trim();
		} catch (IOException e) {
			return "";
		}
	}
}
