/*
 * Computes statistics by running five aggregate SQL queries over TIERBETR, VORGANG and VET_VORG,
 * each on its own QueryThread so they run concurrently. Results are collected in a fixed order and
 * folded into HashTree summaries keyed by a land label taken from digits 4–5 of BNR15. Results are
 * printed as semicolon-separated tables on stdout, with progress on stderr. Thread errors are
 * gathered into one ApostiException that is thrown only after all output. main only prints a
 * pointer to ApostiStatistik2; main2 sets up the database, calls go, and in finally terminates
 * live threads and releases the database.
 */
package de.syverex.aposti.statistik;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.db.Database;
import de.syverex.aposti.core.param.ApostiParameters;
import de.syverex.aposti.ini.IniDataManager;
import de.syverex.aposti.ini.IniFileManager;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashTree;
import de.syverex.aposti.util.StopWatch;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Main program to create statistics data.
 */
public class ApostiStatistik
{
    /**
     * Client data shared by all query threads.
     */
	private static ClientData sobjThisClientData;

	/**
	 * Separator between the parts of the generated SQL queries.
	 */
	private static final String SPUFI_NEWLINE = " ";

	/**
	 * Name of {@link QueryThread}
	 * which reads TIERBETR data.
	 */
	private static final String TIERBETR_CONNAME = "TIERBETR!";

	/**
	 * Name of {@link QueryThread}
	 * which counts VORGANG LOMs by BEZIRK.
	 */
	private static final String VORGANG_LOM_CONNAME = "VORGANG counting LOMs";

	/**
	 * Name of {@link QueryThread}
	 * which counts VORGANG by PLAUSINR by BEZIRK.
	 */
	private static final String VORGANG_PLAUSI_CONNAME = "VORGANG counting PLAUSI";

	/**
	 * Name of {@link QueryThread}
	 * which counts VET_VORG LOMs by BEZIRK.
	 */
	private static final String VETVORG_LOM_CONNAME = "VET_VORG counting LOMs";

	/**
	 * Name of {@link QueryThread}
	 * which counts VET_VORG by PLAUSINR by BEZIRK.
	 */
	private static final String VETVORG_PLAUSI_CONNAME = "VET_VORG counting PLAUSI";

	/**
	 * Number of threads which query the database at same time.
	 */
	private static final int NUM_THREADS = 5;

	/**
	 * Array to keep track of all working threads.
	 */
	private QueryThread[] aobjThisThread = new QueryThread[NUM_THREADS];

	/**
	 * Lookup table filled in go and passed to Bundeslaender.getLand to turn the numeric BNRTEIL of
	 * each result row into a label such as "DE 05".
	 */
	public static Bundeslaender[] aobjLaender;

	/**
	 * SYS_BIS in VET_VORG: not expired.
	 */
	private static final int SYSBIS_GUELTIG = 0;

	/**
	 * SYS_BIS in VET_VORG: expired (storniert).
	 */
	private static final int SYSBIS_STORNIERT = 1;

	/**
	 * Translate SYSBIS to text.
	 */
	private static final String[] SYSBIS_STRING = {"GUELTIG", "STORNIERT"};

	/**
	 * Dummy BeaGrup.
	 */
	private static final int BEAGRUP_UNKNOWN = 0;

	/**
	 * Initial state BeaGrup.
	 */
	private static final int BEAGRUP_NEU = 1;

	/**
	 * Processing BeaGrup.
	 */
	private static final int BEAGRUP_WIEDERVORLAGE = 2;

	/**
	 * Final state BeaGrup: processed.
	 */
	private static final int BEAGRUP_BEARBEITET = 3;

	/**
	 * Translate BEAGRUP to text.
	 */
	private static final String[] BEAGRUP_STRING = {"???", "NEU", "WIEDERVORLAGE", "ERLEDIGT"};

	/**
	 * Refers to the successor program {@link ApostiStatistik2}.
	 */
	public static void main(String[] astrArgs)
	{
		// Only prints this notice to stderr; no statistics are computed on this path.
		verbose("PLEASE USE " + ApostiStatistik2.class.getName() + "!!");
	}

	/**
	 * Calculate Statistics.
	 */
	private static void main2(String[] astrArgs)
	{
		// Created before the try so that the finally block can reach its thread array.
		ApostiStatistik objThis = new ApostiStatistik();
		try
		{
			// Logging and screen output are switched off before ClientData is built, so all
			// reporting goes through verbose and output.
			ApostiParameters objParameters = new ApostiParameters();
			objParameters.setLogInactive(); // no log file required
			objParameters.setScreenInactive(); // no log / no console
			sobjThisClientData = new ClientData(objParameters);
			// The first argument replaces the ini file name, and must be set before IniDataManager
			// reads the file.
			if(astrArgs.length >= 1)
			{
				IniFileManager.INIFILENAME = astrArgs[0];
			}
			// Overwrites the parameter defaults with the values from the ini file.
			new IniDataManager(sobjThisClientData).fillApostiParameters(objParameters);
			// Echoes the effective parameters to stderr.
			verbose(objParameters.toString());
			// create (and init) database now
			sobjThisClientData.createDatabase();
			// The database must already exist here, because go reads its qualifier, timestamp and
			// junction fragments.
			objThis.go(astrArgs);
		}
		catch(SQLException objEx)
		{
			// The original exception is kept because the loop below walks the getNextException
			// chain and overwrites objEx.
			SQLException objExOrg = objEx;
			// Prints every message in the SQLException chain, not just the first one.
			while(objEx != null)
			{
				System.err.println(objEx.getMessage());
				objEx = objEx.getNextException();
			}
			objExOrg.printStackTrace(System.err);
		}
		catch(ApostiException objEx)
		{
			// getMessages returns all messages collected in the exception, including ones added
			// from other threads by go.
			System.err.println(objEx.getMessages());
			objEx.printStackTrace(System.err);
		}
		finally
		{
			try
			{
				// Terminates only threads still running, so their database resources are released
				// even when go ended with an exception.
				for(int intI = 0; intI < NUM_THREADS; intI++)
				{
					/* remove threads from database */
					if(objThis.aobjThisThread[intI].isAlive())
					{
						objThis.aobjThisThread[intI].terminate();
					}
				}
			}
			catch(ApostiException objEx)
			{
				System.err.println("Thread termination failed: " + objEx.getMessages());
			}
			try
			{
				// Cleanup runs before discard; a failure here is only reported, so it does not
				// hide an exception already printed above.
				sobjThisClientData.getDatabase().cleanup();
				sobjThisClientData.discardDatabase();
			}
			catch(ApostiException objEx)
			{
				System.err.println("Free Database failed: " + objEx.getMessages());
			}
		}
	}

	/**
	 * Builds and starts the five queries, then consumes each result in turn. An error from one
	 * thread does not stop processing of the others.
	 */
	private void go(String[] astrArgs)
		throws ApostiException, SQLException
	{
		if(astrArgs.length >= 1)
		{
			IniFileManager.INIFILENAME = astrArgs[0];
		}

		// The first sixteen entries map the BNRTEIL values 1..16 to labels. The last sixteen cover
		// whole 15-digit BNR15 ranges. Example: BNR15 276050000000123 gives substr(...,4,2) =
		// "05", so BNRTEIL 5, which is looked up as "DE 05".
		aobjLaender = new Bundeslaender[]
		{
			new Bundeslaender(1, 1, "DE 01"),
			new Bundeslaender(2, 2, "DE 02"),
			new Bundeslaender(3, 3, "DE 03"),
			new Bundeslaender(4, 4, "DE 04"),
			new Bundeslaender(5, 5, "DE 05"),
			new Bundeslaender(6, 6, "DE 06"),
			new Bundeslaender(7, 7, "DE 07"),
			new Bundeslaender(8, 8, "DE 08"),
			new Bundeslaender(9, 9, "DE 09"),
			new Bundeslaender(10, 10, "DE 10"),
			new Bundeslaender(11, 11, "DE 11"),
			new Bundeslaender(12, 12, "DE 12"),
			new Bundeslaender(13, 13, "DE 13"),
			new Bundeslaender(14, 14, "DE 14"),
			new Bundeslaender(15, 15, "DE 15"),
			new Bundeslaender(16, 16, "DE 16"),
			new Bundeslaender(276010000000000L, 276019999999999L, "DE 01"),
			new Bundeslaender(276020000000000L, 276029999999999L, "DE 02"),
			new Bundeslaender(276030000000000L, 276039999999999L, "DE 03"),
			new Bundeslaender(276040000000000L, 276049999999999L, "DE 04"),
			new Bundeslaender(276050000000000L, 276059999999999L, "DE 05"),
			new Bundeslaender(276060000000000L, 276069999999999L, "DE 06"),
			new Bundeslaender(276070000000000L, 276079999999999L, "DE 07"),
			new Bundeslaender(276080000000000L, 276089999999999L, "DE 08"),
			new Bundeslaender(276090000000000L, 276099999999999L, "DE 09"),
			new Bundeslaender(276100000000000L, 276109999999999L, "DE 10"),
			new Bundeslaender(276110000000000L, 276119999999999L, "DE 11"),
			new Bundeslaender(276120000000000L, 276129999999999L, "DE 12"),
			new Bundeslaender(276130000000000L, 276139999999999L, "DE 13"),
			new Bundeslaender(276140000000000L, 276149999999999L, "DE 14"),
			new Bundeslaender(276150000000000L, 276159999999999L, "DE 15"),
			new Bundeslaender(276160000000000L, 276169999999999L, "DE 16")
		};
		StopWatch.start();
		// objLandSummary holds one LandErgebnis per label. objVorgSummary maps [SYS_CLUST,
		// PLAUSINR, label] to an Integer count. objVetVorgSummary maps [GUELTIG, BeaGrup,
		// PLAUSINR, label] to an Integer count.
		HashTree objLandSummary = new HashTree();
		HashTree objVorgSummary = new HashTree();
		HashTree objVetVorgSummary = new HashTree();
		Database objDb = sobjThisClientData.getDatabase();
		// The qualifier is joined directly in front of each table name, so it must carry its own
		// separator.
		String strQualify = objDb.getQualifier();
		// Database time, printed as "Stand" so the output shows when the counts were taken.
		Timestamp objTimestamp = objDb.getCurrentTimestamp("TIERBETR!");
		// --- BUILD QUERY STRINGS ----------
		String strOFFEN_HK = objDb.getDbJunction().strOFFEN_HK();
		// Each query takes BNRTEIL from digits 4–5 of BNR15 in a subquery, limits BNR15 to
		// 276010000000000..276169999999999, groups the rows, and ends with this read-only clause.
		// Query 1 drops the sixteen listed BNR15 values unless ERSTERF has a row with the same
		// BNR15 and LOM and an open SYS_BIS. Query 5 turns an open SYS_BIS into GUELTIG 0 and any
		// other value into 1.
		String strForFetchOnly = objDb.getDbJunction().strForFetchOnly();
		// QUERY 1: TIERBETR (BNR15)
		// SELECT CLUSTER BY LAND
		String strTIERBETR_TeilDbIfTeilnahme =
			""
				+ "select BNRTEIL,count(*) as ANZAHL"
				+ SPUFI_NEWLINE
				+ "from ("
				+ SPUFI_NEWLINE
				+ "select int(substr(varchar(BNR15),4,2)) as BNRTEIL"
				+ SPUFI_NEWLINE
				+ "from "
				+ strQualify
				+ "TIERBETR t"
				+ SPUFI_NEWLINE
				+ "where BNR15 between 276010000000000 and 276169999999999"
				+ SPUFI_NEWLINE
				+ "and ("
				+ SPUFI_NEWLINE
				+ " BNR15 not in (276010000000000,276020000000000,276030000000000,276040000000000,276050000000000,276060000000000,276070000000000,276080000000000,276090000000000,276100000000000,276110000000000,276120000000000,276130000000000,276140000000000,276150000000000,276160000000000)"
				+ SPUFI_NEWLINE
				+ " or exists (select * from "
				+ strQualify
				+ "ERSTERF e where e.BNR15 = t.BNR15 and e.LOM = t.LOM and e.SYS_BIS = "
				+ strOFFEN_HK
				+ ")"
				+ SPUFI_NEWLINE
				+ ")"
				+ SPUFI_NEWLINE
				+ ") as sub(BNRTEIL)"
				+ SPUFI_NEWLINE
				+ "group by BNRTEIL"
				+ SPUFI_NEWLINE
				+ strForFetchOnly;
		// QUERY 2: VORGANG: count LOMs per BEZIRK
		String strVORGANG_TeilLom =
			""
				+ "select BNRTEIL,count(distinct lom) as ANZ_LOMS"
				+ SPUFI_NEWLINE
				+ "from ("
				+ SPUFI_NEWLINE
				+ "select int(substr(varchar(BNR15),4,2)) as BNRTEIL,LOM"
				+ SPUFI_NEWLINE
				+ "from "
				+ strQualify
				+ "VORGANG"
				+ SPUFI_NEWLINE
				+ "where SYS_CLUST = 1"
				+ SPUFI_NEWLINE
				+ "and BNR15 between 276010000000000 and 276169999999999"
				+ SPUFI_NEWLINE
				+ ") as sub(BNRTEIL,LOM)"
				+ SPUFI_NEWLINE
				+ "group by BNRTEIL"
				+ SPUFI_NEWLINE
				+ strForFetchOnly;
		// QUERY 3: VORGANG: count hk per PLAUSINR, SYS_CLUST, BEZIRK
		String strVORGANG_TeilPlausi =
			""
				+ "select BNRTEIL,SYS_CLUST,PLAUSINR,count(*) as ANZAHL"
				+ SPUFI_NEWLINE
				+ "from ("
				+ SPUFI_NEWLINE
				+ "select int(substr(varchar(BNR15),4,2)) as BNRTEIL,SYS_CLUST,PLAUSINR"
				+ SPUFI_NEWLINE
				+ "from "
				+ strQualify
				+ "VORGANG"
				+ SPUFI_NEWLINE
				+ "where BNR15 between 276010000000000 and 276169999999999"
				+ SPUFI_NEWLINE
				+ ") as sub(BNRTEIL,SYS_CLUST,PLAUSINR)"
				+ SPUFI_NEWLINE
				+ "group by BNRTEIL,SYS_CLUST,PLAUSINR"
				+ SPUFI_NEWLINE
				+ strForFetchOnly;
		// QUERY 4: VET_VORG: count LOMs per BEZIRK
		String strVETVORG_TeilLom =
			""
				+ "select BNRTEIL,count(distinct lom) as ANZ_LOMS"
				+ SPUFI_NEWLINE
				+ "from ("
				+ SPUFI_NEWLINE
				+ "select int(substr(varchar(BNR15),4,2)) as BNRTEIL,LOM"
				+ SPUFI_NEWLINE
				+ "from "
				+ strQualify
				+ "VET_VORG"
				+ SPUFI_NEWLINE
				+ "where sys_bis = "
				+ strOFFEN_HK
				+ ""
				+ SPUFI_NEWLINE
				+ "and BNR15 between 276010000000000 and 276169999999999"
				+ SPUFI_NEWLINE
				+ ") as sub(BNRTEIL,LOM)"
				+ SPUFI_NEWLINE
				+ "group by BNRTEIL"
				+ SPUFI_NEWLINE
				+ strForFetchOnly;
		// QUERY 5: VET_VORG: count hk per PLAUSINR, GUELTIG, VBEA_STAT, BEZIRK
		String strVETVORG_TeilPlausi =
			""
				+ "select BNRTEIL,GUELTIG,VBEA_STAT,PLAUSINR,count(*) as ANZAHL"
				+ SPUFI_NEWLINE
				+ "from ("
				+ SPUFI_NEWLINE
				+ "select int(substr(varchar(BNR15),4,2)) as BNRTEIL,(CASE SYS_BIS WHEN "
				+ strOFFEN_HK
				+ " THEN 0 ELSE 1 END),VBEA_STAT,PLAUSINR"
				+ SPUFI_NEWLINE
				+ "from "
				+ strQualify
				+ "VET_VORG"
				+ SPUFI_NEWLINE
				+ "where BNR15 between 276010000000000 and 276169999999999"
				+ SPUFI_NEWLINE
				+ ") as sub(BNRTEIL,GUELTIG,VBEA_STAT,PLAUSINR)"
				+ SPUFI_NEWLINE
				+ "group by BNRTEIL,GUELTIG,VBEA_STAT,PLAUSINR"
				+ SPUFI_NEWLINE
				+ strForFetchOnly;
		// First line on stdout, ahead of all tables.
		output("Stand: " + objTimestamp);
		// --- START THREADS ----------
		ArrayBuffer aobjThisRow;
		String strBezirk;
		int intThisCount;
		// Collects errors from all threads; stays null when every query succeeds.
		ApostiException objApostiExcept = null;
		// All five threads are started before any wait, so the queries run in parallel. Each is
		// also stored in aobjThisThread so main2 can terminate it if go throws. Results are
		// consumed in the order VET_VORG LOMs, VET_VORG PLAUSI, VORGANG LOMs, VORGANG PLAUSI,
		// TIERBETR, whatever order the threads finish in.
		QueryThread objTierbetrThread =
			aobjThisThread[0] = new QueryThread(objDb, TIERBETR_CONNAME, strTIERBETR_TeilDbIfTeilnahme, this);
		objTierbetrThread.start();
		QueryThread objVorgLomThread =
			aobjThisThread[1] = new QueryThread(objDb, VORGANG_LOM_CONNAME, strVORGANG_TeilLom, this);
		objVorgLomThread.start();
		QueryThread objVorgPlausiThread =
			aobjThisThread[2] = new QueryThread(objDb, VORGANG_PLAUSI_CONNAME, strVORGANG_TeilPlausi, this);
		objVorgPlausiThread.start();
		QueryThread objVetVorgLomThread =
			aobjThisThread[3] = new QueryThread(objDb, VETVORG_LOM_CONNAME, strVETVORG_TeilLom, this);
		objVetVorgLomThread.start();
		QueryThread objVetVorgPlausiThread =
			aobjThisThread[4] = new QueryThread(objDb, VETVORG_PLAUSI_CONNAME, strVETVORG_TeilPlausi, this);
		objVetVorgPlausiThread.start();
		// --- WAIT FOR 1. RESULT: VET_VORG LOMs ----------
		ArrayBuffer aobjLomResult = objVetVorgLomThread.waitForResult(this);
		Object[] aobjKey1 = new Object[1];
		// Each row is [BNRTEIL, ANZ_LOMS]. The values are read as Number so any numeric column
		// type the driver returns works.
		for(int intI = 0; intI < aobjLomResult.size(); intI++)
		{
			aobjThisRow = (ArrayBuffer)aobjLomResult.get(intI);
			short shrLand = ((Number)aobjThisRow.get(0)).shortValue();
			// "???" is the label passed for a BNRTEIL that has no entry in aobjLaender.
			strBezirk = Bundeslaender.getLand(aobjLaender, shrLand,"???");
			intThisCount = ((Number)aobjThisRow.get(1)).intValue();
			aobjKey1[0] = strBezirk;
			// Gets or creates the land's LandErgebnis, so any of the five results may be the first
			// to create a land.
			LandErgebnis objLand = (LandErgebnis)objLandSummary.get(aobjKey1, null);
			if(objLand == null)
			{
				objLand = new LandErgebnis();
				objLandSummary.put(objLand, aobjKey1);
			}
			// Adds rather than assigns, so rows that map to the same label accumulate.
			objLand.intThisVetVorgLoms += intThisCount;
		}
		// Checked after the rows are processed, so rows already returned are still counted. The
		// first error becomes the exception and later errors only add their messages.
		if(objVetVorgLomThread.hasError())
		{
			if(objApostiExcept == null)
			{
				objApostiExcept = objVetVorgLomThread.getError();
			}
			else
			{
				objApostiExcept.addMessage(objVetVorgLomThread.getError().getMessages());
			}
		}
		// Releases this thread's database resources as soon as its result has been consumed.
		objVetVorgLomThread.terminate(); // free database
		// --- WAIT FOR 2. RESULT: VET_VORG hk by Plausinr ----------
		aobjLomResult = objVetVorgPlausiThread.waitForResult(this);
		Object[] aobjKey2 = new Object[3];
		for(int intI = 0; intI < aobjLomResult.size(); intI++)
		{
			aobjThisRow = (ArrayBuffer)aobjLomResult.get(intI);
			// Row layout follows query 5: [BNRTEIL, GUELTIG, VBEA_STAT, PLAUSINR, ANZAHL].
			short shrLand = ((Number)aobjThisRow.get(0)).shortValue();
			strBezirk = Bundeslaender.getLand(aobjLaender, shrLand,"???");
			Number objGueltig = (Number)aobjThisRow.get(1);
			Number objBeaStat = (Number)aobjThisRow.get(2);
			Number objPlausinr = (Number)aobjThisRow.get(3);
			intThisCount = ((Number)aobjThisRow.get(4)).intValue();
			if(intThisCount != 0)
			{
				Object[] aobjKey11 =
				{
					strBezirk};
				LandErgebnis objLand = (LandErgebnis)objLandSummary.get(aobjKey11, null);
				if(objLand == null)
				{
					objLand = new LandErgebnis();
					objLandSummary.put(objLand, aobjKey11);
				}
				// GUELTIG 0 (open SYS_BIS) counts as offen and 1 as storno; no other value comes
				// out of the CASE in query 5.
				switch(objGueltig.intValue())
				{
					case 0 :
						objLand.intThisVetVorgOffen += intThisCount;
						break;
					case 1 :
						objLand.intThisVetVorgStorno += intThisCount;
						break;
				}
				// Groups VBEA_STAT: 0..99 is NEU, 100..199 is WIEDERVORLAGE, and 200 or more is
				// BEARBEITET. A negative status stays UNKNOWN. Example: 150 gives 2
				// (WIEDERVORLAGE).
				int intBeaGrup = BEAGRUP_UNKNOWN;
				if(objBeaStat.shortValue() >= 0 && objBeaStat.shortValue() < 100)
				{
					intBeaGrup = BEAGRUP_NEU; // status 0..99 means: NEW
				}
				if(objBeaStat.shortValue() >= 100 && objBeaStat.shortValue() < 200)
				{
					intBeaGrup = BEAGRUP_WIEDERVORLAGE; // status 100..199 means:
														// INT PROCESSING
				}
				if(objBeaStat.shortValue() >= 200)
				{
					intBeaGrup = BEAGRUP_BEARBEITET; // status >= 200 means: DONE
				}
				// Key order gives the tree levels used when printing: GUELTIG, then BeaGrup, then
				// PLAUSINR and label.
				Integer objBeaGrup = Integer.valueOf(intBeaGrup);
				Object[] aobjKey22 =
				{
					objGueltig, objBeaGrup, objPlausinr, strBezirk
				};
				// Several statuses fall into one group, so rows are summed. Example: VBEA_STAT 5
				// with 3 rows and 10 with 4 rows, same PLAUSINR and land, give NEU = 7.
				Integer objOldCount = (Integer)objVetVorgSummary.get(aobjKey22, null);
				if(objOldCount != null)
				{
					intThisCount += objOldCount.intValue();
				}
				objVetVorgSummary.put(intThisCount, aobjKey22);
			}
		}
		if(objVetVorgPlausiThread.hasError())
		{
			if(objApostiExcept == null)
			{
				objApostiExcept = objVetVorgPlausiThread.getError();
			}
			else
			{
				objApostiExcept.addMessage(objVetVorgPlausiThread.getError().getMessages());
			}
		}
		objVetVorgPlausiThread.terminate(); // free database
		// --- SORT VET_VORG RESULT AND DUMP TO STDOUT ----------
		ArrayBuffer aobjGueltigList = objVetVorgSummary.getRootKeys().sort(true);
		for(int intGueltig = 0; intGueltig < aobjGueltigList.size(); intGueltig++)
		{
			Number objGueltig = (Number)aobjGueltigList.get(intGueltig);
			HashTree objGueltigSum = objVetVorgSummary.getSubTree(new Object[]{objGueltig});
			objGueltigSum.toArrayBuffer().sort();
			ArrayBuffer aobjBeaGrup = objGueltigSum.getRootKeys().sort(true);
			for(int intBea = 0; intBea < aobjBeaGrup.size(); intBea++)
			{
				Number objBeaGrup = (Number)aobjBeaGrup.get(intBea);
				HashTree objBeaGrupSum = objGueltigSum.getSubTree(new Object[]{objBeaGrup});
				ArrayBuffer aobjRows = objBeaGrupSum.toArrayBuffer().sort();
				// SYSBIS_STRING is indexed by GUELTIG 0..1 and BEAGRUP_STRING by BeaGrup 0..3,
				// which are exactly the values built above.
				output("\nVET_VORG SYS_BIS="+SYSBIS_STRING[objGueltig.intValue()]+":"+"\n"
					+ "VBEA_GRUP="+BEAGRUP_STRING[objBeaGrup.intValue()]+":"+"\n"
					+ "PLAUSINR;LAND;ANZAHL");
				for(int intI=0;intI<aobjRows.size();intI++)
				{
					ArrayBuffer aobjRow = (ArrayBuffer)aobjRows.get(intI);
					// Each row is replaced in place by its own CSV text, and the list is then
					// joined with newlines.
					aobjRows.set(intI, aobjRow.toCSV());
				}
				output(aobjRows.toCSV((String)"\n"));
			}
		}
		verbose(">>>>> Ergebnis VET_VORG je Gültigkeit und Bearbeitungsgruppe ausgeben.");
		// --- WAIT FOR 3. RESULT: VORGANG LOMs ----------
		aobjLomResult = objVorgLomThread.waitForResult(this);
		for(int intI = 0; intI < aobjLomResult.size(); intI++)
		{
			// Row layout follows query 2: [BNRTEIL, ANZ_LOMS], counted only over SYS_CLUST 1.
			aobjThisRow = (ArrayBuffer)aobjLomResult.get(intI);
			short shrLand = ((Number)aobjThisRow.get(0)).shortValue();
			strBezirk = Bundeslaender.getLand(aobjLaender, shrLand,"???");
			intThisCount = ((Number)aobjThisRow.get(1)).intValue();
			Object[] aobjKey1a =
			{
				strBezirk};
			LandErgebnis objLand = (LandErgebnis)objLandSummary.get(aobjKey1a, null);
			if(objLand == null)
			{
				objLand = new LandErgebnis();
				objLandSummary.put(objLand, aobjKey1a);
			}
			objLand.intThisVorgangLoms += intThisCount;
		}
		if(objVorgLomThread.hasError())
		{
			if(objApostiExcept == null)
			{
				objApostiExcept = objVorgLomThread.getError();
			}
			else
			{
				objApostiExcept.addMessage(objVorgLomThread.getError().getMessages());
			}
		}
		objVorgLomThread.terminate(); // free database
		// --- WAIT FOR 4. RESULT: VORGANG hk by Plausinr and Sys_Clust ----------
		aobjLomResult = objVorgPlausiThread.waitForResult(this);
		Object[] aobjKey2a = new Object[3];
		for(int intI = 0; intI < aobjLomResult.size(); intI++)
		{
			aobjThisRow = (ArrayBuffer)aobjLomResult.get(intI);
			// Row layout follows query 3: [BNRTEIL, SYS_CLUST, PLAUSINR, ANZAHL].
			short shrLand = ((Number)aobjThisRow.get(0)).shortValue();
			strBezirk = Bundeslaender.getLand(aobjLaender, shrLand,"???");
			Number objSysClust = (Number)aobjThisRow.get(1);
			Number objPlausinr = (Number)aobjThisRow.get(2);
			intThisCount = ((Number)aobjThisRow.get(3)).intValue();
			if(intThisCount != 0)
			{
				Object[] aobjKey11a =
				{
					strBezirk};
				LandErgebnis objLand = (LandErgebnis)objLandSummary.get(aobjKey11a, null);
				if(objLand == null)
				{
					objLand = new LandErgebnis();
					objLandSummary.put(objLand, aobjKey11a);
				}
				// SYS_CLUST 1 is offen, 2 storno, 8 uneinbringbar and 9 bestaetigt. Any other
				// value is kept only in objVorgSummary and does not appear in the land overview.
				switch(objSysClust.intValue())
				{
					case 1 :
						objLand.intThisVorgangOffen += intThisCount;
						break;
					case 2 :
						objLand.intThisVorgangStorno += intThisCount;
						break;
					case 8 :
						objLand.intThisVorgangUneinbringbar += intThisCount;
						break;
					case 9 :
						objLand.intThisVorgangBestaetigt += intThisCount;
						break;
				}
				Object[] aobjKey22a =
				{
					objSysClust, objPlausinr, strBezirk
				};
				// Adds to an existing count for the same key, because several BEZIRK values may
				// map to one label.
				Integer objOldCount2 = (Integer)objVorgSummary.get(aobjKey22a, null);
				if(objOldCount2 != null)
				{
					intThisCount += objOldCount2.intValue();
				}
				objVorgSummary.put(intThisCount, aobjKey22a);
			}
		}
		if(objVorgPlausiThread.hasError())
		{
			if(objApostiExcept == null)
			{
				objApostiExcept = objVorgPlausiThread.getError();
			}
			else
			{
				objApostiExcept.addMessage(objVorgPlausiThread.getError().getMessages());
			}
		}
		objVorgPlausiThread.terminate(); // free database
		// Prints one table per SYS_CLUST value, with its rows sorted.
		ArrayBuffer aobjSysClustList = objVorgSummary.getRootKeys().sort();
		for(int intSysClust = 0; intSysClust < aobjSysClustList.size(); intSysClust++)
		{
			Number objSysClust = (Number)aobjSysClustList.get(intSysClust);
			HashTree objSysClustSum = objVorgSummary.getSubTree(new Object[]{objSysClust});
			ArrayBuffer aobjRows = objSysClustSum.toArrayBuffer().sort();
			output("\nVORGANG SYS_CLUST="+objSysClust+":"+"\n"
				+ "PLAUSINR;LAND;ANZAHL");
			for(int intI=0;intI<aobjRows.size();intI++)
			{
				ArrayBuffer aobjRow = (ArrayBuffer)aobjRows.get(intI);
				aobjRows.set(intI, aobjRow.toCSV());
			}
			output(aobjRows.toCSV((String)"\n"));
		}
		verbose(">>>>> Ergebnis VORGANG je SYS_CLUST ausgeben.");
		// --- WAIT FOR 5. RESULT: TIERBETR LINES ----------
		aobjLomResult = objTierbetrThread.waitForResult(this);
		for(int intI = 0; intI < aobjLomResult.size(); intI++)
		{
			// Row layout follows query 1: [BNRTEIL, ANZAHL].
			aobjThisRow = (ArrayBuffer)aobjLomResult.get(intI);
			short shrLand = ((Number)aobjThisRow.get(0)).shortValue();
			strBezirk = Bundeslaender.getLand(aobjLaender, shrLand,"???");
			intThisCount = ((Number)aobjThisRow.get(1)).intValue();
			Object[] aobjKey1b =
			{
				strBezirk};
			LandErgebnis objLand = (LandErgebnis)objLandSummary.get(aobjKey1b, null);
			if(objLand == null)
			{
				objLand = new LandErgebnis();
				objLandSummary.put(objLand, aobjKey1b);
			}
			// The TIERBETR count is added last, so lands found only here get a fresh LandErgebnis
			// with the other counts left at their defaults.
			objLand.intThisTierbetr += intThisCount;
		}
		if(objTierbetrThread.hasError())
		{
			if(objApostiExcept == null)
			{
				objApostiExcept = objTierbetrThread.getError();
			}
			else
			{
				objApostiExcept.addMessage(objTierbetrThread.getError().getMessages());
			}
		}
		objTierbetrThread.terminate(); // free database
		// --- PRINT OVERVIEW TABLE ----------
		output("\nÜbersicht:\nLAND;TIERBETR;VORGLOMS;" + "VORGOFFEN;VORSTORNO;VORGSYS8;VORGSYS9;" + "VETVORGLOMS;VETVORGOFFEN;VETVORGSTORNO"
			);
		// One row per land label from objLandSummary, sorted and converted to CSV like the tables
		// above.
		ArrayBuffer aobjOverview = objLandSummary.toArrayBuffer().sort();
		for(int intI = 0; intI < aobjOverview.size(); intI++)
		{
			ArrayBuffer aobjRow = (ArrayBuffer)aobjOverview.get(intI);
			aobjOverview.set(intI, aobjRow.toCSV());
		}
		output(aobjOverview.toCSV((String)"\n"));
		verbose(">>>>> Ergebnis Gesamtübersicht incl. LOM-Anzahl ausgeben.");
		// Thrown only after all tables are printed, so partial statistics still reach stdout when
		// a query failed.
		if(objApostiExcept != null)
		{
			throw objApostiExcept;
		}
	}

	/**
	 * Dump message to STDERR console.
	 */
	private static void verbose(String strMessage)
	{
		// Flushing keeps stderr progress messages close to the stdout tables they refer to.
		System.err.println(strMessage);
		System.err.flush();
	}

	/**
	 * Dump message to STDOUT console.
	 */
	private static void output(String strMessage)
	{
		// Flushed at once, so each table is complete on stdout before the next stderr message.
		System.out.println(strMessage);
		System.out.flush();
	}

}
