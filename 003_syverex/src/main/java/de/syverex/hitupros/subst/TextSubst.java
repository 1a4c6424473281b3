package de.syverex.hitupros.subst;

import java.util.HashMap;

/**
 * Generiert (keine eindeutig zugeordneten) Substitute für Zufall-Text-Felder.
 */
public class TextSubst
extends Substitutor {

  private int intThisMinLength;
  private int intThisMaxLength;

  private int intThisWords;
  private String strThisCharsetUC;
  private String strThisCharsetLC;

  // Sonstiges...
  private final static int MAX_RETRIES=16;

  /**
   * Factory-Methode zur Wiederherstellung eines TextSubst aus seinen Optionen.
   */
  public static TextSubst getInstance(HashMap pobjOptions) {
    return new TextSubst(pobjOptions);
  }

  /**
   * Privater Konstruktor zur Wiederherstellung eines TextSubst aus seinen Optionen.
   * Schreibt {@linkplain #setOptions(HashMap)}.
   */
  private TextSubst(HashMap pobjOptions) {
    setOptions(pobjOptions);
  }

  /**
   * Konstruiert einen Substitutor, der bestimmte Zufall-Text-Felder abhängig von einer
   * bestimmten Pseudozufall-Folge erzeugt.
   *
   * @param plngSeed Pseudozufall-Folge (ein bestimmter Impuls-Wert)
   * @param pintMinLength Minimale Größe der zu erzeugenden Zufall-Texte.
   * @param pintMaxLength Maximale Größe der zu erzeugenden Zufall-Texte.
   * @param pintWords Anzahl "Wörter", auf die der zu erzeugende Zufall-Text zu verteilen ist.
   */
  public TextSubst(long plngSeed, int pintMinLength, int pintMaxLength, int pintWords) {
    this(plngSeed,pintMinLength,pintMaxLength,pintWords,"xX","xX");
  }

  /**
   * Konstruiert einen Substitutor, der bestimmte Zufall-Text-Felder abhängig von einer
   * bestimmten Pseudozufall-Folge erzeugt.
   *
   * @param plngSeed Pseudozufall-Folge (ein bestimmter Impuls-Wert)
   * @param pintMinLength Minimale Größe der zu erzeugenden Zufall-Texte.
   * @param pintMaxLength Maximale Größe der zu erzeugenden Zufall-Texte.
   * @param pintWords Anzahl "Wörter", auf die der zu erzeugende Zufall-Text zu verteilen ist.
   * @param pstrCharsetUC Referenz-Zeichensatz für Großbuchstaben (<code>null</code> für "xX").
   * @param pstrCharsetLC <code>null</code> für keine Kleinbuchstaben, sonst Referenz-Zeichensatz.
   */
  public TextSubst(long plngSeed,
                   int pintMinLength,
                   int pintMaxLength,
                   int pintWords,
                   String pstrCharsetUC,
                   String pstrCharsetLC) {
    super();

    // Parameter-Prüfung...
    if (pintMinLength < 0 || pintMaxLength < 0) {
      throw new IllegalArgumentException("Negative size values?!");
    }
    if (pintMinLength > pintMaxLength) {
      throw new IllegalArgumentException("Min size > Max size?!");
    }
    if (pintWords < 1) {
      throw new IllegalArgumentException("Number of words < 1?!");
    }
    if (pstrCharsetUC == null) {
      // A null uppercase charset falls back to "xX", whereas a null lowercase charset stays null
      // and means no lowercase letters at all.
      pstrCharsetUC = "xX";
    }
    // Each word needs at least one letter plus a separator between words; for example, 3 words
    // need at least 5 characters, since 5-2 >= 3.
    if ((pintMaxLength-(pintWords-1)) < pintWords) {
      throw new IllegalArgumentException("Number of words > available letters (a " + pintMaxLength + " char string cannot hold " + pintWords + " words)?!");
    }

    // Parameter übernehmen...
    setSeed(plngSeed);
    intThisMinLength=pintMinLength;
    intThisMaxLength=pintMaxLength;
    intThisWords=pintWords;
    strThisCharsetUC=getSpecialCharset(pstrCharsetUC);
    // The null check comes first so that the "no lowercase" meaning survives the charset
    // conversion.
    strThisCharsetLC=(pstrCharsetLC==null) ? null : getSpecialCharset(pstrCharsetLC);
  }

  /**
   * Gibt eine Kurzbeschreibung des Substitutors zurück.
   *
   * @return Kurzbeschreibung
   */
  public String toString() {
    String strCharset="\"" + strThisCharsetUC + "\"";
    if (strThisCharsetLC != null) {
      strCharset=strCharset + " (UCase) & " + "\"" + strThisCharsetLC + "\" (LCase)";
    }
    return ("Text[Seed " + ((hasSeed()) ? "vorgegeben" : "zufällig") + "; "
        + "Länge " + intThisMinLength+".."+intThisMaxLength
        + " mit " + intThisWords + " " + ((intThisWords==1) ? "Wort" : "Wörtern") + " und Charset " + strCharset + "] mit " + super.toString());
  }

  /**
   * Liefert einen Substitutor-Namen für diese Klasse.
   *
   * @return Substitutor-Name
   */
  public String getName() {
    return "Zufallstext-Substitutor";
  }

  /**
   * Vergleicht diesen Substitutor mit einem anderen.
   *
   * @return <code>true</code>, wenn der andere Substitutor gleich behandelt werden kann.
   */
  protected boolean matchSubst(Substitutor pobjOther) {
    if (pobjOther instanceof TextSubst) {
      TextSubst objOther = (TextSubst)pobjOther;

      if (getSeed() == objOther.getSeed()
        && intThisMinLength == objOther.intThisMinLength
        && intThisMaxLength == objOther.intThisMaxLength
        && intThisWords == objOther.intThisWords
        && strThisCharsetUC.equals(objOther.strThisCharsetUC)
        && (strThisCharsetLC == objOther.strThisCharsetLC
          || (strThisCharsetLC != null
            && strThisCharsetLC.equals(objOther.strThisCharsetLC)))) {
        return true;
      }
    }
    return false;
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

    // Substitut ermitteln...
    return getRandomText(intThisMinLength, intThisMaxLength, intThisWords, strThisCharsetUC, strThisCharsetLC, MAX_RETRIES);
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
    objOptions.put("Seed", getSeed());
    objOptions.put("MinLen", intThisMinLength);
    objOptions.put("MaxLen", intThisMaxLength);
    objOptions.put("Words", intThisWords);
    objOptions.put("CharsetUC", strThisCharsetUC);
    // CharsetLC may be null, and setOptions reads the key back unchanged, so null survives the
    // round trip.
    objOptions.put("CharsetLC", strThisCharsetLC);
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
    setSeed((Long)getHashOption(pobjOptions, "Seed", Long.class));
    intThisMinLength = ((Integer)getHashOption(pobjOptions, "MinLen", Integer.class)).intValue();
    intThisMaxLength = ((Integer)getHashOption(pobjOptions, "MaxLen", Integer.class)).intValue();
    intThisWords = ((Integer)getHashOption(pobjOptions, "Words", Integer.class)).intValue();
    strThisCharsetUC = (String)getHashOption(pobjOptions, "CharsetUC", String.class);
    // Restored options are not validated again; the constructor's length and word-count checks are
    // bypassed here.
    strThisCharsetLC = (String)getHashOption(pobjOptions, "CharsetLC", String.class);
  }
}
