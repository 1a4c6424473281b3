/*
 * Builds a tab-separated statistics report from the TIERSTAT, VORGANG and VET_VORG tables, broken
 * down by the two-digit Land code 1 to 16 taken from the BNR15 numbers. main reads the parameters
 * from the INI files, where the first argument, if given, names the INI file. It then creates the
 * database and calls go. go starts five grouped queries, each in its own QueryThread so they run
 * at the same time, then takes each result and sums its rows into sixteen LandErgebnis2 totals and
 * ten Pivotdaten tables before printing them to standard output. The threads are kept in
 * aobjThisThread so that the finally block in main can stop any still running and release the
 * database even after a failure.
 */
package de.syverex.aposti.statistik;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.db.Database;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.ini.IniDataManager;
import de.syverex.aposti.ini.IniFileManager;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class ApostiStatistik2
{
	/**
	 * Shared by main and go; main sets it and creates its database before go runs, and go takes
	 * its database from it.
	 */
	private static ClientData sobjThisClientData;

	public static final String	COL_DELIM = "\t";
	private static final String	TIERSTAT_CONNAME = "Zaehle alle Tiere";
	private static final String	VORGANG_CONNAME = "VORGANG auswerten";
	private static final String	VORGANG_LOMS_CONNAME = "Tiere in VORGANG";
	private static final String	VETVORG_CONNAME = "VET_VORG auswerten";
	private static final String	VETVORG_LOMS_CONNAME = "Tiere in VET_VORG";
	/**
	 * Values the CASE in the VET_VORG query yields for GUELTIG: 1 when the current timestamp lies
	 * in [SYS_VON, SYS_BIS), otherwise 0.
	 */
	private static final int	SATZ_STORNIERT = 0;
	private static final int	SATZ_GUELTIG = 1;
	/**
	 * SYS_CLUST values that go sorts into their own columns; any other value, 0 included, lands in
	 * the Unbekannt counter and in no pivot table.
	 */
	private static final int	SYSCLUST_UNKNOWN = 0;
	private static final int	SYSCLUST_OFFEN = 1;
	private static final int	SYSCLUST_BEHOBEN = 2;
	private static final int	SYSCLUST_UNEINBRINGBAR = 8;
	private static final int	SYSCLUST_BESTAETIGT = 9;
	/**
	 * Processing groups that go derives from VBEA_STAT by range; BEAGRUP_UNKNOWN remains only for
	 * negative values.
	 */
	private static final int	BEAGRUP_UNKNOWN = 0;
	private static final int	BEAGRUP_NEU = 1;
	private static final int	BEAGRUP_WIEDERVORLAGE = 2;
	private static final int	BEAGRUP_BEARBEITET = 3;
	/**
	 * One slot per query thread; go fills indices 0 to 4, and the cleanup in main loops over
	 * exactly this many.
	 */
	private static final int	NUM_THREADS = 5;
	/**
	 * Instance field so the cleanup in main can reach threads started in go; slots of threads not
	 * yet created when a failure occurs stay null, and main checks for that.
	 */
	private QueryThread[]		aobjThisThread;
	
	/**
	 * Die Bundeslaender-Tabelle.
	 */
	public static String[] astrLaender = { "?null?",
		"01 - SH", "02 - HH", "03 - NI", "04 - HB",
		"05 - NW", "06 - HE", "07 - RP", "08 - BW",
		"09 - BY", "10 - SL", "11 - BE", "12 - BB",
		"13 - MV", "14 - SN", "15 - ST", "16 - TH"
	};
	
	public static void main(String[] args)
	{
		ApostiStatistik2 statistik = new ApostiStatistik2();
		
		// Created before the try, so the finally block never meets a null array.
		statistik.aobjThisThread = new QueryThread[NUM_THREADS];

		try
		{
			ApostiParameters objApostiParameters = new ApostiParameters();
			objApostiParameters.setLogInactive();
			objApostiParameters.setScreenInactive();
			sobjThisClientData = new ClientData(objApostiParameters);
	
			// The INI file name must be set before IniDataManager looks up the files in the
			// statement after this block.
			if (args.length >= 1)
			{
				IniFileManager.INIFILENAME = args[0];
			}
				
			// Die INI-Dateien werden gesucht, gelesen und die Ergebnisse in den
			// objApostiParameters abgelegt.
			new IniDataManager( sobjThisClientData).fillApostiParameters( objApostiParameters);
	
			// Die ApostiDatabase wird angelegt
			sobjThisClientData.createDatabase();

			statistik.go(args);
		}
		catch (SQLException e)
		{
			// An SQLException can carry a chain of further exceptions; every message in the chain
			// is printed, then the stack trace of the first.
			for (SQLException temp = e; temp != null; temp = temp.getNextException())
			{
				System.err.println( temp.getMessage());
			}
			e.printStackTrace( System.err);
		}
		catch (ApostiException e)
		{
			System.err.println( e.getMessages());
			e.printStackTrace( System.err);
		}
		finally
		{
			// Terminate all daughter threads and free the Database before exiting
			try
			{
				// Runs whether go finished or threw; a thread still alive, for example because a
				// result loop failed, is told to terminate before the database it queries is
				// cleaned up and discarded.
				for (int i = 0; i < NUM_THREADS; i++)
				{
					if (statistik.aobjThisThread[i] != null && statistik.aobjThisThread[i].isAlive())
					{
						statistik.aobjThisThread[i].terminate();
					}
				}
			}
			catch (ApostiException e)
			{
				System.err.println("Thread termination failed: " + e.getMessages());
			}
			try
			{
				// A failure while freeing the database is only printed, so main still returns
				// normally.
				sobjThisClientData.getDatabase().cleanup();
				sobjThisClientData.discardDatabase();
			}
			catch (ApostiException e)
			{
				System.err.println("Free Database failed: " + e.getMessages());
			}
		}
		
		Object o = null;
	}
	
	
	
	private void go(String[] args)
	throws ApostiException, SQLException
	{
		try
		{
		if (args.length >= 1)
		{
			IniFileManager.INIFILENAME = args[0];
		}

		StopWatch.start();
		
		// These bounds fix the Land code: as text, 276010000000000 has "01" and 276169999999999
		// has "16" at positions 4 and 5, so every BNR15 in the range gives a BLAND of 1 to 16,
		// which the aLrLand[BLAND-1] indexing below relies on.
		long longBnr15Min = 276010000000000L;
		long longBnr15Max = 276169999999999L;

		dumpln("Processing "+ Util.getClassnameOnly( this) +" between "+ longBnr15Min +" and "+ longBnr15Max +" ...");

		Database objApostiDb = sobjThisClientData.getDatabase();
		String strQualifier = objApostiDb.getQualifier();
		// Report time taken from the database; it fills the heading and the "Stand" and "Datum"
		// lines.
		Timestamp objStart = objApostiDb.getCurrentTimestamp( TIERSTAT_CONNAME);
		
		// Both fragments come from the database-specific junction: strOnlyFirst3 is appended after
		// every GROUP BY, and strCURR_TS is the current-timestamp expression used in the VET_VORG
		// validity checks.
		String strOnlyFirst3 = objApostiDb.getDbJunction().strForFetchOnly();
		String strCURR_TS = objApostiDb.getDbJunction().strCURR_TS();
		
		// Each query derives BLAND in an inner select by casting the number to text, taking two
		// characters from position 4 and casting back to int, and groups in the outer select; e.g.
		// BNR15 276091234567890 gives "09", so BLAND 9.
		String strSql1 = "select BLAND,count(*) as ANZAHL "
		+"from ( select substring(BNR15_LMON::varchar from 4 for 2)::int as BLAND "
		+"from "+  strQualifier +"TIERSTAT "
		+"where BNR15_LMON between "+ longBnr15Min +" and "+ longBnr15Max+" "
		+") as sub(BLAND) "
		+"group by BLAND "+ strOnlyFirst3;
		
		String strSql2 = "select PLAUSINR,BLAND,SYS_CLUST,count(*) as ANZ_VORG "
		+"from ( select substring(BNR15::varchar from 4 for 2)::int as BLAND,SYS_CLUST,PLAUSINR "
		+"from "+  strQualifier +"VORGANG "
		+"where BNR15 between "+ longBnr15Min +" and "+ longBnr15Max+" "
		+") as sub(BLAND,SYS_CLUST,PLAUSINR) "
		+"group by PLAUSINR,BLAND,SYS_CLUST "+ strOnlyFirst3;
		
		// Counts distinct LOM only among rows with SYS_CLUST = 1, so an animal with several open
		// VORGANG rows in one Land counts once.
		String strSql3 = "select BLAND,count(distinct LOM) as ANZ_LOMS "
		+"from ( select substring(BNR15::varchar from 4 for 2)::int as BLAND,LOM "
		+"from "+  strQualifier +"VORGANG "
		+"where BNR15 between "+ longBnr15Min +" and "+ longBnr15Max+" and SYS_CLUST = "+ SYSCLUST_OFFEN +" "
		+") as sub(BLAND,LOM) "
		+"group by BLAND "+ strOnlyFirst3;
		
		// GUELTIG is computed per row against the current timestamp; the window is closed at
		// SYS_VON and open at SYS_BIS, so a row whose SYS_BIS equals now already counts as
		// cancelled.
		String strSql4 = "select PLAUSINR,BLAND,GUELTIG,VBEA_STAT,count(*) as ANZ_VORG "
		+"from ( select substring(BNR15::varchar from 4 for 2)::int as BLAND,(CASE WHEN SYS_VON <= "+ strCURR_TS +" and "+ strCURR_TS +" < SYS_BIS THEN "+ SATZ_GUELTIG +" ELSE "+ SATZ_STORNIERT +" END) as GUELTIG ,VBEA_STAT ,PLAUSINR "
		+"from "+  strQualifier +"VET_VORG "
		+"where BNR15 between "+ longBnr15Min +" and "+ longBnr15Max+" "
		+") as sub(BLAND,GUELTIG,VBEA_STAT,PLAUSINR) "
		+"group by PLAUSINR,BLAND,GUELTIG,VBEA_STAT "+ strOnlyFirst3;
		
		// Same validity window as in strSql4, but used as a filter, so only LOMs of currently
		// valid VET_VORG rows are counted.
		String strSql5 = "select BLAND,count(distinct LOM) as ANZ_LOMS "
		+"from ( select substring(BNR15::varchar from 4 for 2)::int as BLAND,LOM "
		+"from "+  strQualifier +"VET_VORG "
		+"where BNR15 between "+ longBnr15Min +" and "+ longBnr15Max+" and SYS_VON <= "+ strCURR_TS +" and "+ strCURR_TS +" < SYS_BIS "
		+") as sub(BLAND,LOM) "
		+"group by BLAND "+ strOnlyFirst3;

		outln( "----- "+ objStart +" -----");

// Important! Die Threads werden sofort gestartet und beginnen die Query auszufuehren!
		
		QueryThread objPns_tierstatThread = aobjThisThread[0] = new QueryThread( objApostiDb, TIERSTAT_CONNAME, strSql1, this);
		// Each thread is put into aobjThisThread in the statement that creates it, before start,
		// so the finally block in main can reach it from then on.
		objPns_tierstatThread.start();
		QueryThread objPns_vorgangThread = aobjThisThread[1] = new QueryThread( objApostiDb, VORGANG_CONNAME, strSql2, this);
		objPns_vorgangThread.start();
		QueryThread objPns_vorgang_lomsThread = aobjThisThread[2] = new QueryThread( objApostiDb, VORGANG_LOMS_CONNAME, strSql3, this);
		objPns_vorgang_lomsThread.start();
		QueryThread objPns_vetvorgThread = aobjThisThread[3] = new QueryThread( objApostiDb, VETVORG_CONNAME, strSql4, this);
		objPns_vetvorgThread.start();
		QueryThread objPns_vetvorg_lomsThread = aobjThisThread[4] = new QueryThread( objApostiDb, VETVORG_LOMS_CONNAME, strSql5, this);
		objPns_vetvorg_lomsThread.start();

		// Index i holds Land code i+1; all sixteen entries exist up front, so every Land appears
		// in the report, with zeros where a query returned no row for it.
		LandErgebnis2 aLrLand[] = new LandErgebnis2[16];
		for (int i = 0; i < aLrLand.length; i++)
		{
			aLrLand[i] = new LandErgebnis2( i+1);
		}

		Pivotdaten objVorgangNeu = new Pivotdaten();
		Pivotdaten objVorgangRepM = new Pivotdaten();
		Pivotdaten objVorgangNichtKopMoeg = new Pivotdaten();
		Pivotdaten objVorgangStatusB = new Pivotdaten();
		Pivotdaten objVetGueltigNeu = new Pivotdaten();
		Pivotdaten objVetGueltigWVL = new Pivotdaten();
		Pivotdaten objVetGueltigBearbeitet = new Pivotdaten();
		Pivotdaten objVetStornoNeu = new Pivotdaten();
		Pivotdaten objVetStornoWVL = new Pivotdaten();
		Pivotdaten objVetStornoBearbeitet = new Pivotdaten();

		// Anzahl Tiere im jeweiligen Bundesland
	for (Object obj : (ArrayBuffer<?>) objPns_tierstatThread.waitForResult( this))
	{
		// The results are taken in a different order than the threads were started; each loop adds
		// only to its own fields and pivot tables, so this order does not change any total.
		// Columns follow the select list: BLAND, then the count.
		ArrayBuffer<Object> satz = (ArrayBuffer<Object>)obj;
		
		short shortLand = ((Number)satz.get(0)).shortValue();
	
		int intTierbetriebe = ((Number)satz.get(1)).intValue();
		
		aLrLand[ shortLand -1 ].intThisTierStatCount += intTierbetriebe;
	}

		// Anzahl Tiere (LOM) in gueltigen VET_VORG
	for (Object obj : (ArrayBuffer<?>) objPns_vetvorg_lomsThread.waitForResult( this))
	{
		ArrayBuffer<Object> satz = (ArrayBuffer<Object>)obj;
		
		short shortLand = ((Number)satz.get(0)).shortValue();
	
		int intVetVlom = ((Number)satz.get(1)).intValue();
		
		aLrLand[ shortLand -1 ].intThisVetVorgLoms += intVetVlom;
	}

		// Anzahl VET_VORG nach Bearbeitungsgruppe bzw. storniert
	for (Object obj : (ArrayBuffer<?>) objPns_vetvorgThread.waitForResult( this))
	{
		ArrayBuffer<Object> satz = (ArrayBuffer<Object>)obj;
		
		// Columns follow strSql4: PLAUSINR, BLAND, GUELTIG, VBEA_STAT, count.
		short shortPlausi = ((Number)satz.get(0)).shortValue();
		short shortLand = ((Number)satz.get(1)).shortValue();
	
		boolean bGueltig = ((Number)satz.get(2)).shortValue() == SATZ_GUELTIG;
	
		short shortBeaGrup = ((Number)satz.get(3)).shortValue();
	
		int intVetVorg = ((Number)satz.get(4)).intValue();
	
		
		// VBEA_STAT is bucketed by hundreds: 0 to 99 NEU, 100 to 199 WIEDERVORLAGE, 200 and above
		// BEARBEITET, negative stays UNKNOWN; e.g. 150 gives WIEDERVORLAGE.
		int intBvostatus = BEAGRUP_UNKNOWN;
		if ( 0 <= shortBeaGrup &&	shortBeaGrup < 100) intBvostatus = BEAGRUP_NEU;
		if (100 <= shortBeaGrup &&	shortBeaGrup < 200) intBvostatus = BEAGRUP_WIEDERVORLAGE;
		if (200 <= shortBeaGrup)						intBvostatus = BEAGRUP_BEARBEITET;


		// Valid rows are split by group into four counters, while cancelled rows all go into the
		// single Storno counter whatever their group.
		if (bGueltig)
		{
			switch (intBvostatus)
			{
				case BEAGRUP_NEU:			aLrLand[shortLand-1].intThisVetVorgNeu += intVetVorg; break;
				case BEAGRUP_WIEDERVORLAGE:	aLrLand[shortLand-1].intThisVetVorgWVL += intVetVorg; break;
				case BEAGRUP_BEARBEITET:	aLrLand[shortLand-1].intThisVetVorgBearbeitet += intVetVorg; break;
				default:					aLrLand[shortLand-1].intThisVetVorgUnbekannt += intVetVorg; break;
			}
		}
		else
		{
			aLrLand[ shortLand -1 ].intThisVetVorgStorno += intVetVorg;
		}

		  // Unlike the counters, the pivot tables also split cancelled rows by group; rows of
		  // unknown group were counted above but enter no pivot table.
		  Pivotdaten objPivotdaten = null;
		  switch (intBvostatus)
		  {
		  	case BEAGRUP_NEU: objPivotdaten = bGueltig ? objVetGueltigNeu : objVetStornoNeu;
		  	break;
		  	case BEAGRUP_WIEDERVORLAGE: objPivotdaten = bGueltig ? objVetGueltigWVL : objVetStornoWVL;
		  	break;
		  	case BEAGRUP_BEARBEITET: objPivotdaten = bGueltig ? objVetGueltigBearbeitet : objVetStornoBearbeitet;
		  	break;
		  	default:
		  }
		  if (objPivotdaten != null)
		  {
			  objPivotdaten.add( shortLand, shortPlausi, intVetVorg);
		  }
	}

		// Anzahl Tiere (LOM) in offenen VORGANG
	for (Object obj : (ArrayBuffer<?>) objPns_vorgang_lomsThread.waitForResult( this))
	{
		ArrayBuffer<Object> satz = (ArrayBuffer<Object>)obj;
		
		short shortLand = ((Number)satz.get(0)).shortValue();
	
		int intVorgLom = ((Number)satz.get(1)).intValue();
		
		aLrLand[ shortLand -1 ].intThisVorgangLoms += intVorgLom;
	}

		// Anzahl VORGANG nach SYS_CLUST
	for (Object obj : (ArrayBuffer<?>) objPns_vorgangThread.waitForResult( this))
	{
		ArrayBuffer<Object> satz = (ArrayBuffer<Object>)obj;
		
		// Columns follow strSql2: PLAUSINR, BLAND, SYS_CLUST, count.
		short shortPlausi = ((Number)satz.get(0)).shortValue();
		
		short shortLand = ((Number)satz.get(1)).shortValue();
	
		short shortSysClust = ((Number)satz.get(2)).shortValue();
	
		int intVorg = ((Number)satz.get(3)).intValue();
	
		
		// Each row adds to exactly one counter of its Land; the default branch takes 0 and every
		// value other than 1, 2, 8 and 9.
		switch (shortSysClust)
		{
			case SYSCLUST_OFFEN:        aLrLand[shortLand-1].intThisVorgangOffen += intVorg;
			break;
			case SYSCLUST_BEHOBEN:      aLrLand[shortLand-1].intThisVorgangBehoben += intVorg;
			break;		
			case SYSCLUST_UNEINBRINGBAR:aLrLand[shortLand-1].intThisVorgangUneinbringbar += intVorg;
			break;
			case SYSCLUST_BESTAETIGT:   aLrLand[shortLand-1].intThisVorgangBestaetigt += intVorg;
			break;		
			default:                    aLrLand[shortLand-1].intThisVorgangUnbekannt += intVorg;
			break;
		}
	
		  // Only the four known SYS_CLUST values feed a pivot table; other rows show only in
		  // intThisVorgangUnbekannt.
		  Pivotdaten objPivotdaten = null;
		  switch (shortSysClust)
		  {
		  	case SYSCLUST_OFFEN:         objPivotdaten = objVorgangNeu;
		  	break;
		  	case SYSCLUST_BEHOBEN:       objPivotdaten = objVorgangRepM;
		  	break;
		  	case SYSCLUST_UNEINBRINGBAR: objPivotdaten = objVorgangNichtKopMoeg;
		  	break;
		  	case SYSCLUST_BESTAETIGT:    objPivotdaten = objVorgangStatusB;
		  	break;
		  	default:
		  }
		  if (objPivotdaten != null)
		  {
			  objPivotdaten.add( shortLand, shortPlausi, intVorg);
		  }
	}

		// The report runs in three parts: the per-Land table, the VORGANG pivot blocks, then the
		// VET_VORG pivot blocks.
		outln( "Stand: "+ new SimpleDateFormat( "dd.MM.yyyy HH:mm").format( objStart));
		outln( "Datum\t"+ new SimpleDateFormat( "dd.MM.yyyy").format( objStart));
		outln( "");
		outln( LandErgebnis2.toHeadline( "\t"));
		for (int i = 0; i < aLrLand.length; i++)
		{
			outln( aLrLand[i].toCSV( "\t"));
		}
		outln( "");


		int row = 0;
		// Four blocks side by side, each four columns wide: PLAUSINR, LAND, ANZAHL and an empty
		// separator column.
		outln( "VORGANG SYS_CLUST=NEU:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VORGANG SYS_CLUST=BEARBEITET:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VORGANG SYS_CLUST=UNEINBRINGBAR:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VORGANG SYS_CLUST=BEST\u00c4TIGT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "");
		outln( "");
		for (int i = 0; i < 4; i++)
		{
			out( "PLAUSINR"+ "\t"+ "LAND"+ "\t"+ "ANZAHL"+ "\t"+ "\t");
		}
		outln( "");
		// The line count is the size of the largest table; e.g. sizes 5, 2, 0 and 3 give 5 lines,
		// and a table with no row left prints four tabs so the blocks to its right keep their
		// columns.
		int rows = 0;
		if (rows < objVorgangNeu.size()) rows = objVorgangNeu.size();
		if (rows < objVorgangRepM.size()) rows = objVorgangRepM.size();
		if (rows < objVorgangNichtKopMoeg.size()) rows = objVorgangNichtKopMoeg.size();
		if (rows < objVorgangStatusB.size()) rows = objVorgangStatusB.size();
		for (row = 0; row < rows; row++)
		{
			if (row < objVorgangNeu.size())				out( objVorgangNeu.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVorgangRepM.size())				out( objVorgangRepM.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVorgangNichtKopMoeg.size())				out( objVorgangNichtKopMoeg.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVorgangStatusB.size())				out( objVorgangStatusB.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");

			outln( "");
		}
		outln( "");	// eine Zeile Abstand

		
		// Six blocks: three for currently valid rows, then three for cancelled rows, each in group
		// order NEU, WIEDERVORLAGE, ERLEDIGT, where ERLEDIGT shows the BEARBEITET tables; the
		// second heading line names the group above each block.
		outln( "VET_VORG SYS_BIS=GUELTIG:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VET_VORG SYS_BIS=GUELTIG:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VET_VORG SYS_BIS=GUELTIG:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VET_VORG SYS_BIS=STORNIERT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VET_VORG SYS_BIS=STORNIERT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VET_VORG SYS_BIS=STORNIERT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "");
		outln( "VBEA_GRUP=NEU:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VBEA_GRUP=WIEDERVORLAGE:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VBEA_GRUP=ERLEDIGT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VBEA_GRUP=NEU:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VBEA_GRUP=WIEDERVORLAGE:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "VBEA_GRUP=ERLEDIGT:"+ "\t"+ "\t"+ "\t"+ "\t"
		+ "");
		for (int i = 0; i < 6; i++)
		{
			out( "PLAUSINR"+ "\t"+ "LAND"+ "\t"+ "ANZAHL"+ "\t"+ "\t");
		}
		outln( "");
		// Same largest-size and padding scheme as for the VORGANG blocks, over six tables.
		rows = 0;
		if (rows < objVetGueltigNeu.size()) rows = objVetGueltigNeu.size();
		if (rows < objVetGueltigWVL.size()) rows = objVetGueltigWVL.size();
		if (rows < objVetGueltigBearbeitet.size()) rows = objVetGueltigBearbeitet.size();
		if (rows < objVetStornoNeu.size()) rows = objVetStornoNeu.size();
		if (rows < objVetStornoWVL.size()) rows = objVetStornoWVL.size();
		if (rows < objVetStornoBearbeitet.size()) rows = objVetStornoBearbeitet.size();
		for (row = 0; row < rows; row++)
		{
			if (row < objVetGueltigNeu.size())				out( objVetGueltigNeu.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVetGueltigWVL.size())				out( objVetGueltigWVL.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVetGueltigBearbeitet.size())				out( objVetGueltigBearbeitet.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVetStornoNeu.size())				out( objVetStornoNeu.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVetStornoWVL.size())				out( objVetStornoWVL.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			if (row < objVetStornoBearbeitet.size())				out( objVetStornoBearbeitet.toCSV( row)+ "\t"+ "\t");
			else out( "\t"+ "\t"+ "\t"+ "\t");
			
			outln( "");
		}
		outln( "");	// eine Zeile Abstand
		}
		catch (Throwable t)
		{
			// checked exceptions from waiting on the query threads are passed on unchanged
			throw sneakyThrow( t);
		}
	}

	/**
	 * Progress goes to standard error, apart from the report on standard output, so the report can
	 * be redirected on its own.
	 */
	private static void dumpln( String s)
	{
		System.err.println( s);
		System.err.flush();
	}
	
	/**
	 * Each write is flushed at once, so report lines appear as they are produced.
	 */
	private static void out( String s)
	{
		System.out.print( s);
		System.out.flush();
	}
	
	private static void outln( String s)
	{
		System.out.println( s);
		System.out.flush();
	}

	/**
	 * Rethrows t unchanged: with T only in the throws clause, the call site infers
	 * RuntimeException and the cast is erased, so checked exceptions pass without wrapping or
	 * declaring; the RuntimeException return type only lets callers write throw sneakyThrow(t),
	 * since the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t) throws T
	{
		throw (T) t;
	}
}
