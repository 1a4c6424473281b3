/*
 * Counts an integer from a start to an end value in fixed steps as a script loop. init parses the
 * variable name, start, end, optional step (default 1) and optional zero-padding width. It then
 * logs why the loop cannot run or how many steps it has, and sets the loop mode only for a
 * runnable range. next computes each value from nextIndex instead of keeping a running counter.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.javatest.hitscript.HitScript;

public class LoopIncremental extends Loops
{
	private String strThisVarName;
	private int intThisStart;
	private int intThisEnd;
	private int intThisStep;
	private int intThisDigits;

	public LoopIncremental(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
	}

	public void init(String[] astrParms)
	{
		try
		{
			intThisStep = 1;
			intThisDigits = 0;
			switch(astrParms.length)
			{
			case 3:
				strThisVarName = astrParms[0];
				intThisStart = Integer.parseInt(astrParms[1]);
				intThisEnd = Integer.parseInt(astrParms[2]);
				break;
			case 4:
				intThisStep = Integer.parseInt(astrParms[3]);
				strThisVarName = astrParms[0];
				intThisStart = Integer.parseInt(astrParms[1]);
				intThisEnd = Integer.parseInt(astrParms[2]);
				break;
			case 5:
				// A digit count is accepted only in the five-parameter form and must lie in 0..99.
				// Any non-numeric argument clears astrParms and leads to the usage error below.
				intThisDigits = Integer.parseInt(astrParms[4]);
				if (intThisDigits < 0)
				{
					getScript().failCmd("#FORALL_STEPS die Angabe der \"digits\" darf nur positiv sein.");
				}
				if (intThisDigits > 99)
				{
					getScript().failCmd("#FORALL_STEPS die Angabe der \"digits\" darf max. 99 betragen.");
				}
				intThisStep = Integer.parseInt(astrParms[3]);
				strThisVarName = astrParms[0];
				intThisStart = Integer.parseInt(astrParms[1]);
				intThisEnd = Integer.parseInt(astrParms[2]);
				break;
			default:
				astrParms = null;
			}
		}
		catch (NumberFormatException e)
		{
			astrParms = null;
		}
		if (astrParms == null)
		{
			getScript().failCmd("#FORALL_STEPS benötigt eine Indexvariable, Start- und Endewert (beide numerisch) und optional eine Schrittweite (numerisch).");
		}

		if ((intThisStart > intThisEnd) && (intThisStep > 0))
		{
			getScript().log("#FORALL_STEPS: Schleife wird nicht ausgeführt, da Start (" + intThisStart + ") > Ende (" + intThisEnd + ") und Schrittweite positiv (" + intThisStep + ").");
		}
		else if ((intThisStart < intThisEnd) && (intThisStep < 0))
		{
			getScript().log("#FORALL_STEPS: Schleife wird nicht ausgeführt, da Start (" + intThisStart + ") < Ende (" + intThisEnd + ") und Schrittweite negativ (" + intThisStep + ").");
		}
		else if (intThisStep == 0)
		{
			getScript().failCmd("#FORALL_STEPS: Schrittweite ist 0?!");
		}
		else
		{
			// The count includes the end value when it is hit exactly. Start 1, end 10, step 3
			// gives (10-1+3)/3 = 4 steps: 1, 4, 7, 10. Start 10, end 1, step -2 gives -11/-2 = 5
			// steps: 10 down to 2.
			int intNumRows = (intThisEnd - intThisStart + intThisStep) / intThisStep; // Anzahl der Schritte inkl. Endewert
			getScript().log("#FORALL_STEPS: Schleife von " + intThisStart + " bis einschl. " + intThisEnd + " mit Schrittweite " + intThisStep + " (= " + intNumRows + " Schritt" + (intNumRows == 1 ? "" : "e") + ").");
			intThisLoopMode = 10;
		}
	}

	protected Object next()
	{
		Object objValue = null;
		int intRowNo = nextIndex();
		// A value past the end in the direction of the step stops the loop, while a value equal to
		// the end still runs.
		int intCounter = intThisStart + (intThisStep * intRowNo);
		if ((intCounter > intThisEnd) && (intThisStep > 0))
		{
			stopLoop();
		}
		else if ((intCounter < intThisEnd) && (intThisStep < 0))
		{
			stopLoop();
		}
		else
		{
			objValue = intCounter;
			// Non-negative values are left-padded with zeros to the digit count, so 7 with 3
			// digits becomes the string 007; otherwise the value stays an Integer.
			if ((intThisDigits > 0) && (intCounter >= 0))
			{
				StringBuffer objTemp = new StringBuffer("" + intCounter);
				while (objTemp.length() < intThisDigits)
				{
					objTemp.insert(0, "0");
				}
				objValue = objTemp.toString();
			}
			setLocalVar(strThisVarName, objValue);
		}
		return objValue;
	}

}
