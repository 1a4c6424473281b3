package de.syverex.javatest.hitscript.loop;

import de.syverex.javatest.hitscript.HitScript;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base class for processing <code>#FORALL</code> loops
 */
public abstract class Loops {

	/** Loop-Modi the different kinds of #FORALL loops */
	// Nicht aktive Loops
	final static int INACTIVE = 0;
	/**
	 * Any non-zero mode counts as active; only INACTIVE is checked by isInactive().
	 */
	final static int INCREMENTAL = 10;
	final static int CSV_VAR = 11;
	final static int HIT_RESULT = 12;
	final static int CSV_FILE = 13;
	final static int SQL_SELECT = 14;
	final static int DIR_FILE = 15;
	final static int DATA_ARRAY = 16;
	final static int DATA_LIST = 17;

	private HitScript objThisScript;

	/** welches Konstrukt wird hier bearbeitet? */
	protected int intThisLoopMode = INACTIVE;

	/** Index (wieviele Iterationen *nach* loopStart() schon gemacht wurden) */
	private int intThisLoopIndex;
	/** Zeile, an der die Loop wieder einsetzt (-1 = unbekannt?!) */
	private int intThisLoopRestart;
	/** Aktuelle Loop beendet? (next() lieferte null) */
	private boolean boolThisNoMoreLoops;

	/** Die alten Variableninhalte vor der Schleife */
	private HashMap objThisOldVarContents;

	/** Elternschleife (oder null) */
	private Loops objThisParent;


	/**
	 * Konstruktor.
	 */
	public Loops(final Loops parent, final HitScript script) {
		if (script == null) {
			throw new IllegalArgumentException("Null script?!");
		}
		this.objThisParent = parent;
		this.objThisScript = script;
		// -1 is kept when no script reader exists; repeatLoop() rejects negative values, so it
		// then refuses to jump back.
		this.intThisLoopRestart = -1;
		if (getScript().getScriptReader() != null) {
			// Captured at construction, the line after the #FORALL command, which is where each
			// repetition resumes.
			intThisLoopRestart = getScript().getScriptReader().getNextLinenumber();
		}

		this.objThisOldVarContents = new HashMap();
		this.boolThisNoMoreLoops = false;
	}

	/**
	 * Liefert die Elternschleife dieser Schleife zurück (oder null).
	 */
	public Loops getParent() {
		return objThisParent;
	}

	/**
	 * Liefert die zugehörige Testscript-Instanz.
	 */
	protected HitScript getScript() {
		return objThisScript;
	}

	/**
	 * Startet die Loop.
	 * Ist die Elternschleife inaktiv, bleibt auch diese Schleife inaktiv.
	 */
	public Object loopStart() {
		Object objVal = null;

		// A child of an inactive parent never calls next(), so it neither sets variables nor opens
		// resources such as a DB query.
		if (    (objThisParent != null)
			 && (objThisParent.isInactive()) ) {
			this.intThisLoopMode = INACTIVE;
			this.boolThisNoMoreLoops = true;
		}
		else {
			// rewind() must run before next() so the first step sees index 0.
			rewind();
			objVal = next();
			// A loop with no first element is marked finished at once, so loopEnd() will not call
			// next() again.
			boolThisNoMoreLoops = (objVal == null);
		}

		return objVal;
	}

	/**
	 * Ruft die nächste Iteration der Schleife auf (falls möglich).
	 */
	public Object loopEnd() throws IOException {
		Object objVal = null;

		if (!boolThisNoMoreLoops) {
			objVal = next();
			// A null from next() ends the loop; implementations must therefore never return null
			// for a valid step.
			boolThisNoMoreLoops = (objVal == null);

			if (!boolThisNoMoreLoops) {
				// Noch ein Schleifenschritt
				repeatLoop();
			}
		}

		return objVal;
	}

	/**
	 * Liest die uebergebenen Parameter ein
	 */
	public abstract void init(final String[] params);

	/**
	 * Liefert den naechsten Schritt (oder null am Ende)
	 */
	protected abstract Object next();

	/**
	 * Erzeugt einen Sprung zurueck zum Loop
	 * (Setzt zurueck ans Ende der Zeile, auf der der Loop begann).
	 */
	protected final void repeatLoop() throws IOException {
		if (this.intThisLoopRestart < 0) {
			throw new IOException("LOOP kann nicht zurückspringen?!");
		}
		// Goes back one line, as gotoLine() positions before the target line's successor.
		getScript().getScriptReader().gotoLine(this.intThisLoopRestart - 1);
	}

	/**
	 * Beendet den Loop (gibt Locale-Vars wieder frei etc.).
	 */
	protected final void stopLoop() {
		intThisLoopMode = INACTIVE;
		freeLocalVars();
	}

	/**
	 * Ist dieser Loop inaktiv?
	 */
	public final boolean isInactive() {
		boolean bolRet = false;

		switch (intThisLoopMode) {
			case INACTIVE:
				bolRet = true;
				break;
		}

		return bolRet;
	}

	/**
	 * Erhoeht den Index um 1 und liefert ihn
	 * (nach rewind() beginnend bei 0).
	 */
	protected int nextIndex() {
		return ++intThisLoopIndex;
	}

	/**
	 * Setzt den Index zurueck auf -1.
	 */
	protected void rewind() {
		this.intThisLoopIndex = -1;
	}

	/**
	 * Setzt eine Variable, indem der alte Inhalt gespeichert wird
	 */
	protected void setLocalVar(final String varname, final Object value) {
		if (varname == null) {
			throw new IllegalArgumentException("Null varname?");
		}
		// The previous content is saved before overwriting, so stopLoop() can restore script
		// variables that the loop shadowed.
		getScript().getUserVars().keepOldVarContentsIn(objThisOldVarContents, varname);
		getScript().getUserVars().put(varname, value);
	}

	/**
	 * Freigeben der lokalen Variablen
	 */
	private void freeLocalVars() {
		getScript().getUserVars().restoreVarContentsFrom(objThisOldVarContents);
	}

}
