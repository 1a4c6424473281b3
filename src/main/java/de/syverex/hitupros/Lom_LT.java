/*
 * Validates Lithuanian LOMs, which count as EU only from the date given to setLomValidFrom.
 * encodeLomDigits rejects non-numeric input and numbers outside a fixed range with -9. It stores
 * the rightmost 8 figures through objBaueLom and has no check digit.
 */
package de.syverex.hitupros;

import java.sql.Date;

/** Logic specific for Lithuania */
public final class Lom_LT extends LomEU {
  public Lom_LT() {
    setLomValidFrom(scobjDate01052004);
    setCountryParameters("LT", 440);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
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
    // Now check for 8-figure length
    int urc = pruefeLomLaenge(strLom, 8);
    if (urc != 0) return urc; 

    String strLom1 = strLom.substring(strLom.length()-8);
    long iLom1 = Long.parseLong(strLom1);
    // Leading zeros are ignored by the range test, so 01010000 (1010000) fails while 01010001
    // passes.
    if (iLom1 < 1010001L || iLom1 > 99999999L) 
      return -9;

    // --- Wrap, check and store the rightmost 8 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom1, getCountryCode())) {
      return -7;
    }

    // --- Nothing wrong here
    return 0;
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = sstrToString(pobjLomNum).substring(3);
    // Only the last eight characters after the prefix are shown, as two groups of four.
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(4,8)+" "+
      strLom.substring(8,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    return false;
  }
  
}
