/*
 * Validates and converts the pet passport number (HTP). Numeric input starting with 27690 is only
 * checked for 15 digits. Other input is split at N, or after two digits, into the approval number
 * and the passport number, each range-checked and zero-padded. sstrHtpNum2Alpha reverses this by
 * dropping those zeros, and sintGetZULNR reads the approval number from the numeric form.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;

/**
 * <b>HitHtpHelpers</b>
 * <p/>
 * Heimtierausweisnummer (HTP), numerisch 15stellig: 1.-3. Stelle 276 für Deutschland, 4.-5. Stelle
 * 90, 6.-7. Stelle Zulassungsnummer der Passdruckerei, 8.-15. Stelle Passnummer;
 * alphanumerisch "DE 12 N 12345678".
 */
public class HitHtpHelpers
{
    private final static String scstrHTP = " bei Heimtierausweisnummer";

    /** Zulassungsnummer der Passdruckerei aus der numerischen HTP */
    public static int sintGetZULNR(BigDecimal objHtp)
    {
        // Moving the point 8 places drops the passport digits: 276901212345678 becomes
        // 2769012.12345678, intValue gives 2769012, and % 100 gives 12.
        return objHtp.movePointLeft(8).intValue() % 100;
    }

    /**
     * Prüft die Heimtierausweisnummer und liefert sie 15stellig numerisch.
     *
     * @param strHtp   "DE 12 N 12345678", "12 N 12345678", "1212345678" oder 15stellig numerisch
     * @param strZulNr Zulassungsnummer, wenn strHtp nur die Passnummer enthält, sonst null
     */
    public static String sstrTestHtpSyntax(String strHtp, String strZulNr) throws HitException
    {
        if (strHtp == null)
            return null;
        String strWert = strHtp.replace(" ", "");
        // Input already in numeric form is only checked for digits and length, with no check on
        // approval number or passport number.
        if (strWert.startsWith("27690"))
        {
            for (int i = 0; i < strWert.length(); i++)
            {
                if (strWert.charAt(i) < '0' || strWert.charAt(i) > '9')
                    throw new HitException("Heimtierausweisnummer, beginnt numerisch, enthält dann nicht numerisches Zeichen");
            }
            if (strWert.length() != 15)
                throw new HitException("Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern");
            return strWert;
        }
        // Spaces are already gone, so "DE 12 N 12345678" arrives here as "DE12N12345678"; the
        // prefix is removed ignoring case.
        if (strWert.toUpperCase().startsWith("DE"))
            strWert = strWert.substring(2);
        for (int i = 0; i < strWert.length(); i++)
        {
            char chr = strWert.charAt(i);
            if ((chr < '0' || chr > '9') && chr != 'N' && chr != 'n')
                throw new HitException("Falsches Zeichen [" + chr + "] in Heimtierausweisnummer");
        }
        strWert = strWert.toUpperCase();
        String strPass = strWert;
        // An N splits the input into approval number and passport number and overrides any
        // strZulNr passed in; an empty part on either side fails the completeness check below.
        int intN = strWert.indexOf('N');
        if (intN >= 0)
        {
            if (strWert.indexOf('N', intN + 1) >= 0)
                throw new HitException("Falscher Angabe NN" + scstrHTP);
            strZulNr = strWert.substring(0, intN);
            strPass = strWert.substring(intN + 1);
        }
        else if (strZulNr == null && strWert.length() > 2)
        {
            // Without an N and without strZulNr, the first two digits are the approval number. An
            // input of one or two digits leaves strZulNr null and counts as incomplete.
            strZulNr = strWert.substring(0, 2);
            strPass = strWert.substring(2);
        }
        if (strZulNr == null || strZulNr.length() == 0 || strPass.length() == 0)
            throw new HitException("Unvollständige Eingabe" + scstrHTP);
        if (strZulNr.length() > 2 || strPass.length() > 8)
            throw new HitException("Angabe zu lang" + scstrHTP);
        if (Integer.parseInt(strZulNr) == 0)
            throw new HitException("Druckerei 0 nicht zulässig" + scstrHTP);
        // Both parts are digits only and at most 2 or 8 long here, so the parse calls cannot
        // overflow.
        if (Long.parseLong(strPass) == 0)
            throw new HitException("Pass 0 nicht zulässig" + scstrHTP);
        // Pads to 2 and 8 digits: "1 N 5" gives "27690" + "01" + "00000005".
        return "27690" + ("00" + strZulNr).substring(strZulNr.length()) + ("00000000" + strPass).substring(strPass.length());
    }

    /** numerische HTP als "DE 12 N 12345678" */
    public static String sstrHtpNum2Alpha(String strHtp)
    {
        if (strHtp == null || strHtp.length() != 15)
            return strHtp;
        // Parsing drops the leading zeros: "276900100000005" gives "DE 1 N 5". Input that is not
        // 15 characters is returned unchanged.
        return "DE " + Integer.parseInt(strHtp.substring(5, 7)) + " N " + Long.parseLong(strHtp.substring(7));
    }
}
