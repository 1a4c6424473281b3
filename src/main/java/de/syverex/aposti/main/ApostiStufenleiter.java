/*
 * Walks every current record in a LOM range, taken from eleven event tables, and hands each
 * animal's records to a LomProcessor in date order. initStufenleiter builds one query per table,
 * and start opens them all and reads the first row of each into the aobjThisMeldung slots.
 * getNextTiermeldungen then merges these LOM-sorted streams: it takes the smallest LOM among the
 * slot heads and drains every head with that LOM. The calls must come in that order, and
 * cleanupStufenleiter comes last. All methods share the parallel result-set and Meldung arrays,
 * indexed by query slot.
 */
package de.syverex.aposti.main;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.aposti.core.vorgaenge.LomProcessorInterface;
import de.syverex.aposti.util.ArrayBuffer;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ApostiStufenleiter extends ClientStatic implements LomProcessorInterface {
	/**
	 * Database qualifier, read once in the constructor and put in front of every table name in the
	 * generated SQL.
	 */
	private String strThisDatabasePrefix;

	/**
	 * Millisecond time from which doDummyActionIfNeeded may run again; the start value 0 makes the
	 * first call run.
	 */
	private long longThisNextDummy = 0L;
	/**
	 * Added directly to System.currentTimeMillis(), so the gap between runs is 30*60 = 1800 ms.
	 */
	private static final int DUMMY_LIMIT = 30*60;

	/**
	 * Parallel arrays with one slot per query; a null Meldung means that slot's result set is used
	 * up and already closed.
	 */
	private ResultSet[] aobjThisRS = null;
	private Tiermeldung[] aobjThisMeldung = null;
	private ArrayBuffer objThisStufenleiterAbfragen;
	private int intThisNumAbfragen;

	/**
	 * 1-based JDBC positions, matching the column order of every select built in initStufenleiter.
	 */
	protected static final int STUFENLEITER_COL_LOM      = 1;
	protected static final int STUFENLEITER_COL_ENTITY   = 2;
	protected static final int STUFENLEITER_COL_DATUM    = 3;
	protected static final int STUFENLEITER_COL_BNR15    = 4;
	protected static final int STUFENLEITER_COL_MELDBNR  = 5;
	protected static final int STUFENLEITER_COL_SYSVON   = 6;
	protected static final int STUFENLEITER_COL_SYSBIS   = 7;
	protected static final int STUFENLEITER_COL_SYSSTAT  = 8;
	/**
	 * Holds GEB_DATR for tables that carry birth data, otherwise the event date again; read only
	 * for Meldungen with Stammdaten.
	 */
	protected static final int STUFENLEITER_COL_EINDAT   = 9;
	protected static final int STUFENLEITER_COL_RASSE    = 10;
	protected static final int STUFENLEITER_COL_GESCHL   = 11;
	protected static final int STUFENLEITER_COL_TODART   = 12;

	public ApostiStufenleiter(ClientData objDbData) throws ApostiException {
		super(objDbData);

		createDatabase();
		strThisDatabasePrefix = getDatabase().getQualifier();
	}

	@Override
	public void cleanup() throws ApostiException {
		getDatabase().cleanup();
		discardDatabase();
	}

	@Override
	public void go() throws ApostiException {
		// Each failure is kept here and thrown from finally: SQL errors are wrapped with the LOM
		// being processed, ApostiException passes through unchanged, and anything else is wrapped
		// with its class name.
		ApostiException objSavedException = null;
		BigDecimal objCurrLom = null;
		try {
			getLogManager().logAndPrint(6, "Setzt Stufenleiter auf ...");
			initStufenleiter();
			start();
			getLogManager().logAndPrint(6,
										"Verarbeite Stufenleiter zwischen "
										+getParams().getMinLom()+" und "+getParams().getMaxLom());
			LomProcessor objProcessor = new LomProcessor(getClientData());
			ArrayBuffer objTiermeldungen = null;
			while ((objTiermeldungen = getNextTiermeldungen()) != null) {
				// The list is never empty here, because getNextTiermeldungen returns null unless
				// at least one slot head matched the smallest LOM.
				objCurrLom = ((Tiermeldung) objTiermeldungen.get(0)).getLom();
				getLogManager().logDebug("Verarbeite Lom "+objCurrLom+" aus Stufenleiter mit "+objTiermeldungen.size()+" Meldungen:");
				objProcessor.process(objCurrLom,
									 new Tierdaten(objCurrLom, getClientData(), objTiermeldungen, null));
			}
			cleanupStufenleiter();
			objProcessor.cleanup();
			objProcessor = null;
		} catch (SQLException ex) {
			objSavedException = new ApostiException("ApostiStufenleiter.go(): Lom '"+objCurrLom+"' konnte nicht verarbeitet werden: "+"$MESSAGE$",
													ex, 2);

		} catch(ApostiException ex) {
			objSavedException = ex;
		} catch (Exception ex) {
			objSavedException = new ApostiException("ApostiStufenleiter.go(): "+ex.getClass().getName()+": "+"$MESSAGE$",
											ex, 2);
		} finally {
			if (objSavedException != null) {
				throw objSavedException;
			}
		}
	}

	private void initStufenleiter() throws ApostiException {
		objThisStufenleiterAbfragen = new ArrayBuffer();
		StringBuffer strBufQry = new StringBuffer("");
		// With min 100 and max 200 this yields "LOM between 100 and 200", an inclusive range
		// pasted into every query.
		strBufQry.append("LOM between ").append(getParams().getMinLom().toString())
				 .append(" and ").append(getParams().getMaxLom().toString());
		// Sorts by LOM first (column 1); the merge in getNextTiermeldungen relies on each result
		// set giving LOMs in ascending order.
		String strOrderBy = "order by 1,3,2,4";
		String strSysBis = getDatabase().getDbJunction().strOFFEN_HK();
		String strForFetchOnly = getDatabase().getDbJunction().strForFetchOnly();
		// Each select emits the same twelve columns; the literal in column 2 becomes the entity
		// code that TiermeldungFactory uses to choose the Meldung type. Only rows whose SYS_BIS
		// equals the junction's open value are read.
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,3,GEB_DATR,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"ERSTERF where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,1,GEB_DATR,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"GEBURT where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,2,MARK_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+"GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"IMPMARK where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,4,EINF_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"EUEIN where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		// These tables have no master data, so column 9 repeats the event date and race, sex and
		// death type are filled with -1.
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,6,ABGA_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "ABGA_DAT,"
				+ "   -1,"
				+ "      -1,"
				+ "     -1"
				+ " from "+strThisDatabasePrefix+"ABGANG where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,5,ZUGA_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "ZUGA_DAT,"
				+ "   -1,"
				+ "      -1,"
				+ "     -1"
				+ " from "+strThisDatabasePrefix+"ZUGANG where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,7,AUSF_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "AUSF_DAT,"
				+ "   -1,"
				+ "      -1,"
				+ "     -1"
				+ " from "+strThisDatabasePrefix+"AUSFUHR where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		// The only query that fills column 12, with TOD_ART, which getNextMeldung copies into Tod
		// Meldungen.
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,9,TOD_DAT, "
				+ "BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "TOD_DAT ,"
				+ "   -1,"
				+ "      -1,"
				+ "TOD_ART"
				+ " from "+strThisDatabasePrefix+"TOD where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,8,SCHL_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "SCHL_DAT,"
				+ "   -1,"
				+ "      -1,"
				+ "     -1"
				+ " from "+strThisDatabasePrefix+"SCHLACHTUN where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,10,SCHL_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"SCHL_IMP where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);
		objThisStufenleiterAbfragen.add(
				  "select "
				+ "LOM,11,ZUGA_DAT,BNR15,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,"
				+ "GEB_DATR,RASSE,GESCHL_R, "
				+ "    -1"
				+ " from "+strThisDatabasePrefix+"TRANSIT where "+strBufQry+" AND SYS_BIS = "+strSysBis+" "+strOrderBy+" "+strForFetchOnly);

		// Both arrays are sized from the query list, so adding a query needs no other change in
		// size.
		intThisNumAbfragen = objThisStufenleiterAbfragen.size();
		aobjThisRS = new ResultSet[intThisNumAbfragen];
		aobjThisMeldung = new Tiermeldung[intThisNumAbfragen];
	}

	/**
	 * Slots that getNextMeldung has already closed are null and are skipped.
	 */
	private void cleanupStufenleiter() throws SQLException {
		for (int i = 0; i < intThisNumAbfragen; i++) {
			if (aobjThisRS[i] != null) {
				aobjThisRS[i].close();
				aobjThisRS[i] = null;
			}
		}
	}

	/**
	 * Opens every query and reads its first row, so each slot head holds its lowest LOM before the
	 * first merge step.
	 */
	private void start() throws SQLException, ApostiException {
		for (int itemp = 0; itemp < intThisNumAbfragen; itemp++) {
			String strThisStufenleiterSQLStatement = (String) objThisStufenleiterAbfragen.get(itemp);
			getLogManager().logImportant("Stufenleiter #"+itemp+": "+strThisStufenleiterSQLStatement);
			getLogManager().flush();
			aobjThisRS[itemp] = doQuery(itemp, strThisStufenleiterSQLStatement);
			getNextMeldung(itemp);
		}
	}

	/**
	 * Returns all open Meldungen for the next smallest LOM, sorted, or null once every slot is
	 * used up.
	 */
	public ArrayBuffer getNextTiermeldungen() throws SQLException, ApostiException {
		BigDecimal objLocalCurrentLOM = getCurrentMinLom();
		if (objLocalCurrentLOM == null) {
			return null;
		}
		ArrayBuffer objListOfTiermeldungen = new ArrayBuffer();
		int itemp = 0;
		while (itemp < intThisNumAbfragen) {
			if ((aobjThisMeldung[itemp] != null)
			 && (objLocalCurrentLOM.compareTo(aobjThisMeldung[itemp].getLom()) == 0)) {
				objListOfTiermeldungen.add(aobjThisMeldung[itemp]);

				// The index is not advanced, so the same slot is checked again after reading its
				// next row.
				getNextMeldung(itemp);
				// same result set again: it may hold further Meldungen for this LOM
				continue;
			}
			itemp++;
		}
		// Runs between LOM groups, when no head rows are being collected.
		doDummyActionIfNeeded();
		sort(objListOfTiermeldungen);
		return objListOfTiermeldungen;
	}

	/**
	 * Reads the next row of one slot into its head Meldung, or closes and nulls the slot when no
	 * rows are left.
	 */
	private void getNextMeldung(int forRS) throws SQLException, ApostiException {
		if (!aobjThisRS[forRS].next()) {
			aobjThisRS[forRS].close();
			aobjThisRS[forRS] = null;
			aobjThisMeldung[forRS] = null;
			return;
		}

		int intEntityCode = aobjThisRS[forRS].getInt(STUFENLEITER_COL_ENTITY);
		BigDecimal objThisLom = aobjThisRS[forRS].getBigDecimal(STUFENLEITER_COL_LOM);
		aobjThisMeldung[forRS] =
			TiermeldungFactory.createFromResultSet(
				intEntityCode, aobjThisRS[forRS],
				objThisLom, STUFENLEITER_COL_BNR15, STUFENLEITER_COL_DATUM,
				STUFENLEITER_COL_MELDBNR, STUFENLEITER_COL_SYSVON,
				STUFENLEITER_COL_SYSBIS, STUFENLEITER_COL_SYSSTAT,
				getClientData());
		// Only Meldungen with Stammdaten take birth date, race and sex from columns 9–11.
		if (aobjThisMeldung[forRS] instanceof TiermeldungMitStammdaten) {
			((TiermeldungMitStammdaten) aobjThisMeldung[forRS])
				.setGeburtsdatum(aobjThisRS[forRS].getDate(STUFENLEITER_COL_EINDAT));
			((TiermeldungMitStammdaten) aobjThisMeldung[forRS])
				.setRasse(aobjThisRS[forRS].getShort(STUFENLEITER_COL_RASSE));
			// A NULL race is stored as -1, the same value the movement queries select; sex gets no
			// such check.
			if (aobjThisRS[forRS].wasNull()) {
				((TiermeldungMitStammdaten) aobjThisMeldung[forRS])
					.setRasse((short) -1);
			}
			((TiermeldungMitStammdaten) aobjThisMeldung[forRS])
				.setGeschlecht(aobjThisRS[forRS].getShort(STUFENLEITER_COL_GESCHL));
			((TiermeldungMitStammdaten) aobjThisMeldung[forRS])
				.setStammVorhanden(true);
		}
		if (aobjThisMeldung[forRS] instanceof Tod) {
			((Tod) aobjThisMeldung[forRS])
				.setTodArt(aobjThisRS[forRS].getShort(STUFENLEITER_COL_TODART));
		}
	}

	/**
	 * Linear scan over the non-null slot heads using compareTo; returns null when every slot is
	 * used up.
	 */
	private BigDecimal getCurrentMinLom() {
		BigDecimal objCurrLom = null;
		BigDecimal objTempLom = null;
		for (int itemp=0;itemp<intThisNumAbfragen;itemp++) {
			if (aobjThisMeldung[itemp] != null) {
				objTempLom = aobjThisMeldung[itemp].getLom();
				if (objCurrLom == null) {
					objCurrLom = objTempLom;
				} else {
					if (objCurrLom.compareTo(objTempLom) > 0) {
						objCurrLom = objTempLom;
					}
				}
			}
		}
		return objCurrLom;
	}

	/**
	 * Runs the junction's current-timestamp select once per query slot, at most once per interval,
	 * reading each result fully and closing it.
	 */
	private void doDummyActionIfNeeded() throws SQLException {
		long longCurrentTime = System.currentTimeMillis();
		if (longThisNextDummy > longCurrentTime) {
			return;
		}

		// For example, at time 10,000 ms the next run becomes due at 11,800 ms.
		longThisNextDummy = longCurrentTime + DUMMY_LIMIT;

		String strLocalSQLForDummy = getDatabase().getDbJunction().strSELECT_CURR_TS();

		ResultSet objLocalDummyRS;
		for (int i=0;i<intThisNumAbfragen;i++) {
			objLocalDummyRS = doQuery(i, strLocalSQLForDummy);
			while(objLocalDummyRS.next()) {
			}
			objLocalDummyRS.close();
			objLocalDummyRS = null;
		}
	}

	/**
	 * The statement key is "ApostiStufenleiter" plus the slot index, so the merge query and the
	 * timestamp query of a slot use the same key.
	 */
	private ResultSet doQuery(int forRS, String strLocalSQLForDummy) throws SQLException {
		PreparedStatement objDummyPrepSQL = getDatabase().getPreparedStatement("ApostiStufenleiter"+forRS,
																			   strLocalSQLForDummy);
		return getDatabase().executeProfiledQuery(objDummyPrepSQL, strLocalSQLForDummy);
	}

	private void sort(ArrayBuffer objTiermeldungen) {
		sort(objTiermeldungen, 0, objTiermeldungen.size() - 1);
	}

    /**
     * In-place quicksort with the middle element as pivot; an empty list gives right = -1 and
     * nothing is done.
     */
    private void sort(ArrayBuffer v, int left, int right){
		int i = left, j = right;
		Object e;
		if (right > left) {
			Object x = v.get((left + right) / 2);

			do {
				// The i < right and j > left checks keep the scans inside the range even when the
				// comparison never stops them.
				while ((i < right) && (sortCompare(v.get(i), x) < 0)) {
					i++;
				}
				while ((j > left) && (sortCompare(v.get(j), x) > 0)) {
					j--;
				}
				if (i <= j){
					e = v.get(i);
					v.set(i, v.get(j));
					v.set(j, e);
					i++;
					j--;
				}
			} while (i <= j);

		    if (left < j)  sort(v, left, j);
		    if (i < right) sort(v, i, right);
		}
    }

	/**
	 * Orders by event date, then entity code, then Bnr; two Meldungen of the same day and type are
	 * ordered by Bnr.
	 */
	private int sortCompare(Object pObj1, Object pObj2) {
		if (((Tiermeldung) pObj1).getEreignisdatum().after(((Tiermeldung) pObj2).getEreignisdatum())) {
			return 1;
		} else if (((Tiermeldung) pObj1).getEreignisdatum().before(((Tiermeldung) pObj2).getEreignisdatum())) {
			return -1;
		} else {
			if (((Tiermeldung) pObj1).getEntityCode() > ((Tiermeldung) pObj2).getEntityCode()) {
				return 1;
			} else if (((Tiermeldung) pObj1).getEntityCode() < ((Tiermeldung) pObj2).getEntityCode()) {
				return -1;
			} else {
				return ((Tiermeldung) pObj1).getBnr().compareTo(((Tiermeldung) pObj2).getBnr());
			}
		}
	}

}
