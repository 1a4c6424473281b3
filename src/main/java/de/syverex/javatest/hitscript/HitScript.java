package de.syverex.javatest.hitscript;

import de.syverex.hitserver.DbJunction;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.TamPeriode;
import de.syverex.javatest.hitscript.loop.Loops;
import de.syverex.javatest.hitscript.plugin.Core;
import de.syverex.javatest.hitscript.plugin.DirectDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Interpreter für HIT-Skripte. Verantwortlich für die Verarbeitung von HitScript-Dateien
 * sowie Standard-Variablen und -Befehle. Das Ausführen des Scripts hängt von der Implementierung
 * des {@link IScriptInterface} Interfaces ab, das dem HitScript übergeben werden muß.
 *
 */
public final class HitScript
{
	public static final int ECHO_REALLY_NOTHING  = -1;
	public static final int ECHO_LITTLE_BIT      =  0;
	public static final int ECHO_COMMAND         =  1;
	public static final int ECHO_HIT_STATUS      =  2;
	public static final int ECHO_HIT_DATA        =  3;
	static final String[] ECHO_NAMES = { "gar nichts", "ein klein wenig", "Befehlszeile", "Befehlszeile mit HIT-Status", "Befehlszeile mit HIT-Status und -Daten" };

	private Config objThisConfig;

	/** Schnittstelle zwischen HitScript und der ausführenden Umgebung */
	IScriptInterface objThisScriptInterface;
	/** Startzeit des Scripts */
	private long longThisScriptStart;
	/** Dürfen wir etwas loggen? */
	private boolean boolThisLogActive;
	/** Geladene Plugins. Key=Plugin-Classname, Value=Plugin */
	private LinkedHashMap objThisLoadedPlugins;
	/** Registrierte, in Scripts erlaubte Methoden. Key=Befehl, Value=ValidMethod */
	private LinkedHashMap objThisAllMethods;
	/** Registrierte Plugin-Referenzen. Key=Name, Value=Plugin.Ref */
	private HashMap objThisPluginRefs;
	/** Reader für Script-Datei */
	ScriptReader objThisScriptReader;
	/** Stack (für Include-Befehle): Script-Reader */
	private Stack objThisReaderStack;

	/** Flag, ob im Protokoll die Zeilennummern verwendet werden */
	private boolean boolThisUseLinenumbers;
	/** Echo-Modus: -1=gar nichts, 0=ein klein wenig, 1=auch Befehle, 2=plus HIT-Status, 3=mit HIT-Daten */
	private int intThisEchoMode;
	/** Gestoppt? */
	private boolean boolThisStopped;
	/** Schwere untere Grenze (Standard=-9999) */
	private int intThisSchwereUG;
	/** Schwere obere Grenze (Standard=+9999) */
	private int intThisSchwereOG;
	/** Schwere der letzten Server-Antwort */
	private int intThisLetzteSchwere;
	/** Rows Affected der letzten Ausführung */
	private int intThisLetzteRowsAffected;
	/** Werte, die bei der Plausi-Prüfung ignoriert werden sollen */
	private int[] aintThisNichtZuBeachtendePlausis;
	/** Sind Konstanten (%-Zeichen) aktiv? (Standard=ja) */
	private boolean boolThisConstsActive;
	/** Sind Skript-Variablen ($-Zeichen) aktiv? (Standard=ja) */
	private boolean boolThisVarsActive;
	/** Skript-Ignorierung ist aktiv? */
	private boolean boolThisIgnored;
	/** Konstanten für "#IF_CONST" */
	private HashMap objThisCondVars;
	/** Aktueller Bedingungsstatus */
	private CondStatus objThisCondStatus;
	/** Benutzer-Variablen */
	private Variables objThisUserVars;
	/** Automatische LOM für $LOM$ */
	private long longThisLomForIncrement;
	/** Status eines (verschachtelten) Bedingungsblocks */
	class CondStatus
	{
		/** Status des umgebenden Blocks */
		private CondStatus objThisParent;
		/** Ist dieser Block aktiv? */
		private boolean boolThisActive = true;
		/** War bereits ein Block dieser Bedingung aktiv? */
		private boolean boolThisAnyBlockWasActive = false;
		/** Erzeugungs-Zeile des Objektes, für Exception- und Debug-Zwecke */
		private int intThisLineNumber;

		/**
		 * A new block always starts inactive; the caller turns it on with setActive only after it
		 * has checked that the enclosing block is active, so a true condition inside a false outer
		 * block never runs.
		 */
		public CondStatus(CondStatus objThisParent)
		{
			this.objThisParent = objThisParent;
			setActive(false); // Dürfen erst aktiviert werden, wenn Parent aktiv
			// The line number is recorded only for toString; it is -1 when no script reader is
			// open yet, as for the root status built in init().
			intThisLineNumber = objThisScriptReader == null ? -1 : objThisScriptReader.getLinenumber();
		}

		/** Ist der Parent aktiv? */
		public boolean isParentActive()
		{
			if(objThisParent == null)
				return true; // Null-Parent = aktiv
			return objThisParent.isActive();
		}

		/** Wird selbst nicht gecheckt, ob der Parent aktiv ist */
		public CondStatus getParent()
		{
			return objThisParent;
		}

		/** Nur, ob der Parent existiert */
		public boolean parentExists()
		{
			return objThisParent != null;
		}

		/** Aktiv? Der Parent wurde bereits per isParentActive() geprüft! */
		public CondStatus setActive(boolean boolThisActive)
		{
			this.boolThisActive = boolThisActive;
			// The "was active" flag is only ever set, never cleared, so that a later ELSEIF or
			// ELSE in the same chain stays inactive once one branch has run.
			if(boolThisActive)
				boolThisAnyBlockWasActive = boolThisActive;
			return this;
		}

		/** Status der Bedingung (nur). Der Parent wurde bereits per isParentActive() geprüft! */
		public boolean isActive()
		{
			return this.boolThisActive;
		}

		/** Wurde bereits ein Block ausgeführt? */
		public boolean wasActiveBefore()
		{
			return boolThisAnyBlockWasActive;
		}

		/** Für Debug-Zwecke: liefert eine lesbare Beschreibung dieses Statuses */
		public String toString()
		{
			StringBuffer sbBuffy = new StringBuffer("CondStatus[");
			sbBuffy.append("#");
			sbBuffy.append(intThisLineNumber);
			sbBuffy.append(":");
			sbBuffy.append(this.boolThisActive ? "AKTIV" : "inaktiv");
			sbBuffy.append(", war vorher ");
			sbBuffy.append(boolThisAnyBlockWasActive ? "AKTIV" : "inaktiv");
			sbBuffy.append(" -> ");
			sbBuffy.append(isActive() ? "AKTIV" : "inaktiv");
			sbBuffy.append("]");
			return sbBuffy.toString();
		}
	}
	/** Länge einer Protokoll-Zeile. -1=Standard aus der Konfiguration, sonst Anzahl Zeichen */
	private int intThisMaxLoglineLen = -1;
	/** Einstellung für das letzte Semikolon (>0 = aktiv) */
	private int intThisLastSemikolon = -1;
	/** Aktive Schleife. null, falls keine Schleife aktiv. Verlinkt auf alle übergeordneten Schleifen. */
	private Loops objThisCurrentLoop;

	/** Heutiges Datum */
	protected Date objThisHeute;
	/** Gestriges Datum */
	protected Date objThisGestern;
	/** Vorgestriges Datum */
	protected Date objThisVorgestern;
	/** Morgiges Datum */
	protected Date objThisMorgen;
	/** Heute */
	protected String strThisHeute;
	/** Dieses Jahr: YYYY */
	protected String strThisHeuer;
	/** Vorjahr: YYYY */
	protected String strThisVorjahr;
	/** Vorvorjahr: YYYY */
	protected String strThisVorvorjahr;
	/** Gestern */
	protected String strThisGestern;
	/** Vorgestern */
	protected String strThisVorgestern;
	/** Morgen */
	protected String strThisMorgen;
	/** Heute: YYYY-MM-DD */
	protected String strThisHeuteSQL;
	/** Gestern: YYYY-MM-DD */
	protected String strThisGesternSQL;
	/** Vorgestern: YYYY-MM-DD */
	protected String strThisVorgesternSQL;
	/** Morgen: YYYY-MM-DD */
	protected String strThisMorgenSQL;
	/** Aktuelle KW */
	protected String strThisKw;
	/** Aktuelle KW mit Jahr */
	protected String strThisKwJ;
	/** Wochentag von heute */
	protected String strThisWoT;
	/** TAM-Periode - Akt */
	protected String strTamPeriodeAkt;
	/** TAM-Periode - Naechste */
	protected String strTamPeriodeNext;
	/** TAM-Periode - Vergangene */
	protected String strTamPeriodePrev;
	/** TAM-Periode - Start-Objekt - SQL Date */
	protected Date objTamPeriodeAnfang;
	/** TAM-Periode - End-Objekt - SQL Date */
	protected Date objTamPeriodeEnde;
	/** TAM-Periode - Start */
	protected String strTamPeriodeAnfang;
	/** TAM-Periode - Ende */
	protected String strTamPeriodeEnde;

	/** Aktuell bearbeiteter HIT-Befehl */
	private String strThisCurrentCommand;

	/** Konstruktor; die eigentliche Initialisierung erfolgt über init().
	 * @param objThisConfig Konfiguration
	 * @param objThisScriptInterface Schnittstelle zur ausführenden Umgebung
	 */
	public HitScript(Config objThisConfig, IScriptInterface objThisScriptInterface)
	{
		if(objThisConfig == null)
			throw new IllegalArgumentException("Null config!?");
		if(objThisScriptInterface == null)
			throw new IllegalArgumentException("Null script interface!?");

		this.objThisConfig          = objThisConfig;
		this.objThisScriptInterface = objThisScriptInterface;

		this.objThisLoadedPlugins   = new LinkedHashMap();
		this.objThisAllMethods      = new LinkedHashMap();
		this.objThisPluginRefs      = new HashMap();

		this.boolThisLogActive     = true;
	}
	/** Initialisieren des Interpreters
	 */
	public void init()
	{
		try
		{
			_log(getRepeated("=", 70));
			_log("» START HitScript ...");

			//
			// Plugins laden
			//
			objThisLoadedPlugins.clear();
			objThisAllMethods.clear();

			addPlugin(Core.class, true);
			if(getConfig().isActiveDB())
				addPlugin(DirectDB.class, true);

			// Variablen initialisieren
			longThisScriptStart         = System.currentTimeMillis(); // Gesamte Startzeit merken
			objThisScriptReader         = null;
			objThisReaderStack          = new Stack();
			this.boolThisUseLinenumbers = true; // Zeilennummern anzeigen?
			this.intThisMaxLoglineLen   = getConfig().intThisMaxLoglineLen;
			this.intThisLastSemikolon   = getConfig().intThisLastSemikolon;

			initDateConstants();

			this.boolThisIgnored = false;
			this.objThisCondVars   = new HashMap();
			// The root status has no parent and is active. isCondActive() relies on this: it
			// reports an open IF exactly when the current status has a parent.
			this.objThisCondStatus = new CondStatus(null).setActive(true);

			// Benutzer-Variablen
			//
			this.objThisUserVars = new Variables(this);
			this.objThisUserVars.registerReserved("0"); // Scriptfilename
			this.objThisUserVars.registerReserved("LOM"); // Letzte LOM
			this.objThisUserVars.registerReserved("SqlLomRange"); // Bereich von #SET_LOM_RANGE
			this.objThisUserVars.registerReserved("SqlBnrRange"); // Bereich von #SET_BNR_RANGE
			this.objThisUserVars.registerReserved("hitFelder");   // Felder der HITP-Rückmeldung
			this.objThisUserVars.registerReserved("hitDaten");    // Datenzeilen der HITP-Rückmeldung
			this.objThisUserVars.registerReserved("MATCH_COUNT"); // Anzahl Matches von preg_match()
			this.objThisUserVars.registerReserved("SCHWERE");     // Schwere der letzten Rückmeldung
			this.objThisUserVars.registerReserved("ROWSAFFECTED");// Rows Affected
			this.objThisUserVars.registerReserved("SERVER_HELO"); // Server Hello
			this.objThisUserVars.registerReserved("LOGON_RAND_CLI"); // Client Random
			this.objThisUserVars.registerReserved("LOGON_SESS_KEY"); // Session-Key

			// Schleifen
			//
			this.objThisCurrentLoop = null;

			// Call init() for all plugins ...
			//
			Iterator it = objThisLoadedPlugins.values().iterator();
			while(it.hasNext())
				((Plugin)it.next()).init();

			_log("» INIT  HitScript fertig (in " + Util.getDuration(System.currentTimeMillis() - longThisScriptStart) + ").");
		}
		catch(Throwable e)
		{
			// Unerwarteter Fehler: protokollieren und beenden
			//
			_log("Exception in HitScript.svoidInit(): " + e.toString());
			_log(e);
			_exit(8);
		}
	}
	/** Cleanup für alle Plugins */
	public void cleanup()
	{
		try
		{
			// Call cleanup() for all plugins (reverse) ...
			//
			ArrayList al = new ArrayList(objThisLoadedPlugins.values());
			Collections.reverse(al);
			Iterator it = al.iterator();
			while(it.hasNext())
				((Plugin)it.next()).cleanup();

			// Cleanup
			//
			objThisAllMethods.clear();
			objThisLoadedPlugins.clear();

			// Ende
			//
			long duration = System.currentTimeMillis() - this.longThisScriptStart;

			_log("» END   HitScript");
		}
		catch(Throwable e)
		{
			// Unerwarteter Fehler: protokollieren und beenden
			//
			_log("Exception in HitScript.svoidClose(): " + e.toString());
			_log(e);
			_exit(8);
		}
	}

	/** Verarbeitet eine einzelne Script-Datei (mit init und cleanup)
	 * @param scriptFile
	 * @param charset Zeichensatz
	 * @throws HitScriptException
	 */
	public void runScriptfile(String scriptFile, String charset) throws HitScriptException
	{
		init();
		runScript(scriptFile, charset);
		cleanup();
	}
	/** Verarbeitet n Script-Dateien (mit init und cleanup)
	 * @param scriptFiles
	 * @param charset Zeichensatz
	 * @throws HitScriptException
	 */
	public void runScriptfiles(String[] scriptFiles, String charset) throws HitScriptException
	{
		if(scriptFiles == null)
			return;

		init();
		for(int i=0; i<scriptFiles.length; i++)
			runScript(scriptFiles[i], charset);
		cleanup();
	}

	/** Verarbeitet IMMER nur eine einzelne Script-Datei
	 * @param scriptFile
	 * @param charset Zeichensatz
	 * @throws HitScriptException
	 */
	public void runScript(String scriptFile, String charset) throws HitScriptException
	{
		if(scriptFile == null)
			throw new IllegalArgumentException("Null script file?!");

		// Vor dem Ausführen eines neuen Scripts alles initialisieren:
		//
		this.intThisEchoMode          = 0;           // Echo-Modus: 0=ein klein wenig
		this.boolThisStopped          = false;       // Nicht gestoppt!
		this.intThisLetzteSchwere     = 0;           // Letzte Schwere
		this.intThisSchwereUG         = -9999;       // Schwere untere Grenze
		this.intThisSchwereOG         =  9999;       // Schwere obere Grenze
		this.intThisLetzteRowsAffected= -1;          // Letzte Ausfuehrung Anzahl Zeilen
		this.longThisLomForIncrement  = -1;          // Automatisch inkrementierende LOM für $LOM$
		this.aintThisNichtZuBeachtendePlausis = new int[0]; // Werte, die bei der Plausi-Prüfung ignoriert werden sollen
		this.boolThisConstsActive     = true;        // Sind %-Zeichen aktiv? (Standard=ja)
		this.boolThisVarsActive       = true;        // Sind $-Zeichen aktiv? (Standard=ja)

		this.strThisCurrentCommand    = null;        // Kein akt. Befehl

		// Systemvariablen allerdings sofort befüllen:
		//
		this.objThisUserVars.put("SCHWERE",     ""+this.intThisLetzteSchwere,      true);
		this.objThisUserVars.put("ROWSAFFECTED",""+this.intThisLetzteRowsAffected, true);
		this.objThisUserVars.put("0", scriptFile, true);

		HitScriptException hse = null;
		try
		{
			// Hauptverarbeitung
			//
			doScript(scriptFile, charset);
			// Checked only after the whole file has run: an IF still open (the current status has
			// a parent) or a loop still open fails the script.
			if(isCondActive())
				failCmd("ACHTUNG! Es wurde vergessen, mindestens eine IF-THEN-Bedingung zu beenden!");
			if(isLoopActive())
				failCmd("ACHTUNG! Es wurde vergessen, mindestens eine Schleife zu schließen!");
		}
		catch(HitScriptException e) // Nur für HSE, keine anderen Fehler abfangen
		{
			hse = e;
		}
		catch(Throwable e)
		{
			// Unerwarteter Fehler: auf stderr ausgeben und als HitScriptException weiterreichen
			//
			debugln("!!!! May not be catched !!!! " + e);
			hse = new HitScriptException(e.toString(), this);
		}
		finally
		{
			// The HitScriptException is stored and thrown from finally, so that only this type
			// leaves runScript.
			if(hse != null)
				throw hse;
		}
	}

	/** Returns the configuration object
	 * @return
	 */
	public Config getConfig()
	{
		return this.objThisConfig;
	}
	/** Liefert den aktuellen (per Include evtl. verschachtelten) Scriptreader
	 * @return null = aktuell keine Script-Datei in Verarbeitung
	 */
	public ScriptReader getScriptReader()
	{
		return this.objThisScriptReader;
	}
	public Variables getUserVars()
	{
		return this.objThisUserVars;
	}
	/** Verarbeitet ein Script bis zum Ende
	 * @param filenamePattern Dateiname
	 * @param charset Zeichensatz (null = bei Includes vom aufrufenden Script übernehmen)
	 * @throws java.lang.Throwable
	 */
	private void doScript(String filenamePattern, String charset) throws Throwable
	{
		// A reader that is already open means this call comes from an include. The include then
		// takes over the caller's charset unless one was passed explicitly, and its file name is
		// resolved relative to the including file.
		boolean boolThisWasInclude = this.objThisScriptReader != null; // Nested (=dank Include-Befehl)?
		if(boolThisWasInclude && charset == null)
			charset = this.objThisScriptReader.strThisCharset; // dann Charset übernehmen, falls keins explizit übergeben

		this.objThisScriptReader = new ScriptReader(filenamePattern, boolThisWasInclude ? this.objThisScriptReader.getFilename() : null, charset);
		setVariableNull(this.objThisScriptReader);
		StringBuffer sbBuffy = new StringBuffer("").append("Verarbeitet ").append(boolThisWasInclude ? "Include-Datei " : "").append('"').append(filenamePattern).append('"');
		if(boolThisWasInclude)
			sbBuffy.append(" (Rekursionstiefe: ").append(this.objThisReaderStack.size()).append(")");
		java.util.Date lastModified = this.objThisScriptReader.getLastModified();
		if(lastModified != null)
			sbBuffy.append(" vom ").append(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").format(lastModified));
		String strThisSep = getRepeated("-", sbBuffy.length());
		sbBuffy.insert(0, strThisSep+"\n").append("\nStand: ").append(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").format(HitSimpleDTS.sobjUtilDate())).append("\n"+strThisSep);
		_log(sbBuffy.toString());

		// Reader auf Stack
		Throwable objThisThrowable = null;
		// The reader is pushed before the try block so that the pop in finally always matches this
		// push, even when startScriptFile or the loop throws.
		this.objThisReaderStack.push(this.objThisScriptReader);
		// hse has to be declared before the try block so the exception can be thrown again after
		// finally has restored the outer reader.
		HitScriptException hse = null; // *vor* try!
		try
		{
			//
			// Verarbeitungsschleife
			//
			this.objThisScriptInterface.startScriptFile(this.objThisScriptReader);
			String line;
			while(((line = this.objThisScriptReader.readLine()) != null) && !this.boolThisStopped)
			{
				// Bedingung nicht erfuellt? Dann nur auf If-Statements pruefen
				if(!objThisCondStatus.isActive()) // Bedingung Wahr?
				{
					// Ignorieren, außer bei Bedingungs-Befehlen
					boolean boolThisIsCondCommand = false;
					for(Iterator iterator = this.objThisLoadedPlugins.values().iterator(); iterator.hasNext(); )
					{
						Plugin plugin = (Plugin)iterator.next();
						boolThisIsCondCommand = plugin.isCondCommand(line);
						if(boolThisIsCondCommand)
							break;
					}
					if(!boolThisIsCondCommand) // Kein Bedingungs-Befehl? Nicht ausführen
						continue;
				}
				// Oder hinter einem #Quit stehen?
				if(this.boolThisIgnored)
				{
					// Dann nur auf #CONTINUE pruefen ...
					boolean boolThisIsContinueCommand = false;
					for(Iterator iterator = this.objThisLoadedPlugins.values().iterator(); iterator.hasNext(); )
					{
						Plugin plugin = (Plugin)iterator.next();
						boolThisIsContinueCommand = plugin.isContinueCommand(line);
						if(boolThisIsContinueCommand)
							break;
					}
					if(boolThisIsContinueCommand) // Continue? Dann ab der nächsten Zeile weitermachen.
						this.boolThisIgnored = false;
					continue; // Diese Zeile selbst wird nicht verarbeitet
				}
				// Schleifen-Befehle werden immer verarbeitet, sonst nur bei aktiver Schleife
				boolean boolThisIsLoopCommand = false;
				for(Iterator iterator = this.objThisLoadedPlugins.values().iterator(); iterator.hasNext(); )
				{
					Plugin objThisPlugin = (Plugin)iterator.next();
					boolThisIsLoopCommand = objThisPlugin.isLoopCommand(line);
					if(boolThisIsLoopCommand)
						break;
				}
				// Loop commands always run, so that a loop can be started or closed even while its
				// body is inactive; all other lines run only outside a loop or inside an active
				// loop.
				if(boolThisIsLoopCommand || objThisCurrentLoop == null || !objThisCurrentLoop.isInactive())
					processScriptLine(line);
			}
			// Erfolgreich!
			this.objThisScriptInterface.endScriptFile(true);
		}
		catch(HitScriptException e) // Nur für HSE, keine anderen Fehler abfangen
		{
			hse = e;
		}
		catch(Throwable e)
		{
			// Any error that is not a HitScriptException is wrapped by failCmd, which also stops
			// the script and calls endScriptFile(false).
			hse = failCmd(e);
		}
		finally
		{
			// Aufräumen & Vorheriges Script fortsetzen
			this.objThisScriptReader.close();
			// Popping reverts to the including script's reader. When the stack is empty, the
			// reader becomes null, which later tells doScript that the next call is a top-level
			// script and not an include.
			this.objThisReaderStack.pop();
			if(this.objThisReaderStack.isEmpty())
				this.objThisScriptReader = null;
			else
				this.objThisScriptReader = (ScriptReader)this.objThisReaderStack.lastElement();
			setVariableNull(this.objThisScriptReader);
			if(this.objThisScriptReader != null && !this.boolThisStopped)
				_log("--------------------------------------------------\nSetzt Verarbeitung fort in " + this.objThisScriptReader.getFilename() + "\n--------------------------------------------------");
		}
		// The exception is thrown again only after finally has closed the reader and restored the
		// outer one; including scripts therefore see the failure with a consistent reader state.
		if(hse != null)
			throw hse; // muss aus dem finally heraus nach oben gereicht werden!
	}
	/** Setzt alle zum Script gehörenden Umgebungsvariablen unter ${0...} */
	private void setVariableNull(ScriptReader scriptReader)
	{
		if(scriptReader == null)
		{
			this.objThisUserVars.remove("0", true);
			this.objThisUserVars.remove("0[file]", true);
			this.objThisUserVars.remove("0[dir]", true);
		}
		else
		{
			File file = new File(scriptReader.getFilename());
			this.objThisUserVars.put("0", file.toString(), true);
			this.objThisUserVars.put("0[file]", file.getName(), true);
			this.objThisUserVars.put("0[dir]", file.getParent(), true);
		}
	}

	/** Start der Ignorier-Zone ("#QUIT") */
	public void startIgnore()
	{
		this.boolThisIgnored = true;
	}

	/** Ende der Ignorier-Zone ("#CONTINUE") */
	public void endIgnore()
	{
		this.boolThisIgnored = false;
	}

	/** Setzt eine Conditional auf einen Wert (oder wird mit null gelöscht)
	 * @param strThisKey Conditional
	 * @param strThisValue Wert (null = löschen)
	 */
	public void setCondVar(String strThisKey, String strThisValue)
	{
		if(strThisKey == null)
			throw new IllegalArgumentException("Null key for conditional?!");
		if(strThisValue == null)
			this.objThisCondVars.remove(strThisKey);
		else
			this.objThisCondVars.put(strThisKey, strThisValue);
	}
	/** Befinden wir uns innerhalb eines Bedingungsblocks? */
	public boolean isCondActive()
	{
		return objThisCondStatus.parentExists();
	}
	/** Bedingungs-Anfang: prüft, ob die Konstante gesetzt ist */
	public void ifCondConst(String strThisKey)
	{
		// A nested IF is evaluated only when the enclosing block is active. Otherwise the new
		// block stays inactive, and testCondition is never called with variables that might not be
		// set.
		boolean boolThisActive = objThisCondStatus.isActive(); // Nur auswerten, wenn der umgebende Block aktiv ist
		if(boolThisActive)
			boolThisActive = this.objThisCondVars.containsKey(strThisKey);
		this.objThisCondStatus = new CondStatus(this.objThisCondStatus).setActive(boolThisActive);
	}
	/** Bedingungs-Anfang: prüft eine einfache Bedingung */
	public void ifCondTest(String strThisLeft, String strThisOperand, String strThisRight, boolean boolThisRightIsVar)
	{
		boolean boolThisActive = objThisCondStatus.isActive(); // Nur auswerten, wenn der umgebende Block aktiv ist
		if(boolThisActive)
			boolThisActive = testCondition(strThisLeft, strThisOperand, strThisRight, boolThisRightIsVar);
		this.objThisCondStatus = new CondStatus(this.objThisCondStatus).setActive(boolThisActive);
	}
	/** Elseif-Fall mit Konstante */
	public void elseifCondConst(String strThisKey)
	{
		// Once a branch of this chain has run, every later ELSEIF is inactive, whatever its
		// condition says.
		if(this.objThisCondStatus.wasActiveBefore()) // wurde schon mal ausgeführt?
		{
			this.objThisCondStatus.setActive(false);
		}
		else // Bisher noch kein Bedingungsblock ausgeführt
		{
			// An ELSEIF is tested against the parent and not the current block, because the
			// current block here is the previous branch of the same chain.
			boolean boolThisActive = objThisCondStatus.isParentActive(); // Diese Bedingung *nur* ausgeführt werden, wenn das nächsthöhere IF-THEN wahr ist.
			if(boolThisActive)
				boolThisActive = this.objThisCondVars.containsKey(strThisKey);
			this.objThisCondStatus.setActive(boolThisActive);
		}
	}
	/** Elseif-Fall mit einfacher Bedingung */
	public void elseifCondTest(String strThisLeft, String strThisOperand, String strThisRight, boolean boolThisRightIsVar)
	{
		if(this.objThisCondStatus.wasActiveBefore()) // wurde schon mal ausgeführt?
		{
			this.objThisCondStatus.setActive(false);
		}
		else // Bisher noch kein Bedingungsblock ausgeführt
		{
			boolean boolThisActive = objThisCondStatus.isParentActive(); // Diese Bedingung *nur* ausgeführt werden, wenn das nächsthöhere IF-THEN wahr ist.
			if(boolThisActive)
				boolThisActive = testCondition(strThisLeft, strThisOperand, strThisRight, boolThisRightIsVar);
			this.objThisCondStatus.setActive(boolThisActive);
		}
	}
	/** Else-Fall */
	public void elseCond()
	{
		// ELSE is active only when the parent is active and no earlier branch of the chain has
		// run.
		this.objThisCondStatus.setActive(objThisCondStatus.isParentActive() // Diese Bedingung *nur* ausgeführt werden, wenn das nächsthöhere IF-THEN wahr ist.
			&& !this.objThisCondStatus.wasActiveBefore()); // Außerdem keinen Block vorher ausgeführt
	}
	/** Bedingungs-Ende: parent ist wieder wie vorher aktiv/inaktiv */
	public void endifCond()
	{
		CondStatus thisParent = objThisCondStatus.getParent();
		// An ENDIF without a matching IF fails and throws before the status would be replaced with
		// null.
		if(thisParent == null)
			failCmd(getCurrentCommand()+" ohne vorherigen Bedingungsbeginn?!");
		this.objThisCondStatus = thisParent;
	}
	/** Status einer einfachen Bedingung, z.B. "if(x > 3)" */
	private boolean testCondition(String strThisLeft, String strThisOperand, String strThisRight, boolean boolThisRightIsVar)
	{
		boolean boolThisIsActive = false;

		// Linke Seite = Variablenname?
		if(boolThisRightIsVar)
		{
			Object objThisValue = this.objThisUserVars.get(strThisLeft);
			// failCmd throws, so the null value never reaches the casts below. Integer and Long
			// values are turned into text so that compareTwo can parse them again.
			if(objThisValue == null)
				failCmd("Unbekannte Variable '" + strThisLeft + "' bei " + getCurrentCommand());
			if(objThisValue instanceof Integer || objThisValue instanceof Long)
				strThisLeft = ""+objThisValue;
			else
				strThisLeft = (String)objThisValue;
		}

		// =
		if(strThisOperand.equals("=") || strThisOperand.equals("EQ") || strThisOperand.equals("==")) { boolThisIsActive = (compareTwo(strThisLeft,strThisRight) == 0); }
		// !=
		else
		if(strThisOperand.equals("!=") || strThisOperand.equals("<>") || strThisOperand.equals("NE")) { boolThisIsActive = (compareTwo(strThisLeft, strThisRight) != 0); }
		// <
		else
		if(strThisOperand.equals("<") || strThisOperand.equals("LT")) { boolThisIsActive = (compareTwo(strThisLeft, strThisRight) < 0); }
		// <=
		else
		if(strThisOperand.equals("<=") || strThisOperand.equals("LE")) { boolThisIsActive = (compareTwo(strThisLeft, strThisRight) <= 0); }
		// >
		else
		if(strThisOperand.equals(">") || strThisOperand.equals("GT")) { boolThisIsActive = (compareTwo(strThisLeft, strThisRight) > 0); }
		// >=
		else
		if(strThisOperand.equals(">=") || strThisOperand.equals("GE")) { boolThisIsActive = (compareTwo(strThisLeft, strThisRight) >= 0); }
		// enthalten
		else
		if(strThisOperand.equals("IN")) { boolThisIsActive = (strThisRight.indexOf(strThisLeft) >= 0); }
		// nicht enthalten
		else
		if(strThisOperand.equals("NI")) { boolThisIsActive = (strThisRight.indexOf(strThisLeft) < 0); }
		// fehler
		else
		{
			failCmd("Unbekannter Operator '" + strThisOperand + "' bei " + getCurrentCommand());
		}

		return boolThisIsActive;
	}
	/** Vergleicht zwei Strings als Integer, Long oder Strings
	 * @return &lt;0 wenn a&lt;b, 0 wenn gleich, &gt;0 wenn a&gt;b
	 */
	private int compareTwo(String a, String b)
	{
		try
		{
			// Integers?
			return Integer.parseInt(a) - Integer.parseInt(b);
		}
		catch(NumberFormatException e)
		{
			try
			{
				// Longs?
				long result = Long.parseLong(a) - Long.parseLong(b);
				// The long difference is clamped into int range so the sign stays right; for
				// example a difference of 5000000000 becomes Integer.MAX_VALUE. The subtraction
				// itself can still overflow near the limits of long.
				return (result > Integer.MAX_VALUE?Integer.MAX_VALUE:(result < Integer.MIN_VALUE?Integer.MIN_VALUE:(int)result));
			}
			catch(NumberFormatException ee)
			{
				// Nur String, dann eben Stringvergleich:
				return a.compareTo(b);
			}
		}
	}
	public boolean isLoopActive()
	{
		return this.objThisCurrentLoop != null;
	}
	public Loops startLoop(Class clsNewLoop)
	{
		if(clsNewLoop == null)
			throw new IllegalArgumentException("Null class?!");
		if(Loops.class.isAssignableFrom(clsNewLoop) == false)
			throw new IllegalArgumentException("Falscher Typ für neue Loop? Ist: "+clsNewLoop.getName());

		Loops objThisNewLoop = null;
		try
		{
			// Neue Schleife mit (Parent-Schleife, HitScript) anlegen
			java.lang.reflect.Constructor constructor = clsNewLoop.getDeclaredConstructor(new Class[] { Loops.class, HitScript.class });
			objThisNewLoop = (Loops)constructor.newInstance(new Object[] { this.objThisCurrentLoop, this });
		}
		catch(NoSuchMethodException e)
		{
			throw new NoSuchMethodError("Konstruktor " + clsNewLoop.getName() + "(Loops,HitScript) nicht gefunden.");
		}
		catch(Exception e)
		{
			throw new NoSuchMethodError("Konstruktor " + clsNewLoop.getName() + "(Loops,HitScript) konnte nicht angelegt werden?! " + e);
		}

		// Nun unsere neue Loop als current eintragen
		this.objThisCurrentLoop = objThisNewLoop;

		return objThisNewLoop;
	}
	public Loops endCurrentLoop() throws IOException
	{
		Loops objThisEndedLoop = null;

		// A non-null result from loopEnd() means the loop runs another pass, so the current loop
		// stays. Only null closes it and makes the parent current again. This must not be called
		// when no loop is active, because objThisCurrentLoop would then be null.
		if(this.objThisCurrentLoop.loopEnd() == null) // Schleife beendet? Dann zur übergeordneten Schleife zurück
		{
			objThisEndedLoop = this.objThisCurrentLoop;
			this.objThisCurrentLoop = this.objThisCurrentLoop.getParent();
		}
		return objThisEndedLoop;
	}
	public boolean isWithinLoop(Class clsThisSearchFor)
	{
		if(clsThisSearchFor == null)
			return false;
		if(this.objThisCurrentLoop == null)
			return false;

		// Only the innermost loop is tested; enclosing loops of the searched class are not found.
		return clsThisSearchFor.isInstance(this.objThisCurrentLoop);
	}

	/** Prüft, ob die Befehlszeile mit dem übergebenen Befehl (inkl. #) beginnt */
	public static boolean isCmdStart(String strThisLine, String strThisCommand)
	{
		// The command is expected with its "#". The line matches only when the command is followed
		// by the end of the line, a space or a tab, so "#IF" does not match "#IFX".
		strThisLine = strThisLine.trim();
		if(!strThisLine.startsWith("#"))
			return false;
		if(!strThisLine.startsWith(strThisCommand))
			return false;
		if(strThisLine.length() == strThisCommand.length()) // Vielleicht ist nur der Befehl alleine?
			return true;
		if(strThisLine.charAt(strThisCommand.length()) == ' ') // Nach dem kann Leerzeichen sein ...
			return true;
		if(strThisLine.charAt(strThisCommand.length()) == '\t') // TAB geht auch ...
			return true;
		return false;
	}

	/** Fuegt ein Plugin mit dem angegebenen class-Namen hinzu.
	 * @param strThisClassname
	 * @param boolThisDoLog Hinzufügen protokollieren?
	 */
	private Plugin addPlugin(String strThisClassname, boolean boolThisDoLog)
	{
		if(objThisLoadedPlugins.containsKey(strThisClassname))
			throw new IllegalArgumentException("Das Plugin \"" + strThisClassname + "\" wurde bereits hinzugefügt!");

		Class clsThisClass = getPluginClass(strThisClassname);
		if(clsThisClass == null)
			throw new IllegalArgumentException("Das Plugin \"" + strThisClassname + "\" wurde nicht gefunden!?");
		return addPlugin(clsThisClass, boolThisDoLog);
	}
	/** Fuegt ein Plugin mit dem angegebenen Class-Objekt hinzu.
	 * @param clsThisPlugin Die Klasse des Plugins
	 * @param boolThisDoLog Hinzufügen protokollieren?
	 */
	private Plugin addPlugin(Class clsThisPlugin, boolean boolThisDoLog)
	{
		if(clsThisPlugin == null)
			throw new IllegalArgumentException("Plugin hinzufügen ohne Class?!");

		String strThisClassname = clsThisPlugin.getName();
		if(objThisLoadedPlugins.containsKey(strThisClassname))
			throw new IllegalArgumentException("Das Plugin \"" + strThisClassname + "\" wurde bereits hinzugefügt!");
		if(!Plugin.class.isAssignableFrom(clsThisPlugin))
			throw new IllegalArgumentException("Die Klasse \"" + strThisClassname + "\" ist kein HitScript-Plugin!");

		Plugin objThisNewPlugin = null;
		try
		{
			// Konstruktor mit HitScript als Parameter
			Constructor constructor = clsThisPlugin.getDeclaredConstructor(new Class[] { HitScript.class });
			objThisNewPlugin = (Plugin)constructor.newInstance(new Object[] { this });
		}
		catch(NoSuchMethodException e)
		{
			throw new NoSuchMethodError("Konstruktor " + strThisClassname + "(HitScript) nicht gefunden.");

		}
		catch(Exception e)
		{
			throw new NoSuchMethodError("Konstruktor " + strThisClassname + "(HitScript) konnte nicht ermittelt werden?! " + e);
		}

		// Namespace laden und prüfen
		//
		String strThisNamespace = objThisNewPlugin.getNamespace();
		// A null namespace means the system namespace, with commands registered without a prefix.
		// An empty or blank namespace is rejected so it cannot be mistaken for that.
		if(strThisNamespace != null && strThisNamespace.trim().length() == 0) // leeren Namespace nicht erlaubt, nur null
			throw new HitScriptException("Der Namespace des Plugin \"" + strThisClassname + "\" darf nicht leer sein!", this);
		String strThisNsInfo = strThisNamespace == null ? "System-Namespace" : "Namespace \"" + strThisNamespace + "\"";

		LinkedHashMap objThisCommands = objThisNewPlugin.registerMethods();
		int nrOfAdded = objThisCommands.size();
		// A plugin that registers no commands is not stored. Its init() and cleanup() are then
		// never called from init()/cleanup(), even though the instance is still returned.
		if(nrOfAdded <= 0) // erfolgloses laden?
		{
			if(boolThisDoLog)
				_log("Plugin \"" + strThisClassname + "\" für " + strThisNsInfo + " geladen, aber keine Befehle gefunden - Plugin ignoriert.");
		}
		else
		{
			// putAll replaces commands with the same key that were registered earlier, so a plugin
			// loaded later overrides a command of the same name.
			objThisAllMethods.putAll(objThisCommands);
			objThisLoadedPlugins.put(strThisClassname, objThisNewPlugin);

			int intThisAllAdded = objThisAllMethods.size();
			if(boolThisDoLog)
				_log("Plugin \"" + strThisClassname + "\" dem " + strThisNsInfo + " hinzugefügt, "+nrOfAdded+" Befehl"+(nrOfAdded==1?"":"e")+" registriert (jetzt gesamt "+intThisAllAdded+" Befehl"+(intThisAllAdded==1?"":"e")+").");
		}

		return objThisNewPlugin;
	}
	/**
	 * @param pluginClass
	 * @return NULL wenn noch nicht geladen
	 */
	public Plugin getPlugin(Class pluginClass)
	{
		return getPlugin(pluginClass.getName());
	}
	/**
	 * @param className
	 * @return NULL wenn noch nicht geladen
	 */
	public Plugin getPlugin(String className)
	{
		if(className == null)
			return null;
		if(objThisLoadedPlugins.containsKey(className))
			return (Plugin)objThisLoadedPlugins.get(className);
		return null; // Nicht gefunden
	}
	/** Liefert die Klasse zum angegebenen Namen
	 * @param strThisClassname voll qualifizierter Klassenname
	 * @return NULL=Klasse konnte nicht geladen werden
	 */
	private Class getPluginClass(String strThisClassname) throws IllegalArgumentException
	{
		String strThisClassnameLC = strThisClassname == null ? "" : strThisClassname.trim();
		if(strThisClassnameLC.length() == 0)
			throw new IllegalArgumentException("Kein Klassenname?!");

		// Keine Pfad-Trennzeichen im Klassennamen zulassen
		//
		String strThisDelim = System.getProperty("file.separator");
		// Names containing a file or path separator are refused before Class.forName is called.
		if(strThisClassnameLC.indexOf(strThisDelim) >= 0)
			throw new IllegalArgumentException("Ungültiges Zeichen '"+strThisDelim+"' im Klassennamen!");
		strThisDelim = System.getProperty("path.separator");
		if(strThisClassnameLC.indexOf(strThisDelim) >= 0)
			throw new IllegalArgumentException("Ungültiges Zeichen '"+strThisDelim+"' im Klassennamen!");

		// Klasse suchen ..
		//
		try
		{
			// Every load failure, including errors in static initializers, is reported as null;
			// the caller then throws "nicht gefunden".
			return Class.forName(strThisClassnameLC);
		}
		catch(Throwable e)
		{
			return null;
		}
	}

	/** Prüft, ob ein Plugin mit dem übergebenen Namen geladen wurde */
	public boolean pluginExists(Class pluginClass)
	{
		return pluginExists(pluginClass.getName());
	}
	/** Prüft, ob ein Plugin mit dem übergebenen Namen geladen wurde */
	public boolean pluginExists(String strThisPluginClassname)
	{
		return getPlugin(strThisPluginClassname) != null;
	}

	/** Infos über eine aufrufbare Plugin-Methode */
	public class ValidMethod
	{
		/** Plugin, in dem sich diese Methode befindet */
		private Plugin objThisPlugin;
		/** Methode zum Befehl */
		private Method objThisMethod;

		public ValidMethod(Plugin objThisPlugin, Method objThisMethod)
		{
			if(objThisPlugin == null)
				throw new IllegalArgumentException("Null plugin?!");
			if(objThisMethod == null)
				throw new IllegalArgumentException("Null method?!");
			this.objThisPlugin = objThisPlugin;
			this.objThisMethod = objThisMethod;
		}

		/** liefert das Plugin */
		public Plugin getPlugin()
		{
			return objThisPlugin;
		}

		/** Plugin-Classname, optional ohne Package */
		public String getPluginClassname(boolean prependNamespace)
		{
			String strThisClassname = this.objThisPlugin.getClass().getName();
			if(prependNamespace == false)
			{
				int pos = strThisClassname.lastIndexOf(".");
				if(pos >= 0)
					strThisClassname = strThisClassname.substring(pos+1);
			}
			return strThisClassname;
		}

		/** Liefert den Befehl (mit Namespace) */
		public String getCommand()
		{
			String strThisPrefix = getCommandOnly();
			String strThisNamespace = this.objThisPlugin.getNamespace();
			strThisNamespace = (strThisNamespace == null ? "" : strThisNamespace + ".");
			return strThisNamespace + strThisPrefix;
		}

		/** Liefert den Methodennamen ohne das Präfix "doCommand" */
		public String getCommandOnly()
		{
			String strThisMethod = this.objThisMethod.getName();
			// Only methods whose names start with "doCommand" can be handled here; the script
			// command is the rest of the method name.
			return strThisMethod.substring("doCommand".length());
		}

		/** Liefert den FQ-Namen der Methode, z.B. "Klasse.doCommandXyz(String)" */
		private String getMethodName()
		{
			return this.objThisPlugin.getClass().getName() + "." + this.objThisMethod.getName() + "(String)";
		}

		/** Ruft diese Methode auf (Wenn es falsch gelaufen ist: Exception).
		 * @param strThisArgs Befehlsargumente. Ein Fehler wird direkt aus der Methode geworfen
		 */
		public void call(String strThisArgs) throws Throwable
		{
			String strThisMethodName = getMethodName();

			try
			{
				// Zähle diesen Befehl
				HitScript.this.objThisScriptInterface.countCommand(this);

				// Und los ...
				this.objThisPlugin.call(this.objThisMethod, strThisArgs);
			}
			catch(InvocationTargetException e)
			{
				// The real cause of the reflective call is thrown again, so script errors and
				// HitScriptExceptions reach doScript without the reflection wrapper.
				Throwable cause = e.getCause();
				if(cause != null)
					throw cause; // Fehler weiter in Richtung ROOT werfen
				failCmd("Interner Fehler: " + strThisMethodName + " lieferte InvocationTargetException ohne Grund?!");
			}
			catch(IllegalAccessException e)
			{
				failCmd("Interner Fehler: " + strThisMethodName + " nicht zugreifbar: " + e.toString());
			}
		}
		/** Lesbare Beschreibung mit Befehl und Methode */
		public String toString()
		{
			return "ValidMethod[" + getCommand() + " @ method " + getMethodName() + "]";
		}
	}
	/** Lädt das Plugin mit dem angegebenen Namen. Existiert es schon, wird dies
	 *  nur gemeldet. */
	public Plugin loadPlugin(Class pluginClass) throws Throwable
	{
		return loadPlugin(pluginClass == null ? (String)null : pluginClass.getName());
	}
	public Plugin loadPlugin(String pluginClassname) throws Throwable
	{
		Plugin objThisPlugin = null;

		if(pluginClassname == null)
			throw new IllegalArgumentException("Null class?!");

		// Ohne Package: im Package von Core suchen
		if(pluginClassname.indexOf(".") < 0)
			pluginClassname = Core.class.getPackage().getName() + "." + pluginClassname;
		objThisPlugin = getPlugin(pluginClassname);

		if(objThisPlugin == null)
		{
			objThisPlugin = addPlugin(pluginClassname, false); // Hinzufügen ohne Log
			// Plugins loaded at runtime get init() called here, because the loop in init() has
			// already run.
			objThisPlugin.init();
		}
		else
		{
			_log("Plugin \"" + objThisPlugin + "\" ist bereits geladen.");
		}
		return objThisPlugin;
	}
	/** Geladene Plugins in formatiertem Format ausgeben */
	public void logPlugins()
	{
		if(objThisLoadedPlugins.size() == 0)
		{
			logImportant("KEINE geladenen Plugins vorhanden!");
			return;
		}

		logImportant("Geladene Plugins:\n----------------");

		int nrThisAll = 0;
		int nrThisNow = 0;
		for(Iterator iterator = objThisLoadedPlugins.values().iterator(); iterator.hasNext(); )
		{
			Plugin thePlugin = (Plugin)iterator.next();

			String strThisNamespace = thePlugin.getNamespace();
			String strThisNsInfo = strThisNamespace == null ? "System-Namespace" : "Namespace \"" + strThisNamespace + "\"";

			nrThisAll += thePlugin.count();
			logImportant(++nrThisNow + ") Plugin \"" + thePlugin.getClass().getName() + "\": " + thePlugin.count() + " Befehl" + (thePlugin.count()==1?"":"e") + " (für " + strThisNsInfo + ") registriert");
		}

		logImportant("-> gesamt " + nrThisAll + " Befehl" + (nrThisAll==1?"":"e"));
	}
	/** Liefert die zugehörige Methode.
	 * Ist ein Plugin mit diesem Befehl bekannt, wird genau ein Objekt zurückgeliefert,
	 * sonst wird null zurückgeliefert.
	 * @param strThisCommand Befehl (mit Namespace)
	 * @return Methode zum Befehl oder null
	 */
	public ValidMethod getMethodForCommand(String strThisCommand)
	{
		if(strThisCommand == null)
			return null;

		if(this.objThisAllMethods.containsKey(strThisCommand))
			return (ValidMethod)this.objThisAllMethods.get(strThisCommand);
		else
			return null;
	}

	/** Unter einem bestimmten Namen registrieren, um von einem anderen Plugin auf eine
	 * Objekt-Referenz zugreifen zu können (z.B. zum Konfigurieren).
	 * @param strKey Name der Referenz
	 * @param objRef Auf diese Objekt-Referenz wird von anderen Plugins zugegriffen
	 */
	public void registerPluginReference(String strKey, Plugin.Ref objRef)
	{
		if(strKey == null)
			throw new IllegalArgumentException("Null key?!");
		if(objRef == null)
			throw new IllegalArgumentException("Null plugin reference?!");
		if(this.objThisPluginRefs.containsKey(strKey))
		{
			Plugin.Ref objRegisteredRef = (Plugin.Ref)this.objThisPluginRefs.get(strKey);
			// A key can only be registered again by the plugin that owns it; a different plugin
			// gets an exception.
			if(objRegisteredRef.isSamePlugin(objRef))
				this.objThisPluginRefs.put(strKey, objRef);
			else
				throw new IllegalArgumentException("Der Schlüssel \"" + strKey + "\" gehört bereits einem anderen Plugin (" + objRegisteredRef.getPluginName() + ")!");
		}
		else
			this.objThisPluginRefs.put(strKey, objRef);
	}
	/** Liefert eine registrierte Plugin-Referenz.
	 * @param strKey
	 */
	public Object getPluginReference(String strKey)
	{
		if(strKey == null)
			throw new IllegalArgumentException("Null key?!");
		if(this.objThisPluginRefs.containsKey(strKey))
			return ((Plugin.Ref)this.objThisPluginRefs.get(strKey)).getRef();
		throw new NoSuchElementException("Der Plugin-Verweis mit dem Namen \"" + strKey + "\" ist nicht registriert.");
	}
	public void dumpPluginReferences()
	{
		List keys = new ArrayList(this.objThisPluginRefs.keySet());
		Collections.sort(keys, new Comparator()
			{ public int compare(Object key1, Object key2) { return ((String)key1).compareToIgnoreCase((String)key2); } });

		int intThisMaxKeyLen = 0;
		for(Iterator iterator = keys.iterator(); iterator.hasNext(); )
		{
			String strKey = (String)iterator.next();
			if(intThisMaxKeyLen < strKey.length())
				intThisMaxKeyLen = strKey.length();
		}
		_log("\nRegistrierte Plugin-Verweise:");
		StringBuffer sbResult = new StringBuffer();
		for(Iterator iterator = keys.iterator(); iterator.hasNext(); )
		{
			String strKey = (String)iterator.next();
			Plugin.Ref theRef = (Plugin.Ref)this.objThisPluginRefs.get(strKey);
			sbResult.setLength(0); // Reset buffer
			sbResult.append("- ");

			// Erst den Key
			if(intThisMaxKeyLen > 0)
				strKey = spaceToTab(getFixed(strKey, intThisMaxKeyLen));
			sbResult.append(strKey);
			sbResult.append(" ->\t");

			// Nun die Klasse
			sbResult.append(theRef.getRef() == null ? "<null>" : theRef.getRef().getClass().getName());
			sbResult.append("\t");

			// Nun das Plugin
			sbResult.append("(im Plugin ");
			sbResult.append(theRef.getPluginName());
			sbResult.append(")");

			_log(sbResult.toString()); // Ausgeben
		}
	}

	/** Liefert den aktuell bearbeiteten Befehl (null, wenn keiner in Bearbeitung ist).
	 */
	public String getCurrentCommand()
	{
		return strThisCurrentCommand;
	}

	/** Verarbeitet eine Script-Zeile */
	private void processScriptLine(String strThisLine) throws Throwable
	{
		strThisLine = strThisLine.trim(); // Whitespace (Space+TAB) links und rechts entfernen
		// The current command is cleared first, so getCurrentCommand() returns null for blank
		// lines and lines starting with ";".
		this.strThisCurrentCommand = null;

		// Zeile ignorieren?
		if(strThisLine.length() == 0)
			return;
		if(strThisLine.startsWith(";"))
			return;

		// Escapes, Variablen und Konstanten ersetzen ...
		this.strThisCurrentCommand = prepareLine(strThisLine);

		if(intThisEchoMode >= ECHO_COMMAND)
			logWithNumbers(this.strThisCurrentCommand, true);

		// HIT-Kommando oder #-Kommando
		if(isHitpLineStart(this.strThisCurrentCommand))
		{
			// Prüfen, ob die "Core"-Klasse geladen wurde:
			Core objThisCore = (Core)getPlugin(Core.class);
			if(objThisCore == null)
				failCmd("Interner Fehler: das Plugin \"Core\" wurde nicht geladen!?");

			// Dann HIT-Kommando durchführen:

			if(objThisCore != null)
				objThisCore.doHitCommand(this.strThisCurrentCommand);

			this.objThisScriptInterface.countHITP(this.strThisCurrentCommand);
		}
		else
		if(isValidLineStart(this.strThisCurrentCommand))
		{
			// #-Kommando in Befehl und Argumente aufteilen und durchführen:
			String[] parts = splitCmdLine(this.strThisCurrentCommand);
			processCommand(parts[0], parts[1]);
		}
		else
			failCmd("Falscher Zeilenbeginn \"" + strThisLine.charAt(0) + "\".");
	}

	/** Bereitet eine Zeile vor: ersetzt zunächst Escapes, dann Variablen, dann Konstanten */
	public String prepareLine(String strThisLine)
	{
		// Escape handling runs in a fixed order: a doubled backslash is first parked as a
		// private-use placeholder character so that "\\n" stays a literal backslash plus "n"
		// instead of becoming a newline; the placeholder is turned back into one backslash only
		// after \n, \r and \t are done. The whole step must run before variables and constants are
		// replaced, so values coming from variables are never unescaped.
		strThisLine = Util.str_replace(strThisLine, "\\\\", "\uaffe");
		strThisLine = Util.str_replace(strThisLine, "\\n",  "\n");
		strThisLine = Util.str_replace(strThisLine, "\\r",  "\r");
		strThisLine = Util.str_replace(strThisLine, "\\t",  "\t");
		strThisLine = Util.str_replace(strThisLine, "\uaffe",  "\\");
		// Variables are replaced before constants, so a variable whose value contains a %...%
		// constant gets that constant expanded; swapping the two calls would change that
		// behaviour.
		strThisLine = replaceVariables(strThisLine);
		strThisLine = replaceConstants(strThisLine);
		return strThisLine.trim();
	}

	/** Liegt hier ein gueltiger Zeilenbeginn vor? */
	public static boolean isValidLineStart(String strThisLine)
	{
		if(isCmdLineStart(strThisLine))
			return true;
		return isHitpLineStart(strThisLine);
	}

	/** Liegt hier ein HITP-Zeilenbeginn vor? */
	public static boolean isHitpLineStart(String strThisLine)
	{
		if(strThisLine == null)
			return false;
		return strThisLine.startsWith("*") || strThisLine.startsWith("+");
	}

	/** Liegt hier eine HitScript-Kommando-Zeile vor? */
	public static boolean isCmdLineStart(String strThisLine)
	{
		if(strThisLine == null)
			return false;
		return strThisLine.startsWith("#");
	}

	/** Splittet einen HitScript-Befehl in den Befehlsnamen und die Argumente auf.
	 * @param strThisCommand Befehlszeile
	 * @return [0]=Befehl, [1]=Argumente; null, wenn keine Befehlszeile
	 */
	public static String[] splitCmdLine(String strThisCommand)
	{
		if(!isCmdLineStart(strThisCommand))
			return null;

		String strThisLast = null;
		String strThisArgs = null;

		// Der Befehl endet am ersten Space oder Tab
		int intLen = strThisCommand.length();
		// A missing space or tab is set to length+1, so Math.min picks the separator that exists.
		// For "#ECHO 2" the result is {"#ECHO","2"}; for "#END" it is {"#END",""}.
		int intPos = strThisCommand.indexOf(' ');
		if(intPos < 0)
			intPos = intLen+1;
		int intPos2 = strThisCommand.indexOf('\t');
		if(intPos2 < 0)
			intPos2 = intLen+1;
		int intSep = Math.min(intPos, intPos2);
		if(intSep <= intLen) // Separator gefunden
		{
			strThisLast = strThisCommand.substring(0, intSep);
			// Alle folgenden Spaces und Tabs überspringen
			while(intSep < intLen)
			{
				char ch = strThisCommand.charAt(intSep);
				if(ch == ' ' || ch == '\t')
					intSep++;
				else
					break;
			}
			// Nun steht der Index auf dem ersten Argumentzeichen
			strThisArgs = strThisCommand.substring(intSep);
		}
		else // Kein Separator gefunden? Gesamte Zeile ist der Befehl
		{
			strThisLast = strThisCommand;
			strThisArgs = "";
		}
		return new String[]{ strThisLast, strThisArgs };
	}

	/** Verarbeitet einen HitScript-Befehl
	 * @param strThisCurrentCommand Befehlsname mit # davor
	 * @param strThisScriptCommandArgs Befehlsargumente
	 * @return immer null
	 * @throws java.lang.Throwable
	 */
	private Object processCommand(String strThisCurrentCommand, String strThisScriptCommandArgs) throws Throwable
	{
		// Fehler: keine Script-Instruktion
		//
		if(!isCmdLineStart(strThisCurrentCommand))
			throw new IllegalArgumentException(strThisCurrentCommand + " ist kein HitScript-Befehl?!");

		this.strThisCurrentCommand = strThisCurrentCommand;

		// Befehl ohne # nachschlagen
		String strThisScriptCommand = strThisCurrentCommand.substring(1);
		ValidMethod objThisValidMethod = getMethodForCommand(strThisScriptCommand);

		if(objThisValidMethod == null)
			failCmd("Unbekannter HitScript-Befehl: #" + strThisScriptCommand+" " + strThisScriptCommandArgs);

		// Versuche, den Befehl auszuführen
		//
		if(objThisValidMethod != null)
			objThisValidMethod.call(strThisScriptCommandArgs);

		return null;
	}

	/** Stoppt die weitere Verarbeitung des Scripts */
	public void stopScript()
	{
		this.boolThisStopped = true;
	}

	/** Setzt, wie viele Angaben/Zeilen ausgegeben werden.
	 * @param intThisMode ECHO_REALLY_NOTHING=gar nichts, ECHO_LITTLE_BIT=ein klein wenig, ECHO_COMMAND=Befehlszeile, ECHO_HIT_STATUS=Befehlszeile mit HIT-Status, ECHO_HIT_DATA=Befehlszeile mit HIT-Status und -Daten
	 */
	public void setEchoMode(int intThisMode)
	{
		if(intThisMode < ECHO_REALLY_NOTHING || intThisMode > ECHO_HIT_DATA)
			failCmd("Falscher Wert für ECHO!");
		this.intThisEchoMode = intThisMode;
	}

	/** Liefert den ECHO-Modus (-1 bis 3). */
	public int getEchoMode()
	{
		return this.intThisEchoMode;
	}

	/** Liefert den ECHO-Modus als lesbaren String. */
	public String getEchoModeName()
	{
		// ECHO_NAMES starts at ECHO_REALLY_NOTHING (-1), so the mode is shifted by +1 to get the
		// index; for example mode 2 maps to index 3, "Befehlszeile mit HIT-Status". A mode outside
		// -1..3 would throw an ArrayIndexOutOfBoundsException, and setEchoMode rejects such
		// values.
		return ECHO_NAMES[this.intThisEchoMode-ECHO_REALLY_NOTHING]; // Array beginnt bei ECHO_REALLY_NOTHING
	}

	/** Erlaubt dieser Echo-Modus das Loggen dieses Levels?
	 * @param intThisMode ECHO-Mode
	 * @return
	 */
	public boolean mayEcho(int intThisMode)
	{
		return this.intThisEchoMode >= intThisMode;
	}

	/** Setzt den Bereich für die Schwere der nächsten durchzuführenden HIT-Befehle.
	 * Der Standard ist (-9999,9999)
	 * @param intThisUG untere Grenze
	 * @param intThisOG obere Grenze
	 */
	public void setSchwereRange(int intThisUG, int intThisOG)
	{
		this.intThisSchwereUG = intThisUG;
		this.intThisSchwereOG = intThisOG;
	}

	/** Speichert die Schwere der letzten Antwort */
	public void setLetzteSchwere(int intThisSchwere)
	{
		this.intThisLetzteSchwere = intThisSchwere;
		this.objThisUserVars.put("SCHWERE", ""+this.intThisLetzteSchwere, true); // Neue Werte in Variablen publik machen
	}
	/** Liefert die Schwere der letzten Antwort */
	public int getLetzteSchwere()
	{
		return this.intThisLetzteSchwere;
	}
	/** Liefert die untere Schwere-Grenze */
	public int getSchwereUG()
	{
		return this.intThisSchwereUG;
	}
	/** Liefert die obere Schwere-Grenze */
	public int getSchwereOG()
	{
		return this.intThisSchwereOG;
	}
	/** Ist die Schwere im Bereich? */
	public boolean isSchwereImBereich(int intThisSchwere)
	{
		// Both limits are inclusive; with the default range -9999..9999, 9999 is in range and
		// 10000 is not.
		if(this.intThisSchwereUG > intThisSchwere)
			return false;
		if(this.intThisSchwereOG < intThisSchwere)
			return false;
		return true;
	}

	/** Speichert die Rows Affected der letzten Antwort */
	public void setLetzteRowsAffected(int intThisSchwere)
	{
		this.intThisLetzteRowsAffected = intThisSchwere;
		this.objThisUserVars.put("ROWSAFFECTED", ""+this.intThisLetzteRowsAffected, true); // Neue Werte in Variablen publik machen
	}
	/** Liefert Rows Affected der letzten Antwort */
	public int getLetzteRowsAffected()
	{
		return this.intThisLetzteRowsAffected;
	}
	/** Setzt, welche Plausi-Status nicht beachtet werden sollen.
	 * null wird als leeres Array übernommen.
	 * @param aintThisNichtZuBeachtendePlausis
	 */
	public void setNichtZuBeachtendePlausis(int[] aintThisNichtZuBeachtendePlausis)
	{
		if(aintThisNichtZuBeachtendePlausis == null)
			aintThisNichtZuBeachtendePlausis = new int[0];
		this.aintThisNichtZuBeachtendePlausis = aintThisNichtZuBeachtendePlausis;
	}
	/** Liegt der Plausi in der Liste der nicht zu beachtenden?
	 * @param intPlausiVerboten
	 */
	public boolean isNichtZuBeachtendePlausi(int intPlausiVerboten)
	{
		return Util.inArray(intPlausiVerboten, this.aintThisNichtZuBeachtendePlausis);
	}
	/** Liefert das Array mit den nicht zu beachtenden Plausis */
	public int[] getNichtZuBeachtendePlausis()
	{
		return this.aintThisNichtZuBeachtendePlausis;
	}

	/** Lässt Zeilennummern im Protokoll mitdrucken (oder nicht)
	 * @param boolUseNumbers
	 */
	public void useLinenumbers(boolean boolUseNumbers)
	{
		this.boolThisUseLinenumbers = boolUseNumbers;
	}

	/** Sind Zeilennummern aktiv? */
	public boolean usesLinenumbers()
	{
		return this.boolThisUseLinenumbers;
	}

	/** Setzt die automatische LOM, die bei &dollar;LOM&dollar; eingesetzt wird.
	 *
	 * @see #incrementLom
	 *
	 * @param longLom Start-LOM (-1 = keine)
	 */
	public void setLomForIncrement(long longLom)
	{
		this.longThisLomForIncrement = longLom;
	}
	/** Liefert die automatische LOM */
	public long getLomForIncrement()
	{
		return this.longThisLomForIncrement;
	}
	/** Erhöht die LOM für &dollar;LOM&dollar; */
	public void incrementLom()
	{
		// -1 means no start LOM has been set; a script has to set one with #START_LOM before $LOM$
		// can be used.
		if(this.longThisLomForIncrement < 0)
			failCmd("#START_LOM vor erster Verwendung von LomIncrement notwendig!");
		this.longThisLomForIncrement += 1;
	}

	/** Setzt die Anzahl Zeichen für Logzeilen
	 * @param intThisMaxLoglineLen Anzahl Zeichen
	 */
	public void setLoglineLength(int intThisMaxLoglineLen)
	{
		this.intThisMaxLoglineLen = intThisMaxLoglineLen;
	}

	public int getLoglineLength()
	{
		return this.intThisMaxLoglineLen;
	}

	/** Setzt die Einstellung für das letzte Semikolon.
	 * @param intIndex &gt;0 = aktiv
	 */
	public void useLastSemikolon(int intIndex)
	{
		this.intThisLastSemikolon = intIndex;
	}
	public boolean usesLastSemikolon()
	{
		return this.intThisLastSemikolon > 0;
	}

	/** Sind Konstanten (%-Zeichen) aktiv? (Standard=ja)
	 * Dies schaltet in der Vorverarbeitung das Ersetzen von % aus.
	 * @param boolThisActive Standard=true
	 */
	public void setConstantsActive(boolean boolThisActive)
	{
		this.boolThisConstsActive = boolThisActive;
	}
	/** Return, ob %-Konstanten ersetzt werden
	 * @return true=per %-Konstanten
	 */
	public boolean getConstantsActive()
	{
		return this.boolThisConstsActive;
	}

	/** Sind Skript-Variablen ($-Zeichen) aktiv? (Standard=ja) */
	public void setVariablesActive(boolean boolThisActive)
	{
		this.boolThisVarsActive = boolThisActive;
	}
	public boolean getVariablesActive()
	{
		return this.boolThisVarsActive;
	}

	/** Setzt ein weiteres Script mit in die Verarbeitung ein
	 * @param strThisFilename
	 * @throws java.lang.Throwable
	 */
	public void includeFile(String strThisFilename) throws Throwable
	{
		strThisFilename = ScriptReader.prepareFilename(strThisFilename, this.objThisScriptReader.getFilename());
		File f = new File(strThisFilename);

		// Prüfen, ob die Datei schon in Verarbeitung ist (Endlosschleife)
		for(int i = 0; i < this.objThisReaderStack.size(); i++)
			if(f.equals(new File(((ScriptReader)this.objThisReaderStack.get(i)).getFilename())))
				failCmd(this.strThisCurrentCommand + ": Datei \"" + f.getAbsolutePath() + "\" wird bereits verarbeitet - Endlosschleife unterbunden.");

		if(f.canRead())
		{
			log(getCurrentCommand() + " verarbeitet nun die Datei \"" + f.getAbsolutePath() + "\"");
			doScript(strThisFilename, null);
		}
		else
		{
			failCmd(this.strThisCurrentCommand + ": Datei \"" + strThisFilename + "\" kann nicht gelesen werden!");
		}
	}

	/** Generiert die vordefinierten Konstanten für Heute, Gestern und Morgen. */
	protected void initDateConstants() throws HitException
	{
		this.objThisHeute = HitSimpleDTS.sobjSqlDateHeute();
		this.strThisHeute = HitSimpleDTS.sstrToString(this.objThisHeute);
		this.strThisHeuteSQL = HitSimpleDTS.sstrFormatHitDate(this.objThisHeute, "yyyy-MM-dd");

		this.objThisGestern = HitSimpleDTS.sobjSqlDateAddDays(this.objThisHeute, -1);
		this.strThisGestern = HitSimpleDTS.sstrToString(this.objThisGestern);
		this.strThisGesternSQL = HitSimpleDTS.sstrFormatHitDate(this.objThisGestern, "yyyy-MM-dd");

		this.objThisVorgestern = HitSimpleDTS.sobjSqlDateAddDays(this.objThisHeute, -2);
		this.strThisVorgestern = HitSimpleDTS.sstrToString(this.objThisVorgestern);
		this.strThisVorgesternSQL = HitSimpleDTS.sstrFormatHitDate(this.objThisVorgestern, "yyyy-MM-dd");

		this.objThisMorgen = HitSimpleDTS.sobjSqlDateAddDays(this.objThisHeute, 1);
		this.strThisMorgen = HitSimpleDTS.sstrToString(this.objThisMorgen);
		this.strThisMorgenSQL = HitSimpleDTS.sstrFormatHitDate(this.objThisMorgen, "yyyy-MM-dd");

		this.strThisKw = ""+HitSimpleDTS.sintToKw(this.objThisHeute);
		this.strThisKwJ = ""+HitSimpleDTS.sintToKwJ(this.objThisHeute);
		this.strThisWoT = ""+HitSimpleDTS.sintToWeekday(this.objThisHeute);
		this.strThisHeuer = ""+(this.objThisHeute.getYear()+1900);
		this.strThisVorjahr = ""+(this.objThisHeute.getYear()+1900-1);
		this.strThisVorvorjahr = ""+(this.objThisHeute.getYear()+1900-2);
		TamPeriode thisTam = TamPeriode.sobjTamPeriodeFactory(this.objThisHeute);
		// sobjTamPeriodeFactory is called with -1 for the next period and +1 for the previous one.
		TamPeriode thisTamNext = TamPeriode.sobjTamPeriodeFactory(thisTam,-1);
		TamPeriode thisTamPrev = TamPeriode.sobjTamPeriodeFactory(thisTam,1);
		this.strTamPeriodeAkt = ""+thisTam.intGetPeroide();
		this.strTamPeriodeNext = ""+thisTamNext.intGetPeroide();
		this.strTamPeriodePrev = ""+thisTamPrev.intGetPeroide();
		this.objTamPeriodeAnfang = thisTam.objThisDateUg;
		this.objTamPeriodeEnde = thisTam.objThisDateOg;
		this.strTamPeriodeAnfang = HitSimpleDTS.sstrToString(this.objTamPeriodeAnfang);
		this.strTamPeriodeEnde = HitSimpleDTS.sstrToString(this.objTamPeriodeEnde);
	}

	/** Sucht in einem String nach Konstanten und ersetzt diese
	 * @param strSource String, in dem nach Konstanten gesucht und diese durch den Wert ersetzt werden
	 * @return Angepasster String
	 */
	protected String replaceConstants(String strSource)
	{
		// Ist die Konstantenersetzung inaktiv?
		if(!this.boolThisConstsActive)
			return strSource;

		// Without a "%" the line is returned unchanged, so the plugin constant replacers, %GUID%
		// and %Jetzt% are skipped as well.
		if(strSource.indexOf('%') == -1)
			return strSource;

		try
		{
			// %Heute<Tage>T<Monate>M<Jahre>J%
			ArrayList lst = Util.getRegexMatches(strSource, "%Heute([+-]?[0-9]+)T([+-]?[0-9]+)M([+-]?[0-9]+)J%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Tage, 2 = Monate, 3 = Jahre
				int thisDays = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				int thisMonths = HitHelpers.sobjInteger(strThisArr[2]).intValue();
				int thisYears = HitHelpers.sobjInteger(strThisArr[3]).intValue();
				Date objSqlDate = this.objThisHeute;
				if(thisDays != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddDays(objSqlDate, thisDays);
				if(thisMonths != 0 || thisYears != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objSqlDate, thisMonths, thisYears, -1);
				strSource = Util.str_replace(strSource, strThisArr[0], HitSimpleDTS.sstrToString(objSqlDate));
			}

			// %HeuteX<Tage>T<Monate>M<Jahre>J% -> yyyy-MM-dd
			lst = Util.getRegexMatches(strSource, "%HeuteX([+-]?[0-9]+)T([+-]?[0-9]+)M([+-]?[0-9]+)J%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Tage, 2 = Monate, 3 = Jahre
				int thisDays = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				int thisMonths = HitHelpers.sobjInteger(strThisArr[2]).intValue();
				int thisYears = HitHelpers.sobjInteger(strThisArr[3]).intValue();
				Date objSqlDate = this.objThisHeute;
				if(thisDays != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddDays(objSqlDate, thisDays);
				if(thisMonths != 0 || thisYears != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objSqlDate, thisMonths, thisYears, -1);
				strSource = Util.str_replace(strSource, strThisArr[0], HitSimpleDTS.sstrFormatHitDate(objSqlDate, "yyyy-MM-dd"));
			}

			// %Kw<Tage>T<Monate>M<Jahre>J% und %KwJ<Tage>T<Monate>M<Jahre>J%
			for(int x=0;x<=1;x++)
			{
				// x=0: "Kw", x=1: "KwJ"
				lst = Util.getRegexMatches(strSource, x==0?"%Kw([+-]?[0-9]+)T([+-]?[0-9]+)M([+-]?[0-9]+)J%":"%KwJ([+-]?[0-9]+)T([+-]?[0-9]+)M([+-]?[0-9]+)J%");
				for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
				{
					String strThisArr[] = (String[])iterator.next();
					// 0 = Treffer, 1 = Tage, 2 = Monate, 3 = Jahre
					int thisDays = HitHelpers.sobjInteger(strThisArr[1]).intValue();
					int thisMonths = HitHelpers.sobjInteger(strThisArr[2]).intValue();
					int thisYears = HitHelpers.sobjInteger(strThisArr[3]).intValue();
					Date objSqlDate = this.objThisHeute;
					if(thisDays != 0)
						objSqlDate = HitSimpleDTS.sobjSqlDateAddDays(objSqlDate, thisDays);
					if(thisMonths != 0 || thisYears != 0)
						objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objSqlDate, thisMonths, thisYears, -1);
					int intHnrValue = (x==0 ? HitSimpleDTS.sintToKw(objSqlDate) : HitSimpleDTS.sintToKwJ(objSqlDate));
					strSource = Util.str_replace(strSource, strThisArr[0], ""+intHnrValue);
				}
			}

			// %Format<Tage>T<Monate>M<Jahre>J<Format>%
			lst = Util.getRegexMatches(strSource, "%Format([+-]?[0-9]+)T([+-]?[0-9]+)M([+-]?[0-9]+)J([^%]*)%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Tage, 2 = Monate, 3 = Jahre, 4 = Format
				int thisDays = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				int thisMonths = HitHelpers.sobjInteger(strThisArr[2]).intValue();
				int thisYears = HitHelpers.sobjInteger(strThisArr[3]).intValue();
				String strThisDateFormat = strThisArr[4];

				// Spezielle Sonder-Formate behandeln:
				if(strThisDateFormat.length() > 0)
				{
					String strThisFormat = strThisDateFormat;
					if(strThisDateFormat.equalsIgnoreCase("TIMESTAM1"))
						strThisFormat = DbJunction.getForDB2().strSimpleDateFormat_TS();
					if(strThisDateFormat.equalsIgnoreCase("TIMESTAM2"))
						strThisFormat = DbJunction.getForPostgreSQL().strSimpleDateFormat_TS();
					if(strThisDateFormat.equalsIgnoreCase("TIMESTAMP"))
						strThisFormat = this.getConfig().objThisDbJunction.strSimpleDateFormat_TS();
					if(strThisDateFormat.equalsIgnoreCase("DAT1"))
						strThisFormat = DbJunction.getForDB2().strSimpleDateFormat_DATE();
					if(strThisDateFormat.equalsIgnoreCase("DAT2"))
						strThisFormat = DbJunction.getForPostgreSQL().strSimpleDateFormat_DATE();
					if(strThisDateFormat.equalsIgnoreCase("DATE"))
						strThisFormat = this.getConfig().objThisDbJunction.strSimpleDateFormat_DATE();
					if(strThisDateFormat.equalsIgnoreCase("TIM1"))
						strThisFormat = DbJunction.getForDB2().strSimpleDateFormat_TIME();
					if(strThisDateFormat.equalsIgnoreCase("TIM2"))
						strThisFormat = DbJunction.getForPostgreSQL().strSimpleDateFormat_TIME();
					if(strThisDateFormat.equalsIgnoreCase("TIME"))
						strThisFormat = this.getConfig().objThisDbJunction.strSimpleDateFormat_TIME();
					strThisDateFormat = strThisFormat;
				}

				Date objSqlDate = this.objThisHeute;
				if(thisDays != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddDays(objSqlDate, thisDays);
				if(thisMonths != 0 || thisYears != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objSqlDate, thisMonths, thisYears, -1);
				strSource = Util.str_replace(strSource, strThisArr[0], HitSimpleDTS.sstrFormatHitDate(objSqlDate, strThisDateFormat));
			}

			// %HeuteMin<n>Tage%
			lst = Util.getRegexMatches(strSource, "%HeuteMin([+-]?[0-9]+)Tage%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Anzahl Tage
				int thisDays = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				// The number is subtracted from today, so %HeuteMin3Tage% gives today minus three
				// days, and a negative number moves the date into the future.
				thisDays = -thisDays; // abziehen
				Date objSqlDate = this.objThisHeute;
				if(thisDays != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddDays(objSqlDate, thisDays);
				strSource = Util.str_replace(strSource, strThisArr[0], HitSimpleDTS.sstrToString(objSqlDate));
			}

			// %HeuteMin<n>MonateRoundDown%
			lst = Util.getRegexMatches(strSource, "%HeuteMin([+-]?[0-9]+)MonateRoundDown%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Anzahl Monate
				int thisMonths = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				thisMonths = -thisMonths; // abziehen
				Date objSqlDate = this.objThisHeute;
				if(thisMonths != 0)
					objSqlDate = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(this.objThisHeute, thisMonths, 0, -1);
				strSource = Util.str_replace(strSource, strThisArr[0], HitSimpleDTS.sstrToString(objSqlDate));
			}

			// %Heuer<n>Jahre%
			lst = Util.getRegexMatches(strSource, "%Heuer([+-]?[0-9]+)Jahre%");
			for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
			{
				String strThisArr[] = (String[])iterator.next();
				// 0 = Treffer, 1 = Anzahl Jahre
				int thisYears = HitHelpers.sobjInteger(strThisArr[1]).intValue();
				// Date.getYear() counts from 1900; for example 124 + 1900 + 1 gives the year 2025.
				int intThisHeuer2 = thisYears+(1900+this.objThisHeute.getYear());
				strSource = Util.str_replace(strSource, strThisArr[0], intThisHeuer2 + "");
			}
		}
		catch(NumberFormatException e)
		{
			// failCmd throws, so a bad number stops the line before the plain constants below are
			// replaced.
			failCmd("Falscher Parameter, Exception:"+e.getMessage());
		}
		catch(Throwable e)
		{
			failCmd("Undefinierter Fehler, Exception:"+e.getMessage());
		}

		// Die einfachen Konstanten:
		strSource = Util.str_replace(strSource, "%Morgen%", this.strThisMorgen, true);
		strSource = Util.str_replace(strSource, "%Vorgestern%", this.strThisVorgestern, true);
		strSource = Util.str_replace(strSource, "%Gestern%", this.strThisGestern, true);
		strSource = Util.str_replace(strSource, "%Heute%", this.strThisHeute, true);
		strSource = Util.str_replace(strSource, "%Heuer%", this.strThisHeuer, true);
		strSource = Util.str_replace(strSource, "%Vorjahr%", this.strThisVorjahr, true);
		strSource = Util.str_replace(strSource, "%Vorvorjahr%", this.strThisVorvorjahr, true);
		strSource = Util.str_replace(strSource, "%TAM_P_AKT%", this.strTamPeriodeAkt, true);
		strSource = Util.str_replace(strSource, "%TAM_P_NEXT%", this.strTamPeriodeNext, true);
		strSource = Util.str_replace(strSource, "%TAM_P_PREV%", this.strTamPeriodePrev, true);
		strSource = Util.str_replace(strSource, "%TAM_P_ANFANG%", this.strTamPeriodeAnfang, true);
		strSource = Util.str_replace(strSource, "%TAM_P_ENDE%", this.strTamPeriodeEnde, true);
		strSource = Util.str_replace(strSource, "%Kw%", this.strThisKw, true);
		strSource = Util.str_replace(strSource, "%KwJ%", this.strThisKwJ, true);
		strSource = Util.str_replace(strSource, "%WoT%", this.strThisWoT, true);

		// Datumskonstanten im Format yyyy-MM-dd
		strSource = Util.str_replace(strSource, "%MorgenX%", this.strThisMorgenSQL, true);
		strSource = Util.str_replace(strSource, "%VorgesternX%", this.strThisVorgesternSQL, true);
		strSource = Util.str_replace(strSource, "%GesternX%", this.strThisGesternSQL, true);
		strSource = Util.str_replace(strSource, "%HeuteX%", this.strThisHeuteSQL, true);

		// Datenbank-Konstanten nur bei aktiver Datenbank:
		if(getConfig().isActiveDB())
		{
			// Anschluss
			strSource = Util.str_replace(strSource, "%SqlQualifier%", this.getConfig().strThisSqlQualifier, true); // Qualifier für SQL-Statements
			strSource = Util.str_replace(strSource, "%JdbcService%", this.getConfig().objThisDbJunction.intJdbcService()+"", true);

			// current timestamp
			strSource = Util.str_replace(strSource, "%CURR_TS%", this.getConfig().objThisDbJunction.strCURR_TS(), true);
			// offener Timestamp mit und ohne Hochkommata
			strSource = Util.str_replace(strSource, "%OFFEN_HK%", this.getConfig().objThisDbJunction.strOFFEN_HK(), true);
			// %OFFEN% is the %OFFEN_HK% value without its first and last character, the quotes;
			// %TS_00_REST% is what remains of that from index 10 on.
			strSource = Util.str_replace(strSource, "%OFFEN%", this.getConfig().objThisDbJunction.strOFFEN_HK().substring(1,this.getConfig().objThisDbJunction.strOFFEN_HK().length()-1), true);
			strSource = Util.str_replace(strSource, "%TS_00_REST%", this.getConfig().objThisDbJunction.strOFFEN_HK().substring(1,this.getConfig().objThisDbJunction.strOFFEN_HK().length()-1).substring(10), true);
			strSource = Util.str_replace(strSource, "%TS1900_HK%", this.getConfig().objThisDbJunction.strTS1900_HK(), true);
			strSource = Util.str_replace(strSource, "%TS1990_HK%", this.getConfig().objThisDbJunction.strTS1990_HK(), true);
			strSource = Util.str_replace(strSource, "%TS1999_HK%", this.getConfig().objThisDbJunction.strTS1999_HK(), true);
		}

		// Pin-Phase
		strSource = Util.str_replace(strSource, "%PinPhase%", this.getConfig().intThisPinPhase + "", true);

		// Nun noch den Konstantenersetzer der Plugins durchlaufen
		Plugin objThisPlugin;
		for(Iterator iterator = objThisLoadedPlugins.values().iterator(); iterator.hasNext(); )
		{
			objThisPlugin = (Plugin)iterator.next();
			strSource = objThisPlugin.replaceConstants(strSource);
		}

		// Memory belegt?
		Runtime rt = Runtime.getRuntime();
		strSource = Util.str_replace(strSource, "%MemUsed%", "" + (rt.totalMemory() - rt.freeMemory()), true);
		strSource = Util.str_replace(strSource, "%Jetzt%", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").format(HitSimpleDTS.sobjUtilDate()), true);

		// Environment
		ArrayList lst = Util.getRegexMatches(strSource, "%ENV:([^\\s%]+)%", Pattern.CASE_INSENSITIVE);
		for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
		{
			String strThisArr[] = (String[])iterator.next();
			// 0 = %ENV:xyz%, 1 = xyz
			String strThisEnv = System.getenv(strThisArr[1]);
			if(strThisEnv != null)
			{
				strThisEnv = Util.str_replace(strThisEnv, "\\", "/");
				strSource = Util.str_replace(strSource, strThisArr[0], strThisEnv);
			}
		}

		// GUID (jedes Vorkommen erhält eine neue GUID)
		strSource = Util.str_replace(strSource, "%GUID%", new Util.ReplaceCallback()
		{
			public String getReplacement(String pattern)
			{
				return UUID.randomUUID().toString();
			}
		});

		return strSource;
	}

	/** Sucht in einem String nach Variablen und ersetzt diese
	 * @param strSource Ausgangsstring, wo die Variablen ersetzt werden könnten
	 * @return Angepasster String
	 */
	protected String replaceVariables(String strSource)
	{
		// Ist die Variablenersetzung inaktiv?
		if(!this.boolThisVarsActive)
			return strSource;

		// Ein Shortcut: wenn der String kein Dollar enthält, direkt zurückgeben
		if(strSource.indexOf('$') == -1)
			return strSource;

		// Prüfen, ob die Variable gesetzt ist
		if(strSource.indexOf("$LOM$") != -1 && this.longThisLomForIncrement == -1)
			failCmd("$LOM$ nicht ersetzbar, da mit #START_LOM keine automatische LOM definiert.");
		if(strSource.indexOf("$SqlBnrRange$") != -1 && !this.objThisUserVars.contains("SqlBnrRange"))
			failCmd("$SqlBnrRange$ nicht ersetzbar, da mit #SET_BNR_RANGE kein Bereich definiert.");
		if(strSource.indexOf("$SqlLomRange$") != -1 && !this.objThisUserVars.contains("SqlLomRange"))
			failCmd("$SqlLomRange$ nicht ersetzbar, da mit #SET_LOM_RANGE kein Bereich definiert.");

		// Nun alle Benutzer-Variablen ersetzen
		return this.objThisUserVars.replaceAll(strSource);
	}

	/** Prüft, ob die Schwere im aktuellen Bereich liegt ...
	 *
	 * Ist die letzte Schwere außerhalb des Bereichs, wird eine Exception geworfen.
	 *
	 * @see #failCmd
	 */
	public void assertSchwere()
	{
		svoidAssertBetween(this.intThisSchwereUG, this.intThisSchwereOG, this.intThisLetzteSchwere, "Schwere " + this.intThisLetzteSchwere + " nicht zwischen " + this.intThisSchwereUG + " und " + this.intThisSchwereOG, false);
	}
	/** Prüft, ob die Schwere dem Wert entspricht
	 * @param intSchwere
	 */
	public void assertSchwere(int intSchwere)
	{
		svoidAssertBetween(intSchwere, intSchwere, this.intThisLetzteSchwere, "Schwere " + this.intThisLetzteSchwere + " nicht gleich " + intSchwere, false);
	}
	/** Prüft, ob die Schwere zwischen unter-/obergrenze liegt */
	public void assertSchwere(int intSchwereUG, int intSchwereOG)
	{
		svoidAssertBetween(intSchwereUG, intSchwereOG, this.intThisLetzteSchwere);
	}
	/** Prüft, ob die RowsAffected zwischen unter-/obergrenze liegt */
	public void assertAffected(int intMinRowsAffected, int intMaxRowsAffected)
	{
		svoidAssertBetween(intMinRowsAffected, intMaxRowsAffected, this.intThisLetzteRowsAffected);
	}
	/** Prüft, ob die übergebene Schwere im aktuellen Bereich liegt
	 * @param intSchwere Schwere, die geprüft werden soll
	 * @param strMessage Fehlermeldung bzw. Meldung bei Erfolg
	 * @param boolUseThisSchwere true = Meldung auch bei Erfolg protokollieren
	 */
	public void assertSchwere(int intSchwere, String strMessage, boolean boolUseThisSchwere)
	{
		svoidAssertBetween(this.intThisSchwereUG, this.intThisSchwereOG, intSchwere, strMessage, boolUseThisSchwere);
	}
	/** Prüft, ob der Wert zwischen unter-/obergrenze liegt
	 * @param intSchwereUG
	 * @param intSchwereOG
	 * @param intSchwere
	 */
	protected void svoidAssertBetween(int intSchwereUG, int intSchwereOG, int intSchwere)
	{
		svoidAssertBetween(intSchwereUG, intSchwereOG, intSchwere, "Wert " + intSchwere + " nicht zwischen " + intSchwereUG + " und " + intSchwereOG, false);
	}
	/** Prüft, ob der Wert zwischen unter-/obergrenze liegt
	 * @param intSchwereUG Untere Grenze (liegt der Wert außerhalb der Grenzen, wird eine HitScriptException geworfen)
	 * @param intSchwereOG Obere Grenze
	 * @param intSchwere Wert, der geprüft werden soll
	 * @param strMessage Fehlermeldung bzw. Meldung bei Erfolg
	 * @param boolUseThisSchwere true = Meldung auch bei Erfolg protokollieren
	 */
	protected void svoidAssertBetween(int intSchwereUG, int intSchwereOG, int intSchwere, String strMessage, boolean boolUseThisSchwere)
	{
		// Both limits are inclusive. An upper limit below the lower limit makes every value fail.
		if(intSchwereUG <= intSchwere && intSchwere <= intSchwereOG)
		{
			// Im Bereich: bei Bedarf Meldung ausgeben
			if(boolUseThisSchwere)
				log(strMessage);
		}
		else
		{
			// Nicht im erlaubten Bereich -> Fehler!
			failCmd(strMessage);
		}
	}

	public void failCmd(String errorMessage) throws HitScriptException
	{
		failCmd(errorMessage, true);
	}

	public HitScriptException failCmd(Throwable throwable)
	{
		if(throwable == null)
			throwable = new IllegalArgumentException("Null exception for failCmd()?");
		StringWriter swriter = new StringWriter();
		PrintWriter pwriter = new PrintWriter(swriter);
		throwable.printStackTrace(pwriter);
		// The stack trace becomes part of the message. The exception is returned and not thrown,
		// so the caller decides where to throw it.
		return failCmd("Exception in " + getCurrentCommand() + ":\n" + swriter.getBuffer() + "\t-=-=-=-=-=-=-=-=-=-", false);
	}

	/** Erzeugt einen Fehler in der Script-Verarbeitung und stoppt das Script.
	 * @param errorMessage Die Fehlermeldung
	 * @param throwIt Auch werfen?
	 * @return Bei false kommt hier die Exception zurück
	 */
	private HitScriptException failCmd(String errorMessage, boolean throwIt)
	{
		HitScriptException hse = new HitScriptException(errorMessage, this);
		_log("### fehlgeschlagen ##################################################\n" + hse.toString());

		// Ende
		this.boolThisStopped = true;
		this.objThisScriptInterface.endScriptFile(false);
		if(throwIt)
			throw hse;
		return hse;
	}

	/** Schreibt eine Logmeldung.
	 * @param strThisMessage
	 */
	public void log(String strThisMessage)
	{
		log(strThisMessage, 1);
	}
	/** Schreibt eine IMPORTANT Logmeldung.
	 * @param strThisMessage
	 */
	public void logImportant(String strThisMessage)
	{
		log(strThisMessage, 0);
	}
	/** Schreibt eine Logmeldung.
	 * @param strMessage
	 * @param intEchoLevel Level der Meldung - nur angezeigt, wenn der intThisEchoMode >= Level ist
	 */
	private void log(String strMessage, int intEchoLevel)
	{
		// Nur wenn der Echo-Mode der gleiche oder höher ist, dann drucken:
		if(this.intThisEchoMode >= intEchoLevel)
			logWithNumbers(strMessage, this.intThisEchoMode <= 0);
	}

	/** Loggt eine Meldung, gekürzt auf die maximale Zeilenlänge und optional mit Zeilennummern */
	private void logWithNumbers(String strMessage, boolean strZeile)
	{
		if(this.intThisEchoMode == ECHO_REALLY_NOTHING) // nun wirklich gar nichts ..
			return;

		// -1 means the configured default. It is read when first needed and then stored in the
		// field.
		if(this.intThisMaxLoglineLen < 0)
			this.intThisMaxLoglineLen = this.getConfig().intThisMaxLoglineLen;

		if(this.intThisMaxLoglineLen > 0)
			strMessage = HitHelpers.sstrKuerzen(strMessage, this.intThisMaxLoglineLen, 1);

		// Mit Präfix vor jeder Zeile ..
		if(this.boolThisUseLinenumbers)
		{
			String strPrefix = getLogPrefix(strZeile);
			_log(strPrefix + Util.str_replace(strMessage, "\n", "\n" + strPrefix));
		}
		else
		{
			_log(strMessage);
		}
	}

	/** Präfix für LOG-Zeilen, optional mit Zeilennummer */
	private String getLogPrefix(boolean boolThisWithLinenumber)
	{
		String strPrefix = "";
		if(boolThisWithLinenumber) // Mit echter Zeilennummer
		{
			String strThisSpacer = "     ";
			String strThisLinenumber = (this.objThisScriptReader == null ? "-" : this.objThisScriptReader.getLinenumber() + "");
			String strThisTmpLinenum = strThisSpacer + strThisLinenumber;
			// The line number is padded on the left to 5 characters; for example 42 becomes "
			// 42". Numbers with more than 5 digits keep only their last 5.
			strPrefix = "Zeile " + strThisTmpLinenum.substring(strThisTmpLinenum.length()-5);
		}
		else
		{
			strPrefix = "           ";
		}
		strPrefix = strPrefix + "|";
		return strPrefix;
	}

	/** Schaltet das Loggen ein oder aus
	 * @param boolThisLog
	 * @return bisheriger Wert
	 */
	public boolean mayLog(boolean boolThisLog)
	{
		boolean boolThisOldLog = this.boolThisLogActive;
		this.boolThisLogActive = boolThisLog;
		return boolThisOldLog;
	}

	/** Wrapper-Methode für die Schnittstelle, unter Berücksichtigung von mayLog() */
	private void _log(String strMessage)
	{
		if(!this.boolThisLogActive)
			return;

		// While logging is switched off, messages are dropped; exceptions go through
		// _log(Throwable) and are always passed to the interface.
		this.objThisScriptInterface.log(strMessage);
	}

	/** Wrapper-Methode für die Schnittstelle */
	private void _log(Throwable throwable)
	{
		this.objThisScriptInterface.log(throwable);
	}

	/** Wrapper-Methode für die Schnittstelle */
	private void _exit(int intThisExit)
	{
		this.objThisScriptInterface.exit(intThisExit);
	}

	/** Gibt eine Debug-Meldung auf stderr aus.
	 * @param strThisMessage Meldung
	 */
	public static void debugln(String strThisMessage)
	{
		System.err.println(strThisMessage);
	}

	/** Java-Version von der Funktion PHP-preg_match()
	 * @param strPattern regulärer Ausdruck
	 * @param strVariable Quellstring
	 * @param boolCaseInsensitive Flag für den Ausdruck
	 * @return true, wenn ein Treffer gefunden wurde
	 */
	public boolean preg_match(String strPattern, String strVariable, boolean boolCaseInsensitive)
	{
		// Variablen zuweisen
		ArrayList lstMatches = new ArrayList();

		try
		{
			// The flag passed is DOTALL, not CASE_INSENSITIVE, so a case-insensitive request lets
			// "." match line breaks instead.
			lstMatches = Util.getRegexMatches(strVariable, strPattern, (boolCaseInsensitive ? Pattern.DOTALL : 0));
		}
		catch(IllegalArgumentException e)
		{
			failCmd(e.getMessage());
		}

		// Alte Treffer löschen
		try
		{
			// The MATCH_0..n variables of the previous call are removed first. If MATCH_COUNT is
			// not set or not a number, the parse fails and the whole cleanup is skipped without
			// notice.
			int intThisCount = Integer.parseInt((String)this.objThisUserVars.get("MATCH_COUNT"));
			for(int i = 0; i < intThisCount; i++)
				this.objThisUserVars.remove("MATCH_" + i, true);

			this.objThisUserVars.remove("MATCH_COUNT", true);
		}
		catch(Exception e)
		{
		}

		// Und nun neu belegen
		if(lstMatches.size() > 0)
		{
			// Only the first match is stored. MATCH_0 holds the whole match and MATCH_1 onward
			// hold the groups, so MATCH_COUNT is the group count plus one.
			String[] aryThisEntry = (String[])lstMatches.get(0);
			this.objThisUserVars.put("MATCH_COUNT", "" + aryThisEntry.length, true);
			for(int i = 0; i < aryThisEntry.length; i++)
				this.objThisUserVars.put("MATCH_" + i, aryThisEntry[i], true);
		}

		return (lstMatches.size() > 0);
	}

	/** Liefert den Wert; beginnt er mit "#" oder "@", wird er über HitPinIni aufgelöst.
	 */
	public static String getValueFromFile(String strPinData) throws Exception
	{
		// null -> back
		if (strPinData == null)
			return null;

		if ((strPinData.startsWith("#")) || (strPinData.startsWith("@")))
		{
			HitPinIni objIni = HitPinIni.fromParam(strPinData);
			strPinData = objIni.getPinOriginal();
		}
		return strPinData;
	}

	/** Vergleicht zwei Dateien zeilenweise und setzt die Anzahl Unterschiede als Schwere.
	 * @param sourceTargetGleichWild 2 bis 4 Argumente, durch Space getrennt: Source Target [Wildcard] [Charset]
	 */
	public void svoidFileCompare(String sourceTargetGleichWild)
	{
		String[] arrThisArgsAll = new CsvTokenizer(sourceTargetGleichWild, " " ).astrGetStringArray();

		if (arrThisArgsAll == null)
		{
			failCmd("Falsche Anzahl Argumente!");
		}
		else
		{
			int intLinCount = arrThisArgsAll == null ? 0 : arrThisArgsAll.length;
			BufferedReader buffySource = null;
			BufferedReader buffyTarget = null;
			int intThisLine = 0;
			int intThisDiffs = 0;
			try
			{
				// 2 bis 4 Argumente erlaubt
				if(intLinCount >= 2 && intLinCount <= 4)
				{
					// The arguments are positional: argument 3 is the wildcard only when exactly 3
					// are given; with 4, argument 3 is ignored and argument 4 is the charset.
					String strThisChar = (intLinCount == 4 ? arrThisArgsAll[3] : null); // Charset nur bei 4 Argumenten
					try
					{
						if(strThisChar==null)
							buffySource = new BufferedReader(new FileReader(arrThisArgsAll[0]));
						else
							buffySource = new BufferedReader(new InputStreamReader(new FileInputStream(arrThisArgsAll[0]),strThisChar));
					}
					catch(Exception e)
					{
						failCmd("Kann Source nicht lesen, Filename:"+arrThisArgsAll[0]+";");
					}

					try
					{
						if(strThisChar==null)
							buffyTarget = new BufferedReader(new FileReader(arrThisArgsAll[1]));
						else
							buffyTarget = new BufferedReader(new InputStreamReader(new FileInputStream(arrThisArgsAll[1]),strThisChar));
					}
					catch(Exception e)
					{
						failCmd("Kann Target nicht lesen, Filename:"+arrThisArgsAll[1]+";");
					}
					// Nur vergleichen, wenn beide Dateien geöffnet sind
					if(buffySource!=null&&buffyTarget!=null)
					{
						// Wildcard: nur, wenn es gesetzt ist!
						String strThisWild = (intLinCount == 3 ? arrThisArgsAll[2] : null);

						// Dateien lesen...
						String strLineSource = buffySource.readLine();
						String strLineTarget = buffyTarget.readLine();
						// Reading continues until both files end. A line missing on one side fails
						// the command; it does not count as a difference.
						while(strLineSource != null || strLineTarget != null)
						{
							intThisLine++;
							if (strLineSource == null)
							{
								failCmd("Zeile "+intThisLine+" in Source nicht gefunden, Filename:"+arrThisArgsAll[0]+";");
							}
							else
							if(strLineTarget == null)
							{
								failCmd("Zeile "+intThisLine+" in Target nicht gefunden, Filename:"+arrThisArgsAll[1]+";");
							}
							else
							{
								// Zeilen vergleichen:
								if(!strLineSource.equals(strLineTarget))
								{
									// Prüfe auf Wildcards
									if(blnEqualsWild(strThisWild, strLineSource, strLineTarget))
									{
										log("Zeile "+intThisLine+" entspricht Wildcard, Source=<"+strLineSource+">, Target=<"+strLineTarget+">");
									}
									else
									{
										log("Zeile "+intThisLine+" unterschiedlich, Source=<"+strLineSource+">, Target=<"+strLineTarget+">");
										intThisDiffs++;
									}
								}
							}
							strLineSource = buffySource.readLine();
							strLineTarget = buffyTarget.readLine();
						}

						buffySource.close();
						buffyTarget.close();
					}

					buffySource=null;
					buffyTarget=null;
				}
				else
				{
					failCmd("falsche Anzahl Makro-Argumente");
				}
			}
			catch (Exception e)
			{
				failCmd("Exception:"+e.toString());
			}
			finally
			{
				if (buffySource!=null)
				{
					try {buffySource.close();}catch (IOException e){};
					buffySource=null;
				}
				if (buffyTarget!=null)
				{
					try {buffyTarget.close();}catch (IOException e){};
					buffyTarget=null;
				}
			}

			// The number of differing lines becomes the Schwere, so a later #ASSERT-style check
			// can compare it.
			if(intThisDiffs==0)
			{
				log("Ausgeführt. Dateien identisch, Zeilen="+intThisLine+", SCHWERE=0");
				setLetzteSchwere(0);
			}
			else
			{
				log("Ausgeführt. Dateien unterschiedlich, Zeilen="+intThisLine+", Differenzen/SCHWERE="+intThisDiffs);
				setLetzteSchwere(intThisDiffs);
			}
		}
	}
	/** Vergleich zweier Zeilen mit Wildcard.
	 * Gleichheit gilt, wenn eine Zeile der Wildcard entspricht, oder wenn eine Zeile mit der Wildcard
	 * beginnt und ihr Rest in der anderen Zeile enthalten ist.
	 * @param strWild Wildcard (null = kein Vergleich)
	 * @param strSrc Zeile aus Source
	 * @param strTar Zeile aus Target
	 * @return true, wenn die Zeilen als gleich gelten
	 */
	private boolean blnEqualsWild(String strWild, String strSrc, String strTar)
	{
		boolean blnReturn=false;
		if(strWild!=null)
		{
			if(strSrc.equals(strWild)||strTar.equals(strWild))
				blnReturn=true;
			else
			{
				int len=strWild.length();
				// Besides an exact match with the wildcard, a line counts as equal when it starts
				// with the wildcard and the rest after it appears in the other line. For example
				// wildcard "X", source "Xabc", target "123abc" counts as equal.
				if(strSrc.startsWith(strWild) && strTar.indexOf(strSrc.substring(len))>=0)blnReturn=true;
				if(!blnReturn && strTar.startsWith(strWild) && strSrc.indexOf(strTar.substring(len))>=0)blnReturn=true;
			}
		}
		return blnReturn;
	}

	/** Liefert einen String mit der übergebenen Länge (mit Spaces aufgefüllt oder abgeschnitten)
	 * @param strFixMe
	 * @param intThisLen
	 * @return null, wenn strFixMe null ist
	 */
	public static String getFixed(String strFixMe, int intThisLen)
	{
		if(intThisLen < 0)
			throw new IllegalArgumentException("Negative Länge?!");
		if(strFixMe == null)
			return null;

		if(intThisLen == 0)
			return "";

		int intThisDiff = intThisLen - strFixMe.length();
		if(intThisDiff > 0)
			strFixMe += getSpaces(intThisDiff);
		else
		if(intThisDiff < 0)
			strFixMe = strFixMe.substring(0, intThisLen);
		return strFixMe;
	}

	/** Liefert einen String mit der übergebenen Länge, der nur aus Spaces besteht
	 * @param intThisLen
	 * @return
	 */
	public static String getSpaces(int intThisLen)
	{
		return getRepeated(" ", intThisLen);
	}
	/** Liefert einen String mit der übergebenen Länge aus dem wiederholten Wert.
	 * @param strThisValue
	 * @param intThisLen
	 * @return
	 */
	public static String getRepeated(String strThisValue, int intThisLen)
	{
		if(intThisLen < 0)
			throw new IllegalArgumentException("Negative Länge?!");
		if(strThisValue == null)
			return null;

		if(intThisLen == 0)
			return "";

		StringBuffer sbBase = new StringBuffer(strThisValue);
		// The buffer doubles until it is long enough and is then cut to length. For "ab" with
		// length 5: "ab", "abab", "abababab", then "ababa".
		while(sbBase.length() < intThisLen)
			sbBase.append(sbBase);
		sbBase.setLength(intThisLen);

		return sbBase.toString();
	}
	/** Verbindet die Einträge der Liste mit dem Trennstring
	 * @param lst
	 * @param strGlue der Trennstring
	 * @return Zusammengesetzter String
	 */
	public static String join(List lst, String strGlue)
	{
		if(lst == null) // null -> dann null
			return null;
		if(strGlue == null)
			throw new IllegalArgumentException("Null glue?!");
		StringBuffer sbBuffy = new StringBuffer();
		boolean first = true;

		for(Iterator iterator = lst.iterator(); iterator.hasNext(); )
		{
			if(!first) // außer beim ersten Eintrag kommt immer der Glue
				sbBuffy.append(strGlue);
			first = false;

			Object obj = iterator.next();
			sbBuffy.append(""+obj);
		}
		return sbBuffy.toString();
	}
	/** Ersetzt Spaces durch TABs, wo möglich (Tabweite 8)
	 * @param strFixMe
	 * @return Optimierter String
	 */
	public static String spaceToTab(String strFixMe)
	{
		return spaceToTab(strFixMe, 8);
	}
	/** Ersetzt Spaces durch TABs, wo möglich
	 * @param strFixMe
	 * @param intThisTabModulo Tabweite
	 * @return Optimierter String
	 */
	public static String spaceToTab(String strFixMe, int intThisTabModulo)
	{
		if(strFixMe == null)
			return null;
		if(intThisTabModulo < 1)
			throw new IllegalArgumentException("TabSize <= 0?!");

		int intLen = strFixMe.length();
		List lst = new ArrayList();
		// In Stücke der Tabweite aufteilen
		for(int i=0;i<strFixMe.length();i+=intThisTabModulo)
		{
			// The string is cut into pieces of the tab width, with a shorter last piece. Trailing
			// spaces in each piece except the last become one tab; a single space stays only when
			// the next piece does not start with whitespace.
			lst.add(strFixMe.substring(i,i+(intLen-i>intThisTabModulo?intThisTabModulo:intLen-i)));
		}
		// Gehe alle Einträge durch
		for(int i=0;i<lst.size();i++)
		{
			String str = (String)lst.get(i);
			int intSpaceCount = 0; // Anzahl Spaces am Ende
			// Alle Spaces am Ende zählen
			while(str.length()>0 && str.endsWith(" "))
			{
				str = str.substring(0,str.length()-1); // Letztes Zeichen entfernen
				intSpaceCount++;
			}
			// Trailing spaces of the last piece are dropped completely.
			if (i+1>=lst.size())
				// Letztes Stück: Spaces am Ende entfallen
				lst.set(i,str);
			else
			{
				switch(intSpaceCount)
				{
					case 0:
						continue; // Keine Spaces gefunden? Dann nix machen!
					case 1:
						// Ein Space bleibt ein Space, außer das nächste Stück beginnt mit Whitespace
						if(i+1<lst.size() && (!((String)lst.get(i+1)).startsWith(" ")) && (!((String)lst.get(i+1)).startsWith("\t")))
						{
							str = str + " ";
							break;
						}
					// Falls through from case 1 on purpose, so a single space before whitespace
					// also becomes a tab.
					default:
						str = str + "\t"; // Sonst TAB einsetzen
				}
				lst.set(i,str);
			}
		}
		return join(lst, "");
	}
}
