package de.syverex.javatest.hitscript.plugin;

import de.syverex.hitcom.HitConnection;
import de.syverex.hitcom.HitCtrlportHelper;
import de.syverex.hitserver.BatchDataDictTest;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitserver.HitPinBtrH;
import de.syverex.hitserver.HitPinXSysHash;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.HitScriptException;
import de.syverex.javatest.hitscript.Plugin;
import de.syverex.javatest.hitscript.Util;
import de.syverex.javatest.hitscript.loop.LoopSqlSelect;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.UUID;

/** Sämtliche Funktionalitäten in Zusammenhang mit der DB-Schnittstelle. */
public final class DirectDB extends Plugin {

    /** Alle offenen DB-Connections (Registrierung in "{@link DirectDB#createSqlConnection()}"). */
    private ArrayList<Connection> objThisDbConnections = null;

    /** Die "Master-DB-Connection", siehe "{@link DirectDB#createSqlConnection()}". */
    private Connection objThisDbConn = null;
    
    /** Auto-Commit-Flag. 
     * @see #useAutoCommit
     * @see #usesAutoCommit()
     */
    private boolean boolThisAutoCommit;
    
    public DirectDB(HitScript objPrmTheScript) {
        super(objPrmTheScript);
        
        // Sicherheitscheck: darf dieses Plugin überhaupt geladen werden?
        if (! getConfig().isActiveDB())
            failCmd("Plugin darf nicht geladen werden, da keine DB2-Verbindung erlaubt.");
    }
    
    public String getNamespace() {
        return null;
    }
    
    public void init() throws Throwable {
        // Instanz für Speicherung offene DB-Connections
        objThisDbConnections = new ArrayList<Connection>();
        // DB-Connection (wird von anderen Plugins verwendet)
        if (objThisDbConn == null) {
            objThisDbConn = createSqlConnection();
            getController().registerPluginReference("Db2Conn", new Plugin.Ref(objThisDbConn, this));
        }
    }
    
    public void cleanup() throws Throwable {
        // Datenbank-Connections werden geschlossen
        if (objThisDbConnections == null) 
            return;
        // Iterates backwards because closeSqlConnection removes each entry from this same list. A
        // forward loop would skip elements.
        for (int i = objThisDbConnections.size() - 1; i >= 0; i--) {
            closeSqlConnection(objThisDbConnections.get(i));
        }
        // The master reference is dropped after all connections, including the master, have been
        // closed.
        objThisDbConn = null;
        objThisDbConnections.clear();
    }
  
    public boolean isContinueCommand(String commandLine) {
        // #CONTINUE / #ENDCONTINUE
        return false;
    }
    
    public boolean isCondCommand(String commandLine) {
        // #CONDITION
        return false;
    }

    public boolean isLoopCommand(String commandLine) {
        // #FORALL
        boolean found = false;
        // Only #FORALL_SELECT is recognised as a loop command by this plugin.
        if (! found && HitScript.isCmdStart(commandLine, "#FORALL_SELECT")) {
            found = true;
        }
        return found;
    }
    
    public String replaceConstants(String param) {
        // keine Ersetzungen möglich!
        return param;
        }
    
    protected void invokeMethod(Method invokedMethod, String param) throws Throwable {
            // Command methods are called reflectively with the raw parameter string as the only
            // argument.
            invokedMethod.invoke(this, new Object[] { param });
        }
    
    
    /**
     * Holt #HIT_CONN-Plugin
     * @return HitConnection
     */
    private HitConnection getHitConn() {
    	return (HitConnection)getController().getPluginReference("HitConn");
    }

    
    /**
	 * Festlegen, ob Auto-Commit verwendet werden soll oder nicht.
	 * @param boolPrmState Auto-Commit (oder nicht)
	 */
	public void useAutoCommit(boolean boolPrmState) {
		boolThisAutoCommit = boolPrmState;
	}

	/**
	 * Festlegen, ob Auto-Commit verwendet werden soll oder nicht (int, &gt; 0 = Auto-Commit).
	 * @param intPrmState Auto-Commit (oder nicht)
	 */
	private void useAutoCommit(int intPrmState) {
		// Only values greater than 0 enable auto-commit; 0 and negative numbers disable it.
		useAutoCommit(intPrmState > 0);
	}

	/**
	 * Wird gerade Auto-Commit verwendet oder nicht?
	 * @return Auto-Commit (oder nicht).
	 */
	public boolean usesAutoCommit() {
		return boolThisAutoCommit;
	}

    /**
	 * <b>#SET_AUTOCOMMIT (&lt;autocommit&gt;)</b><br>
     * <i>Festlegen, ob Auto-Commit verwendet werden soll oder nicht; ohne Parameter wird der Wert aus der Konfiguration verwendet.</i>
	 * @param strPrmCommandArgs 0 = kein Auto-Commit, 1 = Auto-Commit
	 */
	protected void doCommandSET_AUTOCOMMIT(String strPrmCommandArgs) {
		strPrmCommandArgs = strPrmCommandArgs.trim();
		int autoCommit = getConfig().intThisAutoCommit;
		// An empty argument resets to the configured value instead of parsing.
		if (strPrmCommandArgs.length() == 0) {
			useAutoCommit(getConfig().intThisAutoCommit);
			log("AUTOCOMMIT auf Wert aus Konfiguration zurück gesetzt: " + autoCommit + ".");
		}
		else {
			try {
				// On a parse failure failCmd is called; autoCommit still holds the configured
				// value if execution continues.
				autoCommit = Integer.parseInt(strPrmCommandArgs);
				log(getCurrentCommand() + ": festgelegt.");
			}
			catch (Exception exc) {
				failCmd(getCurrentCommand() + ": erwartet Zahl als Parameter!");
			}
			useAutoCommit(autoCommit);
		}
	}
	
    /**
     * SQL-Statement ausführen.<br>
     * <b>#EXEC_SQL (&lt;sql-statement&gt;)</b><br>
     * <i>führt ein Sql-Statement aus, welches keine Result Sets - also keine Daten - zurückliefert. Vergleichbar mit "UPDATE", "INSERT", "DELETE" <tt>.executeUpdate()</tt>
     * @param strPrmSqlStatement ausführende SQL-Statements
     */
    protected void doCommandEXEC_SQL(String strPrmSqlStatement) {
        Statement stmt;
        int rows;
        long time;
        try {
            // SQL Statement ausführen
            time = System.currentTimeMillis();
            stmt = objThisDbConn.createStatement();
            strPrmSqlStatement = strPrmSqlStatement.trim();
            // Strips one trailing semicolon. Example: "DELETE FROM T;" becomes "DELETE FROM T".
            if (strPrmSqlStatement.endsWith(";")) {
                String stmtFix = strPrmSqlStatement.substring(0, strPrmSqlStatement.length() - 1);
                strPrmSqlStatement = stmtFix;
            }
            rows = stmt.executeUpdate(strPrmSqlStatement);
            stmt.close();
            // Ok => Belegen Returncode
            setLetzteRowsAffected(rows);
            log(rows + " Rows [" + Util.getDuration(System.currentTimeMillis() - time) + "] - " + strPrmSqlStatement);
            setLetzteSchwere(0);
        } catch (SQLException e) {
            StringBuffer msg = new StringBuffer();
            SQLException sqlExc = e;
            // Walks the whole getNextException chain, so every chained SQL error appears in the
            // message.
            do {
                msg.append(sqlExc.toString());
                sqlExc = sqlExc.getNextException();
            } while (sqlExc != null);
            log("SQL: " + strPrmSqlStatement);
            failCmd("SQL Exception: " + msg);
        } catch (Exception e) {
            log("SQL: " + strPrmSqlStatement);
            StringWriter msg = new StringWriter();
            e.printStackTrace(new PrintWriter(msg));
            failCmd("Exception in HitScript.executeUpdate: " + msg.getBuffer().toString());
        }
    }
      
	/**
     * INSERT-PIN in DB f&uuml;r zu &lt;bnr&gt;/&lt;mbn&gt; gehörenden "Systemmelder".<br>
     * <b>#INSERT_PIN_SYS (&lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;[;&lt;sys_von&gt;;&lt;sys_bis&gt;])</b>
     * <i>INSERT PIN Datensatz in DB, für den Benutzer &lt;bnr&gt;/&lt;mbn&gt; als "SYSTEMMELDER". 
     * @param param Enthält Parameter, getrennt durch ";": 
     * <i>&lt;bnr&gt;</i> (als String) und <i>&lt;mbn&gt;</i> (als String), sowie <i>&lt;pin&gt;</i>. Wird der optionale <i>&lt;sys_von&gt; und &lt;sys_bis&gt;</i> nicht angegeben, wird eine "gültige PIN" (Unendlich) angelegt.
     */
	protected void doCommandINSERT_PIN_SYS(String param) {
		doCommandINSERT_PIN(true, param);
	}

	
    /**
     * INSERT-PIN in DB f&uuml;r zu &lt;bnr&gt;/&lt;mbn&gt; gehörender "SELF".<br>
     * <b>#INSERT_PIN_SELF (&lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;[;&lt;sys_von&gt;;&lt;sys_bis&gt;])</b>
     * <i>INSERT PIN Datensatz in DB, für den Benutzer bnr/mbn als "SELF".
     * Der optionale &lt;sys_von&gt; und &lt;sys_bis&gt; ist char für direkten Übernahmewert in SYS_VON und SYS_BIS.</i>
     * Wird er nicht angegeben, wird eine "gültige PIN" (Unendlich) angelegt.
     * @param param Enthält Parameter, getrennt durch ";": 
     * <i>&lt;bnr&gt;</i> (als String) und <i>&lt;mbn&gt;</i> (als String), sowie <i>&lt;pin&gt;</i>. Wird der optionale <i>&lt;sys_von&gt; und &lt;sys_bis&gt;</i> nicht angegeben, wird eine "gültige PIN" (Unendlich) angelegt.
     */
	protected void doCommandINSERT_PIN_SELF(String param) {
		doCommandINSERT_PIN(false, param);
	}
	
	
    /**
     * INSERT-PIN in DB f&uuml;r zu &lt;bnr&gt;/&lt;mbn&gt; gehörenden Melder.<br>
     * 
     * @param boolSysMeld "true" für Systemmelder, "false" für den Benutzer &lt;bnr&gt;/&lt;mbn&gt; (=SELF)
     * @param param Enthält Parameter, getrennt durch ";": 
     * <i>&lt;bnr&gt;</i> (als String) und <i>&lt;mbn&gt;</i> (als String), sowie <i>&lt;pin&gt;</i>. Wird der optionale <i>&lt;sys_von&gt; und &lt;sys_bis&gt;</i> nicht angegeben, wird eine "gültige PIN" (Unendlich) angelegt.
     * PIN wird je nach konfigurierter PinPhase in BTR_H bzw. XSYS_HASH abgelegt.
     */
    private void doCommandINSERT_PIN(boolean boolSysMeld, String param) {
    	String strActStmt = null;
    	Statement stmt = null;
    	boolean oldAutoCommit = false;
        try {
            String argsAll = param.trim();
            // Parameterarray mit unbestimmter Größe
            String[] argsPar = Util.getArgsArray(argsAll, ";", 0, false);
            String bnr = null, mbn = null, pin = null, melderBnr = null, melderMbn = null, sysVon = null, sysBis = null,
                   melderType = null;
            // 3 Argumente (oder 4): "BNR";"MBN";"PIN" (SYS_VON = aktuell, SYS_BIS = unendlich)
        	if (argsPar.length == 3 || argsPar.length == 4) {
        	    sysVon = getConfig().objThisDbJunction.strCURR_TS();
        	    sysBis = getConfig().objThisDbJunction.strOFFEN_HK();
        	}
        	// 5 Argumente: "BNR";"MBN";"PIN";"SysVonTs";"SysBisTs"
            else if (argsPar.length == 5) {
                // Given timestamps are inserted verbatim into SQL, so they must already be valid
                // SQL literals or expressions.
                sysVon = argsPar[3];
                sysBis = argsPar[4];                	
            }
            else {
                String m = getCurrentCommand() + " benötigt exakt folgende 3 bzw. 5 Parameter: <bnr> <mbn> <pin> [<sys_von> <sys_bis>]";
                throw new IllegalArgumentException(m);
            }
            
            // BNR, MBN und PIN als String entnehmen
            bnr = argsPar[0];
            mbn = argsPar[1];
            pin = argsPar[2];
            // Systemmelder
            if (boolSysMeld) {
                // System reports use reporter 0/0. SELF reports use the user's own BNR/MBN.
                melderBnr = "0";
                melderMbn = "0";
                melderType = "Systemmelder";
            }
            // Benutzer meldet selbst
            else {
            	melderBnr = bnr;
            	melderMbn = mbn;
            	melderType = bnr + "/" + mbn;
            }
            
            // Generiere sowohl "HitPinXSysHash"- als auch "HitPinBtrH"-Instanz
            int hashMode = 4;
            HitPinXSysHash hPinXsys = HitPinXSysHash.generate(pin, hashMode);
            // Both encodings are always computed, even when the phase uses only one of them.
            HitPinBtrH hPinBtRh = HitPinBtrH.generate(pin, null);
    
            // Gibt an, in welchem Format die PIN in der DB gespeichert wurde
            String phase = "";
            // Zeigt an, welche PIN eingefügt wurde
            String showPin = "??";
            
            // Auto-Commit für die Dauer der Änderungen ausschalten
            oldAutoCommit = objThisDbConn.getAutoCommit();
            // Auto-commit is off so the closing update and the insert (and the XSYS_HASH pair) are
            // committed together by the single commit below.
            if (oldAutoCommit)
            	objThisDbConn.setAutoCommit(false);
            
	        // Werte für "BNR15,MBN,PIN,PIN_X,SALT,MELD_BNR,MELD_MBN,SYS_VON,SYS_BIS"
	        String insertValues = bnr + "," + mbn;
	        // Werte für PIN, PIN_X und SALT je nach konfigurierter Phase
	    	switch (getConfig().intThisPinPhase) {
		        // Phase 1 stores the PIN as given in the PIN column and leaves PIN_X and SALT
		        // empty between the commas.
		        case 1:
		        	// PIN unverschlüsselt
		        	insertValues = insertValues + "," + pin;									//pin	
		        	insertValues = insertValues + ",";											//pin_x	
		        	insertValues = insertValues + ",";											//salt	
		        	phase = "unverschlüsselt in BTR_H";
			        showPin = pin;
		        	break;
		        case 2:
	        	case 3:
	        	case 4:
			        // PIN verschlüsselt
	        		insertValues = insertValues + ",0";											//pin
		        	insertValues = insertValues + ",'" + hPinBtRh.getPinEncoded() + "'";		//pin_x
		        	insertValues = insertValues + ",'" + hPinBtRh.getSalt() + "'";				//salt
		        	phase = "verschlüsselt in BTR_H";
			        showPin = hPinBtRh.getPinEncoded();						
			        break;
		        case 5:
		        	{
	        			// Zufällige PIN gleicher Länge ("Müll") verschlüsselt in BTR_H
	        			byte[] pinArr = new byte[pin.length()];
	        			new SecureRandom().nextBytes(pinArr);
	        			HitPinBtrH hPinBtRhMuell = HitPinBtrH.generate(new String(pinArr, StandardCharsets.ISO_8859_1), null);
		        		insertValues = insertValues + ",0";											//pin
			        	insertValues = insertValues + ",'" + hPinBtRhMuell.getPinEncoded() + "'";	//pin_x
			        	insertValues = insertValues + ",'" + hPinBtRhMuell.getSalt() + "'";			//salt
			        	phase = "als \"Müll\" in BTR_H";
				        showPin = hPinBtRhMuell.getPinEncoded();						
			        	break;
		        	}
		        default:
		        	break;
	        }
	    	// Restliche Werte
	    	insertValues = insertValues + "," + melderBnr;		//meld_bnr
	    	insertValues = insertValues + "," + melderMbn;		//meld_mbn
	    	insertValues = insertValues + "," + sysVon;			//sys_von
	    	insertValues = insertValues + "," + sysBis;			//sys_bis
	    	// Komplettes Insert-Statement
	        strActStmt = "insert into " 
	    				 	+ getConfig().strThisSqlQualifier
	        				+ "BTR_H(BNR15,MBN,PIN,PIN_X,SALT,MELD_BNR,MELD_MBN,SYS_VON,SYS_BIS)"
	        				+ " VALUES(" + insertValues
	        				+ ")";
            
            // UPDATE-Statement (SYS_BIS der aktuell gültigen Datensätze wird auf SYS_VON des neuen Satzes gesetzt)
            String trgStr = "update " + getConfig().strThisSqlQualifier
                    + "BTR_H set SYS_BIS = " + sysVon
                    + " where BNR15 = " + bnr
                    + " and MBN = " + mbn
                    + " and SYS_BIS = " + getConfig().objThisDbJunction.strOFFEN_HK();
            // The update must run before the insert. The new row also has the open SYS_BIS and
            // would otherwise be closed by the update too.
            stmt = objThisDbConn.createStatement();
            stmt.executeUpdate(trgStr);
            stmt.close();
            stmt = null;
            
            // INSERT-Statement für BTR_H
            stmt = objThisDbConn.createStatement();
            int rowsPhase1 = stmt.executeUpdate(strActStmt);
            stmt.close();
            stmt = null;
            log(rowsPhase1 + " Rows affected - " + strActStmt);
            
            // Ab PinPhase 4 wird die PIN zusätzlich in XSYS_HASH gespeichert
            int rowsPhase2 = 0;
            // Phases 4 and 5 write the hash to XSYS_HASH in addition to the BTR_H row. In phase 5
            // BTR_H holds only the random value.
            if (getConfig().intThisPinPhase > 3) {
            	if (phase.length() > 0)
            		phase = phase + " & ";
            	phase = phase + "verschlüsselt in XSYS_HASH";
            	// Once XSYS_HASH is written, the log shows the XSYS_HASH hash instead of the BTR_H
            	// value.
            	showPin = hPinXsys.getPinEncoded();
                // Werte für "BNR15,MBN,HASH,SYS_VON,SYS_BIS"
            	String rowPhase2 = (bnr + "," + mbn)  
            	         	+ "," + "'" + hPinXsys.getPinEncoded() + "'"	//hash
					     	+ "," + sysVon								//sys_von
						    + "," + sysBis								//sys_bis
						    ;
                // Komplettes INSERT-Statement
            	strActStmt = "insert into " 
            				 	+ getConfig().strThisSqlQualifier
            					+ "XSYS_HASH(BNR15,MBN,HASH,SYS_VON,SYS_BIS)" 
                				+ " VALUES(" + rowPhase2 + ")";
                // UPDATE-Statement (SYS_BIS der aktuell gültigen Datensätze wird auf SYS_VON des neuen Satzes gesetzt)
                trgStr = "update " + getConfig().strThisSqlQualifier
                        + "XSYS_HASH set SYS_BIS = " + sysVon
                        + " where BNR15 = " + bnr
                        + " and MBN = " + mbn
                        + " and SYS_BIS = " + getConfig().objThisDbJunction.strOFFEN_HK();
                stmt = objThisDbConn.createStatement();
                // Closes the currently open XSYS_HASH rows with the new SYS_VON, mirroring the
                // BTR_H update above and in the same order.
                int rows = stmt.executeUpdate(trgStr);
                stmt.close();
                stmt = null;
                log("#STORNO_PIN: " + trgStr + ", Row=" + rows);
                // INSERT-Statement für XSYS_HASH
                stmt = objThisDbConn.createStatement();
                rowsPhase2 = stmt.executeUpdate(strActStmt);
                stmt.close();
                stmt = null;
                log(rowsPhase2 + " Rows affected - " + strActStmt);
            }
            // Ok => Belegen Returncode
            setLetzteRowsAffected(rowsPhase1 + rowsPhase2);
            setLetzteSchwere(0);
            
            // Commit happens before auto-commit is restored. On an SQL exception the commit is
            // skipped; the handler rolls back and restores auto-commit.
            objThisDbConn.commit();
            
            // Auto-Commit ggf. wieder einschalten
            if (oldAutoCommit)
            	objThisDbConn.setAutoCommit(true);
            
            log("#INSERT_PIN: " + phase + "\tfür " + bnr + "/" + mbn + " als " + melderType + " eingefügt [" + showPin + "]");
            
        } catch (SQLException exc) {
    		// The statement is closed on failure, the changes are rolled back and auto-commit is
    		// restored here.
    		if (stmt != null) {	try { stmt.close(); } catch (SQLException ign) { } }
    		if (oldAutoCommit) {
    			try { objThisDbConn.rollback(); objThisDbConn.setAutoCommit(true); } catch (SQLException ign) { }
    		}
    		failCmd(exc, strActStmt);
    	} catch (Exception exc) {
    		if (stmt != null) {	try { stmt.close(); } catch (SQLException ign) { } }
    		failCmd(exc);
    	}
    }
    
    /**
     * Prüft, ob die PinPhase des verbundenen HitServers mit der konfigurierten PinPhase übereinstimmt.
     * @param param wird nicht ausgewertet
     */
    protected void doCommandENSURE_SAME_PINPHASE(String param) {
    	// Feste Befehlsstruktur
        String req = "RS/R1",
               trg = "BTR_D",
               where = "$SRVPRM(BNR15;PINPHASE/PinPhase)",
               by = "";
        // Returns 0 or 1 count as a successful query; anything else is treated as a failure with
        // that severity.
        int ret = getHitConn().intExcecute(req, trg, where, by);
        if (0 <= ret && ret < 2) {
            ret = getHitConn().intMoveNext();
            if (ret == 0) {
                // Phase prüfen:
            	String phaseHS = getHitConn().strGetColData(1);
            	// The configured phase is compared as its decimal string with the first column
            	// returned by the server.
            	String phaseTest = ""+getConfig().intThisPinPhase;
            	// Passt nicht => ERROR
            	if (! phaseTest.equals(phaseHS)) {
            		String msg = getCurrentCommand() + ": PinPhase des verbundenen HitServers (=" + phaseHS + ") passt nicht zur PinPhase dieses Javatests (=" + phaseTest + ")!";
            		failCmd(msg);
            	}
            	else {
            		log("PinPhase des verbundenen HitServers und die dieses Javatests sind identisch (=" + phaseTest + ")");
            	}
            }
            else {
                String msg = getCurrentCommand() + ": PinPhase des verbundenen HitServers konnte nicht ermittelt werden?!";
                logImportant("Plausi: " + getHitConn().strGetPlausinummern());
                logImportant("Error : " + HitHelpers.sstrTranslate(getHitConn().strGetError(), "\n", "\n        "));
                failCmd(msg);
            }
        }
        else {
            if (getController().mayEcho(2)) {
                logImportant("Plausi: " + getHitConn().strGetPlausinummern());
                logImportant("Error : " + HitHelpers.sstrTranslate(getHitConn().strGetError(), "\n", "\n        "));
            }
            failCmd(getCurrentCommand() + ": Abfrage $SRVPRM() fehlgeschlagen mit Fehlerschwere " + ret);
        }
    }
   
    
    /**
     * Prüft die PIN-Einträge eines Benutzers.
     * <b>#CHECK_PIN_INTEGRITY (&lt;bnr&gt;;&lt;mbn&gt;)</b><br>
     * <i>Prüft für PinPhase 3 bis 5, ob die gültigen bzw. stornierten Sätze in BTR_H und XSYS_HASH für &lt;bnr&gt;/&lt;mbn&gt; zueinander passen.</i>
     * @param argsAll Parameterstring: &lt;bnr&gt;;&lt;mbn&gt;
     */
    protected void doCommandCHECK_PIN_INTEGRITY(String argsAll) {
    	String strActStmt = null;
    	Statement stmt = null;
    	ResultSet rs = null;
    	try {
    		argsAll = argsAll.trim();
    		// Parameterarray mit bestimmter Größe
    		String[] argsPar = Util.getArgsArray(argsAll, ";", 0, false);
    		String bnr = null, mbn = null;
    		// 2 Argumente:  "BNR15";"MBN"
    		if (argsPar.length == 2) {
    			bnr = argsPar[0];
    			mbn = argsPar[1];
    		}
    		else {
    			String m = getCurrentCommand() + " benötigt exakt 2 Parameter: <bnr> <mbn>";
    			throw new IllegalArgumentException(m);
    		}
    		
			// 25 Millisekunden verstreichen lassen
			long msEnd = System.currentTimeMillis() + 25L;
			// Sleeps until at least 25 ms have passed, re-sleeping the remainder if sleep returns
			// early. Rows written just before this command with the current timestamp as SYS_VON
			// then lie strictly before the DB timestamp read below.
			for (long msWait = 25L; msWait > 0L; msWait = msEnd - System.currentTimeMillis()) {
				try { Thread.sleep(msWait); } catch (Throwable t) { }
			}
			
			// Aktuellen Zeitstempel der DB ermitteln
			stmt = objThisDbConn.createStatement();
			rs = stmt.executeQuery(getConfig().objThisDbJunction.strSELECT_CURR_TS());
			rs.next();
			// The DB's own clock is used, not the local one, because SYS_VON of the checked rows
			// was also set from the DB's current timestamp.
			String sysCurrTs = getConfig().objThisDbJunction.strToDBx_HK(rs.getTimestamp(1));
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			
    		boolean isOK = true;
    		String szMsg = null;
    		ArrayList<String> infos = new ArrayList<String>();
    		Timestamp btrhVon = null, btrhBis = null, hashVon = null, hashBis = null;
    		Timestamp btrhStornoBis = null, hashStornoBis = null;
			
            switch (getConfig().intThisPinPhase) {
	        	case 3:
	        	case 4:
	        	case 5:
	        		{
	        			boolean btrhValid = false;
	        			boolean hashValid = false;
	        			boolean btrhStorno = false;
	        			
	        			// [1] Gültiger Satz in BTR_H
	        			if (isOK) {
	        				strActStmt = "select SYS_VON,SYS_BIS from " + getConfig().strThisSqlQualifier
	        						+ "BTR_H where BNR15 = " + bnr + " and MBN = " + mbn
	        						+ " and (SYS_VON <= " + sysCurrTs + " and " + sysCurrTs
	        						+ " < SYS_BIS) order by SYS_BIS desc,SYS_VON desc";
	        				stmt = objThisDbConn.createStatement();
	        				rs = stmt.executeQuery(strActStmt);
	        				btrhValid = rs.next();
	        				if (btrhValid) {
	        					btrhVon = rs.getTimestamp(1);
	        					btrhBis = rs.getTimestamp(2);
	        					// A second valid row makes the check fail, since only one row may
	        					// be valid at the DB timestamp.
	        					isOK = !rs.next();
	        					if (!isOK)
	        						szMsg = "Mehr als ein gültiger Satz in BTR_H?!";
	        				}
	        				rs.close();
	        				rs = null;
	        				stmt.close();
	        				stmt = null;
	        			}
	        			
	        			// [2] Gültiger Satz in XSYS_HASH, Vergleich mit BTR_H
	        			if (isOK) {
	        				strActStmt = "select SYS_VON,SYS_BIS from " + getConfig().strThisSqlQualifier
	        						+ "XSYS_HASH where BNR15 = " + bnr + " and MBN = " + mbn
	        						+ " and (SYS_VON <= " + sysCurrTs + " and " + sysCurrTs
	        						+ " < SYS_BIS) order by SYS_BIS desc,SYS_VON desc";
	        				stmt = objThisDbConn.createStatement();
	        				rs = stmt.executeQuery(strActStmt);
	        				hashValid = rs.next();
	        				if (hashValid) {
	        					hashVon = rs.getTimestamp(1);
	        					hashBis = rs.getTimestamp(2);
	        					isOK = !rs.next();
	        					if (!isOK)
	        						szMsg = "Mehr als ein gültiger Satz in XSYS_HASH";
	        				}
	        				rs.close();
	        				rs = null;
	        				stmt.close();
	        				stmt = null;
	        				
	        				if (btrhValid && hashValid) {
	        					// Matching SYS_VON is required. A differing SYS_BIS only yields an
	        					// info, while a differing SYS_VON fails.
	        					if (btrhVon != null && btrhVon.equals(hashVon)) {
	        						if (btrhBis != null && btrhBis.equals(hashBis))
	        							infos.add("BTR_H und XSYS_HASH sind gültig und deckungsgleich");
	        						else
	        							infos.add("BTR_H und XSYS_HASH sind zwar gültig, aber unterschiedlich?!");
	        					}
	        					else {
	        						isOK = false;
	        						if (btrhBis != null && btrhBis.equals(hashBis))
	        							szMsg = "BTR_H und XSYS_HASH haben gültigen Satz, aber SYS_VON unterscheidet sich (SYS_BIS identisch)";
	        						else
	        							szMsg = "BTR_H und XSYS_HASH haben gültigen Satz, aber sowohl SYS_VON als auch SYS_BIS unterscheiden sich";
	        					}
	        				}
	        				else if (!btrhValid && !hashValid) {
	        					// No valid row in either table counts as consistent.
	        					infos.add("weder BTR_H noch XSYS_HASH haben gültige Sätze");
	        				}
	        				else if (btrhValid) {
	        					isOK = false;
	        					szMsg = "BTR_H hat gültigen Satz, XSYS_HASH nicht";
	        				}
	        				else {
	        					isOK = false;
	        					szMsg = "XSYS_HASH hat gültigen Satz, BTR_H nicht";
	        				}
	        			}
	        			
	        			// [3] Stornierter Satz in BTR_H
	        			if (isOK) {
	        				strActStmt = "select SYS_VON,SYS_BIS from " + getConfig().strThisSqlQualifier
	        						+ "BTR_H where BNR15 = " + bnr + " and MBN = " + mbn
	        						+ " and not (SYS_VON <= " + sysCurrTs + " and " + sysCurrTs
	        						+ " < SYS_BIS) order by SYS_BIS desc,SYS_VON desc";
	        				stmt = objThisDbConn.createStatement();
	        				rs = stmt.executeQuery(strActStmt);
	        				btrhStorno = rs.next();
	        				if (btrhStorno) {
	        					// Only SYS_BIS of the newest cancelled row, ordered by SYS_BIS
	        					// desc, is compared.
	        					rs.getTimestamp(1);
	        					btrhStornoBis = rs.getTimestamp(2);
	        				}
	        				rs.close();
	        				rs = null;
	        				stmt.close();
	        				stmt = null;
	        			}
	        			
	        			// [4] Stornierter Satz in XSYS_HASH, Vergleich mit BTR_H
	        			if (isOK) {
	        				strActStmt = "select SYS_VON,SYS_BIS from " + getConfig().strThisSqlQualifier
	        						+ "XSYS_HASH where BNR15 = " + bnr + " and MBN = " + mbn
	        						+ " and not (SYS_VON <= " + sysCurrTs + " and " + sysCurrTs
	        						+ " < SYS_BIS) order by SYS_BIS desc,SYS_VON desc";
	        				stmt = objThisDbConn.createStatement();
	        				rs = stmt.executeQuery(strActStmt);
	        				boolean hashStorno = rs.next();
	        				if (hashStorno) {
	        					rs.getTimestamp(1);
	        					hashStornoBis = rs.getTimestamp(2);
	        				}
	        				rs.close();
	        				rs = null;
	        				stmt.close();
	        				stmt = null;
	        				
	        				// For cancelled rows, only the latest SYS_BIS of both tables must
	        				// match.
	        				if (btrhStorno && hashStorno) {
	        					if (btrhStornoBis != null && btrhStornoBis.equals(hashStornoBis)) {
	        						infos.add("BTR_H und XSYS_HASH sind storniert und haben den gleichen SYS_BIS");
	        					}
	        					else {
	        						isOK = false;
	        						szMsg = "BTR_H und XSYS_HASH sind storniert, haben aber unterschiedliche SYS_BIS?!";
	        					}
	        				}
	        				else if (!btrhStorno && !hashStorno) {
	        					infos.add("weder BTR_H noch XSYS_HASH haben stornierte Sätze");
	        				}
	        				else if (btrhStorno) {
	        					isOK = false;
	        					if (hashValid)
	        						szMsg = "BTR_H hat stornierten Satz, XSYS_HASH einen gültigen";
	        					else
	        						szMsg = "BTR_H hat stornierten Satz, XSYS_HASH nicht";
	        				}
	        				else {
	        					isOK = false;
	        					if (btrhValid)
	        						szMsg = "XSYS_HASH hat stornierten Satz, BTR_H einen gültigen";
	        					else
	        						szMsg = "XSYS_HASH hat stornierten Satz, BTR_H nicht";
	        				}
	        			}
	        			break;
	        		}
	        	// Phases outside 3 to 5 run no checks and always report success.
	        	default:
	        		break;
            }
			
            // Infos are appended to both the success and the failure message, e.g. "; a; b".
            String infoText = infos.size() == 0 ? "" : "; " + String.join("; ", infos);
            if (isOK) {
            	log(getCurrentCommand() + ": PIN-Einträge für " + bnr + "/" + mbn
            			+ " sind stimmig für PinPhase=" + getConfig().intThisPinPhase + infoText);
            }
            else {
            	failCmd("PIN-Einträge für " + bnr + "/" + mbn + " sind NICHT stimmig: " + szMsg + infoText);
            }
    	}
        catch (SQLException e) {
    		failCmd(e, strActStmt);
    	}
        catch (HitScriptException e) {
            // Rethrown unchanged so a failure raised inside the try is not caught by the generic
            // handler and reported a second time.
            throw e;
        }
    	catch (Exception exc) {
    		failCmd(exc);
    	}
        finally {
            // Closes whatever a failing query left open. On the normal path both are already null.
            if (rs != null) {
                try { rs.close(); } catch (SQLException ign) { }
            }
            if (stmt != null) {
                try { stmt.close(); } catch (SQLException ign) { }
            }
        }
    }

    /**
     * <b>#INSERT_PIN_SELFX (&lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;[;&lt;sys_von&gt;;&lt;sys_bis&gt;])</b><br>
     * 	<li><i>Legt wie #INSERT_PIN_SELF einen PIN-Satz für Benutzer &lt;bnr&gt;/&lt;mbn&gt; an.</i>
     *  <li><i>Legt anschließend wie #INSERT_UNENC einen BTR_COMM-Satz an (mit &lt;delete&gt;, &lt;opt8&gt;, &lt;opt9&gt; = 1 und &lt;mail&gt; = "1").</i>
     * @param argsAll Parameterstring: &lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;[;&lt;sys_von&gt;;&lt;sys_bis&gt;]
     */
	protected void doCommandINSERT_PIN_SELFX(String argsAll) {
		
		doCommandINSERT_PIN(false, argsAll);
		
		// Parameter für #INSERT_UNENC zusammenstellen
		String[] argsPar = Util.getArgsArray(argsAll.trim(), ";", 0, false);
		// With fewer than two arguments the original string is passed on unchanged, and
		// #INSERT_UNENC reports the argument error.
		if (argsPar.length >= 2) {
			String sr = "1";
			// Forces delete, opt8, opt9 and mail to "1". Existing BTR_COMM rows of the user are
			// therefore always deleted first.
			argsAll = argsPar[0] + ";" + argsPar[1] + ";" + sr + ";" + sr + ";" + sr + ";" + sr;
		}
		doCommandINSERT_UNENC(argsAll);
	}

    /**
     * Legt einen unverschlüsselten BTR_COMM-Satz an.
     * <b>#INSERT_UNENC (&lt;bnr&gt;;&lt;mbn&gt;[;&lt;delete&gt;[;&lt;opt8&gt;[;&lt;opt9&gt;[;&lt;mail&gt;]]]])</b><br>
     * Ist &lt;delete&gt; ungleich "0", werden vorher alle BTR_COMM-Sätze des Benutzers gelöscht.
     * @param argsAll Parameterstring: &lt;bnr&gt;;&lt;mbn&gt;; "delete" Default ist 0, "opt8" und "opt9" Default ist 1
     */
    protected void doCommandINSERT_UNENC(String argsAll) {
    	String strActStmt = null;
    	Statement stmt = null;
    	boolean oldAutoCommit = false;
        try {
            // Parameterarray mit variabler Größe
            String[] argsPar = Util.getArgsArray(argsAll.trim(), ";", 0, false);
            String bnr = null, mbn = null, del = null, subs = null, nachl = null, addr = null;
            // 2 bis 6 Argumente: "BNR";"MBN"[;"DELETE" (Default=0)[;"OPT8"(Default=1)[;"OPT9":(Default=1)[;"MAIL"]]]]
            if (argsPar.length < 2 || argsPar.length > 6) {
                String m = getCurrentCommand() + " benötigt exakt folgende 2 bis 5 Parameter: <bnr> <mbn> [<delete> <opt8> <opt9> <mail>]";
                throw new IllegalArgumentException(m);
            }
            
            // Missing optional arguments default to delete "0", opt8 "1", opt9 "1" and a fixed
            // mail address.
            del = (argsPar.length >= 3) ? argsPar[2] : "0";
            subs = (argsPar.length >= 4) ? argsPar[3] : "1";
            nachl = (argsPar.length >= 5) ? argsPar[4] : "1";
            addr = (argsPar.length >= 6) ? argsPar[5] : "test.user@mail.example";
            
            // BNR, MBN entnehmen
            bnr = argsPar[0];
            mbn = argsPar[1];
                        
            oldAutoCommit = objThisDbConn.getAutoCommit();
            if (oldAutoCommit)
            	objThisDbConn.setAutoCommit(false);

            // The same timestamp expression is used for the COMM timestamps and SYS_VON. SYS_BIS
            // gets the open-end value.
            String currTs = getConfig().objThisDbJunction.strCURR_TS();
            String offenHk = getConfig().objThisDbJunction.strOFFEN_HK();
					
	        strActStmt = "insert into " + getConfig().strThisSqlQualifier + "BTR_COMM(BNR15,MBN,COMM_ART,COMM_URL,COMM_ASTA,COMM_ANFTS,COMM_ENDTS,COMM_BESTS,COMM_FANZ,COMM_X00,COMM_X01,COMM_X02,COMM_X03,COMM_X04,COMM_X05,COMM_X06,COMM_X07,COMM_X08,COMM_X09,COMM_X10,COMM_X11,COMM_X12,COMM_X13,COMM_X14,COMM_X15,COMM_X16,COMM_X17,COMM_X18,COMM_X19,COMM_X20,SYS_VON,SYS_BIS,MELD_BNR,MELD_MBN,STRN_BNR,STRN_MBN,GUID) VALUES("
				+ (bnr + "," + mbn) // BNR15,MBN
				+ ",1" // COMM_ART
				+ ",'" + addr + "'" // COMM_URL
				+ ",1" // COMM_ASTA
				+ "," + currTs // COMM_ANFTS
				+ "," + currTs // COMM_ENDTS
				+ "," + currTs // COMM_BESTS
				+ ",0,0,0,0,0,0,0,0,0" // COMM_FANZ,X00,X01,X02,X03,X04,X05,X06,X07
				+ "," + subs // COMM_X08
				+ "," + nachl // COMM_X09
				+ ",0,0,0,0,0,0,0,0,0,0,0" // X10,X11,X12,X13,X14,X15,X16,X17,X18,X19,X20
				+ "," + currTs // SYS_VON
				+ "," + offenHk // SYS_BIS
				+ ",0,0,0,0" // MELD_BNR,MELD_MBN,STRN_BNR,STRN_MBN
				+ ",'" + UUID.randomUUID().toString() + "'" // GUID 
				+ ")";

			// Vorhandene BTR_COMM-Sätze des Benutzers ggf. löschen
			if (del.equals("0")==false) {
				String trgStr = "delete from " + getConfig().strThisSqlQualifier + "BTR_COMM"
			                    + " where BNR15 = " + bnr
			                    + " and MBN = " + mbn;
	            // The delete runs in the same transaction as the insert, so both become visible
	            // only at the commit.
	            stmt = objThisDbConn.createStatement();
	            stmt.executeUpdate(trgStr);
	            stmt.close();
	            stmt = null;
			}
            
            // INSERT-Statement für BTR_COMM
            stmt = objThisDbConn.createStatement();
            int rows = stmt.executeUpdate(strActStmt);
            stmt.close();
            stmt = null;
            log(rows + " Rows affected - " + strActStmt);
            
            // Ok => Belegen Returncode
            setLetzteRowsAffected(rows);
            setLetzteSchwere(0);
            
            objThisDbConn.commit();
            
            // Auto-Commit ggf. wieder einschalten
            if (oldAutoCommit)
            	objThisDbConn.setAutoCommit(true);
            
            log("#INSERT_UNENC: \tfür " + bnr + "/" + mbn + " eingefügt [" + addr + "/" + subs + "/" + nachl + "]");
            
        } catch (SQLException exc) {
    		if (stmt != null) {	try { stmt.close(); } catch (SQLException ign) { } }
    		if (oldAutoCommit) {
    			try { objThisDbConn.rollback(); objThisDbConn.setAutoCommit(true); } catch (SQLException ign) { }
    		}
    		failCmd(exc, strActStmt);
    	} catch (Exception exc) {
    		if (stmt != null) {	try { stmt.close(); } catch (SQLException ign) { } }
    		failCmd(exc);
    	}
    }

    
    /**
     * Behandelt das #FORALL_SELECT.
     * @param argsAll SQL-Selectabfrage
     */
    protected void doCommandFORALL_SELECT(String argsAll) {
        LoopSqlSelect helper;
        // Schleife anlegen und initialisieren
        helper = (LoopSqlSelect)getController().startLoop(LoopSqlSelect.class);
        // The argument string is split into at most two parts for the loop helper.
        helper.init(Util.getArgsArray(argsAll, 2));
        // Schleife starten
        helper.loopStart();
    }
   
    /**
     * #DATADICT [&lt;parameter&gt;]
     * Führt den BatchDataDictTest mit den (durch Leerzeichen getrennten) Parametern aus.
     * @param param Parameter für den BatchDataDictTest
     */
    protected void doCommandDATADICT(String param) {
        int rcDATADICT;
        
        try {
            String[] args = new CsvTokenizer(param, " ").astrGetStringArray();
            // Arguments are split at blanks before being passed to the batch test.
            rcDATADICT = BatchDataDictTest.intDoBatch(args);
            log("BatchDataDictTest ausgeführt, RC=" + rcDATADICT);
        }
        catch (Throwable thr) {
            log("DATADICT warf Exception: " + thr);
            // Any throwable, including errors, is mapped to severity 4 so assertSchwere below
            // still evaluates it.
            rcDATADICT = 4;
        }

        // The severity is set from the batch return code and then asserted.
        setLetzteSchwere(rcDATADICT);
        assertSchwere();
    }

    /**
     * Setzen Control-Server Parameter.
     * <b>#SET_CTRL_SERVER_PARAMETER (&lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;;&lt;server&gt;;&lt;ctrlport&gt;;&lt;cmd&gt;;&lt;param&gt;)</b><br>
     * Parameter:<br>
     * <ul>
     * <li>{@code <bnr>}: Benutzer, mit dem eingeloggt werden soll</li>
     * <li>{@code <mbn>}: "MBN" dieses Benutzers</li>
     * <li>{@code <pin>}: dazu passender "PIN"</li>
     * <li>{@code <server>}: Server (beginnt er mit "-", wird der primäre Server verwendet)</li>
     * <li>{@code <ctrlport>}: Control-Port auf dem Server</li>
     * <li>{@code <cmd>}: zu setzender Parameter</li>
     * <li>{@code <param>}: Wert des Parameters</li>
     * </ul>
     * @param argsAll alle Argumente für das Ausführen eines Control-Port-Kommandos
     */
    protected void doCommandSET_CTRL_SERVER_PARAMETER(String argsAll) {
        String[] argsPar = Util.getArgsArray(argsAll.trim());
        if (argsPar.length != 7) {
            String m = getCurrentCommand() + " benötigt exakt folgende 7 Parameter: <bnr> <mbn> <pin> <server> <ctrlport> <cmd> <param>";
            failCmd(m);
        }

        String serverPubKey = getConfig().getServerPubKey();
        if (serverPubKey == null || serverPubKey.length() == 0) {
            failCmd(getCurrentCommand() + " benötigt [ServerPubKey] in INI");
        }

     	try {
    		// The PIN is masked in the log; all other arguments are logged as given.
    		log("SET_CTRL_SERVER_PARAMETER - Start: <bnr>="+argsPar[0]+", <mbn>="+argsPar[1]+", <pin>=***, <server>="+argsPar[3]+", <ctrlport>="+argsPar[4]+", <cmd>="+argsPar[5]+", <param>="+argsPar[6]);
    		String bnr	 					= null,
    			   mbn						= null,
    			   pin						= null,
    			   server    				= null,
    			   ctrlcommand 				= null;
    		int    ctrlport					= 0;
    		String cmd 						= null,
    			   param					= null;
    		
    		try {
    			bnr		  	   = argsPar[0];
    			mbn			   = argsPar[1];
    			pin			   = argsPar[2];
    			server 		   = argsPar[3];
    			// "-" => primärer Server aus der Konfiguration
    			if (server.startsWith("-"))
    				server     = getConfig().strThisPrimaryServer;
    			// A non-numeric port fails here with the argument error message.
    			ctrlport  	   = HitHelpers.sobjInteger(argsPar[4]);
    			cmd		  	   = argsPar[5];
    			param		   = argsPar[6];
    		} catch (Exception e2) {
                failCmd("Falsche Argumente: erwartet : <bnr> <mbn> <pin> <server> <ctrlport> <cmd> <param>.");
            }

 	        // Control-Port-Kommando ausführen
                try {
    				// Builds a single "SETPARM <cmd> <param>" command for the control port.
    				ctrlcommand = "SETPARM " + cmd + " " + param;
    				String ret = strDoCtrlPortCmd(serverPubKey, bnr, mbn, pin, server, ctrlport, ctrlcommand);
    				log("SET_CTRL_SERVER_PARAMETER - Result: " + ret);
                } catch (Exception e) {
    				e.printStackTrace();
    				failCmd("SET_CTRL_SERVER_PARAMETER Exception: " + e.toString());
    			}
        } catch (Exception exc) {
            failCmd("CTRL-Port nicht ansprechbar");
        }
    }
    
    
    /**
     * Holen Control-Server Parameter.
     * <b>#GET_CTRL_SERVER_PARAMETER (&lt;bnr&gt;;&lt;mbn&gt;;&lt;pin&gt;;&lt;server&gt;;&lt;ctrlport&gt;)</b>
     * <i>Ermittelt die Parameter des Servers über das Control-Port-Kommando "PARMS".</i>
     * Parameter:<br>
     * <ul>
     * <li>{@code <bnr>}: Benutzer, mit dem eingeloggt werden soll</li>
     * <li>{@code <mbn>}: "MBN" dieses Benutzers</li>
     * <li>{@code <pin>}: dazu passender "PIN"</li>
     * <li>{@code <server>}: Server (beginnt er mit "-", wird der primäre Server verwendet)</li>
     * <li>{@code <ctrlport>}: Control-Port auf dem Server</li>
     * </ul>
     * @param argsAll alle Argumente für das Ausführen eines Control-Port-Kommandos
     */
    protected void doCommandGET_CTRL_SERVER_PARAMETER(String argsAll) {
        String[] argsPar = Util.getArgsArray(argsAll.trim());
        if (argsPar.length != 5) {
            String m = getCurrentCommand() + " benötigt exakt folgende 5 Parameter: <bnr> <mbn> <pin> <server> <ctrlport>";
            failCmd(m);
        }

        String serverPubKey = getConfig().getServerPubKey();
        // Unlike SET_CTRL_SERVER_PARAMETER, only an empty key is checked here, not a null one.
        if (!(serverPubKey.length() > 0)) {
            failCmd(getCurrentCommand() + " benötigt [ServerPubKey] in INI");
        }

     	try {
    		log("GET_CTRL_SERVER_PARAMETER - Start: <bnr>="+argsPar[0]+", <mbn>="+argsPar[1]+", <pin>=***, <server>="+argsPar[3]+", <ctrlport>="+argsPar[4]);
    		String bnr	 					= null,
    			   mbn						= null,
    			   pin						= null,
    			   server    				= null;
    		int    ctrlport					= 0;
    		
    		try {
    			bnr		  	   = argsPar[0];
    			mbn			   = argsPar[1];
    			pin			   = argsPar[2];
    			server 		   = argsPar[3];
    			// "-" => primärer Server aus der Konfiguration
    			if (server.startsWith("-"))
    				server     = getConfig().strThisPrimaryServer;
    			ctrlport  	   = HitHelpers.sobjInteger(argsPar[4]);
    		} catch (Exception e2) {
                failCmd("Falsche Argumente: erwartet : <bnr> <mbn> <pin> <server> <ctrlport> <cmd> <param>.");
            }

 	        // Control-Port-Kommando ausführen
                try {
    				// Uses the fixed command "PARMS" to read the server parameters.
    				String ret = strDoCtrlPortCmd(serverPubKey, bnr, mbn, pin, server, ctrlport, "PARMS");
    				log("GET_CTRL_SERVER_PARAMETER - Result: " + ret);
                } catch (Exception e) {
    				e.printStackTrace();
    				failCmd("GET_CTRL_SERVER_PARAMETER Exception: " + e.toString());
    			}
        } catch (Exception exc) {
            failCmd("CTRL-Port nicht ansprechbar");
        }
    }
    
    
    /**
     * Erzeugt String für SQLException.
     * Eine SQL-Exception kann mehrere Exceptions verketten; alle werden zeilenweise aufgeführt.
     * @param objPrmThrowable SQL-Exception (Mutter-Exception)
     * @return Exception-Meldung
     */
    private String asString(SQLException objPrmThrowable) {
        boolean isFirstLoopRun = true;
        StringBuilder sbErrmsg = new StringBuilder();
        /* Eigene Exception */
        if (objPrmThrowable != null) { 
            /* Alle verketteten Exceptions */
            while (objPrmThrowable != null) {
                if (isFirstLoopRun) {
                    isFirstLoopRun = false;
                } else {
                    // Chained exceptions are separated by newlines; no newline comes before the
                    // first one.
                    sbErrmsg.append("\n");
                }
                sbErrmsg.append(objPrmThrowable.toString());
                objPrmThrowable = objPrmThrowable.getNextException();
            }
        }
        return sbErrmsg.toString();
    }
    
    /**
     * SQLException melden; das SQL-Statement wird vorher in die Logdatei geschrieben.
     * @param mag SQLException
     * @param str SQL-Statement
     */
    private void failCmd(SQLException mag, String str) {
        // The statement is logged before the failure, so it is visible even when failCmd aborts.
        log("SQL: " + (str == null ? "<null>" : str));
        failCmd("SQL Exception: " + asString(mag));
    }
    
    
    /**
     * Eyecatcher...
     */
    private static String scstrCtrlPortEyecatcher = "Server-Status:";
    
    /**
     * Startet Control-Port-Kommando.
     * @param serverPubKey öffentlicher Schlüssel des Servers
     * @param bnr Benutzerkonto
     * @param mbn Mitbenutzerkonto
     * @param pin PIN
     * @param server Ziel-Server
     * @param ctrlport Control-Port (auf dem Ziel-Server)
     * @param ctrlcommand Control-Port-Kommando(s)
     * @return Antwort des Control-Ports
     * @throws HitException Core-Framework-Exception
     * @throws HitCryptoException Crypto-Exception
     * @throws IOException IO-Fehler
     */
    private String strDoCtrlPortCmd(String serverPubKey, String bnr, String mbn, String pin, String server, int ctrlport, String ctrlcommand) 
    throws HitException, HitCryptoException, IOException {
    	HitCtrlportHelper hch = null;
    	int mode = 2;
    	int timeout = 120; 
    	HitSecurityKey key = null;
    	String keyHex = "";
    	
    	// The mode is fixed at 2, so a fresh 32-byte random key is always created and its hex form
    	// is sent with the authentication.
    	if (mode == 2) {
        	key = new HitSecurityKey(CryptoRandomPRNG.getRandomArray(32));
        	keyHex = key.getAsHex();
    	}
    	
	hch = new HitCtrlportHelper(key, serverPubKey);
	// Verbindung zum Server
   	hch.voidOpenConnectionRaw(server, ctrlport, timeout);
	
	// Challenge auslesen
	String s = strGetChallenge(hch.strReadCooked(10, scstrCtrlPortEyecatcher));
	
   	// Auth-String posten: <bnr>/<mbn>/<pin>/<challenge>/key(if available)
	StringBuffer sb = new StringBuffer();
	// Authentication string format: bnr/mbn/pin/challenge/keyHex.
	sb								.
	  append(bnr)					.
	  append("/")					.
	  append(mbn)					.
	  append("/")					.
	  append(pin)					.
	  append("/")					.
	  append(s)						.
	  append("/")					.
	  append(keyHex);
	hch.intWriteCooked(true, sb.toString());
	
	// Read Result of auth
   	String ret = hch.strReadCooked(10, scstrCtrlPortEyecatcher);
	
	// Control-Port-Command
   	if (ctrlcommand.length() > 0) {
	CsvTokenizer tokenizer = new CsvTokenizer(ctrlcommand);
		while (tokenizer.boolHasMoreTokens()) {
			ctrlcommand = tokenizer.strNextToken();
			hch.intWriteCooked(false, ctrlcommand);
			
			// Read answer from Ctrl-Port
		   	ret = hch.strReadCooked(10, scstrCtrlPortEyecatcher);
		}
	}

	// On an exception before this line the helper is not closed here.
	hch.voidClose();
	hch = null;
	
	return ret;
    }

    /**
     * Challenge extrahieren.
     * @param challenge Gesamt-Output
     * @return Challenge
     */
    private static String strGetChallenge(String challenge) {
        String s = "";
        int idxBegin = -1,
            idxEnd = -1,
            idxPos = -1;
        
        idxBegin = challenge.indexOf("Challenge");
        idxPos = challenge.indexOf("[", idxBegin);
        idxEnd = challenge.indexOf("]", idxPos);
        
        // If "Challenge" is missing, idxBegin is -1 and indexOf("[", -1) searches from the start,
        // so all three indexes are checked together. Any missing marker yields an empty challenge.
        // Example: "Challenge [4711]" gives "4711".
        if (idxBegin < 0 || idxPos < 0 || idxEnd < 0) {
            s = "";
        }
        else {
            // Only the text between the first "[" after "Challenge" and the next "]" is returned,
            // without the brackets.
            s = challenge.substring(idxPos +1, idxEnd);
        }
        
        return s;
    } 
    
    
    
    /**
     * Erstellt eine neue DB-Verbindung und registriert sie in der Liste der offenen Verbindungen.
     * @return Datenbank-Connection
     */
    public Connection createSqlConnection() throws SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
        // Loads and instantiates the configured JDBC driver class before the connection is
        // requested.
        Class.forName(getConfig().strThisJdbcClass).newInstance();
        Connection conn = HitDbConnection.getDatabaseConnection(getConfig().objThisDbJunction.intJdbcService(),
                                                                getConfig().strThisJdbcService + getConfig().strThisSqlDsn,
                                                                getConfig().strThisSqlUserid,
                                                                getConfig().strGetSqlPassword(),
                                                                getClass().getName() + "." + objThisDbConnections.size(),
                                                                100);
        // Any non-zero configured value turns auto-commit on for new connections.
        conn.setAutoCommit(getConfig().intThisAutoCommit != 0);
        objThisDbConnections.add(conn);
        return conn;
    }

    
    /**
     * Schließt die DB-Connection und entfernt sie aus der Liste der offenen Verbindungen.
     * @param conn zu schließende Connection
     * @throws SQLException SQL-Exception
     */
    public void closeSqlConnection(Connection conn) throws SQLException {
        if (conn == null) {
            return;
        } else {
            conn.close();
            // Removal happens only after a successful close. If close throws, the connection stays
            // registered.
            objThisDbConnections.remove(conn);
        }        
    }
    
}
