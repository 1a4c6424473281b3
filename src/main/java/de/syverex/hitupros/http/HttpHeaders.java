package de.syverex.hitupros.http;

import java.net.URL;
import java.util.Iterator;

/**
 * Abstraiert Kopfdaten fuer HTTP
 */
public final class HttpHeaders {

	private HttpKeyValue objThisData;

	public HttpHeaders() {
		objThisData = new HttpKeyValue();
	}

	/** Z.B.:
	 * <code>add("Content-Type", "text/html");</code><br>
	 */
	public HttpHeaders add(String keyname, String value) {
		objThisData.addString(keyname, value);
		return this;
	}
	
	/**
	 * Fuegt einen Header-Eintrag je nach Inhalt einer Zeile hinzu:<br>
	 * <code>Content-type: text/html</code><br>
	 * bedeutet, dass
	 * <code>add("Content-Type", "text/html");</code><br>
	 * aufgerufen wird.
	 * Hat die Zeile nicht das Format "name: wert", wird sie ignoriert. Bei
	 * doppelter Benennung wird einfach nochmal hinzugefuegt.
	 */
	public HttpHeaders addLine(String header_line) {
		if (header_line == null) throw new IllegalArgumentException("Null line?!");
		// Splits only at the first colon, so values with colons stay whole, e.g. "Host: a:80"
		// gives "a:80". The key is not trimmed.
		String[] keyvalue = HttpHelpers.split(header_line, ":", 2, 0);
		if (keyvalue.length == 2) {
			this.add(keyvalue[0], keyvalue[1].trim());
		}
		return this;
	}
	
	/** Wie <code>add()</code>, aber ersetzt bereits Vorhandendes.
	 */
	public HttpHeaders set(String keyname, String value) {
		objThisData.setString(keyname, value);
		return this;
	}

	/** Wie <code>set</code>, nur von einem anderen Objekt */
	public HttpHeaders set(HttpHeaders objNewHeaders) {
		for (Iterator it = objNewHeaders.objThisData.keyIterator(); it.hasNext();) {
			String key = (String) it.next();
			Iterator valit = objNewHeaders.objThisData.valuesIterator(key);
			boolean first = true;
			while (valit.hasNext()) {
				String value = (String) valit.next();
				// The first value replaces existing entries, further values are added as strings.
				if (first) {
					objThisData.setString(key, value);
					first = false;
				} else {
					objThisData.addString(key, value);
				}
			}
		}
		return this;
	}

	/** Wie set(), wobei aber komplett entfernt wird */
	public HttpHeaders remove(String keyname) {
		objThisData.remove(keyname);
		return this;
	}

	public String get(String keyname, int idx) {
		return objThisData.get(keyname, idx);
	}

	public String get(String keyname) {
		return objThisData.get(keyname);
	}

	
	/** Fuellt set-cookie-Eintraege in das HttpCookies Objekt
	 * @param objCookies Dort werden die Eintraege hineingelegt
	 * @param objRequestURL URL, fuer die observiert wurde
	 */
	public void fillCookiesInto(HttpCookies objCookies, URL objRequestURL) {
		for (Iterator it = objThisData.keyIterator(); it.hasNext();) {
			String key = (String) it.next();
			// The key comparison ignores case, because header names may arrive in any case.
			if (! "set-cookie".equals(key.toLowerCase()))
				continue; // Kein Cookie-Eintrag, ignorieren
			for (Iterator valit = objThisData.valuesIterator(key); valit.hasNext();) {
				String value = (String) valit.next();
				objCookies.addResponseCookie(value, objRequestURL);
			}
		}
	}

	/**
	 * Versucht die Kopfdaten aus dem uebergebenen Buffer zu parsen.
	 * Fragt nicht, ob das ueberhaupt Header-Kopfdaten sind ... man sollte
	 * wissen, was man hier tut.<br>
	 * <br>
	 * Folgende Inhalte sind zulaessig:<br>
	 * - nur Headerdaten
	 * - Headerdaten, gefolgt von \r\n\r\n, gefolgt von Daten
	 */
	public static HttpHeaders parseResponse(String objHeaders) {
		if (objHeaders == null)
			throw new IllegalArgumentException("Null content!");
		// Zu viele Daten?
		int p = objHeaders.indexOf("\r\n\r\n");
		if (p >= 0) {
			objHeaders = objHeaders.substring(0, p);
		}
		String[] zeilen = HttpHelpers.split(objHeaders, "\r\n", -1, 1);
		HttpHeaders objResult = new HttpHeaders();
		// Starts at 1 because line 0 is the status line, for example "HTTP/1.1 200 OK", which has
		// no name: value form.
		for (int i=1;i<zeilen.length;i++) {
			objResult.addLine(zeilen[i]);
		}
		return objResult;
	}
	
	public int size(boolean strings) {
		return objThisData.size(strings);
	}
	
	/** Als String in Form z.B.:
	 * <code>set-cookie: blabla<br>Content-type: text/html</code><br>
	 */
	public String getHeaders() {
		StringBuffer result = new StringBuffer();
		for (Iterator it = objThisData.keyIterator(); it.hasNext();) {
			String key = (String) it.next();
			// Repeated values are joined with commas on one line. For Set-Cookie this gives output
			// different from what was parsed in.
			result.append(key).append(": ");
			boolean first = true;
			for (Iterator valit = objThisData.valuesIterator(key); valit.hasNext();) {
				String value = (String) valit.next();
				if (first) {
					first = false;
				} else {
					result.append(",");
				}
				result.append(value);
			}
			result.append("\r\n");
		}
		return result.toString();
	}
	

}
