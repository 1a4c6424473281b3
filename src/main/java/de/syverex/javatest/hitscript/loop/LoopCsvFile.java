/*
 * Reads a semicolon-separated text file line by line as a script loop. init parses the index
 * variable, the file name and an optional header flag, checks that the file is readable, and opens
 * a BufferedReader that stays open across calls. Each next reads one line, first discarding a
 * header line on the first call when the flag is set, then splits it and binds each field to an
 * indexed local variable. At end of file the reader is closed and nulled, and the processed line
 * count is logged.
 */
package de.syverex.javatest.hitscript.loop;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.javatest.hitscript.HitScript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LoopCsvFile extends Loops
{
	private String strThisVarName;
	private String strThisFileName;
	private boolean boolThisIgnoreHeader;
	private BufferedReader objThisFH;

	public LoopCsvFile(Loops objDataSource, HitScript objScript)
	{
		super(objDataSource, objScript);
	}

	public void init(String[] astrParms)
	{
		try
		{
			// Header skipping is the default with two parameters. A third parameter turns it on
			// only when it parses to 1, so 0 or 2 disable it, and non-numeric text leads to the
			// usage error.
			boolThisIgnoreHeader = true;
			switch(astrParms.length)
			{
			case 2:
				strThisVarName = astrParms[0];
				strThisFileName = astrParms[1];
				break;
			case 3:
				boolThisIgnoreHeader = (Integer.parseInt(astrParms[2]) == 1);
				strThisVarName = astrParms[0];
				strThisFileName = astrParms[1];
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
			getScript().failCmd("#FORALL_FILE benötigt eine Indexvariable, Namen der CSV-Datei und optional 1 bzw. 0, ob die Datei eine Headerzeile enthält.");
		}
		File objThisFile = new File(strThisFileName);
		if (!objThisFile.canRead())
		{
			objThisFile = null;
		}
		else
		{
			getScript().log("#FORALL_FILE: Schleife über " + objThisFile.length() + " Byte" + (objThisFile.length() == 1 ? "" : "s") + " (in " + strThisFileName + ").");
			try
			{
				objThisFH = new BufferedReader(new FileReader(objThisFile));
				intThisLoopMode = 13;
			}
			catch (FileNotFoundException e)
			{
				objThisFile = null;
			}
		}
		if (objThisFile == null)
		{
			getScript().failCmd("#FORALL_FILE: Datei \"" + strThisFileName + "\" kann nicht gelesen werden!");
		}
	}

	protected Object next()
	{
		String strTemp = null;
		// Row numbers here are one more than nextIndex, and the header line is skipped only on the
		// call where this is 1.
		int intRowNo = 1 + nextIndex();
		try
		{
			if (boolThisIgnoreHeader && (intRowNo == 1))
			{
				getScript().log("#FORALL_FILE: Überspringt Header von  " + strThisFileName + ".");
				objThisFH.readLine();
			}
			strTemp = objThisFH.readLine();
		}
		catch(IOException e)
		{
			getScript().failCmd("#FORALL_FILE: Zeile " + intRowNo + " kann nicht aus Datei \"" + strThisFileName + "\" gelesen werden!");
		}
		if (strTemp == null)
		{
			// Decremented so the log counts only lines actually read, not this failed end-of-file
			// read.
			intRowNo--;
			stopLoop();
			try
			{
				objThisFH.close();
			}
			catch (IOException e)
			{
			}
			objThisFH = null;
			getScript().log("#FORALL_FILE: " + intRowNo + " Zeilen verarbeitet (aus " + strThisFileName + ").");
		}
		else
		{
			String[] astrFields = new CsvTokenizer(strTemp, ';').astrGetStringArray();
			// Fields are numbered from 1: for variable r and line a;b this sets r[1]=a and r[2]=b.
			for (int i = 1; i <= astrFields.length; ++i)
			{
				setLocalVar(getVarName(i), astrFields[i - 1]);
			}
		}
		return strTemp;
	}

	private String getVarName(int intFieldNo)
	{
		return strThisVarName + "[" + intFieldNo + "]";
	}
}
