package de.syverex.javatest.hitscript.plugin;

import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.Plugin;
import de.syverex.javatest.hitscript.Util;
import de.syverex.javatest.hitscript.http.HttpTester;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

/**
 * Stellt Befehle zum Testen von Webseiten zur Verfügung.
 */
public final class Http extends Plugin {

	
	/**
	 * Solange dieses Objekt existiert, wird ein QueryString geplegt.
	 */
	private HttpTester objThisWebpage;
	
	
	/**
	 * @param _controller
	 */
	public Http (final HitScript _controller) {
		// The superclass constructor runs first; when HTTP is not enabled in the configuration,
		// failCmd is called before any tester exists, so no command of this plugin can run against
		// a live connection.
		super(_controller);

		if (!getConfig().isActiveHTTP())
			failCmd("Plugin darf nicht geladen werden, da keine HTTP-Verbindungen erlaubt.");
		}

	
	@Override
	public String getNamespace () {
		// Returning null means the commands are imported without a namespace prefix, so scripts
		// call them by their bare names.
		return null; // so importieren!
		}

	@Override
	public void init () throws Throwable {
		// init may be called more than once; the existing tester and its cookies, query string and
		// last response survive a repeated init and are only dropped by cleanup.
		if (objThisWebpage == null)
			objThisWebpage = new HttpTester(getController());
		}

	@Override
	public void cleanup () throws Throwable {
		// Dropping the tester discards all per-session state; any command after cleanup and before
		// the next init would hit a null tester.
		objThisWebpage = null;
		}

	@Override
	public boolean isContinueCommand (String _sCmd) { return false; }

	@Override
	public boolean isCondCommand (String _sCmd) { return false; }

	@Override
	public boolean isLoopCommand (String _sCmd) { return false; }
	
	@Override
	public String replaceConstants (String _sText) {
		return _sText;
		}
	
	
	@Override
	protected void invokeMethod (Method method, String _sCmd)
				throws
					Throwable {
		// Each command method takes exactly one String argument, the rest of the script line after
		// the command name.
		method.invoke(this, _sCmd);
		}
	
	
	/**
	 * Library-Funktion: Umschalten der HTTP-Proxy-Nutzung.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandUSE_PROXY (final String _sCmd) {
		// Exactly one integer is accepted; any non-zero value turns the proxy on, 0 turns it off,
		// and a missing or extra value fails the command.
		int[] iThisFlag = Util.saintGetParameter(_sCmd);

		if ((iThisFlag != null) && (iThisFlag.length == 1))
			{
			boolean bProxy = (iThisFlag[0] != 0);
			objThisWebpage.enableProxy(bProxy);
			log("HTTP Proxy: "+(bProxy ? "aktiviert ("+objThisWebpage.getProxyAsString()+")" : "deaktiviert"));
			}
		else
			failCmd("HTTP Proxy aktivieren mit 1, deaktivieren mit 0!");
		}


	/**
	 * Library-Funktion: loescht den Cookie-Speicher.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFLUSH_COOKIES (final String _sCmd) {
		objThisWebpage.flushCookies();
		log("Cookies gel\u00f6scht.");
		}


	/**
	 * Library-Funktion: Gibt den Cookie-Speicher aus.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_COOKIES (final String _sCmd) {
		logImportant(objThisWebpage.getCookiesCache());
		}


	/** 
	 * Starte Generierung eines neuen Query String Buffers. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFORM_NEW (final String _sCmd) {
		objThisWebpage.createQS();
		}

	/**
	 * Library-Funktion: Fuegt ein weiteres Parameterpaar zu dem QueryString der naechsten Suchanfrage.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFORM_ADD (final String _sCmd) {
		// Splits at the first '=' only, so "a=b=c" gives name "a" and value "b=c"; "a" with no '='
		// passes a null value.
		String[] sParms = Util.getSplitted(_sCmd, "=", 2);
		objThisWebpage.addToQS(sParms[0], sParms.length > 1 ? sParms[1] : null);
		}


	/** 
	 * Library-Funktion: Setzt den Wert eines Parameters der QueryString-Liste. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFORM_SET (final String _sCmd) {
		String[] sParms = Util.getSplitted(_sCmd, "=", 2);
		objThisWebpage.setForQS(sParms[0], sParms.length > 1 ? sParms[1] : null);
		}

	/** 
	 * Library-Funktion: Faengt zum ersten Mal ein FileUpload an. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFORM_SET_FILE (final String _sCmd) {
		String[] sParms = Util.getSplitted(_sCmd, "=", 2);
		objThisWebpage.setFileForQS(sParms[0], sParms.length > 1 ? sParms[1] : null);
		}


	/** 
	 * Library-Funktion: Holt alle Hidden-Felder als Parameter aus der letzten Antwort. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandFORM_FROM_HTML (final String _sCmd) {
		// Each space-separated word of the argument is handed on to fillQSfromResponse as a
		// separate entry.
		String[] sParms = Util.getSplitted(_sCmd, " ");
		objThisWebpage.fillQSfromResponse(sParms);
		}


	/** 
	 * Library-Funktion: Gibt die aktuelle Parameterliste als Text aus. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_FORM_DATA (final String _sCmd) {
		logImportant(objThisWebpage.getQSforPrint());
		}


	/** 
	 * Library-Funktion: Generischer Webzugriff mit HTTP GET.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandHTTP_GET (final String _sCmd) throws
				MalformedURLException {
		try {
			// The count is taken before the request, so it reports the parameters that go with
			// this GET; "Parameter" gets an "n" for every count except 1.
			log("Hole URL via GET mit "+objThisWebpage.getQSSize()+" Parameter"+(objThisWebpage.getQSSize() == 1 ? "" : "n"));
			objThisWebpage.requestGET(_sCmd);
			// The error code of the last response becomes the current severity, and assertSchwere
			// decides whether it aborts the script; an HTTP error status therefore does not arrive
			// as an IOException.
			setLetzteSchwere(objThisWebpage.getLastErrorCode());
			assertSchwere();
			}
		catch (IOException _e) {
			// The request URL is added to the failure message only when the tester recorded one
			// before the exception.
			String sThisRequest = objThisWebpage.getLastRequestURL();		// nur bei Fehler, wenn gesetzt
			if (sThisRequest != null)
				sThisRequest = " (GET "+sThisRequest+")";
			else
				sThisRequest = "";
			failCmd("Fehlgeschlagen"+sThisRequest+": "+_e.toString());
			}
		}


	/** 
	 * Library-Funktion: Generischer Webzugriff mit HTTP POST. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandHTTP_POST (final String _sCmd) {
		try {
			log("Hole URL via POST mit "+objThisWebpage.getQSSize()+" Parameter"+(objThisWebpage.getQSSize() == 1 ? "" : "n"));
			objThisWebpage.requestPOST(_sCmd);
			setLetzteSchwere(objThisWebpage.getLastErrorCode());
			assertSchwere();
			}
		catch (IOException _e) {
			failCmd("Fehlgeschlagen: "+_e.toString());
			}
		}


	/** 
	 * Library-Funktion: Ausgabe der aktuellen Zugriffs-Zaehler. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_HTTP_STATS (final String _sCmd) throws
				MalformedURLException {
		logImportant("Webseite Statistik:\n"+objThisWebpage.getStatistics());
		}


	/** 
	 * Library-Funktion: Ausgabe der aktuellen Header. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_HTTP_HEADERS (final String _sCmd) {
		logImportant("HTTP Headers:\n"+objThisWebpage.getLastHeaders());
		}


	/** 
	 * Library-Funktion: Ausgabe den aktuellen Request. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_HTTP_REQUEST (final String _sCmd) {
		logImportant("HTTP Request:\n"+objThisWebpage.getLastRequest());
		}


	/** 
	 * Library-Funktion: Ausgabe des aktuellen Rohinhalts. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandPRINT_HTTP_CONTENT (final String _sCmd) {
		logImportant("HTTP Content:\n"+objThisWebpage.getLastRawContent());
		}


	/**
	 * Library-Funktion: 
	 *
	 * RedirectURL kommt evtl. direkt als Text oder mit "ARRAY("..")" etc. als Alibi-Array
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandTEST_REDIR_URL (final String _sCmd) throws
				MalformedURLException {
		// failCmd is expected to end the command; otherwise the success message below would still
		// be logged after a mismatch.
		if (!objThisWebpage.testRedirectURL(_sCmd))
			failCmd("Die zuletzt geladene Seite kommt nicht von der gegebenen Redirection-URL! (ist "+objThisWebpage.getLastRedirectURL()+")");
		log("URL der letzten Seite ist auch nach Redirect korrekt.");
		}

	
	/**
	 * Library-Funktion: Testet, ob Seite mind. einmal umgeleitet oder direkt ausgeliefert wurde.
	 * In:	Erlaubt ist Ja (1) oder Nein (0) (default ist Nein)
	 */
	protected void doCommandHAS_REDIRS (final String _sCmd) throws
						MalformedURLException {

		int[] iThisFlag = Util.saintGetParameter(_sCmd);
		boolean bAllow;
		// A missing or malformed flag fails the command; if failCmd returns, the null check below
		// makes the flag count as 0, meaning no redirect is expected.
		if ((iThisFlag == null) || (iThisFlag.length != 1))
			failCmd("#HAS_REDIRS erwartet 1 oder 0 f\u00fcr ja oder nein!");

		bAllow = (iThisFlag != null)&&(iThisFlag[0] != 0);
		String sMsg = null;

		if (bAllow && (objThisWebpage.getRedirectCount() == 0))
			sMsg = "Die zuletzt geladene Seite kam ohne Redirect, erwartet aber mindestens einen!";
		if (!bAllow && (objThisWebpage.getRedirectCount() > 0))
			sMsg = "Die zuletzt geladene Seite kam mit Redirect, erwartet aber keinen!";

		if (sMsg == null)
			log("Die zuletzt geladene Seite hatte zul\u00e4ssigerweise "+objThisWebpage.getRedirectCount()+" Redirect"+(objThisWebpage.getRedirectCount() == 1 ? "" : "s")+".");
		else
			{
			// At severity level 3 or above a failed check is only logged; below that it fails the
			// command.
			if (getController().getSchwereOG() >= 3)
				log(sMsg);
			else
				failCmd(sMsg);
			}
		}
	

	/**
	 * Library-Funktion: Testet, ob Seite mit 200 fehlerlos ausgeliefert wurde.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandTEST_HTTP_STATUS (final String _sCmd) {
		int iHttpState = objThisWebpage.getLastErrorCode();

		// Codes 0 and 1 count as success; anything above is logged with the first 2048 characters
		// of the raw content for diagnosis.
		if (iHttpState > 1)
			{
			log("Die zuletzt geladene Seite lieferte einen HTTP-Fehler! Status: "+objThisWebpage.getLastHttpStatus()+" ("+objThisWebpage.getLastHttpStatusText()+")"+"\n\n"+objThisWebpage.getLastRawContent(2048));
			}
		else
			log("Der HTTP-Status des letzten Aufrufs war in Ordnung: "+objThisWebpage.getLastHttpStatus()+" ("+objThisWebpage.getLastHttpStatusText()+")");

		// setzt je nach "Schwere" den Alarmwert des Parsers, so dass geloggt oder  abgebrochen wird:
		setLetzteSchwere(iHttpState);
		// wenn's kritisch war, werfen wir eine Exception, sonst nicht:
		assertSchwere();
		}


	/** 
	 * Library-Funktion: Setze die Start-Position fuer die folgenden Suchen. 
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandHTTP_FIND_START (final String _sCmd) {
		objThisWebpage.resetSearch();
		}


	/**
	 * Library-Funktion: Suche einen Text in der zuletzt geladenen Seite.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandHTTP_FIND_TEXT (final String _sCmd) {

		int iNum = 0;

		String[] sParms = Util.getSplitted(_sCmd, " ", 2);
		int iNr = 1;
		String sSearch;
		try
			{
			// "3 foo bar" searches for the third occurrence of "foo bar"; a missing, non-numeric
			// or below-1 count makes the whole argument the search text with count 1, so "foo bar"
			// searches for "foo bar".
			if (sParms.length < 2)
				throw new Exception("too less parameters.");
			iNr = Integer.parseInt(sParms[0]);
			if (iNr < 1)
				throw new NumberFormatException("Less than 1.");
			sSearch = sParms[1];
			}
		catch (Exception _e)
			{
			iNr = 1;
			sSearch = _sCmd;
			}
		if (!objThisWebpage.searchText(iNr, sSearch))
			{
			String sMsg = iNr+"-ter Text '"+sSearch+"' ab Position "+objThisWebpage.getSearchPosition()+" nicht in Webseite gefunden.";
			if (getController().getSchwereOG() >= 3)
				log(sMsg);
			else
				failCmd(sMsg);
			}
		else
			{
			log(iNr+"-ter Text '"+sSearch+"' wurde gefunden an Position "+objThisWebpage.getFindPosition());
			}
		}
	

	/**
	 * Library-Funktion: Prueft, dass ein Text nicht in der zuletzt geladenen Seite vorkommt.
	 *
	 * @param _sCmd Befehl
	 */
	protected void doCommandHTTP_FIND_OHNE_TEXT (final String _sCmd) {

		// Only the first occurrence from the current search position is checked; a search start
		// set earlier limits where the text is looked for.
		if (objThisWebpage.searchText(1, _sCmd))
			{
			String sMsg = "Text '"+_sCmd+"' ab Position "+objThisWebpage.getSearchPosition()+" wurde unerwartet in Webseite gefunden.";
			if (getController().getSchwereOG() >= 3)
				log(sMsg);
			else
				failCmd(sMsg);
		}
		else
			{
			log("Text '"+_sCmd+"' ab Position "+objThisWebpage.getSearchPosition()+" ist korrekterweise nicht in Webseite.");
			}
		}
	

	}
