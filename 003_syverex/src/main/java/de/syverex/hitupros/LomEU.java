package de.syverex.hitupros;

import java.math.BigInteger;
import java.sql.Date;

/**
 *  Implementiert ein EU-Land.
 */
public abstract class LomEU implements LomCountryInterface
{
  // Attributes to be overwritten
  protected int                intThisCountryIsoCode = 0;
  protected String             strThisCountryIsoId   = "??";
  protected int                intThisCountryHIT     = 0;
  protected Date               objThisValidDateBegin = LomDate.NOT_SET;
  protected Date               objThisValidDateEnde  = LomDate.NOT_SET;
  // Stichtage
  public static Date scobjDate01011900   = HitSimpleDTS.sobjSqlDate (00,  0,  1);
  public static Date scobjDate28101995   = HitSimpleDTS.sobjSqlDate (95,  9, 28);
  public static Date scobjDate31121997   = HitSimpleDTS.sobjSqlDate (97, 11, 31);
  public static Date scobjDate01011998   = HitSimpleDTS.sobjSqlDate (98,  0,  1);
  public static Date scobjDate31121999   = HitSimpleDTS.sobjSqlDate (99, 11, 31);
  public static Date scobjDate01012000   = HitSimpleDTS.sobjSqlDate (100,0,  1);
  public static Date scobjDate31122100   = HitSimpleDTS.sobjSqlDate (200,11, 31);
  public static Date scobjDate01052004   = HitSimpleDTS.sobjSqlDate (104, 4, 1);
  public static Date scobjDate01012007   = HitSimpleDTS.sobjSqlDate (107, 0, 1);
  public static Date scobjDate01072013   = HitSimpleDTS.sobjSqlDate (113, 6, 1);
  public static Date scobjDate31122020   = HitSimpleDTS.sobjSqlDate (120, 11, 31);
  // Datum, bei dem keine Gueltigkeitspruefung erfolgt
  public static Date               scobjDateNoSerCheck = LomEU.scobjDate31122100;

  public final static int NICHT_GUELTIG     = 0;
  public final static int IST_GUELTIG       = 1;
  public final static int VIELLEICHT_GUELTIG= 2;
  protected final static int NICHT_EU   =LomEU.NICHT_GUELTIG;
  protected final static int IST_EU        =LomEU.IST_GUELTIG;
  protected final static int VIELLEICHT_EU  =LomEU.VIELLEICHT_GUELTIG;

  /**
   * Hard fill the parameters of the country, what is expected.
   */
  protected void setCountryParameters (String pstrIsoId, int pintIsoCode)
  {
    setCountryParameters (pstrIsoId, pintIsoCode, pintIsoCode);
  }

  /**
   * Hard fill the parameters of the country, what is expected.
   */
  protected void setCountryParameters (String pstrThisCountryIsoId, int pintThisCountryISOCode,
    int pintThisCountryHITCode)
  {
    this.strThisCountryIsoId= pstrThisCountryIsoId;
    this.intThisCountryIsoCode = pintThisCountryISOCode;
    this.intThisCountryHIT = pintThisCountryHITCode;
  }

  /**
   * Ask for the country code this country assumes to be expected.
   */
  public int getCountryCode ()
  {
    return this.intThisCountryIsoCode;
  }
  /** Alpha-Kennung des Landes. */
  public String getCountryId ()
  {
    return this.strThisCountryIsoId;
  }
  /**
   * Ask for the country code this country uses within HIT.
   */
  public int getCountryHIT ()
  {
    return this.intThisCountryHIT;
  }

  /**
   * Ask for the EU status of this country.
   */
  public abstract int isCountryEU (Date pobjDateStichtag);
  /**
   * This maps the validity result one to one onto the EU status values, which share the numbers 0,
   * 1 and 2.
   */
  protected int isValidEULom (Date pobjStichtag)
  {
    int isLomValidAt = this.isLomValidAt (pobjStichtag);
    switch (isLomValidAt)
    {
    case IST_GUELTIG:
      return IST_EU;
    case VIELLEICHT_GUELTIG:
      return VIELLEICHT_EU;
    default:
      return NICHT_EU;
    }
  }

  /** Setzt den Beginn der Gueltigkeit der LOMs dieses Landes. */
  protected void setLomValidFrom (Date pobjDate)
  {
    this.objThisValidDateBegin = pobjDate;
  }
  /** Setzt das Ende der Gueltigkeit der LOMs dieses Landes. */
  protected void setLomValidBis  (Date pobjDate)
  {
    this.objThisValidDateEnde = pobjDate;
  }

  /** Stellt fest, ob eine Lom dieses Landes zum übergebenen Datum gültig ist.
    * Antwort-Werte sind IST_GUELTIG, NICHT_GUELTIG und VIELLEICHT_GUELTIG. Letztere
    * wird geliefert, wenn NOT_SET oder LomCoder2.scobjDateNoSerCheck mitgegeben wurde.
    * Ist für dieses Land kein Zeitraum eingetragen, gilt die Lom immer als gültig.
    */
  public int isLomValidAt (java.sql.Date pobjCheckWhetherDate)
  {
    // NOT_SET is compared by reference, so only the shared LomDate.NOT_SET object counts as "not
    // set", not an equal date.
    if ((this.objThisValidDateBegin == LomDate.NOT_SET)
        && (this.objThisValidDateEnde == LomDate.NOT_SET))
      // Also valide, wenn nicht spezifiziert
      return LomCoder2.scintIST_EU;

    // Zu prüfendes Datum angegeben?
    if ((pobjCheckWhetherDate != LomDate.NOT_SET)
        && !pobjCheckWhetherDate.equals (LomCoder2.scobjDateNoSerCheck))
    {
      // Beginn gültig oder nicht gesetzt
      if (((this.objThisValidDateBegin   == LomDate.NOT_SET)
        || !pobjCheckWhetherDate.before (this.objThisValidDateBegin))
        // Ende gültig or not set
        && ((this.objThisValidDateEnde    == LomDate.NOT_SET)
        || !pobjCheckWhetherDate.after  (this.objThisValidDateEnde)))
        // Also valide, da innerhalb des gültigen Rahmens
        return LomCoder2.scintIST_EU;

      // Also ungültig
      return LomCoder2.scintNICHT_EU;
    }

    // kein aussagekräftiges Datum
    return LomCoder2.scintVIELLEICHT_EU;
  }

  public int encodeLom (String pstrHitOrLom, LomNumber pobjLom, Date pobjNowDate)
  {
    // direkte numerische Eingabe mit vorangestelltem '#'
    if ((pstrHitOrLom != null) && (pstrHitOrLom.length () > 1) && (pstrHitOrLom.charAt (0) == '#'))
    {
      // A lone "#" has length 1 and falls through to normal parsing, which returns -1 for being
      // shorter than 3.
      pstrHitOrLom = pstrHitOrLom.substring (1);
      try {
        // Long.parseLong limits the direct input to signed long range, and larger values return
        // -9.
        Long.parseLong (pstrHitOrLom);
      }
      catch (NumberFormatException ex) {
        return -9;
      }
      pobjLom.set (new BigInteger (pstrHitOrLom));
      return 0;
    }

    int intToReturn = 0;
    if ((pstrHitOrLom == null)
      || (pstrHitOrLom.length () < 3))
      return -1;

    // For dates out of range the country steps aside with -5; without a usable date, -16 is kept
    // as a warning and returned on success.
    switch (isLomValidAt (pobjNowDate))
    {
    case NICHT_GUELTIG:
        return -5;

    case VIELLEICHT_GUELTIG:
        intToReturn = -16;
        break;

    default:
        break;
    }

    // Pruefe, ob die Lom schon 14- oder 15-stellig numerisch reinkommt
    boolean boolIsNumber = true;
    try {
      Long.parseLong (pstrHitOrLom);
    }
    catch (NumberFormatException ex) {
      boolIsNumber = false;
    }

    if (boolIsNumber
      && ((pstrHitOrLom.length() == 14)
        || (pstrHitOrLom.length() == 15)))
    {
      // Probiere die Lom zu decodieren.
      String pstrLomDecoded = decodeLom (new LomNumber (pstrHitOrLom));
      // A 14- or 15-digit number is only taken as is if this country can decode it without a
      // refusal.
      if ((pstrLomDecoded != null)
        // ein mit # beginnender String zeigt eine Weigerung
          && !pstrLomDecoded.startsWith ("#"))
      {
        pobjLom.set (new BigInteger (pstrHitOrLom));
        return intToReturn;
      }
    }

    // Extrahiere die wesentlichen Zeichen, Trenner werden ignoriert
    StringBuffer strbRelevant = new StringBuffer ("");
    char chrAct;
    for (int pintA = 0; pintA < pstrHitOrLom.length(); pintA++)
    {
        chrAct = pstrHitOrLom.charAt(pintA);
        // Only space, '-', '.' and tab are dropped as separators; any other non-alphanumeric
        // character rejects the whole input with -11.
        if (Character.isLetterOrDigit (chrAct))
          strbRelevant.append (chrAct);
        else
          switch (chrAct)
          {
            case ' ':
            case '-':
            case '.':
            case '\t':
                break;
            default:
                return -11;
          }
    }
    // The input is uppercased before matching the prefix, so "ro" matches "RO".
    String pstrCleared = this.getRelevantDigitsForCountry (strbRelevant.toString().toUpperCase());
    if (pstrCleared == null)
      return -5;
    if (pstrCleared.length() == 0)
      return -2;

    int intcodeLomDigits = this.encodeLomDigits (pstrCleared, pobjLom, pobjNowDate);
    switch (intcodeLomDigits)
    {
    // A success from the country coder still passes on an earlier -16 warning.
    case 0:
        return intToReturn;
    default:
        return intcodeLomDigits;
    }
  }
  protected abstract int encodeLomDigits (String pstrCleared, LomNumber pobjLom, Date pobjNowDate);

  public String decodeLom (LomNumber pobjLom)
  {
    // nur Nummern dieses Landes
    if (!this.isCountryOf (pobjLom))
      return null;

    String pstrToReturn = this.decodeLomDigits (pobjLom);
    // decodeLomDigits must return a non-empty string, or charAt(0) throws.
    if (pstrToReturn.charAt (0) == '#')
      return pstrToReturn;

    // Gegenprobe: das Ergebnis muss wieder dieselbe Nummer ergeben
    LomNumber pobjLomToTest = new LomNumber();
    // Cross-check: the formatted text is encoded again without a date check; only errors of
    // severity below 2 that give the same number are accepted, else the result is raw '#' output.
    boolean boolTest = LomCoderErrors.sintGetFehlerSchwere (
      this.encodeLom (pstrToReturn, pobjLomToTest, LomCoder2.scobjDateNoSerCheck)) < 2;
    if (boolTest && pobjLomToTest.isEqual (pobjLom))
      return pstrToReturn;
    else
      return "#" + sstrToString (pobjLom);
  }
  protected abstract String decodeLomDigits (LomNumber pobjLom);
  public static String sstrToString (LomNumber pobjLom)
  {
    return pobjLom.getLom();
  }

  /** Ob die LOM dieses Landes eine Prüfziffer enthält. */
  public abstract boolean hasCheckdigit();
  /** Antwortet, ob das übergebene Land dasjenige ist, welches diese Klasse
   * repräsentiert. */
  public boolean isSameCountryAs (String pstrThisCountryIsoId)
  {
    return pstrThisCountryIsoId.equalsIgnoreCase (this.getCountryId());
  }
  /** Antwortet, ob das übergebene Land dasjenige ist, welches diese Klasse
   * repräsentiert. */
  public boolean isSameCountryAs (int pintThisCountryISOCode)
  {
    return pintThisCountryISOCode == this.getCountryCode ();
  }

  /**
   * Prüft, ob die Nummer den ISO- oder HIT-Code dieses Landes trägt.
   */
  public boolean isCountryOf (LomNumber pobjLom)
  {

    int curCode = pobjLom.getCountry();
    boolean boolIsNoEUCountry = (curCode == this.getCountryCode());
    // When the ISO and HIT codes are equal, only the ISO code needs checking.
    if (this.getCountryCode() == this.getCountryHIT())
      return boolIsNoEUCountry;

    if (boolIsNoEUCountry)
      return true;

    return (curCode == this.getCountryHIT());
  }

  public int getCountry_CodeFromAlpha (String pstrLaender)
  {
    if (isSameCountryAs (pstrLaender))
      return this.getCountryCode();
    return -5;
  }

  public String getCountry_AlphaFromCode (int pintLandcode)
  {
    if (isSameCountryAs (pintLandcode))
      return this.getCountryId();
    return null;
  }

  /**
    * Entfernt das Laenderpraefix (Alpha-Kennung oder zwei- bzw. dreistelliger
    * Zifferncode) und liefert den Rest; null, wenn die Eingabe nicht zu diesem
    * Land gehoert.
    */
    protected String getRelevantDigitsForCountry (String pstrLomInAlle)
    {
      return this.getRelevantDigitsForCountry (pstrLomInAlle,
        this.getCountryId(), this.getCountryCode(), this.getCountryHIT());
    }

    /**
    * Entfernt das Laenderpraefix (Alpha-Kennung oder zwei- bzw. dreistelliger
    * Zifferncode) und liefert den Rest; null, wenn die Eingabe nicht zu diesem
    * Land gehoert. Ein vom ISO-Code abweichender HIT-Code wird als Praefix
    * abgelehnt. Fuer den Laendercode 276 wird eine Eingabe ohne Praefix mit
    * hoechstens 12 Zeichen unveraendert uebernommen.
    */
    protected String getRelevantDigitsForCountry (String pstrLomInAlle, String pstrThisCountryId,
      int pintThisCountryCode, int p_intThisCountryCodeHIT)
    {
      String pstrToReturn = "";

      int intPos = -1;
      // pstrLomInAlle needs at least 2 characters here, or substring throws; shorter input
      // belongs to no country and returns null.
      if (pstrLomInAlle.length () < 2)
        return null;
      if (pstrLomInAlle.substring (0, 2).equals (pstrThisCountryId))
      {
        intPos = pintThisCountryCode;
        pstrToReturn = pstrLomInAlle.substring (2);
      }
      int intLand;
      // Land numerisch
      if (intPos < 0)
      {
        // teste 2stellig
        try {
          intLand = Integer.parseInt (pstrLomInAlle.substring (0, 2));
          pstrToReturn = pstrLomInAlle.substring (2);
        }
        catch (NumberFormatException ex) {
          return null;
        }

        // akzeptiere nur den ISO-Code, nicht einen davon abweichenden HIT-Code
        if ((intLand == p_intThisCountryCodeHIT)
          && (pintThisCountryCode != p_intThisCountryCodeHIT))
          return null;

        if (intLand == pintThisCountryCode)
          intLand = pintThisCountryCode;
        else
          intLand = -1;

        if (intLand < 0)
        {
          // teste 3stellig
          try {
            // Input shorter than 3 characters makes substring throw, and the generic catch turns
            // that into null.
            intLand = Integer.parseInt (pstrLomInAlle.substring (0, 3));
            pstrToReturn = pstrLomInAlle.substring (3);
          }
          catch (NumberFormatException ex) {
            return null;
          }
          catch (Exception ex) {
            return null;
          }
          
          if ((intLand == p_intThisCountryCodeHIT)
            && (pintThisCountryCode != p_intThisCountryCodeHIT))
            return null;

          if (intLand == pintThisCountryCode)
            intLand = pintThisCountryCode;
          else
            intLand = -1;
          if (intLand < 0)
          {
              // kein Praefix erkannt: nur fuer 276 ohne Praefix zulaessig
              if (pintThisCountryCode == 276) {
                if (pstrLomInAlle.length() <= 12)
                {
                  intLand = pintThisCountryCode;
                  pstrToReturn = pstrLomInAlle;
                } 
                else
                  return null;
              }
              else
                return null;
          }
        }
      }
      return pstrToReturn;
    }

    // Prueft die Laenge; 0 wenn passend, sonst Fehlercode
    protected int pruefeLomLaenge (String pstrLom, int pintBlockLaengenGefordert)
    {
      if ((pstrLom == null)
        || (pstrLom.length() == 0))
      return -9;

      int intCasedZeroed = 0;
      while ((pstrLom.length() > intCasedZeroed) && (pstrLom.charAt(intCasedZeroed++) == '0')); intCasedZeroed--;

      boolean boolIsANumber = false;

      try {
        Long.parseLong (pstrLom);
        boolIsANumber = true;
      }
      catch (NumberFormatException ex) {
      }
      // Zwoelfstellige Zahlen mit fuehrenden Nullen passen, wenn die
      // signifikanten Stellen die geforderte Laenge nicht ueberschreiten.
      if ((pstrLom.length() == 12)
          && boolIsANumber
          && (pintBlockLaengenGefordert <= 12))
      {
        // Example: "000001234567" with 7 required has 12 minus 5 zeros = 7 significant digits, so
        // it passes.
        if ((12 - intCasedZeroed) > pintBlockLaengenGefordert)
          return -3;
        else
          return 0;
      }

      if (pstrLom.length() < pintBlockLaengenGefordert)
          return -2;
      else  if (pstrLom.length() > pintBlockLaengenGefordert)
          return -3;

      // default
      return 0;
    }
    protected int pruefeLomLaenge (String pstrLom, int pintBlockLaengenGefordertA, int pintBlockLaengenGefordertB)
    {
      // Laengen aufsteigend sortieren
      if (pintBlockLaengenGefordertA > pintBlockLaengenGefordertB)
      {
        int pintBlockLaengenGefordertX = pintBlockLaengenGefordertA;
        pintBlockLaengenGefordertA = pintBlockLaengenGefordertB;
        pintBlockLaengenGefordertB = pintBlockLaengenGefordertX;
      }

      int intToReturn = pruefeLomLaenge (pstrLom, pintBlockLaengenGefordertA);
      if (intToReturn != 0)
      {
        intToReturn = pruefeLomLaenge (pstrLom, pintBlockLaengenGefordertB);
        // Too short for the longer length as well gives -4 instead of -2, meaning the length fits
        // neither allowed value.
        if (intToReturn == -2)
          intToReturn = -4;
      }

      return intToReturn;
    }
    protected int pruefeLomLaenge (String pstrLom, int pintBlockLaengenGefordertA, int pintBlockLaengenGefordertB,
      int pintBlockLaengenGefordertC)
    {
      // Laengen aufsteigend sortieren
      if (pintBlockLaengenGefordertA > pintBlockLaengenGefordertB)
      {
        int pintBlockLaengenGefordertX = pintBlockLaengenGefordertA;
        pintBlockLaengenGefordertA = pintBlockLaengenGefordertB;
        pintBlockLaengenGefordertB = pintBlockLaengenGefordertX;
      }
      if (pintBlockLaengenGefordertA > pintBlockLaengenGefordertC)
      {
        int pintBlockLaengenGefordertX = pintBlockLaengenGefordertA;
        pintBlockLaengenGefordertA = pintBlockLaengenGefordertC;
        pintBlockLaengenGefordertC = pintBlockLaengenGefordertX;
      }
      if (pintBlockLaengenGefordertB > pintBlockLaengenGefordertC)
      {
        int pintBlockLaengenGefordertX = pintBlockLaengenGefordertB;
        pintBlockLaengenGefordertB = pintBlockLaengenGefordertC;
        pintBlockLaengenGefordertC = pintBlockLaengenGefordertX;
      }

      int intToReturn = pruefeLomLaenge (pstrLom, pintBlockLaengenGefordertA);
      if (intToReturn != 0)
      {
        intToReturn = pruefeLomLaenge (pstrLom, pintBlockLaengenGefordertB);
        if (intToReturn != 0)
        {
          intToReturn = pruefeLomLaenge (pstrLom, pintBlockLaengenGefordertC);
          if (intToReturn == -2)
            intToReturn = -4;
        }
      }

      return intToReturn;
    }

    protected boolean objBaueLom (LomNumber pobjLom, String pstrCksumDigits, int pintThisCountryCode)
    {
      try {
        Long.parseLong (pstrCksumDigits);
      }
      catch (NumberFormatException ex) {
        return false;
      }

      // Laendercode vor die zwoelf Stellen setzen
      pobjLom.set ((new BigInteger (pstrCksumDigits)).add (
        new BigInteger (pintThisCountryCode + "000000000000")));

      return true;
    }
}
