/*
 * Holds shared static values for the rest of the program. These are letter tables that pair upper
 * and lower case, fixed java.sql Date, Time and Timestamp values, numeric bounds, boxed numbers,
 * message and channel codes, and a few per-year lookups. Every date value is built once during
 * class initialization through HitSimpleDTS, in textual order, so fields that read earlier fields
 * (day counts, getTime() values) must stay below them. The per-year methods map a year from 2015
 * to 2028 onto one of the prebuilt fields and return null for any other year. sgetDateBookingUg
 * chains today's date through sgetJun1x and sgetTsAS_235930, and sintGetAntragstag yields the same
 * May day numbers that the AS timestamps are built with.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Diese Klasse dient der Definition von statischen Konstanten.
 */
public class HitConsts
{
   // ------------- Werden für UPPER- und Lowercase-Converter verwendet -----------
   public static final String cstrTRANSLATE_UC =
                  "ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜS";
   /**
    * Both strings are 30 characters long and aligned by index, so a letter at position i in one
    * maps to position i in the other; for example 'ä' at 26 pairs with 'Ä' at 26. At 29 'ß' pairs
    * with 'S'. Because 'S' also sits at 18, a lookup in the uppercase string that stops at the
    * first hit returns index 18 and so 's', and never reaches 'ß'.
    */
   public static final String cstrTRANSLATE_LC =
                  "abcdefghijklmnopqrstuvwxyzäöüß";
   /**
    * Holds the same 30 letters as cstrTRANSLATE_UC in the same order, as a char array for index
    * access; the two forms must be changed together or the pairing by index drifts.
    */
   public static final char[] acstrTRANSLATE_UC =
                  {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                   'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                   'Ä', 'Ö', 'Ü', 'S'};
   /**
    * Mirrors cstrTRANSLATE_LC entry for entry; index 29 holds 'ß' against 'S' at the same index in
    * acstrTRANSLATE_UC.
    */
   public static final char[] acstrTRANSLATE_LC =
                  {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                   'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
                   'ä', 'ö', 'ü', 'ß'};

   // ----------- Runde Datumsangaben Datum etc. -----------
   public static Date scobjData01011990 = HitSimpleDTS.sobjSqlDate( 90,  0,  1);
   /**
    * The arguments match the field names if the year counts from 1900 and the month from 0: (98,
    * 0, 1) stands beside 01011998, and (99, 8, 26) beside 26091999. HitSimpleDTS performs the
    * conversion, and each call creates its own Date object during class initialization.
    */
   public static Date scobjData01011998 = HitSimpleDTS.sobjSqlDate( 98,  0,  1);
   public static Date scobjData26091999 = HitSimpleDTS.sobjSqlDate( 99, 8, 26);

   /**
    * The year 2000 needs the argument 100, not 0; an argument of 0 lands on 1900, as
    * scobjData01011900 further down shows.
    */
   public static Date scobjData01012000 = HitSimpleDTS.sobjSqlDate(100,  0,  1);
   public static Date scobjData01012003 = HitSimpleDTS.sobjSqlDate(103,  0,  1);
   /**
    * Month index 2 is March under the same pattern, so (103, 2, 31) lines up with 31.03.2003.
    */
   public static Date scobjData31032003 = HitSimpleDTS.sobjSqlDate(103,  2, 31);
   public static Date scobjData20122002 = HitSimpleDTS.sobjSqlDate(102, 11, 20);
   public static Date scobjData01012004 = HitSimpleDTS.sobjSqlDate(104,  0,  1);
   public static Date scobjData01012005 = HitSimpleDTS.sobjSqlDate(105,  0,  1);
   public static Date scobjData01072009 = HitSimpleDTS.sobjSqlDate(109, 6, 1);

   public static Date scobjData01012006 = HitSimpleDTS.sobjSqlDate(106,  0,  1);
   public static Date scobjData01062006 = HitSimpleDTS.sobjSqlDate(106,  5,  1);
   public static Date scobjData27062006 = HitSimpleDTS.sobjSqlDate(106,  5, 27);
   public static Date scobjData01072006 = HitSimpleDTS.sobjSqlDate(106,  6,  1);
   /**
    * Built with the same arguments as scobjData01012009 and scobjDataBseX_001, but each is a
    * separate object. Compare these values with equals or compareTo, not ==.
    */
   public static Date scobjDataBVD_BHV1_Reg_Von = HitSimpleDTS.sobjSqlDate(109,  0,  1);
   public static Date scobjDataBVD_BHV1_V2 = HitSimpleDTS.sobjSqlDate(116, -6,  1);
   public static Date scobjDataBVD_Sero_Beginn = HitSimpleDTS.sobjSqlDate(120, 0, 1);
   // BSE-Daten
   public static Date scobjDataBseX_001 = HitSimpleDTS.sobjSqlDate(109,  0,  1);
   /**
    * The BseX values ascend from 001 to 009, from (109, 0, 1) up to (121, 0, 1). Any value added
    * here has to fit that order if callers treat neighbouring entries as intervals.
    */
   public static Date scobjDataBseX_002 = HitSimpleDTS.sobjSqlDate(109, 11, 31);
   public static Date scobjDataBseX_003 = HitSimpleDTS.sobjSqlDate(110,  2,  4);
   public static Date scobjDataBseX_004 = HitSimpleDTS.sobjSqlDate(110,  6, 22);
   public static Date scobjDataBseX_005 = HitSimpleDTS.sobjSqlDate(111,  6, 19);
   public static Date scobjDataBseX_006 = HitSimpleDTS.sobjSqlDate(111,  9, 27);
   public static Date scobjDataBseX_007 = HitSimpleDTS.sobjSqlDate(113,  6, 20);
   public static Date scobjDataBseX_008 = HitSimpleDTS.sobjSqlDate(115,  3, 28);
   public static Date scobjDataBseX_009 = HitSimpleDTS.sobjSqlDate(121,  0, 1);

   public static Date scobjData01012007 = HitSimpleDTS.sobjSqlDate(107,  0,  1);
   public static Date scobjData01062007 = HitSimpleDTS.sobjSqlDate(107,  5,  1);
   public static Date scobjData10062007 = HitSimpleDTS.sobjSqlDate(107,  5, 10);
   public static Date scobjData14072007 = HitSimpleDTS.sobjSqlDate(107,  6, 14);
   public static Date scobjData01012008 = HitSimpleDTS.sobjSqlDate(108,  0,  1);
   public static Date scobjData01042008 = HitSimpleDTS.sobjSqlDate(108,  3,  1);
   public static Date scobjData01062008 = HitSimpleDTS.sobjSqlDate(108,  5,  1);
   public static Date scobjData10062008 = HitSimpleDTS.sobjSqlDate(108,  5, 10);
   public static Date scobjData01012009 = HitSimpleDTS.sobjSqlDate(109,  0,  1);
   public static Date scobjData01042009 = HitSimpleDTS.sobjSqlDate(109,  3,  1);
   public static Date scobjData01062009 = HitSimpleDTS.sobjSqlDate(109,  5,  1);
   public static Date scobjData10062009 = HitSimpleDTS.sobjSqlDate(109,  5, 10);
   public static Date scobjData01012010 = HitSimpleDTS.sobjSqlDate(110,  0,  1);
   public static Date scobjData01042010 = HitSimpleDTS.sobjSqlDate(110,  3,  1);
   public static Date scobjData01052010 = HitSimpleDTS.sobjSqlDate(110,  4,  1);
   public static Date scobjData01062010 = HitSimpleDTS.sobjSqlDate(110,  5,  1);
   public static Date scobjData12062010 = HitSimpleDTS.sobjSqlDate(110,  5, 12);
   public static Date scobjData01012011 = HitSimpleDTS.sobjSqlDate(111,  0,  1);
   public static Date scobjData01042011 = HitSimpleDTS.sobjSqlDate(111,  3,  1);
   public static Date scobjData15042011 = HitSimpleDTS.sobjSqlDate(111,  3, 15);
   public static Date scobjData01062011 = HitSimpleDTS.sobjSqlDate(111,  5,  1);
   public static Date scobjData11062011 = HitSimpleDTS.sobjSqlDate(111,  5, 11);
   public static Date scobjData01012012 = HitSimpleDTS.sobjSqlDate(112,  0,  1);
   public static Date scobjData01062012 = HitSimpleDTS.sobjSqlDate(112,  5,  1);
   public static Date scobjData10062012 = HitSimpleDTS.sobjSqlDate(112,  5, 10);
   public static Date scobjData16072013 = HitSimpleDTS.sobjSqlDate(113,  6, 16);
   public static Date scobjData01092013 = HitSimpleDTS.sobjSqlDate(113,  8, 1);
   public static Date scobjData28062016 = HitSimpleDTS.sobjSqlDate(116,  5, 28);
   public static Date scobjData21042021 = HitSimpleDTS.sobjSqlDate(121,  3, 21);
   public static Date scobjData01042015 = HitSimpleDTS.sobjSqlDate(115,  3,  1);

   // Tage seit Beginn der Zeitrechnung von HitSimpleDTS
   public static long sclngData01011990 = HitSimpleDTS.slngDaySinceBegin(HitConsts.scobjData01011990);
   /**
    * The day counts read Date fields declared above them. Static initializers run top to bottom,
    * so moving one of these lines above its source would pass null into slngDaySinceBegin while
    * the class initializes.
    */
   public static long sclngData26091999 = HitSimpleDTS.slngDaySinceBegin(HitConsts.scobjData26091999);
   public static long sclngData01012000 = HitSimpleDTS.slngDaySinceBegin(HitConsts.scobjData01012000);
   public static long sclngData01012005 = HitSimpleDTS.slngDaySinceBegin(HitConsts.scobjData01012005);

   public static Date scobjData01012013 = HitSimpleDTS.sobjSqlDate(113,  0,  1);
   public static Date scobjData01062013 = HitSimpleDTS.sobjSqlDate(113,  5,  1);
   public static Date scobjData10062013 = HitSimpleDTS.sobjSqlDate(113,  5, 10);
   public static Date scobjData01012014 = HitSimpleDTS.sobjSqlDate(114,  0,  1);
   public static Date scobjData01072014 = HitSimpleDTS.sobjSqlDate(114,  6,  1);
   public static Date scobjData03062014 = HitSimpleDTS.sobjSqlDate(114,  5,  3);
   public static Date scobjData10062014 = HitSimpleDTS.sobjSqlDate(114,  5, 10);
   public static Date scobjData01012015 = HitSimpleDTS.sobjSqlDate(115,  0,  1);
   public static Date scobjData01012016 = HitSimpleDTS.sobjSqlDate(116,  0,  1);
   public static Date scobjData25042016 = HitSimpleDTS.sobjSqlDate(116,  3, 25);
   public static Date scobjData11062016 = HitSimpleDTS.sobjSqlDate(116,  5, 11);
   public static Date scobjData01012017 = HitSimpleDTS.sobjSqlDate(117,  0,  1);
   public static Date scobjData01082017 = HitSimpleDTS.sobjSqlDate(117,  7,  1);
   public static Date scobjData01072017 = HitSimpleDTS.sobjSqlDate(117, 6, 1);
   public static Date scobjData01092017 = HitSimpleDTS.sobjSqlDate(117, 8, 1);
   public static Date scobjData01012018 = HitSimpleDTS.sobjSqlDate(118,  0,  1);
   public static Date scobjData31122018 = HitSimpleDTS.sobjSqlDate(118, 11, 31);
   public static Date scobjData01012019 = HitSimpleDTS.sobjSqlDate(119,  0,  1);
   public static Date scobjData30042019 = HitSimpleDTS.sobjSqlDate(119,  3, 30);
   public static Date scobjData21052019 = HitSimpleDTS.sobjSqlDate(119,  4, 21);
   public static Date scobjData31122019 = HitSimpleDTS.sobjSqlDate(119, 11, 31);
   public static Date scobjData01012020 = HitSimpleDTS.sobjSqlDate(120,  0,  1);
   public static Date scobjData01052020 = HitSimpleDTS.sobjSqlDate(120,  4,  1);
   public static Date scobjData01082020 = HitSimpleDTS.sobjSqlDate(120,  7,  1);
   public static Date scobjData01012021 = HitSimpleDTS.sobjSqlDate(121,  0,  1);
   public static Date scobjData01112021 = HitSimpleDTS.sobjSqlDate(121, 10, 1);
   public static Date scobjData17022022 = HitSimpleDTS.sobjSqlDate(122, 1, 17);
   public static Date scobjData01012022 = HitSimpleDTS.sobjSqlDate(122, 0, 1);
   public static Date scobjData01042022 = HitSimpleDTS.sobjSqlDate(122,  3,  1);
   public static Date scobjData01082022 = HitSimpleDTS.sobjSqlDate(122,  7,  1);
   public static Date scobjData01012023 = HitSimpleDTS.sobjSqlDate(123,  0,  1);
   public static Date scobjData01012024 = HitSimpleDTS.sobjSqlDate(124,  0,  1);
   public static Date scobjData01012025 = HitSimpleDTS.sobjSqlDate(125,  0,  1);
   public static Date scobjData31122014 = HitSimpleDTS.sobjSqlDate(114, 11, 31);
   // sonstige Runde Datum
   public static Date scobjData31121900 = HitSimpleDTS.sobjSqlDate(  0, 11, 31);
   /**
    * A year argument of 0 gives 1900; these fields hold 1, 2 and 3 January of that year next to
    * each other, and 31 December 1900 is on the line above.
    */
   public static Date scobjData01011900 = HitSimpleDTS.sobjSqlDate(  0,  0,  1);
   public static Date scobjData02011900 = HitSimpleDTS.sobjSqlDate(  0,  0,  2);
   public static Date scobjData03011900 = HitSimpleDTS.sobjSqlDate(  0,  0,  3);
   public static Date scobjData01011970 = HitSimpleDTS.sobjSqlDate( 70,  0,  1);
   public static Date scobjData01011975 = HitSimpleDTS.sobjSqlDate( 75,  0,  1);
   public static Date scobjData31072023 = HitSimpleDTS.sobjSqlDate(123,  6, 31);
   public static Date scobjData01082023 = HitSimpleDTS.sobjSqlDate(123,  7,  1);

   public static Date scobjData31122100 = HitSimpleDTS.sobjSqlDate(200, 11, 31);
   /**
    * Date.getTime() gives milliseconds since 1970-01-01 UTC. This line must stay below
    * scobjData31122100, because before that field is initialized it is null.
    */
   public static long sclngData31122100 = scobjData31122100.getTime();
   public static double scdbl0 = 0.00;
   /**
    * Each bound has a fixed number of digits: 9999999999.99999 has 10 before and 5 after the point
    * (15 in all), 99999.99999 has 5+5=10, and 999.99 has 3+2=5. As doubles they hold the nearest
    * binary value, not the exact decimal, so checks right at the bound compare against that
    * nearest value.
    */
   public static double scdblDec15p5pos =  9999999999.99999;
   public static double scdblDec15p5neg = -9999999999.99999;
   public static double scdblDec10p5pos =  99999.99999;
   public static double scdblDec10p5neg = -99999.99999;
   public static double scdblDec5p2pos =  999.99;
   public static double scdblDec5p2neg = -999.99;
   
   /**
    * Marks the first and last whole second of a day; a Time built from 23:59:59 carries no
    * fraction of a second.
    */
   public static Time scobjTime000000 = HitSimpleDTS.sobjSqlTime( 0, 0, 0);
   public static Time scobjTime235959 = HitSimpleDTS.sobjSqlTime(23,59,59);

   /**
    * Text forms of 31.12.2100 00:00:00, written as day.month.year/hour.minute.second, with 0, 1
    * and 6 fraction digits. They render the same instant that scobjTsEnde holds.
    */
   public static String sstrjTsEndeMs0 = "31.12.2100/00.00.00";
   public static String sstrjTsEndeMs1 = "31.12.2100/00.00.00.0";
   public static String sstrjTsEndeMs6 = "31.12.2100/00.00.00.000000";

   // ----------- Runde Timestamps -----------
   //
   // scobjTsDDMMYYYY_HHMMSS   [Mikrosekunden in Timestamp = 0]
   // Ug fuer unt-Grenze
   // Og fuer ober-Grenze
   public static Timestamp scobjTs1900   = HitSimpleDTS.sobjSqlTimestamp(  0,  0,  1,  0,  0,  0, 0);
   /**
    * Sits at midnight at the start of 31.12.2100, not at the end of that day. sblnIsTsEnde tests
    * for exactly this instant, nanoseconds included.
    */
   public static Timestamp scobjTsEnde   = HitSimpleDTS.sobjSqlTimestamp(200, 11, 31,  0,  0,  0, 0);
   /**
    * Milliseconds of scobjTsEnde; like sclngData31122100, it depends on the field above being
    * initialized first.
    */
   public static long sclngTsEnde = scobjTsEnde.getTime();

   // alternativ
   public static Date scobjDate1900   = HitSimpleDTS.sobjSqlDate(  0,  0,  1);
   /**
    * Holds the same arguments as scobjData31122100, but as a separate Date object.
    */
   public static Date scobjDateEnde   = HitSimpleDTS.sobjSqlDate(200, 11, 31);

   public static Timestamp scobjTs31122099 = HitSimpleDTS.sobjSqlTimestamp(199,11,31, 0, 0, 0, 0);
   /**
    * Taken with the microsecond unit the block comment names, 30.12.2100 23:59:59 plus 999999 µs
    * lies exactly one microsecond before scobjTsEnde at 31.12.2100 00:00:00.
    */
   public static Timestamp scobjTsEndeMinusX = HitSimpleDTS.sobjSqlTimestamp(200, 11, 30, 23, 59, 59, 999999);

   /**
    * The Ug/Og pair spans the whole of 26.09.1999, from 00:00:00.000000 to 23:59:59.999999. A
    * timestamp t lies on that day when Ug <= t <= Og.
    */
   public static Timestamp scobjTs26091999_Ug = HitSimpleDTS.sobjSqlTimestamp(99,  8, 26,  0,  0,  0, 0);
   public static Timestamp scobjTs26091999_Og = HitSimpleDTS.sobjSqlTimestamp(99,  8, 26, 23, 59, 59, 999999);

   /**
    * Each field is midnight on 1 January of the named year, from 1989 through 2028, with zero
    * fraction.
    */
   public static Timestamp scobjTs01011989 = HitSimpleDTS.sobjSqlTimestamp( 89,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01011990 = HitSimpleDTS.sobjSqlTimestamp( 90,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012000 = HitSimpleDTS.sobjSqlTimestamp(100,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012001 = HitSimpleDTS.sobjSqlTimestamp(101,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012002 = HitSimpleDTS.sobjSqlTimestamp(102,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012003 = HitSimpleDTS.sobjSqlTimestamp(103,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012004 = HitSimpleDTS.sobjSqlTimestamp(104,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012005 = HitSimpleDTS.sobjSqlTimestamp(105,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012006 = HitSimpleDTS.sobjSqlTimestamp(106,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012007 = HitSimpleDTS.sobjSqlTimestamp(107,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012008 = HitSimpleDTS.sobjSqlTimestamp(108,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012009 = HitSimpleDTS.sobjSqlTimestamp(109,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012010 = HitSimpleDTS.sobjSqlTimestamp(110,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012011 = HitSimpleDTS.sobjSqlTimestamp(111,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012012 = HitSimpleDTS.sobjSqlTimestamp(112,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012013 = HitSimpleDTS.sobjSqlTimestamp(113,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012014 = HitSimpleDTS.sobjSqlTimestamp(114,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012015 = HitSimpleDTS.sobjSqlTimestamp(115,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012016 = HitSimpleDTS.sobjSqlTimestamp(116,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012017 = HitSimpleDTS.sobjSqlTimestamp(117,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012018 = HitSimpleDTS.sobjSqlTimestamp(118,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012019 = HitSimpleDTS.sobjSqlTimestamp(119,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012020 = HitSimpleDTS.sobjSqlTimestamp(120,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012021 = HitSimpleDTS.sobjSqlTimestamp(121,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012022 = HitSimpleDTS.sobjSqlTimestamp(122,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012023 = HitSimpleDTS.sobjSqlTimestamp(123,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012024 = HitSimpleDTS.sobjSqlTimestamp(124,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012025 = HitSimpleDTS.sobjSqlTimestamp(125,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012026 = HitSimpleDTS.sobjSqlTimestamp(126,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012027 = HitSimpleDTS.sobjSqlTimestamp(127,  0,  1,  0,  0,  0, 0);
   public static Timestamp scobjTs01012028 = HitSimpleDTS.sobjSqlTimestamp(128,  0,  1,  0,  0,  0, 0);

   /**
    * Each _Og field is the last microsecond of a year. For example, scobjTs31122005_Og lies one
    * microsecond before scobjTs01012006, so "t <= end of year" and "t < start of next year" pick
    * the same timestamps.
    */
   public static Timestamp scobjTs31122005_Og = HitSimpleDTS.sobjSqlTimestamp(105, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122006_Og = HitSimpleDTS.sobjSqlTimestamp(106, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122007_Og = HitSimpleDTS.sobjSqlTimestamp(107, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122008_Og = HitSimpleDTS.sobjSqlTimestamp(108, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122009_Og = HitSimpleDTS.sobjSqlTimestamp(109, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122010_Og = HitSimpleDTS.sobjSqlTimestamp(110, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122011_Og = HitSimpleDTS.sobjSqlTimestamp(111, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122012_Og = HitSimpleDTS.sobjSqlTimestamp(112, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122013_Og = HitSimpleDTS.sobjSqlTimestamp(113, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122014_Og = HitSimpleDTS.sobjSqlTimestamp(114, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122015_Og = HitSimpleDTS.sobjSqlTimestamp(115, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122016_Og = HitSimpleDTS.sobjSqlTimestamp(116, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122017_Og = HitSimpleDTS.sobjSqlTimestamp(117, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122018_Og = HitSimpleDTS.sobjSqlTimestamp(118, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122019_Og = HitSimpleDTS.sobjSqlTimestamp(119, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122020_Og = HitSimpleDTS.sobjSqlTimestamp(120, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122021_Og = HitSimpleDTS.sobjSqlTimestamp(121, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122022_Og = HitSimpleDTS.sobjSqlTimestamp(122, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122023_Og = HitSimpleDTS.sobjSqlTimestamp(123, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122024_Og = HitSimpleDTS.sobjSqlTimestamp(124, 11, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs31122025_Og = HitSimpleDTS.sobjSqlTimestamp(125, 11, 31, 23, 59, 59, 999999);

   /**
    * In the 2006 to 2014 groups, the plain field starts a window at 00:00 on 16, 17 or 18 May, and
    * the _Og field ends it on 31 May or 2 June. The _235930 field sits 30 seconds before the
    * start, for example 15.05.2006 23:59:30 against 16.05.2006 00:00:00.
    */
   public static Timestamp scobjTs16052006 = HitSimpleDTS.sobjSqlTimestamp(106,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs31052006_Og = HitSimpleDTS.sobjSqlTimestamp(106,  4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052006_235930 = HitSimpleDTS.sobjSqlTimestamp(106, 4, 15, 23, 59, 30, 0);

   public static Timestamp scobjTs16052007 = HitSimpleDTS.sobjSqlTimestamp(107,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs31052007_Og = HitSimpleDTS.sobjSqlTimestamp(107,  4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052007_235930 = HitSimpleDTS.sobjSqlTimestamp(107, 4, 15, 23, 59, 30, 0);
   
   public static Timestamp scobjTs16052008 = HitSimpleDTS.sobjSqlTimestamp(108,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs31052008_Og = HitSimpleDTS.sobjSqlTimestamp(108,  4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052008_235930 = HitSimpleDTS.sobjSqlTimestamp(108, 4, 15, 23, 59, 30, 0);

   public static Timestamp scobjTs16052009 = HitSimpleDTS.sobjSqlTimestamp(109,  4, 16,  0,  0,  0, 0);
   /**
    * From 2009 on, the window ends at the last microsecond of 2 June (month 5 = June) instead of
    * 31 May.
    */
   public static Timestamp scobjTs02062009_Og = HitSimpleDTS.sobjSqlTimestamp(109,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052009_235930 = HitSimpleDTS.sobjSqlTimestamp(109, 4, 15, 23, 59, 30, 0);

   public static Timestamp scobjTs18052010 = HitSimpleDTS.sobjSqlTimestamp(110,  4, 18,  0,  0,  0, 0);
   public static Timestamp scobjTs02062010_Og = HitSimpleDTS.sobjSqlTimestamp(110,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs17052010_235930 = HitSimpleDTS.sobjSqlTimestamp(110, 4, 17, 23, 59, 30, 0);

   public static Timestamp scobjTs17052011 = HitSimpleDTS.sobjSqlTimestamp(111,  4, 17,  0,  0,  0, 0);
   public static Timestamp scobjTs02062011_Og = HitSimpleDTS.sobjSqlTimestamp(111,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs16052011_235930 = HitSimpleDTS.sobjSqlTimestamp(111, 4, 16, 23, 59, 30, 0);

   public static Timestamp scobjTs16052012 = HitSimpleDTS.sobjSqlTimestamp(112,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs02062012_Og = HitSimpleDTS.sobjSqlTimestamp(112,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052012_235930 = HitSimpleDTS.sobjSqlTimestamp(112, 4, 15, 23, 59, 30, 0);

   public static Timestamp scobjTs16052013 = HitSimpleDTS.sobjSqlTimestamp(113,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs02062013_Og = HitSimpleDTS.sobjSqlTimestamp(113,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052013_235930 = HitSimpleDTS.sobjSqlTimestamp(113, 4, 15, 23, 59, 30, 0);

   public static Timestamp scobjTs16052014 = HitSimpleDTS.sobjSqlTimestamp(114,  4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTs02062014_Og = HitSimpleDTS.sobjSqlTimestamp(114,  5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTs15052014_235930 = HitSimpleDTS.sobjSqlTimestamp(114, 4, 15, 23, 59, 30, 0);

   /**
    * The day of May in each AS timestamp equals sintGetAntragstag for that year: 15, except 17 in
    * 2016, 2021 and 2027 and 16 in 2022. Changing a day here without changing the switch below, or
    * the other way round, breaks that agreement.
    */
   public static Timestamp scobjTsAS_2015_235930 = HitSimpleDTS.sobjSqlTimestamp(115, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2016_235930 = HitSimpleDTS.sobjSqlTimestamp(116, 4, 17, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2017_235930 = HitSimpleDTS.sobjSqlTimestamp(117, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2018_235930 = HitSimpleDTS.sobjSqlTimestamp(118, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2019_235930 = HitSimpleDTS.sobjSqlTimestamp(119, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2020_235930 = HitSimpleDTS.sobjSqlTimestamp(120, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2021_235930 = HitSimpleDTS.sobjSqlTimestamp(121, 4, 17, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2022_235930 = HitSimpleDTS.sobjSqlTimestamp(122, 4, 16, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2023_235930 = HitSimpleDTS.sobjSqlTimestamp(123, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2024_235930 = HitSimpleDTS.sobjSqlTimestamp(124, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2025_235930 = HitSimpleDTS.sobjSqlTimestamp(125, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2026_235930 = HitSimpleDTS.sobjSqlTimestamp(126, 4, 15, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2027_235930 = HitSimpleDTS.sobjSqlTimestamp(127, 4, 17, 23, 59, 30, 0);
   public static Timestamp scobjTsAS_2028_235930 = HitSimpleDTS.sobjSqlTimestamp(128, 4, 15, 23, 59, 30, 0);

   /*
   ** sintGetAntragstag(): Tag im Mai, bis zu dem im angegebenen Jahr Anträge gelten (Standard 15)
   **/
   public static int sintGetAntragstag( final int p_intYear) throws HitException
   {
      // Returns the day of May used as the application day for a year. It starts from 15, and only
      // the years listed with their own assignment change that. For example, 2021 gives 17, 2022
      // gives 16, and 2020 gives 15.
      int intResult;

      // Standard für die Terminierung
      intResult = 15;

      // The cases that only break keep the default of 15. Any year without a case, such as 1999 or
      // 2040, also gets 15 through default, so no input raises an error.
      switch (p_intYear)
      {
      case 2000:
         break;
      case 2001:
         break;
      case 2002:
         break;
      case 2003:
         break;
      case 2004:
         intResult = 17;
         break;
      case 2005:
         intResult = 16;
         break;
      case 2006:
         break;
      case 2007:
         break;
      case 2008:
         break;
      case 2009:
         break;
      case 2010:
         intResult = 17;
         break;
      case 2011:
         intResult = 16;
         break;
      case 2012:
         break;
      case 2013:
         break;
      case 2014:
         break;
      case 2015:
         break;
      case 2016:
         intResult = 17;
         break;
      case 2017:
         break;
      case 2018:
         break;
      case 2019:
         break;
      case 2020:
         break;
      case 2021:
         intResult = 17;
         break;
      case 2022:
         intResult = 16;
         break;
      case 2023:
         break;
      case 2024:
         break;
      case 2025:
         break;
      case 2026:
         break;
      case 2027:
         intResult = 17;
         break;
      case 2028:
         break;
      case 2029:
         break;
      case 2030:
         break;
      case 2031:
         break;
      case 2032:
         intResult = 17;
         break;
      case 2033:
         intResult = 16;
         break;
      case 2034:
         break;
      case 2035:
         break;
      case 2036:
         break;
      case 2037:
         break;
      case 2038:
         intResult = 17;
         break;
      case 2039:
         intResult = 16;
         break;
      default:
         break;
      }
      // The result is always 15, 16 or 17.
      return intResult;
   }

   /**
    * Maps a year onto the prebuilt AS timestamp at 23:59:30 on that year's application day. Only
    * 2015 to 2028 have an entry. The returned object is the shared static field, so a caller that
    * changes it with setTime or setNanos changes it for every other user.
    */
   public static Timestamp sgetTsAS_235930( final int p_intYear)
   {
      switch (p_intYear)
      {
      case 2015:
         return scobjTsAS_2015_235930;
      case 2016:
         return scobjTsAS_2016_235930;
      case 2017:
         return scobjTsAS_2017_235930;
      case 2018:
         return scobjTsAS_2018_235930;
      case 2019:
         return scobjTsAS_2019_235930;
      case 2020:
         return scobjTsAS_2020_235930;
      case 2021:
         return scobjTsAS_2021_235930;
      case 2022:
         return scobjTsAS_2022_235930;
      case 2023:
         return scobjTsAS_2023_235930;
      case 2024:
         return scobjTsAS_2024_235930;
      case 2025:
         return scobjTsAS_2025_235930;
      case 2026:
         return scobjTsAS_2026_235930;
      case 2027:
         return scobjTsAS_2027_235930;
      case 2028:
         return scobjTsAS_2028_235930;
      default:
         break;
      }
      // Any year outside 2015–2028 ends here, so callers must handle null.
      return null;
   }
   
   /**
    * Each ASp1 value is 30 seconds after the AS value of the same year: the next day at 00:00:00.
    * For example, 2016 goes from 17.05. 23:59:30 to 18.05. 00:00:00, and 2022 from 16.05. to
    * 17.05.
    */
   public static Timestamp scobjTsASp1_2015_000000 = HitSimpleDTS.sobjSqlTimestamp(115, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2016_000000 = HitSimpleDTS.sobjSqlTimestamp(116, 4, 18,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2017_000000 = HitSimpleDTS.sobjSqlTimestamp(117, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2018_000000 = HitSimpleDTS.sobjSqlTimestamp(118, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2019_000000 = HitSimpleDTS.sobjSqlTimestamp(119, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2020_000000 = HitSimpleDTS.sobjSqlTimestamp(120, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2021_000000 = HitSimpleDTS.sobjSqlTimestamp(121, 4, 18,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2022_000000 = HitSimpleDTS.sobjSqlTimestamp(122, 4, 17,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2023_000000 = HitSimpleDTS.sobjSqlTimestamp(123, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2024_000000 = HitSimpleDTS.sobjSqlTimestamp(124, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2025_000000 = HitSimpleDTS.sobjSqlTimestamp(125, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2026_000000 = HitSimpleDTS.sobjSqlTimestamp(126, 4, 16,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2027_000000 = HitSimpleDTS.sobjSqlTimestamp(127, 4, 18,  0,  0,  0, 0);
   public static Timestamp scobjTsASp1_2028_000000 = HitSimpleDTS.sobjSqlTimestamp(128, 4, 16,  0,  0,  0, 0);
   
   /**
    * Same year range and null result as sgetTsAS_235930, and it likewise returns the shared field
    * rather than a new object.
    */
   public static Timestamp sgetTsASp1( final int p_intYear)
   {
      switch (p_intYear)
      {
      case 2015:
         return scobjTsASp1_2015_000000;
      case 2016:
         return scobjTsASp1_2016_000000;
      case 2017:
         return scobjTsASp1_2017_000000;
      case 2018:
         return scobjTsASp1_2018_000000;
      case 2019:
         return scobjTsASp1_2019_000000;
      case 2020:
         return scobjTsASp1_2020_000000;
      case 2021:
         return scobjTsASp1_2021_000000;
      case 2022:
         return scobjTsASp1_2022_000000;
      case 2023:
         return scobjTsASp1_2023_000000;
      case 2024:
         return scobjTsASp1_2024_000000;
      case 2025:
         return scobjTsASp1_2025_000000;
      case 2026:
         return scobjTsASp1_2026_000000;
      case 2027:
         return scobjTsASp1_2027_000000;
      case 2028:
         return scobjTsASp1_2028_000000;
      default:
         break;
      }
      return null;
   }

   /**
    * Most years end at the last microsecond of 31 May (month 4). In 2015 and 2026 the end is 1
    * June, and in 2020 and 2025 it is 2 June (month 5).
    */
   public static Timestamp scobjTsASend_2015_Og = HitSimpleDTS.sobjSqlTimestamp(115, 5,  1, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2016_Og = HitSimpleDTS.sobjSqlTimestamp(116, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2017_Og = HitSimpleDTS.sobjSqlTimestamp(117, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2018_Og = HitSimpleDTS.sobjSqlTimestamp(118, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2019_Og = HitSimpleDTS.sobjSqlTimestamp(119, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2020_Og = HitSimpleDTS.sobjSqlTimestamp(120, 5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2021_Og = HitSimpleDTS.sobjSqlTimestamp(121, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2022_Og = HitSimpleDTS.sobjSqlTimestamp(122, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2023_Og = HitSimpleDTS.sobjSqlTimestamp(123, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2024_Og = HitSimpleDTS.sobjSqlTimestamp(124, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2025_Og = HitSimpleDTS.sobjSqlTimestamp(125, 5,  2, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2026_Og = HitSimpleDTS.sobjSqlTimestamp(126, 5,  1, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2027_Og = HitSimpleDTS.sobjSqlTimestamp(127, 4, 31, 23, 59, 59, 999999);
   public static Timestamp scobjTsASend_2028_Og = HitSimpleDTS.sobjSqlTimestamp(128, 4, 31, 23, 59, 59, 999999);

   /**
    * Returns the shared end timestamp for 2015–2028 and null for any other year.
    */
   public static Timestamp sgetTsASend( final int p_intYear)
   {
      switch (p_intYear)
      {
      case 2015:
         return scobjTsASend_2015_Og;
      case 2016:
         return scobjTsASend_2016_Og;
      case 2017:
         return scobjTsASend_2017_Og;
      case 2018:
         return scobjTsASend_2018_Og;
      case 2019:
         return scobjTsASend_2019_Og;
      case 2020:
         return scobjTsASend_2020_Og;
      case 2021:
         return scobjTsASend_2021_Og;
      case 2022:
         return scobjTsASend_2022_Og;
      case 2023:
         return scobjTsASend_2023_Og;
      case 2024:
         return scobjTsASend_2024_Og;
      case 2025:
         return scobjTsASend_2025_Og;
      case 2026:
         return scobjTsASend_2026_Og;
      case 2027:
         return scobjTsASend_2027_Og;
      case 2028:
         return scobjTsASend_2028_Og;
      default:
         break;
      }
      return null;
   }

   /**
    * Holds 1 June of each year as a Date, although the field names carry Ts.
    */
   public static Date scobjTsJun1_2015 = HitSimpleDTS.sobjSqlDate(115,  5,  1);
   public static Date scobjTsJun1_2016 = HitSimpleDTS.sobjSqlDate(116,  5,  1);
   public static Date scobjTsJun1_2017 = HitSimpleDTS.sobjSqlDate(117,  5,  1);
   public static Date scobjTsJun1_2018 = HitSimpleDTS.sobjSqlDate(118,  5,  1);
   public static Date scobjTsJun1_2019 = HitSimpleDTS.sobjSqlDate(119,  5,  1);
   public static Date scobjTsJun1_2020 = HitSimpleDTS.sobjSqlDate(120,  5,  1);
   public static Date scobjTsJun1_2021 = HitSimpleDTS.sobjSqlDate(121,  5,  1);
   public static Date scobjTsJun1_2022 = HitSimpleDTS.sobjSqlDate(122,  5,  1);
   public static Date scobjTsJun1_2023 = HitSimpleDTS.sobjSqlDate(123,  5,  1);
   public static Date scobjTsJun1_2024 = HitSimpleDTS.sobjSqlDate(124,  5,  1);
   public static Date scobjTsJun1_2025 = HitSimpleDTS.sobjSqlDate(125,  5,  1);
   public static Date scobjTsJun1_2026 = HitSimpleDTS.sobjSqlDate(126,  5,  1);
   public static Date scobjTsJun1_2027 = HitSimpleDTS.sobjSqlDate(127,  5,  1);
   public static Date scobjTsJun1_2028 = HitSimpleDTS.sobjSqlDate(128,  5,  1);

   /**
    * Returns the shared 1 June value for 2015–2028 and null otherwise.
    */
   public static Date sgetJun1( final int p_intYear)
   {
      switch (p_intYear)
      {
      case 2015:
         return scobjTsJun1_2015;
      case 2016:
         return scobjTsJun1_2016;
      case 2017:
         return scobjTsJun1_2017;
      case 2018:
         return scobjTsJun1_2018;
      case 2019:
         return scobjTsJun1_2019;
      case 2020:
         return scobjTsJun1_2020;
      case 2021:
         return scobjTsJun1_2021;
      case 2022:
         return scobjTsJun1_2022;
      case 2023:
         return scobjTsJun1_2023;
      case 2024:
         return scobjTsJun1_2024;
      case 2025:
         return scobjTsJun1_2025;
      case 2026:
         return scobjTsJun1_2026;
      case 2027:
         return scobjTsJun1_2027;
      case 2028:
         return scobjTsJun1_2028;
      default:
         break;
      }
      return null;
   }

   /**
    * The June day varies by year: 10 in most years, 14 in 2016, 12 in 2018, 2019 and 2022, and 13
    * in 2021. sgetDateBookingUg uses this date as the point from which the current year's
    * application day applies.
    */
   public static Date scobjTsJun10_2015 = HitSimpleDTS.sobjSqlDate(115,  5, 10);
   public static Date scobjTsJun14_2016 = HitSimpleDTS.sobjSqlDate(116,  5, 14);
   public static Date scobjTsJun10_2017 = HitSimpleDTS.sobjSqlDate(117,  5, 10);
   public static Date scobjTsJun12_2018 = HitSimpleDTS.sobjSqlDate(118,  5, 12);
   public static Date scobjTsJun12_2019 = HitSimpleDTS.sobjSqlDate(119,  5, 12);
   public static Date scobjTsJun10_2020 = HitSimpleDTS.sobjSqlDate(120,  5, 10);
   public static Date scobjTsJun13_2021 = HitSimpleDTS.sobjSqlDate(121,  5, 13);
   public static Date scobjTsJun12_2022 = HitSimpleDTS.sobjSqlDate(122,  5, 12);
   public static Date scobjTsJun10_2023 = HitSimpleDTS.sobjSqlDate(123,  5, 10);
   public static Date scobjTsJun10_2024 = HitSimpleDTS.sobjSqlDate(124,  5, 10);
   public static Date scobjTsJun10_2025 = HitSimpleDTS.sobjSqlDate(125,  5, 10);
   public static Date scobjTsJun10_2026 = HitSimpleDTS.sobjSqlDate(126,  5, 10);
   public static Date scobjTsJun10_2027 = HitSimpleDTS.sobjSqlDate(127,  5, 10);
   public static Date scobjTsJun10_2028 = HitSimpleDTS.sobjSqlDate(128,  5, 10);

   /**
    * Returns the shared June date for 2015–2028 and null otherwise; sgetDateBookingUg depends on
    * that range.
    */
   public static Date sgetJun1x( final int p_intYear)
   {
      switch (p_intYear)
      {
      case 2015:
         return scobjTsJun10_2015;
      case 2016:
         return scobjTsJun14_2016;
      case 2017:
         return scobjTsJun10_2017;
      case 2018:
         return scobjTsJun12_2018;
      case 2019:
         return scobjTsJun12_2019;
      case 2020:
         return scobjTsJun10_2020;
      case 2021:
         return scobjTsJun13_2021;
      case 2022:
         return scobjTsJun12_2022;
      case 2023:
         return scobjTsJun10_2023;
      case 2024:
         return scobjTsJun10_2024;
      case 2025:
         return scobjTsJun10_2025;
      case 2026:
         return scobjTsJun10_2026;
      case 2027:
         return scobjTsJun10_2027;
      case 2028:
         return scobjTsJun10_2028;
      default:
         break;
      }
      return null;
   }
   
   /**
    * These values sit at 23:59:59 with zero fraction, so they lie 999999 µs before the matching
    * _Og values; a timestamp at 23:59:59.5 falls after these but before _Og.
    */
   public static Timestamp scobjTs31122005_235959 = HitSimpleDTS.sobjSqlTimestamp(105, 11, 31, 23, 59, 59, 0);
   public static Timestamp scobjTs31122006_235959 = HitSimpleDTS.sobjSqlTimestamp(106, 11, 31, 23, 59, 59, 0);
   public static Timestamp scobjTs3112007_235959 = HitSimpleDTS.sobjSqlTimestamp(107, 11, 31, 23, 59, 59, 0);
   /**
    * These timestamps use 23:59:45, which is 15 seconds later in the minute than the 23:59:30
    * values above.
    */
   public static Timestamp scobjTs17052005_235945_AS = HitSimpleDTS.sobjSqlTimestamp(105, 4, 17, 23, 59, 45, 0);
   public static Timestamp scobjTs15052006_235945_AS = HitSimpleDTS.sobjSqlTimestamp(106, 4, 15, 23, 59, 45, 0);
   public static Timestamp scobjTs15052007_235945_AS = HitSimpleDTS.sobjSqlTimestamp(107, 4, 15, 23, 59, 45, 0);
   
   /**
    * Mark the last whole second of 30 September and 30 October 2006 (months 8 and 9).
    */
   public static Timestamp scobjTs30092006_235959 = HitSimpleDTS.sobjSqlTimestamp(106, 8, 30, 23, 59, 59, 0);
   public static Timestamp scobjTs30102006_235959 = HitSimpleDTS.sobjSqlTimestamp(106, 9, 30, 23, 59, 59, 0);

   // ------------- String-Konstanten -------------
   public static final String scstrLeer = "";
   /**
    * Single-character string constant.
    */
   public static final String scstrStern = "*";
   public static final String scstrPlausiNewline = "./.";
   
   // ----------------- runde Zahlen ---------------
   public static BigDecimal scobjBig276 = new BigDecimal(276);

   /**
    * These are boxed Integers. Autoboxing only guarantees shared instances for -128 to 127, so
    * values such as 32767 or 276 must be compared with equals or intValue, not ==.
    */
   public static Integer scobjIntMaxShort = 32767;             // Short.MAX_VALUE
   public static Integer scobjIntMinShort = -32768;
   /**
    * Holds the 32-bit int limits 2147483647 and -2147483648, not long limits, whatever the field
    * name suggests.
    */
   public static Integer scobjIntMaxLong = Integer.MAX_VALUE;
   public static Integer scobjIntMinLong = Integer.MIN_VALUE;

   public static Integer scobjInt276 = 276;
   public static Integer scobjInt120 = 120;
   public static Integer scobjInt100 = 100;
   public static Integer scobjInt60 = 60;
   public static Integer scobjIntNeg99 = -99;
   public static Integer scobjIntNeg5 = -5;
   public static Integer scobjIntNeg4 = -4;
   public static Integer scobjIntNeg3 = -3;
   public static Integer scobjIntNeg2 = -2;
   public static Integer scobjIntNeg1 = -1;
   public static Integer scobjInt0 = 0;
   public static Integer scobjInt1 = 1;
   public static Integer scobjInt2 = 2;
   public static Integer scobjInt3 = 3;
   public static Integer scobjInt4 = 4;
   public static Integer scobjInt5 = 5;
   public static Integer scobjInt6 = 6;
   public static Integer scobjInt7 = 7;
   public static Integer scobjInt8 = 8;
   public static Integer scobjInt9 = 9;
   public static Integer scobjInt10 = 10;
   public static Integer scobjInt11 = 11;
   public static Integer scobjInt12 = 12;
   public static Integer scobjInt13 = 13;
   public static Integer scobjInt20 = 20;
   public static Integer scobjInt21 = 21;
   public static Integer scobjInt24 = 24;
   public static Integer scobjInt28 = 28;
   public static Integer scobjInt99 = 99;
   public static Integer scobjInt999 = 999;
   public static Integer scobjInt1200 = 1200;

   public static Integer scobjInt9999 = 9999;
   public static Integer scobjInt2000 = 2000;
   public static Integer scobjInt2004 = 2004;
   public static Integer scobjInt2005 = 2005;
   public static Integer scobjInt2006 = 2006;
   public static Integer scobjInt2007 = 2007;
   public static Integer scobjInt2008 = 2008;
   // Zeiten
   public static Integer scobjInt3600 = 3600;  // Sekunden
   /**
    * 43200 seconds is 12 × 3600, half a day, with 3600 being one hour in seconds.
    */
   public static Integer scobjInt43200 = 43200;
   /**
    * Boxed Doubles: 9999999.99 has 7 digits before the point and 999999999.99 has 9, each with 2
    * after.
    */
   public static Double scobjDbl0_0 = 0.0d;
   public static Double scobjDbl45_99 = 45.99d;
   public static Double scobjDbl9999999_99 = 9999999.99d;
   public static Double scobjDbl999999999_99 = 999999999.99d;
   // Runde Dezimalzahlen
   public static BigDecimal scobjDecNeg1 = new BigDecimal(-1);
   /**
    * BigDecimals built from an int have scale 0. BigDecimal.equals counts scale, so scobjDec2 does
    * not equal 2.00, while compareTo returns 0 for them.
    */
   public static BigDecimal scobjDecNeg2 = new BigDecimal(-2);
   public static BigDecimal scobjDecNeg3 = new BigDecimal(-3);
   public static BigDecimal scobjDecNeg4 = new BigDecimal(-4);
   public static BigDecimal scobjDec0 = new BigDecimal(0);
   public static BigDecimal scobjDec1 = new BigDecimal(1);
   public static BigDecimal scobjDec2 = new BigDecimal(2);
   public static BigDecimal scobjDec3 = new BigDecimal(3);
   public static BigDecimal scobjDec4 = new BigDecimal(4);
   public static BigDecimal scobjDec10 = new BigDecimal(10);
   public static BigDecimal scobjDec20 = new BigDecimal(20);
   public static BigDecimal scobjDec30 = new BigDecimal(30);
   public static BigDecimal scobjDec31 = new BigDecimal(31);
   public static BigDecimal scobjDec40 = new BigDecimal(40);
   public static BigDecimal scobjDec60 = new BigDecimal(60);
   public static BigDecimal scobjDec70 = new BigDecimal(70);
   public static BigDecimal scobjDec80 = new BigDecimal(80);
   public static BigDecimal scobjDec100 = new BigDecimal(100);
   public static BigDecimal scobjDec250 = new BigDecimal(250);
   public static BigDecimal scobjDec1000 = new BigDecimal(1000);
   public static BigDecimal scobjDec1500 = new BigDecimal(1500);
   /**
    * Values past 2147483647 need the L suffix: 10_000_000_000 as an int literal would not compile.
    * The underscores are only digit grouping.
    */
   public static BigDecimal scobjDec100000 = new BigDecimal(100_000);
   public static BigDecimal scobjDec10000000000 = new BigDecimal(10_000_000_000L);
   public static BigDecimal scobjDec1000000000000 = new BigDecimal(1_000_000_000_000L);
   /**
    * 15-digit numbers whose first three digits are 276, the same as scstrISO3forDE, and the same
    * width as scstr15x0 and scstr15x9.
    */
   public static BigDecimal scobj276000000000000 = new BigDecimal(276_000_000_000_000L);
   public static BigDecimal scobj276169999999999 = new BigDecimal(276_169_999_999_999L);

   public static BigDecimal scobjDec9999999999 = new BigDecimal(9_999_999_999L);
   public static BigDecimal scobjDec999999999999 = new BigDecimal(999_999_999_999L);
   public static BigDecimal scobjDec999999999999999 = new BigDecimal(999_999_999_999_999L);
   /**
    * Equal in value and scale to scobj276000000000000 but a separate object, so only equals or
    * compareTo tell them apart as the same number.
    */
   public static BigDecimal scobjDummyMutter = new BigDecimal(276_000_000_000_000L);

   public static BigDecimal scobjDummyLomex = new BigDecimal(999_000_000_000_000L);
   /**
    * Further fixed 15-digit values; ZDB_Test and ZDB_Prod differ from each other, so code choosing
    * between them has to pick one explicitly.
    */
   public static BigDecimal scobjZDB_Test = new BigDecimal(276_000_000_000_098L);
   public static BigDecimal scobjZDB_Prod = new BigDecimal(276_009_999_999_998L);
   public static BigDecimal scobjEQ_TR_ZUTE_Start = new BigDecimal(276_020_000_000_001L);

   /**
    * Has 17 entries: index 0 is zero with scale 0, and 1 to 16 hold amounts with scale 2, so a key
    * from 1 to 16 indexes directly. new BigDecimal(double) takes the binary value, which is
    * slightly off from 323.98. setScale(2, 4) then rounds it half-up (mode 4 is ROUND_HALF_UP)
    * back to exactly 323.98.
    */
   public static BigDecimal[] saobjZA_RegOg2006 = { new BigDecimal(0.0),
                                       new BigDecimal(323.98).setScale(2, 4),
                                       new BigDecimal(323.98).setScale(2, 4),
                                       new BigDecimal(303.57).setScale(2, 4),
                                       new BigDecimal(303.57).setScale(2, 4),
                                       new BigDecimal(309.15).setScale(2, 4),
                                       new BigDecimal(268.88).setScale(2, 4),
                                       new BigDecimal(251.01).setScale(2, 4),
                                       new BigDecimal(276.80).setScale(2, 4),
                                       new BigDecimal(312.84).setScale(2, 4),
                                       new BigDecimal(245.10).setScale(2, 4),
                                       new BigDecimal(283.14).setScale(2, 4),
                                       new BigDecimal(283.14).setScale(2, 4),
                                       new BigDecimal(306.34).setScale(2, 4),
                                       new BigDecimal(327.61).setScale(2, 4),
                                       new BigDecimal(318.73).setScale(2, 4),
                                       new BigDecimal(324.54).setScale(2, 4) };

   /**
    * Same layout as saobjZA_RegOg2006: zero at index 0 and 16 amounts at scale 2. Entries 1/2, 3/4
    * and 11/12 hold equal values, as in the 2006 table.
    */
   public static BigDecimal[] saobjZA_RegOg2007 = { new BigDecimal(0.0),
                                       new BigDecimal(355.47).setScale(2, 4),
                                       new BigDecimal(355.47).setScale(2, 4),
                                       new BigDecimal(341.60).setScale(2, 4),
                                       new BigDecimal(341.60).setScale(2, 4),
                                       new BigDecimal(346.31).setScale(2, 4),
                                       new BigDecimal(292.86).setScale(2, 4),
                                       new BigDecimal(284.24).setScale(2, 4),
                                       new BigDecimal(305.04).setScale(2, 4),
                                       new BigDecimal(347.91).setScale(2, 4),
                                       new BigDecimal(258.48).setScale(2, 4),
                                       new BigDecimal(298.61).setScale(2, 4),
                                       new BigDecimal(298.61).setScale(2, 4),
                                       new BigDecimal(324.63).setScale(2, 4),
                                       new BigDecimal(353.71).setScale(2, 4),
                                       new BigDecimal(343.78).setScale(2, 4),
                                       new BigDecimal(343.32).setScale(2, 4) };

   /**
    * Same 17-slot layout, with smaller amounts; index 10 (36.68) stands far above the rest.
    */
   public static BigDecimal[] saobjZA_RegSTA2012 = { new BigDecimal(0.0),
                                      new BigDecimal(0.11).setScale(2, 4),
                                      new BigDecimal(0.11).setScale(2, 4),
                                      new BigDecimal(3.82).setScale(2, 4),
                                      new BigDecimal(3.82).setScale(2, 4),
                                      new BigDecimal(0.24).setScale(2, 4),
                                      new BigDecimal(0.31).setScale(2, 4),
                                      new BigDecimal(0.96).setScale(2, 4),
                                      new BigDecimal(0.67).setScale(2, 4),
                                      new BigDecimal(3.68).setScale(2, 4),
                                      new BigDecimal(36.68).setScale(2, 4),
                                      new BigDecimal(2.77).setScale(2, 4),
                                      new BigDecimal(2.77).setScale(2, 4),
                                      new BigDecimal(1.70).setScale(2, 4),
                                      new BigDecimal(1.36).setScale(2, 4),
                                      new BigDecimal(1.66).setScale(2, 4),
                                      new BigDecimal(1.16).setScale(2, 4) };

   /**
    * The trailing comma before the closing brace is allowed in a Java array initializer and adds
    * no element, so this table also has 17 entries.
    */
   public static BigDecimal[] saobjZA_RegSTA2013 = { new BigDecimal(0.0),
                                       new BigDecimal(0.11).setScale(2, 4),
                                       new BigDecimal(0.11).setScale(2, 4),
                                       new BigDecimal(14.14).setScale(2, 4),
                                       new BigDecimal(14.14).setScale(2, 4),
                                       new BigDecimal(0.28).setScale(2, 4),
                                       new BigDecimal(0.31).setScale(2, 4),
                                       new BigDecimal(0.96).setScale(2, 4),
                                       new BigDecimal(0.68).setScale(2, 4),
                                       new BigDecimal(6.40).setScale(2, 4),
                                       new BigDecimal(36.68).setScale(2, 4),
                                       new BigDecimal(5.32).setScale(2, 4),
                                       new BigDecimal(5.32).setScale(2, 4),
                                       new BigDecimal(3.65).setScale(2, 4),
                                       new BigDecimal(1.50).setScale(2, 4),
                                       new BigDecimal(3.17).setScale(2, 4),
                                       new BigDecimal(1.17).setScale(2, 4),};

   /**
    * The four end times fall at 12:00 on 21 September, 12 October, 9 November and 7 December 2016
    * under the year-from-1900, month-from-0 pattern.
    */
   public static Timestamp scobjMPRM_FAS_EndeTs_R1 = HitSimpleDTS.sobjSqlTimestamp(116,  8, 21, 12, 0, 0, 0);
   public static Timestamp scobjMPRM_FAS_EndeTs_R2 = HitSimpleDTS.sobjSqlTimestamp(116,  9, 12, 12, 0, 0, 0);
   public static Timestamp scobjMPRM_FAS_EndeTs_R3 = HitSimpleDTS.sobjSqlTimestamp(116, 10,  9, 12, 0, 0, 0);
   public static Timestamp scobjMPRM_FAS_EndeTs_R4 = HitSimpleDTS.sobjSqlTimestamp(116, 11,  7, 12, 0, 0, 0);

   /**
    * R2 to R4 share the same start date, 1 February 2017, while R1 starts on 1 January 2017.
    */
   public static Date scobjMPRM_ZAS_StartDate_R1 = HitSimpleDTS.sobjSqlDate(117,  0, 1);
   public static Date scobjMPRM_ZAS_StartDate_R2 = HitSimpleDTS.sobjSqlDate(117,  1, 1);
   public static Date scobjMPRM_ZAS_StartDate_R3 = HitSimpleDTS.sobjSqlDate(117,  1, 1);
   public static Date scobjMPRM_ZAS_StartDate_R4 = HitSimpleDTS.sobjSqlDate(117,  1, 1);

   /**
    * R1 ends on 14 February 2017, and R2 to R4 share 17 March 2017.
    */
   public static Date scobjMPRM_ZAS_EndeDate_R1 = HitSimpleDTS.sobjSqlDate(117,  1, 14);
   public static Date scobjMPRM_ZAS_EndeDate_R2 = HitSimpleDTS.sobjSqlDate(117,  2, 17);
   public static Date scobjMPRM_ZAS_EndeDate_R3 = HitSimpleDTS.sobjSqlDate(117,  2, 17);
   public static Date scobjMPRM_ZAS_EndeDate_R4 = HitSimpleDTS.sobjSqlDate(117,  2, 17);

   /**
    * Together with scobjMPRM_M2_EndeTs, this spans 30.12.2016 00:00:00 through the last
    * microsecond of 16.01.2017.
    */
   public static Timestamp scobjMPRM_M2_StartTs = HitSimpleDTS.sobjSqlTimestamp(116, 11, 30, 0, 0, 0, 0);

   public static Timestamp scobjMPRM_M2_EndeTs = HitSimpleDTS.sobjSqlTimestamp(117, 0, 16, 23,59,59, 999999);

   // Meldungsarten
   public static final int scintMeldungDUMMY = 0;
   /**
    * The codes run 0–12, then 60–69, then 99. As static final ints with constant values they can
    * serve as switch case labels. The compiler copies them into using classes, so a changed value
    * needs those classes recompiled.
    */
   public static final int scintMeldungGEBURT = 1;
   public static final int scintMeldungIMPMARK = 2;
   public static final int scintMeldungERSTERF = 3;
   public static final int scintMeldungEUEIN = 4;
   public static final int scintMeldungZUGANG = 5;
   public static final int scintMeldungABGANG = 6;
   public static final int scintMeldungAUSFUHR = 7;
   public static final int scintMeldungSCHLACHTUN = 8;
   public static final int scintMeldungTOD = 9;
   public static final int scintMeldungSCHL_IMP = 10;
   public static final int scintMeldungTRANSIT = 11;
   public static final int scintMeldungTBA_MELD = 12;
   public static final int scintMeldungTOD_KA = 60;
   public static final int scintMeldungTOD_VE = 61;
   public static final int scintMeldungTOD_HSL = 62;
   public static final int scintMeldungTOD_TOE = 63;
   public static final int scintMeldungTOD_DIE = 64;
   public static final int scintMeldungTOD_VNA = 65;
   public static final int scintMeldungTOD_VNI = 66;
   public static final int scintMeldungTOD_VNN = 67;
   public static final int scintMeldungTOD_FUE = 68;
   public static final int scintMeldungTOD_VOK = 69;
   public static final int scintMeldungINDOUBT = 99;
   // ---------------------- Meldungs-Bereiche
   public static final int scintMeldungLetzteZugehendeX = 5;
   /**
    * These two bounds equal ZUGANG (5) and ABGANG (6), so they split the codes into 1–5 and 6 and
    * above; for example, TOD (9) and SCHLACHTUN (8) fall into the upper part.
    */
   public static final int scintMeldungErsteAbgehendeX = 6;

   /**
    * Both strings are 15 characters long, matching the 15-digit BigDecimal values above.
    */
   public static final String scstr15x0 = "000000000000000";
   public static final String scstr15x9 = "999999999999999";

   /**
    * "276" is the ISO 3166-1 numeric code for Germany. Pseudo and Anonym are both "999", so a
    * plain string comparison cannot tell them apart.
    */
   public static final String scstrISO3forDE = "276";
   public static final String scstrISO3forPseudo = "999";
   public static final String scstrISO3forAnonym = "999";

   // --------------------- Meldewege
   public static final int MELD_WG_UNBEKANNT = 0;
   /**
    * The channel codes run from 0 to 4, with 0 for the unknown case.
    */
   public static final int MELD_WG_POST = 1;
   public static final int MELD_WG_TELEFON = 2;
   public static final int MELD_WG_ONLINE = 3;
   public static final int MELD_WG_BATCH = 4;

   // ---------------------------- Methoden --------------------
   /*
   ** sblnIsTsEnde(): true, wenn der Timestamp dem Ende-Timestamp entspricht
   **/
   public static boolean sblnIsTsEnde( final Timestamp p_objTs)
   {
      // Timestamp.equals(Timestamp) compares milliseconds and nanoseconds, so 31.12.2100
      // 00:00:00.000000001 gives false and only the exact scobjTsEnde value gives true. A null
      // argument throws NullPointerException on the call below.
      boolean blnResult;

      blnResult = p_objTs.equals( scobjTsEnde);

      return blnResult;
   } // ENDE: sblnIsTsEnde()

   /*
   ** sgetDateBookingUg(): Untergrenze der Buchung; vor dem Stichtag im Juni gilt der Antragstag des Vorjahres
   **/
   public static Date sgetDateBookingUg()
   {
      // Derives the lower booking bound from today's date. Before the June date from sgetJun1x, it
      // uses the previous year's application timestamp; from that date on, it uses the current
      // year's. The timestamp is then turned into a Date through HitSimpleDTS.
      Date             l_objResult;
      Date             l_objUszStart;
      Timestamp        l_objTsAS;
      int              l_intYear;

      // Ausgangspunkt
    l_objResult = HitSimpleDTS.sobjSqlDateHeute();

    // Date.getYear() counts from 1900, so a date in 2024 yields 124, and adding 1900 gives 2024.
    l_intYear = l_objResult.getYear() + 1900;
    // Outside 2015–2028 this is null, and that null goes on into sblnBefore. Also, a date in early
    // 2015 before the cut-over asks for 2014 below, which returns null.
    l_objUszStart = sgetJun1x(l_intYear);

    // Und endlich
    if (HitSimpleDTS.sblnBefore( l_objResult, l_objUszStart))
       {
      // For today = 20.05.2024: 20 May is before the cut-over on 10 June 2024, so this branch
      // takes the 2023 AS timestamp, 15.05.2023 23:59:30.
      l_objTsAS = sgetTsAS_235930(l_intYear-1);
    }
    else
       {
      // For today = 01.07.2024: the date is past 10 June, so the 2024 AS timestamp, 15.05.2024
      // 23:59:30, is used.
      l_objTsAS = sgetTsAS_235930(l_intYear);
    }
      return HitSimpleDTS.sobjTsToDate(l_objTsAS, 0);

   } // ENDE: sgetDateBookingUg()

   /*
   ** sgetDateBookingEnde():
   **/
   public static Date sgetDateBookingEnde( final boolean p_blnStart)
   {
      // Chooses between two fixed dates; true gives the start field and false the end field, both
      // shared static objects.
      Date             l_objResult;

    if (p_blnStart)
       {
      l_objResult = HitConsts.scobjData01042022;
   }
    else
       {
      // Referring to a field declared below is legal inside a method body. By the time any caller
      // runs this method, class initialization has already set the field.
      l_objResult = HitConsts.scobjData11062022_Prod;
   }

      // Und endlich
      return l_objResult;
   } // ENDE: sgetDateBookingEnde()

   /**
    * It is declared after the methods but is still assigned during class initialization. Since no
    * earlier initializer calls sgetDateBookingEnde, it is set before that method can return it.
    */
   public static Date scobjData11062022_Prod = HitSimpleDTS.sobjSqlDate(122,  5, 11);
} // ENDE: class HitConsts
