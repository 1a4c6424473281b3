package de.syverex.javatest.hitscript.plugin;

import de.syverex.aposti.core.ApostiException;
import de.syverex.hitcom.HitConnection;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.hitscript.ApostiTester;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.Plugin;
import de.syverex.javatest.hitscript.Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;

/**
 * Stellt Methoden bereit, um mit den Server-internen APOSTI-Funktionen interagieren zu koennen.
 */
public final class Aposti extends Plugin {
	private ApostiTester objThisAposti;
	protected String strThisVorVorgangsfrist;


	/**
	 * Konstruktor
	 */
	public Aposti(HitScript ahs) {
		super(ahs);

		// Each check calls failCmd() so the plugin refuses to load without Aposti config, Core or
		// DirectDB.
		if (this.getConfig().isActiveAposti() == false) {
			failCmd("Plugin darf nicht geladen werden, da Aposti nicht konfiguriert oder keine DB2-Verbindung erlaubt.");
		}
		if (!getController().pluginExists(Core.class)) {
			failCmd("Das Basis-Plugin ist nicht geladen?!");
		}
		if (!getController().pluginExists(DirectDB.class)) {
			failCmd("Das Plugin 'DirectDB' ist nicht geladen?!");
		}
	}

	/**
	 * Liefert den Namespace dieses Plugins zurück (<code>null</code> für Default).
	 *
	 * @return Namespace des Plugins
	 */
	public String getNamespace() {
		return null;
	}

	/**
	 * Initialisierung des Plugins.
	 *
	 * @see de.syverex.javatest.hitscript.Plugin#init()
	 */
	public void init() throws Throwable {
		// Requires the DB connection registered under "Db2Conn" by the DirectDB plugin; it must exist
		// before init() runs.
		objThisAposti = new ApostiTester(getDbConn(), getController());

		// Berechnen der Frist relativ zum heutigen Datum (-11 Tage)
		strThisVorVorgangsfrist = HitSimpleDTS.sstrToString(HitSimpleDTS.sobjSqlDateAddDays(HitSimpleDTS.sobjSqlDateHeute(), -11));
	}

	/**
	 * Aufräumen beim Beenden des Hitscripts
	 */
	public void cleanup() {
		if (objThisAposti!=null) {
			objThisAposti.cleanup();
			objThisAposti = null;
		}
	}

	/**
	 * Pruefen des Commands auf den ContinueBefehl (elsif).
	 *
	 * @param command das Command, das beurteilt werden soll
	 * @see de.syverex.javatest.hitscript.Plugin#isContinueCommand(java.lang.String)
	 */
	public boolean isContinueCommand(String command) {
		return false;
	}

	/**
	 * Pruefen des Commands auf den Condbefehl (If).
	 *
	 * @param command das Command, das beurteilt werden soll
	 * @see de.syverex.javatest.hitscript.Plugin#isCondCommand(java.lang.String)
	 */
	public boolean isCondCommand(String command) {
		return false;
	}

	/**
	 * Pruefen des Commands auf den Loopbefehl.
	 *
	 * @param command das Command, das beurteilt werden soll
	 * @see de.syverex.javatest.hitscript.Plugin#isLoopCommand(java.lang.String)
	 */
	public boolean isLoopCommand(String command) {
		return false;
	}

	/**
	 * Konstanten modifizieren
	 *
	 * @see de.syverex.javatest.hitscript.Plugin#replaceConstants(java.lang.String)
	 */
	public String replaceConstants(String args) {
		// Both placeholders are replaced by the same date, case-insensitively.
		args = HitHelpers.sstrTranslateIC(args, "%VorMeldefrist%", strThisVorVorgangsfrist);
		args = HitHelpers.sstrTranslateIC(args, "%VorVorgangsfrist%", strThisVorVorgangsfrist);

		return args;
	}

	protected void invokeMethod(Method pobjMeth, String args) throws Throwable {
		 // Every command method takes exactly one String, the raw parameter text.
		 pobjMeth.invoke(this, new Object[] { args });
	}

	/*
	 * not-generic helpers
	 */
	/**
	 * Liefert die fertig verbundene DB-Connection
	 * @return Connection
	 */
	private Connection getDbConn() throws Throwable {
		return (Connection) getController().getPluginReference("Db2Conn");
	}
	/**
	 * Liefert die HitConn
	 * @return HitConnection
	 */
	private HitConnection getHitConn() {
		return (HitConnection) getController().getPluginReference("HitConn");
	}

	/**
	 * Liefert die verwendete Vorvorgangsfrist zurück.
	 *
	 * @return Vorvorgangsfrist String
	 */
	public String getVorVorgangsfrist() {
		return strThisVorVorgangsfrist;
	}

	/**
	 * Errechnet die Aposti-Vorgänge für eine LOM
	 */
	protected void doCommandTEST_LOM(String pstrParams) throws ApostiException {
		String strLom;

		// LOM ermitteln
		if (pstrParams.equals("")) {
			// Without parameters the LOM last set by #START_LOM is used; a negative value means
			// none has been set yet.
			if (getController().getLomForIncrement() < 0) {
				failCmd("#START_LOM vor erster Verwendung von LomIncrement notwendig (wenn keine Parameter angegeben).");
			}
			strLom = "" + getController().getLomForIncrement();
		}
		else {
			// An empty result marks an LOM that could not be converted to its numeric form.
			strLom = getHitConn().strLomAlpha2Num(pstrParams);
			if (strLom.equals("")) {
				failCmd(getCurrentCommand() + ": Ungültige LOM.");
			}
		}

		// errechnen
		objThisAposti.initApostiHandle();
		try {
			objThisAposti.verify(new BigDecimal(strLom));

			log(objThisAposti.getAnzahlVvvoVorgs() + " VVVO- und " + objThisAposti.getAnzahlVetVorgs() + " Veter" + "inär-Vorgänge für LOM " + strLom + " wurden errechnet.");
		}
		catch (ApostiException ex) {
			failCmd("Aposti-Berechnung für LOM '" + strLom + "' fehlgeschlagen:\n" + ex.getMessages());
		}
	}

	/**
	 * Ausdruck der errechneten Vorgänge
	 */
	protected void doCommandPRINT_VVVO_VORGAENGE(String pstrParams) throws ApostiException {
		objThisAposti.printVvvoVorgs();
	}

	/**
	 * Ausdruck der errechneten Veterinärvorgänge
	 */
	protected void doCommandPRINT_VET_VORGAENGE(String pstrParams) throws ApostiException {
		objThisAposti.printVetVorgs();
	}

	/**
	 * Vergleicht gerechnete Vorgänge mit den im Parameter angegebenen (erwartet werden alle)
	 */
	protected void doCommandHAS_VVVO_VORGANG(String pstrParams) {
		try {
			int[] aintPlausi = Util.saintGetParameter(pstrParams);
			objThisAposti.compareVvvoVorgs(aintPlausi);
		}
		catch (ApostiException ex) {
			failCmd(ex.getMessages());
		}
	}

	/**
	 * Vergleicht gerechnete Vorgänge mit den im Parameter angegebenen (erwartet keine)
	 */
	protected void doCommandHAS_VVVO_ZOMBIES(String pstrParams) {
		try {
			int[] aintPlausi = Util.saintGetParameter(pstrParams);
			objThisAposti.compareVvvoZombies(aintPlausi);
		}
		catch (ApostiException ex) {
			failCmd(ex.getMessages());
		}
	}

	/**
	 * Vergleicht gerechnete Veterinärvorgänge mit den im Parameter angegebenen (erwartet werden alle)
	 */
	protected void doCommandHAS_VET_VORGANG(String pstrParams) {
		try {
			int[] aintPlausi = Util.saintGetParameter(pstrParams);
			objThisAposti.compareVetVorgs(aintPlausi);
		}
		catch (ApostiException ex) {
			failCmd(ex.getMessages());
		}
	}

	/**
	 * Ausdruck des Lebenslaufs
	 */
	protected void doCommandPRINT_LEBENSLAUF(String pstrParams) throws ApostiException {
		String strLom;

		// LOM ermitteln
		if (pstrParams.equals("")) {
			if (getController().getLomForIncrement() < 0) {
				failCmd("#START_LOM vor #PRINT_LEBENSLAUF notwendig (wenn keine Parameter angegeben).");
			}
			strLom = "" + getController().getLomForIncrement();
		}
		else {
			strLom = getHitConn().strLomAlpha2Num(pstrParams);
			if (strLom.equals("")) {
				failCmd(getCurrentCommand() + ": Ungültige LOM.");
			}
		}

		// errechnen
		objThisAposti.initApostiHandle();
		try {
			logImportant("LEBENSLAUF für " + strLom);
			String[][] astrLl = objThisAposti.getLebenslauf(strLom);
			for (int i = 0; i < astrLl.length; i++) {
				String[] astrZeile = astrLl[i];
				// Each row must have at least four entries; they are logged joined by ';'.
				logImportant(astrZeile[0] + ";" + astrZeile[1] + ";" + astrZeile[2] + ";" + astrZeile[3]);
			}
		}
		catch (ApostiException ex) {
			failCmd("Lebenslauf für LOM '" + strLom + "' fehlgeschlagen:\n" + ex.getMessages());
		}
	}

	/**
	 * Prüft, ob die im Parameter angegebenen Plausinummern für die LOM in der DB gespeichert sind
	 */
	protected void doCommandAPOSTI_PLAUSIS_IN_DB(String pstrParams) {
		// At most two parts are split off: the LOM and the rest of the line as the plausi list.
		String[] aastrParams = Util.getArgsArray(pstrParams, 2);
		String strLom = null;
		String strParams = pstrParams;

		switch (aastrParams.length) {
			case 1:
				strLom = aastrParams[0];
				// With only an LOM, an empty list is checked, which cannot fail.
				strParams = "";	// keine Werte, dann kann kein Fehler auftreten
				break;
			case 2:
				strLom = aastrParams[0];
				strParams = aastrParams[1];
				break;
			default:
				failCmd(getCurrentCommand() + " erwartet eine LOM, gefolgt von 0..n Plausinummern (sowohl VVVO- und Veterinärvorgänge).");
				break;
		}

		// LOM ermitteln
		strLom = getHitConn().strLomAlpha2Num(strLom);
		if (strLom.equals("")) {
			failCmd(getCurrentCommand() + ": Ungültige LOM.");
		}

		try {
			int[] aintPlausi = Util.saintGetParameter(strParams);
			objThisAposti.testStoredVorgs(new BigDecimal(strLom), aintPlausi);

			// The wording switches between singular and plural, e.g. "Die angegebene Plausinummer
			// ... ist" for one and "Die 3 angegebenen Plausinummern ... sind" for three.
			log("Die " + ((aintPlausi.length == 1) ? "" : aintPlausi.length + " ") + "angegebene" + ((aintPlausi.length == 1) ? "" : "n") + " Plausinummer" + ((aintPlausi.length == 1) ? "" : "n") + " für LOM " + strLom + " " + ((aintPlausi.length == 1) ? "ist" : "sind") + " vorhanden.");
		}
		catch (Exception ex) {
			failCmd(ex.getMessage());
		}
	}
}
