package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.util.ArrayBuffer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/** Eine CSV-Logdatei. */
public class CsvLog extends ClientStatic {
  /** Puffer */
  public static final int OUTPUTBUFFER_SIZE = 512;

  /** PrintWriter zur Ausgabe einer Zeile pro Betriebsmeldung. */
  private PrintWriter objThisLogOutputStream = null;

  /** Dateiname. */
  private String strThisLogFilename = null;

  /** Aktuelle Ausgabezeile. */
  private ArrayBuffer objLogLine = null;

  /** Anzahl Spalten in der Ausgabe. */
  private int intThisColumns = 0;

  /**
   * Erzeuge CsvLog, das eine bestehende Logdatei erweitert.
   * 
   * @param strLogFilename Name der Logdatei.
   * @param intColumns Anzahl Spalten pro Zeile.
   * @param strHeader Spaltenüberschriften
   * @param clientData ClientData-Objekt
   */
  public CsvLog(String strLogFilename, int intColumns, String strHeader, ClientData clientData)
      throws ApostiException {
    // Always opens the file in append mode, so a header is written only when the file is missing
    // or empty.
    this(strLogFilename, true, intColumns, strHeader, clientData);
  }

  /**
   * Erzeuge CsvLog.
   * 
   * @param strThisLogFilename Dateiname des CSV-Logs.
   * @param boolAppend Aktuelles Logfile erweitern?
   * @param intThisColumns Anzahl Spalten pro Zeile.
   * @param strHeader Spaltenüberschriften
   * @param clientData ClientData-Objekt
   */
  public CsvLog(String strThisLogFilename, boolean boolAppend, int intThisColumns,
      String strHeader, ClientData clientData) throws ApostiException {
    super(clientData);
    this.strThisLogFilename = strThisLogFilename;
    this.intThisColumns = intThisColumns;

    // With logging switched off, no stream is opened and no check is made on the file name. fill
    // and flush then return at once, so nothing reaches the disk.
    if (!getParams().isLogActive()) {
      return;
    }

    long intThisFileLength = 0;
    // The length is read before the FileOutputStream is opened. Opening creates the file, and
    // measuring afterwards would always find an empty file. A missing file reports 0.
    if ((this.strThisLogFilename != null) && (boolAppend)) {
      intThisFileLength = new File(this.strThisLogFilename).length();
    }
    if ((this.strThisLogFilename != null) && (this.strThisLogFilename.length() > 0)) {
      try {
        this.objThisLogOutputStream = new PrintWriter(new BufferedOutputStream(
            new FileOutputStream(this.strThisLogFilename, boolAppend), OUTPUTBUFFER_SIZE));
      } catch (IOException objException) {
        // $MESSAGE$ is left as a placeholder in the text, and the cause is passed along with it.
        throw new ApostiException("Csv-Ausgabedatei '" + this.strThisLogFilename
            + "' kann nicht geöffnet werden: " + "$MESSAGE$",
            objException,
            2);
      }
      // Kopfzeile erzeugen bei neuem Logfile
      if (intThisFileLength == 0 && strHeader != null) {
        // The header is flushed at once. Data lines are only buffered and reach the disk on close.
        objThisLogOutputStream.println(strHeader);
        objThisLogOutputStream.flush();
      }
    }
    else {
      // A null or empty file name is an error only while logging is active.
      throw new ApostiException("Kann CsvLog '" + this.strThisLogFilename + "' nicht anlegen!",
          2);
    }

  }

  /**
   * Letzte Aufräumarbeiten am Objekt.
   */
  public void cleanup() throws ApostiException {
    // fully shutdown
    close();
  }

  /** Schließe Logdatei. */
  public void close() {
    // close can be called more than once; the stream is set to null after the first call.
    if (this.objThisLogOutputStream != null) {
      this.objThisLogOutputStream.flush();
      this.objThisLogOutputStream.close();
      this.objThisLogOutputStream = null;
    }
  }

  /** fülle Ausgabezeile. */
  public void fill(int intIndex, String strValue) {
    if (!getParams().isLogActive()) {
      return;
    }

    // Valid indices run from 0 to intThisColumns - 1, so with 4 columns only 0 to 3 are allowed.
    if (!((intIndex >= 0) && (intIndex < this.intThisColumns))) {
      throw new ArrayIndexOutOfBoundsException("Index '" + intIndex + "' out of range: 0 <= pos < "
          + this.intThisColumns);
    }
    if (this.objLogLine == null) {
      // A new line starts with every column set to an empty string, so columns that are never
      // filled still produce separators.
      this.objLogLine = new ArrayBuffer(this.intThisColumns);
      for (int i = 0; i < this.intThisColumns; i++) {
        this.objLogLine.add("");
      }
    }
    this.objLogLine.set(intIndex, strValue);
  }

  /** Gebe den Inhalt der Datensatzes in den Puffer. */
  public void flush() {
    if (!getParams().isLogActive()) {
      return;
    }

    if (this.objLogLine == null) {
      return;
    }

    if (this.objThisLogOutputStream != null) {
      // Writes the line only if a stream is open, but the line is discarded either way. The next
      // fill therefore starts from a blank line.
      this.objThisLogOutputStream.println(this.objLogLine.toCSV());
    }
    this.objLogLine = null;
  }

  /** @see java.lang.Object#toString(). */
  public String toString() {
    return this.getClass().getName() + "[File=" + this.strThisLogFilename + ", PrintWriter="
        + this.objThisLogOutputStream + "]";
  }

}
