package de.syverex.aposti.ini;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;

/**
 * 	Liest die Einstellungen aus der Inidatei und &uuml;bertr&auml;gt sie
 * 	in die <TT>ApostiParameters</TT>.
 *
 * 	Inhaltsverzeichnis:
 *	1.	Konstruktor		<TT>public IniDataManager()</TT>
 *	2.	Aufl&ouml;sen		<TT>public IniDataManager.cleanup()</TT>
 * 	3.	Parameter setzen	<TT>public IniDataManager.fillApostiParameters()</TT>
 */
public class IniDataManager extends ClientStatic
{
	/* IniFileManager, um die Configwerte aus der Inidatei zu lesen */
	private IniFileManager objThisIniFile = null;

	/* Parameterobjekt, das mit den Werten der Inidatei gefuellt wird */
	private ApostiParameters objThisParams = null;

	/*	METHODEN / FUNKTIONEN 
	 * 		1)	public IniDataManager.cleanup()
	 * 		2)	public IniDataManager(ClientData)
	 * 		3)	private void IniDataManager.initJdbcClass()
	 * 		4)	private void IniDataManager.initJdbcService()
	 * 		5)	private void IniDataManager.initSqlDsn()
	 * 		6)	private void IniDataManager.initSqlUserid()
	 * 		7)	private void IniDataManager.initSqlPassword()
	 * 		8) 	private void IniDataManager.initSqlQualifier()
	 * 		9)	private void IniDataManager.initConnectionRefresh()
	 * 		10)	private void IniDataManager.initApostiVersion()
	 * 		11a)private void IniDataManager.initMinLom() 
	 * 		11b)private void IniDataManager.initMaxLom()  
	 * 		12)	private void IniDataManager.initMinVorgnr()
	 * 		13)	private void IniDataManager.initMaxVorgnr()
	 * 		14)	private void IniDataManager.initStartNextVorgnr()
	 * 		15)	private void IniDataManager.initCommitSteps()
	 * 		16)	private void IniDataManager.initConfirmLimit()
	 * 		17)	private void IniDataManager.initVetMeldStart()
	 * 		18)	private void IniDataManager.initCommitMaxDelay()
	 * 		19)	private void IniDataManager.initReadLastRuntime()
	 * 		20)	private void IniDataManager.initWriteLastRuntime()
	 * 		21)	private void IniDataManager.initReadVorgaenge()
	 * 		22)	private void IniDataManager.initReadVetVorgs()
	 * 		23)	private void IniDataManager.initProcessVorgaenge()
	 * 		24)	private void IniDataManager.initProcessVetVorgs()
	 * 		25)	private void IniDataManager.initLogTimeline()
	 * 		26)	private void IniDataManager.initDatabaseProfiling()
	 * 		27)	private void IniDataManager.initErsterfLimited()
	 * 		28)	private void IniDataManager.initLomCheck()
	 * 		29)	private void IniDataManager.initLogFilename()
	 * 		30)	private void IniDataManager.initStatFilename()
	 * 		31)	private void IniDataManager.initFixSysClustLogFilename()
	 * 		32)	private void IniDataManager.initLogSchwere()
	 * 		33)	private void IniDataManager.initDumpSilent()
	 * 		34)	private void IniDataManager.initVorgaengeOutputFilename()
	 * 		35)	private void IniDataManager.initVetVorgOutputFilename()
	 * 		36)	private void IniDataManager.initTierbetrFailedFilename()
	 * 		37)	private void IniDataManager.initLomInputFilename()
	 * 		38)	private void IniDataManager.initSqlSelectLom()
	 * 		39)	private void IniDataManager.initMeldefristBnrliste_SchlachtungOhneBSEtest()
	 * 		40)	private void IniDataManager.initSemaphoreFilename()
	 * 		41)	private void IniDataManager.initRealCommit()
	 * 		42)	private void IniDataManager.initSmtpBTR_COMM()
	 * 		43)	private void IniDataManager.initLogBTR_COMM()
	 * 		44)	private void IniDataManager.initSmtpCommMode()
	 * 		45)	private void IniDataManager.initSmtpRelayAddr()
	 * 		46)	private void IniDataManager.initSmtpRelayPort()
	 * 		47)	private void IniDataManager.initSmtpUsername()
	 * 		48)	private void IniDataManager.initSmtpPassword()
	 * 		49)	private void IniDataManager.initSmtpSenderName()
	 * 		50)	private void IniDataManager.initSmtpSenderEmail()
	 * 		51)	private void IniDataManager.initSmtpAdminEmail()
	 * 		52)	private void IniDataManager.initSmtpBulkSize()
	 * 		53)	private void IniDataManager.initSmtpBulkDelay()
	 * 		54)	private void IniDataManager.initSmtpHitSubwebUrl()
	 */ 


	//	DESTRUCTOR	//---------------------------------------------------------

	public void cleanup() throws ApostiException
	{
		// Drops both references so a later fillApostiParameters call no longer has an ini file to
		// read.
		objThisIniFile = null;
		objThisParams = null;
	}


	//	KONSTRUKTOR	//---------------------------------------------------------
	public IniDataManager(ClientData cd) throws ApostiException
	{
		super(cd) ;
		try
		{
			// Failure to open the ini file is fatal; the original exception is kept as cause with
			// severity 4.
			objThisIniFile = IniFileManager.create(IniFileManager.INIFILENAME);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager] Kann Inifile nicht öffnen: $MESSAGE$",
				e, 4);	
		}
	} // Konstruktor


	//	public Methods to set Params  //-----------------------------------------

	public void fillApostiParameters(ApostiParameters objNewParams) 
		throws ApostiException
	{
		// Parameters are filled only once per manager: a second call with any argument, even null,
		// returns without reading the ini file again, and the first parameter object passed stays
		// the one that was filled.
		if (objThisParams != null)
		{
			return; /* ---------------------- Early Return --------------------- */
		}

		if (objNewParams == null) 
		{
			throw new ApostiException(
				"ApostiParameters fehlt?", 4);
		}
		else 
		{
			// The parameter object is kept in a field because every private init method writes
			// into it; none of them may run before this assignment.
			objThisParams = objNewParams;
		}

		/* MANDATORY INIS (ohne default)  +++++++++++++++++++++++++++++++++++++ */
		initJdbcClass();
		initJdbcService();
		initSqlDsn();
		initSqlUserid();
		initSqlPassword();
		initSqlQualifier();

		/* INIS MIT MEIST GUTEN DEFAULTS +++++++++++++++++++++++++++++++++++++++ */
		initConnectionRefresh();
		// Warnings logged by fallback handlers in the steps before this point go through
		// getLogManager() before the logging level and log filenames from the ini file have been
		// applied.
		initApostiVersion();
		initSemaphoreFilename();
		initMinVorgnr();
		initMaxVorgnr();
		initStartNextVorgnr();
		initCommitSteps();
		initCommitMaxDelay();
		initConfirmLimit();
		initVetMeldStart();		
		initTierbetrFailedFilename();
		initFixSysClustLogFilename();
		
		/* WEITERE INIS +++++++++++++++++++++++++++++++++++++++++++++++++++++++ */
		initReadLastRuntime();
		initWriteLastRuntime();
		initReadVorgaenge();
		initReadVetVorgs();
		initProcessVorgaenge();
		initProcessVetVorgs();
		initLogTimeline();
		initDatabaseProfiling();
		initErsterfLimited();
		initLomCheck();
		initVorgaengeOutputFilename();
		initVetVorgOutputFilename();

		/* nun wieder die wg Logging wichtigen Werte
		 * (als erstes wesentlich: Level des Logging; dann Namen der FIXEN Logs ) */
		initLogSchwere();
		initLogFilename();
		initStatFilename();
		initDumpSilent();

		/* weitere interessante INIs +++++++++++++++++++++++++++++++++++++++++++ */
		initMinLom();
		initMaxLom();		
		initLomInputFilename();
		initSqlSelectLom();
		initMeldefristBnrliste_SchlachtungOhneBSEtest();
		initRealCommit();		

		/* SMTP-INIS ++++++ OPTIONALE (ohne default) +++++++++++++++++++++++++++ */
		initSmtpBTR_COMM();
		initLogBTR_COMM();
		initSmtpCommMode();
		initSmtpRelayAddr();
		initSmtpRelayPort();
		initSmtpUsername();	
		initSmtpPassword();			
		initSmtpSenderName();
		initSmtpSenderEmail();
		initSmtpAdminEmail();
		initSmtpBulkSize();			
		initSmtpBulkDelay();		
		initSmtpHitSubwebUrl();
	} // fillApostiParameter


	//	private Methoden (INI-Setzer) //-----------------------------------------

	/**	3) private void IniDataManager.initJdbcClass()
	 * 		[Database]JDBC_CLASS */
	private void initJdbcClass() throws ApostiException 
	{
		try
		{
			objThisParams.initJdbcClass (
				objThisIniFile.getVar ("Database","JDBC_CLASS", null));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initJdbcClass()] Lesefehler Inidatei: $MESSAGE$",
				e, 4); 
		}
	} // initJdbcClass

	/**	4) private void IniDataManager.initJdbcService()
	 * 		[Database]JDBC_SERVICE */
	private void initJdbcService() throws ApostiException 
	{
		try
		{
			objThisParams.initJdbcService (
				objThisIniFile.getVar ("Database","JDBC_SERVICE", null));          
		}
		catch  (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initJdbcService()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // initJdbcService

	/**	5) private void IniDataManager.initSqlDsn()
	 * 		[Database]SQL_DSN */
	private void initSqlDsn() throws ApostiException 
	{
		try
		{
			objThisParams.initSqlDsn (objThisIniFile.getVar ("Database","SQL_DSN", null));          
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSqlDsn()] Lesefehler Inidatei: $MESSAGE$",
				e, 4); 
		}  
	} // initSqlDsn

	/**	6) private void IniDataManager.initSqlUserid()
	 * 		[Database]SQL_USERID */
	private void initSqlUserid() throws ApostiException 
	{
		try
		{
			objThisParams.initSqlUserid (
				objThisIniFile.getVar ("Database","SQL_USERID", null));          
		}  
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSqlUserid()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}  
	} // initSqlUserid

	/**	7) private void IniDataManager.initSqlPassword()
	 * 		[Database]SQL_PASSWORD */
	private void initSqlPassword() throws ApostiException 
	{
		try
		{
			objThisParams.initSqlPassword (
				objThisIniFile.getVar ("Database","SQL_PASSWORD", null));          
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSqlPassword()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}  
	} // initSqlPassword

	/** 8) private void IniDataManager.initSqlQualifier()
	 * 		[Database]SQL_QUALIFIER */
	private void initSqlQualifier() throws ApostiException 
	{
		try
		{
			objThisParams.initSqlQualifier (
				objThisIniFile.getVar ("Database","SQL_QUALIFIER", null));          
		}  
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSqlQualifier()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // initSqlQualifier

	/** 41) private void IniDataManager.initRealCommit()
	 * 		[Aposti]REAL_COMMIT, default "0" */
	private void initRealCommit() throws ApostiException
	{
		try
		{
			// Only the exact value 1 turns real commit on; 0, any other number, or a missing key
			// all mean false.
			switch (objThisIniFile.getVar ("Aposti","REAL_COMMIT", 0))
			{
				case 1:	objThisParams.initRealCommit(true);
						break;
				default: 
					objThisParams.initRealCommit(false);
			}
		}  
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initRealCommit()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		} 
	} // initRealCommit


	/** 9) private void IniDataManager.initConnectionRefresh()
	 * 		[Database]CONNECTION_REFRESH, default 900 */
	private void initConnectionRefresh() throws ApostiException
	{
		try 
		{
			// A value that is not a number falls back to 900 with a warning instead of aborting;
			// any other read error is still fatal.
			objThisParams.initConnectionRefresh (
				objThisIniFile.getVar ("Database", "CONNECTION_REFRESH", 900));
		} // try
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initConnectionRefresh()] Fehlerhaftes [DATABASE]" +
				"CONNECTION_REFRESH im Inifile, nehme daher 900: "
				+ nfe.getMessage());
			// The fallback repeats the default passed to getVar; both must be changed together.
			objThisParams.initConnectionRefresh(900);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initConnectionRefresh()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		} // catch 2
	} // IniDataManager.initConnectionRefresh()

	/** 10) private void IniDataManager.initApostiVersion()
	 * 		[GLOBAL]APOSTIVERSION, default 2 */
	private void initApostiVersion() throws ApostiException
	{
		try 
		{
			objThisParams.initApostiVersion (
				objThisIniFile.getVar ("Global", "APOSTI_VERSION", 2));
		} // try
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initApostiVersion()] Fehlerhaftes [GLOBAL]" +
				"APOSTIVERSION im Inifile, nehme daher 2: "
				+ nfe.getMessage());
			objThisParams.initApostiVersion(2);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initApostiVersion()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		} // catch 2
	} // IniDataManager.initApostiVersion()

	/** 11a) private void IniDataManager.initMinLom()
	 * 	[APOSTI]MINLOM, default 0 */
	private void initMinLom() throws ApostiException
	{
		try 
		{
			// MINLOM is read as a string and parsed as BigDecimal, so arbitrarily long numbers
			// keep full precision; a non-numeric value falls back to 0 with a warning.
			objThisParams.initMinLom (
				new BigDecimal (objThisIniFile.getVar ("Aposti", "MINLOM", "0")));
		}
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initMinLom()] Fehlerhaftes [APOSTI]" +
				"MINLOM im Inifile, nehme daher 0: "
				+ nfe.getMessage());
			objThisParams.initMinLom(new BigDecimal ("0"));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initMinLom()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initMinLom()

	/** 11b) private void IniDataManager.initMaxLom()
	 * 	[APOSTI]MAXLOM, default 999999999999999 */
	private void initMaxLom() throws ApostiException
	{
		try 
		{
			// The default 999999999999999 has 15 digits, which exceeds int range and is why
			// BigDecimal is used; the fallback string must match this default.
			objThisParams.initMaxLom (
				new BigDecimal (objThisIniFile.getVar ("Aposti", "MAXLOM", "999999999999999")));
		}
		catch (NumberFormatException nfe)
		{ 			
			getLogManager().logWarning(
				"[IniDataManager.initMaxLom()] Fehlerhaftes [APOSTI]" +
				"MAXLOM im Inifile, nehme daher 999999999999999: "
				+ nfe.getMessage());
			// Keep this fallback equal to the default string passed to getVar above.
			objThisParams.initMaxLom(new BigDecimal ("999999999999999"));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initMaxLom()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initMaxLom()

	/** 12) private void IniDataManager.initMinVorgnr()
	 * 		[Global]MINVORGNR, default 0 */
	private void initMinVorgnr() throws ApostiException
	{
		try 
		{
			objThisParams.initMinVorgnr (
				objThisIniFile.getVar ("Global", "MINVORGNR", 0));
		}
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initMinVorgnr()] Fehlerhaftes [GLOBAL]" +
				"MINVORGNR im Inifile, nehme daher 0: "
				+ nfe.getMessage());
			objThisParams.initMinVorgnr(0);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initMinVorgnr()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initMinVorgnr()

	/** 13) private void IniDataManager.initMaxVorgnr()
	 * 		[Global]MAXVORGNR, default 999999999 */
	private void initMaxVorgnr() throws ApostiException
	{
		try 
		{
			objThisParams.initMaxVorgnr (
				objThisIniFile.getVar ("Global", "MAXVORGNR", 999999999));
		}
		catch (NumberFormatException nfe)
		{ 			
			getLogManager().logWarning(
				"[IniDataManager.initMaxVorgnr()] Fehlerhaftes [GLOBAL]" +
				"MAXVORGNR im Inifile, nehme daher 999999999: "
				+ nfe.getMessage());
			// Keep equal to the getVar default; both are 999999999.
			objThisParams.initMaxVorgnr(999999999);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initMaxVorgnr()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initMaxVorgnr()

	/** 14) private void IniDataManager.initStartNextVorgnr()
	 * 		[Global]STARTNEXTVORGNR, default 0 */
	private void initStartNextVorgnr() throws ApostiException
	{
		try 
		{
			objThisParams.initStartNextVorgnr (
				objThisIniFile.getVar ("Global", "STARTNEXTVORGNR", 0));
		}
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initStartNextVorgnr()] Fehlerhaftes [GLOBAL]" +
				"STARTNEXTVORGNR im Inifile, nehme daher 0: "
				+ nfe.getMessage());
			objThisParams.initStartNextVorgnr(0);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initStartNextVorgnr()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initStartNextVorgnr()

	
	/** 15) private void IniDataManager.initCommitSteps()
	 * 		[GLOBAL]COMMITSTEPS, default 100 */
	private void initCommitSteps() throws ApostiException
	{
		try 
		{
			objThisParams.initCommitSteps(
				objThisIniFile.getVar ("Global", "COMMITSTEPS", 100));
		}
		catch (NumberFormatException nfe)
		{ 			
			getLogManager().logWarning(
				"[IniDataManager.initCommitSteps()] Fehlerhaftes [GLOBAL]" +
				"COMMITSTEPS im Inifile, nehme daher 100: "
				+ nfe.getMessage());
			// Keep equal to the getVar default of 100.
			objThisParams.initCommitSteps(100);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initCommitSteps()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initCommitSteps()

	
	/** 16) private void IniDataManager.initCommitMaxDelay()
	 * 		[GLOBAL]COMMITMAXDELAY, default 3600 */
	private void initCommitMaxDelay() throws ApostiException
	{
		try 
		{
			// The cast to long selects the long overload of getVar, so values beyond int range can
			// be read; 3600 is used both as default and as fallback.
			objThisParams.initCommitMaxDelay (
				objThisIniFile.getVar ("Global", "COMMITMAXDELAY", (long) 3600));
		}
		catch (NumberFormatException nfe)
		{ 			
			getLogManager().logWarning(
				"[IniDataManager.initCommitMaxDelay()] Fehlerhaftes [GLOBAL]" +
				"COMMITMAXDELAY im Inifile, nehme daher 3600: "
				+ nfe.getMessage());
			// Must stay equal to the default in the getVar call above.
			objThisParams.initCommitMaxDelay(3600L);
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initCommitMaxDelay()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initCommitMaxDelay()

	
	/** 17) private void IniDataManager.initConfirmLimit()
	 * 		[Global]CONFIRMLIMIT */
	private void initConfirmLimit() throws ApostiException
	{
		// CONFIRMLIMIT has no default: a missing value first stores null into the parameters and
		// then aborts with an exception, so the run stops here even though the field was touched.
		String strConfirmLimit = objThisIniFile.getVar ("Global", "CONFIRMLIMIT", null);
		if (strConfirmLimit == null)
		{
			/* die harte Küpferfaust ... */
			objThisParams.initConfirmLimit(null);
			throw new ApostiException(
				"[IniDataManager.initConfirmLimit()] Lesefehler Inidatei: " +
				"CONFIRMLIMIT fehlt oder fehlerhaft!",
				4);			
		}
		try 
		{
			// A present value that HitSimpleDTS cannot turn into an SQL timestamp also aborts;
			// there is no fallback for this key.
			objThisParams.initConfirmLimit(
				HitSimpleDTS.sobjStrToSqlTS(strConfirmLimit));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initConfirmLimit()] Lesefehler Inidatei: " +
				"CONFIRMLIMIT fehlerhaft: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initConfirmLimit()

	
	/** 18) private void IniDataManager.initVetMeldStart()
	 * 		[Global]VETMELDSTART, default null = ALL */
	private void initVetMeldStart() throws ApostiException
	{
		String strVetMeldStart = 
			objThisIniFile.getVar ("Global", "VETMELDSTART", null);
		// A missing VETMELDSTART is not an error: null is stored, meaning all messages are
		// considered, and only a logged note records it.
		if (strVetMeldStart == null)
		{
			/* kleine Küpferfaust: betrachte alle Meldungen */
			objThisParams.initVetMeldStart(null);
			getLogManager().logImportant(
				"Betrachtet alle Meldungen bei Veterinärprüfungen");
			/* RETURN */
			return;
		}
		try 
		{
			// A value that is present but not parseable as an SQL date aborts, unlike the missing
			// case above.
			objThisParams.initVetMeldStart(
				HitSimpleDTS.sobjStrToSqlDate(strVetMeldStart));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initVetMeldStart()] Lesefehler Inidatei: " +
				"VETMELDSTART fehlerhaft: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initVetMeldStart()


	/** 19) private void IniDataManager.initReadLastRuntime()
	 * 		[Aposti]READLASTRUNTIME, default "1" */
	private void initReadLastRuntime() throws ApostiException
	{
		try
		{
			// Boolean switches in this class treat only 1 as true and every other integer as
			// false; here the default 1 makes a missing key mean true.
			switch (objThisIniFile.getVar ("Aposti", "READLASTRUNTIME" , 1))
			{
				case 1: objThisParams.initReadLastRuntime(true);
						break;
				default: 
					objThisParams.initReadLastRuntime(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initReadLastRuntime()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initReadLastRuntime()


	/** 20) private void IniDataManager.initWriteLastRuntime()
	 * 		[Aposti]WRITELASTRUNTIME, default "1" */
	private void initWriteLastRuntime() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "WRITELASTRUNTIME" , 1))
			{
				case 1: objThisParams.initWriteLastRuntime(true);
						break;
				default: 
					objThisParams.initWriteLastRuntime(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initWriteLastRuntime()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initWriteLastRuntime()


	/** 21) private void IniDataManager.initReadVorgaenge()
	 * 		[Aposti]READVORGS, default "1" */
	private void initReadVorgaenge() throws ApostiException
	{
		try
		{
			switch (
				objThisIniFile.getVar ("Aposti", "READVORGS" , 1))
			{
				case 1: objThisParams.initReadVorgaenge(true);
						break;
				default: 
					objThisParams.initReadVorgaenge(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initReadVorgaenge()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initReadVorgaenge()


	/** 22) private void IniDataManager.initReadVetVorgs()
	 * 		[Aposti]READVETVORGS, default "1" */
	private void initReadVetVorgs() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "READVETVORGS" , 1))
			{
				case 1: objThisParams.initReadVetVorgs(true);
						break;
				default: 
					objThisParams.initReadVetVorgs(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initReadVetVorgs()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initReadVetVorgs()


	/** 23) private void IniDataManager.initProcessVorgaenge()
	 * 		[Aposti]PROCESSVORGS, default "1" */
	private void initProcessVorgaenge() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "PROCESSVORGS" , 1))
			{
				case 1: objThisParams.initProcessVorgaenge(true);
						break;
				default: 
					objThisParams.initProcessVorgaenge(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initProcessVorgaenge()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initProcessVorgaenge()



	/** 24) private void IniDataManager.initProcessVetVorgs()
	 * 		[Aposti]PROCESSVETVORGS, default "1" */
	private void initProcessVetVorgs() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "PROCESSVETVORGS" , 1))
			{
				case 1: objThisParams.initProcessVetVorgs(true);
						break;
				default: 
					objThisParams.initProcessVetVorgs(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initProcessVetVorgs()] Lesefehler Inidatei: " +
				"$MESSAGE$", e, 4);
		}
	} // IniDataManager.initProcessVetVorgs()



	/** 25) private void IniDataManager.initLogTimeline()
	 * 		[Aposti]LOGTIMELINE, default "0" */
	private void initLogTimeline() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "LOGTIMELINE" , 0))
			{
				case 1: objThisParams.initLogTimeline(true);
						break;
				default: 
					objThisParams.initLogTimeline(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initLogTimeline()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initLogTimeline()



	/** 26) private void IniDataManager.initDatabaseProfiling()
	 * 		[Aposti]PROFILE, default "0" */
	private void initDatabaseProfiling() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "PROFILE" , 0))
			{
				case 1: objThisParams.initDatabaseProfiling(true);
						break;
				default: 
					objThisParams.initDatabaseProfiling(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initDatabaseProfiling()] Lesefehler Inidatei: " +
				"$MESSAGE$", e, 4);
		}
	} // IniDataManager.initDatabaseProfiling()



	/** 27) private void IniDataManager.initErsterfLimited()
	 * 		[Aposti]ERSTERFLIMITED, default "1" */
	private void initErsterfLimited() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "ERSTERFLIMITED" , 1))
			{
				case 1: objThisParams.initErsterfLimited(true);
						break;
				default: 
					objThisParams.initErsterfLimited(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initErsterfLimited()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initErsterfLimited()



	/** 28) private void IniDataManager.initLomCheck()
	 * 		[Aposti]LOMCHECK, default "1" */
	private void initLomCheck() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "LOMCHECK" , 1))
			{
				case 1: objThisParams.initLomCheck(true);
						break;
				default: 
					objThisParams.initLomCheck(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initLomCheck()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initLomCheck()


	/** 29) private void IniDataManager.initLogFilename()
	 * 		[Aposti]LOGFILE, defaultwert noetig! */
	private void initLogFilename()
	{
		// No default and no check here: a missing LOGFILE passes null to the parameters, which
		// must handle it.
		objThisParams.initLogFilename (
			objThisIniFile.getVar ("Aposti", "LOGFILE", null));
	} // IniDataManager.initLogFilename()


	/** 30) private void IniDataManager.initStatFilename()
	 * 		[Aposti]STATFILE, defaultwert noetig! */
	private void initStatFilename()
	{
		objThisParams.initStatFilename (
			objThisIniFile.getVar ("Aposti", "STATFILE", null));
	} // IniDataManager.initStatFilename()


	/** 31) private void IniDataManager.initFixSysClustLogFilename()
	 * 		[Global]FIXSYSCLUSTLOGFILE, defaultwert noetig! */
	private void initFixSysClustLogFilename()
	{
		objThisParams.initFixSysClustLogFilename (
			objThisIniFile.getVar ("Global", "FIXSYSCLUSTLOGFILE", null));
	} // IniDataManager.initFixSysClustLogFilename()


	/**	32) private void IniDataManager.initLogSchwere()
	 * 		[Aposti]SCHWERE, default 0 */
	private void initLogSchwere() throws ApostiException 
	{
		try 
		{
			// The client data is passed along with the level; on a non-numeric value level 0 is
			// used with a warning.
			objThisParams.initLogSchwere (
				objThisIniFile.getVar ("Aposti", "SCHWERE", 0), getClientData());
		} // try
		catch (NumberFormatException nfe)
		{
			/* kleine Küpferfaust: nimm defaultwert und mahne an ... */
			getLogManager().logWarning(
				"[IniDataManager.initLogSchwere()] Fehlerhaftes [APOSTI]" +
				"SCHWERE im Inifile, nehme daher 0: "
				+ nfe.getMessage());
			objThisParams.initLogSchwere(0, getClientData());
		} // catch 
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initLogSchwere()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}  
	} // initLogSchwere


	/** 33) private void IniDataManager.initDumpSilent()
	 * 		[Aposti]SILENT, default "0" */
	private void initDumpSilent() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "SILENT" , 0))
			{
				case 1: objThisParams.initDumpSilent(true);
						break;
				default: 
					objThisParams.initDumpSilent(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initDumpSilent()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initDumpSilent()



	/** 34) private void IniDataManager.initVorgaengeOutputFilename()
	 * 		[Aposti]VORGSTOFILE */
	private void initVorgaengeOutputFilename()
	{
		objThisParams.initVorgaengeOutputFilename (
			objThisIniFile.getVar ("Aposti", "VORGSTOFILE", null));
	} // initVorgaengeOutputFilename()


	/** 35) private void IniDataManager.initVetVorgOutputFilename()
	 * 		[Aposti]VETVORGSTOFILE */
	private void initVetVorgOutputFilename()
	{
		objThisParams.initVetVorgOutputFilename (
			objThisIniFile.getVar ("Aposti", "VETVORGSTOFILE", null));
	} // initVetVorgOutputFilename()


	/** 36) private void IniDataManager.initTierbetrFailedFilename()
	 * 		[Global]TIERBETRFAILFILE, defaultwert noetig! */
	private void initTierbetrFailedFilename()
	{
		objThisParams.initTierbetrFailedFilename (
			objThisIniFile.getVar ("Global", "TIERBETRFAILFILE", null));
	} // IniDataManager.initTierbetrFailedFilename()


	/** 37) private void IniDataManager.initLomInputFilename()
	 * 		[Aposti]LOMINPUT, defaultwert */
	private void initLomInputFilename()
	{
		objThisParams.initLomInputFilename (
			objThisIniFile.getVar ("Aposti", "LOMINPUT", null));
	} // IniDataManager.initLomInputFilename()


	/** 38) private void IniDataManager.initSqlSelectLom()
	 * 		[Aposti]SQLSELECTLOM, defaultwert */
	private void initSqlSelectLom()
	{
		objThisParams.initSqlSelectLom (
			objThisIniFile.getVar ("Aposti", "SQLSELECTLOM", null));
	} // IniDataManager.initSqlSelectLom()


	/** 39) private void IniDataManager.initMeldefristBnrliste_SchlachtungOhneBSEtest()
	 * 		[Aposti]MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST, default null
	 * @throws ApostiException */
	private void initMeldefristBnrliste_SchlachtungOhneBSEtest() throws ApostiException
	{
		/* bnrliste und dafür notwendige vars lesen
		 * 		erst die Länge erzwingen: (if blocks) */
		int 	intTdb	  = -1;
		// These initial values are overwritten for every token before use, so they never reach the
		// buffer.
		String  strTdb	  = "-1";

		ArrayBuffer<Integer> bufBnrliste = new ArrayBuffer<Integer>();
		
		String strBnrliste = 
			objThisIniFile.getVar ("Aposti", "MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST", null);
		if (strBnrliste == null) 
		{ 
			// A missing key is a legal state and stores null, which skips the 16-entry check
			// entirely; only a present but malformed list throws.
			objThisParams.initMeldefristBnrliste_SchlachtungOhneBSEtest(null);
			return;
		}
		CsvTokenizer objTokenizer = new CsvTokenizer (strBnrliste);
		while (objTokenizer.boolHasMoreTokens() == true)
		{
			strTdb = objTokenizer.strNextToken();
			// Parse failures are swallowed per token, so a badly written entry never aborts the
			// loop; only the total count is checked afterwards.
			try { intTdb = Integer.parseInt (strTdb);}
			catch (NumberFormatException e)
			{
				/* werfehler, trage daher negativen Wert ein */
				intTdb = -9999;
			}  
			bufBnrliste.add (Integer.valueOf (intTdb));
		} // while
		// Exactly 16 tokens are required, one per entry of the list; a token that is not an
		// integer does not fail the count but is stored as -9999, so "1;x;3;..." with 16 fields
		// passes here and carries -9999 in the second slot.
		if (bufBnrliste.size() != 16)
		{
			throw new ApostiException(
				"[IniDataManager.initMeldefristBnrliste_SchlachtungOhneBSEtest()] Lesefehler " + 
				"Inidatei: MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST fehlerhaft: es müssen 16 " +
				"(für jedes Bundesland eines) durch ; getrennte Werte sein!", 
				4);
		} 
		objThisParams.initMeldefristBnrliste_SchlachtungOhneBSEtest (bufBnrliste);
	} // IniDataManager.initMeldefristBnrliste_SchlachtungOhneBSEtest()


	/** 40) private void IniDataManager.initSemaphoreFilename()
	 * 		[Global]SEMAPHORE */
	private void initSemaphoreFilename()
	{
		objThisParams.initSemaphoreFilename (
			objThisIniFile.getVar ("Global", "SEMAPHORE", null));
		// A missing semaphore is accepted but logged as important, because without it the program
		// must run to the end.
		if (!objThisParams.hasSemaphoreFilename())
		{
			getLogManager().logImportant(
				"Keine SEMAPHORE definiert in der Inidatei! " +
				 "Programm muß bis zum Ende durchlaufen.");
		}
	} // IniDataManager.initSemaphoreFilename()


	/** 42) private void IniDataManager.initSmtpBTR_COMM()
	 * 		[Aposti]SmtpBTR_COMM, default "0" */
	private void initSmtpBTR_COMM() throws ApostiException
	{
		try
		{
			switch (objThisIniFile.getVar ("Aposti", "SmtpBTR_COMM" , 0))
			{
				case 1: objThisParams.initSmtpBTR_COMM(true);
						break;
				default: objThisParams.initSmtpBTR_COMM(false);
			}
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSmtpBTR_COMM()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initSmtpBTR_COMM()


	/** 43) private void IniDataManager.initLogBTR_COMM()
	 * 		[Aposti]LogBTR_COMM, default null ("dieses kommt in die allgemeine Logdatei:
	 * 		LOGFILE"
	 */
	private void initLogBTR_COMM() throws ApostiException
	{
		objThisParams.initLogBTR_COMM (
			objThisIniFile.getVar ("Aposti", "LogBTR_COMM", null));
	} // IniDataManager.initLogBTR_COMM()


	/** 44) private void IniDataManager.initSmtpCommMode()
	 * 		[Aposti]SmtpCommMode, zulaessig sind nur 1, 2 und 9 */
	private void initSmtpCommMode() throws ApostiException
	{
		try
		{
			// Default 0 is deliberately outside the accepted set, so a missing SmtpCommMode fails
			// just like an invalid one; only 1, 2 or 9 are stored.
			int intNewCommMode = objThisIniFile.getVar ("Aposti", "SmtpCommMode" , 0);
			switch  (intNewCommMode)
			{
				/* die gueltigen COMM_MODE-Werte */
				case 1:
				case 2:
				case 9:
							objThisParams.initSmtpCommMode(intNewCommMode);
							break;					
				default: 
					// Thrown inside the try so the catch below wraps it into the usual
					// ApostiException with severity 4.
					throw new IllegalArgumentException (
						"Erwarte eine der COMM_MODE-Konstanten");
			} // switch 
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSmtpCommMode()] Lesefehler Inidatei: $MESSAGE$",
				e,	4);
		}
	} // IniDataManager.initSmtpCommMode()


	/** 45) private void IniDataManager.initSmtpRelayAddr()
	 * 		[Aposti]SmtpRELAYADDR, notwendig! */
	private void initSmtpRelayAddr() throws ApostiException
	{
		// Passed through as read, possibly null; no presence check is made here.
		objThisParams.initSmtpRelayAddr (
			objThisIniFile.getVar ("Aposti", "SmtpRELAYADDR", null));
	} // IniDataManager.initSmtpRelayAddr()


	/** 46) private void IniDataManager.initSmtpRelayPort()
	 * 		[Aposti]SmtpRELAYPORT, default 25 */
	private void initSmtpRelayPort() throws ApostiException 
	{
		try 
		{
			// Unlike the numeric settings above, a non-numeric port has no fallback: any failure,
			// including a number format error, aborts with severity 4.
			objThisParams.initSmtpRelayPort (
				objThisIniFile.getVar ("Aposti", "SmtpRELAYPORT", 25));
		} // try
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSmtpRelayPort()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}  
	} // IniDataManager.initSmtpRelayPort()


	/** 47) private void IniDataManager.initSmtpUsername()
	 * 		[Aposti]SmtpUsername, default null */
	private void initSmtpUsername() throws ApostiException
	{
		objThisParams.initSmtpUsername (
			objThisIniFile.getVar ("Aposti", "SmtpUsername", null));
	} // IniDataManager.initSmtpUsername()


	/** 48) private void IniDataManager.initSmtpPassword()
	 * 		[Aposti]SmtpPassword, default null */
	private void initSmtpPassword() throws ApostiException
	{
		objThisParams.initSmtpPassword (
			objThisIniFile.getVar ("Aposti", "SmtpPassword", null));
	} // IniDataManager.initSmtpPassword()


	/** 49) private void IniDataManager.initSmtpSenderName()
	 * 		[Aposti]SmtpSenderName, default null */
	private void initSmtpSenderName() throws ApostiException
	{
		objThisParams.initSmtpSenderName (
			objThisIniFile.getVar ("Aposti", "SmtpSenderName", null));
	} // IniDataManager.initSmtpSenderName()


	/** 50) private void IniDataManager.initSmtpSenderEmail()
	 * 		[Aposti]SmtpSenderEmail, default null */
	private void initSmtpSenderEmail() throws ApostiException
	{
		objThisParams.initSmtpSenderEmail (
			 objThisIniFile.getVar ("Aposti", "SmtpSenderEmail", null));
	} // IniDataManager.initSmtpSenderEmail()


	/** 51) private void IniDataManager.initSmtpAdminEmail()
	 * 		[Aposti]SmtpAdminEmail, default null */
	private void initSmtpAdminEmail() throws ApostiException
	{
		objThisParams.initSmtpAdminEmail (
			objThisIniFile.getVar ("Aposti", "SmtpAdminEmail", null));
	} // IniDataManager.initSmtpAdminEmail()


	/** 52) private void IniDataManager.initSmtpBulkSize()
	 * 		[Aposti]SmtpBulkSize, default "0" */
	private void initSmtpBulkSize() throws ApostiException
	{
		try
		{
			// A non-numeric bulk size aborts rather than falling back to 0.
			objThisParams.initSmtpBulkSize (
				objThisIniFile.getVar ("Aposti", "SmtpBulkSize", 0));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSmtpBulkSize()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} // IniDataManager.initSmtpBulkSize()


	/** 53) private void IniDataManager.initSmtpBulkDelay()
	 * 		[Aposti]SmtpBulkDelay, default "0" */
	private void initSmtpBulkDelay() throws ApostiException
	{
		try
		{
			// A non-numeric bulk delay aborts rather than falling back to 0.
			objThisParams.initSmtpBulkDelay (
				objThisIniFile.getVar ("Aposti", "SmtpBulkDelay", 0));
		}
		catch (Exception e)
		{
			/* die harte Küpferfaust ... */
			throw new ApostiException(
				"[IniDataManager.initSmtpBulkDelay()] Lesefehler Inidatei: $MESSAGE$",
				e, 4);
		}
	} //	IniDataManager.initSmtpBulkDelay()


	/** 54) private void IniDataManager.initSmtpHitSubwebUrl()
	 * 		[Aposti]SmtpHitSubwebUrl, default null */
	private void initSmtpHitSubwebUrl() throws ApostiException
	{
		objThisParams.initSmtpHitSubwebUrl (
			objThisIniFile.getVar ("Aposti", "SmtpHitSubwebUrl", null));
	} // IniDataManager.initSmtpHitSubwebUrl()

} // class IniDataManager
