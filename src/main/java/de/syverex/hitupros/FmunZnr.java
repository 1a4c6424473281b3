/*
 * Checks that a string has the shape of a ten-character number: "DE", then one of sixteen letter
 * pairs or a two-digit number from 01 to 16, then six digits. It is one static check with no state
 * and no order of calls.
 */
package de.syverex.hitupros;

public class FmunZnr {

    /**
     *  Schnellprüfung: 10 Zeichen, "DE", Bundeslandkürzel oder -nummer, dann 6 Ziffern.
     * @param strThisZnr ,<code>String</code> zu prüfende Nummer
     * @return blnThisOK
     */
    public static boolean sblnZnrOK( String strThisZnr ) {
        boolean blnThisOk = false;
        char cC,cV;
        // The argument must not be null, since length() is called on it first; any other length
        // yields false.
        if (strThisZnr.length()==10) {
        	cC=strThisZnr.charAt(0);
        	cV=strThisZnr.charAt(1);
        	if ( cC=='D'
        	    &&
        	    cV=='E' ) {
        	    cC=strThisZnr.charAt(2);
        	    cV=strThisZnr.charAt(3);
        		// The letter pairs are the same sixteen that Flik.sintGetBLand accepts.
        		// "DENW123456" passes this test, while "DE17123456" fails it.
        		if (    (cC=='S' && cV=='H')   
        		     || (cC=='H' && cV=='H')  
        		     || (cC=='N' && cV=='I')
        		     || (cC=='H' && cV=='B')  
        		     || (cC=='N' && cV=='W')
        		     || (cC=='H' && cV=='E')  
        		     || (cC=='R' && cV=='P')
        		     || (cC=='B' && cV=='W')  
        		     || (cC=='B' && cV=='Y')
        		     || (cC=='S' && cV=='L')  
        		     || (cC=='B' && cV=='E')
        		     || (cC=='B' && cV=='B')  
        		     || (cC=='M' && cV=='V')
        		     || (cC=='S' && cV=='N')  
        		     || (cC=='S' && cV=='T')
        		     || (cC=='T' && cV=='H') 
        		     ||
        		    (cC=='0' && cV=='1') 
        		     || (cC=='0' && cV=='2')  
        		     || (cC=='0' && cV=='3')
        		     || (cC=='0' && cV=='4')  
        		     || (cC=='0' && cV=='5')
        		     || (cC=='0' && cV=='6')  
        		     || (cC=='0' && cV=='7')
        		     || (cC=='0' && cV=='8')  
        		     || (cC=='0' && cV=='9')
        		     || (cC=='1' && cV=='0')  
        		     || (cC=='1' && cV=='1')
        		     || (cC=='1' && cV=='2')  
        		     || (cC=='1' && cV=='3')
        		     || (cC=='1' && cV=='4')  
        		     || (cC=='1' && cV=='5')
        		     || (cC=='1' && cV=='6')           
        		) {
            		// The flag starts true, and any non-digit in positions 4 to 9 clears it. Later
            		// digits never set it back, so "DEBY12A456" stays false.
            		blnThisOk = true;
        			for (int i=4;i<10;i++) {
        			  switch(strThisZnr.charAt(i)) {
        			  case '0':case '1':case '2':case '3':case '4':
        			  case '5':case '6':case '7':case '8':case '9':
        				  break;
        			  default:
        				  blnThisOk = false;
        			  }
        			}
        		}
        	}
        }         
        return blnThisOk;
    }

}
