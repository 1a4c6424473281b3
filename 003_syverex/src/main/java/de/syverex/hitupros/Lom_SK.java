/*
 * Encodes and formats Slovak numbers under code 703, valid from 01.05.2004 on; nine or twelve
 * digits are accepted, a twelve-digit number only without a date or with the no-check date, and
 * both forms are printed back in two blocks.
 */
package de.syverex.hitupros;

import java.sql.Date;

/**
 * LOM-Coder für die Slowakei.
 */
public final class Lom_SK extends LomEU
{
  public static java.sql.Date scobjDate15012004 = HitSimpleDTS.sobjSqlDate (104, 0, 15);

  public Lom_SK ()
  {
    this.setLomValidFrom (LomEU.scobjDate01052004);
    this.setCountryParameters ("SK", 703);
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
    // A twelve-character string with three or more leading zeros passes as the nine-digit length,
    // but its length is still 12 for the date rule below.
    intcodeLomDigits = pruefeLomLaenge (pstrLom034, 9, 12);
    if (intcodeLomDigits != 0)
      return intcodeLomDigits;

    // nach dem 15.01.2004 sind 12stellige Nummern nicht zulaessig
    if ((pobjNow != LomDate.NOT_SET)
      && !pobjNow.equals (LomCoder2.scobjDateNoSerCheck)
      && pobjNow.after (Lom_SK.scobjDate15012004)
      && (pstrLom034.length() == 12))
      return -4;

    // Example: 123456789 becomes 703000123456789.
    if (!objBaueLom (pobjLom, pstrLom034, this.getCountryCode()))
      return -7;
    return 0;
  }
  protected String decodeLomDigits (LomNumber pobjLom)
  {
    String strToReturn = sstrToString (pobjLom).substring (3);

    // A zero in the third of the twelve digits picks the short form: 703000123456789 gives SK
    // 12345 6789; otherwise four and then eight digits are printed.
    if (strToReturn.substring (2, 3).equals ("0"))
    {
      return this.getCountryId() + " "
        + strToReturn.substring (3, 8) + " "
        + strToReturn.substring (8, 12);
    }
    else
      return this.getCountryId() + " "
        + strToReturn.substring (0, 4) + " "
        + strToReturn.substring (4, 12);
  }

  public boolean hasCheckdigit ()
  {
    return false;
  }
}
