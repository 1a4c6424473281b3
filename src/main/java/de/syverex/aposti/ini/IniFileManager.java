/*
 * Provides one process-wide settings object. The first create call builds an IniFileManager that
 * loads the named file into a wrapped IniParameter, and later calls return that same instance
 * whatever filename they pass. setVar and the typed getters all read and write the wrapped
 * parameters of the static instance, not the state inherited through super(false).
 */
package de.syverex.aposti.ini;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.IniParameter;

public class IniFileManager extends IniParameter {
	/**
	 * File name used by create() without arguments; it is public and not final, so setting it
	 * before the first create changes which file is loaded.
	 */
	public static String INIFILENAME = "aposti.ini";

	private IniParameter objThisIniParams;


	private static IniFileManager objThisIniFileManager;


	private IniFileManager(String pstrIniFilename) throws Exception {
		super(false);
		objThisIniParams = new IniParameter(pstrIniFilename);
	}

	/**
	 * Only the first call's filename matters; later calls ignore their argument.
	 */
	public static IniFileManager create(String pstrIniFilename) throws Exception {
		if (objThisIniFileManager == null) {
			objThisIniFileManager = new IniFileManager(pstrIniFilename);
		}
		return objThisIniFileManager;
	}


	public static IniFileManager create() throws Exception {
		return create(INIFILENAME);
	}

	
	/**
	 * Delegates to SetVar of objThisIniParams, the same object that the getters
	 * read.
	 */
	public void setVar(String pstrSec, String pstrItem, String pstrValue) throws HitException {
		objThisIniFileManager.objThisIniParams.SetVar(pstrSec, pstrItem, pstrValue);		
	}
	
	public int getVar(String pstrSec, String pstrItem, int pintDefault) {
		return objThisIniFileManager.objThisIniParams.intGetVar(pstrSec, pstrItem, pintDefault);
	}


	public long getVar(String pstrSec, String pstrItem, long plngDefault) {
		return objThisIniFileManager.objThisIniParams.lngGetVar(pstrSec, pstrItem, plngDefault);
	}


	/**
	 * Reads the value as a string with the default given as "YES" or "NO". "YES" or "1" gives
	 * true, and "NO" or "0" gives false. The comparison is case-sensitive, so "yes" or "true"
	 * returns pblnDefault.
	 */
	public boolean getVar(String pstrSec, String pstrItem, boolean pblnDefault) {
		String strDefault = pblnDefault ? "YES" : "NO";
		boolean blnResult = pblnDefault;
		String strParm = objThisIniFileManager.objThisIniParams.strGetVar(pstrSec, pstrItem, strDefault);
		if (strParm.equals("YES") || strParm.equals("1")) {
			blnResult = true;
		} else {
			if (strParm.equals("NO") || strParm.equals("0")) {
	            blnResult = false;
	        } 
		}
		return blnResult;
	}


	public String getVar(String pstrSec, String pstrItem, String pstrDefault) {
		return objThisIniFileManager.objThisIniParams.strGetVar(pstrSec, pstrItem, pstrDefault);
	}


	public double getVar(String pstrSec, String pstrItem, double pdblDefault) {
		return objThisIniFileManager.objThisIniParams.dblGetVar(pstrSec, pstrItem, pdblDefault);
	}


	public String[] getArray(String pstrSec, String pstrItem, String pstrDelim) {
		return objThisIniFileManager.objThisIniParams.astrGetVar(pstrSec, pstrItem, pstrDelim);
	}
}
