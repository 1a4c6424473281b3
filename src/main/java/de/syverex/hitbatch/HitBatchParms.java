/*
 * Loads the settings of a batch run from an INI file, checks them and writes selected values back.
 * The file has a [Global] section and numbered [Set-n] sections, and all reads go through the
 * IniParameterShadowed object opened by the constructor. voidReadGlobal fills the connection,
 * logging, timeout, encryption and encoding fields. voidReadSet(n) then fills the per-set fields
 * and builds the file objects, partly through readSetFiles; the next call overwrites them. Both
 * read methods wrap parse errors in a HitException that names the key being read, then gather
 * every range or combination error into one semicolon-separated message. voidWritePin,
 * voidWriteGlobal and voidWriteSet put a few values back into the INI and can save it.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.ColDataDict;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.crypto.HitAsymKey;
import de.syverex.hitupros.crypto.HitAsymPubKey;
import de.syverex.hitupros.http.HttpProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class HitBatchParms {

  /**
   * Client version as a number and as display text; no method here reads either value.
   */
  public static final int scintClientVersion = 62;
  public static final String scstrClientVersion = "62, 29.08.2024";
  /** 
   * Mindestens erforderliche Serverversion bei der Verbindungsaufnahme zum Server.
   */
  public static final int scintServerVersionNeed = 6;
  
  /**
   * Values of ServerReihenfolge. They decide which server keys voidReadGlobal reads: 0 reads only
   * PrimaryServer/BackupServer, 1 only hitserver.n, and 2 and 3 read both. They also decide what
   * useRandomServerList reports: true for 0 to 2, false for 3. Any other value reads no servers
   * and fails validation.
   */
  protected static final int SERVERLIST_PRIMARY_BACKUP_ONLY_RANDOM = 0;
  protected static final int SERVERLIST_HITSERVERS_ONLY_RANDOM     = 1;
  protected static final int SERVERLIST_ALL_RANDOM                 = 2;
  protected static final int SERVERLIST_ALL_SEQUENTIAL             = 3;
  // Kommunikationsprotokoll
  public static final int PROTOCOL_UNDEFINED = 0;
  /**
   * Values of CommunicationProtocol. PROTOCOL_UNDEFINED is set only when an entry is present but
   * matches none of the accepted words or digits, and validation then rejects it. Both 2 and 3
   * require HttpRestUrlFirst.
   */
  public static final int PROTOCOL_HITP_DIRECT = 1;
  public static final int PROTOCOL_HTTP_REST = 2;
  public static final int PROTOCOL_ERST_DIREKT_DANN_REST = 3;
  
  
  
  // Wie viel protokollieren?
  public static final int scintClientProtokollUrgent = 0; 
  /**
   * Levels for ProtoLevel and ProtoScreen. Validation allows 0 to 6 for ProtoLevel and -1 to 6 for
   * ProtoScreen.
   */
  public static final int scintClientProtokollImportant = 1; 
  public static final int scintClientProtokollInformativ = 2; 
  public static final int scintClientProtokollVeryVerbose = 3; 
  public static final int scintClientProtokollDebug = 4; 
  public static final int scintClientProtokollDebugX = 5;
  public static final int scintClientProtokollDebugHexX = 6;
  
  // CSV-Formate fuer CsvIn/CsvOut/CsvLog
  public static final int scintCsvStrict = 0;
  /**
   * Validation limits these formats per use: CsvIn accepts 0 to 2 plus scintCsvReadXls, CsvOut the
   * full range up to scintCsvReadXlsX, and CsvLog only 0 to 2.
   */
  public static final int scintCsvReadable = 1;
  public static final int scintCsvAdis = 2;

  public static final int scintCsvStrictX = 3;

  public static final int scintCsvReadableX = 4;

  public static final int scintCsvReadXls = 5;
  
  public static final int scintCsvReadXlsX = 6;

  
  
  // Verschluesselungsstufen
  public static final int CIPHER_NONE = 0;
  /**
   * Values of CipherLevel. Levels 1 and 2 both require SvrPubKey, and boolUsesEncryption is true
   * for every level other than CIPHER_NONE.
   */
  public static final int CIPHER_LOGIN_ONLY = 1;
  public static final int CIPHER_ALWAYS = 2;
  
  // ReplaceConstants: wo Konstanten ersetzt werden
  public static final int REPLACECONSTS_NO=0;  // keine Konstantenersetzung
  /**
   * The code tests these levels with >=, so their order matters. From
   * REPLACECONSTS_BEFEHL_INIPATHS upward, getValueResolved and voidReadSet replace constants in
   * ProtoFile, ConnectLogFile, LockFile and the blob path, prefix and postfix.
   */
  public static final int REPLACECONSTS_BEFEHL_ONLY=1;  // nur im Befehlsstring
  public static final int REPLACECONSTS_BEFEHL_INIPATHS=2;  // Befehlsstring und Pfade aus der Ini
  public static final int REPLACECONSTS_BEFEHL_INIPATHS_INFILES=3;  // zusaetzlich in den In-Files
  
  /**
   * The set section name is this prefix plus the set number, so set 3 is read from [Set-3].
   */
  public static final String scstrParagraphGlobal = "Global";
  public static final String scstrParagraphSet = "Set-";
  public static final String scstrLockfileDefault = "HitBatch.Lock";

  /**
   * Validation compares StreamEncoding values against these names: any value starting with UTF-16
   * or UTF-32 is rejected, and an exact UTF-8 must match the UTF8 flag.
   */
  public static final String CHARSET_UTF_8 = "UTF-8";
  public static final String CHARSET_UTF_16 = "UTF-16";
  public static final String CHARSET_UTF_32 = "UTF-32";


  /**
   * Every read, shadow value and write of this class goes through this one object, so values
   * written back end up in the same file.
   */
  protected IniParameterShadowed objThisIni;

  protected String strThisIniFile; //Pfad zur INI

  public ColDataDict objThisColDataDict = new ColDataDict();

  // Das Verbindungsprotokoll
  public int intThisProtokoll = PROTOCOL_HITP_DIRECT;

  // Parameter f. d. Verbindung 
  protected int intThisServerReihenfolge = SERVERLIST_ALL_RANDOM;
  /**
   * Filled by voidReadGlobal in INI order. An entry that contains() already finds in the list is
   * skipped, so a server given both as PrimaryServer and as hitserver.n appears once.
   */
  protected ArrayList objThisServers = new ArrayList(); // von Typ HitProtokollServer
  public String strThisHttpRestUrlFirst = null;
  public String strThisHttpRestUrlSecond = null;
  public String strThisHttpProxy = null;
  /**
   * Built by HttpProxy.getExceptions, and only when HttpProxyExceptions is present; otherwise it
   * stays null.
   */
  public String[] astrThisHttpProxyExceptions = null;
  /**
   * Parsed from the Error_If key with the same HttpProxy.getExceptions call as the proxy exception
   * list.
   */
  public String[] astrThisLogonError_If = null;
  public String strThisUserid = null;
  /**
   * Built by HitPinIni.fromParam from the PIN text, Userid and MBN, with the previous object
   * passed in. strGetPIN reads the PIN from this object rather than from strThisPIN.
   */
  protected HitPinIni objThisPIN = null;
  public String strThisMBN = null;
  public String strThisPIN = null;
  public String strThisMandant = null;
  public String strThisTOTP_SEED = null;
  /**
   * Validation accepts only 0 or 1.
   */
  public int intThisPinAutomatik = 0;

  // Verbindungsgrundparameter
  public int intThisStackTrace = 0;
  /**
   * The initial values of the following fields apply only until voidReadGlobal, whose INI defaults
   * can differ. ProtoAppend, for example, starts at 0 here but defaults to 1 when read.
   */
  public int intThisProtoLevel = scintClientProtokollImportant;
  protected String strThisLockFile = scstrLockfileDefault;

  // Protokoll
  protected String strThisProtoFile = null;
  public int intThisProtoAppend = 0;
  public int intThisProtoScreen = -1;

  // Steuerungsparameter f. d. Verarbeitung
  public int intThisSatzIntervall = 0;
  /**
   * The INI default read for this key is 0, which fails validation, so each [Global] must set
   * Meldeweg explicitly.
   */
  public int intThisMeldeweg = 0; // gueltig: 1, 3, 4

  public int intThisAntwortVerbose = 0;
  public int intThisSchwere = 0;
  public int intThisLogLineMax = 1000;
  public int intThisTimeout = 0;
  /**
   * Starts at -1, but voidReadGlobal reads it with default 5 and validation accepts only 0 to 300.
   */
  public int intThisConnTimeout = -1;
  public int intThisServTimeout = 0;
  public String strThisStreamEncoding = null;
  public String strThisStreamEncodingIn = null;
  public String strThisStreamEncodingOut = null;
  public int intThisReplaceConstants = REPLACECONSTS_BEFEHL_INIPATHS;
  /**
   * Starts at 0 here, but the INI default is 500 and validation requires 1 to 10000.
   */
  public int intThisBlockMax = 0;
  public String strThisBlockRestLog = null;
  public int intThisMaxConsecutiveErrors = 100;
  public int intThisRsVerboseDefault = -1;
  public int intThisMaxActPerConnection = 0;
  public int intThisVhWrongFld = 0;
  /**
   * These flags use -1 for "not given" and are checked against small ranges: VHMXLINE_F, TSMIKRO
   * and UTF8 -1..1, VH_BLOB, VHFILLFLD and KOMPEV2 -1..2, DELTASUB up to 32000, DEF_ROWS up to
   * 99999999.
   */
  public int intThisVHMXLINE_F = -1;
  public int intThisVH_BLOB = -1;
  public int intThisVHFILLFLD = -1;
  public int intThisKOMPEV2 = -1;
  public int intThisDELTASUB = -1;
  public int intThisDEF_ROWS = -1;
  public int intThisTSMIKRO = -1;
  public int intThisUTF8 = -1;
  /**
   * Holds the value of the INI key "UTF-8". Validation accepts only -1, meaning the key is absent,
   * and asks for UTF8 instead.
   */
  public int intThisUTF_8 = -1;
  /**
   * Starts at 0, but voidReadGlobal reads it with default -1. toString prints Channel only when it
   * is 0 or greater.
   */
  public int intThisChannel = 0; 
  public int intThisLoopbackTest = 0;
  public int intThisLoopbackMin = 1;
  public int intThisLoopbackMax = 1;
  public String strThisLoopbackSchwere = null;
  public int intThisSetSearch = 0;
  public int intThisSetCount = 0;
  public int intThisStartSet = 0;
  public int intThisWrapAround = 0;
  public int intThisWriteRestart = 1;
  protected String strThisConnectLogFile = null;
  public int intThisConnectLogLevel = 0;
  
  // Verschluesselung
  protected int intThisCipherLevel = 0; //0=keine Verschluesselung
  /**
   * Loaded from SvrPubKey, either from the text itself or, with a leading '@', from the file named
   * after it. CipherLevel 1 or 2 requires it.
   */
  protected HitAsymKey objThisPubKey = null;
  protected String strThisEncSym = null;

  /**
   * Both values are set only at the very end of a successful voidReadSet, so after a failed set
   * they still describe the last valid one.
   */
  public int intThisCurrentSetNum = 0;         // aktueller Set
  public int intThisCurrentDataLinesSoFar = 0;

  public boolean boolThisBackupFilesDeleteEmpty = false;
  public int intThisFilterArt = 0;
  public int intThisFilterDistinct = 0;
  public int intThisFilterNumeric = 0;
  /**
   * Column lists for filtering. Validation rejects any negative entry and adds one error per
   * negative entry.
   */
  public int[] aintThisFlt_Col_Flt = null;
  public int[] aintThisFlt_Col_In = null;
  public String strThisFilterParms = null;
  public String strThisSetUserid = null;
  /**
   * Rebuilt only when the set has its own PIN entry. HitPinIni.fromParam receives the previous
   * object as its first argument.
   */
  protected HitPinIni objThisPINofSet = null;
  public String strThisSetMBN = null;
  public String strThisSetPIN = null;
  public String strThisSetMandant = null;
  public String strThisSetTOTP_SEED = null;
  /**
   * -1 means the set gives no Meldeweg; toString uses that value to decide whether to print the
   * set's credential block.
   */
  public int intThisSetMeldeweg = 0;
  public String strThisBefehl = null;
  public String strThisMeldung = null;
  /**
   * True when Meldung was exactly "*". voidWriteSet puts "*" back into strThisMeldung, so other
   * code may replace the field's text in the meantime.
   */
  public boolean blnThisMeldungStern = false;
  public String strThisAktion = null;
  /**
   * A copy of Command taken when the set is read; it stays separate from strThisAktion if that
   * field is changed later.
   */
  public String strThisAdisAktion = null;
  public boolean blnThisAktionStern = false;
  /**
   * Assigned only when Rowkey is present and not "*"; a set without Rowkey leaves the array as it
   * was.
   */
  public int[] aintThisRowkey = null;
  public boolean blnThisRowkeyStern = false;
  public String strThisNachfrageListe = null;
  /**
   * Validation accepts 0 to 2, and 2 requires a NachfrageListe.
   */
  public int intThisVerhaltenBeiNachfrage = 0;
  public int intThisNachfrageNotIntoLog = 0;
  public int intThisTestDoppelteHeader = 0;
  public int intThisTestRowCounter = 1;
  public int intThisDataLinesSoFar = 0;

  public int intThisInputAfterSuccess = 0; // 0..3

  public int intThisCsvIn = 0;
  public int intThisCsvOut = 0;
  public int intThisCsvLog = 0;
  public int intThisCsvAlteVersion = 0;
  /**
   * Upper bound for line feeds inside quotes; the INI default is also 10.
   */
  public int intThisMaxLfInQuote = 10;
  public int intThisFuncOnly = 0;

  /**
   * Validation allows CsvInHK to be one character or an even number of characters. CsvOutHK, when
   * given, must be exactly one character.
   */
  public String strThisCsvInHK = null;
  public String strThisCsvOutHK = null;

  
// Gut/Bad
  public int intThisGoodHeader = 0;
  public int intThisBadHeader = 0;
  public int intThisFilterHeader = 0;
  public int intThisGoodAppend = 1; // 0=nicht anhaengen, 1=anhaengen
  public int intThisBadAppend = 1; // siehe auch intThisGoodAppend

  // Files
  protected HitBatchFile objThisFileIn = null;
  protected HitBatchFile objThisFileOut = null;
  protected HitBatchFile objThisFileLog = null;
  protected HitBatchFile objThisFileGood = null;
  protected HitBatchFile objThisFileBad = null;
  protected HitBatchFile objThisFilePop = null;

  protected String strThisFilterPath = null;
  protected String strThisFilterCharset = null;
  protected HitBatchFile objThisFileFilter = null;
  /**
   * Set by readSetFiles when PopFile is non-empty. voidReadSet rejects it together with FilterArt
   * above 1.
   */
  public boolean blnThisFilePopFound = false;

  public StructRowUseMarker objThisRowUseMarker = null;
  /**
   * Raw RowUseMarker text. It is parsed into objThisRowUseMarker during validation, and a parse
   * failure becomes a validation error.
   */
  private String strThisRowUseMarker = null;

  // Templates
  public String strThisBefehlTemplate = null;
  public String strThisHeaderTemplate = null;
  public String strThisInputTemplate = null;

  // Blobs
  public String strThisBlobMarker = "@";
  public String strThisBlobOutPath = "";
  public int intThisBlobOutContCol = 0;
  public int intThisBlobOutNameCol = 0;
  /**
   * Same value as the INI default 20 * 1048576 that voidReadSet uses.
   */
  public long lngThisBlobMaxSize = 20971520;  // 20 MByte
  public String strThisBlobOutNamePrefix = "";
  public String strThisBlobOutNamePostfix = "";
  
  public int intThisTemplateArt = 0;
  public int intThisTemplateGoodBad = 0;

  public int intThisLogFileFormat = 0;
  public int intThisOutInline = 0;
  public int intThisOutObjekt = 0;

  // Verarbeitungshelfer
  private int[] aintThisNachfrageListe = null;
  protected String strThisOwnSemaphoreFile = null;
  protected String strThisExternalSemaphoreFile = null;
  /**
   * Without RetryExternalFile the counter is built with null, 0, 0; otherwise with the INI text
   * and the bounds 0 and 43200. 43200 is 12 × 3600, matching the twelve-hour cap noted where it is
   * read.
   */
  protected RepeatCounter objThisRetryExternalFile = null;

  
  /**
   * Konstruktor; oeffnet die Ini-Datei.
   * 
   * @param strIniName
   * @throws HitException
   */
  public HitBatchParms (String strIniName) throws HitException {
    // A '?' as first or second character ends construction with HitException code 1 before any
    // file is touched.
    if ((strIniName.charAt(0) == '?') || 
        (strIniName.charAt(1) == '?') ) {
      throw new HitException (1);
    }
      
    strThisIniFile = strIniName;
    try {
      // Any failure while opening or parsing the INI becomes a HitException that carries the
      // exception's text.
      objThisIni = new IniParameterShadowed (strThisIniFile);
    } catch (Exception e) {
      throw new HitException (e.toString ());
    }
  }


 /**
  * Liest und prueft den Abschnitt [Global] der Ini-Datei.
  * @throws HitException
  */
  public void voidReadGlobal() throws HitException {
    // Holds the key currently being read, so the catch blocks at the end can name the key that
    // failed.
    String strWert="";
    try {               
      strWert="Userid"; strThisUserid = objThisIni.strGetVar(scstrParagraphGlobal, "Userid", null);      
      strWert="MBN"; strThisMBN = objThisIni.strGetVar(scstrParagraphGlobal, "MBN", null);      
      // PIN and SvrPubKey use the six-argument strGetVar form with 0, null, 0, while TOTP_SEED
      // passes 2 with the numeric user id and MBN.
      strWert="PIN"; strThisPIN = objThisIni.strGetVar(scstrParagraphGlobal, "PIN", null, 0, null, 0);
      objThisPIN=HitPinIni.fromParam(objThisPIN, strThisPIN, strThisUserid, strThisMBN);
      // A missing PIN becomes a NullPointerException. The generic catch turns it into "Fehler beim
      // Einlesen der Ini-Parameter: [Global] PIN", because strWert still holds "PIN".
      if (strGetPIN()==null) throw new NullPointerException();
      strWert="ServerReihenfolge"; intThisServerReihenfolge = objThisIni.intGetVar(scstrParagraphGlobal, "ServerReihenfolge", SERVERLIST_ALL_RANDOM);
      boolean blnUseOldParms = useOldServerList();
      boolean blnUseNewParms=useNewServerList();      
      // Cleared first so that a repeated call does not carry servers over from the earlier read.
      objThisServers.clear();
      HitProtokollServer objServ;
      if (blnUseOldParms) { 
        //PrimaryServer
        strWert="PrimaryServer"; String strServerIn = objThisIni.strGetVar(scstrParagraphGlobal, "PrimaryServer", null);
        if (strServerIn!=null) { 
          // The port defaults to 0 when absent; isValidPort decides later whether that is
          // acceptable.
          strWert="PrimaryPort"; int intPort=objThisIni.intGetVar(scstrParagraphGlobal, "PrimaryPort", 0);
          objServ = HitProtokollServer.fromIni(strServerIn, intPort, "PrimaryServer/-port");
      
          if (!objThisServers.contains(objServ)) {
            objThisServers.add(objServ);
          }
        }
      
        //Backup
        strWert="BackupServer"; strServerIn = objThisIni.strGetVar(scstrParagraphGlobal, "BackupServer", null);
        if (strServerIn!=null) {
          strWert="BackupPort"; int intPort=objThisIni.intGetVar(scstrParagraphGlobal, "BackupPort", 0);
          objServ = HitProtokollServer.fromIni(strServerIn, intPort, "BackupServer/-port");
          
          if (!objThisServers.contains(objServ)) { // sicherstellen, dass es keinen zweiten Server in der Backup-Liste gibt, wenn jener schon als Primary existiert
            objThisServers.add(objServ);
          }
        }
      }
      
      //weitere Server hitserver.n bis zum ersten fehlenden Eintrag
      int intServerCount = 0;
      // Reads hitserver.1, hitserver.2 and so on until the first missing number. With hitserver.1
      // and hitserver.3 but no hitserver.2, only hitserver.1 is taken.
      while (blnUseNewParms) {
        intServerCount++;
        strWert="hitserver."+intServerCount;
        String strEntry = objThisIni.strGetVar(scstrParagraphGlobal, strWert, null);
        if (strEntry==null) break;
      
        // The key name is passed as the source, so validation errors can report which entry was
        // wrong.
        objServ = HitProtokollServer.fromIni(strEntry, strWert);

        if (!objThisServers.contains(objServ)) {
          objThisServers.add(objServ);
        }
      }         
      strWert="HttpRestUrlFirst"; strThisHttpRestUrlFirst = objThisIni.strGetVar(scstrParagraphGlobal, "HttpRestUrlFirst", null);
      strWert="HttpRestUrlSecond"; strThisHttpRestUrlSecond = objThisIni.strGetVar(scstrParagraphGlobal, "HttpRestUrlSecond", null);
      strWert="HttpProxy"; strThisHttpProxy = objThisIni.strGetVar(scstrParagraphGlobal, "HttpProxy", null);
      strWert="HttpProxyExceptions"; String strParm = objThisIni.strGetVar(scstrParagraphGlobal, "HttpProxyExceptions", null); 
      if (strParm!=null) astrThisHttpProxyExceptions = HttpProxy.getExceptions (strParm);
      strWert="Error_If"; strParm = objThisIni.strGetVar(scstrParagraphGlobal, "Error_If", null); 
      if (strParm!=null) astrThisLogonError_If = HttpProxy.getExceptions (strParm);
  
      //Kommunikationsprotokoll
      strWert="CommunicationProtocol"; strParm = objThisIni.strGetVar(scstrParagraphGlobal, "CommunicationProtocol", null);
      // Without an entry the protocol stays direct. With an entry the value drops to UNDEFINED
      // first, so only a recognised word or digit can give it a valid value.
      intThisProtokoll = PROTOCOL_HITP_DIRECT;
      if (strParm != null) {
        intThisProtokoll = PROTOCOL_UNDEFINED;
        // Lower-casing makes the match case-insensitive: "REST" and "Http" both give
        // PROTOCOL_HTTP_REST, and "Beide" gives PROTOCOL_ERST_DIREKT_DANN_REST.
        String strTest= strParm.toLowerCase();
        if ("hitp".equals (strTest))              { intThisProtokoll = PROTOCOL_HITP_DIRECT; }
        else if ("direkt".equals (strTest))         { intThisProtokoll = PROTOCOL_HITP_DIRECT; }
        else if ("direct".equals (strTest))         { intThisProtokoll = PROTOCOL_HITP_DIRECT; }
        else if ("http".equals (strTest))         { intThisProtokoll = PROTOCOL_HTTP_REST; }
        else if ("rest".equals (strTest))         { intThisProtokoll = PROTOCOL_HTTP_REST; }
        else if ("beide".equals (strTest))         { intThisProtokoll = PROTOCOL_ERST_DIREKT_DANN_REST; }
        else if ("1".equals (strTest))            { intThisProtokoll = PROTOCOL_HITP_DIRECT; }
        else if ("2".equals (strTest))            { intThisProtokoll = PROTOCOL_HTTP_REST; }
        else if ("3".equals (strTest))            { intThisProtokoll = PROTOCOL_ERST_DIREKT_DANN_REST; }   
      } 
      //Mandant 
      strWert="MANDANT"; strThisMandant = objThisIni.strGetVar(scstrParagraphGlobal, "MANDANT", "0");
      BigDecimal decUserid = null;
      int intMBN = 0;
      // decUserid is non-null only when HitAlpha can convert the Userid. Any exception here,
      // including one from parsing MBN, resets it to null, and a null MBN counts as 0.
      try {
        decUserid = HitAlpha.objBnrAlpha2Num(strThisUserid);
        if (strThisMBN == null) {
          intMBN = 0;
        } else {
          intMBN = HitHelpers.sintInteger(strThisMBN, 0);
        }
      } catch (Exception e) {             // Wenn keine Bnr, nimm kein TOTP
        decUserid = null;
      }
      strWert="TOTP_SEED"; String strTOTP_SEED = objThisIni.strGetVar(scstrParagraphGlobal, "TOTP_SEED", "");

      // A Userid that cannot be converted cannot be combined with a non-blank TOTP_SEED. The
      // exception reaches the IllegalArgumentException catch, so the message names TOTP_SEED and
      // includes this text.
      if ((decUserid == null)
              && (strTOTP_SEED.trim().length() > 0)) {
        throw new IllegalArgumentException("Alias (bei UserID) und TOTP kann (derzeit) nicht gleichzeitig verwendet werden!");
      }
      // TOTP_SEED is read a second time with the converted user id and MBN as extra arguments; the
      // first read only tested whether it was blank.
      strWert="TOTP_SEED"; strThisTOTP_SEED = objThisIni.strGetVar(scstrParagraphGlobal, "TOTP_SEED", "", 2, decUserid, intMBN);
      strWert="PinAutomatik"; intThisPinAutomatik = objThisIni.intGetVar(scstrParagraphGlobal, "PinAutomatik", 0);
      
      strWert="StackTrace"; intThisStackTrace = objThisIni.intGetVar(scstrParagraphGlobal, "StackTrace", 0);
      strWert="ProtoLevel"; intThisProtoLevel = objThisIni.intGetVar(scstrParagraphGlobal, "ProtoLevel", scintClientProtokollImportant);
      strWert="LockFile"; strThisLockFile = objThisIni.strGetVar(scstrParagraphGlobal, "LockFile", scstrLockfileDefault);
      
      strWert="ProtoFile"; strThisProtoFile = objThisIni.strGetVar(scstrParagraphGlobal, "ProtoFile", null);
      // INI defaults in this block differ from some field initialisers; ProtoAppend defaults to 1
      // here.
      strWert="ProtoAppend"; intThisProtoAppend = objThisIni.intGetVar(scstrParagraphGlobal, "ProtoAppend", 1);
      strWert="ProtoScreen"; intThisProtoScreen = objThisIni.intGetVar(scstrParagraphGlobal, "ProtoScreen", -1);
      
      strWert="SatzIntervall"; intThisSatzIntervall = objThisIni.intGetVar(scstrParagraphGlobal, "SatzIntervall", 0);
      strWert="Meldeweg"; intThisMeldeweg = objThisIni.intGetVar(scstrParagraphGlobal, "Meldeweg", 0);
    
      strWert="AntwortVerbose"; intThisAntwortVerbose = objThisIni.intGetVar(scstrParagraphGlobal, "AntwortVerbose", 3);
      strWert="Schwere"; intThisSchwere = objThisIni.intGetVar(scstrParagraphGlobal, "Schwere", 1);
      strWert="LogLineMax"; intThisLogLineMax = objThisIni.intGetVar(scstrParagraphGlobal, "LogLineMax", 1000);
      
      // Defaults of 200, 5 and 3600 lie within the validated ranges 0..10000, 0..300 and
      // -1..36000.
      strWert="Timeout"; intThisTimeout = objThisIni.intGetVar(scstrParagraphGlobal, "Timeout", 200);
      strWert="ConnTimeout"; intThisConnTimeout = objThisIni.intGetVar(scstrParagraphGlobal, "ConnTimeout", 5);
      strWert="ServTimeout"; intThisServTimeout = objThisIni.intGetVar(scstrParagraphGlobal, "ServTimeout", 3600);
      
      strWert="StreamEncoding"; strThisStreamEncoding = objThisIni.strGetVar(scstrParagraphGlobal, "StreamEncoding", null);
      strWert="StreamEncodingIn"; strThisStreamEncodingIn = objThisIni.strGetVar(scstrParagraphGlobal, "StreamEncodingIn", null);
      strWert="StreamEncodingOut"; strThisStreamEncodingOut = objThisIni.strGetVar(scstrParagraphGlobal, "StreamEncodingOut", null);
      strWert="ReplaceConstants"; intThisReplaceConstants = objThisIni.intGetVar(scstrParagraphGlobal, "ReplaceConstants", REPLACECONSTS_BEFEHL_INIPATHS);
      
      strWert="BlockMax"; intThisBlockMax = objThisIni.intGetVar(scstrParagraphGlobal, "BlockMax", 500);
      
      strWert="BlockRestLog"; strThisBlockRestLog = objThisIni.strGetVar(scstrParagraphGlobal, "BlockRestLog", null);
      strWert="MaxConsecutiveErrors"; intThisMaxConsecutiveErrors = objThisIni.intGetVar(scstrParagraphGlobal, "MaxConsecutiveErrors", 100);
      strWert="RsVerboseDefault"; intThisRsVerboseDefault  = objThisIni.intGetVar(scstrParagraphGlobal, "RsVerboseDefault", -1);
      strWert="MaxActPerConnection"; intThisMaxActPerConnection = objThisIni.intGetVar(scstrParagraphGlobal, "MaxActPerConnection", 0);
      strWert="VhWrongFld"; intThisVhWrongFld = objThisIni.intGetVar(scstrParagraphGlobal, "VhWrongFld", 0);
      strWert="VHMXLINE_F"; intThisVHMXLINE_F = objThisIni.intGetVar(scstrParagraphGlobal, "VHMXLINE_F", -1);
      strWert="VH_BLOB"; intThisVH_BLOB = objThisIni.intGetVar(scstrParagraphGlobal, "VH_BLOB", -1);
      strWert="VHFILLFLD"; intThisVHFILLFLD = objThisIni.intGetVar(scstrParagraphGlobal, "VHFILLFLD", -1);
      strWert="KOMPEV2"; intThisKOMPEV2 = objThisIni.intGetVar(scstrParagraphGlobal, "KOMPEV2", -1);
      strWert="DELTASUB"; intThisDELTASUB = objThisIni.intGetVar(scstrParagraphGlobal, "DELTASUB", -1);
      strWert="DEF_ROWS"; intThisDEF_ROWS = objThisIni.intGetVar(scstrParagraphGlobal, "DEF_ROWS", -1);
      strWert="TSMIKRO"; intThisTSMIKRO = objThisIni.intGetVar(scstrParagraphGlobal, "TSMIKRO", -1);
      strWert="UTF8"; intThisUTF8 = objThisIni.intGetVar(scstrParagraphGlobal, "UTF8", -1);
      strWert="UTF-8"; intThisUTF_8 = objThisIni.intGetVar(scstrParagraphGlobal, "UTF-8", -1);
      
      // Default -1 means no channel; toString then leaves Channel out.
      strWert="Channel"; intThisChannel = objThisIni.intGetVar(scstrParagraphGlobal, "Channel", -1);  
      strWert="LoopbackTest"; intThisLoopbackTest = objThisIni.intGetVar(scstrParagraphGlobal, "LoopbackTest", 0);
      strWert="LoopbackMin"; intThisLoopbackMin = objThisIni.intGetVar(scstrParagraphGlobal, "LoopbackMin", 1);
      strWert="LoopbackMax"; intThisLoopbackMax = objThisIni.intGetVar(scstrParagraphGlobal, "LoopbackMax", 1);
      strWert="LoopbackSchwere"; strThisLoopbackSchwere = objThisIni.strGetVar(scstrParagraphGlobal, "LoopbackSchwere", "0");
    
      strWert="SetSearch"; intThisSetSearch = objThisIni.intGetVar(scstrParagraphGlobal, "SetSearch", 0);
      strWert="SetCount"; intThisSetCount = objThisIni.intGetVar(scstrParagraphGlobal, "SetCount", 0);
      strWert="StartSet"; intThisStartSet = objThisIni.intGetVar(scstrParagraphGlobal, "StartSet", 0);
      strWert="WrapAround"; intThisWrapAround = objThisIni.intGetVar(scstrParagraphGlobal, "WrapAround", 0);
      strWert="WriteRestart"; intThisWriteRestart = objThisIni.intGetVar(scstrParagraphGlobal, "WriteRestart", 1);
      strWert="ConnectLogFile"; strThisConnectLogFile = objThisIni.strGetVar(scstrParagraphGlobal, "ConnectLogFile", null);
      strWert="ConnectLogLevel"; intThisConnectLogLevel = objThisIni.intGetVar(scstrParagraphGlobal, "ConnectLogLevel", 0);
      
      // Verschluesselung
      strWert="CipherLevel"; intThisCipherLevel = objThisIni.intGetVar(scstrParagraphGlobal, "CipherLevel", CIPHER_NONE);
      // A value starting with '@' names a key file: "@keys/server.pub" loads the file
      // keys/server.pub. Any other value is taken as the key text itself.
      strWert="SvrPubKey"; String strValue = objThisIni.strGetVar(scstrParagraphGlobal, "SvrPubKey", null, 0, null, 0);
      if (strValue != null) { // Schluessel kann auch in einem File stehen, erkennbar am @-char am Stringanfang
        if (strValue.charAt(0) == '@') {
          String strFile = strValue.substring(1);
          objThisPubKey = new HitAsymPubKey(new File(strFile));            
        } else {
          objThisPubKey = new HitAsymPubKey (strValue);      
        }
      }
      // Without ENC_SYM the default transformation string is stored unchanged.
      strWert="ENC_SYM"; strThisEncSym = objThisIni.strGetVar(scstrParagraphGlobal, "ENC_SYM", "Blowfish/CBC/TBCPadding");
      
      strWert="OwnSemaphoreFile"; strThisOwnSemaphoreFile = objThisIni.strGetVar(scstrParagraphGlobal, "OwnSemaphoreFile", null);
      strWert="ExternalSemaphoreFile"; strThisExternalSemaphoreFile = objThisIni.strGetVar(scstrParagraphGlobal, "ExternalSemaphoreFile", null);

      // ohne Ini-Eintrag: sofort; sonst hoechstens 12 Stunden
      strWert="RetryExternalFile"; strParm = objThisIni.strGetVar(scstrParagraphGlobal, "RetryExternalFile", null);
      // Without the key the counter gets null and zero bounds, which the comment above describes
      // as "immediately".
      if (strParm == null) objThisRetryExternalFile = new RepeatCounter(null, 0, 0);
      else objThisRetryExternalFile = new RepeatCounter (strParm, 0, 43200);
      
      strWert="BackupFilesDeleteEmpty"; boolThisBackupFilesDeleteEmpty = objThisIni.blnGetVar(scstrParagraphGlobal, "BackupFilesDeleteEmpty", false);
    } catch (IllegalArgumentException e) {
      throw new HitException (2, "Fehler beim Einlesen der Ini-Parameter:\n[Global] "+strWert+": "+e.getMessage());
    } catch (Exception e) {
      throw new HitException (2, "Fehler beim Einlesen der Ini-Parameter: [Global] "+strWert);
    }

    // Validieren
    StringBuffer strbGlobErr = new StringBuffer(500);
    HitProtokollServer objServer;
    Iterator itrIter = objThisServers.iterator();
    while (itrIter.hasNext()) {
      objServer = (HitProtokollServer) itrIter.next();
      // Each server is checked for host and port separately; getSource adds the INI key the entry
      // came from.
      if (!objServer.isValidHost()) {
        strbGlobErr.append("Server \"" + objServer.getHostOrIP() + "\"" + objServer.getSource (" @ ") + " falsch").append (';');
      }
      if (!objServer.isValidPort()) {
        strbGlobErr.append("Port " + objServer.getPort() + "" + objServer.getSource (" @ ") + " falsch").append (';');
      }
    }
    objThisServers.trimToSize();

    // checkHttpRestEntry accepts null, so these two checks flag only URLs that are present but not
    // http or https.
    if (!checkHttpRestEntry (strThisHttpRestUrlFirst)) strbGlobErr.append("HttpRestUrlFirst(falsch)").append (';'); 
    if (!checkHttpRestEntry (strThisHttpRestUrlSecond)) strbGlobErr.append("HttpRestUrlSecond(falsch)").append (';');
    String strNew = null;
    if (strThisHttpProxy != null) {
      strNew = getHostPortUrl (strThisHttpProxy);
      if (strNew==null) strbGlobErr.append("HttpProxy(falsch)").append (';');
      strThisHttpProxy = strNew;
    }

    // Both REST-based modes need HttpRestUrlFirst. HttpRestUrlSecond is never required.
    switch (intThisProtokoll) {
      case PROTOCOL_UNDEFINED: strbGlobErr.append("CommunicationProtocol(falsch)").append (';'); break;
      case PROTOCOL_HITP_DIRECT: break;
      case PROTOCOL_HTTP_REST: 
        //benoetigt die HttpRestUrl.
        if (strThisHttpRestUrlFirst == null) strbGlobErr.append("HttpRestUrlFirst(fehlt)").append (';');
        break;
      case PROTOCOL_ERST_DIREKT_DANN_REST:
        if (strThisHttpRestUrlFirst == null) {
          strbGlobErr.append("HttpRestUrlFirst(fehlt)").append (';');
        } 
        break;
    }
    
    // The server list is checked for every protocol except pure REST, so UNDEFINED and the
    // combined mode still need at least one server.
    if (intThisProtokoll != PROTOCOL_HTTP_REST) {  
    switch (intThisServerReihenfolge) {
      case SERVERLIST_PRIMARY_BACKUP_ONLY_RANDOM:
          // kein Server defined
          if (objThisServers.size() == 0) {
            strbGlobErr.append("PrimaryServer(fehlt)").append (';');
            strbGlobErr.append("BackupServer(fehlt)").append (';');
          }
          break;

        case SERVERLIST_HITSERVERS_ONLY_RANDOM:
            //kein hitserver defined
            if (objThisServers.size()==0) {
              strbGlobErr.append("hitserver.1(fehlt)").append (';');
            }
            break;
            
        case SERVERLIST_ALL_RANDOM:
        case SERVERLIST_ALL_SEQUENTIAL: 
          //kein Server defined (weder neu noch alt)
          if (objThisServers.size() == 0) {
            strbGlobErr.append("hitserver.1(fehlt)").append (';');
          }
        break;

        // An unknown ServerReihenfolge also read no servers, because useOldServerList and
        // useNewServerList are both false for it.
        default: strbGlobErr.append("intThisServerReihenfolge(falsch)").append (';');
      }
    }    
    if (strThisUserid == null) strbGlobErr.append("Userid(fehlt)").append (';');
    if (strGetPIN() == null) strbGlobErr.append("PIN(fehlt)").append (';');
    if (strThisMandant == null) strbGlobErr.append("Mandant(fehlt)").append (';');
    if (intThisPinAutomatik < 0 || intThisPinAutomatik > 1) strbGlobErr.append("PinAutomatik(falsch)").append (';');
    if (intThisStackTrace < 0 || intThisStackTrace > 1) strbGlobErr.append("StackTrace(falsch)").append (';');
    if (intThisProtoLevel < 0 || intThisProtoLevel > 6) strbGlobErr.append("ProtoLevel(falsch)").append (';');    
    if (intThisProtoAppend < 0 || intThisProtoAppend > 1) strbGlobErr.append("ProtoAppend(falsch)").append (';');
    if (intThisProtoScreen < -1 || intThisProtoScreen > 6) strbGlobErr.append("ProtoScreen(falsch)").append (';');
    if (intThisSatzIntervall < -1 || intThisSatzIntervall > 10000) strbGlobErr.append("SatzIntervall(falsch)").append (';');
    // Only 1, 3 and 4 pass; the read default 0 fails.
    if (intThisMeldeweg != 1 && intThisMeldeweg != 3 && intThisMeldeweg != 4) strbGlobErr.append("Meldeweg(falsch)").append (';');
    if (intThisAntwortVerbose < 0 || intThisAntwortVerbose > 3) strbGlobErr.append("AntwortVerbose(falsch)").append (';');
    if (intThisSchwere < -99 || intThisSchwere > 4) strbGlobErr.append("Schwere(falsch)").append (';');
    if (intThisLogLineMax < -1) strbGlobErr.append("LogLineMax(falsch)").append (';');
    if (intThisTimeout < 0 || intThisTimeout > 10000) strbGlobErr.append("Timeout(falsch)").append (';');
    if (intThisConnTimeout < 0 || intThisConnTimeout > 300) strbGlobErr.append("ConnTimeout(falsch)").append (';');
    if (intThisServTimeout < -1 || intThisServTimeout > 36000) strbGlobErr.append("ServTimeout(falsch)").append (';');
    if (intThisReplaceConstants < 0 || intThisReplaceConstants > 3) strbGlobErr.append("ReplaceConstants(falsch)").append(';');
    if (intThisBlockMax < 1 || intThisBlockMax > 10000)
      strbGlobErr.append ("BlockMax(falsch)").append (';');
    if (intThisMaxConsecutiveErrors < -1 || intThisMaxConsecutiveErrors > 999999) strbGlobErr.append("MaxConsecutiveErrors").append (';');
    if (intThisRsVerboseDefault < -1 || intThisRsVerboseDefault > 1) strbGlobErr.append("RsVerboseDefault(falsch)").append (';');
    if (intThisMaxActPerConnection < -1 || intThisMaxActPerConnection > 99999999) strbGlobErr.append("MaxActPerConnection(falsch)").append (';');
    if (intThisVhWrongFld < 0 || intThisVhWrongFld > 1) strbGlobErr.append("VhWrongFld(falsch)").append (';');
    if (intThisVHMXLINE_F < -1 || intThisVHMXLINE_F > 1) strbGlobErr.append("VHMXLINE_F(falsch)").append (';');
    if (intThisVH_BLOB < -1 || intThisVH_BLOB > 2) strbGlobErr.append("VH_BLOB(falsch)").append (';');
    if (intThisVHFILLFLD < -1 || intThisVHFILLFLD > 2) strbGlobErr.append("VHFILLFLD(falsch)").append (';');
    if (intThisKOMPEV2 < -1 || intThisKOMPEV2 > 2) strbGlobErr.append("KOMPEV2(falsch)").append (';');
    if (intThisDELTASUB < -1 || intThisDELTASUB > 32000) strbGlobErr.append("DELTASUB(falsch)").append (';');
    if (intThisDEF_ROWS < -1 || intThisDEF_ROWS > 99999999) strbGlobErr.append("DEF_ROWS(falsch)").append (';');
    if (intThisTSMIKRO < -1 || intThisTSMIKRO > 1) strbGlobErr.append("TSMIKRO(falsch)").append (';');
    if (intThisUTF8 < -1 || intThisUTF8 > 1) strbGlobErr.append("UTF8(falsch)").append (';');
    // The key "UTF-8" is accepted only when absent. Any value, even 0, is rejected with a pointer
    // to UTF8.
    if (intThisUTF_8 != -1) strbGlobErr.append("UTF-8(falsch - benutze UTF8)").append (';');
    if (intThisChannel < -1 || intThisChannel > 99999999) strbGlobErr.append("Channel(falsch)").append (';');
    if (intThisLoopbackTest < 0 || intThisLoopbackTest > 1) strbGlobErr.append("LoopbackTest(falsch)").append (';');
    if (intThisLoopbackMin < 0 || intThisLoopbackMin > 10000) strbGlobErr.append("LoopbackMin(falsch)").append (';');
    if (intThisLoopbackMax < 1 || intThisLoopbackMax > 10000) strbGlobErr.append("LoopbackMax(falsch)").append (';');
    if (strThisLoopbackSchwere == null) strbGlobErr.append("LoopbackSchwere(fehlt)").append (';');
    if (intThisSetSearch < 0 || intThisSetSearch > 2) strbGlobErr.append("SetSearch(falsch)").append (';');
    if (intThisSetCount < 0 || intThisSetCount > 99999) strbGlobErr.append("SetCount(falsch)").append (';');
    if (intThisStartSet < 0 || intThisStartSet > 99999) strbGlobErr.append("StartSet(falsch)").append (';');
    if (intThisWrapAround != 0 && intThisWrapAround != 1) strbGlobErr.append("WrapAround(falsch)").append (';');
    if (intThisWriteRestart != 0 && intThisWriteRestart != 1) strbGlobErr.append("WriteRestart(falsch)").append (';');
    if (intThisConnectLogLevel < 0 || intThisConnectLogLevel > 1) strbGlobErr.append("ConnectLogLevel(falsch)").append (';');
    // Levels 1 and 2 differ here only in the constant; both fail without a public key.
    switch (intThisCipherLevel) {
      case CIPHER_NONE: break;
      case CIPHER_LOGIN_ONLY: {
        if (objThisPubKey == null) strbGlobErr.append("SvrPubKey fehlt, obwohl CipherLevel > 0").append (';');
        break;
      } 
      case CIPHER_ALWAYS: {
        if (objThisPubKey == null) strbGlobErr.append("SvrPubKey fehlt, obwohl CipherLevel > 0").append (';');
        break;
      } 
      default: strbGlobErr.append("CipherLevel(falsch)").append (';'); break;
    }
    // StreamEncoding gilt als Vorgabe fuer StreamEncodingIn
    if ( ! HitHelpers.sblnIsEmpty(strThisStreamEncoding) && HitHelpers.sblnIsEmpty(strThisStreamEncodingIn))  {
      strThisStreamEncodingIn = strThisStreamEncoding;
    }
    // The startsWith test also catches variants such as UTF-16LE or UTF-32BE.
    if (strThisStreamEncoding != null && (strThisStreamEncoding.startsWith (CHARSET_UTF_16) || strThisStreamEncoding.startsWith (CHARSET_UTF_32))  
        ) { strbGlobErr.append ("StreamEncoding - UNICODE only UTF-8 ").append (';'); }
    if (strThisStreamEncodingIn != null && (strThisStreamEncodingIn.startsWith (CHARSET_UTF_16) || strThisStreamEncodingIn.startsWith (CHARSET_UTF_32))  
        ) { strbGlobErr.append ("StreamEncodingIn - UNICODE only UTF-8 ").append (';'); }
    if (strThisStreamEncodingOut != null && (strThisStreamEncodingOut.startsWith (CHARSET_UTF_16) || strThisStreamEncodingOut.startsWith (CHARSET_UTF_32))  
        ) { strbGlobErr.append ("StreamEncodingOut - UNICODE only UTF-8 ").append (';'); }

    // UTF8=1 genau dann, wenn StreamEncodingIn/-Out UTF-8 sind
    if (intThisUTF8 == 1) { 
      if (strThisStreamEncodingIn == null || ! strThisStreamEncodingIn.equals(HitBatchParms.CHARSET_UTF_8)) strbGlobErr.append ("UTF8=1 only with StreamEncodingIn=UTF-8").append (';');
      if (strThisStreamEncodingOut == null || ! strThisStreamEncodingOut.equals(HitBatchParms.CHARSET_UTF_8)) strbGlobErr.append ("UTF8=1 only with StreamEncodingOut=UTF-8").append (';');
    } else {
      if (strThisStreamEncodingIn != null && strThisStreamEncodingIn.equals(HitBatchParms.CHARSET_UTF_8)) strbGlobErr.append ("StreamEncodingIn=UTF-8 only with UTF8=1").append (';');
      if (strThisStreamEncodingOut != null &&  strThisStreamEncodingOut.equals(HitBatchParms.CHARSET_UTF_8)) strbGlobErr.append ("StreamEncodingOut=UTF-8 only with UTF8=1").append (';');
    }
    // All collected errors go out as one HitException with code 2. A valid section falls through
    // without an exception.
    if (strbGlobErr.length () > 0) {
      throw new HitException (2, "Ung\u00fcltiger Parameter:" + scstrParagraphGlobal + "/" + strbGlobErr.toString ());  
    }
    
  }

  /**
   * These getters return the stored path, after constant replacement when intThisReplaceConstants
   * is at least 2.
   */
  public String getProtoFile() {
    return getValueResolved (strThisProtoFile);
  }
  
  public String getConnectLogFile(){
    return getValueResolved (strThisConnectLogFile);
  }
  
  public String getLockFile() {
    return getValueResolved (strThisLockFile);
  }
  
  /**
   * Null stays null. A failure during replacement is swallowed and the unreplaced text is
   * returned, unlike in voidReadSet, where the same replacement error aborts the set.
   */
  private String getValueResolved (String strWert) {
    if (strWert == null) return null;
    
    if (intThisReplaceConstants >= REPLACECONSTS_BEFEHL_INIPATHS) {
      try {
        strWert = HitBatchHelpers.sstrReplaceConstants (strWert, this);
      } catch (Throwable e) {
       // use value as is
      }      
    }
    
    return strWert;
  }

  /**
   * Returns a shallow copy of the list, so callers can reorder or shuffle it without changing the
   * stored order.
   */
  public ArrayList getHitServers () {
    return (ArrayList)objThisServers.clone();
  }

  /**
   * True for 0, 2 and 3, meaning PrimaryServer and BackupServer are read; false for 1 and for any
   * unknown value.
   */
  private boolean useOldServerList () {
    boolean blnUse = false;
    switch (intThisServerReihenfolge) {
      case SERVERLIST_PRIMARY_BACKUP_ONLY_RANDOM:
        blnUse = true;
        break;

      case SERVERLIST_ALL_RANDOM:
        blnUse = true;
        break;

      case SERVERLIST_ALL_SEQUENTIAL:
        blnUse = true;
        break;
    }
    return blnUse;
  }

  /**
   * True for 1, 2 and 3, meaning the hitserver.n loop runs; false for 0 and for any unknown value.
   */
  private boolean useNewServerList () {
    boolean blUseParms = false;
    switch (intThisServerReihenfolge) {
      case SERVERLIST_PRIMARY_BACKUP_ONLY_RANDOM:
        break;

      case SERVERLIST_HITSERVERS_ONLY_RANDOM:
      case SERVERLIST_ALL_RANDOM:
      case SERVERLIST_ALL_SEQUENTIAL:
        blUseParms = true;
        break;
    }
    return blUseParms;
  }

  // Zufaellige Reihenfolge der Serverliste?
  public boolean useRandomServerList () {
    boolean blnUseParms = false;
    switch (intThisServerReihenfolge) {
      case SERVERLIST_PRIMARY_BACKUP_ONLY_RANDOM:
      case SERVERLIST_HITSERVERS_ONLY_RANDOM:
      case SERVERLIST_ALL_RANDOM:
        blnUseParms = true;
        break;

      case SERVERLIST_ALL_SEQUENTIAL:
        break;
    }
    return blnUseParms;
  }

  public HitBatchFile getFileIn () {return objThisFileIn;}
  public HitBatchFile getFileOut () {return objThisFileOut;}
  public HitBatchFile getFileLog () {return objThisFileLog;}
  public HitBatchFile getFileGood () {return objThisFileGood;}
  public HitBatchFile getFileBad () {return objThisFileBad;}
  public HitBatchFile getFilePop () {return objThisFilePop;}
  public HitBatchFile getFileFilter () {return objThisFileFilter;}
  /**
   * Prefers the buffered path of the filter file object and falls back to the raw FilterFile text.
   * strFilterPath always returns the raw text.
   */
  public String getFilterPath () {
    String strFile = (objThisFileFilter == null) ? null : objThisFileFilter.getBufferedFilePath(); 
    return strFile == null ? strThisFilterPath : strFile;
  }
  public String strFilterPath () {return strThisFilterPath;}
  public String getFilterCharset () {return strThisFilterCharset;}

  /**
   * Replaces the output file while keeping the current append flag and charset, so objThisFileOut
   * must already exist from voidReadSet.
   */
  public void setFileOut (String strFile) {
    setFileOut (strFile, objThisFileOut.doesAppend ());
  }
  /**
   * Keeps only the charset of the current output file; the append flag comes from the caller.
   */
  public void setFileOut (String strFile, boolean blnAppend) {
    objThisFileOut = HitBatchFile.forOutput (this, strFile, blnAppend, objThisFileOut.getCharset ());
  }
  
  /**
   * Same pattern as setFileOut, for the log file.
   */
  public void setFileLog (String strFile) {
    setFileLog (strFile, objThisFileLog.doesAppend ());
  }
  public void setFileLog (String strFile, boolean blnAppend) {
    objThisFileLog = HitBatchFile.forOutput (this, strFile, blnAppend, objThisFileLog.getCharset ());
  }

  
  public boolean boolUsesEncryption () {
    return (intThisCipherLevel != CIPHER_NONE);
  }

  
  
  
  /**
   * A path made only of blanks counts as absent: "  " gives null, while null stays null.
   */
  public String getOwnSemaphoreFile () { return (strThisOwnSemaphoreFile != null && strThisOwnSemaphoreFile.trim().length () == 0) ? null : strThisOwnSemaphoreFile; }
  public String getExternalSemaphoreFile () { return (strThisExternalSemaphoreFile != null && strThisExternalSemaphoreFile.trim().length () == 0) ? null : strThisExternalSemaphoreFile; }
  public RepeatCounter getExternalSemaphoreRepeatCounter () { return  objThisRetryExternalFile; }
  
  public void setShadowValue (String strSection, String strKey, String strValue) {
    objThisIni.setShadowValue (strSection, strKey, strValue);
  }

  /**
   * Returns the raw INI text without constant replacement, or null when the key is absent.
   */
  public String getValue (String strSection, String strKey) {
    return objThisIni.strGetVar (strSection, strKey, null);
  }

  private String getHostPortUrl (String strUrl) {
      if (strUrl == null) return strUrl;

      try {
        URL objUrl;
        objUrl = new URL (strUrl);
        return strUrl;
      } catch (MalformedURLException e) {
        // ohne Pfad: als http-URL versuchen
        if (strUrl.indexOf ("/") < 0) {
          strUrl =  "http://" + strUrl + "/";
      try {
        URL objUrl;
        objUrl = new URL (strUrl);
            return strUrl; 
      } catch (MalformedURLException f) { 
            // garnix.
      }
        }
      }
      return null;
  }
 
  /**
   * Null counts as valid, since the constructor call then throws into the empty catch. Any other
   * value must parse with protocol http or https, in any case; a bare host name without a scheme
   * gives false.
   */
  private boolean checkHttpRestEntry (String strUrl) {
    boolean blnValid = (strUrl == null);
    
    try {
      URL objUrl = new URL(strUrl);
      blnValid |= "http".equals (objUrl.getProtocol ().toLowerCase());
      blnValid |= "https".equals (objUrl.getProtocol ().toLowerCase());
    } catch (Throwable e) { }
    return blnValid;
  }
  
  
  /**
   * Returns the PIN as HitPinIni holds it, or null when there is no PIN object yet.
   */
  public String strGetPIN () {
    return objThisPIN==null?null:objThisPIN.getPinOriginal();
  }
  
  public void voidSetPIN (HitPinIni objPin) {
    objThisPIN=objPin;
  }
  
  public String strGetPINofSet () {
    return objThisPINofSet==null?null:objThisPINofSet.getPinOriginal();
    
  }
  
  public HitPinIni objGetSetPIN() {
    return objThisPINofSet;
  }

  /**
   * Only the global PIN object changes. Without one the method returns false and nothing is
   * changed.
   */
  public boolean boolSetNewPin (String strUserPIN) throws HitException {
    if (objThisPIN==null) return false;
    return objThisPIN.setNewPin (strUserPIN);  
  }

  /**
   * Checks for the section "Set-" plus the number, e.g. [Set-2] for 2.
   */
  public boolean blnExistSet (int intSetNum) throws HitException {
    String strParagraph = scstrParagraphSet + intSetNum;
    return objThisIni.blnExistPar(strParagraph);
  }

  public void voidReadSet (int intSetNum) throws HitException {
    String strParagraph = scstrParagraphSet + intSetNum;
    String strWert = "";
    // True only while readSetFiles runs, so its HitException passes through unchanged with its own
    // key text. Every other error is wrapped again with strWert.
    boolean blnVerbose = false;
    try {
      // Welcher Filtermodus soll gelten?
      strWert = "FilterArt"; intThisFilterArt = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "FilterDistinct"; intThisFilterDistinct = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "FilterNumeric"; intThisFilterNumeric = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "Flt_Col_Flt"; aintThisFlt_Col_Flt = objThisIni.aintGetVar(strParagraph, strWert, null);
      strWert = "Flt_Col_In"; aintThisFlt_Col_In = objThisIni.aintGetVar(strParagraph, strWert, null);
      strWert = "FilterParms"; strThisFilterParms = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "Userid"; strThisSetUserid = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "MBN"; strThisSetMBN = objThisIni.strGetVar(strParagraph, strWert, null);      
      strWert = "PIN"; strThisSetPIN = objThisIni.strGetVar(strParagraph, strWert, null);
      // The set PIN object is rebuilt only when the set gives a PIN. A PIN object that yields no
      // PIN is turned into an exception reported under the key PIN.
      if (strThisSetPIN!=null) { 
        objThisPINofSet = HitPinIni.fromParam(objThisPINofSet, strThisSetPIN, strThisSetUserid, strThisSetMBN);
        if (strGetPINofSet()==null) throw new NullPointerException();           
      }
       
      strWert = "Mandant"; strThisSetMandant = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "TOTP_SEED"; strThisSetTOTP_SEED = objThisIni.strGetVar(strParagraph, strWert, null);  
      
      strWert = "Meldeweg"; intThisSetMeldeweg = objThisIni.intGetVar(strParagraph, strWert, -1);

      strWert = "Befehl"; strThisBefehl = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "Meldung"; strThisMeldung = objThisIni.strGetVar(strParagraph, strWert, null);
      blnThisMeldungStern = (strThisMeldung != null) && (strThisMeldung.equals ("*"));
      strWert = "Command"; strThisAktion = objThisIni.strGetVar(strParagraph, strWert, null);
      strThisAdisAktion = strThisAktion;  
      blnThisAktionStern = (strThisAktion != null) && (strThisAktion.equals ("*"));
      // Reset for each set, so a "*" from an earlier set does not carry over.
      blnThisRowkeyStern = false;
      strWert = "Rowkey";
      String strRowkey = objThisIni.strGetVar(strParagraph, strWert, null);      
      if (strRowkey != null) {
        blnThisRowkeyStern = strRowkey.equals ("*");
        if (!blnThisRowkeyStern) aintThisRowkey = objThisIni.aintGetVar(strParagraph, strWert);
      } 
      strWert = "VerhaltenBeiNachfrage"; intThisVerhaltenBeiNachfrage = objThisIni.intGetVar(strParagraph, strWert, 0);
      // Default "0" keeps the list non-null, which the VerhaltenBeiNachfrage=2 check requires.
      strWert = "NachfrageListe"; strThisNachfrageListe = objThisIni.strGetVar(strParagraph, strWert, "0");
      strWert = "NachfrageNotIntoLog"; intThisNachfrageNotIntoLog = objThisIni.intGetVar(strParagraph, strWert, 0);
      // Drops the list parsed for the previous set; blnInNachfrageListe rebuilds it on first use.
      aintThisNachfrageListe = null;

      // Verfahrensregeln
      strWert = "TestDoppelteHeader"; intThisTestDoppelteHeader = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "TestRowCounter"; intThisTestRowCounter = objThisIni.intGetVar(strParagraph, strWert, 1);
      strWert = "DataLinesSoFar"; intThisDataLinesSoFar = objThisIni.intGetVar(strParagraph, strWert, 0);

      strWert = "InputAfterSuccess"; intThisInputAfterSuccess = objThisIni.intGetVar(strParagraph, strWert, 0);
      // CSV-Handling
      strWert = "CsvIn"; intThisCsvIn = objThisIni.intGetVar(strParagraph, strWert, scintCsvStrict);
      strWert = "CsvOut"; intThisCsvOut = objThisIni.intGetVar(strParagraph, strWert, scintCsvStrict);
      strWert = "CsvLog"; intThisCsvLog = objThisIni.intGetVar(strParagraph, strWert, scintCsvStrict);
      strWert = "CsvAlteVersion"; intThisCsvAlteVersion = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "MaxLfInQuote  ";
      intThisMaxLfInQuote = objThisIni.intGetVar(strParagraph, strWert, 10);
      strWert = "FuncOnly";
      intThisFuncOnly = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "CsvInHK"; strThisCsvInHK = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "CsvOutHK"; strThisCsvOutHK = objThisIni.strGetVar(strParagraph, strWert, null);

      blnVerbose = true;
      
      readSetFiles(strParagraph);
      
      blnVerbose = false;
      
      strWert="BackupIn";
      String strBackupIn = objThisIni.strGetVar(strParagraph, strWert, null);
      // BackupIn makes sense only with an input path. The check runs after readSetFiles has built
      // objThisFileIn.
      if (!objThisFileIn.hasFilePath() && strBackupIn!=null) throw new IllegalArgumentException ("Wenn BackupIn, dann muss InFile gegeben sein!");      
      objThisFileIn.setBackupBeforePath (strBackupIn);

      strWert="BackupOut";
      String strBackup = objThisIni.strGetVar(strParagraph, strWert, null);
      // A backup and appending exclude each other. OutAppend=1 with BackupOut set ends in
      // "...Set-n/BackupOut: Entweder BackupOut setzen oder OutAppend=1 - nicht beides!".
      if (strBackup != null && objThisFileOut.doesAppend()) throw new IllegalArgumentException ("Entweder BackupOut setzen oder OutAppend=1 - nicht beides!");
      objThisFileOut.setBackupAfterPath (strBackup);

      strWert="BackupLog";
      strBackup = objThisIni.strGetVar(strParagraph, strWert, null); 
      if (strBackup != null && objThisFileLog.doesAppend()) throw new IllegalArgumentException ("Entweder BackupLog setzen oder LogAppend=1 - nicht beides!");
      objThisFileLog.setBackupAfterPath (strBackup);

      strWert="GoodFile";
      String strGoodFile = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert="GoodFileCharset";
      String strGoodFileCharset = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert="GoodHeader"; intThisGoodHeader = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert="GoodAppend"; intThisGoodAppend = objThisIni.intGetVar(strParagraph, strWert, 1); 
      // GoodAppend and BadAppend accept only 0 or 1; 1 is passed to forOutput as true.
      if (intThisGoodAppend != 0 && intThisGoodAppend != 1) throw new IllegalArgumentException ("Wert ist nicht 0 oder 1!");
      objThisFileGood = HitBatchFile.forOutput (this, strGoodFile, intThisGoodAppend==1, strGoodFileCharset); // Output only

      strWert="BackupGood";
      String strGoodBackup = objThisIni.strGetVar(strParagraph, strWert, null);      
      if (strGoodBackup != null && objThisFileGood.doesAppend()) throw new IllegalArgumentException ("Entweder BackupGood setzen oder GoodAppend=1 - nicht beides!");
      objThisFileGood.setBackupAfterPath (strGoodBackup);

      strWert="BadFile";
      String strBadFile = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert="BadFileCharset";
      String strBadFileCharset = objThisIni.strGetVar(strParagraph, strWert, null);            
      strWert="BadHeader"; intThisBadHeader = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert="BadAppend"; intThisBadAppend = objThisIni.intGetVar(strParagraph, strWert, 1);
      if (intThisBadAppend != 0 && intThisBadAppend != 1) throw new IllegalArgumentException ("Wert ist nicht 0 oder 1!");
      objThisFileBad = HitBatchFile.forOutput (this, strBadFile, intThisBadAppend==1, strBadFileCharset); // Output only

      strWert="BackupBad";
      String strBadBackup = objThisIni.strGetVar(strParagraph, strWert, null);
      if (strBadBackup != null && objThisFileBad.doesAppend()) throw new IllegalArgumentException ("Entweder BackupBad setzen oder BadAppend=1 - nicht beides!");
      objThisFileBad.setBackupAfterPath (strBadBackup);

      strWert="FilterFile"; strThisFilterPath = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert="FilterFileCharset"; strThisFilterCharset = objThisIni.strGetVar(strParagraph, strWert, null);
      // The filter file is built as input from FilterFile and its charset, and then gets both a
      // before-backup and an after-backup path.
      objThisFileFilter = HitBatchFile.forInput (this, strThisFilterPath, strThisFilterCharset);
      strWert="BackupFilterBefore";
      String strFilterBackup = objThisIni.strGetVar(strParagraph, strWert, null);
      objThisFileFilter.setBackupBeforePath (strFilterBackup);
      strWert="BackupFilterAfter";
      strFilterBackup = objThisIni.strGetVar(strParagraph, strWert, null);
      objThisFileFilter.setBackupAfterPath (strFilterBackup);
      
      strWert = "RowUseMarker"; strThisRowUseMarker = objThisIni.strGetVar(strParagraph, strWert, null);

      strWert = "BefehlTemplate"; strThisBefehlTemplate = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "HeaderTemplate"; strThisHeaderTemplate = objThisIni.strGetVar(strParagraph, strWert, null);
      strWert = "InputTemplate"; strThisInputTemplate = objThisIni.strGetVar(strParagraph, strWert, null);

      strWert = "TemplateArt"; intThisTemplateArt = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "TemplateGoodBad"; intThisTemplateGoodBad = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "LogFileFormat"; intThisLogFileFormat = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "OutInline"; intThisOutInline = objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "OutObjekt"; intThisOutObjekt = objThisIni.intGetVar(strParagraph, strWert, 0);

      // Blobs
      strWert = "BlobMarker";              strThisBlobMarker =       objThisIni.strGetVar(strParagraph, strWert, "@", 0, null, 0);
      strWert = "BlobOutPath";             strThisBlobOutPath =       objThisIni.strGetVar(strParagraph, strWert, "");
      strWert = "BlobOutContCol";          intThisBlobOutContCol =      objThisIni.intGetVar(strParagraph, strWert, 0);
      strWert = "BlobOutNameCol";          intThisBlobOutNameCol =      objThisIni.intGetVar(strParagraph, strWert, 0);
      // Default 20 * 1048576 = 20971520 bytes, the same as the field initialiser.
      strWert = "BlobMaxSize";             lngThisBlobMaxSize =     objThisIni.lngGetVar(strParagraph, strWert, 20 * 1048576); // 20 MByte
      strWert = "BlobOutNamePrefix";       strThisBlobOutNamePrefix =       objThisIni.strGetVar(strParagraph, strWert, "");
      strWert = "BlobOutNamePostfix";      strThisBlobOutNamePostfix =       objThisIni.strGetVar(strParagraph, strWert, "");
      
      strWert = "FilterHeader"; intThisFilterHeader = objThisIni.intGetVar(strParagraph, strWert, 0);

      // Konstanten in Blob-Pfad und -Namen ersetzen
      if (intThisReplaceConstants >= REPLACECONSTS_BEFEHL_INIPATHS) {
        strThisBlobOutPath = HitBatchHelpers.sstrReplaceConstants (strThisBlobOutPath, this);
        strThisBlobOutNamePrefix = HitBatchHelpers.sstrReplaceConstants (strThisBlobOutNamePrefix, this); 
        strThisBlobOutNamePostfix = HitBatchHelpers.sstrReplaceConstants (strThisBlobOutNamePostfix, this); 
      }
    } catch (Exception e) {
      // HitException from readSetFiles is passed on. All other exceptions are wrapped with code 2,
      // the section, the key and, for IllegalArgumentException, the message, with the original
      // kept as cause.
      if (blnVerbose && e instanceof HitException) throw (HitException) e; // Fehler weitergeben
      String strMessage = "";
      if (e instanceof IllegalArgumentException) {
        strMessage = ": " + e.getMessage ();
      }
      throw new HitException (2, "Fehler bei Lesen/Verarbeiten der Parameter:" + strParagraph + "/" + strWert + strMessage, e);
    }

    //Validierungen
    StringBuffer strbSetErr = new StringBuffer(500);
    // Valid FilterArt values are 0 to 32 and 90 to 99: 50 is rejected and 95 accepted.
    if (intThisFilterArt < 0 || (intThisFilterArt > 32 && intThisFilterArt < 90) || intThisFilterArt > 99) 
        strbSetErr.append("FilterArt(falsch)").append (';');
    if (intThisFilterDistinct < 0 || intThisFilterDistinct > 1) strbSetErr.append("FilterDistinct(falsch)").append (';');
    if (intThisFilterNumeric < 0 || intThisFilterNumeric > 1) strbSetErr.append("FilterNumeric(falsch)").append (';');
    if (aintThisFlt_Col_Flt != null) for (int i=0; i<aintThisFlt_Col_Flt.length; i++) if (aintThisFlt_Col_Flt[i] < 0) strbSetErr.append("Flt_Col_Flt(falsch)").append (';');
    if (aintThisFlt_Col_In != null) for (int i=0; i<aintThisFlt_Col_In.length; i++) if (aintThisFlt_Col_In[i] < 0) strbSetErr.append("Flt_Col_In(falsch)").append (';');
    // StructRowUseMarker erzeugen
    if (strThisRowUseMarker != null) {
      try {
        // objThisRowUseMarker is assigned only when RowUseMarker is given; a parse failure adds
        // its message to the error list.
        objThisRowUseMarker = new StructRowUseMarker (strThisRowUseMarker);
      } catch (Exception e) { 
        strbSetErr.append ("RowUseMarker fehlerhaft:").append (e.getMessage ()).append (';');
      }
    }

    // Without filtering a set needs exactly one source of commands: Befehl alone, BefehlTemplate
    // alone, or Meldung together with Command. Befehl plus BefehlTemplate is an error, and so is
    // Meldung or Command next to either of them.
    if (intThisFilterArt == 0) {
      if ((strThisBefehl != null) && (strThisBefehlTemplate != null)) strbSetErr.append("Nur Befehl ODER BefehlTemplate").append (';');
      else if ((strThisBefehl == null) && (strThisBefehlTemplate == null)) {
        if (strThisMeldung == null) strbSetErr.append("Meldung(fehlt)").append (';');
        if (strThisAktion == null) strbSetErr.append("Command(fehlt)").append (';');
      } else {
        if (strThisMeldung != null) strbSetErr.append("Meldung(muss leer sein wenn Befehl)").append (';');
        if (strThisAktion != null) strbSetErr.append("Command(muss leer sein wenn Befehl)").append (';');
      }
    }
    if (intThisFilterArt > 1 && blnThisFilePopFound) strbSetErr.append("Bei FilterArt > 1 kann kein PopFile verwednet werden (ggf. separaten Step mit Filtert=1 verwenden)").append(';');

    if (intThisVerhaltenBeiNachfrage < 0 || intThisVerhaltenBeiNachfrage > 2) strbSetErr.append("VerhaltenBeiNachfrage(falsch)").append (';');
    if (intThisVerhaltenBeiNachfrage == 2 && strThisNachfrageListe == null) strbSetErr.append("NachfrageListe(falsch)").append (';');
    if (intThisNachfrageNotIntoLog < 0 || intThisNachfrageNotIntoLog > 1) strbSetErr.append("NachfrageNotIntoLog(falsch)").append (';');
    if (intThisTestDoppelteHeader < 0 || intThisTestDoppelteHeader > 2) strbSetErr.append("TestDoppelteHeader(falsch)").append (';');
    if (intThisTestRowCounter < 0 || intThisTestRowCounter > 1) strbSetErr.append("TestRowCounter(falsch)").append (';');
    if (intThisDataLinesSoFar < 0) strbSetErr.append("DataLinesSoFar(falsch)").append (';');
    if (intThisInputAfterSuccess < 0 || intThisInputAfterSuccess > 3) strbSetErr.append("InputAfterSuccess(falsch)").append (';');
    if ((intThisCsvIn < 0 || intThisCsvIn > 2) && intThisCsvIn != scintCsvReadXls) strbSetErr.append("CsvIn(falsch)").append (';');
    if (intThisCsvOut < 0 || intThisCsvOut > scintCsvReadXlsX) strbSetErr.append("CsvOut(falsch)").append (';');
    if (intThisCsvLog < 0 || intThisCsvLog > 2) strbSetErr.append("CsvLog(falsch)").append (';');
    if (intThisCsvAlteVersion != 0 && intThisCsvAlteVersion != 1) strbSetErr.append("CsvAlteVersion(falsch)").append (';');
    if (intThisMaxLfInQuote < 0 && intThisMaxLfInQuote > 100000)
      strbSetErr.append ("MaxLfInQuote(falsch)").append (';');
    if (intThisFuncOnly < 0 || intThisFuncOnly > 3) strbSetErr.append("FuncOnly(falsch)").append (';');
    // One character is always accepted. Longer CsvInHK values must have even length: "ab" passes
    // and "abc" fails.
    if (strThisCsvInHK != null && strThisCsvInHK.length () > 1) {
      if ((strThisCsvInHK.length () % 2) != 0) strbSetErr.append("CsvInHK(einer oder paarweise)").append (';');
    }
    if (strThisCsvOutHK != null && strThisCsvOutHK.length () != 1) strbSetErr.append("CsvOutHK(fehlt)").append (';');

    // Befehl and InFile exclude each other. Without Befehl an InFile is required, even when
    // BefehlTemplate is used.
    if (strThisBefehl != null) {
      // kein InFile, wenn Befehl
      if (objThisFileIn.hasFilePath()) strbSetErr.append("InFile(muss leer sein wenn Befehl)").append (';');
    } else {
      // ohne Befehl ist InFile Pflicht
      if (!objThisFileIn.hasFilePath()) {
        strbSetErr.append("InFile(fehlt)").append (';');
      }
    }
    if (intThisLogFileFormat < 0 || intThisLogFileFormat > 3) strbSetErr.append("LogFileFormat(falsch)").append(';');
    if (intThisBlobOutContCol < 0) strbSetErr.append ("BlobOutContCol(falsch)").append (';');
    if (intThisBlobOutNameCol < 0) strbSetErr.append ("BlobOutNameCol(falsch)").append (';');      
    if (lngThisBlobMaxSize < 0) strbSetErr.append ("BlobMaxSize(falsch)").append (';');
    if (intThisTemplateArt < 0 || intThisTemplateArt > 1) strbSetErr.append("TemplateArt(falsch)").append(';');
    if (intThisTemplateGoodBad < 0 || intThisTemplateGoodBad > 1) strbSetErr.append("TemplateGoodBad(falsch)").append(';');
    if (intThisOutInline < 0 || intThisOutInline > 1) strbSetErr.append("OutInline(falsch)").append(';');
    if (intThisOutObjekt < 0 || intThisOutObjekt > 1) strbSetErr.append("OutObjekt(falsch)").append(';');
    if (intThisGoodHeader < 0 || intThisGoodHeader > 1) strbSetErr.append("GoodHeader(falsch)").append(';');
    if (intThisBadHeader < 0 || intThisBadHeader > 1) strbSetErr.append("BadHeader(falsch)").append(';');
    if (intThisFilterHeader < 0 || intThisFilterHeader > 1) strbSetErr.append("FilterHeader(falsch)").append(';');

    // CsvInHK is allowed only with the readable CSV formats, and neither HK value with
    // CsvAlteVersion.
    if (intThisCsvIn != scintCsvReadable && intThisCsvIn != scintCsvReadableX && strThisCsvInHK != null) strbSetErr.append("CsvIn=").append (intThisCsvIn).append(" unvereinbar mit CsvInHK=").append(strThisCsvInHK).append (';');
    if (intThisCsvAlteVersion != 0 && strThisCsvInHK != null) strbSetErr.append("CsvAlteVersion=").append (intThisCsvAlteVersion).append(" unvereinbar mit CsvInHK=").append(strThisCsvInHK).append (';');
    if (intThisCsvAlteVersion != 0 && strThisCsvOutHK != null) strbSetErr.append("CsvAlteVersion=").append (intThisCsvAlteVersion).append(" unvereinbar mit CsvOutHK=").append(strThisCsvOutHK).append (';');
    
    if (strbSetErr.length () > 0) {
      throw new HitException (2, "Ung\u00fcltiger Parameter:" + strParagraph + "/" + strbSetErr.toString ());  
    }

    // Reached only when validation passed, so voidWriteSet with a negative number writes to the
    // last successfully read set.
    intThisCurrentSetNum = intSetNum;
    intThisCurrentDataLinesSoFar = intThisDataLinesSoFar;   
  }


  /**
    Liest die Dateiparameter eines Sets: In, Out, Log und Pop.
    @param strParagraph
    @throws HitException    
 */
  protected void readSetFiles(String strParagraph) throws HitException {
    // Checked before the try, so this exception is not wrapped in a HitException.
    if (strParagraph==null) throw new IllegalArgumentException("Null paragraph name?!");
    
    // Holds the key or key group being read, so the catch can name it.
    String strThread="";
    try {
      strThread="InFile"; String strIn = objThisIni.strGetVar(strParagraph, strThread, null);
      strThread="InFileCharset"; String strInCharset = objThisIni.strGetVar(strParagraph, strThread, null);
      

      //Input
      strThread="InFile/InFileCharset/InAppend";
      objThisFileIn = HitBatchFile.forInput (this, strIn, strInCharset);
      
      //Out
      strThread="OuFile"; String strOut = objThisIni.strGetVar(strParagraph, strThread, null);
      if (strOut == null) {
        strThread="OutFile"; strOut = objThisIni.strGetVar(strParagraph, strThread, null);
      }
      strThread="OuFileCharset";
      String strOutCharset = objThisIni.strGetVar(strParagraph, strThread, null);
      if (strOutCharset == null) {
        strThread="OutFileCharset";
        strOutCharset = objThisIni.strGetVar(strParagraph, strThread, null);
      }
      int intOutAppend = -1;
      strThread="OuAppend";
      // OuAppend returns -1 when absent, and only then is OutAppend read, with default 0. A set
      // with only OutAppend=1 therefore appends.
      intOutAppend = objThisIni.intGetVar(strParagraph, strThread, -1);
      if (intOutAppend == -1) {
        strThread="OutAppend";
        intOutAppend = objThisIni.intGetVar(strParagraph, strThread, 0);
      }
      if (intOutAppend != 0 && intOutAppend != 1) throw new IllegalArgumentException ("Wert ist nicht 0 oder 1!");

      strThread="OuFile/OuFileCharset/OutAppend";
      objThisFileOut = HitBatchFile.forOutput (this, strOut,
                                              (intOutAppend == 1 ? true : false), strOutCharset);

      strThread="LogFile"; String strLog = objThisIni.strGetVar(strParagraph, strThread, null);
      strThread="LogFileCharset";
      String strLogCharset = objThisIni.strGetVar(strParagraph, strThread, null);
      int intLogAppend = 1;

      // The log file appends by default (1), unlike the output file (0).
      strThread="LogAppend"; intLogAppend = objThisIni.intGetVar(strParagraph, strThread, 1);
      if (intLogAppend != 0 && intLogAppend != 1) throw new IllegalArgumentException ("Wert ist nicht 0 oder 1!");

      strThread="LogFile/LogFileCharset/LogAppend";
      objThisFileLog = HitBatchFile.forOutput (this, strLog,
                                              (intLogAppend == 1 ? true : false), strLogCharset);

      strThread="PopFile"; String strPop = objThisIni.strGetVar(strParagraph, strThread, null);
      strThread="PopFileCharset";
      String strPopCharset = objThisIni.strGetVar(strParagraph, strThread, null);
      strThread="PopFile/PopFileCharset";
      objThisFilePop = HitBatchFile.forInput(this, strPop, strPopCharset);

      // An empty PopFile counts as no pop file, even though a file object is still built.
      blnThisFilePopFound = (strPop != null) && (strPop.length () > 0);
    } catch (Throwable e) {
      throw new HitException (2, "Fehler bei Read Parameter:" + strParagraph + "/" + strThread + ": " + e.getMessage (), e);
    }
  }

  /**
   * Writes the set PIN into the current set section when that set has its own PIN; otherwise it
   * writes the global PIN into [Global]. It then saves the whole INI file.
   */
  public void voidWritePin() throws HitException {
    if (strThisSetPIN != null && objThisPINofSet != null) {        
      String strParagraph = scstrParagraphSet + intThisCurrentSetNum;        
      objThisIni.SetVar(strParagraph, "PIN", strGetPINofSet());
    } else {  
      objThisIni.SetVar("Global", "PIN", strGetPIN()); 
    }                                                                                     
    try {                        
      objThisIni.WriteIniFile();
    } catch (Exception e) {
      throw new HitException (e.toString ());
    }
  }

  /**
   * Puts only SetSearch, SetCount and StartSet into [Global]; the file is saved only when the flag
   * is true.
   */
  public void voidWriteGlobal(boolean blnWriteHitBatchIni) throws HitException {
    String strWert="";
    try {
      strWert="SetSearch"; objThisIni.SetVar(scstrParagraphGlobal, strWert, intThisSetSearch);
      strWert="SetCount"; objThisIni.SetVar(scstrParagraphGlobal, strWert, intThisSetCount);
      strWert="StartSet"; objThisIni.SetVar(scstrParagraphGlobal, strWert, intThisStartSet);
    } catch (Exception e) {
      throw new HitException (2, "Fehler bei Write Parameter:" + scstrParagraphGlobal + "/" + strWert);
    }
    
    if (blnWriteHitBatchIni) try {
      objThisIni.WriteIniFile();
    } catch (Exception e) {
      throw new HitException (e.toString ());
    }  
  }

  /**
   * Restores the "*" texts in the fields, but only DataLinesSoFar is put into the INI. A negative
   * set number means the set last read successfully.
   */
  public void voidWriteSet (int intSetNum, boolean blnWriteHitBatchIni) throws HitException {
    // negativ: aktueller Set
    if (intSetNum < 0) intSetNum = intThisCurrentSetNum;
    String strParagraph = scstrParagraphSet + intSetNum;
    String strWert = "";
    try {
      // Sternwerte wiederherstellen
      if (blnThisMeldungStern) strThisMeldung = "*";    
      if (blnThisAktionStern) strThisAktion = "*";    
      strWert="DataLinesSoFar"; objThisIni.SetVar(strParagraph, strWert, intThisDataLinesSoFar);
      
    } catch (Exception e) {
      throw new HitException (2, "Fehler bei Write Parameter:" + strParagraph + "/" + strWert);
    }
    
    if (blnWriteHitBatchIni) try {
      objThisIni.WriteIniFile();
    } catch (Exception e) {
      throw new HitException (e.toString ());
    }  
  }
  
  /**
   * Parses the list on first use through CsvTokenizer. A token that is not a number becomes 0, and
   * a parse failure is swallowed. For tokens 3 and 7, a search for 7 returns true on the second
   * element and stops there.
   */
  public boolean blnInNachfrageListe (int intSearchValue) {
    if (aintThisNachfrageListe == null)
      try {
        CsvTokenizer objTokensSplitter = new CsvTokenizer (strThisNachfrageListe);
        String[] astrTokens = objTokensSplitter.astrGetStringArray ();

        int intLen = astrTokens.length;
        aintThisNachfrageListe = new int[intLen];
        Integer objInteger = null;
        for (int i = 0; i < intLen; i++) {
          objInteger = HitHelpers.sobjInteger (astrTokens[i]);
          aintThisNachfrageListe[i] = (objInteger == null) ? 0 : objInteger.intValue ();
        }
      } catch (Exception e) { }
    // jetzt suchen
    boolean blnExistToken = false;
    int intLen = aintThisNachfrageListe.length;
    for (int i = 0; i < intLen && ! blnExistToken; i++) {
      blnExistToken = (aintThisNachfrageListe[i] == intSearchValue);
    }
    return blnExistToken;
  }

  @Override
  public String toString () {
    // Builds an INI-like dump. PIN and a non-null TOTP_SEED appear only as "******", servers
    // appear as xxxServer/xxxPort pairs, and the public key appears only as its size in bits.
    StringBuffer strbMeldung = new StringBuffer (1000);
    strbMeldung.append ('[').append (scstrParagraphGlobal).append (']').append ("\r\n");            
    strbMeldung.append ("Userid=").append (strThisUserid).append (";").append ("\r\n");    
    strbMeldung.append ("PIN=").append ("******").append (";").append ("\r\n");    
    strbMeldung.append ("MBN=").append (strThisMBN).append (";").append ("\r\n");    
    strbMeldung.append ("Mandant=").append (strThisMandant).append (";").append ("\r\n");
    strbMeldung.append ("TOTP_SEED=").append (strThisTOTP_SEED == null ? null : "******").append (";").append ("\r\n");
    strbMeldung.append ("PinAutomatik=").append (intThisPinAutomatik).append (";").append ("\r\n");
    Iterator itrItervalTime = objThisServers.iterator();
    HitProtokollServer objServer;
    while (itrItervalTime.hasNext()) {
      objServer = (HitProtokollServer)itrItervalTime.next();
      strbMeldung.append ("xxxServer=").append (objServer.getHostOrIP()).append (";").append ("\r\n");    
      strbMeldung.append ("xxxPort=").append (objServer.getPort()).append (";").append ("\r\n");    
    }
    strbMeldung.append ("StackTrace=").append (intThisStackTrace).append (";").append ("\r\n");
    strbMeldung.append ("ProtoLevel=").append (intThisProtoLevel).append (";").append ("\r\n");
    strbMeldung.append ("LockFile=").append (strThisLockFile).append (";").append ("\r\n");
    strbMeldung.append ("ProtoFile=").append (strThisProtoFile).append (";").append ("\r\n");
    strbMeldung.append ("ProtoAppend=").append (intThisProtoAppend).append (";").append ("\r\n");
    strbMeldung.append ("ProtoScreen=").append (intThisProtoScreen).append (";").append ("\r\n");
    strbMeldung.append ("SatzIntervall=").append (intThisSatzIntervall).append (";").append ("\r\n");
    strbMeldung.append ("Meldeweg=").append (intThisMeldeweg).append (";").append ("\r\n");
    strbMeldung.append ("AntwortVerbose=").append (intThisAntwortVerbose).append (";").append ("\r\n");
    strbMeldung.append ("Schwere=").append (intThisSchwere).append (";").append ("\r\n");
    strbMeldung.append ("LogLineMax=").append (intThisLogLineMax).append (";").append ("\r\n");
    strbMeldung.append ("Timeout=").append (intThisTimeout).append (";").append ("\r\n");
    strbMeldung.append ("ConnTimeout=").append (intThisConnTimeout).append (";").append ("\r\n");
    strbMeldung.append ("ServTimeout=").append (intThisServTimeout).append (";").append ("\r\n");
    strbMeldung.append ("StreamEncodingIn=").append (strThisStreamEncodingIn).append (";").append ("\r\n");
    strbMeldung.append ("StreamEncodingOut=").append (strThisStreamEncodingOut).append (";").append ("\r\n");
    strbMeldung.append ("ReplaceConstants=").append (intThisReplaceConstants).append (";").append ("\r\n");
    
    strbMeldung.append ("BlockMax=").append (intThisBlockMax).append (";").append ("\r\n");
    
    strbMeldung.append ("BlockRestLog=").append (strThisBlockRestLog).append (";").append ("\r\n");
    strbMeldung.append ("MaxConsecutiveErrors=").append (intThisMaxConsecutiveErrors).append (";").append ("\r\n");
    strbMeldung.append ("RsVerboseDefault=").append (intThisRsVerboseDefault).append (";").append ("\r\n");
    strbMeldung.append ("MaxActPerConnection=").append (intThisMaxActPerConnection).append (";").append ("\r\n");
    strbMeldung.append ("VhWrongFld=").append (intThisVhWrongFld).append (";").append ("\r\n");
    strbMeldung.append ("VHMXLINE_F=").append (intThisVHMXLINE_F).append (";").append ("\r\n");
    strbMeldung.append ("VH_BLOB=").append (intThisVH_BLOB).append (";").append ("\r\n");
    strbMeldung.append ("VHFILLFLD=").append (intThisVHFILLFLD).append (";").append ("\r\n");
    strbMeldung.append ("KOMPEV2=").append (intThisKOMPEV2).append (";").append ("\r\n");
    strbMeldung.append ("DELTASUB=").append (intThisDELTASUB).append (";").append ("\r\n");
    strbMeldung.append ("DEF_ROWS=").append (intThisDEF_ROWS).append (";").append ("\r\n");
    strbMeldung.append ("TSMIKRO=").append (intThisTSMIKRO).append (";").append ("\r\n");
    strbMeldung.append ("UTF8=").append (intThisUTF8).append (";").append ("\r\n");
    if ( intThisChannel >= 0 ) {
      strbMeldung.append ("Channel=").append (intThisChannel).append (";").append ("\r\n");
    }
    strbMeldung.append ("LoopbackTest=").append (intThisLoopbackTest).append (";").append ("\r\n");
    strbMeldung.append ("LoopbackMin=").append (intThisLoopbackMin).append (";").append ("\r\n");
    strbMeldung.append ("LoopbackMax=").append (intThisLoopbackMax).append (";").append ("\r\n");
    strbMeldung.append ("LoopbackSchwere=").append (strThisLoopbackSchwere).append (";").append ("\r\n");
    strbMeldung.append ("SetSearch=").append (intThisSetSearch).append (";").append ("\r\n");
    strbMeldung.append ("SetCount=").append (intThisSetCount).append (";").append ("\r\n");
    strbMeldung.append ("StartSet=").append (intThisStartSet).append (";").append ("\r\n");
    strbMeldung.append ("WrapAround=").append (intThisWrapAround).append (";").append ("\r\n");
    strbMeldung.append ("WriteRestart=").append (intThisWriteRestart).append (";").append ("\r\n");
    strbMeldung.append ("ConnectLogFile=").append (strThisConnectLogFile).append (";").append ("\r\n");
    strbMeldung.append ("ConnectLogLevel=").append (intThisConnectLogLevel).append (";").append ("\r\n");
    strbMeldung.append ("CipherLevel=").append (intThisCipherLevel).append (";").append ("\r\n");
    strbMeldung.append ("ENC_SYM=").append (strThisEncSym).append (";").append ("\r\n");
    strbMeldung.append ("SvrPubKey=").append (objThisPubKey==null?null:(objThisPubKey.getKeySize()+" bits")).append (";").append ("\r\n");
    strbMeldung.append ("OwnSemaphoreFile=").append (strThisOwnSemaphoreFile).append (";").append ("\r\n");
    strbMeldung.append ("ExternalSemaphoreFile=").append (strThisExternalSemaphoreFile).append (";").append ("\r\n");
    // Set
    strbMeldung.append ('[').append (scstrParagraphSet).append ("x]").append ("\r\n");            
    if (intThisFilterArt != 0) strbMeldung.append ("FilterArt=").append (intThisFilterArt).append (";").append ("\r\n");
    if (intThisFilterDistinct != 0) strbMeldung.append ("FilterDistinct=").append (intThisFilterDistinct).append (";").append ("\r\n");
    if (intThisFilterNumeric != 0) strbMeldung.append ("FilterNumeric=").append (intThisFilterNumeric).append (";").append ("\r\n");
    if (aintThisFlt_Col_Flt != null) strbMeldung.append ("Flt_Col_Flt=").append (HitHelpers.sstrToString (aintThisFlt_Col_Flt)).append (";").append ("\r\n");
    if (aintThisFlt_Col_In != null) strbMeldung.append ("Flt_Col_In=").append (HitHelpers.sstrToString (aintThisFlt_Col_In)).append (";").append ("\r\n");
    if (strThisFilterParms != null) strbMeldung.append ("FilterParms=").append (strThisFilterParms).append (";").append ("\r\n");
     // Wenn einer der Parameter gesetzt ist, alle ausgeben
    if (strThisSetUserid != null || strGetPINofSet()!=null || strThisSetMBN != null || strThisSetMandant != null || strThisSetTOTP_SEED != null || intThisSetMeldeweg != -1) {
      strbMeldung.append ("Userid=").append (strThisSetUserid).append (";").append ("\r\n");    
      strbMeldung.append ("PIN=").append ("******").append (";").append ("\r\n");    
      strbMeldung.append ("MBN=").append (strThisSetMBN).append (";").append ("\r\n");    
      strbMeldung.append ("Mandant=").append (strThisSetMandant).append (";").append ("\r\n");    
      strbMeldung.append ("TOTP_SEED=").append (strThisSetTOTP_SEED == null ? null : "******").append (";").append ("\r\n");    
      strbMeldung.append ("Meldeweg=").append (intThisSetMeldeweg).append (";").append ("\r\n");
    }
    if (strThisBefehl != null) strbMeldung.append ("Befehl=").append (strThisBefehl).append (";").append ("\r\n");    
    if (strThisMeldung != null) strbMeldung.append ("Meldung=").append (strThisMeldung).append (";").append ("\r\n");    
    if (strThisAktion != null) strbMeldung.append ("Command=").append (strThisAktion).append (";").append ("\r\n");    
    if (aintThisRowkey != null) strbMeldung.append ("Rowkey=").append (HitHelpers.sstrToString (aintThisRowkey)).append (";").append ("\r\n");    
    strbMeldung.append ("VerhaltenBeiNachfrage=").append (intThisVerhaltenBeiNachfrage).append (";").append ("\r\n");    
    strbMeldung.append ("NachfrageListe=").append (strThisNachfrageListe).append (";").append ("\r\n");
    strbMeldung.append ("NachfrageNotIntoLog=").append (intThisNachfrageNotIntoLog).append (";").append ("\r\n");
    strbMeldung.append ("TestDoppelteHeader=").append (intThisTestDoppelteHeader).append (";").append ("\r\n");
    strbMeldung.append ("TestRowCounter=").append (intThisTestRowCounter).append (";").append ("\r\n");
    strbMeldung.append ("DataLinesSoFar=").append (intThisDataLinesSoFar).append (";").append ("\r\n");
    strbMeldung.append ("InputAfterSuccess=").append (intThisInputAfterSuccess).append (";").append ("\r\n");
    strbMeldung.append ("CsvIn=").append (intThisCsvIn).append (";").append ("\r\n"); 
    strbMeldung.append ("CsvOut=").append (intThisCsvOut).append (";").append ("\r\n");
    strbMeldung.append ("CsvLog=").append (intThisCsvLog).append (";").append ("\r\n");
    strbMeldung.append ("CsvAlteVersion=").append (intThisCsvAlteVersion).append (";").append ("\r\n");
    strbMeldung.append ("MaxLfInQuote=").append (intThisMaxLfInQuote).append (";").append ("\r\n");
    strbMeldung.append ("FuncOnly=").append (intThisFuncOnly).append (";").append ("\r\n");
    strbMeldung.append ("LogFileFormat=").append (intThisLogFileFormat).append (";").append ("\r\n");
    strbMeldung.append ("OutInline=").append (intThisOutInline).append (";").append ("\r\n");
    strbMeldung.append ("OutObjekt=").append (intThisOutObjekt).append (";").append ("\r\n");
    if (strThisCsvInHK != null) strbMeldung.append ("CsvInHK=").append (strThisCsvInHK).append (";").append ("\r\n");
    if (strThisCsvOutHK != null) strbMeldung.append ("CsvOutHK=").append (strThisCsvOutHK).append (";").append ("\r\n");

    // Dateien
    if (objThisFileIn != null) strbMeldung.append (objThisFileIn.toIniString("In")).append (";").append ("\r\n");
    if (objThisFileOut != null) strbMeldung.append (objThisFileOut.toIniString("Out")).append (";").append ("\r\n");
    if (objThisFileLog != null) strbMeldung.append (objThisFileLog.toIniString("Log")).append (";").append ("\r\n");

    if (objThisFileGood != null) strbMeldung.append (objThisFileGood.toIniString("Good")).append (";").append ("\r\n");
    if (objThisFileBad != null) strbMeldung.append (objThisFileBad.toIniString("Bad")).append (";").append ("\r\n");

    if (objThisFilePop != null) strbMeldung.append (objThisFilePop.toIniString("Pop")).append (";").append ("\r\n");
    if (objThisFileFilter != null) strbMeldung.append (objThisFileFilter.toIniString("Filter")).append (";").append ("\r\n");

    if (strThisRowUseMarker != null) strbMeldung.append ("RowUseMarker=").append (strThisRowUseMarker).append (";").append ("\r\n");

    if (strThisBefehlTemplate != null) strbMeldung.append ("BefehlTemplate=").append (strThisBefehlTemplate).append (";").append ("\r\n");
    if (strThisHeaderTemplate != null) strbMeldung.append ("HeaderTemplate=").append (strThisHeaderTemplate).append (";").append ("\r\n");
    if (strThisInputTemplate != null) strbMeldung.append ("InputTemplate=").append (strThisInputTemplate).append (";").append ("\r\n");

    strbMeldung.append ("TemplateArt=").append (intThisTemplateArt).append (";").append ("\r\n");
    strbMeldung.append ("TemplateGoodBad=").append (intThisTemplateGoodBad).append (";").append ("\r\n");

    if (strThisBlobMarker != null) strbMeldung.append ("BlobMarker=").append (strThisBlobMarker).append (";").append ("\r\n");
    if (strThisBlobOutPath != null) strbMeldung.append ("BlobOutPath=").append (strThisBlobOutPath).append (";").append ("\r\n");
    strbMeldung.append ("BlobOutContCol=").append (intThisBlobOutContCol).append (";").append ("\r\n");
    strbMeldung.append ("BlobOutNameCol=").append (intThisBlobOutNameCol).append (";").append ("\r\n");
    
    strbMeldung.append ("BlobOutNamePrefix=").append (strThisBlobOutNamePrefix).append (";").append ("\r\n");
    strbMeldung.append ("BlobOutNamePostfix=").append (strThisBlobOutNamePostfix).append (";").append ("\r\n");
    strbMeldung.append ("BlobMaxSize=").append (lngThisBlobMaxSize).append (";").append ("\r\n");        
  
    return strbMeldung.toString ();
  }

  /**
   * Joins all lines with spaces and splits on whitespace: lines "a b" and "c" give {"a", "b",
   * "c"}, and an empty file gives an empty array. FileReader uses the platform charset. Any error
   * becomes a HitException naming the file, and the reader is closed in every case.
   */
  public String[] astrReadStrings (String strFile) throws HitException {
    String[] astrReturn = null;

    BufferedReader objInstreamIn = null;
    try {    
      objInstreamIn = new BufferedReader (new FileReader (strFile));
      StringBuffer strbText = new StringBuffer (80);
      String strLine = null;        
      while ((strLine = objInstreamIn.readLine ()) != null) {
        strbText.append (strLine).append (' ');
      }
      StringTokenizer objLexems = new StringTokenizer (strbText.toString ());
      astrReturn = new String[objLexems.countTokens ()];
      for (int intLoop=0; intLoop < astrReturn.length; intLoop++) {
        astrReturn[intLoop] = new String (objLexems.nextToken ());
      }
    } catch (Exception e) { // alle Fehler als HitException
      throw new HitException (2, "Fehler beim Lesen der Datei <" + strFile + ">.");
    } finally {
      try {
        if (objInstreamIn != null) objInstreamIn.close ();
      } catch (Exception e) {}    
    } 
    return astrReturn;   
  }
}
