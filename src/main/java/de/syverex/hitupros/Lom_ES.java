/*
 * Validates Spanish LOM input and renders it back for display. encodeLomDigits rejects non-numeric
 * input with -9 and returns any non-zero result of pruefeLomLaenge. It then stores the rightmost
 * 12 figures through objBaueLom, returning -7 if that fails.
 */
package de.syverex.hitupros;

import java.sql.Date;

/** Logic specific for Spain */
public final class Lom_ES extends LomEU {
  public Lom_ES() {
    setCountryParameters("ES", 724);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    return 1;
  }

  @Override
  protected int encodeLomDigits(String strLom, LomNumber pobjLomNum, Date pobjDate) {
    // Search for non-numerics
    try {
      // The parsed value is discarded, so only the exception matters; input too long for a long
      // also yields -9.
      @SuppressWarnings("unused") long ldblLom = Long.parseLong(strLom);
    } catch(NumberFormatException enumException) {
      return -9;
    }
    
    // Now check for 12-figure length
    int urc = pruefeLomLaenge(strLom, 12);
    if (urc != 0) return urc; 
    
    // --- Wrap, check and store the rightmost 12 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom.substring(strLom.length()-12), getCountryCode())) {
      return -7;
    }

    return urc;    
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = sstrToString(pobjLomNum).substring(3);
    // The part after the first three characters is grouped 1-1-2-4-4, so 123456789012 becomes "ES
    // 1 2 34 5678 9012".
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(0,1)+" "+
      strLom.substring(1,2)+" "+
      strLom.substring(2,4)+" "+
      strLom.substring(4,8)+" "+
      strLom.substring(8,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    return true;
  }
  
}
