/*
 * Splits the trimmed value of an existing user variable at ';' with CsvTokenizer and steps through
 * the pieces, putting each into the index variable through setLocalVar, so that stopLoop restores
 * its earlier contents.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.javatest.hitscript.HitScript;

/**
 * LOOP ist ein #FORALL_VAR.
 * <p/>
 * Der Wert einer Variablen wird an ';' aufgeteilt und schrittweise durchlaufen;
 * der jeweilige Wert wird in die Indexvariable gesetzt.
 * <p/>
 */
public class LoopVar extends Loops {

	private String strThisVarName;
	private String strThisIndexName;
	private String[] astrThisValues;

	/**
	 * Konstruktor
	 */
	public LoopVar(Loops parent, HitScript script) {
		super(parent, script);
	}

	/**
	 * Liest die uebergebenen Parameter ein
	 */
	public void init(String[] params) {
		if (params.length != 2) {
			getScript().failCmd("#FORALL_VAR benötigt einen Schlüssel und einen Indexnamen als Parameter.");
		}
		strThisVarName = params[0];
		strThisIndexName = params[1];

		if (!getScript().getUserVars().contains(strThisVarName)) {
			getScript().failCmd("Variable $" + strThisVarName + "$ für #FORALL_VAR gibt es nicht.");
		}
		String strValue = (String) getScript().getUserVars().get(strThisVarName);
		if (strValue != null) {
			strValue = strValue.trim();
			if (strValue.length() == 0) {
				strValue = null;
			}
		}
		// A null or blank value gives an empty array and leaves the loop mode INACTIVE, so child
		// loops stay inactive too.
		if (strValue == null) {
			getScript().log("#FORALL_VAR: Leere Schleife (Variable \"" + strThisVarName + "\" hat keinen Wert).");
			astrThisValues = new String[0];
		}
		else {
			CsvTokenizer tk = new CsvTokenizer(strValue, ';');
			astrThisValues = tk.astrGetStringArray();
			getScript().log("#FORALL_VAR: Schleife mit " + astrThisValues.length + " Schritt" + ((astrThisValues.length==1)?"":"en") + ".");
			intThisLoopMode = CSV_VAR;
		}
	}

	/**
	 * Liefert den naechsten Wert
	 */
	@Override
	protected Object next() {
		Object value = null;
		// After rewind() the first call yields 0; for "a;b" the index runs 0 and 1, and 2 stops
		// the loop.
		int idx = nextIndex();
		if (idx >= astrThisValues.length) {
			stopLoop();
		}
		else {
			value = astrThisValues[idx];
			setLocalVar(strThisIndexName, value);
		}

		// A null result tells loopStart/loopEnd that no further step follows.
		return value;
	}

}
