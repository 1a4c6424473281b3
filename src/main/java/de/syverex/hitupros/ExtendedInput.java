package de.syverex.hitupros;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Erfasst und verarbeitet erweiterte Eingaben zu einem Feld, z.B. Listen und Bereiche.
 * Die Eingabe wird in einzelne RangeParts zerlegt.
 */
public class ExtendedInput {
	
	public int intThisFormat;
	public int intThisNK;
	public String strThisFldName;
	public String strThisFldBez;
	public String strThisCodeset;

	private String  strThisTokenAll = null;
	private boolean blnThisFertig   = false;
	
	public Vector objThisVectorRangePart = null;
	public BigDecimal objThisBnr15;

	public int intThisMbn;

	/**
	 * Konstruktor mit Formatangabe als Text.
	 *
	 * @param strThisFldName                    ,<code>String</code> Feldname (Internname)
	 * @param strThisFldBez                     ,<code>String</code> Feldname (Langtext zum Anzeigen)
	 * @param strThisFormat                     ,<code>String </code>Formatvariante
	 * @param intThisNK                         ,<code>int</code> Nachkommastellen
	 * @param strThisCodeset                    ,<code>String</code> Codeset, z.B. &lt;BNR&gt; oder &lt;LOM&gt;
	 * @param objThisBnr15                      ,<code>BigDecimal</code> Aktuelle BNR
	 * @param intThisMbn                        ,<code>int</code> MBN
	 */
	public ExtendedInput(
	                    	String     strThisFldName,
	                        String     strThisFldBez,
	                        String     strThisFormat,
	                        int        intThisNK,
	                        String     strThisCodeset,
	                        BigDecimal objThisBnr15,
	                        int        intThisMbn ) {
		// The text constructor upper-cases the format name before the lookup, so the format name
		// is matched regardless of case. A null format name throws here.
		intThisFormat     = HashFormatLookup.sobjGetHitFormat(strThisFormat.toUpperCase());
		this.intThisNK    = intThisNK;
		this.strThisFldName = strThisFldName;
		this.strThisFldBez  = strThisFldBez;
		this.strThisCodeset = strThisCodeset;		
		this.objThisBnr15   = objThisBnr15;
		this.intThisMbn     = intThisMbn;
	}
	
	/**
	 * Konstruktor mit Formatangabe als Zahl.
	 *
	 * @param strThisFldName          ,<code>String  </code> Feldname (Internname)
	 * @param strThisFldBez           ,<code>String  </code> Feldname (Langtext zum Anzeigen)
	 * @param intThisFormat           ,<code>int     </code> Formatvariante
	 * @param intThisNK               ,<code>int     </code> Nachkommastellen
	 * @param strThisCodeset          ,<code>String  </code> Codeset
	 */
	public ExtendedInput(
	                    	String     strThisFldName,
	                        String     strThisFldBez,
	                        int        intThisFormat,
	                        int        intThisNK,
	                        String     strThisCodeset ) {
		this.intThisFormat     = intThisFormat;
		this.intThisNK         = intThisNK;
		this.strThisFldName    = strThisFldName;
		this.strThisFldBez     = strThisFldBez;  
		this.strThisCodeset    = strThisCodeset;		
	}
	
	/**
	 * Sonderbehandlung der Eingabe nach Codeset (Formate 0 und 1).
	 * @return 1 = BNR, 2 = LOM, 3 = HTP, 4 = UELN, sonst 0
	 */
	public static int sintGetSpezielleBehandlung(int intFormat, String strCodeset) {
		if (strCodeset == null || (intFormat != 0 && intFormat != 1)) {
			return 0;
		}
		String[] astrCodesets = { HashFormatLookup.cstrCodeset_BNR, HashFormatLookup.cstrCodeset_LOM,
		                          HashFormatLookup.cstrCodeset_HTP, HashFormatLookup.cstrCodeset_UELN };
		for (int i = 0; i < astrCodesets.length; i++) {
			if (astrCodesets[i].equalsIgnoreCase(strCodeset)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Parses the input into RangeParts. When the flag is set, or nothing has been stored yet, the
	 * input replaces the stored text and the part list is rebuilt. Otherwise the stored text stays
	 * and new parts are appended to the existing list, which is how placeholder replacement adds
	 * its parts.
	 */
	public void voidParse( String strThisTokenAll,boolean blnOverwriteDesNullwerts ) throws HitException {

		if (blnOverwriteDesNullwerts || this.strThisTokenAll==null) {
			this.strThisTokenAll = strThisTokenAll;
		}
		// With no input at all, exactly one RangePart is still built with a null token, so later
		// SQL and parameter methods always have at least one part to work on.
		if (this.strThisTokenAll == null) { 
			// Kein Input 
			objThisVectorRangePart = new Vector(1);
			RangePart objThisRangePart = 
							InputCooking.sobjGetRangePart( intThisFormat,
					                          null,
					                          strThisFldName,
					                          strThisFldBez,
					                          strThisCodeset,
					                          (char) 0         ); // Enclosure
			objThisVectorRangePart.addElement(objThisRangePart);
			blnThisFertig=true;
		} else {
			// Gibt es Enclosure-Zeichen (' oder ")? Dann dieses Zeichen merken
			int  intThisEnclosure = (int)0;
			// These are the single quote (39) and the double quote (34). An enclosure is only
			// looked for in formats 0 and 10. All other formats split on plain commas, even when
			// quotes are present.
			char cO=(char)39;
			char cD=(char)34;
			if ( intThisFormat==0
				 ||
				 intThisFormat==10     ) {
				int iO = strThisTokenAll.indexOf(cO);
				int iD = strThisTokenAll.indexOf(cD);
				// When both quote kinds occur, the one that appears first in the input becomes the
				// enclosure. For example, in a"b'c the double quote wins.
				if (iO >= 0 && iD >= 0) {
					// das zuerst vorkommende Zeichen
					intThisEnclosure = (iO < iD) ? cO : cD;
				} else if (iO >= 0) {
					intThisEnclosure = cO;
				} else if (iD >= 0) {
					intThisEnclosure = cD;
				}
			}
			
			CsvTokenizer objThisCsvTokenizer;
			// Kein Enclosure: am Komma zerlegen
			if (intThisEnclosure == 0) {
				// Format 1 mit Nachkommastellen und weder <BNR> noch <LOM>
				if (   intThisFormat==1
					   &&
					   intThisNK>0
					   &&
					   !( "<BNR>".equals(strThisCodeset)
					   	  ||
						  "<LOM>".equals(strThisCodeset) ) ) {
					// The extra tokenizer argument is used only for format 1 with decimal places
					// outside the <BNR> and <LOM> codesets, where the comma may also belong to the
					// number.
					objThisCsvTokenizer = new CsvTokenizer(strThisTokenAll, ',',1 );
				} else {
			        objThisCsvTokenizer = new CsvTokenizer(strThisTokenAll, ',' );
				}
			} else {
				//   Enclosure: Toleranter Tokenizer
		        objThisCsvTokenizer = new CsvTokenizer(strThisTokenAll, ',', 
		                                               (char)intThisEnclosure,false,false );
			}
			Vector objThisVectStrings = objThisCsvTokenizer.aobjGetStringVector();
			int intThisNumTokens = objThisVectStrings.size();
			// A single format-1 token longer than 20 characters is retried as a <BNR> or <LOM>
			// list. The first argument selects BNR (true) or LOM (false). The retried split
			// replaces the tokens only when it yields at least one element.
			if ( intThisFormat==1
			  	 &&
				 intThisNumTokens==1
				 &&
				 strThisTokenAll.length()>20
  			   ) {
				 Vector vectDummy = null;
				 if ("<BNR>".equalsIgnoreCase(this.strThisCodeset)) {
					 // BNR, Begrenzte oder Listenform
					 vectDummy = HitHelpers.sobjToListBorL(true,strThisTokenAll,",",true,true,true); 
				 } else if ("<LOM>".equalsIgnoreCase(this.strThisCodeset)) {
					 // LOM, Begrenzte oder Listenform
					 vectDummy = HitHelpers.sobjToListBorL(false,strThisTokenAll,",",true,true,true); 
				 }			
				 if (vectDummy!=null && vectDummy.size()>0) {
					objThisVectStrings = vectDummy; 
					intThisNumTokens = objThisVectStrings.size();
				 }
			}
			
			// Beim Überschreiben neu anlegen, sonst an vorhandene Parts anhängen
			if (blnOverwriteDesNullwerts || this.objThisVectorRangePart == null) {
				// The initial capacity equals the token count. This line is reached on overwrite
				// or when no list exists yet; otherwise the existing list is kept and extended.
				this.objThisVectorRangePart = new Vector(intThisNumTokens);
			}

			for (int i = 0; i < intThisNumTokens; i++) {
				String strThisToken = (String)objThisVectStrings.elementAt(i);
				// Einzelnes Nullzeichen?
				if ( strThisToken.length()==1 
					 &&
					 strThisToken.charAt(0)==(char)0   ) {
					// Das ist ok, nicht trimmen 
				} else {
			        strThisToken = strThisToken.trim();
				}
				RangePart objThisRangePart = 
								InputCooking.sobjGetRangePart( intThisFormat,
						                          strThisToken,
						                          strThisFldName,
						                          strThisFldBez,
						                          strThisCodeset,
						                          (char) intThisEnclosure         ); // Enclosure
				objThisVectorRangePart.addElement(objThisRangePart);
			} // Schleife pro Einzelstring

			blnThisFertig=true;

		} // KeinInput
	}
	
	
	public String strGetNormiert( String  strThisTokenAll,
	                                boolean blnThisInvertiert,
	                                boolean blnThisVorabKlammer ) throws HitException {
		return strGetNormiert(strThisTokenAll, blnThisInvertiert, blnThisVorabKlammer, true);
	}

	/**
	 * Liefert die normierte Eingabe, die RangeParts mit " , " getrennt.
	 * Die Eingabe wird neu geparst, falls sie sich geändert hat.
	 * 
	 * @param strThisTokenAll  ,<code>String</code> Eingabe
	 * @param blnThisInvertiert , <code>boolean</code>  an RangePart.strToString weitergereicht
	 * @param blnThisVorabKlammer, <code>boolean</code> an RangePart.strToString weitergereicht
	 * @param blnThisMitOperator, <code>boolean</code> an RangePart.strToString weitergereicht
	 * 
	 * @return String 
	 * @throws HitException
	 */
	public String strGetNormiert( String  strThisTokenAll,
	                                boolean blnThisInvertiert,
	                                boolean blnThisVorabKlammer,
	                                boolean blnThisMitOperator ) throws HitException {
		String strThisReturn = "";

		// Re-parses with overwrite when nothing has been parsed yet or the input text differs from
		// the stored text, so the output always matches the argument given. Identical input reuses
		// the existing parts.
		if (   !blnThisFertig
			   ||
			   this.strThisTokenAll==null
			   ||
			   !this.strThisTokenAll.equals(strThisTokenAll) ) {
			voidParse(strThisTokenAll,true);  // overwrite
		}
		
		// Mit Trennkommas zusammensetzen 
		StringBuffer sBuf = new StringBuffer();
		int intThisSize = this.objThisVectorRangePart.size();
		for (int i=0;i<intThisSize;i++) {
			RangePart objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			String strThisToString = objThisRangePart.strToString(blnThisInvertiert,blnThisVorabKlammer,blnThisMitOperator);
			if (i>0) {
				sBuf.append(" , ");
			}
			sBuf.append(strThisToString);
		}

        strThisReturn = sBuf.toString();
		
		return strThisReturn; 
	}


	/**
	 * Passes true for blnConstant; the other overload passes false. Both assume that voidParse has
	 * already filled the part list.
	 */
	public String strGetSqlPartKonstant(String strSqlName) throws HitException {
		return strGetSqlPartWithMarker(strSqlName,true);
	}

	public String strGetSqlPartWithMarker(String strSqlName) throws HitException {
		return strGetSqlPartWithMarker(strSqlName,false);
	}

	
	/**
	 * Setzt den SQL-Teil aus allen RangeParts zusammen, mit " or " verknüpft und geklammert.
	 * 
	 * @param strSqlName    , <code>String</code> Tabellenzusatz 
	 * @param blnConstant   , <code>boolean</code> Als konstanten SQL-Text liefern, Werte als ?-Platzhalter
	 * @return String         <br><code>String</code>     SQL-Teil
	 * @throws HitException
	 */
	public String strGetSqlPartWithMarker(String strSqlName, boolean blnConstant ) throws HitException {
		StringBuffer strBufThisSql = new StringBuffer();
		strBufThisSql.append('(');             // gesamt

		int intThisSize = this.objThisVectorRangePart.size();
		for (int i=0;i<intThisSize;i++) {
			RangePart objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			String strThisPart = objThisRangePart.strToSqlPart(strSqlName,
					                                        strThisFldName,
					                                        !blnConstant,
					                                        this.objThisBnr15,
					                                        this.intThisMbn,
					                                        true  );
			if (i>0) {
			  strBufThisSql.append(" or ");  // or between parts
			}  
			// Each part gets its own brackets only when there are two or more, so that " or "
			// binds correctly. A single part is framed only by the outer brackets. For example,
			// two parts give ((p1) or (p2)).
			if (intThisSize>1) {
				// Bei mehreren Parts jeden Part klammern
    		  strBufThisSql.append('(');    
			}  
			strBufThisSql.append(strThisPart);
			if (intThisSize>1) {
			  strBufThisSql.append(')');    
			}  
		}

		strBufThisSql.append(')');               // Gesamt
		return strBufThisSql.toString();
	}
	
	
	/**
	 * Liefert die Parameterwerte aller RangeParts.
	 * @return Vector         <br><code>Vector</code>     Parameterwerte
	 * @throws HitException
	 */
	public Vector objGetVectParmVal() throws HitException {
    	int intThisSize = (objThisVectorRangePart==null) ? 0 : objThisVectorRangePart.size();
		// The capacity of two per part is only a sizing hint; each part decides how many values it
		// adds.
		Vector objThisVectVect = new Vector(2*intThisSize);
		for (int i=0;i<intThisSize;i++) {
			RangePart objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			objThisRangePart.voidAddParmVal(objThisVectVect);
		}
		return objThisVectVect;
	}


	/**
	 * Liefert die Platzhalter aller RangeParts.
	 * @return Vector         <br><code>Vector</code>     Platzhalter
	 */
	public Vector objGetVectPlatzhalter() {
    	int intThisSize = (objThisVectorRangePart==null) ? 0 : objThisVectorRangePart.size();
		Vector objThisVectVect = new Vector(intThisSize);
		for (int i=0;i<intThisSize;i++) {
			RangePart objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			objThisRangePart.voidAddPlatzhalter(objThisVectVect);
		}
		return objThisVectVect;
	}


	/**
	 * Ersetzt RangeParts mit Platzhalter durch den geparsten Wert aus der Hashtable.
	 * 
	 * @param objThisHashtable    , <code>Hashtable</code>      PH=Wert
	 * @throws HitException , <code>HitException</code>  Syntaxfehler
	 */
	public void voidErsetzePlatzhalter(Hashtable objThisHashtable ) throws HitException {
	 	int intThisSize = (objThisVectorRangePart==null) ? 0 : objThisVectorRangePart.size();
		for (int i=0;i<intThisSize;i++) {
			RangePart objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			Vector objThisVector = new Vector(1);
			// Each part may carry at most one placeholder; more is treated as a system error. A
			// part whose placeholder has no entry in the table is kept as it is.
			objThisRangePart.voidAddPlatzhalter(objThisVector);
			int intThisSizePlaVect = objThisVector.size();
			if (intThisSizePlaVect>1) {
				throw new HitException("Systemfehler in voidErsetzePlatzhalter Size="+intThisSizePlaVect);
			}
			if (intThisSizePlaVect==1) {
				String strThisPH  = (String)objThisVector.elementAt(0);
				String strThisRawPart = (String)objThisHashtable.get(strThisPH);
				if (strThisRawPart!=null) {
					// Part entfernen, den Wert parsen und die neuen Parts anhängen
					objThisVectorRangePart.removeElementAt(i);
					i--;
					intThisSize--;
	                voidParse(strThisRawPart,false);  // not overr
				}
			}
		}
	}


    /**
     * Sammelt KompMin/KompMax aller Parts; liefert null, wenn ein Part nichts beiträgt.
     * 
     * @return Vector <br><code>Vector</code>
     */
    public Vector objGetVectKompMinUgMaxOg() {
		RangePart objThisRangePart;

		Vector objThisVect =  new Vector(2);
		int intThisSize = objThisVectorRangePart.size();

		for (int i=0;i<intThisSize;i++) {
			objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			objThisRangePart.voidAddKompMinUgMaxOg(objThisVect);
			// The check is made on the shared vector after each part, so once a part has added
			// something, later parts that add nothing do not lead to null. Only a first part that
			// contributes nothing gives null. An empty part list returns the empty vector.
			if (objThisVect.size()==0) {
				objThisVect=null;
				break;
			}
		}

    	return objThisVect;
    }

    /**
     * Sammelt UG/OG-Vektoren aller Parts; liefert null, wenn ein Part nichts beiträgt.
     * 
     * @return Vector <br><code>Vector</code>
     */
    public Vector objGetVectVectVectUgOg() {
		RangePart objThisRangePart;

		Vector objThisVect =  new Vector(2);
		int intThisSize = objThisVectorRangePart.size();

		for (int i=0;i<intThisSize;i++) {
			objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			objThisRangePart.voidAddVectVectUgOg(objThisVect);
			if (objThisVect.size()==0) {
				objThisVect=null;
				break;
			}
		}

		return objThisVect;
    }


	/**
	 * Ermittelt die Komplexität aller Parts.
	 * 0 - keine Parts
	 * 3 - mehrere Parts der Komplexität 1
	 * 4 - sonstige Kombination
	 * 9 - bricht ab
	 * Bei einem Part dessen Komplexität.
	 * 
	 * @return Komplexität                  , <code>int</code>
	 */
	public int intGetComplexity() {
		int     intCplx  = 0;
		RangePart objThisRangePart;

		int intThisSize = (objThisVectorRangePart==null) ? 0 : objThisVectorRangePart.size();
		// Once a part reports 9 the result stays 9 and the loop stops. For example, parts of
		// complexity 1, 1, 2 give 3 and then 4.
		for (int i=0;i<intThisSize && intCplx<9 ;i++) {
			objThisRangePart = (RangePart)objThisVectorRangePart.elementAt(i);
			int intThisPartCplx = objThisRangePart.intGetComplexity();
			if (i==0  ||  intThisPartCplx==9) {
				intCplx = intThisPartCplx;
			} else {
				if (   (intCplx==1
					    ||
					    intCplx==3) 
					&& 
					intThisPartCplx==1  ) {
					intCplx = 3; 
				} else {
					intCplx=4;
				}
			}
		}
		return intCplx;
	}

	
	/**
	 * Umfang der Eingabe als Summe über alle Parts.
	 * @return the <code>long</code> Umfang, -1 falls nicht ermittelbar
	 */
	public final long lngGetUmfang() {
		return lngGetUmfang(0);
	}

	/**
	 * Umfang der Eingabe.
	 * @param intThisModus 0 = Summe, -1 = kleinster Wert, 1 = höchster Wert
	 * @return the <code>long</code> Umfang, -1 falls nicht ermittelbar
	 */
	public final long lngGetUmfang(int intThisModus) {
	  long lngHere = -1L;

      int intCplx = this.intGetComplexity();
      if (intCplx==0) {
          lngHere = 0L;
      } else if (intCplx==1) {
          lngHere = 1L;
          // Bei BNR die Syntax prüfen
          if ( this.strThisCodeset!=null  &&  this.strThisCodeset.equalsIgnoreCase("<BNR>") ) { 
	          try {
	              RangePart objThisRangePart = (RangePart)this.objThisVectorRangePart.elementAt(0);     
                  String strThisString = objThisRangePart.strThisValIntLeft;
                  if (strThisString.length()>0) {
                      HitHelpers.sstrTestBnrSyntax(strThisString);
                  }
              } catch (HitException e) {
                  lngHere = 10000000L;
              }
          }
      } else if (intCplx>4) {
    	  lngHere = -1L;
      } else { 
          int intThisSize = this.objThisVectorRangePart.size();
          switch (intThisModus) {
          case -1:  // KleinsterWert
        	  lngHere = Long.MAX_VALUE; 
              break;
          case 0:   // SUMME
        	  lngHere = 0L; 
              break;
          case 1:  // HOECHSTERWERT
        	  lngHere = 0L; 
              break;
          }
          // The loop stops as soon as a part sets -1, so a non-countable part makes the whole
          // result -1. In mode 0 each single value adds 1.
          for (int i=0; i<intThisSize && lngHere>=0L; i++) {
            RangePart objThisRangePart = (RangePart)this.objThisVectorRangePart.elementAt(i);     
            switch (objThisRangePart.intThisRangeTyp) {
            case 1:
            case 2:
            	switch (intThisModus) {
				case 0:
					lngHere++; 
					break;
				case -1:  // KleinsterWert
					if (lngHere>1) {
						lngHere = 1;
					}
					break;
				case 1:  // HOECHSTERWERT
					if (lngHere<1) {
						lngHere = 1;
					}
					break;
				}
            	break;
            case 3:
            case 4:
            case 99:
                lngHere = -1L;
            	break;
            case 5:
            case 6:
            	switch (this.intThisFormat) {
            	case 0:
            	case 10: 
					lngHere = -1L;
					break;
            	case 1:
            	case 2:
            	case 3:
            	case 7:
            	case 8:
            	case 9:
            		try {
		            	long lngThisFaktor = 0;
    					// The count is right minus left plus 1. For example, a range from 5 to 9
    					// gives 5. If the left value is larger than the right, the result can be
    					// zero or negative.
    					long lngThisOg = this.lngGetNumber(objThisRangePart.strThisValIntLeft);
    					long lngThisUg = this.lngGetNumber(objThisRangePart.strThisValIntRight);
    					lngThisFaktor = lngThisUg - lngThisOg + 1;
    					switch (intThisModus) {
    					case 0:   // SUMME
    						lngHere += lngThisFaktor;
    						break;
    					case -1:  // KleinsterWert
    						if (lngHere>lngThisFaktor) {
    							lngHere = lngThisFaktor;
    						}
    						break;
    					case 1:  // HOECHSTERWERT
    						if (lngHere<lngThisFaktor) {
    							lngHere = lngThisFaktor;
    						}
    						break;
    					}
					} catch (Exception e) {
						lngHere = -1L;
					}
                	break;
            	case 4:
            	case 5: 
            	case 6: 
					try {
						// Date and time ranges are counted in seconds for format 4 and in days for
						// formats 5 and 6. As in the numeric case, the mode decides whether the
						// count is added or taken as smallest or highest value.
						long lngOg = lngGetNumberFromDateTime(intThisFormat,objThisRangePart.strThisValIntLeft,true);
						long lngUg = lngGetNumberFromDateTime(intThisFormat,objThisRangePart.strThisValIntRight,false);
						lngHere = lngNachModus(intThisModus, lngHere, lngUg - lngOg + 1);
					} catch (Exception e2) {
					    lngHere = -1L;
					}
            		break;
            	default:
            		break;
            	}
            	break;
            case 8:
            	// Einzelwert: Unter- und Obergrenze aus demselben Wert
				try {
					// Only a timestamp value covers more than one unit here, from its lower to its
					// upper bound. For formats 4 and 5 the same value converts twice and counts as
					// 1.
					long lngOg = lngGetNumberFromDateTime(intThisFormat,objThisRangePart.strThisValIntLeft,true);
					long lngUg = lngGetNumberFromDateTime(intThisFormat,objThisRangePart.strThisValIntLeft,false);
					lngHere = lngNachModus(intThisModus, lngHere, lngUg - lngOg + 1);
				} catch (Exception e2) {
				    lngHere = -1L;
				}
            	break;
            default: 
            	break;
            }
          }
      }
      return lngHere;
	}

	
	/**
	 * Wandelt Zeit, Datum oder Timestamp in eine Zahl.
	 * Format: 
	 * 4 = Zeit (Sekunden)
	 * 5 = Datum (Tage)
	 * 6 = Timestamp (Tage, Unter- oder Obergrenze)
	 * 
	 * @return the <code>long</code> 
	 */
	private long lngGetNumberFromDateTime(int intThisModus,String strRaw,boolean blnIsVonkomp) throws Exception {
		long lngReturn = 0;
		
		switch (intThisModus) {
		case 4:
			lngReturn = RangePart.sobjToTime(strRaw).getSeconds();
			break;
		case 5:
			lngReturn = HitSimpleDTS.slngDaySinceBegin(RangePart.sobjToDate(strRaw));
			break;
		case 6:
			Timestamp2 objThisTimestamp2 = RangePart.sobjToTimestamp2(strRaw);
			// For format 6, the lower bound of the timestamp is used when the value is the start
			// of a range, and the upper bound when it is the end.
			lngReturn = 
			  HitSimpleDTS.slngDaySinceBegin(
			  (blnIsVonkomp)
			      ?
			      objThisTimestamp2.objThisTimestampUg
			      :
			      objThisTimestamp2.objThisTimestampOg    );
			break;
		default: 
			throw new Exception("lngGetNumberFromDateTime");
		}
		
		return lngReturn;
	}
	

	/** Nimmt die Anzahl nach intThisModus auf: Summe, kleinster oder hoechster Wert. */
	private static long lngNachModus(int intThisModus, long lngHere, long lngThisFaktor) {
		switch (intThisModus) {
		case 0:   // SUMME
			return lngHere + lngThisFaktor;
		case -1:  // KleinsterWert
			return Math.min(lngHere, lngThisFaktor);
		case 1:  // HOECHSTERWERT
			return Math.max(lngHere, lngThisFaktor);
		default:
			return lngHere;
		}
	}


	private long lngGetNumber(String strString) throws Exception {
		long lngBack = (long)0.0;
		try {
			// Any fractional part is dropped by longValue. Text that is not a number is retried as
			// a normalised <BNR> or <LOM> value; any other codeset, or a failed normalisation,
			// throws.
			lngBack = new BigDecimal(strString).longValue();
		} catch (Exception e) {
			// Keine Zahl: bei BNR oder LOM normieren
			boolean blnNorm=false;
			if (this.strThisCodeset!=null) {
				if (this.strThisCodeset.equalsIgnoreCase("<BNR>")) {
					try {
						String strThisNorm = HitHelpers.sstrTestBnrSyntax(strString);
						lngBack = new BigDecimal(strThisNorm).longValue();
					} catch (HitException e2) {
						blnNorm = true;
					}
				} else 	if (this.strThisCodeset.equalsIgnoreCase("<LOM>")) {
					LomNumber objThisLomNumber = new LomNumber();
					int intThisLomParseError = 
						LomCoder2.sintEncodeLom(strString,objThisLomNumber,LomCoder2.scobjDateNoSerCheck);
					// A <LOM> result whose error level is at most 1, that is a warning, is
					// accepted the same as no error.
					if ( LomCoderErrors.sintGetFehlerSchwere(intThisLomParseError)<=1 ) { // Warn wie Ok
					   String strNorm         = LomCoder2.sstrToString(objThisLomNumber);
					   lngBack = new BigDecimal(strNorm).longValue();
					} else {
						blnNorm = true;
					}
				} else {
					blnNorm = true;
				}
			} else {
				blnNorm = true;
			}
			if (blnNorm) {
				throw new Exception();
			}
		}
		return lngBack;
	}

	/**
     * Prüft, ob die Zahl in einem der Bereiche der Eingabe liegt.
     * 
     * @param  lngNumberProbe , <code>long</code> zu prüfende Zahl 
     * @return blnIsGetroffen ,<code>boolean</code> Zahl getroffen
	 */
    public final boolean blnIsGetroffen( long lngNumberProbe ) {
    	boolean blnIsGetroffen  = false;
    		    	
    	long lngNumberOg = 0L; 
    	long lngNumberUg = 0L;

        RangePart objRangePart;
        
        int intSize = this.objThisVectorRangePart.size();
        for (int i=0; i<intSize && !blnIsGetroffen; i++) {
          	objRangePart = (RangePart)this.objThisVectorRangePart.elementAt(i);     
          	switch (objRangePart.intThisRangeTyp) {
          	case 1:    
          	case 2:    
          	case 3:    
          	case 4:    
          	case 5:
          	case 6:
    			try {
	            	switch (this.intThisFormat) {
	            	case 0:
	            	case 10: 
	            		blnIsGetroffen = false;
						break;
	            	case 1:
	            	case 2:
	            	case 3:
	            	case 7:
	            	case 8:
	            	case 9:
						// A missing left or right bound is treated as an open end of the range,
						// using the smallest or largest long value.
						lngNumberOg = (objRangePart.strThisValIntLeft!=null )
                                        ? 
                                        lngGetNumber(objRangePart.strThisValIntLeft) : Long.MIN_VALUE;
						lngNumberUg = (objRangePart.strThisValIntRight!=null) 
                                        ? 
                                        lngGetNumber(objRangePart.strThisValIntRight): Long.MAX_VALUE; 
    					break;
	            	case 4:
	            	case 5:
	            	case 6:
						lngNumberOg = (objRangePart.strThisValIntLeft!=null )
										?	
										lngGetNumberFromDateTime(intThisFormat,objRangePart.strThisValIntLeft,true) 
										: Long.MIN_VALUE;
						lngNumberUg = (objRangePart.strThisValIntRight!=null) 
										?
										lngGetNumberFromDateTime(intThisFormat,objRangePart.strThisValIntRight,false):Long.MAX_VALUE; 
	                	break;
	            	default:
	            		break;
	            	}

	            	// Jetzt Test
	            	if ( lngNumberOg>lngNumberUg ) { 
	            		// Dann sinnlos,  aber nicht Fehler
               	        blnIsGetroffen = false;
               	    } else {
                   		if ( lngNumberProbe > lngNumberOg  &&
                                lngNumberProbe < lngNumberUg      ) {  
                            blnIsGetroffen = true;
                        } else {
                          	// A probe equal to a bound matches only if that side's operator allows
                          	// equality, which is what separates inclusive from exclusive range
                          	// ends.
                          	if (    lngNumberProbe == lngNumberOg  
                                    &&
                                    RangeOperatorLookup.sblnEQisOk(objRangePart.intThisOpLeft)       ) { 
                                blnIsGetroffen = true;
                            } else {
                                if (    lngNumberProbe == lngNumberUg
                                        &&
                                        RangeOperatorLookup.sblnEQisOk(objRangePart.intThisOpRight)       ) { 
                                    blnIsGetroffen = true;
                                } 
                            }
                        }
               	    }
               	    		 
				} catch (Exception e) {
					// Wert nicht als Zahl auswertbar: nicht getroffen
				}
				break;
            default:              
            	break;
            }
         } // Schleife pro RangePart
         
         return blnIsGetroffen;         
    }	
	
}
