/*
 * Static helpers for calendar dates, clock times and timestamps, built on the field accessors of
 * java.util.Date and its java.sql subclasses. They create values, compare them by calendar day or
 * by millisecond, shift them by days, months, years or seconds, measure gaps, parse typed or
 * database text and format it back. Day-level comparisons fold a date into a yyyyMMdd number
 * through slngGetTagx, so time of day does not count there. Parsing runs through character state
 * machines (sintStrToSqlDateKurz, sintStrToSqlTime) or tokenizers (sintStrToSqlTimeStamp and the
 * strict sobjStrTo... methods), which fill an object field by field, return a code for what they
 * completed, and mostly report rejections as HitException. The today and now getters format the
 * current instant as text and feed it back through these parsers, and many builders start from a
 * fresh date set to 1.1.1998 whose fields they overwrite in a fixed order.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

public class HitSimpleDTS
{


   /**
    * States of the character-driven date parser in sintStrToSqlDateKurz, one triple each for day,
    * month and year: waiting for the first digit, after the first digit, and after the part is
    * complete. A second digit completes a day or month, while a year completes only after four
    * digits.
    */
   private final static int scintVOR_TAG           = 0;
   private final static int scintIN_TAG            = 1;
   private final static int scintNACH_TAG          = 2;
   private final static int scintVOR_MONAT         = 3;
   private final static int scintIN_MONAT          = 4;
   private final static int scintNACH_MONAT        = 5;
   private final static int scintVOR_JAHR          = 6;
   private final static int scintIN_JAHR           = 7;
   private final static int scintNACH_JAHR         = 8;

   /**
    * States of the time parser sintStrToSqlTime, reusing the values 0 to 8 in the same layout for
    * hours, minutes and seconds. The two sets are never mixed within one parse, so the shared
    * numbers do not clash.
    */
   private final static int scintVOR_HH            = 0;
   private final static int scintIN_HH             = 1;
   private final static int scintNACH_HH           = 2;
   private final static int scintVOR_MM            = 3;
   private final static int scintIN_MM             = 4;
   private final static int scintNACH_MM           = 5;
   private final static int scintVOR_SS            = 6;
   private final static int scintIN_SS             = 7;
   private final static int scintNACH_SS           = 8;

   /**
    * Upper bound for both parsers: their loops run only while the state is below this value.
    */
   private final static int scintIN_ERROR          = 9;

   /**
    * Return codes telling what a parser completed on its own; scintDateAppendNone (0) means the
    * input was taken as written. sintStrToSqlDateKurz returns the day, month-year, year and
    * century codes, and sintStrToSqlTimeStamp returns the hour to micro codes, the century code
    * and scintDateAppendNextDayWg24h.
    */
   public final static int scintDateAppendNone           = 0;
   public final static int scintDateAppendTageszahl      = 1;
   public final static int scintDateAppendMonatJahrVorher  = 2;
   public final static int scintDateAppendMonatJahrAkt   = 3;
   public final static int scintDateAppendJahrVorher     = 4;
   public final static int scintDateAppendJahrAkt        = 5;
   public final static int scintDateAppendJahrhundertVorher = 6;
   public final static int scintDateAppendJahrhundertAkt = 7;
   public final static int scintDateAppendStunde = 8;
   public final static int scintDateAppendMinute = 9;
   public final static int scintDateAppendSekunde = 10;
   public final static int scintDateAppendMikro = 11;

   /**
    * Returned by sintStrToSqlTimeStamp when 24:00:00 was moved to 00:00 of the following day.
    */
   public final static int scintDateAppendNextDayWg24h = 99;

   /**
    * Completion modes passed as fillup to sintStrToSqlDateKurz; any other value ends there with
    * "Systemfehler Fillup falsch". Year modes may supply a missing year and also widen a two-digit
    * year. Century modes only widen a two-digit year. NoFuture modes pull a completed year back so
    * the date is not after today. VerySmart also fills in a missing month and year from today.
    */
   public final static int sintFillupNothing               = -2;
   public final static int sintFillupVerySmart             = -5;
   public final static int sintFillupYearCurrent           = -6;
   public final static int sintFillupYearNoFuture          = -7;
   public final static int sintFillupYearNoFutureNoCheck   = -9;
   public final static int sintFillupCenturyCurrent        = -3;
   public final static int sintFillupCenturyNoFuture       = -4;
   public final static int sintFillupCenturyNoFutureNoCheck = -8;

   // Tage je Monat, Index 0 = Normaljahr, Index 1 = Schaltjahr
   public final static int[][] caaintMonatstage =
   {
      {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31},
      {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}
   };



   /**
    * Uses the field constructor, so jahr counts from 1900 and monat from 0. For example,
    * sobjSqlDate(98, 0, 1), used throughout this class as a starting value, is 1 January 1998 at
    * local midnight.
    */
   public static java.sql.Date sobjSqlDate(int jahr, int monat, int tag)
   {
      return new java.sql.Date(jahr, monat, tag);
   }


   public static java.sql.Date sobjSqlDate(long msec)
   {
      return new java.sql.Date(msec);
   }


   /**
    * Same field conventions as sobjSqlDate; nano is in nanoseconds, so 1 ms is 1000000.
    */
   public static java.sql.Timestamp sobjSqlTimestamp(int jahr, int monat, int tag, int stunde, int minute, int sekunde, int nano)
   {
      return new java.sql.Timestamp(jahr, monat, tag, stunde, minute, sekunde, nano);
   }


   public static java.sql.Timestamp sobjSqlTimestamp(long msec)
   {
      return new java.sql.Timestamp(msec);
   }


   /**
    * The date part of the result is the constructor's fixed base day, 1 January 1970.
    */
   public static java.sql.Time sobjSqlTime(int stunde, int minute, int sekunde)
   {
      return new java.sql.Time(stunde, minute, sekunde);
   }


   /**
    * Year counts from 1900 and month from 0, as in sobjSqlDate.
    */
   public static java.util.Date sobjUtilDate(int jahr, int monat, int tag, int stunde, int minute, int sekunde)
   {
      return new java.util.Date(jahr, monat, tag, stunde, minute, sekunde);
   }


   public static java.util.Date sobjUtilDate(long msec)
   {
      return new java.util.Date(msec);
   }


   /**
    * The current instant; the today and now getters below start from it.
    */
   public static java.util.Date sobjUtilDate()
   {
      return new java.util.Date();
   }


   /**
    * Folds a date into a sortable day key that treats every month as 31 days long: 31 * (months
    * since 1900) + day. Keys keep calendar order, but differences between keys are not day counts.
    * For example, 15.03.2024 gives 31 * (124 * 12 + 2) + 15 = 46205.
    */
   public static int sintTage31x12(java.util.Date datum)
   {
      return (31 * (datum.getYear() * 12 + datum.getMonth()) + datum.getDate());
   }

   /**
    * Compares calendar days only, so two instants on the same day are never before each other. A
    * null argument throws NullPointerException from slngGetTagx.
    */
   public static boolean sblnBefore(java.util.Date datum1, java.util.Date datum2)
   {
      return ((slngGetTagx(datum1) < slngGetTagx(datum2)) ? true : false);
   }

   /**
    * fillup is the answer when either date is null, so the caller decides how a missing bound
    * counts.
    */
   public static boolean sblnBefore(java.util.Date datum1, java.util.Date datum2, boolean fillup)
   {
      return ((datum1 != null && datum2 != null) ? sblnBefore(datum1, datum2) : fillup);
   }


   /**
    * Inclusive form: true also for two instants on the same calendar day.
    */
   public static boolean sblnBeforeOrEQ(java.util.Date datum1, java.util.Date datum2)
   {
      return ((slngGetTagx(datum1) <= slngGetTagx(datum2)) ? true : false);
   }


   public static boolean sblnBeforeOrEQ(java.util.Date datum1, java.util.Date datum2, boolean fillup)
   {
      return ((datum1 != null && datum2 != null) ? sblnBeforeOrEQ(datum1, datum2) : fillup);
   }


   /**
    * Day-level three-way comparison giving -1, 0 or 1, with time of day ignored.
    */
   public static int sintCompareTo(java.util.Date datum1, java.util.Date datum2)
   {
      long kwz1 = slngGetTagx(datum1);
      long kwz2 = slngGetTagx(datum2);

      return ((kwz1 < kwz2) ? -1 : ((kwz1 > kwz2) ? 1 : 0));
   }


   /**
    * Inclusive at both ends by calendar day, so a td on the same day as tbis counts as between,
    * whatever its time.
    */
   public static boolean sblnBetween(java.util.Date td, java.util.Date tvon, java.util.Date tbis)
   {
      long tdVal   = slngGetTagx(td);
      long tvonVal = slngGetTagx(tvon);
      long tbisVal = slngGetTagx(tbis);

      return (tvonVal <= tdVal && tdVal <= tbisVal);
   }


   /**
    * Encodes the local calendar day as yyyyMMdd; 15.03.2024 at any time becomes 20240315. The
    * number grows with year, then month, then day, so ordinary long comparison orders dates by
    * day, and the day-level comparisons here rely on that.
    */
   public static long slngGetTagx(java.util.Date tag)
   {
      int tt  = tag.getDate();
      int mm  = tag.getMonth() + 1;
      int jj  = tag.getYear() + 1900;

      return (jj * 10000 + mm * 100 + tt);
   }


   /**
    * Two nulls count as equal and one null as unequal; otherwise the days are compared.
    */
   public static boolean sblnEquals(java.util.Date datum1, java.util.Date datum2)
   {
      if (datum1 == null && datum2 == null)
         return (true);
      else if (datum1 == null || datum2 == null)
         return (false);
      else
         return slngGetTagx(datum1) == slngGetTagx(datum2);
   }


   /**
    * Unlike the two-argument form, a null on either side yields fillup, so two nulls also give
    * fillup.
    */
   public static boolean sblnEquals(java.util.Date datum1, java.util.Date datum2, boolean fillup)
   {
      boolean ret = ((datum1 != null && datum2 != null) ? sblnEquals(datum1, datum2) : fillup);

      return ret;
   }


   public static boolean sblnAfter(java.util.Date datum1, java.util.Date datum2)
   {
      return slngGetTagx(datum1) > slngGetTagx(datum2);
   }


   public static boolean sblnAfter(java.util.Date datum1, java.util.Date datum2, boolean fillup)
   {
      return ((datum1 != null && datum2 != null) ? sblnAfter(datum1, datum2) : fillup);
   }


   public static boolean sblnAfterOrEQ(java.util.Date datum1, java.util.Date datum2)
   {
      final int m = 4;
      return (slngGetTagx(datum1) >= slngGetTagx(datum2));
   }


   public static boolean sblnAfterOrEQ(java.util.Date datum1, java.util.Date datum2, boolean fillup)
   {
      return ((datum1 != null && datum2 != null) ? sblnAfterOrEQ(datum1, datum2) : fillup);
   }


   /**
    * Compares the millisecond values from getTime; nanos below one millisecond are not seen, so
    * timestamps that differ only in microseconds are not before each other.
    */
   public static boolean sblnBefore(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      return ts1.getTime() < ts2.getTime();
   }


   public static boolean sblnBeforeOrEQ(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      return ts1.getTime() <= ts2.getTime();
   }


   /**
    * Closed interval on milliseconds: both ends count as inside.
    */
   public static boolean sblnBetween(java.sql.Timestamp td, java.sql.Timestamp tvon, java.sql.Timestamp tbis)
   {
      long tdVal   = td.getTime();
      long tvonVal = tvon.getTime();
      long tbisVal = tbis.getTime();

      return (tvonVal <= tdVal && tdVal <= tbisVal);
   }


   /**
    * Closed intervals: they intersect unless one ends strictly before the other starts, so
    * intervals that only touch at one instant count as overlapping. Each pair must come as start
    * then end, because the check does not reorder them.
    */
   public static boolean sblnIntersect(java.sql.Timestamp ts1von, java.sql.Timestamp ts1bis, java.sql.Timestamp ts2von, java.sql.Timestamp ts2bis)
   {
      final int m = 0;
      boolean   ret = false;
      long      t1von = ts1von.getTime();
      long      t1bis = ts1bis.getTime();
      long      t2von = ts2von.getTime();
      long      t2bis = ts2bis.getTime();

      if (t2bis < t1von)
      {
         ret = false;
      }
      else if (t2von > t1bis)
      {
         ret = false;
      }
      else
      {
         ret = true;
      }
      return (ret);
   }


   /**
    * Compared by calendar day and open at the ends, so ranges that only share a boundary day do
    * not intersect. For [01.03, 10.03] and [10.03, 20.03], kwz3 20240310 >= kwz2 20240310 gives
    * false, whereas the timestamp overload counts touching ends.
    */
   public static boolean sblnIntersect(java.sql.Date datum1von, java.sql.Date datum1bis, java.sql.Date datum2von, java.sql.Date datum2bis)
   {
      final int m = 0;
      boolean   ret = false;
      long      kwz1 = slngGetTagx(datum1von);
      long      kwz2 = slngGetTagx(datum1bis);
      long      kwz3 = slngGetTagx(datum2von);
      long      kwz4 = slngGetTagx(datum2bis);

      if (kwz4 <= kwz1)
      {
         ret = false;
      }
      else if (kwz3 >= kwz2)
      {
         ret = false;
      }
      else
      {
         ret = true;
      }
      return (ret);
   }


   /**
    * Same null rules as the date form; otherwise the millisecond values are compared, so nanos
    * below one millisecond are ignored.
    */
   public static boolean sblnEquals(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      if (ts1 == null && ts2 == null)
         return (true);
      else if (ts1 == null || ts2 == null)
         return (false);
      else
      {
         long t1 = -1;
         long t2 = -1;

         if (ts1 != null)
            t1 = ts1.getTime();
         if (ts2 != null)
            t2 = ts2.getTime();

         return t1 == t2;
      }
   }


   public static boolean sblnAfter(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      return ts1.getTime() > ts2.getTime();
   }


   public static boolean sblnAfterOrEQ(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      return (ts1.getTime() >= ts2.getTime()) ? true : false;
   }


   /**
    * A null sqlDate is replaced by today. sobjSqlDateHeute does not return null, so the result is
    * never null.
    */
   public static java.sql.Date sobjSqlDateAddDays(java.sql.Date sqlDate, int tage)
   {
      java.sql.Date d = null;

      if (sqlDate == null)
      {
         sqlDate = sobjSqlDateHeute();
      }

      if (sqlDate != null)
      {
         // A fresh object is filled, so the caller's date stays unchanged.
         d = sobjSqlDate(98, 0, 1);
         d.setDate(sqlDate.getDate() + tage);
         d.setMonth(sqlDate.getMonth());
         d.setYear(sqlDate.getYear());
      }

      return d;
   }


   /**
    * Returns null for a null timestamp; otherwise a new object is built, so the argument is not
    * modified. The time of day, including nanos, is copied over as is.
    */
   public static java.sql.Timestamp sobjSqlTimestampAddDays(java.sql.Timestamp timestamp, int addDays)
   {
      java.sql.Timestamp d = null;

      if (timestamp != null)
      {
         d = sobjSqlTimestamp(98, 0, 1, 0, 0, 0, 0);
         d.setDate(timestamp.getDate() + addDays);
         d.setMonth(timestamp.getMonth());
         d.setYear(timestamp.getYear());
         d.setHours(timestamp.getHours());
         d.setMinutes(timestamp.getMinutes());
         d.setSeconds(timestamp.getSeconds());
         d.setNanos(timestamp.getNanos());
      }
      return d;
   }


   /**
    * Works on a clone, so the caller's timestamp is never changed. Month overflow is normalised by
    * setMonth. For example, month 11 plus 2 gives January of the next year. A day that does not exist
    * in the target month becomes its last day, so 31.01.2024 plus one month gives 29.02.2024.
    */
   public static java.sql.Timestamp sobjSqlTimestampAddMonthsAndYears(java.sql.Timestamp timestamp, int addMonths, int addYears)
   {
      java.sql.Timestamp d = null;

      if (timestamp != null)
      {
         d = (Timestamp) timestamp.clone();
         // A year shift alone from 29.02.2024 lands on 01.03.2025, which the day check below turns
         // into 28.02.2025.
         if (addYears != 0)
         {
            d.setYear(d.getYear() + addYears);
         }
         if (addMonths != 0)
         {
            // The month is taken from the unchanged argument rather than from d, and setMonth
            // carries values past 11 into the year.
            d.setMonth(timestamp.getMonth() + addMonths);
         }
         // Tag existiert im Zielmonat nicht: zurueck auf dessen letzten Tag
         if (d.getDate() != timestamp.getDate())
         {
            // setDate(0) means the day before the 1st, so the date falls back onto the last day of
            // the month before the one it spilled into.
            d.setDate(0);
         }
      }
      return d;
   }


   /**
    * Seconds are written last among the clock fields through setSeconds, which carries overflow
    * into minutes, hours and days. For example, 10:59:30 plus 45 gives 11:00:15, and a negative
    * count borrows the same way. A null timestamp gives null.
    */
   public static java.sql.Timestamp sobjSqlTimestampAddSeconds(java.sql.Timestamp timestamp, int addSeconds)
   {
      java.sql.Timestamp d = null;

      if (timestamp != null)
      {
         d = sobjSqlTimestamp(98, 0, 1, 0, 0, 0, 0);
         d.setDate(timestamp.getDate());
         d.setMonth(timestamp.getMonth());
         d.setYear(timestamp.getYear());
         d.setHours(timestamp.getHours());
         d.setMinutes(timestamp.getMinutes());
         d.setSeconds(timestamp.getSeconds() + addSeconds);
         d.setNanos(timestamp.getNanos());
      }

      return d;
   }


   /**
    * Writes day + 1, the argument's month and its year minus one into a fresh 1.1.1998 date, in
    * that order. For example, 15.03.2024 gives 16.03.2023. A null argument gives null.
    */
   @Deprecated
   public static java.sql.Date sobjSqlDateJahresBeginn(java.sql.Date sqlDate)
   {
      java.sql.Date d = null;

      if (sqlDate != null)
      {
         d = sobjSqlDate(98, 0, 1);
         d.setDate(sqlDate.getDate() + 1);
         d.setMonth(sqlDate.getMonth());
         d.setYear(sqlDate.getYear() - 1);
      }

      return d;
   }


   /**
    * Counts tage days forward from 1.1.1970 at local midnight by letting setDate normalise the
    * overflowing day. tage 31 sets day 32 of January, which becomes 01.02.1970, and negative
    * values step back into 1969. tage is narrowed to int first.
    */
   public static Date sobjDaySinceBegin2Date(long tage)
   {
      Date d = null;

      d = sobjSqlDate(70, 0, 1);
      d.setDate(d.getDate() + (int) tage);
      return d;
   }


   public static String sstrDaySinceBegin2Date(long tage)
   {
      return (sstrToString(sobjDaySinceBegin2Date(tage)));
   }


   /**
    * Shifts by monate months and jahre years; both may be negative. lastDay picks the outcome when
    * the day had to be pulled back into the target month: 0 returns null, 1 returns the first day
    * of the following month, and any other value keeps the target month's last day. With
    * 31.01.2023 plus one month, lastDay 2 gives 28.02.2023, lastDay 1 gives 01.03.2023 and lastDay
    * 0 gives null. A null sqlDate gives null.
    */
   public static java.sql.Date
      sobjSqlDateAddMonthsAndYears(java.sql.Date sqlDate,
                                   int monate,
                                   int jahre,
                                   int lastDay)
   {
      java.sql.Date m = null;

      if (sqlDate != null)
      {
         m = sobjSqlDate(98, 0, 1);
         m.setDate(sqlDate.getDate());
         // The month sum is brought into 0..11 by moving whole years into jahre. November (10)
         // plus 3 gives 13, which becomes 1 with one extra year; -1 becomes 11 with one year less.
         int hmon = sqlDate.getMonth() + monate;
         while (hmon < 0)
         {
            hmon = hmon + 12;
            jahre--;
         }
         while (hmon > 11)
         {
            hmon = hmon - 12;
            jahre++;
         }
         m.setMonth(hmon);
         m.setYear(sqlDate.getYear() + jahre);

         hmon = hmon % 12;
         if (hmon < 0)
            hmon += 12;
         boolean geaendert = false;
         // Tag existiert im Zielmonat nicht: zurueck bis in den Zielmonat
         while (m.getMonth() != hmon)
         {
            geaendert = true;
            int tagalt = m.getDate();
            int mtalt = m.getMonth();
            // Each step moves the date back one day; reaching day 0 lands on the last day of the
            // previous month, and the loop ends once that is the target month.
            m.setDate(m.getDate() - 1);
         }
         // geaendert records that the day had to be pulled back, which is the only case where
         // lastDay matters.
         if (geaendert)
         {
            if (lastDay == 0)
            {
               m = null;
            }
            else if (lastDay == 1)
            {
               m.setDate(m.getDate() + 1);
            }
         }
      }

      return m;
   }





   /**
    * Factor applied to the fractional part in sintMONTHS_BETWEEN. It is built from a double
    * literal, so the BigDecimal holds that double's exact binary expansion, and products with it
    * get a long scale.
    */
   private static BigDecimal scobjDec1div31 = new BigDecimal(3.2258064516129);
   /**
    * SimpleDateFormat patterns for day-first and year-first timestamps with milliseconds; the same
    * pattern texts appear literally in sstrGetTsJetztGerman, sstrGetTsJetztRevers and the now
    * getters.
    */
   public final static String sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn = "dd.MM.yyyy/HH.mm.ss.SSS";
   public final static String sstrTsFormat_JJJJ_MM_TT_hh_mm_ss_nnn = "yyyy.MM.dd/HH.mm.ss.SSS";


   /**
    * Month difference where a later von gives a positive result, because the arguments reach
    * sobjMonatTagesDiffenenz swapped. The whole-month part is kept, and the fractional part, which
    * holds the days, is multiplied by scobjDec1div31. If d is 1.14, the fraction 0.14 becomes
    * about 0.4516, giving about 1.4516. A null argument leaves d null, so remainder throws
    * NullPointerException.
    */
   public static BigDecimal sintMONTHS_BETWEEN(java.sql.Date von, java.sql.Date bis)
   {
      BigDecimal d = HitSimpleDTS.sobjMonatTagesDiffenenz(bis, von);
      BigDecimal rest = d.remainder(BigDecimal.ONE);
      rest = (d.subtract(rest)).add(rest.multiply(scobjDec1div31));

      return rest;
   }


   /**
    * Whole seconds between the two instants, each truncated to seconds before subtracting. So
    * 10:00:00.900 to 10:00:01.100 counts 1 although only 200 ms pass. Either null gives 0.
    */
   public static long sobjSekundenDiffenenz(java.sql.Timestamp von, java.sql.Timestamp bis)
   {
      long ret = 0;

      if (von != null && bis != null)
      {
         long vonMs  = von.getTime() / 1000;
         long bisMs  = bis.getTime() / 1000;

         ret = bisMs - vonMs;
      }
      return (ret);
   }


   /**
    * Calendar difference written as months and days in one BigDecimal. The day, month and year of
    * both dates are read from their formatted text, and months times 100 plus days is divided by
    * HitHelpers.scobjBig10E2 at scale 2. The sign is negative when datVon is after datBis. Either
    * null gives null.
    */
   public static BigDecimal sobjMonatTagesDiffenenz(java.sql.Date datVon, java.sql.Date datBis)
   {
      BigDecimal  ret = null;

      if (datVon != null && datBis != null)
      {
         // The formatted text is cut at fixed columns: characters 0-2 are the day, 3-5 the month
         // and 6-10 the four-digit year.
         SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy/HH.mm.ss.SSS");
         String srcDatBis = sdf.format(datBis);
         String srcDatVon = sdf.format(datVon);
         int a, b, c, x, y, z;
         int mVzc = 0;

         // a/b/c = Tag/Monat/Jahr des spaeteren, x/y/z = des frueheren Datums
         if (slngGetTagx(datVon) > slngGetTagx(datBis))
         {
            // mVzc marks that the dates were swapped, so the result can be negated at the end.
            mVzc = 1;
            c = HitHelpers.sobjInteger(srcDatVon.substring(6, 10));
            b = HitHelpers.sobjInteger(srcDatVon.substring(3, 5));
            a = HitHelpers.sobjInteger(srcDatVon.substring(0, 2));

            z = HitHelpers.sobjInteger(srcDatBis.substring(6, 10));
            y = HitHelpers.sobjInteger(srcDatBis.substring(3, 5));
            x = HitHelpers.sobjInteger(srcDatBis.substring(0, 2));
         }
         else
         {
            c = HitHelpers.sobjInteger(srcDatBis.substring(6, 10));
            b = HitHelpers.sobjInteger(srcDatBis.substring(3, 5));
            a = HitHelpers.sobjInteger(srcDatBis.substring(0, 2));

            z = HitHelpers.sobjInteger(srcDatVon.substring(6, 10));
            y = HitHelpers.sobjInteger(srcDatVon.substring(3, 5));
            x = HitHelpers.sobjInteger(srcDatVon.substring(0, 2));
         }

         int jahre = c - z;
         int monate = b - y;
         int tage = a - x;

         // Day borrow: when the later day number is smaller, one month is given up. The days are
         // then counted as the rest of the month before the later date's month plus the later day.
         // From 31.01.2024 to 01.03.2024, months drop from 2 to 1, February 2024 has 29 days, 29 -
         // 31 is clamped to 0, so days = 0 + 1, giving 1 month 1 day.
         if (tage < 0)
         {
            --monate;

            if (b > 1)
            {
               --b;
            }
            else
            {
               b = 12;
               --c;
            }

            // sintMonatstage takes a month 1..12, which matches b as read from the text.
            int rest = sintMonatstage(c, b) - x;

            // A negative rest occurs when the earlier day exceeds the length of that month, such
            // as 31 against a 29-day February; clamping stops the day count from going below the
            // later day.
            if (rest < 0)
            {
               rest = 0;
            }

            tage = rest + a;
         }

         // Packs months and days into one number; 1 year 2 months 14 days gives (12 + 2) * 100 +
         // 14 = 1414. Days stay below 100 because a borrow adds at most 30 to a day of at most 31.
         long r = (jahre * 12 + monate) * 100 + tage;
         ret = new BigDecimal(r);

         // ROUND_UNNECESSARY throws ArithmeticException if the division needed rounding at two
         // decimals.
         ret = ret.divide(HitHelpers.scobjBig10E2, 2, BigDecimal.ROUND_UNNECESSARY);

         if (mVzc == 1)
         {
            ret = ret.negate();
         }
      }
      return (ret);
   }


   /**
    * Same 31-days-per-month key as sintTage31x12, as a long; only differences of these keys are
    * used, in sobjMonatTagesDiffenenzDec.
    */
   private static long slngGetDaysX(java.sql.Date datum)
   {
      long ret = (datum.getYear() * 12
                      + datum.getMonth()) * 31 + datum.getDate();

      return (ret);
   }

   /**
    * Month difference as a decimal: the gap between the two 31-day-month keys is divided by
    * HitConsts.scobjDec31 with five decimals, rounding half up. From 01.01.2024 to 15.02.2024 the
    * key gap is 31 + 14 = 45. Each whole month counts as 31 key units whatever its real length.
    * Any exception, like a null argument, yields null.
    */
   public static BigDecimal sobjMonatTagesDiffenenzDec(java.sql.Date datVon, java.sql.Date datBis)
   {
      BigDecimal  ret = null;

      if (datVon != null && datBis != null)
      {
         long tage = slngGetDaysX(datVon);
         tage = slngGetDaysX(datBis) - tage;
         try
         {
            ret = new BigDecimal(tage);
            ret = ret.divide(HitConsts.scobjDec31, 5, BigDecimal.ROUND_HALF_UP);
            ret = ret.setScale(5);
         }
         catch (Exception ignore)
         {
            ret = null;
         }
      }
      return (ret);
   }


   /**
    * Renders a value from sobjMonatTagesDiffenenz as text. The integer part is the months, and the
    * days are the fraction's text after its leading "0.", so 1.14 gives "1 Mon. 14 Tg.". A null
    * argument gives null.
    */
   public static String sstrGetMonTg(BigDecimal monTg)
   {
      String ret = null;

      if (monTg != null)
      {
         BigDecimal  mon = monTg.setScale(0, BigDecimal.ROUND_DOWN);
         BigDecimal  tag = monTg.subtract(mon);

         ret = mon.toString() + " Mon. " + tag.toString().substring(2) + " Tg.";
      }
      return ret;
   }


   /**
    * Whole days since the epoch, from integer division of the milliseconds truncated toward zero,
    * shifted by the fixed offsets userTagX and db2TSTagX. The instant's millisecond count is used,
    * not its local fields. A null argument gives -1.
    */
   public static int sintDb2Days(java.sql.Date datum)
   {
      final int userTagX = -10859;
      final int db2TSTagX = 730023;

      int ret = -1;
      if (datum != null)
      {
         long milis = datum.getTime();

         ret = (int) (milis / 86400000);
         ret = ret + userTagX;
         ret = ret + db2TSTagX;

      }
      return ret;
   }

   /**
    * Days in a 1-based month, with February taken from sblnSchaltJahr; a month outside 1..12 gives
    * -1. Unlike caaintMonatstage, which is indexed from 0, this takes months from 1.
    */
   public static int sintMonatstage(int jahr, int monat)
   {
      int ret = -1;
      switch (monat)
      {
         case 1:
            ret = 31;
            break;
         case 2:
            ret = (sblnSchaltJahr(jahr) ? 29 : 28);
            break;
         case 3:
            ret = 31;
            break;
         case 4:
            ret = 30;
            break;
         case 5:
            ret = 31;
            break;
         case 6:
            ret = 30;
            break;
         case 7:
            ret = 31;
            break;
         case 8:
            ret = 31;
            break;
         case 9:
            ret = 30;
            break;
         case 10:
            ret = 31;
            break;
         case 11:
            ret = 30;
            break;
         case 12:
            ret = 31;
            break;
      }
      return ret;

   }


   /**
    * Maps a day number to the instant (tagx - db2TSTagX - userTagX + 1) days after the epoch,
    * going the opposite way to sintDb2Days with one more day added. A negative tagx gives null.
    */
   public static Date sobjDays2Db2(int tagx)
   {
      Date  ret = null;

      final int userTagX = -10859;
      final int db2TSTagX = 730023;

      if (tagx >= 0)
      {
         ret = sobjSqlDate((tagx - db2TSTagX - userTagX + 1) * 86400000L);
      }

      return (ret);
   }


   /**
    * Counts days since 1.1.1970 on the local calendar. getTimezoneOffset is in minutes and
    * positive west of UTC, so subtracting it turns the instant into local wall-clock milliseconds
    * before dividing. In a zone one hour east of UTC, 02.01.1970 00:00 local is 82800000 ms; the
    * offset of -60 min adds 3600000, giving 86400000, which is day 1. A null argument gives
    * Integer.MIN_VALUE.
    */
   public static long slngDaySinceBegin(Date datSS)
   {
      long        ret = Integer.MIN_VALUE;
      final long  mSek_per_Day = 86400000;
      long        zoneOffsetMs;

      if (datSS != null)
      {

         zoneOffsetMs = (long) datSS.getTimezoneOffset() * 1000 * 60;
         long dateMs = datSS.getTime();
         if (dateMs >= 0)
         {
            ret = (dateMs - zoneOffsetMs) / mSek_per_Day;
         }
         else
         {
            ret = (dateMs + zoneOffsetMs) / mSek_per_Day;
         }
      }

      return ret;
   }
   
   
   /**
    * Day difference from datVon to datBis, read from day-of-year and year text; the day-of-year
    * gap is corrected by the length of every full year in between, using sblnSchaltJahr. From
    * 30.12.2023 (day 364) to 02.01.2024 (day 2), 2 - 364 = -362, and adding 365 for 2023 gives 3.
    * A later datVon gives a negative count, and a null argument gives -1.
    */
   public static int sintTagesDiffenenz(Date datVon, Date datBis)
   {
      if (datVon != null && datBis != null)
      {
         // Pattern DDD pads the day of the year to three digits, so columns 0-3 hold it and
         // columns 4-8 hold the four-digit year.
         SimpleDateFormat sdf = new SimpleDateFormat("DDD.yyyy/HH.mm.ss.SSS");
         String srcDatBis = sdf.format(datBis);
         String srcDatVon = sdf.format(datVon);

         int jahrBis = HitHelpers.sobjInteger(srcDatBis.substring(4, 8));
         int tagBis = HitHelpers.sobjInteger(srcDatBis.substring(0, 3));
         int jahrVon = HitHelpers.sobjInteger(srcDatVon.substring(4, 8));

         int a = tagBis - HitHelpers.sobjInteger(srcDatVon.substring(0, 3)).intValue();

         if (jahrVon < jahrBis)
         {
            for (int i = jahrVon; i < jahrBis; i++)
            {
                if (sblnSchaltJahr(i))
                {
                   a = a + 366;
                }
                else
                {
                   a = a + 365;
                }
            }
         }

         // Going backwards, the years from jahrBis up to jahrVon - 1 are subtracted, mirroring the
         // loop above.
         if (jahrVon > jahrBis)
         {
            for (int i = jahrVon - 1; i >= jahrBis; i--)
            {
               if (sblnSchaltJahr(i))
               {
                  a = a - 366;
               }
               else
               {
                  a = a - 365;
               }
            }
         }
         return a;
      }
      return -1;
   }

   /**
    * Difference of calendar year numbers only: 31.12.2023 to 01.01.2024 gives 1, and 01.01.2024 to
    * 31.12.2024 gives 0. A null argument is rejected with HitException instead of a sentinel
    * value.
    */
   public static int sintJahresDiffenenz(Date datVon, Date datBis) throws HitException
   {
      int interval;
      if (datVon == null || datBis == null)
      {
          throw (new HitException("sintJahresDiffenenz - NULL"));
      }
      interval = datBis.getYear() - datVon.getYear();
      return interval;
   }

   /**
    * Later of two dates by calendar day. A null side yields the other one, two nulls yield null,
    * and on the same day datum2 is returned.
    */
   public static Date sobjMax(Date datum1, Date datum2)
   {
      Date  ret = null;
      if (datum1 == null)
         ret = datum2;
      else
         if (datum2 == null)
            ret = datum1;
         else
            ret = (slngGetTagx(datum1) > slngGetTagx(datum2) ? datum1 : datum2);

      return (ret);
   }


   /**
    * Earlier of two dates by calendar day, with the same null rules; on the same day datum2 is
    * returned.
    */
   public static Date sobjMin(Date datum1, Date datum2)
   {
      Date  ret = null;
      if (datum1 == null)
         ret = datum2;
      else
         if (datum2 == null)
            ret = datum1;
         else
            ret = (slngGetTagx(datum1) < slngGetTagx(datum2) ? datum1 : datum2);

      return (ret);
   }


   /**
    * Compared by milliseconds: equal values return ts2, and a null side yields the other.
    */
   public static java.sql.Timestamp sobjMax(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      Timestamp ret = null;
      if (ts1 == null)
      {
         ret = ts2;
      }
      else if (ts2 == null)
      {
         ret = ts1;
      }
      else
      {
         ret = (ts1.getTime() > ts2.getTime() ? ts1 : ts2);
      }
      return (ret);
   }

   public static java.sql.Timestamp sobjMin(java.sql.Timestamp ts1, java.sql.Timestamp ts2)
   {
      Timestamp ret = null;
      if (ts1 == null)
         ret = ts2;
      else
         if (ts2 == null)
            ret = ts1;
         else
            ret = (ts1.getTime() < ts2.getTime() ? ts1 : ts2);

      return (ret);
   }

   /**
    * Not offered: throws HitException on every call, as does sstrToTime below.
    */
   public static Time sobjToTime(String timeObj) throws HitException
   {
      throw new HitException("Funktion ToTime wird aktuell nicht angeboten");
   }

   public static String sstrToTime(String dateObj) throws HitException
   {
      throw new HitException("Funktion ToTime wird aktuell nicht angeboten");
   }


   /**
    * Strict parse of a date text into a fresh 1.1.1998 date through sintStrToSqlDateKurz in
    * century-current mode. A missing year is rejected, while a two-digit year goes into the
    * current century, so "15.3.24" gives 15.03.2024 while the clock is in the 2000s. Null text
    * throws HitException.
    */
   public static Date sobjToDate(String dateObj) throws HitException
   {
      if (dateObj == null)
      {
         throw new HitException("Datum nicht angegeben");
      }

      Date d = HitSimpleDTS.sobjSqlDate(98, 0, 1);
      HitSimpleDTS.sintStrToSqlDateKurz(dateObj, d, sintFillupCenturyCurrent);

      return d;
   }

   /**
    * Round trip through sobjToDate, returning the normalised dd.MM.yyyy text.
    */
   public static String sstrToDate(String dateObj) throws HitException
   {
      String s = sstrToString(sobjToDate(dateObj));
      return s;
   }


   /**
    * Parses into a timestamp that starts at the epoch value; any Exception raised while parsing is
    * replaced by the general "Timestamp fehlerhaft".
    */
   public static Timestamp sobjToTs(String dateObj) throws HitException
   {
      if (dateObj == null)
      {
         throw new HitException("Timestamp nicht angegeben");
      }

      Timestamp t = null;
      try
      {
         t = sobjSqlTimestamp(0L);

         sintStrToSqlTimeStamp(dateObj, t);
      }
      catch (Exception x)
      {
         throw new HitException("Timestamp fehlerhaft");
      }
      return t;
   }


   /**
    * Returns the parsed timestamp as dd.MM.yyyy/HH.mm.ss.ffffff with six microsecond digits.
    */
   public static String sstrToTs(String dateObj) throws HitException
   {
      Timestamp t = sobjToTs(dateObj);
      return sstrToStringMilliExact(t);
   }


   /**
    * Today at local midnight: the current instant is formatted and cut to its dd.MM.yyyy prefix.
    * That prefix is parsed into a fresh 1.1.1998 date, which leaves out the time of day. A parse
    * failure becomes an unchecked RuntimeException, so the method never returns null.
    */
   public static Date sobjSqlDateHeute()
   {
      java.util.Date   rawDate = sobjUtilDate();
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy/HH.mm.ss.SSS");
      String           tsStr = sdf.format(rawDate).substring(0, 10);

      Date d = null;
      try
      {
         d = sobjSqlDate(98, 0, 1);

         sintStrToSqlDate(tsStr, d);
      }
      catch (Exception ignore)
      {
         throw new RuntimeException();
      }

      return d;
   }


   public static String sstrSqlDateHeute()
   {
      Date  d = sobjSqlDateHeute();
      String s = sstrToString(d);

      return s;
   }


   /**
    * Today plus n days, through sobjSqlDateAddDays; n may be negative.
    */
   public static Date sobjSqlDateHeuteAdd(int n)
   {
      Date  d = sobjSqlDateHeute();
      Date  d2;

      d2 = sobjSqlDateAddDays(d, n);
      return d2;
   }


   /**
    * Today at 00:00:00.000000: only the date text is parsed, and sintStrToSqlTimeStamp supplies 0
    * for every missing time part.
    */
   public static java.sql.Timestamp sobjSqlTimestampHeute()
   {
      java.util.Date   rawDate = sobjUtilDate();
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
      String           tsStr = sdf.format(rawDate).substring(0, 10);
      try
      {
         Timestamp t = sobjSqlTimestamp(0L);
         sintStrToSqlTimeStamp(tsStr, t);
         return t;
      }
      catch (Exception ignore)
      {
         throw new RuntimeException();
      }
   }


   /**
    * genauigkeit is the frmtNummer of sstrToString: 1 or 2 print microseconds, 3 prints the date
    * only, and 4 stops at minutes.
    */
   public static String sstrSqlTimestampHeute(int genauigkeit)
   {
      Timestamp t = sobjSqlTimestampHeute();

      String s = sstrToString(t, genauigkeit);
      return s;

   }


   /**
    * Current timestamp to the millisecond. The three-digit SSS field is parsed with
    * mikroAuffuellen true, so "123" is padded to 123000 microseconds instead of being read as 123.
    */
   public static java.sql.Timestamp sobjSqlTimestampJetzt()
   {
      java.util.Date   rawDate = sobjUtilDate();

      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy/HH.mm.ss.SSS");
      String           tsStr = sdf.format(rawDate);

      try
      {
         Timestamp t = sobjSqlTimestamp(0L);
         sintStrToSqlTimeStamp(tsStr, t, true);
         return t;
      }
      catch (Exception ignore)
      {
         throw new RuntimeException();
      }
   }


   public static String sstrSqlTimestampJetzt(int genauigkeit)
   {
      Timestamp t = sobjSqlTimestampJetzt();

      String s = sstrToString(t, genauigkeit);
      return s;
   }
   /**
    * Columns 11-19 of the formatted instant are HH.mm.ss, which sintStrToSqlTime reads with '.' as
    * separator.
    */
   public static Time sobjSqlTimeJetzt()
   {
      java.util.Date    rawDate = sobjUtilDate();
      SimpleDateFormat  sdf = new SimpleDateFormat("dd.MM.yyyy/HH.mm.ss.SSS");
      String            tsStr = sdf.format(rawDate).substring(11, 19);

      try
      {
         Time tm = new Time(0L);
         sintStrToSqlTime(tsStr, tm);
         return tm;
      }
      catch (Exception ignore)
      {
         throw new RuntimeException();
      }
   }


   public static String sstrSqlTimeJetzt()
   {
      Time s = sobjSqlTimeJetzt();
      return sstrToString(s);
   }


   public static String sstrGetTsJetztGerman()
   {
      return sstrGetTsJetzt("dd.MM.yyyy/HH.mm.ss.SSS");
   }
   public static String sstrGetTsJetztRevers()
   {
      return sstrGetTsJetzt("yyyy.MM.dd/HH.mm.ss.SSS");
   }

   /**
    * Current instant in any SimpleDateFormat pattern; an invalid pattern throws the formatter's
    * IllegalArgumentException.
    */
   public static String sstrGetTsJetzt(String frmt)
   {
      java.util.Date   rawDate = sobjUtilDate();
      SimpleDateFormat sdf = new SimpleDateFormat(frmt);
      String           tsStr = sdf.format(rawDate);

      return tsStr;
   }


   /**
    * Parses "dd.MM.yyyy" when a dot occurs, else "yyyy-MM-dd" when a dash occurs; other text is
    * rejected. The parts are checked by strCheckDate, written into a fresh 1.1.1998 date and read
    * back, and any field the setters moved raises HitException. Too few tokens or a non-numeric
    * part surface as NoSuchElementException or NumberFormatException instead of HitException. A
    * fourth token is ignored.
    */
   public final static java.sql.Date sobjStrToSqlDate(String datum) throws HitException
   {
      if (datum == null)
      {
         throw new HitException("Datum nicht angegeben");
      }

      java.sql.Date d = sobjSqlDate(98, 0, 1);
      // The dot test comes first, so text containing both separators is read as day-first.
      if (datum.indexOf(".") >= 0)
      {
         StringTokenizer st = new StringTokenizer(datum, ".");
         int             tag = Integer.valueOf(st.nextToken()).intValue();
         int             monat = Integer.valueOf(st.nextToken()).intValue();
         int             jahr = Integer.valueOf(st.nextToken()).intValue();

         // strCheckDate runs before the setters, so an impossible combination is reported with its
         // message instead of being rolled into another date.
         String          msgCheck = strCheckDate(tag, monat, jahr);
         if (msgCheck != null)
         {
            throw new HitException(msgCheck);
         }

         try
         {
            d.setDate(tag);
            d.setMonth(monat - 1);
            d.setYear(jahr - 1900);
         }
         catch (Exception e1)
         {
            throw new HitException("Invalid Format (1) in HitHelper.sobjStrToSqlDate <"
                  + datum + ">");
         }

         // Read-back checks: the setters normalise instead of failing, so a field that no longer
         // matches the input means the date moved.
         if (d.getDate() != tag)
         {
            throw new HitException("Tag falsch");
         }
         if (d.getMonth() + 1 != monat)
         {
            throw new HitException("Monat falsch");
         }
         if (d.getYear() + 1900 != jahr)
         {
            throw new HitException("Jahr falsch");
         }
      }
      else if (datum.indexOf("-") >= 0)
      {
         StringTokenizer st = new StringTokenizer(datum, "-");
         int             jahr = java.lang.Integer.valueOf(st.nextToken()).intValue();
         int             monat = Integer.valueOf(st.nextToken()).intValue();
         int             tag = Integer.valueOf(st.nextToken()).intValue();

         String          msgCheck = strCheckDate(tag, monat, jahr);
         if (msgCheck != null)
         {
            throw new HitException(msgCheck);
         }

         try
         {
            d.setDate(tag);
            d.setMonth(monat - 1);
            d.setYear(jahr - 1900);
         }
         catch (Exception e1)
         {
            throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlDate <"
                  + datum + ">");
         }

         if (d.getDate() != tag)
         {
            throw new HitException("Tag falsch");
         }
         if (d.getMonth() + 1 != monat)
         {
            throw new HitException("Monat falsch");
         }
         if (d.getYear() + 1900 != jahr)
         {
            throw new HitException("Jahr falsch");
         }
      }
      else
      {
         throw new HitException("Invalid Format (3) in HitHelper.sobjStrToSqlDate <"
               + datum + ">");
      }

      return d;
   }

   /**
    * Returns java.sql.Date.toString, the yyyy-mm-dd form.
    */
   public final static String sstrStrToSqlDate(String datum) throws HitException
   {
      java.sql.Date d = sobjStrToSqlDate(datum);
      return d.toString();
   }

   /**
    * Validates day, month and year numbers and returns null when they form a real date, else a
    * German message. Checks run in this order: day 1..31, month 1..12, year 1000..2100, then month
    * lengths. So 30.02 and 31.04 give "Falsche Angabe Tag/Monat", and 29.02.2023 gives "Falscher
    * Schalttag".
    */
   public final static String strCheckDate(int tag, int monat, int jahr)
   {
      String msgCheck = null;
      if (tag < 1 || tag > 31)
      {
         msgCheck = "Falsche Tagesangabe";
      }
      else if (monat < 1 || monat > 12)
      {
         msgCheck = "Falsche Monatsangabe";
      }
      else if (jahr < 1000 || jahr > 2100)
      {
         msgCheck = "Falsche Jahresangabe";
      }
      else
      {
         switch (monat)
         {
            case 2:
               if (tag > 29)
               {
                  msgCheck = "Falsche Angabe Tag/Monat";
               }
               else if (tag == 29 && !sblnSchaltJahr(jahr))
               {
                  msgCheck = "Falscher Schalttag";
               }
               break;
            case 4:
            case 6:
            case 9:
            case 11:
               if (tag > 30)
               {
                  msgCheck = "Falsche Angabe Tag/Monat";
               }
               break;
         }
      }
      return msgCheck;
   }

   /**
    * Date check first, then hour 0..23, minute 0..59, second 0..59 and microsecond 0..999999; the
    * first failing part decides the message. The parameters run from microsecond up to year, the
    * reverse of reading order.
    */
   public final static String strCheckTs(int mykrosek, int sek, int minu, int stun, int tag, int monat, int jahr)
   {
      String msgCheck = strCheckDate(tag, monat, jahr);
      if (msgCheck == null)
      {
         if (stun < 0 || stun > 23)
         {
            msgCheck = "Falsche Stunde";
         }
         else if (minu < 0 || minu > 59)
         {
            msgCheck = "Falsche Minute";
         }
         else if (sek < 0 || sek > 59)
         {
            msgCheck = "Falsche Sekunde";
         }
         else if (mykrosek < 0 || mykrosek > 999999)
         {
            msgCheck = "Falsche Mikrosekunde";
         }
      }
      return msgCheck;
   }

   /**
    * Strict dd.MM.yyyy parse into the caller's d. Exactly three dot-separated tokens are needed,
    * the year must be 1800..2100 and the day must fit its month. Failures are HitException with
    * code 7; on success the method always returns 0 after writing year, month and day into d.
    */
   public final static int sintStrToSqlDate(String datum, java.sql.Date d)
         throws HitException
   {
      int         ret = 0;
      if (datum == null)
      {
         throw new HitException("Datum nicht angegeben");
      }

      // A yyyy-MM-dd text is rewritten to the dotted form first, so both spellings are accepted.
      datum = sstrDateDb2ToStd(datum);

      StringTokenizer st = new StringTokenizer(datum, ".");

      String          strTag, strMon, strJahr;

      try
      {
         strTag = st.nextToken();
         strMon = st.nextToken();
         strJahr = st.nextToken();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Nicht im Format TT.MM.JJJJ");
      }


      int tag = 0;
      try
      {
         tag = HitHelpers.sobjInteger(strTag).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Tag");
      }
      int monat = 0;
      try
      {
         monat = HitHelpers.sobjInteger(strMon).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Monat");
      }
      int jahr = 0;
      try
      {
         jahr = HitHelpers.sobjInteger(strJahr).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Jahr");
      }

      // A fourth dot-separated token rejects the text.
      if (st.hasMoreTokens())
      {
         throw new HitException(7, "Nicht im Format TT.MM.JJJJ");
      }


      // The year range is narrower than in strCheckDate (1000..2100) and sintStrToSqlDateKurz
      // (1700..2100).
      if (!(tag >= 1 && tag <= 31))
      {
         throw new HitException(7, "Falsche Tagesangabe");
      }
      if (!(monat >= 1 && monat <= 12))
      {
         throw new HitException(7, "Falsche Monatsangabe");
      }
      if (!(jahr >= 1800 && jahr <= 2100))
      {
         throw new HitException(7, "Falsche Jahresangabe");
      }

      switch (monat)
      {
         case 2:
            if (tag > 29 ||
                  (tag > 28 && !sblnSchaltJahr(jahr)))
               throw new HitException(7, "Falsche Tagesangabe");
            break;
         case 4:
         case 6:
         case 9:
         case 11:
            if (tag > 30)
               throw new HitException(7, "Falsche Tagesangabe");
            break;
      }

      // Year first, then month, then day. The only caller in this class passes a date on day 1, so
      // setMonth cannot roll into another month before setDate writes the real day.
      d.setYear(jahr - 1900);
      d.setMonth(monat - 1);
      d.setDate(tag);

      return ret;
   }

   /**
    * Formats a date text with a SimpleDateFormat pattern. The dot or dash form is parsed as in
    * sobjStrToSqlDate, without its read-back checks, and handed to the Date overload. A null datum
    * gives null; a null pattern throws HitException.
    */
   public final static String sstrFormatHitDate
   (String datum, String dummyformat)
   throws HitException
   {
      if (dummyformat == null)
      {
         throw new HitException("Format NULL in HitHelper.sstrFormatHitDate");
      }

      String result = null;

      if (datum != null)
      {
         java.sql.Date d = sobjSqlDate(98, 0, 1);

         if (datum.indexOf(".") >= 0)
         {
            StringTokenizer st = new StringTokenizer(datum, ".");
            int             tag = Integer.valueOf(st.nextToken()).intValue();
            int             monat = Integer.valueOf(st.nextToken()).intValue();
            int             jahr = Integer.valueOf(st.nextToken()).intValue();

            String          msgCheck = strCheckDate(tag, monat, jahr);
            if (msgCheck != null)
            {
               throw new HitException(msgCheck);
            }

            try
            {
               d.setDate(tag);
               d.setMonth(monat - 1);
               d.setYear(jahr - 1900);
            }
            catch (Exception e1)
            {
               throw new HitException("Invalid Format (1) in HitHelper.sstrFormatHitDate <"
                     + datum + ">");
            }

         }
         else if (datum.indexOf("-") >= 0)
         {
            StringTokenizer st = new StringTokenizer(datum, "-");
            int             jahr = java.lang.Integer.valueOf(st.nextToken()).intValue();
            int             monat = Integer.valueOf(st.nextToken()).intValue();
            int             tag = Integer.valueOf(st.nextToken()).intValue();

            String          msgCheck = strCheckDate(tag, monat, jahr);
            if (msgCheck != null)
            {
               throw new HitException(msgCheck);
            }

            try
            {
               d.setDate(tag);
               d.setMonth(monat - 1);
               d.setYear(jahr - 1900);
            }
            catch (Exception e1)
            {
               throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitDate <"
                     + datum + ">");
            }
         }
         else
         {
            throw new HitException("Invalid Format (3) in HitHelper.sstrFormatHitDate <"
                  + datum + ">");
         }
         result = sstrFormatHitDate(d, dummyformat);
      }
      return result;
   }


   /**
    * Any exception from the pattern or the formatting becomes HitException; a null date gives
    * null.
    */
   public final static String sstrFormatHitDate
   (java.sql.Date d, String frmt)
   throws HitException
   {
      if (frmt == null)
      {
         throw new HitException("Format NULL in HitHelper.sstrFormatHitDate");
      }

      String result = null;
      try
      {
         if (d != null)
         {
            SimpleDateFormat  sdf = new SimpleDateFormat(frmt);
            result = sdf.format(d);
         }
         return result;
      }
      catch (Exception e1)
      {
         throw new HitException("Invalid Format in HitHelper.sstrFormatHitDate <"
               + d + ">");
      }
   }

   public final static String sstrToString(java.sql.Date datum)
   {
      return sstrToString(datum, null);
   }

   /**
    * Renders dd.MM.yyyy with zero-padded day and month, returning fillup for a null date. For
    * example, 5.3.2024 gives "05.03.2024".
    */
   public final static String sstrToString(java.sql.Date datum, String fillup)
   {
      String ret = fillup;
      if (datum != null)
      {
         StringBuffer sb = new StringBuffer(12);

         int unidatum = datum.getDate();
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum);

         sb.append('.');

         unidatum = datum.getMonth() + 1;
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum);

         sb.append('.');

         unidatum = datum.getYear() + 1900;
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum);

         ret = sb.toString();
      }
      return ret;
   }

   public final static String sstrToString(java.lang.Integer datum)
   {
      return sstrToString(datum, null);
   }

   /**
    * A null datum takes fillup as its value; the text is the plain decimal number, or null when
    * both are null.
    */
   public final static String sstrToString(java.lang.Integer datum, java.lang.Integer fillup)
   {
      String ret = null;

      if (datum == null)
      {
         datum = fillup;
      }

      if (datum != null)
      {
         ret = "" + datum.intValue();
      }

      return ret;
   }

   public final static String sstrToString(BigDecimal datum)
   {
      return sstrToString(datum, null);
   }

   /**
    * Same rule as the Integer form, using BigDecimal.toString, which can print an exponent for
    * some scales.
    */
   public final static String sstrToString(BigDecimal datum, BigDecimal fillup)
   {
      String ret = null;
      if (datum == null)
         datum = fillup;

      if (datum != null)
         ret = datum.toString();

      return ret;
   }


   /**
    * Weekday number 1 (Monday) to 7 (Sunday). Calendar counts Sunday as 1 and Saturday as 7, so
    * subtracting one gives Sunday 0, which is mapped to 7. The week settings leave DAY_OF_WEEK
    * unchanged.
    */
   public final static int sintToWeekday(java.sql.Date date)
   {
      Calendar c = Calendar.getInstance();
      c.setFirstDayOfWeek(Calendar.MONDAY);
      c.setMinimalDaysInFirstWeek(4);
      c.setTime(date);
      int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
      if (weekDay == 0)
         weekDay = 7;
      return weekDay;
   }
   /**
    * Indexed by sintToWeekday, where 1 is Monday; slot 0 is never selected.
    */
   static String sastrWeekDayK[] =
   {
      "", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"
   };
   static String sastrWeekDayL[] =
   {
      "", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"
   };

   /**
    * Two-letter German weekday abbreviation; the L variant below gives the full name.
    */
   public final static String sstrtToWeekdayK(java.sql.Date date)
   {
      return sastrWeekDayK[sintToWeekday(date)];
   }

   public final static String sstrtToWeekdayL(java.sql.Date date)
   {
      return sastrWeekDayL[sintToWeekday(date)];
   }

   /**
    * ISO 8601 calendar week: weeks start on Monday, and week 1 is the first week with at least
    * four days in the new year, so 01.01.2021 lies in week 53.
    */
   public final static int sintToKw(Date date)
   {
      Calendar c = Calendar.getInstance();
      c.setFirstDayOfWeek(Calendar.MONDAY);
      c.setMinimalDaysInFirstWeek(4);
      c.setTime(date);
      int kw = c.get(Calendar.WEEK_OF_YEAR);
      return kw;
   }

   /**
    * Year the calendar week belongs to: a week number above 50 in January or February belongs to
    * the previous year, and week 1 in December belongs to the next. 01.01.2021 (week 53) gives
    * 2020, and 30.12.2024 (week 1) gives 2025.
    */
   public final static int sintToKwJ(Date date)
   {
      int    ret;
      Calendar c = Calendar.getInstance();
      c.setFirstDayOfWeek(Calendar.MONDAY);
      c.setMinimalDaysInFirstWeek(4);
      c.setTime(date);
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int kw = c.get(Calendar.WEEK_OF_YEAR);
      if ( kw > 50 && month < 2)
         year--;
      else if ( kw == 1 && month == 11)
        year++;

      ret = year;
      return ret;
   }

   /**
    * Monday of week kw under the week rules of sintToKw. The calendar starts from the current
    * moment and takes the new year and week, then the weekday it resolves to is stepped back to
    * Monday. The result keeps the current time of day.
    */
   public final static Date sobjFirstDayOfKW(int jahr, int kw)
   {
      Calendar c = Calendar.getInstance();
      c.setFirstDayOfWeek(Calendar.MONDAY);
      c.setMinimalDaysInFirstWeek(4);
      c.set(Calendar.YEAR, jahr);
      c.set(Calendar.WEEK_OF_YEAR, kw);
      int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
      if (weekDay == 0)
         weekDay = 7;
      c.add(Calendar.DAY_OF_MONTH, -weekDay+1);
      java.sql.Date date = sobjSqlDate(c.getTimeInMillis());
      return date;
   }

   /**
    * Sunday of the week, six days after its Monday.
    */
   public final static Date sobjLastDayOfKW(int jahr, int kw)
   {
      Date dateMon = sobjFirstDayOfKW(jahr, kw);
      return sobjSqlDateAddDays(dateMon, 6);
   }


   /**
    * Accepts years from 1990 and weeks 1..53. Week 53 counts only if its Monday differs from the
    * Monday of week 1 of the following year; when they match, the lenient calendar has rolled week
    * 53 into the next year, so the year has just 52 weeks.
    */
   public final static boolean sblnKwOk(int jahr, int kw)
   {
      boolean b;
      if (jahr < 1990 || kw < 1 || kw > 53)
         b = false;
      else
         if (kw == 53)
         {
            Date dateKW53 = sobjFirstDayOfKW(jahr, 53);
            Date date2K1 = sobjFirstDayOfKW(jahr + 1, 1);
            if (sblnEquals(dateKW53, date2K1))
               b = false;
            else
               b = true;
         }
         else
            b = true;
      return b;
   }


   /**
    * Quoted SQL date literal 'yyyy-MM-dd'; _sstrToPostgreString produces the same text.
    */
   public final static String _sstrToDb2String(java.sql.Date d)
   {
      return _sstrToDBxString(d, '-', '-');
   }

   public final static String _sstrToPostgreString(java.sql.Date d)
   {
      return _sstrToDBxString(d, '-', '-');
   }

   /**
    * Builds the quoted text 'year, sepDate1, MM, sepDate2, dd' with month and day zero-padded and
    * the year unpadded. A null date gives null instead of a literal.
    */
   private final static String _sstrToDBxString
   (java.sql.Date d, char sepDate1, char sepDate2)
   {
      if (d == null)
      {
         return null;
      }
      StringBuffer buf = new StringBuffer("'");

      int unidatum = d.getYear() + 1900;
      buf.append(unidatum).append(sepDate1);

      unidatum = d.getMonth() + 1;
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate2);

      unidatum = d.getDate();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum);

      buf.append('\'');

      String ret = buf.toString();

      return ret;
   }

   /**
    * Quoted day-first literal 'dd.MM.yyyy'.
    */
   public final static String _sstrToDb2StringOld(java.sql.Date d)
   {
      if (d == null)
      {
         return null;
      }
      StringBuffer buf = new StringBuffer("'");

      int unidatum = d.getDate();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append('.');

      unidatum = d.getMonth() + 1;
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append('.');

      unidatum = d.getYear() + 1900;
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum);

      buf.append('\'');

      String ret = buf.toString();

      return ret;
   }

   /**
    * For java.sql.Date arguments this overload is chosen over the java.util.Date one; it applies
    * the same day-level comparison and null rules.
    */
   public final static boolean sblnEquals(java.sql.Date d1, java.sql.Date d2)
   {
      if (d1 == null && d2 == null)
         return (true);
      else if (d1 == null || d2 == null)
         return (false);
      else
      {
         long t1 = slngGetTagx(d1);
         long t2 = slngGetTagx(d2);
         return (t1 == t2);
      }
   }


   /**
    * Lenient equality: a missing side, or a date whose text is empty, counts as matching;
    * otherwise the days are compared.
    */
   public final static boolean sblnEqualsOrMiss(java.sql.Date d1, java.sql.Date d2)
   {
      if (d1 == null || d2 == null || d1.toString().length() == 0 || d2.toString().length() == 0)
         return (true);
      else
      {
         long t1 = slngGetTagx(d1);
         long t2 = slngGetTagx(d2);
         return (t1 == t2);
      }
   }


   /**
    * Equal when the milliseconds match or when the hh:mm:ss texts match, so two times with the
    * same clock reading but different date parts or milliseconds count as equal.
    */
   public final static boolean sblnEquals(java.sql.Time d1, java.sql.Time d2)
   {
      if (d1 == null && d2 == null)
         return (true);
      else if (d1 == null || d2 == null)
         return (false);
      else
      {
         if (d1.getTime() == d2.getTime())
            return (true);
         return (d1.toString().equals(d2.toString()));
      }
   }


   // Liefert die Art der Ergaenzung (scintDateAppend...)
   public final static int sintStrToSqlDateKurz
   (String dat, java.sql.Date d, int fillup)
   throws HitException
   {
      // Lenient date entry into the caller's d. A character state machine reads up to two day
      // digits, up to two month digits and up to four year digits, separated by any of . / space ,
      // ;. A third day or month digit starts the next part, so "010324" reads as 01.03.24. Missing
      // parts and two-digit years are then completed according to fillup; the result is checked
      // for range and month length and written into d.
      boolean jahrhundertErgaenzt = false;
      int     lastFillUpTyp = 0;

      // dat must not be null, because trim() would throw NullPointerException.
      String  strTs = dat.trim();
      int     inLaenge = strTs.length();

      int tag = 0;
      int monat = 0;
      int jahr = 0;
      int istState = scintVOR_TAG;
      int weitereJahrZiffern = 0;

      // Ten characters may be the dash form yyyy-MM-dd, which is rewritten to dd.MM.yyyy of the
      // same length, so inLaenge stays valid for the loop.
      if (inLaenge == 10)
      {
         strTs = sstrDateDb2ToStd(strTs);
      }

      for (int i = 0; i < inLaenge && istState < scintIN_ERROR; i++)
      {
         char chr = strTs.charAt(i);

         if (chr >= '0' && chr <= '9')
         {
            if (istState == scintVOR_TAG)
            {
               tag = (int) chr - 48;
               istState = scintIN_TAG;
            }
            else if (istState == scintIN_TAG)
            {
               tag = tag * 10 + (int) chr - 48;
               istState = scintNACH_TAG;
            }
            else if (istState == scintNACH_TAG || istState == scintVOR_MONAT)
            {
               // A digit right after two day digits begins the month without a separator.
               monat = (int) chr - 48;
               istState = scintIN_MONAT;
            }
            else if (istState == scintIN_MONAT)
            {
               monat = monat * 10 + (int) chr - 48;
               istState = scintNACH_MONAT;
            }
            else if (istState == scintNACH_MONAT || istState == scintVOR_JAHR)
            {
               jahr = (int) chr - 48;
               istState = scintIN_JAHR;
            }
            else if (istState == scintIN_JAHR)
            {
               // The year takes its first digit plus up to three more; after the fourth, any
               // further digit is rejected.
               jahr = jahr * 10 + (int) chr - 48;
               weitereJahrZiffern++;
               if (weitereJahrZiffern >= 3)
                  istState = scintNACH_JAHR;
            }
            else if (istState == scintNACH_JAHR)
            {
               throw new HitException(7, "Falsches Datumsformat");
            }
         }
         else if (chr == '.' || chr == '/' || chr == ' ' || chr == ',' || chr == ';')
         {
            // A separator closes the day or month. A second separator in a row is rejected, as is
            // one before any digit or after the year has started.
            if (istState == scintIN_TAG || istState == scintNACH_TAG)
               istState = scintVOR_MONAT;
            else if (istState == scintVOR_MONAT || istState == scintVOR_JAHR)
               throw new HitException(7, "Mehrere Trennzeichen hintereinander");
            else if (istState == scintIN_MONAT || istState == scintNACH_MONAT)
               istState = scintVOR_JAHR;
            else
               throw new HitException(7, "Falsches Trennzeichen");
         }
         else
         {
            throw new HitException(7, "Falsches Zeichen in Datum");
         }
      }

      // 8 Ziffern ohne Trenner: als JJJJMMTT deuten, wenn gueltig
      if (inLaenge == 8 && istState == scintNACH_JAHR)
      {
         // Eight digits were read as a 2-digit day, 2-digit month and 4-digit year, so "20240315"
         // gives tag 20, monat 24, jahr 315. A jahr of 100..1299 can be a month and day, so the
         // parts are rearranged into neuTag 15, neuMonat 3 and neuJahr 20 * 100 + 24 = 2024. This
         // is taken only if it is a plausible date in 1900..2100; "15032024" keeps jahr 2024 and
         // stays day-first.
         if (jahr >= 100 && jahr <= 1299)
         {
            int neuTag = jahr % 100;
            int neuMonat = (jahr - neuTag) / 100;
            int neuJahr = tag * 100 + monat;
            if (neuTag >= 1 && neuTag <= 31 && neuMonat >= 1 && neuMonat <= 12 && neuJahr >= 1900 && neuJahr <= 2100)
            {
               tag = neuTag;
               monat = neuMonat;
               jahr = neuJahr;
            }
         }
      }

      // Today is fetched once and used for every completion and for the future check below.
      Date heute = sobjSqlDateHeute();

      // VerySmart fills missing parts from today instead of rejecting short input.
      if (fillup == sintFillupVerySmart)
      {
         switch (istState)
         {
            case scintVOR_TAG:
               throw new HitException(7, "Eingabe f\u00fcr Datum fehlt");

            case scintIN_TAG:
            case scintNACH_TAG:
            {
               // nur eine Zahl: so viele Tage vor heute
               Date back = sobjSqlDate(heute.getTime() - tag * 86400000L);
               // For example, "3" on 10.03.2024 yields 07.03.2024, whereas "15." with a separator
               // is handled below as day 15.
               tag = back.getDate();
               monat = back.getMonth() + 1;
               jahr = back.getYear() + 1900;
               lastFillUpTyp = scintDateAppendTageszahl;
               break;
            }

            // A day with a trailing separator takes month and year from today, or from the
            // previous month when that day is still ahead this month. On 10.03.2024, "5." gives
            // 05.03.2024 and "15." gives 15.02.2024; in January the step back wraps to December of
            // the previous year.
            case scintVOR_MONAT:
               monat = heute.getMonth() + 1;
               jahr = heute.getYear() + 1900;
               if (tag > heute.getDate())
               {
                  if (monat > 1)
                  {
                     monat--;
                  }
                  else
                  {
                     monat = 12;
                     jahr--;
                  }
                  lastFillUpTyp = scintDateAppendMonatJahrVorher;
               }
               else
               {
                  lastFillUpTyp = scintDateAppendMonatJahrAkt;
               }
               break;

            // With day and month given, the year is the current one, or the previous one when that
            // date has not yet come this year. On 10.03.2024, "15.04" gives 15.04.2023 and "01.03"
            // gives 01.03.2024.
            case scintIN_MONAT:
            case scintNACH_MONAT:
            case scintVOR_JAHR:
            {
               jahr = heute.getYear() + 1900;
               int halt = heute.getMonth() + 1;
               if (monat > halt || (monat == halt && tag > heute.getDate()))
               {
                  jahr--;
                  lastFillUpTyp = scintDateAppendJahrVorher;
               }
               else
                  lastFillUpTyp = scintDateAppendJahrAkt;
               break;
            }
         }
      }
      else
      {
         // Outside VerySmart, a day must come with a month, and a missing year is filled only by
         // the year modes.
         switch (istState)
         {
            case scintVOR_TAG:
               throw new HitException(7, "Eingabe f\u00fcr Datum fehlt");

            case scintIN_TAG:
            case scintNACH_TAG:
            case scintVOR_MONAT:
               throw new HitException(7, "Eingabe f\u00fcr Datum unvollst\u00e4ndig");

            case scintIN_MONAT:
            case scintNACH_MONAT:
            case scintVOR_JAHR:
               // YearCurrent takes this year even for a date later this year, while the NoFuture
               // modes step back a year as in the VerySmart branch.
               if (fillup == sintFillupYearCurrent)
               {
                  jahr = heute.getYear() + 1900;
                  lastFillUpTyp = scintDateAppendJahrAkt;
               }
               else if (fillup == sintFillupYearNoFuture || fillup == sintFillupYearNoFutureNoCheck)
               {
                  jahr = heute.getYear() + 1900;
                  int halt = heute.getMonth() + 1;
                  if (monat > halt || (monat == halt && tag > heute.getDate()))
                  {
                     jahr--;
                     lastFillUpTyp = scintDateAppendJahrVorher;
                  }
                  else
                     lastFillUpTyp = scintDateAppendJahrAkt;
               }
               else
               {
                  throw new HitException(7, "Beim Datum fehlt das Jahr");
               }
               break;
         }
      }

      // Second pass over fillup: it widens a two-digit year 0..99 and rejects unknown mode values.
      // A year already taken from today has four digits and passes through unchanged.
      switch (fillup)
      {
         case sintFillupCenturyNoFutureNoCheck:
         case sintFillupYearNoFutureNoCheck:
         case sintFillupYearNoFuture:
         case sintFillupVerySmart:
         case sintFillupCenturyNoFuture:
         {
            // Picks the century so the date is not after today. On 10.03.2024, "01.01.30" first
            // becomes 2030, which is later than today, so it becomes 1930, while "01.01.24" stays
            // 2024. heute.getYear() counts from 1900, so 100 or more means the 2000s.
            if (jahr >= 0 && jahr < 100)
            {
               jahrhundertErgaenzt = true;
               if (heute.getYear() >= 100)
                  jahr += 2000;
               else
                  jahr += 1900;
               int halt = heute.getYear() + 1900;
               int halt2 = heute.getMonth() + 1;
               if (jahr > halt || (jahr == halt && (monat > halt2 || (monat == halt2 && tag > heute.getDate()))))
               {
                  jahr -= 100;
                  lastFillUpTyp = scintDateAppendJahrhundertVorher;
               }
               else
               {
                  lastFillUpTyp = scintDateAppendJahrhundertAkt;
               }
            }
            break;
         }
         case sintFillupYearCurrent:
         case sintFillupCenturyCurrent:
         {
            // Current-century modes add the century without looking at the future, so "01.01.30"
            // gives 2030.
            if (jahr >= 0 && jahr < 100)
            {
                if (heute.getYear() >= 100)
                   jahr += 2000;
                else
                   jahr += 1900;
                lastFillUpTyp = scintDateAppendJahrhundertAkt;
            }
            break;
         }
         case sintFillupNothing:
            break;
         default:
            throw new HitException(7, "Systemfehler Fillup falsch");
      }

      if (!(tag >= 1 && tag <= 31))
      {
         throw new HitException(7, "Falsche Tagesangabe");
      }
      if (!(monat >= 1 && monat <= 12))
      {
         throw new HitException(7, "Falsche Monatsangabe");
      }
      if (!(jahr >= 1700 && jahr <= 2100))
      {
         throw new HitException(7, "Falsche Jahresangabe");
      }

      switch (monat)
      {
         case 2:
            if (tag > 29 ||
                  (tag > 28 && !sblnSchaltJahr(jahr)))
               throw new HitException(7, "Falsche Tagesangabe");
            break;
         case 4:
         case 6:
         case 9:
         case 11:
            if (tag > 30)
               throw new HitException(7, "Falsche Tagesangabe");
            break;
      }

      // The year, month, day order relies on d's day not rolling the month; sobjToDate passes a
      // date on day 1.
      d.setYear(jahr - 1900);
      d.setMonth(monat - 1);
      d.setDate(tag);

      // The test applies only to CenturyNoFuture, YearNoFuture and VerySmart, and only when a
      // century was added; the NoCheck modes are left out.
      if (jahrhundertErgaenzt
            && (fillup == sintFillupCenturyNoFuture || fillup == sintFillupYearNoFuture || fillup == sintFillupVerySmart)
            && slngGetTagx(d) > slngGetTagx(heute))
      {
         throw new HitException(7, "Datum liegt in der Zukunft");
      }

      // 0 (scintDateAppendNone) when the input was complete as typed.
      return lastFillUpTyp;
   }

   /**
    * Splits on . : / - and sets hours, minutes and seconds without range checks, so out-of-range
    * values roll over through the setters; for example, 10:75:00 becomes 11:15:00. Fewer than
    * three parts, non-numeric parts or null input end in HitException.
    */
   public final static java.sql.Time sobjStrToSqlTime(String uhrzeit)
         throws HitException
   {

      Time t = sobjSqlTime(0, 0, 0);
      try
      {
         StringTokenizer st = new StringTokenizer(uhrzeit, ".:/-");
         int             stunden = Integer.valueOf(st.nextToken()).intValue();
         int             minuten = Integer.valueOf(st.nextToken()).intValue();
         int             sekunden = Integer.valueOf(st.nextToken()).intValue();
         t.setHours(stunden);
         t.setMinutes(minuten);
         t.setSeconds(sekunden);
      }
      catch (Exception e1)
      {
         throw new HitException("Invalid Format in HitHelper.sobjStrToSqlTime <"
               + uhrzeit + ">");
      }
      return t;
   }

   public final static String sstrStrToSqlTime(String uhrzeit)
   throws HitException
   {
      java.sql.Time t = sobjStrToSqlTime(uhrzeit);
      return t.toString();
   }

   /**
    * Parses the time as sobjStrToSqlTime does, but a time that does not parse gives null instead
    * of an exception; only a bad pattern throws HitException.
    */
   public final static String sstrFormatHitTime
   (String uhrzeit, String dummyformat)
   throws HitException
   {
      if (dummyformat == null)
      {
         throw new HitException("Format NULL in HitHelper.sstrFormatHitTime");
      }

      String result = null;

      java.sql.Time t = sobjSqlTime(0, 0, 0);
      try
      {
         StringTokenizer st = new StringTokenizer(uhrzeit, ".:/-");
         int             stunden = Integer.valueOf(st.nextToken()).intValue();
         int             minuten = Integer.valueOf(st.nextToken()).intValue();
         int             sekunden = Integer.valueOf(st.nextToken()).intValue();
         t.setHours(stunden);
         t.setMinutes(minuten);
         t.setSeconds(sekunden);
      }
      catch (Exception e1)
      {
         t = null;
      }

      try
      {
         if (t != null)
         {
            SimpleDateFormat sdf = new SimpleDateFormat(dummyformat);
            result = sdf.format(t);
         }
         return result;
      }
      catch (Exception e1)
      {
         throw new HitException("Invalid Format in HitHelper.sstrFormatHitTime <"
               + uhrzeit + ">");
      }
   }

   public final static String _sstrToDb2String(java.sql.Time uhrzeit)
   {
      return _sstrToDBxString(uhrzeit, '.', '.');
   }

   public final static String _sstrToPostgreString(java.sql.Time uhrzeit)
   {
      return _sstrToDBxString(uhrzeit, ':', ':');
   }

   /**
    * Quoted time literal HH, sep, mm, sep, ss with zero-padded fields: dots for _sstrToDb2String,
    * colons for _sstrToPostgreString. A null time gives null.
    */
   private final static String _sstrToDBxString
   (java.sql.Time uhrzeit, char sepDate1, char sepDate2)
   {
      if (uhrzeit == null)
      {
         return null;
      }
      StringBuffer buf = new StringBuffer("'");

      int unidatum = uhrzeit.getHours();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate1);

      unidatum = uhrzeit.getMinutes();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate2);

      unidatum = uhrzeit.getSeconds();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum);

      buf.append('\'');

      String ret = buf.toString();

      return ret;
   }

   // Liefert den Endzustand des Parsers
   public final static int sintStrToSqlTime
   (String time, java.sql.Time t)
   throws HitException
   {
      // Lenient time entry into t. Hours and minutes are required and seconds are optional; each
      // part has one or two digits, and a third digit starts the next part, so "0730" reads as
      // 07:30:00. Separators are space ; , . / :, and "7:30:" is accepted with seconds 0. Ranges
      // are checked after the loop, and a null time throws NullPointerException from trim.
      String tr = time.trim();
      int    ln = tr.length();

      int hr = 0, mi = 0, se = 0;
      int s = scintVOR_HH;

      for (int i = 0; i < ln && s < scintIN_ERROR; i++)
      {
         char x = tr.charAt(i);
         switch (x)
         {
            case ' ':
            case ';':
            case ',':
            case '.':
            case '/':
            case ':':
               if (s == scintIN_HH || s == scintNACH_HH)
                  s = scintVOR_MM;
               else if (s == scintVOR_MM || s == scintVOR_SS)
                  throw new HitException(7, "Mehrere Trennzeichen hintereinander");
               else if (s == scintIN_MM || s == scintNACH_MM)
                  s = scintVOR_SS;
               else
                  throw new HitException(7, "Falsches Trennzeichen");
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
               switch (s)
               {
                  case scintVOR_HH:
                     hr = (int) tr.charAt(i) - 48;
                     s = scintIN_HH;
                     break;
                  case scintIN_HH:
                     hr = hr * 10 + (int) tr.charAt(i) - 48;
                     s = scintNACH_HH;
                     break;

                  case scintNACH_HH:
                  case scintVOR_MM:
                     mi = (int) tr.charAt(i) - 48;
                     s = scintIN_MM;
                     break;
                  case scintIN_MM:
                     mi = mi * 10 + (int) tr.charAt(i) - 48;
                     s = scintNACH_MM;
                     break;

                  case scintNACH_MM:
                  case scintVOR_SS:
                     se = (int) tr.charAt(i) - 48;
                     s = scintIN_SS;
                     break;
                  case scintIN_SS:
                     se = se * 10 + (int) tr.charAt(i) - 48;
                     s = scintNACH_SS;
                     break;

                  case scintNACH_SS:
                     throw new HitException(7, "Falsches Zeitformat");
               }
               break;
            default:
               throw new HitException(7, "Falsches Zeichen in Zeit");
         }
      }

      // Ending before any minute digit counts as incomplete; every state from the first minute
      // digit onward is accepted.
      switch (s)
      {
         case scintVOR_HH:
            throw new HitException(7, "Eingabe f\u00fcr Zeit fehlt");
         case scintIN_HH:
         case scintNACH_HH:
         case scintVOR_MM:
            throw new HitException(7, "Eingabe f\u00fcr Zeit unvollst\u00e4ndig");
      }

      if (!(hr >= 0 && hr <= 23))
         throw new HitException(7, "Falsche Stundenangabe");
      if (!(mi >= 0 && mi <= 59))
         throw new HitException(7, "Falsche Minutenangabe");
      if (!(se >= 0 && se <= 59))
         throw new HitException(7, "Falsche Sekundenangabe");

      t.setHours(hr);
      t.setMinutes(mi);
      t.setSeconds(se);

      return s;
   }

   /**
    * Local day count as in the Date overload, but without its separate branch for negative
    * milliseconds; a null argument gives -1.
    */
   public static long slngDaySinceBegin(Timestamp datSS)
   {
      long        ret = -1L;
      final long  mSek_per_Day = 86400000;
      long        zoneOffsetMs;

      if (datSS != null)
      {

         zoneOffsetMs = (long) datSS.getTimezoneOffset() * 1000 * 60;
         ret = (datSS.getTime() - zoneOffsetMs) / mSek_per_Day;
      }

      return ret;
   }

   // Rundung: 0 = Tag des Timestamps, 1 = ab 12 Uhr Folgetag, 2 = bei jeder Uhrzeit > 0 Folgetag
   public static java.sql.Date
   sobjTsToDate(Timestamp ts, int rundung)
   {
      // The result's time is local midnight of a fresh 1.1.1998 date; only day, month and year are
      // copied, after rounding has moved the day. With rundung 1, 15.03.2024 12:00 gives
      // 16.03.2024 and 11:59 gives 15.03.2024. Any rundung other than 1 or 2 behaves like 0.
      java.sql.Date d = null;
      if (ts != null)
      {
         d = sobjSqlDate(98, 0, 1);
         int day = ts.getDate();
         if (rundung == 2)
         {
            if (ts.getHours() > 0 || ts.getMinutes() > 0 || ts.getSeconds() > 0 || ts.getNanos() > 0)
               day++;
         }
         else if (rundung == 1)
         {
            if (ts.getHours() >= 12)
               day++;
         }
         d.setDate(day);
         d.setMonth(ts.getMonth());
         d.setYear(ts.getYear());
      }
      return d;
   }


   public static java.sql.Timestamp
   sobjSqlDateToTs(java.sql.Date sqlDate)
   {
      return sobjSqlDateToTs(sqlDate, 0, 0, 0, 0);
   }


   /**
    * Combines a date's day with a clock time; mSek is multiplied by 1000 into the nanosecond
    * field, so it is taken in microseconds. A null sqlDate throws NullPointerException at once.
    */
   public static java.sql.Timestamp
   sobjSqlDateToTs(java.sql.Date sqlDate, int stunde, int minute, int sekunde, int mSek)
   {
      java.sql.Timestamp ts =
            sobjSqlTimestamp(sqlDate.getYear(), sqlDate.getMonth(),
                             sqlDate.getDate(), stunde, minute, sekunde, mSek * 1000);

      // The result is turned back into a date and compared by day. If the days differ, the fields
      // of both are printed to standard error and a NullPointerException is thrown.
      java.sql.Date dDelta = sobjTsToDate(ts, 0);
      boolean ok = sblnEquals(dDelta, sqlDate);
      if (!ok)
      {
         System.err.print("Date:");
         System.err.println(sqlDate);
         System.err.print("Year:");
         System.err.println(sqlDate.getYear());
         System.err.print("Mon :");
         System.err.println(sqlDate.getMonth());
         System.err.print("Date:");
         System.err.println(sqlDate.getDate());
         System.err.print("Day :");
         System.err.println(sqlDate.getDay());
         System.err.print("TS  :");
         System.err.println(ts);
         System.err.print("Dat2:");
         System.err.println(dDelta);
         System.err.print("Year:");
         System.err.println(dDelta.getYear());
         System.err.print("Mon :");
         System.err.println(dDelta.getMonth());
         System.err.print("Date:");
         System.err.println(dDelta.getDate());
         System.err.print("Day :");
         System.err.println(dDelta.getDay());
         throw new NullPointerException();
      }
      return ts;
   }



   /**
    * Strict timestamp parse. Text with a dot and no dash is read day-first as
    * "dd.MM.yyyy[/HH.mm.ss.micro]", and text with a dash is read year-first. Time parts may be
    * left off from the right and default to 0. The micro token is read as a number, so "5" means 5
    * microseconds. Values are checked by strCheckTs, while missing date tokens or non-numeric
    * parts surface as unchecked exceptions.
    */
   public final static java.sql.Timestamp sobjStrToSqlTS(String strTs)
   throws HitException
   {
      java.sql.Timestamp tsRet = sobjSqlTimestamp(98, 0, 1, 0, 0, 0, 0);

      String strTag = "0";
      String strMon = "0";
      String strJahr = "0";
      String strStu = "0";
      String strMin = "0";
      String strSek = "0";
      String strMic = "0";

      int tag = 0;
      int monat = 0;
      int jahr = 0;
      int stun = 0;
      int minu = 0;
      int sek = 0;
      int mykrosek = 0;

      // Text with both dots and dashes, such as "2024-03-15 10.30.00", goes to the year-first
      // branch.
      boolean seenDate = (strTs.indexOf(".") >= 0) ? true : false;
      boolean seenDateSql = (strTs.indexOf("-") >= 0) ? true : false;

      if (seenDate && !seenDateSql)
      {
         StringTokenizer st = new StringTokenizer(strTs, ".:/ ");
         strTag = st.nextToken();
         strMon = st.nextToken();
         strJahr = st.nextToken();
         strStu = (st.hasMoreTokens() ? st.nextToken() : "0");
         strMin = (st.hasMoreTokens() ? st.nextToken() : "0");
         strSek = (st.hasMoreTokens() ? st.nextToken() : "0");
         strMic = (st.hasMoreTokens() ? st.nextToken() : "0");

         tag = (Integer.valueOf(strTag)).intValue();
         monat = (Integer.valueOf(strMon)).intValue();
         jahr = (Integer.valueOf(strJahr)).intValue();
         stun = (Integer.valueOf(strStu)).intValue();
         minu = (Integer.valueOf(strMin)).intValue();
         sek = (Integer.valueOf(strSek)).intValue();
         mykrosek = (Integer.valueOf(strMic)).intValue();

         String msgCheck = strCheckTs(mykrosek, sek, minu, stun, tag, monat, jahr);
         if (msgCheck != null)
            throw new HitException(msgCheck);

         try
         {
            tsRet.setDate(tag);
            tsRet.setMonth(monat - 1);
            tsRet.setYear(jahr - 1900);
            tsRet.setHours(stun);
            tsRet.setMinutes(minu);
            tsRet.setSeconds(sek);
            tsRet.setNanos(mykrosek * 1000);
         }
         catch (Exception e1)
         {
            throw new HitException("Invalid Format (1) in HitHelper.sobjStrToSqlTS <"
                  + strTs + ">");
         }
      }
      else if (seenDateSql)
      {
         StringTokenizer st = new StringTokenizer(strTs, "-.:/ ");

         strJahr = st.nextToken();
         strMon = st.nextToken();
         strTag = st.nextToken();
         strStu = (st.hasMoreTokens() ? st.nextToken() : "0");
         strMin = (st.hasMoreTokens() ? st.nextToken() : "0");
         strSek = (st.hasMoreTokens() ? st.nextToken() : "0");
         strMic = (st.hasMoreTokens() ? st.nextToken() : "0");

         tag = (Integer.valueOf(strTag)).intValue();
         monat = (Integer.valueOf(strMon)).intValue();
         jahr = (Integer.valueOf(strJahr)).intValue();
         stun = (Integer.valueOf(strStu)).intValue();
         minu = (Integer.valueOf(strMin)).intValue();
         sek = (Integer.valueOf(strSek)).intValue();
         mykrosek = (Integer.valueOf(strMic)).intValue();

         String msgCheck = strCheckTs(mykrosek, sek, minu, stun, tag, monat, jahr);
         if (msgCheck != null)
            throw new HitException(msgCheck);

         try
         {
            tsRet.setDate(tag);
            tsRet.setMonth(monat - 1);
            tsRet.setYear(jahr - 1900);
            tsRet.setHours(stun);
            tsRet.setMinutes(minu);
            tsRet.setSeconds(sek);
            tsRet.setNanos(mykrosek * 1000);
         }
         catch (Exception e1)
         {
            throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlTS <"
                  + strTs + ">");
         }
      }
      else
      {
         throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlTS <"
               + strTs + ">, erwarte vollen Timestamp incl. Micros");
      }

      return tsRet;
   }

   public final static String sstrStrToSqlTS
   (String uhrzeit)
   throws HitException
   {
      java.sql.Timestamp t = sobjStrToSqlTS(uhrzeit);
      return t.toString();
   }

   /**
    * Delegates with time defaults of 0 and without padding the micro digits.
    */
   public final static int sintStrToSqlTimeStamp
   (String sObsolete, java.sql.Timestamp tsRet)
   throws HitException
   {
      return sintStrToSqlTimeStamp(sObsolete, tsRet, 0, false);
   }


   /**
    * Delegates with time defaults of 0, letting the caller choose whether short micro digits are
    * padded.
    */
   public final static int sintStrToSqlTimeStamp
   (String sObsolete, java.sql.Timestamp tsRet, boolean mikroAuffuellen)
   throws HitException
   {
      return sintStrToSqlTimeStamp(sObsolete, tsRet, 0, mikroAuffuellen);
   }


   /**
    * Parses into a new timestamp that starts at the epoch value and returns it.
    */
   public final static java.sql.Timestamp sobjStrToSqlTimeStamp
   (String sObsolete, boolean mikroAuffuellen)
   throws HitException
   {
      java.sql.Timestamp tsRet = sobjSqlTimestamp(0L);
      sintStrToSqlTimeStamp(sObsolete, tsRet, 0, mikroAuffuellen);
      return tsRet;
   }


   // zeitBisTagesende != 0: fehlende Zeitanteile werden mit 23:59:59.999999 statt 0 belegt
   public final static int sintStrToSqlTimeStamp
   (String sObsolete, java.sql.Timestamp tsRet, int zeitBisTagesende, boolean mikroAuffuellen)
   throws HitException
   {
      // Token parser for day-first timestamps. Tokens are split on . : / and space; day, month and
      // year are required, while hours, minutes, seconds and micro may be left off from the right
      // and take 0 or the end-of-day values. The return code names a defaulted part, e.g.
      // scintDateAppendStunde when only a date was given. It is scintDateAppendJahrhundertAkt
      // after a short year, or scintDateAppendNextDayWg24h for 24:00.
      int ret = 0;

      String strTag = "0";
      String strMon = null;
      String strJahr = null;
      String strStu = (zeitBisTagesende == 0 ? "0" : "23");
      String strMin = (zeitBisTagesende == 0 ? "0" : "59");
      String strSek = (zeitBisTagesende == 0 ? "0" : "59");
      String strMic = (zeitBisTagesende == 0 ? "0" : "999999");

      int tag = 0;
      int monat = 0;
      int jahr = 0;
      int stun = 0;
      int minu = 0;
      int sek = 0;
      int mykrosek = 0;

      // Dash-form input is first rewritten to the dotted form; other text passes through
      // unchanged.
      String strTs = sstrTimestampDb2ToStd(sObsolete);

      // Text from a '*' onward is ignored, unless the star is the first character.
      int sternZeichen = strTs.indexOf('*');

      if (sternZeichen > 0)
      {
         strTs = strTs.substring(0, sternZeichen);
      }

      StringTokenizer st = new StringTokenizer(strTs.trim(), ".:/ ");
      try
      {
         strTag = st.nextToken();
         if (st.hasMoreTokens())
         {
            strMon = st.nextToken();
            // Day and month without a year fail here on the missing token and report the format
            // message.
            strJahr = st.nextToken();
            if (st.hasMoreTokens())
            {
               strStu = st.nextToken();
               if (st.hasMoreTokens())
               {
                  strMin = st.nextToken();
                  if (st.hasMoreTokens())
                  {
                     strSek = st.nextToken();
                  }
                  else
                  {
                     ret = scintDateAppendSekunde;
                  }
                  if (st.hasMoreTokens())
                  {
                     strMic = st.nextToken();
                  }
                  else
                  {
                     ret = scintDateAppendMikro;
                  }
               }
               else
               {
                  ret = scintDateAppendMinute;
               }
            }
            else
            {
               ret = scintDateAppendStunde;
            }
         }
         else
         {
            // A single token may be "offen" or "ende" in any case, meaning 31.12.2100, the latest
            // date the range check accepts.
            if (strTag.equalsIgnoreCase("offen") ||
                  strTag.equalsIgnoreCase("ende"))
            {
               strTag = "31";
               strMon = "12";
               strJahr = "2100";
            }
         }
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Nicht im Format TT.MM.JJJJ/HH.NN.SS[.XXXXXX]");
      }


      // Each part is converted separately so the message names the part that failed.
      try
      {
         tag = HitHelpers.sobjInteger(strTag).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Tag");
      }
      try
      {
         monat = HitHelpers.sobjInteger(strMon).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Monat");
      }
      try
      {
         jahr = HitHelpers.sobjInteger(strJahr).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Jahr");
      }
      try
      {
         stun = HitHelpers.sobjInteger(strStu).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Stunde");
      }
      try
      {
         minu = HitHelpers.sobjInteger(strMin).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Minute");
      }

      try
      {
         sek = HitHelpers.sobjInteger(strSek).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Sekunde");
      }

      try
      {
         // Right-pads short micro digits, so "5" becomes "500000" and "123" becomes "123000";
         // without padding, "5" means 5 microseconds.
         if (mikroAuffuellen)
         {
            int mikrLn = strMic.length();
            if (mikrLn < 6)
               strMic = strMic + "000000".substring(0, 6 - mikrLn);
         }
         mykrosek = HitHelpers.sobjInteger(strMic).intValue();
      }
      catch (Exception e_o)
      {
         throw new HitException(7, "Fehler bei Mikro");
      }

      // Any token after the micro part rejects the text.
      if (st.hasMoreTokens())
      {
         throw new HitException(7, "Nicht im Format TT.MM.JJJJ/HH.NN.SS[.XXXXXX]");
      }


      // The length checks reject more than two digits even when the value fits, such as "015" as a
      // day.
      if (!(tag >= 1 && tag <= 31) || strTag.length() > 2)
      {
         throw new HitException(7, "Falsche Tagesangabe");
      }

      if (strMon == null || !(monat >= 1 && monat <= 12) || strMon.length() > 2)
      {
         throw new HitException(7, "Falsche Monatsangabe");
      }

      // A year 0..99 is read as 20xx, so "15.03.24" gives 2024. The same addition pushes a year
      // written with more than four characters beyond 2100, so the range check below rejects it.
      if (strJahr == null || (jahr >= 0 && jahr <= 99) || strJahr.length() > 4)
      {
         jahr += 2000;
         ret = scintDateAppendJahrhundertAkt;
      }
      if (!(jahr >= 1800 && jahr <= 2100))
         throw new HitException(7, "Falsche Jahresangabe");

      switch (monat)
      {
         case 2:
            if (tag > 29 ||
                  (tag > 28 && !sblnSchaltJahr(jahr)))
               throw new HitException(7, "Falsche Tagesangabe");
            break;
         case 4:
         case 6:
         case 9:
         case 11:
            if (tag > 30)
               throw new HitException(7, "Falsche Tagesangabe");
            break;
      }

      // 24:00 wird als 0:00 des Folgetages gespeichert
      if (stun == 24 && minu == 0 && sek == 0 && mykrosek == 0)
      {
         stun = 0;
         tag++;
         // For example, 31.12.2024/24.00 becomes 01.01.2025 00:00, using caaintMonatstage with the
         // leap-year row and a 0-based month index. 24:00 is handled before the hour range check,
         // so 24:00 with any nonzero minute, second or micro fails as a wrong hour.
         int schalt = sblnSchaltJahr(jahr) ? 1 : 0;
         if (tag > caaintMonatstage[schalt][monat - 1])
         {
            tag = 1;
            if (++monat > 12)
            {
               monat = 1;
               jahr++;
            }
         }
         ret = scintDateAppendNextDayWg24h;
      }

      // Each time part is limited to two digits and micro to six, in addition to the value ranges.
      if (stun < 0 || stun > 23 || strStu.length() > 2)
         throw new HitException(7, "Falsche Stundenangabe");
      if (minu < 0 || minu > 59 || strMin.length() > 2)
         throw new HitException(7, "Falsche Minutenangabe");
      if (sek < 0 || sek > 59 || strSek.length() > 2)
         throw new HitException(7, "Falsche Sekundenangabe");
      if (mykrosek < 0 || mykrosek > 999999 || strMic.length() > 6)
         throw new HitException(7, "Falsche Mikrosekundenangabe");

      // Fields go into the caller's tsRet, year first; nanos are the microseconds times 1000.
      tsRet.setYear(jahr - 1900);
      tsRet.setMonth(monat - 1);
      tsRet.setDate(tag);
      tsRet.setHours(stun);
      tsRet.setMinutes(minu);
      tsRet.setSeconds(sek);
      tsRet.setNanos(mykrosek * 1000);

      return ret;
   }


   /**
    * Formats a timestamp text the way sstrFormatHitDate formats a date, but all seven parts are
    * required in the dotted or the dashed form; a missing part ends in NoSuchElementException.
    * Micro digits are right-padded to six, so ".5" means 500000 microseconds. Empty or null text
    * gives null, and a null pattern throws HitException.
    */
   public final static String sstrFormatHitTS
   (String sObsolete, String dummyformat)
   throws HitException
   {
      if (dummyformat == null)
      {
         throw new HitException("Format NULL in HitHelper.sstrFormatHitTS");
      }

      String result = null;

      if (sObsolete != null && sObsolete.length() > 0)
      {
         java.sql.Timestamp tsRet = sobjSqlTimestamp(98, 0, 1, 0, 0, 0, 0);

         String strTag = "0";
         String strMon = "0";
         String strJahr = "0";
         String strStu = "0";
         String strMin = "0";
         String strSek = "0";
         String strMic = "0";

         int    tag = 0;
         int    monat = 0;
         int    jahr = 0;
         int    stun = 0;
         int    minu = 0;
         int    sek = 0;
         int    mykrosek = 0;

         boolean seenDate = (sObsolete.indexOf(".") >= 0) ? true : false;
         boolean seenDateSql = (sObsolete.indexOf("-") >= 0) ? true : false;

         if (seenDate && !seenDateSql)
         {
            StringTokenizer st = new StringTokenizer(sObsolete, ".:/ ");
            strTag = st.nextToken();
            strMon = st.nextToken();
            strJahr = st.nextToken();
            strStu = st.nextToken();
            strMin = st.nextToken();
            strSek = st.nextToken();
            strMic = st.nextToken();

            tag = (Integer.valueOf(strTag)).intValue();
            monat = (Integer.valueOf(strMon)).intValue();
            jahr = (Integer.valueOf(strJahr)).intValue();
            stun = (Integer.valueOf(strStu)).intValue();
            minu = (Integer.valueOf(strMin)).intValue();
            sek = (Integer.valueOf(strSek)).intValue();
            mykrosek = (Integer.valueOf(sstrMikroPad0(strMic))).intValue();

            String msgCheck = strCheckTs(mykrosek, sek, minu, stun, tag, monat, jahr);
            if (msgCheck != null)
               throw new HitException(msgCheck);

            try
            {
               tsRet.setDate(tag);
               tsRet.setMonth(monat - 1);
               tsRet.setYear(jahr - 1900);
               tsRet.setHours(stun);
               tsRet.setMinutes(minu);
               tsRet.setSeconds(sek);
               tsRet.setNanos(mykrosek * 1000);
            }
            catch (Exception e1)
            {
               throw new HitException("Invalid Format (1) in HitHelper.sstrFormatHitTS <"
                     + sObsolete + ">");
            }
         }
         else if (seenDateSql)
         {
            StringTokenizer st = new StringTokenizer(sObsolete, "-.:/ ");

            strJahr = st.nextToken();
            strMon = st.nextToken();
            strTag = st.nextToken();
            strStu = st.nextToken();
            strMin = st.nextToken();
            strSek = st.nextToken();
            strMic = st.nextToken();

            tag = (Integer.valueOf(strTag)).intValue();
            monat = (Integer.valueOf(strMon)).intValue();
            jahr = (Integer.valueOf(strJahr)).intValue();
            stun = (Integer.valueOf(strStu)).intValue();
            minu = (Integer.valueOf(strMin)).intValue();
            sek = (Integer.valueOf(strSek)).intValue();
            mykrosek = (Integer.valueOf(sstrMikroPad0(strMic))).intValue();

            String msgCheck = strCheckTs(mykrosek, sek, minu, stun, tag, monat, jahr);
            if (msgCheck != null)
               throw new HitException(msgCheck);

            try
            {
               tsRet.setDate(tag);
               tsRet.setMonth(monat - 1);
               tsRet.setYear(jahr - 1900);
               tsRet.setHours(stun);
               tsRet.setMinutes(minu);
               tsRet.setSeconds(sek);
               tsRet.setNanos(mykrosek * 1000);
            }
            catch (Exception e1)
            {
               throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitTS <"
                     + sObsolete + ">");
            }
         }
         else
         {
            throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitTS <"
                  + sObsolete + ">, erwarte vollen Timestamp incl. Micros");
         }
         result = sstrFormatHitTS(tsRet, dummyformat);
      }
      return result;
   }

   /**
    * SimpleDateFormat's S field counts milliseconds, so microseconds have to be placed in the
    * pattern as digits before formatting. They are formatted with at least as many digits as the
    * run of S has, and a shorter run still prints every digit of the value. Digits are not pattern
    * letters, so SimpleDateFormat copies them as they stand. With a timestamp present, any
    * exception, including one from a null pattern, becomes HitException.
    */
   public static String sstrFormatHitTS(Timestamp ts, String dummyformat)
   throws HitException
   {
      String result = null;

      try
      {
         if (ts != null)
         {
            int myIdx = dummyformat.indexOf('S');
            if (myIdx >= 0)
            {
               // Folge von 'S' durch die Mikrosekunden ersetzen
               int anzahlS = 1;
               StringBuffer sbFmt = new StringBuffer("0");
               int maxLen = dummyformat.length();
               while (++myIdx < maxLen)
               {
                  if (dummyformat.charAt(myIdx) == 'S')
                  {
                     sbFmt.append('0');
                     anzahlS++;
                  } else
                     break;
               }
               dummyformat = HitHelpers.sstrTranslate(dummyformat,
                                                      dummyformat.substring(myIdx - anzahlS, myIdx),
                                                      new DecimalFormat(sbFmt.toString()).format(ts.getNanos() / 1000));

            }
            SimpleDateFormat sdf = new SimpleDateFormat(dummyformat);
            result = sdf.format(ts);
         }
         return result;
      }
      catch (Exception e1)
      {
         throw new HitException("Invalid Format in HitHelper.sstrFormatHitTS <"
               + dummyformat + ">");
      }
   }

   /**
    * Right-pads to six digits, so "12" becomes "120000"; text of six or more characters is
    * returned unchanged. A null argument throws NullPointerException.
    */
   public final static String sstrMikroPad0(String mikrSekString)
   {
      int mikrLn = mikrSekString.length();
      if (mikrLn < 6 && (mikrLn >= 0))
         mikrSekString = mikrSekString + "000000".substring(mikrLn);
      return mikrSekString;
   }


   public final static String sstrToStringMilliShort(java.sql.Timestamp datum)
   {
      return sstrToString(datum, 1);
   }

   public final static String sstrToString(java.sql.Timestamp datum)
   {
      return sstrToString(datum, 1);
   }

   public final static String sstrToString_depri(java.sql.Timestamp datum)
   {
      return sstrToString(datum, 2);
   }


   public final static String sstrToStringMilliExact(java.sql.Timestamp datum)
   {
      return sstrToString(datum, 2);
   }


   /**
    * Date part only, as dd.MM.yyyy.
    */
   public final static String sstrToStringDate(java.sql.Timestamp datum)
   {
      return sstrToStringDate(datum, null);
   }


   public final static String sstrToStringDate(java.sql.Timestamp datum, String fillup)
   {
      return (sstrToString(datum, 3, fillup));
   }


   public final static String sstrToString(java.sql.Timestamp datum, int frmtNummer)
   {
      return sstrToString(datum, frmtNummer, null);
   }

   public final static String sstrToString(java.sql.Timestamp datum, int frmtNummer, boolean doTrimMinuteOnZero)
   {
      return sstrToString(datum, frmtNummer, doTrimMinuteOnZero, null);
   }

   public final static String sstrToString(java.sql.Timestamp datum, int frmtNummer, String fillup)
   {
      return sstrToString(datum, frmtNummer, false, fillup);
   }

   // frmtNummer: 1 = Mikros ohne fuehrende Nullen, 2 = Mikros 6-stellig, 3 = nur Datum, 4 = bis Minute
   public final static String sstrToString(java.sql.Timestamp datum, int frmtNummer, boolean doTrimMinuteOnZero, String fillup)
   {
      // The text always starts with dd.MM.yyyy; unless frmtNummer is 3, /HH.mm follows, then .ss
      // and the micro part. doTrimMinuteOnZero drops trailing zero parts: midnight gives just the
      // date, 10:30:00 gives "15.03.2024/10.30", and 10:30:05 gives "15.03.2024/10.30.05". Format
      // 1 prints 5 microseconds as ".5", format 2 as ".000005". A null timestamp yields fillup.
      String ret = fillup;

      if (datum != null)
      {
         int    unidatum;
         StringBuffer sb = new StringBuffer(27);

         unidatum = datum.getDate();
         if (unidatum < 10)
            sb.append('0');
         sb.append(unidatum);
         sb.append('.');

         unidatum = datum.getMonth() + 1;
         if (unidatum < 10)
            sb.append('0');
         sb.append(unidatum);
         sb.append('.');

         unidatum = datum.getYear() + 1900;
         sb.append(unidatum);

         if (frmtNummer != 3)
         {
            int stun = datum.getHours();
            int minu = datum.getMinutes();
            int sekt = datum.getSeconds();
            int mysekt = datum.getNanos() / 1000;

            if (!doTrimMinuteOnZero || stun > 0 || minu > 0 || sekt > 0 || mysekt > 0)
            {
               sb.append('/');
               if (stun < 10)
                  sb.append('0');
               sb.append(stun);
               sb.append('.');

               if (minu < 10)
                  sb.append('0');
               sb.append(minu);

               if (frmtNummer != 4)
               {
                  if (!doTrimMinuteOnZero || sekt > 0 || mysekt > 0)
                  {
                     sb.append('.');
                     if (sekt < 10)
                        sb.append('0');
                     sb.append(sekt);

                     if (!doTrimMinuteOnZero || mysekt > 0)
                     {
                        sb.append('.');
                        if (frmtNummer == 1)
                        {
                           sb.append(mysekt);
                        }
                        else if (frmtNummer == 2)
                        {
                           // Pads to six digits so the fraction reads as microseconds; 4200 gets
                           // "00" and prints as 004200.
                           if (mysekt < 10)
                              sb.append("00000");
                           else if (mysekt < 100)
                              sb.append("0000");
                           else if (mysekt < 1000)
                              sb.append("000");
                           else if (mysekt < 10000)
                              sb.append("00");
                           else if (mysekt < 100000)
                              sb.append('0');

                           sb.append(mysekt);
                        }
                     }
                  }
               }
            }
         }

         ret = sb.toString();
      }
      return ret;
   }


   /**
    * Rewrites exactly "yyyy-MM-dd", with digits in all eight number positions, to "dd.MM.yyyy";
    * "2024-03-15" gives "15.03.2024". Any other text, null included, is returned unchanged, so
    * callers can pass every input through it.
    */
   public final static String sstrDateDb2ToStd(String db2format)
   {
      if (db2format != null && db2format.length() == 10
            && db2format.charAt(4) == '-' && db2format.charAt(7) == '-')
      {
         for (int i = 0; i <= 3; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 5; i <= 6; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 8; i <= 9; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;

         return db2format.substring(8, 10) + '.' + db2format.substring(5, 7)
               + '.' + db2format.substring(0, 4);
      }
      else
         return db2format;
   }


   /**
    * Rewrites the dashed timestamp forms "yyyy-MM-dd-HH.mm.ss[.ffffff]", or the same with a space
    * and colons, to "dd.MM.yyyy/" followed by the time text from position 11 unchanged. The
    * tokenizer of sintStrToSqlTimeStamp also splits on colons, so both separators work there.
    * "2024-03-15 10:30:00.5" gives "15.03.2024/10:30:00.5". Other text, null included, is returned
    * unchanged.
    */
   public final static String sstrTimestampDb2ToStd(String db2format)
   {
      int ln = db2format == null ? 0 : db2format.length();

      if (db2format != null && ln >= 19
            && db2format.charAt(4) == '-' && db2format.charAt(7) == '-'
            && (db2format.charAt(10) == ' ' || db2format.charAt(10) == '-')
            && (db2format.charAt(13) == '.' || db2format.charAt(13) == ':')
            && (db2format.charAt(16) == '.' || db2format.charAt(16) == ':')
            && (ln <= 19 || db2format.charAt(19) == '.'))
      {
         for (int i = 0; i <= 3; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 5; i <= 6; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 8; i <= 9; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 11; i <= 12; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 14; i <= 15; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 17; i <= 18; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;
         for (int i = 20; i < ln; i++)
            if (!Character.isDigit(db2format.charAt(i)))
               return db2format;

         return db2format.substring(8, 10) + '.' + db2format.substring(5, 7)
               + '.' + db2format.substring(0, 4) + '/' + db2format.substring(11);
      }
      else
         return db2format;
   }

   /**
    * Also accepts the ten-character date wrapped in single quotes, the shape that _sstrToDb2String
    * produces.
    */
   public final static String sstrDateDb2ToStdX(String db2format)
   {
      if (db2format != null)
      {
         int ln;
         ln = db2format.length();
         if (ln == 12 && db2format.charAt(0) == '\'' && db2format.charAt(ln - 1) == '\'')
            return sstrDateDb2ToStd(db2format.substring(1, ln - 1));
      }
      return sstrDateDb2ToStd(db2format);
   }

   public final static String sstrTimestampDb2ToStdX(String db2format)
   {
      if (db2format != null)
      {
         int ln = db2format.length();
         if (ln >= 12 && db2format.charAt(0) == '\'' && db2format.charAt(ln - 1) == '\'')
            return sstrTimestampDb2ToStd(db2format.substring(1, ln - 1));
      }
      return sstrTimestampDb2ToStd(db2format);
   }

   /**
    * Strips the quotes of a quoted time of at least four characters; other text is returned
    * unchanged.
    */
   public final static String sstrTimeDb2ToStdX(String time)
   {
      if (time != null)
      {
         int ln = time.length();
         if (ln >= 4 && time.charAt(0) == '\'' && time.charAt(ln - 1) == '\'')
            return time.substring(1, ln - 1);
      }
      return time;
   }

   public final static String _sstrToDb2String(java.sql.Timestamp datum)
   {
      return _sstrToDBxString(datum, '-', '-', '-', '.', '.', '.');
   }

   public final static String _sstrToPostgreString(java.sql.Timestamp datum)
   {
      return _sstrToDBxString(datum, '-', '-', ' ', ':', ':', '.');
   }

   /**
    * Full quoted timestamp literal with six microsecond digits and caller-chosen separators.
    * _sstrToDb2String gives '2024-03-15-10.30.00.000123' and _sstrToPostgreString gives
    * '2024-03-15 10:30:00.000123'. A null timestamp gives null.
    */
   private final static String _sstrToDBxString
   (java.sql.Timestamp datum,
    char sepDate1, char sepDate2, char sepDate3,
    char sepTime1, char sepTime2, char sepRest
   )
   {
      if (datum == null)
      {
         return null;
      }

      StringBuffer buf = new StringBuffer("'");

      int unidatum = datum.getYear() + 1900;
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate1);

      unidatum = datum.getMonth() + 1;
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate2);

      unidatum = datum.getDate();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepDate3);

      unidatum = datum.getHours();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepTime1);

      unidatum = datum.getMinutes();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepTime2);

      unidatum = datum.getSeconds();
      if (unidatum < 10)
      {
         buf.append('0');
      }
      buf.append(unidatum).append(sepRest);

      unidatum = datum.getNanos() / 1000;
      if (unidatum < 10)
         buf.append("00000");
      else if (unidatum < 100)
         buf.append("0000");
      else if (unidatum < 1000)
         buf.append("000");
      else if (unidatum < 10000)
         buf.append("00");
      else if (unidatum < 100000)
         buf.append('0');

      buf.append(unidatum).append('\'');

      String ret = buf.toString();

      return ret;
   }

   /**
    * Gregorian rule: divisible by 4 but not by 100, or divisible by 400; so 1900 is not a leap
    * year, while 2000 and 2024 are.
    */
   public final static boolean sblnSchaltJahr(int jahr)
   {
      boolean schaltJahr = false;
      if ((jahr % 4 == 0 && jahr % 100 != 0) || jahr % 400 == 0)
      {
         schaltJahr = true;
      }
      return schaltJahr;
   }

   /**
    * Current year as a four-digit number.
    */
   public final static int sintGetHeuer()
   {
      return sobjSqlDateHeute().getYear() + 1900;
   }

   public final static int sintGetJahr(java.sql.Date d)
   {
      return d.getYear() + 1900;
   }



   /**
    * Sunday comes first, so each index equals Calendar's DAY_OF_WEEK minus one; sintGetWochentag
    * returns that index.
    */
   private static String[] csastrWochentage =
   {
      "SO", "MO", "DI", "MI", "DO", "FR", "SA"
   };
   /**
    * Finest non-zero component of a timestamp, as chosen by sintGetResulution.
    */
   public final static int scintRESOLUTION_NULL = 0;
   public final static int scintRESOLUTION_DATE = 1;
   public final static int scintRESOLUTION_HOUR = 2;
   public final static int scintRESOLUTION_MIN  = 3;
   public final static int scintRESOLUTION_SEC  = 4;
   public final static int scintRESOLUTION_NANO = 5;

   /**
    * Matches the first two letters without regard to case: "Montag" gives 1, "so" gives 0 and
    * anything unmatched gives -1. A null argument throws NullPointerException.
    */
   public final static int sintGetWochentag(String s)
   {
      if (s.length() > 2)
         s = s.substring(0, 2);

      int i = 6;
      while (i >= 0)
      {
         if (csastrWochentage[i].equalsIgnoreCase(s))
            break;
         i--;
      }
      return i;
   }



   public final static String sstrToString(java.sql.Time datum)
   {
      return sstrToString(datum, null);
   }

   /**
    * HH.mm.ss with dots and zero-padded fields; fillup for a null time.
    */
   public final static String sstrToString(java.sql.Time uhrzeit, String fillup)
   {
      String ret = fillup;

      if (uhrzeit != null)
      {
         StringBuffer sb = new StringBuffer(12);

         int unidatum = uhrzeit.getHours();
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum).append('.');

         unidatum = uhrzeit.getMinutes();
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum).append('.');

         unidatum = uhrzeit.getSeconds();
         if (unidatum < 10)
         {
            sb.append('0');
         }
         sb.append(unidatum);

         ret = sb.toString();
      }
      return ret;
   }


   /**
    * Half-open interval: von is inside and bis is not. A missing bound or timestamp counts as
    * inside.
    */
   public final static boolean sblnTsIsInIntervall(Timestamp ts, Timestamp von, Timestamp bis)
   {
      if (ts == null || von == null || bis == null)
         return true;

      if (ts.before(von))
         return false;
      if (ts.before(bis))
         return true;

      return false;
   }

   /**
    * Widens the timestamp bounds to whole days, taking von down to its day and bis up to the next
    * day when it has any time part, then compares inclusively by day. With bis at 15.03.2024
    * 10:00, the date 16.03.2024 still counts as inside; with bis exactly at midnight it does not.
    * Any null counts as inside.
    */
   public final static boolean sblnDateIsInIntervall(Date date, Timestamp von, Timestamp bis)
   {
      if (date == null || von == null || bis == null)
         return true;

      Date vonD = sobjTsToDate(von, 0);
      Date bisD = sobjTsToDate(bis, 2);

      return sblnBetween(date, vonD, bisD);
   }

   /**
    * Checks from nanos up to hours: 10:00:30 gives scintRESOLUTION_SEC, exact midnight gives
    * scintRESOLUTION_DATE, and null gives scintRESOLUTION_NULL.
    */
   public static int sintGetResulution(Timestamp stamp)
   {
      int ret = scintRESOLUTION_NULL;
      if (stamp != null)
      {
         if (stamp.getNanos() > 0)
         {
            ret = scintRESOLUTION_NANO;
         }
         else if (stamp.getSeconds() > 0)
         {
            ret = scintRESOLUTION_SEC;
         }
         else if (stamp.getMinutes() > 0)
         {
            ret = scintRESOLUTION_MIN;
         }
         else if (stamp.getHours() > 0)
         {
            ret = scintRESOLUTION_HOUR;
         }
         else
         {
            ret = scintRESOLUTION_DATE;
         }
      }
      return ret;
   }



   /**
    * Duration from start to end as end minus start; a reversed pair gives a leading minus.
    */
   public static String sstrFormatMilliDifferenz(long mSekStart, long mSekBis)
   {
      return sstrFormatMilliDifferenz(mSekBis - mSekStart);
   }

   public static String sstrFormatMilliDifferenz(long mSekDf)
   {
      return sstrFormatMilliDifferenz(mSekDf, true);
   }

   /**
    * Human-readable duration: the millisecond count is split into ms, seconds, minutes, hours and
    * days, and the MessageFormat pattern grows with the largest non-zero unit. 3723004 gives
    * "1h02m03.004s", 250 gives "0.250s" and two days give "2d 00h00m00.000s"; without withMs the
    * millisecond part is left off. Any exception is returned as text starting with "Sek?=".
    */
   public static String sstrFormatMilliDifferenz(long mSekDf, boolean withMs)
   {
      String ret = null;
      try
      {
         boolean minusVzc = mSekDf < 0;
         if (minusVzc)
            mSekDf = -mSekDf;
         String msFormat = (withMs ? ".{0,number,000}" : "");
         String format = "0" + msFormat + "s";

         int myMs = (int) (mSekDf % 1000);
         long sekunden = mSekDf / 1000;
         if (sekunden > 0)
            format = "{1,number,#}" + msFormat + "s";

         int mySec = (int) (sekunden % 60);
         long minuten = sekunden / 60;
         if (minuten > 0)
            format = "{2,number,#}m{1,number,00}" + msFormat + "s";

         int myMin = (int) (minuten % 60);
         long stunden = minuten / 60;
         if (stunden > 0)
            format = "{3,number,#}h{2,number,00}m{1,number,00}" + msFormat + "s";

         int myHr = (int) (stunden % 24);
         long tage = stunden / 24;
         if (tage > 0)
            format = "{4,number,#}d {3,number,00}h{2,number,00}m{1,number,00}" + msFormat + "s";

         ret = (minusVzc ? "-" : "") + new MessageFormat(format).format(new Object[]
                                                                        {
                                                                        Integer.valueOf(myMs),
                                                                        Integer.valueOf(mySec), Integer.valueOf(myMin),
                                                                        Integer.valueOf(myHr), Long.valueOf(tage)
                                                                        });
      }
      catch (Exception e)
      {
         ret = "Sek?=" + e.toString();
      }
      return ret;
   }

   /**
    * Removes one pair of enclosing single quotes when the text has at least four characters.
    */
   static public String sstrStripHK(String s)
   {
      if( s != null )
      {
         int ln = s.length();
         if( ln >= 4 && s.charAt(0) == '\'' && s.charAt(ln - 1) == '\'')
            return( s.substring(1,ln-1));
      }
      return s;
   }

   /**
    * Approximate months for a day count, at 365/12 days per month and truncated: 100 gives 1200 /
    * 365 = 3.
    */
   static public int sintMonateForTage(int x)
   {
      return( x * 12 / 365 );
   }
}
