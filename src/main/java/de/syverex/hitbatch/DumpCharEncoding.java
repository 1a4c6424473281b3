/*
 * Prints the encoding name that InputStreamReader reports for the JVM default charset and for two
 * spellings of Latin-1.
 */
package de.syverex.hitbatch;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 
 * Dump Character Encoding for this JVM.
 * 
 */

public class DumpCharEncoding {
	
	public static void main(String[] args) throws UnsupportedEncodingException {

		String TestString = "Das ist ein Test mit \u00e4, \u00f6 und \u00fc, \u00df. \u00c4\u00d6\u00dc. shift-3=\u00a7, s4=$, Euro=\u20ac";
	    
		// With no charset argument, both getBytes and the reader use the platform default, so
		// getEncoding shows the default's name.
		InputStreamReader isR1 = new InputStreamReader(new ByteArrayInputStream(TestString.getBytes()));
		System.out.println("Verwendetes Character Encoding: " + isR1.getEncoding());

		// An unrecognised charset name would throw UnsupportedEncodingException, which main passes
		// on.
		InputStreamReader isR2 = new InputStreamReader(new ByteArrayInputStream(TestString.getBytes()), "ISO8859-1");
	    System.out.println("Verwendetes Character Encoding: " + isR2.getEncoding());

		InputStreamReader isR3 = new InputStreamReader(new ByteArrayInputStream(TestString.getBytes()), "ISO-8859-1");
	    System.out.println("Verwendetes Character Encoding: " + isR3.getEncoding());
	}
}
