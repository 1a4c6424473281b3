/*
 * Runs the per-animal checks. Each cattle LOM given to process is loaded into Tierdaten and handed
 * to the VVVO and veterinary processors, as enabled in the parameters; then its follow-up data and
 * statistics are written. The constructor validates the HitUpros constants, creates the database,
 * takes the start timestamp via reinit and builds both processors with it. LOMs queued through
 * addPushbackLom are computed again at the end of the next regular process call. cleanup closes
 * processors, database and CSV logs and prints the final statistics, so it belongs after the last
 * process call.
 */
package de.syverex.aposti.core.vorgaenge;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.vorgaenge.vet.ApostiVeterinaere;
import de.syverex.aposti.core.vorgaenge.vvvo.ApostiVVVO;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitPlausi;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class LomProcessor extends ClientStatic {

	public static final String PROGRAM_VERSION = "v20200430_1420";

	private int intThisApostiVersion;

	private Timestamp objThisApostiStartTS = null; // Aposti-Startzeitpunkt
	/**
	 * Set from System.currentTimeMillis in reinit and passed to fillAndWriteBatchstatistik in
	 * cleanup.
	 */
	private long longProgramStartTS; // zum Batchstatistik-Eintrag, mag identisch sein mit Aposti-Startzeitpunkt

	private ApostiVVVO objThisVVVO = null;
	private ApostiVeterinaere objThisVet = null;

	/**
	 * True while processPushback runs, so that the nested process calls it makes return early from
	 * their own processPushback.
	 */
	private boolean boolThisPushbackProcessing;
	/**
	 * Queue of LOMs for the next pushback round: never null or zero, no duplicates, cleared after
	 * each round.
	 */
	private ArrayBuffer objThisPushbackLoms;


	public LomProcessor(ClientData pobjClientData) throws ApostiException {
		super(pobjClientData);

		try {
			// Any mismatch in the constant mapping, or any exception from the lookup, becomes an
			// ApostiException with code 4.
			if (HitPlausi.sintGetPlausiNrForConst(7338) != 9000 ||
			        HitPlausi.sintGetPlausiNrForConst(7583) != 9601 ||
			        HitPlausi.sintGetPlausiNrForConst(23563) != 32767) {
				throw new Exception();
			}
		} catch (Exception e) {
			throw new ApostiException("HitUpros-Version stimmt nicht! Plausi-Konstanten w\u00e4ren falsch!", 4);
		}

		// The database must exist before reinit, which reads the start timestamp from it.
		createDatabase();

		// Both processors are still null here, so reinit only sets the timestamps; the processors
		// receive the timestamp in their constructors below.
		reinit();

		objThisVVVO = new ApostiVVVO(getClientData(), objThisApostiStartTS);
		objThisVet = new ApostiVeterinaere(getClientData(), objThisApostiStartTS);

		boolThisPushbackProcessing = false;
		objThisPushbackLoms = new ArrayBuffer();

		// The pushback buffer is created just above, so it exists before this instance is handed
		// to the veterinary processor.
		objThisVet.forPushbackLoms(this);

		intThisApostiVersion = getParams().getApostiVersion();

		// Only versions 1 and 2 are accepted; any other value aborts construction with code 4.
		// StopWatch starts here, so the average times recorded later count from construction.
		switch (intThisApostiVersion) {
			case 1:
			case 2:
				getLogManager().logImportant("LomProcessor arbeitet mit Aposti v" + intThisApostiVersion + ".");
				getDatabase().setProfiling(getParams().hasToProfileDatabase());
				if (!getParams().hasToProcessVorgaenge()) {
					getLogManager().logAndPrint(6, "Es wird KEIN ApostiVVVO gerechnet!!!");
				}
				if (!getParams().hasToProcessVetVorgs()) {
					getLogManager().logAndPrint(6, "Es wird KEIN ApostiVeterin\u00e4re gerechnet!!!");
				}
				StopWatch.start();
				break;
			default:
				throw new ApostiException("Aposti-Version " + intThisApostiVersion + " unbekannt!", 4);
		}

		getLogManager().flush();
	} // LomProcessor()


	/**
	 * Takes a fresh start timestamp from the database and resets the batch start time. It then
	 * passes the timestamp to whichever processors already exist.
	 */
	public void reinit() throws ApostiException {
		objThisApostiStartTS = Util.getStartTimestamp(getDatabase());
		getLogManager().logImportant("Aposti-Start: " + objThisApostiStartTS);
		longProgramStartTS = System.currentTimeMillis();

		if (objThisVVVO != null) {
			objThisVVVO.reinit(objThisApostiStartTS);
		}
		if (objThisVet != null) {
			objThisVet.reinit(objThisApostiStartTS);
		}
	} // reinit()


	/**
	 * Processors are closed before the database. Statistics and the batch statistics entry follow,
	 * and the three CSV logs are closed last.
	 */
	public void cleanup() throws ApostiException {
		if (objThisVVVO != null) {
			objThisVVVO.cleanup();
		}

		if (objThisVet != null) {
			objThisVet.cleanup();
		}

		if (getDatabase() != null) {
			getDatabase().cleanup();
		}

		// am Ende Statistik ausgeben...
		if (getParams().hasToProcessVorgaenge()) {
			getStatistik().printStatistikVvvoFull();
		}
		if (getParams().hasToProcessVetVorgs()) {
			getStatistik().printStatistikVetFull();
		}

		String strFinal = getStatistik().toStringFinal(intThisApostiVersion);
		getScreenDump().println("\n" + strFinal + "\n");
		getLogManager().logImportant(strFinal);
		getLogManager().flush();

		getStatistik().fillAndWriteBatchstatistik(intThisApostiVersion, longProgramStartTS);

		getTierbetrFailedLog().cleanup();
		getVorgangLog().cleanup();
		getVetVorgLog().cleanup();

	} // cleanup()


	public void setTotalCount(int pintTotalCount) {
		getStatistik().setTotalCount(pintTotalCount);
	}


	/**
	 * Always throws a fatal ApostiException; only process(BigDecimal), which loads the animal data
	 * itself, is usable.
	 */
	public void process(BigDecimal pobjLom, Tierdaten pobjTierdaten) throws ApostiException {
		throw ApostiException.newFatal("Ab Aposti v3 werden HitServer-Routinen verwendet, d.h. bereits gelesene Tierdaten k\u00f6nnen nicht verwendet werden!");
	}


	/**
	 * Non-cattle LOMs are only warned about. Dummy LOMs take a short path that skips the follow-up
	 * data, timing and pushback. All other LOMs run both enabled processors, then write follow-up
	 * data, timing and pushback.
	 */
	public void process(BigDecimal pobjLom) throws ApostiException {
		if (!Util.isRindLom(pobjLom)) {
			getLogManager().logWarning("LOM " + pobjLom + " wird nicht gepr\u00fcft, da keine Rinder-LOM!");
			return;
		}

		Tierdaten objTierdaten;
		Timestamp startTS = objThisApostiStartTS;
		long lngTime = StopWatch.now();

		getStatistik().incLom(pobjLom);

		// Resets the database counters so that getStat at the end reports only this LOM.
		getDatabase().resetStat();
		getLogManager().logInfo("--------------------------------------------------");

		objTierdaten = new Tierdaten(pobjLom, getClientData(), startTS);
		// The return value is not used here; the report count is read right after.
		objTierdaten.getLebenslaufVVVO();
		int intCountTm = objTierdaten.getAnzahlTiermeldungen();
		getLogManager().logInfo(intCountTm + " Tiermeldungen geholt f\u00fcr LOM " + pobjLom);

		if (Util.isDummyLom(pobjLom)) {
			getLogManager().logInfo("LomProcessor: Dummy-LOM " + pobjLom + " wird verarbeitet.");

			if (getParams().hasToProcessVorgaenge()) {
				// A dummy LOM is computed for VVVO only when it has no animal reports at all.
				if (intCountTm < 1) {
					objThisVVVO.process(objTierdaten);
				} else {
					getLogManager().logImportant("Tier mit Dummy-LOM " + pobjLom + " hat " + intCountTm + " Meldung" +
					        (intCountTm == 1 ? "" : "en") + ", wird daher NICHT f\u00fcr VVVO gerechnet!!!");
				}
			}
			if (getParams().hasToProcessVetVorgs()) {
				objThisVet.process(objTierdaten);
			} else {
				getLogManager().logImportant("KEIN LomEx-Check f\u00fcr " + pobjLom + " gerechnet, da ApostiVeterin" +
				        "\u00e4re deaktiviert!!!");
			}

			return;
		}

		// LOM fuer die Ausgabe auf 15 Stellen auffuellen
		String lom = pobjLom.toString();
		// Pads to 15 characters for the log line. A 13- or 14-digit value gets "00" in front and
		// keeps its last 15 characters, so 14 digits become "0" plus the digits. Shorter values
		// are padded with leading spaces.
		if (lom != null && lom.length() < 15) {
			lom = lom.length() == 13 || lom.length() == 14 ? "00" + lom : "               " + lom;
			lom = lom.substring(lom.length() - 15);
		}

		if (lom != null && lom.length() < 15) {
			lom = "             00" + lom;
			lom = lom.substring(lom.length() - 15);
		}

		getLogManager().logAlways("====={ LOM " + lom + " }=====");

		if (getParams().hasToProcessVorgaenge()) {
			objThisVVVO.process(objTierdaten);
		} else {
			getLogManager().logImportant("KEIN ApostiVVVO f\u00fcr " + pobjLom + " gerechnet!!!");
		}
		if (getParams().hasToProcessVetVorgs()) {
			objThisVet.process(objTierdaten);
		} else {
			getLogManager().logImportant("KEIN ApostiVeterin\u00e4re f\u00fcr " + pobjLom + " gerechnet!!!");
		}

		getLogManager().logImportant("----- Wiedervorlage -----");

		getLogManager().flush();

		// Follow-up data is written with the start timestamp, before objTierdaten is cleared
		// below.
		objTierdaten.getWiedervorlageTierbetr().writeDummyTierbetr(objThisApostiStartTS);

		objTierdaten.clear();

		getLogManager().logImportant("----- LOM-DB-Statistik -----");
		getLogManager().logImportant(pobjLom + ": " + getDatabase().getStat());

		// StopWatch.now() minus lngTime is the time spent on this LOM alone.
		getStatistik().setLomTime(StopWatch.now() - lngTime, pobjLom);
		getStatistik().setAverageLomTime(StopWatch.getMillis(0));
		getStatistik().printMomentum(getScreenDump().getWriter());

		// Runs last, so queued LOMs are computed after this LOM is complete.
		processPushback();

	} // process()


	public String getStatLatestLom() {
		return getDatabase().getStat();
	}


	// --- am Ende nochmal die Pushback-Loms durchfackeln...
	private void processPushback() throws ApostiException {
		// Each pushback LOM goes through process, which calls back into this method; the flag
		// stops that nested call from starting a second loop.
		if (boolThisPushbackProcessing) {
			return;
		}
		if (objThisPushbackLoms.size() == 0) {
			return;
		}
		boolThisPushbackProcessing = true;

		int intLom = 0;
		// The size is read again on each pass, so LOMs queued during this loop are computed in the
		// same round. Because the buffer is only cleared afterwards, contains in addPushbackLom
		// stops an already computed LOM from being queued again.
		while (intLom < objThisPushbackLoms.size()) {
			BigDecimal pobjLom = (BigDecimal) (objThisPushbackLoms.get(intLom++));
			getLogManager().logImportant("Berechne Pushback LOM " + pobjLom);
			process(pobjLom);
		}
		getLogManager().logImportant("Pushback LOM beendet (" + objThisPushbackLoms.size() + " Tier" +
		        (objThisPushbackLoms.size() == 1 ? "" : "e") + " gerechnet)");
		// After clearing, a LOM can be queued again for a later round.
		objThisPushbackLoms.clear();
		boolThisPushbackProcessing = false;
	} // processPushback()


	/**
	 * Ignores null, zero and already queued LOMs; each accepted LOM raises the total count by one.
	 */
	public void addPushbackLom(BigDecimal pobjLom) {
		if (pobjLom == null) {
			return;
		}
		if (HitConsts.scobjDec0.equals(pobjLom)) {
			return;
		}
		if (objThisPushbackLoms.contains(pobjLom)) {
			return;
		}
		objThisPushbackLoms.add(pobjLom);
		getStatistik().addToTotalCount(1);
	} // addPushbackLom


	public Timestamp getStartTimestamp() {
		return objThisApostiStartTS;
	}


	/**
	 * Builds Tierdaten without a start timestamp and returns its VVVO life history; no processor
	 * or statistics state is touched.
	 */
	public ArrayBuffer getLebenslaufSortiert(BigDecimal pobjLom) throws ApostiException {
		Tierdaten objTierdaten = new Tierdaten(pobjLom, getClientData(), null);
		return objTierdaten.getLebenslaufVVVO();
	}

} // LomProcessor
