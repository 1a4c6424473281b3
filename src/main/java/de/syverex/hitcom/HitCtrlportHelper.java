package de.syverex.hitcom;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Wraps the socket and its raw and text streams; cooked reads and writes go through StreamHelper
 * and encrypt when a session key is set.
 */
public class HitCtrlportHelper 
{
	//------------------------------------
	//-----Instanzvariable
	//------------------------------------
	/** ERR Return-Code (0=keiner) */
	private int  intThisError	= 0;
	/** ERR Return-String */
	private String strThisError	= "";

	/** Handle auf den Sessionschlüssel des Clients */
	private HitSecurityKey 	objThisSessKey 	  = null;
	/** Handle auf den Public Key in Clientsicht */
	private HitSecurityKey 	objThisPublicKey = null;

	//Zu verwendene Verschlüsselungs-Verfahren
	private int  intThisVH_BLOB  = 0;
	private int  intThisENC_SYM	  = 0;
	
	//Codeset für Sockets (auf "null")
	private String strThisCodesetIn  = null;
	private String strThisCodesetOut = null;
	
	/** Der Socket */
	private  Socket 		objThisSocket 		= null;
	/* Der Stream für serverseitige Eingänge */
	private BufferedReader  objThisServerIn 	= null;
	/* Der ausgequotete InputStream */
	private InputStream  	objThisServerInRaw  = null;
	/* Der Stream für serverseitige Ausgänge */
	private PrintStream     objThisServerOut 	= null;		//für ToServer Cooked
	/* Der ausgequotete OutputStream */
	private OutputStream    objThisServerOutRaw  = null;

	//------------------------------------
	//-----Konstruktor
	//------------------------------------
	
	/**
	 * Konstruktion
	 * @param inpSessKey	Der unter Umständen zu verwendende Sessionschlüssel
	 * @param inpPubKey		Der Public Key des Servers
	 */
	public HitCtrlportHelper(HitSecurityKey inpSessKey, String inpPubKey)
	{
		//den Session-Key merken
		this.objThisSessKey = inpSessKey;
		//Verschlüsselungslevel setzen
		this.intThisENC_SYM	= (this.objThisSessKey == null) ? 0 : 3787;
		//und den Public Key merken
		objThisPublicKey = new HitSecurityKey(inpPubKey);
	}
    
	/**
	 * Öffnet die Verbindung zum Control-Port
	 *@param inpServer Hostname
	 *@param inpCtrlInPort Portnummer des Ctrl-Inport bei HIT-Tier
	 *@param inpTimeout TimeOut in Sekunden, negativ für keinen Timeout
	 */
	public final void voidOpenConnectionRaw(String inpServer, int inpCtrlInPort, int inpTimeout) throws HitException 
	{
		try 
		{
			//Den Socket anfordern
			objThisSocket = new Socket(inpServer, inpCtrlInPort);

			//die Streams anfordern
			objThisServerInRaw = objThisSocket.getInputStream();
			// A null codeset uses the platform default encoding on both streams.
			if (strThisCodesetIn == null)
				objThisServerIn  = new BufferedReader(new InputStreamReader(objThisServerInRaw));
			else
				objThisServerIn  = new BufferedReader(new InputStreamReader(objThisServerInRaw, strThisCodesetIn));

			objThisServerOutRaw = objThisSocket.getOutputStream();
			// Without a codeset the PrintStream has no autoflush; writers here flush explicitly.
			if (strThisCodesetOut == null)
				objThisServerOut = new PrintStream(objThisServerOutRaw);
			else
				objThisServerOut = new PrintStream(objThisServerOutRaw, true, strThisCodesetOut);
				
			//Nun setze den Timeout
			if (inpTimeout > -1) objThisSocket.setSoTimeout(inpTimeout * 1000);
		
		} 
		catch (IOException exc) 
		{
			//Hier den String "HIT-Zentrale" enthalten
			throw new HitException(4, "HIT-Zentrale nicht erreichbar - Fehler: " + exc.getMessage());
		}
		catch (Exception exc) 
		{
			throw new HitException(4, "Fehler bei Verbindungsaufbau mit HIT-Zentrale:" + exc.getMessage());
		}
	}

	
	/**
	 * Error state is reset; only the socket is closed, and a close failure is ignored. Afterwards
	 * isConnected returns false.
	 */
	public final void voidClose()
	{
		//Fehler-Fkt wieder auf Null setzen
		intThisError = 0;
		strThisError = "";

		if (isConnected()) 
		{
 			try 
 			{
				if (objThisSocket != null) 
				{
					objThisSocket.close();
					objThisSocket = null;
					
				}
			} 
 			catch (IOException e) { } 		
		}
	}
	
	/** Teste, ob ein Socket anliegt
	 * @return Socket offen 
	 */
	public final boolean isConnected()
	{
		return (objThisSocket != null);
	}
	
	/**
	 * Lies binär vom Socket
	 * @return Return-String
	 */
	public final String strReadRaw() throws IOException
	{
		//Vorbereitung
		StringBuffer strRet = new StringBuffer();
		long longAvailable = 0;
		//Den Empfangsbuffer zurückgeben
		do 
		{
			int intByte = objThisServerInRaw.read();
			if (intByte < 0) break;
			strRet.append((char) intByte);
		}
		while ((longAvailable = objThisServerInRaw.available()) > 0 );
		return strRet.toString();
	}
	

	/**
	 * Lesen, bis der Eyecatcher empfangen wurde
	 * @param inpTimeOut Timeout in Sekunden
	 * @param inpEyecatcher Zeichenkette, die das Ende des Blocks markiert
	 * @return die gelesenen Zeilen
	 */
	public final String strReadCooked(int inpTimeOut, String inpEyecatcher) 
	{
		StringBuffer strRet = new StringBuffer();
		String strLine = null;
		// A null line (error or end of stream) ends the loop as well as the eyecatcher; the
		// eyecatcher line is included in the result.
		do
		{
			strLine = strReadCookedln(inpTimeOut);
			if (strLine != null)
			{
				strRet.append(strLine).append("\r\n");
			}
		}
		while (strLine != null && strLine.indexOf(inpEyecatcher) < 0);
		return strRet.toString();
	}
	
	/**
	 * Schreibe Raw, d.h. ohne Verschlüsselung. als ASCII!!
	 * @param inpData    der zu schickende Inhalt
	 * @return the error-code (0 = OK)
	 */
	public final int intWriteRaw(String inpData) 
	{
		//Leeren String akzeptieren
		if (inpData == null) inpData = "null";
		//Returnvariablen
		intThisError = 0;
		strThisError = "";
		//ohne Socket kein Schreiben
		try 
		{
			if (!isConnected())	
				throw new HitException("Keine Verbindung zum HitServer vorhanden (5).");
			objThisServerOut.print(inpData);
			objThisServerOut.flush();
		} 
		catch (Exception e) 
		{
			// Errors are returned as a code and stored, not thrown: -2 here.
			intThisError = -2;
			strThisError = "Exception beim Write:" + e.toString();
		}
		return intThisError;
	}

	/**
	 * Schreibe Raw, d.h. ohne Verschlüsselung, als ASCII.
	 * Ein Zeilenende-Zeichen wird angehängt.
	 * @param inpData    der zu schickende Inhalt
	 * @return the error-code (0 = OK)
	 */
	public final int intWriteRawln(String inpData) 
	{
		//den Buffer anlegen (mit Standard-Line-Separator)
		String sstrEndToken = System.getProperty("line.separator");
		return intWriteRaw(inpData + sstrEndToken);
	}

	/**
	 * Lesen des Datenblocks
	 * @param inpTimeOut Timeout in Sekunden, negativ für unverändert
	 * @return die gelesene Zeile oder null bei Fehler
	 */
	public final String strReadCookedln(int inpTimeOut) 
	{
		//Vorbereinigung
		intThisError = 0;
		strThisError = "";
		String strRet = null;
		
		try 
		{
			if (!isConnected())	
				throw new HitException("Keine Verbindung zum HitServer vorhanden (7).");
			// Applies the per-read timeout in seconds, so one slow line after 10 s makes this
			// return null.
			if (inpTimeOut >= 0) objThisSocket.setSoTimeout(inpTimeOut * 1000);
			strRet = StreamHelper.sstrReadLineFromSocket(intThisVH_BLOB, objThisServerIn, objThisServerInRaw, objThisSessKey, null, false, intThisENC_SYM);
		}
		catch (IOException exc) 
		{
			// IO errors (including timeouts) give -1, other failures -2; both return null.
			intThisError = -1;
			strThisError = "IO-Exception beim Readln: " + exc.toString();
		}
		catch (Exception exc) 
		{
			intThisError = -2;
			strThisError = "Exception beim Readln:" + exc.toString();
		}
		return strRet;
	}

	/**
	 * Schreibe Cooked, d.h. zu verschlüsseln
	 * U.U. mit dem Serverkey oder dem Sessionkey
	 * @param useServerKey  mit Server-Key verschlüsseln
	 * @param inpData      		der zu schickende Inhalt
	 * @return der Return-Code des Schreibens
	 * @throws IOException 
	 */
	public final int intWriteCooked(boolean useServerKey, String inpData) throws HitCryptoException, IOException, HitException 
	{
		int code = StreamHelper.sintWriteLineToSocket(
			intThisVH_BLOB,
			objThisServerOut,
			objThisServerOutRaw,
			objThisSessKey,
			useServerKey,
			objThisPublicKey, 
			inpData, null, false, intThisENC_SYM);
		return code;
	}
	
	public final void printToSocket(String inpData) 
	{
		//Leeren String akzeptieren
		if (inpData == null) inpData = "null";
		objThisServerOut.print(inpData);
		objThisServerOut.flush();
	}

	
	/**
	 * Gibt einen String auf den Socket aus,
	 * er hängt einen line.separator an den String an
	 * @param inpData der auszugebende String
	 */
	public final void printlnToSocket(String inpData) 
	{
		String strLine;

		strLine = System.getProperty("line.separator");
		printToSocket(inpData + strLine);
	}
	
	//----------------------------------------------------
	// Nicht-ausschliesslich Server-Daten
	//----------------------------------------------------

	public final String readLineFromSocket() throws IOException, HitCryptoException, HitException 
	{
		return StreamHelper.sstrReadLineFromSocket(
			intThisVH_BLOB, 
			objThisServerIn, 
			objThisServerInRaw,
			objThisSessKey, null, false, intThisENC_SYM);
	}

	 
	  static final int LEN = 4096; 

	  /**
	   * Copies only when bytes are already available; then reads until end of stream with a buffer
	   * of at most 4096 bytes. Returns 0 if nothing was available at the start.
	   */
	  long copy (InputStream in, OutputStream out) throws IOException 
	  {
	    int totalRead = 0;
	    byte [] buffer;
	    int len, original;
	    original = in.available();
	    if (original > 0) 
	    {
	      buffer = new byte[Math.min (original, LEN)];
	      while (   (len = in.read (buffer)) != -1) 
	      {
	        out.write (buffer,0,len);
	        totalRead += len;
	      }
	      return totalRead;
	    }
	    return 0;
	  }

}
