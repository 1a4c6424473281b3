/*
 * Iterates over the elements of a DataRow held in a user variable as a script loop, naming the
 * current command in its messages. init checks the two parameters and the variable, logs the
 * element count, and sets the loop mode only when there are elements. next binds each element to
 * the index name and its 1-based position to a companion variable.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.javatest.hitscript.DataRow;
import de.syverex.javatest.hitscript.HitScript;

public class LoopList extends Loops
{
	private String strThisVarName;
	private String strThisIndexName;
	private DataRow objThisRow;

	public LoopList(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
		objThisRow = null;
	}

	public void init(String[] astrParms)
	{
		if (astrParms.length != 2)
		{
			getScript().failCmd(getScript().getCurrentCommand() + " benötigt einen Schlüssel und einen Indexnamen als Parameter.");
		}
		strThisVarName = astrParms[0];
		strThisIndexName = astrParms[1];
		if (!getScript().getUserVars().contains(strThisVarName))
		{
			getScript().failCmd("Variable $" + strThisVarName + "$ für " + getScript().getCurrentCommand() + " gibt es nicht.");
		}
		Object objTemp = getScript().getUserVars().get(strThisVarName);
		if (!(objTemp instanceof DataRow))
		{
			getScript().failCmd("Der Wert von $" + strThisVarName + "$ für " + getScript().getCurrentCommand() + " ist nicht vom Typ DataRow!");
		}
		objThisRow = (DataRow)objTemp;

		int intNumRows = objThisRow.size();
		if (intNumRows == 0)
		{
			getScript().log(getScript().getCurrentCommand() + ": Leere Schleife (DataRow \"" + strThisVarName + "\" hat keine Elemente).");
		}
		else
		{		
			getScript().log(getScript().getCurrentCommand() + ": Schleife mit " + intNumRows + " Schritt" + (intNumRows == 1 ? "" : "en") + ".");
			intThisLoopMode = 17;
		}
	}

	protected Object next()
	{
		int intRowNo = nextIndex();
		Object objTemp = null;
		// The bound check compares against size, while DataRow access is 1-based, hence get(1 +
		// intRowNo).
		if (intRowNo >= objThisRow.size())
		{
			stopLoop();
		}
		else
		{
			objTemp = objThisRow.get(1 + intRowNo);
			setLocalVar(strThisIndexName, objTemp);
			setLocalVar(getIndexName(strThisIndexName), "" + (1 + intRowNo));
		}
		return objTemp;
	}

	/**
	 * For index name x this gives _x_index, which holds "1" for the first element.
	 */
	public static String getIndexName(String strVarName)
	{
		return "_" + strVarName + "_index";
	}
}
