/*
 * Older, deprecated static form of the dialect helpers. Each SQL method takes the number from
 * sintGetJdbcService and switches on it, returning DB2 text for 1, PostgreSQL text for 2 and null
 * for anything else. The fragments show how the dialects differ: DB2 special registers written
 * with spaces, against PostgreSQL underscore names, clock_timestamp() and interval casts; and
 * timestamp literals with dashes and dots, against a space and colons. String quoting and
 * database-name checks work as in DbJunction, with their own qualifier lists.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitSimpleDTS;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

@Deprecated
public class DbJunctionALT
{
  /**
   * Returns 1 for URLs starting with "jdbc:db2", 2 for "jdbc:postgresql" and 0 otherwise; these
   * are the numbers the other methods switch on. A null URL throws NullPointerException.
   */
  public static int sintGetJdbcService(String strPUrl)
  {
    int intReturn= 0;
    if (strPUrl.startsWith("jdbc:db2")) intReturn= 1;
    else if (strPUrl.startsWith("jdbc:postgresql")) intReturn= 2;
    
    return intReturn;
  }

  public static String sstrCURR_DATE(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "CURRENT DATE";
    case 2: return "CURRENT_DATE";
    }
    // An unrecognised service yields null, so check the result before building SQL with it;
    // concatenated, it would appear as the text "null".
    return null;
  }
  
  public static String sstrCURR_TIME(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "CURRENT TIME";
    case 2: return "CURRENT_TIME";
    }
    return null;
  }
  
  public static String sstrCURR_TS(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "CURRENT TIMESTAMP";
    // PostgreSQL's clock_timestamp() advances during a statement, whereas the month variants below
    // subtract from CURRENT_TIMESTAMP, which is fixed for the transaction.
    case 2: return "clock_timestamp()";
    }
    return null;
  }
  
  public static String sstrCURR_TSsub24Month(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "CURRENT TIMESTAMP - 24 Month";
    case 2: return "(CURRENT_TIMESTAMP - '24 month'::interval)";
    }
    return null;
  }
  
  public static String sstrCURR_TSsubXxMonth(int intPJdbcService, int intPMonates)
  {
    switch (intPJdbcService)
    {
    // The month count goes in as written: 6 gives "CURRENT TIMESTAMP - 6 Month" for DB2 and
    // "(CURRENT_TIMESTAMP - '6 month'::interval)" for PostgreSQL. The parentheses keep the
    // subtraction together when the fragment sits inside a larger expression.
    case 1: return "CURRENT TIMESTAMP - " + intPMonates + " Month";
    case 2: return "(CURRENT_TIMESTAMP - '" + intPMonates + " month'::interval)";
    }
    return null;
  }
  
  public static String sstrCURR_DAYS(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "days(CURRENT DATE)";
    case 2: return "days(CURRENT_DATE)";
    }
    return null;
  }
  
  public static String sstrSELECT_CURR_TS(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    // DB2 needs a FROM clause, so the query reads the one-row catalog table sysibm.sysdummy1;
    // PostgreSQL can select the function without one.
    case 1: return "select CURRENT TIMESTAMP from sysibm.sysdummy1 for fetch only";
    case 2: return "select clock_timestamp()";
    }
    return null;
  }
  
  public static String sstrOFFEN_HK(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
      // Each literal comes already quoted: DB2 form is date-hour.minute.second.micro, joined with
      // dashes and dots, while PostgreSQL uses a space and colons. The fixed timestamps below
      // follow the same pattern.
      case 1: return "'2100-12-31-00.00.00.000000'";
      case 2: return "'2100-12-31 00:00:00.000000'";
    }
    return null;
  }
  
  public static String sstrTS2005_HK(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "'2005-01-01-00.00.00.000000'";
    case 2: return "'2005-01-01 00:00:00.000000'";
    }
    return null;
  }
  
  public static String sstrTS1900_HK(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "'1900-01-01-00.00.00.000000'";
    case 2: return "'1900-01-01 00:00:00.000000'";
    }
    return null;
  }
  
  public static String sstrTS1990_HK(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "'1990-01-01-00.00.00.000000'";
    case 2: return "'1990-01-01 00:00:00.000000'";
    }
    return null;
  }
  
  public static String sstrTS1999_HK(int intPJdbcService)
  {
    switch (intPJdbcService)
    {
    case 1: return "'1999-01-01-00.00.00.000000'";
    case 2: return "'1999-01-01 00:00:00.000000'";
    }
    return null;
  }

  public static String sstrToDBx_HK(int intPJdbcService, Timestamp objPForSql)
  {
    switch (intPJdbcService)
    {
    // Formatting is left to the HitSimpleDTS helper for the chosen dialect; an unknown service
    // returns null without calling either helper.
    case 1: return HitSimpleDTS._sstrToDb2String(objPForSql);
    case 2: return HitSimpleDTS._sstrToPostgreString(objPForSql);
    }
    return null;
  }
  
  public static String sstrToDBx_HK(int intPJdbcService, Date dtPForSql)
  {
    switch (intPJdbcService)
    {
    case 1: return HitSimpleDTS._sstrToDb2String(dtPForSql);
    case 2: return HitSimpleDTS._sstrToPostgreString(dtPForSql);
    }
    return null;
  }
  
  public static String sstrToDBx_HK(int intPJdbcService, Time ptmPForSql)
  {
    switch (intPJdbcService)
    {
    case 1: return HitSimpleDTS._sstrToDb2String(ptmPForSql);
    case 2: return HitSimpleDTS._sstrToPostgreString(ptmPForSql);
    }

    return null;
  }
  
  /**
   * Each single quote is doubled and the result is wrapped in quotes, e.g. it's becomes 'it''s';
   * null stays null.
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
  
  public static boolean isDatabaseTest(String strPDatabaseName)
  {
    return DbJunctionALT.doesMatchQualifiers(strPDatabaseName, new String[] { "HIT." , "PIT." });
  }

  public static boolean isDatabaseProd(String strPDatabaseName)
  {
    return DbJunctionALT.doesMatchQualifiers(strPDatabaseName, new String[] { "HTX." , "PTX." });
  }

  public static boolean isDatabaseWart(String strPDatabaseName)
  {
    return DbJunctionALT.doesMatchQualifiers(strPDatabaseName, new String[] { "HTY." , "PTY." });
  }

  /**
   * The whole name must equal a qualifier, ignoring case: "htx." matches the list holding "HTX.",
   * while "HTX.TAB" does not. A null name or null list gives false, and null entries are skipped.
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

}
