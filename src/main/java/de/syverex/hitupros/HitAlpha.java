/*
 * Converts BNR, LOM, UELN and HTP numbers between their 15-digit numeric form and a readable form,
 * and maps state codes between letters and numbers. State lookups step through a packed table of
 * 5-character entries, filtered by a format level (0, 1 or any other value). BNR and LOM input is
 * first reduced to digits by sstrNurZiffern. The BNR and LOM Num2Alpha methods pass their input
 * through the matching Alpha2Num method first, so they accept either form and throw the same
 * HitExceptions. UELN and HTP conversions are passed on to HitUeln and HitHtpHelpers.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;

/**
 * <b>HitAlpha</b>
 * <p/>
 * Umwandlung zwischen numerischer (15stelliger) und alphanumerischer Darstellung von
 * Betriebsnummer (BNR), Ohrmarke (LOM), UELN und Heimtierausweis (HTP), dazu die Staatencodes
 * (ISO 3166 numerisch und Alpha-2, Griechenland und Vereinigtes Königreich auch als EL und UK
 * wie in der LOM).
 */
public class HitAlpha
{
    /** je 5 Zeichen: Alpha-2 und numerischer Code */
    private final static String scstrStaaten =
        "AD020AE784AF004AG028AI660AL008AM051AO024AQ010AR032AS016AT040AU036AW533AX248AZ031BA070BB052BD050"
      + "BE056BF854BG100BH048BI108BJ204BL652BM060BN096BO068BQ535BR076BS044BT064BV074BW072BY112BZ084CA124"
      + "CC166CD180CF140CG178CH756CI384CK184CL152CM120CN156CO170CR188CU192CV132CW531CX162CY196CZ203DE276"
      + "DJ262DK208DM212DO214DZ012EC218EE233EG818EH732EL300ER232ES724ET231FI246FJ242FK238FM583FO234FR250"
      + "GA266GB826GD308GE268GF254GG831GH288GI292GL304GM270GN324GP312GQ226GR300GS239GT320GU316GW624GY328"
      + "HK344HM334HN340HR191HT332HU348ID360IE372IL376IM833IN356IO086IQ368IR364IS352IT380JE832JM388JO400"
      + "JP392KE404KG417KH116KI296KM174KN659KP408KR410KW414KY136KZ398LA418LB422LC662LI438LK144LR430LS426"
      + "LT440LU442LV428LY434MA504MC492MD498ME499MF663MG450MH584MK807ML466MM104MN496MO446MP580MQ474MR478"
      + "MS500MT470MU480MV462MW454MX484MY458MZ508NA516NC540NE562NF574NG566NI558NL528NO578NP524NR520NU570"
      + "NZ554OM512PA591PE604PF258PG598PH608PK586PL616PM666PN612PR630PS275PT620PW585PY600QA634RE638RO642"
      + "RS688RU643RW646SA682SB090SC690SD729SE752SG702SH654SI705SJ744SK703SL694SM674SN686SO706SR740SS728"
      + "ST678SV222SX534SY760SZ748TC796TD148TF260TG768TH764TJ762TK772TL626TM795TN788TO776TR792TT780TV798"
      + "TW158TZ834UA804UG800UK826UM581US840UY858UZ860VA336VC670VE862VG092VI850VN704VU548WF876WS882YE887YT175"
      + "ZA710ZM894ZW716";

    /** Mitgliedstaaten der EU (Format 1) */
    private final static String scstrEU = "AT BE BG CY CZ DE DK EE EL ES FI FR GR HR HU IE IT LT LU LV MT NL PL PT RO SE SI SK";

    /**
     * Message prefixes; the thrown exception appends the likely 12-digit number, formatted by
     * sstrBnr12.
     */
    private final static String scstrBW = "Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer ";
    private final static String scstrRP = "Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer ";

    /**
     * @param intFormat 0 = nur DE, 1 = nur EU-Staaten, sonst alle Staaten
     */
    private static boolean sblnStaatImFormat(String strAlpha, int intFormat)
    {
        // Format 0 accepts only DE; format 1 accepts codes found in scstrEU by substring search;
        // any other value accepts every code.
        if (intFormat == 0)
            return strAlpha.equals("DE");
        return intFormat != 1 || scstrEU.indexOf(strAlpha) >= 0;
    }

    /**
     * Liefert zum numerischen Staatencode (z.B. "040" oder "40") das Alpha-2-Kennzeichen, null wenn
     * unbekannt oder nicht im Format.
     */
    public static String sstrLomStaatNum2AlphaX(String strNum, int intFormat)
    {
        // A negative result from sintGetInt fails the loop condition at once, so null is returned.
        int intNum = HitHelpers.sintGetInt(strNum, -1);
        // Steps of 5 land on each entry's start: letters at i and i+1, digits at i+2 to i+4.
        // Comparing as int makes "040" and "40" equal.
        for (int i = 0; intNum >= 0 && i < scstrStaaten.length(); i += 5)
        {
            if (Integer.parseInt(scstrStaaten.substring(i + 2, i + 5)) == intNum)
            {
                String strAlpha = scstrStaaten.substring(i, i + 2);
                // An entry outside the format does not stop the search; when two letter codes
                // share one number, the first accepted entry in table order wins.
                if (sblnStaatImFormat(strAlpha, intFormat))
                    return strAlpha;
            }
        }
        return null;
    }

    public static String sstrLomStaatNum2AlphaForEQ(int intNum)
    {
        return sstrLomStaatNum2AlphaX(String.valueOf(intNum), 2);
    }

    /** Staatencode aus zwei Ziffern ohne führende 0, z.B. "40" für AT */
    public static String sstrIso3ohneNull(String strNum2, int intFormat)
    {
        // The lookup compares integers, so the added 0 gives the same result as passing strNum2
        // itself.
        return sstrLomStaatNum2AlphaX("0" + strNum2, intFormat);
    }

    /**
     * Liefert zu zwei Buchstaben den dreistelligen numerischen Staatencode, null wenn unbekannt oder
     * nicht im Format.
     */
    public static String sstrLomStaatAlpha2NumX(char chr1, char chr2, int intFormat)
    {
        // Upper-casing lets "at" find "AT"; the loop condition returns null at once if either
        // character is not an ASCII letter.
        String strAlpha = ("" + chr1 + chr2).toUpperCase();
        for (int i = 0; sblnIsChar26(chr1) && sblnIsChar26(chr2) && i < scstrStaaten.length(); i += 5)
        {
            // Matching at multiples of 5 only ever compares against letter pairs. The first entry
            // with these letters decides: if it is outside the format, null is returned without
            // searching further.
            if (scstrStaaten.startsWith(strAlpha, i))
                return sblnStaatImFormat(strAlpha, intFormat) ? scstrStaaten.substring(i + 2, i + 5) : null;
        }
        return null;
    }

    public static String sstrLomStaatAlpha2Num(char chr1, char chr2)
    {
        return sstrLomStaatAlpha2NumX(chr1, chr2, 2);
    }

    /** Buchstabe a-z, A-Z */
    public static boolean sblnIsChar26(char chr)
    {
        return (chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z');
    }

    /** Buchstabe a-z, A-Z und die Umlaute und ß */
    public static boolean sblnIsChar30(char chr)
    {
        return sblnIsChar26(chr) || "äöüßÄÖÜ".indexOf(chr) >= 0;
    }

    /** entfernt Trennzeichen, andere Zeichen als Ziffern sind Fehler */
    private static String sstrNurZiffern(String strWert, String strWas) throws HitException
    {
        StringBuffer sb = new StringBuffer(16);
        for (int i = 0; i < strWert.length(); i++)
        {
            char chr = strWert.charAt(i);
            // Space, dot, underscore, hyphen and comma are dropped; input made only of separators
            // yields "" and fails later on length.
            if (chr >= '0' && chr <= '9')
                sb.append(chr);
            else if (" ._-,".indexOf(chr) < 0)
                throw new HitException("Falsches Zeichen in " + strWas);
        }
        return sb.toString();
    }

    /** 12stellige deutsche Betriebsnummer als "08 123 456 7890" */
    private static String sstrBnr12(String strBnr12)
    {
        // Needs at least 8 characters; "055150006329" gives "05 515 000 6329".
        return strBnr12.substring(0, 2) + " " + strBnr12.substring(2, 5) + " " + strBnr12.substring(5, 8) + " " + strBnr12.substring(8);
    }

    /**
     * Betriebsnummer in die 15stellige numerische Form: 12stellig mit 276 davor, 14stellig mit 0
     * davor (Staatencode ohne führende 0), 15stellig unverändert.
     */
    public static String strBnrAlpha2Num(String strBnr) throws HitException
    {
        return strBnrAlpha2NumX(strBnr, false);
    }

    /**
     * @param blnTeil true = unvollständige Nummer: liefert nur den Anfang mit 276 und Land, z.B.
     *                "09 177" gibt "27609177", "9" gibt "27609"
     */
    public static String strBnrAlpha2NumX(String strBnr, boolean blnTeil) throws HitException
    {
        if (strBnr == null)
            return null;
        String strZiff = sstrNurZiffern(strBnr, "Betriebsnummer");
        int intLen = strZiff.length();
        if (blnTeil)
        {
            // A partial number keeps its digits as the state part when it already starts with 276,
            // starts with 0, or starts with 1 followed by 0 to 6, so "15" gives "27615". Anything
            // else gets a leading 0: "17" gives "276017" and "1" gives "27601".
            if (strZiff.startsWith("276") || strZiff.startsWith("0")
                || (intLen > 1 && strZiff.charAt(0) == '1' && strZiff.charAt(1) <= '6'))
                return strZiff.startsWith("276") ? strZiff : "276" + strZiff;
            return "2760" + strZiff;
        }
        // BW- und RP-Nummern mit den internen Zusatzziffern, auch mit 276 davor
        String strOhne276 = (intLen == 17 && strZiff.startsWith("276")) ? strZiff.substring(3) : strZiff;
        // A 17-digit input starting with 276 is cut to 14 digits so one check covers both forms.
        // These checks run before the length checks, so a 14-digit number starting 08 or 07 always
        // throws instead of getting a leading 0.
        if (strOhne276.length() == 14 && strOhne276.startsWith("08"))
            throw new HitException(scstrBW + sstrBnr12(strOhne276.substring(0, 12)));
        // Indices 5 and 6 are cut out: "07123456789012" suggests "07 123 678 9012".
        if (strOhne276.length() == 14 && strOhne276.startsWith("07"))
            throw new HitException(scstrRP + sstrBnr12(strOhne276.substring(0, 5) + strOhne276.substring(7)));
        // Only 12, 14 and 15 digits pass; 13 digits or fewer than 12, including an empty input,
        // reach the final exception.
        if (intLen > 15)
            throw new HitException("Betriebsnummer zu lang");
        if (intLen == 15)
            return strZiff;
        // 14 digits are read as a 15-digit number that lost its leading 0, for example through
        // BigDecimal.toString.
        if (intLen == 14)
            return "0" + strZiff;
        if (intLen == 12)
            return "276" + strZiff;
        throw new HitException("Betriebsnummer muss genau 12 oder 15 Stellen haben");
    }

    public static BigDecimal objBnrAlpha2Num(String strBnr) throws HitException
    {
        String strNum = strBnrAlpha2Num(strBnr);
        return strNum == null ? null : new BigDecimal(strNum);
    }

    /** deutsche Betriebsnummer als "05 515 000 6329", ausländische 15stellig */
    public static String strBnrNum2Alpha(String strBnr) throws HitException
    {
        String strNum = strBnrAlpha2Num(strBnr);
        // Only German numbers are shortened, by dropping the 276 and grouping the 12 digits; all
        // others come back as 15 digits.
        if (strNum != null && strNum.startsWith("276"))
            return sstrBnr12(strNum.substring(3));
        return strNum;
    }

    public static String strBnrNum2Alpha(BigDecimal objBnr) throws HitException
    {
        // A value whose leading zero was lost prints as 14 digits, which strBnrAlpha2Num restores.
        return objBnr == null ? null : strBnrNum2Alpha(objBnr.toString());
    }

    /**
     * Ohrmarke in die 15stellige numerische Form: Staatenkennung (Buchstaben oder 276) und die
     * Nummer mit Nullen auf 12 Stellen, z.B. "DE 05 000 06329" oder "0500006329" gibt
     * "276000500006329".
     */
    public static String strLomAlpha2Num(String strLom) throws HitException
    {
        if (strLom == null)
            return null;
        String strWert = strLom.trim();
        String strStaat = null;
        // A leading letter means a letter state code: the first two characters must be a known
        // code in any format, so a letter followed by a digit also throws here.
        if (strWert.length() > 1 && sblnIsChar26(strWert.charAt(0)))
        {
            strStaat = sstrLomStaatAlpha2NumX(strWert.charAt(0), strWert.charAt(1), 2);
            if (strStaat == null)
                throw new HitException("Ohrmarke mit unbekanntem Staatenkennzeichen");
            strWert = strWert.substring(2);
        }
        String strZiff = sstrNurZiffern(strWert, "Ohrmarke");
        int intLen = strZiff.length();
        // Without letters the length decides: 15 digits are returned unchecked, 13 digits must
        // start with 276, which is removed, and 10 digits count as German; any other length
        // throws. With letters, 1 to 12 digits are allowed.
        if (strStaat == null)
        {
            if (intLen == 15)
                return strZiff;
            if (intLen == 13 && strZiff.startsWith("276"))
                strZiff = strZiff.substring(3);
            else if (intLen != 10)
                throw new HitException("Ohrmarke hat falsche Länge");
            strStaat = "276";
        }
        else if (intLen == 0 || intLen > 12)
            throw new HitException("Ohrmarke hat falsche Länge");
        // Pads to 12 digits with leading zeros: "DE 05 000 06329" gives "276" + "00" +
        // "0500006329".
        return strStaat + "000000000000".substring(strZiff.length()) + strZiff;
    }

    /** Ohrmarke als "DE 05 000 00017", ausländische mit Staatenkennzeichen */
    public static String strLomNum2Alpha(String strLom) throws HitException
    {
        String strNum = strLomAlpha2Num(strLom);
        if (strNum == null)
            return null;
        // Numbers starting with 27600 are grouped from index 5 as 2, 3 and the rest:
        // "276000500006329" gives "DE 05 000 06329". Other 276 numbers take the general branch
        // below.
        if (strNum.startsWith("27600"))
            return "DE " + strNum.substring(5, 7) + " " + strNum.substring(7, 10) + " " + strNum.substring(10);
        // The first three digits are looked up across all states; an unknown code leaves the plain
        // 15-digit string.
        String strAlpha = sstrLomStaatNum2AlphaX(strNum.substring(0, 3), 2);
        return strAlpha == null ? strNum : strAlpha + " " + strNum.substring(3);
    }

    public static String strLomNum2Alpha(BigDecimal objLom) throws HitException
    {
        if (objLom == null)
            return null;
        String strLom = objLom.toString();
        // Only a 14-digit value gets a leading zero back; other lengths go through as they are and
        // are checked by strLomAlpha2Num.
        return strLomNum2Alpha(strLom.length() == 14 ? "0" + strLom : strLom);
    }

    /** UELN, an HitUeln weitergereicht; ungültige kommen komprimiert mit "#" zurück */
    public static String strUelnAlpha2Num(String strUeln)
    {
        return HitUeln.sstrAlpha2Num(strUeln, HitUeln.FORMAT_EU, 3);
    }

    public static String strUelnNum2Alpha(String strUeln)
    {
        return HitUeln.sstrNum2Alpha(strUeln, HitUeln.FORMAT_EU, 3);
    }

    public static String strHtpAlpha2Num(String strHtp) throws HitException
    {
        // Null means the approval number must be contained in strHtp itself, either before an N or
        // as the first two digits.
        return HitHtpHelpers.sstrTestHtpSyntax(strHtp, null);
    }

    public static String strHtpNum2Alpha(String strHtp)
    {
        return HitHtpHelpers.sstrHtpNum2Alpha(strHtp);
    }
}
