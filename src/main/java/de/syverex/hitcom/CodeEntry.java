/*
 * Holds one code entry as its number in int and in text form, plus a code string and its
 * descriptive text, all set once by the constructor.
 */
package de.syverex.hitcom;

class CodeEntry{

    public int intThisCodeNr   = 0;
    public String strThisCodeNr  = null;
    public String strThisCode    = null;
    public String strThisCodeText= null;

    public CodeEntry (int intCodeNr
                     , String strCodeNr
                     , String strCode
                     , String strCodeText)
    {
      intThisCodeNr   = intCodeNr;
      strThisCodeNr   = strCodeNr;
      strThisCode     = strCode;
      strThisCodeText = strCodeText;
    }
}
