package de.syverex.hitupros;

import de.syverex.hitupros.crypto.EncSymParameters;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * Diese Klasse übernimmt das Einlesen der Parameter aus der .Ini Datei.
 * Sie ist für die meisten Initialisierungen erforderlich.
 *
 * Es gibt zwei Modi:
 * (a) mit hostspezifischen Parametern
 * (b) ohne Host-Berücksichtigung
 *
 * Ein INI-File besteht aus einem oder mehreren "param-Paragraphen":
 *   "[param-Paragraph-Name]"
 *   "param-Tag=param-Value"
 * Leerzeichen vor dem Paragraph-Name bzw. vor dem Tag-Namen sind erlaubt;
 * die Parameternamen sind case-insensitive, die Werte case-sensitive.
 * Zeilen mit ";" sind Kommentare, "@datei" bindet eine weitere Datei ein,
 * "$datei" liest eine weitere Datei ein.
 * Ist Modus (a) aktiv, hat ein Paragraph "[host:name]" Vorrang vor dem
 * Paragraphen "[name]", wenn "host" der Name des aktuellen Rechners ist.
 */

public class IniParameter {
    public static final String scstrParagraphGlobal = "Global";
    public static final String scstrParagraphDatabase = "Database";
    public static final boolean STATIC_PARAGRAPH_ONLY = false;
    public static final boolean WITH_HOSTNAME_PARAGRAPH = true;

    private String strThisFileName;
    private Hashtable objThisHashParas;
    private Vector objThisVectParas;
    private boolean boolThisNotWriteable = false;
    private boolean boolThisUseHostParams;

    //===========================================================================
    /**
     * Erzeugt ein leeres Objekt, ohne ein INI-File einzulesen.
     * @param boolUseHostParams true, wenn die Hostnamen-Funktionalität verwendet werden soll
     * (vgl. Klassen-Dokumentation), ansonsten false.
     */
  
    public IniParameter (boolean boolUseHostParams) {
        objThisHashParas = new Hashtable();
        objThisVectParas = new Vector();
        boolThisUseHostParams = boolUseHostParams;
    }

    //===========================================================================
    /**
     * Erzeugt das Objekt. Es wird der Inhalt des angegebenen INI-Files eingelesen
     * und intern als Key-Value-Tabellen ("Q-Params") bereitgestellt. Darauf basierend
     * werden Getter-Methoden für String, int, double etc. angeboten.
     * @param strFileName Dateiname des INI-Files.
     * @param boolUseHostParams true, wenn die Hostnamen-Funktionalität verwendet werden soll
     * (vgl. Klassen-Dokumentation), ansonsten false.
     */

    public IniParameter (String strFileName, boolean boolUseHostParams) throws Exception {
        this(boolUseHostParams);
        setIniFile (strFileName);
        ReadIniFile();
    }

    //===========================================================================
    /**
     * Das gleiche wie IniParameter(strFileName, false)
     * @param strFileName Dateiname des INI-Files.
     */

    public IniParameter (String strFileName) throws Exception {
      this(strFileName, false); 
    }

    //===========================================================================
    /**
     * Setzt den Dateinamen des INI-Files.
     * @param strFileName Dateiname des INI-Files.
     */

    public void setIniFile (String strFileName) {
      strThisFileName = strFileName;
    }

    //===========================================================================
    /**
     * Setzt den Wert für einen Schlüssel unter einer angegebenen Gruppe.
     * Die Gruppe wird ggf vorher neu angelegt.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strValue Wert.
     * @throws HitException Kann bei einem Spezialfall werfen, bei dem intern eine
     * HitException geworfen wird (tritt aber fast sicher nie auf).
     */

    public void SetVar (String strParagraph, String strTag, String strValue) throws HitException {
        // Paragraph and tag names are stored trimmed and upper-case, so lookups are
        // case-insensitive while values keep their case.
        strParagraph = strParagraph.trim().toUpperCase();
        strTag = strTag.trim().toUpperCase();

        IniPair objC = objAddPar (strParagraph);
        Hashtable objThisHash = objC.objThisHash;
        
        // Hashtable.put returns null only for a new key. A tag therefore enters the order vector
        // once, at its first insertion, and a later overwrite keeps its original position.
        if (objThisHash.put(strTag, strValue) == null) {
          Vector objThisVect = objC.objThisVect;
          objThisVect.addElement(strTag);
        }
    }

    //===========================================================================
    /**
     * Testet, ob eine Gruppe bereits existiert.
     * @param strParagraph Gruppenname.
     */

    public boolean blnExistPar (String strParagraph) {
        strParagraph = strParagraph.trim().toUpperCase();
        // Checks only the exact name, ignoring any host-specific variant.
        String strParam = getParName (strParagraph, STATIC_PARAGRAPH_ONLY);
        return objThisHashParas.containsKey(strParam);
    }

    //===========================================================================
    /**
     * Setzt den Wert für einen Schlüssel unter einer angegebenen Gruppe.
     * Intern wird gerdade SetVar(String,String,String) aufgerufen, um die Arbeit zu
     * Tun, nach Umwandlung des Wertes mittels Integer.toString().
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param intValue Wert.
     * @throws HitException Kann bei einem Spezialfall werfen, bei dem intern eine
     * HitException geworfen wird (tritt aber fast sicher nie auf).
     */

    public void SetVar (String strParagraph, String strTag, int intValue) throws HitException {
        SetVar(strParagraph, strTag, Integer.valueOf (intValue).toString());
    }

    //===========================================================================
    /**
     * Setzt den Wert für einen Schlüssel unter einer angegebenen Gruppe.
     * Intern wird gerdade SetVar(String,String,String) aufgerufen, um die Arbeit zu
     * Tun, nach Umwandlung des Wertes mittels Double.toString().
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param dblValue Wert.
     * @throws HitException Kann bei einem Spezialfall werfen, bei dem intern eine
     * HitException geworfen wird (tritt aber fast sicher nie auf).
     */

    public void SetVar (String strParagraph, String strTag, double dblValue) throws HitException {
        SetVar(strParagraph, strTag, Double.valueOf (dblValue).toString());
    }

    //===========================================================================
    /**
     * Löscht den Wert für einen Schlüssel unter einer angegebenen Gruppe.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     */

    public void DelVar (String strParagraph, String strTag) {
        strParagraph = strParagraph.trim().toUpperCase();
        strTag = strTag.trim().toUpperCase();

        // Removes from the exact paragraph name; the host-specific paragraph is not looked up
        // here.
        IniPair objC = getIniPairFor(strParagraph, true);
        if (objC != null) {
          Hashtable objThisHash = objC.objThisHash;
          objThisHash.remove(strTag);
          Vector objThisVect = objC.objThisVect;
          for (int i = 0; i < objThisVect.size(); i++) {
            if (objThisVect.elementAt(i).equals(strTag)) {
              objThisVect.removeElementAt(i);
              break;
            }
          }
        }
    }

    //===========================================================================
    /**
     * Löscht die Gruppe mit den Schlüsseln und Werten.
     * @param strParagraph Gruppenname.
     */

    public void DelPar (String strParagraph) {
        strParagraph = strParagraph.trim().toUpperCase();

        String strParam = strParagraph;

        // With STATIC_PARAGRAPH_ONLY, getParName returns the name unchanged, so only the exact
        // paragraph is removed and the loop ends after one pass. A host-specific paragraph
        // "HOST:NAME" is not removed by passing "NAME".
        while (strParam != null) {
          strParam = getParName (strParagraph, STATIC_PARAGRAPH_ONLY);
          if (objThisHashParas.remove(strParam) != null) {
            Vector objThisVect = objThisVectParas;
            for (int i = 0; i < objThisVect.size(); i++) {
              if (objThisVect.elementAt(i).equals(strParam)) {
                objThisVect.removeElementAt(i);
                break;
              }
            }
          }
          if (strParam.equals(strParagraph)) {
            strParam = null;
          }
        }
    }

    protected static final String ENCODING_CHARSET = "iso-8859-1";
  
    //===========================================================================
    /**
     * Liest einen Stringwert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefault Defaultwert.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public String strGetVar (String strParagraph, String strTag, String strDefault) {
      return strGetVar(strParagraph, strTag, strDefault, 1, null, 0);
    }
    
    /**
     * Liest einen Stringwert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefault Defaultwert.
     * @param intUseEncCode 0 -> es wird nur das einfache INI-File durchsucht.
     *  1 -> (default) wie 0, aber es wird die erste Zeile einer Datei eingelesen, wenn der
     *  Wert mit @ beginnt und kein weiteres @ enthält.
     *  2 -> wie 1, es wird aber ggf eine verschlüsselte Datei eingelesen,
     *  falls der Wert mit # beginnt und kein weiteres # enthält.
     * @param decServerSymPin PIN zum Cypher-Datei-Einlesen.
     * @param intServerSymNr Nr für Symmetrische Cypher.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */
    public String strGetVar (String strParagraph, String strTag, String strDefault,
                             int intUseEncCode, BigDecimal decServerSymPin, int intServerSymNr) {
        String strRet = strDefault;
        try {
            strParagraph = strParagraph.trim().toUpperCase();
            strTag = strTag.trim().toUpperCase();

            // Reads use the host lookup: when enabled, "COMPUTERNAME:PARAGRAPH" is preferred if it
            // exists.
            IniPair objC = getIniPairFor(strParagraph, STATIC_PARAGRAPH_ONLY);
            if (objC != null) {
              Hashtable objThisHash = objC.objThisHash;
              strRet = (String) objThisHash.get(strTag);
              // An empty value counts as missing and yields the default.
              if (strRet == null || strRet.length() == 0) {
                  strRet = strDefault;
              }
            }

            // The "@" path applies only when "@" is the first and the only "@" in the value. The
            // file's first line, trimmed, replaces the value.
            if (intUseEncCode >= 1 &&
                strRet != null && strRet.startsWith("@") &&
                strRet.lastIndexOf('@') == 0) {
                strRet = strGetFromFile(strRet.substring(1), true);
            }

            // The "#" check runs after the "@" step, so a value read from an "@" file can itself
            // name an encrypted file. Date tokens in the file name are replaced before it is
            // opened.
            if (intUseEncCode >= 2 &&
                strRet != null && strRet.startsWith("#") &&
                strRet.lastIndexOf('#') == 0) {
                strRet = strGetVarFromEncFile(
                         HitHelpers.getTokensReplaced(strRet.substring(1), HitSimpleDTS.sobjUtilDate()),
                         decServerSymPin, intServerSymNr);
            }
            return strRet;
        } catch (Exception ex) {
            if (intUseEncCode >= 1) {
                System.err.println("INI [" + strParagraph + "] " + strTag + " = \"" + strRet + "\" konnte nicht verarbeitet werden!");
            }
            return null;
        }
    }
  
    /**
     * Resolves a "#" value: the file holds either a "#" header line followed by the encrypted
     * value, or plain text. Plain text is returned as is and the file is rewritten in encrypted
     * form, so the next read takes the decode path.
     */
    protected String strGetVarFromEncFile (String strDripFileNameIncR, BigDecimal dblServerSymPin, int intServerSymNr)
            throws Exception {
        File objFile = new File(strDripFileNameIncR);
        try {
            // The canonical path is only used in the error text. If it cannot be resolved, the
            // path as given is shown instead.
            objFile = objFile.getCanonicalFile(); // um vernünftigen Fehlertext zu erhalten
        }
        catch (IOException e) {}

        String strDRIP = HitHelpers.sstrReadFile(strDripFileNameIncR, "\n");
        if (strDRIP == null) {
            throw new Exception("Verschlüsselte Daten konnten nicht gelesen werden aus " +
                objFile + " [" + strDripFileNameIncR + "]");
        }

        String strWert;
        // Returns null whenever the content does not have the header-plus-value layout. Such
        // content is then treated as plain text and gets encrypted on this call.
        String strEnc = getEncryptedWertPortions(strDRIP);
        if (strEnc != null) {
            strWert = decode(strEnc, dblServerSymPin, intServerSymNr);
        } else {
            // Klartext in der Datei: verschlüsselt zurückschreiben
            strWert = strDRIP;
            // The value returned here is the plain text just read, not the newly written encrypted
            // form.
            writeWert(/* blnVersuchsWeiseOderEndgueltigSperren = */ true,
                      strDripFileNameIncR, strWert, dblServerSymPin, intServerSymNr);
        }
        return strWert;
    }
  
    /**
     * Writes to "<name>.tempenc" first, then deletes the original and renames the temp file into
     * its place. This method always returns false, and write errors are only printed, never
     * thrown.
     */
    private boolean writeWert (boolean blnVersuchsWeiseOderEndgueltigSperren,
                               String strDripFileNameIncR, String strWert,
                               BigDecimal dblServerSymPin, int intServerSymNr) {
        boolean blnFileMoveFailed = false;

        if (strWert == null) {
            return blnFileMoveFailed;
        }
        // Line breaks are removed before encoding, so a multi-line plain text is stored as a
        // single line.
        strWert = HitHelpers.sstrTranslate(strWert, "\n", "");
        String strDripFileNameIncREnc = strDripFileNameIncR + ".tempenc";
        PrintWriter objDripFileINEnc = null;
        try {
            File objFile = new File(strDripFileNameIncREnc);
            objDripFileINEnc = new PrintWriter (new FileWriter(objFile));
            String strEncrWert;
            // The header line starts with "#" because getEncryptedWertPortions only accepts
            // content that begins with "#" and has the value on the second line.
            if (blnVersuchsWeiseOderEndgueltigSperren) {
                strEncrWert = encode(strWert, dblServerSymPin, intServerSymNr);
                String strDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.GERMANY).format(Calendar.getInstance().getTime());
                objDripFileINEnc.println("# Wert verschlüsselt am " + strDate + ". Um Wert zu ändern Dateiinhalt löschen und nur Wert als Klartext eintragen.");
                objDripFileINEnc.println(strEncrWert);
            } else {
                objDripFileINEnc.println(strWert);
            }
            objDripFileINEnc.flush();
            objDripFileINEnc.close();
            objDripFileINEnc = null;
            File objFileVorher = new File(strDripFileNameIncR);
            // The original must be deleted before renaming, because File.renameTo may fail where
            // the target already exists.
            objFileVorher.delete();
            objFile.renameTo (objFileVorher);
        }
        catch (Exception ex) {
            System.err.println ("Wert-Datei \"" + strDripFileNameIncR + "\" konnte nicht geschrieben werden!!! Fehler: " + ex);
        }
        finally {
            try {
                if (objDripFileINEnc != null) {
                    objDripFileINEnc.close();
                }
            }
            catch (Exception exx) {
            }
        }
        return blnFileMoveFailed;
    }

  //===========================================================================
  /**
   * Liefert die verschlüsselte Wertzeile (die Zeile nach einer mit # beginnenden
   * Kopfzeile), oder null, wenn der Inhalt nicht diesem Aufbau entspricht.
   * @param strDRIP Dateiinhalt
   * @return verschlüsselter Wert oder null
   */

    protected String getEncryptedWertPortions (String strDRIP) {
        String strEncryptedWertPortion = null;

        // Without any newline there is no second line to read, so the result is null.
        int iPosErsteLineDrip = strDRIP.indexOf("\n");
        if (iPosErsteLineDrip >= 0) {
            if (strDRIP.startsWith("#")) {
                strEncryptedWertPortion = strDRIP.substring(iPosErsteLineDrip + 1);
                int iPos = strEncryptedWertPortion.indexOf("\n");
                // Only the second line is used; anything after it is ignored.
                if (iPos >= 0) {
                    strEncryptedWertPortion = strEncryptedWertPortion.substring(0, iPos);
                }
                strEncryptedWertPortion = strEncryptedWertPortion.trim();
                // Every character must be a digit or a hex letter. Any other character turns the
                // result into null.
                for (int i = 0; i < strEncryptedWertPortion.length(); i++) {
                    char ch = strEncryptedWertPortion.charAt(i);
                    if (Character.isDigit(ch) ||
                        (
                            ch >= 'a' && ch <= 'f' ||
                            ch >= 'A' && ch <= 'F')) {
                    } else {
                        strEncryptedWertPortion = null;
                        break;
                    }
                }
            }
        }
        return strEncryptedWertPortion;
    }

  //===========================================================================

    private String decode (String strEncryptedWert, BigDecimal dblServerSymPin, int intServerSymNr) {
        if (strEncryptedWert == null) {
            throw new IllegalArgumentException ("Wert = null!");
        }
        try {
            HitCrypto objCrypto = HitCrypto.getInstance();
            // Both decode and encode configure the shared HitCrypto instance the same way: key
            // from PIN and number, and the ENC_SYM from getEncSym. Reading and writing therefore
            // stay compatible only while those inputs match.
            objCrypto.setSymKey (new HitSymKey(getCipherKey(dblServerSymPin, intServerSymNr)));
            String strENC_SYM = getEncSym();
            objCrypto.setENC_SYM (strENC_SYM);
            // Any failure, including a null key from getCipherKey, surfaces as a RuntimeException.
            // strGetVar then catches it and returns null.
            strEncryptedWert = objCrypto.decodeSymmetric(strEncryptedWert, false);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
        return strEncryptedWert;
    }

    //===========================================================================

    private String encode (String strKlartext, BigDecimal dblServerSymPin, int intServerSymNr) {
        if (strKlartext == null) {
            throw new IllegalArgumentException ("Pin = null!");
        }
        try {
            HitCrypto objCrypto = HitCrypto.getInstance();
            objCrypto.setSymKey (new HitSymKey(getCipherKey(dblServerSymPin, intServerSymNr)));
            String strENC_SYM = getEncSym();
            objCrypto.setENC_SYM (strENC_SYM);
            String strEncryptedPin = objCrypto.encodeSymmetric(strKlartext, false, false);
            return strEncryptedPin;
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

  //===========================================================================
  /**
   * ENC_SYM
   * @return String
   */

    private String getEncSym() {
        String val = null;
        try {
            // The three arguments are fixed, so every encrypted value file depends on exactly
            // these values.
            val = EncSymParameters.buildENC_SYM(101, 201, 301);
        } catch (HitCryptoException ex) {
            throw new RuntimeException(ex);
        }
        return val;
    }

  //===========================================================================
  /**
   * Schlüssel aus den letzten 12 Zeichen von PIN und Nummer.
   * @param dblServerSymPin BigDecimal
   * @param intServerSymNr int
   * @return byte[]
   */

    protected byte[] getCipherKey (BigDecimal dblServerSymPin, int intServerSymNr) {
        try {
            // The key is the last 12 characters of the PIN text followed by the number. Example:
            // PIN 1234567890 and number 123 give "1234567890123", and the key is "234567890123". A
            // combined text shorter than 12 characters makes substring throw, and the method then
            // returns null.
            String strServerSymPin = dblServerSymPin.toString() + intServerSymNr;
            strServerSymPin = strServerSymPin.substring(strServerSymPin.length() - 12);
            // The bytes are taken in ISO-8859-1, so each character maps to exactly one byte.
            return strServerSymPin.getBytes(ENCODING_CHARSET);
        } catch (Exception iOEx) {
            return null;
        }
    }

    //===========================================================================
    /**
     * Erzeugt ein Java-Datums-Ojbekt SQL-Datum aus dem String-Eintrag.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefaultTimeStamp DatumsString Schlüssel.
     * @return java.sql.Date
     */

    public Date objGetDat (String strParagraph, String strTag, String strDefaultTimeStamp) {
        Date objRet = null;
        String strTS = strGetVar(strParagraph, strTag, strDefaultTimeStamp);
        if (strTS != null) {
            try {
                // The parser fills in this pre-created object. Any parse failure returns null
                // rather than a partly filled date.
                objRet = HitSimpleDTS.sobjSqlDate(98, 0, 1);
                HitSimpleDTS.sintStrToSqlDateKurz(strTS, objRet, -3);
            }
            catch (Exception ex) {
                objRet = null;
            }
        }
        return objRet;
    }

    //===========================================================================
    /**
     * Erzeugt ein Java-Objekt SQL-Timestamp aus dem String-Eintrag.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefaultTimestamp DatumsString Schlüssel.
     * @return java.sql.Timestamp
     */

    public Timestamp objGetTS (String strParagraph, String strTag, String strDefaultTimestamp) {
        Timestamp ts = null;
        String strTS = strGetVar(strParagraph, strTag, strDefaultTimestamp);
        if (strTS != null) {
            try {
                // The timestamp starts at epoch 0 and is filled in by the parser; failure returns
                // null.
                ts = HitSimpleDTS.sobjSqlTimestamp(0L);
                HitSimpleDTS.sintStrToSqlTimeStamp(strTS, ts);
            }
            catch (Exception ex) {
                ts = null;
            }
        }
        return ts;
    }

    //===========================================================================
    /**
     * Liest einen int-Wert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param intDefault Defaultwert.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public int intGetVar (String strParagraph, String strTag, int intDefault) {
        try {
            int intRet = intDefault;
            // A null default lets the method tell a missing value, which returns intDefault, from
            // an unparsable one, which returns Integer.MIN_VALUE.
            String strNum = strGetVar(strParagraph, strTag, null);
            if (strNum != null) {
                try {
                    intRet = Integer.valueOf(strNum).intValue();
                }
                catch (NumberFormatException ex) {
                    intRet = Integer.MIN_VALUE;
                }
            }
            return intRet;
        }
        catch (Exception ex) {
            int intRet = Integer.MIN_VALUE;
            return intRet;
        }
    }

    //===========================================================================
    /**
     * Liest einen long-Wert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param lngDefault Defaultwert.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public long lngGetVar (String strParagraph, String strTag, long lngDefault) {
        try {
            long lngRet = lngDefault;
            // Same rule as intGetVar: missing gives the default, unparsable gives Long.MIN_VALUE.
            String strNum = strGetVar(strParagraph, strTag, null);
            if (strNum != null) {
                try {
                    lngRet = Long.valueOf(strNum).longValue();
                }
                catch (NumberFormatException ex) {
                    lngRet = Long.MIN_VALUE;
                }
            }
            return lngRet;
        }
        catch (Exception ex) {
            long lngRet = Long.MIN_VALUE;
            return lngRet;
        }
    }

    //===========================================================================
    /**
     * Liest einen double-Wert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param dblDefault Defaultwert.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public double dblGetVar (String strParagraph, String strTag, double dblDefault) {
        try {
            double dblRet = dblDefault;
            // Same rule as intGetVar: missing gives the default, unparsable gives negative
            // infinity.
            String strNum = strGetVar(strParagraph, strTag, null);
            if (strNum != null) {
                try {
                    dblRet = Double.valueOf(strNum).doubleValue();
                }
                catch (NumberFormatException ex) {
                    dblRet = Double.NEGATIVE_INFINITY;
                }
            }
            return dblRet;
        }
        catch (Exception ex) {
            double dblRet = Double.NEGATIVE_INFINITY;
            return dblRet;
        }
    }

    //===========================================================================
    /**
     * Liest einen boolean-Wert anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param blnDefault Defaultwert.
     * @return Wert anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public boolean blnGetVar (String strParagraph, String strTag, boolean blnDefault)
        throws RuntimeException {
        // Integer.MIN_VALUE marks a missing or unparsable value, which falls back to the default.
        // Only 0 and 1 are valid; any other number throws.
        int intVal = intGetVar (strParagraph, strTag, Integer.MIN_VALUE);
        boolean blnRet;
        switch (intVal) {
          case Integer.MIN_VALUE:
              blnRet = blnDefault;
              break;
          case 0:
              blnRet = false;
              break;
          case 1:
              blnRet = true;
              break;
          default:
              throw new RuntimeException ("Verarbeitungsfehler in IniParameter.blnGetVar(" + strParagraph + "," + strTag + "," + blnDefault + ")! Wert ist " + intVal);
        }
        return blnRet;
    }

    //===========================================================================
    /**
     * Liest einen boolean-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefSeparatedWithColon Defaultwerte.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public boolean[] ablnGetVar (String strParagraph, String strTag,
                                 String strDefSeparatedWithColon) {
        try {
            String strRaw = strGetVar (strParagraph, strTag, strDefSeparatedWithColon);
            CsvTokenizer objTok = new CsvTokenizer (strRaw);
            int intTokens = objTok.intCountTokens();
            boolean[] ablnBuffer = new boolean[intTokens];
            for (int i = 0; i < intTokens; i++) {
                // Only the first character of each token counts, so "1x" reads as true. An empty
                // token, or any character other than 0 or 1, makes the whole result null.
                char chFirst = objTok.strNextToken().trim().charAt(0);
                switch (chFirst) {
                    case '0':
                        ablnBuffer[i] = false;
                        break;
                    case '1':
                        ablnBuffer[i] = true;
                        break;
                    default:
                        throw new Exception ("Exception in IniParameter.ablnGetVar: " + "Paragraph [" + strParagraph + "], Key: " + strTag);
                }
            }
            return ablnBuffer;
        }
        catch (Exception e) {
            return null;
        }
    }

    //===========================================================================
    /**
     * Liest einen String-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefSeparatedWithColon Defaultwerte.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public String[] astrGetVar (String strParagraph, String strTag,
                                String strDefSeparatedWithColon) {
        try {
            String strRaw = strGetVar (strParagraph, strTag, strDefSeparatedWithColon);
            CsvTokenizer objTok = new CsvTokenizer (strRaw);
            return objTok.astrGetStringArray();
        }
        catch (Exception ex) {
            return null;
        }
    }

    //===========================================================================
    /**
     * Liest einen int-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefSeparatedWithColon Defaultwerte.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public int[] aintGetVar (String strParagraph, String strTag, String strDefSeparatedWithColon) {
        try {
            String strRaw = strGetVar (strParagraph, strTag, strDefSeparatedWithColon);
            CsvTokenizer objTok = new CsvTokenizer (strRaw);
            int intTokens = objTok.intCountTokens();
            int[] aintBuffer = new int[intTokens];
            for (int i = 0; i < intTokens; i++) {
                try {
                    // An unparsable element becomes Integer.MIN_VALUE, while the other elements
                    // are kept.
                    aintBuffer[i] = Integer.valueOf(objTok.strNextToken().trim()).intValue();
                }
                catch (NumberFormatException ex) {
                    aintBuffer[i] = Integer.MIN_VALUE;
                }
            }
            return aintBuffer;
        }
        catch (Exception ex) {
            return null;
        }
    }

    //===========================================================================
    /**
     * Liest einen int-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public int[] aintGetVar (String strParagraph, String strTag) {
        return aintGetVar (strParagraph, strTag, null);
    }

    //===========================================================================
    /**
     * Liest einen long-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @param strDefSeparatedWithColon Defaultwerte.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public long[] alngGetVar (String strParagraph, String strTag, String strDefSeparatedWithColon) {
        try {
            String strRaw = strGetVar (strParagraph, strTag, strDefSeparatedWithColon);
            CsvTokenizer objTok = new CsvTokenizer (strRaw);
            int intTokens = objTok.intCountTokens();
            long[] alngBuffer = new long[intTokens];
            for (int i = 0; i < intTokens; i++) {
                try {
                    // An unparsable element becomes Long.MIN_VALUE, while the other elements are
                    // kept.
                    alngBuffer[i] = Long.valueOf(objTok.strNextToken().trim()).longValue();
                }
                catch (NumberFormatException ex) {
                    alngBuffer[i] = Long.MIN_VALUE;
                }
            }
            return alngBuffer;
        }
        catch (Exception ex) {
            return null;
        }
    }

    //===========================================================================
    /**
     * Liest einen long-Array-Eintrag anhand des Schlüssels und der Gruppe aus dem INI-File.
     * @param strParagraph Gruppenname.
     * @param strTag Schlüssel.
     * @return Werte anhand des Schlüssels aus der Gruppe aus dem INI-File.
     */

    public long[] alngGetVar (String strParagraph, String strTag) {
        return alngGetVar (strParagraph, strTag, null);
    }

    //===========================================================================

    public void ReadIniFile() throws Exception {
        // Clears everything first, so a re-read replaces the content instead of merging. The "$"
        // recursion calls the protected overload, which does not clear.
        objThisHashParas.clear();
        objThisVectParas.removeAllElements();
        ReadIniFile(strThisFileName);
    }

    //===========================================================================

    protected void ReadIniFile(String strIniFileName) throws Exception {
        IniReader iniReader = null;
        int intComment = 0;

        Stack stack = new Stack();
        java.util.Date objNow = new java.util.Date();
        String str = null;
        String strFld = null;

        try {
            iniReader = new IniReader (strIniFileName);
            String strFileDirectory = iniReader.getFileDirectory(true);
            String strFileName      = iniReader.getFileName();
            String strLine = null;
            while (iniReader != null) {
                // Am Dateiende zur einbindenden Datei zurückkehren
                while ((strLine = iniReader.readLine()) == null) {
                    try {
                        iniReader.close();
                    }
                    catch (Exception e3) {
                    }
                    if (stack.size() > 0) {
                        iniReader = (IniReader) stack.pop();
                        strFileDirectory = iniReader.getFileDirectory(true);
                        strFileName      = iniReader.getFileName();
                    }
                    else {
                        iniReader = null;
                        break;
                    }
                }
                if (strLine == null)
                    break;
                strLine = strLine.trim();
                int intLen = 0;
                // A blank line inside a paragraph is kept as a comment entry ";n" with an empty
                // value, so WriteIniFile reproduces it as a blank line.
                if ((intLen = (str = strLine).length()) == 0) {
                    if (strFld != null) {
                        SetVar(strFld, ";" + (++intComment), "");
                    }
                    continue;
                }
                switch (str.charAt(0)) {
                    default:
                        int intLineNum = iniReader == null ? -1 : iniReader.getLineNum();
                        if (strFld == null)
                            throw new HitException ("Error in Ini-File: Paragraph must be before key/value, "
                                                    + "Line:" + intLineNum + ", Content:" + strLine + ";");
                        // Only the first "=" splits key and value; later "=" characters stay in
                        // the value. The value is not trimmed.
                        int intAt2 = str.indexOf('=');
                        if (intAt2 < 0)
                            throw new HitException ("Error in Ini-File: Key/Value must look like KEY=VALUE, "
                                                    + "Line:" + intLineNum + ", Content:" + strLine + ";");
                        SetVar(strFld, str.substring(0, intAt2).trim().toUpperCase(),
                               str.substring(intAt2 + 1));
                        break;

                    case 59: // ';' 
                        if (strFld == null) {
                            int intLineNum0 = iniReader == null ? -1 : iniReader.getLineNum();
                            throw new HitException ("Error in Ini-File: Paragraph must be before comment, "
                                                    + "Line:" + intLineNum0 + ", Content:" + strLine + ";");
                        }
                        // Comments are stored under generated keys ";1", ";2" and so on, with the
                        // whole line as the value, so they survive a write in their original
                        // order.
                        SetVar(strFld, ";" + (++intComment), str);
                        break;

                    case 91: // '[' 
                        if (str.charAt(intLen - 1) != ']') {
                            int intLineNum1 = iniReader == null ? -1 : iniReader.getLineNum();
                            throw new HitException ("Error in Ini-File: Paragraph must look like [xxx], "
                                                    + "Line:" + intLineNum1 + ", Content:" + strLine + ";");
                        }
                        // Everything up to and including the last "]" is removed, and the name is
                        // trimmed and upper-cased. "[ host:db ]" becomes "HOST:DB".
                        strFld = str.substring(1, intLen - 1).trim().toUpperCase();
                        objAddPar(strFld);
                        break;
                    case 36: // '$' 
                        // After any "$" or "@" line the object refuses WriteIniFile, because the
                        // merged content could not be written back to the separate files.
                        boolThisNotWriteable = true;
                        // "$" reads the file through a recursive call into the same tables. Its
                        // paragraphs stay active only inside that call; afterwards strFld is still
                        // the paragraph that was current before the "$" line.
                        ReadIniFile (HitHelpers.getTokensReplaced(str.substring(1).trim(), objNow));
                        break;

                    case 64: // '@' 
                        boolThisNotWriteable = true;
                        // "@" pushes the current reader and continues inline in the included file,
                        // so the current paragraph carries over into the include. %INIPATH% and
                        // %INIFILE% refer to the including file, and the include is resolved
                        // relative to its directory.
                        stack.push (iniReader);
                        String strIncludeFileName = str.substring(1).trim();
                        if (strFileDirectory != null)
                            strIncludeFileName = HitHelpers.sstrTranslateIC(strIncludeFileName, "%INIPATH%", strFileDirectory);
                        if (strFileName != null)
                            strIncludeFileName = HitHelpers.sstrTranslateIC(strIncludeFileName, "%INIFILE%", strFileName);
                        strIncludeFileName = HitHelpers.getTokensReplaced(strIncludeFileName, objNow);
                        iniReader = new IniReader (strIncludeFileName, strFileDirectory);
                        strFileDirectory = iniReader.getFileDirectory(true);
                        strFileName      = iniReader.getFileName();
                        break;
                }
            }
        }
        catch (IOException e) {
            throw new HitException ("Error in Ini-File:" + strIniFileName + ", IO-Error:" + e.toString() + ";", e);
        } finally {
            try {
                if (iniReader != null) {
                    iniReader.close();
                }
            } catch (Exception e2) {
            }
        }
    }
  
    //===========================================================================
  
    public void WriteIniFile() throws Exception {
      WriteIniFile(strThisFileName);
    }
  
    //===========================================================================
  
    protected void WriteIniFile(String strIniFileName) throws Exception {
      // Set by any "$" or "@" line during reading.
      if (boolThisNotWriteable) {
        throw new HitException ("WriteIniFile unterstützt momentan noch kein $-INCLUDE im INI-File.");
      }
      FileOutputStream objFout = null;
      PrintWriter objP = null;
      String strFld = null;

      // The file is truncated before anything is written.
      objFout = new FileOutputStream(strIniFileName, false);
      objP = new PrintWriter (objFout);

      IniPair objC = null;

      Vector objThisVect = null;
      Hashtable objThisHash = null;

      for (int f = 0; f < objThisVectParas.size(); f++) {
          strFld = (String) objThisVectParas.elementAt(f);
          objP.println ("[" + strFld + "]");

          objC = getIniPairFor(strFld, true);
          objThisVect = objC.objThisVect;
          objThisHash = objC.objThisHash;

          for (int z = 0; z < objThisVect.size(); z++) {
              String strThisParam = (String) objThisVect.elementAt(z);
              String strThisValue = (String) objThisHash.get(objThisVect.elementAt(z));
              // Entries whose key starts with ";" are comments or blank lines, and only their
              // stored text is written.
              if (strThisParam.startsWith(";")) {
                  objP.println (strThisValue);
              } else {
                  objP.println (strThisParam + "=" + strThisValue);
              }
          }
      }
      objP.close();
    }
  
  //===========================================================================

  private IniPair getIniPairFor(String strParagraphName, boolean boolNoHostLookup) {
    String strParam = getParName (strParagraphName, boolNoHostLookup);
    return (IniPair) objThisHashParas.get(strParam);
  }
  
  //===========================================================================
  
  private String getParName(String strParagraphname, boolean boolNoHostLookup) {
    if (boolNoHostLookup) {
      return strParagraphname;
    }
    if (!boolThisUseHostParams) {
        // Die Hostnamen-Funktionalität ist nicht aktiv.
        return strParagraphname;
    }
    // A host paragraph wins only if it was actually read. Otherwise the plain name is used, even
    // in host mode.
    if (HitHelpers.getComputername() != null) {
      String strThisQParamName = HitHelpers.getComputername().toUpperCase() + ":" + strParagraphname;
      if (objThisHashParas.containsKey(strThisQParamName)) {
        return strThisQParamName;
      }
    }
    return strParagraphname;
  }
  
  //===========================================================================
  
  private String createParName(String strParagraphname) {
    if (!boolThisUseHostParams) {
        // Die Hostnamen-Funktionalität ist nicht aktiv.
        return strParagraphname;
    }
    String qParamPrefix = HitHelpers.getComputername();
    if (qParamPrefix != null) {
        return qParamPrefix + ":" + strParagraphname;
    } else {
        return strParagraphname;
    }
  }
  
  //===========================================================================
  
  private IniPair objAddPar(String strParName) {
    // Each paragraph is registered once in both the table and the order vector. A repeated
    // "[name]" in the file merges its keys into the existing paragraph.
    strParName = strParName.trim().toUpperCase();

    IniPair objC = getIniPairFor(strParName, true);
    if (objC == null) {
      objC = new IniPair();
      objThisHashParas.put(strParName, objC);
      objThisVectParas.addElement(strParName);
    }
    return objC;
  }
  
  // Cache der eingelesenen Dateiinhalte (kanonische Datei -> Inhalt)
  private static HashMap objStaticCachedFileContents = new HashMap();
  
  /**
   * The contents are cached statically by canonical file for all instances. Later changes to the
   * file are not seen until the entry is removed. With boolFirstLineOnly only the first line is read.
   * An empty file yields null and is not cached.
   */
  private String strGetFromFile(String unresolvedFileName, boolean boolFirstLineOnly) throws HitException {
    String strRet = null;
    File objFile = getFileForPath(unresolvedFileName);
    // The cache is keyed by canonical File, so different spellings of the same path share one
    // entry.
    if (objStaticCachedFileContents.containsKey(objFile)) {
      return (String) objStaticCachedFileContents.get(objFile);
    }
    BufferedReader objFin = null;
    StringBuilder objOut = null;
    boolean boolWroteSomeLine = false;
    try {
      objFin = new BufferedReader(new FileReader(objFile));
      String strLine = null;
      objOut = new StringBuilder();
      while ((strLine = objFin.readLine()) != null) {
        if (boolWroteSomeLine) {
          objOut.append("\n");
        }
        objOut.append(strLine.trim());
        boolWroteSomeLine = true;
        if (boolFirstLineOnly) {
          // nur die erste Zeile lesen
          break;
        }
      }
      if (boolWroteSomeLine) {
        strRet = objOut.toString();
        objOut.setLength(0);
        objStaticCachedFileContents.put(objFile, strRet);
      }
      objFin.close();
      objFin = null;
    }
    catch (IOException e) {
      String strTempOrIncFileNameToShow = unresolvedFileName;
      if (!objFile.getPath().equals(strTempOrIncFileNameToShow)) {
        strTempOrIncFileNameToShow += " (=" + objFile.getPath() + ")";
      }
      throw new HitException ("Fehler in Includedatei " + strTempOrIncFileNameToShow + ": " + e + ";");
    }
    finally {
      try {
        if (objFin != null) {
          objFin.close();
        }
      } 
      catch (Exception e2) {
      }
    }
    return strRet;
  }
  
  private void removeFromCachedFileContents(String strTempAndOldWertIncludeFileNameR) 
    throws HitException {
    File objFile = getFileForPath(strTempAndOldWertIncludeFileNameR);
    if (objStaticCachedFileContents.containsKey(objFile)) {
      objStaticCachedFileContents.remove(objFile);
    }
  }
  
  /**
   * Canonical resolution makes relative and absolute spellings equal as cache keys. An
   * unresolvable path throws HitException.
   */
  private File getFileForPath(String strTempAndOldWertIncludeFileNameR) 
      throws HitException {
      File objFile = null;
      try {
        objFile = new File (strTempAndOldWertIncludeFileNameR).getCanonicalFile();
      }
      catch (IOException e) {
        throw new HitException ("Unzulässiger Pfad bei Includedatei " + strTempAndOldWertIncludeFileNameR + ": " + e + ";");
      }
      return objFile;
    }

}
