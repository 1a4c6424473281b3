package de.syverex.aposti.statistik;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.db.Database;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/** Runs a query in its own thread and collects the rows or passes them to a processor. */
public class QueryThread
extends Thread
{

	private Database objThisDB;
	private String strThisConname;
	private String strThisQuery;
	private Object objThisCaller;
	private Statement objThisStmt;
	private Lambda objThisProcessor;
	
	private ArrayBuffer objThisResult = null;
	private boolean boolThisResultAvailable = false;
	private ApostiException objThisError = null;
	
	/**
	 * Stays true until terminate(), so the thread keeps signalling its caller after the result or
	 * error is set.
	 */
	private boolean boolThisRunning = true; 


	/**
	 * Without a processor, every row is kept in memory as an ArrayBuffer of column values.
	 */
	public QueryThread(Database objDatabase, String strName, String strSQLQuery, Object objCallback) {
		this(objDatabase, strName, strSQLQuery, objCallback, null);
	}


	/**
	 * @param strSQLQuery	the query to run
	 * @param objCallback	notified when the result or an error is available
	 */
	public QueryThread(Database objDatabase, String strName, String strSQLQuery, Object objCallback, Lambda objProcessor) {
		objThisDB = objDatabase;
		strThisConname = strName;
		strThisQuery = strSQLQuery;
		objThisCaller = objCallback;
		objThisProcessor = objProcessor;
	} // construct


	/**
	 * Sets either the result or the error, never both, then keeps notifying the caller once a
	 * second until terminate() is called.
	 */
	public void run() {
		 try {
			dumpln("Prepare and RUN statement ...");
			objThisStmt = objThisDB.getStatement(strThisConname);
			ResultSet objRS;
			objRS = objThisDB.executeProfiledQuery(objThisStmt, strThisQuery);
			dumpln("... done.");
			// ----------
			ResultSetMetaData objRSMD = objRS.getMetaData();
			int intColCount = objRSMD.getColumnCount();
			ArrayBuffer objResultBuffer = new ArrayBuffer();
			ArrayBuffer objRowBuffer;
			int intRuncount = 0;
			while (objThisDB.getProfiledNextResult(objRS,strThisQuery)) {
				intRuncount ++;
				objRowBuffer = new ArrayBuffer(); 
				for (int n = 1; n <= intColCount ; n++) {
					Object objData = objRS.getObject(n);
					// SQL NULL columns are stored as Java null, whatever getObject returned.
					if (objRS.wasNull()) {
						objData = null;
					}
					objRowBuffer.add(objData);
				} // loop columns
				if (objThisProcessor == null) {
					objResultBuffer.add(objRowBuffer);
				}
				else {
					// With a processor, rows are handed over one at a time and not kept; every 250
					// rows a progress line is printed, and the carriage return makes it overwrite
					// itself.
					objThisProcessor.lambda(objRowBuffer.toArray());
					// verbose-Fortschritt
					if (intRuncount % 250 == 0) verbose(StopWatch.getTimeString(0,true) 
							+ ": " + intRuncount + " done [" 
							+ StopWatch.getSpeedPerHour(intRuncount) + "/h]   \r",false);
				}
			} // while
			dumpln(Util.getForNum(intRuncount, "One row", intRuncount + " rows") + " returned.");
			// ----------
			objRS.close(); objRS = null;
			objThisStmt.close(); objThisStmt = null;
			// A failed connection close is only logged, so a result that was already read is still
			// delivered.
			try {
				objThisDB.remConnection(strThisConname);
			}
			catch (SQLException objEIX) {
				dumpln("Close connection '" + strThisConname + "' failed. Skipped.");
			}
			// ----------
			if (objThisProcessor == null) {
				objThisResult = objResultBuffer;
			}
			else {
				// The processor provides the final result after all rows have been passed to it.
				objThisResult = objThisProcessor.getResult();
			}
			// This flag is set last, after objThisResult, so callers see a result only once it is
			// complete.
			boolThisResultAvailable = true;
		} // try
		 catch (SQLException objEX) { 
			 objThisError = new ApostiException("SQLException [" + strThisConname + "]: $MESSAGE$", objEX, 4);
			 dumpln("An error happened: " + objThisError);
		 }
		// notify the caller until terminate() is called
		while (boolThisRunning) {
			// Wakes anyone waiting on the callback object. Callers of waitForResult must pass this
			// same object as the lock.
			synchronized (objThisCaller) {objThisCaller.notify();}
			try {
				// wait up to a second or until terminate() notifies
				synchronized (this) {wait(1000);}
			} 
			catch (java.lang.InterruptedException objEX) { /* ignore */ }
		}
	} // run()
	
	
	/** Terminate wait state */
	public synchronized void terminate() throws ApostiException {
		// Cleared first, so the run loop ends on its next pass even if the cleanup below throws.
		boolThisRunning = false;
		try {
			if (objThisStmt != null) {
				// Cancels a statement that may still be running. The statement reference is null
				// once run() has finished normally.
				objThisStmt.cancel();
			}
			objThisDB.remConnection(strThisConname);
		} 
		catch (SQLException objEX) {
			throw new ApostiException("terminate() SQLException [" + strThisConname + "]: $MESSAGE$"
					, objEX, 4);
		} // catch
		
		// Interrupt wait, let the thread run one last time
		this.notify();
	} // terminate

	
	/** @return TRUE if a result has been set */
	public boolean hasResult() {
		return boolThisResultAvailable;
	}

	
	/** @return the objResultBuffer array or NULL if no result. */
	public ArrayBuffer getResult() {
		if (boolThisResultAvailable) {
			return objThisResult;
		}
		return null;
	} // getResult()


	/** @return TRUE if an error has been set */
	public boolean hasError() {
		return (objThisError != null);
	} // hasError
	
	
	/** @return any set error message */
	public ApostiException getError() {
		return objThisError;
	} // getError
	

	/** @return the result
	 * @throws ApostiException in case of an error while fetching the result */
	public ArrayBuffer waitForResult(Object objLock) throws ApostiException {
		// wait until it's done
		synchronized (objLock) {
			while(!hasResult() && !hasError()) {
				try {
					// the query thread notifies the lock object
					objLock.wait();
				} catch (java.lang.InterruptedException objEX) {}
			}
		}
		// The result is checked first, so an error is thrown only when no result exists.
		if (getResult() == null && hasError()) 
		{
			// stop the query thread
			terminate();
			throw getError();
		}
		return getResult();
	} // waitForResult
	

	private void dumpln(String strText) {
		verbose(StopWatch.getTimeString(0,true) + ": [" + strThisConname + "] " + strText);
	}

	
	private void verbose(String strText) {
		verbose(strText, true);
	} 

	
	private void verbose(String strText, boolean boolCR) {
		System.err.print(strText);
		if (boolCR) {
			System.err.println("");
		}
		System.err.flush();
	} // verbose
	
	
} // class QueryThread
