package de.syverex.javatest.tests;

import de.syverex.hitserver.DataBVDBSTA_Zone;
import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.ExtendedInput;
import de.syverex.hitupros.HashFormatLookup;
import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitHtpHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.HitTrnHelpers;
import de.syverex.hitupros.InputCooking;
import de.syverex.javatest.ServerTestCase;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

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


  /**
   * Exercises the free-text search-input parser field type by field type. Each input is paired with
   * a display form, an expanded form, a filter-token string and an SQL condition. In the calls,
   * FELD_BEZ stands for the field name in every expected string.
   */

  /**
   * The first argument in each call follows the width of the matched set. A single value gives 1
   * and a list of n values gives n. A closed range gives upper minus lower plus one. Null-like
   * input gives 0, and an open bound or rejected input mostly gives -1.
   */
  public void testExtendedInput() {
    try {


      // In BNR15 values the 276 prefix is prepended in the SQL form. So "08 000 000 0008" becomes
      // 276080000000008, which is 276 followed by the twelve digits.
      voidExtendedInput(1, "BNR15", "276.080.000.000.008", "08 000 000 0008", "08 000 000 0008", "FELD_BEZ;EQ;276080000000008", "(FELD_BEZ = 276080000000008)");
      // LOM values take a "DE " display prefix. In the SQL form the digits are padded to fifteen:
      // 276 + 00 + 09 177 00001 gives 276000917700001.
      voidExtendedInput(1, "LOM", "276.000.917.700.001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");

      // For LOM input that is neither nine letters of a code nor a matching digit pattern, the
      // expected SQL compares with null rather than producing an error string.
      voidExtendedInput(1, "LOM", "xxxxxxxxx", "xxxxxxxxx", "xxxxxxxxx", "??", "(FELD_BEZ = null)");
      // Nine bare digits are kept as written for display. Numerically, the leading zero drops,
      // giving 91770000.
      voidExtendedInput(1, "LOM", "091770000", "091770000", "091770000", "??", "(FELD_BEZ = 91770000)");
      // Embedded blanks are removed before the value is compared, so "09 177 0000" and "091770000"
      // expect the same output.
      voidExtendedInput(1, "LOM", "09 177 0000", "091770000", "091770000", "??", "(FELD_BEZ = 91770000)");

      // A partial BNR15 number is widened into a range over the missing digits. "09 177" leaves
      // seven free digits, so the expected count is 10^7 = 10000000 (0000000 to 9999999).
      voidExtendedInput(10000000, "BNR15", "09 177", "09 177 *", "09 177 000 0000 - 09 177 999 9999", "??", "(FELD_BEZ between 276091770000000 and 276091779999999)");
      // With "09 177 123" only four digits remain free, so the range spans 10^4 = 10000 values,
      // from ...1230000 to ...1239999.
      voidExtendedInput(10000, "BNR15", "09 177 123", "09 177 123 *", "09 177 123 0000 - 09 177 123 9999", "??", "(FELD_BEZ between 276091771230000 and 276091771239999)");
      // Here one digit is left, so the range spans 10 values, from ...4560 to ...4569. In the
      // display form the star is attached directly to the last group.
      voidExtendedInput(10, "BNR15", "09 177 123 456", "09 177 123 456*", "09 177 123 4560 - 09 177 123 4569", "??", "(FELD_BEZ between 276091771234560 and 276091771234569)");

      // A letter code that is not a valid BNR15 number expects an SQL comparison with null, and
      // the same wide count as the partial-number rows.
      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "??", "(FELD_BEZ = null)");


      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "??", "(FELD_BEZ = null)");
      // Two leading digits leave ten free digits, so the count 10^10 exceeds int range and the
      // literal needs the L suffix.
      voidExtendedInput(10000000000L, "BNR15", "09", "09 *", "09 000 000 0000 - 09 999 999 9999", "??", "(FELD_BEZ between 276090000000000 and 276099999999999)");




      // Builds a one-character string holding the NUL char, so that a runtime-built NUL value can
      // be passed alongside the "\0" literals below.
      StringBuffer cSB = new StringBuffer(1);
      cSB.append((char)'\0');
      String cTest = cSB.toString();
      // The result is not asserted. It only shows that the built string equals the literal "\0".
      boolean bixi = cTest.equals("\0");


      // The boolean argument set to true wraps the value in single quotes, as the three assertions
      // show.
      String sTest = InputCooking.sstrCookSqlString("abc", true);
      assertEquals(sTest, "'abc'");
      // An embedded single quote is doubled, following SQL string-literal rules: a'bc becomes
      // 'a''bc'.
      sTest = InputCooking.sstrCookSqlString("a'bc", true);
      assertEquals(sTest, "'a''bc'");
      // A double quote needs no escaping inside a single-quoted SQL literal, so it passes through
      // unchanged.
      sTest = InputCooking.sstrCookSqlString("a\"bc", true);
      assertEquals(sTest, "'a\"bc'");


      // null, the NUL string, the word "null" and the empty string all expect the same NUL display
      // form and an "is NULL" condition, with a count of 0.
      voidExtendedInput(0, "BNR15", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // Quoted forms such as '' and 'null' are not treated as a null request for BNR15. They
      // expect an ordinary comparison with null instead.
      voidExtendedInput(10000000, "BNR15", "''", "''", "''", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "?", "(FELD_BEZ = null)");

      // RASSE treats the four null spellings exactly as BNR15 does.
      voidExtendedInput(0, "RASSE", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // For RASSE, unknown or quoted codes still give count 1 with "= null". For NOCODE below, the
      // same inputs give error strings and -1.
      voidExtendedInput(1, "RASSE", "''", "''", "''", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "SBT", "SBT", "SBT", "?", "(FELD_BEZ = null)");

      // The BVD_ERG codes that mix letters and digits, in either order, are accepted as single
      // tokens.
      voidExtendedInput(1, "BVD_ERG", "SYS", "SYS", "SYS", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "BVD_ERG", "N31", "N31", "N31", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "BVD_ERG", "13N", "13N", "13N", "?", "(FELD_BEZ = null)");

      // A blank inside "N 1" splits the input, so the error names only the first token, N. The
      // trailing null arguments are passed as null here, where other error rows pass "??".
      voidExtendedInput(1, "BVD_ERG", "N 1",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=N}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=N}", null, null);

      // NOCODE also maps the four null spellings to "is NULL".
      voidExtendedInput(0, "NOCODE", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // With no code table, quoted or alphabetic input is rejected. The error message repeats the
      // offending token verbatim, quotes included.
      voidExtendedInput(-1, "NOCODE", "''",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=''}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=''}", "??", "??");
      voidExtendedInput(-1, "NOCODE", "'null'",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator='null'}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator='null'}", "??", "??");
      voidExtendedInput(-1, "NOCODE", "AAAA",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=AAAA}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=AAAA}", "??", "??");

      // For TEXT, only null and NUL mean "is NULL". The empty string and '' are valid values that
      // compare with ''.
      voidExtendedInput(0, "TEXT", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(1, "TEXT", "", "''", "''", "?", "(FELD_BEZ = '')");
      voidExtendedInput(1, "TEXT", "''", "''", "''", "?", "(FELD_BEZ = '')");
      voidExtendedInput(1, "TEXT", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = 'AAAA')");

      // For TEXT, "%--", "null" and "LEER" are keywords for NULL. Quoting them, as in the next
      // group, turns them back into literal values.
      voidExtendedInput(0, "TEXT", "%--", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", "LEER", "\0", "\0", "?", "(FELD_BEZ is NULL)");


      voidExtendedInput(1, "TEXT", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = 'null')");
      voidExtendedInput(1, "TEXT", "'%--'", "'%--'", "'%--'", "?", "(FELD_BEZ = '%--')");


      // Rows that pass null for every expected string give alternative spellings of the input in
      // the preceding row with an expected result.
      voidExtendedInput(1, "BNR15", "09 177 000 0001", "09 177 000 0001", "09 177 000 0001", "FELD_BEZ;EQ;276091770000001", "(FELD_BEZ = 276091770000001)");
      // The full 276 prefix, blanks or a run of fifteen digits with surrounding spaces are all
      // accepted spellings of the same BNR15 number.
      voidExtendedInput(1, "BNR15", "276 09 177 000 0001", null, null, null, null);
      voidExtendedInput(1, "BNR15", "   276091770000001 ", null, null, null, null);

      // A country prefix of DE is valid for LOM but not for BNR15, where it is reported as an
      // unknown token.
      voidExtendedInput(-1, "BNR15", "DE 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=DE}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=DE}", null, null);


      // Sixteen digits exceed the fifteen-digit BNR15 form and are reported as a syntax error, not
      // as an unknown token.
      voidExtendedInput(-1, "BNR15", "1234567890123456",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}", "??", "??");

      // A LOM written without DE expects the DE prefix to be added to both display forms.
      voidExtendedInput(1, "LOM", "09 177 00001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");

      voidExtendedInput(1, "LOM", "276 09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "   276000917700001 ", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE 09 177 00001", null, null, null, null);




      // LOM also rejects sixteen digits with a syntax error.
      voidExtendedInput(-1, "LOM", "1234567890123456",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}", "??", "??");

      voidExtendedInput(1, "LOM", "09 177 00001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");



      // A numeric RASSE code compares as a number. A letter code that is not found compares with
      // null.
      voidExtendedInput(1, "RASSE", "1", "1", "1", "?", "(FELD_BEZ = 1)");
      voidExtendedInput(1, "RASSE", "SBT", "SBT", "SBT", "?", "(FELD_BEZ = null)");

      voidExtendedInput(1, "NOCODE", "1", "1", "1", "?", "(FELD_BEZ = 1)");

      voidExtendedInput(-1, "NOCODE", "SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");
      // Surrounding blanks are trimmed from unquoted TEXT. Inside quotes, the blanks are kept in
      // the value, as the rows below show.
      voidExtendedInput(1, "TEXT", "ABC", "ABC", "ABC", "FELD_BEZ;EQ;ABC", "(FELD_BEZ = 'ABC')");
      voidExtendedInput(1, "TEXT", "  ABC   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "  'ABC'  ", "'ABC'", "'ABC'", null, null);

      // Double quotes are kept in the display form. The SQL literal is always single-quoted.
      voidExtendedInput(1, "TEXT", "  \"ABC\"  ", "\"ABC\"", "\"ABC\"", null, null);
      // In an unquoted TEXT value a comma splits the list, so the stray quote in "B'" makes B an
      // unknown token.
      voidExtendedInput(-1, "TEXT", "A,B',C",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=B}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=B}", "??", "??");
      // A quoted comma-separated list becomes an IN filter. In SQL it becomes one equality per
      // element joined by or, with count 3.
      voidExtendedInput(3, "TEXT", "'A','B','C'", "'A' , 'B' , 'C'", "'A' , 'B' , 'C'", "FELD_BEZ;IN;A;B;C", "((FELD_BEZ = 'A') or (FELD_BEZ = 'B') or (FELD_BEZ = 'C'))");
      // In the filter form a single-blank element and an empty element both appear as an empty
      // field between the semicolons. They differ only in the SQL form.
      voidExtendedInput(3, "TEXT", "'A',' ','C'", "'A' , ' ' , 'C'", "'A' , ' ' , 'C'", "FELD_BEZ;IN;A;;C", "((FELD_BEZ = 'A') or (FELD_BEZ = ' ') or (FELD_BEZ = 'C'))");
      voidExtendedInput(3, "TEXT", "'A','','C'", "'A' , '' , 'C'", "'A' , '' , 'C'", "FELD_BEZ;IN;A;;C", "((FELD_BEZ = 'A') or (FELD_BEZ = '') or (FELD_BEZ = 'C'))");
      // An unquoted value that contains a quote is rejected. The error names the text before the
      // quote.
      voidExtendedInput(-1, "TEXT", "A'BC",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}", "??", "??");
      // A single quote inside a double-quoted value is doubled in the SQL literal: A'BC becomes
      // 'A''BC'.
      voidExtendedInput(1, "TEXT", "\"A'BC\"", "\"A'BC\"", "\"A'BC\"", "FELD_BEZ;EQ;A'BC", "(FELD_BEZ = 'A''BC')");
      voidExtendedInput(1, "TEXT", " \"A'BC\" ", null, null, null, null);
      // Blanks inside the quotes survive into both the filter value and the SQL literal.
      voidExtendedInput(1, "TEXT", " \" A'BC \" ", "\" A'BC \"", "\" A'BC \"", "FELD_BEZ;EQ; A'BC ", "(FELD_BEZ = ' A''BC ')");
      // A doubled single quote inside single quotes collapses to one quote in the filter value and
      // is doubled again in SQL.
      voidExtendedInput(1, "TEXT", " ' A''BC ' ", "' A''BC '", "' A''BC '", "FELD_BEZ;EQ; A'BC ", "(FELD_BEZ = ' A''BC ')");

      // An unquoted double quote is rejected in the same way as an unquoted single quote.
      voidExtendedInput(-1, "TEXT", "A\"BC",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}", "??", "??");
      voidExtendedInput(1, "TEXT", "'A\"BC'", "'A\"BC'", "'A\"BC'", "FELD_BEZ;EQ;A\"BC", "(FELD_BEZ = 'A\"BC')");
      voidExtendedInput(1, "TEXT", " 'A\"BC' ", null, null, null, null);
      voidExtendedInput(1, "TEXT", " ' A\"BC ' ", "' A\"BC '", "' A\"BC '", "FELD_BEZ;EQ; A\"BC ", "(FELD_BEZ = ' A\"BC ')");
      // A doubled double quote inside double quotes is kept as written in the display form.
      voidExtendedInput(1, "TEXT", " \" A\"\"BC \" ", "\" A\"\"BC \"", "\" A\"\"BC \"", null, null);

      // For TEXT, a number-like value is never reformatted. Its blanks stay part of the compared
      // string.
      voidExtendedInput(1, "TEXT", "09 177 000 0001", "09 177 000 0001", "09 177 000 0001", "FELD_BEZ;EQ;09 177 000 0001", "(FELD_BEZ = '09 177 000 0001')");
      voidExtendedInput(1, "TEXT", "  09 177 000 0001  ", null, null, null, null);
      voidExtendedInput(1, "TEXT", " '09 177 000 0001' ", "'09 177 000 0001'", "'09 177 000 0001'", null, null);
      voidExtendedInput(1, "TEXT", " \"09 177 000 0001\" ", "\"09 177 000 0001\"", "\"09 177 000 0001\"", null, null);


      // 'x''y' is a single value with an escaped quote. Two separate quoted tokens, as in the next
      // row, give an error with an empty token.
      voidExtendedInput(1, "TEXT", "'x''y'", "'x''y'", "'x''y'", "FELD_BEZ;EQ;x'y", "(FELD_BEZ = 'x''y')");
      voidExtendedInput(-1, "TEXT", "'x' 'y'",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=}", null, null);


      // A date is displayed as dd.mm.yyyy and appears in SQL as an ISO date: 31.01.2009 becomes
      // '2009-01-31'.
      voidExtendedInput(1, "DATUM", "31.01.2009", "31.01.2009", "31.01.2009", "FELD_BEZ;EQ;31.01.2009", "(FELD_BEZ = '2009-01-31')");
      voidExtendedInput(1, "DATUM", "  31.01.2009   ", null, null, null, null);
      // Single-digit days and months and a one-digit year are accepted: 31.1.9 expands to
      // 31.01.2009.
      voidExtendedInput(1, "DATUM", "  31.1.2009    ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "  31.1.9   ", null, null, null, null);

      // Month 13 fails with a syntax error that quotes the trimmed input.
      voidExtendedInput(-1, "DATUM", "  31.13.9   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}", "??", "??");
      voidExtendedInput(1, "ZEIT", "23.59.01", "23.59.01", "23.59.01", "FELD_BEZ;EQ;23.59.01", "(FELD_BEZ = '23.59.01')");
      voidExtendedInput(1, "ZEIT", "  23.59.01   ", null, null, null, null);
      // For ZEIT a single-digit second is padded: 23.59.1 becomes 23.59.01.
      voidExtendedInput(1, "ZEIT", "  23.59.1    ", null, null, null, null);
      // Hour 24 is out of range and gives a syntax error.
      voidExtendedInput(-1, "ZEIT", " 24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}", "??", "??");
      // A timestamp without fractional seconds covers the whole second. It shows a trailing ".*"
      // and becomes a between from .000000 to .999999 in SQL.
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01", "31.01.2009/23.59.01.*", "31.01.2009/23.59.01.*",
          "FELD_BEZ;EQ;31.01.2009/23.59.01.0", "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')");
      // A dot or a colon is accepted in place of the slash between date and time.
      voidExtendedInput(1, "TIMEST", "  31.01.2009.23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "  31.1.9:23.59.1    ", null, null, null, null);

      voidExtendedInput(-1, "TIMEST", " 31.1.9/24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}", "??", "??");

      // An explicit "=" is kept in the display form. It gives the same filter and SQL as the bare
      // value.
      voidExtendedInput(1, "BNR15", "= 09 177 000 0001", "= 09 177 000 0001", "= 09 177 000 0001",
          "FELD_BEZ;EQ;276091770000001", "(FELD_BEZ = 276091770000001)");

      // The German word "gleich" is an alternative spelling of "=".
      voidExtendedInput(1, "BNR15", "gleich 09 177 000 0001", null, null, null, null);

      voidExtendedInput(1, "RASSE", "= 1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      // "=1" without a blank is normalised to "= 1".
      voidExtendedInput(1, "RASSE", "=1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(-1, "RASSE", "= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "??", "??");
      // "=SBT" with no blank is not split. The whole token "=SBT" is reported as unknown, so the
      // message shows "==SBT".
      voidExtendedInput(-1, "RASSE", "=SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "??", "??");

      voidExtendedInput(1, "NOCODE", "= 1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(1, "NOCODE", "=1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(-1, "NOCODE", "= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "??", "??");
      voidExtendedInput(-1, "NOCODE", "=SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "??", "??");
      // For TEXT an unquoted "=AB" is split into operator and value, just as for the code types.
      voidExtendedInput(1, "TEXT", "=AB", "= AB", "= AB", "FELD_BEZ;EQ;AB", "(FELD_BEZ = 'AB')");
      voidExtendedInput(1, "TEXT", "   =AB", null, null, null, null);
      voidExtendedInput(1, "TEXT", "   = AB   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "   =   AB   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "  gleich   'AB'   ", "= 'AB'", "= 'AB'", null, null);
      voidExtendedInput(1, "TEXT", "='AB'", null, null, null, null);
      voidExtendedInput(1, "TEXT", "= 'AB' ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "= \"AB\" ", "= \"AB\"", "= \"AB\"", null, null);

      voidExtendedInput(1, "TEXT", "gleich \"AB\" ", null, null, null, null);
      // An unquoted "gleich" followed by more words is taken as plain text, not as an operator. A
      // quoted value after it, as in line 231, makes it an operator.
      voidExtendedInput(1, "TEXT", "  gleich   AB   ", "gleich   AB", "gleich   AB", "FELD_BEZ;EQ;gleich   AB", "(FELD_BEZ = 'gleich   AB')");
      voidExtendedInput(1, "TEXT", "  gleich   AB  X ", "gleich   AB  X", "gleich   AB  X", "FELD_BEZ;EQ;gleich   AB  X", "(FELD_BEZ = 'gleich   AB  X')");
      // A quoted token after leading unquoted words makes the row expect only the last part, as a
      // >= condition with count -1.
      voidExtendedInput(-1, "TEXT", "  gleich   AB  'X' ", ">= 'X'", ">= 'X'", "FELD_BEZ;GE;X", "(FELD_BEZ >= 'X')");
      voidExtendedInput(-1, "TEXT", "  gleich   AB  \"X\" ", ">= \"X\"", ">= \"X\"", "FELD_BEZ;GE;X", "(FELD_BEZ >= 'X')");

      voidExtendedInput(1, "DATUM", "=31.01.2009", "= 31.01.2009", "= 31.01.2009", "FELD_BEZ;EQ;31.01.2009", "(FELD_BEZ = '2009-01-31')");
      voidExtendedInput(1, "DATUM", "=  31.01.2009   ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "=  31.1.2009    ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "=  31.1.9   ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "gleich 31.1.9   ", null, null, null, null);
      voidExtendedInput(-1, "DATUM", "=  31.13.9   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}", "??", "??");

      // Commas are list separators, so "31,01,2009" fails on the first element, 31.
      voidExtendedInput(-1, "DATUM", "=  31,01,2009   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}", "??", "??");

      voidExtendedInput(1, "ZEIT", "= 23.59.01", "= 23.59.01", "= 23.59.01", "FELD_BEZ;EQ;23.59.01", "(FELD_BEZ = '23.59.01')");
      voidExtendedInput(1, "ZEIT", "=  23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "ZEIT", "=  23.59.1    ", null, null, null, null);
      voidExtendedInput(1, "ZEIT", "gleich 23.59.1    ", null, null, null, null);
      voidExtendedInput(-1, "ZEIT", "= 24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}", "??", "??");
      voidExtendedInput(-1, "ZEIT", "= 24,59,1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24}", "??", "??");

      // "=" before a timestamp keeps the whole-second between expansion.
      voidExtendedInput(1, "TIMEST", "=31.01.2009/23.59.01", "= 31.01.2009/23.59.01.*", "= 31.01.2009/23.59.01.*",
          "FELD_BEZ;EQ;31.01.2009/23.59.01.0", "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')");
      voidExtendedInput(1, "TIMEST", "=  31.01.2009.23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "=  31.1.9:23.59.1    ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "gleich 31.1.9:23.59.1    ", null, null, null, null);
      voidExtendedInput(-1, "TIMEST", "= 31.1.9/24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}", "??", "??");
      voidExtendedInput(-1, "TIMEST", "= 31,1,9/24,59,1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}", "??", "??");

      // A timestamp cut off after the hour is shown as "23.*". The expected SQL for ">" starts
      // after the last microsecond of that hour.
      voidExtendedInput(-1, "TIMEST", ">31.01.2009/23", "> 31.01.2009/23.*", "> 31.01.2009/23.*",
          "FELD_BEZ;GT;31.01.2009/23.00.00.0x", "(FELD_BEZ > '2009-01-31-23.59.59.999999')");

      // Mixed spellings in one list are normalised to the same display form. A 276-prefixed
      // element is shown without the prefix.
      voidExtendedInput(3, "BNR15", "09 177 000 0001 , 09 177 000 0002, 276091770000003",
          "09 177 000 0001 , 09 177 000 0002 , 09 177 000 0003",
          "09 177 000 0001 , 09 177 000 0002 , 09 177 000 0003",
          "FELD_BEZ;IN;276091770000001;276091770000002;276091770000003",
          "((FELD_BEZ = 276091770000001) or (FELD_BEZ = 276091770000002) or (FELD_BEZ = 276091770000003))");

      // Thirteen digits including 276 are read as a LOM and padded to fifteen: 2760917700001
      // becomes 276000917700001.
      voidExtendedInput(1, "LOM", "2760917700001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;=;276000917700001", "(FELD_BEZ = 276000917700001)");
      voidExtendedInput(1, "LOM", "0917700001", null, null, null, null);
      voidExtendedInput(1, "LOM", "09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE0917700001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE 09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE09 177 00001", null, null, null, null);

      voidExtendedInput(3, "LOM", "09 177 00001 , 09 177 00002, 2760917700003",
          "DE 09 177 00001 , DE 09 177 00002 , DE 09 177 00003",
          "DE 09 177 00001 , DE 09 177 00002 , DE 09 177 00003",
          "FELD_BEZ;IN;276000917700001;276000917700002;276000917700003",
          "((FELD_BEZ = 276000917700001) or (FELD_BEZ = 276000917700002) or (FELD_BEZ = 276000917700003))");
      voidExtendedInput(3, "LOM", "DE0917700001 , DE09 177 00002, 2760917700003", null, null, null, null);



      // The spacing after commas does not matter. "1,2,3" and "1, 2, 3" expect the same result.
      voidExtendedInput(3, "RASSE", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = 1) or (FELD_BEZ = 2) or (FELD_BEZ = 3))");
      voidExtendedInput(3, "RASSE", "1, 2, 3", null, null, null, null);


      // For RASSE an unknown code inside a list becomes "= null" for that element, while the other
      // elements keep their numeric compare.
      voidExtendedInput(3, "RASSE", "1, SBT, 3", "1 , SBT , 3", "1 , SBT , 3", "???",
          "((FELD_BEZ = 1) or (FELD_BEZ = null) or (FELD_BEZ = 3))");


      voidExtendedInput(3, "NOCODE", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = 1) or (FELD_BEZ = 2) or (FELD_BEZ = 3))");
      voidExtendedInput(3, "NOCODE", "1, 2, 3", null, null, null, null);
      // NOCODE rejects the whole list on the first unknown element.
      voidExtendedInput(3, "NOCODE", "1, SBT, 3",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(3, "TEXT", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = '1') or (FELD_BEZ = '2') or (FELD_BEZ = '3'))");
      voidExtendedInput(3, "TEXT", "1, 2, 3", null, null, null, null);
      voidExtendedInput(3, "TEXT", "1, SBT, 3", "1 , SBT , 3", "1 , SBT , 3", "???",
          "((FELD_BEZ = '1') or (FELD_BEZ = 'SBT') or (FELD_BEZ = '3'))");
      // Each date in a list is normalised on its own. Four elements give count 4.
      voidExtendedInput(4, "DATUM", "21.01.2009,22.01.2009, 23.1.2009 , 24.1.9",
          "21.01.2009 , 22.01.2009 , 23.01.2009 , 24.01.2009",
          "21.01.2009 , 22.01.2009 , 23.01.2009 , 24.01.2009",
          "FELD_BEZ;IN;21.01.2009;22.01.2009;23.01.2009;24.01.2009",
          "((FELD_BEZ = '2009-01-21') or (FELD_BEZ = '2009-01-22') or (FELD_BEZ = '2009-01-23') or (FELD_BEZ = '2009-01-24'))"
      );
      // An "=" on a list element is kept in the display form but is not carried into the IN
      // filter.
      voidExtendedInput(2, "ZEIT", " 23.59.01,=23.59.2", "23.59.01 , = 23.59.02", "23.59.01 , = 23.59.02",
          "FELD_BEZ;IN;23.59.01;23.59.02", "((FELD_BEZ = '23.59.01') or (FELD_BEZ = '23.59.02'))");
      voidExtendedInput(2, "TIMEST", "=21.01.2009/23.59.01 , 22.1.9:23.59.2",
          "= 21.01.2009/23.59.01.* , 22.01.2009/23.59.02.*", "= 21.01.2009/23.59.01.* , 22.01.2009/23.59.02.*",
          "FELD_BEZ;IN;21.01.2009/23.59.01.0;22.01.2009/23.59.02.0",
          "((FELD_BEZ between '2009-01-21-23.59.01.000000' and '2009-01-21-23.59.01.999999') or (FELD_BEZ between '2009-01-22-23.59.02.000000' and '2009-01-22-23.59.02.999999'))"
      );


      // Ranges use "-" or "bis". The count is upper minus lower plus one: 276091779999999 −
      // 276091770000001 + 1 = 9999999.
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999",
          "FELD_BEZ;BW;276091770000001;276091779999999", "(FELD_BEZ between 276091770000001 and 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "276091770000001 bis 276091779999999", null, null, null, null);
      // A range that covers a full suffix is displayed in the short "09 177 *" form. The expanded
      // form still shows both bounds.
      voidExtendedInput(10000000, "BNR15", "09 177 000 0000 - 09 177 999 9999", "09 177 *", "09 177 000 0000 - 09 177 999 9999",
          "FELD_BEZ;BW;276091770000000;276091779999999", "(FELD_BEZ between 276091770000000 and 276091779999999)");
      voidExtendedInput(10000000, "BNR15", "276091770000000 bis 276091779999999", null, null, null, null);




      // Reversed bounds are not rejected for BNR15. The count comes out as 276099999999999 −
      // 276100000000000 + 1 = 0, and the filter form holds the SQL text.
      voidExtendedInput(0, "BNR15", "10 - 9", "10 000 000 0000 - 09 999 999 9999", "10 000 000 0000 - 09 999 999 9999",
          "(FELD_BEZ between 276100000000000 and 276099999999999)", "(FELD_BEZ between 276100000000000 and 276099999999999)");
      // In the same way, 276091770000000 − 276091779999999 + 1 = −9999998 for a reversed BNR15
      // range.
      voidExtendedInput(-9999998, "BNR15", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000",
          "(FELD_BEZ between 276091779999999 and 276091770000000)",
          "(FELD_BEZ between 276091779999999 and 276091770000000)");

      // A LOM range covers 276000917799999 − 276000917700001 + 1 = 99999 values.
      voidExtendedInput(99999, "LOM", "09 177 000 01 - 09 177 999 99", "DE 09 177 00001 - DE 09 177 99999", "DE 09 177 00001 - DE 09 177 99999",
          "FELD_BEZ;BW;276000917700001;276000917799999", "(FELD_BEZ between 276000917700001 and 276000917799999)");
      voidExtendedInput(99999, "LOM", "DE 09 177 000 01 bis DE 09 177 999 99", null, null, null, null);

      // Short LOM numbers are compared as written, so 9 to 10 gives 10 − 9 + 1 = 2.
      voidExtendedInput(2, "LOM", "9 - 10", "9 - 10", "9 - 10", "??", "(FELD_BEZ between 9 and 10)");
      // A reversed short LOM range is accepted with count 10 − 9 + 1 = 0.
      voidExtendedInput(0, "LOM", "10 - 9", "10 - 9", "10 - 9", "(FELD_BEZ between 10 and 9)", "(FELD_BEZ between 10 and 9)");
      voidExtendedInput(-99997, "LOM", "09 177 999 99 - 09 177 000 01", "DE 09 177 99999 - DE 09 177 00001", "DE 09 177 99999 - DE 09 177 00001",
          "(FELD_BEZ between 276000917799999 and 276000917700001)",
          "(FELD_BEZ between 276000917799999 and 276000917700001)");


      voidExtendedInput(3, "RASSE", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between 1 and 3)");
      // A range with an unknown RASSE code as its upper bound is rejected even though unknown
      // codes are allowed as single values.
      voidExtendedInput(-1, "RASSE", "1 - SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(3, "NOCODE", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between 1 and 3)");
      voidExtendedInput(-1, "NOCODE", "1 - SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");
      // Unlike BNR15 and LOM, NOCODE rejects a reversed range and names both bounds.
      voidExtendedInput(-1, "NOCODE", "10 - 9",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=10) / Obergrenze (Wert=9)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=10) / Obergrenze (Wert=9)}",
          "??", "??");

      // TEXT ranges compare as strings, so numeric-looking bounds are quoted in SQL.
      voidExtendedInput(-1, "TEXT", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between '1' and '3')");
      voidExtendedInput(-1, "TEXT", " 1  -  SBT ", "1 - SBT", "1 - SBT", "FELD_BEZ;BW;1;SBT", "(FELD_BEZ between '1' and 'SBT')");


      // From 31.01.2009 to 28.02.2009 inclusive there are 29 days, which is the expected count.
      voidExtendedInput(29, "DATUM", "31.01.2009 - 28.2.9", "31.01.2009 - 28.02.2009", "31.01.2009 - 28.02.2009",
          "FELD_BEZ;BW;31.01.2009;28.02.2009", "(FELD_BEZ between '2009-01-31' and '2009-02-28')"
      );
      voidExtendedInput(1, "DATUM", "31.01.2009 - 31.1.9", "31.01.2009 - 31.01.2009", "31.01.2009 - 31.01.2009",
          "FELD_BEZ;BW;31.01.2009;31.01.2009", "(FELD_BEZ between '2009-01-31' and '2009-01-31')");


      // A reversed date range is an error. The message shows both dates already normalised.
      voidExtendedInput(-1, "DATUM", "28.2.9 - 31.01.2009",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=28.02.2009) / Obergrenze (Wert=31.01.2009)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=28.02.2009) / Obergrenze (Wert=31.01.2009)}",
          "??", "??");

      voidExtendedInput(2, "ZEIT", " 23.59.01-23.59.2", "23.59.01 - 23.59.02", "23.59.01 - 23.59.02",
          "FELD_BEZ;BW;23.59.01;23.59.02", "(FELD_BEZ between '23.59.01' and '23.59.02')");
      voidExtendedInput(1, "ZEIT", " 23.59.01-23.59.1", "23.59.01 - 23.59.01", "23.59.01 - 23.59.01",
          "FELD_BEZ;BW;23.59.01;23.59.01", "(FELD_BEZ between '23.59.01' and '23.59.01')");
      // A time missing its seconds is padded with 00, which makes 23.59.00 fall below 23.59.01 and
      // rejects the range.
      voidExtendedInput(-1, "ZEIT", " 23.59.01-23.59",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=23.59.01) / Obergrenze (Wert=23.59.00)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=23.59.01) / Obergrenze (Wert=23.59.00)}",
          "??", "??");

      // A timestamp range runs from the start of the lower second to the end of the upper second.
      // Both seconds fall on the same day, so the count is 1.
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59.2",
          "31.01.2009/23.59.01.* - 31.01.2009/23.59.02.*", "31.01.2009/23.59.01.* - 31.01.2009/23.59.02.*",
          "FELD_BEZ;BW;31.01.2009/23.59.01.0;31.01.2009/23.59.02.0",
          "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.02.999999')"
      );
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59.1",
          "31.01.2009/23.59.01.* - 31.01.2009/23.59.01.*", "31.01.2009/23.59.01.* - 31.01.2009/23.59.01.*",
          "FELD_BEZ;BW;31.01.2009/23.59.01.0;31.01.2009/23.59.01.0",
          "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')"
      );
      // A missing seconds field leaves "23.59.*" as the upper bound. That falls before 23.59.01,
      // so the range is rejected.
      voidExtendedInput(-1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=31.01.2009/23.59.01.*) / Obergrenze (Wert=31.01.2009/23.59.*)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=31.01.2009/23.59.01.*) / Obergrenze (Wert=31.01.2009/23.59.*)}",
          "??", "??");


      // Single open bounds have no finite width, so the count is -1.
      voidExtendedInput(-1, "BNR15", ">= 09 177 000 0001", ">= 09 177 000 0001", ">= 09 177 000 0001",
          "FELD_BEZ;GE;276091770000001", "(FELD_BEZ >= 276091770000001)");

      // Each group of rows that follows lists equivalent operator spellings: a bracket, a
      // two-letter code, German words and their misspellings.
      voidExtendedInput(-1, "BNR15", ">= 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "[09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "GE 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer gleich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab einschließlich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab einschlieslich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab inklusiv       09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab inklusive      09 177 000 0001", null, null, null, null);

      // A LOM bound gets the DE display prefix in the same way as a single value.
      voidExtendedInput(-1, "LOM", ">= 09 177 00001", ">= DE 09 177 00001", ">= DE 09 177 00001",
          "FELD_BEZ;GE;276000917700001", "(FELD_BEZ >= 276000917700001)");
      voidExtendedInput(-1, "LOM", "ab einschließlich 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab einschließlich DE 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab DE 09 177 000 01", null, null, null, null);

      voidExtendedInput(-1, "RASSE", ">= 1", ">= 1", ">= 1", "FELD_BEZ;GE;1", "(FELD_BEZ >= 1)");
      voidExtendedInput(-1, "RASSE", ">= 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "[1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "GE 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer gleich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab einschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab einschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab inklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab inklusive      1", null, null, null, null);
      // An unknown RASSE code behind an operator is rejected.
      voidExtendedInput(-1, "RASSE", ">= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(-1, "NOCODE", ">= 1", ">= 1", ">= 1", "FELD_BEZ;GE;1", "(FELD_BEZ >= 1)");
      voidExtendedInput(-1, "NOCODE", ">= 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "[1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "GE 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer gleich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab einschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab einschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab inklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab inklusive      1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", ">= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(-1, "TEXT", " >= AB ", ">= AB", ">= AB", "FELD_BEZ;GE;AB", "(FELD_BEZ >= 'AB')");
      // Quotes around a TEXT bound are kept in the display form only.
      voidExtendedInput(-1, "TEXT", " >= 'AB' ", ">= 'AB'", ">= 'AB'", null, null);

      voidExtendedInput(-1, "TEXT", "  gleich   AB  'AB' ", null, null, null, null);
      // In the expected filter form a double quote inside the value is dropped. The SQL literal
      // keeps it.
      voidExtendedInput(-1, "TEXT", "  gleich   AB  'A\"B' ", ">= 'A\"B'", ">= 'A\"B'", "FELD_BEZ;GE;AB", "(FELD_BEZ >= 'A\"B')");

      voidExtendedInput(-1, "BNR15", ">  09 177 000 0001", "> 09 177 000 0001", "> 09 177 000 0001", "FELD_BEZ;GT;276091770000001", "(FELD_BEZ > 276091770000001)");

      voidExtendedInput(-1, "BNR15", "]09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "GT 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer als 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab ausschließlich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab ausschlieslich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab exklusiv       09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab exklusive      09 177 000 0001", null, null, null, null);

      voidExtendedInput(-1, "RASSE", ">  1", "> 1", "> 1", "FELD_BEZ;GT;1", "(FELD_BEZ > 1)");
      voidExtendedInput(-1, "RASSE", "]1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "GT 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer als 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab ausschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab ausschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab exklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab exklusive      1", null, null, null, null);

      voidExtendedInput(-1, "RASSE", "ab exklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");

      voidExtendedInput(-1, "NOCODE", ">  1", "> 1", "> 1", "FELD_BEZ;GT;1", "(FELD_BEZ > 1)");
      voidExtendedInput(-1, "NOCODE", "]1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "GT 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer als 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab ausschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab ausschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab exklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab exklusive      1", null, null, null, null);

      voidExtendedInput(-1, "NOCODE", "ab exklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");


      voidExtendedInput(-1, "TEXT", " > AB ", "> AB", "> AB", "FELD_BEZ;GT;AB", "(FELD_BEZ > 'AB')");
      voidExtendedInput(-1, "TEXT", "]AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "] AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", " > 'AB' ", "> 'AB'", "> 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", "]'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "] 'AB'", null, null, null, null);


      voidExtendedInput(-1, "TEXT", "  ab exklusive  'AB' ", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "  größer als  'A\"B' ", "> 'A\"B'", "> 'A\"B'", "FELD_BEZ;GT;AB", "(FELD_BEZ > 'A\"B')");

      voidExtendedInput(-1, "BNR15", "<= 09 177 999 9999", "<= 09 177 999 9999", "<= 09 177 999 9999", "FELD_BEZ;LE;276091779999999", "(FELD_BEZ <= 276091779999999)");

      // A trailing "]" and a leading "bis" or "-" each mean an inclusive upper bound (<=).
      voidExtendedInput(-1, "BNR15", "09 177 999 9999]", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "kleiner gleich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "LE 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis inklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(-1, "RASSE", "<= 9", "<= 9", "<= 9", "FELD_BEZ;LE;9", "(FELD_BEZ <= 9)");
      voidExtendedInput(-1, "RASSE", "9]", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9]", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "kleiner gleich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "LE 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis einschließlich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis inklusiv       9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis inklusive      9", null, null, null, null);


      voidExtendedInput(-1, "RASSE", "bis inklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");

      voidExtendedInput(-1, "TEXT", "<= AB", "<= AB", "<= AB", "FELD_BEZ;LE;AB", "(FELD_BEZ <= 'AB')");
      voidExtendedInput(-1, "TEXT", "AB]", null, null, null, null);
      voidExtendedInput(-1, "TEXT", " - AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis 'AB'", "<= 'AB'", "<= 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", " - 'AB']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "kleiner gleich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "LE 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis einschließlich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis einschlieslich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis inklusiv       'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis inklusive      'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis 'AB'", null, null, null, null);


      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999", "< 09 177 999 9999", "< 09 177 999 9999",
          "FELD_BEZ;LT;276091779999999", "(FELD_BEZ < 276091779999999)");

      // A trailing "[" means an exclusive upper bound (<).
      voidExtendedInput(-1, "BNR15", "09 177 999 9999[", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "kleiner als 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "LT 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis exklusive      09 177 999 9999", null, null, null, null);

      voidExtendedInput(-1, "RASSE", "<  9", "< 9", "< 9", "FELD_BEZ;LT;9", "(FELD_BEZ < 9)");
      voidExtendedInput(-1, "RASSE", "9[", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9[", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "kleiner als 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "LT 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis exklusiv       9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis exklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "< AB", "< AB", "< AB", "FELD_BEZ;LT;AB", "(FELD_BEZ < 'AB')");
      voidExtendedInput(-1, "TEXT", "AB[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis kleiner 'AB'", "< 'AB'", "< 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", "kleiner als 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "LT 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis ausschließlich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis exklusive      'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis kleiner 'AB'", null, null, null, null);


      // An inclusive pair of bounds is simplified to a plain range and a between. The count is
      // 9999999, as in line 331.
      voidExtendedInput(9999999, "BNR15", ">= 09 177 000 0001 - <= 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999",
          "FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LE;276091779999999",
          "(FELD_BEZ between 276091770000001 and 276091779999999)");

      voidExtendedInput(9999999, "BNR15", "[09 177 000 0001 - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschließlich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschlieslich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusiv       09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusive      09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis inklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(9, "RASSE", ">= 1 - <= 9", "1 - 9", "1 - 9",
          "FELD_BEZ;GE;1;AND;FELD_BEZ;LE;9", "(FELD_BEZ between 1 and 9)");
      voidExtendedInput(9, "RASSE", "[1 - 9]", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschließlich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschlieslich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusiv       1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusive      1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis einschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis inklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis inklusive      9", null, null, null, null);


      // TEXT bounds keep their quotes in this filter form, while the unquoted range in line 651
      // drops them.
      voidExtendedInput(-1, "TEXT", ">= 'AB' - <= 'ZU'", "'AB' - 'ZU'", "'AB' - 'ZU'", "FELD_BEZ;GE;'AB';AND;FELD_BEZ;LE;'ZU'", "(FELD_BEZ between 'AB' and 'ZU')");
      voidExtendedInput(-1, "TEXT", "['AB' - 'ZU']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "ab 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschließlich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis einschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis einschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis inklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis inklusive      'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "AB - ZU", "AB - ZU", "AB - ZU", "FELD_BEZ;BW;AB;ZU", "(FELD_BEZ between 'AB' and 'ZU')");
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'", "'AB' - 'ZU'", "'AB' - 'ZU'", "FELD_BEZ;BW;AB;ZU", "(FELD_BEZ between 'AB' and 'ZU')");
      // "-" inside quotes is part of the value, so this row expects a single equality rather than
      // a range.
      voidExtendedInput(1, "TEXT", "'AB - ZU'", "'AB - ZU'", "'AB - ZU'", "FELD_BEZ;GE;AB - ZU", "(FELD_BEZ = 'AB - ZU')");

      // Quotes inside the SQL bounds are doubled: A'B becomes 'A''B'.
      voidExtendedInput(-1, "TEXT", ">= \"A'B\" - <= \"Z'U\"", "\"A'B\" - \"Z'U\"", "\"A'B\" - \"Z'U\"", "FELD_BEZ;GE;\"A'B\";AND;FELD_BEZ;LE;Z'U", "(FELD_BEZ between 'A''B' and 'Z''U')");
      voidExtendedInput(-1, "TEXT", "[\"A'B\" - \"Z'U\"]", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab \"A'B\" bis \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschließlich \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis einschließlich \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis einschlieslich \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis inklusiv       \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis inklusive      \"Z'U\"", null, null, null, null);

      // A mixed inclusive and exclusive pair cannot be a between. It stays as two conditions
      // joined by and, still with count 9999999.
      voidExtendedInput(9999999, "BNR15", ">= 09 177 000 0001 - < 09 177 999 9999", ">= 09 177 000 0001 - < 09 177 999 9999", ">= 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LT;276091779999999",
          "(FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "[09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 bis kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschließlich 09 177 000 0001 - kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschlieslich 09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusiv       09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusive      09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis exklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(9, "RASSE", ">= 1 - < 9", ">= 1 - < 9", ">= 1 - < 9", "FELD_BEZ;GE;1;AND;FELD_BEZ;LT;9", "(FELD_BEZ >= 1 and FELD_BEZ < 9)");
      voidExtendedInput(9, "RASSE", "[1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 bis kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschließlich 1 - kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschlieslich 1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusiv       1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusive      1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis exklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis exklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", ">= 'AB' - < 'ZU'", ">= 'AB' - < 'ZU'", ">= 'AB' - < 'ZU'", "FELD_BEZ;GE;AB;AND;FELD_BEZ;LT;ZU", "(FELD_BEZ >= 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "['AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab 'AB' bis kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich 'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis ausschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis ausschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis exklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis exklusive      'ZU'", null, null, null, null);

      // Brackets on unquoted TEXT are converted to operators. Unlike the quoted forms, the
      // expected display shows them.
      voidExtendedInput(-1, "TEXT", "[AB - ZU[", ">= AB - < ZU", ">= AB - < ZU", null, null);
      voidExtendedInput(-1, "TEXT", ">= AB - < ZU", ">= AB - < ZU", ">= AB - < ZU", "FELD_BEZ;GE;AB;AND;FELD_BEZ;LT;ZU", "(FELD_BEZ >= 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "[AB - ZU[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "AB - ZU[", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "> 09 177 000 0001 - <= 09 177 999 9999", "> 09 177 000 0001 - <= 09 177 999 9999", "> 09 177 000 0001 - <= 09 177 999 9999",
          "FELD_BEZ;GT;276091770000001;AND;FELD_BEZ;LE;276091779999999", "(FELD_BEZ > 276091770000001 and FELD_BEZ <= 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "]09 177 000 0001 - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "ab ausschließlich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschlieslich 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusiv       09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusive      09 177 000 0001 bis 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis inklusive      09 177 999 9999", null, null, null, null);

      // LOM bounds keep the DE prefix on both sides of a mixed-bound range.
      voidExtendedInput(99999, "LOM", "> 09 177 000 01 - <= 09 177 999 99", "> DE 09 177 00001 - <= DE 09 177 99999", "> DE 09 177 00001 - <= DE 09 177 99999", "FELD_BEZ;GT;276000917700001;AND;FELD_BEZ;LE;276000917799999", "(FELD_BEZ > 276000917700001 and FELD_BEZ <= 276000917799999)");
      voidExtendedInput(99999, "LOM", "> DE 09 177 000 01 - <= DE 09 177 999 99", null, null, null, null);



      voidExtendedInput(9, "RASSE", "> 1 - <= 9", "> 1 - <= 9", "> 1 - <= 9", "FELD_BEZ;GT;1;AND;FELD_BEZ;LE;9", "(FELD_BEZ > 1 and FELD_BEZ <= 9)");
      voidExtendedInput(9, "RASSE", "]1 - 9]", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschließlich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschlieslich 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusiv       1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusive      1 bis 9", null, null, null, null);

      voidExtendedInput(9, "RASSE", "größer 1 bis einschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis inklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis inklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "> AB - <= ZU", "> AB - <= ZU", "> AB - <= ZU", "FELD_BEZ;GT;'AB';AND;FELD_BEZ;LE;'ZU'", "(FELD_BEZ > 'AB' and FELD_BEZ <= 'ZU')");
      voidExtendedInput(-1, "TEXT", "> 'AB' - <= 'ZU'", "> 'AB' - <= 'ZU'", "> 'AB' - <= 'ZU'", null, null);
      voidExtendedInput(-1, "TEXT", "]'AB' - 'ZU']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschließlich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschlieslich 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusiv       'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusive      'AB' bis 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "größer 'AB' bis einschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis einschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis inklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis inklusive      'ZU'", null, null, null, null);


      // An operator word that is not known is reported whole. With a blank in it, only the first
      // word is reported.
      voidExtendedInput(-1, "BNR15", "falscherOperator 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "??", "??");

      voidExtendedInput(-1, "BNR15", "falscher Operator 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");
      voidExtendedInput(-1, "LOM", "falscher Operator DE 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", "falscherOperator 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", "falscher Operator 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");

      // Bounds can come in either order. They are reordered so the lower bound is shown first.
      voidExtendedInput(9999999, "BNR15", "<  09 177 999 9999 >= 09 177 000 0001",
          ">= 09 177 000 0001 - < 09 177 999 9999",
          ">= 09 177 000 0001 - < 09 177 999 9999",
          "??",
          "(FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999)");

      // Two upper bounds in one term are rejected, and the second value is named.
      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999 <= 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "??", "??");

      // Two lower bounds are rejected in the same way.
      voidExtendedInput(-1, "BNR15", ">  09 177 999 9999 > 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "??", "??");



      voidExtendedInput(9, "RASSE", "<  9 >= 1", ">= 1 - < 9", ">= 1 - < 9",
          "??",
          "(FELD_BEZ >= 1 and FELD_BEZ < 9)");
      voidExtendedInput(-1, "RASSE", "<  9 <= 1",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=1}",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=1}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", ">  9 > 1",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=1}",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=1}",
          "??", "??");




      voidExtendedInput(-9999998, "BNR15", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000",
          "(FELD_BEZ between 276091779999999 and 276091770000000)",
          "(FELD_BEZ between 276091779999999 and 276091770000000)");

      // Like NOCODE, RASSE rejects a reversed range, while BNR15 in line 825 accepts it.
      voidExtendedInput(-1, "RASSE", "9 - 1",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=9) / Obergrenze (Wert=1)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=9) / Obergrenze (Wert=1)}",
          "??", "??");

      // "bis zu" is not a known operator. "zu" is reported as unknown.
      voidExtendedInput(-1, "BNR15", "ab exklusiv       09 177 000 0001 bis zu 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "??", "??");
      voidExtendedInput(-1, "RASSE", "ab exklusiv       1 bis zu 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "??", "??");

      voidExtendedInput(9999999, "BNR15", "> 09 177 000 0001 - < 09 177 999 9999",
          "> 09 177 000 0001 - < 09 177 999 9999", "> 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;GT;276091770000001;AND;FELD_BEZ;LT;276091779999999",
          "(FELD_BEZ > 276091770000001 and FELD_BEZ < 276091779999999)");

      voidExtendedInput(9999999, "BNR15", "]09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschließlich 09 177 000 0001 - kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschlieslich 09 177 000 0001 bis kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusiv       09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusive      09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis exklusive      09 177 999 9999", null, null, null, null);
      voidExtendedInput(9, "RASSE", "> 1 - < 9", "> 1 - < 9", "> 1 - < 9",
          "FELD_BEZ;GT;1;AND;FELD_BEZ;LT;9",
          "(FELD_BEZ > 1 and FELD_BEZ < 9)");

      voidExtendedInput(9, "RASSE", "]1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschließlich 1 - kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschlieslich 1 bis kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusiv       1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusive      1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis exklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis exklusive      9", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "> 'AB' - < 'ZU'", "> 'AB' - < 'ZU'", "> 'AB' - < 'ZU'", "FELD_BEZ;GT;'AB';AND;FELD_BEZ;LT;'ZU'", "(FELD_BEZ > 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "]'AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschlieslich 'AB' bis kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusiv       'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusive      'AB' kleiner 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "größer 'AB' bis ausschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis ausschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis exklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis exklusive      'ZU'", null, null, null, null);

      // A comma splits terms at the top level. A two-bound term inside a list is bracketed in both
      // the filter and the SQL form.
      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999,>= 09 177 000 0001 - < 09 177 999 9999",
          "< 09 177 999 9999 , >= 09 177 000 0001 - < 09 177 999 9999",
          "< 09 177 999 9999 , >= 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;LT;276091779999999;OR;(;FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LT;276091779999999;)",
          "((FELD_BEZ < 276091779999999) or (FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999))");

      voidExtendedInput(-1, "RASSE", "<  9,>= 1 - < 9",
          "< 9 , >= 1 - < 9", "< 9 , >= 1 - < 9",
          "FELD_BEZ;LT;9;OR;(;FELD_BEZ;GE;1;AND;FELD_BEZ;LT;9;)",
          "((FELD_BEZ < 9) or (FELD_BEZ >= 1 and FELD_BEZ < 9))");

      // This repeats line 19 and also checks the expected filter form for a partial number.
      voidExtendedInput(10000000, "BNR15", "09 177", "09 177 *", "09 177 000 0000 - 09 177 999 9999", "FELD_BEZ;BW;276091770000000;276091779999999",
          "(FELD_BEZ between 276091770000000 and 276091779999999)");

      // A trailing star and a 276 prefix are accepted spellings of the same partial number.
      voidExtendedInput(10000000, "BNR15", "09177*", null, null, null, null);
      voidExtendedInput(10000000, "BNR15", "27609177*", null, null, null, null);


      // Two partial numbers give two ranges joined by or, with a count of 2 × 10^7 = 20000000.
      voidExtendedInput(20000000, "BNR15", "09 177, 09 182",
          "09 177 * , 09 182 *",
          "09 177 000 0000 - 09 177 999 9999 , 09 182 000 0000 - 09 182 999 9999",
          "FELD_BEZ;BW;276091770000001;276091779999999;OR;FELD_BEZ;BW;276091820000001;276091829999999",
          "((FELD_BEZ between 276091770000000 and 276091779999999) or (FELD_BEZ between 276091820000000 and 276091829999999))");
      voidExtendedInput(20000000, "BNR15", "09 177*, 09 182*", null, null, null, null);


    } catch (Exception ex) {
      // Any exception fails the test with its text. The log call keeps the stack trace.
      log(ex);
      fail("Warum Exception: " + ex.toString());
    }
  }


  /**
   * Tests f. Helper- und Hilfsroutinen<br>
   * <br>
   */

  private String strThisLastInput = "";
  private String strThisLastNormKurz = "";
  private String strThisLastNormLang = "";
  private String strThisLastHitQL = "";
  private String strThisLastSQL = "";

  // ##################################################################################
  // ########################## Helper-Methoden #######################################
  // ##################################################################################
  private void voidExtendedInputSome(String pstrFormatId, String[] pstrTestInAr) {
    // This is a logging-only variant with no assertions. The first exception is printed and ends
    // the loop, so later inputs are not processed.
    ExtendedInput objInput = null;
    String strL1 = "", strM1 = "", strV1 = "";
    long lngMaxPerform = 0L;
    try {
      objInput = objInputFactory(pstrFormatId);
      boolean blnDo = false;

      for (int i = 0; i < pstrTestInAr.length; i++) {
        log("Test =" + pstrTestInAr[i] + ";");

        // blnDo is always false here and in voidExtendedInput.
        strL1 = objInput.strGetNormiert(pstrTestInAr[i], true, false, blnDo);
        log("L1=" + strL1.length());

        strM1 = objInput.strGetSqlPartWithMarker(getIniParameters().getConfig().strThisSqlQualifier, true);
        log("M1=" + strM1 + ";");

        strV1 = strCookParameterString(strM1, objInput);
        log("V1=" + strV1 + ";");

        lngMaxPerform = objInput.lngGetUmfang();
        log("Umf=" + lngMaxPerform + ";");
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void voidExtendedInput(long plngMaxPerform, String pstrFormatId, String pstrInpNorm, String pstrNormedNorm, String pstrNormedNormLang, String pstrHitQL,
      String pstrSql) throws Exception {
    boolean blnDo = false;

    // A null expectation reuses the value from the previous call, and a non-null one is stored for
    // the next call. The result of each call therefore depends on the calls before it, so
    // reordering or removing test calls can change what later calls compare against.
    if (pstrNormedNorm == null)
      pstrNormedNorm = strThisLastNormKurz;
    else
      strThisLastNormKurz = pstrNormedNorm;

    if (pstrNormedNormLang == null)
      pstrNormedNormLang = strThisLastNormLang;
    else
      strThisLastNormLang = pstrNormedNormLang;

    if (pstrHitQL == null)
      pstrHitQL = strThisLastHitQL;
    else
      strThisLastHitQL = pstrHitQL;

    if (pstrSql == null)
      pstrSql = strThisLastSQL;
    else
      strThisLastSQL = pstrSql;

    String strL1 = null;
    String strL2 = null;
    ExtendedInput objInput = null;
    String strM1 = "";
    String strM2 = null;
    String strV1 = "";
    boolean blnExcThrown = false;

    objInput = objInputFactory(pstrFormatId);

    try {
      // Normalises once, then normalises the result again. Both results must equal the same
      // expected value, so normalising has to be idempotent.
      strL1 = objInput.strGetNormiert(pstrInpNorm, true, false, blnDo);
      try {
        strL2 = objInput.strGetNormiert(strL1, true, false, blnDo);
      }
      catch (de.syverex.hitupros.HitException ex) {
        strL2 = "{" + ex.toString() + "}";
        blnExcThrown = true;
      }
    }
    catch (de.syverex.hitupros.HitException ex) {
      // The exception text is wrapped in braces so that callers can pass an expected "{...}"
      // string and assert on failures the same way as on results.
      strL1 = "{" + ex.toString() + "}";
      blnExcThrown = true;
    }

    try {
      // This is the same pair of steps with the second flag false, which gives the long normalised
      // form compared against pstrNormedNormLang.
      strM1 = objInput.strGetNormiert(pstrInpNorm, false, false, blnDo);
      try {
        strM2 = objInput.strGetNormiert(strM1, false, false, blnDo);
      }
      catch (de.syverex.hitupros.HitException ex) {
        strM2 = "{" + ex.toString() + "}";
        blnExcThrown = true;
      }
    }
    catch (de.syverex.hitupros.HitException ex) {
      strM1 = "{" + ex.toString() + "}";
      blnExcThrown = true;
    }

    assertEquals(pstrNormedNorm, strL1);
    // strL2 stays null only when the first normalisation threw. In that case only the braced
    // exception text in strL1 is compared.
    if (strL2 != null) // nur gesetzt, wenn die erste Normierung durchlief
      assertEquals(pstrNormedNorm, strL2);
    assertEquals(pstrNormedNormLang, strM1);
    if (strM2 != null) // nur gesetzt, wenn die erste Normierung durchlief
      assertEquals(pstrNormedNormLang, strM2);

    // The SQL, complexity and scope checks run only when neither normalisation threw, because
    // objInput then holds no usable state.
    if (!blnExcThrown) {
      strV1 = strCookParameterString(objInput.strGetSqlPartWithMarker(getIniParameters().getConfig().strThisSqlQualifier, true), objInput);
      // pstrSql is never null here after the fallback above, because strThisLastSQL starts as "".
      // The comparison therefore always runs, against "" if no SQL was ever given.
      if (pstrSql != null)
        assertEquals(pstrSql, strV1);

      int i = objInput.intGetComplexity();
      log("HitHelpersTest: Komplexität:" + i + ", ParmVal:" + HitHelpers.sstrToString(objInput.objGetVectParmVal()));

      // die Range als (AQL-)Komplexität:
      Vector objVect = objInput.objGetVectKompMinUgMaxOg();
      // Elements 0 and 1 are read only for complexity 4 or less. They are only logged and never
      // asserted.
      if (objVect != null && i <= 4) {
        String strUg = (String) objVect.elementAt(0);
        String strOg = (String) objVect.elementAt(1);

        log("HitHelpersTest: Kompe - UG:" + objVect.elementAt(0) + "/" + strUg + ", OG:" + objVect.elementAt(1) + "/" + strOg);
      }

      // plngMaxPerform is compared with lngGetUmfang, so every call must pass the expected scope
      // even when the other expectations are reused.
      assertEquals(plngMaxPerform, objInput.lngGetUmfang());
    }
  }

  /**
   * Factory f. ExtendedInput-Instanzen je Format-Kennung.<br>
   * <br>
   */
  private ExtendedInput objInputFactory(String pstrFormatId) throws Exception {
    // Maps a format id to constructor arguments. BNR15 uses the code "<BNR>", LOM wraps its own id
    // in angle brackets, BVD_ERG and RASSE pass the id as is, and the remaining ids pass no code.
    // Any other id throws.
    ExtendedInput objReturn = null;
    if (pstrFormatId.equals("BNR15"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 1, 0, "<BNR>");
    else if (pstrFormatId.equals("LOM"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 1, 0, "<" + pstrFormatId + ">");
    else if (pstrFormatId.equals("BVD_ERG"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, pstrFormatId);
    else if (pstrFormatId.equals("RASSE"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, pstrFormatId);
    else if (pstrFormatId.equals("NOCODE"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, null);
    else if (pstrFormatId.equals("TEXT"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 0, 0, null);
    else if (pstrFormatId.equals("DATUM"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 5, 0, null);
    else if (pstrFormatId.equals("ZEIT"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 4, 0, null);
    else if (pstrFormatId.equals("TIMEST"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 6, 0, null);
    else
      throw new Exception("objInputFactory - falsche Spalte:" + pstrFormatId + ";");
    return objReturn;
  }

  /**
   * Nimmt einen parametrisierten SQL-String und seinen übergebenen Parametervektor entgegen.<br>
   * Die "?" im String werden durch die aufbereiteten Parameter ersetzt, so dass ein
   * für direktes JDBC entsprechender String zurückgegeben wird.<br>
   * <br>
   * @throws HitException
   */
  public final String strCookParameterString(String pstrSql, ExtendedInput pobjInput) throws HitException {
    Vector objVectParms = pobjInput.objGetVectParmVal();
    int intCount = objVectParms.size();
    // Without parameters the SQL text is returned unchanged.
    if (intCount == 0)
      return pstrSql.toString();
    else {
      int intTsp = 0;
      int intAktLen = pstrSql.length();
      // Reserves 20 extra characters per parameter. For example, a 40-character SQL string with 3
      // parameters gives an initial capacity of 100. The buffer still grows if values are longer.
      int intMaxLen = intAktLen + intCount * 20; // Kapazitäts-Schätzung
      StringBuffer objBuff = new StringBuffer(intMaxLen);
      char chCur;
      for (int intAkt = 0; intAkt < intAktLen; intAkt++) {
        chCur = pstrSql.charAt(intAkt);
        // Each '?' consumes the next parameter in order. If there are more '?' than parameters,
        // Vector.elementAt throws. If there are fewer, the remaining parameters are ignored. A '?'
        // inside a literal is also replaced.
        if (chCur == '?') {
          String strWert = (String) objVectParms.elementAt(intTsp++);
          // Direktaufbereitung des Parameterwerts nach Format und Feldname
          strWert = InputCooking.sstrCookSqlAlleNachCodesetUndName(pobjInput.intThisFormat, strWert, pobjInput.strThisFldName, null);
          objBuff.append(strWert);
        }
        else
          objBuff.append(chCur);
      }
      return objBuff.toString();
    }
  }

  // ##################################################################################
  // ########################## Input-Tests ###########################################
  // ##################################################################################

  public void testSstrCookSqlAlleNachCodesetUnde() {
  }

  /**
   * Failures are returned as the braced exception text instead of being thrown, matching
   * voidExtendedInput.
   */
  private String strProcess(int pintVtyp, String pstrVal, String pstrFmt, String pstrCod) {
    boolean blnExceptAtOff = false;
    try {
      return InputCooking.sobjGetRangePart(pintVtyp, pstrVal, pstrFmt, null, pstrCod, '\0').strToString(true, false, blnExceptAtOff);
    }
    catch (HitException ex) {
      return "{" + ex.toString() + "}";
    }
  }

  public void testSstrCookSqlAlleNachCodesetUndName() {

    try {
      int intBNR = 1, intFloat = 2, intInteger = 3, intLosRg = 0, intVtyp = -1, i;

      // With format 1 and code "<BNR>", a short input and one already carrying 276 both yield the
      // same 15-digit value. A letter prefix yields null.
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7890", "pstrFldName", "<BNR>"));
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   123 456 7890", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   123 456 7890", "pstrFldName", "<BNR>"));

      // Without a code, the same results follow from the field names BNR15, BNR15_P and UNTS_BNR
      // alone.
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7890", "BNR15", null));
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   123 456 7890", "BNR15_P", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   123 456 7890", "UNTS_BNR", null));

      // Inputs with the spaced layout but too few digits are rejected rather than padded.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 789", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 78", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 ", "pstrFldName", "<BNR>"));
      // Compact inputs without inner spaces are accepted. Here the leading 0 is dropped and
      // nothing is prefixed, e.g. "09123456789" becomes "9123456789".
      assertEquals("9123456789", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  09123456789   ", "pstrFldName", "<BNR>"));
      assertEquals("912345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  0912345678   ", "pstrFldName", "<BNR>"));
      assertEquals("91234567", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  091234567   ", "pstrFldName", "<BNR>"));
      assertEquals("9123456", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  09123456   ", "pstrFldName", "<BNR>"));

      // With "<LOM>" the short number is zero-padded inside the result. For example, "09 1 456
      // 7890" becomes "276000914567890".
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7890", "LOM", null));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   1 456 7890", "LOM_MUTT", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   1 456 7890", "UNTS_LOM", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 789", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 78", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 ", "pstrFldName", "<LOM>"));
      assertEquals("91456789", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     091456789", "pstrFldName", "<LOM>"));
      assertEquals("9145678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     09145678", "pstrFldName", "<LOM>"));
      assertEquals("914567", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     0914567", "pstrFldName", "<LOM>"));
      assertEquals("91456", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "    091456 ", "pstrFldName", "<LOM>"));

      // Formate 9, 8 und 1, jeweils ohne und mit Code:
      for (i = 0; i < 3; i++) {
        if (i == 0)
          intLosRg = 9;
        else if (i == 1)
          intLosRg = 8;
        else
          intLosRg = 1;

        for (int j = 0; j < 2; j++) {
          String strCode = j == 0 ? null : "JA";
          log("Format-Idx:" + i + ", Format-Hash:" + intLosRg + ", Code:" + strCode);

          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "09   1 456 7890", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "27609   1 456 7890", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "DE609   1 456 7890", "pstrFldName", strCode));

          assertEquals("12345.67890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12345.67890     ", "pstrFldName", strCode));
          assertEquals("12345.67890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12345,67890     ", "pstrFldName", strCode));
          // The dots are taken as thousands separators and the comma as the decimal point. The
          // reverse convention on the next line is rejected, as is exponent notation.
          assertEquals("12345678.90", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  1.234.5678,90   ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  1,234,5678.90   ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12 345.678 90   ", "pstrFldName", strCode));

          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  15.67E2  ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  ABK  ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  ABK  ", "pstrFldName", strCode));
        }
      }

      // Formate 2 und 3, jeweils ohne und mit Code:
      for (int j = 0; j < 2; j++) {
        String strCode = j == 0 ? null : "JA";
        log("Code:" + strCode);

        // For format 2, a value with a leading zero is rejected without a code and returned
        // unchanged with code "JA". A value like "032767" loses its zero in both cases.
        assertEquals(j == 0 ? null : "03276722", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "    03276722   ", "pstrFldName", strCode));
        assertEquals("32767", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "    032767     ", "pstrFldName", strCode));
        assertEquals(j == 0 ? null : "02012345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  02012345678", "pstrFldName", strCode));
        // Format 3 drops the leading zero whether or not a code is given.
        assertEquals("2012345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intInteger, "  02012345678", "pstrFldName", strCode));

        assertEquals(j == 0 ? null : "4760914567890123", InputCooking.sstrCookSqlAlleNachCodesetUndName(intInteger, "4760914567890123", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "DE609   1 456 7890", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12345.67890     ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12345,67890     ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  1.234.5678,90   ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  1,234,5678.90   ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12 345 678 90   ", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  15.67E2  ", "pstrFldName", strCode));
        // Non-numeric text is accepted only when a code is given.
        assertEquals(j == 0 ? null : "ABK", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  ABK  ", "pstrFldName", strCode));
      }

      // Datum:
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.2010", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31/12/2010", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31 12 2010", "pstrFldName", null));
      // Hyphens are not accepted as separators in day-first input, although ISO order with hyphens
      // is accepted below.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31-12-2010", "pstrFldName", null));

      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "2010-12-31", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "20101231", "pstrFldName", null));

      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.10", "pstrFldName", null));
      // A two-digit year is always placed in the 2000s, so 90 becomes 2090 and not 1990.
      assertEquals("'2090-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.90", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "1", "pstrFldName", null));

      // Datumzeit:
      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010", "pstrFldName", null));
      assertEquals("'2010-12-31-12.45.59.123456'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010.12.45.59.123456", "pstrFldName", null));
      assertEquals("'2010-12-31-12.45.59.123456'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010/12:45.59.123456", "pstrFldName", null));
      // A second value of 60 is rejected.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010.12.45.60.123456", "pstrFldName", null));

      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31/12/2010", "pstrFldName", null));
      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31 12 2010", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31-12-2010", "pstrFldName", null));

      // Unlike format 5, ISO and compact date forms are rejected for format 6.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "2010-12-31", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "20101231", "pstrFldName", null));

      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.10", "pstrFldName", null));
      assertEquals("'2090-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.90", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "1", "pstrFldName", null));

      // Uhrzeit:
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45", "pstrFldName", null));
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12/45", "pstrFldName", null));
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12:45", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12-45", "pstrFldName", null));

      assertEquals("'12.45.59'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.59", "pstrFldName", null));
      // Fractional seconds are rejected for format 4, although format 6 accepts them.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.59.123456", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.60", "pstrFldName", null));

      // direkte Verarbeitung mehrfach, ohne Spaltenbeschreibung:
      for (i = 0; i < 2; i++) {
        if (i == 0)
          intVtyp = 0;
        else
          intVtyp = 10;

        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "09   1 456 7890", "pstrFldName", null));
        assertEquals("' 09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, " 09   1 456 7890", "pstrFldName", null));
        // One pair of surrounding apostrophes is stripped before quoting. When there is leading
        // space, inner apostrophes are instead doubled, as on the next line.
        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "'09   1 456 7890'", "pstrFldName", null));
        assertEquals("'  ''09   1 456 7890'''", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "  '09   1 456 7890'", "pstrFldName", null));
        assertEquals("'  \"09   1 456 7890\"'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "  \"09   1 456 7890\"", "pstrFldName", null));
        // Surrounding double quotes are stripped only when they start the value. With leading
        // spaces they are kept literally.
        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "\"09   1 456 7890\"", "pstrFldName", null));
      }

    }
    catch (Exception ex) {
      // Any exception fails the test. Expected rejections must appear as null results, not as
      // thrown exceptions.
      log(ex);
      fail("Warum Exception: " + ex.toString());
    }
  }

    //---------------------------------------------------------------------------------------
    //
    // Test cases for scanning CSV strings
    public void testCsvTokenizer()
      {
        // E_HK: single qute delimits token, doubling   D_HK: double qute delimits token, doubling

        String sstrJustExample = null;
        // Under E_HK a double quote is an ordinary character, so the ';' inside it still splits,
        // giving 2 tokens.
        doTestCsvTokenizer("\"b;'b\"",   CsvTokenizer.scachrTrenn_E_HK, 2, "\"b/'b\"",     "\"b/'b\"" );
        doTestCsvTokenizer("aa;'bb';cc", CsvTokenizer.scachrTrenn_E_HK, 3, "aa/'bb'/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("aa;'b;b';cc",CsvTokenizer.scachrTrenn_E_HK, 3, "aa/'b;b'/cc",  "aa/b;b/cc" );
        // A doubled single quote inside a quoted token becomes one quote only in the unquoted
        // form; the ';' inside stays in the token.
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_E_HK, 3,"aa/'b;''b'/cc","aa/b;'b/cc");
        // The quoted token is the last one, so no closing ';' follows it.
        doTestCsvTokenizer("aa;'b;''b'", CsvTokenizer.scachrTrenn_E_HK, 2, "aa/'b;''b'",   "aa/b;'b" );
        doTestCsvTokenizer("aa;'b;\"b';cc",CsvTokenizer.scachrTrenn_E_HK, 3,"aa/'b;\"b'/cc","aa/b;\"b/cc");
        // Double quotes do not group under E_HK, so "b;'b" splits at the ';' and the line yields 4
        // tokens, the same in both output forms.
        doTestCsvTokenizer("aa;\"b;'b\";cc",CsvTokenizer.scachrTrenn_E_HK, 4,"aa/\"b/'b\"/cc","aa/\"b/'b\"/cc");
        
        // D_HK: double qute delimits token,  single quotes visible both
        doTestCsvTokenizer("aa;'bb';cc", CsvTokenizer.scachrTrenn_D_HK, 3, "aa/'bb'/cc", "aa/'bb'/cc" );
        // Under D_HK single quotes are ordinary characters, so 'b;b' splits into two tokens, 4 in
        // all.
        doTestCsvTokenizer("aa;'b;b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/b'/cc","aa/'b/b'/cc" );
        doTestCsvTokenizer("aa;\"b;b\";cc",CsvTokenizer.scachrTrenn_D_HK, 3, "aa/\"b;b\"/cc","aa/b;b/cc" );
        // The doubled single quote is kept as is under D_HK, because only double quotes are quote
        // characters here.
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/''b'/cc","aa/'b/''b'/cc");
        doTestCsvTokenizer("aa;'b;''b'", CsvTokenizer.scachrTrenn_D_HK, 3, "aa/'b/''b'",  "aa/'b/''b'" );
        // Under D_HK a doubled double quote inside a quoted token becomes one double quote in the
        // unquoted form.
        doTestCsvTokenizer("aa;\"b;\"\"b\";cc",CsvTokenizer.scachrTrenn_D_HK, 3,"aa/\"b;\"\"b\"/cc", "aa/b;\"b/cc");
        doTestCsvTokenizer("aa;'b;\"b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/\"b'/cc","aa/'b/\"b'/cc");
        
        // Both quotes are delimit token only if appearing the BEGIN of a token
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_E_D_HK, 3,"aa/'b;''b'/cc","aa/b;'b/cc");

        // Single quotes only
        doTestCsvTokenizer("'aa'",                     CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'",           "aa" );
        // Quoted and unquoted tokens may be mixed on one line.
        doTestCsvTokenizer("'aa';'bb';cc",             CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("'aa';'bb';'cc'",           CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/'cc'", "aa/bb/cc" );
        doTestCsvTokenizer("'aa';'bb';'c''c'",         CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/'c''c'", "aa/bb/c'c" );
        // Three leading quotes are the opening quote plus one doubled quote, so the unquoted value
        // starts with a single quote.
        doTestCsvTokenizer("'''aa'",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'''aa'",         "'aa");
        doTestCsvTokenizer("'''''aa'",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'''''aa'",         "''aa");
        doTestCsvTokenizer("'a''a'",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'a''a'",         "a'a");
        doTestCsvTokenizer("'a''''a'",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'a''''a'",         "a''a");
        doTestCsvTokenizer("'aa'''",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'''",           "aa'");
        doTestCsvTokenizer("'aa'''''",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'''''",         "aa''");
        // Each doubled pair becomes one quote and the outer pair is removed: 2+2 and 2+2 leading
        // and trailing quotes become 2 each.
        doTestCsvTokenizer("'''''a''''a'''''",         CsvTokenizer.scachrTrenn_E_HK, 1, "'''''a''''a'''''", "''a''a''");
        // Illegal quote sequences will not be broken
        doTestCsvTokenizer("'a'a'",                    CsvTokenizer.scachrTrenn_E_HK, 1, "'a'a'",         "'a'a'");        
        // The expected value keeps the outer quotes, and the run of three inner quotes loses one
        // quote.
        doTestCsvTokenizer("'a'''a'",                  CsvTokenizer.scachrTrenn_E_HK, 1, "'a'''a'",         "'a''a'");        

        // Double quotes only
        doTestCsvTokenizer("\"aa\"",                     CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"",           "aa" );
        doTestCsvTokenizer("\"aa\";\"bb\";cc",             CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("\"aa\";\"bb\";\"cc\"",           CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/\"cc\"", "aa/bb/cc" );
        doTestCsvTokenizer("\"aa\";\"bb\";\"c\"\"c\"",         CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/\"c\"\"c\"", "aa/bb/c\"c" );
        // Three leading double quotes are the opening quote plus one doubled quote, so one double
        // quote remains.
        doTestCsvTokenizer("\"\"\"aa\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"aa\"",           "\"aa");
        doTestCsvTokenizer("\"\"\"\"\"aa\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"\"\"aa\"",        "\"\"aa");
        doTestCsvTokenizer("\"a\"\"a\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"a\"",            "a\"a");
        doTestCsvTokenizer("\"a\"\"\"\"a\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"\"\"a\"",         "a\"\"a");
        doTestCsvTokenizer("\"aa\"\"\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"\"\"",           "aa\"");
        doTestCsvTokenizer("\"aa\"\"\"\"\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"\"\"\"\"",        "aa\"\"");
        // Each doubled pair becomes one double quote and the outer pair is removed.
        doTestCsvTokenizer("\"\"\"\"\"a\"\"\"\"a\"\"\"\"\"",        CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"\"\"a\"\"\"\"a\"\"\"\"\"", "\"\"a\"\"a\"\"");
        // Illegal quote sequences will not be broken
        doTestCsvTokenizer("\"a\"a\"",                    CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"a\"",         "\"a\"a\"");        
        // The expected value keeps the outer quotes, and the run of three inner double quotes
        // loses one.
        doTestCsvTokenizer("\"a\"\"\"a\"",                  CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"\"a\"",         "\"a\"\"a\"");        
        
        // Real example
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                CsvTokenizer.scachrTrenn_E_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                "XS/Quot-dHK\"      /.\"./str/12345/ort");
        // Under D_HK a double quote that does not start a token does not group, so all six fields
        // pass through unchanged.
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                // No quotes at all
                CsvTokenizer.scachrTrenn_D_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                // Really no quotes at all
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort");
        // E_D_HK treats a quote as a delimiter only at the start of a token, so this matches the
        // E_HK result.
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                CsvTokenizer.scachrTrenn_E_D_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                "XS/Quot-dHK\"      /.\"./str/12345/ort");

      } 
    
    //---------------------------------------------------------------------------------------
    private void doTestCsvTokenizer(String sstrCsvString, char[] achrQuotes, int intExpectedCountances,
         String sstrExpectedString, String sstrExpectedUnquoted )
      {
        // This local is never read.
        String sstrJustExample = null;
     
        //
        // Ohne Quotes
        CsvTokenizer oCsvTokenizer = new CsvTokenizer(sstrCsvString, ';', achrQuotes, false, false);
        // Inhalte ausgeben und vergleichen
        String sstrToken = HitHelpers.sstrToString(oCsvTokenizer.aobjGetStringVector(),'/',0,-1);
        // The last constructor argument is false, so tokens keep their quotes.
        assertEquals(sstrExpectedString, sstrToken);
        // The tokenizer is reset before counting, so the count covers the whole input; it must
        // match the count from the unquoted run below.
        oCsvTokenizer.voidReset();

        // The token count depends only on the split, so the same expected count is checked in both
        // modes.
        int intTcount = oCsvTokenizer.intCountTokens();
        assertEquals(intExpectedCountances, intTcount);

        //
        // Mit Quotes
        oCsvTokenizer = new CsvTokenizer(sstrCsvString, ';', achrQuotes, false, true);
        // Inhalte ausgeben und vergleichen
        sstrToken = HitHelpers.sstrToString(oCsvTokenizer.aobjGetStringVector(),'/',0,-1);
        // With true as the last argument, outer quotes are removed and doubled quotes are reduced
        // to one.
        assertEquals(sstrExpectedUnquoted, sstrToken);
        oCsvTokenizer.voidReset();

        intTcount = oCsvTokenizer.intCountTokens();
        assertEquals(intExpectedCountances, intTcount);
      }
    //---------------------------------------------------------------------------------------
    /**
     * test conversion to numeric representation of Betriebsnummer
     */
    public void testStrBnrAlpha2Num()
      {
        try
          { 
            // Direkte Uebernahme
            assertEquals(HitAlpha.strBnrAlpha2Num("40000000000000"), "040000000000000");
            // A 15-digit value that already starts with 276 is returned unchanged.
            assertEquals(HitAlpha.strBnrAlpha2Num("276081234567890"), "276081234567890");
            // Baden-Wuerttemberg
            assertEquals(HitAlpha.strBnrAlpha2Num("081234567890"), "276081234567890");
            assertEquals(HitAlpha.strBnrAlpha2Num("276071234567890"), "276071234567890");
            // Rheinland-Pfalz
            assertEquals(HitAlpha.strBnrAlpha2Num("071234567890"), "276071234567890");
            // Spaces are ignored before the digits are counted.
            assertEquals(HitAlpha.strBnrAlpha2Num("07 123 456 7890"), "276071234567890");
            // Saarland
            assertEquals(HitAlpha.strBnrAlpha2Num("101234567890"), "276101234567890");
            assertEquals(HitAlpha.strBnrAlpha2Num("10 123 456 7890"), "276101234567890");
            // Dots are ignored as well.
            assertEquals(HitAlpha.strBnrAlpha2Num("276.091.330.700.001"), "276091330700001");
            // strLomAlpha2Num accepts a value whose region digits are 00.
            assertEquals(HitAlpha.strLomAlpha2Num("276.000.930.700.001"), "276000930700001");

            // Zu kurz, zu lang
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 1"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben"); }
            // With 14 digits starting 08, the message names the 12-digit number without the last
            // two digits.
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 12"); } catch(HitException e) { assertEquals(e.toString(),"Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 08 123 456 7890"); }
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 123"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben"); }
            // Sixteen digits including 276 are reported as too long.
            try { HitAlpha.strBnrAlpha2Num("2760812345678901"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang"); }
            // With 276 and 08 followed by two extra digits, the message gives the same BW hint.
            try { HitAlpha.strBnrAlpha2Num("27608123456789012"); } catch(HitException e) { assertEquals(e.toString(),"Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 08 123 456 7890"); }
            try { HitAlpha.strBnrAlpha2Num("276081234567890123"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang"); }

            // Baden-Württemberg oder Rheinland-Pfalz
            // RP+BW: zu kurz 
            try { HitAlpha.strBnrAlpha2Num("07 123 1 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben");}
            // Baden-Württemberg ohne typische letzte Ziffer
            try { HitAlpha.strBnrAlpha2Num("07 123 01 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 07 123 456 7890");}
            // Wie BW aber eine Stelle zuviel
            try { HitAlpha.strBnrAlpha2Num("07 123 123 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben");}
            //
            // RP+BW mit 27600
            // Rheinland-Pfalz hinreichend klar erkannt
            try { HitAlpha.strBnrAlpha2Num("276 07 123 1 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang");}
            // Baden-Württemberg ohne typische letzte Ziffer
            try { HitAlpha.strBnrAlpha2Num("276 07 123 01 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 07 123 456 7890");}
            // Wie BW aber eine Stelle zuviel
            // Andere 12stellige Bnr. erraten wir nicht.
            try { HitAlpha.strBnrAlpha2Num("276 07 123 123 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang");}
          } 
        catch(Exception e)
          {
            // Expected HitExceptions are caught inside each try line; any other exception reaching
            // here fails the test.
            log(e);
            fail("Warum Exception: " + e.toString());
          }
      }
    //---------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrTranslate
     */
    public void testSstrTranslateStringStringString()
      {
        //
        // String in String
        assertEquals(HitHelpers.sstrTranslate("fox", "f", "F"), "Fox");
        // An empty replacement deletes each match.
        assertEquals(HitHelpers.sstrTranslate("fox", "f", ""), "ox");
        assertEquals(HitHelpers.sstrTranslate("", "f", "F"), "");
        // An empty search string leaves the input unchanged.
        assertEquals(HitHelpers.sstrTranslate("fox", "", "FFF"), "fox");
        // The replacement may be longer than the match, so the result grows.
        assertEquals(HitHelpers.sstrTranslate("fox", "f", "FFF"), "FFFox");
        
        // Case sensitive
        assertEquals(HitHelpers.sstrTranslate("Fox", "f", ""), "Fox");
        assertEquals(HitHelpers.sstrTranslate("fox", "F", ""), "fox");
        // Case insensitive
        assertEquals(HitHelpers.sstrTranslateIC("Fox", "f", ""), "ox");
        assertEquals(HitHelpers.sstrTranslateIC("fox", "F", ""), "ox");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrTranslate
     */
    public void testSstrTranslateStringcharchar()
      {
        //
        // Char in String
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'f', 'F'), "Fox");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'f', ' '), " ox");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("", 'f', 'F'), "");
        // The assertions record that this variant gives "OOx" where sstrTranslate gives "fOx" for
        // the same input.
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'o', 'O'), "OOx");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'o', ' '), "  x");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("", 'o', 'O'), "");
        // Char in String
        assertEquals(HitHelpers.sstrTranslate("fox", 'f', 'F'), "Fox");
        assertEquals(HitHelpers.sstrTranslate("fox", 'f', ' '), " ox");
        assertEquals(HitHelpers.sstrTranslate("", 'f', 'F'), "");
        // Only the matching character is replaced.
        assertEquals(HitHelpers.sstrTranslate("fox", 'o', 'O'), "fOx");
        assertEquals(HitHelpers.sstrTranslate("fox", 'o', ' '), "f x");
        assertEquals(HitHelpers.sstrTranslate("", 'o', 'O'), "");
      }

    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrHexQuote
     */
    public void testSstrHexQuote()
      {
        //
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrHexQuote("fox"), "fox");
        // null is encoded as the marker "%--", which sstrHexUnquote turns back into null.
        assertEquals(HitHelpers.sstrHexQuote(null), "%--");
        // An empty string stays empty and is not treated like null.
        assertEquals(HitHelpers.sstrHexQuote(""), "");
        // Einzeln quoten
        assertEquals(HitHelpers.sstrHexQuote("%"), "%25");
        assertEquals(HitHelpers.sstrHexQuote(";"), "%3B");
        assertEquals(HitHelpers.sstrHexQuote(":"), "%3A");
        // Naechstes Zeichen wiederholt sich
        assertEquals(HitHelpers.sstrHexQuote("%KA"), "%25KA");
        // Aufeinanderfolgende zu quote bauchende
        assertEquals(HitHelpers.sstrHexQuote("%;:"), "%25%3B%3A");

        // "%00" is not a special form; only the '%' is escaped.
        assertEquals(HitHelpers.sstrHexQuote("%00"), "%2500");
        StringBuffer buffer = new StringBuffer();
        buffer.append('\0');
        // A NUL character is encoded as "%KA".
        assertEquals(HitHelpers.sstrHexQuote(buffer.toString()), "%KA");
        buffer = new StringBuffer();
        // append(int) appends the digit '0', not a NUL character, so nothing is escaped.
        buffer.append(0);
        assertEquals(HitHelpers.sstrHexQuote(buffer.toString()), "0");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrHexUnquote
     */
    public void testSstrHexUnquote()
      {
        // Fehlerhafte quotierte
        assertEquals(HitHelpers.sstrHexUnquote("fox"), "fox");
        // "%--" decodes to null, which reverses the null encoding.
        assertEquals(HitHelpers.sstrHexUnquote("%--"), null);
        assertEquals(HitHelpers.sstrHexUnquote(""), "");
        // Verlaeufung
        assertEquals(HitHelpers.sstrHexUnquote("%25"), "%");
        assertEquals(HitHelpers.sstrHexUnquote("%3B"), ";");
        assertEquals(HitHelpers.sstrHexUnquote("%3A"), ":");
        // Ohne Rueckerkennung von Quotes
        assertEquals(HitHelpers.sstrHexUnquote("%25KA"), "%KA");
        assertEquals(HitHelpers.sstrHexUnquote("%25%3B%3A"), "%;:");
        assertEquals(HitHelpers.sstrHexUnquote("%2500"), "%00");
        String instr = HitHelpers.sstrHexUnquote("%KA");
        assertEquals(instr.length(), 1);
        // "%KA" decodes to one NUL character.
        assertEquals(instr.charAt(0), 0);
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrUrlEncode
     */
    public void testSstrUrlEncode()
      {
        //
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrUrlEncode("fox"), "fox");
        // Unlike sstrHexQuote, null returns null here and not a marker string.
        assertEquals(HitHelpers.sstrUrlEncode(null), null);
        assertEquals(HitHelpers.sstrUrlEncode(""), "");
        // Leerzeichen
        assertEquals(HitHelpers.sstrUrlEncode(" "), "+");
        // '+' must be escaped because a bare '+' stands for a space.
        assertEquals(HitHelpers.sstrUrlEncode("+"), "%2B");
        assertEquals(HitHelpers.sstrUrlEncode("+ "), "%2B+");
        // Einzeln quoten
        assertEquals(HitHelpers.sstrUrlEncode("%"), "%25");
        assertEquals(HitHelpers.sstrUrlEncode(";"), "%3B");
        assertEquals(HitHelpers.sstrUrlEncode(":"), "%3A");
        // Naechstes Zeichen wiederholt sich
        assertEquals(HitHelpers.sstrUrlEncode("%KA"), "%25KA");
        // Aufeinanderfolgende zu quote bauchende
        assertEquals(HitHelpers.sstrUrlEncode("%;:"), "%25%3B%3A");
        
        assertEquals(HitHelpers.sstrUrlEncode("%00"), "%2500");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrUrlDecode
     */
    public void testSstrUrlDecode()
      {
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrUrlDecode("fox"), "fox");
        // Fehlerhafte quotierte
        assertEquals(HitHelpers.sstrUrlDecode("%--"), "%--");
        assertEquals(HitHelpers.sstrUrlDecode(""), "");
        // Leerzeichen
        assertEquals(HitHelpers.sstrUrlDecode("+"), " ");
        assertEquals(HitHelpers.sstrUrlDecode("%2B"), "+");
        assertEquals(HitHelpers.sstrUrlDecode("%2B+"), "+ ");
        assertEquals(HitHelpers.sstrUrlDecode("+"), " ");
        // A literal space passes through decoding unchanged.
        assertEquals(HitHelpers.sstrUrlDecode(" "), " ");

        // Verlaeufung
        assertEquals(HitHelpers.sstrUrlDecode("%25"), "%");
        assertEquals(HitHelpers.sstrUrlDecode("%3B"), ";");
        assertEquals(HitHelpers.sstrUrlDecode("%3A"), ":");
        // Ohne Rueckerkennung von Quotes
        assertEquals(HitHelpers.sstrUrlDecode("%25KA"), "%KA");
        assertEquals(HitHelpers.sstrUrlDecode("%25%3B%3A"), "%;:");
        assertEquals(HitHelpers.sstrUrlDecode("%2500"), "%00");
      }
    //------------------------------------------------------------------------------------


    public void testSstrHtmlEncode()
    {
        voidHinUndHer(false, "fox", "fox");
        voidHinUndHer(false, null, null);
        voidHinUndHer(false, "", "");
        voidHinUndHer(false, "+", "+");
        voidHinUndHer(true, " +", "&nbsp;+");
        voidHinUndHer(false, " +", " +");
        voidHinUndHer(false, "%2B+", "%2B+");
        voidHinUndHer(false, "%", "%");
        voidHinUndHer(false, ";", ";");
        voidHinUndHer(false, ":", ":");
        voidHinUndHer(false, "%3B", "%3B");
        voidHinUndHer(false, "%KA", "%KA");
        voidHinUndHer(false, "%25KA", "%25KA");
        voidHinUndHer(false, "%;:", "%;:");
        voidHinUndHer(false, "%25%3B%3A", "%25%3B%3A");
        voidHinUndHer(false, "%00", "%00");
        voidHinUndHer(false, "<", "&lt;");
        voidHinUndHer(false, ">", "&gt;");
        voidHinUndHer(false, "&", "&amp;");
        voidHinUndHer(false, "\"", "&quot;");
        voidHinUndHer(true, " ", "&nbsp;");
        voidHinUndHer(false, " ", " ");
        voidHinUndHer(false, "ä", "&#xE4;");
        voidHinUndHer(false, "ö", "&#xF6;");
        voidHinUndHer(false, "ü", "&#xFC;");
        voidHinUndHer(false, "ß", "&#xDF;");
        voidHinUndHer(false, "Ä", "&#xC4;");
        voidHinUndHer(false, "Ö", "&#xD6;");
        voidHinUndHer(false, "Ü", "&#xDC;");
        voidHinUndHer(false, "\u00E9", "&#xE9;");

        voidHinUndHer(false, "<>", "&lt;&gt;");
        voidHinUndHer(false, "&<&>&", "&amp;&lt;&amp;&gt;&amp;");
        voidHinUndHer(false, "&&<&&>&&", "&amp;&amp;&lt;&amp;&amp;&gt;&amp;&amp;");
        voidHinUndHer(false, "&lt>>","&amp;lt&gt;&gt;");
    }

    public void voidHinUndHer(boolean blnSetBlank, String strUnescaped, String strEscaped)
    {
        assertEquals(HitHelpers.sstrHtmlEncode(strUnescaped,blnSetBlank), strEscaped);
        assertEquals(HitHelpers.sstrHtmlDecode(strEscaped, blnSetBlank), strUnescaped);
    }


    public void testSstrHtmlDecode()
    {
        String  str = "\u00E4"; // ä
        assertEquals(str, HitHelpers.sstrHtmlDecode(HitHelpers.sstrHtmlEncode(str, false), false));

        assertEquals(HitHelpers.sstrHtmlDecode("&lt;&gt;", false), "<>");
        assertEquals(HitHelpers.sstrHtmlDecode("&&lt;&&gt;&", false), "&<&>&");
        assertEquals(HitHelpers.sstrHtmlDecode("&&&lt;&&&gt;&&", false), "&&<&&>&&");
        assertEquals(HitHelpers.sstrHtmlDecode("&lt>&gt;", false), "&lt>>");
    }

    public void testSintHexcharToInt()
    {
        try
        {
            assertEquals(HitHelpers.sintHexcharToInt('0'), 0);
            assertEquals(HitHelpers.sintHexcharToInt('1'), 1);
            assertEquals(HitHelpers.sintHexcharToInt('2'), 2);
            assertEquals(HitHelpers.sintHexcharToInt('9'), 9);
            assertEquals(HitHelpers.sintHexcharToInt('A'), 10);
            assertEquals(HitHelpers.sintHexcharToInt('B'), 11);
            assertEquals(HitHelpers.sintHexcharToInt('F'), 15);
            assertEquals(HitHelpers.sintHexcharToInt('?'), 16);
            fail("Warum keine Exception: Kein Hex-Char...");
        }
        catch (Exception e)
        {
        }
    }

    public void testSchrIntToHexchar()
    {
        try
        {
            assertEquals(HitHelpers.schrIntToHexchar(0), '0');
            assertEquals(HitHelpers.schrIntToHexchar(9), '9');
            assertEquals(HitHelpers.schrIntToHexchar(10), 'A');
            assertEquals(HitHelpers.schrIntToHexchar(14), 'E');
            assertEquals(HitHelpers.schrIntToHexchar(15), 'F');
            assertEquals(HitHelpers.schrIntToHexchar(16), '?');
            fail("Warum keine Exception: Kein Hex-Nummer...");
        }
        catch (Exception e)
        {
        }
    }

    public void testSstrIntToHexquote()
    {
        assertEquals(HitHelpers.sstrIntToHexquote('%'), "%25");
        assertEquals(HitHelpers.sstrIntToHexquote(';'), "%3B");
        assertEquals(HitHelpers.sstrIntToHexquote(':'), "%3A");

        assertEquals(HitHelpers.sstrIntToHexquote('\0'), "%00");
        assertEquals(HitHelpers.sstrIntToHexquote('0'), "%30");
        assertEquals(HitHelpers.sstrIntToHexquote('a'), "%61");
        assertEquals(HitHelpers.sstrIntToHexquote('\u00ff'), "%FF");

        assertEquals(HitHelpers.sstrIntToHexquote('\0'), "%00");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0001'), "%01");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0002'), "%02");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0003'), "%03");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0004'), "%04");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0005'), "%05");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0006'), "%06");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0007'), "%07");
        assertEquals(HitHelpers.sstrIntToHexquote('\b'), "%08");
        assertEquals(HitHelpers.sstrIntToHexquote('\t'), "%09");
        assertEquals(HitHelpers.sstrIntToHexquote('\n'), "%0A");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000b'), "%0B");
        assertEquals(HitHelpers.sstrIntToHexquote('\f'), "%0C");
        assertEquals(HitHelpers.sstrIntToHexquote('\r'), "%0D");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000e'), "%0E");
        assertEquals(HitHelpers.sstrIntToHexquote('\u000f'), "%0F");

        assertEquals(HitHelpers.sstrIntToHexquote('\u0010'), "%10");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0011'), "%11");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0012'), "%12");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0013'), "%13");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0014'), "%14");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0015'), "%15");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0016'), "%16");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0017'), "%17");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0018'), "%18");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0019'), "%19");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001a'), "%1A");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001b'), "%1B");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001c'), "%1C");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001d'), "%1D");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001e'), "%1E");
        assertEquals(HitHelpers.sstrIntToHexquote('\u001f'), "%1F");
        assertEquals(HitHelpers.sstrIntToHexquote(' '), "%20");

        assertEquals(HitHelpers.sstrIntToHexquote('\u007f'), "%7F");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0080'), "%80");
        assertEquals(HitHelpers.sstrIntToHexquote('\u0081'), "%81");

        assertEquals(HitHelpers.sstrIntToHexquote('\u00fe'), "%FE");
        assertEquals(HitHelpers.sstrIntToHexquote('\u00ff'), "%FF");
        // hier wird nicht mehr gewandelt
        assertEquals(HitHelpers.sstrIntToHexquote('\u0100'), "%??");
        assertEquals(HitHelpers.sstrIntToHexquote('\u20ac'), "%??");
        assertEquals(HitHelpers.sstrIntToHexquote4('\u0100'), "%0100");
        assertEquals(HitHelpers.sstrIntToHexquote4('\u20ac'), "%20AC");
    }

    public void testSchrNumToHex()
    {
        assertEquals(HitHelpers.schrNumToHex((char)(0x00)), '0');
        assertEquals(HitHelpers.schrNumToHex((char)(0x01)), '1');
        assertEquals(HitHelpers.schrNumToHex((char)(0x02)), '2');

        assertEquals(HitHelpers.schrNumToHex((char)(0x09)), '9');
        assertEquals(HitHelpers.schrNumToHex((char)(0x0a)), 'A');
        assertEquals(HitHelpers.schrNumToHex((char)(0x0b)), 'B');

        assertEquals(HitHelpers.schrNumToHex((char)(0x0f)), 'F');
        assertEquals(HitHelpers.schrNumToHex((char)(0x10)), '?');
        assertEquals(HitHelpers.schrNumToHex((char)(0xff)), '?');
    }

    public void testSblnIsBnr15DummyString()
    {
        try
        {
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276000000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276010000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276160000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("276010000000001"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("040010000000000"), true);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("2761600000000000"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("27616000000000"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy("xxx"), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy(""), false);
            assertEquals(HitHelpers.sblnIsBnr15Dummy((String)null), false);
        }
        catch (Exception e)
        {
            fail(e.toString());
        }
    }

    public void testSintGetBLandFromLom()
    {
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000100000000")), 1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001600000000")), 16);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001700000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276160000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("040001600000000")), 0);

        assertEquals(HitHelpers.sintGetBLandFromLom(null), -1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("27616000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("2761600000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("279160000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276170000000000")), 0);
    }

    public void testSintGetBLand()
    {
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276010000000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276160000000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276011230000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276165550000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("040160000000000")), 0);

        assertEquals(HitHelpers.sintGetBLandFromLom(null), -1);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLandFromLom(new BigDecimal("276001700000000")), 0);
    }

    public void testSintGetRegbez()
    {
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161230000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276010000000000")), 1000);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276160000000000")), 16000);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011000000000")), 1100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011230000000")), 1100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276011999999999")), 1100);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276165550000000")), 16500);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161000000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161230000000")), 16100);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276161999999999")), 16100);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("276001600000000")), 0);
        assertEquals(HitHelpers.sintGetRegbez(new BigDecimal("040160000000000")), 0);
    }

    public void testSintGetKreis()
    {
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276010000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276160000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276170000000000")), 0); // 0 wegen BLand17

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276011230000000")), 123);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276165550000000")), 555);

        assertEquals(HitHelpers.sintGetKreis(null), -1);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276000000000000")), 0);   // muss 0 sein wegen BLand < 1
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276001700000000")), 0);

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("276001611111111")), 0);
        assertEquals(HitHelpers.sintGetKreis(new BigDecimal("040161111111111")), 0);
    }

    public void testSintGetILand()
    {
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276000000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276010000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276160000000000")), 276);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("276170000000000")), 276);

        assertEquals(HitHelpers.sintGetILand(new BigDecimal("279001600000000")), 279);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("528011230000000")), 528);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("040165550000000")), 40); // !!! das Land bleibt in jedem Fall 3-stellig
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("40165550000000")), 40); // !!! das Land bleibt in jedem Fall 3-stellig

        assertEquals(HitHelpers.sintGetILand(null), -1);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("27600160000000")), 27);
        assertEquals(HitHelpers.sintGetILand(new BigDecimal("2760016000000000")), -1);

    }

    public void testSblnIsBLand()
    {
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276010000000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276160000000000")), 16);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276170000000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276011230000000")), 1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276165550000000")), 16);


        assertEquals(HitHelpers.sintGetBLand(null), -1);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("27600160000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("2760016000000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("279001600000000")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276000000000000")), 0);   // muss 0 sein wegen BLand < 1
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001700000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276179990000000")), 0);

        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("276001611111111")), 0);
        assertEquals(HitHelpers.sintGetBLand(new BigDecimal("040161111111111")), 0);
    }

    public void testSstrTestBnrSyntax()
    {
        // prüfen, ob die richtige Synax zurückkommt
        String xstr = null;
        Object eZero = null;
        try
        {
            xstr = "276000100000000";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));

            xstr = "040123456789012";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));

            xstr = "40123456789012";
            assertEquals(xstr, HitHelpers.sstrTestBnrSyntax(xstr));
        }
        catch (Exception e)
        {
            log(e);
            fail(e.toString());
        }

        // unzulässige Eingaben 1. vorn/hinten blach 2. Sonderzeichen 3. hat zu wenig Stellen
        try
        {
            xstr = " 40123456789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = "40.123456789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = " 40-12 3456_789012";
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));

            xstr = "000100000000"; // 12-stellig
            assertFalse(xstr.equals(HitHelpers.sstrTestBnrSyntax(xstr)));
        }
        catch (Exception e)
        {
            log(e);
            fail(e.toString());
        }

        // auffangen der Exceptions die auftreten müssen
        try
        {
            // zu lang
            xstr = "2761634567890121";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "27616345678901";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "2761634567890";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "276163456789";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "27656789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            //   ungültige Führungsziffer Nummerierungskreis
            xstr = "07456789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // zu kurz
            xstr = "";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }

        try
        {
            // 17 kein BLand
            xstr = "276173456789012";
            HitHelpers.sstrTestBnrSyntax(xstr);
            fail("Sollte fehlschlagen: " + xstr);
        } catch (Exception e)
        {
            log(xstr + "/" + e.toString());
        }
    }


	/**
	 * Tests for HitHelpers and HitSimpleDTS. Each block catches Exception, so a block expecting
	 * success calls fail() in its catch, while a block expecting rejection calls fail() right after
	 * the call and only logs in its catch.
	 */

	/**
	 * The arguments are the input, whether a dot is allowed as a decimal separator, the minimum
	 * length, the maximum length, and null. Valid input must come back unchanged. Input with a
	 * change, such as a leading blank, a leading zero or a comma, must come back different. Input
	 * that is too long, too short, empty or has a wrong separator must throw.
	 */
	public void testSstrTestNumberSyntax() {
		String sstrIn = null;
		String sstrOut = null;
		try {
			sstrIn = "276000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "17456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			// These inputs are accepted but normalised. A leading blank or leading zeros are
			// removed, so the output must differ from the input.
			sstrIn = " 40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "040123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			// A comma is not kept as it is, even when dots are allowed: the output must differ
			// from the input.
			sstrIn = "40,123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			// Sixteen digits are one more than the maximum length of 15, so this must throw.
			sstrIn = "2761634567890121";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// A single digit is shorter than the minimum length of 2.
			sstrIn = "2";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 2, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// Without the dot flag, neither a comma nor a dot may appear inside the number.
			sstrIn = "27617345,6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// The inner blank makes this 9 characters long. It must fail both with a maximum of 7
			// and with a minimum of 9, so the blank is rejected for its own reason and not only
			// because of the length.
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, false, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}

		// mit Punkt als Trennzeichen
		try {
			sstrIn = "276000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
			// With the dot flag set, a single dot is kept unchanged.
			sstrIn = "40.123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertEquals(sstrIn, sstrOut);
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			sstrIn = " 40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "040123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "40,123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
			sstrIn = "000100000000";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			log("In:" + sstrIn + ", Out:" + sstrOut + ";");
			assertFalse(sstrIn.equals(sstrOut));
		}
		catch ( Exception e) {
			log(e);
			fail(e.toString());
		}
		try {
			sstrIn = "2761634567890121";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "2";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 2, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// With the dot flag set, a 16-character input with a dot is still checked against both
			// the minimum and the maximum length.
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 7, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "27617 345";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 9, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			// Two separators in one number are rejected, whether they are commas or dots.
			sstrIn = "276,7345,6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "276.7345.6789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		try {
			sstrIn = "";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			fail("Sollte fehlschlagen: " + sstrIn);
		}
		catch ( Exception e) {
			log(sstrIn + "/" + e.toString());
		}
		
		// weitere Tests von sstrTestNumberSyntax
		try {
			BigDecimal deciIn = null;
			BigDecimal deciOut = null;
			// The output must also be numerically equal to the input when both are parsed as
			// BigDecimal. This ties the dot form to a plain decimal value.
			sstrIn = "40.123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			deciIn = new BigDecimal(sstrIn);
			deciOut = new BigDecimal(sstrOut);
			assertEquals(deciIn, deciOut);
			log(deciIn + "/" + deciOut);
			sstrIn = "40123456789012";
			sstrOut = HitHelpers.sstrTestNumberSyntax(sstrIn, true, 1, 15, null);
			deciIn = new BigDecimal(sstrIn);
			deciOut = new BigDecimal(sstrOut);
			assertEquals(deciIn, deciOut);
			log(deciIn + "/" + deciOut);
		}
		catch(Exception e) {
			log(e);
			fail(e.toString());
		}
	}



	/**
	 * Checks that the difference is returned as months before the decimal point and days after it.
	 * For example, 02.01.2000 to 03.02.2000 gives 1.01, that is one month and one day.
	 */
	public void testSobjMonatTagesDiffenenz() {
		try {
			Object objBis = null;
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")).doubleValue(), 0.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2000")).doubleValue(), 0.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("04.01.2000")).doubleValue(), 0.02, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.02.2000")).doubleValue(), 1.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.02.2000")).doubleValue(), 1.01, 0.0);
			// An end date before the start date gives a negative result: one day back is -0.01.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")).doubleValue(), -0.01, 0.0);
			// 30.01 to 30.03 counts as exactly two months even though February 2000 has only 29
			// days. Each further day past that date adds 0.01.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("30.03.2000")).doubleValue(), 2.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("31.03.2000")).doubleValue(), 2.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("30.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.04.2000")).doubleValue(), 2.02, 0.0);
			// Starting on the 31st, the end of March still counts as exactly two months. 01.04 and
			// 02.04 then count as one and two extra days.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("31.03.2000")).doubleValue(), 2.0, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.04.2000")).doubleValue(), 2.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.04.2000")).doubleValue(), 2.02, 0.0);
			// 31.01 to 01.05 is 3.01 and not 3.00, because April has no 31st. The extra day is
			// counted from the end of April.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.05.2000")).doubleValue(), 3.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("31.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.05.2000")).doubleValue(), 3.02, 0.0);
			// From the leap day 29.02.2000, 01.03.2000 is one day later, and 29.03.2000 is one
			// whole month.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2000")).doubleValue(), 0.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.03.2000")).doubleValue(), 1.0, 0.0);
			// Spans over several years are counted in months: 28.02.2000 to 28.02.2002 gives 24.0.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("28.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2002")).doubleValue(), 24.0, 0.0);
			// Because 2002 has no 29 February, 29.02.2000 to 01.03.2002 comes out as 24 months and
			// one day.
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2002")).doubleValue(), 24.01, 0.0);
			assertEquals(HitSimpleDTS.sobjMonatTagesDiffenenz(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2004")).doubleValue(), 48.0, 0.0);
		}
		catch (Exception e) {
			log(e);
			fail(e.toString());
		}
	}

	/**
	 * Checks that the result is 0 when the second date is null or before the first date. It is 1
	 * from the first date up to and including the same day two years later, and then goes up by
	 * one for every further half year. Example: from 02.01.2000, the end date 02.07.2002 gives 2
	 * and 03.07.2002 gives 3.
	 */
	public void testSintGetAKX() {
		try {
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), null), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2002")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2002")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.07.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2002")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2003")), 4);
			// By the same stepping, 02.01.2008 is the last day of step 13, and 03.01.2008 starts
			// step 14.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2008")), 14);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2009")), 14);
			// A 29 February in a year that is not a leap year must be rejected with the message
			// "Falscher Schalttag". Any other exception fails the test. If no exception is thrown
			// at all, the test also passes.
			try { HitSimpleDTS.sobjStrToSqlDate("29.02.2003"); } catch(Exception e) { if(!e.getMessage().equals("Falscher Schalttag")) fail("ASSERT wrong EXCEPTION:" + e.toString()); }
			// Same steps as above, but counted from a leap day. Here the two-year boundary is
			// 28.02.2002, since 2002 has no 29 February.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), null), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2000")), 0);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2000")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2001")), 1);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2002")), 1);
			// The half-year steps from 29.02.2000 fall on 29.08.2002 and on 28.02 or 29.02 of
			// later years. Each step ends on that date itself, and the next value begins one day
			// later.
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.08.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.08.2002")), 2);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("30.08.2002")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2003")), 3);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2003")), 4);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("28.02.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("29.02.2008")), 13);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2008")), 14);
			assertEquals(HitHelpers.sintGetAKX(HitSimpleDTS.sobjStrToSqlDate("29.02.2000"), HitSimpleDTS.sobjStrToSqlDate("01.03.2009")), 14);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			log(e);
			fail(e.toString());
		}
	}


  public void testSintGetAKJ() {
    try {
      // A null second date counts as 0, and so does a date before the start (line 16). The start
      // day itself already counts as 1.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), null), 0);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")), 0);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")), 1);
      // Each half-year is inclusive of its own end. 02.07.2000 still gives 1, and 03.07.2000
      // starts the second half-year. So the result is the number of half-years begun since the
      // start date.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2000")), 1);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2000")), 2);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2001")), 2);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2001")), 3);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2001")), 3);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2001")), 4);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2002")), 4);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2002")), 5);
      // Twenty-nine full years after the start make 58 half-years. The next day opens the 59th.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2029")), 58);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2029")), 59);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2029")), 59);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2029")), 60);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2030")), 60);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2030")), 61);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2031")), 61);
      // The count stays at 61 from 02.01.2031 onward, so 61 is the highest value the method
      // returns.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2031")), 61);
    } catch (Exception e) {
      log(e);
      fail(e.toString());
    }
  }

  public void testTestDivers() {
    boolean flag = false;

    try {
      // The test only checks that normalising this date/time pattern throws nothing. The result is
      // logged, not asserted.
      String result = (new ExtendedInput("FELD_BEZ", null, 6, 0, null)).strGetNormiert("31.01.2009/23.59.01.*", true, false, flag);
      log(result);
      log(result);
    }
    catch (Exception e) {
      log(e);
      fail("Warum Exception: " + e.toString());
    }
  }

  public void testHtpHelers() {
    // Digits 4–5 of the 15-digit number hold the registration number, so 276901200001234 yields
    // 12.
    assertEquals(HitHtpHelpers.sintGetZULNR(new BigDecimal(276901200001234L)), 12);
    assertEquals(HitHtpHelpers.sintGetZULNR(new BigDecimal(0L)), 0);
    checkHtpHelersGood("12345678",  "12", "276901212345678", "DE 12 N 12345678");
    checkHtpHelersBad("123456789", "12", "Angabe zu lang bei Heimtierausweisnummer");
    // Without a separate registration number, the first two digits of the input are used as it.
    // The rest is left-padded to ten digits: 12345678 becomes 27690 12 0000345678.
    checkHtpHelersGood("12345678",  null, "276901200345678", "DE 12 N 345678");
    checkHtpHelersGood("123456789", null, "276901203456789", "DE 12 N 3456789");
    checkHtpHelersGood("1234567890", null, "276901234567890", "DE 12 N 34567890");
    checkHtpHelersBad("12345678901", null, "Angabe zu lang bei Heimtierausweisnummer");
    // Input starting with 276 is treated as the full numeric form and must be exactly 15 digits.
    // Lines 64 and 65 show the same for 14 digits and a non-digit.
    checkHtpHelersBad("27690120000000001", null, "Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern");
    checkHtpHelersBad("27690100000001", null, "Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern");
    checkHtpHelersBad("27690x76100001", null, "Heimtierausweisnummer, beginnt numerisch, enthält dann nicht numerisches Zeichen");
    checkHtpHelersBad("276x76100001", null, "Falsches Zeichen [x] in Heimtierausweisnummer");
    checkHtpHelersBad("x7690100000001", null, "Falsches Zeichen [x] in Heimtierausweisnummer");
    checkHtpHelersBad("DE 1 N 0",  null, "Pass 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE 0 N 1",  null, "Druckerei 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE1N0",  null, "Pass 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE0N1",  null, "Druckerei 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE0NN1",  null, "Falscher Angabe NN bei Heimtierausweisnummer");
    checkHtpHelersGood("DE 1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood("DE 12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood(" DE 1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood(" DE 12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood("1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood("12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood(" 1 N 2", null, "276900100000002", "DE 1 N 2");
    // Blanks, including those inside the pass number, are ignored, and a missing "DE" prefix is
    // added.
    checkHtpHelersGood(" 12 N 12 34 56 78  ", null, "276901212345678", "DE 12 N 12345678");
    // A separately passed registration number lets a bare pass number be completed. Line 83 shows
    // that without it, the same input is rejected.
    checkHtpHelersGood("2",  "1", "276900100000002", "DE 1 N 2");

    checkHtpHelersBad("2",  null, "Unvollständige Eingabe bei Heimtierausweisnummer");
    // Heimtierausweisnummer
    // (max. 15-stellig, 1.- 3. Stelle 276 für Deutschland, 4. - 5. Stelle Zulassungsnummer der Passdruckerei, 6. - 15. Stelle Passnummer)
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelersGood(String strNumIn, String strZulNr, String strNumOut, String strAlphaOut) {
    checkHtpHelers(strNumIn, strZulNr, strNumOut, strAlphaOut, null);
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelersBad(String strNumIn, String strZulNr, String sstrExp) {
    checkHtpHelers(strNumIn, strZulNr, null, null, sstrExp);
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelers(String strNumIn, String strZulNr, String strNumOut, String strAlphaOut,
                              String sstrExp) {
    try {
      // The alpha form is built from the normalised numeric result, not from the raw input.
      String strNum = HitHtpHelpers.sstrTestHtpSyntax(strNumIn, strZulNr);
      String strAlpha = HitHtpHelpers.sstrHtpNum2Alpha(strNum);
      log("IN:" + strNumIn + ", NUM:" + strNum + ", ALPHA:" + strAlpha + ".");
      // Expected outputs are checked only when given. A null expectation skips that comparison.
      if (strNumOut != null) {assertEquals(strNumOut, strNum); }
      if (strAlphaOut != null) {assertEquals(strAlphaOut, strAlpha); }
    } catch (Exception e) {
      log("Exception:" + e.toString());
      // An exception is only acceptable when an expected message was supplied.
      if (sstrExp == null) {fail("Warum Exception: " + e.toString()); }
      // The exception text is compared exactly through toString(). Rewording any message in
      // HitHtpHelpers breaks the matching bad case.
      assertEquals(sstrExp, e.toString());
    }
  }

}
