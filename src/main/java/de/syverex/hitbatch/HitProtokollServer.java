package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

public final class HitProtokollServer
{
	private String strThisName       = null;
	private String strThisHostOrIP   = null;
	private int    intThisPort       = -1;
	
	private String strThisSource     = null;

	private long   longThisLastSuccessfulAccess = 0;
	private long   longThisRetryAfter;

	/**
	 * Erzeugt aus dem String (INI-Wert) einen Server mit optionalem Namen
	 * <br>"127.0.0.1:63807"
	 * <br>"ZENTRALSERVER 2 @ 127.0.0.1:63807"
	 * <br>Ohne ":" wird ein Server ohne Host und Port geliefert, z.B. bei
	 * <br>"ZENTRALSERVER5"
	 * @param strThisConn [Server-Name "@"] Host/IP ":" Port
	 * @param strThisSource Herkunft der Angabe
	 */
	public static HitProtokollServer fromIni(String strThisConn, String strThisSource)
	{
		HitProtokollServer o = new HitProtokollServer();
		if (strThisConn == null) return o;

		String strThisNameAndOrIP = null;
		// Only the first colon splits; a second colon (e.g. IPv6) stays in the port part, fails to
		// parse and leaves port -1.
		int intThisSep = strThisConn.indexOf((int)':');
		if (intThisSep < 0) return o;
		strThisNameAndOrIP = strThisConn.substring(0, intThisSep).trim();
		String strThisNewPort = strThisConn.substring(intThisSep + 1).trim();

		try
		{
			// An unparsable port keeps -1, which isValidPort() rejects, so such an entry never
			// formats or validates.
			o.intThisPort = Integer.parseInt(strThisNewPort);
		}
		catch (NumberFormatException e) {
			// muss gar nicht hier stehen, erlauben (kann ja auch überhuapt kein Port sein ...)
		}
		// lastIndexOf lets the name itself contain '@'; only text after the last '@' is taken as
		// host.
		intThisSep = strThisNameAndOrIP.lastIndexOf('@');
		if (intThisSep < 0) {
			o.strThisHostOrIP = strThisNameAndOrIP;
			o.strThisName = null;
		}
		else {
			o.strThisHostOrIP = strThisNameAndOrIP.substring(intThisSep + 1).trim();
			o.strThisName     = strThisNameAndOrIP.substring(0, intThisSep).trim();
			while (o.strThisName.length() > 1 && o.strThisName.startsWith("\"") && o.strThisName.endsWith("\"")) o.strThisName = o.strThisName.substring(1, o.strThisName.length() - 1);
			while (o.strThisName.length() > 1 && o.strThisName.startsWith("'")  && o.strThisName.endsWith("'"))  o.strThisName = o.strThisName.substring(1, o.strThisName.length() - 1);
		}

		o.strThisSource = strThisSource;

		return o;
	}


	/**
	 * wie fromIni() aber mit direkt ermittelten Parametern (strThisName = NULL, strThisSource = strThisSource)
	 * @param strThisNewHostOrIP
	 * @param intThisNewPort
	 * @param strThisSource
	 */
	public static HitProtokollServer fromIni(String strThisNewHostOrIP, int intThisNewPort, String strThisSource)
	{
		HitProtokollServer o = new HitProtokollServer();
		o.intThisPort = -1;
		if (strThisNewHostOrIP == null) return o;

		o.strThisHostOrIP = strThisNewHostOrIP.trim();
		o.intThisPort = intThisNewPort;
		o.strThisName     = null;

		o.strThisSource = strThisSource;

		return o;
	}


	/**
	 * Starts with retry interval 0, same state as after a successful connect.
	 */
	private HitProtokollServer() {
		didConnect();
	}


	/**
	 * Setzt Retry: Länge bis nächster Versuch wächst exponentiell, beginnend mit 30 Sekunden
	 * Dient dazu, nicht dauernd einen Server der wirklich ausser Betrieb ist, zu machen
	 */
	public void didNotConnect()
	{
		// First failure seeds 15 s so the doubling yields 30 s; after that 60 s, 120 s and so on,
		// without upper bound.
		if (longThisRetryAfter == 0) longThisRetryAfter = (15 * 1000);
		longThisRetryAfter *= 2;
	}

	private void didConnect()
	{
		resetConnect();
	}

	public void resetConnect()
	{
		longThisRetryAfter = 0;
	}

	/**
	 * Ermittelt Zeitpunkt des nächsten erlaubten Versuchs (Absolutzeit in Millisekunden)
	 * <br>Ohne bisherigen erfolgreichen Zugriff wird 0 zurückgegeben
	 * @return
	 */
	private long getNextTry()
	{
		// longThisLastSuccessfulAccess is set by each successful connect(); before that this
		// returns 0.
		if (longThisLastSuccessfulAccess == 0) return 0;
		else return (longThisLastSuccessfulAccess + longThisRetryAfter);
	}

	/**
	 * Prüft, ob zum aktuelle Zeitpunkt ein Serverzugriff erlaubt ist
	 * @return
	 */
	public boolean mayConnect() {
		// True once the next allowed time lies at or before now, so a server whose
		// getNextTry() is 0 always returns true here.
		return (getNextTry() <= System.currentTimeMillis());
	}

	
	
	/**
	 * Zeigt Server an
	 * <br>z.B. "ZENTRALSERVER2 [127.0.0.1:63507]"
	 */
	@Override
	public String toString()
	{
		return toString(false);
	}
	
	/**
	 * Zeigt Server an 
	 * <br>ohne Name: "127.0.0.1:63507"
	 * @param bln1ForKurzinfo true: ohne Server-Name
	 */
	public String toString(boolean bln1ForKurzinfo)
	{
		// Returns null, not a string, when host or port is invalid; callers that concatenate get
		// the text "null".
		if (!isValidHost()) return null;
		if (!isValidPort()) return null;

		StringBuilder b = new StringBuilder();
		b.append(getCredentials());
		
		if (!bln1ForKurzinfo) {
			if (strThisName != null) {
				b.insert(0, strThisName.trim() + " [");
				b.append("]");
			}
		}

		if (longThisLastSuccessfulAccess != 0) {
			b.append(", zuletzt verbunden ");
			b.append((new Date(longThisLastSuccessfulAccess)).toString());
			b.append(" (wartet ");
			b.append(HitSimpleDTS.sstrFormatMilliDifferenz(longThisRetryAfter, false));
			b.append(")");
		}
		
		return b.toString();
	}


	/**
	 * Vergleicht Server auf Basis von Port und IP/DNS-Host
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof HitProtokollServer) return equals((HitProtokollServer)o);
		// Falls back to identity comparison for other types; hashCode is not overridden to match.
		return super.equals(o);
	}

	/**
	 * Vergleicht Server auf Basis von Port und IP/DNS-Host
	 */
	public boolean equals(HitProtokollServer o)
	{
		if (o == null) return false;
		
		if (intThisPort != o.intThisPort) return false;
		// Throws NullPointerException when the other server has no host; the comparison ignores
		// letter case.
		return o.strThisHostOrIP.equalsIgnoreCase(strThisHostOrIP);
	}


	public boolean isValidHost()
	{
		return (strThisHostOrIP != null);
	}
	public boolean isValidPort()
	{
		// Accepts ports 1024 to 65535; the default -1 and well-known ports below
		// 1024 are invalid.
		return (1024 <= intThisPort && intThisPort <= 65535);
	}

	public String getHostOrIP()
	{
		return strThisHostOrIP;
	}
	public int getPort()
	{
		return intThisPort;
	}

	/**
	 * Gibt Server-Name oder Zugangsdaten zurück
	 */
	public String getDisplay()
	{
		if (strThisName == null) return getCredentials();
		return strThisName;
	}
	
	/**
	 * Gibt die "Zugangsdaten" zurück, mittels deren eine Verbindung mit dem Server aufgebaut werden kann
	 * <br>Dies ist idR. "Host [oder IP]" ":" "Port" und ist im Normalfall - z.B. für Logging-Infos geeignet
	 * @return Format z.B. "127.0.0.1:63807" bzw. "myHIT:63807" bzw. "hi05:!?" wenn Port ungültig
	 */
	public String getCredentials()
	{
		StringBuilder b = new StringBuilder();

		// A null host appends the text "null".
		b.append(strThisHostOrIP);
		b.append(':');
		if (isValidPort())
			 b.append(intThisPort);
		else b.append("!?");

		return b.toString();
	}


	/**
	 * Woher ist der Server bekannt?
	 * @param pstrPreceding = evtl. Ergänzung davor (null => " ")
	 * @return
	 */
	public String getSource(String pstrPreceding)
	{
		if (strThisSource == null) return "";
		if (pstrPreceding == null) pstrPreceding = " ";
		StringBuilder b = new StringBuilder();
		b.append(pstrPreceding);
		b.append(strThisSource);
		return b.toString();
	}

	/**
	 * Stellt Verbindung zum Server her
	 * @param pintInSecsThisTimeOutIgnoring Verbindungs-Timeout in Sekunden (negativ => 0);
	 * <br>0 = normales Verhalten von java.net.Socket
	 * @return Socket bei Erfolg (!= null), andernfalls Exception
	 */
	public Socket connect(int pintInSecsThisTimeOutIgnoring) throws HitException
	{
		// connect() treats timeout 0 as infinite, so negative values map to waiting without limit.
		if (pintInSecsThisTimeOutIgnoring < 0) pintInSecsThisTimeOutIgnoring = 0;

		Socket objThisServerSocket = null;
		try
		{
			/* Manuelles SocketCreate + Connect statt direktem "new Socket(host, port)" wg. Timeout */
			objThisServerSocket = new Socket();
			// The timeout is given in milliseconds, e.g. 10 s becomes 10000.
			objThisServerSocket.connect(new InetSocketAddress(strThisHostOrIP, intThisPort), 1000 * pintInSecsThisTimeOutIgnoring);
			longThisLastSuccessfulAccess = System.currentTimeMillis();
			didConnect();
			return objThisServerSocket;
		}
		catch (IOException e)
		{
			// Every failure doubles the retry interval of this server.
			didNotConnect();
			
			throw new HitException(4, "HIT-Zentrale bei " + toString(true) + " nicht erreichbar - IO-Fehler: " + e.getMessage(), e);
		}
		catch (Throwable e)
		{
			didNotConnect();
			
			throw new HitException(4, "Fehler bei Verbindungsaufbau mit HIT-Zentrale bei " + toString(true) + " - Problem: " + e, e);
		}
	}

}
