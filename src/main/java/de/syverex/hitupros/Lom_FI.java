package de.syverex.hitupros;

import java.sql.Date;

/** Logic specific for Finland */
public final class Lom_FI extends LomEU {
  public Lom_FI() {
    setCountryParameters("FI", 246);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    return 1;
  }

  @Override
  protected int encodeLomDigits(String strLom, LomNumber pobjLomNum, Date pobjDate) {
    // Search for non-numerics
    try {
      // The parse only rejects non-numeric input; its value is discarded.
      @SuppressWarnings("unused") long ldblLom = Long.parseLong(strLom);
    } catch(NumberFormatException enumException) {
      return -9;
    }
    
    int urc = 0;
    // Each length is checked twice: as plain figures, or with the last 4 figures typed again (+4).
    int idxLastCopteredDigit = 9;
    int idxLastCopteredDigit2 = idxLastCopteredDigit+4;

    // Check the length for a 9-figure LOM, otherwise for a 10-figure LOM with leading check digit
    urc = pruefeLomLaenge(strLom, idxLastCopteredDigit, idxLastCopteredDigit2);
    // The 9-figure check failed, so retry as a 10-figure LOM with a leading check digit; that
    // result is final.
    if (urc != 0) {
      idxLastCopteredDigit = 10;
      idxLastCopteredDigit2 = idxLastCopteredDigit+4;
      urc = pruefeLomLaenge(strLom, idxLastCopteredDigit, idxLastCopteredDigit2);
      if (urc != 0) return urc;
    }
    
    // - Double entry: the last 4 figures must repeat the 4 figures before them; the repetition is dropped
    if (strLom.length() == idxLastCopteredDigit2) {
      // The 4 figures just before the repetition, e.g. "123456789" + "6789".
      String sNicsTop = strLom.substring(idxLastCopteredDigit-4, idxLastCopteredDigit);
      String sNicsBtm = strLom.substring(idxLastCopteredDigit, idxLastCopteredDigit2);
      if (!sNicsTop.equals(sNicsBtm)) return -10;
      strLom = strLom.substring(0, idxLastCopteredDigit);
    }
    
    // Take the rightmost figures as the LOM
    String strLom2 = strLom.substring(strLom.length()-idxLastCopteredDigit);

    // A 10-figure LOM starts with a check digit
    if (idxLastCopteredDigit == 10) {
      // A negative result is an error code and is passed on as is.
      int iCheck = calcCheckdigitFor(strLom2);
      if (iCheck < 0) return iCheck;
      
      if (Integer.parseInt(strLom2.substring(0, 1)) != iCheck) {
        return -6;
      }
      
      // Drop the leading check digit to form the final LOM
      idxLastCopteredDigit--;
      strLom2 = strLom.substring(strLom.length()-idxLastCopteredDigit);
    }
    
    if (!objBaueLom(pobjLomNum, strLom2, getCountryCode())) {
      return -7;
    }

    return urc;    
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    // Shows only the last nine of the 12 figures after the country prefix, in groups of three.
    String strLom = sstrToString(pobjLomNum).substring(3);
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(3,6)+" "+
      strLom.substring(6,9)+" "+
      strLom.substring(9,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    return true;
  }
  
  /**
   * Weights 1,3,7 repeat over figures 1..9; index 0 is the check digit and is skipped. Returns -4
   * on wrong length and -7 on a non-numeric figure.
   */
  public int calcCheckdigitFor(String pstrLom) {
    if (pstrLom.length() != 10) return -4; // expects the check digit followed by 9 figures
    
    int crc = 0;
    int iMod = 10;
    try {
      crc += Integer.parseInt(pstrLom.substring(1,2));
      crc += 3*Integer.parseInt(pstrLom.substring(2,3));
      crc += 7*Integer.parseInt(pstrLom.substring(3,4));
      crc += Integer.parseInt(pstrLom.substring(4,5));
      crc += 3*Integer.parseInt(pstrLom.substring(5,6));
      crc += 7*Integer.parseInt(pstrLom.substring(6,7));
      crc += Integer.parseInt(pstrLom.substring(7,8));
      crc += 3*Integer.parseInt(pstrLom.substring(8,9));
      crc += 7*Integer.parseInt(pstrLom.substring(9,10));
           
      // Distance up to the next multiple of 10: a sum of 23 gives 30-23 = 7, and a sum of 30 gives
      // 0.
      crc = ((crc + iMod - 1) / iMod) * iMod - crc; 
    } catch(NumberFormatException enumException) {
      return -7; 
    }

    return crc;
  }

}
