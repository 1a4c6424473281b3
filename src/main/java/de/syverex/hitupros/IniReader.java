/*
 * Opens one INI file for line-by-line reading, resolving a relative name against an optional base
 * directory, joining continuation lines and counting physical lines for error messages.
 * IniParameter uses its canonical directory and file name to resolve and label nested includes.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class IniReader {
	/**
	 * A line ending in a space and underscore continues on the next line; the two parts are joined
	 * with LINE_MERGE.
	 */
	static final String LINE_CONTINUE	= " _";
	static final String LINE_MERGE		= " ";

	private BufferedReader		objThisReader;
	private String				strThisFilepath;
	private File				objThisCanonical;
	/**
	 * Physical lines read so far, continuation lines included.
	 */
	private int					intThisLine;

	public IniReader (String filename)
	throws FileNotFoundException, IOException {
		this (filename, null);
	}

	public IniReader (String filename, String directory)
	throws FileNotFoundException, IOException {
		File objFile		= new File(filename);
		File objCanonical;

		// A name readable as given, relative to the working directory or absolute, is used
		// directly; only otherwise is the base directory tried, and an absolute name is never
		// combined with it.
		if (objFile.canRead())
			objCanonical	= objFile.getCanonicalFile();
		else {
			if (objFile.isAbsolute() ) {
				objCanonical= objFile.getCanonicalFile();

				throw new FileNotFoundException ("Ini-Datei '"+objCanonical+"' nicht gefunden/lesbar?!");
			}
			if ( directory == null ) {
				objCanonical= new File(".").getCanonicalFile();

				throw new FileNotFoundException ("Ini-Datei '"+filename+"' nicht im Arbeitsverzeichnis '"+objCanonical+"' nicht gefunden/lesbar?!");
			}
			File objDirectory				= new File(directory);
			if ( !objDirectory.isDirectory() )
				throw new FileNotFoundException ("Basisverzeichnis '" + directory + "' für relativen Pfad nicht gefunden?!");
			objCanonical= objDirectory.getCanonicalFile();
			// Example: base directory D and name sub/a.ini give D's canonical path followed by
			// sub/a.ini.
			objCanonical= new File(objCanonical, objFile.getPath() );
			if (!objCanonical.canRead()) {
				throw new FileNotFoundException ("Ini-Datei '"+objCanonical+"' nicht gefunden/lesbar?!");
			}
		}

		init (new BufferedReader (new FileReader (objCanonical)), filename, objCanonical);
	}

	private void init (BufferedReader reader, String filepath, File canonical) {
		objThisReader		= reader;
		// The name as passed is kept beside the canonical file, so getFileName reports the given
		// name and getFileDirectory(true) the real location.
		strThisFilepath		= filepath;
		objThisCanonical	= canonical;

		intThisLine			= 0;
	}

	private String readAndCountLine()
	throws IOException {
		String strLine	= objThisReader.readLine();
		if (strLine == null)
			return strLine;
		intThisLine++;

		return strLine;
	}

	public String readLine()
	throws IOException
	{
		String nextLine, line = readAndCountLine();
		if ( line == null )
			return null;

		// Example: "A=1 _" followed by "2" yields "A=1 2"; a continuation marker on the last line
		// returns the text without the marker.
		while (line.endsWith(LINE_CONTINUE) ) {
			line				= line.substring (0, line.length()-LINE_CONTINUE.length());
			nextLine			= readAndCountLine();
			if (nextLine == null)
				return line;
			line				= line+LINE_MERGE+nextLine;
		}

		return line;
	}

	/**
	 * Number of the last physical line consumed, so after a joined line it points at the line's
	 * final part.
	 */
	public int getLineNum() {
		return intThisLine;
	}

	public String getFilepath(boolean canonical) {
		return strThisFilepath == null ? null : (canonical ? objThisCanonical.getPath() : strThisFilepath);
	}

	public String getFileDirectory(boolean canonical) {
		String strPath =  getFilepath (canonical);
		return strPath == null ? null : new File(strPath).getParent();
	}
	public String getFileName() {
		return strThisFilepath == null ? null : new File(strThisFilepath).getName();
	}

	/**
	 * May be called more than once; later calls do nothing.
	 */
	public void close()
	throws IOException {
		BufferedReader objReader = objThisReader;
		if (objReader == null)
			return;
		objReader.close();

		objThisReader		= null;
	}

}
