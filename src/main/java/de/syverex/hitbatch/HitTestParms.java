/*
 * Batch parameters for the interface test, adding an input separator and an echo level.
 * voidReadGlobal reads the Global section of the ini file and voidReadSet reads a numbered Set-n
 * section. Each reads first and then checks plausibility, gathering every problem found into one
 * HitException with error code 2. A read failure instead reports the key that was being read.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;

import java.util.ArrayList;

public class HitTestParms extends HitBatchParms
{
	/**
	 * Versionskennung des Hit-Batch, welcher Funktionen des Parameterfiles
	 * verwendet. Derzeit nur zur Information
	 */
	public static final int scintTestClientVersion = 4;
	public static final String scstrTestClientVersion  = scintTestClientVersion + ", 10.12.2003 9:00";
	
	public char chrThisSepIn = ';';
	public int intThisEcholev = 1;
	
	
	public HitTestParms(String strFile)
	throws HitException
	{
		super(strFile);
	}
	
	public void voidReadGlobal()
	throws HitException
	{
		String strSource = "";
		try
		{
			// The server list is cleared so that repeated reads do not accumulate entries.
			objThisServers.clear();
			
			String strMainHost = null;
			int    intMainPort = 0;
			
			strSource = "PrimaryServer";
			strMainHost = this.objThisIni.strGetVar("Global", "PrimaryServer", null);
			if (strMainHost != null)
			{
				strSource = "PrimaryPort";
				intMainPort = this.objThisIni.intGetVar("Global", "PrimaryPort", 0);
				
				HitProtokollServer server = HitProtokollServer.fromIni(strMainHost, intMainPort, "PrimaryServer/-port");
				// The server is added only if the list does not already contain an equal entry.
				if (!this.objThisServers.contains(server))
					this.objThisServers.add(server);
			}
			
			strSource = "Schwere";
			intThisSchwere = this.objThisIni.intGetVar("Global", "Schwere", 1);

			strSource = "Sep_In";
			String str = this.objThisIni.strGetVar("Global", "Sep_In", ";");
			// Only the first character of Sep_In is used. An empty value throws here and is
			// reported as a read error for Sep_In.
			chrThisSepIn = str.charAt(0);
	
			strSource = "Echolev";
			intThisEcholev = this.objThisIni.intGetVar("Global", "Echolev", 1);

		}
		catch (Exception ex)
		{
			// strSource holds the key being read when the failure happened, so the message points
			// at it.
			throw new HitException(2, "Fehler bei Read Parameter:Global/" + strSource);
		}
			
		// Parameter Plausi
		StringBuffer strErrText = new StringBuffer(500);
		// All checks append to one buffer instead of stopping at the first problem. For example,
		// no PrimaryServer and Schwere 5 give "Ungültiger
		// Parameter:Global/PrimaryServer(fehlt);Schwere;".
		for (HitProtokollServer server : (ArrayList<HitProtokollServer>) objThisServers)
		{
			if (!server.isValidHost())
				strErrText.append("Server \"" + server.getHostOrIP() + "\" falsch").append(';');
			if (!server.isValidPort())
				strErrText.append("Port " + server.getPort() + " falsch").append(';');
		}
		this.objThisServers.trimToSize();
		if (this.objThisServers.size() == 0)
			strErrText.append("PrimaryServer(fehlt)").append(';');
		
		// Allowed ranges are -99 to 4 for Schwere and 0 to 4 for Echolev.
		if ((intThisSchwere < -99)
		|| (intThisSchwere > 4))
			strErrText.append("Schwere").append(';');
		if ((intThisEcholev < 0)
		|| (intThisEcholev > 4))
			strErrText.append("Echolev").append(';');
		
		if (strErrText.length() > 0)
			throw new HitException(2, "Ung\u00fcltiger Parameter:Global/" + strErrText.toString());
	}
	
	public void voidReadSet(int intSetNum)
	throws HitException
	{
		// For intSetNum 1 the section read is "Set-1".
		String strActSet = "Set-" + intSetNum;
		String strSource = "";
		
		try
		{
			this.readSetFiles(strActSet);

		}
		catch (Exception ex)
		{
			// strSource is never changed in this method, so a read error names only the section.
			throw new HitException(2, "Fehler bei Read Parameter:" + strActSet + "/" + strSource);
		}
		
        // Parameter Plausi Input
		StringBuffer strErrText = new StringBuffer(500);
		// The set is rejected unless an input file path was configured.
		if (!objThisFileIn.hasFilePath())
			strErrText.append("FileNameIn").append(';');

		if (strErrText.length() > 0)
			throw new HitException(2, "Ung\u00fcltiger Parameter:" + strActSet + "/" + strErrText.toString());
	}

	/**
	 * Builds ini-style text with literal section headers "[Global]" and "[Set-x]", then one line
	 * for each file object that is set. The global values themselves are not written.
	 */
	@Override
	public String toString()
	{
		StringBuffer strResult = new StringBuffer(1000);
		
		strResult.append('[').append("Global").append(']').append("\r\n");
		strResult.append('[').append("Set-").append("x]").append("\r\n");
        if (objThisFileIn != null)
        	strResult.append(objThisFileIn.toIniString("In")).append(";").append("\r\n");
        if (objThisFileOut != null)
        	strResult.append(objThisFileOut.toIniString("Out")).append(";").append("\r\n");
        if (objThisFileLog != null)
        	strResult.append(objThisFileLog.toIniString("Log")).append(";").append("\r\n");

        return strResult.toString();
	}

}
