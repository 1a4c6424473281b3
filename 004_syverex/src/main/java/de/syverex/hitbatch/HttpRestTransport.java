package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSecurityKey;
import de.syverex.hitupros.http.HttpAgent;
import de.syverex.hitupros.http.HttpFormData;
import de.syverex.hitupros.http.HttpRequest;
import de.syverex.hitupros.http.HttpResponse;
import de.syverex.hitupros.http.JsonParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * HTTP-API-Verbindung zur HIT-Zentrale
 * @see BatchTransport für weitere Informationen
 */
public class HttpRestTransport extends BatchTransport
{
	public static final int SERVER_HTTP_FIRST = 10;
	public static final int SERVER_HTTP_SECOND = 11;
	
	/**
	 * Session-Modus für HTTP (keine/Anforderung/Ende)
	 */
	public static final int SESSION_NO = 0;
	public static final int SESSION_ENABLED = 1;
	public static final int SESSION_ABANDON = -1;
	
	/**
	 * Aus Testzwecken kann hier die JSON-Verarbeitung abgestellt werden.
	 */
	private static final boolean USE_JSON = false;

	/**
	 * Derzeit ist noch fix UTF-8 für die Hit-Batch-Daten vorgesehen.
	 */
	private static final String CONTENT_CHARSET = "utf-8";
	
	/**
	 * Merker, welcher Anmeldevorgang gerade läuft (Logon/Logoff)
	 * und ob ein völliges Logon oder das Sitzungsende angestrebt ist.
	 */
	private static final int STATE_NOT_CONNECTED = 0;
	private static final int STATE_SEND_FULL_LOGON = 1;
	private static final int STATE_SEND_SESSION_ONLY = 2;
	private static final int STATE_SEND_TERMINATE = 3;

    
    
    /** HTTP-Client für die Requests */
    private HttpAgent			objThisUA;
    
    /**
     * Merker, welcher REST-Service nach einem Logon verwendet wird
     */
    private URL objThisApiURL = null;
    
    private HttpResponse objThisLatestResponse = null;
    private String strThisLatestContent = null;
    private int intThisPrevPos = 0;
    
    private int intThisProcessState = STATE_NOT_CONNECTED;
    private boolean boolThisProcessConnected = false;
    private int intThisLastCode = 0;
    private String strThisLastMeldung = null;
    private String strThisLastSecret = null;

	
	
/**************************************************************************
 * Konstruktion und Initialisierung
 *************************************************************************/
	/**
	 * HTTP-Verbindung.
	 * @see BatchTransport für weitere Information
	 */
	public HttpRestTransport(HitBatchParms objParms)
	throws HitException
	{
		super(objParms);
		
		// The REST transport sends plain form data, so any cipher level other than 0 is rejected
		// at construction.
		if (objParms.intThisCipherLevel != 0)
		{
			throw new HitException(2, "\"CipherLevel\": bei HTTP REST ist nur \"0\" zulässig!");
		}
	}

	/**************************************************************************
	 * Spezifische Anmeldung
	 *************************************************************************/
	@Override
	public String getServerName(int intApiServer)
	{
		switch (intApiServer)
		{
		case SERVER_HTTP_FIRST:
			return "REST-API #1";

		case SERVER_HTTP_SECOND:
			return "REST-API #2";
			
		default:
			return null;
		}
	}
	
	
	@Override
	public String getServerCredentials(int intApiServer)
	{
		try
		{
			// Returns null both for an unknown server number and for an unset second URL.
			return getApiURL(intApiServer).toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private URL getApiURL(int intApiServer)
	throws HitException, MalformedURLException
	{
		switch (intApiServer)
		{
		case SERVER_HTTP_FIRST:
			return new URL(this.objThisHitBatchParms.strThisHttpRestUrlFirst);
			
		case SERVER_HTTP_SECOND:
			// The second URL is optional; null tells the caller this server is not available.
			return (this.objThisHitBatchParms.strThisHttpRestUrlSecond!=null) ?new URL(this.objThisHitBatchParms.strThisHttpRestUrlSecond) :null;
			// ^ zweiter Server optional, falls nicht vorhanden, wird null ausgegeben als "geht nicht"
			
		default:
			throw new HitException(4, "Wrong Param in HttpRestSocket.objOpenConnection()");
		}
	}

	
	/**
	 * HTTP-Verwendung: Verbindung aufbauen und erste Anmeldung senden.
	 */
	protected void voidOpenConnectionAndHELO(int intApiServer)
	throws HitException
	{
		try
		{
			// State is reset first so a failed earlier attempt cannot leave a session state
			// behind.
			this.intThisProcessState = STATE_NOT_CONNECTED;
			this.objThisApiURL = getApiURL(intApiServer);
			if (this.objThisApiURL == null)
				throw new IOException("URL for "+getServerName(intApiServer)+" is not set.");
		
			// neuen UserAgent anlegen, ggf. mit Proxy
			this.objThisUA = new HttpAgent();
			if (this.objThisHitBatchParms.strThisHttpProxy != null)
			{
				URL prox = new URL(this.objThisHitBatchParms.strThisHttpProxy);
				this.objThisUA.setProxy(prox.getHost(), prox.getPort(), true);
				this.objThisUA.addProxyExceptions(this.objThisHitBatchParms.astrThisHttpProxyExceptions, true);
			}
			
			// ist der Rest-Server da?
			this.intThisProcessState = STATE_SEND_FULL_LOGON;
			// The first POST carries no commands and only performs the full logon.
			this.postRest(null);
			// Set after the request returns because postRest itself clears this flag on every
			// call.
			this.boolThisProcessConnected = true;
			
			// Antwort des Servers prüfen
			boolean result = this.readAndCheckHELO();
			if (!result)
			{
				throw new HitException(4, "HIT-Zentrale war erreichbar (" + this.objThisApiURL + "), lieferte aber Fehler: " + this.objThisHitAntwortListe.toStringWithNewline(false));
			}
		}
		catch (IOException ex)
		{
			if (this.objThisHitBatchParms.intThisStackTrace > 0)
				ex.printStackTrace(System.err);
			throw new HitException(4, "HIT-Zentrale nicht erreichbar (" + this.objThisApiURL + ") - Fehler: " + ex);
		}
		catch (Exception ex)
		{
			if (this.objThisHitBatchParms.intThisStackTrace > 0)
				ex.printStackTrace(System.err);
			throw new HitException(4, "Fehler bei Verbindungsaufbau mit HIT-Zentrale (" + this.objThisApiURL + ") - Problem:" + ex);
		}
	}
	
	public void voidCloseConnection()
	{
		// bei HTTP gibt es keine offene Verbindung zu schliessen
	}


	/**************************************************************************
	 * HELO aus globaler Implementierung
	 *************************************************************************/
	protected void connectDenied()
	{
		// bei HTTP nichts zu tun
	}
	
	protected boolean boolReadServerHello()
	{
		// Diese API hat kein HELO (Willkommensnachricht)
		return false;
	}

	
	/**
	 * Sendet die Anmeldung, falls noch keine Verbindung besteht, und liest die Antworten.
	 * @return Antwortliste
	 * @throws HitException Fehler
	 */
	protected HitAntwortListe processLogon(String strBefehl, boolean hasError)
	throws HitException
	{
		if (!this.boolThisProcessConnected)
		{
			try
			{
				this.intThisProcessState = STATE_SEND_FULL_LOGON;
				this.postRest(null);
	
				// After a fresh logon the command numbering restarts at 1.
				this.intThisBefehlsNr= 1; 
				this.voidReadAntworten(this.intThisBefehlsNr, 0);
			}
			catch (IOException ioex)
			{throw new HitException("processLogon(): "+ioex); }
		}
		
		return this.objThisHitAntwortListe;
	}

	
	/**
	 * Generiert und sendet Logoff
	 */
	protected HitAntwortListe processLogoff()
	throws HitException
	{
		try
		{
			// The logoff command takes the next command number so its answer can be matched to it.
			this.intThisBefehlsNr++;
			// SESSION_ABANDON switches the state to terminate, which also sends the last secret.
			this.postRest("*" + this.intThisBefehlsNr + ":XS:LOGOFF/:", SESSION_ABANDON);
			this.voidReadAntworten(this.intThisBefehlsNr, 0);

			return this.objThisHitAntwortListe;
		}
		catch (IOException ioex)
		{throw new HitException("processLogoff(): "+ioex); }
	}

		
	/****************************************************************************
	 * Eigentliche Datenverwendung
	 ***************************************************************************/


	private void postRest (String strBefehle)
	throws IOException
	{
		this.postRest(strBefehle, SESSION_ENABLED); // ^ Standard: Normaler Zyklus mit Session
	}

	/**
	 * Führt den HTTP-Request auf die Server-URL aus, die in {@link #objThisHitBatchParms} definiert ist.
	 * Als Content wird ein HttpFormData mit allen notwendigen Anmelde-Parametern
	 * und dem Befehlspuffer hochgeladen. Keine Content-Muster-Überprüfung!
	 * @param strBefehle Befehlspuffer; null wird als Leerstring gesendet
	 * @param intSession 0/1 ohne/mit Sitzung, -1 für Sitzungsende
	 */
	private void postRest(String strBefehle, int intSession)
	throws IOException
	{

		if (strBefehle == null)
			strBefehle = "";
		
		// Only -1, 0 and 1 are valid; -1 additionally forces the terminate state before the
		// request is built.
		switch (intSession)
		{
		case SESSION_ABANDON:
			this.intThisProcessState = STATE_SEND_TERMINATE;
			break;

		case 0:
		case 1:
			break;

		default:
			throw new IOException("Der Session-Parameter enth\u00e4lt den ung\u00fcltigen Wert #" + intSession + "!?");
		}
		

		// Cleared before sending so a failing request leaves the transport marked as not
		// connected.
		this.boolThisProcessConnected = false;

		HttpFormData objRequestParms = new HttpFormData();
		
		// Full logon adds the logon parameter string; the terminate request adds the secret; all
		// three send user, PIN and timeout.
		switch (this.intThisProcessState)
		{
		case STATE_NOT_CONNECTED:
			throw new IOException("Verbindungsaufbau zu einem REST-Service fehlt?!");

		
		case STATE_SEND_FULL_LOGON:
			objRequestParms.addString("Bnr", this.objThisHitBatchParms.strThisUserid); 
			if (this.objThisHitBatchParms.strThisMBN != null)
				objRequestParms.addString("Mbn", this.objThisHitBatchParms.strThisMBN);
			objRequestParms.addString("Pin", this.objThisHitBatchParms.strGetPIN());
			// A Mandant of "0" counts as none and is not sent.
			if ((this.objThisHitBatchParms.strThisMandant != null)
			&& (!"0".equals(this.objThisHitBatchParms.strThisMandant)))
				objRequestParms.addString("Mandant", this.objThisHitBatchParms.strThisMandant);
			objRequestParms.addString("Parameter", getParameterForLogon());
			objRequestParms.addString("Session", ""+intSession);
			objRequestParms.addString("Timeout", this.objThisHitBatchParms.intThisTimeout+"");				
			break;

		
		case STATE_SEND_SESSION_ONLY:
			objRequestParms.addString("Bnr", this.objThisHitBatchParms.strThisUserid); 
			if (this.objThisHitBatchParms.strThisMBN != null)
				objRequestParms.addString("Mbn", this.objThisHitBatchParms.strThisMBN);
			objRequestParms.addString("Pin", this.objThisHitBatchParms.strGetPIN());
			if ((this.objThisHitBatchParms.strThisMandant != null)
			&& (!"0".equals(this.objThisHitBatchParms.strThisMandant)))
				objRequestParms.addString("Mandant", this.objThisHitBatchParms.strThisMandant);
			objRequestParms.addString("Session", ""+intSession);
			objRequestParms.addString("Timeout", this.objThisHitBatchParms.intThisTimeout+"");				
			break;

		
		case STATE_SEND_TERMINATE:
			objRequestParms.addString("Bnr", this.objThisHitBatchParms.strThisUserid); 
			if (this.objThisHitBatchParms.strThisMBN != null)
				objRequestParms.addString("Mbn", this.objThisHitBatchParms.strThisMBN);
			objRequestParms.addString("Pin", this.objThisHitBatchParms.strGetPIN());
			if ((this.objThisHitBatchParms.strThisMandant != null)
			&& (!"0".equals(this.objThisHitBatchParms.strThisMandant)))
				objRequestParms.addString("Mandant", this.objThisHitBatchParms.strThisMandant);
			objRequestParms.addString("Session", ""+intSession);
			if (this.strThisLastSecret != null)
				objRequestParms.addString("Secret", this.strThisLastSecret);
			objRequestParms.addString("Timeout", this.objThisHitBatchParms.intThisTimeout+"");				
			break;


		default:
			throw new IOException("Unbekannter interner Zustand #" + this.intThisProcessState + "?!");
		}

		if (strBefehle != null)
			objRequestParms.addString("Befehlspuffer", strBefehle);
		
		
		HttpRequest req = HttpRequest.POST(this.objThisApiURL, objRequestParms);
		req.setUserAgent("HitBatch/60");
		// JSON is switched off, so plain text is requested; a JSON reply is rejected in
		// prepareResponse.
		req.headers().set("Accept", USE_JSON?"application/json":"text/plain");
		req.headers().set("Accept-Charset", CONTENT_CHARSET);
		
		
		// The response replaces any unread rest of the previous response.
		this.prepareResponse( this.objThisUA.request(req));
				
		
		// Zustand weiterschalten
		switch (this.intThisProcessState)
		{
		case STATE_SEND_TERMINATE:
			this.intThisProcessState = STATE_SEND_FULL_LOGON;
			break;
		
		case STATE_SEND_FULL_LOGON:
			this.intThisProcessState = STATE_SEND_SESSION_ONLY;
			break;
		
		case STATE_SEND_SESSION_ONLY:
		}
	}


	/**
	 * Die Parameter, die im http-API zum Anmelden verwendet werden, sind die
	 * Logon-Parameter, per Doppelpunkt getrennt.
	 * @return Parameter, die im http-Verfahren zum Anmelden verwendet werden
	 */
	private String getParameterForLogon()
	{
		StringBuffer strTmp1 = new StringBuffer();
		StringBuffer strTmp2 = new StringBuffer();
		this.fillLogonParameters(strTmp1, strTmp2, true, false);
		// Example: parts "A" and "B" give "A:B".
		return strTmp1 + ":" + strTmp2;
	}
	

	/**
	 * Setzt die Member-Variablen zur Auslese-Verwendung neu
	 * @param objResponse Antwort des http-Servers
	 * @throws IOException Antwort nicht brauchbar o.ä.
	 */
	private void prepareResponse(HttpResponse objResponse)
	throws IOException
	{
		// All reading state and the last secret are reset before a new response is parsed, so
		// nothing from an earlier reply survives.
		this.objThisLatestResponse = objResponse;
		this.intThisPrevPos = 0;
		this.strThisLatestContent = null;
		this.intThisLastCode = 0;
		this.strThisLastMeldung = null;
		this.strThisLastSecret = null;
		
		// A null response leaves the reader empty, and getLineFromSocket returns null at once.
		if (objResponse == null)
			return; // nix homma
		
		
		// sind wir bei JSON oder einfachem Text?
		String contentType = this.objThisLatestResponse.getContentType();
		String contentCharset = this.objThisLatestResponse.getContentCharset();
        if ("text/plain".equals(contentType))
        	strThisLatestContent = this.objThisLatestResponse.getContentAsString();
        else if (!"application/json".equals(contentType))
        {
            throw new IOException("Webserver sendete Antwort mit falschem Datentyp \"" + contentType + "\"!");
        }
        else
        {
        	// Lesbare Meldung
            String strClearMessage = this.objThisLatestResponse.getContentAsString();
            try
            {
            	JsonParser jp = new JsonParser(strClearMessage);
            	String tmp = jp.getObject().getString("Message");
            	if (tmp == null)
            		strClearMessage = "Es kam JSON als Antwort, obwohl _kein_ JSON angefordert wurde! (Raw: "+strClearMessage+")";
            	else
            	{
            		strClearMessage = tmp;
            	}
            }
            catch (JsonParser.ParseException localParseException)
            {
            }
            // JSON kann nicht verarbeitet werden: Fehlermeldung mit Klartext
            throw new IOException("Es kam JSON zurück (Charset \"" + contentCharset + "\"), mit dem der HitBatch aber nichts anfangen kann!\nHTTP status: " + this.objThisLatestResponse.getStatusCode() + "\nMeldung: " + strClearMessage + "");
        }
	}

	/**
	 * Im HTTP-Transport wird in beide Richtungen nicht verschlüsselt.
	 * @return null
	 */
	protected HitSecurityKey addColumnsSecureLogin(StringBuffer strDatTmp, StringBuffer strSechTmp, String strLogonParm)
	{
		return null;
	}

	/**
	 * Als Transport wird http direkt im RestService transportiert
	 * @see voidPrintToSocket
	 */
	protected void voidPrintToSocket(ArrayList list, int loglev)
	throws InvalidKeyException, IOException, HitException
	{
		this.voidPrintToSocket(list, loglev, null);
	}

	/**
	 * Sendet einen Puffer an den HTTP-REST-Server. Keine Fehlerabfangung!
	 * @param list	Liste von Strings, die alle mit {@link #getBlockNewline()}
	 * 		getrennt hinzugefuegt werden sollen. Kein connect-Signal moeglich.
	 * @param loglev nicht verwendet
	 * @param seckey muss null sein
	 */
	protected void voidPrintToSocket(ArrayList list, int loglev, HitSecurityKey seckey)
	throws InvalidKeyException, IOException, HitException
	{
		if (seckey != null)
			throw new IllegalArgumentException("Die REST-Schnittstelle verschlüsselt nicht!");
		
		// Zeilen zu einem Block zusammenfassen
		StringBuffer tmp = new StringBuffer();
		int iCtr = 0;
		for (Iterator it = list.iterator(); it.hasNext(); )
		{
			// Lines are joined with CRLF between them, none after the last; an empty list sends an
			// empty buffer.
			if (++iCtr > 1)
				tmp.append(this.getBlockNewline());
			
			tmp.append((String) it.next());
		}
		
		String strBlock = tmp.toString();
		tmp.setLength(0);
		tmp = null;
		
		//
		// Absenden
		//
		this.postRest(strBlock);
		// The block is logged only after a successful POST.
		this.logSendProtokoll(strBlock);
	}
	
	protected String getBlockNewline()
	{
		return "\r\n";
	}
	

	

	/**
	 * Liest die nächste Zeile aus dem Inhalt der letzten Server-Antwort.
	 * @return Zeile ohne Zeilenende, oder null, wenn nichts mehr vorliegt
	 */
	protected String getLineFromSocket()
	throws IOException, InvalidKeyException, HitException
	{
		if (this.objThisLatestResponse == null)
			return null; // endgültig Fertisch
		
		
		String strTemp = null;
		// CRLF is tried first, so a bare LF only ends a line when no CRLF follows the current
		// position.
		int nNachLen = 2; // bei "\r\n" (Standard für HttpContent) muss "\r" entfernt werden,
		int nNextCR = this.strThisLatestContent.indexOf("\r\n", this.intThisPrevPos);
		// indexOf returns -1 when nothing is found, which is below any position.
		if (nNextCR < this.intThisPrevPos)
		{
			nNachLen = 1; // bei "\n" (in älteren/anderen Texten) wird nur "\n" entfernt
			nNextCR = this.strThisLatestContent.indexOf("\n", this.intThisPrevPos);
			if (nNextCR < this.intThisPrevPos)
			{
				// Rest ohne Zeilenende; danach ist die Antwort verbraucht
				strTemp = this.strThisLatestContent.substring(this.intThisPrevPos);
				// An empty rest yields null, so content ending in a line break gives no extra
				// empty line.
				if (strTemp.length() == 0)
					strTemp = null;

				this.objThisLatestResponse = null;
				this.strThisLatestContent = null;
				this.intThisPrevPos = 0;
				return strTemp;
			}
		}
		
		strTemp = this.strThisLatestContent.substring(this.intThisPrevPos, nNextCR);
		// Example: content "ab\r\ncd" returns "ab" and moves the position to 4, past both
		// separator characters.
		this.intThisPrevPos = nNextCR+nNachLen;
		return strTemp;
	}
	

	public boolean boolDoLogon(StringBuffer strWarn)
	throws IOException
	{
		// Logon happens inside the first POST, so there is nothing extra to send here.
		return true;
	}



	public boolean boolDoLogoff()
	throws IOException
	{
		// This logoff always uses command number 1, independent of the running numbering.
		this.postRest("*1:XS:LOGOFF/:", SESSION_ABANDON);
		return true;
	}

	
}
