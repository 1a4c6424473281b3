package de.syverex.javatest;

import com.sun.net.httpserver.HttpServer;
import de.syverex.javatest.misc.DirList;
import de.syverex.javatest.misc.HitWorkbench;
import de.syverex.javatest.misc.HitpProxy;
import de.syverex.javatest.misc.PathPattern;
import de.syverex.javatest.tests.AllHelperTests;
import de.syverex.javatest.tests._OneTestsuite;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;

/** Die Javatest-Jobs: die Läufer auf ihren Suiten, HitScript mit seinen Plug-ins, die misc-Programme. */
public class JavatestJobsTest extends TestCase {

    protected void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * _OneTestsuite mit TestFiles: hitp.txt (ausgeliefert), ein Skript mit den Plug-ins DirectDB
     * (#EXEC_SQL, #FORALL_SELECT, #GET_CTRL_SERVER_PARAMETER), #HITBATCH, Http und Aposti, dann
     * fehler.txt, dessen falsche Erwartung als Fehler des Tests gemeldet wird.
     */
    public void testOneTestsuiteMitSkripten() throws Exception {
        // Binding to loopback with port 0 lets the system pick a free port; the script reads it
        // back through getAddress().getPort(), so no fixed port can collide.
        HttpServer objHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        objHttp.createContext("/", x -> {
            // Every path except /form answers with the same page, which the script finds via
            // #HTTP_FIND_TEXT Tierliste.
            String strSeite = "<html><body>Tierliste Javatest</body></html>";
            // Formular mit Wert ohne Anführungszeichen am Tag-Ende, Auswahl mit Optionen ohne value (ihr Text gilt,
            // </option> darf fehlen) und namenlosem Knopf; sein POST zeigt den Rumpf
            if (x.getRequestURI().getPath().equals("/form"))
                strSeite = "POST".equals(x.getRequestMethod()) ? "[" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1) + "]"
                        : "<html><body><form method=\"post\"><input type=\"hidden\" name=\"a\" value=1>"
                        + "<select name=\"s\"><option>Rind</option><option>Schaf</select><input type=\"hidden\" name=\"b\" value=2><input type=\"submit\"></form></body></html>";
            // The length sent in the headers must equal the bytes written, so it is taken from the
            // encoded array rather than the string.
            byte[] abyt = strSeite.getBytes(StandardCharsets.ISO_8859_1);
            x.getResponseHeaders().set("Content-Type", "text/html");
            x.sendResponseHeaders(200, abyt.length);
            x.getResponseBody().write(abyt);
            x.close();
        });
        objHttp.start();
        // Two data rows serve as the InFile of the HITBATCH set configured below.
        StandIn.file("tiere.csv", "LOM;RASSE\nDE0400000001;SBT\nDE0400000002;SBT\n");
        File objBatchIni = StandIn.file("hb.ini", "[Global]\nUserid=276090000000715\nPIN=geheim\nMeldeweg=1\nPrimaryServer=127.0.0.1\nPrimaryPort="
                + StandIn.sintHitp + "\nLockFile=-\nWriteRestart=0\nStartSet=1\nSetCount=1\n[Set-1]\nCommand=IS\nMeldung=TIER\nInFile="
                + new File(StandIn.sobjDir, "tiere.csv") + "\nGoodFile=" + new File(StandIn.sobjDir, "tiere.good") + "\n");
        // The JT codes are inserted with CODENR 1 and 2; the FORALL_SELECT loop appends them in
        // that order to "-", giving "-AB", and any other result fails through #FAIL.
        File objPlugins = StandIn.file("plugins.txt", String.join("\n",
                "#EXEC_SQL delete from %SqlQualifier%CODES where CODESET = 'JT'",
                "#EXEC_SQL insert into %SqlQualifier%CODES (CODESET, CODENR, CODE) values ('JT', 1, 'A'), ('JT', 2, 'B')",
                "#SETVAR CODES -",
                "#FORALL_SELECT C select CODE from %SqlQualifier%CODES where CODESET = 'JT' order by CODENR",
                "#SETVAR CODES $CODES$$C[CODE]$",
                "#NEXT",
                "#IFVAR CODES NE -AB",
                "#FAIL FORALL_SELECT: $CODES$",
                "#ENDIF",
                "#GET_CTRL_SERVER_PARAMETER admin 0 geheim - " + StandIn.sintCtrl,
                "#HITBATCH " + objBatchIni,
                "#SCHWERE_EQ 0",
                "#RECONNECT",
                "*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000715;geheim;1",
                "*2:RS:TIER/LOM:RASSE;EQ;SBT",
                "#ZEILEN_ZAHL_EQ 2",
                "#LOAD_PLUGIN Http",
                "#HTTP_GET http://127.0.0.1:" + objHttp.getAddress().getPort() + "/liste",
                "#TEST_HTTP_STATUS",
                "#HTTP_FIND_TEXT Tierliste",
                "#HTTP_GET http://127.0.0.1:" + objHttp.getAddress().getPort() + "/form",
                "#FORM_FROM_HTML *",
                "#HTTP_POST http://127.0.0.1:" + objHttp.getAddress().getPort() + "/form",
                "#ALWAYS_BW 0 1",
                "#HTTP_FIND_TEXT [a=1&s=Rind&b=2]",
                "#ALWAYS_BW -9999 9999",
                "#EXEC_SQL delete from %SqlQualifier%GEBURT where LOM = 276000977700002",
                "#EXEC_SQL delete from %SqlQualifier%ABGANG where LOM = 276000977700002",
                "#EXEC_SQL insert into %SqlQualifier%GEBURT (LOM, BNR15, GEB_DATR, RASSE, GESCHL_R, MELD_BNR) values (276000977700002, 276091000000001, '2018-02-01', 1, 1, 276091000000001)",
                "#EXEC_SQL insert into %SqlQualifier%ABGANG (LOM, BNR15, ABGA_DAT, MELD_BNR) values (276000977700002, 276091000000001, '2018-05-01', 276091000000001)",
                "#LOAD_PLUGIN Aposti",
                "#TEST_LOM 276000977700002",
                "#HAS_VVVO_VORGANG 9019",
                ""));
        // The file list is set on the object returned by getIniParameters, which the suite built
        // below has to read; it is reset to null in finally so later tests do not run these files.
        ServerTestCaseParms objParms = new ServerTestCase().getIniParameters();
        objParms.astrThisTestFiles = new String[] { "001_syverex/etc/javatest/tests/hitp.txt", objPlugins.getPath(),
                "001_syverex/etc/javatest/tests/fehler.txt" };
        try {
            // The false argument keeps doRun from waiting for input after the run.
            TestResult objResult = new junit.textui.TestRunner().doRun(_OneTestsuite.suite(), false);
            // All three files make up one run. hitp.txt and the plug-in script must pass without
            // error, and the single failure must come from fehler.txt. Its message begins with the
            // row count mismatch (3 against 99) and names the file.
            assertEquals(1, objResult.runCount());
            assertEquals(0, objResult.errorCount());
            assertEquals(1, objResult.failureCount());
            String strFehler = ((TestFailure) objResult.failures().nextElement()).thrownException().getMessage();
            assertTrue(strFehler, strFehler.startsWith("Zeilen-Zahl 3 nicht gleich 99"));
            assertTrue(strFehler, strFehler.contains("fehler.txt"));
        } finally {
            objParms.astrThisTestFiles = null;
            objHttp.stop(0);
        }
    }

    /** AllHelperTests (in der Zeitzone, für die ihre Erwartungen geschrieben sind) */
    public void testAllHelperTests() {
        // The previous default zone is saved so the finally block can restore it for the other
        // tests.
        TimeZone objZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            TestResult objResult = new junit.textui.TestRunner().doRun(AllHelperTests.suite(), false);
            // The exact count of 105 has to be raised whenever a helper test is added to the
            // suite.
            assertEquals(105, objResult.runCount());
            assertEquals(0, objResult.errorCount());
            assertEquals(0, objResult.failureCount());
        } finally {
            TimeZone.setDefault(objZone);
        }
    }

    /** DirList: ein negiertes Muster nimmt aus den Funden davor, ein einzelnes aus allen; Ausgabe relativ in eine Datei; Meldungen mit Umlauten */
    public void testDirList() throws Exception {
        File objDir = new File(StandIn.sobjDir, "baum");
        // The tree holds two .java files under src/de/a, one directly under src and one .txt under
        // doc.
        new File(objDir, "src/de/a").mkdirs();
        new File(objDir, "doc").mkdirs();
        for (String s : new String[] { "src/de/a/X.java", "src/de/a/XTest.java", "src/Y.java", "doc/liesmich.txt" })
            new File(objDir, s).createNewFile();
        File objOut = new File(StandIn.sobjDir, "dirlist.txt");
        DirList.main(new String[] { "-o=" + objOut, "-wd=" + objDir, "-rel", "**/*.java", "!**/*Test.java" });
        assertEquals("[src/Y.java, src/de/a/X.java]", Files.readAllLines(objOut.toPath()).toString());
        // A negated pattern standing alone excludes from all files, so only the text file remains.
        DirList.main(new String[] { "-o=" + objOut, "-wd=" + objDir, "-rel", "!**/*.java" });
        assertEquals("[doc/liesmich.txt]", Files.readAllLines(objOut.toPath()).toString());
        // Meldungen mit Umlauten kommen auf einer UTF-8-Plattform unverändert an
        File objUmlaut = new File(StandIn.sobjDir, "bäume");
        objUmlaut.mkdirs();
        PrintStream objStdout = System.out;
        ByteArrayOutputStream objBuf = new ByteArrayOutputStream();
        // stdout is captured as UTF-8 and decoded with the same charset below, so the umlaut in
        // the directory name survives the round trip.
        System.setOut(new PrintStream(objBuf, true, "UTF-8"));
        try {
            DirList.main(new String[] { "-o=" + objOut, "-wd=" + objUmlaut, "*.java" });
        } finally {
            System.setOut(objStdout);
        }
        // The directory is empty, so DirList reports 0 files; the check uses the canonical path.
        assertTrue(objBuf.toString("UTF-8"), objBuf.toString("UTF-8").contains("Scanned 0 files in " + objUmlaut.getCanonicalPath()));
    }

    /** HitpProxy zwischen einem Client und dem Stand-in: beide Richtungen im Protokoll */
    public void testHitpProxy() throws Exception {
        // The port is chosen before the proxy starts so the client below knows where to connect.
        final int intPort = StandIn.freePort();
        final File objLog = new File(StandIn.sobjDir, "proxy.log");
        // wie HitpProxy.main, aber mit der Instanz, deren Listener am Ende geschlossen wird
        final HitpProxy objProxy = new HitpProxy();
        // go is invoked on a local instance instead of main, so that instance's private listener
        // field can be reached and closed to end go.
        final Method objGo = HitpProxy.class.getDeclaredMethod("go", String[].class);
        objGo.setAccessible(true);
        Thread objThread = new Thread(() -> {
            try {
                objGo.invoke(objProxy, (Object) new String[] { "" + intPort, "127.0.0.1", "" + StandIn.sintHitp, objLog.getPath() });
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon the proxy thread cannot keep the JVM alive if closing the listener fails to
        // stop it.
        objThread.setDaemon(true);
        objThread.start();
        String strAntwort = null;
        // Up to 50 attempts 100 ms apart (about 5 s) wait until the proxy listens; only a refused
        // connection leads to another attempt.
        for (int i = 0; i < 50 && strAntwort == null; i++) {
            try (Socket s = new Socket("127.0.0.1", intPort)) {
                BufferedReader objIn = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter objOut = new PrintWriter(s.getOutputStream(), true);
                // The first line is the server greeting, which the log must show as the HELO
                // record.
                objIn.readLine();
                // print with an explicit CRLF sends the same line ending on every platform, unlike
                // println.
                objOut.print("*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000716;geheim;1\r\n");
                objOut.flush();
                strAntwort = objIn.readLine();
            } catch (java.net.ConnectException e) {
                Thread.sleep(100);
            }
        }
        // The pause leaves the proxy thread time before its listener is closed.
        Thread.sleep(500);
        Field objListener = HitpProxy.class.getDeclaredField("objThisListener");
        objListener.setAccessible(true);
        ((ServerSocket) objListener.get(objProxy)).close();
        objThread.join(5000);
        assertFalse(objThread.isAlive());
        // The reply must belong to the request with sequence number 1.
        assertTrue(strAntwort, strAntwort.startsWith("=1:0/"));
        String strLog = new String(Files.readAllBytes(objLog.toPath()), StandardCharsets.UTF_8);
        // Each direction of connection 1 must appear in the log: greeting and reply as RECV, the
        // logon as SEND.
        assertTrue(strLog, strLog.contains("RECV[   1] =0:0/2600:HELO:"));
        assertTrue(strLog, strLog.contains("SEND[   1] *1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000716;geheim;1"));
        assertTrue(strLog, strLog.contains("RECV[   1] " + strAntwort));
    }

    /** PathPattern-Selbsttest ohne Fehlerausgabe; HitWorkbench ersetzt die %Heute..J%-Muster mit Zahlen */
    public void testSelbsttestUndWorkbench() {
        PrintStream objErr = System.err;
        ByteArrayOutputStream objBuf = new ByteArrayOutputStream();
        // stderr is captured so that the PathPattern self-test is proven silent before
        // HitWorkbench writes to the same buffer.
        System.setErr(new PrintStream(objBuf, true));
        try {
            PathPattern.main(new String[0]);
            assertEquals("", objBuf.toString());
            HitWorkbench.main(new String[0]);
            // Because the buffer was still empty, HitWorkbench's output must be at its very start,
            // with the %Heute..J% patterns already replaced.
            assertTrue(objBuf.toString(), objBuf.toString().startsWith("abcXYZdef%Heute6T7MJ%xXYZz"));
        } finally {
            System.setErr(objErr);
        }
    }
}
