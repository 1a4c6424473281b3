/*
 * Wraps a HitDbConnection for one batch and counts its commits and rollbacks in the owning
 * BatchRahmen, which reports them through printCommitStat.
 */
package de.syverex.hitserver;

import java.sql.SQLException;

/**
 * Benannte Datenbankverbindung eines Batch-Laufs; zaehlt Commits und Rollbacks fuer den
 * Batch-Rahmen.
 */
public class BatchDbConnection
{
  private BatchRahmen objThisBatch;
  private HitDbConnection objThisHitDbConnection;

  public BatchDbConnection(BatchRahmen objPBatch, HitDbConnection objPConn)
  {
    objThisBatch = objPBatch;
    objThisHitDbConnection = objPConn;
  }

  public HitDbConnection getHitDbConnection()
  {
    return objThisHitDbConnection;
  }

  /**
   * The counter rises only after the commit has returned without an exception.
   */
  public void lastCommit() throws SQLException
  {
    objThisHitDbConnection.objThisConnection.commit();
    objThisBatch.intThisCommits++;
  }

  /**
   * As with lastCommit, a rollback that throws is not counted.
   */
  public void lastRollback() throws SQLException
  {
    objThisHitDbConnection.objThisConnection.rollback();
    objThisBatch.intThisRollbacks++;
  }
}
