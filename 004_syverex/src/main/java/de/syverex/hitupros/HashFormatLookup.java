/*
 * Maps format names of hit fields to integer codes and back, maps those codes to DB2 column type
 * names, and reformats or converts value strings according to a code. The integer constants are
 * the shared vocabulary: sobjGetHitFormat fills a name-to-code table on its first call, while the
 * reverse and DB2 lookups are switch statements over the same constants. sstrCsvOptimize and
 * sstrXmlOptimize rewrite a value string for CSV or XML output, sobjGetFromStringLazy turns it
 * into a typed Java object, and sintGetWithinGroup puts each format into one of four groups.
 * Unknown codes give null from the name lookups but a HitException from the conversion and
 * grouping methods.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;

import org.postgresql.util.PGInterval;

/**
* Describes the hit.format i.e. the FMT format of an hitFieldItem.
* The constants are added for programmer convenience to reduce
* "magic numbers".
* <br /><br />
* The lookup converts the given format name to uppercase before
* looking it up.
*/
//##AUXCLASSBEGIN class HashFormatLookup
public class HashFormatLookup
{
			// Lookup Formatname -> Formatcode
        private static Hashtable sobjHashFormatLookup = null;

				// diese Felder-Statusmeldungen werden als Returncode für Methoden
				// verwendet, die die Std-Exception sperren.
				// scintFormatNOENT - ein Antwort-Feld ist nicht vorhanden
				// scintFormatNOFLD - Formatprüfung negativ, das Feld wurde verweigert
				// scintFormatFOUND - Formatprüfung ergab grünes Licht, hole Daten
	public final static int scintFormatNOENT = -2,
													scintFormatNOFLD = -1,
													scintFormatFOUND =  0;

				// die Formate
	public static final int
												scintFormatCHAR  =  0,
												scintFormatDEC   =  1,
												scintFormatINT   =  2,
												scintFormatLNG   =  3,
												scintFormatTIME  =  4,
												scintFormatDATE  =  5,
												scintFormatTS    =  6,
												scintFormatBOOL  =  7,
												scintFormatDBL   =  8,
												scintFormatSNG   =  9,
												scintFormatVCHAR = 10,
												scintFormatBLOB  = 11,
												scintFormatBLOBX = 12,
												scintFormatINTERVAL = 13;


        /**
        * Returns the integer equivalent of hit.format for the given
        * hit.format string. The string is converted to uppercase first.
        * @param pstrFormat Alphanumeric format code.
        * @return Format code as hit.format integer, or null if the format is unknown.
        */
//##AUXCLASSBEGIN .sobjGetHitFormat
				public static Integer sobjGetHitFormat (String pstrFormat)
				{
					// The table is filled only on the first call and reused afterwards; a name
					// that is not one of the fourteen keys below yields null.
					if(sobjHashFormatLookup == null)
					{
						sobjHashFormatLookup = new Hashtable ();

						sobjHashFormatLookup.put  ("CHAR", new Integer (scintFormatCHAR) );
						sobjHashFormatLookup.put  ("DEC", new Integer (scintFormatDEC) );
						sobjHashFormatLookup.put  ("INT", new Integer (scintFormatINT) );
						sobjHashFormatLookup.put  ("LNG", new Integer (scintFormatLNG) );
						sobjHashFormatLookup.put  ("TIME", new Integer (scintFormatTIME) );
						sobjHashFormatLookup.put  ("DATE", new Integer (scintFormatDATE) );
						sobjHashFormatLookup.put  ("TS", new Integer (scintFormatTS) );
						sobjHashFormatLookup.put  ("BOOL", new Integer (scintFormatBOOL) );
						sobjHashFormatLookup.put  ("DBL", new Integer (scintFormatDBL) );
						sobjHashFormatLookup.put  ("SNG", new Integer (scintFormatSNG) );
						sobjHashFormatLookup.put  ("VCHAR", new Integer (scintFormatVCHAR) );
						sobjHashFormatLookup.put  ("BLOB", new Integer (scintFormatBLOB) );
						sobjHashFormatLookup.put  ("BLOBX", new Integer (scintFormatBLOBX) );
						sobjHashFormatLookup.put  ("INTERVAL", new Integer (scintFormatINTERVAL) );
					} // if(sobjHashFormatLookup == null)

               		// Uppercasing makes the lookup case-insensitive, so "dec" and "Dec" both give
               		// 1; a null pstrFormat makes toUpperCase throw a NullPointerException.
               		return (Integer) sobjHashFormatLookup.get (pstrFormat.toUpperCase() );
            } // sobjGetHitFormat (String)
//##AUXCLASSEND


        /**
        * Converts a hit.format als Integer to
        * alphanumeric representation (CHAR, DEC, INT...) .
        * @param pintHitFormat Format code as hit.format integer.
        * @return Alphanumeric format code as String, or null if the format is unknown.
        */
//##AUXCLASSBEGIN .sstrGetHitFormat (Integer)
				public static String sstrGetHitFormat (int pintHitFormat)
				{
                                    // Stays null when no case matches, e.g. for 14 or -1, because
                                    // the switch has no default.
                                    String strReturn = null;

				// Each case returns the same key that sobjGetHitFormat stores for that constant,
				// so a code from 0 to 13 survives a round trip through both methods unchanged.
				switch (pintHitFormat) {

					case scintFormatCHAR:
					strReturn = "CHAR";
					break;

					case scintFormatDEC:
					strReturn = "DEC";
					break;

					case scintFormatINT:
					strReturn = "INT";
					break;

					case scintFormatLNG:
					strReturn = "LNG";
					break;

					case scintFormatTIME:
					strReturn = "TIME";
					break;

					case scintFormatDATE:
					strReturn = "DATE";
					break;

					case scintFormatTS:
					strReturn = "TS";
					break;

					case scintFormatBOOL:
					strReturn = "BOOL";
					break;

					case scintFormatDBL:
					strReturn = "DBL";
					break;

					case scintFormatSNG:
					strReturn = "SNG";
					break;

					case scintFormatVCHAR:
					strReturn = "VCHAR";
					break;

					case scintFormatBLOB:
					strReturn = "BLOB";
					break;

					case scintFormatBLOBX:
					strReturn = "BLOBX";
					break;

					case scintFormatINTERVAL:
					strReturn = "INTERVAL";
					break;

				} // switch (pintHitFormat)

			return strReturn;

		} // sstrGetHitFormat (Integer)
//##AUXCLASSEND


	/**
	* Returns the equivalent DB2 type for the given HIT-Format.
	* @param pintHitFormat Format code as hit.format integer.
	* @return DB2 format string, or null if the format is unknown.
	*/
//##AUXCLASSBEGIN .sstrGetDb2Format
	public static String sstrGetDb2Format (int pintHitFormat)
	{
            String	strReturn = null;

			// Several formats share a DB2 type, so this mapping cannot be reversed: INT and BOOL
			// both give SMALLINT, and CHAR and VCHAR both give CHAR.
			switch (pintHitFormat) {
				case scintFormatCHAR:
					strReturn = "CHAR";
					break;
				case scintFormatDEC:
					strReturn = "DEC";
					break;
				case scintFormatINT:
					strReturn = "SMALLINT";
					break;
				case scintFormatLNG:
					strReturn = "INTEGER";
					break;
				case scintFormatTIME:
					strReturn = "TIME";
					break;
				case scintFormatDATE:
					strReturn = "DATE";
					break;
				case scintFormatTS:
					strReturn = "TIMESTAMP";
					break;
				case scintFormatBOOL:
					strReturn = "SMALLINT";
					break;
				case scintFormatDBL:
					strReturn = "DOUBLE";
					break;
				case scintFormatSNG:
					strReturn = "REAL";
					break;
				case scintFormatVCHAR:
					strReturn = "CHAR";
					break;
				case scintFormatBLOB:
					strReturn = "BLOB";
					break;
				case scintFormatBLOBX:
					strReturn = "BLOBX";
					break;
				case scintFormatINTERVAL:
					strReturn = "INTERVAL";
					break;
			}

			return strReturn;
	} // sstrGetDb2Format
//##AUXCLASSEND


            public static String sstrCsvOptimize (
                String pstrFmtSrc,
                int			pintFmt,
                char		pquoteChar,
                boolean pboolThrowException)
                    throws Exception

               {

                  // Rewrites a value for CSV output by format; a null value is returned as null,
                  // and formats without a case (DATE, INT, LNG, BOOL, BLOB, BLOBX, INTERVAL) come
                  // back unchanged.
                  String strFmtDest = pstrFmtSrc;
                  int		intValueLength = 0;

		      	if (strFmtDest != null)
		      	{
		      		intValueLength = strFmtDest.length();

						// ggf. defekte Daten unterdrücken
						if (intValueLength == 3 && strFmtDest.equals ("%--"))
						{
								// Only the exact three-character value "%--" is emptied, for every
								// format, and the switch is then skipped.
								strFmtDest = "";
						}
						else
						{
		      		switch (pintFmt)
		      		{

		      			case scintFormatTIME:
								try
								{
								// Only an 8-character time is rebuilt: characters 0-1, 3-4 and 6-7
								// are kept and joined with ':', so "12.34.56" becomes "12:34:56";
								// other lengths pass through.
								if (intValueLength > 0 && intValueLength == 8)
								{
                                    strFmtDest =	strFmtDest.substring (0, 2) +
											':' + strFmtDest.substring (3, 5) +
											':' + strFmtDest.substring (6, 8);
								}
								}
								catch (Exception ex) {
									// Without pboolThrowException the failure is swallowed
									// silently and the value is returned as it stood before this
									// step.
									if (pboolThrowException) {

                ex.printStackTrace (System.err);
      		      System.err.println ("sstrCsvOptimize/TIME Exception=" + ex.toString () );

					 	throw ex;
									}
								}
								break;

		      			case scintFormatTS:
								try
								{
								if (intValueLength > 0)
								{
									// Only values whose first '/' is at index 10 are touched, i.e.
									// a ten-character date, a '/', and the time part starting at
									// index 11.
									if (strFmtDest.indexOf ('/') == 10)
									{
										String strDate = strFmtDest.substring (0, 10);
										String strTime = strFmtDest.substring (11);

										if (strTime.equals ("00.00.00.0") )
										{
											strFmtDest = strDate;
											break;
										}

										// A 21-character value ending in '0' has the ten-character
										// time "HH.MM.SS.0"; it becomes date, a blank and
										// "HH:MM:SS", dropping the last two characters. Other
										// timestamps stay unchanged.
										if (intValueLength == 21 && strFmtDest.charAt (20) == '0')
										{
											strFmtDest =	strDate + ' ' +
													strTime.substring (0, 2) +
													':' + strTime.substring (3, 5) +
													':' + strTime.substring (6, 8);
										}
									} // Format vom HIT-Server ..../....
								}
								}
								catch (Exception ex) {
									if (pboolThrowException) {

                ex.printStackTrace (System.err);
      		      System.err.println ("sstrCsvOptimize/TS Exception=" + ex.toString () );

					 	throw ex;
									}
								}
								break;

                              case scintFormatCHAR:
                              case scintFormatVCHAR:

										// Text is hex-unquoted first, even when empty; a
										// pquoteChar of 0 means no quoting, otherwise the result
										// of sstrDuppChar is wrapped in pquoteChar on both sides.
										strFmtDest = HitHelpers.sstrHexUnquote (strFmtDest);

										if (pquoteChar != 0)
										{
											strFmtDest =	pquoteChar +
											 						   HitHelpers.sstrDuppChar (strFmtDest, pquoteChar) +
																		pquoteChar;
										}
									  break;

		      			case scintFormatDEC:
                              case scintFormatDBL:
                              case scintFormatSNG:
	  						  		// Empty numbers are skipped. A null from sstrFormatDec4Excel
	  						  		// means no conversion: with pboolThrowException a HitException
	  						  		// is raised, otherwise the break at 334 keeps the original
	  						  		// string.
	  						  		if (intValueLength > 0)
	  						  		{
						          	   String strWorkNum = HitHelpers.sstrFormatDec4Excel (strFmtDest);
										  		if (strWorkNum == null)
 				    		       {
		      		 		      	if (pboolThrowException)
 				    					{
											throw new HitException ("Die Output-Formatierung für Excel kann nicht durchgeführt werden. Wahrscheinlich sind die vom Server gelieferten Daten nicht im richtigen Format. Möglicherweise passend die Daten nicht zum Feldnamen oder die Daten sind schon formatiert (z.B. weil sie von ROWKEY geliefert wurden). " + "Daten=" + strFmtDest + ", Format=" + pintFmt);
				    					}
				    					break;
				    				}
										strFmtDest = strWorkNum;
				    			}
                      		break;

			      	} // switch (pintFmt)
						}
		      	} //if (strFmtDest != null)

		  	return strFmtDest;
   	   } // sstrCsvOptimize


            public static String sstrXmlOptimize (
                String pstrFmtSrc,
                int pintFmt)
                    throws Exception
               {

                  // Unlike the CSV variant, empty values are returned untouched, there is no "%--"
                  // check, and every caught exception is logged and rethrown; formats without a
                  // case come back unchanged.
                  String strFmtDest = pstrFmtSrc;
                  int		intValueLength = 0;

		      	if (strFmtDest != null)
		      	{
		      		intValueLength = strFmtDest.length();

						if (intValueLength > 0)
				      {
				      	switch (pintFmt)
				      	{

				      		case scintFormatDATE:

								try
								{
				      				// A ten-character date is reordered by position: characters
				      				// 6-9, then 3-4, then 0-1, joined with '-'; other lengths pass
				      				// through.
				      				if (intValueLength == 10)
									{
					            		strFmtDest = strFmtDest.substring (6, 10) +
										                  '-' + strFmtDest.substring (3, 5) +
								  				           '-' + strFmtDest.substring (0, 2);
					              	}
								}
								catch (Exception ex) {

                    ex.printStackTrace (System.err);
      		        System.err.println ("sstrXmlOptimize/DATE Exception=" + ex.toString () );

					throw ex;
								}
						      		break;

						      case scintFormatTIME:

								try
								{
									// Same rebuild as in the CSV variant: "12.34.56" becomes
									// "12:34:56", and only length 8 is handled.
									if (intValueLength == 8)
									{
                                    	strFmtDest =	strFmtDest.substring (0, 2) +
												':' + strFmtDest.substring (3, 5) +
																		':' + strFmtDest.substring (6, 8);
									}
								}
								catch (Exception ex) {

                    ex.printStackTrace (System.err);
      		        System.err.println ("sstrXmlOptimize/TIME Exception=" + ex.toString () );

					throw ex;
								}
							break;

									case scintFormatVCHAR:
									case scintFormatCHAR:
										// Text goes through HitHelpers.sstrXmlQuote; numeric
										// formats are not touched here.
										strFmtDest = HitHelpers.sstrXmlQuote (strFmtDest);
	        							break;

				      	} // switch (pintFmt)
			      	} //if (intValueLength > 0)
					} //if (strFmtDest != null)

          return strFmtDest;
     	} // sstrXmlOptimize



    /**
    * Converts the String using the HIT format specification into an Object.
    *  Special: CHAR, VCHAR to (String)
    *  Special: DEC, DBL, SNG to BigDecimal; DEC falls back to the BNR syntax
    * if the value is not a plain number.
    */
//##AUXCLASSBEGIN .sobjGetFromStringLazy (String, int)
        public static Object sobjGetFromStringLazy (
                String	pstrValue,
                int     pintFormat)
    throws HitException, SQLException
   	{
       // Stays null only for a case that assigns null; every unknown or unsuitable format throws
       // instead of returning.
       Object objReturn = null;
       String strWork, strMessageNumber;

				switch (pintFormat) {

                    case scintFormatCHAR:
                    case scintFormatVCHAR:
                        // strip HK bei CHAR und VCHAR
                       	objReturn = HitSimpleDTS.sstrStripHK (pstrValue);
					break;


					case scintFormatTIME:

							// The DB2 text is converted first, then a Time object is created and
							// passed to sintStrToSqlTime with it; the int that call returns is not
							// checked.
							strWork = HitSimpleDTS.sstrTimeDb2ToStdX (pstrValue);

							objReturn = new Time (0, 0, 0);

							HitSimpleDTS.sintStrToSqlTime (strWork, (Time) objReturn);
                            break;

					case scintFormatDATE:

							strWork = HitSimpleDTS.sstrDateDb2ToStdX (pstrValue);

							// As with TIME, the Date object must exist before it is passed to
							// sintStrToSqlDateKurz together with the converted string; the
							// returned int is ignored.
							objReturn = new java.sql.Date (98, 0, 1);

                            HitSimpleDTS.sintStrToSqlDateKurz (strWork, (java.sql.Date) objReturn, -3);
					break;

					case scintFormatTS:

							strWork = HitSimpleDTS.sstrTimestampDb2ToStdX (pstrValue);

							// The Timestamp is created before sintStrToSqlTimeStamp receives it;
							// the return value is not used.
							objReturn = new Timestamp (0);

                            HitSimpleDTS.sintStrToSqlTimeStamp (strWork, (Timestamp) objReturn);
					break;

                    case scintFormatINT:
                    case scintFormatLNG:
					case scintFormatBOOL:
                        
                            // BOOL shares the integer path, so a boolean field yields the same
                            // object type as INT and LNG.
                            objReturn = HitHelpers.sobjInteger (pstrValue);
                    break;

					case scintFormatDEC:

                        // Any exception from the syntax check or from new BigDecimal leads to the
                        // catch, which retries the original string through sstrTestBnrSyntax99; an
                        // exception there propagates to the caller.
                        try {
							pstrValue =	HitHelpers.sstrTestNumberSyntax (pstrValue, true, 0, 15, null);
							objReturn = new BigDecimal (pstrValue);
						}
						catch (Exception ex) {
							strMessageNumber =	HitHelpers.sstrTestBnrSyntax99 (pstrValue, true);
							objReturn = new BigDecimal (strMessageNumber);
						}
					break;

                    case scintFormatDBL:
                    case scintFormatSNG:

                    	// Unlike DEC, there is no fallback here, and the result is a BigDecimal
                    	// rather than a Double or Float.
                    	strMessageNumber =	HitHelpers.sstrTestNumberSyntax (pstrValue, true, 0, 15, null);
	
                        objReturn = new BigDecimal (strMessageNumber);
					break;
						
					// eine Exception
        			case scintFormatBLOBX:
        			case scintFormatBLOB:
   						// BLOB and BLOBX cannot be built from a string and raise error code 8.
   						throw new HitException (8, "Format nicht geeignet:" + pintFormat);

   				case scintFormatINTERVAL:

                     		// PGInterval parses PostgreSQL interval text and throws SQLException
                     		// on bad input, which is why the method declares SQLException.
                     		objReturn = new PGInterval(pstrValue);
					break;

					default:
   						// Reached for every code outside 0 to 13.
   						throw new HitException (8, "Falsches Format:" + pintFormat);

				} // switch (pintFormat)

           	return objReturn;
        } // sobjGetFromStringLazy (String, int)
//##AUXCLASSEND


//##MEMBERBEGIN .sintGetWithinGroup
        public static int sintGetWithinGroup (
                int		pintHitFormat)
            throws HitException
   {
		// No case leaves 0, so a caller never receives 0: each known format gets 1 to 4 and any
		// other code throws.
		int intReturn = 0;

		switch (pintHitFormat) {

            case scintFormatCHAR:
			case scintFormatVCHAR:
				// Group 3 holds the text formats.
				intReturn = 3;
			break;

			case scintFormatTS:
			case scintFormatTIME:
			case scintFormatDATE:
				// Group 2 holds the date and time formats.
				intReturn = 2;
			break;

			case scintFormatSNG:
			case scintFormatDBL:
			case scintFormatDEC:
			case scintFormatLNG:
			case scintFormatINT:
			case scintFormatBOOL:
				// Group 1 holds the numeric formats, BOOL included.
				intReturn = 1;
			break;

			case scintFormatBLOB:
			case scintFormatBLOBX:
			case scintFormatINTERVAL:
				// Group 4 holds BLOB, BLOBX and INTERVAL.
				intReturn = 4;
			break;

			default:
				throw new HitException (8, "Falsches Format:" + pintHitFormat);

		} // switch (pintHitFormat)

		return intReturn;

	} // sintGetWithinGroup (int)
//##MEMBEREND
} // class HashFormatLookup
//##AUXCLASSEND
