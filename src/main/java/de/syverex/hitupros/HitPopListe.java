/*
 * Keeps an ordered list of preprocessing commands and applies them to CSV lines one at a time
 * through strCookString. A static lookup, filled once, maps each command name and synonym to a
 * CmdDef holding its ID, minimum parameter count and whether it works on the whole line; addLine
 * and readFile parse command text through it into CmdEntry objects. strCookString splits a line
 * into cells for column commands, joins them with ';' before each row command and at the end, and
 * returns null for a dropped line. Column names are resolved against the header remembered from
 * the last call flagged as first line, so that call must come before data lines that use names.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Eine Liste von HitPOP-Befehlen fuer das Preprozessing von CSV-Zeilen (TSTAMP-Konversion, Strings quoten/entquoten etc.),
 * abrufbar ueber strCookString().
 *
 * Die aktuelle Command-Liste kann mit clear() geloescht werden.
 */
public class HitPopListe {
  /**
   * Numeric command IDs select the case in strCookString and in add(). addLookup rejects UNKNOWN
   * (0), and no constant here takes the value 25. One ID can belong to several names, as with ADD
   * and ADD_COL.
   */
  private final static int UNKNOWN = 0;
  public  final static int POP_RDROP      = 1;
  public  final static int POP_CDROP      = 2;
  public  final static int POP_RCHNG      = 3;
  public  final static int POP_CCHNG      = 4;
  public  final static int POP_TSTAMP     = 5;
  public  final static int POP_DATE       = 6;
  public  final static int POP_TIME       = 7;
  public  final static int POP_NUM        = 8;
  public  final static int POP_UCASE      = 9;
  public  final static int POP_LCASE      = 10;
  public  final static int POP_LOM        = 11;
  public  final static int POP_BNR        = 12;
  public  final static int POP_CONST      = 13;
  public  final static int POP_SUBSTR     = 14;
  public  final static int POP_LEFT       = 15;
  public  final static int POP_RIGHT      = 16;
  public  final static int POP_HK         = 17;
  public  final static int POP_DEFAULT    = 18;
  public  final static int POP_DLC        = 19;
  public  final static int POP_DRC        = 20;
  public  final static int POP_CIF        = 21;
  public  final static int POP_CNIF       = 22;
  public  final static int POP_CEXCL      = 23;
  public  final static int POP_CXDROP     = 24;
  public  final static int POP_ADD_VAL    = 26;
  public  final static int POP_ADD        = 27;
  public  final static int POP_SUB_VAL    = 28;
  public  final static int POP_SUB        = 29;
  public  final static int POP_FUNC_COM   = 30;
  public  final static int POP_REORDER    = 31;
  public  final static int POP_APP_COLS   = 32;
  public  final static int POP_MULT       = 33;
  public  final static int POP_DIV        = 34;
  public  final static int POP_LT         = 35;
  public  final static int POP_LE         = 36;
  public  final static int POP_EQ         = 37;
  public  final static int POP_GE         = 38;
  public  final static int POP_GT         = 39;
  public  final static int POP_KOMMA      = 40;
  public  final static int POP_PROZENT    = 41;
  public  final static int POP_REG_ANT    = 42;
  public  final static int POP_LINE_NR    = 43;
  public  final static int POP_PIN        = 44;
  public  final static int POP_RKEEP      = 45;
  public  final static int POP_CKEEP      = 46;
  public  final static int POP_FRDROP     = 47;
  public  final static int POP_APPEND     = 48;
  public  final static int POP_RENAME     = 49;
  public  final static int POP_QUOTE      = 50;
  public  final static int POP_UNQUOT     = 51;
  public  final static int POP_3PUNKT     = 52;
  public  final static int POP_KREIS      = 53;
  public  final static int POP_KREIX      = 54;
  public  final static int POP_KREIY      = 55;
  public  final static int POP_COPY       = 56;
  public  final static int POP_LAND       = 57;
  public  final static int POP_ALTER      = 58;
  public  final static int POP_ALTERT     = 59;
  public  final static int POP_ALTERA     = 60;
  public  final static int POP_ALTERX     = 61;
  public  final static int POP_HDROP      = 62;
  public  final static int POP_CNDROP     = 63;
  /**
   * CLEAR is handled in add() by emptying the command list, so an entry with this ID is never
   * stored and never reaches strCookString.
   */
  public  final static int POP_CLEAR      = 99;

  /**
   * addLine uppercases the command word before testing for this prefix, so "pop_rdrop",
   * "POP_RDROP" and "RDROP" all resolve to the same entry. toBefehl puts the prefix back in front
   * when it rebuilds a command line.
   */
  private final static String POP_PREFIX = "POP_"; // optionaler Prefix vor dem Befehlsnamen

  // Lookup-Liste mit Syntax-Angaben fuer alle POP-Services
  private static HashMap objThisLookupStr2Cmd = null;

  static {
    // The lookup field is declared above this block, so its null initializer runs first and the
    // first addLookup call creates the map. A duplicate name or synonym throws from here, and the
    // class then fails to initialise. The third argument is the minimum parameter count that
    // CmdEntry checks. The fourth marks row commands, which work on the whole line string instead
    // of on split cells.
    addLookup(POP_RDROP,    "RDROP",    1, true,  new String[]{"RD"});
    addLookup(POP_HDROP,    "HDROP",    0, true,  new String[]{"HD"}); // gilt nur fuer die Kopfzeile
    addLookup(POP_CDROP,    "CDROP",    2, false, new String[]{"CD"});
    // RCHNG needs a search text and a replacement. As a row command it sees the line after earlier
    // column edits have been merged back into it.
    addLookup(POP_RCHNG,    "RCHNG",    2, true);
    addLookup(POP_CCHNG,    "CCHNG",    3, false);
    addLookup(POP_RENAME,   "RENAME",   2, false); // Col[1] -> Col[2] in Kopfzeile
    addLookup(POP_TSTAMP,   "TSTAMP",   2, false, new String[]{"TS", "TIMESTAMP"});
    addLookup(POP_DATE,     "DATE",     2, false);
    addLookup(POP_TIME,     "TIME",     2, false);
    addLookup(POP_NUM,      "NUM",      2, false);
    addLookup(POP_UCASE,    "UCASE",    1, false, new String[]{"UC"});
    addLookup(POP_LCASE,    "LCASE",    1, false, new String[]{"LC"});
    addLookup(POP_LOM,      "LOM",      1, false);
    addLookup(POP_BNR,      "BNR",      1, false);
    addLookup(POP_CONST,    "CONST",    2, false); // Col[1] IMMER Ziel, Col[2] IMMER Wert
    addLookup(POP_SUBSTR,   "SUBSTR",   3, false); // Spalte, Von (1-basiert), Laenge
    addLookup(POP_LEFT,     "LEFT",     2, false);
    addLookup(POP_RIGHT,    "RIGHT",    2, false);
    addLookup(POP_HK,       "HK",       3, false); // Col[1] IMMER ZielOrRef
    addLookup(POP_DEFAULT,  "DEFAULT",  2, false);
    addLookup(POP_DLC,      "DLC",      2, false, new String[]{"DROPLEFTCHAR","DROP_LEFT_CHAR"});
    addLookup(POP_DRC ,     "DRC",      2, false, new String[]{"DROPRIGHTCHAR","DROP_RIGHT_CHAR"});
    addLookup(POP_CIF,      "CIF",      3, false); // "ist gleich", EINE Col[1] testen gegen Col[3]-Wert -> Col[2]-Wert
    addLookup(POP_CNIF,     "CNIF",     3, false); // "ist nicht", EINE Col[1] NICHT gegen Col[3]-Wert -> Col[2]-Wert
    addLookup(POP_KOMMA,    "KOMMA",    2, false); // Spalte, Nachkommastellen
    addLookup(POP_PROZENT,  "PROZENT",  2, false); // Spalte, Nachkommastellen; Wert*100 mit %-Zeichen
    // REG_ANT requires eleven parameters, but strCookString reads up to fifteen. The last four are
    // the optional gender and calving inputs.
    addLookup(POP_REG_ANT,  "REG_ANT", 11, false);

    // CEXCL needs at least one parameter and accepts any number of columns and dash ranges after
    // it.
    addLookup(POP_CEXCL,    "CEXCL",    1, false); // Spalten bzw. Bereiche "von;-;bis"
    addLookup(POP_CXDROP,   "CXDROP",   3, false);
    addLookup(POP_CNDROP,   "CNDROP",   3, false);
    addLookup(POP_PIN,      "PIN",      3, false);

    addLookup(POP_APPEND,   "APPEND",   3, false); // Ziel, Quellen...
    // ADD and ADD_COL, and likewise SUB and SUB_COL below, are separate CmdDef objects with the
    // same ID. They therefore run identically but print under whichever name was used.
    addLookup(POP_ADD,      "ADD",      3, false);
    addLookup(POP_ADD_VAL,  "ADD_VAL",  3, false);
    addLookup(POP_ADD,      "ADD_COL",  3, false);
    addLookup(POP_COPY,     "COPY",     2, false); // Ziel, Quelle
    addLookup(POP_SUB,      "SUB",      3, false);
    addLookup(POP_SUB_VAL,  "SUB_VAL",  3, false);
    addLookup(POP_SUB,      "SUB_COL",  3, false);
    addLookup(POP_ALTER,    "ALTER",    3, false);
    addLookup(POP_ALTERT,   "ALTERT",   3, false); // Alter in Tagen an Hand Ende-Datum und Beginn-Datum
    addLookup(POP_ALTERA,   "ALTERA",   3, false);
    addLookup(POP_ALTERX,   "ALTERX",   3, false);

    addLookup(POP_MULT,     "MULT",     3, false);
    addLookup(POP_DIV,      "DIV",      3, false);

    addLookup(POP_LT,       "LT",       5, false); // Ziel, Wert1, Wert2, Wahr-Wert, Falsch-Wert
    addLookup(POP_LE,       "LE",       5, false);
    addLookup(POP_EQ,       "EQ",       5, false);
    addLookup(POP_GE,       "GE",       5, false);
    addLookup(POP_GT,       "GT",       5, false);

    addLookup(POP_FUNC_COM, "FUNC_COM", 1, false);
    // REORDER may be given without parameters. Its empty column list then merges to null, and
    // strCookString treats that as a dropped line.
    addLookup(POP_REORDER,  "REORDER",  0, false);
    // APP_COLS behaves differently on the header line and on data lines; its case in strCookString
    // shows both branches.
    addLookup(POP_APP_COLS, "APP_COLS", 1, false, new String[]{"APPEND_COLS"});  // Spalten anfuegen
    addLookup(POP_LINE_NR,  "LINE_NR",  1, false);  // Column, Zaehlt Datenzeilen
    // RKEEP and FRDROP below are row commands like RDROP. Each takes an optional second parameter;
    // the value 1 makes it apply to the header line as well.
    addLookup(POP_RKEEP  ,  "RKEEP" ,   1, true,  new String[]{"RK"});
    addLookup(POP_CKEEP  ,  "CKEEP" ,   2, false, new String[]{"CK"});
    addLookup(POP_FRDROP ,  "FRDROP",   1, true,  new String[]{"FRD"});

    addLookup(POP_QUOTE  ,  "QUOTE" ,   1, false);
    addLookup(POP_UNQUOT ,  "UNQUOT",   1, false);
    addLookup(POP_3PUNKT ,  "3PUNKT",   1, false);
    addLookup(POP_KREIS  ,  "KREIS" ,   1, false);
    addLookup(POP_KREIX  ,  "KREIX" ,   1, false);
    addLookup(POP_KREIY  ,  "KREIY" ,   1, false);
    addLookup(POP_LAND   ,  "LAND" ,    1, false);

    // CLEAR is marked as a row command and needs no parameters. add() never builds a CmdEntry for
    // it, so any parameters given are neither checked nor kept.
    addLookup(POP_CLEAR,    "CLEAR",    0, true);
  } // --------------------------------------

  /**
   * Registers a command that has no synonyms by delegating with a null synonym list.
   */
  private static void addLookup(int cmdID, String strCmdName, int minParams, boolean blnRowProcessingOnly) {
    addLookup(cmdID, strCmdName, minParams, blnRowProcessingOnly, null);
  }


  /**
   * Maps the name and each synonym to one shared CmdDef, so looking up "RD" and "RDROP" returns
   * the same object. Keys are stored exactly as given, which is why every name here is uppercase:
   * addLine uppercases the word it looks up.
   */
  private static void addLookup(int cmdID, String strCmdName, int minParams, boolean blnRowProcessingOnly,
                                String[] strSynonyms) {
    // Rejects registering UNKNOWN, a missing name or a negative minimum parameter count.
    if (cmdID == UNKNOWN || strCmdName == null || minParams < 0) {
      throw new IllegalArgumentException("Illegale Parameter?!");
    }
    if (objThisLookupStr2Cmd == null) {
      objThisLookupStr2Cmd = new HashMap();
    }
    // Names and synonyms share one key space, and the synonym loop below applies the same
    // duplicate check. A synonym equal to any existing name is therefore rejected too.
    if (objThisLookupStr2Cmd.containsKey(strCmdName)) {
      throw new IllegalArgumentException("Befehl \"" + strCmdName + "\" existiert bereits im Lookup!?");
    }

    CmdDef objCmdDef = new CmdDef(cmdID, strCmdName, minParams, blnRowProcessingOnly, strSynonyms);

    objThisLookupStr2Cmd.put(strCmdName, objCmdDef);
    if (strSynonyms != null) {
      int i = 0;
      while (i < strSynonyms.length) {
        if (objThisLookupStr2Cmd.containsKey(strSynonyms[i])) {
          throw new IllegalArgumentException("Befehl \"" + strSynonyms[i] + "\" existiert bereits (als Synonym f\u00fcr \"" +
              strCmdName + "\") im Lookup!?");
        }
        objThisLookupStr2Cmd.put(strSynonyms[i], objCmdDef);
        i++;
      }
    }

  } // addLookup


  /**
   * Static definition of one command, shared by every CmdEntry parsed from that name or one of its
   * synonyms. strCookString and CmdEntry read its public fields directly.
   */
  public static class CmdDef {
    public int      intThisCmdID;
    public String   strThisName;
    public int      intThisMinParams;
    public boolean  boolThisRowProcessingOnly;
    public String[] astrThisSynonyms;

    public CmdDef(int intCmdID, String strCmdName, int minParams, boolean blnRowProcessingOnly, String[] synonyms) {
      intThisCmdID              = intCmdID;
      strThisName               = strCmdName;
      intThisMinParams          = minParams;
      boolThisRowProcessingOnly = blnRowProcessingOnly;
      // A null synonym list is replaced by an empty array, so code reading astrThisSynonyms can
      // iterate without a null test.
      astrThisSynonyms          = (synonyms == null) ? new String[0] : synonyms;
    }
  } // CmdDef


  /**
   * One parsed command line: its CmdDef plus its parameters, kept both as raw strings and, where
   * they parse, as Integers at the same index. As an inner class it belongs to a HitPopListe
   * instance; add() creates it there.
   */
  class CmdEntry {
    private CmdDef    objThisCmdDef;
    private String[]  astrThisParams;
    private Integer[] aintThisParams;

    /**
     * Throws HitException when fewer parameters than the minimum are given. Extra parameters are
     * kept, because several commands read optional ones beyond the minimum.
     */
    CmdEntry(CmdDef cmdDef, String[] params) throws HitException {
      if (cmdDef == null) {
        throw new IllegalArgumentException("Null Command?!");
      }
      objThisCmdDef = cmdDef;
      astrThisParams = (params == null) ? new String[0] : params;
      // Parallel to astrThisParams, with the same index. A slot stays null when its parameter is
      // not an integer, and commands use that to tell column numbers from column names.
      aintThisParams = new Integer[astrThisParams.length];  // null, wenn kein Integer

      if (cmdDef.intThisMinParams > astrThisParams.length) {
        throw new HitException("Falsche Parameteranzahl beim Erstellen von " + cmdDef.strThisName + ":" + cmdDef.intThisMinParams + " erwartet, " + astrThisParams.length + " geliefert");
      } // if

      // Integer-Parameter vorab parsen, alle anderen bleiben null
      for (int i = 0; i < astrThisParams.length; i++) {
        // Each parameter is parsed on its own. For example, ["3","Name","-2"] becomes [3, null,
        // -2]. A numeric parameter is later taken as a column number, not as a name.
        try {
          aintThisParams[i] = Integer.valueOf(astrThisParams[i]);
        } catch (NumberFormatException e) {
          aintThisParams[i] = null;
        } // try
      } // for
    } // constructor


    public CmdDef getCmdDef() {
      return objThisCmdDef;
    } // getCmdDef


    public int getNumParams() {
      return astrThisParams.length;
    } // getNumParams


    // Liefert die 1-basierte Spaltenposition; Spaltennamen werden ueber die Kopfzeile aufgeloest
    // (ohne Kopfzeile -1)
    public int getColPos(int intParamNo, String[] astrHeader) throws HitException {
      // Parameter indexes are 1-based, so an intParamNo of 0 or less fails with an array index
      // exception rather than a HitException. A numeric parameter is returned as given without any
      // range check, so a position past the row only fails when the array is indexed. A name is
      // matched exactly against the header: with header ["Id","Name"], the parameter "Name" yields
      // 2, and an unknown name throws.
      if (intParamNo > astrThisParams.length) {
        throw new HitException("Die Spalte Nr \"" + intParamNo + "\" existiert nicht?!");
      } // if

      if (aintThisParams[intParamNo - 1] == null) {
        String strHeaderColName = astrThisParams[intParamNo - 1];
        if (astrHeader == null) {
          return -1;
        } else {
          for (int i = 0; i < astrHeader.length; i++) {
            if (strHeaderColName.equals(astrHeader[i])) {
              return i + 1;
            } // if
          } // for
          throw new HitException("Die Spalte \"" + strHeaderColName + "\" existiert nicht?!");
        } // if

      } else {
        return aintThisParams[intParamNo - 1];
      } // if
    } // getColPos


    /**
     * Returns the fallback whenever the lookup throws HitException, including when the parameter
     * was not given at all. UCASE, LOM and similar commands pass the target position here, so with
     * a single parameter the target column is also the source.
     */
    public int getColPos(int intParamNo, String[] astrHeader, int intOnErrorReturn) {
      int intColPos;
      try {
        intColPos = getColPos(intParamNo, astrHeader);
      } catch (HitException e) {
        intColPos = intOnErrorReturn;
      } // try
      return intColPos;
    } // getColPos


    public String getStrParam (int intParamNo) { // Index startet bei 1!
      // No bounds check is made here. Asking for a parameter beyond those given throws
      // ArrayIndexOutOfBoundsException, and strGetValForConstOrValue relies on that to detect a
      // missing optional parameter.
      return astrThisParams[intParamNo - 1];
    } // getStrParam


    public String getStrParam (int intParamNo, String dflt) { // Index startet bei 1!
      // Returns the raw text only when that parameter also parsed as an integer. A missing or
      // non-numeric parameter yields dflt.
      String ret = dflt;
      if (intParamNo <= astrThisParams.length) {
        if (aintThisParams[intParamNo - 1] != null) {
          ret = getStrParam(intParamNo);
        } // if
      } // if
      return ret;
    } // getStrParam


    public int getIntParam (int intParamNo, int dflt) { // Index startet bei 1!
      // Missing or non-numeric parameters give dflt. For example, RDROP without a second parameter
      // reads 0 here and therefore skips the header line.
      int ret = dflt;
      if (intParamNo <= astrThisParams.length) {
        if (aintThisParams[intParamNo - 1] != null) {
          ret = aintThisParams[intParamNo - 1].intValue();
        } // if
      } // if
      return ret;
    } // getIntParam


    // Liefert eine in [] angegebene Konstante ohne die Klammern, sonst null
    public String getStrConstant(int intParamNo) {
      // Brackets mark a literal value as opposed to a column reference: "[12]" yields "12" and
      // "[]" yields the empty string, while "12" or "Menge" yield null. Asking for a parameter
      // past the end also gives null.
      String ret = null;
      if (intParamNo <= astrThisParams.length) {
        String strParam = astrThisParams[intParamNo - 1];
        int intParamLen = strParam.length();
        if ((intParamLen >= 2) && (strParam.startsWith("[")) && (strParam.endsWith("]"))) {
          ret = strParam.substring(1, intParamLen - 1);
        } // if
      } // if
      return ret;
    } // getStrConstant


    public String toString() {
      // Form with parameter types. A CIF entry with parameters 3, x and y prints
      // CIF([int]3;[str]x;[str]y), and popCommand returns this form.
      return this.toString(true);
    } // toString


    public String toBefehl() {
      // Rebuilds a command line in the syntax addLine reads with its default ';' separator, for
      // example POP_CIF 3;x;y.
      return this.toString(false);
    } // toBefehl


    public String toString(boolean blnWithParamTypes) {
      StringBuffer strBuf = new StringBuffer();
      if (blnWithParamTypes) {
        strBuf.append(objThisCmdDef.strThisName).append("(");
      } else {
        strBuf.append(POP_PREFIX).append(objThisCmdDef.strThisName).append(" ");
      } // if
      for (int i = 0 ; i < astrThisParams.length ; i++) {
        if (i > 0) {
          strBuf.append(";");
        } // if
        if (blnWithParamTypes) {
          strBuf.append((aintThisParams[i] == null) ? "[str]" + astrThisParams[i] : "[int]" + aintThisParams[i]);
        } else {
          strBuf.append(astrThisParams[i]);
        } // if
      } // for
      if (blnWithParamTypes) {
        strBuf.append(")");
      } // if
      return strBuf.toString();
    } // toString()


  } // CmdEntry





  //------------------------------------
  //---- CLASS & PUBLIC METHODS --------
  //------------------------------------


  public static HitPopListe fromPopFile(String filename, String encoding, HitPopListe pops, boolean notReadable)
                                                                                                    throws HitException {
    // A null or empty file name returns null instead of throwing. A given list is appended to and
    // returned, and notReadable only takes effect when a new list has to be created.
    if (filename == null || filename.length() == 0) {
      return null;
    }
    HitPopListe retPops = (pops == null) ? new HitPopListe(notReadable) : pops;
    retPops.readFile(filename, encoding);
    return retPops;
  } // fromPopFile


  //------------------------------------
  //-- CLASS PRIVATE MEMBER & METHODS --
  //------------------------------------

  private ArrayList objThisListe;
  /**
   * Chooses the text KREIS, KREIX and KREIY write when a value cannot be evaluated: "%--" when
   * true, an empty string otherwise.
   */
  private boolean blnThisStrictNotReadable;

  //------------------------------------
  //----- CONSTRUCTOR & PUBLICS --------
  //------------------------------------


  public HitPopListe(boolean blnStrictNotReadable) {
    // The command list starts empty, and commands run in the order they are added.
    objThisListe = new ArrayList();
    blnThisStrictNotReadable = blnStrictNotReadable;
  } // Constructor


  public void addLine(String strLine) throws HitException {
    // Uses ';' as the parameter separator, the same one toBefehl writes.
    addLine(strLine, ';');
  } // addLine


  public void addLine(String strLine, char cSep) throws HitException {
    String strCmd;
    String[]  astrParams;
    CmdDef    objCmdDef;
    int iLen = strLine.length();

    // Only a completely empty line, or one whose first character is ';', is skipped. The command
    // must start in the first column: a leading space or tab ends the command word at position 0
    // and leaves an empty command name.
    if ((iLen == 0)                                   // Leerzeile
    ||  (strLine.charAt(0) == ';')) {                 // oder Kommentar
      return; // nix zu tun
    }

    // ermittle Command und Parameter
    int iPos;
    // The command word ends at whichever comes first, the first space or the first tab. For
    // example, "POP_CIF\t3;x;y" yields "POP_CIF" and the parameter text "3;x;y".
    iPos = strLine.indexOf(' ');
    if (iPos >= 0 && iLen > iPos) {
      iLen = iPos;
    }
    iPos = strLine.indexOf(9);  // tab
    if (iPos >= 0 && iLen > iPos) {
      iLen = iPos;
    }
    // With no space or tab, the whole line is the command and the parameters stay null; CmdEntry
    // turns that into an empty array.
    if (iLen == strLine.length()) {
      strCmd = strLine.trim().toUpperCase();
      astrParams = null;
    } else {
      strCmd = strLine.substring(0, iLen).trim().toUpperCase();
      // The parameter text is trimmed and then split by CsvTokenizer on the given separator.
      strLine = strLine.substring(iLen).trim();                               // Zeile enthaelt jetzt nur Parameter
      CsvTokenizer strTokenizer = new CsvTokenizer(strLine, cSep);
      astrParams = strTokenizer.astrGetStringArray();
    } // if, chars

    // The prefix is stripped after uppercasing, so a lowercase prefix is removed as well.
    if (strCmd.startsWith(POP_PREFIX)) {
      strCmd = strCmd.substring(POP_PREFIX.length());
    } // if

    objCmdDef = null;
    // An unknown name ends with a HitException that names the command, and nothing is added to the
    // list.
    if (objThisLookupStr2Cmd.containsKey(strCmd)) {
      objCmdDef = (CmdDef)objThisLookupStr2Cmd.get(strCmd);
    }
    if (objCmdDef == null) {
      throw new HitException("Unbekannter POP-Befehl \"" + strCmd +"\"!");
    } // if
    add(objCmdDef, astrParams);
  } // addLine


  public void add(CmdDef objCmdDef, String[] astrParams) throws HitException {
    if (objCmdDef == null) {
      throw new IllegalArgumentException("Null CmdDef?!");
    } // if
    // CLEAR empties the list instead of storing an entry, so a command file can discard everything
    // read before it. Every other command is validated by CmdEntry and appended.
    switch (objCmdDef.intThisCmdID) {
      case POP_CLEAR: {
        objThisListe.clear();
        break;
      } // POP_CLEAR
      default: {
        CmdEntry objCmdEntry = new CmdEntry(objCmdDef, astrParams);
        objThisListe.add(objCmdEntry);
      } // default
    } // switch cmdID
  } // add


  public int size() {
    return objThisListe.size();
  } // size


  public void clear() {
    objThisListe.clear();
  } // clear


  // Entfernt den letzten Befehl und liefert dessen Darstellung mit Parametertypen
  public String popCommand() {
    // Removes the most recently added command and returns its typed description. An empty list
    // throws IllegalArgumentException, not HitException.
    if (objThisListe.size() == 0) {
      throw new IllegalArgumentException("Die HitPOP-Befehlsliste ist leer!");
    }
    return ((CmdEntry) objThisListe.remove(objThisListe.size() - 1)).toString();
  } // popCommand


  public void readFile(String pStrPopFile, String pStrEncoding) throws HitException {
    String                strLine;
    BufferedReader        fileReader;

    if (pStrPopFile == null) {
      throw new HitException("Kein Dateiname f\u00fcr POP-Liste?!");
    } // if
    if (pStrPopFile.length() == 0) {
      throw new HitException("Leerer Dateiname f\u00fcr POP-Liste?!");
    } // if
    fileReader = null;
    try {
      // Without an encoding, FileReader uses the platform default charset; otherwise the named
      // charset is used. An unknown charset name is reported through the second catch as a failure
      // to open.
      if (pStrEncoding == null) {
        fileReader = new BufferedReader(new FileReader(pStrPopFile));
      } else {
        fileReader = new BufferedReader(
                       new InputStreamReader(
                         new FileInputStream(pStrPopFile), pStrEncoding));
      } // if

    } catch (FileNotFoundException e) {
      throw new HitException(3, "Kann POP-Datei \"" + pStrPopFile + "\" nicht finden.",
                             e);
    } catch (Exception e) {
      throw new HitException(3, "Kann POP-Datei \"" + pStrPopFile + "\" nicht \u00f6ffnen: " + e,
                             e);
    }

    try {
      // Each file line goes through addLine with ';' as separator, so blank and comment lines are
      // skipped. A failing line aborts reading with a HitException, and commands from the lines
      // before it stay in the list.
      while ((strLine = fileReader.readLine()) != null) {
        addLine(strLine);
      }
      fileReader.close();
      fileReader = null;

    } catch (Exception e) {
      throw new HitException(3, "Fehler beim Einlesen der POP-Datei \"" + pStrPopFile + "\": " + e);
    }
  } // readFile


  /**
   * Leading row stored by FUNC_COM. It persists across strCookString calls until another marked
   * row replaces it.
   */
  private String[] astrThisFuehrungszeile       = null;
  /**
   * Header used to resolve column names. It is set from each line passed with pBlnErsteZeile, and
   * is replaced temporarily while CEXCL or REORDER shrink or reorder the current line.
   */
  private String[] astrThisLetzteKopfzeile      = null;
  /**
   * Data-line counter for LINE_NR. Only that command increments it, and clear() does not reset it.
   */
  private int      intThisLineNr = 0;

  /**
   * Allowed values for REG_ANT parameters. intGetIdxForValue returns the matching position, so the
   * order carries meaning: T, M and J become 0, 1 and 2, and E and A become 0 and 1.
   */
  private static final String[] sastrTMJ    = {"T","M","J"};
  private static final String[] sastrEA     = {"E","A"};
  /**
   * The values come in pairs that form one group: for gender, M and 1 (indexes 0 and 1) versus W
   * and 2 (indexes 2 and 3); for calving, N and 0 versus K and 1. blnGeschlechtPasst compares
   * index / 2.
   */
  private static final String[] sastrM1W2   = {"M","1","W","2"};
  private static final String[] sastrN0K1   = {"N","0","K","1"};

  // Einzelne Daten-Zeile mittels der POP-Befehle *COOKEN*; bei pBlnErsteZeile wird die Zeile als Kopfzeile gemerkt.
  // Liefert null, wenn die Zeile verworfen wurde.
  // !!! Spalten-Indizes in [1..n] !!!

  public String strCookString(String pStrCsvLine, boolean pBlnErsteZeile) throws HitException {
    // A null line passes through as null.
    if (pStrCsvLine == null) {
      return null;
    } // if
    String strLine     = pStrCsvLine;
    int     intColPos   = -1;
    CmdDef  objCmdDef;
    CmdEntry objCmdEntry;
    String  strCmdName  = null;

    String err = null;    // Fehlermeldung eines Befehls
    Throwable exc = null; // Exception eines Befehls
    String[] string_array = null;
    // intDidChange is true while string_array holds edits not yet written back into strLine.
    // astrKopfzeile keeps the header from before the first shrink or reorder, so the finally block
    // can restore it for the next line.
    boolean intDidChange = false;
    String[] astrKopfzeile = null; // Kopfzeile vor dem Schrumpfen, gilt wieder fuer die naechste Zeile

    // The header is captured before any command runs. It therefore stays available for data lines
    // even when HDROP or RDROP drop the header line itself.
    if (pBlnErsteZeile) {
      // The header is kept across calls; column names in later data lines are resolved against it,
      // and RENAME and APP_COLS change it (CEXCL and REORDER only for the rest of the line).
      astrThisLetzteKopfzeile =  (new CsvTokenizer(strLine)).astrGetStringArray();
    } // pBlnErsteZeile

    try {
      // Commands run strictly in list order, and each one sees the result of all earlier ones on
      // this line.
      for (int intPos = 0; intPos < objThisListe.size(); intPos++) {
        objCmdEntry   = (CmdEntry)objThisListe.get(intPos);
        objCmdDef     = objCmdEntry.getCmdDef();
        strCmdName    = objCmdDef.strThisName;
        // Row commands work on the whole line string, so pending column edits are merged first,
        // and the header is shrunk by the same null columns (from CEXCL) to keep column positions
        // aligned with the merged line; the unshrunk header is restored when the line is done.
        if(objCmdDef.boolThisRowProcessingOnly) {
          // Merging joins the cells with ';' and drops null cells, so the header is shrunk in
          // step. Example: header [A,B,C] and cells [1,null,3] after CEXCL B become the line "1;3"
          // and the header [A,C]. A later command naming C then resolves to 2.
          if (intDidChange) { // geaenderte Spalten vor einem Zeilen-Befehl zusammenfuegen
            strLine       = mergeCols(string_array);
            // Only the first saved header is kept, so several shrinks on one line still restore
            // the original.
            if (astrKopfzeile == null) astrKopfzeile = astrThisLetzteKopfzeile;
            astrThisLetzteKopfzeile = shrinkCols(astrThisLetzteKopfzeile, string_array);
            intDidChange  = false;
            string_array  = null;
          } // if - didChange
          // Row commands may change strLine freely. Dropping the cached array forces the next
          // column command to split the new text.
          string_array    = null; // Zeilen-Befehl aendert strLine: danach neu zerlegen
        } else if (intDidChange == false && string_array == null) {
          // Spalten-Befehl: Zeile in Spalten zerlegen
          string_array = (new CsvTokenizer(strLine)).astrGetStringArray();
          intDidChange = false;
        }

        // Per-command scratch values. intColPos is reset so the error handlers can tell whether a
        // column was already resolved.
        String strDatum       = null;
        String strPattern     = null;
        intColPos             = -1;

        switch (objCmdDef.intThisCmdID)
          {
            // Plain substring search over the whole line: the pattern "x" drops "a;x1;b". Dropping
            // sets strLine to null, which ends the loop after the error checks.
            case POP_RDROP: {
              String strTestPattern = objCmdEntry.getStrParam(1);
              if (pBlnErsteZeile && objCmdEntry.getIntParam(2, 0) != 1) {
                break;
              } else if (strLine.indexOf(strTestPattern) >= 0) {
                strLine             = null;
                intDidChange        = false;
              } // if, test pattern
              break;
            } // RDROP


            // HDROP drops the header line itself. The header was remembered before the loop, so
            // names still resolve for data lines.
            case POP_HDROP: { // nur fuer die Kopfzeile relevant
                if (pBlnErsteZeile) {
                  strLine             = null;
                  intDidChange        = false;
                } // if
              break;
            } // HDROP


            // Inverse of RDROP: the line is kept only when the pattern occurs in it. The same
            // header exemption applies unless the second parameter is 1.
            case POP_RKEEP: { // Drop, wenn Muster NICHT in der Zeile
              String strTestPattern = objCmdEntry.getStrParam(1);
              if (pBlnErsteZeile && objCmdEntry.getIntParam(2, 0) != 1) {
                break;
              } else if (strLine.indexOf(strTestPattern) < 0)  {
                strLine             = null;
                intDidChange        = false;
              } // if, test pattern
              break;
            } // RKEEP

            // The length test plus the match at position 0 mean the line must equal the pattern
            // exactly. The pattern ";;" drops the line ";;" but not ";;x".
            case POP_FRDROP: {
              String strTestPattern = objCmdEntry.getStrParam(1);
              if (pBlnErsteZeile && objCmdEntry.getIntParam(2, 0) != 1) {
                break;
              } else if (strLine.length() != strTestPattern.length()) {
                break;
              }
              else if (strLine.indexOf(strTestPattern) == 0) {
                strLine             = null;
                intDidChange        = false;
              } // if, test pattern
              break;
            } // FRDROP

            // There is no header check here, so a header cell equal to the value drops the header
            // line too. The comparison is exact string equality with the second parameter.
            case POP_CDROP: {
              try {
                intColPos     = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                String strValCmp = objCmdEntry.getStrParam(2);
                if(string_array != null && string_array[intColPos - 1].equals(strValCmp)) {
                  strLine      = null;
                  intDidChange = false;
                } // if null
              } catch (Throwable th) {
                  exc = th;
              }
              break;
            } // CDROP

            // CKEEP's header exemption is lifted by a 1 in the third parameter, because the second
            // parameter is the value to keep.
            case POP_CKEEP: {  // Dropped alle ausser diesem Wert!
              try {
                  if (pBlnErsteZeile && objCmdEntry.getIntParam(3, 0) != 1) {
                      break;
                  }
                  intColPos = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);

                  String strValCmp = objCmdEntry.getStrParam(2);
                  if(string_array != null && !string_array[intColPos - 1].equals(strValCmp)) {
                      strLine      = null;
                      intDidChange = false;
                  } // if null
              } catch (Throwable th) {
                  exc = th;
              } // try

              break;
            } // CKEEP

            // An empty search text replaces only an entirely empty line. Any other text is
            // replaced across the whole line by HitHelpers.sstrTranslate.
            case POP_RCHNG: {
              try {
                String strText    = objCmdEntry.getStrParam(1);
                String strReplace = objCmdEntry.getStrParam(2);
                if(strText != null && strText.length() == 0) {
                  if (strText.equals(strLine)) {
                    strLine           = strReplace;
                    intDidChange      = false;
                  } // if
                } else  {
                  strLine             = HitHelpers.sstrTranslate(strLine, strText, strReplace);
                  intDidChange        = false;
                } // if, len()>0
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // RCHNG

            // Applies the same rule as RCHNG to a single cell, and is skipped on the header line.
            // An empty search text replaces only an empty cell.
            case POP_CCHNG: {
              try {
                intColPos         = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                String strText    = objCmdEntry.getStrParam(2);
                String strReplace = objCmdEntry.getStrParam(3);
                if (string_array != null && !pBlnErsteZeile) {
                  if (strText != null && strText.length() == 0) {
                    if (string_array != null && strText.equals(string_array[intColPos - 1])) {
                      string_array[intColPos - 1] = strReplace;
                      intDidChange                = true;
                    } // if
                  } else {
                    string_array[intColPos - 1] = HitHelpers.sstrTranslate(
                                                               string_array[intColPos - 1], strText, strReplace);
                    intDidChange                = true;
                  } // if, len()
                } // if null
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CCHNG

            // Runs only on the header line. The output header cell is always renamed. With 1 as
            // third parameter the remembered header is renamed too, so commands for later data
            // lines must then use the new name.
            case POP_RENAME: {
              try {
                boolean blnHeader = objCmdEntry.getIntParam(3, 0) == 1;
                if ((!pBlnErsteZeile && !blnHeader) || !pBlnErsteZeile) {
                  break;
                } else {
                  intColPos  = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  final String strColNameNeu = objCmdEntry.getStrParam(2);
                  if (blnHeader) {
                    astrThisLetzteKopfzeile[intColPos-1] = strColNameNeu;
                  }
                  if (string_array != null && pBlnErsteZeile && strColNameNeu != null &&
                      strColNameNeu.length() >= 0) {
                    string_array[intColPos-1] = strColNameNeu;
                    intDidChange              = true;
                  } // if
                } // if
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // RENAME

            // Runs on data lines only. A null result from the formatter leaves the cell unchanged.
            // A HitException becomes an error message quoting the value and pattern; after the
            // switch it is thrown and ends processing of the line.
            case POP_TSTAMP: {
              try {
                if (string_array != null && !pBlnErsteZeile)   {
                  intColPos       = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  strPattern      = objCmdEntry.getStrParam(2);
                  strDatum        = HitSimpleDTS.sstrFormatHitTS(string_array[intColPos - 1], strPattern);
                  if (strDatum != null) {
                    string_array[intColPos - 1] = strDatum;
                    intDidChange                = true;
                  } // if, null
                } // if not header
              } catch (HitException e)       {
                err = "\"" + string_array[intColPos - 1] + "\" ist kein Timestamp oder \"" + strPattern +
                      "\" ist kein g\u00fcltiges Format! Exception: " + e;
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // TSTAMP

            case POP_DATE: {
              try {
                if (string_array != null && !pBlnErsteZeile)   {
                  intColPos       = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  strPattern      = objCmdEntry.getStrParam(2);
                  strDatum        = HitSimpleDTS.sstrFormatHitDate(string_array[intColPos - 1], strPattern);
                  if (strDatum != null) {
                    string_array[intColPos - 1] = strDatum;
                    intDidChange                = true;
                  } // if, null
                } // if not header
              } catch (HitException e)       {
                // If intColPos is still -1, the failure came from resolving the column rather than
                // from the value. The original exception is then kept instead of a message quoting
                // a cell.
                if (intColPos < 0) {
                  exc = e;
                } else if (string_array != null) {
                  err = "\"" + string_array[intColPos - 1] + "\" ist kein Datum oder \"" + strPattern +
                        "\" ist kein g\u00fcltiges Format! Exception: " + e;
                } // if, intColPos
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // DATE

            case POP_TIME: {
              try {
                if (string_array != null && !pBlnErsteZeile)   {
                  intColPos       = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  strPattern      = objCmdEntry.getStrParam(2);
                  strDatum        = HitSimpleDTS.sstrFormatHitTime(string_array[intColPos - 1], strPattern);
                  if (strDatum != null) {
                    string_array[intColPos - 1] = strDatum;
                    intDidChange                = true;
                  } // if, null
                } // if not header
              } catch (HitException e)       {
                if (intColPos < 0) {
                  exc = e;
                } else if (string_array != null) {
                  err = "\"" + string_array[intColPos - 1] + "\" ist keine Zeit oder \"" + strPattern +
                        "\" ist kein g\u00fcltiges Format! Exception: " + e;
                } // if, intColPos
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // TIME

            // NUM takes its pattern verbatim. KOMMA and PROZENT build a pattern from a decimal
            // count, which may be given as a bracketed constant.
            case POP_NUM: case POP_KOMMA: case POP_PROZENT: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  if (objCmdDef.intThisCmdID == POP_NUM) {
                    strPattern      = objCmdEntry.getStrParam(2);
                    strDatum        = HitSimpleDecimal.sstrFormatHitNum(string_array[intColPos - 1], strPattern);
                  } else {
                    strPattern      = strGetValForConstOrValue(2, "Nachkommastellen (2.Parameter)",
                                                                (objCmdDef.intThisCmdID == POP_KOMMA)?
                                                                   "POP_KOMMA":"POP_PROZENT", objCmdEntry, false);
                    // How the decimal count becomes a pattern: 2 gives "###,###,###,###,##0.00",
                    // because the fifteen zeros are cut to their last two. A count of 0 or above
                    // 15 gives no fraction part. When sintInteger yields a negative value, the
                    // parameter text itself stays the pattern.
                    int intNachkomma = HitHelpers.sintInteger(strPattern, -1);
                    if (intNachkomma >= 0) {
                      strPattern    = "###,###,###,###,##0";
                      if ((intNachkomma > 0) && (intNachkomma <= 15)) {
                        strPattern += "." + "000000000000000".substring(15 - intNachkomma);
                      } // if
                    } // if
                    if (objCmdDef.intThisCmdID == POP_KOMMA) {
                      strDatum      = HitSimpleDecimal.sstrFormatHitNum(string_array[intColPos - 1], strPattern);
                    } else { // POP_PROZENT

                      // The value is multiplied by HitConsts.scobjDec100 and rounded half up to
                      // the decimal count before formatting. With one decimal, "0.1234" becomes
                      // 12.34 and then 12.3, and the formatted result gets "%" appended. A value
                      // BigDecimal cannot parse leaves the cell unchanged.
                      try {
                        String strValidNum = new BigDecimal(string_array[intColPos - 1]).multiply(
                                                          HitConsts.scobjDec100).setScale(intNachkomma,
                                                                                          RoundingMode.HALF_UP).toString();
                        strDatum        = HitSimpleDecimal.sstrFormatHitNum(strValidNum, strPattern) + "%";
                      } catch (Exception e) { // keine Zahl
                        strDatum = null;
                      } // try

                    } // if
                  } // if
                  if (strDatum != null) {
                    string_array[intColPos - 1] = strDatum;
                    intDidChange                = true;
                  } // if
                } // if != header
              } catch (HitException e)       {
                if (intColPos < 0) {
                  exc = e;
                } else {
                  err = "\"" + string_array[intColPos - 1] + "\" ist keine Zahl oder \"" + strPattern +
                        "\" ist kein g\u00fcltiges Format! Exception: " + e;
                } // if, intcol
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // NUM || KOMMA || PROZENT

            // The optional second parameter names the source column; without it, the target is
            // converted in place. LCASE below works the same way.
            case POP_UCASE: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strVal       = string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1];
                  string_array[intColPos - 1] = strVal.toUpperCase();
                  intDidChange        = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // UCASE

            case POP_LCASE: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strVal       = string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1];
                  string_array[intColPos - 1] = strVal.toLowerCase();
                  intDidChange        = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // LCASE

            // Encodes the source cell with LomCoder2. The formatted result is written only when
            // LomCoderErrors rates it below severity 2; otherwise the cell stays as it was.
            case POP_LOM: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);

                  LomNumber lomNumber = new LomNumber();
                  if (LomCoderErrors.sintGetFehlerSchwere(LomCoder2.sintEncodeLom(
                        string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1],
                        lomNumber,
                        LomCoder2.scobjDateNoSerCheck))
                  < 2) {
                    string_array[intColPos - 1] = LomCoder2.sstrToFormattedString(lomNumber);
                    intDidChange                = true;
                  } // if, fehlerschwere
                } // if, no header
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // LOM


            // The source cell passes HitHelpers.sstrTestBnrSyntax and then
            // HitAlpha.strBnrNum2Alpha. A HitException from either one leaves the target as it
            // was, and the line continues.
            case POP_BNR: {
              try  {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strVal       = string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1];
                  string_array[intColPos - 1] = HitAlpha.strBnrNum2Alpha(HitHelpers.sstrTestBnrSyntax(strVal));
                  intDidChange        = true;
                } // if != header
              } catch (HitException e)       {
                // ungueltige Betriebsnummer: Spalte bleibt unveraendert
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // BNR


            // The second parameter is written verbatim. Brackets are not removed here, so "[x]" is
            // written with its brackets.
            case POP_CONST: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strVal       = objCmdEntry.getStrParam(2);
                  string_array[intColPos - 1] = strVal;
                  intDidChange        = true;
                } // if
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CONST


            // The start is 1-based and the third parameter is a length: for "ABCDEFG", SUBSTR
            // c;3;2 gives substring(2, 4) = "CD". Missing or non-numeric numbers become -1. A
            // range outside the text throws StringIndexOutOfBoundsException, which ends the line
            // with an error.
            case POP_SUBSTR: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intStart          = objCmdEntry.getIntParam(2, -1);
                  int intLen            = objCmdEntry.getIntParam(3, -1);
                  intStart--;
                  intLen               += intStart;
                  string_array[intColPos -1] = string_array[intColPos-1].substring(intStart,intLen);
                  intDidChange          = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // SUBSTR


            // Keeps the first n characters: LEFT c;3 on "ABCDEFG" gives "ABC". An n larger than
            // the value's length throws.
            case POP_LEFT: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intStart          = 0;
                  int intLen            = objCmdEntry.getIntParam(2, -1);
                  string_array[intColPos -1] = string_array[intColPos-1].substring(intStart,intLen);
                  intDidChange          = true;
                } // if
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // LEFT

            // Keeps the last n characters: for "ABCDEFG" and 3 the start is 7 - 3 = 4, giving
            // "EFG".
            case POP_RIGHT: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intStart          = string_array[intColPos - 1].length()
                                          - objCmdEntry.getIntParam(2, -1);
                  int intLen            = string_array[intColPos -1].length();
                  string_array[intColPos -1] = string_array[intColPos-1].substring(intStart,intLen);
                  intDidChange          = true;
                } // if
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // RIGHT

            // The third parameter is compared as text. "1" only prefixes the second parameter, "2"
            // only appends it, and anything else, including "01", wraps the value on both sides.
            // For example, "x" with "'" and mode 3 gives "'x'".
            case POP_HK: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strFormerHK    = objCmdEntry.getStrParam(2);
                  String strHK          = objCmdEntry.getStrParam(3);
                  if ("1".equals(strHK)) { // nur voranstellen
                    string_array[intColPos -1]  = strFormerHK + string_array[intColPos -1];
                  } else if ("2".equals(strHK)) { // nur anhaengen
                    string_array[intColPos -1]  = string_array[intColPos -1] + strFormerHK;
                  } else {
                    string_array[intColPos -1]  = strFormerHK + string_array[intColPos -1] + strFormerHK;
                  } // if
                  intDidChange          = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // HK

            // Only an empty string counts as missing here; a blank or "%--" value is left alone.
            case POP_DEFAULT: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  if (string_array[intColPos -1].length() == 0) {
                    string_array[intColPos -1] = objCmdEntry.getStrParam(2);
                    intDidChange        = true;
                  } // if, leer
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // DEFAULT

            // Drops the first n characters: DLC c;2 on "ABCDEFG" gives "CDEFG".
            case POP_DLC: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intStart          = objCmdEntry.getIntParam(2, -1);
                  int intLen            = string_array[intColPos -1].length();
                  string_array[intColPos -1] = string_array[intColPos-1].substring(intStart,intLen);
                  intDidChange          = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // DLC

            // Drops the last n characters: DRC c;2 on "ABCDEFG" gives substring(0, 5) = "ABCDE".
            case POP_DRC: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intStart          = 0;
                  int intLen            = string_array[intColPos -1].length()
                                          -objCmdEntry.getIntParam(2, -1);
                  string_array[intColPos -1] = string_array[intColPos-1].substring(intStart,intLen);
                  intDidChange          = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // DRC

            // Note the order: the third parameter is the value to test for and the second is the
            // replacement. CIF Status;neu;alt turns "alt" into "neu". The comparison is exact and
            // case-sensitive.
            case POP_CIF: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strIst         = objCmdEntry.getStrParam(3);
                  String strNewVal      = objCmdEntry.getStrParam(2);
                  if (string_array[intColPos -1].equals(strIst)) {
                    string_array[intColPos -1] = strNewVal;
                    intDidChange        = true;
                  } // if, gleich
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CIF

            // Replaces every value that differs from the third parameter, including empty cells.
            case POP_CNIF: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strIst         = objCmdEntry.getStrParam(3);
                  String strNewVal      = objCmdEntry.getStrParam(2);
                  if (!string_array[intColPos -1].equals(strIst)) {
                    string_array[intColPos -1] = strNewVal;
                    intDidChange        = true;
                  } // if, ungleich
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CNIF

            // Compares the cell with literal parameters through sboolCompareValues. The optional
            // fourth parameter is the upper bound for BW and NB. An unknown operator becomes an
            // error message, which stops the line.
            case POP_CXDROP: {
              try {
                  String strErr = "CXDROP";

                  if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strOp          = objCmdEntry.getStrParam(2);
                  String strVgl1        = objCmdEntry.getStrParam(3);
                  String strVgl2        = (objCmdEntry.getNumParams() >= 4) ? objCmdEntry.getStrParam(4) : null;
                  if (!pBlnErsteZeile && sboolCompareValues(string_array[intColPos -1], strOp, strVgl1, strVgl2)) {
                    strLine             = null;
                    intDidChange        = false;
                  } // if, vergleich
                } // if != header
              } catch (HitException th) {
                err = th.getMessage();
              } catch (IllegalArgumentException th) {
                err = th.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CXDROP

            // Unlike CXDROP, the tested value and both bounds go through strGetValForConstOrVar,
            // so each may be a column or a bracketed constant, as in CNDROP Menge;>;[100] or
            // CNDROP Menge;>;Limit. The first parameter is resolved twice, once as a position and
            // once as a value.
            case POP_CNDROP: {
              try {
                  String strErr = "CNDROP";

                  if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  String strIst         = strGetValForConstOrVar(1, "Quelle", string_array, strErr, objCmdEntry, true);
                  String strOp          = objCmdEntry.getStrParam(2);
                  String strVgl1        = strGetValForConstOrVar(3, "1.Vgl.", string_array, strErr, objCmdEntry, true);
                  String strVgl2        = (objCmdEntry.getNumParams() >= 4) ?
                    strGetValForConstOrVar(4, "2.Vgl.", string_array, strErr, objCmdEntry, true) : null;
                  if (!pBlnErsteZeile && sboolCompareValues(strIst, strOp, strVgl1, strVgl2)) {
                    strLine             = null;
                    intDidChange        = false;
                  } // if, vergleich
                } // if != header
              } catch (HitException th) {
                err = th.getMessage();
              } catch (IllegalArgumentException th) {
                err = th.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // CNDROP


            // Writes a fresh value from HitPinTest.sstrCreatePin built from the second and third
            // parameters; the old cell content is not used.
            case POP_PIN: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  int intKomplexitaet   = objCmdEntry.getIntParam(2, -1);
                  int intLaenge         = objCmdEntry.getIntParam(3, -1);
                  string_array[intColPos -1] = HitPinTest.sstrCreatePin(intKomplexitaet, intLaenge, -1);
                  intDidChange        = true;
                } // if != header
              } catch (HitException e) {
                err = "Es konne keine PIN mit Komplexit\u00e4t " + objCmdEntry.getStrParam(2) + " und L\u00e4nge " +
                      objCmdEntry.getStrParam(3) + " erzeugt werden. Exception: " + e;
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // PIN


            // Concatenates parameters 2 to n, each a column or a bracketed constant. APPEND
            // Ziel;A;[-];B with A = "12" and B = "34" writes "12-34". With only the target
            // parameter, the result is an empty string.
            case POP_APPEND: {
              String strErr = "APPEND";

              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  StringBuffer strResult = new StringBuffer();
                  int    intNumVals       = objCmdEntry.getNumParams();
                  for (int i = 1 ; i < intNumVals ; i++) {
                    strResult.append(strGetValForConstOrVar(
                                                      i + 1, "" + i + ".Quell-Spalte",
                                                      string_array, strErr, objCmdEntry, true));
                  } // for
                  string_array[intColPos -1] = strResult.toString();
                  intDidChange      = true;
                } // if, has vals
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // APPEND


            // Only the source position is range-checked here. A bad target position surfaces as
            // ArrayIndexOutOfBoundsException, and the outer handler reports it with the offending
            // index.
            case POP_COPY: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile); // Target
                  int   intPos2         = objCmdEntry.getColPos(2, astrThisLetzteKopfzeile); // Source
                  if (1 <= intPos2 && intPos2 <= string_array.length) {
                    string_array[intColPos -1]  = string_array[intPos2 -1];
                  } else {
                    throw new HitException("Fehler beim Kopieren, Quell-Spalte " + objCmdEntry.getStrParam(2) +
                                           " falsch!");
                  } // if range
                  intDidChange          = true;
                } // if != header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // COPY

            // The third parameter is a literal number, never a column. The decimal count in
            // parameter 4 is honoured only in bracketed form, because getStrConstant returns null
            // for a bare number.
            case POP_SUB_VAL: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile); // Target
                  int   intPos2         = objCmdEntry.getColPos(2, astrThisLetzteKopfzeile);
                  String strNumber      = objCmdEntry.getStrParam(3);
                  if (1 <= intPos2 && intPos2 <= string_array.length) {
                    String constPostKomma = objCmdEntry.getStrConstant(4); // Nachkommastellen, kann null sein
                    string_array[intColPos -1] = sstrAddSubValues(string_array[intPos2 -1], false, strNumber, constPostKomma);
                  } else {
                    throw new HitException("Fehler beim Subtrahieren, Quell-Spalte " + objCmdEntry.getStrParam(2) +
                                           " falsch!");
                  } // if range
                  intDidChange          = true;
                } // if != header
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // SUB_VAL

            // Works like SUB_VAL but adds. When both operands are read as decimals, ADD_VAL
            // c;c;0.5;[1] on "2.25" gives 2.75, rounded half up to "2.8".
            case POP_ADD_VAL: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile); // Target
                  int   intPos2         = objCmdEntry.getColPos(2, astrThisLetzteKopfzeile);
                  String strNumber      = objCmdEntry.getStrParam(3);
                  if (1 <= intPos2 && intPos2 <= string_array.length) {
                    String constPostKomma  = objCmdEntry.getStrConstant(4); // Nachkommastellen, kann null sein
                    string_array[intColPos -1] = sstrAddSubValues(string_array[intPos2 -1], true, strNumber, constPostKomma);
                  } else {
                    throw new HitException("Fehler beim Addieren, Quell-Spalte " + objCmdEntry.getStrParam(2) +
                                           " falsch!");
                  } // if range
                  intDidChange          = true;
                } // if != header
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // ADD_VAL

            // blnAdd also serves as the multiply flag for MULT and DIV. intAddMultOderNurSub
            // routes to sstrAddSubValues (1) or sstrMultDivValues (2), and strMath only labels
            // error messages.
            case POP_ADD:
            case POP_SUB:
            case POP_MULT:
            case POP_DIV: {
              String strWert1, strWert2, strPostKomma, strMath = null;
              boolean blnAdd = false;
              int intAddMultOderNurSub = -1;
              switch (objCmdDef.intThisCmdID) {
                case POP_ADD:       {blnAdd = true;     strMath = "ADDIERDEN";         intAddMultOderNurSub = 1; break;}
                case POP_SUB:       {blnAdd = false;    strMath = "SUBTRAHIEREN";      intAddMultOderNurSub = 1; break;}
                case POP_MULT:      {blnAdd = true;     strMath = "MULTIPLIZIEREN";    intAddMultOderNurSub = 2; break;}
                case POP_DIV:       {blnAdd = false;    strMath = "DIVIDIEREN";        intAddMultOderNurSub = 2; break;}
              } // switch
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  // Both operands are required and may be columns or bracketed constants, so ADD
                  // c;A;[1] adds 1 to column A.
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  strWert1              = strGetValForConstOrVar(2, "1.Quell-Spalte", string_array, strMath, objCmdEntry, true);
                  strWert2              = strGetValForConstOrVar(3, "2.Quell-Spalte", string_array, strMath, objCmdEntry, true);
                  // The decimal count may be a bracketed constant or a bare number, and is
                  // optional. A missing fourth parameter gives null, and the helpers then fall
                  // back to the operands' scales.
                  strPostKomma          = strGetValForConstOrValue(4, "Nachkommastellen (4.Parameter)",
                                            strMath, objCmdEntry, false);

                  if (intAddMultOderNurSub == 1) {
                    string_array[intColPos -1] = sstrAddSubValues(strWert1, blnAdd, strWert2, strPostKomma);
                  } else {
                    string_array[intColPos -1] = sstrMultDivValues(strWert1, blnAdd, strWert2, strPostKomma);
                  } // if

                  intDidChange        = true;
                } // if != header
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // ADD_COL || SUB_COL || MULT || DIV


            case POP_LT:
            case POP_LE:
            case POP_EQ:
            case POP_GE:
            // strOp only labels error messages here; the comparison itself is chosen by the
            // command ID inside sblnCompareValues.
            case POP_GT: {
              String strColIsAlways;
              String strTruthValue;
              String strFalseValue;
              String strOp          = null;

              switch (objCmdDef.intThisCmdID) {
                case POP_LT:        {strOp = "LT"; break;}
                case POP_LE:        {strOp = "LE"; break;}
                case POP_EQ:        {strOp = "EQ"; break;}
                case POP_GE:        {strOp = "GE"; break;}
                case POP_GT:        {strOp = "GT"; break;}
              } // switch
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  // Parameters 2 and 3 are compared. Parameters 4 and 5 supply the values written
                  // for a true or false result, each a column or a bracketed constant.
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);

                  strColIsAlways        = strGetValForConstOrVar(2, "1.Quell-Spalte", string_array, strOp,
                                            objCmdEntry, true);
                  String strIstColOrConst = strGetValForConstOrVar(3, "2.Quell-Spalte", string_array, strOp,
                                                objCmdEntry, true);
                  strTruthValue        = strGetValForConstOrVar(4, "Wahr-Wert (4.Parameter)", string_array, strOp, objCmdEntry, true);
                  // The false value is optional. When it is missing it is null, and a null cell is
                  // left out when the row is merged, so later columns shift left in the output.
                  strFalseValue        = strGetValForConstOrVar(5, "Falsch-Wert (5.Parameter)", string_array, strOp, objCmdEntry, false);

                  if (sblnCompareValues(strColIsAlways, objCmdDef.intThisCmdID, strIstColOrConst)) {
                    string_array[intColPos -1] = strTruthValue;
                  } else {
                    string_array[intColPos -1] = strFalseValue;
                  } // if

                  intDidChange        = true;
                } // if != header
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // LT | LE | EQ | GE | GT


            // Marks columns for removal by setting them to null. The array keeps its length, so
            // later column commands on this line still use the original positions until a row
            // command or the final merge drops the nulls. There is no header test, so the header
            // line loses the same columns.
            case POP_CEXCL: {
                try {
                  if (string_array != null) {
                    int intStart = 0;
                    boolean blnBis = false;
                    // A "-" parameter makes the previous column the lower bound and the next one
                    // the upper bound: CEXCL 2;-;4 nulls columns 2, 3 and 4. With a reversed range
                    // such as 4;-;2, only column 4 is nulled, before the dash, and the range loop
                    // runs zero times.
                    for (int i = 0 ; i < objCmdEntry.getNumParams() ; i++) {
                      if ("-".equals(objCmdEntry.getStrParam(i + 1))) {
                        blnBis = true;
                        if (i + 1 >= objCmdEntry.getNumParams()) {
                          throw new HitException("Fehler bei HitPOP-Befehl \"" + strCmdName + "\": Obergrenze nach 'Bis' (-) fehlt!");
                        } // if
                        intStart = intColPos; // vorherige Spalte ist die Untergrenze
                      } else {
                        intColPos = objCmdEntry.getColPos(i + 1, astrThisLetzteKopfzeile);
                        if (blnBis) {
                          blnBis = false;
                          for (int j = intStart; j <= intColPos; j++) {
                            string_array[j - 1] = null;
                          } // for, kill
                          if (intStart <= intColPos) {
                            intDidChange = true;
                          } // if
                        } else {
                          string_array[intColPos - 1] = null;
                          intDidChange                = true;
                        } // if bis
                      } // if '-'

                    } // for, SpaltenNamen
                  } // if
                } catch (HitException e) {
                  err = e.getMessage();
                } catch (IllegalArgumentException e) {
                  err = e.getMessage();
                } catch (Throwable th) {
                  exc = th;
                }
                break;
              } // CEXCL


            // Writes the first two characters of the alphanumeric form of the source cell. An
            // invalid number leaves the target unchanged.
            case POP_LAND: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos        = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  string_array[intColPos - 1] = HitAlpha.strBnrNum2Alpha(
                                                  HitHelpers.sstrTestBnrSyntax(
                                                    string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1])
                                                ).substring(0,2);
                  intDidChange     = true;
                } // if, has vals
              } catch (HitException e) {
                // ungueltige Betriebsnummer: Spalte bleibt unveraendert
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // LAND


            // Parameters are target, end date and start date, each a column or a bracketed
            // constant. Empty values count as today through strToDate. The helpers receive the
            // start date before the end date.
            case POP_ALTER:
            case POP_ALTERT:
            case POP_ALTERA:
            case POP_ALTERX: {
              int    intTage           = 0;

              try {
                if (string_array != null && !pBlnErsteZeile) {
                  String strMath = null;
                  switch (objCmdDef.intThisCmdID)  {
                    case POP_ALTER:     {strMath = "ALTER"; break;}
                    case POP_ALTERT:    {strMath = "ALTERT"; break;}
                    case POP_ALTERX:    {strMath = "ALTERX"; break;}
                    case POP_ALTERA:    {strMath = "ALTERA"; break;}
                  } // switch

                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile); // Target
                  String strEndeDatum   = strGetValForConstOrVar(2, "1.Quell-Spalte f\u00fcr Ende-Datum", string_array, strMath, objCmdEntry, true);
                  String strBeginnDatum = strGetValForConstOrVar(3, "2.Quell-Spalte f\u00fcr Beginn-Datum", string_array, strMath, objCmdEntry, true);
                  Date objDatum       = strToDate(strEndeDatum);
                  Date objGeburtsDatum = strToDate(strBeginnDatum);

                  // ALTER writes the month and day difference object as text, ALTERT the plain day
                  // count, ALTERA that object passed through sstrGetMonTg, and ALTERX the decimal
                  // variant.
                  switch (objCmdDef.intThisCmdID)  {
                    case POP_ALTER: {
                      string_array[intColPos -1] = HitSimpleDTS.sobjMonatTagesDiffenenz(objGeburtsDatum, objDatum).toString();
                      break;
                    }

                    case POP_ALTERT: {
                      intTage = HitSimpleDTS.sintTagesDiffenenz(objGeburtsDatum, objDatum);
                      string_array[intColPos -1] = "" + intTage;
                      break;
                    }

                    case POP_ALTERA: {
                      string_array[intColPos -1] = HitSimpleDTS.sstrGetMonTg(
                                                     HitSimpleDTS.sobjMonatTagesDiffenenz(objGeburtsDatum, objDatum));
                      break;
                    }

                    case POP_ALTERX: {
                      string_array[intColPos -1] = HitSimpleDTS.sobjMonatTagesDiffenenzDec(objGeburtsDatum, objDatum).toString();
                      break;
                    } // case
                  } // switch

                  intDidChange     = true;
                } // if, null
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // ALTERX || ALTERA || ALTERT || ALTER


            // Any row whose target cell is exactly "*) s.u." is stored whole and dropped. Each
            // following row gets every cell that HitHelpers.sblnIsEmptyBlankOrProzStrich reports
            // as empty filled from the same position of the stored row, provided that stored cell
            // is not empty itself.
            case POP_FUNC_COM: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);

                  // Zeile mit "*) s.u." wird als Fuehrungszeile gemerkt und verworfen,
                  // leere Spalten folgender Zeilen werden aus der Fuehrungszeile ergaenzt
                  if ("*) s.u.".equals(string_array[intColPos -1])) {
                    astrThisFuehrungszeile = string_array;
                    strLine             = null;
                    intDidChange        = false;
                  } else if (astrThisFuehrungszeile != null) {
                    for (int i = 0; i < astrThisFuehrungszeile.length; i++) {
                      if (HitHelpers.sblnIsEmptyBlankOrProzStrich(string_array[i]) &&
                          !HitHelpers.sblnIsEmptyBlankOrProzStrich(astrThisFuehrungszeile[i])) {
                        string_array[i] = astrThisFuehrungszeile[i];
                        intDidChange    = true;
                      } // if
                    } // for
                  } // if
                } // if, has vals
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // FUNC_COM


            // Builds a new line from the listed columns in the listed order; columns may repeat or
            // be left out. REORDER 3;1 on "a;b;c" gives "c;a". It also runs on the header line, so
            // the output header is reordered the same way.
            case POP_REORDER: {
              try {
                ArrayList objListe    = new ArrayList();
                ArrayList objKopf     = new ArrayList(); // Kopfzeile in der neuen Reihenfolge
                for (int i = 1; string_array != null && i <= objCmdEntry.getNumParams(); i++) {
                  intColPos           = objCmdEntry.getColPos(i, astrThisLetzteKopfzeile);
                  objListe.add(string_array[intColPos - 1]);
                  if (astrThisLetzteKopfzeile != null) objKopf.add(intColPos <= astrThisLetzteKopfzeile.length
                                                                   ? astrThisLetzteKopfzeile[intColPos - 1] : null);
                }  // for
                // The reordered line is already merged, so the cell array is dropped just as after
                // a row command.
                strLine             = mergeCols(objListe);
                intDidChange        = false;
                string_array        = null; // spaetere Spalten-Befehle zerlegen die neue Zeile
                // the header follows the new order for the rest of this line, like after CEXCL
                if (astrThisLetzteKopfzeile != null) {
                  // The remembered header follows the new order until this line ends, and the
                  // finally block then restores the saved one. This is needed because the next
                  // data line arrives in its original order and is reordered again by this same
                  // command.
                  if (astrKopfzeile == null) astrKopfzeile = astrThisLetzteKopfzeile;
                  astrThisLetzteKopfzeile = (String[])objKopf.toArray(new String[objKopf.size()]);
                } // if
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // REORDER

            // On the header line, the new names are checked against the header and against each
            // other, then appended to both the remembered and the output header. On data lines,
            // the row is padded with empty cells up to the header's length. Example: header "A;B"
            // with APP_COLS C;D becomes "A;B;C;D", and the data row "1;2" becomes "1;2;;".
            case POP_APP_COLS: {
              try {
                if (pBlnErsteZeile) {
                  if (astrThisLetzteKopfzeile == null) {
                    throw new HitException("Ohne Kopfzeile kann der \"" + strCmdName
                                           + "\" nicht ausgef\u00fchrt werden!");
                  } // if
                  // Collects each new name that is already in the header or repeated earlier in
                  // the parameters. One hit and several hits differ only in the error text.
                  ArrayList objVorhanden = new ArrayList(); // bereits vorhandene bzw. doppelte Spalten
                  for (int i = 1; i <= objCmdEntry.getNumParams(); i++) {
                    boolean blnGefunden  = false;
                    String strNeueSpalte = objCmdEntry.getStrParam(i);
                    for (int j = 0; j < astrThisLetzteKopfzeile.length; j++) {
                      if (strNeueSpalte.equals(astrThisLetzteKopfzeile[j])) {
                        objVorhanden.add(strNeueSpalte);
                        blnGefunden = true;
                        break;
                      } // if
                    } // for
                    if (!blnGefunden) {
                      for (int j = 1; j < i; j++) {
                        if (strNeueSpalte.equals(objCmdEntry.getStrParam(j))) {
                          objVorhanden.add(strNeueSpalte);
                          break;
                        } // if
                      } // for
                    } // if
                  } // for
                  switch (objVorhanden.size()) {
                    case 0: {
                      if (string_array != null) {
                        int intAnzahl = objCmdEntry.getNumParams();
                        // New names go after the existing columns in parameter order. The same
                        // names become the output header cells, so the header line and the
                        // remembered header stay the same width.
                        String[] astrKopf = new String[astrThisLetzteKopfzeile.length + intAnzahl];
                        System.arraycopy(astrThisLetzteKopfzeile, 0, astrKopf, 0, astrThisLetzteKopfzeile.length);
                        for (int i = 0; i < intAnzahl; i++) {
                          astrKopf[astrThisLetzteKopfzeile.length + i] = objCmdEntry.getStrParam(i + 1);
                        } // for
                        astrThisLetzteKopfzeile = astrKopf;
                        String[] astrZeile = new String[string_array.length + intAnzahl];
                        System.arraycopy(string_array, 0, astrZeile, 0, string_array.length);
                        for (int i = 0; i < intAnzahl; i++) {
                          astrZeile[string_array.length + i] = objCmdEntry.getStrParam(i + 1);
                        } // for
                        string_array = astrZeile;
                        intDidChange = true;
                      } // if
                      break;
                    }
                    case 1: {
                      throw new HitException("Fehler bei \"" + strCmdName + "\": die Spalte " + objVorhanden.get(0)
                          + " existiert bereits bzw. wurde bereits hinzugef\u00fcgt und kann daher nicht hinzugef\u00fcgt werden!");
                    }
                    default: {
                      throw new HitException("Fehler bei \"" + strCmdName + "\": die Spalten " + mergeCols(objVorhanden)
                          + " existieren bereits bzw. wurden bereits hinzugef\u00fcgt und k\u00f6nnen daher nicht hinzugef\u00fcgt werden!");
                    }
                  } // switch
                } else {
                  // Datenzeilen mit leeren Spalten auf die Laenge der Kopfzeile auffuellen
                  int intKopfLen = astrThisLetzteKopfzeile.length;
                  // Only shorter rows are padded; rows already as long as the header are left as
                  // they are.
                  if (string_array != null && string_array.length < intKopfLen) {
                    String[] astrZeile = new String[intKopfLen];
                    System.arraycopy(string_array, 0, astrZeile, 0, string_array.length);
                    for (int i = string_array.length; i < intKopfLen; i++) {
                      astrZeile[i] = "";
                    } // for
                    string_array = astrZeile;
                    intDidChange = true;
                  } // if
                } // if, header
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // APP_COLS

            // Unit, bounds and inclusion flags come from literals or constants; dates come from
            // columns or constants. Parameters 12 to 15 are optional. An absent target gender or
            // calving value yields index -1, which disables that check.
            case POP_REG_ANT: {
              String strErr = "POP_REG_ANT";
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  // strGetGve receives the unit index first: T, M and J give 0, 1 and 2, matching
                  // the day, month and year cases in objGetGve.
                  string_array[intColPos - 1] = strGetGve(
                      intGetIdxForConstOrValue(2, "Einheit T(Tag)/M(Monat)/J(Jahr) (2.Parameter)", strErr,
                                               objCmdEntry, true, sastrTMJ),
                      intGetValForConstOrValue(3, "Intervall-Untergrenze (3.Parameter)", strErr, objCmdEntry, true),
                      intGetIdxForConstOrValue(4,
                          "Untergrenze E(einschlie\u00dflich)/A(ausschlie\u00dflich) (4.Parameter)",
                          strErr, objCmdEntry, true, sastrEA),
                      intGetValForConstOrValue(5, "Intervall-Obergrenze (5.Parameter)", strErr, objCmdEntry, true),
                      intGetIdxForConstOrValue(6,
                          "Obergrenze E(einschlie\u00dflich)/A(ausschlie\u00dflich) (6.Parameter)",
                          strErr, objCmdEntry, true, sastrEA),
                      objGetDateForConstOrVar(7, "Register-Von (7.Spalte)", string_array, strErr, objCmdEntry, true),
                      objGetDateForConstOrVar(8, "Register-Bis (8.Spalte)", string_array, strErr, objCmdEntry, true),
                      objGetDateForConstOrVar(9, "Datum-Ein (9.Spalte)", string_array, strErr, objCmdEntry, true),
                      objGetDateForConstOrVar(10, "Datum-Aus (10.Spalte)", string_array, strErr, objCmdEntry, true),
                      objGetDateForConstOrVar(11, "Datum Geburt (11.Spalte)", string_array, strErr, objCmdEntry, true),
                      intGetIdxForConstOrValue(12,
                          "Geschlecht-Soll M oder 1(m\u00e4nnlich)/W oder 2(weiblich)/0 der <leer>(nicht pr\u00fcfen) (12.Parameter)",
                          strErr, objCmdEntry, false, sastrM1W2),
                      intGetIdxForConstOrVar(13, "Geschlecht-Ist (13.Spalte)", string_array, strErr, objCmdEntry,
                                             false, sastrM1W2),
                      intGetIdxForConstOrValue(14,
                          "Kalbung-Soll N oder 0(nein)/K oder J oder 1(ja)/<leer> (14.Parameter)",
                          strErr, objCmdEntry, false, sastrN0K1),
                      objGetDateForConstOrVar(15, "Datum erste Kalbung (15.Spalte)", string_array, strErr,
                                              objCmdEntry, false));
                  intDidChange        = true;
                } // if != header
              } catch (HitException e) {
                err = e.getMessage();
              } catch (IllegalArgumentException e) {
                err = e.getMessage();
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // REG_ANT

            // The counter is pre-incremented, so with offset 100 the first data line reaching this
            // command gets 101 and the next gets 102. The header, and lines dropped before this
            // command, do not advance it.
            case POP_LINE_NR: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                    intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                    int incBy           = objCmdEntry.getIntParam(2, 0);
                    string_array[intColPos - 1] = "" + (++intThisLineNr + incBy);
                    intDidChange        = true;
                } // if, has vals
              } catch (HitException e) {
                err = "Es konne keine LINE_NR mit Offset " + objCmdEntry.getStrParam(2) + " erzeugt werden. Exception: "
                    + e;
              } catch (Throwable th) {
                exc = th;
              }
              break;
            } // LINE_NR
            // Takes a target, a mode (parameter 2) and an optional source column. The source value
            // is padded and checked, and only values starting with "276" are evaluated. Anything
            // else, including values shorter than four characters, writes "%--" or an empty string
            // depending on blnThisStrictNotReadable.
            case POP_KREIS: case POP_KREIX: case POP_KREIY: {
                try {
                  if (string_array != null && !pBlnErsteZeile) {
                    intColPos             = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile); // Target
                    int intMode           = objCmdEntry.getIntParam(2, 0);
                    String strVal         = string_array[objCmdEntry.getColPos(3, astrThisLetzteKopfzeile, intColPos) - 1];
                    if (strVal != null) {
                      String strValidNum  = null;
                      int intValLen       = strVal.length();
                      // Padding brings the total to fifteen digits: length 4 gives 4+4+7, length 5
                      // gives 3+5+7, and length 7 gives 4+7+4. Length 8 either gets seven digits
                      // appended or becomes 3+8+4; other lengths are checked as given. Example:
                      // "1234" becomes "276012340000001".
                      if (intValLen >= 4) {
                        // kurze Angaben zu einer 15-stelligen Betriebsnummer ergaenzen
                        if (intValLen == 4) {
                          strVal         = "2760" + strVal + "0000001";
                        } else if (intValLen == 5) {
                          strVal         = "276" + strVal + "0000001";
                        } else if (intValLen == 7) {
                          strVal         = "2760" + strVal + "0001";
                        } else if (intValLen == 8 ) {
                          if (strVal.startsWith("276")) {
                            strVal         = strVal + "0000001";
                          } else {
                            strVal         = "276" + strVal + "0001";
                          } // if
                        } // if, BNR-Laenge
                        strVal               = HitHelpers.sstrTestBnrSyntaxOrNull(strVal);
                        // KREIS keeps the first eight digits. KREIX and KREIY take a part through
                        // BnrKreis.sstrPartKreisXY with 0 or 1.
                        if (strVal != null && strVal.startsWith("276")) {
                          switch (objCmdDef.intThisCmdID) {
                            case POP_KREIS: {
                              strVal       = strVal.substring(0,8);
                              break;
                            }

                            case POP_KREIX: {
                              strVal       = BnrKreis.sstrPartKreisXY(0, strVal);
                              break;
                            }

                            case POP_KREIY: {
                              strVal       = BnrKreis.sstrPartKreisXY(1, strVal);
                              break;
                            }

                          } // switch

                          // Modes up to 1 return indexes 3 to 7, dropping a '0' at index 3, so
                          // "27601234" gives "1234". Modes 2 and 3 use BnrKreis.sstrGetCodeLkr.
                          // Modes 4 to 9 pass the value, padded to fifteen digits, to
                          // KfzKennzeichen: Code for 4–5, CodeText for 6–7, CodeNr for 8–9, with
                          // '+' as delimiter in odd modes. Higher modes use indexes 5 to 7.
                          if (intMode <= 1) {
                            if (strVal.charAt(3) == '0') {
                              strValidNum    = strVal.substring(4,8);
                            } else {
                              strValidNum    = strVal.substring(3,8);
                            } // if
                          } else if (intMode >= 2 && intMode <= 3) {
                            strValidNum = BnrKreis.sstrGetCodeLkr(intMode, strVal.substring(3,8));
                          } else if (intMode >= 4 && intMode <= 9) {
                            strVal.substring(3,8);
                            BigDecimal objKreisNummer = new BigDecimal((strVal + "000000000000000").substring(0,15));
                            final char charDelimiter = (intMode == 5 || intMode == 7 || intMode == 9)? '+' : '\0';
                            if (intMode == 4 || intMode == 5) {
                              strValidNum = KfzKennzeichen.sstrGetKfzKennzeichenCode(objKreisNummer, charDelimiter);
                            } else if (intMode == 6 || intMode == 7) {
                              strValidNum = KfzKennzeichen.sstrGetKfzKennzeichenCodeText(objKreisNummer, charDelimiter);
                            } else {
                              strValidNum = KfzKennzeichen.sstrGetKfzKennzeichenCodeNr(objKreisNummer, charDelimiter);
                            } // if
                          } else {
                            strVal         = strVal.substring(5,8);
                            strValidNum   = (intMode == 10) ? strVal : HitHelpers.sobjInteger(strVal).toString();
                          } // if
                        } // if, Kreis
                      } // if BNR-Laenge
                      // When padding, the syntax check or the "276" test rejects the value,
                      // strValidNum stays null and the fallback text is written. A mode helper
                      // that returns null has the same effect.
                      string_array[intColPos -1] = (strValidNum != null) ?
                                                   strValidNum : (blnThisStrictNotReadable ? "%--" : "");
                      intDidChange        = true;
                    } // if, string!
                  } // if != header
                } catch (Throwable th) {
                  exc = th;
                } // try
                break;
              } // KREIS || KREIX || KREIY

            // Writes HitHelpers.sstr3Punkt of the source cell, or of the target itself when no
            // second parameter is given.
            case POP_3PUNKT: {
                try {
                  if (string_array != null && !pBlnErsteZeile) {
                    intColPos        = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                    string_array[intColPos - 1] = HitHelpers.sstr3Punkt(
                                                      string_array[objCmdEntry.getColPos(2, astrThisLetzteKopfzeile, intColPos) - 1]);
                    intDidChange     = true;
                  } // if, has vals
                } catch (Throwable th) {
                  exc = th;
                } // try
                break;
              } // 3PUNKT

            // UNQUOT and QUOTE below follow the same target and optional-source pattern, applying
            // HitHelpers.sstrDequoteFromDHK and sstrEnquoteWithDHK respectively.
            case POP_UNQUOT: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  string_array[intColPos - 1] = HitHelpers.sstrDequoteFromDHK(string_array[objCmdEntry.getColPos(
                                                                                               2, astrThisLetzteKopfzeile,
                                                                                               intColPos) - 1]);
                  intDidChange        = true;
                } // if, has vals
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // UNQUOT

            case POP_QUOTE: {
              try {
                if (string_array != null && !pBlnErsteZeile) {
                  intColPos           = objCmdEntry.getColPos(1, astrThisLetzteKopfzeile);
                  string_array[intColPos - 1] = HitHelpers.sstrEnquoteWithDHK(string_array[objCmdEntry.getColPos(
                                                                                             2, astrThisLetzteKopfzeile,
                                                                                             intColPos) - 1]);
                  intDidChange        = true;
                } // if, has vals
              } catch (Throwable th) {
                exc = th;
              } // try
              break;
            } // QUOTE

            // A registered ID without a case here ends the line with an error naming the command.
            default: {
              err = "Unbekanner bzw. unzul\u00e4ssiger Befehl \"" + strCmdName + "\" (#" + objCmdDef.intThisCmdID + ")?!";
              break;
            } // default

        } // switch, CmdID

        // A message in err becomes a HitException, and a stored exception is rethrown. The
        // handlers below catch both and wrap them with error code 2, so one failing command stops
        // the whole line and the commands after it do not run.
        if ( err != null ) {
          throw new HitException(err);
        }
        if ( exc != null ) {
          throw exc;
        }

        // A dropped line ends the loop at once: the remaining commands are skipped and null is
        // returned.
        if( strLine == null ) {
          break;
        }
      } // for

      // geaenderte Spalten abschliessend zusammenfuegen
      if (strLine != null && intDidChange) {
        strLine = mergeCols(string_array);
      } // if

    } catch (ArrayIndexOutOfBoundsException aib) {
      // Separates a resolved column position outside the current row, such as position 5 on a row
      // of 3 cells, from other index errors. Both messages carry the original line and the command
      // name.
      if (intColPos > -1 && string_array != null && (intColPos < 1 || intColPos > string_array.length)) {
        throw new HitException(2, "Fehler beim Verarbeiten des CSV-Strings in HitPOP - "
                               + "Befehl \"" + strCmdName + "\", Datenzeile \"" + pStrCsvLine + "\", "
                               + "Spalten-Index: " + intColPos
                               + " au\u00dferhalb zul\u00e4ssiger Obergrenze:" + string_array.length
                               , aib);
      } else {
        throw new HitException(2, "Fehler beim Verarbeiten des CSV-Strings in HitPOP - "
                               + "Befehl \"" + strCmdName + "\", Datenzeile \"" + pStrCsvLine + "\", "
                               + "Exception: " + aib, aib);
      } // if, range
    } catch (Throwable th) {
      throw new HitException(2, "Fehler beim Verarbeiten des CSV-Strings in HitPOP - "
                             + "Befehl \"" + strCmdName + "\", Datenzeile \"" + pStrCsvLine + "\", "
                             + "Exception: " + th, th);
    } finally {
      // Runs on success and on failure alike, so a shrink or reorder on this line never carries
      // over into the next one.
      if (astrKopfzeile != null) astrThisLetzteKopfzeile = astrKopfzeile;
    } // try

    return strLine;
  } // strCookString


  /**
   * Empty input, including "%--", yields today's date. Otherwise the date object created first is
   * passed to HitSimpleDTS.sintStrToSqlDateKurz together with the text, and that same object is
   * returned. Any exception becomes a HitException quoting the value.
   */
  private Date strToDate(String datum) throws HitException {
    Date       objDatum       = null;
    try {
      if (sblnIsEmpty(datum)) {
        objDatum         = HitSimpleDTS.sobjSqlDateHeute();
      } else {
        objDatum         = HitSimpleDTS.sobjSqlDate(98, 0, 1);
        HitSimpleDTS.sintStrToSqlDateKurz(datum, objDatum, -3);
      } // if
    } catch (Exception ex) {
      throw new HitException("Ung\u00fcltiger Wert ["+ datum + "] f\u00fcr Datum");
    }

    return objDatum;
  }


  private String strGetValForConstOrVar(
                         int intColNr, String strColParName, String[] astrVarCols, String strFuncName, CmdEntry objCmdEntry,
                         boolean blnHasToBePresent
                 ) throws HitException {
    // A bracketed constant wins; otherwise the parameter is a column name or number looked up in
    // the current row. So "[5]" yields the text "5", whereas "5" yields the fifth cell. A missing
    // parameter, an unknown column or a position outside the row raises an error when the value is
    // required, and gives null otherwise.
    String  ret = objCmdEntry.getStrConstant(intColNr);
    if ( ret == null ) {
      try {
        int intColPos     = objCmdEntry.getColPos(intColNr, astrThisLetzteKopfzeile);
        if (1 <= intColPos && intColPos <= astrVarCols.length) {
          ret       = astrVarCols[intColPos - 1];
        } else {
          throw new HitException("Fehler beim " + strFuncName + ", " + strColParName + " " +
                                 objCmdEntry.getStrParam(intColNr) + " falsch!");
        } // if range
      } catch (Exception e) {
        if ( blnHasToBePresent )
          throw new HitException("Fehler beim " + strFuncName + ", " + strColParName + " " + e.toString() );
        ret = null;
      }
    }
    return ret;
  } // strGetValForConstOrVar


  // liefert ein sql.Date; fehlt der Wert und ist er nicht erforderlich, dann null
  private java.sql.Date objGetDateForConstOrVar(
                         int intColNr, String strColParName, String[] astrVarCols, String strFuncName,
                         CmdEntry objCmdEntry, boolean blnHasToBePresent
                 ) throws HitException {
    // Parses the value with HitHelpers.sobjGetDate. Text that does not parse is an error even for
    // an optional parameter, while empty or missing text is an error only when the value is
    // required.
    java.sql.Date ret = null;
    String strVal     = strGetValForConstOrVar(intColNr, strColParName, astrVarCols, strFuncName, objCmdEntry,
                                               blnHasToBePresent);
    if ( strVal != null && strVal.length() > 0 ) {
      ret = HitHelpers.sobjGetDate(strVal);
      if (ret == null) {
        throw new HitException("Angabe '" + strVal + "' beim " + strFuncName + ", " + strColParName +
                               " unzul\u00e4ssig, Datum erwartet.");
      }
    } else if ( blnHasToBePresent )
      throw new HitException("Angabe Spalte oder Konstante mit Datums beim " + strFuncName + ", " + strColParName +
                             " erforderlich.");

    return ret;
  } // objGetDateForConstOrVar


  private int intGetIdxForConstOrValue(
                         int intColNr, String strColParName, String strFuncName,
                         CmdEntry objCmdEntry, boolean blnHasToBePresent,
                         String[] astrValIdx
                 ) throws HitException {
    // Accepts a literal or a bracketed constant, not a column, and maps it to its position in
    // astrValIdx.
    String  strVal      = strGetValForConstOrValue(intColNr, strColParName, strFuncName, objCmdEntry, blnHasToBePresent);

    int intRet = intGetIdxForValue(strVal, strColParName, strFuncName, objCmdEntry, astrValIdx);
    return intRet;
  } // intGetIdxForConstOrValue


  private int intGetIdxForConstOrVar(
                         int intColNr, String strColParName, String[] astrVarCols, String strFuncName,
                         CmdEntry objCmdEntry, boolean blnHasToBePresent,
                         String[] astrValIdx
                 ) throws HitException {
    // Same as the previous helper, except that the value may also come from a column, as REG_ANT
    // does for the actual gender.
    String  strVal      = strGetValForConstOrVar(intColNr, strColParName, astrVarCols, strFuncName, objCmdEntry,
                                                 blnHasToBePresent);

    int intRet = intGetIdxForValue(strVal, strColParName, strFuncName, objCmdEntry, astrValIdx);
    return intRet;
  } // intGetIdxForConstOrVar


  // liefert den 0-basierten Index des Werts in astrValIdx, bei leerem Wert -1
  private int intGetIdxForValue(
                         String strVal, String strColParName, String strFuncName,
                         CmdEntry objCmdEntry, String[] astrValIdx
                 ) throws HitException {
    // Each allowed value is tried in order with HitHelpers.sblnEqualsIgnoreHK, so with
    // {"T","M","J"} the input "J" gives 2. Null or empty input gives -1. An unmatched value
    // throws, and the message lists the allowed values.
    int intIdx = -1;
    if ( strVal != null && strVal.length() > 0 ) {
      for ( int i = 0 ; i < astrValIdx.length ; i++ ) {
        if ( HitHelpers.sblnEqualsIgnoreHK(strVal, astrValIdx[i]) ) {
          intIdx = i;
          break;
        }
      }

      if ( intIdx < 0 )
        throw new HitException("Angabe '" + strVal + "' beim " + strFuncName + ", " + strColParName + " unzul\u00e4ssig, "
                               + "erlaubt " + HitHelpers.sstrToString(astrValIdx, ','));
    }
    return intIdx;
  } // intGetIdxForValue


  private int intGetValForConstOrValue(
                         int intColNr, String strColParName, String strFuncName,
                         CmdEntry objCmdEntry, boolean blnHasToBePresent
                 ) throws HitException {
    String  strVal      = strGetValForConstOrValue(intColNr, strColParName, strFuncName, objCmdEntry, blnHasToBePresent);
    // Converts the text with HitHelpers.sintGetInt, using -1 as the default.
    int intRet = HitHelpers.sintGetInt(strVal, -1);
    return intRet;
  } // intGetValForConstOrValue


  // liefert die Konstante bzw. den Parameterwert selbst (keine Spalte)
  private String strGetValForConstOrValue(
                         int intColNr, String strColParName, String strFuncName,
                         CmdEntry objCmdEntry, boolean blnHasToBePresent
                 ) throws HitException {
    // Unlike strGetValForConstOrVar, a bare parameter is taken as the value itself, not as a
    // column reference. A parameter beyond those given throws inside getStrParam, which becomes an
    // error if the value is required and null otherwise.
    String  ret = objCmdEntry.getStrConstant(intColNr);
    if ( ret == null ) {
      try {
          ret = objCmdEntry.getStrParam(intColNr);
      } catch (Exception e) {
        if ( blnHasToBePresent )
          throw new HitException("Fehler beim " + strFuncName + ", " + strColParName + " " + e.toString() );
        ret = null;
      }
    }
    return ret;
  } // strGetValForConstOrValue


  private static String mergeCols(String[] astrZeilen) {
    // A null array passes through as null.
    if (astrZeilen == null) {
      return null;
    }
    return mergeCols(Arrays.asList(astrZeilen));
  }


  // fuegt alle nicht-null Spalten mit ';' zusammen; ohne solche Spalten null
  private static String mergeCols(List objListe) {
    // Null cells are skipped rather than written as empty: ["a", null, "c"] gives "a;c", while
    // ["", "b"] gives ";b". When every cell is null, the result is null, which strCookString
    // treats as a dropped line.
    if (objListe == null) {
      return null;
    }
    int        intMaxSpalte = 0;
    int        i;
    StringBuffer stbBuffer  = new StringBuffer("");
    for (i = 0; i < objListe.size(); i++) {
      if (objListe.get(i) != null) {
        intMaxSpalte++;
        if (intMaxSpalte > 1) {
          stbBuffer.append(';');
        } // if
        stbBuffer.append(objListe.get(i));
      } // if, notnull
    } // for

    return ((intMaxSpalte == 0) ? null : stbBuffer.toString());
  } // mergeCols


  // entfernt die Spalten, die in astrSpalten null sind
  private static String[] shrinkCols(String[] astrZeilen, String[] astrSpalten) {
    // Keeps each header entry whose cell in astrSpalten is not null, plus header entries beyond
    // the row's length. Header [A,B,C] with cells ["1", null, "3"] gives [A,C].
    if (astrZeilen == null) {
      return null;
    }
    ArrayList objListe = new ArrayList();
    for (int i = 0; i < astrZeilen.length; i++) {
      if (i >= astrSpalten.length || astrSpalten[i] != null) {
        objListe.add(astrZeilen[i]);
      } // if, notnull
    } // for

    return (String[])objListe.toArray(new String[objListe.size()]);
  } // shrinkCols


  /**
   * Values are compared as numbers only when every given operand parses as BigDecimal; otherwise
   * String.compareTo is used. So "10" versus "9" counts as greater, but "10a" versus "9" counts as
   * smaller. Operators ignore case. BW is inclusive at both ends and NB is its negation; without a
   * third value, intDiff3 stays 0 and BW acts like GE.
   */
  protected static boolean sboolCompareValues(String strVal1, String strOp, String strVal2, String strVal3)
                                                                                           throws HitException {
    int     intDiff1    = 0;
    int     intDiff3    = 0;
    int     intCompare;
    BigDecimal objDec2;
    BigDecimal objDec3;
    BigDecimal objDec1    = null;


    try {
      objDec2               = new BigDecimal(strVal2);
      objDec3               = (strVal3 == null) ? null : new BigDecimal(strVal3);
      objDec1               = new BigDecimal(strVal1);
      intDiff1              = objDec1.compareTo(objDec2);
      if (objDec3 != null) {
        intDiff3            = objDec1.compareTo(objDec3);
      }
    } catch (Exception e) {  // keine Zahlen: String-Vergleich
      intDiff1              = strVal1.compareTo(strVal2);
      if (strVal3 != null) {
        intDiff3            = strVal1.compareTo(strVal3);
      } // if
    } // try

    if (strOp.equalsIgnoreCase("=") || strOp.equalsIgnoreCase("EQ")) {
      intCompare            = intDiff1;
      return (intCompare == 0);

    } else if (strOp.equalsIgnoreCase("!=") || strOp.equalsIgnoreCase("^=")
               || strOp.equalsIgnoreCase("<>")  || strOp.equalsIgnoreCase("NE")) {
      intCompare            = intDiff1;
      return (intCompare != 0);

    } else if (strOp.equalsIgnoreCase(">") || strOp.equalsIgnoreCase("GT")) {
      intCompare            = intDiff1;
      return (intCompare > 0);

    } else if (strOp.equalsIgnoreCase(">=") || strOp.equalsIgnoreCase("GE")) {
      intCompare            = intDiff1;
      return (intCompare >= 0);

    } else if (strOp.equalsIgnoreCase("<") || strOp.equalsIgnoreCase("LT")) {
      intCompare            = intDiff1;
      return (intCompare < 0);

    } else if (strOp.equalsIgnoreCase("<=") || strOp.equalsIgnoreCase("LE")) {
      intCompare            = intDiff1;
      return (intCompare <= 0);

    } else if (strOp.equalsIgnoreCase("BW")) {
      return (intDiff1 >= 0 && intDiff3 <= 0);

    } else if (strOp.equalsIgnoreCase("NB")) {
      return (intDiff1 < 0 || intDiff3 > 0);

    } // cond, ops

    throw new HitException("Falscher Vergleichsoperator:" + strOp);

  } // sboolCompareValues


  // vergleicht als Datum, Zahl oder String
  private boolean sblnCompareValues(String strVal1, int intVgl, String strVal2) throws HitException {
    // Comparisons are tried in order: two dates by their day difference, then the integer and
    // decimal combinations, then plain string comparison. A date on the left with a non-date on
    // the right falls through to the string comparison.
    int       intVglErgebnis;
    BigDecimal objDec1;
    BigDecimal objDec2;
    Date  objDate1;
    Date  objDate2;
    Integer  objInt1;
    Integer  objInt2;

    objDate1    = HitHelpers.sobjGetDate(strVal1);
    if (objDate1 != null) {
      objDate2 = HitHelpers.sobjGetDate(strVal2);
      if (objDate2 != null) {
        intVglErgebnis = HitSimpleDTS.sintTagesDiffenenz(objDate2, objDate1);
        return slbnVgl(intVgl, intVglErgebnis);
      }
    } else {
      objInt1   = HitHelpers.sobjGetInteger(strVal1);
      objInt2   = HitHelpers.sobjGetInteger(strVal2);
      objDec1   = (objInt1 == null) ? HitHelpers.sobjGetBigDecimal(strVal1, true) : null;
      objDec2   = (objInt2 == null) ? HitHelpers.sobjGetBigDecimal(strVal2, true) : null;

      if (objInt1 != null && objInt2 != null) {
        return slbnVgl(intVgl, objInt1.compareTo(objInt2));
      } else if (objDec1 != null && objInt2 != null) {
        return slbnVgl(intVgl, objDec1.compareTo(new BigDecimal(objInt2.intValue())));
      } else if (objInt1 != null && objDec2 != null) {
        return slbnVgl(intVgl, new BigDecimal(objInt1.intValue()).compareTo(objDec2));
      } else if (objDec1 != null && objDec2 != null) {
        return slbnVgl(intVgl, objDec1.compareTo(objDec2));
      } // cond, str
    } // cond

    return slbnVgl(intVgl, strVal1.compareTo(strVal2)); // String-Vergleich
  } // sblnCompareValues

  /**
   * Turns a comparison result into the outcome for the given command ID. Any ID other than LT, LE,
   * EQ, GE and GT throws.
   */
  private boolean slbnVgl(int intVgl, int intVglErgebnis) throws HitException {
    switch (intVgl) {
      case POP_LT: {   return (intVglErgebnis < 0);   }
      case POP_LE: {   return (intVglErgebnis <= 0);  }
      case POP_EQ: {   return (intVglErgebnis == 0);  }
      case POP_GE: {   return (intVglErgebnis >= 0);  }
      case POP_GT: {   return (intVglErgebnis > 0);   }
    } // switch

    throw new HitException("Fehler bei logischem Vergleich, undefinierte Operation: " + intVgl);
  } // slbnVgl


  /**
   * Chooses by operand type. Two dates give their day difference as text, and a date with an
   * integer shifts the date by that many days (negated for subtraction). Numbers are added or
   * subtracted; anything else falls to the string rules at the end. Integer pairs use int
   * arithmetic, which ignores postKomma and wraps on overflow.
   */
  protected static String sstrAddSubValues(String strVal1, boolean blnAdd, String strVal2, String postKomma)
                                                                                                 throws HitException {
    int       intLen1;
    int       intLen2;
    Date  objDate1;
    Date  objDate2;
    Integer  objInt1;
    Integer  objInt2;

    objDate1    = HitHelpers.sobjGetDate(strVal1);
    if (objDate1 != null) {
      objDate2 = HitHelpers.sobjGetDate(strVal2);
      if (objDate2 != null) {
        if (blnAdd) {
          return String.valueOf(HitSimpleDTS.sintTagesDiffenenz(objDate1, objDate2));
        } else {
          return String.valueOf(HitSimpleDTS.sintTagesDiffenenz(objDate2, objDate1));
        } // if add
      } else {
        objInt1   = HitHelpers.sobjGetInteger(strVal2);
        if (objInt1 != null) { // Datum +/- Tage
          int intAddTg = objInt1.intValue();
          if (!blnAdd) {
            intAddTg = -intAddTg;
          } // if, sub
          Date objDatum = HitSimpleDTS.sobjSqlDateAddDays(objDate1, intAddTg);
          return HitSimpleDTS.sstrToString(objDatum);
        } // if
      } // cond
    } else {
      objInt1      = HitHelpers.sobjGetInteger(strVal1);
      objInt2   = HitHelpers.sobjGetInteger(strVal2);
      BigDecimal objDec1 = (objInt1 == null) ? HitHelpers.sobjGetBigDecimal(strVal1, true) : null;
      BigDecimal objDec2 = (objInt2 == null) ? HitHelpers.sobjGetBigDecimal(strVal2, true) : null;
      intLen1 = (objDec1 == null) ? 0 : objDec1.scale();
      intLen2 = (objDec2 == null) ? 0 : objDec2.scale();
      int dLen;
      int iLen;
      // The result scale is the larger operand scale unless postKomma parses. When both are read
      // as numbers, "1.25" plus "2" keeps scale 2 and gives "3.25"; with postKomma "1", HALF_UP
      // rounding gives "3.3".
      int intPostLen = (iLen = intLen1) > (dLen = intLen2) ? iLen : dLen;

      if (postKomma != null) {
        try {
          intPostLen = HitHelpers.sobjGetInteger(postKomma).intValue();
        } catch (Exception e) {
          // ungueltige Nachkommastellen: groessere Scale der Werte verwenden
        } // try
      }  // if

      if (objInt1 != null && objInt2 != null) {
        return String.valueOf(blnAdd ? objInt1.intValue() + objInt2.intValue() : objInt1.intValue() - objInt2.intValue());
      } else if (objDec1 != null && objInt2 != null) {
        final BigDecimal objDec = (blnAdd) ? objDec1.add(new BigDecimal(objInt2.intValue())) : objDec1.subtract(new BigDecimal(objInt2.intValue()));
        // setScale rounds half up when the given scale would cut
        // digits.
        return objDec.setScale(intPostLen, RoundingMode.HALF_UP).toString();
      } else if (objInt1 != null && objDec2 != null) {
        final BigDecimal objDec = (blnAdd) ? new BigDecimal(objInt1.intValue()).add(objDec2) : new BigDecimal(objInt1.intValue()).subtract(objDec2);
        return objDec.setScale(intPostLen, RoundingMode.HALF_UP).toString();
      } else if (objDec1 != null && objDec2 != null) {
        final BigDecimal objDec = (blnAdd) ? objDec1.add(objDec2) : objDec1.subtract(objDec2);
        return objDec.setScale(intPostLen, RoundingMode.HALF_UP).toString();
      } // cond
    } // cond

    //---- keine Zahlen: String-Operation ------------------------------------------------------------
    if(blnAdd) {
      // For text operands, addition concatenates the two strings.
      return strVal1 + strVal2;
    }

    // Subtraction first removes a suffix, then a prefix, then other occurrences via sstrTranslate:
    // "ABC-X" minus "-X" gives "ABC". When nothing matches and either side is empty or "%--", the
    // result is empty. Otherwise an error text is returned instead of thrown, and the callers
    // write it into the cell.
    intLen1 = strVal1.length();
    intLen2 = strVal2.length();
    if (strVal1.endsWith(strVal2)) {
      return strVal1.substring(0, intLen1-intLen2);
    } else if(strVal1.startsWith(strVal2)) {
      return strVal1.substring(intLen2);
    } else if (strVal1.indexOf(strVal2) >= 0) {
      return HitHelpers.sstrTranslate(strVal1, strVal2, "");
    } else if (strVal1 == null || strVal2 == null || sblnIsEmpty(strVal1) || sblnIsEmpty(strVal2)) {
      return "";
    } else {
      return "Fehler bei math. Operation: zum Wert '" + strVal1 + "' konnte '" + strVal2 + "' nicht "
             + (blnAdd ? "addiert" : "subtrahiert") + " werden!";
    } // if
  } // sstrAddSubValues

  /**
   * "%--" counts as empty here, the same text KREIS writes for unreadable values in strict mode.
   */
  private static boolean sblnIsEmpty(String strVal) {
    return strVal == null || strVal.length() == 0 || strVal.equals("%--");
  } // sblnIsEmpty


  protected static String sstrMultDivValues(String strVal1, boolean blnMult, String strVal2, String postKomma)
                                                                                                 throws HitException {
    Integer  objInt1;
    Integer  objInt2;
    try {
      // Integer pairs are multiplied with int arithmetic; every other numeric combination goes
      // through sstrMultDivDec. Null operands give null and empty ones give "". Any exception or
      // unmatched text yields an error message string, which the caller writes into the cell.
      objInt1   = HitHelpers.sobjGetInteger(strVal1);
      objInt2   = HitHelpers.sobjGetInteger(strVal2);
      BigDecimal objDec1 = (objInt1 == null) ? HitHelpers.sobjGetBigDecimal(strVal1, true) : null;
      BigDecimal objDec2 = (objInt2 == null) ? HitHelpers.sobjGetBigDecimal(strVal2, true) : null;

      if (objInt1 != null && objInt2 != null) {
        if (blnMult) {
          return String.valueOf(objInt1.intValue() * objInt2.intValue());
        } else return sstrMultDivDec(blnMult, new BigDecimal(objInt1.intValue()), new BigDecimal(objInt2.intValue()), postKomma);

      } else if (objDec1 != null && objInt2 != null) {
        return sstrMultDivDec(blnMult, objDec1, new BigDecimal(objInt2.intValue()), postKomma);

      } else if (objInt1 != null && objDec2 != null) {
        return sstrMultDivDec(blnMult, new BigDecimal(objInt1.intValue()), objDec2, postKomma);

      } else if (objDec1 != null && objDec2 != null) {
        return sstrMultDivDec(blnMult, objDec1, objDec2, postKomma);

      } else if (strVal1 == null || strVal2 == null) {
        return null;

      } else if (strVal1.length() == 0 || strVal2.length() == 0) {
        return "";
      } // cond, str

    } catch (Exception e) {
      e.printStackTrace();
    } // try

    return "Fehler bei math. Operation: zum Wert '" + strVal1 + "' konnte '" + strVal2 + "' nicht " + (blnMult ? "multipliziert" : "dividiert") + " werden!";
  } // sstrMultDivValues


  private static String sstrMultDivDec(
                         boolean blnMult, BigDecimal objDec1, BigDecimal objDec2, String postKomma) {
    try {
      // Multiplication uses the larger scale: "1.5" times "2.25" is 3.375, rounded half up to
      // "3.38". Division uses two more places than the larger scale, so "10" divided by "4" gives
      // "2.50". A postKomma that parses overrides either default.
      int intLen1 = objDec1.scale();
      int intLen2 = objDec2.scale();
      if (blnMult) {
        int intCent     = intLen1 > intLen2 ? intLen1 : intLen2;
        if (postKomma != null) {
          try {
            intCent             = HitHelpers.sobjGetInteger(postKomma).intValue();
          } catch (Exception e) {
            // ungueltige Nachkommastellen: groessere Scale verwenden
          } // try
        } // if
        return objDec1.multiply(objDec2).setScale(intCent, RoundingMode.HALF_UP).toString();
      } else {
        // Division: standardmaessig 2 Nachkommastellen mehr als die groessere Scale
        int intCent             = (intLen1 > intLen2 ? intLen1 : intLen2) + 2;
        if (postKomma != null) {
          try {
            intCent             = HitHelpers.sobjGetInteger(postKomma).intValue();
          } catch (Exception e) {
            // ungueltige Nachkommastellen: Standard verwenden
          } // try
        }  // if

        String strErg       = "#DIV-ERR";
        try {
          // HitConsts.scobjDec0 is rescaled to the divisor's scale before the equals test, because
          // BigDecimal.equals also compares scale. A match yields "#ZERO-DIV"; any other failure
          // yields "#DIV-ERR:" followed by the exception text.
          if (objDec2.equals(HitConsts.scobjDec0.setScale(intLen2))) {
            strErg          ="#ZERO-DIV";
          } else {
            strErg          = objDec1.divide(objDec2, intCent, RoundingMode.HALF_UP).toString();
          } // if
        } catch (Exception e) {
          strErg            = "#DIV-ERR:" + e.toString();
        } // try
        return strErg;
      } // cond, mult-div
    } catch (Exception e) {
      e.printStackTrace();
    } // try

    return "Fehler bei math. Operation: zum Wert '" + objDec1 + "' konnte '" + objDec2 + "' nicht " + (blnMult ? "multipliziert" : "dividiert") + " werden!";
  } // sstrMultDivDec


  /**
   * Ermittelt den Register-Anteil als String mit 3 Nachkommastellen, bzw. "0", wenn das Geschlecht nicht passt.
   */
  private String strGetGve(int intType, int gve1, int incl1, int gve2, int incl2,
                         Date objRegVon, Date objRegBis, Date objDatumEin, Date objDatumAus, Date objGeburtsDatum,
                         int geschlechtSOLL, int geschlechtIST, int kalbungSOLL, Date objKalbung) {
    // The gender check runs first and is skipped when no target gender was given (index -1). The
    // share is formatted with three decimals via HitHelpers.sstrToString, and a HitException
    // becomes a "#ERR:" text instead of propagating.
    String ret  = null;

    if (geschlechtSOLL < 0  ||  blnGeschlechtPasst(geschlechtSOLL, geschlechtIST)) {
        // Entry and exit become day numbers, with -1 marking an open end. One day is subtracted
        // from the exit, so the exit day itself is not counted as present.
        long  lngDatumEin     = objDatumEin == null ? -1: HitSimpleDTS.slngDaySinceBegin(objDatumEin);
        long  lngDatumAus     = objDatumAus == null ? -1: (HitSimpleDTS.slngDaySinceBegin(objDatumAus)-1);
        long  lngRegVon       = HitSimpleDTS.slngDaySinceBegin(objRegVon);
        long  lngRegBis       = HitSimpleDTS.slngDaySinceBegin(objRegBis);
        try {
          Double objGveRep      = objGetGve(intType, gve1, incl1, gve2, incl2, lngDatumEin, lngDatumAus, lngRegVon, lngRegBis, objGeburtsDatum, objKalbung, kalbungSOLL);
          if (objGveRep != null) {
            ret                = HitHelpers.sstrToString(objGveRep.doubleValue(), 3);
          } // if
        } catch (HitException e) {
          e.printStackTrace();
          ret                  ="#ERR:" + e.toString();
        } // try

    } else {
      ret                    ="0"; // Geschlecht passt nicht
    } // if

    return ret;
  } // strGetGve


  private boolean blnGeschlechtPasst(int geschlechtSOLL, int geschlechtIST) {
    // Java integer division truncates toward zero, so an absent actual gender (-1) falls into
    // group 0 and matches M or 1.
    return (geschlechtSOLL / 2) == (geschlechtIST / 2); // Index 0/1 = maennlich, 2/3 = weiblich
  } // blnGeschlechtPasst


  private boolean blnKalbungPasst(int kalbungSOLL, int kalbungIST) {
    // True when both indexes lie in the pair 0..1, or when both are 2 or higher.
    return ((0 <= kalbungSOLL && kalbungSOLL <= 1) && (0 <= kalbungIST && kalbungIST <= 1))
        || (kalbungSOLL >= 2 && kalbungIST >= 2);
  } // blnKalbungPasst


  /**
   * Liefert den Anteil der Tage des Register-Zeitraums, an denen das Tier im Bestand war und
   * (bei bekanntem Geburtsdatum) im Alters-Intervall lag.
   */
  public Double objGetGve(int intType, int gve1, int incl1, int gve2, int incl2,
                         long lngDatumEin, long lngDatumAus, long lngRegVon, long lngRegBis, Date objGeburtsDatum, Date objKalbung,
                         int kalbungSOLL)
          throws HitException {
    // All dates are day numbers. The stay window runs from max(entry, register start) to min(exit,
    // register end), and tage is the register length counted inclusively: start 100 and end 129
    // give 30. Without a birth date, the share is the window length over tage, so entry 110 with
    // an open exit gives 1 + 129 - 110 = 20, and 20/30.
    double ret = 0;

    long max = (lngDatumEin == -1) ? lngRegVon : Math.max(lngDatumEin, lngRegVon);
    long min = (lngDatumAus == -1) ? lngRegBis : Math.min(lngDatumAus, lngRegBis);
    long tage = 1 + (lngRegBis-lngRegVon);

    if (tage > 0) {
        double gve = 0.0;
        if (objGeburtsDatum == null) {
            gve = 1+min-max;
        } else {
            long gveLow     = 0;
            long gveHigh    = 0;

            // Alters-Intervall in Tagen, Monaten oder Jahren ab Geburt
            switch (intType) {
                // Age bounds are the birth date plus gve1 and gve2, in the unit chosen by intType:
                // 0 for days, 1 for months, 2 for years.
                case 0: {
                    gveLow    = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddDays(objGeburtsDatum, gve1));
                    gveHigh   = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddDays(objGeburtsDatum, gve2));
                    break;
                }

                case 1: {
                    gveLow      = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objGeburtsDatum, gve1, 0, -1));
                    gveHigh     = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objGeburtsDatum, gve2, 0, -1));
                    break;
                }

                case 2: {
                    gveLow      = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objGeburtsDatum, 0, gve1, -1));
                    gveHigh     = HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objGeburtsDatum, 0, gve2, -1));
                    break;
                }

            } // switch

            // Index 1 of the E/A pair (A) excludes a bound, so the lower bound moves one day later
            // and the upper bound one day earlier.
            if (incl1 == 1) {
                gveLow++;
            } // if

            if (incl2 == 1) {
                gveHigh--;
            } // if

            boolean blnKalbungSkip = false;
            long lngKalbung         = HitSimpleDTS.slngDaySinceBegin(objKalbung);
            // For a target of not calved (index 0 or 1), the age interval ends the day before
            // calving. A calving before the interval start removes the interval entirely.
            if (kalbungSOLL < 0 || 1 < kalbungSOLL) {
              // keine Einschraenkung "nicht gekalbt"
            } else {
              if (objKalbung == null) {
                blnKalbungSkip  = true;
              } else {
                if (lngKalbung < gveLow) {
                  blnKalbungSkip  = true;
                } else if (lngKalbung <= gveHigh) {
                   gveHigh          = lngKalbung - 1;
                } // if
              } // if
            } // if

            // For a target of calved (index 2 or more), the interval starts at calving. A calving
            // after the interval end removes the interval entirely.
            if (2 <= kalbungSOLL) {
              if (objKalbung == null) {
                blnKalbungSkip  = true;
              } else {
                if (lngKalbung > gveHigh) {
                  blnKalbungSkip  = true;
                } else if (lngKalbung > gveLow) {
                   gveLow           = lngKalbung;
                } // if
              } // if
            } // if

            // Counts the days inside both the age interval and the stay window, inclusively. A
            // zero or negative overlap adds nothing.
            long lngTageImIntervall = blnKalbungSkip ? 0 : Math.min(gveHigh, min) - Math.max(gveLow, max) + 1;
            if (lngTageImIntervall > 0) {
              gve      += lngTageImIntervall;
            } // if

        } // cond

        // Divides by the full register length in both branches. With a birth date the count starts
        // at 0 and holds only the overlap days, and a negative share is clamped to 0 below.
        ret = gve/tage;

        if (ret < 0) {
          ret = 0;
        } // if
    } // if

    return ret;
  } // objGetGve


}
