/*
 * Represents a half-year period with a code of 10*(year-2000)+half, e.g. the second half of 2014
 * is 142, plus the first and last day of its span. Constructors from a code or from year and half
 * validate (year 2013 or later, half 1 or 2) and derive the dates, while the five-argument
 * constructor stores values unchecked, which saobjGetVectPeriode uses for clipped periods with
 * code 0. Static factories build periods from dates, codes, strings or an offset in half-years and
 * return null instead of throwing. saobjGetVectPeriode breaks a free date range into half-year
 * periods.
 */
package de.syverex.hitupros;

import java.sql.Date;
import java.util.Vector;

public class TamPeriode {
	
	/**
	 * Code as 10*(year-2000)+half; 0 marks a period built from free dates, such as the clipped
	 * pieces from saobjGetVectPeriode.
	 */
	public int          intThisCodenr;
	public int          intThisJahr;
	public    int       intThisHalbJahr;  // 1 = 1. Halbjahr, 2 = 2. Halbjahr
	public    Date      objThisDateUg;
	public    Date      objThisDateOg;
	
	/**
	 * Earliest supported date, 1 January 2013, built with year minus 1900 and a zero-based month;
	 * the date factory returns null before it.
	 */
	private static Date scobjData01012013    = HitSimpleDTS.sobjSqlDate(113,0,1);
	
	
	/**
	 * Stores the values without checks or derived fields; saobjGetVectPeriode uses it with zeros
	 * for clipped date ranges.
	 */
	public TamPeriode(int intThisCodenr, int intThisJahr, int intThisHalbJahr, Date objThisDateUg, Date objThisDateOg) {
		
        this.intThisCodenr =   intThisCodenr;
		this.intThisJahr =     intThisJahr;
        this.intThisHalbJahr = intThisHalbJahr;
        this.objThisDateUg =   objThisDateUg;
        this.objThisDateOg =   objThisDateOg;
        
	}
	
	
	public TamPeriode(Integer intThisCodenr)
        throws Exception
    {
           
        fill(intThisCodenr.intValue());
        
        
    }
	
	public TamPeriode(int intThisCodenr)
    throws Exception
    {

        fill(intThisCodenr);
  
    
   }
	
	
	/**
	 * Compares the code with 231; a period without a code falls back to the period containing its
	 * upper date.
	 */
	public boolean blnIsV1() {
		
		if (intThisCodenr > 0)
			return intThisCodenr < 231 ;
		else
		    return sobjTamPeriodeFactory(objThisDateOg).intThisCodenr < 231;
	}
	
	private void fill(int intThisCodenr)
    throws Exception
    {
        
        // Splits a code into half and year, e.g. 142 gives half 2 and year 2014; a last digit
        // other than 1 or 2 fails in the next fill.
        int intThisHJ   = intThisCodenr%10;
    
        int intThisYear = 2000 + (intThisCodenr-intThisHJ)/10;
        
        fill(intThisYear,intThisHJ);
         
   }
        
	
	
	public TamPeriode(int intThisJahr, int intThisHJ) throws Exception {
		
		fill(intThisJahr,intThisHJ);
	}
	
	
	private void fill(int intThisJahr, int intThisHJ) throws Exception {
		
		// Years before 2013 and halves other than 1 or 2 throw, so every validated period has a
		// code of 131 or more.
		if (intThisJahr < 2013 || intThisHJ < 1 || intThisHJ > 2) 
			throw new Exception("Exception TamPeriode.fill Jahr=" + intThisJahr );
		
		this.intThisJahr = intThisJahr;
		this.intThisHalbJahr = intThisHJ;
		// Recomputes the code, e.g. 2014 and 2 give 142.
		intThisCodenr = 10*(intThisJahr-2000) + intThisHalbJahr;
		
		if (intThisHJ == 1) {
			// Arguments are year minus 1900 and a zero-based month, so the first half spans
			// January 1 to June 30.
			this.objThisDateUg = HitSimpleDTS.sobjSqlDate(intThisJahr-1900,0,1);
            this.objThisDateOg = HitSimpleDTS.sobjSqlDate(intThisJahr-1900,5,30);
		}
		
		else
			if (intThisHJ == 2) {
				// The second half spans July 1 to December 31.
				this.objThisDateUg = HitSimpleDTS.sobjSqlDate(intThisJahr-1900,6,1);
                this.objThisDateOg = HitSimpleDTS.sobjSqlDate(intThisJahr-1900,11,31);
			}
			else
				throw new Exception("Falsche TamPeriode Jahr=" + intThisJahr + ", Halbjahr=" + intThisHalbJahr );
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Codenr:").append(this.intThisCodenr);
		sb.append(", Jahr:").append(this.intThisJahr);
		sb.append(", HJ:").append(this.intThisHalbJahr);
		sb.append(", Von:").append(this.objThisDateUg);
		sb.append(", Bis:").append(this.objThisDateOg);
		
		return sb.toString();
	}
	
	public String strToString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.intThisJahr);
		sb.append("/").append(this.intThisHalbJahr);
		return sb.toString();
	}
	
	
	/**
	 * Clipped periods have year and half 0, so their dates are appended to tell them apart.
	 */
	public String toStringKey() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.intThisJahr);
		sb.append(".").append(this.intThisHalbJahr);
		if (this.intThisJahr == 0 || this.intThisHalbJahr == 0) {
			sb.append(".").append(this.objThisDateUg);
			sb.append(".").append(this.objThisDateOg);
		}
		return sb.toString();
	}
	
	public int intGetPeroide() {
		return this.intThisCodenr;
	}
	
	/**
	 * Converts a code without validation, e.g. 142 gives "2014/2".
	 */
	public static String sstrToString(int intTamPeriode) {
		  String strRet = "";
		  int HJ    = intTamPeriode%10;
		  int Jahr  = 2000 + ((intTamPeriode-HJ)/10);
		  strRet = Jahr + "/" + HJ;
		  
		  return strRet;
	  }
	
	public static int sintGetPeriode(Date objDate) {
		
		return sobjTamPeriodeFactory(objDate).intThisCodenr;
	}
	
	
	/**
	 * Derives year and half from getYear()/getMonth(), months 1 to 6 giving half 1; e.g. 15 August
	 * 2016 gives 2016/2, code 162. Null dates, dates before 2013 and any exception give null.
	 */
	public static TamPeriode sobjTamPeriodeFactory(Date objDate) {
		
		TamPeriode objTamPeriode = null;
		try {
			if (objDate != null && !HitSimpleDTS.sblnBefore(objDate, scobjData01012013)) {
			    int intJahr  = objDate.getYear() + 1900;
			    int intMonat = objDate.getMonth() + 1;
			    int intHJ    = (intMonat <= 6 ? 1 : 2);
			    objTamPeriode = new TamPeriode(intJahr,intHJ);
		    } 
		    else 
			   	objTamPeriode = null;
		} catch (Exception e) {
			objTamPeriode = null;
		}
	
		return objTamPeriode;
	}
	
	/**
	 * Integer division splits the code, e.g. 131 gives 2013/1, while 130 has half 0 and yields
	 * null.
	 */
	public static TamPeriode sobjTamPeriodeFactory(int intPeriode) {
		
		try {
			int intJahr  = 2000 + intPeriode / 10 ;
		    int intHJ    = intPeriode % 10 ;
		    return new TamPeriode(intJahr,intHJ);
		}
		catch(Exception e) {
		    return null;
		}
	
	}
	
	public static TamPeriode sobjTamPeriodeFactory(int intJahr, int intHJ) {
		
		try {
		    return new TamPeriode(intJahr,intHJ);
		}
		catch(Exception e) {
		    return null;
		}
	
	}
	
	public static TamPeriode sobjTamPeriodeFactory(String strPeriode) {
		
		try {
			
            // Parses the text with HitSimpleDTS.sobjToDate and maps the date; any failure gives
            // null.
            return TamPeriode.sobjTamPeriodeFactory(HitSimpleDTS.sobjToDate(strPeriode));
		}
		catch(Exception e) {
		    return null;
		}
	
	}
	
	/**
	 * Moves objPeriode by intWeite half-years; e.g. 2014/2 plus 3 gives 2016/1 and 2015/1 minus 3
	 * gives 2013/2. A result before 2013 and any exception give null.
	 */
	public static TamPeriode sobjTamPeriodeFactory(TamPeriode objPeriode , int intWeite) {
		
       
		try {
		
		int intNewJahr = objPeriode.intThisJahr;
		int intNewHJ   = objPeriode.intThisHalbJahr;
		
		
		// Java's % keeps the sign, so intLo is -1, 0 or 1 and intAddJahr holds the whole years;
		// for -3 both are -1.
		int intLo = intWeite % 2;
		int intAddJahr = (intWeite-intLo) / 2;
			
	    if (intWeite < 0) {
	    	// An odd backward step first moves one half back, crossing into the previous year from
	    	// half 1.
	    	if (intLo == -1) {
	    		if (intNewHJ == 1) {
	    			intNewHJ = 2;
	    			intNewJahr--;
	    		} 
	    		else {
	    			intNewHJ = 1;
	    		}
	    	}
	    	intNewJahr += intAddJahr;	
	    	
	    }
	    else
	    {
	    	// An odd forward step moves one half ahead, crossing into the next year from half 2.
	    	if (intLo == 1) {
	    		if (intNewHJ == 1) {
	    			intNewHJ = 2;
	    		} 
	    		else {
	    			intNewHJ = 1;
	    			intNewJahr++;
	    		}
	    	}	
	    	intNewJahr += intAddJahr;	
	    }
      
	    return new TamPeriode(intNewJahr, intNewHJ);
		}
		catch (Exception e) {
			return null;
		}
	
	
	}
	
	/**
	 * A coded period is returned alone. A free date range is split into every half-year it
	 * overlaps; with blnFullRange or an exact match the whole half-year is added, otherwise only
	 * the overlapping part as a clipped period with code 0. Years before 2013 make the constructor
	 * throw.
	 */
	public static Vector<TamPeriode> saobjGetVectPeriode(TamPeriode objPeriode, boolean blnFullRange) throws Exception {
		
		Vector vectPeriode = new Vector();

		if (objPeriode.intThisCodenr != 0)
		    vectPeriode.addElement(objPeriode);
		else {
			DateIntervall objIntvOg = new DateIntervall(objPeriode.objThisDateUg,objPeriode.objThisDateOg);
			// getYear() counts from 1900, hence the 1900 added when building each half-year.
			int intYearUg = objPeriode.objThisDateUg.getYear();
			int intYearOg = objPeriode.objThisDateOg.getYear();
			for (int intYear = intYearUg; intYear <= intYearOg; intYear++) {
				for (int intHj = 1; intHj <= 2; intHj++) {
					TamPeriode objTamPeriode  =new TamPeriode(1900+intYear,intHj); 
					DateIntervall objIntvUg = new DateIntervall(objTamPeriode.objThisDateUg,objTamPeriode.objThisDateOg);
					if (objIntvOg.blnIntersect(objIntvUg)) {
						if (blnFullRange || objIntvOg.blnEquals(objIntvUg))
						    vectPeriode.addElement(objTamPeriode);
						else
						{
							DateIntervall objIntvNew = objIntvUg.objIntersect(objIntvOg);
							TamPeriode objTamPeriodeAdd = new TamPeriode(0,0,0,objIntvNew.objThisUg,objIntvNew.objThisOg);
						    vectPeriode.addElement(objTamPeriodeAdd);
						    
						}
					}
					
				}
			}
		}
		
		return vectPeriode;
		
	}
	
}
