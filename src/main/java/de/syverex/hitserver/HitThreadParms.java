package de.syverex.hitserver;

/**
 * Parameter eines Verarbeitungs-Threads des HIT-Servers (Batch oder Aposti-Bruecke).
 */
public class HitThreadParms
{
  /**
   * Set once in the constructor; the owner and the thread and sub numbers are not stored.
   */
  public String strThisName;

  /** ausgewertet wird nur der Name */
  public HitThreadParms(Object objPOwner, int intPThreadNr, int intPSubNr, String strPName)
  {
    strThisName = strPName;
  }
}
