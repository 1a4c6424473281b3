/*
 * Connects a batch run to one of the configured protocol servers over a plain socket, then sends
 * command lines and reads answer lines for the base class. voidOpenConnectionAndHELO builds a
 * candidate list from the servers whose retry wait has run out, or from all of them after a reset.
 * It optionally shuffles that list and tries each server in turn until one accepts the socket and
 * returns a good greeting. The socket, its reader and writer, and the current server are kept in
 * fields that the print and read methods and voidCloseConnection share. processLogon sends the
 * LOGON command and, with ciphering, adds secure-login columns that create the session key used
 * for later lines and for reading answers.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSecurity;
import de.syverex.hitupros.HitSecurityKey;
import de.syverex.hitupros.HitSecurityUtil;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.StreamHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * BatchTransport über Socket/Protokoll, nicht P0i
 */
public final class HitProtokollTransport
extends BatchTransport
{
	/**
	 * Set as soon as a socket to this server exists and cleared by voidCloseConnection; null means
	 * no server is known, so the name getters return null and connectDenied does nothing.
	 */
	private HitProtokollServer objThisCurrentServer = null;
	private Socket             objThisSocket        = null;
	private BufferedReader     objThisServerIn      = null;
	private InputStream        objThisServerInRaw   = null;
	private PrintStream        objThisServerOut     = null;
	private OutputStream       objThisServerOutRaw  = null;
	
	/**
	 * Created by addColumnsSecureLogin only when the cipher level is neither 0 nor 1; otherwise
	 * null. internalPrintToSocket and getLineFromSocket use it.
	 */
	private HitSecurityKey objThisSessKey = null;			

	/**
	 * Number of lines written since the last connection was opened; internalPrintToSocket uses it
	 * to tell the first line from all later ones.
	 */
	private int                intThisAnzDollarLine     = 0;		


	public HitProtokollTransport(HitBatchParms pObjThisBatchParms) {
		super(pObjThisBatchParms);
	}

	public HitProtokollTransport(HitBatchParms pObjThisBatchParms, HitPopWriter pObjThisPopWriter, boolean pblnThisIsTest) {
		super(pObjThisBatchParms, pObjThisPopWriter, pblnThisIsTest);
	}
	
	
	/**
	 * Stellt sicher, dass der Socket geschlossen wird
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// Runs only when the object is garbage collected while a socket is still open, which means
		// voidCloseConnection was not called; exceptions are swallowed so super.finalize still
		// runs.
		try
		{
			if (objThisSocket != null)
			{
				objThisSocket.close();
				objThisSocket = null;
				System.err.println("(*) HitBatchSocket: Unsauberer Ablauf");
			}
		}
		catch (Exception x) {
		}
		finally {
			super.finalize();
		}
	}
	

	@Override
	protected void voidOpenConnectionAndHELO(int pintGlobalCancelAfterIn) throws HitException
	{
		voidCloseConnection();
		objThisCurrentServer = null; // wg. obigem connect -> disconnect (also unvollständigem Init)
		// Resetting the counter makes the next line written on the new connection count as the
		// first line again.
		intThisAnzDollarLine = 0;

		/* Liste mit noch nicht in Wartezustand befindlichen Servern erstellen
		 */
		ArrayList<HitProtokollServer> objThisCurrentServers = new ArrayList<HitProtokollServer>();
		// Only servers whose back-off time has passed are candidates.
		for (HitProtokollServer o : (ArrayList<HitProtokollServer>) objThisHitBatchParms.getHitServers()) if (o.mayConnect()) objThisCurrentServers.add(o);

		/* Wenn keiner mehr übrig => alle zurücksetzen und aktivieren:
		 */
		if (objThisCurrentServers.size() == 0)
		{
			for (HitProtokollServer o : (ArrayList<HitProtokollServer>) objThisHitBatchParms.getHitServers())
			{
				o.resetConnect();
				objThisCurrentServers.add(o);
			}
		}

		/* Zufallsmässig sortieren, wenn gewünscht:
		 */
		boolean bln1ShuffleServersForThisInput_ForLoadBalancing = objThisHitBatchParms.useRandomServerList();
		// The list is shuffled 13 times in a row; trimToSize only shrinks the list's capacity and
		// does not change its order.
		final int SHUFFLE_HOWOFTEN = 13;
		if (bln1ShuffleServersForThisInput_ForLoadBalancing)
		{
			for (int i = 0; i < SHUFFLE_HOWOFTEN; ++i) {
				Collections.shuffle(objThisCurrentServers);
			}
			objThisCurrentServers.trimToSize();
		}

		/*	In Logdatei protokollieren:
		 */
		HitBatchMain.svoidConnectLog((bln1ShuffleServersForThisInput_ForLoadBalancing ? "'Shuffled'" : "Geordnete") + " Serverliste aus Ini:");
		int _i = 0;
		for (HitProtokollServer o : objThisCurrentServers) HitBatchMain.svoidConnectLog("\t" + (++_i) + ") " + o.toString());
		HitBatchMain.svoidConnectLog("");
		
		
		/* Durch Liste DER CURRENT SERVER iterativ probieren: Verbindung herzustellen
		 */
		_i = 0;
		StringBuilder s = new StringBuilder();
		long longThisStarted = System.currentTimeMillis();
		// Servers are tried in list order. The first one that connects and passes the greeting
		// check ends the loop, and each failure adds a numbered entry to s.
		for (Iterator<HitProtokollServer> it = objThisCurrentServers.iterator(); it.hasNext(); )
		{
			boolean blnThisConnectSuccesful = true;

			HitProtokollServer o = it.next();
			++_i;			
			HitBatchMain.svoidConnectLog("Versuche, mit " + o.getCredentials() + " zu verbinden ...");
			long longThisProbingStarted = System.currentTimeMillis();
			try {
				/* Verbindung zu diesem Server aufbauen
				 */
				objThisSocket = o.connect(objThisHitBatchParms.intThisConnTimeout);
				// The server is recorded before the streams are opened, so voidCloseConnection can
				// log it and connectDenied can back it off if a later step fails.
				objThisCurrentServer = o;
				objThisServerInRaw = objThisSocket.getInputStream();
				// An empty encoding setting falls back to the platform default charset.
				if (HitHelpers.sblnIsEmpty(objThisHitBatchParms.strThisStreamEncodingIn))
					 objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
				else objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw, objThisHitBatchParms.strThisStreamEncodingIn));
	
				objThisServerOutRaw = objThisSocket.getOutputStream();
				// Only the encoded variant turns on autoflush; PrintStream(OutputStream) does not
				// autoflush.
				if (HitHelpers.sblnIsEmpty(objThisHitBatchParms.strThisStreamEncodingOut))
					 objThisServerOut = new PrintStream(objThisServerOutRaw);
				else objThisServerOut = new PrintStream(objThisServerOutRaw, true, objThisHitBatchParms.strThisStreamEncodingOut);
	
				// The server timeout is in seconds, and a negative value keeps the socket's
				// default. For example, 30 gives a 30000 ms read timeout, and 0 means reads wait
				// without limit.
				if (objThisHitBatchParms.intThisServTimeout > -1)
					objThisSocket.setSoTimeout(1000 * objThisHitBatchParms.intThisServTimeout);
	
				/* Serverbegrüssung abwarten und sofort prüfen:
				 */
				blnThisConnectSuccesful = readAndCheckHELO();
				// A reachable server whose greeting reports errors is closed and handled like an
				// unreachable one: the exception is caught below, and the next server is tried.
				if (!blnThisConnectSuccesful) {
					voidCloseConnection();
					throw new HitException(4, "HIT-Zentrale bei " + o.toString(true) + " war erreichbar, lieferte aber Fehler: " + objThisHitAntwortListe.toStringWithNewline(false));
				}

				/* Wenn vorhanden: Differenzzeit-Angabe eintragen/sichtbar machen: */
				HitAntwort objThisSvrAntw = objThisHitAntwortListe == null ? new HitAntwort() : objThisHitAntwortListe.objGetAntwortAt(0);
				String strThisText = objThisSvrAntw.strGetAntwortText(true);
				long longThisClientIs = System.currentTimeMillis();
				Long objThisDiff = detectClientHostDifference(strThisText, longThisClientIs);
				if (objThisDiff != null) {
					long longThisDiff = objThisDiff;
					// Whole seconds are added to the log only when the difference is at least a
					// minute either way. For example, +90500 ms gives 90 and appends " (=+90s)";
					// integer division truncates toward zero.
					long longThisDiffSecs = longThisDiff / 1000L;
					HitBatchMain.svoidConnectLog("Differenz HitBatch zu HitServer: " + (longThisDiff > 0 ? "+" : "") + HitSimpleDTS.sstrFormatMilliDifferenz(longThisDiff, false)
												+ (longThisDiffSecs >= 60L || longThisDiffSecs <= -60L ? " (=" + (longThisDiffSecs > 0 ? "+" : "") + longThisDiffSecs + "s)" : "")
												+ " - jetzt: " + HitSimpleDTS.sstrFormatHitTS(new Timestamp(longThisClientIs), "dd.MM.yyyy HH:mm:ss"));
				}
			}
			catch (Throwable x)
			{
				// Each failure is numbered by attempt; a HitException contributes only its
				// message, and any other Throwable contributes its toString with the class name.
				if (_i > 1) s.append("\n");
				s.append("#" + _i + ": ");
				s.append(x instanceof HitException ? x.getMessage() : x.toString());

				long longThisProbingEnded_Difference = System.currentTimeMillis() - longThisProbingStarted;
				HitBatchMain.svoidConnectLog("-> nach " + HitSimpleDTS.sstrFormatMilliDifferenz(longThisProbingEnded_Difference) + " nicht verfügbar!" + (blnThisConnectSuccesful ? "" : (" (Verbindung war ok, aber Server lieferte Schwere " + objThisHitAntwortListe.intGetMaxSchwere() + ")")));
				// After the last server fails, the total time spent on all attempts is logged.
				if (!it.hasNext()) {
					longThisStarted = System.currentTimeMillis() - longThisStarted;
					HitBatchMain.svoidConnectLog("-> Abbruch nach " + HitSimpleDTS.sstrFormatMilliDifferenz(longThisStarted) + ", da alle Server probiert ...");
				}
				// The socket of a failed attempt is closed here, so the next server starts
				// clean.
				voidCloseConnection();
				continue;
			}
			/* Verbindung steht: keine weiteren Server probieren */
			break;
		}
		// Every failed attempt closes its socket, so a null socket here means no server succeeded;
		// the message then lists one line per attempt.
		if (objThisSocket == null) throw new HitException(4, s.toString());
		
		HitBatchMain.svoidConnectLog("-> erfolgreich.");
	}
	
	
	@Override
	protected void connectDenied()
	{
		// Doubles the back-off delay of the server that refused the logon, so the next open skips
		// it until that delay has passed.
		if (objThisCurrentServer == null) return;
		
		objThisCurrentServer.didNotConnect();
	}
	

	@Override
	public void voidCloseConnection()
	{
		try {
			// The log line and the clearing of the current server happen only when a socket was
			// open.
			if (objThisSocket != null) {
				objThisSocket.close();
				objThisSocket = null;
				
				HitBatchMain.svoidConnectLog("Verbindung zu " + objThisCurrentServer.getCredentials() + " beendet.");
				objThisCurrentServer = null;
			}
		}
		catch (IOException e) {
			/* Ignorieren: Dann ist halt bereits zu
			 */
		}
	}


	@Override
	protected boolean boolReadServerHello()
	{
		// Always succeeds, because the greeting has already been read and checked by
		// readAndCheckHELO while the connection was opened.
		return true;
	}
	
	
	/**
	 * Gibt Server-Name zurück, wenn dieser bekannt ist
	 * @param pintAtLevel => Level, aber wird nicht verwendet
	 * @return
	 */
	@Override
	public String getServerName(int pintAtLevel)
	{
		if (objThisCurrentServer == null) return null;
		return objThisCurrentServer.getDisplay();
	}

	/**
	 * Gibt Server-Credentials zurück, wenn bekannt
	 * @param pintAtLevel => Level, aber wird nicht verwendet
	 */ 
	@Override
	public String getServerCredentials(int pintAtLevel)
	{
		if (objThisCurrentServer == null) return null;
		return objThisCurrentServer.toString(true);
	}

	
	/**
	 * Transportiert Anmeldeinformationen zur HIT-Zentrale
	 * @param pstrThisFirma Wert für SVR_HELO bei gesichertem Login
	 * @param pblnThisReInit
	 * @return
	 */
	@Override
	protected HitAntwortListe processLogon(String pstrThisFirma, boolean pblnThisReInit) throws HitException
	{
		// The object buffer starts with "LOGON/", and fillLogonParameters appends the column names
		// to it and their values to objData.
		StringBuffer objBuffer = new StringBuffer("LOGON/");
		StringBuffer objData   = new StringBuffer("");
		fillLogonParameters(objBuffer, objData, pblnThisReInit, true);
		
		HitSecurityKey objThisInitSessKey = null;
		if (objThisHitBatchParms.intThisCipherLevel != 0) {
			// Secure columns are added only when the cipher level is non-zero, a server public key
			// is set and pstrThisFirma is given. The returned key is the session key from before
			// the call, so the logon line is sent with that older key, while the new key travels
			// inside the line.
			if (objThisHitBatchParms.strThisSvrPubKey != null && pstrThisFirma != null) objThisInitSessKey = addColumnsSecureLogin(objBuffer, objData, pstrThisFirma);
		}
		
		objThisHitBefehl.voidReInit(++intThisBefehlsNr, "XS/T", objBuffer.toString(), objData.toString(), null);
		
		try {
			voidPrintToSocket(objThisHitBefehl.toString(), objThisHitBatchParms.intThisCipherLevel, objThisInitSessKey);
		}
		catch (NullPointerException e) {
			if (objThisHitBatchParms.intThisStackTrace > 0) e.printStackTrace(System.err);
			throw new HitException(4, "Fehler beim Transfer-Identity : Socket not open");
		}
		catch (Exception x) {
			if (objThisHitBatchParms.intThisStackTrace > 0) x.printStackTrace(System.err);
			throw new HitException(4, "Fehler beim Transfer-Identity zur HIT-Zentrale:" + x.toString());
		}
		
		voidReadAntworten(intThisBefehlsNr, 0);
		return objThisHitAntwortListe;
	}
	
	
	/**
	 * spezialisiert Object-Buffer 
	 */
	@Override
	protected HitSecurityKey addColumnsSecureLogin(StringBuffer pobjThisObjBuffer, StringBuffer pobjThisDataBuffer, String pstrThisFirma)
	{
		// Both buffers must be empty or both non-empty, so that column names and values stay
		// aligned when ';' separators are added.
		if (pobjThisObjBuffer.length() == 0 && pobjThisDataBuffer.length() > 0) throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object ist leer, Daten haben bereits Werte)");
		if (pobjThisObjBuffer.length() > 0  && pobjThisDataBuffer.length() == 0) throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object hat bereits Felder, Daten sind leer)");
		
		HitSecurityKey objResult = objThisSessKey;
		
		if (objThisHitBatchParms.intThisCipherLevel != 0 && objThisHitBatchParms.strThisSvrPubKey != null && pstrThisFirma != null) {
			if (pobjThisObjBuffer.length() > 0) {
				pobjThisObjBuffer.append(';');
				pobjThisDataBuffer.append(';');
			}
			String _strThisRand = HitSecurityUtil.hexEncode(HitSecurity.getRandomArray(64));	/* 64 Bytes -> 128 Zeichen, als String in Klartext */
			// With empty buffers, for example, the result is "SVR_HELO;RAND_CLI" in the object
			// buffer and pstrThisFirma plus ";" plus the 128 hex characters in the data buffer.
			pobjThisObjBuffer.append("SVR_HELO").append(';').append("RAND_CLI");
			pobjThisDataBuffer.append(pstrThisFirma).append(';').append(_strThisRand);
			// At level 1 no session key is made. Any other non-zero level generates a fresh
			// 32-byte key and sends it as a SESS_KEY column in hex, 64 characters.
			if (objThisHitBatchParms.intThisCipherLevel == 1) {
				objThisSessKey = null;
			}
			else {
				objThisSessKey = new HitSecurityKey(HitSecurity.getRandomArray(32));	// 256 Bits
				pobjThisObjBuffer.append(';').append("SESS_KEY");
				pobjThisDataBuffer.append(';').append(objThisSessKey.getAsHex());
			}
		}
		else {
			// Without the conditions for a secure login, the key is cleared, so later lines and
			// answers use no session key.
			objThisSessKey = null;
		}
		
		return objResult;
	}
	

	/**
	 * Transportiert Abmelde-Information zur HIT-Zentrale<hr><code>print(blockNewline);<br>XS;res;;LOGOFF;;;;
	 */
	@Override
	protected HitAntwortListe processLogoff() throws HitException
	{
		return objTransferString(0, "XS", "LOGOFF", "", null);
	}



	@Override
	protected void voidPrintToSocket(ArrayList pobjThisBlockLines, int pintThisCipherLevel)
		throws InvalidKeyException, IOException, HitException
	{
		// Uses the session key currently stored in the field.
		voidPrintToSocket(pobjThisBlockLines, pintThisCipherLevel, objThisSessKey);
	}
	
	@Override
	protected void voidPrintToSocket(ArrayList pobjThisBlockLines, int pintThisCipherLevel, HitSecurityKey pobjThisSessKey)
		throws InvalidKeyException, IOException, HitException
	{
		// Each line is written separately, so each one passes the newline check and counts toward
		// intThisAnzDollarLine.
		for (String strThisLine : (ArrayList<String>) pobjThisBlockLines) {
			internalPrintToSocket(strThisLine, pintThisCipherLevel, pobjThisSessKey);
		}
	}
	private void internalPrintToSocket(String pstrOneLine, int pintThisCipherLevel, HitSecurityKey pobjThisSessKey) throws InvalidKeyException, IOException, HitException
	{
		// The block newline "\n" separates lines on the stream, so an embedded one would split
		// this line in two.
		if (pstrOneLine.indexOf(getBlockNewline()) >= 0) throw new IllegalArgumentException("In der Zeile darf kein (Block-)Newline vorhanden ein !!!");

		// The counter is reset when a connection is opened, so only the first line sent over each
		// connection is the first dollar line.
		boolean _blnThisIsFirstDollar = (++intThisAnzDollarLine) == 1;

		HitSecurityKey objThisSessKey = null;
		// The first line on a connection gets the key at cipher level 1 or higher, and later lines
		// only at level 2 or higher. At level 1, only the first line is passed a key, and at level
		// 0 no line ever is.
		if (_blnThisIsFirstDollar) {
			if (pintThisCipherLevel >= 1) objThisSessKey = pobjThisSessKey;
		}
		else {
			if (pintThisCipherLevel >= 2) objThisSessKey = pobjThisSessKey;
		}
		
		// StreamHelper receives the first-line flag together with the server public key, and
		// writes UTF-8 only when intThisUTF8 is 1.
		StreamHelper.sintWriteLineToSocket(objThisHitBatchParms.intThisVH_BLOB, objThisServerOut, objThisServerOutRaw, objThisSessKey, _blnThisIsFirstDollar, objThisHitBatchParms.objThisSvrPubKey, pstrOneLine, null, objThisHitBatchParms.intThisUTF8 == 1);

		// Logging happens only after the line was written; a write exception skips it.
		logSendProtokoll(pstrOneLine);
	}
	

	@Override
	protected String getLineFromSocket() throws IOException, InvalidKeyException, HitException
	{
		// Answers are read with the session key from the field, which is null at cipher level 1 or
		// when no secure login took place.
		return StreamHelper.sstrReadLineFromSocket(objThisHitBatchParms.intThisVH_BLOB, objThisServerIn, objThisServerInRaw, objThisSessKey, null, objThisHitBatchParms.intThisUTF8 == 1);
	}



	@Override
	protected String getBlockNewline()
	{
		return "\n";
	}

}
