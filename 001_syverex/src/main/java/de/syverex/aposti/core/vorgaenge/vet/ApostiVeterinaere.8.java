package de.syverex.aposti.core.vorgaenge.vet;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.core.meldungen.vet.Impfung;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitserver.DataBVDBSTA;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;
import java.sql.Date;

/**
 * Klasse fuer Vorgangsanlage Veterinaere
 */

public class ApostiVeterinaere extends ClientStatic {
	private static final Date BVDTEST_START_DATE = HitConsts.scobjData01012010;
	private static final Date BVDTEST_PI_START_DATE = HitConsts.scobjData01012011;
	private static final Date BVDTEST_9698_9699_START_DATE = HitConsts.scobjData01012012;
	private static final Date BVDTEST_9699_KUERZER_START_DATE = HitConsts.scobjData01012019;
	public static final Date IMPFUNG_BVD_ENDE = HitConsts.scobjData01042022;

	private void processBVDTestpruefung_Probenahme(Tierdaten p_objTierdaten)
			throws ApostiException {
		Date l_objMinStartDatum = BVDTEST_9698_9699_START_DATE;
		if (getDatabase().isTestSystem())
			l_objMinStartDatum = BVDTEST_PI_START_DATE;

		// ---[ Vorbereitung: Testdaten aufbereiten ]---
		ArrayBuffer l_arrTests = p_objTierdaten.getBVDTESTs();
		ArrayBuffer l_arrTestsMitPlausi = new ArrayBuffer();
		for (int x = 0; x < l_arrTests.size(); x++) {
			BvdTest l_objTest = (BvdTest) l_arrTests.get(x);
			// Methods 900 to 999 are dropped before any check, so they can neither be flagged nor
			// count as the matching test that clears the others.
			if (l_objTest.getUntsMethode() >= 900
					&& l_objTest.getUntsMethode() <= 999)
				continue; // ..Untersuchungsmethoden 900-999 NICHT beruecksichtigen.
			l_arrTestsMitPlausi.add(new BvdTestMitPlausi(l_objTest));
		}
		getLogManager().logInfo(
				l_arrTestsMitPlausi.size() + " zu betrachtende BVDTESTs...");
		// With no test left to look at there is nothing to flag, so the holdings are not even
		// prepared.
		if (l_arrTestsMitPlausi.size() == 0)
			return;

		// ---[ Vorbereitung: Haltungen aufbereiten ]---
		ArrayBuffer l_arrHaltungen = p_objTierdaten.getHaltungenVeterinaere();

		ArrayBuffer l_arrHaltungenNew = new ArrayBuffer();
		for (int x = 0; x < l_arrHaltungen.size(); x++) {
			Haltung l_objHaltung = (Haltung) l_arrHaltungen.get(x);
			// Only holdings with label type 2, holding type 5 and a recorded arrival are used; the
			// same filter is applied in processImpfungBVD.
			if (l_objHaltung.intThisEtikTyp != 2 ||
					l_objHaltung.intThisHaltTyp != 5 ||
					l_objHaltung.objThisStationZugang == null)
				continue;

			Tiermeldung l_objZugang = l_objHaltung.objThisStationZugang;
			Tiermeldung l_objAbgang = l_objHaltung.objThisStationAbgang;
			boolean l_booLetzteHaltung = (x + 1 == l_arrHaltungen.size());

			// A missing departure on a holding that is not the last is replaced by the arrival of
			// the next holding in the list, so the period ends where the next one starts.
			if (l_objAbgang == null && !l_booLetzteHaltung) {
				l_objAbgang = ((Haltung) l_arrHaltungen.get(x + 1)).objThisStationZugang;
				getLogManager().logInfo(
						"\tKein Abgang vorhanden, nehme nachfolgenden Zugang");
			}
			// Nur die letzte Haltung darf ohne Ende sein
			if (l_objZugang == null || (l_objAbgang == null && !l_booLetzteHaltung))
				continue;
			// The kept holdings are clones, so the clone is the object the checks below read.
			Haltung l_objHaltungNew = (Haltung) l_objHaltung.clone();
			l_arrHaltungenNew.add(l_objHaltungNew);
			getLogManager().logInfo(
					"Geeignete Haltung: " + l_objHaltungNew.toString());
		}

		// ---[ Pruefung der Haltungen ]---
		// Plausi-Pruefungen (vergebene Plausi-Nummer): 7920 und 7921
		for (int x = 0; x < l_arrTestsMitPlausi.size(); x++) {
			BvdTestMitPlausi l_objTestP = (BvdTestMitPlausi) l_arrTestsMitPlausi.get(x);

			// Every check stops as soon as a test is marked correct, so the later and looser
			// checks only run for tests the earlier ones left open.
			if (l_objTestP.istKorrekt())
				continue;
			// The checks run in a fixed order per holding, and the loop stops at the first holding
			// where one of them marks the test correct. A holding that does not fit can still
			// leave a 7920 or 7921 flag from testBvdHaltung_Plausis for later holdings to
			// overwrite.
			for (int y = 0; y < l_arrHaltungenNew.size(); y++) {
				Haltung l_objHaltungTest = (Haltung) l_arrHaltungenNew.get(y);

				// Passende Haltung auf richtigem Betrieb vorhanden (und
				// Zeitintervall passt)?
				if (testBvdHaltung_passend(l_objTestP,
						l_objHaltungTest))
					break;
				// Sind Ereignisdaten plausi ?
				if (testBvdHaltung_Plausis(l_objTestP,
						l_objHaltungTest))
					break;
				// Zahlendreher in der Bestandsnummer ?
				if (testBvdHaltung_Zahlendreher(l_objTestP,
						l_objHaltungTest))
					break;
				// Test evtl. noch nach EDAT oder UDAT passend ?
				if (testBvdHaltung_WeitereDati(l_objTestP,
						l_objHaltungTest))
					break;
			}

			if (l_objTestP.istKorrekt())
				continue;

			// The UN/BS checks only run once no holding matched directly, by plausibility, by
			// transposed digits or by another date.
			for (int y = 0; y < l_arrHaltungenNew.size(); y++) {
				Haltung l_objHaltungTest = (Haltung) l_arrHaltungenNew.get(y);

				// UN/BS auf Haltung zur Probenahme oder UN/BS & LOMS zur Geburt?
				if (!testBvdHaltung_UN_BS_Haltung(l_objTestP,
						l_objHaltungTest) && !testBvdHaltung_LOMS_UN_BS(l_objTestP,
						l_objHaltungTest))
					continue;
				break;
			}

			if (l_objTestP.istKorrekt())
				continue;

			// Ohne Haltungen wird die LOM-Serie geprueft, sonst die BTR_Ns
			if (l_arrHaltungenNew.size() == 0)
				testBvdHaltung_LOMS_keineHaltung(l_objTestP, p_objTierdaten);
			else {
				for (int y = 0; y < l_arrHaltungenNew.size(); y++) {
					Haltung l_objHaltungTest = (Haltung) l_arrHaltungenNew.get(y);
					if (testBvdHaltung_BTRN(l_objTestP,
							l_objHaltungTest))
						break;
				}
				if (l_objTestP.istKorrekt())
					continue;
			}

			getLogManager()
					.logInfo(
							"\t" + "ermittelter \"Zustand\" BVD: "
									+ l_objTestP.getPlausiIndex());
		}

		// Index -1 means no check set an outcome, so the test gets 7921. Index 0 is taken as a
		// test that fits; one such test is enough to excuse all failing tests of the animal in the
		// next loop.
		boolean l_booAndererTestPasst = false;
		for (int x = 0; x < l_arrTestsMitPlausi.size(); x++) {
			BvdTestMitPlausi l_objTestP = (BvdTestMitPlausi) l_arrTestsMitPlausi.get(x);

			switch (l_objTestP.getPlausiIndex()) {
			case -1:
				l_objTestP.setFehlerhaft(7921,
						"Haltung pa\u00dft nirgends!");
				break;
			case 0:
				l_booAndererTestPasst = true;
				break;
			}
		}

		for (int x = 0; x < l_arrTestsMitPlausi.size(); x++) {
			BvdTestMitPlausi l_objTestP = (BvdTestMitPlausi) l_arrTestsMitPlausi.get(x);
			BvdTest l_objTest = l_objTestP.getTest();
			String l_strLongInfo = "LOM=" + l_objTest.getLom() + "; Halter="
					+ l_objTest.getBnr() + "; Methode="
					+ l_objTest.getUntsMethode() + "; NDAT="
					+ l_objTest.getProbeDatum() + "; EDAT="
					+ l_objTest.getEntnahmeDatum() + "; UDAT="
					+ l_objTest.getUntsDatum() + "; Melder="
					+ l_objTest.getMeldBnr();
			// The order of the branches matters: tests before the minimum date and tests with
			// result 7 (IVV) are only logged, even when they failed a check.
			if (l_objTest.getEreignisdatum().before(l_objMinStartDatum)) {
				getLogManager()
						.logWarning(
								"\t"
										+ "Vorgang f\u00fc"
										+ "r BVDTEST auf Haltung ignoriert, da zu alt: "
										+ l_strLongInfo);
			} else if (l_objTest.getUntsErgeb() == 7) { // Resultat IVV
				getLogManager()
						.logWarning(
								"\t"
										+ "Vorgang f\u00fc"
										+ "r BVDTEST auf Haltung ignoriert, da UNTS_ERG2=IVV: "
										+ l_strLongInfo);
			} else if (!l_objTestP.istKorrekt() && !l_booAndererTestPasst) {
				int l_intPlausi = HitPlausi.sintGetPlausiNrForConst(l_objTestP
						.getPlausiIndex());
				getLogManager().logWarning(
						"\t" + "Vorgang f\u00fc"
								+ "r BVDTEST auf Haltung mit Plausi "
								+ l_intPlausi + ": "
								+ l_objTestP.getFehlertext() + ": "
								+ l_strLongInfo);
				neuerVorgang(p_objTierdaten, l_objTestP.getPlausiIndex(),
						l_objTest.getEreignisdatum(), l_objTest);
			} else if (l_booAndererTestPasst && !l_objTestP.istKorrekt()) {
				l_objTestP
						.setKorrekt("Test ist zwar fehlerhaft, aber ein anderer Test pa\u00df"
								+ "t (Fehler war: "
								+ l_objTestP.getFehlertext() + ")");
				getLogManager()
						.logWarning(
								"\t"
										+ "Vorgang f\u00fc"
										+ "r BVDTEST auf Haltung ignoriert, da korrekt: "
										+ l_objTestP.getFehlertext() + ": "
										+ l_strLongInfo);
			} else { // Korrekt
				getLogManager()
						.logWarning(
								"\t"
										+ "Vorgang f\u00fc"
										+ "r BVDTEST auf Haltung ignoriert, da korrekt: "
										+ l_objTestP.getFehlertext() + ": "
										+ l_strLongInfo);
			}
		}
	}

	private boolean testBvdHaltung_passend(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getProbeDatum(),
				p_objHaltungTest);
		// The holding matches only if the sample date lies in its period and the business number
		// of the arrival equals the one of the test.
		boolean l_booPasst = (l_objZugang.getBnr().equals(l_objTest.getBnr()));
		if (l_booNurZeitraum && l_booPasst)
			p_objTestP.setKorrekt("Test pa\u00df"
							+ "t zur Haltung");
		return (p_objTestP.istKorrekt());
	}

	/**
	 * The period is inclusive at both ends. A missing departure, or one without a date, is treated
	 * as today, so an open holding reaches up to now. A null test date never matches.
	 */
	private boolean testBvdHaltung_NurZeitraum(Date l_dateDatumTest,
			Haltung p_objHaltungTest) {
		if (l_dateDatumTest == null) {
			return (false);
		}
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		Tiermeldung l_objAbgang = p_objHaltungTest.objThisStationAbgang;
		Date l_objDateAbgang = null;
		if (l_objAbgang != null)
			l_objDateAbgang = l_objAbgang.getEreignisdatum();
		if (l_objDateAbgang == null)
			l_objDateAbgang = new Date(System.currentTimeMillis());

		if (l_dateDatumTest.before(l_objZugang.getEreignisdatum()))
			return (false);
		if (l_dateDatumTest.after(l_objDateAbgang))
			return (false);
		return (true);
	}

	// Die lokalen Plausis strafen den Test zum Teil ab!
	private boolean testBvdHaltung_Plausis(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {

		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		Tiermeldung l_objAbgang = p_objHaltungTest.objThisStationAbgang;
		Date l_objDateAbgang = null;
		if (l_objAbgang != null)
			l_objDateAbgang = l_objAbgang.getEreignisdatum();
		if (l_objDateAbgang == null)
			l_objDateAbgang = new Date(System.currentTimeMillis());
		Date l_objDateZugang = l_objZugang.getEreignisdatum();
		Date l_objDateTest = l_objTest.getEreignisdatum();

		boolean l_booGeburtPruefen = false;
		// The day difference is positive when the test lies before the arrival and negative when
		// it lies after it.
		int l_intTageDZ = -1; // .. Tage: + Test vor Zugang; - Test nach Zugang

		// Only holdings on the test's own business are judged here; other holdings return the
		// current state unchanged.
		if (!l_objZugang.getBnr().equals(l_objTest.getBnr()))
			return (p_objTestP.istKorrekt());

		if (l_objZugang instanceof Geburt)
			l_booGeburtPruefen = true;

		// ---[ Alles zusammen ]---
		l_intTageDZ = HitSimpleDTS.sintTagesDiffenenz(l_objDateTest,
				l_objDateZugang);
		getLogManager()
				.logInfo(
						"\t" + "Zugang [" + l_objDateZugang + "] " + l_intTageDZ + " Tag(e) nach Test [" + l_objDateTest
								+ "]; <= 14 Tage ist ok");
		// Example: a test 15 days before arrival gets 7920, while 0 to 14 days counts as correct.
		// The departure check below can overwrite that outcome, and the birth checks can overwrite
		// it again.
		if (l_intTageDZ > 14) {
			p_objTestP.setFehlerhaft(
					7920,
					"NDAT weit vor Haltung");
		} else if (l_intTageDZ >= 0)
			p_objTestP
					.setKorrekt("NDAT vor Haltung, aber zeitlich ok");

		// The operands are swapped, so a positive value means days from the departure until a
		// later test.
		l_intTageDZ = HitSimpleDTS.sintTagesDiffenenz(l_objDateAbgang,
				l_objDateTest);
		getLogManager()
				.logInfo(
						"\t" + "Abgang [" + l_objDateAbgang + "] " + l_intTageDZ + " Tag(e) vor Test [" + l_objDateTest
								+ "]; <= 14 Tage ist ok");
		if (l_intTageDZ > 14) {
			p_objTestP.setFehlerhaft(
					7920,
					"NDAT weit nach Haltung");
		} else if (l_intTageDZ >= 0)
			p_objTestP
					.setKorrekt("NDAT nach Haltung, aber zeitlich ok");

		// ---[ Probenahme im Verhaeltnis zur Geburt ]---
		if (l_booGeburtPruefen) {
			l_intTageDZ = HitSimpleDTS.sintTagesDiffenenz(l_objDateTest,
					l_objDateZugang);
			getLogManager().logInfo(
					"\t" + "Geburt [" + l_objDateZugang + "] " + l_intTageDZ + " Tag(e) nach Test [" + l_objDateTest + "]");

			// Ear punch samples may be taken up to 28 days before the birth, or only 7 days for
			// births on or after the shorter-limit start date.
			int l_intGrenze = 28;
			if (!l_objDateZugang.before(BVDTEST_9699_KUERZER_START_DATE))
				l_intGrenze = 7;

			if (l_objTest.isOhrstanzeTest()) {
				if (l_intTageDZ > l_intGrenze) {
					p_objTestP
							.setFehlerhaft(
									7921,
									"NDAT weit vor GEBURT (> " + l_intGrenze
											+ " Tage, Ohrstanze)");
				} else if (l_intTageDZ >= 0) {
					p_objTestP.setKorrekt("NDAT vor GEBURT, aber zeitlich ok (<= " + l_intGrenze + " Tage, Ohrstanze)");
				}
			}
			if (l_objTest.isBlutTest()) { // Bluttest vor Geburt ist unzulaessig
				// A blood sample taken even one day before the birth is always flagged, whatever
				// the earlier steps set.
				if (l_intTageDZ > 0)
					p_objTestP.setFehlerhaft(7921, "NDAT vor GEBURT (Bluttest)");
			}
		}
		getLogManager().logInfo("\ttestBvdHaltung_Plausis() returns \"" + p_objTestP.getFehlertext() + "\"");
		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_LOMS_UN_BS(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) throws ApostiException {
		if (!(p_objHaltungTest.objThisStationZugang instanceof Geburt))
			return (p_objTestP.istKorrekt());
		Geburt l_objGeburt = (Geburt) p_objHaltungTest.objThisStationZugang;
		getLogManager().logInfo("\tPr\u00fc" + "fe UN/BS & LOMS ...");
		if (existsLOMSinUN(l_objGeburt)) {
			getLogManager()
					.logInfo("\tUN/BS & LOMS existiert!");
			p_objTestP
					.setKorrekt("Test pa\u00df"
									+ "t nicht direkt zur Haltung, aber passendes UN/BS & LOMS zur Geburt existiert");
		}
		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_BTRN(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) throws ApostiException {
		getLogManager()
				.logInfo("\t" + "Pr\u00fc"
						+ "fe BTR_Ns ...");
		int l_intZuBetrBtrN = existsBTRNfuerBVD(p_objHaltungTest,
				p_objTestP.getTest());
		// The sign of the result only changes the wording: a positive value is logged as future, a
		// negative one as past. Zero means no BTR_N exists.
		if (l_intZuBetrBtrN != 0) {
			String l_strZeitlage = "Vergangenheit";
			if (l_intZuBetrBtrN > 0)
				l_strZeitlage = "Zukunft";
			getLogManager().logInfo(
					"\t" + "Ein BTR_N zur Probenahme existiert!");
			p_objTestP
					.setKorrekt("Test pa\u00df"
									+ "t nicht direkt zur Haltung, aber BTR_N auf Haltung zu Probenahme existiert (in der "
									+ l_strZeitlage + ")");
		}

		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_UN_BS_Haltung(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) throws ApostiException {
		getLogManager()
				.logInfo("\t" + "Pr\u00fc"
						+ "fe UN/BS auf Haltung zu Probenahme ...");
		if (existsHaltungInUN(p_objHaltungTest, p_objTestP.getTest())) {
			getLogManager()
					.logInfo("\t"
							+ "UN/BS auf Haltung zu Probenahme existiert!");
			p_objTestP
					.setKorrekt("Test pa\u00df"
									+ "t nicht direkt zur Haltung, aber passendes UN/BS auf Haltung zu Probenahme existiert");
		}
		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_Zahlendreher(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		// Only a holding whose period contains the event date is compared. A business number of
		// "-1" on either side skips the digit comparison.
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getEreignisdatum(),
				p_objHaltungTest);
		if (!l_booNurZeitraum)
			return (false);

		// ---[ Zahlendreher in 15-stelliger Bestandsnummer ]---
		int[] l_arrIntLR = new int[15];
		String l_strBNrTier = l_objZugang.getBnr().toString()
				.trim();
		if ("-1".equals(l_strBNrTier))
			return (p_objTestP.istKorrekt());
		// Both numbers are left-padded with zeros to 15 digits, so each position can be compared
		// one digit at a time. A non-digit character would make parseInt throw.
		l_strBNrTier = "000000000000000" + l_strBNrTier;
		l_strBNrTier = l_strBNrTier.substring((l_strBNrTier.length()) - 15);
		String l_strBNrTest = l_objTest.getBnr().toString()
				.trim();
		if ("-1".equals(l_strBNrTest))
			return (p_objTestP.istKorrekt());

		l_strBNrTest = "000000000000000" + l_strBNrTest;
		l_strBNrTest = l_strBNrTest.substring((l_strBNrTest.length()) - 15);
		int l_intZaehlerUnterschiede = 0;
		for (int x = 0; x < 15; x++) {
			l_arrIntLR[x] = Integer.parseInt(l_strBNrTier.substring(x, x + 1))
					- Integer.parseInt(l_strBNrTest.substring(x, x + 1));
			if (l_arrIntLR[x] != 0)
				l_intZaehlerUnterschiede++;
		}
		getLogManager().logInfo(
				"\t" + "Zahlendreher zwischen M:" + l_strBNrTier + " und B:" + l_strBNrTest + ": " + l_intZaehlerUnterschiede);
		// One differing digit counts as a typo. Two count only if they sit next to each other with
		// opposite differences, for example 12 against 21, which gives +1 and -1. A difference of
		// three or more digits is never accepted.
		switch (l_intZaehlerUnterschiede) {
		case 0:
			p_objTestP.setKorrekt("Halter- und BVDTEST-BNR unterscheiden sich gar nicht (Progammfehler an dieser Stelle?!)");
			break;
		case 1:
			p_objTestP.setKorrekt("Halter- und BVDTEST-BNR unterscheiden sich nur in einer Ziffer");
			break;
		case 2: // zwei benachbarte Ziffern vertauscht?
			for (int x = 0; x < 14; x++) {
				if (l_arrIntLR[x] == 0 || l_arrIntLR[x + 1] == 0)
					continue;
				if (l_arrIntLR[x] + l_arrIntLR[x + 1] == 0) {
					p_objTestP.setKorrekt("Halter- und BVDTEST-BNR haben einen Zahlendreher (an Position " + x + "+" + (x + 1)
							+ ")");
					break;
				}
			}
			break;
		}

		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_WeitereDati(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getProbeDatum(),
				p_objHaltungTest);
		boolean l_booPasst = (l_objZugang.getBnr().equals(l_objTest.getBnr()));
		String l_strNutzerduenkel = null;

		// The test dates are tried in order: sample date, then examination date (UDAT), then
		// removal date (EDAT). The business number must still match.
		if (!l_booNurZeitraum) {
			l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getUntsDatum(),
					p_objHaltungTest);
			if (l_booNurZeitraum) {
				l_strNutzerduenkel = "Test pa\u00df"
						+ "t zur Haltung, jedoch mit UDAT";
			}
		}

		if (!l_booNurZeitraum) {
			l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getEntnahmeDatum(),
					p_objHaltungTest);
			if (l_booNurZeitraum) {
				l_strNutzerduenkel = "Test pa\u00df"
						+ "t zur Haltung, jedoch mit EDAT";
			}
		}

		if (l_booNurZeitraum && l_booPasst)
			p_objTestP.setKorrekt(l_strNutzerduenkel);

		return (p_objTestP.istKorrekt());
	}

	private boolean testBvdHaltung_LOMS_keineHaltung(BvdTestMitPlausi p_objTestP,
			Tierdaten p_objTierdaten) throws ApostiException {
		BvdTest l_objTest = p_objTestP.getTest();
		if (l_objTest == null)
			return (p_objTestP.istKorrekt());

		ArrayBuffer l_arrLOMs = p_objTierdaten.getLOMS(l_objTest.getBnr(),
				l_objTest.getEreignisdatum());
		if (l_arrLOMs != null && l_arrLOMs.size() > 0)
			p_objTestP.setKorrekt("Keine VVVO-Meldungen vorhanden, aber LOM-Serie pa\u00df"
							+ "t zu Betrieb und LOM.");

		return (p_objTestP.istKorrekt());
	}

	private void processBVDTestpruefung_Version1(Tierdaten p_objTierdaten)
			throws ApostiException {
		Date l_objMinStartDatum = BVDTEST_START_DATE;
		ArrayBuffer l_arrTests = p_objTierdaten.getBVDTESTs();
		BvdTest l_objTest = null;
		for (int x = 0; x < l_arrTests.size(); x++) {
			l_objTest = (BvdTest) l_arrTests.get(x);
			// The older check only looks at tests from the first start date onward with method
			// 111, type 2 and result 2.
			if (l_objTest.getEreignisdatum().before(l_objMinStartDatum))
				continue;

			// ---[ Hier findet die eigentliche Fehlerpruefung statt ]---
			if ((l_objTest.getUntsMethode() != 111)
					|| (l_objTest.getUntsArt() != 2)
					|| (l_objTest.getUntsErgeb() != 2))
				continue;

			// Vorgang nur, wenn kein Tierende vorliegt oder der Test danach liegt
			Tiermeldung l_objTM = p_objTierdaten.getKleinstesTierende();
			// A case is opened when there is no end of the animal, or when the test lies strictly
			// after the earliest end.
			if (l_objTM == null) {
				neuerVorgang(p_objTierdaten,
						7918,
						l_objTest.getEreignisdatum(), l_objTest);
			} else if (l_objTest.getEreignisdatum().after(
					l_objTM.getEreignisdatum())) {
				neuerVorgang(p_objTierdaten,
						7918,
						l_objTest.getEreignisdatum(), l_objTest);
			}
		}
	}

	private void processImpfungBVD(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("IMPFUNG-Pr\u00fc"
						+ "fung auf BVD f\u00fc"
						+ "r LOM " +tierdaten.getLom() + " ...");
		// ---[ Nutzbare Infrastruktur-Infos laden ]---
		ArrayBuffer arrImpfungen = tierdaten.getBVDImpfungen(IMPFUNG_BVD_ENDE);

		// ---[ Hier findet die eigentliche Fehlerpruefung statt ]---
		for (int i = 0; i < arrImpfungen.size(); i++) {
			Impfung l_objImpfung = (Impfung) arrImpfungen.get(i);
			neuerVorgang(tierdaten, 7910,
					l_objImpfung.getImpfDatum(), l_objImpfung);
		}

		ArrayBuffer arrHaltungen = tierdaten.getHaltungenVeterinaere();
		Date l_objDateHeute = HitSimpleDTS.sobjSqlDateHeute();
		getLogManager().logInfo("HALTUNGEN:");
		for (int i = 0; i < arrHaltungen.size(); i++) {
			Haltung l_objHaltung = (Haltung) arrHaltungen.get(i);
			if (!(l_objHaltung.intThisEtikTyp == 2 &&
					l_objHaltung.intThisHaltTyp == 5 &&
					l_objHaltung.objThisStationZugang != null)) {
				getLogManager().logInfo("IGNORE: " + l_objHaltung.toString());
				continue;
			}

			getLogManager().logInfo("ACCEPT: " + l_objHaltung.toString());
			Date l_objDateZugang = l_objHaltung.objThisStationZugang.getEreignisdatum();
			// Holdings that start before the vaccination end date are not checked for 7911.
			if (l_objDateZugang.before(IMPFUNG_BVD_ENDE))
				continue;

			Date l_objDateAbgang = null;
			if (l_objHaltung.objThisStationAbgang == null)
				l_objDateAbgang = l_objDateHeute;
			else
				l_objDateAbgang = l_objHaltung.objThisStationAbgang.getEreignisdatum();
			int l_intTage = HitSimpleDTS.sintTagesDiffenenz(l_objDateZugang, l_objDateAbgang);

			// Erste Impfung, die nicht nach dem Zugang liegt
			Impfung l_objImpfung = null;
			// Takes the first vaccination in list order that is on or before the arrival date, so
			// the result depends on the order of the list.
			for (int k = 0; l_objImpfung == null && k < arrImpfungen.size(); k++) {
				Impfung l_objImpfungKandidat = (Impfung) arrImpfungen
						.get(k);
				getLogManager().logInfo("\t" + "?? Haltung " + l_objDateZugang + " bis " + l_objDateAbgang + "  +  Impfung "
								+ l_objImpfungKandidat.getImpfDatum());
				if (l_objImpfungKandidat.getImpfDatum().after(l_objDateZugang))
					continue;
				l_objImpfung = l_objImpfungKandidat;
			}
			if (l_objImpfung == null)
				continue;

			boolean l_booBVD_frei = DataBVDBSTA.sblnIsBvdFreieZone(
					l_objHaltung.objThisStationZugang.getBnr(),
					l_objHaltung.objThisStationZugang.getEreignisdatum());

			getLogManager().logInfo(
					"\t" + "Haltung "
							+ l_intTage + " Tag(e) & "
									+ (l_booBVD_frei ? "" : "NICHT ")
									+ "in freies Gebiet mit Impfung am "
									+ l_objImpfung.getImpfDatum() + " (vor Zugang " + l_objDateZugang + ")");
			// 7911 is raised only for a stay of more than 2 days, counted up to today for open
			// holdings, in a BVD-free zone, after a vaccination.
			if (l_intTage <= 2 || !l_booBVD_frei)
				continue;
			neuerVorgang(tierdaten,
					7911,
					l_objHaltung.objThisStationZugang.getEreignisdatum(),
					l_objHaltung.objThisStationZugang);
		}
	}
}
