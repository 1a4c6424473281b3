/*
 * Abstract base that keeps one ClientData and hands out its parameters, database, screen dump,
 * logs, statistics and log manager by passing each getter straight to it. Subclasses reach these
 * services of their strand only through the getters, so the ClientData has to be set by a
 * constructor before any getter is called.
 */
package de.syverex.aposti.core;

import de.syverex.aposti.core.db.Database;
import de.syverex.aposti.core.output.LogManager;
import de.syverex.aposti.core.output.ScreenDump;
import de.syverex.aposti.core.output.TierbetrFailedLog;
import de.syverex.aposti.core.output.VetVorgLog;
import de.syverex.aposti.core.output.VorgangLog;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.util.Statistik;

/**
 * Stellt die globalen Elemente eines Arbeitsstranges (aus den ClientData) zur Verfuegung.
 */
public abstract class ClientStatic {

  private ClientData objThisClient;
    
  /**
   * With boolThrowOnFailure false, a missing ClientData is ignored and the instance is built
   * without one. With it true, the ApostiException from initData is wrapped in an unchecked
   * IllegalArgumentException, so callers need no throws clause.
   */
  public ClientStatic(ClientData objClient, boolean boolThrowOnFailure) {
    try { 
      initData(objClient);
    } catch (Exception objNotParticular) { 
      if (boolThrowOnFailure == true) {
        throw new IllegalArgumentException(objNotParticular);
      }
    }
  }
  
  public ClientStatic(ClientData objClient) throws ApostiException {
    initData(objClient);
  }

  /**
   * Rejects null with ApostiException code 4, so the single-argument constructor never builds an
   * instance without a client.
   */
  private void initData(ClientData objClient) throws ApostiException {
    if (objClient == null) {
      throw new ApostiException("ClientData fehlt?", 4);
    }
    objThisClient=objClient;
  }  
    
  public ClientData getClientData() { 
    return objThisClient;
  }
  
  public ApostiParameters getParams() { 
    return objThisClient.getParams();
  }
  
  /**
   * createDatabase and discardDatabase act on the shared ClientData, so they affect every other
   * object that uses the same client.
   */
  public void createDatabase() throws ApostiException {
    objThisClient.createDatabase();
  }
  
  public Database getDatabase() {
    return objThisClient.getDatabase();
  }
  
  public void discardDatabase() throws ApostiException {
    objThisClient.discardDatabase();
  }
  
  public ScreenDump getScreenDump() {
    return objThisClient.getScreenDump();
  }
  
  public TierbetrFailedLog getTierbetrFailedLog() throws ApostiException {
    return objThisClient.getTierbetrFailedLog();
  }

  public VorgangLog getVorgangLog() throws ApostiException {
    return objThisClient.getVorgangLog();
  }

  public VetVorgLog getVetVorgLog() throws ApostiException {
    return objThisClient.getVetVorgLog();
  }

  public Statistik getStatistik() {
    return objThisClient.getStatistik();
  }
  
  public LogManager getLogManager() {
    return objThisClient.getLogManager();
  }
}
