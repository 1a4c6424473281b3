package de.syverex.hitupros;

import java.sql.Date;

/**
 * Logic specific for Hungary
 * <ul>
 *  <li>Also supports a kind of double entry terminals by requiring a repetition of the 4-figure part of the 10-figure LOM following it (for 14 figures total).
 *   This repetition is later on ignored
 *  </li>
 * </ul>
 */
public final class Lom_HU extends LomEU {
  public Lom_HU() {
    // Hungary counts as EU only from the date set here.
    setLomValidFrom(scobjDate01052004);
    setCountryParameters("HU", 348);
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    return isValidEULom(pobjDate);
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
    // Now check for 10- or 14-figure length
    int urc = pruefeLomLaenge(strLom, 10, 14);
    if (urc != 0) return urc; 

    // Input with 11 to 13 figures skips this block and keeps only its rightmost 10 figures.
    if (strLom.length() == 14) {
      // Check for repeated LOM part
      String sLomTop = strLom.substring(5,9);
      // Figures 5..8 must reappear as 10..13; otherwise -10, and the repetition is then cut off.
      String sLomBtm = strLom.substring(10,14);
      if (!sLomTop.equals(sLomBtm)) return -10;
      strLom = strLom.substring(0, 10);
    } 
    
    // --- Wrap, check and store the rightmost 10 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom.substring(strLom.length()-10), getCountryCode())) {
      return -7;
    }

    // --- Nothing wrong here
    return 0;
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    // Skips the country prefix and the first two figures, then shows 2+3+4+1 figures.
    String strLom = sstrToString(pobjLomNum).substring(3);
    String strLom2 = 
      getCountryId()+" "+
      strLom.substring(2,4)+" "+
      strLom.substring(4,7)+" "+
      strLom.substring(7,11)+" "+
      strLom.substring(11,12);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    // Hungary LOMs carry no check digit.
    return false;
  }
  
}
