/*
 * Gives one client a shared access layer to the database: connections, cached prepared statements,
 * savepoints, timed query and update wrappers, and a set of counters. The constructor fixes one of
 * three modes. Either every name maps to a single Connection or HitDbConnection passed in from
 * outside, or named local connections are opened on demand and kept in a map that a
 * ConnectionRefreshDispatcher thread also receives. Prepared statements and savepoints are held in
 * registries tied to their connection, so closing a connection removes its entries too. Every
 * execute, next-row, commit and rollback wrapper records start and end millis for getLastRuntime
 * and raises a counter that getStat reports.
 */
package de.syverex.aposti.core.db;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.hitserver.DbJunction;
import de.syverex.hitserver.HitDbConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;

/**
 * The static instance counter is raised in every mode, but only local mode checks it. A local
 * Database therefore fails while any other instance, external ones included, has not yet been
 * finalized.
 */
public class Database extends ClientStatic {


  /**
   * Public connection names are keys into the local connection map. In both external modes the
   * name is ignored and every name yields the same connection.
   */
  public static final String CONNAME_TIERMELDUNGEN = "CON_TIERMELD";
  public static final String CONNAME_TIMESTAMP = "CON_TIMESTAMP";
  public static final String CONNAME_TIERBETR_DELTA = "CON_TIERBETR_DELTA";
  public static final String CONNAME_TIERBETR = "CON_TIERBETR";
  public static final String CONNAME_VORGANG = "CON_VORGANG";
  public static final String CONNAME_VORGANG_SCAN = "CON_VORGANG_SCAN";
  public static final String CONNAME_VETVORG = "CON_VETVORG";
  public static final String CONNAME_EXTERNAL = "CON_EXTERN";
  /**
   * Kept private so that only getHitBridgeConnection and profiledHitBridgeCommit use this
   * connection.
   */
  private static final String CONNAME_HITBRIDGE = "|HitBridge|";


  public static final int CONMODE_LOCAL = 0;
  public static final int CONMODE_EXTERNAL_CONNECTION = 1;
  public static final int CONMODE_EXTERNAL_HITDBCONNECTION = 2;

  /**
   * Set once in the constructor. Every switch in this class branches on it.
   */
  private int intThisConnectionMode = CONMODE_LOCAL;


  /**
   * In local mode these are all filled by the constructor. In the external modes the login and
   * password stay null, because no connection is opened here.
   */
  private String strThisDbDriverName = null;
  private String strThisDBQualifier = null;
  private String strThisDBDsn = null;
  private DbJunction objThisDbJunction = null;
  private String strThisDBLogin = null;
  private String strThisDBPasswd = null;

  /**
   * When false, profiledCommit rolls the transaction back instead of committing, and its log line
   * carries the word FAKED.
   */
  private boolean boolThisRealCommit = false;
  private boolean boolThisProfiling = false;
  /**
   * One start/end pair is shared by every profiled call, so only the most recent operation's
   * duration can be read back. getLastRuntimeMillis depends on end being set after start.
   */
  private long longThisProfileStart, longThisProfileEnde;

  /**
   * Stays null in both external modes. Every method that walks it first returns early through
   * hasExternalConnection.
   */
  private HashBuffer objThisConnections = null;
  /**
   * Maps getPrepStmtKey(connection name, SQL) to a PrepStmtData. getPreparedStatement fills it,
   * and the two close methods empty it.
   */
  private HashBuffer objThisPrepStatements = null;
  /**
   * Starts true, turns false when a statement is created, and turns true again only after
   * closeAllPreparedStatements. getStat reads it to decide whether to print the statement
   * protocol.
   */
  private boolean boolThisPrepStmtsHaveBeenClosed = true;


  private static int intThisInstanceCounter = 0;
  private boolean boolThisDumpDBinternals = false;
  private boolean boolThisDebugOnlineAposti = false;

  /**
   * Started only in local mode and left null otherwise. remConnection asks it to stop work for the
   * name being closed.
   */
  private ConnectionRefreshDispatcher objThisDummyActionThread = null;



  /**
   * Keeps the owning connection so that closePreparedStatements can find one connection's
   * statements by reference comparison.
   */
  private class PrepStmtData {
    public Connection objThisConn = null;
    public String strThisStmt = null;
    public PreparedStatement objThisStmt = null;
  }



  /**
   * longThisSeq comes from one counter shared by all connections. A larger value means the
   * savepoint was set later, and forgetSavepoints relies on this order.
   */
  private class SavepointData {
    public String strThisName = null;
    public Connection objThisConn = null;
    public Savepoint objThisSP = null;
    public long longThisSeq = 0;
  }



  /**
   * Mode checks go in order: an external Connection wins over an external HitDbConnection, and
   * local mode applies only when neither is set. Failures are wrapped in ApostiException with code
   * 4. A driver class that cannot be loaded is reported the same way.
   */
  public Database(ClientData data) throws ApostiException {
    super(data);
    if ( getParams().getExternalConnection() != null ) intThisConnectionMode = CONMODE_EXTERNAL_CONNECTION;
    else if ( getParams().getExternalHitDbConnection() != null ) intThisConnectionMode = CONMODE_EXTERNAL_HITDBCONNECTION;
    else {
      intThisConnectionMode = CONMODE_LOCAL;
      if ( intThisInstanceCounter > 0 ) throw new ApostiException("[Database] Programmierfehler: Es ist bereits eine Database-Instanz angelegt worden! Diese verwenden!", 4);
    }
    intThisInstanceCounter++;
    try {
      boolThisRealCommit = getParams().doesRealCommit();
      objThisConnections = null;
      objThisPrepStatements = new HashBuffer();
      // Both external modes refuse a connection that is already closed. An SQLException thrown by
      // isClosed itself is wrapped as well.
      if ( getParams().getExternalConnection() != null ) {
        try {
          if ( getParams().getExternalConnection().isClosed() ) throw new ApostiException("[Database] Die externe Verbindung ist bereits geschlossen/beendet!", 4);
        }
        catch (SQLException e) { throw new ApostiException("[Database] Es gibt ein Problem mit der externen Connection: $MESSAGE$!", e, 4); }
        // The DSN is the JDBC service string followed by the SQL DSN. DbJunction picks its
        // database-specific helpers from it.
        strThisDBDsn = getParams().getJdbcService(null) + getParams().getSqlDsn(null);
        objThisDbJunction = DbJunction.getFor(strThisDBDsn);
        strThisDBQualifier = getParams().getSqlQualifier(null);
        objThisDummyActionThread = null;
      }
      else if ( getParams().getExternalHitDbConnection() != null ) {
        try {
          if ( getParams().getExternalHitDbConnection().objThisConnection.isClosed() ) throw new ApostiException("[Database] Die externe Verbindung ist bereits geschlossen/beendet!", 4);
        }
        catch (SQLException e) { throw new ApostiException("[Database] Es gibt ein Problem mit der externen Connection: $MESSAGE$!", e, 4); }
        strThisDBDsn = getParams().getJdbcService(null) + getParams().getSqlDsn(null);
        objThisDbJunction = DbJunction.getFor(strThisDBDsn);
        strThisDBQualifier = getParams().getSqlQualifier(null);
        objThisDummyActionThread = null;
      }
      else {
        // The map exists only in local mode. The refresh thread further down receives this same
        // instance.
        objThisConnections = new HashBuffer();
        // The fields start out null, so on construction both of these blocks always run. The
        // driver class is loaded before any connection is requested.
        if ( strThisDbDriverName == null ) {
          strThisDbDriverName = getParams().getJdbcClass(null);
          Class.forName(strThisDbDriverName);
        }
        if ( strThisDBQualifier == null ) {
          strThisDBDsn = getParams().getJdbcService(null) + getParams().getSqlDsn(null);
          objThisDbJunction = DbJunction.getFor(strThisDBDsn);
          strThisDBLogin = getParams().getSqlUserid(null);
          strThisDBPasswd = getParams().getSqlPassword(null);
          strThisDBQualifier = getParams().getSqlQualifier(null);
        }
        // A missing qualifier is treated as missing access data. The isProdSystem and similar
        // checks depend on the qualifier.
        if ( strThisDBQualifier == null ) {
          throw new ApostiException("[Database] Datenbank-Zugriffsdaten fehlen?!", 4);
        }
        getScreenDump().println("JDBC: Qualifier \"" + strThisDBQualifier + "\" via Driver \"" + strThisDbDriverName + "\"");

        objThisDummyActionThread = new ConnectionRefreshDispatcher(getClientData(), objThisConnections);
        objThisDummyActionThread.start();
      }

      // Runs in all three modes, after the connection setup above.
      DataTable.init(getClientData());
    }
    catch (ClassNotFoundException e) {
      throw new ApostiException("[Database] Keinen ODBC-Treiber gefunden [$MESSAGE$]!", e, 4);
    }

  }



  /**
   * Lowering the static counter here is what lets a new local instance be built after this one is
   * collected.
   */
  protected void finalize() throws Throwable {
    cleanup();
    intThisInstanceCounter--;
    super.finalize();
  }




  /**
   * Order matters: the refresh thread is stopped first, then all cached statements are closed,
   * then connections are rolled back and closed. In external modes remAllConnections does nothing,
   * so the external connection stays open, but its cached statements are closed. An SQLException
   * is wrapped with code 2.
   */
  public void cleanup() throws ApostiException {
    try {
      if ( objThisDummyActionThread != null ) objThisDummyActionThread.terminate();
      closeAllPreparedStatements();
      remAllConnections();
      incstat(DB_CLEANED_UP);
    }
    catch (SQLException e) {
      throw new ApostiException("[Database] Freigabe der Connections fehlgeschlagen: $MESSAGE$", e, 2);
    }
  }



  /**
   * In local mode the connection is opened on first request and cached under its name. The three
   * system checks run in order, so a later match overrides an earlier suffix. For example, a prod
   * qualifier with the name CON_TIERMELD gives the application name ApostiProd.CON_TIERMELD.
   */
  public synchronized Connection getConnection(String name) throws java.sql.SQLException {
    switch ( intThisConnectionMode ) {
      case CONMODE_EXTERNAL_CONNECTION: {
        return getParams().getExternalConnection();
      }
      case CONMODE_EXTERNAL_HITDBCONNECTION: {
        return getParams().getExternalHitDbConnection().objThisConnection;
      }
      default: {
        Connection objConnection = (Connection)objThisConnections.get(name, null);
        if ( objConnection != null ) return objConnection;
        String strSuffix = "";
        if      ( isTestSystem() ) strSuffix = "Test";
        if      ( isProdSystem() ) strSuffix = "Prod";
        if      ( isWartSystem() ) strSuffix = "Wart";
        String strAppl = "Aposti" + strSuffix + "." + name;
        objConnection = HitDbConnection.getDatabaseConnection(objThisDbJunction.intJdbcService(), strThisDBDsn, strThisDBLogin, strThisDBPasswd, strAppl, 100);
        // With autocommit off, changes accumulate until profiledCommit or profiledRollback ends
        // the transaction. Read-uncommitted isolation lets this connection see other transactions'
        // uncommitted rows.
        objConnection.setAutoCommit(false);
        objConnection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        objThisConnections.put(name, objConnection);
        getLogManager().logImportant("Database.getConnection(): '"+name+"' opened");
        return objConnection;
      }
    }
  }



  /**
   * Plain external Connections are rejected with an SQLException. In local mode, existence is
   * checked before getConnection, because getConnection would create the connection. An existing
   * bridge connection is rolled back, discarding any pending work, before a new HitDbConnection
   * wrapper around it is returned.
   */
  public synchronized HitDbConnection getHitBridgeConnection() throws java.sql.SQLException {
    switch ( intThisConnectionMode ) {
      case CONMODE_EXTERNAL_CONNECTION: {
        throw new SQLException("Aposti V3: getHitBridgeConnection() ist nicht zulässig für java.sql.Connection! Bitte zuerst in einer HitDbConnection wrappen.");
      }
      case CONMODE_EXTERNAL_HITDBCONNECTION: {
        return getParams().getExternalHitDbConnection();
      }
      default: {
        boolean boolExists = connectionExists(CONNAME_HITBRIDGE);
        Connection objConnection = getConnection(CONNAME_HITBRIDGE);
        if ( boolExists ) objConnection.rollback();
        HitDbConnection objHitDbConnection = new HitDbConnection(null, null);
        objHitDbConnection.objThisConnection = objConnection;
        return objHitDbConnection;
      }
    }
  }



  /**
   * In local mode this throws if getHitBridgeConnection has never been called, because no bridge
   * connection exists yet.
   */
  public void profiledHitBridgeCommit() throws SQLException {
    profiledCommit(CONNAME_HITBRIDGE);
  }



  /**
   * Both external modes report true for any name, so the named commit and rollback methods never
   * reject a name there.
   */
  public synchronized boolean connectionExists(String name) {
    switch ( intThisConnectionMode ) {
      case CONMODE_EXTERNAL_CONNECTION: {
        return true;
      }
      case CONMODE_EXTERNAL_HITDBCONNECTION: {
        return true;
      }
      default: {
        return objThisConnections.get(name, null) != null;
      }
    }
  }



  private synchronized boolean hasExternalConnection() {
    switch ( intThisConnectionMode ) {
      case CONMODE_EXTERNAL_CONNECTION: {
        return true;
      }
      case CONMODE_EXTERNAL_HITDBCONNECTION: {
        return true;
      }
      default: {
        return false;
      }
    }
  }



  /**
   * Writes each connection through logAlways, whatever the log level. In local mode each line
   * shows the name and its connection.
   */
  public void dumpConnections() {
    switch ( intThisConnectionMode ) {
      case CONMODE_EXTERNAL_CONNECTION: {
        getLogManager().logAlways("Externe offene Connection: "+getParams().getExternalConnection());
        break;
      }
      case CONMODE_EXTERNAL_HITDBCONNECTION: {
        getLogManager().logAlways("Externe offene Connection: "+getParams().getExternalHitDbConnection());
        break;
      }
      default: {
        Enumeration enun = objThisConnections.keys();
        while( enun.hasMoreElements() ) {
          String name = ((String)enun.nextElement());
          getLogManager().logAlways(name + ": " + objThisConnections.get(name));
        }
      }
    }
  }



  /**
   * Reverse lookup by equals over the local map. It returns null for a connection this class did
   * not open, and "[extern]" in both external modes. obtainSavepoint uses the null result to
   * reject foreign statements.
   */
  public String getConnectionName(Connection con) {
    if ( hasExternalConnection() ) return "[extern]";
    Enumeration enun = objThisConnections.keys();
    while( enun.hasMoreElements() ) {
      String name = ((String)enun.nextElement());
      Connection connection = (Connection)objThisConnections.get(name);
      if ( connection.equals(con) ) return name;
    }
    return null;
  }



  /**
   * No-op in the external modes and for unknown names. The order of steps matters: savepoints are
   * released and cached statements closed while the connection is still open, then uncommitted
   * work is rolled back, then the connection is closed and its map entry dropped.
   */
  public synchronized void remConnection(String name) throws java.sql.SQLException {
    if ( hasExternalConnection() ) return;
    if ( !connectionExists(name) ) return;
    Connection con = getConnection(name);
    objThisDummyActionThread.terminateIfThreadAlive(name);
    releaseAllSavepoints(con);
    closePreparedStatements(con);
    if ( !con.isClosed() ) con.rollback();
    con.close();
    objThisConnections.remove(name);
    getLogManager().logImportant("Database.remConnection(): '"+name+"' closed and removed.");
  }



  /**
   * Unlike remConnection, this does not close prepared statements or notify the refresh thread.
   * cleanup closes all statements beforehand. The map is emptied in one step after the loop
   * instead of entry by entry during the enumeration.
   */
  public synchronized void remAllConnections() throws java.sql.SQLException {
    if ( hasExternalConnection() ) return;
    Enumeration objThisConnectionsNames = objThisConnections.keys();
    while( objThisConnectionsNames.hasMoreElements() ) {
      String name = ((String)objThisConnectionsNames.nextElement());
      Connection con = (Connection)objThisConnections.get(name);
      // releaseAllSavepoints returns immediately for null, so calling it before the null check
      // below is harmless.
      releaseAllSavepoints(con);
      if ( con != null ) {
        if ( !con.isClosed() ) con.rollback();
        con.close();
        getLogManager().logImportant("Database.remAllConnections(): '"+name+"' closed and removed.");
      }
    }
    objThisConnections.removeAll();
  }




  /**
   * For example, "CON_VORGANG" and "SELECT 1" give "CON_VORGANG»SELECT 1". The same SQL on two
   * connection names is therefore cached twice.
   */
  private String getPrepStmtKey(String connName, String stmt) {
    return connName + "»" + stmt;
  }



  /**
   * The first request for a key prepares the statement on the named connection; later requests
   * return that same object. Parameters are cleared on every call, so callers must set them all
   * again. Re-executing a JDBC statement closes its previous ResultSet, so a caller must finish
   * reading before the same key is fetched again.
   */
  public java.sql.PreparedStatement getPreparedStatement(String strThisConnAlias, String strThisStmt) throws java.sql.SQLException {
    String strThisKey = getPrepStmtKey(strThisConnAlias, strThisStmt);
    PrepStmtData objThisPrepStmtData = (PrepStmtData)objThisPrepStatements.get(strThisKey, null);
    if ( objThisPrepStmtData == null ) {
      objThisPrepStmtData = new PrepStmtData();
      objThisPrepStmtData.objThisConn = getConnection(strThisConnAlias);
      objThisPrepStmtData.strThisStmt = strThisStmt;
      objThisPrepStmtData.objThisStmt = objThisPrepStmtData.objThisConn.prepareStatement(strThisStmt);
      objThisPrepStatements.put(strThisKey, objThisPrepStmtData);
      incstat(DB_CREATE_PREP_STMT);
      boolThisPrepStmtsHaveBeenClosed = false;
      addToStmtBuf("Created PrepStmt: "+strThisStmt+" [@"+strThisConnAlias+"]");
    }
    else {
      addToStmtBuf("Got PrepStmt: "+objThisPrepStmtData.strThisStmt+" [@"+strThisConnAlias+"]");
    }
    incstat(DB_GET_PREP_STMT);
    objThisPrepStmtData.objThisStmt.clearParameters();
    return objThisPrepStmtData.objThisStmt;
  }



  /**
   * Closes every cached statement, empties the cache and sets the flag. Connections and savepoints
   * are left alone.
   */
  public void closeAllPreparedStatements() throws SQLException {
    Enumeration objEn = objThisPrepStatements.elements();
    while( objEn.hasMoreElements() ) {
      PrepStmtData objThisPrepStmtData = (PrepStmtData)objEn.nextElement();
      objThisPrepStmtData.objThisStmt.close();
      incstat(DB_REMOVE_PREP_STMT);
      addToStmtBuf("Removed PrepStmt: "+objThisPrepStmtData.strThisStmt);
      objThisPrepStmtData.objThisConn = null;
      objThisPrepStmtData.strThisStmt = null;
      objThisPrepStmtData.objThisStmt = null;
      objThisPrepStmtData = null;
    }
    addToStmtBuf("Removed "+objThisPrepStatements.size()+" PrepStmt"+(objThisPrepStatements.size()==1?"":"s"));
    objThisPrepStatements.removeAll();
    boolThisPrepStmtsHaveBeenClosed = true;
  }



  /**
   * Keys are collected first and removed in a second pass, so the map is not changed while its
   * keys are being enumerated. Matching uses == on the stored connection.
   */
  private void closePreparedStatements(Connection objThisConn) throws SQLException {
    ArrayBuffer<String> objKeys = new ArrayBuffer<String>();
    Enumeration objEn = objThisPrepStatements.keys();
    while( objEn.hasMoreElements() ) {
      String strThisKey = (String)objEn.nextElement();
      if ( ((PrepStmtData)objThisPrepStatements.get(strThisKey)).objThisConn == objThisConn ) objKeys.add(strThisKey);
    }
    for (String strThisKey : objKeys) {
      PrepStmtData objThisPrepStmtData = (PrepStmtData)objThisPrepStatements.get(strThisKey);
      objThisPrepStatements.remove(strThisKey);
      objThisPrepStmtData.objThisStmt.close();
      incstat(DB_REMOVE_PREP_STMT);
      addToStmtBuf("Removed PrepStmt: "+objThisPrepStmtData.strThisStmt);
    }
  }



  /**
   * Not cached: each call creates a new Statement, which the caller has to close.
   */
  public Statement getStatement(String name) throws java.sql.SQLException {
    incstat(DB_GET_STMT);
    return getConnection(name).createStatement();
  }




  public String getQualifier() {
    return strThisDBQualifier;
  }



  public DbJunction getDbJunction() {
    return objThisDbJunction;
  }



  /**
   * The four system checks delegate the classification of the qualifier to DbJunction.
   */
  public boolean isProdSystem() {return DbJunction.isDatabaseProd(strThisDBQualifier);}



  public boolean isTestSystem() {return DbJunction.isDatabaseTest(strThisDBQualifier);}



  public boolean isWartSystem() {return DbJunction.isDatabaseWart(strThisDBQualifier);}



  public boolean isCloneSystem() {return DbJunction.isDatabaseClone(strThisDBQualifier);}



  public boolean isTestOderWartSystem() {
    if ( isTestSystem() ) return true;
    if ( isWartSystem() ) return true;
    return false;
  }



  public Timestamp getCurrentTimestamp() throws java.sql.SQLException {
    return getCurrentTimestamp(CONNAME_TIMESTAMP);
  }



  /**
   * The timestamp SQL comes from DbJunction, so it matches the configured database. The result is
   * null when no row is returned. The ResultSet is closed here, but the prepared statement stays
   * in the cache for reuse.
   */
  public Timestamp getCurrentTimestamp(String strThisConnectionName) throws java.sql.SQLException {
    Timestamp objTime = null;

    String strThisStmt = objThisDbJunction.strSELECT_CURR_TS();
    PreparedStatement objThisStmt = getPreparedStatement(strThisConnectionName, strThisStmt);
    ResultSet objThisResultSet = executeProfiledQuery(objThisStmt, strThisStmt);
    if ( getProfiledNextResult(objThisResultSet, "Database.getCurrentTimestamp()") ) objTime = objThisResultSet.getTimestamp(1);

    objThisResultSet.close();
    objThisResultSet = null;

    return objTime;
  }




  public void setProfiling(boolean boolOnOff) {
    boolThisProfiling = boolOnOff;
  }



  /**
   * The start time is recorded before execution and the end time after it. If executeQuery throws,
   * the end time stays older than the start time, and getLastRuntimeMillis then measures up to the
   * current moment.
   */
  public ResultSet executeProfiledQuery(PreparedStatement stmt, String strThisStmt) throws java.sql.SQLException {
    longThisProfileStart = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] PREP QUERY <"+strThisStmt+">...");
    if ( boolThisDebugOnlineAposti && getParams().isOnlineAposti() ) System.err.println("PREP QUERY <"+strThisStmt+">...");
    ResultSet objThisResultSet = stmt.executeQuery();
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] PREP QUERY done in " + getLastRuntime() + (boolThisDumpDBinternals?" ["+stmt+"]":""));
    incstat(DB_QUERY_PREP_STMT);
    return objThisResultSet;
  }



  /**
   * Runs the SQL text directly, whereas the PreparedStatement overload ignores its text argument
   * except for logging.
   */
  public ResultSet executeProfiledQuery(Statement stmt, String strThisStmt) throws java.sql.SQLException {
    longThisProfileStart = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] STMT QUERY <"+strThisStmt+">...");
    if ( boolThisDebugOnlineAposti && getParams().isOnlineAposti() ) System.err.println("STMT QUERY <"+strThisStmt+">...");
    ResultSet objThisResultSet = stmt.executeQuery(strThisStmt);
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] STMT QUERY done in " + getLastRuntime() + (boolThisDumpDBinternals?" ["+stmt+"]":""));
    incstat(DB_QUERY_STMT);
    return objThisResultSet;
  }



  /**
   * The read counter rises on every call, including the final call that returns false. A loop over
   * three rows therefore counts 4.
   */
  public boolean getProfiledNextResult(ResultSet objThisResultSet, String strErrorOrigin) throws java.sql.SQLException {
    longThisProfileStart = StopWatch.getMillis();
    boolean boolNext = objThisResultSet.next();
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] NEXT RESULT '" + strErrorOrigin + "' in " + getLastRuntime() + (boolThisDumpDBinternals?" ["+objThisResultSet+"]":""));
    incstat(DB_READ_ROWS);
    return boolNext;
  }



  /**
   * Adds the affected-row count returned by executeUpdate to DB_UPDATED_ROWS, as well as counting
   * the update itself.
   */
  public int executeProfiledUpdate(PreparedStatement stmt, String strThisStmt) throws java.sql.SQLException {
    longThisProfileStart = StopWatch.getMillis();
    if ( boolThisDebugOnlineAposti && getParams().isOnlineAposti() ) System.err.println("PREP UPDATE <"+strThisStmt+">...");
    int intAnz = stmt.executeUpdate();
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] PREP UPDATE done in " + getLastRuntime() + (boolThisDumpDBinternals?" ["+stmt+"]":""));
    incstat(DB_UPDATE_PREP_STMT);
    addstat(DB_UPDATED_ROWS, intAnz);
    return intAnz;
  }



  public int executeProfiledUpdate(Statement stmt, String strThisStmt) throws java.sql.SQLException {
    longThisProfileStart = StopWatch.getMillis();
    if ( boolThisDebugOnlineAposti && getParams().isOnlineAposti() ) System.err.println("STMT UPDATE <"+strThisStmt+">...");
    int intAnz = stmt.executeUpdate(strThisStmt);
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] STMT UPDATE done in " + getLastRuntime() + (boolThisDumpDBinternals?" ["+stmt+"]":""));
    incstat(DB_UPDATE_STMT);
    addstat(DB_UPDATED_ROWS, intAnz);
    return intAnz;
  }




  /**
   * Keyed by savepoint name across all connections. Names embed the connection name, so they do
   * not collide between connections.
   */
  private HashBuffer objThisSavepoints = new HashBuffer();
  private long longThisSavepointSeq = 0;



  /**
   * Drops registry entries only and does not call the driver. A longAfterSeq of 0 removes every
   * entry of the connection, because sequence numbers start at 1.
   */
  private void forgetSavepoints(Connection objThisConn, long longAfterSeq) {
    ArrayBuffer<String> objNames = new ArrayBuffer<String>();
    Enumeration objEn = objThisSavepoints.elements();
    while( objEn.hasMoreElements() ) {
      SavepointData objData = (SavepointData)objEn.nextElement();
      if  ( objData.objThisConn == objThisConn && objData.longThisSeq > longAfterSeq ) objNames.add(objData.strThisName);
    }
    for (String strThisName : objNames) objThisSavepoints.remove(strThisName);
  }



  /**
   * A null statement returns null, and releaseSavepoint and rollbackToSavepoint accept null as a
   * no-op, so callers can pair the calls unconditionally. The name is the connection name plus the
   * lowest unused number. If CON_VORGANG.1 is taken, the result is CON_VORGANG.2, and freed
   * numbers get reused.
   */
  public String obtainSavepoint(PreparedStatement stmt) throws java.sql.SQLException {
    if  ( stmt == null ) return null;
    Connection objThisConn = stmt.getConnection();
    String strConnectionName = getConnectionName(objThisConn);
    if ( strConnectionName == null ) throw new java.sql.SQLException("Hier dürfen nur die per Database.getPreparedStatement() angelegten Statements angegeben werden!");
    SavepointData objData = null;
    int intSPnr = 0;
    String strThisName = null;
    do {
      strThisName = strConnectionName+"."+(++intSPnr);
    } while ( objThisSavepoints.containsKey(strThisName) );
    objData = new SavepointData();
    objData.objThisConn = objThisConn;
    objData.strThisName = strThisName;
    objData.longThisSeq = ++longThisSavepointSeq;
    objData.objThisSP = objThisConn.setSavepoint(strThisName);
    objThisSavepoints.put(strThisName, objData);
    return strThisName;
  }



  /**
   * Releases the savepoint on its own connection and drops it from the registry. Unknown names
   * throw, so releasing the same name twice fails the second time.
   */
  public void releaseSavepoint(String strThisName) throws SQLException {
    if  ( strThisName == null ) return;
    if ( objThisSavepoints.containsKey(strThisName) ) {
      SavepointData objData = (SavepointData)objThisSavepoints.get(strThisName);
      objData.objThisConn.releaseSavepoint(objData.objThisSP);
      objData.objThisSP = null;
      objThisSavepoints.remove(strThisName);
    }
    else throw new java.sql.SQLException("Hier dürfen nur die per obtainSavepoint() angelegten Savepoints freigegeben werden! (Savepoint \""+strThisName+"\")");
  }



  /**
   * Names are collected first, because releaseSavepoint removes entries from the map being
   * enumerated.
   */
  private void releaseAllSavepoints(Connection objThisConn) throws java.sql.SQLException {
    if  ( objThisConn == null ) return;
    ArrayBuffer objNames = new ArrayBuffer();
    Enumeration objEn = objThisSavepoints.elements();
    while( objEn.hasMoreElements() ) {
      SavepointData objData = (SavepointData)objEn.nextElement();
      if  ( objData.objThisConn != objThisConn ) continue;
      objNames.add(objData.strThisName);
    }
    for (String strThisName : (ArrayBuffer<String>)objNames) releaseSavepoint(strThisName);
  }



  public void rollbackToSavepoint(String strThisName) throws SQLException {
    if  ( strThisName == null ) return;
    if ( objThisSavepoints.containsKey(strThisName) ) {
      SavepointData objData = (SavepointData)objThisSavepoints.get(strThisName);
      // Rolling back to this savepoint removes this name from the registry. Savepoints that
      // were set after it on the same connection are removed as well.
      objData.objThisConn.rollback(objData.objThisSP);
      // Only later sequence numbers are removed here. For example, with A at seq 3 and B at seq 5
      // on one connection, rolling back to A forgets B here, and the next lines remove A itself.
      forgetSavepoints(objData.objThisConn, objData.longThisSeq);
      objData.objThisSP = null;
      objThisSavepoints.remove(strThisName);
      getLogManager().logImportant("[SAVEPOINT] Rolled back to \""+strThisName+"\" !");
    }
    else throw new java.sql.SQLException("Hier dürfen nur die per obtainSavepoint() angelegten Savepoints freigegeben werden! (Savepoint \""+strThisName+"\")");
  }




  /**
   * In local mode an unknown name throws instead of opening a new connection only to commit it.
   */
  public void profiledCommit(String strThisName) throws java.sql.SQLException {
    if ( connectionExists(strThisName) ) profiledCommit(getConnection(strThisName));
    else throw new SQLException("profiledCommit(): es existiert keine Connection mit dem Namen \""+strThisName+"\"!");
  }



  /**
   * In online mode it returns before touching the connection, the savepoint registry or the commit
   * counter. Otherwise the transaction ends, by commit or by rollback depending on the flag.
   * Ending the transaction invalidates all its savepoints, hence the registry clean-up with 0.
   */
  private void profiledCommit(Connection objThisCon) throws java.sql.SQLException {
    if ( getParams().isOnlineAposti() ) {
      if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] ONLINEMODE: No COMMIT.");
      if ( boolThisDebugOnlineAposti ) System.err.println("COMMIT for "+getConnectionName(objThisCon)+"!!! Tee Hee Hee ;)");
      return;
    }
    longThisProfileStart = StopWatch.getMillis();
    if ( boolThisRealCommit ) objThisCon.commit();
    else objThisCon.rollback();
    forgetSavepoints(objThisCon, 0);
    longThisProfileEnde = StopWatch.getMillis();
    getLogManager().logImportant((boolThisRealCommit?"":"FAKED ") + "COMMIT for "+getConnectionName(objThisCon)+" done.");
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] " + (boolThisRealCommit?"":"FAKED ") + "COMMIT in " + getLastRuntime());
    incstat(DB_COMMIT);
  }



  /**
   * Same name check as profiledCommit.
   */
  public void profiledRollback(String strThisName) throws java.sql.SQLException {
    if ( connectionExists(strThisName) ) profiledRollback(getConnection(strThisName));
    else throw new SQLException("profiledRollback(): es existiert keine Connection mit dem Namen \""+strThisName+"\"!");
  }



  /**
   * Online mode again leaves the connection untouched. A real rollback clears all registry
   * savepoints of the connection.
   */
  private void profiledRollback(Connection objThisCon) throws java.sql.SQLException {
    if ( getParams().isOnlineAposti() ) {
      if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] ONLINEMODE: No ROLLBACK.");
      if ( boolThisDebugOnlineAposti ) System.err.println("ROLLBACK !!! Tee Hee Hee ;)");
      return;
    }
    longThisProfileStart = StopWatch.getMillis();
    objThisCon.rollback();
    forgetSavepoints(objThisCon, 0);
    longThisProfileEnde = StopWatch.getMillis();
    if ( boolThisProfiling ) getLogManager().logImportant("[PROFILING] ROLLBACK in " + getLastRuntime());
    incstat(DB_ROLLBACK);
  }




  /**
   * An end time older than the start time means the last operation has not finished, or threw
   * before its end was recorded, so the time elapsed so far is returned. For example, start 1000,
   * end 900 and now 1500 give 500.
   */
  public long getLastRuntimeMillis() {
    if ( longThisProfileEnde < longThisProfileStart ) return (StopWatch.getMillis() - longThisProfileStart);
    else return (longThisProfileEnde - longThisProfileStart);
  }



  public String getLastRuntime() {
    return(de.syverex.aposti.util.Util.getCompactTimeString(getLastRuntimeMillis(), true));
  }



  /**
   * Indexed directly by the counter constants 1 to 38, so slot 0 stays unused and the size is 39.
   */
  private int[] aintThisStats = new int[STAT_ARRAY_SIZE];
  private StringBuffer strThisStmtBuf = new StringBuffer();
  /**
   * Counters 1 to 25 are public for callers to raise through incstat and addstat. The private ones
   * from 26 on are raised only inside this class.
   */
  public static final int                  TIERMELDUNGEN_GUELTIG    = 1;
  public static final int                  TIERMELDUNGEN_STORNIERT  = 2;
  public static final int                  BSETESTS                 = 3;
  public static final int                  SPERR_VETS_LOM           = 4;
  public static final int                  SPERR_VETS_BNR           = 5;
  public static final int                  LOMNACHB                 = 6;
  public static final int                  TPNACHB                  = 7;
  public static final int                  VOKVVETS                 = 8;
  public static final int                  BSETSLK_ALL              = 9;
  public static final int                  BSETSLK_SPECIFIC         = 10;
  public static final int                  BVDTESTS                 = 11;
  public static final int                  ZOTBCS                   = 12;
  public static final int                  LOMS                     = 13;
  public static final int                  BHV1TESTS                = 14;
  public static final int                  IMPFUNG                  = 15;
  public static final int                  BHV1BSTA                 = 16;
  public static final int                  TIERSTAT                 = 17;
  public static final int                  VVVO_VORGS               = 18;
  public static final int                  VET_VORGS                = 19;
  public static final int                  VVVO_VORG_INS            = 20;
  public static final int                  VET_VORG_INS             = 21;
  public static final int                  VVVO_VORG_STO            = 22;
  public static final int                  VET_VORG_STO             = 23;
  public static final int                  VVVO_VORG_COMMIT         = 24;
  public static final int                  VET_VORG_COMMIT          = 25;
                                                                    
  private static final int                 DB_GET_PREP_STMT         = 26;
  private static final int                 DB_CREATE_PREP_STMT      = 27;
  private static final int                 DB_REMOVE_PREP_STMT      = 28;
  private static final int                 DB_GET_STMT              = 29;
  private static final int                 DB_QUERY_PREP_STMT       = 30;
  private static final int                 DB_QUERY_STMT            = 31;
  private static final int                 DB_READ_ROWS             = 32;
  private static final int                 DB_UPDATE_PREP_STMT      = 33;
  private static final int                 DB_UPDATE_STMT           = 34;
  private static final int                 DB_UPDATED_ROWS          = 35;
  private static final int                 DB_COMMIT                = 36;
  private static final int                 DB_ROLLBACK              = 37;
  private static final int                 DB_CLEANED_UP            = 38;
  private static final int                 STAT_ARRAY_SIZE          = 39;

  /**
   * Replaces the arrays instead of clearing them, so all counters go back to zero.
   */
  public void resetStat() {
    aintThisStats = new int[STAT_ARRAY_SIZE];
    strThisStmtBuf = new StringBuffer();
  }
  public int incstat(int intType) { return addstat(intType, 1); }
  /**
   * Valid types are 1 up to STAT_ARRAY_SIZE - 1. Zero, negative numbers or 39 throw
   * IllegalArgumentException. The new total is returned.
   */
  public int addstat(int intType, int intZaehlung) {
    if  ( intType < 1 || intType >= STAT_ARRAY_SIZE ) throw new IllegalArgumentException();
    aintThisStats[intType] += intZaehlung;
    return aintThisStats[intType];
  }
  public int setstat(int intType, int intZaehlung) {
    if  ( intType < 1 || intType >= STAT_ARRAY_SIZE ) throw new IllegalArgumentException();
    aintThisStats[intType] = intZaehlung;
    return aintThisStats[intType];
  }
  /**
   * Receives the messages built by the statement cache methods. The body is empty, so nothing is
   * added to strThisStmtBuf.
   */
  public void addToStmtBuf(String strStmtMsg) {
  }

  /**
   * Builds one line of labelled counters separated by " - ". For example, 5 valid and 1 cancelled
   * animal reports print "TIERMELD: 5G/1S".
   */
  public String getStat() {
    StringBuffer objBuf = new StringBuffer();
    objBuf.append("TIERMELD: ").append(aintThisStats[TIERMELDUNGEN_GUELTIG]).append("G").append("/").append(aintThisStats[TIERMELDUNGEN_STORNIERT]).append("S");
    objBuf.append(" - ");
    objBuf.append("VORGS: ").append(aintThisStats[VVVO_VORGS]).append(" VVVO").append("/").append(aintThisStats[VET_VORGS]).append(" VET");
    objBuf.append(" - ");
    objBuf.append("INS: ").append(aintThisStats[VVVO_VORG_INS]).append(" VVVO").append("/").append(aintThisStats[VET_VORG_INS]).append(" VET");
    objBuf.append(" - ");
    objBuf.append("STO: ").append(aintThisStats[VVVO_VORG_STO]).append(" VVVO").append("/").append(aintThisStats[VET_VORG_STO]).append(" VET");
    objBuf.append(" - ");
    objBuf.append("COMMIT: ").append(aintThisStats[VVVO_VORG_COMMIT]).append(" VVVO").append("/").append(aintThisStats[VET_VORG_COMMIT]).append(" VET");
    objBuf.append(" - ");
    objBuf.append("BSETEST: ").append(aintThisStats[BSETESTS]);
    objBuf.append(" - ");
    objBuf.append("BVDTEST: ").append(aintThisStats[BVDTESTS]);
    objBuf.append(" - ");
    objBuf.append("NACHB: ").append(aintThisStats[LOMNACHB]).append("L").append("/").append(aintThisStats[TPNACHB]).append("T");
    objBuf.append(" - ");
    objBuf.append("SPERR_VET: ").append(aintThisStats[SPERR_VETS_LOM]).append("L").append("/").append(aintThisStats[SPERR_VETS_BNR]).append("B");
    objBuf.append(" - ");
    objBuf.append("VOK_VVET: ").append(aintThisStats[VOKVVETS]);
    objBuf.append(" - ");
    objBuf.append("BSETSLK: ").append(aintThisStats[BSETSLK_ALL]).append("L").append("/").append(aintThisStats[BSETSLK_SPECIFIC]).append("S");
    objBuf.append(" - ");
    objBuf.append("ZO_TBC_RIND: ").append(aintThisStats[ZOTBCS]);
    objBuf.append(" - ");
    objBuf.append("LOMS: ").append(aintThisStats[LOMS]);
    objBuf.append(" - ");
    objBuf.append("CONNECTION: ").append(aintThisStats[DB_GET_PREP_STMT]).append("P(").append(aintThisStats[DB_CREATE_PREP_STMT]).append("C").append("/").append(aintThisStats[DB_REMOVE_PREP_STMT]).append("D").append(")").append("/").append(aintThisStats[DB_GET_STMT]).append("S");
    objBuf.append(" - ").append("Queries: ").append(aintThisStats[DB_QUERY_PREP_STMT]).append("P").append("/").append(aintThisStats[DB_QUERY_STMT]).append("S").append("=").append(aintThisStats[DB_READ_ROWS]).append("R");
    objBuf.append(" - ").append("Updates: ").append(aintThisStats[DB_UPDATE_PREP_STMT]).append("P").append("/").append(aintThisStats[DB_UPDATE_STMT]).append("S").append("=").append(aintThisStats[DB_UPDATED_ROWS]).append("R");
    objBuf.append(" - ").append("Transaction: ").append(aintThisStats[DB_COMMIT]).append("C").append("/").append(aintThisStats[DB_ROLLBACK]).append("R");
    objBuf.append(" - ");
    objBuf.append("DB CleanUp: ").append(aintThisStats[DB_CLEANED_UP]);
    // The statement protocol is appended only when text has been recorded, all statements have
    // been closed, and the created and removed counts still differ.
    if  ( strThisStmtBuf.length() > 0 && boolThisPrepStmtsHaveBeenClosed && aintThisStats[DB_CREATE_PREP_STMT] != aintThisStats[DB_REMOVE_PREP_STMT] ) {
      objBuf.append(" - ");
      objBuf.append("Statement Protocol:\n").append(strThisStmtBuf);
    }
          
    return objBuf.toString();
  }


}
