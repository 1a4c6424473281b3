package de.syverex.hitupros;

/**
 * Plausi-Nummer je Index: die Umkehrung von HitPlausiIdx (Abschnitt 3 und letzter Index 23563);
 * die übrigen Abschnitte liegen nicht in den Quellen vor. Setzt HitPlausiIdx voraus.
 */
public class HitPlausiNr extends HitPlausi {
  public static void voidInit_1() {
  }
  public static void voidInit_2() {
  }
  public static void voidInit_4() {
  }
  public static void voidInit_5() {
  }
  public static void voidInit_6() {
  }
  public static void voidInit_7() {
  }
  public static void voidInit_3() {
    // Inverts the index table for plausi numbers 8200 to 12287. An index of 0 means no entry and
    // is skipped, so slot 0 is never written here.
    for (int intNr = 8200; intNr <= 12287; intNr++) {
      if (scaintThisPlausiIdx[intNr] != 0)
        scaintThisPlausiNr[scaintThisPlausiIdx[intNr]] = intNr ;
    }
  }
  public static void voidInit_8() {
    scaintThisPlausiNr[23563] = 32767 ;
  }
}
