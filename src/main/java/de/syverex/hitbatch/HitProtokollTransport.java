/*
 * Implements the batch transport over a TCP socket. Opening walks the configured server list and
 * connects to the first server that answers, wrapping the socket streams with optional encodings
 * and a read timeout and checking the greeting through readAndCheckHELO. LOGON can add
 * secure-login columns (client random, session key, ENC_SYM) before the command is sent. Every
 * line is then written and read through StreamHelper using the HitCrypto object held in
 * objThisHitCrypto. Per-connection state (current server, socket, streams, count of lines written)
 * is reset when a connection opens and cleared on close. The symmetric key on the crypto object is
 * swapped around LOGON and for each line, so the order open, LOGON, data lines matters.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.EncSymParameters;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Protokoll-Layer; kommuniziert über ein Socket mit dem HIT-Protokoll.
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class HitProtokollTransport extends BatchTransport {

	// Server of the open socket; set right after connect succeeds, cleared by voidCloseConnection,
	// and read by connectDenied and the name and credential getters.
	private HitProtokollServer objThisCurrentServer = null;
    private Socket objThisSocket = null;
    // Buffered reader and raw stream over the same socket input; both are passed to StreamHelper
    // when reading.
    private BufferedReader objThisServerIn = null;
    private InputStream objThisServerInRaw = null;
    // Print stream and raw stream over the same socket output; both are passed to StreamHelper
    // when writing.
    private PrintStream objThisServerOut = null;
    private OutputStream objThisServerOutRaw = null;

    // Lines written since the last open; the value 1 marks the first line, which decides whether
    // the symmetric key is kept (see internalPrintToSocket).
    private int intThisAnzDollarLine = 0;
    // Obtained from HitCrypto.getInstance(); it is configured in the constructor and its symmetric
    // key is changed during LOGON and for each written line.
    private HitCrypto objThisHitCrypto = null;

	
	/**
	 * Erzeugt HitProtokollTransport ohne Writer.
	 *
	 * @param objParms Modul-Parms via CLI/ini
	 * @throws HitException
	 */
	public HitProtokollTransport(HitBatchParms objParms) throws HitException { 
		// Delegates with no writer and the append flag false.
		this (objParms, null, false);
	}
	
	/**
	 * Erzeugt HitProtokollTransport.
	 *
	 * @param objParms Modul-Parms via CLI/ini
	 * @param objPopWriter Writer-Objekt
	 * @param blnAppendPop Transport ist mit übergebenem Writer verbunden
	 * @throws HitException
	 */
	public HitProtokollTransport(HitBatchParms objParms, HitPopWriter objPopWriter, boolean blnAppendPop) throws HitException {
		super(objParms,objPopWriter, blnAppendPop);	
		// Crypto mode comes from the cipher level and the asymmetric key from the configured
		// public key, both before any connection exists.
		this.objThisHitCrypto = HitCrypto.getInstance();
		this.objThisHitCrypto.setCryptoMode(objParms.intThisCipherLevel);
		this.objThisHitCrypto.setAsymKey(objParms.objThisPubKey);
		try {
            // The ENC_SYM text is parsed by convertENC_SYM and its normalised value installed; any
            // failure, unchecked errors included, becomes HitException code 2 that quotes the bad
            // value.
            EncSymParameters objEncSymParams = this.objThisHitCrypto.convertENC_SYM(objParms.strThisEncSym);
			this.objThisHitCrypto.setENC_SYM(objEncSymParams.getENC_SYM());
		} catch (Throwable objThrow) {
			throw new HitException(2, "\"ENC_SYM\": Wert \"" + objParms.strThisEncSym + "\" ist bei verwendeter Cryptokomponente nicht m\u00f6glich/zul\u00e4ssig oder generell fehlerhaft!");
		}
		// Starts without a symmetric key; one is only created during a secure LOGON.
		this.objThisHitCrypto.setSymKey(null);  // nur sicher' halber...
	}
	
	// If the socket was never closed through voidCloseConnection, it is closed here and a warning
	// goes to stderr; close errors are ignored and super.finalize always runs.
	@Override
	protected void finalize() throws Throwable {
		try {
			if (objThisSocket != null) {
				objThisSocket.close();
				objThisSocket = null;
				System.err.println("(*) HitBatchSocket: Unsauberer Ablauf");
			}
		} catch (Exception e) {
		} finally {
			super.finalize();
		}
	}
	
    
    /**
     * Baut Verbindung zur Zentrale auf.
     *
     * @param intRetry wird nicht ausgewertet
     * @throws HitException
     */
	@Override
    protected void voidOpenConnectionAndHELO(int intRetry) throws HitException {
    	// Closes any earlier connection and resets the line counter, so the next written line
    	// counts as the first again.
    	this.voidCloseConnection();
    	this.objThisCurrentServer = null;
    	this.intThisAnzDollarLine = 0;
    	// Only servers whose mayConnect() is true become candidates; if none qualify, every server
    	// gets resetConnect() and all are tried.
    	ArrayList<HitProtokollServer> objServers = new ArrayList<>();
    	for (HitProtokollServer objServer: (ArrayList<HitProtokollServer>) getParms().getHitServers()) {
    		if (objServer.mayConnect()) {
    			objServers.add(objServer);
    		}
    	}
    	if (objServers.size() == 0) {  // keiner verfuegbar --> Counter-Reset + alle (so wie ini) probieren
    		for (HitProtokollServer objServer: (ArrayList<HitProtokollServer>) getParms().getHitServers()) {
    			objServer.resetConnect();
    			objServers.add(objServer);
    		}
    	}
    	boolean blnRandomizeHitServers = getParms().useRandomServerList();
    	// Only the order changes; the candidates stay the same set.
    	if (blnRandomizeHitServers) {  // (mehr oder weniger) 'truely' shuffeling ...
    		for (int t1 = 0; t1 < 13; t1++) {
    			Collections.shuffle(objServers);
    		}					
    		objServers.trimToSize();
    	}
    	// The candidate list is logged, numbered from 1, with an empty line after it as a
    	// separator.
    	HitBatchMain.svoidConnectLog((blnRandomizeHitServers? "'Shuffled'" : "Geordnete") + " Serverliste aus Ini:");
    	int intCounter = 0;
    	for (HitProtokollServer objServer : objServers) {
    		HitBatchMain.svoidConnectLog("\t" + ++intCounter + ") " + objServer.toString());
    	}
    	HitBatchMain.svoidConnectLog("");  // Leerzeile als Trenner
    	// intServerProbing numbers the attempts; objHostErrors gathers one entry per failed
    	// server, with a newline before each entry from the second on, e.g. "#1: ...\n#2: ...".
    	int intServerProbing = 0;
    	StringBuilder objHostErrors = new StringBuilder();
    	long lngStart = System.currentTimeMillis();
    	long lngDiffMillis = 0;
    	Iterator<HitProtokollServer> objIterator = objServers.iterator();
    	while (objIterator.hasNext()) {
    		HitProtokollServer objOneServer = objIterator.next();
    		intServerProbing++;
    		HitBatchMain.svoidConnectLog("Versuche, mit " + objOneServer.getCredentials() + " zu verbinden ...");
    		long lngStart2 = System.currentTimeMillis();
    		boolean blnHelo = true;
    		try {
    			// The server is recorded immediately after connect, so the close log and
    			// connectDenied can name it even if a later step fails.
    			objThisSocket = objOneServer.connect(getParms().intThisConnTimeout);
    			objThisCurrentServer = objOneServer;   // verbunden -> merken
    			objThisServerInRaw = objThisSocket.getInputStream();
    			// An empty encoding setting uses the platform default charset; an unknown charset
    			// name throws and counts as a failure for this server.
    			if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingIn)) {
    				objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
    			} else {
    				objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw, getParms().strThisStreamEncodingIn));
    			}
				objThisServerOutRaw = objThisSocket.getOutputStream();
    			if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingOut)) {
    				objThisServerOut = new PrintStream(objThisServerOutRaw);
    			} else {
					// With a named encoding the PrintStream is created with autoflush on; the
					// other branch uses the one-argument constructor.
					objThisServerOut = new PrintStream(objThisServerOutRaw, true, getParms().strThisStreamEncodingOut);
    			}
    			// The setting is in seconds, e.g. 30 gives 30000 ms; a negative value leaves the
    			// socket's timeout untouched.
    			if (getParms().intThisServTimeout > -1) {
    				objThisSocket.setSoTimeout(getParms().intThisServTimeout * 1000);  // Sekunden -> Millisekunden
    			}
    			// blnHelo starts true, so the failure log adds the severity only when a greeting
    			// was read and rejected.
    			blnHelo = readAndCheckHELO();
				if (!blnHelo) {
					this.voidCloseConnection();
					// The thrown exception is caught below, so the next candidate server is tried.
					throw new HitException(4, "HIT-Zentrale bei " + objOneServer.toString(true) + " war erreichbar, lieferte aber Fehler: " + objThisHitAntwortListe.toStringWithNewline(false));
				}
				// Zeitdifferenz Client/Server aus der HELO-Antwort protokollieren
				String strHeloText = (objThisHitAntwortListe == null ? new HitAntwort() : objThisHitAntwortListe.objGetAntwortAt(0)).strGetAntwortText(true);
				long lngNow = System.currentTimeMillis();
				// When no difference is returned, nothing is logged.
				Long objDiffMillis = detectClientHostDifference(strHeloText, lngNow);
				if (objDiffMillis != null) {
					long lngDiff = objDiffMillis;
					// The seconds suffix appears only from one minute on: 90000 ms adds "(=+90s)",
					// while 30000 ms adds nothing.
					long lngDiffSecs = lngDiff / 1000L;
					HitBatchMain.svoidConnectLog("Differenz HitBatch zu HitServer: " + (lngDiff > 0L ? "+" : "")
							+ HitSimpleDTS.sstrFormatMilliDifferenz(lngDiff, false)
							+ (lngDiffSecs < 60L && lngDiffSecs > -60L ? "" : " (=" + (lngDiffSecs > 0L ? "+" : "") + lngDiffSecs + "s)") + " - jetzt: "
							+ HitSimpleDTS.sstrFormatHitTS(HitSimpleDTS.sobjSqlTimestamp(lngNow), "dd.MM.yyyy HH:mm:ss"));
				}
				// Stops at the first server that works; the remaining candidates are not tried.
				break;
    		} catch (Throwable objThrow) {
    			// Closing sets objThisSocket back to null, so the check after the loop sees null
    			// when every candidate has failed.
    			this.voidCloseConnection();
    			if (intServerProbing > 1) {
    				objHostErrors.append("\n");
    			}
    			// A HitException contributes its message; any other throwable contributes
    			// toString(), which includes the class name.
    			objHostErrors.append("#" + intServerProbing + ": " + (objThrow instanceof HitException ? objThrow.getMessage() : objThrow.toString()));
    			lngDiffMillis = System.currentTimeMillis() - lngStart2;
    			HitBatchMain.svoidConnectLog("-> nach " + HitSimpleDTS.sstrFormatMilliDifferenz(lngDiffMillis) + " nicht verf\u00fcgbar!"
    					+ (blnHelo ? "" : " (Verbindung war ok, aber Server lieferte Schwere " + objThisHitAntwortListe.intGetMaxSchwere() + ")"));
    			// After the last candidate fails, the total time since the first attempt is
    			// logged.
    			if (!objIterator.hasNext()) {
    				lngDiffMillis = System.currentTimeMillis() - lngStart;
    				HitBatchMain.svoidConnectLog("-> Abbruch nach " + HitSimpleDTS.sstrFormatMilliDifferenz(lngDiffMillis) + ", da alle Server probiert ...");
    			}
    		}
    	}
    	// A null socket here means every candidate failed; the gathered per-server errors become
    	// the message of HitException code 4.
    	if (objThisSocket == null) {  // kein Server erreichbar
    		throw new HitException(4, objHostErrors.toString());
    	}
    	HitBatchMain.svoidConnectLog("-> erfolgreich.");
    }

	@Override
	protected void connectDenied() {
		// Does nothing without a current server; otherwise reports didNotConnect() to it.
		if (objThisCurrentServer == null) {
			return;
		}
		objThisCurrentServer.didNotConnect();
	}

    /**
     * Beendet Verbindung.
     *
     */
    @Override
    public void voidCloseConnection() {
    	// Closes the socket, logs the server's credentials and forgets the server; an IOException
    	// from close is swallowed and both fields then keep their values.
    	try {
    		if (objThisSocket != null) {
    			objThisSocket.close();
    			objThisSocket = null;
    			HitBatchMain.svoidConnectLog("Verbindung zu " + objThisCurrentServer.getCredentials() + " beendet.");
    			objThisCurrentServer = null; 
    		}
    	} catch (IOException e) {
    	}
    }

    /**
     * Keine Prüfung des HELO-Strings.
     *
     * @return immer true
     */
	@Override  // HELO-Name-Check unnoetig
	protected boolean boolReadServerHello() {
		// The greeting is already evaluated in voidOpenConnectionAndHELO through readAndCheckHELO.
		return true;
	}


	@Override
	public String getServerName(int intOnlyForPoolAndHittp) {
		// Both getters ignore their int argument and return null while no server is connected.
		if (objThisCurrentServer == null) {
			return null;
		}
		return objThisCurrentServer.getDisplay();
	}
	
	@Override
	public String getServerCredentials(int intOnlyForPoolAndHittp) {
		if (objThisCurrentServer == null) {
			return null;
		}
		return objThisCurrentServer.toString(true);
	}


    /**
     * Führt LOGON durch. (Pflicht)
     *
     * @param strHeloValue HELO-String oder null
     * @param blnSqlLog LogString DB schreiben
     * @return Antwortobjekt
     * @throws HitException 
     */
	@Override
    protected HitAntwortListe processLogon(String strHeloValue, boolean blnSqlLog) throws HitException {

    	// Names and values are built as parallel ';'-separated lists; fillLogonParameters adds the
    	// basic LOGON fields.
    	final StringBuffer objParmN = new StringBuffer("LOGON/");
    	final StringBuffer objParmV = new StringBuffer("");

    	fillLogonParameters(objParmN, objParmV, blnSqlLog, true);
        
		HitSymKey objOriginalSymKey = null;
		// Secure login needs encryption, a public key and a HELO value; the key present beforehand
		// is saved here, and stays null when the condition fails.
		if (getParms().boolUsesEncryption() && getParms().objThisPubKey != null && strHeloValue != null) {
			objOriginalSymKey = this.objThisHitCrypto.getSymKey();
            addColumnsSecureLogin(objParmN, objParmV, strHeloValue);
		}
		
		// Each configured condition is appended, e.g. {"A","B"} gives
		// "XS/T;#ERROR_IF(A);#ERROR_IF(B)".
		StringBuffer objServError = new StringBuffer("XS/T");
		if (getParms().astrThisLogonError_If != null) {
			for (int t1 = 0; t1 < getParms().astrThisLogonError_If.length; t1++) {
				objServError.append(";#ERROR_IF(").append(getParms().astrThisLogonError_If[t1]).append(")");
			}
		}
		this.objThisHitBefehl.voidReInit(++intThisBefehlsNr, objServError.toString(), objParmN.toString(), objParmV.toString(), null);
		// Saves the key chosen by addColumnsSecureLogin and restores the earlier key, so the LOGON
		// line that carries the session key is written with the earlier key; finally installs the
		// saved key for the lines that follow.
		HitSymKey objLogonSymKey = this.objThisHitCrypto.getSymKey();
		this.objThisHitCrypto.setSymKey(objOriginalSymKey);
		try {
			this.voidPrintToSocket(this.objThisHitBefehl.toString());
		} catch (NullPointerException npe) {
			if (getParms().intThisStackTrace > 0) {
				npe.printStackTrace(System.err);
			}
			throw new HitException(4, "Fehler beim Transfer-Identity : Socket not open");
		} catch (Exception e) {
			if (getParms().intThisStackTrace > 0) {
				e.printStackTrace(System.err);  // bspw. "Connection reset"
			}
			throw new HitException(4, "Fehler beim Transfer-Identity zur HIT-Zentrale:"+e.toString());
		} finally {
			this.objThisHitCrypto.setSymKey(objLogonSymKey); // nur sicher' halber ...
		}
		// Answers for this command number land in objThisHitAntwortListe, which is returned.
		voidReadAntworten(this.intThisBefehlsNr, 0);
    	return objThisHitAntwortListe;
    }
    

    /**
     * Fügt Secure-Login-Parameter in vorhandene Parameter(listen) ein.
     *
     * @param objParmN Buffer auf Parameternamen
     * @param objParmV Buffer auf Parameterwerte
     * @param strHeloValue HELO-String
     * @return Wahrheitswert: Secure-Login true|false
     */
    @Override
    protected boolean addColumnsSecureLogin(StringBuffer objParmN, StringBuffer objParmV, String strHeloValue) {

		// The name and value buffers must be both empty or both non-empty; a mismatch throws
		// IllegalArgumentException.
		if (objParmN.length() == 0 && objParmV.length() > 0) {
			throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object ist leer, Daten haben bereits Werte)");
		}
		if (objParmN.length() > 0 && objParmV.length() == 0) {
			throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object hat bereits Felder, Daten sind leer)");
		}
		
		// Same condition as in processLogon; when it is false, symmetric encryption is disabled
		// and the key cleared.
		boolean blnLogon = getParms().boolUsesEncryption() && getParms().objThisPubKey != null && strHeloValue != null;
		if (blnLogon) {
			// A separator is added only when the buffers already hold fields.
			if (objParmN.length() > 0) {
				objParmN.append(';');
				objParmV.append(';');
			}

			// A client random from 64 random bytes, hex-encoded, is sent next to the server's HELO
			// value.
			String strHexRandomNumberCLNT = CryptoHelpers.hexEncode(this.objThisHitCrypto.getRandomBytes(64));

			objParmN.append("SVR_HELO").append(';').append("RAND_CLI");
			objParmV.append(strHeloValue).append(';').append(strHexRandomNumberCLNT);
			// At cipher level 1 no session key is used; any other level generates a new key,
			// installs it and sends it in hex as SESS_KEY, adding ENC_SYM only when its configured
			// value is non-empty.
			if (getParms().intThisCipherLevel == 1) {  // ohne Session-Key
				this.objThisHitCrypto.setENC_SYM(EncSymParameters.DISABLED);
				this.objThisHitCrypto.setSymKey(null);
			} else {  // mit Session-Key
				HitSymKey objSessionKey = this.objThisHitCrypto.generateSymKey();
				this.objThisHitCrypto.setSymKey(objSessionKey);
				objParmN.append(';').append("SESS_KEY");
				objParmV.append(';').append(objSessionKey.toHexstring());
				String strENC_SYM = objThisHitCrypto.getEncSymParams().getENC_SYM();
				if (!"".equals(strENC_SYM)) {
					objParmN.append(';').append("ENC_SYM");
					objParmV.append(';').append(strENC_SYM);
				}
			}
		} else {
			this.objThisHitCrypto.setENC_SYM(EncSymParameters.DISABLED);
			this.objThisHitCrypto.setSymKey(null);
		}
		return blnLogon;
    }


    /**
     * Führt LOGOFF durch. (Pflicht)
     *
     * @return Antwortobjekt
     * @throws HitException
     */
	@Override
    protected HitAntwortListe processLogoff() throws HitException {
    	// LOGOFF is sent through objTransferString with "XS" as the server-error string and empty
    	// values.
    	return objTransferString(0, "XS", "LOGOFF", "", null);
    }
    

    /**
     * Überträgt Datenzeilen auf den Socket.
     *
     * @param list Datenstrings
     * @throws IOException
     * @throws HitException
     */
    @Override
    protected void voidPrintToSocket(ArrayList list) throws IOException, HitException {
	   	// Lines are written in list order, and each one counts toward intThisAnzDollarLine.
	   	for (String oneLine : ((ArrayList<String>)list)) {
	   		internalPrintToSocket(oneLine);
    	}
    }
    
    private void internalPrintToSocket(String strToWrite) throws HitCryptoException, IOException, HitException {
   		// Each call writes exactly one line, so the text must not contain the block newline "\n".
   		if (strToWrite.indexOf(this.getBlockNewline()) >= 0) {
    			throw new IllegalArgumentException("In der Zeile darf kein (Block-)Newline vorhanden ein !!!");
    		}
    	// The first line keeps the symmetric key unless the crypto mode is 0; later lines keep it
    	// only in mode 2, and otherwise the key is cleared before writing.
    	boolean blnFirstDollarLine = ++this.intThisAnzDollarLine == 1;
    	if (blnFirstDollarLine && this.objThisHitCrypto.getCryptoMode() == 0) {
    		this.objThisHitCrypto.setSymKey(null);
    	} else if (!blnFirstDollarLine &&  this.objThisHitCrypto.getCryptoMode() != 2) {
    		this.objThisHitCrypto.setSymKey(null);
    	}
    	// logSendProtokoll runs only after the write returns without an exception.
    	StreamHelper.sintWriteLineToSocket(getParms().intThisVH_BLOB, this.objThisServerOut, this.objThisServerOutRaw, strToWrite, getParms().intThisUTF8 == 1, this.objThisHitCrypto, blnFirstDollarLine, null);
        logSendProtokoll(strToWrite);
    }

    /**
     * Liest eine Zeile vom Socket ein.
     *
     * @return Datenzeile
     * @throws IOException
     * @throws HitCryptoException
     * @throws HitException
     */
    @Override
    protected String getLineFromSocket() throws IOException, HitCryptoException, HitException {
    	// Reads use the same crypto object, so whichever symmetric key is installed at that moment
    	// applies.
    	return StreamHelper.sstrReadLineFromSocket(getParms().intThisVH_BLOB, this.objThisServerIn, this.objThisServerInRaw, this.objThisHitCrypto
    			, getParms().intThisUTF8 == 1);
    }


    @Override
    protected String getBlockNewline() {
    	// Line separator checked against in internalPrintToSocket.
    	return "\n";
    }

}
