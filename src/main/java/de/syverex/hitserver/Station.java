package de.syverex.hitserver;

import de.syverex.hitupros.HitConsts;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Eine Tiermeldung (Station) eines Rindes, gelesen aus ihrer Bewegungstabelle.
 */
public class Station
{
  /** Meldungsart (HitConsts.scintMeldung..., 1-12; 60-69 bei der Todesart-Station) */
  public int        intThisMeldung;
  /**
   * Holding the message belongs to; pairing matches arrival and departure on this value.
   */
  public BigDecimal objThisBnr15;
  public BigDecimal objThisMeldBnr;
  /** Betrieb des Nachfolgers (Abgang: BNR15_NB) */
  public BigDecimal objThisBnr15XB;
  /** letzter Halter (TBA_MELD: BNR15_LAST) */
  public BigDecimal objThisBnrLast;
  /** Ereignisdatum */
  public Date       objThisDatumGe;
  /**
   * Orders stations of the same day and rank.
   */
  public Timestamp  objThisSysVon;
  public Timestamp  objThisSysBis;
  public int        intThisSysStat;
  /** Ursprungsland (ISO-Code) bei Meldungen mit Stammdaten, Zielland bei Ausfuhr, sonst 0 */
  public int        intThisLandUrsAposti;
  /** Zielland der Ausfuhr, sonst 0 */
  public int        intThisILandKontakt;
  /**
   * 0 when the table has no SCHL_GRND or the value is NULL.
   */
  public int        intThisSchlGrnd;
  /** Stammdaten bei Entstehungen (GEBURT, IMPMARK, ERSTERF, EUEIN, SCHL_IMP, TRANSIT), sonst null */
  public Tierstam   objThisTierstam;
  /** beim TOD die Station mit der Todesart als Meldungsart 60-69 */
  public Station    objThisRindTod;

  /**
   * TBA stations are left out of pairing.
   */
  public boolean blnMeldTba()
  {
    return intThisMeldung == HitConsts.scintMeldungTBA_MELD;
  }

  public String toString()
  {
    return "Station[" + intThisMeldung + "," + objThisBnr15 + "," + objThisDatumGe + "]";
  }
}
