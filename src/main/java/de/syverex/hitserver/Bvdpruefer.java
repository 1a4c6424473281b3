package de.syverex.hitserver;

import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.hitupros.HitException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Ermittelt den BVD-Status eines Tieres aus seinen offenen BVDTESTs (nur Befunde negativ=1 und
 * positiv=2 zaehlen, in der Reihenfolge des Untersuchungsdatums): ohne Befund 101 (O1), letzter
 * Befund negativ 210 (N10), positiv nach frueherem positiven 409 (P9), sonst positiv 301 (U1).
 */
public class Bvdpruefer
{
  private HitDbConnection objThisHitDbConnection;

  public Bvdpruefer(HitDbConnection objPConn, HitThreadParms objPThreadParms, int intPModus)
  {
    objThisHitDbConnection = objPConn;
  }

  /** nur die LOM wird ausgewertet */
  public BvdprueferErgebnis objGetBvdprueferErgebnisForLom(BigDecimal objPLom, Object objP2, Object objP3, Object objP4,
      Object objP5, boolean blnP6, boolean blnP7, Object objP8, int intP9) throws SQLException, HitException
  {
    HitServerParms objParms = HitServerMain.sobjHitServerParms;
    // Ordering by UNTS_UDAT, then SYS_VON, makes the last row the deciding one. SYS_VON breaks
    // ties on the same date.
    PreparedStatement objStmt = objThisHitDbConnection.objOpenHashedStatement("select UNTS_ERG2, UNTS_UDAT from "
      + objParms.strThisSqlQualifier + "BVDTEST where LOM = ? and SYS_BIS = " + objParms.objThisDbJunction.strOFFEN_HK()
      + " and UNTS_ERG2 in (1,2) order by UNTS_UDAT, SYS_VON");
    objStmt.setBigDecimal(1, objPLom);
    BvdprueferErgebnis objErg = new BvdprueferErgebnis();
    objErg.intThisBvdGesamtErgebnis = BvdTest.BVD_ERG_O1;
    boolean blnWarPositiv = false;
    try (ResultSet objRes = objStmt.executeQuery()) {
      while (objRes.next()) {
        boolean blnPositiv = objRes.getInt(1) == 2;
        // The last Befund decides. For example, positive, negative, positive gives U1, then N10,
        // then P9, because an earlier positive turns a later one into P9.
        objErg.intThisBvdGesamtErgebnis = !blnPositiv ? BvdTest.BVD_ERG_N10 : blnWarPositiv ? BvdTest.BVD_ERG_P9 : BvdTest.BVD_ERG_U1;
        // This always holds the date of the last counted Befund.
        objErg.objThisBvdBefundDatum = objRes.getDate(2);
        blnWarPositiv |= blnPositiv;
      }
    }
    objThisHitDbConnection.objCloseHashedStatement(objStmt);
    return objErg;
  }
}
