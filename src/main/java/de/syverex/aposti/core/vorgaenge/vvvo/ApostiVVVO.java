/*
 * Computes the VVVO Vorgänge for one animal from its sorted event history (Lebenslauf) and
 * reconciles them with the rows already stored in the VORGANG table. For each animal, process
 * picks the old model, the new deadline model or both, depending on where the event dates fall
 * relative to a cutoff date, and then hands the result to verarbeiteVorgaenge. That method inserts
 * new Vorgänge, cancels stored ones that are no longer computed, and turns confirmed ones into
 * zombies. It then passes control to commitVorgang, which batches commits by change count and
 * elapsed time. When the Vorgang log is active, every write goes to log records instead of SQL.
 * Instances keep a commit counter and a cached next Vorgang number across calls, so cleanup must
 * run after the last process call to force the final commit.
 */
package de.syverex.aposti.core.vorgaenge.vvvo;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.core.vorgaenge.WiedervorlageTierbetr;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPlausi;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds per-run state that persists across animals: the start timestamp and the derived old-model
 * limit, the deadline filter, the last issued Vorgang number, and the commit batching counters.
 * Because of that state, one instance is meant to serve many process calls in sequence.
 */
public class ApostiVVVO extends ClientStatic
{


	/**
	 * Lower bound of the PLAUSINR range read back by getVorgaenge; stored rows outside
	 * PLAUSI_START..PLAUSI_ENDE are never loaded, so they are never compared, cancelled or turned
	 * into zombies here.
	 */
	public static final int PLAUSI_START = HitPlausi.sintGetPlausiNrForConst(7338);

	/**
	 * Upper bound of that PLAUSINR range, used in the same between clause.
	 */
	public static final int PLAUSI_ENDE = HitPlausi.sintGetPlausiNrForConst(7566);


	/**
	 * Set by reinit; the reference point for both the old ten-day limit and the new model's end
	 * timestamp.
	 */
	private Timestamp objThisApostiStartTS = null;

	/**
	 * Database qualifier prepended to every table name (VORGANG, CONFIRM) in the SQL built by this
	 * class; read once in the constructor.
	 */
	private String strThisDatabasePrefix;

	/**
	 * Date ten days before the run start; process_AltesModell cuts the Lebenslauf at this date to
	 * get the short history.
	 */
	private Date objThisVorgangsfristgrenzeALT = null;

	/**
	 * Deadline filter for the new model; its end timestamp is kept in step with
	 * objThisApostiStartTS by reinit.
	 */
	private VorgangsfristVVVO objThisVorgangsfristen = null;

	/**
	 * Last Vorgang number handed out by getNaechsteVorgnr; -1 means none yet. In DB mode it also
	 * raises the lower bound of the next max(VORGNR) search when real commits are on.
	 */
	private int intThisNewVorgnr = -1;

	/**
	 * Changes still allowed before commitVorgang forces a commit; decremented once per call that
	 * gets past its early returns.
	 */
	private int intThisRemainingCommitSteps = 0;
	/**
	 * Wall-clock deadline in milliseconds (StopWatch.now base) after which the next commitVorgang
	 * call commits even without reaching the step limit.
	 */
	private long longThisNextCommitTime = 0L;
	/**
	 * Number of changed LOMs since the last commit; zero marks the start of a new batch in
	 * commitVorgang.
	 */
	private int intThisChangeCounter = 0;


	/**
	 * Sets up the commit counters, builds the deadline filter and then calls reinit, which needs
	 * the filter to exist already.
	 */
	public ApostiVVVO(ClientData clientDataIn, Timestamp startTimestampIn)
	{
		super(clientDataIn, false);
		strThisDatabasePrefix      = getDatabase().getQualifier();

		// Starts at commitSteps - 1, the same value commitVorgang leaves behind after a commit
		// because of its trailing decrement.
		intThisRemainingCommitSteps = getParams().getCommitSteps() - 1;
		// Commit delay is configured in seconds; multiplying by 1000L converts it to milliseconds.
		// For example, 30 seconds gives now + 30000.
		longThisNextCommitTime = StopWatch.now() + (1000L * getParams().getCommitMaxDelay());
		intThisChangeCounter = 0;

		objThisVorgangsfristen = new VorgangsfristVVVO(clientDataIn); 
		reinit(startTimestampIn);
	}


	/**
	 * Rebinds the instance to a new run start without resetting the commit counters or the cached
	 * Vorgang number. Example: a start of the 20th yields an old-model limit of the 10th.
	 */
	public void reinit(Timestamp startTimestampIn)
	{
		objThisApostiStartTS = startTimestampIn;

		// subDays goes back ten days from the timestamp, and getDateFromTS turns the result into a
		// date used as the cutoff for the short Lebenslauf.
		objThisVorgangsfristgrenzeALT = Util.getDateFromTS(Util.subDays(
					objThisApostiStartTS, 10));
		getLogManager().logImportant("Grenze Betrachtungszeitraum: " + objThisVorgangsfristgrenzeALT +" (für alte starre Vorgangsfrist)");
		
		// Keeps the new-model filter aligned with the same run start.
		objThisVorgangsfristen.setEndTimestamp(objThisApostiStartTS);
	}

	/**
	 * Forced commit with no LOM, so pending changes are written even if neither the step count nor
	 * the delay has run out, and the terminate check in commitVorgang is skipped.
	 */
	public void cleanup()
		throws ApostiException
	{
		commitVorgang(null, false, true);
	}

	/**
	 * Finds the earliest and latest event date of the Lebenslauf and compares both to the cutoff
	 * to choose the model. Both strict before/after tests fail when a date equals the cutoff.
	 * Example: earliest equal to the cutoff and latest after it takes the else branch and runs
	 * both models. The chosen list is stored on the Tierdaten and reconciled against the database.
	 */
	public void process(Tierdaten tdIn)
		throws ApostiException
	{
		boolean bliRunAlt = false;
		boolean bliRunNeu = false;
		Vorgangsliste vorgangsliste = null;
		Date objLetzteBetr = null;
		Date objNeuesteBetr = null;

		getLogManager().logImportant("----- Aposti VVVO -----");
		getLogManager().flush();

		ArrayBuffer lebenslaufVVVO = tdIn.getLebenslaufVVVO();
		// Events without an Ereignisdatum are ignored for the earliest/latest scan but still reach
		// the models through lebenslaufVVVO.
		for (Tiermeldung tiloop_tm : (ArrayBuffer<Tiermeldung>)lebenslaufVVVO)
		{
			Date objDatum = tiloop_tm.getEreignisdatum();
			if (objDatum == null)
			{
				continue;
			}

			// Tracks the earliest date; the first dated event initialises it.
			if (objLetzteBetr == null)
			{
				objLetzteBetr = objDatum;
			}
			else if (objDatum.before(objLetzteBetr))
			{
				objLetzteBetr = objDatum;
			}

			// Tracks the latest date, the mirror of the earliest-date scan above.
			if (objNeuesteBetr == null)
			{
				objNeuesteBetr = objDatum;
			}
			else if (objNeuesteBetr.before(objDatum))
			{
				objNeuesteBetr = objDatum;
			}
		}

		// Stichtag, ab dem die neuen Vorgangsfristen gelten
		Date grenzdatum = null;
		// Test and maintenance systems use a separate cutoff constant from production.
		if ( getDatabase().isTestOderWartSystem() )
		{
			grenzdatum = ApostiConst.DATE_NEUE_VVVO_VORGANGSFRISTEN_TEST;
		}
		else
		{
			grenzdatum = ApostiConst.DATE_NEUE_VVVO_VORGANGSFRISTEN_PROD;
		}

		// An empty history yields an empty list without running either model. The reconcile step
		// then has nothing computed, so every stored Vorgang that is read back ends up in the
		// cancel list.
		if (lebenslaufVVVO.size() == 0)
		{
			vorgangsliste = new Vorgangsliste(0);
		}
		else if (grenzdatum.before(objLetzteBetr))
		{
			// Earliest event after the cutoff: the whole history is subject only to the new
			// deadlines.
			bliRunNeu = true;
		}
		else if (grenzdatum.after(objNeuesteBetr))
		{
			// Latest event before the cutoff: the whole history falls under the old model.
			bliRunAlt = true;
		}
		else
		{
			// History straddles the cutoff, so both models run and are split at the cutoff date.
			bliRunAlt = true;
			bliRunNeu = true;
		}

		if (bliRunAlt)
		{
			if (bliRunNeu)
			{
				getLogManager().logImportant("neue UND alte Vorgangsfristen rechnen");
				Vorgangsliste vliAltModell = process_AltesModell(tdIn, lebenslaufVVVO);
				Vorgangsliste vliNeuModell = process_NeuesModell(tdIn, lebenslaufVVVO);

				// The old model contributes only Vorgänge up to the cutoff and the new model only
				// those from the cutoff on; filterByTimespan takes null as an open end.
				Vorgangsliste vlialt_Filtered = vliAltModell.filterByTimespan(null,
						grenzdatum);
				Vorgangsliste vlineu_Filtered = vliNeuModell.filterByTimespan(grenzdatum,
						null);

				// merge is called only when both filtered lists are non-empty; otherwise the
				// non-empty one, or the empty old list, is used directly.
				if (vlialt_Filtered.size() == 0)
				{
					if (vlineu_Filtered.size() == 0)
					{
						vorgangsliste = vlialt_Filtered;
					}
					else
					{
						vorgangsliste = vlineu_Filtered;
					}
				}
				else
				{
					if (vlineu_Filtered.size() == 0)
					{
						vorgangsliste = vlialt_Filtered;
					}
					else
					{
						vorgangsliste = vlialt_Filtered.merge(vlineu_Filtered);
					}
				}
			}
			else
			{
				getLogManager().logImportant("nur alte Vorgangsfristen rechnen");
				vorgangsliste = process_AltesModell(tdIn, lebenslaufVVVO);
			}
		}
		else if (bliRunNeu)
		{
			getLogManager().logImportant("nur neue Vorgangsfristen rechnen");
			vorgangsliste = process_NeuesModell(tdIn, lebenslaufVVVO);
		}

		// Ensures the Tierdaten and the reconcile step always receive a list object, even if no
		// branch produced one.
		if (vorgangsliste == null)
		{
			getLogManager().logError("NULL Vorgänge wurden erzeugt?!");
			vorgangsliste = new Vorgangsliste(0);
		}

		// The list is attached to the animal first and then compared with the stored rows, which
		// performs the database writes.
		tdIn.setVorgaengeVVVO(vorgangsliste);
		verarbeiteVorgaenge(tdIn.getLom(), vorgangsliste);

		return;
	}

	/**
	 * Runs the generator over the full Lebenslauf and then keeps only what VorgangsfristVVVO lets
	 * through, passing the animal's Wiedervorlage to both steps. A non-empty result counts the LOM
	 * as bad in the statistics.
	 */
	private Vorgangsliste process_NeuesModell(Tierdaten tdIn, ArrayBuffer lebenslaufVVVO) throws ApostiException
	{
		Vorgangsliste vorgangsliste = null;

		boolean blnLog = false;
		// Null is rejected with an unchecked exception, while an empty list is a valid case that
		// yields no Vorgänge.
		if (lebenslaufVVVO == null)
		{
			throw new IllegalArgumentException("Null Lebenslauf?!");
		}

		ArrayBuffer arbuefSorted = null;
		if (lebenslaufVVVO.size() == 0)
		{
			getLogManager().logImportant("VVVO[neu]: Keine Meldungen zum Tier LOM '"+ tdIn.getLom() +"' vorhanden, d.h. eventuelle Vorgänge zum Tier wurden storniert.");
			vorgangsliste = new Vorgangsliste(0);
		}
		else
		{
			// With timeline logging on, the input history and the final list are both written out,
			// bracketed by start and end markers.
			blnLog = getParams().hasToLogTimeline();
			if (blnLog)
			{
				getLogManager().logImportant("########## Start VVVO process() ##########");
				getLogManager().logImportant("***** SORTIERTer Lebenslauf");
				for (int i = 0; i < lebenslaufVVVO.size(); i++)
				{
					getLogManager().logImportant(lebenslaufVVVO.get(i).toString());
				}
			}

			// erzeugeVorgaenge also writes the generator's dummy entries into the Wiedervorlage,
			// so calling it has effects beyond the returned list.
			Vorgangsliste vliErzeugte = erzeugeVorgaenge(lebenslaufVVVO, tdIn.getWiedervorlageTierbetr());

			getLogManager().logInfo("VVVO[neu]: " + vliErzeugte.size() + " Vorgänge generiert.");
			// The deadline filter runs on the raw generator output; only the filtered list is
			// returned and logged.
			vorgangsliste = objThisVorgangsfristen.filterVorgaenge(vliErzeugte, tdIn.getWiedervorlageTierbetr());
			if (blnLog)
			{
				getLogManager().logImportant("***** Vorgänge:");
				for (int i = 0; i < vorgangsliste.size(); i++)
				{
					getLogManager().logImportant(vorgangsliste.get(i).toString());
				}

				getLogManager().logImportant("########## Ende process() ##########");
			}
			if (vorgangsliste.isEmpty())
			{
				getLogManager().logImportant("GOODLOM [VVVO neu]: " + tdIn.getLom());
			}
			else
			{
				// getForNum picks singular or plural text; for example, size 1 logs "ein Vorgang"
				// and size 3 logs "3 Vorgänge", assuming * is replaced by the count.
				getStatistik().incBadLom(tdIn.getLom());
				getLogManager().logImportant("BADLOM [VVVO neu]: " + tdIn.getLom() + " (" + Util.getForNum(vorgangsliste.size(), "ein Vorgang", "* Vorgänge", "*") + " errechnet)");
			}
		}
		return vorgangsliste;
	}

	/**
	 * Old model: generates Vorgänge from the full history and from the history cut at the old
	 * ten-day limit, and returns only those in both. When the two lists differ, the events after
	 * the limit are queued in the Wiedervorlage.
	 */
	private Vorgangsliste process_AltesModell(Tierdaten tdIn, ArrayBuffer lebenslaufVVVO) throws ApostiException
	{
		Vorgangsliste vorgangsliste = null;

		boolean blnLog = false;
		if (lebenslaufVVVO == null)
		{
			throw new IllegalArgumentException("Null Lebenslauf?!");
		}

		ArrayBuffer arbuefSorted = null;
		if (lebenslaufVVVO.size() == 0)
		{
			getLogManager().logImportant("VVVO[alt]: Keine Meldungen zum Tier LOM '"+ tdIn.getLom() +"' vorhanden, d.h. eventuelle Vorgänge zum Tier wurden storniert.");
			vorgangsliste = new Vorgangsliste(0);
		}
		else
		{
			blnLog = getParams().hasToLogTimeline();
			if (blnLog)
			{
				getLogManager().logImportant("########## Start VVVO process() ##########");
				getLogManager().logImportant("***** SORTIERT Lebenslauf LANG");
				for (int i = 0; i < lebenslaufVVVO.size(); i++)
				{
					getLogManager().logImportant(lebenslaufVVVO.get(i).toString());
				}
			}

			Vorgangsliste vliErzeugte = erzeugeVorgaenge(lebenslaufVVVO, tdIn.getWiedervorlageTierbetr());
			Vorgangsliste vliErzeugteALL = null;

			getLogManager().logInfo("VVVO[alt]: " + vliErzeugte.size() + " Vorgänge [alle] generiert.");
			vorgangsliste = vliErzeugte;

			boolean bliDanke = false;
			// For an empty full result the short history is never built, and the empty list is
			// returned as is.
			if (!vliErzeugte.isEmpty()) 
			{
				// Lebenslauf nur bis zur alten starren Vorgangsfrist
				ArrayBuffer barChanges = tdIn.getLebenslaufVVVO(objThisVorgangsfristgrenzeALT);

				// The short history is logged only with timeline logging on, after the full one.
				if (blnLog)
				{
					getLogManager().logImportant("***** SORTIERT Lebenslauf KURZ");
					for (int i = 0; i < barChanges.size(); i++)
					{
						getLogManager().logImportant(barChanges.get(i).toString());
					}
				}

				// Collects the events of the full history that the short history lacks, using
				// contains and therefore the equals of Tiermeldung; these are the entries queued
				// in the Wiedervorlage when the lists differ.
				ArrayBuffer barLomUnstrechbar = new ArrayBuffer();
				for (Tiermeldung tiloop_tm : (ArrayBuffer<Tiermeldung>)lebenslaufVVVO)
				{
					if (barChanges.contains(tiloop_tm))
					{
						continue;	
					}
					barLomUnstrechbar.add(tiloop_tm);
				}
								
				// A second generator run, so dummy entries are written to the Wiedervorlage again
				// for the short history.
				Vorgangsliste vliErzeugte1 = erzeugeVorgaenge(barChanges, tdIn.getWiedervorlageTierbetr());
				getLogManager().logInfo("VVVO[alt]: " + vliErzeugte1.size() + " Vorgänge [bis "+ objThisVorgangsfristgrenzeALT +"] generiert.");

				// unterscheiden sich die beiden Vorgangslisten?
				bliDanke = true;
				// Lists count as different unless they have the same size and every full-history
				// Vorgang is found via indexOf in the short one. Example: full {A,B,C} against
				// short {A,B,D} has equal sizes but C is missing, so bliDanke stays true.
				if (vliErzeugte1.size() == vliErzeugte.size())
				{
					bliDanke = false;
					for (int i = 0; i < vliErzeugte.size(); i++)
					{
						Vorgang vgang = (Vorgang)vliErzeugte.get(i);
						if (vliErzeugte1.indexOf(vgang) == -1)
						{
							bliDanke = true;
							break;
						}
					}
				}

				if (bliDanke)
				{
					getLogManager().logInfo("VVVO[alt]: Schreibt für Lom "+ tdIn.getLom() +" TIERBETR-Dummies wegen unterschiedlicher Vorgangslisten.");
					// Queues the post-limit events with the same value 10 that erzeugeVorgaenge
					// passes for its dummies.
					tdIn.getWiedervorlageTierbetr().add(barLomUnstrechbar, 10);
				}

				// nur Vorgänge behalten, die auch im vollständigen Lebenslauf entstehen
				for (int i = vliErzeugte1.size() - 1; i >= 0; i--)
				{
					// Walks backwards so that remove(i) does not shift entries not yet visited.
					// Example: full {A,B,C} and short {A,B,D} leave {A,B}.
					if (vliErzeugte.indexOf(vliErzeugte1.get(i)) == -1)
					{
						vliErzeugte1.remove(i);
					}
				}

				// Drops spare capacity after the removals; the trimmed list is the model's result.
				vliErzeugte1.trimToSize();

				vorgangsliste = vliErzeugte1;
			}

			if (blnLog)
			{
				getLogManager().logImportant("***** Vorgänge:");
				for (int i = 0; i < vorgangsliste.size(); i++)
				{
					getLogManager().logImportant(vorgangsliste.get(i).toString());
				}

				getLogManager().logImportant("########## Ende process() ##########");
			}
			if (vorgangsliste.isEmpty())
			{
				getLogManager().logImportant("GOODLOM [VVVO alt]: " + tdIn.getLom());
			}
			else
			{
				getStatistik().incBadLom(tdIn.getLom());
				getLogManager().logImportant("BADLOM [VVVO alt]: " + tdIn.getLom() + " (" + Util.getForNum(vorgangsliste.size(), "ein Vorgang", "* Vorgänge", "*") + " errechnet)");
			}
		}
		return vorgangsliste;
	}

	/**
	 * Feeds every event to a fresh generator in list order, setting the position before each
	 * verifyTiermeldung call. It then runs forgetDummies and pruefeLoms, takes the computed list,
	 * and only afterwards writes dummy entries into wvtIn with the value 10. Keep this order when
	 * changing the method.
	 */
	private Vorgangsliste erzeugeVorgaenge(ArrayBuffer lebenslaufVVVO, WiedervorlageTierbetr wvtIn)
		throws ApostiException
	{
		Vorgangsliste vliErgebnis = null;

		VorgangGenerator vgenerator = new VorgangGenerator(lebenslaufVVVO, getClientData());

		int menge = lebenslaufVVVO.size();
		for (int i = 0; i < menge; i++)
		{
			Tiermeldung tmAktuell = (Tiermeldung)lebenslaufVVVO.get(i);

			vgenerator.setPos(i);

			vgenerator.verifyTiermeldung(tmAktuell);
		}

		vgenerator.forgetDummies();

		vgenerator.pruefeLoms();

		vliErgebnis = vgenerator.getBerechneteVorgaenge();

		vgenerator.dummyTierbetrSchreiben(wvtIn, 10);

		return vliErgebnis;
	}

	/**
	 * Reports whether the given history produces any Vorgang at all, with no deadline filtering
	 * and null in place of a Wiedervorlage.
	 */
	public boolean hasLebenslauffehler(ArrayBuffer lebenslaufVVVOIn)
		throws ApostiException
	{
		Vorgangsliste vliAktuell = this.erzeugeVorgaenge(lebenslaufVVVOIn, null);
		return !vliAktuell.isEmpty();
	}

	/**
	 * Reconciles the computed Vorgänge of one LOM with its stored ones in two stages. The outcome
	 * is three lists: rows to cancel, rows to insert, and Vorgänge to turn into zombies. These are
	 * written in that order and followed by one commitVorgang call. SQL and class-loading errors
	 * are wrapped in ApostiException with code 2.
	 */
	private void verarbeiteVorgaenge(BigDecimal bigLomIn, Vorgangsliste arbVorgaengeIn)
		throws ApostiException
	{
		Vorgang vgAktuell = null;
		try
		{
			// Stored Vorgänge are read if the parameters ask for it, and also whenever no Vorgang
			// file name is configured; otherwise the stored list is empty and nothing gets
			// cancelled.
			boolean boolVorgang = getParams().hasToReadVorgaenge();
			if (!getParams().hasVorgangFilename())
			{
				boolVorgang = true;
			}

			// Builds a symmetric partner map from every two-reference Vorgang. Example: a Vorgang
			// with refs X and Y stores X→Y and Y→X. One-reference Vorgänge add nothing, and any
			// other count only logs a warning. Keys rely on the equals and hashCode of
			// TierMeldRef.
			HashMap hashKollisionsPartner = new HashMap();
			for (int i = 0; i < arbVorgaengeIn.size(); i++)
			{
				Vorgang vg = (Vorgang)arbVorgaengeIn.get(i);
				switch (vg.getNumTierMeldRefs())
				{
					case 1:
						break;
					case 2:
						hashKollisionsPartner.put(vg.getTierMeldRef(0), vg.getTierMeldRef(1));
						hashKollisionsPartner.put(vg.getTierMeldRef(1), vg.getTierMeldRef(0));
						break;
					default:
						getLogManager().logWarning("Kollisionspartner: kein oder zuviele TierMeldRefs vorhanden?!");
				}
			}

			getLogManager().logInfo(hashKollisionsPartner.size() + " Kollisionspartner:");
			for (Iterator iti = hashKollisionsPartner.keySet().iterator(); iti.hasNext();)
			{
				TierMeldRef tmrBla = (TierMeldRef)iti.next();
				TierMeldRef tmrBla2 = (TierMeldRef)hashKollisionsPartner.get(tmrBla);
				getLogManager().logInfo("\t"+ tmrBla +" <+> "+ tmrBla2);
			}

			Vorgangsliste arbVorgaengeALT = null;
			if (boolVorgang)
			{
				// splitVorgaenge returns null only for null input, and getVorgaenge always returns
				// a list.
				arbVorgaengeALT = splitVorgaenge(getVorgaenge(bigLomIn));
			}
			else
			{
				arbVorgaengeALT = new Vorgangsliste();
			}

			Vorgangsliste arbZombies = new Vorgangsliste();

			// Computed and stored lists both go through splitToSingles, so the indexOf comparisons
			// below work on the same shape; joinSingles regroups them before writing.
			Vorgangsliste arbVorgaengeNEU = splitVorgaenge(arbVorgaengeIn);

			int anzahlNEU = arbVorgaengeNEU.size();
			int anzahlALT = arbVorgaengeALT.size();

			getLogManager().logInfo(anzahlNEU + " berechnete Vorgänge.");
			for (int i = 0; i < anzahlNEU; i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeNEU.get(i);
				getLogManager().logInfo("NEU: " + vgAktuell.toString());
			}

			// The zombie figure counts references whose SYS_CLUST is neither 1 nor 2, so a single
			// Vorgang can add several.
			getLogManager().logImportant(anzahlALT + " alte Vorgänge inklusive " + getAnzahlTierMeldRefZombies(arbVorgaengeALT) + " Zombies.");
			for (int i = 0; i < anzahlALT; i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeALT.get(i);
				getLogManager().logInfo("ALT: " + vgAktuell.toString());
			}

			getLogManager().logDebug("----- Abgleich folgt");

			// Statistics are counted per reference, not per Vorgang, both for computed and for
			// stored entries.
			for (int i = 0; i < arbVorgaengeNEU.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeNEU.get(i);
				for (int j = 0; j < vgAktuell.getNumTierMeldRefs(); j++)
				{
					getStatistik().incVvvoCalculated(vgAktuell.getTierMeldRef(j).getPlausiNr());
				}
			}

			for (int i = 0; i < arbVorgaengeALT.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeALT.get(i);
				for (int j = 0; j < vgAktuell.getNumTierMeldRefs(); j++)
				{
					getStatistik().incVvvoOld(vgAktuell.getTierMeldRef(j).getPlausiNr());
				}
			}

			// Stufe 1: prüfen, ob bestätigte Vorgänge wirklich bestätigt sind
			getLogManager().logDebug("-- STUFE 1");
			// Stage 1 checks confirmed computed Vorgänge that also exist in storage, but only when
			// the stored first reference carries one of the listed plausi numbers. It marks them
			// as not really confirmed when the confirmation came too early, before stage 2 reads
			// hasConfirmedTiermeld on the same objects.
			for (int i = 0; i < anzahlNEU; i++)
			{
				vgAktuell 			 = (Vorgang)arbVorgaengeNEU.get(i);
				TierMeldRef tmr      = vgAktuell.getTierMeldRef(0);

				if (vgAktuell.hasConfirmedTiermeld())
				{
					boolean hasUncollectibles = vgAktuell.hasUncollectibles();
					int vorgang_ALT_key = arbVorgaengeALT.indexOf(vgAktuell);
					if (vorgang_ALT_key != -1)
					{
						Vorgang v            = (Vorgang)arbVorgaengeALT.get(vorgang_ALT_key);	
						TierMeldRef tmr_Alt  = v.getTierMeldRef(0);
						short sintPlausiAlt  = tmr_Alt.getPlausiNr();

						// getPlausiNr returns a short, so each looked-up number is cast to short
						// before the comparison.
						if (sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7359)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7349)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7345)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7391)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7397)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7400)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7354)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7353)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7350)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7360)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7364)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7411)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7417)
							|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7418))
						{
							// Starts as true and is cleared only by the 7354 partner check below,
							// which then skips the whole confirmation test.
							boolean blntester = true;
							// A 7354 stored Vorgang whose collision partner pair is 7354/7355, in
							// either direction, skips the confirmation check completely.
							if (sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7354))
							{
								short sintPlausi01 = (short)HitPlausi.sintGetPlausiNrForConst(7354);
								short sintPlausi02 = (short)HitPlausi.sintGetPlausiNrForConst(7355);
								// The map holds both directions of each pair, so a 7354/7355 pair
								// is found whichever key the iteration reaches first.
								for (Iterator itx = hashKollisionsPartner.keySet().iterator(); itx.hasNext();)
								{
									TierMeldRef tmr_1 = (TierMeldRef)itx.next();
									TierMeldRef tmr_2 = (TierMeldRef)hashKollisionsPartner.get(tmr_1);
									if ((tmr_1.getPlausiNr() == sintPlausi01) && (tmr_2.getPlausiNr() == sintPlausi02))
									{
										getLogManager().logInfo("9016/9017 gefunden bei LfnNr="+ tmr_1.getLfdNr() +"/"+ tmr_2.getLfdNr() +", wird ignoriert.");
										blntester = false;
										break;
									}
									else if ((tmr_1.getPlausiNr() == sintPlausi02) && (tmr_2.getPlausiNr() == sintPlausi01))
									{
										getLogManager().logInfo("9017/9016 gefunden bei LfnNr="+ tmr_1.getLfdNr() +"/"+ tmr_2.getLfdNr() +", wird ignoriert.");
										blntester = false;
										break;
									}
								}
							}

							if (blntester)
							{
								// A Vorgang with uncollectibles is only logged here; its
								// confirmation state is left unchanged.
								if (hasUncollectibles)
								{
									getLogManager().logImportant("\tist UNEINBRINGBAR: "+ vgAktuell);
								}
								else
								{
									// Looks up the latest CONFIRM time for the stored reference;
									// if none exists, the configured confirm limit is used.
									Timestamp tstCONF_TS = getConfirmTimestampFor(v, tmr_Alt.getLfdNr());
									getLogManager().logImportant("VORGANG (alt) "+ v +" bestätigt am: "+ tstCONF_TS);
									// für diese Plausis wird die Bestätigung fünf Tage später angenommen
									if (sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7359)
										|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7391)
										|| sintPlausiAlt == (short)HitPlausi.sintGetPlausiNrForConst(7400))
									{
										// Five days in milliseconds: 5 × 24 × 3600 × 1000 =
										// 432,000,000. Example: a confirmation on the 1st is
										// treated as one on the 6th.
										tstCONF_TS = new Timestamp(tstCONF_TS.getTime() + (5 * 24 * 3600 * 1000L));
										getLogManager().logImportant("-> simuliere spätere Bestätigung am " + tstCONF_TS);
									}
									// A confirmation older than the stored row's SYS_VON predates
									// the Vorgang. Example: confirm on the 6th against a row from
									// the 8th marks the computed reference as not really
									// confirmed.
									if (tstCONF_TS.before(tmr_Alt.getSysVon()))
									{
										tmr.setNotReallyConfirmed();
										getLogManager().logImportant("\twurde nicht WIRKLICH CONFIRMED (1): "+ vgAktuell);
									}
									else
									{
										getLogManager().logImportant("\twurde WIRKLICH CONFIRMED: "+ vgAktuell);
										// Even a confirmation after the stored row counts only if
										// it also follows the SYS_VON of the collision partner's
										// event. Without a partner, the reference stays confirmed.
										if (hashKollisionsPartner.containsKey(tmr))
										{
										    TierMeldRef tmr_Partner = (TierMeldRef)hashKollisionsPartner.get(tmr);
											getLogManager().logDebug("Collision check: CONFIRM=" + tstCONF_TS + " < " + tmr_Partner.getTiermeldung().getSysVon() +"? ["+ tmr_Partner +"]");
											if (tstCONF_TS.before(tmr_Partner.getTiermeldung().getSysVon()))
											{
												tmr.setNotReallyConfirmed();
												getLogManager().logImportant("\twurde nicht WIRKLICH CONFIRMED (2): "+ vgAktuell);
											}
										}
										else
										{
											getLogManager().logDebug("Collision check: had no partner: "+ tmr);
										}
									}
								}
							}
						}
					}
				}
			}

			// Stufe 2: neue mit alten Vorgängen abgleichen
			getLogManager().logDebug("-- STUFE 2");
			// Stage 2 compares each computed single with the stored singles. Matches removed from
			// both lists are neither inserted nor cancelled. Whatever is left in the computed list
			// is inserted, whatever is left in the stored list is cancelled, and arbZombies
			// collects the Vorgänge to convert.
			for (int i = 0; i < anzahlNEU; i++)
			{
				vgAktuell 			 = (Vorgang)arbVorgaengeNEU.get(i);
				TierMeldRef tmr      = vgAktuell.getTierMeldRef(0);

				if (vgAktuell.hasConfirmedTiermeld())
				{
					Vorgang vgangNeuConfirmed = vgAktuell;
					int vorgang_ALT_key = arbVorgaengeALT.indexOf(vgangNeuConfirmed);
					if (vorgang_ALT_key != -1)
					{
						Vorgang v           = (Vorgang)arbVorgaengeALT.get(vorgang_ALT_key);
						TierMeldRef tmr_Alt = v.getTierMeldRef(0);

						// Both entries leave their lists, so the stored row is not cancelled and
						// the computed one is not inserted.
						arbVorgaengeNEU.remove(i);
						getLogManager().logInfo("VORGANG (bestätigt) EXISTIERT BEREITS: " + vgangNeuConfirmed);
						getLogManager().logInfo("VORGANG NICHT STORNIEREN: " + v);
						arbVorgaengeALT.remove(vorgang_ALT_key);
						getLogManager().logDebug("ZOMBIE check: has #"+ v.getTierMeldRef(0).getSysClust());
						// Stored rows already in cluster 8 or 9 (the zombie states in
						// getSysClustName) are left alone. Any other stored row becomes a zombie
						// under its existing number, so zombieVorgangV2 updates it instead of
						// inserting.
						if ((tmr_Alt.getSysClust() != 8) &&
						    (tmr_Alt.getSysClust() != 9))
						{
							vgangNeuConfirmed.uebernehmeNrAusVorgang(v);
							getLogManager().logInfo("VORGANG (bestätigt&vorhanden) wird ZOMBIE: " + vgangNeuConfirmed);
							arbZombies.add(vgangNeuConfirmed);
						}
						// Liste hat sich geändert, von vorne beginnen
						i = -1;
						anzahlNEU = arbVorgaengeNEU.size();
					}
					else if (tmr.getTiermeldung().blnMeldZugehend())
					{
						getLogManager().logInfo("NEUER VORGANG (obwohl bestätigt, zugehend): " + vgangNeuConfirmed);
					}
					else
					{
						// A confirmed outgoing one without a stored match has no number, so
						// zombieVorgangV2 will insert it directly as a zombie row.
						arbZombies.add(vgangNeuConfirmed);
						getLogManager().logImportant("Neuer Vorgang wird sofort ZOMBIE (abgehend): " + vgangNeuConfirmed);
						arbVorgaengeNEU.remove(i);
						i = -1;
						anzahlNEU = arbVorgaengeNEU.size();
					}
				}
				else
				{
					int vorgang_ALT_key = arbVorgaengeALT.indexOf(vgAktuell);
					if (vorgang_ALT_key != -1)
					{
						Vorgang v           = (Vorgang)arbVorgaengeALT.get(vorgang_ALT_key);
						TierMeldRef tmr_Alt = v.getTierMeldRef(0);

						// isStorniert is read from the stored reference; a cancelled stored match
						// leaves both entries in place, so the old one is cancelled and the new
						// one inserted.
						if (!v.getTierMeldRef(0).isStorniert())
						{
						    // When the new event is newer than the stored one, the computed
						    // Vorgang takes over the stored number but both stay listed. The
						    // stored rows are then cancelled and fuegeVorgangEin keeps the
						    // taken-over number instead of drawing a new one.
						    if (tmr.getTiermeldung().getSysVon().after(tmr_Alt.getTiermeldung().getSysVon()))
						    {
								vgAktuell.uebernehmeNrAusVorgang(v);
								getLogManager().logInfo("NEUER VORGANG (mit alter Nr): " + vgAktuell);
								getLogManager().logInfo("                         aus: " + v);
						    }
						    else
						    {
						    	// An equal or older event means the stored Vorgang already covers
						    	// it, so both entries are dropped and the loop restarts.
						    	getLogManager().logImportant("VORGANG EXISTIERT BEREITS: Plausi="+ tmr.getPlausiNr() +" für "+ tmr.getTiermeldung());
								getLogManager().logInfo("VORGANG NICHT STORNIEREN: " + v);
								arbVorgaengeNEU.remove(i);
								arbVorgaengeALT.remove(vorgang_ALT_key);
								i = -1;
								anzahlNEU = arbVorgaengeNEU.size();
						    }
						}
						else
						{
							getLogManager().logInfo("ZOMBIE-VORGANG (unbestätigt) STORNIEREN: " + v);
							getLogManager().logInfo("NEU-VORGANG (unbestätigt) EINFÜGEN: " + vgAktuell);
						}						
					}
					else
					{	
						getLogManager().logInfo("NEUER VORGANG: " + vgAktuell);
					}
				}
				getLogManager().logDebug("~~~~~");
			}

			// Regroups the remaining singles into full Vorgänge before writing, one joinSingles
			// call per list.
			Vorgangsliste arbVorgaengeEinfuegen = arbVorgaengeNEU.joinSingles(getClientData());
			Vorgangsliste arbVorgaengeStornieren = arbVorgaengeALT.joinSingles(getClientData());
			Vorgangsliste arbZombiesNEU = arbZombies.joinSingles(getClientData());

			getLogManager().logDebug("----- Abgleich beendet");
			getLogManager().logInfo((arbVorgaengeEinfuegen.size()) + " berechnete Vorgänge zum Einfügen");
			for (int i = 0; i < arbVorgaengeEinfuegen.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeEinfuegen.get(i);
				getLogManager().logDebug("NEU: " + vgAktuell.toString());
			}

			getLogManager().logInfo((arbVorgaengeStornieren.size()) + " alte Vorgänge zum echten Stornieren.");
			for (int i = 0; i < arbVorgaengeStornieren.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeStornieren.get(i);
				getLogManager().logDebug("ALT: " + vgAktuell.toString());
			}

			getLogManager().logInfo((arbZombiesNEU.size()) + " neue Zombies.");
			for (int i = 0; i < arbZombiesNEU.size(); i++)
			{
				vgAktuell = (Vorgang)arbZombiesNEU.get(i);
				getLogManager().logDebug("ALT: " + vgAktuell.toString());
			}

			boolean blnChanged = false;
			// Writes happen in a fixed order: cancellations, then inserts, then zombies. Any write
			// sets blnChanged, which feeds the commit batching.
			for (int i = 0; i < arbVorgaengeStornieren.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeStornieren.get(i);
				storniereVorgangV2(vgAktuell);
				for (int j = 0; j < vgAktuell.getNumTierMeldRefs(); j++)
				{
					getStatistik().incVvvoStornoTotal(vgAktuell.getTierMeldRef(j).getPlausiNr());
				}
				blnChanged = true;
			}

			for (int i = 0; i < arbVorgaengeEinfuegen.size(); i++)
			{
				vgAktuell = (Vorgang)arbVorgaengeEinfuegen.get(i);
				fuegeVorgangEinV2(vgAktuell);
				for (int j = 0; j < vgAktuell.getNumTierMeldRefs(); j++)
				{
					getStatistik().incVvvoInsert(vgAktuell.getTierMeldRef(j).getPlausiNr());
				}
				blnChanged = true;
			}

			for (int i = 0; i < arbZombiesNEU.size(); i++)
			{
				vgAktuell = (Vorgang)arbZombiesNEU.get(i);
				zombieVorgangV2(vgAktuell);
				for (int j = 0; j < vgAktuell.getNumTierMeldRefs(); j++)
				{
					getStatistik().incVvvoZombie(vgAktuell.getTierMeldRef(j).getPlausiNr());
				}
				blnChanged = true;
			}

			// Counts as one change per LOM, not per row written.
			commitVorgang(bigLomIn, blnChanged, false);
		}
		catch (SQLException se)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "verarbeiteVorgaengeV2("+ bigLomIn +", "+ arbVorgaengeIn.size() +" Vorgänge) SQLException: $MESSAGE$", 
				se, 2);		
				
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "verarbeiteVorgaengeV2("+ bigLomIn +", "+ arbVorgaengeIn.size() +" Vorgänge) ClassNotFoundException: $MESSAGE$",
				cnfe, 2);		

		}
	}



	/**
	 * Passes null through; any other list is replaced by its split form.
	 */
	private Vorgangsliste splitVorgaenge(Vorgangsliste arbVorgaengeIn)
	{
		if (arbVorgaengeIn == null)
		{
			return null;
		}
		
		Vorgangsliste vorgangsliste = arbVorgaengeIn.splitToSingles(getClientData());
		return vorgangsliste;													   											 	
	}

	/**
	 * Loads the stored, non-cancelled (SYS_CLUST 2 excluded) Vorgänge of one LOM within the plausi
	 * range. Rows are sorted by VORGNR and VORGLFN, and consecutive rows with the same VORGNR are
	 * grouped into one Vorgang. Example: rows (100,1), (100,2), (101,1) give Vorgang 100 with two
	 * references and Vorgang 101 with one.
	 */
	private Vorgangsliste getVorgaenge(BigDecimal bigLomIn)
		throws SQLException, ClassNotFoundException, ApostiException
	{
		String strSelectSQL =
			"select VORGNR,VORGLFN,SYS_BIS,PLAUSINR,SCHWERE,ENTITY,LOM,BNR15,DATUM,DATA_VON,SYS_CLUST,SYS_VON "
			+ "from "+ strThisDatabasePrefix +"VORGANG "
			+ "where LOM = ?"
			+ " and PLAUSINR between "+ PLAUSI_START +" AND "+ PLAUSI_ENDE
			+ " and SYS_CLUST <> "+ 2 +" "
			+ "order by VORGNR,VORGLFN "
			+ getDatabase().getDbJunction().strForFetchOnly();

		getLogManager().logDebug("getVorgaenge() SELECT: " + strSelectSQL);
		PreparedStatement preparedStatement = 
			getDatabase().getPreparedStatement("CON_VORGANG", strSelectSQL);
		preparedStatement.setBigDecimal(1, bigLomIn);
		
		ResultSet rsAltevorgaenge = getDatabase().executeProfiledQuery(
			preparedStatement, strSelectSQL);

		Vorgang vgAktuell   = null;
		Vorgangsliste arVorgaenge = new Vorgangsliste();
		// -1 as the starting value makes the first row always open a new Vorgang, as long as no
		// VORGNR equals -1.
		int VORGNR_old = -1;
		int VORGNR_new = -1;
		while (getDatabase().getProfiledNextResult(rsAltevorgaenge, "getVorgaenge("+ bigLomIn +")"))
		{
			VORGNR_old = VORGNR_new;
			VORGNR_new = rsAltevorgaenge.getInt(1);
			getLogManager().logDebug("getVorgaenge() read VORGNR: "+ VORGNR_new +"/old="+ VORGNR_old);
			// neue Vorgangsnummer beginnt einen neuen Vorgang
			if (VORGNR_old != VORGNR_new)
			{
				vgAktuell = new Vorgang(getClientData());
				arVorgaenge.add(vgAktuell);
				vgAktuell.setNr(VORGNR_new);
			}

			// Column 6 is ENTITY. The positions 8, 9 and 10 match BNR15, DATUM and DATA_VON in the
			// select list, and -1 fills the other position arguments.
			Tiermeldung tmAktuelle =
				TiermeldungFactory.createFromResultSet(
					TiermeldungFactory.getEntityCodeFor(rsAltevorgaenge.getString(6).trim()),
					rsAltevorgaenge,
					bigLomIn,
					8, 9, -1, 10, -1, -1,
					getClientData()
				);

			if (vgAktuell != null)
			{
				// Columns 4 and 5 are PLAUSINR and SCHWERE. LfdNr, SYS_VON, SYS_BIS and SYS_CLUST
				// come from columns 2, 12, 3 and 11.
				TierMeldRef tmr = vgAktuell.addTierMeldRef(rsAltevorgaenge.getShort(4), rsAltevorgaenge.getShort(5), tmAktuelle);
				tmr.setLfdNr(rsAltevorgaenge.getShort(2));
				tmr.setSysVon(rsAltevorgaenge.getTimestamp(12));
				tmr.setSysBis(rsAltevorgaenge.getTimestamp(3));
				tmr.setSysClust(rsAltevorgaenge.getShort(11));
			}
		}
		rsAltevorgaenge.close();
		rsAltevorgaenge = null;

		getDatabase().addstat(18, arVorgaenge.size());
		getLogManager().logDebug("getVorgaenge(): "+ arVorgaenge.size() +" Stück");
		return arVorgaenge;
	}

    /**
     * Counts references whose SYS_CLUST is anything but 1 or 2. Example: a Vorgang with clusters 1
     * and 9 plus one with cluster 8 gives 2.
     */
    private int getAnzahlTierMeldRefZombies(Vorgangsliste aVorgaenge)
    {
    	int intAnzahl = 0;

	    for (int i=0; i<aVorgaenge.size(); i++)
    	{
        	Vorgang v = (Vorgang)aVorgaenge.get(i);
        	for (int j=0; j<v.getNumTierMeldRefs(); j++)
        	{
        		switch (v.getTierMeldRef(j).getSysClust())
        		{
    	    		case 1:
    	    		case 2:
    	    			break;
        			default:
    	    			intAnzahl++;
        		}
        	}
    	}
    	return intAnzahl;
    }

	/**
	 * The only caller in this class, and it passes mode 2.
	 */
	private void fuegeVorgangEinV2(Vorgang vgaIn)
		throws ApostiException
	{
		fuegeVorgangEin(vgaIn, 2);
	}

   	/**
   	 * Gives the Vorgang a new number if it has none and renumbers its references 1..n. Each
   	 * reference then becomes one row, written either through the duplicate-safe insert or as an
   	 * INSERT log record. Mode 1 derives SYS_CLUST from the LOM, and mode 2 sets 1 (NEU); any other
   	 * mode would leave it at 0.
   	 */
   	private void fuegeVorgangEin(Vorgang vgaIn, int intFunctionModus)
   		throws ApostiException
   	{
		String strInsertSQL =
			"insert into "+ strThisDatabasePrefix +"VORGANG"
			+ "(VORGNR,VORGLFN,SYS_BIS,PLAUSINR,SCHWERE,ENTITY,LOM,BNR15,DATUM,DATA_VON,SYS_CLUST)"
			+ " values("
			+ "?,?,?,?,?,?,?,?,?,?,?)";

		try
		{
			PreparedStatement preparedStatement =
				getDatabase().getPreparedStatement(
					"CON_VORGANG", strInsertSQL);

			if (vgaIn.hasNoNr())
			{
				vgaIn.setNr(getNaechsteVorgnr());
			}

			int intSysClust = 0;
			// Renumbering overwrites any LfdNr read from storage, so a Vorgang that took over an
			// old number still starts its rows at 1.
			for (short TiMR = 0; TiMR < vgaIn.getNumTierMeldRefs(); TiMR++)
			{
				TierMeldRef tmr = vgaIn.getTierMeldRef(TiMR);
				tmr.setLfdNr((short)(TiMR + 1));
				Tiermeldung tm = tmr.getTiermeldung();

				switch (intFunctionModus)
				{
					case 1:
						intSysClust = HitHelpers.sintSysClusterFromLom(0, tm.getLom());
						break;
					
					case 2:
						tmr.setSysClust((short)1);
						intSysClust = tmr.getSysClust();
						break;
				}

				if (getVorgangLog().isLogging() == false)
				{
					preparedStatement.setInt(1, vgaIn.getNr());
					preparedStatement.setShort(2, tmr.getLfdNr());
					// New rows get the constant open SYS_BIS value; storniereVorgang and
					// zombieVorgangV2 later close them.
					preparedStatement.setTimestamp(3, ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);
					preparedStatement.setShort(4, tmr.getPlausiNr());
					preparedStatement.setShort(5, tmr.getSchwere());
					preparedStatement.setString(6, tm.getEntity());
					preparedStatement.setBigDecimal(7, tm.getLom());
					preparedStatement.setBigDecimal(8, tm.getBnr());
					preparedStatement.setDate(9, tm.getEreignisdatum());
					preparedStatement.setTimestamp(10, tm.getSysVon());
					preparedStatement.setShort(11, (short)intSysClust);

					// Position 1 is VORGNR, the parameter replaced when a duplicate key forces a
					// new number.
					this.updateVorgnrDuplicateSafe(preparedStatement, strInsertSQL, vgaIn, 1);
					getDatabase().addstat(20, 1);
				}
				else
				{
					getVorgangLog().fill(0, "INSERT");
					getVorgangLog().fill(1, Integer.toString(vgaIn.getNr()));
					getVorgangLog().fill(2, Short.toString(tmr.getLfdNr()));
					getVorgangLog().fill(3, Short.toString(tmr.getPlausiNr()));
					getVorgangLog().fill(4, Short.toString(tmr.getSchwere()));
					getVorgangLog().fill(5, tm.getEntity());
					getVorgangLog().fill(6, tm.getLom().toString());
					getVorgangLog().fill(7, tm.getBnr().toString());
					getVorgangLog().fill(8, getDatabase().getDbJunction().strToDBx_HK(tm.getEreignisdatum()));
					getVorgangLog().fill(9, getDatabase().getDbJunction().strToDBx_HK(tm.getSysVon()));
					getVorgangLog().fill(10, Short.toString((short)intSysClust));
					
					getVorgangLog().flush();
				}
			}
			getLogManager().logImportant("DB VORGANG EINGEFÜGT [v"+ intFunctionModus +"]: " + vgaIn);
		}
		catch (SQLException se)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "fuegeVorgangEin("+ vgaIn.toStringCompact() +") SQLException: $MESSAGE$", 
				se, 2);
		}
		catch (Exception e)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "fuegeVorgangEin("+ vgaIn.toStringCompact() +") Exception: $MESSAGE$", 
				e, 2);
		}
	}

    
    // bei doppelter Vorgangsnummer mit neuer Nummer erneut versuchen (maximal fünfmal)
    private void updateVorgnrDuplicateSafe(
    	PreparedStatement psUpdateInto, String sInsertSQL, Vorgang aktuellerVorgang, int iposi) 
    	throws SQLException, ApostiException
    {
    	// Each attempt runs inside its own savepoint, so a failed insert is undone without losing
    	// earlier work in the transaction. On a duplicate key the Vorgang gets a fresh number,
    	// written into parameter iposi, and the insert is retried. Other SQL errors are rethrown
    	// at once. Example: with maxRetry 5 the sixth failing attempt finds maxRetry at 0 and
    	// rethrows.
    	String savepointName = null;
    
    	int maxRetry = 5;
    	
    	for (;;)
    	{
    		try
    		{
    			savepointName = getDatabase().obtainSavepoint(psUpdateInto);
    			
				getDatabase().executeProfiledUpdate(psUpdateInto, sInsertSQL);
				
				getDatabase().releaseSavepoint(savepointName);
				
    			return;
    		}
    		catch (SQLException se)
    		{
    			getDatabase().rollbackToSavepoint(savepointName);
    			
    			if (getDatabase().getDbJunction().isDuplicateKey(se))
    			{
    				if (maxRetry == 0)
    				{
    					throw se;
    				}
    				
    			    maxRetry--;
    			    
    			    StringBuffer sbWarning = new StringBuffer("DUPLICATE KEY: ");
    			    sbWarning.append("Vorgang mit #"+ aktuellerVorgang.getNr() +" konnte nicht angelegt werden, ");
    			    
    			    // The new number is also stored on the Vorgang, so later references and the
    			    // log line use it.
    			    aktuellerVorgang.setNr(getNaechsteVorgnr());
    			    psUpdateInto.setInt(iposi, aktuellerVorgang.getNr());
    			    sbWarning.append("neu versuchen mit #"+ aktuellerVorgang.getNr() +".");

					getLogManager().logAlways(sbWarning.toString());
					getLogManager().flush();
    			}
    			else
    			{
    				throw se;
    			}
    		}
    	}
    }
	
	/**
	 * Delegates with mode 2, the only mode used by this class.
	 */
	private void storniereVorgangV2(Vorgang vgaIn)
		throws ApostiException
	{
		storniereVorgang(vgaIn, 2);
	}
	
	/**
	 * Mode 1 only closes each reference's row by setting SYS_BIS to the current timestamp. Mode 2
	 * also sets SYS_CLUST to 2 (STORNO), touching SYS_BIS only for open rows. In log mode a STORNO
	 * record is written instead. Statistics count open references as real cancellations and closed
	 * ones as zombie cancellations.
	 */
	private void storniereVorgang(Vorgang vgaIn, int intFuncMode)
		throws ApostiException
	{
		String strSQLupdateSysBis =
			"update "+ strThisDatabasePrefix +"VORGANG"
			+ " set SYS_BIS = "+ getDatabase().getDbJunction().strCURR_TS()
			+ " where VORGNR=?"
			+ " and VORGLFN=?";
		String strSQLupdateSysBisAndClust =
			"update "+ strThisDatabasePrefix +"VORGANG"
			+ " set SYS_BIS = "+ getDatabase().getDbJunction().strCURR_TS()
			+ ", SYS_CLUST = ?"
			+ " where VORGNR=?"
			+ " and VORGLFN=?";
		
		String strSQLupdateClust = "update "+ strThisDatabasePrefix +"VORGANG set SYS_CLUST = ? where VORGNR=? and VORGLFN=?";
	
		try
		{
			PreparedStatement psUpdateSysBis      = null;
			PreparedStatement psUpdateSysBisBrust = null;
			PreparedStatement psUpdateBrust       = null;
	
			switch (intFuncMode)
			{
				case 1:

					psUpdateSysBis = getDatabase().getPreparedStatement("CON_VORGANG", strSQLupdateSysBis);
					for (int iposi = 0; iposi < vgaIn.getNumTierMeldRefs(); iposi++)
					{
						TierMeldRef tmr = vgaIn.getTierMeldRef(iposi);

						if (getVorgangLog().isLogging())
						{
							logStorniereVorgang(tmr, vgaIn);
						}
						else
						{
							psUpdateSysBis.setInt(1, vgaIn.getNr());
							psUpdateSysBis.setShort(2, tmr.getLfdNr());
							getDatabase().executeProfiledUpdate(
								psUpdateSysBis, strSQLupdateSysBis);
										
							getDatabase().addstat(22, 1);			
						}

						if (tmr.isOffen())
						{
							getStatistik().incVvvoStornoEcht(tmr.getPlausiNr());
						}
						else
						{
							getStatistik().incVvvoStornoZombie(tmr.getPlausiNr());
						}
					}
					break;
					
				case 2:

					psUpdateSysBisBrust	= getDatabase().getPreparedStatement("CON_VORGANG", strSQLupdateSysBisAndClust);
					psUpdateBrust = getDatabase().getPreparedStatement("CON_VORGANG", strSQLupdateClust);
					for (int iposi = 0; iposi < vgaIn.getNumTierMeldRefs(); iposi++)
					{
						TierMeldRef tmr = vgaIn.getTierMeldRef(iposi);

						if (getVorgangLog().isLogging())
						{
							logStorniereVorgang(tmr, vgaIn);
						}
						else
						{
							// In mode 2 the in-memory reference is marked STORNO first, so the
							// value bound to the first parameter is 2.
							tmr.setSysClust((short)2);
							PreparedStatement psZuUpdaten = null;
							String sqlZuUpdaten;
							// bereits geschlossene Einträge behalten ihr SYS_BIS
							if (tmr.isOffen())
							{
								psZuUpdaten = psUpdateSysBisBrust;
								sqlZuUpdaten = strSQLupdateSysBisAndClust;
							}
							else
							{
								psZuUpdaten = psUpdateBrust;
								sqlZuUpdaten = strSQLupdateClust;
								getLogManager().logImportant("STORNO mit SYS_BIS <> offen & SYS_CLUST="+ tmr.getSysClust() +": "+ vgaIn.getNr() +"/"+ tmr.getLfdNr() +": ["+ tmr.getSysVon() +" ... "+  tmr.getSysBis() +"[");
							}
							
							psZuUpdaten.setShort(1, tmr.getSysClust());
							psZuUpdaten.setInt(2, vgaIn.getNr());
							psZuUpdaten.setShort(3, tmr.getLfdNr());
							getDatabase().executeProfiledUpdate(psZuUpdaten, sqlZuUpdaten);
										
							getDatabase().addstat(22, 1);			
							
						}
						if (tmr.isOffen())
						{
							getStatistik().incVvvoStornoEcht(tmr.getPlausiNr());
						}
						else
						{
							getStatistik().incVvvoStornoZombie(tmr.getPlausiNr());
						}
					}
					break;	
			}
			getLogManager().logImportant("DB VORGANG STORNIERT [v"+ intFuncMode +"]: "+ vgaIn);
		}
		catch (SQLException se)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "storniereVorgang("+ vgaIn.toStringCompact() +") SQLException: $MESSAGE$", 
				se, 2);
		}
		catch (Exception e)
		{
			// The rollback attempt on non-SQL failures swallows its own errors, so the caller sees
			// the original exception.
			try
			{
				getDatabase().profiledRollback("CON_VORGANG");
			}
			catch (Exception r)
			{
				;
			}			
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "storniereVorgang("+ vgaIn.toStringCompact() +") Exception: $MESSAGE$", 
				e, 2);
		}
	}

	/**
	 * Writes one STORNO record of eleven fields, in the same field order as the insert records,
	 * using the reference's current SYS_CLUST.
	 */
	private void logStorniereVorgang(TierMeldRef tmr, Vorgang vgaIn)
		throws ApostiException
	{
		Tiermeldung tm = tmr.getTiermeldung();
		getVorgangLog().fill(0, "STORNO");
		getVorgangLog().fill(1, Integer.toString(vgaIn.getNr()));
		getVorgangLog().fill(2, Short.toString(tmr.getLfdNr()));
		getVorgangLog().fill(3, Short.toString(tmr.getPlausiNr()));
		getVorgangLog().fill(4, Short.toString(tmr.getSchwere()));
		getVorgangLog().fill(5, tm.getEntity());
		getVorgangLog().fill(6, tm.getLom().toString());
		getVorgangLog().fill(7, tm.getBnr().toString());
		getVorgangLog().fill(8, getDatabase().getDbJunction().strToDBx_HK(tm.getEreignisdatum()));
		getVorgangLog().fill(9, getDatabase().getDbJunction().strToDBx_HK(tm.getSysVon()));
		getVorgangLog().fill(10, Short.toString(tmr.getSysClust()));
		
		getVorgangLog().flush();
	}

    
	/**
	 * Without a number, a new one is drawn before the try and every reference is inserted with
	 * SYS_BIS set to now. Otherwise the existing rows are updated, which also sets SYS_BIS for
	 * rows still open. SYS_CLUST comes from the event's SysStat: 8 or 9 map to themselves, and
	 * anything else gives 0, which getSysClustName shows as "???".
	 */
	private void zombieVorgangV2(Vorgang vgaIn)
		throws ApostiException
	{
		String strSQLupdateZombie = "update "+ strThisDatabasePrefix +"VORGANG set SYS_CLUST = ?, SYS_BIS = "+ getDatabase().getDbJunction().strCURR_TS() +" where VORGNR=? and VORGLFN=?";
		// Despite its name, this statement changes only SYS_CLUST and serves rows whose SYS_BIS is
		// already closed.
		String strSQLupdateSysBisAndClust =
			"update "+ strThisDatabasePrefix +"VORGANG"
			+ " set SYS_CLUST = ?"
			+ " where VORGNR=?"
			+ " and VORGLFN=?";
		// SYS_BIS is written inline as the current timestamp, so this insert binds ten parameters
		// instead of eleven.
		String strSQLinsertZombie =
			"insert into "+ strThisDatabasePrefix +"VORGANG"
			+ "(VORGNR,VORGLFN,SYS_BIS,PLAUSINR,SCHWERE,ENTITY,LOM,BNR15,DATUM,DATA_VON,SYS_CLUST)"
			+ " values("
			+ "?,"
			+ "?,"
			+ getDatabase().getDbJunction().strCURR_TS() +","
			+ "?,?,?,?,?,?,?,?)";

		// ohne Vorgangsnummer wird der Zombie neu angelegt, sonst umgewandelt
		boolean bliNeuAnlegen = false;
		if (vgaIn.hasNoNr())
		{
			vgaIn.setNr(getNaechsteVorgnr());
			bliNeuAnlegen = true;
		}

		try
		{
			PreparedStatement psUpdateZombie          = getDatabase().getPreparedStatement("CON_VORGANG", strSQLupdateZombie);
			PreparedStatement psUpdateZombiePlusClust = getDatabase().getPreparedStatement("CON_VORGANG", strSQLupdateSysBisAndClust);
			PreparedStatement psInsertZombies         = getDatabase().getPreparedStatement("CON_VORGANG", strSQLinsertZombie);

			for (short iposi = 0; iposi < vgaIn.getNumTierMeldRefs(); iposi++)
			{
				TierMeldRef tmr = vgaIn.getTierMeldRef(iposi);
				if (bliNeuAnlegen)
				{
					// Only newly created zombies are renumbered from 1; converted ones keep the
					// LfdNr read from storage so the updates hit the right rows.
					tmr.setLfdNr((short)(iposi + 1));
				}

				Tiermeldung tm = tmr.getTiermeldung();
				int intSysClust = 0;
				switch (tm.getSysStat())
				{
					case 8:
						intSysClust = 8;
						break;
					case 9:
						intSysClust = 9;
						break;
				}

				if (bliNeuAnlegen)
				{
					if (getVorgangLog().isLogging() == false)
					{
						psInsertZombies.setInt(1, vgaIn.getNr());
						psInsertZombies.setShort(2, tmr.getLfdNr());
						psInsertZombies.setShort(3, tmr.getPlausiNr());
						psInsertZombies.setShort(4, tmr.getSchwere());
						psInsertZombies.setString(5, tm.getEntity());
						psInsertZombies.setBigDecimal(6, tm.getLom());
						psInsertZombies.setBigDecimal(7, tm.getBnr());
						psInsertZombies.setDate(8, tm.getEreignisdatum());
						psInsertZombies.setTimestamp(9, tm.getSysVon());
						psInsertZombies.setShort(10, (short)intSysClust);
						
						this.updateVorgnrDuplicateSafe(
							psInsertZombies, strSQLinsertZombie, vgaIn, 1);
						getDatabase().addstat(20, 1);
					}
					else
					{
						getVorgangLog().fill(0, "INSERT_ZOMBIE");
						getVorgangLog().fill(1, Integer.toString(vgaIn.getNr()));
						getVorgangLog().fill(2, Short.toString(tmr.getLfdNr()));
						getVorgangLog().fill(3, Short.toString(tmr.getPlausiNr()));
						getVorgangLog().fill(4, Short.toString(tmr.getSchwere()));
						getVorgangLog().fill(5, tm.getEntity());
						getVorgangLog().fill(6, tm.getLom().toString());
						getVorgangLog().fill(7, tm.getBnr().toString());
						getVorgangLog().fill(8, getDatabase().getDbJunction().strToDBx_HK(tm.getEreignisdatum()));
						getVorgangLog().fill(9, getDatabase().getDbJunction().strToDBx_HK(tm.getSysVon()));
						getVorgangLog().fill(10, Short.toString((short)intSysClust));
						
						getVorgangLog().flush();
					}
				}
				else if (getVorgangLog().isLogging() == false)
				{
					tmr.setSysClust((short)intSysClust);
					PreparedStatement psZuUpdaten = null;
					String sqlZuUpdaten;
					if (tmr.isOffen())
					{
						psZuUpdaten = psUpdateZombie;
						sqlZuUpdaten = strSQLupdateZombie;
					}
					else
					{
						psZuUpdaten = psUpdateZombiePlusClust;
						sqlZuUpdaten = strSQLupdateSysBisAndClust;
					}

					psZuUpdaten.setShort(1, tmr.getSysClust());
					psZuUpdaten.setInt(2, vgaIn.getNr());
					psZuUpdaten.setShort(3, tmr.getLfdNr());
					getDatabase().executeProfiledUpdate(psZuUpdaten, sqlZuUpdaten);
										
					getDatabase().addstat(22, 1);
				}
				else
				{
					getVorgangLog().fill(0, "UPDATE_ZOMBIE");
					String strVorgnr = Integer.toString(vgaIn.getNr());
					getVorgangLog().fill(1, strVorgnr);
					getVorgangLog().fill(2, Short.toString(tmr.getLfdNr()));
					getVorgangLog().fill(3, Short.toString(tmr.getPlausiNr()));
					getVorgangLog().fill(4, Short.toString(tmr.getSchwere()));
					getVorgangLog().fill(5, tm.getEntity());
					getVorgangLog().fill(6, tm.getLom().toString());
					getVorgangLog().fill(7, tm.getBnr().toString());
					getVorgangLog().fill(8, getDatabase().getDbJunction().strToDBx_HK(tm.getEreignisdatum()));
					getVorgangLog().fill(9, getDatabase().getDbJunction().strToDBx_HK(tm.getSysVon()));
					getVorgangLog().fill(10, Short.toString((short)intSysClust));
					
					getVorgangLog().flush();
				}
			}
			getLogManager().logImportant("DB "+ (bliNeuAnlegen?"ZOMBIE EINGEFÜGT":"IN ZOMBIE VERWANDELT") +": "+ vgaIn);
		}
		catch (SQLException se)
		{
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "zombieVorgangV2("+ vgaIn.toStringCompact() +") SQLException: $MESSAGE$", 
				se, 2);
		}
		catch (Exception e)
		{
			try
			{
				getDatabase().profiledRollback("CON_VORGANG");
			}
			catch (Exception r)
			{
				;
			}	
			throw new ApostiException(
				"[ApostiVVVO] "
				+ "zombieVorgangV2("+ vgaIn.toStringCompact() +") Exception: $MESSAGE$", 
				e, 2);
		}
	}

	/**
	 * In log mode numbers come from a local counter: the first call returns 0, the next 1, and so
	 * on. Otherwise it looks up the highest VORGNR in the configured range and returns it plus
	 * one. Example: min 1000, max 1999, start 1500, real commit → search 1500..1999. A found 1620
	 * gives 1621, and an empty range gives 1499 + 1 = 1500. A result above the maximum raises an
	 * error.
	 */
	private int getNaechsteVorgnr()
		throws ApostiException
	{
		// im Protokollmodus wird nur lokal hochgezählt
		if (getVorgangLog().isLogging())
		{
			if (intThisNewVorgnr == -1)
			{
				intThisNewVorgnr = 0;
			}
			return intThisNewVorgnr++;
		}

		String strSelectSQL =
			"select max(VORGNR) from "+ strThisDatabasePrefix +"VORGANG "
			+ "where VORGNR between ? and ? "
			+ getDatabase().getDbJunction().strForFetchOnly();

		try
		{
			int intNaechsteVorgnr = getParams().getStartNextVorgnr();
			if (intThisNewVorgnr != -1)
			{
				intNaechsteVorgnr = intThisNewVorgnr;
			}
			
			int intMinVorgnr = -1;
			
			// With real commits the cached or start number lifts the lower search bound. Without
			// them the search always begins at the configured minimum.
			if (getParams().doesRealCommit())
			{
				intMinVorgnr = Math.max(intNaechsteVorgnr, getParams().getMinVorgnr());
			}
			else
			{
				intMinVorgnr = getParams().getMinVorgnr();
			}

			PreparedStatement preparedStatement =
				getDatabase().getPreparedStatement(
					"CON_VORGANG", strSelectSQL);

			preparedStatement.setInt(1, intMinVorgnr);
			preparedStatement.setInt(2, getParams().getMaxVorgnr());
			
			getLogManager().logInfo("Suche max(vorgnr) between "+ intMinVorgnr
				+ " and "+ getParams().getMaxVorgnr());

			ResultSet rsVorgnummer = getDatabase().executeProfiledQuery(
				preparedStatement, strSelectSQL);

			if (getDatabase().getProfiledNextResult(rsVorgnummer, "ApostiVVVO.getNaechsteVorgnr()"))
			{
				intThisNewVorgnr = rsVorgnummer.getInt(1);
				// max() over no rows yields SQL NULL, which getInt reads as 0; wasNull tells this
				// apart from a real value.
				if (rsVorgnummer.wasNull())
				{
					getLogManager().logWarning("max(VORGNR) between "+ intMinVorgnr
						+" and "+ getParams().getMaxVorgnr()
						+" war nicht feststellbar, daher ab gespeichertem Startwert beginnen.");

					intThisNewVorgnr = getParams().getStartNextVorgnr() - 1;
				}
				intThisNewVorgnr++;
				if (intThisNewVorgnr > getParams().getMaxVorgnr())
				{
					throw new SQLException("Vorgangsnummernbereich "
						+ getParams().getMinVorgnr() + " mit " + getParams().getMaxVorgnr()
						+ " ist bereits ausgeschöpft!");
				}
			}
			else
			{
				throw new SQLException("MAX(vorgnr) lieferte keinen Wert oder Vorgangsnummernbereich "
					+ getParams().getMinVorgnr() + " mit " + getParams().getMaxVorgnr()
					+ " ist bereits ausgeschöpft!");
			}
			getLogManager().logInfo("Neue Vorgangsnummer: " + intThisNewVorgnr);

			rsVorgnummer.close();
			rsVorgnummer = null;

			return intThisNewVorgnr;
		}
		catch (SQLException se)
		{
			throw new ApostiException("[ApostiVVVO] "
				+ "getNaechsteVorgnr() SQLException: $MESSAGE$", se, 2);
		}
		catch (Exception e)
		{
			throw new ApostiException("[ApostiVVVO] "
				+ "getNaechsteVorgnr() Exception: $MESSAGE$", e, 2);
		}
	}

	/**
	 * Returns the latest CONFIRM SYS_VON for the referenced event, or the configured confirm limit
	 * when no row or a NULL is found. Entity codes 1 and 2 match on ENTITY and LOM only, 9 and 12
	 * add BNR15, and all others also add DATUM. The parameter binding below mirrors that choice.
	 */
	private Timestamp getConfirmTimestampFor(Vorgang vgIn, short lfdnrIn)
		throws ApostiException
	{
		String strSelectSQL = "select max(SYS_VON) from "+ strThisDatabasePrefix +"CONFIRM where ENTITY = ? and LOM = ? and BNR15 = ? and DATUM = ? "
		                    + getDatabase().getDbJunction().strForFetchOnly();
		String strSelectSQLKlein = "select max(SYS_VON) from "+ strThisDatabasePrefix +"CONFIRM where ENTITY = ? and LOM = ? and BNR15 = ? "
		                    + getDatabase().getDbJunction().strForFetchOnly();
		String strSelectSQLMK = "select max(SYS_VON) from "+ strThisDatabasePrefix +"CONFIRM where ENTITY = ? and LOM = ? "
		                    + getDatabase().getDbJunction().strForFetchOnly();
		                    
		Timestamp timUhrzeit = getParams().getConfirmLimit();
		try
		{
			Tiermeldung tmaktuell = vgIn.getTierMeldRefForLfdNr(lfdnrIn).getTiermeldung();
			
			int intEntity = tmaktuell.getEntityCode();
			
			String strStatement = null;
			
			// je nach Entity werden weniger Schlüsselfelder abgefragt
			switch (intEntity)
			{
				case 1:
				case 2:
					strStatement = strSelectSQLMK;
					break;
				case 9:
				case 12:
					strStatement = strSelectSQLKlein;
					break;
				default:
					strStatement = strSelectSQL;
					break;
			}
			
			// Runs on the CON_TIMESTAMP connection, not on CON_VORGANG where the writes happen.
			PreparedStatement preparedStatement =
				getDatabase().getPreparedStatement(
					"CON_TIMESTAMP", strStatement);

			preparedStatement.setString(1, tmaktuell.getEntity());
			preparedStatement.setBigDecimal(2, tmaktuell.getLom());
			if (
			    (intEntity != 1) &&
			    (intEntity != 2)
			   )
		    {
				preparedStatement.setBigDecimal(3, tmaktuell.getBnr());
		    }
			if (
			    (intEntity != 1) &&
			    (intEntity != 2) &&
			    (intEntity != 9) &&
			    (intEntity != 12)
			   )
		    {
				preparedStatement.setDate(4, tmaktuell.getEreignisdatum());
		    }

			ResultSet rsLetzterFolgetimestamp = getDatabase().executeProfiledQuery(
				preparedStatement, strStatement);

			if (getDatabase().getProfiledNextResult(rsLetzterFolgetimestamp, "ApostiVVVO.getConfirmTimestampFor()"))
			{
				java.sql.Timestamp timDummy = rsLetzterFolgetimestamp.getTimestamp(1);
				if (
				    (timDummy != null) &&
				    (rsLetzterFolgetimestamp.wasNull() == false)
				   )
				{
					timUhrzeit = timDummy;
					getLogManager().logImportant("CONFIRMED: " + timUhrzeit + " für Vorgang " + vgIn);
				}
			}

			rsLetzterFolgetimestamp.close();
			rsLetzterFolgetimestamp = null;
		}
		catch (SQLException se)
		{
			throw new ApostiException("[ApostiVVVO] "
				+ "getConfirmTimestampFor() SQLException: $MESSAGE$", se, 2);
		}
		catch (Exception e)
		{
			throw new ApostiException("[ApostiVVVO] "
				+ "getConfirmTimestampFor() Exception: $MESSAGE$", e, 2);
		}
		return timUhrzeit;
	}

	// Commit nach einer Anzahl Änderungen, nach Zeitablauf oder erzwungen
	private void commitVorgang(BigDecimal lomIn, boolean liChanged, boolean forceIn)
		throws ApostiException
	{
		// Example with commitSteps 3: the first change of a batch resets the steps to 3 and each
		// changed call decrements them, so changes 1 to 3 leave 0 and change 4 commits. Unchanged
		// calls return early unless the delay has passed, in which case they commit. After a
		// commit, a non-null LOM triggers the terminate check.
		boolean blnWriteCommit = false;
		long nextInMs = StopWatch.now();
		// An empty batch ignores unchanged calls entirely, and its first change restarts both the
		// step count and the timer.
		if ((intThisChangeCounter == 0) && !forceIn)
		{
			if (!liChanged)
			{
				return;
			}
			
			intThisRemainingCommitSteps = getParams().getCommitSteps();
			longThisNextCommitTime = nextInMs + (1000L * getParams().getCommitMaxDelay());
		}
		if (liChanged)
		{
			intThisChangeCounter += 1;
		}

		if (!forceIn)
		{
			if (!liChanged)
			{
				if (longThisNextCommitTime >= nextInMs)
				{
					return;
				}
			}
		}

		// A forced call commits even when no change is pending.
		if ((intThisRemainingCommitSteps == 0) || (longThisNextCommitTime < nextInMs) || forceIn)
		{
			blnWriteCommit = true;
		}

		{
			if (blnWriteCommit)
			{
				if (getVorgangLog().isLogging() == false)
				{
					try
					{
						// Commits only if the connection has been opened; otherwise the counters
						// are still reset.
						if (getDatabase().connectionExists("CON_VORGANG"))
						{
							getDatabase().profiledCommit("CON_VORGANG");
							getLogManager().logDebug("VORGANG committed.");
							getLogManager().flush();
							
							getDatabase().addstat(24, 1);
						}
					}
					catch (SQLException sqe)
					{
						throw new ApostiException("[ApostiVVVO] Vorgangs-Commit fehlgeschlagen.", sqe, 4);
					}
				}
				else
				{
					// In log mode a COMMIT record is written instead, with only fields 0 and 5
					// filled.
					getVorgangLog().fill(0, "COMMIT");
					getVorgangLog().fill(5, "VORGANG");
					getVorgangLog().flush();
				}
				intThisRemainingCommitSteps = getParams().getCommitSteps();
				longThisNextCommitTime = nextInMs + (1000L * getParams().getCommitMaxDelay());
				intThisChangeCounter = 0;
				

				if (lomIn != null)
				{
					if (Util.shouldTerminate(lomIn, getClientData()))
					{
						throw new ApostiException("Aposti terminated.", 3);
					}
				}
			}
		}
		// Also runs right after a commit, which leaves commitSteps - 1, the same value the
		// constructor sets.
		intThisRemainingCommitSteps--;
	}
	
	/**
	 * Maps the SYS_CLUST codes used in this class to display names; any other value, including 0,
	 * gives "???".
	 */
	public String getSysClustName(short shortSysClust)
	{
		String strName = "???";
		switch (shortSysClust)
		{
			case 1:	strName = "NEU"; 					break;
			case 2:	strName = "STORNO"; 				break;
			case 8:	strName = "ZOMBIE_UNEINBRINGBAR"; 	break;
			case 9:	strName = "ZOMBIE_BESTAETIGT"; 		break;
		}
		return strName;
	}
}
