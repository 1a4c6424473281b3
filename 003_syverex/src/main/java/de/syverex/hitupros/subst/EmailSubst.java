package de.syverex.hitupros.subst;

import java.util.HashMap;

/**
 * Generiert Zufalls-Substitute für E-Mail-Felder.
 */
public class EmailSubst
extends Substitutor {

  private int intThisMaxLen;
  private String strThisDomainSuffix;

  // Ermittelte Werte...
  private int intThisMinLengthLocal;
  private int intThisMaxLengthLocal;
  private int intThisMinLengthDomain;
  private int intThisMaxLengthDomain;

  // Sonstiges...
  private final static int MAX_RETRIES=30;

  /**
   * Factory-Methode zur Wiederherstellung eines EmailSubst aus seinen Optionen.
   */
  public static EmailSubst getInstance(HashMap pobjOptions) {
    return new EmailSubst(pobjOptions);
  }

  /**
   * Privater Konstruktor zur Wiederherstellung eines EmailSubst aus seinen Optionen.
   * Schreibt {@linkplain #setOptions(HashMap)}.
   */
  private EmailSubst(HashMap pobjOptions) {
    setOptions(pobjOptions);
  }

  /**
   * Konstruiert einen Substitutor, der E-Mail-Felder abhängig von einer bestimmten Pseudozufall-Folge
   * erzeugt.
   *
   * @param plngSeed Pseudozufall-Folge (ein bestimmter Impuls-Wert)
   * @param pintMaxLen Maximale Größe der Adressen.
   * @param pstrDomainSuffix Domain-Endung für Adressen (beginnend mit '.')
   */
  public EmailSubst(long plngSeed, int pintMaxLen, String pstrDomainSuffix) {
    super();

    // Parameter-Prüfung...
    if (pstrDomainSuffix == null) {
      throw new IllegalArgumentException("Null domain suffix?!");
    }
    if (!pstrDomainSuffix.startsWith(".")) {
      throw new IllegalArgumentException("Domain-Suffix beginnt nicht mit einem \".\"?!");
    }
    if (pintMaxLen < 0) {
      throw new IllegalArgumentException("Negative size value?!");
    }
    setSeed(plngSeed);
    calcSizes(pstrDomainSuffix,pintMaxLen);
  }

  /**
   * Gibt eine Kurzbeschreibung des Substitutors zurück.
   *
   * @return Kurzbeschreibung
   */
  public String toString() {
    return ("Email[Seed " + ((hasSeed()) ? "vorgegeben" : "zufällig") + "; "
        + "Länge " + (1+intThisMinLengthLocal+intThisMinLengthDomain)
        + ".." + (1+intThisMaxLengthLocal+intThisMaxLengthDomain) + " mit Suffix " + strThisDomainSuffix + "] mit " + super.toString());
  }

  /**
   * Liefert einen Substitutor-Namen für diese Klasse.
   *
   * @return Substitutor-Name
   */
  public String getName() {
    return "Email-Substitutor";
  }

  /**
   * Vergleicht diesen Substitutor mit einem anderen.
   *
   * @return <code>true</code>, wenn der andere Substitutor gleich behandelt werden kann.
   */
  protected boolean matchSubst(Substitutor pobjOther) {
    if (pobjOther instanceof EmailSubst) {
      EmailSubst objOther = (EmailSubst)pobjOther;

      // Two Email substitutors match only with the same seed, maximum length and suffix; the
      // derived length bounds follow from these.
      if (getSeed() == objOther.getSeed()
        && intThisMaxLen == objOther.intThisMaxLen
        && strThisDomainSuffix.equals(objOther.strThisDomainSuffix)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Berechnet die Zufall-Text-Größen der E-Mail-Teile aus maximaler Länge und Domain-Suffix.
   */
  private void calcSizes(String pstrDomainSuffix,int pintMaxLen) {
    intThisMinLengthLocal=1;
    // Example: maxLen 20 with suffix ".de" gives local 1..10, domain minimum 2+3=5 and domain
    // maximum 20-11=9, which passes the check because 6 <= 9.
    intThisMaxLengthLocal=pintMaxLen/2;
    intThisMinLengthDomain=2+pstrDomainSuffix.length();
    intThisMaxLengthDomain=pintMaxLen-(1+intThisMaxLengthLocal);
    // The domain part must leave room for at least one character more than its minimum, otherwise
    // construction fails; with suffix ".de", maxLen 10 gives a domain maximum of 5 and is
    // rejected.
    if ((intThisMinLengthDomain+1)>intThisMaxLengthDomain) {
      throw new IllegalArgumentException("Max. Länge zu klein oder Domain-Suffix zu lang?!");
    }
    strThisDomainSuffix=pstrDomainSuffix;
    intThisMaxLen=pintMaxLen;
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
    String strPartLocal=getRandomText(
                             intThisMinLengthLocal,intThisMaxLengthLocal,1,
                             "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
                             "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
                             MAX_RETRIES);
    String strPartDomain=getRandomText(
                             intThisMinLengthDomain-strThisDomainSuffix.length(),intThisMaxLengthDomain-strThisDomainSuffix.length(),1,
                             "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
                             "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789",
                             MAX_RETRIES)
                           +strThisDomainSuffix;
    // The "@" is the one character that the size calculation reserves with its 1+ term.
    return strPartLocal+"@"+strPartDomain;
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
    // Only seed, MaxLen and DomainSuffix are saved; the derived local and domain lengths are left
    // out.
    objOptions.put("Seed", getSeed());
    objOptions.put("MaxLen", intThisMaxLen);
    objOptions.put("DomainSuffix", strThisDomainSuffix);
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
    // The length bounds are recomputed here from MaxLen and DomainSuffix.
    setSeed((Long)getHashOption(pobjOptions, "Seed", Long.class));
    intThisMaxLen = ((Integer)getHashOption(pobjOptions, "MaxLen", Integer.class)).intValue();
    strThisDomainSuffix = (String)getHashOption(pobjOptions, "DomainSuffix", String.class);
    calcSizes(strThisDomainSuffix, intThisMaxLen);
  }
}
