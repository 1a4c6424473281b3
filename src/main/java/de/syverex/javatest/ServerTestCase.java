package de.syverex.javatest;

import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.HitScriptException;
import de.syverex.javatest.hitscript.IScriptInterface;
import de.syverex.javatest.hitscript.ScriptReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.TestCase;

/**
 * ServerTestCase führt Testscripts über HitScript aus.
 *
 * <p>
 * Setup() und TearDown() für die ServerTestCase-Instanz sind delegiert an HitScript.
 * </p>
 */

public class ServerTestCase extends TestCase implements IScriptInterface
{
    // ==================== Konstanten

    private static final String TEST_BASE_FOLDER = "tests";

    /** Zeilenende */
    public static final String NL = System.lineSeparator();

    // ==================== Statische Daten
    // == Langlebige Variable

    private static LiveLongAndProsper objStaticPersistence = new LiveLongAndProsper();

    /**
     * Liefert den Ausgabestrom für die Zusammenfassung der Testsuite.
     * @return PrintWriter für die SummaryFile
     */
    public static PrintWriter getSuiteSummaryStream()
    {
        // The stream comes from the one static LiveLongAndProsper instance, so every test case and
        // the suite write to the same summary target.
        return objStaticPersistence.getSuiteSummaryStream();
    }

    // == Am Ende der Testsuite Statistik liefern

    /**
     * Gibt die gesammelte Statistik aus.
     */
    public static void printStatistik()
    {
        objStaticPersistence.printStatistik();
    }

    // ==================== Eingabeparameter

    /**
     * Liefert die Parameter aus der INI-Datei.
     * @return die eingelesenen Parameter
     */
    protected final ServerTestCaseParms getIniParameters() {
        return objStaticPersistence.getIniParameters();
    }

    // ==================== Objekte

    /**
     * Instanz von HitScript.
     */
    private HitScript objThisHitScript = null;

    // ==================== Methoden
    // == Aufsetzen & Abräumen

    /**
     * Legt die HitScript-Instanz an und initialisiert sie.
     * @throws Exception alles
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        // The HitScript gets this test case as its script interface, so logging, counting and exit
        // calls from the script come back here and go on to the shared static persistence.
        objThisHitScript = new HitScript(getIniParameters().getConfig(), this);
        objThisHitScript.init();
    }

    /**
     * Räumt die HitScript-Instanz wieder ab.
     * @throws Exception alles
     */
    protected void tearDown() throws Exception
    {
        // tearDown relies on setUp having created the HitScript; if setUp threw before that, this
        // line throws a NullPointerException.
        objThisHitScript.cleanup();
        // Clearing the field keeps a finished test case from holding the interpreter after the
        // run.
        objThisHitScript = null;
        super.tearDown();
    }

    // == Exception-Handling
    
    /**
     * Ruft junit.framework.TestCase::fail(String) auf, sodass auch
     * alle Messages der beteiligten Exceptions angezeigt werden.
     * 
     * @param strMessage Text zur Beschreibung der Fehlersituation
     * @param thrEx Die Exception, die den Fehler signalisiert
     */
    public static void fail(String strMessage, Throwable thrEx) {
        // jetzt die Fehlerausgabe bauen und an JUnit weiterreichen
        if (thrEx == null) {
            // With no exception there is nothing to format, so only the plain message reaches
            // JUnit.
            fail(strMessage);
        } else {
            // Stack-Trace vom Exceptionobjekt holen
            StringWriter objStrWr = new StringWriter();
            PrintWriter objPrWr = new PrintWriter(objStrWr);
            thrEx.printStackTrace(objPrWr);
            String strStackTrace = objStrWr.toString();
            try {
                // Closing a StringWriter has no effect on its content; the text is already taken
                // out.
                objStrWr.close();
            } catch (IOException ix) {
                Object o = null;
            }
            try {
                // die erste Zeile des Stack-Trace kann einen Einzug bekommen,
                // damit die Zeilen zu Beginn der Exception voll sichtbar bleiben.
                String strExceptionClass = thrEx.toString();
                // printStackTrace starts with thrEx.toString(), so cutting that prefix leaves just
                // the "at ..." lines. Class and detail are added again below in their own lines.
                strStackTrace = strStackTrace.substring(strExceptionClass.length()).trim();
                // After trim() the first frame has lost its tab; putting it back lines it up with
                // the following frames.
                if (strStackTrace.startsWith("at "))
                    strStackTrace = "\t" + strStackTrace;
            } catch (Throwable tx) {
                // in diesem Fall nehmen wir halt den kompletten StackTrace
            }
            // A null message leaves out the message and the "-----" separator; the exception
            // message may print as "null".
            fail((strMessage == null ? "" : strMessage + "\n-----\n") +
                 "Exception: " + thrEx.getClass().getName() + "\n" +
                 "   Detail: " + thrEx.getMessage() + "\n" +
                 strStackTrace);
        }
    }
    
    /**
     * Ruft junit.framework.TestCase::fail(String) auf, sodass auch
     * alle Messages der beteiligten Exceptions angezeigt werden.
     * 
     * @param thrEx Die Exception, die den Fehler signalisiert
     */
    public static void fail(Throwable thrEx) {
        fail(null, thrEx);
    }

    // == Aufruf des Interpreters

    /**
     * Führt die Scriptdatei über HitScript aus; ein Scriptfehler lässt den Test scheitern.
     * @param strFullPath Pfadname der Eingabedatei
     * @param params Parameter für das Script, darf null sein
     */
     protected void voidProcessFile(String strFullPath,
                                    String params) {
        try {
            objThisHitScript.runScript(strFullPath, params);
        } catch (HitScriptException hsx) {
            // Only HitScriptException becomes a test failure here; other runtime exceptions pass
            // through to JUnit as errors.
            fail(hsx.toString());
        }
    }

    /**
     * Dateinamen relativ an TEST_BASE_FOLDER anhängen und dann ganz normal an voidProcessFile() weiterreichen
     * @param strRelPath relativer Pfadname der Eingabedatei (relativ zum TEST_BASE_FOLDER)
     */
    protected void voidProcessFileRel(String strRelPath) {
        voidProcessFileRel(strRelPath, null);
    }
    /**
     * Dateinamen relativ an TEST_BASE_FOLDER anhängen und dann ganz normal an voidProcessFile() weiterreichen
     * @param strRelPath relativer Pfadname der Eingabedatei (relativ zum TEST_BASE_FOLDER)
     * @param params Parameter für das Script, darf null sein
     */
    protected void voidProcessFileRel(String strRelPath,
                                    String params) {
        // Checked here because string concatenation would otherwise quietly turn null into the
        // path "tests/null".
        if (strRelPath == null) throw new IllegalArgumentException("Null script path");
        // The path stays relative, so it is resolved against the working directory of the JVM,
        // e.g. "a.hit" becomes "tests/a.hit" on Unix.
        voidProcessFile(TEST_BASE_FOLDER + File.separator + strRelPath, params);
    }

    /**
     * Liefert die eigene interne Instanz von HitScript, um deren Methoden aufrufen zu können
     * @return Die HitScript-Instanz
     */
    public final HitScript getScript() {
        return objThisHitScript;
    }

    // == Logging an die langlebige Persistenz weiterreichen
    
    /**
     * Schreibt einen Logeintrag.
     * @param logein Logeintrag
     */
    public final void log(String logein) {
        objStaticPersistence.log(logein);
    }

    /**
     * Gibt Text ohne Zeilenende auf stdout aus.
     * @param strText Text
     */
    public final void print(String strText) {
        System.out.print(strText);
    }

    /**
     * Protokolliert eine Exception.
     * @param blabla die Exception
     */
    public final void log(Throwable blabla) {
        objStaticPersistence.log(blabla);
    }

    /**
     * Beendet die JVM.
     * @param blabla Exit-Code
     */
    public final void exit(int blabla) {
        // Ends the whole JVM, including the JUnit runner and any statistics not yet printed.
        System.exit(blabla);
    }

    /**
     * Meldet den Beginn einer Scriptdatei.
     * @param objReader Reader der Scriptdatei
     */
    public void startScriptFile(ScriptReader objReader) {
        objStaticPersistence.startScriptFile(objReader);
    }

    /**
     * Meldet das Ende einer Scriptdatei.
     * @param blnRunningScript Statusflag des Scripts
     */
    public void endScriptFile(boolean blnRunningScript) {
        objStaticPersistence.endScriptFile(blnRunningScript);
    }

    /**
     * Statistik der HITPs
     * @param strHitpName Name des HITP
     */
    public void countHITP(String strHitpName) {
        objStaticPersistence.countHITP(strHitpName);
    }

    /**
     * Zählt die durchs Script ausgeführten Commands.
     * @param enm das ausgeführte Command
     */
    public void countCommand(HitScript.ValidMethod enm) {
        objStaticPersistence.countCommand(enm);
    }

    // ==================== Helper

    /**
     * Bestimmt anhand des Rechnernamens, ob es sich um eine Testumgebung <i>vor Ort</i> handelt.
     * Die Rechnernamen sind hart kodiert.
     * 
     * @return true, wenn der Rechnername in der Liste steht
     */
     public static boolean blnIsLocalEnvironment() {
        boolean blnLocalComputer = false;
        String aComputers[] = { 
            "pc-001.example",
            "pc-002.example",
            "pc-003.example",
            "pc-004.example",
            "pc-005.example",
            "pc-006.example",
        };
        // COMPUTERNAME is normally set only on Windows; elsewhere it is null and the result is
        // false.
        String strComputerName = System.getenv("COMPUTERNAME");
        if (strComputerName == null) {
        	return blnLocalComputer;
        }
        for (String strOurComputer : aComputers) {
            // The comparison ignores case but needs the full name; a name without a domain part
            // does not match.
            if (strComputerName.equalsIgnoreCase(strOurComputer))
                return true;
        }
        return blnLocalComputer;
     }
}
