/*
 * Holds a range of ZA numbers as a country, a series and an inclusive from/to number counted in
 * hundredths, and converts it to and from text. It also splits it into sub-ranges. intParseString
 * runs a table-driven state machine over the input and collects each part in locals. It writes the
 * four public fields only when it reaches a successful end state. The state it leaves behind
 * decides whether lngGetUmfangAr reports a size or -1. sobjGetIntervalleX and
 * sintTestGetIntervalle run the same case analysis: the first builds new intervals for the
 * requested count and its remainder, the second only reports which case applies.
 */
package de.syverex.hitupros.zidaten;

import de.syverex.hitupros.HitHelpers;

import java.util.Vector;

/**
 * A number n stands for hundredth h (1..100) of whole part g, with n = (g - 1) * 100 + h. For
 * example 3/5 is 205, and whole part 3 spans 201..300. The formatting, parsing and splitting code
 * all rely on this layout.
 */
public class ZaIntervall {

  /**
   * Country value. The parser accepts only 1 to 16, and the external formats return an empty
   * string while it is 0 or below.
   */
  public int intThisZA_LAND;

  /**
   * Internal series value. Its text form is base 20 written with the letters of scachrZBC, and the
   * parser accepts 1 to 999999999.
   */
  public long lngThisZA_SERIE;

  /**
   * First hundredth number of the range, inclusive.
   */
  public long lngThisZA_NR_VON;

  /**
   * Last hundredth number, inclusive, so the size is bis - von + 1. A single hundredth has von
   * equal to bis.
   */
  public long lngThisZA_NR_BIS;


  // Interne Zustandsinformation zum Analysieren von Eingaben
  private int intThisZustand = 100; // Zustand

  /**
   * Event class 0 unknown, 1 digit, 2 series letter, 3 slash, 4 dash, 5 end of input; it is left
   * at the last non-blank character handled.
   */
  private int intThisEreignis = -1; // Ereignis (aktueller Buchstabe)

  /**
   * After a parse, this is the 1-based position of the character that ended it, because the loop
   * counter is advanced once more before the loop condition stops.
   */
  private int intThisParsePos = -1; // Aktuelle Position innerhalb der Zeichenfolge

  /**
   * Character that ended the parse, or '?' when the end of input ended it.
   */
  private char chrThisParseChar = ' '; // Aktuelles Zeichen

  // Konstanten für die Bestandteile einer Eingabe
  private static final int cPrLand = 1; // Land

  /**
   * cPrLand (1) and cPrSerie (2) double as the event classes for any digit and any series letter
   * in intParseString, and as column indices into both matrices.
   */
  private static final int cPrSerie = 2; // Serie

  private static final int cPrVonHa = 3; // Ganzteil von

  private static final int cPrVonAr = 4; // Bruchteil von

  private static final int cPrBisHa = 5; // Ganzteil bis

  private static final int cPrBisAr = 6; // Bruchteil bis

  // Konstanten für Buchstaben-Konvertierung (von/nach externe Serienbezeichnung)
  private static final char[] scachrZBC = {'Z', 'B', 'C', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
      'N', 'P', 'Q', 'R', 'T', 'V', 'W', 'X', 'Y',};


  // Zustandsübergangsmatrix (Zeile = Zustand, Spalte = Ereignis)
  private static final int[][] caaintZE_Matrix =
      {{101, 1, 103, 104, 105, 100},
      {101, 1, 2, 104, 105, 106},
      {101, 3, 2, 104, 105, 106},
      {101, 3, 103, 4, 6, 11},
      {101, 5, 103, 104, 105, 106},
      {101, 5, 103, 104, 6, 12},
      {101, 7, 103, 104, 105, 106},
      {101, 7, 103, 8, 105, 13},
      {101, 9, 103, 104, 105, 106},
      {101, 9, 103, 104, 105, 14}};

  // Aktionsmatrix für Wertüberprüfungen (Zeile = Zustand, Spalte = Ereignis)
  private static final int[][] caaintZE_Aktion =
      {{0, 0, 0, 0, 0, 0},
      {0, 0, 1, 0, 0, 0},
      {0, 2, 0, 0, 0, 0},
      {0, 0, 0, 3, 3, 3},
      {0, 0, 0, 0, 0, 0},
      {0, 0, 0, 0, 4, 4},
      {0, 0, 0, 0, 0, 0},
      {0, 0, 0, 5, 0, 5},
      {0, 0, 0, 0, 0, 0},
      {0, 0, 0, 0, 0, 6}};


  /**
   * intThisZustand is 0..9 during a parse, 11..14 on success, 100 and above on error, and -1 in
   * the other constructors. lngGetUmfangAr treats anything above 99 as invalid, so the initial 100
   * makes a fresh object report -1, and the splitting methods reject it, until intParseString
   * succeeds.
   */
  public ZaIntervall() {
    intThisZA_LAND = 0;
    lngThisZA_SERIE = 0;
    lngThisZA_NR_VON = 0;
    lngThisZA_NR_BIS = 0;
    intThisZustand = 100;
    intThisEreignis = -1;
    intThisParsePos = -1;
    chrThisParseChar = ' ';
  }

  /**
   * Copies only the four range values. State -1 lets lngGetUmfangAr report bis - von + 1 whatever
   * state the source holds.
   */
  public ZaIntervall(ZaIntervall clone) {
    intThisZA_LAND = clone.intThisZA_LAND;
    lngThisZA_SERIE = clone.lngThisZA_SERIE;
    lngThisZA_NR_VON = clone.lngThisZA_NR_VON;
    lngThisZA_NR_BIS = clone.lngThisZA_NR_BIS;
    intThisZustand = -1; // Zustand

    intThisEreignis = -1; // Ereignis (aktueller Buchstabe)

    intThisParsePos = -1; // Aktuelle Position innerhalb der Zeichenfolge

    chrThisParseChar = ' '; // Aktuelles Zeichen

  }

  /**
   * State -1 marks the values as given directly, so lngGetUmfangAr returns bis - von + 1 without
   * any range check.
   */
  public ZaIntervall(int intLand, long lngSerie, long lngVon, long lngBis) {
    intThisZA_LAND = intLand;
    lngThisZA_SERIE = lngSerie;
    lngThisZA_NR_VON = lngVon;
    lngThisZA_NR_BIS = lngBis;
    intThisZustand = -1; // Zustand

    intThisEreignis = -1; // Ereignis (aktueller Buchstabe)

    intThisParsePos = -1; // Aktuelle Position innerhalb der Zeichenfolge

    chrThisParseChar = ' '; // Aktuelles Zeichen

  }

  /**
   * Builds the range of lngAnzahl numbers that directly follows lngVorherigeNr.
   */
  public ZaIntervall(int intLand, long lngSerie, boolean bRundeAufGanz, long lngAnzahl,
      long lngVorherigeNr) {
    intThisZA_LAND = intLand;
    lngThisZA_SERIE = lngSerie;
    if (bRundeAufGanz) {
      // With rounding, the start moves to the next whole part. Previous 250 has rest 50, so von =
      // 250 + 50 + 1 = 301; previous 300 has rest 0 and also gives 301. Without rounding, 250
      // gives 251.
      long lngRest = lngVorherigeNr % 100;
      if (lngRest == 0) {
        this.lngThisZA_NR_VON = lngVorherigeNr + 1;
      } else {
        this.lngThisZA_NR_VON = lngVorherigeNr + (100 - lngRest) + 1;
      }
    } else {
      this.lngThisZA_NR_VON = lngVorherigeNr + 1;
    }
    // Inclusive end: von 301 with 150 numbers gives 301 - 1 + 150 = 450.
    this.lngThisZA_NR_BIS = this.lngThisZA_NR_VON - 1 + lngAnzahl;
    intThisZustand = -1; // Zustand

    intThisEreignis = -1; // Ereignis (aktueller Buchstabe)

    intThisParsePos = -1; // Aktuelle Position innerhalb der Zeichenfolge

    chrThisParseChar = ' '; // Aktuelles Zeichen

  }

  /**
   * Liefert externe Zahlungsanspruchsnummer für Pk-Position
   * 
   * @return String mit externer Nummer für ZaIntervall, oder leer falls ungültig
   */
  public String strToStringExternPkId() {
    // Writes the country, padded to two digits, then a blank and the series letters, with no
    // number range and no trailing blank; country 1 with series 1 gives "01 B".
    StringBuffer strb = new StringBuffer();
    if (intThisZA_LAND > 0) {
      if (intThisZA_LAND < 10) {
        strb.append('0');
      }
      strb.append(intThisZA_LAND).append(' ');
      strb.append(sstrGetSerieExtern(lngThisZA_SERIE));
    }
    return strb.toString();
  }

  /**
   * Liefert externe Zahlungsanspruchsnummer
   * 
   * @return String mit externer Nummer für ZaIntervall, oder leer falls ungültig
   */
  public String strToStringExtern() {
    // Gives "01 B 3 - 3" for country 1, series 1 and numbers 201..300. intParseString reads that
    // text back to the same values.
    StringBuffer strb = new StringBuffer();
    if (intThisZA_LAND > 0) {
      if (intThisZA_LAND < 10) {
        strb.append('0');
      }
      strb.append(intThisZA_LAND).append(' ');
      strb.append(sstrGetSerieExtern(lngThisZA_SERIE)).append(' ');
      // Splits each number into a whole part and a hundredth 1..100: 205 gives (204 / 100) + 1 = 3
      // and 205 - 200 = 5. The -1 keeps 300 in whole part 3 with hundredth 100 rather than moving
      // it into part 4.
      long lngVonHa = ((lngThisZA_NR_VON - 1) / 100) + 1;
      long lngVonAr = lngThisZA_NR_VON - (lngVonHa - 1) * 100;
      long lngBisHa = ((lngThisZA_NR_BIS - 1) / 100) + 1;
      long lngBisAr = lngThisZA_NR_BIS - (lngBisHa - 1) * 100;
      // A range made only of complete whole parts is written without hundredths, so 201..500 gives
      // "3 - 5".
      if ((lngVonAr == 1) && (lngBisAr == 100)) {
        strb.append(lngVonHa).append(" - ");
        strb.append(lngBisHa);
      } else if ((lngVonAr == 1) && (lngVonHa < lngBisHa)) {
        // Starts on a whole part but ends inside a later one: 201..540 gives "3 - 6/40".
        strb.append(lngVonHa).append(" - ");
        strb.append(lngBisHa).append('/').append(lngBisAr);
      } else {
        // Every other case writes both hundredths. 205..205 gives "3/5 - 3/5", and 201..240 also
        // lands here because both whole parts are 3, giving "3/1 - 3/40".
        strb.append(lngVonHa).append('/').append(lngVonAr).append(" - ");
        strb.append(lngBisHa).append('/').append(lngBisAr);
      }
    }
    return strb.toString();
  }

  /**
   * Liefert interne Schreibweise
   * 
   * @return String mit interner Nummer für ZaIntervall
   */
  public String strToStringIntern() {
    StringBuffer strb = new StringBuffer();
    // Dot-separated raw values such as "1.1.201-300", written even when the country is 0.
    strb.append(intThisZA_LAND).append('.');
    strb.append(lngThisZA_SERIE).append('.');
    strb.append(lngThisZA_NR_VON).append('-');
    strb.append(lngThisZA_NR_BIS);
    return strb.toString();
  }

  /**
   * Anzahl der enthaltenen ZA (Bruchteile)
   * 
   * @return Anzahl der enthaltenen ZA, leer bei Fehler
   */
  public String strToStringUmfangAr() {
    // The -1 that lngGetUmfangAr returns for an invalid state becomes an empty string.
    long lngUmfang = lngGetUmfangAr();
    return (lngUmfang < 0 ? "" : Long.valueOf(lngUmfang).toString());
  }

  /**
   * Anzahl der enthaltenen ZA mit zwei Nachkommastellen
   * 
   * @return Anzahl der enthaltenen ZA, leer bei Fehler
   */
  public String strToStringUmfangHa() {
    long lngUmfang = lngGetUmfangAr();
    // Passes the size in hundredths, for example 150 for 301..450, to HitHelpers.sstrFormatIntNK2.
    return (lngUmfang < 0 ? "" : HitHelpers.sstrFormatIntNK2(lngUmfang));
  }

  /**
   * Externe Serientextdarstellung
   * 
   * @param intLand Landernummer
   * @param lngSerie interne Seriennummer
   * 
   * @return String mit externer Seriendarstellung
   */
  public static String sstrGetSerieExtern(int intLand, long lngSerie) {
    // Writes the country and series with a trailing blank after the series, so that a number can
    // follow; it is empty for a country of 0 or below.
    StringBuffer strb = new StringBuffer();
    if (intLand > 0) {
      if (intLand < 10) {
        strb.append('0');
      }
      strb.append(intLand).append(' ');
      strb.append(sstrGetSerieExtern(lngSerie)).append(' ');
    }
    return strb.toString();
  }

  /**
   * Externe Serientextdarstellung
   * 
   * @param lngSerie interne Seriennummer
   * 
   * @return String mit externer Seriendarstellung
   */
  public static String sstrGetSerieExtern(long lngSerie) {
    // Converts by repeated division by 20, inserting each digit at the front; digit value d is
    // written as scachrZBC[d], so 'Z' is 0 and 'Y' is 19. 45 gives remainder 5 ('G'), then 2
    // ('C'), so "CG". Zero and negative values give an empty string, and no leading 'Z' is ever
    // produced.
    StringBuffer strb = new StringBuffer();
    try {
      if (lngSerie >= 0) {
        while (lngSerie > 0) {
          // The remainder is in 0..19 for a non-negative value, so it always indexes inside
          // scachrZBC.
          int intRest = (int) (lngSerie % 20);
          lngSerie = (lngSerie - intRest) / 20;
          strb.insert(0, scachrZBC[intRest]);
        }
      }
    } catch (Exception e) {
      strb.setLength(0);
    }
    return strb.toString();
  }

  /**
   * interne Serienzahl aus externer Textdarstellung
   * 
   * @param strSerie String mit externer Seriendarstellung
   * 
   * @return long mit interner Seriennummer, -1 bei Fehler
   */
  public static long slngGetSerieIntern(String strSerie) {
    // Inverse of sstrGetSerieExtern: "CG" gives 2 * 20 + 5 = 45. Letters match in either case, and
    // an empty string gives 0.
    long lngResult = 0;
    try {
      int len = strSerie.length();
      int intI = 0;
      int intFactor = 63;
      int intRest = 0;
      // The lngResult >= 0 test ends the loop right after the first unknown character has set -1,
      // so later characters cannot turn it back into a value.
      for (int intPos = 0; (intPos < len) && (lngResult >= 0); intPos++) {
        char chrZeichen = strSerie.charAt(intPos);
        // Blanks are skipped anywhere, so "C G" also gives 45.
        if (chrZeichen != ' ') {
          int intResult;
          switch (chrZeichen) {
            case 'Z':
            case 'z':
              intResult = 0;
              break;
            case 'B':
            case 'b':
              intResult = 1;
              break;
            case 'C':
            case 'c':
              intResult = 2;
              break;
            case 'D':
            case 'd':
              intResult = 3;
              break;
            case 'F':
            case 'f':
              intResult = 4;
              break;
            case 'G':
            case 'g':
              intResult = 5;
              break;
            case 'H':
            case 'h':
              intResult = 6;
              break;
            case 'J':
            case 'j':
              intResult = 7;
              break;
            case 'K':
            case 'k':
              intResult = 8;
              break;
            case 'L':
            case 'l':
              intResult = 9;
              break;
            case 'M':
            case 'm':
              intResult = 10;
              break;
            case 'N':
            case 'n':
              intResult = 11;
              break;
            case 'P':
            case 'p':
              intResult = 12;
              break;
            case 'Q':
            case 'q':
              intResult = 13;
              break;
            case 'R':
            case 'r':
              intResult = 14;
              break;
            case 'T':
            case 't':
              intResult = 15;
              break;
            case 'V':
            case 'v':
              intResult = 16;
              break;
            case 'W':
            case 'w':
              intResult = 17;
              break;
            case 'X':
            case 'x':
              intResult = 18;
              break;
            case 'Y':
            case 'y':
              intResult = 19;
              break;
            default:
              intResult = -1;
          }
          if (intResult < 0) {
            lngResult = -1;
          } else {
            // Shifts the value so far one base-20 place and adds the new digit, the same
            // accumulation intParseString uses for the series.
            lngResult = lngResult * 20 + intResult;
          }
        }
      }
    } catch (Exception e) {
      // Reached when strSerie is null, because length() then throws.
      lngResult = -1;
    }
    return lngResult;
  }

  /**
   * Externe Serientextdarstellung
   * 
   * @return String mit externer Seriendarstellung
   */
  public String strGetSerieExtern() {
    return sstrGetSerieExtern(lngThisZA_SERIE);
  }

  /**
   * Analysiert Eingabezeichenfolge für einen ZaIntervall.
   * 
   * @param strEingabe String mit Zeichenfolge zum Analysieren
   * 
   * Gültige Eingaben (Leerzeichen werden überlesen):
   * "Land Serie Von", "Land Serie Von/Bruch", "Land Serie Von[/Bruch]-Bis",
   * "Land Serie Von[/Bruch]-Bis/Bruch"
   * 
   * @return int Endzustand: 11..14 = OK, ab 100 = Fehler (Meldung siehe strParseString)
   */
  public int intParseString(String strEingabe) {
    // The fields are cleared first, so after any failed parse all four are 0.
    intThisZA_LAND = 0;
    lngThisZA_SERIE = 0;
    lngThisZA_NR_VON = 0;
    lngThisZA_NR_BIS = 0;
    // -1 marks a part that has no digit yet. The first digit replaces it instead of being
    // appended, and end states 13 and 14 use it to tell an omitted hundredths part from a given
    // one.
    int intTempLand = -1;
    long lngTempSerie = -1;
    long lngTempVonHa = -1;
    long lngTempVonAr = -1;
    long lngTempBisHa = -1;
    long lngTempBisAr = -1;
    int intResult = 0;
    // strEingabe must not be null, because length() throws here and nothing catches it.
    int len = strEingabe.length();
    int intI = 0;
    char chrZeichen = '?';
    int intZiffer = 0;
    int intAktion = 0;
    int intZiel = 0;
    // Starts in state 0. The loop runs only while the state is below 10, so reaching any end or
    // error state stops it.
    intThisZustand = 0; // Zustand

    intThisEreignis = 0; // Ereignis (aktueller Buchstabe)

    // Runs len + 1 times; the extra pass feeds the end-of-input event. Every state maps that event
    // to 11..14 or to an error, so the loop always ends on a state of 10 or more.
    for (intI = 0; (intI <= len) && (intThisZustand < 10); intI++) {
      // Abkürzung für End-Ereignis
      if (intI == len) {
        chrZeichen = '?';
      } else {
        chrZeichen = strEingabe.charAt(intI);
      }
      // Blanks are skipped everywhere, even inside a number, so "0 1 B 3" reads the same as
      // "01B3".
      if (chrZeichen != ' ') {
        // Erst jeweilige Ereignis-Klasse für Zeichen bestimmen
        if (intI == len) {
          // The end-of-input event is class 5 and uses the placeholder character '?'.
          intThisEreignis = 5;
        } else {
          // Digits and series letters also set intZiffer to their value (base 10 or base 20) for
          // the storing step below.
          switch (chrZeichen) {
            case '0':
              intThisEreignis = cPrLand;
              intZiffer = 0;
              break;
            case '1':
              intThisEreignis = cPrLand;
              intZiffer = 1;
              break;
            case '2':
              intThisEreignis = cPrLand;
              intZiffer = 2;
              break;
            case '3':
              intThisEreignis = cPrLand;
              intZiffer = 3;
              break;
            case '4':
              intThisEreignis = cPrLand;
              intZiffer = 4;
              break;
            case '5':
              intThisEreignis = cPrLand;
              intZiffer = 5;
              break;
            case '6':
              intThisEreignis = cPrLand;
              intZiffer = 6;
              break;
            case '7':
              intThisEreignis = cPrLand;
              intZiffer = 7;
              break;
            case '8':
              intThisEreignis = cPrLand;
              intZiffer = 8;
              break;
            case '9':
              intThisEreignis = cPrLand;
              intZiffer = 9;
              break;
            case 'Z':
            case 'z':
              intThisEreignis = cPrSerie;
              intZiffer = 0;
              break;
            case 'B':
            case 'b':
              intThisEreignis = cPrSerie;
              intZiffer = 1;
              break;
            case 'C':
            case 'c':
              intThisEreignis = cPrSerie;
              intZiffer = 2;
              break;
            case 'D':
            case 'd':
              intThisEreignis = cPrSerie;
              intZiffer = 3;
              break;
            case 'F':
            case 'f':
              intThisEreignis = cPrSerie;
              intZiffer = 4;
              break;
            case 'G':
            case 'g':
              intThisEreignis = cPrSerie;
              intZiffer = 5;
              break;
            case 'H':
            case 'h':
              intThisEreignis = cPrSerie;
              intZiffer = 6;
              break;
            case 'J':
            case 'j':
              intThisEreignis = cPrSerie;
              intZiffer = 7;
              break;
            case 'K':
            case 'k':
              intThisEreignis = cPrSerie;
              intZiffer = 8;
              break;
            case 'L':
            case 'l':
              intThisEreignis = cPrSerie;
              intZiffer = 9;
              break;
            case 'M':
            case 'm':
              intThisEreignis = cPrSerie;
              intZiffer = 10;
              break;
            case 'N':
            case 'n':
              intThisEreignis = cPrSerie;
              intZiffer = 11;
              break;
            case 'P':
            case 'p':
              intThisEreignis = cPrSerie;
              intZiffer = 12;
              break;
            case 'Q':
            case 'q':
              intThisEreignis = cPrSerie;
              intZiffer = 13;
              break;
            case 'R':
            case 'r':
              intThisEreignis = cPrSerie;
              intZiffer = 14;
              break;
            case 'T':
            case 't':
              intThisEreignis = cPrSerie;
              intZiffer = 15;
              break;
            case 'V':
            case 'v':
              intThisEreignis = cPrSerie;
              intZiffer = 16;
              break;
            case 'W':
            case 'w':
              intThisEreignis = cPrSerie;
              intZiffer = 17;
              break;
            case 'X':
            case 'x':
              intThisEreignis = cPrSerie;
              intZiffer = 18;
              break;
            case 'Y':
            case 'y':
              intThisEreignis = cPrSerie;
              intZiffer = 19;
              break;
            case '/':
              intThisEreignis = 3; // Schrägstrich
              break;
            case '-':
              intThisEreignis = 4; // Trennstrich
              break;
            // Any other character is class 0, which every state maps to error 101.
            default:
              intThisEreignis = 0;
              break;

          }
        }
        // Jetzt in Matrix nachschlagen
        intAktion = caaintZE_Aktion[intThisZustand][intThisEreignis];
        // The state is 0..9 here because the loop stops at 10 and above, so both lookups stay
        // inside the matrices. States are 0 start, 1 country, 2 series, 3 whole part of from, 4
        // after its slash, 5 hundredths of from, 6 after the dash, 7 whole part of to, 8 after its
        // slash and 9 hundredths of to. State 3, for example, goes to 4 on '/', to 6 on '-' and to
        // 11 at the end.
        intZiel = caaintZE_Matrix[intThisZustand][intThisEreignis];
        // Evtl. Wertüberprüfung wegen Grenze
        switch (intAktion) {
          case 1:
            if ((intTempLand < 1) || (intTempLand > 16)) {
              intZiel = 107;
            }
            break;
          case 2:
            if ((lngTempSerie < 1) || (lngTempSerie > 999999999)) {
              intZiel = 108;
            }
            break;
          case 3:
            if ((lngTempVonHa < 1) || (lngTempVonHa > 999999999)) {
              intZiel = 109;
            }
            break;
          case 4:
            if ((lngTempVonAr < 1) || (lngTempVonAr > 100)) {
              intZiel = 110;
            }
            break;
          case 5:
            if ((lngTempBisHa < 1) || (lngTempBisHa > 999999999)) {
              intZiel = 111;
            }
            break;
          case 6:
            if ((lngTempBisAr < 1) || (lngTempBisAr > 100)) {
              intZiel = 112;
            }
            break;
          default: // Keine Wertüberprüfung
            break;
        }
        // Jetzt Zielziffer speichern
        switch (intZiel) {
          case 1: // Land
            intTempLand = (intTempLand < 0 ? intZiffer : intTempLand * 10 + intZiffer);
            break;
          case 2: // Serie
            // Series letters accumulate in base 20, matching slngGetSerieIntern: "CG" gives 2 * 20
            // + 5 = 45.
            lngTempSerie = (lngTempSerie < 0 ? intZiffer : lngTempSerie * 20 + intZiffer);
            break;
          case 3: // Ganzteil von
            lngTempVonHa = (lngTempVonHa < 0 ? intZiffer : lngTempVonHa * 10 + intZiffer);
            break;
          case 5: // Bruchteil von
            lngTempVonAr = (lngTempVonAr < 0 ? intZiffer : lngTempVonAr * 10 + intZiffer);
            break;
          case 7: // Ganzteil bis
            lngTempBisHa = (lngTempBisHa < 0 ? intZiffer : lngTempBisHa * 10 + intZiffer);
            break;
          case 9: // Bruchteil bis
            lngTempBisAr = (lngTempBisAr < 0 ? intZiffer : lngTempBisAr * 10 + intZiffer);
            break;
          default: // Keine Wertspeicherung
            break;
        }
        // Neuen Zustand übernehmen
        intThisZustand = intZiel;
      }
    }
    // Erfolg bestimmen
    switch (intThisZustand) {
      // Country, series and a whole part only: "01 B 3" gives 201..300.
      case 11:
        this.intThisZA_LAND = intTempLand;
        this.lngThisZA_SERIE = lngTempSerie;
        this.lngThisZA_NR_VON = (lngTempVonHa - 1) * 100 + 1;
        this.lngThisZA_NR_BIS = (lngTempVonHa - 1) * 100 + 100;
        break;
      // A single hundredth: "01 B 3/5" gives 205..205.
      case 12:
        this.intThisZA_LAND = intTempLand;
        this.lngThisZA_SERIE = lngTempSerie;
        this.lngThisZA_NR_VON = (lngTempVonHa - 1) * 100 + lngTempVonAr;
        this.lngThisZA_NR_BIS = this.lngThisZA_NR_VON;
        break;
      // A missing from hundredth defaults to 1 and a missing to hundredth to 100. So "01 B 3 - 5"
      // gives 201..500, and "01 B 3/5 - 5" gives 205..500.
      case 13:
        this.intThisZA_LAND = intTempLand;
        this.lngThisZA_SERIE = lngTempSerie;
        this.lngThisZA_NR_VON =
            (lngTempVonHa - 1) * 100 + ((lngTempVonAr < 0) ? 1 : lngTempVonAr);
        this.lngThisZA_NR_BIS =
            (lngTempBisHa - 1) * 100 + ((lngTempBisAr < 0) ? 100 : lngTempBisAr);
        break;
      // The same arithmetic with a to hundredth given: "01 B 3 - 5/40" gives 201..440.
      case 14:
        this.intThisZA_LAND = intTempLand;
        this.lngThisZA_SERIE = lngTempSerie;
        this.lngThisZA_NR_VON =
            (lngTempVonHa - 1) * 100 + ((lngTempVonAr < 0) ? 1 : lngTempVonAr);
        this.lngThisZA_NR_BIS =
            (lngTempBisHa - 1) * 100 + ((lngTempBisAr < 0) ? 100 : lngTempBisAr);
        break;
      default: // Fehlerzustand, keine Werte übernehmen
        break;
    }
    // Von-Nr. darf nicht größer als Bis-Nr. sein
    if (this.lngThisZA_NR_VON > this.lngThisZA_NR_BIS) {
      intThisZustand = 113;
      this.intThisZA_LAND = 0;
      this.lngThisZA_SERIE = 0;
      this.lngThisZA_NR_VON = 0;
      this.lngThisZA_NR_BIS = 0;
    }
    // Recorded for the position text in strParseString. The counter has already moved one past the
    // character, so the position is 1-based.
    intThisParsePos = intI;
    chrThisParseChar = chrZeichen;

    return intThisZustand;
  }

  /**
   * Analysiert die Eingabe mit intParseString und liefert die zugehörige Meldung.
   * 
   * @param strEingabe String mit Zeichenfolge zum Analysieren
   * 
   * @return String mit Meldung, NULL bei unbekanntem Zustand
   */
  public String strParseString(String strEingabe) {
    String strMeldung = null;
    // Parses as a side effect, so the fields and state change exactly as they do with
    // intParseString.
    int intInternerCode = intParseString(strEingabe);

    switch (intInternerCode) {
      case 100:
        strMeldung = "Keine Angabe beim Bereich von Zahlungsanspruchsnummern";
        break;
      case 101:
        strMeldung = "Falsches Zeichen bei Angabe des Bereich von Zahlungsanspruchsnummern";
        break;
      case 102:
        strMeldung =
            "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Ziffer an dieser Stelle nicht erlaubt";
        break;
      case 103:
        strMeldung =
            "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Buchstabe an dieser Stelle nicht erlaubt";
        break;
      case 104:
        strMeldung =
            "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Schrägstrich an dieser Stelle nicht erlaubt";
        break;
      case 105:
        strMeldung =
            "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Trennstrich an dieser Stelle nicht erlaubt";
        break;
      case 106:
        strMeldung = "Angabe des Bereich von Zahlungsanspruchsnummern ist unvollständig";
        break;
      case 107:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Ausgabe-Land nicht im gültigen Bereich";
        break;
      case 108:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Serie nicht im gültigen Bereich";
        break;
      case 109:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr. (Ganzteil) ungültig";
        break;
      case 110:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr. (Bruchteilteil) ungültig";
        break;
      case 111:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Bis-Nr. (Ganzteil) ungültig";
        break;
      case 112:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Bis-Nr. (Bruchteilteil) ungültig";
        break;
      case 11:
        strMeldung =
            "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (nur ein ganzer ZA angegeben)";
        break;
      case 12:
        strMeldung =
            "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (nur ein Hundertstel ZA angegeben)";
        break;
      case 13:
        strMeldung =
            "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (bei Bis-Nr. ganzer ZA angegeben)";
        break;
      case 14:
        strMeldung =
            "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (bei Bis-Nr. gebrochener ZA angegeben)";
        break;
      case 113:
        strMeldung =
            "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr darf nicht größer als Bis-Nr. sein";
        break;
      default:
        break;
    }
    // For the character errors the position and character are appended. "01 B 3#", for example,
    // ends with 101 at position 7 with '#'.
    switch (intInternerCode) {
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
        strMeldung += ", Position " + intThisParsePos + ", Zeichen '" + chrThisParseChar + "'";
        break;
      default:
        break;
    }
    return strMeldung;
  }

  /**
   * Anzahl der enthaltenen ZA (Bruchteile, Hundertstel)
   * 
   * @return Anzahl der enthaltenen ZA, -1 bei Fehler
   */
  public long lngGetUmfangAr() {
    // Returns -1 whenever the state is above 99, which is the case after a failed parse and on a
    // default-constructed object.
    return (intThisZustand > 99 ? -1 : lngThisZA_NR_BIS - lngThisZA_NR_VON + 1);
  }

  /**
   * State left by the last parse, or set by the constructor.
   */
  public int intGetintThisZustand() {
    return intThisZustand;
  }

  /**
   * Event class of the last non-blank character handled; it is 5 after a parse that reached the
   * end of input.
   */
  public int intGetintThisEreignis() {
    return intThisEreignis;
  }

  /**
   * Runs the same case analysis as sobjGetIntervalleX without building intervals, and returns its
   * code. -2 means the count is above the size, -1 negative, 0 zero, 1 one part taken, 2 a front
   * and a back part, -3 no fitting part and -98 an exception. The reason text is appended to
   * strMeldung when that is not null.
   */
  public static int sintTestGetIntervalle(ZaIntervall idVorgabe, long lngAnzAr, boolean bMitAr,
      boolean bVornZuerst, StringBuffer strMeldung) {
    int intResult = -99;
    String strErrLokal = null;
    try {
      // An invalid idVorgabe reports -1, so every non-negative count exceeds it and the result is
      // -2.
      long lngVorgabeAr = idVorgabe.lngGetUmfangAr();
      if (lngAnzAr > lngVorgabeAr) {
        intResult = -2;
        strErrLokal = "Angegebene Anzahl darf nicht größer als der gesamte Bereich sein";
      } else if (lngAnzAr < 0) {
        intResult = -1;
        strErrLokal = "Angegebene Anzahl darf nicht negativ sein";
      } else if (lngAnzAr == 0) {
        intResult = 0;
        strErrLokal = "Angegebene Anzahl ist 0, es kann kein Teilbereich gebildet werden";
      } else if (lngAnzAr == lngVorgabeAr) {
        intResult = 1;
        strErrLokal = "Angegebene Anzahl umfasst den gesamten Bereich";
      } else {
        // Worked numbers for von 205, bis 540 (size 336). intAnzAr is the count modulo 100 and
        // lngVonAr = 204 % 100 = 4. intVornAr = 96 hundredths up to the end of whole part 3,
        // intHintenAr = 540 % 100 = 40 inside whole part 6, and intSummeAr = 136 % 100 = 36.
        int intAnzAr = (int) (lngAnzAr % 100);
        long lngVonAr = (idVorgabe.lngThisZA_NR_VON - 1) % 100;
        int intVornAr = (int) (100 - lngVonAr);
        int intHintenAr = (int) (idVorgabe.lngThisZA_NR_BIS % 100);
        int intSummeAr = (intVornAr + intHintenAr) % 100;
        // A range that starts on a whole part has no partial front piece. intSummeAr is taken
        // before this reset, but (100 + h) % 100 equals h, so it is not affected.
        if (intVornAr == 100) {
          intVornAr = 0;
        }
        // A count matching the front piece is cut from the front and one matching the back piece
        // from the back. Front first tests the front piece before the back one, which only matters
        // when the two are equal.
        if (bVornZuerst) {
          if (intAnzAr == intVornAr) {
            intResult = 1;
            strErrLokal = "Teilbereich mit angegebener Anzahl vorne abgeschnitten";
          } else if (intAnzAr == intHintenAr) {
            intResult = 1;
            strErrLokal = "Teilbereich mit angegebener Anzahl hinten abgeschnitten";
          } else if (intAnzAr == 0) {
            // A count of whole parts fits only if it does not exceed the whole parts between the
            // two partial pieces: 336 - 96 - 40 = 200 in the example.
            if (lngAnzAr <= (lngVorgabeAr - intVornAr - intHintenAr)) {
              intResult = 1;
              strErrLokal = "Teilbereich mit angegebener Anzahl aus den ersten ganzen ZA genommen";
            }
          }
        } else {
          if (intAnzAr == intHintenAr) {
            intResult = 1;
            strErrLokal = "Teilbereich mit angegebener Anzahl hinten abgeschnitten";
          } else if (intAnzAr == intVornAr) {
            intResult = 1;
            strErrLokal = "Teilbereich mit angegebener Anzahl vorne abgeschnitten";
          } else if (intAnzAr == 0) {
            if (lngAnzAr <= (lngVorgabeAr - intVornAr - intHintenAr)) {
              intResult = 1;
              strErrLokal = "Teilbereich mit angegebener Anzahl aus den letzten ganzen ZA genommen";
            }
          }
        }
        // When no single-piece case matched, it tries the front and back pieces together, then
        // bMitAr, and otherwise gives -3.
        if (strErrLokal == null) {
          // The front and back pieces together, plus whole parts as needed. In the example, 136
          // and 236 match, since both end in 36 and are at least 136.
          if ((intAnzAr == intSummeAr) && (lngAnzAr >= (intVornAr + intHintenAr))) {
            intResult = 2;
            strErrLokal = "Teilbereich mit angegebener Anzahl vorne und hinten abgeschnitten";
          } else if (bMitAr) {
            // bMitAr allows any count, at the price of splitting a whole part into new partial
            // pieces.
            intResult = 1;
            strErrLokal =
                "Teilbereich mit angegebener Anzahl vorne abgeschnitten, dabei sind neue gebrochene ZA entstanden";
          } else {
            intResult = -3;
            String basis =
                "Teilbereich kann nicht gebildet werden da keine passenden Teile im Bereich enthalten sind";
            // The message lists the counts that would fit. In the example it shows "x,96 x,40
            // 1+x,36", because 96 + 40 exceeds 100.
            if (intVornAr > 0 && intHintenAr > 0) {
              if (intSummeAr == intVornAr + intHintenAr) {
                strErrLokal =
                    basis + ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + intVornAr
                        + " x," + intHintenAr + " x," + intSummeAr;
              } else {
                strErrLokal =
                    basis + ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + intVornAr
                        + " x," + intHintenAr + " 1+x," + intSummeAr;
              }
            } else if (intVornAr > 0) {
              strErrLokal = basis + ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + intVornAr;
            } else if (intHintenAr > 0) {
              strErrLokal =
                  basis + ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + intHintenAr;
            } else {
              // Both ends lie on whole-part boundaries, so only multiples of 100 fit.
              strErrLokal = basis + ", erlaubt nur ganze ZA (x,00)";
            }
          }
        }
      }
    } catch (Exception e) {
      // A null idVorgabe also ends here, with -98.
      intResult = -98;
      strErrLokal =
          "Fehler beim Erzeugen eine Teilbereiches, bitte Systembetreieb benachrichtigen, Exp="
              + e.toString();
    }
    // Appends, so any existing text in strMeldung stays in front of the reason.
    if (strMeldung != null && strErrLokal != null) {
      strMeldung.append(strErrLokal);
    }
    return intResult;
  }

  /**
   * Returns only the parts taken for lngAnzAr, or null; the remainder is built and dropped.
   */
  public static Vector sobjGetIntervalle(ZaIntervall idVorgabe, long lngAnzAr, boolean bMitAr,
      boolean bVornZuerst) {
    return sobjGetIntervalleX(idVorgabe, lngAnzAr, bMitAr, bVornZuerst, null);
  }

  /**
   * Returns the remainder pieces instead of the taken parts.
   */
  public static Vector sobjGetIntervalleRest(ZaIntervall idVorgabe, long lngAnzAr, boolean bMitAr,
      boolean bVornZuerst) {
    Vector vRest = new Vector(2);
    Vector vResult = sobjGetIntervalleX(idVorgabe, lngAnzAr, bMitAr, bVornZuerst, vRest);
    // vRest may already hold pieces when sobjGetIntervalleX fails, so it is discarded in that
    // case.
    if (vResult == null) vRest = null;
    return vRest;
  }

  // Erzeugt komplett neuen Vector $v wobei die
  // Voreinstellung des ZaIntervall !idVorgabe nicht verändern wird
  // Ist $vRestOut belegt, wird die Liste mit den Nicht-Teilbereichen mit zurückgegeben
  public static Vector sobjGetIntervalleX(ZaIntervall idVorgabe, long lngAnzAr, boolean bMitAr,
      boolean bVornZuerst, Vector vRestOut) {
    // Returns new intervals whose sizes add up to lngAnzAr, or null when no case fits or the check
    // below fails. idVorgabe is only read.
    int intResult = -99;
    Vector v = new Vector(2);
    // Remainder pieces go into the caller's vector when one is given. Setting vRest to null below
    // only drops this local reference, so a caller's vector keeps anything already added.
    Vector vRest = vRestOut != null ? vRestOut : new Vector(2);
    try {
      long lngVorgabeAr = idVorgabe.lngGetUmfangAr();
      if (lngAnzAr > lngVorgabeAr) {
        intResult = -2;
        v = null;
        vRest = null;
      } else if (lngAnzAr < 0) {
        intResult = -1;
        v = null;
        vRest = null;
      } else if (lngAnzAr == 0) {
        // A zero count leaves v null, so the check below turns this into a null result.
        intResult = 0;
        v = null;
        vRest.addElement(new ZaIntervall(idVorgabe));
      } else if (lngAnzAr == lngVorgabeAr) {
        // The whole range is taken as one copy, and the remainder stays empty.
        intResult = 1;
        v.addElement(new ZaIntervall(idVorgabe));
      } else {
        // The derived values match sintTestGetIntervalle; for 205..540 they are front 96, back 40
        // and sum 36.
        int intAnzAr = (int) (lngAnzAr % 100);
        long lngVonAr = (idVorgabe.lngThisZA_NR_VON - 1) % 100;
        int intVornAr = (int) (100 - lngVonAr);
        int intHintenAr = (int) (idVorgabe.lngThisZA_NR_BIS % 100);
        int intSummeAr = (intVornAr + intHintenAr) % 100;
        if (intVornAr == 100) {
          intVornAr = 0;
        }
        if (bVornZuerst) {
          // Front piece: a count of 96 takes 205..300 and leaves 301..540.
          if (intAnzAr == intVornAr) {
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_VON + lngAnzAr - 1));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON + lngAnzAr, idVorgabe.lngThisZA_NR_BIS));
          } else if (intAnzAr == intHintenAr) {
            // Back piece: a count of 40 takes 501..540 and leaves 205..500.
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_BIS - lngAnzAr + 1, idVorgabe.lngThisZA_NR_BIS));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_BIS - lngAnzAr));
          } else if ((intAnzAr == 0) && (lngAnzAr <= (lngVorgabeAr - intVornAr - intHintenAr))) {
            // Whole parts, starting at the first complete one: a count of 200 starts at 205 + 96 =
            // 301, takes 301..500, and leaves 205..300 and 501..540.
            long lngZwischen = idVorgabe.lngThisZA_NR_VON + intVornAr;
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                lngZwischen, lngZwischen + lngAnzAr - 1));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, lngZwischen - 1));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                lngZwischen + lngAnzAr, idVorgabe.lngThisZA_NR_BIS));
          } else if ((intAnzAr == intSummeAr) && (lngAnzAr >= (intVornAr + intHintenAr))) {
            // Both pieces: a count of 236 takes 236 - 40 = 196 hundredths from the front
            // (205..400) and 40 from the back (501..540), leaving 401..500.
            intResult = 2;
            long lngVonHa = lngAnzAr - intHintenAr;
            long lngBisHa = intHintenAr;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_VON + lngVonHa - 1));
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_BIS - lngBisHa + 1, idVorgabe.lngThisZA_NR_BIS));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON + lngVonHa, idVorgabe.lngThisZA_NR_BIS - lngBisHa));
          } else if (bMitAr) {
            // Arbitrary cut from the front: a count of 50 takes 205..254 and leaves 255..540.
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_VON + lngAnzAr - 1));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON + lngAnzAr, idVorgabe.lngThisZA_NR_BIS));
          } else {
            intResult = -3;
            v = null;
            vRest = null;
          }
        } else {
          // Back first mirrors the cases above, testing the back piece before the front piece and
          // taking whole parts from the end.
          if (intAnzAr == intHintenAr) {
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_BIS - lngAnzAr + 1, idVorgabe.lngThisZA_NR_BIS));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_BIS - lngAnzAr));
          } else if (intAnzAr == intVornAr) {
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_VON + lngAnzAr - 1));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON + lngAnzAr, idVorgabe.lngThisZA_NR_BIS));
          } else if ((intAnzAr == 0) && (lngAnzAr <= (lngVorgabeAr - intVornAr - intHintenAr))) {
            // Whole parts end at the last complete one, 540 - 40 = 500. A count of 200 takes
            // 301..500 and leaves 205..300 and 501..540.
            long lngZwischen = idVorgabe.lngThisZA_NR_BIS - intHintenAr;
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                lngZwischen - lngAnzAr + 1, lngZwischen));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, lngZwischen - lngAnzAr));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                lngZwischen + 1, idVorgabe.lngThisZA_NR_BIS));
          } else if ((intAnzAr == intSummeAr) && (lngAnzAr >= (intVornAr + intHintenAr))) {
            // The front piece stays at 96 and the rest comes from the back: a count of 236 takes
            // 205..300 and 401..540, leaving 301..400.
            intResult = 2;
            long lngVonHa = intVornAr;
            long lngBisHa = lngAnzAr - intVornAr;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_VON + lngVonHa - 1));
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_BIS - lngBisHa + 1, idVorgabe.lngThisZA_NR_BIS));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON + lngVonHa, idVorgabe.lngThisZA_NR_BIS - lngBisHa));
          } else if (bMitAr) {
            // Arbitrary cut from the back: a count of 50 takes 491..540 and leaves 205..490.
            intResult = 1;
            v.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_BIS - lngAnzAr + 1, idVorgabe.lngThisZA_NR_BIS));
            vRest.addElement(new ZaIntervall(idVorgabe.intThisZA_LAND, idVorgabe.lngThisZA_SERIE,
                idVorgabe.lngThisZA_NR_VON, idVorgabe.lngThisZA_NR_BIS - lngAnzAr));
          } else {
            intResult = -3;
            v = null;
            vRest = null;
          }
        }
      }
      // Prüfung, dass erzeugte Teile und verbleibender Rest auch stimmen
      if ((v != null) || (vRest != null)) {
        long lngUmfangResult = 0;
        long lngUmfangRest = 0;
        if (v != null) {
          for (int i = 0; i < v.size(); i++) {
            lngUmfangResult += ((ZaIntervall) v.elementAt(i)).lngGetUmfangAr();
          }
          // The remainder may be empty, for example when the whole range was taken.
          for (int i = 0; vRest != null && i < vRest.size(); i++) {
            lngUmfangRest += ((ZaIntervall) vRest.elementAt(i)).lngGetUmfangAr();
          }
          if ((lngUmfangResult + lngUmfangRest) != lngVorgabeAr) {
            intResult = -97;
            v = null;
            vRest = null;
          }
        } else {
          // Only the zero-count case reaches here, with v null but a remainder present.
          intResult = -96;
          v = null;
          vRest = null;
        }
      }
    } catch (Exception e) {
      // Any exception makes the result null.
      intResult = -98;
      v = null;
      vRest = null;
    }
    return v;
  }

  /**
   * Hundredths from lngNummer to the end of its whole part, and 0 when it starts one: 205 gives 96
   * and 201 gives 0. Values of 0 or below give -1.
   */
  public static int sintGetZA_NR_BruchVorne(long lngNummer) {
    int intBruchVorne = (lngNummer <= 0 ? -1 : (int) (100 - ((lngNummer - 1) % 100)));
    if (intBruchVorne == 100) {
      intBruchVorne = 0;
    }
    return intBruchVorne;
  }

  /**
   * Hundredths of the partial whole part ending at lngNummer, and 0 on a boundary: 540 gives 40
   * and 500 gives 0.
   */
  public static int sintGetZA_NR_BruchHinten(long lngNummer) {
    return (lngNummer <= 0 ? -1 : (int) (lngNummer % 100));
  }

  /**
   * The hundredth 1..100 within its whole part: 205 gives 5 and 500 gives 100.
   */
  public static int sintGetZA_NR_Hunderstel(long lngNummer) {
    int intHunderstel = (lngNummer <= 0 ? -1 : (int) (lngNummer % 100));
    if (intHunderstel == 0) {
      intHunderstel = 100;
    }
    return intHunderstel;
  }

  /**
   * The whole part of a number: 205 gives (205 - 5) / 100 + 1 = 3, and 500 gives (500 - 100) / 100
   * + 1 = 5.
   */
  public static int sintGetZA_NR_Ganzteil(long lngNummer) {
    return (lngNummer <= 0 ? -1 : (int) ((lngNummer -
        sintGetZA_NR_Hunderstel(lngNummer)) / 100 + 1));
  }

  /**
   * Inverse of the two helpers above: 3 and 5 give 205. It returns -1 when either argument is 0 or
   * below.
   */
  public static int sintGetZA_NR_From_Ganzteil_Hunderstel(int intGanzteil, int intHunderstel) {
    int intResult = -1;
    if (intGanzteil > 0 && intHunderstel > 0) {
      intResult = (intGanzteil - 1) * 100 + intHunderstel;
    }
    return intResult;
  }

}
