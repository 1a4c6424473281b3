/*
 * Validates Croatian LOMs, which count as EU only from the date given to setLomValidFrom.
 * encodeLomDigits runs in order: a numeric check (-9), the length check, and a check-digit
 * comparison on the rightmost 10 figures (-6 on mismatch). Only then does objBaueLom store the
 * number. Errors from calcCheckdigitFor (-4 or -7) are passed straight through to the caller.
 */
package de.syverex.hitupros;

import java.sql.Date;

/** Logic specific for Croatia */
public final class Lom_HR extends LomEU {
  public Lom_HR() {
    setLomValidFrom(scobjDate01072013);
    setCountryParameters("HR", 191);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    // The result depends on pobjDate compared with the validity start set in the constructor.
    return isValidEULom(pobjDate);
  }

  @Override
  protected int encodeLomDigits(String strLom, LomNumber pobjLomNum, Date pobjDate) {
    // Search for non-numerics
    try {
      @SuppressWarnings("unused") long ldblLom = Long.parseLong(strLom);
    } catch(NumberFormatException enumException) {
      return -9;
    }
    
    // Now check for 10-figure length
    int urc = pruefeLomLaenge(strLom, 10);
    if (urc != 0) return urc; 
    
    // --- Take the rightmost 10 figures for check digit calculation
    String strLom1 = strLom.substring(strLom.length()-10);

    // Now check the check digit
    int iCheck = calcCheckdigitFor(strLom1);
    if (iCheck < 0) return iCheck;
    
    // The first of the ten figures is the check digit and must equal the computed value.
    if (Integer.parseInt(strLom1.substring(0, 1)) != iCheck) {
      return -6;
    }
    
    // --- Wrap, check and store the LOM
    if (!objBaueLom(pobjLomNum, strLom, getCountryCode())) {
      return -7;
    }

    // --- Nothing wrong here
    return 0;
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = sstrToString(pobjLomNum).substring(3);
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(2,3)+" "+
      strLom.substring(3,8)+" "+
      strLom.substring(8,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    return true;
  }
  
  private int calcCheckdigitFor(String pstrLom) {
    // --- Calculate the check digit
    if (pstrLom.length() != 10) return -4;
    
    // cyc steps through the weights 3, 7, 9, 11, 13, 17, 19, 21 and 23, applied to figures 1 to 9.
    // Figure 0, the check digit itself, is left out of the sum.
    int cyc = 3;
    int crc = 0;
    try {
      crc += cyc*Integer.parseInt(pstrLom.substring(1,2));
      crc += (cyc += 4)*Integer.parseInt(pstrLom.substring(2,3));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(3,4));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(4,5));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(5,6));
      crc += (cyc += 4)*Integer.parseInt(pstrLom.substring(6,7));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(7,8));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(8,9));
      crc += (cyc += 2)*Integer.parseInt(pstrLom.substring(9,10));
           
      // Example: for 3000000001 only the last figure adds 23×1 = 23, and 23 % 10 = 3, which
      // matches the leading 3.
      crc %= 10;
    } catch(NumberFormatException enumException) {
      return -7; 
    }

    return crc;
  }
  
}
