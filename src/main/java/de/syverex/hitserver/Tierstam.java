package de.syverex.hitserver;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Stammdaten des Rindes aus einer Entstehungsmeldung; fehlende Werte sind null.
 */
public class Tierstam
{
  public Date       objThisGeb_Datr;
  public Number     objThisRasse;
  public Number     objThisGeschl_R;
  /**
   * For GEBURT and ERSTERF both countries are set to the German code, not read from the row.
   */
  public Number     objThisLand_Urs;
  public Number     objThisLand_Geb;
  public BigDecimal objThisLom_Mut;
  public BigDecimal objThisBnr15Geb;
}
