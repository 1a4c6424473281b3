/*
 * Collects the settings for a test run in a fixed order: the constructor only decides which INI
 * file to use, voidReadGlobal then opens it through IniParameter, copies the Global, Database,
 * Aposti and Webpage entries into a new Config and checks them, and getConfig and toString read
 * that result afterwards. The protocol, summary and test-list settings are kept in public fields
 * of this object instead of the Config. Until voidReadGlobal has created the Config, getConfig
 * returns null and toString cannot format anything.
 */
package de.syverex.javatest;

import de.syverex.hitserver.DbJunction;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.IniParameter;
import de.syverex.javatest.hitscript.Config;

import java.io.File;

/**
 * Diese Klasse hält die Ergebnisse der Commandline-Optionen und der INI-Datei vorrätig.
 */

public class ServerTestCaseParms {

    // ==================== Attribute
    // == Programmversion

    /**
     * Programmversion
     */
    public static int VERSION = 22;

    /**
     * Kommentar zum Versionsstand
     */
    public static String VERSIONSTRING = "22, 20.05.2020 11-00";

    // == INI-Datei

    /**
     * Gemeinsamer Eingang für jede INI-Datei
     */
    private IniParameter objThisIniParameter;

    /**
     * Name der INI-Datei, auf die wir uns hier verlassen
     */
    private String strThisIniFile;
    
    /**
     * Alle Parameter der INI-Datei im Zugriff.
     */
    private Config objThisConfig;

    /**
     * Name einer zusätzlichen Protokolldatei
     */
    public String strThisProtoFile = null;

    /**
     * Soll die Protokolldatei im append-Modus weitergeführt werden?
     */
    public boolean boolThisProtoAppend = true;

    /**
     * Sollen Meldungen zusätzlich auf dem Bildschirm ausgegeben werden?
     */
    public boolean boolThisProtoScreen = false;

    /**
     * Name einer zusätzlichen Zusammenfassungsdatei
     */
    public String strThisSummaryFile = null;

    /**
     * Liste der auszuführenden Testscripts
     */
    public String[] astrThisTestFiles = null;

    // ==================== Konstruktor
    // == Commandline-Parameter auswerten

    /**
     * Bestimmt den Namen der INI-Datei.
     * @param args Commandline-Parameter
     * @throws HitException bei mehr als einem Parameter oder bei Hilfeanforderung per '?'
     */
    public ServerTestCaseParms(String[] args)
        throws HitException
    {
        // Ohne Commandline-Parameter kommt der Name der INI-Datei aus der Systemproperty
        // oder wird abhängig vom Rechner vorgegeben.
        if (args == null || args.length == 0) {
            // With no command-line arguments, the system property javatest.inifile takes
            // precedence over any built-in default.
            strThisIniFile = System.getProperty("javatest.inifile");
            if (strThisIniFile == null) {
                // blnIsLocalEnvironment compares the COMPUTERNAME environment variable with its
                // fixed host list, so those hosts get ServerTestCaseHZ.ini and every other host,
                // or one without that variable, gets ServerTestCase.ini.
                strThisIniFile = (ServerTestCase.blnIsLocalEnvironment() ? "ServerTestCaseHZ.ini" : "ServerTestCase.ini");
            }
        } else if (args.length > 1 || args[0].charAt(0) == '?' || args[0].charAt(1) == '?') {
            // Error code 1 is thrown for two or more arguments or a help request: "?" is caught by
            // the first character, and forms like "-?" or "/?" by the second.
            throw new HitException(1);
        } else {
            // Exactly one argument is taken unchanged as the INI file name, relative or absolute.
            strThisIniFile = args[0];
        }
    }

    // == liefert den voll qualifizierten Pfadnamen zurück
    
    /**
     * Versucht, den Pfad zur INI-Datei aufzulösen. Im Zweifelsfall liefern wir eben was wir haben.
     * @return kanonischer Pfad der INI-Datei, sonst deren Name
    */
    public String getIniFileAbsPath() {
        // Starts with the plain name so the caller still gets something useful if resolving fails.
        String strIniFileAbsPath = strThisIniFile;
        try {
            // getCanonicalPath resolves a relative name against the working directory and may
            // throw, which the catch below swallows.
            strIniFileAbsPath = new File(strThisIniFile).getCanonicalPath();
        } catch (Exception ix) {
            // Im Zweifelsfall eben nichts daraus machen
        }
        // Returns either the canonical path or the unchanged name, never null unless the name
        // itself is null.
        return strIniFileAbsPath;
    }

    // ==================== Globales laden

    /**
     * Liest die Parameter aus der INI-Datei in das Config-Objekt ein und prüft sie.
     * @throws HitException wenn die Datei nicht gelesen werden kann oder ein Parameter fehlerhaft ist
     */
    public void voidReadGlobal()
        throws HitException
    {
        // Laden der Datei ...
        try {
            // Any failure while opening or parsing the file becomes a HitException carrying the
            // original exception's toString.
            objThisIniParameter = new IniParameter(strThisIniFile);
        } catch (Exception ex) {
            throw new HitException(ex.toString());
        }

        // Einlesen der Konfigurationsparameter:
        objThisConfig = new Config();
        // Section and key are tracked so the catch below can report exactly which entry failed.
        String strSection = "";
        // Each read assigns its key name to this variable inside the argument list, so it always
        // names the entry being read when an exception occurs.
        String strVariable = "";

        // One try block covers every read, so the first bad entry stops loading and later entries
        // stay at their Config defaults.
        try {
            /******************************************/
            /* globale Daten */
            strSection = "Global";
            // HITP is switched on unconditionally, while database, Aposti and HTTP are switched by
            // INI flags.
            objThisConfig.activateHITP(true);
            // The last argument is the value used when the key is missing; servers fall back to
            // null and ports to 0.
            objThisConfig.strThisPrimaryServer = objThisIniParameter.strGetVar(strSection, strVariable = "PrimaryServer", null);
            objThisConfig.intThisPrimaryPort = objThisIniParameter.intGetVar(strSection, strVariable = "PrimaryPort", 0);
            objThisConfig.strThisBackupServer = objThisIniParameter.strGetVar(strSection, strVariable = "BackupServer", null);
            objThisConfig.intThisBackupPort = objThisIniParameter.intGetVar(strSection, strVariable = "BackupPort", 0);

            // Missing timeouts fall back to 40 for the connection and 3600 for the server.
            objThisConfig.intThisConnTimeOut = objThisIniParameter.intGetVar(strSection, strVariable = "ConnTimeOut", 40);
            objThisConfig.intThisServTimeOut = objThisIniParameter.intGetVar(strSection, strVariable = "ServTimeOut", 3600);

            objThisConfig.intThisVH_BLOB = objThisIniParameter.intGetVar(strSection, strVariable = "VH_BLOB", 0);
            objThisConfig.intThisMaxLoglineLen = objThisIniParameter.intGetVar(strSection, strVariable = "LogLineMax", 1000);
            objThisConfig.intThisLastSemikolon = objThisIniParameter.intGetVar(strSection, strVariable = "End_Semikolon", 1);
            objThisConfig.intThisAutoCommit = objThisIniParameter.intGetVar(strSection, strVariable = "AutoCommit", 1);
            strThisProtoFile = objThisIniParameter.strGetVar(strSection, strVariable = "ProtoFile", null);
            boolThisProtoAppend = objThisIniParameter.blnGetVar(strSection, strVariable = "ProtoAppend", true);
            boolThisProtoScreen = objThisIniParameter.blnGetVar(strSection, strVariable = "ProtoScreen", false);
            // TestFiles is read as a list and stays null when the key is absent.
            astrThisTestFiles = objThisIniParameter.astrGetVar(strSection, strVariable = "TestFiles", null);
            strThisSummaryFile = objThisIniParameter.strGetVar(strSection, strVariable = "SummaryFile", null);
            objThisConfig.setServerPubKey(objThisIniParameter.strGetVar(strSection, strVariable = "SvrPubKey", null));
            // Only the integer 1 enables production access; 0, 2 or a missing key all give false.
            objThisConfig.boolThisAllowProdAccess = objThisIniParameter.intGetVar(strSection, strVariable = "AllowProd", 0)==1;

            /******************************************/
            // Parameter für die Datenbank holen
            strSection = "Database";
            // Database access is on unless the INI sets UseDbAccess to false.
            objThisConfig.activateDB(objThisIniParameter.blnGetVar(strSection, strVariable = "UseDbAccess", true));
            objThisConfig.intThisPinPhase = objThisIniParameter.intGetVar(strSection, strVariable = "PinPhase", -4711);
            objThisConfig.strThisJdbcClass = objThisIniParameter.strGetVar(strSection, strVariable = "JdbcClass", null);
            objThisConfig.strThisJdbcService = objThisIniParameter.strGetVar(strSection, strVariable = "JdbcService", null);
            // Must follow the JdbcService read because the DbJunction is chosen from that service
            // name.
            objThisConfig.objThisDbJunction = DbJunction.getFor(objThisConfig.strThisJdbcService);

            objThisConfig.strThisSqlDsn = objThisIniParameter.strGetVar(strSection, strVariable = "SqlDsn", null);
            objThisConfig.strThisSqlUserid = objThisIniParameter.strGetVar(strSection, strVariable = "SqlUserid", null);
            objThisConfig.strThisSqlQualifier = objThisIniParameter.strGetVar(strSection, strVariable = "SqlQualifier", null);
            // The password goes through a setter rather than a public field, and toString never
            // prints it.
            objThisConfig.setSqlPassword(objThisIniParameter.strGetVar(strSection, strVariable = "SqlPassword", null));

            /******************************************/
            // Jetzt noch die Parameter für Aposti holen
            strSection = "Aposti";
            objThisConfig.activateAposti(objThisIniParameter.blnGetVar(strSection, strVariable = "UseAposti", true));
            objThisConfig.intThisMinVorgNr = objThisIniParameter.intGetVar(strSection, strVariable = "MinVorgNr", 0);
            objThisConfig.intThisMaxVorgNr = objThisIniParameter.intGetVar(strSection, strVariable = "MaxVorgNr", 0);
            objThisConfig.intThisStartVorgNr = objThisIniParameter.intGetVar(strSection, strVariable = "StartVorgNr", 0);
            // Timestamp and date strings are converted here, so a malformed value surfaces in the
            // catch as Aposti with its key name.
            objThisConfig.objThisConfirmStartTS = HitSimpleDTS.sobjStrToSqlTS(objThisIniParameter.strGetVar(strSection, strVariable = "ConfirmStartTimestamp", null));
            objThisConfig.objThisVetMeldStart = HitSimpleDTS.sobjStrToSqlDate(objThisIniParameter.strGetVar(strSection, strVariable = "VetMeldStartDate", null));

            /******************************************/
            // Jetzt noch die Parameter für das HTTP-Get holen
            strSection = "Webpage";
            // HTTP access is on unless UseHttp is false; the proxy port defaults to 80.
            objThisConfig.activateHTTP(objThisIniParameter.blnGetVar(strSection, strVariable = "UseHttp", true));
            objThisConfig.strThisHttpProxyHost = objThisIniParameter.strGetVar(strSection, strVariable = "ProxyHost", null);
            objThisConfig.intThisHttpProxyPort = objThisIniParameter.intGetVar(strSection, strVariable = "ProxyPort", 80);
        } catch (Exception ex) {
            // Error code 2 with the location, for example a bad PinPhase gives "Database/PinPhase:
            // " followed by the original message.
            throw new HitException(2, strSection + "/" + strVariable + ": " + ex.getMessage());
        }

        // == Fehlerbehandlung
        objThisConfig.getWrongParamsList();
        // Verification runs only after every entry was read without an exception.
        objThisConfig.verify();
    }

    // ==================== Zugang

    /**
     * Liefert das Config-Objekt.
     * @return Config-Objekt mit den eingelesenen Parametern
     */
    public Config getConfig() {
        // Returns the Config built by the most recent voidReadGlobal call.
        return objThisConfig;
    }

    // ==================== Diagnose

    /**
     * Umsetzung der Parameterwerte in einen String; das SQL-Passwort wird maskiert.
     * @return String, der die Parameterwerte enthält
     */
    public String toString() {
        // The buffer starts at capacity 0 and grows as entries are appended; every Config access
        // below needs voidReadGlobal to have run first.
        StringBuffer objStrA = new StringBuffer(0);

        // Produces INI-like text: a bracketed section header, then key=value; lines, each ended by
        // CRLF regardless of platform.
        objStrA.append('[').append("Global").append(']').append("\r\n");
        objStrA.append("PrimaryServer=").append(objThisConfig.strThisPrimaryServer).append(";").append("\r\n");
        objStrA.append("PrimaryPort=").append(objThisConfig.intThisPrimaryPort).append(";").append("\r\n");
        objStrA.append("BackupServer=").append(objThisConfig.strThisBackupServer).append(";").append("\r\n");
        objStrA.append("BackupPort=").append(objThisConfig.intThisBackupPort).append(";").append("\r\n");
        objStrA.append("ConnTimeOut=").append(objThisConfig.intThisConnTimeOut).append(";").append("\r\n");
        objStrA.append("ServTimeOut=").append(objThisConfig.intThisServTimeOut).append(";").append("\r\n");
        // The protocol and summary settings come from this object's own fields, not from the
        // Config.
        objStrA.append("ProtoFile=").append(strThisProtoFile).append(";").append("\r\n");
        objStrA.append("ProtoAppend=").append(boolThisProtoAppend).append(";").append("\r\n");
        objStrA.append("ProtoScreen=").append(boolThisProtoScreen).append(";").append("\r\n");
        objStrA.append("SummaryFile=").append(strThisSummaryFile).append(";").append("\r\n");
        objStrA.append("VH_BLOB=").append(objThisConfig.intThisVH_BLOB).append(";").append("\r\n");
        objStrA.append("LogLineMax=").append(objThisConfig.intThisMaxLoglineLen).append(";").append("\r\n");
        objStrA.append("End_Semikolon=").append(objThisConfig.intThisLastSemikolon).append(";").append("\r\n");
        objStrA.append("AutoCommit=").append(objThisConfig.intThisAutoCommit).append(";").append("\r\n");
        // The test-file array is formatted by HitHelpers.sstrToString instead of the array's
        // default toString.
        objStrA.append("TestFiles=").append(HitHelpers.sstrToString(astrThisTestFiles)).append(";").append("\r\n");
        // Shows the server key through its getter as Config currently returns it.
        objStrA.append("SvrPubKey=").append(objThisConfig.getServerPubKey()).append(";").append("\r\n");
        objStrA.append("AllowProd=").append(objThisConfig.boolThisAllowProdAccess).append(";").append("\r\n");
        /*****************************/
        objStrA.append('[').append("Aposti").append(']').append("\r\n");
        // Sections are written as Global, Aposti, Webpage, Database, which differs from the order
        // they are read in.
        objStrA.append("MinVorgNr=").append(objThisConfig.intThisMinVorgNr).append(";").append("\r\n");
        objStrA.append("MaxVorgNr=").append(objThisConfig.intThisMaxVorgNr).append(";").append("\r\n");
        objStrA.append("StartVorgNr=").append(objThisConfig.intThisStartVorgNr).append(";").append("\r\n");
        // Timestamp and date objects are appended through their toString, so a missing entry
        // prints as null.
        objStrA.append("ConfirmStartTimestamp=").append(objThisConfig.objThisConfirmStartTS).append(";").append("\r\n");
        objStrA.append("VetMeldStartDate=").append(objThisConfig.objThisVetMeldStart).append(";").append("\r\n");
        /*****************************/
        objStrA.append('[').append("Webpage").append(']').append("\r\n");
        objStrA.append("ProxyHost=").append(objThisConfig.strThisHttpProxyHost).append(";").append("\r\n");
        objStrA.append("ProxyPort=").append(objThisConfig.intThisHttpProxyPort).append(";").append("\r\n");
        /*****************************/
        objStrA.append('[').append("Database").append(']').append("\r\n");
        // The database flag is shown as "Ja" or "DISABLED" rather than as a boolean.
        objStrA.append("UseDbAccess=").append(objThisConfig.isActiveDB() ? "Ja" : "DISABLED").append(";").append("\r\n");
        objStrA.append("JdbcClass=").append(objThisConfig.strThisJdbcClass).append(";").append("\r\n");
        objStrA.append("JdbcService=").append(objThisConfig.strThisJdbcService).append(";").append("\r\n");
        objStrA.append("SqlDsn=").append(objThisConfig.strThisSqlDsn).append(";").append("\r\n");
        objStrA.append("SqlUserid=").append(objThisConfig.strThisSqlUserid).append(";").append("\r\n");
        // A fixed mask is written instead of the stored password, so this text can go to logs.
        objStrA.append("SqlPassword=").append("********").append(";").append("\r\n");
        // PinPhase appears last, after the connection data, even though it is read second in its
        // section.
        objStrA.append("PinPhase=").append(objThisConfig.intThisPinPhase).append(";").append("\r\n");
        return objStrA.toString();
    }
}
