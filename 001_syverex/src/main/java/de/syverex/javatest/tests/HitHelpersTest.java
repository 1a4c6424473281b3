package de.syverex.javatest.tests;

import de.syverex.hitserver.DataBVDBSTA_Zone;
import de.syverex.hitupros.HashFormatLookup;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.HitTrnHelpers;
import de.syverex.javatest.ServerTestCase;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Tests for the Bvd zone check, date, time and timestamp comparison, list conversion,
 * blank trimming and transaction group lookup.
 */
public class HitHelpersTest extends ServerTestCase
{
    /**
     * Test fuer sintInTilgungszone()
     */
    public void testBvdZone()
    {
        Date objDate1 = HitSimpleDTS.sobjSqlDate(122,1,16);
        Date objDate2 = HitSimpleDTS.sobjSqlDate(122,1,17);
        processBvdZone(objDate1,1,276097770000000L);
        processBvdZone(objDate2,1,276097770000000L);
        processBvdZone(objDate1,1,276091620000000L);
        // Only this pairing of number and date is expected to give 0, so the result depends on
        // both the date and the number, not on the number alone.
        processBvdZone(objDate2,0,276091620000000L);
        processBvdZone(objDate1,1,276030000000000L);
        processBvdZone(objDate2,1,276030000000000L);
    }
    /**
     * Helper that runs the zone check for one number and date and asserts the expected result.
     * Prints to stderr so that failures can be traced per case.
     */
    public void processBvdZone(Date pobjDate, int pintErwartet, long plngBnr)
    {
        BigDecimal objBnr = new BigDecimal(plngBnr);
        int        intT   = DataBVDBSTA_Zone.sintInTilgungszone(objBnr,pobjDate,false);
        System.err.println("IsBvdFreieZone BNR="+objBnr+", Date="+pobjDate+", Tilgungszone="+intT+", Erwartung="+pintErwartet);
        // assertEquals takes the expected value first. Here the arguments are swapped, which only
        // changes the wording of the failure message.
        assertEquals(intT,pintErwartet);
    }

    /**
     * Test fuer den compareTo().
     */
    public void testCompare()
    {
        try
        {
            // The second argument selects the parse format. Here 5 gives a Date, 4 a Time and 6 a
            // Timestamp, matching the casts.
            Date w1 = (Date) HashFormatLookup.sobjGetFromStringLazy("01.03.2015",5);
            Date w2 = (Date) HashFormatLookup.sobjGetFromStringLazy("02.03.2015",5);
            int  c  = w1.compareTo(w2);
            log("DATE W1="+w1+", W2="+w2+", Cmp="+c);

            Time t1 = (Time) HashFormatLookup.sobjGetFromStringLazy("12.59.58",4);
            Time t2 = (Time) HashFormatLookup.sobjGetFromStringLazy("12.59.59",4);
            c = t1.compareTo(t2);
            log("TIME W1="+t1+", W2="+t2+", Cmp="+c);

            Timestamp ts1 = (Timestamp) HashFormatLookup.sobjGetFromStringLazy("01.03.2015 12.59.58",6);
            Timestamp ts2 = (Timestamp) HashFormatLookup.sobjGetFromStringLazy("01.03.2015 12.59.59",6);
            c = ts1.compareTo(ts2);
            log("TS   W1="+ts1+", W2="+ts2+", Cmp="+c);
            // compareTo on these values yields exactly -1, 0 or 1 here, so the asserts pin the
            // sign and not merely its direction.
            assertEquals(w1.compareTo(w2),-1);
            assertEquals(t1.compareTo(t2),-1);
            assertEquals(ts1.compareTo(ts2),-1);

            assertEquals(w1.compareTo(w1),0);
            assertEquals(t1.compareTo(t1),0);
            assertEquals(ts1.compareTo(ts1),0);

            assertEquals(w2.compareTo(w1),1);
            assertEquals(t2.compareTo(t1),1);
            assertEquals(ts2.compareTo(ts1),1);
        }
        catch(Exception ex)
        {
            log(ex);
            fail("Warum Exception: "+ex.toString());
        }

    }

    /**
     * Test fuer sstrToListBnr() und sstrToListLom()
     */
    public void testTestToList()
    {
        try
        {
            assertEquals(HitHelpers.sstrToListBnr("05 515 000 6329 05 915 000 0017 05 915 000 0017 05 558 044 6302 05 515 000 6329 05 915 000 0017",",",true,true,true),"05 515 000 6329,05 558 044 6302,05 915 000 0017");
            // With the fourth flag false the same input comes back as 15-digit numbers, e.g. "05
            // 515 000 6329" becomes "276055150006329", still de-duplicated and sorted.
            assertEquals(HitHelpers.sstrToListBnr("05 515 000 6329 05 915 000 0017 05 915 000 0017 05 558 044 6302 05 515 000 6329 05 915 000 0017",",",true,false,true),"276055150006329,276055580446302,276059150000017");
            // With the second flag false as well, duplicates and input order are kept: six numbers
            // in, six out.
            assertEquals(HitHelpers.sstrToListBnr("05 515 000 6329 05 915 000 0017 05 915 000 0017 05 558 044 6302 05 515 000 6329 05 915 000 0017",",",false,false,true),"276055150006329,276059150000017,276059150000017,276055580446302,276055150006329,276059150000017");

            // keine gueltigen BNR, also "" ...
            assertEquals(HitHelpers.sstrToListBnr("05 515 000 6329, 05 915 000 0017 ,05 915 000 0017; 05 558 044 6302 ## 05 515 000 6329 05 915 000 0017",",",true,true,true),"");

            // This input has the same commas, semicolons and "##" between numbers as the case
            // above, which expects "". With the last flag false it still yields the three distinct
            // numbers, so that flag decides whether such input is rejected as a whole.
            assertEquals(HitHelpers.sstrToListBnr("05 515 000 6329, 05 915 000 0017 ,05 915 000 0017; 05 558 044 6302 ## 05 515 000 6329 05 915 000 0017",",",true,true,false),"05 515 000 6329,05 558 044 6302,05 915 000 0017");
            // keine gueltigen BNR, also "" ...
            assertEquals(HitHelpers.sstrToListBnr("0551500063290577 915 000 00",",",true,true,true),"");

            // For sstrToListLom the formatted output carries a "DE" prefix and regrouped digits,
            // e.g. "05 0000 6329" becomes "DE 05 000 06329".
            assertEquals(HitHelpers.sstrToListLom("05 0000 6329 05 0000 0017 05 0000 0017 05 0044 6302 05 0000 6329 05 0000 0017",",",true,true,true),"DE 05 000 00017,DE 05 000 06329,DE 05 004 46302");
            assertEquals(HitHelpers.sstrToListLom("05 0000 6329 05 0000 0017 05 0000 0017 05 0044 6302 05 0000 6329 05 0000 0017",",",true,false,true),"276000500000017,276000500006329,276000500446302");
            assertEquals(HitHelpers.sstrToListLom("05 0000 6329 05 0000 0017 05 0000 0017 05 0044 6302 05 0000 6329 05 0000 0017",",",false,false,true),"276000500006329,276000500000017,276000500000017,276000500446302,276000500006329,276000500000017");
        }
        catch(Exception ex)
        {
            log(ex);
            fail("Warum Exception: "+ex.toString());
        }
    }

    /**
     * Test fuer TrnTrim -- leer oder space --> ""
     */
    public void testGetTrnTrim()
    {
        // Both empty input and input made only of blanks must give "", never null.
        assertEquals(HitHelpers.sstrTrimOnlyBlanks(""),"");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks(" "),"");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("  "),"");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("A"),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("A "),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("A  "),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks(" A"),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("  A"),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks(" A "),"A");
        assertEquals(HitHelpers.sstrTrimOnlyBlanks("  A  "),"A");
    }

    /**
     * Test fuer TrnGruppe
     */
    public void testGetTrnGruppe()
    {
        assertEquals(HitTrnHelpers.sintGetTrnGruppe(new BigDecimal(826098101462541L)), 3);

        assertEquals(HitTrnHelpers.sintGetTrnGruppe(new BigDecimal(826094500000001L)), 3);

        assertEquals(HitTrnHelpers.sintGetTrnGruppe(new BigDecimal(826090000000001L)), 3);

        assertEquals(HitTrnHelpers.sintGetTrnGruppe(new BigDecimal(40094500000001L)), 3);

        // Differs from the first group-3 cases only in the digits after the leading prefix, so the
        // group depends on more than that prefix.
        assertEquals(HitTrnHelpers.sintGetTrnGruppe(new BigDecimal(826090100000001L)), 4);
    }
}
