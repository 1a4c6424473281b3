/*
 * Counts the events of one Aposti run and renders them as a progress line per LOM, as tables per
 * plausi number, as a one-line summary and as one batch statistics record. The caller feeds the
 * counters through the inc and set methods while the run goes on, and the output methods read
 * those same fields, so each output shows whatever has been counted when it is called. VVVO and
 * Vet events are kept per plausi number as int rows whose column indices match SASTR_VVVO and
 * SASTR_VET. Screen, log and STATFILE output return early unless getParams().isStatistikActive()
 * holds, while toStringFinal has no such check.
 */
package de.syverex.aposti.util;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.hitserver.DbJunction;
import de.syverex.hitupros.Batchstatistik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * Zaehler eines Aposti-Laufs (LOMs, Vorgaenge je Plausi-Nummer, TIERBETR) mit den Ausgaben fuer
 * Log, Bildschirm und die Batchstatistik in [Aposti] STATFILE; nur im Batch-Modus aktiv.
 */
public class Statistik extends ClientStatic
{
  /**
   * Column i of every VVVO row is labelled by entry i, so the VVVO inc methods must use indices 0
   * to 6 and pass 7, the length of this array, as the row size.
   */
  private static final String[] SASTR_VVVO = { "berechnet", "neu", "alt", "Zombie", "Storno", "Storno echt", "Storno Zombie" };
  private static final String[] SASTR_VET  = { "berechnet", "neu", "alt", "Storno" };

  /**
   * A TreeMap keeps the rows sorted, so printFull lists plausi numbers in ascending order.
   */
  private TreeMap<Integer, int[]> objThisVvvo = new TreeMap<Integer, int[]>();
  private TreeMap<Integer, int[]> objThisVet  = new TreeMap<Integer, int[]>();
  private int intThisLoms, intThisBadLoms, intThisTierbetr, intThisTierbetrUpdate, intThisTotalCount;
  private long lngThisLomTime, lngThisAverageLomTime;
  /**
   * objThisLom is the LOM last passed to setLomTime; objThisLetzteBadLom is only used to recognise
   * a repeated report of the same bad LOM.
   */
  private BigDecimal objThisLom, objThisLetzteBadLom;

  public Statistik(ClientData objClientData)
  {
    super(objClientData, false);
  }

  /**
   * The LOM argument is ignored, so the counter simply counts calls.
   */
  public void incLom(BigDecimal objPLom)            { intThisLoms++; }
  /** VVVO- und Vet-Pruefung derselben LOM melden sie nacheinander: jede LOM zaehlt einmal */
  public void incBadLom(BigDecimal objPLom)
  {
    // compareTo ignores scale, so 5 and 5.0 count as the same LOM; only the immediately preceding
    // bad LOM is compared, so the sequence A, B, A counts 3.
    if (objThisLetzteBadLom == null || objThisLetzteBadLom.compareTo(objPLom) != 0) intThisBadLoms++;
    objThisLetzteBadLom = objPLom;
  }

  public void incTierbetr(BigDecimal objPLom)       { intThisTierbetr++; }
  public void incTierbetrUpdate(BigDecimal objPLom) { intThisTierbetrUpdate++; }

  /**
   * The first count for a plausi number creates a zeroed row of intPSpalten entries;
   * incVvvoInsert(12) on an empty map gives 12 -> [0,1,0,0,0,0,0]; later calls reuse that row
   * whatever size they pass.
   */
  private static void inc(TreeMap<Integer, int[]> objPMap, int intPSpalten, short shortPPlausiNr, int intPSpalte)
  {
    objPMap.computeIfAbsent((int) shortPPlausiNr, k -> new int[intPSpalten])[intPSpalte]++;
  }

  public void incVvvoCalculated(short shortPPlausiNr)   { inc(objThisVvvo, 7, shortPPlausiNr, 0); }
  public void incVvvoInsert(short shortPPlausiNr)       { inc(objThisVvvo, 7, shortPPlausiNr, 1); }
  public void incVvvoOld(short shortPPlausiNr)          { inc(objThisVvvo, 7, shortPPlausiNr, 2); }
  public void incVvvoZombie(short shortPPlausiNr)       { inc(objThisVvvo, 7, shortPPlausiNr, 3); }
  public void incVvvoStornoTotal(short shortPPlausiNr)  { inc(objThisVvvo, 7, shortPPlausiNr, 4); }
  public void incVvvoStornoEcht(short shortPPlausiNr)   { inc(objThisVvvo, 7, shortPPlausiNr, 5); }
  public void incVvvoStornoZombie(short shortPPlausiNr) { inc(objThisVvvo, 7, shortPPlausiNr, 6); }
  public void incVetCalculated(short shortPPlausiNr)    { inc(objThisVet, 4, shortPPlausiNr, 0); }
  public void incVetInsert(short shortPPlausiNr)        { inc(objThisVet, 4, shortPPlausiNr, 1); }
  public void incVetOld(short shortPPlausiNr)           { inc(objThisVet, 4, shortPPlausiNr, 2); }
  public void incVetStorno(short shortPPlausiNr)        { inc(objThisVet, 4, shortPPlausiNr, 3); }

  /**
   * The total is only used as the denominator of the progress line; addToTotalCount lets it grow
   * while the run goes on.
   */
  public void setTotalCount(int intPTotal)   { intThisTotalCount = intPTotal; }
  public void addToTotalCount(int intPDelta) { intThisTotalCount += intPDelta; }

  /**
   * Call this before printMomentum for the current LOM, otherwise the progress line shows the time
   * and number of the previous LOM.
   */
  public void setLomTime(long lngPMillis, BigDecimal objPLom)
  {
    lngThisLomTime = lngPMillis;
    objThisLom = objPLom;
  }

  public void setAverageLomTime(long lngPMillis)
  {
    lngThisAverageLomTime = lngPMillis;
  }

  /** Fortschritt nach jeder LOM; ohne Ausgabe (null) nichts */
  public void printMomentum(PrintWriter objPOut)
  {
    if (objPOut == null || !getParams().isStatistikActive()) return;
    // With 3 LOMs counted, a total of 10, 120 ms and a stored average of 95 this prints "LOM 3/10:
    // <lom> in 120 ms (gesamt 95 ms)"; the flush makes each line visible at once.
    objPOut.println("LOM " + intThisLoms + "/" + intThisTotalCount + ": " + objThisLom + " in " + lngThisLomTime
      + " ms (gesamt " + lngThisAverageLomTime + " ms)");
    objPOut.flush();
  }

  private void printFull(String strPTitel, TreeMap<Integer, int[]> objPMap, String[] astrPSpalten)
  {
    if (!getParams().isStatistikActive()) return;
    // The header line is tab-separated; each following line holds the plausi number and then its
    // counts in column order.
    StringBuilder objSb = new StringBuilder("Statistik " + strPTitel + "\nPLAUSINR");
    for (String strSpalte : astrPSpalten) objSb.append('\t').append(strSpalte);
    for (Map.Entry<Integer, int[]> objZeile : objPMap.entrySet()) {
      objSb.append('\n').append(objZeile.getKey());
      for (int intWert : objZeile.getValue()) objSb.append('\t').append(intWert);
    }
    // The same text goes to the screen and to the log as an important message.
    getScreenDump().println(objSb.toString());
    getLogManager().logImportant(objSb.toString());
  }

  public void printStatistikVvvoFull() { printFull("VVVO", objThisVvvo, SASTR_VVVO); }
  public void printStatistikVetFull()  { printFull("Veterinaere", objThisVet, SASTR_VET); }

  /**
   * Sums one column over all plausi numbers, so an empty map yields 0.
   */
  private static int sintSumme(TreeMap<Integer, int[]> objPMap, int intPSpalte)
  {
    int intSumme = 0;
    for (int[] aintZeile : objPMap.values()) intSumme += aintZeile[intPSpalte];
    return intSumme;
  }

  public String toStringFinal(int intPApostiVersion)
  {
    // Only the "neu" and "Storno" columns are summed here: VVVO columns 1 and 4, Vet columns 1 and
    // 3.
    return "Aposti" + intPApostiVersion + ": " + intThisLoms + " LOM(s), davon " + intThisBadLoms + " fehlerhaft; "
      + "VVVO-Vorgaenge " + sintSumme(objThisVvvo, 1) + " neu, " + sintSumme(objThisVvvo, 4) + " storniert; "
      + "Vet-Vorgaenge " + sintSumme(objThisVet, 1) + " neu, " + sintSumme(objThisVet, 3) + " storniert; "
      + "TIERBETR " + intThisTierbetr + " neu, " + intThisTierbetrUpdate + " aktualisiert";
  }

  /** eine Zeile Batchstatistik an [Aposti] STATFILE anhaengen (Kopfzeile bei neuer Datei) */
  public void fillAndWriteBatchstatistik(int intPApostiVersion, long lngPProgrammStart)
  {
    // Both the statistics switch and a configured STATFILE name are needed, otherwise nothing is
    // written.
    if (!getParams().isStatistikActive() || !getParams().hasStatFilename()) return;
    String strQualifier = getParams().getSqlQualifier(null);
    Batchstatistik objStat = new Batchstatistik();
    // The SQL qualifier sets the system: test is checked first, then maintenance, then production,
    // and anything else counts as unknown.
    objStat.setProgramm("Aposti" + intPApostiVersion, DbJunction.isDatabaseTest(strQualifier) ? Batchstatistik.SYSTEM_TEST
      : DbJunction.isDatabaseWart(strQualifier) ? Batchstatistik.SYSTEM_WARTUNG
      : DbJunction.isDatabaseProd(strQualifier) ? Batchstatistik.SYSTEM_PRODUKTION : Batchstatistik.SYSTEM_UNBEKANNT);
    objStat.longThisTotalStartTS = lngPProgrammStart;
    objStat.intThisCount = intThisLoms;
    objStat.set(intThisBadLoms, "LOMs fehlerhaft");
    objStat.set(sintSumme(objThisVvvo, 1), "VVVO neu");
    objStat.set(sintSumme(objThisVvvo, 4), "VVVO storniert");
    objStat.set(sintSumme(objThisVet, 1), "Vet neu");
    objStat.set(sintSumme(objThisVet, 3), "Vet storniert");
    objStat.set(intThisTierbetr, "TIERBETR neu");
    objStat.set(intThisTierbetrUpdate, "TIERBETR aktualisiert");
    File objFile = new File(getParams().getStatFilename());
    // Existence is checked before the stream is opened, because opening in append mode creates the
    // file; a new file thus gets the header line from objStat.println.
    boolean blnNeu = !objFile.exists();
    try (PrintStream objOut = new PrintStream(new FileOutputStream(objFile, true), true, "UTF-8")) {
      objStat.println(objOut, blnNeu);
    } catch (Exception e) {
      getLogManager().logError("STATFILE " + objFile + " nicht schreibbar: " + e);
    }
  }
}
