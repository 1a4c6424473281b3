/*
 * Checks the data catalogue against the live database and reports every mismatch. The entity names
 * come either from the arguments after the ini file or, if none are given, from the distinct
 * ENTITY values of the DATADICT table. Each entity must be known to the freshly read DataDict.
 * Each column that a row-free query on its table reports must be a field of that entity. All
 * results go through printBothln, and the number of mismatches decides the exit code that
 * BatchRahmen hands back through intDoBatch.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitException;

import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Prueft den Datenkatalog (DATADICT) gegen die Datenbank: jede Entitaet (alle des Katalogs oder
 * die nach der ini-Datei genannten) muss als Tabelle bestehen, und jede ihrer Spalten muss im
 * Katalog stehen. Parameter (HitScript #DATADICT): &lt;ini&gt; [ENTITAET ...]; Exitcode 0 = stimmig,
 * 1 = Abweichungen, 2 = Abbruch.
 */
public class BatchDataDictTest extends BatchRahmen {

  public static String scstrVersion = "1, 12.12.2026";

  private String[] astrThisEntities;

  /**
   * Runs the whole batch frame and returns the exit code instead of ending the JVM, so a calling
   * script can evaluate it.
   */
  public static int intDoBatch(final String a_args[]) {
    final BatchDataDictTest objBatch = new BatchDataDictTest();
    objBatch.voidDoitSuper(BatchDataDictTest.class.getSimpleName(), scstrVersion, a_args);
    return(objBatch.getExitCode());
  }

  @Override
  public HitServerParms objReadParmsAndSetOutputs(final String a_args[]) throws HitException, FileNotFoundException {
    final HitServerParms objParms = new HitServerParms(a_args);
    objParms.voidReadGlobal();
    // Everything after the first argument (the ini file) is the entity list; with only the ini
    // file given, the array is empty, and voidDoit then checks every catalogue entity.
    astrThisEntities = Arrays.copyOfRange(a_args, 1, a_args.length);
    return(objParms);
  }

  @Override
  public void voidDoit() throws Exception {
    // The catalogue is read into the global DataDict, because objGetDataEntity below looks
    // entities up there.
    HitServerMain.sobjDataDictGlob = new DataDict();
    HitServerMain.sobjDataDictGlob.voidReadData();
    final String strQualifier = HitServerMain.sobjHitServerParms.strThisSqlQualifier;
    final HitDbConnection objConn = getDbConn("DataDictTest").getHitDbConnection();

    // The fixed-size list from Arrays.asList is copied into an ArrayList so that entity names read
    // from DATADICT can be added to it.
    final ArrayList<String> objEntities = new ArrayList<String>(Arrays.asList(astrThisEntities));
    if (objEntities.isEmpty()) {
      try (Statement objStmt = objConn.objOpenStatement();
           ResultSet objRes = objStmt.executeQuery("select distinct ENTITY from " + strQualifier + "DATADICT")) {
        while (objRes.next()) {
          // trim strips surrounding blanks from the ENTITY value before it is used as a lookup key
          // and a table name.
          objEntities.add(objRes.getString(1).trim());
        }
      }
    }
    // Counts every mismatch: an entity missing from the catalogue, an unreadable table, or a
    // column without a catalogue field.
    int intFehler = 0;
    for (final String strEntity : objEntities) {
      final DataDict.DataEntity objEntity = HitServerMain.sobjDataDictGlob.objGetDataEntity(strEntity);
      if (objEntity == null) {
        printBothln(strEntity + ": nicht im Datenkatalog");
        ++intFehler;
        continue;
      }
      try (Statement objStmt = objConn.objOpenStatement();
           ResultSet objRes = objStmt.executeQuery("select * from " + strQualifier + strEntity + " where 1 = 0")) {
        final ResultSetMetaData objMeta = objRes.getMetaData();
        int intSpalten = 0;
        for (int i = 1; i <= objMeta.getColumnCount(); i++) {
          // A negative field index means the catalogue entity has no field of that column name.
          if (objEntity.intGetFeldIdx(objMeta.getColumnName(i)) < 0) {
            printBothln(strEntity + ": Spalte " + objMeta.getColumnName(i).toUpperCase() + " fehlt im Datenkatalog");
            ++intFehler;
          } else {
            ++intSpalten;
          }
        }
        printBothln(strEntity + ": " + intSpalten + " Spalte(n) im Datenkatalog");
      } catch (final SQLException e) {
        printBothln(strEntity + ": Tabelle nicht lesbar: " + e.getMessage());
        // Rolls back the failed statement's work on this connection before the next entity is
        // checked.
        objConn.objThisConnection.rollback();
        ++intFehler;
      }
    }
    // For example, three entities with one column missing from the catalogue print "Entitaeten: 3,
    // Abweichungen: 1" and give exit code 1.
    printBothln("Entitaeten: " + objEntities.size() + ", Abweichungen: " + intFehler);
    if (intFehler > 0) {
      // With no mismatches the exit code stays 0; code 2 is set only by BatchRahmen when an
      // exception ends the run.
      setExitCode(1);
    }
  }
}
