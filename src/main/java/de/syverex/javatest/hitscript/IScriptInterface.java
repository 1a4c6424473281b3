/*
 * Callbacks for logging, exiting, marking the start and end of a script file, and counting HIT
 * programs and commands.
 */
package de.syverex.javatest.hitscript;

public interface IScriptInterface {
	public void log(String a_strText);
	public void log(Throwable a_objException);
	public void exit(int a_intExitCode);
	public void startScriptFile(ScriptReader a_objFile);
	public void endScriptFile(boolean a_blnOK);
	public void countHITP(String a_strProg);
	public void countCommand(HitScript.ValidMethod a_objMethod);
}
