package de.syverex.hitupros.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Die Antwort des Webservers auf einen {@link HttpRequest}: Statuszeile, Kopfdaten und Inhalt.
 * <p>
 * Die Rohdaten enthalten je Byte ein Zeichen (ISO-8859-1, siehe {@link HttpResponseReader});
 * erst {@link #getContentAsString()} wandelt den Inhalt mit dem Charset der Antwort.
 *
 * @see HttpAgent
 */
public class HttpResponse {

	private HttpRequest objThisRequest;

	private int intThisStatusCode;

	private String strThisStatusText;

	private HttpHeaders objThisHeaders;

	private String strThisContent;

	/**
	 * @param strRaw die ganze Antwort: Statuszeile, Kopfzeilen, Leerzeile, Inhalt
	 * @param objRequest die Anfrage, auf die geantwortet wurde
	 */
	public HttpResponse(String strRaw, HttpRequest objRequest) {
		objThisRequest = objRequest;
		// Head and body are split at the first blank line. Without one, the whole text is head and
		// the content is empty.
		int intPos = strRaw.indexOf("\r\n\r\n");
		String strHead = (intPos < 0) ? strRaw : strRaw.substring(0, intPos);
		strThisContent = (intPos < 0) ? "" : strRaw.substring(intPos + 4);
		objThisHeaders = HttpHeaders.parseResponse(strHead);
		// "HTTP/1.1 200 OK"; eine unlesbare Statuszeile ergibt Status 0
		String[] astrStatus = strHead.split("\r\n", 2)[0].split(" ", 3);
		try {
			// This catches both a non-numeric code and a status line without a space (no index 1),
			// and both give 0.
			intThisStatusCode = Integer.parseInt(astrStatus[1]);
		} catch (RuntimeException ex) {
			intThisStatusCode = 0;
		}
		// Split limit 3 keeps spaces in the text, so "HTTP/1.1 404 Not Found" gives "Not Found".
		strThisStatusText = (astrStatus.length > 2) ? astrStatus[2] : "";
	}

	/** Die Klasse des Status: 1..5 (2 = Erfolg, 3 = Umleitung, 4/5 = Fehler), 0 unbekannt */
	public int getStatus() {
		// Integer division: 404 gives 4, and an unparsed status of 0 gives 0.
		return intThisStatusCode / 100;
	}

	public int getStatusCode() {
		return intThisStatusCode;
	}

	public String getStatusText() {
		return strThisStatusText;
	}

	/** Der Inhaltstyp ohne Parameter, z.B. "text/html" für "text/html; charset=UTF-8" */
	public String getContentType() {
		String strType = objThisHeaders.get("Content-Type");
		return (strType == null) ? null : strType.split(";")[0].trim();
	}

	/** Der Parameter "charset" des Inhaltstyps oder null */
	public String getContentCharset() {
		String strType = objThisHeaders.get("Content-Type");
		if (strType != null) {
			String[] astrParams = strType.split(";");
			for (int i = 1; i < astrParams.length; i++) {
				String[] astrParam = astrParams[i].split("=", 2);
				if (astrParam.length == 2 && "charset".equalsIgnoreCase(astrParam[0].trim())) {
					// Quotes are stripped, so charset="UTF-8" gives UTF-8.
					return astrParam[1].trim().replace("\"", "");
				}
			}
		}
		return null;
	}

	/** Der Inhalt, mit dem Charset der Antwort gewandelt (ohne Charset Byte für Zeichen) */
	public String getContentAsString() {
		String strCharset = getContentCharset();
		if (strCharset == null || !Charset.isSupported(strCharset)) {
			return strThisContent;
		}
		// ISO-8859-1 maps each char back to its original byte, so the bytes are decoded exactly
		// once with the real charset.
		return new String(strThisContent.getBytes(StandardCharsets.ISO_8859_1), Charset.forName(strCharset));
	}

	/** Das Ziel einer Umleitung ("Location", relativ zur angefragten URL) oder null */
	public URL getLocationURL() {
		String strLocation = objThisHeaders.get("Location");
		if (strLocation == null) {
			return null;
		}
		try {
			// Without a request the base is null, so only an absolute Location parses. A relative
			// one yields null.
			return new URL(objThisRequest == null ? null : objThisRequest.getURL(), strLocation);
		} catch (MalformedURLException ex) {
			return null;
		}
	}

	/** Verlangt die Antwort eine Umleitung (Status 3xx mit "Location")? */
	public boolean mustRedirect() {
		return getStatus() == 3 && getLocationURL() != null;
	}

	/** Übernimmt die "Set-Cookie"-Einträge für die angefragte URL */
	public void fillCookiesInto(HttpCookies objCookies) {
		// This needs a request, so a response built with a null request throws here.
		objThisHeaders.fillCookiesInto(objCookies, objThisRequest.getURL());
	}

	/** @see HttpHeaders#size(boolean) */
	public int getNumHeaders(boolean boolKeys) {
		return objThisHeaders.size(boolKeys);
	}

	public String headersToString() {
		return objThisHeaders.getHeaders();
	}

	public String toString() {
		// The length counts chars, which equal bytes because the raw data holds one char per byte.
		return "HTTP " + intThisStatusCode + " " + strThisStatusText + " ("
				+ objThisHeaders.get("Content-Type") + ", " + strThisContent.length() + " Bytes)";
	}
}
