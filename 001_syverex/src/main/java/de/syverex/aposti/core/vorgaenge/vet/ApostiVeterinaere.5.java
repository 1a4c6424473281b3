package de.syverex.aposti.core.vorgaenge.vet;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApostiVeterinaere extends ClientStatic {

	// ------------------------------------------------------------------------
	// - Konstanten
	// ------------------------------------------------------------------------
	// ab wann zugehende Meldungen für die Sperrgebiet-Prüfung relevant sind
	private static final Date	GEBIET_SPERRE_START_DATE					= HitConsts.scobjData01012010;

	// ab wann ein Nicht-NEG BHV1-Befund vor dem Zugang in FREI geprüft wird
	private static final Date	BHV1TEST_NICHT_NEG_START_DATE	= HitConsts.scobjData01012015;

	// ab wann ein Gebietswechsel nur noch bei 'bösem' Auslandsbezug angemeckert wird
	private static final Date	BHV1TEST_OHNE_AUSLAND_START_DATE	= HitConsts.scobjData01072017;

	// =====================================
	// = Erweiterungen für Sperrgebiet-Prüfung
	// =====================================

	private Date objThisApostiStartDate = null;
	private SperrgebieteBHV1 objThisSperrgebiete;

	// =============
	// = Hilfsklasse
	// =============

	private enum Auslandsbezug {
		Kein,
		Gut,
		Böse
	}

	/**
	 * Prüft die Gebietswechsel eines Tieres zwischen BHV1-Sperrgebieten und
	 * legt für anzumeckernde Meldungen neue Vorgänge an.
	 *
	 * @param objThisTierdaten
	 *            Die zu prüfenden Tierdaten
	 */
	private void processSperrgebiete(Tierdaten objThisTierdaten) throws ApostiException {
		this.getLogManager().logInfo(
				"Sperrgebiete prüfen (nach 07.12.2010) für LOM "
						+ objThisTierdaten.getLom() + " ...");

		// All date limits below compare against this start date. The comparisons use before(), so
		// the start date itself counts as inside the check.
		final Date objGebietsSperreStartDate = GEBIET_SPERRE_START_DATE;
		final ArrayBuffer objThisHaltungen = objThisTierdaten.getHaltungenVeterinaere();

		this.getLogManager().logInfo(String.valueOf(objThisHaltungen.size()) + " Haltungen:");

		boolean blnZugehenderVorgang = false;
		for (int i = 0; !blnZugehenderVorgang && i < objThisHaltungen.size(); i++) {
			final Tiermeldung objThisZugangMeldung = ((Haltung) objThisHaltungen.get(i)).objThisStationZugang;
			if (objThisZugangMeldung == null) {
				this.getLogManager().logInfo("<null> - kein Zugang in Haltung!");
			} else {
				this.getLogManager().logInfo(objThisZugangMeldung.toString());
				// The search stops at the first holding whose Zugang lies strictly after
				// GEBIET_SPERRE_START_DATE. A Zugang on exactly that date does not count. Holdings
				// without a Zugang are only logged.
				blnZugehenderVorgang = objGebietsSperreStartDate.before(objThisZugangMeldung.getEreignisdatum());
			}
		}
		if (!blnZugehenderVorgang) {
			this.getLogManager()
					.logWarning(
							"Prüfung für Sperrgebiete ignoriert, da keine zugehende Meldung ab "
									+ String.valueOf(objGebietsSperreStartDate) + ".");
			return;
		}

		Auslandsbezug objThisAuslandsbezug = Auslandsbezug.Kein;

		this.getLogManager().logTest("BHV1-Auslandsbezug ermitteln:");

		// The loop ends as soon as the reference is Böse. Each Meldung with Auslandsbezug first
		// sets Böse and may only be downgraded to Gut on the two "treated as domestic" paths. A
		// missing Stammdaten record or Geburtsland != Ursprungsland keeps Böse and therefore ends
		// the loop. A Gut found earlier can still be overwritten by a later Böse.
		for (int i = 0; objThisAuslandsbezug != Auslandsbezug.Böse && i < objThisHaltungen.size(); i++) {
			final Haltung objThisHaltung = (Haltung) objThisHaltungen.get(i);
			Tiermeldung objThisMeldung = objThisHaltung.objThisStationZugang;
			// A holding without a Zugang is judged by its Abgang instead. If it has neither, it is
			// skipped.
			if (objThisMeldung == null)
				objThisMeldung = objThisHaltung.objThisStationAbgang;

			if (objThisMeldung == null || !objThisMeldung.hatAuslandsbezug())
				continue; // nächste Haltung

			// Meldung mit Auslandsbezug gefunden
			objThisAuslandsbezug = Auslandsbezug.Böse;

			final Haltung objThisHaltung2 = this.createHaltungAusland(objThisMeldung);
			if (objThisHaltung2.objThisStationZugang == null) {
				objThisAuslandsbezug = Auslandsbezug.Gut;
				this.getLogManager().logInfo("-> wird ignoriert, wird als Inland aufgefasst");
				continue;
			}

			final TiermeldungMitStammdaten objThisStammdaten = objThisMeldung instanceof TiermeldungMitStammdaten ? (TiermeldungMitStammdaten) objThisMeldung : null;
			if (objThisStammdaten == null) {
				this.getLogManager().logInfo("-> ist keine Meldung mit Stammdaten (=" + objThisMeldung.getEntity() + ")");
				continue;
			}

			if (!objThisStammdaten.kommtAusGeburtsland()) {
				this.getLogManager().logInfo("-> Geburtsland != Ursprungsland (#" + objThisStammdaten.getGeburtsland() + " != #" + objThisStammdaten.getUrsprungsland() + ")");
				continue;
			}

			if (this.objThisSperrgebiete.getFarbeZuZeitpunkt(objThisHaltung2.objThisStationZugang) == 1) {
				// freies Ausland gilt als Inland
				objThisAuslandsbezug = Auslandsbezug.Gut;
				this.getLogManager().logInfo("-> kommt aus 'gutem' Ausland, wird als Inland aufgefasst (BNR " + objThisHaltung2.objThisStationZugang.getBnr() + " @ " + objThisHaltung2.objThisStationZugang.getEreignisdatum() + ")");
				continue;
			}

			// aus 'schlechtem' Auslandsbezug
			this.getLogManager().logInfo("-> kommt aus 'bösem' Ausland (#" + objThisStammdaten.getUrsprungsland() + ")");
		}
		String strTmp1 = "???";
		switch (objThisAuslandsbezug) {
			case Kein:
				strTmp1 = "kein";
				break;
			case Gut:
				strTmp1 = "'gutes'";
				break;
			case Böse:
				strTmp1 = "'böses'";
				break;
		}
		this.getLogManager().logTest("=> " + strTmp1 + " Ausland");

		// Kopie der Haltungen anlegen
		final ArrayBuffer objThisHaltungen2 = Haltung.getEchteKopie(objThisHaltungen);
		ArrayBuffer objFarben = new ArrayBuffer();

		// ----------------------------------------
		// objThisHaltungen2 enthält alle Haltungen
		// ----------------------------------------

		this.getLogManager().logInfo("HALTUNGEN:");

		// nur Routine Haltungen merken
		for (int i = 0; i < objThisHaltungen2.size(); i++) {
			final Haltung objThisHaltung = (Haltung) objThisHaltungen2.get(i);

			// nur Routine Haltungen mit Zugang
			if (objThisHaltung.intThisEtikTyp == 2 && objThisHaltung.intThisHaltTyp == 5 && objThisHaltung.objThisStationZugang != null) {
				final Tiermeldung objThisAbgangMeldung = objThisHaltung.objThisStationAbgang;
				final Tiermeldung objThisZugangMeldung = objThisHaltung.objThisStationZugang;
				this.getLogManager().logInfo("ACCEPT: " + objThisHaltung.toString());

				boolean blnZugangFrei = false;
				if (objThisZugangMeldung != null) {
					switch (objThisZugangMeldung.getEntityCode()) {
						case 2:
						case 4:
						case 10:
							blnZugangFrei = true;
							break;
					}
					if (objThisZugangMeldung.getEntityCode() == 10) {
						this.getLogManager().logInfo(" ENDED: -\"-");
					}
				}

				boolean blnAbgangFrei = false;
				if (objThisAbgangMeldung != null) {
					blnAbgangFrei = objThisAbgangMeldung.getEntityCode() == 7;
					if (objThisAbgangMeldung.getEntityCode() == 9) {
						this.getLogManager().logInfo(" ENDED: -\"-");
					}
				}

				// zugehende "Auslandsbewegung" nur vor der ersten Haltung
				if (objFarben.size() == 0 && blnZugangFrei) {
					addHaltungUndFarbenAusland(objFarben, objThisZugangMeldung);
				}

				// ---------------------
				// Tier-Haltung verwalten
				// ---------------------
				final short shortFarbe1 = objThisSperrgebiete.getFarbeZuZeitpunkt(objThisZugangMeldung);
				short shortFarbe2;
				if (objThisAbgangMeldung == null) {
					// Without an Abgang, the holding's exit colour equals its entry colour, so an
					// open holding never shows an internal colour change.
					shortFarbe2 = shortFarbe1; // ohne Abgang gilt die Farbe beim Eintritt
				} else {
					shortFarbe2 = objThisSperrgebiete.getFarbeZuZeitpunkt(objThisAbgangMeldung);
				}
				addHaltungUndFarben(objFarben, objThisHaltung, shortFarbe1, shortFarbe2);

				this.getLogManager().logInfo("=> FARBE: Ein " + SperrgebieteBHV1.getFarbe(shortFarbe1) + " <--> Aus " + SperrgebieteBHV1.getFarbe(shortFarbe2));

				// abgehende "Auslandsbewegung"
				if (blnAbgangFrei)
					addHaltungUndFarbenAusland(objFarben, objThisAbgangMeldung);

			} else if (objThisHaltung.intThisEtikTyp == 3) {
				this.getLogManager().logInfo(" ENDED: " + objThisHaltung.toString());
			} else {
				this.getLogManager().logInfo("IGNORE: " + objThisHaltung.toString());
			}
		}
		// --------------------------------------------------------------------------
		// objFarben enthält jetzt alle Haltungen und Tierfarben vor/nach der Haltung
		// als HaltungUndFarben
		// --------------------------------------------------------------------------
		SperrgebieteBHV1.HaltungUndFarben objThisHaltungUndFarben1;

		dumpHaltungUndFarben(objFarben, objThisTierdaten.getLom());

		final HashMap objMeldungenAbAnzeigen = new HashMap();
		final HashMap objMeldungenNichtAnzeigen = new HashMap();

		// With no colour entries, only warnings are written and no Vorgang is created.
		if (objFarben.size() == 0) {
			this.getLogManager().logWarning("Keinerlei Farbübergang bei " + String.valueOf(objThisHaltungen2.size()) + " Haltungen gefunden!");
			for (int i = 0; i < objThisHaltungen2.size(); i++)
				this.getLogManager().logWarning(objThisHaltungen2.get(i).toString());
		} else {
			objThisHaltungUndFarben1 = (SperrgebieteBHV1.HaltungUndFarben) objFarben.get(0);

			// Beginn im Gebiet: bei Dummy-Auslandsbewegung ggf. das Geburtsdatum
			Date dtZeitpunktFrei = objThisHaltungUndFarben1.objThisHaltung.getMinDate();
			// When the first entry is a dummy foreign Zugang other than code 10, the stay starts
			// at the birth date if one is known. Otherwise it starts at the holding's earliest
			// date.
			if (objThisHaltungUndFarben1.objThisHaltung.objThisStationZugang instanceof AuslandBewegung) {
				final AuslandBewegung objThisZugangDummy = (AuslandBewegung) objThisHaltungUndFarben1.objThisHaltung.objThisStationZugang;
				if (objThisZugangDummy.getEntityCode() != 10
						&& objThisZugangDummy.getGeburtsdatum() != null)
					dtZeitpunktFrei = objThisZugangDummy.getGeburtsdatum();
			}
			this.getLogManager().logInfo("\tZeitpunkt Gebiets\"beginn\": " + dtZeitpunktFrei);

			final Integer objMeldungstextNormal = Integer.valueOf(7830);
			final Integer objMeldungstextBefund = Integer.valueOf(7831);
			Integer objMeldungstext = null;

			// für alle Haltungen alle Farbänderungen prüfen
			for (int i = 1; i < objFarben.size(); i++) {
				final SperrgebieteBHV1.HaltungUndFarben objThisFrueher = (SperrgebieteBHV1.HaltungUndFarben) objFarben.get(i);
				final Tiermeldung objThisAktuelleHaltungZugang = objThisFrueher.objThisHaltung.objThisStationZugang;

				Date dtTmpFrueherAbgang = null;
				BigDecimal decTmpFrueherAbgang = null;
				if (objThisHaltungUndFarben1.objThisHaltung.objThisStationAbgang != null) {
					dtTmpFrueherAbgang = objThisHaltungUndFarben1.objThisHaltung.objThisStationAbgang.getEreignisdatum();
					decTmpFrueherAbgang = objThisHaltungUndFarben1.objThisHaltung.objThisStationAbgang.getBnr();
				}

				Date dtTmpAktuellerZugang = null;
				BigDecimal decTmpAktuellerZugang = null;
				if (objThisAktuelleHaltungZugang != null) {
					dtTmpAktuellerZugang = objThisAktuelleHaltungZugang.getEreignisdatum();
					decTmpAktuellerZugang = objThisAktuelleHaltungZugang.getBnr();
				}

				this.getLogManager().logInfo("#" + String.valueOf(i) + "->" + String.valueOf(i + 1) + " - Farb-Übergang " + SperrgebieteBHV1.getFarbe(objThisHaltungUndFarben1.shortThisFarbeAustritt) + " -> "
						+ SperrgebieteBHV1.getFarbe(objThisFrueher.shortThisFarbeEintritt) + " (" + decTmpFrueherAbgang + " -> " + decTmpAktuellerZugang + "):");

				if (dtTmpAktuellerZugang != null && dtTmpAktuellerZugang.before(objGebietsSperreStartDate)) {
					// ignorieren: zugehende Meldung vor dem Start der Sperrgebiet-Prüfung
					this.getLogManager().logInfo("\tignoriert, da zugehende Meldung vor " + objGebietsSperreStartDate);
					// A skipped transition still advances the previous entry. Otherwise the next
					// comparison would start from a holding that was already passed over.
					objThisHaltungUndFarben1 = objThisFrueher; // "neue" Haltung merken!
					continue;
				}

				Tiermeldung objTmpAnzumeckern = null;
				objMeldungstext = objMeldungstextNormal;

				// Zugang in FREI mit Nicht-NEG BHV1-Befund vor dem Zugang
				final boolean blnIsFreiGebiet1 = objThisFrueher.shortThisFarbeEintritt == 1;
				// The Befund check applies only to entry into FREI (colour 1) with a Zugang on or
				// after BHV1TEST_NICHT_NEG_START_DATE and a non-negative BHV1 result before that
				// Zugang. If it flags, the normal area-change check below is skipped.
				if (blnIsFreiGebiet1
					&& dtTmpAktuellerZugang != null
					&& !dtTmpAktuellerZugang.before(BHV1TEST_NICHT_NEG_START_DATE)
					&& getPosBhv1BeforeZugang(objThisTierdaten, dtTmpAktuellerZugang)!=null) {
					
					final int intTagesDiffForFreie = objThisFrueher.getHaltedauerInTagen(
							objThisApostiStartDate);
					
					// Haltung muss mehr als 3 Tage dauern
					if (intTagesDiffForFreie > 3) {
						this.getLogManager().logInfo(
								"\tNicht-NEG BHV1-Befund existiert & Tier nach/innerhalb FREI verbracht (Haltung "
										+ intTagesDiffForFreie
										+ "d) -> anmeckern ["
										+ objThisFrueher + "]");
						
						// ablehnen
						objTmpAnzumeckern = objThisAktuelleHaltungZugang;
						objMeldungstext = objMeldungstextBefund;					
					} else {
						this.getLogManager()
								.logInfo(
										"\tNicht-NEG BHV1-Befund existiert & Tier nach/innerhalb FREI verbracht (Haltung "
												+ intTagesDiffForFreie
												+ "d), ist aber zu kurz da -> ignorieren ["
												+ objThisFrueher + "]");
					}
				}
				// The area-change check runs only if the Befund check did not already choose a
				// Meldung.
				if (objTmpAnzumeckern == null) {
					// Normaler Case
					switch (objThisSperrgebiete.getGebietswechsel(objThisHaltungUndFarben1.shortThisFarbeAustritt, objThisFrueher.shortThisFarbeEintritt)) {
						case 0: {
							if (blnIsFreiGebiet1 && dtTmpFrueherAbgang != null) {
								// =============================================
								// Abstände zwischen Haltungen im gleichen FREIen Gebiet prüfen:
								// liegt der vorherige Abgang 10 Tage oder mehr vor dem Zugang,
								// wird angemeckert
								// =============================================

								boolean blnZugehenderFreierVorgang, blnAbgehenderFreierVorgang,
										blnAbgangWarSchlachtung;

								blnZugehenderFreierVorgang = false;
								blnAbgehenderFreierVorgang = false;
								blnAbgangWarSchlachtung = false;

								blnAbgehenderFreierVorgang |= objThisHaltungUndFarben1.objThisHaltung
								.blnIsAbgangVonMeldeart(7);

								// Direkter Übergang aus dem Ausland ist OK
								blnZugehenderFreierVorgang |= objThisFrueher.objThisHaltung
										.blnIsZugangVonMeldeart(4)
								| objThisFrueher.objThisHaltung.blnIsZugangVonMeldeart(2)
								| objThisFrueher.objThisHaltung.blnIsZugangVonMeldeart(10);

								// zur Schlachtung verbracht: Abstand egal, da Tier tot
								blnAbgangWarSchlachtung |= objThisFrueher.objThisHaltung
								.blnIsAbgangVonMeldeart(8);

								// A gap between holdings in the same FREI area is accepted when
								// the earlier holding left via Meldeart 7 and the current one
								// entered via 4, 2 or 10. It is also accepted when the current
								// holding ended with Meldeart 8.
								if (blnAbgehenderFreierVorgang && blnZugehenderFreierVorgang) {
									// egal
									this.getLogManager().logInfo("\tGleiches FREIes Gebiet im Ausland -> Abstand egal");
								} else if (blnAbgangWarSchlachtung) {
									// egal
									this.getLogManager().logInfo(
									"\tGleiches FREIes Gebiet evtl. mit zu großem Abstand, aber zur"
															+ " Schlachtung verbracht -> uninteressant, da Tier tot");
								} else {
									//	Standardfall: Prüfung nötig
									final Date dtStartDatumBhv1 = HitSimpleDTS.sobjSqlDateAddDays(dtTmpAktuellerZugang,
											-10);
									final int intDauerGleichesFrei = HitSimpleDTS.sintTagesDiffenenz(dtTmpFrueherAbgang,
											dtTmpAktuellerZugang);
									
									// zu großer Abstand von FREI nach FREI
									boolean blnProblematischerAbstand = !dtTmpFrueherAbgang.after(dtStartDatumBhv1);
									
									if (blnProblematischerAbstand) {
										this.getLogManager().logInfo(
												"\tGleiches FREIes Gebiet, aber zu großer Abstand -> anmeckern"
												+ " (Differenz "
												+ intDauerGleichesFrei + " Tag"
												+ (intDauerGleichesFrei == 1 ? "" : "e") + ")");
										objTmpAnzumeckern = objThisAktuelleHaltungZugang;
									} else {
										// nichts unternehmen
										this.getLogManager().logInfo(
												"\tGleiches FREIes Gebiet, Abstand zwischen Haltungen passt"
														+ " (Differenz " + intDauerGleichesFrei
														+ " Tag" + (intDauerGleichesFrei == 1 ? "" : "e")
														+ ")");
									}
								}
							}
							break;
						}
						case 1: {
							this.getLogManager().logInfo("\tzu pr\u00fcfen (Ausl\u00f6sezeitpunkt " + dtTmpAktuellerZugang + ")...");

							// Wechsel ins Ausland und Schlachtimporte werden ignoriert
							if (objThisAktuelleHaltungZugang instanceof AuslandBewegung) {

								this.getLogManager().
								logInfo("\twechselt ins \"freie\" Ausland (BNR "
										+ objThisAktuelleHaltungZugang.getBnr() + ") -> ignorieren");

							} else if (objThisAktuelleHaltungZugang instanceof Schlachtimport) {
								this.getLogManager().logInfo(
										"\tSchlachtimport (BNR " + objThisAktuelleHaltungZugang.getBnr() + ") -> ignorieren");
							} else {

								final Date dtTmpNeuerAustritt = objThisFrueher.objThisHaltung.getMinDate();
								final int intDauerLaenger = HitSimpleDTS.sintTagesDiffenenz(dtZeitpunktFrei, dtTmpNeuerAustritt);
								this.getLogManager().logInfo(
										"\tZeitpunkt Gebietswechsel: " + dtTmpNeuerAustritt
										+ " (vorheriger: " + dtZeitpunktFrei
										+ "), Verweildauer im Gebiet war: " + intDauerLaenger + " Tag"
												+ (intDauerLaenger == 1 ? "" : "e"));

								// dtZeitpunktFrei wieder auf aktuelle Haltung setzen, für nächste Prüfung
								dtZeitpunktFrei = dtTmpNeuerAustritt;

								// Any stay of 1 day or less in the previous area is ignored.
								// dtZeitpunktFrei has already been reset above, so the next change
								// is measured from this holding.
								if (intDauerLaenger <= 1) {
									this.getLogManager().logInfo(
											"\tvorherige Haltung im Gebiet <= 1 Tag"
											+ (intDauerLaenger == 1 ? "" : "e") + " -> ignorieren");
								} else {

									// Folgehaltung bis 4 Tage nach dem Zugang suchen
									final Date dtStartDatumBhv1 = HitSimpleDTS.sobjSqlDateAddDays(dtTmpAktuellerZugang, 4);
									final Haltung objNachfolgeHaltung = getHaltungRelativ(objFarben, i,
									dtStartDatumBhv1, objThisFrueher.shortThisFarbeEintritt);

									if (objNachfolgeHaltung == null) {
										// Zugang merken, Meldung wird nicht angemeckert
										objMeldungenNichtAnzeigen.put(objThisAktuelleHaltungZugang, objMeldungstextNormal);
									} else {
										this.getLogManager().logInfo(
												"\tGeht unzulässig von Nicht-Frei nach Frei -> anmeckern");
										objTmpAnzumeckern = objNachfolgeHaltung.objThisStationZugang;
									}
								}
							}
							break;
						}
						case 2: {
							this.getLogManager().logInfo("\tWechsel nach Rest ignoriert, da zul\u00e4ssig");

							final Date dtTmpNeuerAustritt = objThisFrueher.objThisHaltung.getMinDate();
							final int intDauerLaenger = HitSimpleDTS.sintTagesDiffenenz(dtZeitpunktFrei, dtTmpNeuerAustritt);
							this.getLogManager().logInfo(
									"\tZeitpunkt Gebietswechsel: " + dtTmpNeuerAustritt + " (vorheriger: " + dtZeitpunktFrei
									+ "), Verweildauer im Gebiet war: " + intDauerLaenger + " Tag"
											+ (intDauerLaenger == 1 ? "" : "e"));

							// dtZeitpunktFrei wieder auf aktuelle Haltung setzen, für nächste Prüfung
							dtZeitpunktFrei = dtTmpNeuerAustritt;

							// Stays of 3 days or less before a change to Rest are ignored. Only
							// longer stays lead to the search for a following FREI holding.
							if (intDauerLaenger <= 3) {
								this.getLogManager().logInfo(
										"\tvorherige Haltung im Gebiet <= 3 Tag"
										+ (intDauerLaenger == 3 ? "" : "e") + " -> ignorieren");
							} else {

								// folgt spätestens einen Tag nach dem Zugang wieder FREI,
								// wird diese Meldung nicht angemeckert
								final Date dtStartDatumBhv1 = HitSimpleDTS.sobjSqlDateAddDays(dtTmpAktuellerZugang, 1);

								// durch alle Folgehaltungen
								for (int k = i + 1; k < objFarben.size(); k++) {
									final SperrgebieteBHV1.HaltungUndFarben obj2ndHaltungUndFarben = (SperrgebieteBHV1.HaltungUndFarben) objFarben.get(k);
									this.getLogManager().logInfo("\t#" + String.valueOf(i) + "/" + String.valueOf(k) + " - Prüfe " + SperrgebieteBHV1.getFarbe(obj2ndHaltungUndFarben.shortThisFarbeEintritt) + " @ " + obj2ndHaltungUndFarben);

									// nur Haltungen in FREI
									if (obj2ndHaltungUndFarben.shortThisFarbeEintritt != 1) {
										this.getLogManager().logInfo("\t#" + String.valueOf(i) + "/" + String.valueOf(k) + " - Farbe unpassend -> ignorieren");
										continue;
									}
									if (obj2ndHaltungUndFarben.objThisHaltung.objThisStationZugang.getEreignisdatum().after(dtStartDatumBhv1)) {
										// nichts unternehmen
									} else {
										// Zugang merken, Meldung wird nicht angemeckert
										this.getLogManager().logInfo("\t#" + String.valueOf(i) + "/" + String.valueOf(k)
												+ " - folgendes Frei ist ab " + dtStartDatumBhv1
												+ " -> merken als \"nicht anmeckern\"");
										// A null value is enough here: later code only uses
										// containsKey on objMeldungenNichtAnzeigen.
										objMeldungenNichtAnzeigen.put(obj2ndHaltungUndFarben.objThisHaltung.objThisStationZugang, null);
										break;
									}
								}
							}
							break;
						}
					}
				}

				if (objTmpAnzumeckern != null) {
					// Dummy foreign movements never become a Vorgang, whatever rule selected them.
					if (objTmpAnzumeckern instanceof AuslandBewegung) {
						// Ignorieren, da nur Dummy-Auslandsbewegung
						this.getLogManager().logInfo("\tAnzumeckernde Meldung ignorieren, da Dummy-Auslandsbewegung");
					} else if (objMeldungstext == objMeldungstextNormal) {

						// Gebietswechsel
						if (objThisAuslandsbezug == Auslandsbezug.Böse) {
							// 'böser' Auslandsbezug
							// => anmeckern bleibt
							objMeldungenAbAnzeigen.put(objTmpAnzumeckern, objMeldungstext);
						} else if (dtTmpAktuellerZugang != null
								&& dtTmpAktuellerZugang.before(BHV1TEST_OHNE_AUSLAND_START_DATE)) {
							objMeldungenAbAnzeigen.put(objTmpAnzumeckern, objMeldungstext);
						} else {
							// == Ignorieren ==
							// 'gutes' oder ganz ohne Auslandsbezug und Meldung ab BHV1TEST_OHNE_AUSLAND_START_DATE

							this.getLogManager().logInfo(
									"\tAnzumeckernde Meldung ignorieren, da kein 'böser' Auslandsbezug"
									+ " und Meldung >= 1.7.2017");
						}
					} else {
						// == Bleibt *immer* ==
						// Nicht-NEG BHV1-Befund mit Verbringung in FREIes Gebiet,
						// egal woher das Tier kommt
						objMeldungenAbAnzeigen.put(objTmpAnzumeckern, objMeldungstext);
					}
				}

				// The previous entry must advance on every pass, whether or not anything was
				// flagged. Without it, the next transition would be compared against a stale exit
				// colour and exit date.
				objThisHaltungUndFarben1 = objThisFrueher; // "alte" durch "neue" immer ersetzen!
			}

			// ========================================
			// = Gebietswechsel-Meldungen löschen, die als
			// = "nicht anmeckern" gemerkt wurden
			// ========================================
			final HashMap objMeldungenAbAnzeigenTmp = new HashMap();
			final Iterator objIterMeldungenAbAnzeigen = objMeldungenAbAnzeigen.entrySet().iterator();
			while (objIterMeldungenAbAnzeigen.hasNext()) {
				final Map.Entry objThisMeldungZeile = (Map.Entry) objIterMeldungenAbAnzeigen.next();
				final Tiermeldung objThisMeldung2 = (Tiermeldung) objThisMeldungZeile.getKey();
				final Integer objMeldungstextTmp = (Integer) objThisMeldungZeile.getValue();

				// Entries with the Befund text always stay. All others, including a null value,
				// are removed when their Meldung was marked "do not flag", even if a later pass
				// flagged it again.
				final boolean blnAbAnzeigen = (objMeldungstextTmp == null || objMeldungstextTmp.intValue() != objMeldungstextBefund.intValue());
				if (!blnAbAnzeigen) {
					// Befund-Meldung bleibt immer
					objMeldungenAbAnzeigenTmp.put(objThisMeldung2, objMeldungstextTmp);
				} else if (!objMeldungenNichtAnzeigen.containsKey(objThisMeldung2)) {
					// Gebietswechsel-Meldung bleibt
					objMeldungenAbAnzeigenTmp.put(objThisMeldung2, objMeldungstextTmp);
				} else {
					this.getLogManager().logInfo("\taus Meldungsliste gelöscht: " + objThisMeldung2);
				}
			}

			// Vorgänge filtern
			final HashMap objMeldungenAbAnzeigenTmp2 = filtereVorgaengeSperrgebiete(objThisTierdaten, objMeldungenAbAnzeigenTmp);


			// für anzuzeigende Meldungen neue Vorgänge anlegen
			final Iterator objIterAbAnzeigen2 = objMeldungenAbAnzeigenTmp2.entrySet().iterator();
			while (objIterAbAnzeigen2.hasNext()) {
				final Map.Entry objProcessedEntry = (Map.Entry) objIterAbAnzeigen2.next();
				final Tiermeldung objMeldung = (Tiermeldung) objProcessedEntry.getKey();
				final int intVorgangCode = ((Integer) objProcessedEntry.getValue()).intValue();
				neuerVorgang(objThisTierdaten, intVorgangCode, objMeldung.getEreignisdatum(), objMeldung);
			}
		}
	}

}
