/*
 * Command-line runner that opens a DB2 connection from ten arguments, builds a HitServerGateway
 * and passes it each LOM read line by line from a file. It skips lines that are not numeric, and
 * at the end it cleans up the gateway, rolls back and closes the connection.
 */
package de.syverex.aposti.main;

import de.syverex.aposti.HitServerGateway;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitupros.HitSimpleDTS;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;

public class I_am_the_Hitserver {
	public static final String JDBC_DEFAULT_CLASS     = "COM.ibm.db2.jdbc.app.DB2Driver";
	public static final String JDBC_DEFAULT_SERVICE   = "jdbc:db2:";
	public static final String JDBC_DEFAULT_SQLDSN    = "HITDB2";
	public static final String JDBC_DEFAULT_QUALIFIER = "HIT.";

	/**
	 * Positions in argv; NUM_ARGV requires exactly ten arguments.
	 */
	private static final int LOMFILE     = 0;
	private static final int JDBC_DSN    = 1;
	private static final int QUALIFIER   = 2;
	private static final int USERID      = 3;
	private static final int PASSWORD    = 4;
	private static final int MINVORGNR   = 5;
	private static final int MAXVORGNR   = 6;
	private static final int STARTVORGNR = 7;
	private static final int CONFIRM_TS  = 8;
	private static final int VETMELDSTART= 9;
	private static final int NUM_ARGV    = 10;

	public static void main(String args[]) {
		I_am_the_Hitserver objIatH = new I_am_the_Hitserver();
		objIatH.go(args);
		objIatH = null;
	}

	private void go(String argv[]) {
		HitServerGateway objHSGW = null;
		HitDbConnection objHitDbConnection = null;
		Connection objConnection = null;

		// Any other count prints the usage text and returns without opening the file or the
		// database.
		if (argv.length != NUM_ARGV) {
			usage("Parameterzahl paßt nicht!");
			return;
		}
		try {
			BufferedReader lomFileReader = new BufferedReader (new FileReader(argv[LOMFILE]));
			Class.forName(I_am_the_Hitserver.JDBC_DEFAULT_CLASS);
			objConnection = HitDbConnection.getDatabaseConnection(
									1,
									I_am_the_Hitserver.JDBC_DEFAULT_SERVICE+argv[JDBC_DSN],
									argv[USERID],
									argv[PASSWORD],
									"Aposti.I_am_the_Hitserver",
									100);
			// With auto-commit off and read-uncommitted isolation, changes made on this connection
			// wait for the rollback at the end.
			objConnection.setAutoCommit(false);
			objConnection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			objHitDbConnection = new HitDbConnection(null, null);
			// The gateway uses this wrapper, whose connection field is set directly instead of
			// through its constructor.
			objHitDbConnection.objThisConnection = objConnection;

			String strQualifier = argv[QUALIFIER];
			int intMinVorgnr = Integer.parseInt(argv[MINVORGNR]);
			int intMaxVorgnr = Integer.parseInt(argv[MAXVORGNR]);
			int intStartVorgnr = Integer.parseInt(argv[STARTVORGNR]);
			Timestamp objConfirmTS =
				HitSimpleDTS.sobjStrToSqlTS(argv[CONFIRM_TS]);
			Date objVetMeldStart =
				HitSimpleDTS.sobjStrToSqlDate(argv[VETMELDSTART]);
			objHSGW = new HitServerGateway(objHitDbConnection,
										   I_am_the_Hitserver.JDBC_DEFAULT_SERVICE,
										   argv[JDBC_DSN],
										   strQualifier,
										   intMinVorgnr, intMaxVorgnr,
										   intStartVorgnr,
										   objConfirmTS,
										   objVetMeldStart
										   );
			String strLine = null;
			int    intLineNum = 0;
			// Line numbers count every line, including invalid ones, so the log lines match
			// positions in the file.
			while ((strLine = lomFileReader.readLine()) != null) {
				intLineNum++;
				try {
					BigDecimal objLom = new BigDecimal(strLine);
					objHSGW.processLom(objLom);
					System.err.println(intLineNum+": "+objLom);
				} catch (NumberFormatException ex) {
					System.err.println(intLineNum+": Ungültige numerische LOM: "+strLine);
				}
			}
			lomFileReader.close();
			lomFileReader = null;
			objHSGW.cleanup();
			// Uncommitted work on this connection is rolled back before close.
			objConnection.rollback();
			objConnection.close();
			objConnection = null;
		} catch (Exception pEx) {
			System.err.println("----- I_am_the_Hitserver -----");
			System.err.println(pEx.getMessage());
			pEx.printStackTrace();
		}
	}
	private void usage(String pMessage) {
		System.err.println(""+pMessage+""+
					 "\n\nAufruf mit: <lomfile> <jdbc_dsn> <qualifier> <jdbc_user> <jdbc_passwd> <minvorgnum> <maxvorgnum> <startvorgnum> <timestamp>"+
					 "\n<lomfile>     : Datei, aus der die LOMs zum Verarbeiten gelesen werden"+
					 "\n<jdbc_dsn>    : JDBC SQLDSN"+
					 "\n<qualifier>   : 'hit' oder 'htx'"+
					 "\n<jdbc_user>   : SQL USERID"+
					 "\n<jdbc_passwd> : SQL PASSWORD"+
					 "\n<minvorgnum>  : Beginn des VVVO-Vorgangsnummernbereichs"+
					 "\n<maxvorgnum>  : Ende des VVVO-Vorgangsnummernbereichs"+
					 "\n<startvorgnum>: Start-Vorgangsnummer, bei der Aposti zu Suchen beginnen soll"+
					 "\n<confirm-ts>  : Confirm-Timestamp, ist i.d.R. '2001-01-01-00.00.00.000000'"+
					 "\n<vetmeld-ts>  : Timestamp für Beginn der Veterinärmeldungsprüfung, ist i.d.R. '2003-01-01-00.00.00.000000'"+
					 "\n");
	}
}
