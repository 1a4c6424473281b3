/*
 * Manual check that prints results for reading by eye rather than asserting them. It prints 100
 * pairs from two HitRandom objects built with identical arguments, one read through intNext and
 * the other through intNextI. It then turns two dotted numbers into BigDecimal, the first after
 * HitHelpers.sstrTranslate.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitRandom;

import java.math.BigDecimal;

/*******************************************************************************
 * Manual test of HitRandom and HitHelpers.sstrTranslate.
 */
class _Test {
  /*****************************************************************************
   * Main method - this is the application entry point.
   * @param args the arguments.
   * @throws Exception if an error occurs.
   */
  public static void main(String[] args) throws Exception {
    try {

      //----------------------------
      // Random ...
      //----------------------------

      HitRandom objRandom1 = new HitRandom(12345L, 0, 3);
      HitRandom objRandom2 = new HitRandom(12345L, 0, 3);

      int erg1, erg2;
      for (int i=0; i<100; i++) {
        System.out.print("i=");
        System.out.print(i);
        System.out.print(" 1=");
        erg1 = objRandom1.intNext();
        System.out.print(erg1);
        System.out.print(" 2=");
        erg2 = objRandom2.intNextI();
        System.out.println(erg2);
      }

      //-----------------------------------
      // sstrTranslate
      //-----------------------------------

      String strThisRZG = "40.000.001.846.617";
      String strThisNEW = "936.809.540";

      String bigdecimalstr = HitHelpers.sstrTranslate(strThisRZG, ".", "");
      BigDecimal bigdecimal = new BigDecimal(bigdecimalstr);
      System.out.println(strThisRZG + " -> " + bigdecimal);

      // This string reaches BigDecimal untranslated; BigDecimal accepts at most one decimal point,
      // so the NumberFormatException thrown here lands in the catch below.
      bigdecimal = new BigDecimal(strThisNEW);
      System.out.println(strThisNEW + " -> " + bigdecimal);

    } catch (Exception ex) {
      System.out.println("_Test - Exception" + ex.toString());
    }
  }
}
