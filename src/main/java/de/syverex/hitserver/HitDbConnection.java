package de.syverex.hitserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Properties;

/**
 * Datenbankverbindung eines Server-Threads: die JDBC-Verbindung (oeffentlich, Aposti setzt sie
 * auch von aussen) und je SQL-Text einmal vorbereitete Statements.
 */
public class HitDbConnection
{
  public Connection objThisConnection = null;
  private HashMap<String, PreparedStatement> objThisHashedStatements = new HashMap<String, PreparedStatement>();

  /** Thread-Parameter und Kompetenzen werden nicht ausgewertet; die Verbindung setzt der Aufrufer */
  public HitDbConnection(HitThreadParms objPThreadParms, Kompetenz objPKompetenz)
  {
  }

  /** oeffnet sofort eine Verbindung mit den globalen Server-Parametern */
  public HitDbConnection(HitThreadParms objPThreadParms, Kompetenz objPKompetenz, String strPName) throws SQLException
  {
    this(objPThreadParms, objPKompetenz);
    StringBuffer strFehler = new StringBuffer();
    // A non-zero result becomes an SQLException carrying the collected reason text.
    if (intOpenConnection(strPName, strFehler) != 0) throw new SQLException(strFehler.toString());
  }

  /**
   * Oeffnet eine JDBC-Verbindung; PostgreSQL bekommt den Anwendungsnamen, der in pg_stat_activity
   * erscheint. intPLoginTimeout in Sekunden.
   */
  public static Connection getDatabaseConnection(int intPJdbcService, String strPUrl, String strPUser, String strPPassword,
      String strPApplication, int intPLoginTimeout) throws SQLException
  {
    Properties objProps = new Properties();
    // A null user or password is left out of the properties rather than sent.
    if (strPUser != null) objProps.setProperty("user", strPUser);
    if (strPPassword != null) objProps.setProperty("password", strPPassword);
    if (intPJdbcService == DbJunction.JdbcService_PostgreSQL && strPApplication != null) {
      objProps.setProperty("ApplicationName", strPApplication);
    }
    // setLoginTimeout is global to DriverManager, so it also affects connections opened elsewhere
    // in the process.
    DriverManager.setLoginTimeout(intPLoginTimeout);
    return DriverManager.getConnection(strPUrl, objProps);
  }

  /** 0 = geoeffnet, sonst steht der Grund in strPFehler */
  public int intOpenConnection(String strPName, StringBuffer strPFehler)
  {
    HitServerParms objParms = HitServerMain.sobjHitServerParms;
    if (objParms == null || objParms.strThisJdbcUrl == null) {
      strPFehler.append("keine globalen Server-Parameter gelesen");
      return 1;
    }
    try {
      objThisConnection = getDatabaseConnection(objParms.intThisJdbcService, objParms.strThisJdbcUrl,
        objParms.strThisSqlUserid, objParms.strThisSqlPassword, strPName, 100);
      // Auto-commit is off, so changes count only after an explicit commit; voidClose rolls back
      // anything uncommitted.
      objThisConnection.setAutoCommit(false);
    } catch (SQLException e) {
      strPFehler.append(strPName).append(": ").append(e.getMessage());
      return 2;
    }
    return 0;
  }

  /** aktueller Zeitpunkt der Datenbank; intPVersuche Leseversuche bei Fehlern */
  public Timestamp objGetTSNowFromDb(int intPVersuche) throws SQLException
  {
    // The dialect is chosen from the connection URL, so the query text matches the connected
    // database.
    DbJunction objJunction = DbJunction.getFor(objThisConnection.getMetaData().getURL());
    // Retries at once with no pause; e.g. 3 allows three attempts, and 1 or less throws the first
    // failure.
    for (int i = 1; ; i++) {
      try (Statement objStmt = objThisConnection.createStatement();
           ResultSet objRes = objStmt.executeQuery(objJunction.strSELECT_CURR_TS())) {
        objRes.next();
        return objRes.getTimestamp(1);
      } catch (SQLException e) {
        if (i >= intPVersuche) throw e;
      }
    }
  }

  public Statement objOpenStatement() throws SQLException
  {
    return objThisConnection.createStatement();
  }

  public Statement objCloseStatement(Statement objPStmt) throws SQLException
  {
    if (objPStmt != null) objPStmt.close();
    // Returns null so a caller can write stmt = objCloseStatement(stmt).
    return null;
  }

  /** je SQL-Text nur einmal vorbereitet, bis zum Schliessen der Verbindung */
  public PreparedStatement objOpenHashedStatement(String strPSql) throws SQLException
  {
    // The key is the exact SQL text; texts differing only in spacing get separate statements.
    PreparedStatement objStmt = objThisHashedStatements.get(strPSql);
    if (objStmt == null) {
      objStmt = objThisConnection.prepareStatement(strPSql);
      objThisHashedStatements.put(strPSql, objStmt);
    }
    return objStmt;
  }

  public int intExecuteUpdate(PreparedStatement objPStmt) throws SQLException
  {
    return objPStmt.executeUpdate();
  }

  /** gibt das Statement zur Wiederverwendung frei (es bleibt im Hash) */
  public PreparedStatement objCloseHashedStatement(PreparedStatement objPStmt) throws SQLException
  {
    // Only the parameters are reset; the statement stays open and cached for the next
    // objOpenHashedStatement.
    objPStmt.clearParameters();
    return null;
  }

  /** verwirft Offenes und schliesst die Verbindung samt Statements */
  public void voidClose() throws SQLException
  {
    // The cache is emptied without closing each statement; closing the connection releases them.
    objThisHashedStatements.clear();
    if (objThisConnection != null && !objThisConnection.isClosed()) {
      if (!objThisConnection.getAutoCommit()) objThisConnection.rollback();
      objThisConnection.close();
    }
  }
}
