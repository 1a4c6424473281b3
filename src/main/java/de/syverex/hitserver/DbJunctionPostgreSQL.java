/*
 * Supplies PostgreSQL SQL fragments and formats behind the same method set as the Db2 variant.
 * These cover date, time and timestamp expressions, quoted timestamp literals with a space and
 * colons, LIMIT clauses, date patterns, interval arithmetic and duplicate-key detection. Callers
 * splice the returned strings into SQL text. strSELECT_CURR_TS builds on strCURR_TS, strOFFEN_HK
 * on strOFFEN and strCurrDateInterval on strCURR_DATE, so changing a base method changes the
 * dependent results. No state is kept.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitSimpleDTS;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class DbJunctionPostgreSQL extends DbJunction {

  // ---------------------------------------------------------------------------

  protected DbJunctionPostgreSQL(int intPThisJdbcService) {
    // The argument is forwarded unchanged to the DbJunction constructor.
    super(intPThisJdbcService);
  }

  /**
   * str CURR date
   */

  public String strCURR_DATE() {
    return "CURRENT_DATE";
  }

  /**
   * str CURR time
   */
  public String strCURR_TIME() { return "CURRENT_TIME"; }

  /**
   * Unlike strCURR_TIME, this gives LOCALTIME, the PostgreSQL current time without time zone.
   */
  public String strCURR_TIME_LOCAL() { return "LOCALTIME"; }

  /**
   * str CURRENT timestamp
   */

  public String strCURR_TS()              { return "clock_timestamp()"; }

  /**
   * strCURR_TS above uses clock_timestamp(), which reads the clock anew on each evaluation.
   * CURRENT_TIMESTAMP in the month-subtraction methods and LOCALTIMESTAMP here stay fixed at
   * transaction start, the latter without time zone.
   */
  public String strCURR_TS_LOCAL()        { return "LOCALTIMESTAMP"; }

  /**
   * dto. - 24 Monate
   */
  public String strCURR_TSsub24Month()    { return "(CURRENT_TIMESTAMP - '24 month'::interval)"; }

  /**
   * 6 gives (CURRENT_TIMESTAMP - '6 month'::interval); the parentheses keep the subtraction a
   * single operand when callers combine it with other SQL.
   */
  public String strCURR_TSsubXxMonth(int  p_anzMonat) { return "(CURRENT_TIMESTAMP - '"+p_anzMonat+" month'::interval)"; }

  /**
   * str CURRENT days
   */
  public String strCURR_DAYS()            { return "days(CURRENT_DATE)"; }

    /**
   * SELECT CURRENT timestamp
   */
  public String strSELECT_CURR_TS() { return "select "+strCURR_TS(); }

  /**
   * offen: 2100-12-31 00:00:00.000000
   */
  public String strOFFEN() { return "2100-12-31 00:00:00.000000"; }

  /**
   * offen: '2100-12-31 00:00:00.000000'  -> HibernateKonverter
   */
  public String strOFFEN_HK() { return "'"+strOFFEN()+"'"; }

  /**
   * dto. - 01.01.2005
   */
  public String strTS2005_HK() { return "'2005-01-01 00:00:00.000000'"; }
  /**
   * These literals share the layout of strOFFEN, a space between date and time and colons inside
   * it, with the quotes already added.
   */
  public String strTS1900_HK() { return "'1900-01-01 00:00:00.000000'"; }
  public String strTS1990_HK() { return "'1990-01-01 00:00:00.000000'"; }
  public String strTS1999_HK() { return "'1999-01-01 00:00:00.000000'"; }

  // ---------------------------------------------------------------------------
  // to DB

  /**
   * DTS String
   */
  public String strToDBx_HK(Timestamp p_dts) { return HitSimpleDTS._sstrToPostgreString(p_dts); }

  /**
   * Date-String in DB-Spez. überführen
   */
  public String strToDBx_HK(Date ts) { return HitSimpleDTS._sstrToPostgreString(ts); }

  /**
   * Time-String in DB-Spez. überführen
   */
  public String strToDBx_HK(Time ts) { return HitSimpleDTS._sstrToPostgreString(ts); }



  // ---------------------------------------------------------------------------
  // Funktionen

  /**
   * for fetch only
   */
  public String strForFetchOnly() { return ""; }


  /**
   * limit or fetch
   */
  public String strLimitRows(int p_maxRows) {
    // The count is inserted unchecked, so 10 gives limit 10. strForFetchOnly returns an empty
    // string here, so appending it leaves a query unchanged.
    return "limit " + p_maxRows;
  }


  // ---------------------------------------------------------------------------
  // -- je nach DB ein Format! "globale" Konstante nutzen --

  /**
   * SimpleDateFormat
   */
  public String strSimpleDateFormat_TS()  { return "yyyy-MM-dd HH:mm:ss.SSS000"; }

  /**
   * Patterns use the colon time layout. In strSimpleDateFormat_TS the trailing 000 is literal text
   * for SimpleDateFormat, so 12:34:56.789 formats as 12:34:56.789000.
   */
  public String strSimpleDateFormat_DATE()  { return "yyyy-MM-dd"; }

  public String strSimpleDateFormat_TIME()  { return "HH:mm:ss"; }


  /**
   * HitSimpleDTS
   */
  public String strHitSimpleDTS_TS()    { return "yyyy-MM-dd HH:mm:ss.SSSSSS"; }

  public String strHitSimpleDTS_DATE()  { return "yyyy-MM-dd"; }

  public String strHitSimpleDTS_TIME()  { return "HH:mm:ss"; }


  // ---------------------------------------------------------------------------
  // z.B. (CURRENT_DATE + interval ' + 1 year + 2 months + 3 days ')
  public String strCurrDateInterval(int p_addYear, int p_addMonth, int p_addDay) 
  {
      
    // Starts from CURRENT_DATE. When any offset is nonzero, all nonzero parts go into one quoted
    // interval literal, each with its own sign.
    String _strReturn = strCURR_DATE();

    if (p_addYear != 0 || p_addMonth != 0 || p_addDay != 0) 
    {
        // The quote opened here is closed only after the last part is appended, so every branch
        // below writes inside the literal.
        _strReturn += " + interval '" ;

        if (p_addYear != 0) 
        {
            String _op = (p_addYear < 0) ? "-" : "+";
            String _addon = "year";
            // Each part gets its sign, its absolute value and a unit, and the s suffix is dropped
            // only when the value is exactly 1.
            _strReturn += " " + _op + " " + Math.abs(p_addYear) + " " + _addon + ((p_addYear == 1) ? "" : "s");
        }

        if (p_addMonth != 0) 
        {
            String _op = (p_addMonth < 0) ? "-" : "+";
            String _addon = "month";
            _strReturn += " " + _op + " " + Math.abs(p_addMonth) + " " + _addon + ((p_addMonth == 1) ? "" : "s");
        }

        if (p_addDay != 0) 
        {
            String _op = (p_addDay < 0) ? "-" : "+";
            String _addon = "day";
            // Example: (1, -2, 3) yields (CURRENT_DATE + interval ' + 1 year - 2 months + 3 days
            // ').
            _strReturn += " " + _op + " " + Math.abs(p_addDay) + " " + _addon + ((p_addDay == 1) ? "" : "s");
        }
        
        // With all offsets zero neither quote is written and the result is just (CURRENT_DATE).
        _strReturn += " '";
        
    }
    // Klammern um das Date, damit es zusammen steht 
    return ("(" + _strReturn + ")");

  }


  // ------------------------------------------------------------------------
  // ErrorHandling
  
  public int getSqlCode(SQLException p_ex) {
    
    // SqlCode liegt nicht in der Java-Exception, sondern nur der Text...
    int _retval = -1;
    
    // Meldungstext bei Verletzung eines Unique-Constraints
    String _err = p_ex.getMessage();
    // Only a message containing the German duplicate-key wording maps to -803, the value the Db2
    // variant reads from getErrorCode; any other message leaves -1.
    if (_err.indexOf("doppelter Schl\u00fcsselwert verletzt Unique-Constraint") >= 0)
      _retval = -803;
    return _retval;
  }

  // ------------------------------------------------------------------------
  // ErrorHandling

  @Override public boolean isDuplicateKey(SQLException ex) {
    // A null exception counts as no duplicate. Otherwise the check relies on the SQLState and not
    // on the message text that getSqlCode searches.
    if (ex == null) {
      return false;
    } else {

      // PostgreSQL: SQLState unique_violation
      return ("23505".equals(ex.getSQLState()));
    }
  }
}
