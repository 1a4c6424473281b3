/*
 * Checks PINs, passwords and aliases against complexity levels, and generates random PINs for
 * those levels. Levels 1 and 2 are numeric; levels 3 and 4 need at least one lowercase letter, one
 * uppercase letter and one digit across 10 to 50 characters, and level 4 also allows special
 * characters. Level 5 accepts either level 1 or level 4, and level 6 means exactly 8 uppercase
 * letters. The checks write German error texts into a caller's StringBuffer and return a boolean.
 * The "E" character lists define what a check accepts, and the smaller "V" lists define what the
 * generator draws from.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;

public class HitPinTest {
  public static String scstrPinKleinE="abcdefghijklmnopqrstuvwxyzäöüß";
  public static String scstrPinGrossE="ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ";
  public static String scstrPinZifferE="0123456789";
  public static String scstrPinSonderE="!§$&()?+-/*=,.-_";
  public static String scstrPinSonderA="!§$&()?+-/*=,.-_@";

  /**
   * The generator lists are shorter than the check lists. This one lacks i and l, the uppercase
   * list lacks I, and the digit list lacks 0.
   */
  public static String scstrPinKleinV="abcdefghjkmnopqrstuvwxyz";
  public static String scstrPinGrossV="ABCDEFGHJKLMNOPQRSTUVWXYZ";
  public static String scstrPinZifferV="123456789";
  public static String scstrPinSonderV="&+-/*";

  // Unmögliches Zeichen, kommt in keiner der Zeichenlisten vor
  public static char scchrUnknown='\u00b0';

  // 4-komplex: Sonderzeichen sind nicht verpflichtend, sondern nur erlaubt
  public static boolean blnKomplex4_SzOptional=true;

  /**
   * Prüft eine PIN anhand der Mindestkomplexität mit vereinfachter fehleranalyse
   * "lazy" (Faul) bedeutet, daß der PinAnforderungsWert ab dem angeforderten Wert
   * vermindert wird, bis eine Prüfung diese Erfüllt
   *
   * @param strPin PIN zu prüfen
   * @param intPinKomplexity PinKomplexität
   * @param sbufPlausiText mögliche Fehlertexte, bezogen auf 1 Zeichen-Komplexität
   */
   public static boolean sblnTestPinKomplexityLazy(String strPin,int intPinKomplexity,StringBuffer sbufPlausiText) {
    boolean blnLocalPinOk=false;

    sbufPlausiText.setLength(0);

    // Tries the requested level first, then each lower level down to 1. A level below 1 skips the
    // loop, so the method returns false and leaves the buffer empty.
    for (int idx=intPinKomplexity; idx>=1; idx--)
    {
      // After the first attempt, sbufPlausiText points to a new local buffer. The caller's buffer
      // therefore holds only the texts from the highest level, even if a lower level passes.
      if (idx < intPinKomplexity)
      {
        /* zweiter oder weiterer Prüf-Versuch: eigener Puffer, der Aufrufer
         * behält den Fehlertext der ersten Prüfung
         */
        sbufPlausiText=new StringBuffer();
      }

      // Passes true for both flags. At levels 1 and 2 this skips the leading-zero, minimum-value
      // and trivial-sequence checks, so any 1 to 15 digit number passes level 1.
      blnLocalPinOk=sblnTestPinKomplexity(strPin,idx,sbufPlausiText,true,true);

      if (blnLocalPinOk)
      {
        // höchste erfüllte gefordere anwenden, bricht Schleife ab
        break;
      }
    }

    return blnLocalPinOk;
  }


  /**
   * Prüft ob PIN im Transport-Format (Initial-PIN);
   * 8 Großbuchstaben, ausschließlich in diesem Format
   * @param strPin PIN
   * @return blnErgebnis ist die PIN im Transport-Format
   */
   public static boolean sblnIsTransportPIN(String strPin) {
    boolean blnIstTransportPIN;

    int intLength;
    char chrPinCh;

    blnIstTransportPIN=false;

    if (strPin!=null)
    {
      intLength=strPin.length();

      if (intLength==8)
      {
        blnIstTransportPIN=true;
  
        for (int idx=0; idx<intLength; idx++)
        {
          chrPinCh=strPin.charAt(idx);
  
          // Only characters from the check uppercase list count, including Ä, Ö and Ü. This is the
          // same rule that level 6 applies in sblnTestPinKomplexity.
          if (scstrPinGrossE.indexOf(chrPinCh)<0)
          {
            blnIstTransportPIN=false;

            break;
          }
        }  // Ende: for idx
      }
    }

    return blnIstTransportPIN;
  }


  /**
   * Führt eine Plausibilisierung des ALIAS durch
   * @param strAlias
   * @param sbufPlausiText
   * @return Errorcode
   */
  public static int sintTestAlias(String strAlias,StringBuffer sbufPlausiText) {
    int intErgebnis;
    int intLength;
    char chrZchn;
    char chrZchn0=0;

    boolean blnFilterZchnAuffaellig;

    int intNumKlein=0;
    int intNumGross=0;
    int intNumZiffer=0;
    int intNumSonderA=0;

    // Return codes: 1 means null or a length outside 10..50 (a null alias gets no text), 0 means
    // accepted, 2 means the first character is not a letter, and 3 means a character is in none of
    // the lists.
    intErgebnis=1;

     if (strAlias!=null)
    {
      intLength=strAlias.length();

      if (intLength<10 ||
          intLength>50)
      {
        sbufPlausiText.append(intLength<10 ?
          "Angabe zu kurz ("
          :
          "Angabe zu lang (").
          append(intLength).
          append(" Zeichen), ein ALIAS muss zwischen 10 und 50 Zeichen lang sein und mit einem Großbuchstaben beginnen.");
      }
      else
      {
        intErgebnis=0;

        chrZchn0=strAlias.charAt(0);

        for (int idx=0; idx<intLength; idx++)
        {
          chrZchn=strAlias.charAt(idx);

          blnFilterZchnAuffaellig=false;

          if (scstrPinKleinE.indexOf(chrZchn)>=0)
          {
            intNumKlein++;
          }
          else if (scstrPinGrossE.indexOf(chrZchn)>=0)
          {
            intNumGross++;
          }
          else if (scstrPinZifferE.indexOf(chrZchn)>=0)
          {
            intNumZiffer++;
          }
          else if (scstrPinSonderA.indexOf(chrZchn)>=0)
          {
            intNumSonderA++;
          }
          else
          {
            intErgebnis=3;
            blnFilterZchnAuffaellig=true;
          }

          if (blnFilterZchnAuffaellig)
          {
            sbufPlausiText.append("Falsches Zeichen [").
              append(chrZchn).
              append("] an Position [").
              append(idx+1).
              append("] in ALIAS");
            break;
          }
          else if (idx==0 &&
                   intNumKlein==0 &&
                   intNumGross==0)
          {
            intErgebnis=2;
            sbufPlausiText.append("Ein ALIAS muss mit einfachem Buchstaben (a-z, A-Z, ohne Umlaute) beginnen und zwischen 10 und 50 Zeichen lang sein.");
            break;
          }
        }
      }
    }

    return intErgebnis;
  }

  /**
   * Prüft eine PIN anhand der Mindestkomplexität mit vereinfachter fehleranalyse
   * strPin : PIN zu prüfen
   * intPinKomplexity : PinKomplexität
   * sbufPlausiText : mögliche Fehlertexte, bezogen auf 1 Zeichen-Komplexität
   */
  public static boolean sblnTestPinKomplexity(String strPin, int intPinKomplexity, StringBuffer sbufPlausiText, boolean sblnDigitsAreAllowed, boolean sblnTrivialAllowed) {
    boolean blnLocalPinOk=false;
    // The buffer length on entry. It is used to remove this call's texts after a level 5 success,
    // and to decide whether a missing-class message needs its lead phrase.
    int intPlausiLenOrig=sbufPlausiText.length();

    String strPlausi;

    if (strPin==null)
    {
      sbufPlausiText.append("Angabe fehlt (NULL)");
    }
    else if (intPinKomplexity==5)
    {
      // Akzeptieren, wenn eine von beiden erfüllt ist
      blnLocalPinOk=sblnTestPinKomplexity(strPin,1,sbufPlausiText,sblnDigitsAreAllowed,sblnTrivialAllowed);

      if (blnLocalPinOk)
      {
        // keine weitere Prüfung
      }
      else
      {
        // neues Format prüfen
        sbufPlausiText.append(" ODER NEUES FORMAT ");

        blnLocalPinOk=sblnTestPinKomplexity(strPin,4,sbufPlausiText,sblnDigitsAreAllowed,sblnTrivialAllowed);

        if (blnLocalPinOk)
        {
          // Vorige Fehlertexte ausblenden
          sbufPlausiText.setLength(intPlausiLenOrig);
        }
      }
    }
    else
    {
      // Only levels 1 to 4 and 6 trim the PIN. Level 5 passes the untrimmed value on, and each
      // recursive call trims it.
      strPin=strPin.trim();

      if (intPinKomplexity==1 ||
          intPinKomplexity==2) {
        try {
          int intLength=strPin.length();

          if (intLength==0) {
            sbufPlausiText.append("Angabe leer");
          }
          else if (intLength<1 || intLength>15) {
            sbufPlausiText.append("Es wurden ").
                append(intLength).
                append(" Zeichen angegeben");
          }
          else if (!sblnDigitsAreAllowed &&
                   strPin.charAt(0)=='0') {
            // führende Null nur bei nachsichtiger Prüfung zulässig
            sbufPlausiText.append("Null am Anfang unzulässig");
          }
          else {
            // Any exception from the syntax check or from the BigDecimal parsing lands in the
            // catch below and is reported as a wrong character. The limits it is compared with are
            // HitHelpers constants.
            String strReturnLenged=HitHelpers.sstrTestNumberSyntax(strPin,false,1,15,null);
            BigDecimal objReturnLenged=new BigDecimal(strReturnLenged);

            if (objReturnLenged.compareTo(HitHelpers.scobjBig10E15)>=0) {
              sbufPlausiText.append("Maximal 15 Ziffern zulässig");
            }
            else if (objReturnLenged.compareTo(HitHelpers.scobjBig0)<0) {
              sbufPlausiText.append("Negative Angabe unzulässig");
            }
            else if (!sblnDigitsAreAllowed &&
                     intPinKomplexity==1 &&
                     objReturnLenged.compareTo(HitHelpers.scobjBig10E5)<0) {
              sbufPlausiText.append("Angabe zu kurz");
            }
            else if (!sblnDigitsAreAllowed &&
                     intPinKomplexity==2 &&
                     objReturnLenged.compareTo(HitHelpers.scobjBig10E7)<0) {
              sbufPlausiText.append("Angabe zu kurz");
            }
            else if (!sblnTrivialAllowed &&
                     blnIsTrivial(strReturnLenged)) {
              sbufPlausiText.append("Eine PIN mit lauter gleichen oder nur fortlaufenden Ziffern ist unzulässig");
            }
            else {
              blnLocalPinOk=true;
            }
          }

          // Every numeric failure text gets a minimum-digit suffix. For example, a short level 1
          // input gives "Angabe zu kurz, mindestens 6 Ziffern erforderlich".
          if (!blnLocalPinOk) {
            if (intPinKomplexity==1) {
              sbufPlausiText.append(", mindestens 6 Ziffern erforderlich");
            }
            else if (intPinKomplexity==2) {
              sbufPlausiText.append(", mindestens 8 Ziffern erforderlich");
            }
          }
        }
        catch (Exception thisExcept) {
          sbufPlausiText.append("Falsches Zeichen in PIN, nur Ziffern zulässig");
          blnLocalPinOk=false;
        }
      }
      else if (intPinKomplexity==3 ||
               intPinKomplexity==4) {
        int intLength=strPin.length();

        // A length error and the ", zulässig" suffix are followed by the closing line below. For
        // example, length 5 at level 3 gives "Angabe zu kurz (5 Zeichen), mindestens 10 Zeichen
        // erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern".
        if (intLength<10 ||
            intLength>50) {
          if (intLength==0) {
            sbufPlausiText.append("Angabe leer, mindestens 10 Zeichen erforderlich");
          }
          else if (intLength<10) {
            sbufPlausiText.append("Angabe zu kurz (").
                append(intLength).
                append(" Zeichen), mindestens 10 Zeichen erforderlich");
          }
          else if (intLength>50) {
            sbufPlausiText.append("Angabe zu lang (").
                append(intLength).
                append(" Zeichen), maximal 50 und mindestens 10 Zeichen erforderlich");
          }

          sbufPlausiText.append(", zulässig");
        }
        else {
          int intNumKlein=0;
          int intNumGross=0;
          int intNumZiffer=0;
          int intNumSonder=0;
          int intNumUnknown=0;

          char chrZchn;

          for (int idx=0; idx<intLength; idx++) {
            chrZchn=strPin.charAt(idx);

            if (scstrPinKleinE.indexOf(chrZchn)>=0) {
              intNumKlein++;
            }
            else if (scstrPinGrossE.indexOf(chrZchn)>=0) {
              intNumGross++;
            }
            else if (scstrPinZifferE.indexOf(chrZchn)>=0) {
              intNumZiffer++;
            }
            else if (intPinKomplexity==4 &&
                     scstrPinSonderE.indexOf(chrZchn)>=0) {
              intNumSonder++;
            }
            else {
              sbufPlausiText.append("Falsches Zeichen [").
                  append(chrZchn).
                  append("] an Position [").
                  append(idx+1).
                  append("] in PIN");

              sbufPlausiText.append(", zulässig");

              intNumUnknown++;
            }

            if (intNumUnknown>0) {
              break;
            }
          }  // Ende: for idx < Pin-Zeichen

          if (intNumUnknown==0) {
            // When blnKomplex4_SzOptional is true, a lack of special characters alone does not
            // fail level 4. It is still listed, as "optional", if another class is missing.
            if (intNumKlein==0 ||
                intNumGross==0 ||
                intNumZiffer==0 ||
                (intNumSonder==0 &&
                 intPinKomplexity==4 &&
                 !blnKomplex4_SzOptional)) {
              strPlausi="Die Angabe enthält keine ";

              if (intNumKlein==0) {
                // The lead phrase goes only before the first missing class, which is detected
                // because the buffer has not grown since entry. For example, "abcdefghij" at level
                // 3 gives "Die Angabe enthält keine Großbuchstaben, Ziffern, erforderlich"
                // followed by the closing line.
                sbufPlausiText.append(sbufPlausiText.length()==intPlausiLenOrig ? strPlausi : ", ").
                    append("Kleinbuchstaben");
              }
              if (intNumGross==0) {
                sbufPlausiText.append(sbufPlausiText.length()==intPlausiLenOrig ? strPlausi : ", ").
                    append("Großbuchstaben");
              }
              if (intNumZiffer==0) {
                sbufPlausiText.append(sbufPlausiText.length()==intPlausiLenOrig ? strPlausi : ", ").
                    append("Ziffern");
              }
              if (intNumSonder==0 &&
                  intPinKomplexity==4) {
                sbufPlausiText.append(sbufPlausiText.length()==intPlausiLenOrig ? strPlausi : ", ").
                    append(blnKomplex4_SzOptional ? "optional " : "").
                    append("Sonderzeichen");
              }

              sbufPlausiText.append(", erforderlich");
            }
            else {
              blnLocalPinOk=true;
            }
          }
        }

        if (!blnLocalPinOk) {
          sbufPlausiText.append(" Kleinbuchstaben, Großbuchstaben");

          if (intPinKomplexity==3) {
            sbufPlausiText.append(" und Ziffern");
          }
          else if (intPinKomplexity==4) {
            sbufPlausiText.append((blnKomplex4_SzOptional ? " und Ziffern, optional folgende Sonderzeichen " : ", Ziffern und folgende Sonderzeichen ")).
                append(scstrPinSonderE);
          }
        }
      }
      else if (intPinKomplexity==6) {
        int intLength=strPin.length();

        // Only the check uppercase list is accepted, so Ä, Ö and Ü pass. The first other character
        // stops the scan.
        if (intLength==8) {
          int intNumGross=0;
          int intNumUnknown=0;

          char chrZchn;

          for (int idx=0; idx<intLength; idx++) {
            chrZchn=strPin.charAt(idx);

            if (scstrPinGrossE.indexOf(chrZchn)>=0) {
              intNumGross++;
            }
            else {
              sbufPlausiText.append("Falsches Zeichen [").
                  append(chrZchn).
                  append("] an Position [").
                  append(idx+1).
                  append("] in PIN");

              sbufPlausiText.append(", genau 8 Großbuchstaben zulässig");

              intNumUnknown++;

              break;
            }
          }  // Ende: for idx

          if (intNumUnknown==0) {
            blnLocalPinOk=true;
          }
        }
        else if (intLength==0) {
          sbufPlausiText.append("Angabe leer, genau 8 Großbuchstaben erforderlich");
        }
        else if (intLength<8) {
          sbufPlausiText.append("Angabe zu kurz (").
              append(intLength).
              append(" Zeichen), genau 8 Großbuchstaben erforderlich");
        }
        else if (intLength>8) {
          sbufPlausiText.append("Angabe zu lang (").
              append(intLength).
              append(" Zeichen), genau 8 Großbuchstaben erforderlich");
        }
      }
      else {
        sbufPlausiText.append("HitHelpers.sblnPinOk nicht implemtiert PinKomplexity="+intPinKomplexity);
      }
    }

    return blnLocalPinOk;
  }  // Ende: sblnTestPinKomplexity


  /**
   * Testet auf nur gleiche oder nur fortlaufende Ziffernfolge
   */
  private static boolean blnIsTrivial(String strPin) {
    // Returns true only if every adjacent pair of digits is equal, or every pair rises by exactly
    // one. "111111" has 5 equal pairs and "123456" has 5 rising pairs, so both are trivial, while
    // "123455" and "654321" are not. A string shorter than 2 characters is reported as trivial.
    int intLocalLen=strPin.length();
    boolean blnAllow=true;

    int idx;
    int idxA=-1;
    int idxC;

    int intNumSame=0;
    int intNumCont=0;

    for (idx=0; idx<intLocalLen && blnAllow; idx++) {
      idxC=scstrPinZifferE.indexOf(strPin.charAt(idx));

      // A non-digit ends the loop. The pair counts then stay below length-1, so the result is
      // false.
      if (idxC<0) {
        // keine Ziffer
        blnAllow=false;
      }
      else if (idx>0) {
        if (idxC==idxA) {
          // Parallelziffer
          intNumSame++;
        }
        else if (idxC==idxA+1) {
          // FortLAUFEND
          intNumCont++;
        }
      }

      idxA=idxC;
    }

    if (intNumSame<intLocalLen-1 &&
        intNumCont<intLocalLen-1) {
      blnAllow=false;
    }

    return blnAllow;
  }

  /**
   * Erzeugt eine PIN mit der gewünschten Komplexität
   */
  public static String sstrCreatePin(int intPinKomplexity,int intPinLen,int intPinRnd)
    throws HitException{
    StringBuffer sbufReturn=new StringBuffer();
    HitRandom objPinRnd;
    char chrPinZchn;

    // Raises too-short lengths to each level's minimum. Level 6 is forced to exactly 8, and any
    // other level keeps the given length until the throw below.
    if (intPinKomplexity==1) {
      if (intPinLen<6) {
        intPinLen=6;
      }
    }
    else if (intPinKomplexity==2) {
      if (intPinLen<8) {
        intPinLen=8;
      }
    }
    else if (intPinKomplexity>=3 &&
             intPinKomplexity<=4) {
      if (intPinLen<10) {
        intPinLen=10;
      }
    }
    else if (intPinKomplexity==5) {
      if (intPinLen<6) {
        intPinLen=6;
      }
    }
    else if (intPinKomplexity==6) {
      if (intPinLen!=8) {
        intPinLen=8;
      }
    }

    // Level 5 produces digits only, the same as level 1, which satisfies the level 1 side of a
    // level 5 check. Digits come from the list without 0, so a generated PIN never starts with a
    // zero.
    if (intPinKomplexity==1
        ||
        intPinKomplexity==2
        ||
        intPinKomplexity==5) {
      int intPinRndLimit=scstrPinZifferV.length();

      // A positive intPinRnd is passed to HitRandom as an extra first argument. Otherwise only the
      // range 0..limit-1 is given.
      if (intPinRnd>0) {
        objPinRnd=new HitRandom(intPinRnd,0,intPinRndLimit-1);
      }
      else {
        objPinRnd=new HitRandom(0,intPinRndLimit-1);
      }

      for (int idx=0; idx<intPinLen; idx++) {
        chrPinZchn=scstrPinZifferV.charAt(objPinRnd.intNext());

        sbufReturn.append(chrPinZchn);
      }
    }
    else if (intPinKomplexity==3 ||
             intPinKomplexity==4) {
      int intNumKlein=0;
      int intNumGross=0;
      int intNumZiffer=0;
      int intNumSonder=0;
      int intNumUnknown=0;

      int intPinRndLimitKlein=scstrPinKleinV.length();      // erlaubte Anzahl
      int intPinRndLimitGross=scstrPinGrossV.length();      // erlaubte Anzahl
      int intPinRndLimitZiffer=scstrPinZifferV.length();    // erlaubte Anzahl
      int intPinRndLimitSonder=(intPinKomplexity==3 ?
                                0 :
                                scstrPinSonderV.length());  // erlaubte Anzahl

      // Draws come from one combined range of 24 lowercase, 25 uppercase and 9 digits, plus 5
      // special characters at level 4, which is 58 or 63 values. Each draw is mapped by
      // subtracting the list sizes in turn.
      int intPinRndLimit=intPinRndLimitKlein+
                         intPinRndLimitGross+
                         intPinRndLimitZiffer+
                         intPinRndLimitSonder;

      if (intPinRnd>0) {
        objPinRnd=new HitRandom(intPinRnd,0,intPinRndLimit-1);
      }
      else {
        objPinRnd=new HitRandom(0,intPinRndLimit-1);
      }

      int intPinRndNext;

      for (int idx=0; idx<intPinLen; idx++) {
        // The placeholder is overwritten on each path that does not throw, so it never reaches the
        // result.
        chrPinZchn=scchrUnknown;
        intPinRndNext=objPinRnd.intNext();

        if (intPinRndNext<intPinRndLimitKlein) {
          intNumKlein++;
          chrPinZchn=scstrPinKleinV.charAt(intPinRndNext);
        }
        else if (intPinRndNext-intPinRndLimitKlein<intPinRndLimitGross) {
          intNumGross++;
          chrPinZchn=scstrPinGrossV.charAt(intPinRndNext-intPinRndLimitKlein);
        }
        else if (intPinRndNext-intPinRndLimitKlein-intPinRndLimitGross<intPinRndLimitZiffer) {
          intNumZiffer++;
          chrPinZchn=scstrPinZifferV.charAt(intPinRndNext-intPinRndLimitKlein-intPinRndLimitGross);
        }
        else if (intPinRndNext-intPinRndLimitKlein-intPinRndLimitGross-intPinRndLimitZiffer<intPinRndLimitSonder) {
          intNumSonder++;
          chrPinZchn=scstrPinSonderV.charAt(intPinRndNext-intPinRndLimitKlein-intPinRndLimitGross-intPinRndLimitZiffer);
        }
        else {
          // Grundsätzlich unmögliche Situation
          throw new HitException("HitHelpers.sstrCreatePin Systemfehler");
        }

        sbufReturn.append(chrPinZchn);
      }  // Ende: for idx < Pin-Zeichen

      // If any required class is missing, the last positions are overwritten from the end: a
      // lowercase letter, then an uppercase letter, then a digit, and at level 4 a special
      // character. The minimum length of 10 keeps all these positions inside the PIN.
      if (intNumKlein==0 ||
          intNumGross==0 ||
          intNumZiffer==0 ||
          (intNumSonder==0 &&
           intPinKomplexity==4)) {
        // fehlende Zeichenarten am Ende der PIN erzwingen
        int intPinPos=intPinLen-1;

        // Uses the ranged intNext overload, so each draw is limited to a single list rather than
        // the combined range.
        intPinRndNext=objPinRnd.intNext(0,intPinRndLimitKlein-1);
        chrPinZchn=scstrPinKleinV.charAt(intPinRndNext);
        sbufReturn.setCharAt(intPinPos--,chrPinZchn);

        intPinRndNext=objPinRnd.intNext(0,intPinRndLimitGross-1);
        chrPinZchn=scstrPinGrossV.charAt(intPinRndNext);
        sbufReturn.setCharAt(intPinPos--,chrPinZchn);

        intPinRndNext=objPinRnd.intNext(0,intPinRndLimitZiffer-1);
        chrPinZchn=scstrPinZifferV.charAt(intPinRndNext);
        sbufReturn.setCharAt(intPinPos--,chrPinZchn);

        if (intPinKomplexity==4) {
          intPinRndNext=objPinRnd.intNext(0,intPinRndLimitSonder-1);
          chrPinZchn=scstrPinSonderV.charAt(intPinRndNext);
          sbufReturn.setCharAt(intPinPos--,chrPinZchn);
        }
      }
    }
    else if (intPinKomplexity==6) {
      int intPinRndLimit=scstrPinGrossV.length();

      if (intPinRnd>0) {
        objPinRnd=new HitRandom(intPinRnd,0,intPinRndLimit-1);
      }
      else {
        objPinRnd=new HitRandom(0,intPinRndLimit-1);
      }

      for (int idx=0; idx<intPinLen; idx++) {
        chrPinZchn=scstrPinGrossV.charAt(objPinRnd.intNext());

        sbufReturn.append(chrPinZchn);
      }
    }
    else {
      // Schutz
      throw new HitException("HitHelpers.sstrCreatePin(): PinKomplexity="+intPinKomplexity+" nicht implementiert");
    }

    return sbufReturn.toString();
  }  // Ende: sstrCreatePin


  /**
   * Prüft, ob es sich bei der übergebenen PIN um die
   * Mandantenwechsel-PIN '0' handelt
   * @param strPin  String
   * @return boolean true, wenn die Mandantenwechsel-PIN erkannt wurde
   */
  public static boolean blnIsMandantWechselPin(String strPin) {
    // Trims before comparing, so " 0 " counts as the change PIN. A null argument throws
    // NullPointerException.
    return (strPin.trim().equals("0"));
  }


}
