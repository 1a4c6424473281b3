package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Die Klasse <code>RangePart</code> stellt einen Bereichsteil einer Auswahlangabe für eine Bereichssuche bereit.
 */
public class RangePart 
{
	/** interner Bereichstyp, siehe scintRange... */
	public int intThisRangeTyp = -1;

	/** Bereichstyp: noch nicht verarbeitet */
	public static final int			scintRangeIdle = -1;

	/** Bereichstyp: keine Angabe */
	public static final int			scintRangeEmpty = 0;
	/** Bereichstyp: Wert ohne Operator */
	public static final int			scintRangeNoOp  = 1;
	/** Bereichstyp: Gleichheit */
	public static final int			scintRangeEq    = 2;
	/** Bereichstyp: Untergrenze */
	public static final int			scintRangeGreater  = 3;		// >, >=
	/** Bereichstyp: Obergrenze */
	public static final int			scintRangeLesser  =  4;		// <, <=
	/** Bereichstyp: Bereich */
	public static final int			scintRangeBw    = 5;		// bw, -
	/** Bereichstyp: Unter- und Obergrenze mit Operatoren */
	public static final int			scintRangeExtended = 6;		// >, <

	/** Bereichstyp: Zeichenkette mit Platzhalter */
	public static final int			scintRangeLikeStr = 7; 	// String mit * 
	/** Bereichstyp: Zeitstempel mit Platzhalter */
	public static final int			scintRangeLikeTs = 8;   	// Timestamp mit *

	/** Bereichstyp: in Kollektion */
	public static final int			scintRangeColl = 9; 		// in
	/** Bereichstyp: nicht in Kollektion */
	public static final int			scintRangeCollN = 10;		// not in

	/** Bereichstyp: fehlerhafte Angabe */
	public static final int			scintRangeError = 99;

	public static final char scchrEHK = '\'';
	public static final char scchrDHK = '"';

	public static final String scstrEHK = "'";
	public static final String scstrDHK = "\"";
	public static final String scstr2xEHK = "''";



	/** Feldformat */
	public int intThisFormat;
	/** gesamte Tokenangabe */
	public String strThisTokenAll;
	/** Feldname */
	public String strThisFldName;
	/** Feldbezeichnung */
	public String strThisFldBez;
	/** Codeset */
	public String strThisCodeset;


	/** letzte Operatorseite */
	public int intThisLastEvent = -1;		// -1=Idle, 1=Left, 2=Right
	/** Operator Untergrenze */
	public int intThisOpLeft = 0;  // Left-Operator
	/** Operator Obergrenze */
	public int intThisOpRight = 0; // Right-Operator

	/** interner Wert Untergrenze */
	public String  strThisValIntLeft = null; 	// Left-Wert
	/** Wert Untergrenze wie eingegeben */
	public String  strThisValExtLeft = null; 	// Left-Wert wie eingegeben
	/** interner Wert Obergrenze */
	public String  strThisValIntRight = null;		// Right-Wert
	/** Wert Obergrenze wie eingegeben */
	public String  strThisValExtRight = null;		// Right-Wert wie eingegeben

	/** Konstruktor RangePart
	 * @param intPrmThisFormat Feldformat
	 * @param strPrmThisTokenAll Tokenangabe
	 * @param strPrmThisFldName entspr. Feldname
	 * @param strPrmThisFldBez entspr. Feldbezeichnung
	 * @param strPrmThisCodeset entspr. Codesetname
	 */
	public RangePart(int intPrmThisFormat, String strPrmThisTokenAll, 
		String strPrmThisFldName, String strPrmThisFldBez, String strPrmThisCodeset)
	{
		intThisFormat = intPrmThisFormat;
		strThisTokenAll = strPrmThisTokenAll;
		strThisFldName = strPrmThisFldName;
		strThisFldBez = strPrmThisFldBez;
		strThisCodeset = strPrmThisCodeset;
	}

    /** intCompareLeftRight
     * Vergleich linker/rechter Wert entspr. Feldformat, interne Werte
     * @return Vergleichsergebnis
     * @throws HitException
     */
    private int intCompareLeftRight() throws HitException
    {
    	int intThisReturn = 0;

        switch (intThisFormat)
        {
        	case 0:	
        	case 10:
        		intThisReturn = ((String) objGetValLeft()).compareTo(
        				(String) objGetValRight() );
        		break;
        	case 1:	
        	case 8:
        	case 9:
        		intThisReturn = ((BigDecimal) objGetValLeft()).compareTo(
        				(BigDecimal) objGetValRight() );
        		break;
        	case 2:	
        	case 3:
        	case 7:
        		intThisReturn = ((Integer) objGetValLeft()).compareTo(
        				(Integer) objGetValRight() );
        		break;
        	case 4:	
        		intThisReturn = ((Time) objGetValLeft()).compareTo(
        				(Time) objGetValRight() );
        		break;
        	case 5:	
        		intThisReturn = ((Date) objGetValLeft()).compareTo(
        				(Date) objGetValRight() );
        		break;
        	case 6:	
        		Timestamp2 objLeft = (Timestamp2) objGetValLeft();
        		Timestamp2 objRight = (Timestamp2) objGetValRight();
        		
        		int intLtLr = objLeft.objThisTimestampUg.compareTo(
        				objRight.objThisTimestampUg );
        		int intLrRr = objLeft.objThisTimestampUg.compareTo(
        				objRight.objThisTimestampUg );

        		if ( intLtLr == intLrRr )
        			intThisReturn = intLtLr;
        		else
        			intThisReturn = objLeft.objThisTimestampUg.compareTo(
        					objRight.objThisTimestampOg );
        		  					
        		break;

        	default:
        		throw new HitException(
                      	"Systemfehler in RangePart.objGetVal: Format=" + intThisFormat);
        }
    
    	return intThisReturn;
    }
    
    /** objGetVal Wert entspr. Format umsetzen
     * @param strPrmThisVal String Wert
     * @return objektierter Wert entspr. Format
     * @throws HitException
     */
    
    private Object objGetVal(String strPrmThisVal) throws HitException
    {
    	Object objThisReturn = null;
    	
    	if ( strPrmThisVal != null )
    	{
	        switch (intThisFormat)
	        {
	        	case 0:	
	        	case 10:
	        		objThisReturn = strPrmThisVal;
	        		break;
	        	case 1:	
	        	case 8:
	        	case 9:
	        		objThisReturn = new BigDecimal(strPrmThisVal);
	        		break;
	        	case 2:	
	        	case 3:
	        	case 7:
	        		objThisReturn = Integer.valueOf(strPrmThisVal);
	        		break;
	        	case 4:	
	        		objThisReturn = sobjToTime(strPrmThisVal);				
	        		break;
	        	case 5:	
	        		objThisReturn = sobjToDate(strPrmThisVal);				
	        		break;
	        	case 6:	
	        		objThisReturn = sobjToTimestamp2(strPrmThisVal);				
	        		break;
	        	default:
	        		throw new HitException(
	                      	"Systemfehler in RangePart.objGetVal: Format=" + intThisFormat);
	        }
    	}
    	
    	return objThisReturn;
    } 
    
    private String strValIntRightLast = null;
    private Object objValIntRight = null;
    /** objGetValRight Wert der Obergrenze entspr. Format
     * @return objektierter Wert
     * @throws HitException
     */
    public Object objGetValRight() throws HitException
    {
    	if ( strThisValIntRight == null )
    	{   // sicherheitshalber keinen alten Wert in objValIntRight behalten
    		objValIntRight = null;
    	}
    	else
    	if ( strThisValIntRight.equals(strValIntRightLast) == false  )
    		objValIntRight = objGetVal(strThisValIntRight);

    	return objValIntRight;
    } 

    

    private String strValIntLeftLast = null;
    private Object objValIntLeft = null;
    /** objGetValLeft Wert der Untergrenze entspr. Format
     * @return objektierter Wert
     * @throws HitException
     */
    public Object objGetValLeft() throws HitException
    {
    	if ( strThisValIntLeft == null )
    	{
    		objValIntLeft = null;  // sicherheitshalber keinen alten Wert in objValIntLeft behalten
    	}
    	else
    	if ( strThisValIntLeft.equals(strValIntLeftLast) == false )
    		objValIntLeft = objGetVal(strThisValIntLeft);

    	return objValIntLeft;
    } 
    
      
    /** sobjToDate Wandeln String in Date
     * @param strPrmDate String
     * @return Date
     */
    static public Date sobjToDate(String strPrmDate)
    {
    	try
    	{
	    	if ( strPrmDate.length() == 0 )
	    		return null;
	        
	    	int intFehler = 0;
	        Date objLcDate = new Date(98,0,1);
	                                      	
	    	
	        intFehler = HitSimpleDTS.sintStrToSqlDateKurz(strPrmDate, objLcDate, -3);
	    	
	    	if ( intFehler != 1 )
	    		return objLcDate;
	    	else
	    		return null;
    	}
    	catch (Exception e)
    	{
    		return null;
    	}    	
    }

    /** sobjToTime Wandeln String in Time
     * @param strPrmTime String
     * @return Time
     */
    static public Time sobjToTime(String strPrmTime)
    {
    	try
    	{
	    	if ( strPrmTime.length() == 0 )
	    		return null;
	        Time objLcTime = new Time(0, 0, 0);   
	        
	   		HitSimpleDTS.sintStrToSqlTime(strPrmTime, objLcTime);
	
	      	return objLcTime; 
    	}
    	catch (Exception e)
    	{
    		return null;
    	}
    }

    /** sobjToTimestamp2 Wandeln String in Timestamp2
     * @param strPrmTimestamp2 String
     * @return Timestamp2
     */
    static public Timestamp2 sobjToTimestamp2(String strPrmTimestamp2)
    {
    	try
    	{
	    	if ( strPrmTimestamp2.length() == 0 )
	    		return null;
	        Timestamp objLcTimestampUg = new Timestamp(0L);
	        Timestamp objLcTimestampOg = new Timestamp(0L);
	        
	        HitSimpleDTS.sintStrToSqlTimeStamp(
	        		strPrmTimestamp2, objLcTimestampUg, 0, false);
	        HitSimpleDTS.sintStrToSqlTimeStamp(
	        		strPrmTimestamp2, objLcTimestampOg, 9, false);
	
	      	return new Timestamp2(objLcTimestampUg, objLcTimestampOg); 
    	}
    	catch (Exception e)
    	{
    		return null;
    	}	
    }

    
    /** voidProcessToken RangePart, einzelnes Tokenteil verarbeiten.
     * Operatoren werden als Unter- bzw. Obergrenzen-Operator eingetragen,
     * Werte als Unter- bzw. Obergrenze; mehrteilige Angaben ohne Operator
     * werden an Leerzeichen getrennt und einzeln verarbeitet.
     * 
     * @param strPrmThisValIntLeft interner Wert
     * @param strPrmThisValExtLeft Wert wie eingegeben
     * @param intThisEvent int 0=Token, 1=Left
     * @param blnFlag an RangeOperatorLookup.sintGetOperator weitergegeben
     * @throws HitException
     */
	public void voidProcessToken(String strPrmThisValIntLeft, String strPrmThisValExtLeft, 
		int intThisEvent, boolean blnFlag)
	  throws HitException
	    	
    {	
	    if ( intThisEvent == 1 
	    		&& strPrmThisValIntLeft == null )
	    {
	        strThisValIntLeft = strPrmThisValIntLeft;
	        strThisValExtLeft = strPrmThisValExtLeft;
		    
	    }
		else
	    {
	        if (      (intThisFormat == 1
	            || intThisFormat == 2
	            || intThisFormat == 3
	            || intThisFormat == 8
	            || intThisFormat == 9)
	            && strThisCodeset != null
	            && strThisCodeset.length() > 0
	            && strPrmThisValIntLeft != null
	            && strPrmThisValIntLeft.equals(strThisTokenAll.trim())
	            && strPrmThisValIntLeft.indexOf(' ') < 0
	            && !RangeOperatorLookup.sblnHasCharOpKurz(strPrmThisValIntLeft) 
	            	)
	        {   // numerisches Format mit Codeset, Angabe ohne Trenner und ohne Operator:
	            // als Einzelwert übernehmen
	        	strThisValIntLeft = strPrmThisValIntLeft;
	        	strThisValExtLeft = strPrmThisValExtLeft;
	        }
	        else
	        if (      (intThisFormat == 0
	            || intThisFormat == 10)
	            && strPrmThisValIntLeft != null
		        && strPrmThisValIntLeft.equals(strStripHK(strThisTokenAll.trim()))
		        && RangeOperatorLookup.sintGetOpKurz(strPrmThisValIntLeft, 
		        		false ) == 0
	        	)
	        {   // Textformat, Angabe ohne Operator (ggf. in Hochkommas):
	            // als Einzelwert übernehmen
	        	strThisValIntLeft = strPrmThisValIntLeft;
	        	strThisValExtLeft = strPrmThisValExtLeft;
	        }
	        else
	        if ( intThisEvent == 0)
	        {
	           strPrmThisValIntLeft = strPrmThisValIntLeft.trim();

	           int intThisOp = RangeOperatorLookup.sintGetOperator(strPrmThisValIntLeft,
	                              blnFlag);
	        
	           if ( intThisOp == 0 )
	           {
	                // kein Operator: Angabe an Leerzeichen trennen
	                Vector stvcObjStringTeile = 
	                	new CsvTokenizer(strPrmThisValIntLeft,
	                		' ').aobjGetStringVector();
	             
	                int intThisAnzahl = stvcObjStringTeile.size();

	                if ( intThisAnzahl <= 1 )
	                {
	                    throw new HitException(
	                      	"Angabe unbekannt, Wert oder Vergleichsoperator=" + 
	                      	strPrmThisValIntLeft);
	                    
	                }
	    
               		for (int i = 0; i < intThisAnzahl; ++i) 
    	    	    {
            	        String strThisValue = (String)stvcObjStringTeile.elementAt(i);
            	        
            	        if ( strThisValue.length() > 0 )
                	    {
                       		voidProcessToken(strThisValue, strThisValue, 
                       			0, blnFlag);
                	    }
            	        
				    }
	           }
	           else
	           {
	        	   if ( intThisOp == 12
	        	   	|| intThisOp == 13 )
	        	   {   // Bereichsoperator: ohne bisherige Werte als Einzeloperator,
	        		   // sonst als Operator für Unter-/Obergrenze
	        		   if ( strThisValIntLeft == null
	        			   && strThisValIntRight == null)
	        		   {
	        			   intThisOp = (intThisOp == 12 ? 3 : 2);
	        		   }
	        		   else
	        		   {
	        			   intThisOp = (intThisOp == 12 ? 6 : 5);
	        			   if ( strThisValIntRight == null )
	        			   {  // bisherige Untergrenze wird Obergrenze
	        				   strThisValIntRight = strThisValIntLeft;
	        				   strThisValExtRight = strThisValExtLeft;
	        				   strThisValIntLeft = null;
	        				   strThisValExtLeft = null;
	        			   }
	        		   }	
	        	   }
	        	   
	        	   int intThisEventOp = RangeOperatorLookup.sintGetOperatorClass(intThisOp);
	        	   
	        	   if ( intThisEventOp == 0)
	        	   {  // Operator ohne feste Seite: letzte Seite, sonst Untergrenze
	        		   intThisEventOp = (intThisLastEvent != -1 ? intThisLastEvent : 1);
	        	   }

	        	   
               	   switch ( intThisEventOp )
               	   {
	        	   	case 1:
	                   	if ( intThisOpLeft == 0)
	                   		intThisOpLeft = intThisOp;
	                   	else
	                   	{
	                   		intThisOpLeft = RangeOperatorLookup.sintGetOperatorKombi(
	                    		intThisOpLeft, intThisOp);
	                    	if ( intThisOpLeft == -1 )
	                   			throw new HitException(
	                       			"Angabe f\u00fcr Untergrenze widerspr\u00fcchlich, Vergleichsoperator=" + 
	                       			strPrmThisValIntLeft);
	                        
	                   	}
	               		break;
	       	   		
	        	   	case 2:
	                   	if ( intThisOpRight == 0)
	                   		intThisOpRight = intThisOp;
	                   	else
	                   	{
	                   		intThisOpRight = RangeOperatorLookup.sintGetOperatorKombi(
	                    		intThisOpRight, intThisOp);
	                    	if ( intThisOpRight == -1 )
	                   			throw new HitException(
	                       			"Angabe f\u00fcr Obergrenze widerspr\u00fcchlich, Vergleichsoperator=" + 
	                       			strPrmThisValIntLeft);
	                    }
	               		break;
	       	   		
	        	   	default:
	        	   	throw new HitException("Systemfehler voidProcessToken Event:"+intThisEventOp
	        	   		+", Token="+strPrmThisValIntLeft);
	        	   		
               	   }

	        	   intThisLastEvent = intThisEventOp;
	           }
	        }
	        else 
	        {         // Wert: Untergrenze, nach Operator für Obergrenze Obergrenze
	           if ( intThisLastEvent != 2 )
	           {
	              if ( strThisValIntLeft != null )
	              {
	                   throw new HitException(
	                       			"Angabe f\u00fcr Untergrenze mehrfach, Vergleichswert=" + 
	                       			strPrmThisValExtLeft);
	              }
	              else
	              {
	                 strThisValIntLeft = strPrmThisValIntLeft; 
			         strThisValExtLeft = strPrmThisValExtLeft;
	              }
	           }
	           else
	           {
	              if ( strThisValIntRight != null )
	              {
	                   throw new HitException(
	                       			"Angabe f\u00fcr Obergrenze mehrfach, Vergleichswert=" + 
	                       			strPrmThisValExtLeft);
	              }
	              else
	              {
	                 strThisValIntRight = strPrmThisValIntLeft; 
			         strThisValExtRight = strPrmThisValExtLeft;
	              }
	           }
	
	        }
	    }
    }

    /** strStripHK
     * Entfernen EHK / DHK von Textanfang + Ende
     * @param strPrmText 
     * @return unveränderter bzw. um EHK/DHK reduzierter Text
     */
    private String strStripHK(String strPrmText)
    {
        String strThisResult = strPrmText;

        if ( strPrmText != null && strPrmText.length() > 0 )
        {
            switch (strPrmText.charAt(0))
            {
            	case scchrEHK: 
            	case scchrDHK: 
                    strThisResult = strPrmText.substring(1, strPrmText.length() - 1);
                    break;
            }
        }
        
        return strThisResult;
    }
	
    /** voidProcessFinal RangePart, Bereichstyp aus Operatoren und Werten bestimmen
     * @throws HitException
	 */
    public void voidProcessFinal() throws HitException
    {    
        if ( intThisRangeTyp != scintRangeIdle )
        	throw new HitException(
	          "Auswahlangabe fehlerhaft, Systemfehler in ZDB.ProcessFinal (1).");
	
        if (      intThisOpRight == 0
    	        && (  intThisOpLeft == 0
    	        	|| intThisOpLeft == 9)
    	        && intThisFormat == 6
                && strThisValExtLeft != null
                && strThisValExtLeft.indexOf('*') >= 0)
            intThisRangeTyp = scintRangeLikeTs; 
        else
        if ( intThisOpLeft == 16 )
            intThisRangeTyp = scintRangeColl; // in Kollektion

        else
        if ( intThisOpLeft == 17 )
            intThisRangeTyp = scintRangeCollN; // nicht in Kollektion

        else
        if ( intThisOpLeft == 0 )
        {
            if ( strThisValIntLeft == null )
            {
                if ( intThisOpRight == 0 )
                {
					if ( strThisValIntRight != null )
					{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, nur Obergrenze gegeben.");
					}
                    intThisRangeTyp = scintRangeEmpty;
                }
                else
                {  // Operator nur für Obergrenze
                	if ( strThisValIntRight == null )
                	{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, nur oberer Operator gegeben.");
                	}
                	
                    intThisRangeTyp = scintRangeLesser;
                }
            }
            else    
            {
                if ( intThisOpRight == 0 )
                {
                    if (strThisValIntRight != null )
                    {
    					intThisRangeTyp = scintRangeError;
    					throw new HitException(
    						"Auswahlangabe fehlerhaft, nur Untergrenze und Obergrenze gegeben, Operator fehlt.");
    					
                    }

                    // Platzhalter * am Anfang oder Ende der unveränderten Angabe
                    int intThisL = strThisValIntLeft.length();
                    if (      intThisL > 0 
                    	&& (   strThisValIntLeft.charAt(0) == '*' 
                    		|| strThisValIntLeft.charAt(intThisL - 1) == '*')
                        && strThisValIntLeft.equals(strThisTokenAll))
                        intThisRangeTyp = scintRangeLikeStr;
                    else
                    {
                          intThisRangeTyp = scintRangeNoOp;
                    }
                }
                else 
                {
                	if (strThisValIntRight == null )
                	{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, " +
							"nur Untergrenze und oberer Operator gegeben, Obergrenze fehlt.");
                	}
                	
                    intThisOpLeft = 3;
                    intThisRangeTyp = scintRangeExtended;
                }
            }
        }
        else
        {  // Operator für Untergrenze gegeben, Abhängigkeiten prüfen
            if ( strThisValIntLeft == null )
            {
                if ( intThisOpRight == 0 )
                {   
					if ( strThisValIntRight == null )
					{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, Vergleichswert fehlt.");
					}
					else
					{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, Systemfehler in ZDB (2).");
					}
                }
                else
                {
                	if ( strThisValIntRight == null )
                	{
						intThisRangeTyp = scintRangeError;
						throw new HitException(
							"Auswahlangabe fehlerhaft, Vergleichswerte fehlt.");
                	}

                	intThisRangeTyp = scintRangeError;
                	throw new HitException(
						"Auswahlangabe fehlerhaft, Untergrenze fehlt oder doppelter Operator.");
                }
            }
            else    
            {
                if ( intThisOpRight == 0 )
                {
                    if ( strThisValIntRight != null )
                    {
                        intThisRangeTyp = scintRangeError;
                        throw new HitException( 
                            "Auswahlangabe fehlerhaft, " +
                            "oberer Operator fehlt.");
                    }

                    if ( intThisOpLeft == 9 )
                        intThisRangeTyp = scintRangeEq; 
                    else
                        intThisRangeTyp = scintRangeGreater; 
                }
                else 
                {
                    if ( strThisValIntRight == null )
                    {
                        intThisRangeTyp = scintRangeError;
                        throw new HitException( 
                            "Auswahlangabe fehlerhaft, " +
                            "Obergrenze fehlt.");
                    }
                    intThisRangeTyp = scintRangeExtended;
                }
            }
        }
                
        if ( strThisValIntLeft != null && strThisValIntRight != null )
        {   // Untergrenze darf nicht größer als Obergrenze sein
            try
            {
                if ( intCompareLeftRight() > 0 )
                {
	        		throw new HitException(
	        				"Angabe f\u00fcr Untergrenze (Wert="+
	        				strThisValExtLeft+") gr\u00f6\u00dfer als Obergrenze (Wert="+
	        				strThisValExtRight+")");
                }
            }
            catch (Exception e)
            {   // eigene Meldung nicht durch die allgemeine ersetzen
                if ( e instanceof HitException )
                	throw e;
                
                throw new HitException(
        				"Fehler bei Angabe f\u00fcr Untergrenze (Wert="+
        				strThisValExtLeft+") / Obergrenze (Wert="+
        				strThisValExtRight+")");
            }

        }


        if ( intThisRangeTyp == scintRangeExtended )
        {
            // beide Operatoren gegeben, als einfacher Bereich darstellbar
            switch ( intThisOpLeft )
            {
            	case 3: 
            	case 7: 
                    switch ( intThisOpRight )
                    {
                    	case 5: 
                    	case 8: 
                    		intThisRangeTyp = scintRangeBw;
                    }
            }
        }

    	
        if ( intThisRangeTyp == scintRangeExtended )
        {
        }
    }

    /** strToString RangePart, Bereichsteil als String
     * @param blnPrmFormatKurz Kurzform (BNR-Bereich mit *)
     * @param blnPrmFormatKurzInt interne Werte statt Werte wie eingegeben
     * @return String
     */
    public String strToString(boolean blnPrmFormatKurz, boolean blnPrmFormatKurzInt)
    {
        StringBuffer ostb = new StringBuffer();
        String strThisValLeftCurrent = null;
        String strThisValRightCurrent = null;


        strThisValLeftCurrent = strThisValExtLeft;
        strThisValRightCurrent = strThisValExtRight;

        if ( blnPrmFormatKurzInt )
        {
        	strThisValLeftCurrent = strThisValIntLeft;
        	strThisValRightCurrent = strThisValIntRight;
        }
        
        switch (intThisRangeTyp)
        {
        	case scintRangeIdle:
      			return null;

        	case scintRangeEmpty:
            	if ( strThisValLeftCurrent == null )
            		ostb.append('\u0000');
        		else
        			ostb.append(strThisValLeftCurrent);
                break;
       		case scintRangeNoOp:
    			ostb.append(strThisValLeftCurrent);
            	break;
       		case scintRangeLikeStr:
            case scintRangeEq:
            case scintRangeGreater:
            	{
            		String strThisOp = RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
            		if ( strThisOp != null )
            			ostb.append(strThisOp).append(' ');
            		ostb.append(strThisValLeftCurrent);
            		break;
            	}
        	case scintRangeLesser:
            	{
            		String strThisOp = RangeOperatorLookup.sstrGetOpKurz(intThisOpRight);
            		if ( strThisOp != null )
            			ostb.append(strThisOp).append(' ');
            		ostb.append(strThisValRightCurrent);
            		break;
            	}
        	case scintRangeBw: 
        		if ( blnPrmFormatKurz == true )
	    		{
        			if ( intThisFormat == 1
	        			&& strThisCodeset != null && strThisCodeset.equalsIgnoreCase("<BNR>"))
	    			{   // BNR-Bereich von ...0 bis ...9 als gemeinsamer Anfang mit *
	    				int intThisCommon = 0;
	    				int intThisLen;
	    				int intThisI;
	    				char chaThisVon;
	    				char chaThisBis;
	    				
	    				
	        			intThisLen = strThisValLeftCurrent.length();
	        			
	            		if (  intThisLen == strThisValRightCurrent.length() )
	            		{
        					for (intThisI = 0; intThisI < intThisLen; ++intThisI) 
		    		    	{
		    		    		chaThisVon = strThisValLeftCurrent.charAt(intThisI);
		    		    	    chaThisBis = strThisValRightCurrent.charAt(intThisI);
		        				if ( chaThisVon != chaThisBis )
		        					break;
		        				ostb.append(chaThisVon);
		        				++intThisCommon;
		    		    	}
        					
        					for (intThisI = intThisCommon; intThisI < intThisLen; ++intThisI) 
		    		    	{
		    		    		chaThisVon = strThisValLeftCurrent.charAt(intThisI);
		    		    	    chaThisBis = strThisValRightCurrent.charAt(intThisI);
		        				if ( (chaThisVon == '0' && chaThisBis == '9'))    
		        				{
		        					continue;
		        				}
		        				
		        				if ( (chaThisVon == ' ' && chaThisBis == ' '))    
		        				{
		        					continue;
		        				}
		        				
		        				ostb.setLength(0);
		        				break;
		    		    	}
        					if ( intThisI >= intThisLen )
        					{   // nur Fortsetzungen (0-9) am Ende
        						if ( intThisCommon < intThisLen )
        							ostb.append('*');   					
        					}
	            		}
        			}
	        	}	

	        	if ( ostb.length() == 0 )
	            	ostb.append(strThisValLeftCurrent).append(" - ").append(strThisValRightCurrent);

	        	break;
        	case scintRangeExtended:
        		{
        		
        		String strThisOp = RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
        		if ( strThisOp != null )
        			ostb.append(strThisOp).append(' ');
        		ostb.append(strThisValLeftCurrent).append(" - ");
        		strThisOp = RangeOperatorLookup.sstrGetOpKurz(intThisOpRight);
        		if ( strThisOp != null )
        			ostb.append(strThisOp).append(' ');
        		ostb.append(strThisValRightCurrent);
            	break;
            	}
        	case scintRangeColl:
        	case scintRangeCollN: 
        	case scintRangeLikeTs: 
            	{
            		String strThisOp = RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft);
            		if ( strThisOp != null )
            			ostb.append(strThisOp).append(' ');
            		ostb.append(strThisValLeftCurrent);
            		break;
            	}
        	case scintRangeError:
        }
    
        return ostb.toString();
    }    
    
    /** strToSqlPart RangePart, Bereichsteil als SQL-Bedingung
     * @param strPrmPrefix Präfix für die Tabelle COLL_DATA
     * @param strPrmFldName Feldname
     * @param blnPrmValues true: Werte direkt einsetzen, false: Platzhalter "?"
     * @param bgdPrmBNR15 BNR15 für Kollektionen
     * @param intPrmMbn MBN für Kollektionen
     * @return SQL-Bedingung
     * @throws HitException
     */
    public String strToSqlPart(String strPrmPrefix, String strPrmFldName, 
    	boolean blnPrmValues, BigDecimal bgdPrmBNR15, int intPrmMbn)
    	throws HitException
    {
        StringBuffer ostb = new StringBuffer();

        String strThisValLeftCurrent = strThisValIntLeft;
        String strThisValRightCurrent = strThisValIntRight;


        if ( blnPrmValues == false )
        {
        	strThisValLeftCurrent = "?";
        	strThisValRightCurrent = "?";
        }
        else
        if ( intThisRangeTyp != scintRangeLikeStr )
        {
        	strThisValLeftCurrent = strToSqlValue(strThisValLeftCurrent);
        	strThisValRightCurrent = strToSqlValue(strThisValRightCurrent);
        }
        
        
        switch (intThisRangeTyp)
        {
       		case scintRangeEmpty:
            	ostb.append(strPrmFldName).append(" is NULL");
                break;
       		case scintRangeNoOp:
    			ostb.append(strPrmFldName).append(" = ").append(
    				strThisValLeftCurrent);
            	break;
            case scintRangeEq:
        		ostb.append(strPrmFldName).append(' ').append(
        				RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).
            		append(' ').append(strThisValLeftCurrent);
            	break;
       		case scintRangeGreater:
       			{
        			if ( blnPrmValues && intThisFormat == 6 )
    				{
        				Timestamp2 objLeft = (Timestamp2) objGetValLeft();
        				if ( intThisOpLeft == 3 )
        					strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampUg);
        				else
        					strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampOg);
    				}
        			ostb.append(strPrmFldName).append(' ').append(
        					RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).
        				append(' ').append(strThisValLeftCurrent);
        			break;
       			}
       		case scintRangeLesser:
       			{
        			if ( blnPrmValues && intThisFormat == 6 )
    				{
        				Timestamp2 objRight = (Timestamp2) objGetValRight();
        				if ( intThisOpRight == 5 )
        					strThisValRightCurrent = HitSimpleDTS.sstrToString(objRight.objThisTimestampOg);
        				else
        					strThisValRightCurrent = HitSimpleDTS.sstrToString(objRight.objThisTimestampUg);
    				}
        			ostb.append(strPrmFldName).append(' ').append(
        					RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).
        				append(' ').append(strThisValRightCurrent);
        			break;
       			}
            case scintRangeBw:
            case scintRangeExtended:
            	{
        			if ( blnPrmValues && intThisFormat == 6 )
    				{
        				Timestamp2 objLeft = (Timestamp2) objGetValLeft();
        				if ( intThisOpLeft == 3 )
        					strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampUg);
        				else
        				if (   intThisOpLeft != 1
        					&& intThisOpLeft != 2 )
        					strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampUg);
        				else
        					strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampOg);

        				Timestamp2 objRight = (Timestamp2) objGetValRight();
        				if ( intThisOpRight == 5 )
        					strThisValRightCurrent = HitSimpleDTS.sstrToString(objRight.objThisTimestampOg);
        				else
        				if (   intThisOpRight != 4
        					&& intThisOpRight != 6 )
        					strThisValRightCurrent = HitSimpleDTS.sstrToString(objRight.objThisTimestampOg);
        				else
        					strThisValRightCurrent = HitSimpleDTS.sstrToString(objRight.objThisTimestampUg);
    				}
        			
        			if ( intThisRangeTyp == scintRangeBw )
        			{
                		ostb.append(strPrmFldName).append(" between ").append(
                			strThisValLeftCurrent).append(" and ").append(
                    		strThisValRightCurrent);
                		break;
        			}

        			if ( intThisOpLeft == 14 )
        			{   // ausgeschlossener Bereich
        				ostb.append("not (").append(strPrmFldName).append(' ').append(RangeOperatorLookup.sstrGetOpKurz(3)).
        					append(' ').append(strThisValLeftCurrent).append(" and ");
        				ostb.append(strPrmFldName).append(' ').append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).
        					append(' ').append(strThisValRightCurrent).append(')');
        				break;
        			}

                	ostb.append(strPrmFldName).append(' ').append(RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(' ').append(strThisValLeftCurrent).
                    	append(" and ");
                	ostb.append(strPrmFldName).append(' ').append(RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(' ').append(strThisValRightCurrent);
                	break;
            	}	
       		case scintRangeLikeStr:
       			{
       				if ( blnPrmValues )
       					strThisValLeftCurrent = strToSqlValue(strGetWild(strThisValLeftCurrent));
           			ostb.append(strPrmFldName).append(" like ").append(
           				strThisValLeftCurrent);
           			break;
            	}
        	case scintRangeLikeTs:
        		{
        			Timestamp2 objLeft = (Timestamp2) objGetValLeft();
        			
        			if ( blnPrmValues )
    				{
        				strThisValLeftCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampUg);
        				strThisValRightCurrent = HitSimpleDTS.sstrToString(objLeft.objThisTimestampOg);
    				}
        			
        			ostb.append(strPrmFldName).append(" between ").append(
        					strThisValLeftCurrent).append(" and ").append(
        							strThisValRightCurrent);
        			
        			break;
        		}

        	case scintRangeColl:
        	case scintRangeCollN: 
        		int intThisColl = HitHelpers.sintGetInt(strThisValIntLeft, -1);
        		if ( intThisColl < 0 || intThisColl > 9 )
        			throw new HitException(
        				"Fehler bei Feld ["+strPrmFldName+"], " +
        					"Angabe von # (Kollektion) nur #0 - #9 zul\u00e4ssig");
        			
            	ostb.append(strPrmFldName);
            	ostb.append(intThisRangeTyp == scintRangeCollN ? " not in" : " in");
            	ostb.append(" (select NUM15").
            		append(" from ").append(strPrmPrefix).append("COLL_DATA").
            		append(" where BNR15=").append(bgdPrmBNR15).
            		append(" and MBN=").append(intPrmMbn).
            		append(" and COLL_LFNR=").append(strThisValLeftCurrent).
            		append(")");
     	  	
            	break;
        	
        	default:
                break;

        }
        
        return ostb.toString();
    }

    /** strToSqlValue RangePart, Textwert als SQL-Literal in EHK (EHK im Wert verdoppelt)
     * @param strPrmVal Wert
     * @return SQL-Literal bei Textformat, sonst unveränderter Wert
     */
    private String strToSqlValue(String strPrmVal)
    {
        if ( strPrmVal == null
        	|| (intThisFormat != 0 && intThisFormat != 10) )
        	return strPrmVal;

        return scstrEHK + strPrmVal.replace(scstrEHK, scstr2xEHK) + scstrEHK;
    }

    /** strGetWild RangePart, Platzhalter * durch % ersetzen:
     * * am Anfang und Ende bzw. nur am Anfang: % vorn und hinten,
     * * nur am Ende: % hinten
     * @param strPrmIn 
     * @return veränderter Wert (selber String oder Ersatzstring)
     */
    public String strGetWild(String strPrmIn)
    {
        String strThisReturn = strPrmIn; 
        
        int intThisMax = strThisReturn.length();

        if ( intThisMax > 1 
        	&& strThisReturn.charAt(0) == '*' 
        	&& strThisReturn.charAt(intThisMax - 1) == '*' )
        {
            if ( intThisMax > 2 )
	            strThisReturn = "%" + strThisReturn.substring(1,  strThisReturn.length() - 1) + "%";
            else
            	strThisReturn = "%";
        }
        else
        if (strThisReturn.charAt(0) == '*')
        {
            if ( intThisMax > 1 )
	          	strThisReturn = "%" + strThisReturn.substring(1) + "%";
             else
             	strThisReturn = "%";
        }
        else
        if ( strThisReturn.charAt(intThisMax - 1) == '*')
        {
        	strThisReturn = strThisReturn.substring(0, strThisReturn.length() - 1) + "%";
        }
        

        return strThisReturn;
    }
    /** voidAddParmVal RangePart, Parameterwerte für die SQL-Platzhalter eintragen
     * @param stvcvPrmParmVal Vector der Parameterwerte
     * @throws HitException
     */
    public void voidAddParmVal(Vector stvcvPrmParmVal)
    	throws HitException
    {
    	String strThisValLeftCurrent = strThisValIntLeft;
        String strThisValRightCurrent = strThisValIntRight;

    	switch (intThisRangeTyp)
        {
       		case scintRangeNoOp:
            case scintRangeEq:
       			stvcvPrmParmVal.addElement(strThisValLeftCurrent);
            	break;
       		case scintRangeGreater:
        		if ( intThisFormat == 6 )
        		{
        			if ( intThisOpLeft == 3 )
        			{
        				stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(
        					((Timestamp2) objGetValLeft()).objThisTimestampUg));
        				break;
        			}
        			stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(
        				((Timestamp2) objGetValLeft()).objThisTimestampOg));
        			break;
        		}
        		stvcvPrmParmVal.addElement(strThisValLeftCurrent);
            	break;
        	case scintRangeLesser:
        		if ( intThisFormat == 6 )
        		{
        			if ( intThisOpRight == 5 )
        			{
        				stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(
        					((Timestamp2) objGetValRight()).objThisTimestampOg));
        				break;
        			}
        			stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(
        				((Timestamp2) objGetValRight()).objThisTimestampUg));
        			break;
        		}
        		stvcvPrmParmVal.addElement(strThisValRightCurrent);
            	break;
            case scintRangeBw:
            case scintRangeExtended:
        		if ( intThisFormat == 6 )
        		{
        			if ( intThisOpLeft == 3 )
        			{
        				strThisValLeftCurrent = HitSimpleDTS.sstrToString(
        					((Timestamp2) objGetValLeft()).objThisTimestampUg);
        			}
        			else
        			if (   intThisOpLeft != 1
        				&& intThisOpLeft != 2 )
        			{
        				strThisValLeftCurrent = HitSimpleDTS.sstrToString(
        					((Timestamp2) objGetValLeft()).objThisTimestampUg);
        			}
        			else
        			{
        				strThisValLeftCurrent = HitSimpleDTS.sstrToString(
        					((Timestamp2) objGetValLeft()).objThisTimestampOg);
        			}
    				
        			if ( intThisOpRight == 5 )
        			{
        				strThisValRightCurrent = HitSimpleDTS.sstrToString(
            					((Timestamp2) objGetValRight()).objThisTimestampOg);
        			}
        			else
					if (   intThisOpRight != 4
						&& intThisOpRight != 6 )
        			{
						strThisValRightCurrent = HitSimpleDTS.sstrToString(
            					((Timestamp2) objGetValRight()).objThisTimestampOg);
        			}
        			else
    				strThisValRightCurrent = HitSimpleDTS.sstrToString(
        				((Timestamp2) objGetValRight()).objThisTimestampUg);

        		}
        		
            	stvcvPrmParmVal.addElement(strThisValLeftCurrent);
                stvcvPrmParmVal.addElement(strThisValRightCurrent);
            	break;	
       		case scintRangeLikeStr:
       			{
           			stvcvPrmParmVal.addElement(
           				strGetWild(strThisValLeftCurrent));
           			break;
            	}
        	case scintRangeLikeTs:
        		{
        			Timestamp2 objLeft = (Timestamp2) objGetValLeft();
        			stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(objLeft.objThisTimestampUg));
        			stvcvPrmParmVal.addElement(HitSimpleDTS.sstrToString(objLeft.objThisTimestampOg));
        			break;
        		}
        	case scintRangeColl:
        	case scintRangeCollN: 
        		stvcvPrmParmVal.addElement(strThisValLeftCurrent);
        		break;
        	default:
        		break;
        
        }
    }


    /** voidAddPlatzhalter RangePart, Einzelwerte mit ungültiger BNR bzw. LOM eintragen
     * @param stvcPrmAddPlatzhalter Vector zum Eintragen der Werte
     */
    public void voidAddPlatzhalter(Vector stvcPrmAddPlatzhalter)
    {
        if (intThisRangeTyp == scintRangeNoOp
        		&& intThisFormat == 1
        		&& strThisCodeset != null)
        {
        	if ( strThisCodeset.equalsIgnoreCase("<BNR>") ) 
         	{
	    		try
	    		{
	    			HitHelpers.sstrTestBnrSyntax( strThisValExtLeft );
	    		}
	    		catch (HitException e)
	    		{
	    			stvcPrmAddPlatzhalter.addElement(strThisValExtLeft);
	    		}
         	}
        	else
            if (strThisCodeset.equalsIgnoreCase("<LOM>") )
            {
  				LomNumber ojLomNumber = new LomNumber(); 
  				if ( LomCoderErrors.sintGetFehlerSchwere(LomCoder2.sintEncodeLom( 
  					strThisValExtLeft, ojLomNumber, LomCoder2.scobjDateNoSerCheck)) > 1 )
            	{ 
  					stvcPrmAddPlatzhalter.addElement( strThisValExtLeft );
            	}
            }
            
        }
    }

    /** voidAddKompMinUgMaxOg RangePart, Vector(2) mit minimaler Untergrenze/maximaler Obergrenze fortschreiben
     * @param stvcPrmAddKompMinUgMaxOg Vector(2=Ug/Og)
     */
    public void voidAddKompMinUgMaxOg(Vector stvcPrmAddKompMinUgMaxOg)
    {
    	String strThisUg = null;
    	String strThisOg = null;
    	
    	switch (intThisRangeTyp)
        {
        	case scintRangeEq:
        	case scintRangeNoOp:
            	strThisUg = strThisValIntLeft;
            	strThisOg = strThisValIntLeft;
            	break;
        	case scintRangeLikeTs:
        	case scintRangeLikeStr:
        	case scintRangeGreater:
        	case scintRangeLesser:
        	case scintRangeColl:
        	case scintRangeCollN: 
        	case scintRangeError:
        		stvcPrmAddKompMinUgMaxOg.removeAllElements();
                break;
            case scintRangeBw:
            case scintRangeExtended:
            	strThisUg = strThisValIntLeft;
            	strThisOg = strThisValIntRight;
               	break;
       		
        }
    
        if ( strThisUg != null && strThisOg != null )
        {
        	String strThisBoxUg;
        	String strThisBoxOg;
        	
        	if ( stvcPrmAddKompMinUgMaxOg.size() == 0 )
        	{
	        	stvcPrmAddKompMinUgMaxOg.addElement(strThisUg);
	        	stvcPrmAddKompMinUgMaxOg.addElement(strThisOg);
        	}
        	else
        	{
        		strThisBoxUg = (String) stvcPrmAddKompMinUgMaxOg.elementAt(0);
        		strThisBoxOg = (String) stvcPrmAddKompMinUgMaxOg.elementAt(1);
        		
        		if ( strThisUg.compareTo(strThisBoxUg) < 0 )
        			stvcPrmAddKompMinUgMaxOg.setElementAt(strThisUg, 0);
        		
        		if ( strThisOg.compareTo(strThisBoxOg) > 0 )
		        	stvcPrmAddKompMinUgMaxOg.setElementAt(strThisOg, 1);
        	}
        }
    }

    /** voidAddVectVectUgOg RangePart, Ug/Og-Paar (Vector(2)) an Vector anhängen
     * @param stvcPrmAddVectVectUgOg Vector der Ug/Og-Paare
     */
    public void voidAddVectVectUgOg(Vector stvcPrmAddVectVectUgOg)
    {
    	String strThisUg = null;
    	String strThisOg = null;
    	
    	switch (intThisRangeTyp)
        {
        	case scintRangeEq:
        	case scintRangeNoOp:
            	strThisUg = strThisValIntLeft;
            	strThisOg = strThisValIntLeft;
            	break;
        	case scintRangeLikeTs:
        	case scintRangeLikeStr:
        	case scintRangeGreater:
        	case scintRangeLesser:
        	case scintRangeColl:
        	case scintRangeCollN: 
        	case scintRangeError:
        	        stvcPrmAddVectVectUgOg.removeAllElements();
                break;
            case scintRangeBw:
            case scintRangeExtended:
            	strThisUg = strThisValIntLeft;
            	strThisOg = strThisValIntRight;
               	break;
       		
        }
    
        if ( strThisUg != null && strThisOg != null )
        {
        	Vector stvcThisUgOg = new Vector(2);

       		stvcThisUgOg.addElement(strThisUg);
       		stvcThisUgOg.addElement(strThisOg);
	        stvcPrmAddVectVectUgOg.addElement(stvcThisUgOg);
        }
    }

    /** intGetComplexity RangePart, Komplexitätsgrad<br> 
     * 0: kein Wert<br> 
     * 1: direkter Vergleichswert<br> 
     * 2: Bereich<br> 
     * 9: sonstige Angaben
     * @return Komplexitätsgrad
     */
    public int intGetComplexity()
    {
        int intThisComplexity = 0; 
    	
        if ( intThisOpLeft == 14 )
        	intThisComplexity = 9;
    	else
    	{    	
	    	switch (intThisRangeTyp)
	        {
	        	case scintRangeIdle:
	        	case scintRangeEmpty:
	        		intThisComplexity = 0;
	                break;
	       		case scintRangeNoOp:
	            case scintRangeEq:
	            	intThisComplexity = 1;
	            	break;
	        	case scintRangeColl:
	        	case scintRangeCollN: 
	       		case scintRangeLikeStr:
	            case scintRangeGreater:
	            case scintRangeLesser:
	            case scintRangeError:
	            	intThisComplexity = 9;
	            	break;
	                	
	        	case scintRangeBw:
	            case scintRangeExtended:
	            case scintRangeLikeTs: 
	            	intThisComplexity = 2;
	               	break;
	       		
	        }
    	}

        return intThisComplexity;
    }
    
    /** intGetUg1Og2Be3X4 RangePart, Werte-Typ nach Operator<br> 
     * 1: Untergrenze<br> 
     * 2: Obergrenze<br> 
     * 3: Bereich bzw. kein oder beide Operatoren<br> 
     * 4: Operator 8<br> 
     * 0: sonstige Operatoren
     * @return Werte-Typ
     */
    public int intGetUg1Og2Be3X4()
    {
        int intThisTyp = 0;
        int intThisOp = 0;

        if ( intThisOpLeft != 0 
			&& intThisOpRight != 0 ) 
        {
        	intThisTyp = 0;
        }
        else
		{
	        if ( intThisOpLeft != 0 )
        	{
        		intThisOp = intThisOpLeft;
        	}
        	else 
		    if ( intThisOpRight != 0 )
        	{
        		intThisOp = intThisOpRight;
        	}
        	else
        	{
        		intThisOp = 0;
        	}
        }
        
	    switch (intThisOp)
	    {
	        case 0:
        	case 14:
	            intThisTyp = 3;
	            break;
		    case 1:
          	case 2:
            case 5:
	            intThisTyp = 2;
       		   	break;
       		case 3:
	        case 4:
          	case 6:
          	case 7:
	            intThisTyp = 1;
       		   	break;
       		case 8:
	            intThisTyp = 4;
       		   	break;
		}

        return intThisTyp;
    }
    
    
    /** voidDebugOutput RangePart, gibt strPrmText und dann toString() auf System.err aus
     * @param strPrmText Text zur Ausgabe
     */
    public void voidDebugOutput(String strPrmText)
    {
       	System.err.println(strPrmText);
       	System.err.println(toString());
    	
       	System.err.println("--");
       	
    }
    
    @Override
    public String toString() 
    {
    	StringBuffer ostb = new StringBuffer();
        
    	ostb.append("RangeTyp:").append(intThisRangeTyp);
        ostb.append(", Format:").append(intThisFormat);
        ostb.append(", Token:").append(strThisTokenAll);
        ostb.append(", FldName:").append(strThisFldName);
        ostb.append(", FldBez:").append(strThisFldBez);
        ostb.append(", Codeset:").append(strThisCodeset);
        ostb.append(", Left :").append(intThisOpLeft).append('(').append(
        	RangeOperatorLookup.sstrGetOpKurz(intThisOpLeft)).append(") [").
        	append(strThisValExtLeft).append(']');
        ostb.append(", Right:").append(intThisOpRight).append('(').append(
            	RangeOperatorLookup.sstrGetOpKurz(intThisOpRight)).append(") [").
            	append(strThisValExtRight).append(']');
        ostb.append(", Output Kurz:" + strToString(true, true) + 
        	"; Lang:" + strToString(false, true) + ";");
	    return ostb.toString();
    }
}
