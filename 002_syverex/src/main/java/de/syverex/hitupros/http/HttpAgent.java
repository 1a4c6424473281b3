package de.syverex.hitupros.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p>Diese Klasse implementiert einen Client für HTTP-Requests, d.h. er ermöglicht das
 * Absenden von HTTP-Requests an Webserver oder über einen Proxy sowie das Lesen und Parsen der Response</p>
 *
 * <p>Funktionen:<br>
 *    - Requests über Sockets mit optionaler Anbindung an einen Proxy<br>
 *    - Abwicklung auch von Verbindungen mit mehreren Redirects<br>
 *    - Parsing der Response<br>
 *    - Sammeln der Cookies aus den Responses<br>
 *    - Unterstützung für HTTPS (SSL)<br>
 *    - Request over HTTPS (SSL) via Proxy</p>
 *
 **/
public class HttpAgent
{
	/**
	 * The cookie store lives for the whole agent; initRequest does not clear it.
	 */
	private HttpCookies objThisCookies = new HttpCookies();

	private HttpProxy objThisProxy = new HttpProxy();
	private HttpProxy objThisSslProxy = new HttpProxy();

	private HttpRequest objThisLastRequest;
	private HttpRequest objThisLastRedirRequest;
	/**
	 * Number of redirects followed for the latest call, 0 to MAX_REDIRECTS.
	 */
	private int intThisLastRedirCount;
	private HttpResponse objThisLastResponse;
	/**
	 * Stays -1 until a request has completed.
	 */
	private long longThisLastDuration;
	private SslCertificate objThisLastHttpsCert;
	private boolean boolThisVerifyHost;

	private static final int MAX_REDIRECTS = 20;

	/**
	 * Konstruktor
	 */
	public HttpAgent()
	{
		// Marks the second proxy object as the one used for HTTPS connections.
		this.objThisSslProxy.forHttps(true);
		// Host name verification is on by default.
		this.boolThisVerifyHost = true;

		initRequest();
	}

	/**
	 * Just an initialization for a new request (called before every new request).
	 */
	private void initRequest()
	{
		this.objThisLastRequest = null;
		this.objThisLastRedirRequest = null;
		this.intThisLastRedirCount = 0;
		this.objThisLastResponse = null;
		this.longThisLastDuration = -1;
		this.objThisLastHttpsCert = null;
	}

	/**
	 * setzt den Proxyhost für HTTP
	 *
	 * @param host		Proxyhost
	 * @param port		Proxyport
	 */
	public void setProxy(String host, int port)
	{
		this.setProxy(host, port, false);
	}

	/**
	 * setzt den Proxyhost für HTTP und optional auch für HTTPS
	 *
	 * @param host		Proxyhost
	 * @param port		Proxyport
	 * @param https		Kennzeichnung ob der Proxy auch für HTTPS gesetzt werden soll
	 */
	public void setProxy(String host, int port, boolean https)
	{
		// The HTTP proxy is always set; the HTTPS proxy only when the flag is true.
		this.setProxy(false, host, port);
		if (https) this.setProxy(true, host, port);
	}

	/**
	 * Setzt den Proxyhost for HTTPS
	 *
	 * @param host		Proxyhost
	 * @param port		Proxyport
	 */
	public void setHttpsProxy(String host, int port)
	{
		this.setProxy(true, host, port);
	}

	/**
	 * The boolean only selects which of the two proxy objects is changed; both are configured
	 * independently.
	 */
	protected void setProxy(boolean https, String host, int port)
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		proxy.setProxy(host, port);
	}

    /**
     * Hinzufügen von Ausnahmen für den Proxy für alle Pfade, die mit diesem String beginnen (für HTTP und optional HTTPS)
     *
     * @param strBeginningSubstrs	Pfade, bei denen der Proxy nicht zum Einsatz kommen soll
     * @param https					Kennzeichnung ob die Ausnahmen auch für HTTPS gelten sollen
     */
	public void addProxyExceptions(String[] strBeginningSubstrs, boolean https)
	{
		this.addProxyException(false, strBeginningSubstrs);
		if (https) this.addProxyException(true, strBeginningSubstrs);
	}

    /**
     * Hinzufügen von Ausnahmen für den Proxy für alle Pfade, die mit diesem String beginnen (für HTTPS)
     *
     * @param strBeginningString	Pfad, bei denen der Proxy nicht zum Einsatz kommen soll
     */
	public void addHttpsProxyException(String strBeginningString)
	{
		this.addProxyException(true, new String[] { strBeginningString });
	}

	protected void addProxyException(boolean https, String[] strBeginningSubstrs)
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		proxy.addExceptions(strBeginningSubstrs);
	}

    /**
     * Methode zum Ein-/Ausschalten des Proxies (für HTTP)
     *
     * @param boolActive			Proxy ein- oder ausgeschaltet?
     */
	public void enableProxy(boolean boolActive)
	{
		this.enableProxy(false, boolActive);
	}

    /**
     * Methode zum Ein-/Ausschalten des Proxies (für HTTPS)
     *
     * @param boolActive			Proxy ein- oder ausgeschaltet?
     */
	public void enableHttpsProxy(boolean boolActive)
	{
		this.enableProxy(true, boolActive);
	}

	protected void enableProxy(boolean https, boolean boolActive)
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		proxy.enableProxy(boolActive);
	}

	/**
	 * Ist für HTTP ein Proxy aktiv?
	 *
	 * @return true, wenn der Proxy aktiv ist
	 */
	public boolean isProxyActive() { return this.isProxyActive(false); }

	/**
	 * Ist für HTTPS ein Proxy aktiv?
	 *
	 * @return true, wenn der Proxy aktiv ist
	 */
	public boolean isHttpsProxyActive() { return this.isProxyActive(true); }

	/**
	 * Returns if a Proxy is activated
	 *
	 * @param https		Kennzeichnung für HTTPS-Proxy (true) bzw. für HTTP-Proxy (false)
	 * @return true, wenn der Proxy aktiv ist
	 */
	public boolean isProxyActive(boolean https)
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		return proxy.isProxyActive();
	}

	/**
	 * liefert die Adresse des Proxyservers (für HTTP)
	 *
	 * @return Adresse des Proxyservers
	 */
	public String getProxy() { return this.getProxy(false); }

	/**
	 * liefert die Adresse des Proxyservers (für HTTPS)
	 *
	 * @return Adresse des Proxyservers
	 */
	public String getHttpsProxy() { return this.getProxy(true); }

	/**
	 * liefert die Adresse des Proxyservers
	 *
	 * @param https		Kennzeichnung für HTTPS-Proxy (true) bzw. für HTTP-Proxy (false)
	 * @return Adresse des Proxyservers
	 */
	public String getProxy(boolean https)
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		return proxy.getProxy();
	}

    /**
     * Converts a regular URL to a connect URL which is compatible with a defined proxy for this HttpAgent.
     *
     * @param url					URL that should be converted into an url for the connect command.
     * @return 						URL
     * @throws MalformedURLException
     */
	public URL getConnectURL(URL url) throws MalformedURLException
	{
		// The scheme is compared case-insensitively; any scheme other than https uses the HTTP
		// proxy.
		return this.getConnectURL("https".equals(url.getProtocol().toLowerCase()), url);
	}

	public URL getConnectURL(boolean https, URL url) throws MalformedURLException
	{
		HttpProxy proxy = (https) ? this.objThisSslProxy : this.objThisProxy;
		return proxy.getConnectURL(url);
	}

	/**
	 * Enables/Disabled the hostname verification
	 *
	 * @param boolVerify	enable hostname verification
	 */
	public void enableSslVerifyHostname(boolean boolVerify)
	{
		this.boolThisVerifyHost = boolVerify;
	}

	/**
	 * Führt einen Request durch und gibt das Response zurück.
	 *
	 * @param request				Request the should be sent.
	 * @return 						Response
	 * @throws IOException			Fehler bei der Verbindung, etc.
	 *
	 * @see HttpRequest
	 * @see HttpResponse
	 **/
	public HttpResponse request(HttpRequest request) throws IOException
	{
		// Resets all last-call state so the getters describe only this call; if the call throws,
		// the response stays null and the duration stays -1.
		this.initRequest();
		this.objThisLastRequest = request;

		long startTime = System.currentTimeMillis();

		this.objThisLastResponse = this.redirectableRequest(request);

		// The duration covers all hops, including connecting and TLS handshakes.
		this.longThisLastDuration = System.currentTimeMillis() - startTime;

		return this.objThisLastResponse;
	}

	/**
	 * Processes a request including possible redirects. Via recursion several request will be sent to the server.
	 *
	 * @param request						to be made request.
	 * @return								go for the response.
	 * @throws IOException					on error.
	 *
	 * @see HttpRequest
	 * @see HttpResponse
	 */
	private HttpResponse redirectableRequest(HttpRequest request) throws IOException
	{
		Socket socket = this.openSocketConnection(request);
		HttpResponse response = this.doSingleRequest(socket, request);
		// The response is read completely before this close, so each hop gets its own connection;
		// a redirect may switch between HTTP and HTTPS and so between the two proxies.
		socket.close();

		Socket soRedir = null;
		if (response.mustRedirect())
		{
			// The check runs before the increment, so with MAX_REDIRECTS = 20 up to 20 redirects
			// are followed (21 requests), and a 21st redirect response throws.
			if (this.intThisLastRedirCount >= MAX_REDIRECTS)
				throw new IOException("Too many redirects: " + this.intThisLastRedirCount);

			// The follow-up request is built from the Location URL and keeps the method of the
			// request that was redirected.
			this.objThisLastRedirRequest = new HttpRequest(response.getLocationURL(), request.getRequestMethod(), null);
			this.intThisLastRedirCount++;

			// The recursion depth is bounded by the same limit; the returned response is that of
			// the final hop.
			response = this.redirectableRequest(this.objThisLastRedirRequest);
		}
		return response;
	}

	/**
	 * Performt single Request and create the response-object (regardless of possible redirects).
	 *
	 * @param socket						to be used socket.
	 * @param request						to be made request.
	 * @return								go for the response.
	 * @throws IOException					on error.
	 */
	private HttpResponse doSingleRequest(Socket socket, HttpRequest request) throws IOException
	{
		HttpResponseReader hrr = new HttpResponseReader(socket.getInputStream());

		PrintWriter pwr = new PrintWriter(socket.getOutputStream());
		pwr.print(request.getRequest(this));
		pwr.flush();

		HttpResponse response = hrr.read(request);

		// get Cookies from this Response into this HttpAgent-CookieStore
		response.fillCookiesInto(this.objThisCookies);

		return response;
	}

	/**
	 * Returns the URL for the last call.
	 *
	 * @return URL of last request (if there was a redirect this will be the redirectURL of the last request).
	 */
	public URL getLastURL()
	{
		// Must only be called after request(); before that, objThisLastRequest is null.
		return (this.objThisLastRedirRequest == null) ? this.objThisLastRequest.getURL() : this.objThisLastRedirRequest.getURL();
	}

	/**
	 * Liefert die URL für das Request.
	 *
	 * @return URL für das Request
	 */
	public URL getRequestURL() { return this.objThisLastRequest.getURL(); }

	/**
	 * Anzahl der Redirects für die letzte Anfrage.
	 *
	 * @return Anzahl der Redirects der letzten Anfrage
	 */
	public int getRedirCount() { return this.intThisLastRedirCount; }

	/**
	 * Liefert das Redirect für die letzte Abfrage.
	 *
	 * @return Redirect-URL bzw. null, wenn kein Redirect stattgefunden hat
	 */
	public URL getLastRedirURL()
	{
		// Decided by the counter, which initRequest resets to 0 for every call.
		if (this.intThisLastRedirCount == 0)
			return null;

		return this.objThisLastRedirRequest.getURL();
	}

	/**
	 * liefert das komplette letzte Anfrage-Objekt.
	 *
	 * @return letzte Anfrage
	 */
	public HttpRequest getLastRequest() { return this.objThisLastRequest; }

	/**
	 * liefert das komplette letzte Redirect-Anfrage-Objekt
	 *
	 * @return letzte Redirect-Anfrage
	 */
	public HttpRequest getLastRedirRequest() { return this.objThisLastRedirRequest; }

	/**
	 * Liefert das Response der letzten URL.
	 *
	 * @return Response der letzten Anfrage
	 */
	public HttpResponse getLastResponse() { return this.objThisLastResponse; }

	/**
	 * Liefert die Dauer der letzten Anfrage in ms.
	 *
	 * @return Dauer der letzten Anfrage in ms
	 */
	public long getLastDuration() { return this.longThisLastDuration; }

	/**
	 * liefert das SSL-Zertifikat der kompletten letzten Anfrage (nur bei HTTPS möglich).
	 *
	 * @return Textausgabe des Zertifikats der letzten Anfrage
	 */
	public String getLastSslCertificate() { return this.getLastSslCertificate(true); }

	/**
	 * liefert das SSL-Zertifikat der kompletten letzten Anfrage (nur bei HTTPS möglich).
	 *
	 * @param boolVerbose	ausführliche Ausgabe?
	 * @return				Textausgabe des Zertifikats der letzten Anfrage
	 */
	public String getLastSslCertificate(boolean boolVerbose)
	{
		// Without an HTTPS connection in the last call, a fixed placeholder text is returned
		// instead of null.
		return (this.objThisLastHttpsCert == null) ? "<kein Zertifikat>" : this.objThisLastHttpsCert.toString(boolVerbose);
	}

	/**
	 * Creates and connect the socket connection to the HTTP/HTTPS-Server.
	 *
	 * @param request										to be sent request.
	 * @return Socket										socket connection.
	 * @throws IOException									on error.
	 */
	private Socket openSocketConnection(HttpRequest request) throws IOException
	{
		Socket socket = null;
		// The proxy is chosen per hop from the scheme of this request, not of the original one.
		HttpProxy proxy = request.isHTTPS() ? this.objThisSslProxy : this.objThisProxy;

		HttpConnection connect = request.getConnectDestination(proxy);
		if (connect == null)
		{
			throw new IOException("Connect host is null (either host in URL or proxy (if defined) is invalid).");
		}

		if (request.isHTTPS())
		{
			// Trust decisions come from the JVM's default SSL socket factory.
			SSLSocketFactory factory = (SSLSocketFactory) (SSLSocketFactory.getDefault());

			if (connect.isViaProxy())
			{
				// Connect to Proxy first
				socket = proxy.doConnect(this, true, connect.getRemoteHost(), connect.getRemotePort());

				// Start SSL connection to the remote HTTPS-Server
				if (socket != null)
					socket = factory.createSocket(socket, connect.getRemoteHost(), connect.getRemotePort(), true);
			}
			else
			{
				socket = factory.createSocket(connect.getConnectHost(), connect.getConnectPort());
			}

			SSLSocket sslSocket = (SSLSocket) socket;

			try
			{
				// The explicit handshake makes TLS failures surface here and makes the session
				// available for the certificate below.
				if (sslSocket != null) sslSocket.startHandshake();
			}
			catch (SSLHandshakeException e)
			{
				// Callers see a plain SSLException carrying only the message; the original
				// handshake exception is not attached as cause.
				throw new SSLException("SSL Exception: " + e.getMessage());
			}

			// The certificate is stored before host verification, so getLastSslCertificate still
			// shows it if verifyHost throws.
			if (sslSocket != null) this.objThisLastHttpsCert = new SslCertificate(sslSocket.getSession());
			if (this.boolThisVerifyHost) this.objThisLastHttpsCert.verifyHost();
		}
		else
		{
			socket = new Socket(connect.getConnectHost(), connect.getConnectPort());
		}
		return socket;
	}

	/**
	 * Liefert den CookieStore aller Cookies, den der HttpAgent während den Requests gesammelt hat.
	 *
	 * @return CookieStore
	 */
	public HttpCookies getCookieStore()
	{
		return this.objThisCookies;
	}
}
