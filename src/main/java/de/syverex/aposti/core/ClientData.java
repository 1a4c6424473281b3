package de.syverex.aposti.core;

import de.syverex.aposti.core.output.LogManager;
import de.syverex.aposti.core.output.ScreenDump;
import de.syverex.aposti.core.output.TierbetrFailedLog;
import de.syverex.aposti.core.output.VetVorgLog;
import de.syverex.aposti.core.output.VorgangLog;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.util.Statistik;
import de.syverex.hitserver.DbJunction;
import de.syverex.hitserver.HitDbConnection;

import java.sql.SQLException;

/**
 * Verwaltet CLIENT-individuelle Daten: Parameter, Datenbank,
 * Connections, Log-Objekte und Statistik. Die Objekte werden
 * bei Bedarf angelegt.
 */
public final class ClientData
{
    /** Das dicke Parameterobjekt */
    private ApostiParameters objThisParams;

    /** Datenbank */
    private de.syverex.aposti.core.db.Database objThisDatabase = null;
    /** HitDb-Connection, kommt aus der Database */
    private HitDbConnection objThisHitDbConnection = null;

    /** Die verschiedenen Log-Objekte */
    private ScreenDump objThisScreenDump = null;
    /**
     * All log objects start as null and are created on first access by their getters.
     */
    private TierbetrFailedLog objThisTierbetrFailedLog = null;
    private VorgangLog objThisVorgangLog = null;
    private VetVorgLog objThisVetVorgLog = null;
    private Statistik objThisStatistik = null;
    /** LogManager */
    private LogManager objThisLogManager = null;


    /* ######################################################### */
    /* -- Konstruktor ------------------------------------------ */
    /* ######################################################### */
    /** Konstruktor... benötigt das eigentliche Parameterobjekt
     * @param objClientParams Parameter... */
    public ClientData(ApostiParameters objClientParams)
    throws ApostiException
    {
        // A null parameter object is refused, so getParams() never returns null.
        if (objClientParams == null)
            throw new ApostiException("ApostiParameters fehlt?", ApostiConst.EXITCODE_FATAL);
        objThisParams = objClientParams;
    }


    /* ######################################################### */
    /* -- Sachen besorgen -------------------------------------- */
    /* ######################################################### */
    /** Parameter direkt holen (denn IMMER vorhanden)
     * @return ApostiParameters
     */
    public ApostiParameters getParams()
    {
        return objThisParams;
    }


    /**
     * Creates the database only once; later calls keep the existing instance.
     */
    public void createDatabase()
    throws ApostiException
    {
        // Schon vorhanden?
        if (objThisDatabase != null) return;

        objThisDatabase = new de.syverex.aposti.core.db.Database(this);
    }


    /** Liefert die Database (oder null vor createDatabase())
     * @return Database 
     */
    public de.syverex.aposti.core.db.Database getDatabase()
    {
        return objThisDatabase;
    }


    /** Verwirft die angelegte Database. */
    public void discardDatabase()
    throws ApostiException
    {
        // Also resets the cached HitDbConnection, which belongs to the old database.
        objThisHitDbConnection = null;
        objThisDatabase = null;
    }


    /**
     * Guard for the database accessors below: they throw IllegalStateException before
     * createDatabase.
     */
    private void ensureDatabase()
    {
        if (objThisDatabase == null)
            throw new IllegalStateException("Darf erst nach ClientData.createDatabase() aufgerufen werden!");
    }


    /** HitDb-Connection, wird beim ersten Aufruf von der Database geholt
     * @return HitDbConnection 
     */
    public HitDbConnection getHitDbConnection()
    throws java.sql.SQLException
    {
        ensureDatabase();
        // Fetched once and then cached until the database is discarded.
        if (objThisHitDbConnection == null)
            objThisHitDbConnection = getDatabase().getHitBridgeConnection();
        return objThisHitDbConnection;
    }


    /** Commit auf der HitBridge-Connection */
    public void commitHitDbConnection()
    throws SQLException
    {
        ensureDatabase();
        getDatabase().profiledHitBridgeCommit();
    }


    /** DbJunction der Database 
     * @return DbJunction 
     */
    public DbJunction getDbJunction()
    {
        ensureDatabase();
        return getDatabase().getDbJunction();
    }


    /* ######################################################### */
    /* -- Log-Objekte ------------------------------------------ */
    /* ######################################################### */
    /** ScreenDump 
     * @return ScreenDump 
     */
    public ScreenDump getScreenDump()
    {
        // ScreenDump and LogManager need no database, so they can be used before createDatabase,
        // for example while handling a startup fault.
        if (objThisScreenDump == null)
            objThisScreenDump = new ScreenDump(this);
        return objThisScreenDump;
    }


    /** Log für fehlgeschlagene Tierbetr.-Verarbeitung 
     * @return TierbetrFailedLog 
     */
    public TierbetrFailedLog getTierbetrFailedLog()
    throws ApostiException
    {
        if (objThisTierbetrFailedLog == null)
            objThisTierbetrFailedLog = new TierbetrFailedLog(this);
        return objThisTierbetrFailedLog;
    }


    /** Log für Vorgänge 
     * @return VorgangLog 
     */
    public VorgangLog getVorgangLog()
    throws ApostiException
    {
        if (objThisVorgangLog == null)
            objThisVorgangLog = new VorgangLog(this);
        return objThisVorgangLog;
    }


    /** Log für Veterinärvorgänge 
     * @return VetVorgLog 
     */
    public VetVorgLog getVetVorgLog()
    throws ApostiException
    {
        if (objThisVetVorgLog == null)
            objThisVetVorgLog = new VetVorgLog(this);
        return objThisVetVorgLog;
    }


    /** Statistik für den Aposti-Lauf 
     * @return Statistik 
     */
    public Statistik getStatistik()
    {
        if (objThisStatistik == null)
            objThisStatistik = new Statistik(this);
        return objThisStatistik;
    }


    /** LogManager 
     * @return LogManager 
     */
    public LogManager getLogManager()
    {
        if (objThisLogManager == null)
            objThisLogManager = new LogManager(this);
        return objThisLogManager;
    }
}
