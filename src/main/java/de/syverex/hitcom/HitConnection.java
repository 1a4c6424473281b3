/*
 * Wraps an HitComSocket as a stateful client API: every call records a status code and text, keeps
 * the answer list of the last request and shows the result rows through a cursor. The usual order
 * is intOpen (or intOpenRaw for line-based raw access), then requests such as intExcecute, block
 * requests or intLogon, then intMoveNext with the column getters, and finally intClose. The answer
 * list feeds the error and plausi getters, and a code set table read by voidReadCodesets feeds the
 * formatted column output. The helpers at the end need no connection but still overwrite status
 * and answer list.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.ExtendedInput;
import de.syverex.hitupros.HashFormatLookup;
import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSecurity;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.NormName;
import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.asym.CryptoKeyPublicRSA;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Client-API "HitCom 2.90" ueber HitComSocket: jeder Aufruf setzt Fehlercode und -text
 * (intGetError/strGetError). Anfragen liefern die hoechste Schwere der Antworten, -1 bei einer
 * HitException und -2 bei jeder anderen Exception. Spalten, Fehler und Plausis zaehlen ab 1.
 */
public class HitConnection {

  /**
   * Package-visible, so the copy constructor of another instance can reach it.
   */
  HitComSocket                objThisHitComSocket      = null;

  /**
   * Set by intOpen and intOpenRaw and cleared by intClose; while it is null, objRaw supplies an
   * unbound HitRawConnection.
   */
  private HitRawConnection    objThisRawConnection     = null;
  /**
   * Starts empty, so the error getters work before any request.
   */
  private HitAntwortListe     objThisAntwortListe      = new HitAntwortListe(0, null);
  private int                 intThisError             = 0;
  private String              strThisError             = "";
  /**
   * 0-based row index; -1 means before the first row, and intMoveNext moves it forward.
   */
  private int                 intThisPosition          = -1;
  private HitSecurityKey      objThisPublicKey         = null;
  private boolean             blnThisHeaderStrip       = false;
  private boolean             blnThisColDataAsHTML     = false;
  /**
   * 0 puts the whole answer list into the error text; a positive value caps the number of lines.
   */
  private int                 intThisLineBufferMax     = 0;
  // Gesammelte Block-Teile: Aktion, Objekt/Felder, Daten, Rowkey
  private Vector<String[]>    objThisBlock             = new Vector<String[]>();
  // Codeset -> (Codenummer -> CodeEntry)
  private Hashtable<String, Hashtable<String, CodeEntry>> objThisCodesets = null;
  /**
   * These three fields hold the last strExtendedInput call, which the ExtendedInput getters below
   * reuse.
   */
  private ExtendedInput       objThisExtendedInput     = null;
  private String              strThisExtendedInput     = null;
  private String              strThisExtendedInputError= null;


  /**
   * Without an open connection the request methods run into the null socket inside their try
   * blocks and end with status -2.
   */
  public HitConnection() {
  }

  /**
   * Teilt sich die Verbindung mit objP, hat aber eine eigene Ergebnismenge.
   */
  public HitConnection(HitConnection objP) {
      voidHitConnectionClone(objP);
  }

  public void voidHitConnectionClone(HitConnection objP) {
      // A new HitComSocket is built from the other one, while the public key and the code set
      // table are shared objects; voidReadCodesets(true) on one side assigns a fresh table only on
      // that side. Cursor, block and answer list keep their fresh defaults.
      objThisHitComSocket = objP.objThisHitComSocket == null ? null : new HitComSocket(objP.objThisHitComSocket);
      objThisPublicKey    = objP.objThisPublicKey;
      objThisCodesets     = objP.objThisCodesets;
  }


  // Version und Fehler ==========================================================================
  public int intVersion() {
      intThisError = HitComSocket.cintVersion;
      strThisError = HitComSocket.cstrVersion;
      return intThisError;
  }

  public String strVersion() {
      // The text comes from a new HitRawConnection, while the code is HitComSocket's version
      // number.
      strThisError = new HitRawConnection().strVersion();
      intThisError = HitComSocket.cintVersion;
      return strThisError;
  }

  public int intGetError() {
      return intThisError;
  }

  public String strGetError() {
      return strThisError;
  }

  /**
   * Merkt Code und Text; ein Fehler (Code ungleich 0) steht zugleich als einzige Antwort mit
   * Schwere 3 in der Fehlerliste.
   */
  private int intSetError(int intCode, String strText) {
      // Every call that sets a status through here replaces the answer list, so even a helper such
      // as strBnrAlpha2Num discards the answers of the previous request.
      intThisError = intCode;
      strThisError = strText;
      objThisAntwortListe = new HitAntwortListe(0, null);
      if (intCode != 0) {
          // The text is hex-quoted and stored as an answer with severity 3, so strGetErrorText and
          // strGetErrorAnzahl also report this error.
          objThisAntwortListe.voidAddAntwort(new HitAntwort(3, 0, "", HitHelpers.sstrHexQuote(strText)), false);
      }
      return intCode;
  }

  /**
   * Uebernimmt die Antworten einer Anfrage; Ergebnis ist die hoechste Schwere (0 ohne Meldung).
   */
  private int intSetListe(HitAntwortListe objListe) {
      objThisAntwortListe = objListe;
      intThisPosition     = -1;
      // The code is the highest severity and never negative; answers of severity 1 and 2 give 2.
      intThisError        = Math.max(0, objListe.intGetMaxSchwere());
      // The limit is passed as the range 0 to limit-1; with 0 the whole list is rendered.
      strThisError        = intThisLineBufferMax > 0
                          ? objListe.toStringWithNewline(false, 0, intThisLineBufferMax - 1, Integer.MAX_VALUE)
                          : objListe.toStringWithNewline(false);
      return intThisError;
  }

  private int intSetException(Exception e) {
      // HitException maps to -1 and any other exception to -2, as documented for the class.
      return intSetError(e instanceof HitException ? -1 : -2, e.toString());
  }


  // Verbindung ==================================================================================
  /**
   * Oeffnet erst den primaeren, dann den Backup-Server; liefert 1 bzw. 2, -1 bei HitException,
   * -2 bei sonstiger Exception. Timeouts in Sekunden (-1 = unveraendert).
   */
  public int intOpen(String strPrim, int intPrimPort, String strBack, int intBackPort, int intConnTimeout, int intTransTimeout) {
      // Closes any previous connection first, so cursor and status also start over.
      intClose();
      objThisHitComSocket = new HitComSocket(strPrim, intPrimPort, strBack, intBackPort);
      int intServer = HitComSocket.scintPrimary;
      try {
          HitAntwortListe objHelo;
          try {
              objHelo = objThisHitComSocket.objOpenConnection(intServer, intConnTimeout, intTransTimeout);
          } catch (HitException e) {
              intServer = HitComSocket.scintSecundary;
              objHelo = objThisHitComSocket.objOpenConnection(intServer, intConnTimeout, intTransTimeout);
          }
          objThisRawConnection = new HitRawConnection(this);
          intSetListe(objHelo);
          // Overwrites the HELO severity set just before, so intGetError returns the server number
          // 1 or 2, while strGetError keeps the HELO text.
          intThisError = intServer;
          return intServer;
      } catch (Exception e) {
          // Cleared so that later getters see no connection and return their neutral values.
          objThisHitComSocket = null;
          return intSetException(e);
      }
  }

  public int intOpen4(String strPrim, int intPrimPort, String strBack, int intBackPort) {
      return intOpen(strPrim, intPrimPort, strBack, intBackPort, -1, -1);
  }

  /**
   * Oeffnet nur den Socket (ohne HELO) fuer strReadln/intWriteln/strReadall; 0 bei Erfolg.
   */
  public int intOpenRaw(String strHost, int intPort, int intConnTimeout, int intReadTimeout) {
      intClose();
      // Host and port are passed for both servers, so there is no separate backup here.
      objThisHitComSocket = new HitComSocket(strHost, intPort, strHost, intPort);
      try {
          objThisHitComSocket.voidOpenConnectionRaw(intConnTimeout, intReadTimeout);
          objThisRawConnection = new HitRawConnection(this);
          return intSetError(0, "");
      } catch (Exception e) {
          objThisHitComSocket = null;
          return intSetException(e);
      }
  }

  public int intClose() {
      // Resets the status to 0 but leaves answer list, block and code sets as they are.
      if (objThisHitComSocket != null) objThisHitComSocket.voidCloseConnection();
      objThisHitComSocket  = null;
      objThisRawConnection = null;
      intThisPosition = -1;
      intThisError = 0;
      strThisError = "";
      return 0;
  }

  public String getServerHELO() {
      return objThisHitComSocket == null ? null : objThisHitComSocket.getServerHELO();
  }

  public void setUTF8(int intUTF8) {
      if (objThisHitComSocket != null) objThisHitComSocket.setUTF8(intUTF8);
  }

  /**
   * Hex-Schluessel des Servers fuer das verschluesselte LOGON; null loescht ihn. Liefert -1, wenn
   * der Schluessel kein oeffentlicher RSA-Schluessel ist.
   */
  public int intSetPublicKey(String strHexKey) {
      try {
          // null skips the check and clears the key, so later logons go unencrypted; a rejected
          // key keeps the previous one.
          HitSecurityKey objKey = strHexKey == null ? null : new HitSecurityKey(strHexKey);
          if (objKey != null && !CryptoKeyPublicRSA.isPublicKey(objKey.getBinary())) {
              return intSetError(-1, "Kein oeffentlicher Schluessel");
          }
          objThisPublicKey = objKey;
          return intSetError(0, "");
      } catch (Exception e) {
          return intSetError(-1, e.toString());
      }
  }

  public long longBytesRead() {
      return objThisHitComSocket == null ? 0 : objThisHitComSocket.longBytesRead();
  }

  public long longBytesSent() {
      return objThisHitComSocket == null ? 0 : objThisHitComSocket.longBytesSent();
  }


  // Raw-Modus ===================================================================================
  private HitRawConnection objRaw() {
      // Without an open raw connection a new unbound HitRawConnection is used, and its error is
      // copied into the status.
      return objThisRawConnection == null ? new HitRawConnection() : objThisRawConnection;
  }

  private void voidRawError(HitRawConnection objRaw) {
      // Copied after every raw call, so intGetError and strGetError describe the last read or
      // write.
      intThisError = objRaw.intGetError();
      strThisError = objRaw.strGetError();
  }

  public String strReadln(int intTimeoutSec) {
      HitRawConnection objRaw = objRaw();
      String strRet = objRaw.strReadln(intTimeoutSec);
      voidRawError(objRaw);
      return strRet;
  }

  public int intWriteln(String strLine) {
      HitRawConnection objRaw = objRaw();
      objRaw.intWriteln(strLine);
      voidRawError(objRaw);
      return intThisError;
  }

  public String strReadall(int intTimeoutSec, String strAppend) {
      HitRawConnection objRaw = objRaw();
      String strRet = objRaw.strReadall(intTimeoutSec, strAppend);
      voidRawError(objRaw);
      return strRet;
  }

  public String strReadall(int intTimeoutSec, String strAppend, String strVergleich, int intModus) {
      HitRawConnection objRaw = objRaw();
      String strRet = objRaw.strReadall(intTimeoutSec, strAppend, strVergleich, intModus);
      voidRawError(objRaw);
      return strRet;
  }


  // Anfragen ====================================================================================
  private static String strObjektFelder(String strObjekt, String strFelder) {
      // "OBJ" with "F1;F2" becomes "OBJ/F1;F2"; a null or empty field list leaves the object
      // alone.
      return strFelder == null || strFelder.length() == 0 ? strObjekt : strObjekt + "/" + strFelder;
  }

  public int intExcecute(String strAktion, String strObjekt, String strFelder, String strDaten) {
      return intExcecute3Rowkey(strAktion, strObjektFelder(strObjekt, strFelder), strDaten, null);
  }

  /**
   * strObjektFelder ist "OBJEKT/FELD1;FELD2".
   */
  public int intExcecute3Rowkey(String strAktion, String strObjektFelder, String strDaten, String strRowkey) {
      try {
          return intSetListe(objThisHitComSocket.objTransferString(strAktion, strObjektFelder, strDaten, strRowkey));
      } catch (Exception e) {
          return intSetException(e);
      }
  }

  /**
   * Sammelt einen Teil eines Blocks; gesendet wird erst mit intExcecuteBlockEndX.
   */
  public int intExcecuteBlockMidX(String strAktion, String strObjekt, String strFelder, String strDaten) {
      return intExcecuteBlockMidX3Rowkey(strAktion, strObjektFelder(strObjekt, strFelder), strDaten, null);
  }

  public int intExcecuteBlockMidX3Rowkey(String strAktion, String strObjektFelder, String strDaten, String strRowkey) {
      // Only stored: the server is not contacted and the status is 0.
      objThisBlock.addElement(new String[] {strAktion, strObjektFelder, strDaten, strRowkey});
      return intSetError(0, "");
  }

  /**
   * Sendet alle gesammelten Teile als einen Befehl mit Unternummern.
   */
  public int intExcecuteBlockEndX() {
      int intAnz = objThisBlock.size();
      // Turns the collected parts into four parallel arrays (action, object/fields, data, rowkey),
      // each with one slot per part; two parts give four arrays of length 2.
      String[][] aastrTeile = new String[4][intAnz];
      for (int i = 0; i < intAnz; i++) {
          for (int j = 0; j < 4; j++) aastrTeile[j][i] = objThisBlock.elementAt(i)[j];
      }
      // Cleared before sending, so a failed send drops the collected parts as well.
      objThisBlock.removeAllElements();
      try {
          // An empty block returns 0 without any server call.
          if (intAnz == 0) return intSetError(0, "");
          return intSetListe(objThisHitComSocket.objTransferStringArray(intAnz, aastrTeile[0], aastrTeile[1], aastrTeile[2], aastrTeile[3]));
      } catch (Exception e) {
          return intSetException(e);
      }
  }

  /**
   * LOGON mit dem per intSetPublicKey gesetzten Server-Schluessel; ohne Schluessel unverschluesselt.
   * blnNeuerSessionKey: Client erzeugt den Session-Key, sonst steht er als SESS_KEY in den Daten.
   */
  public int intExcecuteLogon(String strFelder, String strDaten, boolean blnNeuerSessionKey) {
      try {
          return intSetListe(objThisHitComSocket.objTransferSecureLogin(strFelder, strDaten, blnNeuerSessionKey, objThisPublicKey));
      } catch (Exception e) {
          return intSetException(e);
      }
  }

  public int intLogon(String strBnr, String strMbn, String strPin, String strMeldWg) {
      // The values are joined with ';' as given, in the order of the field list, and the client
      // creates the session key.
      return intExcecuteLogon("BNR15;MBN;PIN;MELD_WG", strBnr + ";" + strMbn + ";" + strPin + ";" + strMeldWg, true);
  }


  // Ergebnis-Cursor =============================================================================
  /**
   * Position 0-basiert; -1 steht vor der ersten Zeile.
   */
  public int intSetPosition(int intPosition) {
      // Values below -1 are set to -1; there is no upper limit, so getters ask the socket for
      // whatever row is set.
      intThisPosition = intPosition < -1 ? -1 : intPosition;
      return 0;
  }

  /**
   * 0: eine Zeile ist da, 1: keine weitere Zeile.
   */
  public int intMoveNext() {
      // With 2 rows the calls move -1 to 0 and 0 to 1 and return 0; the third call sets the
      // position to 2 and returns 1, as does every later call.
      if (intThisPosition + 1 < intGetRowAnz()) {
          intThisPosition++;
          return 0;
      }
      intThisPosition = intGetRowAnz();
      return 1;
  }

  public int intGetRowAnz() {
      return objThisHitComSocket == null ? 0 : objThisHitComSocket.intGetRowAnz();
  }

  private String[] astrDaten() {
      return objThisHitComSocket == null ? null : objThisHitComSocket.astrGetRowDaten(intThisPosition);
  }

  private String[] astrFelder(int intPos) {
      return objThisHitComSocket == null ? null : objThisHitComSocket.astrGetRowFelder(intPos);
  }

  public int intGetColAnz() {
      String[] astr = astrDaten();
      return astr == null ? 0 : astr.length;
  }

  /**
   * true in der ersten Zeile und wenn Entitaet oder Felder von der Vorzeile abweichen.
   */
  public boolean blnResultObjChanged() {
      // Position 0 or -1 always counts as a change, so the caller prints a header for the first
      // row.
      if (intThisPosition <= 0) return true;
      String strEnt = strGetEntity(), strVor = objThisHitComSocket.strGetEntity(intThisPosition - 1);
      // Entities are compared null-safely and the field lists element by element against the
      // previous row.
      return !(strEnt == null ? strVor == null : strEnt.equals(strVor))
          || !Arrays.equals(astrFelder(intThisPosition), astrFelder(intThisPosition - 1));
  }

  public String strGetEntity() {
      return objThisHitComSocket == null ? null : objThisHitComSocket.strGetEntity(intThisPosition);
  }

  public int intGetEntLevel() {
      return objThisHitComSocket == null ? 0 : objThisHitComSocket.intGetEntLevel(intThisPosition);
  }

  /**
   * Spaltenkopf, ggf. mit Typangabe "Name[Format,Laenge,NK,Min,Max,Codeset]"; mit
   * voidSetHeaderStrip(true) nur der Name.
   */
  public String strGetColName(int intCol) {
      return strColName(intCol, blnThisHeaderStrip);
  }

  private String strColName(int intCol, boolean blnStrip) {
      String strName = strHeader(intCol);
      int intKlammer = strName == null ? -1 : strName.indexOf('[');
      // With stripping, "NAME[X,5]" becomes "NAME"; a header without '[' is returned unchanged.
      return blnStrip && intKlammer >= 0 ? strName.substring(0, intKlammer) : strName;
  }

  private String strHeader(int intCol) {
      String[] astr = astrFelder(intThisPosition);
      // Columns are 1-based; 0, a negative index or one past the end gives null.
      return astr == null || intCol < 1 || intCol > astr.length ? null : astr[intCol - 1];
  }

  /**
   * Typangabe des Spaltenkopfs als Liste (Format, Laenge, NK, Min, Max, Codeset), leer ohne Angabe.
   */
  private String[] astrHeaderTyp(int intCol) {
      String strHead = strHeader(intCol);
      int intKlammer = strHead == null ? -1 : strHead.indexOf('[');
      // Needs both an opening '[' and a closing ']'; "NAME[A,B]" gives ["A","B"].
      if (intKlammer < 0 || !strHead.endsWith("]")) return new String[0];
      return new CsvTokenizer(strHead.substring(intKlammer + 1, strHead.length() - 1), ',').astrGetStringArray();
  }

  /**
   * Wert wie vom Server geliefert (HIT-Quotierung, %-- fuer NULL).
   */
  private String strRaw(int intCol) {
      String[] astr = astrDaten();
      return astr == null || intCol < 1 || intCol > astr.length ? null : astr[intCol - 1];
  }

  private String strValue(int intCol) {
      String strRaw = strRaw(intCol);
      // Unlike strRaw, this value has the HIT quoting removed.
      return strRaw == null ? null : HitHelpers.sstrHexUnquote(strRaw);
  }

  public String strGetColData(int intCol) {
      // The raw value keeps the server's quoting; only the HTML variant is formatted and encoded.
      return blnThisColDataAsHTML ? strGetColHtml(intCol) : strRaw(intCol);
  }

  public String strGetColDataByName(String strName) {
      return strGetColData(intColByName(strName));
  }

  public String strGetColDataByNameX(String strName, int intFormat, String strNull) {
      return strGetColDataX(intColByName(strName), intFormat, strNull);
  }

  private int intColByName(String strName) {
      // Searches from the last column backwards, case-insensitively against the stripped name;
      // with duplicate names the rightmost wins, and no match gives 0, which the column getters
      // treat as out of range.
      int intCol = intGetColAnz();
      while (intCol > 0 && !strName.equalsIgnoreCase(strColName(intCol, true))) intCol--;
      return intCol;
  }

  /**
   * Formatierter Wert, strNull fuer NULL. Formate: 0 Wert; bei Spalten mit Codeset (Typangabe,
   * sonst Spaltenname, siehe voidReadCodesets) 2 Codenummer, 3 Kurzcode, 4 Codetext,
   * 5 Kurzcode und Text, 6 Codenummer und Text, 7 Codenummer/Kurzcode; 11 LOM und 12 BNR in
   * Alpha-Darstellung. Andere Formate und unbekannte Codes liefern den Wert; mit
   * voidSetColDataAsHTML(true) HTML-kodiert.
   */
  public String strGetColDataX(int intCol, int intFormat, String strNull) {
      return blnThisColDataAsHTML ? strGetColHtmlX(intCol, intFormat, strNull) : strColDataX(intCol, intFormat, strNull);
  }

  private String strColDataX(int intCol, int intFormat, String strNull) {
      String strWert = strValue(intCol);
      // A null value (column out of range or no data row) returns strNull before any formatting.
      if (strWert == null) return strNull;
      try {
          switch (intFormat) {
              // Formats 11 and 12 convert the number; a value that cannot be converted is returned
              // unchanged. Other formats fall through to the code lookup.
              case 11: return HitAlpha.strLomNum2Alpha(strWert);
              case 12: return HitAlpha.strBnrNum2Alpha(strWert);
          }
      } catch (Exception e) {
          return strWert;
      }
      // Format 0 also looks up the code, but then reaches the default branch and gets the value.
      CodeEntry objCode = objGetCode(intCol, strWert);
      if (objCode == null) return strWert;
      switch (intFormat) {
          case 2: return objCode.strThisCodeNr;
          case 3: return objCode.strThisCode;
          case 4: return objCode.strThisCodeText;
          case 5: return objCode.strThisCode + " " + objCode.strThisCodeText;
          case 6: return objCode.strThisCodeNr + " " + objCode.strThisCodeText;
          case 7: return objCode.strThisCodeNr + "/" + objCode.strThisCode;
          default: return strWert;
      }
  }

  private CodeEntry objGetCode(int intCol, String strWert) {
      if (objThisCodesets == null) return null;
      String[] astrTyp = astrHeaderTyp(intCol);
      // The code set comes from the sixth type entry if it is not empty, else from the column
      // name: "X[N,2,0,1,99,CS]" uses "CS", "X[N,2]" uses "X".
      String strCodeset = astrTyp.length > 5 && astrTyp[5].length() > 0 ? astrTyp[5] : strColName(intCol, true);
      Hashtable<String, CodeEntry> objSet = objThisCodesets.get(strCodeset);
      // The lookup uses the value text as given, so it must match the CODENR text read from CODES
      // exactly.
      return objSet == null ? null : objSet.get(strWert);
  }

  /**
   * Wert fuer CSV: nach dem Format der Typangabe optimiert (HashFormatLookup.sstrCsvOptimize),
   * ohne Typangabe als Text; intCsvArt 0 ohne, 1 mit einfachen, 2 mit doppelten Hochkommata.
   */
  public String strGetColDataOpt(int intCsvArt, int intCol) {
      String strRaw = strRaw(intCol);
      String[] astrTyp = astrHeaderTyp(intCol);
      // A missing or unknown format is optimised as VCHAR text.
      Integer objFormat = astrTyp.length > 0 ? HashFormatLookup.sobjGetHitFormat(astrTyp[0]) : null;
      // Character 0 stands for no quote character.
      char chrQuote = intCsvArt == 1 ? '\'' : intCsvArt == 2 ? '"' : (char) 0;
      try {
          return HashFormatLookup.sstrCsvOptimize(strRaw, objFormat == null ? HashFormatLookup.scintFormatVCHAR : objFormat.intValue(), chrQuote, false);
      } catch (Exception e) {
          // If optimising fails, the raw server value is returned.
          return strRaw;
      }
  }

  public String strGetColDataXOpt(int intCsvArt, int intCol, int intFormat, String strNull) {
      // A NULL value returns strNull before any quoting.
      if (strValue(intCol) == null) return strNull;
      if (intFormat == 0) return strGetColDataOpt(intCsvArt, intCol);
      char chrQuote = intCsvArt == 1 ? '\'' : intCsvArt == 2 ? '"' : (char) 0;
      String strWert = strGetColDataX(intCol, intFormat, strNull);
      // With format other than 0 the formatted value passes through sstrDuppChar with the quote
      // character and is then enclosed in it; art 0 returns it unquoted.
      return chrQuote == 0 ? strWert : chrQuote + HitHelpers.sstrDuppChar(strWert, chrQuote) + chrQuote;
  }

  public String strGetColHtml(int intCol) {
      return strGetColHtmlX(intCol, 0, "");
  }

  public String strGetColHtmlX(int intCol, int intFormat, String strNull) {
      // Calls strColDataX directly rather than strGetColDataX, so values are HTML-encoded once
      // even when the HTML flag is on.
      return HitHelpers.sstrHtmlEncode(strColDataX(intCol, intFormat, strNull), false);
  }

  public String strGetColUrle(int intCol) {
      return strGetColUrleX(intCol, 0, "");
  }

  public String strGetColUrleX(int intCol, int intFormat, String strNull) {
      return HitHelpers.sstrUrlEncode(strColDataX(intCol, intFormat, strNull));
  }

  public void voidSetHeaderStrip(boolean blnStrip) {
      blnThisHeaderStrip = blnStrip;
  }

  public void voidSetColDataAsHTML(boolean blnHtml) {
      blnThisColDataAsHTML = blnHtml;
  }

  /**
   * Hoechstzahl der Antwortzeilen im Fehlertext einer Anfrage (0 = alle).
   */
  public void voidSeLineBufferMax(int intMax) {
      // Only read by intSetListe, so it takes effect from the next request on.
      intThisLineBufferMax = intMax;
  }

  /**
   * Liest die Entitaet CODES (CODESET;CODENR;CODE;CODETEXT) fuer die Formate von strGetColDataX;
   * ohne blnNeu nur, wenn noch keine gelesen wurden.
   */
  public void voidReadCodesets(boolean blnNeu) {
      if (objThisCodesets != null && !blnNeu) return;
      // This goes through intExcecute, so it replaces the caller's current result rows, answer
      // list and status.
      int intRc = intExcecute("RS", "CODES", "CODESET;CODENR;CODE;CODETEXT", "ORDER;1;2");
      // Only severity 0 or 1 is accepted; otherwise the table stays as before, possibly null.
      if (intRc < 0 || intRc > 1) return;
      objThisCodesets = new Hashtable<String, Hashtable<String, CodeEntry>>();
      while (intMoveNext() == 0) {
          Hashtable<String, CodeEntry> objSet = objThisCodesets.get(strValue(1));
          // Rows are grouped by CODESET, and a repeated CODENR within one set replaces the earlier
          // entry.
          if (objSet == null) objThisCodesets.put(strValue(1), objSet = new Hashtable<String, CodeEntry>());
          // The numeric code number falls back to 0 if CODENR is not an integer.
          objSet.put(strValue(2), new CodeEntry(HitHelpers.sintInteger(strValue(2), 0), strValue(2), strValue(3), strValue(4)));
      }
      // Resets the cursor, since the loop above leaves it past the last code row.
      intThisPosition = -1;
  }


  // Fehler- und Plausiliste der letzten Anfrage =================================================
  private HitAntwort objAntwort(int intNr) {
      // Answers are numbered from 1, and the getters below treat a null answer as absent.
      return objThisAntwortListe.objGetAntwortAt(intNr - 1);
  }

  public int intGetErrorAnzahl() {
      return objThisAntwortListe.size();
  }

  public int intGetPlausinummer(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? 0 : objA.intGetAntwortCode();
  }

  public String strGetPlausinummern() {
      return objThisAntwortListe.strPlausinummer2CsvString();
  }

  public int intGetFehlerschwere(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? 0 : objA.intGetAntwortSchwere();
  }

  public String strGetFehlerschweren() {
      return objThisAntwortListe.strFehlerschwere2CsvString();
  }

  public int intGetAntwortNummer(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? 0 : objA.intGetAntwortNummer();
  }

  public int intGetHauptNummer(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? 0 : objA.intGetHauptNummer();
  }

  public int intGetUnterNummer(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? 0 : objA.intGetUnterNummer();
  }

  public String strGetErrorText(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? "" : objA.strGetAntwortTextHK(false, (char) 0);
  }

  /**
   * Alle Fehlertexte, getrennt durch strTrenner (null: Zeilenwechsel).
   */
  public String strGetErrorTexte(String strTrenner) {
      StringBuffer sb = new StringBuffer();
      for (int i = 1; i <= intGetErrorAnzahl(); i++) {
          // The separator goes only between texts, never after the last; null means CRLF.
          if (i > 1) sb.append(strTrenner == null ? "\r\n" : strTrenner);
          sb.append(strGetErrorText(i));
      }
      return sb.toString();
  }

  /**
   * Antwortzeile; intModus 1 Objekt, 2 Text, 3 beides.
   */
  public String strGetErrorTextX(int intNr, int intModus) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null ? "" : objA.toStringX((byte) intModus);
  }

  public String strGetErrorTextHtml(int intNr) {
      return HitHelpers.sstrHtmlEncode(strGetErrorText(intNr), false);
  }

  public String strGetErrorTexteHtml() {
      return strGetErrorTexteHtmlXsome(null);
  }

  /**
   * Wie strGetErrorTexteHtml, aber nur fuer die Plausinummern der Liste (Trenner Komma, Semikolon
   * oder Leerzeichen).
   */
  public String strGetErrorTexteHtmlXsome(String strPlausiListe) {
      // Plausi numbers are compared as text against the decimal form, so a list entry "007" does
      // not match plausi 7.
      Vector objPls = strPlausiListe == null ? null : new CsvTokenizer(strPlausiListe, ",; ").aobjGetStringVector();
      StringBuffer sb = new StringBuffer();
      for (int i = 1; i <= intGetErrorAnzahl(); i++) {
          if (objPls != null && !objPls.contains("" + intGetPlausinummer(i))) continue;
          // "<br>" only between texts that pass the filter, so no break leads or trails.
          if (sb.length() > 0) sb.append("<br>");
          sb.append(strGetErrorTextHtml(i));
      }
      return sb.toString();
  }

  /**
   * Betroffene Felder je Antwort (durch ';' getrennt), Antworten durch Zeilenwechsel getrennt.
   */
  public String strGetErrorFelder() {
      StringBuffer sb = new StringBuffer();
      for (int i = 1; i <= intGetErrorAnzahl(); i++) {
          if (i > 1) sb.append("\r\n");
          // The loop only visits indices 1 to the answer count, so each answer here exists.
          sb.append(objAntwort(i).strGetFeldnameCsv(false));
      }
      return sb.toString();
  }

  public int intGetErrorFeldAnzahl(int intNr) {
      HitAntwort objA = objAntwort(intNr);
      return objA == null || objA.astrGetFeldname() == null ? 0 : objA.astrGetFeldname().length;
  }

  public String strGetErrorFeld(int intNr, int intFeld) {
      // Outside 1 to the field count of the answer, the result is null.
      return intFeld < 1 || intFeld > intGetErrorFeldAnzahl(intNr) ? null : objAntwort(intNr).astrGetFeldname()[intFeld - 1];
  }

  public boolean blnExistPlausinummerAktuell(int intPlausiNr) {
      return objThisAntwortListe.blnExistPlausiNr(intPlausiNr);
  }

  public int intCountPlausinummerAktuell(int intPlausiNr) {
      int intAnz = 0;
      for (int i = 1; i <= intGetErrorAnzahl(); i++) {
          if (intGetPlausinummer(i) == intPlausiNr) intAnz++;
      }
      return intAnz;
  }


  // Hilfsfunktionen ohne Verbindung =============================================================
  /**
   * Normierte Eingabe (ExtendedInput), null bei Fehler (Text: strExtendedInputError).
   * blnKurz/blnIntern: kompakte Darstellung bzw. interne Werte.
   */
  public String strExtendedInput(String strEingabe, String strFeld, String strBezeichnung, String strFormat,
                                 int intNK, String strCodeset, boolean blnKurz, boolean blnIntern) {
      // The input is stored even if parsing fails, and strExtendedInputGetNormiert renders it
      // again later.
      strThisExtendedInput      = strEingabe;
      strThisExtendedInputError = null;
      try {
          objThisExtendedInput = new ExtendedInput(strFeld, strBezeichnung, strFormat, intNK, strCodeset, null, 0);
          // Success leaves intGetError unchanged; only failure sets the status.
          return objThisExtendedInput.strGetNormiert(strEingabe, blnKurz, blnIntern);
      } catch (Exception e) {
          // After a failure the getters return -1 for the scope and 0 for the complexity.
          objThisExtendedInput = null;
          strThisExtendedInputError = e.toString();
          intSetException(e);
          return null;
      }
  }

  public String strExtendedInputError() {
      return strThisExtendedInputError;
  }

  public long intExtendedInputGetUmfang() {
      return objThisExtendedInput == null ? -1 : objThisExtendedInput.lngGetUmfang();
  }

  public int intExtendedInputGetComplexity() {
      return objThisExtendedInput == null ? 0 : objThisExtendedInput.intGetComplexity();
  }

  public String strExtendedInputGetNormiert(boolean blnKurz, boolean blnIntern) {
      try {
          // Without a previous successful strExtendedInput the stored object is null; the
          // exception is caught, giving status -2 and null.
          return objThisExtendedInput.strGetNormiert(strThisExtendedInput, blnKurz, blnIntern);
      } catch (Exception e) {
          intSetException(e);
          return null;
      }
  }

  public String strExtendedInputGetMinUg() {
      return strUgOg(0);
  }

  public String strExtendedInputGetMaxOg() {
      return strUgOg(1);
  }

  private String strUgOg(int intIdx) {
      Vector objUgOg = objThisExtendedInput == null ? null : objThisExtendedInput.objGetVectKompMinUgMaxOg();
      // Index 0 is the minimum lower bound and index 1 the maximum upper bound; a shorter or
      // missing vector gives null.
      return objUgOg == null || objUgOg.size() <= intIdx ? null : (String) objUgOg.elementAt(intIdx);
  }

  /** Ergebnis "" bei ungueltiger Nummer (Text in strGetError). */
  public String strBnrAlpha2Num(String strIn) { return strAlpha(strIn, 0); }
  public String strBnrNum2Alpha(String strIn) { return strAlpha(strIn, 1); }
  public String strLomAlpha2Num(String strIn) { return strAlpha(strIn, 2); }
  public String strLomNum2Alpha(String strIn) { return strAlpha(strIn, 3); }
  public String strHtpAlpha2Num(String strIn) { return strAlpha(strIn, 4); }
  public String strHtpNum2Alpha(String strIn) { return strAlpha(strIn, 5); }

  /**
   * intArt picks the conversion; 5 and any other value fall into the default case.
   */
  private String strAlpha(String strIn, int intArt) {
      try {
          String strRet;
          switch (intArt) {
              case 0:  strRet = HitAlpha.strBnrAlpha2Num(strIn); break;
              case 1:  strRet = HitAlpha.strBnrNum2Alpha(strIn); break;
              case 2:  strRet = HitAlpha.strLomAlpha2Num(strIn); break;
              case 3:  strRet = HitAlpha.strLomNum2Alpha(strIn); break;
              case 4:  strRet = HitAlpha.strHtpAlpha2Num(strIn); break;
              default: strRet = HitAlpha.strHtpNum2Alpha(strIn); break;
          }
          // Success resets the status, as in the other conversions below.
          intSetError(0, "");
          return strRet;
      } catch (Exception e) {
          intSetException(e);
          return "";
      }
  }

  public String strNamen2Norm(String strName1, String strName2, String strName3, String strName4) {
      return NormName.sstrNamen2Norm(strName1, strName2, strName3, strName4);
  }

  /** Datum dd.mm.jjjj, null bei Fehler. */
  public String strString2Datum(String strIn) {
      try {
          String strRet = HitSimpleDTS.sstrToDate(strIn);
          intSetError(0, "");
          return strRet;
      } catch (Exception e) {
          intSetException(e);
          return null;
      }
  }

  public String strString2Ts(String strIn) {
      return strString2TsOut(strIn, 0, 0);
  }

  /**
   * Timestamp in der Darstellung von HitSimpleDTS.sstrToString(ts, intForm, intCut != 0);
   * intForm 0: volle Genauigkeit.
   */
  public String strString2TsOut(String strIn, int intForm, int intCut) {
      try {
          // intForm 0 gives the full-precision timestamp; otherwise the parsed timestamp is
          // rendered in that form, and any non-zero intCut becomes true.
          String strRet = intForm == 0 ? HitSimpleDTS.sstrToTs(strIn)
                        : HitSimpleDTS.sstrToString(HitSimpleDTS.sobjToTs(strIn), intForm, intCut != 0);
          intSetError(0, "");
          return strRet;
      } catch (Exception e) {
          intSetException(e);
          return null;
      }
  }

  /**
   * Eine CSV-Zeile aus Excel (';'-getrennt, '"'-quotiert) in HIT-Darstellung, je Wert ueber
   * HitHelpers.sstrCsvXlsToHitBestGess.
   */
  public String strCsvXls2HitStrict(String strZeile) {
      String[] astr = new CsvTokenizer(strZeile, ';', '"', false, false).astrGetStringArray();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < astr.length; i++) {
          // Converted values are joined with ';' again, so the column count stays the same.
          if (i > 0) sb.append(';');
          sb.append(HitHelpers.sstrCsvXlsToHitBestGess(astr[i]));
      }
      return sb.toString();
  }

  /** Mit dem privaten Schluessel (Hex) entschluesselt, null bei Fehler. */
  public String strDecodeRSA(String strCipher, String strPrivKey, boolean blnUTF8) {
      try {
          // A leading '$' on the cipher text is removed before decoding.
          String strRet = HitSecurity.decodeAsymmetric(strCipher.startsWith("$") ? strCipher.substring(1) : strCipher,
                                                       new HitSecurityKey(strPrivKey), blnUTF8);
          intSetError(0, "");
          return strRet;
      } catch (Exception e) {
          intSetException(e);
          return null;
      }
  }

  public String strEncodeMD5(String strIn) {
      return strHash("MD5", strIn);
  }

  public String strEncodeSHA160(String strIn) {
      return strHash("SHA-1", strIn);
  }

  private String strHash(String strAlgo, String strIn) {
      try {
          // The input is encoded with the platform charset, so the hash can vary for non-ASCII
          // text between systems.
          return CryptoHelpers.hexEncode(MessageDigest.getInstance(strAlgo).digest(strIn.getBytes()));
      } catch (Exception e) {
          intSetException(e);
          return null;
      }
  }

  /** Neues RSA-Schluesselpaar als "oeffentlich;privat" (Hex). */
  public String strGenerateKeyPair() {
      // Leaves the status alone, and any exception from key generation goes to the caller.
      HitKeyPair objPair = HitKeygen.getInstance().generate();
      return objPair.getPublic().toHexstring() + ";" + objPair.getPrivate().toHexstring();
  }
}
