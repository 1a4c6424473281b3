/*
 * Keeps one TCP connection to a HIT server and exchanges line-based commands and answers over it.
 * objOpenConnection or voidOpenConnectionRaw must run first: it opens the socket to the primary or
 * secondary address, wraps the streams with the optional charsets and, in the first variant, reads
 * the server's greeting. Each transfer method refills the shared HitBefehl with a command number
 * and sends it through sendBefehlViaSocket. voidReadAntworten then fills the answer list and
 * parallel vectors of entities, field names, levels and data rows, which the row accessors read. A
 * secure login installs a session key, and that key, the ENC_SYM, UTF-8 and blob flags and a line
 * counter shape every later read and write.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;


public class HitComSocket {
  /**
   * While false, both open methods create their own Socket from the stored address and port.
   */
  private static boolean NEW_SOCKET_CONNECT = false;

  /**
   * Send and receive totals kept in their own object so that instances built with the copy
   * constructor add to the same totals.
   */
  class Counter {
    long longThisSendCounter = 0;
    long longThisRecvCounter = 0;
  }

  public final static   int      cintVersion           = 290;
  public final static   String   cstrVersion           = "HitCom 2.90";
  /**
   * Values for the intServer argument of objOpenConnection, selecting the primary or the secondary
   * address.
   */
  public static final   int      scintPrimary          = 1;
  public static final   int      scintSecundary        = 2;


  private   String                    strThisPrimIP             = null;
  private   int                       intThisPrimPort           = 0;
  private   String                    strThisSecIP              = null;
  private   int                       intThisSecPort            = 0;
  private   String                    strThisCodesetIn          = null;
  private   String                    strThisCodesetOut         = null;
  private   HitBefehl                 objThisHitBefehl          = null;
  /**
   * Number of the current command; voidReadAntworten is called with it so the answer list belongs
   * to that command.
   */
  private   int                       intThisBefehlsNr          = 0;

  private   HitAntwortListe           objThisHitAntwortListe    = null;
  private   Socket                    objThisSocket             = null;
  private   BufferedReader            objThisServerIn           = null;
  private   InputStream               objThisServerInRaw        = null;
  private   PrintStream               objThisServerOut          = null;
  private   OutputStream              objThisServerOutRaw       = null;
  /**
   * Shared with copies made by the copy constructor, so sent and received totals cover every
   * instance on one connection.
   */
  private   Counter                   objThisTransferCounter    = null;

  /**
   * Severity of the last data row read; -1 means a single entity and field list apply to all rows,
   * any other negative value means one entity, field list and level per row.
   */
  private   int                       intThisResultComplexity   = 0;
  private   String                    strThisResultEntity       = null;
  private   String[]                  astrThisResultFelder      = null;
  private   String[]                  astrThisResultDaten       = null;
  /**
   * These four vectors run in parallel with the data rows and are recreated on each read of
   * answers.
   */
  private   Vector                    objThisEntityVector       = null;
  private   Vector                    objThisFelderVector       = null;
  private   Vector                    objThisDatenVector        = null;
  private   Vector                    objThisEntLevelVector     = null;

  private   String                    strThisServerHELO         = null;
  private   HitSecurityKey            objThisSessionKey         = null;
  /**
   * Lines sent since the last secure login reset; sendBefehlViaSocket sets the access-key flag
   * only when this reaches 1.
   */
  private   int                       intThisAnzAsymLine        = 0;
  private   int                       intThisVH_BLOB            = 0;
  private   int                       intThisUTF8               = 0;
  private   int                       intThisENC_SYM            = 0;


  public HitComSocket(String strPrimIP, int intPrimPort, String strSecIP, int intSecPort) {
      voidInit(strPrimIP, intPrimPort, strSecIP, intSecPort, null, null);
  }

  public HitComSocket(String strPrimIP, int intPrimPort, String strSecIP, int intSecPort
  , String strInCodeset, String strOutCodeset) {
      voidInit(strPrimIP, intPrimPort, strSecIP, intSecPort, strInCodeset, strOutCodeset);
  }


  /**
   * Shared by both public constructors; codesets left null mean the platform default charset is
   * used.
   */
  private void voidInit(String strPrimIP, int intPrimPort, String strSecIP, int intSecPort
                       , String strInCodeset, String strOutCodeset) {
      strThisPrimIP               = strPrimIP;
      intThisPrimPort             = intPrimPort;
      strThisSecIP                = strSecIP;
      intThisSecPort              = intSecPort;
      strThisCodesetIn            = strInCodeset;
      strThisCodesetOut           = strOutCodeset;
      objThisHitBefehl            = new HitBefehl();
      objThisTransferCounter      = new Counter();

      // The session key is still null at construction, so this always yields 0 here; ENC_SYM only
      // changes later through setENC_SYM or a secure login.
      intThisENC_SYM              = objThisSessionKey==null? 0: 3787;
  }


  /**
   * Creates a second command channel on an already opened connection: it shares the reader,
   * writer, raw streams, counters, greeting, session key and flags, but gets its own command and
   * answer list and no socket or address fields.
   */
  public HitComSocket(HitComSocket objSocketCon) {
      objThisServerIn           = objSocketCon.objThisServerIn;
      objThisServerInRaw        = objSocketCon.objThisServerInRaw;
      objThisServerOut          = objSocketCon.objThisServerOut;
      objThisServerOutRaw       = objSocketCon.objThisServerOutRaw;
      objThisTransferCounter    = objSocketCon.objThisTransferCounter;
      objThisHitBefehl          = new HitBefehl();
      objThisHitAntwortListe    = new HitAntwortListe(0, null);

      strThisServerHELO         = objSocketCon.strThisServerHELO;
      objThisSessionKey         = objSocketCon.objThisSessionKey;
      intThisAnzAsymLine        = objSocketCon.intThisAnzAsymLine;
      intThisENC_SYM            = objSocketCon.intThisENC_SYM;
      intThisVH_BLOB            = objSocketCon.intThisVH_BLOB;
      intThisUTF8               = objSocketCon.intThisUTF8;
  }


  public final HitAntwortListe objOpenConnection(int intServer, int intTransferTimeout, int intReadTimeout)
                               throws HitException {
      // An instance without a primary address, such as one made by the copy constructor, is
      // refused here.
      if (strThisPrimIP == null) {
          throw new HitException(4, "Verbindung wurde bereits geöffnet.");
      }
      // Holds the timeout in seconds to apply after the greeting; -1 means leave the socket
      // timeout as it is.
      int intOrigTimeout = -1;

      try
      {          
          String strServer;
          int intPort;
          switch(intServer)
          {
              case scintPrimary:
                  strServer   = strThisPrimIP;
                  intPort     = intThisPrimPort;
                  break;
              case scintSecundary:
                  strServer   = strThisSecIP;
                  intPort     = intThisSecPort;
                  break;
              default:
                  // This HitException is caught by one of the handlers below and rethrown with
                  // code 4 and its text.
                  throw new HitException(4, "Wrong Param in HitComSocket.objOpenConnection");
          }

          if (!NEW_SOCKET_CONNECT){
            objThisSocket = new Socket(strServer, intPort);
            // The transfer timeout in seconds covers the greeting read; a new Socket reports 0,
            // meaning no timeout, which is saved to restore afterwards.
            if(intTransferTimeout > -1){
                intOrigTimeout = objThisSocket.getSoTimeout();
                objThisSocket.setSoTimeout(intTransferTimeout*1000);
            }
          }
          
          objThisServerInRaw  = objThisSocket.getInputStream();
          if(this.strThisCodesetIn == null){
              // Without a codeset the reader decodes with the platform default charset.
              objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
          }else{
               objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw, this.strThisCodesetIn));                 
          }               
          
          objThisServerOutRaw = objThisSocket.getOutputStream();
          
          
          if(this.strThisCodesetOut == null){
              objThisServerOut = new PrintStream(objThisServerOutRaw);
          }else{
              // With an explicit codeset the PrintStream is created with autoflush on.
              objThisServerOut = new PrintStream(objThisServerOutRaw
                                               , true
                                               , this.strThisCodesetOut);
          }
          // Command number 0 is used for the greeting, so later commands start at 1.
          objThisHitAntwortListe = new HitAntwortListe(0, null);
          intThisBefehlsNr = 0;
          voidReadAntworten(intThisBefehlsNr);

          try
          {
              // The greeting is the text of the first answer; an empty list or any other error
              // while reading it is reported as a missing HELO.
              strThisServerHELO = ((HitAntwort) objThisHitAntwortListe.elementAt(0)).strGetAntwortTextHK(true, '\000');
          }
          catch(Exception ex)
          {
              throw new HitException("Kein Server-HELO empfangen!?");
          }
          // Example: transfer 30 and read 120 gives 30000 ms for the greeting, then 120000 ms;
          // transfer 30 and read -1 restores the saved 0, that is no timeout; transfer -1 and read
          // 60 gives 60000 ms afterwards.
          if(intReadTimeout>-1)intOrigTimeout = intReadTimeout;
          if(intOrigTimeout>-1)objThisSocket.setSoTimeout(intOrigTimeout*1000);
      }
      catch(IOException ioex)
      {
          throw new HitException(4, "HIT-Zentrale nicht erreichbar - Fehler: " + ioex);
      }
      catch(Exception ex)
      {
          throw new HitException(4, "Fehler bei Verbindungsaufbau mit HIT-Zentrale:" + ex.toString());
      }
      return objThisHitAntwortListe;
  }


  /**
   * Opens the socket to the primary address and sets up the streams like objOpenConnection, but
   * reads no greeting and leaves the answer list and command number untouched.
   */
  public final void voidOpenConnectionRaw(int intTransferTimeout, int intReadTimeout)
                               throws HitException {
      int intOrigTimeout = -1;

      try
      {

          if (!NEW_SOCKET_CONNECT){
            objThisSocket = new Socket(this.strThisPrimIP , this.intThisPrimPort);
            if(intTransferTimeout > -1){
                intOrigTimeout = objThisSocket.getSoTimeout();
                objThisSocket.setSoTimeout(intTransferTimeout*1000);
            }
          }
                    
          objThisServerInRaw  = objThisSocket.getInputStream();
          if(this.strThisCodesetIn == null){
              objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
          }else{
               objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw, this.strThisCodesetIn));                 
          }               
          
          objThisServerOutRaw = objThisSocket.getOutputStream();
          
          
          if(this.strThisCodesetOut == null){
              objThisServerOut = new PrintStream(objThisServerOutRaw);
          }else{
              objThisServerOut = new PrintStream(objThisServerOutRaw
                                               , true
                                               , this.strThisCodesetOut);
          }

          if(intReadTimeout>-1)intOrigTimeout = intReadTimeout;
          if(intOrigTimeout>-1)objThisSocket.setSoTimeout(intOrigTimeout*1000);
      }
      catch(IOException ioex)
      {
          throw new HitException(4, "HIT-Zentrale nicht erreichbar - Fehler: " + ioex.getMessage());
      }
      catch(Exception ex)
      {
          throw new HitException(4, "Fehler bei Verbindungsaufbau mit HIT-Zentrale:" + ex.getMessage());
      }
  }




  /**
   * Setting the field to null makes repeated calls do nothing; closing the socket also closes its
   * streams, and an IOException on close is dropped.
   */
  public final void voidCloseConnection()  {
      try {
          if (objThisSocket != null) {
              objThisSocket.close();
              objThisSocket = null;
          }
      } catch (java.io.IOException e) {};
  }

  /**
   * Takes seconds and converts them to milliseconds for the socket.
   */
  public final void setSoTimeout(int seconds) throws SocketException{
    objThisSocket.setSoTimeout(seconds*1000);
  }

  /**
   * The blob mode, UTF-8 and ENC_SYM values set here are passed to StreamHelper on every line read
   * and written afterwards.
   */
  public final void setVH_BLOB(int v){
      intThisVH_BLOB = v;
  }

  public final void setUTF8(int v){
      intThisUTF8 = v;
  }

  public final void setENC_SYM(int v){
      intThisENC_SYM = v;
  }

  /**
   * Writes the text unencrypted and flushes at once; the send total grows by the number of
   * characters, not encoded bytes.
   */
  public final void printToSocket (String s){
      if(s == null) s = "null";
      objThisServerOut.print(s);
      objThisServerOut.flush();
      objThisTransferCounter.longThisSendCounter += s.length();
  }

  public final void printlnToSocket (String s)  {
      // Uses the platform line separator, so the terminator differs between systems.
      printToSocket(s + System.getProperty("line.separator"));
  }

  /**
   * Reads one line through StreamHelper with the current blob mode, session key, UTF-8 flag and
   * ENC_SYM; UTF-8 is on only when the flag is exactly 1, and a null result at end of stream is
   * not counted.
   */
  public final String readLineFromSocket() throws IOException, HitCryptoException, HitException{
      boolean uf8     = intThisUTF8 == 1;
      String dum    = StreamHelper.sstrReadLineFromSocket (intThisVH_BLOB, objThisServerIn, objThisServerInRaw, objThisSessionKey, null, uf8, intThisENC_SYM);
      if (dum != null) {
          objThisTransferCounter.longThisRecvCounter += dum.length();
      }
      return dum;
  }


  public final long longBytesRead(){
      return objThisTransferCounter.longThisRecvCounter;
  }

  public final long longBytesSent(){
      return objThisTransferCounter.longThisSendCounter;
  }


  /**
   * Hands the socket and all four streams to the given raw connection so it can use the same link.
   */
  public final void fillSocketDataInto(HitRawConnection objRette){
      objRette.fillSocketData(objThisSocket, objThisServerIn, objThisServerInRaw, objThisServerOut, objThisServerOutRaw);
  }


  /**
   * Central write path for every command: picks the key, decides whether this line carries the
   * access key, and counts the bytes that StreamHelper reports.
   */
  private final void sendBefehlViaSocket(String strBefehl, HitSecurityKey objSessKeyOverride, HitSecurityKey objKey1Override)
                     throws  HitCryptoException
                           , java.io.IOException
                           , HitException {
      if (strBefehl==null) strBefehl="null";

      // An override key, passed by a secure login as the key that was current before it, takes
      // precedence over the session key.
      HitSecurityKey objUseKey    = objSessKeyOverride==null? objThisSessionKey: objSessKeyOverride;
      boolean boolUseAccessKey    = false;
      // Example: a secure login resets the counter to 0, so the next line makes it 1 and is sent
      // with the access key; the lines after it make 2, 3 and so on and are not.
      intThisAnzAsymLine++;
      boolean boolUseUTF8         = intThisUTF8 == 1;

      if (objUseKey != null){
          boolUseAccessKey  = intThisAnzAsymLine == 1;
      }


      int intLen          = StreamHelper.sintWriteLineToSocket (intThisVH_BLOB
                                                              , objThisServerOut
                                                              , objThisServerOutRaw
                                                              , objUseKey
                                                              , boolUseAccessKey
                                                              , objKey1Override
                                                              , strBefehl
                                                              , null
                                                              , boolUseUTF8
                                                              , intThisENC_SYM);

      objThisTransferCounter.longThisSendCounter += intLen;
  }


  /**
   * Returns the same totals as longBytesRead and longBytesSent.
   */
  public final long bytesRead(){
      return objThisTransferCounter.longThisRecvCounter;
  }

  public final long bytesSent(){
      return objThisTransferCounter.longThisSendCounter;
  }


  /**
   * Builds the extended logon payload and passes the session key that was current before any
   * change as override, so the logon line is written with the old key; with no old key the
   * override is null and the new session key is used instead.
   */
  public final HitAntwortListe objTransferSecureLogin(String strEncLoginUser, String strEncLoginPass
  , boolean blnAccessWithCurrentKey,  HitSecurityKey objKey1Override) throws HitException{
    String cstrLoginRest = null
    , strLoginDatenRest;
    StringBuffer objLoginRest   = new StringBuffer(strEncLoginUser)
               ,objLoginDaten   = new StringBuffer(strEncLoginPass);
    HitSecurityKey objCurrentSessKey = objThisSessionKey;
    // The secure exchange needs both the server greeting and a key override; without them the
    // session key is dropped and the logon goes out unencrypted.
    if (strThisServerHELO!=null && objKey1Override!=null){
        if (blnAccessWithCurrentKey){
          // A fresh random 32-byte session key is generated; ENC_SYM defaults to 3787 when still
          // 0.
          objThisSessionKey = new HitSecurityKey(CryptoRandomPRNG.getRandomArray(32));
          if(intThisENC_SYM == 0){
              intThisENC_SYM = 3787;
          }
          // Field names go after the user part and the matching values after the password part, in
          // the same order: greeting, 64 random bytes hex-encoded, then the new session key as
          // hex.
          objLoginRest.append(";SVR_HELO;RAND_CLI;SESS_KEY");
          objLoginDaten.append(";" + strThisServerHELO);
          objLoginDaten.append(";" + CryptoHelpers.hexEncode(CryptoRandomPRNG.getRandomArray(64)));
          objLoginDaten.append(";" + objThisSessionKey.getAsHex());

          // ENC_SYM is sent only when it differs from the default 3787, which the server then
          // assumes.
          if(intThisENC_SYM != 3787){
              objLoginRest.append(";ENC_SYM");
              objLoginDaten.append(";" + intThisENC_SYM);
          }
        } else {
            // Without a new key, the caller's own user and password text is parsed as a logon
            // command to look for a SESS_KEY field to adopt as the session key.
            HitBefehl objLoginBefehl  = new HitBefehl();

            objLoginBefehl.voidReInit (0
                                     , "XS/T"
                                     , "LOGON/" + strEncLoginUser
                                     , strEncLoginPass
                                     , null);

            String strSessKey = objLoginBefehl.strGetDatenForFeld("SESS_KEY");
            if (strSessKey != null){
                objThisSessionKey = new HitSecurityKey(CryptoHelpers.hexDecode(strSessKey));
                // The default 3787 applies only when the caller did not also supply ENC_SYM.
                if (!objLoginBefehl.boolFeldExists("ENC_SYM")){
                    intThisENC_SYM = 3787;
                }
            }
        }
        // Resetting the counter makes the logon line itself the first line, so it is the one sent
        // with the access key.
        intThisAnzAsymLine = 0;
    } else {
        objThisSessionKey = null;
    }

    strLoginDatenRest = objLoginDaten.toString();
    cstrLoginRest = objLoginRest.toString();

    return objTransferSecureLogin4(cstrLoginRest, strLoginDatenRest, objKey1Override, objCurrentSessKey);
  }


  /**
   * Sends an XS/T command named LOGON/ plus the user part with the password part as data, under
   * the next command number, then reads its answers.
   */
  public final HitAntwortListe objTransferSecureLogin4(String strEncLoginUser, String strEncLoginPass
  , HitSecurityKey objKey1Override, HitSecurityKey objSessKeyOverride) throws HitException
  {
    HitAntwortListe objRet = null;
    objThisHitBefehl.voidReInit (++intThisBefehlsNr
                                     , "XS/T"
                                     , "LOGON/" + strEncLoginUser
                                     , strEncLoginPass
                                     , null);

    try {
        sendBefehlViaSocket(objThisHitBefehl.toString(), objSessKeyOverride, objKey1Override);
    }catch(NullPointerException npe) {
        throw new HitException(4, "Fehler beim Transfer-Identity : Socket not open");
    }catch(Exception ex) {
        throw new HitException(4, "Fehler beim Transfer-Identity zur HIT-Zentrale: " + ex.toString());
    }
    voidReadAntworten(intThisBefehlsNr);
    // On a severity above 1 the logon failed; if it was the first line since the reset, the
    // counter goes back to 0 so a retry again carries the access key.
    if (objThisHitAntwortListe.intGetMaxSchwere() > 1){
        if (intThisAnzAsymLine == 1) intThisAnzAsymLine--;
    }
    objRet = objThisHitAntwortListe;
    return objRet;
  }




  public String getServerHELO(){
      return strThisServerHELO;
  }
  /**
   * Sends a caller-formatted command string; the command number is taken from the parsed string so
   * answers are matched to it.
   */
  public final HitAntwortListe objTransferNative(String strTransferString)
  throws HitException {
      objThisHitBefehl.strParseString(strTransferString);
      intThisBefehlsNr = objThisHitBefehl.intGetHauptNummer();
      try {
          sendBefehlViaSocket(objThisHitBefehl.toString(), null, null);
      }
      catch(NullPointerException npe) {
          throw new HitException(4, "Fehler (1) beim Transfer-String: Socket not open");
      }
      catch(Exception ex) {
          throw new HitException(4, "Fehler (1) beim Transfer-String zur HIT-Zentrale:" + ex.toString());
      }

      // The first character, checked only after sending, decides the reply handling: '*' waits for
      // answers, '+' reads none and returns the answer list left by the previous read, anything
      // else throws.
      switch(strTransferString.charAt(0)) {
      case '*':
          voidReadAntworten(intThisBefehlsNr);
          break;

      case '+':
          break;

      default:
          throw new HitException(4, "Falsche Einleitung im Transfer-String:" +
                                 strTransferString);
  }

  return objThisHitAntwortListe;
}

  /**
   * Refills the shared command with the next number and the given parts, sends it and reads
   * answers for that number.
   */
  public final HitAntwortListe objTransferString(String strBefehl, String strName, String strDaten, String strFrist)
  throws HitException {
    objThisHitBefehl.voidReInit(++intThisBefehlsNr, strBefehl, strName, strDaten, strFrist);
    try {
      sendBefehlViaSocket(objThisHitBefehl.toString(), null, null);
    }catch(NullPointerException npe) {
      throw new HitException(4, "Fehler (2) beim Transfer-String : Socket not open");
    }catch(Exception ex) {
      throw new HitException(4, "Fehler (3) beim Transfer-String zur HIT-Zentrale:" + ex.toString());
    }
    voidReadAntworten(intThisBefehlsNr);
    return objThisHitAntwortListe;
  }


  /**
   * Sends a multi-part command in which all parts share one command number, numbered 1 to
   * intAnzahlParalleleStrings, and reads the answers once after the last part.
   */
  public final HitAntwortListe objTransferStringArray(int intAnzahlParalleleStrings, String [] astrBefehle
  , String[] astrKopfdaten1, String[] astrKopfdaten2, String[] astrDaten) throws HitException {
    String  strKopfdaten1
          , strKopfdaten2;
    intThisBefehlsNr++;
    for (int i = 0; i < intAnzahlParalleleStrings; i++) {
      // A header repeated from the previous part is sent empty; example: commands A, A, B go out
      // as A, empty, B.
      strKopfdaten1 = ((i > 0) && (astrBefehle[i].equals(astrBefehle[i-1]))) ? "" : astrBefehle[i];
      strKopfdaten2 = ((i > 0) && (astrKopfdaten1[i].equals(astrKopfdaten1[i-1]))) ? "" : astrKopfdaten1[i];
      objThisHitBefehl.voidReInit (intThisBefehlsNr, i + 1, intAnzahlParalleleStrings, strKopfdaten1, strKopfdaten2, astrKopfdaten2[i], astrDaten[i]);
      try{
        sendBefehlViaSocket(objThisHitBefehl.toString(), null, null);
      }catch(NullPointerException npe){
        throw new HitException(4, "Fehler (3) beim Transfer-String : Socket not open");
      } catch(Exception ex){
        throw new HitException(4, "Fehler (3) beim Transfer-String zur HIT-Zentrale:" + ex.toString());
      }
    }
    voidReadAntworten(intThisBefehlsNr);
    return objThisHitAntwortListe;
  }


  /**
   * Older form with one second header, which only the first part carries; later parts send it
   * empty.
   */
  @Deprecated
  public final HitAntwortListe objTransferStringArray(int intAnzahlParalleleStrings
  , String[] astrBefehle
  , String strKopfdaten1
  , String[] astrKopfdaten2
  , String[] astrDaten) throws HitException {
    String  strKopfdaten1_1, strKopfdaten2_1;
    intThisBefehlsNr++;
    for (int i = 0; i < intAnzahlParalleleStrings; i++){
      strKopfdaten1_1 = ((i > 0) && (astrBefehle[i].equals(astrBefehle[i-1]))) ? "" : astrBefehle[i];
      strKopfdaten2_1 = (i > 0) ? "" : strKopfdaten1;
      objThisHitBefehl.voidReInit (intThisBefehlsNr, i + 1, intAnzahlParalleleStrings, strKopfdaten1_1, strKopfdaten2_1, astrKopfdaten2[i], astrDaten[i]);
      try{
        sendBefehlViaSocket(objThisHitBefehl.toString(), null, null);
      }catch(NullPointerException npe){
        throw new HitException(4, "Fehler (4) beim Transfer-String : Socket not open");
      }catch(Exception ex){
        throw new HitException(4, "Fehler (4) beim Transfer-String zur HIT-Zentrale:" + ex.toString());
      }
    }

    voidReadAntworten(intThisBefehlsNr);
    return objThisHitAntwortListe;
  }


  /**
   * Returns 0 when no answers have been read yet and the data vector is still null.
   */
  public final int intGetRowAnz(){
    int intRetwert;
    try {
      intRetwert = objThisDatenVector.size();
    } catch (Exception ex){
      intRetwert = 0;
    }
    return intRetwert;
  }


  /**
   * With complexity -1 one entity applies to every row whatever the index; otherwise an index
   * outside the rows gives null.
   */
  public final String strGetEntity(int i){
    String strRetWert = null;
    try{
      if(intThisResultComplexity == -1) {
        strRetWert = strThisResultEntity;
      } else {
        if ((i >= 0) && (i < objThisEntityVector.size())) {
          strRetWert= (String) objThisEntityVector.elementAt(i);
        }
      }
    }catch(Exception e){ }
    return strRetWert;
  }


  /**
   * Gives 1 for complexity -1; otherwise the stored level 1, 2 or 3, and 0 for an index outside
   * the rows.
   */
  public final int intGetEntLevel(int i) {
    int intRetwert = 0;
    try{
      if (intThisResultComplexity == -1) {
        intRetwert = 1;
      } else {
        if ((i >= 0) && (i < objThisEntLevelVector.size())) {
          intRetwert = ((Integer) objThisEntLevelVector.elementAt(i)).intValue();
        }
      }
    }catch(Exception e){}
    return intRetwert;
  }


  /**
   * Any failure, such as a bad index or no answers read yet, is swallowed and yields null.
   */
  public final String[] astrGetRowFelder(int i){
    String[] astrRetwert= null;
    try{
      if (intThisResultComplexity == -1) {
        astrRetwert = astrThisResultFelder;
      } else {
        astrRetwert = (String[]) objThisFelderVector.elementAt(i);
      }
    }catch(Exception ex){}
    return astrRetwert;
  }


  public final String[] astrGetRowDaten(int i){
    String[] astrRetWert;
    try{
      astrRetWert = (String[]) objThisDatenVector.elementAt(i);
    }catch(Exception ex){
      astrRetWert = null;
    }
    return astrRetWert;
  }


  /**
   * Joins the row's values with ';'; example: values a and b give "a;b", an empty row gives "",
   * and a null value appears as the text null.
   */
  public final String strGetRowDaten(int i){
    String strRetWert;
    try{
      String[] astrTemp = (String[]) objThisDatenVector.elementAt(i);
      StringBuffer objBuff = new StringBuffer();
      for(int j=0; j<astrTemp.length; j++){
        if(j>0) objBuff.append(';');
        objBuff.append(astrTemp[j]);
      }
      strRetWert = objBuff.toString();
    }catch(Exception ex){
      strRetWert = null;
    }
    return strRetWert;
  }


  /**
   * Resets all result state, then reads lines until one has answer marker '='. Severity ≥ 0 is a
   * message; negative severity is a data row. A null line before the final answer throws.
   */
  private final void voidReadAntworten(int intReadBefehlsNr) throws HitException {
      String strReadLine = null;
      HitAntwort objHitAntwort = null;

      try {
          strReadLine = null;
          objHitAntwort = null;
          // Every result field is cleared first so that the accessors only ever see rows of this
          // answer block.
          objThisHitAntwortListe.voidReInit(intReadBefehlsNr, null);
          intThisResultComplexity = 0;
          strThisResultEntity  = null;
          astrThisResultFelder = null;
          astrThisResultDaten  = null;
          objThisEntityVector = new Vector();
          objThisFelderVector = new Vector();
          objThisDatenVector  = new Vector();
          objThisEntLevelVector = new Vector();
          do  {
              de.syverex.hitupros.HitSecurityResult cstrRest = null;
              boolean blnUTF = intThisUTF8 == 1;
              strReadLine = StreamHelper.sstrReadLineFromSocket (intThisVH_BLOB, objThisServerIn, objThisServerInRaw, objThisSessionKey, cstrRest, blnUTF, intThisENC_SYM);
              if (strReadLine == null) {
                  throw new HitException(4, "Verbindung zur HIT-Zentrale vor Ende der Antworten beendet");
              }
              objThisTransferCounter.longThisRecvCounter += strReadLine.length();
              objHitAntwort = new HitAntwort();
              String dum = null;
              // A non-null return from parsing is an error text and ends the read with a
              // HitException.
              if((dum = objHitAntwort.strParseString(strReadLine)) != null) {
                  throw new HitException(4, "HIT-Zentrale meldet:" + dum);
              }
              if(objHitAntwort.intGetAntwortSchwere() >= 0) {
                  objThisHitAntwortListe.voidAddAntwort(objHitAntwort, false);
              } else {
                  intThisResultComplexity = objHitAntwort.intGetAntwortSchwere();

                  // For complexity -1 only the first row sets entity and field names; later rows
                  // add data but nothing to the entity, field and level vectors.
                  if(intThisResultComplexity == -1) {
                    if(strThisResultEntity == null) {
                        strThisResultEntity = objHitAntwort.strGetMeldung();
                        astrThisResultFelder = objHitAntwort.astrGetFeldname();
                    }
                  } else {
                      String dum_mldung = objHitAntwort.strGetMeldung();
                      // An empty or missing entity or field list carries over from the row before;
                      // example: entities X, empty, Y are stored as X, X, Y.
                      if(strThisResultEntity==null || (dum_mldung != null && dum_mldung.length()>0)) strThisResultEntity = dum_mldung;
                    objThisEntityVector.addElement(strThisResultEntity);

                      String[] dum_felder = objHitAntwort.astrGetFeldname();
                      if(astrThisResultFelder ==null || (dum_felder != null && dum_felder.length>0)) astrThisResultFelder = dum_felder;
                      objThisFelderVector.addElement(astrThisResultFelder);

                      // level 2: entity starts with '#', 1: a field starts with '#' or '!', otherwise 3
                      int intDatLevel = 3;
                      // An empty entity or field name makes charAt throw here, which surfaces as a
                      // code-4 HitException from the handler below.
                      if(strThisResultEntity.charAt(0) == '#'){
                          intDatLevel = 2;
                      }else{
                        boolean blnFeldGefunden = false;
                        for(int f=0; f<astrThisResultFelder.length && !blnFeldGefunden; f++)
                            blnFeldGefunden = astrThisResultFelder[f].charAt(0) == '#'
                                           || astrThisResultFelder[f].charAt(0) == '!';
                        if(blnFeldGefunden){
                            intDatLevel = 1;
                        }
                      }
                      objThisEntLevelVector.addElement(intDatLevel);
                  }

                  astrThisResultDaten = objHitAntwort.astrGetAntwortTextHK(true, '\000');
                  objThisDatenVector.addElement(astrThisResultDaten);
              }
          } while(objHitAntwort.chrGetAntwortKenner() != '=');
          strReadLine = null;
          objHitAntwort = null;
      } catch (HitException e) {
          // HitExceptions pass through unchanged; any other error is wrapped with code 4.
          throw e;
      } catch (Exception e) {
          throw new HitException(4, "Fehler beim Lesen der Antworten von HIT-Zentrale:" + e.toString());
      }
  }

  @Override
  protected void finalize() throws Throwable {
      try {
          voidCloseConnection();
      } finally {
          super.finalize();
      }
    }
}
