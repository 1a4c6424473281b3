package de.syverex.hitupros;

import java.util.Vector;

/**
 * Erzeugt Such-String aus Namen-Daten
 *
 * <P>Die Klasse dient der Erzeugung eines normierten Such-Strings
 * aus Namen bzw. Postleitzahl/Ort.
 *
 */
public class NormName
{
/** Instanz von HashStopWords erstellen. */
  private static HashStopWords sobjHashStopWords = new HashStopWords();

/** Instanz von HashHalbWords erstellen. */
  private static HashHalbWords sobjHashHalbWords = new HashHalbWords();




  /**
   * Erzeugt Such-String aus den Parametern
   *
   * @param strName1 Firma/Nachname/...
   * @param strName2 Vorname oder leer
   * @param strName3 Postleitzahl
   * @param strName4 Ort
   * @return Normierter Such-String
   */
  public static final String sstrNamen2Norm(  String strName1
                                            , String strName2
                                            , String strName3
                                            , String strName4)
  {
    String  strNorm     = "";
    int     intLenName1 = 0;
    int     intLenName2 = 0;
    int     intLenName3 = 0;
    int     intLenName4 = 0;


    // null-Werte durch Leer-Strings ersetzen
    if(strName1 == null) strName1 = "";
    if(strName2 == null) strName2 = "";
    if(strName3 == null) strName3 = "";
    if(strName4 == null) strName4 = "";

    intLenName1 = strName1.length();
    intLenName2 = strName2.length();
    intLenName3 = strName3.length();
    intLenName4 = strName4.length();


    // 1. Jetzt den Teil mit der Firma/Vorname angehen
    if(intLenName1 + intLenName2 != 0)
    {
      // A zero-length part is kept empty without normalizing; otherwise the text is upper-cased,
      // umlauts are expanded and separators become blanks, so the word filter sees clean single
      // words.
      strName1 = (intLenName1 == 0) ? "":sstrText2Norm(strName1, true);
      strName2 = (intLenName2 == 0) ? "":sstrText2Norm(strName2, true);

      // The first name comes before the surname, and each part is reduced to at most one best
      // word. If one part is empty, trim removes the leading or trailing blank.
      strNorm  = (sstrBestWordAll(strName2, 1) + " " + sstrBestWordAll(strName1, 1)).trim();
    }/// end if(L1 + L2 != 0)

    // 2. Postleitzahl/Ort bereinigen
    if(strNorm.length() == 0 && intLenName3 + intLenName4 != 0)
    {
      strName3 = (intLenName3 == 0) ? "":sstrText2Norm(strName3, true);
      strName4 = (intLenName4 == 0) ? "":sstrText2Norm(strName4, true);

      // Hier 2 Worte zurückliefern
      strNorm = sstrBestWordAll(strName3 + " " + strName4, 2).trim();
    }/// end if(strNorm ... )


    // 3. Rückfall, nochmal normieren (diesmal ohne Wortfilter)
    if(strNorm.length() == 0 && intLenName1 + intLenName2 != 0)
    {
      // In this fallback boolFull is false, so separators are dropped instead of turned into
      // blanks, and no word filter runs. For example "O'Neil" becomes "ONEIL" and not "O NEIL".
      strName1 = sstrText2Norm(strName1, false);
      strName2 = sstrText2Norm(strName2, false);
      strNorm  = (strName2 + " " + strName1).trim();
    }/// end if(strNorm ... )


    // 4. und noch einen Rückfall/PLZ-Ort
    if(strNorm.length() == 0 && intLenName3 + intLenName4 != 0)
    {
      // This is the last fallback, again without separators or word filter. The result can still
      // be empty, for example when every input was null or held only separators.
      strName3 = sstrText2Norm(strName3, false);
      strName4 = sstrText2Norm(strName4, false);
      strNorm  = (strName3 + " " + strName4).trim();
    }/// end if(strNorm ... )


    // The result is never null. It is the empty string when every input was null or empty.
    return strNorm;
  }/// end sstrNamen2Norm()




  /**
   * Liefert das/die "besten" Wort/e
   *
   * <P>Entfernt in drei Stufen unerwünschte Wörter aus dem übergebenen String:
   * <ul>
   * <li>Stufe 1: Wörter mit mehr als einem Zeichen, die auf "." enden</li>
   * <li>Stufe 2: Stop-Wörter</li>
   * <li>Stufe 3: Halb-Wörter, nur wenn mehr als intCount Wörter vorhanden sind</li>
   * </ul>
   * Das Ergebnis der 3. Stufe wird nur übernommen, wenn danach noch
   * mindestens intCount Wörter übrig sind.
   *
   * @param strSource zu untersuchender String unbearbeitet
   * @param intCount  Mindestanzahl Wörter für die 3. Stufe. 1+
   * @return Zusammengefügter String aus den ermittelten Wörtern
   */
  private static final String sstrBestWordAll(  String strSource
                                              , int    intCount)
  {
    CsvTokenizer        objTokenizer = null;
    Vector<String>      vecWords     = new Vector<>();

    String              strWord;
    String              strReturn    = "";
    int                 intLoop;
    int                 intCountWord = 0;
    int                 intLen       = 0;



    // Alle einzelnen Wörter aus dem String extrahieren
    objTokenizer = new CsvTokenizer(strSource.trim(), ' ');
    while(objTokenizer.boolHasMoreTokens())
    {
      strWord = objTokenizer.strNextToken();

      // 1. Wenn das Wort nicht leer ist
      if(strWord.length() > 0)
      {
        // Empty tokens from runs of blanks are skipped here, so the vector only holds real words.
        vecWords.addElement(strWord);


        // 2. Alle Wörter zu einem String machen
        if(intCountWord++ == 0)
          strReturn =  strWord;
        else
          strReturn += " " + strWord;
      }/// end if(strWord.length() > 0)
    }/// end while(objTokenizer.boolHasMoreTokens())


    // 3. Jetzt 3 Stufen abarbeiten. Dabei auf den Inhalt von strReturn achten
    for(intLoop=0; intLoop<3; ++intLoop)
    {
      // 4. In der 3. Stufe nur weitermachen, wenn mehr als intCount Wörter vorhanden sind
      if(intLoop > 1 && vecWords.size() <= intCount )
        continue;


      // 5. Unerwünschte Wörter der jeweiligen Stufe entfernen
      for(int intLoop2=0; intLoop2<vecWords.size(); ++intLoop2)
      {
        strWord = vecWords.elementAt(intLoop2);
        intLen  = strWord.length();

        // 6. Wörter mit "." am Ende entfernen, nur wenn mehr als 1 Zeichen enthalten
        if(   (intLoop == 0 && (intLen > 1 && strWord.charAt(intLen-1) == '.'))

            // 6.1. Die StopWörter entfernen
           || (intLoop == 1 && sobjHashStopWords.get(strWord) != null)

            // 6.2. Die Problematischen Wörter entfernen
           || (intLoop == 2 && sobjHashHalbWords.get(strWord) != null)
           )

        {
          // The index is decremented so that the loop increment lands on the element that moved
          // into the removed slot. Without it, the word after each removed one would be skipped.
          vecWords.removeElementAt(intLoop2--);
        }/// end if
      }/// end for(intLoop2=...)


      // 7. In der 3. Stufe nur übernehmen, wenn noch mindestens intCount Wörter übrig sind
      if(intLoop > 1 && vecWords.size() < intCount )
        continue;


      // 9. Daraus nun strReturn zusammenbauen
      for(int intLoop2=0; intLoop2<vecWords.size(); ++intLoop2)
      {
        // 10. Wörter zusammensetzen und jeweils ein Leerzeichen davor setzen
        if(intLoop2 == 0)
          strReturn = vecWords.elementAt(intLoop2);
        else
          strReturn += " " + vecWords.elementAt(intLoop2);
      }/// end for(intLoop2=...)
    }/// end for(intLoop=0...)



    return strReturn;
  }/// end sstrBestWordAll()


  /**
   * Bereinigt Umlaute usw.
   *
   * <P>Setzt alle Buchstaben in Großbuchstaben um, Umlaute in Doppel-Buchstaben.
   * Also Ü=>UE oder Ö=>OE. Unbekannte Zeichen werden entfernt.
   *
   * @param  strString Roh-String der bereinigt werden soll
   * @param  boolFull  true=Sonderzeichen durch Leerzeichen ersetzen
   * @return           Normierten String
   */
  private static final String sstrText2Norm(  String strString
                                            , boolean boolFull)
  {
    int           intLen    = strString.length();
    // The capacity is doubled because umlauts and ß expand to two characters, and '.' expands to
    // ". ".
    StringBuffer  objBuffer = new StringBuffer(intLen*2);
    char          chrC;


    for(int intLoop=0; intLoop<intLen; ++intLoop)
    {
      chrC = strString.charAt(intLoop);

      switch(chrC)
      {
        // "." eingebaut, weil sonst nicht mehr zu finden, wenn beliebig am
        // Ende von Wörtern
          case '.'  : objBuffer.append(". ");               break;

          case 'Z'  : case 'z'  : objBuffer.append('Z');    break;
          case 'Y'  : case 'y'  : objBuffer.append('Y');    break;
          case 'A'  : case 'a'  : objBuffer.append('A');    break;
          case 'D'  : case 'd'  : objBuffer.append('D');    break;
          case 'O'  : case 'o'  : objBuffer.append('O');    break;
          case 'U'  : case 'u'  : objBuffer.append('U');    break;
          case 'B'  : case 'b'  : objBuffer.append('B');    break;
          case 'S'  : case 's'  : objBuffer.append('S');    break;
          case 'P'  : case 'p'  : objBuffer.append('P');    break;
          case 'C'  : case 'c'  : objBuffer.append('C');    break;
          case 'H'  : case 'h'  : objBuffer.append('H');    break;
          case 'N'  : case 'n'  : objBuffer.append('N');    break;
          case 'I'  : case 'i'  : objBuffer.append('I');    break;
          case 'E'  : case 'e'  : objBuffer.append('E');    break;
          case 'J'  : case 'j'  : objBuffer.append('J');    break;
          case 'G'  : case 'g'  : objBuffer.append('G');    break;
          case 'F'  : case 'f'  : objBuffer.append('F');    break;
          case 'Q'  : case 'q'  : objBuffer.append('Q');    break;
          case 'M'  : case 'm'  : objBuffer.append('M');    break;
          case 'R'  : case 'r'  : objBuffer.append('R');    break;
          case 'K'  : case 'k'  : objBuffer.append('K');    break;
          case 'T'  : case 't'  : objBuffer.append('T');    break;
          case 'L'  : case 'l'  : objBuffer.append('L');    break;
          case 'V'  : case 'v'  : objBuffer.append('V');    break;
          case 'W'  : case 'w'  : objBuffer.append('W');    break;
          case 'X'  : case 'x'  : objBuffer.append('X');    break;

          // Æ is merged with Ä into "AE", and Œ with Ö into "OE" below, so different spellings
          // give the same search key.
          case 'Ä'  : case 'ä'  :
          case 'Æ'  : case 'æ'  : objBuffer.append("AE");   break;

          case 'Ù'  : case 'ù'  :
          case 'Ú'  : case 'ú'  :
          case 'Û'  : case 'û'  : objBuffer.append('U');    break;

          case 'Ü'  : case 'ü'  : objBuffer.append("UE");   break;

          case 'Ö'  : case 'ö'  :
          case 'Œ'  : case 'œ'  : objBuffer.append("OE");   break;

          case 'Ó'  : case 'ó'  :
          case 'Ô'  : case 'ô'  :
          case 'Õ'  : case 'õ'  :
          case 'Ò'  : case 'ò'  :
          case 'Ø'  : case 'ø'  : objBuffer.append('O');    break;

          case 'É'  : case 'é'  :
          case 'È'  : case 'è'  :
          case 'Ê'  : case 'ê'  : objBuffer.append('E');    break;

          case 'ß'  : case 'ẞ'  : objBuffer.append("SS");   break;

          case 'Í'  : case 'í'  :
          case 'Î'  : case 'î'  :
          case 'Ì'  : case 'ì'  : objBuffer.append('I');    break;

          case 'À'  : case 'à'  :
          case 'Á'  : case 'á'  :
          case 'Â'  : case 'â'  :
          case 'Ã'  : case 'ã'  :
          case 'Å'  : case 'å'  : objBuffer.append('A');    break;

          case 'Ñ'  : case 'ñ'  : objBuffer.append('N');    break;

          case 'Ç'  : case 'ç'  : objBuffer.append('C');    break;

          case 'Ý'  : case 'ý'  :
          case 'Ÿ'  : case 'ÿ'  : objBuffer.append('Y');    break;

          case '!'  : case '('  :
          case '\'' : case ':'  :
          case ')'  : case '`'  :
          case '"'  : case '=' :
          case '&'  : case ' ' :
          case '/'  : case '+' :
          case '_'  : case ';' :
          case ','  : case '<' :
          case '>'  :
          case '´'  :             // Wenn boolFull true, dann Sonder-Zeichen durch ' ' ersetzen
                                  // Digits are not listed and fall into the default branch, so
                                  // they are removed. A postcode therefore normalizes to the empty
                                  // string.
                                  if(boolFull)
                                    objBuffer.append(' ');
                                  break;

          // Any other character is dropped without a separator, so its neighbours are joined
          // together.
          default   : break;
      }/// end switch(chrC)
    }/// end for(intLoop=0...)


    return objBuffer.toString();
  }/// end sstrText2Norm()


}/// end class NormName

// Ende *** NormName.java ***
