/*
 * Front door of the coder: each public method builds the country list once, then asks the
 * countries in list order. Encoding stops at the first result other than -5, formatting at the
 * first non-null text, code and name lookups at the first match, so the list order decides which
 * country gets input that several could accept. Every LomNumber passed to sintEncodeLom is stamped
 * with sstrVersion.
 */
package de.syverex.hitupros;

import java.math.BigInteger;
import java.sql.Date;
import java.util.Vector;

/** Ueber diese Klasse wird der Coder angesprochen. Das ankoppelnde Programm
 * sollte also nur diese Klasse benutzen.
 */
public final class LomCoder2
{
  public static final String sstrVersion = "LomCoder Version 42 (10-Jul-2013)";
  
  /**
   * Passing this date skips the date checks: isLomValidAt answers VIELLEICHT_EU for it, and
   * LomEU.decodeLom re-encodes with it.
   */
  public static final Date   scobjDateNoSerCheck = HitSimpleDTS.sobjSqlDate (200, 11, 31);
  
  /**
   * Same values as LomEU's protected constants, so outside callers can read the three-way answer:
   * 0 not EU, 1 EU, 2 maybe.
   */
  public static final int scintNICHT_EU = LomEU.NICHT_EU;
  public static final int scintIST_EU = LomEU.IST_EU;
  public static final int scintVIELLEICHT_EU = LomEU.VIELLEICHT_EU;


  /** Kodiert ohne Stichtag. */
  public static int sintEncodeLom (String pstrHitOrLom, LomNumber pobjLom)
  {
    // With LomDate.NOT_SET, isLomValidAt gives VIELLEICHT_EU for any country that has a validity
    // range, so in LomEU.encodeLom a valid number then comes back as -16 instead of 0.
    return sintEncodeLom (pstrHitOrLom, pobjLom, LomDate.NOT_SET);
  }


  
  /** Kodiert eine HIT-Lebensnummer oder LOM in pobjLom und liefert einen
   *  Fehlercode (0 = ok). Das erste Land, das die Eingabe nicht mit -5
   *  zurueckweist, bestimmt das Ergebnis.
   */
  public static int sintEncodeLom (String pstrHitOrLom, LomNumber pobjLom, Date pobjNowDate)
  {
    initCountries();
    
    // Versionskennung setzen
    pobjLom.setVersion (sstrVersion);
         
    // The argument must not be null, since toLowerCase runs first. The query v? in any case only
    // fills the version and sets the number to 0.
    if (pstrHitOrLom.toLowerCase().equals ("v?"))
    {
      pobjLom.set (new BigInteger ("0"));
      return 0;
    }
    
    // eine zehnstellige Zahl gilt als deutsche HIT-Lebensnummer
    try { 
      // Example: 0123456789 parses and has ten characters, so it is tried as DE0123456789.
      Long.parseLong (pstrHitOrLom);
      if (pstrHitOrLom.length() == 10)
        pstrHitOrLom = "DE" + pstrHitOrLom;
    }
    catch (Exception ex)
    {
    }
         
    // -5 is also what a country gives for a prefix that is not its own or a date outside its
    // range, so if no country claims the input the result is -5.
    int intToReturn = -5;
    for (int pintIndex = 0 ; pintIndex < objThisCountries.size(); pintIndex++)
    {
      intToReturn = ((LomCountryInterface) objThisCountries.elementAt (pintIndex)).
        encodeLom (pstrHitOrLom, pobjLom, pobjNowDate);
      if (intToReturn != -5) // jeder andere Code ist bereits das Ergebnis
        break;
    }
    
    return intToReturn;
  }

  public static String sstrToString (LomNumber pobjLom)
  {
    return LomEU.sstrToString (pobjLom);
  }

  public static String sstrToFormattedString (LomNumber pobjLom)
  {
    initCountries();
    
    // A number that no country claims is shown as # followed by its 15 padded digits.
    String strToReturn = null;
    for (int pintIndex = 0 ; pintIndex < objThisCountries.size(); pintIndex++)
    {
      strToReturn = ((LomCountryInterface) objThisCountries.elementAt (pintIndex)).decodeLom (pobjLom);
      if (strToReturn != null)
        break; // Land gefunden
    }
    
    if (strToReturn == null)
    {
      // kein Land erkannt: numerische Darstellung mit '#'
      strToReturn = "#" + sstrToString (pobjLom);
    }
    
    return strToReturn;
  }
  /** Entspricht sstrToFormattedString. */
  public static String sstrDecodeLom (LomNumber pobjLom)
  {
    return sstrToFormattedString (pobjLom);
  }


  public static int sintAlphaToCode (String pstrLaender)
  {
    initCountries();
  
    // If no country knows the alpha code, the loop ends with the last country's -5; -1 would
    // remain only for an empty list.
    int intToReturn = -1;
    for (int pintIndex = 0 ; pintIndex < objThisCountries.size(); pintIndex++)
    {
      intToReturn = ((LomCountryInterface) objThisCountries.elementAt (pintIndex)).
        getCountry_CodeFromAlpha (pstrLaender);
      if (intToReturn != -5)
        break; // Land gefunden
    }
    
    return intToReturn;
  }

  public static String sstrCodeToAlpha (int pintCode)
  {
    initCountries();
  
    String strToReturn = null;
    for (int pintIndex = 0 ; pintIndex < objThisCountries.size(); pintIndex++)
    {
      strToReturn = ((LomCountryInterface) objThisCountries.elementAt (pintIndex)).
        getCountry_AlphaFromCode (pintCode);
      if (strToReturn != null) 
        break; // Land gefunden
    }
    
    // Unknown codes give the fixed text <unbekannt> rather than null.
    if (strToReturn == null)
      strToReturn = "<unbekannt>";
    
    return strToReturn;
  }

  public static int sintIsEU (int pintLandCode, java.sql.Date pobjStichDatum)
  { 
    initCountries();
  
    int intToReturn = scintNICHT_EU;
    for (int pintIndex = 0 ; pintIndex < objThisCountries.size(); pintIndex++)
    {
      LomCountryInterface object = (LomCountryInterface) objThisCountries.elementAt (pintIndex);
      // Only the ISO code is matched, not a differing HIT code; e.g. 642 with a date in 2006 gives
      // NICHT_EU from Lom_RO, with a date in 2010 IST_EU, with no date VIELLEICHT_EU. A code no
      // country has gives NICHT_EU.
      if (pintLandCode == object.getCountryCode()) 
      {
        intToReturn = object.isCountryEU (pobjStichDatum);
        break;
      }
    }
    
    return intToReturn;
  }
  
  public static int sintIsEU (int pintLandCode)
  { 
    return sintIsEU (pintLandCode, LomDate.NOT_SET);
  }

  
  private static synchronized void initCountries ()
  {
    // Lazy, synchronized initialization runs on the first call of every public entry point;
    // concurrent first calls wait until the list is complete.
    if (objThisCountries != null) return;

    objThisCountries = new Vector();
    objThisCountries.addElement (new Lom_AT());
    objThisCountries.addElement (new Lom_BE());
    objThisCountries.addElement (new Lom_DK());
    objThisCountries.addElement (new Lom_FI());
    objThisCountries.addElement (new Lom_FR());
    objThisCountries.addElement (new Lom_EL());
    objThisCountries.addElement (new Lom_IE());
    objThisCountries.addElement (new Lom_IT());
    objThisCountries.addElement (new Lom_LU());
    objThisCountries.addElement (new Lom_NL());
    objThisCountries.addElement (new Lom_PT());
    objThisCountries.addElement (new Lom_ES());
    objThisCountries.addElement (new Lom_SE());
    objThisCountries.addElement (new Lom_UK());
    objThisCountries.addElement (new Lom_DY());
    objThisCountries.addElement (new Lom_CY());
    objThisCountries.addElement (new Lom_CZ());
    objThisCountries.addElement (new Lom_EE());
    objThisCountries.addElement (new Lom_HU());
    objThisCountries.addElement (new Lom_LV());
    objThisCountries.addElement (new Lom_LT());
    objThisCountries.addElement (new Lom_MT());
    objThisCountries.addElement (new Lom_PL());
    objThisCountries.addElement (new Lom_SK());
    objThisCountries.addElement (new Lom_SI());
    objThisCountries.addElement (new Lom_BG());
    objThisCountries.addElement (new Lom_RO());
    objThisCountries.addElement (new Lom_CH());
    objThisCountries.addElement (new Lom_HR());
    objThisCountries.addElement (new Lom_DE());
  }
  
  /**
   * Raw Vector of LomCountryInterface objects, null until initCountries fills it; each lookup
   * casts the elements back.
   */
  private static Vector objThisCountries = null;
}
