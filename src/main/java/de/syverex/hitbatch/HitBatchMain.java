/*
 * Runs a batch client that reads numbered parameter sets from an ini file and, set by set, either
 * filters an input file locally or sends its rows, a single command or template-built commands to
 * a server through ReadOperator. intDoBatch drives the whole run: it applies command-line
 * overrides, optionally takes a lock file and a semaphore pair, loops over the sets (optionally
 * wrapping around to the sets before the start set), and then cleans up in its finally block. The
 * parameters object, the protocol and connect-log writers, the lock and the semaphores are static
 * state: they are set up at the start, the static logging methods read them, and the finally block
 * releases them. After each set it can write the next start set and the rows already sent back to
 * the control file, so an aborted run resumes where it stopped. The exit code comes from the
 * HitException code, or is 5 for any other error.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.Base64;
import de.syverex.hitupros.CsvHelper;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitBefehl;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelperFile;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.subst.Substitutor;
import de.syverex.hitupros.subst.TextUuidSubst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds all run state in static fields, so intDoBatch is not reentrant: a second call in the same
 * JVM would reuse and overwrite the same writers, lock and semaphores.
 */
public class HitBatchMain {

	/**
	 * Parameters for the whole run; the global section is read once and each set is loaded into
	 * the same object. The logging methods treat null as "log everything", which covers messages
	 * emitted before it exists.
	 */
	public static HitBatchParms sobjHitBatchParms = null;
	/**
	 * Owns the reader, writer and server connection for the current set. It is set to null after a
	 * normal end, so the finally block only closes and disconnects it after an abort.
	 */
	private static ReadOperator sobjReadOperator = null;
	/**
	 * When null, protocol text goes to System.err instead of a file.
	 */
	private static PrintWriter sobjThisWriterProtokoll = null;
	private static PrintWriter sobjThisWriterConnectLog = null;
	// Sicherung Exklusivität mittels Lockfile
	private static RandomAccessFile sobjLockFile = null;
	/**
	 * Non-null only while this process holds the lock; the finally block releases the lock only in
	 * that case and then closes and deletes the lock file.
	 */
	private static FileLock sobjThisExclusiveLock = null;
	/**
	 * Tells the finally block whether the own semaphore still has to be released. It is cleared on
	 * every path where the semaphore was not obtained or was already released.
	 */
	private static boolean   sboolUsesSemaphores = false ;
	private static FileSemaphore sobjOwnSemaphore ;      // eigene, durch HitBatch zu setzende Semaphore
	private static FileSemaphore sobjExternalSemaphore ; // externe, mit der HitBatch nicht laufen darf
	
	
	/**
	 * The process exit status is the value returned by intDoBatch: 0 on success, otherwise the
	 * error code it worked out.
	 */
	public static void main(String[] args) 
	{
		// je nach Ergebnis Beenden mit 0 oder != 0 , à la C
		System.exit(intDoBatch(args)) ;
	}
	
	
	/**
	 * Returns 0 on success, the HitException code (mapped to 2 when it is not a usual code), or 5
	 * for any other Throwable. Command-line arguments are the ini path followed by optional
	 * "<section>/<key>=<value>" overrides.
	 */
	public static int intDoBatch(String[] args) 
	{
		int     intReturn = 0 ; // Ergebnis
		long    lngKonstStartZeit = System.currentTimeMillis();
		int 	intParam;
		
		int     intSetAnz = 0;        // aktueller Set
		int     intStartSet = 0;      // Aktionen seit dem letzten Verbindungsaufbau
		// Rows queued for block transfer since the last flush. On abort it is subtracted from the
		// restart counter, because those rows were counted but never sent.
		int		intAnz = 0;           // Sätze in der Block-Warteschlange
		// Duplicate header rows counted since the last flush; on abort they are subtracted
		// together with intAnz.
		int     intHeaderZeilen = 0;  // doppelte Überschriften seit dem letzten Block-Flush
		int		intZeilen = 0;        // gelesene Sätze im Set
		
		// Set after the first connect and kept across sets, so the connection is opened once per
		// run and closed after the last set.
		boolean blnGlobalSignedOnAndConnected = false ;
		// True only while rows of a file transfer are being processed; the HitException handler
		// then corrects and writes the restart counter.
		boolean blnThisTransferActive = false ;
		// Cleared only after a file transfer finishes normally. If the run aborts while a set is
		// open, the finally block still logs that set's counts.
		boolean blnSetOpen = false;
		int	    i;
		
		// zum Entscheiden, ob erneut angemeldet werden muss
		String  strLastUserid =null;
		// The last* values hold the logon data used at the previous logon; a set triggers a new
		// logon when any of them differs from its own values.
		String  strLastPINtext =null;
		
		String  strLastMBN =null;
		String  strLastMandant =null;
		String  strLastTOTP_SEED =null;
		
		// -1 serves as "no logon yet"; any configured CsvOut or Meldeweg other than -1 then
		// differs and forces a logon.
		int     intLastCsvOut = -1 ;
		int		intLastMeldeweg = -1 ;
		boolean blnNeedLogoff = false ;
		String  strLockFile = null;

		try 
		{
			// Prüfung, ob die HitUpros-Bibliothek zu dieser Version passt
			final String VERSIONS_HINWEIS ="Achtung! Falsche Version von HitUpros aktiv!"
					+ " Bitte Java-CLASSPATH auf zu dieser Version 62, 29.08.2024 passendes HitUpros setzen!";
			// The library's constant lookup must return the expected value. A different value, or
			// any exception from the call, is reported as a wrong library version before anything
			// else runs.
			try
			{
				if (HitPlausi.sintGetPlausiNrForConst ( 23563 ) != 32767)
					throw new Exception() ;
			}
			catch (Exception e)
			{
				throw new HitException(VERSIONS_HINWEIS);
			}
			
			// Bestimmung Config-File, ggf. Parameter prüfen
			String strConfigfile ;
			// Without arguments the ini file is looked up by its default name in the working
			// directory.
			boolean blnWithParams = (args!=null && args.length>0);
			if (blnWithParams && args!=null) 
				strConfigfile = args[0] ;
			else
				strConfigfile = "HitBatchMain.ini" ;
			
			sobjHitBatchParms = new HitBatchParms(strConfigfile);
			
			// Auf ggf. übergebene Parameter nachschauen
			if (blnWithParams && args!=null)
			{
				String strPara ;
				String strSection ;
				String strKey ;
				String strValue ;
				
				// Overrides start at args[1]. Each is split at its first '=' and its key part at
				// its first '/', so "Set3/Infile=a=b" sets key "Infile" in section "Set3" to
				// "a=b". A part without '/' goes to section "Global". The overrides are stored
				// before the global section is read below.
				for (intParam=1; intParam<args.length; intParam++) 
				{
					int intEqualIndex = args[intParam].indexOf('=') ;
					if (intEqualIndex >=0) // Parameter in korrektem Format übergeben
					{
						strPara  = args[intParam].substring(0,intEqualIndex);
						strValue = args[intParam].substring(intEqualIndex+1);
						int intSectionIndex = strPara.indexOf('/') ;
						if (intSectionIndex < 0 )
						{
							strSection = "Global" ;
							strKey = strPara ;
						}
						else
						{
							strSection = strPara.substring(0,intSectionIndex) ;
							strKey = strPara.substring(intSectionIndex + 1) ;
						}
						
						// Parameter überschreiben
						sobjHitBatchParms.setShadowValue(strSection, strKey, strValue) ;
					}
					else  // Parameter in nicht korrektem Format übergeben
					{
						// An argument without '=' aborts the run before any lock, file or
						// connection is opened.
						throw new HitException("Parameter \""+args[intParam]+"\""
						    + " ist kein korrektes Ini-Parameter-Format \"<section>/<param>=<value>\""
						    + " oder \"<param>=<value>\" (nur für ["+"Global"+"])."
							);
					}
				}
			}
			
			sobjHitBatchParms.voidReadGlobal();

			// Sicherung Exklusivität mittels Lockfile
			File     objLockFile=null ;
			// A lock-file value starting with '-' disables locking entirely.
			strLockFile = sobjHitBatchParms.getLockFile();
			if (strLockFile.startsWith("-")) strLockFile= null ;
			if (strLockFile != null )
			{
				try
				{
					sobjLockFile = new RandomAccessFile(strLockFile,"rw");
					// tryLock returns null instead of blocking when another process holds the
					// lock; that case is handled separately below.
					sobjThisExclusiveLock = sobjLockFile.getChannel().tryLock();
				}
				catch (Exception e)
				{
					String strInsertErr="Die exklusive Ausführung des Batch-Clients mittels LOCKFILE"
						+" \""+strLockFile+"\" kann nicht sichergestellt werden." 
					;
					errln("************   Achtung !!!!   ******************************");
					errln(strInsertErr);
					errln("Bitte prüfen Sie, ob eine aktuelle Java-Laufzeitumgebung installiert ist und"
					  +" ausreichende Zugriffsrechte bestehen.");
					String strSysErr = "System-Fehlermeldung:"+e.toString();
					errln(strSysErr);
					errln("************************************************************");
					sobjThisExclusiveLock = null ;
					throw new HitException(strInsertErr+" "+strSysErr); 
				}
				// The lock is held by another process, so the run aborts rather than running in
				// parallel.
				if (sobjThisExclusiveLock == null) 
				{
					String strInsertErr= 
						"Kann LOCKFILE ["+strLockFile+"] nicht exclusiv öffnen; Dateipfad ist"
						+" nicht beschreibbar oder durch anderen Prozess gesperrt." 
					;
					sobjThisExclusiveLock =null ;
					throw new HitException(strInsertErr); 
				}
			}
			
			// Ausgabe Anfang Dienstlauf
			String strProtoFile = sobjHitBatchParms.getProtoFile();
			if (strProtoFile!=null)
			{
				// The protocol file is appended to only when intThisProtoAppend is 1; any other
				// value truncates it.
				sobjThisWriterProtokoll = new PrintWriter(
					new FileOutputStream(strProtoFile, 
											sobjHitBatchParms.intThisProtoAppend==1 ? true : false)
				);
				SimpleDateFormat objDateFormat = new SimpleDateFormat("EE, dd.MM.yyyy HH:mm:ss");
				sobjThisWriterProtokoll.println("----- "+objDateFormat.format(new Date())+" -----");
			}
			
			// Semaphoren-Logik
			{
				String             strOwnSemaphoreName    = sobjHitBatchParms.getOwnSemaphoreFile() ;
				String             strExternalSemName     = sobjHitBatchParms.getExternalSemaphoreFile() ;
				RepeatCounter      objExtSemRepCount      = sobjHitBatchParms.getExternalSemaphoreRepeatCounter () ;
				
				
				// Semaphores are used only when both the own and the external semaphore names are
				// configured; with just one of them, neither is used.
				sboolUsesSemaphores =	
					( strOwnSemaphoreName       != null )
						&&
					( strExternalSemName        != null )   ;
					
				if (sboolUsesSemaphores)
				{
					sobjOwnSemaphore      = new FileSemaphore (strOwnSemaphoreName) ;
					sobjExternalSemaphore = new FileSemaphore (strExternalSemName) ;
					
					// 1. Eigene setzen
					errln("> eigene Semaphore anlegen");
					String strText = "for HitBatch 62, 29.08.2024 by "+System.getProperty("user.name")+
								     " on " + InetAddress.getLocalHost().getHostAddress() ;
					// The own semaphore is created before the external one is checked, so two
					// clients that check each other cannot both start.
					if ( ! sobjOwnSemaphore.obtain(strText ) )
					{
						sboolUsesSemaphores = false ;
						throw new HitException(5, 
												"Die Semaphore \""+sobjOwnSemaphore.getSemFile(true)+"\" für diesen HitBatch"
											  + " konnte nicht angelegt werden"
											  + " (bereits/noch vorhanden oder kein Recht dazu?)"
											  + " - HitBatch wird nicht ausgeführt !!!"
												) ;
					}
					
					errln("> erfolgreich angelegt in "+sobjOwnSemaphore.getSemFile(true));
					
					// 2. Andere prüfen
					errln("> externe Semaphore überprüfen");
					boolean isInUse = true ;
					int     intVersuchZ = 0 ;
					
					// isInUse starts as true. If the counter allows no attempt, the external
					// semaphore is treated as present and the run aborts. Otherwise it is polled
					// until it is gone or the attempts run out.
					while (isInUse && objExtSemRepCount.retry(true))
					{
						isInUse = sobjExternalSemaphore.isInUse() ;
						intVersuchZ ++ ;
						if (isInUse)
							errln("Versuch #"+intVersuchZ + " von "+objExtSemRepCount.getNumOfAttempts()
									+" ...");
					}
					
					if (isInUse)
					{
						// The own semaphore created above is released here, and clearing the flag
						// keeps the finally block from releasing it again.
						sobjOwnSemaphore.release() ;
						sboolUsesSemaphores = false ;
						throw new HitException(5, 
												"Die externe Semaphore \""+sobjExternalSemaphore.getSemFile(true)
											  + "\" existiert (noch)"
											  + " - HitBatch wird nicht ausgeführt !!!"
											) ;						
					}
					else
					{
						errln("> nicht vorhanden in \""+sobjExternalSemaphore.getSemFile(true)+"\""
							+", HitBatch darf ausgeführt werden");
					}
				}
			}
			
			// ConnectLog
			String strConnectLogFile = sobjHitBatchParms.getConnectLogFile();
			if (strConnectLogFile!=null)
			{
				// The connect log shares the protocol's append setting, and its PrintWriter
				// flushes on every println, so entries survive an abrupt end.
				sobjThisWriterConnectLog = new PrintWriter(
					new FileOutputStream(strConnectLogFile, 
											sobjHitBatchParms.intThisProtoAppend==1 ? true : false),
					true
					);
			}
			if (HitHelpers.sintTestFile(strConnectLogFile) >0)
			{
				svoidConnectLog("\n"+
					    "----------------------------------------------------------------------"+
						"\n");
			}
			
			
			{ // JVM-Version und Ort mitloggen ...
				// Builds one line from the Java version, runtime, vendor, operating system and
				// encoding. Properties that are missing or blank are left out, and if reading them
				// fails the line is left out entirely.
				String strConfig = null;
				try
				{
					strConfig = "Java version "+System.getProperty("java.version");
					if (!HitHelpers.isNullOrWhitespace(System.getProperty("java.runtime.version")))
						strConfig += " (JRE "+System.getProperty("java.runtime.version")+")" ;
					if (!HitHelpers.isNullOrWhitespace(System.getProperty("java.vendor")))
						strConfig += " von "+System.getProperty("java.vendor") ;
					
					if (!HitHelpers.isNullOrWhitespace(System.getProperty("os.name")))
					{
						strConfig += " auf "+System.getProperty("os.name") ;
						if (!HitHelpers.isNullOrWhitespace(System.getProperty("os.arch")))
							strConfig += " ("+System.getProperty("os.arch")+")" ;
					}
					if (!HitHelpers.isNullOrWhitespace(System.getProperty("java.vendor")))
						strConfig += ", Zeichencodierung \""+System.getProperty("file.encoding")+"\"" ;				
				}
				catch (Exception e){} // Eigenschaften nicht lesbar: ohne diese Angaben weiter
				
				svoidConnectLog("HitBatch version 62, 29.08.2024\n"+
						(strConfig==null? "":strConfig+"\n")+
				       "\nStart HitBatch-Ausführung: "+
						 new java.util.Date().toLocaleString()+"\n");
			}
			
			sobjReadOperator = new ReadOperator(sobjHitBatchParms);
			// A second pass runs only when wrap-around is enabled and the start set is above 1. It
			// covers the sets from 1 up to the one before the original start set.
			int intReplayIterator    = 1 ;
			if (  sobjHitBatchParms.intThisWrapAround ==1  &&  sobjHitBatchParms.intThisStartSet > 1)
				intReplayIterator = 2 ;
			
			// Counts the sets this run will work on, for the "#n of m" display. Example: 5 sets,
			// start set 3 with wrap-around gives 1+5-3=3 for the first pass, plus 1+(3-1)-1=2 for
			// the second, so m is 5.
			int intSetNumberWork     = 1 + sobjHitBatchParms.intThisSetCount - sobjHitBatchParms.intThisStartSet ;
			if (intReplayIterator ==2 )
				intSetNumberWork    += 1 + (sobjHitBatchParms.intThisStartSet-1) - 1 ;
			
			int intSetZ =1 ;
			int intReplayIterCount ;
			int intFirstStartSet = sobjHitBatchParms.intThisStartSet ;
			int intLastSet ;
			for (        intReplayIterCount=1 ; 
							intReplayIterCount         <=intReplayIterator               ; 
							intReplayIterCount++
			    )
			{
				// The second pass ends just before the original start set. It starts from
				// intThisStartSet, which the completion step below resets to 1 after the last set
				// of the first pass.
				intLastSet = intReplayIterCount == 1 ? sobjHitBatchParms.intThisSetCount : intFirstStartSet - 1 ;
				for (        intSetAnz=sobjHitBatchParms.intThisStartSet                   ;
				                intSetAnz                  <= intLastSet           ;
								intSetAnz++  )
				{
		
					
					sobjReadOperator.voidResetCounter();
	
					// intSetZ is post-incremented inside the message, so the first set shows as
					// #1.
					svoidProtokoll("HitBatch Version 62, 29.08.2024 bearbeitet [Set-"+intSetAnz+"]"
							       +" (#"+intSetZ+++" von "+intSetNumberWork+")",
							       1 );
					
					// Zeitmessung je Set
					long lngSetStartZeit = System.currentTimeMillis();
					blnSetOpen = true; // Flag, für evtl. Abbruch benötigt
	
					// How a missing set is handled depends on SetSearch: 2 skips it silently, 1
					// writes a protocol note, and any other value aborts with code 2.
					if (!sobjHitBatchParms.blnExistSet(intSetAnz)) // Set prüfen
					{
						String strInsertError = "[Set-"+intSetAnz+"] nicht gefunden";
						if	 ( sobjHitBatchParms.intThisSetSearch == 2 )
							{ /* Ignorieren */ }
						else if (sobjHitBatchParms.intThisSetSearch == 1 ) 
							// zumindest Protokoll bekommt Text, aber kein Abbruch
							svoidProtokoll(strInsertError+"\r\n",
								       1 );
						else
							throw new HitException(2,
												   strInsertError) ;
					}
					else 
					{
						sobjHitBatchParms.voidReadSet(intSetAnz);
						svoidProtokoll(sobjHitBatchParms.toString(),
							       3 );
	
						boolean blnThisSingleBefehl              = sobjHitBatchParms.strThisBefehl != null ;
						boolean blnThisUsesRowUseMarker          = sobjHitBatchParms.objThisRowUseMarker != null ;
						boolean blnThisUsesThisBefehlTemplate    = sobjHitBatchParms.strThisBefehlTemplate   != null ;
						boolean blnThisUsesThisHeaderTemplate    = sobjHitBatchParms.strThisHeaderTemplate   != null ;
						boolean blnThisUsesThisInputTemplate     = sobjHitBatchParms.strThisInputTemplate    != null ;
						
	
						// Backup vor Bearbeitung
						backupFile(sobjHitBatchParms.getFileIn(),     true ) ;
						backupFile(sobjHitBatchParms.getFileFilter(), true ) ;
					
						// Filtern oder Senden ?
						if (sobjHitBatchParms.intThisFilterArt > 0) // Filtern
						{
							// Vorprüfungen
							if (   blnThisSingleBefehl
								|| blnThisUsesThisHeaderTemplate
								|| blnThisUsesThisBefehlTemplate
								|| blnThisUsesThisInputTemplate
								|| blnThisUsesRowUseMarker
								 )
								throw new HitException(2,
									"Weder ein einzelner Befehl noch Templates"+
									" werden beim Filtern unterstützt!");
							   
							else if (   blnThisUsesThisBefehlTemplate
									 && (  blnThisUsesThisHeaderTemplate
										 ||blnThisUsesThisInputTemplate
									 ))
								throw new HitException(2,
									"BefehlTemplate nicht zusammen mit Header/InputTemplate"+
									" erlaubt!");
							
							else
							{
								svoidProtokoll("> wende lokalen Filter \""
												+HitFilter.getFilterName(sobjHitBatchParms.intThisFilterArt,
				                                                		 sobjHitBatchParms.intThisFilterDistinct,
				                                                		 sobjHitBatchParms.intThisFilterNumeric)
									           +"\" an",
								               1 );
								// The filter run replaces the transfer for this set; its result,
								// the number of qualifying rows, is used as the row count for
								// timing.
								HitFilter objFilter = new HitFilter(sobjHitBatchParms);
								// Filter-Lauf als einziger im Set, anstelle des Transfers
								// bei Fehlern: Abbruch des HitBatch
								// Ergebnis: intZeilen = übertragene (sich qualifizierende) Sätze
								intZeilen = objFilter.sintProcess();
								
							}
						}
						else // nicht filtern
						{
							String strSetTypInfo;
							if	( blnThisSingleBefehl )
								strSetTypInfo ="einzelnen Befehl";
							else if ( blnThisUsesThisBefehlTemplate )
								strSetTypInfo = "INFILE mit BefehlTemplate \""+sobjHitBatchParms.strThisBefehlTemplate+"\"";
							else 
							{
								strSetTypInfo = "INFILE mit \""+sobjHitBatchParms.strThisAktion+":"+sobjHitBatchParms.strThisMeldung+"/...\"";
								if (blnThisUsesThisBefehlTemplate||blnThisUsesThisHeaderTemplate||blnThisUsesThisInputTemplate)
									strSetTypInfo += " (via Template)";
							}
							if (blnThisUsesRowUseMarker)
								strSetTypInfo += " mit RowUseMarker";
							
							svoidProtokoll("> sende "+strSetTypInfo+" an HIT",
										1 );
							
							// Reader und Writer aufsetzen
							sobjReadOperator.voidOpenReaderAndWriter();
							
							// Connects only once per run; later sets reuse the open connection and
							// at most log on again.
							if	( !blnGlobalSignedOnAndConnected )
							{
								svoidProtokoll("Verbindungsaufbau zum Hit-Server ...",
											   2 );
								sobjReadOperator.voidConnect(true) ;
								blnGlobalSignedOnAndConnected = true ;
							}
							
							// Überschreibung durch Set-Angaben hat höchste Priorität
							if	( sobjHitBatchParms.strThisSetUserid != null)
								sobjHitBatchParms.strThisUserid = sobjHitBatchParms.strThisSetUserid;
							
							HitPinIni objThisPIN = sobjHitBatchParms.objGetSetPIN() ;
							if	( objThisPIN != null )
								sobjHitBatchParms.voidSetPIN(objThisPIN);
							
							if(sobjHitBatchParms.strThisSetMBN != null)
								sobjHitBatchParms.strThisMBN = sobjHitBatchParms.strThisSetMBN ;
							if(sobjHitBatchParms.strThisSetMandant != null)
								sobjHitBatchParms.strThisMandant = sobjHitBatchParms.strThisSetMandant ;
							if(sobjHitBatchParms.strThisSetTOTP_SEED != null)
								sobjHitBatchParms.strThisTOTP_SEED = sobjHitBatchParms.strThisSetTOTP_SEED ;
							if	( sobjHitBatchParms.intThisSetMeldeweg != -1 )
								sobjHitBatchParms.intThisMeldeweg = sobjHitBatchParms.intThisSetMeldeweg ;

							// Neu anmelden, wenn sich die Anmeldedaten seit dem letzten Logon geändert haben
							boolean blnDoAutoLogon =
								   !HitHelpers.sblnEquals(strLastUserid, sobjHitBatchParms.strThisSetUserid)
								|| !HitHelpers.sblnEquals(strLastPINtext, sobjHitBatchParms.strGetPINofSet())
								|| !HitHelpers.sblnEquals(strLastMBN, sobjHitBatchParms.strThisSetMBN)
								|| !HitHelpers.sblnEquals(strLastMandant, sobjHitBatchParms.strThisSetMandant)
								|| !HitHelpers.sblnEquals(strLastTOTP_SEED, sobjHitBatchParms.strThisSetTOTP_SEED)
								|| intLastCsvOut != sobjHitBatchParms.intThisCsvOut
								|| intLastMeldeweg != sobjHitBatchParms.intThisMeldeweg ;

							// Ausführen
							if	( blnDoAutoLogon )
							{
								strLastUserid  = sobjHitBatchParms.strThisSetUserid;
								strLastPINtext = sobjHitBatchParms.strGetPINofSet();
								strLastMBN     = sobjHitBatchParms.strThisSetMBN;
								strLastMandant = sobjHitBatchParms.strThisSetMandant;
								strLastTOTP_SEED = sobjHitBatchParms.strThisSetTOTP_SEED;
								intLastCsvOut  = sobjHitBatchParms.intThisCsvOut ;
								intLastMeldeweg = sobjHitBatchParms.intThisMeldeweg;
								
								String strLogonInfo = sobjReadOperator.strLogon();
								if (strLogonInfo!=null)
									svoidProtokoll ("Hinweise zum Logon:\r\n"
							                        +strLogonInfo,
							                         1);
								
								// Once a logon has happened, a logoff is owed before the final
								// disconnect.
								blnNeedLogoff = true;
							}	
							
							
							// Jetzt geht es endlich los
							if (blnThisSingleBefehl)
							{	
								String strSingleBefehl = sobjHitBatchParms.strThisBefehl ;
								
								// Ggf. noch Konstanten ersetzen
								if (sobjHitBatchParms.intThisReplaceConstants >=1)
								{
									strSingleBefehl = HitBatchHelpers.sstrReplaceConstants(strSingleBefehl,sobjHitBatchParms);
								}
									
								sobjReadOperator.voidTransferBefehl(strSingleBefehl);
								
								// Ein Satz
								intZeilen = 1 ;
								sobjReadOperator.voidCloseReaderAndWriter();
							}
							else
							{
								String strInputLine      = null;
								
								// evtl. Konstanten ersetzen; erspart fast allen folgenden Aufwand
								if( blnThisUsesThisBefehlTemplate )
									sobjHitBatchParms.strThisBefehlTemplate = 
										HitBatchHelpers.sstrReplaceConstants(sobjHitBatchParms.strThisBefehlTemplate,
										        							 sobjHitBatchParms);
		
								if( blnThisUsesThisHeaderTemplate )
									sobjHitBatchParms.strThisHeaderTemplate = 
										HitBatchHelpers.sstrReplaceConstants(sobjHitBatchParms.strThisHeaderTemplate,
				            									         			 sobjHitBatchParms);
								
								if( blnThisUsesThisInputTemplate )
									sobjHitBatchParms.strThisInputTemplate = 
										HitBatchHelpers.sstrReplaceConstants(sobjHitBatchParms.strThisInputTemplate,
				            									         			 sobjHitBatchParms);
								
								svoidProtokoll ("Datentransfer ..."
												,2      );
								
								blnThisTransferActive = true;
								intZeilen = 0;
								boolean blnDone;
								boolean blnThisDataLinesSoFarHit = false;
								// The first argument is true while intZeilen is still below the
								// restart count. Example: with 10 rows already sent, reads 1 to 10
								// are skipped and read 11 is the first one transferred.
								while ( sobjReadOperator.blnReadLine
										( blnThisDataLinesSoFarHit=(intZeilen<sobjHitBatchParms.intThisDataLinesSoFar)
										  ,true ) )
								{
									boolean blnTransferLine = true ;
									String strOriginalSetLineInput = null;
									String strSaetzeHeader = null;
									// Transferiere es
									strInputLine = sobjReadOperator.strGetInputLine();
									Object objRowkey = null ;
									String strRowKeyInput = sobjReadOperator.strGetInputRowkey() ;
									intZeilen++ ;
									
									// bereits übertragene Sätze übergehen
									if (blnThisDataLinesSoFarHit) {
										sobjReadOperator.voidSkipRow() ;
										//ggf. Protokoll-Ausgabe
										svoidProtokoll(intZeilen + ".Satz gelesen, übergehe alle Sätze bis "+sobjHitBatchParms.intThisDataLinesSoFar
											      ,3);
										continue ;
									}
									
									StringBuffer objTrace = null ;
									if (blnThisUsesRowUseMarker)
									{
										// Cookstring erzeugen
										String strCooked = CsvHelper.sstrCookWithIterator(sobjHitBatchParms.objThisRowUseMarker.strThisTemplate,strInputLine, sobjReadOperator.strGetHeaderLine()); // für Header
																		
										// Cookstring auswerten			
										if (sblnIsProtoLevelGE(3))
											objTrace = new StringBuffer() ;
										blnDone = sobjHitBatchParms.objThisRowUseMarker.blnIsTrue (strCooked,objTrace) ;
										if (!blnDone)
											blnTransferLine = false ;
									} // Marker
									
									if ( !blnTransferLine )
									{
										sobjReadOperator.voidSkipRow() ;
										svoidProtokoll(intZeilen + ".Satz gelesen, übergehe wegen RowUseMarker: "
												+(objTrace==null ? "unklar" : objTrace.toString())
											      ,3);
										continue ;
									}
									
									// The header template is cooked per row, without the file
									// header, and only when TemplateArt is 1. Its result takes
									// precedence over the file header for the templates below.
									if (blnThisUsesThisHeaderTemplate && sobjHitBatchParms.intThisTemplateArt == 1)
										strSaetzeHeader = CsvHelper.sstrCookWithIterator(sobjHitBatchParms.strThisHeaderTemplate,strInputLine,null); // für Sätze, Header ignorieren
									
									if (blnThisUsesThisBefehlTemplate)
									{
										if (strSaetzeHeader==null)
											strSaetzeHeader = sobjReadOperator.strGetHeaderLine();
										strOriginalSetLineInput=strInputLine;
										// The cooked line must parse as a complete command; a
										// non-null parse result is an error message and aborts
										// with code 3. Action, message, header and data part are
										// then taken from it per row.
										strInputLine = CsvHelper.sstrCookWithIterator(sobjHitBatchParms.strThisBefehlTemplate,strOriginalSetLineInput,strSaetzeHeader);
										HitBefehl objHitBefehl = new HitBefehl();
										if(objHitBefehl.strParseString(strInputLine) != null)
											throw new HitException(3,
													"Falsches BefehlTemplate <"+strInputLine+"> in Zeile:"+intZeilen);
										sobjHitBatchParms.strThisAktion = objHitBefehl.strGetAktion();
										sobjHitBatchParms.strThisMeldung = objHitBefehl.strGetMeldung();
										strSaetzeHeader = objHitBefehl.strGetHeader();
										strInputLine = objHitBefehl.strGetDatenlisteTeil();
									}
									else if (blnThisUsesThisInputTemplate) {
										strOriginalSetLineInput=strInputLine;
										if (strSaetzeHeader==null)
											strSaetzeHeader = sobjReadOperator.strGetHeaderLine();
										strInputLine = CsvHelper.sstrCookWithIterator(sobjHitBatchParms.strThisInputTemplate,strOriginalSetLineInput,strSaetzeHeader);
									}
									else if (sobjHitBatchParms.intThisReplaceConstants >=3)
									{
										// The unchanged row is kept in strOriginalSetLineInput and
										// passed on with the transfer alongside the replaced one.
										strOriginalSetLineInput=strInputLine;
										strInputLine = HitBatchHelpers.sstrReplaceConstants(strInputLine,sobjHitBatchParms);
									}

									// Ersetzung von BLOB-Dateinamen durch Content als Base64
									if	( (sobjHitBatchParms.strThisBlobMarker != null)
										&&(strInputLine.indexOf(sobjHitBatchParms.strThisBlobMarker) >= 0)
										)
									{
										String strInsertFile = null;
										CsvTokenizer objCsvT = new CsvTokenizer(strInputLine);
										StringBuffer objComplInputLine = new StringBuffer(32000000);
										String strToken;
										int iTokz=0;
										int iTokx=0;
										String strRestFile = null;
										int lenBlobForName = sobjHitBatchParms.strThisBlobMarker.length();
										Base64 objBase64Lok = new Base64() ;
										
										while (objCsvT.boolHasMoreTokens())
										{
											// Tokens are trimmed and rejoined with ';', so the
											// rebuilt line can differ in spacing from the input.
											// It is only used when at least one marker field was
											// replaced.
											strToken = objCsvT.strNextToken().trim();
											iTokz++;
											// Erkennung
											if (strToken.startsWith(sobjHitBatchParms.strThisBlobMarker))
											{
												strRestFile = strToken.substring(lenBlobForName);
												try 
		                                        {	
													// The file name runs from after the function prefix
													// to the last ')'. Example: "<marker>SIZE(a.pdf)"
													// yields "a.pdf", and the field becomes its size in
													// bytes.
													int iPos=strRestFile.lastIndexOf(')');
													String strFunktion = null ;
													
													if (strRestFile.startsWith("NAME("))
														strFunktion = "NAME(" ;
													else if (strRestFile.startsWith("TS("))
														strFunktion = "TS(" ;
													else if (strRestFile.startsWith("DATE("))
														strFunktion = "DATE(" ;
													else if (strRestFile.startsWith("TIME("))
														strFunktion = "TIME(" ;
													else if (strRestFile.startsWith("SIZE("))
														strFunktion = "SIZE(" ;
													else if (strRestFile.startsWith("CONTENT("))
														strFunktion = "CONTENT(" ;
													else if (strRestFile.startsWith("MD5("))
														strFunktion = "MD5(" ;
													else if (strRestFile.startsWith("GUID_FOR("))
														strFunktion = "GUID_FOR(" ;
													
													if (strFunktion != null)
													{
														if (iPos < 0)
															throw new Exception("Klammer zu fehlt bei BLOB-Datei") ;
														String strBlobFile = strRestFile.substring(strFunktion.length(),iPos);
														HitHelperFile objHitHelperFile = new HitHelperFile(strBlobFile);
														
														if ("NAME(".equals(strFunktion))
															strInsertFile = objHitHelperFile.strGetNAME();
														else if ("TS(".equals(strFunktion))
															strInsertFile = objHitHelperFile.strGetHIT_TS();
														else if ("DATE(".equals(strFunktion))
															strInsertFile = objHitHelperFile.strGetHIT_Date();
														else if ("TIME(".equals(strFunktion))
															strInsertFile = objHitHelperFile.strGetHIT_Time();
														else if ("SIZE(".equals(strFunktion))
															strInsertFile = ""+objHitHelperFile.lngGetSIZE();
														else if ("CONTENT(".equals(strFunktion))
														{
															strInsertFile = objBase64Lok.encodeFile(strBlobFile);
															if (sobjHitBatchParms.lngThisBlobMaxSize > 0)
															{
															    long    lngFileSize = objHitHelperFile.lngGetSIZE() ;
															    if (   sobjHitBatchParms.lngThisBlobMaxSize > 0
															    	&& lngFileSize > 0
																	&& lngFileSize > (long)sobjHitBatchParms.lngThisBlobMaxSize
															       )
															    {
			                                                        String strError = "Filesize "+lngFileSize+" größer "+sobjHitBatchParms.lngThisBlobMaxSize ;
			                                                        throw new Exception(strError) ;
			                                                    }
															}
														}
														else if ("MD5(".equals(strFunktion))
															strInsertFile = objHitHelperFile.strGetMD5();
														else // GUID_FOR(
															strInsertFile = strSubstitute(strBlobFile);
													}
													else
													{
														strInsertFile = objBase64Lok.encodeFile(strRestFile);
														if (sobjHitBatchParms.lngThisBlobMaxSize > 0)
														{
														    long    lngFileSize = (new HitHelperFile(strRestFile)).lngGetSIZE() ;
														    if (   sobjHitBatchParms.lngThisBlobMaxSize > 0
														    	&& lngFileSize > 0
																&& lngFileSize > (long)sobjHitBatchParms.lngThisBlobMaxSize
														       )
														    {
		                                                        String strError = "Filesize "+lngFileSize+" größer "+sobjHitBatchParms.lngThisBlobMaxSize ;
		                                                        throw new Exception(strError) ;
		                                                    }
														}
													}

	                                            }
	                                            catch (Exception blobEx) 
	                                            {   
	                                                // Any error with a BLOB field puts an "#ERROR" text
	                                                // into that field instead of aborting, so the row is
	                                                // still sent and the server's answer reports it.
	                                                strInsertFile = "#ERROR in HitBatch bei BLOB-Datei "+blobEx.getMessage();
	                                            }
												
												if (iTokz>1) objComplInputLine.append(';');
												objComplInputLine.append(strInsertFile);
												iTokx++;
											}
											else
											{	
													if (iTokz>1) objComplInputLine.append(';');
													objComplInputLine.append(strToken);
											}	
											
										}
										// If the marker text only occurs inside a field rather
										// than at its start, nothing was replaced and the original
										// line is kept.
										if (iTokx>0)
										{
											strInputLine = objComplInputLine.toString();	
										}
										objComplInputLine = null;
										
									}
									
									// ggf. Protokoll-Ausgabe
									svoidProtokoll(intZeilen + ".Satz gelesen, Übertragung ...",
											(sobjHitBatchParms.intThisSatzIntervall > 0) && (intZeilen % sobjHitBatchParms.intThisSatzIntervall == 0) ? 0 : 3);
									
									// When duplicate-header testing is on, a repeated header row
									// is not sent. It only advances the restart counter and is
									// counted for the abort correction.
									if(sobjHitBatchParms.intThisTestDoppelteHeader >= 1
										 && sobjReadOperator.blnAktInputLineIsHeader())
									{
										sobjHitBatchParms.intThisDataLinesSoFar = intZeilen ;
										intHeaderZeilen ++;
									} else {
										boolean blnWriteNow = true;
										// The action needs at least two characters, because its
										// second character decides how the row is sent.
										if (sobjHitBatchParms.strThisAktion==null || sobjHitBatchParms.strThisAktion.length()<2)
											throw new HitException(3,
												"Falsche Befehls-Aktion <"+sobjHitBatchParms.strThisAktion+"> in Zeile:"+intZeilen+
												(sobjHitBatchParms.blnThisAktionStern|| sobjHitBatchParms.blnThisMeldungStern 
													? ", ggf. TESTROWCOUNTER=2 für Sternspalten im Text"	: ""));
										
										boolean blnLclDeleteJustDirRows = false;
										
										// Second character 'B' or 'T' queues the row for block
										// transfer, 'S' sends it at once, and anything else aborts
										// with code 3.
										switch(sobjHitBatchParms.strThisAktion.charAt(1)) {
											case 'B':
											case 'T':
												blnWriteNow = false;
												break;
											case 'S':
												break;
											default:
												throw new HitException(3,
													"Falsche Befehls-Aktion <"+sobjHitBatchParms.strThisAktion+"> in Zeile:"+intZeilen);
										}
										if (blnWriteNow) {
											// Any queued rows are flushed before a direct send, so
											// the server receives rows in input order.
											if (intAnz>0)
											{
												sobjReadOperator.voidTransferBlockFlush();
												intAnz = 0;
												intHeaderZeilen = 0;
											}
											sobjReadOperator.voidTransferLine( 
													0, strSaetzeHeader, strInputLine, strOriginalSetLineInput, strRowKeyInput);
											sobjHitBatchParms.intThisDataLinesSoFar = intZeilen ;
										} else {
											sobjReadOperator.voidTransferBlockQueue(strSaetzeHeader, strInputLine, strOriginalSetLineInput, strRowKeyInput);
											sobjHitBatchParms.intThisDataLinesSoFar = intZeilen ;
											intAnz ++;
											// Example: with BlockMax 3, rows 1 and 2 are queued
											// and row 3 triggers the flush, which resets both
											// counters.
											if (intAnz == sobjHitBatchParms.intThisBlockMax)
											{
												sobjReadOperator.voidTransferBlockFlush();	
												intAnz = 0;
												intHeaderZeilen = 0;
											}
										}
										// An action is counted only when the queue is empty, that
										// is after each direct send or block flush. Example: with
										// MaxActPerConnection 2, the third such point reconnects
										// and logs on again.
										if (intAnz == 0 && sobjHitBatchParms.intThisMaxActPerConnection > 0) {
											intStartSet++;
											if (intStartSet > sobjHitBatchParms.intThisMaxActPerConnection) {
												// Verbindung neu aufbauen und wieder anmelden
												sobjReadOperator.voidDisconnect();
												sobjReadOperator.voidConnect(false);
												String strLogonInfo = sobjReadOperator.strLogon();
												if (strLogonInfo!=null)
													svoidProtokoll ("Hinweise zum Logon:\r\n"
												                        +strLogonInfo,
												                         1);
												blnNeedLogoff = true ;
												
												intStartSet = 0;
											}
										}
									}
								}
								// Sends any rows still queued when the input is exhausted, so a
								// partial last block is not lost.
								if (intAnz>0)
								{
									sobjReadOperator.voidTransferBlockFlush();
									intAnz = 0;
									intHeaderZeilen = 0;
								}
								blnThisTransferActive = false;
								// Ausschnitt endet, blnGlobalSignedOnAndConnected bleibt true
								sobjReadOperator.voidCloseReaderAndWriter();
								// Logs this set's counters; clearing blnSetOpen afterwards keeps
								// the finally block from logging them a second time.
								svoidPrintErgebnisProtokoll(sobjReadOperator);
								blnSetOpen = false;
							}
						} // Senden
	
						// vorher ok, dann InputAfterSucess anwenden
						switch (sobjHitBatchParms.intThisInputAfterSuccess)
						{
                            case 0:
                              // keine Aktion, Datei bleibt wie sie ist
                              break ;
								
                            case 1:
                      			// leeren
								sobjHitBatchParms.objThisFileIn.clearContents();
								svoidProtokoll ("Input-Datei <"+sobjHitBatchParms.objThisFileIn+"> geleert.",
										        2);
								break;
									
                            case 2:
								// löschen
								sobjHitBatchParms.objThisFileIn.delete();
								svoidProtokoll ("Input-Datei <"+sobjHitBatchParms.objThisFileIn+"> gelöscht.",
										        2);
								break;

							case 3 : // rollierend umbenennen
							{
								File objLokFileName = null;
								String strLokFileName = null;
								// Looks for the first unused suffix from ".0" to ".998". Example:
								// if in.csv.0 and in.csv.1 exist, the file is renamed to in.csv.2.
								// When all are taken, a note is logged and the file stays.
								for ( i=0
									;   i< 999
									 && objLokFileName == null
									; i++
									)
								{
									strLokFileName = sobjHitBatchParms.objThisFileIn.toString() + "." + i;
									objLokFileName = new File(strLokFileName);
									if (   objLokFileName.exists() )
										objLokFileName = null ;  // nicht ok, weitersuchen

								}
								if (objLokFileName !=null )
								{
									// ok, Datei umbenennen
									File objInputFile = new File(sobjHitBatchParms.objThisFileIn.getFilePath());
									objInputFile.renameTo(objLokFileName);
									svoidProtokoll ("Input-Datei <"+sobjHitBatchParms.objThisFileIn+"> in <"+strLokFileName+"> umbenannt.",
											        2);
								}
								else 
									// kein freier Name gefunden
									svoidProtoAlways ("Input-Datei <"+sobjHitBatchParms.objThisFileIn
										   +"> konnte nicht umbenannt werden.");
									
								break;
							}
							default :
								svoidProtoAlways ("Falsche Angabe in Steuerdatei für InputAfterSuccess."
									             );
								break;
						}
	
						// Backup nach Bearbeitung
						backupFile(sobjHitBatchParms.getFileOut(),    false) ;
						backupFile(sobjHitBatchParms.getFileLog(),    false) ;
						backupFile(sobjHitBatchParms.getFileGood(),   false) ;
						backupFile(sobjHitBatchParms.getFileBad(),    false) ;
						backupFile(sobjHitBatchParms.getFileFilter(), false) ;
							
						// Resetting the restart counter and advancing the start set (back to 1
						// after the last set) lets a new run continue with the next set. Both are
						// written to the control file only when WriteRestart is 1.
						sobjHitBatchParms.intThisDataLinesSoFar = 0 ; // alles ok, bereit für nächsten Lauf
						if( sobjHitBatchParms.intThisWriteRestart == 1)
							sobjHitBatchParms.voidWriteSet ( intSetAnz, false );
							
						if( intSetAnz < sobjHitBatchParms.intThisSetCount)
							sobjHitBatchParms.intThisStartSet++;
						else 
							sobjHitBatchParms.intThisStartSet = 1;
						
						if	( sobjHitBatchParms.intThisWriteRestart == 1)
							sobjHitBatchParms.voidWriteGlobal(true);
							
						// Logoff and disconnect happen only after the last set of the last pass;
						// earlier sets keep the connection open.
						if( intSetAnz == intLastSet && intReplayIterCount==intReplayIterator) // Ende Dienstlauf Set 
						{
					    	svoidProtokoll("Verbindungsabbau ...",
										   2   );
					    	if (blnNeedLogoff) {
								sobjReadOperator.voidLogoff();
								blnNeedLogoff = false ;
					    	}
							sobjReadOperator.voidDisconnect();
						}
						
						// Ausgabe Ende Dienstlauf Set mit Zeiten
						long lngMillis = (System.currentTimeMillis()-lngSetStartZeit);
						// Adding 500 before dividing by 1000 rounds to whole seconds. Example:
						// 1499 ms gives 1 s and 499 ms gives 0 s.
						lngMillis += 500; //Rundung auf volle Sekunde
						lngMillis /= 1000;
						// Rows per hour is 3600 times rows divided by seconds, for example 120
						// rows in 60 s give 7200. Under one second it shows "--" instead of
						// dividing by zero.
						String strRowsPerHour = lngMillis<1 ? "--" : (""+(3600L*intZeilen/lngMillis)); 
						svoidProtokoll("[Set-"+intSetAnz+"] "
										+"beendet nach "
			                            +HitSimpleDTS.sstrFormatMilliDifferenz(lngMillis*1000, false)
					                    +" (="+lngMillis+" Sek.); "+intZeilen+" Rows"
					                    +" ("+strRowsPerHour+" Rows/Std.)"  
					                    +"\r\n"
							       , 1);
					}// Existcheck Set
				}
			} // übergreifende Wiederholungen
			sobjReadOperator = null ;
			
			
			// Ausgabe Ende Dienstlauf
			svoidProtokoll("HitBatch beendet, Programm-Version:62, 29.08.2024",
			           1);
			intReturn = 0 ; // ok !
			
			
		}  // HIT-Exception abgefangen
		catch ( HitException e) 
		{
			// Code 1 means only the program information is requested, so it is printed instead of
			// an error report.
			intReturn = e.intToNumber() ;
			if (intReturn==1)
			{
				svoidPrintImpressum();
			}
			else
			{
				svoidProtoAlways("HitBatch mit HIT-Exception abgebrochen.");
				svoidProtoAlways(e.toString());
				if (sobjHitBatchParms != null && sobjHitBatchParms.intThisStackTrace>0)
					{ errln(e); }
				
				// Abbruch mitten in Übertragung: Abbruchinfos nochmal fortschreiben
				if ( blnThisTransferActive ) 
				{
					// LINESSOFFAR-Korrektur um noch nicht übertragene Sätze der Warteschlange
					try {
						if (intAnz > 0) {
							sobjHitBatchParms.intThisDataLinesSoFar -= intAnz+intHeaderZeilen;
						}
						if	( sobjHitBatchParms.intThisWriteRestart == 1)
							sobjHitBatchParms.voidWriteSet ( intSetAnz, true );
					}
					catch ( Exception e2)
					{
						svoidProtoAlways("HitBatch - Schreiben von LINESSOFFAR unmöglich");
						svoidProtoAlways(e2.toString()); // erklärt Problem
						if (sobjHitBatchParms.intThisStackTrace>0)
							{ errln(e2); }
					}
				}
			}
			
			// Konstante HIT-Fehler nicht als System-Fehler melden
			if (! HitException.isUsualErrorcode(intReturn) )
				intReturn = 2 ;

		}  // HIT-Exception abgefangen
		catch ( Throwable e)
		{
			long lngMillis = (System.currentTimeMillis()-lngKonstStartZeit);
			lngMillis += 500; //Rundung auf volle Sekunde
			lngMillis /= 1000;
			svoidProtoAlways("HitBatch mit System-Fehler beendet, Sekunden:"+(lngMillis)
				      +" (="+HitSimpleDTS.sstrFormatMilliDifferenz(lngMillis*1000, false)+")");
			svoidProtoAlways(e.toString());  // eigentl. Fehler, wichtig !

			boolean stackPrinted = false;
			// A NullPointerException always gets a stack trace. Other errors get one only when
			// StackTrace is configured, and the cause is printed only together with a trace.
			if ( e instanceof NullPointerException )
			{ // Stacktrace bei NPE immer ausgeben
				errln(e);
				stackPrinted = true ;
			}
			if (sobjHitBatchParms != null && sobjHitBatchParms.intThisStackTrace>0)
			{
				if (! stackPrinted)
					errln(e);
				stackPrinted = true ;
			}
			if ( stackPrinted && e.getCause() != null )
					errln(e.getCause());

			intReturn = 5 ;
		}
		finally
		{
			try
			{
				// Saves the GUID replacements first, so they persist even when the run failed.
				voidCloseSubstitutor();
				if (sobjReadOperator != null) 
				{
					sobjReadOperator.voidCloseReaderAndWriter();
					if (blnSetOpen)
					{
						// Covers an abort while a set was open; after a normal end
						// sobjReadOperator is already null and this whole block is skipped.
						svoidPrintErgebnisProtokoll(sobjReadOperator);
						blnSetOpen = false;
					}
	
					sobjReadOperator.voidDisconnect() ;
				}
				Date objJetzt = new Date();
							
				long lngMillis = (System.currentTimeMillis()-lngKonstStartZeit);
				lngMillis += 500; //Rundung auf volle Sekunde
				lngMillis /= 1000;
				svoidProtokoll( "HitBatch"
			            		+ " - Exitcode "+intReturn
			            		+ ", Sekunden:"+(lngMillis)
			            		+ " (="+HitSimpleDTS.sstrFormatMilliDifferenz(lngMillis*1000, false)
			            		+ "), Jetzt: "+objJetzt.toString()
								,2
							   );
	
				// Releases the own semaphore only if this run created it and still holds it.
				if (sboolUsesSemaphores)
				{
					errln("> eigene Semaphore freigeben");
					sobjOwnSemaphore.release() ;
					errln("> freigegeben; war in "+sobjOwnSemaphore.getSemFile(true));
				}
				
				if (sobjThisWriterProtokoll != null)
					sobjThisWriterProtokoll.close();
				
				if (sobjThisWriterConnectLog != null)
					sobjThisWriterConnectLog.close();
				
				// Lockfile freigeben und löschen
				if (sobjThisExclusiveLock!=null)
				{
					sobjThisExclusiveLock.release();
					if (sobjLockFile!= null) try {
						sobjLockFile.close();}
					 catch (Throwable e3){
					 }
					 finally {sobjLockFile =null;}
					
					if (strLockFile!=null)
					{
						File objLocalFile =  new File(strLockFile);
						if (! objLocalFile.delete() )
							objLocalFile.deleteOnExit();
					}
				}
			}
			catch (NoSuchMethodError e2) { }
			catch (Exception e2) { } 
			
	    }
		
		return(intReturn);
	}
		
	// GUID-Ersetzung für @GUID_FOR
	private static Substitutor objLokGuidSubstitutor =null ; 
	/**
	 * On first use it loads the substitutor from the filter file and accepts only a TextUuidSubst.
	 * If loading fails or yields another type, it falls back to an in-memory TextUuidSubst. A
	 * missing filter path aborts with a HitException before any loading is tried.
	 */
	private static String strSubstitute(String strKey)
	throws HitException
	{
		String strReturn = null ;
	
		if (objLokGuidSubstitutor == null)
		{
			String strFilterPath = sobjHitBatchParms.getFilterPath() ;
			if (strFilterPath == null)
					throw new HitException("Bei Nutzung von @GUID_FOR muss im Parameter [FilterFile] eine beschreibbare Datei"
								+" zur Speicherung der GUID-Ersetzungen angegeben werden");
			try
			{
				// Aus Datei versuchen zu erzeugen
				objLokGuidSubstitutor = Substitutor.load(strFilterPath);
				
				// Provider-Typ prüfen
				if (!(objLokGuidSubstitutor instanceof TextUuidSubst))
					throw new HitException("@GUID_FOR erwartet im Parameter [FilterFile]"
								+" eine beschreibbare Datei zur Speicherung der GUID-Ersetzungen angegeben werden"
								+" - es wurde jedoch der "+objLokGuidSubstitutor.getName()+" geladen");
				 
			}
			catch (Exception e)
			{
				objLokGuidSubstitutor = null ;
				// Fehler wird ignoriert, unten wird in jedem Fall ein Substitutor angelegt
			}
			if (objLokGuidSubstitutor == null)
			{ 
				// In Datei nicht erzeugt: ohne Datei betreiben
				objLokGuidSubstitutor = new TextUuidSubst() ; 
			}
		}

		// Jetzt ist Substitutor auf jeden Fall vorhanden
		
		strReturn = objLokGuidSubstitutor.getReplacement(strKey) ;
		
		return strReturn ;
	}
	
	/**
	 * Writes the replacements back to the filter path and drops the instance; it does nothing if
	 * no GUID_FOR field was ever processed.
	 */
	private static void voidCloseSubstitutor()
	{
		if (objLokGuidSubstitutor != null )
		{
			objLokGuidSubstitutor.save(sobjHitBatchParms.getFilterPath());
			objLokGuidSubstitutor = null ;
		}
	}
	
	/**
	 * A null file is skipped. Each file name returned by the backup is always logged, and an
	 * IOException is only printed, so a failed backup does not stop the set.
	 */
	private static void backupFile(HitBatchFile objFileToBackup, boolean blnIsMarker)
	{
		if (objFileToBackup==null) return ;

		try {
			ArrayList<String> objFileNames = objFileToBackup.backupFile(blnIsMarker);
			for (String strFileName : objFileNames)
				svoidProtoAlways(strFileName);
		}
		catch(IOException e)
		{
			errln(e);
		}
	}

	/**
	 * Ausgabe ins Protokoll
	 * 
	 * @param strProtokoll
	 * @param intProtoLevel
	 */
	public static void svoidProtokoll(String strProtokoll,int intProtoLevel)
	{
		// Writes the text when its level is at or below the configured protocol level, or always
		// while no parameters exist yet. Without a protocol file the text goes to System.err.
		if	( (sobjHitBatchParms == null )
			   ||  (intProtoLevel <= sobjHitBatchParms.intThisProtoLevel)
			 )
		{
			if	( sobjThisWriterProtokoll != null )
			{
				sobjThisWriterProtokoll.println(strProtokoll);
				sobjThisWriterProtokoll.flush();
			}
			else
				errln(strProtokoll);
		}
			
		// Echoes the text to System.err when a protocol file is in use and ScreenLevel is 0 or
		// more and at least the text's level. Without a protocol file the text already went there
		// above, so it is not printed twice.
		if (  sobjThisWriterProtokoll != null
			&& sobjHitBatchParms != null
			&& sobjHitBatchParms.intThisProtoScreen >= 0
			&& intProtoLevel <= sobjHitBatchParms.intThisProtoScreen
			)
		{
			errln(strProtokoll);
		}
	}

	public static void svoidProtoAlways(String strProtokoll)
	{
		// Integer.MIN_VALUE is at or below any configured level, so the text always reaches the
		// protocol, and the screen whenever ScreenLevel is 0 or more.
		svoidProtokoll(strProtokoll,Integer.MIN_VALUE);
	}
	
	public static boolean sblnIsProtoLevelGE (int intProtoLevel)
	{
		// True when the given level would be written, meaning the configured protocol level is at
		// least intProtoLevel; callers use it to skip building trace text that would be discarded.
		return (sobjHitBatchParms == null
		        || intProtoLevel <= sobjHitBatchParms.intThisProtoLevel ) ;
	}
	
	// Vereinheitlichte Fehlerausgabe 
	public static void errln(String strMsg)
	{
		if( strMsg == null )
			return ; // null wird ignoriert
		
		System.err.println(strMsg);
	}
	
	public static void errln(Throwable e)
	{
		if( e == null )
			return ; // null wird ignoriert
		
		e.printStackTrace(System.err);
	}
	
	/**
	 * Does nothing when no connect log is configured; the writer flushes on each line.
	 */
	public static void svoidConnectLog(String strProtokoll)
	{
		if	( sobjThisWriterConnectLog != null )
			sobjThisWriterConnectLog.println(strProtokoll);
	}
	
	/**
	 * Builds the counters into one string so that concurrent screen output cannot split the block.
	 * The skipped-row and header lines appear only when they apply.
	 */
	private static void svoidPrintErgebnisProtokoll(ReadOperator objReadOperator)
	{
		// Protokoll-Ausgabe mittels einmaligen String, damit die
		// Dokumentation am Stück zusammengehalten wird
		StringBuffer objProtokollString = new StringBuffer(600);
		
		objProtokollString.append("Anzahl gelesener Zeilen (inklusive Überschriftszeile) : "+
				objReadOperator.intGetRowCount()+ "\r\n");
		if	( objReadOperator.lngGetSkippedRow() > 0 )
			objProtokollString.append("Anzahl übergangener Zeilen                            : "+
					objReadOperator.lngGetSkippedRow() +  "\r\n");
		if	( sobjHitBatchParms.intThisTestDoppelteHeader  >= 1 )
			objProtokollString.append("Anzahl Zeilen mit doppelten Überschriften             : "+
					objReadOperator.lngGetDupHeads()+   "\r\n");
		if	( sobjHitBatchParms.intThisTestDoppelteHeader >= 2)
			objProtokollString.append("Anzahl Zeilen mit neuen Überschriften                 : "+
					objReadOperator.lngGetNewHeads()+   "\r\n");
		
		objProtokollString.append("Anzahl Zeilen ohne Fehler (GOOD)                      : "+
				objReadOperator.lngGetGoodCount()+   "\r\n");
		objProtokollString.append("Anzahl Zeilen mit  Fehler (BAD)                       : "+
				objReadOperator.lngGetBadCount()+   "\r\n");
		objProtokollString.append("Anzahl Zeilen mit Antworten in der LOG-Datei          : "+
		                          objReadOperator.lngGetLogCount());
		
		svoidProtokoll(objProtokollString.toString(),
					   1);
	}
	
	// Impressum auf der Standardausgabe
	private static void svoidPrintImpressum()
	{
		// Printed to standard output rather than the protocol, together with the exit codes the
		// run can return.
		StringBuffer objImpressum = new StringBuffer();

		objImpressum.append(  "HitBatch   Herkunfts- und Informationssystem Tier"				 + "\r\n")
			     	.append( "           Batch-Programm zum Datenaustausch mit der Zentralen Datenbank"+ "\r\n")
			     	.append( "Version:   "+"62, 29.08.2024"							 + "\r\n")
		           	.append("\r\n") 
					.append("(c) 1998-2018 - Musterbehörde Agrardaten" + "\r\n")
		           	.append("\r\n") 
		           	.append("Aufruf:    HitBatch <Parameter-Datei> "		+ "\r\n")
		           	.append("\r\n")									
		           	.append("Return:    "          + 0 + " = Verarbeitung ok, Details siehe Ergebns-Dateien" + "\r\n")
					.append("           "          + 1 + " = Impressum ausgegeben, keine weitere Verarbeitung" + "\r\n")
					.append("           "          + 2 + " = Parameter-Fehler, keine weitere Verarbeitung" + "\r\n")
					.append("           "          + 3 + " = Lese-Fehler, Verarbeitung wegen Problemen abgebrochen" + "\r\n")
					.append("           "          + 4 + " = Fehler in Verbindung zum HIT-Server, Verarbeitung abgebrochen" + "\r\n")
					.append("           "		   + 5 + " = System-Fehler, Fehlertext bitte an Entwicklung melden" + "\r\n") 
					.append("\r\n")
					.append("Bei Abbruch der Verarbeitung stehen weitere Details in Ergebnis-Datei und LOG."            + "\r\n")
					.append("Da der nächste zu bearbeitende Parameter-Set und ggf. die Anzahl der dort"                  + "\r\n")
					.append("bereits übertragenen Sätze in der Steuerdatei protokolliert wird,"  + "\r\n")
					.append("kann an der Stelle des Abbruchs automatisch wieder aufgesetzt werden." + "\r\n")
					.append("\r\n");
	              
			  System.out.println(objImpressum.toString());
    	
	}
	
}
