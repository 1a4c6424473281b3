package de.syverex.javatest.hitscript.plugin;

import de.syverex.hitbatch.HitBatchMain;
import de.syverex.hitcom.HitConnection;
import de.syverex.hitserver.BatchRegularStoDel;
import de.syverex.hitserver.DataRegularStoDelBase;
import de.syverex.hitserver.ServerLomCoder;
import de.syverex.hitupros.Base64;
import de.syverex.hitupros.CsvHelper;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelperFile;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPUK;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSecurity;
import de.syverex.hitupros.InputIterator;
import de.syverex.hitupros.InputIteratorFile;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomNumber;
import de.syverex.hitupros.LomSchafeZiegen;
import de.syverex.hitupros.LomSchweine;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;
import de.syverex.hitupros.subst.BnrSubst;
import de.syverex.hitupros.subst.EmailSubst;
import de.syverex.hitupros.subst.LomSubst;
import de.syverex.hitupros.subst.TextSubst;
import de.syverex.hitupros.subst.TextUuidSubst;
import de.syverex.javatest.hitscript.DataArray;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.Plugin;
import de.syverex.javatest.hitscript.ScriptReader;
import de.syverex.javatest.hitscript.Substitutor;
import de.syverex.javatest.hitscript.Util;
import de.syverex.javatest.hitscript.VarExt;
import de.syverex.javatest.hitscript.loop.LoopArray;
import de.syverex.javatest.hitscript.loop.LoopCsvFile;
import de.syverex.javatest.hitscript.loop.LoopDirs;
import de.syverex.javatest.hitscript.loop.LoopIncremental;
import de.syverex.javatest.hitscript.loop.LoopList;
import de.syverex.javatest.hitscript.loop.LoopRetrieve;
import de.syverex.javatest.hitscript.loop.LoopVar;
import de.syverex.javatest.hitscript.loop.Loops;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * <p>Die Core-Klasse liefert die Standard-HitScript-Befehle.</p>
 *
 */
@SuppressWarnings("unchecked")
public final class Core extends Plugin {

   /**
    * die eigene Connection zum HitServer.
    */
   private HitConnection objThisHitConn = null;

   /**
    * Server für reconnect.
    */
   private String strThisPrimaryServer, strThisBackupServer;

   /**
    * Port für reconnect.
    */
   private int intThisPrimaryPort, intThisBackupPort;

   /**
    * gewünschtes UTF8-Verhalten, gesetzt mit #UTF8_HITP.
    */
   private boolean boolThisAnforderungHITP_UTF8;

   /**
    * tatsächliches UTF8-Verhalten bei der HITP-Verbindung.
    */
   private boolean boolThisHITP_UTF8;

   /**
    * Transmission Timeout für reconnect.
    */
   private int intThisTransmissionTimeout;

   /**
    * ein Template für ggf. vorhandene Input-Header.
    */
   private String strThisHeaderTemplate = null;

   /**
    * ein Template für die Eingabezeilen.
    */
   private String strThisInputTemplate = null;

   /**
    * Marker für einen Blob, d.h. eine Datei deren Inhalt als String mitgesendet wird.
    */
   private String strThisBlobMarker = null;

   /**
    * Name des TextUuidSubst-Substitutors für GUID_FOR bei Blobs.
    */
   private String strThisBlobSubstName = null;

   /**
    * Hilfsmap vom Debug-Befehl #SETHITVAR bzw. #REMHITVAR.
    */
   private HashMap objThisHitVars;

   /**
    * Stopwatch.
    */
   private long longThisStopwatchStart;

   /**
    * Stopwatch.
    */
   private boolean boolThisStopwatchRunning;

   /**
    * ob Regex komplett passen muss.
    */
   private boolean boolThisRegexExactMatch;

   /**
    * Dateiname für OUTFILE.
    */
   private String strThisOutFilename;


   // === Konstruktor etc. =============================================


   /**
    * <p>Konstruktor.</p>
    *
    */
   public Core(final HitScript lrefScript) {
      super(lrefScript);
   }


   /**
    * @see Plugin#getNamespace()
    */
   @Override
   public String getNamespace() {
      // Null means the core commands are used without a namespace prefix.
      return null;
   }


   /**
    * @see Plugin#init()
    */
   @Override
   public void init() {

      // immer auf FALSCH (d.h. substring-match)
      boolThisRegexExactMatch = false;

      // Serverlisten immer aus der INI
      strThisPrimaryServer = getConfig().strThisPrimaryServer;
      intThisPrimaryPort = getConfig().intThisPrimaryPort;
      strThisBackupServer = getConfig().strThisBackupServer;
      intThisBackupPort = getConfig().intThisBackupPort;

      // Transmission Timeout beim Reconnect eine Zeit lang veränderbar
      intThisTransmissionTimeout = getConfig().intThisServTimeOut;

      // UTF8 zunächst aus
      boolThisAnforderungHITP_UTF8 = false;
      boolThisHITP_UTF8 = false;

      // Connection aufbauen, falls noch keine besteht
      if(objThisHitConn == null) {
         reconnect();
      }

      // Templates immer zurücksetzen
      strThisHeaderTemplate = null;
      strThisInputTemplate = null;
      strThisBlobMarker = null;
      strThisBlobSubstName = null;

      // Hilfsmap für Debug
      objThisHitVars = new HashMap();

      boolThisStopwatchRunning = false;

      strThisOutFilename = null;

   }


   /**
    * @see Plugin#cleanup()
    */
   @Override
   public void cleanup() {

      // Byte counts are logged before closing; afterwards the field is null, so cleanup may be
      // called more than once.
      if(objThisHitConn != null) {
         log("HitServer-Verbindung beendet: " + objThisHitConn.longBytesRead()
               + " bytes gelesen, " + objThisHitConn.longBytesSent() + " bytes gesendet.");
         objThisHitConn.intClose();
         objThisHitConn = null;
      }

   }


   /**
    * <p>Reconnect der HITP-Verbindung.</p>
    *
    */
   private int reconnect() {

      // alte Connection sauber killen
      cleanup();

      log("Reconnect mit intOpen(\"" + strThisPrimaryServer + "\"," + intThisPrimaryPort + ",\""
            + strThisBackupServer + "\"," + intThisBackupPort
            + "," + getConfig().intThisConnTimeOut + "s," + intThisTransmissionTimeout + "s)");

      // Timeout für Aufbau UND für Transmission beeinflußbar
      objThisHitConn = new HitConnection();
      // The connect timeout always comes from the configuration, while the transmission timeout
      // can be changed with #SET_TIMEOUT_TRANSMISSION.
      int intRC = objThisHitConn.intOpen(strThisPrimaryServer, intThisPrimaryPort,
            strThisBackupServer, intThisBackupPort, getConfig().intThisConnTimeOut, intThisTransmissionTimeout);
      setLetzteSchwere(intRC);

      // Rückgabewert abfragen
      switch(intRC) {
         case 2:
            logImportant("HitServer-Verbindung zu " + strThisBackupServer + ":"
                  + intThisBackupPort + " (backup) hergestellt.");
            break;
         case 1:
            logImportant("HitServer-Verbindung zu " + strThisPrimaryServer + ":"
                  + intThisPrimaryPort + " (primary) hergestellt.");
            break;
         case -2:
            assertSchwere(3, "HitServer-Verbindung konnte nicht aufgebaut werden - Exception: "
                  + objThisHitConn.strGetError(), true);
            break;
         case -1:
            assertSchwere(3, "HitServer-Verbindung konnte nicht aufgebaut werden - HitException: "
                  + objThisHitConn.strGetError(), true);
            break;
         default:
            assertSchwere(4, "Unbekannter Rückgabewert \"" + intRC + "\" bei HitServer-Verbindung ?!", true);
            break;
      }

      // Connection für andere Plugins registrieren
      getController().registerPluginReference("HitConn", new Plugin.Ref(objThisHitConn, this));

      // HELO des Servers und Zufallswerte für das LOGON zur Verfügung stellen
      final String strServer = objThisHitConn.getServerHELO();
      // SERVER_HELO and two fresh 32-byte random values, written as hex, are provided as variables
      // so that an encrypted LOGON can use them.
      getController().getUserVars().put("SERVER_HELO", strServer, true);
      getController().getUserVars().put("LOGON_RAND_CLI",
               HitSecurity.bytes2hex(CryptoRandomPRNG.getRandomArray(32)), true);
      getController().getUserVars().put("LOGON_SESS_KEY",
               HitSecurity.bytes2hex(CryptoRandomPRNG.getRandomArray(32)), true);

      // nun frei für Anforderung eines (veränderten) UTF8-Verhaltens
      boolThisAnforderungHITP_UTF8 = false;

      // jetzt aber ersteinmal ISO für diese neue Verbindung
      boolThisHITP_UTF8 = boolThisAnforderungHITP_UTF8;

      return intRC;

   }


   // === Kommandos, die Zeilen mit bestimmten Features suchen =======


   /**
    * @see Plugin#isContinueCommand(String)
    */
   @Override
   public boolean isContinueCommand(final String lstrCommand) {

      boolean boolRC = false;

      // Each test only runs while nothing has matched yet, and a command that matches any prefix
      // in the list counts as a condition command.
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#CONTINUE_HERE")) {
         boolRC = true;
      }

      return boolRC;

   }


   /**
    * @see Plugin#isCondCommand(String)
    */
   @Override
   public boolean isCondCommand(final String lstrCommand) {

      boolean boolRC = false;

      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#IFDEF")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#IFVAR")) {
         boolRC = true;
      }
      // "#IF" is also tested as a prefix, so commands like "#IFDEF" and "#IFVAR" would match it as
      // well; the more specific tests come first.
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#IF")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#ELSE")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#ELSEIF")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#ELSEIFVAR")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#ENDIF")) {
         boolRC = true;
      }

      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#DEFINE")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#UNDEF")) {
         boolRC = true;
      }

      return boolRC;

   }


   /**
    * @see Plugin#isLoopCommand(String)
    */
   @Override
   public boolean isLoopCommand(final String lstrCommand) {

      boolean boolRC = false;

      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FOR")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_STEPS")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_VAR")) {
         boolRC = true;
      }
      // "#FORALL" as prefix also covers the "#FORALL_..." variants listed after it.
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_HIT")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_FILE")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_DIRS")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_ARRAY")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#FORALL_LIST")) {
         boolRC = true;
      }

      // "#NEXT" and "#ENDFORALL" count as loop commands so that the loop ends are recognised like
      // the loop starts.
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#NEXT")) {
         boolRC = true;
      }
      if(!boolRC && HitScript.isCmdStart(lstrCommand, "#ENDFORALL")) {
         boolRC = true;
      }

      return boolRC;

   }


   /**
    * @see Plugin#replaceConstants(String)
    */
   @Override
   public String replaceConstants(final String lstrVal) {
      // Core has no constants of its own, so the value is returned unchanged.
      return lstrVal;
   }


   /**
    * <p>Führt die Methode aus.</p>
    *
    * @param lobjMethod Method
    * @param lstrParams String
    * @throws Throwable
    */
   @Override
   protected void invokeMethod(final Method lobjMethod, final String lstrParams) throws Throwable {
      // Every command method takes exactly one String parameter, the rest of the script line.
      lobjMethod.invoke(this, new Object[] { lstrParams });

   }


   // === öffentliche Hilfsmethoden ===================================


   /**
    * <p>Liefert die HITP-Verbindung.</p>
    *
    * @return HitConnection
    */
   public HitConnection getHitConn() {
      return objThisHitConn;
   }


   /**
    * <p>Ermittelt, ob die Auswertung mit Semikolon abgeschlossen wird.</p>
    *
    * @return ob die Auswertung mit Semikolon abgeschlossen wird.
    */
   private boolean withLastSemikolon() {
      return getController().usesLastSemikolon();
   }


   // === HIT-Befehl ==================================================


   /**
    * <p>Führt den HIT-Befehl im Script aus.</p>
    * Die Zeile besteht aus vier durch Doppelpunkte getrennten Teilen.
    *
    * @param lstrHitLine HIT-Aufruf
    */
   public void doHitCommand(final String lstrHitLine) {

      // nicht, wenn keine HitLine
      if(!HitScript.isHitpLineStart(lstrHitLine)) {
         return;
      }

      String strLine = lstrHitLine;

      // aufspalten, Syntax prüfen
      final CsvTokenizer objTok = new CsvTokenizer(strLine, ':');
      final String[] astrZeile = objTok.astrGetStringArray();
      // A HIT line must split into exactly four parts at ':'; the parts are used below as index 0
      // (prefix and optional rowkey), 1, 2 (action/header) and 3 (data).
      if(astrZeile.length != 4) {
         failCmd("Falsche Anzahl von Befehlsteilen (genau 3 Doppelpunkte erwartet)");
      }

      // ob die Zeile neu zusammengesetzt werden muss
      boolean boolManipulated = false;

      // HeaderTemplate auf den Teil hinter dem '/' anwenden
      if(strThisHeaderTemplate != null) {
         try {
            // Only the part of the third field after the first '/' is the header; the text before
            // it, for example the action, is kept and put back in front.
            final int intHeaderSlashPos = astrZeile[2].indexOf('/');
            if(intHeaderSlashPos >= 0) {
               final String strPrefix = astrZeile[2].substring(0, intHeaderSlashPos);
               final String strHeader = astrZeile[2].substring(intHeaderSlashPos + 1);
               final String strHeaderNew = CsvHelper.sstrCookWithIterator(strThisHeaderTemplate,
                           strHeader, null);
               // The field is only rebuilt when the template actually changed the header, so
               // boolManipulated stays false for unchanged lines.
               if(!strHeaderNew.equals(strHeader)) {
                  astrZeile[2] = strPrefix + '/' + strHeaderNew;
                  boolManipulated = true;
               }
            }
         } catch(HitException lobjHE) {
            failCmd("Fehler bei Verarbeiten des HeaderTemplates:" + lobjHE.toString());
         }
      }

      // Input-Template auf die Daten anwenden
      // unter Berücksichtigung des Header-Templates
      if(strThisInputTemplate != null) {
         try {
            // The input template is applied to the data part and gets the header template as well,
            // so that both are cooked with the same column layout.
            final String strScanNew = CsvHelper.sstrCookWithIterator(strThisInputTemplate,
                        astrZeile[3], strThisHeaderTemplate);
            if(!strScanNew.equals(astrZeile[3])) {
               astrZeile[3] = strScanNew;
               boolManipulated = true;
            }
         } catch(HitException lobjHE) {
            failCmd("Fehler bei Verarbeiten des InputTemplates:" + lobjHE.toString());
         }
      }

      // Blob-Unterstützung
      if(strThisBlobMarker != null && astrZeile[3].indexOf(strThisBlobMarker) >= 0) {

         final CsvTokenizer objIn = new CsvTokenizer(astrZeile[3]);
         // The buffer starts with room for 32 million characters because Base64 file contents can
         // make the data part very large.
         final StringBuffer objBuf = new StringBuffer(32 * 1000000);
         int intTokenNum = 0;
         int intTokenReplaced = 0;
         final int intBlobMarkerLen = strThisBlobMarker.length();
         String strOut = null;
         final Base64 objBase64 = new Base64();

         while(objIn.boolHasMoreTokens()) {
            final String lstrScan = objIn.strNextToken();
            ++intTokenNum;
            if(lstrScan.startsWith(strThisBlobMarker)) {
               final String lstrFile = lstrScan.substring(intBlobMarkerLen);
               try {
                  // The last ')' ends the parameter part, so a file name that contains ')' itself
                  // still parses, for example "NAME(a(1).txt)" gives "a(1).txt".
                  final int intBracketPos = lstrFile.lastIndexOf(')');
                  int intPrefix = 0;
                  // The default offset is the length of "NAME(", which is five characters;
                  // "DATE(", "TIME(" and "SIZE(" are also five long, so prefixes 3, 4 and 5 reuse
                  // it without setting their own offset.
                  int intOffset = "NAME(".length();
                  if(lstrFile.startsWith("NAME(")) {
                     intPrefix = 1;
                  } else if(lstrFile.startsWith("TS(")) {
                     intPrefix = 2;
                     intOffset = "TS(".length();
                  } else if(lstrFile.startsWith("DATE(")) {
                     intPrefix = 3;
                  } else if(lstrFile.startsWith("TIME(")) {
                     intPrefix = 4;
                  } else if(lstrFile.startsWith("SIZE(")) {
                     intPrefix = 5;
                  } else if(lstrFile.startsWith("CONTENT(")) {
                     intPrefix = 6;
                     intOffset = "CONTENT(".length();
                  } else if(lstrFile.startsWith("MD5(")) {
                     intPrefix = 7;
                     intOffset = "MD5(".length();
                  } else if(lstrFile.startsWith("GUID_FOR(")) {
                     // GUID_FOR maps to 9 and SUBST_FOR to 8, so the switch below is keyed by
                     // these numbers and not by the order of the tests here.
                     intPrefix = 9;
                     intOffset = "GUID_FOR(".length();
                  } else if(lstrFile.startsWith("SUBST_FOR(")) {
                     intPrefix = 8;
                     intOffset = "SUBST_FOR(".length();
                  }
                  if(intPrefix > 0) {
                     if(intBracketPos < 0) {
                        strOut = "#ERROR Klammer zu fehlt bei BLOB-Datei";
                     } else {
                        String lstrPrefixPara = lstrFile.substring(intOffset, intBracketPos);
                        final CsvTokenizer objParas = new CsvTokenizer(lstrPrefixPara);
                        final String[] astrPrefixPara = objParas.astrGetStringArray();
                        String strGuidCmd = null;
                        // Exactly two comma-separated parameters mean "file,substitutor"; any
                        // other count keeps the whole bracket content as the file name and leaves
                        // strGuidCmd null.
                        switch(astrPrefixPara.length) {
                           case 2:
                              lstrPrefixPara = astrPrefixPara[0];
                              strGuidCmd = astrPrefixPara[1];
                              break;
                           default:
                              break;
                        }
                        final HitHelperFile objHitHelperFile = new HitHelperFile(lstrPrefixPara);
                        switch(intPrefix) {
                           case 1:
                              strOut = objHitHelperFile.strGetNAME();
                              break;
                           case 2:
                              strOut = objHitHelperFile.strGetHIT_TS();
                              break;
                           case 3:
                              strOut = objHitHelperFile.strGetHIT_Date();
                              break;
                           case 4:
                              strOut = objHitHelperFile.strGetHIT_Time();
                              break;
                           case 5:
                              strOut = objHitHelperFile.lngGetSIZE() + "";
                              break;
                           case 6:
                              strOut = objHitHelperFile.strGetCONTENT();
                              break;
                           case 7:
                              strOut = objHitHelperFile.strGetMD5();
                              break;
                           case 8:
                              // SUBST_FOR takes the substitutor name from the second bracket
                              // parameter; with only one parameter strGuidCmd is null here.
                              strOut = getSubstForVarName(strGuidCmd).getReplacement(objHitHelperFile);
                              break;
                           case 9:
                              // GUID_FOR needs a substitutor name stored earlier by
                              // #SET_BLOB_TEXTUUID; without it an error text goes into the field
                              // instead of a value.
                              if(strThisBlobSubstName != null) {
                                 strOut = getSubstForVarName(strThisBlobSubstName).getReplacement(objHitHelperFile);
                              } else {
                                 strOut = "#ERROR Vorheriges SET_BLOB_TEXTUUID fehlt?";
                              }
                              break;
                           default:
                              break;
                        }
                     }
                  } else {
                     // A field that starts with the marker but has no known prefix is treated as a
                     // plain file name and replaced by its Base64-encoded content.
                     final Base64 objB64 = objBase64;
                     strOut = objB64.encodeFile(lstrFile);
                  }
               } catch(final Exception objEx) {
                  // Any failure while reading the blob file is written into the field as an
                  // "#ERROR" text rather than stopping the command, so the server receives and
                  // reports it.
                  strOut = "#ERROR in HitBatch bei BLOB-Datei " + objEx.toString();
               }
               // Tokens are rejoined with ';' in their original order; the separator goes before
               // every token except the first.
               if(intTokenNum > 1) {
                  objBuf.append(';');
               }
               objBuf.append(strOut);
               ++intTokenReplaced;
            } else {
               if(intTokenNum > 1) {
                  objBuf.append(';');
               }
               objBuf.append(lstrScan);
            }
         }
         // The rebuilt data part is only taken over when at least one field was replaced.
         if(intTokenReplaced > 0) {
            astrZeile[3] = objBuf.toString();
            boolManipulated = true;
         }
      }

      // veränderte Zeile neu zusammensetzen
      if(boolManipulated) {
         strLine = HitHelpers.sstrToString(astrZeile, ':', 0, -1);
      }

      boolean boolEncrypt = false;

      // Zeile zerlegen
      String strLine0 = astrZeile[0];
      String strLinePara = null;

      // Rowkey hinter '#' abtrennen
      final int intPaluSpl = strLine0.indexOf('#');
      if(intPaluSpl >= 0) {
         strLinePara = strLine0.substring(intPaluSpl + 1);
      }

      // Only LOGON lines are parsed as a full HIT command, because UTF8 handling and encryption
      // are decided here.
      if(astrZeile[2].startsWith("LOGON/")) {
         final HitBefehl objLogon = new HitBefehl();
         final String lstrLogon = objLogon.strParseString(strLine);
         if(lstrLogon != null) {
            failCmd("Fehlerhafter Befehlsaufbau: " + lstrLogon);
         }
         // VH_BLOB is rejected in the LOGON line; it can only be controlled through the INI file.
         if(objLogon.boolFeldExists("VH_BLOB")) {
            failCmd("Im Javatest-Framework kann VH_BLOB nicht im Befehl LOGON gesetzt werden."
                  + " Die Steuerung ist nur über die INI-Datei mittels Parameter möglich.");
         }

         // nun WerteFeld auswerten
         final String strVal = objLogon.strGetDatenForFeld("UTF8");
         if(strVal != null) {
            // %KA geht immer
            if(!strVal.equals("%KA")) {
               // The UTF8 value in the LOGON must agree with the mode requested by #UTF8_HITP: "1"
               // when on, "0" when off.
               if(boolThisAnforderungHITP_UTF8 && !strVal.equals("1")) {
                  failCmd("Spalte UTF8 im LOGON nur möglich,"
                        + " wenn Wert \"1\" angegeben oder zuvor \"#UTF8_HITP on\" ausgeführt wurde");
               } else if(!boolThisAnforderungHITP_UTF8 && !strVal.equals("0")) {
                  failCmd("Spalte UTF8 im LOGON nur möglich,"
                        + " wenn Wert \"0\" angegeben oder zuvor \"#UTF8_HITP off\" ausgeführt wurde");
               }
            }

            // umstellen UTF8 mit Beachtung der Anforderung
            if(!boolThisHITP_UTF8 && boolThisAnforderungHITP_UTF8) {
               // upgrade ist immer möglich => #RECONNECT nicht nötig
               objThisHitConn.setUTF8(boolThisAnforderungHITP_UTF8 ? 1 : 0);
               boolThisHITP_UTF8 = boolThisAnforderungHITP_UTF8;
            } else if(boolThisHITP_UTF8 && !boolThisAnforderungHITP_UTF8) {
               // downgrade ist nicht möglich => #RECONNECT nötig
               failCmd("Eine bestehende UTF-8-Verbindung kann nicht mehr 'degradiert' werden."
                     + " Stattdessen einen #RECONNECT durchführen!");
            }
         }

         final boolean boolSvrHelo = objLogon.boolFeldExists("SVR_HELO");
         final boolean boolRandCli = objLogon.boolFeldExists("RAND_CLI");
         final boolean boolSessKey = objLogon.boolFeldExists("SESS_KEY");

         // Encryption is all or nothing: the three columns SVR_HELO, RAND_CLI and SESS_KEY must
         // all be present, and none of them means an unencrypted LOGON.
         if(boolSvrHelo || boolRandCli || boolSessKey) {
            // eine verschlüsselte Verbindung ist gewünscht
            if(boolSvrHelo && boolRandCli && boolSessKey) {
               boolEncrypt = true;
            } else {
               failCmd("Für die Aktivierung der Verschlüsselung müssen die Spalten"
                     + " SVR_HELO, RAND_CLI und SESS_KEY vorhanden sein."
                     + " Zum Deaktieren keine der drei.");
            }
         }
      }

      if(boolEncrypt) {

         // SvrPubKey mitgeben
         if(objThisHitConn.intSetPublicKey(getConfig().getServerPubKey()) < 0) {
            failCmd("Ungültiger SvrPubKey in Ini-Datei!");
         }

         // nur der Teil hinter dem '/' geht in das LOGON
         final int intSlashPos = astrZeile[2].indexOf('/');
         final String strLogonWegenEncryption = intSlashPos < 0 ? astrZeile[2]
               : astrZeile[2].substring(intSlashPos + 1);

         // A result below 3 counts as a successful LOGON, so only then is the encrypted session
         // reported as active.
         final int intLogonRC = objThisHitConn.intExcecuteLogon(strLogonWegenEncryption, astrZeile[3], false);
         setLetzteSchwere(intLogonRC);
         if(intLogonRC < 3) {
            logImportant("Verschlüsselte Session aktiv.");
         }

      } else {

         // A leading '+' marks a middle block of an upload; the block is sent without finishing
         // the transfer.
         if(strLine0.startsWith("+")) {

            // upload mid
            setLetzteSchwere(objThisHitConn.intExcecuteBlockMidX3Rowkey(astrZeile[1], astrZeile[2],
                     astrZeile[3], strLinePara));

         } else if(strLine0.indexOf("+") >= 0) {

            // upload end
            objThisHitConn.intExcecuteBlockMidX3Rowkey(
                  astrZeile[1], astrZeile[2], astrZeile[3], strLinePara);
            setLetzteSchwere(objThisHitConn.intExcecuteBlockEndX());

         } else {

            // komplett
            setLetzteSchwere(objThisHitConn.intExcecute3Rowkey(astrZeile[1], astrZeile[2],
                     astrZeile[3], strLinePara));

         }

      }

      // nun Echo
      if(getController().mayEcho(2)) {
         printHitpStatus(strLine);
      }
      if(getController().mayEcho(3)) {
         printHitpData(null);
      }

      // bei Verschlüsselung nun beim nächsten normalen Aufruf kein SvrPubKey mitschicken
      if(boolEncrypt) {
         objThisHitConn.intSetPublicKey(null);
      }

      // Schwere prüfen
      assertSchwere();

   }


   // === Steuerbefehle ===============================================


   /**
    * <p>Setzt die Stufe der Ausgabe-Dichte.</p>
    *
    * @param lstrParam String Parameter-String
    */
   protected void doCommandECHO(final String lstrParam) {
      final int[] aintPara = Util.saintGetParameter(lstrParam);
      if(aintPara != null && aintPara.length == 1) {
         getController().setEchoMode(aintPara[0]);
         log(getCurrentCommand() + " wurde auf " + getController().getEchoMode()
               + " gesetzt (protokolliert " + getController().getEchoModeName() + ").");
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Springt vorwärts zu dieser Zeile im Skript.</p>
    *
    * @param lstrParam String
    * @throws IOException
    */
   protected void doCommandGOTOLINE(final String lstrParam) throws IOException {

      // Jumps are refused inside loops, because the loop would lose track of its start line.
      if(getController().isLoopActive()) {
         failCmd(getCurrentCommand() + " kann nicht innerhalb einer Schleife angewandt werden.");
      } else {
         final int[] aintPara = Util.saintGetParameter(lstrParam);
         if(aintPara != null && aintPara.length == 1) {
            final int intLine = aintPara[0];
            if(intLine < 1) {
               failCmd("Erwartet positive Zahl als Argument.");
            }
            // Only forward jumps are allowed; the target line must be greater than the current
            // line.
            if(intLine <= getReader().getLinenumber()) {
               failCmd(getCurrentCommand() + ": Nur Sprung nach vorne erlaubt (jetzt Zeile "
                     + getReader().getLinenumber() + ", sollte zu Zeile " + intLine + " springen)!");
            }
            // The reader is moved to the line before the target, so the target line is the next
            // one to be read.
            getReader().gotoLine(intLine - 1);
         } else {
            failCmd("Erwartet genau ein Argument.");
         }
      }
   }


   /**
    * <p>Springt vorwärts zu diesem Label im Skript.</p>
    *
    * @param lstrParam String
    * @throws IOException
    */
   protected void doCommandGOTOLABEL(final String lstrParam) throws IOException {

      if(getController().isLoopActive()) {
         failCmd(getCurrentCommand() + " kann nicht innerhalb einer Schleife angewandt werden.");
      } else {
         final String strLabel = lstrParam.trim();
         // The reader searches forward for a matching #LABEL; the verifier returns true only for
         // that command with the same label, compared without case and with spaces trimmed.
         if(!getReader().gotoLabel(strLabel, new ScriptReader.LabelVerifier() {
            @Override
            public boolean verifyLine(final String lstrCommand, final String lstrLabel) {
               // A missing or blank label never matches.
               if(lstrLabel == null) {
                  return false;
               }
               final String lstrScan = lstrLabel.trim();
               if(lstrScan.length() == 0) {
                  return false;
               }
               final String[] astrCommand = HitScript.splitCmdLine(lstrCommand);
               if(astrCommand != null) {
                  if("#LABEL".equals(astrCommand[0])) {
                     if(lstrScan.equalsIgnoreCase(astrCommand[1].trim())) {
                        return true;
                     }
                  }
               }
               return false;
            }
         })) {
            failCmd(getCurrentCommand() + " ist NICHT zum Label \""
                  + strLabel + "\" gesprungen, weil kein passendes #LABEL folgte!");
         }
      }
   }


   /**
    * <p>Setzt das Label.</p>
    *
    * @param lstrParam String
    * @throws IOException
    */
   protected void doCommandLABEL(final String lstrParam) throws IOException {
      if(getController().isLoopActive()) {
         failCmd(getCurrentCommand() + " kann nicht innerhalb einer Schleife angewandt werden.");
      } else {
         final String strLabel = lstrParam.trim();
         log(getCurrentCommand() + " \""
               + strLabel + "\" in Zeile " + getReader().getLinenumber());
      }
   }


   /**
    * <p>Schaltet das Lesen der Script-Datei als UTF-8 ein oder aus.</p>
    * Mögliche Arten sind z.B.:
    * <pre>
    * #UTF8_FILE ON
    * #UTF8_FILE 1
    * #UTF8_FILE OFF
    * #UTF8_FILE 0
    * </pre>
    *
    * @param lstrPara String
    * @throws Exception
    * 
    */
   protected void doCommandUTF8_FILE(final String lstrPara) throws Exception {

      switch(getOnOffForArgs(lstrPara)) {
         case 1:
            // The script charset can only change before the first executed line; the reader
            // returns false otherwise.
            if(!getReader().setInputCharset("UTF-8")) {
               failCmd(getCurrentCommand() + " nur vor der ersten ausgeführten Zeile möglich!");
            }
            break;
         case 0:
            if(!getReader().setInputCharset(null)) {
               failCmd(getCurrentCommand() + " nur vor der ersten ausgeführten Zeile möglich!");
            }
            break;
         default:
            break;
      }

   }


   /**
    * <p>Legt fest, ob beim LOGON die Verbindung auf UTF8-Modus geschaltet werden soll.</p>
    * Mögliche Arten sind z.B.:
    * <pre>
    * #UTF8_HITP ON
    * #UTF8_HITP 1
    * #UTF8_HITP OFF
    * #UTF8_HITP 0
    * </pre>
    *
    * @param lstrPara Aktion: <code>ON/OFF</code>
    * @throws Exception
    * 
    */
   protected void doCommandUTF8_HITP(final String lstrPara) throws Exception {

      // dieser Wert wird dann beim LOGON berücksichtigt
      switch(getOnOffForArgs(lstrPara)) {
         case 0:
            boolThisAnforderungHITP_UTF8 = false;
            break;
         case 1:
            boolThisAnforderungHITP_UTF8 = true;
            break;
         default:
            break;
      }

   }


   /**
    * <p>Liefert den OnOff-Wert für die Argumente.</p>
    *
    * @param lstrArgs Argument-String
    * @return 1 für an, 0 für aus, sonst -1
    */
   private int getOnOffForArgs(final String lstrArgs) {

      // No argument means "on"; one argument must be 1/on/yes/true or 0/off/no/false, without
      // regard to case; a null argument list gives -1.
      final String[] lastrParameter = Util.getArgsArray(lstrArgs);
      int intRC = -1;

      // je nach Anzahl Parameter
      if(lastrParameter != null) {
         switch(lastrParameter.length) {
            case 0:
               intRC = 1;
               break;
            case 1:
               if(Util.isOneOf(lastrParameter[0].toLowerCase(), "1", "on", "yes", "true")) {
                  intRC = 1;
               } else if(Util.isOneOf(lastrParameter[0].toLowerCase(), "0", "off", "no", "false")) {
                  intRC = 0;
               } else {
                  failCmd("Fehlerhaftes Argument - sollte 0 oder 1 sein.");
               }
               break;
            default:
               failCmd("Erwartet kein oder ein Argument.");
         }
      }

      return intRC;

   }


   /**
    * <p>Beendet die Script-Ausführung wegen eines schweren Fehlers.</p>
    *
    * @param lstrPara String
    */
   protected void doCommandPANIK(final String lstrPara) {
      doCommandEXIT(lstrPara);
   }


   /**
    * <p>Beendet die Script-Ausführung wegen einer besonderen Situation.</p>
    *
    * @param lstrPara String
    */
   protected void doCommandSTOP(final String lstrPara) {
      doCommandEXIT(lstrPara);
   }


   /**
    * <p>Warte auf Tastendruck.</p>
    *
    * @param lstrPara String
    * @throws IOException
    */
   protected void doCommandPAUSE(final String lstrPara) throws IOException {
      log("********* PAUSE *********");
      log("Weiter mit Taste ....");
      // Reads one byte from standard input, which usually arrives only after Enter.
      System.in.read();  // Weiter mit beliebiger Taste
   }


   /**
    * <p>Lädt ein Plugin.</p>
    *
    * @param lstrPara String
    * @throws Throwable
    */
   protected void doCommandLOAD_PLUGIN(final String lstrPara) throws Throwable {
      final String strJCP = lstrPara.trim();
      try {
         getController().loadPlugin(strJCP);
      } catch(Throwable objThrow) {
         failCmd("LOAD_PLUGIN fehlgeschlagen: " + objThrow);
      }
   }


   /**
    * <p>Gibt die Plugins aus - Debug.</p>
    *
    * @param lstrParam String
    * @throws Throwable Plugin Throwable
    */
   protected void doCommandPRINT_PLUGINS(final String lstrParam) throws Throwable {
      getController().logPlugins();
   }


   /**
    * <p>Gibt die Plugin-References aus - Debug.</p>
    *
    * @param lstrParam String
    * @throws Throwable Plugin Throwable
    */
   protected void doCommandPRINT_PLUGIN_REFERENCES(final String lstrParam) throws Throwable {
      getController().dumpPluginReferences();
   }


   /**
    * <p>Schaltet Konstanten an/aus.</p>
    * Zulässige Werte sind <code>0/1</code>.
    *
    * @param lstrParam Parameter: <code>0/1</code>
    */
   protected void doCommandCONSTANTS(final String lstrParam) {

      final int[] laintPara = Util.saintGetParameter(lstrParam);

      if(laintPara != null && laintPara.length == 1) {
         final int lintWert = laintPara[0];

         // Only 0 or 1 is accepted; 1 turns constants on.
         if(lintWert < 0 || lintWert > 1) {
            failCmd("Für " + getCurrentCommand() + " ist nur 0 oder 1 als Argument zulässig.");
         }

         getController().setConstantsActive(lintWert == 1);

         log(getCurrentCommand() + " wurde auf "
               + (getController().getConstantsActive() ? "WAHR" : "FALSCH") + " gesetzt.");
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }

   }


   /**
    * <p>Schaltet Variablen an/aus.</p>
    * Zulässige Werte sind <code>0/1</code>.
    *
    * @param lstrParam Parameter: <code>0/1</code>
    */
   protected void doCommandVARIABLES(final String lstrParam) {

      final int[] laintPara = Util.saintGetParameter(lstrParam);

      if(laintPara != null && laintPara.length == 1) {
         final int lintWert = laintPara[0];

         if(lintWert < 0 || lintWert > 1) {
            failCmd("Für " + getCurrentCommand() + " ist nur 0 oder 1 als Argument zulässig.");
         }

         getController().setVariablesActive(lintWert == 1);

         log(getCurrentCommand() + " wurde auf "
               + (getController().getVariablesActive() ? "WAHR" : "FALSCH") + " gesetzt.");
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }

   }


   /**
    * <p>Gibt eine Zeile im Skript aus.</p>
    *
    * @param lstrText String
    */
   protected void doCommandPRINT_LINE(final String lstrText) {
      doCommandPRINT(lstrText);
   }


   /**
    * <p>Gibt eine Zeile im Skript aus.</p>
    *
    * @param lstrText String
    */
   protected void doCommandPRINT(final String lstrText) {
      logImportant(lstrText);
   }


   /**
    * <p>Ignoriere Folgezeilen</p>
    *
    * @param lstrText String
    */
   protected void doCommandSKIP(final String lstrText) {
      if(getController().isLoopActive()) {
         failCmd(getCurrentCommand() + " kann nicht innerhalb einer Schleife angewandt werden.");
      }
      getController().startIgnore();
   }


   /**
    * <p>Führe Folgezeilen wieder aus.</p>
    *
    * @param lstrText String
    */
   protected void doCommandCONTINUE_HERE(final String lstrText) {
      if(getController().isLoopActive()) {
         failCmd(getCurrentCommand() + " kann nicht innerhalb einer Schleife angewandt werden.");
      }
      getController().endIgnore();
   }


   /**
    * <p>Beendet die Script-Ausführung gesteuert.</p>
    *
    * @param lstrPara String
    */
   protected void doCommandEXIT(final String lstrPara) {
      log("Mit " + getCurrentCommand() + " beabsichtigt abgebrochen.");
      getController().stopScript();
   }


   /**
    * <p>Beendet die Script-Ausführung gesteuert und soll als Fehler gelesen werden.</p>
    *
    * @param lstrPara String
    */
   protected void doCommandFAIL(final String lstrPara) {
      log("Mit " + getCurrentCommand() + " beabsichtigt abgebrochen.");
      failCmd(lstrPara);
   }


   /**
    * <p>Inkludiert ein externes HitScript.</p>
    *
    * @param lstrFilename Dateiname
    * @throws Throwable Exception
    */
   protected void doCommandINCLUDE(final String lstrFilename) throws Throwable {
      getController().includeFile(lstrFilename);
   }


   /**
    * <p>Wartet eine Zeit lang.</p>
    * @param lstrPara zu wartende Sekunden
    */
   protected void doCommandSLEEP(final String lstrPara) {
      try {
         // Values from 0 to 3600 seconds are allowed; 0 returns at once without logging.
         final int lintWait = Integer.parseInt(lstrPara);
         if(lintWait < 0 || lintWait > 3600) {
            failCmd(getCurrentCommand() + " erwartet 0.." + 3600 + " Sekunden.");
         }
         if(lintWait > 0) {
            log("Script pausiert für " + lintWait + " Sekunden ...");
            // 1000L makes the product a long, so it cannot overflow.
            Thread.sleep(1000L * lintWait);
         }
      } catch(NumberFormatException lobjNFE) {
         failCmd(getCurrentCommand() + " erwartet Sekunden als Parameter.");
      } catch(InterruptedException lobjIE) {
         log(getCurrentCommand() + " wurde unterbrochen: " + lobjIE);
      }
   }


   /**
    * <p>Wartet eine Zeit lang.</p>
    * @param lstrPara zu wartende Millisekunden
    */
   protected void doCommandSLEEPX(final String lstrPara) {
      try {
         final int lintWait = Integer.parseInt(lstrPara);
         // Values from 0 to 3600000 milliseconds are allowed, which is also at most one hour.
         if(lintWait < 0 || lintWait > 3600000) {
            failCmd(getCurrentCommand() + " erwartet 0.." + 3600000 + " Millisekunden.");
         }
         if(lintWait > 0) {
            log("Script pausiert für " + lintWait + " Millisekunden ...");
            Thread.sleep((long)lintWait);
         }
      } catch(NumberFormatException lobjNFE) {
         failCmd(getCurrentCommand() + " erwartet Millisekunden als Parameter.");
      } catch(InterruptedException lobjIE) {
         log(getCurrentCommand() + " wurde unterbrochen: " + lobjIE);
      }
   }


   /**
    * <p>Schaltet die Ausgabe der Zeilennummern ein oder aus.</p>
    * @param lstrPara erwartet 0 oder 1
    */
   protected void doCommandLINE_NUMBERS(final String lstrPara) {
      try {
         // Only 0 or 1 is valid; other numbers go to the same error as text that is not a number.
         final int lintPara = Integer.parseInt(lstrPara.trim());
         if(lintPara < 0 || lintPara > 1) {
            throw new NumberFormatException();
         }
         if(lintPara == 1) {
            getController().useLinenumbers(true);
            log("Ausgabe Zeilennummern aktiviert.");
         } else {
            // Line numbers stay on while the deactivation message is logged, so that this last
            // message still carries its line number, and are only switched off afterwards.
            getController().useLinenumbers(true);
            log("Ausgabe Zeilennummern deaktiviert.");
            getController().useLinenumbers(false);
         }
      } catch(NumberFormatException lobjNFE) {
         failCmd(getCurrentCommand() + " erwartet \"0\" oder \"1\".");
      }
   }


   /**
    * <p>Protokolliert den Speicherverbrauch.</p>
    * @param lstrPara optional
    */
   protected void doCommandPRINT_MEM_USAGE(final String lstrPara) {
      final Runtime lobjRuntime = Runtime.getRuntime();
      // totalMemory is the heap taken from the system so far, and maxMemory is the upper limit of
      // the heap.
      logImportant("Speicherverbrauch: benutzt " + Util.getMB(lobjRuntime.totalMemory()) + ", frei "
            + Util.getMB(lobjRuntime.freeMemory()) + ", gesamt " + Util.getMB(lobjRuntime.maxMemory())
            + " (=heap size)");
   }


   /**
    * <p>Setzt den aktuellen LOM-Bereich.</p>
    * @param lstrPara LOM/LOM
    */
   protected void doCommandSET_LOM_RANGE(final String lstrPara) {
      final BigDecimal[] laobjPara = Util.saobjGetBigDecimals(lstrPara);
      if(laobjPara == null) {
         failCmd("ungültige/nicht numerische LOMs.");
      } else if(laobjPara.length != 2) {
         failCmd("Für " + getCurrentCommand() + " sind nur 2 Parameter zulässig.");
      } else {
         // The range is stored as SQL text, for example "between 100 and 200", ready to append to
         // a query.
         setVar("SqlLomRange", "between " + laobjPara[0] + " and " + laobjPara[1], true);
      }

   }


   /**
    * <p>Setzt den aktuellen BNR-Bereich.</p>
    * @param lstrPara BNR/BNR
    */
   protected void doCommandSET_BNR_RANGE(final String lstrPara) {
      final BigDecimal[] laobjPara = Util.saobjGetBigDecimals(lstrPara);
      if(laobjPara == null) {
         failCmd("nicht numerische BNRs.");
      } else if(laobjPara.length != 2) {
         failCmd("Für " + getCurrentCommand() + " sind nur 2 Parameter zulässig.");
      } else {
         setVar("SqlBnrRange", "between " + laobjPara[0] + " and " + laobjPara[1], true);
      }

   }


   /**
    * <p>Initialisiert das LOM-Inkrement.</p>
    * @param lstrPara erwartet LOM
    */
   protected void doCommandSTART_LOM(final String lstrPara) {
      // An empty result means the LOM could not be converted to a number.
      final String strLOM = objThisHitConn.strLomAlpha2Num(lstrPara);
      if(strLOM.equals("")) {
         failCmd("Ungültige LOM \"" + lstrPara + "\".");
      }
      try {
         getController().setLomForIncrement(Long.parseLong(strLOM));
      } catch(NumberFormatException lobjNFE) {
         failCmd("\"" + strLOM + "\" ist keine numerische LOM.");
      }
      // LOM is updated after each start or increment, so scripts always see the current value.
      setVar("LOM", "" + getController().getLomForIncrement(), true);
   }


   /**
    * <p>Erhöht das LOM-Inkrement.</p>
    * @param lstrPara nicht genutzt
    */
   protected void doCommandNEXT_LOM(final String lstrPara) {
      getController().incrementLom();
      setVar("LOM", "" + getController().getLomForIncrement(), true);
   }


   /**
    * <p>Protokolliert den HITP-Status.</p>
    *
    * @param lstrParam String Parameter für Methode
    * @see #printHitpStatus(String)
    */
   protected void doCommandPRINT_STATUS(final String lstrParam) {
      printHitpStatus(lstrParam);
   }


   /**
    * <p>Protokolliert die HITP-Daten.</p>
    *
    * @param lstrParam String Parameter für Methode
    * @see #printHitpData(String)
    */
   protected void doCommandPRINT_DATEN(final String lstrParam) {
      printHitpData(lstrParam);
   }


   /**
    * <p>Protokolliert die HITP-Daten inkl. Anzahl Spalten.</p>
    *
    * @param lstrParam String Parameter für Methode
    * @see #printHitpDataExtended(String)
    */
   protected void doCommandPRINT_DATENX(final String lstrParam) {
      printHitpDataExtended(lstrParam);
   }


   /**
    * <p>Schreibt die HITP-Daten in die Output-Datei.</p>
    *
    * @param lstrParam optionaler Text, der vorab geschrieben wird
    * @throws IOException
    * @see #writeHitpDataToFile(String)
    */
   protected void doCommandWRITE_DATEN(final String lstrParam) throws IOException {
      writeHitpDataToFile(lstrParam);
   }


   /**
    * <p>Erzeugt HIT-Aufrufe aus einer CSV-Datei.</p>
    * Parameter: <code>&lt;Anwendung&gt; &lt;Aktion&gt; &lt;Datei&gt; [&lt;Modus&gt;
    * [&lt;HeaderTemplate&gt; &lt;InputTemplate&gt;]]</code>. Die erste Zeile der Datei
    * ist der Header. Ist Anwendung bzw. Aktion <code>*</code>, so werden sie jeweils
    * den ersten Spalten der Zeilen entnommen.
    *
    * @param lstrPara Parameter
    * @throws Exception
    */
   protected void doCommandCSV_UPLOAD(final String lstrPara) throws Exception {

      int intAnzahl = 0;
      int intMode = 0;
      final StringBuffer objB = new StringBuffer();
      String strHeaderTmpl = null;
      String strInputTmpl = null;

      // Parameter aufbereiten
      final String[] astrHit = new CsvTokenizer(lstrPara, " ").astrGetStringArray();
      // Three parameters use mode 0, four add a mode, six add header and input templates; other
      // counts fail.
      if(astrHit == null) {
         failCmd("Falsche Anzahl Argumente!");
      } else {
         final int intAnz = astrHit.length;
         try {
            if(intAnz == 6) {
               intMode = Integer.parseInt(astrHit[3]);
               strHeaderTmpl = astrHit[4];
               strInputTmpl = astrHit[5];
            } else if(intAnz == 4) {
               intMode = Integer.parseInt(astrHit[3]);
            } else if(intAnz != 3) {
               failCmd("Falsche Anzahl Argumente! Anz=" + intAnz);
            }
         } catch(final Exception objEx) {
            failCmd("Falsche Argumente!");
         }

         String strAnwendung = astrHit[0];
         String strAktion = astrHit[1];
         final String strDatei = astrHit[2];
         // An application or action of exactly "*" is taken from the leading columns of each row
         // instead.
         final boolean boolWithAppIternal = strAnwendung.length() == 1 && strAnwendung.charAt(0) == '*';
         final boolean boolWithActIternal = strAktion.length() == 1 && strAktion.charAt(0) == '*';

         // The reader is opened here; a read error fails the command before any row is sent.
         final InputIterator objInput = new InputIteratorFile(strDatei, 0, intMode);
         try {
            objInput.voidOpen();
         } catch(final Exception objEx) {
            failCmd("CSV-Datei für " + getCurrentCommand() + " nicht lesbar!");
         }

         // erste Zeile ist der Header
         String strHeader = objInput.strNext();
         if(strHeader != null) {
            if(strHeaderTmpl != null) {
               // The header template is applied before the leading columns are removed from the
               // header.
               strHeader = CsvHelper.sstrCookWithIterator(strHeaderTmpl, strHeader, null);
            }

            if(boolWithAppIternal) {
               final CsvTokenizer objTok = new CsvTokenizer(strHeader, ';',
                     CsvTokenizer.scachrTrenn_E_D_HK, false, true);
               // Mode 0 reads strict CSV tokens and any other mode reads readable CSV tokens.
               strAnwendung = (intMode == 0 ? objTok.strNextTokenFromStrict() : objTok.strNextTokenFromReadable());
               // The action is only taken from a column when the application is, so "* action"
               // works but "app *" keeps "*" as the action.
               if(boolWithActIternal) {
                  strAktion = (intMode == 0 ? objTok.strNextTokenFromStrict() : objTok.strNextTokenFromReadable());
               }
               try {
                  strHeader = objTok.strNextReststring();
               } catch(final Exception objEx) {
                  failCmd(getCurrentCommand() + ": Fehler in Input: <Befehl;Objekt> erwartet. Erhalten: <"
                        + strHeader + ">" + "\r\n");
               }
            }

            // die Datenzeilen
            String strZeile = objInput.strNext();
            while(strZeile != null) {
               ++intAnzahl;

               // The input template is applied to each row before its leading columns are split
               // off.
               if(strInputTmpl != null) {
                  strZeile = CsvHelper.sstrCookWithIterator(strInputTmpl, strZeile, strHeader);
               }

               if(boolWithAppIternal) {
                  final CsvTokenizer objTok = new CsvTokenizer(strZeile, ';',
                        CsvTokenizer.scachrTrenn_E_D_HK, false, true);
                  strAnwendung = (intMode == 0 ? objTok.strNextTokenFromStrict() : objTok.strNextTokenFromReadable());
                  if(boolWithActIternal) {
                     strAktion = (intMode == 0 ? objTok.strNextTokenFromStrict() : objTok.strNextTokenFromReadable());
                  }
                  try {
                     strZeile = objTok.strNextReststring();
                  } catch(final Exception objEx) {
                     failCmd(getCurrentCommand() + ": Fehler in Input: <Befehl;Objekt> erwartet. Erhalten: <"
                           + strZeile + ">" + "\r\n");
                  }
               }

               // Rows in readable mode are converted to strict CSV before they are sent.
               if(intMode != 0) {
                  strZeile = new CsvTokenizer(strZeile, ';', CsvTokenizer.scachrTrenn_E_D_HK,
                           false, true).strStrictFromReadableCsv();
               }

               // mit führendem Stern
               objB.setLength(0);
               // Each row becomes a HIT line like "*1:app:action/header:data"; the leading '*' and
               // the row count form the first part.
               objB.append('*').append(intAnzahl).append(':').append(strAnwendung).append(':')
                     .append(strAktion).append('/').append(strHeader).append(':').append(strZeile);
               doHitCommand(objB.toString());

               strZeile = objInput.strNext();
            }
         }
         objInput.voidClose();

         log(intAnzahl + " rows processed < " + strDatei);
         // The severity is reset to 0 after all rows, so only the checks inside each call count
         // here.
         setLetzteSchwere(0);

         // Schwere prüfen
         assertSchwere();
      }

   }


   /**
    * <p>Vergleicht die aktuell generierte Löschsteuerung mit einem Testfall.</p>
    * Parameter: <code>PROD|TEST &lt;Block 0..3&gt; [&lt;Vergleichswert&gt;]</code>
    *
    * @param lstrParam String
    */
   protected void doCommandDOUBLECHECK(final String lstrParam) {

      final String[] lastrHelper = new CsvTokenizer(lstrParam, " ").astrGetStringArray();
      final int intAnzPara = lastrHelper.length;
      final int intRC;
      String strErrorText = "";
      if(intAnzPara < 2) {
         intRC = 3;
         strErrorText = " - falsche Parameter Anzahl=" + intAnzPara
               + " (Parameter müssen mit Leerezeichen getrennt werden)";
      } else {
         // 1 = PROD, 3 = TEST
         final String strSystem = lastrHelper[0].toUpperCase();
         // PROD maps to 1 and TEST to 3; any other system gives -1 and is rejected.
         final int intReferenz = strSystem.equals("PROD") ? 1 : strSystem.equals("TEST") ? 3 : -1;
         if(intReferenz != 1 && intReferenz != 3) {
            intRC = 3;
            strErrorText = " - System nur PROD und TEST zulässig";
         } else {
            final int intBlock = HitHelpers.sintGetInt(lastrHelper[1], -1);
            // Only blocks 0 to 3 exist; each selects the PROD or TEST table of that block.
            if(intBlock >= 0 && intBlock <= 3) {
               final StringBuffer objBuffer = new StringBuffer();

               DataRegularStoDelBase[] laobjData = null;
               if(intBlock == 0) {
                  laobjData = (intReferenz == 1 ?
                        BatchRegularStoDel.saobjDataRegularStoDel00Prod :
                        BatchRegularStoDel.saobjDataRegularStoDel00Test);
               } else if(intBlock == 1) {
                  laobjData = (intReferenz == 1 ?
                        BatchRegularStoDel.saobjDataRegularStoDel01Prod :
                        BatchRegularStoDel.saobjDataRegularStoDel01Test);
               } else if(intBlock == 2) {
                  laobjData = (intReferenz == 1 ?
                        BatchRegularStoDel.saobjDataRegularStoDel02Prod :
                        BatchRegularStoDel.saobjDataRegularStoDel02Test);
               } else if(intBlock == 3) {
                  laobjData = (intReferenz == 1 ?
                        BatchRegularStoDel.saobjDataRegularStoDel03Prod :
                        BatchRegularStoDel.saobjDataRegularStoDel03Test);
               }
               // The block is written as "[[entry];[entry];];", which must match the expected
               // value exactly, character for character.
               objBuffer.append("[");
               for(final DataRegularStoDelBase lobjRegularStoDel : laobjData) {
                  objBuffer.append("[").append(lobjRegularStoDel.toString()).append("];");
               }
               objBuffer.append("];");
               final String strBlock = objBuffer.toString();

               // With an expected value the result is 0 on a match and 3 otherwise; without one it
               // is only shown and gets 1.
               if(lastrHelper.length >= 3 && lastrHelper[2].length() > 0) {
                  // Vergleich mit dem erwarteten Wert
                  intRC = lastrHelper[2].equals(strBlock) ? 0 : 3;
               } else {
                  // nur Anzeige
                  intRC = 1;
               }
               log("DeleteBlock0" + intBlock + "=" + strBlock);
            } else {
               intRC = 3;
               strErrorText = " - unzulässiger Block=" + intBlock;
            }
         }
      }
      log("DoubleCheck ausgeführt RC=" + intRC + strErrorText);
      setLetzteSchwere(intRC);

      // Schwere prüfen
      assertSchwere();

   }


   /**
    * <p>Führt einen HitBatch aus.</p>
    * @param lstrParam optionaler Parameter
    */
   protected void doCommandHITBATCH(final String lstrParam) {

      // Parameter aufteilen und RC ermitteln
      final int intRC = HitBatchMain.intDoBatch(new CsvTokenizer(lstrParam, " ").astrGetStringArray());

      log("HitBatch ausgeführt RC=" + intRC);
      setLetzteSchwere(intRC);

      // Schwere prüfen
      assertSchwere();


   }


   /**
    * <p>Führt einen BatchRegularStoDel aus.</p>
    * @param lstrParam optionaler Parameter
    */
   protected void doCommandBATCHREGULARSTODEL(final String lstrParam) {

      // Parameter aufteilen und RC ermitteln
      final int intRC = BatchRegularStoDel.intDoBatch(new CsvTokenizer(lstrParam, " ").astrGetStringArray());

      log("BatchRegularStoDel ausgeführt RC=" + intRC);
      setLetzteSchwere(intRC);

      // Schwere prüfen
      assertSchwere();


   }


   // === Datenabgleich ===============================================


   /**
    * <p>Vergleicht die Daten hinsichtlich eines bestimmten Textes.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandSPALTE_MIT_TEXT(final String lstrText) {
      // 'C' searches each field separately, 'R' the joined row and 'H' the joined header; row 0
      // means all rows.
      svoidAssertDataText('C', 0, true, lstrText);
   }


   /**
    * <p>Vergleicht die Daten gegen einen bestimmten Text.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandSPALTE_OHNE_TEXT(final String lstrText) {
      svoidAssertDataText('C', 0, false, lstrText);
   }


   /**
    * <p>Vergleicht die Daten hinsichtlich eines bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandSPALTE_MIT_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('C', 0, true, lstrRegex);
   }


   /**
    * <p>Vergleicht die Daten gegen einen bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandSPALTE_OHNE_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('C', 0, false, lstrRegex);
   }


   /**
    * <p>Vergleicht eine Zeile hinsichtlich eines bestimmten Textes.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandZEILE_MIT_TEXT(final String lstrText) {
      svoidAssertDataText('R', 0, true, lstrText);
   }


   /**
    * <p>Vergleicht eine Zeile gegen einen bestimmten Text.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandZEILE_OHNE_TEXT(final String lstrText) {
      svoidAssertDataText('R', 0, false, lstrText);
   }


   /**
    * <p>Vergleicht eine Zeile hinsichtlich eines bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandZEILE_MIT_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('R', 0, true, lstrRegex);
   }


   /**
    * <p>Vergleicht eine Zeile gegen einen bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandZEILE_OHNE_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('R', 0, false, lstrRegex);
   }


   /**
    * <p>Vergleicht den Header hinsichtlich eines bestimmten Textes.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandHEAD_MIT_TEXT(final String lstrText) {
      svoidAssertDataText('H', 0, true, lstrText);
   }


   /**
    * <p>Vergleicht den Header gegen einen bestimmten Text.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandHEAD_OHNE_TEXT(final String lstrText) {
      svoidAssertDataText('H', 0, false, lstrText);
   }


   /**
    * <p>Vergleicht den Header hinsichtlich eines bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandHEAD_MIT_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('H', 0, true, lstrRegex);
   }


   /**
    * <p>Vergleicht den Header gegen einen bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandHEAD_OHNE_REGEX(final String lstrRegex) {
      svoidAssertDataRegex('H', 0, false, lstrRegex);
   }


   /**
    * <p>Vergleicht eine bestimmte Zeile gegen einen bestimmten Text.</p>
    * <pre>
    * #ZEI_N_MIT_TEXT 6:Rindfleisch
    * </pre>
    * prüft nur die Zeile 6; ohne gültige Zeilenangabe vor dem Doppelpunkt
    * erfolgt eine Suche in ALLEN Zeilen.
    *
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandZEI_N_MIT_TEXT(final String lstrText) {
      // false selects text mode and true means the text must be present.
      _assertSessionDataZeileN(lstrText, false, true);
   }


   /**
    * <p>Vergleicht eine bestimmte Zeile gegen einen bestimmten Text.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandZEI_N_OHNE_TEXT(final String lstrText) {
      _assertSessionDataZeileN(lstrText, false, false);
   }


   /**
    * <p>Vergleicht eine bestimmte Zeile gegen einen bestimmten Regex.</p>
    * <pre>
    * #ZEI_N_MIT_REGEX 2:Rind.*
    * </pre>
    * prüft nur die Zeile 2; ohne gültige Zeilenangabe vor dem Doppelpunkt
    * erfolgt eine Suche in ALLEN Zeilen.
    *
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandZEI_N_MIT_REGEX(final String lstrRegex) {
      _assertSessionDataZeileN(lstrRegex, true, true);
   }


   /**
    * <p>Vergleicht eine bestimmte Zeile gegen einen bestimmten Regex.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandZEI_N_OHNE_REGEX(final String lstrRegex) {
      _assertSessionDataZeileN(lstrRegex, true, false);
   }


   /**
    * <p>Vergleicht eine bestimmte Zeile gegen einen bestimmten Text bzw. Regex.</p>
    *
    * @param lstrPara <code>[&lt;Zeile&gt;:]&lt;Text bzw. Regex&gt;</code>
    * @param blnIstRegex Modus Text/Regex
    * @param blnMustContain soll enthalten sein oder nicht
    */
   private void _assertSessionDataZeileN(
         final String lstrPara, final boolean blnIstRegex, final boolean blnMustContain) {

      String strValue = lstrPara;
      // 0 heißt: "Suche in allen Zeilen"
      int intRow = 0;

      // Zeilenangabe vorhanden ?
      final int intDoppelPunktPosition = strValue.indexOf(':');
      // A leading number before the first ':' selects the row; if it is not a number, the whole
      // text including the ':' is the search value.
      if(intDoppelPunktPosition >= 0) {
         try {
            final String strPara = strValue.substring(0, intDoppelPunktPosition);
            // Zahlprüfung
            intRow = HitHelpers.sobjInteger(strPara);
            // erst jetzt die Zeilenangabe abziehen
            strValue = strValue.substring(intDoppelPunktPosition + 1);
         } catch(final Exception objFormat) {
            // Der Doppelpunkt war also nur Teil des Suchausdrucks
         }
      }

      // Text oder Regex ?
      if(blnIstRegex) {
         svoidAssertDataRegex('R', intRow, blnMustContain, strValue);
      } else {
         svoidAssertDataText('R', intRow, blnMustContain, strValue);
      }

   }


   // === Plausivergleich ============================================


   /**
    * <p>Prüft, ob der Text in einer Fehlermeldung enthalten ist.</p>
    * @param lstrText zu vergleichender Text
    */
   protected void doCommandPLAUSI_MIT_TEXT(final String lstrText) {
      svoidAssertPlsText(0, true, lstrText);
   }


   /**
    * <p>Prüft, ob der Text in keiner Fehlermeldung enthalten ist.</p>
    * @param lstrText zu testender Text
    */
   protected void doCommandPLAUSI_OHNE_TEXT(final String lstrText) {
      svoidAssertPlsText(0, false, lstrText);
   }


   /**
    * <p>Prüft, ob der Regex auf eine Fehlermeldung passt.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandPLAUSI_MIT_REGEX(final String lstrRegex) {
      svoidAssertPlsRegex(0, true, lstrRegex);
   }


   /**
    * <p>Prüft, ob der Regex auf keine Fehlermeldung passt.</p>
    * @param lstrRegex zu vergleichender Regex
    */
   protected void doCommandPLAUSI_OHNE_REGEX(final String lstrRegex) {
      svoidAssertPlsRegex(0, false, lstrRegex);
   }


   /**
    * <p>Prüft eine bestimmte Fehlermeldung auf einen Text.</p>
    * @param lstrText <code>[&lt;Position&gt;:]&lt;Text&gt;</code>
    */
   protected void doCommandPLS_N_MIT_TEXT(final String lstrText) {
      _assertSessionPlausiZeileN(lstrText, false, true);
   }


   /**
    * <p>Prüft eine bestimmte Fehlermeldung gegen einen Text.</p>
    * @param lstrText <code>[&lt;Position&gt;:]&lt;Text&gt;</code>
    */
   protected void doCommandPLS_N_OHNE_TEXT(final String lstrText) {
      _assertSessionPlausiZeileN(lstrText, false, false);
   }


   /**
    * <p>Prüft eine bestimmte Fehlermeldung auf einen Regex.</p>
    * @param lstrRegex <code>[&lt;Position&gt;:]&lt;Regex&gt;</code>
    */
   protected void doCommandPLS_N_MIT_REGEX(final String lstrRegex) {
      _assertSessionPlausiZeileN(lstrRegex, true, true);
   }


   /**
    * <p>Prüft eine bestimmte Fehlermeldung gegen einen Regex.</p>
    * @param lstrRegex <code>[&lt;Position&gt;:]&lt;Regex&gt;</code>
    */
   protected void doCommandPLS_N_OHNE_REGEX(final String lstrRegex) {
      _assertSessionPlausiZeileN(lstrRegex, true, false);
   }


   /**
    * <p>Prüft eine bestimmte Fehlermeldung auf Text bzw. Regex.</p>
    * @param lstrPara <code>[&lt;Position&gt;:]&lt;Text bzw. Regex&gt;</code>
    * @param blnIstRegex Modus Text/Regex
    * @param blnIstEnthalten soll enthalten sein oder nicht
    */
   private void _assertSessionPlausiZeileN(
         final String lstrPara, final boolean blnIstRegex, final boolean blnIstEnthalten) {

      String strValue = lstrPara;
      // 0 heißt: "Suche in allen Plausis"
      int intRow = 0;

      // Positionsangabe vorhanden ?
      final int intDoppelPunktPosition = strValue.indexOf(':');
      // A leading number before the first ':' selects the message position; otherwise the ':' is
      // part of the search text.
      if(intDoppelPunktPosition >= 0) {
         try {
            final String strPara = strValue.substring(0, intDoppelPunktPosition);
            // Zahlprüfung
            intRow = HitHelpers.sobjInteger(strPara);
            // erst jetzt die Positionsangabe abziehen
            strValue = strValue.substring(intDoppelPunktPosition + 1);
         } catch(final Exception objFormat) {
            // Der Doppelpunkt war also nur Teil des Suchausdrucks
         }
      }

      // Text oder Regex ?
      if(blnIstRegex) {
         svoidAssertPlsRegex(intRow, blnIstEnthalten, strValue);
      } else {
         svoidAssertPlsText(intRow, blnIstEnthalten, strValue);
      }

   }


   // === Variablen ===================================================


   /**
    * <p>Setzt eine Variable.</p>
    *
    * @param lstrPara immer <Schlüssel> <Wert> (Wert kann leer sein)
    */
   protected void doCommandSETVAR(final String lstrPara) {

      // immer <Schlüssel> <Wert> (Wert kann leer sein)
      final String[] astrPara = Util.getArgsArray(lstrPara, 2);
      if(astrPara.length < 1) {
         failCmd(getCurrentCommand() + " benötigt einen Schlüssel als ersten Parameter."
               + " Der Rest ist dann der Wert.");
      }
      final String strKey = astrPara[0];
      String strValue = astrPara.length > 1 ? astrPara[1] : "";

      // Selbstbezug raus
      strValue = HitHelpers.sstrTranslate(strValue, "$" + strKey + "$", "");

      // ggf. Wert aus Datei lesen
      try {
         // The value may name a file whose content is read instead.
         strValue = HitScript.getValueFromFile(strValue);
      } catch(final Exception objEx) {
         failCmd(getCurrentCommand() + ": " + objEx.getMessage());
      }

      setVar(strKey, strValue);

   }


   /**
    * <p>Entfernt einen Eintrag aus den Variablen.</p>
    *
    * @param lstrPara Schlüssel
    */
   protected void doCommandREMVAR(final String lstrPara) {
      if(lstrPara.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt nur einen Schlüssel als Parameter.");
      }
      remVar(lstrPara);
   }


   /**
    * <p>Aktualisiert den Inhalt einer Variablen.</p>
    * Existiert die Variable noch nicht, so passiert nichts.
    *
    * @param lstrPara immer <Schlüssel> <Wert> (Wert kann leer sein)
    */
   protected void doCommandUPDATEVAR(final String lstrPara) {

      final String[] astrPara = Util.getArgsArray(lstrPara, 2);
      if(astrPara.length < 1) {
         failCmd(getCurrentCommand() + " benötigt einen Schlüssel als ersten Parameter."
               + " Der Rest ist dann der Wert.");
      }
      final String strKey = astrPara[0];
      // An unknown variable is left untouched; an existing one is set by the same rules as
      // #SETVAR.
      if(existsVar(strKey)) {
         doCommandSETVAR(lstrPara);
      }

   }


   /**
    * <p>Hängt einen Wert mit Trenner an eine Variable an.</p>
    * Existiert die Variable noch nicht, so wird sie mit dem Wert angelegt.
    *
    * @param lstrPara immer <Schlüssel> <Separator> <Wert> (Wert kann leer sein)
    */
   protected void doCommandCONCATVAR(final String lstrPara) {

      // At most three parts, so the appended value may contain spaces; a missing value appends
      // only the separator.
      final String[] astrPara = Util.getArgsArray(lstrPara, 3);
      if(astrPara.length < 2) {
         failCmd(getCurrentCommand() + " benötigt <name> <delim> <wert>!");
      }
      final String strKey = astrPara[0];
      final String strDelim = astrPara[1];
      String strNewAdded = (astrPara.length == 3 ? astrPara[2] : "");
      // ggf. Wert aus Datei lesen
      try {
         strNewAdded = HitScript.getValueFromFile(strNewAdded);
      } catch(final Exception objEx) {
         failCmd(getCurrentCommand() + ": " + objEx.getMessage());
      }
      // A new variable gets the value without a leading separator.
      if(existsVar(strKey)) {
         final String strOld = (String)getStrVar(strKey);
         setVar(strKey, strOld + strDelim + strNewAdded);
      } else {
         log("$" + strKey + "$ neu angelegt.");
         setVar(strKey, strNewAdded);
      }
   }


   /**
    * <p>Gibt die globalen Variablen aus.</p>
    */
   public void printVars() {
      doCommandPRINT_VARS(null);
   }


   /**
    * <p>Gibt die globalen Variablen aus.</p>
    *
    * @param lstrPara wird nicht genutzt
    */
   protected void doCommandPRINT_VARS(final String lstrPara) {
      getController().getUserVars().printAll();
   }


   /**
    * <p>Lädt den Wert hinter "Wert=" aus der Fehlermeldung der Plausi in die Variable.</p>
    * Format: <Name der Variable> <Plausinummer>. Wird kein Wert gefunden,
    * so wird die Variable entfernt.
    *
    * @param lstrPara Parameter
    */
   protected void doCommandSETVAR_PLAUSIWERT(final String lstrPara) {

      final String[] astrPara = Util.getArgsArray(lstrPara, 3);
      switch(astrPara.length) {
         case 0:
         case 1:
            failCmd(getCurrentCommand() + " benötigt <name> <plausinum>!");
            break;
         case 2:
            break;
         default:
            failCmd(getCurrentCommand() + " benötigt nur <name> <plausinum>"
                  + " (es wurden noch weitere Parameter angegeben)!");
            break;
      }
      final String strKey = astrPara[0].trim();
      String strPlausiWert = null;
      int intPlsNum = -1;
      try {
         intPlsNum = Integer.parseInt(astrPara[1]);
      } catch(final NumberFormatException objNFE) {
         failCmd(getCurrentCommand() + ": eine Plausinummer sollte schon numerisch sein!");
      }

      final String strWertTag = "Wert=";

      // Durchlaufe die Plausis
      final int intErrorAnzahl = objThisHitConn.intGetErrorAnzahl();
      // Error messages are counted from 1 on the connection, hence i + 1.
      for(int i = 0; i < intErrorAnzahl; i++) {
         final int plausi = objThisHitConn.intGetPlausinummer(i + 1);
         if(plausi == intPlsNum) {
            final String strErrorText = objThisHitConn.strGetErrorText(i + 1);
            if(strErrorText != null && strErrorText.length() != 0) {
               // erstes Vorkommen von "Wert="
               final int intValPos = strErrorText.indexOf(strWertTag);
               if(intValPos >= 0) {
                  strPlausiWert = strErrorText.substring(intValPos + strWertTag.length()).trim();
                  break;
               }
            }
         }
      }

      // When no value is found the variable is removed, so a stale value from an earlier call
      // cannot remain.
      if(strPlausiWert == null) {
         remVar(strKey);
      } else {
         setVar(strKey, strPlausiWert);
      }

   }


   /**
    * <p>Setzt HIT-Felder für die Hilfsvariablen <code>hitFelder</code> und <code>hitDaten</code>.</p>
    * Die Werte bleiben bis zu ihrer Löschung via <code>#REMHITVAR</code> gesetzt.
    * Ein Wert darf kein Semikolon enthalten.
    *
    * @param lstrPara <Key>=<Wert> [<Key>=<Wert>...]
    */
   protected void doCommandSETHITVAR(final String lstrPara) {

      if(lstrPara.trim().length() == 0) {
         failCmd(getCurrentCommand() + " benötigt mind. ein <Schlüssel>=<Wert>-Paar.");
      }

      int lintAnzahl = 0;

      // Auswertung
      final String strLegalInsideQuotes = "\\x21\\x23-\\x7E\\x80-\\xFF";
      final String strRegExPara = "([" + strLegalInsideQuotes + "]+)="
            + "(\"[" + strLegalInsideQuotes + "\\s]*\"|[" + strLegalInsideQuotes + "]*)";

      final ArrayList lvecMatches = Util.getRegexMatches(lstrPara, strRegExPara, 34);
      for(final String[] lastrMatch : (ArrayList<String[]>)lvecMatches) {
         // Field names are stored in upper case, so later settings with any case replace each
         // other.
         final String strKey = lastrMatch[1].toUpperCase();
         String strValue = lastrMatch[2];
         // Quotes rausnehmen
         if(strValue.startsWith("\"")) {
            // Both enclosing quotes are removed.
            strValue = strValue.substring(1, strValue.length() - 1);
         }
         // Separator zum Merken verboten
         if(strValue.indexOf(';') >= 0) {
            failCmd(getCurrentCommand() + ": Der Wert von " + strKey + " darf kein Semikolon enthalten.");
         }
         objThisHitVars.put(strKey, strValue);
         ++lintAnzahl;
      }
      log(Util.getNumFor(lintAnzahl, "Ein HIT-Feld", "# HIT-Felder", "#") + " gesetzt.");

      // Setze die globale Liste hitFelder und hitDaten
      setHitVars();

   }


   /**
    * <p>Entfernt mit <code>#SETHITVAR</code> gesetzte HIT-Felder.</p>
    *
    * @param lstrPara <code>all</code> oder <code>&lt;HIT-Feldname&gt; [&lt;HIT-Feldname&gt;...]</code>
    */
   protected void doCommandREMHITVAR(final String lstrPara) {

      final String strKeys = lstrPara.trim();
      if(strKeys.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt mind. einen Schlüssel.");
      }

      // Only lower-case "all" clears every field; any other words are taken as field names.
      if(strKeys.equals("all")) {
         objThisHitVars = new HashMap();
         log("Alle Hit-Felder gelöscht.");
      } else {

         // gehe alle Elemente durch
         final String strRegEx = "([\\x21-\\xFF]+)";
         final int intExpandModus = 34;

         int lintAnzahl = 0;

         final ArrayList lvecMatches = Util.getRegexMatches(strKeys, strRegEx, intExpandModus);
         for(final String[] lastrMatch : (ArrayList<String[]>)lvecMatches) {
            // Names are upper-cased to match how #SETHITVAR stores them; only names that existed
            // are counted.
            if(objThisHitVars.remove(lastrMatch[1].toUpperCase()) != null) {
               ++lintAnzahl;
            }
         }
         log(Util.getNumFor(lintAnzahl, "Ein HIT-Feld", "# HIT-Felder", "#") + " gelöscht.");
      }

      // Setze die globale Liste hitFelder und hitDaten
      setHitVars();

   }


   /**
    * <p>Setzt die globalen Hilfsvariablen hitFelder und hitDaten.</p>
    */
   private void setHitVars() {

      String strFelder = "";
      String strDaten = "";

      // Names and values are joined in the same key order, so position n in hitFelder belongs to
      // position n in hitDaten.
      for(final String strKey : (Set<String>)objThisHitVars.keySet()) {
         if(strFelder.length() > 0) {
            strFelder = strFelder + ";";
            strDaten = strDaten + ";";
         }
         strFelder = strFelder + strKey;
         strDaten = strDaten + (String)objThisHitVars.get(strKey);
      }
      // Both variables are written even when empty, so a cleared map also clears them.
      setVar("hitFelder", strFelder, true);
      setVar("hitDaten", strDaten, true);

   }


   /**
    * <p>Setzt das Template für den HIT-Input-Header; ohne Parameter wird es gelöscht.</p>
    *
    * @param lstrRegulaererAusdruck Template
    */
   protected void doCommandSET_HEADERTEMPLATE(final String lstrRegulaererAusdruck) {

      String strValue = lstrRegulaererAusdruck.trim();

      // An empty parameter clears the template; null means no template is applied to HIT lines.
      if(strValue.length() == 0) {
         log(getCurrentCommand() + ": gelöscht.");
         strValue = null;
      } else {
         log(getCurrentCommand() + ": festgelegt.");
      }
      strThisHeaderTemplate = strValue;

   }


   /**
    * <p>Setzt das Template für die HIT-Input-Daten; ohne Parameter wird es gelöscht.</p>
    *
    * @param lstrRegulaererAusdruck Template
    */
   protected void doCommandSET_INPUTTEMPLATE(final String lstrRegulaererAusdruck) {

      String strValue = lstrRegulaererAusdruck.trim();

      if(strValue.length() == 0) {
         log(getCurrentCommand() + ": gelöscht.");
         strValue = null;
      } else {
         log(getCurrentCommand() + ": festgelegt.");
      }
      strThisInputTemplate = strValue;

   }


   /**
    * <p>Setzt den Marker für HIT-Input-BLOBs; ohne Parameter wird er gelöscht.</p>
    * Ein Feld, das mit dem Marker beginnt, wird durch den Base64-kodierten Inhalt der
    * folgenden Datei ersetzt, bzw. bei NAME(, TS(, DATE(, TIME(, SIZE(, CONTENT(, MD5(,
    * GUID_FOR( und SUBST_FOR( durch die jeweilige Angabe zur Datei.
    *
    * @param lstrUseBlob Marker
    */
   protected void doCommandSET_BLOBMARKER(final String lstrUseBlob) {

      String strValue = lstrUseBlob.trim();

      // An empty parameter clears the marker and turns blob handling off.
      if(strValue.length() == 0) {
         log(getCurrentCommand() + ": gelöscht.");
         strValue = null;
      } else {
         log(getCurrentCommand() + ": festgelegt.");
      }
      strThisBlobMarker = strValue;

   }


   /**
    * <p>Legt den TextUuidSubst-Substitutor für GUID_FOR bei BLOBs fest.</p>
    * Ohne Parameter wird er gelöscht.
    *
    * @param lstrSubstName Name des TextUuidSubst-Objektes als Benutzervariable
    */
   protected void doCommandSET_BLOB_TEXTUUID(final String lstrSubstName) throws Exception {

      final String strValue = lstrSubstName.trim();

      if(strValue.length() == 0) {
         log(getCurrentCommand() + ": gelöscht.");
         strThisBlobSubstName = null;
      } else {
         // Objekt kontrollieren
         getSubstForVarName(strValue, TextUuidSubst.class);
         // speichere Name des Objektes
         strThisBlobSubstName = strValue;
      }

   }
   
   
   /**
    * <p>Quoten einzelner Werte für HITP.</p>
    *
    * @param lstrPara String Parameter
    */
   protected void doCommandHITP_QUOTE(final String lstrPara) {
      doHITP_QUOTE_or_UNQUOTE(lstrPara, true);
   }


   /**
    * <p>Unquoten einzelner Werte für HITP.</p>
    *
    * @param lstrPara String Parameter
    */
   protected void doCommandHITP_UNQUOTE(final String lstrPara) {
      doHITP_QUOTE_or_UNQUOTE(lstrPara, false);
   }


   /**
    * <p>Quoten bzw. Unquoten des Wertes einer Variablen für HITP.</p>
    * Aufruf von:
    * #HITP_QUOTE <Name der Variablen> [params]
    * #HITP_UNQUOTE <Name der Variablen> [params]
    *
    * @param lstrPara String Parameter
    * @param lboolQuote boolean <code>true</code>, wenn gequotet werden soll
    */
   private void doHITP_QUOTE_or_UNQUOTE(final String lstrPara, final boolean lboolQuote) {

      final String[] astrPara = Util.getArgsArray(lstrPara);
      if(astrPara.length < 1) {
         failCmd(getCurrentCommand() + " benötigt: <name> [params]");
      }
      final String strKey = astrPara[0];

      // beim Unquoten muss die Variable existieren
      if(!existsVar(strKey) && !lboolQuote) {
         failCmd(getCurrentCommand() + ": Variable $" + strKey + "$ existiert nicht?!");
      }
      final Object objValue = getVar(strKey);
      if(objValue == null && !lboolQuote) {
         failCmd(getCurrentCommand() + ": Variable $" + strKey + "$ ist leer?!");
      }

      // Behandlung
      if(objValue instanceof VarExt) {

         // restliche Parameter bestimmen die zu ändernden Werte
         ((VarExt)objValue).changeValue(Util.shiftArray(astrPara), new VarExt.ModifyCallback() {
            private boolean boolThisQuote;

            @Override
            public String getModified(final String lstrVal) {
               return (boolThisQuote ? HitHelpers.sstrHexQuote(lstrVal) : HitHelpers.sstrHexUnquote(lstrVal));
            }


            // The anonymous class cannot see the outer parameter in the field, so init copies it
            // in and returns the callback.
            VarExt.ModifyCallback init(final boolean lboolQuote) {
               boolThisQuote = lboolQuote;
               return this;
            }
         }.init(lboolQuote));

      } else {

         final String strValue = (objValue == null) ? null : "" + objValue;

         final String strChanged = lboolQuote ? HitHelpers.sstrHexQuote(strValue)
               : HitHelpers.sstrHexUnquote(strValue);

         // A failed unquote gives null and removes the variable instead of storing null.
         if(!lboolQuote && strChanged == null) {
            remVar(strKey);
         } else {
            setVar(strKey, strChanged);
         }

      }

   }


   /**
    * <p>Liest das PUK aus der Fehlermeldung des HITP-Servers.</p>
    * @param lstrPara erwartet <PUK-Variable> <Schlüssel-Variable> <PrivKey> <Schlüsseldatei>
    */
   protected void doCommandGETPUK(final String lstrPara) {

      // Parse Parameter
      final String[] astrPara = Util.getArgsArray(lstrPara);
      String strValue = null;
      String strValueEnc = null;
      if(astrPara.length < 2) {
         failCmd("#GETPUK benötigt zwei Parameter: <Key> <Wert>.");
      }
      final String strKeyPUK = astrPara[0].trim();
      final String strKeyKey = astrPara[1].trim();

      // privater Schlüssel zum Entschlüsseln und Schlüssel zum Verschlüsseln
      String strPrivKey = astrPara[2].trim();
      final String strPrivKeyFile = astrPara[3].trim();

      HitSecurityKey objKey = null;
      try {
         strPrivKey = HitScript.getValueFromFile(strPrivKey);
         final String strPrivKeyFileContent = HitScript.getValueFromFile(strPrivKeyFile);
         objKey = new HitSecurityKey(strPrivKeyFileContent);
      } catch(final Exception objExc) {
         failCmd("Lesen der Schlüssel mit #GETPUK fehlgeschlagen: " + objExc);
      }

      // Hole das PUK aus den Fehlermeldungen
      final int intPlsCount = objThisHitConn.intGetErrorAnzahl();
      for(int i = 1; i <= intPlsCount; i++) {
         // The credentials are only searched in messages whose check number matches the constant
         // 7491 as mapped by HitPlausi.
         if(objThisHitConn.intGetPlausinummer(i) == HitPlausi.sintGetPlausiNrForConst(7491)) {
            // das PUK liegt in der Fehlermeldung
            final String strPlsTag = "Credentials=";
            final String strErrorText = objThisHitConn.strGetErrorText(i);
            final int intTagPosition = strErrorText.indexOf(strPlsTag);
            if(intTagPosition >= 0) {
               // Everything after "Credentials=" is decoded with the private key and then parsed
               // as a PUK.
               final String strBlob = strErrorText.substring(intTagPosition + strPlsTag.length());
               final String strDecoded = objThisHitConn.strDecodeRSA(strBlob, strPrivKey, false);
               try {
                  final HitPUK objPUK = HitPUK.parseServerPuk(strDecoded);
                  if(objPUK != null) {
                     strValue = objPUK.getPUK();
                     // The PUK is encoded again with the key read from the key file, so the script
                     // gets both the plain and the encoded value.
                     final HitPUK objPUKx = new HitPUK(null, strValue);
                     strValueEnc = objPUKx.getEncoded(false, objKey);
                  }
               } catch(final Throwable objThrown) {
                  objThrown.printStackTrace(System.err);
                  failCmd(getCurrentCommand() + ": Verschlüsselung fehlgeschlagen\n" + objThrown);
               }
            }
         }
      }
      // Speichere das PUK in den Variablen
      if(strValueEnc != null) {
         setVar(strKeyKey, strValueEnc);
      }
      if(strValue != null) {
         setVar(strKeyPUK, strValue);
      }

   }


   // === Schleifen bilden ============================================


   /**
    * <p>Inkrementelle FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_STEPS(final String lstrParam) {
      doCommandFOR(lstrParam);
   }


   /**
    * <p>Inkrementelle FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFOR(final String lstrParam) {

      final LoopIncremental objL = (LoopIncremental)getController().startLoop(LoopIncremental.class);
      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   /**
    * <p>Variablenbezogene FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_VAR(final String lstrParam) {
      doCommandFORALL(lstrParam);
   }


   /**
    * <p>Variablenbezogene FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL(final String lstrParam) {

      final LoopVar objL = (LoopVar)getController().startLoop(LoopVar.class);
      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   /**
    * <p>Retrieve-FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_HIT(final String lstrParam) {

      final LoopRetrieve objL = (LoopRetrieve)getController().startLoop(LoopRetrieve.class);
      // The loop gets the connection from before the loop; #NEXT takes it back from the loop when
      // the loop ends.
      objL.init(objThisHitConn);

      // für den Schleifenrumpf eine neue Connection verwenden
      objThisHitConn = new HitConnection(objThisHitConn);
      // und es gilt der UTF8-Modus gegenüber der neuen Verbindung
      if(boolThisHITP_UTF8) {
         objThisHitConn.setUTF8(1);
      }

      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   /**
    * <p>Datei-bezogene FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_FILE(final String lstrParam) {

      final LoopCsvFile objL = (LoopCsvFile)getController().startLoop(LoopCsvFile.class);
      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   /**
    * <p>Dir-FOR-Schleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_DIRS(final String lstrParam) {

      final LoopDirs objL = (LoopDirs)getController().startLoop(LoopDirs.class);
      // Directories are split at spaces and tabs, unlike the other loops.
      objL.init(Util.getArgsArray(lstrParam, " \t", 0, true));
      objL.loopStart();

   }


   /**
    * <p>Schleifenende.</p>
    *
    * @param lstrParam Parameter
    * @throws IOException
    */
   protected void doCommandENDFORALL(final String lstrParam) throws IOException {
      doCommandNEXT(lstrParam);
   }


   /**
    * <p>Zurück zum Schleifenanfang.</p>
    *
    * @param lstrParam Parameter
    * @throws IOException
    */
   protected void doCommandNEXT(final String lstrParam) throws IOException {

      if(!(getController().isLoopActive())) {
         failCmd(getCurrentCommand() + " ohne vorherigen Schleifenbeginn ?!");
      }

      final Loops objLoop = getController().endCurrentLoop();
      // Only a retrieve loop swapped the connection, so only then is the earlier connection
      // restored.
      if(objLoop != null && objLoop instanceof LoopRetrieve) {
         // zurück zur Connection von vor der Schleife
         objThisHitConn = ((LoopRetrieve)objLoop).getConnection();
      }

   }


   /**
    * <p>Legt ein DataArray mit den angegebenen Spalten an.</p>
    *
    * @param lstrPara <Arrayname> [<Spaltenname>...]
    */
   protected void doCommandARRAY_CREATE(final String lstrPara) {
      final String[] astrPara = Util.getArgsArray(lstrPara);
      if(astrPara.length < 1) {
         failCmd(getCurrentCommand() + " erwartet mind. einen Variablennamen als Parameter!");
      }
      final String strVariable = astrPara[0];
      final String[] astrColumn = Util.shiftArray(astrPara);
      setVar(strVariable, new DataArray(strVariable, astrColumn, getController()));
   }


   /**
    * <p>Übernimmt die HITP-Daten in ein DataArray.</p>
    *
    * @param lstrPara <Arrayname> [append]
    */
   protected void doCommandARRAY_ADD_HIT(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length < 1) {
         failCmd(getCurrentCommand() + " erwartet einen Variablennamen als Parameter!");
      }
      final String variable = args[0];
      DataArray obj;
      boolean append = false;
      // A second argument of "1" or "append" appends to the rows, "0" replaces them.
      if(args.length == 2) {
         if(args[1].equals("1") || args[1].toLowerCase().equals("append")) {
            append = true;
         } else if(args[1].equals("0")) {
            append = false;
         } else {
            failCmd(getCurrentCommand() + ": ungültiger Wert für Parameter \"append\"!");
         }
      }
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            obj = (DataArray)objValue;
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + variable + "$ ist nicht vom Typ DataArray!");
            obj = null;
         }
      } else {
         obj = new DataArray(variable, getController());
         setVar(variable, obj);
         log(getCurrentCommand() + ": DataArray $" + variable + "$ implizit neu angelegt.");
      }
      if(obj != null) {
         obj.readHIT(objThisHitConn, append);
      }
   }


   /**
    * <p>Fügt eine Zeile zu einem DataArray hinzu.</p>
    *
    * @param lstrPara <Arrayname> <Spalte> [<Spalte>...]
    */
   protected void doCommandARRAY_ADD(final String lstrPara) {
      final ArrayList args = Util.getArgsList(lstrPara);
      if(args.size() < 2) {
         failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <spalte> [spalte...]!");
      }
      // Parameter
      final String variable = (String)args.remove(0);

      DataArray obj;

      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            obj = (DataArray)objValue;
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + variable + "$ ist nicht vom Typ DataArray!");
            obj = null;
         }
      } else {
         obj = new DataArray(variable, getController());
         setVar(variable, obj);
         log(getCurrentCommand() + ": DataArray $" + variable + "$ implizit neu angelegt.");
      }
      if(obj != null) {
         obj.addRow(args);
      }
   }


   /**
    * <p>Prüft, ob die Zeilenzahl eines vorhandenen Arrays in einem Bereich liegt.</p>
    *
    * @param lstrPara <Arrayname> <von> <bis>
    */
   protected void doCommandARRAY_ROWS_BW(final String lstrPara) {
      final ArrayList args = Util.getArgsList(lstrPara);
      if(args.size() != 3) {
         failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <von> <bis>!");
      }
      // Parameter
      final String variable = (String)args.remove(0);
      int intVon = 0;
      int intBis = 0;
      try {
         intVon = HitHelpers.sobjInteger((String)args.get(0));
         intBis = HitHelpers.sobjInteger((String)args.get(1));
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": falsche Angaben bei <von> <bis>");
         throw lobjEx;
      }
      final DataArray obj;

      DataArray objTemp = null;
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            objTemp = (DataArray)objValue;
         }
      }
      obj = objTemp;
      if(obj == null) {
         failCmd(getCurrentCommand() + ": Variable $" + variable + "$ existiert nicht oder"
               + " ist nicht vom Typ DataArray!");
      }
      int intAct = obj != null ? obj.rows() : 0;
      // The range is inclusive on both ends, for example 2 and 5 accept 2, 3, 4 and 5 rows.
      if(!((intVon <= intAct) && (intAct <= intBis))) {
         failCmd("Array-Zeilen " + intAct + " nicht zwischen " + intVon + " und " + intBis);
      }
   }


   /**
    * <p>Prüft die Zeilenzahl eines vorhandenen Arrays.</p>
    *
    * @param lstrPara <Arrayname> <Anzahl Zeilen>
    */
   protected void doCommandARRAY_ROWS_EQ(final String lstrPara) {
      final ArrayList args = Util.getArgsList(lstrPara);
      if(args.size() != 2) {
         failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <count>!");
      }
      // Parameter
      final String variable = (String)args.remove(0);
      int intIst = 0;
      try {
         intIst = HitHelpers.sobjInteger((String)args.get(0));
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": falsche Angabe bei <count>");
         throw lobjEx;
      }
      final DataArray obj;

      DataArray objTemp = null;
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            objTemp = (DataArray)objValue;
         }
      }
      obj = objTemp;
      if(obj == null) {
         failCmd(getCurrentCommand() + ": Variable $" + variable + "$ existiert nicht oder"
               + " ist nicht vom Typ DataArray!");
      }
      if(obj != null) {
         int intAct = obj.rows();
         if(intAct != intIst) {
            failCmd("Array-Zeilen " + intAct + " nicht gleich " + intIst);
         }
      }
   }


   /**
    * <p>Darstellung der Array-Daten in der Ausgabe.</p>
    *
    * @param lstrPara <Arrayname>
    */
   protected void doCommandPRINT_ARRAY(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length != 1) {
         failCmd(getCurrentCommand() + " benötigt nur einen Parameter <array>.");
      }
      // Parameter
      final String variable = args[0];
      final DataArray obj;

      DataArray objTemp = null;
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            objTemp = (DataArray)objValue;
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + variable + "$ ist nicht vom Typ DataArray!");
         }
      } else {
         failCmd(getCurrentCommand() + ": Array $" + variable + "$ existiert nicht!");
      }
      obj = objTemp;
      if(obj != null) {
         obj.printAll();
      }
   }


   /**
    * <p>Schreibt das angegebene DataArray in eine Datei.</p>
    *
    * @param lstrPara Parameter: erwartet <variable> <Dateiname> [append]
    */
   protected void doCommandARRAY_SAVE(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      String filename = null;
      boolean append = false;
      switch(args.length) {
         case 2:
            // ohne append
            filename = args[1];
            break;
         case 3:
            // Any third argument other than "1" or "append" writes without appending.
            if(args[2].equals("1") || args[2].toLowerCase().equals("append")) {
               append = true;
               filename = args[1];
            } else {
               filename = args[1];
            }
            break;
         default:
            failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <Dateiname> [append]!");
            break;
      }
      final String variable = args[0];
      final DataArray obj;

      DataArray objTemp = null;
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            objTemp = (DataArray)objValue;
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + variable + "$ ist nicht vom Typ DataArray!");
         }
      } else {
         failCmd(getCurrentCommand() + ": Variable $" + variable + "$ existiert nicht!");
      }
      obj = objTemp;
      if(obj != null) {
         obj.save(filename, append);
      }
   }


   /**
    * <p>Lädt den Inhalt einer Datei in ein DataArray.</p>
    *
    * @param lstrPara Parameter: erwartet <variable> <Dateiname> [append]
    */
   protected void doCommandARRAY_LOAD(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      String filename = null;
      boolean append = false;
      switch(args.length) {
         case 2:
            // ohne append
            filename = args[1];
            break;
         case 3:
            if(args[2].equals("1") || args[2].toLowerCase().equals("append")) {
               append = true;
               filename = args[1];
            } else {
               filename = args[1];
            }
            break;
         default:
            failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <Dateiname> [append]!");
            break;
      }
      final String variable = args[0];
      final DataArray obj;

      DataArray objTemp = null;
      // prüfe Existenz und Typ
      if(existsVar(variable)) {
         Object objValue = getVar(variable);
         if(objValue instanceof DataArray) {
            objTemp = (DataArray)objValue;
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + variable + "$ ist nicht vom Typ DataArray!");
         }
      } else {
         // Loading into a missing variable creates the array first.
         objTemp = new DataArray(variable, getController());
         setVar(variable, objTemp);
         log(getCurrentCommand() + ": DataArray $" + variable + "$ implizit neu angelegt.");
      }
      obj = objTemp;
      if(obj != null) {
         obj.load(filename, append);
      }
   }


   /**
    * <p>Arrayschleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_ARRAY(final String lstrParam) {

      final LoopArray objL = (LoopArray)getController().startLoop(LoopArray.class);
      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   /**
    * <p>Listenschleife.</p>
    *
    * @param lstrParam Parameter für for-loop
    */
   protected void doCommandFORALL_LIST(final String lstrParam) {

      final LoopList objL = (LoopList)getController().startLoop(LoopList.class);
      objL.init(Util.getArgsArray(lstrParam));
      objL.loopStart();

   }


   // === Substitutorenfunktionen ====================================


   /**
    * <p>Legt einen BNR-Substitutor an.</p>
    *
    * @param lstrPara <name> <start-bnr> [alnum]
    */
   protected void doCommandSUBST_CREATE_BNR(final String lstrPara) {

      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length < 2) {
         failCmd(getCurrentCommand() + " benötigt <name> <start-bnr> [alnum]");
      }
      final String strValue = args[0];
      BigDecimal objStartBNR = null;
      boolean boolAlnum = false;

      // Parameter
      try {
         // The start BNR is parsed as a decimal number, so input that is not numeric fails.
         objStartBNR = new BigDecimal(args[1]);
      } catch(NumberFormatException lobjNumberFormatException) {
         failCmd(getCurrentCommand() + ": <start-bnr> läßt sich nicht als (numerische) BNR interpretieren?!");
      }
      // optional
      if(args.length >= 3) {
         // Only the word "alnum", in any case, turns on alphanumeric output.
         boolAlnum = "alnum".equals(args[2].toLowerCase());
      }

      Substitutor obj = null;
      try {
         obj = new Substitutor(strValue, getController(), new BnrSubst(objStartBNR, boolAlnum));
      } catch(Exception lobjEx) {
         failCmd(getCurrentCommand() + ": " + lobjEx);
      }

      setVar(strValue, obj);

   }


   /**
    * <p>Legt einen LOM-Substitutor an.</p>
    *
    * @param lstrPara <name> <startwert> [alnum]
    */
   protected void doCommandSUBST_CREATE_LOM(final String lstrPara) {

      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length < 2) {
         failCmd(getCurrentCommand() + " benötigt <name> <startwert> [alnum]");
      }
      final String strValue = args[0];
      BigInteger objStartVal = null;
      boolean boolAlnum = false;

      // Parameter
      try {
         objStartVal = new BigInteger(args[1]);
      } catch(NumberFormatException lobjNumberFormatException) {
         failCmd(getCurrentCommand() + ": <startwert> läßt sich nicht als numerischen Wert interpretieren?!");
      }
      // optional
      if(args.length >= 3) {
         boolAlnum = "alnum".equals(args[2].toLowerCase());
      }


      Substitutor obj = null;
      try {
         obj = new Substitutor(strValue, getController(), new LomSubst(objStartVal, boolAlnum));
      } catch(Exception lobjEx) {
         failCmd(getCurrentCommand() + ": " + lobjEx);
      }

      setVar(strValue, obj);

   }


   /**
    * <p>Legt einen Text-Substitutor an.</p>
    *
    * @param lstrPara <name> <seed> <min> <max> [words] [charset [charsetLC]]
    */
   protected void doCommandSUBST_CREATE_TEXT(final String lstrPara) {

      // At most seven parts; the seventh is only read when the sixth is given.
      final String[] args = Util.getArgsArray(lstrPara, 7);
      if(args.length < 4) {
         failCmd(getCurrentCommand() + " benötigt <name> <seed> <min> <max> [words] [charset [charsetLC]]");
      }
      final String strValue = args[0];
      long longSeed = 0;
      int intMin = -1;
      int intMax = -1;
      int intWords = 1;
      String strCharset = null;
      String strCharsetLC = null;

      // Parameter
      try {
         longSeed = Long.parseLong(args[1]);
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": <seed> ist keine Zahl?!");
      }
      try {
         intMin = Integer.parseInt(args[2]);
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": <min> ist keine Zahl?!");
      }
      try {
         intMax = Integer.parseInt(args[3]);
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": <max> ist keine Zahl?!");
      }
      // optional
      if(args.length >= 5) {
         try {
            intWords = Integer.parseInt(args[4]);
         } catch(NumberFormatException lobjEx) {
            failCmd(getCurrentCommand() + ": [words] ist keine Zahl?!");
         }
      }
      // optional
      if(args.length >= 6) {
         strCharset = args[5];
      }
      // optional
      if(args.length >= 7) {
         strCharsetLC = args[6];
      }

      Substitutor obj = null;
      try {
         obj = new Substitutor(strValue, getController(), new TextSubst(longSeed,
                  intMin, intMax, intWords, strCharset, strCharsetLC));
      } catch(Exception lobjEx) {
         failCmd(getCurrentCommand() + ": " + lobjEx);
      }

      setVar(strValue, obj);

   }


   /**
    * <p>Legt einen TextUuid-Substitutor an.</p>
    *
    * @param lstrPara <name> [useIC]
    */
   protected void doCommandSUBST_CREATE_TEXTUUID(final String lstrPara) {

      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length < 1) {
         failCmd(getCurrentCommand() + " benötigt <name> [useIC]");
      }
      final String strValue = args[0];
      boolean boolUseIc = false;
      
      // optional
      if(args.length >= 2) {
         boolUseIc = "useic".equals(args[1].toLowerCase());
      }

      Substitutor obj = null;
      try {
         obj = new Substitutor(strValue, getController(), new TextUuidSubst(boolUseIc));
      } catch(Exception lobjEx) {
         failCmd(getCurrentCommand() + ": " + lobjEx);
      }

      setVar(strValue, obj);

   }


   /**
    * <p>Legt einen E-Mail-Substitutor an.</p>
    *
    * @param lstrPara <name> <seed> <max> <domain-suffix>
    */
   protected void doCommandSUBST_CREATE_EMAIL(final String lstrPara) {
      doCommandSUBST_CREATE_MAIL(lstrPara);
   }


   /**
    * <p>Legt einen E-Mail-Substitutor an.</p>
    *
    * @param lstrPara <name> <seed> <max> <domain-suffix>
    */
   protected void doCommandSUBST_CREATE_MAIL(final String lstrPara) {

      // At most four parts, so the domain suffix is the whole rest of the line.
      final String[] args = Util.getArgsArray(lstrPara, 4);
      if(args.length < 4) {
         failCmd(getCurrentCommand() + " benötigt <name> <seed> <max> <domain-suffix>");
      }
      final String strValue = args[0];
      long longSeed = 0;
      int intMax = -1;
      String strDomain = null;

      // Parameter
      try {
         longSeed = Long.parseLong(args[1]);
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": <seed> ist keine Zahl?!");
      }
      try {
         intMax = Integer.parseInt(args[2]);
      } catch(NumberFormatException lobjEx) {
         failCmd(getCurrentCommand() + ": <max> ist keine Zahl?!");
      }
      strDomain = args[3];

      Substitutor obj = null;
      try {
         obj = new Substitutor(strValue, getController(), new EmailSubst(longSeed, intMax, strDomain));
      } catch(Exception lobjEx) {
         failCmd(getCurrentCommand() + ": " + lobjEx);
      }

      setVar(strValue, obj);

   }


   /**
    * <p>Ersetzt den Inhalt einer Variablen mit dem Substitutor.</p>
    *
    * @param lstrPara <substitutor> <variable> [row param [col param]]
    */
   protected void doCommandSUBST_REPLACE(final String lstrPara) {
      doSUBST_REPLACE_or_REVERSE(lstrPara, false);
   }


   /**
    * <p>Macht die Ersetzung im Inhalt einer Variablen rückgängig.</p>
    *
    * @param lstrPara <substitutor> <variable> [row param [col param]]
    */
   protected void doCommandSUBST_REVERSE(final String lstrPara) {
      doSUBST_REPLACE_or_REVERSE(lstrPara, true);
   }


   /**
    * <p>Ersetzt den Inhalt einer Variablen bzw. macht die Ersetzung rückgängig.</p>
    *
    * @param strPara <substitutor> <variable> [row param [col param]]
    * @param boolReverse <code>true</code> für Rückgängigmachen
    */
   private void doSUBST_REPLACE_or_REVERSE(final String strPara, final boolean boolReverse) {

      final String[] astrPara = Util.getArgsArray(strPara);
      if(astrPara.length < 2) {
         failCmd(getCurrentCommand() + " benötigt mind. zwei Parameter: <substitutor> <variable> [row param [col param]].");
      }
      String strName = astrPara[0];
      String strVal = astrPara[1];
      // The substitutor is checked before the target variable.
      final Substitutor lobjSub = getSubstForVarName(strName);

      // prüfe Existenz, sonst abbrechen
      if(existsVar(strVal)) {
         Object objValue = getVar(strVal);
         if(objValue == null) {
            failCmd(getCurrentCommand() + ": Variable $" + strVal + "$ ist leer?!");
         }
         if(objValue instanceof VarExt) {

            // restliche Parameter bestimmen die zu ändernden Werte
            ((VarExt)objValue).changeValue(Util.shiftArray(astrPara, 2), new VarExt.ModifyCallback() {
               private Substitutor objThisSubst;
               private boolean boolThisReverse;

               @Override
               public String getModified(final String lstrVal) {
                  return (boolThisReverse ? objThisSubst.getReverse(lstrVal) : objThisSubst.getReplacement(lstrVal));
               }


               VarExt.ModifyCallback init(final Substitutor lobjSubst, final boolean lboolReverse) {
                  objThisSubst = lobjSubst;
                  boolThisReverse = lboolReverse;
                  return this;
               }
            }.init(lobjSub, boolReverse));
         } else {
            String strValue = "" + objValue;

            // A plain value is turned into a string and stored back even when no substitutor was
            // found.
            if(lobjSub != null) {
               strValue = boolReverse ? lobjSub.getReverse((String)strValue) : lobjSub.getReplacement((String)strValue);
            }
            setVar(strVal, strValue);
         }
      } else {
         failCmd(getCurrentCommand() + ": Variable $" + strVal + "$, dessen"
               + " Inhalt ersetzt werden sollte, existiert nicht!");
      }

   }


   /**
    * <p>Darstellung der Subst-Daten in der Ausgabe.</p>
    *
    * @param lstrPara <substitutor>
    */
   protected void doCommandPRINT_SUBST(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      if(args.length != 1) {
         failCmd(getCurrentCommand() + " benötigt nur einen Parameter <substitutor>.");
      }
      // Parameter
      final Substitutor obj = getSubstForVarName(args[0]);
      if(obj != null) {
         obj.printAll();
      }
   }


   /**
    * <p>Schreibt das angegebene Substitutor-Objekt in eine Datei.</p>
    *
    * @param lstrPara Parameter: erwartet <variable> <Dateiname>
    */
   protected void doCommandSUBST_SAVE(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      String filename = null;
      switch(args.length) {
         case 2:
            filename = args[1];
            break;
         default:
            failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <Dateiname>!");
            break;
      }
      final Substitutor obj = getSubstForVarName(args[0]);
      if(obj != null) {
         obj.save(filename);
      }
   }


   /**
    * <p>Lädt den Inhalt einer Datei in ein Substitutor-Objekt.</p>
    *
    * @param lstrPara Parameter: erwartet <variable> <Dateiname>
    */
   protected void doCommandSUBST_LOAD(final String lstrPara) {
      final String[] args = Util.getArgsArray(lstrPara);
      String filename = null;
      switch(args.length) {
         case 2:
            filename = args[1];
            break;
         default:
            failCmd(getCurrentCommand() + ": ungenügende Parameter: <variable> <Dateiname>!");
            break;
      }
      final String variable = args[0];
      // The loaded substitutor replaces any earlier value of the variable.
      setVar(variable, Substitutor.load(variable, filename, getController()));
   }


   /**
    * <p>Fetch the Substitutor Object from the variable name.</p>
    *
    * @param lstrVariablenName Name der Variablen
    * @return Substitutor - ggf. <code>null</code>
    */
   private Substitutor getSubstForVarName(final String lstrVariablenName) {
      return getSubstForVarName(lstrVariablenName, null);
   }


   /**
    * <p>Fetch the Substitutor Object from the variable name.</p>
    *
    * @param lstrVariablenName Name der Variablen
    * @param lobjClass optional Class, die in der Art sein sollte
    * @return Substitutor - ggf. <code>null</code>
    */
   private Substitutor getSubstForVarName(final String lstrVariablenName, final Class lobjClass) {
      Substitutor objSubst = null;

      // Existenz der Variablen, sonst abbrechen
      if(existsVar(lstrVariablenName)) {
         Object objValue = getVar(lstrVariablenName);
         if(objValue instanceof Substitutor) {
            objSubst = (Substitutor)objValue;
            if(lobjClass != null) {
               // Typ prüfen
               if(!(objSubst.isOfType(lobjClass))) {
                  failCmd(getCurrentCommand() + ": Variable $" + lstrVariablenName
                        + "$ ist nicht vom Typ " + lobjClass.getSimpleName() + "!");
               }
            }
         } else {
            failCmd(getCurrentCommand() + ": Variable $" + lstrVariablenName + "$ ist nicht vom Typ Substitutor!");
         }
      } else {
         failCmd(getCurrentCommand() + ": Variable $" + lstrVariablenName + "$ existiert nicht!");
      }

      return objSubst;
   }


   // === Bedingungen =================================================


   /**
    * <p>Definiert einen Schalter.</p>
    *
    * @param lstrPara Name des Schalters
    */
   protected void doCommandDEFINE(final String lstrPara) {
      // Switch names are upper-cased, so #DEFINE and #IFDEF ignore case.
      final String strValue = lstrPara.trim().toUpperCase();
      if(strValue.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt eine Definition als Parameter.");
      }
      getController().setCondVar(strValue, strValue);
   }


   /**
    * <p>Entfernt einen Schalter.</p>
    *
    * @param lstrPara Name des Schalters
    */
   protected void doCommandUNDEF(final String lstrPara) {
      final String strValue = lstrPara.trim().toUpperCase();
      if(strValue.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt eine Definition als Parameter.");
      }
      // Setting the value to null removes the switch.
      getController().setCondVar(strValue, null);
   }


   /**
    * <p>Bedingung: Schalter ist definiert.</p>
    *
    * @param lstrPara Name des Schalters
    */
   protected void doCommandIFDEF(final String lstrPara) {
      final String strValue = lstrPara.trim().toUpperCase();
      if(strValue.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt eine Definition als Parameter.");
      }
      getController().ifCondConst(strValue);
   }


   /**
    * <p>Alternative Bedingung: Schalter ist definiert.</p>
    *
    * @param lstrPara Name des Schalters
    */
   protected void doCommandELSEIFDEF(final String lstrPara) {
      final String strValue = lstrPara.trim().toUpperCase();
      if(strValue.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt eine Definition als Parameter.");
      }
      getController().elseifCondConst(strValue);
   }


   /**
    * <p>ELSE ausführen.</p>
    *
    * @param lstrPara wird nicht genutzt
    */
   protected void doCommandELSE(final String lstrPara) {
      getController().elseCond();
   }


   /**
    * <p>ENDIF ausführen.</p>
    *
    * @param lstrPara wird nicht genutzt
    */
   protected void doCommandENDIF(final String lstrPara) {
      getController().endifCond();
   }


   /**
    * <p>Bedingung mit Wert, Operator und Vergleichswert.</p>
    *
    * @param lstrPara <Wert> <Operator> <Wert>
    */
   protected void doCommandIF(final String lstrPara) {
      doIFandELSEIF(lstrPara, false, false);
   }


   /**
    * <p>Alternative Bedingung mit Wert, Operator und Vergleichswert.</p>
    *
    * @param lstrPara <Wert> <Operator> <Wert>
    */
   protected void doCommandELSEIF(final String lstrPara) {
      doIFandELSEIF(lstrPara, false, true);
   }


   /**
    * <p>Bedingung mit Variablenname, Operator und Vergleichswert.</p>
    *
    * @param lstrPara <Variablenname> <Operator> <Wert>
    */
   protected void doCommandIFVAR(final String lstrPara) {
      doIFandELSEIF(lstrPara, true, false);
   }


   /**
    * <p>Alternative Bedingung mit Variablenname, Operator und Vergleichswert.</p>
    *
    * @param lstrPara <Variablenname> <Operator> <Wert>
    */
   protected void doCommandELSEIFVAR(final String lstrPara) {
      doIFandELSEIF(lstrPara, true, true);
   }


   /**
    * @param lstrPara siehe #IF
    * @param blnWithVars siehe #IFVAR
    * @param elseIf für "else if" bzw. wie ELSEIF
    */
   private void doIFandELSEIF(final String lstrPara, final boolean blnWithVars, final boolean elseIf) {

      // At most three parts, so the compared value may contain spaces.
      final String[] astrPara = Util.getArgsArray(lstrPara, 3);
      if(astrPara.length != 3) {
         failCmd(getCurrentCommand() + " benötigt drei Parameter: <" + (blnWithVars ? "Variablenname" : "Wert")
               + "> <Operator> <Wert>.");
      }
      final String strVar1 = astrPara[0].trim();
      // Operators are upper-cased, so their case does not matter.
      final String strOperator = astrPara[1].trim().toUpperCase();
      final String strVar2 = astrPara[2].trim();

      if(elseIf) {
         getController().elseifCondTest(strVar1, strOperator, strVar2, blnWithVars);
      } else {
         getController().ifCondTest(strVar1, strOperator, strVar2, blnWithVars);
      }

   }


   // === Ausgabezeilenlänge ==========================================


   /**
    * <p>Alter Befehlsname, führt nur zu einem Fehler.</p>
    *
    * @param lstrPara wird nicht genutzt
    * @deprecated Bitte Befehl umbenennen in #SET_MAXLOGLINELEN
    */
   protected void doCommandSET_LOGLINEMAX(final String lstrPara) {
      failCmd("Bitte Befehl umbenennen in #SET_MAXLOGLINELEN!");
   }


   /**
    * <p>Setzt die maximale Länge der Logzeilen; ohne Parameter den Wert aus der Konfiguration.</p>
    *
    * @param lstrPara Länge
    */
   protected void doCommandSET_MAXLOGLINELEN(final String lstrPara) {
      final String strWert = lstrPara.trim();
      // An empty parameter restores the configured line length.
      if(strWert.length() == 0) {
         getController().setLoglineLength(getConfig().intThisMaxLoglineLen);
         log("MAXLOGLINELEN auf Wert aus Konfiguration zurück gesetzt: "
               + getController().getLoglineLength() + ".");
      } else {
         try {
            getController().setLoglineLength(Integer.parseInt(strWert));
            log("MAXLOGLINELEN festgelegt: " + getController().getLoglineLength() + ".");
         } catch(Exception lobjFE) {
            failCmd("Erwartet Zahl als Parameter!");
         }
      }
   }


   /**
    * <p>Wechselt ggf. die Interpretation des letzten Semikolons einer HITP-Zeile.</p>
    * Ohne Parameter gilt der Wert aus der Konfiguration.
    *
    * @param lstrPara Wert
    */
   protected void doCommandSET_END_SEMIKOLON(final String lstrPara) {

      final String strWert = lstrPara.trim();
      // Without a parameter the configured value is used; the chosen value is always applied, even
      // after a reset.
      int lintKonfiguriert = getConfig().intThisLastSemikolon;
      if(strWert.length() == 0) {
         log("END_SEMIKOLON auf Wert aus Konfiguration zurück gesetzt: " + lintKonfiguriert + ".");
      } else {
         try {
            lintKonfiguriert = Integer.parseInt(strWert);
            log("END_SEMIKOLON festgelegt.");
         } catch(Exception lobjFE) {
            failCmd(getCurrentCommand() + ": Erwartet Zahl als Parameter!");
         }
      }
      // Aktiv setzen
      getController().useLastSemikolon(lintKonfiguriert);

   }


   // === File-Ebene ==================================================


   /**
    * <p>Vergleichen mit einem Referenz-File.</p>
    *
    * @param lstrPara tempFile-Name und File zum Vergleich
    */
   protected void doCommandFILE_COMP(final String lstrPara) {

      getController().svoidFileCompare(lstrPara);

      assertSchwere();

   }


   /**
    * <p>Zeigt eine Datei an.</p>
    * @param lstrPara Dateiname
    */
   protected void doCommandFILE_PRINT(final String lstrPara) {

      // erwartet ein Para
      final String[] astrLine = new CsvTokenizer(lstrPara, " ").astrGetStringArray();
      final int intPara = (astrLine == null ? 0 : astrLine.length);

      BufferedReader objReader = null;
      int intLine = 0;

      final boolean boolLinenumbers = getController().usesLinenumbers();
      try {
         // check for Anzahl Para
         if(astrLine != null && intPara == 1) {

            final String strDatei = astrLine[0];
            try {
               objReader = new BufferedReader(new FileReader(strDatei));
            } catch(Exception lobjEx) {
               failCmd("Kann Datei nicht lesen:" + strDatei);
            }

            // Starte Ausgabe mit Dateiname
            log("############### START: " + strDatei);

            // Line numbers are switched off while the file is printed, so its lines show as they
            // are; the old mode is restored afterwards.
            getController().useLinenumbers(false);
            if(objReader != null) {
               for(String strLine = objReader.readLine(); strLine != null; strLine = objReader.readLine()) {
                  ++intLine;
                  log(strLine);
               }
               getController().useLinenumbers(boolLinenumbers); // restore Mode for Zeilenanzeige
               objReader.close();
            }
            objReader = null;
            log("############### ENDE: " + strDatei);
         } else {
            // falsche Anzahl Parameter
            failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
         }
      } catch(final Exception lobjEx) {
         failCmd("Exception:" + lobjEx.toString());
      } finally {
         if(objReader != null) {
            try {
               objReader.close();
            } catch(final IOException lobjEx) {
               // testmäßig nicht relevant
            }
         }
      }

      // restore Mode for Zeilenanzeige
      getController().useLinenumbers(boolLinenumbers);

      log("ausgeführt. Zeilen=" + intLine);
      setLetzteSchwere(0);

   }


   /**
    * <p>Lösche eine Datei.</p>
    * @param lstrPara Dateiname
    */
   protected void doCommandFILE_DEL(final String lstrPara) {

      // erwartet ein Para
      final String[] astrLine = new CsvTokenizer(lstrPara, " ").astrGetStringArray();
      final int intPara = (astrLine == null ? 0 : astrLine.length);

      File objDatei = null;

      // The severity starts at 0 and becomes 1 when the file could not be deleted, for example
      // because it does not exist.
      setLetzteSchwere(0);

      try {
         // check for Anzahl Para
         if(astrLine != null && intPara == 1) {

            final String strDatei = astrLine[0];
            try {
               objDatei = new File(strDatei);
               // delete() liefert false, wenn fehlgeschlagen
               if(!objDatei.delete()) {
                  setLetzteSchwere(1);
               }
            } catch(Exception lobjEx) {
               failCmd("Kann Datei nicht lesen:" + strDatei);
            }

         } else {
            // falsche Anzahl Parameter
            failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
         }
      } catch(final Exception lobjEx) {
         failCmd("Exception:" + lobjEx.toString());
      }

      if(getController().getLetzteSchwere() == 0) {
         log("ausgeführt. Delete erfolgreich, SCHWERE=0");
      } else {
         log("ausgeführt. Delete fehlgeschlagen, SCHWERE=" + getController().getLetzteSchwere());
      }

   }


   // === Schwere & Plausis ===========================================


   /**
    * <p>Erwartet eine bestimmte Schwere.</p>
    *
    * @param lstrPara Schwere
    */
   protected void doCommandSCHWERE_EQ(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 1) {
         // Both limits are the same value, so only exactly this severity passes.
         assertSchwere(laintPara[0], laintPara[0]);
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Erwartet eine Schwere in einem bestimmten Bereich.</p>
    *
    * @param lstrPara von bis
    */
   protected void doCommandSCHWERE_BW(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         assertSchwere(laintPara[0], laintPara[1]);
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Erwartet eine Anzahl betroffener Sätze in einem bestimmten Bereich.</p>
    * @param lstrPara von bis
    */
   protected void doCommandAFFECTED_BW(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         assertAffected(laintPara[0], laintPara[1]);
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Legt den Bereich der Schwere fest, der ab jetzt immer gilt.</p>
    * @param lstrPara von bis
    */
   protected void doCommandALWAYS_BW(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         // The range stays in effect for all later calls until it is set again.
         getController().setSchwereRange(laintPara[0], laintPara[1]);
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Überprüft das Vorhandensein aller angegebenen Plausis.</p>
    * @param lstrPara durch Leerzeichen getrennte Plausinummern; zu ignorierende
    * Plausis dürfen fehlen.
    */
   protected void doCommandPLAUSI_EXIST_ALL(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara == null) {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
      for(int i = 0; laintPara != null && i < laintPara.length; i++) {
         // A missing number is accepted when it is on the ignore list.
         if(!objThisHitConn.blnExistPlausinummerAktuell(laintPara[i])
               && ! getController().isNichtZuBeachtendePlausi(laintPara[i])) {
            failCmd("Plausi " + laintPara[i] + " nicht gefunden");
         }
      }
   }


   /**
    * <p>Überprüft das Vorhandensein mindestens einer der Plausis.</p>
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    */
   protected void doCommandPLAUSI_EXIST_ONE(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara == null) {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      } else {
         // es reicht, dass eine gefunden wurde
         boolean blnFound = false;
         // The search stops at the first number found; an empty list finds nothing and fails.
         for(int i = 0; i < laintPara.length && ! blnFound; i++) {
            blnFound = objThisHitConn.blnExistPlausinummerAktuell(laintPara[i]);
         }
         if(!blnFound) {
            failCmd("keine der Plausis gefunden:" + lstrPara);
         }
      }
   }


   /**
    * <p>Stellt sicher, dass bestimmte Plausis nicht gesetzt sind.</p>
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    */
   protected void doCommandPLAUSI_NOT_EXIST(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara == null) {
         failCmd(getCurrentCommand() + ": Eine Liste von Plausinummern wird erwartet,"
               + " die auch leer sein darf.");
      } else {
         for(int i = 0; i < laintPara.length; i++) {
            if(objThisHitConn.blnExistPlausinummerAktuell(laintPara[i])) {
               failCmd("Plausi " + laintPara[i] + " fälschlich gefunden");
            }
         }
      }
   }


   /**
    * <p>Erlaubt nur die angegebenen Plausis, jede genau so oft wie angegeben.</p>
    * <pre>
    * #PLAUSI_EXIST_ONLY 7700 7702 7703
    * </pre>
    *
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    */
   protected void doCommandPLAUSI_EXIST_ONLY(final String lstrPara) {
      doCommandPLAUSI_EXIST_ONLYX(lstrPara, true);
   }


   /**
    * <p>Erlaubt nur die angegebenen Plausis, diese auch mehrfach.</p>
    * <pre>
    * #PLAUSI_EXIST_DISTINCT 7700 7702 7703
    * </pre>
    *
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    */
   protected void doCommandPLAUSI_EXIST_DISTINCT(final String lstrPara) {
      doCommandPLAUSI_EXIST_ONLYX(lstrPara, false);
   }


   /**
    * <p>Erlaubt nur die bestimmten Plausi-Fehler (alle anderen lösen Fehler aus).</p>
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    * @param blnContingent <code>true</code>: jede Angabe deckt genau ein Vorkommen ab,
    * <code>false</code>: jede Angabe deckt alle Vorkommen ab
    */
   private void doCommandPLAUSI_EXIST_ONLYX(final String lstrPara, final boolean blnContingent) {
      final int[] laintExpectedPlausinummern = Util.saintGetParameter(lstrPara);
      if(laintExpectedPlausinummern == null) {
         failCmd(getCurrentCommand() + ": Eine Liste von Plausinummern wird erwartet,"
               + " die auch leer sein darf.");
      }
      // gefundene Plausis werden mit -1 markiert
      final int[] laintConnPlausinummern = getHitConnectionPlausis();
      int intPlsCount = laintConnPlausinummern.length;
      // Durchlaufe zuerst die Sollliste
      for(int i = 0; laintExpectedPlausinummern != null && i < laintExpectedPlausinummern.length; i++) {
         // Each expected number covers one occurrence when blnContingent is true, for example
         // "7700 7700" for two 7700 messages; otherwise it covers all occurrences.
         int intFoundAtPlsConnCount = Util.getArrayIndex(laintExpectedPlausinummern[i], laintConnPlausinummern);

         if(intFoundAtPlsConnCount >= 0) {
            // markiere gefunden
            laintConnPlausinummern[intFoundAtPlsConnCount] = -1;
            --intPlsCount;
            if(!blnContingent) {
               // In distinct mode the remaining duplicates of the same number are marked as well,
               // so one entry clears every occurrence.
               while((intFoundAtPlsConnCount = Util.getArrayIndex(
                     laintExpectedPlausinummern[i], laintConnPlausinummern)) >= 0) {
                  // auch die Dubletten markieren
                  laintConnPlausinummern[intFoundAtPlsConnCount] = -1;
                  --intPlsCount;
               }
            }
         } else {
            failCmd(getCurrentCommand() + ": Plausi " + laintExpectedPlausinummern[i] + " nicht gefunden!");
         }
      }
      // Numbers still left are checked against the ignore list from #ALWAYS_IGNORE_PLAUSI before
      // they count as unexpected.
      if(intPlsCount > 0) {
         // zu ignorierende Plausis ausblenden
         int intIgnoriert = 0;
         for(int i = 0; i < laintConnPlausinummern.length; i++) {
            // Entries already marked with -1 are skipped so that they are not counted twice.
            if(laintConnPlausinummern[i] >= 0
                  && getController().isNichtZuBeachtendePlausi(laintConnPlausinummern[i])) {
               laintConnPlausinummern[i] = -1;
               --intPlsCount;
               ++intIgnoriert;
            }
         }
         if(intIgnoriert > 0) {
            log("> " + intIgnoriert + " Plausi" + (intIgnoriert == 1 ? "" : "s")
                  + " wurde" + (intIgnoriert == 1 ? "" : "n")
                  + " beim Abgleich ignoriert (siehe #ALWAYS_IGNORE_PLAUSI).");
         }
      }
      if(intPlsCount > 0) {
         final StringBuffer objStrBuff = new StringBuffer("");
         // übrige Plausis auflisten
         final int intLaenge = laintConnPlausinummern.length;
         for(int i = 0; i < intLaenge; i++) {
            if(laintConnPlausinummern[i] >= 0) {
               if(objStrBuff.length() > 0) {
                  objStrBuff.append(", ");
               }
               objStrBuff.append(laintConnPlausinummern[i]);
            }
         }
         // Only the numbers that are neither expected nor ignored are listed in the error.
         if(objStrBuff.length() > 0) {
            failCmd(getCurrentCommand() + ": Plausi(s) fälschlich gefunden: " + objStrBuff.toString());
         }
      }
   }


   /**
    * <p>Stellt die Anzahl einer Plausi sicher.</p>
    * @param lstrPara <Plausinummer> <Anzahl>
    */
   protected void doCommandPLAUSI_COUNT(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         // Counts every occurrence of the check number on the current connection.
         final int lintActPlausiAnz = objThisHitConn.intCountPlausinummerAktuell(laintPara[0]);
         if(laintPara[1] != lintActPlausiAnz) {
            failCmd(laintPara[0] + " Plausi " + lintActPlausiAnz + " mal gefunden, erwartet "
                  + laintPara[1]);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Legt die Plausis fest, die bei den Prüfungen ignoriert werden.</p>
    * @param lstrPara durch Leerzeichen getrennte Plausinummern
    */
   protected void doCommandALWAYS_IGNORE_PLAUSI(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara == null) {
         failCmd(getCurrentCommand() + ": Eine Liste von Plausinummern wird erwartet,"
               + " die auch leer sein darf.");
      }
      // A new list replaces the previous one; an empty list clears it.
      getController().setNichtZuBeachtendePlausis(laintPara);
   }


   /**
    * <p>Liefert die Plausinummern der aktuellen Connection.</p>
    * @return Vektor der Plausis
    */
   private int[] getHitConnectionPlausis() {
      int intErrorAnzahl = objThisHitConn.intGetErrorAnzahl();
      // A negative error count is treated as zero so that the array size is never negative.
      if(intErrorAnzahl < 0) {
         intErrorAnzahl = 0;
      }
      final int[] laintPlsNums = new int[intErrorAnzahl];
      for(int i = 0; i < intErrorAnzahl; i++) {
         // Check numbers on the connection are counted from 1, while the array starts at 0.
         laintPlsNums[i] = objThisHitConn.intGetPlausinummer(i + 1);
      }
      return laintPlsNums;
   }


   /**
    * <p>Stellt die Zeilen-Anzahl in einem Bereich sicher.</p>
    * @param lstrPara von bis
    */
   protected void doCommandZEILEN_ZAHL_BW(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         final int lintActRows = objThisHitConn.intGetRowAnz();
         final int lintMinAnz = laintPara[0];
         final int lintMaxAnz = laintPara[1];
         // The range is inclusive on both ends.
         if(!((lintMinAnz <= lintActRows) && (lintActRows <= lintMaxAnz))) {
            failCmd("Zeilen-Zahl " + lintActRows + " nicht zwischen " + lintMinAnz + " und " + lintMaxAnz);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Stellt die Zeilen-Anzahl sicher.</p>
    * @param lstrPara Anzahl
    */
   protected void doCommandZEILEN_ZAHL_EQ(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 1) {
         final int lintActRows = objThisHitConn.intGetRowAnz();
         final int lintIstRows = laintPara[0];
         if(lintActRows != lintIstRows) {
            failCmd("Zeilen-Zahl " + lintActRows + " nicht gleich " + lintIstRows);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Prüft die Anzahl der Plausis zwischen <min> und <max>.</p>
    * @param lstrPara min max
    */
   protected void doCommandPLAUSI_ZAHL_BW(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         final int lintActPlsis = objThisHitConn.intGetErrorAnzahl();
         final int lintMinAnz = laintPara[0];
         final int lintMaxAnz = laintPara[1];
         if(!((lintMinAnz <= lintActPlsis) && (lintActPlsis <= lintMaxAnz))) {
            failCmd("PLAUSI-Anzahl " + lintActPlsis + " nicht zwischen " + lintMinAnz + " und " + lintMaxAnz);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Prüft die Anzahl der Plausis.</p>
    * @param lstrPara Anzahl
    */
   protected void doCommandPLAUSI_ZAHL_EQ(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 1) {
         final int lintActPlsis = objThisHitConn.intGetErrorAnzahl();
         final int lintIstPlsis = laintPara[0];
         if(lintActPlsis != lintIstPlsis) {
            failCmd("PLAUSI-Anzahl " + lintActPlsis + " nicht gleich " + lintIstPlsis);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   /**
    * <p>Legt fest, ob reguläre Ausdrücke auf den kompletten Text passen müssen
    * oder nur auf einen Teil (Default).</p>
    * @param lstrPara <code>1</code> für kompletten Text, <code>0</code> für Teiltext
    */
   protected void doCommandREGEX_EXACT_MATCH(final String lstrPara) {
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 1) {
         // Any number other than 0 turns on full-text matching.
         boolThisRegexExactMatch = (laintPara[0] != 0);
         if(boolThisRegexExactMatch) {
            log("Nachfolgende Regenechsen müssen auf den kompletten Text passen.");
         } else {
            log("Nachfolgende Regenechsen müssen nur auf einen Teil des Textes passen.");
         }
      } else {
         failCmd("Exaktes RegEx-Match aktivieren mit 1, deaktivieren mit 0!");
      }
   }


   /**
    * <p>Prüft, ob die Fehlermeldungen einer Plausinummer auf den Regex passen.</p>
    * @param lstrPara <Plausinummer>:<RegEx>
    */
   protected void doCommandPLSNR_MIT_REGEX(final String lstrPara) {
      doPlausiErr(lstrPara, true);
   }


   /**
    * <p>Prüft, ob die Fehlermeldungen einer Plausinummer nicht auf den Regex passen.</p>
    * @param lstrPara <Plausinummer>:<RegEx>
    */
   protected void doCommandPLSNR_OHNE_REGEX(final String lstrPara) {
      doPlausiErr(lstrPara, false);
   }


   /**
    * <p>Prüft die Fehlermeldungen einer Plausinummer gegen einen Regex.</p>
    * @param lstrPara <Plausinummer>:<RegEx>
    * @param blnRegExPositiv <code>true</code>, wenn der Regex passen muss
    */
   private void doPlausiErr(final String lstrPara, final boolean blnRegExPositiv) {
      // Split only at the first ':', so the regex may contain ':' itself.
      final String[] astrPara = Util.getArgsArray(lstrPara, ":", 2, false);
      if(astrPara.length != 2) {
         failCmd("Falsche Argumente: erwartet <Plausinummer>:<RegEx>.");
      }
      int intPlsNum = -1;
      try {
         intPlsNum = HitHelpers.sobjInteger(astrPara[0]);
      } catch(Exception e) {
         failCmd("Falsche Argumente: erwartet <Plausinummer>:<RegEx>.");
      }
      final String strPara = astrPara[1];
      svoidAssertErrorRegex(intPlsNum, blnRegExPositiv, strPara);
   }


   /**
    * <p>Testet die LOM auf Gültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_VALID_LOM(final String lstrPara) {
      final LomNumber objLomNumber = new LomNumber();
      final String strLom = lstrPara.trim();
      // The encoder's return code gives the severity; below 2 counts as valid.
      final int intRC = ServerLomCoder.sintEncodeLom(strLom, objLomNumber);
      int intSchwereLom = LomCoderErrors.sintGetFehlerSchwere(intRC);
      final String strDecoded = ServerLomCoder.sstrDecodeLom(objLomNumber);
      // eine mit '#' beginnende Dekodierung gilt als Fehler
      if(intSchwereLom < 2 && strDecoded.charAt(0) == '#') {
         intSchwereLom = 3;
      }
      if(intSchwereLom < 2) {
         log("LOM '" + strLom + "' »»» '" + ServerLomCoder.sstrToString(objLomNumber)
               + "' bzw. '" + strDecoded + "'.");
      } else {
         assertSchwere(intSchwereLom, "Die LOM ist ungültig (Schwere " + intSchwereLom + ", Fehler: "
               + LomCoderErrors.sstrGetError(intRC) + ").", true);
      }
   }


   /**
    * <p>Testet die LOM auf Ungültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_INVALID_LOM(final String lstrPara) {
      final LomNumber objLomNumber = new LomNumber();
      final String strLom = lstrPara.trim();
      final int intRC = ServerLomCoder.sintEncodeLom(strLom, objLomNumber);
      int intSchwereLom = LomCoderErrors.sintGetFehlerSchwere(intRC);
      final String strDecoded = ServerLomCoder.sstrDecodeLom(objLomNumber);
      // eine mit '#' beginnende Dekodierung gilt als Fehler
      if(intSchwereLom < 2 && strDecoded.charAt(0) == '#') {
         intSchwereLom = 3;
      }
      if(intSchwereLom < 2) {
         // A valid LOM fails this check with severity 3.
         assertSchwere(3, "Die LOM ist doch gültig [" + objLomNumber + "] und lautet "
               + ServerLomCoder.sstrToString(objLomNumber) + " bzw. '"
               + ServerLomCoder.sstrDecodeLom(objLomNumber) + "'.", true);
      } else {
         log("LOM '" + strLom + " ist tatsächlich ungültig ("
               + LomCoderErrors.sstrGetError(intRC) + ").");
      }
   }


   /**
    * <p>Testet die Schweine-Betriebs-LOM auf Gültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_VALID_SW_LOMB(final String lstrPara) {
      final LomSchweine objLom = LomSchweine.fuerBetrieb(lstrPara);
      // A LOM that is not a holding LOM fails with severity 3.
      if(!objLom.istBetriebsLom()) {
         assertSchwere(3, "Die Schweine-Betriebs-LOM '" + lstrPara.trim() + "' ist ungültig.", true);
      } else {
         log("Schweine-Betriebs-LOM '" + lstrPara.trim() + "' »»» '"
               + objLom.getDenormalizedBetrieb() + "'.");
      }
   }


   /**
    * <p>Testet die Schweine-Betriebs-LOM auf Ungültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_INVALID_SW_LOMB(final String lstrPara) {
      final LomSchweine objLom = LomSchweine.fuerBetrieb(lstrPara);
      // Here an invalid holding LOM is the expected result and only logged.
      if(!objLom.istBetriebsLom()) {
         log("Schweine-Betriebs-LOM '" + lstrPara.trim() + "' ist zu recht ungültig.");
      } else {
         assertSchwere(3, "Die Schweine-Betriebs-LOM ist doch gültig und lautet '"
               + objLom.getDenormalizedBetrieb() + "'.", true);
      }
   }


   /**
    * <p>Testet die Schafe/Ziegen-Betriebs-LOM auf Gültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_VALID_SZ_LOMB(final String lstrPara) {
      final LomSchafeZiegen objLom = LomSchafeZiegen.fuerBetrieb(lstrPara);
      if(!objLom.istBetriebsLom()) {
         assertSchwere(3, "Die Schafe/Ziegen-Betriebs-LOM '" + lstrPara.trim() + "' ist ungültig.", true);
      } else {
         log("Schafe/Ziegen-Betriebs-LOM '" + lstrPara.trim() + "' »»» '"
               + objLom.getDenormalizedBetrieb() + "/" + objLom.getNormalizedBetrieb() + "'.");
      }
   }


   /**
    * <p>Testet die Schafe/Ziegen-Individual-LOM auf Gültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_VALID_SZ_LOMS(final String lstrPara) {
      final LomSchafeZiegen objLom = LomSchafeZiegen.fuerEinzeltier(lstrPara);
      // Only an individual LOM counts as valid here.
      if(!objLom.istIndividualLom()) {
         assertSchwere(3, "Die Schafe/Ziegen-Individual-LOM '" + lstrPara.trim() + "' ist ungültig.", true);
      } else {
         log("Schafe/Ziegen-Individual-LOM '" + lstrPara.trim() + "' »»» '"
               + objLom.getDenormalizedIndividual() + "/" + objLom.getNormalizedIndividual() + "'.");
      }
   }


   /**
    * <p>Testet die Schafe/Ziegen-Betriebs-LOM auf Ungültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_INVALID_SZ_LOMB(final String lstrPara) {
      final LomSchafeZiegen objLom = LomSchafeZiegen.fuerBetrieb(lstrPara);
      if(!objLom.istBetriebsLom()) {
         log("Schafe/Ziegen-Betriebs-LOM '" + lstrPara.trim() + "' ist zu recht ungültig.");
      } else {
         assertSchwere(3, "Die Schafe/Ziegen-Betriebs-LOM ist doch gültig und lautet '"
               + objLom.getDenormalizedBetrieb() + "/" + objLom.getNormalizedBetrieb() + "'.", true);
      }
   }


   /**
    * <p>Testet die Schafe/Ziegen-Individual-LOM auf Ungültigkeit.</p>
    * Verändert keine globalen Variablen.
    * @param lstrPara zu prüfende LOM
    */
   protected void doCommandIS_INVALID_SZ_LOMS(final String lstrPara) {
      final LomSchafeZiegen objLom = LomSchafeZiegen.fuerEinzeltier(lstrPara);
      if(!objLom.istIndividualLom()) {
         log("Schafe/Ziegen-Individual-LOM '" + lstrPara.trim() + "' ist zu recht ungültig.");
      } else {
         assertSchwere(3, "Die Schafe/Ziegen-Individual-LOM ist doch gültig und lautet '"
               + objLom.getDenormalizedIndividual() + "/" + objLom.getNormalizedIndividual() + "'.", true);
      }
   }


   // === Verbindungseinrichtung ======================================


   /**
    * <p>Bestimmt den Transmission Timeout für den nächsten Reconnect.</p>
    * Ohne Parameter gilt wieder der Wert aus der Konfiguration.
    *
    * @param lstrPara Parameter
    * @throws Throwable
    */
   protected void doCommandSET_TIMEOUT_TRANSMISSION(final String lstrPara) throws Throwable {

      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara == null || laintPara.length == 0) {
         // default wieder herstellen
         intThisTransmissionTimeout = getConfig().intThisServTimeOut;
      } else if(laintPara.length == 1) {
         intThisTransmissionTimeout = laintPara[0];
      } else {
         failCmd("Falsche Anzahl Argumente für " + getCurrentCommand()
               + ". Erwartet <transmission timeout in seconds>");
      }

      // The timeout is only used by the next reconnect, not by the open connection.
      log("Nächster Reconnect mit Transmission timeout " + intThisTransmissionTimeout + "s");

   }


   /**
    * <p>Führt einen Reconnect durch.</p>
    *
    * @param lstrReconnectPara keine Parameter erlaubt
    */
   protected void doCommandRECONNECT(final String lstrReconnectPara) {

      // Any parameter is rejected; the timeout is set beforehand with #SET_TIMEOUT_TRANSMISSION.
      if(Util.getArgsArray(lstrReconnectPara).length > 0) {
         failCmd(getCurrentCommand() + " wird nicht mehr mit den Timeout-Parametern verwendet."
               + " Der Timeout-Parameter wird ggf. mit #SET_TIMEOUT_TRANSMISSION vorab gesetzt.");
      }

      reconnect();
   }


   /**
    * <p>Verbindet auf einen anderen HITP-Server.</p>
    * Ohne Parameter wird wieder auf die Server aus der INI-Datei verbunden.
    *
    * @param lstrReconnectPara <hostname> <port>
    */
   protected void doCommandSET_HITP_SERVER(final String lstrReconnectPara) {

      final String[] astrPara = Util.getArgsArray(lstrReconnectPara.trim());

      // Without parameters the servers from the INI are used again.
      if(astrPara.length == 0) {
         strThisPrimaryServer = getConfig().strThisPrimaryServer;
         intThisPrimaryPort = getConfig().intThisPrimaryPort;
         strThisBackupServer = getConfig().strThisBackupServer;
         intThisBackupPort = getConfig().intThisBackupPort;
         log("Setzt Verbindung zurück auf INI-Parameter - Primary "
               + strThisPrimaryServer + ":" + intThisPrimaryPort
               + " / Backup " + strThisBackupServer + ":" + intThisBackupPort);
      } else {
         // Primary und Backup auf denselben Server
         try {
            // Primary and backup both point to the given server, so there is no fallback to
            // another host.
            final int intPrimaryPort = Integer.parseInt(astrPara[1]);
            strThisPrimaryServer = astrPara[0];
            intThisPrimaryPort = intPrimaryPort;
            strThisBackupServer = astrPara[0];
            intThisBackupPort = intPrimaryPort;
         } catch(final Exception lobjEx) {
            failCmd("Erwartet zwei Parameter: <hostname> <port number>!");
         }
         log("Setzt Verbindung auf neuen Server - Primary "
               + strThisPrimaryServer + ":" + intThisPrimaryPort
               + " / Backup " + strThisBackupServer + ":" + intThisBackupPort);
      }

      // führt den Connect aus
      reconnect();
   }


   /**
    * <p>Gibt die aktuellen Daten der Verbindung zum HITP-Server aus.</p>
    *
    * @param lstrParam keine Parameter erlaubt
    */
   protected void doCommandGET_HITP_SERVER(final String lstrParam) {
      if(lstrParam.length() != 0) {
         failCmd(getCurrentCommand() + " benötigt keinen Parameter.");
      }
      log("Aktuelle Verbindungsparameter - Primary "
            + strThisPrimaryServer + ":" + intThisPrimaryPort
            + " / Backup " + strThisBackupServer + ":" + intThisBackupPort);
   }


   // === Stopuhr =====================================================


   /**
    * <p>Startet die Stopuhr.</p>
    * @param lstrParam erwartet keine Parameter
    */
   protected void doCommandSTOPWATCH_START(final String lstrParam) {
      if(lstrParam.length() != 0) {
         failCmd(getCurrentCommand() + " benötigt keinen Parameter.");
      }
      // Start time in milliseconds; GET, RESET, STOP and ASSERT all measure from here.
      longThisStopwatchStart = System.currentTimeMillis();
      boolThisStopwatchRunning = true;
   }


   /**
    * <p>Speichert die abgelaufene Zeit der Stopuhr in einer Variablen.</p>
    * @param lstrParam <variable> [yes|true|fmt]
    */
   protected void doCommandSTOPWATCH_GET(final String lstrParam) {
      if(!boolThisStopwatchRunning) {
         failCmd("Stopuhr wurde nicht gestartet!");
      }
      final long longDauer = System.currentTimeMillis() - longThisStopwatchStart;
      final String[] astrPara = Util.getArgsArray(lstrParam);
      String strValue = null;
      boolean boolFormatted = false;
      switch(astrPara.length) {
         case 2:
            // A second argument "yes", "true" or "fmt" (case-sensitive) stores a formatted
            // duration instead of milliseconds.
            if(Util.isOneOf(astrPara[1], "yes", "true", "fmt")) {
               boolFormatted = true;
            }
            // fall through
         case 1:
            strValue = astrPara[0];
            break;
         default:
            failCmd(getCurrentCommand() + " benötigt nur einen Schlüssel als Parameter.");
            break;
      }
      setVar(strValue, (boolFormatted ? Util.getDuration(longDauer) : "" + longDauer));
   }


   /**
    * <p>Erst die Zeit lesen, dann die Stopuhr neu starten.</p>
    * @param lstrParam <variable> [yes|true|fmt]
    */
   protected void doCommandSTOPWATCH_RESET(final String lstrParam) {
      doCommandSTOPWATCH_GET(lstrParam);
      // The time is read first and the start reset afterwards, so no interval is lost between
      // them.
      longThisStopwatchStart = System.currentTimeMillis();
   }


   /**
    * <p>Liest die Zeit und hält die Stopuhr an.</p>
    * @param lstrParam <variable> [yes|true|fmt]
    */
   protected void doCommandSTOPWATCH_STOP(final String lstrParam) {
      doCommandSTOPWATCH_GET(lstrParam);
      // Stopping only clears the flag; a later GET fails until the stopwatch is started again.
      boolThisStopwatchRunning = false;
   }


   /**
    * <p>Prüft die Dauer mit der Uhr.</p>
    * @param lstrPara erwartet MinMillisekunden und MaxMillisekunden
    */
   protected void doCommandSTOPWATCH_ASSERT(final String lstrPara) {
      if(!boolThisStopwatchRunning) {
         failCmd("Stopuhr wurde nicht gestartet!");
      }
      final long longDauer = System.currentTimeMillis() - longThisStopwatchStart;
      final int[] laintPara = Util.saintGetParameter(lstrPara);
      if(laintPara != null && laintPara.length == 2) {
         // Below the lower limit gives severity 1, above the upper limit severity 2; both limits
         // are inclusive.
         if(longDauer < laintPara[0]) {
            setLetzteSchwere(1);
            failCmd("Dauer " + longDauer + " Millisek. kürzer als " + laintPara[0]);
         } else if(longDauer > laintPara[1]) {
            setLetzteSchwere(2);
            failCmd("Dauer " + longDauer + " Millisek. länger als " + laintPara[1]);
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }
   }


   // === Sonstiges ====================================================


   /**
    * <p>Speichert den aktuellen Zeitstempel in Sekunden in einer Variablen.</p>
    * @param lstrPara Name der Variablen
    */
   protected void doCommandGET_TIMESTAMP(final String lstrPara) {
      if(lstrPara.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt nur einen Schlüssel als Parameter.");
      }
      final String strValue = lstrPara;
      // Integer division gives whole seconds since the epoch, for example 1700000000123 ms becomes
      // 1700000000.
      setVar(strValue, "" + (System.currentTimeMillis() / 1000));
   }


   // === Ausgabe-Datei ================================================


   /**
    * <p>Wählt eine Output-Datei.</p>
    *
    * @param lstrParam <Dateiname> [0|1] (0 leert die Datei)
    * @throws IOException
    */
   protected void doCommandSET_OUTFILE(final String lstrParam) throws IOException {

      if(lstrParam.length() == 0) {
         failCmd(getCurrentCommand() + " benötigt einen Parameter.");
      }

      // Dateiname + ggf. Append-Angabe
      final String[] astrPara = new CsvTokenizer(lstrParam, " ;").astrGetStringArray();
      final int intAnzPara = (astrPara == null ? 0 : astrPara.length);
      if(astrPara != null && intAnzPara != 0 && intAnzPara <= 2) {

         // mit Löschen ?
         this.strThisOutFilename = astrPara[0];
         if(intAnzPara == 2) {
            if(astrPara[1].length() != 1) {
               failCmd(getCurrentCommand() + ": falsche Angabe für APPEND");
            } else if(astrPara[1].charAt(0) == '0') {
               final PrintWriter objOut = new PrintWriter(new FileWriter(strThisOutFilename, false));
               objOut.close();
            } else if(astrPara[1].charAt(0) != '1') {
               failCmd(getCurrentCommand() + ": falsche Angabe für APPEND");
            }
         }
      } else {
         failCmd(getCurrentCommand() + ": falsche Anzahl Befehlsargumente");
      }

   }


   /**
    * <p>Hängt den String an die Output-Datei an.</p>
    *
    * @param lstrParam zu schreibender Text
    * @throws IOException
    */
   protected void doCommandWRITE_OUTFILE(final String lstrParam) throws IOException {

      if(strThisOutFilename == null) {
         failCmd(getCurrentCommand() + " ohne vorheriges #SET_OUTFILE nicht möglich.");
      }

      // Each call opens the file for appending and closes it again, so text is on disk after every
      // command.
      final PrintWriter objOut = new PrintWriter(new FileWriter(strThisOutFilename, true));
      objOut.println(lstrParam);
      objOut.close();

      // The logged count is the number of characters, without the line break.
      log(lstrParam.length() + " bytes > " + strThisOutFilename);

   }


   // === Normaler Vergleich ===========================================


   /**
    * <p>Vergleicht die Daten hinsichtlich eines bestimmten Textes.</p>
    * Im Modus 'C' wird jedes Feld einzeln durchsucht, in den Modi 'R' (Zeile)
    * und 'H' (Header) die mit Semikolon zusammengesetzte Zeile.
    *
    * @param lcharModus 'R', 'C' oder 'H'
    * @param lintRow Zeile oder 0 für alle Zeilen
    * @param blnMustContain ob der Text enthalten sein muss
    * @param lstrText Suchtext
    */
   public void svoidAssertDataText(final char lcharModus, final int lintRow, final boolean blnMustContain, final String lstrText) {

      if(lcharModus != 'R' && lcharModus != 'C' && lcharModus != 'H') {
         failCmd("System-Fehler:" + lcharModus);
      }
      final boolean blnHead = (lcharModus == 'H');
      final boolean blnRows = (lcharModus == 'R');

      // Startposition setzen
      if(lintRow < 1) {
         // Position -1 means "before the first row", so the first intMoveNext lands on row 1.
         objThisHitConn.intSetPosition(-1);
      } else {
         // With a row number n the position is set to n - 2 before the move below, as in the
         // regex variant.
         objThisHitConn.intSetPosition(lintRow - 2);
      }

      boolean boolFound = false;
      boolean boolSingleRow = false;
      // The loop ends on the first hit, after one row when a row number was given, or when
      // intMoveNext no longer returns 0.
      while(!boolFound && ! boolSingleRow && objThisHitConn.intMoveNext() == 0) {
         final int lintColAnz = objThisHitConn.intGetColAnz();
         if(!blnHead && ! blnRows) {
            // jedes Feld einzeln durchsuchen
            for(int i = 1; ! boolFound && i <= lintColAnz; i++) {
               boolFound = (objThisHitConn.strGetColData(i).indexOf(lstrText) >= 0);
            }
         } else {
            // Zeile bzw. Header komplett zusammensetzen
            final StringBuffer vecHelp = new StringBuffer();
            for(int i = 1; ! boolFound && i <= lintColAnz; i++) {
               vecHelp.append(blnHead ? objThisHitConn.strGetColName(i) : objThisHitConn.strGetColData(i));
               // The joined row ends with ';' only when the configured last-semicolon mode is on,
               // so search texts must follow that setting, for example "a;b" or "a;b;".
               if(i < lintColAnz || withLastSemikolon()) {
                  vecHelp.append(';');
               }
            }
            final String strTest = vecHelp.toString();
            boolFound = (strTest.indexOf(lstrText) >= 0);
         }
         // bei Zeilenangabe nur diese eine Zeile prüfen
         if(lintRow > 0) {
            boolSingleRow = true;
         }
      }
      // The cursor is reset afterwards so later commands and echo output start from the beginning
      // again.
      objThisHitConn.intSetPosition(-1);

      // nun boolFound je nach blnMustContain nutzen
      if(blnMustContain) {
         if(!boolFound) {
            if(blnHead) {
               failCmd("Text nicht in Head gefunden: " + lstrText);
            } else if(blnRows) {
               if(lintRow > 0) {
                  failCmd("Text nicht in Zeile " + lintRow + " gefunden: " + lstrText);
               } else {
                  failCmd("Text nicht in Zeilen gefunden: " + lstrText);
               }
            } else {
               if(lintRow > 0) {
                  failCmd("Text nicht in Zeile " + lintRow + " in Spalte gefunden: " + lstrText);
               } else {
                  failCmd("Text nicht in Zeilen in Spalte gefunden: " + lstrText);
               }
            }
         }
      } else {
         if(boolFound) {
            if(blnHead) {
               failCmd("Text fälschlich in Head gefunden: " + lstrText);
            } else if(blnRows) {
               if(lintRow > 0) {
                  failCmd("Text fälschlich in Zeile " + lintRow + " gefunden: " + lstrText);
               } else {
                  failCmd("Text fälschlich in Zeilen gefunden: " + lstrText);
               }
            } else {
               if(lintRow > 0) {
                  failCmd("Text fälschlich in Zeile " + lintRow + " in Spalte gefunden: " + lstrText);
               } else {
                  failCmd("Text fälschlich in Zeilen in Spalte gefunden: " + lstrText);
               }
            }
         }
      }

   }


   /**
    * <p>Vergleicht die Daten hinsichtlich eines regulären Ausdrucks.</p>
    * Im Modus 'C' wird jedes Feld einzeln geprüft, im Modus 'R' die mit
    * Semikolon zusammengesetzte Zeile.
    *
    * @param lcharModus 'R' oder 'C'
    * @param lintRow Zeile oder 0 für alle Zeilen
    * @param blnMustContain ob der Ausdruck passen muss
    * @param lstrRegex regulärer Ausdruck
    */
   public void svoidAssertDataRegex(final char lcharModus, final int lintRow,
         final boolean blnMustContain, final String lstrRegex) {

      if(lcharModus != 'R' && lcharModus != 'C') {
         failCmd("System-Fehler:" + lcharModus);
      }
      final boolean blnRows = (lcharModus == 'R');

      // Startposition setzen
      if(lintRow < 1) {
         objThisHitConn.intSetPosition(-1);
      } else {
         // With a row number n the position is set to n - 2 so that the following intMoveNext
         // lands on that row.
         objThisHitConn.intSetPosition(lintRow - 2);
      }

      boolean boolFound = false;
      boolean boolSingleRow = false;
      while(!boolFound && ! boolSingleRow && objThisHitConn.intMoveNext() == 0) {
         final int lintColAnz = objThisHitConn.intGetColAnz();
         if(blnRows) {
            // Zeile komplett zusammensetzen
            final StringBuffer vecHelp = new StringBuffer();
            for(int i = 1; ! boolFound && i <= lintColAnz; i++) {
               vecHelp.append(objThisHitConn.strGetColData(i));
               if(i < lintColAnz || withLastSemikolon()) {
                  vecHelp.append(';');
               }
            }
            final String strTest = vecHelp.toString();
            // Whether the regex must match the whole text or only a part is set by
            // #REGEX_EXACT_MATCH and applies to all regex checks here.
            boolFound = getController().preg_match(lstrRegex, strTest, boolThisRegexExactMatch);
         } else {
            // jedes Feld einzeln prüfen
            for(int i = 1; ! boolFound && i <= lintColAnz; i++) {
               final String strDaten = objThisHitConn.strGetColData(i);
               boolFound = getController().preg_match(lstrRegex, strDaten, boolThisRegexExactMatch);
            }
         }
         // bei Zeilenangabe nur diese eine Zeile prüfen
         if(lintRow > 0) {
            boolSingleRow = true;
         }
      }
      objThisHitConn.intSetPosition(-1);

      if(blnMustContain) {
         if(!boolFound) {
            if(blnRows) {
               if(lintRow > 0) {
                  failCmd("regulärer Ausdruck nicht in Zeile "
                        + lintRow + " gefunden: " + lstrRegex);
               } else {
                  failCmd("regulärer Ausdruck nicht in Zeilen gefunden: " + lstrRegex);
               }
            } else {
               if(lintRow > 0) {
                  failCmd("regulärer Ausdruck nicht in Zeile " + lintRow
                        + " in Spalte gefunden: " + lstrRegex);
               } else {
                  failCmd("regulärer Ausdruck nicht in Zeilen in Spalte gefunden: " + lstrRegex);
               }
            }
         }
      } else {
         if(boolFound) {
            if(blnRows) {
               if(lintRow > 0) {
                  failCmd("regulärer Ausdruck fälschlich in Zeile " + lintRow
                        + " gefunden: " + lstrRegex);
               } else {
                  failCmd("regulärer Ausdruck fälschlich in Zeilen gefunden: " + lstrRegex);
               }
            } else {
               if(lintRow > 0) {
                  failCmd("regulärer Ausdruck fälschlich in Zeile " + lintRow
                        + " in Spalte gefunden: " + lstrRegex);
               } else {
                  failCmd("regulärer Ausdruck fälschlich in Zeilen in Spalte gefunden: "
                        + lstrRegex);
               }
            }
         }
      }

   }


   /**
    * <p>Prüft die Fehlertexte auf einen Text.</p>
    * @param intRow Plausi-Position ab 1 oder 0 für alle
    * @param blnMustContain Vergleich contains (<code>true</code>) oder
    * not-contains (<code>false</code>)
    * @param lstrText Suchstring
    */
   public void svoidAssertPlsText(final int intRow, final boolean blnMustContain, final String lstrText) {

      final int intErrorsForScan = objThisHitConn.intGetErrorAnzahl();
      int intPlsonrMin = 1;
      int intPlsonrMax = intErrorsForScan;
      if(intRow > 0) {
         // A position beyond the number of error messages fails the command; with position 0 all
         // messages from 1 to the count are scanned.
         if((intRow) > intErrorsForScan) {
            failCmd("Suche " + intRow + ". Plausi nicht möglich, nur " + intErrorsForScan + " vorhanden");
         }
         intPlsonrMin = intRow;
         intPlsonrMax = intRow;
      }
      boolean boolFound = false;
      // The scan stops at the first message containing the text; with no messages at all the loop
      // does not run and nothing is found.
      for(int offset = intPlsonrMin; ! boolFound && offset <= intPlsonrMax; offset++) {
         final String strErr = objThisHitConn.strGetErrorText(offset);
         boolFound = (strErr.indexOf(lstrText) >= 0);
      }
      if(blnMustContain) {
         if(!boolFound) {
            if(intRow > 0) {
               failCmd("Text nicht an Plausi-Position " + intRow + " gefunden: " + lstrText);
            } else {
               failCmd("Text nicht an Plausi-Position gefunden: " + lstrText);
            }
         }
      } else {
         if(boolFound) {
            if(intRow > 0) {
               failCmd("Text fälschlich an Plausi-Position " + intRow + " gefunden: " + lstrText);
            } else {
               failCmd("Text fälschlich an Plausi-Position gefunden: " + lstrText);
            }
         }
      }

   }


   /**
    * <p>Prüft die Fehlertexte auf einen regulären Ausdruck.</p>
    * @param intRow Plausi-Position ab 1 oder 0 für alle
    * @param blnMustMatch Vergleich match (<code>true</code>) oder
    * not-match (<code>false</code>)
    * @param lstrRegex regulärer Ausdruck
    */
   public void svoidAssertPlsRegex(final int intRow, final boolean blnMustMatch, final String lstrRegex) {

      final int intErrorsForScan = objThisHitConn.intGetErrorAnzahl();
      int intPlsonrMin = 1;
      int intPlsonrMax = intErrorsForScan;
      if(intRow > 0) {
         if((intRow) > intErrorsForScan) {
            failCmd("Suche " + intRow + ". Plausi nicht möglich, nur " + intErrorsForScan + " vorhanden");
         }
         intPlsonrMin = intRow;
         intPlsonrMax = intRow;
      }
      boolean boolFound = false;
      for(int offset = intPlsonrMin; ! boolFound && ((offset) <= intPlsonrMax); offset++) {
         final String strErr = objThisHitConn.strGetErrorText(offset);
         boolFound = getController().preg_match(lstrRegex, strErr, boolThisRegexExactMatch);
      }
      if(blnMustMatch) {
         if(!boolFound) {
            if(intRow > 0) {
               failCmd("regulärer Ausdruck nicht an Plausi-Position "
                     + intRow + " gefunden: " + lstrRegex);
            } else {
               failCmd("regulärer Ausdruck nicht an Plausi-Position gefunden: " + lstrRegex);
            }
         }
      } else {
         if(boolFound) {
            if(intRow > 0) {
               failCmd("regulärer Ausdruck fälschlich an Plausi-Position "
                     + intRow + " gefunden: " + lstrRegex);
            } else {
               failCmd("regulärer Ausdruck fälschlich an Plausi-Position gefunden: " + lstrRegex);
            }
         }
      }

   }


   /**
    * <p>Prüft die Fehlertexte der angegebenen Plausinummer gegen einen regulären Ausdruck.</p>
    * Die Plausinummer muss mindestens einmal vorkommen.
    *
    * @param lintPlsNr Plausinummer
    * @param blnMustMatch alle Texte müssen passen (<code>true</code>) oder
    * keiner darf passen (<code>false</code>)
    * @param lstrRegex regulärer Ausdruck
    */
   public void svoidAssertErrorRegex(final int lintPlsNr, final boolean blnMustMatch, final String lstrRegex) {

      final int intErrorPlsNr = lintPlsNr;
      boolean boolPlsFound = false;
      boolean boolFound = false;

      final int intErrorsForScan = objThisHitConn.intGetErrorAnzahl();
      // Every message with the given check number is tested; boolFound records a deviation from
      // the expectation, not a match.
      for(int offset = 1; offset <= intErrorsForScan; offset++) {
         final int intPlsNr = objThisHitConn.intGetPlausinummer(offset);
         if(intErrorPlsNr == intPlsNr) {
            boolPlsFound = true;
            final String strErr = objThisHitConn.strGetErrorText(offset);
            final boolean blnFallHier = getController().preg_match(lstrRegex, strErr, boolThisRegexExactMatch);
            // Abweichung vom erwarteten Ergebnis merken
            if(blnFallHier) {
               if(!blnMustMatch) {
                  boolFound = true;
               }
            } else {
               if(blnMustMatch) {
                  boolFound = true;
               }
            }
         }
      }
      if(boolFound) {
         if(blnMustMatch) {
            failCmd("regulärer Ausdruck nicht bei den Fehlermeldungen gefunden: " + lstrRegex);
         } else {
            failCmd("regulärer Ausdruck fälschlich bei den Fehlermeldungen gefunden: " + lstrRegex);
         }
      }

      // A check number that does not occur at all also fails, so a "must not match" check cannot
      // pass just because the message is missing.
      if(!boolPlsFound) {
         failCmd("gesuchte Plausinummer " + intErrorPlsNr
               + " nicht in den Fehlermeldungen gefunden: " + lstrRegex);
      }

   }


   /**
    * <p>Gibt den HITP-Status (Plausi und Error) aus.</p>
    *
    * @param lstrStatus zusätzl. log
    */
   public void printHitpStatus(final String lstrStatus) {
      if(lstrStatus != null && lstrStatus.length() > 0) {
         logImportant("Status: " + lstrStatus);
      }
      logImportant("Plausi: " + objThisHitConn.strGetPlausinummern());
      logImportant("Error : " + HitHelpers.sstrTranslate(objThisHitConn.strGetError(), "\n", "\n        "));
   }


   /**
    * <p>Gibt die kompletten HITP-Daten aus.</p>
    *
    * @param lstrOptinalerAusbaudatentext optionaler Text
    */
   public void printHitpData(final String lstrOptinalerAusbaudatentext) {
      if(lstrOptinalerAusbaudatentext != null && lstrOptinalerAusbaudatentext.length() > 0) {
         logImportant("Daten : " + lstrOptinalerAusbaudatentext);
      }
      objThisHitConn.intSetPosition(-1);
      while(objThisHitConn.intMoveNext() == 0) {
         // The entity name and column names are printed each time the result object changes, so
         // each entity gets its own header.
         if(objThisHitConn.blnResultObjChanged()) {
            logImportant(objThisHitConn.strGetEntity());
            // Header
            String strLine = "";
            final int intColAnz = objThisHitConn.intGetColAnz();
            for(int j = 1; j <= intColAnz; j++) {
               strLine += objThisHitConn.strGetColName(j);
               if(j < intColAnz || withLastSemikolon()) {
                  strLine += ";";
               }
            }
            logImportant(strLine);
         }
         // Daten
         String strLine = "";
         final int intColAnz = objThisHitConn.intGetColAnz();
         for(int j = 1; j <= intColAnz; j++) {
            strLine += objThisHitConn.strGetColData(j);
            if(j < intColAnz || withLastSemikolon()) {
               strLine += ";";
            }
         }
         logImportant(strLine);
      }
      objThisHitConn.intSetPosition(-1);
   }


   /**
    * <p>Gibt die kompletten HITP-Daten aus inkl. eindeutiger Spaltenmarkierungen.</p>
    *
    * @param lstrOptinalerAusbaudatentext optionaler Text
    */
   public void printHitpDataExtended(final String lstrOptinalerAusbaudatentext) {
      if(lstrOptinalerAusbaudatentext != null && lstrOptinalerAusbaudatentext.length() > 0) {
         logImportant("Daten : " + lstrOptinalerAusbaudatentext);
      }
      objThisHitConn.intSetPosition(-1);
      while(objThisHitConn.intMoveNext() == 0) {
         if(objThisHitConn.blnResultObjChanged()) {
            logImportant(" E:" + objThisHitConn.strGetEntity());
            // Header
            String strLine = "";
            final int intColAnz = objThisHitConn.intGetColAnz();
            for(int j = 1; j <= intColAnz; j++) {
               strLine += " C-" + j + ":" + objThisHitConn.strGetColName(j);
               if(j < intColAnz || withLastSemikolon()) {
                  strLine += ";";
               }
            }
            logImportant(strLine + " I=" + intColAnz);
         }
         // Daten
         String strLine = "";
         final int intColAnz = objThisHitConn.intGetColAnz();
         for(int j = 1; j <= intColAnz; j++) {
            // Each value is shown with its column number and "(null)" for missing data, so empty
            // and null can be told apart.
            strLine += " X-" + j + ":" + objThisHitConn.strGetColDataX(j, 3, "(null)");
            if(j < intColAnz || withLastSemikolon()) {
               strLine += ";";
            }
         }
         logImportant(strLine + " I=" + intColAnz);
      }
      objThisHitConn.intSetPosition(-1);
   }


   /**
    * <p>Schreibt die kompletten HITP-Daten in die Output-Datei.</p>
    *
    * @param lstrOptinalerAusbaudatentext optionaler Text, der vorab geschrieben wird
    * @throws IOException
    */
   public void writeHitpDataToFile(final String lstrOptinalerAusbaudatentext) throws IOException {
      if(strThisOutFilename == null) {
         failCmd("HITP-Daten wegschreiben ohne vorheriges #SET_OUTFILE nicht möglich.");
      }
      long longBytes = 0;
      // Data is always appended; #SET_OUTFILE with 0 empties the file beforehand.
      final PrintWriter objOut = new PrintWriter(new FileWriter(strThisOutFilename, true));
      if(lstrOptinalerAusbaudatentext != null && lstrOptinalerAusbaudatentext.length() > 0) {
         objOut.println(lstrOptinalerAusbaudatentext);
         longBytes += lstrOptinalerAusbaudatentext.length();
      }

      objThisHitConn.intSetPosition(-1);
      while(objThisHitConn.intMoveNext() == 0) {
         if(objThisHitConn.blnResultObjChanged()) {
            // Header
            String strLine = "";
            final int intColAnz = objThisHitConn.intGetColAnz();
            for(int j = 1; j <= intColAnz; j++) {
               strLine += objThisHitConn.strGetColName(j);
               if(j < intColAnz || withLastSemikolon()) {
                  strLine += ";";
               }
            }
            objOut.println(strLine);
            // Line breaks are not counted in the byte total.
            longBytes += strLine.length();
         }
         // Daten
         String strLine = "";
         final int intColAnz = objThisHitConn.intGetColAnz();
         for(int j = 1; j <= intColAnz; j++) {
            strLine += objThisHitConn.strGetColData(j);
            if(j < intColAnz || withLastSemikolon()) {
               strLine += ";";
            }
         }
         objOut.println(strLine);
         longBytes += strLine.length();
      }
      // The cursor is reset after writing so that later commands read from the start again.
      objThisHitConn.intSetPosition(-1);
      objOut.close();

      log(longBytes + " bytes > " + strThisOutFilename);
   }


}
