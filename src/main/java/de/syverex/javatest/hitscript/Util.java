/*
 * Static helpers for a scripting layer: they parse parameter strings into numbers or tokens, split
 * and join text, tokenise argument lines with double-quoted groups, replace literal text directly
 * or through a callback, format counts, durations and byte sizes, and match, replace or split with
 * regular expressions. The parameter parsers pick ';' as delimiter when the input contains one,
 * otherwise a space, and pass the work to CsvTokenizer. Short overloads fill in defaults and
 * forward to one full version, as with getSplitted, getArgsList, str_replace, splitWithRegex,
 * getDuration and getNum. Regex helpers that compile a pattern do so through getRegexPattern, so
 * bad expressions and bad flag masks surface as IllegalArgumentException. The class keeps no
 * mutable state.
 */
package de.syverex.javatest.hitscript;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class Util {

    /**
     * Flag masks passed as iCompileMask to the regex helpers; each one aliases a
     * java.util.regex.Pattern flag, and they may be OR-ed together, with zero meaning no flags.
     */
    public static final int REGEX_DEFAULT_MASK = 0x0000;
    public static final int REGEX_CASE_INSENSITIVE_MASK = Pattern.CASE_INSENSITIVE;
    public static final int REGEX_MULTILINE_MASK = Pattern.MULTILINE;
    public static final int REGEX_SINGLELINE_MASK = Pattern.DOTALL;
    public static final int REGEX_EXTENDED_MASK = Pattern.COMMENTS;

    public static final int REGEX_IMS_MASK = 0x2A;

    /**
     * Sentinel limit for splitWithRegex meaning split at every match; any other value that is zero
     * or negative is rejected there.
     */
    public static final int REGEX_SPLIT_ALL = -7;


    /**
     * Parses a list of non-negative integers into BigDecimals and skips empty tokens. If any token
     * holds a character other than a digit or space, or BigDecimal rejects it, the result is null.
     * For example tokens "1", "" and "20" yield [1, 20], while a token "1.5" or "-3" yields null.
     */
    public static BigDecimal[] saobjGetBigDecimals(final String strThis) {
        BigDecimal[] aobj;
        // The delimiter is ';' as soon as one ';' appears anywhere, otherwise a space, so "1 2;3"
        // is split only at the ';'.
        final int chDelimiter = (strThis.indexOf(';') >= 0) ? ';' : ' ';
        final String[] astr = new CsvTokenizer(strThis, (char)chDelimiter).astrGetStringArray();

        try {
            int i;
            int iOut = 0;
            aobj = new BigDecimal[astr.length];

            for (i = 0; i < astr.length; i++) {
                if (astr[i].length() > 0) {
                    for (int p = 0; p < astr[i].length(); p++) {
                        final char ch = astr[i].charAt(p);

                        // Only digits and space characters pass through the empty branch; anything
                        // else jumps to the catch and turns the whole result into null.
                        if (Character.isDigit(ch) || Character.isSpaceChar(ch)) {
                        } else {
                            throw new Exception();
                        }
                    }

                    aobj[iOut++] = new BigDecimal(astr[i]);
                }
            }

            // After the loop i equals the token count; if empty tokens were skipped, the array is
            // cut down to the filled prefix.
            if (iOut != i) {
                final BigDecimal[] aobjOut = new BigDecimal[iOut];
                System.arraycopy(aobj, 0, aobjOut, 0, iOut);
                aobj = aobjOut;
            }
        } catch (Exception ex) {
            aobj = null;
        }

        return aobj;
    }

    /**
     * Uses the same tokenising and empty-token skipping as saobjGetBigDecimals, but converts each
     * token with HitHelpers.sobjInteger. If any conversion throws, the whole result is null rather
     * than a partial array.
     */
    public static int[] saintGetParameter(final String strThis) {
        int[] aint;
        final int chDelimiter = (strThis.indexOf(';') >= 0) ? ';' : ' ';
        final String[] astr = new CsvTokenizer(strThis, (char)chDelimiter).astrGetStringArray();

        try {
            int i;
            int iOut = 0;
            aint = new int[astr.length];

            for (i = 0; i < astr.length; i++) {
                if (astr[i].length() > 0) {
                    aint[iOut++] = HitHelpers.sobjInteger(astr[i]);
                }
            }

            if (iOut != i) {
                final int[] aintOut = new int[iOut];
                System.arraycopy(aint, 0, aintOut, 0, iOut);
                aint = aintOut;
            }
        } catch (Exception ex) {
            aint = null;
        }

        return aint;
    }

    /**
     * Returns the raw tokens with the same delimiter choice, without dropping or converting any of
     * them.
     */
    public static String[] sastrGetParameter(final String strThis) {
        final int chDelimiter = (strThis.indexOf(';') >= 0) ? ';' : ' ';
        return new CsvTokenizer(strThis, (char)chDelimiter).astrGetStringArray();
    }


    /**
     * Compares with objWhat.equals, so a null candidate never matches; a null objWhat or a null
     * varargs array throws instead.
     */
    public static boolean isOneOf(final Object objWhat, final Object... aobjIn) {
        if ((objWhat == null) || (aobjIn == null)) {
            throw new IllegalArgumentException("Null parameters?!");
        }

        for (int i = 0; i < aobjIn.length; i++) {
            if ((objWhat.equals(aobjIn[i]))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear search for the first position holding iValue. It returns -1 when the value is absent
     * and -2 when the array itself is null, so callers can tell the two cases apart.
     */
    public static int getArrayIndex(final int iValue, final int[] aiValues) {
        if (aiValues == null) {
            return -2;
        }

        for (int i = 0; i < aiValues.length; i++) {
            if (aiValues[i] == iValue) {
                return i;
            }
        }

        return -1;
    }

    /**
     * True only for a real index; both -1 and -2 from getArrayIndex count as absent.
     */
    public static boolean inArray(final int iValue, final int[] aiValues) {
        return (getArrayIndex(iValue, aiValues) >= 0);
    }

    /**
     * Concatenates aint0 and then aint1 into a new array; if either input is null the result is
     * null, not the other array.
     */
    public static int[] mergeArrays(final int[] aint0, final int[] aint1) {
        if ((aint0 == null) || (aint1 == null)) {
            return null;
        }

        final int[] aint = new int[aint0.length + aint1.length];
        System.arraycopy(aint0, 0, aint, 0, aint0.length);
        System.arraycopy(aint1, 0, aint, aint0.length, aint1.length);
        return aint;
    }


    /**
     * Splits at every occurrence of the literal delimiter; -1 disables the part limit.
     */
    public static String[] getSplitted(final String strIn, final String strDelimiterParameter) {
        return getSplitted(strIn, strDelimiterParameter, -1);
    }

    /**
     * Splits strIn at literal, non-regex occurrences of the delimiter, so adjacent or trailing
     * delimiters give empty parts. With iNoOfParts above 1, at most that many parts are returned
     * and the last one holds the unsplit rest; 0 or a negative value means no limit. Example:
     * "a,b,c" with "," and 2 gives ["a", "b,c"], and without a limit it gives ["a", "b", "c"].
     */
    public static String[] getSplitted(
            final String strIn,
            final String strDelimiterParameter,
            final int    iNoOfParts) {
        if (strIn == null) {
            return null;
        }


        // An empty input yields no parts at all, not one empty part.
        if (strIn.length() == 0) {
            return new String[0];
        }

        // A limit of one returns the input unsplit without searching.
        if (iNoOfParts == 1) {
            return new String[] { strIn };
        }

        int iMinPart1 = 0;
        int iMax      = 0;
        int iParts    = 0;
        boolean blLimit = false;

        final ArrayList<String> list = new ArrayList<String>();

        if (iNoOfParts > 1) {
            blLimit = true;
        }

        while ((iMax = strIn.indexOf(strDelimiterParameter, iMinPart1)) != -1) {
            list.add(strIn.substring(iMinPart1, iMax));

            // on reaching the limit the rest (from the current part on) becomes the last part
            if (blLimit && (++iParts >= iNoOfParts)) {
                // The part just added is dropped because the add after the loop takes it again
                // from iMinPart1 together with the rest. For "a,b,c" with limit 2, the second
                // round adds "b", removes it, and then "b,c" is appended.
                list.remove(list.size() - 1);

                break;
            }

            iMinPart1 = iMax + strDelimiterParameter.length();
        }

        // Adds the text after the last delimiter that was used, which is the whole input when no
        // delimiter occurs.
        list.add(strIn.substring(iMinPart1));

        final String[] astr = new String[list.size()];

        list.toArray(astr);

        return astr;
    }

    /**
     * Puts the delimiter only between elements, never at the ends; null elements appear as "null"
     * through StringBuilder.append.
     */
    public static String getJoined(final String[] strIn, final String strDelimiter) {
        if ((strIn == null) || (strDelimiter == null)) {
            throw new IllegalArgumentException("Null parameters?!");
        }

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strIn.length; i++) {
            if (i > 0) {
                sb.append(strDelimiter);
            }

            sb.append(strIn[i]);
        }

        return sb.toString();
    }

    /**
     * Works like the array version but walks the list with an iterator. blFirst suppresses the
     * delimiter before the first element, and each element is appended in its toString form.
     */
    public static String getJoined(final ArrayList aobjIn, final String strDelimiter) {
        if ((aobjIn == null) || (strDelimiter == null)) {
            throw new IllegalArgumentException("Null parameters?!");
        }

        final StringBuilder sb = new StringBuilder();

        boolean blFirst = true;

        for (final Iterator it = aobjIn.iterator(); it.hasNext();) {
            if (blFirst) {
                blFirst = false;
            } else {
                sb.append(strDelimiter);
            }

            sb.append(it.next());
        }

        return sb.toString();
    }

    public static ArrayList getSplittedAsList(
            final String strIn,
            final String strDelimiterParameter) {
        return getSplittedAsList(strIn, strDelimiterParameter, -1);
    }

    /**
     * Wraps the result of getSplitted in a new modifiable ArrayList so callers can add or remove
     * parts; a null input stays null.
     */
    public static ArrayList getSplittedAsList(
            final String strIn,
            final String strDelimiterParameter,
            final int    iLimit) {
        final String[] astr = getSplitted(strIn, strDelimiterParameter, iLimit);

        if (astr == null) {
            return null;
        }

        return new ArrayList(Arrays.asList(astr));
    }

    /**
     * Splits on space and tab with no argument limit, keeping double-quoted groups together.
     */
    public static String[] getArgsArray(final String str) {
        return getArgsArray(str, " \t", -1, true);
    }

    /**
     * Like the one-argument version, but the argument numbered iMaxParameter takes the rest of the
     * line.
     */
    public static String[] getArgsArray(final String str, final int iMaxParameter) {
        return getArgsArray(str, " \t", iMaxParameter, true);
    }

    public static String[] getArgsArray(
            final String  str,
            final String  strTrennung,
            final int     iMaxParameter,
            final boolean blAllowDoppelt) {
        return ((ArrayList<String>)(getArgsList(
                                            str,
                                            strTrennung,
                                            iMaxParameter,
                                            blAllowDoppelt))).toArray(new String[0]);
    }

    public static ArrayList getArgsList(final String str) {
        return getArgsList(str, " \t", -1, true);
    }

    /**
     * Tokenises a command-style line. Runs of delimiter characters separate arguments, and text
     * between double quotes forms one argument with its inner delimiters kept. The line a "b c" d
     * with space and tab gives [a, b c, d]. When iMaxParameter is positive, the argument with that
     * number takes the rest of the line, so "a b c" with limit 2 gives [a, "b c"]. A null
     * delimiter set returns the whole string as the only element.
     */
    public static ArrayList getArgsList(
            final String  str,
            String        strTrennung,
            final int     iMaxParameter,
            final boolean blAllowDoppelt) {
        final boolean blTermWithDoublequotes = true;

        final char chDoubleQuotes = 34;

        if (str == null) {
            return null;
        }

        final ArrayList list = new ArrayList();

        if (strTrennung == null) {
            list.add(str);

            return list;
        }

        // The quote must stay reserved for grouping, since it is prepended to the delimiter set
        // below, so a caller set that contains one is refused.
        if (blTermWithDoublequotes && (strTrennung.indexOf('"') >= 0)) {
            throw new IllegalArgumentException("Cannot use quotes as delimiter!");
        }

        // quotes are searched like delimiters so that quoted text can be collected as one argument
        if (blTermWithDoublequotes) {
            strTrennung = chDoubleQuotes + strTrennung;
        }

        // iPosStart is where the current token begins, iPosEinstieg is the next delimiter or quote
        // (or the end), iParameter counts the arguments started so far, and str1Parameter is
        // non-null while inside quotes, where it gathers the quoted text.
        int iPosStart = 0;
        int iPosEinstieg = 0;
        int iParameter = 0;
        String str1Parameter = null;

        while (iPosStart < str.length()) {
            iPosEinstieg = indexOfOne(str, strTrennung, iPosStart);

            if (iPosEinstieg < 0) {
                iPosEinstieg = str.length();
            }

            // True when the stop character is a double quote, which either opens or closes a
            // quoted group.
            boolean blThatTerminationChar = blTermWithDoublequotes
                        && (iPosEinstieg < str.length())
                        && (((int)str.charAt(iPosEinstieg)) == (int)chDoubleQuotes);

            boolean blJustGetting1Word = blThatTerminationChar
                        || (str1Parameter != null);

            // Outside quotes, a delimiter right at the token start means there is nothing between
            // two delimiters. That spot is skipped, so repeated spaces never yield empty
            // arguments.
            if (!blJustGetting1Word && (iPosEinstieg == iPosStart)) {
                iPosStart = iPosEinstieg + 1;

                continue;
            }

            // An argument is counted only when it starts, not for each piece gathered inside
            // quotes.
            if (str1Parameter == null) {
                iParameter++;

                // Once the limit is reached outside a quote, the stop moves to the end of the
                // string so this argument swallows the rest. At an opening quote the usual quote
                // handling goes on.
                if ((iMaxParameter > 0) && (iParameter >= iMaxParameter)) {
                    if (blThatTerminationChar == false) {
                        iPosEinstieg = str.length();
                    }
                }
            }

            String strThisTeil = str.substring(iPosStart, iPosEinstieg);

            // An opening quote starts collecting with an empty buffer and adds nothing. The
            // closing quote appends the last piece and emits the whole buffer as one argument, so
            // a pair of quotes with nothing between them yields an empty argument.
            if (blThatTerminationChar) {
                if (str1Parameter != null) {
                    strThisTeil = str1Parameter + strThisTeil;
                    str1Parameter = null;
                } else {


                    str1Parameter = "";
                    strThisTeil = null;
                }
            } else if (str1Parameter != null) {
                // Inside quotes a plain delimiter is kept: the piece and the delimiter character
                // itself both join the buffer, so spacing inside quotes survives.
                str1Parameter += strThisTeil + (((iPosEinstieg < str.length())
                                ? ("" + str.charAt(iPosEinstieg))
                                : ""));
                strThisTeil = null;
            }

            if (strThisTeil != null) {
                list.add(strThisTeil);
            }


            iPosStart = iPosEinstieg + 1;
        }

        // An unclosed quote still yields its collected text as the last argument, so a quote
        // followed by x, a space and y gives "x y".
        if (str1Parameter               != null) {
            list.add(str1Parameter);
        }

        return list;
    }


    /**
     * Returns the smallest index at or after iStartPosition where any character of strSearchFor
     * occurs, or -1 if none does. The start value length + 1 is above any real index and so marks
     * that nothing was found; an empty search set also yields -1.
     */
    public static int indexOfOne(
            final String strHaystack,
            final String strSearchFor,
            final int    iStartPosition) {
        int iMinStelle = strHaystack.length() + 1;

        for (int i = 0; i < strSearchFor.length(); i++) {
            final int iStelle = strHaystack.indexOf(strSearchFor.charAt(i), iStartPosition);

            if ((iStelle >= 0) && (iMinStelle > iStelle)) {
                iMinStelle = iStelle;
            }
        }

        if (iMinStelle > strHaystack.length()) {
            iMinStelle = -1;
        }

        return iMinStelle;
    }

    /**
     * Drops the first element.
     */
    public static String[] shiftArray(final String[] astrParameter) {
        return shiftArray(astrParameter, 1);
    }

    /**
     * Removes the given number of leading elements into a new array. A negative count instead puts
     * that many null slots in front, so ["a", "b"] with -1 gives [null, "a", "b"]. A count larger
     * than the array throws with a German message.
     */
    public static String[] shiftArray(final String[] astrParameter, final int iCharsToRemove) {
        if (astrParameter == null) {
            return null;
        }

        if (iCharsToRemove > astrParameter.length) {
            throw new IllegalArgumentException(
                "Es k\u00f6nnen nicht mehr Elemente entfernt werden, als das Array hat.");
        }

        final int     iLengthAfterShift = astrParameter.length - iCharsToRemove;
        final String[] astrOut          = new String[iLengthAfterShift];

        // Removing every element returns an empty array without copying.
        if (iLengthAfterShift == 0) {
            return astrOut;
        }

        if (iCharsToRemove >= 0) {

            System.arraycopy(astrParameter, iCharsToRemove, astrOut, 0, iLengthAfterShift);
        } else {


            System.arraycopy(astrParameter, 0, astrOut, -iCharsToRemove, astrParameter.length);
        }

        return astrOut;
    }

    /**
     * Literal replacement with a fixed text, wrapped as a callback that ignores its argument.
     */
    public static String str_replace(
            final String               str,
            final String               strSearch,
            final String               pstrThat,
            final boolean              bBeCaseInsensitive) {
        return str_replace(str, strSearch, new ReplaceCallback() {
                @Override
                public String getReplacement(final String str) {
                    return pstrThat;
                }
            }, bBeCaseInsensitive);
    }

    /**
     * Replaces every non-overlapping occurrence of strSearch from left to right. The callback is
     * called once per occurrence and gets the search term as passed, not the matched text. If str,
     * strSearch or the callback is null, or strSearch is empty, str comes back unchanged. In
     * case-insensitive mode, positions are found in lower-cased copies while text is copied from
     * the original, so "aXbx" with "x" and "-" gives "a-b-".
     */
    public static String str_replace(
            final String          str,
            final String          strSearch,
            final ReplaceCallback callback,
            final boolean         bBeCaseInsensitive) {
        if ((str == null) || (strSearch == null) || (callback == null)) {
            return str;
        } else if (strSearch.length() == 0) {
            return str;
        }

        final String strSource  = (bBeCaseInsensitive) ? str.toLowerCase() : str;
        final String strUseThis = (bBeCaseInsensitive) ? strSearch.toLowerCase() : strSearch;

        // Returns the original instance when there is nothing to replace, without building
        // anything.
        if (strSource.indexOf(strUseThis) < 0) {
            return str;
        }

        int iStart = 0, iEnd;
        final StringBuilder   sb        = new StringBuilder();
        final int             iLength   = str.length();

        // The loop stops when iStart reaches the end, so a match at the very end adds no empty
        // tail; otherwise the text after the last match is appended before the break.
        while (iStart < iLength) {
            iEnd = strSource.indexOf(strUseThis, iStart);

            if (iEnd < 0) {
                sb.append(str.substring(iStart));

                break;
            } else {
                sb.append(str.substring(iStart, iEnd));
                sb.append(callback.getReplacement(strSearch));
            }

            // Going on after the whole match keeps occurrences from overlapping: "aaa" with "aa"
            // replaces only the first two characters.
            iStart = iEnd + strSearch.length();
        }

        return sb.toString();
    }

    public static String str_replace(
            final String          str,
            final String          strSearch,
            final ReplaceCallback callback) {
        return str_replace(str, strSearch, callback, false);
    }

    public static String str_replace(
            final String               str,
            final String               strSearch,
            final String               pstrThat) {
        return str_replace(str, strSearch, pstrThat, false);
    }

    /**
     * Callback that supplies the replacement text for each occurrence str_replace finds.
     */
    interface ReplaceCallback {

        public String getReplacement(String strSearchTerm);
    }

    /**
     * Chooses the singular only for exactly 1 and the plural for every other count, including 0
     * and negative counts.
     */
    public static String getNumFor(final int iNum, final String strSingle, final String strPlural) {
        return getNumFor(iNum, strSingle, strPlural, null);
    }

    /**
     * When strZahl is given, each occurrence of it in the chosen text is replaced by the number,
     * so 3 with "# files" and "#" gives "3 files".
     */
    public static String getNumFor(
            final int    iNum,
            final String strSingle,
            final String strPlural,
            final String strZahl) {
        String strOut = (iNum == 1) ? strSingle : strPlural;

        if ((strZahl != null) && (strOut != null)) {
            strOut = str_replace(strOut, strZahl, "" + iNum);
        }

        return strOut;
    }

    /**
     * Formats with milliseconds included.
     */
    public static String getDuration(final long lTime) {
        return getDuration(lTime, true);
    }

    /**
     * Formats milliseconds as days, hours, minutes and seconds and omits leading units that are
     * zero. 3723456 ms splits into 456 ms and 3723 s, then 3 s, 2 m and 1 h, giving
     * "1h02m03,456s". Seconds and minutes get a leading zero only when a larger unit follows;
     * hours are not padded, and days are put in front as "Nd ".
     */
    public static String getDuration(final long lTime, final boolean blWithMiliSec) {
        String strOut = "";

        long lOverflow;
        final long lMills = lTime % 1000;
        long lRest =
            (lTime - lMills)
            / 1000;

        strOut += (blWithMiliSec ? ("," + lMills) : "") + "s";

        // Under one second the seconds part is "0", so 456 gives "0,456s".
        if (lRest
                == 0) {
            return "0" + strOut;
        }

        lOverflow   = lRest % 60;
        lRest       = (lRest - lOverflow) / 60;
        strOut      = lOverflow + strOut;

        // Pads only when a larger unit will be put in front, so 65000 gives "1m05,0s" but 5000
        // gives "5,0s".
        if ((lRest > 0) && (lOverflow < 10)) {
            strOut = "0" + strOut;
        }

        if (lRest == 0) {
            return strOut;
        }

        lOverflow   = lRest % 60;
        lRest       = (lRest - lOverflow) / 60;
        strOut      = lOverflow + "m" + strOut;

        if ((lRest > 0) && (lOverflow < 10)) {
            strOut = "0" + strOut;
        }

        if (lRest == 0) {
            return strOut;
        }

        // Hours wrap at 24, and the remaining count becomes whole days.
        lOverflow   = lRest % 24;
        lRest       = (lRest - lOverflow) / 24;
        strOut      = lOverflow + "h" + strOut;

        if (lRest == 0) {
            return strOut;
        }

        return lRest + "d " + strOut;
    }

    public static String getNum(final int iNum) {
        return getNum((long)iNum);
    }

    /**
     * Formats with German symbols, so groups are separated by '.', e.g. 1234567 gives "1.234.567".
     */
    public static String getNum(final long lNum) {
        final DecimalFormat df = new DecimalFormat("#,##0", new DecimalFormatSymbols(Locale.GERMAN));

        return df.format(lNum);
    }

    /**
     * Converts bytes to binary megabytes with one decimal and English symbols, so 1572864 gives
     * "1.5 MB".
     */
    public static String getMB(final long lBytes) {
        final DecimalFormat df =
            new DecimalFormat("#,##0.0", new DecimalFormatSymbols(Locale.ENGLISH));

        return df.format(lBytes
                    / (1024D * 1024D)) + " MB";
    }


    /**
     * Returns group 0 and every capture group of the first match, or null when nothing matches; a
     * group that took no part in the match is null in the array.
     */
    public static String[] getFirstRegexMatch(
            final String strIn,
            final String strExpr,
            final int    iCompileMask) {
        String[] astr = null;

        final Matcher mat = getRegexPattern(strExpr, iCompileMask).matcher(strIn);

        if (mat.find()) {
            final int iCount = mat.groupCount();
            astr = new String[iCount + 1];

            for (int g = 0; g <= iCount; g++) {
                astr[g] = mat.group(g);
            }
        }

        return astr;
    }

    /**
     * A match anywhere in the input counts, because find is used rather than a full match.
     */
    public static boolean doesRegexMatch(
            final String strIn,
            final String strExpr,
            final int    iCompileMask) {
        return (getFirstRegexMatch(strIn, strExpr, iCompileMask) != null);
    }

    public static boolean doesRegexMatch(final String strIn, final String strExpr) {
        return doesRegexMatch(strIn, strExpr, REGEX_DEFAULT_MASK);
    }

    public static ArrayList getRegexMatches(final String strIn, final String strExpr) {
        return getRegexMatches(strIn, strExpr, REGEX_DEFAULT_MASK);
    }

    /**
     * Collects one String array per match, group 0 first, in the order the matches occur. An empty
     * list means no match, while a null input returns null.
     */
    public static ArrayList getRegexMatches(
            final String strIn,
            final String strExpr,
            final int    iCompileMask) {
        if (strIn == null) {
            return null;
        }

        final ArrayList list = new ArrayList();

        final Matcher mat = getRegexPattern(strExpr, iCompileMask).matcher(strIn);

        while (mat.find()) {
            final int iCount = mat.groupCount();
            String astr[] = new String[iCount + 1];

            for (int g = 0; g <= iCount; g++) {
                astr[g] = mat.group(g);
            }

            list.add(astr);
        }

        return list;
    }

    /**
     * Replaces each match with strOut, with each "$n" standing for the matching group, and copies
     * the text between matches unchanged. For "a1b22" with "(\\d+)" and "<$1>" the result is
     * "a<1>b<22>". If strOut has no "$" followed by a digit, it is inserted literally, with no
     * escape processing.
     */
    public static String replaceWithRegex(
            final String strIn,
            final String strExpr,
            final int    iCompileMask,
            final String strOut) {
        if ((strIn == null) || (strOut == null)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        int           iPos        = 0;
        // Decided once for all matches, since strOut does not change.
        final boolean blHasGroups = doesRegexMatch(strOut, "\\$\\d+");
        Matcher       mat;
        mat = getRegexPattern(strExpr, iCompileMask).matcher(strIn);

        while (mat.find()) {
            sb.append(strIn.substring(iPos, mat.start()));

            String strNew = strOut;

            if (blHasGroups) {
                // highest group first, so "$1" does not eat the start of "$10"
                for (int g = mat.groupCount(); g >= 0; g--) {
                    // A group that did not take part yields null and is replaced by "".
                    strNew = str_replace(strNew, "$" + g, (mat.group(g) == null) ? "" : mat.group(g));
                }
            }

            sb.append(strNew);

            // iPos marks the end of the last match, so the next copy starts after it; the tail
            // after the last match is appended after the loop.
            iPos = mat.end();
        }

        sb.append(strIn.substring(iPos));

        return sb.toString();
    }


    /**
     * Splits strIn at regex matches and puts each capture group of a match between the parts it
     * separates. iMax must be positive or REGEX_SPLIT_ALL; a positive value allows iMax-1 splits,
     * with the remainder kept whole in the last part. Example: "a,b;c" with "([,;])" and
     * REGEX_SPLIT_ALL gives [a, ",", b, ";", c], and "a,b,c" with "," and 2 gives [a, "b,c"].
     */
    public static ArrayList splitWithRegex(
            final String strIn,
            final String strExpr,
            final int    iCompileMask,
            int          iMax) {
        if (strIn == null) {
            return null;
        }

        final ArrayList list   = new ArrayList();
        final boolean   bWithX = (iMax != REGEX_SPLIT_ALL);

        if ((iMax <= 0) && bWithX) {
            throw new IllegalArgumentException(
                "Falscher Wert f\u00fcr Limit: Konstante REGEX_SPLIT_ALL verwenden! (" + iMax + ")");
        }

        if (iMax == 1) {
            list.add(strIn);

            return list;
        }

        int iPos = 0, iLastPos = 0;
        int iCount = 0;
        // From here iMax counts the allowed splits, not parts; with capture groups the list can
        // hold more than the original iMax entries.
        iMax--;

        final Matcher mat = getRegexPattern(strExpr, iCompileMask).matcher(strIn);

        while (mat.find()) {
            iPos = mat.start();
            list.add(strIn.substring(iLastPos, iPos));

            iCount++;

            final int iGroups = mat.groupCount();

            for (int g = 1; g <= iGroups; g++) {
                list.add(mat.group(g));
            }

            iLastPos = mat.end();

            if (bWithX && (iCount >= iMax)) {

                break;
            }
        }

        list.add(strIn.substring(iLastPos));

        return list;
    }

    @SuppressWarnings ({ "unchecked" })
    public static ArrayList splitWithRegex(
            final String strIn,
            final String strExpr,
            final int    iCompileMask) {
        return splitWithRegex(strIn, strExpr, iCompileMask, REGEX_SPLIT_ALL);
    }


    /**
     * Wraps the string as a literal pattern, so regex characters in it match themselves.
     */
    public static String quoteRegex(final String str) {
        if (str == null) {
            return null;
        }

        return Pattern.quote(str);
    }

    /**
     * Compiles the expression with the given flags and turns every failure into an
     * IllegalArgumentException with a German message. PatternSyntaxException must be caught before
     * its superclass IllegalArgumentException, which here signals a bad flag mask.
     */
    private static Pattern getRegexPattern(final String strExpr, final int iOptions) {
        try {
            final Pattern result = Pattern.compile (strExpr, iOptions);
            return result;
        } catch (PatternSyntaxException pex) {
            throw new IllegalArgumentException (
                "Ung\u00fcltiger regul\u00e4rer Ausdruck '" + strExpr + "'!", pex);
        } catch (IllegalArgumentException iex) {
            throw new IllegalArgumentException ("Falsches Bitmuster f\u00fcr Optionen angegeben!", iex);
        } catch (Throwable th) {
            throw new IllegalArgumentException ("Fehler beim regul\u00e4ren Ausdruck.", th);
        }
    }
}
