/*
 * Reads a script file one logical line at a time, joining physical lines that end in " _" and
 * tracking which physical lines each logical line spans. Going back to an earlier line, or
 * restoring the position after a failed label search, reopens the file and reads forward from the
 * top. A counter of executed commands allows a charset switch only before the first command is
 * counted.
 */
package de.syverex.javatest.hitscript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class ScriptReader {
	/**
	 * The marker is cut off, space included, before joining, and the next line loses its leading
	 * whitespace, so "a _" followed by "  b" gives "ab".
	 */
	static final String LINE_CONTINUE = " _";

	private String strThisFilename;

	protected String strThisCharset;

	private BufferedReader objThisReader;

	private String strThisLastReadLine;
	

	private int intThisLineNumStart;

	private int intThisLineNumNext;

	private int intThisCmdCounter;

	public ScriptReader(String strFilename, String strParentFilename, String strCharset) throws IOException {
		strThisCharset = strCharset;
		strThisFilename = prepareFilename(strFilename, strParentFilename);
		intThisCmdCounter = 0;
		open();
	}

	/**
	 * Relative names resolve against the parent file's directory, e.g. "inc.hit" with parent
	 * "/s/main.hit" gives "/s/inc.hit"; the result is always canonical.
	 */
	public static String prepareFilename(String strFilename, String strParentFilename) throws IOException {
		File objFile = new File(strFilename);
		
		if (!objFile.isAbsolute() && strParentFilename != null) {
			File objParentFile = new File(strParentFilename);
			objFile = new File(objParentFile.getParent() + File.separator + strFilename);
		}

		return objFile.getCanonicalPath();
	}

	public String readLine() throws IOException {
		strThisLastReadLine = objThisReader.readLine();
		// At end of file the counters stay unchanged, so getLinenumber still names the last
		// logical line read.
		if (strThisLastReadLine == null) return null;
		int intCurrLength = 1;
		intThisLineNumStart = intThisLineNumNext;
		while (strThisLastReadLine.endsWith(LINE_CONTINUE)) {
			strThisLastReadLine = strThisLastReadLine.substring(0, strThisLastReadLine.length() - LINE_CONTINUE.length());
			String strReadLine = objThisReader.readLine();
			if (strReadLine == null)
				break;
			while (strReadLine.length() > 0 && Character.isWhitespace(strReadLine.charAt(0)))
				strReadLine = strReadLine.substring(1);
			strThisLastReadLine += strReadLine;
			intCurrLength++;
		}
		intThisLineNumNext += intCurrLength;

		// strip leading blanks in front of a comment marker
		int intI = 0;
		final int intLen = strThisLastReadLine.length();
		// Only indentation in front of '#' is cut, so "  # x" becomes "# x" while "  x" keeps its
		// blanks; empty lines skip the loop.
		while (intLen > 0 && intI >= 0) {
			switch (strThisLastReadLine.charAt(intI)) {
			case '#':
				strThisLastReadLine = strThisLastReadLine.substring(intI);
				intI = -1;
				break;
			case ' ':
			case '\t':
				intI++;
				break;
			default:
				intI = -1;
				break;
			}
			if (intI >= intLen) {
				intI = -1;
			}
		}

		return strThisLastReadLine;
	}

	/**
	 * Reading stops once the start line reaches or passes the target, which overshoots when the
	 * target lies inside a joined line, or stops early at end of file.
	 */
	public void gotoLine(int intNewLine) throws IOException {
		if (intNewLine == intThisLineNumStart)
			return;
		if (intNewLine < intThisLineNumStart)
			reopen();
		while (intNewLine > intThisLineNumStart)
			if (readLine() == null)
				break;
	}

	public void countCommand() {
		intThisCmdCounter++;
	}

	public boolean noCommandDoneYet() {
		return intThisCmdCounter == 0;
	}

	/**
	 * Searches only forward from the current line; if the callback never matches, the file is
	 * reread up to the starting line so the position is restored before false is returned.
	 */
	public boolean gotoLabel(String strLabel, LabelVerifier callback) throws IOException {
		if (strLabel == null || strLabel.length() == 0)
			return false;

		if (callback == null)
			throw new IllegalArgumentException("Interner Fehler: Callback == null?!");

		int intStartLine = intThisLineNumStart;

		boolean blnFound = false;
		while (!blnFound && null != readLine())
			blnFound = callback.verifyLine(strThisLastReadLine, strLabel);

		if (!blnFound) {
			reopen();
			while (intStartLine > intThisLineNumStart)
				readLine();
		}

		return blnFound;
	}


	public interface LabelVerifier {
		boolean verifyLine(String currentLine, String label);
	}

	/**
	 * The file is reopened with the new charset and read forward to the line that was next, so
	 * later reads decode with it.
	 */
	public boolean setInputCharset(String strCharsetInput) throws IOException {
		if (!noCommandDoneYet())
			return false;


		strThisCharset = strCharsetInput;

		int intProcessStartLine = getNextLinenumber();

		reopen();

		gotoLine(intProcessStartLine);

		return true;
	}

	public boolean isUtf8Active() {
		return "UTF-8".equalsIgnoreCase(strThisCharset);
	}

	public String getLastLine() {
		return strThisLastReadLine;
	}

	public int getLinenumber() {
		return intThisLineNumStart;
	}

	public int getNextLinenumber() {
		return intThisLineNumNext;
	}

	private void open() throws IOException {
		if (objThisReader != null) {
			close();
		}

		// Without a charset, FileReader decodes with the platform default.
		if (strThisCharset == null)
			objThisReader = new BufferedReader(new FileReader(strThisFilename));
		else
			objThisReader = new BufferedReader(new InputStreamReader(new FileInputStream(strThisFilename), strThisCharset));

		intThisLineNumStart = 0;
		intThisLineNumNext = 1;
		strThisLastReadLine = null;
	}

	public void close() throws IOException {
		objThisReader.close();
		objThisReader = null;
		intThisLineNumStart = 0;
		intThisLineNumNext = 1;
		strThisLastReadLine = null;
	}

	private void reopen() throws IOException {
		close();
		open();
	}

	public String getFilename() {
		return strThisFilename;
	}

	public Date getLastModified() {
		// File.lastModified gives 0 when the time cannot be read, which becomes null here.
		long lVal = new File(getFilename()).lastModified();
		return lVal == 0 ? null : new Date(lVal);
	}

}
