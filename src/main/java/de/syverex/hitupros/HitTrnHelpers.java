/*
 * Checks and classifies transponder numbers. sstrTestTrnSyntax reduces the input to digits and
 * allows a single 0 only on request. It widens 12-digit numbers starting with 02 by the prefix 276
 * and then accepts only 14 or 15 digits; the OrNull variant turns any failure into null.
 * sintGetTrnGruppe assigns a group from fixed number ranges and single numbers checked in order,
 * falling back to the three-digit prefix, and strGetTrnGruppe turns a group into a description.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;

public class HitTrnHelpers {

    /**
     * Prueft die Syntax des Transponders und liefert die reine Ziffernfolge
     * als String zurueck
     */
    public static String sstrTestTrnSyntax(String pstrTrn, boolean blnAllowDummyTrn) throws HitException {
        // Null input comes back as null without an exception.
        if (pstrTrn == null) {
            return null;
        }
        StringBuffer sbTrn = new StringBuffer(16); //nur Ziffern
        int intLen = pstrTrn.length();
        for (int idx = 0; idx < intLen; idx++) {
            char chrTrn = pstrTrn.charAt(idx);
            // Separators are dropped and digits kept; any other character throws, and the message
            // names that character.
            switch (chrTrn) {
                case '-':
                case ' ':
                case '.':
                case ',':
                case '_': //Trenner ignorieren
                break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9': //Ziffer
                sbTrn.append(chrTrn); //Durchleiten
                break;
                default:
                    throw new HitException("Falsches Zeichen [" + pstrTrn.charAt(idx) + "] in Transponder");
            } //</Syntax ok>
        } //for <alle Zeichen>

        // Digit count after stripping; an empty or separator-only input has 0 and fails the length
        // test below.
        int intRegnr = sbTrn.length();
        // Only the single digit 0 counts as a dummy. Input "0-" also reduces to it, while "00" is
        // treated as a normal number and rejected as too short.
        if (intRegnr == 1 && sbTrn.charAt(0) == '0') {
            if (blnAllowDummyTrn) {
                //=Ok	
            } else {
                throw new HitException("Dummy-Transponder 0 hier nicht zulässig");
            }
        } else {
            //12-stellig mit 02 beginnend: Laendercode 276 ergaenzen
            if (intRegnr == 12 && sbTrn.charAt(0) == '0' && sbTrn.charAt(1) == '2') {
                // Example: "02 1234 5678 90" reduces to "021234567890" (12 digits) and becomes
                // "276021234567890" with length 15.
                intRegnr = 15;
                sbTrn.insert(0, "276");
            }
            //Kontrolle Länge
            if (intRegnr < 14) {
                // Accepted lengths are 14 and 15. A 14-digit number starting with 276 is rejected
                // below, so numbers with country code 276 must have 15 digits.
                throw new HitException("Transponder kürzer als 14 Stellen");
            } else if (intRegnr > 15) {
                throw new HitException("Transponder länger als 15 Stellen");
            } else if (intRegnr == 13) {
                throw new HitException("Transponder hat falsche Länge");
            } else if (intRegnr == 14 && sbTrn.charAt(0) == '2' && sbTrn.charAt(1) == '7' && sbTrn.charAt(2) == '6') {
                throw new HitException("Transponder hat falsche Länge");
            }
        }
        // Returns digits only, possibly with the added 276 prefix.
        return sbTrn.toString();
    }

    public static String sstrTestTrnSyntaxOrNull(String pstrTrn, boolean blnAllowDummyTrn) {
        String strTrn;
        // Any exception, not only HitException, yields null, so callers cannot tell which check
        // failed.
        try {
            strTrn = sstrTestTrnSyntax(pstrTrn, blnAllowDummyTrn);
        } catch (Exception e) {
            strTrn = null;
        }
        return strTrn;
    }

    public static int sintGetTrnGruppe(String pstrTrn) {
        int intGroup;
        try {
            // The string must be a plain number for BigDecimal. Separators such as those
            // sstrTestTrnSyntax accepts make parsing fail, and the result is then -1, as it is for
            // null.
            BigDecimal decTrn = new BigDecimal(pstrTrn);
            intGroup = sintGetTrnGruppe(decTrn);
        } catch (Exception e) {
            intGroup = -1;
        }
        return intGroup;
    }

    public static String strGetTrnGruppe(int intGroup) {
        String strTranpsonderGruppe;
        // Groups 0 to 6 get a description; -1 and any other value get the error text.
        switch (intGroup) {
            case 0:
                strTranpsonderGruppe = "OK das ist ein aktuelle DE-Tranponder mit 27602....";
            break;
            case 1:
                strTranpsonderGruppe = "alter Hersteller <icar>";
            break;
            case 2:
                strTranpsonderGruppe = "deutscher alter Hersteller, 2760<icar>";
            break;
            case 3:
                strTranpsonderGruppe = "zugelassener Ausländer <iland><icar|hersteller> laut Aufzählung oder iii09xx";
            break;
            case 4:
                strTranpsonderGruppe = "sonstiger EU-Ausländer";
            break;
            case 5:
                strTranpsonderGruppe = "276, aber kein 27602 und keiner in Aufzählung";
            break;
            case 6:
                strTranpsonderGruppe = "keine ICAR-Kennung 9xx und kein zugelassener EU-Staat (+Drittsaat 643) zu Beginn der Nummer";
            break;
            default:
                strTranpsonderGruppe = "Error, z.B. NULL oder zu lang";
            break;
        }
        return strTranpsonderGruppe;
    }

    /**
     * Liefert die Gruppe des Transponders: -1=Fehler (z.B. NULL), 0 bis 6
     * siehe strGetTrnGruppe
     */
    public static int sintGetTrnGruppe(BigDecimal pdecTrn) {
        // The value -1 remains only for null input.
        int intGroup = -1;
        if (pdecTrn != null) {
            // longValue drops any fractional part.
            long lngTrn = pdecTrn.longValue();
            // The branches are tested in order and the first match wins. A number in the 27602
            // range is therefore group 0 before any later list is consulted.
            if (lngTrn >= 276020000000000L
                    && lngTrn <= 276029999999999L) { //aktueller deutscher Transponder 27602...
                // Group 0 holds 27602 followed by ten digits.
                intGroup = 0;
            } else if ((900000000000000L <= lngTrn
                    && lngTrn <= 900999999999999L)
                    || (934000000000000L <= lngTrn
                    && lngTrn <= 985999999999999L)) { //ICAR-Herstellerkennung 900 bzw. 934-985
                // Group 1 holds prefixes 900 and 934 to 985 followed by twelve digits. The next
                // two branches are fixed lists of ranges and single numbers: group 2 holds only
                // numbers starting with 2760, and group 3 only numbers with other prefixes.
                intGroup = 1;
            } else if ((276093400000000L <= lngTrn
                    && lngTrn <= 276093499999999L)
                    || (276093900000000L <= lngTrn
                    && lngTrn <= 276093999999999L)
                    || (276094100000000L <= lngTrn
                    && lngTrn <= 276094199999999L)                    
                    || (276094500000000L <= lngTrn
                    && lngTrn <= 276094599999999L)
                    || (276095600010000L<= lngTrn
                    && lngTrn <= 276095600199999L)
                    || (276095610048000L<= lngTrn
                    && lngTrn <= 276095610069999L)
                    || (276096100000000L <= lngTrn
                    && lngTrn <= 276096199999999L)
                    || (276096700000000L <= lngTrn
                    && lngTrn <= 276096799999999L)
                    || (276096800000000L <= lngTrn
                    && lngTrn <= 276096899999999L)
                    || (276096900000000L <= lngTrn
                    && lngTrn <= 276096999999999L)
                    || (276097200000000L <= lngTrn
                    && lngTrn <= 276097299999999L)
                    || (276097700000000L <= lngTrn
                    && lngTrn <= 276097799999999L)
                    || (276098100000000L <= lngTrn
                    && lngTrn <= 276098199999999L)
                    || (276098200000000L <= lngTrn
                    && lngTrn <= 276098299999999L)
                    || (276098500000000L <= lngTrn
                    && lngTrn <= 276098599999999L)                    
                    || (276098007190233L==lngTrn)
                    || (276098007190272L==lngTrn)                    
                    || (276098800010636L==lngTrn)                    
                    || (276095610176614L==lngTrn)
                    || (276098800017954L==lngTrn)
                    || (276098800017948L==lngTrn)
                    || (276098800017950L==lngTrn)
                    || (276098800015312L==lngTrn)
                    || (276098800015313L==lngTrn)
                    || (276098800017951L==lngTrn)
                    || (276095610098340L==lngTrn)
                    || (276095610098997L==lngTrn)
                    || (276095610031806L==lngTrn)
                    ) {
                //deutsche Nummern alter Hersteller ab 2760
                intGroup = 2;
            } else if (56098100000000L <= lngTrn && lngTrn <= 56098199999999L
                    || (208210000000000L <= lngTrn && lngTrn <= 208210099999999L)
                    || (250259000000000L <= lngTrn && lngTrn <= 250259999999999L)
                    || (372140300000000L <= lngTrn && lngTrn <= 372140399999999L)
                    || (372141400000000L <= lngTrn && lngTrn <= 372141499999999L)
                    || (380098100000000L <= lngTrn && lngTrn <= 380098199999999L)
                    || (528100000000000L <= lngTrn && lngTrn <= 528100099999999L)
                    || (528210000000000L <= lngTrn && lngTrn <= 528210099999999L)
                    || (528219000000000L <= lngTrn && lngTrn <= 528219099999999L)
                    || (528246000000000L <= lngTrn && lngTrn <= 528246099999999L)
                    || (642010000000000L <= lngTrn && lngTrn <= 642019999999999L)
                    || (250250000000000L <= lngTrn && lngTrn <= 250259999999999L)
                    || (752098100000000L <= lngTrn && lngTrn <= 752098199999999L)
                    || (724010370005585L==lngTrn)
                    || (724140000030977L==lngTrn)
                    || (348099000001377L==lngTrn)
                    || (380271001001936L==lngTrn)
                    || (724040000269266L==lngTrn)
                    ||(208246000019601L==lngTrn)
                     ||(578094100049391L==lngTrn)
                     ||(40100000021499L==lngTrn)
                     ||(724010370009603L==lngTrn)
                     ||(440000000020782L==lngTrn)
                                          ||(724131000007570L==lngTrn)
                                         ||(100100002880254L==lngTrn)
                                         ||(724040000235640L==lngTrn)
                                         ||(724010150002483L==lngTrn)
                                         ||(380271006005402L==lngTrn)
                                         ||(528224000974276L==lngTrn)
                                         ||(40100000021735L==lngTrn)
                         ||(40100000024252L==lngTrn)
                ||(40100000020428L==lngTrn)
                    ||(881100000722225L==lngTrn)
                   ||(986100000499666L==lngTrn)
                                                     ||(372100400019343L==lngTrn)
                                                     ||(528224000965303L==lngTrn)
                        ||(440000000011113L==lngTrn)
                  ||(208224000299264L==lngTrn)
                ){
                //zugelassene auslaendische Nummernkreise und Einzelnummern
                intGroup = 3;
            } else {
                // Reached only when no listed range or single number matched. Dividing by 10^12
                // leaves the first three digits of a 15-digit number, so 528123456789012 gives
                // 528; for a 14-digit number the quotient has only two digits.
                int intCountry = (int) (lngTrn / 1000000000000L); //Laendercode (erste 3 Stellen)
                if (intCountry == 276) {
                    // Any 276 number not caught by groups 0 and 2 is group 5.
                    intGroup = 5;
                } else if (HitAlpha.sstrLomStaatNum2AlphaForEQ(intCountry) == null) {
                    // A prefix for which HitAlpha.sstrLomStaatNum2AlphaForEQ returns null yields
                    // group 6.
                    intGroup = 6;
                } else {
                    // Removes the prefix and keeps the next four digits: 250090012345678 leaves
                    // the remainder 090012345678 and gives 900.
                    int intRest = (int) ((lngTrn - intCountry * 1000000000000L) / 100000000L); //Stellen 4 bis 7 ohne Laendercode
                    // A value of 900, or 934 to 985, right after a known prefix is group 3; any
                    // other value is group 4.
                    if (900 == intRest || (934 <= intRest && intRest <= 985)) { //ICAR-Herstellerkennung
                        intGroup = 3;
                    } else {
                        intGroup = 4;
                    }
                }
            }
        }
        return intGroup;
    }

}
