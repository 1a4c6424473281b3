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

/**
 * Veterinary checks for one animal's sorted life history. Each check files its findings as
 * numbered Vorgänge via neuerVorgang, and these are processed at the end of process().
 */
public class ApostiVeterinaere
extends
    ClientStatic
{
    public static final int     PLAUSI_START                    = HitPlausi.sintGetPlausiNrForConst( 7826 );
    public static final int     PLAUSI_ENDE                     = HitPlausi.sintGetPlausiNrForConst( 7921 );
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
    public static final int     FRIST_NIRVANA_TIERE_VETVORG1    = 100;
    public static final Date    FRIST_NIRVANA_TIERE_START_DATE2 = HitConsts.scobjData01082020;
    public static final int     FRIST_NIRVANA_TIERE_VETVORG2    = 30;
    private static final Date   BHV1TEST_NICHT_NEG_START_DATE   = HitConsts.scobjData01012015;
    private static final Date   BHV1TEST_OHNE_AUSLAND_START_DATE = HitConsts.scobjData01072017;
    private static final Date   SPERR_VET_TOD_IN_FRIST = HitConsts.scobjData01092017;
    public static final Date   IMPFUNG_BVD_ENDE = HitConsts.scobjData01042022;
    public static final Date   START_FEHL_BSETEST_AUF_TBA = HitConsts.scobjData01082022;

    private String              strThisDatabasePrefix;

    private Timestamp           objThisApostiStartTS            = null;
    private Date                objThisApostiStartDate          = null;
    private short               shortThisNewLfdNr               = -1;

    private int                 intThisRemainingCommitSteps     = 0;
    private long                longThisNextCommitTime          = 0;
    private int                 intThisChangeCounter            = 0;
    /** Meldefristen der Veterinär-Plausis */
    private MeldefristVeterinaere   objThisMeldefristen;
    /** Sperrgebiete (BHV1) */
    private SperrgebieteBHV1        objThisSperrgebiete;
    /** Empfänger für Pushback-LOMs; null, wenn Pushback nicht aktiv. */
    private LomProcessor            objThisProcessor                = null;

    public ApostiVeterinaere(ClientData data,Timestamp timestamp)
    {
        super( data, false );
        strThisDatabasePrefix = getDatabase().getQualifier();
        // The commit step counter starts one below the configured step count, so it counts down to
        // the next commit.
        intThisRemainingCommitSteps = getParams().getCommitSteps() - 1;
        // The commit delay is configured in seconds and converted to milliseconds. For example, 30
        // gives now + 30000 ms.
        longThisNextCommitTime = StopWatch.now() + (1000L * getParams().getCommitMaxDelay());
        intThisChangeCounter = 0;
        objThisMeldefristen = new MeldefristVeterinaere( data );
        objThisSperrgebiete = new SperrgebieteBHV1( data );
        // Meldefristen je Bundesland für Schlachtung ohne BSE-Test
        ArrayBuffer bnrlisteSchlachtung = getParams().getMeldefristBnrliste_SchlachtungOhneBSEtest();
        // Per-state deadlines are only added when the parameter list exists. Otherwise only the
        // defaults loaded by MeldefristVeterinaere apply.
        if (bnrlisteSchlachtung != null)
        {
            // auf 7850 mappen
            int defaultMeldefrist = objThisMeldefristen.getDefaultMeldefrist( 7850 );
            // Exactly 16 entries are read, one per index 0..15. Each entry must be an Integer, or
            // the unboxing cast fails.
            for (int num=0; num<16; num++)
            {
                int tage = (Integer)bnrlisteSchlachtung.get( num );
                // -9999 marks an invalid value. It is replaced by the default deadline of 7850, so
                // every index still gets an entry.
                if (tage == -9999)
                {
                    data.getLogManager().logWarning( "Meldefrist bei MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST für Bundesland "+num+"hat ungültigen Wert, also Default annehmen." );
                    tage = defaultMeldefrist;
                }
                // Entries are added in index order for all 16 positions, including ones that fell
                // back to the default.
                objThisMeldefristen.addMeldefrist( 7850, tage, 0 );
            }
        }
        // Runs last, because setEndTimestamp needs objThisMeldefristen to exist already.
        reinit( timestamp );
    }

    /**
     * Resets the reference time for a new run. The start date and the deadline end timestamp are
     * both derived from the same timestamp.
     */
    public void reinit(Timestamp timestamp)
    {
        objThisApostiStartTS = timestamp;
        objThisApostiStartDate = new Date( timestamp.getTime() );
        objThisMeldefristen.setEndTimestamp( objThisApostiStartTS );
    }

    public void cleanup()
    throws ApostiException
    {
        // A final commit with no animal, so pending changes are written before shutdown.
        commitVorgang( null, false, true );
    }

    public void forPushbackLoms(LomProcessor processor)
    {
        objThisProcessor = processor;
    }

    /**
     * Without a registered processor, the LOM is only logged as a warning and not recalculated.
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
        Date meldefrist = objThisMeldefristen.getMeldefristDate( null, plausi );
        if (meldefrist == null)
        {
            getLogManager().logWarning( "Plausi "+HitPlausi.sintGetPlausiNrForConst( plausi )+" hat keinen Meldefristeintrag! Nehme 0 Tage." );
            // Subtracting 0 days only converts the start timestamp to a date.
            meldefrist = Util.getDateFromTS( Util.subDays( objThisApostiStartTS, 0 ) );
        }
        return meldefrist;
    }

    public void process(Tierdaten lombasis_input)
    throws ApostiException
    {
        getLogManager().logImportant( "----- Aposti Vet -----" );
        getLogManager().flush();
        Date actualDate;                                ///< Datum von der neuesten Meldung (letzte des Lebenslaufs) für LOM
        ArrayBuffer lebenslaufVeterinaere = lombasis_input.getLebenslaufVeterinaere();    ///< für dieses Tier relevanter sortierter Lebenslauf
        // With no relevant reports, today stands in as the latest date. That still lets the LOMEX
        // date comparison below decide.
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

            // The history is sorted, so the last element carries the newest event date.
            actualDate = ((Tiermeldung)lebenslaufVeterinaere.get( lebenslaufVeterinaere.size() - 1 )).getEreignisdatum();
        }
        // Sonderfall: Dummy-LOM: nur LOMEX-Prüfung?
        if (Util.isDummyLom( lombasis_input.getLom() ) && actualDate.before( LOMEX_START_DATE ) == false)
        {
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
        // Any Vorgang at all makes the LOM bad and is counted in the statistics.
        if (anzVorgaenge == 0)
        {
            getLogManager().logImportant( "GOODLOM [Vet]: "+lombasis_input.getLom() );
        } else {
            getStatistik().incBadLom( lombasis_input.getLom() );
            getLogManager().logImportant( "BADLOM [Vet]: "+lombasis_input.getLom()+" ("+Util.getForNum( anzVorgaenge, "ein Vorgang", "* Vorgänge", "*" )+" errechnet)" );
        }
        // Vorgänge direkt verarbeiten
        this.verarbeiteVorgaenge( lombasis_input );
    }

    /**
     * Logs all LOM exchanges first, then files one Vorgang per BSETSLK exchange. Other dummy
     * entities produce nothing.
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
            // to the catch-all 7914.
            if (lomExchange.getDummyEntity().equals( "BSETSLK" ))
            {
                // Nicht numerisch
                if (lomExchange.getBemerkung().equals( "umgesetzt weil nicht numerisch speicherbar" ))
                {
                    neuerVorgang( lombasis, 7912, lomExchange.getEreignisdatum(), lomExchange );
                } 
                // BSE-Duplikat
                else if (lomExchange.getBemerkung().equals( "umgesetzt wg. doppeltem BSE-TEst" ))
                {
                    neuerVorgang( lombasis, 7913, lomExchange.getEreignisdatum(), lomExchange );
                } 
                // BSE-SLK doppelt, naher oder gleicher Tag
                else if (lomExchange.getBemerkung().equals( "umgesetzt wg. doppelter Schlacht-Test-Kopplung (nah)" )
                        || lomExchange.getBemerkung().equals( "umgesetzt wg. doppelter Schlacht-Test-Kopplung (tag)" ))
                {
                    neuerVorgang( lombasis, 7915, lomExchange.getEreignisdatum(), lomExchange );
                }
                // Sonstige
                else {
                    neuerVorgang( lombasis, 7914, lomExchange.getEreignisdatum(), lomExchange );
                }
            }
        }
    }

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

        // Without relevant reports there is nothing to check, and no Vorgang is created.
        if (lebenslaufVeterinaere.size() == 0)
            return;

        // Hole alle relevanten A-Meldungen
        allAEntstehungen = lombasis.getAlleEntstehungen();

        switch (allAEntstehungen.size())
        {
            // With no origin report, the Vorgang uses the date of the last report but references
            // the first report.
            case 0 :
            getLogManager().logInfo( "Keine Entstehung vorhanden." );

            // CASE: Verstoss!
            neuerVorgang( lombasis,
                            7841,
                            ((Tiermeldung)lebenslaufVeterinaere.getLast()).getEreignisdatum(),
                            (Tiermeldung)lebenslaufVeterinaere.get( 0 ) );
            break;
            case 1 : // Nur eine Entstehungsmeldung, also alles okay
            getLogManager().logInfo( "Nur eine Entstehung, also ok: " + allAEntstehungen.get( 0 ) );
            break;
            // The first origin report is the reference. Later ones are compared against its birth
            // date, sex and breed.
            default : // Mehr als eine Entstehungsmeldung
            tmm = (TiermeldungMitStammdaten)allAEntstehungen.get( 0 );
            Date dateProvido = tmm.getGeburtsdatum();
            short sexProvido = tmm.getGeschlecht();
            short rasseProvido = tmm.getRasse();
            // Flags which reports differ only in breed. Index 0 is flagged as soon as any later
            // report is partially identical.
            abTeilweise = new boolean[allAEntstehungen.size()];
            abTeilweise[0] = false;
            for ( int i=1; i<allAEntstehungen.size(); i++ )
            {
                TiermeldungMitStammdaten tmm1 = (TiermeldungMitStammdaten)allAEntstehungen.get( i );
                // Zunächst Rasse bestimmen
                if (rasseProvido == -1 && tmm1.getRasse() != -1)
                {
                    rasseProvido = tmm1.getRasse();
                }
                // unbekannte Rasse (-1) gilt als passend
                boolean bRasseOK = (tmm1.getRasse() == rasseProvido) || (tmm1.getRasse() == -1) || (rasseProvido == -1);
                // Calls equals on the later report's birth date, so that date must not be null.
                boolean bDateOK = tmm1.getGeburtsdatum().equals( dateProvido );
                boolean bSexOK = tmm1.getGeschlecht() == sexProvido;

                if ( !bDateOK || !bSexOK || !bRasseOK )
                {
                    // Nur die Rasse weicht ab: teilweise identisch
                    bTeilweise = bDateOK && bSexOK && !bRasseOK;
                    // Only differences in breed alone count as partial. A differing date or sex
                    // always yields 7842.
                    if (bTeilweise)
                    {
                        abTeilweise[0] = true;
                        abTeilweise[i] = true;
                    }
                    bIdentischeAEntstehung = false;
                }
            }
            // Even with identical master data, 7843 is only filed when more than one real origin
            // exists, once per real origin.
            if ( bIdentischeAEntstehung )
            {
                ArrayBuffer echteEntstehungen = lombasis.getEchteEntstehungen();
                if( echteEntstehungen.size() > 1)
                {
                    for (int j=0 ; j<echteEntstehungen.size() ; j++ )
                    {
                        neuerVorgang( lombasis,
                                        7843,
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
                    if (abTeilweise[k])
                    {
                        // CASE: nur Rasse widersprüchlich
                        neuerVorgang( lombasis,
                                        7846,
                                        ((Tiermeldung)allAEntstehungen.get( k )).getEreignisdatum(),
                                        (Tiermeldung)allAEntstehungen.get( k ) );
                    }
                    else
                    {
                        // CASE: widersprüchliche Entstehung
                        neuerVorgang( lombasis,
                                        7842,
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
        // Keeps the input order. Only Tod, Schlachtung and Schlachtimport count as end reports.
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

        // Without relevant reports the end check is skipped.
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
            boolean bGleich = true;     //! Gleich sind die E-Meldungen, Datum-technisch
            // Gehe restl. E-Meldungen durch
            for ( int i=1 ; i<enden.size() ; i++ )
            {
                if (((Tiermeldung)enden.get( i )).getEreignisdatum().equals( firstDate ) == false)
                {
                    bGleich = false;
                }
            }
            // With several end reports, each report always gets a Vorgang: 7844 when the dates
            // differ, 7845 when they are all equal.
            if (bGleich == false)
            {
                // CASE: Endedaten nicht gleich
                // Protokolliere alle Meldungen mit diesem LOM
                for ( int i=0; i<enden.size(); i++ )
                {
                    neuerVorgang( lombasis,
                                    7844,
                                    ((Tiermeldung)enden.get( i )).getEreignisdatum(),
                                    (Tiermeldung)enden.get( i ) );
                }
                getLogManager().logInfo( "Keine identischen Ende-Dati (bei " + enden.size() + " Enden)" );
            } else { // if NOT bGleich
                for ( int i=0; i<enden.size(); i++ )
                {
                    neuerVorgang( lombasis,
                                    7845,
                                    ((Tiermeldung)enden.get( i )).getEreignisdatum(),
                                    (Tiermeldung)enden.get( i ) );
                }
                getLogManager().logInfo( "Identische Ende-Dati (bei " + enden.size() + " Enden)" );
            }
            break;
        } // switch
    }

}
