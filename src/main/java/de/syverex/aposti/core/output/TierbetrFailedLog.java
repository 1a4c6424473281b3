package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;

/** Logfile zur Ausgabe von Tierbestaenden, die trotz bestem Bemühen nicht ermittelt werden konnten. */
public class TierbetrFailedLog extends ClientStatic {
  // Spaltennummer=Array-Index!

  /** Spaltennummer: LOM */
  public static final int COL_LOM = 0;

  /** Spaltennummer: Bestandsnummer */
  public static final int COL_BNR15 = 1;

  /** Spaltennummer: SYS_CLUST */
  public static final int COL_SYS_CLUST = 2;

  /** Spaltennummer: DATA_VON */
  public static final int COL_DATA_VON = 3;

  /** Anzahl Spalten pro Zeile. */
  private static final int NUM_COLUMNS = 4;

  /** Die Logdatei. */
  private CsvLog objThisCsvLog = null;

  /**
   * Dateiname.
   * <p>
   * Wenn NULL, wird nicht geloggt!
   */
  private String strThisOutputFile = null;

  /**
   * Konstruktor.
   */
  public TierbetrFailedLog(ClientData clientData) throws ApostiException {
    // Without a file name no CsvLog is created (as in VorgangLog); callers check isLogging first.
    super(clientData);

    // Dateiname ermitteln
    this.strThisOutputFile = getOutputFilename();

    // Neue Logdatei anlegen
    if (strThisOutputFile != null) {
      this.objThisCsvLog = new CsvLog(strThisOutputFile, true, NUM_COLUMNS, null, getClientData());
    }
  }

  /** Ermittle Dateiname. */
  private String getOutputFilename() throws ApostiException {
    // The parameter is read only while no name is cached. A null result is asked for again on each
    // call.
    if (this.strThisOutputFile == null) {
      this.strThisOutputFile = getParams().getTierbetrFailedFilename();
    }
    return this.strThisOutputFile;
  }

  /**
   * Aufräumarbeiten: Logdatei schließen.
   */
  public void cleanup() throws ApostiException {
    if (this.objThisCsvLog != null) {
      this.objThisCsvLog.cleanup();
      this.objThisCsvLog = null;
    }
  }

  /** fuelle Ausgabezeile. */
  public void fill(int intIndex, String strValue) throws Exception {
    // Without a CsvLog (no file name, or after cleanup) nothing is logged.
    if (this.objThisCsvLog != null) this.objThisCsvLog.fill(intIndex, strValue);
  }

  /**
   * Gebe den Inhalt der Datensatzes in den Puffer.
   */
  public void flush() throws Exception {
    if (this.objThisCsvLog != null) this.objThisCsvLog.flush();
  }

  /** Soll eine Logdatei geschrieben werden? */
  public boolean isLogging() throws ApostiException {
    // Looks only at the configured name; it does not check whether the CsvLog actually writes.
    return getOutputFilename() != null;
  }
}
