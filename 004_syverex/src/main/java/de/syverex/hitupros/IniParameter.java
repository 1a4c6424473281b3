/*
 * Keeps INI-style settings in memory as upper-cased paragraphs, each holding upper-cased keys
 * mapped to string values, and reads them from or writes them back to a text file. ReadIniFile
 * walks the file through IniReader and follows '@' and '$' include lines. It passes every header,
 * key/value line, comment and blank line through objAddPar and SetVar, so paragraph and key order
 * follow first appearance. The typed getters all go through strGetVar and turn conversion failures
 * into sentinels such as Integer.MIN_VALUE or null instead of throwing. With host parameters
 * enabled, lookups prefer a paragraph named HOST:NAME for the local computer name over plain NAME.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class IniParameter {

	public final static String scstrParagraphGlobal	= "Global";
	public final static String scstrParagraphDatabase = "Database";
	/**
	 * Both flags are passed as the globalsearch argument of getParName: false tries the
	 * host-specific paragraph first, true uses the name exactly as given.
	 */
	public final static boolean STATIC_PARAGRAPH_ONLY = false;
	public final static boolean WITH_HOSTNAME_PARAGRAPH = true;

	private String strThisFileName;
	/**
	 * Paragraph name to IniPair; names are stored upper-cased, and host-specific ones as HOST:NAME
	 * exactly as written in the file's header.
	 */
	private Hashtable objThisHashParas;
	/**
	 * Paragraph names in order of first insertion; WriteIniFile writes in this order, so it must
	 * hold the same names as objThisHashParas.
	 */
	private Vector objThisVectParas;
	/**
	 * Set once any '$' or '@' include is read; included entries are merged into the same
	 * paragraphs, so WriteIniFile refuses to write them back.
	 */
	private boolean boolThisNotWriteable = false;

	/**
	 * Enables HOST:NAME lookup in getParName; fixed at construction.
	 */
	private boolean boolThisUseHostParams; 
		
	public IniParameter(boolean useHostParams){
		objThisHashParas = new Hashtable();
		objThisVectParas = new Vector();
		boolThisUseHostParams = useHostParams;
	}

	/**
	 * Reads the file at once, so construction fails with the read error if the file is missing or
	 * malformed.
	 */
	public IniParameter(String strFileName, boolean useHostParams) throws Exception{
		this(useHostParams);
		setIniFile(strFileName);
		ReadIniFile();
	}
	
	public IniParameter(String strFileName) throws Exception{
		this(strFileName, false);
	}

	public void setIniFile(String sstrFileName) {
		strThisFileName = sstrFileName;
	}
	
	public void SetVar( String sstrParagraph, 
						String sstrKey, 
						String sstrValue ) 
	throws HitException {
		sstrParagraph 	= sstrParagraph	.trim().toUpperCase();
		sstrKey			= sstrKey		.trim().toUpperCase();

		// A value of the form @name with no further '@' is replaced by the trimmed first line of
		// that file, and "@" alone yields the empty string. So "PW=@pw.txt" stores the file's
		// first line, while "MAIL=a@b" stays as written.
		if(		sstrValue.startsWith("@") 
			&& ( sstrValue.lastIndexOf('@') == 0) ){
			sstrValue = strGetFromFile(sstrValue.substring(1));
		}
		IniPair objPair = objAddPar(sstrParagraph);
		// Hashtable.put returns null only for a new key, so a repeated key overwrites its value
		// but keeps its original position in the order vector.
		if( objPair.objThisHash.put(sstrKey, sstrValue) == null ){
			objPair.objThisVect.addElement(sstrKey);
		}
	}

	/**
	 * Returns the trimmed first line of the file, "" for an empty name, and null for a null name
	 * or a file with no lines; IO failures become HitException, and the reader is closed in every
	 * case.
	 */
	private String strGetFromFile(String strFilename)
	throws HitException {
		BufferedReader objReader = null;
		String strVal = null;
		try {
			if ( strFilename != null ) {
				if ( strFilename.length() == 0 )
					strVal = "";
				else {
					objReader = new BufferedReader( new FileReader( strFilename ) );
					if ( ( strVal = objReader.readLine() ) != null )
						strVal = strVal.trim();
				}
			}
		}
		catch ( IOException exIO ) {
			throw new HitException( "Error in Include-File:" + strFilename + ", IO-Error:" + exIO.toString() + ";" );
		}
		finally {
			try { if ( objReader != null ) objReader.close(); } catch ( Exception ex ) { ; }
		}
		return strVal;
	}

	public boolean blnExistPar( String strParagraph ) {
		strParagraph = strParagraph.trim().toUpperCase();
		// Host-aware: true if HOST:NAME exists, otherwise the plain paragraph decides.
		String parName = getParName(strParagraph, STATIC_PARAGRAPH_ONLY);
		return objThisHashParas.containsKey(parName);
	}
	
	public void SetVar( String sstrParagraph, 
            String sstrKey, 
            int lngValue ) 
			throws HitException {
		SetVar(sstrParagraph, sstrKey, Integer.valueOf(lngValue).toString() );
	}
	
	public void SetVar( String sstrParagraph, 
						String sstrKey, 
						double dblValue )
			throws HitException {
	SetVar(sstrParagraph, sstrKey, Double.valueOf(dblValue).toString() );
	 }

	public void DelVar( String sstrParagraph, 
						String sstrKey ) {
		sstrParagraph 	= sstrParagraph .trim().toUpperCase();
		sstrKey			= sstrKey		.trim().toUpperCase();
		// Exact-name lookup: a host-specific paragraph is hit only when the caller passes
		// HOST:NAME itself. Only the first matching entry of the order vector is removed, which
		// matches SetVar's rule of one entry per key.
		IniPair objPair = getIniPairFor(sstrParagraph, true);
		if( objPair != null ) {
			objPair.objThisHash.remove(sstrKey);
			Vector objKeys = objPair.objThisVect;
			for ( int i = 0; i < objKeys.size(); i++){
				if( objKeys.elementAt(i).equals(sstrKey) ){
					objKeys.removeElementAt(i);
					return;
				}
			}
		}
	}

	public void DelPar( String sstrParagraph)
		{
		sstrParagraph = sstrParagraph.trim().toUpperCase();
		// Seeded with the plain name only so that the loop runs at least once.
		String objPara = sstrParagraph;
		while ( objPara != null )
		{
			// Each pass removes the host-specific paragraph while it exists, then the plain one.
			// With computer name ALPHA and paragraph DB, the first pass removes ALPHA:DB; the
			// second resolves to DB, removes it and ends the loop.
			objPara = getParName(sstrParagraph, STATIC_PARAGRAPH_ONLY);
			if(objThisHashParas.remove(objPara) != null){
					Vector objCollPara = objThisVectParas;
					for ( int i = 0; i < objCollPara.size(); i++){
						if( objCollPara.elementAt(i).equals(objPara) ){
							objCollPara.removeElementAt(i);
							break;
						}
					}
			}
			if(objPara.equals(sstrParagraph) )
				objPara = null;			
		}
	 }
	
	public String strGetVar (
		String strParagraph, 
		String strKeyName, 
		String vntDefaultValue ) 
	{
		String strKey		= null;
		String strValue		= null;
		String resValue 	= null;
		IniPair objKey 		= null;
		
		try {
			strParagraph = strParagraph	.trim().toUpperCase();
			strKey = strKeyName.trim().toUpperCase();
			// Empty stored values count as missing, so KEY= returns the default; any exception,
			// such as a null paragraph or key, makes the method return null.
			resValue = vntDefaultValue;
			// Host-aware lookup: HOST:NAME wins over NAME, but keys are not merged, so a key
			// present only in NAME is not seen while HOST:NAME exists.
			objKey = getIniPairFor(strParagraph, false);
			if ( objKey != null ) {
				strValue = (String) objKey.objThisHash.get(strKey);
				if ( (strValue != null )
					&& (strValue.length() != 0) ){
					resValue = strValue;
				}
			}

		return resValue;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}

	public java.sql.Date objGetDat ( String strParagraphIn, String strKeyName, String vntDefaultValue )
	{
		java.sql.Date tsNacher = null;

		try {
			String datDefaultValue = strGetVar ( strParagraphIn, strKeyName, vntDefaultValue );
			if ( datDefaultValue != null ) {
				// The year is an offset from 1900 and the month is zero-based, so 1998-1900=98 and
				// 01-1=0 give 1 January 1998. The same object is returned after the conversion
				// call, so the parsed value reaches the caller only through changes that call
				// makes to it.
				tsNacher = new java.sql.Date(1998-1900, 01-1, 01);
				HitSimpleDTS.sintStrToSqlDateKurz(datDefaultValue, tsNacher, -3);
			}
			return tsNacher;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}
	
	public java.sql.Timestamp objGetTS ( String strParagraphIn, String strKeyName, String vntDefaultValue )
	{
		java.sql.Timestamp tsNacher = null;

		try {
			String datDefaultValue = strGetVar ( strParagraphIn, strKeyName, vntDefaultValue );
			if ( datDefaultValue != null ) {
				// Starts at the epoch (0 ms) and, as in objGetDat, the same object is returned
				// after conversion.
				tsNacher = new java.sql.Timestamp(0);
				HitSimpleDTS.sintStrToSqlTimeStamp(datDefaultValue, tsNacher);
			}
			return tsNacher;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}
	public int intGetVar (
		String strParagraph, 
		String strKeyName, 
		int lngDefVal ) 
	{
		try {
			String defaultKey 	= null;
			int    lngRealVal 	= lngDefVal;

			defaultKey = strGetVar ( strParagraph, strKeyName, null );

			if ( defaultKey != null ) {
				// A present but unparseable value yields Integer.MIN_VALUE, not the default, so
				// that value cannot be told apart from a failure; a missing or empty key yields
				// the default.
				try { lngRealVal = (Integer.valueOf(defaultKey)).intValue(); } catch (NumberFormatException e) { lngRealVal = Integer.MIN_VALUE; }
			}
			return lngRealVal;
		}
		 catch ( Exception ex ) {
		 }

		return Integer.MIN_VALUE;
	}
	
	public long lngGetVar (
		String strParagraph, 
		String strKeyName, 
		long lngDefVal ) 
	{
		try {
			String defaultKey = null;
			long   lngRealVal = lngDefVal;

			defaultKey = strGetVar ( strParagraph, strKeyName, null );

			if ( defaultKey != null ) {
				try {
					// Same rules as intGetVar, with Long.MIN_VALUE as the failure value.
					lngRealVal = new Long(defaultKey).longValue();
				} catch (NumberFormatException e) {
					lngRealVal = Long.MIN_VALUE;
				}
			}
			return lngRealVal;
		}
		 catch ( Exception ex ) {
		 }

		return Long.MIN_VALUE;
	}
	
	 public double dblGetVar(
	 	String strParagraph, 
	 	String strKeyName, 
	 	double dblDefVal) {
		try {
			String defaultKey 	= null;
			double dblRealVal 	= dblDefVal;
			defaultKey 			= strGetVar ( strParagraph, strKeyName, null );

			if ( defaultKey != null ) {
				// Unparseable text gives Double.NEGATIVE_INFINITY; Double.valueOf also accepts
				// forms such as 1e3 or NaN.
				try { dblRealVal = (Double.valueOf(defaultKey)).doubleValue(); } catch (NumberFormatException e) { dblRealVal = Double.NEGATIVE_INFINITY; }
			}
			return dblRealVal;
		}
		 catch ( Exception ex ) {
		 }

		return Double.NEGATIVE_INFINITY;
	}

	public boolean blnGetVar(
		String strParagraph, 
		String strKeyName, 
		boolean boolDefVal) {
		// The -1 default sends missing keys to boolDefVal; only the integers 0 and 1 are
		// recognised, so "true", "yes" or "2" also fall back to boolDefVal.
		int    lngRealVal	= intGetVar(strParagraph, strKeyName, -1 );
		boolean			boolReal;
		
		switch ( lngRealVal ) {
			case 0: boolReal = false; break;
			case 1: boolReal = true; break;
			default: boolReal = boolDefVal; break;
		}
		return boolReal;
	}

	public boolean[] ablnGetVar(
		String strParagraph, 
		String strKeyName, 
		String vntDefaultValue) {
		try {
			String defaultKey 	= strGetVar( strParagraph, strKeyName, vntDefaultValue);
			boolean boolBool[] 	= null;

			CsvTokenizer objTok = new CsvTokenizer ( defaultKey );
			int intCount 		= objTok.intCountTokens();
			boolBool 			= new boolean[intCount];
			for ( int i = 0; i < intCount; i++ ) {
				// Only the first non-blank character of each comma-separated token is checked, so
				// "1, 0,1x" gives true, false, true. Any other first character, or an empty token,
				// makes the whole method return null.
				switch ( objTok.strNextToken().trim().charAt(0) ) {
					case '0' : boolBool[i] = false; break;
					case '1' : boolBool[i] = true; break;
					default: throw new Exception ( "Exception in IniParameter.ablnGetVar: Paragraph [" + strParagraph + "], Key: " + strKeyName );
				}
			}

			return boolBool;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}

	public String[] astrGetVar(
		String strParagraph, 
		String strKeyName, 
		String vntDefaultValue) {
		try {
			String defaultKey 	= strGetVar ( strParagraph, strKeyName, vntDefaultValue);
			String parrstrKeys[] = null;

			CsvTokenizer objTok = new CsvTokenizer ( defaultKey );
			parrstrKeys = objTok.astrGetStringArray();
			return parrstrKeys;

		} catch ( Exception ex ) {
		}

		return null;
	}

	public int[] aintGetVar (
		String strParagraph, 
		String strKeyName, 
		String vntDefaultValue ) 
	{
		try {
			String defaultKey = strGetVar ( strParagraph, strKeyName, vntDefaultValue);
			int int2d[] = null;

			CsvTokenizer objTok = new CsvTokenizer ( defaultKey );
			int intCount = objTok.intCountTokens();
			int2d = new int[intCount];
			for ( int i = 0; i < intCount; i++ ) {
				try {
					// Unlike ablnGetVar, a bad entry does not fail the whole array: "5,x,7" gives
					// 5, Integer.MIN_VALUE, 7.
					int2d[i] = Integer.valueOf(objTok.strNextToken().trim()).intValue();
				}
				catch (NumberFormatException e) {
					int2d[i] = Integer.MIN_VALUE;
				}
			}
			return int2d;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}

	public int[] aintGetVar (
		String strParagraph, 
		String strKeyName ) 
	{
		return aintGetVar(strParagraph, strKeyName, null);
	}
	
	public long[] alngGetVar (
		String strParagraph, 
		String strKeyName, 
		String vntDefaultValue ) 
	{
		try {
			String defaultKey = strGetVar ( strParagraph, strKeyName, vntDefaultValue);
			long lng2d[] = null;

			CsvTokenizer objTok = new CsvTokenizer ( defaultKey );
			int intCount = objTok.intCountTokens();
			lng2d = new long[intCount];
			for ( int i = 0; i < intCount; i++ ) {
				try {
					// Same per-entry rule as aintGetVar, with Long.MIN_VALUE for unparseable
					// entries.
					lng2d[i] = (new Long(objTok.strNextToken().trim())).longValue();
				}
				catch (NumberFormatException e) {
					lng2d[i] = Long.MIN_VALUE;
				}
			}
			return lng2d;
		}
		 catch ( Exception ex ) {
		 }

		return null;
	}

	public long[] alngGetVar (
		String strParagraph, 
		String strKeyName ) 
	{
		return alngGetVar(strParagraph, strKeyName, null);
	}
	
	public void ReadIniFile() throws Exception {
		// Clears both the map and the order vector first, so a reread replaces the stored values
		// instead of merging; SetVar changes that are not in the file are lost.
		objThisHashParas.clear();
		objThisVectParas.removeAllElements();
		ReadIniFile(strThisFileName);
	}

	/**
	 * Included files share one reader stack: '@' pushes the current reader and continues in the
	 * included file, and the loop pops back at end of file. The current paragraph and the comment
	 * counter carry across '@' includes. Keys in an included file land in whatever paragraph was
	 * open, and a paragraph opened there stays open afterwards. Comment and blank lines are stored
	 * under keys ";1", ";2" and so on, so WriteIniFile can reproduce them in place.
	 */
	protected void ReadIniFile( String sstrFileName) throws Exception {
		IniReader objReader 	= null;
		int intComment 			= 0;
		Stack objIncludes 		= new Stack();
		java.util.Date datNow 	= new java.util.Date();
		String strParagraph 	= null;

		try {
			objReader = new IniReader(sstrFileName);
			String strDirectory = objReader.getFileDirectory(true);
			String strFile 		= objReader.getFileName();

			while ( objReader != null ) {
				String strLine;
				// at the end of an included file continue with the including one
				for ( strLine = objReader.readLine(); strLine == null; strLine = objReader.readLine() ) {
					try { objReader.close(); } catch ( Exception ex ) { ; }
					if ( objIncludes.size() <= 0 ) {
						objReader = null;
						break;
					}
					// Resumes the including file after its '@' line and restores its directory and
					// name for later %INIPATH% and %INIFILE% markers.
					objReader 		= (IniReader) objIncludes.pop();
					strDirectory 	= objReader.getFileDirectory(true);
					strFile 		= objReader.getFileName();
				}
				// Reached only when the stack was empty at the end of the outermost file.
				if ( strLine == null )
					return;

				strLine = strLine.trim();
				int intLen = strLine.length();
				// Blank lines before the first paragraph are dropped without error, whereas
				// comment lines there throw.
				if ( intLen == 0 ) {
					// empty lines are kept as comment entries
					if ( strParagraph != null )
						SetVar(strParagraph, ";" + ++intComment, "");
					continue;
				}

				switch ( strLine.charAt(0) ) {
					case '$': {
						boolThisNotWriteable = true;
						// '$' reads the named file through a recursive call with its own reader
						// stack, paragraph and comment counter. Its name passes only through
						// getTokensReplaced, without %INIPATH% handling, and IniReader gets no
						// base directory, so a relative name must be readable from the working
						// directory.
						ReadIniFile(HitHelpers.getTokensReplaced(strLine.substring(1).trim(), datNow));
						break;
					}
					case ';': {
						if ( strParagraph == null ) {
							int intLine = objReader == null ? -1 : objReader.getLineNum();
							throw new HitException( "Error in Ini-File: Paragraph must be before comment, Line:" + intLine + ", Content:" + strLine + ";" );
						}
						SetVar(strParagraph, ";" + ++intComment, strLine);
						break;
					}
					case '@': {
						boolThisNotWriteable = true;
						// The including reader stays open on the stack until the included file
						// ends.
						objIncludes.push(objReader);
						String strInclude = strLine.substring(1).trim();
						if ( strDirectory != null )
							strInclude = HitHelpers.sstrTranslateIC(strInclude, "%INIPATH%", strDirectory);
						if ( strFile != null )
							strInclude = HitHelpers.sstrTranslateIC(strInclude, "%INIFILE%", strFile);
						strInclude 		= HitHelpers.getTokensReplaced(strInclude, datNow);
						// A relative include path is resolved against the including file's
						// canonical directory. strDirectory and strFile then switch to the
						// included file, so nested includes resolve relative to it.
						objReader 		= new IniReader(strInclude, strDirectory);
						strDirectory 	= objReader.getFileDirectory(true);
						strFile 		= objReader.getFileName();
						break;
					}
					case '[': {
						if ( strLine.charAt(intLen - 1) != ']' ) {
							int intLine = objReader == null ? -1 : objReader.getLineNum();
							throw new HitException( "Error in Ini-File: Paragraph must look like [xxx], Line:" + intLine + ", Content:" + strLine + ";" );
						}
						// A header such as [ alpha:db ] becomes ALPHA:DB, which is how
						// host-specific paragraphs are written in the file; "[]" gives the empty
						// paragraph name.
						strParagraph = strLine.substring(1, intLen - 1).trim().toUpperCase();
						objAddPar(strParagraph);
						break;
					}
					default: {
						int intLine = objReader == null ? -1 : objReader.getLineNum();
						if ( strParagraph == null )
							throw new HitException( "Error in Ini-File: Paragraph must be before key/value, Line:" + intLine + ", Content:" + strLine + ";" );
						// Split at the first '=', so "URL=a=b" stores key URL with value a=b. The
						// value is not trimmed: "PORT = 80" stores " 80", and a value becomes a
						// file reference only when '@' directly follows '='.
						int intEq = strLine.indexOf('=');
						if ( intEq < 0 )
							throw new HitException( "Error in Ini-File: Key/Value must look like KEY=VALUE, Line:" + intLine + ", Content:" + strLine + ";" );
						SetVar(strParagraph, strLine.substring(0, intEq).trim().toUpperCase(), strLine.substring(intEq + 1));
						break;
					}
				}
			}
		}
		catch ( IOException exIO ) {
			throw new HitException( "Error in Ini-File:" + sstrFileName + ", IO-Error:" + exIO.toString() + ";", exIO );
		}
		finally {
			// Closes only the reader in use at that moment; after a normal finish it is already
			// null.
			try { if ( objReader != null ) objReader.close(); } catch ( Exception ex ) { ; }
		}
	}

	public void WriteIniFile () throws Exception {
		WriteIniFile (strThisFileName);
	}

	protected void WriteIniFile (String sstrFileName)
		throws Exception {

		FileOutputStream objFileOut = null;
		PrintWriter objWriter = null;
		String strPara 	= null;
		Object oBuffer 	= null;

		// Any include read by this instance blocks writing; ReadIniFile() does not reset the flag.
		if ( boolThisNotWriteable )
		  	throw new HitException ( "WriteIniFile unterstützt momentan noch kein $-INCLUDE im INI-File." );

		// Overwrites the file instead of appending to it.
		objWriter = new PrintWriter(objFileOut = new FileOutputStream (sstrFileName, false));
		int lngPara = 0;
		// Paragraphs and keys are written in insertion order with upper-cased names, and values
		// loaded through @file references are written as the resolved text.
		while ( lngPara < objThisVectParas.size() ) {
			String Para = getParName((String)objThisVectParas.elementAt(lngPara), WITH_HOSTNAME_PARAGRAPH);
			objWriter.println ( "[" + ((String)objThisVectParas.elementAt(lngPara)) + "]" );
			IniPair objKeys = getIniPairFor(Para, true);
			Vector objVect = objKeys.objThisVect;
			Hashtable objColl = objKeys.objThisHash;
			int lngKeys = 0;
			while ( lngKeys < objVect.size() ){
				strPara = (String)objVect.elementAt(lngKeys);
				oBuffer = objColl.get(objVect.elementAt(lngKeys));
				// Comment keys are written as their stored text alone, so a comment line reappears
				// as read and a blank-line entry as an empty line.
				if ( strPara.startsWith(";") ) {
					objWriter.println ( (String) oBuffer );
				}
				else objWriter.println ( strPara + "=" + ((String) oBuffer));
				lngKeys++;
			}
			lngPara++;
		}
		objWriter.close() ;
	}

	/**
	 * globalsearch true means an exact-name lookup; false means the host-specific lookup of
	 * getParName.
	 */
	private IniPair getIniPairFor(String sstrParagraph, boolean globalsearch) {
		String parName = getParName(sstrParagraph, globalsearch);
		return (IniPair) objThisHashParas.get(parName);
	}

	/**
	 * Unlike getParName, this does not upper-case the host name.
	 */
	private String createParName( String sstrParam ) {

		if( !boolThisUseHostParams)
			return sstrParam;
		
		String hostname = getComputername();
		if ( hostname != null)
				return hostname+":"+sstrParam;
		return sstrParam;
	}

	/**
	 * Exact lookup, so creating NAME never reuses an existing HOST:NAME entry.
	 */
	private IniPair objAddPar(String sstrParagraph) {
		sstrParagraph = sstrParagraph.trim().toUpperCase();
		IniPair objPara = getIniPairFor(sstrParagraph, true);
		if(objPara == null) {
			objPara = new IniPair();
			objThisHashParas.put(sstrParagraph, objPara);
			objThisVectParas.addElement(sstrParagraph);
		}
		return objPara;
	}

	private String getParName( String sstrParagraph, boolean globalsearch ) {
		if ( globalsearch )
			return sstrParagraph;

		
		// Returns HOST:NAME only if that paragraph already exists, otherwise the plain name; the
		// computer name is fetched twice per call.
		if(!boolThisUseHostParams)
			return sstrParagraph;
		
		String parName = null;
		if ( getComputername() != null) {
			parName = getComputername().toUpperCase()+":"+sstrParagraph;
			if(objThisHashParas.containsKey(parName) ) {
				return parName;
			}
		}
		
		parName = sstrParagraph;
		
		return parName;
		
	}

	/**
	 * Local host address as text, or null when the local host cannot be resolved.
	 */
	public static String getIP() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	public static String getHostname() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * Host name up to the first dot: alpha.beta gives alpha, a name without a dot is returned
	 * whole, and null is passed through.
	 */
	public static String getComputername() {

		String fullname = getHostname();
		if ( fullname == null)
				return fullname;
		int dotIdx = fullname.indexOf(".");
		if (dotIdx < 0 )
			return fullname;

		return fullname.substring(0, dotIdx);
	}
}
