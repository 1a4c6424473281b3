/*
 * Handles Greek ear-tag numbers without a check digit. Encoding accepts plain digits or a
 * seventeen-digit form with a repeated five-digit block and stores twelve digits. Decoding prints
 * them as 2-5-5.
 */
package de.syverex.hitupros;

/**
 * Lom - Griechenland<br>
 */

public final class Lom_EL extends LomEU {

    public Lom_EL() {
        setCountryParameters("EL",  300);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        return 1;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
        int iError = pruefeLomLaenge(strDigits, 12, 17);
        if (iError != 0)
            return iError;

        // "identische Textkontrolle"
        if (strDigits.length() == 17) {
            // For seventeen digits, digits 7-11 must equal the last five, otherwise -10 is
            // returned. Only the first twelve are kept: "30012345678956789" passes and becomes
            // "300123456789".
            if (!strDigits.substring(7, 12). equals(strDigits.substring(12, 17)))
                return -10;
            strDigits = strDigits.substring(0, 12);
        }

        // Nur noch 12-Ziffern
        boolean bOK = objBaueLom(objLomNumber, strDigits.substring(strDigits.length() - 12), getCountryCode());
        if (!bOK)
            return -7;
        return iError;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        // Groups all twelve stored digits after the prefix as 2-5-5 behind the country id.
        String strLom = sstrToString(objLom).substring(3);
        return getCountryId()
            + " " + strLom.substring(0, 2)
            + " " + strLom.substring(2, 7)
            + " " + strLom.substring(7, 12);
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
