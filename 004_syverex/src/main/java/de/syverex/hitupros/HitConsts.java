/*
 * Holds constant values for the whole program as public static fields. These include java.sql
 * Date, Time and Timestamp points built with the year-minus-1900, zero-based-month constructors,
 * numeric limits as double, Integer and BigDecimal, indexed BigDecimal amount tables, int codes
 * under the Meldungsarten heading, and a few fixed strings. All fields are set once, in textual
 * order, when the class is first used, so the four long fields derived from dates depend on their
 * Date being declared above them and call into HitSimpleDTS during that initialization. Per-year
 * tables for 2015 to 2028 are read through switch lookups that return the shared field itself, or
 * null for any other year. sgetDateBookingUg combines two of these lookups with the current date
 * from HitSimpleDTS to pick a year, then converts that year's Timestamp to a Date.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Dieses Bundle hält Konstanten global vor.<br>
 * Es besteht aus statischen Feldern und einigen statischen Zugriffsmethoden.<br>
 */
public class HitConsts {
// Dates: new ...(Jahr - 1900, Monat ab 0, Tag).
public static Date scobjData01011990     = new Date    ( 90,  0,  1);
/**
 * Each java.sql.Date here comes from the three-int constructor, which places the value at local
 * midnight in the JVM's default time zone. The millisecond value behind each field therefore
 * depends on the zone active when HitConsts is initialized.
 */
public static Date scobjData01011998     = new Date    ( 98,  0,  1);
public static Date scobjData26091999     = new Date    ( 99,  8, 26);
/**
 * Years from 2000 on need offsets of 100 and above: 100 plus 1900 gives 2000, and 121 further down
 * gives 2021.
 */
public static Date scobjData01012000     = new Date    (100,  0,  1);
public static Date scobjData01012003     = new Date    (103,  0,  1);
public static Date scobjData31032003     = new Date    (103,  2, 31);
public static Date scobjData20122002     = new Date    (102, 11, 20);
public static Date scobjData01012004     = new Date    (104,  0,  1);
public static Date scobjData01012005     = new Date    (105,  0,  1);
public static Date scobjData01072009     = new Date    (109,  6,  1);
public static Date scobjData01012006     = new Date    (106,  0,  1);
public static Date scobjData01062006     = new Date    (106,  5,  1);
public static Date scobjData27062006     = new Date    (106,  5, 27);
public static Date scobjData01072006     = new Date    (106,  6,  1);
/**
 * Holds the same day as scobjDataBseX_001 and scobjData01012009 but as a separate object, so
 * equals between them is true while == is false.
 */
public static Date scobjDataBVD_BHV1_Reg_Von = new Date(109, 0, 1);
/**
 * The month argument -6 lies outside 0 to 11, and the constructor normalizes it leniently by
 * counting back from month 0 of year 116. Month -1 is month index 11 of year 115, so -6 lands on
 * month index 6 of year 115, day 1.
 */
public static Date scobjDataBVD_BHV1_V2  = new Date    (116,-6,  1);
/**
 * The nine BseX values rise in date order from year offset 109 to 121: the first is month index 0
 * day 1 of 109, and the last equals scobjData01012021 in value.
 */
public static Date scobjDataBseX_001     = new Date    (109,  0,  1);
public static Date scobjDataBseX_002     = new Date    (109, 11, 31);
public static Date scobjDataBseX_003     = new Date    (110,  2,  4);
public static Date scobjDataBseX_004     = new Date    (110,  6, 22);
public static Date scobjDataBseX_005     = new Date    (111,  6, 19);
public static Date scobjDataBseX_006     = new Date    (111,  9, 27);
public static Date scobjDataBseX_007     = new Date    (113,  6, 20);
public static Date scobjDataBseX_008     = new Date    (115,  3, 28);
public static Date scobjDataBseX_009     = new Date    (121,  0,  1);


public static Date scobjData01012007     = new Date    (107,  0,  1);
public static Date scobjData01062007     = new Date    (107,  5,  1);
public static Date scobjData10062007     = new Date    (107,  5, 10);
public static Date scobjData14072007     = new Date    (107,  6, 14);

public static Date scobjData01012008     = new Date    (108,  0,  1);
public static Date scobjData01042008     = new Date    (108,  3,  1);
public static Date scobjData01062008     = new Date    (108,  5,  1);
public static Date scobjData10062008     = new Date    (108,  5, 10);

public static Date scobjData01012009     = new Date    (109,  0,  1);
public static Date scobjData01042009     = new Date    (109,  3,  1);
public static Date scobjData01062009     = new Date    (109,  5,  1);
public static Date scobjData10062009     = new Date    (109,  5, 10);

public static Date scobjData01012010     = new Date    (110,  0,  1);
public static Date scobjData01042010     = new Date    (110,  3,  1);
public static Date scobjData01052010     = new Date    (110,  4,  1);
public static Date scobjData01062010     = new Date    (110,  5,  1);
public static Date scobjData12062010     = new Date    (110,  5, 12);

public static Date scobjData01012011     = new Date    (111,  0,  1);
public static Date scobjData01042011     = new Date    (111,  3,  1);
public static Date scobjData15042011     = new Date    (111,  3, 15);
public static Date scobjData01062011     = new Date    (111,  5,  1);
public static Date scobjData11062011     = new Date    (111,  5, 11);

public static Date scobjData01012012     = new Date    (112,  0,  1);
public static Date scobjData01062012     = new Date    (112,  5,  1);
public static Date scobjData10062012     = new Date    (112,  5, 10);

public static Date scobjData16072013     = new Date    (113,  6, 16);
public static Date scobjData01092013     = new Date    (113,  8,  1);

public static Date scobjData28062016     = new Date    (116,  5, 28);

public static Date scobjData21042021     = new Date    (121,  3, 21);

public static Date scobjData01042015     = new Date    (115,  3,  1);

/**
 * Each sclng value is computed once, at class initialization, by HitSimpleDTS.slngDaySinceBegin
 * from the Date declared above it. A simple-name read of a static field declared later does not
 * compile in an initializer, so the Date must stay above. This call also starts HitSimpleDTS's own
 * initialization while HitConsts is still being set up.
 */
public static long sclngData01011990 = HitSimpleDTS.slngDaySinceBegin(scobjData01011990);
public static long sclngData26091999 = HitSimpleDTS.slngDaySinceBegin(scobjData26091999);
public static long sclngData01012000 = HitSimpleDTS.slngDaySinceBegin(scobjData01012000);
public static long sclngData01012005 = HitSimpleDTS.slngDaySinceBegin(scobjData01012005);

public static Date scobjData01012013     = new Date    (113,  0,  1);
public static Date scobjData01062013     = new Date    (113,  5,  1);
public static Date scobjData10062013     = new Date    (113,  5, 10);

public static Date scobjData01012014     = new Date    (114,  0,  1);
public static Date scobjData01072014     = new Date    (114,  6,  1);
public static Date scobjData03062014     = new Date    (114,  5,  3);
public static Date scobjData10062014     = new Date    (114,  5, 10);

public static Date scobjData01012015     = new Date    (115,  0,  1);

public static Date scobjData01012016     = new Date    (116,  0,  1);

public static Date scobjData01012017     = new Date    (117,  0,  1);
public static Date scobjData01082017     = new Date    (117,  7,  1);
public static Date scobjData01072017     = new Date    (117,  6,  1);
public static Date scobjData01092017     = new Date    (117,  8,  1);

public static Date scobjData01012018     = new Date    (118,  0,  1);
public static Date scobjData31122018     = new Date    (118, 11, 31);

public static Date scobjData01012019     = new Date    (119,  0,  1);

public static Date scobjData01012020     = new Date    (120,  0,  1);

public static Date scobjData01012021     = new Date    (121,  0,  1);

public static Date scobjData30042019     = new Date    (119,  3, 30);
public static Date scobjData21052019     = new Date    (119,  4, 21);
public static Date scobjData31122019     = new Date    (119, 11, 31);
public static Date scobjData01052020     = new Date    (120,  4,  1);
public static Date scobjData01082020     = new Date    (120,  7,  1);

public static Date scobjData25042016     = new Date    (116,  3, 25);
public static Date scobjData11062016     = new Date    (116,  5, 11);
public static Date scobjData31122014     = new Date    (114, 11, 31);

/**
 * Year argument 0 means 1900 itself. (0, 11, 31) is the last day of 1900, and the next three
 * fields are its first three days.
 */
public static Date scobjData31121900     = new Date    (  0, 11, 31);
public static Date scobjData01011900     = new Date    (  0,  0,  1);
public static Date scobjData02011900     = new Date    (  0,  0,  2);
public static Date scobjData03011900     = new Date    (  0,  0,  3);
public static Date scobjData01011970     = new Date    ( 70,  0,  1);
public static Date scobjData01011975     = new Date    ( 75,  0,  1);
/**
 * Year argument 200 gives 2100. With month index 11 and day 31 this is the last day of that year,
 * the same calendar day as scobjTsEnde but held as a Date.
 */
public static Date scobjData31122100     = new Date    (200, 11, 31);

/**
 * getTime is read once during initialization and stored as a primitive long. The value is
 * milliseconds since the epoch for local midnight of that day. It keeps the zone offset of that
 * moment and does not follow later changes to the Date object or the default zone.
 */
public static long sclngData31122100 = scobjData31122100.getTime();

// double; ausreichend für Additionen
public static double scdbl0 = 0.0;

/**
 * The values are 10 integer nines and 5 fraction nines, 15 digits in all. They are double
 * approximations, since a fraction such as .99999 has no exact binary form.
 */
public static double scdblDec15p5pos = 9999999999.99999;
public static double scdblDec15p5neg = -9999999999.99999;

/**
 * This pair has 5 integer and 5 fraction nines. The 5p2 pair below has 3 integer and 2 fraction
 * nines, 999.99.
 */
public static double scdblDec10p5pos = 99999.99999;
public static double scdblDec10p5neg = -99999.99999;

public static double scdblDec5p2pos  = 999.99;
public static double scdblDec5p2neg  = -999.99;

// java.sql-Zeugs;
public static Time scobjTime000000  = new Time(0,0,0);
/**
 * The Time constructor takes hours, minutes and seconds and sets the date part to the epoch day in
 * the default zone. These two fields bound one day from 00:00:00 to 23:59:59, with no fraction of
 * a second.
 */
public static Time scobjTime235959  = new Time(23,59,59);
/**
 * Timestamp takes year minus 1900, month index, day, hour, minute, second and then nanoseconds.
 * Year 0, month 0 and day 1 give the first day of 1900 at midnight.
 */
public static Timestamp scobjTs1900       = new Timestamp(  0,  0,  1,  0,  0,  0,  0);
/**
 * Year offset 200, month index 11, day 31 at 00:00:00.0. sblnIsTsEnde tests against this value,
 * and sclngTsEnde right below reads it, so this field must stay declared first.
 */
public static Timestamp scobjTsEnde       = new Timestamp(200, 11, 31,  0,  0,  0,  0);
/**
 * Milliseconds of scobjTsEnde, copied once at initialization into a long that later assignments to
 * scobjTsEnde do not change.
 */
public static long      sclngTsEnde       = scobjTsEnde.getTime();
/**
 * Exactly one year before scobjTsEnde: offset 199 instead of 200, same day and time.
 */
public static Timestamp scobjTs31122099   = new Timestamp(199, 11, 31,  0,  0,  0,  0);

/**
 * The last argument is nanoseconds, so 999999 adds just under one millisecond to 23:59:59 on day
 * 30. The gap to scobjTsEnde's midnight on day 31 is therefore 1 second minus 999999 ns, about
 * 0.999 s.
 */
public static Timestamp scobjTsEndeMinusX = new Timestamp(200, 11, 30, 23, 59, 59, 999999);

/**
 * Together with the next field this spans one day as a closed range, from 00:00:00.0 to 23:59:59
 * plus 999999 ns.
 */
public static Timestamp scobjTs26091999_Ug = new Timestamp(99, 8, 26,  0,  0,  0,  0);
/**
 * 999999 ns is less than one millisecond, so this bound ends at 23:59:59.000999999. A Timestamp
 * later in that final second, such as 23:59:59.5, lies above it.
 */
public static Timestamp scobjTs26091999_Og = new Timestamp(99, 8, 26, 23, 59, 59, 999999);

/**
 * Midnight on the first day of a year. After offset 90 the series runs without gaps over offsets
 * 100 to 128.
 */
public static Timestamp scobjTs01011990    = new Timestamp(90,  0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012000    = new Timestamp(100, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012001    = new Timestamp(101, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012002    = new Timestamp(102, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012003    = new Timestamp(103, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012004    = new Timestamp(104, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012005    = new Timestamp(105, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012006    = new Timestamp(106, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012007    = new Timestamp(107, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012008    = new Timestamp(108, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012009    = new Timestamp(109, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012010    = new Timestamp(110, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012011    = new Timestamp(111, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012012    = new Timestamp(112, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012013    = new Timestamp(113, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012014    = new Timestamp(114, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012015    = new Timestamp(115, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012016    = new Timestamp(116, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012017    = new Timestamp(117, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012018    = new Timestamp(118, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012019    = new Timestamp(119, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012020    = new Timestamp(120, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012021    = new Timestamp(121, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012022   = new Timestamp(122, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012023   = new Timestamp(123, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012024   = new Timestamp(124, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012025   = new Timestamp(125, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012026   = new Timestamp(126, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012027   = new Timestamp(127, 0,  1,  0,  0,  0,  0);
public static Timestamp scobjTs01012028   = new Timestamp(128, 0,  1,  0,  0,  0,  0);

/**
 * Last day of each year, offsets 105 to 125, at 23:59:59 plus 999999 ns. Each lies about 0.999 s
 * before the scobjTs0101 field of the following year.
 */
public static Timestamp scobjTs31122005_Og = new Timestamp(105, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122006_Og = new Timestamp(106, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122007_Og = new Timestamp(107, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122008_Og = new Timestamp(108, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122009_Og = new Timestamp(109, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122010_Og = new Timestamp(110, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122011_Og = new Timestamp(111, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122012_Og = new Timestamp(112, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122013_Og = new Timestamp(113, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122014_Og = new Timestamp(114, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122015_Og = new Timestamp(115, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122016_Og = new Timestamp(116, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122017_Og = new Timestamp(117, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122018_Og = new Timestamp(118, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122019_Og = new Timestamp(119, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122020_Og = new Timestamp(120, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122021_Og = new Timestamp(121, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122022_Og = new Timestamp(122, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122023_Og = new Timestamp(123, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122024_Og = new Timestamp(124, 11, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs31122025_Og = new Timestamp(125, 11, 31, 23, 59, 59, 999999);


/**
 * Each yearly group of three holds a midnight entry, an _Og upper bound and a 23:59:30 entry on
 * the day before the midnight entry. In every group the 235930 entry is exactly 30 seconds before
 * the midnight entry.
 */
public static Timestamp scobjTs16052006       = new Timestamp(106, 4, 16,  0,  0,  0,  0);
public static Timestamp scobjTs31052006_Og    = new Timestamp(106, 4, 31, 23, 59, 59, 999999);
/**
 * 23:59:30 on day 15 plus 30 seconds rolls over to 00:00:00 on day 16, which is the value of
 * scobjTs16052006.
 */
public static Timestamp scobjTs15052006_235930= new Timestamp(106, 4, 15, 23, 59, 30,  0);

public static Timestamp scobjTs16052007        = new Timestamp(107, 4, 16,  0,  0,  0,  0);
public static Timestamp scobjTs31052007_Og     = new Timestamp(107, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs15052007_235930 = new Timestamp(107, 4, 15, 23, 59, 30, 0);

public static Timestamp scobjTs16052008 = new Timestamp(108, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTs31052008_Og = new Timestamp(108, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTs15052008_235930 = new Timestamp(108, 4, 15, 23, 59, 30, 0);

public static Timestamp scobjTs16052009 = new Timestamp(109, 4, 16, 0, 0, 0, 0);
/**
 * From offset 109 on, the _Og entry moves to month index 5 day 2. For offsets 106 to 108 it is
 * month index 4 day 31.
 */
public static Timestamp scobjTs02062009_Og = new Timestamp(109, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs15052009_235930 = new Timestamp(109, 4, 15, 23, 59, 30, 0);

public static Timestamp scobjTs18052010 = new Timestamp(110, 4, 18, 0, 0, 0, 0);
public static Timestamp scobjTs02062010_Og = new Timestamp(110, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs17052010_235930 = new Timestamp(110, 4, 17, 23, 59, 30, 0);

public static Timestamp scobjTs17052011 = new Timestamp(111, 4, 17, 0, 0, 0, 0);
public static Timestamp scobjTs02062011_Og = new Timestamp(111, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs16052011_235930 = new Timestamp(111, 4, 16, 23, 59, 30, 0);

public static Timestamp scobjTs16052012 = new Timestamp(112, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTs02062012_Og = new Timestamp(112, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs15052012_235930 = new Timestamp(112, 4, 15, 23, 59, 30, 0);

public static Timestamp scobjTs16052013 = new Timestamp(113, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTs02062013_Og = new Timestamp(113, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs15052013_235930 = new Timestamp(113, 4, 15, 23, 59, 30, 0);

public static Timestamp scobjTs16052014 = new Timestamp(114, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTs02062014_Og = new Timestamp(114, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTs15052014_235930 = new Timestamp(114, 4, 15, 23, 59, 30, 0);

/**
 * These 14 entries continue the 235930 pattern for 2015 to 2028, all in month index 4. The day
 * varies by year among 15, 16 and 17; for example, 2016, 2021 and 2027 use day 17.
 */
public static Timestamp scobjTsAS_2015_235930 = new Timestamp(115, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2016_235930 = new Timestamp(116, 4, 17, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2017_235930 = new Timestamp(117, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2018_235930 = new Timestamp(118, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2019_235930 = new Timestamp(119, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2020_235930 = new Timestamp(120, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2021_235930 = new Timestamp(121, 4, 17, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2022_235930 = new Timestamp(122, 4, 16, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2023_235930 = new Timestamp(123, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2024_235930 = new Timestamp(124, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2025_235930 = new Timestamp(125, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2026_235930 = new Timestamp(126, 4, 15, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2027_235930 = new Timestamp(127, 4, 17, 23, 59, 30, 0);
public static Timestamp scobjTsAS_2028_235930 = new Timestamp(128, 4, 15, 23, 59, 30, 0);

/**
 * Takes a four-digit calendar year, not an offset from 1900. Only 2015 to 2028 match; any other
 * value returns null, including 115 for 2015, so callers must handle null. The field itself is
 * returned, not a copy, and Timestamp is mutable, so setTime or setNanos on the result changes it
 * for every later caller.
 */
public static Timestamp sgetTsAS_235930( final int year ){
    Timestamp temp = null;
    switch ( year ){
        case 2015 : temp = scobjTsAS_2015_235930; break;
        case 2016 : temp = scobjTsAS_2016_235930; break;
        case 2017 : temp = scobjTsAS_2017_235930; break;
        case 2018 : temp = scobjTsAS_2018_235930; break;
        case 2019 : temp = scobjTsAS_2019_235930; break;
        case 2020 : temp = scobjTsAS_2020_235930; break;
        case 2021 : temp = scobjTsAS_2021_235930; break;
        case 2022 : temp = scobjTsAS_2022_235930; break;
        case 2023 : temp = scobjTsAS_2023_235930; break;
        case 2024 : temp = scobjTsAS_2024_235930; break;
        case 2025 : temp = scobjTsAS_2025_235930; break;
        case 2026 : temp = scobjTsAS_2026_235930; break;
        case 2027 : temp = scobjTsAS_2027_235930; break;
        case 2028 : temp = scobjTsAS_2028_235930; break;
        default : temp = null;
    }
    return temp;
}

/**
 * Each entry is the midnight right after the same year's scobjTsAS 235930 entry, 30 seconds later.
 * For 2016, AS is day 17 at 23:59:30 and ASp1 is day 18 at 00:00:00.0; for 2022 the pair is days
 * 16 and 17.
 */
public static Timestamp scobjTsASp1_2015_000000 = new Timestamp(115, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2016_000000 = new Timestamp(116, 4, 18, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2017_000000 = new Timestamp(117, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2018_000000 = new Timestamp(118, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2019_000000 = new Timestamp(119, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2020_000000 = new Timestamp(120, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2021_000000 = new Timestamp(121, 4, 18, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2022_000000 = new Timestamp(122, 4, 17, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2023_000000 = new Timestamp(123, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2024_000000 = new Timestamp(124, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2025_000000 = new Timestamp(125, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2026_000000 = new Timestamp(126, 4, 16, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2027_000000 = new Timestamp(127, 4, 18, 0, 0, 0, 0);
public static Timestamp scobjTsASp1_2028_000000 = new Timestamp(128, 4, 16, 0, 0, 0, 0);

/**
 * Uses the same year range and null result as sgetTsAS_235930, and also returns the shared field.
 * temp has no initializer, so the default branch is needed for the return to count as definitely
 * assigned.
 */
public static Timestamp sgetTsASp1( final int year ){
  Timestamp temp;
  switch ( year ){
   case 2015:  temp = scobjTsASp1_2015_000000; break;
   case 2016:  temp = scobjTsASp1_2016_000000; break;
   case 2017:  temp = scobjTsASp1_2017_000000; break;
   case 2018:  temp = scobjTsASp1_2018_000000; break;
   case 2019:  temp = scobjTsASp1_2019_000000; break;
   case 2020:  temp = scobjTsASp1_2020_000000; break;
   case 2021:  temp = scobjTsASp1_2021_000000; break;
   case 2022:  temp = scobjTsASp1_2022_000000; break;
   case 2023:  temp = scobjTsASp1_2023_000000; break;
   case 2024:  temp = scobjTsASp1_2024_000000; break;
   case 2025:  temp = scobjTsASp1_2025_000000; break;
   case 2026:  temp = scobjTsASp1_2026_000000; break;
   case 2027:  temp = scobjTsASp1_2027_000000; break;
   case 2028:  temp = scobjTsASp1_2028_000000; break;
   default: temp = null;
  }
  return temp;
}



/**
 * Upper bounds at 23:59:59 plus 999999 ns. Most are month index 4 day 31, but 2015 and 2026 use
 * month index 5 day 1, and 2020 and 2025 use month index 5 day 2.
 */
public static Timestamp scobjTsASend_2015_Og = new Timestamp(115, 5, 1, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2016_Og = new Timestamp(116, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2017_Og = new Timestamp(117, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2018_Og = new Timestamp(118, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2019_Og = new Timestamp(119, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2020_Og = new Timestamp(120, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2021_Og = new Timestamp(121, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2022_Og = new Timestamp(122, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2023_Og = new Timestamp(123, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2024_Og = new Timestamp(124, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2025_Og = new Timestamp(125, 5, 2, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2026_Og = new Timestamp(126, 5, 1, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2027_Og = new Timestamp(127, 4, 31, 23, 59, 59, 999999);
public static Timestamp scobjTsASend_2028_Og = new Timestamp(128, 4, 31, 23, 59, 59, 999999);

/**
 * Looks up the scobjTsASend field for 2015 to 2028 and returns null for any other year. The
 * returned Timestamp is the shared field, not a copy.
 */
public static Timestamp sgetTsASend ( final int year ){
    Timestamp temp;
    switch (year){
        case 2015: temp = scobjTsASend_2015_Og; break;
        case 2016: temp = scobjTsASend_2016_Og; break;
        case 2017: temp = scobjTsASend_2017_Og; break;
        case 2018: temp = scobjTsASend_2018_Og; break;
        case 2019: temp = scobjTsASend_2019_Og; break;
        case 2020: temp = scobjTsASend_2020_Og; break;
        case 2021: temp = scobjTsASend_2021_Og; break;
        case 2022: temp = scobjTsASend_2022_Og; break;
        case 2023: temp = scobjTsASend_2023_Og; break;
        case 2024: temp = scobjTsASend_2024_Og; break;
        case 2025: temp = scobjTsASend_2025_Og; break;
        case 2026: temp = scobjTsASend_2026_Og; break;
        case 2027: temp = scobjTsASend_2027_Og; break;
        case 2028: temp = scobjTsASend_2028_Og; break;
        default: temp = null;
    }
    return temp;
    }

/**
 * Although the names contain Ts, these are java.sql.Date values at local midnight, each on month
 * index 5 day 1 of its year.
 */
public static Date scobjTsJun1_2015 = new Date(115, 5, 1);
public static Date scobjTsJun1_2016 = new Date(116, 5, 1);
public static Date scobjTsJun1_2017 = new Date(117, 5, 1);
public static Date scobjTsJun1_2018 = new Date(118, 5, 1);
public static Date scobjTsJun1_2019 = new Date(119, 5, 1);
public static Date scobjTsJun1_2020 = new Date(120, 5, 1);
public static Date scobjTsJun1_2021 = new Date(121, 5, 1);
public static Date scobjTsJun1_2022 = new Date(122, 5, 1);
public static Date scobjTsJun1_2023 = new Date(123, 5, 1);
public static Date scobjTsJun1_2024 = new Date(124, 5, 1);
public static Date scobjTsJun1_2025 = new Date(125, 5, 1);
public static Date scobjTsJun1_2026 = new Date(126, 5, 1);
public static Date scobjTsJun1_2027 = new Date(127, 5, 1);
public static Date scobjTsJun1_2028 = new Date(128, 5, 1);

/**
 * Returns the shared Date for 2015 to 2028 and null otherwise. java.sql.Date is mutable through
 * setTime, so changing the result changes the field.
 */
public static Date sgetJun1( final int year ){
    Date temp;
    switch ( year ) {
        case 2015: temp = scobjTsJun1_2015; break;
        case 2016: temp = scobjTsJun1_2016; break;
        case 2017: temp = scobjTsJun1_2017; break;
        case 2018: temp = scobjTsJun1_2018; break;
        case 2019: temp = scobjTsJun1_2019; break;
        case 2020: temp = scobjTsJun1_2020; break;
        case 2021: temp = scobjTsJun1_2021; break;
        case 2022: temp = scobjTsJun1_2022; break;
        case 2023: temp = scobjTsJun1_2023; break;
        case 2024: temp = scobjTsJun1_2024; break;
        case 2025: temp = scobjTsJun1_2025; break;
        case 2026: temp = scobjTsJun1_2026; break;
        case 2027: temp = scobjTsJun1_2027; break;
        case 2028: temp = scobjTsJun1_2028; break;
        default: temp = null;
    }
    return temp;
}

/**
 * The day in month index 5 varies by year among 10, 12, 13 and 14, and each field name carries its
 * day. sgetJun1x maps each year to the one field declared for it.
 */
public static Date scobjTsJun10_2015 = new Date(115, 5, 10);
public static Date scobjTsJun14_2016 = new Date(116, 5, 14);
public static Date scobjTsJun10_2017 = new Date(117, 5, 10);
public static Date scobjTsJun12_2018 = new Date(118, 5, 12);
public static Date scobjTsJun12_2019 = new Date(119, 5, 12);
public static Date scobjTsJun10_2020 = new Date(120, 5, 10);
public static Date scobjTsJun13_2021 = new Date(121, 5, 13);
public static Date scobjTsJun12_2022 = new Date(122, 5, 12);
public static Date scobjTsJun10_2023 = new Date(123, 5, 10);
public static Date scobjTsJun10_2024 = new Date(124, 5, 10);
public static Date scobjTsJun10_2025 = new Date(125, 5, 10);
public static Date scobjTsJun10_2026 = new Date(126, 5, 10);
public static Date scobjTsJun10_2027 = new Date(127, 5, 10);
public static Date scobjTsJun10_2028 = new Date(128, 5, 10);

 /**
  * sgetDateBookingUg uses this as the cut-over day within a year. Like the other lookups, it
  * returns the shared field for 2015 to 2028 and null for every other year.
  */
 public static Date sgetJun1x( final int year){
    Date temp;
    switch ( year ) {
        case 2015: temp = scobjTsJun10_2015; break;
        case 2016: temp = scobjTsJun14_2016; break;
        case 2017: temp = scobjTsJun10_2017; break;
        case 2018: temp = scobjTsJun12_2018; break;
        case 2019: temp = scobjTsJun12_2019; break;
        case 2020: temp = scobjTsJun10_2020; break;
        case 2021: temp = scobjTsJun13_2021; break;
        case 2022: temp = scobjTsJun12_2022; break;
        case 2023: temp = scobjTsJun10_2023; break;
        case 2024: temp = scobjTsJun10_2024; break;
        case 2025: temp = scobjTsJun10_2025; break;
        case 2026: temp = scobjTsJun10_2026; break;
        case 2027: temp = scobjTsJun10_2027; break;
        case 2028: temp = scobjTsJun10_2028; break;
        default: temp = null;
    }
    return temp;
}


/**
 * These end at 23:59:59 with zero nanoseconds. On the same day they sort just before an _Og entry,
 * which carries the extra 999999 ns.
 */
public static Timestamp scobjTs31122005_235959 = new Timestamp(105, 11, 31, 23, 59, 59,  0);
public static Timestamp scobjTs31122006_235959 = new Timestamp(106, 11, 31, 23, 59, 59,  0);
public static Timestamp scobjTs3112007_235959  = new Timestamp(107, 11, 31, 23, 59, 59,  0);
/**
 * AS entries for offsets 105 to 107 at 23:59:45, 15 seconds earlier in the minute than the later
 * 235930 series.
 */
public static Timestamp scobjTs17052005_235945_AS = new Timestamp(105, 4, 17, 23, 59, 45, 0);
public static Timestamp scobjTs15052006_235945_AS = new Timestamp(106, 4, 15, 23, 59, 45, 0);
public static Timestamp scobjTs15052007_235945_AS = new Timestamp(107, 4, 15, 23, 59, 45, 0);
public static Timestamp scobjTs30092006_235959 = new Timestamp(106, 8, 30, 23, 59, 59,  0);
public static Timestamp scobjTs30102006_235959 = new Timestamp(106, 9, 30, 23, 59, 59,  0);


// String; zum Leeren bzw. Streichen von Feldern
public static final String scstrLeer       = "";
/**
 * Final Strings initialized with literals are compile-time constants that the Java compiler copies
 * into the classes that use them. Changing a value takes effect there only after those classes are
 * recompiled.
 */
public static final String scstrStern      = "*";
public static final String scstrPlausiNewline = "./.";

// Zahlen; die Felder sind nicht final, also nicht verändern
public static BigDecimal scobjBig276          = new BigDecimal( 276);
/**
 * Integer.valueOf reuses cached objects only for -128 to 127, so this 276 object is distinct from
 * other Integer 276 values. Compare it with equals, not ==.
 */
public static Integer    scobjInt276          = Integer.valueOf(    276);

/**
 * From -5 up to 99 the values fall inside the guaranteed cache, so each field is the same object
 * any other Integer.valueOf call returns for that number. From 999 upward they are separate
 * objects.
 */
public static Integer    scobjIntNeg5         = Integer.valueOf(     -5);
public static Integer    scobjIntNeg4         = Integer.valueOf(     -4);
public static Integer    scobjIntNeg3         = Integer.valueOf(     -3);
public static Integer    scobjIntNeg2         = Integer.valueOf(     -2);
public static Integer    scobjIntNeg1         = Integer.valueOf(     -1);
public static Integer    scobjInt0            = Integer.valueOf(      0);
public static Integer    scobjInt1            = Integer.valueOf(      1);
public static Integer    scobjInt2            = Integer.valueOf(      2);
public static Integer    scobjInt3            = Integer.valueOf(      3);
public static Integer    scobjInt4            = Integer.valueOf(      4);
public static Integer    scobjInt5            = Integer.valueOf(      5);
public static Integer    scobjInt6            = Integer.valueOf(      6);
public static Integer    scobjInt7            = Integer.valueOf(      7);
public static Integer    scobjInt8            = Integer.valueOf(      8);
public static Integer    scobjInt9            = Integer.valueOf(      9);
public static Integer    scobjInt10           = Integer.valueOf(     10);
public static Integer    scobjInt20           = Integer.valueOf(     20);
public static Integer    scobjInt24           = Integer.valueOf(     24);
public static Integer    scobjInt28           = Integer.valueOf(     28);
public static Integer    scobjInt99           = Integer.valueOf(     99);
public static Integer    scobjInt999          = Integer.valueOf(    999);
public static Integer    scobjInt1200         = Integer.valueOf(   1200);
public static Integer    scobjInt9999         = Integer.valueOf(   9999);
public static Integer    scobjInt2000         = Integer.valueOf(   2000);
public static Integer    scobjInt2004         = Integer.valueOf(   2004);
public static Integer    scobjInt2005         = Integer.valueOf(   2005);
public static Integer    scobjInt2006         = Integer.valueOf(   2006);
public static Integer    scobjInt2007         = Integer.valueOf(   2007);
public static Integer    scobjInt2008         = Integer.valueOf(   2008);
public static Integer    scobjInt3600         = Integer.valueOf(   3600);
public static Integer    scobjInt43200        = Integer.valueOf(  43200);

/**
 * Double.valueOf gives no such guarantee of reuse, so each Double here should be treated as its
 * own object, and equals must be used for comparison.
 */
public static Double     scobjDbl0_0          = Double.valueOf(     0.0);
public static Double     scobjDbl45_99        = Double.valueOf(    45.99);

/**
 * 9999999.99 has 7 integer and 2 fraction digits, 9 in all. 999999999.99 on the next line has 11.
 */
public static Double     scobjDbl9999999_99   = Double.valueOf(9999999.99);          // Dec9_2
public static Double     scobjDbl999999999_99 = Double.valueOf(999999999.99);          // Dec11_2

/**
 * new BigDecimal(long) yields scale 0. BigDecimal.equals also compares scale, so
 * scobjDec1.equals(new BigDecimal("1.00")) is false while compareTo returns 0.
 */
public static BigDecimal scobjDecNeg1         = new BigDecimal(               -1L);
public static BigDecimal scobjDecNeg2         = new BigDecimal(               -2L);
public static BigDecimal scobjDecNeg3         = new BigDecimal(               -3L);
public static BigDecimal scobjDecNeg4         = new BigDecimal(               -4L);
public static BigDecimal scobjDec0            = new BigDecimal(                0L);
public static BigDecimal scobjDec1            = new BigDecimal(                1L);
public static BigDecimal scobjDec2            = new BigDecimal(                2L);
public static BigDecimal scobjDec3            = new BigDecimal(                3L);
public static BigDecimal scobjDec4            = new BigDecimal(                4L);
public static BigDecimal scobjDec20           = new BigDecimal(               20L);
public static BigDecimal scobjDec30           = new BigDecimal(               30L);
public static BigDecimal scobjDec31           = new BigDecimal(               31L);
public static BigDecimal scobjDec40           = new BigDecimal(               40L);
public static BigDecimal scobjDec60           = new BigDecimal(               60L);
public static BigDecimal scobjDec70           = new BigDecimal(               70L);
public static BigDecimal scobjDec80           = new BigDecimal(               80L);
public static BigDecimal scobjDec100          = new BigDecimal(              100L);
public static BigDecimal scobjDec250          = new BigDecimal(              250L);
public static BigDecimal scobjDec1000         = new BigDecimal(             1000L);
public static BigDecimal scobjDec1500         = new BigDecimal(             1500L);
public static BigDecimal scobjDec100000       = new BigDecimal(           100000L);
/**
 * 10000000000 is 10 to the power 10 and exceeds int range, so these literals need the L suffix to
 * compile.
 */
public static BigDecimal scobjDec10000000000  = new BigDecimal(      10000000000L);
public static BigDecimal scobjDec1000000000000= new BigDecimal(    1000000000000L);
/**
 * Both bounds are 15-digit numbers, the same width as scstr15x0 and scstr15x9, and the first is
 * below the second.
 */
public static BigDecimal scobj276000000000000 = new BigDecimal(  276000000000000L);
public static BigDecimal scobj276169999999999 = new BigDecimal(  276169999999999L);
/**
 * Ten, twelve and fifteen nines; the fifteen-nine value prints through toString as the same text
 * as scstr15x9.
 */
public static BigDecimal scobjDec9999999999   = new BigDecimal(    9999999999L);
public static BigDecimal scobjDec999999999999 = new BigDecimal(  999999999999L);
public static BigDecimal scobjDec999999999999999 = new BigDecimal(999999999999999L);

/**
 * Equal in value to scobj276000000000000 but a separate instance, so equals is true and == is
 * false.
 */
public static BigDecimal scobjDummyMutter     = new BigDecimal(  276000000000000L);
public static BigDecimal scobjDummyLomex      = new BigDecimal(  999000000000000L);

/**
 * These three 15-digit values all lie between scobj276000000000000 and scobj276169999999999, as a
 * direct digit comparison shows.
 */
public static BigDecimal scobjZDB_Test        = new BigDecimal(  276000000000098L);
public static BigDecimal scobjZDB_Prod        = new BigDecimal(  276009999999998L);
public static BigDecimal scobjEQ_TR_ZUTE_Start= new BigDecimal(  276020000000001L);


// Beträge je Index; Index 0 ist reserviert
public static BigDecimal[] saobjZA_RegOg2006 = {
       new BigDecimal( 0.00)                                            // 0 Reservierter Index
      ,new BigDecimal(323.98).setScale(2, BigDecimal.ROUND_HALF_UP)    // 1
      ,new BigDecimal(323.98).setScale(2, BigDecimal.ROUND_HALF_UP)    // 2
      ,new BigDecimal(303.57).setScale(2, BigDecimal.ROUND_HALF_UP)    // 3
      ,new BigDecimal(303.57).setScale(2, BigDecimal.ROUND_HALF_UP)    // 4
      ,new BigDecimal(309.15).setScale(2, BigDecimal.ROUND_HALF_UP)    // 5
      ,new BigDecimal(268.88).setScale(2, BigDecimal.ROUND_HALF_UP)    // 6
      ,new BigDecimal(251.01).setScale(2, BigDecimal.ROUND_HALF_UP)    // 7
      ,new BigDecimal(276.80).setScale(2, BigDecimal.ROUND_HALF_UP)    // 8
      ,new BigDecimal(312.84).setScale(2, BigDecimal.ROUND_HALF_UP)    // 9
      ,new BigDecimal(245.10).setScale(2, BigDecimal.ROUND_HALF_UP)    //10
      ,new BigDecimal(283.14).setScale(2, BigDecimal.ROUND_HALF_UP)    //11
      ,new BigDecimal(283.14).setScale(2, BigDecimal.ROUND_HALF_UP)    //12
      ,new BigDecimal(306.34).setScale(2, BigDecimal.ROUND_HALF_UP)    //13
      ,new BigDecimal(327.61).setScale(2, BigDecimal.ROUND_HALF_UP)    //14
      ,new BigDecimal(318.73).setScale(2, BigDecimal.ROUND_HALF_UP)    //15
      ,new BigDecimal(324.54).setScale(2, BigDecimal.ROUND_HALF_UP)    //16
};

/**
 * Same layout as saobjZA_RegOg2006: 17 entries, index 0 reserved and 1 to 16 in use. new
 * BigDecimal(double) keeps the binary expansion of the literal, and setScale(2, ROUND_HALF_UP)
 * rounds it back to two places, so 355.47 ends as exactly 355.47 with scale 2. Entry 0 skips
 * setScale and keeps scale 0, so equals against 0.00 is false while compareTo gives 0.
 */
public static BigDecimal[] saobjZA_RegOg2007 = {
       new BigDecimal( 0.00)                                            // 0 Reservierter Index
      ,new BigDecimal(355.47).setScale(2, BigDecimal.ROUND_HALF_UP)    // 1
      ,new BigDecimal(355.47).setScale(2, BigDecimal.ROUND_HALF_UP)    // 2
      ,new BigDecimal(341.60).setScale(2, BigDecimal.ROUND_HALF_UP)    // 3
      ,new BigDecimal(341.60).setScale(2, BigDecimal.ROUND_HALF_UP)    // 4
      ,new BigDecimal(346.31).setScale(2, BigDecimal.ROUND_HALF_UP)    // 5
      ,new BigDecimal(292.86).setScale(2, BigDecimal.ROUND_HALF_UP)    // 6
      ,new BigDecimal(284.24).setScale(2, BigDecimal.ROUND_HALF_UP)    // 7
      ,new BigDecimal(305.04).setScale(2, BigDecimal.ROUND_HALF_UP)    // 8
      ,new BigDecimal(347.91).setScale(2, BigDecimal.ROUND_HALF_UP)    // 9
      ,new BigDecimal(258.48).setScale(2, BigDecimal.ROUND_HALF_UP)    //10
      ,new BigDecimal(298.61).setScale(2, BigDecimal.ROUND_HALF_UP)    //11
      ,new BigDecimal(298.61).setScale(2, BigDecimal.ROUND_HALF_UP)    //12
      ,new BigDecimal(324.63).setScale(2, BigDecimal.ROUND_HALF_UP)    //13
      ,new BigDecimal(353.71).setScale(2, BigDecimal.ROUND_HALF_UP)    //14
      ,new BigDecimal(343.78).setScale(2, BigDecimal.ROUND_HALF_UP)    //15
      ,new BigDecimal(343.32).setScale(2, BigDecimal.ROUND_HALF_UP)    //16
};

/**
 * A literal such as 0.11 is not exact in binary, and rounding half-up to two places brings it back
 * to 0.11 with scale 2. Only the array reference is in the field, so any code can still replace
 * single elements.
 */
public static BigDecimal[] saobjZA_RegSTA2012 = {
       new BigDecimal( 0.00)                                            // 0 Reservierter Index
 ,new BigDecimal(0.11).setScale(2, BigDecimal.ROUND_HALF_UP)    // 1
 ,new BigDecimal(0.11).setScale(2, BigDecimal.ROUND_HALF_UP)    // 2
 ,new BigDecimal(3.82).setScale(2, BigDecimal.ROUND_HALF_UP)    // 3
 ,new BigDecimal(3.82).setScale(2, BigDecimal.ROUND_HALF_UP)    // 4
 ,new BigDecimal(0.24).setScale(2, BigDecimal.ROUND_HALF_UP)    // 5
 ,new BigDecimal(0.31).setScale(2, BigDecimal.ROUND_HALF_UP)    // 6
 ,new BigDecimal(0.96).setScale(2, BigDecimal.ROUND_HALF_UP)    // 7
 ,new BigDecimal(0.67).setScale(2, BigDecimal.ROUND_HALF_UP)    // 8
 ,new BigDecimal(3.68).setScale(2, BigDecimal.ROUND_HALF_UP)    // 9
 ,new BigDecimal(36.68).setScale(2, BigDecimal.ROUND_HALF_UP)    //10
 ,new BigDecimal(2.77).setScale(2, BigDecimal.ROUND_HALF_UP)    //11
 ,new BigDecimal(2.77).setScale(2, BigDecimal.ROUND_HALF_UP)    //12
 ,new BigDecimal(1.70).setScale(2, BigDecimal.ROUND_HALF_UP)    //13
 ,new BigDecimal(1.36).setScale(2, BigDecimal.ROUND_HALF_UP)    //14
 ,new BigDecimal(1.66).setScale(2, BigDecimal.ROUND_HALF_UP)    //15
 ,new BigDecimal(1.16).setScale(2, BigDecimal.ROUND_HALF_UP)    //16
};

/**
 * As in the other three tables, indices 1 and 2, 3 and 4, and 11 and 12 hold equal amounts
 * pairwise; here they are 0.11, 14.14 and 5.32.
 */
public static BigDecimal[] saobjZA_RegSTA2013 = {
       new BigDecimal( 0.00)                                            // 0 Reservierter Index
 ,new BigDecimal(0.11).setScale(2, BigDecimal.ROUND_HALF_UP)    // 1
 ,new BigDecimal(0.11).setScale(2, BigDecimal.ROUND_HALF_UP)    // 2
 ,new BigDecimal(14.14).setScale(2, BigDecimal.ROUND_HALF_UP)    // 3
 ,new BigDecimal(14.14).setScale(2, BigDecimal.ROUND_HALF_UP)    // 4
 ,new BigDecimal(0.28).setScale(2, BigDecimal.ROUND_HALF_UP)    // 5
 ,new BigDecimal(0.31).setScale(2, BigDecimal.ROUND_HALF_UP)    // 6
 ,new BigDecimal(0.96).setScale(2, BigDecimal.ROUND_HALF_UP)    // 7
 ,new BigDecimal(0.68).setScale(2, BigDecimal.ROUND_HALF_UP)    // 8
 ,new BigDecimal(6.40).setScale(2, BigDecimal.ROUND_HALF_UP)    // 9
 ,new BigDecimal(36.68).setScale(2, BigDecimal.ROUND_HALF_UP)    //10
 ,new BigDecimal(5.32).setScale(2, BigDecimal.ROUND_HALF_UP)    //11
 ,new BigDecimal(5.32).setScale(2, BigDecimal.ROUND_HALF_UP)    //12
 ,new BigDecimal(3.65).setScale(2, BigDecimal.ROUND_HALF_UP)    //13
 ,new BigDecimal(1.50).setScale(2, BigDecimal.ROUND_HALF_UP)    //14
 ,new BigDecimal(3.17).setScale(2, BigDecimal.ROUND_HALF_UP)    //15
 ,new BigDecimal(1.17).setScale(2, BigDecimal.ROUND_HALF_UP)    //16
};

/**
 * Four timestamps at 12:00:00.0, in month indexes 8, 9, 10 and 11 of offset 116, rising from R1 to
 * R4.
 */
public static Timestamp scobjMPRM_FAS_EndeTs_R1 = new Timestamp(116, 8, 21, 12, 0, 0, 0);
public static Timestamp scobjMPRM_FAS_EndeTs_R2 = new Timestamp(116, 9, 12, 12, 0, 0, 0);
public static Timestamp scobjMPRM_FAS_EndeTs_R3 = new Timestamp(116, 10, 9, 12, 0, 0, 0);
public static Timestamp scobjMPRM_FAS_EndeTs_R4 = new Timestamp(116, 11, 7, 12, 0, 0, 0);

/**
 * R2, R3 and R4 share equal start values, and their end values below are equal too, but each is a
 * separate object. R1 alone runs from month index 0 day 1 to month index 1 day 14 of offset 117.
 */
public static Date scobjMPRM_ZAS_StartDate_R1 = new Date(117, 0, 1);
public static Date scobjMPRM_ZAS_StartDate_R2 = new Date(117, 1, 1);
public static Date scobjMPRM_ZAS_StartDate_R3 = new Date(117, 1, 1);
public static Date scobjMPRM_ZAS_StartDate_R4 = new Date(117, 1, 1);
public static Date scobjMPRM_ZAS_EndeDate_R1 = new Date(117, 1, 14);
public static Date scobjMPRM_ZAS_EndeDate_R2 = new Date(117, 2, 17);
public static Date scobjMPRM_ZAS_EndeDate_R3 = new Date(117, 2, 17);
public static Date scobjMPRM_ZAS_EndeDate_R4 = new Date(117, 2, 17);
/**
 * Start-/Endezeitpunkt bei M2
 */
public static Timestamp scobjMPRM_M2_StartTs = new Timestamp(116, 11, 30, 0, 0, 0, 0);
/**
 * Paired with scobjMPRM_M2_StartTs, month index 11 day 30 of offset 116 at midnight. The window
 * crosses into offset 117 and ends on month index 0 day 16 at 23:59:59 plus 999999 ns.
 */
public static Timestamp scobjMPRM_M2_EndeTs = new Timestamp(117, 0, 16, 23, 59, 59, 999999);

/**
 * Meldungsarten
 */
public static final int scintMeldungDUMMY         =  0;
/**
 * Final int constants are compile-time constants, so they can serve as switch case labels and are
 * copied into the classes that use them. The first block runs 0 to 12 without gaps.
 */
public static final int scintMeldungGEBURT        =  1;
public static final int scintMeldungIMPMARK       =  2;
public static final int scintMeldungERSTERF       =  3;
public static final int scintMeldungEUEIN         =  4;
public static final int scintMeldungZUGANG        =  5;
public static final int scintMeldungABGANG        =  6;
public static final int scintMeldungAUSFUHR       =  7;
public static final int scintMeldungSCHLACHTUN    =  8;
public static final int scintMeldungTOD           =  9;
public static final int scintMeldungSCHL_IMP      = 10;
public static final int scintMeldungTRANSIT       = 11;
public static final int scintMeldungTBA_MELD      = 12;

/**
 * A second block of ten codes, 60 to 69, all with a TOD_ suffix, followed by 99 below. None of
 * them reuse a value from 0 to 12.
 */
public static final int scintMeldungTOD_KA        = 60;
public static final int scintMeldungTOD_VE        = 61;
public static final int scintMeldungTOD_HSL       = 62;
public static final int scintMeldungTOD_TOE       = 63;
public static final int scintMeldungTOD_DIE       = 64;
public static final int scintMeldungTOD_VNA       = 65;
public static final int scintMeldungTOD_VNI       = 66;
public static final int scintMeldungTOD_VNN       = 67;
public static final int scintMeldungTOD_FUE       = 68;
public static final int scintMeldungTOD_VOK       = 69;

public static final int scintMeldungINDOUBT       = 99;

// Grenze zwischen zugehenden und abgehenden Meldungsarten
public static final int scintMeldungLetzteZugehendeX  = 5;
/**
 * With scintMeldungLetzteZugehendeX at 5 and this at 6, ZUGANG (5) is the last code on one side
 * and ABGANG (6) the first on the other. In a plain numeric comparison, codes 60 to 69 and 99 also
 * compare above 6.
 */
public static final int scintMeldungErsteAbgehendeX   = 6;

/**
 * Both strings are 15 characters long, the same width as the 15-digit BigDecimal values above.
 */
public static final String scstr15x0          = "000000000000000";
public static final String scstr15x9          = "999999999999999";

/**
 * Timestamp.equals compares both milliseconds and nanoseconds, so only a value exactly equal to
 * scobjTsEnde matches; scobjTsEndeMinusX, about 0.999 s earlier, does not. A null argument throws
 * NullPointerException, because equals is called on x.
 */
public static boolean sblnIsTsEnde( Timestamp x ) {
   return x.equals( scobjTsEnde );
}

/**
  * Liefert die Untergrenze für Buchungen: den AS-Zeitpunkt des laufenden Jahres,
  * vor dem Juni-Stichtag (sgetJun1x) den des Vorjahres.
  */
public static Date sgetDateBookingUg() {
   // Today's date, as supplied by HitSimpleDTS.sobjSqlDateHeute; its value alone decides which
   // year is used.
   Date dateHld    = HitSimpleDTS.sobjSqlDateHeute();
   // getYear returns the year minus 1900, so adding 1900 gives the four-digit year the lookup
   // methods expect; for example, 121 becomes 2021.
   int  lintJahr   = 1900 + dateHld.getYear();

   // For 2016 the cut-over is month index 5 day 14. A date in month index 3 of 2016 drops lintJahr
   // to 2015, while month index 6 keeps 2016. Outside 2015 to 2028, sgetJun1x returns null, and
   // that null is what sblnBefore receives.
   if (HitSimpleDTS.sblnBefore(dateHld, sgetJun1x(lintJahr))) {
     lintJahr--;
   }

   // The chosen year's 235930 Timestamp is converted by HitSimpleDTS.sobjTsToDate with second
   // argument 0. lintJahr values outside 2015 to 2028, including 2014 after the decrement early in
   // 2015, make sgetTsAS_235930 return null, which is then passed on.
   return HitSimpleDTS.sobjTsToDate(
       sgetTsAS_235930( lintJahr), 0);
}

}
