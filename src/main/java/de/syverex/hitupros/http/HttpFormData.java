/*
 * Holds form fields in an HttpKeyValue store and turns them into a URL query string or a
 * MimeMessage for multipart bodies. The store can also be filled by parsing a query string. The
 * boolThisEncodeUTF8 flag drives both URL decoding in addQueryString and URL encoding in
 * toQueryString. Calling enableUtf8 therefore only affects parsing and serializing done after that
 * call.
 */
package de.syverex.hitupros.http;

import java.net.URL;
import java.util.Iterator;

public class HttpFormData {

	private HttpKeyValue objThisData;
	private boolean boolThisEncodeUTF8 = true;

	public HttpFormData() {
		objThisData = new HttpKeyValue();
	}

	public boolean containsFile() {
		return objThisData.containsFile();
	}

	public HttpFormData addString(String keyname, String value) {
		objThisData.addString(keyname, value);
		return this;
	}

	public HttpFormData setString(String keyname, String value) {
		objThisData.setString(keyname, value);
		return this;
	}

	/**
	 * In value steht der Dateiname
	 */
	public HttpFormData setFile(String keyname, String value) {
		objThisData.setFile(keyname, value);
		return this;
	}

	public HttpFormData remove(String keyname) {
		objThisData.remove(keyname);
		return this;
	}

	public String get(String keyname, int idx) {
		return objThisData.get(keyname, idx);
	}

	public String get(String keyname) {
		return objThisData.get(keyname);
	}

	public void enableUtf8(boolean on) {
		boolThisEncodeUTF8 = on;
	}

	public HttpFormData addQueryString(URL url) {
		return addQueryString(url.getFile());
	}

	public HttpFormData addQueryString(String url) {
		// A null input returns null rather than this.
		if (url == null) return null;
		// Teil vor dem ? wegschneiden:
		int p = url.indexOf("?");
		// Without a "?", the whole string is parsed as parameters, and a "#" is only cut off after
		// a "?". For example, "/a?x=1#top" is reduced to "x=1".
		if (p >= 0) {
			url = url.substring(p + 1);
			// # wegschneiden
			p = url.indexOf("#");
			if (p >= 0) {
				url = url.substring(0, p);
			}
		}
		String[] keyvals = HttpHelpers.split(url, "&", -1, 1);
		for (int i = 0; i < keyvals.length; i++) {
			String[] kv = HttpHelpers.split(keyvals[i], "=", 2, 0);
			// Pieces that do not split into a key and a value are skipped silently.
			if (kv.length == 2) {
				this.addString(
						HttpHelpers.urldecode(kv[0], this.boolThisEncodeUTF8),
						HttpHelpers.urldecode(kv[1], this.boolThisEncodeUTF8));
			}
		}
		return this;
	}

	public int size(boolean strings) {
		return objThisData.size(strings);
	}

	public String toQueryString(boolean add_questionmark) {
		// Fields marked as files cannot be written as query text, so this throws instead of
		// silently dropping them.
		if (objThisData.containsFile()) {
			throw new RuntimeException(
					"Formulardaten mit Dateiuploads k\u00f6nnen nicht als Query-Strings abgebildet werden.");
		}
		StringBuffer result = new StringBuffer();
		for (Iterator it = objThisData.keyIterator(); it.hasNext();) {
			String keyname = (String) it.next();
			
			for (Iterator valit = objThisData.valuesIterator(keyname); valit.hasNext();) {
				String value = (String) valit.next();
				
				// Each value of a multi-valued key becomes its own key=value pair, and "&" is
				// written only between pairs.
				if (result.length() > 0) result.append("&");
				result
					.append(HttpHelpers.urlencode(keyname, boolThisEncodeUTF8))
					.append("=")
					.append(HttpHelpers.urlencode(value, boolThisEncodeUTF8));
			}
		}
		// An empty form yields "" even when a question mark was requested.
		if (add_questionmark && (result.length() > 0)) {
			result.insert(0, "?");
		}
		return result.toString();
	}

	public MimeMessage toMimeMessage() {
		MimeMessage mmsg = new MimeMessage();
		for (Iterator it = objThisData.keyIterator(); it.hasNext();) {
			String keyname = (String) it.next();
			for (Iterator valit = objThisData.valuesIterator(keyname); valit.hasNext();) {
				String value = (String) valit.next();
				// 1 = String-Inhalt, 2 = Datei-Inhalt
				int contenttype = 1;
				// The file flag is per key, so every value under a file key is sent as content
				// type 2.
				if (objThisData.isFile(keyname)) {
					contenttype = 2;
				}
				MimeContent mc = new MimeContent(contenttype, keyname, value);
				mmsg.add(mc);
			}
		}
		return mmsg;
	}

	public String toString() {
		return objThisData.toString();
	}

}
