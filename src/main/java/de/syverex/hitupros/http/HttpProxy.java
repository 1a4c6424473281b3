package de.syverex.hitupros.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a HTTP "stream" Proxy. SOCKS proxies are not supported. <br>
 * The Proxy can be active for HTTP or HTTPS; both is not allowed.<br>
 *
 * @see HttpAgent
 */
public final class HttpProxy {

  // Instanzvariablen
  private boolean boolThisProxyActive = false;

  private boolean boolThisIsHTTPS = false;

  private String strThisProxyHost = null;

  private int intThisProxyPort = -1;

  private String strThisProxyUser = null;

  private String strThisProxyPass = null;

  private ArrayList objThisExceptionList = null;

  /**
   * Constructor
   *
   */
  public HttpProxy() {
    this(false, null, -1);
  }

  /**
   * Constructor
   *
   * @param boolActive HTTP-Proxy verwendet?
   * @param strHost Hostname od. Adresse des Proxy-Servers
   * @param intPort TCP-Portnummer (zw. 1 und 65535, oder -1 für Standard-Port).
   */
  public HttpProxy(final boolean boolActive, final String strHost, final int intPort) {
    // Only an active proxy needs a host; an inactive one may carry null so the default constructor
    // works.
    if (boolActive && strHost == null)
      throw new IllegalArgumentException("Cannot activate null Proxy?!");
    // Validates the port and sets the active flag from the host; the fields are then assigned
    // again so boolActive wins over setProxy's derived value.
    setProxy(strHost, intPort);
    boolThisProxyActive = boolActive;
    boolThisIsHTTPS = false;
    strThisProxyHost = strHost;
    // A negative port means the default, so new HttpProxy(true, "p", -1) ends up on port 80.
    intThisProxyPort = (intPort < 0 ? 80 : intPort);
    objThisExceptionList = new ArrayList();
    // Loopback names are always exceptions, so local targets never go through the proxy.
    addException("127.0.0.1");
    addException("localhost");
  }

  /**
   * Gibt eine Stringdarstellung dieses Proxy-Objekts zurück.
   *
   * @return ein String
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("HttpProxy[");
    sb.append(strThisProxyHost).append(":").append(intThisProxyPort).append(";");
    sb.append("aktiv:").append(boolThisProxyActive ? "ja" : "nein").append(";");
    sb.append("f\u00fcr HTTPS:").append(boolThisIsHTTPS ? "ja" : "nein");
    if (strThisProxyUser != null) {
      sb.append(";").append("Credentials:");
      // The password is masked; only its presence is shown.
      sb.append(strThisProxyUser).append(", password ").append(strThisProxyPass == null ? "<null>" : "***");
    }
    sb.append(";").append("Exceptions:").append(objThisExceptionList.toString());
    sb.append("]");
    return sb.toString();
  }

  /**
   * Markiert den Proxy für HTTP oder HTTPS.
   *
   * @param boolHttps Für HTTPS?
   */
  public void forHttps(final boolean boolHttps) {
    boolThisIsHTTPS = boolHttps;
  }

  /**
   * Setzt die Daten des Proxy-Servers.
   *
   * @param strHost String mit der Adresse des Servers (Hostname oder IP)
   * @param intPort Ganzzahl mit Portnummer (TCP), gültig ist 1..65535
   *    <p>
   *
   * @throws IllegalArgumentException Wenn die Portnummer nicht im gültigen
   *         Bereich liegt.
   */
  public void setProxy(final String strHost, int intPort) {
    // Negative ports fall back to 80 before the range check, so only 0 and values above 65535 are
    // rejected.
    if (intPort < 0)
      intPort = 80;
    if (intPort < 1 || intPort > 65535)
      throw new IllegalArgumentException("setProxy: Invalid port number.");
    strThisProxyHost = strHost;
    intThisProxyPort = intPort;
    // Setting data re-derives activation: a null host always leaves the proxy inactive.
    enableProxy(strHost != null);
  }

  /**
   * Aktiviert oder deaktiviert den Proxy (bei Daten!)
   *
   * @param boolActive True, wenn der Proxy aktiv sein soll. Inaktiv bedeutet,
   *        dass trotz gefüllter Felder kein Proxy verwendet wird.
   */
  public void enableProxy(boolean boolActive) {
    // Activation needs a host and a non-negative port; requests to enable without them are
    // silently turned into false.
    if (strThisProxyHost == null)
      boolActive = false;
    if (intThisProxyPort < 0)
      boolActive = false;
    boolThisProxyActive = boolActive;
  }

  /**
   * Null, null entries and blank entries are skipped. Entries are trimmed in place, so the
   * caller's array is modified.
   */
  public HttpProxy addExceptions(final String[] strArray) {
    if (strArray == null)
      return this;
    for (int i = 0; i < strArray.length; i++) {
      if (strArray[i] == null)
        continue;
      strArray[i] = strArray[i].trim();
      if (strArray[i].length() == 0)
        continue;
      addException(strArray[i]);
    }
    return this;
  }

  public HttpProxy addException(final String strExceptions) {
    if (strExceptions == null) // Null-Wert abfangen
      return this;

    // mögliche Default-Separatoren enttarnen und durch hiesigen ersetzen:
    String strExcpTmp = HttpHelpers.replace(strExceptions, ",", ";");

    // A list is split and each part fed back through addException, so duplicates and validation
    // are handled per entry.
    if (strExcpTmp.indexOf(";") >= 0) // Array rekursiv abarbeiten
      return addExceptions(getExceptions(strExcpTmp));

    // String prüfen
    testException(strExcpTmp);

    // Einzelwert setzen
    if (!objThisExceptionList.contains(strExcpTmp))
      objThisExceptionList.add(strExcpTmp);
    return this;
  }

  /**
   * Returns null for null input, otherwise the trimmed, non-empty, validated entries; throws if
   * any entry is rejected.
   */
  public static String[] getExceptions(final String strArray) {
    if (strArray == null)
      return null;
    String[] strMyArray = HttpHelpers.split(HttpHelpers.replace(strArray, ",", ";"), ";");
    ArrayList array = new ArrayList();
    for (int i = 0; i < strMyArray.length; i++) {
      if (strMyArray[i] == null)
        continue;
      strMyArray[i] = strMyArray[i].trim();
      if (strMyArray[i].length() == 0)
        continue;
      testException(strMyArray[i]);
      array.add(strMyArray[i]);
    }
    return (String[]) array.toArray(new String[array.size()]);
  }

  /**
   * A leading dot means a domain suffix, a trailing dot a prefix; both at once has no meaning in
   * matchesException and is refused.
   */
  private static void testException(final String strTest) {
    boolean boolStartDot = strTest.startsWith(".");
    boolean boolEndDot = strTest.endsWith(".");
    String tmp = strTest.toLowerCase();
    if (boolStartDot && boolEndDot)
      throw new IllegalArgumentException("Proxy-Ausnahmen d\u00fcrfen keine Punkte an beiden Enden haben! (hier: \"" + tmp
          + "\")");
  }

  /**
   * Fragt, ob der Proxy aktiv ist.
   *
   * @return ein boolscher Wert
   */
  public boolean isProxyActive() {
    return boolThisProxyActive;
  }

  /**
   * Fragt, ob der Proxy verwendet wird für https. Grobe Nährung:
   * <code>HttpProxy.isProxyActive()</code> && <code>!HttpProxy.isForHttps()</code>
   * wäre ein http-Proxy, <code>HttpProxy.isProxyActive()</code> &&
   * <code>HttpProxy.isForHttps()</code> ein https-Proxy!
   * <p>
   *
   * @return ein boolscher Wert
   *    <p>
   */
  public boolean isForHttps() {
    return boolThisIsHTTPS;
  }

  /**
   * Erfragt die gespeicherte Adresse des Proxy-Servers.
   *
   * @return eine Bezeichnung, z.B. "proxy.example:8080"
   */
  public String getProxy() {
    return strThisProxyHost + ":" + intThisProxyPort;
  }

  /**
   * Erfragt die ausgehende Verbindungsdaten für eine Ziel-URL. Dies kann die
   * Ziel-URL selbst sein (Proxy-Defintion NICHT aktiv o. diese Adresse ist eine
   * Ausnahme), oder die Adresse des Proxy-Servers.
   *
   * @param url die Ziel-URL der Verbindung
   * @exception java.net.MalformedURLException Die Verbindungs-URL kann nicht
   *         erzeugt werden.
   * @return eine URL
   */
  public URL getConnectURL(final URL url) throws MalformedURLException {

    checkHttpsUrl(url);

    String strProtocol = url.getProtocol();
    String strHost = url.getHost();
    int iPort = url.getPort();

    if (iPort < 0)
      iPort = ("https".equals(strProtocol.toLowerCase()) ? 443 : 80);
    // Via proxy the connect URL always uses plain http to the proxy host and port, even for an
    // HTTPS proxy.
    if (connectsViaProxy(url)) { // ggf. an Proxy weiterleiten
      strProtocol = "http";
      strHost = strThisProxyHost;
      iPort = intThisProxyPort;
    }
    // Path, query and fragment are dropped; only protocol, host and port are returned.
    return new URL(strProtocol + "://" + strHost + ":" + iPort + "/");
  }

  /**
   * Erfragt, ob über Proxy verbunden werden soll, d.h. der Proxy ist aktiv und
   * der Host der URL ist keine Ausnahme.
   *
   * @param url
   *          Ziel-URL
   * @return ein boolscher Wert
   *
   * @throws IllegalArgumentException
   *           Das Protokoll der URL (http/https) passt nicht zum aktiven Proxy.
   */
  public boolean connectsViaProxy(final URL url) {

    checkHttpsUrl(url);

    if (!boolThisProxyActive || matchesException(url.getHost()))
      return false;
    else
      return true;
  }

  /**
   * Prüft, ob der Host einer URL in der Ausnahmeliste steht, also nicht via Proxy erreicht wird.
   *
   * @param url die zu prüfende URL
   * @return ein boolscher Wert
   */
  private boolean matchesException(final URL url) {
    return (url == null ? false : matchesException(url.getHost()));
  }

  /**
   * ".example" matches any host ending in it, "10.0." any host starting with it, anything else
   * only the exact host. The first hit ends the scan.
   */
  private boolean matchesException(final String strHost) {
    if (strHost == null)
      return false;

    boolean boolThisIsException = false;

    String strHostTmp = strHost.toLowerCase();

    for (Iterator iter = objThisExceptionList.iterator(); iter.hasNext();) {
      String strException = (String) iter.next();
      if (strException.startsWith("."))
        boolThisIsException = strHostTmp.endsWith(strException);
      else if (strException.endsWith("."))
        boolThisIsException = strHostTmp.startsWith(strException);
      else
        boolThisIsException = strHostTmp.equals(strException);

      if (boolThisIsException)
        break; // for-loop
    } // for-loop

    return boolThisIsException;
  }

  /**
   * Checked only while active; an inactive proxy accepts any protocol.
   */
  private void checkHttpsUrl(final URL url) {
    if (!boolThisProxyActive)
      return;
    boolean boolUrlIsHttps = "https".equals(url.getProtocol().toLowerCase());
    if (boolUrlIsHttps != boolThisIsHTTPS) {
      throw new IllegalArgumentException("Die URL passt nicht zum Proxy! Eine HTTP-Verbindung kann nicht "
          + "über einen HTTPS-Proxy und umgekehrt geführt werden.");
    }
  }

  public Socket getSocket() throws IOException {
    return new Socket(strThisProxyHost, intThisProxyPort);
  }

  /**
   * Führt einen HTTP "CONNECT"-Request über den Proxy aus.
   *
   * @param objAgent HttpAgent dieses Proxys
   * @param boolHTTPS Tunnel-Ziel per https?
   * @param strTurnstation URL der Turnstation (Tunnel-Endpunkt!) -> Host
   * @param iTurnstationPort URL der Turnstation -> Port
   *    <p>
   *
   * @throws IOException
   * @throws IllegalArgumentException
   */
  public Socket doConnect(final HttpAgent objAgent, final boolean boolHTTPS, final String strTurnstation,
      final int iTurnstationPort) throws IOException {
    // Returns null rather than a socket when no proxy is active; callers must connect directly
    // then.
    if (!isProxyActive()) // nix tun, kein Proxy!
      return null;

    String strTurnstationProtocol = (boolHTTPS ? "https" : "http");

    URL objUrlTurnstation;
    objUrlTurnstation = new URL(strTurnstationProtocol, strTurnstation, iTurnstationPort, "");

    // 10 = CONNECT
    HttpRequest objConnectRequest = new HttpRequest(objUrlTurnstation, 10, null);
    // Credentials go into Proxy-Authorization, addressed to the proxy rather than the target.
    if (strThisProxyUser != null)
      objConnectRequest.setBasicAuth(strThisProxyUser, strThisProxyPass, true);

    String strRequest = objConnectRequest.getRequest(objAgent);

    Socket objSocket = getSocket();

    try {
      HttpResponseReader objHttpReader = new HttpResponseReader(objSocket.getInputStream());
      PrintWriter objHttpWriter = new PrintWriter(objSocket.getOutputStream());

      objHttpWriter.print(strRequest);
      objHttpWriter.flush();

      HttpResponse response = objHttpReader.read(true, objConnectRequest);

      // Any status other than class 2 aborts; on failure the socket is closed below.
      if (response.getStatus() != 2)
        throw new IOException("HTTP CONNECT konnte nicht erfolgreich ausgef\u00fchrt werden: "
                + "\"HTTP Status " + response.getStatusCode() + " - "
                + response.getStatusText() + "\"!");
    } catch (IOException e) {
      objSocket.close();
      throw e;
    }

    // The socket now carries the tunnel; the caller owns it and must close it.
    return objSocket;
  }

}
