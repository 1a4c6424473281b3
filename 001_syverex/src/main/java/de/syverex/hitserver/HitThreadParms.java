package de.syverex.hitserver;

/**
 * Parameter eines Verarbeitungs-Threads des HIT-Servers (Batch oder Aposti-Bruecke).
 */
public class HitThreadParms
{
  public Object objThisOwner;
  public int    intThisThreadNr;
  public int    intThisSubNr;
  public String strThisName;

  public HitThreadParms(Object objPOwner, int intPThreadNr, int intPSubNr, String strPName)
  {
    objThisOwner    = objPOwner;
    intThisThreadNr = intPThreadNr;
    intThisSubNr    = intPSubNr;
    strThisName     = strPName;
  }
}
