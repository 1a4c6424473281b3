package de.syverex.javatest;

import junit.textui.TestRunner;

/**
 * <p>
 * Diese Klasse bildet die Standard-Java-Parameterübergabe an die {@link junit.textui.TestRunner}
 * -Klasse auf System-Properties ab.
 */
public class NoGuiLaeufer extends TestRunner
{
	/**
	 * <p/>
	 * Java-Programmstart, zum Aufruf mit einem Testfall-Namen als erstem
	 * Parameter; weitere Parameter werden als System-Properties abgelegt.
	 * 
	 * @param args
	 *            Der Name des Testfalls, gefolgt von weiteren Parametern.
	 */
	public static void main(String args[])
	{
		// The extra arguments are stored as properties before TestRunner.main starts, so tests can
		// read them, and only the first argument reaches the runner. A null args array fails in
		// init_main.
		TestRunner.main(LaeuferProperties.init_main(args));
	}

	/**
	 * <p/>
	 * Einen Parameter des Start-Laeufers aus einer System-Property anfordern.
	 * 
	 * @param i
	 *            Ordnungszahl des Parameters.
	 * @return <CODE>i</CODE> -ter Parameter, beginnend bei 0 = erster Parameter,
	 *         oder null, wenn es ihn nicht gibt.
	 */
	public static String getParameter(int i)
	{
		// Index 0 is the command-line argument after the test name, not the test name itself.
		return LaeuferProperties.getParameter(i);
	}

	/**
	 * <p/>
	 * Alle Parameter als Array. Hilfsfunktion zum Erzeugen eines Array mit
	 * <CODE>getParameter()</CODE> .
	 * 
	 * @return Parameters as String[], or null if there are no Parameters.
	 */
	public static String[] getParameters()
	{
		return LaeuferProperties.getParameters();
	}

	/**
	 * <p/>
	 * Die gesamte Parameterliste als einzeilige Zeichenkette.
	 * 
	 * @return Parameters as String, each parameter is preceded by a single
	 *         space.
	 */
	public static String getArgs()
	{
		return LaeuferProperties.getArgs(false);
	}

	/**
	 * <p/>
	 * Die gesamte Parameterliste als Zeichenkette.
	 * 
	 * @param line
	 *            Information über Zeilenumbrüche, bitte beachten Sie, daß der
	 *            Rückgabe-String mit einem Zeilenumbruch beginnen kann.
	 * @return Parameters as String.
	 */
	public static String getArgs(boolean line)
	{
		return LaeuferProperties.getArgs(line);
	}
}
