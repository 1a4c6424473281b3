/*
 * Handles Danish ear-tag numbers without a check digit. Encoding accepts a twelve-digit leading 1
 * as 0 and stores the digits as given. Decoding picks a short or long grouping from the stored
 * digits.
 */
package de.syverex.hitupros;

/**
 * Lom - Dänemark<br>
 */
public final class Lom_DK extends LomEU {

    public Lom_DK() {
        setCountryParameters("DK", 208);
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
        String strLom12 = strDigits.substring(0);
        
        // 0+11 oder 1+11 zulassen
        if (strLom12.startsWith("1") && strLom12.length() == 12)
            strLom12 = "0" + strDigits.substring(1);
        
        // Vorab alle möglichen Längen prüfen
        int iError = pruefeLomLaenge(strLom12, 9, 11);
        if (iError != 0)
            return iError;

        // ab jetzt nur noch 9-, 10-, 11- 12-Ziffern
        boolean bOK = objBaueLom(objLomNumber, strLom12, getCountryCode());
        if (!bOK)
            return -7;
        return iError;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        // If digits 1-2 of the twelve are 00, only the last nine are shown, as 5+4. Otherwise
        // digits 1-11 are shown as 6+5; digit 0 is never printed.
        if (strLom.substring(1, 3).equals("00"))
            return getCountryId()
                + " " + strLom.substring(3, 8)
                + " " + strLom.substring(8, 12);
        else
            return getCountryId()
                + " " + strLom.substring(1, 7)
                + " " + strLom.substring(7, 12);
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
