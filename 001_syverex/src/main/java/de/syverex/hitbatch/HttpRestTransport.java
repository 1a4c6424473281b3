/*
 * Sends batch commands to a REST endpoint as HTTP form posts and hands the plain-text reply back
 * line by line, as if it came from a socket. postRest builds each request from the current process
 * state, sends it, passes the reply to prepareResponse and then advances the state. The states run
 * from full logon to session-only, and from terminate back to full logon. prepareResponse keeps
 * only text/plain bodies and throws on JSON or any other content type. getLineFromSocket then
 * walks the stored body with a cursor until it is used up. Opening a connection already performs
 * the logon, so processLogon posts again only if another request has been sent since then.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.http.HttpAgent;
import de.syverex.hitupros.http.HttpFormData;
import de.syverex.hitupros.http.HttpRequest;
import de.syverex.hitupros.http.HttpResponse;
import de.syverex.hitupros.http.JsonParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class HttpRestTransport
    extends BatchTransport {
  /**
   * Server modes accepted by getServerName and getApiURL; any other value gives null or an
   * exception there.
   */
  public final static int SERVER_HTTP_FIRST = 10;
  public final static int SERVER_HTTP_SECOND = 11;

  /**
   * Values for postRest's intSession argument, sent as the "Session" form field; SESSION_ABANDON
   * also switches the request to the terminate state.
   */
  public static final int SESSION_NO = 0;
  public static final int SESSION_ENABLED = 1;
  public static final int SESSION_ABANDON = -1;

  private static final boolean USE_JSON = false;
  private static final String CONTENT_CHARSET = "utf-8";

  /**
   * Process states read by postRest: NOT_CONNECTED refuses to post, FULL_LOGON also sends the
   * logon "Parameter" field, SESSION_ONLY sends credentials only, and TERMINATE may add "Secret".
   */
  private static final int STATE_NOT_CONNECTED = 0;
  private static final int STATE_SEND_FULL_LOGON = 1;
  private static final int STATE_SEND_SESSION_ONLY = 2;
  private static final int STATE_SEND_TERMINATE = 3;

  private HttpAgent objThisUA;
  private URL objThisApiURL = null;
  private HttpResponse objThisLatestResponse = null;
  private String strThisLatestContent = null;
  /**
   * Read cursor into strThisLatestContent for getLineFromSocket; prepareResponse resets it to 0
   * for each reply.
   */
  private int intThisPrevPos = 0;
  private int intThisProcessState;
  /**
   * Set true only right after the logon post in voidOpenConnectionAndHELO, and set false by every
   * postRest, so processLogon can tell whether the opening logon is still the latest request.
   */
  private boolean boolThisProcessConnected;
  // JSON data
  private int intThisLastCode;
  private String strThisLastMeldung = null;
  /**
   * Sent only in the terminate state; prepareResponse sets it back to null on every reply.
   */
  private String strThisLastSecret = null;

  public HttpRestTransport(HitBatchParms objPar) throws
      HitException {
    super(objPar);
    // The object starts unconnected, so postRest throws until voidOpenConnectionAndHELO has set a
    // URL and state.
    intThisProcessState = STATE_NOT_CONNECTED;
    boolThisProcessConnected = false;
    // CipherLevel must be "0"
    if (objPar.intThisCipherLevel != 0)
      throw new HitException(2,
                             "\"CipherLevel\": bei HTTP REST ist nur \"0\" zulässig!");
  }

// overriding methods *********************************************************

  public String getServerName(int server) {
    switch (server) {
      case SERVER_HTTP_FIRST:
        return "REST-API #1";
      case SERVER_HTTP_SECOND:
        return "REST-API #2";
      default:
        return null;
    }
  }

  /**
   * Gives the endpoint URL as text, or null on any failure, such as an unknown mode or a URL that
   * cannot be parsed.
   */
  public String getServerCredentials(int server) {
    try {
      return getApiURL(server).toString();
    }
    catch (Exception ex) {
      return null;
    }
  }

  private URL getApiURL(int intServerMode) throws
      HitException, MalformedURLException {
    switch (intServerMode) {
      case SERVER_HTTP_FIRST:
        return new URL(objThisHitBatchParms.strThisHttpRestUrlFirst);
      case SERVER_HTTP_SECOND:
        // The second URL is optional; null here makes voidOpenConnectionAndHELO throw an
        // IOException naming the server.
        return objThisHitBatchParms.strThisHttpRestUrlSecond != null ?
            new URL(objThisHitBatchParms.strThisHttpRestUrlSecond) : null;
      default:
        throw new HitException(4,
                               "Wrong Param in HttpRestSocket.objOpenConnection()");
    }
  }

  protected void voidOpenConnectionAndHELO(int intServerMode) throws
      HitException {
    try {
      // The state is reset first so that, if the URL lookup fails, a later postRest throws the
      // missing-connection error instead of posting with an old state.
      intThisProcessState = STATE_NOT_CONNECTED;
      objThisApiURL = getApiURL(intServerMode);
      if (objThisApiURL == null)
        throw new IOException("URL for " + getServerName(intServerMode) + " is not set.");
      // A fresh agent is made for each open. The proxy host and port come from the proxy URL, and
      // java.net.URL reports -1 as the port when none is given.
      objThisUA = new HttpAgent();
      if (objThisHitBatchParms.strThisHttpProxy != null) {
        URL objProxy = new URL(objThisHitBatchParms.strThisHttpProxy);
        objThisUA.setProxy(objProxy.getHost(),objProxy.getPort(),true);
        objThisUA.addProxyExceptions(objThisHitBatchParms.astrThisHttpProxyExceptions,true);
      }
      // The logon is sent at once with an empty command buffer. postRest clears the connected
      // flag, so it is set again after the call, and the state is SESSION_ONLY on return.
      intThisProcessState = STATE_SEND_FULL_LOGON; // connected = logged in!
      postRest(null);
      boolThisProcessConnected = true;
      // The reply to that logon post is checked as the server greeting; a bad greeting becomes
      // error code 4 with the answer list.
      if (readAndCheckHELO()) ; // HELO expected through readAndCheckHELO()
      else // HELO wrong
        throw new HitException(4,
                               "HIT-Zentrale war erreichbar ("
                               + objThisApiURL + "), lieferte aber Fehler: "
                               + objThisHitAntwortListe.toStringWithNewline(false));
    }
    // host/connection problems (UnknownHostException, ConnectException, ....)
    catch (IOException ioe) {
      // Stack traces go to stderr only when the parameter value is above 0; the error is rethrown
      // as code 4 either way.
      if (objThisHitBatchParms.intThisStackTrace > 0)
        ioe.printStackTrace(System.err);
      throw new HitException(4,
                             "HIT-Zentrale nicht erreichbar ("
                             + objThisApiURL + ") - Fehler: " + ioe);
    }
    // other errors from url or connect
    catch (Exception ex) {
      if (objThisHitBatchParms.intThisStackTrace > 0)
        ex.printStackTrace(System.err);
      throw new HitException(4,
                             "Fehler bei Verbindungsaufbau mit HIT-Zentrale ("
                             + objThisApiURL + ") - Problem:" + ex);
    }
  }

  public void voidCloseConnection() {
    // nothing to close
  }

  protected boolean boolReadServerHello() {
    return false; // will be done with "processLogon()"
  }

  protected void connectDenied() {
    // not possible, because we have no socket connection
  }

  protected HitAntwortListe processLogon(String strPIN, boolean boolNewPIN) throws
      HitException {
    // The flag is false once any request has followed the opening logon, so a full logon is posted
    // again and its answers are read as command number 1.
    if (!boolThisProcessConnected) {
      try {
        intThisProcessState = STATE_SEND_FULL_LOGON;
        postRest(null);
        intThisBefehlsNr = 1;
        voidReadAntworten(intThisBefehlsNr,0);
      }
      catch (IOException e) {
        throw new HitException("processLogon(): " + e);
      }
    }
    // If the opening logon is still the latest request, the answers already filled by the greeting
    // check are returned without posting.
    return objThisHitAntwortListe;
  }

  protected HitAntwortListe processLogoff() throws HitException {
    try {
      // LOGOFF goes out as the next command number with SESSION_ABANDON. This sends the terminate
      // fields, and after the reply the state is FULL_LOGON, so any later post logs on again.
      intThisBefehlsNr++;
      postRest("*" + intThisBefehlsNr + ":XS:LOGOFF/:", SESSION_ABANDON);
      voidReadAntworten(intThisBefehlsNr,0); // we don't need text
      return objThisHitAntwortListe;
    }
    catch (IOException e) {
      throw new HitException("processLogoff(): " + e);
    }
  }

// HitREST methods ------------------------------------------------------------

  private void postRest(String strPostParams) throws IOException {
    postRest(strPostParams, SESSION_ENABLED);
  }

  private void postRest(String strPostParams,int intSession) throws IOException {
    // Null becomes empty, so "Befehlspuffer" is always sent, possibly empty, as with the logon
    // posts.
    if (strPostParams == null)
      strPostParams = "";
    // Only the three session constants are accepted; SESSION_NO leaves the state as it is, like
    // SESSION_ENABLED.
    switch (intSession) {
      case SESSION_ENABLED:
        // no change of intThisProcessState
        break;
      case SESSION_ABANDON:
        intThisProcessState = STATE_SEND_TERMINATE;
        break;
      case SESSION_NO:
        break;
      default:
        throw new IOException("Der Session-Parameter enthält den ungültigen Wert #"+intSession+"!?");
    }
    boolThisProcessConnected = false;
    HttpFormData formData = new HttpFormData();
    // Every state sends Bnr, Pin, Session and Timeout, plus Mbn if set. Only FULL_LOGON adds
    // "Parameter", and only TERMINATE adds "Secret".
    switch (intThisProcessState) {
      case STATE_NOT_CONNECTED:
        throw new IOException("Verbindungsaufbau zu einem REST-Service fehlt?!");
      // logon
      case STATE_SEND_FULL_LOGON:
        formData.addString("Bnr", objThisHitBatchParms.strThisUserid);
        if (objThisHitBatchParms.strThisMBN != null)
          formData.addString("Mbn", objThisHitBatchParms.strThisMBN);
        formData.addString("Pin", objThisHitBatchParms.strGetPIN());
        // Mandant is left out when it is null or "0".
        if ( (objThisHitBatchParms.strThisMandant != null) &&
            !"0".equals(objThisHitBatchParms.strThisMandant))
          formData.addString("Mandant", objThisHitBatchParms.strThisMandant);
        formData.addString("Parameter",getParameterForLogon());
        formData.addString("Session",""+intSession);
        formData.addString("Timeout",""+objThisHitBatchParms.intThisTimeout);
        break;
      case STATE_SEND_SESSION_ONLY:
        formData.addString("Bnr", objThisHitBatchParms.strThisUserid);
        if (objThisHitBatchParms.strThisMBN != null)
          formData.addString("Mbn", objThisHitBatchParms.strThisMBN);
        formData.addString("Pin", objThisHitBatchParms.strGetPIN());
        if ( (objThisHitBatchParms.strThisMandant != null) &&
            !"0".equals(objThisHitBatchParms.strThisMandant))
          formData.addString("Mandant", objThisHitBatchParms.strThisMandant);
        formData.addString("Session",""+intSession);
        formData.addString("Timeout",""+objThisHitBatchParms.intThisTimeout);
        break;
      // terminate
      case STATE_SEND_TERMINATE:
        formData.addString("Bnr", objThisHitBatchParms.strThisUserid);
        if (objThisHitBatchParms.strThisMBN != null)
          formData.addString("Mbn", objThisHitBatchParms.strThisMBN);
        formData.addString("Pin", objThisHitBatchParms.strGetPIN());
        if ( (objThisHitBatchParms.strThisMandant != null) &&
            !"0".equals(objThisHitBatchParms.strThisMandant))
          formData.addString("Mandant", objThisHitBatchParms.strThisMandant);
        formData.addString("Session",""+intSession);
        // secret, if present
        if (strThisLastSecret != null)
          formData.addString("Secret", strThisLastSecret);
        formData.addString("Timeout",""+objThisHitBatchParms.intThisTimeout);
        break;
      default:
        throw new IOException("Unbekannter interner Zustand #"+intThisProcessState+"?!");
    }
    if (strPostParams != null)
      formData.addString("Befehlspuffer", strPostParams);
    HttpRequest objRequest = HttpRequest.POST(objThisApiURL, formData);
    objRequest.setUserAgent("HitBatch/61");
    // USE_JSON is false, so text/plain is requested, which matches the only content type
    // prepareResponse accepts.
    if (USE_JSON)
      objRequest.headers().set("Accept", "application/json");
    else
      objRequest.headers().set("Accept", "text/plain");
    objRequest.headers().set("Accept-Charset", CONTENT_CHARSET);
    HttpResponse response = objThisUA.request(objRequest);
    // The reply is checked before the state moves on. If the request or the check throws, the
    // state is kept, so for example a failed full logon is sent again in full next time.
    prepareResponse(response);
    // neutralise "STATE_SEND_FULL_LOGON" and "STATE_SEND_TERMINATE"
    switch (intThisProcessState) {
      case STATE_SEND_FULL_LOGON:
        intThisProcessState = STATE_SEND_SESSION_ONLY;
        break;
      case STATE_SEND_TERMINATE:
        intThisProcessState = STATE_SEND_FULL_LOGON;
        break;
    }
  }
  
  /**
   * Both buffers are filled by the inherited fillLogonParameters and joined with a colon, e.g.
   * "ab" and "cd" give "ab:cd".
   */
  private String getParameterForLogon() {
     StringBuffer sbMBTAN = new StringBuffer();
     StringBuffer sbAnfragen = new StringBuffer();
     fillLogonParameters(sbMBTAN,sbAnfragen,true,false);
     return sbMBTAN + ":" + sbAnfragen;
  }
  
  private void prepareResponse(HttpResponse response) throws IOException {
    objThisLatestResponse = response;
    // All per-reply fields are cleared first, so a null response leaves nothing to read and
    // getLineFromSocket returns null.
    intThisPrevPos = 0;
    strThisLatestContent = null;
    intThisLastCode = 0;
    strThisLastMeldung = null;
    strThisLastSecret = null;
    if (objThisLatestResponse == null)
      return;
    String strContentType = objThisLatestResponse.getContentType();
    String strContentCharset = objThisLatestResponse.getContentCharset();
    boolean boolMessageFound = false;
    // A JSON reply always ends in an IOException. Its "Message" value is used as the text when
    // present; otherwise the raw body, with a note, is used, and unparsable JSON keeps the raw
    // body.
    if ("application/json".equals(strContentType)) {
      String strMessage = objThisLatestResponse.getContentAsString();
      try {
        String strJsonMessage = new JsonParser(strMessage).getObject().getString("Message");
        if (strJsonMessage == null) {
          strMessage = "Es kam JSON als Antwort, obwohl _kein_ JSON angefordert wurde! (Raw: " +
              strMessage + ")";
          boolMessageFound = true;
        } else {
          strMessage = strJsonMessage;
          boolMessageFound = true;
        }
      }
      catch (JsonParser.ParseException pe) {
        // unparsable JSON: the raw text is the message
        boolMessageFound = true;
      }
      // every JSON answer is reported as error
      if (boolMessageFound)
        throw new IOException("Es kam JSON zurück (Charset \"" + strContentCharset +
                              "\"), mit dem der HitBatch aber nichts anfangen kann!\n" +
                              "HTTP status: " + objThisLatestResponse.getStatusCode() +"\n"+
                              "Meldung: " + strMessage + "");
    } else if ("text/plain".equals(strContentType)) {
      // OK
      strThisLatestContent = objThisLatestResponse.getContentAsString();
    } else
      throw new IOException("Webserver sendete Antwort mit falschem Datentyp \"" +
                            strContentType + "\"!");
  }

// overriding methods for sending/receiving ***********************************

  protected HitSecurityKey addColumnsSecureLogin(StringBuffer strThisMBTAN,
                                                 StringBuffer strThisBatchLine,
                                                 String strPIN) {
    // Nothing to do, the parameters mean nothing for REST
    return null;
  }

  protected void voidPrintToSocket(ArrayList objStrings, int intStufe) throws
      HitCryptoException, IOException, HitException {
    voidPrintToSocket(objStrings,intStufe,null);
  }

  protected void voidPrintToSocket(ArrayList objStrings, int intStufe, HitSecurityKey objKey) throws
      HitCryptoException, IOException, HitException {
    // A key is refused because the REST interface sends plain form data.
    if (objKey != null)
      throw new IllegalArgumentException("Die REST-Schnittstelle verschlüsselt nicht!");
    StringBuffer sbAllStrings = new StringBuffer();
    int intCnt = 0;
    // Commands are joined with CRLF only between entries, e.g. "*1:A" and "*2:B" give
    // "*1:A\r\n*2:B" with no trailing newline.
    for (Iterator i = objStrings.iterator(); i.hasNext();) {
      if (++intCnt > 1)
        sbAllStrings.append(getBlockNewline()); // if more the one command!
      sbAllStrings.append((String) i.next());
    }
    String strPostParams = sbAllStrings.toString();
    sbAllStrings.setLength(0); sbAllStrings = null;
    postRest(strPostParams);
    // Logged only after postRest returns, so a failed post is not written to the send log.
    logSendProtokoll(strPostParams);
  }

  protected String getBlockNewline() {
    return "\r\n";
  }

  protected String getLineFromSocket() throws IOException, HitCryptoException,
      HitException  {
    // A null response means the last body has been fully read, or there was none.
    if (objThisLatestResponse == null)
      return null;
    String strRet = null;
    int intPos,intLen=2;
    intPos = strThisLatestContent.indexOf("\r\n",intThisPrevPos);
    // indexOf gives -1 when nothing is found, which is always below the cursor, so CRLF is tried
    // first and then a bare LF.
    if (intPos < intThisPrevPos) {
      intLen = 1;
      intPos = strThisLatestContent.indexOf("\n",intThisPrevPos);
      if (intPos < intThisPrevPos) {
        // The rest of the body after the last line break is returned as the final line, or null if
        // it is empty. The response is then dropped, so the next call returns null.
        strRet = strThisLatestContent.substring(intThisPrevPos);
        if (strRet.length() == 0)
          strRet = null;
        objThisLatestResponse = null;
        strThisLatestContent = null;
        intThisPrevPos = 0;
        return strRet;
      }
    }
    strRet = strThisLatestContent.substring(intThisPrevPos,intPos);
    // The cursor skips the 2-char CRLF or 1-char LF; e.g. for "A\r\nB" the first call returns "A"
    // with the cursor at 3, and the second returns "B".
    intThisPrevPos = intPos+intLen;
    return strRet;
  }

// just some abstract shell ---------------------------------------------------

  public boolean boolDoLogon(StringBuffer sbLoginInfo) throws IOException {
    return true;
  }

  public boolean boolDoLogoff() throws IOException  {
    // Posts a fixed command number 1 with SESSION_ABANDON and does not read the answers.
    postRest("*1:XS:LOGOFF/:",SESSION_ABANDON);
    return true;
  }

}
