package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.HitPop_ALT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Main class: Program control
 */
class HitPopMain {
	public  static           HitPopParms   sobjHitPopParms   = null;
	private static           PrintWriter   sobjSysErr        = new PrintWriter(System.err);

	public static BufferedReader sobjReaderIn = null;
	public static HitPopWriter    sobjWriterOut = null;
	public static PrintWriter     sobjPrintLog  = sobjSysErr;
public static void main(String[] args) throws Exception {
	int intReturnValue = 0;
	int intDummy = 0;
	try {
		// Any Throwable leaking out of run becomes exit code 4; System.exit is only called for
		// nonzero codes.
		intReturnValue = run(args);
	} catch (Throwable C) {
		// Cought Exception that leaked from 'run' (very special case)
		C.printStackTrace(System.err);
		intReturnValue = 4;
	}
	if (intReturnValue != 0) {
		// Show return code to shell, if nonzero
		System.err.println(HitPopMain.class.getName() + " ends with exit code " + intReturnValue);
		System.exit(intReturnValue);
	}
	return;
}
/**
 * @return     Return code to shell: 0 = OK; 1 = Set-1 failed; 2 = Set-2 failed;
 *             -1 = HitException; -2 = other exception
 * @param      strParmAr      Command line parameter: Parameter file path/name
 * @throws     Exception      Exception
 */
private static int run(String[] strParmAr) throws Exception {
	int intReturnValue = 0;
	long lngTimeBegin  = System.currentTimeMillis();
	long lngTimeLog    = lngTimeBegin; // Will be used for time logging
	try {
		// -- PARAMETER: Check, read, initialize
		if (strParmAr        == null || strParmAr.length == 0) {
			// Without arguments the parameter file defaults to HitPop.ini in the working
			// directory.
			strParmAr        = new String[]{"HitPop.ini"};
		}
		sobjHitPopParms      = new HitPopParms(strParmAr[0]);
		sobjHitPopParms.voidReadGlobal();
		sobjHitPopParms.voidReadSet(1);
		//    Set-1: Read Pop-Script into list of Pop commands
		Object objPopCmds = HitPop_ALT.sobjVectReadPopFile(
			                    sobjHitPopParms.getFilePop().getFilePath(),  // In: File name of Pop-Script
			                    sobjHitPopParms.getFilePop().getCharset(),   // In: Character set
			                    null);
		// Set-2 is only read and run when Set-1 succeeded; a failing Set-1 returns 1 without
		// touching Set-2.
		if (runSet(objPopCmds)) {
			//  Set-2: Read Pop-Script of Set-2 as HitPopListe
			sobjHitPopParms.voidReadSet(2);
			HitBatchFile objThisFilePop = sobjHitPopParms.getFilePop();
			HitPopListe objPopListe  = HitPopListe.fromPopFile(
		                        objThisFilePop.getFilePath(),  // In: File name of Pop-Script
		                        objThisFilePop.getCharset(),   // In: Character set
		                        null,
		                        true);
		    if (runSet(objPopListe))    intReturnValue = 0;
			else                        intReturnValue = 2;
	    }
		else                            intReturnValue = 1;
	} catch (HitException C) {          // HitPop error
		C.printStackTrace(sobjPrintLog);
		// The stack trace also goes to stderr when a log file is active, so the error is visible
		// on both.
		if (sobjPrintLog != sobjSysErr) C.printStackTrace(sobjSysErr);
		intReturnValue = -1;
	} catch (Exception     C) {          // System exception normally mustn't occur
		C.printStackTrace(sobjPrintLog);
		if (sobjPrintLog != sobjSysErr) C.printStackTrace(sobjSysErr);
		intReturnValue = -2;
	}
    // Time logging
	long lngTimeEnde   = System.currentTimeMillis();
	// lngTimeLog is never advanced, so both figures printed are currently the same total time.
	double dblSecEnde  = (lngTimeEnde  - lngTimeLog)  / 1000.0;
	double dblSecTotal = (lngTimeEnde  - lngTimeBegin)/ 1000.0;
	sobjPrintLog.println("ENDE > " + dblSecEnde + "s (Gesamt: " + dblSecTotal + "s)");
	sobjPrintLog.flush();
	return intReturnValue;
}
/**
 * @return     True = OK
 * @param      objIpPop          Pop-Object to process: Vector of Pop commands or HitPopListe
 * @exception  HitException      Exception
 * @exception  IOException       Read/write exception - in, out, log
 */
private static boolean runSet(Object objIpPop)   throws HitException, IOException {
	boolean blnReturnValue = false;
	HitBatchFile objThisFileOut = sobjHitPopParms.getFileOut();
	// Start writing out-file
	if (objIpPop == null)                                  throw new IllegalArgumentException("runSet(null)?!");
	if (objThisFileOut.hasFilePath()) {
		if      (objIpPop instanceof Vector)               sobjWriterOut = new HitPopWriter((Vector)objIpPop,
		                                                                                    objThisFileOut.getOutputWriter(),
		                                                                                    false);
		else if (objIpPop instanceof HitPopListe)          sobjWriterOut = new HitPopWriter((HitPopListe)objIpPop,
		                                                                                    objThisFileOut.getOutputWriter(),
		                                                                                    false);
		else                                               throw new IllegalArgumentException("runSet("
		                                                                       + objIpPop.getClass().getName() + ")?!");
	} else                                                 throw new IllegalArgumentException("Invalid "
		                                                                       + "parameter of type '"
		                                                                       + objIpPop.getClass().getName()+ "'?!");
	// Start writing log-file
	if (sobjHitPopParms.getFileLog().hasFilePath()) {
		// The log writer is replaced per set and restored to stderr at the end of runSet, so each
		// set writes its own log file.
		sobjPrintLog = sobjHitPopParms.getFileLog().getOutputWriter();
	}
	// Start reading input-file
	try {
		BufferedReader objReader = sobjHitPopParms.getFileIn().getInputReader();
		String strLine    = null;
		boolean blnHeader = true;
		Object objNext    = null;
		// Process Input-File - Write out-file
		while ((strLine = objReader.readLine()) != null) {
			// Handle Header line
			if (blnHeader) {
				blnHeader = false;
				// The first input line is always treated as the header, even if the file has only
				// one line.
				sobjWriterOut.printHeadline(strLine);
			} else {
				sobjWriterOut.println(strLine);
			}
		} // while: Read lines from in-file
		objReader.close();
		if (sobjWriterOut != null) {
			sobjWriterOut.flush();
		}
		if (sobjPrintLog != null) {
			sobjPrintLog.flush();
		}
		blnReturnValue = true;
	} catch (Exception C) {
		System.err.println("Read  <"+ sobjHitPopParms.getFileIn().getFilePath() + ">");
		System.err.println("Error <"+ C.toString() + ">");
	}
	// Close output file and log file, release writer
	if (sobjWriterOut != null) {
		sobjWriterOut.flush();
		sobjWriterOut.close();
		sobjWriterOut       = null;
	}
	if (sobjPrintLog != null) {
		sobjPrintLog.flush();
		if (sobjPrintLog != sobjSysErr) {
			sobjPrintLog.close();
			// Resetting to stderr keeps the closed log writer from being used by the next set or
			// by run's final timing message.
			sobjPrintLog    = sobjSysErr;
		}
	}
	return blnReturnValue;
}
} // *** HitPopMain ***********************************************************************************
