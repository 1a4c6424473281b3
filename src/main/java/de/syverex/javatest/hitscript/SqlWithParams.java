/*
 * Holds SQL text and positional parameter values and turns them into a bound JDBC
 * PreparedStatement. Parameters sit in a TreeMap keyed by their 1-based index, so binding and
 * toString visit them in ascending order, and setting an index again replaces its earlier value.
 */
package de.syverex.javatest.hitscript;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

public class SqlWithParams {

	public String strSQL;

	private TreeMap<Integer, Object> objParams = new TreeMap<Integer, Object>();

	public SqlWithParams() {
		this(null);
	}

	public SqlWithParams(String strSQL) {
		setSQL(strSQL);
	}

	public SqlWithParams clear() {
		setSQL(null);
		objParams.clear();
		return this;
	}

	private SqlWithParams setSQL(String strSQL) {
		this.strSQL = strSQL;
		return this;
	}

	/**
	 * Indexes start at 1 as in JDBC; zero and negatives are rejected at once instead of at binding
	 * time.
	 */
	public SqlWithParams setParam(int intParam, Object objValue) {
		if (intParam <= 0)
			throw new IllegalArgumentException("parameterIndex > 0");
		objParams.put(Integer.valueOf(intParam), objValue);
		return this;
	}

	/**
	 * Each value is bound by its runtime type, null as Types.NULL; any type not listed below
	 * raises SQLException. Indexes never set are left unbound.
	 */
	public PreparedStatement getFilledPrepStmt(Connection objConnection) throws SQLException {
		if (objConnection == null)
			throw new NullPointerException("Without Connection there's no PreparedStatement");

		PreparedStatement objStmt = objConnection.prepareStatement(strSQL);
		Iterator<Entry<Integer, Object>> objIt = objParams.entrySet().iterator();
		while (objIt.hasNext()) {
			Entry<Integer, Object> objE = objIt.next();
			int intParameterIndex = objE.getKey();
			Object objValue = objE.getValue();
			if (objValue == null)
				objStmt.setNull(intParameterIndex, Types.NULL);
			else if (objValue instanceof BigDecimal)
				objStmt.setBigDecimal(intParameterIndex, (BigDecimal) objValue);
			else if (objValue instanceof String)
				objStmt.setString(intParameterIndex, (String) objValue);
			else if (objValue instanceof Integer)
				objStmt.setInt(intParameterIndex, (Integer) objValue);
			else if (objValue instanceof Short)
				objStmt.setShort(intParameterIndex, (Short) objValue);
			else if (objValue instanceof Timestamp)
				objStmt.setTimestamp(intParameterIndex, (Timestamp) objValue);
			else if (objValue instanceof java.sql.Date)
				objStmt.setDate(intParameterIndex, (java.sql.Date) objValue);
			else
				throw new SQLException(this.getClass().getName() + ": missing type translation for " + objValue.getClass().getName());
		}
		return objStmt;
	}

	@Override
	public String toString() {
		StringBuilder objReturn = new StringBuilder();
		objReturn.append(strSQL);
		boolean blnFirst = true;
		Iterator<Entry<Integer, Object>> objIt = objParams.entrySet().iterator();
		while (objIt.hasNext()) {
			Entry<Integer, Object> objE = objIt.next();
			Object objValue = objE.getValue();
			String strValue;
			if (objValue == null)
				strValue = "null";
			else if (objValue instanceof String)
				strValue = "\"" + objValue + "\"";
			else if ((objValue instanceof Timestamp) || (objValue instanceof java.sql.Date))
				strValue = "'" + objValue + "' (=" + ((java.util.Date) objValue).getTime() + ")";
			else
				strValue = objValue.toString();
			objReturn.append(blnFirst ? " with " : ", ");
			blnFirst = false;
			objReturn.append("[").append(objE.getKey()).append("]").append(strValue);
		}
		return objReturn.toString();
	}
}
