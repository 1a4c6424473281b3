package de.syverex.javatest.hitscript.loop;

import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.hitscript.HitScript;
import de.syverex.javatest.hitscript.plugin.DirectDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * LOOP ist ein #FORALL_SELECT.
 * <p/>
 * Hat den Parameter als SELECT-Statement (Parameter bei #FORALL_SELECT hinten angehaengt), und erzeugt
 * pro Datenzeile Variablen wie foo[COL] und foo[1] (Spaltenname bzw. Spaltennummer).<br>
 * Als Wert wird der Wert der Spalte gesetzt.
 */
public class LoopSqlSelect extends Loops {

	private String strThisVarName;
	private String strThisSelect;

	private DirectDB objThisPlugin = null;
	private Connection objThisConn;
	private Statement objThisStmt;
	private ResultSet objThisRS;

	/**
	 * Konstruktor
	 */
	public LoopSqlSelect(Loops parent, HitScript script) {
		super(parent, script);
	}

	/**
	 * Liest die uebergebenen Parameter ein
	 */
	public void init(final String[] params) {
		// Checked before any parameter is touched, so a script without DB permission never opens a
		// connection or runs SQL.
		if (!getScript().getConfig().isActiveDB()) {
			getScript().failCmd("Befehl #FORALL_SELECT nicht zulässig, da keine DB-Verbindung erlaubt.");
		}

		if (params.length != 2) {
			getScript().failCmd("#FORALL_SELECT benötigt eine Indexvariable und einen SQL-SELECT.");
		}

		strThisVarName = params[0];

		// The prefix "select " is added only when missing (case-insensitive), so both "SELECT a
		// FROM t" and "a FROM t" are accepted; a trailing ';' is removed because the statement
		// goes unchanged to executeQuery.
		strThisSelect = params[1].trim();
		if (!strThisSelect.toLowerCase().startsWith("select ")) {
			strThisSelect = "select " + strThisSelect;
		}
		if (strThisSelect.endsWith(";")) {
			strThisSelect = strThisSelect.substring(0, strThisSelect.length() - 1);
		}

		// Neue DB-Verbindung über das DB-Plugin öffnen
		try {
			objThisPlugin = (DirectDB)getScript().getPlugin(DirectDB.class);
			if (objThisPlugin == null) {
				throw new Exception("Datenbank-Plugin nicht (mehr) vorhanden!");
			}
			// Each loop gets its own connection from the plugin; it is handed back in next() once
			// the result set is exhausted.
			objThisConn = objThisPlugin.createSqlConnection();
		}
		catch (Exception e) {
			getScript().failCmd("#FORALL_SELECT: neue DB-Verbindung fehlgeschlagen: " + e.getMessage());
		}

		// SELECT absetzen
		long l1 = System.currentTimeMillis();
		try {
			/// Forward-Only: Zeiger steht allgemein nicht am ersten, sondern vor dem ersten Element (!)
			objThisStmt = objThisConn.createStatement();
			// The result set is only opened here; rows are fetched one per next() call, so the
			// cursor stays open across loop iterations.
			objThisRS = objThisStmt.executeQuery(strThisSelect);
		}
		catch (SQLException e) {
			try {
				if (objThisStmt != null) {
					objThisStmt.close();
				}
			}
			catch (Exception e2) {
				// the original error is reported below
			}
			objThisStmt = null;
			try {
				objThisPlugin.closeSqlConnection(objThisConn);
			}
			catch (Exception e2) {
				// the original error is reported below
			}
			objThisConn = null;
			getScript().failCmd("#FORALL_SELECT: SQL fehlgeschlagen: " + strThisSelect + getSqlExceptionMessage(e));
		}
		long l2 = System.currentTimeMillis();

		// The mode is set only after the query succeeded; until then the loop reports itself as
		// inactive.
		intThisLoopMode = SQL_SELECT;
		getScript().log("#FORALL_SELECT: Schleife über <" + strThisSelect + "> [Query: " + HitSimpleDTS.sstrFormatMilliDifferenz(l2 - l1) + "]");
	}

	/**
	 * Eine Datenzeile pro Schritt abarbeiten.
	 */
	@Override
	protected Object next() {
		Object[] arrayThisData = null;

		// nextIndex() starts at 0 after rewind(), so intIndex is the 1-based number of the row
		// about to be read, used in error messages.
		int intIndex = 1 + nextIndex();

		try {
			if (objThisRS.next()) {
				ResultSetMetaData xldMeta = objThisRS.getMetaData();
				int cntCols = xldMeta.getColumnCount();
				// Each column is published twice, by label and by number, e.g. a column ID as
				// foo[ID] and foo[1]; the array returned holds the same values in column order.
				Object[] aobjDataCols = new Object[cntCols];
				for (int i = 1; i <= cntCols; i++) {
					Object objCell = getColValue(i);
					setLocalVar(getVarName(i, true), objCell);
					setLocalVar(getVarName(i, false), objCell);
					aobjDataCols[i - 1] = objCell;
				}
				arrayThisData = aobjDataCols;
			}
			else {
				// No row was read in this step, so the count is lowered back to the rows actually
				// processed; with an empty result this logs 0.
				--intIndex;
				// Beenden
				stopLoop();

				objThisRS.close();
				// Fields are nulled after closing so the closed objects are not used again.
				objThisRS = null;
				objThisStmt.close();
				objThisStmt = null;
				objThisPlugin.closeSqlConnection(objThisConn);
				objThisConn = null;

				getScript().log("#FORALL_SELECT: " + intIndex + " Zeilen verarbeitet (aus " + this.strThisSelect + ").");
			}
		}
		catch (SQLException e) {
			getScript().failCmd("#FORALL_SELECT: SQL fehlgeschlagen in Datenzeile " + intIndex + ": " + this.strThisSelect + getSqlExceptionMessage(e));
		}

		return arrayThisData;
	}

	/**
	 * Liefert den Namen der User-Variablen pro Spalte.
	 */
	private String getVarName(final int pintCol, final boolean pbolAlpha) throws SQLException {
		ResultSetMetaData xld = objThisRS.getMetaData();
		int cntCols = xld.getColumnCount();
		if (pintCol < 1 || pintCol > cntCols) {
			throw new IllegalArgumentException("Spaltennummer außerhalb gültigem Bereich: 1.." + cntCols);
		}

		String strColCmp = null;

		if (pbolAlpha) {
			// The label is upper-cased, so foo[id] and foo[ID] from different queries map to the
			// same name.
			strColCmp = xld.getColumnLabel(pintCol).toUpperCase();
			if (strColCmp != null) {
				strColCmp = strColCmp.trim();
			}
		}
		else {
			strColCmp = pintCol + "";
		}

		return strThisVarName + "[" + strColCmp + "]";
	}

	/**
	 * Liefert den Wert der Zelle, abhaengig vom DB-spezifischen Typ
	 * in den passenden Java-Typ umgewandelt.
	 * <ul>
	 * <li>DECIMAL/numeric werden als <code>BigDecimal</code> geliefert</li>
	 * <li>INTEGER/SMALLINT/int2 werden als <code>Integer</code> geliefert</li>
	 * <li>Zeichenketten werden getrimmt</li>
	 * </ul>
	 */
	private Object getColValue(final int pintCol) throws SQLException {
		ResultSetMetaData xld = objThisRS.getMetaData();
		int cntCols = xld.getColumnCount();
		if (pintCol < 1 || pintCol > cntCols) {
			throw new IllegalArgumentException("Spaltennummer außerhalb gültigem Bereich: 1.." + cntCols);
		}

		Object objCell = null;
		String strType = xld.getColumnTypeName(pintCol);
		// Type names are compared case-sensitively, which is why both upper- and lower-case
		// spellings are listed (e.g. "numeric", "int2", "bpchar").
		if (strType.equals("DECIMAL") || strType.equals("numeric")) {
			objCell = objThisRS.getBigDecimal(pintCol);
		}
		else if (strType.equals("INTEGER") || strType.equals("SMALLINT") || strType.equals("int2")) {
			objCell = new Integer(objThisRS.getInt(pintCol));
		}
		else if (strType.equals("DATE")) {
			objCell = objThisRS.getDate(pintCol);
		}
		else if (strType.equals("TIME")) {
			objCell = objThisRS.getTime(pintCol);
		}
		else if (strType.equals("TIMESTAMP") || strType.equals("timestamp")) {
			objCell = objThisRS.getTimestamp(pintCol);
		}
		else if (strType.equals("CHAR") || strType.equals("VARCHAR") || strType.equals("LONGVARCHAR") || strType.equals("bpchar")) {
			String strVal = objThisRS.getString(pintCol);
			if (strVal != null) {
				strVal = strVal.trim();
			}
			objCell = strVal;
		}
		else {
			// Unknown types still produce a value through getObject(); the log line only reports
			// the type.
			objCell = objThisRS.getObject(pintCol);
			getScript().log("#FORALL_SELECT: SQL-Type " + strType + " (Java: " + ((objCell == null) ? "null" : objCell.getClass().getName()) + ") für Spalte " + xld.getColumnLabel(pintCol).toUpperCase() + " unbekannt!");
		}

		// Bei SQL-NULL wird null als Wert gesetzt
		if (objThisRS.wasNull()) {
			// getInt() liefert fuer NULL den Wert 0
			objCell = null;
		}

		return objCell;
	}

	/**
	 * Liefert alle Ausnahme-Informationen der SqlException.
	 */
	private String getSqlExceptionMessage(SQLException ex) {
		StringBuffer sbuf = new StringBuffer();
		while (ex != null) {
			// Walks the chain of getNextException() so every chained SQL error is reported, each
			// on its own line.
			sbuf.append("\n - " + ex.toString());
			ex = ex.getNextException();
		}
		return sbuf.toString();
	}

}
