/*
 * Runs the BatchRegularStoDel batch against the local database that HtxDb rebuilds from its SQL
 * files. Each test first reloads schema and sample data, writes a throwaway ini, calls intDoBatch
 * and compares the compact row-count summary from stand(). The first test checks that test mode
 * with an interrupt file returns 3 and leaves every count unchanged. The second inserts one more
 * IMPAUF row, runs for real and checks which rows were cancelled, deleted or kept.
 */
package de.syverex.hitserver;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

public class BatchRegularStoDelTest extends TestCase
{
  /**
   * SQL predicate with a leading space, placed after "where" to select rows still open; stand()
   * and the assertions share it, so both count open rows the same way.
   */
  private static final String OFFEN = " SYS_BIS = '2100-12-31'";

  /**
   * Writes an ini whose Database section includes aposti.ini from HtxDb.ETC through an @ line and
   * whose BatchRegularStoDel section sets TestOnly, and returns its path for intDoBatch's argument
   * array.
   */
  private String ini(int intPTestOnly) throws Exception
  {
    File objIni = File.createTempFile("regularstodel", ".ini");
    objIni.deleteOnExit();
    Files.write(objIni.toPath(), ("[Database]\n@" + new File(HtxDb.ETC, "aposti.ini").getAbsolutePath()
      + "\n[BatchRegularStoDel]\nTestOnly=" + intPTestOnly + "\n").getBytes("UTF-8"));
    return objIni.getPath();
  }

  private static String stand() throws Exception
  {
    return HtxDb.value("select string_agg(t, ',') from (select 'I' || count(*) || '/' || count(*) filter (where" + OFFEN + ") t from HTX.IMPAUF"
      + " union all select 'T' || count(*) || '/' || count(*) filter (where" + OFFEN + ") from HTX.TP_ZAHLUNG"
      + " union all select 'C' || count(*) from HTX.COLL_DATA union all select 'O' || count(*) from HTX.OATOKEN) x");
  }

  public void testTestModeRollsBackAndFileInterruptEndsWith3() throws Exception
  {
    HtxDb.load();
    String strVorher = stand();
    // The finally block deletes the interrupt file even when the assertion fails, so it cannot
    // stop later runs.
    File objInterrupt = new File("BatchRegularStoDel.interrupt");
    try {
      objInterrupt.createNewFile();
      assertEquals(3, BatchRegularStoDel.intDoBatch(new String[] { ini(1) }));
    } finally {
      objInterrupt.delete();
    }
    assertEquals(strVorher, stand());
  }

  public void testRetentionCancelsThenDeletes() throws Exception
  {
    HtxDb.load("insert into HTX.IMPAUF (BNR15, SYS_VON) values (276091000000003, LOCALTIMESTAMP - INTERVAL '4 year 11 month')");
    assertEquals(0, BatchRegularStoDel.intDoBatch(new String[] { ini(0) }));
    // IMPAUF: 7 Jahre alt -> storniert, 8 Jahre alt und seit 7 Monaten storniert -> geloescht, juengere bleiben offen
    assertEquals("I3/2,T2/1,C1,O1", stand());
    assertEquals("276091000000003", HtxDb.value("select min(BNR15) from HTX.IMPAUF where" + OFFEN + " and BNR15 > 276091000000002"));
    assertEquals("276009999999998/32767", HtxDb.value("select STRN_BNR || '/' || STRN_MBN from HTX.TP_ZAHLUNG where TP_HHJAHR = 2015"));
    // TAM_BEST der Periode 2015/1: Betrieb 2 hat eine Loeschsperre in SYS_KEEP
    assertEquals("276091000000002", HtxDb.value("select string_agg(BNR15::varchar, ',') from HTX.TAM_BEST where" + OFFEN));
    assertEquals("2", HtxDb.value("select COLL_LFNR from HTX.COLL_DATA"));
  }
}
