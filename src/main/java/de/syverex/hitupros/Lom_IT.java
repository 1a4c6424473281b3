package de.syverex.hitupros;

import java.math.BigInteger;
import java.sql.Date;

/** Logic specific for Italy */
public final class Lom_IT extends LomEU {
  public Lom_IT() {
    // The second code marks stored numbers that came from alphabetical LOMs.
    setCountryParameters("IT", 380, 91); // 91 as additional HIT country code for alphabetical LOMs
  }

  @Override
  public int isCountryEU(Date pobjDate) {
    return 1;
  }

  @Override
  protected int encodeLomDigits(String strLom, LomNumber pobjLomNum, Date pobjDate) {
    // Search for non-numerics
    try {
      // Any non-numeric input goes to the alphabetical parser instead of being rejected.
      @SuppressWarnings("unused") long ldblLom = Long.parseLong(strLom);
    } catch(NumberFormatException enumException) {
      return encodeAlphaLom(strLom, pobjLomNum, pobjDate);
    }

    // Now check for 9 to 13 figures
    if (strLom.length() < 9)
      return -2;
    // A 13-figure input loses its last figure, leaving 12.
    if (strLom.length() == 13) {
      // drop the 13th figure
      strLom = strLom.substring(0, strLom.length()-1);
    } else if (strLom.length() > 12) {
      return -3;
    } else if (strLom.length() < 12) {
      // pad the part after the 3-figure region code with zeros to 9 figures
      String strLom0 = strLom.substring(3);
      // Pads after the region code: "001"+"12345" becomes "001000012345".
      strLom0 = new String("000000000"+strLom0); strLom0 = strLom0.substring(strLom0.length()-9);
      strLom = strLom.substring(0, 3) + strLom0; 
    }
      
    // Now check the leading 3-figure region code
    if (getRegionCode(Integer.parseInt(strLom.substring(0,3))) == null) return -12;

    // --- Wrap, check and store the 12 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom, getCountryCode())) return -7;

    // --- Nothing wrong here
    return 0;
  }

  /**
   * Tries the region-letter prefix form first, then two 12-character forms. Each failed parse
   * falls through to the next form.
   */
  private int encodeAlphaLom(String strLom, LomNumber pobjLomNum, Date pobjDate) {
    int ldblLom1 = 0;
    int ldblLom2 = 0;
    int ldblLom3 = 0;
    String snationCode = null;
    String sregionCode = null;
    boolean _fehler = true;
    
    // Too short for any alphabetical form
    if (strLom.length() < 8)
      return -2;
    
    // First form: two region letters followed by figures;
    // the letters are replaced by the numeric region code and the result is encoded as a numeric LOM
    if (_fehler && strLom.length() >= 8) {
      _fehler = false;
      try {
        // Needs figures at index 2..6 and from index 7 onward; otherwise the next form is tried.
        ldblLom1 = Integer.parseInt(strLom.substring( 2, 7));
        ldblLom2 = Integer.parseInt(strLom.substring( 7));
      } catch(NumberFormatException enumException) {
        _fehler = true;
      }
      
      if (!_fehler) {
        int iRegionCode = getRegionCode(strLom.substring(0, 2));
        if (iRegionCode < 0) return iRegionCode;
  
        // Render the LOM-string
        String strRegionCode = new String("00"+iRegionCode);
        // Left-pads to three figures: 1 becomes "001".
        strRegionCode = strRegionCode.substring(strRegionCode.length()-3);
        
        // Recurses with the region letters replaced by figures, so the numeric length and region
        // rules apply again.
        return encodeLomDigits(strRegionCode+strLom.substring(2), pobjLomNum, pobjDate);
      }
    }
    
    // Otherwise only the 12-character forms remain
    if (_fehler && strLom.length() != 12)
      return -4;
    
    // Form NNNRRNNNLNNN
    if (_fehler) {
      _fehler = false;
      try { 
        ldblLom1 = Integer.parseInt(strLom.substring( 0, 3));
        ldblLom2 = Integer.parseInt(strLom.substring( 5, 8));
        ldblLom3 = Integer.parseInt(strLom.substring( 9,12));
      } catch(NumberFormatException enumException) {
        _fehler = true;
      }
      // Assigned even if the parse failed; the next form then overwrites it.
      snationCode = strLom.substring( 3, 5);
      sregionCode = strLom.substring( 8, 9);
    }
    
    // Form RRNNNNNNLNNN
    if (_fehler) {
      _fehler = false;
      try { 
        ldblLom1 = Integer.parseInt(strLom.substring( 2, 5));
        ldblLom2 = Integer.parseInt(strLom.substring( 5, 8));
        ldblLom3 = Integer.parseInt(strLom.substring( 9,12));
      } catch(NumberFormatException enumException) {
        _fehler = true;
      }
      snationCode = strLom.substring( 0, 2);
      sregionCode = strLom.substring( 8, 9);
    }
    
    if (_fehler)
      return -9;

    int iRegionCode = getRegionCode(snationCode);
    if (iRegionCode < 0) return iRegionCode;
    
    int iCode = 0;
    // Takes the character code of the letter, which the switch maps to 0..2.
    if (sregionCode != null && sregionCode.length()>0) iCode = sregionCode.charAt(0);
    
    switch(iCode) { // only the letters A, B and C are valid
      case 'A': iCode = 0;
        break;
      case 'B': iCode = 1;
        break;
      case 'C': iCode = 2;
        break;
      default:
        return -9;
    }
    
    int iRegionCode2 = iCode;

    // Render the LOM-string
    String sType = new String("00"+ldblLom1);
    sType = sType.substring(sType.length()-3, sType.length());

    String sLicence = new String("00"+ldblLom2);
    sLicence = sLicence.substring(sLicence.length()-3, sLicence.length());

    String sCheckSum = new String("00"+ldblLom3);
    sCheckSum = sCheckSum.substring(sCheckSum.length()-3, sCheckSum.length());

    String sRegionCode = new String("00"+iRegionCode);
    sRegionCode = sRegionCode.substring(sRegionCode.length()-3, sRegionCode.length());

    String sRegionCode2 = new String(""+iRegionCode2);

    // Layout: 2-figure HIT code, 3-figure region, 1-figure letter, then type, licence and check as
    // 3 figures each.
    String strLom2 = getCountryHIT()+sRegionCode+sRegionCode2+sType+sLicence+sCheckSum;
    
    // --- Store the LOM
    pobjLomNum.set(new BigInteger(strLom2));
    
    // --- Nothing wrong here
    return 0;    
  }

  
  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = pobjLomNum.getLom();
    // The first two figures tell alphabetical LOMs apart from numeric ones.
    int cc = Integer.parseInt(strLom.substring(0,2));
    strLom = strLom.substring(2);
    String strLom2;
    
    if (cc == getCountryHIT()) {
      // === Alphanumeric LOMs ===
      strLom2 = decodeAlphaLom(strLom);
      if (strLom2 == null)
        return "#"+sstrToString(pobjLomNum);
      
      return strLom2;
    }

    // Skips the 3-figure country prefix, then shows 3+2+3+4 figures.
    strLom2 = pobjLomNum.getLom().substring(3);

    strLom2 = 
      getCountryId()+" "+
      strLom2.substring(0,3)+" "+
      strLom2.substring(3,5)+" "+
      strLom2.substring(5,8)+" "+
      strLom2.substring(8,12);
    return strLom2; 
  }

  /**
   * Expects the 13 figures built by encodeAlphaLom without the 2-figure prefix. An out-of-range
   * letter figure shows as "?".
   */
  private String decodeAlphaLom(String strLom) {
    String strLom2;
    
    String strAlphaCode;
    switch(Integer.parseInt(strLom.substring(3,4))) {
      case 0:  strAlphaCode = "A"; break; 
      case 1:  strAlphaCode = "B"; break; 
      case 2:  strAlphaCode = "C"; break; 
      default: strAlphaCode = "?"; 
    }
    
    strLom2 = 
         getCountryId()+" "+
            strLom.substring(4,7)+" "+
         getRegionCode(Integer.parseInt(strLom.substring(0,3)))+" "+
            strLom.substring(7,10)+" "+
            strAlphaCode+" "+
            strLom.substring(10,13);
    return strLom2; 
  }

  @Override
  public boolean hasCheckdigit() {
    return true;
  }


  /** For IT, returns the numeric region code, -12 if not found */
  private static int getRegionCode(String pstrAlphaRegionCode) {
    if (pstrAlphaRegionCode.length() == 2) {
      // Starts at 1 because index 0 is the "?" placeholder.
      for (int i=1; i<saRegionCodes.length; i++) {
        if (saRegionCodes[i].equalsIgnoreCase(pstrAlphaRegionCode)) 
          return i;
      }
    }
    return -12; 
  }

  /** For IT, returns the two-letter region code if the numeric one is valid, null if not found */
  private static String getRegionCode(int piRegionCode) {
    if (piRegionCode > 0 && piRegionCode < saRegionCodes.length)
      return saRegionCodes[piRegionCode];
    
    return null;
  }

  /** Two-letter region codes, indexed by the numeric region code */
  private static String[] saRegionCodes = {
          "?"
      ,"TO", "VC", "NO", "CN", "AT", "AL", "AO", "IM", "SV"
      ,"GE", "SP", "VA", "CO", "SO", "MI", "BG", "BS", "PV"
      ,"CR", "MN", "BZ", "TN", "VR", "VI", "BL", "TV", "VE"
      ,"PD", "RO", "UD", "GO", "TS", "PC", "PR", "RE", "MO"
      ,"BO", "FE", "RA", "FO", "PS", "AN", "MC", "AP", "MS"
      ,"LU", "PT", "FI", "LI", "PI", "AR", "SI", "GR", "PG"
      ,"TR", "VT", "RI", "RM", "LT", "FR", "CE", "BN", "NA"
      ,"AV", "SA", "AQ", "TE", "PE", "CH", "CB", "FG", "BA"
      ,"TA", "BR", "LE", "PZ", "MT", "CS", "CZ", "RC", "TP"
      ,"PA", "ME", "AG", "CL", "EN", "CT", "RG", "SR", "SS"
      ,"NU", "CA", "PN", "IS", "OR", "BI", "LC", "LO", "RN"
      ,"PO", "KR", "VV", "VB"
  };
  
}
