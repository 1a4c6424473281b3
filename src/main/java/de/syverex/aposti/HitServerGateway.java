package de.syverex.aposti;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.hitserver.HitDbConnection;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Die Schnittstelle für den HitServer:
 * - processLom(...) verarbeitet ein oder mehrere LOMs
 * - cleanup() räumt auf
 */
public class HitServerGateway
{
	/** Instanzen: Parameter und der Grund-Processor */
	private ParametersFromHitServer objThisParameters;
	/**
	 * Created once in the constructor; reinit() before each processLom call resets it, so a
	 * gateway can be reused for many calls.
	 */
	private LomProcessor objThisProcessor;


	/**
	 * Übernimmt Connection- und Arbeitsparameter, legt die Datenbank
	 * an und erzeugt den Processor.
	 */
	public HitServerGateway(
			// Connection-Parameter, die unbedingt gefüllt sein müssen...
			HitDbConnection connHitServer,
			String jdbcService, String sqlDsn,
			String sqlQualifier,
			// Arbeitsparameter:
			int intMinVorgnr, int intMaxVorgnr,
			int intStartNextVorgnr,
			Timestamp objTimestampTimelimit,
			Date objVeterinaermeldeStart)
	throws ApostiException
	{
		// Parameter aufdröseln
		objThisParameters = new ParametersFromHitServer();
		// -- Server-Parameter und Connection
		objThisParameters.setExternalConnection(connHitServer);
		// The connection settings must all be set before createDatabase, which reads them.
		objThisParameters.setJdbcService(jdbcService);
		objThisParameters.setSqlDsn(sqlDsn);
		objThisParameters.setSqlQualifier(sqlQualifier);
		// Vorgang number limits and time limits are set after the database is created, so nothing
		// in createDatabase can depend on them.
		objThisParameters.createDatabase();
		// -- Vorgangsnummer-Parameter
		objThisParameters.setMinVorgnr(intMinVorgnr);
		objThisParameters.setMaxVorgnr(intMaxVorgnr);
		objThisParameters.setStartNextVorgnr(intStartNextVorgnr);
		// -- Bestätigungs-Limit
		objThisParameters.setConfirmLimitTimestamp(objTimestampTimelimit);
		// -- Meldefrist für Veterinärmeldungen
		objThisParameters.setVetMeldStart(objVeterinaermeldeStart);

		// Processor erzeugen
		objThisProcessor = new LomProcessor(objThisParameters.getClientData());
		// Kein Initialisieren, kommt immer erst mit processLom()
	}


	/** Alles abräumen: Processor und Parameter */
	public void cleanup()
	throws ApostiException
	{
		// Makes cleanup safe to call twice for the processor; objThisParameters has no such check,
		// so a second call throws.
		if (objThisProcessor != null)
		{
			objThisProcessor.cleanup();
			// Runs before objThisProcessor is set to null, because addToStatBuffer reads its
			// statistics.
			this.addToStatBuffer("nach Cleanup");
			objThisProcessor = null;
		}

		objThisParameters.cleanup();
		objThisParameters = null;
	}

	/** Versionskennung */
	public String getVersion()
	{
		// A fixed string returned as is; it is not derived from a build.
		return "v20200430_1420";
	}


	/** Setze Aposti-Debug-Log */
	public void setDebugBuffer(StringBuffer objBuf)
	{
		// Passes the caller's buffer to the log manager, so later log output is added to it.
		objThisParameters.getClientData().getLogManager().setDumpBuffer(objBuf);
	}


	/**
	 * Bearbeite mehrere LOMs je Aufruf. Als Vector mit LOMs (BigDecimal...).
	 */
	public void processLom(Vector objVecLom)
	throws ApostiException
	{
		// neu initialisieren
		clearStatBuffer();
		// The statistics cover only this call, so the buffer is cleared and the processor reset
		// before the first LOM.
		objThisProcessor.reinit();

		// Alle LOMs im Vector bearbeiten...
		for (int i = 0; i < objVecLom.size(); i++)
		{
			// Every element must be a BigDecimal, otherwise a ClassCastException ends the loop;
			// LOMs before it are already processed. An empty Vector only resets.
			BigDecimal objLomToDo = (BigDecimal) objVecLom.elementAt(i);
			objThisProcessor.process(objLomToDo);
			addToStatBuffer(objLomToDo);
		}
	}


	/** einzelnes LOM bearbeiten, JETZT! */
	public void processLom(BigDecimal objLomSingle)
	throws ApostiException
	{
		clearStatBuffer();
		objThisProcessor.reinit();
		// A null LOM is passed on as is; the statistics line then reads "ohne LOM".
		objThisProcessor.process(objLomSingle);
		addToStatBuffer(objLomSingle);
	}


	/** Statistik des letzten processLom()-Aufrufs */
	private StringBuffer strThisStatBuffer = new StringBuffer();
	public String getStatLatestLom()
	{
		return strThisStatBuffer.toString();
	}


	private void clearStatBuffer()
	{
		strThisStatBuffer.setLength(0);
	}


	private void addToStatBuffer(BigDecimal objLomSingle)
	{
		addToStatBuffer(objLomSingle == null
				? "ohne LOM"
				: "LOM " + objLomSingle);
	}


	private void addToStatBuffer(String strLine)
	{
		if (strThisStatBuffer.length() > 0)
			strThisStatBuffer.append("\n");
		// One line per LOM, e.g. "LOM 276...: <stats>", separated by newlines but with no newline
		// after the last one.
		strThisStatBuffer.append(strLine).append(": ").append(objThisProcessor.getStatLatestLom());
	}


	
	
	
	
	
	/** Sortierten Lebenslauf eines LOMs als Vector liefern */
	public Vector getSortierterLebenslauf(BigDecimal objLom)
	throws ApostiException
	{
		// The processor's collection is copied into a new Vector for callers that expect the older
		// collection type.
		Object [] objArray = objThisProcessor.getLebenslaufSortiert(objLom).toArray();
		Vector objVecOut = new Vector();
		for (int i = 0; i < objArray.length; i++)
			objVecOut.addElement(objArray[i]);
		return objVecOut;
	}
}
