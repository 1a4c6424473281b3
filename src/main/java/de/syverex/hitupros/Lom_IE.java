package de.syverex.hitupros;

import java.math.BigInteger;
import java.sql.Date;

/**
 * Logic specific for Ireland
 * <ul>
 *  <li>Also supports alphabetical LOMs with a length of 9: four letters, four figures and a check letter</li>
 * </ul>
 */
public final class Lom_IE extends LomEU {
  public Lom_IE() {
    setCountryParameters("IE", 372, 930);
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
      if (strLom.length() == 9) {
        return encodeAlphaLom(strLom, pobjLomNum);
      }
      return -9;
    }
    
    // Now check for 12-figure length
    int urc = pruefeLomLaenge(strLom, 12);
    if (urc != 0) return urc; 
    
    // --- Take the rightmost 12 figures for check calculation
    String strLom1 = strLom.substring(strLom.length()-12);

    // Now check the check digit
    int iCheck = calcCheckdigitFor(strLom1);
    if (iCheck < 0) return iCheck;
    
    if (Integer.parseInt(strLom1.substring(7, 8)) != iCheck) return -6;
    
    // --- Wrap, check and store the rightmost 12 figures as a LOM
    if (!objBaueLom(pobjLomNum, strLom1, getCountryCode())) {
      return -7;
    }

    // --- Nothing wrong here
    return urc;
  }


  @Override
  protected String decodeLomDigits(LomNumber pobjLomNum) {
    String strLom = sstrToString(pobjLomNum); // === using original (parsed) string ===
    int cc = Integer.parseInt(strLom.substring(0,3));
    strLom = strLom.substring(3);
    String strLom2;
    
    if (cc == getCountryHIT()) {
      // === Alphanumeric LOMs ===
      strLom2 = decodeAlphaLom(strLom);
      if (strLom2 == null)
        return "#"+sstrToString(pobjLomNum);
      
      return strLom2;
    }
    
    strLom2 = strLom;
    strLom2 = 
      getCountryId()+" "+
      strLom2.substring(0,2)+" "+
      strLom2.substring(2,7)+" "+
      strLom2.substring(7,8)+" "+
      strLom2.substring(8,12);
    return strLom2; 
  }

  
  @Override
  public boolean hasCheckdigit() {
    return true;
  }

  public int calcCheckdigitFor(String pstrLom) {
    if (pstrLom.length() != 12) return -4;
    int crc = 0;
    try {
      crc += Integer.parseInt(pstrLom.substring(0,1));
      crc += 2*Integer.parseInt(pstrLom.substring(1,2));
      crc += Integer.parseInt(pstrLom.substring(2,3));
      crc += 2*Integer.parseInt(pstrLom.substring(3,4));
      crc += Integer.parseInt(pstrLom.substring(4,5));
      crc += 2*Integer.parseInt(pstrLom.substring(5,6));
      crc += Integer.parseInt(pstrLom.substring(6,7));
      // the figure at index 7 is the check digit and is skipped
      crc += 2*Integer.parseInt(pstrLom.substring(8,9));
      crc += Integer.parseInt(pstrLom.substring(9,10));
      crc += 2*Integer.parseInt(pstrLom.substring(10,11));
      crc += Integer.parseInt(pstrLom.substring(11,12));
      while (crc > 9) { // reduce to a single figure by repeated digit sums
        int crcq = 0;
        for (int i=0; i<Integer.toString(crc).length(); i++) {
          String s = Integer.toString(crc).substring(i, i+1);
          crcq += Integer.parseInt(s);
        }
        crc = crcq;
      }
    } catch(NumberFormatException enumException) {
      return -7;
    }
    return crc;
  }
  

  private int encodeAlphaLom(String strLom, LomNumber pobjLomNum) {
    String strLom1 = strLom.toUpperCase();
    
    // --- Expect four letters, four non-letters and a check letter
    if (!Character.isLetter(strLom1.charAt(0))
     || !Character.isLetter(strLom1.charAt(1))
     || !Character.isLetter(strLom1.charAt(2))
     || !Character.isLetter(strLom1.charAt(3))
     ||  Character.isLetter(strLom1.charAt(4))
     ||  Character.isLetter(strLom1.charAt(5))
     ||  Character.isLetter(strLom1.charAt(6))
     ||  Character.isLetter(strLom1.charAt(7))
     || !Character.isLetter(strLom1.charAt(8))
     ) {
      return -9;
    }
    
    // --- Calculate the character sum formula
    int crc = 0;
    crc += (strLom1.charAt(0)-'A'+1)* 9;
    crc += (strLom1.charAt(1)-'A'+1)* 8;
    crc += (strLom1.charAt(2)-'A'+1)* 7;
    crc += (strLom1.charAt(3)-'A'+1)* 6;
    crc += (strLom1.charAt(4)-'0'  )* 5;
    crc += (strLom1.charAt(5)-'0'  )* 4;
    crc += (strLom1.charAt(6)-'0'  )* 3;
    crc += (strLom1.charAt(7)-'0'  )* 2;
    crc %= 23;
    crc = 23-crc;
    char checkChar = '\0';
    try {checkChar = caCheckDigits[crc];} catch(ArrayIndexOutOfBoundsException enumException) {/*keep '\u0000'*/};
    if (strLom1.charAt(8) != checkChar) {
      return -6;
    }
    
    // --- Convert the four leftmost characters into their numeric representation
    int iCandidate = 0;
    iCandidate += (strLom1.charAt(0)-'A')*26*26*26;
    iCandidate += (strLom1.charAt(1)-'A')*26*26;
    iCandidate += (strLom1.charAt(2)-'A')*26;
    iCandidate += (strLom1.charAt(3)-'A');

    // --- Render the LOM-string
    String strQ = "000000"+iCandidate;
    strQ = strQ.substring(strQ.length()-6);
    String strQ2 = "0"+crc;
    strQ2 = strQ2.substring(strQ2.length()-2);

    String strLom2 = getCountryHIT()+strQ+strLom1.substring(4,8)+strQ2;
    
    // --- Store the LOM
    pobjLomNum.set(new BigInteger(strLom2));

    return 0;    
  }
  
  private static char[] caCheckDigits = {
    /* 0 */ '\u0000',     'A',     'B',     'C',     'D'
    ,/*  5 */ 'E',     'F',     'G',     'H',     'J'
    ,/* 10 */  'K',     'L',     'M',     'N',     'P'
    ,/* 15 */ 'Q',     'R',     'S',     'T',     'U'
    ,/* 20 */ 'V',     'W',     'X',     'Y'
  };

  private String decodeAlphaLom(String strLom) {
    int iCandidate = Integer.parseInt(strLom.substring(0,6));
    String strLom2 = "";
    int iDigit;
    iDigit = iCandidate / (26*26*26); iCandidate -= iDigit*26*26*26; strLom2 += (char) ('A'+iDigit);
    iDigit = iCandidate / (26*26); iCandidate -= iDigit*26*26; strLom2 += (char) ('A'+iDigit);
    iDigit = iCandidate / 26; iCandidate -= iDigit*26; strLom2 += (char) ('A'+iDigit);
    strLom2 += (char) ('A'+iCandidate);

    char checkChar;
    try {checkChar = caCheckDigits[Integer.parseInt(strLom.substring(10))];} catch(ArrayIndexOutOfBoundsException enumException) {return null;};
    strLom2 = "IE "+strLom2+" "+strLom.substring(6,10)+" "+checkChar;
    return strLom2; 
  }
  
  
}
