/*
 * Test driver that loads a parameter file (HitTest.ini by default), takes the input file from
 * Set-1, and replays each data line through HzTestAlt. It skips empty lines and lines beginning
 * with ';'. Each remaining line is split at ':' into command, commands part and record, and the
 * commands part is split again at '/' into commands and an optional records part. Errors are
 * printed rather than rethrown.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;

import java.io.BufferedReader;

@Deprecated
class HitTestAlt
{
	// HitTest ist zur Schnittstellentestung
	public static HitTestParms sobjHitTestParms = null;
	
	public static void main(String[] args)
	throws Exception
	{
		try
		{
			if ((args == null) || (args.length == 0))
			{
				args = new String[1];
				args[0] = "HitTest.ini";
			}
			System.out.println("HitTest - 0 Parmfile=<" + args[0] + ">");
			sobjHitTestParms = new HitTestParms(args[0]);
			// The Global section is read before the set, matching the order HitTestParms expects.
			sobjHitTestParms.voidReadGlobal();
			sobjHitTestParms.voidReadSet(1);
			HitBatchFile file1 = sobjHitTestParms.getFileIn();
			System.out.println("HitTest - 1 Datafile=<" + file1.getFilePath() + ">");

			HzTestAlt datFile = new HzTestAlt();
			System.out.println("HitTest - 2");

			
			BufferedReader br = file1.getInputReader();
			String line;
			CsvTokenizer linepart = null;
			String command = null;
			String befehle = null;
			String saetze = null;
			String record = null;
		
			while((line = br.readLine()) != null)
			{
				System.out.println("HitTest - <" + line + ">");
				if ((line.length() > 0) && (line.charAt(0) != ';'))
				{
					try
					{
						linepart = new CsvTokenizer(line, ':');
						command = linepart.strNextToken();
						befehle = linepart.strNextToken();
						CsvTokenizer befehlpart = new CsvTokenizer(befehle, '/');
						befehle = befehlpart.strNextToken();
						if (befehlpart.boolHasMoreTokens())
							saetze = befehlpart.strNextToken();
						else
							saetze = "";
						record = linepart.strNextToken();
					}
					catch(Exception ex)
					{
						System.out.println("Falscher Inputsatz");
						throw ex;
					}
					
					// The second character of the command chooses between field-wise ('F') and
					// line-wise ('S') transfer. A command shorter than two characters throws here
					// and is caught by the outer handler.
					switch(command.charAt(1))
					{
					case 'F': datFile.voidTransferRecordByField(command, befehle, saetze, record, null);
					break;
					case 'S': datFile.voidTransferRecordByLine(command, befehle, saetze, record, null);
					break;
					default: System.out.println("Falscher Befehl");
					}
				}
			}
			br.close();
			br = null;
			datFile.voidClose();

			} // try
			catch(HitException exh)
			{
				System.out.println("HitTest - HitException" + exh.toString());
			}
			catch(Exception ex)
			{
				System.out.println("HitTest - Exception" + ex.toString());
			}
	}
}
