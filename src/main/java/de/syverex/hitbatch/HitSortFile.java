/*
 * Sorts a text file by key columns while keeping its first line as a header, and writes the header
 * and then the sorted lines to an output file. When the output file is the input file, it writes a
 * temporary file and swaps it in by renaming. main runs this from the command line, and the two
 * other entry points take files, columns and options from HitBatchParms.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TreeSet;

class HitSortFile
{
	/**
	 * Aufruf: &lt;infile&gt; &lt;outfile&gt; [Sortspalten] [Sortart 0:als String / 1:möglichst als Zahl]
	 */
	public static void main(String[] args) throws Exception
	{
		if (args == null || args.length < 2)
		{
			System.err.println("Usage: HitSortMain <infile> <outfile> [Sortspalten] [Sortart 0:normal als String / 1:möglichst als Zahl]");
			return;
		}
		
		// args[2] holds the sort columns and args[3] the sort type, which defaults to 0 for text
		// order.
		int[] _aintThisColumns = HitFilterHelper.aintGetArg(args, 2, null, "Sortspalte nicht numerisch");
		int _intThisIsNum      = HitFilterHelper.intGetArg(args, 3, 0   , "Sortart nicht numerisch");
		int _countLines = 0;

		try {
			// The printed count is the number of lines read, header included.
			_countLines = sintSortFile(HitBatchFile.forInput(null, args[0], null), HitBatchFile.forOutput(null, args[1], false, null), _aintThisColumns, _intThisIsNum, false);
			System.err.println("HitSortMain beendet, Zeilen:" + _countLines);
		}
		catch (Exception e) {
			System.err.println("HitSortMain beendet, Error:" + e.toString());
		}
	}
	
	
	public static int sintSortInFile(HitBatchFile pobjThisInFile, HitBatchParms pobjThisHitBatchParms) throws Exception
	{
		return sintSortFile(pobjThisHitBatchParms.getFileIn(), pobjThisInFile, pobjThisHitBatchParms.aintThisFlt_Col_In, pobjThisHitBatchParms.intThisFilterNumeric, pobjThisHitBatchParms.intThisFilterDistinct == 1);
	}

	public static int sintSortFilterFile(HitBatchFile pobjThisInFile, HitBatchParms pobjThisHitBatchParms) throws Exception
	{
		return sintSortFile(pobjThisHitBatchParms.getFileFilter(), pobjThisInFile, pobjThisHitBatchParms.aintThisFlt_Col_Flt, pobjThisHitBatchParms.intThisFilterNumeric, pobjThisHitBatchParms.intThisFilterDistinct == 1);
	}

	
	private static int sintSortFile(HitBatchFile batchParmsINFile, HitBatchFile featureDctFile, int[] keys, int sortart, boolean bln1Distinct) throws Exception
	{
		if (batchParmsINFile == null || featureDctFile == null) throw new IllegalArgumentException("Null InFile und/oder OuFile?!");
		
		
		/* Datei einlesen
		 */
		String strThisFirstLine = null;
		TreeSet<SortLine> sortLines = null;
		int _intLines = 0;

		BufferedReader aBufInputReader = null;
		
		try
		{
			aBufInputReader = batchParmsINFile.getInputReader();
			
			// Sort type 1 picks the numeric comparator, and any other value picks text order.
			sortLines = new TreeSet<SortLine>(sortart == 1 ? SortLine.NUM_ORDER : SortLine.TEXT_ORDER);
			String strInLine = aBufInputReader.readLine();
			
			// The first line is never sorted and is written first. An empty input leaves
			// strThisFirstLine null, so nothing is written and 0 is returned.
			if (strInLine != null)
			{
				++_intLines;
				strThisFirstLine = strInLine;
				
				while ((strInLine = aBufInputReader.readLine()) != null)
				{
					String strInKey = null;
					// In distinct mode the key is the column key alone, so lines with equal
					// columns give equal key strings. Otherwise the running line number is
					// appended, which makes every key string unique.
					if (bln1Distinct)	strInKey = HitFilter.sstrGetFilterKey(strInLine, keys);
					else if (sortart == 1) {
										strInKey = HitFilter.sstrGetFilterKey(strInLine, keys) + HitHelpers.sstrToString(_intLines, "0000000");	// bei numerisch könnte es ja dann doch mal in Z(..) Überlauf geben ...
					} else {
										strInKey = HitFilter.sstrGetFilterKey(strInLine, keys) + '\0' + HitHelpers.sstrToString(_intLines, "0000000");
					}
					// The count is raised after the key is built, so the key carries the number of
					// lines read so far, header included, while the SortLine gets the new count.
					++_intLines;
					sortLines.add(new SortLine(_intLines, strInKey, strInLine));
				}
			}
		}
		catch (Exception e) {
			// Any read error is rethrown as a plain Exception with the input path; the finally
			// block still closes the reader.
			throw new Exception("Kann Datei <" + batchParmsINFile.getFilePath() + "> nicht lesen: " + e.toString());
		}
		finally {
			if (aBufInputReader != null)
				try {
					aBufInputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		try
		{
			if (strThisFirstLine != null)
			{
				HitBatchFile sourceFile = null;
				PrintWriter writer;
				// Writing straight into the input file is avoided by writing to a temporary file
				// and swapping it in afterwards.
				if (featureDctFile.equals(batchParmsINFile))
				{
					sourceFile = featureDctFile.getTemporaryFile();	/* wenn outfile = infile, dann dies als tmp-Ziel: und später umbenennen */
					writer = sourceFile.getOutputWriter(false);
				}
				else {
					writer = featureDctFile.getOutputWriter(false);
				}
				writer.println(strThisFirstLine);
				
				for (SortLine entry : sortLines) writer.println(entry.Line);
	
				writer.flush();
				writer.close();
				
				if (sourceFile != null)
				{
					HitBatchFile destFile = batchParmsINFile.getTemporaryFile();
					File _a = new File(batchParmsINFile.getFilePath());
					File _z = new File(destFile.getFilePath());
					// Old file to temp name, then sorted file to original name; if either rename
					// fails the old file is put back where possible and an error is raised.
					if (_a.renameTo(_z))	/* 1) Verschiebe Alt nach z... */
					{
						if (sourceFile.renameTo(_a))	/* 2) s nach a... */
						{
							// If the old file cannot be deleted now, it is scheduled for deletion
							// when the JVM exits.
							if (!_z.delete())	/* 3) kann bzw. soll delete auf temp erfolgen? */
								_z.deleteOnExit();
						}
						else {
							_z.renameTo(_a);
							throw new IOException("Umbenennen nach <" + _a.getPath() + "> fehlgeschlagen");
						}
					}
					else throw new IOException("Umbenennen nach <" + _z.getPath() + "> fehlgeschlagen");
				}
			}
		} catch (Exception e) {
			throw new Exception("Kann Datei <" + featureDctFile.getFilePath() + "> nicht schreiben: " + e.toString());
		}

		// The count covers every line read, header included; in distinct mode fewer lines may have
		// been written.
		return _intLines;
	}

}
