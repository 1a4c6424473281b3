/*
 * Holds an entity, a TsVon text and three counts in public fields and renders all five as
 * semicolon-terminated Key=value pairs in field order.
 */
package de.syverex.hitserver;

public class DataRegularStoDel01 extends DataRegularStoDelBase
{
  public String strThisEntity;
  public String strThisTsVon;
  public int intThisAufbewahrungJahre;
  public int intThisAufbewahrungMonate;
  public int intThisKarenzMonate;

  public DataRegularStoDel01(String strPEntity, String strPTsVon, int intPAufbewahrungJahre, int intPAufbewahrungMonate, int intPKarenzMonate)
  {
    this.strThisEntity= strPEntity;
    this.strThisTsVon= strPTsVon;
    this.intThisAufbewahrungJahre= intPAufbewahrungJahre;
    this.intThisAufbewahrungMonate= intPAufbewahrungMonate;
    this.intThisKarenzMonate= intPKarenzMonate;
  }
  
  @Override
  public String toString()
  {
    // TsVon is written exactly as stored, with no check or formatting, e.g. "A", "x", 7, 0 and 6
    // give "Entity=A;TsVon=x;AufbewahrungJahre=7;AufbewahrungMonate=0;KarenzMonate=6;".
    StringBuffer objBuffer = new StringBuffer(512);
    objBuffer.append("Entity=").append(this.strThisEntity).append(';');
    objBuffer.append("TsVon=").append(this.strThisTsVon).append(';');
    objBuffer.append("AufbewahrungJahre=").append(this.intThisAufbewahrungJahre).append(';');
    objBuffer.append("AufbewahrungMonate=").append(this.intThisAufbewahrungMonate).append(';');
    objBuffer.append("KarenzMonate=").append(this.intThisKarenzMonate).append(';');
    return objBuffer.toString();
  }

  
}
