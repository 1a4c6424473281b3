package de.syverex.hitupros.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p>
 * This agent performs a HTTP request on a remote server.
 * </p>
 * <p>
 * In case of an additional proxy server a CONNECT request is sent to
 * the proxy and a connection is opened to the proxy server
 * </p>
 */
public class HttpAgent {
	/** The "Cookie" store */
	private HttpCookies objThisCookies = new HttpCookies();
	/** The proxy settings for HTTP requests */
	private HttpProxy     objThisProxy     = new HttpProxy();
	/** The proxy settings for HTTPS requests */
	private HttpProxy     objThisSslProxy  = new HttpProxy();
	/** The request-object used for the last request (if any) */
	private HttpRequest   objThisLastRequest;
	/** The request-object used for the *last* (= last) redirect request (if any) */
	private HttpRequest   objThisLastRedirRequest;
	/** The number of required redirections (HTTP 3xx status codes) to get to the end */
	private int           intThisLastRedirCount;
	/** The maximum number of redirections followed per request (same as the JDK's http.maxRedirects default) */
	private static final int MAX_REDIRECTS = 20;
	/** The response-data of the *last* (= last) request performed */
	private HttpResponse  objThisLastResponse;
	/** The time the last request took */
	private long          longThisLastDuration;
	/** The server certificate of the last HTTPS request (if any) */
	private SslCertificate objThisLastHttpsCert;
	/** Shall the SSL hostname (= compare HTTP URL) be verified */
	private boolean       boolThisVerifyHost;
	/**
	 * <p>
	 * Creates a new <code>HttpAgent</code> object.
	 * </p>
	 */
	public HttpAgent() {
		// Only the HTTPS proxy settings are marked for HTTPS; objThisProxy keeps its defaults for
		// plain HTTP.
		objThisSslProxy.forHttps(true);
		// Host name verification is on by default and is turned off only through
		// enableSslVerifyHostname(false).
		boolThisVerifyHost = true;
		// Until the first request() the last-request fields stay empty. getLastURL and
		// getRequestURL expect a request to have run.
		initRequest();
	}
	/**
	 * <p>
	 * Initializes the localy stored values regarding
	 * the last request (if any).
	 * </p>
	 */
	private void initRequest() {
		objThisLastRequest         = null;
		objThisLastRedirRequest    = null;
		intThisLastRedirCount      = 0;
		objThisLastResponse        = null;
		// -1 means no duration was measured; the value also stays -1 when request2 throws.
		longThisLastDuration       = -1;
		// Reset on every request, so a plain HTTP request reports no certificate.
		objThisLastHttpsCert       = null;
	}
	/**
	 * <p>
	 * Sets the host and port of the proxy server.
	 * </p>
	 * 
	 * @param strHost name or IP of the proxy host
	 * 
	 * @param intPort <tt>TCP/IP</tt> port of the proxy server
	 */
	public void setProxy(String strHost, int intPort) {
		setProxy(strHost, intPort, false);
	}
	/**
	 * <p>
	 * Sets the host and port of the proxy server.
	 * </p>
	 * 
	 * @param strHost name or IP of the proxy host
	 * 
	 * @param intPort <tt>TCP/IP</tt> port of the proxy server
	 * 
	 * @param boolHttpsToo shall this setting also used for HTTP/SSL requests
	 */
	public void setProxy(String strHost, int intPort, boolean boolHttpsToo) {
		// The plain HTTP proxy is always set; the HTTPS one only when boolHttpsToo is true.
		setProxy(false, strHost, intPort);
		if (boolHttpsToo) setProxy(true, strHost, intPort);
	}
	/**
	 * <p>
	 * Sets the host and port of the proxy server <em>for HTTPS requests</em>.
	 * </p>
	 *
	 * @param strHost name or IP of the proxy host
	 *
	 * @param intPort <tt>TCP/IP</tt> port of the proxy server
	 */
	public void setHttpsProxy(String strHost, int intPort) {
		setProxy(true, strHost, intPort);
	}
	/**
	 * <p>
	 * Sets the host and port of the proxy server.
	 * </p>
	 * 
	 * @param boolForHttps does this settings apply to HTTPS connections?
	 * 
	 * @param strHost name or IP of the proxy host
	 * 
	 * @param intPort <tt>TCP/IP</tt> port of the proxy server
	 */
	protected void setProxy(boolean boolForHttps, String strHost, int intPort) {
		(boolForHttps ? objThisSslProxy : objThisProxy).setProxy(strHost, intPort);
	}
	/**
	 * <p>
	 * Adds the given <code>arrExceptions</code> to the list of
	 * proxy exceptions.
	 * </p>
	 * 
	 * @param arrExceptions the strings to add
	 * 
	 * @param boolHttpsToo shall this setting also used for HTTP/SSL requests
	 */
	public void addProxyExceptions(String[] arrExceptions, boolean boolHttpsToo) {
		// Exceptions always go to the plain HTTP proxy, and to the HTTPS proxy only when
		// boolHttpsToo is true.
		addProxyException(false, arrExceptions);
		if (boolHttpsToo) addProxyException(true, arrExceptions);
	}
	/**
	 * <p>
	 * Adds the given <code>strAddPxEx</code> to the list of
	 * proxy exceptions <em>for HTTPS requests</em>.
	 * </p>
	 * 
	 * @param strAddPxEx the additional string to add
	 */
	public void addHttpsProxyException(String strAddPxEx) {
		addProxyException(true, new String[] { strAddPxEx });
	}
	/**
	 * <p>
	 * Adds the given <code>arrExceptions</code> to the list of
	 * proxy exceptions.
	 * </p>
	 * 
	 * @param boolForHttps does this settings apply to HTTPS connections?
	 * 
	 * @param arrExceptions the strings to add
	 */
	protected void addProxyException(boolean boolForHttps, String[] arrExceptions) {
		(boolForHttps ? objThisSslProxy : objThisProxy).addExceptions(arrExceptions);
	}
	/**
	 * <p>
	 * Enables or disables using a proxy for this agent.
	 * </p>
	 * 
	 * @param boolEnable shall the proxy be used or not
	 *
	 * @see #isProxyActive
	 */
	public void enableProxy(boolean boolEnable) {
		enableProxy(false, boolEnable);
	}
	/**
	 * <p>
	 * Enables or disables using a proxy for HTTPS requests of this agent.
	 * </p>
	 *
	 * @param boolEnable shall the proxy be used or not
	 *
	 * @see #isProxyActive
	 */
	public void enableHttpsProxy(boolean boolEnable) {
		enableProxy(true, boolEnable);
	}
	/**
	 * <p>
	 * Enables or disables using a proxy for this agent.
	 * </p>
	 *
	 * @param boolForHttps does this settings apply to HTTPS connections?
	 *
	 * @param boolEnable shall the proxy be used or not
	 *
	 * @see #isProxyActive
	 */
	protected void enableProxy(boolean boolForHttps, boolean boolEnable) {
		(boolForHttps ? objThisSslProxy : objThisProxy).enableProxy(boolEnable);
	}
	/**
	 * <p>Is a proxy server for agent in use? </p>
	 * @return true if a proxy is in use
	 */
	public boolean isProxyActive() {
		return isProxyActive(false);
	}
	/**
	 * <p>Is a proxy server for HTTPS/SSL in use? </p>
	 *
	 * @return true if a proxy is in use
	 */
	public boolean isHttpsProxyActive() {
		return isProxyActive(true);
	}
	/**
	 * <p>Is a proxy server for agent in use? </p>
	 * @param boolForHttps does this settings apply to HTTPS connections?
	 * @return true if a proxy is in use
	 */
	public boolean isProxyActive(boolean boolForHttps) {
		return (boolForHttps ? objThisSslProxy : objThisProxy).isProxyActive();
	}
	/**
	 * <p>Returns the currently used proxy server. </p>
	 *
	 * @return the currently used proxy server
	 */
	public String getProxy() {
		return getProxy(false);
	}
	/**
	 * <p>Returns the currently used proxy server in use for HTTPS/SSL. </p>
	 *
	 * @return the currently used proxy server
	 */
	public String getHttpsProxy() {
		return getProxy(true);
	}
	/**
	 * <p>Returns the currently used proxy server. </p>
	 *
	 * @param boolForHttps does this settings apply to HTTPS connections?
	 * @return the currently used proxy server
	 */
	public String getProxy(boolean boolForHttps) {
		return (boolForHttps ? objThisSslProxy : objThisProxy).getProxy();
	}
	/** 
	 * @see HttpProxy#getConnectURL(URL) 
	 */
	public URL getConnectURL(URL objURL) throws MalformedURLException {
		// The scheme decides which proxy settings apply, and "HTTPS" in any letter case counts as
		// https.
		return getConnectURL("https".equals(objURL.getProtocol().toLowerCase()), objURL);
	}
	/** 
	 * @see HttpProxy#getConnectURL(URL) 
	 */
	public URL getConnectURL(boolean boolForHttps, URL objURL) throws MalformedURLException {
		return (boolForHttps ? objThisSslProxy : objThisProxy).getConnectURL(objURL);
	}
	/**
	 * <p>Should HTTPS certificates be verified against the requested domain?</p>
	 * @param boolVerify verify or not
	 */
	public void enableSslVerifyHostname(boolean boolVerify) {
		boolThisVerifyHost = boolVerify;
	}
	/**
	 * <p>
	 * Performs the given <code>objRequest</code> and follows
	 * redirects if the response requires it.
	 * </p>
	 * 
	 * @param objRequest the request
	 * 
	 * @return the response of the final destination
	 * 
	 * @throws IOException in case of protocol or communication Exception
	 */
	public HttpResponse request(HttpRequest objRequest) throws IOException {
		// Reset comes first, so after an exception the getters show this request with no response
		// and a duration of -1.
		initRequest();
		objThisLastRequest    = objRequest;
		// The measured time covers connecting, the TLS handshake and every redirect hop.
		long longBefore       = System.currentTimeMillis();
		objThisLastResponse   = request2(objRequest);
		longThisLastDuration  = System.currentTimeMillis() - longBefore;
		return objThisLastResponse;
	}
	/**
	 * <p>
	 * Performs the given <code>objRequest</code> and, if
	 * the response requires a redirect, recursively the redirect request.
	 * </p>
	 * 
	 * @param objRequest the request
	 * 
	 * @return the response of the final destination
	 * 
	 * @throws IOException in case of protocol or communication Exception
	 */
	private HttpResponse request2(HttpRequest objRequest) throws IOException {
		// Each hop opens its own connection, which is closed once the response has been read.
		Socket objSocket = openSocketConnection(objRequest);
		HttpResponse objResponse = doSingleRequest(objSocket, objRequest);
		objSocket.close();
		if (objResponse.mustRedirect()) {
			// The limit is checked before following. With MAX_REDIRECTS 20, twenty redirects are
			// followed and a twenty-first redirect response throws.
			if (intThisLastRedirCount >= MAX_REDIRECTS) {
				throw new IOException("Server redirected too many times (" + MAX_REDIRECTS + ")");
			}
			// Only the request method carries over; the new request is built from the Location URL
			// of the response.
			objThisLastRedirRequest = new HttpRequest(objResponse.getLocationURL(), objRequest.getRequestMethod(), null);
			++intThisLastRedirCount;
			// Recursion depth is bounded by MAX_REDIRECTS, and objThisLastRedirRequest ends up as
			// the request of the last hop.
			objResponse = request2(objThisLastRedirRequest);
		}
		return objResponse;
	}
	/**
	 * <p>
	 * Performs a single request on the given <code>objSocket</code>.
	 * </p>
	 * <p>
	 * This method does <em>not</em> (auto-)<em>re</em>direct!
	 * </p>
	 * 
	 * @param objSocket the connection to use
	 * 
	 * @param objRequest the request itself
	 * 
	 * @return the response generated
	 * 
	 * @throws IOException in case of protocol or communication Exception
	 */
	private HttpResponse doSingleRequest(Socket objSocket, HttpRequest objRequest) throws IOException {
		InputStream       objRawIn   = objSocket.getInputStream();
		HttpResponseReader objRespStr = new HttpResponseReader(objRawIn);
		// The request text holds one char per byte (see MimeMessage), so it is written as ISO-8859-1.
		PrintWriter       objRawOut  = new PrintWriter(new OutputStreamWriter(objSocket.getOutputStream(), StandardCharsets.ISO_8859_1));
		objRawOut.print(objRequest.getRequest(this));
		// Flush before reading; otherwise the request could still sit in the writer buffer while
		// the reader waits for a reply.
		objRawOut.flush();
		HttpResponse objResponse = createResponse(objRespStr.readRaw(false, objRequest), objRequest);
    // Cookies from every hop, redirects included, go into this agent's cookie store.
    objResponse.fillCookiesInto(objThisCookies);
		return objResponse;
	}
	/**
	 * <p>Creates the response object from the raw response data; subclasses may return their own.</p>
	 */
	protected HttpResponse createResponse(String strRaw, HttpRequest objRequest) {
		return new HttpResponse(strRaw, objRequest);
	}
	/**
	 * <p>Returns the very last URL which has been accessed</p>
	 *
	 * @return the last URL requested
	 */
	public URL getLastURL() {
		// After redirects this is the final hop's URL, otherwise the original one.
		return objThisLastRedirRequest == null ? objThisLastRequest.getURL() : objThisLastRedirRequest.getURL();
	}
	/**
	 * <p>Returns the URL of the original request (before any redirects). </p>
	 *
	 * @return the original URL requested
	 */
	public URL getRequestURL() {
		return objThisLastRequest.getURL();
	}
	/**
	 * <p>Returns the number of redirects being made to get to the final destination. </p>
	 *
	 * @return the number of required redirections
	 */
	public int getRedirCount() {
		return intThisLastRedirCount;
	}
	/**
	 * <p>Returns the URL, if any, used for redirection to the end / destination.</p>
	 *
	 * @return HttpURL reference to the last redirection.
	 */
	public URL getLastRedirURL() {
		// null when the last request was not redirected.
		return intThisLastRedirCount == 0 ? null : objThisLastRedirRequest.getURL();
	}
	/**
	 * <p>Returns the used request object.</p>
	 *
	 * @return HttpRequest reference to the request.
	 */
	public HttpRequest getLastRequest() {
		return objThisLastRequest;
	}
	/**
	 * <p>Returns the used redirect request object from a previous request().</p>
	 *
	 * @return HttpRequest reference to the redirect request.
	 */
	public HttpRequest getLastRedirRequest() {
		return objThisLastRedirRequest;
	}
	/**
	 * <p>Returns the response from the server from an earlier request().</p>
	 *
	 * @return HttpResponse object with information about the response
	 */
	public HttpResponse getLastResponse() {
		return objThisLastResponse;
	}
	/**
	 * <p>
	 * Returns the time for the last request inclusive possible redirects.
	 * </p>
	 * @return the duration of the "Serverantwortzeit" (= Reaktionszeit).
	 */
	public long getLastDuration() {
		return longThisLastDuration;
	}
	/**
	 * {@link #getLastSslCertificate(boolean) getLastSslCertificate(true) }
	 */
	public String getLastSslCertificate() {
		return getLastSslCertificate(true);
	}
  /**
   * <p>
   * Returns the server certificate of the last SSL/HTTPS request.
   * </p>
   * <p>If <code>boolVerbose</code> is <code>true</code> this returns a verbose description
   * of the certificate.</p>
   */
	public String getLastSslCertificate(boolean boolVerbose) {
		// Returns placeholder text when no HTTPS connection was made. After redirects, the
		// certificate is the one from the last HTTPS hop.
		return objThisLastHttpsCert == null ? "<kein Zertifikat>" : objThisLastHttpsCert.toString(boolVerbose);
	}
	/**
	 * <p>Opens a connection to the host:port of the given <code>objRequest</code>.</p>
	 *
	 * @param objRequest the for which the connection must be opened
	 */
	private Socket openSocketConnection(HttpRequest objRequest) throws IOException {
		Socket objTmp = null;
		// The proxy settings are chosen by the request's scheme.
		HttpProxy objProxy = objRequest.isHTTPS() ? objThisSslProxy : objThisProxy;
		HttpConnection objHostConn = objRequest.getConnectDestination(objProxy);
		// A null destination is reported as an IOException before any socket is opened.
		if (objHostConn == null) {
			throw new IOException("Connect host is null (either host in URL or proxy (if defined) is invalid).");
		}
		if (objRequest.isHTTPS()) {
			SSLSocketFactory objFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
			if (objHostConn.isViaProxy()) {
				// Through a proxy, the tunnel is opened first and TLS is then layered on it.
				objTmp = objProxy.doConnect(this, true, objHostConn.getRemoteHost(), objHostConn.getRemotePort());
				// success?
				if (objTmp != null) {
					// TLS uses the remote host and port, not the proxy's. autoClose true closes
					// the tunnel socket together with the TLS socket.
					objTmp = objFactory.createSocket(objTmp, objHostConn.getRemoteHost(), objHostConn.getRemotePort(), true);
				}
			} else {
				objTmp = objFactory.createSocket(objHostConn.getConnectHost(), objHostConn.getConnectPort()); 
			}
			SSLSocket objSsl = (SSLSocket)objTmp;
			try {
				// Starting the handshake here makes certificate errors surface now and lets the
				// session certificate be read below. Handshake failures are rethrown as
				// SSLException carrying only the message.
				if (objSsl != null) objSsl.startHandshake();
			} catch (SSLHandshakeException objSslHse) {
				throw new SSLException("SSL Exception: " + objSslHse.getMessage());
			}
			if (objSsl != null) objThisLastHttpsCert = new SslCertificate(objSsl.getSession());
			// The host name check runs in addition to the certificate checks done during the
			// handshake.
			if (boolThisVerifyHost) {
				objThisLastHttpsCert.verifyHost();
			}
		} else {
			objTmp = new Socket(objHostConn.getConnectHost(), objHostConn.getConnectPort());
		}
		return objTmp;
	}
	/**
	 * <p>
	 * Returns the internal cookie store.
	 * </p>
	 * 
	 * @return the HttpCookies cache of this agent
	 */
	public HttpCookies getCookieStore() {
		return objThisCookies;
	}
}
