package de.syverex.hitupros;

/**
 * Prüfungen zur FLIK (16 Zeichen, beginnend mit DE und Bundeslandkürzel).
 */
public class Flik {

    /**
     * Prüft Länge und Bundeslandkürzel.
     * 
     * @param  strThisFlik   , <code>String</code> FLIK
     * @return blnOK                   , <code>boolean</code> BL erkannt
     */
    public static boolean sblnIsFlik(String strThisFlik) {
        boolean blnOK = false;
        // A FLIK is accepted on its length of 16 and a known state code alone; characters 5 to 16
        // are not checked.
        if (   strThisFlik!=null  &&  strThisFlik.length()==16  &&  
               sintGetBLand(strThisFlik)!=0                                     ){
        	blnOK = true;
        }
        return blnOK;
    }
    
    
    /**
     * Ermittelt das Bundesland aus den Zeichen 3 und 4.
     * 
     * @param  strThisFlik   , <code>String</code> FLIK
     * @return BL-Nummer (0 = nicht erkannt)  , <code>int</code> 1 bis 16 
     */
    public static int sintGetBLand(String strThisFlik) {
        int intThisBLand = 0;
        char cC,cV,cCC,cCV;
        if (strThisFlik!=null  &&  strThisFlik.length()==16){
            cC=strThisFlik.charAt(0);
            cV=strThisFlik.charAt(1);
            // Case matters: only the upper-case letters DE followed by an upper-case state code
            // are recognised.
            if ( cC=='D'
                 &&
                 cV=='E' ) {
                cCC=strThisFlik.charAt(2);
                cCV=strThisFlik.charAt(3);
                // SH HH NI HB NW HE RP BW BY SL BE BB MV SN ST TH 
                if
                (
                   cCC==('S') && cCV==('H')  ) { intThisBLand=1; } else 
                if (
                   cCC==('H') && cCV==('H')  ) { intThisBLand=2; } else 
                if (
                   cCC==('N') && cCV==('I')  ) { intThisBLand=3; } else 
                if (
                   cCC==('H') && cCV==('B')  ) { intThisBLand=4; } else 
                if (
                   cCC==('N') && cCV==('W')  ) { intThisBLand=5; } else 
                if (
                   cCC==('H') && cCV==('E')  ) { intThisBLand=6; } else 
                if (
                   cCC==('R') && cCV==('P')  ) { intThisBLand=7; } else 
                if (
                   cCC==('B') && cCV==('W')  ) { intThisBLand=8; } else 
                if (
                   cCC==('B') && cCV==('Y')  ) { intThisBLand=9; } else 
                if (
                   cCC==('S') && cCV==('L')  ) {intThisBLand=10; } else 
                if (
                   cCC==('B') && cCV==('E')  ) {intThisBLand=11; } else 
                if (
                   cCC==('B') && cCV==('B')  ) {intThisBLand=12; } else 
                if (
                   cCC==('M') && cCV==('V')  ) {intThisBLand=13; } else 
                if (
                   cCC==('S') && cCV==('N')  ) {intThisBLand=14; } else 
                if (
                   cCC==('S') && cCV==('T')  ) {intThisBLand=15; } else 
                if (
                   cCC==('T') && cCV==('H')  ) {intThisBLand=16; } 
            }
        }         
        return intThisBLand;
    }

    
    /**
     * Bezugssystem zum Bundesland (0 = unbekannt).
     * @param  intThisBLand , <code>int</code>    BL-Nummer
     * @return Refsystem    , <code>int</code>    Bezugssystem 
     */
    public static int sintGetRefSystem(int intThisBLand)  {
        int intRefSystem = 0;
        // Maps state numbers 1 to 16 to reference systems 1 to 4. Any other value, including 0 for
        // an unrecognised state, gives 0.
        switch (intThisBLand) {
        case 1:      intRefSystem = 1; break;       // SH
        case 2:      intRefSystem = 1; break;       // HH
        case 3:      intRefSystem = 1; break;       // NI
        case 4:      intRefSystem = 1; break;       // HB
        case 5:      intRefSystem = 1; break;       // NW
        case 6:      intRefSystem = 3; break;       // HE
        case 7:      intRefSystem = 4; break;       // RP
        case 8:      intRefSystem = 4; break;       // BW
        case 9:      intRefSystem = 2; break;       // BY
        case 10:     intRefSystem = 3; break;       // SL
        case 11:     intRefSystem = 1; break;       // BE
        case 12:     intRefSystem = 1; break;       // BB
        case 13:     intRefSystem = 1; break;       // MV
        case 14:     intRefSystem = 1; break;       // SN
        case 15:     intRefSystem = 1; break;       // ST
        case 16:     intRefSystem = 1; break;       // TH
        default:     intRefSystem = 0; // Keins
        }
        return intRefSystem;
    }
    
}
