package de.syverex.aposti.core.output;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitSimpleDTS;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.StringTokenizer;

/** Verwalte Logging. Diese Klasse ermöglicht Logging über unterschiedliche Schweregrade und ist threadsicher. */
public class LogManager extends ClientStatic {

  /** Puffer */
  public static final int OUTPUTBUFFER_SIZE = 4096;

  // INTERNAL STATES
  private static final int LOG_NOT_INITIALIZED = 0;

  /**
   * The log file is open, and messages are written straight to it.
   */
  private static final int LOG_ACTIVE = 1;

  /**
   * Closed or not yet opened. The next log call tries to open the file again.
   */
  private static final int LOG_INACTIVE = 2;

  /**
   * Logging to a file is refused. Every log call returns without output, and the log level cannot
   * be changed.
   */
  private static final int LOG_REFUSED = 3;

  // PROPERTIES
  /** Dateiname. */
  private String strThisLogFilename = null;

  /** PrintWriter zur Ausgabe. */
  private PrintWriter objThisLogOutputStream = null;

  /** Sollen die Ausgaben in einen Puffer geschrieben werden? */
  private boolean boolThisBufferActive = true;

  /** Ausgabepuffer. */
  private static ArrayBuffer objThisLogBuffer = new ArrayBuffer();

  /** Startzeit. */
  private final long longThisStartTime = System.currentTimeMillis();

  /** Zeitpunkt letzte Ausgabe. */
  private long longThisLatestTime = this.longThisStartTime;

  /** Der Schweregrad ab wann geloggt wird. */
  private static int intThisMsgLevel = -1;

  /** Rekursionsschutz. */
  private static boolean boolThisWithinInit = false;

  /** Log-Status (ON/OFF). */
  private int intThisLogStatus = LOG_NOT_INITIALIZED;

  /** Optional wird alle Log-Output hier mit eingetragen, um für Statusberichte zur Verfügung zu stehen. */
  private StringBuffer objThisDumpBuffer = null;

  /** Konstruktor. */
  public LogManager(ClientData objClientData) {
    super(objClientData, false);
    // The minimum level is static, so it is shared by all LogManager instances. Each new instance
    // overwrites it.
    intThisMsgLevel = getParams().getLogSchwere();
    // ist initialisiert, aber NO LOGGING! und setup erfolgt in openLogfile
    intThisLogStatus = (getParams().isLogActive() ? LOG_REFUSED : LOG_INACTIVE);
  }

  /** Sonderlog: DEBUG. */
  public synchronized void logDebug(String strMsg) {
    // The numbers 0 to 7 are the severities matched in getSchwereText. 5 (SYSERROR) has no
    // shortcut method here.
    log(0, strMsg);
  }

  /** Sonderlog: INFO. */
  public synchronized void logInfo(String strMsg) {
    log(1, strMsg);
  }

  /** Sonderlog: TEST. */
  public synchronized void logTest(String strMsg) {
    log(2, strMsg);
  }

  /** Sonderlog: WARNING. */
  public synchronized void logWarning(String strMsg) {
    log(3, strMsg);
  }

  /** Sonderlog: ERROR. */
  public synchronized void logError(String strMsg) {
    log(4, strMsg);
  }

  /** Sonderlog: IMPORTANT. */
  public synchronized void logImportant(String strMsg) {
    log(6, strMsg);
  }

  /** Sonderlog: ALWAYS. */
  public synchronized void logAlways(String strMsg) {
    log(7, strMsg);
  }

  /**
   * Sonderlog: ALWAYS mit dem Stacktrace des Throwables.
   */
  public synchronized void logAlways(Throwable objThrowable) {
    if (objThrowable == null) {
      return;
    }

    StringWriter objStringWriter = new StringWriter();
    objThrowable.printStackTrace(new PrintWriter(objStringWriter));
    // trim strips the line break after the last stack frame. getLogString splits the trace into
    // one prefixed line per frame.
    logAlways(objStringWriter.toString().trim()); // remove trailing \n\r
  }

  /** Flush. */
  public synchronized void flush() {
    if (intThisLogStatus != LOG_ACTIVE) {
      return;
    }
    // Only an active status guarantees that the stream is not null.
    this.objThisLogOutputStream.flush();
  }

  /** Wenn auf ein StringBuffer-Objekt gesetzt, wird dahin der Logoutput mal zusätzlich geschrieben. */
  public synchronized void setDumpBuffer(StringBuffer objUsingBuffer) {
    objThisDumpBuffer = objUsingBuffer;
  }

  /**
   * Trage den Parametertext in ein evtl. vorhandenes StringBuffer-Obekt ein, aber nicht direkt in das Logfile.
   */
  public synchronized void dumpToBuffer(String strMsg) {
    if (objThisDumpBuffer == null) {
      return;
    }
    if (objThisDumpBuffer.length() > 0) {
      objThisDumpBuffer.append("\n");
    }
    objThisDumpBuffer.append(strMsg);
  }

  /**
   * Aufräumarbeiten.
   */
  public void cleanup() {
    // Writes through logAlways, so this line can open the log file or be buffered first.
    this.logAlways(ArrayBuffer.getAccessStats());
    log(6, "Logfile closed.");
    closeLogfile();
  }

  /**
   * Öffnen Logdatei. Da von mehreren Stellen die Logdatei geoeffnet werden kann, muss sichergestellt
   * sein, daß nur ein Start ausgeführt wird.
   * @param strThisLogFilenameParameter Name der Logdatei.
   * @return "true", wenn Logdatei geoeffnet ist oder nicht benötigt wird. Bei "false" wurde LOG deaktiviert.
   */
  public boolean openLogfile(String strThisLogFilenameParameter) {
    // The guard is static, so a log call made during opening, by this or another instance, does
    // not start a second opening. That call only learns whether the log is already active.
    if (boolThisWithinInit) {
      return (intThisLogStatus == LOG_ACTIVE);
    }
    boolThisWithinInit = true; // verhindere, daß rekursiv eingestiegen wird

    // 1. LOG muss nicht in File
    if (intThisLogStatus == LOG_REFUSED) {
      boolThisWithinInit = false;
      return true;
    }

    // 2. LOG wird in File, aber kein Name angegeben
    if ((strThisLogFilenameParameter == null) || (strThisLogFilenameParameter.length() == 0)) {
      boolThisWithinInit = false;
      return true;
    }

    // 3. LOG wird in File, ist jetzt AUS
    closeLogfile();

    try {
      // Any failure here, whether in name building, directory creation or opening, sets the status
      // to LOG_REFUSED. No later attempt to open is made.
      this.strThisLogFilename = processLogfileName(strThisLogFilenameParameter);
      this.objThisLogOutputStream = new PrintWriter(new BufferedOutputStream(new FileOutputStream(
          this.strThisLogFilename, true), OUTPUTBUFFER_SIZE));
      objThisLogOutputStream
          .println("----------------------------------------------------------------------");
      // The status must be active before bufferToLog runs, because bufferToLog does nothing in any
      // other state.
      intThisLogStatus = LOG_ACTIVE;
      bufferToLog();
      this.flush();
    }
    catch (Exception objE) {
      this.strThisLogFilename = null;
      this.objThisLogOutputStream = null;
      // stop Logging
      intThisLogStatus = LOG_REFUSED;
      objE.printStackTrace(System.err);
    }

    boolThisWithinInit = false;

    return (intThisLogStatus == LOG_ACTIVE);
  }

  /** Schließe Logdatei. */
  public synchronized void closeLogfile() {
    if (this.objThisLogOutputStream == null) {
      return;
    }
    this.objThisLogOutputStream.flush();
    this.objThisLogOutputStream.close();
    this.objThisLogOutputStream = null;
    intThisLogStatus = LOG_INACTIVE;
  }

  /**
   * Erzeuge Dateinamen. Die Tokens '%JAHR%', '%MONAT%' und '%TSTAMP%' werden mit dem entsprechenden
   * Startdatum ersetzt, '%MINLOM%' und '%MAXLOM%' mit den parametrierten LOMs. Fehlende Verzeichnisse werden angelegt.
   * @param strOrgLogfileName  Original-Logfile-Name aus Parametrierung.
   * @return Endgueltiger Logfile-Name.
   */
  private String processLogfileName(String strOrgLogfileName) throws IOException, ApostiException {
    // Each loop replaces every occurrence of its token. A token value is computed on its first
    // occurrence only. The lengths 6, 7 and 8 are the lengths of the token texts.
    StringBuffer objThisNameBuffer = new StringBuffer("");

    String strThisNewLogfileName;
    Timestamp objStartTimestamp = null;
    try {
      objStartTimestamp = Util.getStartTimestamp(getDatabase());
    }
    catch (ApostiException objApostiException) {
      // Without a database start time, the current system time is used.
      objStartTimestamp = HitSimpleDTS.sobjSqlTimestamp(System.currentTimeMillis());
    }
    String strThisJahr = null;
    String strThisMonat = null;
    String strThisTstamp = null;
    String strThisMinlom = null;
    String strThisMaxlom = null;
    int intThisStringPos;

    strThisNewLogfileName = strOrgLogfileName;

    while ((intThisStringPos = strThisNewLogfileName.indexOf("%JAHR%")) != -1) {
      if (strThisJahr == null) {
        strThisJahr = Util.getFormattedDatePortion(objStartTimestamp, 1);
      }
      objThisNameBuffer.setLength(0);
      objThisNameBuffer
          .append(strThisNewLogfileName.substring(0, intThisStringPos))
          .append(strThisJahr)
          .append(strThisNewLogfileName.substring(intThisStringPos + 6));
      strThisNewLogfileName = objThisNameBuffer.toString();
    }

    while ((intThisStringPos = strThisNewLogfileName.indexOf("%MONAT%")) != -1) {
      if (strThisMonat == null) {
        strThisMonat = Util.getFormattedDatePortion(objStartTimestamp, 2);
      }
      objThisNameBuffer.setLength(0);
      objThisNameBuffer
          .append(strThisNewLogfileName.substring(0, intThisStringPos))
          .append(strThisMonat)
          .append(strThisNewLogfileName.substring(intThisStringPos + 7));
      strThisNewLogfileName = objThisNameBuffer.toString();
    }

    while ((intThisStringPos = strThisNewLogfileName.indexOf("%TSTAMP%")) != -1) {
      if (strThisTstamp == null) {
        strThisTstamp = Util.getFormattedDatePortion(objStartTimestamp, 7);
      }
      objThisNameBuffer.setLength(0);
      objThisNameBuffer
          .append(strThisNewLogfileName.substring(0, intThisStringPos))
          .append(strThisTstamp)
          .append(strThisNewLogfileName.substring(intThisStringPos + 8));
      strThisNewLogfileName = objThisNameBuffer.toString();
    }

    while ((intThisStringPos = strThisNewLogfileName.indexOf("%MINLOM%")) != -1) {
      if (strThisMinlom == null) {
        strThisMinlom = getParams().getMinLom().toString();
      }
      objThisNameBuffer.setLength(0);
      objThisNameBuffer
          .append(strThisNewLogfileName.substring(0, intThisStringPos))
          .append(strThisMinlom)
          .append(strThisNewLogfileName.substring(intThisStringPos + 8));
      strThisNewLogfileName = objThisNameBuffer.toString();
    }

    while ((intThisStringPos = strThisNewLogfileName.indexOf("%MAXLOM%")) != -1) {
      if (strThisMaxlom == null) {
        strThisMaxlom = getParams().getMaxLom().toString();
      }
      objThisNameBuffer.setLength(0);
      objThisNameBuffer
          .append(strThisNewLogfileName.substring(0, intThisStringPos))
          .append(strThisMaxlom)
          .append(strThisNewLogfileName.substring(intThisStringPos + 8));
      strThisNewLogfileName = objThisNameBuffer.toString();
    }

    // if neccessary: create directory
    int intThisLastPath = strThisNewLogfileName.lastIndexOf(File.separator);
    // With no separator in the name, the file is written to the working directory and no directory
    // is created.
    if (intThisLastPath != -1) {
      String strThisPath = strThisNewLogfileName.substring(0, intThisLastPath);
      File objThisPathDir = new File(strThisPath);
      if (objThisPathDir.isDirectory() || objThisPathDir.isFile()) {
        if (objThisPathDir.isFile()) {
          throw new IOException("Directory '" + strThisPath + "' already exists as file!");
        }
      }
      else {
        if (!objThisPathDir.mkdirs()) {
          throw new IOException("Can't create directories '" + strThisPath + "'!");
        }
      }
    }

    return strThisNewLogfileName;
  }

  /**
   * Low-level Logausgabe.
   */
  private void log(int intMsgSev, String strMsg, boolean boolWithoutMsgSev) {
    // Logging abgelehnt: keine Ausgabe
    if (intThisLogStatus == LOG_REFUSED) {
      return;
    }

    // The first message logged while inactive opens the file named in the parameters. In practice
    // this means the file opens lazily.
    if (intThisLogStatus == LOG_INACTIVE) { // Logdatei ist noch nicht geoeffnet
      openLogfile(getParams().getLogFilename());
      if (intThisLogStatus == LOG_REFUSED) {
        return;
      }
    }

    // Messages below the level are dropped, even while they would only be buffered.
    if (intMsgSev >= intThisMsgLevel) {
      if (intThisLogStatus == LOG_ACTIVE) {
        internalPrint(getRuntimePrefix(), intMsgSev, strMsg, boolWithoutMsgSev);
      }
      else { // puffer
        // Buffered entries keep their time prefix from when they were logged, not from when they
        // are written.
        if (bufferActive()) {
          objThisLogBuffer
              .add(new LogManagerBufferElement(getRuntimePrefix(), intMsgSev, strMsg));
        }
      }
    }
  }

  /**
   * Logge eine Meldung mit dem angegebenen Schweregrad.
   */
  public synchronized void log(int intMsgSev, String strMsg) {
    log(intMsgSev, strMsg, false);
  }

  /** Logge eine Meldung und gib sie zusätzlich auf dem Bildschirm aus. */
  public synchronized void logAndPrint(int intMsgSev, String strMsg) {
    log(intMsgSev, strMsg, true);
  }

  /**
   * Ändere den Loglevel.
   * @return Old Message Level
   */
  public int setLoglevel(int intNewMsgLevel) {
    // Logging abgelehnt: Level bleibt
    if (intThisLogStatus == LOG_REFUSED) {
      // Returns the current level without changing it.
      return intThisMsgLevel;
    }

    int intAltLevel = intThisMsgLevel;
    intThisMsgLevel = intNewMsgLevel;
    return intAltLevel;
  }

  /** Ausgabe. */
  private void internalPrint(String strRuntimePrefix, int intMsgLevel, String strMsg,
      boolean boolWithoutMsgSev) {
    String strToPrint = getLogString(strRuntimePrefix, intMsgLevel, strMsg);
    objThisLogOutputStream.println(strToPrint);
    if (boolWithoutMsgSev) {
      // In logAndPrint mode the console gets the same formatted text, provided ScreenDump allows
      // output.
      this.getScreenDump().println(strToPrint);
      this.getScreenDump().flush();
    }
  }

  /**
   * Formatiere die Logausgabe.
   * <p>
   * Jede Zeile der Meldung wird ausgegeben als: <SEV>[<Laufzeit>/<Zeit seit letzter Ausgabe>]: <Text>
   * @return String zur Ausgabe
   */
  public String getLogString(String strRuntimePrefix, int intMsgLevel, String strMsg) {
    String strMsgLevel = getSchwereText(intMsgLevel);
    String strLine = strMsgLevel + strRuntimePrefix + ": ";

    StringBuffer objThisPrintBuffer = new StringBuffer("");
    // Both \n and \r are separators, and empty lines are removed. For example "a\r\nb" gives two
    // lines, each with the prefix. A message made only of line breaks gives an empty string.
    StringTokenizer objTok = new StringTokenizer(strMsg, "\n\r");

    while (objTok.hasMoreTokens()) {
      if (objThisPrintBuffer.length() > 0) {
        objThisPrintBuffer.append("\n");
      }
      objThisPrintBuffer.append(strLine).append(objTok.nextToken());
    }

    return objThisPrintBuffer.toString();
  }

  /** Aktuelle Zeiten für Ausgabe ermitteln. */
  private String getRuntimePrefix() {
    StringBuffer objThisRuntimeMsgBuffer = new StringBuffer("");
    long longThisCurrentTime = System.currentTimeMillis();
    // Every call moves the time of the last output forward. The second value is therefore the time
    // since the previous prefix was built, even one that was only buffered.
    long longThisLatestTimeTicks = longThisCurrentTime - this.longThisLatestTime;
    this.longThisLatestTime = longThisCurrentTime;
    long longThisRunTimeTicks = longThisCurrentTime - this.longThisStartTime;

    objThisRuntimeMsgBuffer.append("[").append(Util.getCompactTimeString(longThisRunTimeTicks));
    objThisRuntimeMsgBuffer.append("/").append(
        Util.getCompactTimeString(longThisLatestTimeTicks)).append("]");

    return objThisRuntimeMsgBuffer.toString();
  }

  /** Schreibe den Puffer in die Logdatei und leere ihn. */
  private void bufferToLog() {
    if (intThisLogStatus != LOG_ACTIVE) {
      return;
    }
    if (!isSomethingBuffered()) {
      return;
    }
    LogManagerBufferElement objThisBufElement;
    // The buffer is static, so entries from every instance are written to the file opened first.
    for (int i = 0; i < objThisLogBuffer.size(); i++) {
      objThisBufElement = (LogManagerBufferElement) objThisLogBuffer.get(i);
      internalPrint(objThisBufElement.strThisRuntimePrefix, objThisBufElement.intThisSchwere,
          objThisBufElement.strThisMsg, false);
    }
    objThisLogBuffer.clear();
  }

  /** Schalte den Puffermechanismus für Logausgaben ein. */
  public void turnOnBuffer() {
    boolThisBufferActive = true;
  }

  /**
   * Schalte den Puffermechanismus für Logausgaben aus. Ausgaben, die erfolgen, solange die Logdatei noch nicht offen ist,
   * gehen dann verloren.
   */
  public void turnOffBuffer() {
    boolThisBufferActive = false;
  }

  /**
   * Pufferzeile mit Log-Text vorhanden?
   */
  private boolean isSomethingBuffered() {
    return (objThisLogBuffer.size() > 0);
  }

  /**
   * Ist der Puffermechanismus für Logausgaben aktiv?
   * @return true, wenn Logausgaben bis zum Öffnen der Logdatei gepuffert werden, sonst false.
   */
  public boolean bufferActive() {
    return (boolThisBufferActive == true);
  }

  /**
   * Ist der Puffermechanismus aus?
   * @return true, wenn Logausgaben nicht gepuffert werden, sonst false.
   */
  public boolean bufferInactive() {
    return !bufferActive();
  }

  /**
   * Wieviel Zeilen sind im Puffer?
   * <p>
   * @return Puffergröße
   */
  public int bufferSize() {
    return objThisLogBuffer.size();
  }

  /** Schweregrad in Text umwandeln. */
  private String getSchwereText(int intSev) {
    // Unknown severities get dots of the same width, which keeps the columns aligned.
    String strThisSchwereText = "........."; // besser nix;
    switch (intSev) {
      case 0:
        strThisSchwereText = "DEBUG    ";
        break;
      case 1:
        strThisSchwereText = "INFO     ";
        break;
      case 2:
        strThisSchwereText = "TEST     ";
        break;
      case 3:
        strThisSchwereText = "WARNING  ";
        break;
      case 4:
        strThisSchwereText = "ERROR    ";
        break;
      case 5:
        strThisSchwereText = "SYSERROR ";
        break;
      case 6:
        strThisSchwereText = "IMPORTANT";
        break;
      case 7:
        strThisSchwereText = "ALWAYS   ";
        break;
    }
    return strThisSchwereText;
  }
}
