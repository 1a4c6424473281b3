/*
 * Models a range of numbers inside a series, given by a country code, a series number and an
 * inclusive first and last number counted in hundredths, where number n belongs to whole unit
 * (n-1)/100+1 at hundredth n-(unit-1)*100. Text such as "05 BBA 5/30 - 7/20" is read by
 * intParseString, a table-driven state machine that fills the four public fields and records its
 * final state; that state decides whether lngGetUmfangAr reports a count or -1, and every
 * constructor except the no-argument one marks the object valid directly. Series numbers are
 * written as base-20 letters ending in 'A' and read back by slngGetSerieIntern. sobjGetIntervalleX
 * and its wrappers split a range into a taken part and a rest, using the partial units at its ends
 * and the whole units between; sintTestGetIntervalle runs the same decisions without building
 * ranges, and the remaining methods merge, intersect, subtract, trim and format ranges of one
 * country and series.
 */
package de.syverex.hitupros.zidaten;

import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;


/**
 * Parsing and the range operations share one mutable object: the public fields hold the range, and
 * the private fields hold the outcome of the last intParseString call, or the marker values set by
 * the constructors.
 */
public class ZbIntervall
{
    /**
     * Country code. intParseString accepts 1 to 16; the external formats print nothing when it is
     * 0 or negative and pad values below 10 with a leading zero, so 5 becomes "05".
     */
    public int intThisZB_LAND;
    /**
     * Series number, written externally in base 20 with the letters of scachrZBC followed by the
     * terminator 'A'; intParseString accepts 1 to 999999999.
     */
    public long lngThisZB_SERIE;
    /**
     * First number of the range, inclusive, counted in hundredths: 430 is unit 5, hundredth 30,
     * and 401 is the first hundredth of unit 5.
     */
    public long lngThisZB_NR_VON;
    /**
     * Last number, inclusive; the count is BIS - VON + 1, so 430..620 holds 191 hundredths.
     * Outside intParseString nothing enforces VON <= BIS.
     */
    public long lngThisZB_NR_BIS;

    /**
     * Final state of the last parse: 11 to 14 mean success, 100 and above are the error codes
     * listed in strParseString, 100 is also the value before any parse, and -1 marks an object
     * built from values. lngGetUmfangAr treats 99 and below as valid.
     */
    private int intThisZustand;
    /**
     * Event class of the last character fed to the state machine: 0 other, 1 digit, 2 series
     * letter, 3 'A', 4 '/', 5 '-', 6 end of input.
     */
    private int intThisEreignis;
    /**
     * Index just past the last character read. Because the index is advanced after every
     * character, including the failing one, this is the 1-based position of the character that
     * caused an error.
     */
    private int intThisParsePos;
    /**
     * Last character read; '?' once the parse reached the end of the input.
     */
    private char chrThisParseChar;

    private static final int cPrLand  =  1;
    private static final int cPrSerie =  2;
    private static final int cPrVonHa =  3;
    private static final int cPrVonAr =  4;
    private static final int cPrBisHa =  5;
    private static final int cPrBisAr =  6;

    /**
     * Base-20 digits of the series number, the array index being the digit value; the switches in
     * slngGetSerieIntern and intParseString map the same letters, in either case, to the same
     * values.
     */
    private static final char[] scachrZBC = "ZBCDFGHJKLMNPQRTVWXY".toCharArray();

    /**
     * Terminator written after the series letters; slngGetSerieIntern requires it as the last
     * character.
     */
    private static final char scchrEND = 'A' ;

    // State transition table of the parser: row = current state, column = event
    private static final int[][] caaintZE_Matrix =
    {
        { 101,   1, 103, 116, 104, 105, 100 },
        { 101,   1,   2, 116, 104, 105, 106 },
        { 101, 114,   2,   3, 114, 114, 114 },
        { 101,   4, 115, 115, 104, 105, 106 },
        { 101,   4, 103, 115,   5,   7,  11 },
        { 101,   6, 103, 115, 104, 105, 106 },
        { 101,   6, 103, 115, 104,   7,  12 },
        { 101,   8, 103, 115, 104, 105, 106 },
        { 101,   8, 103, 115,   9, 105,  13 },
        { 101,  10, 103, 115, 104, 105, 106 },
        { 101,  10, 103, 115, 104, 105,  14 }
    };

    // Range check to perform on a transition: row = current state, column = event
    private static final int[][] caaintZE_Aktion =
    {
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 1, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 2, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 3, 3, 3 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 5, 0, 5 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 6 }
    };

    /**
     * Creates an empty, unparsed range; state 100 keeps lngGetUmfangAr at -1 until intParseString
     * succeeds.
     */
    public ZbIntervall()
    {
        intThisZB_LAND     = 0;
        lngThisZB_SERIE    = 0;
        lngThisZB_NR_VON   = 0;
        lngThisZB_NR_BIS   = 0;
        intThisZustand     = 100;
        intThisEreignis    = -1;
        intThisParsePos    = -1;
        chrThisParseChar   = ' ';
    }

    /**
     * Copies only the country, series and bounds. The parse fields are reset, and state -1 makes
     * the copy count as valid even when the source never parsed successfully. The set operations
     * below build their results this way and then move one bound.
     */
    public ZbIntervall(ZbIntervall ziv)
    {
        intThisZB_LAND     = ziv.intThisZB_LAND;
        lngThisZB_SERIE    = ziv.lngThisZB_SERIE;
        lngThisZB_NR_VON   = ziv.lngThisZB_NR_VON;
        lngThisZB_NR_BIS   = ziv.lngThisZB_NR_BIS;
        intThisZustand     = -1;
        intThisEreignis    = -1;
        intThisParsePos    = -1;
        chrThisParseChar   = ' ';
    }

    /**
     * Wraps known values without any range check; state -1 makes the count available at once.
     */
    public ZbIntervall(int intLand, long lngSerie, long lngVon, long lngBis)
    {
        intThisZB_LAND     = intLand;
        lngThisZB_SERIE    = lngSerie;
        lngThisZB_NR_VON   = lngVon;
        lngThisZB_NR_BIS   = lngBis;
        intThisZustand     = -1;
        intThisEreignis    = -1;
        intThisParsePos    = -1;
        chrThisParseChar   = ' ';
    }

    /**
     * Builds a range of lngIntervallLaenge hundredths that follows a previous range ending at
     * lngVorvor_BIS. With blnThisVon_Floor the start is pushed to the first hundredth of the next
     * whole unit instead of the very next number.
     */
    public ZbIntervall(int intLand, long lngSerie,
      boolean blnThisVon_Floor, long lngIntervallLaenge, long lngVorvor_BIS)
    {
        intThisZB_LAND     = intLand;
        lngThisZB_SERIE    = lngSerie;
        if (blnThisVon_Floor)
        {
            // lRes is how far the previous end reaches into its unit. A previous end of 430 gives
            // 30, so the start becomes 430 + 70 + 1 = 501; a previous end of 500 gives 0, and the
            // start is simply 501.
            long lRes = lngVorvor_BIS % 100;
            if (lRes == 0)
            { lngThisZB_NR_VON = lngVorvor_BIS + 1; }
            else
            { lngThisZB_NR_VON = lngVorvor_BIS + (100 - lRes) + 1; }
        }
        else
        {
            // Without rounding, the new range starts directly after the previous one, for example
            // 431 after 430.
            lngThisZB_NR_VON = lngVorvor_BIS + 1;
        }

        // A length of 200 from start 501 gives end 700; a length of 0 gives end = start - 1, which
        // is a count of 0.
        lngThisZB_NR_BIS   = lngThisZB_NR_VON + lngIntervallLaenge - 1;
        intThisZustand     = -1;
        intThisEreignis    = -1;
        intThisParsePos    = -1;
        chrThisParseChar   = ' ';
    }

    /**
     * Formats the range for display as country, series and range: country 5, series 21 and
     * 430..620 give "05 BBA 5/30 - 7/20", and this text parses back to the same values. With
     * country 0 or less the result is empty.
     */
    public String strToStringExtern()
    {
        StringBuffer sbfRes = new StringBuffer();
        if (intThisZB_LAND > 0)
        {
            if (intThisZB_LAND < 10)
            { sbfRes.append('0'); }
            sbfRes.append(intThisZB_LAND).append(' ');
            sbfRes.append(this.sstrGetSerieExtern(lngThisZB_SERIE)).append(' ');

            // Each bound is split into a whole unit and a hundredth from 1 to 100; the -1 and +1
            // place a multiple of 100 at hundredth 100 of its unit. So 500 gives unit 5, hundredth
            // 100, while 501 gives unit 6, hundredth 1.
            long lAnfHa      = (lngThisZB_NR_VON - 1) / 100 + 1;
            long lAnfArHa    = lngThisZB_NR_VON - (lAnfHa - 1) * 100;
            long lEndeHa     = (lngThisZB_NR_BIS - 1) / 100 + 1;
            long lEndeArHa   = lngThisZB_NR_BIS - (lEndeHa - 1) * 100;

            // Both bounds lie on unit edges, so only unit numbers are printed: 401..700 becomes "5
            // - 7", and the single whole unit 401..500 becomes "5 - 5".
            if ( ( lAnfArHa == 1 ) && ( lEndeArHa == 100 ) )
            {
                sbfRes.append(lAnfHa).append(" - ");
                sbfRes.append(lEndeHa);
            }
            else if ( ( lAnfArHa == 1 ) && ( lAnfHa < lEndeHa ) )
            {
                // The start is on a unit edge but the end falls inside a later unit: 401..620
                // becomes "5 - 7/20".
                sbfRes.append(lAnfHa).append(" - ");
                sbfRes.append(lEndeHa).append('/').append(lEndeArHa);
            }
            else
            {
                // Every other case spells out both hundredths, such as "5/30 - 7/20" for 430..620.
                // A range inside one unit that starts on its edge, such as 401..420, also lands
                // here as "5/1 - 5/20".
                sbfRes.append(lAnfHa).append('/').append(lAnfArHa).append(" - ");
                sbfRes.append(lEndeHa).append('/').append(lEndeArHa);
            }
        }

        return sbfRes.toString();
    }

    /**
     * Raw dotted form with the numbers as stored, for example "5.21.430-620".
     */
    public String strToStringIntern()
    {
        StringBuffer sbfRes = new StringBuffer();
        sbfRes.append(intThisZB_LAND).append('.');
        sbfRes.append(lngThisZB_SERIE).append('.');
        sbfRes.append(lngThisZB_NR_VON).append('-');
        sbfRes.append(lngThisZB_NR_BIS);
        return sbfRes.toString();
    }

    /**
     * Same raw form without the end number, for example "5.21.430".
     */
    public String strToStringInternUG()
    {
        StringBuffer sbfRes = new StringBuffer();
        sbfRes.append(intThisZB_LAND).append('.');
        sbfRes.append(lngThisZB_SERIE).append('.');
        sbfRes.append(lngThisZB_NR_VON);
        return sbfRes.toString();
    }

    /**
     * Count in hundredths as text, or an empty string when the last parse failed or never ran.
     */
    public String strToStringUmfangAr() {
        long lRes = this.lngGetUmfangAr();
        return (lRes < 0) ? "" : (new Long(lRes)).toString();
    }

    /**
     * Same count passed through HitHelpers.sstrFormatIntNK2 for display; empty when the range is
     * not valid.
     */
    public String strToStringUmfangHa() {
        long lRes = this.lngGetUmfangAr();
        String sRes = (lRes < 0) ? "" : HitHelpers.sstrFormatIntNK2(lRes);
        return sRes;
    }

    /**
     * Divides the count by HitConsts.scobjDec100 at scale 2 with HALF_UP rounding. The result is
     * null, not zero, when the range is not valid, so callers must check it before use.
     */
    public BigDecimal objGetUmfangHa() {
        BigDecimal bdRes = null;
        long lRes = this.lngGetUmfangAr();
        if (lRes >= 0) {
            bdRes = new BigDecimal(lRes);
            bdRes = bdRes.divide(HitConsts.scobjDec100, 2, RoundingMode.HALF_UP);
        }
        return bdRes;
    }

    /**
     * Formats values without keeping an object, through a temporary range built with the value
     * constructor.
     */
    public static String sstrGetSerieExtern(int intLand, long lngSerie,
      long lngVonBis_NR, long lngBisAb_NR)
    {
        ZbIntervall zivX = new ZbIntervall(intLand, lngSerie, lngVonBis_NR, lngBisAb_NR);
        return zivX.strToStringExtern();
    }

    /**
     * Formats only the country and series prefix with a trailing space, such as "05 BBA "; empty
     * when the country is 0 or less.
     */
    public static String sstrGetSerieExtern(int intLand, long lngSerie)
    {
        StringBuffer sbfRes = new StringBuffer();
        if (intLand > 0)
        {
            if (intLand < 10)
            { sbfRes.append('0'); }
            sbfRes.append(intLand).append(' ');
            sbfRes.append(sstrGetSerieExtern(lngSerie)).append(' ');
        }

        return sbfRes.toString();
    }

    /**
     * Encodes a series number in base 20, most significant letter first, then appends 'A'. For 21:
     * the lowest digit is 1 ('B'), leaving 1, which gives another 1 ('B'), so the result is "BBA".
     * 0 gives only "A", and a negative number gives an empty string.
     */
    public static String sstrGetSerieExtern(long lngSerie)
    {
        StringBuffer sbfRes = new StringBuffer();
        try
        {
            long n = lngSerie;
            if (n >= 0) {
                while (n > 0) {
                  // m is the lowest base-20 digit. Subtracting it before dividing leaves an exact
                  // quotient, and inserting at index 0 puts the letters in reading order.
                  int m = (int) (n % 20);
                  n = (n - m) / 20;
                  sbfRes.insert(0, scachrZBC[m]);
                }
                sbfRes.append(scchrEND);
            }
        }
        catch (Exception e) {
            sbfRes.setLength(0);
        }
        return sbfRes.toString();
    }

    /**
     * Decodes the external series text back to its number, the inverse of
     * sstrGetSerieExtern(long): "BBA" gives 1*20 + 1 = 21. Letters may be upper or lower case and
     * spaces are skipped. Any other character, or a last character other than the terminator,
     * gives -1. An empty string gives 0, and a null argument throws inside the try and also gives
     * -1.
     */
    public static long slngGetSerieIntern(String sstrParseMe)
    {
        long  lngSerie     = 0;
        int  intLand      = 0;
        int  intVonAr     = 0;
        int  mult         = 63;
        int  intThisAr    = 0;

        try
        {
            int sLen = sstrParseMe.length();
            // The loop condition stops at the first failure, so later characters never overwrite
            // the -1.
            for ( int i = 0 ; (i < sLen) && (lngSerie >= 0) ; i++ )
            {
                char ch = sstrParseMe.charAt(i);

                // The last character is only checked, never added, so the terminator contributes
                // no digit.
                if ( i == (sLen - 1) )
                {
                    // The comparison is exact, so a lower-case 'a' at the end is rejected here,
                    // although intParseString accepts it.
                    if ( ch != scchrEND )
                    { lngSerie = -1; }
                }
                else if ( ch != ' ' )
                {
                    // The -1 stays when no case below matches; this covers digits, letters outside
                    // the series alphabet, and a terminator in the middle.
                    intThisAr = -1;
                    switch (ch)
                    {
                        case 'Z':
                        case 'z':
                            intThisAr = 0;
                            break;
                        case 'B':
                        case 'b':
                            intThisAr = 1;
                            break;
                        case 'C':
                        case 'c':
                            intThisAr = 2;
                            break;
                        case 'D':
                        case 'd':
                            intThisAr = 3;
                            break;
                        case 'F':
                        case 'f':
                            intThisAr = 4;
                            break;
                        case 'G':
                        case 'g':
                            intThisAr = 5;
                            break;
                        case 'H':
                        case 'h':
                            intThisAr = 6;
                            break;
                        case 'J':
                        case 'j':
                            intThisAr = 7;
                            break;
                        case 'K':
                        case 'k':
                            intThisAr = 8;
                            break;
                        case 'L':
                        case 'l':
                            intThisAr = 9;
                            break;
                        case 'M':
                        case 'm':
                            intThisAr = 10;
                            break;
                        case 'N':
                        case 'n':
                            intThisAr = 11;
                            break;
                        case 'P':
                        case 'p':
                            intThisAr = 12;
                            break;
                        case 'Q':
                        case 'q':
                            intThisAr = 13;
                            break;
                        case 'R':
                        case 'r':
                            intThisAr = 14;
                            break;
                        case 'T':
                        case 't':
                            intThisAr = 15;
                            break;
                        case 'V':
                        case 'v':
                            intThisAr = 16;
                            break;
                        case 'W':
                        case 'w':
                            intThisAr = 17;
                            break;
                        case 'X':
                        case 'x':
                            intThisAr = 18;
                            break;
                        case 'Y':
                        case 'y':
                            intThisAr = 19;
                            break;
                    }

                    // Horner step in base 20: after "B" the value is 1, after "BB" it is 1*20 + 1
                    // = 21.
                    if (intThisAr < 0)
                    { lngSerie = -1; }
                    else
                    { lngSerie = lngSerie * 20 + intThisAr; }
                }
            }

        }
        catch (Exception e)
        { lngSerie = -1; }

        return lngSerie;
    }

    /**
     * Series of this range in external form, such as "BBA" for 21.
     */
    public String strGetSerieExtern()
    {
        return sstrGetSerieExtern(lngThisZB_SERIE);
    }

    /**
     * Parses text such as "05 BBA 5/30 - 7/20" into this range and returns the final state. Each
     * character is classed as an event, and the current state with that event selects the next
     * state from caaintZE_Matrix and a range check from caaintZE_Aktion. Digit-collecting states
     * append the character's value to their number. States 0 to 10 are in progress; 11 to 14 are
     * the accepted forms (bare unit, single hundredth, end as whole unit, end with hundredth); 100
     * and above are errors.
     */
    public int intParseString(String sstrParseMe) {
        int zustand = 0;
        int ereignis = 0;
        int aktion = 0;
        int sLen = 0;
        int sNo = 0;
        char ch = '?';
        int zah = 0;
        int naechsterZustand = 0;

        // -1 means that no digit has been read yet, so the first digit replaces it and later
        // digits are appended. These collectors hold the country, series, start unit, start
        // hundredth, end unit and end hundredth.
        int  intLand          = -1;
        long lngSerie         = -1;
        long lngVonAr_ZA_Hi   = -1;
        long lngVonAr_ZA_Lo   = -1;
        long lngBisAr_ZA_Hi   = -1;
        long lngBisAr_ZA_Lo   = -1;

        // Cleared first, so every failed parse leaves a zero range behind.
        lngThisZB_NR_VON    = 0;
        lngThisZB_NR_BIS    = 0;
        lngThisZB_SERIE     = 0;
        intThisZB_LAND      = 0;

        sLen = sstrParseMe.length();

        // The loop runs once more than there are characters, and the extra step delivers the
        // end-of-input event. It also stops as soon as the state reaches 11 or more, whether
        // accepted or not.
        while ( ( sNo <= sLen ) && ( zustand < 11 ) ) {
            if ( sNo == sLen )
            { ch = '?'; }
            else
            { ch = sstrParseMe.charAt(sNo); }

            // Space characters are skipped in every state without producing an event, so they may
            // stand anywhere, even inside a number: "1 2" reads as country 12.
            if ( ch != ' ' ) {
                if ( sNo == sLen ) {
                  ereignis = 6;
                } else {
                    // zah carries the value of the character: 0 to 9 for digits, and 0 to 19 for
                    // series letters in scachrZBC order, upper or lower case.
                    switch (ch)
                    {
                        case '0':
                        zah = 0; ereignis = 1; break;
                        case '1':
                        zah = 1; ereignis = 1; break;
                        case '2':
                        zah = 2; ereignis = 1; break;
                        case '3':
                        zah = 3; ereignis = 1; break;
                        case '4':
                        zah = 4; ereignis = 1; break;
                        case '5':
                        zah = 5; ereignis = 1; break;
                        case '6':
                        zah = 6; ereignis = 1; break;
                        case '7':
                        zah = 7; ereignis = 1; break;
                        case '8':
                        zah = 8; ereignis = 1; break;
                        case '9':
                        zah = 9; ereignis = 1; break;

                        case 'Z':
                        case 'z':
                        zah = 0; ereignis = 2; break;
                        case 'B':
                        case 'b':
                        zah = 1; ereignis = 2; break;
                        case 'C':
                        case 'c':
                        zah = 2; ereignis = 2; break;
                        case 'D':
                        case 'd':
                        zah = 3; ereignis = 2; break;
                        case 'F':
                        case 'f':
                        zah = 4; ereignis = 2; break;
                        case 'G':
                        case 'g':
                        zah = 5; ereignis = 2; break;
                        case 'H':
                        case 'h':
                        zah = 6; ereignis = 2; break;
                        case 'J':
                        case 'j':
                        zah = 7; ereignis = 2; break;
                        case 'K':
                        case 'k':
                        zah = 8; ereignis = 2; break;
                        case 'L':
                        case 'l':
                        zah = 9; ereignis = 2; break;
                        case 'M':
                        case 'm':
                        zah = 10; ereignis = 2; break;
                        case 'N':
                        case 'n':
                        zah = 11; ereignis = 2; break;
                        case 'P':
                        case 'p':
                        zah = 12; ereignis = 2; break;
                        case 'Q':
                        case 'q':
                        zah = 13; ereignis = 2; break;
                        case 'R':
                        case 'r':
                        zah = 14; ereignis = 2; break;
                        case 'T':
                        case 't':
                        zah = 15; ereignis = 2; break;
                        case 'V':
                        case 'v':
                        zah = 16; ereignis = 2; break;
                        case 'W':
                        case 'w':
                        zah = 17; ereignis = 2; break;
                        case 'X':
                        case 'x':
                        zah = 18; ereignis = 2; break;
                        case 'Y':
                        case 'y':
                        zah = 19; ereignis = 2; break;

                        // The terminator in either case is its own event. The table allows it only
                        // once, directly after the series letters, and sends it elsewhere to 115
                        // or 116.
                        case 'A':
                        case 'a':
                        zah = 0; ereignis = 3; break;

                        case '/':
                        ereignis = 4; break;
                        case '-':
                        ereignis = 5; break;
                        // Any other character, such as a comma, is event 0 and leads to 101 from
                        // every state.
                        default:
                        ereignis = 0;
                    }
                }

                // Both tables are indexed by the current state 0..10 and the event 0..6. The loop
                // guard keeps the state below 11 here, so the lookup stays within their 11 rows.
                aktion = caaintZE_Aktion[zustand][ereignis];
                naechsterZustand = caaintZE_Matrix[zustand][ereignis];

                // A check runs on the transition after a number is complete, and on failure it
                // replaces the next state with an error code. Country 17 is accepted digit by
                // digit but rejected with 107 when the first series letter arrives; series "ZA",
                // which is 0, is rejected with 108 at the first digit after 'A'.
                switch (aktion)
                {
                    case 0:
                        break;
                    case 1:
                        if (intLand < 1 || intLand > 16) {
                            naechsterZustand = 107;
                        }
                        break;
                    case 2:
                        if (lngSerie < 1 || lngSerie > 999999999) {
                            naechsterZustand = 108;
                        }
                        break;
                    case 3:
                        if (lngVonAr_ZA_Hi < 1 || lngVonAr_ZA_Hi > 999999999) {
                            naechsterZustand =  109;
                        }
                        break;
                    case 4:
                        // A hundredth part must lie between 1 and 100: "5/0" fails with 110, while
                        // "5/100" is the last hundredth of unit 5.
                        if (lngVonAr_ZA_Lo < 1 || lngVonAr_ZA_Lo > 100) {
                            naechsterZustand = 110;
                        }
                        break;
                    case 5:
                        if (lngBisAr_ZA_Hi < 1 || lngBisAr_ZA_Hi > 999999999) {
                            naechsterZustand = 111;
                        }
                        break;
                    case 6:
                        if (lngBisAr_ZA_Lo < 1 || lngBisAr_ZA_Lo > 100) {
                            naechsterZustand = 112;
                        }
                        break;
                }

                // The value is added only when the next state is a collecting state, so a
                // character that ends in an error never enters a number. The first letter after
                // the country both passes the country check and starts the series.
                switch (naechsterZustand)
                {
                    case 1:
                    	if ( intLand < 0 ) intLand = zah;
                    	else intLand = (intLand * 10) + zah;
                    	break;
                    case 2:
                    	// Series letters accumulate in base 20 and all other numbers in base 10,
                    	// so "BB" yields 21.
                    	if ( lngSerie < 0 ) lngSerie = zah;
                    	else lngSerie = (lngSerie * 20) + zah;
                    	break;
                    case 4:
                    	if ( lngVonAr_ZA_Hi < 0 ) lngVonAr_ZA_Hi = zah;
                    	else lngVonAr_ZA_Hi = (lngVonAr_ZA_Hi * 10) + zah;
                    	break;
                    case 6:
                    	if ( lngVonAr_ZA_Lo < 0 ) lngVonAr_ZA_Lo = zah;
                    	else lngVonAr_ZA_Lo = (lngVonAr_ZA_Lo * 10) + zah;
                    	break;
                    case 8:
                    	if ( lngBisAr_ZA_Hi < 0 ) lngBisAr_ZA_Hi = zah;
                    	else lngBisAr_ZA_Hi = (lngBisAr_ZA_Hi * 10) + zah;
                    	break;
                    case 10:
                    	if ( lngBisAr_ZA_Lo < 0 ) lngBisAr_ZA_Lo = zah;
                    	else lngBisAr_ZA_Lo = (lngBisAr_ZA_Lo * 10) + zah;
                    	break;
                }

                // An error state ends the loop at the next test of its condition.
                zustand = naechsterZustand;
            }

            // The index is advanced even after the failing character, which is why intThisParsePos
            // is 1-based.
            sNo++;
        }

        // Turns the collected parts into hundredth numbers with (unit-1)*100 + hundredth; states
        // outside 11..14 keep the zeros set at the start.
        switch (zustand)
        {
            case 11:
            intThisZB_LAND    = intLand;
            lngThisZB_SERIE   = lngSerie;
            // A bare unit covers the whole unit: "5" gives 401..500.
            lngThisZB_NR_VON = ((lngVonAr_ZA_Hi - 1) * 100) + 1;
            lngThisZB_NR_BIS = ((lngVonAr_ZA_Hi - 1) * 100) + 100;
            break;
            case 12:
            intThisZB_LAND    = intLand;
            lngThisZB_SERIE   = lngSerie;
            // A unit with a hundredth and no end names one number: "5/30" gives 430..430.
            lngThisZB_NR_VON = ((lngVonAr_ZA_Hi - 1) * 100) + lngVonAr_ZA_Lo;
            lngThisZB_NR_BIS = lngThisZB_NR_VON;
            break;
            case 13:
            intThisZB_LAND    = intLand;
            lngThisZB_SERIE   = lngSerie;
            // A missing start hundredth means the first of the unit, and a missing end hundredth
            // the last: "5 - 7" gives 401..700 and "5/30 - 7/20" gives 430..620. States 13 and 14
            // share this formula, with the ternaries covering whichever parts were given.
            lngThisZB_NR_VON = ((lngVonAr_ZA_Hi - 1) * 100) + ((lngVonAr_ZA_Lo < 0) ? 1 : lngVonAr_ZA_Lo);
            lngThisZB_NR_BIS = ((lngBisAr_ZA_Hi - 1) * 100) + ((lngBisAr_ZA_Lo < 0) ? 100 : lngBisAr_ZA_Lo);
            break;
            case 14:
            intThisZB_LAND    = intLand;
            lngThisZB_SERIE   = lngSerie;
            lngThisZB_NR_VON = ((lngVonAr_ZA_Hi - 1) * 100) + ((lngVonAr_ZA_Lo < 0) ? 1 : lngVonAr_ZA_Lo);
            lngThisZB_NR_BIS = ((lngBisAr_ZA_Hi - 1) * 100) + ((lngBisAr_ZA_Lo < 0) ? 100 : lngBisAr_ZA_Lo);

            break;
        }

        // A reversed range such as "7 - 5" (601..500) becomes error 113 with all fields cleared.
        // Failed parses already hold 0..0 and do not trigger this.
        if ( lngThisZB_NR_VON > lngThisZB_NR_BIS ) {
            zustand = 113;
            intThisZB_LAND    = 0;
            lngThisZB_SERIE   = 0;
            lngThisZB_NR_VON = 0;
            lngThisZB_NR_BIS = 0;
        }

        // Stored for lngGetUmfangAr, the getters and the message built by strParseString.
        intThisZustand     = zustand;
        intThisEreignis    = ereignis;
        intThisParsePos    = sNo;
        chrThisParseChar   = ch;

        return zustand;

    }


    /**
     * Runs intParseString and returns a German message for its result code.
     */
    public String strParseString(String sstrParseMe)
    {
        String strRes = null;
        int intRes = this.intParseString(sstrParseMe);
        switch (intRes)
        {
            case 11:
            strRes = "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (nur ein ganzer ZA angegeben)";
            break;
            case 12:
            strRes = "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (nur ein Hundertstel ZA angegeben)";
            break;
            case 13:
            strRes = "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (bei Bis-Nr. ganzer ZA angegeben)";
            break;
            case 14:
            strRes = "Angabe des Bereichs von Zahlungsanspruchsnummern ist OK (bei Bis-Nr. gebrochener ZA angegeben)";
            break;
            case 100:
            strRes = "Keine Angabe beim Bereich von Zahlungsanspruchsnummern";
            break;
            case 101:
            strRes = "Falsches Zeichen bei Angabe des Bereich von Zahlungsanspruchsnummern";
            break;
            case 102:
            strRes = "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Ziffer an dieser Stelle nicht erlaubt";
            break;
            case 103:
            strRes = "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Buchstabe an dieser Stelle nicht erlaubt";
            break;
            case 104:
            strRes = "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Schrägstrich an dieser Stelle nicht erlaubt";
            break;
            case 105:
            strRes = "Bei Angabe des Bereich von Zahlungsanspruchsnummern ist Trennstrich an dieser Stelle nicht erlaubt";
            break;
            case 106:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern ist unvollständig";
            break;
            case 107:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Ausgabe-Land nicht im gültigen Bereich";
            break;
            case 108:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Serie nicht im gültigen Bereich";
            break;
            case 109:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr. (Ganzteil) ungültig";
            break;
            case 110:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr. (Bruchteilteil) ungültig";
            break;
            case 111:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Bis-Nr. (Ganzteil) ungültig";
            break;
            case 112:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Bis-Nr. (Bruchteilteil) ungültig";
            break;
            case 113:
            strRes = "Angabe des Bereich von Zahlungsanspruchsnummern falsch, Von-Nr darf nicht größer als Bis-Nr. sein";
            break;
            case 114:
            strRes = "Am Ende des Bereich von Zahlungsanspruchsnummern fehlt das Endezeichen 'A'";
            break;
            case 115:
            strRes = "Das Endezeichen 'A' darf nur am Ende des Buchstabenblocks stehen";
            break;

        }

        // Character-level errors get the 1-based position and the character appended. For input
        // "05," the comma at position 3 gives "..., Position 3, Zeichen ','".
        switch (intRes)
        {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            strRes += ", Position " + intThisParsePos + ", Zeichen '" + chrThisParseChar + "'";
            break;
        }

        return strRes;
    }


    /**
     * Number of hundredths from VON to BIS inclusive, or -1 while the state is above 99, which
     * means before any parse on a default object or after a failed one. Objects from the value and
     * copy constructors have state -1 and always report the count.
     */
    public long lngGetUmfangAr() {
        long lngRes;
        if ( intThisZustand <= 99 ) {
            lngRes = lngThisZB_NR_BIS - lngThisZB_NR_VON + 1;
        } else {
            lngRes = -1;
        }
        return lngRes;
    }


    /**
     * Raw parse state and last event, for callers that need more than the text from
     * strParseString.
     */
    public int intGetintThisZustand() { return intThisZustand; }
    public int intGetintThisEreignis() { return intThisEreignis; }


    /**
     * Runs the same decisions as sobjGetIntervalleX without creating ranges and returns its code:
     * -2 count larger than the range, -1 negative, 0 zero, 1 one piece taken, 2 two pieces taken,
     * -3 no fitting piece, -98 exception. A German explanation is appended to stbErgBerr when a
     * buffer is given.
     */
    public static int sintTestGetIntervalle(ZbIntervall ziv, long anzahl, boolean anteil, boolean dirVorneZuerst, StringBuffer stbErgBerr)
    {
        int res = -99;
        String strDbg = null;

        try
        {
            // For an invalid range this is -1, so every non-negative count is reported as too
            // large with -2.
            long lngUmfang = ziv.lngGetUmfangAr();

            if ( anzahl > lngUmfang )
            {
                res    = -2;
                strDbg = "Angegebene Anzahl darf nicht größer als der gesamte Bereich sein";
            }
            else if ( anzahl < 0 )
            {
                res    = -1;
                strDbg = "Angegebene Anzahl darf nicht negativ sein";
            }
            else if ( anzahl == 0 )
            {
                res    = 0;
                strDbg = "Angegebene Anzahl ist 0, es kann kein Teilbereich gebildet werden";
            }
            else if ( anzahl == lngUmfang )
            {
                res    = 1;
                strDbg = "Angegebene Anzahl umfasst den gesamten Bereich";
            }
            else
            {
                int  lngModuloVorn = -1;
                int  lngModuloHint = -1;

                int  intVorDist = -1;
                int  intHints   = -1;
                int  intGesDist = -1;
                int  lngModulo  = -1;

                // Hundredths from VON to the end of its unit: VON 430 gives 100 - 29 = 71,
                // covering 430..500. A start on a unit edge such as 401 gives 100, which is
                // changed to 0 below.
                lngModuloVorn = (int)( 100 - (((ziv.lngThisZB_NR_VON) - 1) % 100 ) );
                // Hundredths in the partly covered last unit: BIS 620 gives 20, and an end on a
                // unit edge such as 700 gives 0.
                lngModuloHint = (int) ( ziv.lngThisZB_NR_BIS % 100 );


                lngModulo  = (int) ( anzahl % 100 );

                intVorDist = lngModuloVorn;
                intHints   = lngModuloHint;
                // Combined size of both partial ends modulo 100. It is computed before 100 is
                // turned into 0, which gives the same value. Front 71 and back 20 give 91; front
                // 71 and back 40 give 111, reduced to 11.
                intGesDist = ( intVorDist + intHints ) % 100;

                if ( lngModuloVorn == 100 ) lngModuloVorn = 0;

                // The direction decides which partial end is tried first, and whether whole units
                // are taken from the front or the back.
                if ( dirVorneZuerst )
                {
                    if ( lngModulo == lngModuloVorn )
                    {
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl vorne abgeschnitten";
                    }
                    else if ( lngModulo == lngModuloHint )
                    {
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl hinten abgeschnitten";
                    }
                    else if ( ( lngModulo == 0 ) && ( anzahl <= ( lngUmfang - lngModuloVorn - lngModuloHint ) ) )
                    {
                        // A multiple of 100 that fits between the two partial ends, meaning within
                        // the range count minus both partial sizes, is taken as whole units.
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl aus den ersten ganzen ZA genommen";
                    }
                }
                else
                {
                    if ( lngModulo == lngModuloHint )
                    {
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl hinten abgeschnitten";
                    }
                    else if ( lngModulo == lngModuloVorn )
                    {
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl vorne abgeschnitten";
                    }
                    else if ( ( lngModulo == 0 ) && ( anzahl <= ( lngUmfang - lngModuloVorn - lngModuloHint ) ) )
                    {
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl aus den letzten ganzen ZA genommen";
                    }
                }

                // No one-piece cut fits, so both partial ends together are tried next, and after
                // that a free cut when anteil allows splitting units.
                if ( strDbg == null )
                {
                    // With front 71 and back 20, a count of 91 takes both ends, and a count of 191
                    // takes them plus one whole unit. The size test keeps a wrapped combination
                    // such as 11 from matching a count smaller than both ends together.
                    if ( ( lngModulo == intGesDist ) && ( anzahl >= ( lngModuloVorn + lngModuloHint ) ) )
                    {
                        res    = 2;
                        strDbg = "Teilbereich mit angegebener Anzahl vorne und hinten abgeschnitten";
                    }
                    else if ( anteil )
                    {
                        // With anteil, any remaining count is accepted as a cut from one end, even
                        // if it splits a unit.
                        res    = 1;
                        strDbg = "Teilbereich mit angegebener Anzahl vorne abgeschnitten, dabei sind neue gebrochene ZA entstanden";
                    }
                    else
                    {
                        // The message lists the counts that would work: whole units, a count
                        // ending in the front or back partial size, or their combination. With
                        // front 71 and back 20 this reads "x,71 x,20 x,91".
                        res    = -3;
                        strDbg = "Teilbereich kann nicht gebildet werden da keine passenden Teile im Bereich enthalten sind";
                        if ( ( lngModuloVorn > 0 ) && ( lngModuloHint > 0 ) ) {
                            // When the two ends together reach 100 or more, the combination
                            // carries one unit, so front 71 and back 40 are listed as "1+x,11".
                            if ( intGesDist == ( lngModuloVorn + lngModuloHint ) ) {
                                strDbg += ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + lngModuloVorn + " x," + lngModuloHint + " x," + intGesDist;
                            } else {
                                strDbg += ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + lngModuloVorn + " x," + lngModuloHint + " 1+x," + intGesDist;
                            }
                        } else if ( lngModuloVorn > 0 ) {
                            strDbg += ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + lngModuloVorn;
                        } else if ( lngModuloHint > 0 ) {
                            strDbg += ", erlaubt ganze ZA (x,00) oder Teilstücke mit x," + lngModuloHint;
                        } else {
                            strDbg += ", erlaubt nur ganze ZA (x,00)";
                        }
                    }
                }
            }
        }

        catch (Exception e)
        {
            // Any exception, for example one caused by a null range, becomes -98 with the
            // exception text in the message.
            res    = -98;
            strDbg = "Fehler beim Erzeugen eine Teilbereiches, bitte Systembetreieb benachrichtigen, Exp=" + e.toString();
        }

        // The message is appended rather than replacing the contents, so a reused buffer collects
        // text from earlier calls.
        if ( ( stbErgBerr != null ) && ( strDbg != null ) )
        { stbErgBerr.append(strDbg); }

        return res;

    }


    /**
     * Returns only the taken pieces; the rest goes into a vector created inside sobjGetIntervalleX
     * and is lost.
     */
    public static Vector sobjGetIntervalle(ZbIntervall ziv, long anzahl, boolean anteil, boolean dirVorneZuerst)
    {
        return sobjGetIntervalleX(ziv, anzahl, anteil, dirVorneZuerst, null);
    }

    /**
     * Returns the rest pieces instead of the taken ones, by handing sobjGetIntervalleX its own
     * vector to fill; it returns null whenever the taken result is null.
     */
    public static Vector sobjGetIntervalleRest(ZbIntervall ziv, long anzahl, boolean anteil, boolean dirVorneZuerst)
    {
        Vector vecRes = new Vector(2);
        Vector vecRest = sobjGetIntervalleX(ziv, anzahl, anteil, dirVorneZuerst, vecRes);
        if (vecRest == null) vecRes = null;

        return vecRes;
    }

    /**
     * Splits ziv into a taken part of anzahl hundredths, returned as one or two new ranges, and a
     * rest, added to vecRest. Cuts are chosen at the partial units on either end or among the
     * whole units between. The return is null for a negative count, a count above the range, zero,
     * no fitting cut, a failed sum check or an exception. For example, 430..920 with 200 taken
     * front-first gives 501..700, and the rest is 430..500 and 701..920.
     */
    public static Vector sobjGetIntervalleX(ZbIntervall ziv, long anzahl, boolean anteil, boolean dirVorneZuerst,
                                            Vector vecRest)

    {

        int res = -99;
        Vector vecRes = new Vector(2);

        // A local vector is created when the caller passes none, so rest pieces can always be
        // added and counted by the sum check.
        if (vecRest == null) vecRest = new Vector(2);

        try
        {
          long lngUmfang = ziv.lngGetUmfangAr();


          if ( anzahl > lngUmfang )
          {
              res = -2;
              vecRes = null;
              vecRest = null;
          }
          else if ( anzahl < 0 )
          {
              res = -1;
              vecRes = null;
              vecRest = null;
          }
          else if ( anzahl == 0 )
          {
              // Nothing is taken: the result is null, while the rest receives a copy of the whole
              // range.
              res = 0;
              vecRes = null;
              vecRest.addElement(new ZbIntervall(ziv));
          }
          else if ( anzahl == lngUmfang )
          {
              // The whole range is taken as a copy and the rest stays empty.
              res = 1;
              vecRes.addElement(new ZbIntervall(ziv));
          }
          else
          {
              int  lngModuloVorn = -1;
              int  lngModuloHint = -1;

              int  intVorDist = -1;
              int  intHints   = -1;
              int  intGesDist = -1;
              int  lngModulo  = -1;

              // Same partial-end sizes as in sintTestGetIntervalle; for 430..920 they are front
              // 71, back 20 and combination 91.
              lngModuloVorn = (int)( 100 - (((ziv.lngThisZB_NR_VON) - 1) % 100 ) );
              lngModuloHint = (int) ( ziv.lngThisZB_NR_BIS % 100 );


              lngModulo  = (int) ( anzahl % 100 );

              intVorDist = lngModuloVorn;
              intHints   = lngModuloHint;
              intGesDist = ( intVorDist + intHints ) % 100;

              if ( lngModuloVorn == 100 ) lngModuloVorn = 0;

              if ( dirVorneZuerst )
              {
                  // A count ending in the front partial size is cut from the start: 171 from
                  // 430..920 gives 430..600, leaving 601..920. With a start on a unit edge the
                  // front size is 0, so any multiple of 100 is cut from the start here.
                  if ( lngModulo == lngModuloVorn )
                  {
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_VON + anzahl - 1 )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON + anzahl, ziv.lngThisZB_NR_BIS )
                      );

                  }
                  else if ( lngModulo == lngModuloHint )
                  {
                      // A count ending in the back partial size is cut from the end: 20 gives
                      // 901..920, leaving 430..900. When BIS lies on a unit edge the back size is
                      // 0, so a multiple of 100 is cut from the end here, even front-first, unless
                      // the start is on a unit edge too.
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_BIS - anzahl + 1, ziv.lngThisZB_NR_BIS )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_BIS - anzahl )
                      );
                  }
                  else if ( ( lngModulo == 0 ) && ( anzahl <= ( lngUmfang - lngModuloVorn - lngModuloHint ) ) )
                  {
                      // m is the first number of the first whole unit, 430 + 71 = 501. The rest
                      // keeps the front partial 430..500 and everything after the taken units.
                      long m = ziv.lngThisZB_NR_VON + lngModuloVorn;
                      res = 1;

                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , m, m + anzahl - 1 )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, m - 1)
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , m + anzahl, ziv.lngThisZB_NR_BIS )
                      );

                  }
                  else if ( ( lngModulo == intGesDist ) && ( anzahl >= ( lngModuloVorn + lngModuloHint ) ) )
                  {
                      // Both partial ends are taken, and any whole units in the count join the
                      // front piece. A count of 91 gives 430..500 and 901..920, leaving 501..900;
                      // a count of 191 gives 430..600 and 901..920.
                      res = 2;

                      long lngTeilLaenge1 = anzahl - lngModuloHint;
                      long lngTeilLaenge2 = lngModuloHint;

                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_VON + lngTeilLaenge1 - 1 )
                      );

                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_BIS - lngTeilLaenge2 + 1, ziv.lngThisZB_NR_BIS )
                      );

                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON + lngTeilLaenge1, ziv.lngThisZB_NR_BIS - lngTeilLaenge2
                        )
                      );
                  }
                  else if ( anteil )
                  {
                      // Free cut from the start that may split a unit: 50 gives 430..479, leaving
                      // 480..920.
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_VON + anzahl - 1 )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON + anzahl, ziv.lngThisZB_NR_BIS )
                      );
                  }
                  else
                  {
                      // No fitting cut and anteil is false, so nothing is returned and no rest is
                      // kept either.
                      res = -3;
                      vecRes = null;
                      vecRest = null;
                  }
              }
              else
              {
                  // Back-first mirror of the branches above, trying the back partial size before
                  // the front one.
                  if ( lngModulo == lngModuloHint )
                  {
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_BIS - anzahl + 1, ziv.lngThisZB_NR_BIS )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_BIS - anzahl )
                      );
                  }
                  else if ( lngModulo == lngModuloVorn )
                  {
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_VON + anzahl - 1 )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON + anzahl, ziv.lngThisZB_NR_BIS )
                      );

                  }
                  else if ( ( lngModulo == 0 ) && ( anzahl <= ( lngUmfang - lngModuloVorn - lngModuloHint ) ) )
                  {
                      // m is the last number before the back partial, 920 - 20 = 900, so 200 whole
                      // units give 701..900, leaving 430..700 and 901..920.
                      long m = ziv.lngThisZB_NR_BIS - lngModuloHint;
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , m - anzahl + 1, m )
                      );

                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, m - anzahl)
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , m + 1, ziv.lngThisZB_NR_BIS )
                      );

                  }
                  else if ( ( lngModulo == intGesDist ) && ( anzahl >= ( lngModuloVorn + lngModuloHint ) ) )
                  {
                      res = 2;

                      // Here whole units in the count join the back piece: a count of 191 gives
                      // 430..500 and 801..920, leaving 501..800.
                      long lngTeilLaenge1 = lngModuloVorn;
                      long lngTeilLaenge2 = anzahl - lngModuloVorn;

                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_VON + lngTeilLaenge1 - 1 )
                      );

                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_BIS - lngTeilLaenge2 + 1, ziv.lngThisZB_NR_BIS )
                      );

                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON + lngTeilLaenge1, ziv.lngThisZB_NR_BIS - lngTeilLaenge2
                        )
                      );
                  }
                  else if ( anteil )
                  {
                      // Free cut from the end: 50 gives 871..920, leaving 430..870.
                      res = 1;
                      vecRes.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_BIS - anzahl + 1, ziv.lngThisZB_NR_BIS )
                      );
                      vecRest.addElement(new ZbIntervall(
                        ziv.intThisZB_LAND, ziv.lngThisZB_SERIE
                        , ziv.lngThisZB_NR_VON, ziv.lngThisZB_NR_BIS - anzahl )
                      );
                  }
                  else
                  {
                      res = -3;
                      vecRes = null;
                      vecRest = null;
                  }
              }

          }


          // Consistency check: the counts of all taken and rest pieces must add up to the original
          // count, otherwise both results are discarded.
          if ((vecRes != null) || (vecRest != null)) {
            long aacc=0, bacc=0;
            for ( int i = 0 ; (vecRes != null) && (i < vecRes.size()) ; i++ ) {
                ZbIntervall thisZiv = (ZbIntervall) vecRes.elementAt(i);
                aacc = aacc + thisZiv.lngGetUmfangAr();
            }

            for ( int i = 0 ; (vecRest != null) && (i < vecRest.size()) ; i++ ) {
                ZbIntervall thisZiv = (ZbIntervall) vecRest.elementAt(i);
                bacc = bacc + thisZiv.lngGetUmfangAr();
            }

            if ((aacc + bacc) != lngUmfang) {
                res = -97;
                vecRes = null;
                vecRest = null;
            }
          }
        }

        catch (Exception e)
        { res = -98; vecRes = null; vecRest = null; }

        return vecRes;

    }


    /**
     * Size of the partial unit at the front of a range starting at lval: 430 gives 71, and a unit
     * edge such as 401 gives 0. Values of 0 or less give -1.
     */
    public static int sintGetZB_NR_BruchVorne(long lval)
    {
        int intRes = -1;
        if ( lval <= 0 ) return intRes;
        intRes = ( int ) ( 100 - ( ( lval - 1 ) % 100 ) );
        if ( intRes == 100 ) intRes = 0;

        return ( intRes );
    }


    /**
     * Size of the partial unit at the back of a range ending at lval: 620 gives 20 and 700 gives
     * 0. Values of 0 or less give -1.
     */
    public static int sintGetZB_NR_BruchHinten(long lval)
    {
        int intRes = -1;
        if ( lval <= 0 ) return intRes;
        intRes = ( int ) ( lval % 100 );

        return ( intRes );
    }


    /**
     * Hundredth of lval within its unit, from 1 to 100: 430 gives 30, and 500 gives 100 rather
     * than 0.
     */
    public static int sintGetZB_NR_Hunderstel(long lval)
    {
        int intRes = -1;
        if ( lval <= 0 ) return intRes;
        intRes = ( int ) ( lval % 100 );
        if ( intRes == 0 ) intRes = 100;

        return ( intRes );
    }


    /**
     * Whole unit of lval: 430 gives (430-30)/100+1 = 5, 500 gives (500-100)/100+1 = 5, and 501
     * gives 6. Values of 0 or less give -1.
     */
    public static int sintGetZB_NR_Ganzteil(long lval)
    {
        int intRes = -1;
        if ( lval <= 0 ) return intRes;
        intRes = ( int ) ( ( lval - sintGetZB_NR_Hunderstel(lval) ) / 100 + 1);

        return ( intRes );
    }


    /**
     * Inverse of the two methods above: unit 5 with hundredth 30 gives 430. A non-positive part
     * gives -1; the hundredth is not compared with 100, and the arithmetic is done in int.
     */
    public static int sintGetZB_NR_From_Ganzteil_Hunderstel(int ZA_GA, int ZA_AH)
    {

        int intRes = -1;
        if ( (ZA_GA <= 0) || (ZA_AH <= 0)  ) return intRes;

        intRes = ( int ) ( ( ZA_GA - 1 ) * 100 + ZA_AH );

        return ( intRes );
    }


    /**
     * Debug text with the external form, parse state, last event and raw fields, each followed by
     * ';'.
     */
    @Override
    public String toString()
    {
        StringBuffer sbfRes = new StringBuffer(512);
        sbfRes.append("IV=").append(this.strToStringExtern()).append(';');
        sbfRes.append("Zust=").append(intThisZustand).append(';');
        sbfRes.append("Ereig=").append(intThisEreignis).append(';');
        sbfRes.append("ZB_LAND=").append(intThisZB_LAND).append(';');
        sbfRes.append("ZB_SERIE=").append(lngThisZB_SERIE).append(';');
        sbfRes.append("ZB_NR_VON=").append(lngThisZB_NR_VON).append(';');
        sbfRes.append("ZB_NR_BIS=").append(lngThisZB_NR_BIS).append(';');
        return sbfRes.toString();
    }



    /**
     * Union of two ranges of the same country and series that overlap, or with addiereBenachbart
     * also touch. Returns a new range from the smaller start to the larger end, or null otherwise;
     * neither input is changed.
     */
    public ZbIntervall objAddiere(ZbIntervall vglbereich, boolean addiereBenachbart) {
        ZbIntervall resbereich = null;
        // mod widens only the lower end of the other range. This 401..500 joins 501..600 into
        // 401..600, but this 401..500 with 301..400 still gives null, because the first bound
        // condition is not widened.
        long mod = addiereBenachbart ? 1 : 0;
        if (     (intThisZB_LAND == vglbereich.intThisZB_LAND)
              && (lngThisZB_SERIE == vglbereich.lngThisZB_SERIE)
              && (lngThisZB_NR_VON <= vglbereich.lngThisZB_NR_BIS)
              && (lngThisZB_NR_BIS >= (vglbereich.lngThisZB_NR_VON - mod)) ) {
            resbereich = new ZbIntervall(this);
            if (vglbereich.lngThisZB_NR_VON < resbereich.lngThisZB_NR_VON) {
                resbereich.lngThisZB_NR_VON = vglbereich.lngThisZB_NR_VON;
            }
            if (vglbereich.lngThisZB_NR_BIS > resbereich.lngThisZB_NR_BIS) {
                resbereich.lngThisZB_NR_BIS = vglbereich.lngThisZB_NR_BIS;
            }
        }
        return resbereich;
    }

    /**
     * Overlap of two ranges of the same country and series as a new range: 401..700 and 601..920
     * give 601..700. The result is null when the ranges are disjoint or differ in country or
     * series.
     */
    public ZbIntervall objIntersect(ZbIntervall vglbereich) {
        ZbIntervall resbereich = null;
        if (     (intThisZB_LAND == vglbereich.intThisZB_LAND)
              && (lngThisZB_SERIE == vglbereich.lngThisZB_SERIE)
              && (lngThisZB_NR_VON <= vglbereich.lngThisZB_NR_BIS)
              && (lngThisZB_NR_BIS >= vglbereich.lngThisZB_NR_VON) ) {
            resbereich = new ZbIntervall(this);
            if (vglbereich.lngThisZB_NR_VON > resbereich.lngThisZB_NR_VON) {
                resbereich.lngThisZB_NR_VON = vglbereich.lngThisZB_NR_VON;
            }
            if (vglbereich.lngThisZB_NR_BIS < resbereich.lngThisZB_NR_BIS) {
                resbereich.lngThisZB_NR_BIS = vglbereich.lngThisZB_NR_BIS;
            }
        }
        return resbereich;
    }

    /**
     * Removes vglbereich from this range and returns a list of zero, one or two remaining pieces.
     * The result is null, not an empty list, when the ranges do not overlap or differ in country
     * or series.
     */
    public ZbIntervallListe objSubtrahiere(ZbIntervall vglbereich) {
        ZbIntervallListe liRes = null;
        if (  (intThisZB_LAND == vglbereich.intThisZB_LAND)
              && (lngThisZB_SERIE == vglbereich.lngThisZB_SERIE)
              && (lngThisZB_NR_VON <= vglbereich.lngThisZB_NR_BIS)
              && (lngThisZB_NR_BIS >= vglbereich.lngThisZB_NR_VON) ) {
            liRes = new ZbIntervallListe();
            // The removed part covers the start, so only a piece after its end can remain:
            // 401..700 minus 301..500 leaves 501..700, and removing all of it leaves the list
            // empty.
            if (vglbereich.lngThisZB_NR_VON <= lngThisZB_NR_VON) {
                if (vglbereich.lngThisZB_NR_BIS < lngThisZB_NR_BIS) {
                    ZbIntervall thisZiv = new ZbIntervall(this);
                    thisZiv.lngThisZB_NR_VON = vglbereich.lngThisZB_NR_BIS + 1;
                    liRes.voidAddElement(thisZiv);
                }
            } else {
                // The removed part covers the end, so only a piece before it remains: 401..700
                // minus 601..800 leaves 401..600.
                if (vglbereich.lngThisZB_NR_BIS >= lngThisZB_NR_BIS) {
                    if (vglbereich.lngThisZB_NR_VON > lngThisZB_NR_VON) {
                        ZbIntervall thisZiv = new ZbIntervall(this);
                        thisZiv.lngThisZB_NR_BIS = vglbereich.lngThisZB_NR_VON - 1;
                        liRes.voidAddElement(thisZiv);
                    }
                } else {
                    // The removed part lies strictly inside, so two pieces remain: 401..700 minus
                    // 501..600 leaves 401..500 and 601..700.
                    ZbIntervall thisZiv = new ZbIntervall(this);
                    thisZiv.lngThisZB_NR_BIS = vglbereich.lngThisZB_NR_VON - 1;
                    liRes.voidAddElement(thisZiv);

                    thisZiv = new ZbIntervall(this);
                    thisZiv.lngThisZB_NR_VON = vglbereich.lngThisZB_NR_BIS + 1;
                    liRes.voidAddElement(thisZiv);
                }
            }
        }
        return liRes;
    }

    /**
     * First umfang hundredths of this range as a new range: 250 from 430..920 gives 430..679. The
     * result is null when umfang exceeds the count.
     */
    public ZbIntervall objLinks(long umfang) {
        ZbIntervall resbereich = new ZbIntervall(this);
        resbereich.lngThisZB_NR_BIS = resbereich.lngThisZB_NR_VON + umfang - 1;
        if (resbereich.lngThisZB_NR_BIS > lngThisZB_NR_BIS) resbereich = null;
        return resbereich;
    }

    /**
     * Last umfang hundredths as a new range: 250 from 430..920 gives 671..920. The result is null
     * when umfang exceeds the count.
     */
    public ZbIntervall objRechts(long umfang) {
        ZbIntervall resbereich = new ZbIntervall(this);
        resbereich.lngThisZB_NR_VON = resbereich.lngThisZB_NR_BIS - umfang + 1;
        if (resbereich.lngThisZB_NR_VON < lngThisZB_NR_VON) resbereich = null;
        return resbereich;
    }

    /**
     * Changes this range in place to umfang hundredths from its unchanged start, without checking
     * the new end.
     */
    public void voidResize(long umfang) {
        lngThisZB_NR_BIS = lngThisZB_NR_VON - 1 + umfang;
    }

    public Integer objGetZB_LAND()      { return intThisZB_LAND ; }
    /**
     * The long fields are narrowed with an int cast before boxing.
     */
    public Integer objGetZB_SERIE()     { return (int) lngThisZB_SERIE ; }
    public Integer objGetZB_NR_VON()    { return (int) lngThisZB_NR_VON ; }
    public Integer objGetZB_NR_BIS()    { return (int) lngThisZB_NR_BIS ; }

}
