/*
 * Collects the parameters for online processing in one ApostiParameters object, which is owned by
 * a ClientData built in the constructor. The constructor fixes online mode and a set of defaults.
 * Each setter then writes one value straight into that same parameter object through
 * ClientData.getParams(). createDatabase hands over to ClientData, and callers pass
 * getClientData() on, so every component built from it sees these values.
 */
package de.syverex.aposti;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.hitserver.HitDbConnection;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Kurzfassung der Aposti-Parameter für den Online-Modus. Der Konstruktor
 * setzt die Defaultwerte, der Rest kommt über die Setter.
 */
public class ParametersFromHitServer
{
	private ClientData objThisUserClientData = null;

	/** Parameter... */
	public ParametersFromHitServer()
	throws ApostiException
	{
		// Kompletten Parameter-Manager plus ClientData bilden
		ApostiParameters objParams = new ApostiParameters();
		// ClientData throws a FATAL ApostiException only for a null parameter object, and the
		// object is created on the line above.
		objThisUserClientData = new ClientData(objParams);

		// Defaultwerte setzen...
		objParams.initApostiModus(ApostiConst.APOSTIMODE_ONLINE, objThisUserClientData);
		// These defaults are only starting values; a setter here or any holder of
		// getClientData().getParams() can overwrite them later.
		objParams.initConnectionRefresh(0);
		objParams.initCommitSteps(-1);
		objParams.initCommitMaxDelay(0xffffffffL);
		// Reading and writing the last runtime are both off, while reading and processing of
		// Vorgaenge and VetVorgs are on.
		objParams.initReadLastRuntime(false);
		objParams.initWriteLastRuntime(false);
		objParams.initReadVorgaenge(true);
		objParams.initReadVetVorgs(true);
		objParams.initProcessVorgaenge(true);
		objParams.initProcessVetVorgs(true);
		objParams.initLogTimeline(false);
		objParams.initDatabaseProfiling(false);
		objParams.initErsterfLimited(true);
		objParams.initLomCheck(false);
		objParams.initRealCommit(false);
	}


	public void setJdbcService(String strValue)
	{
		// Like every setter in this class, it only stores the value in the shared parameters;
		// nothing is checked or opened here.
		this.objThisUserClientData.getParams().initJdbcService(strValue);
	}


	public void setSqlDsn(String strValue)
	{
		this.objThisUserClientData.getParams().initSqlDsn(strValue);
	}


	public void setSqlQualifier(String strValue)
	{
		this.objThisUserClientData.getParams().initSqlQualifier(strValue);
	}


	/** Ab hier werden neue Vorgangsnummern vergeben... */
	public void setStartNextVorgnr(int intValue)
	{
		this.objThisUserClientData.getParams().initStartNextVorgnr(intValue);
	}


	/** Mindest-Vorgangsnummer */
	public void setMinVorgnr(int intValue)
	{
		this.objThisUserClientData.getParams().initMinVorgnr(intValue);
	}
	/** Maximal-Vorgangsnummer */
	public void setMaxVorgnr(int intValue)
	{
		this.objThisUserClientData.getParams().initMaxVorgnr(intValue);
	}
	/** Time-Limit für das Bestätigen von Vorgängen */
	public void setConfirmLimitTimestamp(Timestamp objTime)
	{
		this.objThisUserClientData.getParams().initConfirmLimit(objTime);
	}

	/** Meldefristbeginn für Veterinärmeldungen */
	public void setVetMeldStart(Date objMeldungenStarten)
	{
		this.objThisUserClientData.getParams().initVetMeldStart(objMeldungenStarten);
	}
	

	public void setExternalConnection(java.sql.Connection objConnection)
	{
		// Both overloads go to initExternalConnection, and Java picks the overload by the
		// argument's static type.
		this.objThisUserClientData.getParams().initExternalConnection(objConnection);
	}
	/** Dito für HitServer-Connections */
	public void setExternalConnection(HitDbConnection objHitConnection)
	{
		this.objThisUserClientData.getParams().initExternalConnection(objHitConnection);
	}


	/** Datenbank anlegen */
	public void createDatabase()
	throws ApostiException
	{
		// ClientData creates its Database only once; a repeated call keeps the first one and
		// returns at once.
		this.objThisUserClientData.createDatabase();
	}


	/** Derzeit Passthru auf ClientData */
	public ClientData getClientData()
	{
		// Returns the instance built in the constructor every time, so parameter changes made
		// through it reach all holders.
		return this.objThisUserClientData;
	}

	/** Papierkrams nicht wirklich nötig... */
	public void cleanup()
	{
		/* Nix, bleibt sogar alles gespeichert... */
	}
}
