package de.syverex.javatest;

import java.io.PrintWriter;

import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * TestSuite, die nach dem Lauf die gesammelte Statistik ausgibt.
 */

public class ServerTestSuite extends TestSuite
{
    // ==================== Konstruktoren

    /**
     * Leere Suite
     */
    public ServerTestSuite() {
        super();
    }

    /**
     * Suite aus den Tests einer Klasse
     * @param theClass Testklasse
     */
    public ServerTestSuite(Class theClass) {
        super(theClass);
    }

    /**
     * Leere Suite mit Namen
     * @param name Name der Suite
     */
    public ServerTestSuite(String name) {
        super(name);
    }

    /**
     * Suite aus den Tests einer Klasse, mit Namen
     * @param theClass Testklasse
     * @param name Name der Suite
     */
    public ServerTestSuite(Class theClass, String name) {
        super(theClass, name);
    }

    // ==================== Ausführen

    /**
     * Führt die Suite aus und gibt danach die Statistik aus.
     * @param testResult Sammler für die Testergebnisse
     */
    public void run(TestResult testResult) {
        // The statistics are printed after all tests in this suite, including failed ones, because
        // super.run returns normally on test failures.
        super.run(testResult);
        // Nested ServerTestSuites each call this, so the statistics can appear more than once in
        // one run.
        ServerTestCase.printStatistik();
    }

    // ==================== Zusammenfassung
    
    /**
     * Ausgabestrom für die Zusammenfassung der Testsuite
     * @return PrintWriter für die SummaryFile
     */
     public PrintWriter getSuiteSummaryStream() {
        return ServerTestCase.getSuiteSummaryStream();
     }
     
}
