package de.syverex.javatest;

import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.HitScriptException;

import java.io.File;

import junit.framework.TestCase;

/** Regeln des HitScript-Interpreters, an kurzen Skripten gegen den Stand-in. */
public class HitScriptRegelnTest extends TestCase {

    /** Interpreter des letzten Skripts */
    private HitScript objThisScript;

    /** führt das Skript in einem neuen Interpreter aus (wie je Testmethode im Läufer); null wenn es durchläuft, sonst der Fehlertext */
    private String run(String strName, String... astrZeilen) throws Exception {
        File objFile = StandIn.file(strName, String.join("\n", astrZeilen) + "\n");
        ServerTestCase objCase = StandIn.testCase();
        objThisScript = objCase.getScript();
        try {
            objThisScript.runScript(objFile.getPath(), "UTF-8");
            return null;
        } catch (HitScriptException e) {
            return e.getMessage();
        } finally {
            objCase.tearDown();
        }
    }

    private String var(String strName) {
        return String.valueOf(objThisScript.getUserVars().get(strName));
    }

    /** erst Escapes, dann Variablen, dann Konstanten: Werte aus Variablen werden nicht mehr entschärft, Konstanten darin aber ersetzt */
    public void testErsetzungsreihenfolge() throws Exception {
        assertNull(run("ersetzen.txt",
                "#SETVAR BS \\\\",
                "#SETVAR E $BS$n",
                "#SETVAR T1 %Heu",
                "#SETVAR T2 te%",
                "#SETVAR D $T1$$T2$",
                "#SETVAR H %Heute%",
                "#SETVAR TAB a\\tb"));
        assertEquals("\\n", var("E"));
        assertEquals(var("H"), var("D"));
        assertTrue(var("D"), var("D").matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertEquals("a\tb", var("TAB"));
    }

    /** %TAM_P_ANFANG% ist der erste, %TAM_P_ENDE% der letzte Tag des Halbjahres; %Format..J% mit TIM1/TIM2 gibt die Uhrzeit */
    public void testDatumskonstanten() throws Exception {
        assertNull(run("konstanten.txt",
                "#SETVAR A %TAM_P_ANFANG%",
                "#SETVAR E %TAM_P_ENDE%",
                "#SETVAR T1 %Format0T0M0JTIM1%",
                "#SETVAR T2 %Format0T0M0JTIM2%"));
        assertTrue(var("A"), var("A").matches("01\\.0[17]\\.\\d{4}"));
        assertTrue(var("E"), var("E").matches("(30\\.06|31\\.12)\\.\\d{4}"));
        assertEquals(var("A").substring(6), var("E").substring(6));
        assertEquals("00.00.00", var("T1"));
        assertEquals("00:00:00", var("T2"));
    }

    /** #IF/#ELSEIF/#ELSE: nur der erste wahre Zweig, Zahlen numerisch, IN/NI als Teiltext, verschachtelt nur im aktiven Zweig */
    public void testBedingungen() throws Exception {
        assertNull(run("bedingungen.txt",
                "#SETVAR N 10",
                "#IFVAR N > 9",
                "#SETVAR A zahl",
                "#ELSEIF 1 = 1",
                "#SETVAR A zweiter",
                "#ELSE",
                "#SETVAR A sonst",
                "#ENDIF",
                "#IF b IN abc",
                "#IF x NI abc",
                "#SETVAR B innen",
                "#ENDIF",
                "#ELSE",
                "#IF 1 = 1",
                "#SETVAR B falsch",
                "#ENDIF",
                "#ENDIF"));
        assertEquals("zahl", var("A"));
        assertEquals("innen", var("B"));
        assertTrue(run("ifoffen.txt", "#IF 1 = 1").contains("IF-THEN-Bedingung zu beenden"));
        assertTrue(run("endif.txt", "#ENDIF").contains("ohne vorherigen Bedingungsbeginn"));
        assertTrue(run("operator.txt", "#IF 1 ~ 1", "#ENDIF").contains("Unbekannter Operator '~'"));
    }

    /** #FORALL_STEPS mit Schrittweite und Stellenzahl, rückwärts, leer; offene Schleife und #NEXT ohne Schleife scheitern */
    public void testSchleifen() throws Exception {
        assertNull(run("schleifen.txt",
                "#SETVAR L -",
                "#FORALL_STEPS I 1 10 3 2",
                "#SETVAR L $L$$I$,",
                "#NEXT",
                "#SETVAR R -",
                "#FORALL_STEPS J 3 1 -1",
                "#SETVAR R $R$$J$",
                "#NEXT",
                "#SETVAR X -",
                "#FORALL_STEPS K 5 1",
                "#SETVAR X nie",
                "#NEXT"));
        assertEquals("-01,04,07,10,", var("L"));
        assertEquals("-321", var("R"));
        assertEquals("-", var("X"));
        assertTrue(run("offen.txt", "#FORALL_STEPS I 1 2").contains("mindestens eine Schleife zu schließen"));
        assertTrue(run("next.txt", "#NEXT").contains("ohne vorherigen Schleifenbeginn"));
        assertTrue(run("null.txt", "#FORALL_STEPS I 1 2 0", "#NEXT").contains("Schrittweite ist 0"));
    }

    /** #INCLUDE relativ zum einbindenden Skript; eine Datei, die schon läuft, wird nicht nochmals eingebunden */
    public void testIncludeRekursion() throws Exception {
        new File(StandIn.sobjDir, "inc").mkdirs();
        StandIn.file("inc/b.txt", "#SETVAR INC b\n");
        assertNull(run("inc/a.txt", "#INCLUDE b.txt"));
        assertEquals("b", var("INC"));
        StandIn.file("inc/d.txt", "#INCLUDE c.txt\n");
        String strFehler = run("inc/c.txt", "#INCLUDE d.txt");
        assertTrue(strFehler, strFehler.contains("c.txt\" wird bereits verarbeitet - Endlosschleife unterbunden"));
        assertTrue(run("inc/x.txt", "#INCLUDE fehlt.txt").contains("kann nicht gelesen werden"));
        // ein fehlendes Skript selbst scheitert ebenso
        ServerTestCase objCase = StandIn.testCase();
        try {
            objCase.getScript().runScript(new File(StandIn.sobjDir, "inc/fehlt.txt").getPath(), "UTF-8");
            fail("fehlendes Skript lief durch");
        } catch (HitScriptException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("fehlt.txt"));
        } finally {
            objCase.tearDown();
        }
    }

    /** Schwere: jede HITP-Antwort wird gegen den Bereich von #ALWAYS_BW geprüft (je Skript), #SCHWERE_EQ/_BW gegen die letzte Schwere */
    public void testSchwereBereich() throws Exception {
        String strLogon = "*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000717;geheim;1";
        assertNull(run("schwere.txt",
                "#RECONNECT",
                strLogon,
                "*2:IS:TIER/LOM:DE0500000001",
                "*3:IS:TIER/LOM:DE0500000001",
                "#SCHWERE_BW 2 4",
                "#IF $SCHWERE$ = 3",
                "#SETVAR S drei",
                "#ENDIF"));
        assertEquals("drei", var("S"));
        String strFehler = run("always.txt", "#RECONNECT", strLogon, "#ALWAYS_BW 0 1", "*2:IS:TIER/LOM:DE0500000001", "#SETVAR S nie");
        assertTrue(strFehler, strFehler.startsWith("Schwere 3 nicht zwischen 0 und 1"));
        assertEquals("null", var("S"));
        assertTrue(run("eq.txt", "#RECONNECT", strLogon, "#SCHWERE_EQ 1").startsWith("Wert 0 nicht zwischen 1 und 1"));
        // der Bereich gilt nur bis zum Ende des Skripts
        assertNull(run("neu.txt", "#RECONNECT", strLogon, "*2:IS:TIER/LOM:DE0500000001", "#SCHWERE_EQ 3"));
    }

    /** #ZEI_N_MIT_REGEX/_OHNE_REGEX prüfen genau Zeile n; #SET_TIMEOUT_TRANSMISSION nimmt ein Argument */
    public void testZeileNMitRegex() throws Exception {
        assertNull(run("zeilen.txt",
                "#SET_TIMEOUT_TRANSMISSION 30",
                "#RECONNECT",
                "*1:XS:LOGON/BNR15;PIN;MELD_WG:276090000000718;geheim;1",
                "*2:IS:TIER/LOM:DE0600000001",
                "*3:IS:TIER/LOM:DE0600000002",
                "*4:RS:TIER/LOM:",
                "#ZEILEN_ZAHL_EQ 2",
                "#ZEI_N_MIT_REGEX 1:0600000001",
                "#ZEI_N_OHNE_REGEX 1:0600000002",
                "#ZEI_N_MIT_REGEX 2:0600000002"));
    }
}
