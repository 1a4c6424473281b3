package de.syverex.hitserver;

/**
 * Regeln zum BHV1-Einzeltiermerkmal (BHV1_EMI in TIERSTAT).
 */
public class Bhv1pruefer
{
  /** die Merkmale 10-19 (N, NE, ...) sind negativ */
  public static boolean sblnIsNegativ(short shortPBhv1Emi)
  {
    // Both bounds are inclusive: 10 and 19 are negative, 9 and 20 are not.
    return shortPBhv1Emi >= 10 && shortPBhv1Emi <= 19;
  }
}
