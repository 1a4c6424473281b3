package de.syverex.hitupros.subst;

import de.syverex.hitupros.HitAlpha;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Generiert eindeutige Substitute für BNR-Felder, auf Wunsch in alphanumerischer Darstellung.
 */
public class BnrSubst
extends Substitutor {

  /**
   * Start, next and step are kept apart so that clear() can rewind the counter to the start value
   * without losing the step width.
   */
  private BigDecimal objThisStartValue;
  private BigDecimal objThisNextValue;
  private BigDecimal objThisIncreaseStep = BigDecimal.ONE;
  private boolean boolThisReturnAlphanumeric;

  /**
   * Factory-Methode zur Wiederherstellung eines BnrSubst aus seinen Optionen.
   */
  public static BnrSubst getInstance(HashMap pobjOptions) {
    return new BnrSubst(pobjOptions);
  }

  /**
   * Privater Konstruktor zur Wiederherstellung eines BnrSubst aus seinen Optionen. Schreibt
   * {@linkplain #setOptions(HashMap)}.
   */
  private BnrSubst(HashMap pobjOptions) {
    setOptions(pobjOptions);
  }

  /**
   * Konstruiert einen BNR-Substitutor.
   *
   * @param pobjStartValue Start-Wert für den Substitutor.
   * @param pboolReturnAlphanumeric Gibt an, ob als Substitut-Werte die (aus numerischen Werten
   *   berechneten) alphanumerischen Darstellungen zurückgeliefert werden sollen.
   */
  public BnrSubst(BigDecimal pobjStartValue, boolean pboolReturnAlphanumeric) {
    super();
    if (pobjStartValue == null) {
      throw new IllegalArgumentException("Null start value?");
    }
    objThisStartValue = pobjStartValue;
    objThisNextValue = pobjStartValue;
    boolThisReturnAlphanumeric = pboolReturnAlphanumeric;
  }

  /**
   * Gibt eine Kurzbeschreibung des Substitutors zurück.
   *
   * @return Kurzbeschreibung
   */
  public String toString() {
    return ("BNR[Start: " + objThisStartValue + ", nächste: "
        + objThisNextValue + "; "
        + "Schrittweite: " + objThisIncreaseStep
        + "] mit " + super.toString());
  }

  /**
   * Liefert einen Substitutor-Namen für diese Klasse.
   *
   * @return Substitutor-Name
   */
  public String getName() {
    return "BNR-Substitutor";
  }

  /**
   * Vergleicht diesen Substitutor mit einem anderen.
   *
   * @return <code>true</code>, wenn der andere Substitutor gleich behandelt werden kann.
   */
  protected boolean matchSubst(Substitutor pobjOther) {
    if (pobjOther instanceof BnrSubst) {
      BnrSubst objOther = (BnrSubst)pobjOther;
      // Only the start value and the alphanumeric flag are compared; the current counter and the
      // step width do not affect whether two BNR substitutors match.
      if (objThisStartValue.equals(objOther.objThisStartValue)
        && boolThisReturnAlphanumeric == objOther.boolThisReturnAlphanumeric) {
        return true;
      }
    }
    return false;
  }

  /**
   * Normalisiert den Eingabewert <code>pstrValue</code>, indem eine alphanumerische BNR zuerst in
   * ihre numerische Form umgewandelt wird.
   * Rechenoperationen mit alphanumerischen BNR-Werten wären ansonsten nicht durchführbar.
   *
   * @see Substitutor#normalize(String)
   */
  protected String normalize(String pstrValue) {
    try {
      // Conversion errors are swallowed on purpose: a value that is already numeric makes the call
      // fail and is passed on unchanged to the base normalization.
      pstrValue = HitAlpha.strBnrAlpha2Num(pstrValue);
    }
    catch (Exception e) {
      // kein richtig formatierter alphanumerischer Fall - wohl bereits numerisch - weiter mit
      // unverändertem Wert...
    }

    return super.normalize(pstrValue);
  }

  /**
   * Generiert ein Substitut in Abhängigkeit vom Quellwert.
   *
   * @param pstrSource Quellwert
   *
   * @return Substitut-Wert
   */
  protected String createFor(String pstrSource) {
    // Einige Sonderfälle vorab behandeln...
    if ("".equals(pstrSource)) {
      // Empty, "%--" and "0" bypass the counter, so they neither consume a BNR nor get replaced.
      return pstrSource;  // Leerwert nicht beeinflussen!
    }
    if ("%--".equals(pstrSource)) {
      return pstrSource;  // Diesen "echten" NULL-Attributwert nicht beeinflussen!
    }
    if ("0".equals(pstrSource)) {
      return pstrSource;  // Eine 0 als Attributwert nicht beeinflussen!
    }

    // Substitut ermitteln...
    BigDecimal objCurrentValue = objThisNextValue;  // Derzeitiger Wert, wird als Substitut verwendet
    // The counter is advanced before the return, so a value is handed out only once; clear() is
    // the only place that rewinds it.
    objThisNextValue = objThisNextValue.add(objThisIncreaseStep);  // BNR-Wert für Substitut erhöhen (für nächstes Auftreten vormerken)
    if (boolThisReturnAlphanumeric) {
      // Alphanumerische Alternative erzeugen und verwenden, falls möglich
      String strAlnum = getAlnumFor(objCurrentValue);
      if (strAlnum != null) {
        return strAlnum;
      }
    }
    // Sonst numerischen Wert zurückliefern...
    return objCurrentValue.toString();  // Substitut zurückliefern
  }

  /**
   * Hilfsfunktion zur Erzeugung einer alphanumerischen Darstellung.
   *
   * @return Alphanumerische Darstellung oder <code>null</code>.
   */
  private String getAlnumFor(BigDecimal pobjValue) {
    if (pobjValue == null) {
      return null;
    }
    try {
      // The numeric value is converted to its alphanumeric form; if the conversion throws,
      // null is returned and the caller falls back to the plain number.
      String strNumCore = pobjValue.toString();
      return HitAlpha.strBnrNum2Alpha(strNumCore);
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Liefert die aktuellen Optionen des Substitutors.
   *
   * @return Optionen des Substitutors.
   *
   * @see #setOptions(HashMap)
   */
  protected HashMap getOptions() {
    HashMap objOptions = new HashMap();
    objOptions.put("StartBNR", objThisStartValue);
    objOptions.put("NextBNR", objThisNextValue);
    objOptions.put("Steps", objThisIncreaseStep);
    objOptions.put("AlNum", boolThisReturnAlphanumeric);
    return objOptions;
  }

  /**
   * Überschreibt die aktuellen Optionen des Substitutors.
   *
   * @param pobjOptions Neue Optionen des Substitutors.
   *
   * @see #getOptions()
   */
  protected void setOptions(HashMap pobjOptions) {
    objThisStartValue = (BigDecimal)getHashOption(pobjOptions, "StartBNR", BigDecimal.class);
    objThisNextValue = (BigDecimal)getHashOption(pobjOptions, "NextBNR", BigDecimal.class);
    objThisIncreaseStep = (BigDecimal)getHashOption(pobjOptions, "Steps", BigDecimal.class);
    // The AlNum option is unboxed directly, so the options map must carry a Boolean under this
    // key; the step width is read back here instead of defaulting to one.
    boolThisReturnAlphanumeric = ((Boolean)getHashOption(pobjOptions, "AlNum", Boolean.class)).booleanValue();
  }

 /**
   * Löscht versorgte Substitutswerte und setzt den nächsten Wert auf den Start-Wert zurück.
   */
  protected void clear() {
    super.clear();
    objThisNextValue = objThisStartValue;
  }
}
