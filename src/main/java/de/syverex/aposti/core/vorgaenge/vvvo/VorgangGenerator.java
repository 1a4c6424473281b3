/*
 * Checks the ordered reports (Tiermeldung) of one animal's life history and turns each implausible
 * order or date gap into a Vorgang that carries one or two numbered references. A caller sets a
 * cursor with setPos and then calls verifyTiermeldung, which picks the type-specific check. Those
 * checks read the neighbouring reports through getPred and getSucc and append results via
 * addVorgang or addVorgangMitStartdatum. Death reports still inside their seven-day window are
 * parked in a second buffer that dummyTierbetrSchreiben hands over later. forgetDummies trims the
 * collected list, pruefeLoms adds to it, and getBerechneteVorgaenge returns it.
 */
package de.syverex.aposti.core.vorgaenge.vvvo;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.FiktiveMeldung;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Abgang;
import de.syverex.aposti.core.meldungen.rind.Ausfuhr;
import de.syverex.aposti.core.meldungen.rind.EU_Einfuhr;
import de.syverex.aposti.core.meldungen.rind.Ersterfassung;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.rind.Importmarke;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TBA_Meldung;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.rind.Transit;
import de.syverex.aposti.core.meldungen.rind.Zugang;
import de.syverex.aposti.core.vorgaenge.WiedervorlageTierbetr;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.LomCoder2;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomEU;
import de.syverex.hitupros.LomNumber;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.util.Calendar;

/**
 * Klasse fuer Generieren von allen Vorgaengen eines Lebenslaufes.
 */
public class VorgangGenerator extends ClientStatic {

	/**
	 * Life-history reports in order. The cursor and the neighbour lookups index into this buffer,
	 * and its elements are cast to Tiermeldung.
	 */
	private ArrayBuffer objThisTimeline;
	/**
	 * Cursor into objThisTimeline. The value -1 means unset, and any neighbour lookup then throws
	 * IndexOutOfBoundsException.
	 */
	private int intThisPos;
	/**
	 * Collected results. The add methods append to it, and forgetDummies and
	 * istKorrekteSchlachtung remove from it.
	 */
	private Vorgangsliste objThisVorgaenge;

	// Todmeldungen, die spaeter ueber dummyTierbetrSchreiben gespeichert werden
	private ArrayBuffer objThisNachrechnen;

	/**
	 * Cutoff date for addVorgangMitStartdatum, which drops a reference whose event date lies
	 * before the cutoff passed in. This one is mostly applied to the TBA report itself.
	 */
	private static final Date TBA_START_DATE_OFFICIAL = HitSimpleDTS.sobjSqlDate(105, 4, 1);
	/**
	 * Second cutoff. It is mostly applied to the predecessor of a TBA report, and to both sides of
	 * a TBA-after-TBA pair.
	 */
	private static final Date TBA_START_DATE_BEFORE = HitSimpleDTS.sobjSqlDate(105, 0, 1);

	/**
	 * The cursor starts unset, so setPos must run before any verify call. The timeline buffer is
	 * stored as the given reference.
	 */
	public VorgangGenerator(ArrayBuffer pobjTimeline, ClientData data) throws ApostiException {
		super(data);
		objThisVorgaenge = new Vorgangsliste();
		objThisTimeline = pobjTimeline;
		intThisPos = -1;

		objThisNachrechnen = new ArrayBuffer();
	}

	/**
	 * Hands the parked death reports to pobjWvTierbetr, then empties the buffer so a second call
	 * does not hand them over twice. With null the buffer is left unchanged for a later call.
	 */
	public void dummyTierbetrSchreiben(WiedervorlageTierbetr pobjWvTierbetr, int plngErsterfasser)
		throws ApostiException {
		// Dummy-Meldungen speichern
		if (pobjWvTierbetr == null) {
			return;
		}

		pobjWvTierbetr.add(objThisNachrechnen, plngErsterfasser);
		objThisNachrechnen.clear();
	}

	public Vorgangsliste getBerechneteVorgaenge() {
		return (objThisVorgaenge);
	}

	/**
	 * Ueberpruefung der einzelnen Art von Meldung anhand der Position des Timeline-Pointers.
	 */
	public void verifyTiermeldung(Tiermeldung pobjMeldung) throws ApostiException {
		// Stays null only on the paths that return. An unknown type or a bad cursor sets the text
		// for the ApostiException with code 4 thrown at the end.
		String strError = null;
		try {
			// The first matching instanceof decides. Each branch returns, so at most one check
			// runs per report.
			if (pobjMeldung instanceof Ersterfassung) {
				verifyErsterfassung((Ersterfassung)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Geburt) {
				verifyGeburt((Geburt)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Importmarke) {
				verifyImportmarke((Importmarke)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof EU_Einfuhr) {
				verifyEU_Einfuhr((EU_Einfuhr)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Abgang) {
				verifyAbgang((Abgang)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Zugang) {
				verifyZugang((Zugang)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Ausfuhr) {
				verifyAusfuhr((Ausfuhr)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Schlachtung) {
				verifySchlachtung((Schlachtung)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Tod) {
				verifyTod((Tod)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Schlachtimport) {
				verifySchlachtimport((Schlachtimport)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof Transit) {
				verifyTransit((Transit)pobjMeldung);
				return;
			} else if (pobjMeldung instanceof TBA_Meldung) {
				verifyTBA_Meldung((TBA_Meldung)pobjMeldung);
				return;
			} else {
				strError = "[VorgangGenerator] Unbekannte zu überprüfende Tiermeldung im Lebenslauf: " + pobjMeldung;
			}
		} catch (IndexOutOfBoundsException objE) {
			strError = "[VorgangGenerator] Index außerhalb gültigem Bereich!";
		}
		throw (new ApostiException(strError, 4));
	}

	public void verifyErsterfassung(Ersterfassung pobjErfassung) throws IndexOutOfBoundsException {
		// A non-null predecessor means the Ersterfassung is not at position 0. The head of the
		// timeline then decides which pair of numbers is used.
		Tiermeldung objPred = getPred();

		// nur speichern, wenn nicht erste in timeline
		if (objPred != null) {
			// The head of the timeline is examined, not the direct predecessor. An Ersterfassung
			// or Geburt at the head is paired with this report; otherwise the direct predecessor
			// is paired.
			Tiermeldung objFirst = (Tiermeldung)objThisTimeline.getFirst();
			if (objFirst instanceof Ersterfassung) {
				// zwei Ersterfasser sind unzulaessig
				addVorgang(7338, objFirst, 7338, pobjErfassung);
			} else if (objFirst instanceof Geburt) {
				// - Geburt/Import vor Erstmeldung unzulaessig
				addVorgang(
					7340,
					objFirst,
					7339,
					pobjErfassung);
			} else {
				// - Ersterfassung nicht an erster Position unzulaessig
				addVorgang(7371, objPred, 7372, pobjErfassung);
			}
		}
	}

	public void verifyGeburt(Geburt pobjGeburt) throws IndexOutOfBoundsException {
		// Same head-of-timeline logic as verifyErsterfassung, with its own numbers for each case.
		Tiermeldung objPred = getPred();

		// nur speichern, wenn nicht erste in timeline
		if (objPred != null) {
			Tiermeldung objFirst = (Tiermeldung)objThisTimeline.getFirst();
			if (objFirst instanceof Ersterfassung) {
				// - keine Geburt nach einer Erstmeldung
				addVorgang(7339, objFirst, 7340, pobjGeburt);
			} else if (objFirst instanceof Geburt) {
				// - keine Geburt nach einer Geburt
				addVorgang(7341, objFirst, 7341, pobjGeburt);
			} else {
				// - Geburt nicht an erster Position unzulaessig
				addVorgang(7369, objPred, 7370, pobjGeburt);
			}
		}
	}

	public void verifyEU_Einfuhr(EU_Einfuhr pobjAltFremd) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();
		// Accepted predecessors are none, an Ausfuhr or a Transit. Any other predecessor is
		// reported by its type.
		boolean blnPred = (objPred == null) || (objPred != null && (objPred instanceof Ausfuhr || objPred instanceof Transit));
		if (blnPred == false) {
			if (objPred != null) {
				if (objPred instanceof EU_Einfuhr) {
					// Einfuhr nach Einfuhr nicht erlaubt
					addVorgang(
						7343,
						objPred,
						7343,
						pobjAltFremd);
				} else if (objPred instanceof Importmarke) {
					addVorgang(
						7346,
						objPred,
						7342,
						pobjAltFremd);
				} else if (objPred instanceof Schlachtimport) {
					addVorgang(
						7383,
						objPred,
						7384,
						pobjAltFremd);
				} else {
					// - keine Einfuhr ohne vorherige Ausfuhr
					addVorgang(
						7345,
						objPred,
						7344,
						pobjAltFremd);
				}
			}
		} else {
			if (objPred != null) {
				// With an accepted predecessor only the dates are compared. An import dated before
				// the Ausfuhr gives 7421/7422, and one dated before a Transit gives 7429/7422.
				if (pobjAltFremd.getEreignisdatum().before(objPred.getEreignisdatum())) {
					if (objPred instanceof Ausfuhr) {
						addVorgang(
							7421,
							objPred,
							7422,
							pobjAltFremd);
					} else {
						addVorgang(
							7429,
							objPred,
							7422,
							pobjAltFremd);
					}
				}
			}
		}
	}

	public void verifyImportmarke(Importmarke pobjImport) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();
		// Same accepted predecessors and date checks as verifyEU_Einfuhr. Only the numbers for an
		// unaccepted predecessor differ.
		boolean blnPred = (objPred == null) || (objPred != null && (objPred instanceof Ausfuhr || objPred instanceof Transit));
		if (blnPred == false) {
			if (objPred != null) {
				if (objPred instanceof Importmarke) {
					addVorgang(
						7347,
						objPred,
						7347,
						pobjImport);
				} else if (objPred instanceof EU_Einfuhr) {
					addVorgang(
						7342,
						objPred,
						7346,
						pobjImport);
				} else {
					// - keine Importmarke ohne vorherige Ausfuhr
					addVorgang(
						7349,
						objPred,
						7348,
						pobjImport);
				}
			}
		} else {
			if (objPred != null) {
				if (pobjImport.getEreignisdatum().before(objPred.getEreignisdatum())) {
					if (objPred instanceof Ausfuhr) {
						addVorgang(
							7421,
							objPred,
							7422,
							pobjImport);
					} else {
						addVorgang(
							7429,
							objPred,
							7422,
							pobjImport);
					}
				}
			}
		}
	}

	public void verifyAbgang(Abgang pobjAbgang) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();
		Tiermeldung objSucc = getSucc();

		// Ueberpruefe nur verkehrte Folgen der Meldungen
		boolean blnPred = false;
		// The predecessor fits only if it is one of the isValidPred types and reports the same BNR
		// as the Abgang. For example, a Zugang at BNR A followed by an Abgang at BNR B counts as a
		// wrong order.
		if ((objPred != null) && (isValidPred(objPred) == true)) {
			if (objPred.getBnr().equals(pobjAbgang.getBnr()) == true) {
				blnPred = true;
			}
		}
		if (blnPred == false) {
			if (objPred != null) {
				// An Ausfuhr or Transit before the Abgang gets its own number. An Abgang at
				// position 0 is flagged alone.
				if ((objPred instanceof Ausfuhr) || (objPred instanceof Transit)) {
					addVorgang(
						7355,
						objPred,
						7354,
						pobjAbgang);
				} else {
					addVorgang(7356, objPred, 7354, pobjAbgang);
				}
			} else { // Abgang an erster Position
				addVorgang(7354, pobjAbgang);
			}
		} else {
			// Last report in the timeline: no Zugang follows, so 7357 is added in every case here.
			// When a target BNR is given, a 7408 comes before it.
			if (objSucc == null) {
				// letzte Meldung eines Lebenslaufes
				if ((pobjAbgang.getBnrNB() != null) && (HitConsts.scobjDec0.equals(pobjAbgang.getBnrNB()) == false)) {
					// The FiktiveMeldung copies LOM, date and sysVon from the Abgang but carries
					// the target BNR. The 7408 reference therefore points at the receiving
					// holding.
					FiktiveMeldung objFinal = new FiktiveMeldung(getClientData());
					objFinal.setLOM(pobjAbgang.getLom());
					objFinal.setBnr(pobjAbgang.getBnrNB());
					objFinal.setDate(pobjAbgang.getEreignisdatum());
					objFinal.setSysVon(pobjAbgang.getSysVon());
					// Ziel-BNR-Info
					addVorgang(7408, objFinal);
				}
				// kein Folge-Zugang
				addVorgang(7357, pobjAbgang);
			} else {
				if (objPred != null) {
					// When a report follows, only an Abgang dated before its predecessor is
					// flagged, with 7420 on both references.
					if (pobjAbgang.getEreignisdatum().before(objPred.getEreignisdatum())) {
						addVorgang(
							7420,
							objPred,
							7420,
							pobjAbgang);
					}
				}
			}
		}
	}

	public void verifyZugang(Zugang pobjZugang) throws IndexOutOfBoundsException {
		Tiermeldung objSucc = getSucc();
		Tiermeldung objPred = getPred();
		// Set only when the predecessor is an Abgang from another BNR, which is a hand-over
		// between holdings.
		boolean blnBnrVerschieden = false;
		if (objPred != null) {
			if (objPred instanceof Abgang) {
				if (objPred.getBnr().equals(pobjZugang.getBnr()) == false) {
					blnBnrVerschieden = true;
				}
			}
		}

		// One Calendar serves for both window bounds. Each setTime resets it to the predecessor
		// date before days are added.
		Calendar objC = Calendar.getInstance();

		// The window around the Abgang date D runs from D-1 to D+2 inclusive. With an Abgang on
		// the 10th, a Zugang on the 8th gives 7423/7424 and one on the 13th gives 7425/7426. A
		// Zugang on the 9th gives 7427/7428, being inside the window but before the Abgang; the
		// 10th to 12th give nothing.
		if (blnBnrVerschieden == true) {
			if (objPred != null) {
				objC.setTime(objPred.getEreignisdatum());
				objC.add(Calendar.DAY_OF_MONTH, 2);
				java.sql.Date objDue = Util.getSQLDateFromDate(objC.getTime());

				objC.setTime(objPred.getEreignisdatum());
				objC.add(Calendar.DAY_OF_MONTH, -1);
				java.sql.Date objPast = Util.getSQLDateFromDate(objC.getTime());

				if (pobjZugang.getEreignisdatum().before(objPast) == true) {
					addVorgang(
						7423,
						objPred,
						7424,
						pobjZugang);
					
				} else if (pobjZugang.getEreignisdatum().after(objDue) == true) {
					addVorgang(
						7425,
						objPred,
						7426,
						pobjZugang);
					
				} else if (pobjZugang.getEreignisdatum().before(objPred.getEreignisdatum()) == true) {
					addVorgang(
						7427,
						objPred,
						7428,
						pobjZugang);
				}
			}
			// Returns in every case, so the general predecessor checks below never run for a
			// hand-over from another BNR.
			return;
		}

		if (objPred != null) {
			objC.setTime(objPred.getEreignisdatum());
			objC.add(Calendar.DAY_OF_MONTH, 2);
			java.sql.Date objDue = Util.getSQLDateFromDate(objC.getTime());

			objC.setTime(objPred.getEreignisdatum());
			objC.add(Calendar.DAY_OF_MONTH, -1);
			java.sql.Date objYesterday = Util.getSQLDateFromDate(objC.getTime());

			// An Abgang predecessor reaches this point only with a matching BNR, meaning the
			// animal left and re-entered the same holding. This is flagged either way: 7382/7381
			// outside the D-1..D+2 window and 7374/7373 inside it.
			if ((objPred.getBnr().equals(pobjZugang.getBnr()) == true) && (objPred instanceof Abgang)) {
				if ((pobjZugang.getEreignisdatum().before(objYesterday) == true)
					|| (pobjZugang.getEreignisdatum().after(objDue) == true)) {
					addVorgang(
						7382,
						objPred,
						7381,
						pobjZugang);
				} else {
					addVorgang(
						7374,
						objPred,
						7373,
						pobjZugang);
				}
			} else {
				if (objSucc != null) {
					// Same D-1..D+2 window as above, measured from the predecessor's date.
					if ((pobjZugang.getEreignisdatum().before(objYesterday) == false)
						&& (pobjZugang.getEreignisdatum().after(objDue) == false)) {
						if ((objPred instanceof Tod) && (objSucc instanceof Schlachtung)) {
							// Zugang following a Tod within the -1..+2 day window is accepted only
							// if the next Schlachtung itself passes its checks; only then is the
							// Tod flagged alone with 7376 instead of the pair.
							if (istKorrekteSchlachtung((Schlachtung)objSucc, intThisPos + 1) == true) {
								// Ausnahme gefunden
								addVorgang(7376, objPred);
								return;
							}
						}
					}
				}

				// The predecessor here is never an Abgang, because both Abgang cases are handled
				// above. Tod, Schlachtung/Schlachtimport and all other types each get their own
				// pair.
				if (objPred instanceof Tod) {
					addVorgang(7378, objPred, 7377, pobjZugang);
				} else if ((objPred instanceof Schlachtung) || (objPred instanceof Schlachtimport)) {
					addVorgang(
						7380,
						objPred,
						7379,
						pobjZugang);
				} else {
					addVorgang(7359, objPred, 7358, pobjZugang);
				}
			}
		} else {
			// A Zugang at position 0 has no predecessor and is flagged alone.
			addVorgang(7358, pobjZugang);
		}
	}

	public void verifyTod(Tod pobjTod) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();

		// Ueberpruefe nur verkehrte Folgen der Meldungen
		boolean blnPred = false;
		// Same fitting-predecessor rule as for Abgang: an isValidPred type with the same BNR.
		if ((objPred != null) && (isValidPred(objPred) == true)) {
			if (objPred.getBnr().equals(pobjTod.getBnr()) == true) {
				blnPred = true;
			}
		}
		if (blnPred == false) {
			if (objPred != null) {
				if (objPred instanceof Tod) {
					addVorgang(7365, objPred, 7365, pobjTod);
				} else if (objPred instanceof Schlachtung) {
					addVorgang(
						7362,
						objPred,
						7366,
						pobjTod);
				} else if (objPred instanceof Schlachtimport) {
					addVorgang(
						7387,
						objPred,
						7388,
						pobjTod);
				} else {
					addVorgang(7367, objPred, 7364, pobjTod);
				}
			} else {
				addVorgang(7364, pobjTod);
			}
		} else {
			if (objPred != null) {
				// With a fitting predecessor only a Tod dated earlier than that predecessor is
				// flagged, with 7420 on both references.
				if (pobjTod.getEreignisdatum().before(objPred.getEreignisdatum())) {
					addVorgang(
						7420,
						objPred,
						7420,
						pobjTod);
				}
			}
		}

		// Dummy-Meldung speichern
		if (pobjTod.isToetungOderVerendung() == false) {
			return;
		}

		// Same value as TBA_START_DATE_OFFICIAL, computed anew on each call.
		if (pobjTod.getEreignisdatum().before(HitSimpleDTS.sobjSqlDate(105, 4, 1)) == true) {
			return;
		}

		// Dummy-Meldung nur speichern, wenn keine Folgemeldung vorhanden ist
		if (getSucc() != null) {
			return;
		}

		// Todmeldungen, deren 7-Tage-Frist bereits abgelaufen ist, ergeben einen Vorgang,
		// alle anderen werden zum Nachrechnen vorgemerkt
		Calendar objN = Calendar.getInstance();
		// Today's date, taken from the default Calendar. It is compared with the Tod date plus
		// seven days.
		java.sql.Date objNow = Util.getSQLDateFromDate(objN.getTime());

		objN.setTime(pobjTod.getEreignisdatum());
		objN.add(Calendar.DAY_OF_MONTH, 7);
		java.sql.Date objFuture = Util.getSQLDateFromDate(objN.getTime());

		// The test is strictly after. With a Tod on the 1st the limit is the 8th, so 7437 appears
		// from the 9th on. From the 1st to the 8th the Tod is parked in objThisNachrechnen
		// instead.
		if (objNow.after(objFuture) == true) {
			addVorgang(
				7437,
				pobjTod);
			return;
		}

		// Parked reports stay in the buffer until dummyTierbetrSchreiben passes them on.
		objThisNachrechnen.add(pobjTod);
	}

	public void verifySchlachtung(Schlachtung pobjSchlacht) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();

		// Ueberpruefe nur verkehrte Folgen der Meldungen
		boolean blnPred = false;
		// Same fitting-predecessor rule as for Abgang and Tod.
		if ((objPred != null) && (isValidPred(objPred) == true)) {
			if (objPred.getBnr().equals(pobjSchlacht.getBnr()) == true) {
				blnPred = true;
			}
		}

		Calendar objC = Calendar.getInstance();

		if (blnPred == false) {
			if (objPred != null) {
				// objDue is the predecessor date plus two days. It is used only by the Abgang case
				// below.
				objC.setTime(objPred.getEreignisdatum());
				objC.add(Calendar.DAY_OF_MONTH, 2);
				java.sql.Date objDue = Util.getSQLDateFromDate(objC.getTime());

				if (objPred instanceof Schlachtung) {
					// kann nicht 2x nachfolgen
					addVorgang(
						7361,
						objPred,
						7361,
						pobjSchlacht);
				} else if (objPred instanceof Schlachtimport) {
					addVorgang(
						7385,
						objPred,
						7386,
						pobjSchlacht);
				} else if (objPred instanceof Tod) {
					addVorgang(
						7366,
						objPred,
						7362,
						pobjSchlacht);
				} else if ((objPred instanceof Abgang)
					&& (pobjSchlacht.getEreignisdatum().after(objDue) == false)
					&& (objPred.getBnr().equals(pobjSchlacht.getBnr()) == false)) {
					// A Schlachtung at most two days after an Abgang from another BNR gets only
					// 7375, on itself, without pairing the Abgang. An Abgang from the same BNR
					// falls through to 7363/7360.
					addVorgang(7375, pobjSchlacht);
				} else {
					addVorgang(
						7363,
						objPred,
						7360,
						pobjSchlacht);
				}
			} else {
				addVorgang(7360, pobjSchlacht);
			}
		} else {
			java.util.Date objBefore = null;
			if (objPred != null) {
				objBefore = objPred.getEreignisdatum();
			}
			// With a fitting predecessor only a slaughter dated earlier than that predecessor is
			// flagged, with 7420.
			if (pobjSchlacht.getEreignisdatum().before(objBefore)) {
				addVorgang(
					7420,
					objPred,
					7420,
					pobjSchlacht);
			}
		}
	}

	/**
	 * Runs verifySchlachtung as a trial for the report at plngPosition. The cursor is moved there
	 * and then restored, and the result is true when the trial added no Vorgang.
	 */
	private boolean istKorrekteSchlachtung(Schlachtung pobjSchlacht, int plngPosition)
		throws IndexOutOfBoundsException {
		// The size before the trial marks the index where the trial's results begin.
		int intCount = objThisVorgaenge.size();

		int intSave = intThisPos;
		// If plngPosition lies outside the timeline, setPos resets the cursor to -1 and rethrows.
		// verifyZugang therefore passes intThisPos + 1 only after finding a successor.
		setPos(plngPosition);

		verifySchlachtung(pobjSchlacht);

		// Restores the caller's position so that verifyZugang can go on using getPred and getSucc.
		setPos(intSave);

		if (intCount == objThisVorgaenge.size()) {
			return (true);
		}

		// Each pass removes the entry at index intCount, where the trial's additions begin.
		for (int i = 0; i < (objThisVorgaenge.size() - intCount); i++) {
			objThisVorgaenge.remove(intCount);
		}
		return (false);
	}

	public void verifyAusfuhr(Ausfuhr pobjAusfuhr) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();

		// Ueberpruefe nur verkehrte Folgen der Meldungen
		boolean blnBnrVorhanden = false;
		// Same fitting-predecessor rule as for Abgang: an isValidPred type with the same BNR.
		if ((objPred != null) && (isValidPred(objPred) == true)) {
			if (objPred.getBnr().equals(pobjAusfuhr.getBnr()) == true) {
				blnBnrVorhanden = true;
			}
		}
		if (blnBnrVorhanden == false) {
			if (objPred != null) {
				// After an Abgang, Ausfuhr or Transit the pair is 7351/7368, and after other
				// unfitting predecessors it is 7352/7353. At position 0 the Ausfuhr gets 7350
				// alone.
				if ((objPred instanceof Abgang) || (objPred instanceof Ausfuhr) || (objPred instanceof Transit)) {
					addVorgang(
						7351,
						objPred,
						7368,
						pobjAusfuhr);
				} else {
					addVorgang(7352, objPred, 7353, pobjAusfuhr);
				}
			} else {
				addVorgang(7350, pobjAusfuhr);
			}
		} else {
			if (objPred != null) {
				if (pobjAusfuhr.getEreignisdatum().before(objPred.getEreignisdatum())) {
					addVorgang(
						7420,
						objPred,
						7420,
						pobjAusfuhr);
				}
			}
		}
	}

	public void verifySchlachtimport(Schlachtimport pobjSchlachtimport) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();
		Tiermeldung objSucc = getSucc();
		// True when the predecessor is an Ausfuhr or Transit, the accepted entries before a
		// Schlachtimport.
		boolean blnEinfuhrmarke = (objPred != null && (objPred instanceof Ausfuhr || objPred instanceof Transit));
		boolean blnPred = false;
		if (objPred == null) {
			blnPred = false;
		} else {
			blnPred = true;
		}
		// True when a predecessor exists and is neither Ausfuhr nor Transit. The branches below
		// then choose numbers by its type.
		boolean blnConclusio = !blnEinfuhrmarke && blnPred;

		// nur Schlachtimport vorhanden
		if ((objSucc == null) && (objPred == null)) {
			getLogManager().logDebug(pobjSchlachtimport + " ist einzige Meldung. Korrekt.");
			return;
		} else if (blnConclusio == true) {
			if (objPred != null) {
				if (objPred instanceof Importmarke) {
					addVorgang(
						7392,
						objPred,
						7393,
						pobjSchlachtimport);
				} else if (objPred instanceof Schlachtimport) {
					addVorgang(
						7389,
						objPred,
						7389,
						pobjSchlachtimport);
				} else if (objPred instanceof Schlachtung) {
					addVorgang(
						7386,
						objPred,
						7385,
						pobjSchlachtimport);
				} else if (objPred instanceof Tod) {
					addVorgang(
						7388,
						objPred,
						7387,
						pobjSchlachtimport);
				} else {
					addVorgang(
						7391,
						objPred,
						7390,
						pobjSchlachtimport);
				}
			}
		} else {
			if (objPred != null) {
				// With an Ausfuhr or Transit predecessor, a Schlachtimport dated earlier gives
				// 7394/7395.
				if (pobjSchlachtimport.getEreignisdatum().before(objPred.getEreignisdatum())) {
					addVorgang(
						7394,
						objPred,
						7395,
						pobjSchlachtimport);
				}
			}
		}
	}

	public void verifyTransit(Transit pobjTransit) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();
		Tiermeldung objSucc = getSucc();
		boolean blnAusfuhr = (objPred != null && (objPred instanceof Ausfuhr || objPred instanceof Transit));
		boolean blnPred = false;
		if (objPred == null) {
			blnPred = false;
		} else {
			blnPred = true;
		}
		// Same rule as in verifySchlachtimport: true for an existing predecessor other than
		// Ausfuhr or Transit.
		boolean blnConclusio = !blnAusfuhr && blnPred;

		if ((objSucc == null) && (objPred == null)) {
			getLogManager().logDebug(pobjTransit + " ist einzige Meldung. Korrekt.");
			return;
		} else if (objPred != null && blnConclusio == true) {
			// Both branches put 7397 on the predecessor. An EU_Einfuhr or Importmarke before the
			// Transit gives 7396 on the Transit, and any other type gives 7398.
			if (objPred instanceof EU_Einfuhr || objPred instanceof Importmarke) {
				addVorgang(
					7397,
					objPred,
					7396,
					pobjTransit);
			} else {
				addVorgang(
					7397,
					objPred,
					7398,
					pobjTransit);
			}
		} else {
			if (objPred != null) {
				// Only an Ausfuhr predecessor is date-checked. A Transit after a Transit is
				// accepted whatever the dates.
				if (pobjTransit.getEreignisdatum().before(objPred.getEreignisdatum())) {
					if (objPred instanceof Ausfuhr) {
						addVorgang(
							7430,
							objPred,
							7431,
							pobjTransit);
					}
				}
			}
		}
	}

	public void verifyTBA_Meldung(TBA_Meldung pobjTBA) throws IndexOutOfBoundsException {
		Tiermeldung objPred = getPred();

		// Ueberpruefe nur verkehrte Folgen der Meldungen
		boolean blnPred = false;
		// Only a Tod counts as a fitting predecessor, and no BNR is compared here.
		if (objPred != null) {
			if (objPred instanceof Tod) {
				blnPred = true;
			}
		}
		if (blnPred == false) {
			if (objPred == null) {
				// A TBA at position 0 gives 7436 only if it is dated on or after the official
				// cutoff; otherwise nothing is added.
				addVorgangMitStartdatum(7436, pobjTBA, TBA_START_DATE_OFFICIAL);
			} else {
				if (objPred instanceof Abgang) {
					// The predecessor reference is kept only if dated on or after
					// TBA_START_DATE_BEFORE, and the TBA reference only on or after
					// TBA_START_DATE_OFFICIAL. If both are dropped, no Vorgang is created.
					addVorgangMitStartdatum(
						7402,
						objPred,
						TBA_START_DATE_BEFORE, 7401,
						pobjTBA, TBA_START_DATE_OFFICIAL);
				} else if ((objPred instanceof Schlachtung) || (objPred instanceof Schlachtimport)) {
					addVorgangMitStartdatum(
						7404,
						objPred,
						TBA_START_DATE_BEFORE, 7401,
						pobjTBA, TBA_START_DATE_OFFICIAL);
				} else if ((objPred instanceof Ausfuhr) || (objPred instanceof Transit)) {
					addVorgangMitStartdatum(
						7405,
						objPred,
						TBA_START_DATE_BEFORE, 7401,
						pobjTBA, TBA_START_DATE_OFFICIAL);
				} else if (objPred instanceof TBA_Meldung) {
					addVorgangMitStartdatum(
						7399,
						objPred,
						TBA_START_DATE_BEFORE, 7399,
						pobjTBA, TBA_START_DATE_BEFORE);
				} else {
					// Other predecessors go through addVorgang, so no cutoff applies to them.
					addVorgang(7400, objPred, 7401, pobjTBA);
				}
			}
		} else {
			// TBA-Meldung folgt auf eine TOD-Meldung
			Tod objTod = (Tod)objPred;
			
			// Latest regular TBA date is the Tod date plus seven days; a Tod on the 1st gives the
			// 8th.
			java.sql.Date objNormalMaxTBATag = null;
			Calendar objAlarmTag = Calendar.getInstance();
			
			if (objPred != null) {
				objAlarmTag.setTime(objPred.getEreignisdatum());
				objAlarmTag.add(Calendar.DAY_OF_MONTH, 7);
				objNormalMaxTBATag = Util.getSQLDateFromDate(objAlarmTag.getTime());
			}
			
			// The cases below are checked in order and at most one is reported. They are: a Tod
			// not marked as killing or fallen, a last holder differing from the Tod's BNR, a TBA
			// dated before the Tod, and a TBA after the seven-day limit.
			if ((objTod != null) && (objTod.isToetungOderVerendung() != true)) {
				addVorgangMitStartdatum(
					7403,
					objPred, TBA_START_DATE_BEFORE,
					7401,
					pobjTBA, TBA_START_DATE_OFFICIAL);
			} else if ((pobjTBA.getLetzterHalter() != null) && (objTod != null)
				&& (objTod.getBnr().equals(pobjTBA.getLetzterHalter()) == false)) {
				// 7407 is attached to the TBA alone, subject only to the official cutoff.
				addVorgangMitStartdatum(
					7407,
					pobjTBA, TBA_START_DATE_OFFICIAL);
			} else if ((objTod != null) && (objTod.getEreignisdatum().after(pobjTBA.getEreignisdatum()))) {
				// A Tod dated after its TBA report gives 7432/7433. The official cutoff is applied
				// to both sides.
				addVorgangMitStartdatum(
					7432,
					objPred, TBA_START_DATE_OFFICIAL,
					7433,
					pobjTBA, TBA_START_DATE_OFFICIAL);
			} else if (pobjTBA.getEreignisdatum().after(objNormalMaxTBATag) == true) {
				// TBA-Meldung spaeter als 7 Tage nach dem Tod
				addVorgangMitStartdatum(
					7434,
					objPred, TBA_START_DATE_OFFICIAL,
					7435,
					pobjTBA, TBA_START_DATE_OFFICIAL);
			}
		}
	}

	/**
	 * Single-reference form. The predecessor id -1 makes the two-reference method skip that side.
	 */
	protected void addVorgang(int plngIdICurrent, Tiermeldung pobjTMCurrent) {
		addVorgang(-1, null, plngIdICurrent, pobjTMCurrent);
	}

	/**
	 * Builds one Vorgang from up to two numbered references, leaving out any side whose id is
	 * negative. Both references get the date of pobjTMNext as trigger date, so a pair is dated by
	 * its later report.
	 */
	protected void addVorgang(
		int plngIdIPred,
		Tiermeldung pobjTMPred,
		int plngIdINext,
		Tiermeldung pobjTMNext) {
		Vorgang objVorgang = new Vorgang(getClientData());
		TierMeldRef objRefPred = null;
		TierMeldRef objRefNext = null;

		if (plngIdIPred >= 0) {
			objRefPred = objVorgang.addTierMeldRef(plngIdIPred, pobjTMPred);
		}
		if (plngIdINext >= 0) {
			objRefNext = objVorgang.addTierMeldRef(plngIdINext, pobjTMNext);
		}

		// With both ids negative nothing is appended, and only a warning is logged.
		if (objVorgang.getNumTierMeldRefs() == 0) {
			getLogManager().logWarning("Neuer Vorgang NICHT angelegt, da keine Tiermeldungen vorhanden!");
		} else {
			// Stichtag relativ zur (jeweils) aktuellen Tiermeldung
			if (pobjTMNext != null) {
				if (objRefPred != null) {
					objRefPred.setTriggerDate(pobjTMNext.getEreignisdatum());
				}
				if (objRefNext != null) {
					objRefNext.setTriggerDate(pobjTMNext.getEreignisdatum());
				}
			}

			getLogManager().logDebug("Neuer Vorgang angelegt: " + objVorgang.toString());

			objThisVorgaenge.add(objVorgang);
		}
	}

	/**
	 * Single-reference form. The null predecessor cutoff is never read, because the id -1 skips
	 * that side.
	 */
	protected void addVorgangMitStartdatum(int plngIdICurrent, Tiermeldung pobjTMCurrent, java.sql.Date pobjFirstDate) {
		addVorgangMitStartdatum(-1, null, null, plngIdICurrent, pobjTMCurrent, pobjFirstDate);
	}

	/**
	 * Works like addVorgang, but each side is added only if its report is dated on or after its
	 * own cutoff. A TBA dated before TBA_START_DATE_OFFICIAL, with a predecessor on or after
	 * TBA_START_DATE_BEFORE, yields a Vorgang holding only the predecessor reference.
	 */
	protected void addVorgangMitStartdatum(
		int plngIdIPred,
		Tiermeldung pobjTMPred, java.sql.Date pobjFirstDatePred,
		int plngIdINext,
		Tiermeldung pobjTMNext, java.sql.Date pobjFirstDateNext) {
		Vorgang objVorgang = new Vorgang(getClientData());
		TierMeldRef objRefPred = null;
		TierMeldRef objRefNext = null;

		if (plngIdIPred >= 0) {
			if (pobjTMPred.getEreignisdatum().before(pobjFirstDatePred) == false) {
				// nur Meldungen ab dem Startdatum beruecksichtigen
				objRefPred = objVorgang.addTierMeldRef(plngIdIPred, pobjTMPred);
			}
		}
		if (plngIdINext >= 0) {
			if (pobjTMNext.getEreignisdatum().before(pobjFirstDateNext) == false) {
				// nur Meldungen ab dem Startdatum beruecksichtigen
				objRefNext = objVorgang.addTierMeldRef(plngIdINext, pobjTMNext);
			}
		}

		if (objVorgang.getNumTierMeldRefs() == 0) {
			getLogManager().logWarning("Neuer Vorgang NICHT angelegt, da keine Tiermeldungen vorhanden!");
		} else {
			// Stichtag relativ zur (jeweils) aktuellen Tiermeldung
			if (pobjTMNext != null) {
				// The trigger date still comes from pobjTMNext, even when that report's own
				// reference was dropped by its cutoff.
				if (objRefPred != null) {
					objRefPred.setTriggerDate(pobjTMNext.getEreignisdatum());
				}
				if (objRefNext != null) {
					objRefNext.setTriggerDate(pobjTMNext.getEreignisdatum());
				}
			}

			getLogManager().logDebug("Neuer Vorgang (mit Startlimit) angelegt: " + objVorgang.toString());

			objThisVorgaenge.add(objVorgang);
		}
	}

	/**
	 * Entfernt Verweise auf Meldungen mit Dummy-BNR; leer gewordene Vorgaenge werden verworfen.
	 */
	public void forgetDummies() throws ApostiException {
		Vorgang objVo;
		Tiermeldung objMD;
		BigDecimal objBNR;
		try {
			// Walks both levels backwards, so removing a reference or a whole Vorgang does not
			// shift the indices still to be visited.
			for (int i = objThisVorgaenge.size() - 1; i >= 0; i--) {
				objVo = (Vorgang)objThisVorgaenge.get(i);

				for (int j = objVo.getNumTierMeldRefs() - 1; j >= 0; j--) {
					objMD = objVo.getTierMeldRef(j).getTiermeldung();

					// nur Dummy-BNR ermitteln
					objBNR = objMD.getBnr();
					// compareTo > -1 and < 1 together mean the BNR lies in the inclusive range
					// BNR_RANGE_LOWER..BNR_RANGE_UPPER.
					if ((objBNR.compareTo(ApostiConst.BNR_RANGE_LOWER) > -1)
						&& (objBNR.compareTo(ApostiConst.BNR_RANGE_UPPER) < 1)) {
						
						// Inside that range, a BNR counts as dummy when its decimal text from
						// index 5 onward is exactly ten zeros. Only that reference is removed; the
						// rest of the Vorgang stays.
						if (objBNR.toString().substring(5).equals("0000000000") == true) {
							getLogManager().logDebug(
								"Zur LOM "
									+ objMD.getLom()
									+ " wird Vorgang mit lfd. Nr " + objVo.getTierMeldRef(j).getLfdNr()
									+ " wegen Dummy-BNR "
									+ objBNR
									+ " bei "
									+ objMD.getEntity()
									+ " nicht generiert.");
	
							objVo.remTierMeldRef(j);
						}
					}
				}

				// A Vorgang left without references is dropped, so this step leaves no empty
				// entries behind.
				if (objVo.getNumTierMeldRefs() == 0) {
					objThisVorgaenge.remove(i);
				}
			}
		} catch (NullPointerException objE) {
			throw (new ApostiException("Inkonsistente Daten in erzeugter Vorgangsliste!", 4));
		}
	}

	/**
	 * Adds 7566 for every entry if the LOM of the first entry fails the coder with severity above
	 * 1; LOM 0 and the two listed number ranges are skipped.
	 */
	public void pruefeLoms() {
		BigInteger bigNothing = new BigInteger("0");
		BigInteger bigLoMAs = new BigInteger("250010000000000");
		BigInteger bigLoMAe = new BigInteger("250999999999999");
		BigInteger bigLoMBe = new BigInteger("990000000000000");
		
		Tiermeldung objM;

		// An empty timeline has no LOM to check and adds nothing.
		if (objThisTimeline.size() == 0) {
			return;
		}
		
		// Only the first entry's LOM is tested. The outcome is applied to all entries below.
		objM = (Tiermeldung)objThisTimeline.get(0);
		
		BigInteger bigLoM = objM.getLom().toBigInteger();
		
		// LOM 0 auslassen
		if (bigLoM.equals(bigNothing) == true) {
			return;
		}

		// Both bounds are inclusive, so a LOM equal to bigLoMAs or bigLoMAe is skipped as well.
		if (bigLoM.compareTo(bigLoMAs) >= 0 && bigLoM.compareTo(bigLoMAe) <= 0) {
			return;
		}
		
		// Any LOM at or above bigLoMBe is skipped.
		if (bigLoM.compareTo(bigLoMBe) >= 0) {
			return;
		}

		// Filled by sintEncodeLom; its value is not read afterwards.
		LomNumber objLN = new LomNumber();
		String strLom = bigLoM.toString();
		try {
			// If formatting throws, strLom keeps the plain decimal digits and those are encoded
			// instead.
			strLom = LomCoder2.sstrToFormattedString(new LomNumber(strLom));
		} catch (Exception objE) {
			// Ausnahmebehandlung entfaellt, da naechste Zeile die Korrektheit sicherstellt
		}
		// Sonderfall: 16 Zeichen mit fuehrendem #
		// => Korrekturversuch
		if (strLom.length() == 16 && strLom.startsWith("#") == true) {
			strLom = strLom.substring(1);
		}
		
		// ohne Seriennummernpruefung
		int intErr = LomCoder2.sintEncodeLom(strLom, objLN, LomEU.scobjDateNoSerCheck);
		if (LomCoderErrors.sintGetFehlerSchwere(intErr) > 1) {
			for (int i = 0; i < objThisTimeline.size(); i++) {
				// Each timeline entry becomes its own Vorgang with a single reference.
				addVorgang(7566, (Tiermeldung)objThisTimeline.get(i));
			}
		}
	}

	protected void checkPos() throws IndexOutOfBoundsException {
		// The valid range is 0 to size-1. With an empty timeline no position is valid.
		if (intThisPos < 0 || intThisPos >= objThisTimeline.size()) {
			throw(new IndexOutOfBoundsException("Keine gültige Position für Tiermeldung gesetzt!"));
		}
	}

	/**
	 * On an invalid position the cursor is reset to -1 before the exception is rethrown. Later
	 * lookups then fail as well instead of reading a stale index.
	 */
	public void setPos(int plngPos) throws IndexOutOfBoundsException {
		try {
			intThisPos = plngPos;
			checkPos();
		} catch (IndexOutOfBoundsException objE) {
			initPos();
			throw (objE);
		}
	}

	protected void initPos() {
		intThisPos = -1;
	}

	protected Tiermeldung getPred() throws IndexOutOfBoundsException {
		Tiermeldung objPred = null;

		checkPos();

		// Position 0 gives null rather than an exception; the verify methods read null as "first
		// report".
		if (intThisPos > 0) {
			objPred = (Tiermeldung)objThisTimeline.get(intThisPos - 1);
		}
		return (objPred);
	}

	protected Tiermeldung getSucc() throws IndexOutOfBoundsException {
		Tiermeldung objSucc = null;

		checkPos();

		// The last position gives null; the verify methods read that as "no following report".
		if (intThisPos < (objThisTimeline.size() - 1)) {
			objSucc = (Tiermeldung)objThisTimeline.get(intThisPos + 1);
		}
		return (objSucc);
	}

	/**
	 * Lists the predecessor types after which a report from the same BNR counts as fitting for
	 * Abgang, Tod, Schlachtung and Ausfuhr. The non-short-circuit | only evaluates more instanceof
	 * tests, giving the same result as ||.
	 */
	protected boolean isValidPred(Tiermeldung pobjTM) {
		// selbe BNR muss bei diesen vorhergehenden Meldungen folgen duerfen
		return (
			(pobjTM instanceof Ersterfassung)
				| (pobjTM instanceof Geburt)
				| (pobjTM instanceof EU_Einfuhr)
				| (pobjTM instanceof Importmarke)
				| (pobjTM instanceof Zugang));
	}
}
