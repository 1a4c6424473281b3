package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungenPaar;
import de.syverex.aposti.core.meldungen.betrieb.Nachbestellung;
import de.syverex.aposti.core.meldungen.betrieb.Tierpassnachbestellung;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.core.meldungen.vet.VorortkontrolleAnlage1;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Stellt Prüfroutinen für veterinäre Szenarien bereit.
 */
public class ApostiVeterinaere extends ClientStatic {

	private static final Date BSETSLK_START_DATE = HitConsts.scobjData01012006;
	private static final Date BSETSLK_30MON_DATE = HitConsts.scobjData01012007;

	private static final Date TPNACHB_SPERRE_START_DATE = HitConsts.scobjData01012007;
	private static final Date TPNACHB_END_DATE = HitConsts.scobjData01012010;


	/**
	 * Nachbestellungen prüfen:
	 * 1) Kein Tiermeldungspaar am Betrieb der Nachbestellung -> Vorgang "Einfach"
	 * 2) Genau ein Paar mit Zugang ohne Abgang und ein Folgepaar im Lebenslauf -> Vorgang "Zugang"
	 * 3) Mehrere Paare um den Tag der Nachbestellung -> Vorgang "Doppel"
	 */
	private void processNachbestellungDetail(final Tierdaten objTierdaten, final ArrayBuffer objEreignisse,
											 int intForStammdatenNachbestellungEinfach,
											 int intForStammdatenNachbestellungZugang,
											 int intForStammdatenNachbestellungDoppel) throws ApostiException {

		// Runs from the last event to the first, so the Vorgänge are created in reverse list
		// order. Nothing is removed from the list here, so the direction affects only that order.
		for (int i = objEreignisse.size() - 1; i >= 0; i--) {

			final Nachbestellung nachb = (Nachbestellung) objEreignisse.get(i);

			// TPNACHB nur vor TPNACHB_END_DATE prüfen
			if (nachb instanceof Tierpassnachbestellung && TPNACHB_END_DATE.after(nachb.getEreignisdatum()) == false) {
				continue;
			}

			final ArrayBuffer objAlleMeldungenUmDenTag = getTiermeldungsPaareNachbestellung(objTierdaten, nachb);

			for (int z = 0; z < objAlleMeldungenUmDenTag.size(); z++) {
				getLogManager().logInfo("TiermeldungenPaare nach " + nachb.getEntity() + ": " + objAlleMeldungenUmDenTag.get(z));
			}

			final int intAnzahlTiermeldungenAmTag = objAlleMeldungenUmDenTag.size();

			boolean blnBestellungPasst = false;
			for (int j = 0; j < intAnzahlTiermeldungenAmTag; j++) {
				final TiermeldungenPaar objPaar = (TiermeldungenPaar) objAlleMeldungenUmDenTag.get(j);
				// The Zugang is the anchor when present, otherwise the Abgang. The pairs come from
				// getTiermeldungsPaareNachbestellung, which never returns a pair with both sides
				// null, so the anchor is never null.
				final Tiermeldung objTiermeldungAlsAnker = (objPaar.objThisStationZugang != null ?
						objPaar.objThisStationZugang : objPaar.objThisStationAbgang);
				final BigDecimal bnrTiermeldungAlsAnker = objTiermeldungAlsAnker.getBnr();

				// One pair at the Betrieb of the order is enough for a match. The count used below
				// still includes pairs at other Betriebe.
				if (nachb.getBnr().equals(bnrTiermeldungAlsAnker) == true) {
					blnBestellungPasst = true;
					break;
				}
			}

			if (blnBestellungPasst == true) {

				// With one matching pair, a Vorgang is created only for a Zugang without Abgang
				// that has a following pair in the life course. A pair with an Abgang, or the last
				// pair, produces no Vorgang.
				if (intAnzahlTiermeldungenAmTag == 1) {

					// Sonderfall: Einzeltier (Zugang ohne Abgang)
					final TiermeldungenPaar objPaarOhneAbgang = (TiermeldungenPaar) objAlleMeldungenUmDenTag.get(0);
					if (objPaarOhneAbgang.objThisStationAbgang == null) {

						// Frühestes Datum des im Lebenslauf folgenden Paares ermitteln
						final ArrayBuffer objPaareInNaherZukunft = objTierdaten.getTiermeldungenPaare();
						// The pair was taken from the same life-course list, so the index is
						// found. The check below keeps get(index + 1) within range.
						final int indexBestellung = objPaareInNaherZukunft.indexOf(objPaarOhneAbgang);
						Date dateZugangsmeldungSql;
						if (indexBestellung != objPaareInNaherZukunft.size() - 1) {

							final TiermeldungenPaar objNaechstesPaar = (TiermeldungenPaar) objPaareInNaherZukunft.get(indexBestellung + 1);
							if (objNaechstesPaar.objThisStationAbgang == null) {

								dateZugangsmeldungSql = objNaechstesPaar.objThisStationZugang.getEreignisdatum();

							} else if (objNaechstesPaar.objThisStationZugang == null) {

								dateZugangsmeldungSql = objNaechstesPaar.objThisStationAbgang.getEreignisdatum();

							} else {

								// When the following pair has both sides, the earlier of its two
								// dates is used. Example: Zugang on the 10th and Abgang on the 8th
								// gives the 8th.
								dateZugangsmeldungSql = objNaechstesPaar.objThisStationZugang.getEreignisdatum();
								if (objNaechstesPaar.objThisStationAbgang.getEreignisdatum().before(dateZugangsmeldungSql)) {
									dateZugangsmeldungSql = objNaechstesPaar.objThisStationAbgang.getEreignisdatum();
								}
							}

							neuerVorgang(objTierdaten, intForStammdatenNachbestellungZugang, nachb.getEreignisdatum(), nachb, dateZugangsmeldungSql, null);
						}
					}

				} else {
					// Doppelbestellung
					neuerVorgang(objTierdaten, intForStammdatenNachbestellungDoppel, nachb.getEreignisdatum(), nachb);
				}

			} else {
				// Kein Paar am Betrieb der Bestellung
				neuerVorgang(objTierdaten, intForStammdatenNachbestellungEinfach, nachb.getEreignisdatum(), nachb);
			}
		}
	}


	/**
	 * Liefert alle Tiermeldungspaare um den Tag der übergebenen Bestellung.
	 */
	private ArrayBuffer getTiermeldungsPaareNachbestellung(final Tierdaten tierdaten,
														   final Nachbestellung tierpassnachbestellung)
			throws ApostiException {

		// Pairs are used in the order of the life course, since the neighbour logic below looks at
		// i - 1 and i + 1.
		final ArrayBuffer tiermeldungenPaare = tierdaten.getTiermeldungenPaare();
		final Date dateTierpassnachbestellung = tierpassnachbestellung.getEreignisdatum();
		final BigDecimal bigTierpassnachbestellungBnr = tierpassnachbestellung.getBnr();

		// Schon mal auf Daten filtern, die nicht in Frage kommen
		ArrayBuffer tiermeldungenPaareGefiltert = new ArrayBuffer();
		for (int i = 0; i < tiermeldungenPaare.size(); i++) {
			final TiermeldungenPaar paar = (TiermeldungenPaar) tiermeldungenPaare.get(i);
			// Pairs with a Zugang are always kept. An Abgang-only pair is kept only at the Betrieb
			// of the order. Empty pairs are kept here but dropped in the second pass.
			if (paar.objThisStationZugang != null) {
				tiermeldungenPaareGefiltert.add(paar);
			} else if (paar.objThisStationAbgang != null) {

				// Abgang ohne Zugang an einem anderen Betrieb als dem der Bestellung wird ignoriert
				if (paar.objThisStationAbgang.getBnr().equals(bigTierpassnachbestellungBnr) == false) {
					getLogManager().logInfo(paar + " ignoriert (BNR15=" + bigTierpassnachbestellungBnr+ ")");
				} else {
					tiermeldungenPaareGefiltert.add(paar);
				}
			} else {
				tiermeldungenPaareGefiltert.add(paar);
			}
		}

		for (int i = 0; i < tiermeldungenPaareGefiltert.size(); i++) {
			getLogManager().logInfo("TiermeldungenPaare vor Ereignis: " + tiermeldungenPaareGefiltert.get(i));
		}

		// Tiermeldungspaare finden, die zum Ereigniszeitpunkt passen
		ArrayBuffer tiermeldungenPaareFinal = new ArrayBuffer();
		for (int i = 0; i < tiermeldungenPaareGefiltert.size(); i++) {
			final TiermeldungenPaar paar = (TiermeldungenPaar) tiermeldungenPaareGefiltert.get(i);
			final boolean blnAn = paar.objThisStationZugang != null;
			final boolean blnAb = paar.objThisStationAbgang != null;

			// Date.before/after make both limits inclusive. An order placed on the Zugang or
			// Abgang day still falls into the period.
			if (blnAn && blnAb) {
				// Zeitraum steht fest, Zeitpunkt kann da entweder passen oder nicht

				if (dateTierpassnachbestellung.before(paar.objThisStationZugang.getEreignisdatum()) == true
						|| dateTierpassnachbestellung.after(paar.objThisStationAbgang.getEreignisdatum()) == true) {
					// Paar passt nicht, da außerhalb des Zeitraumes
				} else {
					// The contains checks are needed because the neighbour branches may already
					// have added a pair. Without them a pair could be counted twice, which would
					// turn a single match into "Doppel".
					if (tiermeldungenPaareFinal.contains(paar) == false) {
						tiermeldungenPaareFinal.add(paar);
					}
				}

			} else if (blnAn == false && blnAb == false) {
				continue;
			} else if (blnAn == true && blnAb == false) {

				Date dateUrsprungsquelle;
				boolean blnPaareEinsetzen;

				// Zugang ohne Abgang: Zeitraum endet mit dem nachfolgenden Paar
				if (i == tiermeldungenPaareGefiltert.size() - 1) {
					// Keine Paare mehr danach, d.h. Zugangsmeldung vor Bestellung?
					if (dateTierpassnachbestellung.before(paar.objThisStationZugang.getEreignisdatum()) == false) {

						if (tiermeldungenPaareFinal.contains(paar) == false) {
							tiermeldungenPaareFinal.add(paar);
						}
					}

				} else {
					// Es gibt Paare nach diesem Zugang
					final TiermeldungenPaar paarDanach = (TiermeldungenPaar) tiermeldungenPaareGefiltert.get(i + 1);
					boolean blnDanachNurAbgang = false;

					// The period ends at the earliest date of the following pair, and both limits
					// are inclusive.
					if (paarDanach.objThisStationZugang != null) {
						// Frühestes Datum des Folgepaares
						if (paarDanach.objThisStationAbgang != null
								&& paarDanach.objThisStationAbgang.getEreignisdatum().before(paarDanach.objThisStationZugang.getEreignisdatum())) {
							dateUrsprungsquelle = paarDanach.objThisStationAbgang.getEreignisdatum();
						} else {
							dateUrsprungsquelle = paarDanach.objThisStationZugang.getEreignisdatum();
						}
					} else {
						dateUrsprungsquelle = paarDanach.objThisStationAbgang.getEreignisdatum();
						blnDanachNurAbgang = true;
					}

					if (dateTierpassnachbestellung.before(paar.objThisStationZugang.getEreignisdatum())
							|| dateTierpassnachbestellung.after(dateUrsprungsquelle)) {
						blnPaareEinsetzen = false;
					} else {
						blnPaareEinsetzen = true;
					}

					if (blnPaareEinsetzen == true) {
						if (tiermeldungenPaareFinal.contains(paar) == false) {
							tiermeldungenPaareFinal.add(paar);
						}

						// An Abgang-only follower is added along with the Zugang, so such a match
						// yields two pairs, which the caller treats as "Doppel".
						if (blnDanachNurAbgang == true && tiermeldungenPaareFinal.contains(paarDanach) == false) {
							tiermeldungenPaareFinal.add(paarDanach);
						}
					}
				}

			} else if (blnAb == true && blnAn == false) {

				final TiermeldungenPaar paarDanach;
				final TiermeldungenPaar paarDavor;
				Date dateUrsprungsquelle;

				// Abgang ohne Zugang: Zeitraum beginnt mit dem vorherigen Paar
				if (i == 0) {
					// Keine Paare mehr davor, d.h. Abmeldung nach Bestellung?
					if (dateTierpassnachbestellung.after(paar.objThisStationAbgang.getEreignisdatum()) == false) {

						if (tiermeldungenPaareFinal.contains(paar) == false) {
							tiermeldungenPaareFinal.add(paar);
						}
					}

				} else {
					// Es gibt Paare davor
					paarDavor = (TiermeldungenPaar) tiermeldungenPaareGefiltert.get(i - 1);
					boolean blnPaareEinsetzen = false;
					boolean blnDavorNurZugang = false;
					paarDanach = paar;

					// The period starts at the latest date of the previous pair. A Zugang-only
					// predecessor is added along with the match.
					if (paarDavor.objThisStationAbgang != null) {
						// Spätestes Datum des Vorgängerpaares
						if (paarDavor.objThisStationZugang != null
								&& paarDavor.objThisStationZugang.getEreignisdatum().after(paarDavor.objThisStationAbgang.getEreignisdatum())) {
							dateUrsprungsquelle = paarDavor.objThisStationZugang.getEreignisdatum();
						} else {
							dateUrsprungsquelle = paarDavor.objThisStationAbgang.getEreignisdatum();
						}
					} else {
						dateUrsprungsquelle = paarDavor.objThisStationZugang.getEreignisdatum();
						blnDavorNurZugang = true;
					}

					if (dateTierpassnachbestellung.before(dateUrsprungsquelle)
							|| dateTierpassnachbestellung.after(paar.objThisStationAbgang.getEreignisdatum())) {
						blnPaareEinsetzen = false;
					} else {
						blnPaareEinsetzen = true;
					}

					if (blnPaareEinsetzen == true) {
						if (blnDavorNurZugang == true && tiermeldungenPaareFinal.contains(paarDavor) == false) {
							tiermeldungenPaareFinal.add(paarDavor);
						}

						if (tiermeldungenPaareFinal.contains(paarDanach) == false) {
							tiermeldungenPaareFinal.add(paarDanach);
						}
					}
				}
			}
		}
		// The list may be empty, in which case the caller creates "Einfach".
		return tiermeldungenPaareFinal;
	}


	/**
	 * Entfernt aufeinanderfolgende Paare, bei denen sich
	 * 1. ein Tier am Betrieb abmeldet und
	 * 2. ein Tier am selben TAG am Betrieb anmeldet.
	 */
	protected void filterMeldungSelberTag(final ArrayBuffer liste) {

		// Versuchen paarweise aufeinanderfolgende Ereignisse mit gleichem Datum festzustellen
		final int[] arrLoeschen = new int[liste.size()];
		for (int i = 1; i < liste.size(); i++) {

			final TiermeldungenPaar paarDavor = (TiermeldungenPaar) liste.get(i - 1);
			final TiermeldungenPaar paarDanach = (TiermeldungenPaar) liste.get(i);

			if (paarDavor.objThisStationAbgang != null
					&& paarDanach.objThisStationZugang != null
					&& paarDavor.objThisStationAbgang.getEreignisdatum().equals(paarDanach.objThisStationZugang.getEreignisdatum()) == true) {

				// Both the Abgang pair and the following Zugang pair go, because a same-day change
				// of keeper counts as a correct order.
				arrLoeschen[i - 1] = 1;
				arrLoeschen[i] = 1;

				getLogManager().logInfo(
						"Korrekte Nachbestellung ("
								+ paarDavor.objThisStationAbgang.getEreignisdatum() + "="
								+ paarDanach.objThisStationZugang.getEreignisdatum()
								+ "): zwei Halter meldeten Tier an dem Tag ab" +
								" (" + paarDavor.objThisStationAbgang.getBnr() + ")" +
								" und an" +
								" (" + paarDanach.objThisStationZugang.getBnr() + ")");
			}
		}

		// Removing from the end keeps the indices of the pairs not yet removed unchanged.
		for (int i = liste.size() - 1; i >= 0; i--) {
			if (arrLoeschen[i] == 1) {
				liste.remove(i);
			}
		}
	}

	/**
	 * Prüft, ob Tierpass-Nachbestellungen in den Zeitraum einer Sperre (Maßnahme 3)
	 * am selben Betrieb fallen.
	 */
	protected void processTierpassnachbestellungSperre(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("Tierpaß-Nachbestellungen während Tiersperre prüfen für LOM " + tierdaten.getLom() + " ...");

		final ArrayBuffer vets = tierdaten.getSPERRVETs();
		for (int i = 0; i < vets.size(); i++) {
			getLogManager().logInfo("SPERR_VET: " + vets.get(i).toString());
		}

		final ArrayBuffer nachbs = tierdaten.getTPNACHBs();
		for (int i = 0; i < nachbs.size(); i++) {
			getLogManager().logInfo("TPNACHB: " + nachbs.get(i).toString());
		}

		for (int i = 0; i < vets.size(); i++) {
			final SperrVet m = (SperrVet) vets.get(i);
			// Only Maßnahme 3 locks of this LOM are compared. Every lock is compared with every
			// order.
			if (m.getLom() == tierdaten.getLom() && m.getMassnahme() == 3) {
				for (int j = 0; j < nachbs.size(); j++) {
					final Tierpassnachbestellung t = (Tierpassnachbestellung) nachbs.get(j);
					final Date dateDate = t.getEreignisdatum();

					// Orders are checked only in [TPNACHB_SPERRE_START_DATE, TPNACHB_END_DATE).
					// The start is inclusive and the end is exclusive.
					if (dateDate.before(TPNACHB_SPERRE_START_DATE) == true) {
						continue;
					}
					if (TPNACHB_END_DATE.after(dateDate) == false) {
						continue;
					}

					if (t.getBnr().equals(m.getBnr()) == true) {

						getLogManager().logInfo("TPNACHB in SPERR_VET?  " + m.getSperrVonDatum() + " <= " + dateDate + " <= " + m.getSperrBisDatum());
						// Both lock limits are inclusive. Orders on the first or last lock day
						// create Vorgang 7884.
						if (m.getSperrVonDatum().after(dateDate) == false && dateDate.after(m.getSperrBisDatum()) == false) {
							neuerVorgang(tierdaten, 7884, dateDate, t);

						}
					}
				}
			}
		}
	}

	protected void processVokVVet(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("Vok_VVet-Prüfung für LOM " + tierdaten.getLom() + " ...");

		final ArrayBuffer vokvvets = tierdaten.getVOKVVETs();
		final ArrayBuffer lebenslauf = tierdaten.getLebenslaufVeterinaere();

		for (int i = 0; i < vokvvets.size(); i++) {

			final VorortkontrolleAnlage1 v = (VorortkontrolleAnlage1) vokvvets.get(i);
			getLogManager().logInfo("VOK_VVET: " + v.toString());

			// 0 = Tier nicht am Betrieb, 1 = Tier am Betrieb, 2 = Bewegung am Stichtag
			int intAuslandsbezug = 0;
			for (int m = 0; m < lebenslauf.size(); m++) {
				final Tiermeldung tm = (Tiermeldung) lebenslauf.get(m);
				if (tm.getBnr().equals(v.getBnr()) == true) {
					if (tm.getEreignisdatum().equals(v.getEreignisdatum()) == true) {
						intAuslandsbezug = 2;
						getLogManager().logInfo("VOK_VVET: Bewegung am Stichtag: " + tm.toString());
					} else if (tm.getEreignisdatum().before(v.getEreignisdatum()) == true) {

						if (tm.blnMeldZugehend() == true) {
							intAuslandsbezug = 1;
							getLogManager().logInfo("VOK_VVET: Tier am Betrieb wegen " + tm.toString());
						} else {
							intAuslandsbezug = 0;
							getLogManager().logInfo("VOK_VVET: Tier nicht am Betrieb wegen " + tm.toString());
						}
					}
				}
			}

			// A1S14 value 3 expects the animal at the Betrieb and 7 expects it absent. A movement
			// on the control day satisfies both. Other values are not checked.
			switch (v.getA1S14()) {
				case 3:
					if ((intAuslandsbezug == 1 || intAuslandsbezug == 2) == false) {
						neuerVorgang(tierdaten, 7885, v.getEreignisdatum(), v);
					}
					break;
				case 7:
					if ((intAuslandsbezug == 0 || intAuslandsbezug == 2) == false) {
						neuerVorgang(tierdaten, 7886, v.getEreignisdatum(), v);
					}
					break;
			}
		}
	}

	protected void processSchlachtgrundUntersuchungsgrund(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("SCHLACHTUN- und BSETSLK-Prüfung für LOM " + tierdaten.getLom() + " ...");

		final ArrayBuffer bsetslks = tierdaten.getBSETSLKs();
		for (int i = 0; i < bsetslks.size(); i++) {
			getLogManager().logInfo("BSETSLK: " + bsetslks.get(i).toString());
		}

		// Only exactly one BSETSLK is compared. With two or more no case applies and nothing
		// happens.
		switch (bsetslks.size()) {
			case 0:
				getLogManager().logInfo("BSETSLK: Keine Schlacht-Test-Kopplung vorhanden. Prüfung Wird übersprungen.");
				return;
			case 1:
				final SchlachtBSETestKopplung bsetslk = (SchlachtBSETestKopplung) bsetslks.get(0);

				// Vorgang 7887 is created regardless of the dates and end messages below.
				if (bsetslk.getUntsStoer() == 2) {
					neuerVorgang(tierdaten, 7887, bsetslk.getEreignisdatum(), bsetslk);
				}

				final ArrayBuffer ents = tierdaten.getEchteEntstehungen();
				final ArrayBuffer ens = tierdaten.getEnden();

				// Every origin is combined with every end message, so several pairs can each
				// create a Vorgang.
				for (int i = 0; i < ents.size(); i++) {
					final TiermeldungMitStammdaten geb = (TiermeldungMitStammdaten) ents.get(i);

					for (int j = 0; j < ens.size(); j++) {
						final Tiermeldung ende = (Tiermeldung) ens.get(j);

						// Schlachtgrund der Endmeldung ermitteln
						int intSCHL_GRND = -1;
						Date dateEndMeldungsDatum = null;

						// Only entity codes 8 (Schlachtung) and 10 (Schlachtimport) carry a
						// Schlachtgrund. Other end messages are skipped.
						if (ende.getEntityCode() == 8 || ende.getEntityCode() == 10) {
							switch (ende.getEntityCode()) {
								case 8:
									dateEndMeldungsDatum = ((Schlachtung) ende).getEreignisdatum();
									intSCHL_GRND = ((Schlachtung) ende).getSCHL_GRND();
									break;
								case 10:
									dateEndMeldungsDatum = ((Schlachtimport) ende).getEreignisdatum();
									intSCHL_GRND = ((Schlachtimport) ende).getSCHL_GRND();
									break;
							}
						} else {
							continue;
						}

						// Erst ab BSETSLK_START_DATE prüfen
						if (bsetslk.getEreignisdatum().before(BSETSLK_START_DATE) == true) {
							continue;
						}

						final int intAlter = HitHelpers.sintGetAKX(geb.getGeburtsdatum(), dateEndMeldungsDatum);
						getLogManager().logInfo("BSETSLK: Tier ist in AK=" + intAlter + " (Geburt=" + geb.getGeburtsdatum() + ",Ende=" + dateEndMeldungsDatum + ")");

						// AK0 and AK1 are skipped, so only AK2 and higher reach the checks.
						if (intAlter <= 1) { // AK0 und AK1
							getLogManager().logInfo("BSETSLK: Tier wurde nicht älter als 24 Monate bzw. widersprüchliche Stammdaten. Überspringen.");
							continue;
						}

						// AK2 uses the 24-month Vorgänge. Older animals are compared only for a
						// BSETSLK on or after BSETSLK_30MON_DATE.
						final boolean blnTier24MonAlt = intAlter == 2;
						final boolean blnBSETSLKnachNewDate = bsetslk.getEreignisdatum().before(BSETSLK_30MON_DATE) == false;

						if (intSCHL_GRND == 0 && bsetslk.getUntsGrnd() == 3) {

							if (blnTier24MonAlt == true) {
								neuerVorgang(tierdaten, 7888, bsetslk.getEreignisdatum(), bsetslk);
							} else if (blnBSETSLKnachNewDate == true) {
								neuerVorgang(tierdaten, 7889, bsetslk.getEreignisdatum(), bsetslk);
							} else {
								getLogManager().logInfo("Tier ist >30 Mon, d.h. Notschlachtung wird erst ab " + BSETSLK_30MON_DATE + " abgeglichen.");
							}

						} else if (intSCHL_GRND == 4 && bsetslk.getUntsGrnd() == 1) {

							if (blnTier24MonAlt == true) {
								neuerVorgang(tierdaten, 7890, bsetslk.getEreignisdatum(), bsetslk);
							} else if (blnBSETSLKnachNewDate == true) {
								neuerVorgang(tierdaten, 7891, bsetslk.getEreignisdatum(), bsetslk);
							} else {
								getLogManager().logInfo("Tier ist >30 Mon, d.h. Notschlachtung wird erst ab " + BSETSLK_30MON_DATE + " abgeglichen.");
							}

						} else  if (intSCHL_GRND == 5 && bsetslk.getUntsGrnd() != 2) {
							neuerVorgang(tierdaten, 7892, bsetslk.getEreignisdatum(), bsetslk);
						} else if (intSCHL_GRND != 5 && bsetslk.getUntsGrnd() == 2) {
							neuerVorgang(tierdaten, 7893, bsetslk.getEreignisdatum(), bsetslk);
						}
					}
				}
		}
	}

	private enum Auslandsbezug {
		Kein,
		Gut,
		Böse
	}
}
