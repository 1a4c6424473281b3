/*
 * A PrintWriter that buffers what is printed until println, then passes the finished line through
 * Pop processing before writing it to the wrapped writer. A line runs first through each command
 * of the Vector in order, then through the HitPopListe, with a flag telling them whether it is the
 * header line. A null result drops the line, and a HitException is written in place of the line.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitPopListe;
import de.syverex.hitupros.HitPop_ALT;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writer for Pop execution
 */
public class HitPopWriter extends PrintWriter {
// Instance data
private boolean       boolThisIsHeadline                       = false;
private Vector        objThisPopCommands                       = null;
private HitPopListe   objThisPopList                           = null;
private StringBuffer  strThisLineBuf                           = null;

public HitPopWriter(Vector objIfPop, PrintWriter objIfPrintWriter, boolean boolIfHeadline) {
	// With autoflush on, every super.println in println() flushes the wrapped writer.
	super(objIfPrintWriter, true);
	objThisPopCommands = objIfPop;
	objThisPopList     = null;
	strThisLineBuf     = null;
	return;
}
public HitPopWriter(HitPopListe objIfPop, PrintWriter objIfPrintWriter, boolean boolIfHeadline) {
	super(objIfPrintWriter, true);
	objThisPopCommands = null;
	objThisPopList     = objIfPop;
	strThisLineBuf     = null;
	return;
}

/**
 * Replaces the list for lines still to come; a Vector given to the constructor keeps being applied
 * first.
 */
public void setPopList(HitPopListe objIfPop) {
	objThisPopList     = objIfPop;
	return;
}

private void ensureBuffer() {
	if (strThisLineBuf == null) {
		strThisLineBuf             = new StringBuffer("");
	}
	return;
}

/**
 * The flag is set between print and println so that only this line is cooked as a header; println
 * clears it again.
 */
public void printHeadline(String strIfHeadline) {
	print(strIfHeadline);
	boolThisIsHeadline = true;
	println();
	return;
}

@Override
public void print(char chrIf) {
	ensureBuffer(); strThisLineBuf.append(chrIf);
	return;
}
@Override
public void print(String strIf) { // Will be buffered up to println
	// A null with no line started keeps the buffer absent, so a following println hands null on
	// and writes nothing.
	if (strIf == null && strThisLineBuf == null) {
		return;
	}
	ensureBuffer(); strThisLineBuf.append(strIf);
	return;
}
@Override
public void println(String strIf) {
	print(strIf); println();
	return;
}
@Override
public void println() {
	// Run Pops
	String strOut = (strThisLineBuf == null)? null: strThisLineBuf.toString();
	// The buffer is cleared before cooking, so text printed after an exception starts a fresh
	// line.
	strThisLineBuf = null;
	try {
		if (objThisPopCommands != null) {
			int intCmds = objThisPopCommands.size();
			// Stops at the first command that returns null; e.g. if the second of three returns
			// null, the third is skipped.
			for (int intCmd = 0; strOut != null && intCmd < intCmds; intCmd++) {
				HitPop_ALT objPop = (HitPop_ALT)objThisPopCommands.elementAt(intCmd);
				strOut    = objPop.strCookString(strOut, boolThisIsHeadline);
			} 
		}
		if (objThisPopList != null) {
			strOut = objThisPopList.strCookString(strOut, boolThisIsHeadline);
		}
		if (strOut != null) {
			super.print(strOut); super.println();
		}
	} catch (HitException X) {
		// The exception text replaces the line, and the headline flag is still reset below.
		super.print(X.toString());  super.println();
	}
	boolThisIsHeadline = false;
	return;
}
@Override
public void flush() {
	super.flush();
	return;
}

@Override
public void print(boolean boolIf) {          this.print(boolIf? "true": "false");}
@Override
public void print(int i)                     {this.print(String.valueOf(i));       }
@Override
public void print(long l)                    {this.print(String.valueOf(l));       }
@Override
public void print(float f)                   {this.print(String.valueOf(f));       }
@Override
public void print(double d)                  {this.print(String.valueOf(d));       }
@Override
public void print(char s[])                  {this.print(String.valueOf(s));       }
@Override
public void print(Object obj)                {this.print(String.valueOf(obj));     }

} // *** HitPopWriter *****************************************************************************
