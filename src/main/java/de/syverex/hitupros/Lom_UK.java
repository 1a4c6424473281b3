/*
 * Encodes UK ear tags of 12 plain digits without check digit into a LomNumber and back, with
 * LomCoderErrors codes; isCountryEU answers 1 for any date.
 */
package de.syverex.hitupros;

/**
 * Lom - Vereinigtes Koenigreich: 12 Ziffern, ohne Pruefziffer.
 */
public final class Lom_UK extends LomEU {

    public Lom_UK() {
        setCountryParameters("UK", 826);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        return 1;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            // Non-digit text, or a number too big for a long, gives -9 (not numeric).
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
        int iError = pruefeLomLaenge(strDigits, 12);
        if (iError != 0)
            return iError;

        // Builds from the last 12 digits; a failed build gives -7.
        if (!objBaueLom(objLomNumber, strDigits.substring(strDigits.length() - 12), getCountryCode()))
            return -7;
        return 0;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        return getCountryId() + " " + sstrToString(objLom).substring(3);
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
