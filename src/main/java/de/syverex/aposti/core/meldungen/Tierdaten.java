/*
 * Gathers, for one animal identified by its Lebensohrmarkennummer, the Lebenslauf messages, births
 * and ends, locks, tests, vaccinations, ear-tag data and statistics. Each kind is read from the
 * database or the HitBridge only on first request and then cached in a field. Every query is
 * narrowed by getAktuellSQL to the rows valid at the optional query timestamp, or to the
 * still-open rows when none is set. findEntstehungen and findEndenUndTBAs derive origin and end
 * from the veterinary Lebenslauf, filling the message lists and status shorts together whenever a
 * getter finds its list still null. Derived answers such as birth date, end date, mother, calvings
 * and the LMON holder build on those cached lists, and clear() drops the caches so the next getter
 * reads afresh.
 */
package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.HitBridge;
import de.syverex.aposti.core.meldungen.betrieb.LOMSerie;
import de.syverex.aposti.core.meldungen.betrieb.LomExchange;
import de.syverex.aposti.core.meldungen.betrieb.Lomnachbestellung;
import de.syverex.aposti.core.meldungen.betrieb.Tierpassnachbestellung;
import de.syverex.aposti.core.meldungen.rind.Ersterfassung;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.Bhv1BetriebErgebnis;
import de.syverex.aposti.core.meldungen.vet.Bhv1Betriebsstatus;
import de.syverex.aposti.core.meldungen.vet.Bhv1Test;
import de.syverex.aposti.core.meldungen.vet.BseTest;
import de.syverex.aposti.core.meldungen.vet.BvdErgebnis;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.core.meldungen.vet.Impfung;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.core.meldungen.vet.Tierstat;
import de.syverex.aposti.core.meldungen.vet.VorortkontrolleAnlage1;
import de.syverex.aposti.core.meldungen.vet.ZoonoseTbcRind;
import de.syverex.aposti.core.vorgaenge.WiedervorlageTierbetr;
import de.syverex.aposti.core.vorgaenge.vet.Vet_Vorg;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgangsliste;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashBuffer;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Komplette LOM-Information &uuml;ber das Vorhandensein, Verschwinden und Sperren des Tiers
 *
 */
public class Tierdaten extends ClientStatic {
	/**
	 * General status values; the constructor initialises the Entstehung status with KEINE, which
	 * has the same value 0 as KEINE_ENTSTEHUNG.
	 */
	public static final short KEINE = 0;


	public static final short EINDEUTIG = 1;


	public static final short MEHRFACH = 2;


	/**
	 * Values of shortThisEntstehung as set by findEntstehungen; see there for when several
	 * Stammdaten messages still end as EINDEUTIGE_ENTSTEHUNG.
	 */
	public static final short KEINE_ENTSTEHUNG = 0;


	public static final short EINDEUTIGE_ENTSTEHUNG = 1;


	public static final short MEHRFACHE_ENTSTEHUNG = 2;


	/**
	 * Values of shortThisEnde as set by findEndenUndTBAs from the number of Tod, Schlachtung and
	 * Schlachtimport messages found.
	 */
	public static final short KEIN_ENDE = 0;


	public static final short EINDEUTIGES_ENDE = 1;


	public static final short MEHRFACHES_ENDE = 2;

	/**
	 * Lebensohrmarkennummer des Tiers
	 */
	private BigDecimal objThisLom = null;
	/**
	 * Ist ein Abfragezeitpunkt gesetzt, wird auf die zu diesem Zeitpunkt gueltigen Saetze gefiltert, sonst auf die offenen
	 */
	private Timestamp objThisAbfrageZeitpunkt = null;
	/**
	 * objThisAbfrageZeitpunkt im DB-Format
	 */
	private String strThisAbfrageZeitpunktDB = null;

	/**
	 * Zugriff auf Lebenslauf und Tiermeldungen
	 */
	private HitBridge objThisHitBridge = null;
	/**
	 * Gepufferte VET-Haltungen bis zum Endedatum
	 */
	private ArrayBuffer objThisHaltungenVet = null;

	/**
	 * Puffer fuer BHV1-Betriebsstatus-Ergebnisse, zu denen kein Betriebsstatus vorlag
	 */
	private HashMap objThisKeinBhv1Betriebsstatus = null;


	/**
	 * Tierdaten des Muttertiers, sofern aus der Entstehung bekannt
	 */
	private Tierdaten objThisMuttertier = null;

	/**
	 * Entstehungsstatus (KEINE_ENTSTEHUNG, EINDEUTIGE_ENTSTEHUNG, MEHRFACHE_ENTSTEHUNG)
	 */
	private short shortThisEntstehung = 0;

	/**
	 * Alle Tiermeldungen mit Stammdaten aus dem Lebenslauf
	 */
	private ArrayBuffer objThisAlleEntstehungen = null;

	/**
	 * Die als echte Entstehung gewerteten Tiermeldungen
	 */
	private ArrayBuffer objThisEntstehungsmeldungen = null;

	/**
	 * Endestatus (KEIN_ENDE, EINDEUTIGES_ENDE, MEHRFACHES_ENDE)
	 */
	private short shortThisEnde = 0;

	/**
	 * Tod-, Schlachtungs- und Schlachtimportmeldungen aus dem Lebenslauf
	 */
	private ArrayBuffer objThisEndemeldungen = null;
	/**
	 * Tierbestandsanzeigen
	 */
	private ArrayBuffer objThisTBAs = null;

	/**
	 * LOMs aller Kalbungen mit diesem objThisLom als LOM_MUT
	 */
	private ArrayBuffer objThisLOMsKalbungen = null;

	/**
	 * Alle BSE-Tests des Tieres.
	 */
	private ArrayBuffer objThisBSETESTs = null;


	/**
	 * Alle Sperren des Tieres sowie der Betriebe aus seinem Lebenslauf
	 */
	private ArrayBuffer objThisAlleSPERRVETs = null;

	/**
	 * Sperren aus objThisAlleSPERRVETs mit Massnahmecode 3, 4, 9, 13 oder 14.
	 */
	private ArrayBuffer objThisSPERRVETs = null;

	/**
	 * Ohrmarkennachbestellungen zum Tier
	 */
	private ArrayBuffer objThisLOMNACHBs = null;

	/**
	 * Tierpassnachbestellungen zum Tier
	 */
	private ArrayBuffer objThisTPNACHBs = null;

	/**
	 * Vorortkontrollen nach Anlage 1
	 */
	private ArrayBuffer objThisVOKVVETs = null;

	/**
	 * Zuordnungen von BSE-Tests zur Schlachtung des Tiers
	 */
	private ArrayBuffer objThisBSETSLKs = null;

	/**
	 * Daten aus dem LOM-Austausch
	 */
	private ArrayBuffer objThisLOMEXs = null;

	/**
	 * Tierindividuelle Ergebnisse aus BVD-Tests.
	 */
	private ArrayBuffer objThisBVDTESTs = null;

	/**
	 * Tierindividuelle Ergebnisse von Tuberkulose-Untersuchungen
	 */
	private ArrayBuffer objThisZOTBRINDs = null;

	/**
	 * Ohrmarkenserien, in denen die LOM des Tiers liegt
	 */
	private ArrayBuffer objThisLOMS = null;


	/**
	 * BHV1-Tests des Tiers
	 */
	private ArrayBuffer objThisBHV1TESTs = null;

	/**
	 * Impfungen des Tiers
	 */
	private ArrayBuffer objThisIMPFUNGen = null;

	/**
	 * Statistikdaten zum Tier
	 */
	private Tierstat objThisTIERSTAT = null;


	/**
	 * VVVO-Vorgaenge zum Tier
	 */
	private Vorgangsliste objThisVorgaengeVVVO = null;

	/**
	 * Veterinaer-Vorgaenge zum Tier
	 */
	private ArrayBuffer objThisVorgaengeVet = null;

	/**
	 * Tierbezogene Wiedervorlage
	 */
	private WiedervorlageTierbetr objThisWvlTierbetr = null;




//INSTANZMETHODEN
//-----------------------------------------------------------------------------------
	/**
	 * Standard-Konstruktor
	 *
	 * @param lom
	 * @param objPCDaten
	 * @param reqTime Abfragezeitpunkt, null fuer die aktuell offenen Saetze
	 * @throws ApostiException
	 */
	public Tierdaten(final BigDecimal lom, final ClientData objPCDaten, final Timestamp reqTime) throws ApostiException {
		// Delegates with a null buffer; the four-argument constructor does not evaluate that
		// argument anyway.
		this(lom, objPCDaten, null, reqTime);
	} // Konstruktor


	/**
	 * @param lom
	 * @param objPCDaten
	 * @param buffer wird nicht ausgewertet
	 * @param reqTime Abfragezeitpunkt, null fuer die aktuell offenen Saetze
	 * @throws ApostiException
	 */
	public Tierdaten(final BigDecimal lom, final ClientData objPCDaten, final ArrayBuffer buffer, final Timestamp reqTime) throws ApostiException {
        // Java requires the superclass call first, so the LOM check below runs only after the
        // ClientStatic setup.
        super(objPCDaten, false);

        // A null LOM is rejected because every reader binds objThisLom as a query parameter and
        // getKalbungen writes it into its SQL text.
        if(lom == null) {
			throw new IllegalArgumentException("LOM mu\u00df angegeben werden!");
		}
        objThisLom = lom;
        // A null reqTime makes getAktuellSQL filter on open rows; the DB string form of a given
        // time is computed lazily there, not here.
        objThisAbfrageZeitpunkt = reqTime;

		// The HitBridge is bound to this LOM and serves the Lebenslauf lists, the TBA messages and
		// the Meldungen count that the find methods depend on.
		objThisHitBridge = new HitBridge(lom, objPCDaten);

		// The remaining caches start as null, which every lazy getter reads as not yet loaded; a
		// load that yields null leaves the field null and is repeated on the next call.
		objThisHaltungenVet = null;
		objThisKeinBhv1Betriebsstatus = null;

		objThisMuttertier = null;

		shortThisEntstehung = KEINE;
		objThisAlleEntstehungen = null;
		objThisEntstehungsmeldungen = null;

		shortThisEnde = KEIN_ENDE;
		objThisEndemeldungen = null;
		
		objThisTBAs = null;

		objThisLOMsKalbungen = null;

		objThisBSETESTs = null;
		objThisAlleSPERRVETs = null;
		objThisSPERRVETs = null;
		objThisLOMNACHBs = null;
		objThisTPNACHBs = null;
		objThisVOKVVETs = null;
		objThisBSETSLKs = null;
		objThisLOMEXs = null;
		objThisBVDTESTs = null;
		objThisZOTBRINDs = null;
		objThisLOMS = null;

		objThisBHV1TESTs = null;

		objThisIMPFUNGen = null;

		objThisTIERSTAT = null;
		// The Vorgangslisten start out empty rather than null. clear() replaces them with new
		// empty lists, so addVetVorg always has a list to add to.
		objThisVorgaengeVVVO = new Vorgangsliste();
		objThisVorgaengeVet = new ArrayBuffer();

		// Each instance gets its own Wiedervorlage object built from the same client data; clear()
		// leaves it untouched.
		objThisWvlTierbetr = new WiedervorlageTierbetr(objPCDaten);

    } // constructor


	/**
	 * Resets the cached data so the next getter runs its query or derivation again: each list is
	 * emptied, then set to null, and the HitBridge is cleared too. The status shorts are not reset
	 * here; they are recomputed because getEntstehungsstatus and getEndestatus rerun the find
	 * methods when the lists are null. objThisHaltungenVet, objThisMuttertier and the BHV1 cache
	 * keep their contents.
	 */
	public void clear() {
		objThisHitBridge.clear();

		// Emptying before nulling also empties any list a caller still holds from an earlier
		// getter, since the getters hand out the cached list objects themselves.
		clear(objThisAlleEntstehungen);
		objThisAlleEntstehungen = null;
		clear(objThisEntstehungsmeldungen);
		objThisEntstehungsmeldungen = null;

		clear(objThisEndemeldungen);
		objThisEndemeldungen = null;
		clear(objThisTBAs);
		objThisTBAs = null;

		clear(objThisLOMsKalbungen);
		objThisLOMsKalbungen = null;

		clear(objThisBSETESTs);
		objThisBSETESTs = null;
		clear(objThisAlleSPERRVETs);
		objThisAlleSPERRVETs = null;
		clear(objThisSPERRVETs);
		objThisSPERRVETs = null;
		clear(objThisLOMNACHBs);
		objThisLOMNACHBs = null;
		clear(objThisTPNACHBs);
		objThisTPNACHBs = null;
		clear(objThisVOKVVETs);
		objThisVOKVVETs = null;
		clear(objThisBSETSLKs);
		objThisBSETSLKs = null;
		clear(objThisLOMEXs);
		objThisLOMEXs = null;
		clear(objThisBVDTESTs);
		objThisBVDTESTs = null;
		clear(objThisZOTBRINDs);
		objThisZOTBRINDs = null;
		clear(objThisLOMS);
		objThisLOMS = null;

		clear(objThisBHV1TESTs);
		objThisBHV1TESTs = null;
		clear(objThisIMPFUNGen);
		objThisIMPFUNGen = null;

		objThisTIERSTAT = null;
		// This empties the Vorgangsliste object itself, so a list passed in through
		// setVorgaengeVVVO is emptied for every other holder of it as well.
		clear(objThisVorgaengeVVVO);
		objThisVorgaengeVVVO = new Vorgangsliste();
		clear(objThisVorgaengeVet);
		objThisVorgaengeVet = new ArrayBuffer();
	} // clear()


	/**
	 * Null-tolerant, because most caches are still null when clear() runs before their getter was
	 * ever called.
	 */
	private void clear(final List objVector) {
		if(objVector == null) {
			return;
		}
		objVector.clear();
	} // clear()

	private void clear(final Vorgangsliste objVorgaenge) {
		if(objVorgaenge == null) {
			return;
		}
		objVorgaenge.clear();
	} // clear()


	/**
	 * Liefert die SQL-Bedingung auf die zum Abfragezeitpunkt gueltigen Saetze
	 */
	private String getAktuellSQL(final String colSysVon, final String colSysBis) {
		// Shortcut with trust false, so a validity condition is always built.
		return getAktuellSQL(colSysVon, colSysBis, false);
	} // getAktuellSQL()

	/**
	 * Liefert die SQL-Bedingung auf die zum Abfragezeitpunkt gueltigen Saetze; ohne Abfragezeitpunkt auf die offenen Saetze
	 *
	 * @param trust wenn true, wird keine Bedingung geliefert
	 */
	private String getAktuellSQL(final String colSysVon, final String colSysBis, final boolean trust) {
        // With trust set the caller gets an empty string and no validity filter at all.
        if(trust) {
			return "";
		}
	    StringBuffer buff = new StringBuffer();

		// Without a query time only open rows qualify, i.e. SYS_BIS equals the open-end marker
		// supplied by the database junction.
		if(objThisAbfrageZeitpunkt == null) {
			return colSysBis + " = " + getDatabase().getDbJunction().strOFFEN_HK();
		}
		// The timestamp is converted to its DB literal once and reused by every later query of
		// this instance.
		if(strThisAbfrageZeitpunktDB == null) {
			strThisAbfrageZeitpunktDB = getDatabase().getDbJunction().strToDBx_HK(objThisAbfrageZeitpunkt);
		}
        // A row is valid at time t when SYS_VON <= t < SYS_BIS: a row starting exactly at t
        // counts, one ending exactly at t does not. With rows [A, B) and [B, C), querying at B
        // returns only the second.
        buff.append("(").append(colSysVon).append(" <= ").append(strThisAbfrageZeitpunktDB).append(" ");
        buff.append("and ").
            append(strThisAbfrageZeitpunktDB).append(" < ").append(colSysBis).append(")");
        // The trailing space lets callers append the next keyword such as and or order by
        // directly.
        return buff.append(" ").toString();
	} // getAktuellSQL()


//GETTER / SETTER / HILFSMETHODEN
//-----------------------------------------------------------------------------------
	public BigDecimal getLom() {
        return objThisLom;
    } // getLom()


	/**
	 * @return Tierdaten des Muttertiers aus der ersten echten Entstehungsmeldung, oder null
	 * @throws ApostiException
	 */
	public Tierdaten getMuttertier() throws ApostiException {
		// Loaded lazily; a null result, because there is no echte Entstehung or no LOM_MUT, is not
		// cached, so each call repeats the lookup.
		if(objThisMuttertier == null) {
			final ArrayBuffer entstehungen = getEchteEntstehungen();
			if(entstehungen.size() > 0) {
				// Only the first echte Entstehung is consulted; with several candidates
				// findEntstehungen puts the first Stammdaten message at index 0.
				final BigDecimal mutterlom = ((TiermeldungMitStammdaten)entstehungen.get(0)).getLomMut();
				if(mutterlom != null) {
					// The mother is built with the same query time, so her data is filtered to the
					// same moment, and it loads lazily just like this instance.
					objThisMuttertier = new Tierdaten(mutterlom, getClientData(), objThisAbfrageZeitpunkt);
				}
			}
		}
		return objThisMuttertier;
	} // getMuttertier()


	/**
	 * @return die Anzahl der Tiermeldungen zum Tier
	 */
	public int getAnzahlTiermeldungen() {
		// The count comes from the HitBridge; a negative value is passed on and makes
		// findEntstehungen and findEndenUndTBAs return without filling their lists.
		final int intResult = objThisHitBridge.getAnzahlTiermeldungen();
		if(intResult >= 0) {
			// Only non-negative counts are handed to the database statistics under key 1.
			getDatabase().setstat(1, intResult);
		}
		return intResult;
	}


	public ArrayBuffer getLebenslaufVVVO() throws ApostiException {
        return objThisHitBridge.getLebenslaufVVVO();
	} // getLebenslaufVVVO()


	public ArrayBuffer getLebenslaufVVVO(final Date theDate) throws ApostiException {
		return objThisHitBridge.getLebenslaufVVVO(theDate);
	} // getLebenslaufVVVO()


	public ArrayBuffer getLebenslaufVeterinaere() throws ApostiException {
        return objThisHitBridge.getLebenslaufVeterinaere();
	} // getLebenslaufVeterinaere()


	public ArrayBuffer getTBA_MELDen() throws ApostiException {
		return objThisHitBridge.getTBA_MELDen();
	} // getTBA_MELDen()

	public ArrayBuffer getTiermeldungenPaare() throws ApostiException {
		return objThisHitBridge.getTiermeldungenPaare();
	} // getTiermeldungenPaare()



	public ArrayBuffer getHaltungenVeterinaere() throws ApostiException {
		// The Haltungen are read once, with the end date known at that moment, and then reused.
		if(objThisHaltungenVet != null) {
			return objThisHaltungenVet;
		}

		// getEndedatumVet triggers findEndenUndTBAs if needed and yields the date of the last end
		// message, or null when there is none.
		objThisHaltungenVet = objThisHitBridge.getHaltungenVeterinaere (
				getEndedatumVet() // damit nach dem Ende Schluss ist
            ); // getHaltungenVeterinaere()

		return objThisHaltungenVet;
	} // getHaltungenVeterinaere()


	public int intGetUntsAK(final Date untsBestMinEin, final Date untsBestMaxAus) throws ApostiException {
		return objThisHitBridge.intGetUntsAK(untsBestMinEin, untsBestMaxAus);
	} // intGetUntsAK()


    /**
	 * BVD-Gesamtergebnis des Tiers; liegen Statistikdaten vor, werden diese verwendet
	 *
	 * @throws ApostiException
	 */
	public BvdErgebnis getBvdGesamtErgebnis() throws ApostiException {
		// When TIERSTAT has a row its BVD result and finding date are copied into a fresh
		// BvdErgebnis; otherwise the HitBridge computes the result for this LOM.
		final Tierstat statdaten = getTierstat ();

		if(statdaten == null) {
			return objThisHitBridge.getBvdGesamtErgebnis(objThisLom);
		} else {
			final BvdErgebnis objResult = new BvdErgebnis();
			objResult.intThisBvdGesamtErgebnis = statdaten.getBvdErg();

			objResult.objThisBvdBefundDatum = statdaten.getBvdBdat();

			return objResult;
		}
	} // getBvdGesamtErgebnis()
  

	/**
	 * Gibt es zu diesem Betrieb einen BHV1-Betriebsstatus und, wenn ja, wie war der?<br>
	 * ZIEL: Ist eine Wiederholung der Berechnung notwendig?
	 *
	 * @param maxRechendauer hat die letzte Berechnung laenger gedauert, wird sie nicht wiederholt
	 * @param tage           Anzahl Tage fuer die Grenze der Aktualitaet der letzten Berechnung
	 * @throws ApostiException
	 */
	public Bhv1BetriebErgebnis getBhv1Betriebsstatus_NOT_IN_USE(final BigDecimal lomTier, final int maxRechendauer, final int tage) throws ApostiException {
		// Decides whether the stored BHV1 Betriebsstatus for the given number must be recomputed;
		// lomTier is bound to BNR15 in readBHV1BSTA. Results with no status row are cached per key
		// in objThisKeinBhv1Betriebsstatus and returned directly on repeated calls.
		Bhv1Betriebsstatus objTIL = null;
		final Bhv1BetriebErgebnis objResult = new Bhv1BetriebErgebnis();

		if(objThisKeinBhv1Betriebsstatus == null) {
			objThisKeinBhv1Betriebsstatus = new HashMap();
		}
		if(objThisKeinBhv1Betriebsstatus.containsKey(lomTier)) {
			return (Bhv1BetriebErgebnis)objThisKeinBhv1Betriebsstatus.get(lomTier);
		}

		// Wall-clock time around readBHV1BSTA is stored as longThisRechendauer, so callers see the
		// read cost even when nothing else is filled, e.g. for a null key.
		final long longAnfang = System.currentTimeMillis ();

		final ArrayBuffer objLoms = readBHV1BSTA(lomTier);
		objResult.longThisRechendauer = (System.currentTimeMillis() - longAnfang);
		if(objLoms == null) {
			return objResult;
		}

		// Zero rows yield status 1 and are cached for this key; several rows yield status 2
		// without caching; exactly one row goes on to the freshness check.
		switch(objLoms.size()) {
			case 0:
				objResult.intThisBerechnungsstatus = 1;

				objThisKeinBhv1Betriebsstatus.put(lomTier, objResult);
				break;
			case 1:
				objTIL = (Bhv1Betriebsstatus)objLoms.get(0);
				break;
			default:
				objResult.intThisBerechnungsstatus = 2;
		}

		// The single-row case does not touch the status, so evaluation continues only while the
		// result still has its initial status 0.
		if(objResult.intThisBerechnungsstatus != 0) {
			return objResult;
		}

		if(objTIL != null) {
			final Timestamp tscLetzterRechenTS = objTIL.getLetzterRechenTS();
			Timestamp tscGrenze = null;
			if(tscLetzterRechenTS != null) {
				// The boundary is built from the last calculation's year and month with day 1 and
				// zero time, then setDate moves it to that day minus tage. Date normalises
				// out-of-range days: a calculation on day 20 with tage 30 gives day -10, which
				// rolls back into the previous month, 30 days before the 20th at midnight.
				tscGrenze = HitSimpleDTS.sobjSqlTimestamp(tscLetzterRechenTS.getYear (), tscLetzterRechenTS.getMonth (), 1, 0, 0, 0, 0);
				tscGrenze.setDate(tscLetzterRechenTS.getDate () - tage);
			}

			// A null calculation timestamp skips this branch, leaving the decision to the stored
			// calculation duration in the next test.
			if((tscLetzterRechenTS != null) && !tscLetzterRechenTS.before(tscGrenze)) {
				// letzte Berechnung ist aktuell genug
				objResult.intThisBerechnungsstatus = 10;

				// Status 10 and status 12 both copy the total, veterinary and HIT status from the
				// stored row; they differ only in the code.
				objResult.intThisBHV1B_STA  = objTIL.getGesamtBetriebsstatus();
				objResult.intThisBHV1B_STAV = objTIL.getVeterinaerBetriebsstatus();
				objResult.intThisBHV1B_STAH = objTIL.getHitBetriebsstatus();
			} else if(objTIL.getLetzteRechendauer() > maxRechendauer) {
				// letzte Berechnung dauerte zu lange, daher nicht wiederholen
				objResult.intThisBerechnungsstatus = 12;

				objResult.intThisBHV1B_STA  = objTIL.getGesamtBetriebsstatus();
				objResult.intThisBHV1B_STAV = objTIL.getVeterinaerBetriebsstatus();
				objResult.intThisBHV1B_STAH = objTIL.getHitBetriebsstatus();
			} else {
				// Otherwise the HitBridge recalculates the status into objResult, and the result
				// is logged.
				objThisHitBridge.updateBvh1Betriebsstatus(lomTier, objResult);
				getLogManager().logInfo("Bvh1Betriebsstatus(" + lomTier + ") errechnet in " + objResult);
			}
		}

		return objResult;
	} // getBhv1Betriebsstatus()


	/**
	 * @see #shortThisEntstehung
	 */
	public short getEntstehungsstatus() throws ApostiException {
		// Called only for its side effect of running findEntstehungen on first use.
		getAlleEntstehungen();
		return shortThisEntstehung;
	} // getEntstehungsstatus()


	/**
	 * @see #objThisAlleEntstehungen
	 */
	public ArrayBuffer getAlleEntstehungen() throws ApostiException {
		// Both Entstehung lists are filled together, so a null objThisAlleEntstehungen is the
		// single not-yet-computed marker; after a negative Meldungen count it stays null and each
		// call retries.
		if(objThisAlleEntstehungen == null) {
			findEntstehungen();
		}
		return objThisAlleEntstehungen;
	} // getAlleEntstehungen()


	/**
	 * @see #objThisEntstehungsmeldungen
	 */
	public ArrayBuffer getEchteEntstehungen() throws ApostiException {
		// Tests the same marker as getAlleEntstehungen rather than objThisEntstehungsmeldungen,
		// since findEntstehungen sets both at once.
		if(objThisAlleEntstehungen == null) {
			findEntstehungen();
		}
		return objThisEntstehungsmeldungen;
    } // getEchteEntstehungen()


	/**
	 * @see #shortThisEnde
	 */
	public short getEndestatus() throws ApostiException {
		getEnden();
		return shortThisEnde;
	} // getEndestatus()


	/**
	 * @see #objThisEndemeldungen
	 */
	public ArrayBuffer getEnden() throws ApostiException {
		// findEndenUndTBAs fills end messages and TBAs together; a negative Meldungen count leaves
		// both null, and this getter then returns null.
		if(objThisEndemeldungen == null) {
			findEndenUndTBAs();
		}
	    return objThisEndemeldungen;
	} // getEnden()


	/**
	 * @see #objThisTBAs
	 */
	public ArrayBuffer getTBAs() throws ApostiException {
		// Same lazy fill as getEnden, keyed on the TBA list instead.
		if(objThisTBAs == null) {
			findEndenUndTBAs();
		}
		return objThisTBAs;
	} // getTBAs()


	/**
	 * @return die Endemeldung mit dem fruehesten Ereignisdatum, oder null
	 */
	public Tiermeldung getKleinstesTierende() throws ApostiException {
		// Fills the end list if needed and scans for the earliest Ereignisdatum; an empty list
		// gives null. On equal dates the earlier entry is kept, because the minimum is replaced
		// only when it is strictly later.
		getEnden();
		int i;

		Tiermeldung objKleinstes = null;
		Tiermeldung objNaechstes = null;

		for(i = 0; i < objThisEndemeldungen.size (); i++) {
			objNaechstes = (Tiermeldung)objThisEndemeldungen.get(i);
			if(objKleinstes == null) {
				objKleinstes = objNaechstes;
				continue;
			}
			if(objKleinstes.getEreignisdatum ().after(objNaechstes.getEreignisdatum ())) {
				objKleinstes = objNaechstes;
			}
		}

		return objKleinstes;
	} // getKleinstesTierende()


	/**
	 * @return true, wenn keine Endemeldung zum Tier vorliegt
	 * @throws ApostiException
	 */
	public boolean lebt() throws ApostiException {
		// The status is computed as a side effect; if the Meldungen count was negative it keeps
		// its previous value, KEIN_ENDE after construction, and the animal is reported alive.
		getEndestatus();
		return (shortThisEnde == KEIN_ENDE);
	} // lebt()


	/**
	 * @return Geburtsdatum oder null, wenn die Entstehung nicht eindeutig ist
	 */
	public Date getGeburtsdatum() {
		// A failed load is swallowed and the status keeps its earlier value, so the method answers
		// null rather than throwing.
		try{
			getEntstehungsstatus();
		} catch(ApostiException e) {}
		// EINDEUTIGE_ENTSTEHUNG guarantees an entry at index 0: the single Stammdaten message or
		// the first of several.
		if(shortThisEntstehung != EINDEUTIGE_ENTSTEHUNG) {
			return null;
		}
		final Tiermeldung tm = (Tiermeldung)objThisEntstehungsmeldungen.get(0);
		return tm.getEreignisdatum();
	} // getGeburtsdatum()


	/**
	 * @return die Geburtsmeldung, oder null, wenn die Entstehung nicht eindeutig oder keine Geburt ist
	 */
	public Geburt getGeburt() {
		try{
			getEntstehungsstatus();
		} catch(ApostiException e) {
		}

		if(shortThisEntstehung != Tierdaten.EINDEUTIGE_ENTSTEHUNG) {
			return null;
		}

		// Only a Geburt is returned; an Ersterfassung or other Stammdaten message at index 0
		// yields null even when the Entstehung is unique.
		Tiermeldung objThat = (Tiermeldung)objThisEntstehungsmeldungen.get(0);
		if(objThat instanceof Geburt) {
			return (Geburt)objThat;
		}
		return null;
	} // getGeburt()


	/**
	 * @return Endedatum oder null, wenn das Ende nicht eindeutig ist
	 */
	public Date getEndedatum() {
		try{
			getEndestatus();
		} catch(ApostiException e) {}
		// EINDEUTIGES_ENDE is set only with exactly one end message, so index 0 is that message.
		if(shortThisEnde != EINDEUTIGES_ENDE) {
			return null;
		}
		return ((Tiermeldung)objThisEndemeldungen.get(0)).getEreignisdatum();
	} // getEndedatum()


	/**
	 * @return Ereignisdatum der letzten Endemeldung, oder null
	 * @throws ApostiException
	 */
	public Date getEndedatumVet() throws ApostiException {
		// Takes the last end message in Lebenslauf order, not the latest date; with several ends
		// getEndedatum returns null while this still yields a date.
		ArrayBuffer objEnden = getEnden();
		Date datEnde = null;
		if(objEnden.size () > 0) {
			datEnde = ((Tiermeldung)objEnden.getLast ()).getEreignisdatum();
		}

		return datEnde;
	} // getEndedatumVet()


	/**
	 * @see Tierdaten#getHalterLMON(Date)
	 */
	public Tiermeldung getHalterLMON() throws ApostiException {
		// Chooses the LMON holder message: null when the Lebenslauf is unavailable or empty, the
		// last Lebenslauf entry for a living animal, otherwise the longest-stay calculation with
		// the end date as Stichtag.
		Tiermeldung objResult = null;
		final ArrayBuffer objVet = getLebenslaufVeterinaere();

		if(objVet == null) {
			return null;
		}
		if(objVet.size () == 0) {
			getLogManager().logInfo("\tLMON: keine Meldungen vorhanden");
		} else if(lebt()) {
			// For a living animal the last entry is taken whether or not it is a zugehende
			// message.
			objResult = (Tiermeldung)objVet.getLast();
			getLogManager().logInfo("\tLMON: Tier lebt, letzte Meldung:" + objResult);
		} else {
			// getEndedatum yields a date only when exactly one end message exists.
			objResult = getHalterLMON(getEndedatum());
		}

		if(objResult == null) {
			getLogManager().logInfo("\tKein LMON ermittelt!");
		} else {
			getLogManager().logInfo("\tLMON = " + objResult);
		}
		return objResult;
	}


	/**
	 * Ermittelt den Betrieb mit der laengsten Aufenthaltsdauer im Zeitraum vor dem Stichtag und liefert dessen letzte zugehende Meldung.
	 * Wird kein Betrieb gefunden, wird die letzte Endemeldung geliefert, sofern sie nicht nach dem Stichtag liegt.
	 */
	public Tiermeldung getHalterLMON(final Date objEndeDown) throws ApostiException {
		final ArrayBuffer objVet = getLebenslaufVeterinaere();

		if(objVet == null) {
			return null;
		}
		if(objVet.size () == 0) {
			getLogManager().logInfo("\tLMON: keine Meldungen vorhanden");
			return null;
		}

		Tiermeldung objResult = null;

		// Beginn des Betrachtungszeitraums
		final Date objAnfang = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(objEndeDown, -1, 0, -1);
		// Both maps are keyed by the Betrieb number as a string: accumulated stay days per
		// Betrieb, and the zugehende messages that contributed days there.
		HashMap objTageProBetrieb = new HashMap();
		final HashMap objMeldungenProBetrieb = new HashMap();

        String szHalterBnr = null;
		long longHalterDauer = 0;

		// Both window bounds become day numbers, so stays are measured by plain subtraction in
		// whole days.
		final long longAnfang = HitSimpleDTS.slngDaySinceBegin(objAnfang);
		final long longEnde = HitSimpleDTS.slngDaySinceBegin(objEndeDown);

		long longHier;
		long longDort;
		int size = objVet.size();
		// Each zugehende message opens a stay lasting until the date of the following Lebenslauf
		// entry, or the Stichtag for the last entry, with both ends clamped into the window.
		for(int i = 0; i < size; i++) {
            final Tiermeldung tiermeldung = (Tiermeldung)objVet.get(i);

			// A start before the window is moved to the window start, so only days inside the
			// window count.
			longHier = tiermeldung.longThisDatum;
			if(longHier < longAnfang) {
				longHier = longAnfang;
			}

			if(tiermeldung.blnMeldZugehend ()) {
				// Aufenthalt bis zur naechsten Meldung bzw. bis zum Stichtag
				longDort = i < size - 1 ? ((Tiermeldung)objVet.get(i + 1)).longThisDatum : longEnde;
				if(longDort > longEnde) {
					longDort = longEnde;
				}

				// One day is subtracted, so a start on day 100 with the next message on day 110
				// gives 9 days, and adjacent days give 0. Stays wholly before the window or after
				// the Stichtag give zero or negative counts and are skipped.
				int intTage = (int)(longDort - longHier) - 1;

				if(intTage > 0) {
					final String szBnr = tiermeldung.getBnr().toString();

					// bisherige Tage im selben Betrieb aufaddieren
					try {
						// The first stay at a Betrieb finds no entry; unboxing null throws and is
						// swallowed, so the count stays at this stay's days. Later stays add the
						// stored total: 9 days, then 5 days at the same Betrieb give 14.
						intTage += ((Integer)objTageProBetrieb.get(szBnr)).intValue();
					} catch(Exception e) {}

                    // With <= a Betrieb that reaches the current maximum takes over, so on a tie
                    // the Betrieb processed later wins.
                    if(longHalterDauer <= intTage) {
						longHalterDauer = intTage;
						szHalterBnr = szBnr;
                        getLogManager().logInfo("\tLMON: neuer Betrieb " + szHalterBnr + " mit Gesamtdauer "
    					        + longHalterDauer + " Tag(e) zwischen " + objAnfang + " und " + objEndeDown);

					}
					objTageProBetrieb.put(szBnr, intTage);

					// Only messages that contributed positive days are stored, so the list of the
					// chosen Betrieb is never empty.
					ArrayBuffer objMeldungen = (ArrayBuffer)objMeldungenProBetrieb.get(szBnr);
            		if(objMeldungen == null) {
						objMeldungen = new ArrayBuffer ();
						objMeldungenProBetrieb.put(szBnr, objMeldungen);
					}
					objMeldungen.add(tiermeldung);
				}
			}
		}

		try {
			// Without any stay in the window the last end message is used, provided its
			// Ereignisdatum is not after the Stichtag; any exception in this block, e.g. from an
			// empty end list, is swallowed and the current objResult returned.
			if(szHalterBnr == null) {
				objResult = (Tiermeldung)getEnden().getLast();
				if(objResult != null) {
					if(objEndeDown.before(objResult.getEreignisdatum ())) {
						objResult = null;
					}
				}

				if(objResult != null) {
					getLogManager().logInfo("\tLMON: kein Betrieb gefunden -> Endemeldung");
				}
			} else {
				final ArrayBuffer objMeldungen = (ArrayBuffer)objMeldungenProBetrieb.get(szHalterBnr);
				// Returns the holder's last contributing zugehende message in Lebenslauf order.
				objResult = (Tiermeldung)objMeldungen.getLast ();
				getLogManager().logInfo("\tLMON: " + objMeldungen.size () + " Meldung(en) dazu - nimm letzte");
			}
		} catch(Exception e) {}

		return objResult;
	} // getHalterLMON()


	/**
	 * @return LOMs der Kaelber, bei denen dieses Tier in einem Betrieb seines Lebenslaufs als Muttertier gemeldet wurde
	 */
	public ArrayBuffer getKalbungen() throws ApostiException {
		// Cached once built, even when empty; a null Lebenslauf returns null without caching.
		if(objThisLOMsKalbungen != null) {
			return objThisLOMsKalbungen;
		}

		final ArrayBuffer objVet = getLebenslaufVeterinaere();
		if(objVet == null) {
			return null;
		}

		objThisLOMsKalbungen = new ArrayBuffer ();

		final int size = objVet.size();
		final HashBuffer objBetriebe = new HashBuffer();

		// Collects each distinct Betrieb of the veterinary Lebenslauf, skipping null and zero
		// numbers; the HashBuffer deduplicates by key.
		for(int i = 0; i < size;) {
			final BigDecimal bnr = ((Tiermeldung)objVet.get(i)).getBnr();
			if(bnr != null) {
				if(!bnr.equals(HitHelpers.scobjBig0)) {
					objBetriebe.put(bnr, bnr);
				}
			}
			i++;
		}

		// Without Betriebe there is nothing to query, and the empty list is cached.
		if(objBetriebe.size () == 0) {
			return objThisLOMsKalbungen;
		}

		final StringBuffer szSQL = new StringBuffer();

		szSQL.append("select LOM ").append("from ").append(getDatabase().getQualifier()).append("GEBURT ");
		// The LOM and Betrieb numbers are written into the SQL text as BigDecimal strings rather
		// than bound, so the IN list grows with the number of Betriebe; key order does not matter
		// for IN.
		szSQL.append("where ").append(getAktuellSQL("SYS_VON", "SYS_BIS")).append("and LOM_MUT = ").append(objThisLom).append(" ");
		szSQL.append("and BNR15 in (");

		final Enumeration enBetriebe = objBetriebe.keys ();

		while(enBetriebe.hasMoreElements ()) {
			szSQL.append(enBetriebe.nextElement ());
			if(enBetriebe.hasMoreElements ()) {
				szSQL.append(",");
			}
		}

		szSQL.append(") ").append(getDatabase().getDbJunction().strForFetchOnly());
		getLogManager().logImportant("Hole Kalbungen mit: " + szSQL.toString());

		try {
			final Statement objRStatement = getDatabase().getStatement("CON_TIERMELD");
			final ResultSet objRS = getDatabase().executeProfiledQuery(objRStatement, szSQL.toString());
			final String szProfil = "Tierdaten.getKalbungen()";

			BigDecimal lomKalb;
			while(getDatabase().getProfiledNextResult(objRS, szProfil)) {

				// Each row yields one calf LOM, kept in database order.
				lomKalb = objRS.getBigDecimal(1);
				objThisLOMsKalbungen.add(lomKalb);
			}

			objRS.close();

			objRStatement.close();

		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] getKalbungen() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] getKalbungen() Exception: $MESSAGE$", e, 2);
		}

		return objThisLOMsKalbungen;
	} // getKalbungen()


	public ArrayBuffer getBSETESTs() throws ApostiException {
		// Like the getters that follow, reads its table on first call and caches the list; the
		// readers return an empty list rather than null when nothing matches.
		if(objThisBSETESTs == null) {
     		objThisBSETESTs = readBSETESTs();
		}
		return objThisBSETESTs;
	} // getBSETESTs()


	public ArrayBuffer getAlleSPERRVETs() throws ApostiException {
		checkSPERRVETs();
		return objThisAlleSPERRVETs;
	} // getAlleSPERRVETs()


	public ArrayBuffer getSPERRVETs() throws ApostiException {
		checkSPERRVETs();
		return objThisSPERRVETs;
	} // getSPERRVETs()


	private void checkSPERRVETs() throws ApostiException {
		// Both lock lists are built together, so objThisAlleSPERRVETs alone marks whether they are
		// loaded.
		if(objThisAlleSPERRVETs != null) {
			return;
		}
		objThisAlleSPERRVETs = readAlleSPERRVETs();

		objThisSPERRVETs = new ArrayBuffer ();
		for(Iterator iter = objThisAlleSPERRVETs.iterator(); iter.hasNext(); ) {
			final SperrVet objS = (SperrVet)iter.next();

			// intTreffer becomes non-zero exactly when one of the five comparisons matches: code 9
			// sets it to 1, while code 5 leaves it 0 and that lock stays only in the full list.
			int intTreffer = 0;
			intTreffer |= ( objS.getMassnahme() == 3 ? 1 : 0);
			intTreffer |= ( objS.getMassnahme() == 4 ? 1 : 0);
			intTreffer |= ( objS.getMassnahme() == 9 ? 1 : 0);
			intTreffer |= ( objS.getMassnahme() == 13 ? 1 : 0);
			intTreffer |= ( objS.getMassnahme() == 14 ? 1 : 0);

			if(intTreffer != 0) {
				objThisSPERRVETs.add(objS);
			}
		}
	} // checkSPERRVETs()


	public ArrayBuffer getLOMNACHBs() throws ApostiException {
		if(objThisLOMNACHBs == null) {
     		objThisLOMNACHBs = readLOMNACHBs();
		}
		return objThisLOMNACHBs;
	} // getLOMNACHBs()


	public ArrayBuffer getTPNACHBs() throws ApostiException {
		if(objThisTPNACHBs == null) {
     		objThisTPNACHBs = readTPNACHBs();
		}
		return objThisTPNACHBs;
	} // getTPNACHBs()


	public ArrayBuffer getVOKVVETs() throws ApostiException {
		if(objThisVOKVVETs == null) {
			objThisVOKVVETs = readVOKVVETs();
		}

		return objThisVOKVVETs;
	} // getVOKVVETs()


	public ArrayBuffer getBSETSLKs() throws ApostiException {
		if(objThisBSETSLKs == null) {
			objThisBSETSLKs = readBSETSLKs();
		}
		return objThisBSETSLKs;
	} // getBSETSLKs()


	public ArrayBuffer getLOMEXs() throws ApostiException {
		if(objThisLOMEXs == null) {
			objThisLOMEXs = readLOMEXs();
		}

		return objThisLOMEXs;
	} // getLOMEXs()


	public ArrayBuffer getBVDTESTs() throws ApostiException {
		if(objThisBVDTESTs == null) {
			objThisBVDTESTs = readBVDTESTs();
		}
		return objThisBVDTESTs;
	} // getBVDTESTs()


	public ArrayBuffer getZOTBRINDs() throws ApostiException {
		if(objThisZOTBRINDs == null) {
			objThisZOTBRINDs = readZOTBRINDs();
		}
		return objThisZOTBRINDs;
	} // getZOTBRINDs()


	public ArrayBuffer getLOMS() throws ApostiException {
		if(objThisLOMS == null) {
			objThisLOMS = readLOMSn();
		}
		return objThisLOMS;
	} // getLOMS()

	/**
	 * Ohrmarkenserien, gefiltert auf den Betrieb und auf Serien, die nicht nach dem Datum liegen
	 *
	 * @param bnrDerzeit Betrieb, null fuer alle
	 * @param untsDerzeit Datum, null fuer alle
	 */
	public ArrayBuffer getLOMS(final BigDecimal bnrDerzeit, final Date untsDerzeit) throws ApostiException {
		// Filters into a new list, so the cached series list itself is not altered.
		final ArrayBuffer objAlleSerien = getLOMS();
		final ArrayBuffer objResult = new ArrayBuffer ();
		for(Iterator iter = objAlleSerien.iterator(); iter.hasNext(); ) {
			final LOMSerie serieLomName = (LOMSerie)iter.next();

			if(bnrDerzeit != null) {
				if(!bnrDerzeit.equals(serieLomName.getBnr ())) {
					continue;
				}
			}

			// A series dated after untsDerzeit is dropped; one dated on that same day is kept,
			// because before() is strict.
			if(untsDerzeit != null) {
				if(untsDerzeit.before(serieLomName.getLOMS_DAT ())) {
					continue;
				}
			}

			objResult.add(serieLomName);
		}
		return objResult;
	} // getLOMS()

	public ArrayBuffer getBhv1Tests() throws ApostiException {
		if(objThisBHV1TESTs == null) {
     		objThisBHV1TESTs = readBHV1TESTs();
		}

		return objThisBHV1TESTs;
	} // getBhv1Tests()


	/**
	 * @see #objThisIMPFUNGen
	 */
	public ArrayBuffer getBHV1Impfungen(final Date untsAbgangMax) throws ApostiException {
		// BHV1 vaccinations are those with Zweck 4, bounded only from above.
		return getImpfungenFor(4, null, untsAbgangMax);
	} // getBHV1Impfungen()


	/**
	 * @see #objThisIMPFUNGen
	 */
	public ArrayBuffer getBVDImpfungen(final Date datVon) throws ApostiException {
		// BVD vaccinations are those with Zweck 6, bounded only from below.
		return getImpfungenFor(6, datVon, null);
	} // getBVDImpfungen()


	/**
	 * Loads all vaccinations of the animal once, then builds a new filtered list on every call.
	 */
	private ArrayBuffer getImpfungenFor(final int intImpfZweck, final Date datVon, final Date datBis) throws ApostiException {
		if(objThisIMPFUNGen == null) {
     		objThisIMPFUNGen = readTierimpfungen();
		}

		final ArrayBuffer objThisIMPFUNGen2 = new ArrayBuffer ();

		for(Iterator iter = objThisIMPFUNGen.iterator(); iter.hasNext(); ) {
			final Impfung objImpfung = (Impfung)iter.next();
			if(objImpfung.getImpfZweck () != intImpfZweck) {
				continue;
			}

			// Both bounds are inclusive: a vaccination on datVon or datBis itself passes, since
			// before() and after() are strict.
			if((datVon != null) && objImpfung.getImpfDatum ().before(datVon)) {
				continue;
			}
			if((datBis != null) && objImpfung.getImpfDatum ().after(datBis)) {
				continue;
			}

			objThisIMPFUNGen2.add(objImpfung);
		}

		getLogManager().logInfo(objThisIMPFUNGen2.size () + " von " + objThisIMPFUNGen.size() + " Impfung(en) mit Typ #" + intImpfZweck +  " zwischen " 
				+ (datVon == null ? "offen" : "" + datVon) + " bis " + (datBis == null ? "offen" : "" + datBis) + " zum Tier gelesen");

		return objThisIMPFUNGen2;
	} // getImpfungenFor()


	/**
	 * @see #objThisTIERSTAT
	 */
	public Tierstat getTierstat() throws ApostiException {
		// readTIERSTAT yields null when there is no row; null is also the not-loaded marker, so
		// the query repeats on each call while no row exists.
		if(objThisTIERSTAT == null) {
			objThisTIERSTAT = readTIERSTAT();
		}
		return objThisTIERSTAT;
	} // getTierstat()


	public void setVorgaengeVVVO(final Vorgangsliste vorgaenge) {
		objThisVorgaengeVVVO = vorgaenge;
	} // setVorgaengeVVVO()

	/**
	 * Fuegt den Vorgang hinzu, sofern er noch nicht in der Liste ist
	 */
	public void addVetVorg(final Vet_Vorg objVetVorg) {
		// Duplicates are detected with indexOf, i.e. by Vet_Vorg.equals; an equal entry is only
		// logged, not added.
		if(objThisVorgaengeVet.indexOf (objVetVorg) < 0) {
			objThisVorgaengeVet.add(objVetVorg);
		} else {
			getLogManager().logInfo("Vet_Vorg bereits vorhanden in Liste, daher nicht hinzugef\u00fcgt: " + objVetVorg );
		}
	} // addVetVorg()

	public WiedervorlageTierbetr getWiedervorlageTierbetr() {
		return objThisWvlTierbetr;
	} // getWiedervorlageTierbetr()

	public Vorgangsliste getVorgaengeVVVO() {
		return objThisVorgaengeVVVO;
	} // getVorgaengeVVVO()

	public ArrayBuffer getVorgaengeVet() {
		return objThisVorgaengeVet;
	} // getVorgaengeVet()


	/**
	 * Ermittelt aus dem Lebenslauf die Entstehungsmeldungen und den Entstehungsstatus
	 */
	private void findEntstehungen() throws ApostiException {
		// A negative Meldungen count leaves both lists null and the status as it was, so the
		// getters retry on their next call.
		if(getAnzahlTiermeldungen() < 0) {
			return;
		}
		final ArrayBuffer objVet = getLebenslaufVeterinaere();
		objThisAlleEntstehungen = new ArrayBuffer();
		objThisEntstehungsmeldungen = new ArrayBuffer();
		// An empty Lebenslauf gives empty lists and KEINE_ENTSTEHUNG.
		if(objVet.size() == 0) {
			shortThisEntstehung = KEINE_ENTSTEHUNG;
			return;
		}

		for(int i = 0; i < objVet.size(); i++) {
			getLogManager().logInfo("LEBENSLAUF: " + objVet.get(i).toString());
			// Every TiermeldungMitStammdaten in the Lebenslauf is a candidate, kept in Lebenslauf
			// order.
			if(objVet.get(i) instanceof TiermeldungMitStammdaten) {
				objThisAlleEntstehungen.add(objVet.get(i));
			}
		}
		for(int i = 0; i < objThisAlleEntstehungen.size(); i++) {
			getLogManager().logInfo("ENTSTEHUNG: " + objThisAlleEntstehungen.get(i).toString());
		}
		getLogManager().logInfo("Tierdaten.findEntstehungen(): " + objThisAlleEntstehungen.size() + " Entstehungen aus "
				+ objVet.size() + " Lebenlaufeintr\u00e4gen.");

		// Exactly one candidate is unique; none among existing messages means no Entstehung; two
		// or more go through the matching below.
		if(objThisAlleEntstehungen.size() == 1) {
			shortThisEntstehung = EINDEUTIGE_ENTSTEHUNG;
			objThisEntstehungsmeldungen.add(objThisAlleEntstehungen.get(0));
		} else if(objThisAlleEntstehungen.size() == 0 && objVet.size() > 0) {
			shortThisEntstehung = KEINE_ENTSTEHUNG;
		} else {
			// The first candidate is always counted as an echte Entstehung and supplies the
			// reference birth date, sex and race.
			final TiermeldungMitStammdaten objErste = (TiermeldungMitStammdaten)objThisAlleEntstehungen.get(0);
			objThisEntstehungsmeldungen.add(objErste);
			shortThisEntstehung = MEHRFACHE_ENTSTEHUNG;

			final Date datGeburt = objErste.getGeburtsdatum();
			final short shortGeschlecht = objErste.getGeschlecht();
			short shortRasse = objErste.getRasse();

			// weitere Meldungen mit gleichen Stammdaten gelten ebenfalls als echte Entstehung
			for(int i = 1; i < objThisAlleEntstehungen.size(); i++) {
				final TiermeldungMitStammdaten objWeitere = (TiermeldungMitStammdaten)objThisAlleEntstehungen.get(i);
				// -1 stands for unknown race: the first known race met later becomes the
				// reference, and an unknown race on either side matches. With races -1, 5, 7 in
				// order, the second sets the reference to 5 and matches, the third does not. The
				// reference is adopted even if that message fails the other checks.
				if(shortRasse == -1 && objWeitere.getRasse() != -1) {
					shortRasse = objWeitere.getRasse();
				}
				final boolean blnRasse = objWeitere.getRasse() == shortRasse || objWeitere.getRasse() == -1 || shortRasse == -1;
				final boolean blnGeburtsdatum = objWeitere.getGeburtsdatum().equals(datGeburt);
				final boolean blnGeschlecht = objWeitere.getGeschlecht() == shortGeschlecht;
				// A further candidate must match birth date and sex, have a compatible race and
				// itself report isEchteEntstehung.
				if(blnGeburtsdatum && blnGeschlecht && blnRasse && objWeitere.isEchteEntstehung()) {
					objThisEntstehungsmeldungen.add(objThisAlleEntstehungen.get(i));
				}
			}

			final TiermeldungMitStammdaten objErsteMeldung = (TiermeldungMitStammdaten)objThisAlleEntstehungen.get(0);
			// The status is raised to EINDEUTIGE_ENTSTEHUNG only when the first Stammdaten-Meldung
			// is a Geburt or an Ersterfassung and no other matching Meldung in
			// objThisEntstehungsmeldungen is one; otherwise it stays MEHRFACHE_ENTSTEHUNG.
			boolean blnEindeutig = (objErsteMeldung instanceof Geburt) || (objErsteMeldung instanceof Ersterfassung);
			if(blnEindeutig) {
				// Index 0 is the first candidate itself, so the scan for another Geburt or
				// Ersterfassung starts at 1.
				for(int i = 1; i < objThisEntstehungsmeldungen.size(); i++) {
					final TiermeldungMitStammdaten objAndere = (TiermeldungMitStammdaten)objThisEntstehungsmeldungen.get(i);
					if(objAndere instanceof Geburt || objAndere instanceof Ersterfassung) {
						blnEindeutig = false;
						break;
					}
				}
			}
			if(blnEindeutig) {
				shortThisEntstehung = EINDEUTIGE_ENTSTEHUNG;
			}
		}
	} // findEntstehungen()


	/**
	 * Ermittelt aus dem Lebenslauf die Endemeldungen und den Endestatus sowie die Tierbestandsanzeigen
	 */
	private void findEndenUndTBAs() throws ApostiException {
		// As in findEntstehungen, a negative Meldungen count leaves the lists null and the status
		// unchanged.
		if(getAnzahlTiermeldungen() < 0) {
			return;
		}
		final ArrayBuffer objVet = getLebenslaufVeterinaere();
		objThisEndemeldungen = new ArrayBuffer();
		// The TBA list is taken from the HitBridge as it comes, without filtering.
		objThisTBAs = getTBA_MELDen();

		if(objVet.size() == 0) {
			shortThisEnde = KEIN_ENDE;
		} else {
			for(int i = 0; i < objVet.size(); i++) {
				final Tiermeldung objMeldung = (Tiermeldung)objVet.get(i);
				// Only Tod, Schlachtung and Schlachtimport count as ends, kept in Lebenslauf
				// order.
				if(objMeldung instanceof Tod || objMeldung instanceof Schlachtung || objMeldung instanceof Schlachtimport) {
					objThisEndemeldungen.add(objMeldung);
				}
			}
		}

		for(int i = 0; i < objThisEndemeldungen.size(); i++) {
			getLogManager().logInfo("ENDE: " + objThisEndemeldungen.get(i).toString());
		}
		for(int i = 0; i < objThisTBAs.size(); i++) {
			getLogManager().logInfo("TBA: " + objThisTBAs.get(i).toString());
		}

		// One end message means EINDEUTIGES_ENDE; none among existing messages means KEIN_ENDE;
		// two or more give MEHRFACHES_ENDE.
		if(objThisEndemeldungen.size() == 1) {
			shortThisEnde = EINDEUTIGES_ENDE;
			getLogManager().logInfo("Nur ein Ende, also ok: " + objThisEndemeldungen.get(0));
		} else if(objThisEndemeldungen.size() == 0 && objVet.size() > 0) {
			shortThisEnde = KEIN_ENDE;
			getLogManager().logInfo("Tier lebt noch: " + getLom());
		} else {
			shortThisEnde = MEHRFACHES_ENDE;
		}
	} // findEndenUndTBAs()


	private ArrayBuffer readBSETESTs() throws ApostiException {
		// The LOM is bound as parameter 1, while the validity condition from getAktuellSQL is part
		// of the SQL text.
		final String szSQL = "select LOM,UNTS_BNR15,UNTS_MET,UNTS_UDAT,UNTS_NDAT,UNTS_GRND,MELD_BNR,SYS_VON,SYS_BIS,BSEPID_BNR,BSEPID_SUB from "
				+ getDatabase().getQualifier() + "BSETEST where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readBSETESTs(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readBSETESTs()")) {
				// The factory gets the result set with positions from this select list; the
				// remaining columns go to fill: UNTS_MET (3), UNTS_GRND (6), UNTS_UDAT (4), then
				// BSEPID_BNR (10) and BSEPID_SUB (11) to fillPID.
				final BseTest objTest = (BseTest)TiermeldungFactory.createFromResultSet(4711, objRS, objThisLom, 2, 5, 7, 8, 9,
						-1, getClientData());
				objTest.fill(objRS.getShort(3), objRS.getShort(6), objRS.getDate(4));
				objTest.fillPID(objRS.getBigDecimal(10), objRS.getString(11));
				objResult.add(objTest);
			}
			// The row count goes to statistic key 3; each reader below reports under its own key.
			getDatabase().addstat(3, objResult.size());
			objRS.close();
			return objResult;
		} catch(SQLException e) {
			// SQL and other failures, including a failed cast of the factory result, are wrapped
			// into ApostiException with code 2; every reader below follows the same pattern.
			throw new ApostiException("[Tierdaten] readBSETESTs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readBSETESTs() Exception: $MESSAGE$", e, 2);
		}
	} // readBSETESTs()


	/**
	 * Liest die Sperren des Tiers und die Sperren der Betriebe aus dem VVVO-Lebenslauf
	 */
	private ArrayBuffer readAlleSPERRVETs() throws ApostiException {
		// First query: locks recorded for this LOM itself.
		final String szSQLTier = "select LOM,BNR15,VET_MA_DAT,VET_MASSN,SPERR_VON,SPERR_BIS,MELD_BNR,SYS_VON,SYS_BIS,TIERART_VS,TSN_SO_NR,TSN_SP_GRN, V_OUT_HA_A,V_OUT_HA_Z,V_OUT_SO_A,V_OUT_SO_Z,V_OUT_SC_A,V_OUT_SC_Z,V_IN_A,V_IN_Z from "
				+ getDatabase().getQualifier() + "SPERR_VET where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ getDatabase().getDbJunction().strForFetchOnly();
		// Second query: locks of up to ten Betriebe at a time, through ten bound BNR15 parameters.
		final String szSQLBetrieb = "select LOM,BNR15,VET_MA_DAT,VET_MASSN,SPERR_VON,SPERR_BIS,MELD_BNR,SYS_VON,SYS_BIS,TIERART_VS,TSN_SO_NR,TSN_SP_GRN, V_OUT_HA_A,V_OUT_HA_Z,V_OUT_SO_A,V_OUT_SO_Z,V_OUT_SC_A,V_OUT_SC_Z,V_IN_A,V_IN_Z from "
				+ getDatabase().getQualifier() + "SPERR_VET where BNR15 IN (?,?,?,?,?,?,?,?,?,?) and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			getLogManager().logDebug("Tierdaten.readAlleSPERRVETs(" + objThisLom + ") SELECT Tiersperre: " + szSQLTier);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQLTier);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQLTier);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readAlleSPERRVETs() Tiersperre")) {
				final SperrVet objSperre = (SperrVet)TiermeldungFactory.createFromResultSet(4712, objRS, objThisLom, 2, 3, 7, 8, 9,
						-1, getClientData());
				objSperre.fill(objRS.getShort(4), objRS.getDate(5), objRS.getDate(6), objRS.getShort(10), objRS.getString(11),
						objRS.getShort(12));
				// The eight V_OUT and V_IN flags are nullable; getShort returns 0 for SQL NULL, so
				// wasNull maps NULL to -1 to keep it apart from a stored 0.
				short shortOutHaA = objRS.getShort(13);
				if(objRS.wasNull()) {
					shortOutHaA = -1;
				}
				short shortOutHaZ = objRS.getShort(14);
				if(objRS.wasNull()) {
					shortOutHaZ = -1;
				}
				short shortOutSoA = objRS.getShort(15);
				if(objRS.wasNull()) {
					shortOutSoA = -1;
				}
				short shortOutSoZ = objRS.getShort(16);
				if(objRS.wasNull()) {
					shortOutSoZ = -1;
				}
				short shortOutScA = objRS.getShort(17);
				if(objRS.wasNull()) {
					shortOutScA = -1;
				}
				short shortOutScZ = objRS.getShort(18);
				if(objRS.wasNull()) {
					shortOutScZ = -1;
				}
				short shortInA = objRS.getShort(19);
				if(objRS.wasNull()) {
					shortInA = -1;
				}
				short shortInZ = objRS.getShort(20);
				if(objRS.wasNull()) {
					shortInZ = -1;
				}
				objSperre.fillVorgangBools(shortOutHaA, shortOutHaZ, shortOutSoA, shortOutSoZ, shortOutScA, shortOutScZ, shortInA, shortInZ);
				objResult.add(objSperre);
			}
			objRS.close();
			// The tier lock count is kept so the Betrieb share can be derived from the list size
			// later.
			final int intAnzahlTier = objResult.size();
			getDatabase().addstat(4, intAnzahlTier);

			// Betriebe aus dem Lebenslauf sammeln
			final ArrayBuffer objBetriebe = new ArrayBuffer(0);
			// Betriebe come from the VVVO Lebenslauf, deduplicated with indexOf, i.e. by
			// BigDecimal.equals.
			final ArrayBuffer objLebenslauf = getLebenslaufVVVO();
			for(int i = 0; i < objLebenslauf.size(); i++) {
				final BigDecimal bnr = ((Tiermeldung)objLebenslauf.get(i)).getBnr();
				if(objBetriebe.indexOf(bnr) == -1) {
					objBetriebe.add(bnr);
				}
			}

			final PreparedStatement objStatementBetrieb = getDatabase().getPreparedStatement("CON_TIERMELD", szSQLBetrieb);
			BigDecimal bnrParam = new BigDecimal(0);
			// je zehn Betriebe pro Abfrage; freie Parameter werden mit dem letzten Betrieb belegt
			for(int i = 0; i < objBetriebe.size(); i += 10) {
				// Unused parameters repeat the last real Betrieb, which leaves the IN result
				// unchanged. With 13 Betriebe the first batch binds entries 1 to 10, the second
				// binds 11, 12, 13 and then 13 seven more times.
				for(int j = 0; j < 10; j++) {
					if(i + j < objBetriebe.size()) {
						bnrParam = (BigDecimal)objBetriebe.get(i + j);
					}
					objStatementBetrieb.setBigDecimal(j + 1, bnrParam);
				}
				final ResultSet objRSBetrieb = getDatabase().executeProfiledQuery(objStatementBetrieb, szSQLBetrieb);
				while(getDatabase().getProfiledNextResult(objRSBetrieb, "Tierdaten.readAlleSPERRVETs() Betriebssperre")) {
					final BigDecimal lomSperre = objRSBetrieb.getBigDecimal(1);
					// Locks on this LOM were already read by the first query and are skipped;
					// locks of other animals on these Betriebe are kept under their own LOM.
					if(lomSperre.equals(objThisLom)) {
						continue;
					}
					final SperrVet objSperre = (SperrVet)TiermeldungFactory.createFromResultSet(4712, objRSBetrieb, lomSperre, 2, 3, 7, 8,
							9, -1, getClientData());
					objSperre.fill(objRSBetrieb.getShort(4), objRSBetrieb.getDate(5), objRSBetrieb.getDate(6), objRSBetrieb.getShort(10),
							objRSBetrieb.getString(11), objRSBetrieb.getShort(12));
					short shortOutHaA = objRSBetrieb.getShort(13);
					if(objRSBetrieb.wasNull()) {
						shortOutHaA = -1;
					}
					short shortOutHaZ = objRSBetrieb.getShort(14);
					if(objRSBetrieb.wasNull()) {
						shortOutHaZ = -1;
					}
					short shortOutSoA = objRSBetrieb.getShort(15);
					if(objRSBetrieb.wasNull()) {
						shortOutSoA = -1;
					}
					short shortOutSoZ = objRSBetrieb.getShort(16);
					if(objRSBetrieb.wasNull()) {
						shortOutSoZ = -1;
					}
					short shortOutScA = objRSBetrieb.getShort(17);
					if(objRSBetrieb.wasNull()) {
						shortOutScA = -1;
					}
					short shortOutScZ = objRSBetrieb.getShort(18);
					if(objRSBetrieb.wasNull()) {
						shortOutScZ = -1;
					}
					short shortInA = objRSBetrieb.getShort(19);
					if(objRSBetrieb.wasNull()) {
						shortInA = -1;
					}
					short shortInZ = objRSBetrieb.getShort(20);
					if(objRSBetrieb.wasNull()) {
						shortInZ = -1;
					}
					objSperre.fillVorgangBools(shortOutHaA, shortOutHaZ, shortOutSoA, shortOutSoZ, shortOutScA, shortOutScZ, shortInA, shortInZ);
					objResult.add(objSperre);
				}
				objRSBetrieb.close();
				// Subtracting the tier count gives the number of Betrieb locks collected over all
				// batches so far.
				final int intAnzahlBetrieb = objResult.size() - intAnzahlTier;
				getDatabase().addstat(5, intAnzahlBetrieb);
			}
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readAlleSPERRVETs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readAlleSPERRVETs() Exception: $MESSAGE$", e, 2);
		}
	} // readAlleSPERRVETs()


	private ArrayBuffer readLOMNACHBs() throws ApostiException {
		// Only orders with NACH_DAT on or after the fixed cut-off date in the query text are read.
		final String szSQL = "select LOM,BNR15,NACH_DAT,BESTZAHL,BESTGRND,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "LOMNACHB where LOM = ? and NACH_DAT >= '1999-09-26' and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			getLogManager().logDebug("Tierdaten.readLOMNACHBs(" + objThisLom + ") SELECT: " + szSQL);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readLOMNACHBs()")) {
				final Lomnachbestellung objNachbestellung = (Lomnachbestellung)TiermeldungFactory.createFromResultSet(4713,
						objRS, objThisLom, 2, 3, 6, 7, 8, 9, getClientData());
				// BESTZAHL (4) and BESTGRND (5) go to fill.
				objNachbestellung.fill(objRS.getShort(4), objRS.getShort(5));
				objResult.add(objNachbestellung);
			}
			objRS.close();
			getDatabase().addstat(6, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readLOMNACHBs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readLOMNACHBs() Exception: $MESSAGE$", e, 2);
		}
	} // readLOMNACHBs()


	private ArrayBuffer readTPNACHBs() throws ApostiException {
		// Same cut-off date as readLOMNACHBs; TPNBGRND (4) goes to fill.
		final String szSQL = "select LOM,BNR15,NACH_DAT,TPNBGRND,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "TPNACHB where LOM = ? and NACH_DAT >= '1999-09-26' and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			getLogManager().logDebug("Tierdaten.readTPNACHBs(" + objThisLom + ") SELECT: " + szSQL);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readTPNACHBs()")) {
				final Tierpassnachbestellung objNachbestellung = (Tierpassnachbestellung)TiermeldungFactory.createFromResultSet(4714,
						objRS, objThisLom, 2, 3, 5, 6, 7, 8, getClientData());
				objNachbestellung.fill(objRS.getShort(4));
				objResult.add(objNachbestellung);
			}
			objRS.close();
			getDatabase().addstat(7, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readTPNACHBs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readTPNACHBs() Exception: $MESSAGE$", e, 2);
		}
	} // readTPNACHBs()


	private ArrayBuffer readVOKVVETs() throws ApostiException {
		// Only checks whose VOK_A1S14 is 3 or 7 are selected; both values are concatenated into
		// the SQL text.
		final String szSQL = "select LOM,BNR15,VOK_DAT,VOK_A1S14,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "VOK_VVET where LOM = ? and VOK_A1S14 IN (" + 3 + "," + 7 + ") and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			getLogManager().logDebug("Tierdaten.readVOKVVETs(" + objThisLom + ") SELECT: " + szSQL);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readVOKVVETs()")) {
				final VorortkontrolleAnlage1 objKontrolle = (VorortkontrolleAnlage1)TiermeldungFactory.createFromResultSet(4715,
						objRS, objThisLom, 2, 3, 5, 6, 7, 8, getClientData());
				objKontrolle.fill(objRS.getShort(4));
				objResult.add(objKontrolle);
			}
			objRS.close();
			getDatabase().addstat(8, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readVOKVVETs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readVOKVVETs() Exception: $MESSAGE$", e, 2);
		}
	} // readVOKVVETs()


	private ArrayBuffer readBSETSLKs() throws ApostiException {
		// Both filter arguments are null, so all coupling rows of the animal are read.
		final ArrayBuffer objResult = new ArrayBuffer(0);
		addBSETSLKs(objResult, null, null);
		return objResult;
	} // readBSETSLKs()


	/**
	 * Liest die BSETSLK-Saetze zum Tier; sind Untersuchungsdatum und Betrieb angegeben, nur die dazu passenden
	 */
	private void addBSETSLKs(final ArrayBuffer objResult, final Date datUnts, final BigDecimal bnrTslk) throws ApostiException {
		final String szSQLAlle = "select LOM,BSEPID_BNR,BNR15_TSLK,UNTS_NDAT,UNTS_GRND,UNTS_STOER,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "BSETSLK where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ getDatabase().getDbJunction().strForFetchOnly();
		final String szSQLGefiltert = "select LOM,BSEPID_BNR,BNR15_TSLK,UNTS_NDAT,UNTS_GRND,UNTS_STOER,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "BSETSLK where LOM = ? and UNTS_NDAT = ? and BNR15_TSLK = ? and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		// Either filter argument being null selects the unfiltered query, so a date without a
		// Betrieb still reads all rows; only the filtered query binds parameters 2 and 3.
		final boolean blnAlle = datUnts == null || bnrTslk == null;
		final String szSQL = blnAlle ? szSQLAlle : szSQLGefiltert;
		try {
			getLogManager().logDebug("Tierdaten.addBSETSLKs(" + objThisLom + ") SELECT: " + szSQL);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			if(!blnAlle) {
				objStatement.setDate(2, datUnts);
				objStatement.setBigDecimal(3, bnrTslk);
			}
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.addBSETSLKs()")) {
				final SchlachtBSETestKopplung objKopplung = (SchlachtBSETestKopplung)TiermeldungFactory.createFromResultSet(4716,
						objRS, objThisLom, 3, 4, 7, 8, 9, 10, getClientData());
				objKopplung.fill(objRS.getShort(5), objRS.getShort(6));
				getLogManager().logDebug("Found BSETSLK: " + objKopplung);
				objResult.add(objKopplung);
			}
			objRS.close();
			// Key 9 counts unfiltered reads, 10 filtered ones; the size includes entries the
			// caller had already put in objResult, since rows are appended.
			getDatabase().addstat(blnAlle ? 9 : 10, objResult.size());
			return;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] addBSETSLKs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] addBSETSLKs() Exception: $MESSAGE$", e, 2);
		}
	} // addBSETSLKs()


	private ArrayBuffer readLOMEXs() throws ApostiException {
		// Returns LOMEX rows of this LOM only if it has a valid row in BSETSLK, BSETEST or
		// TBA_MELD; each subquery binds the LOM once, hence three parameters. The validity filter
		// applies to the subqueries, not to LOMEX itself.
		final String szSQL = "select LOM,BNR15,ENTITY,DATUM,DATA_VON,EX_BEMERK,LOM_E   from " + getDatabase().getQualifier()
				+ "LOMEX  where (   lom in (select lom from " + getDatabase().getQualifier() + "bsetslk  where "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + "and lom = ?)         or lom in (select lom from "
				+ getDatabase().getQualifier() + "bsetest  where " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ "and lom = ?)         or lom in (select lom from " + getDatabase().getQualifier() + "tba_meld where "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + "and lom = ?)        ) order by LOM ";
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			getLogManager().logDebug("Tierdaten.readLOMEXs(" + objThisLom + ") SELECT: " + szSQL);
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			objStatement.setBigDecimal(2, objThisLom);
			objStatement.setBigDecimal(3, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readLOMEXs()")) {
				final LomExchange objExchange = (LomExchange)TiermeldungFactory.createFromResultSet(4717, objRS, objThisLom, 2, 4,
						-1, 5, -1, -1, getClientData());
				// ENTITY (3), EX_BEMERK (6) and LOM_E (7) are read by LomExchange.fill directly
				// from the result set.
				objExchange.fill(objRS, 3, 6, 7);
				getLogManager().logInfo("Found DummyLom " + objExchange);
				objResult.add(objExchange);
			}
			objRS.close();
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readLOMEXs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readLOMEXs() Exception: $MESSAGE$", e, 2);
		}
	} // readLOMEXs()


	/**
	 * Protected, so a subclass can supply BVD tests differently; rows are sorted by UNTS_NDAT,
	 * then BVD_UART descending, then UNTS_ERG2.
	 */
	protected ArrayBuffer readBVDTESTs() throws ApostiException {
		final String szSQL = "select LOM,BNR15,UNTS_NDAT,UNTS_UDAT,BVD_UART,BVD_METH,UNTS_ERG2,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,UNTS_EDAT from "
				+ getDatabase().getQualifier() + "BVDTEST where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ "order by UNTS_NDAT, BVD_UART DESC, UNTS_ERG2 " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readBVDTESTs(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readBVDTESTs()")) {
				final BvdTest objTest = (BvdTest)TiermeldungFactory.createFromResultSet(4718, objRS, objThisLom, 2, 3, 8, 9, 10,
						11, getClientData());
				// fill gets UNTS_UDAT (4), UNTS_EDAT (12), BVD_UART (5), BVD_METH (6) and
				// UNTS_ERG2 (7).
				objTest.fill(objRS.getDate(4), objRS.getDate(12), objRS.getShort(5), objRS.getShort(6), objRS.getShort(7));
				objResult.add(objTest);
			}
			objRS.close();
			getDatabase().addstat(11, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readBVDTESTs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readBVDTESTs() Exception: $MESSAGE$", e, 2);
		}
	} // readBVDTESTs()


	private ArrayBuffer readZOTBRINDs() throws ApostiException {
		final String szSQL = "select LOM,BNR15,BNR15_TA,UNTS_NDAT,UNTS_UDAT,ZO_TB_PMAT,ZO_TB_METH,ZO_TB_MBO,ZO_TB_MCA,ZO_TB_MTU,ZO_TB_MAF,UNTS_ETB,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "ZO_TB_RIND where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ "order by UNTS_NDAT,SYS_VON " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readZOTBRINDs(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readZOTBRINDs()")) {
				final ZoonoseTbcRind objTbc = (ZoonoseTbcRind)TiermeldungFactory.createFromResultSet(4719, objRS, objThisLom, 2,
						4, 13, 14, 15, 16, getClientData());
				// The four ZO_TB_M columns (8 to 11) become booleans true only for value 1; SQL
				// NULL reads as 0 and therefore as false.
				objTbc.fill(objRS.getDate(5), objRS.getShort(6), objRS.getShort(7), objRS.getShort(8) == 1, objRS.getShort(9) == 1,
						objRS.getShort(10) == 1, objRS.getShort(11) == 1, objRS.getShort(12));
				objResult.add(objTbc);
			}
			objRS.close();
			getDatabase().addstat(12, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readZOTBRINDs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readZOTBRINDs() Exception: $MESSAGE$", e, 2);
		}
	} // readZOTBRINDs()


	private ArrayBuffer readLOMSn() throws ApostiException {
		// im Testsystem nur Serien begrenzter Groesse
		final String szTestfilter = getDatabase().isTestSystem() ? "and (LOMS_OG - LOMS_UG) between 0 and 10000 " : "";
		// A series matches when LOMS_UG <= LOM <= LOMS_OG; the LOM is bound twice, once per side.
		final String szSQL = "select BNR15,LOMS_UG,LOMS_OG,LOMS_DAT,LOMS_IMP,LOMS_UN,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "LOMS where LOMS_UG <= ? AND ? <= LOMS_OG " + szTestfilter + "and "
				+ getAktuellSQL("SYS_VON", "SYS_BIS") + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readLOMSn(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			objStatement.setBigDecimal(2, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readLOMSn()")) {
				// The factory gets no LOM because a series row has none; fill stores this animal's
				// LOM with the bounds, LOMS_IMP and LOMS_UN.
				final LOMSerie objSerie = (LOMSerie)TiermeldungFactory.createFromResultSet(4720, objRS, null, 1, 4, 0, 7, 8, 9,
						getClientData());
				objSerie.fill(objThisLom, objRS.getBigDecimal(2), objRS.getBigDecimal(3), objRS.getShort(5), objRS.getShort(6));
				objResult.add(objSerie);
			}
			objRS.close();
			getDatabase().addstat(13, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readLOMSn() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readLOMSn() Exception: $MESSAGE$", e, 2);
		}
	} // readLOMSn()


	/**
	 * Protected like readBVDTESTs; rows are ordered by UNTS_NDAT, UNTS_BDAT, MELD_DAT and
	 * BHV1_METH.
	 */
	protected ArrayBuffer readBHV1TESTs() throws ApostiException {
		final String szSQL = "select LOM,UNTS_BNR15,UNTS_BDAT,UNTS_ERG1,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,BHV1_UART,BHV1_METH,UNTS_EDAT,UNTS_UDAT,UNTS_NDAT from "
				+ getDatabase().getQualifier() + "BHV1TEST where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ "order by UNTS_NDAT,UNTS_BDAT,MELD_DAT,BHV1_METH " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readBHV1TESTs(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readBHV1TESTs()")) {
				final Bhv1Test objTest = (Bhv1Test)TiermeldungFactory.createFromResultSet(4721, objRS, objThisLom, 5, 3, 6, 7, 8,
						9, getClientData());
				// fill gets BHV1_METH (11), BHV1_UART (10), UNTS_NDAT (14), UNTS_UDAT (13) and
				// UNTS_ERG1 (4).
				objTest.fill(objRS.getShort(11), objRS.getShort(10), objRS.getDate(14), objRS.getDate(13), objRS.getShort(4));
				objResult.add(objTest);
			}
			objRS.close();
			getDatabase().addstat(14, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readBHV1TESTs() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readBHV1TESTs() Exception: $MESSAGE$", e, 2);
		}
	} // readBHV1TESTs()


	private ArrayBuffer readTierimpfungen() throws ApostiException {
		// Vaccinations come sorted by date and SYS_VON, so getImpfungenFor returns its matches in
		// that order.
		final String szSQL = "select LOM,BNR15,IMPF_DAT,BNR15_TA,IMPF_ZWECK,IMPF_STOFF,IMPF_CHAR,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "
				+ getDatabase().getQualifier() + "IMPFUNG where LOM = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ " order by IMPF_DAT,SYS_VON " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readTierimpfungen(" + objThisLom + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readTierimpfungen()")) {
				final Impfung objImpfung = (Impfung)TiermeldungFactory.createFromResultSet(4722, objRS, objThisLom, 2, 3, 8, 9,
						10, 11, getClientData());
				objImpfung.fill(objRS.getBigDecimal(4), objRS.getShort(5), objRS.getShort(6), objRS.getString(7));
				objResult.add(objImpfung);
			}
			objRS.close();
			getDatabase().addstat(15, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readTierimpfungen() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readTierimpfungen() Exception: $MESSAGE$", e, 2);
		}
	} // readTierimpfungen()


	private ArrayBuffer readBHV1BSTA(final BigDecimal bnr) throws ApostiException {
		// A null number returns null, which getBhv1Betriebsstatus_NOT_IN_USE answers with a result
		// holding only the timing.
		if(bnr == null) {
			return null;
		}
		final String szSQL = "select BNR15,BHV1B_STA,BHV1B_STAV,BHV1B_STAH,BHV1B_MV,BHV1B_IB,BHV1B_ZB,BHV1B_BLOM,BHV1B_ST1,BHV1B_ST2,BHV1B_ST3,BHV1B_ST4,BHV1B_DAT1,BHV1B_DAT2,BHV1B_DAT3,BHV1B_DAT4,BHV1B_NEXT,MELD_BNR,MELD_MBN,SYS_VON,SYS_BIS,SYS_STAT,RECH_TS,RECH_UMF,RECH_SEK,BHV1B_ERG1,BHV1B_ERG2,BHV1B_ERG3,BHV1B_ERG4,BHV1B_HIN1,BHV1B_HIN2,BHV1B_HIN3,BHV1B_HIN4,BHV1B_BEM from "
				+ getDatabase().getQualifier() + "BHV1BSTA where BNR15 = ? and " + getAktuellSQL("SYS_VON", "SYS_BIS")
				+ "order by SYS_VON " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readBHV1BSTA(" + bnr + ") SELECT: " + szSQL);
		final ArrayBuffer objResult = new ArrayBuffer(0);
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, bnr);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readBHV1BSTA()")) {
				final Bhv1Betriebsstatus objStatus = (Bhv1Betriebsstatus)TiermeldungFactory.createFromResultSet(4723,
						objRS, null, 1, 0, 18, 20, 21, 22, getClientData());
				// BHV1B_MV is nullable: wasNull turns SQL NULL into a null Boolean, otherwise the
				// value is true only for 1.
				final boolean blnMV = objRS.getShort(5) == 1;
				final Boolean objMV = objRS.wasNull() ? null : Boolean.valueOf(blnMV);
				objStatus.fill(objRS.getShort(2), objRS.getShort(3), objRS.getShort(4), objMV, objRS.getShort(6),
						objRS.getShort(7), objRS.getString(8), objRS.getDate(17), objRS.getString(34));
				// The four stage fills share one layout: stage i uses BHV1B_STi, BHV1B_DATi,
				// BHV1B_ERGi and BHV1B_HINi.
				objStatus.fillBasis(objRS.getShort(9), objRS.getDate(13), objRS.getShort(26), objRS.getString(30));
				objStatus.fillKontrolle(objRS.getShort(10), objRS.getDate(14), objRS.getShort(27), objRS.getString(31));
				objStatus.fillAbklaerung(objRS.getShort(11), objRS.getDate(15), objRS.getShort(28), objRS.getString(32));
				objStatus.fillZugänge(objRS.getShort(12), objRS.getDate(16), objRS.getShort(29), objRS.getString(33));
				// RECH_TS, RECH_UMF and RECH_SEK are passed as timestamp and two long values.
				objStatus.fillBerechnung(objRS.getTimestamp(23), objRS.getLong(24), objRS.getLong(25));
				objResult.add(objStatus);
			}
			objRS.close();
			getDatabase().addstat(16, objResult.size());
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readBHV1BSTA() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readBHV1BSTA() Exception: $MESSAGE$", e, 2);
		}
	} // readBHV1BSTA()


	private Tierstat readTIERSTAT() throws ApostiException {
		// TIERSTAT is read without the SYS_VON/SYS_BIS condition, so the query time has no effect
		// on it.
		final String szSQL = "select BNR15_LMON,DATA_VON,BHV1_EMI,BHV1_BDAT,BVD_ERG,BVD_BDAT from " + getDatabase().getQualifier()
				+ "TIERSTAT where LOM = ? " + getDatabase().getDbJunction().strForFetchOnly();
		getLogManager().logDebug("Tierdaten.readTierStat(" + objThisLom + ") SELECT: " + szSQL);
		Tierstat objResult = null;
		try {
			final PreparedStatement objStatement = getDatabase().getPreparedStatement("CON_TIERMELD", szSQL);
			objStatement.setBigDecimal(1, objThisLom);
			final ResultSet objRS = getDatabase().executeProfiledQuery(objStatement, szSQL);
			int intZeilen = 0;
			while(getDatabase().getProfiledNextResult(objRS, "Tierdaten.readTIERSTAT()")) {
				// A second row aborts with an exception that is wrapped as ApostiException below,
				// so at most one Tierstat is returned.
				if(++intZeilen > 1) {
					throw new Exception("Mehr als eine Datenzeile f\u00fcr LOM " + objThisLom
							+ " aus TIERSTAT erhalten?!");
				}
				objResult = (Tierstat)TiermeldungFactory.createFromResultSet(4724, objRS, null, 0, 0, 0, 2, 0, 0,
						getClientData());
				objResult.fill(objRS.getBigDecimal(1), objRS.getShort(3), objRS.getDate(4), objRS.getShort(5), objRS.getDate(6));
			}
			objRS.close();
			// Statistic key 17 records 1 for a found row and 0 otherwise.
			getDatabase().addstat(17, objResult == null ? 0 : 1);
			return objResult;
		} catch(SQLException e) {
			throw new ApostiException("[Tierdaten] readTIERSTAT() SQLException: $MESSAGE$", e, 2);
		} catch(Exception e) {
			throw new ApostiException("[Tierdaten] readTIERSTAT() Exception: $MESSAGE$", e, 2);
		}
	} // readTIERSTAT()

} // class Tierdaten
