/*
 * Turns a text file of POP instructions into a Vector of HitPop_ALT objects, then applies each
 * object's transformation to one line at a time. sobjVectReadPopFile maps the first six characters
 * of each instruction line to a code. It subtracts 120 from that code to get the type index shared
 * by astrPopFuncName and aintPopParmWanted, and builds an object from the rest of the line.
 * strCookString splits a line into cells and returns the line rebuilt with ';', the line
 * unchanged, an error text, or null to drop it. FUNC_COM rows share the static sastrInLast between
 * calls and across all objects.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.Vector;

/**
 * Each instance is one parsed instruction: its type index, its zero-based target column, and its
 * parameters both as text and as integers.
 */
public class HitPop_ALT
{

	// POP-Typen = Index in astrPopFuncName
	static final int sintPopRowDrop = 0 ;
	static final int sintPopColDrop = 1 ;
	static final int sintPopRowChange = 2 ;
	static final int sintPopColChange = 3 ;
	static final int sintPopTimeStamp = 4; 
	static final int sintPopDateDE = 5; 
	static final int sintPopTimeDE = 6; 
	static final int sintPopNum = 7; 
	static final int sintPopUcase = 8; 
	static final int sintPopLcase = 9; 
	static final int sintPopLomNum = 10; 
	static final int sintPopBnrNum = 11; 
	static final int sintPopCutExclude = 12; 
	static final int sintPopConst = 13; 
	static final int sintPopSubstr = 14; 
	static final int sintPopLeft = 15; 
	static final int sintPopRight = 16; 
	static final int sintPopHK = 17; 
	static final int sintPopDE = 18; 
	static final int sintPopDropLeft = 19; 
	static final int sintPopDropRight = 20; 
	static final int sintPopCIF = 21; 
	static final int sintPopCNIF = 22; 
	static final int sintPopCIX = 23; 
	static final int sintPopPIN = 24; 
	static final int sintPopCompute_Add = 25; 
	static final int sintPopCompute_Col = 26; 
	static final int sintPopCompute_Sub = 27; 
	static final int sintPopCompute_ColS = 28; 
	static final int sintPopInMissed = 29; 



	/**
	 * Indexed by POP type, in the same order as astrPopFuncName, and gives the minimum token count
	 * the constructor accepts. For example, index 14 (POP_SUBSTR) needs 3 tokens: column, start
	 * and length. Both arrays have 30 entries.
	 */
	static final int[] aintPopParmWanted = {
	 1, 2, 2, 3, 2, 2, 2, 2   // RDROP, CDROP, RCHNG, CCHNG, TSTAMP, DATE, TIME, NUM
	,1, 1, 1, 1, 1            // UCASE, LCASE, LOM, BNR, CEXCL
	,2, 3, 2, 2               // CONST, SUBSTR, LEFT, RIGHT
	,3, 2, 2, 2               // HK, DE, DL, DR
	,3, 3, 3, 3               // CIF, CNIF, CXDROP, PIN
	,3, 3, 3, 3               // ADD_VAL, ADD_COL, SUB_VAL, SUB_COL
	,1                        // FUNC_COM
	} ; // Mindestanzahl Parameter je POP-Typ


						 
	/**
	 * The position of each name equals its type constant and equals the reader's code minus 120.
	 * The names are used only to build error messages.
	 */
	public static final  String[] astrPopFuncName = {
		"POP_RDROP", "POP_CDROP", "POP_RCHNG", "POP_CCHNG", 
		"POP_TSTAMP", "POP_DATE", "POP_TIME", "POP_NUM", 
		"POP_UCASE", "POP_LCASE", "POP_LOM", "POP_BNR", 
		"POP_CEXCL", "POP_CONST", "POP_SUBSTR", "POP_LEFT", "POP_RIGHT",
		"POP_HK", "POP_DE", "POP_DL", "POP_DR",  // 17, 18, 19, 20
		  "POP_CIF",   // requires: ColNum, erg. string, soll-string, ist-string(col)
		  "POP_CNIF",  // requires: ColNum, erg. string, soll-string, ist-string(col)
		  "POP_CXDROP",
		  "POP_PIN",
		  "ADD_VAL",
		  "ADD_COL",
		  "SUB_VAL",
		  "SUB_COL",
		  "FUNC_COM"
	                     }   ;  // cols:1-n

							 
	
							 
		
	/**
	 * Evaluates to 30, so the constructor accepts type indexes 0 to 29.
	 */
	static final int sintPopTypAnz = astrPopFuncName.length;

	public int intThisPopTyp=0 ;
	/**
	 * Derived from the first parameter minus 1 for POP_CDROP and for every type from POP_CCHNG
	 * upward. It stays 0 for POP_RDROP and POP_RCHNG, which never split the line.
	 */
	public int intThisPopCol0=0 ; // 0-n
	public String[] astrThisPopParm = null ;
	/**
	 * Holds one entry per parameter token: the token as an integer, or -1 where conversion failed.
	 */
	public int[]	aintThisParams = null ;

	// ------------------------------------------------------------------
	static public  Vector sobjVectReadPopFile( String strPOPFileName
						, String strCharSet
						, Vector ogPops)
	// wirft eine Exception beim Syntaxfehler
	throws HitException
	// ------------------------------------------------------------------
	{
		
		// A null or empty file name skips all reading, and ogPops is returned as passed in.
		if (strPOPFileName!=null && strPOPFileName.length()>0)
		{
			BufferedReader   txtfile = null ;
			try {
				// Without a charset, FileReader uses the platform default encoding. Otherwise the
				// stream is decoded with the given charset name.
				if (strCharSet==null)
					txtfile = new BufferedReader( new FileReader(strPOPFileName)) ;
				else
					txtfile = new BufferedReader(
				              new InputStreamReader(
							  new FileInputStream(strPOPFileName), strCharSet)) ;
			
			}
			catch (FileNotFoundException e)
			{ 
				throw new HitException(
					3,"Kann POP-Datei <"+strPOPFileName+"> nicht finden." ) ;
			}
			catch (Exception e)
			{ throw new HitException(3,"Kann POP-Datei <"+strPOPFileName+"> nicht öffnen. "+e.toString()) ; }
		
			// Any exception in the loop, including the HitExceptions raised for bad lines, is
			// wrapped again by the outer catch, so its message ends up nested inside the
			// file-level message.
			try {
		

			String strText = null ;
			while ((strText = txtfile.readLine())!= null)
				{
					// Stays -1 for an unrecognised prefix or a short line, and -1 reaches the
					// default branch, which throws.
					int intPopTyp = -1 ;




					// Empty lines and lines starting with ';' get code 0, which the switch treats
					// as "ignore". Real types are offset by 120, so this does not collide with
					// type index 0.
					if (strText.length()==0 || strText.charAt(0)==';') // Leerzeile oder Kommentar
						intPopTyp = 0 ;
					else
					{


					// Only the first six characters, upper-cased, are compared. "pop_rdrop" and
					// "POP_RDxyz" therefore both select code 120, and a non-comment line shorter
					// than six characters is an error.
					if (strText.length()>=6)
					{
						String strTemp = strText.substring(0,6).toUpperCase() ;

						// Kennung = 120 + POP-Typ, 119 = Liste leeren
						     if (strTemp.equals("POP_CL"))  intPopTyp =119  ; 
						else if (strTemp.equals("POP_RD"))  intPopTyp =120  ; 
						else if (strTemp.equals("POP_CD"))  intPopTyp =121  ; 
						else if (strTemp.equals("POP_RC"))  intPopTyp =122  ; 
						else if (strTemp.equals("POP_CC"))  intPopTyp =123  ; 
						else if (strTemp.equals("POP_TS"))  intPopTyp =124  ; 
						else if (strTemp.equals("POP_DA"))  intPopTyp =125  ; 
						else if (strTemp.equals("POP_TI"))  intPopTyp =126  ; 
						else if (strTemp.equals("POP_NU"))  intPopTyp =127  ; 
						else if (strTemp.equals("POP_UC"))  intPopTyp =128  ; 
						else if (strTemp.equals("POP_LC"))  intPopTyp =129  ; 
						else if (strTemp.equals("POP_LO"))  intPopTyp =130  ; 
						else if (strTemp.equals("POP_BN"))  intPopTyp =131  ; 
						else if (strTemp.equals("POP_CE"))  intPopTyp =132  ; 
						else if (strTemp.equals("POP_CO"))  intPopTyp =133  ; 
						else if (strTemp.equals("POP_SU"))  intPopTyp =134  ; 
						else if (strTemp.equals("POP_LE"))  intPopTyp =135  ; 
						else if (strTemp.equals("POP_RI"))  intPopTyp =136  ;
						else if (strTemp.equals("POP_HK"))  intPopTyp =137  ;
						else if (strTemp.equals("POP_DE"))  intPopTyp =138  ;
						else if (strTemp.equals("POP_DL"))  intPopTyp =139  ; 
						else if (strTemp.equals("POP_DR"))  intPopTyp =140  ; 
						else if (strTemp.equals("POP_CI"))  intPopTyp =141  ; 
						else if (strTemp.equals("POP_CN"))  intPopTyp =142  ; 
						else if (strTemp.equals("POP_CX"))  intPopTyp =143  ; 
						else if (strTemp.equals("POP_PI"))  intPopTyp =144  ; 
						else if (strTemp.equals("ADD_VA"))  intPopTyp =145  ; 
						else if (strTemp.equals("ADD_CO"))  intPopTyp =146  ; 
						else if (strTemp.equals("SUB_VA"))  intPopTyp =147  ; 
						else if (strTemp.equals("SUB_CO"))  intPopTyp =148  ; 
						else if (strTemp.equals("FUNC_C"))  intPopTyp =149  ; 
						
					 
					} // Mindestlänge
		
					} // else

					switch (intPopTyp)
					{
						case 0:
							break ;
							
						// POP_CLEAR empties the vector passed in, which also affects the caller's
						// object. It then sets the local reference to null so the next instruction
						// allocates a fresh Vector; if no instruction follows, the method returns
						// null.
						case 119: // POP_CLEAR
							if (ogPops!=null)
									{ ogPops.removeAllElements() ;
									  ogPops = null ;
									}
							break ;
					
						// 139, 140 (POP_DL, POP_DR) werden hier nicht angenommen
						case 120:
						case 121:
						case 122:
						case 123:
						case 124:
						case 125:
						case 126:
						case 127:
						case 128:
						case 129:
						case 130:
						case 131:
						case 132:
						case 133:
						case 134:
						case 135:
						case 136:
						case 137:
						case 138:
						case 141:
						case 142:
						case 143:
						case 144:
						case 145:
						case 146:
						case 147:
						case 148:
						case 149:
							{ try {
							   // Parameters are the text after the first space, e.g. "POP_SUBSTR
							   // 2;1;4" gives "2;1;4". If there is no space, indexOf is -1 and the
							   // whole line, keyword included, becomes the parameter text.
							   String strParms	= strText.substring(strText.indexOf(' ')+1) ;

							   // The type index is the code minus 120, e.g. 134 gives 14
							   // (POP_SUBSTR). Parameters are split on ';'.
							   HitPop_ALT objPop = new HitPop_ALT(intPopTyp-120, strParms,';') ;
									// The Vector is created lazily, with capacity 99, when the
									// caller passed null or after a POP_CLEAR.
									if (ogPops == null)
											ogPops =   new Vector(99)  ;
									ogPops.addElement(objPop) ;
							    }
								catch (HitException e)
								{ throw new HitException(3, "Fehler: POP_xx nicht richtig angegeben:"+e.toString()) ; }
							   catch (Exception e)
								{ throw new HitException(3, "Fehler: POP_xx nicht richtig angegeben:"+e.toString()) ; }
							   
							}
							break ;
							
						default:
							throw new HitException(3, "Fehler: POP_xx nicht richtig angegeben:"+strText) ;
					} // switch
					
				} // while

			txtfile.close() ;

			} // try
			catch (Exception e)
			{ throw new HitException(3, "Fehler beim Analysieren der POP-Datei <"+strPOPFileName+"> Text:"+e.toString()) ; }
		}   // iff filename given


		// Callers must use this return value, because a new Vector may have been created or the
		// list may have been cleared to null.
		return ogPops ;

	} // sobjVectReadPopFile




	
	// ------------------------------------------------------------------
	 public HitPop_ALT( int inPopTyp
			   , String strParms
			   , char   chDelim
	)
	// macht aus den übergebenen Parametern einen kontrollierten Parameterarray
	// 
	throws HitException
	// ------------------------------------------------------------------
	{
		intThisPopTyp = inPopTyp ;
		// The range check runs before the try block. The catch below indexes astrPopFuncName with
		// this type and would fail for an out-of-range type.
		if (intThisPopTyp <0 || intThisPopTyp >= sintPopTypAnz)
			throw new HitException(2,"Fehler bei Erstellen von HitPop-"+inPopTyp+":"+strParms);
		
		try {
			astrThisPopParm = (new CsvTokenizer(strParms,chDelim) ).astrGetStringArray();
			// Too few tokens is rejected here. Extra tokens are kept and may be read as optional
			// parameters, such as the upper bound for POP_CXDROP.
			if (astrThisPopParm.length< aintPopParmWanted[intThisPopTyp])
				throw new HitException(2,"Falsche Parameteranzahl bei Erstellen von "+astrPopFuncName[intThisPopTyp]+":"+strParms);

			// spalte - 1 im objekt-feld bei folgenden:
			if (intThisPopTyp==sintPopColDrop
				|| intThisPopTyp>=sintPopColChange && intThisPopTyp<=sintPopTypAnz)
					intThisPopCol0 = HitHelpers.sobjInteger(astrThisPopParm[0]).intValue()-1 ;

			// gleich konvertieren:
			int aintThisLen = astrThisPopParm.length;
			// Every token is converted again to an int so later code can read numeric parameters
			// directly. For example, "4;2;7" gives {4,2,7} and "4;x" gives {4,-1}. Any exception
			// during conversion yields -1 rather than an error.
			aintThisParams = new int[aintThisLen] ;
			for (int i=0; i<aintThisLen; i++)
			  {
				  int intParm=-1 ;
				  try { intParm = HitHelpers.sobjInteger(astrThisPopParm[i]); }
					  catch (Exception e){ intParm=-1 ; }
					  
				  aintThisParams[i] = intParm ;
			  }
			  

		
		 } catch (Exception e)
		{ throw new HitException(2,"Fehler bei Erstellen von "+astrPopFuncName[intThisPopTyp]+":"+strParms +" EXC:"+e.toString()) ; }


		

	}


	// ------------------------------------------------------------------
	 public String strCookString( String strText
				        , boolean blnIsHeader) 
	// wendet diese POP-Funktion auf eine Zeile an
	// Rückgabe null heißt: Zeile wegwerfen
	// ------------------------------------------------------------------

	throws HitException
	{
		// null is the "drop this line" result. It is left unchanged by every branch that only
		// decides to discard the row.
		String strOut = null ;
		try {

		// A header is always kept. A data row is dropped when it contains parameter 0 anywhere as
		// a substring: with "TOTAL", the row "A;TOTAL;3" is dropped.
		if (intThisPopTyp==sintPopRowDrop)
			{
				if (blnIsHeader)
					strOut = strText ;
				else if (strText.indexOf(astrThisPopParm[0]) <0)
					strOut = strText ;
					// sonst Zeile wegwerfen
			}
		else if (intThisPopTyp==sintPopRowChange)
			{
			   // Works on the whole unsplit line, header included, using parameters 0 and 1.
			   strOut = HitHelpers.sstrTranslate(strText
			                       , astrThisPopParm[0]
			                       , astrThisPopParm[1]) ;
			    
			}
		else
		{

			// Every other type works on cells. A row too short to have the target column yields
			// null here and passes through unchanged.
			String[] agoRowElems = (new CsvTokenizer(strText) ).astrGetStringArray();
			// true means the result is rebuilt from agoRowElems at the end. Branches that keep the
			// original text, drop the row or emit an error set it to false.
			boolean blnGoRowOK=true ;
			String goRowElem = intThisPopCol0<agoRowElems.length ? agoRowElems[intThisPopCol0] : null ;

			if (goRowElem==null)
				{ strOut = strText ;
					blnGoRowOK = false ;
				}
			else if (intThisPopTyp==sintPopColDrop
				)
			{
				// Only an exact match with parameter 1 drops the row, and headers are not exempt.
				// In the other case the original text is returned, not a rebuilt row.
				if (goRowElem.equals(astrThisPopParm[1]))
					{ strOut = null ;		
						blnGoRowOK = false ;
					}
				else
					{ strOut = strText ;
						blnGoRowOK = false ;
					}
			}
			else if (intThisPopTyp==sintPopColChange)
				{
				   // indexOf of an empty string is 0, so an empty parameter 1 always reaches the
				   // else branch.
				   if (goRowElem.indexOf(astrThisPopParm[1])<0)
					{ strOut = strText ;
						blnGoRowOK = false ;
					}
					else
						{
							// With an empty parameter 1, only an empty cell is replaced by
							// parameter 2: "3;;n/a" fills an empty column 3 with "n/a". Any other
							// value is replaced as a substring inside the cell.
							if (astrThisPopParm[1]!=null
								&& astrThisPopParm[1].length()==0
							   )
							   {   if (astrThisPopParm[1].equals(goRowElem))
									agoRowElems[intThisPopCol0] = astrThisPopParm[2] ;
								}
							else // kein ersatz, Substring
								agoRowElems[intThisPopCol0] =   HitHelpers.sstrTranslate(goRowElem
												, astrThisPopParm[1]
												, astrThisPopParm[2])
												;
						}
				}
			else if (intThisPopTyp==sintPopTimeStamp
				|| intThisPopTyp==sintPopDateDE
				|| intThisPopTyp==sintPopTimeDE
				|| intThisPopTyp==sintPopNum
				)
			{
				// Parameter 1 is passed as the format to the matching helper. A null result leaves
				// the row as given instead of blanking the cell.
				String strPopped = null ;
				switch (intThisPopTyp)
					{
						case sintPopTimeStamp:
							strPopped = HitSimpleDTS.sstrFormatHitTS( goRowElem
								, astrThisPopParm[1]) ;
								break ;
						case sintPopDateDE:
							strPopped = HitSimpleDTS.sstrFormatHitDate( goRowElem
								, astrThisPopParm[1]) ;
								break ;
						case sintPopTimeDE:
							strPopped = HitSimpleDTS.sstrFormatHitTime( goRowElem
								, astrThisPopParm[1]) ;
								break ;
						case sintPopNum:
							strPopped = HitSimpleDecimal.sstrFormatHitNum( goRowElem
								, astrThisPopParm[1]) ;
								break ;

					}
					
					if (strPopped==null)
					{
						strOut = strText ;
						blnGoRowOK = false ;
					}
					else
					   agoRowElems[intThisPopCol0] = strPopped ;
			}
			else if (intThisPopTyp==sintPopUcase)
			   agoRowElems[intThisPopCol0] = goRowElem.toUpperCase() ;
			else if (intThisPopTyp==sintPopLcase)
			   agoRowElems[intThisPopCol0] = goRowElem.toLowerCase() ;
			else if (intThisPopTyp==sintPopLomNum)
				{ LomNumber oLomNum = new LomNumber() ;
					// The cell is replaced by its alpha form only when the encoder's error
					// severity is below 2. Any higher severity keeps the row unchanged.
					if (LomCoderErrors.sintGetFehlerSchwere(LomCoder2.sintEncodeLom(goRowElem, oLomNum, LomCoder2.scobjDateNoSerCheck))<2 )
						agoRowElems[intThisPopCol0] = HitAlpha.strLomNum2Alpha(LomCoder2.sstrToString(oLomNum)) ;
					else
						{  strOut =  strText ;
						  blnGoRowOK = false ;
						}
				}
			else if (intThisPopTyp==sintPopBnrNum)
				{ try {  String strBnr=HitHelpers.sstrTestBnrSyntax(goRowElem) ;
						 agoRowElems[intThisPopCol0]  = HitAlpha.strBnrNum2Alpha(strBnr) ;
				     }
					 catch (Exception e)
				{ strOut =  strText ;
					blnGoRowOK = false ;
				}
				}
			else if (intThisPopTyp==sintPopCutExclude)
				{ int intCol0 = intThisPopCol0 ;
					// Columns are removed by nulling their cells, which the rebuild then skips.
					// The first parameter column is always removed, then each listed column. The
					// loop stops at the first null parameter.
					agoRowElems[intCol0] = null ;
					int iWantedLen = astrThisPopParm.length ;
					for (int ingo=1; ingo<iWantedLen && astrThisPopParm[ingo]!=null; ingo++)
					   {
						   // A token starting with '-' opens a range that starts at the last
						   // removed column and ends at the next token. For "2;5;-;7", indexes 1
						   // and 4 are nulled, then 5 and 6, so columns 2, 5, 6 and 7 disappear.
						   if (astrThisPopParm[ingo].trim().charAt(0)=='-') // bis
								{ ingo++ ;
									if (ingo>=iWantedLen)
										throw new HitException(2, "Fehler bei CookString von HitPop "+astrPopFuncName[intThisPopTyp]+":"+strText+". Keine Obergrenze nach BIS (-)");
									int intToCol = HitHelpers.sobjInteger(astrThisPopParm[ingo]).intValue()-1 ; // 1-n --> 0-n
									for (;intCol0<intToCol; intCol0++)
										agoRowElems[intCol0+1] = null ;
								}
							else
							  { intCol0 = HitHelpers.sobjInteger(astrThisPopParm[ingo]).intValue()-1 ; // 1-n --> 0-n
									agoRowElems[intCol0] = null ;
							  }
					   } // for
						
				}
			else if (intThisPopTyp==sintPopConst)
			   agoRowElems[intThisPopCol0] =  astrThisPopParm[1]  ;
			else if (intThisPopTyp==sintPopCIF)
				{
				   // The cell becomes parameter 1 only when it equals parameter 2 exactly.
				   // Otherwise the row is unchanged.
				   if (goRowElem.equals(astrThisPopParm[2]))
				   	agoRowElems[intThisPopCol0] =  astrThisPopParm[1]  ;
				   else
					{ strOut =  strText ;
					  blnGoRowOK = false ;
					}
				}
			else if (intThisPopTyp==sintPopCNIF)
				{
				   // This is the inverse of POP_CIF: the cell becomes parameter 1 unless it equals
				   // parameter 2.
				   if (goRowElem.equals(astrThisPopParm[2]))
					{ strOut =  strText ;
					  blnGoRowOK = false ;
					}
				   else
				   	agoRowElems[intThisPopCol0] =  astrThisPopParm[1]  ;
				}
			else if (intThisPopTyp==sintPopCIX)
				{ if (blnIsHeader)
				   	strOut=strText ; // no compare
					else
					{
						// Zeile wird verworfen, wenn der Vergleich zutrifft
						if (!sblnCompareX(goRowElem,astrThisPopParm[1],astrThisPopParm[2],(astrThisPopParm.length>3?astrThisPopParm[3]:null)  ) )
							strOut =  strText ;
					}
					// The row is never rebuilt. When the comparison holds for a data row, strOut
					// stays null and the row is dropped: "4;GT;100" drops rows whose column 4 is
					// greater than 100. A bad operator throws and is wrapped below.
					blnGoRowOK = false ;
				}
			else if (intThisPopTyp==sintPopPIN)
				{ if (blnIsHeader)
							{ strOut=strText ; 
							  blnGoRowOK = false ;
							}
							else
							{
								// Uses the integer forms of parameters 2 and 3 (indexes 1 and 2),
								// which are -1 when they were not integers.
								String strTarget = HitPinTest.sstrCreatePin(aintThisParams[1]
									,aintThisParams[2],-1) ;
								agoRowElems[intThisPopCol0] = strTarget;
							}
							
				}
			else if ((intThisPopTyp==sintPopCompute_Add
					 || intThisPopTyp==sintPopCompute_Col
					)
				|| (intThisPopTyp==sintPopCompute_Sub
					 || intThisPopTyp==sintPopCompute_ColS
					)

				)
				{ if (blnIsHeader)
							{ strOut=strText ; 
							  blnGoRowOK = false ;
							}
							else
							{										

							// These three values are 1-based column numbers, unlike
							// intThisPopCol0, so each array access subtracts 1. Parameter 1 is the
							// result column, parameter 2 the source column, and parameter 3 a
							// value or an operand column. For the _VAL types addCol0 is fixed at
							// 1, so its check passes for any non-empty row.
							int sollCol0  = aintThisParams[0] ;
							int istCol0  = aintThisParams[1] ;
							int addCol0  = (intThisPopTyp==sintPopCompute_Col
							   || intThisPopTyp==sintPopCompute_ColS)
								   ?aintThisParams[2] : 1 ;
							boolean blnAdd = (intThisPopTyp==sintPopCompute_Add
							   || intThisPopTyp==sintPopCompute_Col
								) ;
							String strRech = blnAdd? "Addieren" : "Substrahieren" ;

							// A bad source or operand column returns an error text in place of the
							// row rather than throwing.
							if (istCol0 <1 || istCol0>agoRowElems.length)
								{ strOut =  "Fehler beim "+strRech+", Quell-Spalte falsch ["+astrThisPopParm[1]+"]" ;
								  blnGoRowOK = false ;
								}
							else if (addCol0 <1 || addCol0>agoRowElems.length)
								{ strOut =  "Fehler beim "+strRech+", Addier-Spalte falsch ["+astrThisPopParm[2]+"]" ;
								  blnGoRowOK = false ;
								}
							else
							{
								String strSoll=agoRowElems[istCol0-1] ;
								String strAdd = (intThisPopTyp==sintPopCompute_Add
								   || intThisPopTyp==sintPopCompute_Sub)
									   ?astrThisPopParm[2] : agoRowElems[addCol0-1];
								// If the source parses as a date, an integer operand shifts it by
								// that many days, negated for SUB. A date operand instead gives
								// the day difference, with the argument order swapped for SUB. Any
								// other operand yields an error text.
								java.sql.Date objSQLDate = HitHelpers.sobjGetDate(strSoll) ;							   
								if (objSQLDate!=null)
									{ Integer intAdd = HitHelpers.sobjGetInteger(strAdd);
									  if (intAdd!=null) // Datum plus/minus Tage
									  	{ java.sql.Date objResultDate 
											  = HitSimpleDTS.sobjSqlDateAddDays(objSQLDate, blnAdd?intAdd.intValue():-intAdd.intValue()) ;
										agoRowElems[sollCol0-1]
												 = HitSimpleDTS.sstrToString(objResultDate);
									  }
									  else // ist das Add ein Datum -> Differenz
									  {  java.sql.Date objAddDate=HitHelpers.sobjGetDate(strAdd);
									  	 if (objAddDate!=null)
											{ int inDiffTage = blnAdd
													 ? HitSimpleDTS.sintTagesDiffenenz(objSQLDate,objAddDate)
								 					 : HitSimpleDTS.sintTagesDiffenenz(objAddDate,objSQLDate)
												  ;
												  agoRowElems[sollCol0-1] = ""+inDiffTage ;
									  	}
											else
											{
								   				strOut =  "Fehler beim "
														+strRech
														+", zu einem Datum ["+strSoll
														+ "] kann nur Ganzzahl addiert werden, falsches Argument ["
														+strAdd
														+ "]" ;
								  				blnGoRowOK = false ;
											}
									  }
									}
								else
								{
									// The integer path is tried first, so "5" + "3" gives "8".
									// Decimal values are parsed when the integer parse fails,
									// so a source like "1,5" with no integer form is computed as
									// a decimal. An empty source or "%--" is copied through
									// unchanged instead of raising an error.
									Integer intSoll = HitHelpers.sobjGetInteger(strSoll) ;
									BigDecimal decSoll = (intSoll!=null) ? null : HitHelpers.sobjGetBigDecimal(strSoll,true) ;
									Integer intAdd  = HitHelpers.sobjGetInteger(strAdd) ;
									BigDecimal decAdd  = (intAdd!=null) ? null : HitHelpers.sobjGetBigDecimal(strAdd,true) ;
									if (intSoll!=null && intAdd!=null)
										 agoRowElems[sollCol0-1] = 
										       Integer.toString(blnAdd
											   	 	? intSoll.intValue()+intAdd.intValue()
													: intSoll.intValue()-intAdd.intValue()
										   			) ;
									else if (decSoll!=null && intAdd!=null)
										 agoRowElems[sollCol0-1] = 
										       (blnAdd
											   	 	?  decSoll.add(new BigDecimal(intAdd.intValue()))
													: decSoll.subtract(new BigDecimal(intAdd.intValue()))
										   			).toString() ;
									else if (decAdd!=null && intSoll!=null)
										 agoRowElems[sollCol0-1] = 
										       (blnAdd
											   	 	?  decAdd.add(new BigDecimal(intSoll.intValue()))
													: new BigDecimal(intSoll.intValue()).subtract(decAdd)
										   			).toString() ;
									else if (decSoll!=null && decAdd!=null)
										 agoRowElems[sollCol0-1] = 
										       (blnAdd
											   	 	?  decSoll.add(decAdd)
													: decSoll.subtract(decAdd)
										   			).toString() ;
									else if (strSoll.length()!=0 && !strSoll.equals("%--"))
									{
								   				// The error text is returned in place of the row, as
								   				// in the other compute failures.
								   				strOut =  "Fehler beim "
														+strRech+", Quelle ["+strSoll
														+"], Operand ["+strAdd+"]" ;
								  				blnGoRowOK = false ;
									}
									else
										 agoRowElems[sollCol0-1] = strSoll ;
									
								}
								

							}

							

							}
							
				}
			else if (intThisPopTyp==sintPopInMissed)
				{ 
					// A data row whose target cell is "*) s.u." is stored in the static
					// sastrInLast and dropped, since strOut stays null. Rows seen before any such
					// row pass through unchanged.
					if (blnIsHeader)
					{ strOut = strText ;
						blnGoRowOK = false ;
					}
					else if (goRowElem.equals("*) s.u."))
					{
							sastrInLast =  agoRowElems  ;
							blnGoRowOK = false ;
					}
					else if (sastrInLast==null)
					{ strOut = strText ;
						blnGoRowOK = false ;
					}
					else
					{ for (int i=0; i< sastrInLast.length && i< agoRowElems.length; i++)
						{
							// Filling is position by position, up to the shorter of the two rows.
							// A cell is taken from the remembered row only when the helper
							// classifies the current cell as empty and the remembered one as not.
							if (HitHelpers.sblnIsEmptyBlankOrProzStrich(agoRowElems[i])
								&& !HitHelpers.sblnIsEmptyBlankOrProzStrich(sastrInLast[i])  )
								   agoRowElems[i] = sastrInLast[i] ;
						}
					}
						
				}
			else if (intThisPopTyp==sintPopHK)
				{ int intHkMode = 0 ;
					// Mode 1 adds parameter 1 in front, mode 2 behind. A missing or non-integer
					// mode leaves 0, which wraps both sides: with "'" and cell "abc", the result
					// is "'abc'".
					try { intHkMode = HitHelpers.sobjInteger(astrThisPopParm[2]); }
					catch (Exception e) { } // ohne Angabe: beidseitig
					switch (intHkMode)
					{
						case 1: // nur vorne
							agoRowElems[intThisPopCol0] = astrThisPopParm[1]+goRowElem ;
							break ;
						case 2: // nur hinten
							agoRowElems[intThisPopCol0] = goRowElem+astrThisPopParm[1] ;
							break ;
						default:
							agoRowElems[intThisPopCol0] = astrThisPopParm[1]+goRowElem+astrThisPopParm[1] ;
							break ;
					}
				}
			else if (intThisPopTyp==sintPopDE)
				{ if (goRowElem.length()==0)
					agoRowElems[intThisPopCol0] = astrThisPopParm[1] ;
				  else
					{ strOut =  strText ;
					  // Only an empty cell receives the default from parameter 1. A non-empty cell
					  // keeps the row as given.
					  blnGoRowOK = false ;
					}
				}
			else if (intThisPopTyp==sintPopSubstr
			      || intThisPopTyp==sintPopLeft
			      || intThisPopTyp==sintPopRight
				  || intThisPopTyp==sintPopDropLeft
				  || intThisPopTyp==sintPopDropRight)
				{ try {
				
					// With "abcdef", these cases give the following: SUBSTR "2;3" gives from 1, to
					// 4, "bcd"; LEFT 2 gives "ab"; RIGHT 2 gives from 4, "ef"; DL 2 gives "cdef";
					// DR 2 gives to 4, "abcd". The bounds are then clamped to the cell. A range
					// still inverted, e.g. DR larger than the length, throws inside substring and
					// keeps the row unchanged.
					int intSourceLen=goRowElem.length() ;
					int intFrom = 0  ;
					int intTo = 0 ;
					if (intThisPopTyp==sintPopSubstr)
					   {
						  intFrom = HitHelpers.sobjInteger(astrThisPopParm[1]).intValue()-1 ; // 1-n --> 0-n
						  intTo = intFrom+HitHelpers.sobjInteger(astrThisPopParm[2]).intValue() ;
					   }
					else if (intThisPopTyp==sintPopLeft)
					   {  intFrom=0 ;
					    	intTo = HitHelpers.sobjInteger(astrThisPopParm[1]) ;
					   }	
					else if (intThisPopTyp==sintPopRight)
						  { intFrom=intSourceLen-HitHelpers.sobjInteger(astrThisPopParm[1]).intValue() ;
							intTo=intSourceLen;
						  }
					else if (intThisPopTyp==sintPopDropLeft)
						  { intFrom=HitHelpers.sobjInteger(astrThisPopParm[1]) ;
							intTo=intSourceLen;
						  }
					else if (intThisPopTyp==sintPopDropRight)
						  { intFrom=0 ;
							intTo=intSourceLen-HitHelpers.sobjInteger(astrThisPopParm[1]).intValue() ;
						  }
					if (intFrom<0) intFrom = 0 ;
					if (intTo>intSourceLen) intTo = intSourceLen ;
										agoRowElems[intThisPopCol0] = goRowElem.substring(intFrom,intTo) ;
				}
				catch (Exception e)
				{ strOut =  strText ;
				  blnGoRowOK = false ;
				}

				}
				
				
				
			// Only non-null cells are rejoined with ';', so removed columns vanish instead of
			// leaving empty fields: "a;b;c" without column 2 becomes "a;c". Empty strings still
			// produce empty fields. A row whose cells were all removed returns null and is
			// dropped.
			if (blnGoRowOK)
			{

				StringBuffer strCookedGoRow = new StringBuffer(strText.length()+100) ;
				int intSpanCount = 0 ;
				for (int intColIter =0; intColIter<agoRowElems.length; intColIter++)
					if (agoRowElems[intColIter]!=null)
					   {
						if (intSpanCount++ > 0) strCookedGoRow.append(';') ;
						strCookedGoRow.append(agoRowElems[intColIter]) ;
					   }
				
				if (intSpanCount==0)
					strOut = null ;
				else
					strOut = strCookedGoRow.toString();
				
				} // if GoRowOK
			

		} // else
		return strOut ;
		}
		catch (Exception e)
		{
			// Every exception in the method, including HitExceptions from inner branches, is
			// rethrown with code 2, the function name and the line text.
			throw new HitException(2, "Fehler bei CookString von HitPop "+astrPopFuncName[intThisPopTyp]+":"+strText+" EXC:"+e.toString());
		}
	}

	
	// ------------------------------------------------------------------
	// zuletzt gemerkte Zeile mit "*) s.u." fuer FUNC_COM
	static String[] sastrInLast = null ;
	// ------------------------------------------------------------------

	
	// ------------------------------------------------------------------
	public static boolean sblnCompareX(
		  String strIstcolText
 	   ,  String strOperator
 	   ,  String strLow
 	   ,  String strHigh)
	// ------------------------------------------------------------------
	 throws Exception
	{
		// The comparison is numeric when the low bound, and the high bound if given, parse as
		// BigDecimal. A cell that is then not numeric makes the result false. Otherwise cell and
		// bounds are compared as strings, where "99" sorts after "100", whereas numerically 99 is
		// less.
		int intLowCmp = 0 ;
		int intHighCmp = 0 ;
		try {
			BigDecimal objLow = new BigDecimal(strLow) ;
			BigDecimal objHigh = (strHigh==null) ? null : new BigDecimal(strHigh) ;
			
			try {
				BigDecimal objIst = new BigDecimal(strIstcolText) ;
				
				intLowCmp = objIst.compareTo(objLow) ;
				if (objHigh!=null)
					intHighCmp = objIst.compareTo(objHigh) ;
			}
			catch (Exception e0) // !istDecimal
			{ return false ; }
			
		} // try Low
		catch (Exception e1)
		{
			// A non-numeric high bound also lands here, so both bounds are then compared as
			// strings even when the low bound is numeric.
			intLowCmp = strIstcolText.compareTo(strLow) ;
			if (strHigh!=null)
				intHighCmp = strIstcolText.compareTo(strHigh) ;
		}
			
		boolean blnOK=false ;
			
		// Operators are matched case-insensitively, in symbolic or two-letter form. Without a high
		// bound, intHighCmp stays 0, so BW reduces to ">= low" and NB reduces to "< low". An
		// unknown operator throws.
		if (strOperator.equalsIgnoreCase("=") || strOperator.equalsIgnoreCase("EQ"))
			blnOK = intLowCmp==0 ;
		else if (strOperator.equalsIgnoreCase("!=") || strOperator.equalsIgnoreCase("^=")|| strOperator.equalsIgnoreCase("NE"))
			blnOK = intLowCmp!=0 ;
		else if (strOperator.equalsIgnoreCase(">") || strOperator.equalsIgnoreCase("GT"))
			blnOK = intLowCmp>0 ;
		else if (strOperator.equalsIgnoreCase(">=") || strOperator.equalsIgnoreCase("GE"))
			blnOK = intLowCmp>=0 ;
		else if (strOperator.equalsIgnoreCase("<") || strOperator.equalsIgnoreCase("LT"))
			blnOK = intLowCmp<0 ;
		else if (strOperator.equalsIgnoreCase("<=") || strOperator.equalsIgnoreCase("LE"))
			blnOK = intLowCmp<=0 ;
		else if (strOperator.equalsIgnoreCase("BW"))
			blnOK = intLowCmp>=0 && intHighCmp<=0 ;
		else if (strOperator.equalsIgnoreCase("NB"))
			blnOK = intLowCmp<0 || intHighCmp>0 ;
		else throw new Exception("Falscher Vergleichsoperator:"+strOperator) ; 
			
		return blnOK ;
	}
	
} // class POP
