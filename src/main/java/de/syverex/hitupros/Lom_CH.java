/*
 * Handles Swiss ear-tag numbers: encoding accepts plain digits or a sixteen-digit form with a
 * repeated text block, and decoding prints twelve digits in 3-4-4-1 groups.
 */
package de.syverex.hitupros;

/**
 * Lom - Schweiz.
 */
public final class Lom_CH extends LomEU {

    public Lom_CH() {
        setCountryParameters("CH",  756);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        // Never counted as EU, whatever the date.
        return 0;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }

        int iError = pruefeLomLaenge(strDigits, 12, 16);
        if (iError != 0)
            return iError;

        // "identische Textkontrolle"
        if (strDigits.length() == 16) {
            // In sixteen-digit input, digits 7-10 must equal digits 12-15, otherwise -10 is
            // returned; digit 11 is not compared. Only the first twelve are kept:
            // "7561234567895678" passes and becomes "756123456789".
            if (!strDigits.substring(7, 11). equals(strDigits.substring(12, 16)))
                return -10;
            strDigits = strDigits.substring(0, 12);
        }

        iError = 0;

        boolean bOK = objBaueLom(objLomNumber, strDigits, getCountryCode());
        if (!bOK)
            return -7;

        return iError;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        // Groups the twelve stored digits after the prefix as 3-4-4-1 behind the country id.
        return getCountryId()
            + " " + strLom.substring(0, 3)
            + " " + strLom.substring(3, 7)
            + " " + strLom.substring(7, 11)
            + " " + strLom.substring(11, 12);
    }

    public boolean hasCheckdigit() {
        return true;
    }
}
