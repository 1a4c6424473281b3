/*
 * Handles Cypriot ear-tag numbers: encoding keeps the last nine digits, which must start with 1,
 * and decoding prints them as 1-4-4 groups. EU status depends on the issue date.
 */
package de.syverex.hitupros;

/**
 * Lom - Zypern<br>
 */

public final class Lom_CY extends LomEU {

    public Lom_CY() {
        setCountryParameters("CY", 196);
        setLomValidFrom(scobjDate01052004);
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

        int iError = pruefeLomLaenge(strDigits, 9);
        if (iError != 0)
            return iError;

        String strLom9 = strDigits.substring(strDigits.length() - 9); 
        // The first of the nine kept digits must be '1'; otherwise the same -9 as for non-numeric
        // input is returned.
        if (strLom9.charAt(0) != '1')
            return -9;

        boolean bOK = objBaueLom(objLomNumber, strLom9, getCountryCode());
        if (!bOK)
            return -7;
        return 0;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        // Prints the last nine of the twelve digits that follow the three-character prefix.
        String strLom = sstrToString(objLom).substring(3);
        return getCountryId()
            + " " + strLom.substring(3, 4)
            + " " + strLom.substring(4, 8)
            + " " + strLom.substring(8, 12);
    }

    public boolean hasCheckdigit() {
        return true;
    }
}
