/*
 * Splits a delimited input file into several output files, one for each run of consecutive lines
 * that share the same key from the split columns. Each output file starts with the input's header
 * line, and its path is built from a pattern using the current data line and the header. Both
 * main, which reads its settings from the command line, and sintSplitInFile, which reads them from
 * the batch parameters, delegate to sintSplitFile. A key that comes back after another key starts
 * a new output file again.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvHelper;

import java.io.PrintWriter;

class HitSplitFile
{
	/**
	 * Splittet das Eingabefile und schreibt in die entsprechenden Ausgabefiles
	 */
	public static void main(String[] args)
	throws Exception
	{
		String strPath = null;
		
		int[] alnColSplit = null;
		int intFilterNumeric = -1;

		if ((args != null) && (args.length >= 2))
		{
			// Split columns come from the third argument and the numeric compare mode from the
			// fourth. The optional fifth argument is used as the charset for both the input and
			// the output files.
			alnColSplit = HitFilterHelper.aintGetArg(args, 2, null, "Splitspalte nicht numerisch");
			intFilterNumeric = HitFilterHelper.intGetArg(args, 3, 0, "Splitart nicht numerisch");
			strPath = (args.length < 5) ? null : args[4];
			
			try
			{
				int cnt = HitSplitFile.sintSplitFile(null, HitBatchFile.forInput(null, args[0], strPath), args[1], strPath, alnColSplit, intFilterNumeric);
				System.err.println("HitSplitMain beendet, Zeilen:" + cnt);
			}
			catch(Exception ex)
			{
				System.err.println("HitSplitMain beendet, Error:" + ex.toString());
			}
		}
		else
		{
			System.err.println("Usage: HitSplitMain <infile> <filter-template> [Splitspalten] [FilterNumeric 0:normal als String / 1:m\u00f6glichst als Zahl] [out-codeset]");
		}
	}
	
	/**
	 * Splitfunktion als static, Parameter aus den Batch-Parametern
	 */
	public static int sintSplitInFile(HitBatchFile batchFile, HitBatchParms parms)
	throws Exception
	{
		return HitSplitFile.sintSplitFile(parms, parms.getFileIn(),
				parms.getFilterPath(), parms.getFilterCharset(),
				parms.aintThisFlt_Col_In, parms.intThisFilterNumeric);
	}

	/**
	 * Komplette Splitfunktion als static: bei jedem Wechsel des Splitschluessels
	 * wird ein neues Ausgabefile (mit Kopfzeile) begonnen
	 * @return Anzahl gelesener Zeilen inkl. Kopfzeile
	 */
	private static int sintSplitFile(HitBatchParms parms, HitBatchFile objThisFileIn, String strCookedPattern, String strCharset,
			int[] alnColSplit, int numeric)
	throws Exception
	{
		int cnt = 0;
		HitPushbackReader in = new HitPushbackReader(objThisFileIn.getInputReader());
		PrintWriter out = null;
		String line = null;
		String save = null;
		String strOutPath = null;
		try
		{
			String strHeader = in.readLine();
			// An empty input returns 0 and opens no output file.
			if (strHeader == null)
				return cnt;
		
			cnt++;
			
			while((line = in.readLine()) != null)
			{	
				// The key is taken from the columns in alnColSplit, and consecutive keys are
				// compared as strings or numbers depending on numeric.
				String now = HitFilter.sstrGetFilterKey(line, alnColSplit);
				
				cnt ++;
				// save is null only for the first data line, so that line always opens a file. For
				// keys A, A, B, two files are opened and cnt ends at 4, counting the header.
				if ((save == null) || (HitFilter.sintCompare(save, now, numeric) != 0))
				{
					save = now;
					
					if (out != null)
					{
						out.flush();
						out.close();
						out = null;
					}
					
					// The output path is built from the pattern filled with values of the current
					// line, so the first line of each run determines the file name.
					strOutPath = CsvHelper.sstrCookWithIterator(strCookedPattern, line, strHeader);
					out = HitBatchFile.forOutput(parms, strOutPath, false, strCharset).getOutputWriter();
					// If no writer is returned, the lines of that run are still counted but not
					// written.
					if (out != null)
						out.println(strHeader);
				}
				if (out != null)
					out.println(line);
			}
		}
		catch(Exception ex)
		{
			// Any failure is rethrown as a plain Exception whose text names the input file, the
			// output path once one has been built, and the original exception's text.
			StringBuffer strErrText = new StringBuffer();
			strErrText.append("Fehler beim Splitten von Infle <");
			strErrText.append(objThisFileIn.getFilePath());
			if (strOutPath != null)
			{
				strErrText.append("> in Filterfile <");
				strErrText.append(strOutPath);
			}
			strErrText.append(", Ex:");
			strErrText.append(ex.toString());
			Exception z = new Exception(strErrText.toString());
			throw z;
		}
		// Closes the file of the last run, which the loop never closes.
		if (out != null)
		{
			out.flush();
			out.close();
			out = null;
		}
		return cnt;
	}
}
