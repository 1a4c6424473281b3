/*
 * Runs the main program and two statistics programs as separate JVM processes against the local
 * database, then checks exit codes, console output, written files and table contents. setUp loads
 * the database and makes a new temporary directory before each test. start writes an ini file into
 * that directory and launches the child. run reads all of its output into strThisOut and returns
 * the exit code, which assertRc checks with that output as the failure message. The mail test also
 * runs a small SMTP responder thread that collects each message body.
 */
package de.syverex.aposti;

import de.syverex.aposti.core.vorgaenge.vvvo.Vorgang;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgangsliste;
import de.syverex.hitserver.HtxDb;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * Die Aposti-Programme als eigene Prozesse auf der lokalen Datenbank (Schema HTX mit den
 * Beispieldaten aus 001_syverex/etc): Tier A 276000912345678 (Schlachtung ohne Abgang), B ...679
 * (Abgang ohne Zugang), C 276000950000001 (BVD-PI), D ...002 (Zugang ohne Abgang).
 */
public class ApostiJobsTest extends TestCase
{
  /**
   * A new directory per test; datei writes the ini, the input files and the log and statistics
   * paths here, and rewrites a file that already has the name.
   */
  private File objThisDir;
  /**
   * Output of the most recent child; assertRc uses it as the failure message, so a wrong exit code
   * shows what the program printed.
   */
  private String strThisOut;

  /**
   * JUnit 3 calls this before every test method, so each test gets its own load and its own
   * directory.
   */
  protected void setUp() throws Exception
  {
    HtxDb.load();
    objThisDir = Files.createTempDirectory("aposti").toFile();
  }

  private File datei(String strPName, String strPInhalt) throws Exception
  {
    File objFile = new File(objThisDir, strPName);
    Files.write(objFile.toPath(), strPInhalt.getBytes(StandardCharsets.UTF_8));
    return objFile;
  }

  /** startet strPMain mit etc/aposti.ini und den Zeilen in [Aposti]; Exitcode, Ausgabe in strThisOut */
  private Process start(String strPMain, String... astrPZeilen) throws Exception
  {
    // The ini has a section holding an @ line that names the shared aposti.ini, then a second
    // section with the log and statistics paths and the test's own lines, in that order.
    File objIni = datei("test.ini", "[Aposti]\n@" + new File(HtxDb.ETC, "aposti.ini").getAbsolutePath() + "\n[Aposti]\nLOGFILE="
      + new File(objThisDir, "aposti.log") + "\nSTATFILE=" + new File(objThisDir, "stat.csv") + "\n" + String.join("\n", astrPZeilen) + "\n");
    // Under Surefire the full test class path is in its own property; otherwise the JVM's class
    // path is used.
    String strCp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    // The child runs on the same Java installation with UTF-8 as default encoding; stderr is
    // merged into stdout so one stream holds everything.
    return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8", "-cp", strCp,
      strPMain, objIni.getPath()).redirectErrorStream(true).start();
  }

  private int run(String strPMain, String... astrPZeilen) throws Exception
  {
    Process objProc = start(strPMain, astrPZeilen);
    // All output is read before waitFor, so the child cannot stall on a full pipe while the test
    // waits for it to exit.
    strThisOut = new String(objProc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    return objProc.waitFor();
  }

  private void assertRc(int intPErwartet, int intPExitcode)
  {
    assertEquals(strThisOut, intPErwartet, intPExitcode);
  }

  private int runLoms(String... astrPZeilen) throws Exception
  {
    // List.of is immutable, so it is copied before the input file line is added last.
    ArrayList<String> objZeilen = new ArrayList<String>(List.of(astrPZeilen));
    // The input has a header line, two numeric LOM lines and a fourth line that is not numeric,
    // which the first test expects to be logged with its line number.
    objZeilen.add("LOMINPUT=" + datei("loms.txt", "LOM\n276000912345679\nDE 09 500 00002\nXY 12 KEINE LOM\n"));
    return run("de.syverex.aposti.ApostiMain", objZeilen.toArray(new String[0]));
  }

  private static String vorgaenge() throws Exception
  {
    // Open VORGANG rows and all VET_VORG rows, each as LOM:PLAUSINR in sorted order, joined by
    // "|"; an empty table shows up as "null", as the other tests expect.
    return HtxDb.value("select string_agg(LOM || ':' || PLAUSINR, ',' order by LOM, PLAUSINR) from HTX.VORGANG where" + " SYS_BIS = '2100-12-31'")
      + "|" + HtxDb.value("select string_agg(LOM || ':' || PLAUSINR, ',' order by LOM, PLAUSINR) from HTX.VET_VORG");
  }

  public void testLomFileJobWritesCasesOnce() throws Exception
  {
    assertRc(0, runLoms());
    String strFaelle = "276000912345679:9019,276000950000002:9020,276000950000002:9021|276000912345679:9540";
    assertEquals(strFaelle, vorgaenge());
    assertTrue(new String(Files.readAllBytes(new File(objThisDir, "aposti.log").toPath()), StandardCharsets.UTF_8)
      .contains("'XY 12 KEINE LOM' (Zeile 4) läßt sich nicht numerisch interpretieren"));
    // zweiter Lauf: die Faelle stehen schon in der Datenbank
    assertRc(0, runLoms());
    // The second run must leave both lists unchanged, and the count of 3 shows no row was added
    // twice.
    assertEquals(strFaelle, vorgaenge());
    assertEquals("3", HtxDb.value("select count(*) from HTX.VORGANG"));
  }

  public void testFakedCommitWritesNothing() throws Exception
  {
    // With REAL_COMMIT=0 the run succeeds but neither table gets a row.
    assertRc(0, runLoms("REAL_COMMIT=0"));
    assertEquals("null|null", vorgaenge());
  }

  public void testSqlSelectJobWritesCsvInsteadOfDb() throws Exception
  {
    File objVet = new File(objThisDir, "vetvorg.csv");
    // LOMs come from the SQL select instead of a file, and cases go to CSV files; the database
    // must stay empty.
    assertRc(0, run("de.syverex.aposti.ApostiMain", "SQLSELECTLOM=select LOM from HTX.GEBURT where LOM = 276000950000001",
      "VORGSTOFILE=" + new File(objThisDir, "vorgang.csv"), "VETVORGSTOFILE=" + objVet));
    assertTrue(new String(Files.readAllBytes(objVet.toPath()), StandardCharsets.UTF_8).contains("INSERT;276000950000001;1;9596;GEBURT;276091000000002;'2019-04-01'"));
    assertEquals("null|null", vorgaenge());
  }

  public void testNightlyDeltaWritesLastRunAndMailsFarms() throws Exception
  {
    List<String> objMails = Collections.synchronizedList(new ArrayList<String>());
    // Aposti nimmt nur Ports unter 32768
    ServerSocket objFrei = null;
    // Tries successive ports from 25250 upward on the loopback address until a bind succeeds; an
    // IOException means the port is taken.
    for (int intPort = 25250; objFrei == null; intPort++) {
      try { objFrei = new ServerSocket(intPort, 5, InetAddress.getLoopbackAddress()); } catch (java.io.IOException e) { }
    }
    // Closing the socket at the end of this block makes accept throw in the thread, which then
    // returns.
    try (ServerSocket objSmtp = objFrei) {
      Thread objServer = new Thread(() -> {
        while (true) {
          // Serves one connection at a time: greets with 220, answers 354 to DATA, 221 to QUIT and
          // 250 to anything else.
          try (Socket objS = objSmtp.accept()) {
            BufferedReader objIn = new BufferedReader(new InputStreamReader(objS.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter objOut = new PrintWriter(objS.getOutputStream(), true);
            objOut.print("220 test\r\n"); objOut.flush();
            StringBuilder objMail = null;
            for (String strZ; (strZ = objIn.readLine()) != null; ) {
              // In data mode every line up to the lone "." belongs to the message body.
              if (objMail != null && !strZ.equals(".")) { objMail.append(strZ).append('\n'); continue; }
              // The "." line stores the finished message and still falls through to the 250 reply.
              if (objMail != null) { objMails.add(objMail.toString()); objMail = null; }
              else if (strZ.toUpperCase().startsWith("DATA")) { objMail = new StringBuilder(); objOut.print("354 go\r\n"); objOut.flush(); continue; }
              objOut.print(strZ.toUpperCase().startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n"); objOut.flush();
            }
          } catch (Exception e) {
            return;
          }
        }
      });
      objServer.start();
      // Mail sending is switched on and pointed at the local responder's port.
      String[] astrMail = { "SmtpBTR_COMM=1", "SmtpRELAYPORT=" + objSmtp.getLocalPort() };
      // The first run writes the cases that the delta run then finds and mails.
      assertRc(0, runLoms());
      // Delta: nur Tier A (faellige TIERBETR-Wiedervorlage); seine Faelle sind vor dem Mailing
      // festgeschrieben: die Faelle von B und D an Betrieb 1, Fall 9025 von A an Betrieb 2
      assertRc(0, run("de.syverex.aposti.ApostiMain", astrMail));
      assertTrue(vorgaenge().startsWith("276000912345678:9022,276000912345678:9025,276000912345679:9019,"));
      // The run records its points in time as two RETRIEVE rows.
      assertEquals("-31,-30", HtxDb.value("select string_agg(CONDHNR::varchar, ',' order by CONDHNR) from HTX.RETRIEVE"));
      assertEquals(2, objMails.size());
      assertTrue(objMails.get(0), objMails.get(0).contains("To: betrieb1@localhost") && objMails.get(0).contains("9019"));
      // zweiter Lauf ab den gespeicherten Zeitpunkten: keine LOMs, keine neuen Faelle, keine Mail
      assertRc(0, run("de.syverex.aposti.ApostiMain", astrMail));
      assertTrue(strThisOut, strThisOut.contains("Keine LOMs"));
      assertEquals(2, objMails.size());
      // der im Lauf geschriebene Fall steht in genau einer Mail
      assertEquals(1, objMails.stream().filter(strM -> strM.contains("To: betrieb2@localhost") && strM.contains("1x   9025")).count());
    }
  }

  public void testRangeJobEndsFatal() throws Exception
  {
    // READLASTRUNTIME=0 must end the run with exit code 4.
    assertRc(4, run("de.syverex.aposti.ApostiMain", "READLASTRUNTIME=0"));
    assertTrue(strThisOut, strThisOut.contains("Ab Aposti v3 werden HitServer-Routinen verwendet"));
  }

  public void testDeadlineDefersCaseToTierbetr() throws Exception
  {
    // An animal born 200 days ago with a departure 2 days ago.
    HtxDb.load("insert into HTX.GEBURT (LOM, BNR15, GEB_DATR, GESCHL_R) values (276000950000003, 276091000000001, CURRENT_DATE - 200, 2)",
      "insert into HTX.ABGANG (LOM, BNR15, ABGA_DAT) values (276000950000003, 276091000000001, CURRENT_DATE - 2)");
    assertRc(0, run("de.syverex.aposti.ApostiMain", "LOMINPUT=" + datei("loms.txt", "276000950000003\n")));
    assertEquals("null|null", vorgaenge());
    // No case is written; instead a TIERBETR row is expected whose start lies in the future.
    assertEquals("1", HtxDb.value("select count(*) from HTX.TIERBETR where LOM = 276000950000003 and DATA_VON > LOCALTIMESTAMP"));
  }

  /** ein gleichzeitig eingefuegter Vorgang mit derselben Nummer: Aposti nimmt die naechste Nummer */
  public void testDuplicateVorgnrIsRenumbered() throws Exception
  {
    try (Connection objConn = HtxDb.connect(); Statement objStmt = objConn.createStatement()) {
      // The test's row stays uncommitted, so the child's insert of the same number has to wait on
      // it.
      objConn.setAutoCommit(false);
      objStmt.execute("insert into HTX.VORGANG (VORGNR, VORGLFN, PLAUSINR, LOM) values (0, 1, 9000, 276000912345678)");
      Process objProc = start("de.syverex.aposti.ApostiMain", "LOMINPUT=" + datei("loms.txt", "276000912345679\n"));
      // Polls every 100 ms, up to 300 times, until exactly one session of the database waits on a
      // lock, then commits so the child continues.
      for (int i = 0; i < 300 && !"1".equals(HtxDb.value("select count(*) from pg_stat_activity where wait_event_type = 'Lock' and datname = 'hitdb'")); i++) {
        Thread.sleep(100);
      }
      objConn.commit();
      strThisOut = new String(objProc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertRc(0, objProc.waitFor());
    }
    // The test's row keeps number 0, and the child's case must end up as number 1.
    assertEquals("0:276000912345678,1:276000912345679", HtxDb.value("select string_agg(VORGNR || ':' || LOM, ',' order by VORGNR) from HTX.VORGANG"));
  }

  /** alter und neuer Fristenlauf liefern denselben Vorgang: nach dem merge steht er einmal in der Liste */
  public void testMergeTakesAnEqualVorgangOnce() throws Exception
  {
    Vorgang objAlt = new Vorgang(null);
    objAlt.setNr(1);
    Vorgang objNeu = new Vorgang(null);
    objNeu.setNr(2);
    Vorgangsliste objMerged = new Vorgangsliste().add(objAlt).merge(new Vorgangsliste().add(objNeu));
    assertEquals(1, objMerged.size());
    // The element from the first list is the one kept.
    assertSame(objAlt, objMerged.get(0));
  }

  public void testStatistik2PrintsTablesPerLand() throws Exception
  {
    // One VORGANG row and one VET_VORG row give the statistics something to count.
    HtxDb.load("insert into HTX.VORGANG (VORGNR, VORGLFN, PLAUSINR, LOM, BNR15, SYS_CLUST) values (1, 1, 9019, 276000912345679, 276091000000001, 1)",
      "insert into HTX.VET_VORG (LOM, VORGLFN, PLAUSINR, BNR15, VBEA_STAT) values (276000950000001, 1, 9596, 276051000000003, 0)");
    assertRc(0, run("de.syverex.aposti.statistik.ApostiStatistik2"));
    // Rows are tab-separated, one per Land and one per PLAUSINR.
    assertTrue(strThisOut, strThisOut.contains("05 - NW\t1\t0\t0\t0\t0\t0\t1\t1\t0\t0\t0") && strThisOut.contains("9019\t09 - BY\t1"));
    assertRc(0, run("de.syverex.aposti.statistik.ApostiStatistik"));
    // The older statistics program must mention the newer one in its output.
    assertTrue(strThisOut, strThisOut.contains("ApostiStatistik2"));
  }
}
