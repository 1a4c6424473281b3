/*
 * Holds four public settings for one entity and renders them as semicolon-terminated Key=value
 * pairs in field order, e.g. entity "A" with 10, 3 and 6 gives
 * "Entity=A;AufbewahrungJahre=10;KulanzMonate=3;KarenzMonate=6;".
 */
package de.syverex.hitserver;

public class DataRegularStoDel00 extends DataRegularStoDelBase
{
  public String strThisEntity;
  public int intThisAufbewahrungJahre;
  public int intThisKulanzMonate;
  public int intThisKarenzMonate;

  public DataRegularStoDel00(String strPEntity, int intPAufbewahrungJahre, int intPKulanzMonate, int intPKarenzMonate)
  {
    this.strThisEntity = strPEntity;
    this.intThisAufbewahrungJahre = intPAufbewahrungJahre;
    this.intThisKulanzMonate = intPKulanzMonate;
    this.intThisKarenzMonate = intPKarenzMonate;
  }
  
  @Override
  public String toString()
  {
    // A null entity prints as Entity=null; 512 is only the starting capacity of the buffer.
    StringBuffer objBuffer = new StringBuffer(512);
    objBuffer.append("Entity=").append(this.strThisEntity).append(';');
    objBuffer.append("AufbewahrungJahre=").append(this.intThisAufbewahrungJahre).append(';');
    objBuffer.append("KulanzMonate=").append(this.intThisKulanzMonate).append(';');
    objBuffer.append("KarenzMonate=").append(this.intThisKarenzMonate).append(';');
    return objBuffer.toString();
  }

  
}
