/*
 * Runs a scripted batch against a HIT server. It reads a parameter file (HitTest.ini unless a path
 * is given), opens one connection through HitProtokollTransport, then reads the whole input file
 * into memory and handles it record by record. Records starting with a six-character keyword are
 * statements: they open and close nested row loops, change log level, severity or separator,
 * switch output and log files, print text, or build a POP command list. Every other record is sent
 * to the server and its answers are logged. Before each record is handled, sstrCookWithIterator
 * fills #[n] placeholders from the innermost open loop. All state lives in static fields, so
 * svoidOpenTest must run before any record is sent, and svoidClose hands the final output writer
 * back to main for closing.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.InputIteratorAsk;
import de.syverex.hitupros.InputIteratorFile;
import de.syverex.hitupros.InputIteratorList;
import de.syverex.hitupros.IteratorSet;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Vector;

@Deprecated
class HitTest
{
	/**
	 * Parameters read from the ini file; LEVEL, SCHWERE and SEP_IN statements overwrite its fields
	 * at run time, so later reads see the changed values.
	 */
	public static HitTestParms        sobjHitTestParms           = null;
	/**
	 * Transport created by svoidOpenTest and used for every HIT record; it is null before that and
	 * again after svoidClose.
	 */
	private static HitProtokollTransport sobjThisHitBatchSocket    = null;
	/**
	 * Writer on standard error, used as the default log; log-file statements compare against it so
	 * it is not closed when the log is switched, only by the final close in main.
	 */
	private static PrintWriter  sobjSysErr                 = new PrintWriter(System.err);

	public static BufferedReader	    sobjReaderIn                  = null;
	/**
	 * Output for ECHO statements and the transport; null means ECHO prints to standard output.
	 */
	public static HitPopWriter   	    sobjWriterOut                 = null;
	/**
	 * Current log writer; it starts as stderr and is replaced by an ini log path or by log-file
	 * statements.
	 */
	public static PrintWriter  	    sobjPrintLog                  = sobjSysErr;
	/**
	 * POP command list; null until the first POP_ statement other than POP_CL and POP_PO creates
	 * it, and set back to null by POP_CL.
	 */
	private static HitPopListe	    sobjPopList                   = null;
	/**
	 * Stack of open loops with the innermost last; LOOP statements push, while LOOPEN and an
	 * exhausted LOOPNE pop, and the last remaining element then becomes current.
	 */
	private static	   Vector 		    sobjIteratorSetVect           = new Vector();
	/**
	 * Innermost open loop, whose current row and row counter fill #[n] placeholders and whose
	 * start index LOOPNE jumps back to.
	 */
	private static IteratorSet 			    sobjIteratorSetAkt            = null;

	public static void main( String astrMain[] ) throws Exception {
		// Millisecond timestamps: lngStartTime for the total runtime, lngBeforTime for the last
		// measured point, lngDiffTime for the step between them.
		long lngTempTime  = 0;
		long lngBeforTime = 0;
		long lngStartTime = 0;
		long lngDiffTime  = 0;

		{
			// All three start equal, so the first HIT record's step time includes reading
			// parameters and opening the connection.
			lngTempTime  = HitSimpleDTS.sobjUtilDate().getTime();
			lngStartTime = lngTempTime;
			lngBeforTime = lngTempTime;
		}

		try
		{
			// Without an argument, the parameter file HitTest.ini in the working directory is
			// used.
			if (astrMain == null || astrMain.length == 0)
			{
				astrMain = new String[1];
				astrMain[0] = "HitTest.ini";
			}
			sobjHitTestParms = new HitTestParms(astrMain[0]);
			// The global section is read first, then parameter set 1; the values below are copied
			// only after both.
			sobjHitTestParms.voidReadGlobal();
			sobjHitTestParms.voidReadSet(1);

			{
				// Auslesen bestimmter Parameter, die sich ändern können
				char    chrThisSepIn         = sobjHitTestParms.chrThisSepIn         ; // Spalten-Separator
				// These copies keep the ini values so that a malformed or bare LEVEL, SCHWERE or
				// SEP_IN statement can restore them later.
				int     intThisEcholev       = sobjHitTestParms.intThisEcholev         ; // Log-Level
				int     intThisSchwere       = sobjHitTestParms.intThisSchwere         ; // Abbruch-Schwere
				HitBatchFile objFileOut	 = sobjHitTestParms.getFileOut();
				HitBatchFile objFileLog	 = sobjHitTestParms.getFileLog();

				// An output path from the ini gives ECHO and the transport a file writer; without
				// one, sobjWriterOut stays null and ECHO goes to standard output.
				if (objFileOut.hasFilePath()) // Batchfile?
				{
					sobjWriterOut = new HitPopWriter(sobjPopList, objFileOut.getOutputWriter(), false);
				}
				// A log path replaces stderr as the log until a log-file statement switches it.
				if (objFileLog.hasFilePath()) // Batchfile?
				{
					sobjPrintLog = objFileLog.getOutputWriter();
				}
		 		// The header is written only from echo level 1 upward, into the log just chosen.
		 		if (sobjHitTestParms.intThisEcholev >= 1)
				{
					sobjPrintLog.println("HitTest Version 4, 10.12.2003 9:00");
					sobjPrintLog.println("Parmfile=<" + astrMain[0] + ">");
					sobjPrintLog.println("Infile=<"  + sobjHitTestParms.getFileIn() + ">");
					sobjPrintLog.println("Outfile=<" + (objFileOut.hasFilePath() ? objFileOut : "STDOUT") + ">");
					sobjPrintLog.println("Logfile=<" + (objFileLog.hasFilePath() ? objFileLog : "STDERR") + ">");
				}

				String            strSatz      ;
				String            strCookSatz  ;

				{
					// The connection is opened after the writers are chosen so the transport is
					// handed the ini's output writer; a failed open throws to the outer catch, so
					// no record is handled.
					svoidOpenTest();
					// The whole input is read up front so LOOPNE can jump back to an earlier
					// record index; comment and blank lines are already dropped, so indexes count
					// only real records.
					Vector objVectRead = objVectRead(sobjHitTestParms.getFileIn());

					// Einzel-Satz praktisch anfassen
					for (int recOff = 0; recOff < objVectRead.size(); ++recOff) {
						// Surrounding blanks are removed so the keyword test sees the statement's
						// own first six characters.
						strSatz = ((String)objVectRead.elementAt(recOff)).trim();

						lngTempTime  = HitSimpleDTS.sobjUtilDate().getTime() ;

						// try-Block zum Abfangen von Fehlern in einer Transaktion
						try {
							// intLine holds a code for the keyword, or -1 for a plain HIT record;
							// POP_PO later reuses it as its count.
							int    intLine = 0;
							String strTextToPrint;
							boolean boolAppend = false;

							String strWork1				= null;
							String strWork3				= null;

							{
								try	{
									// Keywords are matched on their first six characters,
									// case-insensitively, so LOOPLIST and looplist both give
									// LOOPLI; a record shorter than six characters throws here,
									// becomes empty and is then sent as a HIT record.
									strWork3 = strSatz.substring(0,6).toUpperCase();
								}
								catch (Exception ex) {	strWork3 = ""; }
								intLine = -1;
								if (strWork3.equals("LOOPLI")) {	intLine = 4;	}
								else if (strWork3.equals("LOOPLR")) {	intLine = 41;	}
								else if (strWork3.equals("LOOPAS")) {	intLine = 42;	}
								else if (strWork3.equals("LOOPFN")) {	intLine = 5;	}
								else if (strWork3.equals("LOOPFH")) {	intLine = 51;	}
								else if (strWork3.equals("LOOPNE")) {	intLine = 7;	}
								else if (strWork3.equals("LOOPEN")) {	intLine = 8;	}
								else if (strWork3.equals("ECHOLE")) {	intLine = 10;	}
								else if (strWork3.equals("SCHWER")) {	intLine = 11;	}
								else if (strWork3.equals("LOGFIL")) {	intLine = 12;	}
								else if (strWork3.equals("LOGFAP")) {	intLine = 13;	}
								else if (strWork3.equals("LOGFNE")) {	intLine = 14;	}
								else if (strWork3.equals("OUTFIL")) {	intLine = 15;	}
								else if (strWork3.equals("OUTFAP")) {	intLine = 16;	}
								else if (strWork3.equals("OUTFNE")) {	intLine = 17;	}
								else if (strWork3.equals("SEP_IN")) {	intLine = 18;	}
								else if (strWork3.equals("ECHOOU")) {	intLine = 99;	}
								else if (strWork3.equals("POP_CL")) {	intLine = 118;	}
								else if (strWork3.equals("POP_PO")) {	intLine = 119;	}
								else if (strWork3.equals("POP_RD")) {	intLine = 120;	}
								else if (strWork3.equals("POP_CD")) {	intLine = 121;	}
								else if (strWork3.equals("POP_RC")) {	intLine = 122;	}
								else if (strWork3.equals("POP_CC")) {	intLine = 123;	}
								else if (strWork3.equals("POP_TS")) {	intLine = 124;	}
								else if (strWork3.equals("POP_DA")) {	intLine = 125;	}
								else if (strWork3.equals("POP_TI")) {	intLine = 126;	}
								else if (strWork3.equals("POP_NU")) {	intLine = 127;	}
								else if (strWork3.equals("POP_UC")) {	intLine = 128;	}
								else if (strWork3.equals("POP_LC")) {	intLine = 129;	}
								else if (strWork3.equals("POP_LO")) {	intLine = 130;	}
								else if (strWork3.equals("POP_BN")) {	intLine = 131;	}
								else if (strWork3.equals("POP_CE")) {	intLine = 132;	}
								else if (strWork3.equals("POP_CO")) {	intLine = 133;	}
								else if (strWork3.equals("POP_SU")) {	intLine = 134;	}
								else if (strWork3.equals("POP_LE")) {	intLine = 135;	}
								else if (strWork3.equals("POP_RI")) {	intLine = 136;	}
								else if (strWork3.equals("POP_HK")) {	intLine = 137;	}
								else if (strWork3.equals("POP_DE")) {	intLine = 138;	}
								else if (strWork3.equals("POP_DL")) {	intLine = 139;	}
								else if (strWork3.equals("POP_DR")) {	intLine = 140;	}
								else if (strWork3.equals("POP_CI")) {	intLine = 141;	}
								else if (strWork3.equals("POP_CN")) {	intLine = 142;	}

								// Placeholders are filled before the switch for every record,
								// statements included, so a LOOP statement can use columns of the
								// enclosing loop; the keyword code came from the raw record, so
								// replaced text never changes which branch runs.
								strCookSatz = sstrCookWithIterator(strSatz);
								switch (intLine) {
									// Opens a list loop: a new IteratorSet is pushed and made
									// current, its iterator gets the text after the first blank
									// and the current separator, and the first row is fetched at
									// once. With a row, the counter starts at 1 and this record's
									// index is remembered for LOOPNE; without one, only a message
									// is logged.
									case	4:	// LISTE
										sobjIteratorSetAkt = new IteratorSet();
										sobjIteratorSetVect.addElement(sobjIteratorSetAkt);
										strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
										sobjIteratorSetAkt.objThisIterator = new InputIteratorList(strWork1,sobjHitTestParms.chrThisSepIn);
										sobjIteratorSetAkt.objThisIterator.voidOpen();
										sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
										if (sobjIteratorSetAkt.astrThisIteratorCols == null) {		// falls keine Rows vorliegen, mit dem naechsten Statement fortfahren
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPLIST ohne Ergebnis:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.intThisIteratorRows		= 1;
											sobjIteratorSetAkt.intThisIteratorStart	= recOff;
										}
										break;
									// Same as LOOPLI, except that the list iterator is built with
									// the extra argument 1.
									case	41:	// LOOPLROW
										sobjIteratorSetAkt = new IteratorSet();
										sobjIteratorSetVect.addElement(sobjIteratorSetAkt);
										strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
										sobjIteratorSetAkt.objThisIterator = new InputIteratorList(strWork1,sobjHitTestParms.chrThisSepIn, 1);
										sobjIteratorSetAkt.objThisIterator.voidOpen();
										sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
										if (sobjIteratorSetAkt.astrThisIteratorCols == null) {		// falls keine Rows vorliegen, mit dem naechsten Statement fortfahren
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPLROW ohne Ergebnis:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.intThisIteratorRows			= 1;
											sobjIteratorSetAkt.intThisIteratorStart		= recOff;
										}
										break;
									// Same pattern, with an InputIteratorAsk built from the text
									// after the first blank and the current separator.
									case	42:	// ASK
										sobjIteratorSetAkt = new IteratorSet();
										sobjIteratorSetVect.addElement(sobjIteratorSetAkt);
										strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
										sobjIteratorSetAkt.objThisIterator = new InputIteratorAsk(strWork1,sobjHitTestParms.chrThisSepIn);
										sobjIteratorSetAkt.objThisIterator.voidOpen();
										sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
										if (sobjIteratorSetAkt.astrThisIteratorCols == null) {		// falls keine Rows vorliegen, mit dem naechsten Statement fortfahren
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPSK ohne Ergebnis:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.intThisIteratorRows		= 1;
											sobjIteratorSetAkt.intThisIteratorStart	= recOff;
										}
										break;
									// File loop: the text after the first blank is the file name;
									// unlike the list loops no separator is passed, and an open or
									// read failure counts as an empty result instead of aborting
									// the record.
									case	5:	// FILE
										sobjIteratorSetAkt = new IteratorSet();
										sobjIteratorSetVect.addElement(sobjIteratorSetAkt);
										strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1,strCookSatz.length()).trim();
										sobjIteratorSetAkt.objThisIterator = new InputIteratorFile(strWork1);
										try {
											sobjIteratorSetAkt.objThisIterator.voidOpen();
											sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
										}
										catch (Exception ex) {
											sobjIteratorSetAkt.astrThisIteratorCols = null;
										}
										if (sobjIteratorSetAkt.astrThisIteratorCols == null) {		// falls keine Rows vorliegen, mit dem naechsten Statement fortfahren
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPFN ohne Ergebnis:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.intThisIteratorRows		= 1;
											sobjIteratorSetAkt.intThisIteratorStart	= recOff;
										}
										break;
									// Same as LOOPFN, except that the file iterator is built with
									// the extra argument 1.
									case	51:	// LOOPFH
										sobjIteratorSetAkt = new IteratorSet();
										sobjIteratorSetVect.addElement(sobjIteratorSetAkt);
										strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1,strCookSatz.length()).trim();
										sobjIteratorSetAkt.objThisIterator = new InputIteratorFile(strWork1, 1);
										try {
											sobjIteratorSetAkt.objThisIterator.voidOpen();
											sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
										}
										catch (Exception ex) {
											sobjIteratorSetAkt.astrThisIteratorCols = null;
										}
										if (sobjIteratorSetAkt.astrThisIteratorCols == null) {		// falls keine Rows vorliegen, mit dem naechsten Statement fortfahren
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPFH ohne Ergebnis:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.intThisIteratorRows			= 1;
											sobjIteratorSetAkt.intThisIteratorStart		= recOff;
										}
										break;
									// When the next row exists, the counter grows and recOff is
									// set to the loop's start, so the for loop's increment resumes
									// at the record after the LOOP statement: with LOOPLI at index
									// 3 and LOOPNE at 6, another row sends control back to 4. When
									// no row is left, the iterator is closed, the set is popped,
									// the next outer loop becomes current and processing goes on
									// after LOOPNE.
									case	7:	// NEXT
										if (sobjIteratorSetAkt.objThisIterator == null) {
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPNEXT ohne offene LOOP:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.astrThisIteratorCols = sobjIteratorSetAkt.objThisIterator.astrNext();
											if (sobjIteratorSetAkt.astrThisIteratorCols == null) {
												sobjIteratorSetAkt.objThisIterator.voidClose();
												sobjIteratorSetAkt.objThisIterator = null;
												sobjIteratorSetVect.removeElement(sobjIteratorSetAkt);
												try {
													// With an empty stack, elementAt(-1) throws, so the
													// catch leaves no current loop.
													sobjIteratorSetAkt = (IteratorSet) sobjIteratorSetVect.elementAt(sobjIteratorSetVect.size()-1);
												}
												catch (Exception ex) {
													sobjIteratorSetAkt = null;
												}
											}
											else {
												++sobjIteratorSetAkt.intThisIteratorRows;
												recOff = sobjIteratorSetAkt.intThisIteratorStart ;
											}
										}
										break;
									// LOOPEN leaves the innermost loop at once, without fetching
									// more rows, and makes the next outer loop current.
									case	8:	// END
										if (sobjIteratorSetAkt.objThisIterator == null) {
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: LOOPEND ohne offene LOOP:" + strCookSatz);
											}
										}
										else {
											sobjIteratorSetAkt.objThisIterator.voidClose();
											sobjIteratorSetAkt.objThisIterator = null;
											sobjIteratorSetVect.removeElement(sobjIteratorSetAkt);
											try {
												sobjIteratorSetAkt = (IteratorSet) sobjIteratorSetVect.elementAt(sobjIteratorSetVect.size()-1);
											}
											catch (Exception ex) {
												sobjIteratorSetAkt = null;
											}
										}
										break;
									// The text after the first blank becomes the echo level, so
									// "ECHOLEV 3" gives 3; a bare "ECHOLEV" parses its own
									// keyword, fails and restores the ini level.
									case	10: // LEVEL
										try
										{
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											sobjHitTestParms.intThisEcholev = Integer.valueOf(strWork1).intValue();
										}
										catch (Exception ex)
										{
											sobjPrintLog.println("Fehler: ECHOLEV reset oder nicht richtig angegeben, gehe auf Default:" + strCookSatz);
											sobjHitTestParms.intThisEcholev    = intThisEcholev ;
										}
										break;
									// Same parsing for the severity; a bad or missing number
									// restores the ini value.
									case	11:	// SCHWERE
										try
										{
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											sobjHitTestParms.intThisSchwere = Integer.valueOf(strWork1).intValue();
										}
										catch (Exception ex)
										{
											sobjPrintLog.println("Fehler: SCHWERE reset oder nicht richtig angegeben, gehe auf Default:" + strCookSatz);
											sobjHitTestParms.intThisSchwere    = intThisSchwere ;
										}
										break;
									// OUTFAP sets append and falls through; OUTFNE forces a new
									// file and OUTFIL takes the append mode of the ini's output
									// file. In all three cases the current writer is closed first.
									case	16:	// ECHO OUT-Datei anhängen
										boolAppend = true;
									case	15:	// ECHO OUT-Datei
									case	17:	// ECHO OUT-Datei neu
										if (intLine == 17) {
											boolAppend = false;
										}
										else if (intLine == 15) {
											boolAppend = sobjHitTestParms.getFileOut().doesAppend();;
										}
										if (sobjWriterOut != null) {
											sobjWriterOut.flush();
											sobjWriterOut.close();
											sobjWriterOut = null;
										}
										try {
											// An empty remainder yields no new writer, so ECHO
											// output returns to standard output.
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											if (strWork1.length() == 0) { strWork1 = null; }
										}
										catch (Exception ex) {
											sobjPrintLog.println("Fehler: OUTFILE nicht richtig angegeben: " + strCookSatz + " (gehe auf Default)");
											strWork1 = sobjHitTestParms.getFileOut().getFilePath();
										}
									
										if (strWork1 != null) {
											// The new file keeps the ini's parameters and charset;
											// the transport is handed the new writer, file and
											// current POP list so it writes to the same target as
											// ECHO.
											HitBatchFile objOutFile = HitBatchFile.forOutput(sobjHitTestParms.getFileOut().getHitBatchParms(), strWork1, boolAppend, sobjHitTestParms.getFileOut().getCharset());
											sobjWriterOut = new HitPopWriter(sobjPopList, objOutFile.getOutputWriter(), false);
											sobjThisHitBatchSocket.voidInitOutFile(sobjWriterOut, objOutFile, !objOutFile.doesAppend(), sobjPopList);
										}
										break;

									// Log-file statements mirror the output ones: LOGFAP appends,
									// LOGFNE starts a new file, and LOGFIL follows the ini's log
									// file.
									case	13:	// ECHO Logdatei anhängen
										boolAppend = true;
									case	12:	// ECHO Logdatei
									case	14:	// ECHO Logdatei neu
										if (intLine == 14) {
											boolAppend = false;
										}
										else if (intLine == 12) {
											boolAppend = sobjHitTestParms.getFileLog().doesAppend();;
										}
									
										// The stderr writer is excluded so that switching logs
										// never closes standard error.
										if (sobjPrintLog != null && sobjPrintLog != sobjSysErr) {
											sobjPrintLog.flush();
											sobjPrintLog.close();
											sobjPrintLog = null;
										}
									
										try {
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											if (strWork1.length() == 0) { strWork1 = null; }
										}
										catch (Exception ex) {
											sobjPrintLog.println("Fehler: LOGFILE nicht richtig angegeben: " + strCookSatz + " (gehe auf Default)");
											strWork1 = sobjHitTestParms.getFileLog().getFilePath();
										}
									
										// An empty path sends the log back to stderr.
										if (strWork1 != null) {
											objFileLog = HitBatchFile.forOutput(sobjHitTestParms.getFileLog().getHitBatchParms(), strWork1, boolAppend, sobjHitTestParms.getFileLog().getCharset());
											sobjPrintLog = objFileLog.getOutputWriter();
										}
										else {
											sobjPrintLog = sobjSysErr;
										}
										break;

									// The first character after the first blank becomes the
									// separator, so "SEP_IN ;" gives ';'. It affects only list and
									// ask loops opened afterwards, since their iterators take it
									// when they are created.
									case	18:	// SEP_IN - Separator für die Spalteneinteilung in Files bzw. Listen
										try
										{
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											sobjHitTestParms.chrThisSepIn = strWork1.charAt(0);
										}
										catch (Exception ex)
										{
											sobjPrintLog.println("Fehler: SEP_IN reset oder nicht richtig angegeben, gehe auf Default:" + strCookSatz);
											sobjHitTestParms.chrThisSepIn = chrThisSepIn;
										}
										break;

									// Prints the cooked text after the first blank, trimmed; for
									// example, "ECHO row #[0]" prints "row 2" in a loop's second
									// pass.
									case	99: // ECHO
										strTextToPrint = strCookSatz;
										if (sobjWriterOut == null) // ohne OUT-Datei: STDOUT
											System.out.println(strTextToPrint.substring(strTextToPrint.indexOf(' ')+1).trim());
										else
											sobjWriterOut.println(strTextToPrint.substring(strTextToPrint.indexOf(' ')+1).trim());
										break;
									// Discards the whole list; the next POP statement starts a
									// fresh one.
									case	118:	// POP_CLEAR
										if (sobjPopList == null) {
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: POP_CLEAR ohne offene Befehlsliste:" + strCookSatz);
											}
										}
										else {
											sobjPopList.clear();
											sobjPopList = null;
										}
										break;
									// Removes as many commands as the number after the first
									// blank, capped at the list size, so "POP_POP 5" on a list of
									// 3 pops 3.
									case	119:	// POP_POP
										if (sobjPopList == null) {
											if (sobjHitTestParms.intThisEcholev >= 1) {
												sobjPrintLog.println("Fehler: POP_POP ohne offene Befehlsliste:" + strCookSatz);
											}
										}
										else {
											strWork1 = strCookSatz.substring(strCookSatz.indexOf(' ')+1).trim();
											intLine = HitHelpers.sobjInteger(strWork1).intValue();
											if (intLine > sobjPopList.size()) { intLine = sobjPopList.size(); }
											for (int intOff = 0; intOff < intLine; ++intOff) {
												sobjPopList.popCommand();
											}
										}
										break;
									// Every POP_ keyword except POP_CL and POP_PO ends here; the
									// whole cooked line is added to the list, and an error from
									// the list is logged without stopping the run.
									case	120: case	121: case	122: case	123: case	124: case	125:
									case	126: case	127: case	128: case	129: case	130: case	131:
									case	132: case	133: case	134: case	135: case	136: case	137:
									case	138: case	139: case	140: case	141: case	142: case	143:
									case	144: case	145: case	146: case	147: case	148: case	149:
									case	150: case	151: case	152:		// POP-Befehl
										try {
											boolean takeDirective = false;
											if (sobjPopList == null) {
												// The list is created by the first POP command and
												// dropped again by POP_CLEAR; the transport and its
												// writer get it at once, not only with the next OUTFIL.
												sobjPopList = new HitPopListe(takeDirective);
												sobjThisHitBatchSocket.voidInitPopList(sobjPopList);
											}
											sobjPopList.addLine(strCookSatz);
										}
										catch (Exception ex) {
											sobjPrintLog.println("Fehler: POP_xx nicht richtig angegeben:" + ex.toString());
										}
										break;

									// Any record without a known keyword goes to the server. From
									// echo level 3, the step time since the previous HIT record
									// and the total since start are logged in seconds (1500 ms
									// shows as 1.5s); from level 2, the record itself is logged.
									default          : // ist kein Statement, also als Hit-String behandeln
										// Auslesen des Zeitstempels amd Handling für den Zeitstempel
										lngTempTime  = HitSimpleDTS.sobjUtilDate().getTime() ;
										lngDiffTime  = lngTempTime - lngBeforTime ;
										lngBeforTime = lngTempTime               ;
										lngTempTime -= lngStartTime              ;

										// Zeitstempel einschreiben
										if (sobjHitTestParms.intThisEcholev >= 3) {
											sobjPrintLog.println("---------- "+lngDiffTime/1000.0+"s (Gesamt: "+lngTempTime/1000.0+"s)");
										}
										if (sobjHitTestParms.intThisEcholev >= 2) {
											sobjPrintLog.println(strCookSatz);
										}
										// Severity checks inside may throw; the per-record catch
										// below takes the exception, so the run continues with the
										// next record.
										svoidTransferRecordNative(strCookSatz,0);
								}// end switch
							}

							// Flushing after each record keeps output and log complete up to the
							// last handled record if the run stops.
							if (sobjWriterOut != null) sobjWriterOut.flush();
							if (sobjPrintLog != null) sobjPrintLog.flush();
				        } // end try-Block zum Abfangen von Fehlern in einer Transaktion
				        catch (Exception ex) {
				        	// An error in one record is logged with its stack trace, and the loop
				        	// goes on with the next record.
				        	ex.printStackTrace(sobjPrintLog);
				        	sobjPrintLog.println("Exception (1):" + ex.toString());
				        }

					} // end for();
				}

				/*********************************************************/
				/**                 Ende der Daten-Bearbeitung          **/
				/*********************************************************/

			}
			// Reached only when no exception escaped the record loop; it takes the final output
			// writer back from the transport before the connection closes.
			svoidClose();
		} // end try-Block
		catch (HitException ex) {
			sobjPrintLog.println("HitException" + ex.toString());
		}
		catch (Exception ex) {
			ex.printStackTrace(sobjPrintLog);
			sobjPrintLog.println("Exception (2):" + ex.toString());
		}
		// Final step and total times, measured after the connection is closed.
		lngTempTime  = HitSimpleDTS.sobjUtilDate().getTime() ;
		lngDiffTime  = lngTempTime - lngBeforTime ;
		lngBeforTime = lngTempTime               ;
		lngTempTime -= lngStartTime              ;

		// Ende Zeitstempel behandeln
		if (sobjHitTestParms.intThisEcholev >= 3)
		{
			sobjPrintLog.println("END======= "+lngDiffTime/1000.0+"s (Gesamt: "+lngTempTime/1000.0+"s)");
		}
		// Closes whichever writer is current, including one returned by svoidClose; the log is
		// closed last so the messages above still reach it.
		if (sobjWriterOut != null) {
			sobjWriterOut.flush();
			sobjWriterOut.close();
			sobjWriterOut = null;
		}
		if (sobjPrintLog != null) {
			sobjPrintLog.flush();
			sobjPrintLog.close();
			sobjPrintLog = null;
		}
	}
/*------------------------------------------------------------------------------------------*/
/* Vector<String> objVectRead(objFileRead): Eingabe ohne Kommentar- und Leerzeilen lesen	*/
/*------------------------------------------------------------------------------------------*/

	public static Vector objVectRead(HitBatchFile objFileRead) {
		// A null file gives null; otherwise the trimmed input lines are returned in file order.
		if (objFileRead == null) {
			return null;
		}
		Vector vecRet = new Vector();
		
		try {
			BufferedReader objReader = objFileRead.getInputReader();
			String         strLine   = null;
			
			while ((strLine = objReader.readLine()) != null) {
				// comment line?
				strLine = strLine.trim();
				// Lines starting with "--" or ";" after trimming, and blank lines, are dropped; "
				// -- note" is skipped while "X--" is kept.
				if ((strLine.length() >= 2 &&
					 strLine.charAt(0) == '-' &&
					 strLine.charAt(1) == '-') ||
					(strLine.length() >= 1 &&
					 strLine.charAt(0) == ';') ||
					strLine.length() == 0) {
					continue;
				}
				
				vecRet.addElement(strLine);
			}
			
			objReader.close();
			objReader = null;
		}
		catch (Exception ex) {
			// A read error is reported on stderr, not the log, and the lines read so far are still
			// returned.
			sobjSysErr.println("Read <" + objFileRead.getFilePath() + "> failed: " + ex);
		}
		return vecRet;
	}
	
/*------------------------------------------------------------------------------------------*/
/* Ersetzen aller Platzhalter #[nn]														*/
/*------------------------------------------------------------------------------------------*/


	public static String sstrCookWithIterator(String strIn) {
		try {
			String			strKlammerAuf ;
			String			strKlammerZu ;
			int     intOffOrig  ;
			int     intLen      ;
			int     intX        ;
			int     intNum      ;
			StringBuffer	objRet;
			String			strTemp;

			// Initialisierung
			strKlammerAuf = "#[";
			strKlammerZu	 = "]";
			intOffOrig = 0;
			objRet = new StringBuffer(strIn.length() + 20);

			// istt nix zu ersetzen ?
			intX   = strIn.indexOf(strKlammerAuf);
			// Without "#[" the input is returned unchanged, so a record needs an open loop only if
			// it uses placeholders.
			if (intX < 0) {
				return strIn;
			}
			
			// alle Platzhalter durchhangeln
			while (intX >= intOffOrig) {
				intLen  = strIn.indexOf(strKlammerZu, intOffOrig);
				// A missing "]" returns an error text, which the caller then uses as the record's
				// cooked text.
				if (intLen < 0) {
					return "Fehler in Stringersetzung: Klammer-Zu fehlt in: <" + strIn + ">";
				}

				// The number between "#[" and "]" selects the value: 0 means the current row
				// counter, and n from 1 up means column n of the current row.
				intNum = HitHelpers.sobjInteger(strIn.substring(intX+2, intLen)).intValue();
				// ersetzen des Platzhalters durch echten Wert
				intLen = intLen - intX + 1;
				if (intNum == 0) {
					strTemp = HitHelpers.sstrToString(sobjIteratorSetAkt.intThisIteratorRows);
				}
				else {
					strTemp = sobjIteratorSetAkt.astrThisIteratorCols[intNum-1];
				}
				objRet.append(strIn.substring(intOffOrig,intX)).append(strTemp);
				// intLen now spans the whole placeholder, so copying resumes just after its "]".
				intOffOrig = intX + intLen;
				intX   = strIn.indexOf(strKlammerAuf, intOffOrig);
			}
			objRet.append(strIn.substring(intOffOrig));
			strIn = objRet.toString();
			return strIn;
		}
		catch (Exception ex) {
			// Any other failure, such as no open loop or a column number beyond the row, also
			// yields an error text instead of an exception.
			return "Fehler in Stringersetzung: " + ex + " in: <" + strIn + ">" ;
		}
	}
  
	public static void svoidOpenTest() throws Exception
	{
		// The transport gets the parameters and the current output writer; the out-file setup
		// passes the negated append flag of the ini's output file and the POP list, which is still
		// null when main calls this.
		sobjThisHitBatchSocket = new HitProtokollTransport(sobjHitTestParms, sobjWriterOut, true);
		sobjThisHitBatchSocket.voidInitOutFile(sobjWriterOut, sobjHitTestParms.getFileOut(), !sobjHitTestParms.getFileOut().doesAppend(), sobjPopList);

		// The highest severity in the answer list to the opening request decides whether the run
		// may proceed.
		HitAntwortListe objHitAntwortListe = sobjThisHitBatchSocket.objOpenConnection(1);
		
		int intSchwere = objHitAntwortListe.intGetMaxSchwere() ;
		// A negative maximum means no server answered, and a value above 1 means the opening was
		// rejected, with the answers put into the exception text; severities 0 and 1 count as
		// success.
		if (intSchwere < 0) {
			throw new HitException(3,"Primary-HIT-Server gibt keine Antwort, Secondary wird hier nicht unterst\u00fctzt");
		}
		else if (intSchwere > 1)
		{
			throw new HitException(3, "Fehler bei Verbindungsaufbau mit Primary-HIT-Server.\r\n" + objHitAntwortListe.toStringWithNewline(false));
		}
	}

	public static void svoidClose()
	{
		if (sobjThisHitBatchSocket != null)
		{
			// The writer is taken back from the transport so that main closes the one the
			// transport last used.
			sobjWriterOut = sobjThisHitBatchSocket.getInitOutFile();
			sobjThisHitBatchSocket.voidCloseConnection();
			// Setting the field to null makes a second call do nothing.
			sobjThisHitBatchSocket = null;
		}
	}

	public static void svoidTransferRecordNative(String        strSatz     ,
											int           intRetOpt   ) throws HitException
	{
		// Satz abarbeiten
		HitAntwortListe objHitAntwortListe = sobjThisHitBatchSocket.objTransferNative(strSatz     ,
								          intRetOpt    );
		// A null answer list is ignored without logging.
		if (objHitAntwortListe != null) {
			int intSchwere = objHitAntwortListe.intGetMaxSchwere() ;
			// Answers are logged at every echo level.
			sobjPrintLog.println(objHitAntwortListe.toStringWithNewline(false));
			// -99 means no answer and a severity above 3 means abort; both throw and reach main's
			// per-record catch, while severities up to 3 are only logged.
			if (intSchwere == -99) {
				throw new HitException(4,"HIT-Zentrale gibt keine Antwort auf Transfer-String");
			}
			else if (intSchwere > 3) {
				throw new HitException(4, "Abbruch beim Transfer-String zur HIT-Zentrale.");
			}
		}
	}
}
