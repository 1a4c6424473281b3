/*
 * Reads the program's parameter file through the inherited INI access. voidReadGlobal takes the
 * input separator from section "Global", and voidReadSet loads the file entries of one "Set-n"
 * section and rejects the set unless the input, output and Pop-Script paths are all present. The
 * caller reads the global section once and then each set in turn, so the file objects checked and
 * printed here always belong to the most recently read set. toString renders the current values in
 * INI-like form.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;

/**
 * HitPop - Parameter handling
 */
public class HitPopParms extends HitBatchParms {
	public static final int    scintTestClientVersion = 1;
	public static final String scstrTestClientVersion = scintTestClientVersion + ", 04.07.2003 10:00";

	// Global parameter
	public char chrThisSepIn     = ';';                   // "SEP_IN"
public HitPopParms(String strIfFilePathParms) throws HitException {
	super(strIfFilePathParms);
	return;
}
@Override
public void voidReadGlobal()                throws HitException {
	String strSection = "Global";
	String strLine    = "";
	try {
		IniParameterShadowed objThisIni = this.objThisIni;
		// Only the first character of the value is used; an empty value makes charAt(0) fail, and
		// the catch turns that into error code 2 naming Global/Sep_In.
		strLine  = "Sep_In"; this.chrThisSepIn     = objThisIni.strGetVar(strSection, "Sep_In", ";").charAt(0);
	} catch (Exception C) {
		throw new HitException(2, "Fehler bei Read Parameter:" + strSection + "/" + strLine);
	}
	return;
}
/**
 * Read and validate single set of parameter file
 */
@Override
public void voidReadSet(int intIfOpSetNumber)
	             throws HitException {
	String strSection = "Set-" + intIfOpSetNumber;
	String strLine  = ""; 
	try {
		// Read files of Single-Set Parameter
		readSetFiles(strSection);
	} catch (Exception C) {
		throw new HitException(2, "Fehler bei Read Parameter:" + strSection + "/" + strLine);
	}
	// Validate file parameters
	StringBuffer strbufError = new StringBuffer(500);
	// Every missing path is collected before throwing, so one message lists them all, e.g. missing
	// input and Pop files give "Set-1/InFile;PopFile;".
	if (!this.objThisFileIn.hasFilePath() )   strbufError.append("InFile").append(';');
	if (!this.objThisFileOut.hasFilePath())   strbufError.append("OuFile").append(';');
	if (!this.objThisFilePop.hasFilePath())   strbufError.append("PopFile").append(';');
	if (strbufError.length() > 0)             throw new HitException(2,
	                                                      "Ungültiger Parameter:" + strSection + "/" + strbufError.toString());
	return;
}
@Override
public String toString() {
	StringBuffer strbufToString = new StringBuffer(1000);
	strbufToString.append('[').append("Global").append(']').append("\r\n");
	strbufToString.append("SepIn=").append(this.chrThisSepIn).append(";").append("\r\n");
	// The set number is not kept, so the header is the literal "Set-x", and null file entries are
	// left out.
	strbufToString.append('[').append("Set-").append("x]").append("\r\n");
	if (this.objThisFileIn  != null) strbufToString.append(this.objThisFileIn.toIniString( "In")).append(";").append("\r\n");
	if (this.objThisFileOut != null) strbufToString.append(this.objThisFileOut.toIniString("Out")).append(";").append("\r\n");
	if (this.objThisFileLog != null) strbufToString.append(this.objThisFileLog.toIniString("Log")).append(";").append("\r\n");
	if (this.objThisFilePop != null) strbufToString.append(this.objThisFilePop.toIniString("Pop")).append(";").append("\r\n");
	return strbufToString.toString();
}
} // *** HitPopParms **********************************************************************************
