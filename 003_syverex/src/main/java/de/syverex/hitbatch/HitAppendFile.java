package de.syverex.hitbatch;

import de.syverex.hitupros.HitHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.TreeSet;

class HitAppendFile
{
	/**
	 *
	 @param args 0:infile(master) 1:appendfile-pattern 2:outfile 3:col_infile_append
	 */
	public static
	void main(String[] args) throws Exception
	{
		if (args == null || args.length < 2)
		{
			System.err.println("Usage: HitAppendMain <infile-specification> <append-specification-wildcard> <outfile> [Appendspalten] [Appendart 0:normal als String / 1:möglichst als Zahl]");
			return;
		}
		int[] aaintIndex = HitFilterHelper.aintGetArg(args, 3, null, "Appendspalte nicht numerisch");
		int intAppendingType = HitFilterHelper.intGetArg(args, 4, 0, "Appendart nicht numerisch");
		try
		{
			int intLineCount = sintAppendFile(args[0], args[1], args[2], aaintIndex, intAppendingType);
			System.err.println("HitAppendMain beendet, Zeilen:" + intLineCount);
		}
		catch(Exception objEx)
		{
			System.err.println("HitAppendMain beendet, Error:" + objEx.toString());
		}
	}

	public static
	int sintAppendInFile(
			HitBatchFile objParmFileIn,
			HitBatchParms objParmParms
	)
	throws
	Exception
	{
		return sintAppendFile(
					objParmParms.getFileIn().getFilePath(),
					objParmParms.strFilterPath(),
					objParmFileIn.getFilePath(),
					objParmParms.aintThisFlt_Col_In,
					objParmParms.intThisFilterNumeric
		);
	}

	private static
	int sintAppendFile(
			String strParmFilePathInput,
			String strParmFilePathAppend,
			String strParmFilePathOutput,
			int[] aintParmColumnsAppend,
			int intParmAppendingType

	)
	throws
	Exception
	{
		BufferedReader objBReader;
		ArrayList<String> objListFiles = new ArrayList<String>();
		objListFiles.add(strParmFilePathInput);
		Path objStartPath = FileSystems.getDefault().getPath(".");
		java.nio.file.DirectoryStream<Path> objFiles = Files.newDirectoryStream(objStartPath, strParmFilePathAppend);
		for (Path objPath: objFiles)
		{
			String strFilePath = objPath.getFileName().toString();
			if (strFilePath.equalsIgnoreCase(strParmFilePathInput))
			{
				continue;
			}
			objListFiles.add(strFilePath);
		}
		objFiles.close();
		String strHeader = null;
		int intLineCounter = 0;
		TreeSet<AppendLine> objTreeSet = new TreeSet<AppendLine>(intParmAppendingType == 1 ? AppendLine.NUM_ORDER : AppendLine.TEXT_ORDER);
		for (String strPath : objListFiles)
		{
			objBReader = null;
			try
			{
				objBReader = new BufferedReader(new FileReader(strPath));
				String strLine = objBReader.readLine();
				if (strLine != null)
				{
					++ intLineCounter;
					strHeader = strLine;
					while ((strLine = objBReader.readLine()) != null)
					{
						AppendLine objLine;
						String strKey = null;
						if (intParmAppendingType == 1)
						{
							strKey = HitFilter.sstrGetFilterKey(strLine, aintParmColumnsAppend) + HitHelpers.sstrToString(intLineCounter, "0000000");
						}
						else
						{
							strKey = HitFilter.sstrGetFilterKey(strLine, aintParmColumnsAppend) + '\u0000' + intLineCounter;
						}
						++ intLineCounter;
						objLine = new AppendLine(intLineCounter, strKey, strLine);
						objTreeSet.add(objLine);
					}
				}
			}
			catch(Exception objEx)
			{
				throw new Exception("Kann Datei <" + strPath + "> nicht lesen: " + objEx.toString());
			}
			finally
			{
				if (objBReader != null)
				{
					try
					{
						objBReader.close();
					}
					catch(IOException objEx)
					{
						objEx.printStackTrace();
					}
				}
			}
		}
        try
        {
            if (strHeader != null)
            {
				PrintWriter objPWriter = new PrintWriter(strParmFilePathOutput);
                objPWriter.println(strHeader);
				for (AppendLine objLineNew : objTreeSet)
				{
					objPWriter.println(objLineNew.Line);
				}
                objPWriter.flush();
                objPWriter.close();
            }
        }
        catch(Exception objEx)
        {
            throw new Exception("Kann Datei <" + strParmFilePathOutput + "> nicht schreiben: " + objEx.toString());
        }
        return intLineCounter;
    }
}
