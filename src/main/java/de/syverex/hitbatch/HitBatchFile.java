package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HitBatchFile {

	// Klasse steht für einen Dateinamen, einen Charset und einen Lese-/Schreibmodus

	/** Unbekannter Modus */
	private static final short MODE_UNKNOWN = 0;

	/** Lesen */
	private static final short MODE_READ = 1;

	/** Neu schreiben */
	private static final short MODE_WRITE_NEW = 2;

	/** Schreiben mit Anhängen */
	private static final short MODE_WRITE_APPEND = 3;
	
	// das sind die ctor-Parameter
	/** Zugehörige Parameterdatei - kann auch <code>null</code> sein */
	private HitBatchParms objThisParams;
	/** Dateipfad so, wie angegeben (Sterne durch Zeitstempel ersetzt):<br>
	 *  wird z.B. von toIniString genutzt */
	private String strThisOriginalFilePath;
	// das sind Zwischenspeicherfelder
	/** in Werte aufgelöster Dateipfad (autom. gesetzt):<br>
	 *  wird z.B. beim Aufruf von getFilePath genutzt */
	private String strThisBufferedFilePath;
	// weitere
	/** Lesemodus: 1=lesen, 2=neu schreiben, 3=anhaengen */
	private int intThisReadMode = MODE_UNKNOWN;
	/** Zeichensatz */
	private String strThisCharset;
	/** Sicherungsort vor Verarbeitung */
	private String strThisBackupBeforePath;
	/** Sicherungsort nach Verarbeitung */
	private String strThisBackupAfterPath;



	private HitBatchFile(final HitBatchParms objParams, final String strThisFile
					, final int intReadMode, final String strCharset) {
		super();
		
		objThisParams = objParams;
		strThisOriginalFilePath = strThisFile;
		strThisBufferedFilePath = null;
		intThisReadMode = intReadMode;
		strThisCharset = strCharset;
		// unbekannte Zeichensaetze sofort ablehnen
		checkCharset(strCharset);
		// Must run after the path is stored; clones also pass through here, but their path has no
		// "*" left by then, so the timestamp is not applied twice.
		voidSternInTimestampName();
	}



	/**
	 * Vergleich (redefiniert); fuer {@link HitBatchFile} ueber den kanonischen Pfad.
	 */
	@Override
	public boolean equals(final Object objO) {
		if (objO instanceof HitBatchFile) {
			// Overload taking HitBatchFile; without the cast this would recurse into itself. No
			// matching hashCode is defined, so hash-based collections do not use the canonical
			// path.
			return this.equals((HitBatchFile) objO);
		}
		return super.equals(objO);
	}

	/**
	 * Vergleich mit <i>getCanonicalPath()</i>, liefert false, falls <code>null</code>.
	 */
	public boolean equals(final HitBatchFile objO) {
		if (objO == null) {
			return false;
		}
		// A null file path makes new File throw NullPointerException here.
		final String strPath1 = getCanonicalPath();
		final String strPath2 = objO.getCanonicalPath();
		// Two files whose paths cannot be canonicalized are never equal, not even to themselves.
		if (strPath1 == null || strPath2 == null) {
			return false;
		}
		return strPath1.equals(strPath2);
	}

	/** Liefert den Dateipfad. */
	@Override
	public String toString() {
		return getFilePath();
	}

	/** Liefert toString() oder toStringExtended(), je nach Flagge */
	public String toString(final boolean boolShort) {
		return boolShort ? toString() : toStringExtended();
	}

	/** Ausfuehrliche Beschreibung mit Dateipfad, Modus, Zeichensatz und Sicherungspfaden */
	public String toStringExtended() {
		final StringBuffer objBuff = new StringBuffer();
		objBuff.append("HitBatchFile[").append("\r\n");
		// Dateipfad
		objBuff.append("\t");
		objBuff.append('"').append(getFilePath()).append('"');
		objBuff.append("; ");

		// Modus
		objBuff.append("Mode ").append('"').append(getFileMode()).append('"').append("\r\n");

		// Zeichensatz
		objBuff.append("\t");
		objBuff.append("Charset ").append('"').append(strThisCharset).append('"').append("\r\n");

		// Sicherungsordner
		if (strThisBackupBeforePath != null) {
			objBuff.append("\t");
			objBuff.append("Backup before ").append('"').append(strThisBackupBeforePath).append('"');
		}
		if (strThisBackupAfterPath != null) {
			objBuff.append("\t");
			objBuff.append("Backup after ").append('"').append(strThisBackupAfterPath).append('"');
		}
		// Ende
		objBuff.append("]");
		return objBuff.toString();
	}

	/**
	 * Aus dem Dateiname erstellter Zeilentext, der neuerlich gelesen werden kann.
	 * Liefert evtl. mehrere Zeilen.
	 * @param strPrefix	Praefix der Schluessel, z.B. <tt>In</tt> oder <tt>Out</tt>
	 */
	public String toIniString(final String strPrefix) {
		if (strPrefix == null) {
			throw new IllegalArgumentException("Null prefix?!");
		}

		// Ausgabe-Praefix erkennen
		final boolean boolOuIn = "out".equalsIgnoreCase(strPrefix) || "ou".equalsIgnoreCase(strPrefix);
		// An output prefix on a read-mode file would write keys that are read back as an output
		// file.
		if (boolOuIn && doesRead()) {
			throw new IllegalArgumentException("'Out' passt nicht zum Lesemodus!?");
		}

		final StringBuffer objBuff = new StringBuffer();
		objBuff.append(boolOuIn ? "Ou" : strPrefix).append("File=")
			.append(strThisOriginalFilePath == null ? "" : strThisOriginalFilePath);
		// Only write modes have an append flag; keys are separated by ";" plus CRLF.
		if (!doesRead()) {
			objBuff.append(";").append("\r\n");
			objBuff.append(boolOuIn ? "Out" : strPrefix).append("Append=")
				.append(doesAppend() ? "1" : "0");
		}
		if (strThisCharset != null) {
			objBuff.append(";").append("\r\n");
			objBuff.append(strPrefix).append("Charset=")
				.append(strThisCharset);
		}
		return objBuff.toString();
	}



	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// Erzeuger
	public static HitBatchFile forInput(final HitBatchParms objParams
				, final String strFilePath, final String strCharset) {
		return new HitBatchFile(objParams, strFilePath, MODE_READ, strCharset);
	}

	/** Erzeugt aus einem nicht lesbaren einen gleichen lesbaren - Parameter-Objekt, Pfad, Zeichensatz und Sicherungspfade bleiben unveraendert */
	public static HitBatchFile forInput(final HitBatchFile objFile) {
		if (objFile == null) {
			return null;
		}
		if (objFile.doesRead()) {
			throw new IllegalArgumentException(objFile + " ist bereits lesbar!");
		}
		final HitBatchFile objInput = objFile.clone();
		// The clone keeps the cached resolved path and the backup paths; only the mode changes.
		objInput.intThisReadMode = MODE_READ; // ab jetzt lesbar
		return objInput;
	}

	public static HitBatchFile forOutput(final HitBatchParms objParams
				, final String strFilePath, final boolean boolAppend, final String strCharset) {
		return new HitBatchFile(objParams, strFilePath
				, boolAppend ? MODE_WRITE_APPEND : MODE_WRITE_NEW, strCharset);
	}

	@Override
	protected HitBatchFile clone() {
		// Goes through the constructor, so the charset is checked again and the "*" replacement is
		// run on the already replaced path.
		final HitBatchFile objFile = new HitBatchFile(objThisParams, strThisOriginalFilePath
				, intThisReadMode, strThisCharset);
		objFile.strThisBufferedFilePath = strThisBufferedFilePath;
		objFile.strThisBackupBeforePath = strThisBackupBeforePath;
		objFile.strThisBackupAfterPath = strThisBackupAfterPath;
		return objFile;
	}

	// maximal 888 Versuche beim Ermitteln eines freien Namens
	/** Erzeugt ein Dateiobjekt mit neuem, noch freiem Dateinamen (Endung .tmpNNN) zum Neuschreiben */
	public HitBatchFile getTemporaryFile() throws IOException {
		final String strPath = getBufferedFilePath();
		// Names run from ".tmp111" upward; after 888 failed tries the last one checked is
		// ".tmp998".
		int intNum = 111;
		final int intMaxAttempts = 888;
		int intAttempts = 0;
		File objFile;
		while (true) {
			objFile = new File(strPath + ".tmp" + intNum);
			if (!objFile.exists()) {
				// Ausgabestrom oeffnen und sofort wieder schliessen: prueft, ob die Datei anlegbar ist
				boolean boolTest = false;
				try {
					// Opening in append mode creates the file without truncating anything; it is
					// then deleted, so the returned path is free but not reserved and another
					// process may take it before use.
					new FileOutputStream(objFile, true).close();
					objFile.delete();
					boolTest = true;
				} catch (final Throwable objO2) {
				}
				if (boolTest) {
					// Pfad ist beschreibbar
					return new HitBatchFile(objThisParams, objFile.getPath(), MODE_WRITE_NEW, strThisCharset);
				}
			}
			if (++intAttempts >= intMaxAttempts) {
				throw new IOException("Es wurde " + intMaxAttempts + " Mal versucht, einen temporären Dateipfad zu ermitteln - gescheitert.");
			}
			intNum++;
		}
	}




	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	/** Ein Dateipfad, in den vor der Verarbeitung das Backup gelegt werden kann. */
	public void setBackupBeforePath(final String strBackupPath) {
		strThisBackupBeforePath = strBackupPath;
	}

	/** Ein Dateipfad, in den nach der Verarbeitung das Backup gelegt werden kann. */
	public void setBackupAfterPath(final String strBackupPath) {
		strThisBackupAfterPath = strBackupPath;
	}

	/** Erstellt das Backup der Datei; eine schon vorhandene Sicherungsdatei wird ergaenzt
	 * @param boolBefore	<tt>true</tt>, wenn Datei <i>vor</i> Verarbeitung gesichert werden
	 * soll, <tt>false</tt> im anderen Fall
	 */
	public ArrayList backupFile(final boolean boolBefore) throws IOException {
		final ArrayList objReport = new ArrayList();
		final String strBackupPath = boolBefore ? strThisBackupBeforePath : strThisBackupAfterPath;
		if (strBackupPath == null) {
			return objReport;
		}
		// The backup path gets the same constant replacement as the file path, but no "*"
		// timestamp replacement.
		final String strBackupResolved = resolvePathConsts(strBackupPath);
		// Datei aus Original ins Ziel legen
		final File objBackupFile = new File(strBackupResolved);
		final File objLiveFile = new File(getFilePath());
		OutputStream objOut = null;
		InputStream objIn = null;
		String strPath = null;
		try {
			strPath = objLiveFile.getCanonicalPath();
			// An unreadable source is reported and skipped without an exception; a path that
			// cannot be resolved is rethrown.
			if (!objLiveFile.canRead()) {
				objReport.add("Die Datei \"" + objLiveFile.getCanonicalPath()
						+ "\" kann nicht zum Lesen geöffnet werden. Sie wird daher nicht gesichert!");
				return objReport;
			}
		} catch (final IOException objE) {
			objReport.add("Fehler beim Quelldateipfad \"" + getFilePath()
					+ "\" - er konnte nicht aufgelöst werden!?\n" + objE);
			throw objE;
		}
		final int intBuffSize = 16384;
		final byte objBuffer[] = new byte[intBuffSize];
		int intRed = 0;
		try {
			// Sicherungsordner ggf. anlegen (ohne Ordnerangabe nichts anzulegen)
			File objBackupPath = objBackupFile.getParentFile();
			// A backup file name without a folder has no parent, so nothing needs creating.
			boolean boolBackupPathOk = objBackupPath == null || objBackupPath.exists();
			if (!boolBackupPathOk) {
				boolBackupPathOk = objBackupPath.mkdirs();
			}
			if (!boolBackupPathOk) {
				throw new IOException("Der Sicherungsordner \"" + objBackupPath.getCanonicalPath()
						+ "\" konnte nicht angelegt werden.");
			}
			// Streams oeffnen - an eine vorhandene Sicherungsdatei wird angehaengt
			objIn = new BufferedInputStream(new FileInputStream(objLiveFile));
			// Appending means repeated backups to the same path collect in one file.
			objOut = new BufferedOutputStream(new FileOutputStream(objBackupFile, true));
			// triviales Umkopieren
			while ((intRed = objIn.read(objBuffer)) >= 0) {
				objOut.write(objBuffer, 0, intRed);
			}
			objOut.flush();
			// Closed and set to null here so the finally block does not close it twice.
			objOut.close();
			objOut = null;

			objIn.close();
			objIn = null;

			// leere Sicherungsdatei ggf. loeschen
			if (objThisParams != null
						&& objThisParams.boolThisBackupFilesDeleteEmpty
						&& objBackupFile.length() == 0) {
				objBackupFile.delete();
				objReport.add("Die Datei \"" + objBackupFile.getCanonicalPath()
						+ "\" wurde gelöscht, da leer.");
			}
		} catch (final IOException objE) {
			objReport.add("Konnte Datei \"" + strPath + "\" nicht sichern!\n" + objE);
			throw objE;
		} finally {
			// zuerst Ausgang, dann Eingang schliessen
			if (objOut != null) {
				try {
					objOut.flush();
					objOut.close();
				} catch (final Throwable objO2) {objOut = null;}
			}
			if (objIn != null) {
				try { objIn.close();} catch (final Throwable objO2) {objIn = null;}
			}
		}
		return objReport;
	}




	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	/**
	 * Liefert, ob ein Originaldateipfad gesetzt ist.
	 */
	public boolean hasFilePath() {
		return strThisOriginalFilePath != null;
	}


	/** Dateipfad im Puffer: Konstanten sind aufgeloest, sofern Parameter vorhanden. */
	public String getFilePath() {
		return getFilePath(false);
	}


	/** Kanonischer Dateipfad oder <code>null</code>, falls er nicht ermittelt werden kann */
	public String getCanonicalPath() {
		final File objFile = new File(getFilePath());
		try {
			return objFile.getCanonicalPath();
		} catch (final IOException objE) {
			// ignorieren
			return null;
		}
	}


	/** Liefert den Dateipfad.
	 * @param boolHaltOriginal	<tt>true</tt>, falls der Dateipfad so wie angegeben
	 * geliefert werden soll - <tt>false</tt>, falls
	 * er <i>buffered und resolved</i> (mit Ersatz von Konstanten) geliefert wird
	 * @see #getFilePath()
	 * @see #getBufferedFilePath()
	 */
	public String getFilePath(final boolean boolHaltOriginal) {

		if (boolHaltOriginal) {
			return strThisOriginalFilePath;
		}

		// ohne Parameter keine Aufloesung
		if (objThisParams == null) {
			return strThisOriginalFilePath;
		}

		return getBufferedFilePath();
	}

	/** Dateipfad mit aufgeloesten Konstanten, wird beim ersten Aufruf ermittelt und zwischengespeichert */
	public String getBufferedFilePath() {
		// The result is cached on first use; later changes to the parameters do not change it.
		if (strThisBufferedFilePath != null) {
			return strThisBufferedFilePath;
		}
		strThisBufferedFilePath = resolvePathConsts(strThisOriginalFilePath);
		return strThisBufferedFilePath;
	}

	/**
	 * Ersetzt Konstanten innerhalb des Pfads
	 */
	private String resolvePathConsts(final String strPath) {
		if (strPath == null) {
			return null;
		}
		// Constants are replaced only from level 2 upward; any failure keeps the path unchanged.
		if (objThisParams != null && objThisParams.intThisReplaceConstants >= 2) {
			try {
				return HitBatchHelpers.sstrReplaceConstants(strPath, objThisParams);
			} catch (final Throwable objO2) {
			}
		}
		return strPath;
	}




	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	/**
	 * @return	Parameter-Objekt des Programmlaufs oder <code>null</code>,
	 * wenn nicht vorhanden.
	 */
	public HitBatchParms getHitBatchParms() {
		return objThisParams;
	}

	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	public boolean doesRead() {
		return intThisReadMode == MODE_READ;
	}

	/** Stellt sicher, dass die Datei zum Lesen bestimmt ist,
	 * sonst wird eine Ausnahme ausgestoßen */
	private void ensureRead() {
		if (!doesRead()) {
			throw new IllegalStateException("Der Dateipfad darf nur zum Schreiben geöffnet werden!");
		}
	}

	/** @return true, falls <i>und nur, wenn Anhaengen</i> */
	public boolean doesAppend() {
		return intThisReadMode == MODE_WRITE_APPEND;
	}

	/** Stellt sicher, dass die Datei zum Schreiben bestimmt ist,
	 * sonst wird eine Ausnahme ausgestoßen */
	private void ensureWrite() {
		if (doesRead()) {
			throw new IllegalStateException("Der Dateipfad darf nur zum Lesen geöffnet werden!");
		}
	}



	/** Klartext zum Modus */
	public static String getFileMode(final int intMode) {
		switch (intMode) {
		case MODE_READ:	return "Read";
		case MODE_WRITE_NEW:	return "Write new";
		case MODE_WRITE_APPEND:	return "Write append";
		default: break;
		}
		// Unknown modes give e.g. "#0?" for MODE_UNKNOWN.
		return "#" + intMode + "?";
	}

	/**
	 * Aktueller Modus der Datei (als String):<br>
	 * Read, Write new, Write append
	 */
	public String getFileMode() {
		return getFileMode(intThisReadMode);
	}



	public String getCharset() {
		return strThisCharset;
	}



	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	/** Ausgabestrom im eingestellten Modus */
	private FileOutputStream getOutputStream() throws HitException {
		return getOutputStream(doesAppend());
	}

	/**
	 * @param boolAppend	<tt>true</tt> zum Anhaengen, unabhaengig vom eingestellten Modus
	 * @return Dateistrom - oder <code>null</code>, wenn kein Dateipfad gesetzt
	 *
	 * @exception HitException falls Datei nicht richtig geoeffnet
	 */
	private FileOutputStream getOutputStream(final boolean boolAppend) throws HitException {
		// Throws IllegalStateException in read mode rather than returning null.
		ensureWrite(); // zu Beruhigung
		final String strThisFile = getFilePath();
		// Happens only without parameters and without a path, since resolution returns null only
		// for a null path.
		if (strThisFile == null) {
			return null;
		}
		try {
			return new FileOutputStream(strThisFile, boolAppend);
		} catch (final IOException objE) {
			// On failure the stream is never created, so nothing is left open.
			throw new HitException(3
					, "Kann Datei <" + strThisFile + "> nicht schreibend öffnen: " + objE, objE);
		}
	}

	/** Zum Schreiben */
	public PrintWriter getOutputWriter() throws HitException {
		return getOutputWriter(doesAppend());
	}

	/** Zum Schreiben
	 * @param boolAppend	<tt>true</tt> zum Anhaengen, unabhaengig vom eingestellten Modus
	 */
	public PrintWriter getOutputWriter(final boolean boolAppend) throws HitException {
		final FileOutputStream objOut = getOutputStream(boolAppend);
		if (objOut == null) {
			return null;
		}
		OutputStreamWriter objOutWrite = null;
		if (strThisCharset == null) {
			// A null charset uses the platform default encoding.
			objOutWrite = new OutputStreamWriter(objOut);
		} else {
			try {
				objOutWrite = new OutputStreamWriter(objOut, strThisCharset);
			} catch (final UnsupportedEncodingException objE) {
				// The stream opened above stays open when this exception is thrown.
				throw new HitException(3
						, "Kann Charset \"" + strThisCharset + "\" nicht anwenden: " + objE, objE);
			}
		}
		return new PrintWriter(objOutWrite);
	}




	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	private FileInputStream getInputStream() throws HitException {
		ensureRead(); // zu Beruhigung
		final String strThisFile = getFilePath();
		if (strThisFile == null) {
			return null;
		}
		try {
			return new FileInputStream(strThisFile);

		} catch (final IOException objE) {
			throw new HitException(3
					, "Kann Datei <" + strThisFile + "> nicht lesend öffnen: " + objE, objE);
		}
	}

	/** Zum Lesen - Muster etwa:<br>
	 * <code>objIn = objReadFile.getInputReader()</code><br>
	 * <code>	for (String strLine = objIn.readLine(); strLine != null; strLine = objIn.readLine()) {...</code><br>
	 * <code>objIn.close();</code>
	 */
	public BufferedReader getInputReader() throws HitException {
		final FileInputStream objIn = getInputStream();
		if (objIn == null) {
			return null;
		}
		InputStreamReader objInRead = null;
		if (strThisCharset == null) {
			objInRead = new InputStreamReader(objIn);
		} else {
			try {
				objInRead = new InputStreamReader(objIn, strThisCharset);
			} catch (final UnsupportedEncodingException objE) {
				// The stream opened above stays open when this exception is thrown.
				throw new HitException(3
						, "Kann Charset \"" + strThisCharset + "\" nicht anwenden: " + objE, objE);
			}
		}
		// The caller owns the reader and must close it; closing it also closes the file stream.
		return new BufferedReader(objInRead);
	}




	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	public boolean delete() {
		final File objFile = new File(getFilePath());
		return objFile.delete();
	}

	/** Benennt die Datei um; liefert <tt>false</tt>, falls das Ziel
	 * <code>null</code> ist oder schon existiert
	 */
	public boolean renameTo(final File objFile) {
		if (objFile == null) {
			return false;
		}
		// Ziel nicht ueberschreiben
		if (objFile.exists()) {
			return false;
		}
		return new File(getFilePath()).renameTo(objFile);
	}

	/** Benennt die Datei in den Dateipfad der anderen um; liefert <tt>false</tt>,
	 * falls diese <code>null</code> ist
	 */
	public boolean renameTo(final HitBatchFile objFile) {
		if (objFile == null) {
			return false;
		}
		return this.renameTo(new File(objFile.getFilePath()));
	}



	/** Leert die Datei (Laenge 0). */
	public void clearContents() throws HitException {
		FileOutputStream objOut;
		try {
			// Opening without append truncates to length 0; a missing file is created.
			objOut = new FileOutputStream(getFilePath(), false);
			objOut.close();
			objOut = null;
		} catch (final IOException objE) {
			throw new HitException("Die Datei <" + getFilePath() + "> konnte nicht geleert werden!", objE);
		}
	}



	/** Prueft, ob der Zeichensatz bekannt ist; <code>null</code> ist erlaubt */
	private void checkCharset(final String strCharset) {
		if (strCharset == null) {
			return;
		}
		boolean boolSupported;
		try {
			// Charset.isSupported throws IllegalCharsetNameException for malformed names, turned
			// into IllegalArgumentException here.
			boolSupported = Charset.isSupported(strCharset);
		} catch (final RuntimeException objE) {
			throw new IllegalArgumentException("Ungültiger Zeichensatz \"" + strCharset + "\"?!", objE);
		}
		if (!boolSupported) {
			throw new IllegalArgumentException("Unbekannter Zeichensatz \"" + strCharset
					+ "\". Wurde eventuell vergessen, 'charsets.jar' zum CLASSPATH hinzuzufügen?");
		}
	}



	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	private static long TIMESTAMP_BASE = System.currentTimeMillis();


	/**
	 * In Input- und Outputnamen darf ein "*" f&uuml;r den Zeitstempel des Programmstarts stehen;
	 * zwischen zwei "*" darf ein Datumsformat stehen.
	 * Mit dieser Methode wird dieses durch selbigen ersetzt.
	 */
	private void voidSternInTimestampName() {
		String strTemp = strThisOriginalFilePath;
		if (strTemp != null) {
			int intFirstStern = strTemp.indexOf('*');
			if (intFirstStern >= 0) {
				// ersetzen
				int intSecondStern = strTemp.indexOf('*', intFirstStern + 1);

				String strReplace, strPattern;
				if (intSecondStern < 0) {
					strReplace = "*";
					strPattern = "yyyy-MM-dd-HH-mm-ss-SSS";
				} else {
					strReplace = strTemp.substring(intFirstStern, intSecondStern + 1); // mitsamt *
					strPattern = strTemp.substring(intFirstStern + 1, intSecondStern);
				}
				// Replaces every occurrence of the marker text, so a second lone "*" after a
				// "*pattern*" pair stays, and a path with one "*" gets the default pattern in all
				// its "*". Example: "out_*yyyyMMdd*.txt" becomes "out_20240131.txt" style output;
				// an invalid pattern throws IllegalArgumentException from the constructor.
				strTemp = strTemp.replace(strReplace, new SimpleDateFormat(strPattern).format(new Date(TIMESTAMP_BASE)));
			}
			strThisOriginalFilePath = strTemp;
		}
	}
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

}
