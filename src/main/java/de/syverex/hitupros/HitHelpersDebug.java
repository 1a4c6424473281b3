package de.syverex.hitupros;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Hilfen fuer Konsolen-Dialoge.
 */
public class HitHelpersDebug {

	/**
	 * Zeigt die Eingabeaufforderung und liest eine Zeile von stdin (byteweise bis LF oder Dateiende, CR wird
	 * ueberlesen) im Zeichensatz der Konsole (ohne Konsole im Standard-Zeichensatz).
	 * 
	 * @return die Eingabe wie getippt, "" bei einem IO-Fehler
	 */
	public static final String sstrReadEntry(String pstrPrompt) {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			System.out.print(pstrPrompt);
			System.out.flush();
			int ch = System.in.read();
			while (ch != 10 && ch != -1) {
				// A CR is dropped, so a line typed with CR LF comes back without a trailing CR.
				if (ch != 13) sb.write(ch);
				ch = System.in.read();
			}
			// The bytes are decoded only once the line is complete, so a multi-byte character is
			// never split between two reads.
			return sb.toString(System.console() != null ? System.console().charset() : Charset.defaultCharset());
		} catch (IOException e) {
			return "";
		}
	}
}
