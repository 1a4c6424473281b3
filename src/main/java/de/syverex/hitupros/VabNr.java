/*
 * Checks whether a string is an acceptable VAB number: certain two-letter prefixes pass unchecked,
 * and other values must be 16 digits, optionally led by "DE" for 18 chars, whose last six digits
 * form a real date as DDMMYY.
 */
package de.syverex.hitupros;

import java.sql.Date;

public class VabNr {
	
	public static boolean sblnVabOK(String strVab) {		
				
		    int len = strVab.length();
		    int offset = 0;
		    // "DE" is not in this list, so DE numbers go through the digit and date checks below.
		    if (len > 2 && (
		    	(strVab.charAt(0) == 'A' && strVab.charAt(1) == 'T') ||
		    	(strVab.charAt(0) == 'B' && strVab.charAt(1) == 'E') ||
		    	(strVab.charAt(0) == 'D' && strVab.charAt(1) == 'K') ||
		    	(strVab.charAt(0) == 'E' && strVab.charAt(1) == 'S') ||
		    	(strVab.charAt(0) == 'F' && strVab.charAt(1) == 'I') ||
		    	(strVab.charAt(0) == 'F' && strVab.charAt(1) == 'R') ||
		    	(strVab.charAt(0) == 'G' && strVab.charAt(1) == 'R') ||
		    	(strVab.charAt(0) == 'I' && strVab.charAt(1) == 'E') ||
		    	(strVab.charAt(0) == 'I' && strVab.charAt(1) == 'T') ||
		    	(strVab.charAt(0) == 'L' && strVab.charAt(1) == 'U') ||
		    	(strVab.charAt(0) == 'N' && strVab.charAt(1) == 'L') ||
		    	(strVab.charAt(0) == 'P' && strVab.charAt(1) == 'T') ||
		    	(strVab.charAt(0) == 'S' && strVab.charAt(1) == 'E') ||
		    	(strVab.charAt(0) == 'U' && strVab.charAt(1) == 'K')
               )){
		    	    return true;  // neuere VAB werden nicht kontrolliert ...
		    }
		    // offset skips the "DE" prefix so the 16 digits are indexed alike in both lengths.
		    if (len == 18) {
		    	if (strVab.charAt(0) != 'D' || strVab.charAt(1) != 'E' )
		    		return false;
		    	else
		    		offset = 2;
		    }
		    else {
		    	if (len != 16)
		    		return false; 
		    }
		    
		    // Any non-digit among the 16 positions rejects the value.
		    for (int i = offset; i < offset + 16; i++ ) {
		    	switch (strVab.charAt(i)) {
		    	    
		    	    case '0' :
		    	    case '1' :
		    	    case '2' :
		    	    case '3' :
		    	    case '4' :
		    	    case '5' :
		    	    case '6' :
		    	    case '7' :
		    	    case '8' :
		    	    case '9' : break;
		    	    
		    	    default : return false;
		    	}
		    }
		    
		    try {
		         // Subtracting 48 turns an ASCII digit into its value; digits 11 to 16 after the
		         // offset are day, month and two-digit year.
		         int _dd   = (strVab.charAt(10 + offset)-48)*10+strVab.charAt(11 + offset)-48;
		         int _mm   = (strVab.charAt(12 + offset)-48)*10+strVab.charAt(13 + offset)-48;
		         int _yy   = (strVab.charAt(14 + offset)-48)*10+strVab.charAt(15 + offset)-48;
		         // The month becomes zero-based and the year counts from 1900 for 20yy; e.g.
		         // "310221" gives dd 31, mm 1, yy 121.
		         _mm--;
		         _yy +=100;
		    
			     java.sql.Date objDateDb2 = HitSimpleDTS.sobjSqlDate(_yy,_mm,_dd);

			     // Comparing the parts back rejects dates that do not survive the round trip, such
			     // as February 31 if it rolls into March.
			     if (objDateDb2.getDate()  != _dd)
		    	             return false;
		    	
		    	
		    	if (objDateDb2.getMonth() != _mm)
			    	        return false;
			    	
		    	if (objDateDb2.getYear()  != _yy)
			        return false;
		    	
		    }
		    catch (Exception e) {
		    	return false;
		    }    
		    return true;  
	}

}
