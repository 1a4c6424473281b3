package de.syverex.javatest.misc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Hilfsmethoden für Texte.
 */
abstract class EchoHelper{

	/**
	 * Write log message: Just new-line.
	 *
	 */
	protected static void error () {
		internalPrint("", true, true);
	}
	
	
	/**
	 * Write log message: Error message.
	 *
	 * @param message Log text
	 */
	protected static void error (final String message) {
		internalPrint(message, true, true);
	}
	
	
	/**
	 * Write log message: Error message.
	 *
	 * @param _object Log information object
	 */
	protected static void error (final Object _object) {
		internalPrint(_object+"", true, true);
	}
	
	
	/**
	 * Write log message: Throw message.
	 *
	 * @param throwable Exception
	 */
	protected static void error (final Throwable throwable) {
		if (throwable == null)
			return;
		
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		error(sw.toString());
	}
	
	
	/**
	 * Write log message: Just new-line.
	 *
	 */
	protected static void print () {
		internalPrint("", true, false);
	}
	
	
	/**
	 * Write log message: Info message.
	 *
	 * @param message Log text
	 */
	protected static void print (final String message) {
		internalPrint(message, true, false);
	}
	
	
	/**
	 * Write log message: Info message.
	 *
	 * @param _object Log information object
	 */
	protected static void print (final Object _object) {
		internalPrint(_object+"", true, false);
	}
	
	
	private static void internalPrint (final String message, final boolean _newLine, final boolean errorStream) {
		// Every message, including stack traces, is re-encoded for a Cp850 console before
		// printing; on a UTF-8 platform it is printed as it is.
		String sCorrectASCII = convertCp850(message);
		if (_newLine)
			( errorStream ? System.err : System.out).println(sCorrectASCII);
			else
				( errorStream ? System.err : System.out).print(sCorrectASCII);
	}

	
	/**
	 * Wandelt UniCode in Dos/Win-850 fuer die Ausgabe auf die Konsole.
	 *
	 * @param text Quell-String
	 * @return Ziel-String entsprechend Charset
	 */
	protected static String convertCp850 (final String text) {
		return convertText(text, "Cp850");
	}

	
	private static String convertText (final String text, final String charset) {
		try {
			// The Cp850 bytes are decoded again with the platform default charset, so characters
			// missing in Cp850 become replacement characters. UTF-8 cannot carry these bytes, and
			// its console shows the text as it is.
			if ("UTF-8".equals(Charset.defaultCharset().name()))
				return text;
			return new String(text.getBytes(charset));
		}
		catch (UnsupportedEncodingException _ex) { 
			System.err.println("Could not convert to charset '"+charset+"'.\nYou possibly have to add charsets.jar to your CLASSPATH!!!");
			// A missing charset ends the whole process with exit code 3, the same value as
			// EXIT_WORKDIR_FAILED in DirList.
			System.exit(3);
		}
		catch (Exception ex) {
		}
		// Any other failure, such as a null text, yields the input unchanged.
		return text;
	}

	
}
