/*
 * Ages out rows from fixed lists of tables in four blocks, 00 to 03, run in that order by
 * voidDoit. For each block, voidDoit picks the test or the production entry array. For each entry,
 * a per-entry method can first close still-open rows past a retention limit by stamping SYS_BIS
 * (the storno update); it then deletes rows past that limit, and when grace months are set, only
 * rows whose SYS_BIS is older than the grace span. Parameters are kept in the static
 * objStaticParms, which every SQL builder reads, and the data dictionary is loaded before
 * blnExistStrnBnr is used. Each entry commits on its own, or rolls back in test mode, and the
 * interrupt status is read only after all blocks.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.Stopuhr;
import de.syverex.hitupros.TamPeriode;

import java.io.FileNotFoundException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends BatchRahmen and overrides objReadParmsAndSetOutputs and voidDoit. Logging, statistics,
 * connections, interrupt handling and threads come from inherited members such as printBothln,
 * objThisStatistics, getDbConn and addBatchRahmenThread.
 */
public class BatchRegularStoDel extends BatchRahmen {

  /**
   * Version text that both entry points pass to voidDoitSuper, together with the simple class
   * name.
   */
  public static String scstrVersion = "1, 21.02.2022 17-00h";

  /**
   * Shared by every method here and null until objReadParmsAndSetOutputs assigns it, so every SQL
   * builder depends on that method having run first.
   */
  public static BatchRegularStoDelParms  objStaticParms          = null;

  /**
   * Command-line entry: runs the batch and then ends the JVM through exitJava, whereas intDoBatch
   * hands the exit code back to an in-process caller.
   */
  public static void main(final String a_args[]) {
    final BatchRegularStoDel objBatch = new BatchRegularStoDel();
    objBatch.voidDoitSuper(BatchRegularStoDel.class.getSimpleName(), scstrVersion, a_args);
    objBatch.exitJava();
  }

  /**
   * In-process entry: does the same run as main but returns getExitCode(), which voidDoit sets to
   * 3 after a file interrupt or an internal error.
   */
  public static int intDoBatch(final String a_args[]) {
    final BatchRegularStoDel objBatch = new BatchRegularStoDel();
    objBatch.voidDoitSuper(BatchRegularStoDel.class.getSimpleName(), scstrVersion, a_args);
    return(objBatch.getExitCode());
  }

  /**
   * Builds the parameter object from the arguments and reads its global settings. It then
   * redirects stdout to the out file and stderr to the protocol file, passing true as the append
   * flag only when the matching setting equals 1. The object is stored in objStaticParms and also
   * returned.
   */
  @Override
  public HitServerParms objReadParmsAndSetOutputs(final String a_args[]) throws HitException, FileNotFoundException {
    objStaticParms = new BatchRegularStoDelParms(a_args);
    objStaticParms.voidReadGlobal();
    redirectStdoutTo(objStaticParms.strThisOutfilePath,   objStaticParms.intThisOutFileAppend   == 1);
    redirectStderrTo(objStaticParms.strThisProtofilePath, objStaticParms.intThisProtoFileAppend == 1);
    setStatFile(objStaticParms.strThisStatfilePath);
    return(objStaticParms);
  }

  /**
   * The global data dictionary is loaded first because blnExistStrnBnr reads it while building
   * every storno update. Each block uses its test array when blnIsTestOrWartOrClone is true and
   * its production array otherwise.
   */
  @Override
  public void voidDoit() throws Exception {
    HitServerMain.sobjDataDictGlob = new DataDict();
    HitServerMain.sobjDataDictGlob.voidReadData();

    // Interrupt watching starts before any block runs, so a request made during the blocks is
    // visible in the status read at the end.
    initFileInterrupt();
    if (HitServerMain.sobjHitServerParms.blnIsTestOrWartOrClone()) {
      doJobDelBlock00(saobjDataRegularStoDel00Test);
    } else {
      doJobDelBlock00(saobjDataRegularStoDel00Prod);
    }
    if (HitServerMain.sobjHitServerParms.blnIsTestOrWartOrClone()) {
      doJobDelBlock01(saobjDataRegularStoDel01Test);
    } else {
      doJobDelBlock01(saobjDataRegularStoDel01Prod);
    }
    if (HitServerMain.sobjHitServerParms.blnIsTestOrWartOrClone()) {
      doJobDelBlock02(saobjDataRegularStoDel02Test);
    } else {
      doJobDelBlock02(saobjDataRegularStoDel02Prod);
    }
    if (HitServerMain.sobjHitServerParms.blnIsTestOrWartOrClone()) {
      doJobDelBlock03(saobjDataRegularStoDel03Test);
    } else {
      doJobDelBlock03(saobjDataRegularStoDel03Prod);
    }

    // Printed once after all four blocks, so it covers the commits of every entry in every block.
    printCommitStat("commits");

    // The per-entry loops don't poll the interrupt, so this status is read only after all blocks
    // have run. Status 2 (file interrupt) and status 3 (internal error) both set exit code 3; any
    // other value leaves the exit code unchanged.
    switch (getInterrupt(false)) {
      case 2 :
        printBothln("### Abbruch wegen Datei-Interrupt ##########");
        setExitCode(3);
        break;
      case 3 :
        printBothln("### Abbruch wegen internem Fehler ##########");
        setExitCode(3);
        break;
      default:
        break;
    }

  }

  /**
   * Asks the database for its current time through the dialect-specific query from
   * objThisDbJunction. It returns column 1 of the first row, or null when the query yields no row.
   * Each per-entry method calls it once, so all rows closed by one storno update get the same
   * SYS_BIS value.
   */
  private Timestamp getCurrentTimestamp(final BatchDbConnection a_objDbConn) throws SQLException {
    final Statement      objStmt   = a_objDbConn.getHitDbConnection().objOpenStatement();
    final String       strSelect   = objStaticParms.objThisDbJunction.strSELECT_CURR_TS();
    final ResultSet      objRes    = objStmt.executeQuery(strSelect);
    Timestamp tstmpResult = null;
    if (objRes.next()) {
      tstmpResult = objRes.getTimestamp(1);
    }
    // The result set is closed before the statement is handed back to the connection wrapper.
    objRes.close();
    Object o = null;
    a_objDbConn.getHitDbConnection().objCloseStatement(objStmt);
    return(tstmpResult);
  }

  // TAM_HALT wird im Datenkatalog unter TAM_HALTH gefuehrt
  private boolean blnExistStrnBnr(final String a_strEntity) {
    // Looks the entity up in the global data dictionary and reports whether it has a STRN_BNR
    // field, meaning a field index of 0 or higher. sobjDataDictGlob must already be loaded, which
    // voidDoit ensures. Only when this returns true does a storno update also set STRN_BNR and
    // STRN_MBN.
    return(HitServerMain.sobjDataDictGlob.objGetDataEntity(a_strEntity.equals("TAM_HALT") ? "TAM_HALTH" : a_strEntity).intGetFeldIdx("STRN_BNR") >= 0);
  }
// =================================================================================================================
  public static DataRegularStoDel00[] saobjDataRegularStoDel00Test  = {
                                            new DataRegularStoDel00("TP_ZAHLUNG",    3,  2,  1),
                                            new DataRegularStoDel00("TP_VEROEFF",    3,  2,  1),
                                      };
  /**
   * The production lists for blocks 00, 02 and 03 are empty. Outside test, maintenance or clone
   * mode those blocks only open and free their connection and print their timing, so block 01 is
   * the only one that runs SQL there.
   */
  public static DataRegularStoDel00[] saobjDataRegularStoDel00Prod  = {
  };

  /**
   * Each entry names the entity and its timestamp column. The numbers supply the retention years,
   * retention months and grace months that doJobDelBlock01One reads. The COLL_HIST entry also
   * triggers the COLL_DATA pre-delete.
   */
  public static DataRegularStoDel01[] saobjDataRegularStoDel01Test  = {
                                           new DataRegularStoDel01("IMPAUF",   "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("UNTAUF_K", "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("UNTAUF_E", "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("BTR_HX",   "TS_MISS",                   1, 0             , 0),
                                           new DataRegularStoDel01("BTR_LLX",  "LL_TS_LAST",                1, 0             , 0),
                                           new DataRegularStoDel01("OATOKEN",  "SYS_VON",                   0, 1             , 0),
                                           new DataRegularStoDel01("COLL_HIST","COLL_TS",                   5, 0             , 0),
                                      };
  /**
   * Holds the same entries as the test list, so block 01 behaves the same in every mode.
   */
  public static DataRegularStoDel01[] saobjDataRegularStoDel01Prod  = {
                                           new DataRegularStoDel01("IMPAUF",   "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("UNTAUF_K", "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("UNTAUF_E", "SYS_VON",                   5, 0             , 6),
                                           new DataRegularStoDel01("BTR_HX",   "TS_MISS",                   1, 0             , 0),
                                           new DataRegularStoDel01("BTR_LLX",  "LL_TS_LAST",                1, 0             , 0),
                                           new DataRegularStoDel01("OATOKEN",  "SYS_VON",                   0, 1             , 0),
                                           new DataRegularStoDel01("COLL_HIST","COLL_TS",                   5, 0             , 0),
                                      };
  /**
   * Every entity here is aged by TAM_PERIOD and protected by the SYS_KEEP condition from
   * strGetTamLoeschSperre; for TAM_XABAW that condition checks both of its BNR columns.
   */
  public static DataRegularStoDel02[] saobjDataRegularStoDel02Test  = {
                                           new DataRegularStoDel02("TAM_BEST",    6   ,   7   ,  6 ),
                                           new DataRegularStoDel02("TAM_BVER",    6   ,   7   ,  6 ),
                                           new DataRegularStoDel02("TAM_HAVE",    6   ,   7   ,  6 ),
                                           new DataRegularStoDel02("TAM_XABAW",   6   ,   7   ,  6 ),
                                           new DataRegularStoDel02("TAM_ABHK",    6   ,   7   ,  0 ),
                                           new DataRegularStoDel02("TAM_STAT",    6   ,   7   ,  0 ),
                                      };
  public static DataRegularStoDel02[] saobjDataRegularStoDel02Prod  = {
  };

  /**
   * These entities are aged by their own end-of-validity columns. TAM_HALT is looked up as
   * TAM_HALTH in the data dictionary whenever STRN_BNR is checked.
   */
  public static DataRegularStoDel03[] saobjDataRegularStoDel03Test  = {
                                           new DataRegularStoDel03("TAM_HALT", "TAMH_BIS", 6   ,   7   ,  6 ),
                                           new DataRegularStoDel03("TAM_ERKL", "TAME_BIS", 6   ,   7   ,  6 ),
                                      };
  public static DataRegularStoDel03[] saobjDataRegularStoDel03Prod  = {
  };


/**
* endgueltiges Loeschen
* dazu Spalte TP_HHJAHR
*/
private void doJobDelBlock00(final DataRegularStoDel00[] a_saobjThis) throws Exception {
  final String strBlockName = "DelBlock00";
  // One connection, named after the block, serves every entry in the loop and is released under
  // the same name afterwards.
  final BatchDbConnection objDbConn = getDbConn(strBlockName);
  // One stopwatch spans the whole block, and the per-statement, per-entry and total times all come
  // from it.
  final Stopuhr objUhr = new Stopuhr();
  for (final DataRegularStoDel00 objThisThis : a_saobjThis) {
    doJobDelBlock00One(objDbConn, objThisThis, objUhr);
  }
  // This summary also runs for an empty array, so an empty production list still logs its block
  // and duration.
  printBothln("");
  printBothln(strBlockName + ", Dauer : " + objUhr.getTotalTime());
  printBothln("################################################");
  freeHitDbConnection(strBlockName);
}

/**
* endgueltiges Loeschen
* dazu Spalte TP_HHJAHR
*/
private void doJobDelBlock00One(final BatchDbConnection a_objDbConn, final DataRegularStoDel00 a_objThis, final Stopuhr a_objUhr) throws SQLException, HitException {
  // The qualifier is joined directly to the entity name, with no separator added here.
  final String          strTableName      =          objStaticParms.strThisSqlQualifier + a_objThis.strThisEntity; 
  // Dialect literal for an open SYS_BIS; the storno update touches only rows whose SYS_BIS still
  // equals it.
  final String          strOPEN           =          objStaticParms.objThisDbJunction.strOFFEN_HK(); 
  // Underline for the log headers, as long as the qualified table name.
  final String          strDashes         = "------------------".substring(0, strTableName.length()); 
  // Fetched once per entry. The storno update writes this Java-side value, while the deletes
  // compare against the database's current-time expression when they execute.
  final Timestamp   tstThisCurrentTS      = getCurrentTimestamp(a_objDbConn); 

  // Adds up the updated and deleted rows of this entry; the total is logged as the block sum and
  // added to the statistics count.
  int intCount = 0;

  // Set to true and never changed in this method, so each step runs whenever its other condition
  // holds.
  boolean blnActiveL1 = true;

  // Today's date is passed through sobjSqlDateAddMonthsAndYears with minus intThisKulanzMonate.
  // getYear() plus 1900 turns the result into a calendar year, and the retention years are
  // subtracted. Example: if the shifted date lies in year Y and retention is 3, the cutoff is Y-3,
  // and rows with TP_HHJAHR up to Y-4 qualify.
  final int intCutoffYear = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(HitSimpleDTS.sobjSqlDateHeute(), -a_objThis.intThisKulanzMonate, 0, 1).getYear() + 1900 - a_objThis.intThisAufbewahrungJahre;  

// +++++++++++++++++++++++++++++
// Storno zum TP-Jahr ermitteln
// +++++++++++++++++++++++++++++
  if (a_objThis.intThisKarenzMonate > 0) {
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("Storniere in " + strTableName + ":");
      printBothln("-------------" + strDashes);
      final StringBuffer objSb = new StringBuffer();
      objSb.append("update ");
      objSb.append(strTableName);
      objSb.append(" set SYS_BIS = ");
      // SYS_BIS receives the timestamp fetched above, written as a literal by the dialect helper.
      objSb.append(objStaticParms.objThisDbJunction.strToDBx_HK(tstThisCurrentTS));
      if (blnExistStrnBnr(a_objThis.strThisEntity)) {
        // These fixed literals are written only when the entity has a STRN_BNR field, so tables
        // without it get a plain SYS_BIS update.
        objSb.append(", STRN_BNR = 276009999999998, STRN_MBN = 32767");
      }
      objSb.append(" where SYS_BIS = ");
      objSb.append(strOPEN); 
      // Uses the same year cutoff as the delete below, so every row closed here also meets the
      // delete's year condition.
      objSb.append(" and TP_HHJAHR < ");
      objSb.append(intCutoffYear);
      final String strThisUpdate = objSb.toString();
  
      // The statement is plain concatenated text with no bind parameters, and it is logged exactly
      // as executed.
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisUpdate);
      // Returns the affected row count, which feeds the log line, the statistics key and the entry
      // sum.
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Storno   : " + strThisUpdate);
  
      // Statistics keys combine the step and the table, for example storno_ followed by the
      // qualified table name.
      objThisStatistics.inc(intRet, "storno_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

    }
  }

// ++++++++++++++++++++++
// ENDGUELTIGES Loeschen
// ++++++++++++++++++++++
  if (blnActiveL1) {
    int   intRet   = 0;
    printBothln("");
    printBothln("Lösche endgültig in " + strTableName + ":");
    printBothln("--------------------" + strDashes);

    final StringBuffer objSb = new StringBuffer();
    objSb.append("delete from ");
    objSb.append(strTableName);
    objSb.append(" where TP_HHJAHR < ");
    objSb.append(intCutoffYear);
    // With grace months set, rows closed by the storno just above have SYS_BIS equal to now, so
    // they fail this condition and survive. They are removed by a run made at least that many
    // months later.
    if (a_objThis.intThisKarenzMonate > 0) {
      objSb.append(" and SYS_BIS < (");
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");
      objSb.append(a_objThis.intThisKarenzMonate);
      // Example: with 6 grace months the appended text reads SYS_BIS < (<current time> - '6
      // month'::interval), which uses the PostgreSQL interval cast.
      objSb.append(" month'::interval)");
    }
    final String strThisDelete = objSb.toString();
  
    final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
    intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
    printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
    printBothln("Delete   : " + strThisDelete);
  
    objThisStatistics.inc(intRet, "delete_" + strTableName);
  
    intCount += intRet;
    a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

  }

  // In test mode both statements still execute and are then rolled back, so row counts and
  // statistics show what would have changed. Otherwise each entry is committed on its own, and
  // entries committed earlier stay committed if a later entry throws.
  if (objStaticParms.isBatchmodeTestOnly()) {
    a_objDbConn.lastRollback();
    printBothln("### ROLLBACK - da Testmodus #######");
  } else {
    a_objDbConn.lastCommit();
  }

  objThisStatistics.incCount(intCount);
  printBothln("");
  printBothln(" -> Summe Block : " + intCount + " in " + a_objUhr.getBlockTime(true));
  printBothln("");
}
// =================================================================================================================


// =================================================================================================================
/**
* endgueltiges Loeschen
* dazu die Zeitstempel-Spalte strThisTsVon
*/
private void doJobDelBlock01(final DataRegularStoDel01[] a_saobjThis) throws Exception {
  final String strBlockName = "DelBlock01";
  final BatchDbConnection objDbConn = getDbConn(strBlockName);
  final Stopuhr objUhr = new Stopuhr();
  for (final DataRegularStoDel01 objThisThis : a_saobjThis) {
    doJobDelBlock01One(objDbConn, objThisThis, objUhr);
  }
  printBothln("");
  printBothln(strBlockName + ", Dauer : " + objUhr.getTotalTime());
  printBothln("################################################");
  freeHitDbConnection(strBlockName);
}

/**
* endgueltiges Loeschen
* dazu die Zeitstempel-Spalte strThisTsVon
*/
private void doJobDelBlock01One(final BatchDbConnection a_objDbConn, final DataRegularStoDel01 a_objThis, final Stopuhr a_objUhr) throws SQLException {
  final String          strTableName      =          objStaticParms.strThisSqlQualifier + a_objThis.strThisEntity; 
  final String          strOPEN           =          objStaticParms.objThisDbJunction.strOFFEN_HK(); 
  final String          strDashes         = "------------------".substring(0, strTableName.length()); 
  final Timestamp   tstThisCurrentTS      = getCurrentTimestamp(a_objDbConn); 

  int intCount = 0;

    // V1 guards the COLL_DATA pre-delete and L1 guards the storno and the final delete; both stay
    // true throughout.
    boolean blnActiveV1 = true;
    boolean blnActiveL1 = true;
// +++++++++++++++++++++++++++++
// Vor-Delete der abhaengigen COLL_DATA
// +++++++++++++++++++++++++++++
  if (a_objThis.strThisEntity.equals("COLL_HIST")) {
    if (blnActiveV1) {

      int   intRet   = 0;
      printBothln("");
      printBothln("Vor-Delete zu " + strTableName + ":");
      printBothln("-------------" + strDashes);

      final StringBuffer objSb = new StringBuffer();
      objSb.append("delete from ");
      objSb.append(objStaticParms.strThisSqlQualifier);
      objSb.append("COLL_DATA");
      objSb.append(" D");
      objSb.append(" where exists (select 1 from ");
      objSb.append(strTableName);
      objSb.append(" H");
      objSb.append(" where D.bnr15 = H.bnr15 and D.mbn = H.mbn and D.COLL_LFNR = H.COLL_LFNR");
      objSb.append(" and ");
      // Applies the same age bound on the timestamp column as the final COLL_HIST delete below.
      objSb.append(a_objThis.strThisTsVon); 
      objSb.append(" < (");    
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");    
      // Years and months go into one interval literal; for example, 5 years and 0 months give '5
      // year 0 month'::interval.
      objSb.append(a_objThis.intThisAufbewahrungJahre);    
      objSb.append(" year ");    
      objSb.append(a_objThis.intThisAufbewahrungMonate);    
      objSb.append(" month'::interval)");    

      objSb.append(")");
      final String strThisDelete = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Vor-Delete: " + strThisDelete);

      objThisStatistics.inc(intRet, "vor-del_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);
    }
  }

// +++++++++++++++++++++++++++++
// Storno zum Datum ermitteln
// +++++++++++++++++++++++++++++
  if (a_objThis.intThisKarenzMonate > 0) {
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("Storniere in " + strTableName + ":");
      printBothln("-------------" + strDashes);
      final StringBuffer objSb = new StringBuffer();
      objSb.append("update ");
      objSb.append(strTableName);
      objSb.append(" set SYS_BIS = ");
      objSb.append(objStaticParms.objThisDbJunction.strToDBx_HK(tstThisCurrentTS));
      if (blnExistStrnBnr(a_objThis.strThisEntity)) {
        objSb.append(", STRN_BNR = 276009999999998, STRN_MBN = 32767");
      }
      objSb.append(" where SYS_BIS = ");
      objSb.append(strOPEN); 
      objSb.append(" and ");
      objSb.append(a_objThis.strThisTsVon); 
      objSb.append(" < (");    
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");    
      objSb.append(a_objThis.intThisAufbewahrungJahre);    
      objSb.append(" year ");    
      objSb.append(a_objThis.intThisAufbewahrungMonate);    
      objSb.append(" month'::interval)");    

      final String strThisUpdate = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisUpdate);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Storno   : " + strThisUpdate);
  
      objThisStatistics.inc(intRet, "storno_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);
    }
  }

// ++++++++++++++++++++++
// ENDGUELTIGES Loeschen
// ++++++++++++++++++++++
  if (blnActiveL1) {
    int   intRet   = 0;
    printBothln("");
    printBothln("Lösche endgültig in " + strTableName + ":");
    printBothln("--------------------" + strDashes);

    final StringBuffer objSb = new StringBuffer();
    objSb.append("delete from ");
    objSb.append(strTableName);
    objSb.append(" where ");
    objSb.append(a_objThis.strThisTsVon);
    objSb.append(" < (");    
    objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
    objSb.append(" - '");    
    objSb.append(a_objThis.intThisAufbewahrungJahre);    
    objSb.append(" year ");    
    objSb.append(a_objThis.intThisAufbewahrungMonate);    
    objSb.append(" month'::interval)");    

    // Same grace rule as in block 00: rows just closed by the storno above survive this delete
    // until the grace span has passed.
    if (a_objThis.intThisKarenzMonate > 0) {
      objSb.append(" and SYS_BIS < (");
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");
      objSb.append(a_objThis.intThisKarenzMonate);
      objSb.append(" month'::interval)");
    }
    final String strThisDelete = objSb.toString();
  
    final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
    intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
    printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
    printBothln("Delete   : " + strThisDelete);
  
    objThisStatistics.inc(intRet, "delete_" + strTableName);
  
    intCount += intRet;
    a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

  }

  // The same per-entry commit or rollback rule as in block 00 applies.
  if (objStaticParms.isBatchmodeTestOnly()) {
    a_objDbConn.lastRollback();
    printBothln("### ROLLBACK - da Testmodus #######");
  } else {
    a_objDbConn.lastCommit();
  }

  objThisStatistics.incCount(intCount);
  printBothln("");
  printBothln(" -> Summe Block : " + intCount + " in " + a_objUhr.getBlockTime(true));
  printBothln("");
}
// =================================================================================================================


// =================================================================================================================
/**
* endgueltiges Loeschen
* dazu Spalte TAM_PERIOD
*/
private void doJobDelBlock02(final DataRegularStoDel02[] a_saobjThis) throws Exception {
  final String strBlockName = "DelBlock02";
  final BatchDbConnection objDbConn = getDbConn(strBlockName);
  final Stopuhr objUhr = new Stopuhr();
  for (final DataRegularStoDel02 objThisThis : a_saobjThis) {
    doJobDelBlock02One(objDbConn, objThisThis, objUhr);
  }
  printBothln("");
  printBothln(strBlockName + ", Dauer : " + objUhr.getTotalTime());
  printBothln("################################################");
  freeHitDbConnection(strBlockName);
}

/**
* endgueltiges Loeschen
* dazu Spalte TAM_PERIOD
*/
private void doJobDelBlock02One(final BatchDbConnection a_objDbConn, final DataRegularStoDel02 a_objThis, final Stopuhr a_objUhr) throws SQLException, HitException {
  final String          strTableName      =          objStaticParms.strThisSqlQualifier + a_objThis.strThisEntity; 
  final String          strOPEN           =          objStaticParms.objThisDbJunction.strOFFEN_HK(); 
  final String          strDashes         = "------------------".substring(0, strTableName.length()); 
  final Timestamp   tstThisCurrentTS      = getCurrentTimestamp(a_objDbConn); 

  int intCount = 0;

  boolean blnActiveL1 = true;

  // Reference date: today's date passed through sobjSqlDateAddMonthsAndYears with minus
  // intThisAufbewahrungMonate, then converted to a TAM period by the factory.
  final Date objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(HitSimpleDTS.sobjSqlDateHeute(), -a_objThis.intThisAufbewahrungMonate, 0, 1);  
  final TamPeriode objTamPeriode = TamPeriode.sobjTamPeriodeFactory(objSqlDate);
  // The period is stepped back by twice the retention years; for example, 6 years gives an offset
  // of -12. The resulting code number is the exclusive upper limit for TAM_PERIOD in both
  // statements.
  final TamPeriode objToBeDeletedPeriode = TamPeriode.sobjTamPeriodeFactory(objTamPeriode, -2 * a_objThis.intThisAufbewahrungJahre);  
  final int intToBeDeletedPeriode = objToBeDeletedPeriode.intThisCodenr;
  // Built once per entry and appended to both statements. It refers to the alias X, which both
  // statements assign to the table.
  final String strLoeschSperre = strGetTamLoeschSperre(a_objThis.strThisEntity);

// +++++++++++++++++++++++++++++
// Storno zur TAM-Periode ermitteln
// +++++++++++++++++++++++++++++
  if (a_objThis.intThisKarenzMonate > 0) {
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("Storniere in " + strTableName + ":");
      printBothln("-------------" + strDashes);
      final StringBuffer objSb = new StringBuffer();
      objSb.append("update ");
      objSb.append(strTableName);
      objSb.append(" X");
      objSb.append(" set SYS_BIS = ");
      objSb.append(objStaticParms.objThisDbJunction.strToDBx_HK(tstThisCurrentTS));
      if (blnExistStrnBnr(a_objThis.strThisEntity)) {
        objSb.append(", STRN_BNR = 276009999999998, STRN_MBN = 32767");
      }
      objSb.append(" where SYS_BIS = ");
      objSb.append(strOPEN); 
      objSb.append(" and TAM_PERIOD < ");
      objSb.append(intToBeDeletedPeriode);
      // Rows with an active SYS_KEEP entry for their BNR15 are neither closed here nor deleted
      // below.
      objSb.append(strLoeschSperre);
      final String strThisUpdate = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisUpdate);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Storno   : " + strThisUpdate);
  
      objThisStatistics.inc(intRet, "storno_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

    }
  }

// ++++++++++++++++++++++
// ENDGUELTIGES Loeschen
// ++++++++++++++++++++++
  if (blnActiveL1) {
    int   intRet   = 0;
    printBothln("");
    printBothln("Lösche endgültig in " + strTableName + ":");
    printBothln("--------------------" + strDashes);

    final StringBuffer objSb = new StringBuffer();
    objSb.append("delete from ");
    objSb.append(strTableName);
    objSb.append(" X");
    objSb.append(" where TAM_PERIOD < ");
    objSb.append(intToBeDeletedPeriode);
    objSb.append(strLoeschSperre);
    // The grace condition comes after the SYS_KEEP condition and is joined to it by and, so both
    // must hold.
    if (a_objThis.intThisKarenzMonate > 0) {
      objSb.append(" and SYS_BIS < (");
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");
      objSb.append(a_objThis.intThisKarenzMonate);
      objSb.append(" month'::interval)");
    }
    final String strThisDelete = objSb.toString();
  
    final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
    intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
    printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
    printBothln("Delete   : " + strThisDelete);
  
    objThisStatistics.inc(intRet, "delete_" + strTableName);
  
    intCount += intRet;
    a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

  }

  if (objStaticParms.isBatchmodeTestOnly()) {
    a_objDbConn.lastRollback();
    printBothln("### ROLLBACK - da Testmodus #######");
  } else {
    a_objDbConn.lastCommit();
  }

  objThisStatistics.incCount(intCount);
  printBothln("");
  printBothln(" -> Summe Block : " + intCount + " in " + a_objUhr.getBlockTime(true));
  printBothln("");
}
// =================================================================================================================


// =================================================================================================================
/**
* endgueltiges Loeschen zum Ende der fachlichen Gueltigkeit
* dazu die Bis-Spalte strThisFachBis
*/
private void doJobDelBlock03(final DataRegularStoDel03[] a_saobjThis) throws Exception {
  final String strBlockName = "DelBlock03";
  final BatchDbConnection objDbConn = getDbConn(strBlockName);
  final Stopuhr objUhr = new Stopuhr();
  for (final DataRegularStoDel03 objThisThis : a_saobjThis) {
    doJobDelBlock03One(objDbConn, objThisThis, objUhr);
  }
  printBothln("");
  printBothln(strBlockName + ", Dauer : " + objUhr.getTotalTime());
  printBothln("################################################");
  freeHitDbConnection(strBlockName);
}

/**
* endgueltiges Loeschen zum Ende der fachlichen Gueltigkeit
* dazu die Bis-Spalte strThisFachBis
*/
private void doJobDelBlock03One(final BatchDbConnection a_objDbConn, final DataRegularStoDel03 a_objThis, final Stopuhr a_objUhr) throws SQLException {
  final String          strTableName      =          objStaticParms.strThisSqlQualifier + a_objThis.strThisEntity; 
  final String          strOPEN           =          objStaticParms.objThisDbJunction.strOFFEN_HK(); 
  final String          strDashes         = "------------------".substring(0, strTableName.length()); 
  final Timestamp   tstThisCurrentTS      = getCurrentTimestamp(a_objDbConn); 

  int intCount = 0;

  boolean blnActiveL1 = true;

  // The same SYS_KEEP condition as in block 02, appended to all three statements of this entry.
  final String strLoeschSperre = strGetTamLoeschSperre(a_objThis.strThisEntity);

// +++++++++++++++++++++++++++++
// Storno zum Bis-Datum
// +++++++++++++++++++++++++++++
  if (a_objThis.intThisKarenzMonate > 0) {
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("Storniere in " + strTableName + ":");
      printBothln("-------------" + strDashes);
      final StringBuffer objSb = new StringBuffer();
      objSb.append("update ");
      objSb.append(strTableName);
      objSb.append(" X");
      objSb.append(" set SYS_BIS = ");
      objSb.append(objStaticParms.objThisDbJunction.strToDBx_HK(tstThisCurrentTS));
      if (blnExistStrnBnr(a_objThis.strThisEntity)) {
        objSb.append(", STRN_BNR = 276009999999998, STRN_MBN = 32767");
      }
      objSb.append(" where SYS_BIS = ");
      objSb.append(strOPEN); 
      objSb.append(" and ");
      // strThisFachBis is the entity's end-of-validity column. Open rows whose end lies further
      // back than the retention span are closed.
      objSb.append(a_objThis.strThisFachBis); 
      objSb.append(" < (");    
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");    
      objSb.append(a_objThis.intThisAufbewahrungJahre);    
      objSb.append(" year ");    
      objSb.append(a_objThis.intThisAufbewahrungMonate);    
      objSb.append(" month'::interval)");    

      objSb.append(strLoeschSperre);
      final String strThisUpdate = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisUpdate);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Storno   : " + strThisUpdate);
  
      objThisStatistics.inc(intRet, "storno_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

    }
  }

// ++++++++++++++++++++++
// ENDGUELTIGES Loeschen
// ++++++++++++++++++++++
  {
    // First delete: rows whose end-of-validity lies further back than the retention span. When
    // grace months are set, their SYS_BIS must also be older than the grace span.
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("1.Lösche endgültig in " + strTableName + ":");
      printBothln("----------------------" + strDashes);

      final StringBuffer objSb = new StringBuffer();
      objSb.append("delete from ");
      objSb.append(strTableName);
      objSb.append(" X");
      objSb.append(" where ");
      objSb.append(a_objThis.strThisFachBis);
      objSb.append(" < (");    
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");    
      objSb.append(a_objThis.intThisAufbewahrungJahre);    
      objSb.append(" year ");    
      objSb.append(a_objThis.intThisAufbewahrungMonate);    
      objSb.append(" month'::interval)");    

      objSb.append(strLoeschSperre);

      if (a_objThis.intThisKarenzMonate > 0) {
        objSb.append(" and SYS_BIS < (");
        objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
        objSb.append(" - '");
        objSb.append(a_objThis.intThisKarenzMonate);
        objSb.append(" month'::interval)");
      }
      final String strThisDelete = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Delete   : " + strThisDelete);
  
      objThisStatistics.inc(intRet, "delete_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);
    }
  }
// +++++++++++++++
// noch offene Bis-Spalte: nach SYS_BIS loeschen
// +++++++++++++++
  {
    // Second delete: takes rows whose end column still equals the open literal and ages them by
    // SYS_BIS instead, using the retention span with no extra grace condition.
    if (blnActiveL1) {
      int   intRet   = 0;
      printBothln("");
      printBothln("2.Lösche endgültig in " + strTableName + ":");
      printBothln("----------------------" + strDashes);

      final StringBuffer objSb = new StringBuffer();
      objSb.append("delete from ");
      objSb.append(strTableName);
      objSb.append(" X");
      objSb.append(" where ");
      objSb.append(a_objThis.strThisFachBis);
      objSb.append(" = ");    
      objSb.append(strOPEN);    
      objSb.append(" and SYS_BIS < (");    
      objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
      objSb.append(" - '");    
      objSb.append(a_objThis.intThisAufbewahrungJahre);    
      objSb.append(" year ");    
      objSb.append(a_objThis.intThisAufbewahrungMonate);    
      objSb.append(" month'::interval)");    

      objSb.append(strLoeschSperre);

      final String strThisDelete = objSb.toString();
  
      final PreparedStatement objPrepStmt = a_objDbConn.getHitDbConnection().objOpenHashedStatement(strThisDelete);
      intRet = a_objDbConn.getHitDbConnection().intExecuteUpdate(objPrepStmt);
  
      printBothln(" -> Rows : " + intRet + " in " + a_objUhr.getElapsedTime(true));
      printBothln("Delete   : " + strThisDelete);
  
      objThisStatistics.inc(intRet, "delete_" + strTableName);
  
      intCount += intRet;
      a_objDbConn.getHitDbConnection().objCloseHashedStatement(objPrepStmt);

    }
  }
  if (objStaticParms.isBatchmodeTestOnly()) {
    a_objDbConn.lastRollback();
    printBothln("### ROLLBACK - da Testmodus #######");
  } else {
    a_objDbConn.lastCommit();
  }

  objThisStatistics.incCount(intCount);
  printBothln("");
  printBothln(" -> Summe Block: " + intCount + " in " + a_objUhr.getBlockTime(true));
  printBothln("");
}
// =================================================================================================================


  /**
  * Zusatzbedingung: keine Zeilen, fuer deren BNR15 eine aktive Loeschsperre in SYS_KEEP besteht
  */
  private String strGetTamLoeschSperre(final String a_strTableName) {
    // TAM_XABAW has a second BNR column, so both X.BNR15 and X.BNR15_HA are checked against
    // SYS_KEEP; every other table checks X.BNR15 only.
    final String strBnr15 = a_strTableName.equals("TAM_XABAW") ? "X.BNR15, X.BNR15_HA" : "X.BNR15";
    final StringBuffer objSb = new StringBuffer();
    // The text starts with " and", so it must follow an existing where condition. A keep entry
    // blocks a row when KEEP_BER is 0 or 1 and the current time lies from KEEP_VON inclusive to
    // KEEP_BIS exclusive.
    objSb.append(" and not exists (select 1 from ");
    objSb.append(objStaticParms.strThisSqlQualifier);
    objSb.append("SYS_KEEP P where P.BNR15 in (");
    objSb.append(strBnr15);
    objSb.append(") and KEEP_BER in (0,1) and KEEP_VON <= ");
    objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
    objSb.append(" and ");
    objSb.append(objStaticParms.objThisDbJunction.strCURR_TS());
    objSb.append(" < KEEP_BIS)");
    return(objSb.toString());
  }


   /**
    * Opens and frees a connection under the name iterator and logs the size of a newly created
    * candidate list.
    */
   private void doJobOhneMultithreading() throws Exception {
      final BatchDbConnection objDbConn = getDbConn("iterator");
      final ArrayList        objThisCandidates = new ArrayList(); 
      printBothln(objThisCandidates.size() + " Kandidate(n) zu verarbeiten");
      freeHitDbConnection("iterator");
   }


   /**
    * Shared by all worker threads through getNextCandidateForThreadOne; both fields are null
    * outside doJobMitMultithreading.
    */
   private Iterator       objThisIteratorJobOne      = null;
   private ArrayList      objThisCandidatesJobOne    = null;
   /**
    * Builds the candidate list and its iterator before any thread starts, because the workers draw
    * from that iterator. If more threads are configured than there are candidates, one thread is
    * used; for example, 4 threads and 2 candidates give 1. After runAllBatchRahmenThreads the
    * fields are reset, so later draws return null.
    */
   private void doJobMitMultithreading() throws Exception {
      final BatchDbConnection objDbConn = getDbConn("iterator");
      objThisCandidatesJobOne = new ArrayList(); 
      printBothln(objThisCandidatesJobOne.size() + " Kandidate(n) zu verarbeiten");
      objThisIteratorJobOne = objThisCandidatesJobOne.iterator();
      freeHitDbConnection("iterator");
      int intNumThreads = objStaticParms.intThisNumThreads;
      if (intNumThreads > objThisCandidatesJobOne.size()) {
         intNumThreads = 1;
      }
      for (int i = 0; i < intNumThreads; i++) {
         // Each worker receives this batch and the candidate count.
         addBatchRahmenThread(new BatchStoDelThreadOne(this, objThisCandidatesJobOne.size()));
      }
      runAllBatchRahmenThreads();
      objThisIteratorJobOne = null;
      objThisCandidatesJobOne.clear();
      objThisCandidatesJobOne = null;
   }

   /**
    * Returns the next candidate, or null when no run is active, an interrupt is requested or the
    * list is exhausted. Locking the shared iterator keeps the hasNext and next pair atomic across
    * threads.
    */
   protected Object getNextCandidateForThreadOne() {
      // Checked before synchronizing, since a null iterator cannot serve as a lock.
      if (objThisIteratorJobOne == null)      { return(null); }
      synchronized(objThisIteratorJobOne)     { 
            if (shallWeInterrupt())           { return(null); }
            if (objThisIteratorJobOne.hasNext()) { return(objThisIteratorJobOne.next()); }
            else                              { return(null); }
      }
   }
}
