/*
 * Obtains a PIN from an ini parameter whose first character selects the source. "?" prompts on the
 * console, "@" reads a plain-text PIN file, "#" reads a PIN file kept encrypted, and anything else
 * is the PIN itself. File names first pass through HitHelpers token replacement together with the
 * current date. An encrypted file holds a "#" comment line followed by "<hex>:<salt>", and a "#"
 * file that still holds plain text is rewritten in that form when first read. setNewPin later
 * writes a changed PIN back through the same mode, and encoding uses Blowfish with a numeric salt
 * of up to six digits.
 */
package de.syverex.hitupros;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HitPinIni extends HitPin {

  private static final int
      PIN_UNKNOWN_MODE = 0,
      PIN_DIRECT = 1,
      PIN_CONSOLE_INPUT = 2,
      PIN_FILE_READABLE = 3,
      PIN_FILE_ENCRYPTED = 4;

  /**
   * A maximum PIN length of 0 leaves the Blowfish hex output untruncated, and generated salts have
   * at most 6 digits.
   */
  protected static final int
      _MAX_PIN_LENGTH = 0,
      MAX_SALT_LENGTH = 6;

  protected static final String
      KEY_DELIMITER = ":";

  protected String
      strThisIniParam;

  protected String
      strThisPinFile = null;

  protected int
      intThisPinMode = HitPinIni.PIN_UNKNOWN_MODE;

  protected boolean
      boolThisPinFileEncrypted = false,
      boolThisPinFileChanged = false;


  public static HitPinIni fromParam(String pstrIniParam) throws Exception {
    return new HitPinIni(pstrIniParam, null);
  }
  
  public static HitPinIni fromParam(String pstrIniParam, String pstrConsolePrompt) throws Exception {
    return new HitPinIni(pstrIniParam, pstrConsolePrompt);
  }
  
  /**
   * Builds a prompt that names the user and, unless it is null or "0", the sub-scheme; for
   * example, user "u1" with sub-scheme "2" gives "Bitte Passwort für u1/2 eingeben: ".
   */
  public static HitPinIni fromParam(HitPinIni pobjCache, String pstrIniParam, String pstrBenutzerName, String pstrBenutzerUnterScheme)
      throws Exception {
    StringBuffer
        objPrompt = new StringBuffer();
    objPrompt.append("Bitte Passwort für ").append(pstrBenutzerName);
    if ((pstrBenutzerUnterScheme != null) && (!pstrBenutzerUnterScheme.equals("0"))) {
      objPrompt.append('/').append(pstrBenutzerUnterScheme);
    }
    objPrompt.append(" eingeben: ");
    return new HitPinIni(pstrIniParam, objPrompt.toString());
  }
  
  /**
   * A cached instance in console mode is returned as it is, so the user is not prompted again; for
   * any other mode the parameter is evaluated anew.
   */
  public static HitPinIni fromParam(HitPinIni pobjCache, String pstrIniParam, String pstrConsolePrompt)
      throws Exception {
    if ((pobjCache != null) && (pobjCache.intThisPinMode == PIN_CONSOLE_INPUT)) {
      return pobjCache;
    }
    return new HitPinIni(pstrIniParam, pstrConsolePrompt);
  }
  
  /**
   * A null parameter leaves the mode unknown and all PIN fields null. Otherwise the trimmed
   * parameter is dispatched on its first character, and the chosen mode is stored before the
   * handler runs.
   */
  private HitPinIni(String pstrIniParam, String pstrConsolePrompt) throws Exception {
    super();
    intThisPinMode = HitPinIni.PIN_UNKNOWN_MODE;
    if (pstrIniParam == null) {
      return;
    }
    strThisIniParam = pstrIniParam.trim();
    if (strThisIniParam.startsWith("?")) {
      intThisPinMode = HitPinIni.PIN_CONSOLE_INPUT;
      processUserInputPin(pstrConsolePrompt);
    }
    else {
      if (strThisIniParam.startsWith("@")) {
        intThisPinMode = HitPinIni.PIN_FILE_READABLE;
        String
            strSchedulerParamProcessed = HitHelpers.getTokensReplaced(strThisIniParam.substring(1), HitSimpleDTS.sobjUtilDate());
        processPinInFile(strSchedulerParamProcessed);
      }
      else {
        if (strThisIniParam.startsWith("#")) {
          intThisPinMode = HitPinIni.PIN_FILE_ENCRYPTED;
          String
              strSchedulerParamProcessed = HitHelpers.getTokensReplaced(strThisIniParam.substring(1), HitSimpleDTS.sobjUtilDate());
          processEnryptedPinInFile(strSchedulerParamProcessed);
        }
        else {
          intThisPinMode = HitPinIni.PIN_DIRECT;
          processNativePin();
        }
      }
    }
  }

  /**
   * Surrounding whitespace is ignored, and a null parameter throws NullPointerException at trim.
   */
  public static boolean isFileParam(String pstrParam) {
    pstrParam = pstrParam.trim();
    if (pstrParam.startsWith("@")) {
      return true;
    }
    if (pstrParam.startsWith("#")) {
      return true;
    }
    return false;
  }
  
  /**
   * True only when the whole trimmed parameter is "?", whereas the constructor enters console mode
   * for any text starting with "?".
   */
  public static boolean isInputParam(String pstrParam) {
    if ("?".equals(pstrParam.trim())) {
      return true;
    }
    return false;
  }
  
  public String getIniParameter() {
    return strThisIniParam;
  }
  
  public String getPinFile() {
    return strThisPinFile;
  }
  
  public boolean isPinInFile() {
    if (strThisPinFile != null) {
      return true;
    }
    return false;
  }

  public int getPinMode() {
    return intThisPinMode;
  }
  
  public boolean isPinFileEnrypted() {
    return boolThisPinFileEncrypted;
  }
  
  public boolean isPinFileModified() {
    return boolThisPinFileChanged;
  }

  protected String encode(String pstrOriginalPin) {
    return this.encodeBlowfish(pstrOriginalPin, _MAX_PIN_LENGTH);
  }

  protected String decode(String pstrEncodedPin) {
    return this.decodeBlowfish(pstrEncodedPin);
  }

  protected String generateSalt() {
    return generateNumericSalt(MAX_SALT_LENGTH);
  }

  /**
   * Stores the new PIN and clears the encoded one, then applies the change by mode. Direct mode
   * replaces the parameter text and is the only case that returns true. Console mode prints the
   * PIN, and the two file modes rewrite the file as plain text or encrypted. A null PIN returns
   * false without any change, and an unknown mode throws HitException.
   */
  public boolean setNewPin(String pstrNewPin) throws HitException {
    boolean
        boolResult = false;
    if (pstrNewPin == null) {
      return boolResult;
    }
    strThisOriginalPin = pstrNewPin;
    strThisEncryptedPin = null;
    switch (intThisPinMode) {
    case PIN_DIRECT:
      strThisIniParam = strThisOriginalPin;
      boolResult = true;
      break;
    case PIN_CONSOLE_INPUT:
      System.out.println("Neue PIN: "+strThisOriginalPin);
      break;
    case PIN_FILE_READABLE:
      writePin(false);
      break;
    case PIN_FILE_ENCRYPTED:
      writePin(true);
      break;
    default:
      throw new HitException ("Interner Fehler: Pin-Modus unbekannt?!");
    }
    return boolResult;
  }

  protected void processNativePin() {
    strThisOriginalPin = strThisIniParam;
  }
  
  protected void processUserInputPin(String pstrConsolePrompt) {
    if (pstrConsolePrompt == null) {
      pstrConsolePrompt = "Bitte Passwort eingeben: ";
    }
    strThisOriginalPin = HitHelpersDebug.sstrReadEntry(pstrConsolePrompt);
  }

  /**
   * Reads the whole file as the PIN; the canonical path only feeds the error message. Content that
   * matches the encrypted layout is rejected, because such a file must be named with "#".
   */
  protected void processPinInFile(String pstrPinFilename) throws Exception {
    File
        objPinFile = new File(pstrPinFilename);
    try {
      objPinFile = objPinFile.getCanonicalFile();
    }
    catch (IOException ioe) {
      ;
    }
    strThisOriginalPin = HitHelpers.sstrReadFile(pstrPinFilename, null);
    if (strThisOriginalPin == null) {
      throw new Exception("Daten konnten nicht gelesen werden aus "+objPinFile+" ["+pstrPinFilename+"]");
    }
    PinPortions
        objPortions = getEncryptedPinPortions(strThisOriginalPin);
    if (objPortions != null) {
      throw new Exception("Die Daten in der Datei sind verschlüsselt. Der Datei-Parameter mu"
                          +"ß mit einem vorangestellten '#' angegeben werden!");
    }
    strThisPinFile = pstrPinFilename;
    boolThisPinFileEncrypted = false;
  }

  /**
   * Reads with "\n" between lines so the layout check can find the line breaks. If the encrypted
   * layout is found, its hex and salt are taken and decrypted. Otherwise the content is taken as a
   * plain-text PIN and the file is rewritten encrypted at once.
   */
  protected void processEnryptedPinInFile(String pstrPinFilename) throws Exception {
    File
        objPinFile = new File(pstrPinFilename);
    try {
      objPinFile = objPinFile.getCanonicalFile();
    }
    catch (IOException ioe) {
      ;
    }
    String
        strFileContent = HitHelpers.sstrReadFile(pstrPinFilename, "\n");
    if (strFileContent == null) {
      throw new Exception("Verschlüsselte Daten konnten nicht gelesen werden aus "+objPinFile+" ["+pstrPinFilename+"]");
    }
    strThisPinFile = pstrPinFilename;
    PinPortions
        objPortions = getEncryptedPinPortions(strFileContent);
    if (objPortions != null) {
      strThisEncryptedPin = objPortions.strThisEnryptedPin;
      // The salt has to be set before decode, because the Blowfish key is derived from it.
      setSalt(objPortions.strThisSaltX, 6);
      strThisOriginalPin = decode(strThisEncryptedPin);
      boolThisPinFileEncrypted = true;
    }
    else {
      strThisOriginalPin = strFileContent;
      writePin(true);
    }
  }

  private boolean writePin(boolean pboolEncrypt) {
    boolean
        boolResult = false;
    if (strThisOriginalPin == null) {
      return boolResult;
    }
    strThisOriginalPin = HitHelpers.sstrTranslate(strThisOriginalPin, "\n", "");
    PrintWriter
        objPrintWriter = null;
    try {
      File
          objEncFile = new File(strThisPinFile+".tempenc");
      objPrintWriter = new PrintWriter(new FileWriter(objEncFile));
      if (pboolEncrypt) {
        strThisSalt = generateSalt();
        strThisEncryptedPin = encode(strThisOriginalPin);
        String strTS = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.GERMANY).format(Calendar.getInstance().getTime());
        objPrintWriter.println("# PIN/Passwort verschlüsselt am "+strTS+". Nach PIN/Passwort-Änderung Dateiinhalt löschen und nur PIN als Klartext eintragen.");
        objPrintWriter.println(strThisEncryptedPin+KEY_DELIMITER+strThisSalt);
      }
      else {
        objPrintWriter.println(strThisOriginalPin);
      }
      objPrintWriter.flush();
      objPrintWriter.close();
      // Clearing the reference tells the finally block that the writer is already closed; it
      // closes the writer only when an exception interrupted the normal path.
      objPrintWriter = null;
      File
          objOldFile = new File(strThisPinFile);
      objOldFile.delete();
      objEncFile.renameTo(objOldFile);
      boolThisPinFileChanged = true;
      boolThisPinFileEncrypted = true;
      boolResult = true;
    }
    catch (Exception e) {
      System.err.println("PIN-Datei \""+strThisPinFile+"\" konnte nicht geschrieben werden!!! Fehler: "+e);
    }
    finally {
      try {
        if (objPrintWriter != null) {
          objPrintWriter.close();
        }
      }
      catch (Exception eClose) {
      }
    }
    return boolResult;
  }
  
  
  protected class PinPortions {
    public String
        strThisEnryptedPin,strThisSaltX;
  }
  
  /**
   * Returns null unless the content starts with "#" and contains a newline, and unless its trimmed
   * second line contains ":". For example, "# note\nA1f0:123456\n" gives PIN "A1f0" and salt
   * "123456", while "# note\nA1g0:12" gives null because g is not a hex digit.
   */
  protected PinPortions getEncryptedPinPortions(String pstrFileContent) {
    int
        intLineEndPos = pstrFileContent.indexOf("\n");
    if (intLineEndPos < 0) {
      return null;
    }
    if (!pstrFileContent.startsWith("#")) {
      return null;
    }
    String
          strEncodedLine = pstrFileContent.substring(intLineEndPos+1);
    intLineEndPos = strEncodedLine.indexOf("\n");
    if (intLineEndPos >= 0) {
      strEncodedLine = strEncodedLine.substring(0, intLineEndPos);
    }
    strEncodedLine = strEncodedLine.trim();
    intLineEndPos = strEncodedLine.indexOf(KEY_DELIMITER);
    if (intLineEndPos < 0) {
      return null;
    }
    // hex digits before the delimiter, decimal digits after it
    for (int intPosFile = 0; intPosFile < strEncodedLine.length(); intPosFile++) {
      // Only the first ":" is skipped; any later ":" lies after the delimiter and fails the digit
      // test there.
      if (intPosFile != intLineEndPos) {
        char
            c = strEncodedLine.charAt(intPosFile);
        if (!Character.isDigit(c)) {
          if (intPosFile >= intLineEndPos) {
            return null;
          }
          if (((c < 'a') || (c > 'f')) && ((c < 'A') || (c > 'F'))) {
            return null;
          }
        }
      }
    }
    PinPortions
        objResult = new PinPortions();
    objResult.strThisEnryptedPin = strEncodedLine.substring(0, intLineEndPos).trim();
    objResult.strThisSaltX = strEncodedLine.substring(intLineEndPos+1).trim();
    return objResult;
  }

  
  public static HitPinIni parseIniFileValue(String pstrPinParameter) throws Exception {
    return HitPinIni.fromParam(pstrPinParameter);
  }

}
