package de.syverex.javatest.hitscript;

import de.syverex.aposti.HitServerGateway;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Wrapper um das Aposti-Interface fuer die HITScript-Tests. <br>
 */
public final class ApostiTester {
	// Plausiarten
	private static final int VORGAENGE_VVVO = 1;
	/**
	 * Each kind constant selects both the cached array and the query in getPlausinummern; the
	 * three values must stay distinct for the switch statements.
	 */
	private static final int VORGAENGE_VVVO_ZOMBIES = 2;
	private static final int VORGAENGE_VETERINAERE = 32;

	/** Referenz auf das Skript-Objekt. */
	private HitScript objThisScript;

	/** Referenz auf den DB-Connection-Handler. */
	private Connection objThisConnection;
	
	/** Referenz auf das Aposti-Test-Interface. */
	private HitServerGateway objThisAposti = null;
	
	/** Zuletzt gepruefte Lebensnummer. */
	private BigDecimal objThisLom = null;

	/** Aktuell errechnete Vorgangsnummern fuer VVVO. */
	private int[] aintThisVorgaengeVVVO = null;

	/** Aktuell errechnete Vorgangsnummern fuer VVVO-Zombies. */
	private int[] aintThisVorgaengeVVVOZombies = null;
	
	/** Aktuell errechnete Vorgangsnummern fuer veterinaere Meldungen. */
	private int[] aintThisVorgaengeVet = null;

	/** Schalter fuer den Log-Buffer (inaktiv). */
	private static final boolean USE_LOG_BUFFER = false;
	
	/**
	 * Konstruktor.
	 * @param objThisConnection DB-Connection.
	 * @param objThisScript Skript.
	 */
	public ApostiTester(Connection objThisConnection, HitScript objThisScript) {
		// Both references are required up front, because every later method dereferences them
		// without checking.
		if (objThisConnection == null)
			throw new IllegalArgumentException("Null connection?!");
		if (objThisScript == null)
			throw new IllegalArgumentException("Null script?!");
		this.objThisConnection = objThisConnection;
		this.objThisScript = objThisScript;
	}

	/**
	 * Erzeuge das Aposti-Test-Handle, falls es noch nicht existiert.
	 * @throws ApostiException
	 */
	public void initApostiHandle() throws ApostiException {
		// Calling this again reuses the existing handle, so it can run before every test without
		// building a second gateway.
		if (objThisAposti != null)
			return;
		// The gateway is given the script's own JDBC connection, so its writes belong to the same
		// transaction that verify commits.
		HitDbConnection con = new HitDbConnection(null, null);
		con.objThisConnection = objThisConnection;
		objThisAposti = new HitServerGateway(
			con,
			objThisScript.getConfig().strThisJdbcService,
			objThisScript.getConfig().strThisSqlDsn,
			objThisScript.getConfig().strThisSqlQualifier,
			objThisScript.getConfig().intThisMinVorgNr,
			objThisScript.getConfig().intThisMaxVorgNr,
			objThisScript.getConfig().intThisStartVorgNr,
			objThisScript.getConfig().objThisConfirmStartTS,
			objThisScript.getConfig().objThisVetMeldStart);
	}

	/**
	 * Raeume das globale HANDLE auf den Aposti-Pruefserver auf. Fehler werden
	 * ignoriert.
	 */
	public void cleanup() {
		if (objThisAposti != null) {
			try {
				objThisAposti.cleanup();
			} catch (ApostiException objException) {
			}
			// Resetting to null lets a later initApostiHandle build a fresh gateway. A failed
			// cleanup still drops the reference.
			objThisAposti = null;
		}
	}
	
	/**
	 * Plausipruefung durchfuehren und die danach gespeicherten Plausinummern merken.
	 * Ein eingeschaltetes Auto-Commit wird waehrend der Pruefung ausgeschaltet.
	 * 
	 * @param objThisLom Zu pruefende LOM.
	 */
	public void verify(BigDecimal objThisLom) throws ApostiException {
		// initApostiHandle must have run first, because the gateway is used here without a null
		// check.
		try {
			// The auto-commit state is remembered so it is switched back on only if it was on
			// before the check.
			boolean boolChkAutoCommit = objThisConnection.getAutoCommit();
			if (boolChkAutoCommit)
				objThisConnection.setAutoCommit(false);
			boolean boolCommitted = false;
			try {
				objThisAposti.processLom(objThisLom);
				// Commit before reading the results, so the stored plausis of processLom are final
				// when the queries below run.
				objThisConnection.commit();
				boolCommitted = true;
			} finally {
				if (boolChkAutoCommit) {
					try {
						if (!boolCommitted)
							objThisConnection.rollback();
					} finally {
						objThisConnection.setAutoCommit(true);
					}
				}
			}
			// The three lists and the LOM are replaced only after the whole run succeeds. After an
			// SQL error the results of the previous LOM remain.
			aintThisVorgaengeVVVO = getVVVOPlausinummern(objThisLom);
			aintThisVorgaengeVVVOZombies = getVVVOZombies(objThisLom);
			aintThisVorgaengeVet = getVeterinaerePlausinummern(objThisLom);
			this.objThisLom = objThisLom;
		} catch (SQLException objException) {
			throw new ApostiException(
				"SQL-Fehler bei Apostiprüfung von '" + objThisLom + "': " + objException.getMessage(), 0);
		}
	}

	/**
	 * Stelle sicher, dass im Aposti-Testverbraucher des Skriptobjekts ein
	 * vorheriger <code>verify()</code>-Aufruf gemacht wurde.
	 * @throws ApostiException Aposti-Tester wurde nie verwendet.
	 */
	public void ensureVerify() throws ApostiException {
		// verify sets all three arrays in the same step, so checking two of them is enough to
		// detect that it never ran.
		if (aintThisVorgaengeVVVO == null || aintThisVorgaengeVet == null)
			throw new ApostiException("Fehlt ein vorhergehendes #TEST_LOM?!", 0);
	}

	/**
	 * Gib die Anzahl der VVVO-Vorgaenge ("Plausis") der zuletzt verarbeiteten LOM zurueck.
	 * @return Anzahl Plausis bzw. -1, wenn nicht ermittelt.
	 */
	public int getAnzahlVvvoVorgs() {
		// -1 separates "never checked" from a checked LOM with zero plausis.
		return aintThisVorgaengeVVVO == null ? -1 : aintThisVorgaengeVVVO.length;
	}

	/**
	 * Gib die Anzahl der veterinaeren Vorgaenge ("Plausis") der zuletzt verarbeiteten LOM zurueck.
	 * @return Anzahl Plausis bzw. -1, wenn nicht ermittelt.
	 */
	public int getAnzahlVetVorgs() {
		return aintThisVorgaengeVet == null ? -1 : aintThisVorgaengeVet.length;
	}

	/**
	 * Gib die errechneten VVVO-Plausinummern aus.
	 * @throws ApostiException
	 */
	public void printVvvoVorgs() throws ApostiException {
		printPlausiVorgs(VORGAENGE_VVVO);
	}

	/**
	 * Gib die errechneten VVVO-Zombies aus.
	 * @throws ApostiException
	 */
	public void printVvvoZombies() throws ApostiException {
		printPlausiVorgs(VORGAENGE_VVVO_ZOMBIES);
	}

	/**
	 * Gib die errechneten veterinaeren Plausinummern aus.
	 * @throws ApostiException
	 */
	public void printVetVorgs() throws ApostiException {
		printPlausiVorgs(VORGAENGE_VETERINAERE);
	}

	/**
	 * Gib die errechneten Plausinummern der angegebenen Art aus.
	 * @param intVorgaenge Konstante fuer Vorgaenge-Art.
	 * @throws ApostiException Programmierfehler.
	 */
	public void printPlausiVorgs(int intVorgaenge) throws ApostiException {
		int[] aintVorgaenge;
		String sstrTyp;
		// Maps the kind constant to its cached array and label. Any other value is rejected as a
		// caller error.
		switch (intVorgaenge) {
			case VORGAENGE_VVVO:
				aintVorgaenge = aintThisVorgaengeVVVO;
				sstrTyp = "VVVO";
				break;
			case VORGAENGE_VVVO_ZOMBIES:
				aintVorgaenge = aintThisVorgaengeVVVOZombies;
				sstrTyp = "Zombie-VVVO";
				break;
			case VORGAENGE_VETERINAERE:
				aintVorgaenge = aintThisVorgaengeVet;
				sstrTyp = "Veterinär";
				break;
			default:
				throw new ApostiException("Programmierfehler: Illegale Verwendung der Plausiausgabe.", 0);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Zuletzt errechnete " + sstrTyp + "-Plausis: ");
		// An empty list prints only the prefix text.
		for (int i = 0; i < aintVorgaenge.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(aintVorgaenge[i]);
		}
		objThisScript.logImportant(sb.toString());
	}

	/**
	 * Vergleiche errechnete Plausis mit den erwarteten VVVO-Plausinummern.
	 * <code>null</code> fuer einen Parameter behandelt
	 * wie eine leere Liste von Plausinummern.
	 * @param aintVorgaenge Array mit erwarteten IDs.
	 * @throws ApostiException Vergleichsfehler, Werte zuviel/fehlen.
	 */
	public void compareVvvoVorgs(int[] aintVorgaenge) throws ApostiException {
		comparePlausiVorgs(aintVorgaenge, VORGAENGE_VVVO);
	}

	/**
	 * Vergleiche errechnete VVVO-Zombies mit den erwarteten VVVO-Plausinummern.
	 * <code>null</code> fuer einen Parameter behandelt
	 * wie eine leere Liste von Plausinummern.
	 * @param aintVorgaenge Array mit erwarteten IDs.
	 * @throws ApostiException Vergleichsfehler, Werte zuviel/fehlen.
	 */
	public void compareVvvoZombies(int[] aintVorgaenge) throws ApostiException {
		comparePlausiVorgs(aintVorgaenge, VORGAENGE_VVVO_ZOMBIES);
	}

	/**
	 * Vergleiche errechnete Plausinummern mit den erwarteten veterinaeren Plausinummern.
	 * <code>null</code> fuer einen Parameter behandelt
	 * wie eine leere Liste von Plausinummern.
	 * @param aintVorgaenge Array mit erwarteten IDs.
	 * @throws ApostiException Vergleichsfehler, Werte zuviel/fehlen.
	 */
	public void compareVetVorgs(int[] aintVorgaenge) throws ApostiException {
		comparePlausiVorgs(aintVorgaenge, VORGAENGE_VETERINAERE);
	}

	/**
	 * Vergleiche errechnete Vorgaenge mit den erwarteten.
	 * <code>null</code> fuer einen Parameter behandelt
	 * wie eine leere Liste von Plausinummern.
	 * @param aintErwarteteVorgaenge Array mit erwarteten IDs.
	 * @param intVorgaenge Konstante fuer Vorgaenge-Art.
	 * @throws ApostiException Vergleichsfehler, Werte zuviel/fehlen.
	 */
	private void comparePlausiVorgs(
		int[] aintErwarteteVorgaenge,
		int intVorgaenge)
		throws ApostiException {
		// Comparing requires a prior verify; null expectations count as "no plausis expected".
		ensureVerify();
		if (aintErwarteteVorgaenge == null)
			aintErwarteteVorgaenge = new int[0];
		String sstrErwartet = "\nerwartete Plausis: ";
		for (int i = 0; i < aintErwarteteVorgaenge.length; i++) {
			if (i > 0)
				sstrErwartet += ", ";
			sstrErwartet += aintErwarteteVorgaenge[i];
		}
		int[] aintTatsaechlich;
		String sstrTyp;
		switch (intVorgaenge) {
			case VORGAENGE_VVVO:
				// The cached arrays are copied because matching overwrites entries with -4321, and
				// later prints and compares still need the original values. The caller's expected
				// array, by contrast, is overwritten in place.
				aintTatsaechlich = new int[aintThisVorgaengeVVVO.length];
				System.arraycopy(
					aintThisVorgaengeVVVO,
					0,
					aintTatsaechlich,
					0,
					aintThisVorgaengeVVVO.length);
				sstrTyp = "VVVO-Vorgang";
				break;
			case VORGAENGE_VVVO_ZOMBIES:
				aintTatsaechlich = new int[aintThisVorgaengeVVVOZombies.length];
				System.arraycopy(
					aintThisVorgaengeVVVOZombies,
					0,
					aintTatsaechlich,
					0,
					aintThisVorgaengeVVVOZombies.length);
				sstrTyp = "Zombie-VVVO-Vorgang";
				break;
			case VORGAENGE_VETERINAERE:
				aintTatsaechlich = new int[aintThisVorgaengeVet.length];
				System.arraycopy(
					aintThisVorgaengeVet,
					0,
					aintTatsaechlich,
					0,
					aintThisVorgaengeVet.length);
				sstrTyp = "Veterinär-Vorgang";
				break;
			default:
				throw new ApostiException(
					"Programmierfehler: Illegale Verwendung des Plausivergleichs.", 0);
		}
		String sstrTatsaechlich = "\ntatsächliche Plausis: ";
		for (int i = 0; i < aintTatsaechlich.length; i++) {
			if (i > 0)
				sstrTatsaechlich += ", ";
			sstrTatsaechlich += aintTatsaechlich[i];
		}
		int intRest;
		ArrayBuffer objFehlende = new ArrayBuffer();
		ArrayBuffer objUeberzaehlige = new ArrayBuffer();
		// Matching is one-to-one, so duplicates count. Example: expected {5,5,7} against actual
		// {5,7,9} gives missing {5} and extra {9}.
		for (int i = 0; i < aintErwarteteVorgaenge.length; i++) {
			// -4321 marks an entry already consumed by a match.
			if (aintErwarteteVorgaenge[i] == -4321)
				continue;
			intRest = 0;
			for (int j = 0; j < aintTatsaechlich.length; j++) {
				if (aintTatsaechlich[j] == -4321)
					continue;
				if (aintErwarteteVorgaenge[i] == aintTatsaechlich[j]) {
					aintErwarteteVorgaenge[i] = -4321;
					aintTatsaechlich[j] = -4321;
					intRest = 1;
					break;
				}
			}
			if (intRest == 0) {
				objFehlende.add(Integer.valueOf(aintErwarteteVorgaenge[i]));
			}
		}
		for (int i = 0; i < aintTatsaechlich.length; i++) {
			if (aintTatsaechlich[i] == -4321)
				continue;
			objUeberzaehlige.add(Integer.valueOf(aintTatsaechlich[i]));
		}

		// Equal multisets return silently. Only a mismatch throws, and its message carries both
		// full lists plus the differences.
		String sstrMeta = sstrTyp + " für LOM " + objThisLom + ":";
		if (objFehlende.size() == 0 && objUeberzaehlige.size() == 0)
			return;
		String sstrFehlt = "";
		for (int i = 0; i < objFehlende.size(); i++) {
			if (i == 0)
				sstrFehlt += "\nfehlende Plausis: ";
			if (i > 0)
				sstrFehlt += ", ";
			sstrFehlt += objFehlende.get(i);
		}
		String sstrZuviel = "";
		for (int i = 0; i < objUeberzaehlige.size(); i++) {
			if (i == 0)
				sstrZuviel += "\nPlausis zuviel: ";
			if (i > 0)
				sstrZuviel += ", ";
			sstrZuviel += objUeberzaehlige.get(i);
		}
		throw new ApostiException(
			sstrMeta
				+ sstrErwartet
				+ sstrTatsaechlich
				+ sstrFehlt
				+ sstrZuviel, 0);
	}

	/**
	 * Vergleiche die in der DB gespeicherten Plausis (VVVO und veterinaer) mit den
	 * erwarteten und signalisiere moegliche Unterschiede.
	 * @param objLom LOM.
	 * @param aintErwartete Array mit erwarteten IDs.
	 * @throws ApostiException Vergleichsfehler, Werte zuviel/fehlen.
	 */
	public void testStoredVorgs(BigDecimal objLom, int[] aintErwartete)
		throws ApostiException {
		// This reads the database again instead of using the cached lists, and it compares VVVO
		// and veterinary numbers merged into one pool. Zombies are not included, and aintErwartete
		// must not be null.
		int[] aintTatsaechliche = getVVVOPlausinummern(objLom);
		int[] aintTatsTmp = getVeterinaerePlausinummern(objLom);
		int[] aintTatsaechliche2 =
			new int[aintTatsaechliche.length + aintTatsTmp.length];
		System.arraycopy(aintTatsaechliche, 0, aintTatsaechliche2, 0, aintTatsaechliche.length);
		System.arraycopy(aintTatsTmp, 0, aintTatsaechliche2, aintTatsaechliche.length, aintTatsTmp.length);
		aintTatsaechliche = aintTatsaechliche2;
		int intRest;
		ArrayBuffer objFehlende = new ArrayBuffer();
		ArrayBuffer objUeberzaehlige = new ArrayBuffer();
		// Same one-to-one matching as comparePlausiVorgs. aintErwartete is overwritten with -4321
		// at the matched positions.
		for (int i = 0; i < aintErwartete.length; i++) {
			if (aintErwartete[i] == -4321)
				continue;
			intRest = 0;
			for (int j = 0; j < aintTatsaechliche.length; j++) {
				if (aintTatsaechliche[j] == -4321)
					continue;
				if (aintErwartete[i] == aintTatsaechliche[j]) {
					aintErwartete[i] = -4321;
					aintTatsaechliche[j] = -4321;
					intRest = 1;
					break;
				}
			}
			if (intRest == 0) {
				objFehlende.add(Integer.valueOf(aintErwartete[i]));
			}
		}
		for (int i = 0; i < aintTatsaechliche.length; i++) {
			if (aintTatsaechliche[i] == -4321)
				continue;
			objUeberzaehlige.add(Integer.valueOf(aintTatsaechliche[i]));
		}

		String sstrMeta = "Plausivergleich für LOM " + objLom + ":";
		if (objFehlende.size() == 0 && objUeberzaehlige.size() == 0)
			return;
		String sstrFehlt = "";
		for (int i = 0; i < objFehlende.size(); i++) {
			if (i == 0)
				sstrFehlt += "\nfehlende Plausis in DB: ";
			if (i > 0)
				sstrFehlt += ", ";
			sstrFehlt += objFehlende.get(i);
		}
		String sstrZuviel = "";
		for (int i = 0; i < objUeberzaehlige.size(); i++) {
			if (i == 0)
				sstrZuviel += "\nin DB Plausis zuviel: ";
			if (i > 0)
				sstrZuviel += ", ";
			sstrZuviel += objUeberzaehlige.get(i);
		}
		throw new ApostiException(
			sstrMeta
				+ sstrFehlt
				+ sstrZuviel, 0);
	}

	/**
	 * Frage aktuelle VVVO-Plausinummern der Lebensnummer ab.
	 * @param objLom Lebensnummer.
	 * @return Array mit Plausinummer oder Laengennullobjekt.
	 * @throws ApostiException DB-Fehler.
	 */
	private int[] getVVVOPlausinummern(BigDecimal objLom) throws ApostiException {
		return getPlausinummern(objLom, VORGAENGE_VVVO);
	}

	/**
	 * Frage die VVVO-Zombies der Lebensnummer ab.
	 * @param objLom Lebensnummer.
	 * @return Array mit Plausinummer oder Laengennullobjekt.
	 * @throws ApostiException DB-Fehler.
	 */
	private int[] getVVVOZombies(BigDecimal objLom) throws ApostiException {
		return getPlausinummern(objLom, VORGAENGE_VVVO_ZOMBIES);
	}

	/**
	 * Frage aktuelle veterinaere Plausinummern der Lebensnummer ab.
	 * @param objLom Lebensnummer.
	 * @return Array mit Plausinummer oder Laengennullobjekt.
	 * @throws ApostiException DB-Fehler.
	 */
	private int[] getVeterinaerePlausinummern(BigDecimal objLom) throws ApostiException {
		return getPlausinummern(objLom, VORGAENGE_VETERINAERE);
	}

	/**
	 * Frage Plausinummern der Lebensnummer ab.
	 * @param objLom Lebensnummer.
	 * @param intVorgaenge Konstante fuer Vorgang-Tabelle.
	 * @return Array mit Plausinummern oder <code>null</code> bei unbekannter Art.
	 * @throws ApostiException DB-Fehler.
	 */
	private int[] getPlausinummern(BigDecimal objLom, int intVorgaenge) throws ApostiException {
		// Currently valid rows satisfy SYS_VON <= now < SYS_BIS. Zombies are VVVO rows with
		// SYS_CLUST 8 or 9 whose SYS_BIS already lies in the past.
		String sstrQuery = null;
		Config objConf = objThisScript.getConfig();
		// The qualifier is prepended as is, so it must carry its own separator, for example
		// "pit.".
		String sstrValidClause = "(SYS_VON <= " + objConf.objThisDbJunction.strCURR_TS() +
			" and " + objConf.objThisDbJunction.strCURR_TS() + " < SYS_BIS)";
		String sstrObsoletedClause = "(SYS_BIS < " + objConf.objThisDbJunction.strCURR_TS() + ")";
		switch (intVorgaenge) {
			case VORGAENGE_VVVO:
				sstrQuery =
					"select PLAUSINR" +
					" from " + objConf.strThisSqlQualifier + "VORGANG " +
					" where LOM = " + objLom +
					" and " + sstrValidClause +
					" order by plausinr;";
				break;
			case VORGAENGE_VVVO_ZOMBIES:
				sstrQuery =
					"select PLAUSINR" +
					" from " + objConf.strThisSqlQualifier + "VORGANG " +
					" where LOM = " + objLom +
					" and SYS_CLUST in (8,9) and " + sstrObsoletedClause +
					" order by plausinr;";
				break;
			case VORGAENGE_VETERINAERE:
				sstrQuery =
					"select PLAUSINR" +
					" from " + objConf.strThisSqlQualifier + "VET_VORG" +
					" where LOM = " + objLom +
					" and " + sstrValidClause +
					" order by plausinr;";
				break;
			default:
				// An unknown kind yields null rather than an empty array.
				return null;
		}
		Statement objStatement = null;
		Object[] aobjResult;
		try {
			objStatement = objThisConnection.createStatement();
			ResultSet objResultSet = objStatement.executeQuery(sstrQuery);
			ArrayBuffer objHelp = new ArrayBuffer();
			while (objResultSet.next()) {
				Object objPlausiNr = objResultSet.getObject(1);
				objHelp.add(objPlausiNr);
			}
			objResultSet.close();
			objResultSet = null;
			objStatement.close();
			objStatement = null;
			aobjResult = objHelp.toArray();
			objHelp = null;
		} catch (SQLException e) {
			// Fehler ==> Message anzeigen
			throw new ApostiException("Abfrage fehlgeschlagen (" + sstrQuery + "): " + e.getMessage(), 0);
		}
		int[] aintKey = new int[aobjResult.length];
		for (int i = 0; i < aobjResult.length; i++)
			aintKey[i] = ((Integer) aobjResult[i]).intValue();
		return aintKey;
	}

	/**
	 * Frage Lebenslauf einer LOM ab und gib ihn sortiert zurueck.
	 * @param strLom Lebensnummer.
	 * @return Array mit Kopfzeile und Nutzdatensaetzen oder Laengennull.
	 * @throws ApostiException Ungueltige LOM.
	 */
	public String[][] getLebenslauf(String strLom) throws ApostiException {
		if (strLom == null)
			throw new ApostiException("Keine LOM für Lebenslauf angegeben.", 0);
		try {
			// Only strings that parse as a long, with an optional sign, are accepted before being
			// turned into a BigDecimal.
			Long.parseLong(strLom);
		}
		catch (NumberFormatException objException) {
			throw new ApostiException("Ungültige LOM für Lebenslauf.", 0);
		}
		BigDecimal objLom = new BigDecimal(strLom);
		Vector objListe = objThisAposti.getSortierterLebenslauf(objLom);

		// nichts da???
		int intAnzElements = objListe.size();
		// No entries yields zero rows, not even the header row.
		if (intAnzElements == 0)
			return new String[0][4];

		// alles da: Dynamische Buffer in "echtes" Ergebnis uebersetzen
		String[][] aastrLebenslauf = new String[intAnzElements+1][4];
		String[] astrArtHdr = {"ENTITY","BEW_DAT","BNR15","SYS_STAT"};
		aastrLebenslauf[0] = astrArtHdr;
		for (int i=0; i<intAnzElements; i++)
		{
			Tiermeldung objElement = (Tiermeldung)(objListe.get(i));
			String[] astrArtData = {
				objElement.getEntity().trim(),
				HitSimpleDTS.sstrToString(objElement.getEreignisdatum()),
				""+objElement.getBnr(),
				""+objElement.getSysStat()
			};
			aastrLebenslauf[i+1] = astrArtData;
		}
		return aastrLebenslauf;
	}
}
