package de.syverex.hitupros.http;

import de.syverex.hitupros.HitHelpers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Represents an HTTP request. Supports GET/HEAD, url-encoded and multipart
 * POSTs and PUTs, and CONNECT.
 *
 * @see HttpAgent
 * @see HttpResponse
 */
public class HttpRequest {

	/** The default user agent. */
	private static final String HTTP_USER_AGENT = "%CLIENT% "
			+ "(Java/%JAVAVER%; +http://www.upros-client.example/) HttpAgent/2.1";

	// Instanzvariablen
	private URL objThisURL;

	private int intThisRequestMethod;

	private boolean boolThisHTTPS;

	private HttpHeaders objThisHeaders;

	private String strThisUserAgent = null;

	private HttpFormData objThisFormData;

	// Tatsächlich verwendete Verfahren (siehe getRealRequestMethod)
	private static final int NO_REQUEST = 0;

	private static final int GET_HEAD = 1;

	private static final int POST_URLENC = 2;

	private static final int POST_MULTIPART = 3;

	private static final int CONNECT_TUNNEL = 4;

	/**
	 * Konstruktor.
	 *
	 * @param url
	 *          URL der angeforderten Ressource
	 * @param method
	 *          Anforderungsverfahren (0 GET, 1 POST, 2 PUT, 3 HEAD, 10 CONNECT)
	 * @param formData
	 *          Zusätzliche Daten für Formulare oder Query; <b>null</b> ergibt
	 *          leere Formulardaten.
	 */
	public HttpRequest(final URL url, final int method, final HttpFormData formData) throws MalformedURLException {
		// Called only for its side effect of rejecting unknown method codes before anything is
		// stored.
		RequestMethod.toString(method);

		objThisURL = url;
		intThisRequestMethod = method;
		objThisHeaders = new HttpHeaders();
		objThisFormData = formData;
		// Protokoll prüfen
		final String protokoll = objThisURL.getProtocol().toLowerCase();
		if (protokoll.equals("http")) {
			boolThisHTTPS = false;
		} else if (protokoll.equals("https")) {
			boolThisHTTPS = true;
		} else {
			throw new MalformedURLException("Only http[s]:// is supported here.");
		}
		// A query in the URL is moved into the form data and stripped from the URL, so parameters
		// live in one place. Giving both is refused.
		if (objThisURL.getFile().indexOf("?") >= 0) {
			if (formData != null)
				throw new MalformedURLException(
						"Form data is provided in URL _and_ parameter container - only use one of them!");
			objThisFormData = new HttpFormData().addQueryString(objThisURL);
			objThisURL = HttpHelpers.getUrlWithoutQuery(objThisURL);
		}
		// Afterwards form data is never null, so later code can use it without checks.
		if (objThisFormData == null)
			objThisFormData = new HttpFormData();
	}

	/**
	 * Returns a GET HTTP Request.
	 */
	public static HttpRequest GET(final URL url, final HttpFormData data) throws MalformedURLException {
		return new HttpRequest(url, 0, data);
	}

	/**
	 * Returns a POST HTTP Request.
	 */
	public static HttpRequest POST(final URL url, final HttpFormData data) throws MalformedURLException {
		return new HttpRequest(url, 1, data);
	}

	/**
	 * Returns a PUT HTTP Request.
	 */
	public static HttpRequest PUT(final URL url, final HttpFormData data) throws MalformedURLException {
		return new HttpRequest(url, 2, data);
	}

	/**
	 * Returns a HEAD HTTP Request.
	 */
	public static HttpRequest HEAD(final URL url, final HttpFormData data) throws MalformedURLException {
		return new HttpRequest(url, 3, data);
	}

	/**
	 * Returns a CONNECT HTTP Request.
	 */
	public static HttpRequest CONNECT(final URL url) throws MalformedURLException {
		return new HttpRequest(url, 10, null);
	}

	/**
	 * Liefert eine generische Stringdarstellung dieses Objekts.
	 */
	@Override
	@Deprecated
	public String toString() {
		return super.toString();
	}

	/**
	 * Liefert eine Stringdarstellung dieser Verbindung.
	 *
	 * @return der Request als String
	 */
	public String toString(final HttpAgent agent) {
		return getRequest(agent);
	}

	/**
	 * Setzt Authentifizierungsdaten gegenüber dem Server.
	 *
	 * @param username
	 * @param password
	 */
	public void setBasicAuth(final String username, final String password) {
		setBasicAuth(username, password, false);
	}

	/**
	 * Setzt Authentifizierungsdaten gegenüber dem Server oder einem in die Verbindung geschalteten Proxy.
	 *
	 * @param username
	 * @param password
	 * @param isProxyAuth
	 */
	public void setBasicAuth(final String username, final String password, final boolean isProxyAuth) {

		// An empty user or password counts as missing and removes the header rather than sending
		// half credentials.
		final boolean boolUserExists = (username != null && username.length() > 0);
		final boolean boolPassExists = (password != null && password.length() > 0);

		final String strAuthHeader = (isProxyAuth ? "Proxy-Authorization" : "Authorization");

		if (!boolUserExists || !boolPassExists)
			// Kein User und Pass angegeben / nicht ausreichend gefüllt:
			// Authorization/Proxy-Authorization löschen!
			objThisHeaders.remove(strAuthHeader);
		else { // Autorisierungsdaten angegeben, Wert generieren
			// Basic auth joins user and password with ':', so a colon in the user would shift the
			// split on the receiving side.
			if (username != null && username.indexOf(':') >= 0)
				throw new IllegalArgumentException("The character \":\" may not occur in the username!");
			final String strAutorisierung = username + ":" + password;
			// Base64 with line length 0 keeps the value on one header line; a wrapped value would
			// break the header.
			objThisHeaders.set(strAuthHeader, "Basic " + HttpHelpers.encodeBase64(strAutorisierung, 0)); // keine
																																																	// Zeilenumbrüche
																																																	// einbauen!
		}
	}

	/**
	 * Setzt den User-Agent dieser Verbindung.
	 *
	 * @param strUserAgent
	 *          Erscheint im HTTP-Header "User-Agent". Format:
	 *          <i>eigene Bezeichnung</i>"/"<i>Programmversion</i>, z.B.
	 *          "<code>HighFive/1.2.42.6242</code>"; genau ein "/", nicht am
	 *          Anfang. <b>null</b> setzt die Standardbezeichnung.
	 */
	public void setUserAgent(final String strUserAgent) {
		// "Name/Version" with exactly one slash that is not first: "Tool/1.0" is accepted, "/1.0"
		// and "a/b/c" are not.
		if (strUserAgent != null) {
			final int iSlash = strUserAgent.indexOf("/");
			if (iSlash < 0)
				throw new IllegalArgumentException("Der UserAgent hat das Format \"Name/Version\"!");
			if (iSlash != strUserAgent.lastIndexOf("/"))
				throw new IllegalArgumentException("In einem UserAgent ist nur ein \"/\" zul\u00e4ssig!");
			if (iSlash == 0)
				throw new IllegalArgumentException("Der Name des UserAgent sollte mehrere Zeichen umfassen!");
		}
		strThisUserAgent = strUserAgent;
	}

	/**
	 * Aktiviert oder deaktiviert "Keep-Alive" für Server und Proxy.
	 *
	 * @param boolEnable
	 */
	public void enableKeepAlive(final boolean boolEnable) {
		objThisHeaders.set("Connection", boolEnable ? "Keep-Alive" : "close");
		objThisHeaders.set("Proxy-Connection", boolEnable ? "Keep-Alive" : "close");
	}

	/**
	 * Erfragt die Zieladresse des HTTP-Requests.
	 *
	 * @return URL
	 */
	public URL getURL() {
		return getURL(false);
	}

	/**
	 * Liefert die Verbindung zum Ziel dieses Requests, ggf. über den Proxy.
	 *
	 * @param proxy
	 *          Proxy oder <b>null</b> für keinen
	 * @return die Verbindung
	 */
	public HttpConnection getConnectDestination(HttpProxy proxy) throws IOException {
		if (proxy == null)
			proxy = new HttpProxy();
		URL url = getURL();
		return new HttpConnection(url, proxy);
	}

	/**
	 * Erfragt die Zieladresse des HTTP-Requests. Ist die Anfrage ein HEAD oder
	 * GET, darf diese mit Parametern in der URL erfolgen und die URL wird daher
	 * ggf. modifiziert; das wird mit dem Parameter gesteuert; der Wert "false"
	 * ist analog zu {@link HttpRequest#getURL}.
	 *
	 * @param boolWithFormData
	 *          URL muss ggf. angepasst werden?
	 * @return URL
	 */
	public URL getURL(final boolean boolWithFormData) {
		URL url = objThisURL;

		// Only GET/HEAD without files carry form data in the URL; a fragment is re-appended after
		// the query, e.g. "/p?x=1#top".
		if (getRealRequestMethod() == GET_HEAD && boolWithFormData)
			try {
				final String hashsign = objThisURL.getRef();
				String uStr = new URL(objThisURL.getProtocol(), objThisURL.getHost(), objThisURL.getPort(), objThisURL
						.getFile()).toString();
				if (objThisFormData.size(true) > 0)
					uStr += objThisFormData.toQueryString(true);
				if (hashsign != null)
					uStr += "#" + hashsign;
				url = new URL(uStr);
			} catch (final MalformedURLException e) {
				// A URL that cannot be rebuilt yields null, not an exception.
				url = null;
			}
		return url;
	}

	/**
	 * Ist der Request mit SSL-Verschlüsselung (https) verbunden?
	 *
	 * @return ein boolscher Wert
	 */
	public boolean isHTTPS() {
		return boolThisHTTPS;
	}

	/**
	 * Returns the headers of the connection. You can set and get them using
	 * HttpHeaders methods.
	 */
	public HttpHeaders headers() {
		return objThisHeaders;
	}

	/**
	 * Erfragt, welche Methode verwendet wird.
	 *
	 * @return ein int
	 */
	public int getRequestMethod() {
		return intThisRequestMethod;
	}

	/**
	 * Erfragt, ob dies ein HTTP-"CONNECT"-Request ist, also der Aufbau eines
	 * "end-to-end-Tunnels" über einen Proxy.
	 *
	 * @return ein boolscher Wert
	 */
	public boolean isConnectRequest() {
		return (intThisRequestMethod == 10);
	}

	/**
	 * Gibt die String-Repräsentation des Requests zurück, also das,
	 * was zum Server gesendet wird.
	 *
	 * @return ein String mit dem Request
	 */
	public String getRequest(final HttpAgent con) {

		String target, body;
		boolean okToGetFormData;

		okToGetFormData = (objThisFormData != null);

		final int realRequest = getRealRequestMethod();

		// CONNECT skips the agent, headers and cookies entirely.
		if (realRequest == CONNECT_TUNNEL)
			return getConnectRequest();

		if (con == null)
			throw new IllegalArgumentException("Null agent!");

		// über Proxy: absolute URL, sonst nur Pfad (Anker wird nicht gesendet)
		target = (con.isProxyActive(boolThisHTTPS)) ? objThisURL.toExternalForm().replaceFirst("#.*$", "")
				: objThisURL.getFile();
		if (target.length() == 0)
			target = "/";

		// "Benutzer-Tag" für ISP- und Seitenstatistik
		String userAgent = HitHelpers.sstrTranslate(HttpRequest.HTTP_USER_AGENT, "%CLIENT%",
				(strThisUserAgent == null ? "HitUpros/2.0" : strThisUserAgent));
		userAgent = HitHelpers.sstrTranslate(userAgent, "%JAVAVER%",
				System.getProperty("java.version"));
		objThisHeaders.set("User-Agent", userAgent);

		// Host nicht vergessen!
		objThisHeaders.set("Host", objThisURL.getHost());

		// Keep-Alive aktivieren
		enableKeepAlive(true);

		// ggf. Formulardaten in die URL kopieren? Abhängig von der Methode!
		if (okToGetFormData && realRequest == GET_HEAD)
			target += objThisFormData.toQueryString(true);

		// Body je nach Verfahren erzeugen und ggf. Content-Type setzen
		body = null;
		if (okToGetFormData)
			switch (realRequest) {
			case POST_URLENC:
				objThisHeaders.set("Content-Type", "application/x-www-form-urlencoded");
				body = objThisFormData.toQueryString(false);
				break;
			case POST_MULTIPART:
				MimeMessage myHeaders = objThisFormData.toMimeMessage();
				myHeaders.fillHeadersInto(objThisHeaders);
				body = myHeaders.getMessage();
				break;
			default:
				break;
			}
		if (body != null)
			objThisHeaders.set("Content-Length", body.length() + "");

		StringBuffer buf = new StringBuffer();

		buf.append(RequestMethod.toString(intThisRequestMethod)).append(" ").append(target)
				.append(" ").append("HTTP/1.1").append("\r\n");
		// Cookies are added to the header set before it is serialized, so they must be filled in
		// before getHeaders.
		con.getCookieStore().fillCookiesInRequest(this);
		buf.append(objThisHeaders.getHeaders()).append("\r\n");

		if (body != null)
			buf.append(body);

		return buf.toString();
	}

	private String getConnectRequest() {
		StringBuffer sb = new StringBuffer();

		String strHost = objThisURL.getHost();
		int iPort = objThisURL.getPort();
		// A CONNECT target without an explicit port defaults to 443, regardless of protocol.
		if (iPort < 0)
			iPort = 443;

		sb.append(RequestMethod.toString(10)).append(" ");
		sb.append(strHost).append(":").append(iPort).append(" ");
		sb.append("HTTP/1.1").append("\r\n");
		sb.append("Host: ").append(strHost).append(":").append(iPort).append("\r\n");
		sb.append("\r\n");

		return sb.toString();
	}

	private int getRealRequestMethod() {
		// Attached files force multipart; GET, HEAD, POST and PUT become POST_MULTIPART while the
		// request line keeps the original method name.
		boolean boolFilesExist = ((objThisFormData != null) ? objThisFormData.containsFile() : false);
		int realMethod = NO_REQUEST;
		switch (intThisRequestMethod) {
		case 0: // GET
		case 3: // HEAD
			realMethod = GET_HEAD;
			if (boolFilesExist)
				realMethod = POST_MULTIPART;
			break;
		case 1: // POST
		case 2: // PUT
			if (boolFilesExist)
				realMethod = POST_MULTIPART;
			else
				realMethod = POST_URLENC;
			break;
		case 10: // CONNECT
			realMethod = CONNECT_TUNNEL;
			break;
		default:
			throw new RuntimeException("Invalid or unsupported RequestMethod #" + intThisRequestMethod + "!?");
		}
		return realMethod;
	}
}
