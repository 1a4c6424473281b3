/*
 * Encodes and checks German ear-tag numbers. encodeLomDigits enforces a ten-digit form or a
 * twelve-digit form with a leading 00, reads the two-digit state code, builds the number and then
 * runs pruefeLomBereich. That check derives the state through intBundesland, which maps old series
 * and the special 20-22 series onto the state constants. It then compares the stored number with
 * per-state number series and returns -13 for a number outside its allowed series. boolIstInSerie
 * and the day-based date comparisons are shared helpers, and strBundesland only turns a state
 * number into a name.
 */
package de.syverex.hitupros;

import java.math.BigInteger;

/**
 * Lom - Deutschland<br>
 * Anhand der Nummernserien wird geprüft, ob eine LOM zum Bundesland und zum Ausstellungsdatum passt.
 * Wurde eine Serie falsch vergeben, so liefert die Kodierung den Fehler <code>-13</code>.
 */
public final class Lom_DE extends LomEU {

    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_SCHLESWIG_HOLSTEIN = 1;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_HAMBURG = 2;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_NIEDERSACHSEN = 3;

    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_BREMEN = 4;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_NORDRHEIN_WESTFALEN = 5;
    /**
     * These aliases share the value 5, so the two regions are not told apart by state number.
     */
    public static final int DE_NRW_WESTFALEN_LIPPE = 5;
    public static final int DE_NRW_RHEINLAND = 5;
    public static final int DE_NRW = 5;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_HESSEN = 6;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_RHEINLAND_PFALZ = 7;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_BADEN_WUERTTEMBERG = 8;

    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_BAYERN = 9;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_SAARLAND = 10;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_BERLIN = 11;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_BRANDENBURG = 12;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_MECKLENBURG_VORPOMMERN = 13;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_SACHSEN = 14;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_SACHSEN_ANHALT = 15;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_THUERINGEN = 16;
    
    /** Bundesland DE. @see Lom_DE#intBundesland(LomNumber, Date) */
    public static final int DE_SONDERFALL = 20;

    /**
     * Konstruktor für Deutschland.
     */

    public Lom_DE() {
        setCountryParameters("DE",  276);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        // EU membership is fixed at 1, whatever the issue date.
        return 1;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
       
        // Vorab alle möglichen Längen inkl. führende Null prüfen
        int iError = pruefeLomLaenge(strDigits, 10, 12);
        if (iError != 0)
            return iError;

        // ab jetzt nur noch 10 oder 12 Ziffern
        
        long xLom = Integer.parseInt(strDigits.substring(0, 2));
        
        // mit 0 als Vorschalter, es muss eine 12-Ziffer sein
        if (xLom == 0 && strDigits.length() == 10)
            return -9;
        if (xLom != 0 && strDigits.length() == 12)
            return -9;
            
        // The state code sits at index 2 in the 00 form and at index 0 otherwise; both
        // "000912345678" and "0912345678" give 9.
        int iFirstOf2 = xLom == 0 ? 2 : 0;
        int iBundesland = Integer.parseInt(strDigits.substring(iFirstOf2, iFirstOf2 + 2));
        
        // Only 1..16 and 20..22 pass; 0, 17-19 and values above 22 give -9.
        if (!(iBundesland > 0 && iBundesland <= 16 || iBundesland >= 20 && iBundesland <= 22)) {
            return -9;
        }

        boolean bOK = objBaueLom(objLomNumber, strDigits, getCountryCode());
        if (!bOK)
            return -7;

        // Jetzt wird das Ausstellungsdatum ausgewertet:
        iError = pruefeLomBereich(objLomNumber, objDateIssue);
        if (iError != 0)
            return iError;

        return iError;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        // Drops the first two of the twelve digits and prints digits 2-3, 4-6 and 7-11, for
        // example the state code, then three digits, then five.
        String strLom = sstrToString(objLom).substring(3);
        return getCountryId()
            + " " + strLom.substring(2, 4)
            + " " + strLom.substring(4, 7)
            + " " + strLom.substring(7, 12);
    }

    public boolean hasCheckdigit() {
        return false;
    }

    /**
     * Gibt das Bundesland [1..16] als Zahl zurück, sofern gefunden und existierend.
     * S. Konstanten <i>Lom_DE.DE_SCHLESWIG_HOLSTEIN</i> etc.<br>
     * @param objNumber LOM
     * @param objDateIssue Ausstellungsdatum
     * @return Bundesland 1..16 (s. Konstanten der Klasse) oder Sonderfall DE_SONDERFALL (20), ansonsten: Fehlernummer (negativ)
     */
    public static int intBundesland (LomNumber objNumber, java.sql.Date objDateIssue) {
        // A null number yields -1 before any parsing.
        if (objNumber == null)
            return -1;
        String strLom = sstrToString(objNumber);
        String strDigits = strLom.substring(3);

        // The first three characters are the country number; anything other than 276 gives -5.
        int iCounry = Integer.parseInt(strLom.substring(0, 3));
        if (iCounry != 276)
            return -5;

        // The state digits are characters 5-6 of the full string, the third and fourth of the
        // twelve digits. xLom holds the twelve digits without the country, so a 00-prefixed number
        // has the same value as its ten-digit form.
        int iBundesland = Integer.parseInt(strLom.substring(5, 7));
        BigInteger xLom = new BigInteger(strDigits);

        // Before scobjDate28101995 these series count as Niedersachsen even though their state
        // digits read 10. For example, "1012000500" gives 3 instead of 10.
        if (isFirstBeforeSecond(objDateIssue, scobjDate28101995)) {
            if (boolIstInSerie(xLom,  "1001000001", "1009500000")
                || boolIstInSerie(xLom,  "1011000001", "1011559800")
                || boolIstInSerie(xLom,  "1012000001", "1012350000")
                || boolIstInSerie(xLom,  "1013000001", "1013685000")
                || boolIstInSerie(xLom,  "1014000001", "1014623600")
                || boolIstInSerie(xLom,  "1015000001", "1015305300")

                || boolIstInSerie(xLom,  "1020000001", "1021639000")
                || boolIstInSerie(xLom,  "1024000001", "1024023000")
                || boolIstInSerie(xLom,  "1025000001", "1025500060")
                || boolIstInSerie(xLom,  "1026000001", "1026019000")

                || boolIstInSerie(xLom,  "1031000001", "1031733000")
                || boolIstInSerie(xLom,  "1032000001", "1032669700")
                || boolIstInSerie(xLom,  "1033000001", "1033334000")
                || boolIstInSerie(xLom,  "1034000001", "1034972000")
                || boolIstInSerie(xLom,  "1035000001", "1037712000")
                || boolIstInSerie(xLom,  "1038000001", "1038715000")
                || boolIstInSerie(xLom,  "1039000001", "1040000000")
            ) {
                return DE_NIEDERSACHSEN;
            }
        }

        // These ranges map to DE_SONDERFALL whatever the date. They are tested before the plain
        // state digits, so codes 20-22 come back only as DE_SONDERFALL or, outside these ranges,
        // as -9.
        if (boolIstInSerie(xLom,  "2000000000", "2099999999")) {
            return DE_SONDERFALL;
        }

        if (boolIstInSerie(xLom,  "2100000001", "2199999999")) {
            return DE_SONDERFALL;
        }

        if (boolIstInSerie(xLom,  "2200000001", "2299999999")) {
            return DE_SONDERFALL;
        }

        // Any other state digits, such as 00 or 17, give -9.
        if (iBundesland >= 1 && iBundesland <= 16)
            return iBundesland;
        return -9;
    }

    /**
     * Gibt das Bundesland in einer Zeichenkette wieder, z.B. "Nordrhein-Westfalen".
     * @param iBundesland Bundesland DE; unbekannte Werte ergeben "???".
     */
    public static String strBundesland(int iBundesland) {
        // Only 1..16 have names; DE_SONDERFALL (20) and error codes fall through to "???".
        switch (iBundesland) {
        case 1:     return "Schleswig-Holstein";
        case 2:     return "Hamburg";
        case 3:     return "Niedersachsen";
        case 4:     return "Bremen";
        case 5:     return "Nordrhein-Westfalen";
        case 6:     return "Hessen";
        case 7:     return "Rheinland-Pfalz";
        case 8:     return "Baden-W\u00fcrttemberg";
        case 9:     return "Bayern";
        case 10:    return "Saarland";
        case 11:    return "Berlin";
        case 12:    return "Brandenburg";
        case 13:    return "Mecklenburg-Vorpommern";
        case 14:    return "Sachsen";
        case 15:    return "Sachsen-Anhalt";
        case 16:    return "Th\u00fcringen";
        }
        return "???";
    }

    private int pruefeLomBereich (LomNumber objNumber, java.sql.Date objDateIssue) {

        // An issue date equal to LomCoder2.scobjDateNoSerCheck skips every series check. NOT_SET
        // is compared by reference before equals is called.
        if (objDateIssue != LomDate.NOT_SET && objDateIssue.equals(LomCoder2.scobjDateNoSerCheck))
            return 0;

        // State errors from intBundesland are passed through unchanged.
        int iBundesland = intBundesland(objNumber, objDateIssue);
        if (LomCoderErrors.isError(iBundesland))
            return iBundesland;
        // The bounds below are fifteen digits: country 276 followed by the twelve LOM digits.
        BigInteger xLom = objNumber.get();

        switch (iBundesland) {
        // Bavaria is checked even without an issue date. The number must correspond to a ten-digit
        // number from 0910000000 to 0999999999, otherwise -13 is returned.
        case DE_BAYERN:
            if (!boolIstInSerie(xLom, "276000910000000", "276000999999999"))
                return -13;
            break;
        }

        // Without an issue date, or with scobjDate01011900, the date-dependent checks below are
        // skipped.
        if (objDateIssue == LomDate.NOT_SET)
            return 0;

        if (objDateIssue.equals(scobjDate01011900))
            return 0;
        
        switch (iBundesland) {
        case DE_SACHSEN:
            if (!boolIstInSerie(xLom, "276002120100001", "276002149999999")) {
            }
            break;

        case DE_THUERINGEN:
            if (boolIstInSerie(xLom, "276002260100001", "276002269999999")) {
            }
            break;

        case DE_NIEDERSACHSEN:
            // After scobjDate28101995 the number must be in the series
            // 276000340000001..276000399999999. Before it, the number must be in one of the old
            // series that intBundesland also accepts. On that very day neither check applies,
            // because both comparisons are false for the same day.
            if (isFirstAfterSecond(objDateIssue, scobjDate28101995)) {
                if (!boolIstInSerie(xLom, "276000340000001", "276000399999999"))
                    return -13;
            } else if (isFirstBeforeSecond(objDateIssue, scobjDate28101995))
                if (
                    !boolIstInSerie(xLom,  "276001001000001", "276001009500000")
                    && !boolIstInSerie(xLom,  "276001011000001", "276001011559800")
                    && !boolIstInSerie(xLom,  "276001012000001", "276001012350000")
                    && !boolIstInSerie(xLom,  "276001013000001", "276001013685000")
                    && !boolIstInSerie(xLom,  "276001014000001", "276001014623600")
                    && !boolIstInSerie(xLom,  "276001015000001", "276001015305300")

                    && !boolIstInSerie(xLom,  "276001020000001", "276001021639000")
                    && !boolIstInSerie(xLom,  "276001024000001", "276001024023000")
                    && !boolIstInSerie(xLom,  "276001025000001", "276001025500060")
                    && !boolIstInSerie(xLom,  "276001026000001", "276001026019000")

                    && !boolIstInSerie(xLom,  "276001031000001", "276001031733000")
                    && !boolIstInSerie(xLom,  "276001032000001", "276001032669700")
                    && !boolIstInSerie(xLom,  "276001033000001", "276001033334000")
                    && !boolIstInSerie(xLom,  "276001034000001", "276001034972000")
                    && !boolIstInSerie(xLom,  "276001035000001", "276001037712000")
                    && !boolIstInSerie(xLom,  "276001038000001", "276001038715000")
                    && !boolIstInSerie(xLom,  "276001039000001", "276001040000000")
                )
                return -13;
            break;

        case DE_RHEINLAND_PFALZ:
            // Before scobjDate28101995, numbers in these two series must not end in 0. For
            // example, 276000750000010 gives -13 while 276000750000011 passes.
            if (isFirstBeforeSecond(objDateIssue, scobjDate28101995)) {

                // in diesen Serien darf die letzte Ziffer nicht 0 sein
                if (
                    boolIstInSerie(xLom, "276000750000000", "276000767300006")
                    || boolIstInSerie(xLom, "276000713650016", "276000713850007")
                ) {
                    if (xLom.longValue() % 10 == 0)
                        return -13;
                }
            }
            break;

        case DE_HESSEN:
            // Only issues before scobjDate28101995 are limited to these series, otherwise -13;
            // later issues are not checked.
            if (isFirstBeforeSecond(objDateIssue, scobjDate28101995))
                if (
                    !boolIstInSerie(xLom, "276000600000159", "276000609999999")
                    && !boolIstInSerie(xLom, "276000660000001", "276000661500000")
                    && !boolIstInSerie(xLom, "276000662000001", "276000662117000")
                    && !boolIstInSerie(xLom, "276000663000001", "276000663118000")
                    && !boolIstInSerie(xLom, "276000664000001", "276000664060000")
                    && !boolIstInSerie(xLom, "276000665000001", "276000665136000")
                  )
                    return -13;
            break;

        case DE_BREMEN:
            // Only issues after scobjDate28101995 are limited to 276000416000001..276000499999999.
            if (isFirstAfterSecond(objDateIssue, scobjDate28101995))
                if (
                    !boolIstInSerie(xLom, "276000416000001", "276000499999999")
                )
                    return -13;
            break;
            
        case DE_NORDRHEIN_WESTFALEN:
            // For any issue date that is set, NRW numbers must lie in one of these series; a
            // number outside all of them gives -13.
            if (
                !boolIstInSerie(xLom, "276000501000001", "276000501100000")
                && !boolIstInSerie(xLom, "276000503000001", "276000504000000")
                && !boolIstInSerie(xLom, "276000505000001", "276000506100000")
                && !boolIstInSerie(xLom, "276000509000001", "276000509460000")

                && !boolIstInSerie(xLom, "276000576100001", "276000576600000")
                && !boolIstInSerie(xLom, "276000576600001", "276000577695680")
                && !boolIstInSerie(xLom, "276000577700001", "276000577830650")
                && !boolIstInSerie(xLom, "276000577900001", "276000579100000")
                && !boolIstInSerie(xLom, "276000579100001", "276000581000000")
                
                && !boolIstInSerie(xLom, "276000532000001", "276000549999999")
                ) return -13;
            break;
        }
        
        // States without a matching rule pass with 0.
        return 0;
    }

    /** True, wenn xSerie im Bereich strAnfang..strEnde (jeweils einschließlich) liegt. */
    private static boolean boolIstInSerie (BigInteger xSerie, String strAnfang, String strEnde) {
        BigInteger xAnfang = new BigInteger(strAnfang);
        BigInteger xEnde = new BigInteger(strEnde);

        // Both bounds are inclusive. BigInteger.compareTo returns -1, 0 or 1, so the two equality
        // tests and the strict test together cover start..end. The bounds are parsed on every
        // call.
        if (xSerie.compareTo(xAnfang) == 0)       // gleich Anfang
            return true;
        if (xSerie.compareTo(xEnde) == 0)         // gleich Ende
            return true;
        if (xSerie.compareTo(xAnfang) == 1 && xSerie.compareTo(xEnde) == -1)
            return true;
        return false;
    }

    /**
     * True, wenn erstes Datum (tagesgenau) nach dem zweiten liegt.<br>
     * Ist ein Datum LomDate.NOT_SET, so wird immer false zurückgegeben.
     */
    public static boolean isFirstAfterSecond (java.sql.Date objDate1, java.sql.Date objDate2) {
        // NOT_SET is detected by reference, not by equals.
        if (objDate1 == LomDate.NOT_SET)
            return false;
        if (objDate2 == LomDate.NOT_SET)
            return false;
        final int ciDayMS = 24 * 60 * 60 * 1000;
        // Each time is shifted by half a day and divided by the day length, which gives the epoch
        // day number rounded to the nearest whole day; equal day numbers mean false. Example: 11
        // hours past a day start rounds down, while 13 hours rounds up to the next day number.
        return (objDate1.getTime() + ciDayMS / 2) / ciDayMS > (objDate2.getTime() + ciDayMS / 2) / ciDayMS;
    }

    /**
     * True, wenn erstes Datum (tagesgenau) vor dem zweiten liegt.<br>
     * Ist ein Datum LomDate.NOT_SET, so wird immer false zurückgegeben.
     */
    public static boolean isFirstBeforeSecond(java.sql.Date objDate1, java.sql.Date objDate2) {
        // The arguments are swapped, so for the same rounded day both methods return false. A
        // NOT_SET date on either side also gives false.
        return isFirstAfterSecond(objDate2, objDate1);
    }
}
