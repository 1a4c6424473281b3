package de.syverex.hitupros;

/**
 * Berechnet die notwendige Stichprobenmenge bei Kombinationen
 */
public class HitStichpro {

    /**
     * Liefert Positive Tierzahl bei angegebener Population und beabsichtigter
     * Stichprobenquote (0,05 --> 5%) gem. Hypergeometr. Verteilung bei Bxy=0,95
     * (oder angegebenem anderen Wert)
     */
    public static int sintGetStichprobenTierzahl(int pintPop, double pdblStichprobenquote, double pdblBxy) {
        // n = (1 - (1-B)^(1/d)) * (N - d/2) + 1 with d = quote*N. Example: N=1000, 2%, B=0.95
        // gives d=20, 0.05^(1/20)=0.8609, 0.1391*990+1=138.7, rounded up to 139. With quote 0 the
        // power becomes 0 and the result N+1, capped to N.
        double dblBxy = pdblBxy;
        double dblPopEQ0AmountTiere = pdblStichprobenquote * pintPop; //Anzahl Tiere laut Quote, z.B. 2% von 1.000 = 20
        double dblPopEQ0 = (1. - Math.pow(1. - dblBxy, 1. / dblPopEQ0AmountTiere))
                * (pintPop- (dblPopEQ0AmountTiere / 2.)) + 1;
        int intReturnStichprobe = sintAufrunden(dblPopEQ0);
        if (intReturnStichprobe > pintPop) { //nicht mehr als die Population
            intReturnStichprobe = pintPop;
        }
        return intReturnStichprobe;
    }

    /**
     * Liefert Positive Tierzahl bei angegebener Population und beabsichtigter
     * Stichprobenquote (0,05 --> 5%) gem. Hypergeometr. Verteilung bei Bxy=0,95
     */
    public static int sintGetStichprobenTierzahl(int pintAmount,
            double pdblPercent
            ) {
        double dblPopEQ0 = sintGetStichprobenTierzahl(pintAmount, pdblPercent, 0.95); //Standard 95%
        return (int) dblPopEQ0;
    }

    /**
     * Lokaler Code zum Aufrunden
     */
    private static int sintAufrunden(double pdblValue) {
        // Adding 0.99999999 and truncating rounds up, e.g. 138.72 to 139; a fraction below
        // 0.00000001 is dropped instead.
        int intTmp = (int) (pdblValue + 0.99999999);
        return intTmp;
    }
}
