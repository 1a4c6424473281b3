/*
 * Encodes and formats Romanian numbers under code 642, valid from 01.01.2007 on; encodeLomDigits
 * takes exactly twelve digits and applies a date-dependent range to the first two, and
 * decodeLomDigits prints them in blocks of 3, 5 and 4.
 */
package de.syverex.hitupros;

import java.sql.Date;

/**
 * LOM-Coder für Rumänien.
 */
public class Lom_RO extends LomEU
{   
  public static java.sql.Date scobjData01012011 = HitSimpleDTS.sobjSqlDate (111, 0, 1);

  public Lom_RO ()
  {
    this.setLomValidFrom (LomEU.scobjDate01012007);
    this.setCountryParameters ("RO", 642);
  }

  public int isCountryEU (java.sql.Date pobjStichtag)
  {
    return this.isValidEULom (pobjStichtag);
  }
  protected int encodeLomDigits (String pstrLom034, LomNumber pobjLom, java.sql.Date pobjNow)
  {
    try {
      Long.parseLong (pstrLom034);
    }
    catch (NumberFormatException ex) {
      return -9;
    }

    int intcodeLomDigits;
    // nur 12stellig
    intcodeLomDigits = pruefeLomLaenge (pstrLom034, 12);
    if (intcodeLomDigits != 0)
      return intcodeLomDigits;

    int intTest = Integer.parseInt (pstrLom034.substring (0,2));
    // vor dem 01.01.2011 beginnen gueltige Nummern mit 01..42, ab dann mit 50 und mehr;
    // ohne Datum ist beides zulaessig
    boolean boolSchlucketBeforeFirst = false;
    boolean boolSchlucketSinceFirst = false;
    // Example: on 01.06.2010 the prefix 50 fails and 01 to 42 pass; from 01.01.2011 on only 50 and
    // more pass; with null or the no-check date both ranges pass. 00 and 43 to 49 never pass and
    // give -12.
    if ((pobjNow == null) || pobjNow.equals (LomCoder2.scobjDateNoSerCheck))
    {
      boolSchlucketBeforeFirst = true;
      boolSchlucketSinceFirst = true;
    }
    else
    {
      boolSchlucketBeforeFirst |= pobjNow.before (scobjData01012011);
      boolSchlucketSinceFirst |= !pobjNow.before (scobjData01012011);
    }
    
    if ((boolSchlucketBeforeFirst && (intTest >= 1) && (intTest <= 42))
      || (boolSchlucketSinceFirst && (intTest >= 50)))
    {
      // Adds 642 followed by twelve zeros, so 500000123456 becomes 642500000123456.
      if (!objBaueLom (pobjLom, pstrLom034, this.getCountryCode()))
        return -7;
      return 0;
    }
    else
    {
      return -12;
    }
  }
  protected String decodeLomDigits (LomNumber pobjLom)
  {
    // Drops the three country digits; 642500000123456 gives RO 500 00012 3456.
    String strToReturn = sstrToString (pobjLom).substring (3);
    return this.getCountryId() + " "
      + strToReturn.substring (0, 3) + " "
      + strToReturn.substring (3, 8) + " "
      + strToReturn.substring (8, 12);
  }

  public boolean hasCheckdigit ()
  {
    return true;
  }
}
