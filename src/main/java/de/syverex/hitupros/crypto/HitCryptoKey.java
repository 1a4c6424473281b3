package de.syverex.hitupros.crypto;

import java.io.File;
import java.io.IOException;
import java.security.Key;

/**
 * Abstrakte Basisklasse fuer alle HIT-Schluessel.
 */
public abstract class HitCryptoKey implements Key {

	/**
	 * Unbekanntes bzw. noch zu erkennendes Dateiformat.
	 */
	public static final int FILE_FORMAT_UNKNOWN = 0;
	/**
	 * Dateiformat Hexstring.
	 */
	public static final int FILE_FORMAT_HEXSTRING = 1;
	/**
	 * Dateiformat PEM.
	 */
	public static final int FILE_FORMAT_PEM = 2;
	
	/**
	 * Protected so only subclasses create keys; they must supply size and file handling.
	 */
	protected HitCryptoKey() {
	}
	
	/**
	 * Immer "HITP" als Format
	 * 
	 * @see java.security.Key#getFormat()
	 */
	public String getFormat() {
		// Constant for every subclass, so the format string cannot tell the key kinds apart.
		return "HITP";
	}

	/**
	 * Liefert die Schluessellaenge.
	 * 
	 * @return In Bits
	 */
	public abstract int getKeySize();
	
	/**
	 * Liest den Schluessel aus einer Datei.
	 * 
	 * @param objThisFilepath Dateiname des Schluessels.
	 * @throws IOException Im Z.d.F. kann nicht gelesen werden.
	 */
	protected abstract void readFrom(final File objThisFilepath)
			throws IOException;

	/**
	 * Schreibt den Schluessel in eine Datei.
	 * 
	 * @param objThisFilepath Dateiname des Schluessels.
	 * @throws IOException Im Z.d.F. kann nicht geschrieben werden.
	 */
	protected abstract void writeTo(final File objThisFilepath)
			throws IOException;

	/**
	 * Liefert die Kurzbeschreibung des Dateiformats.
	 * 
	 * @param intOption eine der FILE_FORMAT-Konstanten
	 * @return String mit der Kurzbeschreibung
	 */
	public static String getFileFormatFor(final int intOption) {
		// Unknown codes do not throw; the default branch returns a text naming the bad number, so
		// callers always get a non-null string.
		String strReturn = null;
		switch (intOption) {
		case FILE_FORMAT_UNKNOWN:
			strReturn = "unbekanntes/noch zu erkennendes Format";
			break;
		case FILE_FORMAT_HEXSTRING:
			strReturn = "Hexstring";
			break;
		case FILE_FORMAT_PEM:
			strReturn = "PEM-Format";
			break;
		default:
			strReturn = "falsche Formatangabe #" + intOption;
		}
		return strReturn;
	}
}
