/*
 * Checks the static date and time helpers of HitSimpleDTS against fixed expected values: calendar
 * weeks, day and month arithmetic, date comparisons, day counts from fixed origins, string parsing
 * and timestamp intervals. The fields build reference dates around the 1990/1991 year end, which
 * several tests share and none changes. Most tests call one helper and compare its result, often
 * as text, with a literal, while wrapper blocks turn any exception into a logged failure.
 * sobjUtilDate, sobjSqlDate and sobjSqlTimestamp take the year minus 1900 and a zero-based month
 * (2019 - 1900, 11, 15 gives 2019-12-15), whereas sintMonatstage takes a plain year and a
 * one-based month.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.ServerTestCase;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Test-Klasse für die Klasse HitSimpleDTS
 */
public class HitSimpleDTSTest extends ServerTestCase {

    // Vergleichsdaten
    Date objThisUtilDate30121990 = HitSimpleDTS.sobjUtilDate(90, 11, 30, 0, 0,
            0);
    /**
     * With its neighbours this forms three consecutive days, 30.12.1990, 31.12.1990 and
     * 01.01.1991, so the before, equals and after tests cross a month and a year boundary; the
     * arguments are year minus 1900, zero-based month, day, then hour, minute and second.
     */
    Date objThisUtilDate31121990 = HitSimpleDTS.sobjUtilDate(90, 11, 31, 0, 0,
            0);
    Date objThisUtilDate01011991 = HitSimpleDTS.sobjUtilDate(91, 0, 1, 0, 0, 0);
    /**
     * The same three days as java.sql.Date values; testSobjDateAddDays and
     * testSobjDateJahresBeginn start from these.
     */
    java.sql.Date objThisSqlDate30121990 = HitSimpleDTS.sobjSqlDate(90, 11, 30);
    java.sql.Date objThisSqlDate31121990 = HitSimpleDTS.sobjSqlDate(90, 11, 31);
    java.sql.Date objThisSqlDate01011991 = HitSimpleDTS.sobjSqlDate(91, 0, 1);
    /**
     * Midnight timestamps for 30 and 31 December 1990; the trailing argument after the seconds is
     * zero here.
     */
    Timestamp objThisSqlTs30121990 = HitSimpleDTS.sobjSqlTimestamp(90, 11, 30,
            0, 0, 0, 0);
    Timestamp objThisSqlTs31121990 = HitSimpleDTS.sobjSqlTimestamp(90, 11, 31,
            0, 0, 0, 0);
    /**
     * The same two days at 23:59:59 with a nonzero trailing value 123456, so the add-days and
     * add-seconds tests also check that time of day and that trailing part survive the shift;
     * Timestamp.equals compares nanoseconds as well as milliseconds.
     */
    Timestamp objThisSqlTs30121990x = HitSimpleDTS.sobjSqlTimestamp(90, 11, 30,
            23, 59, 59, 123456);
    Timestamp objThisSqlTs31121990x = HitSimpleDTS.sobjSqlTimestamp(90, 11, 31,
            23, 59, 59, 123456);

    /**
     * Walks day by day through two year ends and compares every computed line with astrCheck:
     * 15.12.2019 to 14.01.2020, where 30.12.2019 already belongs to week 1 of 2020, and 15.12.2015
     * to 14.01.2016, where 28.12.2015 starts week 53 and 01.01.2016 to 03.01.2016 still count as
     * week 53 of 2015. The table has weeks run from Monday (WoT 1) to Sunday (WoT 7), and KwJ can
     * differ from the calendar year.
     */
    @SuppressWarnings("deprecation")
	public void testKW() {
    	// Index 0 and the last entry are empty padding: intI is raised before each lookup, so the
    	// two 31-day loops read entries 1 to 62 and the final empty string is never read. The
    	// entries must follow the loops in order: 17 December days and 14 January days for
    	// 2019/2020, then the same for 2015/2016.
    	String[] astrCheck = { 
    			  ""
    		// 2019
    		, "Date=[2019-12-15], String=[15.12.2019], WoT=[7], KwJ=[2019], Kw=[50], FDoW=[09.12.2019]"
    		, "Date=[2019-12-16], String=[16.12.2019], WoT=[1], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-17], String=[17.12.2019], WoT=[2], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-18], String=[18.12.2019], WoT=[3], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-19], String=[19.12.2019], WoT=[4], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-20], String=[20.12.2019], WoT=[5], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-21], String=[21.12.2019], WoT=[6], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-22], String=[22.12.2019], WoT=[7], KwJ=[2019], Kw=[51], FDoW=[16.12.2019]"
    		, "Date=[2019-12-23], String=[23.12.2019], WoT=[1], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-24], String=[24.12.2019], WoT=[2], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-25], String=[25.12.2019], WoT=[3], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-26], String=[26.12.2019], WoT=[4], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-27], String=[27.12.2019], WoT=[5], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-28], String=[28.12.2019], WoT=[6], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-29], String=[29.12.2019], WoT=[7], KwJ=[2019], Kw=[52], FDoW=[23.12.2019]"
    		, "Date=[2019-12-30], String=[30.12.2019], WoT=[1], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2019-12-31], String=[31.12.2019], WoT=[2], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		// 2020
    		, "Date=[2020-01-01], String=[01.01.2020], WoT=[3], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2020-01-02], String=[02.01.2020], WoT=[4], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2020-01-03], String=[03.01.2020], WoT=[5], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2020-01-04], String=[04.01.2020], WoT=[6], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2020-01-05], String=[05.01.2020], WoT=[7], KwJ=[2020], Kw=[1], FDoW=[30.12.2019]"
    		, "Date=[2020-01-06], String=[06.01.2020], WoT=[1], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-07], String=[07.01.2020], WoT=[2], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-08], String=[08.01.2020], WoT=[3], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-09], String=[09.01.2020], WoT=[4], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-10], String=[10.01.2020], WoT=[5], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-11], String=[11.01.2020], WoT=[6], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-12], String=[12.01.2020], WoT=[7], KwJ=[2020], Kw=[2], FDoW=[06.01.2020]"
    		, "Date=[2020-01-13], String=[13.01.2020], WoT=[1], KwJ=[2020], Kw=[3], FDoW=[13.01.2020]"
    		, "Date=[2020-01-14], String=[14.01.2020], WoT=[2], KwJ=[2020], Kw=[3], FDoW=[13.01.2020]"
    		// 2015
    		, "Date=[2015-12-15], String=[15.12.2015], WoT=[2], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-16], String=[16.12.2015], WoT=[3], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-17], String=[17.12.2015], WoT=[4], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-18], String=[18.12.2015], WoT=[5], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-19], String=[19.12.2015], WoT=[6], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-20], String=[20.12.2015], WoT=[7], KwJ=[2015], Kw=[51], FDoW=[14.12.2015]"
    		, "Date=[2015-12-21], String=[21.12.2015], WoT=[1], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-22], String=[22.12.2015], WoT=[2], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-23], String=[23.12.2015], WoT=[3], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-24], String=[24.12.2015], WoT=[4], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-25], String=[25.12.2015], WoT=[5], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-26], String=[26.12.2015], WoT=[6], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-27], String=[27.12.2015], WoT=[7], KwJ=[2015], Kw=[52], FDoW=[21.12.2015]"
    		, "Date=[2015-12-28], String=[28.12.2015], WoT=[1], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2015-12-29], String=[29.12.2015], WoT=[2], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2015-12-30], String=[30.12.2015], WoT=[3], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2015-12-31], String=[31.12.2015], WoT=[4], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		// 2016
    		, "Date=[2016-01-01], String=[01.01.2016], WoT=[5], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2016-01-02], String=[02.01.2016], WoT=[6], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2016-01-03], String=[03.01.2016], WoT=[7], KwJ=[2015], Kw=[53], FDoW=[28.12.2015]"
    		, "Date=[2016-01-04], String=[04.01.2016], WoT=[1], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-05], String=[05.01.2016], WoT=[2], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-06], String=[06.01.2016], WoT=[3], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-07], String=[07.01.2016], WoT=[4], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-08], String=[08.01.2016], WoT=[5], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-09], String=[09.01.2016], WoT=[6], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-10], String=[10.01.2016], WoT=[7], KwJ=[2016], Kw=[1], FDoW=[04.01.2016]"
    		, "Date=[2016-01-11], String=[11.01.2016], WoT=[1], KwJ=[2016], Kw=[2], FDoW=[11.01.2016]"
    		, "Date=[2016-01-12], String=[12.01.2016], WoT=[2], KwJ=[2016], Kw=[2], FDoW=[11.01.2016]"
    		, "Date=[2016-01-13], String=[13.01.2016], WoT=[3], KwJ=[2016], Kw=[2], FDoW=[11.01.2016]"
    		, "Date=[2016-01-14], String=[14.01.2016], WoT=[4], KwJ=[2016], Kw=[2], FDoW=[11.01.2016]"
    		, ""
    	};
        // Running table index shared by both loops; it is not reset between them, so the second
        // loop continues at 32.
        int intI = 0;
        // Start of the first run, 2019-12-15, given as year 2019 - 1900 and December as month 11.
        @SuppressWarnings({"deprecation" })
		java.sql.Date objDate = HitSimpleDTS.sobjSqlDate(2019 - 1900 , 11, 15);
        // 31 passes cover 15 December to 14 January; each pass checks the current date, then
        // advances it by one day through sobjSqlDateAddDays, which must carry over month and year
        // ends.
        for (int i = 1; i <= 31; i++) {
        	intI++;
            checkKW(intI, objDate, astrCheck[intI]);
            objDate = HitSimpleDTS.sobjSqlDateAddDays(objDate, 1);
        }
		// Second run restarts at 2015-12-15; the table rows from index 32 on describe this year
		// end, in which 2015 has 53 weeks.
		objDate = HitSimpleDTS.sobjSqlDate(2015 - 1900, 11, 15);
        for (int i = 1; i <= 31; i++) {
        	intI++;
            checkKW(intI, objDate, astrCheck[intI]);
            objDate = HitSimpleDTS.sobjSqlDateAddDays(objDate, 1);
        }
    }

    /**
     * Builds one line in the table's format from sstrToString, sintToWeekday, sintToKwJ, sintToKw
     * and sobjFirstDayOfKW, logs it and asserts it equals the expected row, so a single wrong
     * field fails with both full lines visible.
     */
    private void checkKW(int scopIndex, final java.sql.Date scobjDate, String pstrCheck) {
        // Date in dd.MM.yyyy form as the table's String field expects, e.g. 15.12.2019.
        String s = HitSimpleDTS.sstrToString(scobjDate);
        final int sintWT = HitSimpleDTS.sintToWeekday(scobjDate);
        // Week year and week number are taken separately but belong together: 2019-12-30 yields
        // week year 2020 with week 1 although its calendar year is 2019.
        final int sintKwJ = HitSimpleDTS.sintToKwJ(scobjDate);
        // Feeding KwJ and Kw back into sobjFirstDayOfKW gives the Monday of that week, so FDoW
        // cross-checks the pair: for 01.01.2016, week 53 of 2015 leads back to 28.12.2015.
        final int sintKw = HitSimpleDTS.sintToKw(scobjDate);
        // Zum Vergleich
        String s2 = HitSimpleDTS.sstrToString(HitSimpleDTS.sobjFirstDayOfKW(sintKwJ, sintKw));
        // Nun alles als String bauen
        String s3 = "Date=[" + scobjDate + "], String=[" + s + "], WoT=["
                + sintWT + "], KwJ=[" + sintKwJ + "], Kw=[" + sintKw
                + "], FDoW=[" + s2 + "]";
        // Logged before the assertion so the computed line is recorded even when the comparison
        // fails.
        log(s3);
        // Vergleichen
        assertEquals(pstrCheck, s3);

    }

    /**
     * Checks which earlier calendar week is selected on a given day and until which date that
     * selection holds, once without and once with three grace days, using helpers that compute
     * both values. All dates lie in July and August 2020, built as year 120 (2020 - 1900) with
     * zero-based month 6 for July and 7 for August; 20.07.2020 is a Monday.
     */
    public void testKwKulanz() {
        java.sql.Date objDate20072020 = HitSimpleDTS.sobjSqlDate(120, 6, 20);
        java.sql.Date objDate21072020 = HitSimpleDTS.sobjSqlDate(120, 6, 21);
        java.sql.Date objDate23072020 = HitSimpleDTS.sobjSqlDate(120, 6, 23);
        java.sql.Date objDate24072020 = HitSimpleDTS.sobjSqlDate(120, 6, 24);
        java.sql.Date objDate25072020 = HitSimpleDTS.sobjSqlDate(120, 6, 25);
        java.sql.Date objDate26072020 = HitSimpleDTS.sobjSqlDate(120, 6, 26);
        java.sql.Date objDate27072020 = HitSimpleDTS.sobjSqlDate(120, 6, 27);
        java.sql.Date objDate28072020 = HitSimpleDTS.sobjSqlDate(120, 6, 28);
        HitSimpleDTS.sobjSqlDate(120, 6, 29);
        java.sql.Date objDate30072020 = HitSimpleDTS.sobjSqlDate(120, 6, 30);
        java.sql.Date objDate31072020 = HitSimpleDTS.sobjSqlDate(120, 6, 31);
        java.sql.Date objDate03082020 = HitSimpleDTS.sobjSqlDate(120, 7, 3);
        java.sql.Date objDate06082020 = HitSimpleDTS.sobjSqlDate(120, 7, 6);
        // ohne Kulanz: gueltig bis zum naechsten Montag
        checkKwKulanzOhne(objDate20072020, 2020, 28, objDate27072020);
        // Monday 20.07 goes back eight days to Sunday 12.07, week 28, while Tuesday 21.07 goes
        // back to Monday 13.07, week 29; so on a Monday the selected week is two weeks back, on
        // other days the previous week.
        checkKwKulanzOhne(objDate21072020, 2020, 29, objDate27072020);
        checkKwKulanzOhne(objDate23072020, 2020, 29, objDate27072020);
        checkKwKulanzOhne(objDate24072020, 2020, 29, objDate27072020);
        checkKwKulanzOhne(objDate25072020, 2020, 29, objDate27072020);
        checkKwKulanzOhne(objDate26072020, 2020, 29, objDate27072020);
        // 27.07 is itself the next Monday, so validity moves on a week to 03.08 while the week
        // stays 29 (27.07 minus 8 is Sunday 19.07); only Tuesday 28.07 switches to week 30.
        checkKwKulanzOhne(objDate27072020, 2020, 29, objDate03082020);
        checkKwKulanzOhne(objDate28072020, 2020, 30, objDate03082020);
        // mit Kulanz: gueltig bis zum naechsten Donnerstag
        checkKwKulanzDonnerstag(objDate20072020, 2020, 28, objDate30072020);
        checkKwKulanzDonnerstag(objDate21072020, 2020, 28, objDate30072020);
        // With three grace days the switch moves from Tuesday to Friday: Thursday 23.07 minus 11
        // is Sunday 12.07, still week 28, and Friday 24.07 minus 11 is Monday 13.07, week 29.
        checkKwKulanzDonnerstag(objDate23072020, 2020, 28, objDate30072020);
        checkKwKulanzDonnerstag(objDate24072020, 2020, 29, objDate30072020);
        checkKwKulanzDonnerstag(objDate25072020, 2020, 29, objDate30072020);
        checkKwKulanzDonnerstag(objDate26072020, 2020, 29, objDate30072020);
        // Validity ends on a Thursday: from Monday 27.07 it is 7 - 1 + 1 + 3 = 10 days, 06.08, and
        // Thursday 30.07 gets 7 - 4 + 1 + 3 = 7 days, also 06.08.
        checkKwKulanzDonnerstag(objDate27072020, 2020, 29, objDate06082020);
        checkKwKulanzDonnerstag(objDate30072020, 2020, 29, objDate06082020);
        // Friday 31.07 minus 11 days is Monday 20.07, the first day that yields week 30.
        checkKwKulanzDonnerstag(objDate31072020, 2020, 30, objDate06082020);
    }

    /**
     * Computes, without grace days, the date until which the selection holds and the week to
     * select, then asserts both against the caller's values; the printed line goes to System.err.
     * The validity date is today plus 7 - weekday + 1 days, which lands on the following Monday
     * because sintToWeekday counts Monday as 1 and Sunday as 7: Monday gives +7, Sunday +1.
     */
    private void checkKwKulanzOhne(java.sql.Date pobjHeute, int pintKwJ, int pintKw, java.sql.Date pobjValid) {
        // Montag der folgenden Woche
        java.sql.Date objValid = HitSimpleDTS.sobjSqlDateAddDays(pobjHeute,
                7 - HitSimpleDTS.sintToWeekday(pobjHeute) + 1);
        // Going back eight days reaches the previous week from Tuesday through Sunday but two
        // weeks back from a Monday, e.g. Monday 20.07.2020 minus 8 is Sunday 12.07.2020 in week
        // 28.
        java.sql.Date objKwDate = HitSimpleDTS.sobjSqlDateAddDays(pobjHeute, -8);
        // Week year and week both come from objKwDate so the pair stays consistent near a year
        // end, as in testKW where 01.01.2016 gives 2015 and 53.
        int intKwJ = HitSimpleDTS.sintToKwJ(objKwDate);
        int intKw = HitSimpleDTS.sintToKw(objKwDate);
        HitSimpleDTS.sobjFirstDayOfKW(intKwJ, intKw);
        System.err.println("Heute:" + HitSimpleDTS.sstrToString(pobjHeute) + ", Valid:"
                + HitSimpleDTS.sstrToString(objValid) + ", want KW:" + intKwJ + "/" + intKw);
        assertEquals(pintKwJ, intKwJ);
        assertEquals(pintKw, intKw);
        // java.sql.Date equality compares the millisecond values, so the date from sobjSqlDate and
        // the one from sobjSqlDateAddDays must agree exactly, not only on the day.
        assertEquals(pobjValid, objValid);
    }

    /**
     * Same calculation as checkKwKulanzOhne with three grace days added on both sides: validity
     * runs to the Thursday after the next Monday, and the week is looked up 8 + 3 = 11 days back,
     * moving the week switch from Tuesday to Friday.
     */
    private void checkKwKulanzDonnerstag(java.sql.Date pobjHeute, int pintKwJ, int pintKw, java.sql.Date pobjValid) {
        // Kulanztage nach dem Montag der folgenden Woche
        int intKulanzTage = 3;
        java.sql.Date objValid = HitSimpleDTS.sobjSqlDateAddDays(pobjHeute,
                7 - HitSimpleDTS.sintToWeekday(pobjHeute) + 1 + intKulanzTage);
        // For Thursday 23.07.2020 this is 12.07, week 28; a day later it is 13.07, week 29.
        java.sql.Date objKwDate = HitSimpleDTS.sobjSqlDateAddDays(pobjHeute, -8 - intKulanzTage);
        int intKwJ = HitSimpleDTS.sintToKwJ(objKwDate);
        int intKw = HitSimpleDTS.sintToKw(objKwDate);
        HitSimpleDTS.sobjFirstDayOfKW(intKwJ, intKw);
        System.err.println("Heute:" + HitSimpleDTS.sstrToString(pobjHeute) + ", Valid:"
                + HitSimpleDTS.sstrToString(objValid) + ", want KW:" + intKwJ + "/" + intKw);
        assertEquals(pintKwJ, intKwJ);
        assertEquals(pintKw, intKw);
        assertEquals(pobjValid, objValid);
    }
    
    /*
     * Test for sblnBefore(java.util.Date, java.util.Date)
     */
    public void testSblnBefore() {
        assertEquals(HitSimpleDTS.sblnBefore(objThisUtilDate30121990,
                objThisUtilDate31121990), true);
        // Equal dates give false, so sblnBefore is strict rather than before-or-equal.
        assertEquals(HitSimpleDTS.sblnBefore(objThisUtilDate31121990,
                objThisUtilDate31121990), false);
        assertEquals(HitSimpleDTS.sblnBefore(objThisUtilDate01011991,
                objThisUtilDate31121990), false);
    }

    /*
     * Test for sblnEquals(java.util.Date, java.util.Date)
     */
    public void testSblnEqualsDateDate() {
        // Among these three days only identical arguments compare equal; 30.12 and 01.01 both
        // differ from 31.12 by one day.
        assertEquals(HitSimpleDTS.sblnEquals(objThisUtilDate30121990,
                objThisUtilDate31121990), false);
        assertEquals(HitSimpleDTS.sblnEquals(objThisUtilDate31121990,
                objThisUtilDate31121990), true);
        assertEquals(HitSimpleDTS.sblnEquals(objThisUtilDate01011991,
                objThisUtilDate31121990), false);
    }

    /*
     * Test for sblnAfter(java.util.Date, java.util.Date)
     */
    public void testSblnAfter() {
        // Mirror of testSblnBefore: only the later 01.01.1991 is after 31.12.1990, and equal dates
        // give false.
        assertEquals(HitSimpleDTS.sblnAfter(objThisUtilDate30121990,
                objThisUtilDate31121990), false);
        assertEquals(HitSimpleDTS.sblnAfter(objThisUtilDate31121990,
                objThisUtilDate31121990), false);
        assertEquals(HitSimpleDTS.sblnAfter(objThisUtilDate01011991,
                objThisUtilDate31121990), true);
    }

    /*
     * Test for sobjSqlDateAddDays
     */
    public void testSobjDateAddDays() {
        // Offsets from 30.12.1990 in both directions check month and year carries: -30 gives 30.11
        // because November has 30 days, -29 gives 01.12, +2 crosses into 1991, and +60 and +61
        // straddle the end of the 28-day February 1991.
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 -40).toString(), "1990-11-20");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 -30).toString(), "1990-11-30");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 -29).toString(), "1990-12-01");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 -28).toString(), "1990-12-02");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 -1).toString(), "1990-12-29");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 0).toString(), "1990-12-30");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 1).toString(), "1990-12-31");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 2).toString(), "1991-01-01");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 3).toString(), "1991-01-02");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 32).toString(), "1991-01-31");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 33).toString(), "1991-02-01");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 59).toString(), "1991-02-27");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 60).toString(), "1991-02-28");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 61).toString(), "1991-03-01");
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 62).toString(), "1991-03-02");
        // +79 is 2 days to 01.01.1991, then 31 + 28 + 18 days to 19.03.1991.
        assertEquals(HitSimpleDTS.sobjSqlDateAddDays(objThisSqlDate30121990,
        	 79).toString(), "1991-03-19");
    }

    /*
     * Test for sobjSqlDateJahresBeginn
     */
    public void testSobjDateJahresBeginn() {
        // Expected values are the day after the same date one year earlier: 30.12.1990 gives
        // 30.12.1989 + 1 = 31.12.1989, and 01.01.1991 gives 02.01.1990.
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	objThisSqlDate30121990).toString(), "1989-12-31");
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	objThisSqlDate31121990).toString(), "1990-01-01");
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	objThisSqlDate01011991).toString(), "1990-01-02");

        // One year before 29.02.1996 there is no 29 February; the expected 1995-03-02 is one day
        // past 01.03.1995, and the logging block below treats 1995-03-01 as the better answer
        // while this assertion fixes 03-02.
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	HitSimpleDTS.sobjSqlDate(96,1, 29)).toString(), "1995-03-02");
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	HitSimpleDTS.sobjSqlDate(95,1, 29)).toString(), "1994-03-02");
        // (97, 1, 29) names 29 February 1997, which does not exist; the expected 1996-03-02
        // matches treating it as 01.03.1997, then going one year back and one day forward.
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	HitSimpleDTS.sobjSqlDate(97,1, 29)).toString(), "1996-03-02");
        // From 28.02.1997 one year back is 28.02.1996, and the day after is the leap day
        // 29.02.1996.
        assertEquals(HitSimpleDTS.sobjSqlDateJahresBeginn(
        	HitSimpleDTS.sobjSqlDate(97,1, 28)).toString(), "1996-02-29");

        // Only logs which of two results the helper returns for 29.02.1996 and never fails; since
        // the assertion above already requires 1995-03-02, a passing run reaches the first branch.
        if (HitSimpleDTS.sobjSqlDateJahresBeginn(HitSimpleDTS.sobjSqlDate(96,
                1, 29)).toString().equals("1995-03-02")) {
            log("testSobjDateJahresBeginn: Leider immer noch nicht ganz optimal");
        } else if (HitSimpleDTS.sobjSqlDateJahresBeginn(
        	HitSimpleDTS.sobjSqlDate(96, 1, 29)).toString().equals("1995-03-01")) {
            log("testSobjDateJahresBeginn: Super, jetzt optimal");
        } else {
            log("testSobjDateJahresBeginn: Komisch, was ist jetzt los");
        }
    }

    /*
     * Test for sobjSqlDateAddMonthsAndYears
     */
    public void testSobjDateAddMonthsAndYears() {
        // Any exception from parsing or arithmetic becomes a stack trace on System.err, a log
        // entry and a failure with the exception text; the same wrapper recurs in the tests below.
        try {
            // Arguments are date, month offset, year offset and a final mode; these three shift
            // back twelve months to days that exist, so no end-of-month handling is involved.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	objThisSqlDate30121990, -12, 0, 0).toString(), "1989-12-30");
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	objThisSqlDate31121990, -12, 0, 0).toString(), "1989-12-31");
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	objThisSqlDate01011991, -12, 0, 0).toString(), "1990-01-01");

            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.01.1990"), 6, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.07.1990")
                    .toString());
            // Mode -1 clamps a missing target day to the last day of the target month: 31.03.1990
            // plus 30 months would be 31.09.1992, so 30.09.1992 is expected, and 29.02.1996 plus
            // 24 months gives 28.02.1998.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.1990"), 30, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("30.09.1992")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.1996"), 24, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.1998")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("30.09.1993"), 30, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("30.03.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.10.1993"), 30, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.04.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("28.02.1994"), 24, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.03.1994"), 24, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.1996")
                    .toString());
            // A leap day shifted twelve months either way, or one year through the third argument,
            // lands on 28 February with mode -1; 31.03.2000 minus one month clamps to 29.02.2000
            // because 2000 is a leap year.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 12, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.2001")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), -12, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.1999")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 0, 1, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.2001")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 0, -1, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.1999")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.2000"), 1, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("30.04.2000")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.2000"), -1, 0, -1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("29.02.2000")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.01.1990"), 6, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.07.1990")
                    .toString());
            // Mode 1 rolls a missing day over to the first of the next month: 31.03.1990 plus 30
            // months gives 01.10.1992 and 29.02.1996 plus 24 months gives 01.03.1998, while
            // targets whose day exists, such as 30.03.1996 or 01.04.1996, match mode -1.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.1990"), 30, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.10.1992")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.1996"), 24, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.1998")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("30.09.1993"), 30, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("30.03.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.10.1993"), 30, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.04.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("28.02.1994"), 24, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("28.02.1996")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("01.03.1994"), 24, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.1996")
                    .toString());
            // For the leap day, twelve months forward or back and one year via the third argument
            // all give 1 March with mode 1 instead of 28 February with mode -1.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 12, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.2001")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), -12, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.1999")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 0, 1, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.2001")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), 0, -1, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.1999")
                    .toString());

            // 31.03.2000 plus one month rolls to 01.05.2000 and minus one month to 01.03.2000, one
            // day after the 29.02.2000 of mode -1.
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.2000"), 1, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.05.2000")
                    .toString());
            assertEquals(HitSimpleDTS.sobjSqlDateAddMonthsAndYears(
            	HitSimpleDTS.sobjStrToSqlDate("31.03.2000"), -1, 0, 1)
                    .toString(), HitSimpleDTS.sobjStrToSqlDate("01.03.2000")
                    .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    /*
     * Test for sobjMonatTagesDiffenenz
     */
    public void testSobjMonatTagesDiffenenz() {
        try {
            // The result's text shows whole months before the point and remaining days as two
            // digits after it: 30.11.2000 to 30.12.2000 is 1.00, one day later 1.01, and
            // 01.01.2001 is 1.02, one month plus two days.
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("30.11.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("30.12.2000")).toString(), "1.00");
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("30.11.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("31.12.2000")).toString(), "1.01");
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("30.11.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("01.01.2001")).toString(), "1.02");

            // Equal dates give 0.00 and swapping the arguments flips the sign: 29.01 to 29.02.2000
            // is 1.00, the reverse -1.00.
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000")).toString(), "0.00");
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("29.01.2000")).toString(), "-1.00");
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("29.01.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000")).toString(), "1.00");

            // From 28.02.1999 to the leap day 29.02.2000 is twelve months to 28.02.2000 plus one
            // day, 12.01, and -12.01 in the other direction.
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000"),
            	HitSimpleDTS.sobjStrToSqlDate("28.02.1999")).toString(),
                    "-12.01");
            assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(
            	HitSimpleDTS.sobjStrToSqlDate("28.02.1999"),
            	HitSimpleDTS.sobjStrToSqlDate("29.02.2000")).toString(),
                    "12.01");
        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    /*
     * Test for sintTagesDiffenenz
     */
    public void testSintTagesDiffenenz() {
    }

    /*
     * Test for int sintMonatstage(int, int)
     */
    public void testSintMonatstage() {
        // February has 29 days in 2000 and 1996 and 28 in 1999; the remaining lines check every
        // month of 1999.
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 2), 28);
        assertEquals(HitSimpleDTS.sintMonatstage(2000, 2), 29);
        assertEquals(HitSimpleDTS.sintMonatstage(1996, 2), 29);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 1), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 2), 28);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 3), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 4), 30);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 5), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 6), 30);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 7), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 8), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 9), 30);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 10), 31);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 11), 30);
        assertEquals(HitSimpleDTS.sintMonatstage(1999, 12), 31);
    }

    /*
     * Test for sintDb2Days
     */
    public void testSintDb2Days() {
        try {
            // Expected day numbers grow by one per day: 26.09.1999 to 01.01.2001 is 97 + 366 = 463
            // days, and 730486 - 730023 = 463.
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.2001")), 730486);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("26.09.1999")), 730023);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1970")), 719164);
            // Century steps between the expected values are 36524 days from 1700 to 1800 and 1800
            // to 1900, 36525 from 1000 to 1500 and from 1600 to 1700, and 36515 from 1500 to 1600,
            // so the expected values assume a calendar that skips ten days in that century.
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1900")), 693597);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1800")), 657073);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1700")), 620549);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1600")), 584024);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1500")), 547509);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1400")), 510984);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1300")), 474459);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1200")), 437934);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1100")), 401409);
            assertEquals(HitSimpleDTS.sintDb2Days(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1000")), 364884);

            // slngDaySinceBegin counts days from 01.01.1970, which gives 0; 01.01.1900 is 70 × 365
            // + 17 leap days = 25567 days earlier, and the century differences equal those above,
            // e.g. 1900 to 1800 is 36524 in both.
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1970")), 0L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1900")), -25567L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1800")), -62091L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1700")), -98615L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1600")), -135140L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1500")), -171655L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1400")), -208180L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1300")), -244705L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1200")), -281230L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1100")), -317755L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1000")), -354280L);

        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    /*
     * Test for sobjDays2Db2
     */
    public void testSobjDays2Db2() {
        try {
            // Typed as java.util.Date so one variable holds both sobjDays2Db2 and sobjStrToSqlDate
            // results for the diagnostic log lines.
            Date objDate = null;

            // These compare only the yyyy-mm-dd text, so they pass even if the two values differ
            // in time of day; the equals check further down compares millisecond values and only
            // logs its outcome.
            assertEquals(HitSimpleDTS.sobjDays2Db2(730486).toString(),
                    HitSimpleDTS.sobjStrToSqlDate("01.01.2001").toString());
            assertEquals(HitSimpleDTS.sobjDays2Db2(730023).toString(),
                    HitSimpleDTS.sobjStrToSqlDate("26.09.1999").toString());

            objDate = HitSimpleDTS.sobjDays2Db2(730486);
            // toLocaleString and toGMTString print the value in the default time zone and in GMT,
            // showing any time-of-day offset the text comparison above hides.
            log("testSobjDays2Db2  0A: STR:" + objDate.toString() + ", LOC:"
                    + objDate.toLocaleString() + ", GMT:"
                    + objDate.toGMTString());
            objDate = HitSimpleDTS.sobjStrToSqlDate("01.01.2001");
            log("testSobjDays2Db2  0B: STR:" + objDate.toString() + ", LOC:"
                    + objDate.toLocaleString() + ", GMT:"
                    + objDate.toGMTString());
            objDate = HitSimpleDTS.sobjDays2Db2(730023);
            log("testSobjDays2Db2  1A: STR:" + objDate.toString() + ", LOC:"
                    + objDate.toLocaleString() + ", GMT:"
                    + objDate.toGMTString());
            objDate = HitSimpleDTS.sobjStrToSqlDate("26.09.1999");
            log("testSobjDays2Db2  1B: STR:" + objDate.toString() + ", LOC:"
                    + objDate.toLocaleString() + ", GMT:"
                    + objDate.toGMTString());
            objDate = HitSimpleDTS.sobjDays2Db2(719164);
            log("testSobjDays2Db2  2A: STR:" + objDate.toString() + ", LOC:"
            	+ objDate.toLocaleString() + ", GMT:"
            	+ objDate.toGMTString());
            objDate = HitSimpleDTS.sobjStrToSqlDate("01.01.1970");
            log("testSobjDays2Db2  2B: STR:" + objDate.toString() + ", LOC:"
             	+ objDate.toLocaleString() + ", GMT:"
             	+ objDate.toGMTString());
            // One day after the value expected for 01.01.1970 in testSintDb2Days; logged only,
            // nothing is asserted.
            objDate = HitSimpleDTS.sobjDays2Db2(719165);
            log("testSobjDays2Db2  XX: STR:" + objDate.toString() + ", LOC:"
             	+ objDate.toLocaleString() + ", GMT:"
             	+ objDate.toGMTString());
            log("testSobjDays2Db2: Umkehrtest z.Zt. nicht m\u00f6glich");

            // java.util.Date.equals compares milliseconds, so this branch tells whether both
            // routes give the same instant, not just the same day; either way the test continues.
            if (!HitSimpleDTS.sobjDays2Db2(730023).equals(HitSimpleDTS
                    .sobjStrToSqlDate("26.09.1999"))) {
                log("testSobjDays2Db2: Leider immer noch nicht ganz optimal");
            } else {
                log("testSobjDays2Db2: Super, jetzt optimal");
            }

        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    public void testSstrFormatHitDate() {
    }

    public void testSstrToStringDate() {
    }

    public void testSstrToDb2StringDate() {
    }

    public void testSblnEqualsDateDate1() {
    }

    public void testSblnEqualsOrMiss() {
    }

    public void testSblnEqualsTimeTime() {
    }

    public void testSlngDaySinceBeginDate() {
        try {
            // Each step parses a single-digit-day string with mode -3 into a preallocated date and
            // reads the result back from that object, so sintStrToSqlDateKurz must write into its
            // second argument; the four days around 01.01.1970 must count as 1, 0, -1 and -2.
            String s = "2.01.1970";
            java.sql.Date objSqlDate = HitSimpleDTS.sobjSqlDate(0L);
            HitSimpleDTS.sintStrToSqlDateKurz(s, objSqlDate, -3);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(objSqlDate), 1L);
            s = "1.01.1970";
            // A fresh object before each parse keeps the check from depending on the previous
            // parse's result.
            objSqlDate = HitSimpleDTS.sobjSqlDate(0L);
            HitSimpleDTS.sintStrToSqlDateKurz(s, objSqlDate, -3);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(objSqlDate), 0L);
            s = "31.12.1969";
            objSqlDate = HitSimpleDTS.sobjSqlDate(0L);
            HitSimpleDTS.sintStrToSqlDateKurz(s, objSqlDate, -3);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(objSqlDate), -1L);
            s = "30.12.1969";
            objSqlDate = HitSimpleDTS.sobjSqlDate(0L);
            HitSimpleDTS.sintStrToSqlDateKurz(s, objSqlDate, -3);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(objSqlDate), -2L);

            // null liefert Integer.MIN_VALUE
            assertEquals(HitSimpleDTS.slngDaySinceBegin((java.sql.Date)null), -2147483648L);
            // The same days parsed through sobjStrToSqlDate must give the counts the in-place
            // parser gave.
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("30.12.1969")), -2L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("31.12.1969")), -1L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1970")), 0L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("02.01.1970")), 1L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("03.01.1970")), 2L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("04.01.1970")), 3L);
            // 26.09.1970 is 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 25 = 268 days after
            // 01.01.1970.
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("26.09.1970")), 268L);

            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1900")), -25567L);
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.1000")), -354280L);
            // 01.01.2001 is 31 years with 8 leap days later, 31 × 365 + 8 = 11323.
            assertEquals(HitSimpleDTS.slngDaySinceBegin(HitSimpleDTS
                    .sobjStrToSqlDate("01.01.2001")), 11323L);

            // Umkehrtests
            for (int i = -25567; i <= 25567; i++) {
                // Round trip over -25567 to 25567, that is 01.01.1900 to 01.01.2040, 51135 days:
                // converting each count to a date and back must return the same count.
                java.sql.Date objSqlDate2 = HitSimpleDTS.sobjDaySinceBegin2Date(i);
                assertEquals(HitSimpleDTS.slngDaySinceBegin(objSqlDate2), i);
            }
            log("testSlngDaySinceBeginDate: Umkehrtest bestanden");

        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    public void testSobjDaySinceBegin2Date() {
        // Inverse of slngDaySinceBegin: 0 is 1970-01-01 and ±1 the neighbouring days, while
        // ±100000 reach 2243-10-17 and 1696-03-17.
        assertEquals(HitSimpleDTS.sobjDaySinceBegin2Date(0L)
                .toString(), "1970-01-01");
        assertEquals(HitSimpleDTS.sobjDaySinceBegin2Date(1L)
        	.toString(), "1970-01-02");
        assertEquals(HitSimpleDTS.sobjDaySinceBegin2Date(-1L)
             	.toString(), "1969-12-31");
        assertEquals(HitSimpleDTS.sobjDaySinceBegin2Date(100000L)
            .toString(), "2243-10-17");
        assertEquals(HitSimpleDTS.sobjDaySinceBegin2Date(-100000L)
            .toString(), "1696-03-17");
    }

    /*
     * Test for sobjSqlDateHeute()
     */
    public void testSobjSqlDateHeute() {
    }

    /*
     * Test for sobjStrToSqlDate
     */
    public void testSobjStrToSqlDate() {
    }

    /*
     * Test for sintStrToSqlDate
     */
    public void testSintStrToSqlDate() {
    }

    /*
     * Test for sintStrToSqlDateKurz
     */
    public void testSintStrToSqlDateKurz() {
        final String strCheck 
            = "" ;
        // One date object is reused for every parse; each sstrToString check reads what the
        // preceding call wrote into it.
        java.sql.Date objDate = HitSimpleDTS.sobjSqlDate(0L);
        try {
            // + + + + + + + guter String + + + + + + +
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("2004-12-31", objDate, -2), 0);
            assertEquals("31.12.2004", HitSimpleDTS.sstrToString(objDate));

            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("20041231", objDate, -2), 0);
            assertEquals("31.12.2004", HitSimpleDTS.sstrToString(objDate));

            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("31122004", objDate, -2), 0);
            assertEquals("31.12.2004", HitSimpleDTS.sstrToString(objDate));

            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("20030217", objDate, -2), 0);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("17022003", objDate, -2), 0);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));

            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("17.02.2003", objDate, -2), 0);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));
            // A single-digit month is accepted with a four-digit year and returns 0.
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("17.2.2003", objDate, -2), 0);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));
            // Mode -3 also accepts a two-digit or one-digit year and then returns 7 instead of 0;
            // '03' and '3' both give 2003.
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("17.2.03", objDate, -3), 7);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("17.2.3", objDate, -3), 7);
            assertEquals("17.02.2003", HitSimpleDTS.sstrToString(objDate));
        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
        try {
            // A four-digit year before 1970 must still parse with mode -2.
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz("31.12.1969", objDate, -2), 0);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
        // zweistelliges Jahr bei -2 muss eine Exception liefern
        try {
            // The assertion and fail sit inside the try, so the test passes only if
            // sintStrToSqlDateKurz throws for a two-digit year with mode -2; the empty catch
            // accepts any Exception.
            String strData = "31.12.69" ;
            assertEquals(HitSimpleDTS.sintStrToSqlDateKurz(strData, objDate, -2), 0);
            fail("Warum keine Exception: D=" + strData);
        } catch (Exception e) { }
    }

    /*
     * Test for sobjStrToSqlTime
     */
    public void testSobjStrToSqlTime() {
    }

    /*
     * Test for sstrFormatHitTime
     */
    public void testSstrFormatHitTime() {
    }

    /*
     * Test for sstrToDb2StringTime
     */
    public void testSstrToDb2StringTime() {
    }

    /*
     * Test for sintStrToSqlTimeKurz
     */
    public void testSintStrToSqlTimeKurz() {
    }

    /*
     * Test for slngDaySinceBegin(Timestamp)
     */
    public void testSlngDaySinceBeginTimestamp() {
    }

    /*
     * Test for sobjTsToDate
     */
    public void testSobjTsToDate() {
    }

    public void testSobjStrToSqlTS() {
    }

    /*
     * Test for int sintStrToSqlTimeStamp(String, java.sql.Timestamp, int,
     * boolean)
     */
    public void testSintStrToSqlTimeStamp() {
        try {
            // s and s1 write one date and time in two notations, year first with dashes and day
            // first with a slash, with fractional digits 006187 and 6187; the final assertion
            // requires sstrToString to render both results alike.
            String s = "2011-05-26 10.40.25.006187";
            String s1 = "26.5.2011/10.40.25.6187";
            // s2 uses colons and a single fractional digit; only its return code is checked.
            String s2 = "2012-05-15 23:59:44.0";
            // Each string is parsed into its own preallocated Timestamp, which
            // sintStrToSqlTimeStamp fills in; all three must return 0 with arguments 0 and false.
            java.sql.Timestamp t = HitSimpleDTS.sobjSqlTimestamp(0L);
            java.sql.Timestamp t1 = HitSimpleDTS.sobjSqlTimestamp(0L);
            java.sql.Timestamp t2 = HitSimpleDTS.sobjSqlTimestamp(0L);
            assertEquals(HitSimpleDTS.sintStrToSqlTimeStamp(s, t, 0, false), 0);
            assertEquals(HitSimpleDTS.sintStrToSqlTimeStamp(s1, t1, 0, false), 0);
            assertEquals(HitSimpleDTS.sintStrToSqlTimeStamp(s2, t2, 0, false), 0);
            assertEquals(HitSimpleDTS.sstrToString(t), HitSimpleDTS.sstrToString(t1));
        } catch (Exception e) {
            e.printStackTrace(System.err);
            log(e);
            fail(e.toString());
        }
    }

    /*
     * Test for sstrFormatHitTS
     */
    public void testSstrFormatHitTS() {
    }

    /*
     * Test for int sintGetWochentag(String)
     */
    public void testSintGetWochentag() {
        // Lookup ignores case and takes German two-letter abbreviations or the full name,
        // numbering Sunday 0 to Saturday 6, and unknown input gives -1; this differs from
        // sintToWeekday in testKW, where Monday is 1 and Sunday 7.
        assertEquals(HitSimpleDTS.sintGetWochentag("SO"), 0);
        assertEquals(HitSimpleDTS.sintGetWochentag("mO"), 1);
        assertEquals(HitSimpleDTS.sintGetWochentag("Di"), 2);
        assertEquals(HitSimpleDTS.sintGetWochentag("mi"), 3);
        assertEquals(HitSimpleDTS.sintGetWochentag("do"), 4);
        assertEquals(HitSimpleDTS.sintGetWochentag("fr"), 5);
        assertEquals(HitSimpleDTS.sintGetWochentag("sa"), 6);
        assertEquals(HitSimpleDTS.sintGetWochentag("sonntag"), 0);
        assertEquals(HitSimpleDTS.sintGetWochentag("si"), -1);
    }

    /*
     * Test for sstrToString(java.sql.Timestamp)
     */
    public void testSstrToStringTimestamp() {
    }

    /*
     * Test for sstrToDb2StringTimestamp
     */
    public void testSstrToDb2StringTimestamp() {
    }

    /*
     * Test for sblnSchaltJahr
     */
    public void testSblnSchaltJahr() {
    }

    /*
     * Test for sintGetHeuer
     */
    public void testSintGetHeuer() {
    }

    /*
     * Test for sstrToString(java.sql.Time)
     */
    public void testSstrToStringTime() {
    }

    /*
     * Test for boolean sblnTsIsInIntervall(java.sql.Timestamp,
     * java.sql.Timestamp, java.sql.Timestamp)
     */
    public void testSblnTsIsInIntervall() {
        // With all three arguments null the interval test answers true.
        assertEquals(true, true == 
           HitSimpleDTS.sblnTsIsInIntervall(null, null, null));
        // The interval includes its start and excludes its end: a timestamp equal to the lower
        // bound is inside, one equal to the upper bound is not, and a zero-length interval
        // contains nothing.
        assertEquals(true, true == 
           HitSimpleDTS.sblnTsIsInIntervall(HitConsts.scobjTs1900, HitConsts.scobjTs1900, HitConsts.scobjTsEnde));
        assertEquals(false, true == 
          HitSimpleDTS.sblnTsIsInIntervall(HitConsts.scobjTsEnde, HitConsts.scobjTs1900, HitConsts.scobjTsEnde));
        // The true result requires scobjTsEndeMinusX to lie at or after scobjTs1900 and before
        // scobjTsEnde.
        assertEquals(true, true == 
          HitSimpleDTS.sblnTsIsInIntervall(HitConsts.scobjTsEndeMinusX, HitConsts.scobjTs1900, HitConsts.scobjTsEnde));
        assertEquals(false, true == 
          HitSimpleDTS.sblnTsIsInIntervall(HitConsts.scobjTs1900, HitConsts.scobjTs1900, HitConsts.scobjTs1900));
    }

    /*
     * Test for sobjSqlTimestampAddDays
     */
    public void testSobjTimestampAddDays() {
        // Adding one day must keep the time of day: midnight stays midnight and 23:59:59 with
        // trailing value 123456 stays the same a day later.
        assertEquals(HitSimpleDTS.sobjSqlTimestampAddDays(
        	objThisSqlTs30121990, 1), objThisSqlTs31121990);
        assertEquals(HitSimpleDTS.sobjSqlTimestampAddDays(
        	objThisSqlTs30121990x, 1), objThisSqlTs31121990x);
    }

    /*
     * Test for sobjSqlTimestampAddSeconds
     */
    public void testSobjTimestampAddSeconds() {
        // 86400 seconds is 24 hours, so these expect the same results as adding one day.
        assertEquals(HitSimpleDTS.sobjSqlTimestampAddSeconds(
        	objThisSqlTs30121990, 86400), objThisSqlTs31121990);
        assertEquals(HitSimpleDTS.sobjSqlTimestampAddSeconds(
        	objThisSqlTs30121990x, 86400), objThisSqlTs31121990x);
    }

}
