/*
 * Runs a control-port test client that reads an ini file and, for each configured set, opens a
 * socket to the server, logs in, runs commands and closes the connection. run drives the sequence.
 * The login line is built from the first reply's challenge plus the set's user data and is sent
 * with the server key. Every later command is sent and its reply block is read back up to the
 * "Server-Status:" line. All output goes through the shared sobjPrintLog stream, and the parsed
 * parameters are held in the static sobjHitCtrlportClientParms.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitHelpersDebug;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.io.IOException;
import java.io.PrintStream;

public class HitCtrlportClient 
{
	/** Konstante: String vor Login-Status*/
	public static String scstrEyecatcher = "Server-Status:";

	/** Die Parameter aus der Ini-Datei */
	public static HitCtrlportClientParms sobjHitCtrlportClientParms = null;

	/** Der (zentrale) Output-PrintStream */
	public static PrintStream sobjPrintLog = System.out;
	
	public static void main(String[] inpParameter)
	{
		//den Returncode ermitteln
		int intRetCode = -1;
		try
		{
			// Errors that run catches itself come back as return codes. Any Throwable that escapes
			// run is mapped to exit code 4 here.
			intRetCode = run(inpParameter);
		}
		catch (Throwable exc) 
		{
			intRetCode = 4;
		}

		//Das Programm beenden (falls der Returncode ungleich Null (=Ok) ist
		if (intRetCode != 0) 
		{
			sobjPrintLog.println(HitCtrlportClient.class.getName() + " ends with exit code " + intRetCode);
			// The JVM is exited explicitly only on failure; with code 0 main simply returns.
			System.exit(intRetCode);
		}
	}
	
	private static int run(String[] inpParameter) throws Exception
	{
		//ERROR-KONSTANTE
		final int ERROR_IO 		= -1;
		// HitException ends run with -1 and any other Exception with -2, so the caller can tell
		// I/O or protocol failures from program errors.
		final int ERROR_PROG 	= -2;
		//ERROR-VARIABLE
		int intRetCode 		= 0;		//Return-Variable
		
		//Starttime
		long lngStartTime = System.currentTimeMillis();
		
		try
		{
			//Wenn keine Ini-Datei angegeben wurde
			//so ist dies der Default, ansonsten den 1. Parameter nehmen
			if (inpParameter == null || inpParameter.length == 0) inpParameter = new String[] {"HitCtrlportClient.ini"};
			
			//Parameter-Objekt anlegen
			sobjHitCtrlportClientParms = new HitCtrlportClientParms(inpParameter[0]);
		
			//Global Lesen
			sobjHitCtrlportClientParms.voidReadGlobal();

			//externe Variablen für eine Set
			int 	intThisSetFirst = sobjHitCtrlportClientParms.intThisSetFirst;
			// Both bounds are validated to 1..1000 but not against each other, so SetFirst=5 with
			// SetLast=3 runs no set at all.
			int 	intThisSetLast  = sobjHitCtrlportClientParms.intThisSetLast;
			
			//für alle Set's
			for (int x = intThisSetFirst; x <= intThisSetLast; x++)
			{
		    	//Set aus der Ini lesen
		    	sobjPrintLog.println("******************************** Start [Set-" + x + "] ********************************");
		    	// The parameter object's set fields are overwritten on each call, so they are
		    	// copied into locals right after reading.
		    	sobjHitCtrlportClientParms.voidReadSet(x);
				
				//Set-überschreibende Variablen
				int 	intThisCipherLevel 	= sobjHitCtrlportClientParms.intThisCipherLevel;
		    	String 	strThisSvrPubKey 	= sobjHitCtrlportClientParms.strThisSvrPubKey;
		    	String 	strThisCtrlServer 	= sobjHitCtrlportClientParms.strThisCtrlServer;
				int 	intThisCtrlPort 	= sobjHitCtrlportClientParms.intThisCtrlPort;
				int 	intThisCtrlTimeOut 	= sobjHitCtrlportClientParms.intThisCtrlTimeOut;
				String 	strThisUserid		= sobjHitCtrlportClientParms.strThisUserid;
				String 	strThisMBN			= sobjHitCtrlportClientParms.strThisMBN;
				String	strThisPIN 			= sobjHitCtrlportClientParms.getPIN().getPinOriginal(); 			
				
				//Initialisierung
				HitSecurityKey 	objSessKey 	= null;
		        String 			strSessKey 	= "";
		      	
		    	// Only cipher level 2 creates a session key; at levels 0 and 1 objSessKey stays
		    	// null and the helper is built with ENC_SYM 0. The login line then ends with an
		    	// empty last field.
		    	if (intThisCipherLevel == 2)
		    	{
			       	// The session key is built from 32 random bytes and sent to the server in hex
			       	// as the last login field.
			       	objSessKey 	= new HitSecurityKey(CryptoRandomPRNG.getRandomArray(32));
			       	strSessKey 	= objSessKey.getAsHex();
		    	}

			    //Debug-Info über Server, Port und Session-Key (maskiert)
			   	sobjPrintLog.println("Server/Port:" + strThisCtrlServer + "/" + intThisCtrlPort);
			   	// Only whether a session key exists is logged, never its value.
			   	sobjPrintLog.println("SessKey:"  	+ (strSessKey.length() > 0 ? "******" : ""));	    	

		    	//Dann wollen wir mal ...
				HitCtrlportHelper objCtrlportHelper = new HitCtrlportHelper(objSessKey, strThisSvrPubKey);
				//----------------------
				//Control-Port öffnen
				//----------------------
				long lngStartOpen = System.currentTimeMillis();
		    	objCtrlportHelper.voidOpenConnectionRaw(strThisCtrlServer, intThisCtrlPort, intThisCtrlTimeOut);
				sobjPrintLog.println("Open  => dauerte " + (System.currentTimeMillis()-lngStartOpen) + " ms");
				//----------------------
				//Ersten Block lesen (Kennungs-Block)
				//----------------------
				long lngStartRead = System.currentTimeMillis();
				// Reads lines with a 10-second socket timeout each until a line contains the
				// eyecatcher or a read yields null, so this first block must arrive before the
				// challenge can be parsed.
				String strRet = objCtrlportHelper.strReadCooked(10, scstrEyecatcher);
				sobjPrintLog.println("Read  => dauerte " + (System.currentTimeMillis()-lngStartRead) + " ms");
				//Return-String anzeigen
				sobjPrintLog.println("1----------------------------------------------");
				sobjPrintLog.println(strRet);
				sobjPrintLog.println("1----------------------------------------------");
				
				//----------------------
				//Login aufbauen (und den Challenge extrahieren)
				//----------------------
				String strChallenge = strGetChallenge(strRet);
				//Login zusammensetzen
				StringBuffer objSB = new StringBuffer();
				objSB.append(strThisUserid).append("/").append(strThisMBN).append("/").append(strThisPIN);
				// Login format is Userid/MBN/PIN/Challenge/SessKey, e.g. "U1/0/P/C1/" without a
				// session key. It is the only write with useServerKey true, so it is encrypted
				// with the server's public key.
				objSB.append("/").append(strChallenge).append("/").append(strSessKey);
				//senden
				objCtrlportHelper.intWriteCooked(true, objSB.toString());
				//----------------------
				//Login-Response lesen
				//----------------------
				strRet = objCtrlportHelper.strReadCooked(10, scstrEyecatcher);
				//Return-String anzeigen
				sobjPrintLog.println("2----------------------------------------------");
				sobjPrintLog.println(strRet);
				sobjPrintLog.println("2----------------------------------------------");
				
				//----------------------
				//Kommandos abarbeiten
				//wenn "*", dann nur die Standard-Tests
				//wenn "?", dann eintippen
				//ansonsten per INI und Komma-separiert
				//----------------------
				String strCmds = sobjHitCtrlportClientParms.strThisCtrlCommands;
				// "*" runs the fixed standard test sequence and "?" reads commands from the
				// keyboard. Any other non-empty value is split as CSV, so "user,data *" sends
				// "user" and then "data *". An empty value sends no command.
				if (strCmds.equals("*"))
				{
					voidStdTests(objCtrlportHelper);
				}
				else if (strCmds.equals("?"))
				{
					//Erste Tastatureingabe holen
					String strCmd = HitHelpersDebug.sstrReadEntry("Befehl:");
					// The interactive loop ends at the first entry HitHelpers reports as empty.
					while (!HitHelpers.sblnIsEmpty(strCmd))
					{
						voidExceCmd(strCmd, objCtrlportHelper);
						strCmd = HitHelpersDebug.sstrReadEntry("Befehl:");
					}
				}
				else if (strCmds.length() > 0)
				{
					CsvTokenizer objCmds = new CsvTokenizer(strCmds);
					while (objCmds.boolHasMoreTokens())
					{
						String strCmd = objCmds.strNextToken();
						voidExceCmd(strCmd, objCtrlportHelper);
					}
				}
				
				//----------------------
				//Den Verbindung schliessen
				//----------------------
				long lngStartClose = System.currentTimeMillis();
				// In the "*" case, voidStdTests has already sent "quit" before the socket is
				// closed here.
				objCtrlportHelper.voidClose();
				sobjPrintLog.println("Close => dauerte " + (System.currentTimeMillis()-lngStartClose) + " ms");
				
				sobjPrintLog.println("******************************** Ende  [Set-" + x + "] ********************************");
			}
		}
		catch (HitException exc)
		{
			// An exception aborts the whole loop, so any sets after the failing one are not
			// processed.
			intRetCode = ERROR_IO;
			sobjPrintLog.println("HitCtrlportClient - HitException:" + exc.toString());
		}
		catch (Exception exc)
		{
			intRetCode = ERROR_PROG;
			sobjPrintLog.println("HitCtrlportClient - Exception:" + exc.toString());
		}

		long lngEndtime = System.currentTimeMillis() - lngStartTime;
		// Elapsed milliseconds become seconds as a double, e.g. 2500 ms prints "ENDE > 2.5s".
		double l = (double) ((double) lngEndtime / (double) 1000);
		sobjPrintLog.println("ENDE > " + l + "s");
		return intRetCode;
	}
	
	/**
	 * Sends one command with useServerKey false and prints the reply block read up to the
	 * eyecatcher. Send or read errors propagate to run as exceptions.
	 */
	private static void voidExceCmd(String inpCmd, HitCtrlportHelper inpCtrlportHelper) throws HitCryptoException, IOException, HitException
	{
		//----------------------
		//Kommando aufbauen
		//----------------------
		sobjPrintLog.println("EXEC => " + inpCmd);
		inpCtrlportHelper.intWriteCooked(false, inpCmd);
		//----------------------
		//Kommando-Response lesen
		//----------------------
		String strRet = inpCtrlportHelper.strReadCooked(10, scstrEyecatcher);
		//Return-String anzeigen
		sobjPrintLog.println("3----------------------------------------------");
		sobjPrintLog.println(strRet);
		sobjPrintLog.println("3----------------------------------------------");
	}

	/**
	 * Sends "data *", "user", "user *" and "sqls *" in this fixed order, reading and printing each
	 * reply block. It then sends "quit" without reading a reply.
	 */
	private static void voidStdTests(HitCtrlportHelper inpCtrlportHelper) throws HitCryptoException, IOException, HitException
	{
		//----------------------
		//Test 1, DATA * abschicken
		//----------------------
		inpCtrlportHelper.intWriteCooked(false, "data *");
		//----------------------
		//Test 1, DATA * lesen
		//----------------------
		String strRet = inpCtrlportHelper.strReadCooked(10, scstrEyecatcher);
		//Return-String anzeigen
		sobjPrintLog.println("3----------------------------------------------");
		sobjPrintLog.println(strRet);
		sobjPrintLog.println("3----------------------------------------------");
				
		//----------------------
		//Test 2, USER
		//----------------------
		inpCtrlportHelper.intWriteCooked(false, "user");
		//----------------------
		//Test 2, USERRESPONSE
		//----------------------
		strRet = inpCtrlportHelper.strReadCooked(10, scstrEyecatcher);
		//Return-String anzeigen
		sobjPrintLog.println("4----------------------------------------------");
		sobjPrintLog.println(strRet);
		sobjPrintLog.println("4----------------------------------------------");
				
		//----------------------
		//Test 3, USER * abschicken
		//----------------------
		inpCtrlportHelper.intWriteCooked(false, "user *");
		//----------------------
		//Test 3, USER * lesen
		//----------------------
		strRet = inpCtrlportHelper.strReadCooked(10, scstrEyecatcher);
		//Return-String anzeigen
		sobjPrintLog.println("5----------------------------------------------");
		sobjPrintLog.println(strRet);
		sobjPrintLog.println("5----------------------------------------------");

		//----------------------
		//Test 4, SQLS * abschicken
		//----------------------
		inpCtrlportHelper.intWriteCooked(false, "sqls *");
		//----------------------
		//Test 4, SQLS * lesen
		//----------------------
		strRet = inpCtrlportHelper.strReadCooked(10, scstrEyecatcher);
		//Return-String anzeigen
		sobjPrintLog.println("5----------------------------------------------");
		sobjPrintLog.println(strRet);
		sobjPrintLog.println("5----------------------------------------------");

		//----------------------
		//Verbindung beenden
		//----------------------
		inpCtrlportHelper.intWriteCooked(false, "quit");
	}
	
	
	/**
	 * Extracts the text between the first "[" after the word "Challenge" and the next "]". For
	 * example, "Challenge: [A1B2]" yields "A1B2". If the word or either bracket is missing, it
	 * returns "" and the login carries an empty challenge field.
	 */
	private static String strGetChallenge(String inpStr)
	{
		String strRet = "";
	
		int posStart = inpStr.indexOf("Challenge");
		if (posStart >= 0)
		{
			//CHALLENGE-Start ermitteln
			posStart = inpStr.indexOf("[", posStart);
			//CHALLENGE-Ende ermitteln
			int posEnd = inpStr.indexOf("]", posStart);
			// Without "[" posStart becomes -1, and this check keeps that case from being used as a
			// substring start.
			if (posStart >= 0 && posEnd >= 0)
			{
				strRet = inpStr.substring(posStart+1, posEnd);
			}
		}
		return strRet;
	}
	
}
