package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;
import java.sql.Date;

public class ApostiVeterinaere extends ClientStatic {

	// Ab diesem Datum wird ein fehlender BSETEST bei Tieren unter 30 Monaten
	// nicht mehr bemaengelt (ausser bei Notschlachtung).
	private static final Date EURECHT_UEBER30MON_DATE = HitConsts.scobjData27062006;

	// Ab diesem Datum gilt die alte BSETEST-Pruefung nicht mehr.
	private static final Date BSE_2008_908_EG_48MON_DATE = HitConsts.scobjData01012009;

	// Ab diesem Datum werden TSN-Sperren geprueft (im Testsystem frueher).
	private static final Date BVDTEST_TSN_SPERR_VET_START_DATE = HitConsts.scobjData01012012;

	// Endet das Tier nach dem Sperrende und nach diesem Datum, gilt es bei der
	// Sperrpruefung als lebend.
	private static final Date SPERR_VET_TOD_IN_FRIST = HitConsts.scobjData01092017;

	/**
	 * Prueft einen fehlenden BSETEST nach der alten Regelung (Ereignis vor BSE_2008_908_EG_48MON_DATE).
	 * Liefert false, wenn die alte Regelung nicht greift.
	 */
	protected boolean processBSETEST_fehltVor2009(TiermeldungMitStammdaten verursacher, Tiermeldung t, Tierdaten tierdaten) throws ApostiException {

		getLogManager().logInfo("BSETEST(alt): Prüfe Ende=" + t.getEreignisdatum()
				+ ", ob vor " + ApostiVeterinaere.BSE_2008_908_EG_48MON_DATE);
		// Returns false for events on or after BSE_2008_908_EG_48MON_DATE, so the caller can apply
		// the newer rule. True means this method has handled the event, even when nothing was
		// flagged.
		if (!t.getEreignisdatum().before(ApostiVeterinaere.BSE_2008_908_EG_48MON_DATE)) {
			return false;
		}
		getLogManager().logInfo("BSETEST(alt): Ok, ist alte Regelung.");

		// Slaughter and import cases cast t to Schlachtung or Schlachtimport, and code 9 casts to
		// Tod. The entity code must match the concrete class, or a ClassCastException follows.
		int akx = HitHelpers.sintGetAKX(verursacher.getGeburtsdatum(), t.getEreignisdatum());
		getLogManager().logInfo("BSETEST fehlt: Tier ist in AK=" + akx + " (Geburt=" + verursacher.getGeburtsdatum()
				+ ",Ende=" + t.getEreignisdatum() + ")");
		if (akx <= 1) {
			getLogManager().logInfo("BSETEST fehlt: Tier wurde nicht älter als 24 Monate. Überspringen.");
			return true;
		}
		// akx 2 selects the codes with the 24-month deduction (7850/7849/7848), akx above 2
		// selects the over-30-month codes (7865/7864/7863). The akx values 0 and 1 already
		// returned above.
		boolean mit24monateAbzug = akx == 2;
		boolean ueber30Monate = akx > 2;
		boolean uebereurechtStopPunkt_30Mon = !t.getEreignisdatum().before(ApostiVeterinaere.EURECHT_UEBER30MON_DATE);

		switch (t.getEntityCode()) {
			case 8:
				// From EURECHT_UEBER30MON_DATE on, animals under 30 months are flagged only for an
				// emergency slaughter. Before that date, every animal older than 24 months is
				// flagged.
				if (uebereurechtStopPunkt_30Mon) {
					if (mit24monateAbzug && ((Schlachtung) t).isNotschlachtung()) {
						neuerVorgang(tierdaten, 7866, t.getEreignisdatum(), t);
					} else if (!ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Schlachtung < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt. Seit 27.06.2007 wieder die Notschlachtung.");
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7850 : 7865), t.getEreignisdatum(), t);
					}
				} else {
					neuerVorgang(tierdaten, (mit24monateAbzug ? 7850 : 7865), t.getEreignisdatum(), t);
				}
				break;

			case 10:
				if (uebereurechtStopPunkt_30Mon) {
					if (mit24monateAbzug && ((Schlachtimport) t).isNotschlachtung()) {
						neuerVorgang(tierdaten, 7866, t.getEreignisdatum(), t);
					} else if (!ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Schlachtimport < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt. Seit 27.06.2007 wieder die Notschlachtung.");
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7850 : 7865), t.getEreignisdatum(), t);
					}
				} else {
					neuerVorgang(tierdaten, (mit24monateAbzug ? 7850 : 7865), t.getEreignisdatum(), t);
				}
				break;

			case 9:
				if (((Tod) t).isHausschlachtung()) {
					// Home slaughter has no emergency exception: under 30 months it is not flagged
					// on or after the key date.
					if (uebereurechtStopPunkt_30Mon && !ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Hausschlachtung < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt.");
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7849 : 7864), t.getEreignisdatum(), t);
					}
				} else {
					if (((Tod) t).isZuIgnorierendeTodArt()) {
						// zu ignorierende Todesart: nicht bemaengeln
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7848 : 7863), t.getEreignisdatum(), t);
					}
				}
				break;

			default:
				break;
		}
		return true;
	}

	protected void processVeterinaersperrepruefungTSN(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("Veterinärsperr-Prüfung (inkl.TSN) für LOM " + tierdaten.getLom() + " ...");

		ArrayBuffer sperrVets = tierdaten.getAlleSPERRVETs();
		int i;
		for (i = 0; i < sperrVets.size(); i++) {
			getLogManager().logInfo("SPERR_VET (TSN): " + sperrVets.get(i).toString());
		}

		// Sperren mit SO-Nr. fuer TSN sammeln, die anderen direkt verarbeiten
		ArrayBuffer tsnSperrs = new ArrayBuffer();
		for (i = 0; i < sperrVets.size(); i++) {
			SperrVet sperr = (SperrVet) sperrVets.get(i);
			// Locks with an SO number go to the TSN check, all others to the old check. Each lock
			// is therefore handled by exactly one of the two paths.
			if (sperr.isSO_NRset()) {
				tsnSperrs.add(sperr);
				getLogManager().logWarning("Für TSN: \t" + sperr);
			} else {
				processSperrVet_AltAberReloaded(tierdaten, sperr);
			}
		}

		// TSN-Sperren nur im Testsystem verarbeiten
		if (getDatabase().isTestSystem()) {
			processSperrVet_TSN(tierdaten, tsnSperrs);
		}
	}

	private void processSperrVet_TSN(Tierdaten tierdaten, ArrayBuffer tsnSperrs) throws ApostiException {
		if (tsnSperrs.size() == 0) {
			return;
		}

		ArrayBuffer veterinaere = tierdaten.getHaltungenVeterinaere();

		Tiermeldung tiermeldungTierende = null;

		// Uebergangs-Haltungen sammeln, Tierende merken
		ArrayBuffer veterinaereUeberg = new ArrayBuffer();
		int i;
		for (i = 0; i < veterinaere.size(); i++) {
			Haltung hal = (Haltung) veterinaere.get(i);
			// Only holdings with EtikTyp 2 and HaltTyp 5 form the transitions. An EtikTyp 3 entry
			// supplies the animal's end; if there are several, the last one wins.
			if (hal.intThisEtikTyp == 2 && hal.intThisHaltTyp == 5) {
				veterinaereUeberg.add(hal);
			} else if (hal.intThisEtikTyp == 3) {
				tiermeldungTierende = hal.objThisStationZugang;
			} else {
				getLogManager().logInfo("Ignorierte Haltung:\t" + hal);
			}
		}

		Date beginnPruefung = ApostiVeterinaere.BVDTEST_TSN_SPERR_VET_START_DATE;
		// In the test system the check starts at 01.01.2010 instead of
		// BVDTEST_TSN_SPERR_VET_START_DATE. Locks whose event date is earlier are ignored.
		if (getDatabase().isTestSystem()) {
			beginnPruefung = HitConsts.scobjData01012010;
		}

		// Alle Sperren in den Übergängen prüfen
		Haltung hal0 = null;
		for (i = 0; i < veterinaereUeberg.size(); i++) {
			Haltung hal1 = (Haltung) veterinaereUeberg.get(i);
			// Consecutive holdings are compared in pairs, so n transitions give n-1 comparisons.
			// With fewer than two transitions nothing is checked.
			if (hal0 == null) {
				hal0 = hal1;
				continue;
			}

			getLogManager().logInfo("Vergleiche Haltungsübergänge:\n" + hal0 + "\n\tmit\n" + hal1);
			// The departure falls back to the entry, and the entry falls back to the departure, so
			// a holding with only one message can still be compared.
			Tiermeldung tmAbg = hal0.objThisStationAbgang != null ? hal0.objThisStationAbgang : hal0.objThisStationZugang;
			Tiermeldung tmZug = hal1.objThisStationZugang != null ? hal1.objThisStationZugang : hal1.objThisStationAbgang;
			boolean abgLTR = false;
			if (tiermeldungTierende != null) {
				// abgLTR is true when the departure of the later holding, hal1, is the animal's
				// end. That decides between 7827 (end of life) and 7826.
				abgLTR = tiermeldungTierende.equals(hal1.objThisStationAbgang);
				getLogManager().logInfo("\tAbgang = Tierende? " + abgLTR + " (" + hal1.objThisStationAbgang + " - " + tiermeldungTierende + ")");
			}
			ArrayBuffer sperrenAbg = new ArrayBuffer();
			StringBuffer soAbg = new StringBuffer();
			ArrayBuffer sperrenZug = new ArrayBuffer();
			StringBuffer soZug = new StringBuffer();

			for (int j = 0; j < tsnSperrs.size(); j++) {
				SperrVet tsn = (SperrVet) tsnSperrs.get(j);
				if (tsn.getEreignisdatum().before(beginnPruefung)) {
					// nicht beachten
				} else {
					if (tmAbg != null) {
						if (!tsn.getBnr().equals(tmAbg.getBnr())) {
							getLogManager().logInfo("\tSperre-Abgang: BNR passt nicht (" + tsn.getBnr() + " != " + tmAbg.getBnr() + ")");
						} else if (tmAbg.getEreignisdatum().after(tsn.getSperrBisDatum())) {
							getLogManager().logInfo("\tSperre-Abgang: hinter Ende (" + tsn.getSperrBisDatum() + " < ABG:" + tmAbg.getEreignisdatum() + ")");
						} else if (tmAbg.getEreignisdatum().before(tsn.getSperrVonDatum())) {
							getLogManager().logInfo("\tSperre-Abgang: vor Anfang (ABG:" + tmAbg.getEreignisdatum() + " < " + tsn.getSperrVonDatum() + ")");
						} else {
							sperrenAbg.add(tsn);
							if (soAbg.length() > 0) {
								soAbg.append(",");
							}
							soAbg.append(tsn.getSO_NR());
							getLogManager().logInfo("\tSperre für Abgang: " + tsn);
						}
					}
					if (tmZug != null) {
						if (!tsn.getBnr().equals(tmZug.getBnr())) {
							getLogManager().logInfo("\tSperre-Zugang: BNR passt nicht (" + tsn.getBnr() + " != " + tmZug.getBnr() + ")");
						} else if (tmZug.getEreignisdatum().after(tsn.getSperrBisDatum())) {
							getLogManager().logInfo("\tSperre-Zugang: hinter Ende (" + tsn.getSperrBisDatum() + " < ZUG:" + tmZug.getEreignisdatum() + ")");
						} else if (tmZug.getEreignisdatum().before(tsn.getSperrVonDatum())) {
							getLogManager().logInfo("\tSperre-Zugang: vor Anfang (ZUG:" + tmZug.getEreignisdatum() + " < " + tsn.getSperrVonDatum() + ")");
						} else {
							sperrenZug.add(tsn);
							if (soZug.length() > 0) {
								soZug.append(",");
							}
							soZug.append(tsn.getSO_NR());
							getLogManager().logInfo("\tSperre für Zugang: " + tsn);
						}
					}
				}
			}

			boolean ohneAbg = sperrenAbg.size() == 0;
			boolean ohneZug = sperrenZug.size() == 0;

			// Without a matching lock on either side, the pair is dropped and hal1 becomes the new
			// predecessor.
			if (ohneAbg && ohneZug) {
				hal0 = hal1;
				continue;
			}

			String details;

			if (ohneZug) {
				if (abgLTR) {
					// Abgang ist das Tierende
					for (int j = 0; j < sperrenAbg.size(); j++) {
						SperrVet tsn = (SperrVet) sperrenAbg.get(j);
						// Each matching lock whose flag is set creates its own Vorgang, so several
						// locks on one transition give several entries with the same code. The
						// details use the SO list of the respective side, which may be empty.
						if (tsn.isOUT_SC_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7827, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsn.isOUT_SC_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7827, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				} else {
					// Abgang ist nicht das Tierende
					for (int j = 0; j < sperrenAbg.size(); j++) {
						SperrVet tsn = (SperrVet) sperrenAbg.get(j);
						if (tsn.isOUT_HA_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7826, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsn.isOUT_HA_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7826, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				}
			} else if (ohneAbg) {
				for (int j = 0; j < sperrenZug.size(); j++) {
					SperrVet tsn = (SperrVet) sperrenZug.get(j);
					if (tsn.isIN_A() && tmZug != null && tmAbg != null) {
						details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
						neuerVorgang(tierdaten, 7829, tmAbg.getEreignisdatum(), tmAbg, details);
					}
					if (tsn.isIN_Z() && tmZug != null && tmAbg != null) {
						details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
						neuerVorgang(tierdaten, 7829, tmZug.getEreignisdatum(), tmZug, details);
					}
				}
			} else {
				// With locks on both sides, every pair of departure lock and entry lock is
				// visited. A departure lock with OUT_SO_A therefore creates 7828 once for each
				// entry lock, for example twice when there are two entry locks.
				for (int j = 0; j < sperrenAbg.size(); j++) {
					SperrVet tsnAbg = (SperrVet) sperrenAbg.get(j);
					for (int jj = 0; jj < sperrenZug.size(); jj++) {
						SperrVet tsnZug = (SperrVet) sperrenZug.get(jj);
						if (tsnAbg.isOUT_SO_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7828, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsnZug.isOUT_SO_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7828, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				}
			}

			hal0 = hal1;
		}

	}

	/**
	 * Prueft eine Veterinaersperre ohne SO-Nr. gegen den Lebenslauf des Tieres
	 * und legt je nach Massnahme die passenden Vorgaenge an.
	 */
	private void processSperrVet_AltAberReloaded(Tierdaten tierdaten, SperrVet sperr) throws ApostiException {
		// LOM_0 and BNR_0 act as wildcards: such a lock applies to every animal or every holding.
		if (!sperr.getLom().equals(ApostiConst.LOM_0) && !sperr.getLom().equals(tierdaten.getLom())) {
			return;
		}

		// Offene Grenzen des Sperrzeitraums ersetzen
		Date datVon = sperr.getSperrVonDatum();
		// Open bounds become 01.01.0001 and 31.12.9999, so before and after work without null
		// checks. The bounds are inclusive: a message dated exactly on von or bis counts as
		// inside.
		if (datVon == null) {
			datVon = ApostiConst.DATE_01010001;
		}

		Date datBis = sperr.getSperrBisDatum();
		if (datBis == null) {
			datBis = ApostiConst.DATE_31129999;
		}

		ArrayBuffer lebenslaufVeterinaere = tierdaten.getLebenslaufVeterinaere();

		Tiermeldung tMeldungVorig = null;
		for (int i = 0; i < lebenslaufVeterinaere.size(); i++) {
			Tiermeldung tMeldung = (Tiermeldung) lebenslaufVeterinaere.get(i);
			getLogManager().logDebug("\tMeldung: " + tMeldung);

			boolean bnrEquals = sperr.getBnr().equals(ApostiConst.BNR_0) || sperr.getBnr().equals(tMeldung.getBnr());

			// Passt die Sperre auch zur vorigen Meldung?
			boolean bnrEqualsVorig = tMeldungVorig != null
					&& (sperr.getBnr().equals(ApostiConst.BNR_0) || sperr.getBnr().equals(tMeldungVorig.getBnr()));

			boolean vorDatumVon = tMeldung.getEreignisdatum().before(datVon);
			boolean nachDatumBis = tMeldung.getEreignisdatum().after(datBis);
			boolean drin = !vorDatumVon && !nachDatumBis;

			getLogManager().logDebug("\tSperre: vor=" + vorDatumVon + ", nach=" + nachDatumBis + " -> drin=" + drin + " (nur Zeitraum!)");
			// Messages after the lock end are skipped before tMeldungVorig is updated. A later
			// message therefore compares against the last message inside or before the period, not
			// against the skipped one.
			if (nachDatumBis) {
				continue; // nach dem Sperrzeitraum -> ignorieren
			}
			boolean ersteAustragung = false;
			boolean doubletteIdealMoeglich = false;
			switch (tMeldung.getEntityCode()) {
				// Case 1 and 3 fall through into case 2 on purpose: they set ersteAustragung and
				// also doubletteIdealMoeglich. Adding a break here would leave first registrations
				// out of the duplicate check.
				case 1:
				case 3:
					ersteAustragung = true;
				case 2:
				case 4:
				case 5:
				case 10:
					doubletteIdealMoeglich = true;
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				default:
					break;
			}
			// First registrations and messages dated before the lock start never raise a Vorgang.
			// They still become tMeldungVorig at the end of the loop, so the next message can be
			// checked against them as the preceding movement.
			if (!ersteAustragung && !vorDatumVon) {
				// Ist die vorige Meldung eine Bewegung?
				boolean vorigBewegung = false;
				if (tMeldungVorig != null) {
					switch (tMeldungVorig.getEntityCode()) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 10:
							vorigBewegung = true;
							break;
						default:
							break;
					}
				}
				boolean doublette = doubletteIdealMoeglich && vorigBewegung;

				switch (sperr.getMassnahme()) {
					case 3:
					case 13:
					case 16: {
						if (bnrEquals) {
							boolean lebt = tierdaten.lebt();
							if (!lebt) {
								// Tierende nach Sperrende und nach Stichtag gilt als lebend
								Date tierende = tierdaten.getEndedatumVet();
								if (tierende != null) {
									// The animal counts as alive only if its end date is strictly
									// after both the lock end and SPERR_VET_TOD_IN_FRIST. If the
									// end date is null, the animal stays "not alive".
									lebt = datBis.before(tierende) && tierende.after(SPERR_VET_TOD_IN_FRIST);
								}
							}
							if (!lebt) {
								neuerVorgang(tierdaten, 7868, tMeldung.getEreignisdatum(), tMeldung);
							} else {
								neuerVorgang(tierdaten, 7867, tMeldung.getEreignisdatum(), tMeldung);
							}
						}
						break;
					}

					case 4:
					case 14:
					case 15: {
						// Bewegung folgt auf Bewegung: die vorige Meldung bemaengeln
						if (doublette && bnrEqualsVorig && tMeldungVorig != null) {
							if (tierdaten.lebt()) {
								neuerVorgang(tierdaten, 7871, tMeldungVorig.getEreignisdatum(), tMeldungVorig);
							} else {
								neuerVorgang(tierdaten, 7874, tMeldungVorig.getEreignisdatum(), tMeldungVorig);
							}
						}

						if (bnrEquals) {
							if (doubletteIdealMoeglich) {
								if (tierdaten.lebt()) {
									neuerVorgang(tierdaten, 7869, tMeldung.getEreignisdatum(), tMeldung);
								} else {
									neuerVorgang(tierdaten, 7872, tMeldung.getEreignisdatum(), tMeldung);
								}
							} else {
								boolean lebt = tierdaten.lebt();
								if (!lebt) {
									// Tierende nach Sperrende und nach Stichtag gilt als lebend
									Date tierende = tierdaten.getEndedatumVet();
									if (tierende != null) {
										lebt = datBis.before(tierende) && tierende.after(SPERR_VET_TOD_IN_FRIST);
									}
								}
								if (lebt) {
									neuerVorgang(tierdaten, 7870, tMeldung.getEreignisdatum(), tMeldung);
								} else {
									neuerVorgang(tierdaten, 7873, tMeldung.getEreignisdatum(), tMeldung);
								}
							}
						}
					}
						break;

					case 9: {
						if (bnrEquals) {
							neuerVorgang(tierdaten, 7875, tMeldung.getEreignisdatum(), tMeldung);
						}
						break;
					}

					default:
						break;
				}
			}
			tMeldungVorig = tMeldung;
		}
	}

	protected void processNachbestellungspruefung(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("Nachbestellungs-Prüfung für LOM " + tierdaten.getLom() + " ...");

		ArrayBuffer vgNachbestellungen = tierdaten.getLOMNACHBs();
		for (int i = 0; i < vgNachbestellungen.size(); i++) {
			getLogManager().logInfo("LOMNACHB: " + vgNachbestellungen.get(i).toString());
		}

		ArrayBuffer tpNachbestellungen = tierdaten.getTPNACHBs();
		for (int i = 0; i < tpNachbestellungen.size(); i++) {
			getLogManager().logInfo("TPNACHB: " + tpNachbestellungen.get(i).toString());
		}

		// Animal-number reorders and passport reorders use the same detail check with their own
		// Vorgang codes.
		processNachbestellungDetail(tierdaten, vgNachbestellungen, 7876, 7880, 7882);
		processNachbestellungDetail(tierdaten, tpNachbestellungen, 7878, 7881, 7883);
	}

}
