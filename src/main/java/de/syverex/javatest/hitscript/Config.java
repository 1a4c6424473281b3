package de.syverex.javatest.hitscript;

import de.syverex.hitserver.DbJunction;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * HITScript-Konfiguration fuer HITP, DB und Aposti.
 *
 */
public class Config
{
	/**
	 * Qualifier fuer die HIT-Produktionsdatenbank.
	 */
	public static final String QUALIFIER_PRODUCTION_DB2 = "HIT.";

	/**
	 * Qualifier fuer die Produktionsdatenbank.
	 */
	public static final String QUALIFIER_PRODUCTION = "pit.";

	/**
	 * PIN-Phase 1: unverschluesselt.
	 */
	public static final int PinPhase1_Unverschlüsselt = 1;

	/**
	 * PIN-Phase 2: symmetrisch verschluesselt.
	 */
	public static final int PinPhase2_Symmetric = 2;

	/**
	 * PIN-Phase 3: Hash, BtrH zuerst.
	 */
	public static final int PinPhase3_HashBtrHFirst = 3;

	/**
	 * PIN-Phase 4: Hash, XSysHash zuerst.
	 */
	public static final int PinPhase4_HashXSysHashFirst = 4;

	/**
	 * PIN-Phase 5: nur XSysHash.
	 */
	public static final int PinPhase5_HashXSysHashOnly = 5;

	/**
	 * Pseudophasennummer fuer eine fehlende Phase.
	 */
	public static final int PinPhase_Missing = -4711;

	/**
	 * Maximale Fehlermeldungslaenge im Log in Zeichen.
	 */
	public int intThisMaxLoglineLen = 1000;

	/**
	 * Semikolon-Flag (default 1).
	 */
	public int intThisLastSemikolon = 1;

	/**
	 * 1, wenn das HITScript auf AutoCommit-Modus eingestellt werden soll.
	 */
	public int intThisAutoCommit = 1;

	/** HITP aktiviert (default false). */
	private boolean boolThisActiveHITP = false;

	/**
	 * IP-Adresse des HITServers (z.B. "203.0.113.5")
	 * null = kein Default, muss gesetzt werden.
	 */
	public String strThisPrimaryServer = null;

	/**
	 * IP-Port des HITServers (z.B. "5113")
	 * 0 = Kein Default.
	 */
	public int intThisPrimaryPort = 0;

	/**
	 * IP-Adresse des Backup-HITServers (z.B. "203.0.113.5")
	 * falls auf den String "PrimaryServer" gesetzt,
	 * so wird nachtraeglich die Adresse des Primaerservers hinterlegt.
	 * null = kein Default, muss gesetzt werden.
	 */
	public String strThisBackupServer = null;

	/**
	 * IP-Port des Backup-HITServers (z.B. "5113")
	 * 0 = Kein Default.
	 */
	public int intThisBackupPort = 0;

	/** Connect-TimeOut (-1 = keins). */
	public int intThisConnTimeOut = -1;

	/** Server-TimeOut (-1 = keins). */
	public int intThisServTimeOut = -1;

	/** Server-Public-Key (oder null). */
	private String strThisSvrPubKey = null;

	/** Geparster Server-Public-Key (oder null). */
	private HitSecurityKey objThisSvrPubKey = null;

	/**
	 * Max. Groesse der Inline-Daten fuer einen BLOB/CLOB (0 = keine).
	 */
	public int intThisVH_BLOB = 0;

	/** Aktiviert die DB-Schnittstelle (default false). */
	private boolean boolThisActiveDB = false;

	/** Hersteller-Klasse der zu verwendenden JDBC-Treiber (default null) */
	public String strThisJdbcClass = null;

	/** JDBC-Service (default null) */
	public String strThisJdbcService = null;

	/** DB-spezifische Hilfsfunktionen (default null) */
	public DbJunction objThisDbJunction = null;

	/** SQL-Datenquelle (default null) */
	public String strThisSqlDsn = null;
	/** User-Id für einen Connect (default null) */
	public String strThisSqlUserid = null;
	/** Datenbankpasswort (default null). */
	private HitPinIni objThisSqlPassword = null;

	/** Gemeinsamer Präfix der DB-Objekte. */
	public String strThisSqlQualifier = null;
	/**
	 * Erlaubt den Zugriff auf die Produktionsdatenbank.
	 * Der Default ist false.
	 */
	public boolean boolThisAllowProdAccess = false;
	/** Verwendete Phase des verschlüsselten Passworts (default PinPhase_Missing) */
	public int intThisPinPhase = PinPhase_Missing;

	/** Aktiviert das Bearbeiten der Vorgaenge (default false). */
	private boolean boolThisActiveAposti = false;

	/** Kleinste Vorgangsnummer (oder -1). */
	public int intThisMinVorgNr = -1;

	/** Groesste Vorgangsnummer (oder -1). */
	public int intThisMaxVorgNr = -1;

	/** Start-Vorgangsnummer (oder -1). */
	public int intThisStartVorgNr = -1;

	/** Startzeitpunkt fuer Bestaetigungen (oder null). */
	public Timestamp objThisConfirmStartTS = null;

	/** Startdatum fuer veterinaere Meldungen (oder null). */
	public Date objThisVetMeldStart = null;

	/** HTTP aktiviert (default false). */
	private boolean boolThisActiveHTTP = false;

	/** Proxy-Host, z.B. "203.0.113.2", ohne Port (oder null). */
	public String strThisHttpProxyHost = null;

	/** Proxy-Port, z.B. 8080 (-1 = keiner). */
	public int intThisHttpProxyPort = -1;

	/**
	 * true, wenn die Parameter bereits gegengecheckt worden sind. Das Flag
	 * wird bei der naechsten Parametersetzung geloescht.
	 */
	private boolean boolThisIsValidated;

	/**
	 * Standardkonstruktor.
	 */
	public Config() {
		// A new configuration starts unvalidated, so the first verify runs all checks.
		this.boolThisIsValidated = false;
	}

	/**
	 * HITP ein- oder ausschalten.
	 * @param boo HITP wird aktiviert, wenn true.
	 */
	public void activateHITP(boolean boo) {
		this.boolThisActiveHITP = boo;
	}

	/**
	 * Frage ab, ob HITP aktiviert wurde.
	 * @return true, wenn ja.
	 */
	public boolean isActiveHITP() {
		return this.boolThisActiveHITP;
	}

	/**
	 * Datenbankschnittstelle ein- oder ausschalten.
	 * Abhängig von anderen Enables! (Aposti).
	 * @param boo DB wird aktiviert, wenn true.
	 */
	public void activateDB(boolean boo) {
		// Switching the DB off also switches Aposti off, because Aposti depends on the DB
		// interface.
		this.boolThisActiveDB = boo;
		if (! boo)
			this.boolThisActiveAposti = boo;
	}

	/**
	 * Frage ab, ob Datenbankschnittstelle aktiviert wurde.
	 * @return true, wenn ja.
	 */
	public boolean isActiveDB() {
		return this.boolThisActiveDB;
	}

	/**
	 * Apostibearbeitung ein- oder ausschalten.
	 * Abhängig von DB-Schnittstelle! (Aposti).
	 * @param boo Aposti wird aktiviert, wenn true.
	 */
	public void activateAposti(boolean boo) {
		// Aposti turns on only if the DB is already active when this is called. Activating the DB
		// later does not turn Aposti back on.
		this.boolThisActiveAposti = (this.boolThisActiveDB && boo);
	}

	/**
	 * Frage ab, ob Apostibearbeitung aktiviert wurde.
	 * @return true, wenn ja.
	 */
	public boolean isActiveAposti() {
		return this.boolThisActiveAposti;
	}

	/**
	 * HTTP ein-/ausschalten.
	 * @param boo HTTP wird aktiviert, wenn true.
	 */
	public void activateHTTP(boolean boo) {
		this.boolThisActiveHTTP = boo;
	}

	/**
	 * Frage ab, ob HTTP aktiviert wurde.
	 * @return true, wenn ja.
	 */
	public boolean isActiveHTTP() {
		return this.boolThisActiveHTTP;
	}

	/**
	 * Parametriere den Server-Public-Key.
	 * @param str Key oder "@"+Pfad zur Datei mit dem Key.
	 * @throws HitException Wenn der Key nicht stimmt.
	 */
	public void setServerPubKey(String str) throws HitException {
		// Null clears the key without resetting the validation flag and without calling verify.
		if (str == null) {
			this.strThisSvrPubKey = null;
			this.objThisSvrPubKey = null;
			return;
		}
		// Geaenderte Parameter muessen neu geprueft werden
		this.boolThisIsValidated = false;
		try {
			this.strThisSvrPubKey = str;
			if (this.strThisSvrPubKey != null) {
				// A leading '@' means the rest is a file path. An empty string fails on charAt and
				// is reported as HitException code 2.
				if (this.strThisSvrPubKey.charAt(0) == '@') { // Fuehrendes @: Key steht
														// in der angegebenen Datei.
					this.strThisSvrPubKey =
						HitHelpers.sstrReadFile(
							this.strThisSvrPubKey.substring(1),
							null);
					// An unreadable file is turned into the same HitException as a malformed key.
					if (this.strThisSvrPubKey == null)
						throw new Exception();
				}
				this.objThisSvrPubKey = new HitSecurityKey(this.strThisSvrPubKey);
			}
		}
		catch (Exception objException) {
			throw new HitException(
				2,
				"setServerPubKey(\"" + str + "\"): " + objException.getMessage());
		}
		// verify runs over all parameters here, so setting a valid key can still throw because of
		// other invalid settings.
		verify();
	}

	/**
	 * Frage den Server-Public-Key ab.
	 * @return Aktuellen Key oder <code>null</code>, wenn nicht gesetzt.
	 */
	public String getServerPubKey() {
		return this.strThisSvrPubKey;
	}

	/**
	 * Zeigt der Qualifier einen Produktionsdatenbankzugriff an?
	 * Die Variante mit Parameter behandelt {@link #QUALIFIER_PRODUCTION_DB2} auf Wunsch gesondert.
	 * @return true, Realdaten.
	 */
	public boolean isSqlProdQualifier() { return isSqlProdQualifier(false); }
	public boolean isSqlProdQualifier(boolean boolBundesQualifier) {
		// strThisSqlQualifier must be non-null here. With the flag set, the DB2 qualifier "HIT."
		// is never counted as production.
		if (boolBundesQualifier && this.strThisSqlQualifier.equalsIgnoreCase(QUALIFIER_PRODUCTION_DB2))
			return false;
		return this.strThisSqlQualifier.equalsIgnoreCase(QUALIFIER_PRODUCTION)
			|| this.strThisSqlQualifier.equalsIgnoreCase(QUALIFIER_PRODUCTION_DB2);
	}

	/**
	 * Setze das Datenbankpasswort.
	 * @param sstrPinScript Passwortparameter.
	 * @throws HitException Bei ungueltigem Passwort oder ungueltigen Parametern.
	 */
	public void setSqlPassword(String sstrPinScript) throws HitException {
		if (sstrPinScript == null) {
			this.objThisSqlPassword = null;
			return;
		}
		// Geaenderte Parameter muessen neu geprueft werden
		this.boolThisIsValidated = false;
		try {
			if (sstrPinScript != null) {
				// The previous password object and strThisSqlUserid are passed in, so the user id
				// should be set before the password.
				objThisSqlPassword = HitPinIni.fromParam(objThisSqlPassword, sstrPinScript, strThisSqlUserid, null);
				// A password that cannot be read back in plain text is treated as a failure.
				if (strGetSqlPassword() == null)
					throw new NullPointerException();
			}
		} catch (Exception objException) {
			throw new HitException(2,
				"setSqlPassword(\"***\"): " + objException.getMessage());
		}
		// As with the key, this validates every parameter, not only the password.
		verify();
	}

	/**
	 * Liefere den Klartext des Datenbankpassworts.
	 * @return Datenbankpasswort oder null, wenn nicht gesetzt.
	 */
	public String strGetSqlPassword() {
		if (this.objThisSqlPassword == null) return null;
		return this.objThisSqlPassword.getPinOriginal();
	}

	// Zur Vorpruefung von Parametern werden alle falschen Parameter gesammelt,
	// ausgenommen sind hierbei Direktzuweisungen an Konfigurationsoptionen (d.h.
	// Direktzugriff auf membervariablen von aussen
	/**
	 * Liste falscher Parameter (wird bei Bedarf angelegt).
	 */
	private ArrayList astrThisWrongParams = null;

	/**
	 * Frage die Liste falscher Parameter ab.
	 * @return Parameterliste.
	 */
	public ArrayList getWrongParamsList() {
		// The list is created lazily, so callers always receive a non-null list.
		if (this.astrThisWrongParams == null)
			this.astrThisWrongParams = new ArrayList();
		return this.astrThisWrongParams;
	}

	/**
	 * Kontrolliere die Parameter, ob sie stimmig sind.
	 * Zur Vorpruefung von Parametern werden alle falschen Parameter gesammelt,
	 * ausgenommen sind hierbei Direktzuweisungen an Konfigurationsoptionen (d.h.
	 * Direktzugriff auf membervariablen von aussen
	 * @throws HitException Bei der geringsten Unstimmigkeit.
	 */
	public void verify() throws HitException {
		// Only the two setters reset this flag. Direct writes to the public fields do not trigger
		// a recheck.
		if (this.boolThisIsValidated) return;
		// Liste sicher anlegen und Ergebnisse frueherer Pruefungen verwerfen
		this.getWrongParamsList();
		// Results of an earlier run are discarded, so only the current errors are reported.
		this.astrThisWrongParams.clear();
		// HITP-Parameter
		if (this.boolThisActiveHITP) {
			// Hostadresse und Port-Kontrolle nur sinnvoll, wenn die schnittstelle aufgemacht wurde
			if (this.strThisPrimaryServer == null) {
				this.astrThisWrongParams.add("PrimaryServer");
			}
			// Ports outside 1024..32767 are rejected.
			if (this.intThisPrimaryPort < 1024 || this.intThisPrimaryPort > 32767) {
				this.astrThisWrongParams.add("PrimaryPort");
			}
			if (this.strThisBackupServer == null) {
				this.astrThisWrongParams.add("BackupServer");
			} else {
				// "PrimaryServer": Adresse des Primaerservers uebernehmen
				if (this.strThisBackupServer.toLowerCase().equals(
																	"primaryserver")
				)
					this.strThisBackupServer = this.strThisPrimaryServer;
			}
			if (this.intThisBackupPort < 1024 || this.intThisBackupPort > 32767) {
				this.astrThisWrongParams.add("BackupPort");
			}
			// Timeouts must lie in -1..10000, where -1 means none.
			if (this.intThisConnTimeOut < -1 || this.intThisConnTimeOut > 10000) {
				this.astrThisWrongParams.add("ConnTimeOut");
			}
			if (this.intThisServTimeOut < -1 || this.intThisServTimeOut > 10000) {
				this.astrThisWrongParams.add("ServTimeOut");
			}
		}
		// Datenbankschnittstellenparameter
		if (this.boolThisActiveDB) {
			if (this.strThisSqlQualifier == null)
				this.astrThisWrongParams.add("SqlQualifier");
			else
				if (! this.boolThisAllowProdAccess && this.isSqlProdQualifier())
						this.astrThisWrongParams.add("SqlQualifier \"" + this.strThisSqlQualifier + "\" blockiert");
			// Phases 1..5 are accepted, and the default -4711 is reported as a missing phase.
			switch (this.intThisPinPhase)
{
			case PinPhase1_Unverschlüsselt:
			case PinPhase2_Symmetric:
			case PinPhase3_HashBtrHFirst:
			case PinPhase4_HashXSysHashFirst:
			case PinPhase5_HashXSysHashOnly:
				break;
			case PinPhase_Missing:
				this.astrThisWrongParams.add("Parameter PinPhase fehlt!");
				break;
			default:
				this.astrThisWrongParams.add("PinPhase #" + this.intThisPinPhase + " unbekannt");
				break;
			}
		}
		// Alle gesammelten Fehler gemeinsam melden
		if (this.astrThisWrongParams.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int intCnt = 0;
			for (Iterator objIter = this.astrThisWrongParams.iterator(); objIter.hasNext();) {
				if (intCnt++ > 0)
					sb.append(";");
				sb.append(objIter.next());
			}
			throw new HitException(
				2,
				"Ungültiger Parameter: " + sb.toString());

		}
		// The configuration is marked valid only when no error was collected.
		this.boolThisIsValidated = true;
		this.astrThisWrongParams.clear();
	}
}
