/*
 * Computes the veterinary findings (Vet_Vorg) of one animal from its sorted veterinary history and
 * keeps VET_VORG in step with them. process() runs a fixed chain of checks, and each check calls
 * neuerVorgang. neuerVorgang drops findings dated before the configured start and sends findings
 * whose reporting deadline has not passed to Wiedervorlage; all others it adds to the Tierdaten.
 * verarbeiteVorgaenge then matches the computed findings with the stored open rows, cancels stored
 * rows that are no longer computed and inserts the new ones, while commitVorgang batches the
 * commits. The start timestamp set by reinit serves as the current time throughout, and cleanup
 * forces the last commit.
 */
package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.betrieb.LomExchange;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitPlausi;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import de.syverex.aposti.core.HitBridge;
import de.syverex.aposti.core.meldungen.vet.BseTest;
import de.syverex.hitupros.HitHelpers;
import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.core.meldungen.TiermeldungenPaar;
import de.syverex.aposti.core.meldungen.betrieb.Nachbestellung;
import de.syverex.aposti.core.meldungen.betrieb.Tierpassnachbestellung;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.VorortkontrolleAnlage1;
import de.syverex.hitupros.HitSimpleDTS;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import de.syverex.aposti.core.meldungen.rind.Ausfuhr;
import de.syverex.aposti.core.meldungen.vet.Bhv1Test;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.core.meldungen.vet.Tierstat;
import de.syverex.hitserver.Bhv1pruefer;
import java.util.Set;
import de.syverex.aposti.core.meldungen.betrieb.LOMSerie;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.vet.BvdErgebnis;
import java.util.Calendar;
import de.syverex.aposti.core.meldungen.vet.Impfung;
import de.syverex.hitserver.DataBVDBSTA;
import de.syverex.aposti.core.meldungen.FiktiveMeldung;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.core.meldungen.rind.Abgang;
import de.syverex.aposti.core.meldungen.vet.ZoonoseTbcRind;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgang;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgangsliste;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import de.syverex.aposti.core.db.DataTable;

public class ApostiVeterinaere
extends
    ClientStatic
{
    /**
     * Lower bound of the plausi numbers handled here, converted from constant 7568, the smallest
     * code this class passes to neuerVorgang. getVetVorgs reads only stored rows between
     * PLAUSI_START and PLAUSI_ENDE, so only those rows can be matched or cancelled by
     * verarbeiteVorgaenge.
     */
    public static final int     PLAUSI_START                    = HitPlausi.sintGetPlausiNrForConst( 7568 );
    /**
     * Upper bound, converted from constant 7663, the largest code used here. Both bounds are
     * inclusive in the BETWEEN of getVetVorgs.
     */
    public static final int     PLAUSI_ENDE                     = HitPlausi.sintGetPlausiNrForConst( 7663 );
    /**
     * Switch-over dates for the individual rules. Each is compared with event dates through before
     * or after, so whether the date itself falls under the old or the new rule depends on the call
     * site. For example, BSE_2008_908_EG_48MON_DATE sends ends before it to
     * processBSETEST_fehltVor2009 and ends on or after it to processBSETEST_fehltAb2009.
     */
    private static final Date   EURECHT_UEBER30MON_DATE         = HitConsts.scobjData27062006;
    private static final Date   BSE_2008_908_EG_48MON_DATE      = HitConsts.scobjData01012009;
    private static final Date   BSETSLK_START_DATE              = HitConsts.scobjData01012006;
    private static final Date   LOMEX_START_DATE                = HitConsts.scobjData01012007;
    private static final Date   BSETSLK_30MON_DATE              = HitConsts.scobjData01012007;
    private static final Date   TPNACHB_SPERRE_START_DATE       = HitConsts.scobjData01012007;
    private static final Date   TPNACHB_END_DATE                = HitConsts.scobjData01012010;
    private static final Date   GEBIET_SPERRE_START_DATE        = HitConsts.scobjData01012010;
    private static final Date   BVDTEST_START_DATE              = HitConsts.scobjData01012010;
    private static final Date   ZO_TBC_RIND_START_DATE          = HitConsts.scobjData01012010;
    private static final Date   BSETEST_SLK_ABGL_START_DATE     = HitConsts.scobjData01042010;
    /**
     * Chooses the BVD procedure. If the newest BVD test of the animal lies before this date,
     * processBVDTestpruefung runs Version1, otherwise Version2; an animal without tests counts as
     * tested today.
     */
    private static final Date   BVDTEST_START_DATE_v2           = HitConsts.scobjData01052010;
    private static final Date   BVDTEST_PI_START_DATE           = HitConsts.scobjData01012011;
    private static final Date   BVDTEST_P9_9696_RESTART_DATE    = HitConsts.scobjData15042011;
    private static final Date   BVDTEST_9698_9699_START_DATE    = HitConsts.scobjData01012012;
    private static final Date   BVDTEST_HALTER_RELOADED_START_DATE = HitConsts.scobjData01012012;
    private static final Date   BVDTEST_TSN_SPERR_VET_START_DATE = HitConsts.scobjData01012012;
    private static final Date   BVDTEST_ZUGAENGE_START_DATE     = HitConsts.scobjData01012018;
    private static final Date   BVDTEST_9699_KUERZER_START_DATE = HitConsts.scobjData01012019;
    /** Fristen für Nirvana-Tiere: Startdatum und Anzahl Tage je Zeitraum */
    public static final Date    FRIST_NIRVANA_TIERE_START_DATE1 = HitConsts.scobjData01012013;
    /**
     * Day count paired with FRIST_NIRVANA_TIERE_START_DATE1. processNirvana applies a 100-day
     * limit to events from shortly before that date up to the second period, and a 30-day limit
     * after that.
     */
    public static final int     FRIST_NIRVANA_TIERE_VETVORG1    = 100;
    public static final Date    FRIST_NIRVANA_TIERE_START_DATE2 = HitConsts.scobjData01082020;
    public static final int     FRIST_NIRVANA_TIERE_VETVORG2    = 30;
    private static final Date   BHV1TEST_NICHT_NEG_START_DATE   = HitConsts.scobjData01012015;
    private static final Date   BHV1TEST_OHNE_AUSLAND_START_DATE = HitConsts.scobjData01072017;
    private static final Date   SPERR_VET_TOD_IN_FRIST = HitConsts.scobjData01092017;
    /**
     * Passed to getBVDImpfungen as its limit by processImpfungBVD. Holdings that start before it
     * are not checked for 7653.
     */
    public static final Date   IMPFUNG_BVD_ENDE = HitConsts.scobjData01042022;
    /**
     * Missing monitoring-test findings for deaths are attached to the TBA reports only when the
     * end lies on or after this date. Earlier ends get the finding on the end report itself.
     */
    public static final Date   START_FEHL_BSETEST_AUF_TBA = HitConsts.scobjData01082022;

    /**
     * Schema qualifier put in front of every table name in the SQL built by this class.
     */
    private String              strThisDatabasePrefix;

    /**
     * Start of the current run, set by reinit. It acts as the current time for the reporting
     * deadlines, the Nirvana limits and the TIERBETR Wiedervorlage dates. It also closes open
     * holdings in the PI check and is passed to getHaltedauerInTagen in the BHV1 area check.
     */
    private Timestamp           objThisApostiStartTS            = null;
    private Date                objThisApostiStartDate          = null;
    /**
     * Last running number handed out by getNaechsteLfdNr, or -1 before the first query.
     */
    private short               shortThisNewLfdNr               = -1;

    /**
     * Commit batching state used only by commitVorgang: how many more changed calls may pass
     * before a commit, the wall-clock time after which the next call commits, and how many changes
     * the current block holds.
     */
    private int                 intThisRemainingCommitSteps     = 0;
    private long                longThisNextCommitTime          = 0;
    private int                 intThisChangeCounter            = 0;
    /** Meldefristen der Veterinär-Plausis */
    private MeldefristVeterinaere   objThisMeldefristen;
    /** Sperrgebiete (BHV1) */
    private SperrgebieteBHV1        objThisSperrgebiete;
    /** Empfänger für Pushback-LOMs; null, wenn Pushback nicht aktiv. */
    private LomProcessor            objThisProcessor                = null;

    /**
     * Builds the helpers for deadlines and BHV1 areas from the client data and sets up the first
     * commit block. It registers per-Land deadlines for code 7592 when they are configured, and
     * finally calls reinit so that the start timestamp exists before the first process call.
     */
    public ApostiVeterinaere(ClientData data,Timestamp timestamp)
    {
        super( data, false );
        strThisDatabasePrefix = getDatabase().getQualifier();
        // One step less than configured. commitVorgang resets it to the full step count as soon as
        // the first change of a block arrives.
        intThisRemainingCommitSteps = getParams().getCommitSteps() - 1;
        longThisNextCommitTime = StopWatch.now() + (1000L * getParams().getCommitMaxDelay());
        intThisChangeCounter = 0;
        objThisMeldefristen = new MeldefristVeterinaere( data );
        objThisSperrgebiete = new SperrgebieteBHV1( data );
        // Meldefristen je Bundesland für Schlachtung ohne BSE-Test
        ArrayBuffer bnrlisteSchlachtung = getParams().getMeldefristBnrliste_SchlachtungOhneBSEtest();
        // Without a configured list, no extra deadlines are registered for 7592.
        if (bnrlisteSchlachtung != null)
        {
            // auf 7592 mappen
            int defaultMeldefrist = objThisMeldefristen.getDefaultMeldefrist( 7592 );
            // Exactly 16 entries are read, for the indexes 0 to 15, so the list must hold at least
            // 16 Integer values. Each one is registered for code 7592 through addMeldefrist, in
            // index order.
            for (int num=0; num<16; num++)
            {
                // The cast unboxes the entry, so a null entry throws a NullPointerException here
                // and a non-Integer entry a ClassCastException.
                int tage = (Integer)bnrlisteSchlachtung.get( num );
                // -9999 marks an invalid value. It is replaced by the default deadline of 7592, so
                // every index still gets an entry.
                if (tage == -9999)
                {
                    data.getLogManager().logWarning( "Meldefrist bei MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST für Bundesland "+num+"hat ungültigen Wert, also Default annehmen." );
                    tage = defaultMeldefrist;
                }
                objThisMeldefristen.addMeldefrist( 7592, tage, 0 );
            }
        }
        // Must run before any process call, because getMeldefrist, processNirvana and the PI check
        // read the start timestamp and the start date.
        reinit( timestamp );
    }

    /**
     * Moves the reference time of the run. The start date is derived from the same timestamp, and
     * the deadline helper is given it as end timestamp, so findings computed after this call use
     * the new value. The commit state and the Nirvana limits are not touched.
     */
    public void reinit(Timestamp timestamp)
    {
        objThisApostiStartTS = timestamp;
        objThisApostiStartDate = new Date( timestamp.getTime() );
        objThisMeldefristen.setEndTimestamp( objThisApostiStartTS );
    }

    /**
     * Forces a final commit of the pending VET_VORG changes. The null LOM skips the termination
     * check in commitVorgang.
     */
    public void cleanup()
    throws ApostiException
    {
        commitVorgang( null, false, true );
    }

    /**
     * Enables pushback. The LOMs of calvings of animals with BVD status 409 to 411 or 499 are then
     * handed to this processor for recalculation.
     */
    public void forPushbackLoms(LomProcessor processor)
    {
        objThisProcessor = processor;
    }

    /**
     * Without a processor only a warning is logged, and the LOM is not queued anywhere.
     */
    private void pushbackLom(BigDecimal lom)
    {
        if (objThisProcessor == null)
        {
            getLogManager().logWarning( lom+" wird NICHT nachgerechnet, weil Pushback von LOMs nicht aktiv!!!" );
        } else {
            getLogManager().logImportant( "Pushback der LOM: "+lom );
            objThisProcessor.addPushbackLom( lom );
        }
    }

    /** Meldefrist für die entsprechende Plausi holen. */
    private Date getMeldefrist(int plausi)
    {
        // A null BNR asks for the general deadline of the code, independent of any establishment.
        Date meldefrist = objThisMeldefristen.getMeldefristDate( null, plausi );
        if (meldefrist == null)
        {
            getLogManager().logWarning( "Plausi "+HitPlausi.sintGetPlausiNrForConst( plausi )+" hat keinen Meldefristeintrag! Nehme 0 Tage." );
            // The fallback is zero days before the start, which is the start date itself.
            // neuerVorgang then defers every finding dated after the start date.
            meldefrist = Util.getDateFromTS( Util.subDays( objThisApostiStartTS, 0 ) );
        }
        return meldefrist;
    }

    /**
     * Runs all checks for one animal and writes the result. The order of the calls decides the
     * order in which findings reach the Tierdaten list, and with it the insertion order.
     * processNirvana comes last because it reads the VVVO findings. Afterwards the animal is
     * counted as good or bad, and verarbeiteVorgaenge reconciles the findings with the database.
     */
    public void process(Tierdaten lombasis_input)
    throws ApostiException
    {
        getLogManager().logImportant( "----- Aposti Vet -----" );
        getLogManager().flush();
        Date actualDate;                                ///< Datum von der neuesten Meldung (letzte des Lebenslaufs) für LOM
        ArrayBuffer lebenslaufVeterinaere = lombasis_input.getLebenslaufVeterinaere();    ///< für dieses Tier relevanter sortierter Lebenslauf
        // Without relevant reports, the current system time is taken as the newest event date. A
        // dummy LOM without reports therefore goes to the LOMEX check.
        if (lebenslaufVeterinaere.isEmpty())
        {
            getLogManager().logImportant( "ApostiVeterinäre: Keine relevanten Meldungen zum Tier LOM '"+lombasis_input.getLom()+"' vorhanden." );
            actualDate = new Date( System.currentTimeMillis() );
        } else {
            // Lebenslauf nur loggen, wenn gewünscht
            boolean bLogLebenslauf = getParams().hasToLogTimeline();
            if ( bLogLebenslauf )
            {
                getLogManager().logImportant( "########## Start Vet process() ##########" );
            }
            if (bLogLebenslauf)
            {
                // Der Lebenslauf ist sortiert!
                getLogManager().logImportant( "***** SORTIERT Lebenslauf" );
            }
            if (bLogLebenslauf)
            {
                for (int nr=0 ; nr < lebenslaufVeterinaere.size() ; nr++ )
                {
                    getLogManager().logImportant( lebenslaufVeterinaere.get( nr ).toString() );
                }
            }

            // The history is sorted, so its last entry carries the newest event date.
            actualDate = ((Tiermeldung)lebenslaufVeterinaere.get( lebenslaufVeterinaere.size() - 1 )).getEreignisdatum();
        }
        // Sonderfall: Dummy-LOM: nur LOMEX-Prüfung?
        if (Util.isDummyLom( lombasis_input.getLom() ) && actualDate.before( LOMEX_START_DATE ) == false)
        {
            // Dummy LOMs whose newest date is not before LOMEX_START_DATE get only the LOMEX
            // classification. Real LOMs, and dummy LOMs with older data, run the full chain
            // instead.
            processLomex( lombasis_input );
        } else {
            // Endepruefung (nutzt neuerVorgang())
            processEndepruefung( lombasis_input );
            // Checken, ob versch. Entstehungsmeldungen (nutzt neuerVorgang())
            processEntstehungspruefung( lombasis_input );
            getLogManager().logImportant( "=> "+lombasis_input.getAnzahlTiermeldungen()+" Meldungen mit "+lombasis_input.getAlleEntstehungen().size()+" Entstehungsmeldungen / "+lombasis_input.getEnden().size()+" Endemeldungen" );
            // schau, ob TestPruefungBSE alles in Ordnung ist (nutzt neuerVorgang())
            processBSETestpruefung( lombasis_input );
            // Veterinärsperre TSN
            processVeterinaersperrepruefungTSN( lombasis_input );
            // Nachbestellungsprüfung
            processNachbestellungspruefung( lombasis_input );
            // VokVVet
            processVokVVet( lombasis_input );
            // Schlachtgrund / Untersuchungsgrund
            processSchlachtgrundUntersuchungsgrund( lombasis_input );
            // Tierpassnachbestellung mit Sperre
            processTierpassnachbestellungSperre( lombasis_input );
            // Sperrgebiete
            processSperrgebiete( lombasis_input );
            // BVD-Test
            processBVDTestpruefung( lombasis_input );
            // BVD-Impfung
            processImpfungBVD( lombasis_input );
            // TB für Rinder in ZO
            processZO_TB_RIND( lombasis_input );
            // NIRVANA
            processNirvana( lombasis_input );
        }
        // Ergebnis protokollieren
        int anzVorgaenge = lombasis_input.getVorgaengeVet().size();
        // Counts only findings that neuerVorgang actually added. Findings that were deferred to
        // Wiedervorlage or dropped as too old do not make a LOM bad.
        if (anzVorgaenge == 0)
        {
            getLogManager().logImportant( "GOODLOM [Vet]: "+lombasis_input.getLom() );
        } else {
            // A single finding from any check is enough to count the LOM as bad in the statistics.
            getStatistik().incBadLom( lombasis_input.getLom() );
            getLogManager().logImportant( "BADLOM [Vet]: "+lombasis_input.getLom()+" ("+Util.getForNum( anzVorgaenge, "ein Vorgang", "* Vorgänge", "*" )+" errechnet)" );
        }
        // Vorgänge direkt verarbeiten
        this.verarbeiteVorgaenge( lombasis_input );
    }

    /**
     * Classifies the LOMEX entries of a dummy LOM. All entries are logged first; then only entries
     * whose dummy entity is BSETSLK are checked, and their remark decides the code. Not
     * numerically storable gives 7654, a duplicate BSE test 7655, a duplicate slaughter-test
     * coupling on a near or the same day 7657, and any other remark 7656. Entries of other dummy
     * entities produce nothing, and each finding is dated with the exchange's own event date.
     */
    protected void processLomex(Tierdaten lombasis)
    throws ApostiException
    {
        ArrayBuffer lomexs = lombasis.getLOMEXs();
        for ( int indexLomex = 0; indexLomex<lomexs.size(); indexLomex++)
        {
            getLogManager().logInfo( "LOMEX: "+lomexs.get( indexLomex ).toString() );
        }
        for ( int indexLomex = 0; indexLomex<lomexs.size(); indexLomex++)
        {
            LomExchange lomExchange = (LomExchange)lomexs.get( indexLomex );
            // The remark texts are compared exactly, so any change in wording sends the exchange
            // to the catch-all 7656.
            if (lomExchange.getDummyEntity().equals( "BSETSLK" ))
            {
                // Nicht numerisch
                if (lomExchange.getBemerkung().equals( "umgesetzt weil nicht numerisch speicherbar" ))
                {
                    neuerVorgang( lombasis, 7654, lomExchange.getEreignisdatum(), lomExchange );
                } 
                // BSE-Duplikat
                else if (lomExchange.getBemerkung().equals( "umgesetzt wg. doppeltem BSE-TEst" ))
                {
                    neuerVorgang( lombasis, 7655, lomExchange.getEreignisdatum(), lomExchange );
                } 
                // BSE-SLK doppelt, naher oder gleicher Tag
                else if (lomExchange.getBemerkung().equals( "umgesetzt wg. doppelter Schlacht-Test-Kopplung (nah)" )
                        || lomExchange.getBemerkung().equals( "umgesetzt wg. doppelter Schlacht-Test-Kopplung (tag)" ))
                {
                    neuerVorgang( lombasis, 7657, lomExchange.getEreignisdatum(), lomExchange );
                }
                // Sonstige
                else {
                    neuerVorgang( lombasis, 7656, lomExchange.getEreignisdatum(), lomExchange );
                }
            }
        }
    }

    /**
     * Checks that the animal has exactly one consistent origin. No origin gives one 7583. Several
     * origins are compared with the first one by birth date, sex and breed, where breed -1 counts
     * as unknown and matches anything. Identical data file 7585 only when there are several real
     * origins; otherwise every origin gets 7588 or 7584.
     */
    protected void processEntstehungspruefung(Tierdaten lombasis)
    throws ApostiException
    {
        getLogManager().logInfo( "Entstehungsprüfung für LOM "+lombasis.getLom()+" ..." );
        ArrayBuffer allAEntstehungen;// Liste von allen relevanten Entstehungsmeldungen
        TiermeldungMitStammdaten tmm;               // A-Entstehung
        ArrayBuffer lebenslaufVeterinaere = lombasis.getLebenslaufVeterinaere();  // für dieses Tier relevanter sortierter Lebenslauf
        boolean bIdentischeAEntstehung = true;      // Dient zum Checken, ob A-Meldungen identisch sind
        boolean abTeilweise[];
        boolean bTeilweise;                         // Temp

        // An animal without relevant reports gets no origin finding, even though it has no origin.
        if (lebenslaufVeterinaere.size() == 0)
            return;

        // Hole alle relevanten A-Meldungen
        allAEntstehungen = lombasis.getAlleEntstehungen();

        switch (allAEntstehungen.size())
        {
            // The finding goes to the first history report but is dated with the newest event, so
            // its deadline is checked against the latest date.
            case 0 :
            getLogManager().logInfo( "Keine Entstehung vorhanden." );

            // CASE: Verstoss!
            neuerVorgang( lombasis,
                            7583,
                            ((Tiermeldung)lebenslaufVeterinaere.getLast()).getEreignisdatum(),
                            (Tiermeldung)lebenslaufVeterinaere.get( 0 ) );
            break;
            case 1 : // Nur eine Entstehungsmeldung, also alles okay
            getLogManager().logInfo( "Nur eine Entstehung, also ok: " + allAEntstehungen.get( 0 ) );
            break;
            default : // Mehr als eine Entstehungsmeldung
            tmm = (TiermeldungMitStammdaten)allAEntstehungen.get( 0 );
            Date dateProvido = tmm.getGeburtsdatum();
            short sexProvido = tmm.getGeschlecht();
            short rasseProvido = tmm.getRasse();
            abTeilweise = new boolean[allAEntstehungen.size()];
            abTeilweise[0] = false;
            for ( int i=1; i<allAEntstehungen.size(); i++ )
            {
                // The first known breed among the later origins becomes the reference, so an
                // unknown breed on the first origin does not make every later one differ. Example
                // with breeds -1, 5 and 7 and equal date and sex: the second origin sets the
                // reference to 5 and matches; the third differs only in breed. The first and third
                // origins get 7588, and the second gets 7584.
                TiermeldungMitStammdaten tmm1 = (TiermeldungMitStammdaten)allAEntstehungen.get( i );
                // Zunächst Rasse bestimmen
                if (rasseProvido == -1 && tmm1.getRasse() != -1)
                {
                    rasseProvido = tmm1.getRasse();
                }
                // unbekannte Rasse (-1) gilt als passend
                boolean bRasseOK = (tmm1.getRasse() == rasseProvido) || (tmm1.getRasse() == -1) || (rasseProvido == -1);
                boolean bDateOK = tmm1.getGeburtsdatum().equals( dateProvido );
                boolean bSexOK = tmm1.getGeschlecht() == sexProvido;

                if ( !bDateOK || !bSexOK || !bRasseOK )
                {
                    // Nur die Rasse weicht ab: teilweise identisch
                    bTeilweise = bDateOK && bSexOK && !bRasseOK;
                    // Only differences in breed alone count as partial. A differing date or sex
                    // always yields 7584.
                    if (bTeilweise)
                    {
                        abTeilweise[0] = true;
                        abTeilweise[i] = true;
                    }
                    bIdentischeAEntstehung = false;
                }
            }
            // Even with identical master data, 7585 is only filed when more than one real origin
            // exists, once per real origin.
            if ( bIdentischeAEntstehung )
            {
                // Real origins can be fewer than all origins. With identical data and at most one
                // real origin, no finding is filed.
                ArrayBuffer echteEntstehungen = lombasis.getEchteEntstehungen();
                if( echteEntstehungen.size() > 1)
                {
                    for (int j=0 ; j<echteEntstehungen.size() ; j++ )
                    {
                        neuerVorgang( lombasis,
                                        7585,
                                        ((Tiermeldung)echteEntstehungen.get( j )).getEreignisdatum(),
                                        (Tiermeldung)echteEntstehungen.get( j ) );
                    }
                }
                getLogManager().logInfo( "Identische Stammdaten (bei " + echteEntstehungen.size() + " Entstehungen)" );
            }
            else
            {
                // Jede Entstehung melden: teilweise identische (nur Rasse abweichend)
                // gesondert von den übrigen widersprüchlichen
                for ( int k=0; k<allAEntstehungen.size(); k++ )
                {
                    // Origin 0 is marked partial as soon as any other origin differed only in
                    // breed, even when a third one differs in date or sex. An origin that matched
                    // the first exactly still gets 7584 in this branch.
                    if (abTeilweise[k])
                    {
                        // CASE: nur Rasse widersprüchlich
                        neuerVorgang( lombasis,
                                        7588,
                                        ((Tiermeldung)allAEntstehungen.get( k )).getEreignisdatum(),
                                        (Tiermeldung)allAEntstehungen.get( k ) );
                    }
                    else
                    {
                        // CASE: widersprüchliche Entstehung
                        neuerVorgang( lombasis,
                                        7584,
                                        ((Tiermeldung)allAEntstehungen.get( k )).getEreignisdatum(),
                                        (Tiermeldung)allAEntstehungen.get( k ) );
                    }
                }
                getLogManager().logInfo( "Keine gemeinsame Stammdaten (bei " + allAEntstehungen.size() + " Entstehungen)" );
            }
            break;
        }
    }

    /** Bestimme alle Endemeldungen. */
    protected ArrayBuffer getEndemeldungen(ArrayBuffer allTiermeldungen)
    {
        // Returns a new list holding the Tod, Schlachtung and Schlachtimport reports of the given
        // list in their original order. An empty input gives an empty list.
        ArrayBuffer endemeldungen = new ArrayBuffer(0);
        // Gehe all' Tiermeldungen durch
        for ( int i=0 ; i<allTiermeldungen.size(); i++ )
        {
            if (allTiermeldungen.get( i ) instanceof Tod ||
                allTiermeldungen.get( i ) instanceof Schlachtung ||
                allTiermeldungen.get( i ) instanceof Schlachtimport)
            {
                endemeldungen.add( allTiermeldungen.get( i ) );
            }
        }
        return endemeldungen;
    }

    /** Endeprüfung. Screent, ob Endemeldung(en) vorhanden sind und ob, wenn es mehrere
     * sind, sie identische Datums haben.
     */
    protected void processEndepruefung(Tierdaten lombasis)
    throws ApostiException
    {
        getLogManager().logInfo( "Endeprüfung für LOM " + lombasis.getLom() + " ..." );
        ArrayBuffer enden;      // Liste alle relevanten E's.

        // An animal without relevant reports is skipped, even if end reports exist elsewhere in
        // its data.
        if (lombasis.getLebenslaufVeterinaere().size() == 0)
            return;

        // Hole alle relevanten E's
        enden = lombasis.getEnden();
        // a) 0 E's: Tier lebt noch
        // b) 1 E: alles okay
        // c) >1 E's: Ende-Daten vergleichen
        //      i) gleich: EndeStimmtUeberein
        //      ii) unterschiedlich: EndeStimmtNichtUeberein
        switch (enden.size())
        {
            case 0:
            // CASE 0: Tier lebt noch
            getLogManager().logInfo( "Tier lebt noch: "+lombasis.getLom() );
            break;
            case 1:
            // CASE B
            getLogManager().logInfo( "Nur ein Ende, also ok: "+enden.get( 0 ) );
            break;
            default:
            // CASE C
            // Erste E-Meldung in Bereich
            Date firstDate = ((Tiermeldung)enden.get( 0 )).getEreignisdatum();
            // Every later end is compared by equals with the first end's date only, so one
            // differing date is enough to treat the dates as not matching.
            boolean bGleich = true;     //! Gleich sind die E-Meldungen, Datum-technisch
            // Gehe restl. E-Meldungen durch
            for ( int i=1 ; i<enden.size() ; i++ )
            {
                if (((Tiermeldung)enden.get( i )).getEreignisdatum().equals( firstDate ) == false)
                {
                    bGleich = false;
                }
            }
            // With several end reports, each report always gets a Vorgang: 7586 when the dates
            // differ, 7587 when they are all equal.
            if (bGleich == false)
            {
                // CASE: Endedaten nicht gleich
                // Protokolliere alle Meldungen mit diesem LOM
                for ( int i=0; i<enden.size(); i++ )
                {
                    neuerVorgang( lombasis,
                                    7586,
                                    ((Tiermeldung)enden.get( i )).getEreignisdatum(),
                                    (Tiermeldung)enden.get( i ) );
                }
                getLogManager().logInfo( "Keine identischen Ende-Dati (bei " + enden.size() + " Enden)" );
            } else { // if NOT bGleich
                for ( int i=0; i<enden.size(); i++ )
                {
                    neuerVorgang( lombasis,
                                    7587,
                                    ((Tiermeldung)enden.get( i )).getEreignisdatum(),
                                    (Tiermeldung)enden.get( i ) );
                }
                getLogManager().logInfo( "Identische Ende-Dati (bei " + enden.size() + " Enden)" );
            }
            break;
        } // switch
    }


  /**
   * Prüft die BSETESTs eines Tieres gegen seine Entstehungen und Enden und legt bei Abweichungen Vorgänge an.
   *
   * @param tierdaten de.syverex.aposti.core.meldungen.Tierdaten
   */
  public void processBSETestpruefung(Tierdaten tierdaten) throws ApostiException {
    getLogManager().logInfo("BSETEST-Prüfung für LOM " + tierdaten.getLom() + " ...");

    ArrayBuffer lebenslaufVeterinaere = tierdaten.getLebenslaufVeterinaere();
    ArrayBuffer bsetesTs = tierdaten.getBSETESTs();

    // Ignoriere BSETESTs mit UNTS_GRND=98,99
    ArrayBuffer bsetesTsFiltered = new ArrayBuffer(0);
    // Tests with examination reason 98 or 99 are dropped before any counting, so an animal with
    // only such tests is handled like one without tests.
    for (int z = 0; z < bsetesTs.size(); z++) {
      BseTest bseTest = (BseTest) bsetesTs.get(z);
      short untsGrnd = bseTest.getUntsGrund();
      if (untsGrnd == 98 || untsGrnd == 99) {
        // wegfiltern
        getLogManager().logInfo("BSETEST ignoriert (UNTS_GRND=" + untsGrnd + "): " + bseTest.toString());
      } else {
        // anhängen
        bsetesTsFiltered.add(bseTest);
      }
    }

    // alle BSETs loggen
    for (int z = 0; z < bsetesTsFiltered.size(); z++) {
      getLogManager().logInfo("BSETEST: " + bsetesTsFiltered.get(z).toString());
    }

    // Real origins; when no test exists, each of them is paired with each end to find the age
    // class.
    ArrayBuffer eventualEnden = tierdaten.getEchteEntstehungen();
    ArrayBuffer enden = tierdaten.getEnden();

    // With several tests, each test yields 7604, except one test that can be tied to the single
    // slaughter of the animal.
    if (bsetesTsFiltered.size() > 1) {

      // mehr als 1 BSE-Test --> prüfen, ob einer davon zur Schlachtung gehört
      getLogManager().logInfo("\t" + bsetesTsFiltered.size() + " BSETESTs gefunden -> auf Vorgänge prüfen");

      Schlachtung echteSchlachtung_nurGeraegt = null;
      int echteSchlachtung_nurGeraegt_anzahl = 0;

      // welche Schlachtungen werden im lebenslaufVeterinaere gefunden?
      for (int z = 0; z < lebenslaufVeterinaere.size(); z++) {
        // Only reports that are Schlachtung instances are counted, and the tie-in is attempted
        // only when exactly one is found.
        if (lebenslaufVeterinaere.get(z) instanceof Schlachtung) {
          echteSchlachtung_nurGeraegt = (Schlachtung) lebenslaufVeterinaere.get(z);
          echteSchlachtung_nurGeraegt_anzahl++;
        }
      }

      if (echteSchlachtung_nurGeraegt_anzahl == 1 && echteSchlachtung_nurGeraegt != null) {

        // wie viele BSETs liegen zwischen Schlachttag und Schlachttag + 2 Arbeitstage?
        int anzBsets = 0;
        BseTest bsetDerGefundenWurde = null;
        Date sl_dat = echteSchlachtung_nurGeraegt.getEreignisdatum();
        // The window runs from the slaughter day to two working days later, with the working days
        // computed for the establishment of the slaughter.
        Date sl_dat2 = Util.addArbeitstage(echteSchlachtung_nurGeraegt.getEreignisdatum(), 2, echteSchlachtung_nurGeraegt.getBnr());

        for (int z = 0; z < bsetesTsFiltered.size(); z++) {
          BseTest bsetCurr = ((BseTest) bsetesTsFiltered.get(z));
          // Both window ends are inclusive.
          if (!bsetCurr.getEreignisdatum().after(sl_dat2) && !bsetCurr.getEreignisdatum().before(sl_dat)) {
            // dieser passt
            anzBsets++;
            bsetDerGefundenWurde = bsetCurr;
          }
        }

        // genau einer passt zur Schlachtung?
        if (anzBsets == 1) {
          // ok, dann beißt sich die Schlachtung und der Test nicht
          bsetesTsFiltered.remove(bsetDerGefundenWurde);
          getLogManager().logImportant("Mehrere BSETESTs gefunden, aber genau einer der BSETESTs hat genau passende Schlachtung. Wird ignoriert. BSETEST=" + bsetDerGefundenWurde);
          getLogManager().logDebug("... dazupassende Schlachtung=" + echteSchlachtung_nurGeraegt);
        }
      }

      // alle verbleibenden BSETESTs erzeugen jeder seinen Vorgang
      for (int z = 0; z < bsetesTsFiltered.size(); z++) {
        // Example: three tests, one inside the slaughter window and two before it. The inside test
        // is removed and the other two each get 7604. With two tests inside the window nothing is
        // removed, and all three get 7604.
        neuerVorgang(tierdaten,
                     7604,
                     ((BseTest) bsetesTsFiltered.get(z)).getEreignisdatum(),
                     (BseTest) bsetesTsFiltered.get(z));
      }
    } else if (bsetesTsFiltered.size() == 0) {
      // es gibt keine BSEs
      if (tierdaten.getEndestatus() == 0) {
        // lebt noch
        getLogManager().logInfo("\tTier lebt noch, kein BSETEST gefunden -> kein Vorgang");
      } else {
        // tot, trotzdem keine Untersuchung
        getLogManager().logInfo("\tkein BSETEST gefunden, Tier tot -> auf Vorgang prüfen");
        // Entstehungsstatus 0 means no origin report, as the log states, so no birth date is
        // available for an age class.
        if (tierdaten.getEntstehungsstatus() == 0) {
          // keine Entstehung
          getLogManager().logInfo("\tEntstehung fehlt, Alter kann nicht bestimmt werden");
          for (int z = 0; z < enden.size(); z++) {
            Tiermeldung endeCurr = (Tiermeldung) enden.get(z);
            // Tod reports whose death type is to be ignored produce no process. Every other end,
            // including slaughters, produces 7589.
            if (!( (endeCurr instanceof Tod) && ( (Tod) endeCurr).isZuIgnorierendeTodArt())) {
              neuerVorgang(tierdaten, 7589, endeCurr.getEreignisdatum(), endeCurr);
            }
          }
        } else {
          // es lag eine Entstehung vor
          getLogManager().logInfo("\tEntstehung(en) und Ende(n) vorhanden -> Alterklasse berücksichtigen");

          boolean[] aboolFlgsOut;

          // Each real origin is paired with each end. An animal with two origins and one end is
          // therefore checked twice and may get a finding for each pairing.
          for (int uu = 0; uu < eventualEnden.size(); uu++) {
            TiermeldungMitStammdaten entCurr = (TiermeldungMitStammdaten) eventualEnden.get(uu);
            for (int uuu = 0; uuu < enden.size(); uuu++) {
              Tiermeldung endeCurr = (Tiermeldung) enden.get(uuu);

              // Initialisierung für jedes Paar aus Entstehung und Ende
              aboolFlgsOut = new boolean[4];

              // -----------------------------------------------
              // alte Regeln bis 2009
              // -----------------------------------------------
              aboolFlgsOut[0] = processBSETEST_fehltVor2009(entCurr, endeCurr, tierdaten);

              // -----------------------------------------------
              // ab 2009
              // -----------------------------------------------
              if (!aboolFlgsOut[0]) {
                // The new rule is tried only if the old one declined, which happens when the end
                // is not before BSE_2008_908_EG_48MON_DATE.
                aboolFlgsOut[1] = processBSETEST_fehltAb2009(entCurr, endeCurr, tierdaten);
              }

              // The two helpers split at the same date, so one of them accepts every end that has
              // a date. The error is logged only if neither did.
              if (!aboolFlgsOut[0] && !aboolFlgsOut[1]) {
                getLogManager().logError("PROGRAMMFEHLER: Tierende=" + endeCurr.getEreignisdatum() + " wird NICHT BERÜCKSICHTIGT!");
              }
            }
          }
        }
      }
    } else {
      // ein BSE
      getLogManager().logInfo("\tein BSETEST gefunden -> Querchecks durchführen");
      // Exactly one test remains, and it is cross-checked against the origin and end status.
      BseTest bseTestAlleinAligeind = (BseTest) bsetesTsFiltered.get(0);
      Date bseTestAlleinAligeindDate = bseTestAlleinAligeind.getEreignisdatum();

      // Status values 1 and 2 are handled alike for origin and end. Values other than 0, 1 and 2
      // produce no finding here.
      switch (tierdaten.getEntstehungsstatus()) {
      case 0:
        // -------------------------------
        // KEINE ENTSTEHUNG
        // -------------------------------
        switch (tierdaten.getEndestatus()) {
        case 0:
          // KEINE ENTSTEHUNG
          // KEIN ENDE

          // ***************
          // Liegt der BSETEST ab dem Stichtag und hat er eine vollständige PID,
          // wird in BSETSLK nach einem Eintrag zu dieser PID gesucht.
          // Genau ein Eintrag wird als Meldung für den Vorgang verwendet.
          // ***************

          Tiermeldung endeRegel = bseTestAlleinAligeind;

          // Tests before BSETEST_SLK_ABGL_START_DATE keep the test itself as the report of the
          // finding.
          if (bseTestAlleinAligeind.getEreignisdatum().before(BSETEST_SLK_ABGL_START_DATE)) {
            // vor Stichtag
            getLogManager().logInfo("BSETEST: BSETEST fand vor Stichtag statt, d.h. kein kein Quercheck mit BSETSLK.");

          } else {
            // nach Stichtag
            // haben wir überhaupt eine vollständige PID?
            if (bseTestAlleinAligeind.getPID_BNR() != null && bseTestAlleinAligeind.getPID_SUB() != null) {
              // A complete PID needs a BNR greater than zero and a non-empty SUB. Otherwise no
              // query is made and the test stays the report.
              if (bseTestAlleinAligeind.getPID_BNR().compareTo(HitConsts.scobjDec0) > 0 && bseTestAlleinAligeind.getPID_SUB().length() > 0) {
                ArrayBuffer abSlk = getBSETSLKsViaPID(bseTestAlleinAligeind.getPID_BNR(), bseTestAlleinAligeind.getPID_SUB());
                switch (abSlk.size()) {
                  case 0:
                    getLogManager().logInfo("BSETEST: In BSETSLK existiert kein Eintrag zur PID (" + bseTestAlleinAligeind.getPID_BNR() + "/" + bseTestAlleinAligeind.getPID_SUB() + ").");
                    break;
                  case 1:
                    // With exactly one coupling row, that row becomes the report of the finding.
                    // Its LOM is replaced with the animal's LOM, so the finding is filed under
                    // this animal. Zero or several rows keep the test as the report.
                    endeRegel = (Tiermeldung) (abSlk.get(0));
                    if (tierdaten.getLom().equals(endeRegel.getLom()) == false) {
                      getLogManager().logWarning("BSETEST: In BSETSLK zur PID steht andere LOM (" + endeRegel.getLom() + ") als im BSETEST (" + bseTestAlleinAligeind.getLom() + ")!");
                      endeRegel.setLOM(tierdaten.getLom());
                    }
                    break;
                  default:
                    getLogManager().logError("BSETEST: Mehr als ein Eintrag zur PID (" + bseTestAlleinAligeind.getPID_BNR() + "/" + bseTestAlleinAligeind
                                             .getPID_SUB() + ") in BSETSLK gefunden!");
                    break;
                }

              }
            } else {
              getLogManager().logInfo("BSETEST: In BSETEST existiert keine (vollständige) PID, daher kein Quercheck mit BSETSLK.");
            }
          }

          // The finding is dated with the test date in both cases, whichever report carries it.
          if (bseTestAlleinAligeind.isKategorieSchlachtung()) {
            // Kategorie Schlachtung: Vorgang 7593
            neuerVorgang(tierdaten, 7593, bseTestAlleinAligeindDate, endeRegel);
          } else {
            // andere Kategorie: Vorgang 7594
            neuerVorgang(tierdaten, 7594, bseTestAlleinAligeindDate, endeRegel);
          }
          break;

        case 1:
        case 2:
          // KEINE ENTSTEHUNG
          // MIT ENDE

          // Vorgang 7595 fuer jedes Ende
          for (int z = 0; z < enden.size(); z++) {
            // Dated with the later of the test date and the end date, so the deadline check in
            // neuerVorgang uses the more recent of the two.
            neuerVorgang(tierdaten,
                         7595,
                         Util.getMaxDate(bseTestAlleinAligeindDate, ((Tiermeldung) enden.get(z)).getEreignisdatum()),
                         (Tiermeldung) enden.get(z));
          }
        }

        break;

      case 1:
      case 2:
        // -------------------------------
        // MIT ENTSTEHUNG
        // -------------------------------
        switch (tierdaten.getEndestatus()) {

        case 0:
          // -------------------------------
          // MIT ENTSTEHUNG und OHNE ENDE
          // -------------------------------

          // letzte Meldung im Lebenslauf
          Tiermeldung letzteMeldung = (Tiermeldung) (lebenslaufVeterinaere.getLast());

          // ***************
          // Kategorie Schlachtung: Vorgang 7596 mit letzter Meldung
          // andere Kategorie: Vorgang 7597 mit letzter Meldung
          // ***************
          if (bseTestAlleinAligeind.isKategorieSchlachtung()) {
            // An alive animal with an origin and one test gets the finding on its newest history
            // report, dated with the later of the test date and that report's date.
            neuerVorgang(tierdaten,
                         7596,
                         Util.getMaxDate(bseTestAlleinAligeindDate, letzteMeldung.getEreignisdatum()),
                         letzteMeldung);
          } else {
            neuerVorgang(tierdaten,
                         7597,
                         Util.getMaxDate(bseTestAlleinAligeindDate, letzteMeldung.getEreignisdatum()),
                         letzteMeldung);
          }

          break;

        case 1:
        case 2:
          // -------------------------------
          // MIT ENTSTEHUNG und MIT ENDE
          // -------------------------------

          // ***************
          // Je nach Abstand zwischen Ende und BSETEST:
          //   Tod ohne Hausschlachtung: > S+3 Tage -> 7598, < S-21 Tage -> 7601
          //   Tod mit Hausschlachtung: > S+3 Tage -> 7599, < S-2 Arbeitstage -> 7602
          //   Schlachtung/Schlachtimport: > S+1 Tag -> 7600, < S-2 Arbeitstage -> 7603
          // ***************

          // Datumsgrenzen setzen
          Date datMax1 = Util.addKalendertage(bseTestAlleinAligeindDate, 3);
          // Limits around test date T: T+3 and T-21 for ordinary deaths, T+3 and T minus two
          // working days for house slaughter, and T+1 and T minus two working days for slaughter
          // reports. datMax2Fehltest equals datMax1. Example: a slaughter on T+2 is after T+1 and
          // gets 7600, a slaughter on T gets nothing, and an ordinary death on T-22 gets 7601.
          Date datMax2 = Util.addKalendertage(bseTestAlleinAligeindDate, 1);
          Date datMax2Fehltest = Util.addKalendertage(bseTestAlleinAligeindDate, 3);
          Date datMax3 = Util.addKalendertage(bseTestAlleinAligeindDate, -21);
          // Both working-day limits are computed for the test's establishment.
          Date datMax4 = Util.addArbeitstage(bseTestAlleinAligeindDate, -2, bseTestAlleinAligeind.getBnr());
          Date datMax5 = Util.addArbeitstage(bseTestAlleinAligeindDate, -2, bseTestAlleinAligeind.getBnr());

          for (int z = 0; z < enden.size(); z++) {

            Tiermeldung endeCurr = (Tiermeldung) enden.get(z);
            // Entity code 9 is handled as Tod, 8 as Schlachtung and 10 as Schlachtimport. Other
            // ends produce nothing.
            switch (endeCurr.getEntityCode()) {
            case 9:
              // ----------- TOD ---------------
              if ( ( (Tod) endeCurr).isHausschlachtung()) {
                // Only ends strictly after T+3 count as too late. An end exactly on T+3 falls to
                // the too-early check, which it cannot meet, so it gets no finding.
                if (endeCurr.getEreignisdatum().after(datMax2Fehltest)) {
                  // mehr als 3 Tage nach BSETEST
                  neuerVorgang(tierdaten, 7599, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                } else {
                  // mehr als 2 Arbeitstage vor BSETEST
                  if (endeCurr.getEreignisdatum().before(datMax4)) {
                    neuerVorgang(tierdaten, 7602, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                  }
                }
              } else {
                // keine Hausschlachtung
                if (endeCurr.getEreignisdatum().after(datMax1)) {
                  // mehr als 3 Tage nach BSETEST
                  neuerVorgang(tierdaten, 7598, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                } else {
                  // mehr als 21 Tage vor BSETEST
                  if (endeCurr.getEreignisdatum().before(datMax3)) {
                    neuerVorgang(tierdaten, 7601, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                  }
                }
              }
              break;
            case 8:
            case 10:
              // ----------- SCHLACHTUNG / SCHLACHTIMPORT---------------
              if (endeCurr.getEreignisdatum().after(datMax2)) {
                // mehr als 1 Tag nach BSETEST
                neuerVorgang(tierdaten, 7600, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
              } else {
                // mehr als 2 Arbeitstage vor BSETEST
                if (endeCurr.getEreignisdatum().before(datMax5)) {
                  neuerVorgang(tierdaten, 7603, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                }
              }
              break;
            }
          }
          break;
        } // switch endestatus bse
        break;

      } // switch entstehungsstatus bse
    }
  }

  /**
   * DV-Prüfung fehlender BSETEST ab 1.1.2009.
   * Funktioniert so:
   * <ul>
   * <li>Prüfen, ob das Ende ab 1.1.2009 liegt, sonst false.
   * <li>AK und UntsAK des Tieres am Tag des Endes bestimmen.
   * <li>Prüfen, ob die Endemeldung Normal- oder Monitoringtest ist und ob die Untersuchung Pflicht war.
   * <li>Plausi abhängig von UntsAK, Testart und Tod bestimmen.
   * <li>Vorgang an den TBAs bzw. an der Endemeldung anlegen.
   * </ul>
   * @param entstehung Entstehung mit Stammdaten des Tieres
   * @param endeRegel Endemeldung
   * @param tierdaten de.syverex.aposti.core.meldungen.Tierdaten
   * @return false, wenn das Ende vor 1.1.2009 liegt, sonst true
   */
  protected boolean processBSETEST_fehltAb2009(TiermeldungMitStammdaten entstehung, Tiermeldung endeRegel,
                                               Tierdaten tierdaten) throws ApostiException {

    // Ende vor 1.1.09? Dann nicht zuständig
    getLogManager().logInfo("BSETEST: Prüfe Ende=" + endeRegel.getEreignisdatum() + ", ob >= " + BSE_2008_908_EG_48MON_DATE);
    // Ends before the date are the old rule's business. Returning false reports that this helper
    // is not responsible.
    if (endeRegel.getEreignisdatum().before(BSE_2008_908_EG_48MON_DATE)) {
      return false;
    } else {
      getLogManager().logInfo("BSETEST: Ok, ist NEUE Regelung.");
    }

    Date datumEnde18Uhr = endeRegel.getEreignisdatum();
    if (datumEnde18Uhr == null) {
      getLogManager().logAlways("BSETEST: Ende-Datum der Endemeldung unbekannt - heute angenommen.");
      datumEnde18Uhr = new java.sql.Date(System.currentTimeMillis());
    }

    // welche AK hatte das Tier am Tag der Endemeldung?
    int intAKX = HitHelpers.sintGetAKX(entstehung.getGeburtsdatum(),
                                       datumEnde18Uhr);
    // AKX is the general age class from birth to end. UntsAK is the examination age class that
    // Tierdaten derives from the same two dates, and both feed the code selection below.
    int intUntsAK = tierdaten.intGetUntsAK(entstehung.getGeburtsdatum(),
                                           datumEnde18Uhr);

    // loggen
    getLogManager().logInfo("BSETEST: Tier ist in AK=" + intAKX + " (Geburt=" + entstehung.getGeburtsdatum() + ",Ende=" +
                            datumEnde18Uhr + ")");

    // Tiere bis AK 1 werden übersprungen
    if (intAKX <= 1) {
      // Age classes 0 and 1 end the check with true: handled, without a finding.
      getLogManager().logInfo("BSETEST: Tier wurde nicht älter als 24 Monate. Überspringen.");
      return true;
    }

    getLogManager().logInfo("BSETEST: AKX=" + intAKX + " => UntsAK=" + intUntsAK);

    // Tod ? Sonderfall !
    boolean boolIsTod = false;

    // Normal/Monitoring
    boolean boolNormal;
    boolean boolMonitoring;

    // Only Tod (9), Schlachtung (8) and Schlachtimport (10) can carry a normal or monitoring flag.
    // Only Tod sets the death flag that selects the first code of each pair below.
    switch (endeRegel.getEntityCode()) {
    case 9:
      boolNormal = ((Tod) endeRegel).isNormaltest2009();
      boolMonitoring = ((Tod) endeRegel).isMonitoringtest2009();
      boolIsTod = true;
      break;
    case 8:
      boolNormal = ((Schlachtung) endeRegel).isNormaltest2009();
      boolMonitoring = ((Schlachtung) endeRegel).isMonitoringtest2009();
      break;
    case 10:
      boolNormal = ((Schlachtimport) endeRegel).isNormaltest2009();
      boolMonitoring = ((Schlachtimport) endeRegel).isMonitoringtest2009();
      break;
    default:
      // andere Endemeldungen: weder Normal- noch Monitoringtest
      boolNormal = false;
      boolMonitoring = false;
    }

    // Loggen
    getLogManager().logInfo("BSETEST: IsNormaltest=" + boolNormal + ", IsMonitoring=" + boolMonitoring);

    // With neither flag there is no duty to test, and the end is handled without a finding. With
    // both flags the report is inconsistent, and the run stops with an exception.
    if (!boolNormal && !boolMonitoring) {
      return true; // weder Normal- noch Monitoringtest
    } else if (boolNormal && boolMonitoring) {
      throw new ApostiException("Programmierfehler: Endemeldung " + endeRegel + " kann nicht gleichzeitig Normal und Monitoring sein!!!",
                                2);
    }

    // Ist die Untersuchung in dieser UntsAK Pflicht (nicht freiwillig)?
    boolean boolIsPflicht = HitBridge.sintGetUntsPfFr(intUntsAK,
        (boolNormal ? 1 : 2),
        datumEnde18Uhr) != 2;

    // LOGGEN
    getLogManager().logInfo("BSETEST: boolIsPflicht=" + boolIsPflicht);

    // HitBridge is asked with test type 1 for normal and 2 for monitoring. Every answer other than
    // 2 counts as mandatory, and voluntary tests only log a warning.
    if (!boolIsPflicht) {
      getLogManager().logWarning("BSETEST: kein Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                                 intUntsAK + ", da freiwillig");
      return true;
    }

    // abhängig von UntsAK, Testart und ob Tod: welcher Vorgang angelegt werden muß
    int intFehlTestViaTBAoderFehlt = -1;
    ArrayBuffer abTBA;
    boolean boolTBA_Vorgeang = false;

    // Maps the examination age class to a code, the death variant first in each pair. Example:
    // UntsAK 35 with a normal test gives 7638 for a death and 7639 otherwise. With a monitoring
    // test, a death gives 7648 and marks the finding for the TBA reports. Classes 21 to 29, 50,
    // 55, 80 and 85 give findings only for monitoring tests. Classes 0, 1, 20, 30 and 31 give
    // none, while 2, 3 and any unlisted class throw.
    switch (intUntsAK) {

    case 0:
    case 1:
    case 20:
    case 30:
    case 31:
      // kein Vorgang
      break;

    case 2:
    case 3:
      throw new ApostiException("intUntsAK=" + intUntsAK + " darf hier nicht auftreten!!!", 2);

    case 21:
    case 22:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7642 : 7643);
      }
      break;

    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7644 : 7645);
      }
      break;

    case 32:
    case 33:
    case 34:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7636 : 7637);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7646 : 7647);
      }
      break;

    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7638 : 7639);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7648 : 7649);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 48:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7640 : 7641);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7650 : 7651);
      }
      break;

    case 50:
    case 55:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7648 : 7649);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 59:
    case 62:
    case 64:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7638 : 7639);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7648 : 7649);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 72:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7640 : 7641);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7650 : 7651);
      }
      break;

    case 80:
    case 85:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7648 : 7649);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 89:
    case 92:
    case 94:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7638 : 7639);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7648 : 7649);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 96:
    case 97:
    case 98:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7640 : 7641);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7650 : 7651);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;
    default:
      throw new ApostiException("Unbekannte intUntsAK=" + intUntsAK + "!!!", 2);
    }

    // A class that exists but has no finding for this test type ends here with true.
    if (intFehlTestViaTBAoderFehlt < 0) {
      getLogManager().logWarning("BSETEST: kein Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                                 intUntsAK);
      return true;
    }

    // Loggen
    getLogManager().logWarning("BSETEST: Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                               intUntsAK + ": Plausi " + HitPlausi.sintGetPlausiNrForConst(intFehlTestViaTBAoderFehlt));

    // Vorgänge an TBAs erst für Enden ab dem Stichtag
    if (boolTBA_Vorgeang && endeRegel.getEreignisdatum().before(START_FEHL_BSETEST_AUF_TBA)) {
      boolTBA_Vorgeang = false;
    }

    if (boolTBA_Vorgeang) {
      getLogManager().logWarning("BSETEST: Vorgang für TBA anlegen ...");

      // Versuchen wir eine oder mehr TBA im Lebenslauf zu finden
      abTBA = tierdaten.getTBAs();
      // The flag now says whether any TBA report exists. Without one, the finding falls back to
      // the end report below.
      boolTBA_Vorgeang = abTBA.size() > 0;

      // für jede TBA einen Vorgang anlegen
      for (int z = 0; z < abTBA.size(); z++) {
        Tiermeldung tbaCurr = (Tiermeldung) abTBA.get(z);
        neuerVorgang(tierdaten, intFehlTestViaTBAoderFehlt, tbaCurr.getEreignisdatum(), tbaCurr);
      }

      if (!boolTBA_Vorgeang) {
        // keine TBA gefunden
        getLogManager().logWarning("BSETEST: keine TBA gefunden!");
      }
    }

    // Wenn es keine TBA-Vorgänge gab, dann Vorgang an der Endemeldung
    if (!boolTBA_Vorgeang) {
      // Also reached for TBA-flagged findings when no TBA report exists.
      neuerVorgang(tierdaten, intFehlTestViaTBAoderFehlt, endeRegel.getEreignisdatum(), endeRegel);
    }

    return true;

  }

	/**
	 * Prueft einen fehlenden BSETEST nach der alten Regelung (Ereignis vor BSE_2008_908_EG_48MON_DATE).
	 * Liefert false, wenn die alte Regelung nicht greift.
	 */
	protected boolean processBSETEST_fehltVor2009(TiermeldungMitStammdaten verursacher, Tiermeldung t, Tierdaten tierdaten) throws ApostiException {

		getLogManager().logInfo("BSETEST(alt): Prüfe Ende=" + t.getEreignisdatum()
				+ ", ob vor " + ApostiVeterinaere.BSE_2008_908_EG_48MON_DATE);
		// Ends on or after the date are left to processBSETEST_fehltAb2009.
		if (!t.getEreignisdatum().before(ApostiVeterinaere.BSE_2008_908_EG_48MON_DATE)) {
			return false;
		}
		getLogManager().logInfo("BSETEST(alt): Ok, ist alte Regelung.");

		int akx = HitHelpers.sintGetAKX(verursacher.getGeburtsdatum(), t.getEreignisdatum());
		getLogManager().logInfo("BSETEST fehlt: Tier ist in AK=" + akx + " (Geburt=" + verursacher.getGeburtsdatum()
				+ ",Ende=" + t.getEreignisdatum() + ")");
		if (akx <= 1) {
			getLogManager().logInfo("BSETEST fehlt: Tier wurde nicht älter als 24 Monate. Überspringen.");
			return true;
		}
		// akx 2 selects the codes with the 24-month deduction (7592/7591/7590), akx above 2
		// selects the over-30-month codes (7607/7606/7605). The akx values 0 and 1 already
		// returned above.
		boolean mit24monateAbzug = akx == 2;
		boolean ueber30Monate = akx > 2;
		// True when the end lies on or after EURECHT_UEBER30MON_DATE. From then on, slaughters,
		// slaughter imports and house slaughters in age class 2 are no longer flagged, except
		// emergency slaughters of slaughter reports.
		boolean uebereurechtStopPunkt_30Mon = !t.getEreignisdatum().before(ApostiVeterinaere.EURECHT_UEBER30MON_DATE);

		// Example for a Schlachtung after that date: age class 2 with an emergency slaughter gives
		// 7608, age class 2 otherwise only a log line, and age class 3 gives 7607. Before the
		// date, age class 2 gives 7592 and age class 3 gives 7607. Codes 7592, 7607 and 7608 later
		// use per-establishment deadlines in neuerVorgang.
		switch (t.getEntityCode()) {
			case 8:
				if (uebereurechtStopPunkt_30Mon) {
					if (mit24monateAbzug && ((Schlachtung) t).isNotschlachtung()) {
						neuerVorgang(tierdaten, 7608, t.getEreignisdatum(), t);
					} else if (!ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Schlachtung < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt. Seit 27.06.2007 wieder die Notschlachtung.");
					} else {
						// Reached only with an age class above 2, so the expression yields 7607.
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7592 : 7607), t.getEreignisdatum(), t);
					}
				} else {
					neuerVorgang(tierdaten, (mit24monateAbzug ? 7592 : 7607), t.getEreignisdatum(), t);
				}
				break;

			case 10:
				if (uebereurechtStopPunkt_30Mon) {
					if (mit24monateAbzug && ((Schlachtimport) t).isNotschlachtung()) {
						neuerVorgang(tierdaten, 7608, t.getEreignisdatum(), t);
					} else if (!ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Schlachtimport < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt. Seit 27.06.2007 wieder die Notschlachtung.");
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7592 : 7607), t.getEreignisdatum(), t);
					}
				} else {
					neuerVorgang(tierdaten, (mit24monateAbzug ? 7592 : 7607), t.getEreignisdatum(), t);
				}
				break;

			// Among deaths, only house slaughters fall under the switch-over date. Other deaths
			// give 7590 or 7605 at any date, unless the death type is to be ignored.
			case 9:
				if (((Tod) t).isHausschlachtung()) {
					if (uebereurechtStopPunkt_30Mon && !ueber30Monate) {
						getLogManager().logImportant("Fehlender BSETEST bei Hausschlachtung < 30 Mon. wird seit 27.06.2006 nicht mehr bemängelt.");
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7591 : 7606), t.getEreignisdatum(), t);
					}
				} else {
					if (((Tod) t).isZuIgnorierendeTodArt()) {
						// zu ignorierende Todesart: nicht bemaengeln
					} else {
						neuerVorgang(tierdaten, (mit24monateAbzug ? 7590 : 7605), t.getEreignisdatum(), t);
					}
				}
				break;

			// Other end reports are accepted without a finding.
			default:
				break;
		}
		return true;
	}

	/**
	 * Splits the veterinary locks. Locks with an SO number are collected for the
	 * holding-transition check; all others are checked one by one against the history right away.
	 */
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
			if (sperr.isSO_NRset()) {
				tsnSperrs.add(sperr);
				getLogManager().logWarning("Für TSN: \t" + sperr);
			} else {
				processSperrVet_AltAberReloaded(tierdaten, sperr);
			}
		}

		// TSN-Sperren nur im Testsystem verarbeiten
		if (getDatabase().isTestSystem()) {
			// On systems that are not test systems, locks with an SO number produce no findings.
			processSperrVet_TSN(tierdaten, tsnSperrs);
		}
	}

	/**
	 * Walks consecutive routine transitions of the animal and files findings when a lock with an
	 * SO number covers the departure, the arrival or both. A lock covers a side when its BNR
	 * equals that side's report BNR and the report date lies between lock start and lock end, both
	 * inclusive. The flags of the lock decide which report gets the finding: 7569 or 7568 when
	 * only the departure is covered, 7571 when only the arrival is, and 7570 when both are.
	 */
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
			// Etikett type 2 with holding type 5 marks a routine transition, and type 3 carries
			// the end of the animal in its arrival field. If several type 3 holdings exist, the
			// last one wins.
			if (hal.intThisEtikTyp == 2 && hal.intThisHaltTyp == 5) {
				veterinaereUeberg.add(hal);
			} else if (hal.intThisEtikTyp == 3) {
				tiermeldungTierende = hal.objThisStationZugang;
			} else {
				getLogManager().logInfo("Ignorierte Haltung:\t" + hal);
			}
		}

		Date beginnPruefung = ApostiVeterinaere.BVDTEST_TSN_SPERR_VET_START_DATE;
		if (getDatabase().isTestSystem()) {
			beginnPruefung = HitConsts.scobjData01012010;
		}

		// Alle Sperren in den Übergängen prüfen
		Haltung hal0 = null;
		for (i = 0; i < veterinaereUeberg.size(); i++) {
			Haltung hal1 = (Haltung) veterinaereUeberg.get(i);
			// The first transition only becomes the reference; comparisons start with the second
			// one.
			if (hal0 == null) {
				hal0 = hal1;
				continue;
			}

			getLogManager().logInfo("Vergleiche Haltungsübergänge:\n" + hal0 + "\n\tmit\n" + hal1);
			// The departure side comes from the earlier holding and falls back to its arrival when
			// it has no departure. The arrival side below falls back the other way.
			Tiermeldung tmAbg = hal0.objThisStationAbgang != null ? hal0.objThisStationAbgang : hal0.objThisStationZugang;
			Tiermeldung tmZug = hal1.objThisStationZugang != null ? hal1.objThisStationZugang : hal1.objThisStationAbgang;
			boolean abgLTR = false;
			if (tiermeldungTierende != null) {
				// abgLTR is true when the departure of the later holding, hal1, is the animal's
				// end. That decides between 7569 (end of life) and 7568.
				abgLTR = tiermeldungTierende.equals(hal1.objThisStationAbgang);
				getLogManager().logInfo("\tAbgang = Tierende? " + abgLTR + " (" + hal1.objThisStationAbgang + " - " + tiermeldungTierende + ")");
			}
			ArrayBuffer sperrenAbg = new ArrayBuffer();
			StringBuffer soAbg = new StringBuffer();
			ArrayBuffer sperrenZug = new ArrayBuffer();
			StringBuffer soZug = new StringBuffer();

			for (int j = 0; j < tsnSperrs.size(); j++) {
				SperrVet tsn = (SperrVet) tsnSperrs.get(j);
				// Locks that start before beginnPruefung are skipped for both sides.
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

			// No covering lock on either side, so the loop moves on without a finding.
			if (ohneAbg && ohneZug) {
				hal0 = hal1;
				continue;
			}

			String details;

			// Departure-only cases: the animal's end decides between the slaughter flags (OUT_SC)
			// with 7569 and the holding flags (OUT_HA) with 7568. The _A flag files on the
			// departure report and the _Z flag on the arrival report, and both reports must exist.
			if (ohneZug) {
				if (abgLTR) {
					// Abgang ist das Tierende
					for (int j = 0; j < sperrenAbg.size(); j++) {
						SperrVet tsn = (SperrVet) sperrenAbg.get(j);
						if (tsn.isOUT_SC_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7569, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsn.isOUT_SC_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7569, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				} else {
					// Abgang ist nicht das Tierende
					for (int j = 0; j < sperrenAbg.size(); j++) {
						SperrVet tsn = (SperrVet) sperrenAbg.get(j);
						if (tsn.isOUT_HA_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7568, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsn.isOUT_HA_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7568, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				}
			} else if (ohneAbg) {
				// Arrival-only case: IN_A files 7571 on the departure report and IN_Z on the
				// arrival report.
				for (int j = 0; j < sperrenZug.size(); j++) {
					SperrVet tsn = (SperrVet) sperrenZug.get(j);
					if (tsn.isIN_A() && tmZug != null && tmAbg != null) {
						details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
						neuerVorgang(tierdaten, 7571, tmAbg.getEreignisdatum(), tmAbg, details);
					}
					if (tsn.isIN_Z() && tmZug != null && tmAbg != null) {
						details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
						neuerVorgang(tierdaten, 7571, tmZug.getEreignisdatum(), tmZug, details);
					}
				}
			} else {
				// With locks on both sides, every pair of departure lock and entry lock is
				// visited. A departure lock with OUT_SO_A therefore creates 7570 once for each
				// entry lock, for example twice when there are two entry locks.
				for (int j = 0; j < sperrenAbg.size(); j++) {
					SperrVet tsnAbg = (SperrVet) sperrenAbg.get(j);
					for (int jj = 0; jj < sperrenZug.size(); jj++) {
						SperrVet tsnZug = (SperrVet) sperrenZug.get(jj);
						if (tsnAbg.isOUT_SO_A() && tmZug != null && tmAbg != null) {
							details = "geht zu Betrieb=" + tmZug.getBnr() + ", SO " + soAbg.toString();
							neuerVorgang(tierdaten, 7570, tmAbg.getEreignisdatum(), tmAbg, details);
						}
						if (tsnZug.isOUT_SO_Z() && tmZug != null && tmAbg != null) {
							details = "kommt von Betrieb=" + tmAbg.getBnr() + ", SO " + soZug.toString();
							neuerVorgang(tierdaten, 7570, tmZug.getEreignisdatum(), tmZug, details);
						}
					}
				}
			}

			// The later holding becomes the reference for the next comparison.
			hal0 = hal1;
		}

	}

	/**
	 * Prueft eine Veterinaersperre ohne SO-Nr. gegen den Lebenslauf des Tieres
	 * und legt je nach Massnahme die passenden Vorgaenge an.
	 */
	private void processSperrVet_AltAberReloaded(Tierdaten tierdaten, SperrVet sperr) throws ApostiException {
		// A lock applies when its LOM is the wildcard LOM_0 or the animal's LOM; locks for other
		// LOMs are ignored. Each covered report is judged by the lock's measure, and some measures
		// also look at the report before it.
		if (!sperr.getLom().equals(ApostiConst.LOM_0) && !sperr.getLom().equals(tierdaten.getLom())) {
			return;
		}

		// Offene Grenzen des Sperrzeitraums ersetzen
		Date datVon = sperr.getSperrVonDatum();
		// Open lock bounds are widened to the extreme dates, so a missing start covers the whole
		// past and a missing end the whole future.
		if (datVon == null) {
			datVon = ApostiConst.DATE_01010001;
		}

		Date datBis = sperr.getSperrBisDatum();
		if (datBis == null) {
			datBis = ApostiConst.DATE_31129999;
		}

		ArrayBuffer lebenslaufVeterinaere = tierdaten.getLebenslaufVeterinaere();

		// The previous report, used to flag a movement that is directly followed by another
		// movement.
		Tiermeldung tMeldungVorig = null;
		for (int i = 0; i < lebenslaufVeterinaere.size(); i++) {
			Tiermeldung tMeldung = (Tiermeldung) lebenslaufVeterinaere.get(i);
			getLogManager().logDebug("\tMeldung: " + tMeldung);

			// The wildcard BNR_0 makes the lock apply to every establishment.
			boolean bnrEquals = sperr.getBnr().equals(ApostiConst.BNR_0) || sperr.getBnr().equals(tMeldung.getBnr());

			// Passt die Sperre auch zur vorigen Meldung?
			boolean bnrEqualsVorig = tMeldungVorig != null
					&& (sperr.getBnr().equals(ApostiConst.BNR_0) || sperr.getBnr().equals(tMeldungVorig.getBnr()));

			boolean vorDatumVon = tMeldung.getEreignisdatum().before(datVon);
			boolean nachDatumBis = tMeldung.getEreignisdatum().after(datBis);
			boolean drin = !vorDatumVon && !nachDatumBis;

			getLogManager().logDebug("\tSperre: vor=" + vorDatumVon + ", nach=" + nachDatumBis + " -> drin=" + drin + " (nur Zeitraum!)");
			// Reports after the lock end are skipped and do not become the previous report. In the
			// sorted history, all later reports lie after the end too.
			if (nachDatumBis) {
				continue; // nach dem Sperrzeitraum -> ignorieren
			}
			boolean ersteAustragung = false;
			boolean doubletteIdealMoeglich = false;
			// Codes 1 and 3 set both flags through the fall-through. Codes 2, 4, 5 and 10 set only
			// doubletteIdealMoeglich, and 6 to 9 and all others set neither.
			switch (tMeldung.getEntityCode()) {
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
			// Reports before the lock start, and reports with code 1 or 3, get no finding here but
			// still become the previous report.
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

				// Measures 3, 13 and 16 give 7610 for a dead animal and 7609 otherwise. An animal
				// whose end lies after the lock end and after SPERR_VET_TOD_IN_FRIST counts as
				// alive. Example: with the lock ending on day 100, a death on day 120 that is also
				// after that date gives 7609, while a death on day 90 gives 7610.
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
									lebt = datBis.before(tierende) && tierende.after(SPERR_VET_TOD_IN_FRIST);
								}
							}
							if (!lebt) {
								neuerVorgang(tierdaten, 7610, tMeldung.getEreignisdatum(), tMeldung);
							} else {
								neuerVorgang(tierdaten, 7609, tMeldung.getEreignisdatum(), tMeldung);
							}
						}
						break;
					}

					// Measures 4, 14 and 15: the previous movement gets 7613 or 7616 when it
					// matched the lock's BNR and is followed by another movement. The current
					// report gets 7611 or 7614 when it is a movement, otherwise 7612 or 7615. Only
					// this last pair uses the adjusted alive test; the others use lebt() as it
					// stands.
					case 4:
					case 14:
					case 15: {
						// Bewegung folgt auf Bewegung: die vorige Meldung bemaengeln
						if (doublette && bnrEqualsVorig && tMeldungVorig != null) {
							if (tierdaten.lebt()) {
								neuerVorgang(tierdaten, 7613, tMeldungVorig.getEreignisdatum(), tMeldungVorig);
							} else {
								neuerVorgang(tierdaten, 7616, tMeldungVorig.getEreignisdatum(), tMeldungVorig);
							}
						}

						if (bnrEquals) {
							if (doubletteIdealMoeglich) {
								if (tierdaten.lebt()) {
									neuerVorgang(tierdaten, 7611, tMeldung.getEreignisdatum(), tMeldung);
								} else {
									neuerVorgang(tierdaten, 7614, tMeldung.getEreignisdatum(), tMeldung);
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
									neuerVorgang(tierdaten, 7612, tMeldung.getEreignisdatum(), tMeldung);
								} else {
									neuerVorgang(tierdaten, 7615, tMeldung.getEreignisdatum(), tMeldung);
								}
							}
						}
					}
						break;

					// Measure 9 gives 7617 on every covered report at the lock's establishment.
					case 9: {
						if (bnrEquals) {
							neuerVorgang(tierdaten, 7617, tMeldung.getEreignisdatum(), tMeldung);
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

	/**
	 * Runs the same detail check for LOM orders and for animal passport orders. Each kind has its
	 * own three codes: one for no fitting pair, one for the arrival case and one for a double
	 * order.
	 */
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

		processNachbestellungDetail(tierdaten, vgNachbestellungen, 7618, 7622, 7624);
		processNachbestellungDetail(tierdaten, tpNachbestellungen, 7620, 7623, 7625);
	}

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

		// Orders are processed from last to first, so their findings reach the list in reverse
		// order.
		for (int i = objEreignisse.size() - 1; i >= 0; i--) {

			// Passport orders on or after TPNACHB_END_DATE are skipped below; LOM orders are
			// checked at any date.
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
			// The order fits when any pair found around its date has its anchor at the order's
			// establishment. The anchor is the pair's arrival, or its departure when there is no
			// arrival.
			for (int j = 0; j < intAnzahlTiermeldungenAmTag; j++) {
				final TiermeldungenPaar objPaar = (TiermeldungenPaar) objAlleMeldungenUmDenTag.get(j);
				final Tiermeldung objTiermeldungAlsAnker = (objPaar.objThisStationZugang != null ?
						objPaar.objThisStationZugang : objPaar.objThisStationAbgang);
				final BigDecimal bnrTiermeldungAlsAnker = objTiermeldungAlsAnker.getBnr();

				if (nachb.getBnr().equals(bnrTiermeldungAlsAnker) == true) {
					blnBestellungPasst = true;
					break;
				}
			}

			// Several pairs around the date give the double code; no fitting pair at all gives the
			// plain code.
			if (blnBestellungPasst == true) {

				// A single fitting pair yields a finding only when it has no departure and another
				// pair follows it in the animal's full pair list. Otherwise nothing is filed.
				if (intAnzahlTiermeldungenAmTag == 1) {

					// Sonderfall: Einzeltier (Zugang ohne Abgang)
					final TiermeldungenPaar objPaarOhneAbgang = (TiermeldungenPaar) objAlleMeldungenUmDenTag.get(0);
					if (objPaarOhneAbgang.objThisStationAbgang == null) {

						// Frühestes Datum des im Lebenslauf folgenden Paares ermitteln
						final ArrayBuffer objPaareInNaherZukunft = objTierdaten.getTiermeldungenPaare();
						final int indexBestellung = objPaareInNaherZukunft.indexOf(objPaarOhneAbgang);
						Date dateZugangsmeldungSql;
						// The earliest of the following pair's arrival and departure dates is
						// used. That date goes to neuerVorgang as event date, so the deadline is
						// checked against the later of the order date and that date.
						if (indexBestellung != objPaareInNaherZukunft.size() - 1) {

							final TiermeldungenPaar objNaechstesPaar = (TiermeldungenPaar) objPaareInNaherZukunft.get(indexBestellung + 1);
							if (objNaechstesPaar.objThisStationAbgang == null) {

								dateZugangsmeldungSql = objNaechstesPaar.objThisStationZugang.getEreignisdatum();

							} else if (objNaechstesPaar.objThisStationZugang == null) {

								dateZugangsmeldungSql = objNaechstesPaar.objThisStationAbgang.getEreignisdatum();

							} else {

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

		// Works in two passes. The first drops departure-only pairs at other establishments than
		// the order's. The second keeps pairs whose time span contains the order date, both ends
		// inclusive. A closed pair spans arrival to departure; an arrival-only pair reaches to the
		// earliest date of the next pair, or has no end when it is last. A departure-only pair
		// starts at the latest date of the previous pair, or has no start when it is first.
		final ArrayBuffer tiermeldungenPaare = tierdaten.getTiermeldungenPaare();
		final Date dateTierpassnachbestellung = tierpassnachbestellung.getEreignisdatum();
		final BigDecimal bigTierpassnachbestellungBnr = tierpassnachbestellung.getBnr();

		// Schon mal auf Daten filtern, die nicht in Frage kommen
		ArrayBuffer tiermeldungenPaareGefiltert = new ArrayBuffer();
		for (int i = 0; i < tiermeldungenPaare.size(); i++) {
			final TiermeldungenPaar paar = (TiermeldungenPaar) tiermeldungenPaare.get(i);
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
				// Pairs with neither report are kept here but skipped in the second pass.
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

			if (blnAn && blnAb) {
				// Zeitraum steht fest, Zeitpunkt kann da entweder passen oder nicht

				if (dateTierpassnachbestellung.before(paar.objThisStationZugang.getEreignisdatum()) == true
						|| dateTierpassnachbestellung.after(paar.objThisStationAbgang.getEreignisdatum()) == true) {
					// Paar passt nicht, da außerhalb des Zeitraumes
				} else {
					// contains keeps each pair at most once, since a neighbour may already have
					// added it.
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

						// A departure-only follower is added together with the open arrival,
						// because it closes that stay. Example: an arrival-only pair on day 10 and
						// a departure-only pair at the order's establishment on day 20, with the
						// order on day 15, returns both pairs, so the caller files the double
						// code.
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
						// An arrival-only predecessor is added together with the departure that
						// closes its stay.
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
		// Marks both pairs of every neighbouring couple where the first ends with a departure and
		// the second starts with an arrival on the same date. Marked pairs are then removed from
		// the back, so earlier indexes stay valid. Example: pairs A (departure on day 5), B
		// (arrival on day 5, departure on day 9) and C (arrival on day 9) are all removed.
		for (int i = 1; i < liste.size(); i++) {

			final TiermeldungenPaar paarDavor = (TiermeldungenPaar) liste.get(i - 1);
			final TiermeldungenPaar paarDanach = (TiermeldungenPaar) liste.get(i);

			if (paarDavor.objThisStationAbgang != null
					&& paarDanach.objThisStationZugang != null
					&& paarDavor.objThisStationAbgang.getEreignisdatum().equals(paarDanach.objThisStationZugang.getEreignisdatum()) == true) {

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
		// Each measure-3 lock of this animal is compared with every passport order at the same
		// establishment. Orders within the lock period give 7626.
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
			// Only locks for exactly this LOM with measure 3 are used; the wildcard LOM_0 is not
			// considered here.
			if (m.getLom().compareTo(tierdaten.getLom()) == 0 && m.getMassnahme() == 3) {
				for (int j = 0; j < nachbs.size(); j++) {
					final Tierpassnachbestellung t = (Tierpassnachbestellung) nachbs.get(j);
					final Date dateDate = t.getEreignisdatum();

					// Orders count only from TPNACHB_SPERRE_START_DATE up to, but not including,
					// TPNACHB_END_DATE.
					if (dateDate.before(TPNACHB_SPERRE_START_DATE) == true) {
						continue;
					}
					if (TPNACHB_END_DATE.after(dateDate) == false) {
						continue;
					}

					if (t.getBnr().equals(m.getBnr()) == true) {

						getLogManager().logInfo("TPNACHB in SPERR_VET?  " + m.getSperrVonDatum() + " <= " + dateDate + " <= " + m.getSperrBisDatum());
						// Both lock limits are inclusive. Orders on the first or last lock day
						// create Vorgang 7626.
						if (m.getSperrVonDatum().after(dateDate) == false && dateDate.after(m.getSperrBisDatum()) == false) {
							neuerVorgang(tierdaten, 7626, dateDate, t);

						}
					}
				}
			}
		}
	}

	/**
	 * For each on-site inspection, the history at the inspection's establishment decides whether
	 * the animal was there on the inspection day. A1S14 value 3 expects the animal to be present
	 * and files 7627 when it was not; value 7 expects it absent and files 7628 when it was
	 * present. A movement on the inspection day satisfies both, and other A1S14 values file
	 * nothing.
	 */
	protected void processVokVVet(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("Vok_VVet-Prüfung für LOM " + tierdaten.getLom() + " ...");

		final ArrayBuffer vokvvets = tierdaten.getVOKVVETs();
		final ArrayBuffer lebenslauf = tierdaten.getLebenslaufVeterinaere();

		for (int i = 0; i < vokvvets.size(); i++) {

			final VorortkontrolleAnlage1 v = (VorortkontrolleAnlage1) vokvvets.get(i);
			getLogManager().logInfo("VOK_VVET: " + v.toString());

			// 0 = Tier nicht am Betrieb, 1 = Tier am Betrieb, 2 = Bewegung am Stichtag
			int intAuslandsbezug = 0;
			// In the sorted history, later reports overwrite the state. The last report before the
			// day decides between 1 for an incoming report and 0 otherwise, and any report on the
			// day sets 2 after them. Reports after the day leave the state unchanged. Example:
			// arrival on day 5, departure on day 20. An inspection on day 10 gives state 1; one on
			// day 25 gives state 0, so value 3 files 7627.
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

			switch (v.getA1S14()) {
				case 3:
					if ((intAuslandsbezug == 1 || intAuslandsbezug == 2) == false) {
						neuerVorgang(tierdaten, 7627, v.getEreignisdatum(), v);
					}
					break;
				case 7:
					if ((intAuslandsbezug == 0 || intAuslandsbezug == 2) == false) {
						neuerVorgang(tierdaten, 7628, v.getEreignisdatum(), v);
					}
					break;
			}
		}
	}

	/**
	 * Compares the single slaughter-test coupling (BSETSLK) with the slaughter reports. No
	 * coupling ends the check, and several couplings pass through the switch without any finding.
	 * With one coupling, each real origin is paired with each slaughter or slaughter import to
	 * compare the slaughter reason with the examination reason. Only animals above age class 1 are
	 * compared.
	 */
	protected void processSchlachtgrundUntersuchungsgrund(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("SCHLACHTUN- und BSETSLK-Prüfung für LOM " + tierdaten.getLom() + " ...");

		final ArrayBuffer bsetslks = tierdaten.getBSETSLKs();
		for (int i = 0; i < bsetslks.size(); i++) {
			getLogManager().logInfo("BSETSLK: " + bsetslks.get(i).toString());
		}

		switch (bsetslks.size()) {
			case 0:
				getLogManager().logInfo("BSETSLK: Keine Schlacht-Test-Kopplung vorhanden. Prüfung Wird übersprungen.");
				return;
			case 1:
				final SchlachtBSETestKopplung bsetslk = (SchlachtBSETestKopplung) bsetslks.get(0);

				// Vorgang 7629 is created regardless of the dates and end messages below.
				if (bsetslk.getUntsStoer() == 2) {
					neuerVorgang(tierdaten, 7629, bsetslk.getEreignisdatum(), bsetslk);
				}

				final ArrayBuffer ents = tierdaten.getEchteEntstehungen();
				final ArrayBuffer ens = tierdaten.getEnden();

				for (int i = 0; i < ents.size(); i++) {
					final TiermeldungMitStammdaten geb = (TiermeldungMitStammdaten) ents.get(i);

					for (int j = 0; j < ens.size(); j++) {
						final Tiermeldung ende = (Tiermeldung) ens.get(j);

						// Schlachtgrund der Endmeldung ermitteln
						int intSCHL_GRND = -1;
						Date dateEndMeldungsDatum = null;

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
							// A coupling before BSETSLK_START_DATE ends each pairing here; the
							// 7629 check above has already run.
							continue;
						}

						final int intAlter = HitHelpers.sintGetAKX(geb.getGeburtsdatum(), dateEndMeldungsDatum);
						getLogManager().logInfo("BSETSLK: Tier ist in AK=" + intAlter + " (Geburt=" + geb.getGeburtsdatum() + ",Ende=" + dateEndMeldungsDatum + ")");

						if (intAlter <= 1) { // AK0 und AK1
							getLogManager().logInfo("BSETSLK: Tier wurde nicht älter als 24 Monate bzw. widersprüchliche Stammdaten. Überspringen.");
							continue;
						}

						// For the first two rules, age class 2 selects the first code of each
						// pair. Older animals get the second code only for couplings on or after
						// BSETSLK_30MON_DATE. 7634 and 7635 apply at any age above class 1.
						final boolean blnTier24MonAlt = intAlter == 2;
						final boolean blnBSETSLKnachNewDate = bsetslk.getEreignisdatum().before(BSETSLK_30MON_DATE) == false;

						// Example: slaughter reason 0 with examination reason 3 in age class 2
						// gives 7630. Reason 5 with examination reason 1 gives 7634, reason 3 with
						// examination reason 2 gives 7635, and reason 0 with examination reason 1
						// gives nothing.
						if (intSCHL_GRND == 0 && bsetslk.getUntsGrnd() == 3) {

							if (blnTier24MonAlt == true) {
								neuerVorgang(tierdaten, 7630, bsetslk.getEreignisdatum(), bsetslk);
							} else if (blnBSETSLKnachNewDate == true) {
								neuerVorgang(tierdaten, 7631, bsetslk.getEreignisdatum(), bsetslk);
							} else {
								getLogManager().logInfo("Tier ist >30 Mon, d.h. Notschlachtung wird erst ab " + BSETSLK_30MON_DATE + " abgeglichen.");
							}

						} else if (intSCHL_GRND == 4 && bsetslk.getUntsGrnd() == 1) {

							if (blnTier24MonAlt == true) {
								neuerVorgang(tierdaten, 7632, bsetslk.getEreignisdatum(), bsetslk);
							} else if (blnBSETSLKnachNewDate == true) {
								neuerVorgang(tierdaten, 7633, bsetslk.getEreignisdatum(), bsetslk);
							} else {
								getLogManager().logInfo("Tier ist >30 Mon, d.h. Notschlachtung wird erst ab " + BSETSLK_30MON_DATE + " abgeglichen.");
							}

						} else  if (intSCHL_GRND == 5 && bsetslk.getUntsGrnd() != 2) {
							neuerVorgang(tierdaten, 7634, bsetslk.getEreignisdatum(), bsetslk);
						} else if (intSCHL_GRND != 5 && bsetslk.getUntsGrnd() == 2) {
							neuerVorgang(tierdaten, 7635, bsetslk.getEreignisdatum(), bsetslk);
						}
					}
				}
		}
	}

	/**
	 * Outcome of the foreign-link scan in processSperrgebiete. Kein means no report has a foreign
	 * link, Gut means the foreign link is treated as domestic, and Böse covers every other case.
	 * For arrivals from BHV1TEST_OHNE_AUSLAND_START_DATE on, only Böse keeps area-change findings
	 * (7572).
	 */
	private enum Auslandsbezug {
		Kein,
		Gut,
		Böse
	}

	// =====================================
	// = Erweiterungen für Sperrgebiet-Prüfung
	// =====================================


	// =============
	// = Hilfsklasse
	// =============


	/**
	 * Prüft die Gebietswechsel eines Tieres zwischen BHV1-Sperrgebieten und
	 * legt für anzumeckernde Meldungen neue Vorgänge an.
	 *
	 * @param objThisTierdaten
	 *            Die zu prüfenden Tierdaten
	 */
	private void processSperrgebiete(Tierdaten objThisTierdaten) throws ApostiException {
		// First checks that at least one arrival is recent enough, then scans the holdings for a
		// foreign link. Next it builds an ordered list of holdings with entry and exit colours,
		// adding dummy foreign holdings for imports and exports. Neighbouring entries are compared
		// to decide which arrival reports get 7572 or 7573. Reports marked as not to show are
		// removed, and the rest are filtered per Land before becoming findings.
		this.getLogManager().logInfo(
				"Sperrgebiete prüfen (nach 07.12.2010) für LOM "
						+ objThisTierdaten.getLom() + " ...");

		final Date objGebietsSperreStartDate = GEBIET_SPERRE_START_DATE;
		final ArrayBuffer objThisHaltungen = objThisTierdaten.getHaltungenVeterinaere();

		this.getLogManager().logInfo(String.valueOf(objThisHaltungen.size()) + " Haltungen:");

		boolean blnZugehenderVorgang = false;
		// Stops at the first holding whose arrival lies strictly after GEBIET_SPERRE_START_DATE.
		// If no holding has one, the whole check is skipped.
		for (int i = 0; !blnZugehenderVorgang && i < objThisHaltungen.size(); i++) {
			final Tiermeldung objThisZugangMeldung = ((Haltung) objThisHaltungen.get(i)).objThisStationZugang;
			if (objThisZugangMeldung == null) {
				this.getLogManager().logInfo("<null> - kein Zugang in Haltung!");
			} else {
				this.getLogManager().logInfo(objThisZugangMeldung.toString());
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

		// The loop ends as soon as the state is Böse after a report. A foreign report becomes Gut
		// when it yields no dummy arrival or when its dummy arrival lies in colour 1. A report
		// without master data, or one whose birth country differs from its origin country, leaves
		// Böse set and so ends the scan.
		for (int i = 0; objThisAuslandsbezug != Auslandsbezug.Böse && i < objThisHaltungen.size(); i++) {
			final Haltung objThisHaltung = (Haltung) objThisHaltungen.get(i);
			Tiermeldung objThisMeldung = objThisHaltung.objThisStationZugang;
			if (objThisMeldung == null)
				objThisMeldung = objThisHaltung.objThisStationAbgang;

			if (objThisMeldung == null || !objThisMeldung.hatAuslandsbezug())
				continue; // nächste Haltung

			// Meldung mit Auslandsbezug gefunden
			objThisAuslandsbezug = Auslandsbezug.Böse;

			// Only codes 2, 4, 10 and 7 build a dummy movement. For other codes no movement is
			// built, and a holding without arrival counts as Gut.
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
		// The colour list is built from the list returned by Haltung.getEchteKopie, not from the
		// Tierdaten list.
		ArrayBuffer objFarben = new ArrayBuffer();

		// ----------------------------------------
		// objThisHaltungen2 enthält alle Haltungen
		// ----------------------------------------

		this.getLogManager().logInfo("HALTUNGEN:");

		// nur Routine Haltungen merken
		for (int i = 0; i < objThisHaltungen2.size(); i++) {
			// Only routine holdings with an arrival enter the colour list; end holdings and others
			// are only logged.
			final Haltung objThisHaltung = (Haltung) objThisHaltungen2.get(i);

			// nur Routine Haltungen mit Zugang
			if (objThisHaltung.intThisEtikTyp == 2 && objThisHaltung.intThisHaltTyp == 5 && objThisHaltung.objThisStationZugang != null) {
				final Tiermeldung objThisAbgangMeldung = objThisHaltung.objThisStationAbgang;
				final Tiermeldung objThisZugangMeldung = objThisHaltung.objThisStationZugang;
				this.getLogManager().logInfo("ACCEPT: " + objThisHaltung.toString());

				boolean blnZugangFrei = false;
				if (objThisZugangMeldung != null) {
					// Arrivals with code 2, 4 or 10 and departures with code 7 are foreign-side
					// movements, which add dummy holdings around this one.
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
					// A dummy foreign holding is put in front only while the colour list is still
					// empty, so only the first accepted holding can get one.
					addHaltungUndFarbenAusland(objFarben, objThisZugangMeldung);
				}

				// ---------------------
				// Tier-Haltung verwalten
				// ---------------------
				final short shortFarbe1 = objThisSperrgebiete.getFarbeZuZeitpunkt(objThisZugangMeldung);
				short shortFarbe2;
				if (objThisAbgangMeldung == null) {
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

		// An empty colour list means no routine holding with an arrival exists, so nothing is
		// filed.
		if (objFarben.size() == 0) {
			this.getLogManager().logWarning("Keinerlei Farbübergang bei " + String.valueOf(objThisHaltungen2.size()) + " Haltungen gefunden!");
			for (int i = 0; i < objThisHaltungen2.size(); i++)
				this.getLogManager().logWarning(objThisHaltungen2.get(i).toString());
		} else {
			// The first entry starts as the earlier side of the first comparison. Each loop step
			// compares its exit colour with the next entry's entry colour and then moves on.
			objThisHaltungUndFarben1 = (SperrgebieteBHV1.HaltungUndFarben) objFarben.get(0);

			// Beginn im Gebiet: bei Dummy-Auslandsbewegung ggf. das Geburtsdatum
			Date dtZeitpunktFrei = objThisHaltungUndFarben1.objThisHaltung.getMinDate();
			// dtZeitpunktFrei marks the start of the stay in the current area and is used for the
			// length of stay in cases 1 and 2. For a dummy foreign first holding other than a
			// slaughter import, the birth date is used when known.
			if (objThisHaltungUndFarben1.objThisHaltung.objThisStationZugang instanceof AuslandBewegung) {
				final AuslandBewegung objThisZugangDummy = (AuslandBewegung) objThisHaltungUndFarben1.objThisHaltung.objThisStationZugang;
				if (objThisZugangDummy.getEntityCode() != 10
						&& objThisZugangDummy.getGeburtsdatum() != null)
					dtZeitpunktFrei = objThisZugangDummy.getGeburtsdatum();
			}
			this.getLogManager().logInfo("\tZeitpunkt Gebiets\"beginn\": " + dtZeitpunktFrei);

			final Integer objMeldungstextNormal = Integer.valueOf(7572);
			final Integer objMeldungstextBefund = Integer.valueOf(7573);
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

				// Arrivals before GEBIET_SPERRE_START_DATE are skipped, but their holding still
				// becomes the earlier side of the next comparison.
				if (dtTmpAktuellerZugang != null && dtTmpAktuellerZugang.before(objGebietsSperreStartDate)) {
					// ignorieren: zugehende Meldung vor dem Start der Sperrgebiet-Prüfung
					this.getLogManager().logInfo("\tignoriert, da zugehende Meldung vor " + objGebietsSperreStartDate);
					objThisHaltungUndFarben1 = objThisFrueher; // "neue" Haltung merken!
					continue;
				}

				Tiermeldung objTmpAnzumeckern = null;
				objMeldungstext = objMeldungstextNormal;

				// Zugang in FREI mit Nicht-NEG BHV1-Befund vor dem Zugang
				final boolean blnIsFreiGebiet1 = objThisFrueher.shortThisFarbeEintritt == 1;
				// Flags 7573 for an arrival into colour 1 on or after
				// BHV1TEST_NICHT_NEG_START_DATE while the animal has a non-negative BHV1 status
				// dated before that arrival. The holding must last more than 3 days, as
				// getHaltedauerInTagen computes it from the start date. Such a finding skips the
				// colour-change rules below.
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
				// getGebietswechsel classifies the pair of exit colour and entry colour as 0, 1 or
				// 2; other results file nothing. Case 0 checks gaps within colour 1, case 1 the
				// move the log calls Nicht-Frei to Frei, and case 2 the move to the rest.
				if (objTmpAnzumeckern == null) {
					// Normaler Case
					switch (objThisSperrgebiete.getGebietswechsel(objThisHaltungUndFarben1.shortThisFarbeAustritt, objThisFrueher.shortThisFarbeEintritt)) {
						case 0: {
							// Only for arrivals into colour 1 after a holding that had a
							// departure; other case-0 pairs file nothing.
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

								// No gap check when the earlier holding left by code 7 and the
								// current one arrived by code 4, 2 or 10, or when the current
								// holding ends with code 8.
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
									
									// Flags when the earlier departure is on or before the day ten
									// days before the arrival. Example: a departure on day 1 and
									// an arrival on day 11 is a ten-day gap and gives 7572, while
									// an arrival on day 10 is fine.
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
							// Dummy foreign arrivals and slaughter imports are ignored. Otherwise
							// the stay since dtZeitpunktFrei is measured and the start moves to
							// the current holding, and a stay of one day or less is ignored. For
							// longer stays, a holding of the entry colour covering the arrival
							// plus 4 days is searched. If none is found, the arrival is marked not
							// to show; if one is found, that holding's arrival is flagged.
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
							// Stays of 3 days or less are ignored. Otherwise the first later
							// colour-1 holding arriving no later than one day after the current
							// arrival has its arrival marked not to show. Example: with an arrival
							// on day 50, a later colour-1 arrival on day 51 is marked, one on day
							// 52 is not.
							this.getLogManager().logInfo("\tWechsel nach Rest ignoriert, da zul\u00e4ssig");

							final Date dtTmpNeuerAustritt = objThisFrueher.objThisHaltung.getMinDate();
							final int intDauerLaenger = HitSimpleDTS.sintTagesDiffenenz(dtZeitpunktFrei, dtTmpNeuerAustritt);
							this.getLogManager().logInfo(
									"\tZeitpunkt Gebietswechsel: " + dtTmpNeuerAustritt + " (vorheriger: " + dtZeitpunktFrei
									+ "), Verweildauer im Gebiet war: " + intDauerLaenger + " Tag"
											+ (intDauerLaenger == 1 ? "" : "e"));

							// dtZeitpunktFrei wieder auf aktuelle Haltung setzen, für nächste Prüfung
							dtZeitpunktFrei = dtTmpNeuerAustritt;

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
										objMeldungenNichtAnzeigen.put(obj2ndHaltungUndFarben.objThisHaltung.objThisStationZugang, null);
										break;
									}
								}
							}
							break;
						}
					}
				}

				// Dummy foreign arrivals are never filed. A 7572 is kept when the foreign link is
				// Böse or the arrival is before BHV1TEST_OHNE_AUSLAND_START_DATE, and a 7573 is
				// always kept.
				if (objTmpAnzumeckern != null) {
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

				objThisHaltungUndFarben1 = objThisFrueher; // "alte" durch "neue" immer ersetzen!
			}

			// ========================================
			// = Gebietswechsel-Meldungen löschen, die als
			// = "nicht anmeckern" gemerkt wurden
			// ========================================
			final HashMap objMeldungenAbAnzeigenTmp = new HashMap();
			final Iterator objIterMeldungenAbAnzeigen = objMeldungenAbAnzeigen.entrySet().iterator();
			// Rebuilds the map without the arrivals marked not to show, but 7573 entries stay even
			// if marked. Both maps are keyed by report, so a report flagged twice keeps the code
			// that was put last.
			while (objIterMeldungenAbAnzeigen.hasNext()) {
				final Map.Entry objThisMeldungZeile = (Map.Entry) objIterMeldungenAbAnzeigen.next();
				final Tiermeldung objThisMeldung2 = (Tiermeldung) objThisMeldungZeile.getKey();
				final Integer objMeldungstextTmp = (Integer) objThisMeldungZeile.getValue();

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
			// HashMap iteration order is unspecified, and so is the order of these findings in the
			// Tierdaten list.
			while (objIterAbAnzeigen2.hasNext()) {
				final Map.Entry objProcessedEntry = (Map.Entry) objIterAbAnzeigen2.next();
				final Tiermeldung objMeldung = (Tiermeldung) objProcessedEntry.getKey();
				final int intVorgangCode = ((Integer) objProcessedEntry.getValue()).intValue();
				neuerVorgang(objThisTierdaten, intVorgangCode, objMeldung.getEreignisdatum(), objMeldung);
			}
		}
	}

    /**
     * Searches from the holding at idxStart for one of the trigger colour that covers
     * pobjThisFenstersuche, as Util.between decides with the holding's arrival and departure. The
     * start holding itself is returned if it covers the date. Otherwise later entries are scanned:
     * other colours are counted and skipped, and a covering holding of the trigger colour is
     * returned. The first same-colour holding arriving on or after the date ends the scan and is
     * returned only if it lasts more than 3 days. Same-colour holdings before the date are
     * counted.
     */
    private Haltung getHaltungRelativ(ArrayBuffer farbenBuffer, int idxStart, Date pobjThisFenstersuche, short pshortAusloeserFarbe)
    {
        SperrgebieteBHV1.HaltungUndFarben objThisHaltungUndFarben 	= (SperrgebieteBHV1.HaltungUndFarben)farbenBuffer.get(idxStart);
        Haltung                           objThisStart              = objThisHaltungUndFarben.objThisHaltung;
        Tiermeldung                       objThisStationZugang     	= objThisStart.objThisStationZugang;
        Haltung                           objThisResult             = null;
        int                               intUnpassendeFarbeCount   = 0;
        int                               intHaltungNachFensterCount = 0;
        SperrgebieteBHV1.HaltungUndFarben objThisTempHaltungUndFarben;

		getLogManager().logInfo("\tPr\u00fcfe \"Ausl\u00f6ser\" auf Fensterbeginn " + pobjThisFenstersuche + " ...");

		if(Util.between(objThisStationZugang, pobjThisFenstersuche, objThisStart.objThisStationAbgang))
		{
			objThisResult = objThisStart;
			getLogManager().logInfo("\tStart " + pobjThisFenstersuche + " in Haltung -> liefern");
		}
		else
		{
			for(int idx = idxStart+1; idx < farbenBuffer.size(); idx++) // Nun zugehende Haltungen durchgehen
			{
				objThisTempHaltungUndFarben = (SperrgebieteBHV1.HaltungUndFarben)farbenBuffer.get(idx);
				getLogManager().logInfo("\t#" + (idx+1) + " - Pr\u00fcfe " + SperrgebieteBHV1.getFarbe(objThisTempHaltungUndFarben.shortThisFarbeEintritt) + " @ " + objThisTempHaltungUndFarben);

				if(pshortAusloeserFarbe != objThisTempHaltungUndFarben.shortThisFarbeEintritt)
				{
					getLogManager().logInfo("\t#" + (idx+1) + " - Farbe unpassend -> ignorieren");
					intUnpassendeFarbeCount++;
				}
				else
				{
                    if(Util.between(objThisTempHaltungUndFarben.objThisHaltung.objThisStationZugang, pobjThisFenstersuche, objThisTempHaltungUndFarben.objThisHaltung.objThisStationAbgang))
                    {
                        getLogManager().logInfo("\t#" + (idx+1) + " - " + pobjThisFenstersuche + " in Haltung -> liefern");
                        objThisResult = objThisTempHaltungUndFarben.objThisHaltung;
                        break;
                    }
				    else if(!objThisTempHaltungUndFarben.objThisHaltung.objThisStationZugang.getEreignisdatum().before(pobjThisFenstersuche))
					{
						getLogManager().logInfo("\t#" + (idx+1) + " - Haltung folgt " + pobjThisFenstersuche + "; lang genug?");

                        int intHaltedauerInTagen = objThisTempHaltungUndFarben.getHaltedauerInTagen(objThisApostiStartDate);
						if(intHaltedauerInTagen > 3)
						{
							getLogManager().logInfo("\t#" + (idx+1) + " -> ja: " + intHaltedauerInTagen + " Tage");
							objThisResult = objThisTempHaltungUndFarben.objThisHaltung;
						}
						else
						{
							getLogManager().logInfo("\t#" + (idx+1) + " -> nein (" + intHaltedauerInTagen + " Tag(e))");
						}
						break;
					}
					else
					{
						intHaltungNachFensterCount++;
					}
				}
			}

			// If other-colour entries were passed and no same-colour holding lay before the date,
			// any found holding is discarded and null returned. Example: entries of colour 2 and
			// then colour 1 covering the date, with trigger colour 1: the second is found but
			// discarded because of the colour-2 entry.
			if((intUnpassendeFarbeCount > 0)&&(intHaltungNachFensterCount == 0))
			{
				objThisResult = null;
				getLogManager().logInfo("\t\"Ausl\u00f6ser\" zwar gefunden, aber davor liegen nur zu kurze \"Ausreisser\" -> ignorieren.");
			}

            if(objThisResult == null) getLogManager().logInfo("\tKein \"Ausl\u00f6ser\" gefunden.");
		}

		return objThisResult;
	}

    /**
     * Keeps each flagged report with its code unless the Land-specific exception removes it.
     * Non-incoming reports and reports whose BNR country code is not 276 pass unchanged. Land code
     * 16 goes through pruefeAusnahmeSperrgebieteThueringen, which drops the report when it returns
     * 0, and every other Land passes. The result is a new map; the input map is not changed.
     */
    private HashMap filtereVorgaengeSperrgebiete(Tierdaten tiere, HashMap plocMeldungen) throws ApostiException
    {
        Tiermeldung     meldung;
        int             plausiNr;
        int             bland;
        HashMap         result = new HashMap();
        BigDecimal      ui64Bnr;
        boolean         valid;

        for(Map.Entry locEntry : (Set<Map.Entry>) plocMeldungen.entrySet())
        {
            meldung  = (Tiermeldung)locEntry.getKey();
            plausiNr = ((Integer)locEntry.getValue()).intValue();

            if(meldung.blnMeldZugehend() == false)
            {
                getLogManager().logWarning("\tfiltereVorgaengeSperrgebiete(): ist keine zugehende Meldung?! @ " + meldung);
                result.put(meldung, new Integer(plausiNr)); // mitgeben
                continue;
            }

            ui64Bnr  = meldung.getBnr();

            if(HitHelpers.sintGetILand(ui64Bnr) != 276)
            {
                result.put(meldung, new Integer(plausiNr)); // mitgeben
                getLogManager().logWarning("\tfiltereVorgaengeSperrgebiete(): Meldung au\u00dferhalb DE (hat nichts mit LAND_URS zu tun!)." );
                continue;
            }

            valid = true;
            bland = HitHelpers.sintGetBLand(ui64Bnr);

            switch(bland)
            {

                case 16:
                {
                	int verbleibendePlausiNr = pruefeAusnahmeSperrgebieteThueringen(tiere, meldung, plausiNr);
                	valid = (verbleibendePlausiNr > 0);
                    if(valid) plausiNr = verbleibendePlausiNr;
                    break;
                }

                default:
                    // Land hat keine BHV1-Sperrgebiete!
                    valid = true;
                    break;
            }

            if(valid)
            {
                result.put(meldung, new Integer(plausiNr)); // mitgeben
            }
        }

        return result;
    }

    /**
     * Returns plausiNr to keep the finding or 0 to drop it. A missing arrival date, or a
     * non-negative BHV1 status before the arrival, keeps it. Otherwise the holding whose arrival
     * is this very report, compared by identity, is found, and the nearest earlier holding lasting
     * more than one day becomes the last holder. If that holder kept the animal at least 30 days
     * and a gB ELISA test from ten days before its departure exists among the tests before the
     * arrival, the finding is dropped.
     */
    private int pruefeAusnahmeSperrgebieteThueringen(Tierdaten tiere, Tiermeldung meldung, int plausiNr) throws ApostiException
    {
    	int result = plausiNr;

    	Date locDateBeginnTest;
        Date          locDate = meldung.getEreignisdatum();

    	if(locDate == null)
    	{
    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): ZUGA_DAT ist leer?! Tiermeldung = " + meldung);
    		return result; // => keine Ausnahme
    	}

    	// 1. Hat das Tier zum Zugang bereits einen POS BHV1 => Vorgang
    	Tierstat poststat = getPosBhv1BeforeZugang(tiere, locDate);
    	if(poststat != null)
		{
    		// Kein Ausnahmefall
    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): POSitiver Test vorhanden!? Plausi " + HitPlausi.sintGetPlausiNrForConst(plausiNr));
    		return result;
		}

    	// 2. Den zugehoerigen Halter suchen (vor/mit dem Zugang)
        ArrayBuffer              haltungen = tiere.getHaltungenVeterinaere();
        Haltung objThisHalterZugang = null;
        // If no holding has this report as its arrival, index 0 is used, no earlier holder exists,
        // and the finding is kept.
        int         idxHalterZugang = 0; // im Zweifel der erste

    	for(int idx = 0; idx < haltungen.size(); idx++)
    	{
    		objThisHalterZugang = (Haltung)haltungen.get(idx);
    		if(objThisHalterZugang.objThisStationZugang == meldung)
    		{
    			idxHalterZugang = idx;
    			getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): Haltung zum Zugang gefunden - " + objThisHalterZugang);
    			break; // in idxHalterZugang hat man den zugehoerigen Halter
    		}
    	}

    	// 3. All previous holders in the Buffer
        Haltung objThisLetzterHalter = null;
    	for(int idx = (idxHalterZugang-1); idx >= 0; idx-- ) // All previous holders
    	{
    		objThisLetzterHalter = (Haltung)haltungen.get(idx);

    		if(objThisLetzterHalter.getHaltedauer() > 1) // nur Haltungen laenger als einen Tag
    		{
    			getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): letzter Halter gefunden (Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d): " + objThisLetzterHalter);
    			break;
    		}

    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): Halter ignoriert (Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d): " + objThisLetzterHalter);
    		objThisLetzterHalter = null; // Flag on loop end
    	}

    	// Example: a last holder of 45 days with departure on day 100 and a gB ELISA test on day
    	// 92 drops the finding, while a test on day 85 is too early. A null test list, meaning
    	// some test before the arrival was not negative, keeps the finding.
    	if((objThisLetzterHalter != null)&&(objThisLetzterHalter.getHaltedauer() >= 30))
		{
			// Stalltest war okay?

    		locDateBeginnTest = HitSimpleDTS.sobjSqlDateAddDays(objThisLetzterHalter.objThisStationAbgang.getEreignisdatum(), -10);

    		// Wenn Test NEG GB => kein Vorgang. Also alle Test holen, die bis zum Auftreten des Tiers gemacht wurden.
    		ArrayBuffer   posstatsBeforeZugang = getBhv1TestsBeforeZugang(tiere, locDate);
    		Bhv1Test stat;

    		if(posstatsBeforeZugang != null) for(int idx = 0; idx < posstatsBeforeZugang.size(); idx++)
    		{
    			stat = (Bhv1Test)posstatsBeforeZugang.get(idx);

                if((stat.is_gB_ELISA())&&(!stat.getEreignisdatum().before(locDateBeginnTest)))
				{
					// gB waehrend der Haltung gemacht und NEG!
                    getLogManager().logImportant("\tpruefeAusnahmeSperrgebieteThueringen(): mind. ein neg. gB-Test beim letzten Halter (" + objThisLetzterHalter.objThisStationAbgang.getBnr() + ", Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d) gefunden -> kein Vorgang!");
					result = 0; // kein Vorgang
					break;
				}
    		}
		}

    	return result;
    }

    /**
     * Returns the animal status when its BHV1 status is not negative and its BHV1 date lies
     * strictly before locDate, otherwise null. Any exception of the BHV1 check is wrapped in an
     * ApostiException, and a missing BHV1 date gives null.
     */
    private Tierstat getPosBhv1BeforeZugang(Tierdaten tiere, java.sql.Date locDate) throws ApostiException
    {
    	if(locDate == null)
    	{
            getLogManager().logInfo("\tgetPosBhv1BeforeZugang(): Datum ist leer?!");
            return null;
    	}

        Tierstat result   = null;
        Tierstat poststat = tiere.getTierstat();

        try
        {
	        if(Bhv1pruefer.sblnIsNegativ(poststat.getBhv1EmI())) return null;
        }
        catch(Exception ex)
        {
        	throw new ApostiException("[ApostiVeterinaere] getPosBhv1BeforeZugang() Exception: $MESSAGE$", ex, 2);
        }

        if(poststat.getBhv1Bdat() == null)
        {
            getLogManager().logInfo("\tgetPosBhv1BeforeZugang(): BHV1_BDAT ist leer?! Tiersta = " + poststat);
            return null; // Ein Tier mit positivem Bhv1-Status muss BDAT besitzen!
        }

        if(poststat.getBhv1Bdat().before(locDate)) result = poststat;

        return result;
    }

    /**
     * Returns the BHV1 tests dated strictly before locDate in list order. It returns null when one
     * of them has a first result other than 1, which the log calls not negative. Tests without a
     * date are skipped, and a null locDate gives null.
     */
    @Deprecated
    private ArrayBuffer getBhv1TestsBeforeZugang(Tierdaten tiere, java.sql.Date locDate) throws ApostiException
    {
    	if(locDate == null)
    	{
            getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(): Datum ist leer?!");
            return null;
    	}

        ArrayBuffer tests = tiere.getBhv1Tests();
        ArrayBuffer result = new ArrayBuffer();

        Bhv1Test stat;
        java.sql.Date locDate2;

        for(int idx = 0; idx < tests.size(); idx++)
    	{
    		stat = (Bhv1Test)tests.get(idx);

    		locDate2 = stat.getEreignisdatum();

    		if(locDate2 == null)
    		{
                getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(): BDAT/NDAT/UDAT ist leer?! Bhv1Test = " + stat);
                continue;
    		}

    		if(locDate2.before(locDate))
    		{
    			if(stat.getUntsErg1() != 1)
    			{
                    getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(" + locDate + "): Test ist nicht NEG! " + stat);
                    result = null;
    				break;
    			}

    			result.add(stat);
    		}
    	}

    	return result;
    }

    /**
     * A null holding is replaced by an empty one with zero values, so every colour entry has a
     * holding. The entry is created through objThisSperrgebiete, the owner of the inner class.
     */
    private SperrgebieteBHV1.HaltungUndFarben createHaltungUndFarben(Haltung objThisHaltung, short shortFarbeEintritt, short shortFarbeAustritt)
	{
        if(objThisHaltung == null) objThisHaltung = new Haltung(0, 0, null, null, (byte)0, (short)0, (short)0);
        SperrgebieteBHV1.HaltungUndFarben result = objThisSperrgebiete.new HaltungUndFarben(objThisHaltung, shortFarbeEintritt, shortFarbeAustritt);
        getLogManager().logInfo("\tNEUER \u00dcbergang angelegt: " + SperrgebieteBHV1.getFarbe(shortFarbeEintritt) + " --> " + SperrgebieteBHV1.getFarbe(shortFarbeAustritt));
		return result;
	}

    private SperrgebieteBHV1.HaltungUndFarben addHaltungUndFarben(ArrayBuffer objThisHaltungUndFarben, Haltung objThisHaltung, short shortFarbeEintritt, short shortFarbeAustritt)
	{
    	SperrgebieteBHV1.HaltungUndFarben result = createHaltungUndFarben(objThisHaltung, shortFarbeEintritt, shortFarbeAustritt);
        objThisHaltungUndFarben.add(result);
        return result;
	}

    /**
     * Wraps a foreign-side report in a holding whose arrival and departure are the same
     * AuslandBewegung. Codes 2, 4 and 10 are read as reports with master data and code 7 as an
     * export; any other code gives a holding built with null reports.
     */
    private Haltung createHaltungAusland(Tiermeldung meldung)
	{
    	AuslandBewegung bewegung = null;

    	switch(meldung.getEntityCode())
    	{
	    	case 2:
	    	case 4:
	    	case 10:
                bewegung = new AuslandBewegung((TiermeldungMitStammdaten)meldung);
	    		break;
	    	case 7:
                bewegung = new AuslandBewegung((Ausfuhr)meldung);
	    		break;
	    	default:
	    		break;
    	}

    	getLogManager().logInfo("createHaltungAusland: " + bewegung);

        // BHV1: urspruengliches Tierseuchen-Land = Ziel bei Tierausfuhr = Ursprung bei Einfuhr, Geburt aus Stamm
        Haltung result = new Haltung(2, 0, bewegung, bewegung, (byte)0, (short)0, (short)0);
        return result;
	}

    /**
     * Hier zwischen Ursprung und Ziel nehmen, denn deren BLANDs sind egal. Auslaender ist Auslaender.
     * @param meldung
     */
    private SperrgebieteBHV1.HaltungUndFarben addHaltungUndFarbenAusland(ArrayBuffer objThisHaltungUndFarben, Tiermeldung meldung)
    {
    	Haltung objThisHaltungAusland = createHaltungAusland(meldung);

        Tiermeldung           objThisTiermeldung = objThisHaltungAusland.objThisStationZugang;
        // The colour is taken at the dummy arrival, whose BNR encodes the country, and is used for
        // both entry and exit.
        short                 shortFarbe         = objThisSperrgebiete.getFarbeZuZeitpunkt(objThisTiermeldung);

        getLogManager().logInfo("    ermittelte Farbe: " + SperrgebieteBHV1.getFarbe(shortFarbe));

    	// Farbe Eintritt = Farbe Austritt
        return addHaltungUndFarben(objThisHaltungUndFarben, objThisHaltungAusland, shortFarbe, shortFarbe);
    }

    /**
     * Dummy movement that lets a foreign country be looked up like an establishment. Its BNR is
     * the country code times 10^12, for example 40000000000000 for country code 40. Entity code,
     * LOM, date and SYS_VON are copied from the real report, so code checks such as the
     * slaughter-import test still work, and the entity text is marked as foreign.
     */
    class AuslandBewegung extends Tiermeldung
	{
        private Date objThisGebDat;

		/**
		 * Aus Geburt/Einfuhr
		 * @param zugang
		 */
		public AuslandBewegung(TiermeldungMitStammdaten zugang)
		{
			this( (Tiermeldung)zugang);

			setBnr(new BigDecimal((long)zugang.getUrsprungsland() * 1000000000000L));
            objThisGebDat = zugang.getGeburtsdatum();
		}

		/**
		 * Aus Ausfuhr
		 * @param abgang
		 */
		public AuslandBewegung(Ausfuhr abgang)
		{
			this((Tiermeldung)abgang);
			setBnr(new BigDecimal((long)abgang.getLandZiel() * 1000000000000L));
            // Exports carry no birth date, so processSperrgebiete keeps the holding start date for
            // them.
            objThisGebDat = null;
		}

		private AuslandBewegung(Tiermeldung copy)
		{
            super(copy.getClientData());
			setLOM(copy.getLom());
			setDate(copy.getEreignisdatum());
			strThisEntity = "<Ausland:" + copy.getEntity() + ">";
			intThisEntityCode = copy.getEntityCode();
            setSysVon(copy.getSysVon());
		}

		@Override
		protected String toStringAdditional()
		{
			return "";
		}

        /**
         * Birth date of the animal for birth or import reports, null for exports.
         */
        public Date getGeburtsdatum()
		{
            return objThisGebDat;
		}
	}

    /**
     * Logs the colour list with one line per entry in the form [entry colour/arrival
     * date-report-departure date/exit colour]. Each entry with a known arrival date is indented by
     * the total length of the earlier dated lines, so the log forms a staircase.
     */
    private void dumpHaltungUndFarben(ArrayBuffer plocFarben, BigDecimal ui64Lom)
	{
        SperrgebieteBHV1.HaltungUndFarben objThisHaltungUndFarben;
        Tiermeldung                       objThisZugang;
        Tiermeldung                       objThisAbgang;
        Date                              objThisDate;

        StringBuffer strZeile   = new StringBuffer();
        StringBuffer strVorlauf = new StringBuffer("");
        String       tempStr;
        String       zugangName;
        String       strDateVonAsISO;

        getLogManager().logInfo("----- VERLAUF LOM " + ui64Lom + ":");

		for(int idx = 0; idx < plocFarben.size(); idx++)
		{
			objThisHaltungUndFarben = (SperrgebieteBHV1.HaltungUndFarben)plocFarben.get(idx);

			objThisZugang = objThisHaltungUndFarben.objThisHaltung.objThisStationZugang;
			objThisAbgang = objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang;

			strZeile.setLength(0);
			strZeile.append("[");
			strZeile.append(SperrgebieteBHV1.getFarbe(objThisHaltungUndFarben.shortThisFarbeEintritt));
			strZeile.append("/");

			objThisDate = null;
			strDateVonAsISO = "??.??.????";
            if(objThisZugang != null)
			{
				objThisDate = objThisZugang.getEreignisdatum();
				strDateVonAsISO = HitSimpleDTS.sstrToString(objThisDate);
			}

			strZeile.append(strDateVonAsISO);
			strZeile.append("-");

			// [Von]
			tempStr = "???";
			if(objThisZugang != null)
			{
				tempStr = "[Z:" + objThisZugang.getEntity() + "]" + objThisZugang.getBnr().toString();
			}
            else if(objThisAbgang != null)
			{
				tempStr = "[A:" + objThisAbgang.getEntity() + "]" + objThisAbgang.getBnr().toString();
			}

			strZeile.append(tempStr);

			strZeile.append("-");

			tempStr = "??.??.????";
			if(objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang != null) tempStr = HitSimpleDTS.sstrToString(objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang.getEreignisdatum());
			strZeile.append(tempStr);

			strZeile.append("/");
            strZeile.append(SperrgebieteBHV1.getFarbe(objThisHaltungUndFarben.shortThisFarbeAustritt));

			strZeile.append("]");

			tempStr = strZeile.toString();

            zugangName = "";
            if(objThisDate != null) zugangName = strVorlauf.toString();

            getLogManager().logInfo("#" + (idx+1) + ":" + zugangName + tempStr);

			if(objThisDate != null) for(int idx2 = 0; idx2 < tempStr.length(); idx2++)
			{
				strVorlauf.append(" ");
			}
		}

        getLogManager().logInfo("----- ENDE VERLAUF");
    }

    private void processBVDTestpruefung(Tierdaten tiere) throws ApostiException
    {
        getLogManager().logInfo("BVDTEST-Pr\u00fcfung f\u00fcr LOM " + tiere.getLom() + " ...");

        // Juengsten Test ermitteln: vor BVDTEST_START_DATE_v2 processBVDTestpruefung_Version1,
        // sonst processBVDTestpruefung_Version2

        ArrayBuffer                tests  = tiere.getBVDTESTs();
        BvdTest testBVDTEST;
        Date                       latestStat = null;

        for(int idx = 0; idx < tests.size(); idx++)
        {
            testBVDTEST = (BvdTest)tests.get(idx);

            // Only the newest test date matters. Example: one test before and one after
            // BVDTEST_START_DATE_v2 selects Version2.
            if(latestStat == null) latestStat = testBVDTEST.getEreignisdatum();

            if(latestStat.before(testBVDTEST.getEreignisdatum())) latestStat = testBVDTEST.getEreignisdatum();
        }

        // No test at all counts as today, which selects Version2.
        if(latestStat == null) latestStat = new Date(System.currentTimeMillis());

        if(latestStat.before(BVDTEST_START_DATE_v2))
        {
            getLogManager().logWarning("Pr\u00fcfung f\u00fcr BVDTEST nach altem Verfahren (letzter BVDTEST vom " + latestStat + ")");
            processBVDTestpruefung_Version1(tiere);
        }
        else
        {
            getLogManager().logWarning("Pr\u00fcfung f\u00fcr BVDTEST nach neuem (korrekterem) Verfahren (letzter BVDTEST vom " + latestStat + ")");
            processBVDTestpruefung_Version2(tiere);
        }
    }

	/**
	 * Evaluates the animal's overall BVD result. Status 300 to 303 files 7660 on the last test and
	 * may put that test on Wiedervorlage. Status 409 to 411 and 499 files 7660 or 7580 depending
	 * on the finding date and on whether VVVO reports exist, and hands the calving LOMs to
	 * pushback. Status 435 files 7580 on the birth. The sample, PI and arrival checks then run for
	 * every status.
	 */
	private void processBVDTestpruefung_Version2(Tierdaten tierdaten) throws ApostiException {
		
		// aktuelles Ergebnis vom BvdPrüfer holen, bevor Vorgänge angelegt werden
		BvdErgebnis objBvdGesamtErgebnis = null;
		try {
			objBvdGesamtErgebnis = tierdaten.getBvdGesamtErgebnis();
			getLogManager().logWarning("Bvdpruefer lieferte Status " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " für " + tierdaten.getLom() + " (Befunddatum " + objBvdGesamtErgebnis.objThisBvdBefundDatum + ")");
		}
		catch (ApostiException asex) {
			getLogManager().logError("BvdPrüfer: getBvdGesamtErgebnis() lieferte einen Fehler: " + asex.getMessage() + " (Grund: " + asex.getCause() + ")");
			throw(asex);
		}
		
		Date objStart9696Plausi = BVDTEST_PI_START_DATE;
		BvdTest objLastBvdTest = null;
		
		ArrayBuffer objTestBVD = tierdaten.getBVDTESTs();
		// The last element of the test list is taken as the last test, whereas
		// processBVDTestpruefung chose the version by the newest date.
		if (objTestBVD.size() > 0) { objLastBvdTest = (BvdTest) objTestBVD.getLast(); }
		
		Geburt objGeburt = tierdaten.getGeburt();
		getLogManager().logInfo("BVD: Geburt=" + objGeburt);
		
		// Keine Tiermeldung eines VVVO-Betriebs in der LOM-Serie
		boolean boolNoTm = (tierdaten.getAnzahlTiermeldungen() == 0);
		
		switch (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis) {
		
		  case 300:
		  case 301:
		  case 302:
		  case 303:
			  
			getLogManager().logInfo("BVD: Ux = " + objLastBvdTest);
			if (objLastBvdTest != null) {
				// 7660: Plausi 9696
				neuerVorgang(tierdaten, 7660, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				
				// BVDTEST auf Wiedervorlage legen, falls der Status innerhalb von 61 Tagen
				// noch wechseln kann und dieser Zeitpunkt nach dem Start dieses Laufs liegt
				Calendar objEreignisdatumUm61 = Calendar.getInstance();
				// Example: with the last test 40 days before the run start, the date 61 days later
				// is 21 days after the start, so the test goes on Wiedervorlage with 61. A test 70
				// days before the start does not.
				objEreignisdatumUm61.setTime(objLastBvdTest.getEreignisdatum());
				objEreignisdatumUm61.add(Calendar.DAY_OF_MONTH, 61);
							
				Date datWechselSpaestensAm = new Date(objEreignisdatumUm61.getTimeInMillis());
				if (datWechselSpaestensAm.after(objThisApostiStartDate)) {
					tierdaten.getWiedervorlageTierbetr().add(objLastBvdTest, 61);
					getLogManager().logWarning("\t-> BVDTEST auf Wiedervorlage (Ux wechselt evtl. spätestens am " + datWechselSpaestensAm + " in Px): " + objLastBvdTest);
				}
			}
			break;
		
		case 409:
		case 410:
		case 411:
		case 499:
			
			getLogManager().logInfo("BVD: P9-P11/P99 = " + objLastBvdTest);
			if (objLastBvdTest != null) {
				
				// Befund vor dem PI-Start: altes 9696
				if (objStart9696Plausi.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
					// Findings before BVDTEST_PI_START_DATE keep the older code 7660 on the last
					// test.
					getLogManager().logInfo("\t-> altes 9696");
					neuerVorgang(tierdaten, 7660, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				}
				else if (boolNoTm &&
						 BVDTEST_HALTER_RELOADED_START_DATE.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
					// Keine VVVO-Meldungen in der LOM-Serie: Plausi 9596 (7580) je LOM-Serie
					ArrayBuffer objAllLOM = tierdaten.getLOMS(null, objBvdGesamtErgebnis.objThisBvdBefundDatum);
					// One 7580 per LOM series up to the finding date, dated with the finding date.
					// A null list files nothing.
					if (objAllLOM != null) {
	  					for (int i =0; i < objAllLOM.size(); i++) {
	  						LOMSerie objTmpLom = (LOMSerie) objAllLOM.get(i);
	  						neuerVorgang(tierdaten, 7580, objBvdGesamtErgebnis.objThisBvdBefundDatum, objTmpLom);
	  						getLogManager().logWarning("\t-> Keine VVVO-Meldungen, aber LOM-Serie paßt -> Plausi 9596: " + objTmpLom);
	  					}//for LOMSerie
					}//if (keine LOMSerie)
				}
				// P9 zwischen PI-Start und Neustart-Datum wird ignoriert
				else if ((objBvdGesamtErgebnis.intThisBvdGesamtErgebnis == 409) &&
					 isInRange(objStart9696Plausi, objBvdGesamtErgebnis.objThisBvdBefundDatum, BVDTEST_P9_9696_RESTART_DATE)) {
					// Through isInRange, this branch takes finding dates from the PI start up to,
					// but not including, BVDTEST_P9_9696_RESTART_DATE.
					getLogManager().logWarning("\t-> ignoriertes P9");
				}
				// P9 zwischen Neustart-Datum und Halter-Stichtag wird wieder als 9696 gewertet
				else if ((objBvdGesamtErgebnis.intThisBvdGesamtErgebnis == 409) &&
					 isInRange(BVDTEST_P9_9696_RESTART_DATE, objBvdGesamtErgebnis.objThisBvdBefundDatum, BVDTEST_HALTER_RELOADED_START_DATE)) {
					// This range runs from the restart date up to, but not including,
					// BVDTEST_HALTER_RELOADED_START_DATE.
					getLogManager().logWarning("\t-> wiederbelebtes P9 (als 9696)");
					neuerVorgang(tierdaten, 7660, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				}
				else {
					getLogManager().logInfo("\t-> neues 9696/9596");
					
					// Plausi 9596 für die Geburt
					if (objGeburt != null) {
						neuerVorgang(tierdaten, 7580, objBvdGesamtErgebnis.objThisBvdBefundDatum, objGeburt);
					}
					
					// Jetzt noch die Halter-Tiermeldung innerhalb der LOM-Serie, sofern sie nicht zum Geburtsbetrieb gehört
  					Tiermeldung objHalter = tierdaten.getHalterLMON();
  					
  					// nach dem Stichtag genügt ein vorhandener Halter, davor muss die Bnr des BVDTEST passen
  					boolean boolLMON = false;
  					// For a last test strictly after BVDTEST_HALTER_RELOADED_START_DATE, any
  					// holder report counts. For earlier tests, the holder's BNR must equal the
  					// test's BNR.
  					if (BVDTEST_HALTER_RELOADED_START_DATE.before(objLastBvdTest.getEreignisdatum())) {
  						boolLMON = (objHalter != null);
  					} else {
  						boolLMON = (objHalter != null && objHalter.getBnr().compareTo(objLastBvdTest.getBnr()) == 0);
  					}
  						
  					// If the Halter belongs to the Geburt Betrieb, the Geburt case above already
  					// created 7580. A second one for the Halter would duplicate it.
  					boolean boolGEB = (objHalter != null && objGeburt != null &&
  									   objHalter.getBnr().compareTo(objGeburt.getBnr()) == 0);

  					getLogManager().logInfo("\t-> boolLMON=" + boolLMON + " && !boolGEB=" + !boolGEB);
  					if (boolLMON && !boolGEB) {
  						neuerVorgang(tierdaten, 7580, objBvdGesamtErgebnis.objThisBvdBefundDatum, objHalter);
  					}
				}//else 9696 allg.
			}//if (BVDTEST)
			
			// LOMs der Kalbungen zurückstellen
			ArrayBuffer objKalbung = tierdaten.getKalbungen();
			// Pushback runs for these statuses even without a test. With pushback disabled, the
			// LOMs are only logged.
			if (objKalbung != null) {
				for (int i=0; i<objKalbung.size(); i++) {
					pushbackLom((BigDecimal) objKalbung.get(i));
				}
			}//for Kalbungen
			
			break;
		
		case 435:
			
			// P35 erst ab dem PI-Start auswerten
			if (objStart9696Plausi.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
				// P35 findings dated before the PI start file nothing.
				getLogManager().logInfo("P35 vor " + objStart9696Plausi);
			}
			else {
			
  				// Plausi 9596
  				getLogManager().logInfo("BVD: P35 = " + objGeburt);
  				if (objGeburt != null) {
  					neuerVorgang(tierdaten, 7580, objBvdGesamtErgebnis.objThisBvdBefundDatum, objGeburt);
  				}
			}
			
			break;
			
		default: {
			getLogManager().logInfo("Status vom Bvdpruefer (=" + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + ") wird ignoriert, d.h. kein Vorgang.");
		}
		break;
		
		}//switch
		
		getLogManager().flush();
		
		processBVDTestpruefung_Probenahme(tierdaten);
		
		processBVDTestpruefung_PI_Tiere(tierdaten, objBvdGesamtErgebnis);
		
		processBVDTestpruefung_ZugängeOhneBefund(tierdaten, objBvdGesamtErgebnis);
		
	}//processBVDTestpruefung_Version2
	

	/**
	 * Files 7582 on the last qualifying arrival of a living animal whose BVD status is below 200.
	 * Qualifying arrivals belong to routine holdings, have code 5, 4 or 2, and lie on or after
	 * BVDTEST_ZUGAENGE_START_DATE; the last one in holding order wins. Example: arrivals with code
	 * 4 and then code 1 give the finding on the code-4 arrival.
	 */
	private void processBVDTestpruefung_ZugängeOhneBefund(Tierdaten tierdaten, BvdErgebnis objBvdGesamtErgebnis) throws ApostiException {
		
		// Diese Plausi läuft nur bei einem BVD-Status unter 200
    	if (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis >= 200) {
    		getLogManager().logInfo("BVD Zugänge ohne Befund: wird ignoriert, da BVD_ERG = " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " (>= 200)");
    		return;
    	}
		
    	// Totes Tier wird ignoriert
    	Tiermeldung objKleinstesTierende = tierdaten.getKleinstesTierende();
    	if (objKleinstesTierende != null) {
    		getLogManager().logInfo("BVD Zugänge ohne Befund: wird ignoriert, da Tier tot seit " + objKleinstesTierende.getEreignisdatum());
    		return;
    	}
    	
		Date datProzessbeginnZugaenge = BVDTEST_ZUGAENGE_START_DATE;
		
		ArrayBuffer objTmpHaltungen = tierdaten.getHaltungenVeterinaere();
		ArrayBuffer objTmpLetzteHaltungen = new ArrayBuffer();
		for (int i=0; i<objTmpHaltungen.size(); i++) {
			
			Haltung objTmpHaltg = (Haltung) objTmpHaltungen.get(i);
			if (objTmpHaltg.intThisEtikTyp == 2 &&
				objTmpHaltg.intThisHaltTyp == 5 &&
				objTmpHaltg.objThisStationZugang != null) {
				objTmpLetzteHaltungen.add(objTmpHaltg);
			}
		}//for Haltungen
		
		if (objTmpLetzteHaltungen.size() == 0) {
			getLogManager().logWarning("BVD Zugänge ohne Befund: keine (geeignete) Haltung gefunden!");
			return; //keine Haltung
		}
		
		Tiermeldung objLetzterZugang = null;
		
		for (int i=0; i<objTmpLetzteHaltungen.size(); i++) {
		
			Haltung objTmpHaltg = (Haltung) objTmpLetzteHaltungen.get(i);
			Tiermeldung objTmpZugang = objTmpHaltg.objThisStationZugang;
			
			if (objTmpZugang == null) {
				getLogManager().logError("BVD Zugänge ohne Befund: ALARM! Zugang in Haltung ist null!!!\nHaltung: " + objTmpHaltg.toString());
				throw new ApostiException("BVD-Prüfung: Zugang in Haltung ist null", 2);
			}
			
			boolean boolThisLetzterZugang = false;
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 5);
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 4);
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 2);
				
			if (boolThisLetzterZugang) {
				if (!datProzessbeginnZugaenge.after(objTmpZugang.getEreignisdatum())) {
					objLetzterZugang = objTmpZugang;
				}// nicht vor Prozessbeginn 
			}// is correct type
		}//for Haltungen
		
		if (objLetzterZugang != null) {
			getLogManager().logInfo("BVD Zugänge ohne Befund: Plausi 9598 für " + objLetzterZugang.getEntity() + " vom " + objLetzterZugang.getEreignisdatum());
			neuerVorgang(tierdaten, 7582, objLetzterZugang.getEreignisdatum(), objLetzterZugang);
		}
		else {
			getLogManager().logWarning("BVD Zugänge ohne Befund: kein letzter Zugang gefunden?!");
		}

	}//processBVDTestpruefung_ZugängeOhneBefund
	
	
	/** returns true if datItem <= datStart <= datEnd (datEnd exclusive unless accepted) */
	private boolean isInRange(Date datItem, Date datStart, Date datEnd) {
		return isInRange(datItem, datStart, datEnd, false);
	}
	
	/**
	 * True when all three dates are given and datItem <= datStart <= datEnd, where datStart may
	 * equal datEnd only with boolEqualEndDateAccepted. Example: item on day 1 and start and end on
	 * day 5 give false with the flag unset and true with it set. A null date gives false.
	 */
	private boolean isInRange(Date datItem, Date datStart, Date datEnd, boolean boolEqualEndDateAccepted) {
		boolean boolResp = false;
		if (datItem != null && datStart != null && datEnd != null) {
			
			// Startgrenze
			if (!datStart.before(datItem)) { //inkl.
				
				// Endegrenze
				if (!datStart.after(datEnd)) {
					
					// spez. Endegrenze
					if (boolEqualEndDateAccepted || !datStart.equals(datEnd)) {
					  	boolResp = true;
					}
	  			}
			}
		}
		return boolResp;
	}

	
	/**
	 * Erzeugt für PI-Tiere (BVD-Status 409 bis 499) je Haltung die Vorgänge zu
	 * Plausi 9695 (zugehend) und Plausi 9694 (abgehend).
	 */
	private void processBVDTestpruefung_PI_Tiere(Tierdaten tierdaten, BvdErgebnis objBvdGesamtErgebnis) throws ApostiException {
		
		// For animals with BVD status 409 to 499, checks every routine holding with an arrival. It
		// files 7658 (9694) on a real departure and 7659 (9695) on an arrival, each only when the
		// report is on or after the finding date and on or after BVDTEST_PI_START_DATE.
		if (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis < 409 ||
			objBvdGesamtErgebnis.intThisBvdGesamtErgebnis > 499) {
			getLogManager().logInfo("BVD PI-Tier: BVD-Status ist " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " - wird bzgl. PI-Tiere ignoriert");
			return;
		}
		
		Date datProzessbeginnPI = BVDTEST_PI_START_DATE;
		
		ArrayBuffer objTmpHaltungen = tierdaten.getHaltungenVeterinaere();
		ArrayBuffer objTmpLetzteHaltungen = new ArrayBuffer();
		
		// Meldung zum Ende des Tieres (für die Tage ab Abgang bis Ende)
		Tiermeldung objTierende = null;
		
		// The end of the animal is the last one in holding order among a slaughter-import arrival,
		// a death or slaughter departure, and the arrival of an end holding.
		for (int i=0; i<objTmpHaltungen.size(); i++) {
			
			Haltung objTmpHaltg = (Haltung) objTmpHaltungen.get(i);
			if (objTmpHaltg.intThisEtikTyp == 2 &&
				objTmpHaltg.intThisHaltTyp == 5 &&
				objTmpHaltg.objThisStationZugang != null) {
	
				Tiermeldung objThisZugang = objTmpHaltg.objThisStationZugang;
				Tiermeldung objThisAbgang = objTmpHaltg.objThisStationAbgang;
				
				if (objThisZugang != null) {
					if (objThisZugang.getEntityCode() == 10) {
						objTierende = objThisZugang;
					}
				}
				
				if (objThisAbgang != null) {
					if (objThisAbgang.getEntityCode() == 9 ||
						objThisAbgang.getEntityCode() == 8) {
						objTierende = objThisAbgang;
					}
				}
				
				objTmpLetzteHaltungen.add(objTmpHaltg);
			}
			else if (objTmpHaltg.intThisEtikTyp == 3) {
				objTierende = objTmpHaltg.objThisStationZugang;
			}
		}//for Haltungen
		
		if (objTmpLetzteHaltungen.size() == 0) {
			getLogManager().logWarning("BVD PI-Tier: keine (geeignete) Haltung gefunden!");
			return; //keine Haltung
		}
		
		// Endet das Tier durch Schlachtung bzw. Tötung/Hausschlachtung?
		boolean boolFolgtSchlachtung = false;
		// A slaughter, a slaughter import, or a death that is a house slaughter or a killing
		// counts as slaughter.
		if (objTierende != null) {
			boolFolgtSchlachtung = objTierende.getEntityCode() == 8 || objTierende.getEntityCode() == 10;
			if (objTierende.getEntityCode() == 9) {
				boolFolgtSchlachtung = boolFolgtSchlachtung || ((Tod) objTierende).isHausschlachtung() || ((Tod) objTierende).isToetung();
			}
		}
		
		for (int i=0; i<objTmpLetzteHaltungen.size(); i++) {
		
			Haltung objTmpHaltg = (Haltung) objTmpLetzteHaltungen.get(i);
			
			if (objTmpHaltg.objThisStationZugang == null) {
				getLogManager().logError("BVD PI-Tier: ALARM! Zugang in Haltung ist null!!!\nHaltung: " + objTmpHaltg.toString());
				throw new ApostiException("BVD-Prüfung: Zugang in Haltung ist null", 2);
			}
			
			boolean boolLetzteHaltung = (objTmpLetzteHaltungen.size() == (i + 1));
			getLogManager().logInfo((boolLetzteHaltung ? "letzte " : "") + "Haltung: " + objTmpHaltg.toString());
			
			Tiermeldung objThisAbgang = objTmpHaltg.objThisStationAbgang;
			Tiermeldung objTmpZugang = objTmpHaltg.objThisStationZugang;
			
			// ohne Abgang gilt der Zugang der nachfolgenden Haltung als Abgang
			if (objThisAbgang == null && !boolLetzteHaltung) {
				// An open holding that is not the last ends with the next holding's arrival. The
				// last open holding ends at the start date of the run.
				objThisAbgang = ((Haltung) objTmpLetzteHaltungen.get(i + 1)).objThisStationZugang;
				getLogManager().logInfo("\tKein Abgang vorhanden, nehme nachfolgenden Zugang");
			}
			
			Date datZugang = objTmpZugang.getEreignisdatum();
			
			// Wenn kein Abgang vorhanden, gilt der Start dieses Migrationslaufes
			Date datAbgang = null;
			if (objThisAbgang == null) { datAbgang = objThisApostiStartDate; }
			else { datAbgang = objThisAbgang.getEreignisdatum(); }
			
			// Anzahl Tage des Aufenthaltes im Bestand
			int intTage = HitSimpleDTS.sintTagesDiffenenz(datZugang, datAbgang);
			
			// Tage ab Abgang bis zum Tierende
			int intAlterNachTode = Integer.MAX_VALUE;
			// Days from the end of the holding to the animal's end, or Integer.MAX_VALUE while the
			// animal lives, in which case the 3-day slaughter exemption never applies.
			if (objTierende != null) {
				intAlterNachTode = HitSimpleDTS.sintTagesDiffenenz(datAbgang, objTierende.getEreignisdatum());
			}
			
			getLogManager().logInfo("\tHaltedauer " + intTage + " Tag(e), " +
					(intAlterNachTode == Integer.MAX_VALUE ? "Tier lebt noch" : intAlterNachTode + " Tag(e) ab Abgang bis Ende"));
			
			// Zugänge mit Code 1 oder 3 erzeugen keinen zugehenden Vorgang
			boolean boolLetzteBewegungZugeg = false;
			boolLetzteBewegungZugeg |= (objTmpZugang.getEntityCode() == 1);
			boolLetzteBewegungZugeg |= (objTmpZugang.getEntityCode() == 3);
			
			boolean boolZugangNachDatum = !datZugang.before(objBvdGesamtErgebnis.objThisBvdBefundDatum);
			boolean boolAbgangNachDatum = !datAbgang.before(objBvdGesamtErgebnis.objThisBvdBefundDatum);

			boolean boolCreate9694 = false;
			// 9694 needs a departure on or after the finding date with code 6, a stay longer than
			// 3 days, and no slaughter within 3 days after the departure. Example: arrival on day
			// 100, departure with code 6 on day 110 and slaughter on day 112 gives no finding;
			// slaughter on day 115 gives 7658.
			if (boolAbgangNachDatum && objThisAbgang != null) {
				
				if (objThisAbgang.getEntityCode() != 6) {
					getLogManager().logInfo("\tabgehend: kein Vorgang, da keine echte Abgangsmeldung");
				}
				else if (intTage > 3) {
					
					// kein Vorgang, wenn innerhalb 3 Tagen nach Abgang geschlachtet/getötet
					if (boolFolgtSchlachtung && intAlterNachTode <= 3) {
						getLogManager().logInfo("\tabgehend: kein Vorgang, da nach Abgang innerhalb 3 Tagen geschlachtet/getötet");
					}
					else {
						boolCreate9694 = true;
						getLogManager().logInfo("\tabgehend: Vorgang, da Haltung länger als 3 Tage und es folgt keine Schlachtung");
					}
				}
				else {
					getLogManager().logInfo("\tabgehend: kein Vorgang, da Haltung <= 3 Tage");
				}
			}//auf abgehend

			boolean boolCreate9695 = false;
			// 9695 needs an arrival on or after the finding date that is not code 1 or 3. The stay
			// must last more than 3 days, or, for shorter stays, end with a departure that is not
			// code 5, 6, 7, 8 or 10 and is not a killing or house slaughter.
			if (boolZugangNachDatum && !boolLetzteBewegungZugeg) {
				if (intTage > 3) {
					boolCreate9695 = true;
					getLogManager().logInfo("\tzugehend: Vorgang, da Haltung länger als 3 Tage");
				}
				else {
					
					if (objThisAbgang == null) {
						getLogManager().logInfo("\tzugehend: kein Vorgang, da kein Abgang von Betrieb innerhalb 3 Tagen");
					}
					else if (objThisAbgang.getEntityCode() != 6 &&
						 	 objThisAbgang.getEntityCode() != 7 &&
						 	 objThisAbgang.getEntityCode() != 8 &&
						 	 objThisAbgang.getEntityCode() != 10) {
						
						if (objThisAbgang.getEntityCode() == 5) {
							getLogManager().logInfo("\tzugehend: kein Vorgang, da Abgang von Betrieb (durch nachfolgenden Zugang simuliert) innerhalb 3 Tagen");
						}
						else if (objThisAbgang.getEntityCode() == 9 &&
								 (((Tod) objThisAbgang).isToetung() || ((Tod) objThisAbgang).isHausschlachtung())) {
							getLogManager().logInfo("\tzugehend: kein Vorgang, da Tötung/Hausschlachtung innerhalb 3 Tagen");
						}
						else {
							// es wurde nicht geschlachtet oder getötet
							boolCreate9695 = true;
							getLogManager().logInfo("\tzugehend: Vorgang, da Verendung innerhalb 3 Tagen");
						}
					}
					else {
						getLogManager().logInfo("\tzugehend: kein Vorgang, da Abgang von Betrieb bzw. Schlachtung innerhalb 3 Tagen");
					}
				}//else (<= 3)
			}//if (nach BVDTest)

			// Both findings also require the report date to be on or after BVDTEST_PI_START_DATE.
			if (boolCreate9695 && !datProzessbeginnPI.after(objTmpZugang.getEreignisdatum())) {
				getLogManager().logInfo("\tPlausi 9695 (zugeh.)");
				neuerVorgang(tierdaten, 7659, objTmpZugang.getEreignisdatum(), objTmpZugang);
			}
			if (boolCreate9694 && objThisAbgang != null && !datProzessbeginnPI.after(objThisAbgang.getEreignisdatum())) {
				getLogManager().logInfo("\tPlausi 9694 (abgeh.)");
				neuerVorgang(tierdaten, 7658, objThisAbgang.getEreignisdatum(), objThisAbgang);
			}
			if (!boolCreate9695 && !boolCreate9694) {
				getLogManager().logInfo("\t-kein Vorgang-");
			}
		}//for Haltungen
	}//processBVDTestpruefung_PI_Tiere

	/**
	 * Checks whether each BVD test fits a holding of the animal, trying ever weaker explanations
	 * in turn. Tests that no explanation covers get 7662 or 7663. Tests with method 900 to 999 are
	 * left out, and the final loop only logs tests that are too old or have result 7.
	 */
	private void processBVDTestpruefung_Probenahme(Tierdaten p_objTierdaten)
			throws ApostiException {
		Date l_objMinStartDatum = BVDTEST_9698_9699_START_DATE;
		// On a test system the earlier BVDTEST_PI_START_DATE is the minimum; elsewhere it is
		// BVDTEST_9698_9699_START_DATE.
		if (getDatabase().isTestSystem())
			l_objMinStartDatum = BVDTEST_PI_START_DATE;

		// ---[ Vorbereitung: Testdaten aufbereiten ]---
		ArrayBuffer l_arrTests = p_objTierdaten.getBVDTESTs();
		ArrayBuffer l_arrTestsMitPlausi = new ArrayBuffer();
		for (int x = 0; x < l_arrTests.size(); x++) {
			BvdTest l_objTest = (BvdTest) l_arrTests.get(x);
			if (l_objTest.getUntsMethode() >= 900
					&& l_objTest.getUntsMethode() <= 999)
				continue; // ..Untersuchungsmethoden 900-999 NICHT beruecksichtigen.
			l_arrTestsMitPlausi.add(new BvdTestMitPlausi(l_objTest));
		}
		getLogManager().logInfo(
				l_arrTestsMitPlausi.size() + " zu betrachtende BVDTESTs...");
		if (l_arrTestsMitPlausi.size() == 0)
			return;

		// ---[ Vorbereitung: Haltungen aufbereiten ]---
		ArrayBuffer l_arrHaltungen = p_objTierdaten.getHaltungenVeterinaere();

		ArrayBuffer l_arrHaltungenNew = new ArrayBuffer();
		for (int x = 0; x < l_arrHaltungen.size(); x++) {
			Haltung l_objHaltung = (Haltung) l_arrHaltungen.get(x);
			if (l_objHaltung.intThisEtikTyp != 2 ||
					l_objHaltung.intThisHaltTyp != 5 ||
					l_objHaltung.objThisStationZugang == null)
				continue;

			Tiermeldung l_objZugang = l_objHaltung.objThisStationZugang;
			Tiermeldung l_objAbgang = l_objHaltung.objThisStationAbgang;
			boolean l_booLetzteHaltung = (x + 1 == l_arrHaltungen.size());

			if (l_objAbgang == null && !l_booLetzteHaltung) {
				l_objAbgang = ((Haltung) l_arrHaltungen.get(x + 1)).objThisStationZugang;
				getLogManager().logInfo(
						"\tKein Abgang vorhanden, nehme nachfolgenden Zugang");
			}
			// Nur die letzte Haltung darf ohne Ende sein
			if (l_objZugang == null || (l_objAbgang == null && !l_booLetzteHaltung))
				continue;
			Haltung l_objHaltungNew = (Haltung) l_objHaltung.clone();
			l_arrHaltungenNew.add(l_objHaltungNew);
			getLogManager().logInfo(
					"Geeignete Haltung: " + l_objHaltungNew.toString());
		}

		// ---[ Pruefung der Haltungen ]---
		// Plausi-Pruefungen (vergebene Plausi-Nummer): 7662 und 7663
		for (int x = 0; x < l_arrTestsMitPlausi.size(); x++) {
			BvdTestMitPlausi l_objTestP = (BvdTestMitPlausi) l_arrTestsMitPlausi.get(x);

			// A test already marked correct needs no further check.
			if (l_objTestP.istKorrekt())
				continue;
			// The checks run in a fixed order per holding, and the loop stops at the first holding
			// where one of them marks the test correct. A holding that does not fit can still
			// leave a 7662 or 7663 flag from testBvdHaltung_Plausis for later holdings to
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

			// Second pass: an UN/BS assignment to the holding's establishment on the test day
			// makes the test correct. For birth holdings, a matching LOM series with UN does too.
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
				// Third pass: a BTR_N chain from the holding's establishment to the test's
				// establishment, backwards or forwards in time, makes the test correct. Without
				// holdings, the LOM series is checked instead.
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

		// Index -1 means no check set an outcome, so the test gets 7663. Index 0 is taken as a
		// test that fits; one such test is enough to excuse all failing tests of the animal in the
		// next loop.
		boolean l_booAndererTestPasst = false;
		for (int x = 0; x < l_arrTestsMitPlausi.size(); x++) {
			BvdTestMitPlausi l_objTestP = (BvdTestMitPlausi) l_arrTestsMitPlausi.get(x);

			switch (l_objTestP.getPlausiIndex()) {
			case -1:
				l_objTestP.setFehlerhaft(7663,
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
			// Tests that are too old and tests with result 7 only get a log entry, whatever their
			// check result.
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
				// Only failing tests that no other test excuses reach this point, and their stored
				// code goes to neuerVorgang.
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
				// The failing test is marked correct because another test of the animal fits.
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

	/**
	 * Correct when the sample date lies in the holding and the test BNR equals the arrival BNR.
	 * The method returns the test state, so a test that is already correct returns true even if
	 * this holding does not fit.
	 */
	private boolean testBvdHaltung_passend(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getProbeDatum(),
				p_objHaltungTest);
		boolean l_booPasst = (l_objZugang.getBnr().equals(l_objTest.getBnr()));
		if (l_booNurZeitraum && l_booPasst)
			p_objTestP.setKorrekt("Test pa\u00df"
							+ "t zur Haltung");
		return (p_objTestP.istKorrekt());
	}

	/**
	 * True when the date lies between arrival and departure, both inclusive. An open holding runs
	 * until today, and a null date gives false.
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

		// Grades the sample date against a holding at the test's own establishment; other
		// establishments leave the state unchanged. More than 14 days before the arrival or after
		// the departure gives 7662, 0 to 14 days gives correct, and dates inside the holding leave
		// the state as it is. For birth holdings, an ear-punch sample too long before the birth,
		// or any blood sample before it, gives 7663.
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
		int l_intTageDZ = -1; // .. Tage: + Test vor Zugang; - Test nach Zugang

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
		// Example: a test 15 days before arrival gets 7662, while 0 to 14 days counts as correct.
		// The departure check below can overwrite that outcome, and the birth checks can overwrite
		// it again.
		if (l_intTageDZ > 14) {
			p_objTestP.setFehlerhaft(
					7662,
					"NDAT weit vor Haltung");
		} else if (l_intTageDZ >= 0)
			p_objTestP
					.setKorrekt("NDAT vor Haltung, aber zeitlich ok");

		l_intTageDZ = HitSimpleDTS.sintTagesDiffenenz(l_objDateAbgang,
				l_objDateTest);
		getLogManager()
				.logInfo(
						"\t" + "Abgang [" + l_objDateAbgang + "] " + l_intTageDZ + " Tag(e) vor Test [" + l_objDateTest
								+ "]; <= 14 Tage ist ok");
		if (l_intTageDZ > 14) {
			p_objTestP.setFehlerhaft(
					7662,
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

			// Example: an ear-punch sample 10 days before a birth on or after
			// BVDTEST_9699_KUERZER_START_DATE exceeds 7 days and gives 7663. Before that date the
			// limit is 28 days, and the sample counts as correct.
			int l_intGrenze = 28;
			if (!l_objDateZugang.before(BVDTEST_9699_KUERZER_START_DATE))
				l_intGrenze = 7;

			if (l_objTest.isOhrstanzeTest()) {
				if (l_intTageDZ > l_intGrenze) {
					p_objTestP
							.setFehlerhaft(
									7663,
									"NDAT weit vor GEBURT (> " + l_intGrenze
											+ " Tage, Ohrstanze)");
				} else if (l_intTageDZ >= 0) {
					p_objTestP.setKorrekt("NDAT vor GEBURT, aber zeitlich ok (<= " + l_intGrenze + " Tage, Ohrstanze)");
				}
			}
			if (l_objTest.isBlutTest()) { // Bluttest vor Geburt ist unzulaessig
				if (l_intTageDZ > 0)
					p_objTestP.setFehlerhaft(7663, "NDAT vor GEBURT (Bluttest)");
			}
		}
		getLogManager().logInfo("\ttestBvdHaltung_Plausis() returns \"" + p_objTestP.getFehlertext() + "\"");
		return (p_objTestP.istKorrekt());
	}

	/**
	 * Only holdings that start with a birth are checked. A LOMS entry with UN at an assigned
	 * establishment makes the test correct.
	 */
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

	/**
	 * A BTR_N link in either direction makes the test correct; the sign only chooses the wording
	 * past or future.
	 */
	private boolean testBvdHaltung_BTRN(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) throws ApostiException {
		getLogManager()
				.logInfo("\t" + "Pr\u00fc"
						+ "fe BTR_Ns ...");
		int l_intZuBetrBtrN = existsBTRNfuerBVD(p_objHaltungTest,
				p_objTestP.getTest());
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

	/**
	 * The test is correct when existsHaltungInUN links the test's establishment with the holding's
	 * arrival establishment on the test day.
	 */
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

	/**
	 * Explains a test at a wrong establishment by a typing error. Both BNRs are padded with zeros
	 * to 15 digits and compared digit by digit. No differing digit or one differing digit makes
	 * the test correct, and so do two differing neighbouring digits whose differences cancel.
	 * Example: 123456789012345 against 123456789012354 differs in the last two positions by -1 and
	 * +1, a transposition.
	 */
	private boolean testBvdHaltung_Zahlendreher(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getEreignisdatum(),
				p_objHaltungTest);
		if (!l_booNurZeitraum)
			return (false);

		// ---[ Zahlendreher in 15-stelliger Bestandsnummer ]---
		int[] l_arrIntLR = new int[15];
		String l_strBNrTier = l_objZugang.getBnr().toString()
				.trim();
		// A BNR of -1 on either side skips the comparison.
		if ("-1".equals(l_strBNrTier))
			return (p_objTestP.istKorrekt());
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

	/**
	 * When the sample date does not fall in the holding, tries the examination date (UDAT) and
	 * then the sampling date (EDAT). With a matching BNR the test is correct, and the text names
	 * the date used. A fitting sample date was already handled by testBvdHaltung_passend earlier
	 * in the same holding loop.
	 */
	private boolean testBvdHaltung_WeitereDati(BvdTestMitPlausi p_objTestP,
			Haltung p_objHaltungTest) {
		BvdTest l_objTest = p_objTestP.getTest();
		Tiermeldung l_objZugang = p_objHaltungTest.objThisStationZugang;
		boolean l_booNurZeitraum = testBvdHaltung_NurZeitraum(l_objTest.getProbeDatum(),
				p_objHaltungTest);
		boolean l_booPasst = (l_objZugang.getBnr().equals(l_objTest.getBnr()));
		String l_strNutzerduenkel = null;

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

	/**
	 * Without holdings, a LOM series returned for the test's BNR and date makes the test correct.
	 */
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

	/**
	 * Older procedure: from BVDTEST_START_DATE on, every test with method 111, type 2 and result 2
	 * gives 7660. Tests are skipped when the animal has an end and the test is not after it.
	 */
	private void processBVDTestpruefung_Version1(Tierdaten p_objTierdaten)
			throws ApostiException {
		Date l_objMinStartDatum = BVDTEST_START_DATE;
		ArrayBuffer l_arrTests = p_objTierdaten.getBVDTESTs();
		BvdTest l_objTest = null;
		for (int x = 0; x < l_arrTests.size(); x++) {
			l_objTest = (BvdTest) l_arrTests.get(x);
			if (l_objTest.getEreignisdatum().before(l_objMinStartDatum))
				continue;

			// ---[ Hier findet die eigentliche Fehlerpruefung statt ]---
			if ((l_objTest.getUntsMethode() != 111)
					|| (l_objTest.getUntsArt() != 2)
					|| (l_objTest.getUntsErgeb() != 2))
				continue;

			// Vorgang nur, wenn kein Tierende vorliegt oder der Test danach liegt
			Tiermeldung l_objTM = p_objTierdaten.getKleinstesTierende();
			if (l_objTM == null) {
				neuerVorgang(p_objTierdaten,
						7660,
						l_objTest.getEreignisdatum(), l_objTest);
			} else if (l_objTest.getEreignisdatum().after(
					l_objTM.getEreignisdatum())) {
				neuerVorgang(p_objTierdaten,
						7660,
						l_objTest.getEreignisdatum(), l_objTest);
			}
		}
	}

	/**
	 * Two checks. First, every BVD vaccination returned for IMPFUNG_BVD_ENDE gives 7652, dated
	 * with its vaccination date. Then each routine holding starting on or after IMPFUNG_BVD_ENDE
	 * is matched with a vaccination not after its arrival; with one, a stay of more than 2 days in
	 * a BVD-free zone gives 7653 on the arrival.
	 */
	private void processImpfungBVD(Tierdaten tierdaten) throws ApostiException {
		getLogManager().logInfo("IMPFUNG-Pr\u00fc"
						+ "fung auf BVD f\u00fc"
						+ "r LOM " +tierdaten.getLom() + " ...");
		// ---[ Nutzbare Infrastruktur-Infos laden ]---
		ArrayBuffer arrImpfungen = tierdaten.getBVDImpfungen(IMPFUNG_BVD_ENDE);

		// ---[ Hier findet die eigentliche Fehlerpruefung statt ]---
		for (int i = 0; i < arrImpfungen.size(); i++) {
			Impfung l_objImpfung = (Impfung) arrImpfungen.get(i);
			neuerVorgang(tierdaten, 7652,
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
			// Holdings that start before the vaccination end date are not checked for 7653.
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
			// The loop takes the first vaccination in list order that is not after the arrival.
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
			// 7653 is raised only for a stay of more than 2 days, counted up to today for open
			// holdings, in a BVD-free zone, after a vaccination.
			if (l_intTage <= 2 || !l_booBVD_frei)
				continue;
			neuerVorgang(tierdaten,
					7653,
					l_objHaltung.objThisStationZugang.getEreignisdatum(),
					l_objHaltung.objThisStationZugang);
		}
	}

  /**
   * Vorg&auml;nge zu ZO_TB_RIND.<br>
   * Nur wenn mindestens ein Test ab ZO_TBC_RIND_START_DATE existiert. F&uuml;r den ersten
   * positiven Hauttest wird ein Vorgang erzeugt (ggf. zus&auml;tzlich f&uuml;r den Betrieb der
   * gew&auml;hlten Haltung), f&uuml;r den ersten positiven Bluttest ebenfalls.
   */
  private void processZO_TB_RIND(Tierdaten objData) throws ApostiException
  {
    getLogManager().logInfo("ZO_TB_RIND-Pr\u00fcfung f\u00fcr LOM "+objData.getLom()+" ...");

    ArrayBuffer objZotbrinList = objData.getZOTBRINDs();
    if (objZotbrinList.size()==0)
      return;

    Date objStartDate = ZO_TBC_RIND_START_DATE;
    ZoonoseTbcRind objZotbrind;
    boolean bPositiv = false;
    // Checks whether any test lies on or after ZO_TBC_RIND_START_DATE; tests without a date are
    // ignored.
    for ( int j=0; j<objZotbrinList.size(); j++ )
    {
      objZotbrind = (ZoonoseTbcRind)objZotbrinList.get(j);
      if (null != objZotbrind.getEreignisdatum())
        bPositiv |= !objZotbrind.getEreignisdatum().before(objStartDate);
      if (bPositiv)
        break;
    }
    if ( !bPositiv )
    {
      getLogManager().logWarning("Pr\u00fcfung f\u00fcr ZO_TB_RIND ignoriert, da kein Test ab "+objStartDate+".");
      return;
    }


    ArrayBuffer objHaltungen = objData.getHaltungenVeterinaere();


    /*
     * Regel:
     * Die erste akzeptierte Haltung wird genommen; eine sp&auml;tere ersetzt sie, wenn sie
     * l&auml;nger dauert und h&ouml;chstens 30 Tage vor heute endete.
     */
    Haltung objHaltung;
    // Holds a candidate holding with its length in days and its end date.
    class Haltedauer
    {
      public Haltung objHaltung;
      public int intTage;
      public Date objEndeDat;
    }
    Haltedauer objLong = null;
    Date objHeute = HitSimpleDTS.sobjSqlDateHeute();

    getLogManager().logInfo("HALTUNGEN:");
    for ( int j=0; j<objHaltungen.size(); j++ )
    {
      objHaltung = (Haltung)objHaltungen.get(j);

      if ( objHaltung.intThisEtikTyp==2 &&
           objHaltung.intThisHaltTyp==5 &&
           null!=objHaltung.objThisStationZugang)
      {
        getLogManager().logInfo("ACCEPT: "+objHaltung.toString());
        Haltedauer objCurr = new Haltedauer();
        objCurr.objHaltung = objHaltung;

        if (null==objHaltung.objThisStationAbgang)
          objCurr.objEndeDat = objHeute;
        else
          objCurr.objEndeDat = objHaltung.objThisStationAbgang.getEreignisdatum();
        objCurr.intTage = HitSimpleDTS.sintTagesDiffenenz(objHaltung.objThisStationZugang.getEreignisdatum(),objCurr.objEndeDat);

        // Days from the holding end to today. An open holding has 0, so open holdings always pass
        // the 30-day condition.
        int intTageBisHeute = HitSimpleDTS.sintTagesDiffenenz(objCurr.objEndeDat,objHeute);

        // Example: holding A of 200 days that ended a year ago is taken first. An open holding B
        // of 50 days does not replace it because it is shorter, but a holding of 300 days that
        // ended 20 days ago does.
        if (null==objLong)
          objLong = objCurr;

        else if (intTageBisHeute<=30   && objLong.intTage<objCurr.intTage)
          objLong=objCurr;
      }
      else if ( objHaltung.intThisEtikTyp==3)
        getLogManager().logInfo(" ENDED: "+objHaltung.toString());
      else
        getLogManager().logInfo("IGNORE: "+objHaltung.toString());
    }

    Tiermeldung objLastJr = null;
    if (null!=objLong)
    {
      // The chosen holding's departure is the report for the extra finding, or its arrival while
      // the holding is still open.
      objLastJr = objLong.objHaltung.objThisStationAbgang;
      if (null==objLastJr) // Noch aktiv: Zugangsmeldung verwenden
        objLastJr = objLong.objHaltung.objThisStationZugang;

    }


    /*
     * Erzeugen der ZO_TB_RIND-Vorg&auml;nge.
     */
    boolean bVorgang9697 = false, bVorgang9597 = false;
    for (int j=0; j<objZotbrinList.size(); j++)
    {
      objZotbrind = (ZoonoseTbcRind)objZotbrinList.get(j);
      if (null==objZotbrind.getEreignisdatum() || objZotbrind.getEreignisdatum().before(objStartDate))
        continue;

      // Only the first positive test of each kind files, so at most one 7661 set and one 7581 per
      // animal. 7661 is also filed on the chosen holding's report when that report's BNR differs
      // from the test's.
      if ( !bVorgang9697 && objZotbrind.isPositiv(true) &
            objZotbrind.getMethodeVorgang()==1 )
      {
        getLogManager().logInfo("Vorgang 9697 f\u00fcr ZO_TB_RIND: "+objZotbrind.toString());
        neuerVorgang(objData,7661,
                     objZotbrind.getEreignisdatum(),
                     objZotbrind);

        if (null!=objLastJr && objLastJr.getBnr().compareTo(objZotbrind.getBnr())!=0)
          neuerVorgang(objData,7661,
                       objZotbrind.getEreignisdatum(),
                       objLastJr);// ...und am Betrieb der gew&auml;hlten Haltung

        bVorgang9697 = true;
      }
      if ( !bVorgang9597 && objZotbrind.isPositiv(false) &
            objZotbrind.getMethodeVorgang()==2 )
      {
        getLogManager().logInfo("Vorgang 9597 f\u00fcr ZO_TB_RIND: "+objZotbrind.toString());
        neuerVorgang(objData,7581,
                     objZotbrind.getEreignisdatum(),
                     objZotbrind);

        bVorgang9597 = true;
      }
    }
  }


  // Fristen f&uuml;r Nirvana-Tiere, beim ersten Aufruf von processNirvana() berechnet.
  private Date objThisNirvanaLimit1 = null;
  /**
   * These limits are computed on the first call that finds candidates, and keep their values for
   * later calls on this object.
   */
  private Date objThisNirvanaLimit2 = null;
  private Date objThisNirvanaStart1 = null;
  private Date objThisNirvanaStart2 = null;

  /**
   * Nirvana-Tiere: F&uuml;r Abgangs- und Todesmeldungen aus den VVVO-Vorg&auml;ngen 9019 und 9371
   * werden Vorg&auml;nge erzeugt, wenn das Ereignis l&auml;nger als die jeweilige Frist
   * (100 bzw. 30 Tage) zur&uuml;ckliegt.
   */
  private void processNirvana(Tierdaten objData) throws ApostiException
  {
    Vorgangsliste objVvvoVorgaenge = objData.getVorgaengeVVVO();
    if (null==objVvvoVorgaenge)
      throw new ApostiException("Die VVVO-Vorg\u00e4nge m\u00fcssen berechnet sein, bevor f\u00fcr Nirvana-Tiere Veterin\u00e4rvorg\u00e4nge erzeugt werden k\u00f6nnen!!! (Aposti-Konfig pr\u00fcfen)",2);

    Vorgang objVvvoVorgang;
    ArrayBuffer objNirvanaTiere = new ArrayBuffer();// [ TierMeldRef,...]
    // Collects the report references of all VVVO findings with plausi 9019 or 9371. Without any,
    // the check ends.
    for ( int i=0; i<objVvvoVorgaenge.size(); i++ )
    {
      objVvvoVorgang = objVvvoVorgaenge.get(i);
      for ( int j=0; j<objVvvoVorgang.getNumTierMeldRefs(); j++ )
      {
        TierMeldRef objMeldRef = objVvvoVorgang.getTierMeldRef(j);
        switch (objMeldRef.getPlausiNr())
        {
          case 9019:
          case 9371:
            objNirvanaTiere.add(objMeldRef);
            break;
          default:
            break;
        }
      }
    }
    if ( 0 == objNirvanaTiere.size() )
      return;


    if ( null==objThisNirvanaLimit1 )
    {
      // Period 1 starts 100 days before FRIST_NIRVANA_TIERE_START_DATE1 and period 2 starts 30
      // days before FRIST_NIRVANA_TIERE_START_DATE2; each is moved back to the run start if that
      // is earlier. The limits are the run start minus 100 days and minus 30 days.
      objThisNirvanaStart1 = new Date(FRIST_NIRVANA_TIERE_START_DATE1.getTime()-  100*24*3600*1000L);
      objThisNirvanaStart1 = (objThisApostiStartTS.getTime() < objThisNirvanaStart1.getTime()) ? new Date(objThisApostiStartTS.getTime()) : objThisNirvanaStart1;
      objThisNirvanaStart2 = new Date(FRIST_NIRVANA_TIERE_START_DATE2.getTime()-   30*24*3600*1000L);
      objThisNirvanaStart2 = (objThisApostiStartTS.getTime() < objThisNirvanaStart2.getTime()) ? new Date(objThisApostiStartTS.getTime()) : objThisNirvanaStart2;
      objThisNirvanaLimit1 = new Date(objThisApostiStartTS.getTime()-100*24*3600*1000L);
      objThisNirvanaLimit2 = new Date(objThisApostiStartTS.getTime()-30*24*3600*1000L);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #0 bis "+objThisNirvanaStart1);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #1  ab "+objThisNirvanaStart1+" bis "+objThisNirvanaStart2);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #2  ab "+objThisNirvanaStart2+" bis jetzt");
      getLogManager().logInfo("Nirvana-Tiere # Ereignisse vor "+objThisNirvanaLimit1+" (>= "+100+" Tage) bzw. "+objThisNirvanaLimit2+" (>= "+30+" Tage) anmeckern");
    }

    Tiermeldung objNirvana;
    Date objMeldung;
    for ( int j=0; j<objNirvanaTiere.size(); j++ )
    {
      objNirvana = ((TierMeldRef)objNirvanaTiere.get(j)).getTiermeldung();
      objMeldung = objNirvana.getEreignisdatum();

      boolean bIsNirvana;
      // Example with the run start on day S: an event in period 2 on day S-40 is before S-30 and
      // is filed, while one on S-20 is not. An event in period 1 must lie before S-100, and events
      // before period 1 are never filed.
      if (objMeldung.before(objThisNirvanaStart1))
      {
        bIsNirvana = false;
        getLogManager().logInfo("Nirvana-Tiere ZU ALT: "+objMeldung+" < "+objThisNirvanaStart1+" ["+FRIST_NIRVANA_TIERE_START_DATE1+"] -> "+bIsNirvana );
      }
      else if (objMeldung.before(objThisNirvanaStart2))
      {
        bIsNirvana = objMeldung.before(objThisNirvanaLimit1);
        getLogManager().logInfo("Nirvana-Tiere 100 Tage: ["+FRIST_NIRVANA_TIERE_START_DATE1+"] "+objThisNirvanaStart1+" <= "+objMeldung+" < "+objThisNirvanaStart2+" ["+FRIST_NIRVANA_TIERE_START_DATE2+"] -> "+bIsNirvana );
      }
      else
      {
        bIsNirvana = objMeldung.before(objThisNirvanaLimit2);
        getLogManager().logInfo("Nirvana-Tiere 30 Tage: ["+FRIST_NIRVANA_TIERE_START_DATE2+"] "+objThisNirvanaLimit2+" <= "+objMeldung+" -> "+bIsNirvana );
      }

      if (bIsNirvana)
      {
        int intVorgang = -1;

        if (objNirvana instanceof Abgang)
        {
          // Confirmed departures get 7577 and unconfirmed ones 7575; deaths get 7578 and 7576.
          intVorgang = (objNirvana.isConfirmed() ? 7577 : 7575);
          // A nonzero BnrNB on the departure adds a fictitious slaughter report on that
          // establishment with the same event date, then gives it its own Vorgang 7579 ahead of
          // the departure Vorgang.
          BigDecimal objSchlacht = ((Abgang)objNirvana).getBnrNB();
          if ( null!=objSchlacht && !HitConsts.scobjDec0.equals(objSchlacht) )
          {
            FiktiveMeldung objSchlachtung = new FiktiveMeldung(getClientData());
            objSchlachtung.setLOM(((Abgang)objNirvana).getLom());
            objSchlachtung.setBnr(objSchlacht);
            objSchlachtung.setDate(objMeldung);
            objSchlachtung.setSysVon(((Abgang)objNirvana).getSysVon());

            neuerVorgang(objData,7579,objMeldung,objSchlachtung);
          }
        }
        else if (objNirvana instanceof Tod)    {intVorgang = (objNirvana.isConfirmed() ? 7578 : 7576); }

        neuerVorgang(objData,intVorgang,objMeldung,objNirvana);
      }// if expired (Nirvana)
    }// for Nirvana-Tiere
  }


  private void analyzeNirvana(ArrayBuffer objNirvanaTiere)
  {
    if ( 0 == objNirvanaTiere.size() )
      return;

    Tiermeldung objNirvana;
    Date objMeldung;
    int intPlausi;
    for ( int j=0; j<objNirvanaTiere.size(); j++ )
    {
      objNirvana = ((TierMeldRef)objNirvanaTiere.get(j)).getTiermeldung();
      objMeldung = objNirvana.getEreignisdatum();

      int intDays = (int)(((long)objThisApostiStartTS.getTime() - (long)objMeldung.getTime())/(24*3600*1000L));

      intPlausi = -1;
      if (objNirvana instanceof Abgang)      { intPlausi = (objNirvana.isConfirmed() ? 7577 : 7575); }
      else if (objNirvana instanceof Tod)    { intPlausi = (objNirvana.isConfirmed() ? 7578 : 7576); }

      int intPlausiNr = intPlausi<0 ? intPlausi : HitPlausi.sintGetPlausiNrForConst(intPlausi);

      getLogManager().logAlways("###NIRVANA###\t"+objNirvana.getLom()+";"+intPlausiNr+";"+intDays+";"+objMeldung);
    }
  }


  /*
   * Wiedervorlage: Das um intTage verschobene Datum wird in der Tabelle TIERBETR gespeichert.
   * Ist bereits ein Eintrag vorhanden (LOM + BNR15), so wird das Datum aktualisiert, wenn
   * das neue sp&auml;ter liegt.
   */
  protected void processWiedervorlage(Tiermeldung objMeldung, int intTage) throws ApostiException
  {
    // Sets a Wiedervorlage date in TIERBETR for the report's establishment group and LOM, keeping
    // the later of the stored and the new date. With the VET_VORG log active, the change goes to
    // the log instead of the database.
    if (null==objMeldung)
      return;

    // Zero or negative day counts throw an IllegalArgumentException.
    if (1>intTage)
      throw new IllegalArgumentException("Nur positive Werte zul\u00e4ssig.");

    String SQL_SELECT = "select DATA_VON from "+strThisDatabasePrefix+"TIERBETR where LOM = ? and BNR15 = ? order by DATA_VON desc";
    String SQL_INSERT = "insert into "+strThisDatabasePrefix+"TIERBETR(BNR15,LOM,DATA_VON,SYS_CLUST) VALUES (?,?,?,?)";
    String SQL_UPDATE = "update "+strThisDatabasePrefix+"TIERBETR set DATA_VON = ? where LOM = ? and BNR15 = ?";
    try
    {
      PreparedStatement objUpdate = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_UPDATE);
      PreparedStatement objInsert = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_INSERT);
      PreparedStatement objSelect = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_SELECT);


      // The key keeps the first five digits of the BNR and fills the rest with zeros. Example: BNR
      // 123456789012345 gives 123450000000000. A BNR with fewer than five digits throws here and
      // ends in the generic exception handler.
      BigDecimal objBnr15 = new BigDecimal(objMeldung.getBnr().toString().substring(0,5)+"0000000000");
      BigDecimal objLOM = objMeldung.getLom();
      int         intCluster = HitHelpers.sintSysClusterFromBnr(0,objMeldung.getBnr());
      Timestamp objTimestamp = new Timestamp(objThisApostiStartTS.getTime());
      // Target date: the start of the run as a date, plus intTage days.
      objTimestamp = Util.addDays(Util.getTSfromDate(new java.sql.Date(objTimestamp.getTime())),intTage);



      String strResponse = "???";
      SQLException E = null;
      ResultSet objRS = null;
      boolean bTransact = false;

      objSelect.setBigDecimal(1,objLOM);
      objSelect.setBigDecimal(2,objBnr15);
      try
      {
        objRS = getDatabase().executeProfiledQuery(objSelect,SQL_SELECT);
        strResponse = "BEREITS VORHANDEN";
      }
      catch (SQLException SQLE) { E = SQLE; strResponse = "[FAILED] SELECT from"; }

      // After a failed SELECT nothing is written, and the data go to the failure file below.
      if (null==E)
      {
        if (null!=objRS && objRS.next())
        {
          // Only the newest stored date counts, and only a later target replaces it. An equal or
          // earlier target leaves the row unchanged and commits nothing.
          if (objTimestamp.after(objRS.getTimestamp(1)))
          {// Nur aktualisieren, wenn das neue Datum sp&auml;ter liegt.
            // With the VET_VORG log active, the update is written to the log file instead of the
            // database.
            if (!getVetVorgLog().isLogging())
            {
              objUpdate.setTimestamp(1,objTimestamp);
              objUpdate.setBigDecimal(2,objLOM);
              objUpdate.setBigDecimal(3,objBnr15);
              try
              {
                int intResult = getDatabase().executeProfiledUpdate(objUpdate,SQL_UPDATE);
                if (intResult>1)
                  getLogManager().logError("ACHTUNG!!! Mehr als ein Eintrag aus TIERBETR zu LOM "+objLOM+" und BNR15 "+objBnr15+
                                           " aktualisiert.");
                strResponse = "UPDATE of";
              }
              catch (SQLException SQLE) { E = SQLE; strResponse = "[FAILED] UPDATE of"; }
            }
            else
            {
              getVetVorgLog().fill(0, "UPDATE");
              getVetVorgLog().fill(4, "TIERBETR");
              getVetVorgLog().fill(1, objLOM.toString());
              getVetVorgLog().fill(5, objBnr15.toString());
              getVetVorgLog().fill(7, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
              getVetVorgLog().flush();
            }
            bTransact = true;
          }
        }
        else
        {// INSERT line
          if (!getVetVorgLog().isLogging())
          {
            objInsert.setBigDecimal(1,objBnr15);
            objInsert.setBigDecimal(2,objLOM);
            objInsert.setTimestamp(3,objTimestamp);
            objInsert.setShort(4,(short)intCluster);
            try
            {
              getDatabase().executeProfiledUpdate(objInsert,SQL_INSERT);
              strResponse = "INSERT into";
            }
            catch (SQLException SQLE) { E = SQLE;  strResponse = "[FAILED] INSERT into"; }
          }
          else
          {
            getVetVorgLog().fill(0, "INSERT");
            getVetVorgLog().fill(4, "TIERBETR");
            getVetVorgLog().fill(1, objLOM.toString());
            getVetVorgLog().fill(5, objBnr15.toString());
            getVetVorgLog().fill(7, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
            getVetVorgLog().flush();
          }
          bTransact = true;
        }
      }

      if (null!=objRS)
      {
        objRS.close();
        objRS = null;
      }

      // Any failed statement writes LOM, BNR15, cluster and date to the TIERBETR failure file and
      // logs a warning instead of stopping the run.
      if (null!=E)
      { /*
         * Die Daten konnten nicht in die DB geschrieben werden und werden in die Datei geschrieben.
         */
        getTierbetrFailedLog().fill(0, objLOM.toString());
        getTierbetrFailedLog().fill(1, objBnr15.toString());
        getTierbetrFailedLog().fill(2, Integer.toString(intCluster));
        getTierbetrFailedLog().fill(3, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
        getTierbetrFailedLog().flush();

        getLogManager().logWarning("TIERBETR LOM="+objLOM+",BNR15="+objBnr15+",DATA_VON="+getDatabase().getDbJunction().strToDBx_HK(objTimestamp)+" in Datei wegen: "+E.getMessage());
      }

      // Commits when an update or insert was attempted or logged.
      if (bTransact)
      {
        if ( !getVetVorgLog().isLogging() )
        {
          getDatabase().profiledCommit("CON_TIERBETR");
          getLogManager().logDebug("TIERBETR commited.");
        }
        else
        {
          getVetVorgLog().fill(0, "COMMIT");
          getVetVorgLog().fill(4, "TIERBETR");
          getVetVorgLog().flush();
        }
      }

      getLogManager().logImportant(strResponse+" TIERBETR: LOM="+objLOM+",BNR15="+objBnr15+",DATA_VON="+getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
    }
    catch (SQLException E)
    {
      // Other SQL errors, for example from reading the result, roll back the TIERBETR connection
      // and stop with an ApostiException.
      try { getDatabase().profiledRollback("CON_TIERBETR"); }
      catch (Exception XYZ) { }
      throw new ApostiException("[ApostiVeterinaere] processWiedervorlage() SQLException: $MESSAGE$",E,2);
    }
    catch (Exception E)
    {
      try { getDatabase().profiledRollback("CON_TIERBETR"); }
      catch (Exception XYZ) { }
      throw new ApostiException("[ApostiVeterinaere] processWiedervorlage() Exception: $MESSAGE$",E,2);
    }
  }


  /* ABFRAGEN */


  private ArrayBuffer getBSETSLKsViaPID(BigDecimal objBnr, String strSub) throws ApostiException
  {
    String SQL_SELECT = "select LOM,BSEPID_BNR,BSEPID_SUB,BNR15_TSLK,UNTS_NDAT,UNTS_GRND,UNTS_STOER,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "+strThisDatabasePrefix+"BSETSLK where BSEPID_BNR = ? and BSEPID_SUB = ? and SYS_BIS = "+getDatabase().getDbJunction().strOFFEN_HK()+" "+getDatabase().getDbJunction().strForFetchOnly();

    ArrayBuffer objThisReturn = new ArrayBuffer();
    try
    {
      getLogManager().logDebug("ApostiVeterinaere.getBSETSLKsViaPID("+objBnr+","+strSub+") SELECT: "+SQL_SELECT);
      PreparedStatement objSelect = getDatabase().getPreparedStatement("CON_TIERMELD",SQL_SELECT);
      objSelect.setBigDecimal(1,objBnr);
      objSelect.setString(2,strSub);

      ResultSet objRS = getDatabase().executeProfiledQuery(objSelect,SQL_SELECT);
      SchlachtBSETestKopplung objNext;
      while(getDatabase().getProfiledNextResult(objRS,"ApostiVeterinaere.getBSETSLKsViaPID()"))
      {
        objNext = (SchlachtBSETestKopplung)TiermeldungFactory.createFromResultSet(4716,objRS,null,4,5,8,9,10,11,getClientData());
        objNext.fill(objRS.getShort(6),objRS.getShort(7));

        objNext.setLOM(objRS.getBigDecimal(1));
        objNext.fillPID(objRS.getBigDecimal(2),objRS.getString(3));
        getLogManager().logDebug("Found BSETSLK: "+objNext);
        objThisReturn.add(objNext);
      }
      objRS.close();
      objRS = null;
    }
    catch (SQLException E)
    {
      throw new ApostiException("[ApostiVeterinaere] getBSETSLKsViaPID() SQLException: $MESSAGE$",E,2);
    }
    catch (Exception E)
    {
      throw new ApostiException("[ApostiVeterinaere] getBSETSLKsViaPID() Exception: $MESSAGE$",E,2);
    }

    return objThisReturn;
  }

  /**
   * Prüft, ob zur BNR der Meldung am Ereignistag eine BTR_Z-Zuordnung
   * zu einem Betrieb existiert, dessen LOMS-Eintrag für die LOM UN = 1 hat.
   */
  private boolean existsLOMSinUN (TiermeldungMitStammdaten objStammdaten)
  throws ApostiException
  {
    if (objStammdaten == null)
      return false;

      BigDecimal bnr = objStammdaten.getBnr ();
      BigDecimal lom = objStammdaten.getLom ();

      Calendar objCalendar = Calendar.getInstance ();

      objCalendar.setTimeInMillis (objStammdaten.getEreignisdatum ().getTime ());
      Timestamp dzuoVon = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());
      objCalendar.add (Calendar.DATE, 1);
      Timestamp dzuoBis = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());

      Date ereignisTag = objStammdaten.getEreignisdatum ();

      String sql = " select count(*) as ANZAHL"
        + "   from " + strThisDatabasePrefix + "BTR_Z z, " + strThisDatabasePrefix + "LOMS l"
        + "  where z.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        + "    and z.TYP_ZUO = 1"
        + "    and z.DZUO_VON <= ? and ? < z.DZUO_BIS"
        + "    and ("
        + "        (l.BNR15 = z.BNR15_P and z.BNR15_P = ?)"
        + "     or (l.BNR15 = z.BNR15_C and z.BNR15_C = ?)"
        + "     or (l.BNR15 = z.BNR15_C and z.BNR15_P = ?)"
        + "     or (l.BNR15 = z.BNR15_P and z.BNR15_C = ?)"
        + "    )"
        // Der LOMS-Eintrag muss aktuell sein
        + "    and l.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        // LOM im Bereich, UN = 1, spätestens am Ereignistag gültig
        + "    and l.LOMS_UG <= ? and ? <= l.LOMS_OG"
        + "    and l.LOMS_UN = 1"
        + "    and l.LOMS_DAT <= ? "
        + getDatabase ().getDbJunction ().strForFetchOnly ();

      try
      {
        getLogManager ().logDebug ("ApostiVeterinaere.existsLOMSinUN(" + objStammdaten + ")"
          + " SELECT: " + sql);

        PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);

        pststm.setTimestamp (1, dzuoVon);
        pststm.setTimestamp (2, dzuoBis);
        pststm.setBigDecimal (3, bnr);
        pststm.setBigDecimal (4, bnr);
        pststm.setBigDecimal (5, bnr);
        pststm.setBigDecimal (6, bnr);
        pststm.setBigDecimal (7, lom);
        pststm.setBigDecimal (8, lom);
        pststm.setDate (9, ereignisTag);

        ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

        int intCnt = 0;

        if (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.existsLOMSinUN()"))
          intCnt = rst.getInt (1);

        rst.close ();
        rst = null;

        getLogManager ().logDebug ("ApostiVeterinaere.existsLOMSinUN() liefert "
          + intCnt + " Eintr" + (intCnt == 1 ? "ag" : "äge"));

        return (intCnt > 0);
      }
      catch (SQLException se)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsLOMSinUN() SQLException: $MESSAGE$", se
          , 2);
      }
      catch (Exception exc)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsLOMSinUN() Exception: $MESSAGE$", exc
          , 2);
      }
  }

  /**
   * Prüft, ob BRT_Z-Einträge existieren, die zur Betriebsnummer der
   * übergebenen Haltung gehören UND im Ereigniszeitraum liegen.
   *
   * @param objHaltung   Objekt Haltung, für den gerade Vorgänge ermittelt werden.
   * @param objBvdTest   Objekt BVD-Test, für das gerade Vorg. ermittelt werden.
   */
  private boolean existsHaltungInUN (Haltung objHaltung, BvdTest objBvdTest)
  throws ApostiException
  {
    if (objHaltung == null)
      return false;

    if (objBvdTest == null)
      return false;

      Tiermeldung objZugang = objHaltung.objThisStationZugang;
      Tiermeldung objAbgang = objHaltung.objThisStationAbgang;

      Date datBis = null;

      if (objAbgang != null)
        datBis = objAbgang.getEreignisdatum ();

      if (datBis == null)
        datBis = new Date (System.currentTimeMillis ());

      Date datZugang = objZugang.getEreignisdatum ();

      Calendar objCalendar = Calendar.getInstance ();

      objCalendar.setTimeInMillis (objBvdTest.getEreignisdatum ().getTime ());
      Timestamp dzuoVon = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());
      objCalendar.add (Calendar.DATE, 1);
      Timestamp dzuoBis = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());

      Date ereignisTag = objBvdTest.getEreignisdatum ();
      BigDecimal bnrTest = objBvdTest.getBnr ();
      BigDecimal bnrZugang = objZugang.getBnr ();

      if (ereignisTag.before (datZugang))
        return false;

      if (ereignisTag.after (datBis))
        return false;

      if (bnrTest.equals (bnrZugang))
        return true;

      String sql = " select count(*) as ANZAHL"
        + "   from " + strThisDatabasePrefix + "BTR_Z z"
        + "  where z.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        + "    and z.TYP_ZUO = 1"
        + "    and z.DZUO_VON <= ? and ? < z.DZUO_BIS"
        + "    and ("
        + "        (? = z.BNR15_P and z.BNR15_P = ?)"
        + "     or (? = z.BNR15_C and z.BNR15_C = ?)"
        + "     or (? = z.BNR15_C and z.BNR15_P = ?)"
        + "     or (? = z.BNR15_P and z.BNR15_C = ?)"
        + "    ) "
        + getDatabase ().getDbJunction ().strForFetchOnly ();

      try
      {
        getLogManager ().logDebug ("existsHaltungInUN(" + objHaltung + "," + objBvdTest + ")"
          + " SELECT: " + sql);

        PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);

        pststm.setTimestamp (1, dzuoVon);
        pststm.setTimestamp (2, dzuoBis);
        pststm.setBigDecimal (3, bnrTest);
        pststm.setBigDecimal (4, bnrZugang);
        pststm.setBigDecimal (5, bnrTest);
        pststm.setBigDecimal (6, bnrZugang);
        pststm.setBigDecimal (7, bnrTest);
        pststm.setBigDecimal (8, bnrZugang);
        pststm.setBigDecimal (9, bnrTest);
        pststm.setBigDecimal (10, bnrZugang);

        ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

        int intCnt = 0;

        if (getDatabase ().getProfiledNextResult (rst, "existsHaltungInUN()"))
          intCnt = rst.getInt (1);

        rst.close ();
        rst = null;

        getLogManager ().logDebug ("ApostiVeterinaere.existsHaltungInUN() liefert "
          + intCnt + " Eintr" + (intCnt == 1 ? "ag" : "äge"));

        return (intCnt > 0);
      }
      catch (SQLException se)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsHaltungInUN() SQLException: $MESSAGE$", se
          , 2);
      }
      catch (Exception exc)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsHaltungInUN() Exception: $MESSAGE$", exc
          , 2);
      }
  }


  /**
   * Prüft, ob die BNR des BVD-Tests über BTR_N-Einträge mit der BNR
   * des Zugangs der Haltung verbunden ist.
   *
   * @param objHaltung   enthält die Zugangsmeldung, deren BNR Ausgangspunkt ist.
   * @param objBvdTest   liefert BNR und Ereignisdatum für die Suche.
   * @return             -1, wenn die BNR des BVD-Tests unter den Vorgängern liegt,
   *                     1, wenn sie unter den Nachfolgern liegt,
   *                     sonst 0.
   */
  private int existsBTRNfuerBVD (Haltung objHaltung, BvdTest objBvdTest)
  throws ApostiException
  {
      if (objHaltung == null)
        return 0;

      if (objBvdTest == null)
        return 0;

      BigDecimal tierIdAlt = objHaltung.objThisStationZugang.getBnr ();

      getLogManager ().logDebug ("existsBTRNfuerBVD(" + objBvdTest + ") \"rückwärts\"");

      // Vorgänger der Zugangs-BNR vor dem BVD-Ereignisdatum
      ArrayBuffer lstBTRN = getBtrnList (tierIdAlt, objBvdTest.getEreignisdatum (), false);
      if(lstBTRN.contains(objBvdTest.getBnr ()))
        return -1;

      getLogManager ().logDebug ("existsBTRNfuerBVD(" + objBvdTest + ") \"vorwärts\"");

      // Nachfolger der Zugangs-BNR ab dem BVD-Ereignisdatum
      lstBTRN = getBtrnList (tierIdAlt, objBvdTest.getEreignisdatum (), true);
      if(lstBTRN.contains(objBvdTest.getBnr ()))
        return 1;

      return 0;
  }


  /**
   * Liefert alle über BTR_N erreichbaren Betriebsnummern ab der
   * übergebenen BNR, vorwärts (Nachfolger) oder rückwärts (Vorgänger).
   */
  private ArrayBuffer getBtrnList (BigDecimal tierIdAlt, Date objZuDatum, boolean reverse)
  throws ApostiException
  {
    HashMap lstFound = new HashMap ();
    return getBtrnListRecursive (tierIdAlt, objZuDatum, reverse, lstFound);
  }


  /**
   * Die eigentliche Logik zum traversieren des BTR_N-Baums.<br>
   * Diese wird auch rekursiv aufgerufen mit dem selben HashMap Object.
   */
  private ArrayBuffer getBtrnListRecursive (BigDecimal tierIdAlt, Date objZuDatum, boolean reverse, HashMap map)
  throws ApostiException
  {
    ArrayBuffer lstResult = new ArrayBuffer ();

    if (tierIdAlt == null)
      return lstResult;

    if(objZuDatum == null)
      return lstResult;

    String sqlOlder =
        " select distinct BNR15_V,DNAC_VON,BNR15_N"
      + "   from " + strThisDatabasePrefix + "BTR_N"
      + "  where SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
      + "    and BNR15_N = ?"
      + "    and DNAC_VON < ? order by DNAC_VON desc,BNR15_N "
      + getDatabase ().getDbJunction ().strForFetchOnly ();
    String sqlNewer =
        " select distinct BNR15_N,DNAC_VON"
      + "   from " + strThisDatabasePrefix + "BTR_N"
      + "  where SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
      + "    and BNR15_V = ?"
      + "    and DNAC_VON >= ? order by DNAC_VON asc,BNR15_N "
      + getDatabase ().getDbJunction ().strForFetchOnly ();

    try
    {
      String sql = reverse ? sqlNewer : sqlOlder;
      getLogManager ().logDebug ("getBtrnList(" + tierIdAlt + "," + objZuDatum + ","
          + (reverse ? "vorwärts" : "rückwärts") + ") - SELECT: " + sql);

      PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);
      pststm.setBigDecimal (1, tierIdAlt);
      pststm.setDate (2, objZuDatum);

      ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

      // Ergebnis zwischenspeichern, bevor rekursiv weiter gesucht wird
      ArrayBuffer lstHelp = new ArrayBuffer ();
      while (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.getBtrnList()"))
      {
        BigDecimal objResult1 = rst.getBigDecimal (1); // BNR15
        Date objResult2 = rst.getDate (2);

        String mapKey = objResult1+"|"+ objResult2;

        if (map.containsKey (mapKey))
          continue;

        lstHelp.add (new Object[] { objResult1, objResult2 });
        map.put (mapKey, mapKey);
      }

      rst.close ();
      rst      = null;


      Iterator iter = lstHelp.iterator ();
      while (iter.hasNext ())
      {
        Object[] row = (Object[]) iter.next ();

        BigDecimal lomNeu = (BigDecimal) row[0];
        Date objZuDatum2  = (Date) row[1];

        // gefundene BNR übernehmen und von dort aus weitersuchen
        lstResult.add (lomNeu);
        lstResult.addAll (getBtrnListRecursive (lomNeu, objZuDatum2, reverse, map));
      }

      lstHelp.clear ();
      lstHelp = null;
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getBtrnList() SQLException: $MESSAGE$", se
        , 2);
    }
    catch (Exception exc)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getBtrnList() Exception: $MESSAGE$", exc
        , 2);
    }

    return lstResult;
  }


  /**
   * Legt einen neuen Vet-Vorgang ohne Kommentar an; das Ereignisdatum
   * entspricht dem Vorgangsdatum.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit,  Tiermeldung objTierMeldung)
    throws ApostiException
  {
    neuerVorgang (objSrc, plausiKonst, vorgangSeit, objTierMeldung, vorgangSeit, null);
  }


  /**
   * Legt einen neuen Vet-Vorgang mit Kommentar an; das Ereignisdatum
   * entspricht dem Vorgangsdatum.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit,  Tiermeldung objTierMeldung, String comment)
    throws ApostiException
  {
    neuerVorgang (objSrc, plausiKonst, vorgangSeit, objTierMeldung, vorgangSeit, comment);
  }


  /**
   * Legt einen neuen Vet-Vorgang zur Tiermeldung an, sofern er nicht zu alt
   * ist und die Meldefrist abgelaufen ist; sonst wird die Meldung auf
   * Wiedervorlage gesetzt.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit, Tiermeldung objTierMeldung, Date ereignisdatum, String comment)
    throws ApostiException
  {
      int plausiNr = HitPlausi.sintGetPlausiNrForConst (plausiKonst);

      if (objTierMeldung == null)
        throw new ApostiException ("Ein neuer Vet_Vorg"
          + " (Plausi " + plausiNr + ") zur LOM " + objSrc.getLom ()
          + " ohne Tiermeldung ist nicht möglich!"
          , 2);

      // Alte Vorgänge ignorieren
      if (vorgangSeit.before (getParams ().getVetMeldStart ()))
      {
        getLogManager ().logImportant ("Vet_Vorg (Plausi " + plausiNr + ")"
          + " zu alt: Datum=" + vorgangSeit + ", Meldung=" + objTierMeldung);

        return;
      }


      // Frist mit der Meldefrist vergleichen
      Date frist = null;

      // Plausis mit eigener Meldefrist je Betrieb
      if (plausiKonst == 7592 || plausiKonst == 7607 || plausiKonst == 7608
        || plausiKonst == 7637 || plausiKonst == 7639 || plausiKonst == 7641)
        frist = objThisMeldefristen.getMeldefristDate (objTierMeldung.getBnr(), plausiKonst);

      if (frist == null) // allgemeine Meldefrist
        frist = getMeldefrist (plausiKonst);

      if (Util.getMaxDate(vorgangSeit, ereignisdatum).getTime () > frist.getTime ())
      {
        // Meldefrist noch nicht abgelaufen: auf Wiedervorlage setzen
        objSrc.getWiedervorlageTierbetr ().add (objTierMeldung, 1);

        getLogManager ().logDebug ("Wiedervorlage für LOM " + objSrc.getLom ()
          + " für Plausi " + plausiNr + " (Vorgang erst für Meldungen <= " + frist + ")");

        return;
      }

      Vet_Vorg objVorgang = new Vet_Vorg (objTierMeldung.getLom ());

      objVorgang.setTiermeldung ((short) plausiNr
        , DataTable.getSchwere ((short) plausiNr, (short) HitPlausi.sintGetPlausiSchwereForConst (plausiKonst))
        , objTierMeldung);

      objVorgang.setVetVorgDat (vorgangSeit);

      if (comment != null)
        objVorgang.setKommentar (comment.trim ());

      getLogManager ().logDebug ("Neuer Vet_Vorg angelegt: " + objVorgang.toString ());

      objSrc.addVetVorg (objVorgang);
  }


  /**
   * Liefert die naechste LfdNr, die fuer ein neues Objekt
   * zu dieser LOM benoetigt wird.
   *
   * @param   lom  long (als BigDecimal), enthaelt <b>Betriebsnummer (LOM)</b>
   *               des Vorgangsempfaengers bzw. die LOM des Betriebs.
   *
   * @return         <code>short</code>, die naechste freie LfdNr des Vorgangs
   *
   */
  protected short getNaechsteLfdNr (BigDecimal lom)
  throws ApostiException
  {
    String sql = "select max(VORGLFN) from " + strThisDatabasePrefix + "VET_VORG"
      + " where LOM = ? "
      + getDatabase ().getDbJunction ().strForFetchOnly ();

    try
    {
      PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_VETVORG", sql);
      pststm.setBigDecimal (1, lom);

      ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

      if (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.getNaechsteLfdNr()"))
      {
        shortThisNewLfdNr = rst.getShort (1);
        if (rst.wasNull ())
          shortThisNewLfdNr = 0;
      }
      else
        shortThisNewLfdNr = 0;

      rst.close ();
      rst = null;
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getNaechsteLfdNr() SQLException: $MESSAGE$", se
        , 2);
    }
    catch (Exception exc)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getNaechsteLfdNr() Exception: $MESSAGE$", exc
        , 2);
    }

    shortThisNewLfdNr++;

    getLogManager ().logDebug ("Nächste neue LfdNr für LOM " + lom + ": " + shortThisNewLfdNr);

    return shortThisNewLfdNr;
  }


  /**
   * Gleicht die berechneten Vet-Vorgänge mit den gespeicherten ab,
   * storniert die nicht mehr berechneten und fügt die neuen ein.
   *
   * @param objSrc   Tierdaten mit den berechneten Vorgängen.
   */
  private void verarbeiteVorgaenge (Tierdaten objSrc)
  throws ApostiException
  {
    BigDecimal lom        = objSrc.getLom ();
    ArrayBuffer vsActual = objSrc.getVorgaengeVet ();

    try
    {
      // LOMs der Vorgänge, die nicht zur eigenen LOM gehören
      ArrayBuffer vsFremd = new ArrayBuffer (0);

      getLogManager ().logInfo (vsActual.size () + " Vorgänge zu verarbeiten.");
      for (int i = 0; i < vsActual.size (); i++)
      {
        Vet_Vorg objVorgang = (Vet_Vorg) vsActual.get (i);
        if (objVorgang.getLom ().compareTo (lom) != 0 && !vsFremd.contains (objVorgang.getLom ()))
          vsFremd.add (objVorgang.getLom ());
        getLogManager ().logInfo ("VET_VORG: " + objVorgang);
        getStatistik ().incVetCalculated (objVorgang.getPlausiNr ());
      }

      //
      // Zur Werteangleichung mit den alten Werten zurueckgegebene Vorgaenge
      // bereinigen, also wenn genau dieser Vorgang schon existiert soll diese
      // nicht neu eingefuegt werden und die bisherige Id verwendet werden.
      //
      ArrayBuffer vsCompare = vsActual;
      boolean hasCommit     = false;

      if (getParams ().hasToReadVetVorgs ()
        || (! getParams ().hasVetVorgFilename ()))
      {
        // Stored entries of the foreign LOMs are added too, so that computed entries filed under
        // another LOM can also be matched. Each LOM is listed in vsFremd and read only
        // once.
        ArrayBuffer vsOld  = getVetVorgs (lom);
        for (int i = 0; i < vsFremd.size (); i++)
          vsOld.addAll (getVetVorgs ((BigDecimal) vsFremd.get (i)));

        Vet_Vorg objVV;

        int intSizeNew      = vsActual.size ();
        int intSizeOld      = vsOld.size ();

        for (int i = 0; i < intSizeOld; i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          getLogManager ().logInfo ("ALT: " + objVV.toString ());
          getStatistik ().incVetOld (objVV.getPlausiNr ());
        }

        int index;
        for (int i = 0; i < intSizeNew; i++)
        {
          objVV = (Vet_Vorg) vsActual.get (i);
          index = vsOld.indexOf (objVV);

          getLogManager ().logDebug ("Vergleich berechneter Vorgang '"
            + objVV + "' mit alten: "
            + ((index == -1) ? "nicht gefunden" : ("an Position " + index)));

          if (index != -1)
          {
            Vet_Vorg oldVorg = (Vet_Vorg) vsOld.get (index);

            objVV.setLfdNr (oldVorg.getLfdNr ());

            vsActual.remove (i);
            vsOld.remove (index);

            intSizeNew = vsActual.size ();

            i = -1; // beim naechsten Schleifendurchlauf ist i == 0

            getLogManager ().logImportant ("VET_VORG EXISTIERT BEREITS:"
              + " Plausi=" + oldVorg.getPlausiNr ()
              + " für " + oldVorg.getTiermeldung ());
          }
          else
            getLogManager ().logInfo ("NEUER VET_VORG: " + objVV);
        }
        //
        // was nun noch in vsOld steht, muss storniert werden ...
        //
        getLogManager ().logInfo (vsOld.size () + " alte Vorgänge"
            + " zum echten Stornieren.");
        for (int i = 0; i < vsOld.size (); i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          getLogManager ().logInfo ("ALT: " + objVV.toString ());
        }

        uebertrageStatiGleichartigerVorgaenge (vsActual, vsOld);

        // die übrigen alten Vorgänge stornieren
        for (int i = 0; i < vsOld.size (); i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          storniereVorgang (objVV);

          hasCommit = true;

          getStatistik ().incVetStorno (objVV.getPlausiNr ());
        }
      }
      else
        getLogManager ().logImportant ("LOM " + lom
          + " ohne Abgleich mit alten Vet_Vorgs!");


      getLogManager ().logInfo (vsCompare.size () + " berechnete"
          + " Vorgänge zum Einfügen");
      for (int i = 0; i < vsCompare.size (); i++)
      {
          getLogManager ().logInfo ("NEU: " + vsCompare.get (i).toString ());
      }
      for (int i = 0; i < vsCompare.size (); i++)
      {
        Vet_Vorg vorg = (Vet_Vorg) vsCompare.get (i);
        fuegeVorgangEin (vorg);

        hasCommit = true;

        getStatistik ().incVetInsert (vorg.getPlausiNr ());
      }

      commitVorgang (lom, hasCommit, false);
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " verarbeiteVorgaenge(" + lom + ", " + vsActual.size () + " Vorgänge) SQLException: $MESSAGE$"
        , se, 2);
    }
    catch (ClassNotFoundException cfne)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " verarbeiteVorgaenge(" + lom + ", " + vsActual.size () + " Vorgänge) ClassNotFoundException: $MESSAGE$"
        , cfne, 2);
    }
  }

  //-- Programm-Konstanten ------------------------------------------------------------
  

  //-- Thread-Instanzvariablen --------------------------------------------------------
  
  


  
	
	
  private void uebertrageStatiGleichartigerVorgaenge( ArrayBuffer arriVetVorgsDB, ArrayBuffer arriVetVorgsLocal )
  {
    class Translate
    {
      public int intPlausiVon;
      public int intPlausiNach;

      
      public Translate( int intPlausiVon, int intPlausiNach )
      {
        this.intPlausiVon = HitPlausi.sintGetPlausiNrForConst( intPlausiVon );
        this.intPlausiNach = HitPlausi.sintGetPlausiNrForConst( intPlausiNach );
      }
    }

    // Konfiguration von Status-Uebertragungen zwischen gleichartigen Vorgaengen
    Translate[] nuebers = new Translate[]
      {
    		//von          nach
    		new Translate( 7660,       7580 )
      };
    
    if( nuebers.length == 0 )
      return;
    
    for( int intNR1 = 0; intNR1 < arriVetVorgsLocal.size(); intNR1++ ) 
    {
      for( int intNRdb = 0; intNRdb < arriVetVorgsDB.size(); intNRdb++ ) 
      {
        Vet_Vorg vvvoVorgDB         = (Vet_Vorg) arriVetVorgsDB.get( intNRdb );
        Vet_Vorg vvvoNeuerUmorgDB   = (Vet_Vorg) arriVetVorgsLocal.get( intNR1 ); 
        
        if( (vvvoVorgDB.getTiermeldung().getBnr().compareTo( vvvoNeuerUmorgDB.getTiermeldung().getBnr() ) == 0 ) &&
            (vvvoVorgDB.getLom().compareTo( vvvoNeuerUmorgDB.getLom() ) == 0 ) )
        {
          // Vorgang hat schon einen Status, unabhängig von der Übertragung wird dieser gespeichert
          // und nicht mit dem aktuellen Status überschrieben.
          if( vvvoNeuerUmorgDB.getStatus() != 0 )
          {
        	  int intMapTo = -1;
        	  
        	  for( int intCounter = 0; intCounter < nuebers.length; intCounter++ )
        	  	if(( nuebers[intCounter].intPlausiVon == vvvoNeuerUmorgDB.getPlausiNr() ) &&
        	  		(nuebers[intCounter].intPlausiNach == vvvoVorgDB.getPlausiNr() ))
        	  	{
        	  		intMapTo = nuebers[intCounter].intPlausiNach;
        	  		break;
        	  	}
        	  if( intMapTo != -1 )
        	  {
        		 if( vvvoNeuerUmorgDB.isStatusWVL() )
        		  {
        			 vvvoVorgDB.setStatus( (short)197 ); // Vorgang liegt bereits wiedervorgelegt vor
        			 getLogManager().logImportant( "Erhält 'war bereits wiedervorgelegt'-Status: " + vvvoVorgDB );
        	     }
        		 else if( vvvoNeuerUmorgDB.isStatusBearbeitet() )
        		 {
        			 vvvoVorgDB.setStatus( (short)297 ); // Vorgang war bereits bearbeitet
        			 getLogManager().logImportant( "Erhält 'war bereits bearbeitet'-Status: " + vvvoVorgDB );
        		 }
        		 else
        		 {
        			 // was auch immer, vielleicht altes Format? Nicht weiter beachten!
        			 vvvoVorgDB.setStatus( (short)0 );
        		 }
        		 // Den Aposti-eigenen Status nicht übertragen !!
        		 break;
        	  }
          }
        }
      }
    }
  }
  

  private ArrayBuffer getVetVorgs( BigDecimal bnrLom )
    throws SQLException, ClassNotFoundException, ApostiException
  {
    // data select in DB
    String strVetVorg = "select LOM,VORGLFN,PLAUSINR,SCHWERE,ENTITY,BNR15,DATUM,DATA_VON,VBEA_STAT,VBEA_KOMM,MELD_BNR,MELD_MBN," +
                        "MELD_DAT,MELD_WG,SYS_VON,SYS_BIS,SYS_CLUST,VORGDAT " +
                        "from " + strThisDatabasePrefix + "VET_VORG where lom = ? " +
                        "and PLAUSINR between " + PLAUSI_START + " AND " + PLAUSI_ENDE + " " +
                        "and SYS_BIS = " + getDatabase().getDbJunction().strOFFEN_HK() + " " +
                        "order by VORGLFN " + getDatabase().getDbJunction().strForFetchOnly();
    
    getLogManager().logDebug( "ApostiVeterinaere.getVetVorgs() SELECT: " + strVetVorg );

    PreparedStatement conVet = getDatabase().getPreparedStatement( "CON_VETVORG",
                                                                   strVetVorg );
    
    conVet.setBigDecimal( 1, bnrLom );   
  
    ResultSet      rs               = getDatabase().executeProfiledQuery( conVet, strVetVorg );
    
    Tiermeldung    thisTier         = null;
    Vet_Vorg       vvvoContainer    = null;
    ArrayBuffer    arriVetVorgs     = new ArrayBuffer(0);
    BigDecimal     bnrSearchedLom   = bnrLom;
    int            intEntriesGot    = 0;
    String         strDbMarkup      = "ApostiVeterinaere.getVetVorgs(" + bnrSearchedLom + ")";    
  
    // read in thisTier
    while( getDatabase().getProfiledNextResult( rs, strDbMarkup ) ) 
    {    	 
      getLogManager().logDebug("ApostiVeterinaere.getVetVorgs() read LOM: " + rs.getBigDecimal( 1 ) + "/lfn="+rs.getShort(2));
        
      BigDecimal bnrSqlLom       = rs.getBigDecimal(1);

      thisTier = TiermeldungFactory.createFromResultSet(
    		  TiermeldungFactory.getEntityCodeFor(rs.getString(5).trim()), 
    		  rs, bnrLom,
    		  6,7,11,8,-1,-1, getClientData());
      
      vvvoContainer = new Vet_Vorg( bnrSqlLom );
      vvvoContainer.setTiermeldung( rs.getShort(3), rs.getShort(4), thisTier);
      vvvoContainer.setLfdNr( rs.getShort(2) );
      vvvoContainer.setStatus( rs.getShort(9) );  //SystemStatus
      vvvoContainer.setKommentar( rs.getString(10) );
      vvvoContainer.setMeldBnr( rs.getBigDecimal(11) );
      vvvoContainer.setMeldMbn( rs.getShort(12) );
      vvvoContainer.setMeldDat( rs.getDate(13) );
      vvvoContainer.setMeldWeg( rs.getShort(14) );
      vvvoContainer.setSysVon(rs.getTimestamp(15));
      vvvoContainer.setSysBis(rs.getTimestamp(16));
      vvvoContainer.setSysClust( rs.getShort(17) ); 
      vvvoContainer.setVetVorgDat( rs.getDate( 18 ));
   
      arriVetVorgs.add( vvvoContainer ); 
      
      intEntriesGot++;
    }
   
    rs.close();
    getDatabase().addstat( 19, arriVetVorgs.size() );
    
    if( arriVetVorgs.size() != intEntriesGot )
    {
    	throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"] " +
    			"getVetVorgs("+bnrSearchedLom+"): Die Anzahl eingelesener Vorgänge stimmt nicht (mehr)! Soll: "+intEntriesGot+", Ist: "+arriVetVorgs.size(),
        4);
    }

    getLogManager().logDebug( "ApostiVeterinaere.getVetVorgs(): " + arriVetVorgs.size() + " Stück" );
   
    return( arriVetVorgs );
  }
  
  
  
  
  private void fuegeVorgangEin( Vet_Vorg vvvoVorgang )
  throws ApostiException
  {
    String strVetInsert = "insert into " + strThisDatabasePrefix + "VET_VORG(LOM,VORGLFN,PLAUSINR,SCHWERE,ENTITY,BNR15,DATUM,DATA_VON," +
      																				 "VBEA_STAT,MELD_BNR,MELD_MBN,MELD_DAT,MELD_WG,SYS_BIS,SYS_CLUST,VORGDAT,VBEA_KOMM) " +
      																				 "values(?,?,?,?,?,?,?,?,?,0,0," + getDatabase().getDbJunction().strCURR_DATE() + ",0,?,?,?,?)";
      								  
    Tiermeldung tmelData = vvvoVorgang.getTiermeldung();
    PreparedStatement conVet = null;
      
    try
    {
      vvvoVorgang.setLfdNr( getNaechsteLfdNr( tmelData.getLom() ) );
      
      if( !getVetVorgLog().isLogging() )
      {
        conVet = getDatabase().getPreparedStatement( "CON_VETVORG", strVetInsert );
            
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        conVet.setShort( 3, vvvoVorgang.getPlausiNr() );
        conVet.setShort( 4, vvvoVorgang.getSchwere() );
        conVet.setBigDecimal( 6, tmelData.getBnr() );
        conVet.setString( 5, tmelData.getEntity() );
        conVet.setDate( 7, tmelData.getEreignisdatum() );
        conVet.setTimestamp( 8, tmelData.getSysVon() );
        conVet.setShort( 9, vvvoVorgang.getStatus() );
        conVet.setTimestamp( 10, ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP );
        conVet.setInt( 11, vvvoVorgang.getSysClust() );
        conVet.setDate( 12, vvvoVorgang.getVetVorgDat() );
        
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        conVet.setShort( 3, vvvoVorgang.getPlausiNr() );
        conVet.setShort( 4, vvvoVorgang.getSchwere() );
        conVet.setBigDecimal( 6, tmelData.getBnr() );
        conVet.setString( 5, tmelData.getEntity() );
        conVet.setDate( 7, tmelData.getEreignisdatum() );
        conVet.setTimestamp( 8, tmelData.getSysVon() );
        conVet.setShort( 9, vvvoVorgang.getStatus() );
        conVet.setTimestamp( 10, ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP );
        conVet.setInt( 11, vvvoVorgang.getSysClust() );
        conVet.setDate( 12, vvvoVorgang.getVetVorgDat() );
        conVet.setString( 13, (vvvoVorgang.getKommentar() == null) ? "" : vvvoVorgang.getKommentar() );
        
        insertVorgnrDuplicateSafe( conVet, strVetInsert, vvvoVorgang, 2 );
        getDatabase().addstat( 21, 1 );
      }
      else
      {
        // VET-VORG wird geloggt
        getVetVorgLog().fill( 0, "INSERT" );
        getVetVorgLog().fill( 1, tmelData.getLom().toString() );
        getVetVorgLog().fill( 2, Short.toString( vvvoVorgang.getLfdNr()) );
        getVetVorgLog().fill( 3, Short.toString( vvvoVorgang.getPlausiNr() ) );
        getVetVorgLog().fill( 5, tmelData.getBnr().toString() );
        getVetVorgLog().fill( 4, tmelData.getEntity() );
        getVetVorgLog().fill( 6, getDatabase().getDbJunction().strToDBx_HK( tmelData.getEreignisdatum() ) );
        getVetVorgLog().fill( 7, getDatabase().getDbJunction().strToDBx_HK( tmelData.getSysVon() ) );
        getVetVorgLog().fill( 8, Short.toString( vvvoVorgang.getStatus() ) );
        getVetVorgLog().fill( 9, vvvoVorgang.getKommentar() );
        getVetVorgLog().fill( 10, getDatabase().getDbJunction().strToDBx_HK( vvvoVorgang.getVetVorgDat() ) );
        getVetVorgLog().flush();
      }
      
      getLogManager().logImportant( "DB VET_VORG EINGEFÜGT: " + vvvoVorgang );
    }
    catch( SQLException sqle )
    {
      if( getParams().isOnlineAposti() )
      {
    	  throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" +
              " fuegeVorgangEin("+vvvoVorgang.toString()+")" +
              " SQLException: " + "$MESSAGE$", sqle, 2);
      }
      
      // Im OFFLINE Betrieb dürfen Datenbankfehler nicht dazu führen, dass die dat-Datei nicht weiterverarbeitet wird
      // Anm.: über diesen Fehlerfall sollte jedoch eine Information in den Fehlerberichten übermittelt werden.      
      getLogManager().logWarning( "DB VET_VORG INSERT fehlgeschlagen -> Wiedervorlage: " + vvvoVorgang + " [" + sqle.getMessage() + "]" );
          
      processWiedervorlage( vvvoVorgang.getTiermeldung(), 1 );      
    }
    catch( Exception ex )
    {
      throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" +
                " fuegeVorgangEin("+vvvoVorgang.toString()+")" +
                " Exception: " + "$MESSAGE$", ex, 2);
    }
  }

  
  private void insertVorgnrDuplicateSafe( PreparedStatement ps, String strSql, Vet_Vorg vvvoVorg, int intLfdNrInd )
  throws SQLException, ApostiException 
  /**************************************************************************
   * Wenn mehrere W-Aposti oder W-Aposti und Online-Aposti gleichzeitig einen VetVorg in die Datenbank schreiben wollen,
   * kann es beim Bestimmen der nächsten laufenden Nummer zu Kollisionen kommen.
   * Deshalb steht das INSERT in einem Retry-Loop: bei einem Duplicate Key wird bis zu 5 Mal eine neue
   * Laufende-Nummer ermittelt und erneut eingefuegt.
  **************************************************************************/
  {
    SQLException lastSQLException;
    int intMaxLoopCounter = 5;
    String sp = null;
    
    do
    {
      sp = null;
      lastSQLException = null;
      
      try
      {
        sp = getDatabase().obtainSavepoint( ps );
        
        // Datensatz in DB eintragen		
        getDatabase().executeProfiledUpdate( ps, strSql );
        
        getDatabase().releaseSavepoint( sp );
        
        // Wenn es denn sein sollte, dann breaken wir hier
        break;
      }
      catch( SQLException sqle )
      {
        getDatabase().rollbackToSavepoint( sp );
        
        lastSQLException = sqle;
        
        // Wenn es kein Duplicate-Key-Problem war, dann werfen wir sofort weiter
        if( !getDatabase().getDbJunction().isDuplicateKey( lastSQLException ) )
          throw lastSQLException;
        
        // Ansonsten versuchen wir eine neue LfdNr zu bestimmen ...
        if( intMaxLoopCounter == 0 )
          break;
        else
          intMaxLoopCounter--;
        
        BigDecimal bnrLom = vvvoVorg.getTiermeldung().getLom();
        
        StringBuffer sb = new StringBuffer( "DUPLICATE KEY: " );
        sb.append( "Vorgang für LOM " + bnrLom + " mit #" + vvvoVorg.getLfdNr() + " konnte nicht angelegt werden, " );
        
        vvvoVorg.setLfdNr( getNaechsteLfdNr( bnrLom ) );
        ps.setInt( intLfdNrInd, vvvoVorg.getLfdNr() );
        
        sb.append("neu versuchen mit #" + vvvoVorg.getLfdNr() + ".");
        getLogManager().logAlways(sb.toString());
        getLogManager().flush();      
      }
    }
    while( true );
    
    // Nach erfolglosen Wiederholungen den letzten Duplicate-Key-Fehler weiterwerfen
    if( lastSQLException != null )
      throw lastSQLException;    
  }
  
  
  private void storniereVorgang( Vet_Vorg vvvoVorgang )
  throws ApostiException  
  {
    String strVetStorno = "update " + strThisDatabasePrefix + "VET_VORG " + 
                          "set SYS_BIS = " + getDatabase().getDbJunction().strCURR_TS() + " " +
                          "where LOM=? and VORGLFN=? and SYS_BIS=" + getDatabase().getDbJunction().strOFFEN_HK() + "";
                          
    Tiermeldung tmelData = vvvoVorgang.getTiermeldung();
    PreparedStatement conVet = null;
    
    try
    {
      if( !getVetVorgLog().isLogging() )
      {
        conVet = getDatabase().getPreparedStatement( "CON_VETVORG", strVetStorno );
          
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        
        int intUpdated = getDatabase().executeProfiledUpdate( conVet, strVetStorno );
  
        if( intUpdated < 1 )
          getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> nicht gefunden: " + vvvoVorgang );
        else if( intUpdated > 1 )
          getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> zuviel(!) storniert für " + vvvoVorgang );
          
        getDatabase().addstat( 23, intUpdated );
      }
      else
      {
        // Vet-Vorg-Storno wird geloggt
        getVetVorgLog().fill( 0, "STORNO" );
        getVetVorgLog().fill( 1, tmelData.getLom().toString() );
        getVetVorgLog().fill( 2, Short.toString(vvvoVorgang.getLfdNr()) );
        getVetVorgLog().fill( 3, Short.toString(vvvoVorgang.getPlausiNr() ) );
        getVetVorgLog().fill( 5, tmelData.getBnr().toString() );
        getVetVorgLog().fill( 4, tmelData.getEntity() );
        getVetVorgLog().fill( 6, getDatabase().getDbJunction().strToDBx_HK( tmelData.getEreignisdatum() ) );
        getVetVorgLog().fill( 7, getDatabase().getDbJunction().strToDBx_HK( tmelData.getSysVon() ) );
        getVetVorgLog().fill( 8, Short.toString( vvvoVorgang.getStatus() ) );
        getVetVorgLog().fill( 9, vvvoVorgang.getKommentar() );
        getVetVorgLog().fill( 11, vvvoVorgang.getMeldBnr().toString() );
        getVetVorgLog().fill( 12, Short.toString( vvvoVorgang.getMeldMbn() ) );
        getVetVorgLog().fill( 13, getDatabase().getDbJunction().strToDBx_HK( vvvoVorgang.getMeldDat() ) );
        getVetVorgLog().fill( 14, Short.toString( vvvoVorgang.getMeldWeg() ) );
        getVetVorgLog().flush();
      }
      
      getLogManager().logImportant( "DB VET_VORG STORNIERT: " + vvvoVorgang );
    }
    catch( SQLException sqle )
    {
      if( getParams().isOnlineAposti() )
      {
        throw new ApostiException( "[ApostiVVVO]" + 
            " storniereVorgang("+vvvoVorgang+") SQLException: " + "$MESSAGE$", sqle, 2 );
      }
      
      // Im OFFLINE Betrieb dürfen Datenbankfehler nicht dazu führen, dass die dat-Datei nicht weiterverarbeitet wird
      // Anm.: über diesen Fehlerfall sollte jedoch eine Information in den Fehlerberichten übermittelt werden.
      getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> Wiedervorlage: " + vvvoVorgang + " [" + sqle.getMessage() + "]" );
          
      processWiedervorlage( vvvoVorgang.getTiermeldung(), 1 );                
    }
    catch( Exception ex )
    {
      try
      {
    		getDatabase().profiledRollback( "CON_VETVORG" );
      }
      catch( Exception ex_ )
      {
        // Ignorieren
      }
      throw new ApostiException( "[ApostiVVVO]" + 
          " storniereVorgang("+vvvoVorgang+") Exception: " + "$MESSAGE$", ex, 2 );
    }
  }




  
  private void commitVorgang( BigDecimal bnrLom, boolean boolHasChanged, boolean boolForceCommit )
  throws ApostiException 
  {
    
    long longCurrentTime = StopWatch.now();
    
    if( ( intThisChangeCounter == 0 ) && !boolForceCommit )
    {
      // Falls es in diesem Commit-Block ueberhaupt keine Aenderungen gab, koennen wir schon wieder verschwinden
      if( !boolHasChanged )
        return;
      
      // Aktion auf 'schmutzig' umschalten: Commit kommt danach
      intThisRemainingCommitSteps = getParams().getCommitSteps();
      
      // Zeit berechnen, spätestens zu der der Commit stattzufinden hat
      // (wird berechnet, sobald der erste REAL-Vorgang erkannt wird)
      longThisNextCommitTime = longCurrentTime + 1000L * getParams().getCommitMaxDelay();
    }

    if( boolHasChanged )
      intThisChangeCounter++;
    
    if( !boolForceCommit && !boolHasChanged && ( longThisNextCommitTime >= longCurrentTime ) )
      return;
    
    // Commit, sobald die Schritte verbraucht sind, die Zeit abgelaufen ist oder er erzwungen wird
    if( ( intThisRemainingCommitSteps == 0 ) || ( longThisNextCommitTime < longCurrentTime ) || boolForceCommit )
    {
      if( !getVetVorgLog().isLogging() )
      {
        try
        {
          if( getDatabase().connectionExists( "CON_VETVORG" ) )
          {
        		// Vollzug: Commit!
        		getDatabase().profiledCommit( "CON_VETVORG" );
        		
        		getLogManager().logDebug( "VET_VORG committed." );
        		getLogManager().flush();        
        		getDatabase().addstat( 25, 1 );
          }
        }
        catch( SQLException sex )
        {
          throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" + 
              " Vorgangs-Commit fehlgeschlagen." , sex, 4 );
        }
      }
      else
      {
        // Vet-Vorg-Commit wird geloggt
        getVetVorgLog().fill(0, "COMMIT");
        getVetVorgLog().fill(4, "VET_VORG");
        getVetVorgLog().flush();
      }
           
      // Vorgang ist committed ...
      // Neue Werte fuer den naechsten Commit-Block berechnen! 
      intThisRemainingCommitSteps = getParams().getCommitSteps();
      longThisNextCommitTime = longCurrentTime + 1000L * getParams().getCommitMaxDelay();
      intThisChangeCounter = 0;
    
      // Nach einem Commit wird geprueft, ob terminiert werden soll
      if( ( bnrLom != null ) && Util.shouldTerminate( bnrLom, getClientData() ) )
      {
        throw new ApostiException( "Aposti terminated.", 3 );
      }
    }
    // schmutzig: wir muessen diesen Commit auslassen oder verschieben ...
    intThisRemainingCommitSteps--;
  }
}
