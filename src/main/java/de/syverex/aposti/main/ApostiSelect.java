/*
 * Opens a database in the constructor and runs the configured SQL SELECT on the connection
 * "CON_EXTERN". Each row's LOM column goes to one LomProcessor, unless it equals the previous
 * row's, and the processor's cleanup runs afterwards. Failures become a single ApostiException
 * thrown from finally. cleanup() tidies up the database and then discards it.
 */
package de.syverex.aposti.main;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.aposti.core.vorgaenge.LomProcessorInterface;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ApostiSelect extends ClientStatic implements LomProcessorInterface {

	/**
	 * Apostilles from SQL instantiator
	 */
	public ApostiSelect(ClientData pobjClientData) throws ApostiException {
		super(pobjClientData);
		createDatabase();
	}


	public void cleanup() throws ApostiException {
        getDatabase().cleanup();
        discardDatabase();
	}


	public void go() throws ApostiException {
	    ApostiException xa = null;
	    ResultSet objResult = null;
	    BigDecimal objLom = null;
	    // Starts at -1 so the first row is not taken as a repeat. BigDecimal.equals also compares
	    // scale, so 5 and 5.0 count as different.
	    BigDecimal objPojo = new BigDecimal(-1);
	    
	    try {	        	        
	        Statement stmt = getDatabase().getStatement("CON_EXTERN");
	        
            dumpNlog("Definierten SQL SELECT ausführen ...");
            getLogManager().logImportant("SQL: "+getParams().getSqlSelectLom());
            getLogManager().flush();
            objResult = getDatabase().executeProfiledQuery(stmt, getParams().getSqlSelectLom());
            LomProcessor objLomProcessor = new LomProcessor(getClientData());
            while (getDatabase().getProfiledNextResult(objResult, "[ApostiSelect] go()")) {
                objLom = objResult.getBigDecimal("LOM");
                // Only consecutive equal values are skipped; the same LOM separated by another row
                // is processed again. An SQL NULL gives a null objLom, and the equals call then
                // throws, which ends in the generic handler.
                if (objLom.equals(objPojo)) {
                    continue;  // gleiche LOM wie zuvor überspringen
                }
                objPojo = objLom;
                objLomProcessor.process(objLom);
            }
            // Result set and statement are closed only on the normal path.
            objResult.close();
            objResult = null;            
            stmt.close();
            stmt = null;
            // objLom stays null only if the query returned no rows.
            if (objLom == null) {
                getLogManager().logAndPrint(6, "Im SQL '"+getParams().getSqlSelectLom()+"' wurden keine LOMs gefunden!");
            }            
            objLomProcessor.cleanup();
            objLomProcessor = null; 
        } catch (SQLException e) {
            xa = new ApostiException("ApostiSelect.go(): Lom '"+objLom+"' konnte nicht verarbeitet werden: $MESSAGE$", e, 2);
        } catch (ApostiException e) {
            xa = e;
        } catch (Exception e) {
            xa = new ApostiException("ApostiSelect.go(): "+e.getClass().getName()+": $MESSAGE$", e, 2);
        } finally {
            if (xa != null) {
                throw xa;
            }
        }        
	}
	

	/**
	 * Writes the message to the screen and the log, then flushes the log so it appears
	 * immediately.
	 */
	private void dumpNlog(String pstrMessage) {
	    getScreenDump().println(pstrMessage);
	    getLogManager().logImportant(pstrMessage);
	    getLogManager().flush();
	}
}
