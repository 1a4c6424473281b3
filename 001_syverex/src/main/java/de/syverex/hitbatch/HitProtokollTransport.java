package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.rnd.CryptoRandomPRNG;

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

public final class HitProtokollTransport extends BatchTransport {

  private HitProtokollServer  objThisCurrentServer  = null;

  private Socket              objThisSocket         = null;
  private BufferedReader      objThisServerIn       = null;
  private InputStream         objThisServerInRaw    = null;
  private PrintStream         objThisServerOut      = null;
  private OutputStream        objThisServerOutRaw   = null;

  private HitSecurityKey      objThisSessKey        = null;
  private int                 intThisAnzDollarLine  = 0;
  private int                 intThisENC_SYM        = 0;  // only for HIT-Protokoll...



  public HitProtokollTransport(final HitBatchParms pPars) {
    super(pPars);
  }


  public HitProtokollTransport(final HitBatchParms pPars, final HitPopWriter pPOPWr, final boolean pSearch) {
    super(pPars, pPOPWr, pSearch);
  }


  /** finalize() argutiert, falls der Socket noch nicht geschlossen ist. - dient nur
      dem abfangen von Fehlern, falls dies einmal undgewollt eintritt ... ;-)
      @exception Throwable bei Fehlern innerhalb finalize */
  @Override
  protected void finalize() throws Throwable {
    // Only a fallback for a connection that was never closed. The message marks that case, and
    // close errors are ignored.
    try {
      if (this.objThisSocket != null) {
        this.objThisSocket.close();
        this.objThisSocket = null;
        System.err.println("(*) HitBatchSocket: Unsauberer Ablauf");
      }
    } catch (Exception z) {
      ;
    } finally {
      super.finalize();
    }
  }


  /**
     Öffnet die Verbindung zum Hit-Server
     @exception de.syverex.hitupros.HitException Fehler bei der Netzwerk-Verbindung zum HIT-Core (keine Landschaft!) */
  @Override
  protected void voidOpenConnectionAndHELO(final int pAbschn) throws HitException {
    // Any previous connection is closed first, because the fields below are overwritten with the
    // new socket and streams.
    voidCloseConnection();
    this.intThisAnzDollarLine = 0;

    objThisCurrentServer = null;

    // ermittle Liste der Server, die noch nicht probiert wurden
    final ArrayList<HitProtokollServer> hpSL = new ArrayList<HitProtokollServer>();

    for (final HitProtokollServer hsv : (ArrayList<HitProtokollServer>) objThisHitBatchParms.getHitServers()) {
      if (hsv.mayConnect()) {
        hpSL.add(hsv);
      }
    }

    // Once every server has been marked as failed, all of them are reset and the whole list is
    // tried again, so the list is never empty unless no servers are configured.
    if (hpSL.size() == 0) {  //  keine mehr ?? -> nochmal von vorne
      for (final HitProtokollServer hsv : (ArrayList<HitProtokollServer>) objThisHitBatchParms.getHitServers()) {
        hsv.resetConnect();
        hpSL.add(hsv);
      }
    }

    // falls konfiguriert ...
    final boolean boolRandom = objThisHitBatchParms.useRandomServerList();
    // The shuffled order spreads clients across the servers, and the list is only logged
    // afterwards so the log shows the real try order.
    if (boolRandom) {
      // ... die Liste mischen
      for (int i = 0; i < 13; i++) {
        Collections.shuffle(hpSL);
      }
      hpSL.trimToSize();
    }

    /* Ausgabe der aktuellen Servereinstellungen */
    HitBatchMain.svoidConnectLog((boolRandom ? "'Shuffled'" : "Geordnete") + " Serverliste aus Ini:");
    int i = 0;
    for (final HitProtokollServer hsv : hpSL) {
      HitBatchMain.svoidConnectLog("\t" + (++i) + ") " + hsv.toString());
    }
    HitBatchMain.svoidConnectLog("");

    int nAttempts = 0;
    final StringBuilder sbErrs = new StringBuilder();
    long l1, l2, lSum = System.currentTimeMillis();
    Iterator<HitProtokollServer> iter = hpSL.iterator();
    // Each server is tried at most once per call. The first server that gives a valid HELO ends
    // the loop through break. Any Throwable, including a failed HELO, moves on to the next server.
    while (iter.hasNext()) {
      final HitProtokollServer server = iter.next();
      ++nAttempts;

      HitBatchMain.svoidConnectLog("Versuche, mit " + server.getCredentials() + " zu verbinden ...");
      l1 = System.currentTimeMillis();
      boolean booHelo = true;

      try {
        // ... connect. - unter der gewünschten Adresse - als Host / IP
        this.objThisSocket = server.connect(this.objThisHitBatchParms.intThisConnTimeout);
        this.objThisCurrentServer = server;

        this.objThisServerInRaw = this.objThisSocket.getInputStream();
        if (HitHelpers.sblnIsEmpty(this.objThisHitBatchParms.strThisStreamEncodingIn)) {
          this.objThisServerIn = new BufferedReader(new InputStreamReader(this.objThisServerInRaw));
        } else {
          this.objThisServerIn = new BufferedReader(new InputStreamReader(this.objThisServerInRaw, this.objThisHitBatchParms.strThisStreamEncodingIn));
        }

        this.objThisServerOutRaw = this.objThisSocket.getOutputStream();
        if (HitHelpers.sblnIsEmpty(this.objThisHitBatchParms.strThisStreamEncodingOut)) {
          this.objThisServerOut = new PrintStream(this.objThisServerOutRaw);
        } else {
          this.objThisServerOut = new PrintStream(this.objThisServerOutRaw, true, this.objThisHitBatchParms.strThisStreamEncodingOut);
        }

        // intThisServTimeout ist in Sekunden, setSoTimeout braucht Millis
        if (this.objThisHitBatchParms.intThisServTimeout > -1) {
          this.objThisSocket.setSoTimeout(this.objThisHitBatchParms.intThisServTimeout * 1000);
        }

        booHelo = readAndCheckHELO();
        // The server answered but reported errors, so the socket is closed before throwing. This
        // keeps objThisSocket null in case no later server succeeds.
        if (!booHelo) {
          voidCloseConnection();
          throw new HitException(4, "HIT-Zentrale bei " + server.toString(true) + " war erreichbar, lieferte aber Fehler: " + objThisHitAntwortListe.toStringWithNewline(false));
        }

        // The server's timestamp is taken from the first answer of the HELO and is compared only
        // to log the clock offset. It never affects whether the connection is accepted.
        final String strVal = (objThisHitAntwortListe == null ? new HitAntwort() : objThisHitAntwortListe.objGetAntwortAt(0)).strGetAntwortText(true);
        final long lServ = System.currentTimeMillis();
        final Long lDiffMilli = detectClientHostDifference(strVal, lServ);
        if (lDiffMilli != null) {
          final long lDiff = lDiffMilli.longValue();
          // The offset is logged in seconds as well only when it is at least a full minute, for
          // example -125000 ms is shown as (=-125s).
          final long lDiffDiff = lDiff / 1000L;
          HitBatchMain.svoidConnectLog("Differenz HitBatch zu HitServer: " + (lDiff > 0 ? "+" : "") + HitSimpleDTS.sstrFormatMilliDifferenz(lDiff, false) + (lDiffDiff < 60 && lDiffDiff > -60 ? "" : " (=" + (lDiffDiff > 0 ? "+" : "") + lDiffDiff + "s)") + " - jetzt: " + HitSimpleDTS.sstrFormatHitTS(HitSimpleDTS.sobjSqlTimestamp(lServ), "dd.MM.yyyy HH:mm:ss"));
        }

        break;
      } catch (final Throwable e) {
        voidCloseConnection();
        if (nAttempts > 1) {
          sbErrs.append("\n");
        }
        sbErrs.append("#" + nAttempts + ": " + (e instanceof HitException ? ((HitException) e).getMessage() : e.toString()));

        l2 = System.currentTimeMillis() - l1;
        // booHelo is false only when the HELO was read but rejected, and in that case the answer
        // list is set and holds the error severity.
        HitBatchMain.svoidConnectLog("-> nach " + HitSimpleDTS.sstrFormatMilliDifferenz(l2) + " nicht verfügbar!" + (booHelo ? "" : " (Verbindung war ok, aber Server lieferte Schwere " + objThisHitAntwortListe.intGetMaxSchwere() + ")"));

        if (!iter.hasNext()) {
          lSum = System.currentTimeMillis() - lSum;
          HitBatchMain.svoidConnectLog("-> Abbruch nach " + HitSimpleDTS.sstrFormatMilliDifferenz(lSum) + ", da alle Server probiert ...");
        }
      }
    } // while - Versuche (jeden Server 1x)

    // A null socket here means every server failed. The collected messages, numbered by attempt,
    // become the exception text.
    if (this.objThisSocket == null) {
      throw new HitException(4, sbErrs.toString());
    }

    HitBatchMain.svoidConnectLog("-> erfolgreich.");

    return;
  }


  @Override
  protected void connectDenied() {
    // A failed attempt is marked on the server that was last connected so that the next call skips
    // it, until all servers have failed and the list is reset.
    if (this.objThisCurrentServer == null) {
      return;
    }
    this.objThisCurrentServer.didNotConnect();
  }


  /* Schliesst die Verbindung zum Hit-Server. */
  @Override
  public void voidCloseConnection() {
    try {
      if (this.objThisSocket != null) {
        this.objThisSocket.close();
        this.objThisSocket = null;
        // Logged before the server is cleared because the message needs its credentials.
        HitBatchMain.svoidConnectLog("Verbindung zu " + objThisCurrentServer.getCredentials() + " beendet.");

        objThisCurrentServer = null;
      }
    } catch (final IOException z) {
      ;
    }
    return;
  }


  /**
     Der ServerHello wird in voidOpenConnectionAndHELO gelesen.
     @return immer true */
  @Override
  protected boolean boolReadServerHello() {
    return true;
  }


  @Override
  public String getServerName(final int pAbschn) {
    if (this.objThisCurrentServer == null) {
      return null;
    }
    return this.objThisCurrentServer.getDisplay();
  }


  @Override
  public String getServerCredentials(final int pAbschn) {
    if (this.objThisCurrentServer == null) {
      return null;
    }
    return this.objThisCurrentServer.toString(true);
  }


  /**
  Versendet das Logon.
  Intern all-in-one ohne den HitString zu benutzen
  @return Text der Antwort(en)
  @exception de.syverex.hitupros.HitException Fehler beim Zugriff auf den HIT-Core. */
  @Override
  protected HitAntwortListe processLogon(final String pIdentity, final boolean pEnCrypt) throws HitException {
    final StringBuffer sbF = new StringBuffer("LOGON/");
    final StringBuffer sbD = new StringBuffer("");

    HitSecurityKey hsk = null;

    this.fillLogonParameters(sbF, sbD, pEnCrypt, true);

    // The secure-logon columns are only added when a cipher level, a server public key and an
    // identity are all present. hsk stays null otherwise.
    if (this.objThisHitBatchParms.intThisCipherLevel != 0  &&  this.objThisHitBatchParms.strThisSvrPubKey != null  &&  pIdentity != null) {
      hsk = this.addColumnsSecureLogin(sbF, sbD, pIdentity);
    }

    final StringBuffer sbSt = new StringBuffer("XS/T");

    if (this.objThisHitBatchParms.astrThisLogonError_If != null) {
      for (int i = 0; i < this.objThisHitBatchParms.astrThisLogonError_If.length; i++) {
        sbSt.append(";#ERROR_IF(").append(this.objThisHitBatchParms.astrThisLogonError_If[i]).append(")");
      }
    }

    this.objThisHitBefehl.voidReInit(++this.intThisBefehlsNr, sbSt.toString(), sbF.toString(), sbD.toString(), null);

    // A NullPointerException here is taken to mean that no connection was opened, so the streams
    // are still null.
    try {
      this.voidPrintToSocket(this.objThisHitBefehl.toString(), this.objThisHitBatchParms.intThisCipherLevel, hsk);
    } catch (final NullPointerException z) {
      if (this.objThisHitBatchParms.intThisStackTrace > 0) {
        z.printStackTrace(System.err);
      }
      throw new HitException(4, "Fehler beim Transfer-Identity : Socket not open");
    } catch (final Exception e) {
      if (this.objThisHitBatchParms.intThisStackTrace > 0) {
        e.printStackTrace(System.err);
      }
      throw new HitException(4, "Fehler beim Transfer-Identity zur HIT-Zentrale:" + e.toString());
    }

    this.voidReadAntworten(this.intThisBefehlsNr, 0);

    return this.objThisHitAntwortListe;
  }


  /**
   Befüllt zum Transfer der Keys und des ENC_SYM-Wertes bei SecureLogon die Buffer:
   SVR_HELO, RAND_CLI, SESS_KEY, ENC_SYM
   @return HitSecurityKey - den bis zum Aufruf gültigen Session-Key */
  @Override
  protected HitSecurityKey addColumnsSecureLogin(final StringBuffer psbObject, final StringBuffer psbDaten, final String pIdentity) {
    // stellt sicher, dass bei leerem Obj-Buffer auch der Datenbuffer geleert ist
    if (psbObject.length() == 0  &&  psbDaten.length() > 0) {
      throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object ist leer, Daten haben bereits Werte)");
    }
    // ... oder der Datenbuffer gefüllt ist
    if (psbObject.length() > 0  &&  psbDaten.length() == 0) {
      throw new IllegalArgumentException("Object-Buffer und Daten-Buffer passen nicht zusammen?! (Object hat bereits Felder, Daten sind leer)");
    }

    // Returns the key that was valid before this call, because the LOGON line itself must still be
    // written with the old key. objThisSessKey is replaced below, and later lines use the new one.
    final HitSecurityKey hsk = this.objThisSessKey;

    // The same condition as in processLogon. If it fails, any earlier session key and ENC_SYM are
    // cleared so later lines are neither encrypted nor decrypted.
    if (this.objThisHitBatchParms.intThisCipherLevel != 0  &&  this.objThisHitBatchParms.strThisSvrPubKey != null  &&  pIdentity != null) {
      if (psbObject.length() > 0) {
        psbObject.append(';');
        psbDaten.append(';');
      }

      // 64 random bytes give a 128-character hex string.
      final String strCli = CryptoHelpers.hexEncode(CryptoRandomPRNG.getRandomArray(64)); // 512bit für den Client-Zufallswert

      psbObject.append("SVR_HELO").append(';').append("RAND_CLI");
      psbDaten.append(pIdentity).append(';').append(strCli);

      // Level 1 secures only the logon, with no session key, so later traffic stays as before.
      // Levels of 2 and above create a fresh 32-byte key for all following traffic.
      if(this.objThisHitBatchParms.intThisCipherLevel == 1) {
        this.objThisSessKey = null;
        this.intThisENC_SYM = 0; // (alles bleibt beim alten)
      } else {
        this.objThisSessKey = new HitSecurityKey(CryptoRandomPRNG.getRandomArray(32)); // 256bit, für den gesamten Verkehr
        this.intThisENC_SYM = this.objThisHitBatchParms.intThisENC_SYM; // Parameteriziert!

        psbObject.append(';').append("SESS_KEY");
        psbDaten.append(';').append(this.objThisSessKey.getAsHex());

        // 3787 is the value the server assumes when ENC_SYM is absent, so the column is only sent
        // for other values. Both sides must still agree, since intThisENC_SYM is also used for
        // reading and writing.
        if (this.intThisENC_SYM != 3787) { // Nur wenn nicht der Default verwendet wird, muss dies auch zur HIT-Zentrale übertragen werden.
          psbObject.append(';').append("ENC_SYM");
          psbDaten.append(';').append(this.intThisENC_SYM);
        }
      }
    } else {
      this.objThisSessKey = null;
      this.intThisENC_SYM = 0;
    } // else -> Logon mit Default

    return hsk;
  }


  /**
     Versendet das Logoff.
     Intern all-in-one ohne den HitString zu benutzen
     @return Antwortliste des Logoff */
  @Override
  protected HitAntwortListe processLogoff() throws HitException {
    return this.objTransferString(0, "XS", "LOGOFF", "", null);
  }


  /**
   * Schreibt die Befehlszeilen mit dem aktuellen Session-Key in den Socket.
   * @param psBefehlsListe  ArrayList, enthält die Zeilen, die an den Hit-Server geschickt werden.
   * @param pintCipherLevel int, siehe objThisHitBatchParms.intThisCipherLevel
   * @exception HitException wird geworfen bei Schreibfehlern
   * @exception HitCryptoException wird geworfen bei Verschlüsselungsproblemen   */
  @Override
  protected void voidPrintToSocket(final ArrayList psBefehlsListe, final int pintCipherLevel) throws HitCryptoException, IOException, HitException {
    this.voidPrintToSocket(psBefehlsListe, pintCipherLevel, this.objThisSessKey);
  }


  /**
   * Schreibt die Befehlszeilen in den Socket.
   * @param psBefehlsListe  ArrayList, enthält die Zeilen, die an den Hit-Server geschickt werden.
   * @param pintCipherLevel int, siehe objThisHitBatchParms.intThisCipherLevel
   * @param pSessKey        HSK, um auch bei SecureLogon gleich hier zu arbeiten
   * @exception HitException wird geworfen bei Schreibfehlern
   * @exception HitCryptoException wird geworfen bei Verschlüsselungsproblemen   */
  @Override
  protected void voidPrintToSocket(final ArrayList psBefehlsListe, final int pintCipherLevel, final HitSecurityKey pSessKey) throws HitCryptoException, IOException, HitException {
    for (final String psBefehl : (ArrayList<String>)psBefehlsListe) {
      this.internalPrintToSocket(psBefehl, pintCipherLevel, pSessKey);
    }
    return;
  }


  /**
     @param pintCipherLevel Verschlüsselungsstufe (siehe objThisHitBatchParms.intThisCipherLevel)
     @param pSessKey evtl. das nur für's Logon benötigte HSK */
  private void internalPrintToSocket(final String psBefehl, final int pintCipherLevel, final HitSecurityKey pSessKey) throws HitCryptoException, IOException, HitException {
    String strBef = psBefehl;

    // A newline in the text would split one command into several lines on the wire.
    if (strBef.indexOf(this.getBlockNewline()) >= 0) {
      throw new IllegalArgumentException("In der Zeile darf kein (Block-)Newline vorhanden ein !!!");
    }

    // Counts every line sent since the counter was last reset, and only the first counts as the
    // DOLLAR line. The counter is reset when a connection is opened, so after the first line of the
    // connection every later line is treated as a non-DOLLAR line.
    final boolean boolDOLLAR = ( (++this.intThisAnzDollarLine) == 1); // nur die erste Zeile ist die DOLLAR-Zeile
    HitSecurityKey hsk = pSessKey;

    // Cipher level 0 sends everything unencrypted. Level 1 encrypts only the DOLLAR line, and
    // level 2 and above encrypt every line. Clearing hsk is what makes the helper send a line in
    // plain text.
    if (boolDOLLAR  &&  pintCipherLevel < 1) {
      hsk = null;
    } else if (!boolDOLLAR  &&  pintCipherLevel < 2) {
      hsk = null;
    }

    StreamHelper.sintWriteLineToSocket(this.objThisHitBatchParms.intThisVH_BLOB, this.objThisServerOut, this.objThisServerOutRaw, hsk, boolDOLLAR, this.objThisHitBatchParms.objThisSvrPubKey, strBef, null, this.objThisHitBatchParms.intThisUTF8 == 1, this.intThisENC_SYM);

    this.logSendProtokoll(strBef);

    return;
  }


  /**
   Dekomprimiert und entschlüsselt den aus dem Socket ausgelesenen Befehl.
   @exception IOException Lesefehler
   @exception HitCryptoException Entschlüsselungsfehler (falsche Keys, CryptoLib fehlerhaft)
   @exception HitException Parserfehler   */
  @Override
  protected String getLineFromSocket() throws IOException, HitCryptoException, HitException {
    // Reads with the current session key and ENC_SYM, so the answer to the logon is already
    // decrypted with the key that was just sent.
    return StreamHelper.sstrReadLineFromSocket(this.objThisHitBatchParms.intThisVH_BLOB, this.objThisServerIn, this.objThisServerInRaw, this.objThisSessKey, null, this.objThisHitBatchParms.intThisUTF8 == 1, this.intThisENC_SYM);
  }


  @Override
  protected String getBlockNewline() {
    return "\n";
  }



}
