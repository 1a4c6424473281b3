/*
 * Holds a LOM as one BigInteger whose leading digits carry the country code, gives it back as a
 * fixed 15-digit string, and reads the country from that string's prefix. Coders fill it through
 * set, and LomCoder2 stamps it with its version string.
 */
package de.syverex.hitupros;

import java.math.BigInteger;

/**
 *  Interface Function-Collection "LOM"-Number.
 */
public class LomNumber
{
  /**
   * Prefixes 91 and 92 are two digits long inside a number, so getCountry reads only two digits
   * when the string starts with them; 930 keeps the usual three.
   */
  public static final int COUNTRY_INTERNAL_IT = 91;
  public static final int COUNTRY_INTERNAL_UK = 92;
  public static final int COUNTRY_INTERNAL_IE = 930;
  public static final int COUNTRY_INTERNAL_SIZE_USUAL = 3;
  public static final int COUNTRY_INTERNAL_SIZE_IT    = 2;
  public static final int COUNTRY_INTERNAL_UK_SIZE    = 2;
  public static final int COUNTRY_INTERNAL_IE_SIZE    = 3;

  private static final BigInteger ZERO = new BigInteger("0");

  /**
   *  Contains the number itself.
   */
  private BigInteger  objThisNumericLom;
  /**
   *  Contains the version of the current Lom-Coder.
   */
  private String      strThisVersionString;

  public LomNumber ()
  {
    this ("0");
  }
  public LomNumber (String pstrLom)
  {
    this (new BigInteger (pstrLom));
  }
  public LomNumber (BigInteger pobjNumberAsBigInteger)
  {
    this.objThisNumericLom = pobjNumberAsBigInteger.add (ZERO);
    this.strThisVersionString = null;
  }
  public void setZero ()
  {
    this.set (new BigInteger ("0"));
  }
  public void set (BigInteger pobjNumber)
  {
    this.objThisNumericLom = pobjNumber;
  }
  public BigInteger get ()
  {
    return this.objThisNumericLom;
  }
  public void add (BigInteger pobjSumme)
  {
    this.objThisNumericLom = this.objThisNumericLom.add (pobjSumme);
  }
  public void subtract (BigInteger pobjSumme)
  {
    this.objThisNumericLom = this.objThisNumericLom.subtract (pobjSumme);
  }
  public final String toString ()
  {
    return objThisNumericLom.toString ();
  }
  /**
   * Compares by numeric value only; the version string plays no part.
   */
  public boolean isEqual (LomNumber pobjCompare)
  {
    return (this.objThisNumericLom.compareTo (pobjCompare.get ()) == 0);
  }
  public int getCountry ()
  {
    // Example: 642500000123456 does not start with 9 and yields 642; 910000012345678 starts with
    // 91 and yields 91. If the prefix does not parse, the result stays 0.
    int intLengthOfIso = COUNTRY_INTERNAL_SIZE_USUAL;
    // interne Codes 91 und 92 sind nur zweistellig
    String pstrLom = getLom();
    if (pstrLom.charAt(0) == '9')
    {
      if (pstrLom.startsWith ("" + COUNTRY_INTERNAL_IT))
        intLengthOfIso = COUNTRY_INTERNAL_SIZE_IT;
      else if (pstrLom.startsWith ("" + COUNTRY_INTERNAL_UK))
        intLengthOfIso = COUNTRY_INTERNAL_UK_SIZE;
      else if (pstrLom.startsWith ("" + COUNTRY_INTERNAL_IE))
        intLengthOfIso = COUNTRY_INTERNAL_IE_SIZE;
    }
    int intToReturn = 0;
    try {
      intToReturn = Integer.parseInt (pstrLom.substring (0, intLengthOfIso));
    }
    catch (Exception ex)
    {
    }
    return intToReturn;
  }
  public String getLom ()
  {
    // Pads with 14 zeros and keeps the last 15 characters, so 703000123456789 stays as it is and 0
    // becomes fifteen zeros.
    String strToReturn = "00000000000000" + this.objThisNumericLom.toString();
    return strToReturn.substring (strToReturn.length() - 15);
  }
  public final void setVersion (String pstrVersion)
  {
    this.strThisVersionString = pstrVersion;
  }
  public final String strGetVersion ()
  {
    return this.strThisVersionString;
  }
}
