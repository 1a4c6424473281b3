package de.syverex.hitupros;

/**
 * Feldlisten je Plausi-Index; die Daten liegen nicht in den Quellen vor.
 */
public class HitPlausiFld extends HitPlausi {
  /**
   * All init methods have empty bodies here, so calling them fills nothing.
   */
  public static void voidInit_1() {
  }
  public static void voidInit_2() {
  }
  public static void voidInit_3() {
  }
  public static void voidInit_4() {
  }
  public static void voidInit_5() {
  }
  public static void voidInit_6() {
  }
  public static void voidInit_7() {
  }
  public static void voidInit_8() {
  }
}
