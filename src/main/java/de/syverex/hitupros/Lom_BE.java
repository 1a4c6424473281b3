/*
 * Encodes and formats Belgian ear-tag numbers. encodeLomDigits normalizes the digit string and
 * computes a mod-11 check digit over the last eight digits with calcCheckdigitFor. It then either
 * verifies a supplied ninth digit against that check digit or prepends it, and passes the result
 * to objBaueLom. decodeLomDigits turns the stored number back into grouped text.
 */
package de.syverex.hitupros;

/**
 * Lom - Belgien
 */
public final class Lom_BE extends LomEU {

    public Lom_BE() {
        setCountryParameters("BE",  56);
    }

    /**
     * EU membership is reported as 1 for every issue date; the date is not read.
     */
    public int isCountryEU(java.sql.Date objDateIssue) {
        return 1;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
        String strLom12 = strDigits.substring(0);

        // 0+11 oder 1+11 zulassen
        if (strLom12.startsWith("1") && strLom12.length() == 12)
            strLom12 = "0" + strDigits.substring(1);
        
        // Vorab alle möglichen Längen prüfen
        int iError = pruefeLomLaenge(strLom12, 8, 9);
        if (iError != 0)
            return iError;

        // ab jetzt nur noch 8, 9 oder 12 Ziffern
        String strLom8 = strLom12.substring(strLom12.length() - 8);
        // The check digit always comes from the last eight digits, whatever length was entered.
        int iCheckdigit = calcCheckdigitFor(strLom8);
        if (iCheckdigit < 0)
            return iCheckdigit;                         // iCheckdigit enthält Fehlercode

        String strLom;

        // 9-Ziffer
        if (pruefeLomLaenge(strLom12, 9) == 0 && (strLom12.length() != 12 || strLom12.charAt(3) != '0')) {
            if ( Integer.parseInt(strLom12.substring(strLom12.length() - 9, strLom12.length() - 8)) != iCheckdigit)
                return -6;
            strLom = strLom12.substring(strLom12.length() - 9);             // 9: erste erkannte Ziffer ist Prüfziffer

        // 8+Prüfziffer oder 12 > [3]=0
        } else {                                                            // 8: Prüfziffer wurde kalkuliert
            // The computed digit is prepended. The result is -14 unless that digit is 0 and more
            // than eight digits were entered, which tells the caller that the code supplied the
            // check digit.
            strLom = iCheckdigit + strLom8;
            iError = iCheckdigit == 0 && strDigits.length() > 8 ? 0 : -14;
        }

        boolean bOK = objBaueLom(objLomNumber, strLom, getCountryCode());
        if (!bOK)
            return -7;
        return iError;
    }

    /** Dekodiert die Lom - Nummer in eine Zeichenkette. */
    protected String decodeLomDigits (LomNumber objLom) {
        // Skips the first three characters of the stored string and prints the last nine of the
        // remaining twelve digits as 1-4-4 groups after the country id.
        String strLom = sstrToString(objLom).substring(3);
        return getCountryId()
            + " " + strLom.substring(3, 4)
            + " " + strLom.substring(4, 8)
            + " " + strLom.substring(8, 12);
    }

    public boolean hasCheckdigit() {
        return true;
    }

    /**
     * Berechnet die Prüfziffer aus strLom8 nach der belgischen Methode.
     * @param strLom8 Acht Ziffern LOM
     * @return Prüfziffer (Digit) als Zahl 0..9 oder Fehlernummer (negativ).
     */
    public int calcCheckdigitFor(String strLom8) {
        int iCheckdigit = 0;
        // Any length other than eight yields -4 before any digit is parsed.
        if (strLom8.length() != 8)
            return -4;
        try {
            // The weights are 3,2,7,6,5,4,3,2. The sum mod 11 is 0..10, minus 9 gives -9..1, and
            // the absolute value keeps the result in 0..9. Example "12345678": the sum is 138, 138
            // % 11 = 6, and |6 - 9| = 3.
            iCheckdigit += 3 * Integer.parseInt(strLom8.substring(0, 1));
            iCheckdigit += 2 * Integer.parseInt(strLom8.substring(1, 2));
            iCheckdigit += 7 * Integer.parseInt(strLom8.substring(2, 3));
            iCheckdigit += 6 * Integer.parseInt(strLom8.substring(3, 4));
            iCheckdigit += 5 * Integer.parseInt(strLom8.substring(4, 5));
            iCheckdigit += 4 * Integer.parseInt(strLom8.substring(5, 6));
            iCheckdigit += 3 * Integer.parseInt(strLom8.substring(6, 7));
            iCheckdigit += 2 * Integer.parseInt(strLom8.substring(7, 8));
            iCheckdigit = iCheckdigit % 11;
            iCheckdigit = iCheckdigit - 9;
            iCheckdigit = Math.abs(iCheckdigit);
            return iCheckdigit;                     // 0..9
        } catch(NumberFormatException e) {
            // A non-digit character yields -11.
            return -11;
        }
    }
}
