/*
 * Wraps a BufferedReader so that lines can be pushed back and read again. Pushed lines come back
 * last-in first-out before any further line is read from the wrapped reader.
 */
package de.syverex.hitbatch;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class HitPushbackReader
{
	private Vector<String>   objThisLineBuffer    = new Vector<String>();
	private BufferedReader   objThisReader        = null;
	
	
	public HitPushbackReader(BufferedReader pReader)
	{
		objThisReader       = pReader;
	}
	

	public String readLine() throws IOException
	{
		String _return = null;
		// With a null reader, readLine always returns null, even when lines have been pushed back.
		if (objThisReader != null)
		{
			int intThisAnz = objThisLineBuffer.size();
			if (intThisAnz > 0)
			{
				_return = objThisLineBuffer.lastElement();
				objThisLineBuffer.removeElementAt(intThisAnz - 1);
			}
			else {
				_return = objThisReader.readLine();
			}
		}
		return _return;
	}
	

	/**
	 * "Schiebt Zeile zurück"
	 * für übergebenen String
	 */
	public void pushbackLine(String strThisPushedLine)
	{
		objThisLineBuffer.addElement(strThisPushedLine);
	}

}
