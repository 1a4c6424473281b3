package de.syverex.hitserver;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * BVD-Tilgungszonen: ein Betrieb liegt in der Tilgungszone, solange sein Kreis nicht als
 * BVD-frei gilt.
 */
public class DataBVDBSTA_Zone {

  /** BVD-freie Kreise (Land+Kreis der BNR) und der Tag, ab dem sie frei sind. */
  private static final String[][] saastrFreieKreise = {
    { "09162", "2022-02-17" },
  };

  /**
   * @return 1 in der Tilgungszone, 0 in einem zum Datum BVD-freien Kreis
   */
  public static int sintInTilgungszone(BigDecimal pobjBnr, Date pobjDatum, boolean pblnProtokoll) {
    // The plain BNR needs at least eight characters, or substring throws; the characters at index
    // 3 to 7 form the Kreis key compared below.
    String strKreis = pobjBnr.toPlainString().substring(3, 8);
    int intErgebnis = 1;
    for (String[] astrZone : saastrFreieKreise) {
      // A Kreis counts as free from its start day on, that day included; the day before still
      // gives 1.
      if (astrZone[0].equals(strKreis) && !pobjDatum.before(Date.valueOf(astrZone[1]))) {
        intErgebnis = 0;
      }
    }
    if (pblnProtokoll) {
      System.out.println("Tilgungszone BNR=" + pobjBnr + ", Datum=" + pobjDatum + ": " + intErgebnis);
    }
    return intErgebnis;
  }
}
