/*
 * Holds an entity, a FachBis text and three counts in public fields and renders all five as
 * semicolon-terminated Key=value pairs in field order.
 */
package de.syverex.hitserver;

public class DataRegularStoDel03 extends DataRegularStoDelBase
{
  public String strThisEntity;
  public String strThisFachBis;
  public int intThisAufbewahrungJahre;
  public int intThisAufbewahrungMonate;
  public int intThisKarenzMonate;

  public DataRegularStoDel03(String strPEntity, String strPFachBis, int intPAufbewahrungJahre, int intPAufbewahrungMonate, int intPKarenzMonate)
  {
    this.strThisEntity= strPEntity;
    this.strThisFachBis= strPFachBis;
    this.intThisAufbewahrungJahre= intPAufbewahrungJahre;
    this.intThisAufbewahrungMonate= intPAufbewahrungMonate;
    this.intThisKarenzMonate= intPKarenzMonate;
  }
  
  @Override
  public String toString()
  {
    // FachBis is written exactly as stored, e.g. "C", "y", 2, 0 and 6 give
    // "Entity=C;FachBis=y;AufbewahrungJahre=2;AufbewahrungMonate=0;KarenzMonate=6;".
    StringBuffer objBuffer = new StringBuffer(512);
    objBuffer.append("Entity=").append(this.strThisEntity).append(';');
    objBuffer.append("FachBis=").append(this.strThisFachBis).append(';');
    objBuffer.append("AufbewahrungJahre=").append(this.intThisAufbewahrungJahre).append(';');
    objBuffer.append("AufbewahrungMonate=").append(this.intThisAufbewahrungMonate).append(';');
    objBuffer.append("KarenzMonate=").append(this.intThisKarenzMonate).append(';');
    return objBuffer.toString();
  }

  
}
