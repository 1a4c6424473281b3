/*
 * Rewrites a semicolon-separated text file in place, and reads or merges its header names.
 * addColumns adds new column names to the first line and pads every later line with matching
 * fields. It writes the result to a timestamped temporary file, which then replaces the original.
 * getFieldnames tokenizes only the first line, and addFieldnames merges new names into a name list
 * and records which added field feeds each slot. The first two methods share the HitBatchFile
 * given to the constructor.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public
final
class CsvOut
{
	/**
	 * File that addColumns rewrites and getFieldnames reads; when it is null, addColumns returns
	 * without doing anything.
	 */
	private HitBatchFile objThisOut;

	public
	CsvOut(HitBatchFile objThisCsvOut)
	{
		objThisOut = objThisCsvOut;
	}

	public
	void
	addColumns(Vector objParmColumns, boolean blnParmQuote)
	throws HitException
	{
		if (objThisOut == null || objParmColumns == null)
		{
			return;
		}
		String strFileOutPath = objThisOut.getFilePath();
		try
		{
			// The original is opened for reading before the temporary output is created, and both
			// stay open while every line is copied.
			HitBatchFile objFileOut = HitBatchFile.forInput(objThisOut);
			BufferedReader objBReader = objFileOut.getInputReader();
			long lngTimeStamp = System.currentTimeMillis();
			// The temporary name is the original path plus the current milliseconds and ".tmp"; it
			// is written with the original's parameters and charset.
			String strFileNewPath = strFileOutPath + "." + lngTimeStamp + ".tmp";
			objFileOut = HitBatchFile.forOutput(objThisOut.getHitBatchParms(), strFileNewPath, false, objThisOut.getCharset());
			PrintWriter objPWriter = objFileOut.getOutputWriter();
			String strAllInput = objBReader.readLine();
			if (strAllInput == null)
			{
				strAllInput = "";
			}
			StringBuffer sbAll = new StringBuffer(strAllInput);
			StringBuffer sbNew = new StringBuffer("");
			String strNew = "";
			// With an empty or missing header, the first new column gets no leading separator.
			// Example: header a;b with columns x,y and no quoting gives header a;b;x;y and the
			// suffix ;; on each data line, while an empty header gives x;y and the suffix ; only.
			boolean blnEmpty = sbAll.length() == 0;
			for (Enumeration<String> objEnumColumns = objParmColumns.elements(); objEnumColumns.hasMoreElements();)
			{
				String strColumn = objEnumColumns.nextElement();
				if (blnEmpty)
				{
					blnEmpty = false;
				}
				else
				{
					sbAll.append(";");
					sbNew.append(";");
				}
				sbAll.append(strColumn);
				// With quoting on, each new field holds the literal %-- instead of nothing.
				sbNew.append(blnParmQuote ? "%--" : "");
			}
			strNew = sbNew.toString();
			sbNew.setLength(0);
			objPWriter.println(sbAll.toString());
			sbAll.setLength(0);
			for (;;)
			{
				String strInput = objBReader.readLine();
				if (strInput == null)
				{
					break;
				}
				objPWriter.print(strInput);
				objPWriter.println(strNew);
			}
			objPWriter.flush();
			objPWriter.close();
			objBReader.close();
			// PrintWriter reports write errors only through checkError, so this is checked after
			// closing, and the original is deleted only when the copy was written.
			if (objPWriter.checkError())
			{
				throw new HitException(3, "Kann Datei <" + strFileNewPath + "> nicht schreiben!");
			}
			// The original is deleted before the rename, so if the rename fails the data exists
			// only under the temporary name.
			if (objThisOut.delete() == false)
			{
				throw new HitException(3, "Kann Datei <" + strFileOutPath + "> nicht löschen!");
			}
			if (objFileOut.renameTo(objThisOut) == false)
			{
				throw new HitException(3, "Kann Datei <" + strFileNewPath + "> nicht umbenennen in <" + strFileOutPath + ">!");
			}
		}
		catch(IOException objIOException)
		{
			throw new HitException(3, "Kann Datei <" + strFileOutPath + "> nicht öffnen: " + objIOException.toString());
		}
	}

	public
	String[]
	getFieldnames()
	throws HitException
	{
		String strFileInPath = objThisOut.getFilePath();
		try
		{
			HitBatchFile objFileIn = HitBatchFile.forInput(objThisOut);
			BufferedReader objBReader = objFileIn.getInputReader();
			// Only the header line is read; an empty file gives null, not an empty array.
			String strInputLine = objBReader.readLine();
			if (strInputLine == null)
			{
				return null;
			}
			CsvTokenizer objCTokenizer = new CsvTokenizer(strInputLine);
			String[] aszFields = objCTokenizer.astrGetStringArray();
			objBReader.close();
			return aszFields;
		}
		catch(IOException objIOException)
		{
			throw new HitException(3, "Kann Datei <" + strFileInPath + "> nicht öffnen: " + objIOException.toString());
		}
	}

	public
	Vector addFieldnames(Vector vecParmFieldnames, Vector vecParmUsedIndices, Vector vecParmAddFields)
	{
		// The array has one slot per existing name plus one per added name, so intC cannot run
		// past its end even when every added name is new. A slot holding -1 means no added field
		// feeds that column.
		int[] aintIndices = new int[vecParmAddFields.size() + vecParmFieldnames.size()];
		int intC = vecParmFieldnames.size();
		int intD = 0;
		int intE = 0;
		Vector objAdded = new Vector();
		for (int i = 0; i < aintIndices.length; ++i)
			aintIndices[i] = -1;
		String strB;
		String strC;
		{
			int i = 0;
			// i counts every position in vecParmAddFields, including skipped nulls, so the stored
			// indices stay aligned with that vector.
			for (Enumeration<String> objEnum = vecParmAddFields.elements(); objEnum.hasMoreElements(); ++ i)
			{
				strB = objEnum.nextElement();
				if (strB == null)
					continue;
				boolean blnNew = true;
				int j = 0;
				// Names appended during this loop are searched too, so a repeated added name
				// matches its earlier copy and overwrites that slot with the later position.
				for (Enumeration<String> objEnumFN = vecParmFieldnames.elements(); objEnumFN.hasMoreElements(); ++ j)
				{
					strC = objEnumFN.nextElement();
					if (strC != null)
					{
						if (strC.equals(strB))
						{
							aintIndices[j] = i;
							blnNew = false;
							break;
						}
					}
				}
				if (blnNew)
				{
					aintIndices[intC ++] = i;
					objAdded.addElement(strB);
					vecParmFieldnames.addElement(strB);
				}
			}
		}
		// Example: names a,b with added b,c give slots -1,0,1, names a,b,c and a returned list
		// holding c. Both caller vectors are changed in place, and null means no name was new.
		vecParmUsedIndices.removeAllElements();
		for (int i = 0; i < intC; ++ i)
		{
			vecParmUsedIndices.addElement(aintIndices[i]);
		}
		vecParmUsedIndices.trimToSize();
		return objAdded.isEmpty() ? null : objAdded;
	}
}
