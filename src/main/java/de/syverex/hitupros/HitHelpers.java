/*
 * Static helper routines with no shared mutable state: lenient number parsing with defaults,
 * null-tolerant equality and comparison, string trimming, replacing and quoting, percent, URL, XML
 * and HTML escaping, and formatting of numbers and runtimes. A second group checks and normalizes
 * the 11- to 15-digit numbers the code calls Bnr and Lom: sstrTestBnrSyntax99 turns input into a
 * 15-digit string that starts with 276 for domestic numbers, sobjToListBorL uses it to pull such
 * numbers out of free text, and sintGetBLand, sintGetKreis and related methods cut digit groups
 * out of the normalized value. The text encoders write null as "%--" and a string holding only
 * char 0 as "%KA", and the matching decoders turn both markers back. The remaining methods read
 * files, environment variables, host addresses and JVM memory figures.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * <b>HitHelpers</b>
 * <p/>
 * Die Klasse HitHelpers bietet einige Hilfsfunktionen.
 * Alle Funktionen sind als static deklariert, somit ist kein Instanziieren des
 * Objektes nötig.
 */
public class HitHelpers
{
    /**
     * Single (E) and double (D) quote characters; the EHK and DHK wrappers pass them to
     * sstrEnquote and sstrDequote.
     */
    public final static char scchrTrenn_E_HK = '\'';
    public final static char scchrTrenn_D_HK = '\"';

    /**
     * Opening and closing pairs that the Parentheses, Brackets and Braces wrappers hand to
     * sstrGetFromWithin; scchrKonst_BLANK is the only character that sstrTrimOnlyBlanks and
     * sstrCompactBlanks remove.
     */
    public final static char scchrParentheses_auf = '(',
            scchrParentheses_zu = ')',
            scchrBrackets_auf = '[',
            scchrBrackets_zu = ']',
            scchrBraces_auf = '{',
            scchrBraces_zu = '}',
            scchrKonst_LT = '<',
            scchrKonst_GT = '>',
            scchrKonst_BLANK = ' ',
            scchrKonst_AMP = '&';

    /**
     * Line-end sequences as bytes, as strings and as single characters.
     */
    public final static byte[] scabytCrLf = {'\r', '\n'};
    public final static String scstrCrLf = "\r\n";
    public final static String scstrCr = "\r";
    public final static String scstrLf = "\n";
    /**
     * A one-character string holding char 0; sstrHexQuote and sstrXmlQuote write exactly this
     * value as "%KA", sstrHexUnquote turns "%KA" back into it, and sstrVectStrToStr prints it as
     * "%KA".
     */
    public final static String scstrKA = (char) 0 + "";
    public final static char scchrCr = '\r';
    public final static char scchrLf = '\n';

    /**
     * Each constant is parsed from a string with no decimal point, so its scale is 0; the 10E
     * constants are powers of ten, and sobjGetDummyBnr4ILAnd multiplies a state code by
     * scobjBig10E12.
     */
    public static BigDecimal
            scobjBig0 = new BigDecimal("0"),
            scobjBig1 = new BigDecimal("1"),
            scobjBig2 = new BigDecimal("2"),
            scobjBig3 = new BigDecimal("3"),
            scobjBig4 = new BigDecimal("4"),
            scobjBig5 = new BigDecimal("5"),
            scobjBig6 = new BigDecimal("6"),
            scobjBig7 = new BigDecimal("7"),
            scobjBig8 = new BigDecimal("8"),
            scobjBig9 = new BigDecimal("9"),
            scobjBig10 = new BigDecimal("10"),
            scobjBig10E2 = new BigDecimal("100"),
            scobjBig10E3 = new BigDecimal("1000"),
            scobjBig10E4 = new BigDecimal("10000"),
            scobjBig10E5 = new BigDecimal("100000"),
            scobjBig10E6 = new BigDecimal("1000000"),
            scobjBig10E7 = new BigDecimal("10000000"),
            scobjBig10E8 = new BigDecimal("100000000"),
            scobjBig10E9 = new BigDecimal("1000000000"),
            scobjBig10E10 = new BigDecimal("10000000000"),
            scobjBig10E11 = new BigDecimal("100000000000"),
            scobjBig10E12 = new BigDecimal("1000000000000"),
            scobjBig10E15 = new BigDecimal("1000000000000000"),
            scobjZaAktionBnrUgAbsolut = new BigDecimal("900000000000000"),
            scobjZbAktionBnrUgAbsolut = new BigDecimal("900000000000000"),
            scobjBig1250 = new BigDecimal("1250");

    public static BigDecimal scobjNeg1250 = new BigDecimal("-1250");

    /**
     * These three values match the niebm argument of sintCompareOrMiss: Low sorts a null before
     * any number, High sorts it after, and Nothing treats it as equal.
     */
    public final static int scintWhatIfNull_Low = -1;
    public final static int scintWhatIfNull_Nothing = 0;
    public final static int scintWhatIfNull_High = 1;

    /**
     * Wrapper von sobjInteger
     *
     * @param strWert
     * @return in
     * @throws NumberFormatException
     */
    public final static int sintInteger(String strWert) throws NumberFormatException
    {
        // Unboxes the result of the lenient parser; a null, blank-only or non-numeric input
        // reaches the caller as NumberFormatException rather than a default.
        return sobjInteger(strWert).intValue();
    }

    /**
     * Wrapper von Integer.decode()
     *
     * @param strWert
     * @return in
     * @throws NumberFormatException
     */
    public final static int sintIntegerStrict(String strWert) throws NumberFormatException
    {
        // Integer.decode reads the text exactly as given: a leading "0x" or "#" means hex and a
        // leading 0 means octal, so "010" gives 8 here but 10 from sintInteger, and blanks or
        // trailing commas are rejected.
        return Integer.decode(strWert).intValue();
    }


    /**
     * Erfragt ein Wert des type Integer, führende plus blanks oder 0 wird
     * ignoriert.
     *
     * @param strWert
     * @return Integer
     * throws NumberFormatException
     */
    public final static Integer sobjInteger(String strWert) throws NumberFormatException
    {
        int intLen;
        int intBegin;
        int intEnd;

        // A null input fails the same way as unparsable text, so callers only have to handle
        // NumberFormatException.
        if (strWert == null)
            throw new NumberFormatException();

        intLen = strWert.length();

        //  Suche von hinten nach einem blank oder komma
        intEnd = intLen - 1;
        // Trailing commas and blanks are dropped from the right; the scan stops at index 0, so the
        // first character is never removed here.
        while (intEnd > 0)
        {
            switch (strWert.charAt(intEnd))
            {
                case ',':
                case ' ':
                    intEnd--;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Suche von vorne nach blank, plus oder 0
        intBegin = 0;
        // Leading '+', '0' and blanks are skipped, but never past intEnd, so at least one
        // character remains ("000" becomes "0"). Removing the zeros also keeps Integer.decode from
        // reading a value such as "010" as octal.
        while (intBegin < intEnd)
        {
            switch (strWert.charAt(intBegin))
            {
                case '+':
                case '0':
                case ' ':
                    intBegin++;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Nur extrahieren wenn noetig
        if (intBegin <= 0 && intEnd >= (intLen - 1))
            return Integer.decode(strWert);

        // Worked example: " +0042, " has length 8; the right scan stops at index 5 ('2') and the
        // left scan at index 4 ('4'), so "42" is decoded. When nothing was trimmed, the full
        // string goes to decode unchanged.
        return Integer.decode(strWert.substring(intBegin, intEnd + 1));
    }

    /**
     * Erfragt ein Wert des Type Integer, führende plus blanks oder 0 wird
     * ignoriert.
     *
     * @param strWert
     * @param objDefault
     * @return Integer
     */
    public final static Integer sobjInteger(String strWert, Integer objDefault)
    {
        Integer objInt;
        try
        {
            // Every failure, whether null input, non-numeric text or a value outside the int
            // range, is caught and turned into objDefault.
            objInt = sobjInteger(strWert);
            if (objInt == null)
                objInt = objDefault;
            return objInt;
        } catch (Exception e)
        {
            return objDefault;
        }
    }

    /**
     * Erfragt ein Wert des Type Integer, führende plus blanks oder 0 wird
     * ignoriert.
     *
     * @param strWert
     * @param intDefault
     * @return int
     */
    public final static int sintInteger(String strWert, int intDefault)
    {
        int intInt;
        try
        {
            // Same lenient parse as sobjInteger, but any failure yields the primitive intDefault;
            // for example sintInteger("abc", -1) returns -1.
            Integer objInt = sobjInteger(strWert);
            intInt = (objInt == null) ? intDefault : objInt.intValue();
            return intInt;
        } catch (Exception e)
        {
            return intDefault;
        }
    }


    /**
     * Erfragt ein Wert des Type Long, führende plus oder 0 wird ignoriert.
     *
     * @param strWert
     * @return Long
     * throws NumberFormatException
     */
    public final static Long sobjLong(String strWert) throws NumberFormatException
    {
        int intLen;
        int intBegin;
        int intEnd;

        // Same trimming rules as sobjInteger, but the cleaned text goes to Long.decode, so values
        // of up to 19 digits fit, including 15-digit numbers such as a normalized Bnr.
        if (strWert == null)
            throw new NumberFormatException();

        intLen = strWert.length();

        //  Suche von hinten nach einem blank oder komma
        intEnd = intLen - 1;
        while (intEnd > 0)
        {
            switch (strWert.charAt(intEnd))
            {
                case ',':
                case ' ':
                    intEnd--;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Suche von vorne nach blank, plus oder 0
        intBegin = 0;
        while (intBegin < intEnd)
        {
            switch (strWert.charAt(intBegin))
            {
                case '+':
                case '0':
                case ' ':
                    intBegin++;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Nur extrahieren wenn noetig
        if (intBegin <= 0 && intEnd >= (intLen - 1))
            return Long.decode(strWert);

        // Example: "+0100" loses '+' and the leading zero and is decoded as "100", giving 100 and
        // not the octal value 64.
        return Long.decode(strWert.substring(intBegin, intEnd + 1));
    }

    /**
     * Erfragt ein Wert des Type Long, führende plus oder 0 wird ignoriert.
     *
     * @param strWert
     * @param lngDefault
     * @return Long
     */
    public final static Long sobjLong(String strWert, Long lngDefault)
    {
        Long objInt;
        try
        {
            // Any exception, including the one for a null input, returns lngDefault.
            objInt = sobjLong(strWert);
            if (objInt == null)
                objInt = lngDefault;
            return objInt;
        } catch (Exception e)
        {
            return lngDefault;
        }
    }

    /**
     * Erfragt ein Wert des Typ long, führende plus oder 0 wird ignoriert.
     *
     * @param strWert
     * @param lngDefault
     * @return long
     */
    public final static long slngLong(String strWert, long lngDefault)
    {
        long lngInt;
        try
        {
            // Works like sobjLong but returns the primitive: " 276091234567890 " loses both blanks
            // and yields 276091234567890.
            Long objInt = sobjLong(strWert);
            lngInt = (objInt == null) ? lngDefault : objInt.longValue();
            return lngInt;
        } catch (Exception e)
        {
            return lngDefault;
        }
    }

    /**
     * Erfragt ein Wert vom Type Double
     *
     * @param strWert
     * @return Double
     * throws NumberFormatException
     */
    public final static Double sobjDouble(String strWert) throws NumberFormatException
    {
        int intLen;
        int intBegin;
        int intEnd;

        if (strWert == null)
            throw new NumberFormatException();

        // The same trimming applies, but Double.valueOf only knows '.' as the decimal separator,
        // so "12,5" fails while the trailing comma in "12," is cut and the result is 12.0.
        intLen = strWert.length();

        //  Suche von hinten nach einem blank oder komma
        intEnd = intLen - 1;
        while (intEnd > 0)
        {
            switch (strWert.charAt(intEnd))
            {
                case ',':
                case ' ':
                    intEnd--;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Suche von vorne nach blank, plus oder 0
        intBegin = 0;
        while (intBegin < intEnd)
        {
            switch (strWert.charAt(intBegin))
            {
                case '+':
                case '0':
                case ' ':
                    intBegin++;
                    continue;
                default:
                    break;
            }
            break;
        }

        //  Nur extrahieren wenn noetig
        if (intBegin <= 0 && intEnd >= (intLen - 1))
            return Double.valueOf(strWert);
        else
            return Double.valueOf(strWert.substring(intBegin, intEnd + 1));
    }

    /**
     * Altersklasse zwischen Anfangs- und Endedatum (1 bis 24 Monate, 2 bis 30
     * Monate, 3 bis 36 Monate, ... 13 bis 96 Monate, sonst 14)
     *
     * @param datAnfang
     * @param datEnde
     * @return 0..14, 0 wenn ein Datum fehlt oder das Ende vor dem Anfang liegt
     */
    public static int sintGetAKX(Date datAnfang, Date datEnde)
    {
        // The result stays 0 when either date is null.
        int intRet = 0;

        if (datAnfang != null && datEnde != null)
        {
            // lngDiff holds the end date's day number from HitSimpleDTS.slngDaySinceBegin and not
            // a difference; each check below compares it with the day number of a date derived
            // from datAnfang.
            long lngDiff = HitSimpleDTS.slngDaySinceBegin(datEnde);
            // An end before the start yields 0, the same as a missing date.
            if (lngDiff < HitSimpleDTS.slngDaySinceBegin(datAnfang))
                intRet = 0;
            else
            {
                // Each bound passes datAnfang with 24, 30, 36 up to 96 as the month argument, and
                // 0 and -1 as the other arguments, to HitSimpleDTS.sobjSqlDateAddMonthsAndYears.
                // The first bound the end day does not exceed picks the class, so class 1 spans
                // the whole first 24 months, each later class spans six months, and anything past
                // the 96 bound is 14.
                if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 24, 0, -1)))
                    intRet = 1;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 30, 0, -1)))
                    intRet = 2;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 36, 0, -1)))
                    intRet = 3;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 42, 0, -1)))
                    intRet = 4;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 48, 0, -1)))
                    intRet = 5;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 54, 0, -1)))
                    intRet = 6;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 60, 0, -1)))
                    intRet = 7;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 66, 0, -1)))
                    intRet = 8;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 72, 0, -1)))
                    intRet = 9;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 78, 0, -1)))
                    intRet = 10;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 84, 0, -1)))
                    intRet = 11;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 90, 0, -1)))
                    intRet = 12;
                else if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, 96, 0, -1)))
                    intRet = 13;
                else
                    intRet = 14;
            }
        }
        return intRet;
    }

    /**
     * Altersklasse in Halbjahren zwischen Anfangs- und Endedatum (1 bis 6
     * Monate, 2 bis 12 Monate, 3 bis 18 Monate, usw.)
     *
     * @param datAnfang
     * @param datEnde
     * @return 0..61, 0 wenn ein Datum fehlt oder das Ende vor dem Anfang liegt
     */
    public static int sintGetAKHJ(Date datAnfang, Date datEnde)
    {
        int intRet = 0;

        if (datAnfang != null && datEnde != null)
        {
            long lngDiff = HitSimpleDTS.slngDaySinceBegin(datEnde);
            if (lngDiff < HitSimpleDTS.slngDaySinceBegin(datAnfang))
                intRet = 0;
            else
            {
                // The bound for step i uses i * 6 months, that is 6, 12 up to 360; the loop stops
                // at the first bound reached because intRet is then no longer 0.
                for (int i = 1; i <= 60 && intRet == 0; i++)
                {
                    if (lngDiff <= HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(datAnfang, i * 6, 0, -1)))
                        intRet = i;
                }
                // An end beyond the 360-month bound gives 61.
                if (intRet == 0) // nicht in den Schranken, dann 61
                    intRet = 61;
            }
        }
        return intRet;
    }

    public static boolean sblnVectorEmpty(Vector vec)
    {
        return vec == null || vec.size() == 0;
    }

    public static final boolean sblnIsEmpty(String strOrnull)
    {
        return strOrnull == null || strOrnull.length() == 0;
    }

    /**
     * Liefert den Wert des Integer als int.
     *
     * @param objinteger
     * @return Wert, bei NULL kommt 0 zurück.
     */
    public static int sintValOr0(Integer objinteger)
    {
        int intValpluseins = 0;

        if (objinteger != null)
            intValpluseins = objinteger.intValue();

        return intValpluseins;

    }

    public static final boolean sblnIsEmptyBlankOrProzStrich(String strOrnull)
    {
        // "%--" is the null marker written by sstrHexQuote and sstrXmlQuote, so a quoted null
        // counts as empty here, and so does text made only of whitespace.
        return strOrnull == null || strOrnull.trim().length() == 0 || strOrnull.equals("%--");
    }

    public static final boolean sblnIsEmpty(Object objOrString)
    {
        boolean blnIsEmpty = false;
        try
        {
            // Emptiness is judged on toString(); if toString throws, the exception is swallowed
            // and the object counts as not empty.
            if (objOrString == null || objOrString.toString().length() == 0)
                blnIsEmpty = true;
        } catch (Exception e)
        {
        }
        return blnIsEmpty;
    }

    /**
     * -1==cannottest 0==null ,1=is blank 2=has letters
     *
     * @param objOrString
     * @return -1==cannottest 0==null ,1=is blank 2=has letters
     */
    public static final int sintIsEmpty(Object objOrString)
    {
        // Only a zero-length toString gives 1; text made of blanks gives 2 because nothing is
        // trimmed, and -1 is returned only when toString throws.
        int intIsEmpty;
        try
        {
            if (objOrString == null)
                intIsEmpty = 0;
            else if (objOrString.toString().length() == 0)
                intIsEmpty = 1;
            else
                intIsEmpty = 2;
        } catch (Exception e)
        {
            intIsEmpty = -1;
        }
        return intIsEmpty;
    }

    public static final boolean isNullOrEmpty(String strOrNull)
    {
        if (strOrNull == null)
            return true;
        if (strOrNull.length() == 0)
            return true;
        return false;
    }

    public static final boolean isNullOrWhitespace(String strOrNull)
    {
        if (strOrNull == null)
            return true;

        // trim() removes every character up to ' ', so tabs and line breaks also count as
        // whitespace.
        return isNullOrEmpty(strOrNull.trim());
    }

    /**
     * Dispatches on the runtime type; a collection or array type not listed here, such as a
     * LinkedList or a long[], throws UnsupportedOperationException instead of returning a result.
     */
    public static final boolean isNullOrEmpty(Object objOrNull)
    {
        if (objOrNull == null)
            return true;
        if (objOrNull instanceof String)
            return isNullOrEmpty((String) objOrNull);
        if (objOrNull instanceof Vector)
            return ((Vector) objOrNull).size() == 0;
        if (objOrNull instanceof ArrayList)
            return ((ArrayList) objOrNull).size() == 0;
        if (objOrNull instanceof String[])
            return ((String[]) objOrNull).length == 0;
        if (objOrNull instanceof int[])
            return ((int[]) objOrNull).length == 0;
        throw new UnsupportedOperationException(
                "Type " + objOrNull.getClass().getName() + " has no test procedure");
    }


    /**
     * Prüft, ob ofwhat einem der Strings entspricht.
     *
     * @param ofwhat
     * @param isoneof
     * @return
     */
    public static final boolean isOneOf(String ofwhat, String... isoneof)
    {
        // Exact, case-sensitive match; for example isOneOf("b", "a", "b") is true.
        return isOneOf(false, ofwhat, isoneof);
    }


    public static final boolean isOneOfIC(String ofwhat, String... isoneof)
    {
        // Case-insensitive variant: isOneOfIC("Abc", "x", "ABC") is true because both sides are
        // lowercased before the comparison.
        return isOneOf(true, ofwhat, isoneof);
    }

    private static final boolean isOneOf(boolean ic, String ofwhat, String... isoneof)
    {
        boolean oneof = false;

        // isoneof has the static type String[], so this call binds to isNullOrEmpty(Object), whose
        // String[] branch reports a null or empty list; the result is then false.
        if (isNullOrEmpty(isoneof))
            return oneof;

        // With ic, both sides are lowered with toLowerCase() in the default locale, so ofwhat must
        // be non-null in that mode.
        if (ic)
            ofwhat = ofwhat.toLowerCase();

        for (String isone : isoneof)
        {
            // A null entry matches only a null ofwhat; the first match stops the loop.
            if (isone != null)
            {
                if (ic)
                    isone = isone.toLowerCase();
                oneof = isone.equals(ofwhat);
            } else
                oneof = ofwhat == null;
            if (oneof) break;
        }
        return oneof;
    }


    public static String getForNum(int count, String buha, String buhen, String suf)
    {
        // The plural text also serves as the text for zero, so getForNum(0, "# Tier", "# Tiere",
        // "#") gives "0 Tiere".
        return getForNum(count, buha, buhen, suf, buhen);
    }

    /**
     * Wählt Einzahl, Mehrzahl oder Text für 0 abhängig von num.
     *
     * @param num
     * @param ein
     * @param mn
     * @param doplaceholdernum durch num string ersetzen
     * @param dbnull           Text für num == 0
     * @return
     */
    public static String getForNum(int num, String ein, String mn, String doplaceholdernum, String dbnull)
    {
        // Picks ein for 1, dbnull for 0 and mn for any other count, negatives included; then every
        // occurrence of doplaceholdernum is replaced by the count, so (3, "# Tier", "# Tiere",
        // "#", "kein Tier") gives "3 Tiere". The chosen text must not be null.
        String hlp = num == 1 ? ein : num == 0 ? dbnull : mn;
        if (doplaceholdernum != null)
            hlp = hlp.replace(doplaceholdernum, Integer.toString(num));
        return hlp;
    }

    /**
     * Vergleicht zwei Objects mit null erlaubt
     *
     * @param obja
     * @param objb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEquals(Object obja, Object objb)
    {
        // Two nulls are equal, a single null is not, and otherwise obja.equals(objb) decides.
        return obja == null && objb == null ? true : obja != null && objb != null ? obja.equals(objb) : false;
    }

    /**
     * Vergleicht zwei Integers mit null = 0 erlaubt. NULL gilt als 0 (Null).
     *
     * @param obja
     * @param objb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEqualsNullEq0(Integer obja, Integer objb)
    {
        // Both sides are widened to long, so null and 0 compare equal, and two distinct Integer
        // objects are compared by value, not by identity.
        long lnga = obja == null ? 0L : obja.longValue();
        long lngb = objb == null ? 0L : objb.longValue();
        return lnga == lngb;
    }

    /**
     * Vergleicht zwei BigDecimal mit null erlaubt
     *
     * @param obja
     * @param objb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEquals(BigDecimal obja, BigDecimal objb)
    {
        // Comparing doubleValue() ignores scale, so 1.0 and 1.00 are equal here although
        // BigDecimal.equals would report them as different.
        return obja == null && objb == null ? true : obja != null && objb != null ? obja.doubleValue() == objb.doubleValue() : false;
    }

    /**
     * Vergleicht zwei sql date mit null erlaubt
     *
     * @param obja
     * @param objb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEquals(Date obja, Date objb)
    {
        // The comparison of the two dates is left to HitSimpleDTS.sblnEquals.
        return HitSimpleDTS.sblnEquals(obja, objb);
    }

    /**
     * Vergleicht zwei BigDecimal mit null = 0.0 erlaubt
     *
     * @param obja
     * @param objb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEqualsNullEq0(BigDecimal obja, BigDecimal objb)
    {
        // A null counts as 0.0, so null equals new BigDecimal("0.00").
        double dbla = obja == null ? 0 : obja.doubleValue();
        double dblb = objb == null ? 0 : objb.doubleValue();
        return dbla == dblb;
    }

    /**
     * Vergleicht zwei Strings mit null erlaubt, dequoted " und ' Quotes und
     * vergleich alle Zeichen
     *
     * @param stra
     * @param strb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEqualsIgnoreHK(String stra, String strb)
    {
        if (stra == null && strb == null)
            return true;
        //  One NULL, other not NULL = false
        if (stra == null || strb == null)
            return false;

        //  Else trim before compare
        stra = stra.trim();
        strb = strb.trim();
        // A plain match after trimming wins before any quote handling.
        if (stra.equals(strb))
            return true;

        //  And Retry after Dequote
        String strhelp = sstrDequoteFromDHK(stra);
        // Each side is dequoted on its own, double quotes first and single quotes as fallback, so
        // 'abc' equals "abc" and abc; doubled inner quotes collapse, so 'it''s' equals it's.
        if (strhelp == null)
            strhelp = sstrDequoteFromEHK(stra);
        if (strhelp != null)
            stra = strhelp;
        strhelp = sstrDequoteFromDHK(strb);
        if (strhelp == null)
            strhelp = sstrDequoteFromEHK(strb);
        if (strhelp != null)
            strb = strhelp;
        return stra.equals(strb);
    }

    /**
     * Vergleicht zwei Strings mit null und empty = "" erlaubt, Inhalt wirds
     * ganz verglichen
     *
     * @param stra
     * @param strb
     * @return true bei beide null/leer || beide equal
     */
    public final static boolean sblnEqualsNullEqEmpty(String stra, String strb)
    {
        // Null and zero-length text count as the same empty value; nothing is trimmed, so " "
        // differs from "".
        boolean blnHasNullorempty1 = false;
        if (stra == null || stra.length() == 0)
            blnHasNullorempty1 = true;
        boolean blnHasNullorempty2 = false;
        if (strb == null || strb.length() == 0)
            blnHasNullorempty2 = true;

        if (blnHasNullorempty1 && blnHasNullorempty2)
        { // beide leer ist gleich
            return true;
        } else if (blnHasNullorempty1 == false && blnHasNullorempty2 == false)
        { // beide sind nicht leer also normal checken
            // Both sides are non-empty here, so stra cannot be null at this point and equals
            // decides.
            if (stra != null)
                return stra.equals(strb);
            else
            {
                return false;
            }
        } else
        { // eins ist leer, eins hat was
            return false;
        }
    }

    /**
     * Vergleicht die String-Darstellung zweier Objekte, null und leer gelten als gleich
     *
     * @param obja
     * @param objb
     * @return true bei beide null/leer || beide equal
     */
    public final static boolean sblnEqualsNullEqEmpty(Object obja, Object objb)
    {
        // Compares the toString() forms, so Integer 5 equals "5", and a null equals an object
        // whose toString() is empty.
        return sblnEqualsNullEqEmpty(obja == null ? null : obja.toString(), objb == null ? null : objb.toString());
    }

    /**
     * Vergleicht zwei Strings mit blank ignore und auch null mit null
     *
     * @param stra
     * @param strb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEqualsNullEqEmptyIgnoreBlank(String stra, String strb)
    {
        boolean blnEquals = false;

        // Emptiness is tested before trimming, so " " against null is false, while " a" against "a
        // " is true.
        boolean blnIs1NullOrEmpty = stra == null || stra.length() == 0;
        boolean blnIs2NullOrEmpty = strb == null || strb.length() == 0;

        if (blnIs1NullOrEmpty && blnIs2NullOrEmpty)
            blnEquals = true;
        else if (blnIs1NullOrEmpty == false && blnIs2NullOrEmpty == false)
        {
            if (stra != null && strb != null)
                blnEquals = stra.trim().equals(strb.trim());
        }
        return blnEquals;
    }

    /**
     * Vergleicht zwei Strings mit blank ignore und auch null mit null
     *
     * @param stra
     * @param strb
     * @return true bei beide null || beide equal
     */
    public final static boolean sblnEqualsIgnoreBlank(String stra, String strb)
    {
        // Both sides are trimmed before equals; a null equals only another null.
        return stra == null && strb == null ? true : stra != null && strb != null ? stra.trim().equals(strb.trim()) : false;
    }

    public final static boolean sblnEqualsOrMiss(Object obja, Object objb)
    {
        // A missing side (null, or an empty toString) matches anything; otherwise equals() decides
        // on the objects themselves, so Integer 5 and "5" do not match.
        return obja == null || objb == null || obja.toString().length() == 0 || objb.toString().length() == 0 ? true : obja.equals(objb);
    }

    /**
     * Vergleicht zwei Zahlen, null wird je nach niebm eingeordnet
     *
     * @param obja
     * @param objb
     * @param niebm -1 ,0,1
     * @return -1 0 1
     */
    public final static int sintCompareOrMiss(Integer obja, Integer objb, int niebm)
    {
        // niebm places nulls: -1 sorts a null first, 1 sorts it last, and 0 or any other value
        // treats it as equal. Example: (null, 3, -1) gives -1 and (3, null, -1) gives 1.
        int intreturnvalue = 0;

        if (obja == null && objb == null)
            intreturnvalue = 0;
        else if (obja == null)
        {
            switch (niebm)
            {
                case -1:
                    intreturnvalue = -1;
                    break;
                case 0:
                    intreturnvalue = 0;
                    break;
                case 1:
                    intreturnvalue = 1;
                    break;
                default:
                    break;
            }
        } else if (objb == null)
        {
            switch (niebm)
            {
                case -1:
                    intreturnvalue = 1;
                    break;
                case 0:
                    intreturnvalue = 0;
                    break;
                case 1:
                    intreturnvalue = -1;
                    break;
                default:
                    break;
            }
        } else
        {
            // Both values present: a plain numeric comparison that returns -1, 0 or 1.
            int intobja = obja;
            int intobjb = objb;
            if (intobja < intobjb)
                intreturnvalue = -1;
            else if (intobja > intobjb)
                intreturnvalue = 1;
        }
        return intreturnvalue;
    }

    /**
     * Vergleicht zwei Zahlen, null wird je nach niebm eingeordnet
     *
     * @param obja
     * @param objb
     * @param niebm -1 ,0,1
     * @return -1 0 1
     */
    public final static int sintCompareOrMiss(BigDecimal obja, BigDecimal objb, int niebm)
    {
        // Same null placement as the Integer overload; two values go through BigDecimal.compareTo,
        // which ignores scale, so 2.0 and 2.00 give 0.
        int intreturnvalue = 0;

        if (obja == null && objb == null)
            intreturnvalue = 0;
        else if (obja == null)
        {
            switch (niebm)
            {
                case -1:
                    intreturnvalue = -1;
                    break;
                case 0:
                    intreturnvalue = 0;
                    break;
                case 1:
                    intreturnvalue = 1;
                    break;
                default:
                    break;
            }
        } else if (objb == null)
        {
            switch (niebm)
            {
                case -1:
                    intreturnvalue = 1;
                    break;
                case 0:
                    intreturnvalue = 0;
                    break;
                case 1:
                    intreturnvalue = -1;
                    break;
                default:
                    break;
            }
        } else
            intreturnvalue = obja.compareTo(objb);

        return intreturnvalue;
    }


    /**
     * Vergleicht zwei Strings mit blank ignore, null oder leer gilt als passend
     *
     * @param stra
     * @param strb
     * @return true bei einem null/leer || beide equal
     */
    public final static boolean sblnEqualsOrMissIgnoreBlank(String stra, String strb)
    {
        // A missing side matches anything; emptiness is judged before trimming, so "  " still has
        // to equal the other side once trimmed.
        return stra == null || strb == null || stra.length() == 0 || strb.length() == 0 ? true : stra.trim().equals(strb.trim());
    }


    public final static boolean sblnStartsWith(String string, char character)
    {
        boolean blnReturn = false;
        if (string != null)
        {
            // Leading whitespace is skipped, so "  #x" starts with '#'; null and blank text give
            // false.
            string = string.trim();
            if (string.length() > 0)
                blnReturn = string.charAt(0) == character;
        }
        return blnReturn;
    }


    /**
     * Prüfung, ob der gegebene String nur Ziffern und Datumszeichen enthält
     *
     * @param strWert
     * @return
     */
    public final static boolean sblnIsNurZifferOrDateChars(String strWert)
    {
        boolean blnIsZiffer = true;
        int intChar;
        // strWert must not be null; an empty text gives true.
        int intEnd = strWert.length();
        for (int i = 0; i < intEnd; i++)
        {
            intChar = strWert.charAt(i);
            // continue inside the switch moves on to the next character; the break after the
            // switch is reached only from default and ends the scan at the first disallowed
            // character.
            switch (intChar)
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case '.':
                case ',':
                case '-':
                case '/':
                    continue;
                default:
                    blnIsZiffer = false;
                    break;
            }
            break;
        }

        return blnIsZiffer;
    }


    /**
     * Für Bnr, LomVB Prüfung
     *
     * @param strWert
     * @return
     */
    public final static boolean sblnIsNurZifferOrKommas(String strWert)
    {
        boolean blnIsZiffer = true;
        int intEnd;
        int intChar;

        // A null input passes as true, just like an empty one.
        if (strWert != null)
        {
            intEnd = strWert.length();
            for (int i = 0; i < intEnd; i++)
            {
                intChar = strWert.charAt(i);
                switch (intChar)
                {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case ',':
                        continue;
                    default:
                        blnIsZiffer = false;
                        break;
                }
                break;
            }
        }
        return blnIsZiffer;
    }


    /**
     * Für Bnr, LomVB Prüfung
     *
     * @param strWert
     * @return Error-Text beim ersten Zeichen, das keine Ziffer oder Komma ist
     */
    public final static String sstrIsNurZifferOrKommas(String strWert)
    {
        // Returns null when the text is null or holds only digits and commas; otherwise it returns
        // a short error text for the first offending character: a blank gives "LEER" and anything
        // else gives the character in double quotes, so "12a" gives "a" in quotes.
        if (strWert == null)
            return null;

        int intEnd = strWert.length();
        for (int i = 0; i < intEnd; i++)
        {
            char chr = strWert.charAt(i);
            switch (chr)
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case ',':
                    break;
                case ' ':
                    return "LEER";
                default:
                    return "\"" + chr + "\"";
            }
        }
        return null;
    }

    public static int indexOfAnyBut(String str, String searchChars)
    {
        // Returns the index of the first character not contained in searchChars, so
        // indexOfAnyBut("007a", "0") is 2; empty or null arguments, and strings made only of
        // searchChars, give -1.
        if (isEmpty(str) || isEmpty(searchChars))
            return -1;
        for (int i = 0; i < str.length(); i++)
        {
            if (searchChars.indexOf(str.charAt(i)) < 0)
                return i;
        }

        return -1;
    }

    public static boolean isEmpty(char s[])
    {
        return s == null || s.length == 0;
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * Nicht umgesetzt, liefert immer "????".
     *
     * @param normaltext
     * @param embracefkt
     * @return
     */
    public static String sstrGetWordAfter(String normaltext, String embracefkt)
    {
        return "????";
    }

    public static String sstrTrimOnlyBlanks(String value)
    {
        // Only ' ' is removed, unlike String.trim, so tabs and line breaks stay; text made only of
        // blanks becomes "", and a string with nothing to cut is returned as the same object.
        if (value != null)
        {
            int intLen = value.length();
            if (intLen > 0)
            {
                int intBegin = 0, intEnd = intLen - 1;
                while (intBegin < intLen && value.charAt(intBegin) == scchrKonst_BLANK)
                    intBegin++;
                if (intBegin == intLen)
                    return "";

                while (intEnd >= 0 && value.charAt(intEnd) == scchrKonst_BLANK)
                    intEnd--;
                if (intBegin > 0 || intEnd < intLen - 1)
                    value = value.substring(intBegin, intEnd + 1);
            }
        }
        return value;
    }


    public static String sstrCompactBlanks(String value)
    {
        // Drops every blank, not only repeated ones, so "a  b c" becomes "abc"; a string without
        // blanks is returned unchanged.
        if (value != null && value.indexOf(scchrKonst_BLANK) >= 0)
        {
            StringBuffer strBufAusgabe = new StringBuffer();
            for (int i = 0; i < value.length(); i++)
            {
                switch (value.charAt(i))
                {
                    case scchrKonst_BLANK:
                        break;
                    default:
                        strBufAusgabe.append(value.charAt(i));
                        break;
                }
            }
            value = strBufAusgabe.toString();
        }
        return value;
    }

    public static String sstrKuerzen(String strWert, int intLen, int intTyp)
    {
        return sstrKuerzen(strWert, intLen, intTyp, false);
    }

    /**
     * intTyp selects how to cut: 2 keeps intLen - 3 characters plus "..." so the result is exactly
     * intLen long, which needs intLen of at least 3; 1 keeps intLen characters and appends "...
     * (org.Len=n)", so the result is longer than intLen; any other type just cuts. With "Hallo
     * Welt" and intLen 8, type 2 gives "Hallo..." and type 1 gives "Hallo We... (org.Len=10)".
     */
    public static String sstrKuerzen(String strWert, int intLen, int intTyp, boolean blnTrimmen)
    {
        int intIstLen;

        if (strWert != null)
        {
            //  Bei Bedarf blanks ignorieren
            if (blnTrimmen)
                strWert = strWert.trim();

            if (strWert != null)
            {
                //  Neue Laenge bekannt?
                if (intLen >= 0)
                {
                    // A negative intLen leaves the text uncut; when trimming is requested, it
                    // happens before the length is measured.
                    intIstLen = strWert.length();

                    //  Wenn zu lang, dann kuerzen
                    if (intIstLen > intLen)
                    {
                        if (intTyp == 2)
                        {
                            strWert = strWert.substring(0, intLen - 3) + "...";
                        } else
                        {
                            strWert = strWert.substring(0, intLen);

                            if (intTyp == 1)
                                strWert = strWert + "... (org.Len=" + intIstLen + ")";
                        }
                    }
                }
            }
        }
        return strWert;
    }

    public static String sstrTranslate(String strWert, String strFind, String strBy)
    {
        // Case-sensitive single-pass replacement of every occurrence.
        return sstrTranslateX(strWert, strFind, strBy, false, false);
    }

    public static String sstrTranslateIC(String strWert, String strFind, String strBy)
    {
        // Case-insensitive single-pass replacement; the replacement text is inserted exactly as
        // given.
        return sstrTranslateX(strWert, strFind, strBy, false, true);
    }

    public static String sstrTranslate(String strWert, String strFind, String strBy, boolean blnAfterChange_ReplaceAgain)
    {
        // With blnAfterChange_ReplaceAgain, the whole replacement is repeated on its own output
        // until no occurrence is left.
        return sstrTranslateX(strWert, strFind, strBy, blnAfterChange_ReplaceAgain, false);
    }

    public static String sstrWertEmbraceUpperCase(String strWert)
    {
        if (strWert != null)
        {
            // Null is passed through; other text goes through sstrTranslate with the tables
            // HitConsts.acstrTRANSLATE_LC and HitConsts.acstrTRANSLATE_UC.
            strWert = sstrTranslate(strWert, HitConsts.acstrTRANSLATE_LC, HitConsts.acstrTRANSLATE_UC);
        }
        return strWert;
    }

    public static String sstrFeldEmbraceUpperCase(String strFeld)
    {
        if (strFeld != null)
        {
            // Builds SQL text, not a value: strFeld is inserted verbatim, so it must be a column
            // or SQL expression. Both character lists hold 30 letters, so TRANSLATE maps them
            // position by position and turns ß into S.
            StringBuffer str = new StringBuffer();
            str.append("TRANSLATE(").append(strFeld).append(",'");
            str.append("abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\u00df");
            str.append("','").append("ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dcS");
            str.append("')");
            strFeld = str.toString();
        }
        return strFeld;
    }


    public static String sstrTranslateX(String strWert, String strFind, String strBy, boolean blnAfterChange_ReplaceAgain, boolean ic)
    {
        // A null text or a null search text is returned unchanged.
        if (strWert == null || strFind == null)
            return strWert;

        int intLenFind = strFind.length();

        // An empty search text returns early, because indexOf("") would match at every position
        // without moving forward and the loop below would never end.
        if (intLenFind == 0)
            return strWert;

        String strInPutHlp, strOutPutHlp, strFindHlp;

        // In case-insensitive mode, positions are found in a lowercased copy while the text is
        // copied from the original, so unmatched parts keep their case.
        if (!ic)
        {
            strInPutHlp = strWert;
            strOutPutHlp = strWert;
            strFindHlp = strFind;
        } else
        {
            strInPutHlp = strWert.toLowerCase();
            strOutPutHlp = strWert;
            strFindHlp = strFind.toLowerCase();
        }
        int intFirstPos = strInPutHlp.indexOf(strFindHlp);
        int intLastPos = 0;

        if (intFirstPos < 0)
            return strOutPutHlp;

        StringBuffer objOutputBuffer = new StringBuffer(strWert.length() + 20);

        // indexOf returns -1 once nothing is left, which is below intLastPos and ends the loop.
        // Matches never overlap: "aaaa" with find "aa" and by "b" gives "bb".
        while (intFirstPos >= intLastPos)
        {
            objOutputBuffer.append(strOutPutHlp.substring(intLastPos, intFirstPos)).append(strBy);
            intLastPos = intFirstPos + intLenFind;
            intFirstPos = strInPutHlp.indexOf(strFindHlp, intLastPos);
        }

        // Text after the last match is appended unchanged.
        objOutputBuffer.append(strOutPutHlp.substring(intLastPos));


        strOutPutHlp = objOutputBuffer.toString();

        // Repetition works on the result: "aaa" with find "aa" and by "a" becomes "aa", then "a",
        // and then stops; the recursion ends only when a pass leaves no occurrence.
        if (blnAfterChange_ReplaceAgain)
            strOutPutHlp = sstrTranslateX(strOutPutHlp, strFind, strBy, blnAfterChange_ReplaceAgain, ic);

        return strOutPutHlp;
    }

    @Deprecated
    public static String sstrTranslateWrong1Char(String strWert, char chrFind, char chrBy)
    {
        int intLen = strWert.length();
        if (intLen == 0)
            return strWert;

        int intFirstPos = strWert.indexOf(strWert);
        int intLastPos = 0;

        if (intFirstPos < 0)
            return strWert;

        StringBuffer objOutputBuffer = new StringBuffer(intLen);

        while (intFirstPos >= intLastPos)
        {
            objOutputBuffer.append(strWert.substring(intLastPos, intFirstPos)).append(chrBy);
            intLastPos = intFirstPos + 1;
            intFirstPos = strWert.indexOf(chrFind, intLastPos);
        }

        objOutputBuffer.append(strWert.substring(intLastPos));

        return objOutputBuffer.toString();
    }

    public static String sstrTranslate(String strWert, char chrFind, char chrBy)
    {
        // strWert must not be null; an empty string, or one without chrFind, is returned as is.
        int intLen = strWert.length();
        if (intLen == 0)
            return strWert;

        int intFirstPos = strWert.indexOf(chrFind);
        int intLastPos = 0;

        if (intFirstPos < 0)
            return strWert;

        StringBuffer objOutputBuffer = new StringBuffer(intLen);

        // Every occurrence is replaced in one pass, so "1,5" with ',' replaced by '.' gives "1.5".
        while (intFirstPos >= intLastPos)
        {
            objOutputBuffer.append(strWert.substring(intLastPos, intFirstPos)).append(chrBy);
            intLastPos = intFirstPos + 1;
            intFirstPos = strWert.indexOf(chrFind, intLastPos);
        }

        objOutputBuffer.append(strWert.substring(intLastPos));

        return objOutputBuffer.toString();
    }


    public static String sstrTranslate(String strWert, char chrFind[], char chrBy[])
    {
        // The arrays must have equal length or null is returned. Pairs are applied in order, so a
        // later pair also sees earlier results: find {'a','b'} with by {'b','c'} turns "a" into
        // "c".
        int intLen = chrFind.length;
        if (intLen != chrBy.length)
            return null;

        for (int i = 0; i < intLen; i++)
            strWert = sstrTranslate(strWert, chrFind[i], chrBy[i]);

        return strWert;
    }

    /*
     * Verduppelt Chars
     */
    public static String sstrDuppChar_old(String strWert, char chrFind)
    {
        // Gives the same result as sstrDuppChar, built with a manual scan: every chrFind is
        // written twice.
        if (strWert == null)
            return null;

        int intLen = strWert.length();
        if (intLen == 0)
            return strWert;

        int intFirstPos = strWert.indexOf(chrFind);
        int intLastPos = 0;

        if (intFirstPos < 0)
            return strWert;

        StringBuffer objOutputBuffer = new StringBuffer(intLen);

        while (intFirstPos >= intLastPos)
        {
            objOutputBuffer.append(strWert.substring(intLastPos, intFirstPos)).append(chrFind).append(chrFind);
            intLastPos = intFirstPos + 1;
            intFirstPos = strWert.indexOf(chrFind, intLastPos);
        }

        objOutputBuffer.append(strWert.substring(intLastPos));

        return objOutputBuffer.toString();
    }

    public static String sstrDuppChar(String strWert, char chrFind)
    {
        String strFind = "" + chrFind;
        String strReplace = strFind + chrFind;
        // Every occurrence is doubled, so it's with a single quote gives it''s; null stays null.
        String strNeu = strWert == null ? null : strWert.replace(strFind, strReplace);
        return strNeu;
    }

    public static String sstrUnDuppChar(String strWert, char chrFind)
    {
        String strFind = "" + chrFind;
        String strReplace = strFind + chrFind;
        // Pairs are collapsed from left to right without overlap, so three quotes become two, and
        // a single quote stays as it is.
        String strNeu = strWert == null ? null : strWert.replace(strReplace, strFind);
        return strNeu;
    }

    public static String sstr3Punkt(String value)
    {
        if (value == null)
            return null;

        int intLen = value.length();
        // Strings of up to three characters are returned unchanged.
        if (intLen <= 3)
            return value;

        StringBuffer strBufAusgabe = new StringBuffer();
        int intBegin = 0;
        // The first group takes length % 3 characters so that every later group is exactly three
        // long: "1234567" gives "1.234.567" and "123456" gives "123.456". No check is made that
        // the text holds digits.
        int intStopp = intLen % 3;
        if (intStopp > 0)
        {
            strBufAusgabe.append(value.substring(0, intStopp));
            intBegin += intStopp;
        }

        while (intBegin < intLen)
        {
            if (intBegin > 0)
                strBufAusgabe.append('.');
            strBufAusgabe.append(value.substring(intBegin, intBegin + 3));
            intBegin += 3;
        }
        return strBufAusgabe.toString();
    }

    public static String sstrEnquoteWithDHK(String value)
    {
        return sstrEnquote(value, scchrTrenn_D_HK);
    }

    public static String sstrEnquoteWithEHK(String value)
    {
        return sstrEnquote(value, scchrTrenn_E_HK);
    }

    public static String sstrEnquote(String value, char chrQuote)
    {
        // Inner quotes are doubled before wrapping, so it's with a single quote becomes 'it''s';
        // sstrDequote reverses this.
        value = chrQuote + sstrDuppChar(value, chrQuote) + chrQuote;
        return value;
    }

    public static String sstrDequoteFromDHK(String value)
    {
        return sstrDequote(value, scchrTrenn_D_HK);
    }

    public static String sstrDequoteFromEHK(String value)
    {
        return sstrDequote(value, scchrTrenn_E_HK);
    }

    public static String sstrDequote(String value, char chrQuote)
    {
        // value must not be null. A text shorter than 2, or one that does not start and end with
        // chrQuote, gives null, which callers such as sblnEqualsIgnoreHK use to try the other
        // quote; two quotes alone give "".
        int intLen = value.length();
        if (intLen < 2 || value.charAt(0) != chrQuote || value.charAt(intLen - 1) != chrQuote)
        {
            return null;
        } else
        {
            value = value.substring(1, intLen - 1);
            value = sstrUnDuppChar(value, chrQuote);
            return value;
        }
    }

    public static String sstrGetFromWithinParentheses(String value)
    {
        return sstrGetFromWithin(value, scchrParentheses_auf, scchrParentheses_zu);
    }

    public static String sstrGetFromWithinBrackets(String value)
    {
        return sstrGetFromWithin(value, scchrBrackets_auf, scchrBrackets_zu);
    }

    public static String sstrGetFromWithinBraces(String value)
    {
        return sstrGetFromWithin(value, scchrBraces_auf, scchrBraces_zu);
    }


    public static String sstrGetFromWithin(String value, char chrAuf, char chrZu)
    {
        if (value != null)
        {
            int intKlammer = 0;
            char objChar;
            int intLen = value.length();
            // A value not starting with chrAuf, or shorter than 2, is returned unchanged.
            if (intLen < 2 || value.charAt(0) != chrAuf)
            {
                return value;
            } else
            {
                // The counter tracks nesting, so the match is the closer of the first opener:
                // "(a(b)c)d" gives "a(b)c" and the trailing "d" is dropped. An opener that is
                // never closed gives null.
                for (int i = 0; i < intLen; i++)
                {
                    objChar = value.charAt(i);
                    if (objChar == chrAuf)
                        intKlammer++;
                    else if (objChar == chrZu && --intKlammer == 0)
                        return value.substring(1, i);
                }
            }
        }
        return null;
    }

    public static String sstrJoin(int intAnzahl, String strWert, String strTrenn)
    {
        StringBuffer strBufAusgabe = new StringBuffer();
        // Repeats strWert intAnzahl times with strTrenn between the copies, so (3, "?", ",") gives
        // "?,?,?"; a count of zero or less gives "", and a null separator joins the copies
        // directly.
        for (int i = 0; i < intAnzahl; i++)
        {
            if (i > 0 && strTrenn != null)
                strBufAusgabe.append(strTrenn);
            strBufAusgabe.append(strWert);
        }

        return strBufAusgabe.toString();
    }

    public static int sintCountChar(String strWert, char chrFind, int intWennLaengeNull)
    {
        // strWert must not be null; an empty string returns intWennLaengeNull, otherwise the
        // number of chrFind, so "a;b;c" with ';' gives 2.
        int intLen = strWert.length();
        if (intLen == 0)
            return intWennLaengeNull;

        int intFirstPos = strWert.indexOf(chrFind);
        int intLastPos = 0;
        int intAnzahl = 0;

        if (intFirstPos < 0)
            return 0;

        while (intFirstPos >= intLastPos)
        {
            intAnzahl++;
            intLastPos = intFirstPos + 1;
            intFirstPos = strWert.indexOf(chrFind, intLastPos);
        }

        return intAnzahl;
    }

    public static String sstrHexQuote(String strWert)
    {
        // Null is written as the marker "%--" and a string of only char 0 as "%KA"; sstrHexUnquote
        // turns both back.
        if (strWert == null)
            return "%--";

        if (strWert.length() == 1 && strWert.charAt(0) == 0)
            return "%KA";

        StringBuffer strSuchBuffer = new StringBuffer(strWert.length() + 20);

        // These five characters are replaced by '%' plus their two hex digits; every other
        // character passes through, which is the format sstrHexUnquote decodes.
        char chrToReplace[] = {'%', ';', ':', 0x0D, 0x0A};

        int intReplaceLen = chrToReplace.length;

        int intPosOld = 0;
        // One slot per character holds its next position; the extra last slot holds length + 1,
        // larger than any real position, so it serves as the starting best when the smallest
        // position is picked.
        int intPosReplaceIdx[] = new int[intReplaceLen + 1];
        int i = 0;

        //  Hoechste 'Prio' auf grossen Dummy setzen
        i = intReplaceLen;
        intPosReplaceIdx[i] = strWert.length() + 1;

        //  Ermittle das minimum und jeweiligen Index, ab dem gesucht werden muss
        for (i = 0; i < chrToReplace.length; i++)
        {
            // intReplaceLen is reused as the index of the character with the smallest position
            // found; it keeps the value chrToReplace.length when nothing was found.
            intPosReplaceIdx[i] = strWert.indexOf(chrToReplace[i]);
            if (intPosReplaceIdx[i] > -1)
            {
                if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                    intReplaceLen = i;
            }
        }

        // With no special character at all, the input is returned as is.
        if (intReplaceLen == chrToReplace.length)
            return strWert;

        //  Dann der beste Weg gefunden
        while (intReplaceLen < chrToReplace.length && intPosReplaceIdx[intReplaceLen] >= intPosOld)
        {
            // Each pass copies the text up to the nearest special character and writes its code,
            // then searches that character again after it and picks the next nearest. Example:
            // "a;b%c" gives "a%3Bb%25c".
            try
            {
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen]));
                switch (intReplaceLen)
                {
                    case 0:
                        strSuchBuffer.append("%25");
                        break;
                    case 1:
                        strSuchBuffer.append("%3B");
                        break;
                    case 2:
                        strSuchBuffer.append("%3A");
                        break;
                    case 3:
                        strSuchBuffer.append("%0D");
                        break;
                    case 4:
                        strSuchBuffer.append("%0A");
                        break;
                }

                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen])).append('%');
                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            }
            // Only the character just written is searched again; the other slots still point past
            // intPosOld, because every pass consumes the nearest position.
            intPosReplaceIdx[intReplaceLen] = strWert.indexOf(chrToReplace[intReplaceLen], intPosOld);

            //  Dann den aktuellen 'besten' suchen
            intReplaceLen = chrToReplace.length;
            // A slot of -1 is skipped, so characters that no longer occur drop out; when all slots
            // are -1, intReplaceLen stays at the sentinel and the loop ends.
            for (i = 0; i < chrToReplace.length; i++)
                if (intPosReplaceIdx[i] > -1)
                    if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                        intReplaceLen = i;
        }

        // The text after the last special character is appended.
        strSuchBuffer.append(strWert.substring(intPosOld));

        return strSuchBuffer.toString();
    }


    public static String sstrXmlQuote(String strWert)
    {
        // Uses the same "%--" and "%KA" markers as sstrHexQuote for null and for the char-0
        // string.
        if (strWert == null)
            return "%--";

        if (strWert.length() == 1 && strWert.charAt(0) == 0)
            return "%KA";

        StringBuffer strSuchBuffer = new StringBuffer(strWert.length() + 20);

        // These characters become decimal character references (&#60;, &#62;, &#38;, &#39;, &#34;
        // in this order), using the same nearest-position scan as sstrHexQuote.
        char chrToReplace[] = {'<', '>', '&', '\'', '\"'};

        int intReplaceLen = chrToReplace.length;

        int intPosOld = 0;
        int intPosReplaceIdx[] = new int[intReplaceLen + 1];
        int i = 0;

        //  Hoechste 'Prio' auf grossen Dummy setzen
        i = intReplaceLen;
        intPosReplaceIdx[i] = strWert.length() + 1;

        //  Ermittle das minimum und jeweiligen Index, ab dem gesucht werden muss
        for (i = 0; i < chrToReplace.length; i++)
        {
            intPosReplaceIdx[i] = strWert.indexOf(chrToReplace[i]);
            if (intPosReplaceIdx[i] > -1)
            {
                if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                    intReplaceLen = i;
            }
        }

        if (intReplaceLen == chrToReplace.length)
            return strWert;

        //  Dann der beste Weg gefunden
        while (intReplaceLen < chrToReplace.length && intPosReplaceIdx[intReplaceLen] >= intPosOld)
        {
            // Example: "a<b & c" gives "a&#60;b &#38; c".
            try
            {
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen]));
                switch (intReplaceLen)
                {
                    case 0:
                        strSuchBuffer.append("&#60;");
                        break;
                    case 1:
                        strSuchBuffer.append("&#62;");
                        break;
                    case 2:
                        strSuchBuffer.append("&#38;");
                        break;
                    case 3:
                        strSuchBuffer.append("&#39;");
                        break;
                    case 4:
                        strSuchBuffer.append("&#34;");
                        break;
                }

                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen])).append('%');
                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            }
            intPosReplaceIdx[intReplaceLen] = strWert.indexOf(chrToReplace[intReplaceLen], intPosOld);

            //  Dann den aktuellen 'besten' suchen
            intReplaceLen = chrToReplace.length;
            for (i = 0; i < chrToReplace.length; i++)
                if (intPosReplaceIdx[i] > -1)
                    if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                        intReplaceLen = i;
        }

        strSuchBuffer.append(strWert.substring(intPosOld));

        return strSuchBuffer.toString();
    }

    @Deprecated
    public static String sstrHexQuote_Wrong(String strWert)
    {
        if (strWert == null)
            return "%--";

        if (strWert.length() == 1 && strWert.charAt(0) == 0)
            return "%KA";

        int i;

        StringBuffer strSuchBuffer = new StringBuffer(strWert.length() + 20);

        int intPosReplaceIdx[] = new int[6];
        char chrToReplace[] = {'%', ';', ':', 0x0D, 0x0A};

        int intPosOld = 0;
        int intReplaceLen = 5;

        //  Hoechste 'Prio' auf grossen Dummy setzen
        intPosReplaceIdx[intReplaceLen] = strWert.length() + 1;

        //  Ermittle das minimum und jeweiligen Index, ab dem gesucht werden muss
        for (i = 0; i < 5; i++)
        {
            intPosReplaceIdx[i] = strWert.indexOf(chrToReplace[i]);
            if (intPosReplaceIdx[i] > -1)
            {
                if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                    intReplaceLen = i;
            }
        }

        if (intPosReplaceIdx[intReplaceLen] < 0)
            return strWert;

        //  Dann der beste Weg gefunden
        while (intReplaceLen < 5 && intPosReplaceIdx[intReplaceLen] >= intPosOld)
        {
            try
            {
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen]));
                switch (intReplaceLen)
                {
                    case 0:
                        strSuchBuffer.append("%25");
                        break;
                    case 1:
                        strSuchBuffer.append("%3B");
                        break;
                    case 2:
                        strSuchBuffer.append("%3A");
                        break;
                    case 3:
                        strSuchBuffer.append("%0D");
                        break;
                    case 4:
                        strSuchBuffer.append("%0A");
                        break;
                }

                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intPosOld, intPosReplaceIdx[intReplaceLen])).append('%');
                intPosOld = intPosReplaceIdx[intReplaceLen] + 1;
            }
            intPosReplaceIdx[intReplaceLen] = strWert.indexOf(chrToReplace[intReplaceLen], intPosOld);

            //  Dann den aktuellen 'besten' suchen
            intReplaceLen = 5;
            for (i = 0; i < 5; i++)
                if (intPosReplaceIdx[i] > -1)
                    if (intPosReplaceIdx[intReplaceLen] > intPosReplaceIdx[i])
                        intReplaceLen = i;
        }

        strSuchBuffer.append(strWert.substring(intPosOld));

        return strSuchBuffer.toString();
    }

    public static String sstrHexUnquote(String strWert)
    {
        int i;

        // strWert must not be null; text without '%' is returned as is.
        i = strWert.indexOf('%');
        if (i < 0)
            return strWert;

        StringBuffer strSuchBuffer = new StringBuffer(strWert.length());

        int intPosOld = 0;

        // A whole value of "%--" means null and "%KA" means the char-0 string, reversing
        // sstrHexQuote.
        if (strWert.length() == 3)
        {
            if (strWert.charAt(0) == '%' && strWert.charAt(1) == '-' && strWert.charAt(2) == '-')
            { //  Dann ist das die 'Stuffing'-Technik
                return null;
            } else if (strWert.charAt(0) == '%' && strWert.charAt(1) == 'K' && strWert.charAt(2) == 'A')
                return "" + (char) 0;
        }

        while (i >= intPosOld)
        {
            try
            {
                // The two hex digits after '%' form one character; sintHexcharToInt throws on a
                // bad digit and charAt throws past the end, and both cases land in the catch.
                char chrHilf = (char) (16 * sintHexcharToInt(strWert.charAt(i + 1)) + sintHexcharToInt(strWert.charAt(i + 2)));
                strSuchBuffer.append(strWert.substring(intPosOld, i)).append(chrHilf);
                intPosOld = i + 3;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intPosOld, i)).append('%');
                // In that case the '%' is kept literally and scanning resumes right after it, so
                // "a%3Bb%2" gives "a;b%2".
                intPosOld = i + 1;
            }
            i = strWert.indexOf('%', intPosOld);
        }

        strSuchBuffer.append(strWert.substring(intPosOld));

        return strSuchBuffer.toString();
    }


    public static String sstrIntToHexquote(char chrWert)
    {
        char chrModulo16;
        char chrShift1;
        char c1;
        char c2;

        // Splits the char into a high and a low nibble; only values below 256 fit two hex digits,
        // and larger ones give "%??". Example: 'é' (233) gives "%E9".
        chrShift1 = (char) (chrWert / 16);
        chrModulo16 = (char) (chrWert % 16);
        if (!(chrShift1 < 0 || chrShift1 > 15 || chrModulo16 < 0 || chrModulo16 > 15))
        {
            c1 = schrNumToHex(chrShift1);
            c2 = schrNumToHex(chrModulo16);
        } else
        {
            c1 = '?';
            c2 = '?';
        }
        return "%" + c1 + c2;
    }


    public static String sstrIntToHexquote4(char chrWert)
    {
        return "%" + sstrIntToHex4(chrWert);
    }

    public static String sstrIntToHex4(char chrWert)
    {
        char chrModulo256;
        char chrShift1;

        // Below 256 the result has two digits; otherwise the high byte and the low byte each give
        // two digits, so '€' (8364) gives "20AC".
        if (chrWert < 256)
            return sstrIntToHex(chrWert);

        chrShift1 = (char) (chrWert / 256);
        chrModulo256 = (char) (chrWert % 256);
        return sstrIntToHex(chrShift1) + sstrIntToHex(chrModulo256);
    }

    public static String sstrIntToHex(char chrWert)
    {
        char chrModulo16;
        char chrShift1;
        char c1;
        char c2;

        // Same split as sstrIntToHexquote without the leading '%'; only values below 256 give
        // digits, larger ones give "??".
        chrShift1 = (char) (chrWert / 16);
        chrModulo16 = (char) (chrWert % 16);
        if (!(chrShift1 < 0 || chrShift1 > 15 || chrModulo16 < 0 || chrModulo16 > 15))
        {
            c1 = schrNumToHex(chrShift1);
            c2 = schrNumToHex(chrModulo16);
        } else
        {
            c1 = '?';
            c2 = '?';
        }
        return "" + c1 + c2;
    }


    public static String sstrUrlEncode(String value)
    {
        if (value == null)
            return null;

        int l = value.length();
        StringBuffer strSuchBuffer = new StringBuffer(l * 2);
        char c;

        for (int i = 0; i < l; i++)
        {
            c = value.charAt(i);

            // A blank becomes '+', ASCII digits and letters pass, every other char below 256
            // becomes %XX and any higher one '%' plus four hex digits. Example: "a b-ü" gives
            // "a+b%2D%FC".
            if (c == ' ')                       // Blank
                strSuchBuffer.append('+');
            else if (c < '0')                   //  Nicht Zahl/Buchstaben
                strSuchBuffer.append(sstrIntToHexquote(c));
            else if (c < ':')                   //  Zahlen
                strSuchBuffer.append(c);
            else if (c < 'A')                   //  Nicht Zahl/Buchstaben
                strSuchBuffer.append(sstrIntToHexquote(c));
            else if (c < '[')                   //  Gross Buchstaben
                strSuchBuffer.append(c);
            else if (c < 'a')                   //  Nicht Zahl/Buchstaben
                strSuchBuffer.append(sstrIntToHexquote(c));
            else if (c < '{')                   //  Klein Buchstaben
                strSuchBuffer.append(c);
            else if (c < 256)                   //  Nicht Zahl/Buchstaben, 8-Bit
                strSuchBuffer.append(sstrIntToHexquote(c));
            else                                //  Unicode
                strSuchBuffer.append(sstrIntToHexquote4(c));
        }

        return strSuchBuffer.toString();
    }


    public static String sstrHexDump(String value)
    {
        if (value == null)
            return "";

        int l = value.length();
        StringBuffer strSuchBuffer = new StringBuffer(l * 3);
        char c;
        for (int i = 0; i < l; i++)
        {
            c = value.charAt(i);

            if (i > 0)
                strSuchBuffer.append('.');
            // Each char is written as two or four hex digits, joined by '.', so "Aé" gives
            // "41.E9"; null gives "".
            strSuchBuffer.append(sstrIntToHex4(c));
        }

        return strSuchBuffer.toString();
    }


    public static String sstrUrlDecode(String strWert)
    {
        if (strWert == null)
            return null;

        int i, intOld;
        StringBuffer strSuchBuffer = new StringBuffer(strWert.length());

        // Plus signs become blanks before the %XX decoding, so an encoded "%2B" survives as a
        // literal '+'.
        strWert = sstrTranslate(strWert, '+', ' ');

        i = strWert.indexOf('%');
        if (i < 0)
            return strWert;

        intOld = 0;
        while (i >= intOld)
        {
            try
            {
                // As in sstrHexUnquote, a bad or truncated %XX keeps its '%' and decoding goes on
                // right after it.
                char chrHilf = (char) (16 * sintHexcharToInt(strWert.charAt(i + 1)) + sintHexcharToInt(strWert.charAt(i + 2)));
                strSuchBuffer.append(strWert.substring(intOld, i)).append(chrHilf);
                intOld = i + 3;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intOld, i)).append('%');
                intOld = i + 1;
            }
            i = strWert.indexOf('%', intOld);
        }

        strSuchBuffer.append(strWert.substring(intOld));

        return strSuchBuffer.toString();
    }


    public static String sstrHtmlEncode(String value, boolean nbsp)
    {
        if (value == null)
            return null;

        int l = value.length();
        StringBuffer strSuchBuffer = new StringBuffer(l * 2);
        char c;

        for (int i = 0; i < l; i++)
        {
            c = value.charAt(i);

            // <, >, & and the double quote become named entities; the single quote is left alone.
            switch (c)
            {
                case '<':
                    strSuchBuffer.append("&lt;");
                    break;
                case '>':
                    strSuchBuffer.append("&gt;");
                    break;
                case '&':
                    strSuchBuffer.append("&amp;");
                    break;
                case '\"':
                    strSuchBuffer.append("&quot;");
                    break;
                case ' ':
                    // With nbsp, blanks become &nbsp;; otherwise they stay as they are.
                    if (nbsp)
                        strSuchBuffer.append("&nbsp;");
                    else
                        strSuchBuffer.append(c);
                    break;
                default:
                    // A char below 128 passes; from 128 on it becomes a hex entity with two or
                    // four digits, so 'ü' gives "&#xFC;" and '€' gives "&#x20AC;".
                    if (c < 128)                               //  Einfache Kodierung
                        strSuchBuffer.append(c);
                    else                                       //  ab 128 als Hex-Entity
                        strSuchBuffer.append("&#x").append(sstrIntToHex4(c)).append(';');
            }
        }

        return strSuchBuffer.toString();
    }


    /**
     * Recognises &lt; &gt; &quot; &amp;, &nbsp; only when nbsp is set, and &#xHH; with exactly two
     * hex digits. Any other '&' is copied literally.
     */
    public static String sstrHtmlDecode(String strWert, boolean nbsp)
    {
        if (strWert == null)
            return null;

        String strA;
        int i;
        int intOld = 0;
        int intAnz;

        StringBuffer strSuchBuffer = new StringBuffer(strWert.length());

        // Text without '&' is returned unchanged.
        i = strWert.indexOf('&');
        if (i < 0)
            return strWert;

        while (i >= intOld)
        {
            try
            {
                // For each '&' the candidates are tried by window length: 4 characters for &lt;
                // and &gt;, 6 for &nbsp; and &quot;, 5 for &amp;, then the hex form; intAnz
                // records how many characters the match consumes. Named entities are compared
                // ignoring case, so &LT; also matches.
                char chrHilf = ' ';
                intAnz = 0;

                //  Starte Prüfung für < und >
                try
                {
                    // substring throws near the end of the text; the empty catch then simply means
                    // there is no match for this window.
                    strA = strWert.substring(i, i + 4);
                    if (strA.equalsIgnoreCase("&lt;"))
                    {
                        chrHilf = '<';
                        intAnz = 4;
                    } else if (strA.equalsIgnoreCase("&gt;"))
                    {
                        chrHilf = '>';
                        intAnz = 4;
                    }
                } catch (Exception ex)
                { //  Wenn String nicht lang genug
                }

                if (intAnz == 0)
                {
                    // Falls noch nicht ersetzt, dann starte Prüfung für nbsp und quot
                    try
                    {
                        strA = strWert.substring(i, i + 6);
                        if (nbsp && strA.equalsIgnoreCase("&nbsp;"))
                        {
                            chrHilf = ' ';
                            intAnz = 6;
                        } else if (strA.equalsIgnoreCase("&quot;"))
                        {
                            chrHilf = '\"';
                            intAnz = 6;
                        }
                    } catch (Exception ex)
                    { //  Wenn String nicht lang genug
                    }
                }

                //  Falls noch nicht ersetzt, dann starte Prüfung für &amp;
                if (intAnz == 0)
                {
                    try
                    {
                        strA = strWert.substring(i, i + 5);
                        if (strA.equalsIgnoreCase("&amp;"))
                        {
                            chrHilf = '&';
                            intAnz = 5;
                        }
                    } catch (Exception ex)
                    { //  Wenn String nicht lang genug
                    }
                }

                //  Falls noch nicht ersetzt, dann starte Prüfung für '&#xXX;'
                if (intAnz == 0)
                {
                    try
                    {
                        // The character at i+2 must be 'x' and the one at i+5 must be ';', with
                        // the two digits at i+3 and i+4, so "&#xFC;" gives 'ü'. A bad digit throws
                        // from sintHexcharToInt and leaves the '&' literal.
                        char chrStart = strWert.charAt(i);
                        char chrAnd = strWert.charAt(i + 1);
                        char chrHashtag = strWert.charAt(i + 2);
                        char chrX = strWert.charAt(i + 3);
                        char chrZ1 = strWert.charAt(i + 4);
                        char chrZ2 = strWert.charAt(i + 5);
                        if (chrStart == '&' && chrAnd == '#' && chrHashtag == 'x' && chrZ2 == ';')
                        {
                            chrHilf = (char) (16 * sintHexcharToInt(chrX) + sintHexcharToInt(chrZ1));
                            intAnz = 6;
                        }
                    } catch (Exception ex)
                    { //  Wenn String nicht lang genug
                    }
                }

                //  Falls noch nicht ersetzt, dann & unverändert übernehmen
                if (intAnz == 0)
                {
                    // With no match, the '&' alone is copied and the scan resumes after it.
                    chrHilf = '&';
                    intAnz = 1;
                }

                strSuchBuffer.append(strWert.substring(intOld, i)).append(chrHilf);
                // Skipping intAnz characters steps over the whole entity, so its text is not
                // searched again.
                intOld = i + intAnz;
            } catch (Exception ex)
            {
                //  Das sollte nie passieren, wenn es dennoch tut, dann ist besser das ohne Ersatz
                strSuchBuffer.append(strWert.substring(intOld, i)).append('&');
                intOld = i + 1;
            }

            i = strWert.indexOf('&', intOld);
        }

        strSuchBuffer.append(strWert.substring(intOld));

        return strSuchBuffer.toString();
    }


    public static int sintHexcharToInt(char chrHex) throws HitException
    {
        // Accepts 0-9, a-f and A-F; every other char throws HitException, which the decoders catch
        // to keep the '%' or '&' literal.
        switch (chrHex)
        {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case 'a':
            case 'A':
                return 10;
            case 'b':
            case 'B':
                return 11;
            case 'c':
            case 'C':
                return 12;
            case 'd':
            case 'D':
                return 13;
            case 'e':
            case 'E':
                return 14;
            case 'f':
            case 'F':
                return 15;
        }

        throw new HitException("Kein Hex-Char: '" + chrHex + "'");
    }

    public static char schrIntToHexchar(int value) throws HitException
    {
        // Values 0 to 15 give uppercase digits; any other value throws HitException.
        switch (value)
        {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'A';
            case 11:
                return 'B';
            case 12:
                return 'C';
            case 13:
                return 'D';
            case 14:
                return 'E';
            case 15:
                return 'F';
        }

        throw new HitException("Keine Hex-Nummer: " + value);
    }

    public static char schrNumToHex(char chrNum)
    {
        // Like schrIntToHexchar, but returns '?' for values above 15 instead of throwing.
        switch (chrNum)
        {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'A';
            case 11:
                return 'B';
            case 12:
                return 'C';
            case 13:
                return 'D';
            case 14:
                return 'E';
            case 15:
                return 'F';
        }
        return '?';
    }

    /**
     * Bytes im angegebenen Encoding, bei typ null im Default-Encoding
     *
     * @param strA
     * @param typ
     * @return
     */
    public static byte[] getBytesFor(String strA, String typ)
    {
        if (strA == null)
            return null;

        try
        {
            // A null typ uses the platform default charset; an unknown charset name becomes an
            // unchecked RuntimeException, so callers need no checked exception handling.
            if (typ == null)
                return strA.getBytes();
            else
                return strA.getBytes(typ);
        } catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("UnsupportedEncodingException: " + e.getMessage());
        }
    }

    public static String getStringFor(ByteArrayOutputStream outstream, String typ)
    {
        if (outstream == null)
            return null;

        try
        {
            // Decodes the stream's bytes with the named charset, or with the platform default when
            // typ is null.
            if (typ == null)
                return outstream.toString();
            else
                return outstream.toString(typ);
        } catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("UnsupportedEncodingException: " + e.getMessage());
        }
    }

    public static String getStringFor(byte[] barr, String typ)
    {
        if (barr == null)
            return null;

        try
        {
            // Same charset rule as getBytesFor.
            if (typ == null)
                return new String(barr);
            else
                return new String(barr, typ);
        } catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("UnsupportedEncodingException: " + e.getMessage());
        }
    }

    public static String encodeBase64(byte[] arr)
    {
        // Null passes through as null; any other input goes to a fresh Base64 instance.
        if (arr == null)
            return null;
        return new Base64().encodeBytes(arr);
    }

    public static byte[] decodeBase64(String a)
    {
        if (a == null)
            return null;
        return new Base64().decodeBytes(a);
    }


    public static String encodeBase32(byte[] arr)
    {
        // Null passes through as null; encoding is done by a fresh Base32 instance.
        if (arr == null)
            return null;
        return new Base32().encodeBytes(arr);
    }

    public static byte[] decodeBase32(String a)
    {
        if (a == null)
            return null;
        return new Base32().decodeBytes(a);
    }


    public static String sstrInBlocks(String a, int blockgroesse)
    {
        return sstrInBlocks(a, blockgroesse, null);
    }

    public static String sstrInBlocks(String a, int blockgroesse, String trenner)
    {
        // A block size below 1 could never advance through the text, so it is rejected up front.
        if (blockgroesse < 1)
            throw new IllegalArgumentException("Blockgröße kleiner 1");
        if (trenner == null)
            trenner = " ";
        if (trenner.length() == 0)
            return a;
        // Splits a into blocks of blockgroesse characters with trenner between them; a null
        // trenner means one blank and an empty one returns a unchanged. Example: ("ABCDEFG", 3)
        // gives "ABC DEF G", where the last block is shorter.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < a.length())
        {
            if (i > 0)
                sb.append(trenner);
            // letzter Block darf kürzer sein
            sb.append(a.substring(i, Math.min(i + blockgroesse, a.length())));
            i += blockgroesse;
        }
        return sb.toString();
    }

    /**
     * Prüfe auf Fehler: -2 wenn strWert = NULL, -1 bei leer, 1 wenn zu lang,
     * sonst 0
     *
     * @param strWert
     * @param intLenMax
     * @return int siehe oben
     */
    public static int sintTestStringSyntax(String strWert, int intLenMax)
    {
        // A text exactly intLenMax long still passes with 0.
        int intLen, intRet = 0;

        if (strWert == null)
            intRet = -2;
        else
        {
            intLen = strWert.length();
            if (intLen == 0)
                intRet = -1;
            else if (intLen > intLenMax)
                intRet = 1;
        }
        return intRet;
    }

    /**
     * Prüft eine Zahl, legt Ziffern 0..9, Vorzeichen und Dezimalpunkt ab oder
     * schmeißt HitException
     *
     * @param value
     * @param blnDecimalpointAllowed true = ein Dezimalpunkt/-komma erlaubt
     * @param intIntegerDigitsMin
     * @param intIntegerDigitsMax
     * @param strWhereDetail
     * @return
     * @throws HitException Akzeptiert null, Ziffern, '+', '-' und max 1 Dezimalpunkt.
     */
    public static String sstrTestNumberSyntax(String value, boolean blnDecimalpointAllowed, int intIntegerDigitsMin, int intIntegerDigitsMax, String strWhereDetail) throws HitException
    {
        int intDecimalPos = -1, intLen, i;
        char chrNow;
        StringBuffer strBufAusgabe;
        boolean blnIsKommaAndPunktgebaut;
        boolean blnOwnsMinus;

        if (value == null)
            return null;

        // strWhereDetail only adds " in ..." to the error texts.
        if (strWhereDetail == null)
            strWhereDetail = "";
        else
            strWhereDetail = " in " + strWhereDetail;

        strBufAusgabe = new StringBuffer(16);
        blnOwnsMinus = false;
        blnIsKommaAndPunktgebaut = false;

        // Leading and trailing whitespace is ignored before any check.
        value = value.trim();
        intLen = value.length();
        // i starts past redundant leading zeros: a '0' is skipped only while a digit follows, so
        // "007" becomes "7" but "0.5" keeps its zero.
        i = 0;

        //  Führende (unsinnige) 0 entfernen
        while (i < intLen - 1 && value.charAt(i) == '0' && value.charAt(i + 1) >= '0' && value.charAt(i + 1) <= '9')
            i++;

        // Detects German grouping: if a second '.' or a ',' follows exactly four positions after
        // the first dot, the dots are thousands separators and are skipped, so "1.000,34" gives
        // "1000.34". A single dot, as in "1.000" without a comma, is read as the decimal point and
        // gives "1.000".
        int idxPunktBaut = value.indexOf('.');
        if (idxPunktBaut >= 0)
        {
            if (idxPunktBaut + 4 == value.indexOf('.', idxPunktBaut + 1)) // 1.000.000
                blnIsKommaAndPunktgebaut = true;
            else if (idxPunktBaut + 4 == value.indexOf(','))          // 1.000,34
                blnIsKommaAndPunktgebaut = true;
        }

        while (i < intLen)
        {
            chrNow = value.charAt(i);
            // A ',' always, and a '.' when it is not a thousands separator, become '.' in the
            // output; the '.' case falls through into the ',' case to do this.
            switch (chrNow)
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    strBufAusgabe.append(chrNow);
                    break;
                case '.':
                    if (blnIsKommaAndPunktgebaut) // z.b. bei 1.000,34 ist der '.' Tausendertrenner und wird übersprungen
                        break;
                case ',':
                    if (blnDecimalpointAllowed == false)
                        throw new HitException("Dezimalpunkt nicht erlaubt" + strWhereDetail);
                    // Only one decimal point is allowed, and only when blnDecimalpointAllowed is
                    // set; intDecimalPos records how many output characters come before it.
                    if (intDecimalPos >= 0)
                        throw new HitException("Mehrere Dezimalpunkte nicht erlaubt" + strWhereDetail);
                    intDecimalPos = strBufAusgabe.length();
                    strBufAusgabe.append('.');
                    break;
                case '-':
                    strBufAusgabe.append(chrNow);
                    // Signs are copied; a minus is remembered so that it is not counted as an
                    // integer digit in the length checks below.
                    blnOwnsMinus = true;
                    break;
                case '+':
                    strBufAusgabe.append('+');
                    break;
                default:
                    // Any other character, including a blank inside the number, throws.
                    throw new HitException("Falsches Zeichen " + value.charAt(i) + strWhereDetail);
            }
            i++;
        }

        // Without a decimal point the whole output counts as the integer part.
        if (intDecimalPos < 0)
            intDecimalPos = strBufAusgabe.length();

        // The integer part is compared with the limits after discounting one minus sign: "-12,5"
        // gives "-12.5", whose three characters before the point count as two digits.
        if (intDecimalPos < intIntegerDigitsMin + (blnOwnsMinus ? 1 : 0))
            throw new HitException("Eingabe kürzer als " + intIntegerDigitsMin + " Stellen");

        if (intDecimalPos > intIntegerDigitsMax + (blnOwnsMinus ? 1 : 0))
            throw new HitException("Eingabe länger als " + intIntegerDigitsMax + " Stellen");

        return strBufAusgabe.toString();
    }

    /**
     * Prüft die Syntax der Betriebsnummer, Prüfziffer wird nicht geprüft
     *
     * @param strBnr
     * @return wenn 12 oder 11 stellig, wird 276 oder 2760 davor gehängt, sodass
     * sie 15 stellig wird.
     * @throws HitException
     */
    public static String sstrTestBnrSyntax(String strBnr) throws HitException
    {
        return sstrTestBnrSyntax99(strBnr, true);
    }

    public static String sstrTestBnrSyntax(String strBnr, int modus) throws HitException
    {
        // With modus above 0, the dummy-number and state-code checks also apply.
        return sstrTestBnrSyntax99(strBnr, true, modus, 0);
    }

    public static String sstrTestBnrSyntaxOrNull(String strBnr)
    {
        return sstrTestBnrSyntaxOrNull(strBnr, true);
    }

    /**
     * @param strBnr
     * @param blnWithLand
     * @return null bei Syntaxfehler, sonst die geprüfte Bnr
     */
    public static String sstrTestBnrSyntaxOrNull(String strBnr, boolean blnWithLand)
    {
        try
        {
            // Any HitException from the check becomes null, so callers can test the result with a
            // null check.
            return sstrTestBnrSyntax99(strBnr, blnWithLand);
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Prüft die Syntax der Betriebsnummer, Prüfziffer wird nicht geprüft
     *
     * @param strBnr
     * @param blnWithLand
     * @return
     * @throws HitException
     */
    public static String sstrTestBnrSyntax99(String strBnr, boolean blnWithLand) throws HitException
    {
        // modus 0 and no letter country codes: only the syntax is checked.
        return sstrTestBnrSyntax99(strBnr, blnWithLand, 0, 0);
    }


    /**
     * Prüft die Syntax der Betriebsnummer, Prüfziffer wird nicht geprüft.
     * 14stellige deutsche Nummern werden nicht akzeptiert.
     *
     * @param strBnr
     * @param blnWithLand       true = Land 99 erlaubt
     * @param modus             0 = nur Syntax, >0 zusätzlich Dummy- und Staatenkenner-Prüfung,
     *                          >1 ausländische Nummern nur als Dummy
     * @param languagecodes_DIN >0 = zwei Buchstaben als Ländercode erlaubt
     * @return 15stellige Bnr, ggf. mit Ländercode
     * @throws HitException
     */
    public static String sstrTestBnrSyntax99(String strBnr, boolean blnWithLand, int modus, int languagecodes_DIN) throws HitException
    {
        // null is passed through as null rather than rejected.
        if (strBnr == null)
            return null;

        int intLen, i;
        char chrNow;
        StringBuffer strBufAusgabe;

        char languagecodeA = 0;
        char languagecodeB = 0;
        strBufAusgabe = new StringBuffer(16);
        intLen = strBnr.length();
        i = 0;

        while (i < intLen)
        {
            chrNow = strBnr.charAt(i);
            switch (chrNow)
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Only digits are kept; blanks, '.', '_', '-' and ',' are dropped as visual
                    // separators, so "09 123.456-7890" collapses to twelve digits.
                    strBufAusgabe.append(chrNow);
                    break;
                case ' ':
                case '.':
                case '_':
                case '-':
                case ',':
                    break;
                default:
                    // With languagecodes_DIN above 0, the first two other characters, wherever
                    // they stand, are taken as country letters; a third one throws.
                    if (languagecodes_DIN > 0 && languagecodeA == 0)
                    {
                        languagecodeA = chrNow;
                        break;
                    }
                    if (languagecodes_DIN > 0 && languagecodeB == 0)
                    {
                        languagecodeB = chrNow;
                        break;
                    }

                    throw new HitException("Falsches Zeichen in Betriebsnummer");
            }
            i++;
        }

        intLen = strBufAusgabe.length();

        // With both letters present, HitAlpha.sstrLomStaatAlpha2NumX maps them to a code string
        // (null throws); the digits, at most 12, are left-padded with zeros to 12 and placed
        // behind that code.
        if (languagecodes_DIN > 0 && languagecodeA != 0 && languagecodeB != 0)
        {
            if (languagecodeB == 0)
                throw new HitException("Falsches Zeichen in Betriebsnummer (Ländercode hat 2 Buchstaben)");
            String landcode = HitAlpha.sstrLomStaatAlpha2NumX(languagecodeA, languagecodeB, 2);
            if (landcode == null)
                throw new HitException("Falsches Zeichen in Betriebsnummer (ungültiger Ländercode)");
            else
            {
                if (intLen > 12)
                    throw new HitException("Betriebsnummer mit Ländercode zu lang");
            }
            StringBuffer sbinternal = new StringBuffer(16);
            sbinternal.append(landcode);
            for (int x = 0; x < 12 - intLen; x++)
                sbinternal.append("0");
            sbinternal.append(strBufAusgabe);
            strBufAusgabe = sbinternal;
            intLen = strBufAusgabe.length();
        }

        // Length rules on the digit string: more than 15 digits, exactly 13, and 14 digits
        // starting with 276 or 0 are rejected, as is anything shorter than 11.
        if (intLen > 15)
            throw new HitException("Betriebsnummer länger als 15 Stellen");

        // 14stellige deutsche Nummern werden abgelehnt
        if (intLen == 14 && ((strBufAusgabe.charAt(0) == '2' && strBufAusgabe.charAt(1) == '7' && strBufAusgabe.charAt(2) == '6') || strBufAusgabe.charAt(0) == '0'))
            throw new HitException("Betriebsnummer hat falsche Länge (14stellig)");
        if (intLen == 13)
            throw new HitException("Betriebsnummer hat falsche Länge (13stellig)");

        if (intLen < 11)
            throw new HitException("Betriebsnummer kürzer als 11 Stellen");

        // An 11-digit number must start with 1 to 9 and must not start with 276.
        if (intLen == 11 && (strBufAusgabe.charAt(0) < '1' || strBufAusgabe.charAt(0) > '9' || (strBufAusgabe.charAt(0) == '2' && strBufAusgabe.charAt(1) == '7' && strBufAusgabe.charAt(2) == '6')))
            throw new HitException("Betriebsnummer kürzer als 12 Stellen");

        // A 15-digit number with the prefix 000 gets 276 instead; with modus above 0, an all-zero
        // number is rejected first.
        if (intLen == 15 && (strBufAusgabe.charAt(0) == '0' && strBufAusgabe.charAt(1) == '0' && strBufAusgabe.charAt(2) == '0'))
        {
            if (modus > 0 && slngGetInt(strBufAusgabe.substring(3), -1) == 0)
                throw new HitException("Dummy-Betriebsnummer 000000000000000 hier nicht zulässig");
            strBufAusgabe.setCharAt(0, '2');
            strBufAusgabe.setCharAt(1, '7');
            strBufAusgabe.setCharAt(2, '6');
        }

        int intLand = 0;

        if (intLen == 14 || intLen == 15)
        {
            // For 14 or 15 digits starting with 276, the land is digits four and five, so
            // 276091234567890 gives 9; with modus above 0, a 276 followed only by zeros is
            // rejected.
            if ((strBufAusgabe.charAt(0) == '2' && strBufAusgabe.charAt(1) == '7' && strBufAusgabe.charAt(2) == '6'))
            {
                if (modus > 0 && slngGetInt(strBufAusgabe.substring(3), -1) == 0)
                    throw new HitException("Dummy-Betriebsnummer 276000000000000 hier nicht zulässig");
                i = 3;
                intLand = (strBufAusgabe.charAt(i++) - 48) * 10 + (strBufAusgabe.charAt(i++) - 48);
            } else
            {
                //  Ausländische Nummer: muss mit einem Staatenkenner beginnen
                if (modus > 0)
                {
                    // For other 14- or 15-digit numbers with modus above 0, the state prefix is
                    // the first three digits, or "0" plus the first two for 14 digits, and
                    // HitAlpha.sstrLomStaatNum2AlphaX must recognise it; modus above 1 also
                    // demands zeros after it. intLand stays 0 for these, so the land check below
                    // passes.
                    String s3 = "";
                    String swo;
                    if (intLen == 14)
                    {
                        s3 = "0" + strBufAusgabe.substring(0, 2);
                        swo = strBufAusgabe.substring(2);
                    } else
                    {
                        s3 = strBufAusgabe.substring(0, 3);
                        swo = strBufAusgabe.substring(3);
                    }

                    if (HitAlpha.sstrLomStaatNum2AlphaX(s3, 3) == null)
                        throw new HitException("15stellige Betriebsnummer beginnt nicht mit Staatenkenner");

                    if (modus > 1) // nach dem Staatenkenner nur noch Nullen
                    {
                        long wonummer = slngGetInt(swo, -1);
                        int landcode = sintGetInt(s3, -1);
                        if (wonummer != 0)
                            throw new HitException("ausländische Dummy-Betriebsnummer darf nach dem Staatenkenner nur Nullen enthalten");
                    }
                }
            }
        } else
        {
            // 11-digit numbers carry the land in one leading digit, 12-digit numbers in two.
            if (intLen == 11)
                intLand = strBufAusgabe.charAt(0) - 48;
            else if (intLen == 12)
                intLand = (strBufAusgabe.charAt(0) - 48) * 10 + (strBufAusgabe.charAt(1) - 48);
        }

        // Lands 17 to 98 are always rejected, and 99 passes only with blnWithLand.
        if (intLand > 16 && (blnWithLand == false || intLand != 99))
            throw new HitException("Betriebsnummer, für DE nur Land 0-16 erlaubt");

        // Short domestic forms are padded to 15 digits: "91234567890" gets "2760" in front and
        // "091234567890" gets "276", and both become "276091234567890".
        if (intLen == 11)
            return "2760" + strBufAusgabe.toString();
        else if (intLen == 12)
            return "276" + strBufAusgabe.toString();
        else
            return strBufAusgabe.toString();
    }

    /**
     * Sucht Betriebsnummern in einem Text und liefert sie mit separator getrennt.
     *
     * @param a
     * @param separator
     * @param testdoppelte sortieren und Doppelte entfernen
     * @param convert      in Alpha-Darstellung wandeln
     * @param strikt       bei unerlaubten Zeichen "" liefern
     * @return
     * @throws HitException
     */
    public static String sstrToListBnr(String a, String separator, boolean testdoppelte, boolean convert, boolean strikt) throws HitException
    {
        return sstrToListBorL(true, a, separator, testdoppelte, convert, strikt);
    }


    /**
     * Sucht Lom in einem Text und liefert sie mit separator getrennt.
     *
     * @param a
     * @param separator
     * @param testdoppelte sortieren und Doppelte entfernen
     * @param convert      in Alpha-Darstellung wandeln
     * @param strikt       bei unerlaubten Zeichen "" liefern
     * @return
     * @throws HitException
     */
    public static String sstrToListLom(String a, String separator, boolean testdoppelte, boolean convert, boolean strikt) throws HitException
    {
        return sstrToListBorL(false, a, separator, testdoppelte, convert, strikt);
    }

    public static String sstrToListBorL(boolean blnBnr, String a, String separator, boolean testdoppelte, boolean convert, boolean strikt) throws HitException
    {
        // The vector holds strings; they are joined with separator, and an empty result becomes
        // "".
        Vector sorteddistinctandorwithformat = sobjToListBorL(blnBnr, a, separator, testdoppelte, convert, strikt);
        StringBuffer sb = null;
        if (sorteddistinctandorwithformat != null)
        {
            Enumeration en = sorteddistinctandorwithformat.elements();
            while (en.hasMoreElements())
            {
                String bnnow = (String) en.nextElement();
                if (sb == null)
                {
                    // The capacity is sized for 15-digit entries plus their separators.
                    sb = new StringBuffer(sorteddistinctandorwithformat.size() * (15 + separator.length()));
                    sb.append(bnnow);
                } else
                    sb.append(separator).append(bnnow);
            }
        }
        return sb == null ? "" : sb.toString();
    }

    public static Vector sobjToListBorL(boolean blnBnr, String a, String separator, boolean testdoppelte, boolean convert, boolean strikt) throws HitException
    {
        Vector vecBnrBnBonlyzifferit = new Vector();
        Vector vecBnrBnBwithcaracts = new Vector();
        int lnganfang = a == null ? 0 : a.length();
        // Texts shorter than 12 characters give an empty vector without being scanned.
        if (lnganfang < 12)
            return vecBnrBnBwithcaracts;
        StringBuffer sb = new StringBuffer(15);

        for (int i = 0; a != null && i < lnganfang; i++)
        {
            char chrNow = a.charAt(i);
            // intTrenner is 0 when the char was added to the candidate, 1 for a blank and 2 for
            // other separators; both non-zero values end the candidate in the same way.
            int intTrenner; // 0 = Teil der Nummer, 1 = Blank, 2 = sonstiger Trenner
            switch (chrNow)
            {
                case '\n':
                case '\r':
                case '\t':
                    intTrenner = 2;
                    break;
                case ' ':
                    intTrenner = 1;
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    sb.append(chrNow);
                    intTrenner = 0;
                    break;
                case 'T':
                case 't':
                case 'D':
                case 'd':
                case 'E':
                case 'e':
                case 'A':
                case 'a':
                case 'B':
                case 'b':
                {
                    // In Bnr mode these letters count as separators; in Lom mode they belong to
                    // the number and go into the buffer.
                    if (blnBnr)
                    {
                        intTrenner = 2;
                        break;
                    }
                    sb.append(chrNow);
                    intTrenner = 0;
                    break;
                }
                default:
                {
                    intTrenner = 2;
                    // With strikt, any character not handled above makes the whole result null;
                    // whitespace, and the letters T, D, E, A and B in Bnr mode, do not trigger
                    // this.
                    if (strikt)
                        return null;
                    break;
                }
            }
            // A candidate is checked at every separator and at the last character of the text.
            if (intTrenner > 0 || i == lnganfang - 1)
            {
                // A buffer of more than 15 characters can never become valid, so it is discarded.
                if (sb.length() > 15)
                    sb = new StringBuffer(15);
                else
                {
                    // bei ungültiger Nummer bleibt der Puffer stehen und wird mit den folgenden Zeichen erneut versucht
                    try
                    {
                        // A valid candidate is stored in normalized form and the buffer is
                        // cleared; an invalid one stays, so the digits after the next separator
                        // are appended to it. Thus "09 1234 567890" fails as "09" and as "091234"
                        // but succeeds at the end as "091234567890", giving 276091234567890.
                        String strNr;
                        if (blnBnr)
                            strNr = sstrTestBnrSyntax99(sb.toString(), true);
                        else
                            strNr = HitAlpha.strLomAlpha2Num(sb.toString());
                        vecBnrBnBonlyzifferit.addElement(strNr);
                        sb = new StringBuffer(15);
                    } catch (Exception ex)
                    {
                    }
                }
            }
        }
        // Sorting puts duplicates next to each other, so the loop below drops repeats by comparing
        // with the last kept entry; the order is string order.
        if (testdoppelte)
            Collections.sort(vecBnrBnBonlyzifferit);

        String lastreturn = "";

        Enumeration en = vecBnrBnBonlyzifferit.elements();
        while (en.hasMoreElements())
        {
            String bnnow = (String) en.nextElement();
            if (testdoppelte == false || bnnow.equals(lastreturn) == false)
            {
                lastreturn = bnnow;
                // With convert, each kept number is turned into its alpha form by
                // HitAlpha.strBnrNum2Alpha or HitAlpha.strLomNum2Alpha.
                if (convert)
                {
                    if (blnBnr == true)
                        vecBnrBnBwithcaracts.addElement(HitAlpha.strBnrNum2Alpha(bnnow));
                    else
                        vecBnrBnBwithcaracts.addElement(HitAlpha.strLomNum2Alpha(bnnow));
                } else
                    vecBnrBnBwithcaracts.addElement(bnnow);
            }
        }
        return vecBnrBnBwithcaracts;
    }


    /**
     * Aus einer 15stelligen Bnr werden die ersten 5 Stellen genommen, die Zahl
     * wird mit Nullen auf 15 Stellen aufgefüllt und zurück gegeben.
     * Bei Fehler kommt NULL zurück.
     *
     * @param betrnr
     * @return
     */
    public static BigDecimal sobjGetBnr15Dummy(BigDecimal betrnr)
    {
        try
        {
            BigDecimal objBnrDummy = null;
            if (betrnr != null)
            {
                // Keeps the first five characters of the plain value and appends ten zeros, so
                // 276091234567890 gives 276090000000000; values with fewer than five characters
                // throw and give null.
                String numb = betrnr.toString().substring(0, 5) + "0000000000";
                objBnrDummy = new BigDecimal(numb);
            }
            return objBnrDummy;
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Vergleiche bei 15stelligem BN die hinteren 10 Stellen mit 0000000000.
     *
     * @param strBnnr
     * @return
     */
    public static boolean sblnIsBnr15Dummy(String strBnnr)
    {
        try
        {
            // True only when the text from index 5 on is exactly ten zeros, which implies a length
            // of 15; text that is too short gives false through the catch.
            return strBnnr == null ? false : strBnnr.substring(5).toString().equals("0000000000");
        } catch (Exception ex)
        {
            return false;
        }
    }


    /**
     * Vergleiche bei 15stelligem BN die hinteren 10 Stellen mit 0000000000.
     *
     * @param bnnr
     * @return
     */
    public static boolean sblnIsBnr15Dummy(BigDecimal bnnr)
    {
        try
        {
            // Same test applied to the BigDecimal's toString().
            return bnnr == null ? false : bnnr.toString().substring(5).equals("0000000000");
        } catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Prüft, ob die 14- oder 15stellige Nummer auf 000000000000 endet.
     *
     * @param bnnr
     * @return
     */
    public static boolean sblnIsBnr15DummyX(BigDecimal bnnr)
    {
        boolean blnlannr15dummy = false;
        try
        {
            if (bnnr != null)
            {
                String slanr = bnnr.toString();
                int ln = slanr.length();
                // Also accepts 14 digits and checks only the last twelve, so 40000000000000 counts
                // as a dummy.
                blnlannr15dummy = ln >= 14 && ln <= 15 && slanr.endsWith("000000000000");
            }
        } catch (Exception ex)
        {
            blnlannr15dummy = false;
        }
        return blnlannr15dummy;
    }

    /**
     * null wird zu strEmptyvalue
     *
     * @param strResultOrnull
     * @param strEmptyvalueifnullorempty
     * @return
     */
    public static String sstrNullIsX(String strResultOrnull, String strEmptyvalueifnullorempty)
    {
        // Only null is replaced; an empty string is returned as it is.
        if (strResultOrnull == null)
            return strEmptyvalueifnullorempty;
        else
            return strResultOrnull;
    }


    /**
     * Prüft ob die Datei lesbar ist
     *
     * @param strPathAndFileDim
     * @return 1 = lesbar mit Inhalt, 0 = leer, -1 = nicht gefunden, -2 = Fehler,
     * -3 = Name ist null
     */
    public static int sintTestFile(String strPathAndFileDim)
    {
        int intRetTest = 0;
        BufferedReader in = null;
        try
        {
            if (strPathAndFileDim == null)
            {
                intRetTest = -3;
            } else
            {
                in = new BufferedReader(new FileReader(strPathAndFileDim));
                // Reading one character is enough to tell content from an empty file.
                if (in.read() > -1)
                {
                    intRetTest = 1;
                }

                in.close();
            }
        } catch (FileNotFoundException fe)
        {
            // A missing file maps to -1 and any other error to -2.
            intRetTest = -1;
        } catch (Exception e)
        {
            intRetTest = -2;
        }
        return intRetTest;
    }


    /**
     * Liest die Datei zeilenweise, bei Fehler wird null zurückgegeben
     *
     * @param strPathAndFileDim
     * @param lineSeperator     wird nach jeder Zeile angehängt, falls nicht null
     * @return
     */
    public static String sstrReadFile(String strPathAndFileDim, String lineSeperator)
    {
        BufferedReader in = null;
        StringBuffer strbtried6bit = null;
        try
        {
            in = new BufferedReader(new FileReader(strPathAndFileDim));
            String strInputLine = null;
            strbtried6bit = new StringBuffer();
            // readLine strips the line terminators; lineSeperator is added after each line, the
            // last one included, and a null separator joins the lines directly.
            while ((strInputLine = in.readLine()) != null)
            {
                strbtried6bit.append(strInputLine);
                if (lineSeperator != null)
                    strbtried6bit.append(lineSeperator);
            }
        } catch (Exception e)
        {
            // Any read error discards the partial text and null is returned; the finally block
            // closes the reader whenever it was opened.
            strbtried6bit = null;
        } finally
        {
            try
            {
                if (in != null)
                    in.close();
            } catch (Exception e2)
            {
            }
        }
        return strbtried6bit == null ? null : strbtried6bit.toString();
    }


    public static final String sstrToString(Object objaufawas)
    {
        return objaufawas == null ? null : objaufawas.toString();
    }

    public static final String sstrToString(int intaufawas)
    {
        return (Integer.valueOf(intaufawas)).toString();
    }

    public static final String sstrToString(long lngValue)
    {
        return (Long.valueOf(lngValue)).toString();
    }

    public static final String sstrToString(long lng, String strPattern)
    {
        // DecimalFormat uses the default locale's symbols, so the pattern "#,##0" prints 1234567
        // as "1,234,567" or "1.234.567" depending on the locale.
        return new DecimalFormat(strPattern).format(lng);
    }


    public static final String sstrToString(BigDecimal objBigIntAufWas, String strFormat)
    {
        if (objBigIntAufWas == null)
            return null;
        // null gives null; the output follows the pattern with default-locale symbols, and
        // DecimalFormat rounds half-even unless told otherwise.
        DecimalFormat decimalFormat = new DecimalFormat(strFormat);
        String strString = decimalFormat.format(objBigIntAufWas);
        return strString;
    }


    /**
     * Das ist bei SQL Feldern wie decimal(10,2) gemeint
     *
     * @param objBigInt
     * @param intDezimalstellen
     * @return
     */
    public static final String sstrToString(BigDecimal objBigInt, int intDezimalstellen)
    {
        // The pattern is "0." plus one 0 per decimal place, so 2 gives "0.00".
        String strForm = "0.";
        for (int i = 0; i < intDezimalstellen; i++)
            strForm += "0";
        return sstrToString(objBigInt, strForm);
    }

    /**
     * Entfernt Nullen am Ende der Nachkommastellen, ggf. auch den Punkt
     *
     * @param objBigInt
     * @return
     */
    public static final String sstrToStringShort(BigDecimal objBigInt)
    {
        if (objBigInt == null)
            return null;
        // Trailing zeros of the fraction are cut, and the point too when nothing remains after it:
        // "12.500" gives "12.5" and "12.000" gives "12". Values without a point, exponent forms
        // included, stay unchanged.
        String strret = objBigInt.toString();
        int intverschluck = 0;
        int intlen = strret.length();
        int intpos = strret.indexOf('.');
        for (int i = intlen - 1; i >= intpos && intpos > 0; i--)
        {
            if (strret.charAt(i) == '0')
                intverschluck++;
            else if (strret.charAt(i) == '.')
            {
                intverschluck++;
                break;
            } else break;
        }
        if (intverschluck > 0)
            strret = strret.substring(0, intlen - intverschluck);
        return strret;
    }

    /**
     * 45 wird zu 0.45
     *
     * @param lngaufawas
     * @return
     */
    public static final String sstrFormatIntNK2(long lngaufawas)
    {
        // Divides by 100 and rounds to two places, so 45 gives "0.45" and 12345 gives "123.45".
        return sstrToString(lngaufawas / 100d, 2);
    }


    /**
     * Daraus macht es in jedem Fall einen Punkt... unabhängig vom locale
     *
     * @param dblaufawas
     * @return
     */
    public static final String sstrToString(double dblaufawas)
    {
        // Double.toString always uses '.' and switches to exponent form for very large or small
        // values, such as 1.0E7.
        return "" + dblaufawas;
    }

    /**
     * @param dblaufawas
     * @return
     */
    public static final String sstrToStringMitKomma(double dblaufawas)
    {
        // The same text with the point turned into a comma, so 2.5 gives "2,5".
        return sstrToString(dblaufawas).replace('.', ',');
    }

    public static final String sstrToString(double dblaufawas, int anzdezimal)
    {
        try
        {
            // new BigDecimal(double) takes the exact binary value, and HALF_UP rounds that value:
            // 2.675 is stored slightly below 2.675, so the result is "2.67". NaN and infinities
            // throw NumberFormatException and come back as "*** Err:" text.
            return new BigDecimal(dblaufawas).setScale(anzdezimal, RoundingMode.HALF_UP).toString();
        } catch (java.lang.NumberFormatException ex)
        {
            return "*** Err:" + ex.toString();
        }
    }


    public static final String sstrToString(double dblaufawas, String strPattern)
    {
        try
        {
            return new DecimalFormat(strPattern).format(dblaufawas);
        } catch (java.lang.NumberFormatException ex)
        {
            return "*** Err:" + ex.toString();
        }
    }


    public static final String sstrToString(float fltaufawas)
    {
        try
        {
            return ((Float) fltaufawas).toString();
        } catch (java.lang.NumberFormatException ex)
        {
            return "*** Err:" + ex.toString();
        }
    }

    public static final String sstrToString(float fltaufawas, int anzdezimal)
    {
        try
        {
            // Like the double version, the float's exact binary value is rounded; 0.1f lies
            // slightly above 0.1 and gives "0.10" with two places.
            return new BigDecimal(fltaufawas).setScale(anzdezimal, RoundingMode.HALF_UP).toString();
        } catch (java.lang.NumberFormatException ex)
        {
            return "*** Err:" + ex.toString();
        }
    }


    public static final String sstrToString(boolean[] booleanaufawas)
    {
        return sstrToString(booleanaufawas, ';');
    }

    public static final String sstrToString(boolean[] booleanaufawas, char chrTrenn)
    {
        if (booleanaufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = booleanaufawas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            // Each flag becomes '1' or '0', so {true, false} gives "1;0".
            strSuchBuffer.append(booleanaufawas[i] == true ? '1' : '0');
        }
        return strSuchBuffer.toString();
    }

    public static final String sstrToString(int[] intaufawas)
    {
        return sstrToString(intaufawas, ';');
    }

    public static final String sstrToString(int[] intaufawas, char chrTrenn)
    {
        if (intaufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = intaufawas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            // Values are joined with chrTrenn, ';' by default, so {1, 2, 3} gives "1;2;3".
            strSuchBuffer.append(intaufawas[i]);
        }
        return strSuchBuffer.toString();
    }

    public static final String sstrToString(long[] lngaufawas)
    {
        return sstrToString(lngaufawas, ';');
    }

    public static final String sstrToString(long[] lngaufawas, char chrTrenn)
    {
        if (lngaufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = lngaufawas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            strSuchBuffer.append(lngaufawas[i]);
        }
        return strSuchBuffer.toString();
    }


    public static final String sstrToString(String[] straufawas)
    {
        return sstrToString(straufawas, ';');
    }

    public static final String sstrToString(String[] straufawas, char chrTrenn)
    {
        if (straufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = straufawas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            // A null element is written as "null".
            strSuchBuffer.append(straufawas[i]);
        }
        return strSuchBuffer.toString();
    }


    public static final String sstrToString(String[] straufawas, char chrTrenn, int intStart, int intEnd)
    {
        if (straufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        int intSize = straufawas.length;
        // intEnd is inclusive; a negative or too large value means the last element, and a start
        // after the end gives "". Example: ({"a","b","c"}, ',', 1, -1) gives "b,c".
        if (intStart < 0)
            intStart = 0;
        if (intEnd < 0 || intEnd >= intSize)
            intEnd = intSize - 1;
        for (int i = intStart; i <= intEnd; i++)
        {
            if (i > intStart)
                strSuchBuffer.append(chrTrenn);
            strSuchBuffer.append(straufawas[i]);
        }
        return strSuchBuffer.toString();
    }

    public static final String sstrToString(Vector vecaufawas, char chrTrenn, int intStart, int intEnd)
    {
        if (vecaufawas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        int intSize = vecaufawas.size();
        if (intStart < 0)
            intStart = 0;
        if (intEnd < 0 || intEnd >= intSize)
            intEnd = intSize - 1;
        for (int i = intStart; i <= intEnd; i++)
        {
            if (i > intStart)
                strSuchBuffer.append(chrTrenn);
            // Elements are joined by their toString(), with the same range rules as the array
            // version; the elements must be non-null.
            strSuchBuffer.append(vecaufawas.elementAt(i).toString());
        }
        return strSuchBuffer.toString();
    }

    public static final String sstrToString(Vector vecaufawas, char chrTrenn)
    {
        // The range covers the whole vector.
        return sstrToString(vecaufawas, chrTrenn, 0, vecaufawas.size() - 1);
    }

    public static final String sstrToString(Vector vecaufawas)
    {
        return sstrToString(vecaufawas, ';');
    }

    public static final String[] sastrToStringArray(Vector vecaufawas)
    {
        String[] ret = null;
        if (vecaufawas != null)
        {
            int size = vecaufawas.size();
            ret = new String[size];
            for (int a = 0; a < size; a++)
            {
                // Each element is cast, so every element must be a String.
                ret[a] = (String) vecaufawas.elementAt(a);
            }
        }
        return ret;
    }


    public static final String sstrToString(Date[] datumaufwas)
    {
        return sstrToString(datumaufwas, ';');
    }

    public static final String sstrToString(Date[] datumaufwas, char chrTrenn)
    {
        if (datumaufwas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = datumaufwas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            // Each date is appended with its toString(), the JDBC form yyyy-mm-dd.
            strSuchBuffer.append(datumaufwas[i]);
        }
        return strSuchBuffer.toString();
    }

    public static final String sstrToString(BigDecimal[] numaufwas)
    {
        return sstrToString(numaufwas, ';');
    }

    public static final String sstrToString(BigDecimal[] numaufwas, char chrTrenn)
    {
        if (numaufwas == null)
            return null;
        StringBuffer strSuchBuffer = new StringBuffer();
        for (int i = 0, intEnd = numaufwas.length; i < intEnd; i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);
            // Each value is appended with BigDecimal.toString(), which can use exponent notation.
            strSuchBuffer.append(numaufwas[i]);
        }
        return strSuchBuffer.toString();
    }

    /**
     * Verbindet die Werte des Vectors mit ; dazwischen
     *
     * @param vecaufawas
     * @return
     */
    public static final String sstrVectStrToStr(Vector vecaufawas)
    {
        return sstrVectStrToStr(vecaufawas, ';');
    }

    public static final String sstrVectStrToStr(Vector vecaufawas, char chrTrenn)
    {
        return sstrVectStrToStr(vecaufawas, chrTrenn, null, null, null, null);
    }

    /**
     * Verbindet die Werte des Vectors mit chrTrenn. Ein Wert "\0" wird als %KA
     * ausgegeben. Optional Text vor/nach der gesamten Liste und vor/nach jedem Wert.
     *
     * @param vecaufawas
     * @param chrTrenn
     * @param strSepaVor
     * @param strSepaNach
     * @param strSepaWertVor
     * @param strSepaWertNach
     * @return
     */
    public static final String sstrVectStrToStr(Vector vecaufawas, char chrTrenn, String strSepaVor, String strSepaNach, String strSepaWertVor, String strSepaWertNach)
    {
        StringBuffer strSuchBuffer = new StringBuffer();

        if (vecaufawas == null)
            return null;

        // Output order: strSepaVor, then for each element chrTrenn (from the second on),
        // strSepaWertVor, the value and strSepaWertNach, and finally strSepaNach. Example:
        // ["a","b"] with ';', "[", "]", "'", "'" gives "['a';'b']".
        if (strSepaVor != null)
            strSuchBuffer.append(strSepaVor);
        String strAusVec;
        for (int i = 0; i < vecaufawas.size(); i++)
        {
            if (i > 0)
                strSuchBuffer.append(chrTrenn);

            if (strSepaWertVor != null)
                strSuchBuffer.append(strSepaWertVor);

            strAusVec = vecaufawas.elementAt(i).toString();
            // A char-0 value is written as "%KA", the marker sstrHexUnquote turns back.
            if (strAusVec == null)
                strSuchBuffer.append("%--");
            else if (strAusVec.length() == 1 && strAusVec.charAt(0) == 0)
                strSuchBuffer.append("%KA");
            else
                strSuchBuffer.append(strAusVec);

            if (strSepaWertNach != null)
                strSuchBuffer.append(strSepaWertNach);
        }
        if (strSepaNach != null)
            strSuchBuffer.append(strSepaNach);

        return strSuchBuffer.toString();
    }


    public static final int sintGetBLandFromLom(BigDecimal lom)
    {
        if (lom == null)
            return -1;
        int intBLand = 0;
        // The land sits in digits six and seven of a 15-digit Lom, so 276000912345678 gives 9.
        // Values below the first range, or between 16 and 99, give 0, and null gives -1.
        long lnglom = lom.longValue();
        if (lnglom < 276000100000000L)
            intBLand = 0;
        else if (lnglom < 276000200000000L)
            intBLand = 1;
        else if (lnglom < 276000300000000L)
            intBLand = 2;
        else if (lnglom < 276000400000000L)
            intBLand = 3;
        else if (lnglom < 276000500000000L)
            intBLand = 4;
        else if (lnglom < 276000600000000L)
            intBLand = 5;
        else if (lnglom < 276000700000000L)
            intBLand = 6;
        else if (lnglom < 276000800000000L)
            intBLand = 7;
        else if (lnglom < 276000900000000L)
            intBLand = 8;
        else if (lnglom < 276001000000000L)
            intBLand = 9;
        else if (lnglom < 276001100000000L)
            intBLand = 10;
        else if (lnglom < 276001200000000L)
            intBLand = 11;
        else if (lnglom < 276001300000000L)
            intBLand = 12;
        else if (lnglom < 276001400000000L)
            intBLand = 13;
        else if (lnglom < 276001500000000L)
            intBLand = 14;
        else if (lnglom < 276001600000000L)
            intBLand = 15;
        else if (lnglom < 276001700000000L)
            intBLand = 16;
        else if (lnglom >= 276009900000000L && lnglom <= 276009999999999L)
            intBLand = 99;
        else
            intBLand = 0;
        return intBLand;
    }


    /**
     * Bundesland aus der Lom, zweistellig
     *
     * @param objLom
     * @return
     */
    public static final String sstrGetBLandFromLom(BigDecimal objLom)
    {
        int hbl = sintGetBLandFromLom(objLom);
        // Pads 0 to 9 to two digits, so 9 gives "09"; -1 and two-digit lands are printed as they
        // are.
        return hbl >= 0 && hbl <= 9 ? "0" + hbl : "" + hbl;
    }

    /**
     * Bundesland aus der Bnr
     *
     * @param objBnr
     * @return
     */
    public static final int sintGetBLand(BigDecimal objBnr)
    {
        if (objBnr == null)
            return -1;
        int intBLand = 0;
        long lngBnr = objBnr.longValue();
        // The land is digits four and five of a 15-digit Bnr, so 276091234567890 gives 9. Anything
        // below 276010000000000, above land 16 or outside the 99 block gives 0; null gives -1.
        if (lngBnr < 276010000000000L)
            intBLand = 0;
        else if (lngBnr < 276020000000000L)
            intBLand = 1;
        else if (lngBnr < 276030000000000L)
            intBLand = 2;
        else if (lngBnr < 276040000000000L)
            intBLand = 3;
        else if (lngBnr < 276050000000000L)
            intBLand = 4;
        else if (lngBnr < 276060000000000L)
            intBLand = 5;
        else if (lngBnr < 276070000000000L)
            intBLand = 6;
        else if (lngBnr < 276080000000000L)
            intBLand = 7;
        else if (lngBnr < 276090000000000L)
            intBLand = 8;
        else if (lngBnr < 276100000000000L)
            intBLand = 9;
        else if (lngBnr < 276110000000000L)
            intBLand = 10;
        else if (lngBnr < 276120000000000L)
            intBLand = 11;
        else if (lngBnr < 276130000000000L)
            intBLand = 12;
        else if (lngBnr < 276140000000000L)
            intBLand = 13;
        else if (lngBnr < 276150000000000L)
            intBLand = 14;
        else if (lngBnr < 276160000000000L)
            intBLand = 15;
        else if (lngBnr < 276170000000000L)
            intBLand = 16;
        else if (lngBnr >= 276990000000000L && lngBnr <= 276999999999999L)
            intBLand = 99;
        return intBLand;
    }

    public static final String sstrGetBLand(BigDecimal objBnr)
    {
        int hbl = sintGetBLand(objBnr);
        return hbl >= 0 && hbl <= 9 ? "0" + hbl : "" + hbl;
    }


    public static final int sintGetRegbez(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        long nummer = bnr.longValue();
        // Takes digits four to six, the land plus one more digit, times 100: 276091234567890 minus
        // 276000000000000 is 91234567890, and dividing by 10^9 gives 91, so the result is 9100.
        // Numbers outside lands 01 to 16 give 0.
        int regbez = nummer < 276010000000000l ? 0 : nummer > 276169999999999l ? 0 : (int) ((nummer - 276000000000000l) / 1000000000) * 100;
        return regbez;
    }

    public static final BigDecimal sobjGetBLand_UG(int intBLand)
    {
        long lngUG = -1;
        // Lowest Bnr of the land, so 9 gives 276090000000000; a land outside 0 to 16 gives -1.
        if (intBLand >= 0 && intBLand <= 16)
            lngUG = 276000000000000L + ((long) intBLand) * 10000000000L;
        return new BigDecimal(lngUG);
    }

    public static final BigDecimal sobjGetBLand_OG(int intBLand)
    {
        long lngOG = -1;
        // Highest Bnr of the land, so 9 gives 276099999999999.
        if (intBLand >= 0 && intBLand <= 16)
            lngOG = 276000000000000L + ((long) intBLand) * 10000000000L + 9999999999L;
        return new BigDecimal(lngOG);
    }


    /**
     * Kreisnummer aus der Bnr
     *
     * @param bnr
     * @return 0..999
     */
    public static final int sintGetKreis(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        int intKreis = 0;
        long lngBnr = bnr.longValue();
        // Digits six to eight: (276091234567890 - 276000000000000) / 10^7 is 9123, and modulo 1000
        // gives 123. Only lands 01 to 16 are decoded; other numbers give 0.
        if (lngBnr >= 276010000000000L && lngBnr <= 276169999999999L)
            intKreis = (int) ((lngBnr - 276000000000000L) / 10000000L % 1000L);
        return intKreis;
    }

    /**
     * Gemeindenummer aus der Bnr
     *
     * @param bnr
     * @return 0..999
     */
    public static final int sintGetGemeinde(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        int intGemeinde = 0;
        long lngBnr = bnr.longValue();
        // Digits nine to eleven: 91234567890 / 10^4 is 9123456, and modulo 1000 gives 456.
        if (lngBnr >= 276010000000000L && lngBnr <= 276169999999999L)
            intGemeinde = (int) ((lngBnr - 276000000000000L) / 10000L % 1000L);
        return intGemeinde;
    }

    /**
     * Kreis und Gemeinde aus der Bnr, sechsstellig
     *
     * @param bnr
     * @return 0..999999
     */
    public static final int sintGetKreisGemeinde(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        int intKreisGemeinde = 0;
        long lngBnr = bnr.longValue();
        // Digits six to eleven together: 9123456 modulo 10^6 gives 123456.
        if (lngBnr >= 276010000000000L && lngBnr <= 276169999999999L)
            intKreisGemeinde = (int) ((lngBnr - 276000000000000L) / 10000L % 1000000L);
        return intKreisGemeinde;
    }

    public static final int sintGetLandKreisGemeinde(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        int intLandKreisGemeinde = 0;
        long lngBnr = bnr.longValue();
        // Land, Kreis and Gemeinde together, so 276091234567890 gives 9123456.
        if (lngBnr >= 276010000000000L && lngBnr <= 276169999999999L)
            intLandKreisGemeinde = (int) ((lngBnr - 276000000000000L) / 10000L) ;
        return intLandKreisGemeinde;
    }

    /**
     * Staatenkenner aus den ersten drei Stellen
     *
     * @param bnr
     * @return 10..999, -1 wenn ungültig
     */
    public static final int sintGetILand(BigDecimal bnr)
    {
        if (bnr == null)
            return -1;

        int intILand = 0;
        // Dividing by 10^12 keeps every digit before the last twelve: a 15-digit 276 number gives
        // 276 and a 14-digit number starting with 40 gives 40; results outside 10 to 999 become
        // -1.
        intILand = (int) (bnr.longValue() / 1000000000000L);
        if (intILand < 10 || intILand > 999)
            intILand = -1;  // kein gültiger Staatenkenner
        return intILand;
    }

    /**
     * Prüft auf ein zweistelliges Bundesland 01..16, mit blnAllow99 auch 00 und 99.
     *
     * @param strLand
     * @param blnAllow99
     * @return
     */
    public static final boolean sblnIsBLand(String strLand, boolean blnAllow99)
    {
        boolean blnBland = false;
        if (strLand != null && strLand.length() == 2)
        {
            char chr1 = strLand.charAt(0);
            char chr2 = strLand.charAt(1);
            // "01" to "09" and "10" to "16" pass; "00" and "99" pass only with blnAllow99; every
            // other text, single digits included, fails.
            switch (chr1)
            {
                case '0':
                    blnBland = (chr2 >= '1' && chr2 <= '9') || (chr2 == '0' && blnAllow99);
                    break;
                case '1':
                    blnBland = chr2 >= '0' && chr2 <= '6';
                    break;
                case '9':
                    blnBland = chr2 == '9' && blnAllow99;
                    break;
            }
        }
        return blnBland;
    }

    /**
     * Ermittelt das Cluster: ohne Override das Bundesland der Bnr (1..16,
     * sonst 17), mit Override (Override - 1980) * 100
     *
     * @param intSysClusterOverride
     * @param hbnr
     * @return
     */
    public static final int sintSysClusterFromBnr(int intSysClusterOverride, BigDecimal hbnr)
    {
        // With an override the land is ignored; 1985 gives 500, which lies apart from the land
        // clusters 1 to 17.
        int intCluster = 0;
        if (intSysClusterOverride == 0)
        {
            // Without an override, a null number counts as 0 and lands in cluster 17, like every
            // number outside lands 01 to 16.
            long lngLand = hbnr == null ? 0L : hbnr.longValue();
            if (lngLand < 276010000000000L)
                intCluster = 17;
            else if (lngLand < 276020000000000L)
                intCluster = 1;
            else if (lngLand < 276030000000000L)
                intCluster = 2;
            else if (lngLand < 276040000000000L)
                intCluster = 3;
            else if (lngLand < 276050000000000L)
                intCluster = 4;
            else if (lngLand < 276060000000000L)
                intCluster = 5;
            else if (lngLand < 276070000000000L)
                intCluster = 6;
            else if (lngLand < 276080000000000L)
                intCluster = 7;
            else if (lngLand < 276090000000000L)
                intCluster = 8;
            else if (lngLand < 276100000000000L)
                intCluster = 9;
            else if (lngLand < 276110000000000L)
                intCluster = 10;
            else if (lngLand < 276120000000000L)
                intCluster = 11;
            else if (lngLand < 276130000000000L)
                intCluster = 12;
            else if (lngLand < 276140000000000L)
                intCluster = 13;
            else if (lngLand < 276150000000000L)
                intCluster = 14;
            else if (lngLand < 276160000000000L)
                intCluster = 15;
            else if (lngLand < 276170000000000L)
                intCluster = 16;
            else
                intCluster = 17;
        } else
            intCluster = (intSysClusterOverride - 1980) * 100;
        return intCluster;
    }

    public static final Integer sobjIntSysClusterFromBnr(int intSysClusterOverride, BigDecimal ObjHbnr)
    {
        // Autoboxes the int result.
        return sintSysClusterFromBnr(intSysClusterOverride, ObjHbnr);
    }


    public static final int sintSysClusterFromLom(int intSysClusterOverride, BigDecimal hbnr)
    {
        int intCluster = 0;
        if (intSysClusterOverride == 0)
        {
            // Same as sintSysClusterFromBnr, but the land is read from digits six and seven, the
            // Lom layout that sintGetBLandFromLom also uses.
            long lngLand = hbnr == null ? 0L : hbnr.longValue();
            if (lngLand < 276000100000000L)
                intCluster = 17;
            else if (lngLand < 276000200000000L)
                intCluster = 1;
            else if (lngLand < 276000300000000L)
                intCluster = 2;
            else if (lngLand < 276000400000000L)
                intCluster = 3;
            else if (lngLand < 276000500000000L)
                intCluster = 4;
            else if (lngLand < 276000600000000L)
                intCluster = 5;
            else if (lngLand < 276000700000000L)
                intCluster = 6;
            else if (lngLand < 276000800000000L)
                intCluster = 7;
            else if (lngLand < 276000900000000L)
                intCluster = 8;
            else if (lngLand < 276001000000000L)
                intCluster = 9;
            else if (lngLand < 276001100000000L)
                intCluster = 10;
            else if (lngLand < 276001200000000L)
                intCluster = 11;
            else if (lngLand < 276001300000000L)
                intCluster = 12;
            else if (lngLand < 276001400000000L)
                intCluster = 13;
            else if (lngLand < 276001500000000L)
                intCluster = 14;
            else if (lngLand < 276001600000000L)
                intCluster = 15;
            else if (lngLand < 276001700000000L)
                intCluster = 16;
            else
                intCluster = 17;
        } else
            intCluster = (intSysClusterOverride - 1980) * 100;
        return intCluster;
    }

    public static final Integer sobjIntSysClusterFromLom(int intSysClusterOverride, BigDecimal ObjHlom)
    {
        return sintSysClusterFromLom(intSysClusterOverride, ObjHlom);
    }

    /**
     * @return Max( a, b )
     */
    public static int sintMax(int a, int b)
    {
        return a >= b ? a : b;
    }

    /**
     * @return Max( a, b, c )
     */
    public static int sintMax(int a, int b, int c)
    {
        // a takes the larger of a and c before being compared with b.
        if (a < c)
            a = c;
        return a >= b ? a : b;
    }

    /**
     * @return Max( a, b, c, d )
     */
    public static int sintMax(int a, int b, int c, int d)
    {
        // Reduces in pairs: the larger of a and c against the larger of b and d.
        if (a < c)
            a = c;
        if (b < d)
            b = d;
        return a >= b ? a : b;
    }

    /**
     * @return Max( a, b )
     */
    public static int sintMax(int a, Integer objInt)
    {
        // A null Integer is ignored, so the result is a.
        int b = objInt == null ? a : objInt.intValue();
        return a >= b ? a : b;
    }

    public static int sintGetFromIntegerObject(Object defaultInteger)
    {
        // Integer.MIN_VALUE marks null; an argument that is not an Integer throws
        // ClassCastException.
        return defaultInteger == null ? Integer.MIN_VALUE : ((Integer) defaultInteger).intValue();
    }

    /**
     * Wert eines Integer-Objekts, bei null intIntegerObjectwhenNull
     *
     * @param defaultInteger
     * @param intIntegerObjectwhenNull
     * @return
     */
    public static int sintGetFromIntegerObject(Object defaultInteger, int intIntegerObjectwhenNull)
    {
        // Same as above, but the caller chooses the value for null.
        return defaultInteger == null ? intIntegerObjectwhenNull : ((Integer) defaultInteger).intValue();
    }

    /**
     * Ein Integer-Objekt mit Wert 1 ergibt true, null ergibt false.
     *
     * @param defaultInteger
     * @return
     */
    public static boolean sblnGetFromIntegerObject(Object defaultInteger)
    {
        return sblnGetFromIntegerObject(defaultInteger, false);
    }

    /**
     * Ein Integer-Objekt mit Wert 1 ergibt true, null ergibt defaultBoolean.
     *
     * @param defaultInteger
     * @param defaultBoolean
     * @return
     */
    public static boolean sblnGetFromIntegerObject(Object defaultInteger, boolean defaultBoolean)
    {
        // Only the value 1 gives true; 0, 2 or -1 give false.
        return defaultInteger == null ? defaultBoolean : ((Integer) defaultInteger).intValue() == 1;
    }

    /**
     * @return Max( a, b )
     */
    public static double sdblMax(double a, double b)
    {
        return a >= b ? a : b;
    }

    /**
     * @return Max( a, b, c )
     */
    public static double sdblMax(double a, double b, double c)
    {
        if (a < c)
            a = c;
        return a >= b ? a : b;
    }

    /**
     * @return Max( a, b, c, d )
     */
    public static double sdblMax(double a, double b, double c, double d)
    {
        if (a < c)
            a = c;
        if (b < d)
            b = d;
        return a >= b ? a : b;
    }

    /**
     * Gibt die Elemente des Vectors zeilenweise aus
     *
     * @param whoout
     * @param strBorderVor  zB -------------------------------- oder null
     * @param strBorderNach Abschluss oder null
     * @param vecFelder     Inhalt
     */
    public static void svoidDump(PrintStream whoout, String strBorderVor, String strBorderNach, Vector vecFelder)
    {
        try
        {
            // Each border line is printed only when it is non-null; elements are printed with
            // println(Object).
            if (strBorderVor != null)
                whoout.println(strBorderVor);
            for (int a = 0, l = vecFelder.size(); a < l; a++)
            {
                whoout.println(vecFelder.elementAt(a));
            }
            if (strBorderNach != null)
                whoout.println(strBorderNach);
        } catch (Exception e)
        {
            // Errors such as a null vector or stream are printed to System.err and not rethrown.
            e.printStackTrace(System.err);
            System.err.println("Exception in voidDump:" + e.toString());
        }
    }


    /**
     * Füllt strA mit chrPadding auf intLen auf (intWo 1 = vorne, 2 = hinten)
     *
     * @param strA
     * @param intLen
     * @param chrPadding
     * @param intWo
     * @return
     */
    public static String sstrPad(String strA, int intLen, char chrPadding, int intWo)
    {
        // strA must not be null; a text that is already intLen long or longer is returned as is.
        int intIstLen = strA.length();
        if (intIstLen >= intLen)
            return strA;

        StringBuffer strSuchBuffer = new StringBuffer();
        // intWo 1 pads in front and 2 at the end, so ("42", 5, '0', 1) gives "00042".
        if (intWo == 2)
            strSuchBuffer.append(strA);

        for (int i = 0; i < intLen - intIstLen; i++)
            strSuchBuffer.append(chrPadding);

        if (intWo == 1)
            strSuchBuffer.append(strA);
        return strSuchBuffer.toString();
    }

    /**
     * Formatiert das Datum mit SimpleDateFormat, bei Fehler null
     *
     * @param dts
     * @return
     */
    public static String getDateFormatted(java.util.Date dts, String strFormat)
    {
        try
        {
            // An invalid pattern or a null date is caught and gives null; the default time zone
            // and locale apply.
            SimpleDateFormat s = new SimpleDateFormat(strFormat);
            return s.format(dts);
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Formatiert eine Laufzeit in Millisekunden als d h m s
     *
     * @param longMillis
     * @param blnMitMillis mit Millisekunden, Sekunden werden dann nicht gerundet
     * @return
     */
    public static String getRuntimeFormatted(long longMillis, boolean blnMitMillis)
    {
        boolean blnneggativ = longMillis < 0;
        // The sign is handled separately and put in front at the end, so all parts are computed
        // from the absolute value.
        if (blnneggativ)
            longMillis = -longMillis;

        long lngMilli = longMillis % 1000;

        // Without millis, seconds are rounded half up, so 1499 ms gives 1s and 1500 ms gives 2s;
        // with millis they are truncated and the remainder is shown.
        long lngSecAnteil = blnMitMillis ? longMillis / 1000 : (longMillis + 500) / 1000;
        Long sec = lngSecAnteil % 60, min = lngSecAnteil / 60 % 60, h = lngSecAnteil / 3600 % 24, d = lngSecAnteil / 86400;
        Long[] foreits = {d, h, min, sec, lngMilli};

        // Leading zero units are left out, and once a larger unit appears every smaller one gets
        // two digits.
        boolean days = foreits[0] > 0;
        boolean hrs = days || foreits[1] > 0;
        boolean min1 = hrs || foreits[2] > 0;

        // Example: 3723456 ms without millis is 3723 s, giving "1h02m03s", and with millis
        // "1h02m03.456s"; 90061000 ms gives "1d 01h01m01s".
        String format = (days ? "{0,number,#}d " : "")
                + (hrs ? "{1,number," + (days ? "00" : "#") + "}h" : "")
                + (min1 ? "{2,number," + (hrs ? "00" : "#") + "}m" : "") + "{3,number,"
                + (min1 ? "00" : "#") + "}"
                + (blnMitMillis ? ".{4,number,000}" : "") + "s";
        return (blnneggativ ? "-" : "") + new MessageFormat(format).format(foreits);
    }


    /**
     * Ersetzt Tokens wie %TIMESTAMP%, %DATE%, %TIME% usw. durch Werte des
     * Datums, Ordner-Tokens durch feste Pfade und Umgebungsvariablen.
     *
     * @param strNow
     * @param now
     * @return null wenn einer der Parameter null ist
     */
    public static String getTokensReplaced(String strNow, java.util.Date now)
    {
        // Tokens are matched ignoring case.
        if (now == null || strNow == null)
            return null;
        Calendar objKalender = Calendar.getInstance();
        objKalender.setTime(now);
        // Each date token is replaced with now formatted in the default time zone.
        String strFalseHH = getDateFormatted(now, "yyyyMMdd_HHmmss");
        strNow = sstrTranslateIC(strNow, "%TIMESTAMP%", strFalseHH);
        strNow = sstrTranslateIC(strNow, "%FULLDATE%", getDateFormatted(now, "dd.MM.yyyy HH:mm:ss.SSS"));
        strNow = sstrTranslateIC(strNow, "%YYYYMMDD%", getDateFormatted(now, "yyyyMMdd"));

        strNow = sstrTranslateIC(strNow, "%HHMMSS%", getDateFormatted(now, "HHmmss"));

        strNow = sstrTranslateIC(strNow, "%HHMM%", getDateFormatted(now, "HHmm"));
        strNow = sstrTranslateIC(strNow, "%DATE%", getDateFormatted(now, "yyyyMMdd"));
        strNow = sstrTranslateIC(strNow, "%TIME%", getDateFormatted(now, "HHmmss"));
        strNow = sstrTranslateIC(strNow, "%YEAR%", getDateFormatted(now, "yyyy"));
        strNow = sstrTranslateIC(strNow, "%JAHR%", getDateFormatted(now, "yyyy"));
        strNow = sstrTranslateIC(strNow, "%MON%", getDateFormatted(now, "MM"));
        strNow = sstrTranslateIC(strNow, "%DAY%", getDateFormatted(now, "dd"));
        strNow = sstrTranslateIC(strNow, "%TAG%", getDateFormatted(now, "dd"));
        strNow = sstrTranslateIC(strNow, "%HOUR%", getDateFormatted(now, "HH"));
        strNow = sstrTranslateIC(strNow, "%STUNDE%", getDateFormatted(now, "HH"));
        strNow = sstrTranslateIC(strNow, "%STD%", getDateFormatted(now, "HH"));
        strNow = sstrTranslateIC(strNow, "%MIN%", getDateFormatted(now, "mm"));
        strNow = sstrTranslateIC(strNow, "%SEC%", getDateFormatted(now, "ss"));
        strNow = sstrTranslateIC(strNow, "%SEKUNDE%", getDateFormatted(now, "ss"));
        strNow = sstrTranslateIC(strNow, "%SEK%", getDateFormatted(now, "ss"));

        strNow = sstrTranslateIC(strNow, "%MILLIS%", getDateFormatted(now, "SSS"));
        // %TIMEMILLIS% becomes the epoch milliseconds and %UNIX% the whole epoch seconds.
        strNow = sstrTranslateIC(strNow, "%TIMEMILLIS%", now.getTime() + "");
        strNow = sstrTranslateIC(strNow, "%UNIX%", now.getTime() / 1000 + "");

        // These three words are replaced without any surrounding percent signs, wherever they
        // occur in the text, by fixed Windows paths.
        strNow = sstrTranslateIC(strNow, "HITROOT", "E:\\HITZID");
        strNow = sstrTranslateIC(strNow, "HITDATA", "E:\\HITZID\\log");
        strNow = sstrTranslateIC(strNow, "HITPRIVATE", "E:\\HITZID\\_private");

        // Aus dem Environment
        strNow = sstrTranslateEnv(strNow, "HITWD");
        // Environment values replace %NAME% and %ENV:NAME%; an unset or blank variable leaves its
        // token in place.
        strNow = sstrTranslateEnv(strNow, "LIBSFOLDER");
        strNow = sstrTranslateEnv(strNow, "SERVERFOLDER");
        strNow = sstrTranslateEnv(strNow, "BATCHESFOLDER");
        strNow = sstrTranslateEnv(strNow, "SCHEDULERFOLDER");
        strNow = sstrTranslateEnv(strNow, "COMPUTERNAME");
        strNow = sstrTranslateEnv(strNow, "USERNAME");
        strNow = sstrTranslateEnv(strNow, "USERDOMAIN");
        return strNow;
    }


    /**
     * Ersetzt %strEnvVar% und %ENV:strEnvVar% durch den Wert der Umgebungsvariable
     *
     * @param strWhat
     * @param strEnvVar
     * @return
     */
    private static String sstrTranslateEnv(String strWhat, String strEnvVar)
    {
        return sstrTranslateEnv(strWhat, strEnvVar, null);
    }

    private static String sstrTranslateEnv(String strWhat, String strEnvVar, String strElse)
    {
        String strTranslated;

        // The value is trimmed, and strElse is used only when the variable is unset or blank.
        strTranslated = System.getenv(strEnvVar);
        if (strTranslated == null)
            strTranslated = "";
        strTranslated = strTranslated.trim();

        if (strTranslated.length() == 0 && strElse != null)
            strTranslated = strElse;
        // Nothing is replaced when no value is available, so the token stays visible in the
        // result.
        if (strTranslated.length() > 0)
        {
            strWhat = sstrTranslateIC(strWhat, "%" + strEnvVar + "%", strTranslated);
            strWhat = sstrTranslateIC(strWhat, "%ENV:" + strEnvVar + "%", strTranslated);
        }
        return strWhat;
    }


    /**
     * @return IP-Adresse des lokalen Rechners
     */
    public static String getIP()
    {
        try
        {
            // Address of the name the local host resolves to; null when that lookup fails.
            InetAddress ipall = InetAddress.getLocalHost();
            return ipall.getHostAddress();
        } catch (UnknownHostException e)
        {
            return null;
        }
    }

    public static String[] getLocalIPs()
    {
        try
        {
            // Resolves every address of the canonical host name and drops the IPv4 and IPv6
            // loopback literals; the result can be empty, and null means the lookup failed.
            InetAddress[] ipAdd = InetAddress.getAllByName(InetAddress.getLocalHost().getCanonicalHostName());
            String tmpIP = null;
            String[] ips = null;

            if (ipAdd != null && ipAdd.length > 0)
            {
                ArrayList<String> oips = new ArrayList<>();
                for (InetAddress i : ipAdd)
                {
                    tmpIP = i.getHostAddress();
                    if (!("127.0.0.1".equals(tmpIP) || "0:0:0:0:0:0:0:1".equals(tmpIP)))
                        oips.add(tmpIP);
                }
                ips = oips.toArray(new String[oips.size()]);
            }
            return ips;
        } catch (UnknownHostException e)
        {
            return null;
        }
    }

    public static String getHostname()
    {

        try
        {
            // null when the local host name cannot be resolved.
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e)
        {
            return null;
        }
    }

    public static String getComputername()
    {
        return getComputername(false);
    }

    public static String getComputername(boolean blnMitDomain)
    {

        String strHostname = getHostname();
        if (strHostname == null)
            return strHostname;
        if (blnMitDomain)
            return strHostname;

        // Without the domain, everything from the first dot on is cut, so "srv1.intern" gives
        // "srv1".
        int intPos = strHostname.indexOf(".");
        if (intPos < 0)
            return strHostname;

        return strHostname.substring(0, intPos);
    }

    public static String getClassnameOnly(Object object)
    {
        if (object == null)
            return null;

        String cl = object.getClass().getName();
        // Array class names start with "[", so they are rejected rather than cut.
        if (cl.startsWith("["))
            throw new IllegalArgumentException("Arrays not supported!");

        // Keeps the part after the last dot; a nested class keeps its "$", as in "Outer$Inner".
        int i = cl.lastIndexOf(".");
        if (i < 0)
            return cl;

        return cl.substring(i + 1);
    }

    /**
     * Wiederholt strWhat intAmount mal
     *
     * @param strWhat
     * @param intAmount
     * @return
     */
    public static String getRepeated(String strWhat, int intAmount)
    {
        if (strWhat == null)
            return null;
        // A count below 1 gives "", an empty input stays empty and null stays null.
        if (intAmount < 1)
            return "";
        int len = strWhat.length();
        if (len == 0)
            return strWhat;

        StringBuffer strBufAusgabe = new StringBuffer();
        strBufAusgabe.append(strWhat);
        int endlen = intAmount * len;

        // The buffer appends itself until it is long enough and is then cut: "ab" five times needs
        // 10 chars, the buffer grows from 2 to 4, 8 and 16, and is then cut to "ababababab".
        while (strBufAusgabe.length() < endlen)
            strBufAusgabe.append(strBufAusgabe);

        strBufAusgabe.setLength(endlen);
        return strBufAusgabe.toString();
    }

    /**
     * @param value
     * @param intKilo0Byte1Kb2MB3GB
     * @return z.B. 1 MB
     */
    public static String sstrMemoryFormat(long value, int intKilo0Byte1Kb2MB3GB)
    {
        String strUnit;
        int nf;
        // Units are decimal (1000, not 1024); an unknown code prints raw bytes with no unit.
        switch (intKilo0Byte1Kb2MB3GB)
        {
            case 0:
                strUnit = " Byte";
                nf = 1;
                break;
            case 1:
                strUnit = " KB";
                nf = 1000;
                break;
            case 2:
                strUnit = " MB";
                nf = 1000000;
                break;
            case 3:
                strUnit = " GB";
                nf = 1000000000;
                break;
            default:
                strUnit = "";
                nf = 1;
                break;
        }
        NumberFormat nf2 = NumberFormat.getInstance();
        nf2.setGroupingUsed(true);
        nf2.setMinimumFractionDigits(0);
        // Integer division truncates before formatting, so 1999999 bytes in MB gives "1 MB";
        // grouping uses the default locale's symbols.
        String s = nf2.format(value / nf);
        return s + strUnit;
    }

    public static long slngMemoryFree()
    {
        long lngFreeBytes = Runtime.getRuntime().freeMemory();
        return lngFreeBytes;
    }

    public static long slngMemoryTotal()
    {
        long lngTotalBytes = Runtime.getRuntime().totalMemory();
        return lngTotalBytes;
    }

    public static long slngMemoryUsed()
    {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is the heap currently allocated minus its free part, not measured against
        // the maximum heap.
        long lngTotalBytes = runtime.totalMemory() - runtime.freeMemory();
        return lngTotalBytes;
    }

    public static long slngMemoryMax()
    {
        // The upper limit of heap the JVM will try to use.
        long lngTotalBytes = Runtime.getRuntime().maxMemory();
        return lngTotalBytes;
    }

    public static String sstrMemoryFree(int intKilo0Byte1Kb2MB3GB)
    {
        return sstrMemoryFormat(slngMemoryFree(), intKilo0Byte1Kb2MB3GB);
    }

    public static String sstrMemoryTotal(int intKilo0Byte1Kb2MB3GB)
    {
        return sstrMemoryFormat(slngMemoryTotal(), intKilo0Byte1Kb2MB3GB);
    }

    public static String sstrMemoryUsed(int intKilo0Byte1Kb2MB3GB)
    {
        return sstrMemoryFormat(slngMemoryUsed(), intKilo0Byte1Kb2MB3GB);
    }

    public static String sstrMemoryMax(int intKilo0Byte1Kb2MB3GB)
    {
        return sstrMemoryFormat(slngMemoryMax(), intKilo0Byte1Kb2MB3GB);
    }


    /**
     * @return belegter und freier Speicher als Text
     */
    public static String sstrMemoryStatus(int intKilo0Byte1Kb2MB3GB)
    {
        Runtime runtime = Runtime.getRuntime();
        // max holds totalMemory, the currently allocated heap, so "used" is that total minus the
        // free part.
        long max = runtime.totalMemory();
        long free = runtime.freeMemory();
        return "Memory used: " + sstrMemoryFormat(max - free, intKilo0Byte1Kb2MB3GB) + " / free:" + sstrMemoryFormat(free, intKilo0Byte1Kb2MB3GB);
    }

    /**
     * Errät den Typ eines CSV/XLS-Werts (Text, Datum, Zeit, Timestamp, Dezimal)
     * und liefert ihn im HIT-Format
     *
     * @param strWert
     * @return
     */
    public static final String sstrCsvXlsToHitBestGess(String strWert)
    {
        String strNew;

        if (strWert == null)
            strNew = null;
        else
        {
            // Empty text becomes "%--", the same null marker the quoting methods write.
            if (strWert.length() == 0)
                strNew = "%--";
            else
            {
                // A value starting with a double quote is treated as quoted text: the enclosing
                // and doubled quotes are removed, then the result goes through sstrHexQuote.
                if (strWert.charAt(0) == '\"')
                    strNew = sstrHexQuote(sstrStripEscape(strWert, '\"', true));

                else if (strWert.indexOf('.') < 0 && strWert.indexOf(':') < 0 && strWert.indexOf(',') < 0)
                    strNew = strWert;
                else
                {
                    // The order of guesses matters: a timestamp such as dd.mm.yyyy hh:mm fails the
                    // date test (its third token is too long) and the time test (its first token
                    // is too long) before the timestamp test accepts it; "1.234,5" fails the first
                    // three and becomes "1234.5".
                    strNew = sstrCsvXlsToHitDate(strWert);

                    if (strNew == null)
                    {
                        strNew = sstrCsvXlsToHitTime(strWert);

                        if (strNew == null)
                        {
                            strNew = sstrCsvXlsToHitTs(strWert);
                            if (strNew == null)
                            {
                                strNew = sstrCsvXlsToHitDec(strWert);
                                if (strNew == null)
                                    strNew = strWert;
                            }
                        }
                    }
                }
            }
        }

        return strNew;
    }

    /**
     * Entfernt umschließende Zeichen chrStrip und macht aus doppelten einfache
     *
     * @param strWert
     * @param chrStrip
     * @param blnCollapseLeadingChr
     * @return
     */
    public static String sstrStripEscape(String strWert, char chrStrip, boolean blnCollapseLeadingChr)
    {
        String strA = strWert;

        int intLen = strWert.length();
        if (intLen > 1)
        {

            //  Umschließende Zeichen entfernen
            if (blnCollapseLeadingChr)
            {
                // With blnCollapseLeadingChr, a chrStrip at both ends is removed first.
                if (strWert.charAt(0) == chrStrip && strWert.charAt(intLen - 1) == chrStrip)
                {
                    strWert = strWert.substring(1, intLen - 1);
                    strA = strWert;
                    intLen -= 2;
                }
            }

            int intOldPos, intFirstPos = strWert.indexOf(chrStrip);
            if (intFirstPos >= 0)
            {
                intOldPos = 0;
                StringBuffer strSuchBuffer = new StringBuffer();

                while (intFirstPos >= 0)
                {
                    strSuchBuffer.append(strWert.substring(intOldPos, intFirstPos + 1));
                    // Each pair of chrStrip is reduced to one and a lone one is kept, so a""b
                    // becomes a"b, and with the enclosing quotes "a""b" also gives a"b.
                    if (intFirstPos < intLen - 1 && strWert.charAt(intFirstPos + 1) == chrStrip)
                        intOldPos = intFirstPos + 2;
                    else
                        intOldPos = intFirstPos + 1;
                    intFirstPos = strWert.indexOf(chrStrip, intOldPos);
                }
                if (intOldPos < intLen)
                    strSuchBuffer.append(strWert.substring(intOldPos, intLen));

                strA = strSuchBuffer.toString();
            }
        }
        return strA;
    }


    /**
     * Prüft auf ein Datum dd.mm.yyyy, bei Fehler oder nicht zu erkennendem NULL
     *
     * @param strWert
     * @return strWert unverändert
     */
    public static final String sstrCsvXlsToHitDate(String strWert)
    {
        if (strWert == null)
            return null;

        try
        {
            // Checks only the shape: three '.'-separated tokens of lengths 2, 2 and 4; the input
            // is returned unchanged, and digits and value ranges are not checked.
            StringTokenizer objTok = new StringTokenizer(strWert, ".");
            String s1, s2, s3;

            s1 = objTok.nextToken();
            s2 = objTok.nextToken();
            s3 = objTok.nextToken();

            if (objTok.hasMoreElements() || s1.length() != 2 || s2.length() != 2 || s3.length() != 4)
                return null;

            return strWert;
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Macht ein internes Format für Timestamps, bei Fehler oder nicht zu erkennendem NULL
     *
     * @param strWert
     * @return dd.mm.yyyy.hh.mm.ss.mmmmmm
     */
    public static final String sstrCsvXlsToHitTs(String strWert)
    {
        if (strWert == null)
            return null;

        try
        {
            // The first ten characters are the date, the character at index 10 is skipped, and the
            // rest is split at ':' or '.'; missing time parts default to 00, so a text of exactly
            // 11 characters gives a time of zero, while one of 10 characters throws and gives
            // null.
            StringTokenizer objTok = new StringTokenizer(strWert.substring(0, 10), ".");
            String dd, mm, yyyy, hh = "00", mn = "00", ss = "00", mc = "000000";

            dd = objTok.nextToken(); // Zwingend
            mm = objTok.nextToken(); // Zwingend
            yyyy = objTok.nextToken(); // Zwingend

            objTok = new StringTokenizer(strWert.substring(11), ":.");
            if (objTok.hasMoreElements())
                hh = objTok.nextToken();
            if (objTok.hasMoreElements())
                mn = objTok.nextToken();
            if (objTok.hasMoreElements())
                ss = objTok.nextToken();
            if (objTok.hasMoreElements())
                mc = objTok.nextToken();
            int intLenMc = mc.length();
            // A fraction shorter than six digits is padded with zeros on the left, so "123"
            // becomes "000123".
            if (intLenMc < 6)
                mc = "000000".substring(0, 6 - intLenMc) + mc;
            if (objTok.hasMoreElements() || dd.length() != 2 || mm.length() != 2 || yyyy.length() != 4 || hh.length() != 2 || mn.length() != 2 || ss.length() != 2 || mc.length() != 6)
                return null;

            // The output has the shape dd.mm.yyyy.hh.mm.ss.ffffff.
            return dd + '.' + mm + '.' + yyyy + '.' + hh + '.' + mn + '.' + ss + '.' + mc;
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Macht ein internes Format für Uhrzeiten, bei Fehler oder nicht zu erkennendem NULL
     *
     * @param strWert
     * @return hh.mm.ss
     */
    public static final String sstrCsvXlsToHitTime(String strWert)
    {
        if (strWert == null)
            return null;

        try
        {
            StringTokenizer objTok = new StringTokenizer(strWert, ":");
            String hh, mn, ss;

            hh = objTok.nextToken();
            mn = objTok.nextToken();
            // Seconds are optional, so "12:30" gives "12.30.00"; each part must be two characters
            // long.
            ss = objTok.hasMoreElements() ? objTok.nextToken() : "00";

            if (objTok.hasMoreElements() || hh.length() != 2 || mn.length() != 2 || ss.length() != 2)
                return null;

            return hh + '.' + mn + '.' + ss;
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Macht ein internes format für Decimal, bei Fehler oder nicht zu erkennendem NULL
     *
     * @param strWert
     * @return Dnumm.numm
     */
    public static final String sstrCsvXlsToHitDec(String strWert)
    {
        if (strWert == null)
            return null;

        int intLen, intDots, intLastDots, intKomma, i;
        boolean blnFound = false;
        StringBuffer strSuchBuffer = new StringBuffer();

        intDots = 0;
        intLastDots = -1;
        intKomma = 0;
        intLen = strWert.length();
        for (i = 0; i < intLen; i++)
        {
            char chrChar = strWert.charAt(i);
            switch (chrChar)
            {
                // Blanks and tabs are ignored wherever they stand.
                case ' ':
                case '\t':
                    break;
                case '.':
                    if (intKomma != 0)
                        return null;
                    // A single dot with no later dot or comma is taken as the decimal point and
                    // the input is returned unchanged, as with "3.5". Further dots are thousands
                    // separators and must be exactly four positions apart; a dot after a comma
                    // fails.
                    intDots++;
                    if (intDots == 1)
                        if (strWert.indexOf('.', i + 1) == -1)
                            if (strWert.indexOf(',', i + 1) == -1)
                                return strWert;

                    if (intLastDots > -1 && i - intLastDots != 4)
                        return null;

                    intLastDots = i;
                    break;
                case '-':
                    // A minus is allowed only before any digit.
                    if (strSuchBuffer.length() > 0)
                        return null;
                    strSuchBuffer.append(chrChar);
                    break;
                case ',':
                    // The one allowed comma becomes the decimal point, so "-1.234.567,8" gives
                    // "-1234567.8".
                    strSuchBuffer.append('.');
                    if (intKomma != 0)
                    {
                        return null;
                    }
                    intKomma++;
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    strSuchBuffer.append(chrChar);
                    blnFound = true;
                    break;
                default:
                    return null;
            }
        }

        // Text without any digit is not taken as a number.
        if (!blnFound)
            return null;

        return strSuchBuffer.toString();
    }


    public static String sstrLeft(String a, int x, String trennzeichen)
    {
        if (a != null)
        {
            // With a separator text, the result including it is at most x characters, so ("Hallo
            // Welt", 6, "..") gives "Hall..". A text of exactly x characters is still cut then,
            // because the limit is x minus the separator's length; without a separator the text is
            // cut plainly to x.
            int len = trennzeichen == null ? 0 : trennzeichen.length();
            if (len > 0)
            {
                if (a.length() > x - len)
                    a = a.substring(0, x - len) + trennzeichen;
            } else if (a.length() > x)
                a = a.substring(0, x);
        }
        return a;

    }

    /**
     * Wandelt in BigDecimal und rundet bei dpzahl2 > 0 kaufmännisch auf dpzahl2 Nachkommastellen
     *
     * @param dpzahl2 = Nachkommastellen
     * @return
     */
    public static String sstrFormatDec4Hit(String strAsUserInput, int dpzahl2)
    {
        String a = null;
        if (strAsUserInput != null)
        {
            // dpzahl2 of 0 keeps the input's own scale, so "2.5" stays "2.5"; otherwise HALF_UP
            // applies, so ("2.345", 2) gives "2.35". Invalid input throws NumberFormatException.
            BigDecimal dec = dpzahl2 == 0 ? new BigDecimal(strAsUserInput) : new BigDecimal(strAsUserInput).setScale(dpzahl2, BigDecimal.ROUND_HALF_UP);
            a = dec.toString();
        }
        return a;

    }

    /**
     * Rundet kaufmännisch auf dpzahl2 Nachkommastellen
     *
     * @param bigV
     * @param dpzahl2
     * @return
     */
    public static String sstrFormatDec4Hit(BigDecimal bigV, int dpzahl2)
    {
        String a = null;
        if (bigV != null)
        {
            // The scale is always set, so 0 rounds to whole numbers: 2.5 gives "3".
            BigDecimal dec = bigV.setScale(dpzahl2, BigDecimal.ROUND_HALF_UP);
            a = dec.toString();
        }
        return a;

    }

    /**
     * Wandelt eine Zahl mit Dezimalpunkt in deutsche Schreibweise mit
     * Tausenderpunkten und Dezimalkomma. Bei Komma oder mehreren Punkten wird
     * null zurückgegeben.
     *
     * @param strAsUserInput
     * @return
     */
    public static String sstrFormatDec4Excel(String strAsUserInput)
    {

        int intLen = strAsUserInput.length();
        int intDotsFirst = strAsUserInput.indexOf('.');
        int intDotsNext = intDotsFirst < 0 ? -1 : strAsUserInput.indexOf('.', intDotsFirst + 1);
        // Input with a comma or with more than one dot gives null; strAsUserInput must not be null
        // or empty.
        if (strAsUserInput.indexOf(',') >= 0 || intDotsNext >= 0)
            return null;
        String zahlen = null, komma = null;
        if (intDotsFirst < 0)
        {
            zahlen = strAsUserInput;
            komma = "";
        } else
        {
            // Missing integer digits become "0" and a trailing point becomes ",0", so ".5" gives
            // "0,5" and "5." gives "5,0".
            if (intDotsFirst > 0)
                zahlen = strAsUserInput.substring(0, intDotsFirst);
            else
                zahlen = "0";
            if (intDotsFirst + 1 < intLen)
                komma = "," + strAsUserInput.substring(intDotsFirst + 1);
            else
                komma = ",0";
        }
        boolean ownminus = strAsUserInput.charAt(0) == '-';

        String strA = komma;
        int intZahlenLen = zahlen.length();
        // Tausenderpunkte nur bei Dezimalpunkt oder mehr als 6 Ziffern
        boolean blnDo = true;
        // Without a decimal point, numbers of up to six digits (seven with a minus) stay
        // ungrouped: "123456" stays as it is and "1234567" gives "1.234.567".
        if (intDotsFirst < 0 && (intZahlenLen <= 6 || (intZahlenLen == 7 && ownminus)))
            blnDo = false;

        // Groups of three are taken from the right while more than three characters (four with a
        // minus) remain, so "-1234567.891" gives "-1.234.567,891".
        while (blnDo && intZahlenLen > (ownminus ? 4 : 3))
        {
            strA = '.' + zahlen.substring(intZahlenLen - 3) + strA;
            zahlen = zahlen.substring(0, intZahlenLen - 3);
            intZahlenLen = zahlen.length();
        }
        return zahlen + strA;
    }

    public static boolean sblnIsInArray(int intFind, int[] intaDirektInArray)
    {
        // intaDirektInArray must not be null.
        for (int i = 0; i < intaDirektInArray.length; i++)
            if (intFind == intaDirektInArray[i])
                return true;
        return false;
    }

    public static int sintToInt(Integer objIntegerHNUMInThisCaseProbablyHFLAG, int intDefaultIfObjIsNull)
    {
        if (objIntegerHNUMInThisCaseProbablyHFLAG == null)
            return intDefaultIfObjIsNull;
        else return objIntegerHNUMInThisCaseProbablyHFLAG.intValue();
    }

    public static int sintGetInt(String anyintAsString, int intIfNotInt)
    {
        // Trims and parses with Integer.valueOf; unlike sobjInteger, commas are not removed, and
        // leading zeros do no harm because valueOf always reads decimal.
        Integer willmensagen = sobjGetInteger(anyintAsString);

        return willmensagen == null ? intIfNotInt : willmensagen.intValue();
    }

    public static long slngGetInt(String anyintAsString, long intIfNotInt)
    {
        // Same for long, so "276091234567890" parses; a failure gives intIfNotInt.
        Long willmensagen = sobjGetLong(anyintAsString);
        return willmensagen == null ? intIfNotInt : willmensagen.longValue();
    }

    public static java.sql.Date sobjGetDate(String anyDatumAsString)
    {
        try
        {

            // A Date object is created with HitSimpleDTS.sobjSqlDate(98, 0, 1) and handed to
            // HitSimpleDTS.sintStrToSqlDateKurz together with the text; that same object is
            // returned, and the int result of the call is not examined. Any exception gives null.
            Date objAusgabeDatum = HitSimpleDTS.sobjSqlDate(98, 0, 1);

            HitSimpleDTS.sintStrToSqlDateKurz(anyDatumAsString, objAusgabeDatum, -2);

            return objAusgabeDatum;
        } catch (Exception ex)
        {
            return null;
        }
    }

    public static Integer sobjGetInteger(String anyintAsString)
    {
        try
        {
            // null gives null; the text is trimmed first.
            return anyintAsString == null ? null : Integer.valueOf(anyintAsString.trim());
        } catch (Exception e)
        {
            return null;
        }
    }

    public static Long sobjGetLong(String anylngAsString)
    {
        try
        {
            return anylngAsString == null ? null : Long.valueOf(anylngAsString.trim());
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * @param strAsUserInput
     * @param blnSyntaxavorcheck vorher mit sstrTestNumberSyntax prüfen
     * @return null wenn keine gültige Zahl
     */
    public static BigDecimal sobjGetBigDecimal(String strAsUserInput, boolean blnSyntaxavorcheck)
    {
        BigDecimal ret = null;
        try
        {
            // The optional check first normalizes input such as "1.000,34" to "1000.34"; without
            // it only BigDecimal's own syntax is accepted. A null input and any syntax error both
            // end as null.
            if (blnSyntaxavorcheck)
                strAsUserInput = sstrTestNumberSyntax(strAsUserInput, true, 0, 15, null);

            ret = new BigDecimal(strAsUserInput);
        } catch (Exception ex)
        {
            ret = null;
        }
        return ret;
    }

    /**
     * Erstellt eine Dummy-Bnr aus dem Staatenkenner
     *
     * @param intIl
     * @return intIl * 10^12
     */
    public static BigDecimal sobjGetDummyBnr4ILAnd(int intIl)
    {
        // Example: 40 gives 40000000000000 and 276 gives 276000000000000.
        return new BigDecimal(intIl).multiply(scobjBig10E12);
    }

    public static Vector sobjGetVector4Treemap(TreeMap treemap)
    {
        Vector v = new Vector();
        // Values come in ascending key order, since a TreeMap iterates its keys sorted.
        for (Object k : treemap.keySet())
            v.addElement(treemap.get(k));
        return v;
    }

    /**
     * Prüft, ob ein String in [] steht
     *
     * @param strWert
     * @return
     */
    public static boolean sblnIsInBrackets(String strWert)
    {
        boolean ret = false;

        if (strWert != null)
        {

            // Only the first and the last character are tested, so "[" alone also counts.
            ret = strWert.startsWith("[") && strWert.endsWith("]");
        }
        return ret;
    }

    /**
     * Erfragt eine Sammlungsnummer der Form #n
     *
     * @param strWert
     * @return
     */
    public static int sintGetCollectionNr(String strWert, int intErr)
    {
        int i = intErr;
        if (strWert != null)
        {
            strWert = strWert.trim();
            // Only "#" plus exactly one digit is accepted after trimming: "#3" gives 3, while
            // "#12" or "3" give intErr.
            if (strWert.startsWith("#") && strWert.length() == 2)
            {
                i = sintGetInt(strWert.substring(1), intErr);
                if (i < 0 || i > 9)  // nur 0..9 erlaubt
                    i = intErr;
            }
        }
        return i;
    }


    /**
     * Entfernt das erste und letzte Zeichen, z.B. die [] um einen Text.
     *
     * @param strWert
     * @return
     */
    public static String sstrGetInnerFromBrackets(String strWert)
    {

        if (strWert != null)
        {
            // The two ends are dropped without checking what they are; texts shorter than 2 become
            // "".
            int len = strWert.length();
            if (len < 2)
            {
                strWert = "";
            } else
            {
                strWert = strWert.substring(1, len - 1);
            }
        }
        return strWert;
    }

    /**
     * macht trim und not null
     *
     * @param strWert
     * @return
     */
    public static String sstrCleanString(String strWert)
    {
        String strA;

        if (strWert == null)
            strA = "";
        else
            strA = strWert.trim();

        return strA;
    }

    public static boolean sblnIsZiffer(char c)
    {
        // Only the ASCII digits 0 to 9 count.
        switch (c)
        {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return true;
        }
        return false;
    }

    /**
     * @param a
     * @return Hex-Darstellung der Bytes
     */
    public static String sbytesToHexString(byte[] a)
    {
        return CryptoHelpers.hexEncode(a);
    }


    /**
     * @param objLAN Lom, Bnr, LAN
     * @return die ersten 8 Stellen einer 15stelligen Nummer, sonst 27600000
     */
    public static String sstrGet4KompeLeading8(BigDecimal objLAN)
    {
        String strBnr = objLAN == null ? "" : objLAN.toString();
        String ret = "27600000";
        // Only a value of 15 characters is cut to its first eight digits, so 276091234567890 gives
        // "27609123"; anything else, null included, gives the fixed default.
        if (strBnr.length() == 15)
        {
            ret = strBnr.substring(0, 8);
        }

        return ret;
    }


    /**
     * Für Debug Zwecke: Größen der Vectoren, mit ; getrennt
     */
    public static String sstrGetVectorArraySizes(Vector[] vecA)
    {
        StringBuffer strBufSize = new StringBuffer();

        // Each size is followed by ';', so sizes 2, 0 and 5 give "2;0;5;"; vecA and its elements
        // must be non-null.
        for (Vector v : vecA)
            strBufSize.append(v.size()).append(";");

        return strBufSize.toString();
    }


}
