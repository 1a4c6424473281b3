/*
 * Reads the BatchRegularStoDel section of the ini file on top of the general server parameters,
 * with a default for every missing key.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitException;

/**
 * Parameter von BatchRegularStoDel: [Database] wie HitServerParms, dazu Abschnitt
 * [BatchRegularStoDel] mit OutFile, OutFileAppend, ProtoFile, ProtoFileAppend, StatFile,
 * NumThreads und TestOnly (1 = alles zurueckrollen).
 */
public class BatchRegularStoDelParms extends HitServerParms
{
  /**
   * Name of the ini section from which all keys below are read.
   */
  private static final String PAR = "BatchRegularStoDel";

  public String strThisOutfilePath;
  public int    intThisOutFileAppend;
  public String strThisProtofilePath;
  public int    intThisProtoFileAppend;
  public String strThisStatfilePath;
  public int    intThisNumThreads;
  private int   intThisTestOnly;

  public BatchRegularStoDelParms(String[] args) throws HitException
  {
    super(args);
    strThisOutfilePath     = objThisIni.strGetVar(PAR, "OutFile", null);
    intThisOutFileAppend   = objThisIni.intGetVar(PAR, "OutFileAppend", 1);
    strThisProtofilePath   = objThisIni.strGetVar(PAR, "ProtoFile", null);
    intThisProtoFileAppend = objThisIni.intGetVar(PAR, "ProtoFileAppend", 1);
    strThisStatfilePath    = objThisIni.strGetVar(PAR, "StatFile", null);
    intThisNumThreads      = objThisIni.intGetVar(PAR, "NumThreads", 1);
    // Without a TestOnly entry the default 1 applies, so a run rolls everything back unless the
    // ini file sets another value.
    intThisTestOnly        = objThisIni.intGetVar(PAR, "TestOnly", 1);
  }

  public boolean isBatchmodeTestOnly()
  {
    // Only the exact value 1 means test mode; 0 or any other number means a real run.
    return intThisTestOnly == 1;
  }
}
