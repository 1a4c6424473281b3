/*
 * Implements the DbJunction methods with fixed answers. Every SQL fragment, literal and date
 * pattern comes back as null, the SQL code is always -999, and no exception is treated as a
 * duplicate key. No argument is read and no state is kept, so results never depend on input or
 * call order. Callers splicing these values into SQL text or passing them to formatters get null
 * back.
 */
package de.syverex.hitserver;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class DbJunctionNull extends DbJunction {

  // ---------------------------------------------------------------------------

  protected DbJunctionNull(int intPThisJdbcService) {
    // The argument is forwarded unchanged to the DbJunction constructor.
    super(intPThisJdbcService);
  }

  /**
   * str CURR date
   */

  public String strCURR_DATE() {
    return null;
  }

  /**
   * str CURR time
   */
  public String strCURR_TIME() { return null; }

  public String strCURR_TIME_LOCAL() { return null; }

  /**
   * str CURRENT timestamp
   */

  public String strCURR_TS() { return null; }

  public String strCURR_TS_LOCAL() { return null; }

  /**
   * dto. - 24 Monate
   */
  public String strCURR_TSsub24Month() { return null; }

  /**
   * The month count is ignored; the result is null for any value.
   */
  public String strCURR_TSsubXxMonth(int  p_anzMonat) { return null; }

  /**
   * str CURRENT days
   */
  public String strCURR_DAYS()            { return null; }

    /**
   * SELECT CURRENT timestamp
   */
  public String strSELECT_CURR_TS() { return null; }
  
    /**
   * offen: 2100-12-31-00.00.00.000000
   */
  public String strOFFEN() { return null; }

  /**
   * offen: '2100-12-31-00.00.00.000000'  -> HibernateKonverter
   */
  public String strOFFEN_HK() { return null; }

  /**
   * Unlike the Db2 and PostgreSQL variants, these give null instead of a quoted timestamp literal.
   */
  public String strTS2005_HK() { return null; }
  public String strTS1900_HK() { return null; }
  public String strTS1990_HK() { return null; }
  public String strTS1999_HK() { return null; }

  // ---------------------------------------------------------------------------
  // to DB

  /**
   * DTS String
   */
  public String strToDBx_HK(Timestamp p_dts) { return null; }

  /**
   * Date-String in DB-Spez. überführen
   */
  public String strToDBx_HK(Date ts) { return null; }

  /**
   * Time-String in DB-Spez. überführen
   */
  public String strToDBx_HK(Time ts) { return null; }



  // ---------------------------------------------------------------------------
  // Funktionen

  /**
   * for fetch only
   */
  public String strForFetchOnly() { return null; }


  /**
   * limit or fetch
   */
  public String strLimitRows(int p_maxRows) { 
    // Null is returned for any row count, including zero or negative values.
    return null; 
  }


  // ---------------------------------------------------------------------------
  // -- je nach DB ein Format! "globale" Konstante nutzen --

  /**
   * SimpleDateFormat
   */
  public String strSimpleDateFormat_TS() { return null; }

  /**
   * Date and time patterns are null as well, so they cannot be handed to a formatter as they are.
   */
  public String strSimpleDateFormat_DATE() { return null; }

  public String strSimpleDateFormat_TIME() { return null; }


  /**
   * HitSimpleDTS
   */
  public String strHitSimpleDTS_TS() { return null;}

  public String strHitSimpleDTS_DATE() { return null; }

  public String strHitSimpleDTS_TIME() { return null; }


  // ---------------------------------------------------------------------------
  // z.B. CURRENT_DATE + 3 DAYS
  public String strCurrDateInterval(int p_addYear, int p_addMonth, int p_addDay) {
    // All three offsets are ignored; even (0, 0, 0) gives null instead of a parenthesized date
    // expression.
    return null;
  }


  // ------------------------------------------------------------------------
  // ErrorHandling

  public int getSqlCode(SQLException ex) {
    // The exception is never read, so -999 comes back for any argument, null included.
    return -999;
  }


  // ------------------------------------------------------------------------
  // ErrorHandling

  public boolean isDuplicateKey(SQLException ex) {
    // The argument is not inspected and null is accepted; the answer is false in every case.
    return false;
  }
}
