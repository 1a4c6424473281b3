package de.syverex.hitupros.http;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Ein Teil einer {@link MimeMessage} (multipart/form-data): ein Formularfeld mit Text
 * oder mit dem Inhalt einer Datei.
 */
public class MimeContent {

	/** 1 = Text, 2 = Datei */
	private int intThisType;

	private String strThisName;

	/** Der Text bzw. der Pfad der Datei */
	private String strThisValue;

	/**
	 * @param intType 1 = Text, 2 = Datei
	 * @param strName Name des Formularfelds
	 * @param strValue Text bzw. Pfad der Datei (wird erst bei {@link MimeMessage#getMessage()} gelesen)
	 */
	public MimeContent(int intType, String strName, String strValue) {
		intThisType = intType;
		strThisName = strName;
		strThisValue = strValue;
	}

	String getName() {
		return strThisName;
	}

	/**
	 * Kopfzeilen, Leerzeile und Inhalt dieses Teils; Text als UTF-8, Dateien unverändert,
	 * jedes Byte als ein Zeichen (ISO-8859-1).
	 */
	String getPart() {
		String strDisposition = "Content-Disposition: form-data; name=\"" + strThisName + "\"";
		// Every type other than 2 is treated as text, not just 1.
		if (intThisType != 2) {
			// The text is encoded as UTF-8 and each byte is kept as one char, so "ä" becomes two
			// chars. Writing the string as ISO-8859-1 gives back the UTF-8 bytes.
			return strDisposition + HttpHelpers.CRLF + HttpHelpers.CRLF
					+ new String(strThisValue.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		}
		File objFile = new File(strThisValue);
		String strType = MimeTypes.getFor(objFile);
		try {
			return strDisposition + "; filename=\"" + objFile.getName() + "\"" + HttpHelpers.CRLF
					+ "Content-Type: " + (strType == null ? "application/octet-stream" : strType) + HttpHelpers.CRLF
					+ HttpHelpers.CRLF + new String(Files.readAllBytes(objFile.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException ex) {
			// The read failure is rethrown unchecked because getPart declares no IOException.
			throw new UncheckedIOException("Datei \"" + strThisValue + "\" für Feld " + strThisName + " nicht lesbar", ex);
		}
	}
}
