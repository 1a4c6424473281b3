package de.syverex.javatest;

import junit.awtui.TestRunner;

/**
 * Startet die JavaTests über den AWT-TestRunner von JUnit.
 */

public class TestLaeufer extends TestRunner {
    // ==================== Konstruktoren

    /**
     * Standardkonstruktor
     */
    public TestLaeufer() {
        super();
    }

    // ==================== Start

    /**
     * Führt die JavaTests durch
     * @param args Commandline-Parameter
     */
    public static void main(String[] args) {
            // LaeuferProperties processes the arguments first; only what init_main returns reaches
            // the JUnit runner.
            TestRunner.main(LaeuferProperties.init_main(args));
    }

    // ==================== Zugang von außen

    /**
     * Liefert einen einzelnen Parameter.
     * @param intIndex Index des Parameters
     * @return der Parameter
     */
    public static String getParameter(int intIndex) {
        return LaeuferProperties.getParameter(intIndex);
    }

    /**
     * Liefert alle Parameter.
     * @return die Parameter
     */
    public static String[] getParameters() {
        return LaeuferProperties.getParameters();
    }

    /**
     * Liefert die Argumente zusammengefasst, ohne geheime Werte.
     * @return die Argumente
     */
    public static String getArgs() {
        // Without an argument secret values are always left out.
        return LaeuferProperties.getArgs(false);
    }

    /**
     * Liefert die Argumente zusammengefasst.
     * @param blnInclSecret ob geheime Werte enthalten sein sollen
     * @return die Argumente
     */
    public static String getArgs(boolean blnInclSecret) {
        return LaeuferProperties.getArgs(blnInclSecret);
    }
}
