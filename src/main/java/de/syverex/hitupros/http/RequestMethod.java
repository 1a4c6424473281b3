package de.syverex.hitupros.http;

/**
 * Die Anforderungsverfahren eines {@link HttpRequest} (0 GET, 1 POST, 2 PUT, 3 HEAD, 10 CONNECT).
 */
public final class RequestMethod {

	private RequestMethod() {
	}

	/**
	 * Liefert den Namen des Verfahrens für die Anfragezeile.
	 * @throws IllegalArgumentException bei einem unbekannten Verfahren
	 */
	public static String toString(int intMethod) {
		// The codes leave gaps, so 4 to 9 are rejected. HttpResponseReader tests for 3 as HEAD, so
		// the numbers must stay as they are.
		switch (intMethod) {
		case 0:		return "GET";
		case 1:		return "POST";
		case 2:		return "PUT";
		case 3:		return "HEAD";
		case 10:	return "CONNECT";
		default:
			throw new IllegalArgumentException("Unbekannte RequestMethod #" + intMethod + "!");
		}
	}
}
