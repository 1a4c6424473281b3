/*
 * Iterates a script loop over the rows of a DataArray held in a user variable. init checks the two
 * parameters and the variable's type, logs the row count, and sets the loop mode only when there
 * are rows. Each later call to next fetches the row at the index from nextIndex, binds it to the
 * index name as a local variable, and stops the loop once getRow returns null.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.javatest.hitscript.DataArray;
import de.syverex.javatest.hitscript.DataRow;
import de.syverex.javatest.hitscript.HitScript;

public class LoopArray extends Loops
{
	private String strThisVarName;
	private String strThisIndexName;
	private DataArray objThisArray;

	public LoopArray(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
		objThisArray = null;
	}

	public void init(String[] astrParms)
	{
		if (astrParms.length != 2)
		{
			getScript().failCmd("#FORALL_ARRAY benötigt einen Schlüssel und einen Indexnamen als Parameter.");
		}
		strThisVarName = astrParms[0];
		strThisIndexName = astrParms[1];
		if (!getScript().getUserVars().contains(strThisVarName))
		{
			getScript().failCmd("Variable $" + strThisVarName + "$ für #FORALL_ARRAY gibt es nicht.");
		}
		Object objTemp = getScript().getUserVars().get(strThisVarName);
		if (!(objTemp instanceof DataArray))
		{
			getScript().failCmd("Der Wert von $" + strThisVarName + "$ für #FORALL_ARRAY ist nicht vom Typ DataArray!");
		}
		objThisArray = (DataArray)objTemp;

		int intNumRows = objThisArray.rows();
		if (intNumRows == 0)
		{
			getScript().log("#FORALL_ARRAY: Leere Schleife (DataArray \"" + strThisVarName + "\" hat keine Rows).");
		}
		else
		{		
			getScript().log("#FORALL_ARRAY: Schleife mit " + intNumRows + " Schritt" + (intNumRows == 1 ? "" : "en") + ".");
			intThisLoopMode = 16;
		}
	}

	protected Object next()
	{
		// The index from nextIndex goes to getRow unchanged, and a null row is what ends the loop,
		// so no separate bound check is made here.
		int intRowNo = nextIndex();
		DataRow objTemp = objThisArray.getRow(intRowNo);
		if (objTemp == null)
		{
			stopLoop();
		}
		else
		{
			setLocalVar(strThisIndexName, objTemp);
		}
		return objTemp;
	}
}
