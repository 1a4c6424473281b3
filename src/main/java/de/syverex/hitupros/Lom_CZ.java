/*
 * Handles Czech ear-tag numbers without a check digit: encoding stores the last nine digits
 * unchanged, and decoding prints them as six plus three. EU status depends on the issue date.
 */
package de.syverex.hitupros;

/**
 * Lom - Tschechien.
 */
public final class Lom_CZ extends LomEU {

    public Lom_CZ() {
        setLomValidFrom(scobjDate01052004);
        setCountryParameters("CZ", 203);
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

        // Only the last nine digits are stored, so any leading digits beyond them are dropped.
        boolean bOK = objBaueLom(objLomNumber, strDigits.substring(strDigits.length() - 9), getCountryCode());
        if (!bOK)
            return -7; 
        return 0;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        // Prints digits 3-8 and 9-11 of the twelve after the prefix.
        return getCountryId()
            + " " + strLom.substring(3, 9)
            + " " + strLom.substring(9, 12);
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
