package de.syverex.javatest;

/**
 * <p>
 * Dienstklasse für die <CODE>NoGuiLaeufer</CODE> -Klasse, mit der die
 * bisherige Java-Parameterübergabe an die <CODE>main()</CODE> -Methode unter
 * der Hand auf System-Properties umgesetzt werden kann.
 */
public class LaeuferProperties
{
	/**
	 * <p>
	 * Übernimmt alle Parameter außer dem ersten und legt sie als
	 * System-Property <CODE>args.[n]</CODE> ab, wobei <CODE>[n]</CODE> eine
	 * aufsteigende Integer-Zahl ab 0 ist. Das erste Argument geht an
	 * <CODE>TestRunner.main()</CODE> zurück.
	 * 
	 * @param args
	 *            Zu verwendende Parameter.
	 * @return Weiterzureichende Parameter, enthält höchstens das erste
	 *         Argument.
	 */
	public static String[] init_main(String args[])
	{
		// With one argument or none, the caller's own array is returned unchanged and no argument
		// is stored, but args.len is still reset to 0.
		String argsRest[] = new String[0];
		String argsNeu[] = args;
		if (args.length > 1)
		{
			argsNeu = new String[1];
			System.arraycopy(args, 0, argsNeu, 0, 1);

			// Example: "MyTest a b" returns {"MyTest"} and stores args.0=a, args.1=b, args.len=2.
			argsRest = new String[args.length - 1];
			System.arraycopy(args, 1, argsRest, 0, args.length - 1);
		}

		setArgs(argsRest);
		return argsNeu;
	}

	/**
	 * <p>
	 * Den i-ten Parameter dieses Programms.
	 * 
	 * @param i
	 *            Index des gewünschten Parameters.
	 * @return <CODE>i</CODE> -ter Parameter, beginnend bei 0 = erster Parameter,
	 *         oder null, wenn der Index außerhalb liegt.
	 */
	public static String getParameter(int i)
	{
		int len = getArgsLen();
		// The bound comes from args.len alone, so a missing args.i inside it still yields null.
		if ((i < 0) || (i >= len))
			return null;

		return getArg(i);
	}

	/**
	 * <p>
	 * Alle Parameter als Array. Hilfsfunktion zum Erzeugen eines Array mit
	 * <CODE>getParameter()</CODE> .
	 * 
	 * @return Parameters as String[], or null if there are no Parameters.
	 */
	public static String[] getParameters()
	{
		int argsLen = getArgsLen();
		// Returns null rather than an empty array, so callers must check for it.
		if (argsLen == 0)
			return null;

		String params[] = new String[argsLen];
		for (int i = 0; i < argsLen; i++)
		{
			params[i] = getArg(i);
		}
		return params;
	}

	/**
	 * <p>
	 * Die gesamte Parameterliste als einzeilige Zeichenkette.
	 * 
	 * @return Parameters as String, each parameter is preceded by a single
	 *         space.
	 */
	public static String getArgs()
	{
		return getArgs(false);
	}

	/**
	 * <p>
	 * Die gesamte Parameterliste als Zeichenkette.
	 * 
	 * @param boolLine
	 *            Information über Zeilenumbrüche, bitte beachten Sie, daß der
	 *            Rückgabe-String mit einem Zeilenumbruch beginnen kann.
	 * @return Parameters as String.
	 */
	public static String getArgs(boolean boolLine)
	{
		int len = getArgsLen();
		if (len == 0)
			return "";
		String strArgsDump = "";
		for (int i = 0; i < len; i++)
		{
			// Example with parameters a and b: true gives "\n%0: a\n%1: b", false gives " a b".
			strArgsDump += (boolLine) ? "\n%" + i + ": " : " ";
			strArgsDump += getArg(i);
		}
		return strArgsDump;
	}

	/**
	 * <p>
	 * Den i-ten Parameter dieses Programms aus einer System-Property anfordern.
	 * 
	 * @param i
	 *            Index des gewünschten Parameters.
	 * @return <CODE>i</CODE> -ter Parameter, beginnend bei 0 = erster Parameter.
	 */
	protected static String getArg(int i)
	{
		return System.getProperty(getNameForArg(i));
	}

	/**
	 * <p>
	 * Ermittelt die Anzahl der Parameter aus System-Properties.
	 * 
	 * @return Gesamtzahl der Parameter, gemäß der System-Property
	 *         <CODE>args.len</CODE>, oder 0, wenn diese fehlt.
	 */
	protected static int getArgsLen()
	{
		String argc = System.getProperty(getNameForLength());
		if (argc == null)
			return 0;
		// Throws NumberFormatException if args.len was set elsewhere to a non-numeric value.
		return Integer.parseInt(argc);
	}

	/**
	 * <p>
	 * Legt die übergebenen Parameter als System-Property <CODE>args.[n]</CODE>
	 * ab, wobei <CODE>[n]</CODE> eine aufsteigende Integer-Zahl ab 0 ist.
	 * Außerdem wird der Schlüssel <CODE>args.len</CODE> mit der Anzahl der
	 * Parameter gesetzt.
	 */
	protected static void setArgs(String args[])
	{
		// Keys from an earlier, longer call are not removed and stay hidden only because readers
		// stop at args.len. A null element makes System.setProperty throw.
		for (int i = 0; i < args.length; i++)
		{
			System.setProperty(getNameForArg(i), args[i]);
		}
		System.setProperty(getNameForLength(), "" + args.length);
	}

	/**
	 * <p>
	 * Generiert den System-Properties-Schlüssel für den i-ten Parameter dieses
	 * Programms.
	 * 
	 * @param i
	 *            Index des gewünschten Parameters.
	 * @return Schlüssel für den <CODE>i</CODE> -ten Parameter, beginnend bei 0 =
	 *         erster Parameter, dieses Programms (Muster &quot;<CODE>args.<i>x</i></CODE> &quot;).
	 */
	protected static String getNameForArg(int i)
	{
		return "args." + i;
	}

	/**
	 * <p>
	 * Ermittelt den System-Properties-Schlüssel für die Parameteranzahl.
	 * 
	 * @return Schlüssel für die Gesamtzahl der Parameter.
	 */
	protected static String getNameForLength()
	{
		return "args.len";
	}
}
