/*
 * Loads the BVD-free zones from BVDBSTA once per process into a static list and answers whether a
 * farm number lies in such a zone on a given date. Both methods are synchronized on the class, so
 * a lookup never sees the list while it is being loaded.
 */
package de.syverex.hitserver;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * BVD-freie Zonen aus BVDBSTA (Betriebsnummern-Bereich BNR15_UG..BNR15_OG, gueltig ZONE_VON bis
 * ZONE_BIS, jeweils einschliesslich); einmal je Prozess gelesen, wie die anderen globalen Daten.
 */
public class DataBVDBSTA
{
  private BigDecimal objThisBnrUg, objThisBnrOg;
  private Date objThisVon, objThisBis;
  /**
   * Stays null until the first successful read; lookups before that answer false.
   */
  private static ArrayList<DataBVDBSTA> sobjThisZonen = null;

  public static synchronized void svoidReadData(HitDbConnection objPConn) throws SQLException
  {
    // Later calls return at once, so the table is read only once, whichever connection they pass.
    if (sobjThisZonen != null) return;
    ArrayList<DataBVDBSTA> objZonen = new ArrayList<DataBVDBSTA>();
    String strSql = "select BNR15_UG, BNR15_OG, ZONE_VON, ZONE_BIS from " + HitServerMain.sobjHitServerParms.strThisSqlQualifier + "BVDBSTA";
    try (Statement objStmt = objPConn.objOpenStatement(); ResultSet objRes = objStmt.executeQuery(strSql)) {
      while (objRes.next()) {
        DataBVDBSTA objZone = new DataBVDBSTA();
        objZone.objThisBnrUg = objRes.getBigDecimal(1);
        objZone.objThisBnrOg = objRes.getBigDecimal(2);
        objZone.objThisVon = objRes.getDate(3);
        objZone.objThisBis = objRes.getDate(4);
        objZonen.add(objZone);
      }
    }
    // The list is published only after every row has been read; if reading throws, the field stays
    // null and a later call tries again.
    sobjThisZonen = objZonen;
  }

  /** liegt der Betrieb am Datum in einer BVD-freien Zone? (vor dem Lesen: nein) */
  public static synchronized boolean sblnIsBvdFreieZone(BigDecimal objPBnr, Date objPDatum)
  {
    if (sobjThisZonen == null || objPBnr == null || objPDatum == null) return false;
    for (DataBVDBSTA objZone : sobjThisZonen) {
      // Both ranges include their ends: a zone 100..200 valid from March 1 to March 31 matches
      // farm 200 on March 31, but not farm 201.
      if (objZone.objThisBnrUg.compareTo(objPBnr) <= 0 && objPBnr.compareTo(objZone.objThisBnrOg) <= 0
          && !objPDatum.before(objZone.objThisVon) && !objPDatum.after(objZone.objThisBis)) return true;
    }
    return false;
  }
}
