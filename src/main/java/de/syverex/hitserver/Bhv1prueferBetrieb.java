/*
 * Looks up the open BHV1BSTA record of a farm number, keeps its three status values for the
 * getters, and then stamps RECH_TS on that same open record. Both statements go through the
 * connection's hashed statement cache and are handed back after use. No commit is made here, so
 * the update belongs to the caller's transaction.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitAntwortVector;
import de.syverex.hitupros.HitException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * BHV1-Betriebsstatus: liest den offenen Satz des Betriebs aus BHV1BSTA (Gesamt-, HIT- und
 * Veterinaer-Status) und vermerkt den Pruefzeitpunkt in RECH_TS; der Aufrufer schreibt fest.
 */
public class Bhv1prueferBetrieb
{
  private HitDbConnection objThisHitDbConnection;
  /**
   * Hold the values from the most recent objCheckBetrieb call; the getters are meaningful only
   * after such a call.
   */
  private int intThisSta, intThisStaH, intThisStaV;

  public Bhv1prueferBetrieb(HitDbConnection objPConn, HitThreadParms objPThreadParms, int intPModus)
  {
    objThisHitDbConnection = objPConn;
  }

  /** nur die Betriebsnummer wird ausgewertet; ohne Satz sind alle Stati 0 */
  public HitAntwortVector objCheckBetrieb(BigDecimal objPBnr15, HitAntwortVector objPAntwort, Object objP3, int intP4,
      Object objP5, Object objP6, Object objP7, Object objP8, Object objP9) throws SQLException, HitException
  {
    HitServerParms objParms = HitServerMain.sobjHitServerParms;
    String strTab = objParms.strThisSqlQualifier + "BHV1BSTA";
    // The shared condition makes the select and the update address the same open record of the
    // farm.
    String strOffen = " where BNR15 = ? and SYS_BIS = " + objParms.objThisDbJunction.strOFFEN_HK();
    PreparedStatement objStmt = objThisHitDbConnection.objOpenHashedStatement("select BHV1B_STA, BHV1B_STAH, BHV1B_STAV from " + strTab + strOffen);
    objStmt.setBigDecimal(1, objPBnr15);
    // Reset before reading, so a farm without an open record yields 0 and not the previous farm's
    // values.
    intThisSta = intThisStaH = intThisStaV = 0;
    try (ResultSet objRes = objStmt.executeQuery()) {
      if (objRes.next()) {
        intThisSta = objRes.getInt(1);
        intThisStaH = objRes.getInt(2);
        intThisStaV = objRes.getInt(3);
      }
    }
    objThisHitDbConnection.objCloseHashedStatement(objStmt);
    // The update runs even when no record was found; it then changes no row.
    objStmt = objThisHitDbConnection.objOpenHashedStatement("update " + strTab + " set RECH_TS = " + objParms.objThisDbJunction.strCURR_TS() + strOffen);
    objStmt.setBigDecimal(1, objPBnr15);
    objThisHitDbConnection.intExecuteUpdate(objStmt);
    objThisHitDbConnection.objCloseHashedStatement(objStmt);
    return objPAntwort;
  }

  public int intGetBHV1B_STA()  { return intThisSta; }
  public int intGetBHV1B_STAH() { return intThisStaH; }
  public int intGetBHV1B_STAV() { return intThisStaV; }
}
