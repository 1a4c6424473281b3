/*
 * Holds one response record and converts it between a colon-separated string and its parts. The
 * four parts are a leader (marker character, main number, optional sub number, rowkey and response
 * number), "severity/code", an object part ("message/field1;field2") and a semicolon-separated
 * text part. An instance is built in one of four ways: from a HitPlausi constant through its table
 * lookups, from explicit values, by merging two responses, or from the default constructor
 * followed by strParseString. The private parsers strParseEinleitung, strParseResult,
 * strParseObject and strParseText each fill their own fields, and those fields are read by the
 * getters and by toStringX. toStringX writes the four-part layout back out, using sstrRawToString
 * to render each text entry either raw or quoted.
 */
package de.syverex.hitupros;

// Klasse HitAntwort

/**
* dient fuer Antworten
*/
public class HitAntwort {

  // Konstanten
  public final static char scchrLeer              = '?';     // Kenner
  /**
   * Marks a numeric field as unset; toStringX leaves out the sub number and the response number
   * when they hold this value, so a real value of -1 cannot appear in the output.
   */
  public final static int scintLeer               = -1;      // HauptNummer, UnterNummer, AntwortNummer, AntwortCode noch leer
  public final static char scchrDoppelPunkt       = ':';     // Trenner in String
  public final static char scchrForwardSlash      = '/';     // Trenner in String
  public final static char scchrBefehlTrenner     = '+';     // Trenner in String
  public final static char scchrRowkeyTrenner     = '#';     // Trenner in String
  public final static char scchrAntwortTrenner    = '%';     // Trenner in String
  public final static char scchrCsvTrenner        = ';';     // Trenner in String
  /**
   * '%' and '=' are the only first characters strParseEinleitung accepts; '%' is also
   * scchrAntwortTrenner, which is why the leader parser starts its separator searches at index 1.
   */
  public final static char scchrAntwortContinued  = '%';     // Typidentifizierung fuer String
  public final static char scchrAntwortFinal      = '=';     // Typidentifizierung fuer String
// Konstanten fuer Meldungsschwere und -Code
  public final static int scintSchwereUnknown          = -99;   // Schwere bei Auftrag unbekannt
  /**
   * Negative severities mark data responses and are not message levels, so they fall outside the
   * five entries of ascstrSchwereText.
   */
  public final static int scintSchwereDataComplex      = -3;    // Daten 3-teilig (String), Antwort 4-teilig
  public final static int scintSchwereDataSemicomplex  = -2;    // Daten 3-teilig (String), Antwort 4-teilig
  public final static int scintSchwereDataUniform      = -1;    // Daten 2-teilig, Antwort 2-teilig
  public final static int scintSchwereOk          = 0;
  public final static int scintSchwereHinweis     = 1;
  public final static int scintSchwereNachfrage   = 2;
  public final static int scintSchwereFehler      = 3;
  public final static int scintSchwerePanik       = 4;
  // spezielle Schweren
  public final static int scintSchwereFehlerKenner     = 5;    // 2-teilig: !
  public final static int scintSchwereFehlerHauptNummer = 6;    // 2-teilig: TableID
  public final static int scintSchwereFehlerUnterNummer = 7;    // 2-teilig: Command
  public final static int scintSchwereFehlerRowkey     = 8;    // 2-teilig: Im Auftrag
  // NUR fuer HitPlausi.sint.. - Abfrage auf Schwere-Kategorie erlaubt
  public final static int scintSchwereKategorieOk        = scintSchwereOk;
  public final static int scintSchwereKategorieHinweis   = scintSchwereHinweis;
  public final static int scintSchwereKategorieFehler    = scintSchwereFehler;   // inkl Nachfrage
  public final static int scintSchwereKategoriePanik     = scintSchwerePanik;
  public final static String[] ascstrSchwereText = {"OK", "Hinweis", "Warnung", "Fehler", "Panik" };
  public final static int scintCodeUnknown             = -1;

  // standardisierte Meldungen, die von der API selbst erzeugt werden koennen
  //   (Meldungen kommen in entgegengesetzter Richtung vor - nicht zum
  //    Host hin, sondern zur Applikation.)
  // besteht aus Konstante
  //          + Schwere/Code
  //          + Text
  public final static int scintCodeLogonMissing        = 1000;  // !+1000/1000:ivhost+hms+pgm+task+user
  /**
   * The text after the colon in the trailing comments shows the layout of the message that belongs
   * to each code.
   */
  public final static int scintCodePasswordWrong       = 1001;  // !+1001/1001:newpswd

  // Verbose-Varianten
  public final static byte scbyteVerboseAntwNone    = 0;
  public final static byte scbyteVerboseAntwObjekt  = 1;
  public final static byte scbyteVerboseAntwText    = 2;
  /**
   * The two bits are independent; toStringX tests each one with a bitwise AND, so 3 emits both the
   * object part and the text part, and 0 emits neither.
   */
  public final static byte scbyteVerboseAntwBoth    = scbyteVerboseAntwObjekt | scbyteVerboseAntwText; // 3

  // Instanzvariable
  private char   chrThisAntwortKenner = scchrLeer;      // '%' oder '='
  private int    intThisHauptNummer   = scintLeer;      // Hauptbefehl-Nummer
  private int    intThisUnterNummer   = scintLeer;      // Unterbefehl-Nummer
  private String strThisRowkey        = null;           // Rowkey (in Tabelle)
  private int    intThisAntwortNummer = scintLeer;      // Antwort-Zaehlung (erlaubt Mehrfach-Antworten)
  private int    intThisAntwortSchwere= scintLeer;      // Meldungstyp
  private int    intThisAntwortCode   = scintLeer;      // Meldung in Plausi-Tabelle: Index fuer Antwort/Str bzw. 1-teilige Meldungen
  private String strThisMeldung       = null;           // Zusatztext zum Plausi-Text
  private String[] astrThisFeldname   = null;           // betroffene Feldnamen
  private String[] astrThisAntwortText= null;           // Text der Antwort, aufgeteilt in Strings
  /**
   * Neither parser sets this; it changes only through voidSetAnzahlDaten or is copied by the merge
   * constructor.
   */
  private int    intThisAnzahlDaten   = scintLeer;      // Anzahl der Antwort-Datensaetze

  // Konstruktoren
  public HitAntwort() {
    chrThisAntwortKenner  = scchrLeer;
  }
  // aufgerufen fuer lokale Antworten
  public HitAntwort(int intConst) {
    chrThisAntwortKenner  = scchrLeer;
    intThisAntwortSchwere = HitPlausi.sintGetPlausiSchwereForConst(intConst);
    intThisAntwortCode    = HitPlausi.sintGetPlausiNrForConst(intConst);
    strParseObject(HitPlausi.sstrGetPlausiFeldListeForConst(intConst));
    strParseText(HitPlausi.sstrGetPlausiTextForConst(intConst));
  }
  /**
   * strObjekt has the form "message/field1;field2" and strText is a semicolon list; parse errors
   * are ignored, so a null strObjekt leaves the message and field names unset.
   */
  public HitAntwort(int intThisAntwortSchwere
                   ,int intThisAntwortCode, String strObjekt, String strText) {
    chrThisAntwortKenner    = scchrLeer;
    this.intThisAntwortSchwere  = intThisAntwortSchwere;
    this.intThisAntwortCode = intThisAntwortCode;
    strParseObject(strObjekt);
    strParseText(strText);
  }
  // wird aufgerufen fuer normale Antworten.
  // Ersetzt die Felder in der Plausi-Tabelle. blnMitText bestimmt, ob der Text aus der
  // Tabelle beruecksichtigt wird (dazu-, voran-, ersatzweise)
  public HitAntwort(int intConst, String strObjekt, String strText, boolean blnMitText) {
    chrThisAntwortKenner = scchrLeer;
    intThisAntwortSchwere = HitPlausi.sintGetPlausiSchwereForConst(intConst);
    intThisAntwortCode    = HitPlausi.sintGetPlausiNrForConst(intConst);
    // strObjekt kann voll oder in der reduzierten Variante sein
    if (strObjekt == null) {
      // Without a caller object, the whole table field list (message and names) is used.
      strObjekt = HitPlausi.sstrGetPlausiFeldListeForConst(intConst);    // alle
    } else {
      int intSlash = strObjekt.indexOf(scchrForwardSlash);
      // Only an object with no '/' or with '/' at position 0 is completed from the table; with '/'
      // later in the string, the caller's object is used exactly as given.
      if (intSlash <= 0) {   // '/' an Pos 0 bzw. gar nicht vorhanden
        // Feldname-Suppression verhindern ...
        String strFeldListe    = HitPlausi.sstrGetPlausiFeldListeForConst(intConst);
        int intFeldListeLen    = strFeldListe.length();
        // Position of '/' in the table list, or the list length if it has none; strFeldRest is
        // everything after that '/', or empty.
        int intSlashListe      = (strFeldListe.indexOf(scchrForwardSlash) < 0 ? intFeldListeLen : strFeldListe.indexOf(scchrForwardSlash));
        String strFeldListeNur = strFeldListe.substring(0, intSlashListe);
        String strFeldRest     = (intSlashListe < intFeldListeLen ? strFeldListe.substring(intSlashListe + 1) : "");
        // strObjekt ohne Feldnamen? ueber 'punkt' feststellen, ob ohne Feldnamen oder falsche Feldnamen
        int intObjektLen       = strObjekt.length();
        String strMeldung      = (intSlash < 0 ? strObjekt : strObjekt.substring(0, intSlash));
        String strFeldObjekt   = (intSlash < 0 ? "" : strObjekt.substring(intSlash + 1));
        // The prefix compared is the shortest of the table message length, the object length and 4
        // characters.
        int intVergleich       = (intSlashListe < intObjektLen ? intSlashListe : intObjektLen);
        if (intVergleich > 4)                             // Vergleichslaenge
          intVergleich = 4;                               // auf max. 4 Zeichen begrenzen

        // When the object has no '/', strFeldObjekt is empty and the table names are always
        // appended, e.g. object "Auftrag 12" with table list "Kunde/Nr;Name" becomes "Auftrag
        // 12/Nr;Name"; the prefix test matters only for objects starting with '/'.
        if (   ((intFeldListeLen >= intObjektLen)                                    // Liste nicht kuerzer
                 && (strObjekt.substring(0, intVergleich)                           // und in den ersten 4 Zeichen
                       .equals(strFeldListe.substring(0, intVergleich)) ) )          // gleich
            ||(strFeldObjekt.length() == 0)) {                                       // kein Feldname
          // If the table list has no '/', the result ends in "/", and strParseObject then leaves
          // the field names untouched.
          strObjekt += "/" + strFeldRest;                                            // also Feld hinten anhaengen
        }
      }
    }
    strParseObject(strObjekt);
    // Non-empty caller text is either appended to the table text after " - " or replaces it; null
    // or empty caller text falls back to the table text. The concatenation happens before the
    // split at ';', so a ';' in either piece produces separate entries.
    if (strText != null && strText.length() > 0) {
      if (blnMitText) {
        strParseText(HitPlausi.sstrGetPlausiTextForConst(intConst) + " - " + strText);
      } else {
        strParseText(strText);
      }
    } else {
      strParseText(HitPlausi.sstrGetPlausiTextForConst(intConst));
    }
  }
  public HitAntwort(int intConst, String strObjekt, String strText) {
    // Same as the four-argument constructor with the table text prefixed to the caller text.
    this(intConst, strObjekt, strText, true);
  }
  public HitAntwort(int intConst, String strObjekt) {
    // Object from the caller (or the table if null), text only from the table.
    this(intConst, strObjekt, null, true);
  }
// Aufruf mit 2 Antworten (Antworttexte und Feldnamen werden zusammengefuegt)
  public HitAntwort(HitAntwort antwortErste, HitAntwort antwortZweite // antwortErste muss != null sein
                   ,String[] astrFeldErste, String[] astrFeldZweite) { // Ersatz-Feldnamen, falls Antwort keine hat
    // Anzahl der Antwort-Strings
    int intAnzahlErste  = antwortErste.astrThisAntwortText.length;
    // With no second response its count is 0, so after the swap below the second loop copies
    // nothing.
    int intAnzahlZweite = (antwortZweite == null ? 0 : antwortZweite.astrThisAntwortText.length);
    // werte aus der zweiten Antwort uebernehmen
    if (antwortZweite == null) {   // Angabe optional ...
      antwortZweite = antwortErste;
    }
    // Every scalar field comes from the second response, or from the first when the second is
    // absent.
    chrThisAntwortKenner    = antwortZweite.chrThisAntwortKenner;
    intThisHauptNummer      = antwortZweite.intThisHauptNummer;
    intThisUnterNummer      = antwortZweite.intThisUnterNummer;
    strThisRowkey           = antwortZweite.strThisRowkey;
    intThisAntwortNummer    = antwortZweite.intThisAntwortNummer;
    intThisAntwortSchwere   = antwortZweite.intThisAntwortSchwere;
    intThisAntwortCode      = antwortZweite.intThisAntwortCode;
    strThisMeldung          = antwortZweite.strThisMeldung;
    intThisAnzahlDaten      = antwortZweite.intThisAnzahlDaten;
    // neue arrays erstellen und mit Werten fuellen
    astrThisFeldname        = new String[intAnzahlErste + intAnzahlZweite];
    astrThisAntwortText     = new String[intAnzahlErste + intAnzahlZweite];
    int intIndex = 0;
    for (int intSchleife = 0; intSchleife < intAnzahlErste; intSchleife++) {
      if ( antwortErste.astrThisFeldname != null)
        astrThisFeldname   [intIndex] = (intSchleife < antwortErste.astrThisFeldname.length ? antwortErste.astrThisFeldname   [intSchleife] : null);
      else if ( astrFeldErste != null)
        astrThisFeldname   [intIndex] = astrFeldErste          [intSchleife];
      if ( antwortErste.astrThisAntwortText  != null)
        astrThisAntwortText[intIndex] = antwortErste.astrThisAntwortText[intSchleife];
      intIndex += 1;
    }
    for (int intSchleife = 0; intSchleife < intAnzahlZweite; intSchleife++) {
      if (  antwortZweite.astrThisFeldname != null)
        astrThisFeldname   [intIndex] = (intSchleife < antwortZweite.astrThisFeldname.length ? antwortZweite.astrThisFeldname   [intSchleife] : null);
      else if ( astrFeldZweite != null)
        astrThisFeldname   [intIndex] = astrFeldZweite          [intSchleife];
      if ( antwortZweite.astrThisAntwortText != null)
        astrThisAntwortText[intIndex] = antwortZweite.astrThisAntwortText[intSchleife];
      intIndex += 1;
    }
  }

  // Methode
  // Reinitialisieren einer vorhandenen Antwort-Instanz
  // statt new Antwort(intID)
  public void voidReinit(int intConst) {
    intThisAntwortSchwere = HitPlausi.sintGetPlausiSchwereForConst(intConst);
    intThisAntwortCode    = HitPlausi.sintGetPlausiNrForConst(intConst);
    strParseObject(HitPlausi.sstrGetPlausiFeldListeForConst(intConst));
    strParseText(HitPlausi.sstrGetPlausiTextForConst(intConst));
  }

  public final char   chrGetAntwortKenner()     {return chrThisAntwortKenner;}
  public final int    intGetHauptNummer()       {return intThisHauptNummer;}   // z.B. fuer Feldauswahl bei update/insert
  public final int    intGetUnterNummer()       {return intThisUnterNummer;}   // z.B. fuer Modus bei update/insert
  public final String strGetRowkey()            {return strThisRowkey;}
  public final int    intGetAntwortNummer()     {return intThisAntwortNummer;}
  public final int    intGetAntwortSchwere()    {return intThisAntwortSchwere;}
  /**
   * Nachfrage (2) is reported as Fehler (3); every other severity, including negative and special
   * values, is returned unchanged.
   */
  public final int    intGetAntwortSchwereKategorie() {return (intThisAntwortSchwere == scintSchwereNachfrage
                                                              ? scintSchwereKategorieFehler  // von Kategorie Nachfrage zur Kategorie Fehler
                                                              : intThisAntwortSchwere);      // bzw. wegen unveraendert
                                                              }
  public final int    intGetAntwortCode()       {return intThisAntwortCode;}

  /**
   * Converts the stored code into a position in the HitPlausi table through
   * HitPlausi.sintGetPlausiIdxForNr.
   */
  public final int    intThisAntwortPlsIdx()   // Index in der Plausi-Tabelle
  {
    return HitPlausi.sintGetPlausiIdxForNr(intThisAntwortCode);
  }

  public final String strGetMeldung()           {return strThisMeldung;}
  public final String[] astrGetFeldname()       {return astrThisFeldname;}
  /**
   * With blnOhneIndex each name is cut at its first '[' into a new array, e.g. "Pos[3]" becomes
   * "Pos", and every entry must then be non-null; otherwise, or when there are no names, the
   * stored array reference itself is returned.
   */
  public final String[] astrGetFeldname( boolean blnOhneIndex) {
    String[] astrErgebnis;
    // Spezialbehandlung, wenn jeder Feldname separat aufgebaut wird

    if ( blnOhneIndex ) {
      if ( astrThisFeldname != null) {
        int intLength = astrThisFeldname.length;
        astrErgebnis = new String[ intLength];
        for ( int intIndex = 0; intIndex < intLength; intIndex++) {
          String strName = astrThisFeldname[ intIndex];
          if ( blnOhneIndex) {
            int intKlammer = strName.indexOf('[');    // falls Index ueber Feld vorhanden ...
            if ( intKlammer >= 0)
              strName = strName.substring( 0, intKlammer);
          }
          astrErgebnis[ intIndex] = strName;
        }
      } else {
        astrErgebnis = astrThisFeldname;
      }

    } else {
      astrErgebnis = astrThisFeldname;
    }
    return astrErgebnis;
  }

  /**
   * Joins the names with ';' and no trailing separator, optionally cutting each at '['; e.g.
   * ["A[1]","B"] with true gives "A;B".
   */
  public final String strGetFeldnameCsv( boolean blnOhneIndex) {
    // Ergebnis: durch Semikolon getrennte Feldnamen
    // Spezialbehandlung, wenn jeder Feldname separat aufgebaut wird
    if ( astrThisFeldname == null)
      return "";    // wenn keine Felder vorhanden, dann "", nicht null liefern

    StringBuffer sb = new StringBuffer( 128);
    int intLength = astrThisFeldname.length;
    for ( int intIndex = 0; intIndex < intLength; intIndex++) {
      String strName = astrThisFeldname[ intIndex];
      if ( blnOhneIndex) {
        int intKlammer = strName.indexOf('[');    // falls Index ueber Feld vorhanden ...
        if ( intKlammer >= 0)
          strName = strName.substring( 0, intKlammer);
      }
      sb.append( strName);
      if ( intIndex < (intLength - 1)) {  // kein trailing ; am Ende
        sb.append(';');
      }
    }
    return sb.toString();
  }

  /**
   * Names starting with '$', '#' or '!' are skipped, and every name must have at least one
   * character. ';' is written only before a name that is appended, so skipped leading names leave
   * no empty slot; e.g. ["$x","A","#y","B[2]"] with true gives "A;B".
   */
  public final String strGetFeldnameCsvOhneFunktionen( boolean blnOhneIndex) {
    // Ergebnis: durch Semikolon getrennte Feldnamen, die nicht mit $, # oder ! beginnen.
    // Spezialbehandlung, wenn jeder Feldname separat aufgebaut wird
    if ( astrThisFeldname == null)
      return "";    // wenn keine Felder vorhanden, dann "", nicht null liefern

    StringBuffer sb = new StringBuffer( 128);
    int intLength = astrThisFeldname.length;
    for ( int intIndex = 0; intIndex < intLength; intIndex++) {
      char chrErster = astrThisFeldname[intIndex].charAt(0);  // $, # oder ! als erstes Zeichen?
      if (chrErster != '$' && chrErster != '#' && chrErster != '!') {
        if (sb.length() != 0) {       // durch ; abtrennen (nur wenn schon was drin)
          sb.append(';');
        }
        String strName = astrThisFeldname[ intIndex];
        if ( blnOhneIndex) {
          int intKlammer = strName.indexOf('[');    // falls Index ueber Feld vorhanden ...
          if ( intKlammer >= 0)
            strName = strName.substring( 0, intKlammer);
        }
        sb.append( strName);
      }
    }
    return sb.toString();
  }

  public final int    intGetAnzahlDaten()   {return intThisAnzahlDaten;}

  // Liefert true, wenn das Feld in der Antwort vorkommt (Datenfehler)
  // liefert false, wenn das Feld nicht vorkommt (keine Feldinformationen oder Feld nicht enthalten)
  public final boolean blnIsFeldBetroffen( String strFeld)   // Feldname voll, reduziert u.ae.
  {
    if ( astrThisFeldname == null || strFeld == null )
      return false;

    int intLength = astrThisFeldname.length;
    for ( int intIndex = 0; intIndex < intLength; intIndex++ )
    {
      if ( strFeld.equals( astrThisFeldname[intIndex]) )
        return true;
    }
    return false;
  }


  public final String[] astrGetAntwortText() {return astrThisAntwortText;}
  /**
   * Returns a new array with each entry rendered by sstrRawToString using the same raw flag and
   * quote character.
   */
  public final String[] astrGetAntwortTextHK( boolean blnRaw, char chrQuote) {
    int intLength = astrThisAntwortText.length;
    String[] ret = new String[intLength];
    for (int intIndex = 0; intIndex < intLength; intIndex++) {
      ret[intIndex] = sstrRawToString(astrThisAntwortText[intIndex], blnRaw, chrQuote);
    }
    return ret;
  }
  /**
   * Same rendering as astrGetAntwortTextHK, with the entries joined by ';' and no trailing
   * separator.
   */
  public final String strGetAntwortTextHK( boolean blnRaw, char chrQuote) {
    StringBuffer ret = new StringBuffer();
    int intLength = astrThisAntwortText.length;
    for (int intIndex = 0; intIndex < intLength; intIndex++) {
      ret.append(sstrRawToString(astrThisAntwortText[intIndex], blnRaw, chrQuote));
      if (intIndex < intLength - 1) {           // durch ; abtrennen
        ret.append(';');
      }
    }
    return ret.toString();
    }
  public final String strGetAntwortText(boolean blnRaw) {
    // Raw output goes with quote character 0 and quoted output with '"', the same pairing that
    // toStringX checks.
    return strGetAntwortTextHK(blnRaw, (blnRaw ? (char)0 : '"'));
  }

  // Antwort/Text intern als CBC-String -> in HCI-Format
  public final String strFillAdisLine(HitAdisLine line) throws HitException{
    if (line.boolGetHitVal(astrThisAntwortText)) {
      return line.strBuildAdisValue( 'N' );
    }
    return null;
  }


  // Sets
  public final void voidSetAntwortKenner(char chrThisAntwortKenner) {this.chrThisAntwortKenner = chrThisAntwortKenner;}
  public final void voidSetAntwortNummer(int   intThisAntwortNummer){this.intThisAntwortNummer = intThisAntwortNummer;}
  /**
   * Adds to the current value, so calling it on an unset number (-1) with 1 gives 0, not 1.
   */
  public final void voidIncAntwortNummer(int   intInc)              {this.intThisAntwortNummer += intInc;}
  public final void voidSetHauptNummer(int intThisHauptNummer)      {this.intThisHauptNummer = intThisHauptNummer;}
  public final void voidSetUnterNummer(int intThisUnterNummer)      {this.intThisUnterNummer = intThisUnterNummer;}
  public final void voidSetRowkey(String strThisRowkey)             {this.strThisRowkey = strThisRowkey;}
  public final void voidSetAntwortSchwere(int intThisAntwortSchwere){this.intThisAntwortSchwere = intThisAntwortSchwere;}
  public final void voidSetAntwortCode(int intThisAntwortCode)      {this.intThisAntwortCode = intThisAntwortCode;}
  public final void voidSetMeldung(String strThisMeldung)           {this.strThisMeldung = strThisMeldung;}
  /**
   * Stores the reference it is given, so voidReplaceFeld later changes the caller's array in
   * place.
   */
  public final void voidSetFeldname(String[] astrThisFeldname)      {this.astrThisFeldname = astrThisFeldname;}
  /**
   * Replaces every matching entry, not only the first; the array and all of its entries must be
   * non-null.
   */
  public final void voidReplaceFeld(String strAlt, String strNeu) { // ersetzt Feldnamen ohne Beachtung der Gross-/Kleinschreibung
                                          for (int intIndex = 0; intIndex < astrThisFeldname.length; intIndex++) {
                                            if (astrThisFeldname[intIndex].equalsIgnoreCase(strAlt))
                                              astrThisFeldname[intIndex] = strNeu;
                                          }
                                        }
  public final void voidSetAntwortText(String[] astrThisAntwortText){this.astrThisAntwortText = astrThisAntwortText;}
  public final void voidSetAnzahlDaten(int intThisAnzahlDaten)      {this.intThisAnzahlDaten = intThisAnzahlDaten;}



  // Dissect Antwortstring "Einleitung:Schwere/Code:Objekt:Text"
  public String strParseString(String strAntwort) {
    CsvTokenizer iEnum;
    String strFehler   = null;
    String[] astrEnum = null;
    try {
      iEnum = new CsvTokenizer(strAntwort, scchrDoppelPunkt);
      astrEnum = iEnum.astrGetStringArray();
      if (astrEnum.length != 4) {
        throw new Exception();
      }
    } catch (Exception e) {
      // Long input is cut to 97 characters plus "...", 100 in all, before it goes into the error
      // message.
      if (strAntwort.length() > 100)          // Laenge max. 100
        strAntwort = strAntwort.substring(0,97) + "...";
      strFehler = "Falsches Antwort-Format.";
    }
    // Einleitung
    if (strFehler == null && astrEnum != null) {
      strFehler = strParseEinleitung(astrEnum[0]);
    }
    // Result
    if (strFehler == null && astrEnum != null) {
      strFehler = strParseResult(astrEnum[1]);
    }
    // Objekt
    if (strFehler == null && astrEnum != null) {
      strFehler = strParseObject(astrEnum[2]);
    }
    // Text
    if (strFehler == null && astrEnum != null) {
      strFehler = strParseText(astrEnum[3]);
    }
    if (strFehler != null)
      strFehler = "Antwort <" + strAntwort + "> - " + strFehler;
    return strFehler;
  }

  // Einleitung: Kenner, Hauptnummer [+Unternummer] [#Rowkey] [%Antwortnummer]
  private String strParseEinleitung( String strEinleitung) {
    String strFehler = null;
    int intPlus, intHash, intPercent;
    int intPos;
    try {
      switch (strEinleitung.charAt(0)) {    // Typ der Antwort
        case scchrAntwortContinued :
        case scchrAntwortFinal     : {
                                            chrThisAntwortKenner = strEinleitung.charAt(0);
                                            // Searching from index 1 keeps a leading '%' marker
                                            // from being taken for a separator.
                                            intPlus = strEinleitung.indexOf(scchrBefehlTrenner,1); // nach [+Hauptbef]
                                            if ( intPlus < 0) {
                                              // keine Unternummer vorhanden
                                              intHash = strEinleitung.indexOf(scchrRowkeyTrenner,1);                   // nach [%AuftragsNr]
                                              if ( intHash < 0) {
                                                intPercent = strEinleitung.indexOf(scchrAntwortTrenner,1);
                                                if ( intPercent < 0) {
                                                  intThisHauptNummer  = HitHelpers.sobjInteger(strEinleitung.substring(1).trim()).intValue();
                                                  strThisRowkey       = null;
                                                } else {
                                                  intThisHauptNummer  = HitHelpers.sobjInteger(strEinleitung.substring(1,intPercent).trim()).intValue();
                                                  strThisRowkey       = null;
                                                  intThisAntwortNummer= HitHelpers.sobjInteger(strEinleitung.substring(intPercent + 1).trim()).intValue();
                                                }

                                              } else {
                                                intThisHauptNummer = HitHelpers.sobjInteger(strEinleitung.substring(1, intHash).trim()).intValue();
                                                // '%' is searched only from '#' onward, so a '%'
                                                // marker or number before it is not mistaken for the
                                                // response number.
                                                intPercent = strEinleitung.indexOf(scchrAntwortTrenner, intHash);                   // nach [%AuftragsNrIntern]
                                                if ( intPercent < 0) {                                                              // Continued-Antwort Fall 1
                                                  strThisRowkey = strEinleitung.substring(intHash + 1).trim();
                                                } else {
                                                  // The last '%' wins, so the rowkey may itself
                                                  // contain '%': in "=5#A%B%3" the rowkey is "A%B" and
                                                  // the response number is 3.
                                                  intPos = 0;                             // letztes '%' suchen, Rowkey darf '%' enthalten
                                                  while ( intPos >= 0) {
                                                    intPos = strEinleitung.indexOf(scchrAntwortTrenner,intPercent + 1);
                                                    if ( intPos >= 0)
                                                      intPercent = intPos;
                                                  }
                                                  strThisRowkey        = strEinleitung.substring(intHash + 1, intPercent).trim();
                                                  intThisAntwortNummer = HitHelpers.sobjInteger(strEinleitung.substring(intPercent + 1).trim()).intValue();
                                                }
                                              }

                                            } else {// ( intPlus >= 0)
                                              // With '+', the main number is the text between the
                                              // marker and '+'.
                                              intThisHauptNummer = HitHelpers.sobjInteger(strEinleitung.substring(1, intPlus).trim()).intValue();
                                              intHash = strEinleitung.indexOf(scchrRowkeyTrenner, intPlus);                         // nach [+Hauptbef]
                                              if ( intHash < 0) {
                                                // In this branch without '#', the first '%' after
                                                // '+' ends the sub number: in "%7+2%4" the main
                                                // number is 7, the sub number 2 and the response
                                                // number 4.
                                                intPercent = strEinleitung.indexOf(scchrAntwortTrenner, intPlus);
                                                  if ( intPercent < 0) {
                                                    intThisUnterNummer  = HitHelpers.sobjInteger(strEinleitung.substring(intPlus + 1).trim()).intValue();
                                                    strThisRowkey       = null;
                                                  } else {
                                                    intThisUnterNummer  = HitHelpers.sobjInteger(strEinleitung.substring(intPlus + 1, intPercent).trim()).intValue();
                                                    strThisRowkey       = null;
                                                    intThisAntwortNummer= HitHelpers.sobjInteger(strEinleitung.substring(intPercent + 1).trim()).intValue();
                                                }

                                              } else {
                                                intThisUnterNummer = HitHelpers.sobjInteger(strEinleitung.substring(intPlus + 1, intHash).trim()).intValue();
                                                // As in the branch without '+', the rowkey runs from
                                                // '#' to the last '%' or to the end of the string.
                                                intPercent = strEinleitung.indexOf(scchrAntwortTrenner, intHash);                   // nach [%AuftragsNrIntern]
                                                if ( intPercent < 0) {                                                              // Continued-Antwort Fall 2
                                                  strThisRowkey = strEinleitung.substring(intHash + 1).trim();
                                                } else {
                                                  intPos = 0;                             // letztes '%' suchen, Rowkey darf '%' enthalten
                                                  while ( intPos >= 0) {
                                                    intPos = strEinleitung.indexOf(scchrAntwortTrenner,intPercent + 1);
                                                    if ( intPos >= 0)
                                                      intPercent = intPos;
                                                  }
                                                  strThisRowkey        = strEinleitung.substring(intHash + 1, intPercent).trim();
                                                  intThisAntwortNummer = HitHelpers.sobjInteger(strEinleitung.substring(intPercent + 1).trim()).intValue();
                                                }
                                              }
                                            }
                                            break;
                                          }
        default : {
          throw new Exception();
        }
      }
    } catch (Exception e) {
      strFehler = "Keine g\u00fcltige Einleitung, Fehler=" + e;
    }
    return strFehler;
  }

  // Result: Schwere/Code
  private String strParseResult(String strResult) {
    String strFehler = null;
    try {
      int intSlash = strResult.indexOf(scchrForwardSlash);
      if ( intSlash < 0) {
        strFehler = "Trenner f\u00fcr Antwortcode fehlt.";
      } else {
        intThisAntwortSchwere = HitHelpers.sobjInteger(strResult.substring(0,intSlash).trim()).intValue();
        intThisAntwortCode = HitHelpers.sobjInteger(strResult.substring(intSlash+1).trim()).intValue();
      }
    } catch (Exception e) {
      strFehler = "Kein g\u00fcltiger Resultteil." + e;
    }
    return strFehler;
  }

  /**
   * The parameter shadows the field, so the field is written through this. Text before the first
   * '/' becomes the message. The rest is split at ';' into field names only when it is non-empty,
   * so "Kunde/" or an object with no '/' keeps any earlier names, and null changes nothing.
   */
  private String strParseObject(String strThisMeldung) {
    String strFehler = null;
    try {
      if (strThisMeldung == null) {
        strFehler = "Kein g\u00fcltiger Objektteil.";
      } else {
        int intSlash = strThisMeldung.indexOf(scchrForwardSlash);
        if (intSlash < 0) {
          this.strThisMeldung = strThisMeldung;
        } else {
          this.strThisMeldung = strThisMeldung.substring(0, intSlash);
          if (strThisMeldung.length() > intSlash + 1) {
            astrThisFeldname = new CsvTokenizer(strThisMeldung.substring(intSlash + 1), scchrCsvTrenner).astrGetStringArray();
          }
        }
      }
    } catch (Exception e) {
      strFehler = "Kein g\u00fcltiger Objektteil.";
    }
    return strFehler;
  }

  private String strParseText(String strText) {
    String strFehler = null;
    try {
      // The array is replaced only when the tokenizer succeeds; each entry is then trimmed and
      // passed through HitHelpers.sstrHexUnquote in place.
      astrThisAntwortText = new CsvTokenizer(strText, scchrCsvTrenner).astrGetStringArray();
      int intLength = astrThisAntwortText.length;
      for (int intIndex = 0; intIndex < intLength; intIndex++) {  // Hex-Ascii-Wandlung rauf
        String h = astrThisAntwortText[intIndex].trim();
        astrThisAntwortText[intIndex] = HitHelpers.sstrHexUnquote(h);
      }
    } catch (Exception e) {
      strFehler = "Kein g\u00fcltiger Textteil.";
    }
    return strFehler;
  }

  /**
   * Caller chooses raw or quoted rendering; both the object and text parts are written.
   */
  public String toStringHK(boolean blnRaw, char chrQuote) {
    return toStringX(blnRaw, chrQuote, scbyteVerboseAntwBoth);
  }
  
  /**
   * Raw output without quoting, or '"' quoting otherwise, with both parts.
   */
  public String toString(boolean bytRaw) {
    return toStringX(bytRaw, (bytRaw ? (char)0 : '"'), scbyteVerboseAntwBoth);
  }
  
  /**
   * Raw rendering, with only the parts selected by the verbose bits.
   */
  public String toStringX(byte bytVerbose) {
    return toStringX(true, (char)0, bytVerbose);
  }
  
  @Override
  public String toString() {
    return toStringX(true, (char)0, scbyteVerboseAntwBoth);
  }
  
  /**
   * A raw flag combined with a quote character, or quoted output without one, only prints a note
   * to standard error, and rendering continues. All three colons are always written, so the result
   * has four parts even when a part is switched off. Unset numbers appear as -1 and an unset
   * marker as '?'.
   */
  public String toStringX(boolean blnRaw, char chrQuote, byte bytVerbose) {
    if (blnRaw && chrQuote != (char)0)
      System.err.println("Antwort.toString - Err1");
    if (!blnRaw && chrQuote == (char)0)
      System.err.println("Antwort.toString - Err1");

    StringBuffer ret = new StringBuffer();
    boolean blnObjekt = (bytVerbose & scbyteVerboseAntwObjekt) != 0;
    boolean blnText   = (bytVerbose & scbyteVerboseAntwText  ) != 0;
    ret.append(chrThisAntwortKenner).append(intThisHauptNummer);
    if (intThisUnterNummer != scintLeer) {
      ret.append(scchrBefehlTrenner).append(intThisUnterNummer);
    }
    if (strThisRowkey != null) {
      ret.append(scchrRowkeyTrenner).append(strThisRowkey);
    }
    // A final answer ('=') with response number 1 omits "%1". For example '=', 12, sub 3, rowkey
    // "K1", number 1, severity 0, code 0, message "Kunde", names Nr and Name, and text ["42"] give
    // "=12+3#K1:0/0:Kunde/Nr;Name:42".
    if (intThisAntwortNummer != scintLeer && !(chrThisAntwortKenner == scchrAntwortFinal && intThisAntwortNummer == 1)) {
      ret.append(scchrAntwortTrenner).append(intThisAntwortNummer);
    }

    ret.append(scchrDoppelPunkt);
  
    ret.append(intThisAntwortSchwere);

    ret.append(scchrForwardSlash).append(intThisAntwortCode);

    ret.append(scchrDoppelPunkt);
  
    if ( blnObjekt) {

      if (strThisMeldung != null) {
        ret.append(strThisMeldung);
      }

      // The '/' is written whenever names exist, even with a null message; an empty array leaves a
      // trailing '/'.
      if (astrThisFeldname != null) {
        ret.append(scchrForwardSlash);
        int intLength = astrThisFeldname.length;
        for (int intIndex = 0; intIndex < intLength; intIndex++) {
          ret.append(astrThisFeldname[intIndex]);
          if (intIndex < intLength - 1) {           // durch ; abtrennen
            ret.append(scchrCsvTrenner);
          }
        }
      }
    }

    ret.append(scchrDoppelPunkt);
  
    if ( blnText) {
      int intLength = astrThisAntwortText.length;
      for (int intIndex = 0; intIndex < intLength; intIndex++) {
        ret.append(sstrRawToString(astrThisAntwortText[intIndex], blnRaw, chrQuote));
        if (intIndex < intLength - 1) {           // durch ; abtrennen
          ret.append(scchrCsvTrenner);
        }
      }
    }
  
    return ret.toString();
  }
  
  /**
   * Null becomes "%--" in raw mode and "" otherwise; empty text becomes "" in raw mode or with
   * quote character 0, else two quote characters. Text made only of digits, '-', ',', '.' and '/'
   * is returned unchanged. Any other text goes through HitHelpers.sstrHexQuote in raw mode, or is
   * passed through HitHelpers.sstrDuppChar and wrapped in the quote character; quoted mode with
   * character 0 leaves it as is.
   */
  public static String sstrRawToString(String strAntwortText, boolean blnRaw, char chrQuote) {
    if (strAntwortText == null) {
      if (blnRaw) {
        strAntwortText = "%--";
      } else {
        strAntwortText = "";
      }
    } else if (strAntwortText.length() == 0) {  // leerer Text: ggf. nur Quotes
      if (blnRaw || chrQuote == (char)0) {
        strAntwortText = "";
      } else {
        strAntwortText = "" + chrQuote + chrQuote;
      }
    } else {
      boolean blnNumerisch = true;
      // The loop stops at the first character outside the numeric set, so "12,50" and even a lone
      // "-" count as numeric.
      for (int ii = 0, iiL = strAntwortText.length(); ii < iiL && blnNumerisch; ii++) {
        switch (strAntwortText.charAt(ii)) {
          case '0':
          case '1':
          case '2':
          case '3':
          case '4':
          case '5':
          case '6':
          case '7':
          case '8':
          case '9':
          case '-':
          case ',':
          case '.':
          case '/': break;
          default: blnNumerisch = false;
        }
      }
      if (blnNumerisch == false) {  // hex-verartigung?
        if (blnRaw) {
          strAntwortText = HitHelpers.sstrHexQuote(strAntwortText);
        } else if (chrQuote != (char)0) {
          strAntwortText = chrQuote + HitHelpers.sstrDuppChar(strAntwortText, chrQuote) + chrQuote;
        }
      }
    }
    return strAntwortText;
  }

} // end of class HitAntwort
