/*
 * Turns two comma-separated lists of BNR entries into a SQL condition on one column: whitelist
 * entries must match, blacklist entries must not. The constructor parses both lists once into
 * 15-digit from/to pairs. strGetWherePart then builds the text, either with literal values or with
 * "?" markers whose values collect in objThisVectBnrParms in the order the markers appear.
 * objGetVectBnrParms must be read after that call.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

/**
 * White- und Blacklist von Betriebsnummern als SQL-Bedingung.
 * <p>
 * Eintraege durch Komma getrennt: volle 15-stellige BNR, kuerzere Praefixe (werden mit 0..0 bis 9..9
 * auf 15 Stellen aufgefuellt) oder Bereiche "von - bis". Ohne fuehrendes "276" wird es vorangestellt.
 */
public class WhiteAndBlackList {

  private String strThisTan;
  private ArrayList<BigDecimal[]> objThisWhite;
  private ArrayList<BigDecimal[]> objThisBlack;
  /**
   * Rebuilt on every strGetWherePart call, so it only holds the values for the most recent
   * condition.
   */
  private Vector<BigDecimal> objThisVectBnrParms = new Vector<BigDecimal>();

  /**
   * @param psbfFehler nimmt ungueltige Eintraege auf; bei null wird eine HitException geworfen
   */
  public WhiteAndBlackList(String pstrTan, String pstrWhite, String pstrBlack, StringBuffer psbfFehler) throws HitException {
    strThisTan = pstrTan;
    objThisWhite = objParse(pstrWhite, psbfFehler);
    objThisBlack = objParse(pstrBlack, psbfFehler);
  }

  private ArrayList<BigDecimal[]> objParse(String pstrListe, StringBuffer psbfFehler) throws HitException {
    ArrayList<BigDecimal[]> objListe = new ArrayList<BigDecimal[]>();
    if (pstrListe == null) {
      return objListe;
    }
    // Blank entries, such as those from ",," or a trailing comma, are skipped.
    for (String strEintrag : pstrListe.split(",")) {
      strEintrag = strEintrag.trim();
      if (strEintrag.length() == 0) {
        continue;
      }
      // The first hyphen splits a range; without one, from and to are the same text.
      int intStrich = strEintrag.indexOf('-');
      String strVon = (intStrich < 0 ? strEintrag : strEintrag.substring(0, intStrich)).trim();
      String strBis = (intStrich < 0 ? strEintrag : strEintrag.substring(intStrich + 1)).trim();
      // The 276 is added before the digit check, so after prefixing an entry must be 3 to 15
      // digits.
      if (!strVon.startsWith("276")) strVon = "276" + strVon;
      if (!strBis.startsWith("276")) strBis = "276" + strBis;
      if (!strVon.matches("\\d{3,15}") || !strBis.matches("\\d{3,15}")) {
        String strFehler = "TAN " + strThisTan + ": ungueltiger Eintrag in White-/Blacklist: " + strEintrag;
        // With an error buffer the bad entry is recorded and parsing carries on with the next one;
        // without one the first bad entry aborts the constructor.
        if (psbfFehler == null) {
          throw new HitException(strFehler);
        }
        psbfFehler.append(strFehler).append('\n');
        continue;
      }
      // A shorter prefix covers every BNR that begins with it: "09177" becomes 276091770000000 to
      // 276091779999999, while a full 15-digit entry gives equal bounds and later lands in the
      // "in" list.
      objListe.add(new BigDecimal[] {
        new BigDecimal((strVon + "000000000000000").substring(0, 15)),
        new BigDecimal((strBis + "999999999999999").substring(0, 15)) });
    }
    return objListe;
  }

  /**
   * Liefert die Bedingung fuer die Spalte; volle BNR als "in (..)", sonst "between".
   * @param pblnMitParametern true: "?" statt der Werte (diese dann in objGetVectBnrParms())
   */
  public String strGetWherePart(String pstrSpalte, boolean pblnMitParametern) {
    // Markers are numbered from a new vector; whitelist values come first, then blacklist values,
    // and within each list all "in" values come before the between pairs.
    objThisVectBnrParms = new Vector<BigDecimal>();
    String strWhite = strGetOderListe(objThisWhite, pstrSpalte, pblnMitParametern);
    String strBlack = strGetOderListe(objThisBlack, pstrSpalte, pblnMitParametern);
    if (strWhite.length() > 0) strWhite = "(" + strWhite + ")";
    if (strBlack.length() > 0) strBlack = " not (" + strBlack + ")";
    if (strWhite.length() > 0 && strBlack.length() > 0) {
      // Both lists give "((white) and not (black))"; one list alone gives "(white)" or " not
      // (black)" with a leading space; two empty lists give "".
      return "(" + strWhite + " and" + strBlack + ")";
    }
    return strWhite + strBlack;
  }

  private String strGetOderListe(ArrayList<BigDecimal[]> objListe, String pstrSpalte, boolean pblnMitParametern) {
    StringBuffer sbfIn = new StringBuffer();
    StringBuffer sbfBetween = new StringBuffer();
    for (BigDecimal[] aobjBereich : objListe) {
      // Equal bounds mean a single BNR, collected into one "col in (a,b,...)" term.
      if (aobjBereich[0].equals(aobjBereich[1])) {
        sbfIn.append(sbfIn.length() == 0 ? pstrSpalte + " in (" : ",").append(strWert(aobjBereich[0], pblnMitParametern));
      }
    }
    for (BigDecimal[] aobjBereich : objListe) {
      if (!aobjBereich[0].equals(aobjBereich[1])) {
        sbfBetween.append(" or ").append(pstrSpalte).append(" between ").append(strWert(aobjBereich[0], pblnMitParametern))
          .append(" and ").append(strWert(aobjBereich[1], pblnMitParametern));
      }
    }
    if (sbfIn.length() > 0) {
      // Between terms follow the "in" term, each already prefixed by " or ".
      return sbfIn.append(")").append(sbfBetween).toString();
    }
    // Without an "in" term, substring(4) removes the first " or ", leaving "col between x and y or
    // col between ...".
    return sbfBetween.length() > 0 ? sbfBetween.substring(4) : "";
  }

  private String strWert(BigDecimal objWert, boolean pblnMitParametern) {
    if (!pblnMitParametern) {
      return objWert.toString();
    }
    // Each "?" adds its value here, so the vector order matches the marker order in the returned
    // text.
    objThisVectBnrParms.add(objWert);
    return "?";
  }

  /**
   * Die Werte zu den "?" des letzten strGetWherePart(.., true) in ihrer Reihenfolge.
   */
  public Vector<BigDecimal> objGetVectBnrParms() {
    // The vector itself is returned, not a copy, and it stays valid until the next strGetWherePart
    // call replaces it.
    return objThisVectBnrParms;
  }
}
