/*
 * Unchecked error for a failing script command that records where the failure happened. At
 * construction it copies the file name, line number and line text from the controller's script
 * reader, and toString appends that location to the message.
 */
package de.syverex.javatest.hitscript;

import java.io.File;

public class HitScriptException extends Error {
	private static final long serialVersionUID = -7890579736220355660L;
	
	private String strThisFile;
	private int intThisLine;
	private String strThisLineContent, strThisMessage;
	
	/**
	 * Shared by all instances and never reset here, so only the first exception created while a
	 * reader exists gets its line passed through prepareLine.
	 */
	private static int sintFailCounter = 0;
	
	public HitScriptException(String a_strMessage, HitScript a_objController) {
		super(a_strMessage);
		
		getBreadcrumbs(a_strMessage, a_objController);
	}
	
	private void getBreadcrumbs(String a_strMessage, HitScript a_objController) {
		if (a_objController == null) {
			throw new IllegalArgumentException("Null script?!");
		}
		
		// Failures while collecting the location are printed to System.err and swallowed, so the
		// error is still built with its message.
		try {
			if (a_objController.getScriptReader() != null) {
				this.strThisFile = a_objController.getScriptReader().getFilename();
				this.strThisLineContent = a_objController.getScriptReader().getLastLine();
				this.intThisLine = a_objController.getScriptReader().getLinenumber();
				sintFailCounter++;
				if (sintFailCounter == 1) {
					// Nur beim ersten Fehler wird die Zeile aufbereitet:
					this.strThisLineContent = a_objController.prepareLine(strThisLineContent);
				}
			}
		} catch (Exception e) {
			// Sollte nicht kommen, aber wir drucken auf System.err:
			System.err.println("Unhandled exception in HitScriptException! e=" + e);
			e.printStackTrace(System.err);
		}
		this.strThisMessage = a_strMessage;
	}
	
	public void setCause(Throwable e) {
		super.initCause(e);
	}
	
	public int getLine() {
		return intThisLine;
	}
	public String getContent() {
		return strThisLineContent;
	}
	public String getFile(boolean a_blnBaseNameOnly) {
		if (strThisFile == null) {
			return null;
		}
		File objFile = new File(strThisFile);
		// Example: "scripts/a.hs" gives "a.hs" as the base name. Otherwise the result is the
		// absolute path if the file exists, or else the stored text.
		return a_blnBaseNameOnly ? objFile.getName() : objFile.exists() ? objFile.getAbsolutePath() : strThisFile;
	}
	
	public String toString() {
		String strReturn = strThisMessage;
		
		if (strThisLineContent != null) {
			strReturn += "\nZeile " + intThisLine + " in " + strThisFile + ":\n" + strThisLineContent;
		}
		return strReturn;
	}
	
}

// EOF.
