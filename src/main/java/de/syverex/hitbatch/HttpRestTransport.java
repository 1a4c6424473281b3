/*
 * Sends HIT batch commands to a REST endpoint as HTTP POST form data and hands each plain-text
 * reply back line by line. The field intThisProcessState decides which form fields a POST carries.
 * The opening POST is a full logon with the logon parameter string. Later POSTs send only the
 * session data, and a terminate POST resets the state so the next POST logs on again.
 * voidOpenConnectionAndHELO picks the URL, builds the HttpAgent with an optional proxy, sends the
 * logon and checks the reply like a HELO, while voidPrintToSocket joins a block of commands with
 * CRLF into one POST. prepareResponse stores each text/plain reply, and getLineFromSocket consumes
 * it through intThisPrevPos until the content is used up.
 */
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

/*************************************************************************************************/
/**
* HIT-REST über HTTP/POST
*
* Vorgehendsweise:
* <PRE>
* 1) Batch-Parameter prüfen
* 2) voidOpenConnectionAndHELO() sendet per POST einen vollständigen Logon an die API-URL
* 3) Die Antwort wird wie ein HELO geprüft (readAndCheckHELO())
* 4) Weitere Requests senden nur noch die Session-Daten
* </PRE>
*/

public class HttpRestTransport extends BatchTransport
{
   //***********************************************************************************************/
   // isolated constants

   public static final int SERVER_HTTP_FIRST    = 10;
   /**
    * Second REST endpoint. getApiURL returns null for it when no second URL is configured, and
    * voidOpenConnectionAndHELO turns that null into an IOException.
    */
   public static final int SERVER_HTTP_SECOND   = 11;

   /**
    * Session modes for postRest, also sent as the numeric "Session" form field. SESSION_ABANDON
    * also switches the state to STATE_SEND_TERMINATE, and any value other than these three is
    * rejected with an IOException.
    */
   public static final int SESSION_NO          = 0;
   public static final int SESSION_ENABLED     = 1;
   public static final int SESSION_ABANDON     = -1;

   //***********************************************************************************************/
   // isolated switches

   private static final boolean USE_JSON = false;

   //***********************************************************************************************/
   // isolated constants

   private static final String CONTENT_CHARSET = "utf-8";

   /**
    * Send states: postRest refuses to send in STATE_NOT_CONNECTED. A full logon moves on to
    * STATE_SEND_SESSION_ONLY once its reply is prepared, and a terminate post moves back to
    * STATE_SEND_FULL_LOGON so the next post logs on again.
    */
   private static final int STATE_NOT_CONNECTED     =  0;
   private static final int STATE_SEND_FULL_LOGON   =  1;
   private static final int STATE_SEND_SESSION_ONLY =  2;
   private static final int STATE_SEND_TERMINATE    =  3;

   /*==============================================================================================*/
   //* isolated variables

   private HttpAgent objThisUA;

   private URL objThisApiURL               = null; // HTTP-URL for the HIT-REST-API
   private HttpResponse objThisLatestResponse   = null; // zuletzt empfangene HTTP-Antwort
   private String strThisLatestContent     = null; // Zeichen-Inhalt der HTTP-Antwort
   private int    intThisPrevPos           = 0;    // Aktuelle Leseposition zum Lesen von Zeilen...

   private int intThisProcessState;
   /**
    * Set true only after the opening logon post in voidOpenConnectionAndHELO and cleared by every
    * postRest call, so processLogon skips its own logon only when it runs right after the
    * connection was opened.
    */
   private boolean boolThisProcessConnected;

   /**
    * These three fields are cleared by prepareResponse for each reply; strThisLastSecret is sent
    * as the "Secret" field only in terminate posts and only when it is non-null.
    */
   private int intThisLastCode = 0;
   private String strThisLastMeldung = null;
   private String strThisLastSecret = null;


   /*==============================================================================================*/
   //* Konstruktor
   public HttpRestTransport(HitBatchParms objPParms) throws HitException
   {
      super(objPParms);
      // Starting disconnected makes postRest throw until voidOpenConnectionAndHELO has moved the
      // state to full logon.
      this.intThisProcessState      = STATE_NOT_CONNECTED;
      this.boolThisProcessConnected = false;

      // bei REST ist keine Verschlüsselung zulässig
      if (objPParms.boolUsesEncryption()) {
         // REST accepts cipher level 0 only, so parameters that ask for encryption fail
         // construction with error code 2.
         throw (new HitException(2,
            "\"CipherLevel\": bei HTTP REST ist nur \"0\" zulässig!"));
      }
   }

   /*==============================================================================================*/
   //* open/close the connection...

   /**
   * open connection to the HIT REST-API, send the logon and check the answer like a HELO
   */
   protected void voidOpenConnectionAndHELO(int intPServer)
      throws HitException
   {
      // IOExceptions such as a malformed proxy URL, an HTTP failure or an unexpected content type
      // become HitException 4 "not reachable"; other exceptions caught below are rewrapped as
      // HitException 4 with a connection-setup message.
      try
      {
         // Für Test/Init.:
         this.intThisProcessState = STATE_NOT_CONNECTED;

         // URL bestimmen und Verbindung öffnen
         this.objThisApiURL = getApiURL(intPServer);
         // Only the second server can yield null here; the first URL is always built from the
         // parameters, and a missing value fails inside getApiURL instead.
         if (this.objThisApiURL == null)
         {
            throw (new IOException("URL for " + getServerName(intPServer) + " is not set."));
         }

         // Open
         this.objThisUA = new HttpAgent();

         // Has a proxy been defined?
         if (getParms().strThisHttpProxy != null)
         {
            // Only host and port of the proxy URL are used; java.net.URL reports port -1 when the
            // proxy string names none.
            URL objHttpProxyURL = new URL(getParms().strThisHttpProxy);
            this.objThisUA.setProxy(objHttpProxyURL.getHost(), objHttpProxyURL.getPort(), true);

            String[] astrThisExceptionHostsFromProp = getParms().astrThisHttpProxyExceptions;

            // If there are some exception hosts, ignore all
            // http(s) proxy requests to them.
            this.objThisUA.addProxyExceptions(astrThisExceptionHostsFromProp, true);
         }


         // The opening post is a full logon with an empty command buffer; postRest switches to
         // STATE_SEND_SESSION_ONLY once the reply has been stored.
         this.intThisProcessState = STATE_SEND_FULL_LOGON;
         postRest(null);
         // Marks the logon as done so that a following processLogon does not send a second full
         // logon.
         this.boolThisProcessConnected = true;

         // Antwort wie ein HELO prüfen
         boolean boolTestOk = readAndCheckHELO();
         // A rejected logon still comes back as a readable reply, so the error text lists the HIT
         // answers instead of a transport error.
         if (!boolTestOk)
         {
            String strErrorMessage =
               "HIT-Zentrale war erreichbar (" + this.objThisApiURL + "), lieferte aber Fehler: "
               + objThisHitAntwortListe.toStringWithNewline(false);
            throw (new HitException(4, strErrorMessage));
         }
      }

      catch (IOException e)
      {
         // Stack traces go to stderr only when the parameters ask for them; the wrapped message
         // always contains the exception text.
         if (getParms().intThisStackTrace > 0)
         {
            e.printStackTrace(System.err);
         }
         String strErrorMessage =
            "HIT-Zentrale nicht erreichbar (" + this.objThisApiURL + ") - Fehler: " + e;
         throw (new HitException(4, strErrorMessage));
      }

      catch (Exception e)
      {
         if (getParms().intThisStackTrace > 0)
         {
            e.printStackTrace(System.err);
         }
         String strErrorMessage =
            "Fehler bei Verbindungsaufbau mit HIT-Zentrale (" + this.objThisApiURL + ") - Problem:"
            + e;
         throw (new HitException(4, strErrorMessage));
      }
   }

   /*==============================================================================================*/
   //* open/close the connection...

   /**
   * close connection to HIT server - nothing to do
   */
   public void voidCloseConnection() {}

   /**
   * nothing to do
   */
   protected void connectDenied()
   {}


   /*==============================================================================================*/
   //* Beim HTTP-REST-API wird KEIN HELO erwartet

   protected boolean boolReadServerHello()
   {
      // REST replies carry no separate server greeting, so no greeting line is expected.
      return false;
   }

   //***********************************************************************************************/
   //* get the readable servername, used for HIT-error-messages
   public String getServerName(int intPServer)
   {
      // Unknown selectors give null here, while getApiURL throws a HitException for them.
      switch (intPServer)
      {
         case SERVER_HTTP_FIRST :
         {
            return ("REST-API #1");
         }

         case SERVER_HTTP_SECOND :
         {
            return ("REST-API #2");
         }

         default :
         {
            return (null);
         }
      }
   }

   //***********************************************************************************************/
   //* get the readable server-credentials, used for HIT-error-messages
   public String getServerCredentials(int intPServer)
   {
      // Any failure gives null: an unknown selector, a malformed URL, or a NullPointerException
      // from toString when the second URL is not configured.
      try
      {
         return getApiURL(intPServer).toString();
      }
      catch (Exception e)
      {
         return null;
      }
   }


   //***********************************************************************************************/
   // get die API-URLs auf Basis der Parameter
   private URL getApiURL(int intPServer)
      throws HitException, MalformedURLException
   {
      switch (intPServer)
      {
         case SERVER_HTTP_FIRST :
         {
            // java.net.URL throws MalformedURLException for a null or unparsable string, so a
            // missing first URL surfaces as that exception.
            return (new URL(this.getParms().strThisHttpRestUrlFirst));
         }

         case SERVER_HTTP_SECOND :
         {
            if (this.getParms().strThisHttpRestUrlSecond != null)
            {
               return (new URL(this.getParms().strThisHttpRestUrlSecond));
            }
            else
            {
               return (null);
            }
         }

         default :
         {
            throw (new HitException(4,
                  "Wrong Param in HttpRestSocket.objOpenConnection()"));
         }
      }
   }

   //* HIT-Logon
   /**
   * subsidiary - do login and return the error/info-hit-list
   */
   protected HitAntwortListe processLogon(String strPSalt, boolean boolPCanUseCiphering)
      throws HitException
   {
      // When the opening post has already logged on, nothing is sent and objThisHitAntwortListe is
      // returned as it stands.
      if (!this.boolThisProcessConnected)
      {
         try
         {
            // Forces a fresh full logon, because every earlier postRest call has cleared the
            // connected flag.
            this.intThisProcessState = STATE_SEND_FULL_LOGON;

            this.postRest(null);

            // Befehlsnummer neu beginnen
            intThisBefehlsNr = 1;
            // Command numbering restarts at 1 after a fresh logon; processLogoff increments from
            // this value.
            voidReadAntworten(intThisBefehlsNr, 0);
         }

         catch (IOException e)
         {
            // Transport failures are reported as a HitException carrying the IOException text.
            throw (new HitException("processLogon(): " + e));
         }
      }

      return (objThisHitAntwortListe);
   }

   //***********************************************************************************************/
   // Anhängen der gewünschten Datenelemente für "SECURE LOGIN"
   protected boolean addColumnsSecureLogin(StringBuffer objPColNames, StringBuffer objPValues,
      String strPSalt)
   {
      // bei REST nicht unterstützt!
      return (false);
   }

   //* HIT-Logoff
   /**
   * subsidiary - do logoff
   */
   protected HitAntwortListe processLogoff()
      throws HitException
   {
      try {
         // The logoff takes the next command number, e.g. after command 5 it is sent as
         // "*6:XS:LOGOFF/:".
         intThisBefehlsNr++;

         // -1 is SESSION_ABANDON, so postRest sends the terminate fields and afterwards resets the
         // state to full logon.
         postRest("*" + intThisBefehlsNr + ":XS:LOGOFF/:", -1);
         voidReadAntworten(intThisBefehlsNr, 0);

         return (objThisHitAntwortListe);
      } catch (IOException e) {
         throw (new HitException("processLogoff(): " + e));
      }
   }


   /***********************************************************************************************
   * Send the data to the Server
   */
   private void postRest(String strPBefehlsPuffer)
      throws IOException, HitException
   {
      // Ordinary posts run with SESSION_ENABLED, which leaves the send state as it is before
      // sending.
      postRest(strPBefehlsPuffer, SESSION_ENABLED);
   }


   /***********************************************************************************************
   * Send the data to the Server in a session
   */
   private void postRest(String strPBefehlsPuffer, int intPSession)
      throws IOException, HitException
   {
      // A null buffer becomes empty, so the "Befehlspuffer" field is sent even with a bare logon.
      if (strPBefehlsPuffer == null) {
         strPBefehlsPuffer = "";
      }

      HttpFormData objFormData;
      HttpRequest objRequest;
      HttpResponse objResponse;

      // setup of session mode
      switch (intPSession)
      {
         // Enabled and no-session modes only differ in the "Session" value that is sent; they do
         // not change the state.
         case SESSION_ENABLED :
         {
            break;
         }
         case SESSION_ABANDON :
         {
            this.intThisProcessState = STATE_SEND_TERMINATE;
            break;
         }
         case SESSION_NO :
         {
            break;
         }
         default :
         {
            throw (new IOException("Der Session-Parameter enthält den ungültigen Wert #"
               + intPSession + "!?"));
         }
      }

      // Cleared on every post; voidOpenConnectionAndHELO sets it again only after its own logon
      // post returns.
      this.boolThisProcessConnected = false;

      // Daten sammeln
      // HINWEIS: jeder Zustand überträgt die Nutzer-Daten
      objFormData = new HttpFormData();
      // All three sending states send Bnr, Pin, an optional Mbn, an optional ZFA one-time code and
      // a Mandant when it is set; they differ in Parameter (full logon only), Secret (terminate
      // only) and Timeout (not in terminate, which sends it after Secret).
      switch (this.intThisProcessState)
      {
         case STATE_NOT_CONNECTED :
         {
            throw (new IOException("Verbindungsaufbau zu einem REST-Service fehlt?!"));
         }

         case STATE_SEND_FULL_LOGON :
         {
            objFormData.addString("Bnr", getParms().strThisUserid);
            if (getParms().strThisMBN != null) // wird nur übertragen, wenn angegeben
            {
               objFormData.addString("Mbn", this.getParms().strThisMBN);
            }
            objFormData.addString("Pin", getParms().strGetPIN());
            String strTOTP = calcTOTP();
            if (strTOTP != null)
            {
               objFormData.addString("ZFA", strTOTP);
            }
            // A Mandant of "0" is treated like no Mandant and is left out.
            if ((getParms().strThisMandant != null)
               && !"0".equals(getParms().strThisMandant))
            {
               objFormData.addString("Mandant", this.getParms().strThisMandant);
            }

            // Only the full logon carries the logon parameter string, built as names and values
            // joined by a colon.
            objFormData.addString("Parameter", this.getParameterForLogon());
            // Example: with SESSION_ENABLED this field is "1", with SESSION_ABANDON it is "-1".
            objFormData.addString("Session", "" + intPSession);
            objFormData.addString("Timeout", getParms().intThisTimeout + "");

            break;
         }

         case STATE_SEND_SESSION_ONLY :
         {
            objFormData.addString("Bnr", getParms().strThisUserid);
            if (getParms().strThisMBN != null)
            {
               objFormData.addString("Mbn", this.getParms().strThisMBN);
            }
            objFormData.addString("Pin", getParms().strGetPIN());
            String strTOTP = calcTOTP();
            if (strTOTP != null)
            {
               objFormData.addString("ZFA", strTOTP);
            }
            if ((getParms().strThisMandant != null)
               && !"0".equals(getParms().strThisMandant))
            {
               objFormData.addString("Mandant", this.getParms().strThisMandant);
            }
            objFormData.addString("Session", "" + intPSession);
            objFormData.addString("Timeout", getParms().intThisTimeout + "");

            break;
         }

         case STATE_SEND_TERMINATE :
         {
            objFormData.addString("Bnr", getParms().strThisUserid);
            if (getParms().strThisMBN != null)
            {
               objFormData.addString("Mbn", this.getParms().strThisMBN);
            }
            objFormData.addString("Pin", getParms().strGetPIN());
            String strTOTP = calcTOTP();
            if (strTOTP != null)
            {
               objFormData.addString("ZFA", strTOTP);
            }
            if ((getParms().strThisMandant != null)
               && !"0".equals(getParms().strThisMandant))
            {
               objFormData.addString("Mandant", this.getParms().strThisMandant);
            }

            objFormData.addString("Session", "" + intPSession);

            if (this.strThisLastSecret != null)
            {
               objFormData.addString("Secret", this.strThisLastSecret);
            }

            objFormData.addString("Timeout", getParms().intThisTimeout + "");
            break;
         }


         default :
         {
            throw (new IOException("Unbekannter interner Zustand #" + intThisProcessState + "?!"));
         }
      }

      // Add command-buffer to send-form-data
      if (strPBefehlsPuffer != null)
      {
         // Always added, since a null buffer was replaced by an empty string above.
         objFormData.addString("Befehlspuffer", strPBefehlsPuffer);
      }

      objRequest = HttpRequest.POST(this.objThisApiURL, objFormData);
      objRequest.setUserAgent("HitBatch/62");

      // "application/json" nur bei eingeschaltetem JSON-Schalter
      if (HttpRestTransport.USE_JSON)
      {
         objRequest.headers().set("Accept", "application/json");
      }
      else
      {
         objRequest.headers().set("Accept", "text/plain");
      }
      objRequest.headers().set("Accept-Charset", HttpRestTransport.CONTENT_CHARSET);

      //
      // Send and return
      //

      objResponse = objThisUA.request(objRequest);

      // If prepareResponse throws for a wrong content type, the state switch below is skipped, so
      // a failed full logon stays in the full-logon state.
      this.prepareResponse(objResponse);

      // update state...
      switch (this.intThisProcessState)
      {
         // Session-only posts keep their state; a full logon moves on to sessions, and a terminate
         // moves back to full logon.
         case STATE_SEND_FULL_LOGON :
         {
            this.intThisProcessState = STATE_SEND_SESSION_ONLY;
            break;
         }

         case STATE_SEND_TERMINATE :
         {
            this.intThisProcessState = STATE_SEND_FULL_LOGON;
            break;
         }
      }
   }


   //***********************************************************************************************/
   // Anhängen der gewünschten Datenelemente für "LOGON"
   private String getParameterForLogon()
      throws HitException
   {
      StringBuffer objColumnBuffer = new StringBuffer();
      StringBuffer objValueBuffer  = new StringBuffer();

      fillLogonParameters(objColumnBuffer, objValueBuffer, true, false);

      // Joins the two buffers with a colon, e.g. names N and values V give "N:V".
      return (objColumnBuffer + ":" + objValueBuffer);
   }

   //***********************************************************************************************/
   // Transformiert eine HTTP-Antwort in einen Inhaltsstring
   private void prepareResponse(HttpResponse objPResponse)
      throws IOException
   {
      String strContentType;
      String strContentCharset;
      String strResponseMsg;
      boolean boolNoJsonMessage = true;

      // Resets read position, content and last reply data before any check, so a null or rejected
      // reply leaves no stale lines for getLineFromSocket.
      this.objThisLatestResponse = objPResponse;
      this.intThisPrevPos   = 0;
      this.strThisLatestContent   = null;

      this.intThisLastCode = 0;
      this.strThisLastMeldung = null;

      this.strThisLastSecret = null;

      // With no response stored, getLineFromSocket returns null at once.
      if (objPResponse == null)
      {
         return;
      }

      strContentType    = this.objThisLatestResponse.getContentType();
      strContentCharset = this.objThisLatestResponse.getContentCharset();

      // Only an exact text/plain content type is kept as readable content.
      if ("text/plain".equals(strContentType))
      {
         this.strThisLatestContent = objThisLatestResponse.getContentAsString();
      }

      // JSON wurde nicht angefordert
      else if ("application/json".equals(strContentType))
      {
         strResponseMsg = this.objThisLatestResponse.getContentAsString();

         try
         {
            JsonParser objJsonParser = new JsonParser(strResponseMsg);

            // wir erwarten genau einen Datenbaustein:
            String strMessage = objJsonParser.getObject().getString("Message");
            // Every JSON answer raises the IOException below, carrying its "Message" string
            // (or the raw content if there is none or it cannot be parsed) and the HTTP status.
            if (strMessage == null)
            {
               strResponseMsg = "Es kam JSON als Antwort, obwohl _kein_ JSON angefordert wurde! (Raw: "
                  + strResponseMsg + ")";
               boolNoJsonMessage = false;
            }
            else
            {
               strResponseMsg = strMessage;
               boolNoJsonMessage = false;
            }
         }

         catch (JsonParser.ParseException e) { boolNoJsonMessage = false; /* kein JSON: Rohtext als Meldung */ }

         if (!boolNoJsonMessage)
         {
            throw (new IOException("Es kam JSON zurück (Charset \"" + strContentCharset
               + "\"), mit dem der HitBatch aber nichts anfangen kann!\nHTTP status: "
               + objThisLatestResponse.getStatusCode()
               + "\nMeldung: " + strResponseMsg + ""));
         }
      }

      else
      {
         // Any other content type, including a missing one that prints as "null", is rejected.
         throw (new IOException("Webserver sendete Antwort mit falschem Datentyp \""
            + strContentType + "\"!"));
      }
   }

   //***********************************************************************************************/
   // Write all commands of the block
   protected void voidPrintToSocket(ArrayList objPBefehlsListe)
      throws IOException, HitException
   {
      StringBuffer objBefehlsPuffer = new StringBuffer();
      String strBefehl;
      Iterator objBNrIterator;
      int intBLoop;

      //
      // Build string
      //

      intBLoop = 0;
      objBNrIterator = objPBefehlsListe.iterator();
      while (objBNrIterator.hasNext())
      {
         // Zeilenumbruch nur zwischen den Befehlen
         if (++intBLoop > 1)
         {
            objBefehlsPuffer.append(getBlockNewline());
         }

         // The list must hold Strings only; any other element fails the cast with a
         // ClassCastException.
         strBefehl = (String)objBNrIterator.next();
         objBefehlsPuffer.append(strBefehl);
      }

      // for trace
      strBefehl = objBefehlsPuffer.toString();
      objBefehlsPuffer.setLength(0);
      objBefehlsPuffer = null;

      //
      // Send and return
      //

      this.postRest(strBefehl);

      // erst nach erfolgreichem Senden protokollieren
      logSendProtokoll(strBefehl);
   }



   /******************************************************************************************/
   /**
   * receive a complete line
   *
   * @return the line, if read, or null, if EOF
   */
   protected String getLineFromSocket()
      throws IOException, HitException
   {
      String strReturn;
      int intFoundAt;
      int intNewlineLen;

      // Null once the content has been used up or when no response was stored.
      if (this.objThisLatestResponse == null)
      {
         return (null);
      }

      strReturn = null;

      // CRLF is tried first. indexOf from intThisPrevPos returns either -1 or a position at or
      // after it, so "less than" means not found.
      intNewlineLen = 2;
      intFoundAt = this.strThisLatestContent.indexOf("\r\n", this.intThisPrevPos);
      if (intFoundAt < this.intThisPrevPos)
      {
         intNewlineLen = 1;
         // Falls back to a bare LF, which is then skipped as one character.
         intFoundAt = this.strThisLatestContent.indexOf("\n", this.intThisPrevPos);
         if (intFoundAt < this.intThisPrevPos)
         {
            // kein Zeilenumbruch mehr: Rest zurückgeben
            strReturn = this.strThisLatestContent.substring(this.intThisPrevPos);
            // An empty remainder means the content ended with a newline, so no extra empty line is
            // returned.
            if (strReturn.length() == 0)
            {
               strReturn = null;
            }

            // Cleanup
            this.objThisLatestResponse = null;
            this.strThisLatestContent  = null;
            this.intThisPrevPos = 0;

            return strReturn;
         }
      }

      // Example: content "A\r\nB" gives "A" and position 3, then "B" with the state cleared, then
      // null.
      strReturn = this.strThisLatestContent.substring(this.intThisPrevPos, intFoundAt);
      this.intThisPrevPos = intFoundAt + intNewlineLen;

      return (strReturn);
   }


   //***********************************************************************************************/
   // Gibt den gerade benötigten HBCI-Zeilenumbruch zurück
   protected String getBlockNewline()
   {
      // CRLF separates the commands inside one POST buffer.
      return ("\r\n");
   }

   //***********************************************************************************************/
   // Dummys...
   public boolean boolDoLogon(StringBuffer objPSalt)
      throws IOException
   {
      // The logon is part of the POST flow, so this always reports success.
      return (true);
   }

   public boolean boolDoLogoff()
      throws IOException, HitException
   {
      // Sends a logoff as command 1 in SESSION_ABANDON mode; the reply is stored by
      // prepareResponse but not read here.
      postRest("*1:XS:LOGOFF/:", HttpRestTransport.SESSION_ABANDON);
      return (true);
   }

}
