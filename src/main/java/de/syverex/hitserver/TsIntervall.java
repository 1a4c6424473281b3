package de.syverex.hitserver;

import de.syverex.hitupros.HitSimpleDTS;

import java.sql.Timestamp;

/**
 * Zeitintervall [Von, Bis) auf Mikrosekunden genau; das Ende gehoert nicht mehr dazu.
 */
public class TsIntervall {

  /**
   * Microseconds. Von is inclusive and Bis exclusive. Von < Bis is not checked.
   */
  public long lngThisVon;
  public long lngThisBis;

  public TsIntervall(Timestamp objVon, Timestamp objBis) {
    this(slngExact(objVon), slngExact(objBis));
  }

  public TsIntervall(long lngVon, long lngBis) {
    lngThisVon = lngVon;
    lngThisBis = lngBis;
  }

  /**
   * Mikrosekunden seit 01.01.1970 (UTC), inkl. der Mikrosekunden aus den Nanos.
   */
  public static long slngExact(Timestamp objTs) {
    // getTime already contains the milliseconds that getNanos repeats, so only whole seconds are
    // taken from it. floorDiv keeps times before 1970 right. Example: 1.500250 s gives 1 * 1000000
    // + 500250 = 1500250.
    return Math.floorDiv(objTs.getTime(), 1000L) * 1000000L + objTs.getNanos() / 1000;
  }

  /**
   * Umkehrung von slngExact().
   */
  public static Timestamp sobjToTs(long lngMikro) {
    // floorDiv and floorMod keep the nanos non-negative. Example: -1 gives second -1 and nanos
    // 999999000.
    Timestamp objTs = new Timestamp(Math.floorDiv(lngMikro, 1000000L) * 1000L);
    objTs.setNanos((int) Math.floorMod(lngMikro, 1000000L) * 1000);
    return objTs;
  }

  /**
   * Echte Ueberschneidung; Intervalle, die sich nur an einem Ende beruehren, schneiden sich nicht.
   */
  public boolean blnIntersect(TsIntervall objAnderes) {
    // Strict comparisons: [1,5) and [5,9) do not intersect, and an empty interval intersects
    // nothing.
    return lngThisVon < objAnderes.lngThisBis && objAnderes.lngThisVon < lngThisBis;
  }

  /**
   * Teil dieses Intervalls innerhalb des Filters, null ohne Ueberschneidung.
   */
  public TsIntervall objFiltere(TsIntervall objFilter) {
    if (!blnIntersect(objFilter)) {
      return null;
    }
    return new TsIntervall(Math.max(lngThisVon, objFilter.lngThisVon), Math.min(lngThisBis, objFilter.lngThisBis));
  }

  /**
   * Dieses Intervall ohne das andere (0, 1 oder 2 Stuecke); dieses Intervall bleibt unveraendert.
   */
  public TsIntervallListe objSubtrahiere(TsIntervall objAnderes) {
    TsIntervallListe objListe = new TsIntervallListe();
    if (!blnIntersect(objAnderes)) {
      objListe.voidAdd(this);
      return objListe;
    }
    // Only non-empty remainders are added. Example: [0,10) minus [3,5) gives [0,3) and [5,10).
    if (lngThisVon < objAnderes.lngThisVon) {
      objListe.voidAdd(new TsIntervall(lngThisVon, objAnderes.lngThisVon));
    }
    if (objAnderes.lngThisBis < lngThisBis) {
      objListe.voidAdd(new TsIntervall(objAnderes.lngThisBis, lngThisBis));
    }
    return objListe;
  }

  public String toString() {
    return HitSimpleDTS.sstrToStringMilliExact(sobjToTs(lngThisVon)) + " - " + HitSimpleDTS.sstrToStringMilliExact(sobjToTs(lngThisBis));
  }
}
