package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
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

/**
 * Transport für Batch-Aufträge via HTTP(S) REST-Protokoll.
 */
public class HttpRestTransport extends BatchTransport {

  public static final int SERVER_HTTP_FIRST = 10;
  public static final int SERVER_HTTP_SECOND = 11;

  // als Wert von intSession:
  public static final int SESSION_NO = 0;
  public static final int SESSION_ENABLED = 1;
  public static final int SESSION_ABANDON = -1;


  private static final boolean USE_JSON = false;

  private static final String CONTENT_CHARSET = "utf-8";

  private static final int STATE_NOT_CONNECTED = 0;
  private static final int STATE_SEND_FULL_LOGON = 1;
  private static final int STATE_SEND_SESSION_ONLY = 2;
  private static final int STATE_SEND_TERMINATE = 3;

  private HttpAgent objThisUA;
  private URL objThisApiURL = null;

  private HttpResponse objThisLatestResponse = null;
  private String strThisLatestContent = null;
  private int intThisPrevPos = 0;
  private int intThisProcessState;
  private boolean boolThisProcessConnected;
  private int intThisLastCode;
  private String strThisLastMeldung = null;
  private String strThisLastSecret = null;

  public HttpRestTransport(HitBatchParms parms) throws HitException {
    super(parms);

    intThisProcessState = STATE_NOT_CONNECTED;
    boolThisProcessConnected = false;

    // This transport sends no encryption, so any CipherLevel other than 0 is rejected at
    // construction.
    if (parms.boolUsesEncryption()) {
      throw new HitException(2,
          "\"CipherLevel\": bei HTTP REST ist nur \"0\" zulässig!");
    }
  }

  //=========================================================================
  // AB HIER: Methoden, die ggf. überschrieben werden MÜSSEN (abstract)
  //=========================================================================

  //----------------------------------------------------------------------
  // Verbindungsaufbau starten: URL ermitteln, HttpAgent (ggf. mit Proxy)
  // erzeugen, ersten Logon an den REST-Server senden und HELO prüfen.
  // Bei Fehler wird eine HitException geworfen.
  //----------------------------------------------------------------------
  @Override
  protected void voidOpenConnectionAndHELO(int serverNum) throws HitException {
    try {
      // Resetting the state first means that if this setup fails, later posts are refused instead
      // of reusing the old URL or agent.
      intThisProcessState = STATE_NOT_CONNECTED;
      objThisApiURL = getApiURL(serverNum);   // oder Exception
      if (objThisApiURL == null) {
        // The second URL is optional. When it is missing this becomes the "nicht erreichbar"
        // HitException below.
        throw new IOException("URL for " + getServerName(serverNum) + " is not set.");
      }
      objThisUA = new HttpAgent();
      if (getParms().strThisHttpProxy != null) {
        // The proxy host and port come from the URL. java.net.URL.getPort() gives -1 when the
        // proxy URL has no explicit port.
        URL url = new URL(getParms().strThisHttpProxy);
        // TODO: Proxy-Auth!
        objThisUA.setProxy(url.getHost(), url.getPort(), true);

        objThisUA.addProxyExceptions(getParms().astrThisHttpProxyExceptions, true);
      }

      intThisProcessState = STATE_SEND_FULL_LOGON;
      postRest(null);
      boolThisProcessConnected = true;

      if (!readAndCheckHELO()) {
        throw new HitException(4,
            "HIT-Zentrale war erreichbar (" + objThisApiURL +
            "), lieferte aber Fehler: " + objThisHitAntwortListe.toStringWithNewline(false));
      }

    } catch (IOException e) {
      if (getParms().intThisStackTrace > 0) {
        e.printStackTrace(System.err);
      }

      throw new HitException(4,
          "HIT-Zentrale nicht erreichbar (" + objThisApiURL +
          ") - Fehler: " + e);

    } catch (Exception e) {
      if (getParms().intThisStackTrace > 0) {
        e.printStackTrace(System.err);
      }

      throw new HitException(4,
          "Fehler bei Verbindungsaufbau mit HIT-Zentrale (" + objThisApiURL +
          ") - Problem:" + e);
    }

  } // voidOpenConnectionAndHELO()


  //----------------------------------------------------------------------
  // Verbindung schließen.
  // Diese Version tut gar nix.
  @Override
  public void voidCloseConnection() {
    return;
  } // voidCloseConnection()

  //----------------------------------------------------------------------
  // Wird aufgerufen, wenn der Server die Verbindung ablehnt.
  // Diese Version macht gar nix.
  @Override
  protected void connectDenied() {
    return;
  } // connectDenied()

  //----------------------------------------------------------------------
  // Diese Version liest keinen Server-HELO und liefert immer false; der HELO
  // kommt bereits mit der Antwort auf den ersten Logon in
  // voidOpenConnectionAndHELO().
  @Override
  protected boolean boolReadServerHello() {
    return false;
  } // boolReadServerHello()


  //----------------------------------------------------------------------
  // Liefert ein kompakten String-Mnemonic von intServerType zurück.
  @Override
  public String getServerName(int intServerType) {
    switch(intServerType) {
      case SERVER_HTTP_FIRST:
        return("REST-API #1");

      case SERVER_HTTP_SECOND:
        return("REST-API #2");

      default:
        return(null);
    }
  } // getServerName()


  //----------------------------------------------------------------------
  // Liefert die URL dieses Server-Typs als Log-Info; null bei Fehler.
  @Override
  public String getServerCredentials(int intServerType) {
    try {
      // For an unknown type, or an unset second URL, the exception is caught and null is returned.
      return(getApiURL(intServerType).toString());
    } catch (Exception e) {
      return(null);
    }
  } // getServerCredentials()


  private URL getApiURL(int intServerType)
      throws HitException, MalformedURLException {

    switch(intServerType) {
      case SERVER_HTTP_FIRST:
        return new URL(getParms().strThisHttpRestUrlFirst);

      case SERVER_HTTP_SECOND:
        if (getParms().strThisHttpRestUrlSecond != null) {
          return new URL(getParms().strThisHttpRestUrlSecond);
        } else {
          return null;
        }

      default:
        throw new HitException(4,
            "Wrong Param in HttpRestSocket.objOpenConnection()");
    }
  } // getApiURL()


  //=========================================================================
  // AB HIER: Methoden, die ggf. überschrieben werden MÜSSEN (abstract)
  //=========================================================================

  //----------------------------------------------------------------------
  // Führt einen Logon durch, falls noch keiner erfolgt ist.
  // Liefert objThisHitAntwortListe; bei Fehler wird eine Exception geworfen.
  @Override
  protected HitAntwortListe processLogon(String userData, boolean boolForceSecure,
      boolean boolAllowSecure)
      throws HitException {

    if (!boolThisProcessConnected) {
      try {
        intThisProcessState = STATE_SEND_FULL_LOGON;

        postRest(null);

        // Numbering of the following commands starts from this logon.
        intThisBefehlsNr = 1;
        voidReadAntworten(intThisBefehlsNr, 0);
      } catch (IOException e) {
        throw new HitException("processLogon(): " + e);
      }
    }

    return(objThisHitAntwortListe);
  } // processLogon()


  //----------------------------------------------------------------------
  // Diese Version unterstützt kein Secure Login und liefert immer false.
  @Override
  protected boolean addColumnsSecureLogin(StringBuffer spaltene, StringBuffer spaltend,
                                          String secureParam) {
    return(false);
  } // addColumnsSecureLogin()


  //----------------------------------------------------------------------
  // Führt einen Logoff durch.
  // Ergebnisse der Befehle befinden sich in objThisHitAntwortListe.
  // Bei Fehlern wird eine Exception geworfen.
  @Override
  protected HitAntwortListe processLogoff()
      throws HitException {

    try {
      // The logoff continues the command numbering, and the response is read for that same number.
      // After three commands this sends "*4:XS:LOGOFF/:".
      intThisBefehlsNr++;
      postRest("*" + intThisBefehlsNr + ":XS:LOGOFF/:", SESSION_ABANDON);

      voidReadAntworten(intThisBefehlsNr, 0);
    } catch (IOException e) {
      throw new HitException("processLogoff(): " + e);
    }

    return(objThisHitAntwortListe);
  } // processLogoff()


  //----------------------------------------------------------------------
  // Führt die eigentlichen Teilaufträge durch; strTeilAuftr ist bereits
  // mit dem gleichen Zeilen-Terminator versehen, den getBlockNewline()
  // liefert.
  private void postRest(String strTeilAuftr)
      throws IOException, HitException {
    postRest(strTeilAuftr, SESSION_ENABLED);
  }

  private void postRest(String strTeilAuftr, int intSession)
      throws IOException, HitException {

    // A missing buffer is sent as an empty Befehlspuffer, which the first logon relies on.
    if (strTeilAuftr == null) strTeilAuftr = "";
    switch (intSession) {
      // SESSION_ABANDON overrides the current state, so the terminate form is sent whatever was
      // sent before.
      case SESSION_ABANDON:
        intThisProcessState = STATE_SEND_TERMINATE;
        break; // Session aufräumen

      case SESSION_NO:
      case SESSION_ENABLED:
        break; // no problem

      default:
        throw new IOException("Der Session-Parameter enthält den ungültigen Wert #" + intSession + "!?");
    } // switch(Session wie gewünscht?)

    // Every post clears this flag, and only voidOpenConnectionAndHELO sets it again. So
    // processLogon skips its logon only when it directly follows the opening logon.
    boolThisProcessConnected = false;

    HttpFormData donneesdformulaire = new HttpFormData();

    switch (intThisProcessState) {
      // A post is only allowed after voidOpenConnectionAndHELO has left this state.
      case STATE_NOT_CONNECTED: throw new IOException("Verbindungsaufbau zu einem REST-Service fehlt?!");

      case STATE_SEND_FULL_LOGON:
        donneesdformulaire.addString("Bnr", getParms().strThisUserid);
        if (getParms().strThisMBN != null) {
          donneesdformulaire.addString("Mbn", getParms().strThisMBN);
        }

        donneesdformulaire.addString("Pin", getParms().strGetPIN());
        // Mandant "0" counts as no Mandant and is not sent.
        if (getParms().strThisMandant != null && !"0".equals(getParms().strThisMandant)) {
          donneesdformulaire.addString("Mandant", getParms().strThisMandant);
        }

        donneesdformulaire.addString("Parameter", getParameterForLogon());
        // Sent as the number itself: "1" for SESSION_ENABLED, "-1" for SESSION_ABANDON, "0" for
        // SESSION_NO.
        donneesdformulaire.addString("Session", "" + intSession);
        donneesdformulaire.addString("Timeout", getParms().intThisTimeout + "");
        break; // Logon mit Parametern

      case STATE_SEND_SESSION_ONLY:
        donneesdformulaire.addString("Bnr", getParms().strThisUserid);
        if (getParms().strThisMBN != null) {
          donneesdformulaire.addString("Mbn", getParms().strThisMBN);
        }

        donneesdformulaire.addString("Pin", getParms().strGetPIN());
        if (getParms().strThisMandant != null && !"0".equals(getParms().strThisMandant)) {
          donneesdformulaire.addString("Mandant", getParms().strThisMandant);
        }

        donneesdformulaire.addString("Session", "" + intSession);
        donneesdformulaire.addString("Timeout", getParms().intThisTimeout + "");
        break; // nur Session

      case STATE_SEND_TERMINATE:
        donneesdformulaire.addString("Bnr", getParms().strThisUserid);
        if (getParms().strThisMBN != null) {
          donneesdformulaire.addString("Mbn", getParms().strThisMBN);
        }

        donneesdformulaire.addString("Pin", getParms().strGetPIN());
        if (getParms().strThisMandant != null && !"0".equals(getParms().strThisMandant)) {
          donneesdformulaire.addString("Mandant", getParms().strThisMandant);
        }

        donneesdformulaire.addString("Session", "" + intSession);
        if (strThisLastSecret != null) {
          donneesdformulaire.addString("Secret", strThisLastSecret);
        }

        donneesdformulaire.addString("Timeout", getParms().intThisTimeout + "");
        break; // Session beenden

      default: throw new IOException("Unbekannter interner Zustand #" + intThisProcessState + "?!");
    }

    if (strTeilAuftr != null) {
      donneesdformulaire.addString("Befehlspuffer", strTeilAuftr);
    }

    HttpRequest requete = HttpRequest.POST(objThisApiURL, donneesdformulaire);
    requete.setUserAgent("HitBatch/62");
    requete.headers().set("Accept", "text/plain");
    requete.headers().set("Accept-Charset", CONTENT_CHARSET);

    // prepareResponse resets the read position. Lines of the previous response that were not read
    // yet are dropped.
    prepareResponse(objThisUA.request(requete));

    // The state only advances after the request has returned and its response was accepted. If a
    // request or prepareResponse throws, the same state, and so the same kind of form, is used on
    // the next post. After a full logon only the session fields are sent. After a terminate the
    // next post is a full logon again.
    switch (intThisProcessState) {
      case STATE_SEND_FULL_LOGON: intThisProcessState = STATE_SEND_SESSION_ONLY; break;
      case STATE_SEND_TERMINATE:  intThisProcessState = STATE_SEND_FULL_LOGON; break;

      default: break;
    }
  } // postRest()


  //----------------------------------------------------------------------
  // Baut den Parameter-String:Parameter-Wert für einen Logon zusammen.
  private String getParameterForLogon()
      throws HitException {

    StringBuffer logonparams = new StringBuffer();
    StringBuffer logonwerte = new StringBuffer();

    // die eigentliche Befüllung findet statt ;-)
    fillLogonParameters(logonparams, logonwerte, true, false, true);

    // The result has the form "<names>:<values>", for example "A;B:1;2" when the filled buffers
    // hold "A;B" and "1;2".
    return("" + logonparams + ":" + logonwerte);
  } // getParameterForLogon()


  //----------------------------------------------------------------------
  // Übernimmt die Antwort; text/plain wird als Inhalt gemerkt, JSON mit
  // "Message" führt zu einer Exception, andere Datentypen ebenfalls.
  private void prepareResponse(HttpResponse resp) throws IOException {
    objThisLatestResponse = resp;
    intThisPrevPos = 0;
    strThisLatestContent = null;
    intThisLastCode = 0;
    strThisLastMeldung = null;
    strThisLastSecret = null;

    // With no response all read fields are already reset, so getLineFromSocket returns null.
    if (objThisLatestResponse == null) return;

    String strContentType = objThisLatestResponse.getContentType();
    String strContentCharset = objThisLatestResponse.getContentCharset();
    // The flag is cleared for every JSON answer, so the IOException is always thrown. The message
    // is the "Message" string if present, otherwise a note or the raw JSON text.
    boolean json = true;

    // The content type is compared exactly. Any other value, including null, ends in the last
    // branch and throws.
    if ("text/plain".equals(strContentType)) {
      strThisLatestContent = objThisLatestResponse.getContentAsString();
    } else if ("application/json".equals(strContentType)) {

      String strMeldung = objThisLatestResponse.getContentAsString();
      try {
        String strM = new JsonParser(strMeldung).getObject().getString("Message");
        if (strM == null) {
          strMeldung = "Es kam JSON als Antwort, obwohl _kein_ JSON angefordert wurde! (Raw: " + strMeldung + ")";
          json = false;
        } else {
          strMeldung = strM;
          json = false;
        }
      } catch (JsonParser.ParseException e) {
        // Rohtext als Meldung übernehmen
        json = false;
      }

      if (!json) {
        throw new IOException("Es kam JSON zurück (Charset \"" + strContentCharset
            + "\"), mit dem der HitBatch aber nichts anfangen kann!\n"
            + "HTTP status: " + objThisLatestResponse.getStatusCode()
            + "\nMeldung: " + strMeldung + "");
      }

    } else {
      throw new IOException("Webserver sendete Antwort mit falschem Datentyp \"" + strContentType + "\"!");
    }
  } // prepareResponse()

  //=========================================================================
  // AB HIER: Methoden, die überschrieben werden KÖNNTEN
  //=========================================================================

  //----------------------------------------------------------------------
  // Schreibt einen *kompletten* Teilauftrag: alle Zeilen werden, getrennt
  // durch getBlockNewline(), zu einem String zusammengebaut und per POST
  // übertragen; danach wird der Teilauftrag protokolliert.
  @Override
  protected void voidPrintToSocket(ArrayList teilauftrag)
      throws IOException, HitException {

    // HttpRequest erlaubt keine direkte Arbeit am Stream, aber wir haben eh
    // immer einen ArrayList, mithin können wir uns erlauben, einen String zu
    // bauen.
    StringBuffer buff = new StringBuffer();
    int intIndex = 0;
    for (Iterator i = teilauftrag.iterator(); i.hasNext();) {
      intIndex++;
      // Lines are joined with getBlockNewline() and get no trailing separator: ["A","B"] becomes
      // "A\r\nB".
      if (intIndex > 1) buff.append(getBlockNewline());
      buff.append((String)i.next());
    }
    String strTeilAuftr = buff.toString();
    buff.setLength(0);
    buff = null;

    postRest(strTeilAuftr);
    // Logging happens only after a successful post, so a request that fails is not logged.
    logSendProtokoll(strTeilAuftr);
  } // voidPrintToSocket()


  //=========================================================================
  // AB HIER: Private Methoden
  //=========================================================================

  //----------------------------------------------------------------------
  // Liefert die nächste Zeile aus der letzten Antwort (Zeilenende "\r\n"
  // oder "\n"); liefert null, wenn es keine weitere Zeile gibt.
  @Override
  protected String getLineFromSocket()
      throws IOException, HitException {

    if (objThisLatestResponse == null) return(null);

    String strLine = null;
    int intNewline = 2;
    int intPos = strThisLatestContent.indexOf("\r\n", intThisPrevPos);

    // indexOf returns -1 when nothing is found. Because intThisPrevPos is never negative, this
    // test catches that case.
    if (intPos < intThisPrevPos) {
      intNewline = 1;
      intPos = strThisLatestContent.indexOf("\n", intThisPrevPos);
      if (intPos < intThisPrevPos) {
        // kein weiterer Zeilenumbruch mehr gefunden, also Rest zurückgeben
        strLine = strThisLatestContent.substring(intThisPrevPos);
        // An empty remainder, such as after content ending in a newline, gives null instead of an
        // extra empty line. After this the response is dropped, so every later call returns null
        // until the next postRest.
        if (strLine.length() == 0) {
          strLine = null;
        }

        objThisLatestResponse = null;
        strThisLatestContent = null;
        intThisPrevPos = 0;

        return (strLine);
      }
    }

    // zwischen intThisPrevPos und intPos ist ein Zeileninhalt, ohne Abschluss-Newline, also kann er so übernommen werden
    strLine = strThisLatestContent.substring(intThisPrevPos, intPos);
    // Chooses the separator for each line separately. "\r\n" is searched first, and a bare "\n"
    // only counts when no "\r\n" follows. For "a\r\nb" the first call returns "a" and moves
    // intThisPrevPos to 3 (1 + 2).
    intThisPrevPos = intPos + intNewline;

    return(strLine);
  } // getLineFromSocket()


  //----------------------------------------------------------------------
  // Liefert den Zeilenabschluss für diese Transport-Klasse: "\r\n".
  @Override
  protected String getBlockNewline() {
    return("\r\n");
  } // getBlockNewline()


  //=========================================================================
  // AB HIER: Logon-Optimierung
  //=========================================================================

  //----------------------------------------------------------------------
  // Optimiertes Logon
  public boolean boolDoLogon(StringBuffer sbLogon)
      throws IOException {

    return(true);
  } // boolDoLogon()


  //----------------------------------------------------------------------
  // Optimiertes Logoff; beendet die Session am Server.
  public boolean boolDoLogoff()
      throws IOException, HitException {

    // Always uses command number 1, independent of intThisBefehlsNr.
    postRest("*1:XS:LOGOFF/:", SESSION_ABANDON);

    return(true);
  } // boolDoLogoff()

} // class HttpRestTransport
