/*
 * Runs one batch exchange with the HIT server: the constructor picks a transport,
 * voidOpenReaderAndWriter opens the input and the output, LOG, GOOD and BAD writers, voidConnect
 * and strLogon set up the session, and blnReadLine then turns each input record into a header,
 * data line and rowkey. The caller sends each record either at once with voidTransferLine or
 * queued with voidTransferBlockQueue and later voidTransferBlockFlush; the highest answer severity
 * decides whether the record is copied to GOOD or BAD, whether the answers go to LOG, and whether
 * a HitException with level 4 stops the run. The header line, current input line, rowkey,
 * counters, ADIS state and block arrays are instance fields shared by the reading, sending and
 * writing methods. Reading needs an opened reader, strLogon needs the greeting text saved by
 * voidConnect, and queued entries are only written out when the block is flushed.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvHelper;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAdisLine;
import de.syverex.hitupros.HitAdisQuery;
import de.syverex.hitupros.HitAdisReader;
import de.syverex.hitupros.HitAdisWriter;
import de.syverex.hitupros.HitAntwort;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitLineReader;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.HitRandom;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * None of the methods are synchronized and all of them share the fields below, so one instance
 * serves one sequence of open, connect, read, send and close.
 */
public class ReadOperator {
	// Parameterobjekt
	private HitBatchParms objThisHitBatchParms = null;
	
	// Transfer-Socket zum HIT-Server
	private BatchTransport objThisHitTransport = null;
	
	// Datenquelle und Logdatei
	private HitLineReader objThisReaderData = null;
	private PrintWriter objThisWriterLog = null;
	private PrintWriter objThisWriterGood = null;
	private PrintWriter objThisWriterBad = null;
	private HitPopWriter objThisWriterOut = null;

	// String-Variablen innerhalb eines Operationsblocks
	private String strThisHeaderLine = null;
	/**
	 * Number of columns in the header as read from the file, before any template is applied: the
	 * ';' characters counted plus one, so a header "A;B;C" with two semicolons gives 3. The input
	 * test in blnReadLine treats a record with fewer tokens than this as not yet complete.
	 */
	private int intThisHeadAnzOrg = 0;
	
	/**
	 * Current record as prepared for sending; leading action, message and rowkey fields have been
	 * removed and a lone '*' condition has been turned into an empty string.
	 */
	private String strThisInputLine = null;
	/**
	 * Rowkey of the current record, either taken from a leading field or built from the configured
	 * columns; null when neither applies.
	 */
	private String strThisInputRowkey = null;
	/**
	 * Record exactly as read, before '*' handling and field removal; blnAktInputLineIsHeader looks
	 * at its first character.
	 */
	private String strThisInputLineOrg = null;
	
	// Zähler innerhalb eines Operationsblocks
	private int intThisDataRowIndex = -1;
	private int intThisDataLogIndex = -1;
	private int lngThisDataGoodIndex = -1;
	private int intThisDataBadIndex = -1;
	private int intThisDupHeaders = -1;
	private int intThisNewHeaders = -1;
	private int intThisSkippedRow = -1;
	
	// ADIS-Specials
	private HitAdisReader objThisAdisReader = null;
	private HitAdisWriter objThisAdisWriterLog = null;
	private HitAdisWriter objThisAdisWriterOut = null;
	private HitAdisQuery objThisAdisQuery = null;
	/**
	 * Stays null when an ADIS query stood alone; holds every query of a block when several were
	 * read together, and the log writer then repeats all of them.
	 */
	private Vector objThisAdisQueries = null;
	/**
	 * Last value returned by the ADIS reader's intGetNext: 1 selects a data line, 2 a query and 3
	 * ends the input. voidInsertCsvIntoLog reads it to know which ADIS record to repeat in the
	 * log.
	 */
	private int intThisAdisMode = 0;
	/**
	 * Answer text of the first connect answer; voidConnect sets it and strLogon passes it back to
	 * the server with each identity transfer.
	 */
	private String strThisServerHelo = null;

	// C'tor
	public ReadOperator(HitBatchParms objHitBatchParmsIn) throws HitException {
		// Loopback test mode takes precedence over the protocol setting; the simulated transport
		// is initialised with the configured loopback severity and its min and max values.
		if( objHitBatchParmsIn.intThisLoopbackTest == 1 ){
		    LoopbackTransport objThisLoopback = new LoopbackTransport(objHitBatchParmsIn);
		    objThisLoopback.init(objHitBatchParmsIn.strThisLoopbackSchwere,
                                 objHitBatchParmsIn.intThisLoopbackMin,
                                 objHitBatchParmsIn.intThisLoopbackMax);
            objThisHitTransport = objThisLoopback;
		}else{
		    // Protocols 1 and 3 both start with the socket transport; 3 additionally lets
		    // voidConnect switch to HTTP-REST when the socket connect ends with severity 4 or
		    // more. Any other value is rejected before the parameters are stored.
		    switch (objHitBatchParmsIn.intThisProtokoll) {
		    case 1:
		    case 3:
		        objThisHitTransport = new HitProtokollTransport(objHitBatchParmsIn);
		        break;
		    case 2:
		        objThisHitTransport = new HttpRestTransport(objHitBatchParmsIn);
		        break;
		    default:
		        throw new HitException("Unbekanntes Kommunikationsprotokoll!? (CommunicationProtocol=" +objHitBatchParmsIn.intThisProtokoll + ")");
		    }
		}
		objThisHitBatchParms = objHitBatchParmsIn;
	}

	/**
	 * Runs at garbage collection: if any reader or writer is still set, voidCloseReaderAndWriter
	 * was not reached, so each stream is closed in its own try, which keeps a null or failing one
	 * from stopping the rest, and a warning goes to stderr.
	 */
	protected void finalize() throws Throwable {
	    try {
	        if (objThisReaderData != null ||
	            objThisWriterLog != null ||
	            objThisWriterGood != null ||
	            objThisWriterBad != null ||
	            objThisWriterOut != null ) {
	            try { objThisReaderData.close(); } catch ( Exception ex1 ) {}
	            try { objThisWriterLog.close(); } catch ( Exception ex2 ) {}
	            try { objThisWriterGood.close(); } catch ( Exception ex3 ) {}
	            try { objThisWriterBad.close(); } catch ( Exception ex4 ) {}
	            try { objThisWriterOut.flush(); objThisWriterOut.close(); } catch ( Exception ex5 ) {}
	            System.err.println( "(*) ReadOperator: Unsauberer Ablauf" );
	        }
	    } catch ( Exception ex ) {
	    } finally {
	        super.finalize();
	    }
	}

	// Counter auf 0
	public void voidResetCounter() {
		// If this runs after voidOpenReaderAndWriter, the header line read there is no longer
		// counted in the row index, so the first data line then gets row number 1.
		intThisDataRowIndex = 0;
		intThisDataLogIndex = 0;
		lngThisDataGoodIndex = 0;
		intThisDataBadIndex = 0;
		intThisDupHeaders = 0;
		intThisNewHeaders = 0;
		intThisSkippedRow = 0;
	}

	// Reader und Writer erzeugen und öffnen
	public void voidOpenReaderAndWriter() throws HitException {
        // CSV output is assumed for intThisCsvOut values 0 and 3; the flag goes to
        // HitPopListe.fromPopFile, which builds the pop list from the configured pop file path and
        // charset.
        boolean blnCsvOut =         (objThisHitBatchParms.intThisCsvOut == 0 ||
                                     objThisHitBatchParms.intThisCsvOut == 3);
		HitPopListe objThisPopListe = (HitPopListe.fromPopFile(
		                objThisHitBatchParms.getFilePop().getFilePath(),
		                objThisHitBatchParms.getFilePop().getCharset(),
		                null, blnCsvOut));
		HitBatchFile objThisFileDef = objThisHitBatchParms.getFileIn();

		// Without an input path no line reader exists; the CSV branch below then sets an empty
		// header with zero columns.
		if ( objThisFileDef.hasFilePath() ) {
            objThisReaderData = new HitLineReader(objThisFileDef.getInputReader());
		}
		try {
			// For intThisCsvIn 2 the line reader is wrapped by an HitAdisReader and no header is
			// read here, because blnReadLine takes header and data from each ADIS record.
			if ( objThisHitBatchParms.intThisCsvIn == 2 ) {
				objThisAdisReader = new HitAdisReader(objThisReaderData);
			} else {
				// The header is read through blnReadLine with neither peek nor input test, so no
				// quoted-line joining and no rowkey building happen; an empty file leaves an empty
				// header and a column count of 0.
				if ( ! objThisFileDef.hasFilePath() ||
				     ! blnReadLine(false, false) ) {
					strThisHeaderLine = "";
					intThisHeadAnzOrg = 0;
				} else {
					strThisHeaderLine = strGetInputLine();
					intThisHeadAnzOrg = HitHelpers.sintCountChar(strThisHeaderLine, ';', -1) + 1;
					// The header template is applied only when intThisTemplateArt is 0, and only
					// after the column count has been taken from the raw header.
					if ( objThisHitBatchParms.strThisHeaderTemplate != null ){
                        if ( objThisHitBatchParms.intThisTemplateArt == 0 ){
                            // Template nur auf den Header anwenden
                            strThisHeaderLine = CsvHelper.sstrCookWithIterator(
                                                        objThisHitBatchParms.strThisHeaderTemplate,
                                                        strThisHeaderLine, null);
                            
                        }
					}
				}
			}
		} catch ( Exception eex ) {
			// Any failure while reading the header, including errors from the template or
			// tokenizer, ends as a level-3 HitException that names the input file.
			throw new HitException(3,
			                       "Kann Überschriftszeile in Datei <" + objThisFileDef.getFilePath() +
			                       "> nicht lesen." + eex.toString());
		}

		// Ausgabedatei und Logdateien öffnen
		HitBatchFile objThisFileOut = objThisHitBatchParms.getFileOut();
		// The output counts as empty when it is not opened for appending or when sintTestFile
		// reports less than 1 for its path; the flag goes to the transport's voidInitOutFile.
		boolean blnOutFileEmpty =
		    !objThisFileOut.doesAppend() || HitHelpers.sintTestFile(objThisFileOut.getFilePath()) < 1;

		// Streams from an earlier call are closed first, including the output writer the transport
		// holds from its last voidInitOutFile, so a repeated open does not leave them behind;
		// errors here only print a hint and opening goes on.
		try {
		    // Noch offene Writer schliessen
            if ( objThisWriterLog != null ) {
                objThisWriterLog.close();
                objThisWriterLog = null;
            }
            if ( objThisWriterGood != null ) {
                objThisWriterGood.close();
                objThisWriterGood = null;
            }
            if ( objThisWriterBad != null ){
                objThisWriterBad.close();
                objThisWriterBad = null;
            }
            objThisWriterOut = objThisHitTransport.getInitOutFile();
            if ( objThisWriterOut != null ){
                objThisWriterOut.flush();
                objThisWriterOut.close();
                objThisWriterOut = null;
            }
        } catch ( Exception ex ) {
            System.out.println( "Internal Hint (100)" );
        }
		// The output writer is a HitPopWriter over the pop list only when an output path exists;
		// otherwise it stays null and the transport gets null.
		objThisWriterOut = objThisFileOut.hasFilePath() ? 
		        new HitPopWriter(objThisPopListe, objThisFileOut.getOutputWriter(), false) : null;
		// The LOG, GOOD and BAD writers may each be null; every writer method below checks for
		// null before printing.
		objThisWriterLog = objThisHitBatchParms.getFileLog().getOutputWriter();
		objThisWriterGood = objThisHitBatchParms.getFileGood().getOutputWriter();
		objThisWriterBad = objThisHitBatchParms.getFileBad().getOutputWriter();
		
		// ADIS output wraps the writer in an HitAdisWriter and hands only that to the transport;
		// any other format hands over the plain writer, the file definition and the pop list.
		if ( objThisHitBatchParms.intThisCsvOut == 2 ) {
			objThisAdisWriterOut = new HitAdisWriter(objThisWriterOut);
			objThisHitTransport.voidInitOutFile(objThisAdisWriterOut, blnOutFileEmpty);
		} else {
		    objThisHitTransport.voidInitOutFile(objThisWriterOut, objThisFileOut, blnOutFileEmpty, objThisPopListe);
		}
		// ADIS logging needs a log file: with no log writer the open ends in a level-3
		// HitException.
		if ( objThisHitBatchParms.intThisCsvLog == 2 ) {
			if ( objThisWriterLog == null ) {
                throw new HitException(3,
                               "Für ADIS wird unbedingt eine Logdatei-Angabe benötigt!");
			} 
			objThisAdisWriterLog = new HitAdisWriter(objThisWriterLog);
		}
	}

	// Reader und Writer schliessen
	public void voidCloseReaderAndWriter() {
		try {
			// The ADIS wrappers are closed before the line reader and writers they sit on.
			if ( objThisAdisReader != null ) {
				objThisAdisReader.close();
				objThisAdisReader = null;
			}
			if ( objThisAdisWriterLog != null ) {
				objThisAdisWriterLog.close();
				objThisAdisWriterLog = null;
			}
			if ( objThisAdisWriterOut != null ) {
			    // The ADIS output writer is told whether the transport has received any content,
			    // taken as the negation of blnIsEmpty.
			    objThisAdisWriterOut.close( ! objThisHitTransport.blnIsEmpty() );
				objThisAdisWriterOut = null;
			}
			if ( objThisReaderData != null ) {
				objThisReaderData.close();
				objThisReaderData = null;
			}
			if ( objThisWriterLog != null ) {
				objThisWriterLog.close();
				objThisWriterLog = null;
			}
			if ( objThisWriterGood != null ) {
				objThisWriterGood.close();
				objThisWriterGood = null;
			}
			if ( objThisWriterBad != null ) {
				objThisWriterBad.close();
				objThisWriterBad = null;
			}
			// The output writer closed here is the one the transport returns from getInitOutFile,
			// not the field value set during opening.
			objThisWriterOut = objThisHitTransport.getInitOutFile();
			if ( objThisWriterOut != null ) {
				objThisWriterOut.close();
				objThisWriterOut = null;
			}
		} catch (Exception exignore) {
		}
	}

	// Verbindungsaufbau
	public void voidConnect( boolean blnShowInputsAndLogSyntaxErrors ) throws HitException {
		// Cleared first so a failed connect leaves no greeting from a former session for strLogon.
		strThisServerHelo = null;
		
		// -1: keine Antwort
		int intSchwereMax = -1;
		
	    try {
		    HitAntwortListe objAListe = null;
		    
		    // Each transport type has its own connect helper; a helper that fails sets the
		    // transport's last severity to 4 instead of throwing, so the severity is always read
		    // back through getLetzteSchwere.
		    if( objThisHitTransport instanceof LoopbackTransport ) {
		        objAListe = connectLoopback();
		        intSchwereMax = objThisHitTransport.getLetzteSchwere();  
		        
		        HitBatchMain.svoidProtokoll("ACHTUNG: Nur simulierte Verbindung über Loopback !", 0 );
		    }else
			if (objThisHitTransport instanceof HitProtokollTransport){
			    objAListe = connectHitpSocket();
			    intSchwereMax = objThisHitTransport.getLetzteSchwere();
			    
			    // Only for protocol 3 and a socket connect with severity 4 or more: files are
			    // closed and reopened because the output setup belongs to the transport, the
			    // HTTP-REST transport takes over, and voidConnect runs again. That second call
			    // cannot take this branch, so at most one switch happens; on failure the socket
			    // transport is restored before the exception is rethrown.
			    if ( intSchwereMax >= 4) {
				    if ( objThisHitBatchParms.intThisProtokoll == 3 ) {
					    // Rückfall auf HTTP-REST
					    voidCloseReaderAndWriter();
					    BatchTransport objFallbackTransport = objThisHitTransport;
					    objThisHitTransport = new HttpRestTransport(objThisHitBatchParms);
					    voidOpenReaderAndWriter();
					    try {
						    voidConnect(true);
						    return;
					    } catch ( HitException fallbackex ) {
						    objThisHitTransport = objFallbackTransport;
						    throw fallbackex;
					    }
				    }
			    }
			} else if (objThisHitTransport instanceof HttpRestTransport ) {
                objAListe = connectHttpRest();
                intSchwereMax = objThisHitTransport.getLetzteSchwere();
            }
		    // A negative severity means no answer came back at all.
		    if ( intSchwereMax < 0 ) {
		        HitBatchMain.svoidConnectLog("Kein Server verfügbar - Abbruch ...");
		        throw new HitException(3,
		            "HIT-Zentrale gibt keine Antwort (kein Server verfügbar?)");
		    }
			// Severity 2 or more counts as a failed connect: the answers are written to LOG with
			// row 0 and also carried in the exception text.
			if ( intSchwereMax > 1 ) {
				if ( objAListe == null ) {
					throw new HitException(3,
						"Keine Verbindung zur HIT-Zentrale!");
				}
				voidInsertCsvIntoLog(0, null, null, null, null, objAListe);
				throw new HitException(3,
					"Fehler bei Verbindungsaufbau mit HIT-Zentrale. \r\n" +
					objAListe.toStringWithNewline(false));
			}
			// The first answer is taken as the version answer and its code as the server version;
			// anything below 6 is rejected except in loopback mode. With no answer list an empty
			// HitAntwort stands in.
			HitAntwort objAVersion = (objAListe == null) ? new HitAntwort() : objAListe.objGetAntwortAt(0);
			if( objThisHitBatchParms.intThisLoopbackTest != 1 ){
			    int intVersion = objAVersion.intGetAntwortCode(); 
			    if ( intVersion < 6 ) {
				    throw new HitException(3,
					    "HIT-Server meldet Version " + intVersion + 
					    ", dieser Client benötigt mindestens Version " +
					    6);
			    }
			}
			// The greeting text is kept for strLogon and written to the connect log together with
			// the highest severity.
			strThisServerHelo = objAVersion.strGetAntwortText(true);
			HitBatchMain.svoidConnectLog("Antwort mit max. Schwere " + 
			                             intSchwereMax + ":\n" +
			                             strThisServerHelo);
			// The parameter dump appears only with connect log level 1 and when the caller asks
			// for it; the fallback call always asks.
			if ( objThisHitBatchParms.intThisConnectLogLevel == 1 &&
		         blnShowInputsAndLogSyntaxErrors ) {
				HitBatchMain.svoidConnectLog("\nInput-Parameter:\n" +
				                             objThisHitBatchParms.toString() );
			}
		} catch ( HitException hitex ) {
			throw hitex;
		} catch ( Exception transfex ) {
		    if ( objThisHitBatchParms.intThisStackTrace > 0 ) {
		        transfex.printStackTrace(System.err);        
		    }
			throw new HitException(3, 
			                "Kann Verbindung mit Hit-Server nicht herstellen: " +
			                transfex);
		}
	}

	/**
	 * The number selects the server: 10 is the first and 11 the second HTTP-REST URL. The same
	 * text, ending in success or failure, goes to the protocol at level 2 and to the connect log.
	 */
	private void logConnectSetup(int intHttpNumber, boolean blnOk) {
		StringBuilder sbLog = new StringBuilder();
		if ( blnOk ) {
			sbLog.append("Verbindung zu ");
			sbLog.append(objThisHitTransport.getServerName(intHttpNumber));
			sbLog.append(" (").append(objThisHitTransport.getServerCredentials(intHttpNumber)).append(") hergestellt.");
		} else {
            sbLog.append("Verbindung zu ");
            sbLog.append(objThisHitTransport.getServerName(intHttpNumber));
            sbLog.append(" (").append(objThisHitTransport.getServerCredentials(intHttpNumber)).append(") fehlgeschlagen!!");
		}
		HitBatchMain.svoidProtokoll(sbLog.toString(), 2);
		HitBatchMain.svoidConnectLog(sbLog.toString());
	}

	/**
	 * Opens the simulated connection with argument 3 and logs its answers; if that throws,
	 * severity 4 is set and null is returned so voidConnect treats it as a failed connect.
	 */
	private HitAntwortListe connectLoopback() {
	    if( ! (objThisHitTransport instanceof LoopbackTransport)) {
	        throw new IllegalArgumentException("Falscher Socket?!");
	    }
	    HitAntwortListe objAListe = null;
	    try{
	        objAListe = objThisHitTransport.objOpenConnection(3);
	        logHitAntwortListe("Loopback" + " - max. Schwere-Antwort " + objAListe.intGetMaxSchwere() + " erhalten:", objAListe, null);
	    }catch(Exception ex) {
            objThisHitTransport.setLetzteSchwere(4);
            HitBatchMain.svoidConnectLog( "Loopback nicht verfügbar!!? " + ex.getMessage());
	    }
	    return objAListe;
	}

	/**
	 * Opens the socket connection with argument 0; if that throws, severity 4 is set silently and
	 * null is returned, and voidConnect reads the outcome from the severity alone.
	 */
	private HitAntwortListe connectHitpSocket() {
        if( ! (objThisHitTransport instanceof HitProtokollTransport)) {
            throw new IllegalArgumentException("Falscher Socket?!");
        }
        HitAntwortListe objAListe = null;
        try {
            objAListe = objThisHitTransport.objOpenConnection(0);
        } catch (Exception ex) {
            objThisHitTransport.setLetzteSchwere(4);
        }
        return objAListe;
	}

	/**
	 * Tries the first URL; only when that ends with severity 4 or more is the second URL tried.
	 * Each outcome is logged, and the list returned is the one from the last attempt, which may be
	 * null.
	 */
	private HitAntwortListe connectHttpRest() {
		HitAntwortListe objAListe = connectHttpRest(10);
        if (objThisHitTransport.getLetzteSchwere() >= 4) {
            logConnectSetup(10, false);
            objAListe = connectHttpRest(11);
            if (objThisHitTransport.getLetzteSchwere() >= 4) {
                logConnectSetup(11, false);
            } else {
                logConnectSetup(11, true);
            }
        } else {
            logConnectSetup(10, true);
        }
        return objAListe;
	}

	/**
	 * After opening, the configured URL for the given number is looked up; a null URL throws into
	 * the catch block, so an unconfigured URL counts as failed with severity 4 even when the open
	 * itself returned answers.
	 */
	private HitAntwortListe connectHttpRest(int intUrlCount) {
        if( ! (objThisHitTransport instanceof HttpRestTransport)) {
            throw new IllegalArgumentException("Falscher Socket?!");
        }
        HitAntwortListe objAListe = null;
        try {
            objAListe = objThisHitTransport.objOpenConnection(intUrlCount);
            String strUrl = null;
    		switch (intUrlCount) {
			case 10 :
				strUrl = objThisHitBatchParms.strThisHttpRestUrlFirst;
				break;
			case 11 :
				strUrl = objThisHitBatchParms.strThisHttpRestUrlSecond;
				break;
			default :
				break;
			}
    		if ( strUrl == null ) {
    			throw new Exception();
    		}
    		logHitAntwortListe(objThisHitTransport.getServerName(intUrlCount) +
    				" - max. Schwere-Antwort " + objAListe.intGetMaxSchwere() + " erhalten:",
    				objAListe, "(Verbindung zu " + strUrl + ")");
        } catch (Exception ex) {
            objThisHitTransport.setLetzteSchwere(4);
            HitBatchMain.svoidConnectLog(objThisHitTransport.getServerName(intUrlCount) +
            		" nicht verfügbar! " + ex.getMessage());
    		// The follow-up note depends on which URL failed: after the first one the second is
    		// announced, after the second the run is reported as aborted.
    		switch (intUrlCount) {
			case 10 :
        		HitBatchMain.svoidConnectLog("-> " + objThisHitTransport.getServerName(11) + " versuchen ...");
				break;
			case 11 :
        		HitBatchMain.svoidConnectLog("-> Abbruch ...");
				break;
			default :
				break;
			}
        }
        return objAListe;
	}

	// Verbindungsabbau
	public void voidDisconnect() throws HitException {
		// Any failure while closing the connection becomes a level-3 HitException.
		try {
			objThisHitTransport.voidCloseConnection();
		} catch ( Exception transfex ) {
			throw new HitException(3,
					"Kann Verbindung mit Hit-Server nicht abbauen. " + 
					transfex.toString());
		}
	}

	/**
	 * Prefix and suffix are optional, but the answer list must not be null; the result goes only
	 * to the connect log.
	 */
	private void logHitAntwortListe(String strPrefix, HitAntwortListe objAListe, String strSuffix) {
		StringBuilder sbLog = new StringBuilder();
		if ( strPrefix != null ) {
			sbLog.append(strPrefix).append("\n");
		}
		sbLog.append(objAListe.toStringWithNewline(true));
		if ( strSuffix != null ) {
			sbLog.append("\n").append(strSuffix);
		}
		HitBatchMain.svoidConnectLog(sbLog.toString());
	}

	/**
	 * Returns the text worth logging after the identity transfer and any PIN change, or null when
	 * the server sent only answers of plausi index 125 and no PIN change ran.
	 */
	public String strLogon() throws HitException {
		String strLogMerker = null;
		int intMandantenInfo = 0;
		
		try {
			// Meldungen
			HitAntwortListe ml = objThisHitTransport.objTransferIdentity(strThisServerHelo,true);
			int intErrorLevelIdentity = ml.intGetMaxSchwere();

			if ( intErrorLevelIdentity < 0 ) {
				throw new HitException(3, 
				                       "HIT-Zentrale gibt keine Antwort auf Transfer-Identity");
			} else if ( intErrorLevelIdentity > 1 ) {
                voidInsertCsvIntoLog(0, null, null, null, null, ml);
                throw new HitException(3, 
                        "Fehler bei Transfer-Identity zur HIT-Zentrale (Schwere " +
                        intErrorLevelIdentity + ").\r\n" +
                        ml.toStringWithNewline(false));
			}
			
			boolean blnMoreThanInfos = false;
			boolean blnPinAktion = false;
			for ( int i = 0; i < ml.size(); i++ ) {
				HitAntwort objA = (HitAntwort)ml.elementAt(i);
				int intHitPlausiLevel = objA.intGetAntwortCode();
				// Each answer code is mapped to a plausi index. Indices 75, 76, 77, 79 and 80 ask
				// for a PIN change; 125 is ignored; any other index marks the answers as more than
				// information. Example: answers mapping to 125 and 76 set both flags, so the full
				// text is kept and a PIN change is tried.
				int intHitPlausiIndex = HitPlausi.sintGetPlausiIdxForNr(intHitPlausiLevel);
				switch ( intHitPlausiIndex ) {
				// Plausis, die einen PIN-Wechsel auslösen
				case 75:
				case 76:
				case 77:
				case 79:
				case 80:
					blnPinAktion = true;
					blnMoreThanInfos = true;
					break;
				case 125:
					break;
				default:
					blnMoreThanInfos = true;
				}
			}
			if ( blnMoreThanInfos ) {
				String strWeileAlles = ml.toStringWithNewline(false);
				
				if ( strWeileAlles.length() > 0 ) {
				    strLogMerker = strWeileAlles;
				}
			}
			
			// The automatic PIN change needs both a PIN-related answer and intThisPinAutomatik 1.
			// Up to four attempts run and the loop stops as soon as the highest severity is 1 or
			// lower; attempts one and two generate mixed-character PINs, attempts three and four
			// numeric ones.
			if ( blnPinAktion && objThisHitBatchParms.intThisPinAutomatik == 1 ) {
				String strAFM = "";
				String strPin = null;
				int intResult = 99;
				for ( int i = 0; 
				      i < 4 && 
				      intResult > 1;
				      i++ ) {
					strPin = strGetPIN(i<2); 
					StringBuffer sb = new StringBuffer( 256 );
					// The record sent is userid;MBN;current PIN;new PIN, matching the four fields
					// named in the object list of the transfer.
					sb.append( objThisHitBatchParms.strThisUserid ).append( ';' );
					sb.append( objThisHitBatchParms.strThisMBN ).append( ';' );
					sb.append( objThisHitBatchParms.strGetPIN() ).append( ';' );
					sb.append( strPin );
					// A client other than null or "0" causes the identity to be sent again with
					// false before every attempt, and with true once more after the loop.
					intMandantenInfo =
						( objThisHitBatchParms.strThisMandant == null 
						|| objThisHitBatchParms.strThisMandant.equals( "0" ) ) ? 0 : 1;
					if ( intMandantenInfo != 0 ) {
						HitAntwortListe mlPin = objThisHitTransport.objTransferIdentity(strThisServerHelo,false);
					    if ( mlPin.intGetMaxSchwere() < 0 ) {
						    throw new HitException( 3,
						                            "HIT-Zentrale gibt Error auf Change-PIN (1)" );
					    }
					}
					HitAntwortListe aflst = objThisHitTransport.objTransferString(0, "XS/S",
						"BTR_H/BNR15;MBN;PIN_AKT;PIN", sb.toString(), null);
					intResult = aflst.intGetMaxSchwere();
					// Every answer text with severity above 0 is collected, so a failed change can
					// report all attempts.
					if ( intResult > 0 ) {
						String s = aflst.toStringWithNewline(false);
						strAFM += "\r\n" + s;
					}
				}
				// After the loop, a negative severity means no answer; severity 1 or lower means
				// the new PIN was accepted and is stored through boolSetNewPin, whose result
				// chooses between writing the configuration and the PIN file message; otherwise
				// the collected texts are appended.
				if ( intResult < 0 ) {
					throw new HitException( 3,
											"HIT-Zentrale gibt keine Antwort auf Change-PIN" );
				} else if ( intResult <= 1 ) {
					if ( objThisHitBatchParms.boolSetNewPin( strPin ) != false ) {
						objThisHitBatchParms.voidWritePin();
						strLogMerker = strLogMerker 
							+ "\r\n" 
							+ "Die PIN wurde geändert und in die Konfiguration eingetragen";
					} else {
						strLogMerker = strLogMerker 
							+ "\r\n" 
							+ "Die PIN wurde geändert und in die PIN-Datei eingetragen";
					}
				} else {
					if ( strLogMerker == null ) {
						strLogMerker = strAFM;
					} else {
						strLogMerker = strLogMerker + strAFM;
					}
				}
			}
			// intMandantenInfo is only set inside the PIN loop, so this second identity transfer
			// only happens after a PIN change was tried.
			if ( intMandantenInfo != 0 ) {
				HitAntwortListe mlPin = objThisHitTransport.objTransferIdentity(strThisServerHelo,true);
			    if ( mlPin.intGetMaxSchwere() < 0 ) {
				    throw new HitException( 3,
				                            "HIT-Zentrale gibt Error auf Change-PIN (2)" );
			    }
			}
		} catch ( HitException eex ) {
			throw eex;
		} catch ( Exception transfex ) {
			throw new HitException(3, 
			                "Kann Verbindung mit Hit-Server nicht herstellen. " +
			                transfex.toString());
		}		
		return strLogMerker;
	}

	/**
	 * Character pools for generated PINs; each helper below takes one character at the index
	 * returned by intNextI.
	 */
	private static String scstrPinGross = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static String scstrPinKlein = "abcdefghijklmnopqrstuvwxyz";
	private static String scstrPinZiffer = "0123456789";

	private String strGetGB( HitRandom rnd ) {
		int i = rnd.intNextI(0,25);
		return scstrPinGross.substring( i, i+1 );
	}

	private String strGetKB( HitRandom rnd ) {
		int i = rnd.intNextI(0,25);
		return scstrPinKlein.substring( i, i+1 );
	}

	private String strGetZI( HitRandom rnd ) {
		int i = rnd.intNextI(0,9);
		return scstrPinZiffer.substring( i, i+1 );
	}

	/**
	 * With letters, 20 picks choose among upper case, lower case and digit, one character each,
	 * when intNextI returns 0, 1 or 2; any class never drawn is then appended once. Example: 20
	 * picks without a digit give 20 characters plus one digit, 21 in all.
	 */
	private String strGetPIN( boolean blnBuchstaben ) {
		String strPIN = "";
		if ( blnBuchstaben ) {
			HitRandom rnd = new HitRandom( 0, 25 );
			boolean blnGB = false;
			boolean blnKB = false;
			boolean blnZI = false;
			for ( int i = 0; i < 20; i++ ) {
				int j = rnd.intNextI(0,2);
				switch( j ) {
				case 0:
					blnGB = true;
					strPIN += strGetGB( rnd );
					break;
				case 1: 
					blnKB = true;
					strPIN += strGetKB( rnd );
					break;
				case 2:
					blnZI = true;
					strPIN += strGetZI( rnd );
					break;
				default:
					strPIN += "?[" + j + "]";
				}
			}
			if ( ! blnGB ) {
				strPIN += strGetGB( rnd );
			}
			if ( ! blnKB ) {
				strPIN += strGetKB( rnd );
			}
			if ( ! blnZI ) {
				strPIN += strGetZI( rnd );
			}
		} else {
			// Without letters the PIN is the decimal text of one number drawn from the range
			// 1000000 to 9999999 given to HitRandom.
			HitRandom rnd = new HitRandom( 1000000, 9999999 );
			strPIN += rnd.intNext();
		}
		return strPIN;
	}

	// Logoff
	public void voidLogoff() throws HitException {
		try {
		    // Logoff answers are judged like connect answers: negative means no answer, above 1 is
		    // logged and thrown; other exceptions become level 3.
		    HitAntwortListe ml = objThisHitTransport.processLogoff();
		    int intErrorLevelLogon = ml.intGetMaxSchwere();
			int intErrorLevelLogoff = ml.intGetMaxSchwere();
			if ( intErrorLevelLogoff < 0 ) {
				throw new HitException(3, 
				                       "HIT-Zentrale gibt keine Antwort auf Abmeldung/LOGOFF");
			} else if ( intErrorLevelLogoff > 1 ) {
                voidInsertCsvIntoLog(0, null, null, null, null, ml);
			    throw new HitException(3, 
			                           "Fehler bei Abmeldung/LOGOFF von HIT-Zentrale.\r\n" +
			                           ml.toStringWithNewline(false));
			}
		} catch ( HitException eex ) {
			throw eex;
		} catch ( Exception ex ) {
			throw new HitException( 3, 
			            "Kann Logoff bei Hit-Server nicht ausführen. " + ex.toString() );
		}
	}

	// Eigentlicher Datentransfer:
	public String strGetHeaderLine() {
		return strThisHeaderLine;
	}

	public String strGetInputLine() {
		return strThisInputLine;
	}

    public String strGetInputRowkey() {
        return strThisInputRowkey;
    }

	public String strGetInputLineOrg() {
		return strThisInputLineOrg;
	}

	// Return false = Dateiende oder unnötig eingelesene Leerzeile
	public boolean blnReadLine( boolean blnPeekCommandOnly, boolean blnInputTest ) throws HitException {
		// Returns false at end of input: ADIS mode 3, a null line, or a line consisting only of
		// the '\032' character. With blnPeekCommandOnly the line is read and counted but left
		// unparsed; blnInputTest turns on quoted-line joining and rowkey building.
		boolean blnOK = false;

		try {
            // On the ADIS path the row index goes up on every call, including the one that reaches
            // the end.
            if ( objThisHitBatchParms.intThisCsvIn == 2 ) {
                intThisDataRowIndex++;
                intThisAdisMode = objThisAdisReader.intGetNext();
                if ( intThisAdisMode != 3) {
                    blnOK = true;
                    if (! blnPeekCommandOnly ) {
                        switch (intThisAdisMode) {
                        case 1:
                            // An ADIS data line must fit the configured ADIS action, otherwise
                            // strGetHitAction yields null and reading stops; action, message,
                            // header and data are all taken from the record.
                            HitAdisLine lin = objThisAdisReader.objGetData();
                            String strA = lin.strGetHitAction(objThisHitBatchParms.strThisAdisAktion);
                            if ( strA == null ) {
                                throw new HitException("HitBatch COMMAND in Ini-File stimmt nicht mit ADIS-Command überein!");
                            }
                            objThisHitBatchParms.strThisAktion = strA;
                            objThisHitBatchParms.strThisMeldung = lin.strGetDDE();
                            strThisHeaderLine = lin.strBuildHitObjectOhneMeldung();
                            strThisInputLine = lin.strBuildHitData();
                            strThisInputLineOrg = strThisInputLine;
                            break;
                        case 2:
                            // A query whose block ends at once is used alone. Otherwise further
                            // queries are read while the block is open and the next item is a
                            // query, and action, message, header and data are built from the whole
                            // list; the transport gets either the single query or the list.
                            objThisAdisQuery = objThisAdisReader.objGetQuery();
                            objThisAdisQueries = null;
                            if (objThisAdisReader.boolBlockEnded()) {
                                objThisHitBatchParms.strThisAktion = objThisAdisQuery.strGetAction();
                                objThisHitBatchParms.strThisMeldung = objThisAdisQuery.strGetDDE();
                                strThisHeaderLine = objThisAdisQuery.strBuildHitObjects ();
                                strThisInputLine = objThisAdisQuery.strBuildHitData();
                                strThisInputLineOrg = strThisInputLine;
                                objThisHitTransport.voidInitAdisQuery(objThisAdisQuery);
                            } else {
                                objThisAdisQueries = new Vector();
                                objThisAdisQueries.addElement(objThisAdisQuery);
                                // Weitere Querys lesen, sofern sie da sind
                                while (!objThisAdisReader.boolBlockEnded() &&
                                        objThisAdisReader.intGetNext() == 2) {
                                    objThisAdisQueries.addElement(objThisAdisReader.objGetQuery());
                                }
                                objThisHitBatchParms.strThisAktion = objThisAdisQuery.strGetAction(
                                        objThisAdisQueries);
                                objThisHitBatchParms.strThisMeldung = objThisAdisQuery.strGetDDE(
                                        objThisAdisQueries);
                                strThisHeaderLine = objThisAdisQuery.strBuildHitObjects(
                                        objThisAdisQueries);
                                strThisInputLine = objThisAdisQuery.strBuildHitData3(
                                        objThisAdisQueries);
                                strThisInputLineOrg = strThisInputLine;
                                objThisHitTransport.voidInitAdisQuery(objThisAdisQueries);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
            } else {
			    // The rowkey is cleared for every CSV line so a value from the previous record
			    // cannot remain.
			    strThisInputLine = objThisReaderData.strReadLine();
			    strThisInputRowkey = null;
			    strThisInputLineOrg = strThisInputLine;
			    if ( strThisInputLine != null &&
				    !(strThisInputLine.length() == 1 && strThisInputLine.charAt(0) == '\032')) {
				    intThisDataRowIndex++;
				    blnOK = true;
				    if (!blnPeekCommandOnly) {
				        
				        // From the second counted line on, for an action starting with 'R' a blank
				        // line is an error and a lone '*' stands for an empty condition. Example:
				        // "  * " trims to "*" and is sent as "".
				        if( intThisDataRowIndex > 1 && objThisHitBatchParms.strThisAktion != null && objThisHitBatchParms.strThisAktion.length() > 0
				                      && objThisHitBatchParms.strThisAktion.charAt(0) == 'R') {
				            int anzLeerzeichen = strThisInputLine.trim().length();
				            if(anzLeerzeichen == 0) {
				                throw new HitException(3,"Bei COMMAND=RS ist eine Leerzeile zur Abfrage ohne Bedingungen nicht mehr erlaubt, benutzen Sie '*' als leere Bedingung\r\n");	
				            }else {
				                if(anzLeerzeichen == 1 && strThisInputLine.trim().charAt(0) == '*') {
                                    // '*' steht für eine leere Bedingung
                                    strThisInputLine = "";
                                }
				            }
				                
				        }
				        
						// When action, message or rowkey are configured as '*', they are read in
						// that order from the front of the line, each only if its flag is set.
						// Example: action and rowkey flagged and "IS;K17;x;y" give action "IS",
						// rowkey "K17" and data "x;y".
						if ( objThisHitBatchParms.blnThisAktionStern ||
						     objThisHitBatchParms.blnThisMeldungStern ||
						     objThisHitBatchParms.blnThisRowkeyStern ) {
						    CsvTokenizer st;
							if ( objThisHitBatchParms.intThisCsvAlteVersion != 1 &&
								 objThisHitBatchParms.strThisCsvInHK != null ) {
								st = new CsvTokenizer(strThisInputLine, ';',
								                objThisHitBatchParms.strThisCsvInHK,
								                false, true);
							} else {
								st = new CsvTokenizer(strThisInputLine, ';',
								                CsvTokenizer.scachrTrenn_E_D_HK, 
								                false, true);
							}
							// Aktion, Meldung und Rowkey vorne aus der Zeile lesen
							for (int i = 0; i < 3; i++){
							    if( (i == 0 && objThisHitBatchParms.blnThisAktionStern) ||
                                    (i == 1 && objThisHitBatchParms.blnThisMeldungStern) ||
                                    (i == 2 && objThisHitBatchParms.blnThisRowkeyStern)) {
                                    // Input format 0 uses strict token reading, other formats the
                                    // readable form; an empty leading field is rejected.
                                    String strStern = objThisHitBatchParms.intThisCsvIn == 0 ? st.strNextTokenFromStrict() : st.strNextTokenFromReadable();
                                    if( strStern.length() == 0) {
                                        throw new HitException(3,
                                            "Fehler in Input: <token;token> als Command bzw. Meldung erwartet, erhalten: <" +
                                            strThisInputLine + ">" + "\r\n");
                                    }
                                    switch( i ){
                                    case 0: objThisHitBatchParms.strThisAktion = strStern;break;
                                    case 1: objThisHitBatchParms.strThisMeldung = strStern;break;
                                    case 2: strThisInputRowkey = strStern;break;
                                    }
                                }
							}
							
							try {
							    // Rest der Zeile: Daten
							    strThisInputLine = st.strNextReststring();
							} catch( Exception ex ) {
								throw new HitException(3,
								    "Fehler in Input: <Command;Meldung> erwartet. Erhalten: <" +
							        strThisInputLine + ">" + "\r\n");
							}
						}						
                        // Joins physical lines while a quote stays open. The quote character is
                        // the first of strThisCsvInHK, or '"' if that is unset or empty; an odd
                        // count means open, and for actions not starting with 'R' fewer tokens
                        // than header columns also means open. A complete record is converted with
                        // strStrictFromReadableCsv; at end of file the joined text is kept as it
                        // is.
                        if ( objThisHitBatchParms.intThisCsvIn != 0 && blnInputTest ) {
							final int intMXLF = objThisHitBatchParms.intThisMaxLfInQuote;
							int intZwischenlin = 0;
							boolean blnClosed = false;
							try{
							    CsvTokenizer st;
								do {
									// Folgezeilen anhängen, solange ein Quote offen ist
									if ( objThisHitBatchParms.intThisCsvAlteVersion == 1 ) {
										st = new CsvTokenizer(strThisInputLine);
									} else if (objThisHitBatchParms.strThisCsvInHK != null) {
									    st = new CsvTokenizer(strThisInputLine, ';',
									                    objThisHitBatchParms.strThisCsvInHK,
									                    false, true);
									} else {
									    st = new CsvTokenizer(strThisInputLine, ';',
									                    CsvTokenizer.scachrTrenn_E_D_HK, 
									                    false, true);
									}
									char cHK = (objThisHitBatchParms.strThisCsvInHK != null && objThisHitBatchParms.strThisCsvInHK.length() > 0)
												? objThisHitBatchParms.strThisCsvInHK.charAt(0)
												: '"';
									int intDBQ = HitHelpers.sintCountChar(strThisInputLine, cHK, 0);
									blnClosed = ((intDBQ % 2) == 0);
                                    // Auch bei gerader Zahl nicht abgeschlossen, sofern es weniger
                                    // Token waren als unter COMMAND erwartet
									// Nur für COMMAND != RS wollen wir das kontrollieren
									if( objThisHitBatchParms.strThisAktion.charAt(0) != 'R' &&
											st.intCountTokens() < intThisHeadAnzOrg ){
										blnClosed = false;
									}
                                    
									if ( ! blnClosed ) {
										String t = objThisReaderData.strReadLine();
										if ( t == null ) {
											blnClosed = true;
										} else {
											strThisInputLine +=
												objThisReaderData.strGetLineEnd() + t;
										}
									} else {
										strThisInputLine =
														  st.strStrictFromReadableCsv();
									}
								} while( ! blnClosed &&
										 ++intZwischenlin <= intMXLF );
							}catch(Exception transfex){
								throw new HitException(3,
								                       "Fehler bei Inputtest: String not ReadableCsv <" +
								                       strThisInputLine + ">" + "\r\n");
							}
							if ( intZwischenlin > intMXLF ) {
								throw new HitException(3,
									"Fehler bei Inputtest: More Newlines in quoted String then allowed(" +
									intMXLF +
									"), String not ReadableCsv <" + strThisInputLine + ">" + "\r\n");
							}
						}
                        // Rowkey aus den angegebenen Spalten zusammensetzen
						if ( objThisHitBatchParms.aintThisRowkey != null && blnInputTest ) {
						    CsvTokenizer stRowkey;
							if ( objThisHitBatchParms.intThisCsvAlteVersion == 1 ) {
								stRowkey = new CsvTokenizer(strThisInputLine);
							} else if (objThisHitBatchParms.strThisCsvInHK != null) {
							    stRowkey = new CsvTokenizer(strThisInputLine, ';',
							                    objThisHitBatchParms.strThisCsvInHK,
							                    false, true);
							} else {
							    stRowkey = new CsvTokenizer(strThisInputLine, ';',
							                    CsvTokenizer.scachrTrenn_E_D_HK, 
							                    false, true);
							}
							String[] astrTok    = stRowkey.astrGetStringArray();
							int      intTokCount = astrTok.length;
                            StringBuffer    sbRowkey    = null;
							
							for ( int r=0; r<objThisHitBatchParms.aintThisRowkey.length; r++ ) {
                                int intOffset = objThisHitBatchParms.aintThisRowkey[r] - 1;							    
                                
                                if( r == 0 || sbRowkey == null) {
                                    sbRowkey = new StringBuffer();
                                }else {
                                    sbRowkey.append( ';' );
                                }
                                if (intOffset < 0 || intOffset >= intTokCount) {
                                    sbRowkey.append("wrong rowkey = ").append(intOffset);
                                }else {
                                    sbRowkey.append(astrTok[intOffset]);
                                }
                            }
                            if (sbRowkey != null) {
                                strThisInputRowkey = sbRowkey.toString();
                            }
						}
					}
			    }
		    }
		} catch( IOException eex ) {
			throw new HitException(3,
								   "Kann Zeile " + (intThisDataRowIndex + 1) + 
								   " in <" + objThisHitBatchParms.getFileIn().getFilePath() +
								   "> nicht lesen.", eex);
		}
		return( blnOK );
	}

	/**
	 * With intThisTestDoppelteHeader 1 or more, a line equal to the header, ignoring case and
	 * outer whitespace, counts as a duplicate header. With 2 or more, and action or message
	 * configured as '*', a raw line starting with '*' replaces the header and counts as a new one.
	 * Both compare the line after leading fields were removed.
	 */
	public boolean blnAktInputLineIsHeader() {
	    if (objThisHitBatchParms.intThisTestDoppelteHeader >= 1) {
	        if (strThisHeaderLine.trim().equalsIgnoreCase(strThisInputLine.trim())) {
	            // Header inline
	            intThisDupHeaders++;
	            return true;
	        } else if (objThisHitBatchParms.intThisTestDoppelteHeader >= 2 &&
	              (objThisHitBatchParms.blnThisAktionStern ||
	               objThisHitBatchParms.blnThisMeldungStern) &&
	              strThisInputLineOrg.length() > 0 && 
	              strThisInputLineOrg.charAt(0) == '*') {
	            // Neuer Header rein
	            strThisHeaderLine = strThisInputLine;
	            intThisNewHeaders ++;
	            return true;
	        }
	    }
	    return false;
	}

    /**
     * Parallel arrays for the queued block, each intThisBlockMax long and indexed by
     * intThisBlockCounter; intThisBlockFirstLine is the row number of the first queued record.
     */
    private int   intThisBlockCounter;
    private int   intThisBlockFirstLine;
    private String[] astrThisBlockAktion;
    private String[] astrThisBlockObjekt;
    private String[] astrThisBlockInputLine;
    private String[] astrThisBlockInputRaw;
    private String[] astrThisBlockRowkey;
    private int[] aintThisBlockLine;

	public final void voidTransferBlockQueue(
	        String strThisMeldungsteil,
	        String strThisData,
	        String strThisDataRoh,
	        String strThisRwkyLine) {
	    // New arrays are made whenever the queue is empty, and nothing bounds the counter here, so
	    // a caller has to flush before queuing more than intThisBlockMax records.
	    final int intThisRowCount = intGetRowCount();
	    
	    if ( intThisBlockCounter == 0 ) {
	        intThisBlockFirstLine = intThisRowCount;
	        astrThisBlockAktion = new String[objThisHitBatchParms.intThisBlockMax];
	        astrThisBlockObjekt = new String[objThisHitBatchParms.intThisBlockMax];
	        astrThisBlockInputLine = new String[objThisHitBatchParms.intThisBlockMax];
	        astrThisBlockInputRaw = new String[objThisHitBatchParms.intThisBlockMax];
	        aintThisBlockLine = new int[objThisHitBatchParms.intThisBlockMax];
	        astrThisBlockRowkey = new String[objThisHitBatchParms.intThisBlockMax];
	    }
	    
	    astrThisBlockAktion[intThisBlockCounter] = objThisHitBatchParms.strThisAktion;
	    
	    // The object part is the message followed by "/" and either the given part or the current
	    // header, as in voidTransferLine.
	    if (strThisMeldungsteil != null) {
	        astrThisBlockObjekt[intThisBlockCounter] = objThisHitBatchParms.strThisMeldung + "/" +
	                strThisMeldungsteil;
	    } else {
	        astrThisBlockObjekt[intThisBlockCounter] = objThisHitBatchParms.strThisMeldung + "/" +
	                strThisHeaderLine;
	    }
	    
	    astrThisBlockInputLine[intThisBlockCounter] = strThisData;
	    astrThisBlockInputRaw[intThisBlockCounter] = strThisDataRoh;
	    aintThisBlockLine[intThisBlockCounter] = intThisRowCount;
	    astrThisBlockRowkey[intThisBlockCounter] = strThisRwkyLine;
	    
	    intThisBlockCounter ++;
	}

	public final void voidTransferBlockFlush() throws HitException {
 
	    String strBlockRestLogPath = objThisHitBatchParms.strThisBlockRestLog;
	    HitAntwortListe objAListe = null;
	    
	    int intAH1 = 0;
	    int intAFromMerker = -1;
        int intAToMerker = -1;
        
        // The whole queue goes to the server in one call; an incomplete answer list or any
        // severity above 3 writes the block log and ends with a level-4 HitException before any
        // record reaches GOOD or BAD.
        objAListe = objThisHitTransport.objTransferStringArray(
                        intThisBlockFirstLine,
                        intThisBlockCounter,
                        astrThisBlockAktion,
                        astrThisBlockObjekt,
                        astrThisBlockInputLine,
                        aintThisBlockLine,    
                        astrThisBlockRowkey);
        
        if (!objAListe.blnAntwortenAbgeschlossen()) {
            voidBlockAbort(objAListe);
            StringBuffer sbBlockErrorMsg = new StringBuffer(512);
            sbBlockErrorMsg.append("Unvollständige Antwort von HIT-Zentrale, ws. Verbindung abgebrochen!");
            if (strBlockRestLogPath != null) {
                sbBlockErrorMsg.append(" Weitere Hinweise siehe: ")
                .append(strBlockRestLogPath);
            }
            throw new HitException(4,
                                   sbBlockErrorMsg.toString());
        } else if (objAListe.intGetMaxSchwere() > 3) {
            HitAntwort objAMx = objAListe.objGetMaxSchwere();
            voidBlockAbort(objAListe);
            StringBuffer sbBlockErrorMsg = new StringBuffer(512);
            sbBlockErrorMsg.append("Panik-Antwort von HIT-Zentrale <")
                           .append(objAMx.toString(false))
                           .append(">, "+"\u00dc"+"bertragung abgebrochen!");
            if (strBlockRestLogPath != null) {
                sbBlockErrorMsg.append(" Weitere Hinweise siehe: ")
                .append(strBlockRestLogPath);
            }
            throw new HitException(4,
                                  sbBlockErrorMsg.toString());
        }

        // Alles in Ordnung
        // Eintragen in die Dateien
        
        for ( int n = 0; n < intThisBlockCounter; n++ ) {
            int      intThisOpLine = aintThisBlockLine[n];
            String  strThisData = astrThisBlockInputLine[n];
            String  strThisDataRoh = astrThisBlockInputRaw[n];
            String  strThisRwky = astrThisBlockRowkey[n];
            String  strThisAktion = astrThisBlockAktion[n];
            String  strThisObjekt = astrThisBlockObjekt[n];
            int     intThisOperationErrorLevel = 0;
            HitAntwort objAThis = null;
            
            int intANr = 0;
            intAFromMerker = -1;
            intAToMerker = -1;
            if ( intAH1 < objAListe.size() ) {
                    objAThis = (HitAntwort)objAListe.elementAt(intAH1);
            }
            // Alle Antworten zu diesem Befehl sammeln
            while ( objAThis != null &&
                    objAThis.intGetUnterNummer() == n+1 ) {

                if (intAFromMerker < 0) {
                    intAFromMerker = intAH1;
                }
                intAToMerker = intAH1;
                intAH1++;
                intANr++;
                    
                if (intThisOperationErrorLevel < objAThis.intGetAntwortSchwere())
                    intThisOperationErrorLevel = objAThis.intGetAntwortSchwere();
                if ( intAH1 < objAListe.size() ) {
                    objAThis = (HitAntwort)objAListe.elementAt(intAH1);
                } else {
                    objAThis = null;
                }
            }
                
            if (intAToMerker >= objAListe.size()) {
                intAToMerker = (objAListe.size() - 1);
            }
                
            // The log gets only this command's slice of answers, from the first to the last index
            // collected.
            if (intThisOperationErrorLevel >= objThisHitBatchParms.intThisSchwere) {
                voidInsertCsvIntoLog(intThisOpLine, strThisRwky,
                                     strThisAktion, strThisObjekt,
                                     strThisData, objAListe,
                                     intAFromMerker, intAToMerker);
            }
            
            // -99 means no answer and above 3 means a stop; both write the record to BAD, append
            // to the block log and throw. Severities 2 and 3 go to BAD without any resend, unlike
            // voidTransferLine, and anything else goes to GOOD.
            if ( intThisOperationErrorLevel == -99) {
                voidInsertCsvIntoBad( strThisData, strThisDataRoh );
                voidBlockAbort( objAListe );
                StringBuffer sbBlockErrorMsg = new StringBuffer(512);
                sbBlockErrorMsg.append("HIT-Zentrale gibt keine Antwort auf Transfer-String");
                if (strBlockRestLogPath != null) {
                    sbBlockErrorMsg.append(" Weitere Hinweise siehe: ")
                                    .append(strBlockRestLogPath);
                }
                throw new HitException(4,
                                         sbBlockErrorMsg.toString());
            } else if ( intThisOperationErrorLevel > 3) {
                // Irreparabel
                voidInsertCsvIntoBad( strThisData, strThisDataRoh );
                voidBlockAbort( objAListe );
                StringBuffer sbBlockErrorMsg = new StringBuffer(512);
                sbBlockErrorMsg.append("Abbruch beim Transfer-Block zur HIT-Zentrale, Details siehe LOG-File.");
                if (strBlockRestLogPath != null) {
                    sbBlockErrorMsg.append(" Weitere Hinweise siehe: ")
                                    .append(strBlockRestLogPath);
                }
                throw new HitException(4,
                                          sbBlockErrorMsg.toString());
            } else if ( intThisOperationErrorLevel == 3) {
                // BAD 
                voidInsertCsvIntoBad(strThisData, strThisDataRoh);
            } else if ( intThisOperationErrorLevel == 2) {
                // BAD 
                voidInsertCsvIntoBad(strThisData, strThisDataRoh);
            } else {
                // GOOD 
                voidInsertCsvIntoGood(strThisData, strThisDataRoh);
            }
        }
        // Reached only when no exception was thrown; after a throw the queued entries stay in
        // place.
        intThisBlockCounter = 0;
	}

    /**
     * Appends to the BLOCKRESTLOG file only when a path is set: a count line, one entry per queued
     * command as "+n+" index, optional "#" rowkey, then ":" action ":" object ":" data, the raw
     * line after ":" when present, and finally the answer count, highest severity and answer text.
     */
    public final void voidBlockAbort( HitAntwortListe objAListe ) throws HitException {
        if ( objThisHitBatchParms.strThisBlockRestLog != null ) {
            try {
                PrintWriter wrt = new PrintWriter(
                                        new FileOutputStream( objThisHitBatchParms.strThisBlockRestLog, true ),
                                             true );
                wrt.print("-- Befehle: Anzahl=");
                wrt.println(intThisBlockCounter);
                
                for (int i = 0; i < intThisBlockCounter; i++) {
                    wrt.print("+n+");
                    wrt.print(i+1);
                    if( astrThisBlockRowkey[i] != null) {
                        wrt.print('#');
                        wrt.println(astrThisBlockRowkey[i]);
                    }
                    wrt.print(':');
                    wrt.print(astrThisBlockAktion[i]);
                    wrt.print(':');
                    wrt.print(astrThisBlockObjekt[i]);
                    wrt.print(':');
                    wrt.println(astrThisBlockInputLine[i]);
                    if( astrThisBlockInputRaw[i] != null){
                        wrt.print(':');
                        wrt.println(astrThisBlockInputRaw[i]);
                    }
                }
                wrt.print("-- Antworten: Anzahl=");
                if (objAListe != null) {
                    wrt.print(objAListe.intGetAnzahl());
                    wrt.print(" Max.Schwere=");
                    wrt.println(objAListe.intGetMaxSchwere());
                    wrt.println(objAListe.toStringWithNewline(false));
                } else {
                    wrt.println(0);
                }
                wrt.close();
            } catch (Exception ex) {
                throw new HitException(3,
                        "Fehler beim Schreiben der BLOCKRESTLOG-Datei\r\n" +
                        ex.toString());
            }
        }
    }

	public final void voidTransferLine(int intNachfrageCount,
								       String strThisMeldungsteil,
								       String strThisData,
								       String strThisDataRoh,
								       String strThisRwkyLine) throws HitException {
		// SICHERHEITS-SCHRANKE/SAFETY FEATURE:
		if ( intNachfrageCount > 1 ) {
			throw new HitException(4,
							"Schwere=2 trotz Force! System-Fehler beim Server, bitte HIT-Betreiber benachrichtigen");
		}

		HitAntwortListe objAListe = null;
		int intThisOpErrorLevel;
		
		// Behaviour 2 is resolved per record: 1 when every severity-2 answer has a code from the
		// confirmation list, else 0. Example: severity-2 codes A and B with only A in the list
		// give 0, so the record goes to BAD.
		int myVERHALTEN_BEI_NACHFRAGE = objThisHitBatchParms.intThisVerhaltenBeiNachfrage; 
		
		// The resend appends "/S" to the action; the object is the message plus "/" and the given
		// part or the current header.
		String strThisAktionN = intNachfrageCount > 0 ?
				objThisHitBatchParms.strThisAktion + "/S" :
				objThisHitBatchParms.strThisAktion;
		
		String strThisMeldungN = strThisMeldungsteil != null ? 
				objThisHitBatchParms.strThisMeldung + "/" + strThisMeldungsteil :
				objThisHitBatchParms.strThisMeldung + "/" + strThisHeaderLine;
			
		int intThisRowCount = intGetRowCount();
		
		objAListe = objThisHitTransport.objTransferString(intThisRowCount,
				intNachfrageCount > 0 ? strThisAktionN : objThisHitBatchParms.strThisAktion,
				strThisMeldungsteil != null ? strThisMeldungN : objThisHitBatchParms.strThisMeldung + "/" + strThisHeaderLine, 
				strThisData,
        strThisRwkyLine);

		intThisOpErrorLevel = objAListe.intGetMaxSchwere();
			
		if( intThisOpErrorLevel == 2 && myVERHALTEN_BEI_NACHFRAGE == 2 ) {
		    // Nachfrage nur bestätigen, wenn alle Nachfragen in der Nachfrageliste stehen
		    boolean blnNurInflichtliste = true;
		    for( int ndx = 0; ndx < objAListe.size() && blnNurInflichtliste; ndx ++ ) {
		        HitAntwort objAntw = (HitAntwort)objAListe.elementAt(ndx);
		        if( objAntw.intGetAntwortSchwere() == 2 ) {
		            blnNurInflichtliste = objThisHitBatchParms.blnInNachfrageListe(objAntw.intGetAntwortCode());
		        }
		    }
		    myVERHALTEN_BEI_NACHFRAGE = (blnNurInflichtliste)? 1 : 0;    
		}
		
		// Answers at or above the configured severity are logged, except a severity 2 that will be
		// confirmed when intThisNachfrageNotIntoLog is 1.
		if (intThisOpErrorLevel >= objThisHitBatchParms.intThisSchwere){
			
			if( intThisOpErrorLevel == 2 &&
         	    myVERHALTEN_BEI_NACHFRAGE    == 1 &&
         	    objThisHitBatchParms.intThisNachfrageNotIntoLog  == 1){
				// Kein LOG
			}else {
				voidInsertCsvIntoLog(intThisRowCount,
									 strThisRwkyLine,
									 strThisAktionN,
									 strThisMeldungN, 
									 strThisData, 
									 objAListe);
			}
		}
			
		// SICHERHEITS-SCHRANKE/SAFETY FEATURE:
		if( intThisOpErrorLevel == -99) {
			voidInsertCsvIntoBad(strThisData, strThisDataRoh);
			throw new HitException(4,
					"HIT-Zentrale gibt keine Antwort auf Transfer-String");
				
		}else if (intThisOpErrorLevel > 3) {
			// Irreparabel
			voidInsertCsvIntoBad(strThisData, strThisDataRoh);
			throw new HitException(4, 
					"Abbruch beim Transfer-String zur HIT-Zentrale, Details siehe LOG-File.");
				
		}else if( intThisOpErrorLevel == 3 ) {
			// BAD 
			voidInsertCsvIntoBad(strThisData, strThisDataRoh);
		}else if( intThisOpErrorLevel == 2 &&
         	      myVERHALTEN_BEI_NACHFRAGE    == 0) {
					
				voidInsertCsvIntoBad(strThisData, strThisDataRoh);
				
		}else if( intThisOpErrorLevel == 2 &&
			      myVERHALTEN_BEI_NACHFRAGE    == 1 ) {
					
				voidTransferLine(intNachfrageCount + 1, strThisMeldungsteil,
				                 strThisData, strThisDataRoh, strThisRwkyLine);
				return;	                       
		}else{
			// GOOD 
			voidInsertCsvIntoGood(strThisData, strThisDataRoh);
		}
	}

	public final void voidTransferBefehl(String strCompleteData) throws HitException {
		// A complete command is sent as given; when its answers reach the log threshold it is
		// parsed into rowkey, action, object and data for a LOG entry with row 1. No GOOD or BAD
		// entry and no severity check follow.
		HitAntwortListe objAListe = 
				objThisHitTransport.objTransferNative(strCompleteData, 1);
		if ( objAListe.intGetMaxSchwere() >= objThisHitBatchParms.intThisSchwere) {
		    HitBefehl objBefehlChecked = new HitBefehl();
			objBefehlChecked.strParseString(strCompleteData);
			voidInsertCsvIntoLog(1,
			                     objBefehlChecked.strGetRowkey(),
			                     objBefehlChecked.strGetAktionTeil(),
			                     objBefehlChecked.strGetObjektTeil(),
			                     objBefehlChecked.strGetDatenlisteTeil(),
			                     objAListe);
		}
	}

	// Datenzeilen-counter: 1 wenn 1. DatenZeile
	public final int intGetRowCount() {
		// Current value of the row index, which also counts the header line when the reset came
		// before opening.
		return intThisDataRowIndex;
	}

	public final long lngGetLogCount() {
		return intThisDataLogIndex;
	}

	public final long lngGetGoodCount() {
		return lngThisDataGoodIndex;
	}

	public final long lngGetBadCount() {
		return intThisDataBadIndex;
	}

    public final long lngGetDupHeads() {
        return intThisDupHeaders;
    }

    public final long lngGetNewHeads() {
        return intThisNewHeaders;
    }

    public final long lngGetSkippedRow() {
        return intThisSkippedRow;
    }

    public final void voidSkipRow() {
        intThisSkippedRow ++;
    }

	// Hilfsmethoden: Datenzeile und Fehlerergebnis in LOG/GOOD/BAD schreiben
	private final void voidInsertCsvIntoLog(int intThisOpLine,
										    String strThisRwky,
											String strThisAktion,
			                                String strThisObjekt, 
			                                String strThisData,
			                                HitAntwortListe objAListe)
											 throws HitException {
		
		// Logs the whole answer list, from index 0 to size minus 1.
		voidInsertCsvIntoLog(intThisOpLine,
				   strThisRwky,
		   		   strThisAktion,
		   		   strThisObjekt,
		   		   strThisData,
		   		   objAListe,
		   		   0,
		   		   objAListe.size() - 1);
	}

	private final void voidInsertCsvIntoLog(int intThisOpLine,
											String strThisRwky,
											String strThisAktion,
										    String strThisObjekt, 
										    String strThisData,
										    HitAntwortListe objAListe,
										    int intAHFrom,
										    int intAHTo)
													 throws HitException {
		try {
			// ADIS logging first repeats the input record when data is given, chosen by the last
			// read mode: the data line, the single query, or a block terminator followed by every
			// query, all marked with the highest severity; then each answer in the range becomes
			// its own ADIS line.
			if ( objThisHitBatchParms.intThisCsvLog == 2 ) {
				if ( objThisAdisWriterLog != null ) {
					if ( strThisData != null ) {
						int intGesamt = objAListe.intGetMaxSchwere();
						switch (intThisAdisMode) {
						case 1:
							objThisAdisWriterLog.voidWriteAdisLine(
									objThisAdisReader.objGetData(),
									intGesamt);
							break;
						case 2:
							if (objThisAdisQueries == null) {
								objThisAdisWriterLog.voidWriteAdisLine(
										objThisAdisReader.objGetQuery(),
										intGesamt, true);
							} else {
								objThisAdisWriterLog.voidWriteBlockTerminator();
								Enumeration queries = 
									objThisAdisQueries.elements();
								while (queries.hasMoreElements()) {
									objThisAdisWriterLog.voidWriteAdisLine(
											(HitAdisQuery)queries.nextElement(),
											intGesamt, false);
								}
							}
						}
					}
					HitAntwort objAntwort = null;
					// The size check keeps an end index past the list from reading beyond it.
					for ( int n=intAHFrom; n<=intAHTo && n < objAListe.size(); n++ ) {
						objAntwort = (HitAntwort)objAListe.elementAt(n);
						objThisAdisWriterLog.voidWriteAdisLine(
								objAntwort.intGetAntwortSchwere(),
								objAntwort.intGetAntwortCode(),
								objAntwort.strGetAntwortText(true));
					}
				}
			} else {
				if ( objThisWriterLog != null ) {
					// Log format 3 writes only the answers. Lower formats write '*' and then add
					// fields step by step: from 1 the row, "#rowkey" and action, from 2 also the
					// object. Example for format 2: "*12#K7:IS:MELD/HDR:" followed by the data
					// shortened to intThisLogLineMax.
					if ( objThisHitBatchParms.intThisLogFileFormat == 3 ) {
						String   strAFM = objAListe.toStringWithNewline(
							objThisHitBatchParms.intThisCsvLog == 0,
                                intAHFrom, intAHTo,
                                objThisHitBatchParms.intThisLogLineMax);
						if ( strAFM.length() > 0 ) {
							objThisWriterLog.println(strAFM);
						}
					} else {
                        objThisWriterLog.print('*');
                        if (objThisHitBatchParms.intThisLogFileFormat >= 1) {
                            objThisWriterLog.print(intThisOpLine);
                            if (strThisRwky != null) {
                                objThisWriterLog.print('#');
                                objThisWriterLog.print(strThisRwky);
                            }
                            objThisWriterLog.print(':');
                            objThisWriterLog.print(strThisAktion);
                            objThisWriterLog.print(':');
                        }
                        if (objThisHitBatchParms.intThisLogFileFormat >= 2) {
                            objThisWriterLog.print(strThisObjekt); 
                            objThisWriterLog.print(':');
                        }
						if ( strThisData != null ) {
							objThisWriterLog.print( 
							    HitHelpers.sstrKuerzen(
							          strThisData,
									  objThisHitBatchParms.intThisLogLineMax,
									  1,
									  true));
						}
						objThisWriterLog.println();
						String   strAFM = objAListe.toStringWithNewline(
							objThisHitBatchParms.intThisCsvLog == 0,
                                intAHFrom, intAHTo,
								objThisHitBatchParms.intThisLogLineMax);
						if ( strAFM.length() > 0 ) {
							objThisWriterLog.println(strAFM);
						}
					}
					objThisWriterLog.flush();
				}
			}	
			// Counted for every call that gets this far, also when no log writer is set.
			intThisDataLogIndex ++;
		}catch(Exception ioex){	
			throw new HitException(3,
			                       "Fehler beim Schreiben der LOG-Datei\r\n" +
			                       ioex.toString() + "\r\n" +
	                               "<" + strThisData + ">" );
		}
	}

	private final void voidInsertCsvIntoGood(String strThisData,
										     String strThisDataRoh)
											 throws HitException {
	    // The raw line is written unless it is null or intThisTemplateGoodBad is 1; then the
	    // prepared data is used.
	    String strThisDataXUT = (strThisDataRoh == null || objThisHitBatchParms.intThisTemplateGoodBad == 1)?
	                                    strThisData : strThisDataRoh;
		try{
			// The header goes out once before the first GOOD record, only when the header option
			// is 1 and the file is not appended.
			if ( objThisHitBatchParms.intThisGoodHeader == 1 && 
				 lngThisDataGoodIndex == 0 &&
				 objThisHitBatchParms.intThisGoodAppend == 0 &&
				 objThisWriterGood != null ) {
				objThisWriterGood.println(strThisHeaderLine);
			}
			if ( objThisWriterGood != null && strThisDataXUT != null) {
				objThisWriterGood.println(strThisDataXUT);
				objThisWriterGood.flush();
			}
			// Counted even without a GOOD writer, so the counter reflects outcomes rather than
			// written lines.
			lngThisDataGoodIndex ++;
		}catch(Exception ioex){	
			throw new HitException(3,
								   "Fehler beim Schreiben der GOOD-Datei\r\n" +
								   ioex.toString() + "\r\n" +
				                   "<" + strThisDataXUT + ">" );
		}
	}

	private final void voidInsertCsvIntoBad(String strThisData,
											String strThisDataRoh)
											 throws HitException {
	    // Same choice between raw and prepared data as for GOOD.
	    String strThisDataXUT = (strThisDataRoh == null || objThisHitBatchParms.intThisTemplateGoodBad == 1)?
	                                          strThisData : strThisDataRoh;
		try{
			// The header is written once before the first BAD record under the same conditions as
			// for GOOD, using the BAD options.
			if ( objThisHitBatchParms.intThisBadHeader == 1 && 
				 intThisDataBadIndex == 0 &&
				 objThisHitBatchParms.intThisBadAppend == 0 &&
				 objThisWriterBad != null ) {
				objThisWriterBad.println(strThisHeaderLine);
			}
			if ( objThisWriterBad != null && strThisDataXUT != null) {
				objThisWriterBad.println(strThisDataXUT);
				objThisWriterBad.flush();
			}
			// Counted even without a BAD writer, matching the GOOD counter.
			intThisDataBadIndex ++;
		}catch(Exception ioex){	
			throw new HitException(3,
								   "Fehler beim Schreiben der BAD-Datei\r\n" +
								   ioex.toString() + "\r\n" +
					               "<" + strThisDataXUT + ">" );
		}
	}
}
