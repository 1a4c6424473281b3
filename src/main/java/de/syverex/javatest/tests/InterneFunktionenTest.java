/*
 * Tests internal server helpers by comparing their results with fixed expected values. Dotted
 * day.month.year/hour.minute.second.micro strings are parsed into SQL timestamps, converted to
 * microsecond counts and back, and combined as single intervals and interval lists whose string
 * forms must match expected text. Other tests check the half-year period chosen for a date,
 * decimal string parsing and names built from animal numbers. Every parse call shares the one flag
 * field, and each test method builds its own intervals and lists, so the methods do not depend on
 * each other's order.
 */
package de.syverex.javatest.tests;

import de.syverex.hitserver.DbAdapterGEBURT;
import de.syverex.hitserver.TsIntervall;
import de.syverex.hitserver.TsIntervallListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.TamPeriode;
import de.syverex.javatest.ServerTestCase;

import java.sql.Timestamp;

public class InterneFunktionenTest extends ServerTestCase
{
  /**
   * Passed as the second argument to every timestamp parse in this class and never changed; with
   * it set, short inputs such as "01.01.2000" or "31.12.2000/24.00" are expected to come back as
   * full timestamps, as the expected strings show.
   */
  private boolean csblnRechteNullenFehlen = true;
  
  /**
   * Round-trips single timestamps at each decimal place of the microsecond field. The first case
   * maps "01.01.1970/01.00.00.000000" to 0, so the expected counts assume parsed local time lies
   * one hour ahead of UTC; the year 2000 cases scale a count of seconds by 1000 * 1000 into
   * microseconds and then add 1 or 2.
   */
  public void testTsIntervallListe0() throws HitException
  {
    voidTestConvert("01.01.1970/01.00.00.000000", 0);
    voidTestConvert("01.01.1970/01.00.00.000001", 1);
    voidTestConvert("01.01.1970/01.00.00.000010", 10);
    voidTestConvert("01.01.1970/01.00.00.000100", 100);
    voidTestConvert("01.01.1970/01.00.00.001000", 1000);
    voidTestConvert("01.01.1970/01.00.00.010000", 10000);
    voidTestConvert("01.01.1970/01.00.00.100000", 100000);
    // One whole second is expected as 1000000, so the count is in microseconds, not milliseconds.
    voidTestConvert("01.01.1970/01.00.01.000000", 1000000);
    voidTestConvert("01.01.2000/00.00.00.000000", 946681200L * 1000 * 1000);
    voidTestConvert("01.01.2000/00.00.00.000001", (946681200L * 1000 * 1000) + 1);
    voidTestConvert("01.01.2000/00.00.00.000002", (946681200L * 1000 * 1000) + 2);
  }
  /**
   * Checks both directions: parsing the string must give exactly lngMikro, and turning lngMikro
   * back into a timestamp and formatting it must reproduce the input character for character, so
   * inputs must already be in the fully padded output form.
   */
  private void voidTestConvert(String strZeit, long lngMikro) throws HitException
  {
    assertEquals(TsIntervall.slngExact(HitSimpleDTS.sobjStrToSqlTimeStamp(strZeit, InterneFunktionenTest.this.csblnRechteNullenFehlen)), lngMikro);
    // The reverse path starts from the number rather than from the parsed timestamp, so a
    // precision loss in either conversion makes one of the two asserts fail.
    Timestamp  pobjTS = TsIntervall.sobjToTs(lngMikro);
    String     strErgebnis = HitSimpleDTS.sstrToStringMilliExact(pobjTS);
    log("In :" + strZeit + ", Micro:" + lngMikro);
    log("Out:" + HitSimpleDTS.sstrToStringMilliExact(pobjTS) + ", intern:" + pobjTS);
    // Compared with the formatted value, not the logged internal Timestamp text, because only the
    // formatted form carries all six microsecond digits in this layout.
    assertEquals(strZeit, strErgebnis);
  }
  /**
   * Checks merging while adding. The expected text shows that an end written as "/24.00" prints as
   * 00.00 on the next day, and that an interval starting exactly where the previous one ends is
   * joined into it.
   */
  public void testTsIntervallListe1() throws HitException
  {
    TsIntervallListe ploList = new TsIntervallListe();
    ploList.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2000/24.00", csblnRechteNullenFehlen), true);
    ploList.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2001/24.00", csblnRechteNullenFehlen), true);
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2002/00.00.00.000000", ploList.toString());
    
    // Start given down to microseconds; it equals the current end, so the list stays a single
    // interval, now ending 01.01.2003.
    ploList.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002.00.00.00.000000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2002/24.00", csblnRechteNullenFehlen), true);
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2003/00.00.00.000000", ploList.toString());
    
    // Starts one microsecond after the current end, yet the expected text still shows a single
    // interval ending 01.01.2004, so a one-microsecond gap is closed.
    ploList.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2003.00.00.00.000001", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2003/24.00", csblnRechteNullenFehlen), true);
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2004/00.00.00.000000", ploList.toString());

    // Starts two microseconds after the current end, and now a second interval is expected, so a
    // two-microsecond gap is kept.
    ploList.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2004.00.00.00.000002", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2004/24.00", csblnRechteNullenFehlen), true);
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2004/00.00.00.000000, 01.01.2004/00.00.00.000002 - 01.01.2005/00.00.00.000000", ploList.toString());
    
    // Two lists of non-adjacent years that interleave: ploList1 holds 2000 and 2002, ploList2
    // holds 2001 and 2003.
    TsIntervallListe ploList1 = new TsIntervallListe();
    ploList1.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2000/24.00", csblnRechteNullenFehlen), true);
    ploList1.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2002/24.00", csblnRechteNullenFehlen), true);
    
    TsIntervallListe ploList2 = new TsIntervallListe();
    ploList2.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2001/24.00", csblnRechteNullenFehlen), true);
    ploList2.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2003", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2003/24.00", csblnRechteNullenFehlen), true);
    
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000, 01.01.2002/00.00.00.000000 - 01.01.2003/00.00.00.000000", ploList1.toString());
    
    assertEquals("01.01.2001/00.00.00.000000 - 01.01.2002/00.00.00.000000, 01.01.2003/00.00.00.000000 - 01.01.2004/00.00.00.000000", ploList2.toString());
    
    // Adding the second list fills each gap of the first, so all four years collapse into one
    // interval from 2000 to 2004.
    ploList1.voidAddListeCompact(ploList2, true);
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2004/00.00.00.000000", ploList1.toString());
  }
  /**
   * Checks subtraction and filtering on single intervals, then on lists. The asserts treat the
   * start as included and the end as excluded: intervals that only touch at one instant are
   * expected not to intersect.
   */
  public void testTsIntervallListe2() throws HitException
  {
    TsIntervall  pobjIntervall  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2000/24.00", csblnRechteNullenFehlen));
    TsIntervall  pobjIntervall1 = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2010/24.00", csblnRechteNullenFehlen));
    TsIntervall  pobjIntervall2 = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2000/24.00", csblnRechteNullenFehlen));
    
    // Subtracting an interval that covers everything from 01.02.2000 on leaves only January,
    // whether the subtracted part ends with the year or long after it, as the next assert shows.
    assertEquals("01.01.2000/00.00.00.000000 - 01.02.2000/00.00.00.000000", pobjIntervall.objSubtrahiere(pobjIntervall1).toString());
    assertEquals("01.01.2000/00.00.00.000000 - 01.02.2000/00.00.00.000000", pobjIntervall.objSubtrahiere(pobjIntervall2).toString());
    
    TsIntervall  pobjIntervall3 = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1900", csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000/00.00",    csblnRechteNullenFehlen));
    TsIntervall  pobjIntervall4 = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000",    csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000/00.00",    csblnRechteNullenFehlen));
    
    // Here the subtracted interval covers the head up to 01.02.2000, whether it starts in 1900 or
    // exactly with the year, so February through December remains.
    assertEquals("01.02.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIntervall.objSubtrahiere(pobjIntervall3).toString());
    assertEquals("01.02.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIntervall.objSubtrahiere(pobjIntervall4).toString());
    
    TsIntervall  pobjIntervall5 = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen),  HitSimpleDTS.sobjStrToSqlTimeStamp("01.03.2000/00.00",    csblnRechteNullenFehlen));
    
    
    pobjIntervall.objSubtrahiere(pobjIntervall5);
    // Removing February from the middle splits the year, so the result's text lists two pieces:
    // January, then March through the end of 2000.
    assertEquals("01.01.2000/00.00.00.000000 - 01.02.2000/00.00.00.000000, 01.03.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIntervall.objSubtrahiere(pobjIntervall5).toString());

    TsIntervallListe ploList1 = new TsIntervallListe();
    ploList1.voidAdd(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2000/24.00", csblnRechteNullenFehlen));
    ploList1.voidAdd(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("31.12.2002/24.00", csblnRechteNullenFehlen));

    TsIntervallListe ploList2 = new TsIntervallListe();
    ploList2.voidAdd(HitSimpleDTS.sobjStrToSqlTimeStamp("01.07.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("30.06.2002/24.00", csblnRechteNullenFehlen));
    
    // Subtracting 01.07.2000 to 01.07.2002 cuts the back half off 2000 and the front half off
    // 2002; 2001 lies in the gap of ploList1 and removes nothing.
    ploList1.voidSubListeCompact(ploList2, true);
    
    assertEquals("01.01.2000/00.00.00.000000 - 01.07.2000/00.00.00.000000, 01.07.2002/00.00.00.000000 - 01.01.2003/00.00.00.000000", ploList1.toString());
    
    // Each following pair checks blnIntersect and the overlap that objFiltere returns. Here the
    // filter runs from 1999 to 01.02.2000, so the overlap with the year 2000 is January.
    TsIntervall  pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    TsIntervall  pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1999", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen));
    assertEquals(true, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals("01.01.2000/00.00.00.000000 - 01.02.2000/00.00.00.000000", pobjIValue.objFiltere(pobjIFilter).toString());
    
    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // The filter shares the value's end but starts later, so the overlap begins at the filter's
    // start.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    assertEquals(true, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals("01.02.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIValue.objFiltere(pobjIFilter).toString());
    
    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // The filter lies inside the value, so the overlap is the filter itself.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.02.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.03.2000", csblnRechteNullenFehlen));
    assertEquals(true, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals("01.02.2000/00.00.00.000000 - 01.03.2000/00.00.00.000000", pobjIValue.objFiltere(pobjIFilter).toString());

    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // Equal intervals overlap completely.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    assertEquals(true, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIValue.objFiltere(pobjIFilter).toString());

    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // The filter covers the value, so the value comes back whole.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1999", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen));
    assertEquals(true, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals("01.01.2000/00.00.00.000000 - 01.01.2001/00.00.00.000000", pobjIValue.objFiltere(pobjIFilter).toString());
    
    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // The filter ends exactly where the value starts; with excluded ends they share no instant, so
    // there is no intersection and objFiltere gives null.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1999", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen));
    assertEquals(false, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals(null, pobjIValue.objFiltere(pobjIFilter));
    
    pobjIValue  = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen));
    // Mirror case: the filter starts exactly at the value's end, again no intersection and null.
    pobjIFilter = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen));
    assertEquals(false, pobjIValue.blnIntersect(pobjIFilter));
    assertEquals(null, pobjIValue.objFiltere(pobjIFilter));
    
    // Clip window from mid-January 2000 to mid-December 2002, applied to the two pieces left by
    // the list subtraction above.
    TsIntervall pobjI = new TsIntervall(HitSimpleDTS.sobjStrToSqlTimeStamp("15.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("15.12.2002", csblnRechteNullenFehlen));
    
    // voidFilterElement changes ploList1 in place: its first piece now starts 15.01.2000 and its
    // second ends 15.12.2002.
    ploList1.voidFilterElement(pobjI);
    assertEquals("15.01.2000/00.00.00.000000 - 01.07.2000/00.00.00.000000, 01.07.2002/00.00.00.000000 - 15.12.2002/00.00.00.000000", ploList1.toString());
    // The clipped list must still overlap the window it was clipped to.
    assertEquals(true, ploList1.blnIntersect(pobjI));
    
    // beide Listen bestehen aus jeweils 1-jährigen Perioden
    TsIntervallListe polListe3 = new TsIntervallListe();
    // Each interval ends at the next year's start, so polListe3 (2000, 2002) and polListe4 (2001,
    // 2003) only touch at their ends.
    polListe3.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen), true);
    polListe3.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2003", csblnRechteNullenFehlen), true);
    TsIntervallListe polListe4 = new TsIntervallListe();
    polListe4.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2001", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2002", csblnRechteNullenFehlen), true);
    polListe4.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2003", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2004", csblnRechteNullenFehlen), true);
    // jetzt liegen die Perioden von Liste3 und Liste4 abwechselnd hintereinander -> die Listen sollen sich nicht überscheiden
    assertEquals(false, polListe3.blnIntersect(polListe4));
    // jetzt liegt eine Periode vor Liste3 -> die Listen sollen sich nicht überscheiden
    polListe4.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1999", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000", csblnRechteNullenFehlen), true);
    // The added 1999 interval ends where 2000 starts; touching is still not an overlap.
    assertEquals(false, polListe3.blnIntersect(polListe4));
    // jetzt reicht eine Periode 1 Mikrosekunde in Liste3 hinein -> die Listen sollen sich überscheiden
    polListe4.voidAddCompact(HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.1999", csblnRechteNullenFehlen), HitSimpleDTS.sobjStrToSqlTimeStamp("01.01.2000/00.00.00.000001", csblnRechteNullenFehlen), true);
    // The re-added 1999 interval now runs to one microsecond after 01.01.2000, and that single
    // shared microsecond is expected to count as an intersection.
    assertEquals(true, polListe3.blnIntersect(polListe4));
  }
  /**
   * Expects each date to map to the calendar half-year containing it: January to June is half 1,
   * July to December half 2, and the code number joins the last two year digits with the half, so
   * 30.06.2014 gives 141 and 01.07.2014 gives 142. Both boundary days of each half are tested. For
   * 31.12.2012 the factory is expected to return no period.
   */
  public void testTamPeriode()
  {
    assertEquals(strTamPeriode("31.12.2012"), "null" );
    assertEquals(strTamPeriode("31.12.2013"), "Codenr:132, Jahr:2013, HJ:2, Von:2013-07-01, Bis:2013-12-31"); 
    assertEquals(strTamPeriode("01.01.2014"), "Codenr:141, Jahr:2014, HJ:1, Von:2014-01-01, Bis:2014-06-30");
    assertEquals(strTamPeriode("30.06.2014"), "Codenr:141, Jahr:2014, HJ:1, Von:2014-01-01, Bis:2014-06-30");
    assertEquals(strTamPeriode("01.07.2014"), "Codenr:142, Jahr:2014, HJ:2, Von:2014-07-01, Bis:2014-12-31");
    assertEquals(strTamPeriode("31.12.2014"), "Codenr:142, Jahr:2014, HJ:2, Von:2014-07-01, Bis:2014-12-31");
    assertEquals(strTamPeriode("01.01.2015"), "Codenr:151, Jahr:2015, HJ:1, Von:2015-01-01, Bis:2015-06-30");
    assertEquals(strTamPeriode("30.06.2015"), "Codenr:151, Jahr:2015, HJ:1, Von:2015-01-01, Bis:2015-06-30");
    assertEquals(strTamPeriode("01.07.2015"), "Codenr:152, Jahr:2015, HJ:2, Von:2015-07-01, Bis:2015-12-31");
    assertEquals(strTamPeriode("31.12.2015"), "Codenr:152, Jahr:2015, HJ:2, Von:2015-07-01, Bis:2015-12-31");
    assertEquals(strTamPeriode("01.07.2016"), "Codenr:162, Jahr:2016, HJ:2, Von:2016-07-01, Bis:2016-12-31");
    assertEquals(strTamPeriode("31.12.2016"), "Codenr:162, Jahr:2016, HJ:2, Von:2016-07-01, Bis:2016-12-31");
    assertEquals(strTamPeriode("01.07.2029"), "Codenr:292, Jahr:2029, HJ:2, Von:2029-07-01, Bis:2029-12-31");
    assertEquals(strTamPeriode("31.12.2029"), "Codenr:292, Jahr:2029, HJ:2, Von:2029-07-01, Bis:2029-12-31");
    
    
  }
  /**
   * Maps a missing period to the text "null" so every case can be compared as a string without a
   * separate null check.
   */
  private String strTamPeriode(String pstrDatum)
  {
    TamPeriode pobjTamPeriode = TamPeriode.sobjTamPeriodeFactory(pstrDatum);
    if(pobjTamPeriode == null)
    {
      return "null";
    }
    return pobjTamPeriode.toString();
  }  
  /**
   * Decimal parsing must accept a point, with a whole number printing as "375.0", and must reject
   * a comma.
   */
  public void testInterneFunktionen()
  {
    try
    {
      assertEquals(HitHelpers.sobjDouble("375").toString(),     "375.0");
      assertEquals(HitHelpers.sobjDouble("375.123").toString(), "375.123");
      // fail throws an Error, not an Exception, so if "375,123" parses, neither catch block
      // swallows it and the test fails.
      try
      {
        assertEquals(HitHelpers.sobjDouble("375,123").toString(), "375.123");
        fail("Warum nicht (1): Invalid Format in HitHelpers.sobjDouble....");
      }
      catch (Exception ignore)
      {
        // Komma als Dezimaltrenner soll eine Exception auslösen
      }
    }
    catch (Exception e)
    {
      // Any other exception, for example from the first two parses, is logged and turned into a
      // test failure.
      log(e);
      fail("Unerwartete Exception:" + e.toString());
      
    }
  }
  
  /**
   * Expects a letter chosen by the number's thousands block followed by its last three digits:
   * 41012 lies in 41000-41999, so K plus 012 gives K012. Both 44xxx and 45xxx give N, and 40xxx
   * gives a question mark, as the table lists.
   */
  public void testTiernamen()
  {
    // Kuh            Ohrschilder
    // --------------------------
    // 39000-39999    Ixxy
    // 40000-40999    ?xxy
    // 41000-41999    Kxxy
    // 42000-42999    Lxxy
    // 43000-43999    Mxxy
    // 44000-44999    Nxxy
    // 45000-45999    Nxxy
    // 46000-46999    Oxxy
    // 47000-47999    Pxxy
    // 48000-48999    Qxxy
    // 49000-49999    Rxxy
    assertEquals("I011", DbAdapterGEBURT.sstrGetNameForNr01(39011));
    assertEquals("?011", DbAdapterGEBURT.sstrGetNameForNr01(40011));
    assertEquals("K012", DbAdapterGEBURT.sstrGetNameForNr01(41012));
    assertEquals("L012", DbAdapterGEBURT.sstrGetNameForNr01(42012));
    assertEquals("M012", DbAdapterGEBURT.sstrGetNameForNr01(43012));
    
    assertEquals("N012", DbAdapterGEBURT.sstrGetNameForNr01(44012));
    assertEquals("N012", DbAdapterGEBURT.sstrGetNameForNr01(45012));
    
    assertEquals("O012", DbAdapterGEBURT.sstrGetNameForNr01(46012));
    assertEquals("P012", DbAdapterGEBURT.sstrGetNameForNr01(47012));
    assertEquals("Q012", DbAdapterGEBURT.sstrGetNameForNr01(48012));
    assertEquals("R012", DbAdapterGEBURT.sstrGetNameForNr01(49012));
    
    
  }

}
