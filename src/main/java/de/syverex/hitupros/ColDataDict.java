package de.syverex.hitupros;

import java.util.Hashtable;

/**
 * Klasse zum Dekodieren von Header-Informationen zu datenbanktechnischen Spalteneigenschaften.
 * Objekte dieser Klasse enthalten Spalten-Informationen zu allen verfügbaren Spalten.
 * Spalten-Informationen stecken in eckigen Klammern nach den Spaltennamen:<br>
 * <br>
 * <pre>
 *  NAME[BDE:12,18]
 * </pre>
 */
public class ColDataDict {

  private Hashtable<String, ColDataDictInfo> objThisHashtable = null;


  public ColDataDict() {

    objThisHashtable = new Hashtable<String, ColDataDictInfo>();
  }


  public void voidExtractFromHeader (String asHeaderFieldList[], boolean blnStripNames) {

    if (asHeaderFieldList != null) {
      for (int cnt = 0; cnt < asHeaderFieldList.length; cnt++) {
        asHeaderFieldList[cnt] = strExtractFromHeader (asHeaderFieldList[cnt], blnStripNames);
      }
    }
  }


  public String strExtractFromHeader (String strHeaderField, boolean blnStripName) {

    int     intpStart, intpEnd;
    String  strName, strFormat;

    if (strHeaderField != null) {

      intpStart = strHeaderField.indexOf ('[');
      intpEnd   = strHeaderField.indexOf (']');

      // When ']' is missing, intpEnd is -1 and the field is left alone. A ']' before '[' is also
      // ignored. Only the first pair of brackets is read.
      if ((intpStart >= 0) && intpEnd >= intpStart) {

        strName   = strHeaderField.substring (0, intpStart);
        strFormat = strHeaderField.substring (intpStart +1, intpEnd);
        // A later header with the same name replaces the stored information from an earlier one.
        objThisHashtable.put (strName, new ColDataDictInfo (strFormat));

        // Der Feldname wird NUR dann abgeschnitten, wenn es
        // auch eine Formatangabe gibt
        if (blnStripName) {
          strHeaderField = strName;
        }
      }
    }

    return strHeaderField;
  }


  public ColDataDictInfo objGetColDataDictInfo (String strName) {

    int                intp;
    ColDataDictInfo  objColDataDictInfo = null;

    if (strName != null) {

      // A full header field such as NAME[BDE:12,18] is cut down to NAME, so the lookup works with
      // either form.
      intp                =  strName.indexOf ('[');
      intp                =  intp >= 0 ? intp : strName.length();
      strName             =  strName.substring (0, intp);
      objColDataDictInfo  =  objThisHashtable.get (strName);
    }

    return objColDataDictInfo;
  }


  public String strGetFormat (String strName) {

    ColDataDictInfo colDataDictInfo;

    colDataDictInfo = objGetColDataDictInfo (strName);

    return colDataDictInfo == null ? null : colDataDictInfo.strThisFormat;
  }


  /**
   * Liefert den Formatierungsschlüssel für den übergebenen Spaltennamen bzw.
   * beliebigen Feldname im Header-Format oder -1, wenn nicht
   * vorhanden.
   */
  public int intGetFormat (String strName) {

    ColDataDictInfo colDataDictInfo;
    Integer         objFormat;

    colDataDictInfo  =  objGetColDataDictInfo (strName);
    // The format key is upper-cased before the lookup, so lower-case format names in the header
    // are found too.
    objFormat        =  colDataDictInfo == null
                        ? null
                        : HashFormatLookup.sobjGetHitFormat (colDataDictInfo.strThisFormat.toUpperCase());

    return objFormat == null ? -1 : objFormat.intValue();
  }

}
