/*
 * Holds the runtime configuration for Aposti processing: database access, commit pacing,
 * processing switches, output filenames, log level and SMTP settings. Each setting is a private
 * field with a default, an init method that replaces it, a getter or has-check, and a toString_
 * method that renders one labeled line. Some init methods normalize empty strings to null or check
 * ranges. toString() joins most of those lines into one dump. initApostiModus and initLogSchwere
 * also act on the ClientData log manager, and the two password setters read the matching user
 * name, so the user name has to be set first.
 */
package de.syverex.aposti.core.param;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * No method here is synchronized, and each init method simply overwrites the previous value, so a
 * later call for the same setting replaces an earlier one.
 */
public class ApostiParameters {

    /**
     * Starting value of intThisCommitSteps, in effect until initCommitSteps replaces it.
     */
    public static final int DEFAULT_COMMIT_STEPS = 100;

    /**
     * Starting value of longThisCommitMaxDelay, in effect until initCommitMaxDelay replaces it.
     */
    public static final long DEFAULT_COMMIT_MAXDELAY = 3600;

    public static final int COMMIT_EACHSTEP = 0;

    public static final long COMMIT_NODELAY = 0;

    public static final int COMMIT_ALMOST_NEVER = (-1);

    public static final long COMMIT_NIRVANA = 0xFFFFFFFFL;

    /**
     * Starting value of intThisApostiVersion, reported under the GLOBAL label.
     */
    public static final int DEFAULT_APOSTIVERSION = 2;

    /**
     * Starting value of intThisConnectionRefresh; toString_ConnectionRefresh renders it in
     * seconds, so the default reads "alle 900s".
     */
    public static final int DEFAULT_CONNECTION_REFRESH = 900;

    /**
     * A refresh value of 0 makes doesConnectionRefresh return false, and so does any negative
     * value, because only values above zero count as a refresh interval.
     */
    public static final int NO_CONNECTION_REFRESH = 0;

    /**
     * Shared default for the confirm limit; getConfirmLimit returns this same Timestamp instance
     * until initConfirmLimit replaces it.
     */
    public static final Timestamp DEFAULT_CONFIRM_LIMIT =
        HitSimpleDTS.sobjSqlTimestamp(101, 0, 1, 0, 0, 0, 0);

    // LOG
    private boolean boolThisLogActive = false;
    /**
     * initApostiModus switches this flag together with the screen and statistics flags for modes 1
     * and 2; these setters change the logging flag alone.
     */
    public void setLogActive() { boolThisLogActive = true; }
    public void setLogInactive() { boolThisLogActive = false; }
    public boolean isLogActive() { return boolThisLogActive; }
    public String toString_LogActive() {
        // An inactive flag inserts "DE" in front of the word, so the text reads either "Logging
        // ist aktiviert." or "Logging ist DEaktiviert.".
        return "Logging ist " + (isLogActive() ? "" : "DE") + "aktiviert.";
    }

    // Bildschirm-AUSgabe
    private boolean boolThisScreenActive = false;
    /**
     * Screen-output flag, off on a new instance and switched on only by mode 1 or by this setter.
     */
    public void setScreenActive() { boolThisScreenActive = true; }
    public void setScreenInactive() { boolThisScreenActive = false; }
    public boolean isScreenActive() { return boolThisScreenActive; }
    public String toString_ScreenActive() {
        // Same pattern as the logging text: when inactive, the result is "Bildschirmausgabe ist
        // DEaktiviert.".
        return "Bildschirmausgabe ist " + (isScreenActive() ? "" : "DE") + "aktiviert.";
    }

    // Statistik
    private boolean boolThisStatistikActive = false;
    /**
     * Statistics flag, grouped with logging and screen output by initApostiModus.
     */
    public void setStatistikActive() { boolThisStatistikActive = true; }
    public void setStatistikInactive() { boolThisStatistikActive = false; }
    public boolean isStatistikActive() { return boolThisStatistikActive; }
    public String toString_StatistikActive() {
        return "Statistikausgabe ist " + (isStatistikActive() ? "" : "DE") + "aktiviert.";
    }

    // ApostiModus: 1 = Batch, 2 = Online, sonst unbestimmt
    private int intThisApostiModus = 0;
    /**
     * Sets the three output flags to match the mode, then logs the outcome. Mode 1 turns all three
     * on. Mode 2 turns them off and switches off the log manager's buffer. Any other value leaves
     * both the stored mode and the flags unchanged but still writes the log entry. objClientData
     * must be non-null, since every path uses its log manager.
     */
    public void initApostiModus(int intApostiModus, ClientData objClientData) {
        switch (intApostiModus) {
            case 1: {
                this.intThisApostiModus = intApostiModus;
                setLogActive();
                setScreenActive();
                setStatistikActive();
            } break;
            case 2: {
                this.intThisApostiModus = intApostiModus;
                setLogInactive();
                setScreenInactive();
                setStatistikInactive();
                // Log-Buffer abschalten
                objClientData.getLogManager().turnOffBuffer();
            } break;
            // Unknown modes are not stored, so intThisApostiModus keeps its previous value (0 on a
            // new instance), and isBatchAposti and isOnlineAposti both return what they returned
            // before.
            default: {
            } break;
        }
        // Runs after the switch, so the message shows the updated flags; after mode 2 it reads
        // "Aposti Modus = Online mit" followed by three tab-indented lines ending in
        // "DEaktiviert.".
        objClientData.getLogManager().logImportant("ApostiModus: " + toString_ApostiModus() + " mit\n"
            + "\t" + toString_LogActive() + "\n"
            + "\t" + toString_ScreenActive() + "\n"
            + "\t" + toString_StatistikActive() + "\n");
    }
    /**
     * True only after initApostiModus(1, ...); the initial 0 counts as neither batch nor online.
     */
    public boolean isBatchAposti() {
        return intThisApostiModus == 1;
    }
    public boolean isOnlineAposti() {
        return intThisApostiModus == 2;
    }
    public String toString_ApostiModus() {
        // Only 0 can reach this "???" fallback, because initApostiModus stores nothing but 1 or 2
        // and the field starts at 0.
        String strTmp = "???";
        switch (intThisApostiModus) {
            case 1: {
                strTmp = "Batch";
            } break;
            case 2: {
                strTmp = "Online";
            } break;
        }
        return "Aposti Modus = " + strTmp;
    }

    // EXTERNAL CONNECTION
    private Connection objThisExternalConnection = null;
    /**
     * The plain JDBC connection and the HitDbConnection are held independently, and setting one
     * neither sets nor clears the other.
     */
    private HitDbConnection objThisExternalHitDbConnection = null;
    public Connection getExternalConnection() { return objThisExternalConnection; }
    public HitDbConnection getExternalHitDbConnection() { return objThisExternalHitDbConnection; }
    public boolean hasExternalConnection() { return (objThisExternalConnection != null); }
    public boolean hasExternalHitDbConnection() { return (objThisExternalHitDbConnection != null); }
    /**
     * Passing a null Connection clears the stored one, so hasExternalConnection returns false
     * again.
     */
    public void initExternalConnection(Connection objConnection) {
        objThisExternalConnection = objConnection;
    }
    public void initExternalConnection(HitDbConnection objHitDbConnection) {
        objThisExternalHitDbConnection = objHitDbConnection;
    }
    public String toString_ExternalConnection() {
        // Reports only the plain JDBC connection; a HitDbConnection set through the other overload
        // does not change this text.
        return "External Connection set? " + ((objThisExternalConnection == null) ? "No" : "Yes");
    }

    // JDBC_CLASS
    private String strThisJdbcClass = null;
    /**
     * Returns the caller's default while nothing is set or after initJdbcClass(null); unlike the
     * filename settings, an empty string is kept and returned as it is.
     */
    public String getJdbcClass(String strDefault) {
        return (strThisJdbcClass == null ? strDefault : strThisJdbcClass);
    }
    public void initJdbcClass(String strJdbcClass) {
        strThisJdbcClass = strJdbcClass;
    }
    public String toString_JdbcClass() {
        // Prints the raw field, so an unset value appears as "null" rather than the default the
        // getter would supply.
        return "[DATABASE] JDBC_CLASS = " + strThisJdbcClass;
    }

    // JDBC_SERVICE
    private String strThisJdbcService = null;
    /**
     * Same rule as getJdbcClass: only null falls back to the default passed in.
     */
    public String getJdbcService(String strDefault) {
        return (strThisJdbcService == null ? strDefault : strThisJdbcService);
    }
    public void initJdbcService(String strJdbcService) {
        strThisJdbcService = strJdbcService;
    }
    public String toString_JdbcService() {
        return "[DATABASE] JDBC_SERVICE = " + strThisJdbcService;
    }

    // SQL_DSN
    private String strThisSqlDsn = null;
    /**
     * Null-to-default rule as for the JDBC settings; the DSN text is not validated.
     */
    public String getSqlDsn(String strDefault) {
        return (strThisSqlDsn == null ? strDefault : strThisSqlDsn);
    }
    public void initSqlDsn(String strSqlDsn) {
        strThisSqlDsn = strSqlDsn;
    }
    public String toString_SqlDsn() {
        return "[DATABASE] SQL_DSN = " + strThisSqlDsn;
    }

    // SQL_USERID
    private String strThisSqlUserid = null;
    /**
     * The SQL user id is also read by initSqlPassword, so its value at that moment affects the
     * password result.
     */
    public String getSqlUserid(String strDefault) {
        return (strThisSqlUserid == null ? strDefault : strThisSqlUserid);
    }
    public void initSqlUserid(String strSqlUserid) {
        strThisSqlUserid = strSqlUserid;
    }
    public String toString_SqlUserid() {
        return "[DATABASE] SQL_USERID = " + strThisSqlUserid;
    }

    // SQL_PASSWORD
    private HitPinIni objThisSqlPassword = null;
    /**
     * The default applies only when no password holder exists; a holder is kept only if its
     * original value was non-null when initSqlPassword checked it.
     */
    public String getSqlPassword(String strDefault) {
        return (objThisSqlPassword == null ? strDefault : objThisSqlPassword.getPinOriginal());
    }
    /**
     * Verarbeitet das Passwort ueber HitPinIni; ist kein Original-Wert
     * ermittelbar, bleibt das Passwort <null>.
     */
    public void initSqlPassword(String strSqlPassword) {
        try {
            // Passes the current holder, the raw parameter and the SQL user id in, so
            // initSqlUserid must be called before this if the user id is meant to affect the
            // result.
            objThisSqlPassword = HitPinIni.fromParam(objThisSqlPassword, strSqlPassword, strThisSqlUserid, null);
            // Ohne Original-Wert gilt das Passwort als nicht entschluesselbar
            if (getSqlPassword(null) == null) { throw new NullPointerException(); }
        } catch (Exception e) {
            // Reached both when fromParam throws and when the self-thrown NullPointerException
            // signals a missing original value. In either case any earlier password is dropped, so
            // getSqlPassword falls back to the caller's default afterwards.
            objThisSqlPassword = null;
        }
    }
    public String toString_SqlPassword() {
        // Passing null as the default makes a missing password show as "<null>"; otherwise only
        // "*" and the password length go to Util.repeat, so the password text itself is not placed
        // in the output.
        String strTmp = getSqlPassword(null);
        return "[DATABASE] SQL_PASSWORD = " + (strTmp == null ? "<null>" : Util.repeat("*", strTmp.length()));
    }

    // SQL_QUALIFIER
    private String strThisSqlQualifier = null;
    public String getSqlQualifier(String strDefault) {
        return (strThisSqlQualifier == null ? strDefault : strThisSqlQualifier);
    }
    public void initSqlQualifier(String strSqlQualifier) {
        strThisSqlQualifier = strSqlQualifier;
    }
    public String toString_SqlQualifier() {
        return "[DATABASE] SQL_QUALIFIER = " + strThisSqlQualifier;
    }

    // REAL_COMMIT
    private boolean boolThisRealCommit = false;
    /**
     * False on a new instance, and toString_RealCommit then labels the setting as rollbacks with
     * faked commits.
     */
    public boolean doesRealCommit() {
        return boolThisRealCommit;
    }
    public void initRealCommit(boolean boolRealCommit) {
        boolThisRealCommit = boolRealCommit;
    }
    public String toString_RealCommit() {
        return "[APOSTI] REAL_COMMIT = "
            + (boolThisRealCommit ? "ECHTE Commits" : "Rollbacks (FAKED Commits)");
    }

    // CONNECTION_REFRESH
    private int intThisConnectionRefresh = DEFAULT_CONNECTION_REFRESH;
    public int getConnectionRefresh() {
        return intThisConnectionRefresh;
    }
    /**
     * Only a strictly positive interval counts: 0, NO_CONNECTION_REFRESH and negatives such as -5
     * all return false and print "kein Refresh".
     */
    public boolean doesConnectionRefresh() {
        return intThisConnectionRefresh > 0;
    }
    public void initConnectionRefresh(int intConnectionRefresh) {
        // Stored without a range check, so any int, including negatives, is accepted.
        intThisConnectionRefresh = intConnectionRefresh;
    }
    public String toString_ConnectionRefresh() {
        return "[DATABASE] CONNECTION_REFRESH = "
            + (intThisConnectionRefresh > 0 ? ("alle " + intThisConnectionRefresh + "s") : "kein Refresh");
    }

    private int intThisApostiVersion = DEFAULT_APOSTIVERSION;
    public int getApostiVersion() { return intThisApostiVersion; }
    /**
     * Stored as given; no check restricts the version to known values.
     */
    public void initApostiVersion(int intParmApostiVersion) {
        intThisApostiVersion = intParmApostiVersion;
    }
    public String toString_ApostiVersion() {
        return "[GLOBAL] APOSTI_VERSION = " + intThisApostiVersion;
    }

    /**
     * Lower bound starts at 0; initMinLom stores its argument unchecked, including null, and never
     * compares it with the maximum.
     */
    private BigDecimal objThisMinLom = new BigDecimal(0);
    public BigDecimal getMinLom() { return objThisMinLom; }
    public void initMinLom(BigDecimal objParmMinLom) { objThisMinLom = objParmMinLom; }
    public String toString_MinLom() {
        return "[APOSTI] MINLOM = " + objThisMinLom;
    }

    /**
     * Upper bound starts at fifteen nines; like the minimum, it is replaced without validation or
     * ordering check.
     */
    private BigDecimal objThisMaxLom = new BigDecimal("999999999999999");
    public BigDecimal getMaxLom() { return objThisMaxLom; }
    public void initMaxLom(BigDecimal objParmMaxLom) { objThisMaxLom = objParmMaxLom; }
    public String toString_MaxLom() {
        return "[APOSTI] MAXLOM = " + objThisMaxLom;
    }

    /**
     * MinVorgnr and MaxVorgnr both start at 0 and are stored without any range or ordering check
     * between them.
     */
    private int intThisMinVorgnr = 0;
    public int getMinVorgnr() { return intThisMinVorgnr; }
    public void initMinVorgnr(int intParmMinVorgnr) { intThisMinVorgnr = intParmMinVorgnr; }
    public String toString_MinVorgnr() {
        return "[GLOBAL] MINVORGNR = " + intThisMinVorgnr;
    }

    private int intThisMaxVorgnr = 0;
    public int getMaxVorgnr() { return intThisMaxVorgnr; }
    public void initMaxVorgnr(int intParmMaxVorgnr) { intThisMaxVorgnr = intParmMaxVorgnr; }
    public String toString_MaxVorgnr() {
        return "[GLOBAL] MAXVORGNR = " + intThisMaxVorgnr;
    }

    /**
     * Plain int, 0 on a new instance and replaced unchecked by initStartNextVorgnr.
     */
    private int intThisStartNextVorgnr = 0;
    public int getStartNextVorgnr() { return intThisStartNextVorgnr; }
    public void initStartNextVorgnr(int intParmStartNextVorgnr) {
        intThisStartNextVorgnr = intParmStartNextVorgnr;
    }
    public String toString_StartNextVorgnr() {
        return "[GLOBAL] STARTNEXTVORGNR = " + intThisStartNextVorgnr;
    }

    /**
     * Starts at DEFAULT_COMMIT_STEPS; initCommitSteps accepts any int, including COMMIT_EACHSTEP
     * or COMMIT_ALMOST_NEVER, without checking.
     */
    private int intThisCommitSteps = DEFAULT_COMMIT_STEPS;
    public int getCommitSteps() { return intThisCommitSteps; }
    public void initCommitSteps(int intParmCommitSteps) { intThisCommitSteps = intParmCommitSteps; }
    public String toString_CommitSteps() {
        return "[GLOBAL] COMMITSTEPS = " + intThisCommitSteps;
    }

    /**
     * Starts at DEFAULT_COMMIT_MAXDELAY; any long is accepted, such as COMMIT_NODELAY or
     * COMMIT_NIRVANA, and none is rejected.
     */
    private long longThisCommitMaxDelay = DEFAULT_COMMIT_MAXDELAY;
    public long getCommitMaxDelay() { return longThisCommitMaxDelay; }
    public void initCommitMaxDelay(long longParmCommitMaxDelay) { longThisCommitMaxDelay = longParmCommitMaxDelay; }
    public String toString_CommitMaxDelay() {
        return "[GLOBAL] COMMITMAXDELAY = " + longThisCommitMaxDelay;
    }

    /**
     * This switch and the five read and process switches after it default to true; the four that
     * follow them (timeline, profiling, ErsterfLimited, LomCheck) default to false.
     */
    private boolean boolThisReadLastRuntime = true;
    public boolean hasToReadLastRuntime() { return boolThisReadLastRuntime; }
    public void initReadLastRuntime(boolean boolParmReadLastRuntime) { boolThisReadLastRuntime = boolParmReadLastRuntime; }
    public String toString_ReadLastRuntime() {
        return "[APOSTI] READLASTRUNTIME = " + (boolThisReadLastRuntime ? "YES" : "NO");
    }

    private boolean boolThisWriteLastRuntime = true;
    public boolean hasToWriteLastRuntime() { return boolThisWriteLastRuntime; }
    public void initWriteLastRuntime(boolean boolParmWriteLastRuntime) { boolThisWriteLastRuntime = boolParmWriteLastRuntime; }
    public String toString_WriteLastRuntime() {
        return "[APOSTI] WRITELASTRUNTIME = " + (boolThisWriteLastRuntime ? "YES" : "NO");
    }

    private boolean boolThisAllowReadVorgaenge = true;
    /**
     * Returns boolThisAllowReadVorgaenge unchanged; its label in the dump is READVORGS.
     */
    public boolean hasToReadVorgaenge() { return boolThisAllowReadVorgaenge; }
    public void initReadVorgaenge(boolean boolAllowReadVorgaenge) { boolThisAllowReadVorgaenge = boolAllowReadVorgaenge; }
    public String toString_ReadVorgaenge() {
        return "[APOSTI] READVORGS = " + (boolThisAllowReadVorgaenge ? "YES" : "NO");
    }

    private boolean boolThisAllowReadVetVorgs = true;
    public boolean hasToReadVetVorgs() { return boolThisAllowReadVetVorgs; }
    public void initReadVetVorgs(boolean boolAllowReadVetVorgs) { boolThisAllowReadVetVorgs = boolAllowReadVetVorgs; }
    public String toString_ReadVetVorgs() {
        return "[APOSTI] READVETVORGS = " + (boolThisAllowReadVetVorgs ? "YES" : "NO");
    }

    private boolean boolThisProcessVorgaenge = true;
    /**
     * Independent of the read switch: reading and processing each have their own flag, and neither
     * setter touches the other.
     */
    public boolean hasToProcessVorgaenge() { return boolThisProcessVorgaenge; }
    public void initProcessVorgaenge(boolean boolProcessVorgaenge) { boolThisProcessVorgaenge = boolProcessVorgaenge; }
    public String toString_ProcessVorgaenge() {
        return "[APOSTI] PROCESSVORGS = " + (boolThisProcessVorgaenge ? "YES" : "NO");
    }

    private boolean boolThisProcessVetVorgs = true;
    public boolean hasToProcessVetVorgs() { return boolThisProcessVetVorgs; }
    public void initProcessVetVorgs(boolean boolProcessVetVorgs) { boolThisProcessVetVorgs = boolProcessVetVorgs; }
    public String toString_ProcessVetVorgs() {
        return "[APOSTI] PROCESSVETVORGS = " + (boolThisProcessVetVorgs ? "YES" : "NO");
    }

    /**
     * First of the four switches that start as false and are only turned on by their init method.
     */
    private boolean boolThisLogTimeline = false;
    public boolean hasToLogTimeline() { return boolThisLogTimeline; }
    public void initLogTimeline(boolean boolLogTimeline) { boolThisLogTimeline = boolLogTimeline; }
    public String toString_LogTimeline() {
        return "[APOSTI] LOGTIMELINE = " + (boolThisLogTimeline ? "YES" : "NO");
    }

    private boolean boolThisDatabaseProfiling = false;
    public boolean hasToProfileDatabase() { return boolThisDatabaseProfiling; }
    public void initDatabaseProfiling(boolean boolDatabaseProfiling) { boolThisDatabaseProfiling = boolDatabaseProfiling; }
    /**
     * Reported under the label PROFILE, which differs from the method name.
     */
    public String toString_DatabaseProfiling() {
        return "[APOSTI] PROFILE = " + (boolThisDatabaseProfiling ? "YES" : "NO");
    }

    private boolean boolThisErsterfLimited = false;
    public boolean hasErsterfLimited() { return boolThisErsterfLimited; }
    public void initErsterfLimited(boolean boolErsterfLimited) { boolThisErsterfLimited = boolErsterfLimited; }
    public String toString_ErsterfLimited() {
        return "[APOSTI] ERSTERFLIMITED = " + (boolThisErsterfLimited ? "YES" : "NO");
    }

    private boolean boolThisLomCheck = false;
    public boolean needsLomCheck() { return boolThisLomCheck; }
    public void initLomCheck(boolean boolLomCheck) { boolThisLomCheck = boolLomCheck; }
    public String toString_LomCheck() {
        return "[APOSTI] LOMCHECK = " + (boolThisLomCheck ? "YES" : "NO");
    }

    // Der Vorgangs-Filename darf nicht leer, wohl aber null sein!
    private String strThisVorgaengeOutputFilename = null;
    public String getVorgangFilename() { return strThisVorgaengeOutputFilename; }
    public boolean hasVorgangFilename() { return ! (strThisVorgaengeOutputFilename == null); }
    /**
     * An empty string becomes null, so hasVorgangFilename is false for both null and ""; a blank
     * string such as " " is kept and counts as set.
     */
    public void initVorgaengeOutputFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisVorgaengeOutputFilename = strFilename;
    }
    public String toString_VorgaengeOutputFilename() {
        return "[APOSTI] VORGSTOFILE = " + strThisVorgaengeOutputFilename;
    }

    // Der VetVorg-Filename darf nicht leer, wohl aber null sein!
    private String strThisVetVorgOutputFilename = null;
    public String getVetVorgFilename() { return strThisVetVorgOutputFilename; }
    public boolean hasVetVorgFilename() { return ! (strThisVetVorgOutputFilename == null); }
    /**
     * Same empty-to-null rule as initVorgaengeOutputFilename, applied to the VetVorg output file.
     */
    public void initVetVorgOutputFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisVetVorgOutputFilename = strFilename;
    }
    public String toString_VetVorgOutputFilename() {
        return "[APOSTI] VETVORGSTOFILE = " + strThisVetVorgOutputFilename;
    }

    // Der TierbetrFailed-Filename darf nicht leer, wohl aber null sein!
    private String strThisTierbetrFailedFilename = null;
    public String getTierbetrFailedFilename() { return strThisTierbetrFailedFilename; }
    public boolean hasTierbetrFailedFilename() { return ! (strThisTierbetrFailedFilename == null); }
    /**
     * Empty input is stored as null, so hasTierbetrFailedFilename returns false for it.
     */
    public void initTierbetrFailedFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisTierbetrFailedFilename = strFilename;
    }
    public String toString_TierbetrFailedFilename() {
        return "[GLOBAL] TIERBETRFAILFILE = " + strThisTierbetrFailedFilename;
    }

    // Der LomInput-Filename darf nicht leer, wohl aber null sein!
    private String strThisLomInputFilename = null;
    public String getLomInputFilename() { return strThisLomInputFilename; }
    public boolean hasLomInputFilename() { return ! (strThisLomInputFilename == null); }
    /**
     * Same normalization: "" and null both leave hasLomInputFilename false.
     */
    public void initLomInputFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisLomInputFilename = strFilename;
    }
    public String toString_LomInputFilename() {
        return "[APOSTI] LOMINPUT = " + strThisLomInputFilename;
    }

    // Das SQL-Statement darf nicht leer, wohl aber null sein!
    private String strThisSqlSelectLom = null;
    public String getSqlSelectLom() { return strThisSqlSelectLom; }
    public boolean hasSqlSelectLom() { return ! (strThisSqlSelectLom == null); }
    /**
     * Empty SQL text is normalized to null like the filenames, so hasSqlSelectLom is false for "";
     * the statement itself is not checked.
     */
    public void initSqlSelectLom(String strSqlSelectLom) {
        if ((strSqlSelectLom != null) && (strSqlSelectLom.length() == 0)) { strSqlSelectLom = null; }
        strThisSqlSelectLom = strSqlSelectLom;
    }
    public String toString_SqlSelectLom() {
        return "[APOSTI] SQLSELECTLOM = " + strThisSqlSelectLom;
    }

    private ArrayBuffer objThisMeldefristBnrliste = null;
    public static final int UNGUELTIGE_FRIST = -9999;
    public ArrayBuffer getMeldefristBnrliste_SchlachtungOhneBSEtest() { return objThisMeldefristBnrliste; }
    public boolean hasMeldefristBnrliste_SchlachtungOhneBSEtest() { return ! (objThisMeldefristBnrliste == null); }
    /**
     * An empty list is stored as null, so the has-check is false for both null and a size-0 list.
     * A non-empty list is kept by reference, so later changes made through the caller's reference
     * are visible here.
     */
    public void initMeldefristBnrliste_SchlachtungOhneBSEtest(ArrayBuffer objBnrliste) {
        if ((objBnrliste != null) && (objBnrliste.size() == 0)) { objBnrliste = null; }
        objThisMeldefristBnrliste = objBnrliste;
    }
    public String toString_MeldefristBnrliste_SchlachtungOhneBSEtest() {
        // Relies on ArrayBuffer's own toString for the list text; an unset list prints "null".
        return "[APOSTI] MELDEFRIST_BNRLISTE_SCHLACHTUNG_OHNE_BSETEST = " + objThisMeldefristBnrliste;
    }

    private String strThisSemaphoreFilename = null;
    public String getSemaphoreFilename() { return strThisSemaphoreFilename; }
    public boolean hasSemaphoreFilename() { return strThisSemaphoreFilename != null; }
    public void initSemaphoreFilename(String strFilename) {
        // Empty string is turned into null, so hasSemaphoreFilename compares only against null.
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisSemaphoreFilename = strFilename;
    }
    public String toString_SemaphoreFilename() {
        return "[GLOBAL] SEMAPHORE = " + strThisSemaphoreFilename;
    }

    /**
     * Because of this default, hasConfirmLimit is true from the start; only initConfirmLimit(null)
     * makes it false.
     */
    private Timestamp objThisConfirmLimit = ApostiParameters.DEFAULT_CONFIRM_LIMIT;
    public Timestamp getConfirmLimit() { return objThisConfirmLimit; }
    public boolean hasConfirmLimit() { return objThisConfirmLimit != null; }
    public void initConfirmLimit(Timestamp objSqlTimestamp) { objThisConfirmLimit = objSqlTimestamp; }
    public String toString_ConfirmLimit() {
        return "[GLOBAL] CONFIRMLIMIT = " + objThisConfirmLimit;
    }

    /**
     * Unlike the confirm limit there is no default, so hasVetMeldStart is false until a non-null
     * Date is set.
     */
    private Date objThisVetMeldStart = null;
    public Date getVetMeldStart() { return objThisVetMeldStart; }
    public boolean hasVetMeldStart() { return objThisVetMeldStart != null; }
    public void initVetMeldStart(Date objSqlTimestamp) { objThisVetMeldStart = objSqlTimestamp; }
    public String toString_VetMeldStart() {
        return "[GLOBAL] VETMELDSTART = " + objThisVetMeldStart;
    }

    // Das Log-Filename darf ebenfalls nicht leer, wohl aber null sein!
    private String strThisLogFilename = null;
    public String getLogFilename() { return strThisLogFilename; }
    public boolean hasLogFilename() { return ! (strThisLogFilename == null); }
    /**
     * Same empty-to-null rule as the other filenames, so hasLogFilename is false for "".
     */
    public void initLogFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisLogFilename = strFilename;
    }
    public String toString_LogFilename() {
        return "[APOSTI] LOGFILE = " + strThisLogFilename;
    }

    // Das Statistik-Filename darf ebenfalls nicht leer, wohl aber null sein!
    private String strThisStatFilename = null;
    public String getStatFilename() { return strThisStatFilename; }
    public boolean hasStatFilename() { return ! (strThisStatFilename == null); }
    /**
     * Empty statistics filename is stored as null.
     */
    public void initStatFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisStatFilename = strFilename;
    }
    public String toString_StatFilename() {
        return "[APOSTI] STATFILE = " + strThisStatFilename;
    }

    // Der FixSysClustLog-Filename darf nicht leer, wohl aber null sein!
    private String strThisFixSysClustLogFilename = null;
    public String getFixSysClustLogFilename() { return strThisFixSysClustLogFilename; }
    public boolean hasFixSysClustLogFilename() { return ! (strThisFixSysClustLogFilename == null); }
    /**
     * An empty FixSysClustLog filename counts as unset, exactly like null.
     */
    public void initFixSysClustLogFilename(String strFilename) {
        if ((strFilename != null) && (strFilename.length() == 0)) { strFilename = null; }
        strThisFixSysClustLogFilename = strFilename;
    }
    public String toString_FixSysClustLogFilename() {
        return "[GLOBAL] FIXSYSCLUSTLOGFILE = " + strThisFixSysClustLogFilename;
    }

    private int intThisLogSchwere = 0;
    public int getLogSchwere() { return intThisLogSchwere; }
    /**
     * Stores the level and pushes it to the log manager at once, so objClientData must be
     * non-null; the value is forwarded without a range check.
     */
    public void initLogSchwere(int intLogSchwere, ClientData objClientData) {
        intThisLogSchwere = intLogSchwere;
        objClientData.getLogManager().setLoglevel(intThisLogSchwere);
    }
    public String toString_LogSchwere() {
        String strTmp = "???";
        // Levels 0 to 7 map to names, and any other value keeps "???"; for example 3 gives
        // "[APOSTI] SCHWERE = 3 [WARNING]" and 9 gives "[APOSTI] SCHWERE = 9 [???]".
        switch (intThisLogSchwere) {
            case 0: { strTmp = "DEBUG"; } break;
            case 1: { strTmp = "INFO"; } break;
            case 2: { strTmp = "TEST"; } break;
            case 3: { strTmp = "WARNING"; } break;
            case 4: { strTmp = "ERROR"; } break;
            case 5: { strTmp = "SYSERROR"; } break;
            case 6: { strTmp = "IMPORTANT"; } break;
            case 7: { strTmp = "ALWAYS"; } break;
        }
        return "[APOSTI] SCHWERE = " + intThisLogSchwere + " [" + strTmp + "]";
    }

    private boolean boolThisDumpSilent = false;
    public boolean hasToDumpSilent() { return boolThisDumpSilent; }
    /**
     * Always the negation of hasToDumpSilent, so both read the same single flag, and a new
     * instance therefore dumps.
     */
    public boolean hasToDump() { return ! boolThisDumpSilent; }
    public void initDumpSilent(boolean boolDumpSilent) {
        boolThisDumpSilent = boolDumpSilent;
    }
    public String toString_DumpSilent() {
        return "[APOSTI] SILENT = " + (boolThisDumpSilent ? "YES" : "NO");
    }

    private boolean boolThisSmtpBTR_COMM = false;
    /**
     * Off on a new instance; set only through initSmtpBTR_COMM.
     */
    public boolean doesSmtpBTR_COMM() {
        return boolThisSmtpBTR_COMM;
    }
    public void initSmtpBTR_COMM(boolean boolParmSmtpBTR_COMM) {
        boolThisSmtpBTR_COMM = boolParmSmtpBTR_COMM;
    }
    public String toString_SmtpBTR_COMM() {
        return "[APOSTI] SmtpBTR_COMM = " + (boolThisSmtpBTR_COMM ? "YES" : "NO");
    }

    private String strThisLogBTR_COMM = null;
    public String getLogBTR_COMM() {
        return strThisLogBTR_COMM;
    }
    public void initLogBTR_COMM(String strParmLogBTR_COMM) {
        strThisLogBTR_COMM = strParmLogBTR_COMM;
    }
    public String toString_LogBTR_COMM() {
        return "[APOSTI] LogBTR_COMM = " + strThisLogBTR_COMM;
    }

    /**
     * Stored and reported as a plain int; no values are checked or named here.
     */
    private int intThisSmtpCommMode = 0;
    public int getSmtpCommMode() {
        return intThisSmtpCommMode;
    }
    public void initSmtpCommMode(int intParmSmtpCommMode) {
        intThisSmtpCommMode = intParmSmtpCommMode;
    }
    public String toString_SmtpCommMode() {
        return "[APOSTI] SmtpCommunicationMode = " + intThisSmtpCommMode;
    }

    private String strThisSmtpRelayAddr = null;
    public String getSmtpRelayAddr() {
        return strThisSmtpRelayAddr;
    }
    public void initSmtpRelayAddr(String strParmSmtpRelayAddr) {
        strThisSmtpRelayAddr = strParmSmtpRelayAddr;
    }
    public String toString_SmtpRelayAddr() {
        return "[APOSTI] SmtpRelayAddr = " + strThisSmtpRelayAddr;
    }

    private int intThisSmtpRelayPort = 25;
    public int getSmtpRelayPort() {
        return intThisSmtpRelayPort;
    }
    /**
     * Accepts ports 1 to 32767 only. Anything else, such as 0, -1 or 40000, becomes 25 without an
     * error, unlike the bulk size and delay setters, which throw.
     */
    public void initSmtpRelayPort(int intParmSmtpRelayPort) {
        if ((0 < intParmSmtpRelayPort)
        &&  (intParmSmtpRelayPort < 32768)) {
            intThisSmtpRelayPort = intParmSmtpRelayPort;
        }
        else {
            // ungueltiger Port: Standard-SMTP-Port verwenden
            intThisSmtpRelayPort = 25;
        }
    }
    public String toString_SmtpRelayPort() {
        return "[APOSTI] SmtpRelayPort = " + intThisSmtpRelayPort;
    }

    private String strThisSmtpUsername = null;
    public String getSmtpUsername() {
        return strThisSmtpUsername;
    }
    public void initSmtpUsername(String strParmSmtpUsername) {
        strThisSmtpUsername = strParmSmtpUsername;
    }
    public String toString_SmtpUsername() {
        return "[APOSTI] SmtpUsername = " + strThisSmtpUsername;
    }

    /**
     * Stays null when no original value could be obtained or when the last init failed.
     */
    private HitPinIni objThisSmtpPassword = null;
    public String getSmtpPassword() {
      // Unlike getSqlPassword there is no default parameter, so a missing password comes back as
      // null.
      return (objThisSmtpPassword == null ? null : objThisSmtpPassword.getPinOriginal());
    }
    /**
     * Verarbeitet das Passwort ueber HitPinIni; ist kein Original-Wert
     * ermittelbar, bleibt das Passwort <null>.
     */
    public void initSmtpPassword(String strParmSmtpPassword) {
        try {
            // The previous holder and the SMTP user name are passed in, so the SMTP user name must be
            // set before this call if it is meant to affect the result.
            objThisSmtpPassword = HitPinIni.fromParam(objThisSmtpPassword,
                strParmSmtpPassword, strThisSmtpUsername, null);
            // Ohne Original-Wert gilt das Passwort als nicht entschluesselbar
            if (getSmtpPassword() == null) { throw new NullPointerException(); }
        } catch (Exception e) {
            // Covers both failures from fromParam and the self-thrown NullPointerException; the
            // previous holder is discarded, so a failed re-init leaves no SMTP password at all.
            objThisSmtpPassword = null;
        }
    }
    public String toString_SmtpPassword() {
        // Masked like the SQL password: only the length and "*" reach Util.repeat, and an absent
        // password prints "<null>".
        String strTmp = getSmtpPassword();
        return "[APOSTI] SmtpPassword = " + (strTmp == null ? "<null>" : Util.repeat("*", strTmp.length()));
    }

    private String strThisSmtpSenderName = null;
    private String strThisSmtpSenderEmail = null;
    public String getSmtpSenderName() {
        return strThisSmtpSenderName;
    }
    public String getSmtpSenderEmail() {
        return strThisSmtpSenderEmail;
    }
    /**
     * Sender name and sender e-mail are set separately and stored as given, including null.
     */
    public void initSmtpSenderName(String strParmSmtpSenderName) {
        strThisSmtpSenderName = strParmSmtpSenderName;
    }
    public void initSmtpSenderEmail(String strParmSmtpSenderEmail) {
        strThisSmtpSenderEmail = strParmSmtpSenderEmail;
    }
    public String toString_SmtpSenderName() {
        return "[APOSTI] SmtpSenderName = " + strThisSmtpSenderName;
    }
    public String toString_SmtpSenderEmail() {
        return "[APOSTI] SmtpSenderEmail = " + strThisSmtpSenderEmail;
    }

    private String strThisSmtpAdminEmail = null;
    /**
     * Plain string, null until initSmtpAdminEmail is called.
     */
    public String getSmtpAdminEmail() {
        return strThisSmtpAdminEmail;
    }
    public void initSmtpAdminEmail(String strParmSmtpAdminEmail) {
        strThisSmtpAdminEmail = strParmSmtpAdminEmail;
    }
    public String toString_SmtpAdminEmail() {
        return "[APOSTI] SmtpAdminEmail = " + strThisSmtpAdminEmail;
    }

    private int intThisSmtpBulkSize = 1024;
    public int getSmtpBulkSize() {
        return intThisSmtpBulkSize;
    }
    public void initSmtpBulkSize(int intParmSmtpBulkSize) {
        // Rejects zero and negatives by throwing, which leaves the current value (1024 on a new
        // instance) unchanged; 0 throws and 1 is accepted.
        if (intParmSmtpBulkSize < 1) {
            throw new IllegalArgumentException("SmtpBulkSize may only be positive");
        }
        intThisSmtpBulkSize = intParmSmtpBulkSize;
    }
    public String toString_SmtpBulkSize() {
        return "[APOSTI] SmtpBulkSize = " + intThisSmtpBulkSize;
    }

    private int intThisSmtpBulkDelay = 0;
    public int getSmtpBulkDelay() {
        return intThisSmtpBulkDelay;
    }
    public void initSmtpBulkDelay(int intParmSmtpBulkDelay) {
        // 0 is allowed as a special value, and otherwise at least 60 is required; 30 or -1 throw,
        // while 0 and 60 pass. When it throws, the field keeps its old value.
        if ((intParmSmtpBulkDelay != 0)
        &&  (intParmSmtpBulkDelay < 60)) {
            throw new IllegalArgumentException("SmtpBulkDelay may only be 0 or >= 60");
        }
        intThisSmtpBulkDelay = intParmSmtpBulkDelay;
    }
    public String toString_SmtpBulkDelay() {
        return "[APOSTI] SmtpBulkDelay = " + intThisSmtpBulkDelay;
    }

    private String strThisSmtpHitSubwebUrl = null;
    public String getSmtpHitSubwebUrl() {
        return strThisSmtpHitSubwebUrl;
    }
    public void initSmtpHitSubwebUrl(String strParmSmtpHitSubwebUrl) {
        // Stored unchanged; the URL text is not validated.
        strThisSmtpHitSubwebUrl = strParmSmtpHitSubwebUrl;
    }
    public String toString_SmtpHitSubwebUrl() {
        return "[APOSTI] SmtpHitSubwebUrl = " + strThisSmtpHitSubwebUrl;
    }

    /**
     * All state comes from the field initializers above, so a new instance has no Aposti mode and
     * has logging, screen and statistics output switched off.
     */
    public ApostiParameters() { super(); }

    /**
     * Builds the dump by calling the toString_ methods in a fixed order, one newline-terminated
     * line each. The three output flags, StatFilename, SmtpBulkSize and SmtpBulkDelay have their
     * own toString_ methods but are not part of this dump.
     */
    public String toString() {
        StringBuffer objTmp = new StringBuffer("ApostiParameter:\n");
        objTmp.append(toString_ApostiModus()).append("\n");
        // The mode and external-connection lines come before the first dashed separator, and all
        // configuration lines follow it.
        objTmp.append(toString_ExternalConnection()).append("\n");
        objTmp.append("----------").append("\n");
        objTmp.append(toString_JdbcClass()).append("\n");
        objTmp.append(toString_JdbcService()).append("\n");
        objTmp.append(toString_SqlDsn()).append("\n");
        objTmp.append(toString_SqlUserid()).append("\n");
        // Goes through toString_SqlPassword, which passes only the password length to Util.repeat,
        // so the dump shows a mask or "<null>".
        objTmp.append(toString_SqlPassword()).append("\n");
        objTmp.append(toString_SqlQualifier()).append("\n");
        objTmp.append(toString_ConnectionRefresh()).append("\n");
        objTmp.append(toString_ApostiVersion()).append("\n");
        objTmp.append(toString_SemaphoreFilename()).append("\n");
        objTmp.append(toString_MinVorgnr()).append("\n");
        objTmp.append(toString_MaxVorgnr()).append("\n");
        objTmp.append(toString_StartNextVorgnr()).append("\n");
        objTmp.append(toString_CommitSteps()).append("\n");
        objTmp.append(toString_CommitMaxDelay()).append("\n");
        objTmp.append(toString_ConfirmLimit()).append("\n");
        objTmp.append(toString_VetMeldStart()).append("\n");
        objTmp.append(toString_TierbetrFailedFilename()).append("\n");
        objTmp.append(toString_FixSysClustLogFilename()).append("\n");
        objTmp.append(toString_ReadLastRuntime()).append("\n");
        objTmp.append(toString_WriteLastRuntime()).append("\n");
        objTmp.append(toString_ReadVorgaenge()).append("\n");
        objTmp.append(toString_ReadVetVorgs()).append("\n");
        objTmp.append(toString_ProcessVorgaenge()).append("\n");
        objTmp.append(toString_ProcessVetVorgs()).append("\n");
        objTmp.append(toString_LogTimeline()).append("\n");
        objTmp.append(toString_DatabaseProfiling()).append("\n");
        objTmp.append(toString_ErsterfLimited()).append("\n");
        objTmp.append(toString_LomCheck()).append("\n");
        objTmp.append(toString_MeldefristBnrliste_SchlachtungOhneBSEtest()).append("\n");
        objTmp.append(toString_VorgaengeOutputFilename()).append("\n");
        objTmp.append(toString_VetVorgOutputFilename()).append("\n");
        objTmp.append(toString_LogSchwere()).append("\n");
        objTmp.append(toString_LogFilename()).append("\n");
        objTmp.append(toString_DumpSilent()).append("\n");
        objTmp.append(toString_MinLom()).append("\n");
        objTmp.append(toString_MaxLom()).append("\n");
        objTmp.append(toString_LomInputFilename()).append("\n");
        objTmp.append(toString_SqlSelectLom()).append("\n");
        objTmp.append(toString_RealCommit()).append("\n");
        objTmp.append(toString_SmtpBTR_COMM()).append("\n");
        objTmp.append(toString_LogBTR_COMM()).append("\n");
        objTmp.append(toString_SmtpCommMode()).append("\n");
        objTmp.append(toString_SmtpRelayAddr()).append("\n");
        objTmp.append(toString_SmtpRelayPort()).append("\n");
        objTmp.append(toString_SmtpUsername()).append("\n");
        // SMTP password is masked the same way as the SQL password above.
        objTmp.append(toString_SmtpPassword()).append("\n");
        objTmp.append(toString_SmtpSenderName()).append("\n");
        objTmp.append(toString_SmtpSenderEmail()).append("\n");
        objTmp.append(toString_SmtpAdminEmail()).append("\n");
        objTmp.append(toString_SmtpHitSubwebUrl()).append("\n");
        objTmp.append("----------").append("\n");
        return objTmp.toString();
    }

}
