package de.syverex.hitserver;

/**
 * Adapter fuer die Entitaet GEBURT: Tiernamen aus der Ohrmarken-Nummer.
 */
public class DbAdapterGEBURT {

  /** Anfangsbuchstabe je Tausenderblock ab 39000 (40000-40999 hat keinen Buchstaben). */
  private static final String scstrBuchstaben01 = "I?KLMNNOPQR";

  /**
   * Name "Bxxy": Buchstabe des Tausenderblocks (39000-49999) und die letzten drei Ziffern.
   */
  public static String sstrGetNameForNr01(int intNr) {
    // Example: 41234 gives block 2, letter 'K' and the name "K234"; numbers outside 39000-49999
    // get '?'.
    int intBlock = intNr / 1000 - 39;
    char chrBuchstabe = (intBlock >= 0 && intBlock < scstrBuchstaben01.length()) ? scstrBuchstaben01.charAt(intBlock) : '?';
    return chrBuchstabe + String.format("%03d", intNr % 1000);
  }
}
