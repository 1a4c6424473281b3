/*
 * Runs an incremental pass over LOM numbers. It reads the stored last-run timestamp from RETRIEVE,
 * gathers the LOMs touched since then with a series of queries on the CON_TIERBETR_DELTA
 * connection, and hands each one, in ascending order, to a LomProcessor. The collectors share one
 * HashMap whose keys act as a duplicate-free set, while their summed return values form a raw
 * total that can count a LOM more than once. After processing, and only when the parameters ask
 * for it, the processor's start timestamp becomes the new last-run value; the processor is then
 * cleaned up, and the BTR_COMM mailing runs from the last-mail timestamp on the CON_TIMESTAMP
 * connection. The field objThisCurrentLom carries the LOM in progress into the error message built
 * when an SQLException ends go().
 */
package de.syverex.aposti.main;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.aposti.core.vorgaenge.LomProcessorInterface;
import de.syverex.aposti.core.vorgaenge.vet.ApostiVeterinaere;
import de.syverex.aposti.util.ApostiKomm;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;
import de.syverex.intern.BetrKommException;
import de.syverex.intern.BetrKommParams;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* Encapsulation of the "LastRun" functionality: Finds and processes
* BTR-LOMs affected by database changes since last run.
*/
public class ApostiLastRunComplete extends ClientStatic implements LomProcessorInterface {
   /**
    * Holds the LOM being worked on, so that the SQLException handler in go() can name it in its
    * message. It is reset to null at the start of go() and stays null while the collectors run, so
    * a failure during collection reports 'null'.
    */
   private BigDecimal objThisCurrentLom = null;

   /**
    * CONDHNR key under which getRetrieveTsFor and setRetrieveTsFor read and write the last-run
    * timestamp in RETRIEVE (and under which a RETRCOND entry is created).
    */
   public final static int CONDHNR_APOSTI_COMPLETE		=-30;
   /**
    * CONDHNR key for the timestamp of the last successful BTR_COMM mailing, kept apart from the
    * last-run key so that the two can advance independently.
    */
   public final static int CONDHNR_APOSTI_LASTMAIL		=-31;


   /*
   * Constructor: opens the database => throws ApostiException
   */
   public ApostiLastRunComplete(ClientData data) throws ApostiException {
      super(data);
      // The database is created in the constructor, so every method below can call getDatabase()
      // without further setup; cleanup() is the matching release.
      createDatabase();
   }

   public void cleanup() throws ApostiException {
      // Cleans up the database through getDatabase() first, then discards the database reference.
      getDatabase().cleanup();
      discardDatabase();
   }

   /**
   * Hauptprogramm
   */
   public void go() throws ApostiException {
      // Cleared so that an error message cannot name a LOM left over from an earlier call of go()
      // on this instance.
      this.objThisCurrentLom = null; // Fehlermeldung
      // Collects the one exception to be rethrown from the finally block; it stays null on
      // success, so go() then returns normally.
      ApostiException objEx = null;

      try {
         /*
         * Zeitpunkt des letzten erfolgreichen
         * Laufs ermitteln
         */
         Timestamp tsLastRunTimestamp = this.getLastRunTimestamp();
         // This timestamp is the lower bound for every collector query and is also the fallback
         // start for the mailing when no last-mail timestamp is stored.
         this.dumpAndLog("LastRunTimestamp = "+tsLastRunTimestamp);

         /*
         * Verarbeiter der LOMs
         */
         LomProcessor objLPIter = new LomProcessor(this.getClientData());


         // Messen
         long lngMemAlt = Util.getUsedMemory();
         long lngTimAlt = System.currentTimeMillis();

         // Prefetch-Connection oeffnen
         this.dumpAndLog(">>> Sammle alle zu pr\u00fcfenden LOMs ein (Prefetch)");
         // Every collect* method prepares its statements under this same connection name, so they
         // all read through one connection.
         this.getDatabase().getConnection("CON_TIERBETR_DELTA");

         // Alle LOMs mit duplikatsfreiem Index
         Map mapLomIndex = new HashMap();
         // Sums the row counts returned by the collectors. A LOM found by two queries adds 2 here
         // but only one key to mapLomIndex. For example, a LOM that is both in BSETEST and in
         // TIERBETR yields a total of 2 and 1 unique LOM.
         int intTotalLoms = 0;

         // LOMs fuer LOM-Pruefungen suchen?
         if (this.getParams().needsLomCheck()) {
            // Runs on every call when enabled and is not limited by the timestamp, so it returns
            // all matching LOMs, not only those changed since the last run.
            intTotalLoms += this.collectForLomCheck(mapLomIndex);
         }

         // Falsch storniert Vorgaenge (VVVO)?
         if (this.getParams().hasToProcessVorgaenge()) {
            // Only logs what it finds and returns 0, so it adds neither LOMs nor count.
            intTotalLoms += this.collectFalscheStornierteVVVO (mapLomIndex, tsLastRunTimestamp);
         }

         // Veterinaere Vorgaenge einlesen?
         if (this.getParams().hasToProcessVetVorgs()) {
            // Each collector adds its keys to the shared map and returns its own row count; the
            // sum feeds the raw total.
            intTotalLoms += this.collectBetriebssperren(mapLomIndex, tsLastRunTimestamp)
                          + this.collectBSETESTs       (mapLomIndex, tsLastRunTimestamp)
                          + this.collectBSETSLKs       (mapLomIndex, tsLastRunTimestamp)
                          + this.collectBVDImpfungen   (mapLomIndex, tsLastRunTimestamp)
                          + this.collectNirvanas       (mapLomIndex, tsLastRunTimestamp)
                          ; // of this if
         }

         // Betrieb? (TBDELTA)
         intTotalLoms += this.collectTIERBETR(mapLomIndex, tsLastRunTimestamp);

         // Converts the start reading into the memory growth during collection, in bytes.
         lngMemAlt = Util.getUsedMemory() - lngMemAlt;
         // Elapsed collection time in milliseconds, formatted by Util.getCompactTimeString in the
         // log lines below.
         lngTimAlt = System.currentTimeMillis() - lngTimAlt;

         // Jetzt fuer die Bearbeitung aufbereiten
         int intLoms = mapLomIndex.size();

         // Keine LOMs gefunden? Dann nichts zu verarbeiten.
         if (intLoms==0) {
            // With an empty map nothing is processed, but the code below still runs: the last-run
            // timestamp may still be written and the mailing may still run.
            this.dumpAndLog("Keine LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");
            mapLomIndex = null;
         }

         // Sonst alle LOMs sortiert verarbeiten
         else {
            // Bytes are divided by 1048576 to give MB. For example, 5242880 bytes gives 5.0,
            // printed as "5.00MB" with the default locale's separators.
            String strMem = new DecimalFormat("#,##0.00").format((lngMemAlt / 1048576.0))+"MB";
            // Reports the raw total next to the unique count; the plural "s" depends on the raw
            // total, not on the unique count.
            this.dumpAndLog("Total: "+intTotalLoms+" ("+intLoms+" eindeutige)"+" LOM"+(intTotalLoms==1?"":"s")+" in "+Util.getCompactTimeString(lngTimAlt)+" gefunden (~ "+strMem+" belegt)");

            // The keys are copied into a list so they can be sorted, and the map is cleared right
            // away so the two collections are not held together during processing.
            ArrayList lstLoms = new ArrayList(mapLomIndex.keySet());
            mapLomIndex.clear();
            mapLomIndex = null;

            // BigDecimal sorts by numeric value, so the LOMs are processed in ascending order and
            // the smallest value sits at index 0.
            Collections.sort(lstLoms);
            // Set before the zero check so that an error at this point already names a LOM.
            this.objThisCurrentLom = (BigDecimal) lstLoms.get(0);

            // "LOM 0"? => 1st einfach ignorieren
            if (BigDecimal.ZERO.equals(this.objThisCurrentLom)) {
               // Only index 0 is examined. BigDecimal.equals also compares scale, so a zero stored
               // with a different scale, such as 0.00, would not match ZERO.
               lstLoms.remove(0);
               this.dumpAndLog("LOM 0 wird ignoriert.");
               // Kept in step with the list so that the count given to setTotalCount equals the
               // number of process calls.
               intLoms --;
            }

            this.dumpAndLog(">>> "+intLoms+" LOM"+(intLoms==1?"":"s")+" nun pr\u00fcfen:");

            // Tells the processor how many LOMs will follow, before the first process call.
            objLPIter.setTotalCount(intLoms);
            Iterator lstIter = lstLoms.iterator();
            while (lstIter.hasNext()) {
               // Updated before process() so that an SQLException thrown inside it is reported
               // with this LOM.
               this.objThisCurrentLom = (BigDecimal) lstIter.next();
               objLPIter.process(this.objThisCurrentLom);
            } // of while

         } // of total loms

         // now write LastRun Timestamp?
         if (this.getParams().hasToWriteLastRuntime()) {
            /*
            * set to the startup timestamp of
            * this "delta" set
            */
            this.setLastRunTimestamp(objLPIter.getStartTimestamp());
         }

         /*
         * jetzt bei allen successful Connection cleanup()
         */
         // Before the mailing: it reads on its own connection and sees committed cases only.
         objLPIter.cleanup();

         /*
         * BTR_COMM
         */
         if (this.getParams().doesSmtpBTR_COMM()) {
            /*
            * LastMail wird bei Erfolg auf diesen Timestamp gesetzt
            */
            Timestamp tsLastMail  = Util.getStartTimestamp(this.getDatabase());

            /*
            * Ab dem letzten Mail-Timestamp verarbeiten,
            * falls keiner gespeichert ist ab dem letzten Lauf
            */
            Timestamp tsRunTimestamp = this.getLastMailTimestamp();
                      // getLastMailTimestamp passes null as its default, so a missing stored value
                      // shows up here as null. The mailing then starts from the last-run timestamp
                      // read at the start of go(), not from the value that may have just been
                      // written.
                      tsRunTimestamp = tsRunTimestamp != null ? tsRunTimestamp : tsLastRunTimestamp;

            // By this point objLPIter.cleanup() has run, which the comment above the cleanup call
            // ties to the mailing seeing committed cases only.
            this.dumpAndLog("Verarbeite BTR_KOMM ab "+tsRunTimestamp);
            // An exception here skips the write of the last-mail timestamp below, so the next run
            // mails again from the same start point.
            this.handleBetrKomm(tsRunTimestamp);

            // erfolgreich, dann schreiben?
            if (this.getParams().hasToWriteLastRuntime()) {
               // Stores the start time taken before handleBetrKomm ran, not the end time, so the
               // next mailing begins at the moment this one started.
               this.setLastMailTimestamp(tsLastMail);
            }
         } // of mail?

         // Written after cleanup() so that the statistics cover the whole run.
         this.getLogManager().logImportant("After cleanup: "+objLPIter.getStatLatestLom());

      } // of try
      catch (SQLException e) {
         // The message carries the LOM held in objThisCurrentLom; "$MESSAGE$" stays literally in
         // the string handed to ApostiException.
         objEx = new ApostiException("ApostiLastRunComplete.go(): Lom '"+this.objThisCurrentLom+"' konnte nicht verarbeitet werden: "+"$MESSAGE$", e, 2);
      }
      catch (ApostiException e) {
         // Passed on unchanged, so that exceptions already built elsewhere keep their own message.
         objEx = e;
      }
      catch (Exception e) {
         // Any other Exception, including runtime exceptions, is wrapped with its class name.
         // Throwables that are not Exceptions are not caught and leave go() directly.
         objEx = new ApostiException("ApostiLastRunComplete.go(): "+e.getClass().getName()+": "+"$MESSAGE$", e, 2);
      }
      finally {
         // Rethrows the captured exception once the try or catch has finished; objEx is set only
         // in the catch blocks.
         if (objEx != null) { throw objEx; }
      } // of finally

   } // of main

   /*
   * Sucht (wie alle folgenden Methoden) alle
   * betroffenen LOMs seit dem letzten Durchlauf.
   * Dabei wird die uebergebene Map befuellt
   * und die Anzahl der gef. LOMs zurueckgegeben.
   */

   /**
   * Sucht alle LOMs mit gueltigem Vorgang
   * zur Plausi der LOM-Pruefung
   */
   private int collectForLomCheck(Map mapLomIndex) throws SQLException {
      // Each collector follows the same pattern: log, time the query, put every LOM into the map
      // as a key with a null value, log the count and return it.
      this.dumpAndLog("LOMs f\u00fcr Lom-Pr\u00fcfung suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      String qry = "select distinct LOM from "+this.getDatabase().getQualifier()+"VORGANG where PLAUSINR = ? and SYS_BIS = ? order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      // Bind positions are pre-incremented, so the first parameter goes to index 1 as JDBC
      // requires.
      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      // 7566 is turned into the stored plausi number by HitPlausi and narrowed to short, since
      // PLAUSINR is bound as a short.
      stmt.setShort(++pos, (short) HitPlausi.sintGetPlausiNrForConst(7566));
      // No last-run bound is applied, only the match on SYS_BIS, so repeated runs return the same
      // LOMs as long as those rows stay unchanged.
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      // getProfiledNextResult advances the ResultSet; its string names the caller for the
      // profiling output.
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectForLomCheck()")) {
         // The value is always null and only the key matters; a LOM that is already present is
         // simply overwritten, which keeps the map free of duplicates.
         mapLomIndex.put(rs.getBigDecimal(1),null);
         // The query uses distinct, so within this query the count equals the number of unique
         // LOMs.
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      // Closed only after the last read; the PreparedStatement itself stays with the database
      // object.
      rs.close();
      rs = null;

      // Returns the row count so that go() can build the raw total.
      return intLoms;
   } // of collectForLomCheck

   /**
   * Protokolliert alle gueltigen Vorgaenge mit SYS_CLUST=2;
   * es werden keine LOMs zur Verarbeitung aufgenommen
   */
   private int collectFalscheStornierteVVVO(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Lists currently valid VORGANG rows with SYS_CLUST 2, newest SYS_VON first, without
      // touching mapLomIndex.
      this.dumpAndLog("LOMs f\u00fcr fehlerhafte SYS_CLUST=2 suchen ... (und nur protokollieren)");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      String qry = "select VORGNR,VORGLFN,PLAUSINR,LOM,SYS_VON,SYS_BIS from "+ this.getDatabase().getQualifier()+"VORGANG where SYS_CLUST = ? and (SYS_VON <= current_timestamp and current_timestamp < SYS_BIS) order by SYS_VON desc,LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      // The only bind parameter. Validity is checked against the database's current_timestamp, not
      // against the last-run timestamp, so every run lists all such rows again.
      stmt.setShort(++pos, (short) 2);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectForLomCheck()")) {

         // Incremented before logging, so the printed numbering starts at #1.
         intLoms++;
         int intVorgNr = rs.getInt(1);
         short shtVorgLfn = rs.getShort(2);
         short shtPlausiNr = rs.getShort(3);
         BigDecimal lom = rs.getBigDecimal(4);
         Timestamp tsSysVon = rs.getTimestamp(5);
         Timestamp tsSysBis = rs.getTimestamp(6);

         // The interval is printed as "[von ... bis[", which matches the half-open condition
         // SYS_VON <= now < SYS_BIS used in the query.
         this.dumpAndLog("#"+intLoms+"\tLOM "+lom+": Vorgang "+intVorgNr+"/"+shtVorgLfn+", Plausi "+shtPlausiNr+" ["+tsSysVon+" ... "+tsSysBis+"[");
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      // Returns 0 on purpose, so the rows logged here do not inflate the raw total in go().
      return 0;

   } // of collectFalscheStornierteVVVO

   /**
   * Sucht alle LOMs deren Betriebssperren
   * seit dem ltzten Durchlauf veraendert wurden
   */
   private int collectBetriebssperren(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Finds LOMs whose operating locks (SPERR_VET) were created or closed since the last run,
      // both through the holding's BNR15 and through the LOM stored directly on the lock.
      this.dumpAndLog("LOMs zu ver\u00e4nderten Betriebssperren suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry =
            "select distinct t.LOM "
         +"  from "+this.getDatabase().getQualifier()+"SPERR_VET s inner join "+this.getDatabase().getQualifier()+"TIERBETR t"
         +"     on t.BNR15 = s.BNR15 "
         +" where (s.sys_von > ? or (s.sys_bis >= ? and s.sys_bis < ?)) "
         +"union select distinct s.LOM "
         +"  from "+this.getDatabase().getQualifier()+"SPERR_VET s"
         +"  where (s.sys_von > ? or (s.sys_bis >= ? and s.sys_bis < ?)) "
         +"order by 1 "+this.getDatabase().getDbJunction().strForFetchOnly();

      // Six parameters, three for each UNION branch in the same order: last run, last run,
      // SYS_BIS_GUELTIG_TIMESTAMP. A row qualifies if it started after the last run, or if its
      // SYS_BIS lies at or after the last run but below that constant.
      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      // Example: a lock created after the last run matches through SYS_VON; an older lock whose
      // SYS_BIS was set to a time after the last run matches through the second condition; an
      // older lock still carrying the constant as SYS_BIS matches neither.
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      // UNION removes LOMs found by both branches, so a LOM counts only once here even if it is
      // reached through BNR15 and directly.
      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBetriebssperren()")) {
         // The first column is t.LOM or s.LOM depending on the branch; "order by 1" sorts the
         // combined result by it.
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      // The returned count is the number of distinct LOMs in the union.
      return intLoms;

   } // of collectBetriebssperren

   /**
   * Sucht alle LOMs deren BSETESTs
   * seit dem ltzten Durchlauf veraendert wurden
   */
   private int collectBSETESTs(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Same pattern as the other collectors, applied to BSETEST: rows started after the last run,
      // or closed since then.
      this.dumpAndLog("LOMs zu ver\u00e4nderten BSETESTs suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM   from "+this.getDatabase().getQualifier()+"BSETEST  where (SYS_VON > ? or (SYS_BIS > ? and SYS_BIS < ?)) "
      +"order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      // The SYS_BIS lower bound here is strict (>), unlike the >= used for SPERR_VET, so a row
      // closed exactly at the last-run timestamp is not picked up.
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      // The upper bound excludes rows whose SYS_BIS equals the constant, so only closed rows match
      // the second condition.
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBSETESTs()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      // Returns distinct LOMs, because the query selects distinct.
      return intLoms;

   } // of collectBSETESTs

   /**
   * Sucht alle LOMs deren BSETSLKs
   * seit dem ltzten Durchlauf veraendert wurden
   */
   private int collectBSETSLKs(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Same query shape as collectBSETESTs, applied to BSETSLK.
      this.dumpAndLog("LOMs zu ver\u00e4nderten BSETSLKs suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM   from "+this.getDatabase().getQualifier()+"BSETSLK  where (SYS_VON > ? or (SYS_BIS > ? and SYS_BIS < ?)) "
      +"order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      // Parameter order: last run for SYS_VON, last run for the strict SYS_BIS lower bound,
      // SYS_BIS_GUELTIG_TIMESTAMP for the upper bound.
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBSETSLKs()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      // The count feeds the raw total in go(); duplicates with other collectors are removed only
      // by the shared map.
      return intLoms;

   } // of collectBSETSLKs

   /**
   * Sucht alle LOMs deren BVDTESTs
   * seit dem ltzten Durchlauf veraendert wurden
   */
   private int collectBVDTESTs(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      this.dumpAndLog("LOMs zu ver\u00e4nderten BVDTESTs suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM   from "+this.getDatabase().getQualifier()+"BVDTEST  where (SYS_VON > ? or (SYS_BIS > ? and SYS_BIS < ?)) "
      +"order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBVDTESTs()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      return intLoms;

   } // of collectBVDTESTs

   /**
   * Sucht alle LOMs deren BHV1TESTs
   * seit dem ltzten Durchlauf veraendert wurden
   */
   private int collectBHV1TESTs(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      this.dumpAndLog("LOMs zu ver\u00e4nderten BHV1TESTs suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM   from "+this.getDatabase().getQualifier()+"BHV1TEST  where (SYS_VON > ? or (SYS_BIS > ? and SYS_BIS < ?)) "
      +"order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBHV1TESTs()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      return intLoms;

   } // of collectBHV1TESTs


   /**
   * Sucht alle LOMs mit gueltigen BVD-IMPFUNGen (IMPF_ZWECK 6),
   * die seit dem letzten Durchlauf eingetragen wurden und
   * nicht vor IMPFUNG_BVD_ENDE datiert sind
   */
   private int collectBVDImpfungen(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Only one time bound applies here: rows recorded after the last run. Rows closed since then
      // are not looked for, unlike in the SYS_BIS-based collectors.
      this.dumpAndLog("LOMs zu BVD-IMPFUNGen suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM   from "+this.getDatabase().getQualifier()+"IMPFUNG  where (SYS_VON <= current_timestamp and current_timestamp < SYS_BIS)    and SYS_VON > ?    and IMPF_DAT >= ?    and IMPF_ZWECK = 6 order by LOM "+ this.getDatabase().getDbJunction().strForFetchOnly();
      // Two parameters: the last-run timestamp for SYS_VON, and ApostiVeterinaere.IMPFUNG_BVD_ENDE
      // as a lower bound on IMPF_DAT, bound as a java.sql.Date.
      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setDate     (++pos,ApostiVeterinaere.IMPFUNG_BVD_ENDE);

      // Execute
      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      // Besides the two bounds, a row must also be valid by the database clock at query time; a
      // row recorded after the last run but already closed is skipped.
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectBVDImpfungen()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close();
      rs = null;

      // Returns distinct LOMs; the same LOM may also be found by another collector.
      return intLoms;

   } // of collectBVDImpfungen

   /**
   * Sucht LOMs in denen Nirvana-relevante Ereignisse
   * stattgefunden haben
   */
   private int collectNirvanas(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Runs one prepared query twice with different date windows and adds both result sets to the
      // map.
      long lngTimAlt= System.currentTimeMillis();
      int intLoms = 0;

      // Half the width of each window in days, so each window spans 2 * 4 = 8 days around its
      // centre.
      final int intOffset = 4;
      // A row qualifies if it was valid at the last-run timestamp or has SYS_CLUST 9, belongs to
      // one of the two PLAUSINR values, and has a DATUM inside the window and on or after the
      // given start date.
      final String qry =
         "select distinct LOM "+
         "  from "+this.getDatabase().getQualifier()+"VORGANG "+
         " where ( (SYS_VON <= ? and ? < SYS_BIS) or SYS_CLUST = 9) "+
         "   and PLAUSINR in (9019,9371) "+
         "   and DATUM between ? and ? and DATUM >= ?"+
         " order by LOM "+this.getDatabase().getDbJunction().strForFetchOnly();

      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);

      // Erstes Fenster: +/- Offset Tage um 100 Tage vor dem letzten Lauf
      Date 
      datLo = new Date(tsLastRunTimestamp.getTime() - 86400000L * (100 + intOffset)),
      datHi = new Date(tsLastRunTimestamp.getTime() - 86400000L * (100 - intOffset));
      // 86400000 ms is one day. Example: with a last run on day D, the first window runs from
      // D-104 to D-96 days, with the bounds taken at the time of day of the last run.
      this.dumpAndLog("Nirvana-LOMs #1 in VORGANG zwischen "+datLo+" und "+datHi+" suchen ...");

      int pos;

      // Parameter order: the timestamp twice for the validity test, then the window bounds, then
      // the date below which DATUM is cut off for this window.
      pos = 0;
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setDate     (++pos,datLo);
      stmt.setDate     (++pos,datHi);
      stmt.setDate     (++pos,ApostiVeterinaere.FRIST_NIRVANA_TIERE_START_DATE1);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectNirvanas()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         // Counts rows over both windows together; since the windows do not overlap, a LOM counts
         // twice only if it has matching rows in both.
         intLoms++;
      }
      // Closed before the statement is re-executed for the second window.
      rs.close();
      rs = null;


      // Zweites Fenster: +/- Offset Tage um 30 Tage vor dem letzten Lauf
      datLo = new Date(tsLastRunTimestamp.getTime() - 86400000L * (30 + intOffset));
      // Second window: with a last run on day D it runs from D-34 to D-26 days, with its own
      // cut-off date FRIST_NIRVANA_TIERE_START_DATE2.
      datHi = new Date(tsLastRunTimestamp.getTime() - 86400000L * (30 - intOffset));
      this.dumpAndLog("Nirvana-LOMs #2 in VORGANG zwischen "+datLo+" und "+datHi+" suchen ...");

      // All five parameters are set again, in the same order as for the first window.
      pos = 0;
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setTimestamp(++pos,tsLastRunTimestamp);
      stmt.setDate     (++pos,datLo);
      stmt.setDate     (++pos,datHi);
      stmt.setDate     (++pos,ApostiVeterinaere.FRIST_NIRVANA_TIERE_START_DATE2);

      rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectNirvanas()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }
      // Closes the second result set before timing and logging.
      rs.close();
      rs = null;

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      // The total over both windows; go() counts unique LOMs only through the map.
      return intLoms;

   } // of collectNirvanas


   /**
   * Fuehrt ein DELTA auf TIERBETR aus
   */
   private int collectTIERBETR(Map mapLomIndex, Timestamp tsLastRunTimestamp) throws SQLException {
      // Runs on every call of go(), unlike the collectors that depend on parameters.
      this.dumpAndLog("DELTA auf TIERBETR ausf\u00fchren und LOMs suchen ...");
      long lngTimAlt= System.currentTimeMillis();

      // SQL
      final String qry = "select distinct LOM from "+this.getDatabase().getQualifier()+"TIERBETR where DATA_VON >= ? and LOM > 0 "+this.getDatabase().getDbJunction().strForFetchOnly();

      int pos = 0;
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIERBETR_DELTA",qry);
      // The only parameter: the last-run timestamp as the lower bound for DATA_VON.
      stmt.setTimestamp(++pos,tsLastRunTimestamp);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);
      int intLoms = 0;
      while (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] collectTIERBETR()")) {
         mapLomIndex.put(rs.getBigDecimal(1),null);
         intLoms++;
      }

      lngTimAlt = System.currentTimeMillis() - lngTimAlt;
      this.dumpAndLog("... "+intLoms+" LOMs in "+Util.getCompactTimeString(lngTimAlt)+" gefunden.");

      rs.close(); rs = null;

      // Returns the number of distinct LOMs changed in TIERBETR since the last run.
      return intLoms;

   } // of collectTIERBETR

   /**
   * Holt letzten Timestamp persistent.
   * Nimmt dazu CONDHNR=-30 an
   */
   private Timestamp getLastRunTimestamp() throws SQLException, ApostiException {
      // Falls back to ApostiConst.NO_APOSTI_RUN_TIMESTAMP when RETRIEVE holds nothing for this
      // key, so go() gets that constant instead of null on a first run.
      return this.getRetrieveTsFor(CONDHNR_APOSTI_COMPLETE,ApostiConst.NO_APOSTI_RUN_TIMESTAMP);
   }

   /**
   * Schreibt Timestamp persistent.
   * Nimmt CONDHNR=-30 an
   */
   private void setLastRunTimestamp(Timestamp tsLastRunTimestamp) throws ApostiException {
      // Und hier noch schreiben
      this.setRetrieveTsFor(CONDHNR_APOSTI_COMPLETE,ApostiLastRunComplete.class.getSimpleName(),tsLastRunTimestamp);
   }

   /**
   * Holt letzten mail-Timestamp persistent.
   * Nimmt dazu CONDHNR=-31 an
   */
   private Timestamp getLastMailTimestamp() throws SQLException, ApostiException {
      // Passes null as the default, so go() sees null when no mailing has been recorded and falls
      // back to the last-run timestamp.
      return this.getRetrieveTsFor(CONDHNR_APOSTI_LASTMAIL,null);
   }

   /**
   * Schreibt mail-Timestamp persistent.
   * Nimmt CONDHNR=-31 an
   */
   private void setLastMailTimestamp(Timestamp tsLastMailTimestamp) throws ApostiException {
      this.setRetrieveTsFor(CONDHNR_APOSTI_LASTMAIL,"ApostiLastMail",tsLastMailTimestamp);
   }

   /**
   * Holt TS fuer agiven CONDHNR persistent,
   * ggf. default [wenn !null]
   */
   private Timestamp getRetrieveTsFor(int intCondhnr, Timestamp tsDefault) throws SQLException, ApostiException {
      // max(RET_TS) over every SYSTEM row of the key. Each write appends a new row, so the largest
      // stored timestamp wins, not the one written last.
      final String qry = "select max(RET_TS) from "+this.getDatabase().getQualifier()+"RETRIEVE where CONDHNR=? and ENTITY='SYSTEM' "+this.getDatabase().getDbJunction().strForFetchOnly();

      // Reads on CON_TIMESTAMP, separate from the delta connection used by the collectors.
      PreparedStatement stmt = this.getDatabase().getPreparedStatement("CON_TIMESTAMP",qry);
      stmt.setInt(1, intCondhnr);

      ResultSet rs = this.getDatabase().executeProfiledQuery(stmt, qry);

      Timestamp tsRet = null;
      // An aggregate without group by returns one row even when nothing matches, with RET_TS read
      // as null; a missing value is therefore detected by the null check below.
      if (this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] getRetrieveTsFor(CONDHNR="+intCondhnr+")")) {
         tsRet = rs.getTimestamp(1);
      }

      // Nichts gespeichert: Default anwenden
      if (tsRet == null) {
         // The warning is logged whenever nothing is stored; the second line appears only when a
         // default exists.
         this.getLogManager().logWarning("Kein passender RET_TS in RETRIEVE (CONDHNR="+intCondhnr+") gespeichert!");
         if (tsDefault != null) {
            this.getLogManager().logWarning("-> interner Timestamp "+tsDefault.toString()+" wird angenommen.");
         }
         // tsRet becomes the default, which may itself be null, as for the mail timestamp.
         tsRet = tsDefault;
      } // of retrieve==null

      // closen
      rs.close();
      rs = null;

      // Returns the stored maximum, or the default when nothing is stored.
      return tsRet;
   }

   /**
   * Schreibt TS fuer agiven CONDHNR persistent,
   */
   private void setRetrieveTsFor(int intCondhnr, String strCondtext, Timestamp tsRetrieve) throws ApostiException {
      // Two modes: while the VorgangLog is logging, the write goes into a log record (an INSERT
      // record and then a COMMIT record) instead of the database.
      try {
         if (this.getVorgangLog().isLogging()) {
            // Fields 0, 5, 3 and 8 receive the action, the table, the CONDHNR and the timestamp;
            // the COMMIT record reuses fields 0 and 5.
            this.getVorgangLog().fill(0,         "INSERT");
            this.getVorgangLog().fill(5,         "RETRIEVE");
            this.getVorgangLog().fill(3,         Integer.toString(intCondhnr));
            this.getVorgangLog().fill(8,         tsRetrieve.toString());

            // Satz schreiben
            this.getVorgangLog().flush();

            // Commit
            this.getVorgangLog().fill(0,         "COMMIT");
            this.getVorgangLog().fill(5,         "RETRIEVE");
            this.getVorgangLog().flush();
         }
         else {
            // In normal mode a new RETRIEVE row is inserted and committed on CON_TIMESTAMP before
            // RETRCOND is checked.
            String qry;
            PreparedStatement stmt;

            // Ausfuehren
            qry = "INSERT INTO "+this.getDatabase().getQualifier()+"RETRIEVE(BNR15,ENTITY,BEREICH,CONDHNR,RET_TS,RET_CNT,RET_SEC,MELD_BNR,MELD_MBN) VALUES(0,'SYSTEM',0,?,?,0,0,0,0)";
            // Only CONDHNR and RET_TS are bound; the remaining columns are written as literals,
            // with ENTITY 'SYSTEM' matching the read in getRetrieveTsFor.
            stmt = this.getDatabase().getPreparedStatement("CON_TIMESTAMP",qry);
            stmt.setInt(1, intCondhnr);
            stmt.setTimestamp (2, tsRetrieve);
            this.getDatabase().executeProfiledUpdate(stmt,qry);
            // Committed right away, so the new timestamp does not depend on any later step in this
            // method.
            this.getDatabase().profiledCommit("CON_TIMESTAMP");

            this.getLogManager().logInfo("LastRun Timestamp gesetzt auf "+tsRetrieve);

            // RETRCOND-Eintrag anlegen, falls noch nicht vorhanden
            qry = "SELECT CONDHNR from "+this.getDatabase().getQualifier()+"RETRCOND where CONDHNR = ? "+this.getDatabase().getDbJunction().strLimitRows(1);
            // strLimitRows(1) suffices because only the existence of a RETRCOND row for this key
            // is checked.
            stmt = this.getDatabase().getPreparedStatement("CON_TIMESTAMP",qry);
            stmt.setInt(1, intCondhnr);
            ResultSet rs = this.getDatabase().executeProfiledQuery(stmt,qry);

            // The RETRCOND row is created only on the first write for a key, with strCondtext as
            // its text; later writes skip this insert.
            if (! this.getDatabase().getProfiledNextResult(rs,"[ApostiLastRunComplete] setRetrieveFor(CONDHNR="+intCondhnr+") - query RETRCOND")) {
               qry = "INSERT INTO "+this.getDatabase().getQualifier()+"RETRCOND(CONDHNR,CONDUNR,CONDANZ,CONDTXT) VALUES(?,1,1,?)";
               stmt = this.getDatabase().getPreparedStatement("CON_TIMESTAMP",qry);
               stmt.setInt(1, intCondhnr);
               stmt.setString (2, strCondtext);
               this.getDatabase().executeProfiledUpdate(stmt,qry);
               // The RETRCOND insert gets its own commit, separate from the RETRIEVE insert.
               this.getDatabase().profiledCommit("CON_TIMESTAMP");
            } // of we dont have such a CONDHNR
         } // of normal mode
      } // of try
      catch (SQLException e) {
         // Any SQLException from the insert, check or commit steps is wrapped in an
         // ApostiException for go() to pass on.
         throw new ApostiException("[ApostiLastRunComplete] setLastRunTimestamp("+tsRetrieve+") SQLException: "+"$MESSAGE$", e, 2);
      }
   }

   /**
   * BTR_COMM Mailing
   */
   private void handleBetrKomm(Timestamp tsLetzterLauf) throws ApostiException {
      try {
         // Fills the mailing parameters from the run's parameters and hands over the CON_TIMESTAMP
         // connection, qualifier and formatter.
         BetrKommParams mxPar = new BetrKommParams();

         mxPar.objDbConnection = this.getDatabase().getConnection("CON_TIMESTAMP");
         mxPar.strDbQualifier  = this.getDatabase().getQualifier();
         mxPar.objDbFormatter  = this.getDatabase().getDbJunction();
         mxPar.objLogfile = this.getParams().getLogBTR_COMM();
         mxPar.intCommMode  = this.getParams().getSmtpCommMode();
         mxPar.strSmtpAddress  = this.getParams().getSmtpRelayAddr();
         mxPar.intSmtpPort  = this.getParams().getSmtpRelayPort();
         // Username does exist?
         if (this.getParams().getSmtpUsername() != null) {
            mxPar.strSmtpUser = this.getParams().getSmtpUsername();
            mxPar.strSmtpPass = this.getParams().getSmtpPassword();
         }
         mxPar.strSmtpSenderName   = this.getParams().getSmtpSenderName();
         mxPar.strSmtpSenderEmail  = this.getParams().getSmtpSenderEmail();
         mxPar.strSmtpAdmin      = this.getParams().getSmtpAdminEmail();
         mxPar.intSmtpBulkSize  = this.getParams().getSmtpBulkSize();
         mxPar.intSmtpBulkDelay = this.getParams().getSmtpBulkDelay();
         mxPar.strMailSubwebURI = this.getParams().getSmtpHitSubwebUrl();

         /*
         * Startzeitpunkt der Verarbeitung
         * an BtrKomm uebergeben
         */
         mxPar.setExtra("last.run",tsLetzterLauf);

         // The start point set through setExtra under "last.run" is how the mailing learns from
         // which time to process.
         ApostiKomm objKomm = new ApostiKomm(mxPar);
         // Runs the mailing synchronously; any BetrKommException from it reaches go() as an
         // ApostiException, which skips the write of the last-mail timestamp.
         objKomm.run(1,2);
         objKomm = null;
      }
      catch (SQLException nse) {
         // Both SQL and mailing failures are turned into ApostiException, so go() can pass them on
         // unchanged.
         throw new ApostiException("[ApostiLastRunComplete] handleBetrKomm() SQLException: "+"$MESSAGE$", nse, 2);
      }
      catch (BetrKommException bke) {
         throw new ApostiException("[ApostiLastRunComplete] handleBetrKomm() BetrKommException: "+"$MESSAGE$", bke, 2);
      }
   }

   /**
   * Ausgabe auf Konsole und ins Log
   */
   private void dumpAndLog(String strMsg) {
      // The leading newline sets each message apart on the screen.
      this.getScreenDump().println("\n"+strMsg);
      this.getLogManager().logImportant(strMsg);
      // The log is flushed after every message so that it is complete up to the last step if the
      // run stops.
      this.getLogManager().flush();
   }

}
