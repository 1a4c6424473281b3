/*
 * Loads the ini file once into an IniParameter and copies its values into public fields for the
 * client to read. voidReadGlobal must run first to fill the cipher level, server key and set
 * range. voidReadSet(n) then reads the paragraph "Set-n" and replaces the set fields on every
 * call. Both read methods wrap read failures and failed range checks in HitException code 2,
 * naming the paragraph and the key or keys concerned.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPinIni;
import de.syverex.hitupros.IniParameter;
import de.syverex.hitupros.crypto.HitSecurityKey;

public class HitCtrlportClientParms 
{
	/** Expliziter Cipher-Level "0" */
	public static final int CIPHER_NONE		= 0;
	/** Expliziter Cipher-Level "1" */
	public static final int CIPHER_LOGIN_ONLY	= 1;
	/** Expliziter Cipher-Level "2" */
	public static final int CIPHER_ALWAYS 		= 2;
	
	/** Konstante für Global-Block:Eyecatcher*/
	public static final String scstrParagraphGlobal = "Global";
	/** Konstante für Set-Block:Eyecatcher*/
	public static final String scstrParagraphSet 	= "Set-";

	/** Hält alle Informationen einer INI-Datei */
	public IniParameter objThisIni 		= null;
	// Merker aus INI-File
	public String strThisIniFile		= null;
	//--------------
	//Globale Merker
	//--------------
	public int		intThisCipherLevel 	= CIPHER_NONE;
	/**
	 * After voidReadGlobal this holds the key text itself, also when the ini value referred to a
	 * file with "@".
	 */
	public String 	strThisSvrPubKey	= null;
	public HitSecurityKey objThisSvrPubKey = null;
	/**
	 * Filled from SetFirst/SetLast and accepted only in 1..1000.
	 */
	public int 		intThisSetFirst		= 0; 
	public int 		intThisSetLast		= 0;
	//--------------
	//String-Merker aus INI-File
	public String strThisCtrlServer		= null;
	/**
	 * The -1 defaults make a missing CtrlPort or CtrlTimeOut fail the range checks in voidReadSet.
	 */
	public int 	  intThisCtrlPort		= -1;
	public int 	  intThisCtrlTimeOut	= -1;
	public String strThisUserid			= null;
	public String strThisMBN			= null;
	/**
	 * Null until the first voidReadSet. Each call passes the previous object back into
	 * HitPinIni.fromParam.
	 */
	private HitPinIni objThisPIN			= null;
	public String strThisPIN			= null;
	public String strThisCtrlCommands	= null;
	
	/**
	 * Konstruktor
	 * @param inpIniFile	Eine Ini-Datei (muss vorhanden sein)
	 */
	public HitCtrlportClientParms(String inpIniFile) throws HitException
	{
		super();
		
		// A null path is rejected up front; any failure while loading the ini is rethrown as a
		// HitException carrying the original message.
		if (inpIniFile == null)
			throw new HitException("Keine Ini-Datei angegeben");
		
		try 
		{
			strThisIniFile 		= inpIniFile;
			//Parameter holen
			objThisIni = new IniParameter(strThisIniFile);
		}
		catch (Exception exc)
		{
			throw new HitException(exc.toString());
			
		}
	}
	
	/**
	 * Lesen der globalen Parameter
	 * inkl. der Prüfung
	 * @throws HitException
	 */
	public void voidReadGlobal() throws HitException
	{
		//Der interne Zeiger
		String strErrWhere = "";
		try
		{
			IniParameter objIni = objThisIni;
			strErrWhere = "CipherLevel";
			// strErrWhere is set before each read so the catch block can name the key that failed,
			// e.g. "Fehler bei Read Parameter:Global/SetFirst".
			this.intThisCipherLevel= objIni.intGetVar(scstrParagraphGlobal, "CipherLevel", CIPHER_NONE);
			strErrWhere = "SvrPubKey";
			this.strThisSvrPubKey = objIni.strGetVar(scstrParagraphGlobal, "SvrPubKey", null);
			if (this.strThisSvrPubKey != null)
			{
				//Wenn vorneweg ein @ ist, dann lies den Public Key aus dem File!
				if (strThisSvrPubKey.charAt(0) == '@')
				{
					this.strThisSvrPubKey = HitHelpers.sstrReadFile(strThisSvrPubKey.substring(1), null);
					if (this.strThisSvrPubKey == null) throw new Exception();
				}
				//Den Server Public Key in ein Objekt umwandeln
				this.objThisSvrPubKey = new HitSecurityKey(this.strThisSvrPubKey);
			}
			strErrWhere = "SetFirst";
			this.intThisSetFirst 	= objIni.intGetVar(scstrParagraphGlobal, "SetFirst", 0);
			strErrWhere = "SetLast";
			this.intThisSetLast 	= objIni.intGetVar(scstrParagraphGlobal, "SetLast", 0);
		}
		catch (Exception exc)
		{
			throw new HitException(2, "Fehler bei Read Parameter:" + scstrParagraphGlobal + "/" + strErrWhere);
		}

		//Eine Prüfung der Daten
		StringBuffer	objErrMsg	= new StringBuffer(500);
		// The checks collect every problem before throwing. For example, CipherLevel=1 without
		// SvrPubKey and SetLast=0 reports "SvrPubKey(fehlt);SetLast(falsch);".
		if (this.intThisCipherLevel < 0 || this.intThisCipherLevel > 2)
		{
			objErrMsg.append("CipherLevel(falsch)").append(';');
		}
		if (this.intThisCipherLevel != CIPHER_NONE && this.strThisSvrPubKey == null)
		{
			objErrMsg.append("SvrPubKey(fehlt)").append(';');
		}
		if (this.intThisSetFirst < 1 || this.intThisSetFirst > 1000)
		{
			objErrMsg.append("SetFirst(falsch)").append(';');
		}
		if (this.intThisSetLast < 1 || this.intThisSetLast > 1000)
		{
			objErrMsg.append("SetLast(falsch)").append(';');
		}
		if (objErrMsg.length() > 0)
		{
			throw new HitException(2, "Ungültiger oder fehlender Parameter:" + scstrParagraphGlobal + "/" + objErrMsg.toString());
		}
	}
	
	///////////
	// Accessor
	///////////
	
	public HitPinIni getPIN()
	{
		// Returns null until voidReadSet has run once.
		return this.objThisPIN;
	}
	//////////
	//Public
	//////////
	
	/**
	 * Lesen Parameter/Nutzdaten-Block
	 */
	public void voidReadSet(int inpSetNo) throws HitException
	{
		//den Setnamen ermitteln 
		String strSetName = scstrParagraphSet + inpSetNo;
		//Read-Parameter
		String strErrWhere = "";
		// For set number 3, keys are read from the paragraph "Set-3".
		try
		{
			//die Parameter lesen
			IniParameter objIni = objThisIni;
			//String-Parameter lesen
			strErrWhere = "CtrlServer";
			this.strThisCtrlServer = objIni.strGetVar(strSetName, "CtrlServer", null);
			strErrWhere = "CtrlPort";
			this.intThisCtrlPort = objIni.intGetVar(strSetName, "CtrlPort", -1);
			strErrWhere = "CtrlTimeOut";
			this.intThisCtrlTimeOut = objIni.intGetVar(strSetName, "CtrlTimeOut", -1);
			strErrWhere = "Userid";
			this.strThisUserid = objIni.strGetVar(strSetName, "Userid", null);
			strErrWhere = "MBN";
			// MBN defaults to "0", unlike the other string keys, which default to null.
			this.strThisMBN = objIni.strGetVar(strSetName, "MBN", "0");
			strErrWhere = "PIN";
			// The PIN text, user id and MBN are handed to HitPinIni; the client later sends
			// getPIN().getPinOriginal() in the login line.
			this.strThisPIN = objIni.strGetVar(strSetName, "PIN", null);
			//einbauen in einen PIN-Generator
			objThisPIN = HitPinIni.fromParam(objThisPIN, strThisPIN, strThisUserid, strThisMBN);
			strErrWhere = "CtrlCommands";
			this.strThisCtrlCommands = objIni.strGetVar(strSetName, "CtrlCommands", null);
		}
		catch (Exception exc)
		{
			throw new HitException(2, "Fehler bei Read Parameter:" + strSetName + "/" + strErrWhere);
		}
		
		//Eine Prüfung der Daten
		StringBuffer	objErrMsg	= new StringBuffer(500);
		// Only CtrlServer, CtrlPort and CtrlTimeOut are validated here; Userid, PIN and
		// CtrlCommands are accepted as read.
		if (this.strThisCtrlServer == null)
		{
			objErrMsg.append("CtrlServer").append(';');
		}
		// Port and timeout are both accepted in 0..99999, so a timeout of 0 passes.
		if (this.intThisCtrlPort < 0 || this.intThisCtrlPort > 99999)
		{
			objErrMsg.append("CtrlPort").append(';');
		}
		if (this.intThisCtrlTimeOut < 0 || this.intThisCtrlTimeOut > 99999)
		{
			objErrMsg.append("CtrlTimeOut").append(';');
		}
		if (objErrMsg.length() > 0)
		{
			throw new HitException(2, "Ungültiger oder fehlender Parameter:" + strSetName + "/" + objErrMsg.toString());
		}
		
	}
	
	
	////////
	//Debug
	///////

	@Override
	public String toString() 
	{
		// Renders the current values in ini style with CRLF line ends. The set header is the
		// literal "Set-x", CtrlServer is omitted when null, and the PIN is always printed masked.
		StringBuffer sb = new StringBuffer(1000);
		
		sb.append('[').append(scstrParagraphGlobal).append(']').append("\r\n");
		sb.append("CipherLevel=").append(this.intThisCipherLevel).append(";").append("\r\n");
		sb.append("SvrPubKey=").append(this.strThisSvrPubKey).append(";").append("\r\n");
		sb.append("SetFirst=").append(this.intThisSetFirst).append(";").append("\r\n");
		sb.append("SetLast=").append(this.intThisSetLast).append(";").append("\r\n");

		sb.append('[').append(scstrParagraphSet).append("x]").append("\r\n");
		if (strThisCtrlServer != null)
		{
			sb.append("CtrlServer=").append(this.strThisCtrlServer).append(";").append("\r\n");
		}
		sb.append("CtrlPort=").append(this.intThisCtrlPort).append(";").append("\r\n");
		sb.append("CtrlTimeOut=").append(this.intThisCtrlTimeOut).append(";").append("\r\n");
		sb.append("Userid=").append(this.strThisUserid).append(";").append("\r\n");
		sb.append("PIN=").append("******").append(";").append("\r\n");
		sb.append("MBN=").append(this.strThisMBN).append(";").append("\r\n");
		sb.append("CtrlCommands=").append(this.strThisCtrlCommands).append(";").append("\r\n");
	
		return sb.toString();
	}
}
