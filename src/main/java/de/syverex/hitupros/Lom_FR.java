/*
 * Validates French LOM input and renders it back for display. encodeLomDigits rejects non-numeric
 * input with -9 and returns any non-zero result of pruefeLomLaenge. It then stores the rightmost
 * 10 figures through objBaueLom, returning -7 if that fails.
 */
package de.syverex.hitupros;

import java.sql.Date;

/** Logic specific for France */
public final class Lom_FR extends LomEU {
  public Lom_FR() {
    setCountryParameters("FR", 250);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    return 1;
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
    
    // --- Wrap, check and store the rightmost 10 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom.substring(strLom.length()-10), getCountryCode())) {
      return -7;
    }

    return urc;    
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = sstrToString(pobjLomNum).substring(3);
    // Only characters 2 to 11 after the three-character prefix are shown, grouped 3-3-4.
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(2,5)+" "+
      strLom.substring(5,8)+" "+
      strLom.substring(8,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    // Matches encodeLomDigits, which checks only digits and length and no check digit.
    return false;
  }
  
}
