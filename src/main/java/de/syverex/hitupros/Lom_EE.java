/*
 * Handles Estonian ear-tag numbers. Encoding stores the last ten digits, and decoding prints them
 * as two five-digit groups. calcCheckdigitFor derives a weighted mod-10 check digit from the first
 * nine of ten digits. EU status depends on the issue date.
 */
package de.syverex.hitupros;

/**
 * Lom - Estland<br>
 */
public final class Lom_EE extends LomEU {

    public Lom_EE() {
        setLomValidFrom(scobjDate01052004);
        setCountryParameters("EE", 233);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        return isValidEULom(objDateIssue);
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
       
        // Vorab alle möglichen Längen prüfen
        int iError = pruefeLomLaenge(strDigits, 10);
        if (iError != 0)
            return iError;
        
        // Only the last ten digits are kept.
        boolean bOK = objBaueLom(objLomNumber, strDigits.substring(strDigits.length() - 10), getCountryCode());
        if (!bOK)
            return -7;
        return 0;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        // Prints digits 2-6 and 7-11 of the twelve after the prefix.
        return getCountryId()
            + " " + strLom.substring(2, 7)
            + " " + strLom.substring(7, 12);
    }

    public boolean hasCheckdigit() {
        return true;
    }

    /**
     * Berechnet die Prüfziffer aus strLom10.
     * @param strLom10 Alle zehn Ziffern LOM
     * @return Prüfziffer (Digit) als Zahl 0..9 oder negative Fehlernummer.
     */
    public int calcCheckdigitFor(String strLom10) {
        int iCheckdigit = 0;
        // A length other than ten yields -4 before any digit is parsed.
        if (strLom10.length() != 10)
            return -4;
        try {
            // The weights alternate 3,1 over the first nine digits; no step here reads the tenth
            // digit. Example "1234567890": the sum is 95, 95 % 10 = 5, and (10 - 5) % 10 = 5.
            iCheckdigit += 3 * Integer.parseInt(strLom10.substring(0, 1));
            iCheckdigit += 1 * Integer.parseInt(strLom10.substring(1, 2));
            iCheckdigit += 3 * Integer.parseInt(strLom10.substring(2, 3));
            iCheckdigit += 1 * Integer.parseInt(strLom10.substring(3, 4));
            iCheckdigit += 3 * Integer.parseInt(strLom10.substring(4, 5));
            iCheckdigit += 1 * Integer.parseInt(strLom10.substring(5, 6));
            iCheckdigit += 3 * Integer.parseInt(strLom10.substring(6, 7));
            iCheckdigit += 1 * Integer.parseInt(strLom10.substring(7, 8));
            iCheckdigit += 3 * Integer.parseInt(strLom10.substring(8, 9));
            iCheckdigit = iCheckdigit % 10;
            iCheckdigit = 10 - iCheckdigit;
            // Maps 10 back to 0 when the sum is a multiple of ten, keeping the result in 0..9.
            iCheckdigit = iCheckdigit % 10;
            return iCheckdigit;
        } catch(NumberFormatException e) {
            // Non-digit input yields -7 here, not -11 as in the Belgian calculation.
            return -7;
        }
    }
}
