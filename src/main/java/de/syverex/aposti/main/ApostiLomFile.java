/*
 * Reads LOM numbers line by line from the text file named in the parameters and passes each to one
 * LomProcessor. It then runs the processor's cleanup and logs its statistics before and after.
 * Lines are trimmed, and blank, ';' comment and 'LOM' header lines are skipped. EXIT or STOP ends
 * reading. Non-numeric lines are converted with Util.getNumericLom or skipped. Failures become a
 * single ApostiException, thrown from finally after the reader is closed; cleanup() does nothing.
 */
package de.syverex.aposti.main;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.vorgaenge.LomProcessor;
import de.syverex.aposti.core.vorgaenge.LomProcessorInterface;
import de.syverex.aposti.util.Util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;

public class ApostiLomFile extends ClientStatic implements LomProcessorInterface {

	/**
	 * Apostilles from LOM file instantiator
	 */
	public ApostiLomFile(ClientData pobjClientData) throws ApostiException {
		super(pobjClientData);
	}


	public void cleanup() throws ApostiException {
	}


	public void go() throws ApostiException {
	    ApostiException x = null;
	    String strLomFile = getParams().getLomInputFilename();
        String strLine;
	    BufferedReader objLomFile = null;
        int intLine = 0;
        BigDecimal objLom = new BigDecimal(-1);
        BigDecimal objPojo = null;
        try {
            objLomFile = new BufferedReader(new FileReader(strLomFile));
            getLogManager().logAndPrint(6, "Verarbeite Lom-Datei '" + strLomFile + "'");
            
            LomProcessor objLomProcessor = new LomProcessor(getClientData());
            getLogManager().logAlways("Before start: " + objLomProcessor.getStatLatestLom());
            while ((strLine = objLomFile.readLine()) != null) {
                // Counts every physical line, skipped ones too, so the line numbers in log
                // messages match the file.
                intLine++;
                strLine = strLine.trim();
                if (strLine.length() == 0) {
                    continue;
                }
                if (strLine.startsWith(";")) {
                    continue;
                }
                // Uppercased after the comment check, so the LOM, EXIT and STOP tests ignore case
                // and getNumericLom receives uppercase text.
                strLine = strLine.toUpperCase();
                if (strLine.startsWith("LOM")) {
                    continue;
                }
                if (strLine.startsWith("EXIT") || strLine.startsWith("STOP")) {
                    break;
                }
                try {
                    // Parsing is only a test. A value too long for a long also fails here and goes
                    // to getNumericLom. Leading zeros pass, and "0123" becomes BigDecimal 123.
                    Long.parseLong(strLine);
                } catch (Exception e) {
                    // nicht numerisch: Umwandlung in numerische LOM versuchen
                    String strNewNum = Util.getNumericLom(strLine);
                    if (strNewNum == null) {
                        getLogManager().logImportant("LOM '" + strLine + "' (Zeile " + intLine + ") läßt sich nicht numerisch interpretieren! Wird übersprungen.");
                        continue;
                    }
                    getLogManager().logInfo("LOM '" + strLine + "' (Zeile " + intLine + ") wurde in numerische umgewandelt: " + strNewNum);
                    strLine = strNewNum;
                }
                objLom = new BigDecimal(strLine);
                objPojo = objLom;
                getLogManager().logDebug("Verarbeite Lomdatei-Zeile '" + strLine + "':");
                objLomProcessor.process(objLom);
            }
            // Reached only when reading ends normally at end of file or on EXIT/STOP; after an
            // exception the processor is not cleaned up.
            objLomProcessor.cleanup();
            getLogManager().logImportant("After cleanup: " + objLomProcessor.getStatLatestLom());
            objLomProcessor = null;
        } catch (FileNotFoundException e) {
            x = new ApostiException("ApostiLomFile.go(): Lom-Datei '" + strLomFile + "' nicht gefunden: $MESSAGE$", e, 4);
        } catch (IOException e) {
            x = new ApostiException("ApostiLomFile.go(): IO-Fehler bei Lom-Datei '" + strLomFile + "': $MESSAGE$", e, 4);
        } catch (ApostiException e) {
            x = e;
        } catch (Exception e) {
            x = new ApostiException("ApostiLomFile.go(): "+e.getClass().getName()+": $MESSAGE$", e, 2);
        } finally {
            // A failure while closing is swallowed so it cannot replace the exception collected in
            // x.
            try {
                if (objLomFile != null) {
                    objLomFile.close();
                }
            } catch (Exception e) {
                // ignore
            }
            objLomFile = null;
            if (x != null) {
                throw x;
            }
        }
	}
}
