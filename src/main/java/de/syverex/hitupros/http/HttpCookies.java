package de.syverex.hitupros.http;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * <p>
 * This class acts as the 'Cookie corner' manager and stores all cookies sent by a server.
 * </p>
 */
public final class HttpCookies { 
  /** The collection of HttpCookies, keyed by the host they belong to and name of the cookie */
  private HashMap objThisCookies = new HashMap();

  /**
   * <p>
   * Adds a cookie to the cache sent in the {@link HttpResponse response} of a {@link HttpRequest request}.
   * </p>
   * <p>
   * The given <code>strCookieHeader</code> is parsed and converted to a new <code>HttpCookie</code> which
   * replaces any existing one with the same name from the same host within the internal cache.
   * </p>
   * 
   * @param strCookieHeader the "Set-Cookie" header to use
   * 
   * @param objSenderURL the URL which sent the cookie
   * 
   * @return HttpCookie object representing the parsed / added cookie.
   */
  public HttpCookie addResponseCookie(String strCookieHeader, URL objSenderURL) {
    HttpCookie objCookie = HttpCookie.parse(strCookieHeader, objSenderURL);
    String strName = objCookie.getCookieName().toLowerCase(Locale.ENGLISH);
    // Locale.ENGLISH keeps lowercasing independent of the default locale.
    String strHost = objSenderURL.getHost().toLowerCase(Locale.ENGLISH);
    // The key is the lowercased host and name, e.g. "Example.com" and "SID" give
    // "example.com/sid". Names differing only in case replace each other, while the same name from
    // other hosts is kept.
    objThisCookies.put(strHost + "/" + strName, objCookie);
    return objCookie;
  }
  /**
   * <p>
   * Sets the "Cookie" header of the given <code>objRequest</code>.
   * </p>
   * <p>
   * This will replace any other Cookies previously set!
   * </p>
   * 
   * @param objRequest Request to attach the cookie to.
   */
  public void fillCookiesInRequest(HttpRequest objRequest) {
    // Gets null when no stored cookie matches the URL.
    objRequest.headers().set("Cookie", getCookieForRequest(objRequest.getURL()));
  }
  /**
   * <p>
   * Returns a list of the &quot;<tt>name=value</tt>&quot;-pairs applicable for the
   * given <code>objURL</code> for a request.
   * </p>
   * <p>
   * This is a <em>single</em> string for <em>all</em> matching, not expired cookies, delimited
   * by <tt>&quot;; &quot;</tt>. Expired cookies are removed from the cache.
   * </p>
   * 
   * @param objURL the URL to send the "Cookie:" to.
   * 
   * @return the complete <tt>Cookie</tt> header value or <code>null</code> if no cookie applies
   */
  public String getCookieForRequest(URL objURL) {
    StringBuffer objBuf = new StringBuffer();
    // HashMap order is unspecified, so the order of pairs in the header may vary.
    Iterator objCookies = objThisCookies.keySet().iterator();
    while (objCookies.hasNext()) {
      Object objHost = objCookies.next();
      HttpCookie objCookie = (HttpCookie)objThisCookies.get(objHost);
      if (objCookie.isExpired()) {
        // Removing through the iterator avoids a ConcurrentModificationException. Expired cookies
        // are pruned as a side effect, so size() can drop after this call.
        objCookies.remove();
        continue;
      }
      // else: still valid by time span
      if (objCookie.matchWithURL(objURL)) {
        // "; " goes only between pairs, never before the first.
        if (objBuf.length() > 0) objBuf.append("; ");
        objBuf.append(objCookie.getCookieForRequest());
      }
    } // while (cookies)
    // An empty result gives null, not an empty string.
    return objBuf.length() == 0 ? null : objBuf.toString();
  }
  /**
   * <p>
   * Removes <em>all</em> stored cookies from the internal cache.
   * </p>
   */
  public void flushCookieCache() {
    objThisCookies.clear();
  }
  /**
   * <p>How many cookies (overall) are stored in the cache?</p>
   * @return the number of cookies gathered during requests in the cache.
   */
  public int size() {
    return objThisCookies.size();
  }
  /**
   * <p>
   * Returns a detailed List description of all cookies in this cache.
   * </p>
   * 
   * @return a detailed description of all cookies in the cache
   */
  public String toString() {
    // An empty cache gives "<keine>" instead of the bracketed form.
    if (objThisCookies.size() == 0) return "<keine>"; 
    StringBuffer objBuf = new StringBuffer("HttpCookies[");

    if (objThisCookies.size() > 0) objBuf.append("#").append(objThisCookies.size()).append(":");
    
    Iterator objCookies = objThisCookies.keySet().iterator();
    while (objCookies.hasNext()) {
    	HttpCookie objCookie = (HttpCookie)objThisCookies.get(objCookies.next());
    	objBuf.append("\n");
    	objBuf.append("Cookie " + objCookie);
    }

    if (objThisCookies.size() > 0) objBuf.append("\n");
    objBuf.append("]");
    
    return objBuf.toString();
  }
}
