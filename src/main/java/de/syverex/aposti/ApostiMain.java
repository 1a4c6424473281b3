package de.syverex.aposti;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.core.vorgaenge.LomProcessorInterface;
import de.syverex.aposti.ini.IniDataManager;
import de.syverex.aposti.ini.IniFileManager;
import de.syverex.aposti.main.ApostiLastRunComplete;
import de.syverex.aposti.main.ApostiLomFile;
import de.syverex.aposti.main.ApostiSelect;
import de.syverex.aposti.main.ApostiStufenleiter;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;

/**
 * Der Aposti2!
 * 
 * Parameter
 * =========
 * 1. IniFileName
 */
public class ApostiMain
{
	/** Defaultwert fürs ganze Programm: nur einmal ClientData anlegen!.. */
	private static ClientData sobjBatchClientData = null;


	/** Aposti2 */
	public static void main(String[] args)
	{
		/* IniFileName prüfen/übernehmen */
		if (args.length == 1)
			IniFileManager.INIFILENAME = args[0];

		/* Aposti-Ablauf und Faults */
		int intExitCode = 0;
		// Stays true until the ini file has been read, so a fault raised before that point is also
		// printed to System.err by printMessages.
		boolean boolActive = true;
		ApostiParameters objMainParams = new ApostiParameters();
		try
		{
			/* ClientData und Datenbank */
			sobjBatchClientData = new ClientData(objMainParams);
			// The ini reader needs the ClientData first; the parameters it fills are the same
			// object that ClientData already holds.
			IniDataManager objIni = new IniDataManager(sobjBatchClientData);
			objIni.fillApostiParameters(objMainParams);
			boolActive = false;

            /* Endlich!! */
            objMainParams.initApostiModus(ApostiConst.APOSTIMODE_BATCH, sobjBatchClientData);
            // The database is created only after initApostiModus, so it is built with the batch
            // mode already set.
            sobjBatchClientData.createDatabase();

			/* Parameterliste loggen */
			sobjBatchClientData.getLogManager().logImportant(objMainParams.toString());

			/* Ausstiegs-Kriterium 1: Tagesende Semaphore */
			if (Util.shouldTerminate(null, sobjBatchClientData))
				throw new ApostiException("Ende-Timestamp der Semaphore wurde bereits überschritten. Aposti wird ohne Aktion beendet.", ApostiConst.EXITCODE_TERMINATED);

			/* HITUPROS-Plausis prüfen: bekannte Konstanten müssen die erwarteten Plausi-Nummern liefern */
			try
			{
				// These constant-to-number pairs must match the linked HitPlausi; any mismatch or
				// exception ends the run with EXITCODE_FATAL.
				if (HitPlausi.sintGetPlausiNrForConst(7338) != 9000
						|| HitPlausi.sintGetPlausiNrForConst(7583) != 9601
						|| HitPlausi.sintGetPlausiNrForConst(23563) != 32767)
				{
					throw new IllegalArgumentException();
				}
			}
			catch (Exception e)
			{
				// Any exception from the check, including the IllegalArgumentException above, is
				// turned into this one fatal fault.
				throw new ApostiException("HitUpros-Version stimmt nicht! Plausi-Konstanten wären falsch!", ApostiConst.EXITCODE_FATAL);
			}

			/* Startmeldungen... */
			String strLabel = "Ende-Timestamp für Aposti-Lauf ist " + Util.getStopTime();
			sobjBatchClientData.getLogManager().logImportant(strLabel);
			dump(strLabel);

			/* Modus feststellen und ApostiXXXX ausführen:
			 * Je mehr Parameter vorhanden, desto geringer die Stufe... */
			String strTemp = null;
			// Checked in order SQL select, LOM file, no last runtime, last runtime; the first
			// match wins, so a SQL select outranks a LOM file that is also set.
			LomProcessorInterface lom = null;
			if (objMainParams.hasSqlSelectLom())
			{
				strTemp = "Hat SQL Select -> ApostiSelect()";
				lom = new ApostiSelect(sobjBatchClientData);
			}
			else if (objMainParams.hasLomInputFilename())
			{
				strTemp = "Hat Lomfile -> ApostiLomFile()";
				lom = new ApostiLomFile(sobjBatchClientData);
			}
			else if (!objMainParams.hasToReadLastRuntime())
			{
				strTemp = "Kein LastRunTime -> ApostiStufenleiter()";
				lom = new ApostiStufenleiter(sobjBatchClientData);
			}
			else
			{
				strTemp = "Normaler Ablauf mit LastRunTime -> ApostiLastRun()";
                lom = new ApostiLastRunComplete(sobjBatchClientData);
			}
			dump(strTemp);
			sobjBatchClientData.getLogManager().logAlways(strTemp);

			/* Verarbeitung los! */
			lom.go();
			// cleanup is skipped if go() throws; the catch blocks below only log.
			lom.cleanup();
			lom = null;

			/* Entladen */
			objIni.cleanup();
			objIni = null;
		}
		catch (ApostiException objFault)
		{
			/* ExitCode ermitteln und, ausser bei TERMINATED, Meldungen ausgeben
			 * (vor dem Einlesen der Ini auch auf StdErr) */
			intExitCode = objFault.getExitCode();
			// TERMINATED is a normal early exit, so it logs nothing, but it still reaches
			// System.exit with code 3.
			if (intExitCode != ApostiConst.EXITCODE_TERMINATED)
			{
				// Logging and screen are switched on here so the fault is printed even if the ini
				// file turned them off.
				objMainParams.setLogActive();
				objMainParams.setScreenActive();
				objFault.printMessages(boolActive, sobjBatchClientData);
			}
		}
		catch (Throwable thr)
		{
			/* Notbremse: Alles andere, z.B. NullPointer in Aposti... */
			intExitCode = ApostiConst.EXITCODE_FATAL;
			// If the ClientData constructor itself failed, sobjBatchClientData is still null and
			// the fault can only go to System.err.
			if (sobjBatchClientData == null)
			{
				thr.printStackTrace();
			}
			else
			{
				dump(thr.getClass().getName() + " abgefangen -> ExitCode " + intExitCode);
				sobjBatchClientData.getLogManager().logAlways(thr);
			}
		}
		finally
		{
			if (sobjBatchClientData != null)
			{
				/* So, das warn's jetzt */
				dump("\nAposti2 beendet mit ExitCode " + intExitCode);

				/* Cleanup: Logs beenden */
				sobjBatchClientData.getLogManager().cleanup();
			}
		}

		/* Wenn's nen Problem gab, JETZT Aposti beenden! */
		if (intExitCode != 0)
			System.exit(intExitCode);
	}


	/** Screendump... */
	private static void dump(String strMessage)
	{
		// Needs sobjBatchClientData set; before the ClientData is created this throws a
		// NullPointerException.
		sobjBatchClientData.getScreenDump().println(strMessage);
	}
}
