/*
 * Handles Bulgarian ear-tag numbers without a check digit: encoding keeps the last eight digits,
 * and decoding prints them as two groups.
 */
package de.syverex.hitupros;

/**
 * Lom - Bulgarien<br>
 */
public class Lom_BG extends LomEU {

    /**
     * Konstruktor für Bulgarien.
     */

    public Lom_BG() {
        setLomValidFrom(scobjDate01012007);
        setCountryParameters("BG", 100);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        // EU status depends on the issue date through the inherited isValidEULom instead of being
        // fixed.
        return isValidEULom(objDateIssue);
    }

    protected int encodeLomDigits (String strLomDigits, LomNumber objLomNumber, java.sql.Date objDate) {
        try {
            Long.parseLong(strLomDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
       
        int iDigits = pruefeLomLaenge(strLomDigits, 8);
        if (iDigits != 0)
            return iDigits;

        // Only the last eight digits are stored; a non-zero length result has already been
        // returned unchanged.
        if (!objBaueLom(objLomNumber, strLomDigits.substring(strLomDigits.length() - 8), getCountryCode()))
            return -7;
        return 0;                   // alles ok
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        // Prints digits 4-5 and 6-11 of the twelve that follow the three-character prefix.
        return getCountryId()
            + " " + strLom.substring(4, 6)
            + " " + strLom.substring(6, 12);
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
