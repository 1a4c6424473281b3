package de.syverex.hitupros.subst;

import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.LomCoder2;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomNumber;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <b>Nicht</b> pseudo-zufällige Substitutor-Klasse für LOM-Felder.<br>
 * Stellt sicher, dass je ILAND eindeutige, gültige LOMs entstehen.
 * Unterstützt alphanumerische Darstellung.
 */
public class LomSubst
extends Substitutor {

  private BigInteger objThisStartValue;
  private BigInteger objThisIncreaseStep = new BigInteger("1");
  private boolean boolThisReturnAlphanumeric;

  /**
   * Twelve decimal digits are the largest running number that can follow the ILAND prefix.
   */
  private final static BigInteger MAX_COUNT_VALUE=new BigInteger("999999999999");
  /**
   * Maps each ILAND to the last LOM handed out for it, so that numbering stays unique per country
   * and continues from there on the next call.
   */
  private HashMap objThisILandMap;

  /**
   * Factory-Methode zur Wiederherstellung eines LomSubst aus seinen Optionen.
   */
  public static LomSubst getInstance(HashMap pobjOptions) {
    return new LomSubst(pobjOptions);
  }

  /**
   * Privater Konstruktor zur Wiederherstellung eines LomSubst aus seinen Optionen. Schreibt
   * {@linkplain #setOptions(HashMap)}.
   */
  private LomSubst(HashMap pobjOptions) {
    objThisILandMap = new HashMap();
    setOptions(pobjOptions);
  }

  /**
   * Konstruiert einen LOM-Substitutor.
   *
   * @param pobjStartValue Start-Wert für den Substitutor (0..999999999999).
   * @param pboolReturnAlphanumeric Zeigt an, ob die alphanumerische Darstellung ausgegeben werden soll.
   */
  public LomSubst(BigInteger pobjStartValue, boolean pboolReturnAlphanumeric) {
    super();
    if (pobjStartValue == null) {
      throw new IllegalArgumentException("Null start value?");
    }
    if (pobjStartValue.compareTo(MAX_COUNT_VALUE)>0) {
      throw new IllegalArgumentException("Startwert zu groß! Maximal 12 Stellen zulässig!");
    }
    objThisStartValue = pobjStartValue;
    boolThisReturnAlphanumeric = pboolReturnAlphanumeric;
    objThisILandMap=new HashMap();
  }

  /**
   * Gibt eine Kurzbeschreibung des Substitutors zurück.
   *
   * @return Kurzbeschreibung
   */
  public String toString() {
    return ("LOM[Start: " + objThisStartValue + ", "
        + "ILAND Anzahl: " + objThisILandMap.size() + "; "
        + "Schrittweite: " + objThisIncreaseStep
        + "] mit " + super.toString());
  }

  /**
   * Liefert einen Substitutor-Namen für diese Klasse.
   *
   * @return Substitutor-Name
   */
  public String getName() {
    return "LOM-Substitutor";
  }

  /**
   * Vergleicht diesen Substitutor mit einem anderen.
   *
   * @return <code>true</code>, wenn der andere Substitutor gleich behandelt werden kann.
   */
  protected boolean matchSubst(Substitutor pobjOther) {
    if (pobjOther instanceof LomSubst) {
      LomSubst objOther = (LomSubst)pobjOther;
      // The per-ILAND progress and the step width are left out of the comparison; only the start
      // value and the alphanumeric flag count.
      if (objThisStartValue.equals(objOther.objThisStartValue)
        && boolThisReturnAlphanumeric == objOther.boolThisReturnAlphanumeric) {
        return true;
      }
    }
    return false;
  }

  /**
   * Normalisiert den Eingabewert <code>pstrValue</code>, indem eine alphanumerische LOM zuerst in
   * ihre numerische Form umgewandelt wird.
   * Rechenoperationen mit alphanumerischen LOM-Werten wären ansonsten nicht durchführbar.
   *
   * @see Substitutor#normalize(String)
   */
  protected String normalize(String pstrValue) {
    try {
      pstrValue = HitAlpha.strLomAlpha2Num(pstrValue);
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
      return pstrSource;  // Leerwert nicht beeinflussen!
    }
    if ("%--".equals(pstrSource)) {
      return pstrSource;  // Diesen "echten" NULL-Attributwert nicht beeinflussen!
    }
    if ("0".equals(pstrSource)) {
      return pstrSource;  // Eine 0 als Attributwert nicht beeinflussen!
    }

    // Substitut ermitteln...
    int intILAND = getILandFor(pstrSource);
    if (intILAND<0) {
      // Source values whose country cannot be read fall back to ILAND 276, so they share a single
      // counter.
      intILAND=276;  // Standard-ILAND, falls keiner ermittelbar ist
    }
    Integer objILANDKey=Integer.valueOf(intILAND);
    BigInteger objNewLom;
    if (objThisILandMap.containsKey(objILANDKey)) {
      BigInteger objLastLom = (BigInteger)objThisILandMap.get(objILANDKey);
      objNewLom = getNextLom(objLastLom);
    }
    else {
      // Start-Wert auf 12 Stellen auffüllen und ILAND voranstellen
      StringBuffer objBuf=new StringBuffer(objThisStartValue.toString());
      // Zero padding keeps the ILAND prefix apart from the counter digits; for example, ILAND 276
      // with start 5 gives 276000000000005.
      while (objBuf.length()<12) {
        objBuf.insert(0, "0");
      }
      objBuf.insert(0,""+intILAND);
      objNewLom=new BigInteger(objBuf.toString());
      // On the first value for an ILAND the step is added before validation, so the start value
      // itself is never handed out.
      objNewLom=getNextLom(objNewLom,false);
    }
    // The map stores the numeric LOM even when the alphanumeric form is returned, because
    // getNextLom has to continue from the number.
    objThisILandMap.put(objILANDKey,objNewLom);
    if (boolThisReturnAlphanumeric) {
      String strAlnum = getAlnumFor(objNewLom);
      if (strAlnum != null) {
        return strAlnum;
      }
    }
    return objNewLom.toString();  // Substitut zurückliefern
  }

  private BigInteger getNextLom(BigInteger pobjSource) {
    return getNextLom(pobjSource,false);
  }
  /**
   * Adds the step until LomCoder2 reports an error severity below 2, trying at most 10000
   * candidates; after that the last candidate is returned even if it is not valid.
   */
  private BigInteger getNextLom(BigInteger pobjSource, boolean pboolUseSourceValue) {
    BigInteger objNextLom=pobjSource;
    LomNumber objLom=new LomNumber();
    long lngRetry=0;
    do {
      if (!pboolUseSourceValue) objNextLom=objNextLom.add(objThisIncreaseStep);
      int intErr = LomCoder2.sintEncodeLom(""+objNextLom, objLom);
      if (LomCoderErrors.sintGetFehlerSchwere(intErr) < 2) return objNextLom;
      // The flag is reset after the first attempt, otherwise a source value that keeps failing
      // would be tested again forever.
      pboolUseSourceValue=false;  // nächster Schritt erfolgt IMMER!
      lngRetry++;
    } while (lngRetry<10000);
    // ...keinen passenden Wert gefunden?! Nimm den letzten, komme was wolle...
    return objNextLom;
  }

  /**
   * Ermittelt ILAND-Anteil der LOM <code>pstrSource</code>.
   *
   * @return ILAND oder -1, wenn die LOM nicht korrekt ist.
   */
  private int getILandFor(String pstrSource) {
    LomNumber objLom=new LomNumber();
    int intErr = LomCoder2.sintEncodeLom(pstrSource,objLom);
    // Severity below 2 is treated as an accepted LOM, using the same threshold as getNextLom.
    if (LomCoderErrors.sintGetFehlerSchwere(intErr) < 2)  return objLom.getCountry();
    else return -1;
 }

  /**
   * Hilfsfunktion zur Erzeugung einer alphanumerischen Darstellung.
   *
   * @return Alphanumerische Darstellung oder <code>null</code> (dann ist vorgegebene Zahl nicht korrekt).
   */
  private String getAlnumFor(BigInteger pobjLKONR) {
    LomNumber objCoderLom = new LomNumber(pobjLKONR);
    try {
      return LomCoder2.sstrToFormattedString(objCoderLom);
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
    objOptions.put("StartValue", objThisStartValue);
    objOptions.put("Steps", objThisIncreaseStep);
    objOptions.put("AlNum", boolThisReturnAlphanumeric);
    // The map is flattened into ILAND_i and LOM_i pairs with HashSize as the count, because
    // setOptions rebuilds the map from exactly these keys.
    objOptions.put("HashSize",objThisILandMap.size());
    int intIx=0;
    Iterator objIter = objThisILandMap.keySet().iterator();
    while (objIter.hasNext()) {
      Integer objILandKey=(Integer)objIter.next();
      objOptions.put("ILAND_"+intIx,objILandKey);
      objOptions.put("LOM_"+intIx,objThisILandMap.get(objILandKey));
      intIx++;
    }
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
    objThisStartValue = (BigInteger)getHashOption(pobjOptions, "StartValue", BigInteger.class);
    objThisIncreaseStep = (BigInteger)getHashOption(pobjOptions, "Steps", BigInteger.class);
    boolThisReturnAlphanumeric = ((Boolean)getHashOption(pobjOptions, "AlNum", Boolean.class)).booleanValue();
    int intHashSize = ((Integer)getHashOption(pobjOptions, "HashSize", Integer.class)).intValue();
    // Restored entries are added to the existing map, so the caller has to create the map before
    // this runs, as the private constructor does.
    for (int intLauf=0;intLauf<intHashSize;intLauf++) {
      Integer objILAND=(Integer)getHashOption(pobjOptions, "ILAND_"+intLauf, Integer.class);
      BigInteger objLOM=(BigInteger)getHashOption(pobjOptions, "LOM_"+intLauf, BigInteger.class);
      objThisILandMap.put(objILAND,objLOM);
    }
  }

 /**
   * Löscht versorgte Substitutswerte.
   */
  protected void clear() {
    super.clear();
    // After clear, numbering for every ILAND starts again from the start value.
    objThisILandMap=new HashMap();
  }
}
