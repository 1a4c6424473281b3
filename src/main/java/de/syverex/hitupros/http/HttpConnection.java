package de.syverex.hitupros.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>This class holds the information of a single connection to a host (probably
 * using a single Socket) for possibly several HTTP/S Requests.</p>
 *
 */
class HttpConnection {
  /** This connection is for HTTPS Requests? */
  private boolean   boolThisHttps;
  /** The proxy used (if any) */
  private HttpProxy objThisProxy;
  /** The destination (possibly proxy) host to connect to */
  private String    strThisConnectHost = null;
  /** The destination (possibly proxy) port to connect to */
  private int       intThisConnectPort = -1;
  /** The destination (possibly remote) host */
  private String    strThisRemoteHost  = null;
  /** The destination (possibly remote) port */
  private int       intThisRemotePort  = -1;
  /** Does this connection use a proxy? */
  private boolean   boolThisViaProxy = false;

  /**
   * <p>Creates a new HttpConnection object for the given <code>objURL</code> and <code>objProxy</code></p>
   *
   * @param objURL the url
   * @param objProxy the proxy (if any) to use
   */
  public HttpConnection(URL objURL, HttpProxy objProxy) throws IOException {
    init(objURL, objProxy);
  }
  /**
   * <p>Initializes this object for the given <code>objURL</code> and <code>objProxy</code></p>
   *
   * @param objURL the url
   * @param objProxy the proxy (if any) to use
   */
  private void init(URL objURL, HttpProxy objProxy) throws IOException {
    // Any scheme other than "https", in any letter case, is handled as plain HTTP.
    boolThisHttps  = "https".equals(objURL.getProtocol().toLowerCase());
    // With no proxy given, a new HttpProxy is created for the URL's own scheme, so the scheme
    // check below always passes for it.
    if (objProxy == null) {
    	objProxy = new HttpProxy();
    	objProxy.forHttps(boolThisHttps);
    }
    // A proxy set up for the other scheme is rejected with an IOException; isUsableFor relies on
    // this to answer false.
    if (boolThisHttps != objProxy.isForHttps()) {
      throw new IOException("Connect host is null (either host in URL or proxy (if defined) is invalid).");		  
    }
    // else: proxy is valid for URL
    objThisProxy   = objProxy;
    try {
    	URL objTemp = objThisProxy.getConnectURL(objURL);
      // URL.getPort() gives -1 when the connect URL has no explicit port, so the connect port may
      // stay -1.
      strThisConnectHost = objTemp.getHost();
      intThisConnectPort = objTemp.getPort();
      if (strThisConnectHost == null) {
        throw new IllegalArgumentException(
            "Connect host is null (either host in URL or proxy (if defined) is invalid).");
      }
    } catch (MalformedURLException objMUre) {
      // This becomes an IllegalArgumentException rather than an IOException, so isUsableFor does
      // not catch it and it reaches the caller.
      throw new IllegalArgumentException(
        "Could not create connect URL for \"" + objURL + "\"?!");
    }
    if (objThisProxy.isProxyActive()) {
      strThisRemoteHost = objURL.getHost();
      intThisRemotePort = objURL.getPort();
      if (intThisRemotePort < 0) intThisRemotePort = boolThisHttps ? 443 : 80;
    } else {
      // Remote is copied unchanged from connect, including a -1 port.
      strThisRemoteHost = strThisConnectHost;
      intThisRemotePort = intThisConnectPort;
    }
    // Decided per URL by the proxy, apart from isProxyActive(); isUsableFor compares this flag.
    boolThisViaProxy = objThisProxy.connectsViaProxy(objURL);
  }
  /**
   * <p>Returns the host to connect to.</p>
   * @return the connect host (possibly a proxy)
   */
  public String getConnectHost() {
    return strThisConnectHost;
  }
  /**
   * <p>Returns the "remote" host which is the "real" destination of the request.</p>
   * @return the remote (final destination) host
   */
  public String getRemoteHost() {
    return strThisRemoteHost;
  }
  /**
   * <p>Returns the port to connect to.</p>
   * @return the connect host's port
   */
  public int getConnectPort() {
    return intThisConnectPort;
  }
  /**
   * <p>Returns the "remote" port to send the HTTP-Request to.</p>
   * @return the remote (final destination) port
   */
  public int getRemotePort() {
    return intThisRemotePort;
  }
  /**
   * <p>Indicates that this connection is using a proxy.</p>
   * @return TRUE if this connection is to a proxy, FALSE if it is direct to the remote host.
   */
  public boolean isViaProxy() {
    return boolThisViaProxy;
  }
  /**
   * <p>Ensures that the given <code>objRequest</code> can be performed on this connection.</p>
   *
   * @param objRequest the request object to compare with.
   *
   * @return TRUE if the given <code>objRequest</code> can be performed on this connection, FALSE otherwise.
   */
  public boolean isUsableFor(HttpRequest objRequest) {
    if (objRequest == null) return false;
    URL objURL  = objRequest.getURL();
    try {
      // Builds a throwaway connection for the request URL with this proxy, so both sides are
      // derived the same way.
      HttpConnection objConn2 = new HttpConnection(objURL, objThisProxy);
      if (!strThisConnectHost.equals(objConn2.strThisConnectHost)) return false;
      if (intThisConnectPort !=  objConn2.intThisConnectPort) return false;
      if (boolThisViaProxy   != objConn2.boolThisViaProxy) return false;
      // A direct connection only needs the same connect host and port.
      if (!boolThisViaProxy) return true;   // same direct connection
      else {
        // both use proxy -> must be to same destination
        if (!strThisRemoteHost.equals(objConn2.strThisRemoteHost)) return false;
        if (intThisRemotePort != objConn2.intThisRemotePort) return false;
        return true;
      }
    } catch (IOException objIOe) {
      // can't connect (different strProxy for HTTPS?)
      return false;
    } // try
  }
}
