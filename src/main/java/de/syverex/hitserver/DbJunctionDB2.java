/*
 * Supplies Db2-dialect SQL fragments and formats for the shared DbJunction methods. These cover
 * registers for the current date, time and timestamp, fixed timestamp literals, row limiting, date
 * patterns, date arithmetic and error-code checks. Callers splice the returned strings into SQL
 * text, so each value must be valid Db2 syntax on its own. No state is kept. strOFFEN_HK builds on
 * strOFFEN and strCurrDateInterval on strCURR_DATE, so changing a base method changes the methods
 * built on it.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitSimpleDTS;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class DbJunctionDB2 extends DbJunction {

  // ---------------------------------------------------------------------------

  protected DbJunctionDB2(int intPThisJdbcService) {
    // The argument is handed to the DbJunction constructor unchanged; this class adds no fields.
    super(intPThisJdbcService);
  }

  /**
   * str CURR date
   */

  public String strCURR_DATE() {
    return "CURRENT DATE";
  }

  /**
   * str CURR time
   */
  public String strCURR_TIME() { return "CURRENT TIME"; }

  /**
   * Gives the same register as strCURR_TIME, so the local and plain variants are identical here;
   * the same holds for the timestamp pair below.
   */
  public String strCURR_TIME_LOCAL() { return "CURRENT TIME"; }

  /**
   * str CURRENT timestamp
   */

  public String strCURR_TS()              { return "CURRENT TIMESTAMP"; }

  public String strCURR_TS_LOCAL()        { return "CURRENT TIMESTAMP"; }

  /**
   * dto. - 24 Monate
   */
  public String strCURR_TSsub24Month()    { return "CURRENT TIMESTAMP - 24 Month"; }

  /**
   * The month count is concatenated as given, so 6 yields CURRENT TIMESTAMP - 6 Month; unlike the
   * PostgreSQL form, the result is not wrapped in parentheses.
   */
  public String strCURR_TSsubXxMonth(int  p_anzMonat) { return "CURRENT TIMESTAMP - "+p_anzMonat+" Month"; }

  /**
   * str CURRENT days
   */
  public String strCURR_DAYS()            { return "days(CURRENT DATE)"; }

  /**
   * SELECT CURRENT timestamp
   */
  public String strSELECT_CURR_TS() { return "select CURRENT TIMESTAMP from sysibm.sysdummy1 for fetch only"; }

  /**
   * offen: 2100-12-31-00.00.00.000000
   */
  public String strOFFEN() { return "2100-12-31-00.00.00.000000"; }

  /**
   * offen: '2100-12-31-00.00.00.000000'  -> HibernateKonverter
   */
  public String strOFFEN_HK() { return "'"+strOFFEN()+"'"; }

  /**
   * dto. - 01.01.2005
   */
  public String strTS2005_HK() { return "'2005-01-01-00.00.00.000000'"; }
  /**
   * These quoted literals keep the Db2 layout of strOFFEN, with a hyphen between date and time and
   * dots inside the time, and can be pasted into SQL as they are.
   */
  public String strTS1900_HK() { return "'1900-01-01-00.00.00.000000'"; }
  public String strTS1990_HK() { return "'1990-01-01-00.00.00.000000'"; }
  public String strTS1999_HK() { return "'1999-01-01-00.00.00.000000'"; }

  // ---------------------------------------------------------------------------
  // to DB

  /**
   * DTS String
   */
  public String strToDBx_HK(Timestamp p_dts) { return HitSimpleDTS._sstrToDb2String(p_dts); }

  /**
   * Date-String in DB-Spezialformat überführen
   */
  public String strToDBx_HK(Date ts) { return HitSimpleDTS._sstrToDb2String(ts); }

  /**
   * Time-String in DB-Spezialformat überführen
   */
  public String strToDBx_HK(Time ts) { return HitSimpleDTS._sstrToDb2String(ts); }



  // ---------------------------------------------------------------------------
  // Funktionen

  /**
   * for fetch only
   */
  public String strForFetchOnly() { return "for fetch only"; }


  /**
   * limit or fetch
   */
  public String strLimitRows(int p_maxRows) { 
    // The count is inserted unchecked, so 10 gives fetch first 10 rows only, a clause meant for
    // the end of a SELECT.
    return "fetch first " + p_maxRows + " rows only"; 
  }


  // ---------------------------------------------------------------------------
  // -- je nach DB ein Format! "globale" Konstante nutzen --

  /**
   * SimpleDateFormat
   */
  public String strSimpleDateFormat_TS()    { return "yyyy-MM-dd-HH.mm.ss.SSS000"; }

  /**
   * Patterns follow the Db2 dotted time layout. In strSimpleDateFormat_TS the trailing 000 is
   * literal text for SimpleDateFormat and pads milliseconds to six fractional digits, so
   * 12:34:56.789 becomes 12.34.56.789000.
   */
  public String strSimpleDateFormat_DATE()  { return "yyyy-MM-dd"; }

  public String strSimpleDateFormat_TIME()  { return "HH.mm.ss"; }


  /**
   * HitSimpleDTS
   */
  public String strHitSimpleDTS_TS()    { return "yyyy-MM-dd-HH.mm.ss.SSSSSS"; }

  public String strHitSimpleDTS_DATE()  { return "yyyy-MM-dd"; }

  public String strHitSimpleDTS_TIME()  { return "HH.mm.ss"; }


  // ---------------------------------------------------------------------------
  // z.B. CURRENT DATE + 3 days
  public String strCurrDateInterval(int p_addYear, int p_addMonth, int p_addDay) {
    
    // Starts from the Db2 date register. Each nonzero part appends its sign, its absolute value
    // and a unit, and the s suffix is left off only when the value is exactly 1.
    String _strReturn = strCURR_DATE();

    // With all three arguments zero nothing is appended and the result is (CURRENT DATE).
    if (p_addYear != 0 || p_addMonth != 0 || p_addDay != 0) {

        if (p_addYear != 0) {
            String _op = (p_addYear < 0) ? "-" : "+";
            String _addon = "year";
            // Example: with (1, -2, 0) this appends + 1 year, the month branch then appends - 2
            // months, and the day branch is skipped, giving (CURRENT DATE + 1 year - 2 months).
            _strReturn += " " + _op + " " + Math.abs(p_addYear) + " " + _addon+ ((p_addYear == 1) ? "" : "s"); 
        }
          
        if (p_addMonth != 0) {
            String _op = (p_addMonth < 0) ? "-" : "+";
            String _addon = "month";
            _strReturn += " " + _op + " " + Math.abs(p_addMonth) + " " + _addon+ ((p_addMonth == 1) ? "" : "s"); 
        }
      
        if (p_addDay != 0) {
            String _op = (p_addDay < 0) ? "-" : "+";
            String _addon = "day";
            _strReturn += " " + _op + " " + Math.abs(p_addDay) + " " + _addon+ ((p_addDay == 1) ? "" : "s"); 
        }
  }
    // Klammern um das Date, damit es zusammen steht 
    return ("(" + _strReturn + ")");
  }
  
  
  // ------------------------------------------------------------------------
  // ErrorHandling
  
  public int getSqlCode(SQLException p_ex) {
    
    // SqlCode liegt in der Java-Exception
    return p_ex.getErrorCode();
  }


  // ------------------------------------------------------------------------
  // ErrorHandling
  
  @Override public boolean isDuplicateKey(SQLException p_ex) {
      // A null exception counts as no duplicate. Otherwise the driver's vendor error code is
      // compared with -803, the same value the PostgreSQL getSqlCode assigns when it finds its
      // unique-constraint message.
      if (p_ex == null) { return false;}
 
      // Db2: Fehler
      return (p_ex.getErrorCode() == -803);
  } 
  
}
