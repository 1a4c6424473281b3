/*
 * Runs a server batch around the subclass hooks. voidDoitSuper first lets the subclass read its
 * parameters and redirect its outputs. It then classifies the system from the SQL qualifier,
 * creates the thread parameters and runs voidDoit. Whatever happens, it closes all named
 * connections, appends the statistics line to the StatFile and reports the exit code. Named
 * connections, the output streams, the file interrupt and the thread list are state shared with
 * the subclass. getDbConn and initFileInterrupt depend on objThisHitThreadParms, so they work only
 * once voidDoitSuper has created it.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.Batchstatistik;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Rahmen eines Server-Batches: Parameter lesen, Ausgaben umlenken, voidDoit ausfuehren,
 * benannte Verbindungen verwalten, Batchstatistik in die StatFile schreiben, Exitcode setzen.
 * Ein Datei-Interrupt ist die Datei &lt;Programmname&gt;.interrupt im Arbeitsverzeichnis.
 */
public abstract class BatchRahmen
{
  public HitThreadParms objThisHitThreadParms = null;
  public Batchstatistik objThisStatistics = new Batchstatistik();
  /**
   * Package-visible so that BatchDbConnection can increment these counters directly.
   */
  int intThisCommits = 0;
  int intThisRollbacks = 0;
  private int intThisExitCode = 0;
  /**
   * Set only when stderr really goes to a file; printBothln then writes each line to both streams.
   */
  private boolean blnThisErrUmgelenkt = false;
  private String strThisStatFile = null;
  private File objThisInterruptFile = null;
  /**
   * The insertion order is kept, so the finally block closes connections in the order they were
   * opened.
   */
  private LinkedHashMap<String, BatchDbConnection> objThisDbConns = new LinkedHashMap<String, BatchDbConnection>();
  private ArrayList<Thread> objThisThreads = new ArrayList<Thread>();

  public abstract HitServerParms objReadParmsAndSetOutputs(String[] args) throws HitException, FileNotFoundException;

  public abstract void voidDoit() throws Exception;

  public void voidDoitSuper(String strPName, String strPVersion, String[] args)
  {
    objThisStatistics.setProgramm(strPName, Batchstatistik.SYSTEM_UNBEKANNT);
    try {
      HitServerMain.sobjHitServerParms = objReadParmsAndSetOutputs(args);
      String strQualifier = HitServerMain.sobjHitServerParms.strThisSqlQualifier;
      // The qualifier is tested for test first, then maintenance, then production; a qualifier
      // matching none stays SYSTEM_UNBEKANNT.
      objThisStatistics.intThisSystem = DbJunction.isDatabaseTest(strQualifier) ? Batchstatistik.SYSTEM_TEST
        : DbJunction.isDatabaseWart(strQualifier) ? Batchstatistik.SYSTEM_WARTUNG
        : DbJunction.isDatabaseProd(strQualifier) ? Batchstatistik.SYSTEM_PRODUKTION : Batchstatistik.SYSTEM_UNBEKANNT;
      printBothln(strPName + " (Version " + strPVersion + ") gestartet " + HitSimpleDTS.sobjSqlTimestampJetzt());
      // The thread parameters must exist before voidDoit, because getDbConn builds connection
      // names from them and initFileInterrupt builds the file name from them.
      objThisHitThreadParms = new HitThreadParms(this, 0, 0, strPName);
      voidDoit();
    } catch (Throwable e) {
      System.err.println("### " + strPName + " abgebrochen: " + e);
      e.printStackTrace();
      // An exit code above 2 set by the subclass is kept; lower codes are raised to 2.
      if (intThisExitCode < 2) setExitCode(2);
    } finally {
      // The keys are copied to an array first, because freeHitDbConnection removes entries from
      // the map while it is being traversed.
      for (String strName : objThisDbConns.keySet().toArray(new String[0])) freeHitDbConnection(strName);
      objThisStatistics.longThisEndTS = System.currentTimeMillis();
      if (strThisStatFile != null) {
        // Tells Batchstatistik.println whether the file is only now being created.
        boolean blnNeu = !new File(strThisStatFile).exists();
        // The file is opened in append mode, so each run adds its statistics to the earlier ones.
        try (PrintStream objStat = new PrintStream(new FileOutputStream(strThisStatFile, true), true, "UTF-8")) {
          objThisStatistics.println(objStat, blnNeu);
        } catch (Exception e) {
          System.err.println("StatFile " + strThisStatFile + ": " + e);
        }
      }
      printBothln(strPName + " beendet mit Exitcode " + intThisExitCode);
      System.out.flush();
      System.err.flush();
    }
  }

  public void exitJava()
  {
    System.exit(intThisExitCode);
  }

  public int getExitCode()
  {
    return intThisExitCode;
  }

  public void setExitCode(int intPExitCode)
  {
    intThisExitCode = intPExitCode;
  }

  /**
   * The "UTF-8" charset name is always supported by the JVM, so the checked exception is only
   * rethrown unchecked.
   */
  private static PrintStream sobjOpen(String strPPath, boolean blnPAppend) throws FileNotFoundException
  {
    try {
      return new PrintStream(new FileOutputStream(strPPath, blnPAppend), true, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Standardausgabe in eine Datei; ohne Pfad bleibt sie auf der Konsole */
  public void redirectStdoutTo(String strPPath, boolean blnPAppend) throws FileNotFoundException
  {
    if (strPPath != null) System.setOut(sobjOpen(strPPath, blnPAppend));
  }

  /** Protokoll (Standardfehler) in eine Datei; ohne Pfad bleibt es auf der Konsole */
  public void redirectStderrTo(String strPPath, boolean blnPAppend) throws FileNotFoundException
  {
    if (strPPath != null) {
      System.setErr(sobjOpen(strPPath, blnPAppend));
      blnThisErrUmgelenkt = true;
    }
  }

  public void setStatFile(String strPPath)
  {
    strThisStatFile = strPPath;
  }

  /** Ausgabe und Protokoll; ist das Protokoll nicht umgelenkt, nur einmal auf die Konsole */
  public void printBothln(String strPText)
  {
    System.out.println(strPText);
    if (blnThisErrUmgelenkt) System.err.println(strPText);
  }

  public void printCommitStat(String strPText)
  {
    printBothln(strPText + ": " + intThisCommits + " Commit(s), " + intThisRollbacks + " Rollback(s)");
  }

  /** oeffnet die benannte Verbindung (ohne AutoCommit) oder liefert die schon offene */
  public BatchDbConnection getDbConn(String strPName) throws SQLException
  {
    // Connections are keyed by the caller's name; the database-side name is the thread-parameter
    // name, a dot and that name.
    BatchDbConnection objConn = objThisDbConns.get(strPName);
    if (objConn == null) {
      objConn = new BatchDbConnection(this, new HitDbConnection(objThisHitThreadParms, HitServerMain.sobjKompetenzGlob,
        objThisHitThreadParms.strThisName + "." + strPName));
      objThisDbConns.put(strPName, objConn);
    }
    return objConn;
  }

  /** Nicht Festgeschriebenes wird verworfen */
  public void freeHitDbConnection(String strPName)
  {
    BatchDbConnection objConn = objThisDbConns.remove(strPName);
    try {
      if (objConn != null) objConn.getHitDbConnection().voidClose();
    } catch (SQLException e) {
      System.err.println("Verbindung " + strPName + " nicht sauber geschlossen: " + e);
    }
  }

  public void initFileInterrupt()
  {
    objThisInterruptFile = new File(objThisHitThreadParms.strThisName + ".interrupt");
  }

  /** 2 = Datei-Interrupt liegt vor, sonst 0; mit blnPLoeschen wird die Datei entfernt */
  public int getInterrupt(boolean blnPLoeschen)
  {
    // Without a prior initFileInterrupt call there is no file to test, so the result is always 0.
    if (objThisInterruptFile == null || !objThisInterruptFile.exists()) return 0;
    if (blnPLoeschen) objThisInterruptFile.delete();
    return 2;
  }

  public boolean shallWeInterrupt()
  {
    return getInterrupt(false) != 0;
  }

  public void addBatchRahmenThread(Thread objPThread)
  {
    objThisThreads.add(objPThread);
  }

  /** startet alle hinzugefuegten Threads und wartet, bis alle beendet sind */
  public void runAllBatchRahmenThreads() throws InterruptedException
  {
    // All threads are started before any is joined, so they run in parallel; clearing the list
    // afterwards lets new threads be added for a further run.
    for (Thread objThread : objThisThreads) objThread.start();
    for (Thread objThread : objThisThreads) objThread.join();
    objThisThreads.clear();
  }
}
