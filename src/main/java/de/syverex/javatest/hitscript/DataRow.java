/*
 * Holds one row of named values for a script. objThisCols keeps the DataCol descriptors and
 * objThisData keeps the values at the same positions, and callers address both with 1-based
 * indexes. Reading goes through indexOf, which resolves a column name first and a number second,
 * and then through get. Writing goes through set, which replaces a column or appends a new one and
 * pads missing values with null. As a VarExt the row answers script variable access in
 * getDirectReplacementFor and rewrites one value through a callback in changeValue.
 */
package de.syverex.javatest.hitscript;

import de.syverex.javatest.hitscript.loop.LoopList;

import java.util.ArrayList;
import java.util.Iterator;

public final class DataRow implements VarExt {
	private HitScript objThisScript;
	private String strThisVarName;
	private ArrayList objThisCols, objThisData;
	
	public DataRow(HitScript a_objThisScript, ArrayList a_objThisCols) {
		this(null, a_objThisScript, a_objThisCols);
 	}

	public DataRow(String a_strThisVarName, HitScript a_objThisScript) {
		this(a_strThisVarName, a_objThisScript, null);
 	}
	
	public DataRow(String a_strThisVarName, HitScript a_objThisScript, ArrayList a_objThisCols) {
		if (a_objThisScript == null) {
			throw new IllegalArgumentException("Null script?");
		}
		
		strThisVarName = a_strThisVarName;
		objThisScript = a_objThisScript;
		
		objThisData = new ArrayList();
		// A passed column list is used as is, not copied, so columns appended by set also appear
		// in the caller's list.
		objThisCols = a_objThisCols != null ? a_objThisCols : new ArrayList();
		
		Variables.registerType(getClass());
	}
	public String toString() {
		return "DataRow[" + getCSV() + "]";
	}
	
	// Von VarExt:
	public void changeValue(String[] a_strParams, VarExt.ModifyCallback a_objThisCallback) {
		if (a_objThisCallback == null) {
			// Kein Callback, keine Änderung
			return;
		}
		if (a_strParams == null) {
			a_strParams = new String[0];
		}
		// Exactly one parameter is accepted: the column name or index.
		if (a_strParams.length != 1) {
			objThisScript.failCmd("DataRow" + (strThisVarName == null ? "" : " $" + strThisVarName + "$") + ": Die Variable erwartet einen Parameter f\u00fcr Spaltenname/-index!");
		}
		
		// Inside a LoopList loop the parameter names the loop index variable. Outside one, it is
		// first tried as a column name or number, and only if that fails is it taken as a variable
		// holding the index.
		final boolean blnIndexed = objThisScript.isWithinLoop(LoopList.class);
		int intIndex = -1;
		String strIndexName = null;
		if (blnIndexed) {
			strIndexName = LoopList.getIndexName(a_strParams[0]);
		} else {
			intIndex = indexOf(a_strParams[0]);
			if (intIndex < 0) {
				// Index steht in der gleichnamigen Variablen:
				strIndexName = a_strParams[0];
			}
		}
		
		// The variable's content must parse as an integer, which is then used as a 1-based column
		// index.
		if (intIndex < 0) {
			// Index aus der Variablen lesen:
			String strTempIndex = null;
			try {
				strTempIndex = objThisScript.getUserVars().getStr(strIndexName);
				intIndex = Integer.parseInt(strTempIndex);
			} catch (Exception e) {
				objThisScript.failCmd("DataRow" + (strThisVarName == null ? "" : " $" + strThisVarName + "$") +
						": Der Index in/aus " + strIndexName +
						" ist keine Ganzzahl (war: \"" + strTempIndex + "\")!");
			}
		}
		
		// get yields null for an index outside the row and for a column without a value, so such a
		// request changes nothing.
		final Object obj = get(intIndex);
		if (obj == null) {
			// nichts zu tun
			return;
		} else if (obj instanceof VarExt) {
			objThisScript.failCmd("DataRow" + (strThisVarName == null ? "" : " $" + strThisVarName + "$") +
					": Der Wert der Spalte " + strIndexName +
					" ist kein primitiver Datentyp (sondern " + obj.getClass().getName() + ")!");
		}
		
		set(intIndex, null, a_objThisCallback.getModified("" + obj));
	}
	// Von VarExt:
	public Object getDirectReplacementFor(VarAccess a_objThisAccess) {
		final String sArguments[] = a_objThisAccess.getArguments();
		// No argument yields the whole row as CSV and "#" yields the column count, not the value
		// count. Any other single argument yields one value, and more arguments yield null.
		switch (sArguments.length) {
		case 0:
			// Zur Ausgabe/Prüfung zurückliefern:
			return getCSV();
		case 1:
			if ("#".equals(sArguments[0])) {
				// Zeige die Spaltenanzahl
				return "" + objThisCols.size();
			}
			final int intIndex = indexOf(sArguments[0]);
			if (intIndex < 0) {
				// Spaltenname/-index steht in der gleichnamigen Variablen:
				Object obj = objThisScript.getUserVars().get(sArguments[0]);
				if ((obj instanceof String) || (obj instanceof Integer)) {
					obj = get(obj.toString());
					return obj;
				}
			} else {
				return get(intIndex);
			}
		}
		return null;
	}
	
	public int size() {
		return objThisData.size();
	}
	
	public String getCSV() {
		return getConcatenated(";");
	}
	/**
	 * Each value is cast to String, and a null value is appended as "null": the values "A", null,
	 * "C" with ";" give "A;null;C".
	 */
	public String getConcatenated(String a_strDelimiter) {
		if (a_strDelimiter == null) { throw new IllegalArgumentException("Null delimiter?!"); }
		
		StringBuffer objReturn = new StringBuffer();
		boolean blnFirst = true;
		
		for (Iterator iter = objThisData.iterator(); iter.hasNext(); ) {
			if (!blnFirst) {
				objReturn.append(a_strDelimiter);
			}
			objReturn.append((String)iter.next());
			blnFirst = false;
		}
		return objReturn.toString();
	}
	
	/** Setzt den Inhalt der Spalte mit dem gegebenen Namen; existiert sie nicht, wird sie angehängt. */
	public void set(String a_strName, String a_strContent) {
		set(-1, a_strName, a_strContent);
	}
	/** Setzt den Inhalt (und ggf. Namen) der Spalte <Index>, wobei Index-Start=1 ist.
	 * Ist der Index kleiner als 1, wird die Spalte gesucht bzw. angehängt.
	 * Ohne Namen wird eine angehängte Spalte nach der bisherigen Spaltenanzahl benannt.
	 */
	public void set(int a_intIndex, String a_strName, String a_strContent) {
		// The index is converted to 0-based before anything else, so set(3, ...) works on position
		// 2, and any index of 0 or less becomes an append request.
		final boolean blnAppend = --a_intIndex < 0;
		if (a_strName != null) {
			// Es existiert ein Spaltenname, suche darüber:
			final DataCol objThisDataTemp = new DataCol(a_strName, a_strContent == null ? String.class : a_strContent.getClass());
			final int intExisting = _indexOfDataCol(a_strName);
			if (intExisting < 0) {
				// Neu anzufügen?
				if (!blnAppend && (a_intIndex != objThisCols.size())) {
					throw new IllegalArgumentException("Die Spalte \"" + a_strName + "\" existiert nicht, w\u00fcrde angeh\u00e4ngt bei Index " +
							objThisCols.size() + ". Der gegebene Index (=" + a_intIndex + ") passt nicht dazu!");
				}
				// Padding the values first keeps the new value at the same position as its new
				// column.
				while (objThisData.size() < objThisCols.size()) {
					objThisData.add(null);
				}
				objThisCols.add(objThisDataTemp);
				objThisData.add(a_strContent);
			} else {
				// Ist vorhanden. Die Stelle muss dieselbe sein:
				if (!blnAppend && (intExisting != a_intIndex)) {
					throw new IllegalArgumentException("Die Spalte \"" + a_strName + "\" existiert bereits, steht aber an anderer Stelle (ist: " + (1 + intExisting) +
							", soll: " + (1 + a_intIndex) + ")!");
				}
				// -> Setzen (fehlende Inhalte werden mit null aufgefüllt):
				while (objThisData.size() <= intExisting) {
					objThisData.add(null);
				}
				objThisData.set(intExisting, a_strContent);
			}
		} else {
			if ((a_intIndex < 0) || (a_intIndex >= objThisCols.size())) {
				// Hinten anfügen, denn Index liegt außerhalb der Spalten:
				if (!blnAppend) {
					throw new IllegalArgumentException("Index " + (1 + a_intIndex) + " liegt hinter dem Array. Nicht zul\u00e4ssig!");
				}
				set(a_intIndex + 1, "" + objThisCols.size(), a_strContent);
			} else {
				// Setzt den Inhalt der Spalte des selben Index:
				while (objThisData.size() <= a_intIndex) {
					objThisData.add(null);
				}
				objThisData.set(a_intIndex, a_strContent);
			}
		}
	}

	public boolean contains(String a_strName) {
		return indexOf(a_strName) >= 0;
	}
	/**
	 * Returns a 1-based position or -1. With columns named "2" and "X", indexOf("2") returns 1
	 * because it matches by name; with columns "A" and "B" it returns 2 by number.
	 */
	public int indexOf(String a_strNameOrIndex) {
		// Index-Start = 1
		// Spaltenname HAT (zunächst) VORRANG!
		final int intColIndex = _indexOfDataCol(a_strNameOrIndex);

		boolean blnFoundByName = intColIndex >= 0;
		if (!blnFoundByName) {
			try {
				final int intIndex = Integer.parseInt(a_strNameOrIndex);
				if ((intIndex > 0) && (intIndex <= objThisCols.size()))  {
					return intIndex;
				}
			} catch (NumberFormatException e) {
				// konnte nicht als Ganzzahl interpretiert werden; also kein Index
			}
		}
		return blnFoundByName ? 1 + intColIndex : -1;
	}

	private boolean _containsDataCol(String a_strName) {
		return _indexOfDataCol(a_strName) >= 0;
	}
	private int _indexOfDataCol(String a_strName) {
		for (int i = 0; i < objThisCols.size(); i++) {
			if (((DataCol)objThisCols.get(i)).Name().equals(a_strName)) {
				return i;
			}
		}
		return -1;
	}
	public Object get(String a_strName) {
		final int intIndex = indexOf(a_strName);
		return intIndex < 0 ? null : get(intIndex);
	}
	public String getName(int a_intIndex) {
		if ((a_intIndex > 0) && (a_intIndex <= objThisCols.size())) {
			return ((DataCol)objThisCols.get(a_intIndex - 1)).Name();
		}
		return null;
	}
	public Object get(int a_intIndex) {
		// The value list can be shorter than the column list, so both bounds are checked.
		if ((a_intIndex > 0) && (a_intIndex <= objThisCols.size()) && (a_intIndex <= objThisData.size())) {
			return objThisData.get(a_intIndex - 1);
		}
		return null;
	}
}
