package de.syverex.hitupros.crypto;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Speicher fuer einen Abschnitt einer PEM-Daten-Struktur.
 */
public final class PEMContent {
	final static String START_BEGIN = "-----BEGIN ";
	final static String END_BEGIN = "-----";
	final static String START_END = "-----END ";
	final static String END_END = "-----";
	final static String EOL = "\n";
	final static int BASE64_LINE_LENGTH = 64;

	/** Zertifikate */
	public static final String LABEL_CERTIFICATE = "CERTIFICATE";
	/** Zertifikatsperrlisten */
	public static final String LABEL_CERTIFICATE_REVOCATION_LIST = "X509 CRL";
	/** Zertifikatsanfragen */
	public static final String LABEL_CERTIFICATE_REQUEST = "CERTIFICATE REQUEST";
	/** PKCS-Abschnitte */
	public static final String LABEL_PKCS_CRYPTOGRAPHIC_MESSAGE = "PKCS7";
	/** CMS-Abschnitte */
	public static final String LABEL_CMS_CRYPTOGRAPHIC_MESSAGE = "CMS";
	public static final String LABEL_PRIVATE_KEY = "PRIVATE KEY";
	public static final String LABEL_ENCRYPTED_PRIVATE_KEY = "ENCRYPTED PRIVATE KEY";
	/** Attributzertifikate */
	public static final String LABEL_ATTRIBUTE_CERTIFICATE = "ATTRIBUTE CERTIFICATE";
	public static final String LABEL_PUBLIC_KEY = "PUBLIC KEY";
	/** Privater HIT-Schlüssel */
	public static final String LABEL_PRIVATE_HIT_KEY = "PRIVATE HIT KEY";
	/** Öffentlicher HIT-Schlüssel */
	public static final String LABEL_PUBLIC_HIT_KEY = "PUBLIC HIT KEY";

	private String strThisLabel;
	private byte[] abyteThisData;

	/**
	 * Fuer kaskadierte Konstruktion innerhalb der Klasse.
	 */
	private PEMContent() {
	}

	/**
	 * Instanz nur mit Bezeichnung.
	 * 
	 * @param strLabel Label des Abschnittes
	 */
	private PEMContent(final String strLabel) {
		this();
		if (strLabel == null)
			throw new IllegalArgumentException("Null label");
		// Labels are stored upper-case, so isLabel matches only upper-case search text.
		strThisLabel = strLabel.toUpperCase();
		abyteThisData = null;
	}

	/**
	 * Neuen Abschnitt aus dem HIT-Schluessel bauen.
	 * 
	 * @param objHitAsymKey Der HIT-Schluessel
	 * @return Instanz des Inhaltsobjektes, null wenn der Schlüssel null ist
	 */
	public static PEMContent fromHitAsymKey(final HitAsymKey objHitAsymKey) {
		if (null == objHitAsymKey)
			return null;
		// The label depends only on whether the key is public; the bytes come from its HIT
		// encoding.
		PEMContent objContent = new PEMContent(
				objHitAsymKey.isPublicKey() ? LABEL_PUBLIC_HIT_KEY
						: LABEL_PRIVATE_HIT_KEY);
		objContent.addBytes(objHitAsymKey.encodeHitKey());
		return objContent;
	}

	/**
	 * Liefert den oeffentlichen HIT-Schluessel dieses Abschnittes.
	 * 
	 * @return Oeffentlicher HIT-Schluessel.
	 */
	public HitAsymPubKey getPublicKey() {
		if (!isHitPublicKey())
			throw new IllegalStateException("Has no HIT Public key");
		return new HitAsymPubKey(abyteThisData);
	}

	/**
	 * Liefert den privaten HIT-Schluessel dieses Abschnittes.
	 * 
	 * @return Privater HIT-Schluessel.
	 */
	public HitAsymPrivKey getPrivateKey() {
		if (!isHitPrivateKey())
			throw new IllegalStateException("Has no HIT Private key");
		return new HitAsymPrivKey(abyteThisData);
	}

	/**
	 * Es geht nicht als Referenzgleichheit: Nur das gleiche Label UND der
	 * gleiche Inhalt sind zulaessig.
	 * 
	 * @return false, wenn eines fehlt oder unterschiedlich bleibt.
	 */
	@Override
	public boolean equals(final Object objOther) {
		if (objOther instanceof PEMContent)
			return equals((PEMContent) objOther);
		else
			return false;
	}

	/**
	 * Es geht nicht als Referenzgleichheit: Nur das gleiche Label UND der
	 * gleiche Inhalt sind zulaessig.
	 * 
	 * @param objOther Vergleichselement
	 * @return true, wenn gleich
	 */
	public boolean equals(final PEMContent objOther) {
		/* -- Vergleichselement vorhanden? -- */
		boolean bolReturn = (objOther != null);
		if (!bolReturn)
			return bolReturn;
		/* -- Label -- */
		bolReturn = strThisLabel.equals(objOther.strThisLabel);
		if (!bolReturn)
			return bolReturn;
		/* -- beide PEM-Inhalte fehlen, d.h. gleich -- */
		bolReturn = ((null == abyteThisData) && (null == objOther.abyteThisData));
		if (bolReturn)
			return bolReturn;
		/* -- nur einer hat Inhalt: ungleich -- */
		bolReturn = ((null != abyteThisData) && (null != objOther.abyteThisData));
		if (!bolReturn)
			return bolReturn;
		/* -- unterschiedliche Laenge: ungleich -- */
		bolReturn = (abyteThisData.length == objOther.abyteThisData.length);
		if (!bolReturn)
			return bolReturn;
		/* -- bytegenauer Vergleich der Daten -- */
		for (int intI = 0; intI < abyteThisData.length; intI++) {
			bolReturn = (abyteThisData[intI] == objOther.abyteThisData[intI]);
			if (!bolReturn)
				return bolReturn;
		}
		return bolReturn;
	}

	/**
	 * Ausgabe dieses einzelnen PEM-Abschnittes.
	 * 
	 * @return Abschnitt in PEM-Textform
	 */
	@Override
	public String toString() {
		StringBuilder objBuilder = new StringBuilder();
		de.syverex.hitupros.Base64 objCoder = new de.syverex.hitupros.Base64(
				BASE64_LINE_LENGTH, EOL.getBytes());
		objBuilder.append(START_BEGIN);
		objBuilder.append(strThisLabel);
		objBuilder.append(END_BEGIN);
		objBuilder.append(EOL);
		// Data must be set before this call; sections built by parse or fromHitAsymKey always have
		// it.
		objBuilder.append(objCoder.encodeBytes(abyteThisData));
		objBuilder.append(START_END);
		objBuilder.append(strThisLabel);
		objBuilder.append(END_END);
		objBuilder.append(EOL);
		return objBuilder.toString();
	}

	/**
	 * Ausgabe dieses einzelnen PEM-Abschnittes.
	 * 
	 * @return Abschnittszusammenfassung in Debugkurzform
	 */
	public String toDebug() {
		StringBuilder objBuilder = new StringBuilder();
		objBuilder.append("PEM \"").append(strThisLabel).append("\" with");
		if (null == abyteThisData)
			objBuilder.append(" no data");
		else if (isHitPublicKey())
			objBuilder.append("\n").append(getPublicKey());
		else if (isHitPrivateKey())
			objBuilder.append("\n").append(getPrivateKey());
		else {
			objBuilder.append(" ");
			// Other labels show only the byte count, with the singular for exactly one byte.
			if (1 == abyteThisData.length)
				objBuilder.append("one byte");
			else
				objBuilder.append(abyteThisData.length).append(" bytes");
		}
		return objBuilder.toString();
	}

	/**
	 * Anhaengen von Bytedaten an den Inhalt.
	 * 
	 * @param abyteDecoded Anzuhaengende Bytes.
	 * @return Selbst, Kaskadierfunktion
	 */
	public PEMContent addBytes(final byte[] abyteDecoded) {
		if (null == abyteDecoded)
			throw new IllegalArgumentException("Null data");
		// Always true for an array; an empty array still turns null data into an empty, non-null
		// array.
		if (abyteDecoded.length >= 0) {
			/* erste Daten: kopieren */
			if (null == abyteThisData) {
				abyteThisData = new byte[abyteDecoded.length];
				System.arraycopy(abyteDecoded, 0, abyteThisData, 0,
						abyteDecoded.length);
			}
			else {
				/* Folgedaten anhaengen */
				byte[] abyteMerge = new byte[abyteThisData.length
						+ abyteDecoded.length];
				System.arraycopy(abyteThisData, 0, abyteMerge, 0,
						abyteThisData.length);
				System.arraycopy(abyteDecoded, 0, abyteMerge,
						abyteThisData.length, abyteDecoded.length);
				abyteThisData = abyteMerge;
			}
		}
		return this;
	}

	/**
	 * Zugriff auf den reinen Inhalt dieses Abschnittes.
	 * 
	 * @return Inhaltsdatenbereich
	 */
	public byte[] getData() {
		return abyteThisData;
	}

	/* **************** Namensbezogene Filterfunktionen **************** */

	/**
	 * Filter nach dem Abschnittstitel
	 * 
	 * @param strLabel Fuer die Bezeichnung
	 * @return true, wenn das Label hier stimmt
	 */
	public boolean isLabel(final String strLabel) {
		if (null == strLabel)
			return false;
		return strLabel.equals(strThisLabel);
	}

	/**
	 * @return true, wenn es ein öffentlicher HIT-Schlüssel ist.
	 */
	public boolean isHitPublicKey() {
		return isLabel(LABEL_PUBLIC_HIT_KEY);
	}

	/**
	 * @return true, wenn es ein privater HIT-Schlüssel ist.
	 */
	public boolean isHitPrivateKey() {
		return isLabel(LABEL_PRIVATE_HIT_KEY);
	}

	/*
	 * ************************************* Statische Fabrikmethoden
	 * *************************************
	 */
	/**
	 * Liest den naechsten PEM-Abschnitt aus dem Zeichenstrom.
	 * 
	 * @param objReader Zeichenstrom
	 * @return Null, wenn kein Abschnitt mehr beginnt oder der Strom null ist.
	 * @throws IOException Im Z.d.F. bei Lese- oder Formatfehlern.
	 */
	public static PEMContent parse(final BufferedReader objReader)
			throws IOException {
		if (null == objReader)
			return null;
		// Built without a label; the label is only set when a BEGIN line is found.
		PEMContent objReturn = new PEMContent();
		/* 1: vor BEGIN, 2: innerhalb des Blocks, 4: nach END */
		int intState = 1;
		String strReadLine = null;
		de.syverex.hitupros.Base64 objCoder = new de.syverex.hitupros.Base64(
				BASE64_LINE_LENGTH, EOL.getBytes());
		ByteArrayOutputStream objReadData = new ByteArrayOutputStream();
		while (null != (strReadLine = objReader.readLine())) {
			// Blank lines are skipped before BEGIN and after END, but rejected between them.
			if (0 == strReadLine.trim().length()) {
				/* Leerzeilen nur ausserhalb eines Blocks */
				if (intState == 1 || intState == 4)
					continue;
				throw new IOException(
						"Parsen fehlgeschlagen: leere Zeile innerhalb BEGIN und END nicht zulässig");
			}
			// A BEGIN line after the first one, in state 2, is an error rather than a new section.
			if (strReadLine.startsWith(START_BEGIN)
					&& strReadLine.endsWith(END_BEGIN)) {
				/* BEGIN-Zeile */
				if (intState == 1) {
					// The label is the text between the markers, e.g. "-----BEGIN PUBLIC HIT
					// KEY-----" gives "PUBLIC HIT KEY", not upper-cased.
					objReturn.strThisLabel = strReadLine.substring(
							START_BEGIN.length(), strReadLine.length()
									- END_BEGIN.length());
					intState = 2;
				}
				else
					throw new IOException("Parsen fehlgeschlagen: falsche Zeile "
							+ strReadLine);
				continue;
			}
			if (strReadLine.startsWith(START_END)
					&& strReadLine.endsWith(END_END)) {
				/* END-Zeile */
				if (intState != 2)
					throw new IOException(
							"Parsen fehlgeschlagen: falsche Zeile "
									+ strReadLine);
				String strEndLabel = strReadLine.substring(START_END.length(),
						strReadLine.length() - END_END.length());
				/* Label von BEGIN und END muessen gleich sein */
				if (!strEndLabel.equals(objReturn.strThisLabel))
					throw new IOException("Parsen fehlgeschlagen: "
							+ "Blockanfang \"" + objReturn.strThisLabel
							+ "\" und -ende " + "\"" + strEndLabel + "\""
							+ " sind unterschiedlich");
				/* gesammelte Daten uebernehmen */
				objReturn.abyteThisData = objReadData.toByteArray();
				objReadData.reset();
				intState = 4;
				// Stops right after END so the reader sits at the next section for the next call.
				break;
			}
			// Data lines are trimmed; marker lines above are tested untrimmed, so indented markers
			// count as data.
			strReadLine = strReadLine.trim();
			/* Base64-Datenzeile */
			if (strReadLine.length() <= BASE64_LINE_LENGTH
					&& strReadLine.length() % 4 != 0)
				throw new IOException("Parsen fehlgeschlagen: " + "Zeile "
						+ strReadLine + " hat falsche Länge");
			// Any decoder failure, unchecked ones included, becomes an IOException holding the bad
			// line.
			try {
				objCoder.decodeBytesToOutputStream(strReadLine,
						objReadData);
			}
			catch (Throwable objCause) {
				throw new IOException("Parsen fehlgeschlagen: " + "Zeile "
						+ strReadLine + " ist kein korrektes Base64",
						objCause);
			}
		}
		/* kein BEGIN gefunden: null */
		if (intState == 1)
			objReturn = null;
		else if (intState == 2)
			throw new IOException(
					"Parsen fehlgeschlagen: END-Zeile fehlt fuer \""
							+ objReturn.strThisLabel + "\"");
		return objReturn;
	}
}
