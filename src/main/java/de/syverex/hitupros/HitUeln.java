package de.syverex.hitupros;

/**
 * HI-Tier Projekt<br>
 * HitUeln<br>
 * <p>Kapselung der UELN-Pr&uuml;fung.</p>
 */


public class HitUeln
{
  // ==== Klassenkonstanten =============================================================================

  // interner Status nach UELN-Pr&uuml;fung; sichtbar f&uuml;r abgeleitete Klassen

  /** UELN nicht gepr&uuml;ft bzw. ung&uuml;ltig. */
  protected static final int UELN_INVALID = 0;
  /** UELN gepr&uuml;ft und g&uuml;ltig. */
  protected static final int UELN_VALID = 2;

  // L&auml;nderformate der UELN

  /** Nicht definiert. */
  public static final int FORMAT_UNDEF = -1;
  /** Deutschland. */
  public static final int FORMAT_DE = 0;
  /** EU. */
  public static final int FORMAT_EU = 2;
  /** Drittland. */
  public static final int FORMAT_DRITTLAND = 3;

  // ==== Klasseninstanz =================================================================================

  /**
   * Interner Status bei UELN-Pr&uuml;fung.
   */
    protected int intThisStatus;

/**
 * Tats&auml;chliches L&auml;nderformat der UELN.
 * Wird nur gesetzt, wenn die UELN formal vollst&auml;ndig in Ordnung war.
 */
  protected int intThisFormatIst;
/**
 * Formatforderung an die UELN.
 * Bei FORMAT_DE werden nur deutsche UELN als g&uuml;ltig akzeptiert.
 */
  protected int intThisFormatSoll;
/**
 * Originalinput bei Konstruktion.
 */
  protected String strThisUelnInput;
/**
 * UELN aus Staaten-Code und 12 Ziffern ohne Trennzeichen oder Leerzeichen.
 * null bei ung&uuml;ltiger UELN.
 */
  protected String strThisUelnNormalized;
/**
 * UELN mit ISO-Alphakennung und Leerzeichen. null bei ung&uuml;ltiger UELN.
 */
  protected String strThisUelnDenormalized;
/**
 * Fehlermeldung nur bei ung&uuml;ltiger UELN.
 */
  protected String strThisFehler = null;
/**
 * komprimierter Input.
 */
  protected String strThisInputCompressed;

  // ==== Konstruktor ====================================================================================

/**
 * generiert ein neues Objekt mit Pr&uuml;fung.
 * @param    strUelnInput UELN-String mit oder ohne alphanumerische L&auml;nderkennung.
 * @param    intFormat    geforderte UELN-L&auml;nderformat.
 */
  public HitUeln(String strUelnInput, int intFormat)
  {
    // Membervariablen initialisieren
    intThisStatus = UELN_INVALID;
    intThisFormatIst = FORMAT_UNDEF;
    intThisFormatSoll = intFormat;
    strThisUelnInput = strUelnInput;
    strThisUelnNormalized = null;
    strThisUelnDenormalized = null;
    strThisFehler = null;
    strThisInputCompressed = null;

    // The check runs from the constructor, so each instance is immutable after construction as far
    // as this class is concerned.
    pruefevalidUeln(strUelnInput, intFormat);
  } // HitUeln(String,int)

  /**
   * generiert ein neues Objekt mit Pr&uuml;fung auf deutsche UELN.
   * @param  strUelnInput  UELN-String mit oder ohne alphanumerische L&auml;nderkennung
   */
  protected HitUeln(String strUelnInput)
  {
    // The single-argument form always demands a German UELN.
    this(strUelnInput,FORMAT_DE);
  } // HitUeln(String)

  // ==== Klassenmethoden ================================================================================

  /**
   * Fragt, ob die UELN komplett korrekt war.
   * @return ob die UELN g&uuml;ltig ist
   */
  public boolean istvalidUeln()
  {
    return intThisStatus == UELN_VALID;
  } // istvalidUeln

  /**
   * Liefert original UELN.
   * @return strUelnInput - der unver&auml;nderte, originale Input-String
   */
  public final String getInput()
  {
    return strThisUelnInput;
  } // getInput

  /**
   * Liefert normalisierte UELN.
   * @return strUelnNormalized - normalisierte UELN oder null bei ung&uuml;ltiger UELN
   */
  public String getNormalized()
  {
    return strThisUelnNormalized;
  } // getNormalized

  /**
   * Liefert ung&uuml;ltige komprimierte UELN mit "#" davor.
   * Bei g&uuml;ltiger UELN wird null geliefert.
   * @return strThisInputCompressed ung&uuml;ltige UELN oder null
   */
  public String getWrongHashCompressed()
  {
    // This method needs strThisInputCompressed to be non-null; for null input that was never
    // checked it throws a NullPointerException.
    if (istvalidUeln())
    {
      return null;
    } // if
    else if (strThisInputCompressed.startsWith("#"))
    {
  // "#" steht bereits vor der UELN;
  // besteht die UELN nur aus "#", wird sie leer geliefert
      return (strThisInputCompressed.length() == 1 ? "" : strThisInputCompressed);
    } // else if
    else
    {
      return "#" + strThisInputCompressed;
    } // else
  } // getWrongHashCompressed

  /**
   * Liefert alphanumerische UELN.
   * @return strUelnDenormalized alphanumerische UELN mit Leerzeichen oder null bei ung&uuml;ltiger UELN
   */
  public String getDenormalized()
  {
    // Guarded by the status as well, although the denormalized value is only ever set on success
    // anyway.
    if (!istvalidUeln())
    {
      return null;
    } // if
    return strThisUelnDenormalized;
  } // getDenormalized

  /**
   * Liefert die Fehlermeldung.
   * @return strThisFehler Fehlermeldung oder null
   */
  public String getFehlermeldung()
  {
    return strThisFehler;
  } // getFehlermeldung

  /**
   *  Eingabezeichen, die zur Kompression ignoriert werden
   */
  private static final char[] acharIgnored = new char[]
  {
    ' ',  // Leerzeichen
    '\r', // Wagenr&uuml;cklauf
    '\n', // Zeilenvorschub
    '\t',  // Tabulator
    '-',
    '_'
  }; // acharIgnored

/**
 * Komprimiert die UELN und pr&uuml;ft sie.
 * @param    strUelnInput UELN-String mit oder ohne alphanumerische L&auml;nderkennung
 * @param    intFormat    geforderte UELN-L&auml;nderformat
 * @see      #isValidvalidUeln(String,int)
 */
  protected void pruefevalidUeln(String strUelnInput, int intFormat)
  {
  // Zeichen komprimieren
    strThisInputCompressed = compressUeln(strUelnInput);
    // Null input leaves the status invalid and the error message null, so no message is set for
    // it.
    if (strThisInputCompressed == null)
    {
  // kein Input, keine Pr&uuml;fung
      return;
    } // if
    else
    {
      isValidvalidUeln(strThisInputCompressed,intFormat);
    } // else
  } // pruefevalidUeln

  /**
   * Entfernt alle ignorierten Zeichen aus der UELN und wandelt in Gro&szlig;buchstaben.
   * @param    strUelnInput    urspr&uuml;ngliche UELN
   * @return   komprimierte UELN in Gro&szlig;buchstaben
   *           oder null bei null-Input
   */
  protected final String compressUeln(String strUelnInput)
  {
    String strCompressed = null;
    char charPrev1 = 0;
    char charPrev2 = 0;

    if (strUelnInput != null)
    {
      StringBuffer stbText = new StringBuffer();
      for (int intPos = 0;intPos < strUelnInput.length();intPos++)
      {
        char charHere = strUelnInput.charAt(intPos);
  // Zeichen ungleich allen Unerw&uuml;nschten?
        boolean booAdd = true;
        for (int intIgnoredPos = 0;intIgnoredPos < acharIgnored.length;intIgnoredPos++)
        {
          if (charHere == acharIgnored[intIgnoredPos])
          {
            booAdd = false;
            break;
          } // if
        } // for
        if (booAdd)
        {
          stbText.append(charHere);
          // charPrev1 and charPrev2 record the first two kept characters but are never read
          // afterwards.
          if (charPrev1 == 0)
          {
            charPrev1 = charHere;
          } // if
          else if (charPrev2 == 0)
          {
            charPrev2 = charHere;
          } // else if
        } // if
      } // for intPos
      strCompressed = stbText.toString();
      // Uppercasing comes after filtering, so lowercase letter codes such as "de" are accepted.
      strCompressed = strCompressed.toUpperCase();
    } // if
    return strCompressed;
  } // compressUeln

/**
 * Pr&uuml;ft UELN, wobei die Voraussetzung ist,
 * da&szlig; sie bereits komprimiert und in Gro&szlig;buchstaben ist.
 * @param    strUelnInput UELN-String mit oder ohne alphanumerische L&auml;nderkennung;
 *                        vorausgesetzt ohne Whitespace und in Gro&szlig;buchstaben.
 * @param    intFormat    geforderte UELN-L&auml;nderformat
 * @return   ob die UELN g&uuml;ltig ist
 */
  protected boolean isValidvalidUeln(String strUelnInput,
                                     int intFormat)
  {
    // Resets every result field first so that a repeated call cannot leave old results behind
    // after a failed check.
    intThisStatus = UELN_INVALID;
    intThisFormatIst = FORMAT_UNDEF;
    strThisUelnNormalized = null;
    strThisUelnDenormalized = null;
    strThisFehler = null;

    if (strUelnInput == null)
    {
      return false;
    } // if

    int intLenInput = strUelnInput.length();
    char charAlphaUeln1 = 0;
    char charAlphaUeln2 = 0;
    boolean booAnnoyingGER = false;
    boolean booLetztePositionGefunden = false;
    // "276GER" is let through and marks the input; the letters "GER" then stay in the rest, and
    // for such input the numeric block test further down is skipped.
    if (strUelnInput.startsWith("276GER"))
    {
      booAnnoyingGER = true;
    } // if
    else if (strUelnInput.startsWith("GER"))
    {
      strThisFehler = "UEL aus Deutschland m\u00fcssen mit 276 oder DE als ISO-Staaten-Code beginnen.";
      return false;
    } // else if
    else
    {
  // Buchstaben am Anfang als ISO-Staaten-Code auswerten;
  // 3stellige Alpha-Codes werden auf 2stellige abgebildet
      for (int intPos = 0;intPos < intLenInput;intPos++)
      {
        char charBuchstabe = strUelnInput.charAt(intPos);
        // Letters are allowed only at positions 0 and 1, or at position 2 when the first three
        // characters form one of the known three-letter codes below; any letter later in the
        // string is rejected.
        if (!((charBuchstabe >= '0') && (charBuchstabe <= '9')))
        {
          switch(intPos)
          {
            case 0:
              {
                charAlphaUeln1 = charBuchstabe;
                break;
              } // case 0
            case 1:
              {
                charAlphaUeln2 = charBuchstabe;
                break;
              } // case 1
            default:
              {
                // Three-letter codes are mapped to their two-letter form so the rest of the method
                // only ever deals with two letters.
                if (intPos == 2)
                {
                  String strUelnTestplus = new StringBuffer().append(charAlphaUeln1).
                                                              append(charAlphaUeln2).
                                                              append(charBuchstabe).
                                                              toString();
                  if (strUelnTestplus.equals("BEL"))
                  {
                    charAlphaUeln1 = 'B';
                    charAlphaUeln2 = 'E';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // if
                  else if (strUelnTestplus.equals("BRZ"))
                  {
                    charAlphaUeln1 = 'B';
                    charAlphaUeln2 = 'R';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("CAN"))
                  {
                    charAlphaUeln1 = 'C';
                    charAlphaUeln2 = 'A';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("CHE"))
                  {
                    charAlphaUeln1 = 'C';
                    charAlphaUeln2 = 'H';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("CZE"))
                  {
                    charAlphaUeln1 = 'C';
                    charAlphaUeln2 = 'Z';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("DNK"))
                  {
                    charAlphaUeln1 = 'D';
                    charAlphaUeln2 = 'K';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("ESP"))
                  {
                    charAlphaUeln1 = 'E';
                    charAlphaUeln2 = 'S';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("FRA"))
                  {
                    charAlphaUeln1 = 'F';
                    charAlphaUeln2 = 'R';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("GBR"))
                  {
                    charAlphaUeln1 = 'G';
                    charAlphaUeln2 = 'B';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("HUN"))
                  {
                    charAlphaUeln1 = 'H';
                    charAlphaUeln2 = 'U';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("IRL"))
                  {
                    charAlphaUeln1 = 'I';
                    charAlphaUeln2 = 'E';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("ISL"))
                  {
                    charAlphaUeln1 = 'I';
                    charAlphaUeln2 = 'S';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("ISR"))
                  {
                    charAlphaUeln1 = 'I';
                    charAlphaUeln2 = 'L';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("ITA"))
                  {
                    charAlphaUeln1 = 'I';
                    charAlphaUeln2 = 'T';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("LUX"))
                  {
                    charAlphaUeln1 = 'L';
                    charAlphaUeln2 = 'U';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("LTU"))
                  {
                    charAlphaUeln1 = 'L';
                    charAlphaUeln2 = 'T';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("POL"))
                  {
                    charAlphaUeln1 = 'P';
                    charAlphaUeln2 = 'L';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("PRT"))
                  {
                    charAlphaUeln1 = 'P';
                    charAlphaUeln2 = 'T';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("SVK"))
                  {
                    charAlphaUeln1 = 'S';
                    charAlphaUeln2 = 'K';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("SWE"))
                  {
                    charAlphaUeln1 = 'S';
                    charAlphaUeln2 = 'E';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                  else if (strUelnTestplus.equals("USA"))
                  {
                    charAlphaUeln1 = 'U';
                    charAlphaUeln2 = 'S';
                    booLetztePositionGefunden = true;
                    break; // switch
                  } // else if
                } // if (intPos == 2)
                // Here the letter is either past position 2, or at position 2 without matching a
                // known three-letter code.
                if ((intPos != 2) || !booLetztePositionGefunden)
                {
                  strThisFehler = "Au\u00dfer an den ersten Stellen als ISO-Staaten-Code " +
                                  "sind keine Buchstaben in der UELN erlaubt.";
                  return false;
                } // if
              } // default
          } // switch
        } // if
      } // for
    } // else

    // The length check comes only after the letter scan, so a short input with a bad letter
    // reports the letter error rather than the length error.
    if (intLenInput < 7)
    {
      strThisFehler = "UELN muss mindesten 7 Zeichen lang sein.";
      return false;
    } // if

    String strCountryNumX;
    String strCountryAlphaX;
    String strRest;
    boolean booDeutsch;
    if ((charAlphaUeln1 == 0) && (charAlphaUeln2 == 0))
    {
  // rein numerische UELN: ISO-Staaten-Code 3stellig oder 2stellig ohne f&uuml;hrende 0
      String strCountryNum = strUelnInput.substring(0,3);
      // The first three characters are taken even for two-digit codes; the check for "276" only
      // matters for 15-digit input, which is enforced just below.
      booDeutsch = strCountryNum.equals("276");
      if ((intLenInput != 15) && booDeutsch)
      {
        strThisFehler = "Eine rein numerische UELN mit ISO-Staaten-Code 276 f\u00fcr DE muss insgesamt genau 15 Ziffern haben.";
        return false;
      } // if
      String strCountryAlpha;
      if (intLenInput == 15)
      {
        strCountryAlpha = HitAlpha.sstrLomStaatNum2AlphaX(strCountryNum,2);
        if (strCountryAlpha == null)
        {
          strThisFehler = "Die Ziffern am Anfang der 15stelligen UELN entsprechen keinem zul\u00e4ssigen ISO-Staaten-Code (mit 3 Ziffern).";
          return false;
        } // if
      } // if
      else
      {
        // Unreachable in effect: this branch only runs when the length is not 15, and that
        // condition repeats the same length test.
        if (strUelnInput.startsWith("0") && (intLenInput != 15))
        {
          strThisFehler = "Eine rein numerische UELN deren ISO-Staaten-Code mit 0 beginnt muss insgesamt genau 15 Ziffern haben.";
          return false;
        } // if
        // Two-digit codes are looked up with a leading zero prepended, so "40..." is tried as
        // "040".
        String strCountry2 = "0" + strUelnInput.substring(0,2);
        strCountryAlpha = HitAlpha.sstrLomStaatNum2AlphaX(strCountry2,2);
        // A valid two-digit code is only accepted with exactly 14 characters, that is 2 code
        // digits plus 12; every other length falls into the error analysis below.
        if ((strCountryAlpha == null) || (intLenInput != 14))
        {
          String strCountryAlpha2 = strCountryAlpha;
          String strCountry3 = strUelnInput.substring(0,3);
          String strCountryAlpha3 = HitAlpha.sstrLomStaatNum2AlphaX(strCountry3,2);
          // Both lookups failed, so the leading digits match no country code at all.
          if ((strCountryAlpha2 == null) && (strCountryAlpha3 == null))
          {
            strThisFehler = "Die Ziffern am Anfang der UELN entsprechen keinem zul\u00e4ssigen ISO-Staaten-Code.";
            return false;
          } // if
          if ((strCountryAlpha2 != null) && (strCountryAlpha3 == null))
          {
            strThisFehler = "Eine rein numerische UELN mit 2stelligem ISO-Staaten-Code " +
                            strCountry2 + " f\u00fcr " +
                            strCountryAlpha2 + " muss nach dem ISO-Staaten-Code noch " +
                            "exakt 12 Ziffern haben.";
            return false;
          } // if
          if ((strCountryAlpha2 == null) && (strCountryAlpha3 != null))
          {
            strThisFehler = "Eine rein numerische UELN mit 3stelligem ISO-Staaten-Code " +
                            strCountry3 + " f\u00fcr " +
                            strCountryAlpha3 + " muss nach dem ISO-Staaten-Code noch " +
                            "exakt 12 Ziffern haben.";
            return false;
          } // if
          strThisFehler = "Eine rein numerische UELN muss nach dem ISO-Staaten-Code noch exakt 12 Ziffern haben.";
          return false;
        } // if
  // 14stellig mit g&uuml;ltigem 2stelligem Code: mehrdeutig, falls auch 3stellig g&uuml;ltig
        String strCountry3 = strUelnInput.substring(0,3);
        String strCountryAlpha3 = HitAlpha.sstrLomStaatNum2AlphaX(strCountry3,2);
        // A 14-character input whose first three digits also form a valid code is ambiguous,
        // because it could be a three-digit code with only 11 following digits, so it is rejected
        // and the user is asked for the 15-digit form.
        if (strCountryAlpha3 != null)
        {
          strThisFehler = "Falls ISO-Staaten-Code " + strCountry2 + " f\u00fcr " +
                          strCountryAlpha + " ist, " +
                          "bitte 15stellig mit f\u00fchrender 0 eingeben. Es k\u00f6nnte zu " +
                          "kurze UELN aus " + strCountry3 + "/" +
                          strCountryAlpha3 + " sein.";
          return false;
        } // if
        strCountryNum = strCountry2;
      } // else
      strCountryNumX = strCountryNum;
      strCountryAlphaX = strCountryAlpha;
      // Length 14 means the two-digit code was accepted; any other length that reaches here is 15
      // with a three-digit code.
      strRest = strUelnInput.substring(intLenInput == 14 ? 2 : 3);
    } // if
    else
    {
      // Letter path: the two letters, possibly mapped from a three-letter code, must resolve to a
      // numeric country code, otherwise the input is rejected.
      String strCountryNum = HitAlpha.sstrLomStaatAlpha2NumX(charAlphaUeln1,charAlphaUeln2,2);
      if (strCountryNum == null)
      {
        strThisFehler = "Die Buchstaben an den ersten Stellen entsprechen keinem zul\u00e4ssigen ISO-Staaten-Code.";
        return false;
      } // if
      strCountryNumX = strCountryNum;
      strCountryAlphaX = "" + charAlphaUeln1 + charAlphaUeln2;
      // The rest starts after three characters when a three-letter code was mapped, otherwise
      // after two; for example "DE123456789012" gives the rest "123456789012".
      strRest = strUelnInput.substring(booLetztePositionGefunden ? 3 : 2);
      // The two letters of the country code are compared against "DE".
      booDeutsch = strCountryAlphaX.equals("DE");
    } // else

    if ((intFormat == FORMAT_DE) && !booDeutsch)
    {
      strThisFehler = "deutsche UELN muss mit DE oder 276 beginnen.";
      return false;
    } // if

    boolean booEuStaat;
    if (booDeutsch)
    {
      booEuStaat = true;
    } // if
    else
    {
      booEuStaat = HitAlpha.sstrLomStaatNum2AlphaX(strCountryNumX,1) != null;
    } // else

    // Zero to four digits after the country code are errors; five to eleven digits are left-padded
    // with zeros to 12, and more than 12 are rejected.
    int intStrLen2 = (strRest == null) ? 0 : strRest.length();
    if (intStrLen2 == 0)
    {
      strThisFehler = "nach ISO-Staaten-Kennung m\u00fcssen Ziffern kommen.";
      return false;
    } // if
    if (intStrLen2 < 5)
    {
      strThisFehler = "nach ISO-Kennung m\u00fcssen mindestens 5 Ziffern kommen.";
      return false;
    } // if
    // For example, a rest of "12345" becomes "000000012345".
    while (intStrLen2 < 12)
    {
/*
 * auff&uuml;llen mit f&uuml;hrenden Nullen
 */
      strRest = "0" + strRest;
      intStrLen2++;
    } // while
    if (intStrLen2 > 12)
    {
      strThisFehler = "nach ISO-Staaten-Kennung d\u00fcrfen nicht mehr als 12 Ziffern kommen.";
      return false;
    } // if

    // Counts the leading zeros so that padding cannot hide a value with fewer than 5 significant
    // digits; "000000001234" has 8 leading zeros and is rejected.
    int intZeroPre=0;
    for (int i=0;i<12;i++)
    {
      if (strRest.charAt(i) == '0')
      {
        intZeroPre++;
      } // if
      else
      {
        break;
      } // else
    } // for
    if (12-intZeroPre<5)
    {
      strThisFehler = "nach ISO-Kennung m\u00fcssen mindestens 5 signifikante Ziffern kommen.";
      return false;
    } // if

    // Parsing in two blocks of six keeps each part safely inside the long range and rejects any
    // letters left in the rest.
    if (!booAnnoyingGER)
    {
  // numerischer Test in zwei Bl&ouml;cken zu 6 Ziffern
      try
      {
        Long.parseLong(strRest.substring(0,6));
        Long.parseLong(strRest.substring( 6 ));
      } // try
      catch(Exception e)
      {
        strThisFehler = "Buchstaben nach ISO-Staaten-Kennung (Systemfehler).";
        return false;
      } // catch
    } // if

    intThisStatus = UELN_VALID;
    // The actual format is set only on full success; the EU test relies on the lookup with mode 1
    // returning non-null.
    intThisFormatIst = booDeutsch ? FORMAT_DE : (booEuStaat ? FORMAT_EU : FORMAT_DRITTLAND);
    strThisUelnNormalized =  strCountryNumX + strRest;
    strThisUelnDenormalized = null;
    // Groups of three after the letters, for example "DE 123 456 789 012".
    strThisUelnDenormalized = strCountryAlphaX + " " + strRest.substring(0,3) + " " +
                              strRest.substring(3,6) + " " + strRest.substring(6,9) + " " +
                              strRest.substring(9);
    return true;
  } // isValidvalidUeln

  /** liefert formatierte Ausgabe f&uuml;r Debug/Test und Fehlermeldungen.
   * @return normalisierte, alphanumerische und komprimierte UELN sowie Fehlermeldung
   */
  @Override
  public String toString()
  {
    StringBuffer stbFormatted = new StringBuffer(512);

    stbFormatted.append("Norm=").append(strThisUelnNormalized).append(';');
    stbFormatted.append("Alpha=").append(strThisUelnDenormalized).append(';');
    stbFormatted.append("Comp=").append(strThisInputCompressed).append(';');
    stbFormatted.append("Fehler=").append(strThisFehler).append(';');
    return stbFormatted.toString();
  } // toString

  /**
   * Liefert die normalisierte UELN.
   * @param    strUelnAlpha UELN-String
   * @param    intSeite     geforderte UELN-L&auml;nderformat
   * @param    intInfo      Fehlerbehandlung: 1 = Eingabe unver&auml;ndert, 2 = Fehlermeldung
   *                        (bei g&uuml;ltiger UELN null), 3 = komprimierte UELN mit "#"
   * @return normalisierte UELN bzw. Fehlerwert entsprechend intInfo
   */
  public static String sstrAlpha2Num(String strUelnAlpha,
                                     int intSeite,
                                     int intInfo)
  {
    String strHitUelValue = null;
    if (strUelnAlpha != null)
    {
      HitUeln hu = new HitUeln(strUelnAlpha,intSeite);
      // The normalized value is null exactly when the UELN is invalid, so this null test stands
      // for the validity check.
      strHitUelValue = hu.getNormalized();
      if (strHitUelValue == null)
      {
        switch (intInfo)
        {
          case 3 :
            {
              // Mode 3 can throw here when the input compresses to null, but the null test above
              // excludes that case.
              strHitUelValue = hu.getWrongHashCompressed();
              break;
            } // case 3
          case 1 :
            {
              strHitUelValue = strUelnAlpha;
              break;
            } // case 1
          case 2 :
            {
              strHitUelValue = hu.getFehlermeldung();
              break;
            } // case 2
          // Any other mode value returns null for an invalid UELN.
          default :
            {
              break;
            } // default
        } // switch
      } // if
      else
      {
        switch (intInfo)
        {
          case 2 :
            {
              // In mode 2 a valid UELN yields null, which signals that there is no error.
              strHitUelValue = null;
              break;
            } // case 2
          default :
            {
              break;
            } // default
        } // switch
      } // else
    } // if
    return strHitUelValue;
  } // sstrAlpha2Num

  /**
   * Liefert die alphanumerische UELN mit Leerzeichen.
   * @param    strUelnNum UELN-String
   * @param    intSeite   geforderte UELN-L&auml;nderformat
   * @param    intInfo    Fehlerbehandlung: 1 = Eingabe unver&auml;ndert, 2 = Fehlermeldung
   *                      (bei g&uuml;ltiger UELN null), 3 = komprimierte UELN mit "#"
   * @return alphanumerische UELN bzw. Fehlerwert entsprechend intInfo
   */
  public static String sstrNum2Alpha(String strUelnNum,
                                     int intSeite,
                                     int intInfo)
  {
    String strHitUelValue = null;
    if (strUelnNum != null)
    {
      HitUeln hu = new HitUeln(strUelnNum,intSeite);
      // Same contract as sstrAlpha2Num, but success returns the spaced letter form.
      strHitUelValue = hu.getDenormalized();
      if (strHitUelValue == null)
      {
        switch (intInfo)
        {
          case 3 :
            {
              strHitUelValue = hu.getWrongHashCompressed();
              break;
            } // case 3
          case 1 :
            {
              strHitUelValue = strUelnNum;
              break;
            } // case 1
          case 2 :
            {
              strHitUelValue = hu.getFehlermeldung();
              break;
            } // case 2
          default :
            {
              break;
            } // default
        } // switch
      } // if;
      else
      {
        switch (intInfo)
        {
          case 2 :
            {
              strHitUelValue = null;
              break;
            } // case 2
          default :
            {
              break;
            } // default
        } // switch
      } // else
    } // if
    return strHitUelValue;
  } // sstrNum2Alpha

} // class HitUeln
