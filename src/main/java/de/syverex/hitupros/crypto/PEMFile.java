package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitHelpers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * PEM-Datei mit einer Struktur aus PEM-Abschnitten.
 */
public final class PEMFile {
	/**
	 * Zeichensatz der PEM-Dateien.
	 */
	public static final Charset FILE_CHARSET = StandardCharsets.US_ASCII;
	private File objThisFilepath;
	private PEMStructure objThisPEM;

	/**
	 * Sichern des Dateinamens.
	 * 
	 * @param objFilepath Dateiname
	 */
	public PEMFile(final File objFilepath) {
		if (objFilepath == null)
			throw new IllegalArgumentException("Null file path?!");
		objThisFilepath = objFilepath;
		objThisPEM = new PEMStructure();
	}
	
	/**
	 * Vergleich ueber die enthaltenen Abschnitte.
	 * 
	 * @return false, wenn eines fehlt oder unterschiedlich bleibt.
	 */
	@Override
	public boolean equals(final Object objOther) {
		if (objOther instanceof PEMFile)
			return equals((PEMFile) objOther);
		else
			return false;
	}

	/**
	 * Es geht nicht als Referenzgleichheit: Jeder eigene Abschnitt muss auch
	 * im Vergleichselement enthalten sein, unabhaengig von der Reihenfolge.
	 * 
	 * @param objOther Vergleichselement
	 * @return true, wenn gleich
	 */
	public boolean equals(final PEMFile objOther) {
		if (null == objOther)
			return false;
		// Only checks that each own section occurs in the other; extra sections in the other file
		// still count as equal, so the relation is not symmetric.
		for (Iterator objContents = objThisPEM.iterator(); objContents.hasNext();) {
			PEMContent objContent = (PEMContent) objContents.next(); 
			if (!objOther.getPEM().contains(objContent))
				return false;
		}
		return true;
	}
	
	/**
	 * Liefert die PEM-Struktur dieser Datei.
	 * 
	 * @return Nutzung des Datenspeichers
	 */
	public PEMStructure getPEM() {
		return objThisPEM;
	}
	
	/**
	 * Schreibt alle Abschnitte in die Datei, eine bestehende Datei wird
	 * ueberschrieben.
	 * 
	 * @return false, wenn keine Abschnitte vorhanden sind.
	 * @throws IOException
	 * 		Im Z.d.F. kann nicht geschrieben werden.
	 */
	public boolean write() throws IOException {
		// An empty structure writes nothing and leaves any existing file untouched.
		if (objThisPEM.size() == 0)
			return false;
		// Opened with append false, so an existing file is truncated.
		BufferedWriter objWriter = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(objThisFilepath, false), FILE_CHARSET));
		for (Iterator objContents = objThisPEM.iterator(); objContents.hasNext();)
			objWriter.write(((PEMContent) objContents.next()).toString());
		objWriter.flush();
		// Close is not in a finally block, so a write error leaves the file open.
		objWriter.close();
		objWriter = null;
		return true;
	}
	
	/**
	 * Liest alle PEM-Abschnitte aus der Datei und ersetzt damit den bisherigen
	 * Inhalt. Die Abschnitte werden zunaechst in einer internen Liste
	 * gesammelt.
	 * 
	 * @return Selbst
	 * @throws IOException Im Z.d.F., wenn kein Abschnitt gelesen werden konnte.
	 */
	public PEMFile read() throws IOException {
		BufferedReader objReader = new BufferedReader(new InputStreamReader(
				new FileInputStream(objThisFilepath), FILE_CHARSET));
		boolean bolHaveData;
		ArrayList objMemeno = new ArrayList();
		try {
			/* -- Einlesen -- */
			while (objReader.ready()) {
				PEMContent objReadElement = PEMContent.parse(objReader);
				if (null == objReadElement)
					break;
				objMemeno.add(objReadElement);
			}
		}
		catch (IOException objCause) {
			/* Lesefehler: bis dahin gelesene Abschnitte werden uebernommen */
		}
		finally {
			objReader.close();
			objReader = null;
			bolHaveData = objMemeno.size() > 0;
		}
		// The current content is replaced only after at least one section was read, so a failed
		// read leaves it unchanged.
		if (!bolHaveData)
			throw new IOException("Leere Datei oder falsches Format");
		/* bisherigen Inhalt ersetzen */
		objThisPEM.clear();
		for (Iterator objContents = objMemeno.iterator(); objContents.hasNext();)
			objThisPEM.add((PEMContent) objContents.next());
		return this;
	}
	
	/**
	 * Ausgabe der Gesamtzusammenfassung.
	 * 
	 * @return Vergleichbare Strukturbeschreibung
	 */
	public String toDebug() {
		return objThisPEM.toDebug(objThisFilepath.getAbsolutePath());
	}
	
	/* ************************************* Kleine Testmethode *************************************** */

	/**
	 * Selbsttest: erzeugt ein Schluesselpaar, schreibt es in eine temporaere
	 * PEM-Datei und liest es wieder ein.
	 * 
	 * @param objArgument Nicht verwendet.
	 */
	public static void main(String[] objArgument) {
		int intError = 0;
		final boolean traceOutput = true;
		try {
			// 4096 bits passes the keygen minimum of 1024 and makes generation noticeably slow.
			final int intModLen = 4096;
			if (traceOutput) {
				System.out.print("Create " + intModLen + " bit key pair ...\r");
				System.out.flush();
			}
			final long intStartTime = System.currentTimeMillis();
			HitKeygen objKeygen = HitKeygen.getInstance();
			objKeygen.setKeyLength(intModLen);
			HitKeyPair objHitKeyPair = objKeygen.generate();
			final long intExecTime = System.currentTimeMillis() - intStartTime;
			if (traceOutput)
				System.out.println("Generated fresh key pair with "
						+ objHitKeyPair.getKeySize() + " bits in "
						+ HitHelpers.getRuntimeFormatted(intExecTime, true));

			/* -- Temporaere Datei anlegen -- */
			File objFilepath = File.createTempFile("pemfiletest", ".pem");
			/* -- Schluesselpaar schreiben -- */
			PEMFile objPEMFile = new PEMFile(objFilepath);
			objPEMFile.getPEM()
					.addKey(objHitKeyPair.getPrivate())
					.addKey(objHitKeyPair.getPublic());
			objPEMFile.write();
			if (traceOutput)
				System.out.println("------------------------------");
			if (traceOutput)
				System.out.println("Wrote " + objPEMFile.toDebug());
			
			/* -- Wieder einlesen und vergleichen -- */
			PEMFile objReadFile = new PEMFile(objFilepath);
			objReadFile.read();
			// Order matters: the freshly read file is checked against the written one, so only
			// sections read must also have been written.
			if (objReadFile.equals(objPEMFile)) {
				if (traceOutput)
					System.out.println("------------------------------");
				if (traceOutput)
					System.out.println("SELFTEST successful:");
				if (traceOutput)
					System.out.println("Read " + objReadFile.toDebug());
			}
			else {
				System.err.println("SELFTEST failed: PEMFile handling with "
						+ intModLen + " bits did not work!");
				intError = 1;
			}
		}
		catch (Throwable exception) {
			exception.printStackTrace(System.err);
			intError = 9;
		}
		// Exit codes: 1 for a compare mismatch, 9 for any exception; success simply returns.
		if (intError != 0)
			System.exit(intError);
	}
}
