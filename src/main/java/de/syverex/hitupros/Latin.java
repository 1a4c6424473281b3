package de.syverex.hitupros;

/**
 * Zeichentabelle des HIT-Zeilenprotokolls: ISO-8859-1 ("Latin-1"), ein Byte je Zeichen.
 */
public class Latin {

  /**
   * @param chrTest zu pruefendes Zeichen
   * @return true, wenn das Zeichen in der Latin-1-Tabelle (0x00 bis 0xFF) steht
   */
  public static boolean sblnInTabAll(char chrTest) {
    // Any char above 0xFF, such as U+20AC, returns false.
    return chrTest <= 0xFF;
  }
}
