/*
 * Picks a database dialect helper from a JDBC URL or a service number, and offers static helpers
 * for SQL text. Three shared instances, one per service constant, are built once in a static
 * table. getFor maps a URL prefix to a constant and the constant to its table entry, falling back
 * to the unknown entry. Callers then use that instance's abstract members for dialect-specific SQL
 * text, formats and error handling. The static helpers quote string literals and classify database
 * names by exact match against fixed qualifier lists.
 */
package de.syverex.hitserver;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class DbJunction
{
  public static final int JdbcService_unknown = 0;
  public static final int JdbcService_DB2 = 1;
  public static final int JdbcService_PostgreSQL = 2;

  /**
   * Each entry sits at the index equal to its service constant, because getFor reads the table by
   * constant; reordering the entries or renumbering the constants would hand out the wrong
   * dialect.
   */
  private static DbJunction[] aobjStaticDbJunctions =
    { new DbJunctionNull(DbJunction.JdbcService_unknown)
    , new DbJunctionDB2(DbJunction.JdbcService_DB2)
    , new DbJunctionPostgreSQL(DbJunction.JdbcService_PostgreSQL)
    };

  private static DbJunction getFor(int intPJdbcService)
  {
    switch (intPJdbcService)
      {
      case DbJunction.JdbcService_DB2 :       return aobjStaticDbJunctions[DbJunction.JdbcService_DB2];
      case DbJunction.JdbcService_PostgreSQL: return aobjStaticDbJunctions[DbJunction.JdbcService_PostgreSQL];
      }
    // Any other number, including a negative one, falls back to the unknown entry instead of
    // indexing the table, so no bounds check is needed.
    return aobjStaticDbJunctions[DbJunction.JdbcService_unknown];
  }

  public static DbJunction getFor(String strPUrl)
  {
    return DbJunction.getFor(DbJunction.sintGetJdbcService(strPUrl));
  }

  public static DbJunction getForDB2()
  {
    return DbJunction.getFor(DbJunction.JdbcService_DB2);
  }

  public static DbJunction getForPostgreSQL()
  {
    return DbJunction.getFor(DbJunction.JdbcService_PostgreSQL);
  }

  public static int sintGetJdbcService(String strPUrl)
  {
    int intReturn= DbJunction.JdbcService_unknown;
    if (strPUrl.startsWith("jdbc:db2")) intReturn= DbJunction.JdbcService_DB2;
    else if (strPUrl.startsWith("jdbc:postgresql")) intReturn= DbJunction.JdbcService_PostgreSQL;
    
    return intReturn;
  }
  
  public static String sstrGetJdbcServiceName(int intPJdbcService)
  {
    switch (intPJdbcService)
      {
      case DbJunction.JdbcService_DB2 : return "DB2";
      case DbJunction.JdbcService_PostgreSQL: return "PostgreSQL";
      default: return "unknoww[" + intPJdbcService + "]";
      }
  }
  
  /**
   * Builds a quoted SQL string literal by doubling each single quote, e.g. O'Neil becomes
   * 'O''Neil'. All other characters pass unchanged, and null input returns null rather than the
   * SQL keyword NULL.
   */
  public static String sstrToDBx_HK(String strPValue)
  {
    if (null == strPValue) return null;
    int intValueLen= strPValue.length();
    
    StringBuffer objSqlString= new StringBuffer(intValueLen +5);
    objSqlString.append('\'');
    for (int intOneChar= 0; intOneChar < intValueLen; intOneChar++)
      {
        char chrOneChar= strPValue.charAt(intOneChar);
        switch (chrOneChar)
        {
        case '\'':
          objSqlString.append('\'').append('\'');
          break;
          
        default:
          objSqlString.append(chrOneChar);
        }
      }
    objSqlString.append('\'');
    
    return objSqlString.toString();
  } 
  
  public static boolean isDatabaseProd(String strPDatabaseName)
  {
    return DbJunction.doesMatchQualifiers(strPDatabaseName, new String[] { "HIT." , "PIT." , "pit." });
  }

  public static boolean isDatabaseTest(String strPDatabaseName)
  {
    return DbJunction.doesMatchQualifiers(strPDatabaseName, new String[] { "HTX." , "PTX." , "ptx." });
  }

  public static boolean isDatabaseWart(String strPDatabaseName)
  {
    return DbJunction.doesMatchQualifiers(strPDatabaseName, new String[] { "HTY." , "PTY." , "pty." });
  }

  public static boolean isDatabaseClone(String strPDatabaseName)
  {
    return DbJunction.doesMatchQualifiers(strPDatabaseName, new String[] { "HIT." , "PIT." , "pit." });
  }

  /**
   * The whole lower-cased name must equal a lower-cased qualifier; this is not a prefix test. So
   * "hit." and "HIT." match the first list, while "HIT.TAB" matches none. A null name or null list
   * gives false, and null entries are skipped.
   */
  private static boolean doesMatchQualifiers(String strPDatabaseName, String[] astrPQualifiers)
  {
    if (null == strPDatabaseName) return false;
    if (null == astrPQualifiers) return false;
    String strLavarName= strPDatabaseName.toLowerCase();
    for (int intOnePQualifier= 0; intOnePQualifier < astrPQualifiers.length; intOnePQualifier++)
      {
        if (null == astrPQualifiers[intOnePQualifier]) continue;
        if (astrPQualifiers[intOnePQualifier].toLowerCase().equals(strLavarName)) return true;
      }
    return false;
  }
  
  /**
   * Set once by the constructor; each table entry is built with its own service constant.
   */
  private int intThisJdbcService= DbJunction.JdbcService_unknown;
  protected DbJunction(int intPThisJdbcService)
  {
    this.intThisJdbcService= intPThisJdbcService;
  }

  public final int intJdbcService()
  {
    return this.intThisJdbcService;
  }
  
  /**
   * Each of these is answered by the table entry for the chosen service, so callers never branch
   * on the service number themselves.
   */
  public abstract String strCURR_DATE();
  
  public abstract String strCURR_TIME();
  
  public abstract String strCURR_TIME_LOCAL();
  
  public abstract String strCURR_TS();
  
  public abstract String strCURR_TS_LOCAL();
  
  public abstract String strCURR_TSsub24Month();
  
  public abstract String strCURR_TSsubXxMonth(int intPMonates);
  
  public abstract String strCURR_DAYS();
  
  public abstract String strSELECT_CURR_TS();
  
  public abstract String strOFFEN();
  
  public abstract String strOFFEN_HK();
  
  public abstract String strTS2005_HK();
  
  public abstract String strTS1900_HK();
  
  public abstract String strTS1990_HK();
  
  public abstract String strTS1999_HK();
  
  public abstract String strToDBx_HK(Timestamp objPForSql);
  
  public abstract String strToDBx_HK(Date objPForSql);
  
  public abstract String strToDBx_HK(Time objPForSql);
  
  public abstract String strForFetchOnly();

  public abstract String strLimitRows(int intPMaxRows);
  
  public abstract String strSimpleDateFormat_TS();
  
  public abstract String strSimpleDateFormat_DATE();
  
  public abstract String strSimpleDateFormat_TIME();
  
  public abstract String strHitSimpleDTS_TS();
  
  public abstract String strHitSimpleDTS_DATE();
  
  public abstract String strHitSimpleDTS_TIME();
  
  public abstract String strCurrDateInterval(int intPAddYears, int intPAddMonths, int intPAddDays);
  
  /**
   * These let callers read a SQLException through the same two calls whichever service produced
   * it.
   */
  public abstract int getSqlCode(SQLException objPE);
  
  public abstract boolean isDuplicateKey(SQLException objPE);

}
