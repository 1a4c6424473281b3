package de.syverex.hitserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test-Hilfe: die lokale Datenbank aus 001_syverex/etc/pg-setup.sh (hitdb, Rolle hit) und die
 * dort liegenden SQL-Dateien.
 */
public class HtxDb
{
  /**
   * Relative path: tests must run from the directory that contains 001_syverex.
   */
  public static final File ETC = new File("001_syverex/etc");

  public static Connection connect() throws SQLException
  {
    return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/hitdb", "hit", "hit");
  }

  /** Schema HTX neu anlegen und die Beispieldaten laden, dann die weiteren Anweisungen */
  public static void load(String... astrPSql) throws Exception
  {
    try (Connection objConn = connect(); Statement objStmt = objConn.createStatement()) {
      for (String strFile : new String[] { "htx-schema.sql", "htx-sample.sql" }) {
        // Each file is sent as one statement string, the schema first because the sample data
        // fills its tables.
        objStmt.execute(new String(Files.readAllBytes(new File(ETC, strFile).toPath()), StandardCharsets.UTF_8));
      }
      // Extra statements run after the sample data, so they can add to it.
      for (String strSql : astrPSql) objStmt.execute(strSql);
    }
  }

  /** erste Spalte der ersten Zeile als Text (null ohne Zeile) */
  public static String value(String strPSql) throws SQLException
  {
    try (Connection objConn = connect(); Statement objStmt = objConn.createStatement(); ResultSet objRes = objStmt.executeQuery(strPSql)) {
      return objRes.next() ? objRes.getString(1) : null;
    }
  }
}
