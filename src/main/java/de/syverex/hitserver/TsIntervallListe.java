/*
 * Keeps a list of time intervals and offers adding, union, subtraction, clipping and overlap tests
 * on it. Only the ...Compact methods call voidCompact, which sorts the list by start and merges
 * touching intervals. voidAdd and voidFilterElement leave order and overlaps as they are. Each
 * interval is handled as a pair of long bounds, lngThisVon and lngThisBis, read and written
 * directly.
 */
package de.syverex.hitserver;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Liste von Zeitintervallen; die ...Compact-Methoden halten sie sortiert und fassen
 * ueberlappende bzw. aneinanderstossende Intervalle zusammen.
 */
public class TsIntervallListe {

  /**
   * Holds the intervals; after voidCompact it is sorted by start with no overlaps, otherwise in
   * insertion order.
   */
  private ArrayList<TsIntervall> objThisListe = new ArrayList<TsIntervall>();

  public void voidAdd(Timestamp objVon, Timestamp objBis) {
    voidAdd(new TsIntervall(objVon, objBis));
  }

  public void voidAdd(TsIntervall objIntervall) {
    objThisListe.add(objIntervall);
  }

  /**
   * @param blnMikroLuecke true: eine Luecke von 1 Mikrosekunde (Bis = ...59.999999) gilt als lueckenlos
   */
  public void voidAddCompact(Timestamp objVon, Timestamp objBis, boolean blnMikroLuecke) {
    voidAdd(objVon, objBis);
    voidCompact(blnMikroLuecke);
  }

  public void voidAddListeCompact(TsIntervallListe objAndere, boolean blnMikroLuecke) {
    objThisListe.addAll(objAndere.objThisListe);
    voidCompact(blnMikroLuecke);
  }

  /**
   * Zieht alle Intervalle der anderen Liste von dieser ab.
   */
  public void voidSubListeCompact(TsIntervallListe objAndere, boolean blnMikroLuecke) {
    // Each subtrahend is applied to every piece left by the previous one, so the pieces from one
    // step feed the next; an empty other list leaves the intervals as they are, apart from the
    // final compaction.
    for (TsIntervall objSub : objAndere.objThisListe) {
      ArrayList<TsIntervall> objRest = new ArrayList<TsIntervall>();
      for (TsIntervall objIntervall : objThisListe) {
        objRest.addAll(objIntervall.objSubtrahiere(objSub).objThisListe);
      }
      objThisListe = objRest;
    }
    voidCompact(blnMikroLuecke);
  }

  /**
   * Beschneidet jedes Element auf den Filter; Elemente ausserhalb fallen weg.
   */
  public void voidFilterElement(TsIntervall objFilter) {
    ArrayList<TsIntervall> objRest = new ArrayList<TsIntervall>();
    for (TsIntervall objIntervall : objThisListe) {
      // objFiltere yields null for an interval wholly outside the filter; those intervals are
      // dropped and the rest keep their order.
      TsIntervall objTeil = objIntervall.objFiltere(objFilter);
      if (objTeil != null) {
        objRest.add(objTeil);
      }
    }
    objThisListe = objRest;
  }

  public boolean blnIntersect(TsIntervall objAnderes) {
    // Returns true at the first overlapping interval; an empty list gives false.
    for (TsIntervall objIntervall : objThisListe) {
      if (objIntervall.blnIntersect(objAnderes)) {
        return true;
      }
    }
    return false;
  }

  public boolean blnIntersect(TsIntervallListe objAndere) {
    for (TsIntervall objAnderes : objAndere.objThisListe) {
      if (blnIntersect(objAnderes)) {
        return true;
      }
    }
    return false;
  }

  private void voidCompact(boolean blnMikroLuecke) {
    // Sorting by start lets a single pass merge: each interval only needs comparing with the last
    // kept one.
    objThisListe.sort((a, b) -> Long.compare(a.lngThisVon, b.lngThisVon));
    ArrayList<TsIntervall> objNeu = new ArrayList<TsIntervall>();
    TsIntervall objLetztes = null;
    for (TsIntervall objIntervall : objThisListe) {
      // With the gap flag, a start one unit after the last end still merges: [10,20] and [21,30]
      // become [10,30], without it they stay apart; Math.max keeps the larger end when one
      // interval lies inside another.
      if (objLetztes != null && objIntervall.lngThisVon <= objLetztes.lngThisBis + (blnMikroLuecke ? 1 : 0)) {
        objLetztes.lngThisBis = Math.max(objLetztes.lngThisBis, objIntervall.lngThisBis);
      } else {
        // A fresh TsIntervall is kept so that widening lngThisBis changes only the copy, never the
        // interval objects the caller added.
        objLetztes = new TsIntervall(objIntervall.lngThisVon, objIntervall.lngThisBis);
        objNeu.add(objLetztes);
      }
    }
    objThisListe = objNeu;
  }

  public String toString() {
    StringBuffer objSb = new StringBuffer();
    for (TsIntervall objIntervall : objThisListe) {
      if (objSb.length() > 0) {
        objSb.append(", ");
      }
      objSb.append(objIntervall);
    }
    return objSb.toString();
  }
}
