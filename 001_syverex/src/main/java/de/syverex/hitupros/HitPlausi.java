/*
 * Static lookup of plausi entries (number, severity, text and field list) held in parallel arrays
 * that are filled on first use. An entry is reached either by its array index directly (the
 * ForConst getters) or by a plausi number, which scaintThisPlausiIdx maps to that index. Each
 * getter checks sblnIsInit and calls voidInitHitPlausi when needed. That method allocates each
 * array and then calls voidInit_1 to voidInit_8 of the helper class grouped with it.
 */
package de.syverex.hitupros;

public class HitPlausi {

  private static boolean
      sblnIsInit = false;

  protected static int[]
      scaintThisPlausiIdx,scaintThisPlausiNr,scaintThisPlausiSchwere;

  protected static String[]
      scastrThisPlausiText,scastrThisPlausiFeldListe;

  /**
   * The index must lie in 0..23054, the length of the entry arrays; anything else throws
   * ArrayIndexOutOfBoundsException.
   */
  public static int sintGetPlausiNrForConst(int index) {
    if (!sblnIsInit) {
      voidInitHitPlausi();
    }
    return scaintThisPlausiNr[index];
  }

  /**
   * Initialisation happens inside sintGetPlausiIdxForNr, so the array read that follows is already
   * filled. A number the helpers did not assign maps to index 0, since new int arrays start
   * zeroed.
   */
  public static int sintGetPlausiNrForForNr(int pintNr) {
    int
        intIdx = sintGetPlausiIdxForNr(pintNr);
    return scaintThisPlausiNr[intIdx];
  }

  public static int sintGetPlausiSchwereForConst(int index) {
    if (!sblnIsInit) {
      voidInitHitPlausi();
    }
    return scaintThisPlausiSchwere[index];
  }

  public static int sintGetPlausiSchwereForForNr(int pintNr) {
    int
        intIdx = sintGetPlausiIdxForNr(pintNr);
    return scaintThisPlausiSchwere[intIdx];
  }

  public static String sstrGetPlausiTextForConst(int index) {
    if (!sblnIsInit) {
      voidInitHitPlausi();
    }
    return scastrThisPlausiText[index];
  }

  public static String sstrGetPlausiTextForNr(int pintNr) {
    int
        intIdx = sintGetPlausiIdxForNr(pintNr);
    return scastrThisPlausiText[intIdx];
  }

  public static String sstrGetPlausiFeldListeForConst(int index) {
    if (!sblnIsInit) {
      voidInitHitPlausi();
    }
    return scastrThisPlausiFeldListe[index];
  }

  /**
   * The plausi number must lie in 0..32767, the size of the number-to-index map.
   */
  public static int sintGetPlausiIdxForNr(int pintNr) {
    if (!sblnIsInit) {
      voidInitHitPlausi();
    }
    return scaintThisPlausiIdx[pintNr];
  }

  /**
   * The flag is set only after all five arrays are allocated and their helper calls have run, so a
   * getter reaching this earlier runs the whole initialisation again. Each call replaces every
   * array with a new one.
   */
  public static void voidInitHitPlausi() {

    scaintThisPlausiIdx = new int[32768];

    HitPlausiIdx.voidInit_1();
    HitPlausiIdx.voidInit_2();
    HitPlausiIdx.voidInit_3();
    HitPlausiIdx.voidInit_4();
    HitPlausiIdx.voidInit_5();
    HitPlausiIdx.voidInit_6();
    HitPlausiIdx.voidInit_7();
    HitPlausiIdx.voidInit_8();

    scaintThisPlausiNr = new int[23055];

    HitPlausiNr.voidInit_1();
    HitPlausiNr.voidInit_2();
    HitPlausiNr.voidInit_3();
    HitPlausiNr.voidInit_4();
    HitPlausiNr.voidInit_5();
    HitPlausiNr.voidInit_6();
    HitPlausiNr.voidInit_7();
    HitPlausiNr.voidInit_8();

    scaintThisPlausiSchwere = new int[23055];

    HitPlausiSch.voidInit_1();
    HitPlausiSch.voidInit_2();
    HitPlausiSch.voidInit_3();
    HitPlausiSch.voidInit_4();
    HitPlausiSch.voidInit_5();
    HitPlausiSch.voidInit_6();
    HitPlausiSch.voidInit_7();
    HitPlausiSch.voidInit_8();

    scastrThisPlausiText = new String[23055];

    HitPlausiTxt.voidInit_1();
    HitPlausiTxt.voidInit_2();
    HitPlausiTxt.voidInit_3();
    HitPlausiTxt.voidInit_4();
    HitPlausiTxt.voidInit_5();
    HitPlausiTxt.voidInit_6();
    HitPlausiTxt.voidInit_7();
    HitPlausiTxt.voidInit_8();

    scastrThisPlausiFeldListe = new String[23055];

    HitPlausiFld.voidInit_1();
    HitPlausiFld.voidInit_2();
    HitPlausiFld.voidInit_3();
    HitPlausiFld.voidInit_4();
    HitPlausiFld.voidInit_5();
    HitPlausiFld.voidInit_6();
    HitPlausiFld.voidInit_7();
    HitPlausiFld.voidInit_8();

    sblnIsInit = true;
  }
}
