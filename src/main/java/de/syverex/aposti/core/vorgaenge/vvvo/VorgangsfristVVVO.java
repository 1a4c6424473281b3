package de.syverex.aposti.core.vorgaenge.vvvo;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.vorgaenge.WiedervorlageTierbetr;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Über diese Klasse wird die VVVO-Logikebene 2b "Wann ist ein Vorgang abgeschlossen?" beantwortet.
 */
public class VorgangsfristVVVO extends ClientStatic
{

	// ------------------------------------------------------------------

	/** Enthält den Zeitpunkt, mit dem die VVVO bewertet wird. */
	Timestamp objThisBasisTS = null;

	/** Enthält Plausis, die nach Plausi-Id-Nummern abgelegt sind und arbeitsfähig dieser Art von Fristen enthalten. */
	private HashBuffer objThisMeldefristen = null;

	// ------------------------------------------------------------------

	/** Standardkonstruktor. */
	public VorgangsfristVVVO(ClientData pobjClientData)
	{
		super(pobjClientData, false);
		// The table must exist before the log line, which reads its size.
		initMeldefristen();
		this.getLogManager().logAlways("MeldefristVVVO angelegt, " + objThisMeldefristen.size() + " Einträge.");
	}

	// ------------------------------------------------------------------

	/** Timestamp des Evaluierungszeitpunkts neu setzen. */
	public void setEndTimestamp(Timestamp ptsThis)
	{
		this.objThisBasisTS = ptsThis;
	}

	// ------------------------------------------------------------------

	/**
	 * Diese Methode führt die VVVO.Rohdatenlogik aus.
	 * 
	 * @param pobjUngefiltert
	 *            zu untersuchende Vorgangsliste.
	 * @return die Liste der nach Anwendung der Rohdatenlogik verwertbaren Vorgänge.
	 */
	public Vorgangsliste filterVorgaenge(Vorgangsliste pobjUngefiltert, final WiedervorlageTierbetr pobjWvlTierbetr)
	{
		// A null list is rejected. An empty list returns a new empty list without touching the
		// follow-up list.
		if (pobjUngefiltert == null) throw new IllegalArgumentException("Null Vorgangsliste?!");

		final Vorgangsliste objGefiltert = new Vorgangsliste();

		// Schnellauswertung...
		if (pobjUngefiltert.size() == 0) return objGefiltert;

		pobjUngefiltert.processAll(new Vorgangsliste.Callback()
		{

			Vorgang objThisNeuerVorg;
			int intThisIgnored;

			@Override
			public boolean iterateForward()
			{
				// The references are processed in forward order.
				return true;
			}

			@Override
			public void startVorgang(Vorgang pobjVorg)
			{
				// Wir müssen zu viele Meldefristen auf Daten auswerten. Leider kann
				// es deshalb durchaus sein, daß mittendrin plötzlich alle TierKopfRef im
				// Vorgang ungültig sind. Deshalb müssen wir im Fall alles aufzusammeln.
				objThisNeuerVorg = new Vorgang(pobjVorg.getClientData());
				// The copy keeps the number of the original but starts without references. The
				// ignored counter is reset for every Vorgang.
				objThisNeuerVorg.setNr(pobjVorg.getNr());
				intThisIgnored = 0;
			}

			@Override
			public void process(Vorgang pobjVorg, TierMeldRef pobjRef)
			{
				boolean blnMustCallWvl = false;

				// Haben wir Referenzen auf Frist-Plausis, die eigentlich schon vorher hätten verschickt werden müssen?
				// Dann Fix anwenden. Beachte: IMMER alle Fix-Methoden aufrufen, damit der Compiler sie nicht durch
				// seine Finger aus der Code-Hölle freier Logikausdrücke erlöst!
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7357, 7409);
				// The calls are combined with the non-short-circuit |=, so every fix is evaluated
				// even after an earlier one returned TRUE. A reference changes at most once,
				// because every target index differs from every source index.
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7358, 7410);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7359, 7411);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7373, 7412);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7374, 7413);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7381, 7414);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7382, 7415);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7390, 7416);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7391, 7417);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7400, 7418);
				blnMustCallWvl |= fixTierMeldRef(pobjRef, 7401, 7419);

				// The lookup happens after the fixes, so a changed reference is judged by the
				// limits of its replacement entry.
				Plausi objPl = getPlausidataFor(pobjRef);

				// Every plausi index reachable from a reference must have an entry in
				// initMeldefristen; otherwise the whole filtering run aborts.
				if (objPl == null)
					throw new RuntimeException("Plausidaten für TierMeldRef nicht gefunden!? Fehlt Meldefristeintrag?! " + pobjRef);

				// Überprüfe Frist (endgültig!)...
				int intVgl = objPl.compareWith(pobjRef);

				switch (intVgl)
				{
					// A reference that is still too recent does not enter the new Vorgang, but it
					// counts as ignored and is handed to the follow-up list for a later check.
					case -1:
						// Liegt vor der Frist!
						blnMustCallWvl = true;
						intThisIgnored++;
						break;

					// Only a reference inside the limits is collected. The follow-up list is only
					// called for closed limits; open-ended ones are handled by the follow-up
					// Vorgang.
					case 0:
						// Frist ist den Regeln entsprechend, muß bearbeitet werden!
						objThisNeuerVorg.addTierMeldRef(pobjRef);

						// Ist allerdings eine "Fristverlängerungs"-Meldung ("offene Frist"), so obliegt die Berücksichtigung
						// derselben im Folge-Vorgang der WVL!
						if (!objPl.istOffen()) blnMustCallWvl = true;
						break;

					// A reference whose limit has passed is counted as ignored and is not handed
					// on.
					case 1:
						// Frist wurde vorher verpasst - ignorieren!
						intThisIgnored++;
						break;

					default:
						// Darf nicht auftreten.
						throw new RuntimeException("Plausi.compareWith() lieferte keinen richtigen Wert (=" + intVgl + ")?!");
				}

				// Ein Mehr-Tier-Vorgang ist auch in WVL "heimgekehrt"? Dann einmal bei WVL nachfragen, ob hier
				// Tiere mit übersprungen werden können! Ist natürlich hinfällig, wenn wir keine WVL haben...
				if (blnMustCallWvl && pobjWvlTierbetr != null) pobjWvlTierbetr.add(pobjRef, 1);
			}

			// Only a Vorgang with no ignored reference is passed on, and then the original object
			// is added, not the rebuilt one. A partly valid Vorgang is dropped whether or not
			// references were collected.
			@Override
			public void endVorgang(Vorgang pobjVorg)
			{
				// Vorgang war komplett in Frist!
				if (intThisIgnored == 0)
				{
					objGefiltert.add(pobjVorg);
					return;
				}

				// Vorgang nur teilweise in Frist - wird nicht übernommen.
				if (objThisNeuerVorg.getNumTierMeldRefs() == 0) return;

				return;
			}
		});

		return objGefiltert;
	}

	/**
	 * Einzelnes TierMeldRef prüfen und ggf. fixen.<br>
	 * Wandelt fehlerhafte Referenzen auf "offene Frist" in die dann gültige "alte Plausi" um.<br>
	 * Eine Änderung wird geloggt!
	 * 
	 * @param pobjRef
	 *            TierMeldRef zur Prüfung.
	 * @param pintIst
	 *            IST-Plausi-Index für die Prüfung.
	 * @param pintFixZu
	 *            Ggf. zu setzende Ausweich-Plausi-Idx.
	 * @return TRUE, wenn eine Änderung vorgenommen wurde.
	 */
	boolean fixTierMeldRef(TierMeldRef pobjRef, int pintIst, int pintFixZu)
	{
		return fixTierMeldRef(pobjRef, pintIst, new int[] { pintFixZu });
	}

	/**
	 * Einzelnes TierMeldRef prüfen und ggf. fixen.<br>
	 * Wandelt fehlerhafte Referenzen auf "offene Frist" in die dann gültige "alte Plausi" um.<br>
	 * Eine Änderung wird geloggt!
	 * 
	 * @param pobjRef
	 *            TierMeldRef zur Prüfung.
	 * @param pintIst
	 *            IST-Plausi-Index für die Prüfung.
	 * @param pintFixZuListe
	 *            Ausweich-Plausi-Idx. Es wird nur der erste passende gesetzt!
	 * @return TRUE, wenn eine Änderung vorgenommen wurde.
	 */
	private boolean fixTierMeldRef(TierMeldRef pobjRef, int pintIst, int[] pintFixZuListe)
	{
		// A null reference throws before the list checks, so even an empty target list does not
		// accept null.
		if (pobjRef == null) throw new IllegalArgumentException("Null TierMeldRef to fix?!");

		boolean blnGeaendert = false;

		// A null or empty target list means nothing to change, and the method returns FALSE.
		if (pintFixZuListe == null) return blnGeaendert;
		if (pintFixZuListe.length == 0) return blnGeaendert;

		// The comparison uses the index derived from the plausi number, the same key scheme as the
		// table.
		if (HitPlausi.sintGetPlausiIdxForNr(pobjRef.getPlausiNr()) != pintIst) return blnGeaendert;

		Tiermeldung objMeld = pobjRef.getTiermeldung();

		for (int i = 0; i < pintFixZuListe.length; i++)
		{
			// Zuerst das benötigte Plausibel suchen!
			Plausi objFixZu = getPlausidataFor(pintFixZuListe[i]);

			// Only a target whose limits the reference currently meets is taken. The first such
			// entry wins, and later targets are skipped via the break.
			if (objFixZu != null && objFixZu.istInFrist(pobjRef)) pobjRef.setPlausiId(pintFixZuListe[i]);
			else continue;

			blnGeaendert = true;
			this.getLogManager().logImportant(
					"fixTierMeldRef(LOM " + objMeld.getLom() + ") von Plausi " + HitPlausi.sintGetPlausiNrForConst(pintIst)
							+ " auf " + HitPlausi.sintGetPlausiNrForConst(pintFixZuListe[i]) + " geändert");

			break;
		}

		return blnGeaendert;
	}

	// ------------------------------------------------------------------

	/**
	 * Diese Hilfsmethode ermittelt die zum TierRef gehörige Plausibilieintrag.
	 * 
	 * @return Plausi-Daten oder NULL, wenn kein Eintrag vorhanden ist.
	 */
	Plausi getPlausidataFor(TierMeldRef pobjRef)
	{
		if (pobjRef == null) throw new IllegalArgumentException("Null TierMeldRef?!");
		return getPlausidataFor(HitPlausi.sintGetPlausiIdxForNr(pobjRef.getPlausiNr()));
	}

	private Plausi getPlausidataFor(int pintPlausiId)
	{
		Integer objPlausiId = pintPlausiId;
		Object objTmp = objThisMeldefristen.get(objPlausiId);
		if (objThisMeldefristen.isNotFound(objTmp)) return null;
		return (Plausi) objTmp;
	}

	/** Standardeintrag erzeugen. */
	private void addMeldefrist(int pintPlausiId, int pintMinFristInkl, int pintMaxFristExklBeiFristFuerMeldetag, boolean pblnFristFuerMeldetag)
	{
		Integer objPlausiId = pintPlausiId;
		// Each plausi id may be registered only once; a second registration throws during
		// construction.
		Object objTmp = objThisMeldefristen.get(objPlausiId);
		if (objThisMeldefristen.isNotFound(objTmp))
		{
			Plausi objPl = new Plausi(pintPlausiId, pintMinFristInkl, pintMaxFristExklBeiFristFuerMeldetag, pblnFristFuerMeldetag);
			objThisMeldefristen.put(objPlausiId, objPl);
		}
		else
			throw new RuntimeException("Ein Eintrag für die PlausiId " + pintPlausiId + " (=Plausi "
					+ HitPlausi.sintGetPlausiNrForConst(pintPlausiId) + ") existiert bereits!");
	}

	/** Standardeintrag erzeugen. */
	private void addMeldefrist(int pintPlausiId, int pintMinFristInkl, int pintMaxFristExkl)
	{
		addMeldefrist(pintPlausiId, pintMinFristInkl, pintMaxFristExkl, false);
	}

	/** Statische Prüfzahlen vorbereiten. */
	private void initMeldefristen()
	{
		initMeldefristen_flexibel();
	}

	/**
	 * Meldefristen aller Plausis anlegen.
	 */
	private void initMeldefristen_flexibel()
	{
		// The table is rebuilt from scratch, so calling this again replaces all entries.
		objThisMeldefristen = new HashBuffer();

		// Offene Fristen ab 3 Tagen.
		addMeldefrist(7338, 3, Integer.MAX_VALUE);
		addMeldefrist(7339, 3, Integer.MAX_VALUE);
		addMeldefrist(7340, 3, Integer.MAX_VALUE);
		addMeldefrist(7341, 3, Integer.MAX_VALUE);
		addMeldefrist(7342, 3, Integer.MAX_VALUE);
		addMeldefrist(7343, 3, Integer.MAX_VALUE);
		addMeldefrist(7344, 3, Integer.MAX_VALUE);
		addMeldefrist(7345, 3, Integer.MAX_VALUE);
		addMeldefrist(7346, 3, Integer.MAX_VALUE);
		addMeldefrist(7347, 3, Integer.MAX_VALUE);
		addMeldefrist(7348, 3, Integer.MAX_VALUE);
		addMeldefrist(7349, 3, Integer.MAX_VALUE);
		addMeldefrist(7350, 3, Integer.MAX_VALUE);
		addMeldefrist(7351, 3, Integer.MAX_VALUE);
		addMeldefrist(7352, 3, Integer.MAX_VALUE);
		addMeldefrist(7353, 3, Integer.MAX_VALUE);
		addMeldefrist(7354, 3, Integer.MAX_VALUE);
		addMeldefrist(7355, 3, Integer.MAX_VALUE);
		addMeldefrist(7356, 3, Integer.MAX_VALUE);
		// ---------------------------------------------------------------------------------------
		// Offene Fristen ab 8 Tagen; werden ggf. auf die begrenzten Ausweich-Plausis umgesetzt.
		addMeldefrist(7357, 8, Integer.MAX_VALUE);
		addMeldefrist(7358, 8, Integer.MAX_VALUE);
		addMeldefrist(7359, 8, Integer.MAX_VALUE);
		// ---------------------------------------------------------------------------------------
		addMeldefrist(7360, 3, Integer.MAX_VALUE);
		addMeldefrist(7361, 3, Integer.MAX_VALUE);
		addMeldefrist(7362, 3, Integer.MAX_VALUE);
		addMeldefrist(7363, 3, Integer.MAX_VALUE);
		addMeldefrist(7364, 3, Integer.MAX_VALUE);
		addMeldefrist(7365, 3, Integer.MAX_VALUE);
		addMeldefrist(7366, 3, Integer.MAX_VALUE);
		addMeldefrist(7367, 3, Integer.MAX_VALUE);
		addMeldefrist(7368, 3, Integer.MAX_VALUE);
		addMeldefrist(7369, 3, Integer.MAX_VALUE);
		addMeldefrist(7370, 3, Integer.MAX_VALUE);
		addMeldefrist(7371, 3, Integer.MAX_VALUE);
		addMeldefrist(7372, 3, Integer.MAX_VALUE);
		addMeldefrist(7373, 8, Integer.MAX_VALUE);
		addMeldefrist(7374, 8, Integer.MAX_VALUE);
		addMeldefrist(7375, 3, Integer.MAX_VALUE);
		addMeldefrist(7376, 3, Integer.MAX_VALUE);
		addMeldefrist(7377, 3, Integer.MAX_VALUE);
		addMeldefrist(7378, 3, Integer.MAX_VALUE);
		addMeldefrist(7379, 3, Integer.MAX_VALUE);
		addMeldefrist(7380, 3, Integer.MAX_VALUE);
		addMeldefrist(7381, 8, Integer.MAX_VALUE);
		addMeldefrist(7382, 8, Integer.MAX_VALUE);
		addMeldefrist(7383, 3, Integer.MAX_VALUE);
		addMeldefrist(7384, 3, Integer.MAX_VALUE);
		addMeldefrist(7385, 3, Integer.MAX_VALUE);
		addMeldefrist(7386, 3, Integer.MAX_VALUE);
		addMeldefrist(7387, 3, Integer.MAX_VALUE);
		addMeldefrist(7388, 3, Integer.MAX_VALUE);
		addMeldefrist(7389, 3, Integer.MAX_VALUE);
		addMeldefrist(7390, 8, Integer.MAX_VALUE);
		addMeldefrist(7391, 8, Integer.MAX_VALUE);
		addMeldefrist(7392, 3, Integer.MAX_VALUE);
		addMeldefrist(7393, 3, Integer.MAX_VALUE);
		addMeldefrist(7394, 3, Integer.MAX_VALUE);
		addMeldefrist(7395, 3, Integer.MAX_VALUE);
		addMeldefrist(7396, 3, Integer.MAX_VALUE);
		addMeldefrist(7397, 3, Integer.MAX_VALUE);
		addMeldefrist(7398, 3, Integer.MAX_VALUE);
		addMeldefrist(7399, 3, Integer.MAX_VALUE);
		addMeldefrist(7400, 8, Integer.MAX_VALUE);
		addMeldefrist(7401, 8, Integer.MAX_VALUE);
		addMeldefrist(7402, 3, Integer.MAX_VALUE);
		addMeldefrist(7403, 3, Integer.MAX_VALUE);
		addMeldefrist(7404, 3, Integer.MAX_VALUE);
		addMeldefrist(7405, 3, Integer.MAX_VALUE);
		addMeldefrist(7406, 3, Integer.MAX_VALUE);
		addMeldefrist(7407, 3, Integer.MAX_VALUE);
		// ---------------------------------------------------------------------------------------
		addMeldefrist(7420, 3, Integer.MAX_VALUE);
		addMeldefrist(7421, 3, Integer.MAX_VALUE);
		addMeldefrist(7422, 3, Integer.MAX_VALUE);
		addMeldefrist(7423, 3, Integer.MAX_VALUE);
		addMeldefrist(7424, 3, Integer.MAX_VALUE);
		addMeldefrist(7425, 3, Integer.MAX_VALUE);
		addMeldefrist(7426, 3, Integer.MAX_VALUE);
		addMeldefrist(7427, 3, Integer.MAX_VALUE);
		addMeldefrist(7428, 3, Integer.MAX_VALUE);
		addMeldefrist(7429, 3, Integer.MAX_VALUE);
		addMeldefrist(7430, 3, Integer.MAX_VALUE);
		addMeldefrist(7431, 3, Integer.MAX_VALUE);
		addMeldefrist(7432, 3, Integer.MAX_VALUE);
		addMeldefrist(7433, 3, Integer.MAX_VALUE);
		addMeldefrist(7434, 3, Integer.MAX_VALUE);
		addMeldefrist(7435, 3, Integer.MAX_VALUE);
		addMeldefrist(7436, 3, Integer.MAX_VALUE);
		addMeldefrist(7437, 3, Integer.MAX_VALUE);
		// ---------------------------------------------------------------------------------------
		addMeldefrist(7566, 3, Integer.MAX_VALUE);
		// ---------------------------------------------------------------------------------------
		// Ausweich-Plausis mit begrenzter Frist (3 bis 8 Tage), Ziel von fixTierMeldRef.
		addMeldefrist(7409, 3, 8);
		addMeldefrist(7410, 3, 8);
		addMeldefrist(7411, 3, 8);
		addMeldefrist(7412, 3, 8);
		addMeldefrist(7413, 3, 8);
		addMeldefrist(7414, 3, 8);
		addMeldefrist(7415, 3, 8);
		addMeldefrist(7416, 3, 8);
		addMeldefrist(7417, 3, 8);
		addMeldefrist(7418, 3, 8);
		addMeldefrist(7419, 3, 8);
		// Frist bezogen auf den Meldezeitpunkt.
		addMeldefrist(7408, 3, 14, true);
	}

	/**
	 * Zu Testzwecken die interne Prüftabelle ausspucken.
	 * 
	 * @return String oder bei Fehler NULL (einfachere in JUnit!).
	 */
	public String dumpMeldefristen()
	{
		return toString();
	}

	/**
	 * Zu Testzwecken die interne Prüftabelle ausspucken.
	 */
	public String toString()
	{
		// Returns null until the table has been built.
		if (objThisMeldefristen == null) return null;

		ArrayBuffer objSorted = objThisMeldefristen.getKeys().sort(2);
		String strAusgabe = "Meldefristen:\n";

		for (int i = 0; i < objSorted.size(); i++)
		{
			Integer objPlausiId = (Integer) objSorted.get(i);
			strAusgabe += "Plausi " + HitPlausi.sintGetPlausiNrForConst(objPlausiId.intValue()) + ":\n";
			strAusgabe += objThisMeldefristen.get(objPlausiId).toString();
		}

		return strAusgabe;
	}

	// ------------------------------------------------------------------

	/** Eintragsart. */
	class Plausi
	{

		/** Konstante für "Frist ohne OG". */
		public static final int FRIST_OFFEN = Integer.MAX_VALUE;

		/** Zu prüfende Plausi-Id. */
		public int intPlausiId;
		/** UG kleingleich bedeutet in der Frist. */
		public int intThisMinFristInkl;
		/** OG größer bedeutet in der Frist. */
		public int intThisMaxFristExkl;
		/** TRUE, wenn die kalendarische Frist-Berechnung nicht vom Ereignis, sondern vom Meldetag ausgeht. */
		public boolean boolThisFristFuerMeldedatum;

		/** Konstruktor für Unbegrenzt-Intervalle. Frist FÜR Meldetag ... */
		public Plausi(int pintPlausiId, int pintMinFristInkl, boolean pblnFristFuerMeldetag)
		{
			this(pintPlausiId, pintMinFristInkl, FRIST_OFFEN, pblnFristFuerMeldetag);
		}

		/** Frist FÜR Meldetag ... */
		public Plausi(int pintPlausiId, int pintMinFristInkl, int pintMaxFristExkl, boolean pblnFristFuerMeldetag)
		{
			super();

			// Equal minimum and maximum are allowed; toString then prints the limit as exactly
			// that many days.
			if (pintMinFristInkl > pintMaxFristExkl) throw new IllegalArgumentException("UG größer OG bei Frist?!");
			intPlausiId = pintPlausiId;
			intThisMinFristInkl = pintMinFristInkl;
			intThisMaxFristExkl = pintMaxFristExkl;
			boolThisFristFuerMeldedatum = pblnFristFuerMeldetag;
		}

		public boolean equals(Object pobjVgl)
		{
			if (!(pobjVgl instanceof Plausi)) return false;
			// Equality depends only on the plausi id and ignores the limits.
			return ((Plausi) pobjVgl).intPlausiId == this.intPlausiId;
		}

		/** Testet auf "offene Frist". */
		public boolean istOffen()
		{
			// Any maximum equal to Integer.MAX_VALUE counts as open. That is why the table entries
			// pass Integer.MAX_VALUE directly.
			return intThisMaxFristExkl == FRIST_OFFEN;
		}

		@Override
		public String toString()
		{
			String strFrist;

			if (intThisMinFristInkl == intThisMaxFristExkl) strFrist = "Frist: genau "
					+ (intThisMinFristInkl == 1 ? "ein Tag" : (intThisMinFristInkl + " Tage"));
			else if (istOffen()) strFrist = "Frist: ab "
					+ (intThisMinFristInkl == 1 ? "ein Tag" : (intThisMinFristInkl + " Tage")) + " (bis \"offen\")";
			else
				strFrist = "Frist: ab "
						+ (intThisMinFristInkl == 1 ? "ein Tag" : (intThisMinFristInkl + " Tage"))
						+ " bis "
						+ (intThisMaxFristExkl == 1 ? "ein Tag" : (intThisMaxFristExkl + " Tage"));

			return "Plausi " + HitPlausi.sintGetPlausiNrForConst(intPlausiId) + " [id " + intPlausiId + "] - " + strFrist
					+ " für " + (boolThisFristFuerMeldedatum ? "Meldezeitpunkt" : "Ereignisdatum");
		}

		/** TRUE, wenn die Meldung in der Frist liegt. */
		public boolean istInFrist(TierMeldRef pobjRef)
		{
			return this.compareWith(pobjRef) == 0;
		}

		/**
		 * Prüft TierMeldRef auf Frist.
		 * 
		 * @return -1: liegt vor erlaubter Frist; 0: liegt in Frist; +1: liegt hinter der Frist.
		 */
		public int compareWith(TierMeldRef pobjRef)
		{
			if (pobjRef == null) throw new IllegalArgumentException("Null TierMeldRef?!");

			// Hole den Zeitraum...
			DatePair objSpan = this.getZeitraum();

			// Passt zum Zeitraum? Können Ereignis- oder Meldedatum sein!
			Date objBezugsdatum;

			// Entries bound to the report day use the day of the message's getSysVon. Other
			// entries use the trigger date, or the event date when there is none.
			if (this.boolThisFristFuerMeldedatum) objBezugsdatum = Util.getDateFromTS(pobjRef.getTiermeldung().getSysVon());
			else
			{
				objBezugsdatum = pobjRef.getTriggerDate();

				// FALLBACK auf das Ereignisdatum der Meldung!
				if (objBezugsdatum == null) objBezugsdatum = pobjRef.getTiermeldung().getEreignisdatum();
			}

			// Liegt vor Frist wenn es NACH dem erlaubten Start erfolgte!
			if (objBezugsdatum.after(objSpan.objThisStart)) return -1;

			// In der Frist, wenn KEIN Ende oder "VOR" dem Ende erfolgte!
			if (objSpan.objThisEnde == null) return 0;
			// The end day itself is excluded: a reference exactly on the end date falls through to
			// 1, which makes the upper limit exclusive.
			if (objSpan.objThisEnde.before(objBezugsdatum)) return 0;

			// Sonst nach der Frist!
			return 1;
		}

		/**
		 * Messe den maximalen / minimalen Datumszeitraum, in dem die Plausi erfuellt sein darf - bezieht sich auf die
		 * Variable objThisBasisTS unseres aktuellen VVVOs!
		 * 
		 * @return Datums-interval (kann Ende *FALLS UNBEGRENZTE FRIST* = NULL haben).
		 */
		public DatePair getZeitraum()
		{
			// Everything is measured from objThisBasisTS, so setEndTimestamp must be called before
			// filtering. Changing it changes all limits.
			Date objBezugsDate = Util.getDateFromTS(objThisBasisTS);

			DatePair objDates = new DatePair();
			// Start der Frist ist intThisMinFristInkl Tage Kalenderdatum VOR dem Durchlaufdatum inklusiv!
			objDates.objThisStart = Util.addKalendertage(objBezugsDate, -intThisMinFristInkl);

			// Ende des Zeitraums = NULL, wenn unbegrenzt nötig, sonst Kalendertage VORHER!
			objDates.objThisEnde = intThisMaxFristExkl == FRIST_OFFEN ? null : Util.addKalendertage(objBezugsDate,
					-intThisMaxFristExkl);
			// Und Ende für Frist BIS zum Datum ausschließlich!

			return objDates;
		}
	}

	// ------------------------------------------------------------------

	/** Fixzeit-Minimalspanne. */
	class DatePair
	{
		/** Zeitpunkt, ab dem die Plausi FRÜHESTENS erfüllt sein darf. */
		public Date objThisStart;
		/**
		 * Zeitpunkt, ab dem die Plausi SPÄTESTENS erfüllt sein
		 * darf.
		 */
		public Date objThisEnde;
	}

}
