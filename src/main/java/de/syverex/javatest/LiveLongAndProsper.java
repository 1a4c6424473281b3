package de.syverex.javatest;

import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.ScriptReader;
import de.syverex.javatest.hitscript.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * <p>
 * Diese Hilfsfunktionen dienen der Anreicherung des Protokolls um Zeitangaben
 * etc.
 */
public class LiveLongAndProsper
{
	/** StartTimeStamp im Format von currentTimeMillis(). */
	private long longThisStartTimestamp;

	/** Zum Auslesen der INI-Parameter. */
	private ServerTestCaseParms objThisParms = null;

	/** Der Log-Stream, falls eine Logdatei geöffnet wurde, sonst System.out. */
	private PrintStream objThisLogStream = null;
	/** Ob der Log-Stream System.out ist. */
	private boolean boolThisStreamIsSTDOUT;

	/**
	 * <p>
	 * Konstruktor: Initialisiert das Startdatum und öffnet das &quot;Log&quot;.
	 */
	public LiveLongAndProsper()
	{
		super();
		this.init();
	}

	/**
	 * <p>
	 * Legt Startdatum fest, liest die Parameter und öffnet die Logdatei.
	 * Beendet das Programm bei Fehlern.
	 */
	private void init()
	{
		longThisStartTimestamp = System.currentTimeMillis();

		// The log stream is set to System.out before anything can fail, so the catch below always
		// has somewhere to print.
		this.objThisLogStream = System.out;
		this.boolThisStreamIsSTDOUT = true;
		try
		{
			objThisParms = new ServerTestCaseParms(LaeuferProperties
					.getParameters());
			objThisParms.voidReadGlobal();

			if (objThisParms.strThisProtoFile != null)
			{
				// Date tokens in the log file name are replaced with the current date.
				// boolThisProtoAppend decides between appending and overwriting.
				String strLogFile = HitHelpers.getTokensReplaced(
						objThisParms.strThisProtoFile, new Date());
				this.objThisLogStream = new PrintStream(new FileOutputStream(
						strLogFile, objThisParms.boolThisProtoAppend));
				this.boolThisStreamIsSTDOUT = false;
			}

			// Checked at start-up so that an unwritable summary file ends the run with exit code 8
			// before any test runs, not at the end.
			this.testSummaryFile();

			this.intThisTestfileCounter = 0;
			this.intThisTestfilesSuccessful = 0;
			this.objThisTestfileStats = new ArrayList<StatFile>();

			this.intThisHITPCounter = 0;
			this.objThisCommandCounter = new HashMap<String, StatPerCmd>();
		}
		catch (Exception oExcept)
		{
			this.objThisLogStream
					.println("Exception in LiveLongAndProsper.init():\n"
							+ oExcept);
			System.exit(8);
		}
	}

	/**
	 * <p>
	 * Den Testkonfigurations-Datensatz dieser Instanz abrufen.
	 * 
	 * @return Parameterobjekt mit den INI-Parametern.
	 */
	public final ServerTestCaseParms getIniParameters()
	{
		return this.objThisParms;
	}

	/** Zählt die Anzahl der bearbeiteten Scriptbefehlsdateien. */
	private int intThisTestfileCounter;
	/** Anzahl der erfolgreich beendeten Scriptbefehlsdateien. */
	private int intThisTestfilesSuccessful;
	/**
	 * <p>
	 * Alle bearbeiteten Scriptbefehlsdateien in der Reihenfolge des Auftretens.
	 */
	private List<StatFile> objThisTestfileStats;

	/** Stapel der gerade geöffneten ScriptReader. */
	private Stack<ScriptReader> objThisScriptReaders = new Stack<ScriptReader>();

	/**
	 * <p>
	 * Registriert den Beginn einer Scriptbefehlsdatei für die Statistik.
	 * 
	 * @param oReader
	 *            Neue ScriptReader-Instanz.
	 */
	public void startScriptFile(ScriptReader oReader)
	{
		if (oReader == null)
			throw new IllegalStateException(
					"startScriptFile(): null ScriptReader!?");
		// Pushed before counting. endScriptFile pops it, so start and end calls must pair up like
		// brackets.
		this.objThisScriptReaders.push(oReader);
		intThisTestfileCounter++;

		String strFilepath = oReader.getFilename();
		StatFile oStat = new StatFile();
		oStat.strThisFilepath = strFilepath;
		int intPosition = 0;
		// Every earlier entry with the same path gets its total raised, and intPosition counts
		// those entries.
		for (Iterator<StatFile> oStats = objThisTestfileStats.iterator(); oStats
				.hasNext();)
		{
			oStat = oStats.next();
			if (strFilepath.equals(oStat.strThisFilepath))
			{
				oStat.intThisTotal++;
				intPosition++;
			}
		}
		// The new entry gets position and total equal to the earlier runs plus 1. Example: the
		// third run of "a" leaves three entries "#1 von 3", "#2 von 3" and "#3 von 3".
		intPosition++;

		oStat = new StatFile();
		oStat.strThisFilepath = strFilepath;
		oStat.intThisPosition = intPosition;
		oStat.intThisTotal = intPosition;
		this.objThisTestfileStats.add(oStat);
	}

	/**
	 * <p>
	 * Registriert das Ende der zuletzt begonnenen Scriptbefehlsdatei.
	 * 
	 * @param boolOK
	 *            Ob dieses Protokoll vollständig und zur Zufriedenheit verlaufen
	 *            ist.
	 * @see #startScriptFile(ScriptReader)
	 */
	public void endScriptFile(boolean boolOK)
	{
		// Fehler nach der letzten Zeile (offene Bedingung oder Schleife): die Datei ist schon
		// beendet und als erfolgreich gezählt
		if (this.objThisScriptReaders.size() == 0 && !boolOK)
		{
			intThisTestfilesSuccessful--;
			return;
		}
		if (this.objThisScriptReaders.size() == 0)
			throw new IllegalStateException(
					"endScriptFile(): ScriptReader stack is empty!");

		// Pops the most recent reader. Success is counted only when boolOK is true.
		this.objThisScriptReaders.pop();

		if (boolOK)
			intThisTestfilesSuccessful++;
	}

	/** Zählt die Anzahl der ausgeführten HITP-Befehle. */
	private int intThisHITPCounter;
	/**
	 * <p>
	 * Zählt die tatsächliche Nutzung der Befehlsklassen über alle Testfälle.
	 * Benutzt wird dazu die Schlüssel-ID <CODE>StatPerCmd.id()</CODE> .
	 */
	private HashMap<String, StatPerCmd> objThisCommandCounter;

	/**
	 * <p>
	 * Zählt Nutzung der HITP-Befehle über alle Testfälle hoch.
	 * 
	 * @param strDescription
	 *            Bezeichnung bzw. Name der HITP-Instanz
	 */
	public void countHITP(String strDescription)
	{
		if (strDescription == null)
		{
			System.err.println("Count null HITP");
			return;
		}
		// Only the total is kept, and the name just has to be non-null. A null name is reported on
		// stderr and not counted.
		this.intThisHITPCounter++;
	}

	/**
	 * <p>
	 * Zählt Nutzung der Scriptbefehle über alle Testfälle hoch.
	 * 
	 * @param objCommand
	 *            Methodendeskriptor des verwendeten Scriptbefehls.
	 */
	public void countCommand(HitScript.ValidMethod objCommand)
	{
		if (objCommand == null)
		{
			System.err.println("Count null Command");
			return;
		}
		// The key is plugin#command, so the same command name from two plugins is counted
		// separately. A new entry starts at 0 and is raised to 1 below.
		StatPerCmd oStats = new StatPerCmd(objCommand);
		if (this.objThisCommandCounter.containsKey(oStats.id()))
			oStats = this.objThisCommandCounter.get(oStats.id());
		else
			this.objThisCommandCounter.put(oStats.id(), oStats);
		oStats.inc();
	}

	/**
	 * <p>
	 * Protokolliert eine Zeile.
	 * 
	 * @param strLogLine
	 *            Zeile, die zu protokollieren ist.
	 */
	public final void log(String strLogLine)
	{
		this.objThisLogStream.println(strLogLine);
		// The line is echoed to the screen only when the log is a file. With System.out as the
		// log, it would otherwise appear twice.
		if (this.objThisParms.boolThisProtoScreen && !this.boolThisStreamIsSTDOUT)
			System.out.println(strLogLine);
	}

	/**
	 * <p>
	 * Protokolliert ausführliche Stacktracedetails.
	 * 
	 * @param oExcept
	 *            Exception, deren Stacktrace zu protokollieren ist.
	 */
	public final void log(Throwable oExcept)
	{
		if (oExcept == null)
			return;
		oExcept.printStackTrace(this.objThisLogStream);
		if (this.objThisParms.boolThisProtoScreen && !this.boolThisStreamIsSTDOUT)
			oExcept.printStackTrace(System.out);
	}

	/** Log-Zusammenfassungsdateiname, nach Replacements. */
	private String strThisSummaryFilePath = null;

	/**
	 * <p>
	 * Ermittelt den Pfad zur Summary-Datei mit ersetzten Tokens.
	 * 
	 * @return Pfadname, oder null, wenn keine Summary-Datei konfiguriert ist.
	 */
	private String getSummaryFilePath()
	{
		if (this.objThisParms.strThisSummaryFile == null)
			return null;

		// The path is built once and cached. This way testSummaryFile() at start-up and
		// printStatistik() at the end use the same name, even if the date changes in between.
		if (this.strThisSummaryFilePath == null)
		{
			this.strThisSummaryFilePath = this.objThisParms.strThisSummaryFile;
			this.strThisSummaryFilePath = HitHelpers.getTokensReplaced(
					this.strThisSummaryFilePath, new Date());
		}

		return this.strThisSummaryFilePath;
	}

	/**
	 * <p>
	 * Überprüft die Zugriffsmöglichkeit auf die Summary-Datei. Eine dabei neu
	 * angelegte Datei wird wieder gelöscht.
	 * 
	 * @throws IOException
	 *             wenn Fehler beim Zugriffsversuch auf das Zusammenfassungs-File
	 *             auftreten.
	 */
	private void testSummaryFile() throws IOException
	{
		if (this.objThisParms.strThisSummaryFile == null)
			return;

		String strFilepath = this.getSummaryFilePath();

		File oFile = new File(strFilepath);
		boolean boolExists = oFile.isFile();

		PrintStream oPrint = null;
		try
		{
			// Append mode tests writability without truncating an existing summary file.
			oPrint = new PrintStream(new FileOutputStream(oFile, true));
			oPrint.close();
			oPrint = null;
		}
		catch (Exception oExcept)
		{
			oPrint = null;
			throw new IOException(
					"Logisch! Das SummaryFile \""
							+ strFilepath
							+ "\" kann nicht geöffnet werden:\n" + oExcept);
		}

		// A file created only by this check is removed again, so a run that never prints
		// statistics leaves no empty file behind.
		if (!boolExists)
		{
			oFile.delete();
		}
	}

	/**
	 * <p>
	 * Hängt die Statistik an die Summary-Datei an.
	 */
	public void printStatistik()
	{
		if (this.objThisParms.strThisSummaryFile == null)
			return;

		String strFilepath = this.getSummaryFilePath();

		PrintStream oPrint = null;
		try
		{
			// Each run appends its block behind a separator line; earlier runs stay in the file.
			oPrint = new PrintStream(new FileOutputStream(strFilepath, true));
			oPrint.println("----------------------------------------------------------------------");
			printStatistikTo(oPrint);
		}
		catch (Exception oExcept)
		{
			this.log("Konnte SummaryFile nicht Öffnen/schreiben:");
			this.log(oExcept);
			// A failure while writing the summary ends the JVM with code 8 after logging the
			// cause.
			System.exit(8);
			return;
		}
		finally
		{
			if (oPrint != null)
			{
				oPrint.flush();
				oPrint.close();
				oPrint = null;
			}
		}
	}

	/** Puffert die Meldungen der Erweiterungsklassen. */
	private PrintWriter objThisSuiteSummaryStream = null;
	/** Puffert die Meldungen der Erweiterungsklassen. */
	private StringWriter objThisSuiteSummaryString = null;

	/**
	 * <p>
	 * Erzeugt bei Bedarf einen String-Puffer für Summary-Meldungen aus
	 * Erweiterungsklassen.
	 * 
	 * @return Puffer, in den ein Erweiterungsframework seine Meldungen abliefern
	 *         kann.
	 */
	public PrintWriter getSuiteSummaryStream()
	{
		// The writer is created on first request. Later calls return the same writer until
		// printStatistikTo() closes it; after that a new buffer starts.
		if (this.objThisSuiteSummaryString == null)
		{
			this.objThisSuiteSummaryString = new StringWriter();
			this.objThisSuiteSummaryStream = new PrintWriter(
					this.objThisSuiteSummaryString);
		}
		return this.objThisSuiteSummaryStream;
	}

	/**
	 * <p>
	 * Gibt den String-Puffer für Zusammenfassungsausgaben wieder frei. Wird nur
	 * von <CODE>printStatistikTo()</CODE> benutzt.
	 */
	private void closeSuiteSummaryStream()
	{
		if (this.objThisSuiteSummaryString == null)
			return;
		this.objThisSuiteSummaryStream.close();
		this.objThisSuiteSummaryStream = null;
		// The buffer is emptied and dropped, so the next getSuiteSummaryStream() starts with no
		// text.
		this.objThisSuiteSummaryString.getBuffer().setLength(0);
		this.objThisSuiteSummaryString = null;
	}

	/**
	 * <p>
	 * Schreibt die Statistik in den übergebenen Stream.
	 * 
	 * @param oPrint
	 *            Der Stream, wohin die Ausgabe gehen soll.
	 */
	private void printStatistikTo(PrintStream oPrint)
	{
		if (oPrint == null)
			return;

		long longNow = System.currentTimeMillis();
		long longStartEnd = longNow - this.longThisStartTimestamp;

		SimpleDateFormat oFormatDTS = new SimpleDateFormat(
				"EE dd.MM.yyyy HH:mm:ss");
		String strStartDTS = oFormatDTS.format(HitSimpleDTS
				.sobjUtilDate(this.longThisStartTimestamp));
		String strEndDTS = oFormatDTS.format(HitSimpleDTS
				.sobjUtilDate(longNow));

		List<StatPerCmd> objCountedCommands = new ArrayList<StatPerCmd>(
				this.objThisCommandCounter.values());
		// absteigend nach Anzahl, bei Gleichstand nach Befehlsname
		Collections.sort(objCountedCommands, new Comparator<StatPerCmd>()
		{
			public int compare(StatPerCmd arg0, StatPerCmd arg1)
			{
				// Only the sign of the difference is returned. Names compare ignoring case, so
				// "Foo" and "foo" tie.
				int intDiff = arg1.intThisCount - arg0.intThisCount;
				if (intDiff == 0)
					return arg0.strThisCommand
							.compareToIgnoreCase(arg1.strThisCommand);
				return (intDiff > 0) ? 1 : -1;
			}
		});
		int intMaxLengthCmd = 0;
		int intNNCommands = 0;
		for (Iterator<StatPerCmd> oCommands = objCountedCommands.iterator(); oCommands
				.hasNext();)
		{
			StatPerCmd oCommand = oCommands.next();

			// Column width and the distinct-command count only consider commands run at least
			// once.
			if (oCommand.intThisCount < 1)
				continue;

			if (intMaxLengthCmd < oCommand.strThisCommand.length())
				intMaxLengthCmd = oCommand.strThisCommand.length();
			intNNCommands++;
		}

		oPrint.print("            Start:\t");
		oPrint.print(strStartDTS);
		oPrint.println();
		oPrint.print("    Ende (=jetzt):\t");
		oPrint.print(strEndDTS);
		oPrint.println();
		oPrint.print("            Dauer:\t");
		oPrint.print(Util.getDuration(longStartEnd));
		// Milliseconds become whole seconds, truncated: 61500 ms gives 61.
		longStartEnd /= 1000;
		oPrint.print(" (");
		oPrint.print(Util.getNum(longStartEnd));
		oPrint.print("s)");
		oPrint.println();
		oPrint.print("        Ini-Datei:\t");
		oPrint.print(this.objThisParms.getIniFileAbsPath());
		oPrint.println();
		oPrint.print(" Javatest-Version:\t");
		oPrint.print(ServerTestCaseParms.VERSION);
		oPrint.print(", String: ");
		oPrint.print('\"');
		oPrint.print(ServerTestCaseParms.VERSIONSTRING);
		oPrint.print('\"');
		oPrint.println();
		if (this.objThisParms.getConfig().strThisJdbcClass != null)
		{
			oPrint.print("     DB JdbcClass:\t");
			oPrint.print(this.objThisParms.getConfig().strThisJdbcClass);
			oPrint.println();
			oPrint.print("    DB-Verbindung:\t");
			oPrint.print(this.objThisParms.getConfig().strThisJdbcService
					+ this.objThisParms.getConfig().strThisSqlDsn);
			oPrint.println();
		}
		oPrint.print("HIT-Verbindung #1:\t");
		oPrint.print(this.objThisParms.getConfig().strThisPrimaryServer);
		oPrint.print(":");
		oPrint.print(this.objThisParms.getConfig().intThisPrimaryPort);
		oPrint.println();
		oPrint.print("HIT-Verbindung #2:\t");
		oPrint.print(this.objThisParms.getConfig().strThisBackupServer);
		oPrint.print(":");
		oPrint.print(this.objThisParms.getConfig().intThisBackupPort);
		oPrint.println();
		oPrint.print("   Befehlsdateien:\t");
		oPrint.print(this.intThisTestfileCounter);
		oPrint.println();
		int intSuccessRate = 0;
		if (this.intThisTestfileCounter > 0)
		{
			// gerundeter Prozentsatz
			intSuccessRate = 1000 * this.intThisTestfilesSuccessful + 5
					* this.intThisTestfileCounter;
			// Adding half the divisor rounds half up: 2 of 3 gives 2015 / 30 = 67, and 1 of 8
			// gives 1040 / 80 = 13.
			intSuccessRate /= 10 * this.intThisTestfileCounter;
		}
		oPrint.print("davon vollständig:\t");
		oPrint.print(this.intThisTestfilesSuccessful);
		oPrint.print(" (");
		oPrint.print((this.intThisTestfileCounter == 0) ? "-"
				: ("" + intSuccessRate));
		oPrint.print(" %)");
		oPrint.println();

		oPrint.println();
		if (this.objThisSuiteSummaryString != null)
		{
			StringBuffer strBuffer = this.objThisSuiteSummaryString.getBuffer();
			// Trailing whitespace, including the last line break, is cut so that no empty "Suite>"
			// line is printed.
			while (strBuffer.length() > 0
					&& Character.isWhitespace(strBuffer.charAt(strBuffer
							.length() - 1)))
				strBuffer.deleteCharAt(strBuffer.length() - 1);
			if (strBuffer.length() > 0)
			{
				String strComp = strBuffer.toString();

				// Präfix für jede Zeile der Suite-Meldungen
				String strPrefix = "Suite>\t";
				oPrint.println(strPrefix
						+ Util.str_replace(strComp, "\n", "\n" + strPrefix));
				oPrint.println();
			}
			// The buffer is released after printing, so a second printStatistik() shows only suite
			// messages written since then.
			closeSuiteSummaryStream();
		}

		if (this.objThisTestfileStats.size() == 0)
		{
			oPrint.println("Befehlsdateien:");
			oPrint.println("- keine -");
		}
		else
		{
			oPrint.println(Util.getNumFor(this.objThisTestfileStats.size(),
					"Eine Befehlsdatei", "* Befehlsdateien", "*")
					+ " in der Reihenfolge des Auftretens:");
			for (Iterator<StatFile> oStats = this.objThisTestfileStats
					.iterator(); oStats.hasNext();)
			{
				StatFile oStat = oStats.next();
				oPrint.print(" - ");
				// Files run only once get a tab instead of "#n von m", which keeps the path column
				// aligned.
				if (oStat.intThisTotal > 1)
				{
					oPrint.print("#");
					oPrint.print(oStat.intThisPosition);
					oPrint.print("\tvon ");
					oPrint.print(oStat.intThisTotal);
				}
				else
					oPrint.print("\t");
				oPrint.print("\t");
				oPrint.print(oStat.strThisFilepath);
				oPrint.println();
			}
		}

		oPrint.println();
		oPrint.println("Befehlsstatistik:");
		// Only the "keine" line is printed when there is no HITP count and no script command ran
		// at least once.
		if (intNNCommands == 0 && this.intThisHITPCounter == 0)
		{
			oPrint.println("- keine Befehle ausgeführt -");
		}
		else
		{
			if (this.intThisHITPCounter > 0)
			{
				oPrint.print(Util.getNum(this.intThisHITPCounter) + "x");
				oPrint.print("\tHITP-Befehle");
				oPrint.println();
				oPrint.println();
			}
			for (Iterator<StatPerCmd> oCommands = objCountedCommands.iterator(); oCommands
					.hasNext();)
			{
				StatPerCmd oCommand = oCommands.next();
				// This loop prints every counted command; the column width comes from the loop
				// above.
				oPrint.print(Util.getNum(oCommand.intThisCount) + "x");
				oPrint.print("\t");
				oPrint.print(HitScript.spaceToTab(HitScript.getFixed(
						oCommand.strThisCommand, intMaxLengthCmd)));
				oPrint.print("\t");
				oPrint.print("(" + oCommand.strThisPlugin + ")");
				oPrint.println();
			}
		}
	}

	/**
	 * <p>
	 * Eine Instanz dieser Klasse hält Informationen über die (Befehls-)Datei
	 * vor: Dateinamen, Position, Gesamtanzahl. Wird in einer Liste
	 * über den LLaP-Lebenszyklus verwaltet, um Erstaufrufe und wiederholte
	 * Aufrufe der gleichen Datei zu unterscheiden.
	 */
	class StatFile
	{
		/** Dateiname laut ScriptReader. */
		public String strThisFilepath;
		/**
		 * <p>
		 * Anlaufzähler für diesen Dateinamen, beginnt bei 1. Zusammen mit
		 * <CODE>intThisTotal</CODE> ergibt sich die Information, zum wievielten
		 * Mal die Datei geöffnet wurde.
		 */
		public int intThisPosition;
		/** Gesamtzahl der Anläufe dieses Dateinamens. */
		public int intThisTotal;
	}

	/**
	 * <p>
	 * Repräsentiert Informationen über einen Scriptbefehl: Befehlsname und
	 * Plugin aus dem Deskriptor {@link HitScript.ValidMethod} und nebenbei die
	 * Anzahl der Aufrufe.
	 */
	class StatPerCmd
	{
		/** Scriptbefehlsbezeichnung ohne Plugin. */
		String strThisCommand;
		/** Plugin des Scriptbefehls. */
		String strThisPlugin;
		/** Anzahl der bisherigen Aufrufe durch {@link #inc()}. */
		int intThisCount;

		/**
		 * <p>
		 * Konstruktor aus Methodenbeschreibung.
		 * 
		 * @param objCommand
		 *            Methodendeskriptor des verwendeten Scriptbefehls.
		 */
		public StatPerCmd(HitScript.ValidMethod objCommand)
		{
			this.strThisCommand = objCommand.getCommandOnly();
			this.strThisPlugin = objCommand.getPluginClassname(false);
			this.intThisCount = 0;
		}

		/**
		 * <p>
		 * ID aus Plugin und Befehl, ungeeignet für Ausgabezwecke.
		 * 
		 * @return Bestandteile: Plugin und Befehlsname.
		 */
		public String id()
		{
			// '#' separates plugin and command; the id serves only as a map key.
			return this.strThisPlugin + '#' + this.strThisCommand;
		}

		/**
		 * <p>
		 * Erhöht den Zähler um Eins.
		 * 
		 * @return Neuer Zählerstand, &gt;= 1 immer.
		 */
		public int inc()
		{
			return ++this.intThisCount;
		}

		/**
		 * <p>
		 * Vergleicht per <CODE>id()</CODE>, wenn das andere Objekt ebenfalls
		 * ein <CODE>StatPerCmd</CODE> ist.
		 * 
		 * @return Ob dieses Element einem anderen entspricht.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof StatPerCmd)
				return this.equals((StatPerCmd) obj);
			return super.equals(obj);
		}

		/**
		 * <p>
		 * Entspricht dieses Element einem anderen?
		 * 
		 * @return Ob dieses Element einem anderen entspricht.
		 */
		public boolean equals(StatPerCmd objOther)
		{
			if (objOther == null)
				return false;
			return (this.id().equals(objOther.id()));
		}
	}
}
