/*
 * Turns the rows of the last query result on a HitConnection into a script loop. The connection
 * must be supplied through init(HitConnection) before init(String[]) is called. init(String[])
 * rejects data whose result object changes between rows and then rewinds the cursor. Each next
 * advances the connection and copies all columns into a DataRow bound under the prefix variable.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.hitcom.HitConnection;
import de.syverex.javatest.hitscript.DataRow;
import de.syverex.javatest.hitscript.HitScript;

public class LoopRetrieve extends Loops
{
	private HitConnection objThisHit;
	private String strThisVarName;

	public LoopRetrieve(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
	}

	public void init(HitConnection objHit)
	{
		if (objHit == null) throw new IllegalArgumentException("HitConnection erwartet!");
		objThisHit = objHit;
	}

	public HitConnection getConnection()
	{
		return objThisHit;
	}

	public void init(String[] astrParms)
	{
		if (objThisHit == null) throw new IllegalArgumentException("init(HitConnection) vergessen?!");

		if (astrParms.length != 1)
		{
			getScript().failCmd("#FORALL_HIT benötigt eine Indexvariable als Prefix.");
		}
		strThisVarName = astrParms[0];

		// Prüfen, dass die vorhandenen Daten keinen Entitätenwechsel enthalten
		objThisHit.intSetPosition(-1);
		// The first row is stepped over unchecked, so only changes on the second and later rows
		// count as an entity switch.
		objThisHit.intMoveNext();
		while (objThisHit.intMoveNext() == 0)
		{
			if (objThisHit.blnResultObjChanged())
			{
				getScript().failCmd("#FORALL_HIT: Es darf kein Entitätenwechsel in den Daten vorliegen!");
			}
		}
		// Rewinding to -1 lets the first intMoveNext in next land on the first row.
		objThisHit.intSetPosition(-1);

		int intRows = objThisHit.intGetRowAnz();
		if (intRows == 0)
		{
			getScript().log("#FORALL_HIT: Leere Schleife (letzte HIT-Abfrage lieferte keine Daten).");
		}
		else
		{
			getScript().log("#FORALL_HIT: Schleife über " + intRows + " Row" + (intRows == 1 ? "" : "s") + ".");
		}
		// The mode is set even when there are no rows; next then stops on the first non-zero
		// intMoveNext.
		intThisLoopMode = 12;
	}

	protected Object next()
	{
		Object objAktuelleRow = null;
		int intMoveNext = objThisHit.intMoveNext();
		if (intMoveNext != 0)
		{
			stopLoop();
		}
		else
		{
			DataRow objTemp = new DataRow(strThisVarName, getScript());
			for (int i = 1; i <= objThisHit.intGetColAnz(); ++i)
			{
				String strValue = objThisHit.strGetColData(i);
				String strName = objThisHit.strGetColName(i);
				objTemp.set(i, strName, strValue);
			}
			setLocalVar(strThisVarName, objTemp);
			objAktuelleRow = objTemp;
		}
		return objAktuelleRow;
	}

	private String getVarName(int intColumn, boolean boolFromColNames)
	{
		// Columns run from 1 to intGetColAnz; for prefix r this gives r[name] or r[3].
		if ((intColumn < 1) || (intColumn > objThisHit.intGetColAnz()))
		{
			throw new IllegalArgumentException("Spaltennummer außerhalb gültigem Bereich: 1.." + objThisHit.intGetColAnz());
		}
		String strIndex = (boolFromColNames ? objThisHit.strGetColName(intColumn) : "" + intColumn);
		return strThisVarName + "[" + strIndex + "]";
	}
}
