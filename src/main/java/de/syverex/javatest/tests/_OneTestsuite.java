package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestSuite;

import java.io.PrintWriter;

import junit.framework.Test;

/**
*
* Hinweise zum Erstellen einer eigenen XYZTest-Klasse:
* - Die Klasse muss von class ServerTestCase; oder von Subklassen davon
*   abgeleitet werden
* - In der neuen Klasse muss folgende Methode implementiert sein, die
*   den eigentlichen Testverlauf bestimmt:
*     public void testWorking() { ... }
* - in der Methode testWorking() müssen die zu prüfenden Textdateien
*   mit der Methode voidProcessFileRel() getestet werden.
*
*/
public class _OneTestsuite {
    /**
     * Builds a suite containing only _OneTest. Before that, it writes two tab-separated header
     * lines to the summary stream.
     */
    public static Test suite() {
        ServerTestSuite suite = new ServerTestSuite("_OneTest class");
        PrintWriter suiteSummaryStream = suite.getSuiteSummaryStream();
        suiteSummaryStream.print("Server-Version:\t");
        // The number printed here and the string on line 247 are written literally. They must be
        // updated together, because nothing ties them together.
        suiteSummaryStream.print(2600);
        suiteSummaryStream.println();
        suiteSummaryStream.print("Server-Versionsstring:\t");
        suiteSummaryStream.print('"');
        suiteSummaryStream.print("2600, 17.01.2023 11-00");
        suiteSummaryStream.print('"');
        suiteSummaryStream.println();
        suite.addTestSuite(_OneTest.class);
        return suite;
    }
}
