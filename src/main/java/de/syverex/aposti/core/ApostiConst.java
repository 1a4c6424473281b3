package de.syverex.aposti.core;

import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Hier landen ALLE Konstanten, die innerhalb von 
 * Aposti2 verwendet werden!
 */
public class ApostiConst
{
    /** Konstruktor verboten */
    private ApostiConst()
    {
        // Private, so the class is only a holder for static constants.
        super();
    }

    // ############################################################
    /** Normal beendet */
    public static final int		EXITCODE_OKAY			= 0;
    /** Ohne Fehler abgebrochen, jedoch mit Warnung */
    public static final int		EXITCODE_WARNING		= 1;
    /** Abbruch, da Problem / Fehler aufgetreten! */
    public static final int		EXITCODE_FAILED			= 2;
    /** Endzeit erreicht (ApostiMain) */
    public static final int		EXITCODE_TERMINATED		= 3;
    /** Fataler Abbruch -> KNALL! :-( */
    public static final int		EXITCODE_FATAL			= 4;

    /** Gleicher Wert wie EXITCODE_TERMINATED */
    public static final int		EXITCODE_EXITLIMIT		= 3;

    // ############################################################
    /** Name für Global-Section in .ini-Datei... */
    public static final String	INISECTION_GLOBAL	= "Global";
    /** Name für .ini-Section */
    public static final String	INISECTION_APOSTI	= "Aposti";
    /** Name für .ini-Section */
    public static final String	INISECTION_DATABASE	= "Database";

    // ############################################################
    /** LogLevel für Debug-Ausgaben */
    public static final int	LOGLEVEL_DEBUG			= 0;
    /** LogLevel mit Infos zum Normalbetrieb */
    public static final int	LOGLEVEL_INFO			= 1;
    /** LogLevel für Test und Entwicklung */
    public static final int	LOGLEVEL_TEST			= 2;
    /** LogLevel für WARNINGs */
    public static final int	LOGLEVEL_WARNING		= 3;
    /** LogLevel für ERRORs */
    public static final int	LOGLEVEL_ERROR			= 4;
    /** LogLevel für SYSERRORS */
    public static final int	LOGLEVEL_SYSERROR		= 5;
    /** LogLevel für wichtige Meldungen (z.B. Parameter, Ende-Timestamp) */
    public static final int	LOGLEVEL_IMPORTANT		= 6;
    /** LogLevel für Meldungen, die immer im Log stehen sollen */
    public static final int	LOGLEVEL_ALWAYS			= 7;



    // ############################################################
    /** Untere Grenze des BNr-Bereichs: 276010000000000 */
    public static final BigDecimal BNR_RANGE_LOWER	= new BigDecimal("276010000000000");

    /** Obere Grenze des BNr-Bereichs: 276169999999999 */
    public static final BigDecimal BNR_RANGE_UPPER	= new BigDecimal("276169999999999");



	// ############################################################

    /** Vorgang unverändert */
    public static final short VORGANG_UNVERAENDERT = -1;
    /** Vorgang im Zustand "unbekannt" (weder NEU noch STORNO) */
    public static final short VORGANG_UNBEKANNT	= 0;
    /** Vorgang ist NEU */
    public static final short VORGANG_NEU		= 1;
    /** Vorgang ist STORNIERT */
    public static final short VORGANG_STORNO	= 2;
    /** Zombie-Vorgang: uneinbringbar */
    public static final short VORGANG_ZOMBIE_UNEINBRINGBAR	= 8;
    /** Zombie-Vorgang: bestätigt */
    public static final short VORGANG_ZOMBIE_BESTAETIGT		= 9;


    /** Vorgangstyp als String */
    public static final String VORGANG_NEU_STRING						= "NEU";
    /** Vorgangstyp als String */
    public static final String VORGANG_STORNO_STRING					= "STORNO";
    /** Vorgangstyp als String */
    public static final String VORGANG_ZOMBIE_UNEINBRINGBAR_STRING		= "ZOMBIE_UNEINBRINGBAR";
    /** Vorgangstyp als String */
    public static final String VORGANG_ZOMBIE_BESTAETIGT_STRING			= "ZOMBIE_BESTAETIGT";



    // ############################################################
    /** Nicht festgelegte Ausgangsbasis */
    public static final int APOSTIMODE_UNKNOWN	= 0;
    /** Aposti Batch-Modus */
    public static final int APOSTIMODE_BATCH	= 1;
    /** Aposti Online-Modus */
    public static final int APOSTIMODE_ONLINE	= 2;

    /** Minimum Vorgangsnummer bei Aposti im Batch-Modus */
    public static final int MINVORGNR_BATCH				= 0;
    /** Maximum Vorgangsnummer bei Aposti im Batch-Modus, also 
     * ALLE bis 989999999...! */
    public static final int MAXVORGNR_BATCH				= 989999999;
    /** Minimum Vorgangsnummer bei Aposti im Online-Modus */
    public static final int MINVORGNR_ONLINE			= 990000000;
    /** Maximum Vorgangsnummer bei Aposti im Online-Modus */
    public static final int MAXVORGNR_ONLINE			= 999999999;


    // ############################################################
    /** Status: neuer Eintrag */
    public static final short VBEA_STAT_NEU				= 0;
    /** Status: zur Wiedervorlage */
    public static final short VBEA_STAT_ERS_WVL			= 197;
    /** Status: bearbeitet */
    public static final short VBEA_STAT_ERS_BEARB		= 297;


    // ############################################################
    /** LOM-Grenzwerte als BigDecimal */
    public static final BigDecimal LOM_0						= new BigDecimal(0);
    /**
     * LOM range limits: 276000000000000 starts the 276 prefix, 980000000000000 to 989999999999999
     * and 999000000000000 to 999999999999999 are further blocks; all fit in a long.
     */
    public static final BigDecimal LOM_276000000000000			= new BigDecimal(276000000000000L);
    public static final BigDecimal LOM_999000000000000			= new BigDecimal(999000000000000L);
    public static final BigDecimal LOM_999999999999999			= new BigDecimal(999999999999999L);
    public static final BigDecimal LOM_980000000000000			= new BigDecimal(980000000000000L);
    public static final BigDecimal LOM_989999999999999			= new BigDecimal(989999999999999L);
    /** BNr 0 als BigDecimal */
    public static final BigDecimal BNR_0	= ApostiConst.LOM_0;


    // ############################################################
    /** 26.09.1999 */
    public static final Date DATE_26091999				= HitSimpleDTS.sobjSqlDate(99, 8, 26);

    /** 01.01.0001 als Beginn aller Zeiten */
    public static final Date DATE_01010001				= HitSimpleDTS.sobjSqlDate(-1899, 0, 1);

    /** 31.12.2100 als Ende aller Zeiten */
    public static final Date DATE_31122100				= HitSimpleDTS.sobjSqlDate(200, 11, 31);
    /** 31.12.9999 als maximales Datum */
    public static final Date DATE_31129999				= HitSimpleDTS.sobjSqlDate(8099, 11, 31);


    // ############################################################
    /** "bis Gültig"-Zeitstempel: 31.12.2100 */
    public static final Timestamp SYS_BIS_GUELTIG_TIMESTAMP = HitSimpleDTS.sobjSqlTimestamp(200, 11, 31, 0, 0, 0, 0);

    /** "bis Gültig"-Datum. Basiert auf DATE_31122100. */
    public static final Date SYS_BIS_GUELTIG_DATE = ApostiConst.DATE_31122100;

    /** Zeitstempel (01.01.1900), falls noch kein Aposti-Lauf existiert */
    public static final Timestamp NO_APOSTI_RUN_TIMESTAMP = HitSimpleDTS.sobjSqlTimestamp(0, 0, 1, 0, 0, 0, 0);


    // ############################################################
    /** Tage für die starre Vorgangsfrist bei VVVO-Meldungen */
    public static final int VVVO_VORGANGSFRIST_TAGE_STARR = 10;

    /** Neue Fristen für VVVO-Meldungen gelten ab dem 01.09.16 (PROD) */
    public static final Date DATE_NEUE_VVVO_VORGANGSFRISTEN_PROD = HitSimpleDTS.sobjSqlDate(116, 8, 1);

    /** Neue Fristen für VVVO-Meldungen gelten ab dem 01.07.16 (TEST) */
    public static final Date DATE_NEUE_VVVO_VORGANGSFRISTEN_TEST = HitSimpleDTS.sobjSqlDate(116, 6, 1);


    // ############################################################
    /** Tage für Meldefrist bei BSE-Tests */
    public static final int BSETEST_MELDEFRIST_TAGE = 7;

    /** Tage für Meldefrist bei doppelten Meldungen */
    public static final int DOPPELTEMELDUNGEN_MELDEFRIST_TAGE = 0;

    /** Tage für Meldefrist bei Sperrvet-Meldungen */
    public static final int SPERRVET_MELDEFRIST_TAGE = 0;

    /** Tage für Meldefrist bei Nachbarmeldungen */
    public static final int NACHB_MELDEFRIST_TAGE = 0;


    // ############################################################
    /** Bei Duplicate Keys maximal so oft wiederholen */
    public static final int REPEAT_KEYDUPLICATES = 5;

    /** Maximale Anzahl Wiederholungen beim Durchlaufen der Vorgangsnummern */
    public static final int REPEAT_MAXVORGNRS = 5;
}
