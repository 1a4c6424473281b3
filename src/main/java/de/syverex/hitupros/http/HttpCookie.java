package de.syverex.hitupros.http;

import java.net.URL;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Class to hold Cookie values and check if its still valid.
 * </p>
 * <p>
 * <b>Note</b>: The class does <em>not</em> check the syntax of each cookie when a particular value
 * is set, e.g. not every sort of string is allowed for the <tt>Path</tt> element of a cookie.
 * This case is <em>not</em> checked!
 * </p>
 * 
 */
class HttpCookie {
  /** Cookie keyword: Expires */
  private static final String NAME_EXPIRES     = "Expires";
  /** Cookie keyword: Path */
  private static final String NAME_PATH        = "Path";
  /** Cookie keyword: Domain */
  private static final String NAME_DOMAIN      = "Domain";
  /** Cookie keyword: Secure */
  private static final String NAME_SECURE      = "Secure";
  /** Cookie keyword: Comment */
  private static final String NAME_COMMENT     = "Comment";
  /** Cookie keyword: Max-Age */
  private static final String NAME_MAXAGE      = "Max-Age";
  /** Cookie keyword: Version */
  private static final String NAME_VERSION     = "Version";
  /** Cookie keyword: HttpOnly */
  private static final String NAME_HTTPONLY    = "HttpOnly";
  /** The list of Strings for all (well, only the known) pre-defined Cookie parameters */
  private static final String[] KNOWN_PARAMETERS = { NAME_EXPIRES, NAME_PATH, NAME_DOMAIN,
                                                    NAME_SECURE, NAME_COMMENT, NAME_MAXAGE, NAME_VERSION, NAME_HTTPONLY};
  /**  The Cookie expires after the current session. */
  public static final long EXPIRES_AFTER_SESSION   = -1;
  /**  The Cookie expires <em>immediately</em>. */
  public static final long EXPIRE_IMMEDIATELY      =  0;
  /** Only use this cookie in an HTTPS transfer. */
  public static final boolean HTTPS_ONLY_COOKIE    = true;
  /** Do NOT require HTTPS use same cookie. */
  public static final boolean INSECURE_COOKIE      = false;
  /** Cookie may ONLY be used in HTTP(S) responses*/
  public static final boolean HTTP_ONLY            = true;
  /** Cookie may ALSO be used in AJAX or other transports */
  public static final boolean HTTP_AND_AJAX_ALLOWED = false;
  
  
  /**
   * <p>
   * This "constant" exists to allow easier differentiation between a cookie <em>really</em>
   * not set and a NULL value which has been passed as the value of the cookie (elsewhere). 
   * </p> 
   */
  public static final String NOT_SET               = null;
  /** The delimiter between Cookie name=value; (and) [request only] and Set-Cookie parameters (response only) */
  private static final String COOKIE_FIELD_DELIMITER = ";";
  /** The definition of months (with index) for Expires date parsing */
  private static final String[] EXPIRES_MONTHS = { null, "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
          "Nov", "Dec" };

  /** The name of this cookie */
  private String      strThisName;
  /** The value of this cookie */
  private String      strThisValue;
  /** Does this have an expiry date/time? */
  private boolean     boolThisHasLifetime   = false;
  /** The time the cookie is valid to */
  private long        longThisExpiresAt     = -1;
  /** A list of all different parameters (in insertion order) */
  private LinkedHashMap<String,String> objThisParameters = new LinkedHashMap<String,String>();
  /** The URL which sent the Cookie */
  private URL objThisSenderURL;
  /** Formats a date objct for the Expires:-Cookie (NOT thread safe!!) */
  private static SimpleDateFormat objThisExpiresFormatter 
      = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.UK);
  /** Parses an Expires Cookie date String into the various elements (NOT thread safe etc.) */
  private static MessageFormat objThisExpiresParser 
      = new MessageFormat("{0}, {1,number}-{2}-{3,number} {4,number}:{5,number}:{6,number} GMT");
  /** Parses a space separated Expires Cookie date String into the various elements (NOT thread safe etc.) */
  private static MessageFormat objThisExpiresParserSpaced 
      = new MessageFormat("{0}, {1,number} {2} {3,number} {4,number}:{5,number}:{6,number} GMT");
  
  /**
   * <p>
   * Creates a new <code>HttpCookie</code> object with the given <code>strName</code> and
   * <code>strValue</code>. Neither may be null!
   * </p>
   * 
   * @param strName the name of the cookie (must not be NULL)
   * 
   * @param strValue the value to associate with the cookie (must not be NULL)
   */
  public HttpCookie(String strName, String strValue) {
    setCookie(strName, strValue);
  }
  /**
   * <p>
   * Sets <code>this</code> cookie to the given <code>strName</code> and <code>strValue</code>.
   * Neither may be null!
   * </p>
   * 
   * @param strName the name of the cookie (must not be NULL)
   * 
   * @param strValue the value to associate with the cookie (must not be NULL)
   */
  public void setCookie(String strName, String strValue) {
    if ((strName == null) || (strValue == null)) {
      throw new IllegalArgumentException("Key and/or value of a cookie may not be null.");
    }
    strThisName  = strName;
    strThisValue = strValue;
  }
  /**
   * <p>
   * Returns the name and value of this cookie (specifically without any parameters!).
   * </p>
   * 
   * @return this cookie as <code>"name=value"</code>
   */
  public String getCookieForRequest() {
    return strThisName + "=" + strThisValue;
  }
  /**
   * <p>
   * Returns the name of this cookie  (specifically without any parameters!). 
   * </p>
   * 
   * @return this cookie's name
   */
  public String getCookieName() {
    return strThisName;
  }
  /**
   * <p>
   * Parses the given <code>strCookie</code> and returns a HttpCookie containing the
   * values.
   * </p>
   * 
   * @param strCookie the string to parse
   * 
   * @param objSenderURL the URL which sent the cookie
   * 
   * @return a new HttpCookie for <code>this</code> cookie
   * 
   * @throws IllegalArgumentException if <code>strCookie</code> does not start with <tt>name=&quot;value&quot;</tt>
   */
  public static HttpCookie parse(String strCookie, URL objSenderURL) {
    String[] arrCookie;
    boolean boolFoundCookie = false;
    // The header name is optional and matched in any letter case, so both a full header line and
    // its bare value are accepted.
    if (strCookie.toLowerCase().startsWith("set-cookie:")) {
      strCookie = strCookie.substring("set-cookie:".length());
    }
    strCookie = strCookie.trim();
    // A negative limit splits at every ';'. Empty input gives no parts, so the loop does not run
    // and the check after it throws. A trailing ';' yields an empty last part.
    arrCookie = getSplitted(strCookie, COOKIE_FIELD_DELIMITER, -1);
    // The empty name and value are placeholders; the first part always replaces them, or the
    // method throws.
    HttpCookie objHttpCookie = new HttpCookie("", "");
    for (int intCnt = 0; intCnt < arrCookie.length; intCnt++) {
      // Only the first '=' splits, so values may contain '='. For example, 'a=b=c' gives name 'a'
      // and value 'b=c'.
      String[] arrTemp = getSplitted(arrCookie[intCnt].trim(), "=", 2);
      String strCName;
      String strValue;
      strCName = arrTemp[0].trim();
      String strCLower = strCName.toLowerCase();
      // A part without '=' gets a null value and is treated as a flag.
      strValue = arrTemp.length == 2 ? arrTemp[1].trim() : null;
      if (intCnt == 0) {
        // The first part must be name=value. An empty name, as in '=x', still passes.
        if (arrTemp.length != 2) {
          throw new IllegalArgumentException("Invalid Set-Cookie header: name=value pair expected");
        }
        objHttpCookie.setCookie(strCName, strValue);
        boolFoundCookie = true;
      } else {
        if (strValue == null) {
          // try to set as generic parameter "flag" (without value)
          if (strCLower.equals("secure")) {
            objHttpCookie.setSecure(HTTPS_ONLY_COOKIE);
          } else if (strCLower.equals("httponly")) {
            objHttpCookie.setHttpOnly(HTTP_ONLY);
          } else {
            objHttpCookie.setGeneric(strCName, null);
          }
        } else {
          if (strCLower.equals("max-age")) {
            // Integer.parseInt throws NumberFormatException, an IllegalArgumentException, for
            // non-numeric values. -1 makes a session cookie, and other negative values throw.
            objHttpCookie.setMaxAge(Integer.parseInt(strValue));
          } else if (strCLower.equals("expires")) {
            objHttpCookie.setExpires(strValue);  // sub-sets (and adjusts) max-age
          } else {
            objHttpCookie.setGeneric(strCName, strValue);
          }
        }
      }
    } // for (cookie parts)
    if (!boolFoundCookie) {
      throw new IllegalArgumentException("Invalid Set-Cookie header: name=value did NOT exist!");
    }
    // matchWithURL reads the sender URL, so it expects cookies created by parse.
    objHttpCookie.objThisSenderURL = objSenderURL;
    return objHttpCookie;
  }
  /**
   * <p>Does this Cookie match the <code>objRequestURL</code> (i.e. is it for this document)?</p>
   *
   * @param objRequestURL URL object representation of the document to be loaded
   *
   * @return TRUE if the cookie would also be sent in the request, FALSE otherwise.
   */
  public boolean matchWithURL(URL objRequestURL) {
    // Lifetime is checked first, then scheme, domain and path; every check must pass.
    if (isExpired()) {
      return false;
    }
    // Secure cookies go only to https URLs, with the scheme compared in any letter case.
    if (isSecure() && !"https".equalsIgnoreCase(objRequestURL.getProtocol())) {
      return false;
    }
    String strDomain     = getGeneric(NAME_DOMAIN);
    String strSenderHost = objThisSenderURL.getHost();
    if (strDomain == null) {
      if (!domainMatches(objRequestURL.getHost(), strSenderHost)) {
        return false;
      }
    } else {
      // the sender may only set a domain it belongs to itself
      if (!domainMatches(strSenderHost, strDomain)) {
        return false;
      }
      if (!domainMatches(objRequestURL.getHost(), strDomain)) {
        return false;
      }
    }
    // Without Path, the default is the sender path up to and including its last '/'. For example,
    // '/a/b/page.html' gives '/a/b/'. An empty sender path gives '', which matches every path.
    String strSenderPath = objThisSenderURL.getPath();
    if (!objRequestURL.getPath().startsWith(getGeneric(NAME_PATH) == null
        ? strSenderPath.substring(0, strSenderPath.lastIndexOf('/') + 1) : getGeneric(NAME_PATH))) {
      return false;
    }
    return true;
  }
  /**
   * <p>Does the given <code>strHost</code> lie within <code>strDomain</code>?</p>
   * <p>A domain without an inner dot only matches the identical host.</p>
   *
   * @param strHost the host name to check
   * @param strDomain the domain (optionally with a leading dot)
   *
   * @return TRUE if the host equals the domain or is a sub-domain of it
   */
  private static boolean domainMatches(String strHost, String strDomain) {
    if ((strHost == null) || (strDomain == null)) return false;
    String strH = strHost.toLowerCase(Locale.ENGLISH);
    String strD = strDomain.trim().toLowerCase(Locale.ENGLISH);
    // A leading dot is dropped, so '.example.com' and 'example.com' match alike.
    if (strD.startsWith(".")) strD = strD.substring(1);
    // An empty domain, including a lone '.', matches nothing.
    if (strD.length() == 0) return false;
    if (strH.equals(strD)) return true;
    // The dot prefix keeps 'badexample.com' from matching 'example.com'. A domain without an inner
    // dot, such as 'localhost', matches only itself.
    return (strD.indexOf('.') > 0) && strH.endsWith("." + strD);
  }
  /**
   * <p>
   * Sets the given <code>strParamName</code> to the given <code>strValue</code>.
   * </p>
   * 
   * @param strParamName the name of the parameter
   * 
   * @param strValue the value of the parameter or NULL if the parameter has no value
   * 
   * @return <code>this</code> (fluent API style)
   */
  protected HttpCookie setGeneric(String strParamName, String strValue) {
    if (strParamName == null) {
      throw new IllegalArgumentException("No null key allowed");
    }
    // Known names are stored in their canonical spelling, so getGeneric(NAME_PATH) finds 'path' or
    // 'PATH' from a header. Other names keep their case and are looked up case-sensitively.
    for (int intCnt = 0; intCnt < KNOWN_PARAMETERS.length; intCnt++) {
      if (KNOWN_PARAMETERS[intCnt].equalsIgnoreCase(strParamName)) {
        strParamName = KNOWN_PARAMETERS[intCnt];
        break;
      }
    }
    // Putting an existing name again keeps its original position in the LinkedHashMap. A null
    // value marks a flag.
    objThisParameters.put(strParamName, strValue);
    return this;
  }
  /**
   * <p>
   * Removes the given <code>strParamName</code> from <code>this</code>.
   * </p>
   * 
   * @param strParamName the name of the parameter
   * 
   * @return <code>this</code> (fluent API style)
   */
  protected HttpCookie removeGeneric(String strParamName) {
    if (strParamName == null) {
      throw new IllegalArgumentException("No null key allowed");
    }
    // Names are not canonicalized here, so callers pass the NAME_ constants.
    objThisParameters.remove(strParamName);
    return this;
  }
  /**
   * <p>
   * Returns the value of the requested parameter <code>strParamName</code>.
   * </p>
   * <p>
   * Note: If the parameter has no value (i.e. just <code>"strParamName</code>" is specified)
   * this returns <tt>null</tt>. Then the {@link HttpCookie#hasParam(String) hasParam()} method must be used
   * instead to find out if the parameter is present at all.
   * </p>
   * 
   * @param strParamName the name of the parameter for which the value is requested.
   * 
   * @return the value of the given parameter or NULL if there is no parameter or the parameter has
   *         no value at all!
   */
  protected String getGeneric(String strParamName) {
    if (strParamName == null) {
      throw new IllegalArgumentException("No null key allowed");
    }
    String strTemp = null;
    // Returns null both for a missing parameter and for a flag; hasParam tells the two apart.
    if (objThisParameters.containsKey(strParamName)) {
      strTemp = objThisParameters.get(strParamName);
    } // if (parameter exists)
    return strTemp;
  }
  /**
   * <p>
   * Does the given <code>strParamName</code> exist in this cookie?
   * </p>
   * 
   * @param strParamName the name of the parameter for which the existance is requested
   * 
   * @return <code>true</code> if present, <code>false</code> otherwise.
   */
  protected boolean hasParam(String strParamName) {
    return (strParamName == null) ? false : objThisParameters.containsKey(strParamName);
  }
  /**
   * <p>
   * Adds or removes the "<tt>Secure</tt>" parameter from the cookie.
   * </p>
   * 
   * @param boolSet shall the cookie be valid only for secure connections (= HTTPS) or not.
   *          <code>boolSet = {@link #HTTPS_ONLY_COOKIE HttpCookie.HTTPS_ONLY_COOKIE}/
   *          {@link #INSECURE_COOKIE HttpCookie.INSECURE_COOKIE}</code> .
   * 
   * @return <code>this</code> (fluent API style)
   */
  public HttpCookie setSecure(boolean boolSet) {
    if (boolSet) {
      setGeneric(NAME_SECURE, null);
    } else {
      removeGeneric(NAME_SECURE);
    }
    return this;
  }
  /**
   * <p>
   * This tells if the "<tt>Secure</tt>" parameter is set.
   * </p>
   * <p>
   * Note: A cookie with this parameter only matches HTTPS request URLs.
   * </p>
   * 
   * @return <code>true</code> if HTTPS will be used, <code>false</code> is HTTPS/HTTP security
   *         makes <em>no difference</em>.
   */
  public boolean isSecure() {
    return hasParam(NAME_SECURE);
  }
  /**
   * <p>
   * Adds or removes the "<tt>HttpOnly</tt>" parameter from the cookie.
   * </p>
   * <p>
   * This parameter means that the Cookie may NOT be used by other means than a pure HTTP Request
   * to the server (i.e. <em>not</em> with AJAX or other, possibly JavaScript)!
   * </p>
   * 
   * @param boolSet shall the cookie be restricted to HTTP requests or not.
   *          <code>boolSet = {@link #HTTP_ONLY HttpCookie.HTTP_ONLY}/
   *          {@link #HTTP_AND_AJAX_ALLOWED HttpCookie.HTTP_AND_AJAX_ALLOWED}</code> .
   * 
   * @return <code>this</code> (fluent API style)
   */
  public HttpCookie setHttpOnly(boolean boolSet) {
    if (boolSet) {
      setGeneric(NAME_HTTPONLY, null);
    } else {
      removeGeneric(NAME_HTTPONLY);
    }
    return this;
  }
  /**
   * <p>
   * This tells if the "<tt>HttpOnly</tt>" parameter is set.
   * </p>
   * 
   * @return <code>true</code> if HttpOnly will be used, <code>false</code> otherwise.
   */
  public boolean isHttpOnly() {
    return hasParam(NAME_HTTPONLY);
  }
  
  /**
   * <p>
   * Sets the "<tt>Max-Age</tt>" parameter for the cookie.
   * </p>
   * <p>
   * <code>intSeconds</code> is the number of seconds in which the Cookie is valid. A value of
   * <tt>2000</tt> makes the cookie valid for <em>33 minutes</em>. The lifetime of a Cookie is
   * calculated <em>from the moment this method has been called</em>!
   * </p>
   * <p>
   * <code>intSeconds = 0</code> can be used to <em>delete</em> the cookie since it's valid for
   * no longer than this moment!
   * </p>
   * 
   * @param intSeconds if positive this is the number of seconds the cookie will live,
   *          {@link #EXPIRES_AFTER_SESSION} means the cookie will expire after the
   *          current session and other negative values cause an Exception.
   * 
   * @return <code>this</code> (fluent API style)
   * 
   * @throws IllegalArgumentException for negative values <u>other than</u>
   *           {@link #EXPIRES_AFTER_SESSION}!
   */
  public HttpCookie setMaxAge(int intSeconds) {
    // -1 only clears the lifetime flag. The expiry time and the stored Max-Age and Expires values
    // stay, and getExpires then returns null.
    boolThisHasLifetime = intSeconds != EXPIRES_AFTER_SESSION;
    if (!boolThisHasLifetime) return this;
    if (intSeconds == EXPIRE_IMMEDIATELY) intSeconds = 0;
    if (intSeconds < 0) {
      throw new IllegalArgumentException("Invalid value for MaxAge (" + intSeconds + ").");
    }
    // 1000L keeps the product in long, so 2000 s gives now plus 2,000,000 ms. With 0 the expiry is
    // now, and isExpired already reports true.
    longThisExpiresAt = System.currentTimeMillis() + 1000L * intSeconds;
    setGeneric(NAME_MAXAGE, intSeconds + ""); // update original value (one could retrieve it back)
    // An existing Expires value is rewritten to match the new expiry, so whichever setter is
    // called last decides the lifetime.
    if (hasParam(NAME_EXPIRES)) setGeneric(NAME_EXPIRES, formatExpires()); // update original value
    return this;
  }
  /**
  * <p>
  * Returns the currently saved value of the "<tt>Max-Age</tt>" parameter for the cookie.
  * </p>
  * 
  * @return the <code>long</code>-value of the <tt>Max-Age</tt> parameter.
  * 
  * @see #calcMaxAge
  */
  public long getMaxAge() {
    if (!boolThisHasLifetime) return EXPIRES_AFTER_SESSION;
    return calcMaxAge();
  }
  /**
   * <p>
   * Returns the currently valid value of the "<tt>Max-Age</tt>" parameter. It is calculated <em>new</em>
   * based on the current value of <code>longThisExpiresAt</code>.
   * </p>
   * <p>
   * <code>longThisExpiresAt</code> is the <em>absolute</em> time in milli-seconds when the cookie expires,
   * while <tt>Max-Age</tt> is relative <em>(to "now")</em>. If the cookie <em>has</em> expired the
   * value is 0 or negative.
   * </p>  
   * 
   * @return the value of the "<tt>Max-Age</tt>" parameter (i.e. <em>relative</em>)
   */
  private long calcMaxAge() {
    // Integer division truncates toward zero: 1500 ms left gives 1, and 1500 ms past gives -1.
    return (longThisExpiresAt - System.currentTimeMillis()) / 1000; // may be negative!
  }
  /**
   * <p>
   * Sets the <tt>Expires</tt> parameter of the cookie to the given.
   * </p>
   * <p>
   * This is calculated from <code>strExpires</code> which must have exactly the Format
   * "EEE, dd-MMM-yyyy HH:mm:ss GMT" or "EEE, dd MMM yyyy HH:mm:ss GMT" (where EEE is ignored and can be anything, MMM is a three
   * letter English month abbreviation).
   * </p>
   * <p>
   * <b>Note</b>: Using an Expires value which is earlier than "now" will expire the cookie
   * <em>immediately</em>.
   * </p>
   * 
   * @param strExpires a string with the Expiration date in the required format
   * 
   * @return <code>this</code> (fluent API style)
   * 
   * @throws IllegalArgumentException in case of a syntactical error or invalid month
   */
  public HttpCookie setExpires(String strExpires) {
    ParsePosition objPP = new ParsePosition(0);
    // The dash form is tried first, then the space form, using the shared static parsers.
    Object[] arrDate = objThisExpiresParser.parse(strExpires, objPP);
    if (arrDate == null) {
      // A fresh position makes the second parse start at 0 and report its own error index.
      objPP = new ParsePosition(0);
      arrDate = objThisExpiresParserSpaced.parse(strExpires, objPP);
    }
    // have to parse the date parts and set some fields...
    if (arrDate == null) {
      throw new IllegalArgumentException("Invalid Expires value '" + strExpires + "' for parsing ["
          + "position " + objPP.getErrorIndex() + "]...");
    }
    int intMonth = 1;
    // Index 0 holds null and is skipped, so the found index is the 1-based month. Names compare
    // case-sensitively, and no match leaves intMonth at 13.
    for (; (intMonth < EXPIRES_MONTHS.length) && !((String)arrDate[2]).equals(EXPIRES_MONTHS[intMonth]); intMonth++);
    
    if (intMonth > 12) {
      throw new IllegalArgumentException("Invalid Expires value '" + strExpires + "': unknown month '"+arrDate[2]+"'");
    }
    // else: valid
    longThisExpiresAt = Date.UTC(((Long)arrDate[3]).intValue() - 1900,
                                 intMonth-1,
                                 ((Long)arrDate[1]).intValue(),
                                 ((Long)arrDate[4]).intValue(),
                                 ((Long)arrDate[5]).intValue(),
                                 ((Long)arrDate[6]).intValue());
    
    // The original text is stored unchanged, not reformatted.
    setGeneric(NAME_EXPIRES, strExpires);
    // An existing Max-Age is recalculated from the new expiry so that both values stay consistent.
    if (hasParam(NAME_MAXAGE)) setGeneric(NAME_MAXAGE, ""+calcMaxAge());
    // Set only after a successful parse; the exceptions above leave the cookie unchanged.
    boolThisHasLifetime = true;
    return this;
  }
  /**
   * <p>
   * Returns the value of the <tt>Expires</tt> parameter of this cookie.
   * </p>
   * 
   * @return the value of the <tt>Expires</tt> parameter or <code>null</code> if not set
   */
  public String getExpires() {
    return boolThisHasLifetime ? getGeneric(NAME_EXPIRES) : null;
  }
  /**
   * <p>
   * Returns a string containing an Expires-value (Date) of the cookie.
   * </p>
   * 
   * @return a formatted String internally generated from
   *         <code>longThisExpiresAt</code>
   */
  private String formatExpires() {
    Date objDate = new Date();
    // The formatter works in the default time zone. Adding getTimezoneOffset() minutes makes it
    // print the GMT time; for example, an offset of -60 subtracts 3,600,000 ms.
    objDate.setTime(longThisExpiresAt + 60000 * objDate.getTimezoneOffset());
    return objThisExpiresFormatter.format(objDate);
  }
  /**
   * <p>
   * Checks the <em>lifetime</em> of the cookie.
   * </p>
   * <p>
   * This may be done based on either <tt>Expires</tt> as well as the relative <tt>Max-Age</tt>.
   * </p>
   * <p>
   * A cookie without lifetime specifications are considered valid as long as the session lives.
   * </p>
   * 
   * @return <code>true</code> if the cookie has expired, <code>false</code> otherwise.
   */
  public boolean isExpired() {
    if (!boolThisHasLifetime) return false;
    // The >= makes a cookie whose expiry is exactly now count as expired.
    return System.currentTimeMillis() >= longThisExpiresAt;
  }
  /**
   * <p>
   * Returns a <em>detailled</em> String describing the this cookie.
   * </p>
   * 
   * @return the name=value pair including flag parameters and lifetime
   */
  public String toString() {
    String strTemp = strThisName + "=" + strThisValue;
    Iterator<Map.Entry<String, String>> objIterate = objThisParameters.entrySet().iterator();
    while (objIterate.hasNext()) {
      Map.Entry<String,String> objE = objIterate.next();
      String strName = objE.getKey();
      String strVal  = objE.getValue();
      // Flags are listed by name only. Expires and Max-Age appear only while a lifetime is set,
      // and other valued parameters such as Path or Domain are not printed.
      if (strVal == null) {
        strTemp += "\n\t" + strName;
      } else {
        if (NAME_EXPIRES.equals(strName)) {
          if (boolThisHasLifetime) {
            strTemp += "\n\t" + NAME_EXPIRES + "=" + getExpires() 
                    +  " [lifetime=" + getMaxAge() + "s]";
          }
        } else if (NAME_MAXAGE.equals(strName)) {
          if (boolThisHasLifetime) {
            strTemp += "\n\t" + NAME_MAXAGE + "=" + getMaxAge() 
                    +  " [expires=" + getExpires() + "]";
          }
        }
      }
    }
    return strTemp;
  }

  /**
   * <p>
   * Splits the given <code>strInput</code> using the given <code>strSplitBetween</code> into up to
   * <code>intMaxParts</code>. Using <em>one</em> as <code>intMaxParts</code> returns the input
   * unsplit. The split-string is <em>not</em> regarded a regular expression!
   * </p>
   * 
   * @param strInput the string to split
   * 
   * @param strSplitBetween the string used to split
   * 
   * @param intMaxParts how many pieces to create. Use a negative value to split each boundary
   * 
   * @return a String[] containing the split parts of <code>strInput</code>
   */
  private static String[] getSplitted(String strInput, String strSplitBetween, int intMaxParts) {
    boolean boolLimited;
    // null input gives null, and empty input gives an empty array, which parse rejects.
    if (strInput == null) return null;
    if (strInput.length() == 0) return new String[0];
    if (intMaxParts == 1) return new String[] { strInput };
    // Only limits above one cap the count; zero and negative limits split at every boundary.
    boolLimited = intMaxParts > 1;
    ArrayList<String> arrTemp = new ArrayList<String>();
    int intParts = 0;
    int intStartPos = 0;
    int intPos;
    while ((intPos = strInput.indexOf(strSplitBetween, intStartPos)) != -1) {
      arrTemp.add(strInput.substring(intStartPos, intPos));
      intStartPos = intPos + strSplitBetween.length();
      ++intParts;
      // Stops after intMaxParts - 1 cuts so the rest forms the last part. For example, 'a=b=c'
      // with limit 2 gives 'a' and 'b=c'.
      if (boolLimited && (intParts >= intMaxParts - 1)) {
        break;
      }
    } // while
    // The remainder is always added, even when empty, so 'a;' gives 'a' and ''.
    arrTemp.add(strInput.substring(intStartPos));
    String[] arrDone = new String[arrTemp.size()];
    arrDone = arrTemp.toArray(arrDone);
    return arrDone;
  }
}
