/*
 * Holds an entity and three counts in public, writable fields and renders them as Key=value pairs,
 * each ended by a semicolon.
 */
package de.syverex.hitserver;

public class DataRegularStoDel02 extends DataRegularStoDelBase
{
  public String strThisEntity;
  public int intThisAufbewahrungJahre;
  public int intThisAufbewahrungMonate;
  public int intThisKarenzMonate;
  
  public DataRegularStoDel02(String strPEntity, int intPAufbewahrungJahre, int intPAufbewahrungMonate, int intPKarenzMonate)
  {
    this.strThisEntity= strPEntity;
    this.intThisAufbewahrungJahre= intPAufbewahrungJahre;
    this.intThisAufbewahrungMonate= intPAufbewahrungMonate;
    this.intThisKarenzMonate= intPKarenzMonate;
  }
  
  @Override
  public String toString()
  {
    // Example: entity "B" with 1, 6 and 3 gives
    // "Entity=B;AufbewahrungJahre=1;AufbewahrungMonate=6;KarenzMonate=3;"; a null entity prints as
    // Entity=null.
    StringBuffer objBuffer = new StringBuffer(512);
    objBuffer.append("Entity=").append(this.strThisEntity).append(';');
    objBuffer.append("AufbewahrungJahre=").append(this.intThisAufbewahrungJahre).append(';');
    objBuffer.append("AufbewahrungMonate=").append(this.intThisAufbewahrungMonate).append(';');
    objBuffer.append("KarenzMonate=").append(this.intThisKarenzMonate).append(';');
    return objBuffer.toString();
  }
}
