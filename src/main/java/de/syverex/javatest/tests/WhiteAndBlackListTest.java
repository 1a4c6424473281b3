/*
 * Builds WhiteAndBlackList objects from comma-separated number lists and compares the SQL where
 * part they render for column BNR, once with literal values and once with question-mark
 * placeholders. Both test methods run the same four setups: both lists, no whitelist, an empty
 * whitelist and no blacklist. They differ only in one whitelist range, which checks how a range's
 * two bounds are widened. Any exception is logged and fails the test.
 */
package de.syverex.javatest.tests;

import de.syverex.hitserver.WhiteAndBlackList;
import de.syverex.javatest.ServerTestCase;

public class WhiteAndBlackListTest extends ServerTestCase
{
   //******************************
   private static final boolean scblnPrintout = false;

   //***********************************************************************************************
   public void testWhiteAndBlackList2()
   {
      WhiteAndBlackList pobj     = null;
      String            pstrTan  = "276091234567890";
      // Spaces around entries are ignored, and full 15-digit entries form the in list in input
      // order, 003 before 002. Shorter entries become ranges: an entry starting with 0 gets 276 in
      // front, so 09162 reads as 27609162, then the lower bound is padded with 0 and the upper
      // with 9 to 15 digits, giving 276091620000000 to 276091629999999. The 27609188 entry has no
      // dash and is widened the same way.
      String            pstrWL   = "  276090000000003   , 09162 - 09162, 27609188,09277, 276090000000002";
      // The short entry 276091234567 widens to 276091234567000 through 276091234567999, and the
      // upper bound 091234567892 gets 276 in front, giving 276091234567892.
      String            pstrBL   = "276091234567, 276091234567890 - 091234567892";
      String            pstrWhere;
      String            pstrExpected;
      Object            pobjVectBnrParms = null;

      try
      {
         // The fourth argument is passed as null in every setup here.
         pobj = new WhiteAndBlackList(pstrTan, pstrWL, pstrBL, null);

         // ---- mit Parametern
         pstrWhere = pobj.strGetWherePart("BNR", false);
         // With false the values are written in: whitelist terms are joined by or inside brackets,
         // blacklist terms follow and not, and the whole is bracketed again.
         pstrExpected = "((BNR in (276090000000003,276090000000002) or" +
            " BNR between 276091620000000 and 276091629999999" +
            " or BNR between 276091880000000 and 276091889999999" +
            " or BNR between 276092770000000 and 276092779999999)" +
            " and not (BNR between 276091234567000 and 276091234567999 " +
            "or BNR between 276091234567890 and 276091234567892))";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);

         // ---- ohne Parametern
         pstrWhere = pobj.strGetWherePart("BNR", true);
         // With true each value becomes a question mark, one per in-list entry and two per
         // between, giving 8 for the whitelist and 4 for the blacklist.
         pstrExpected = "((BNR in (?,?) or" +
            " BNR between ? and ?" +
            " or BNR between ? and ?" +
            " or BNR between ? and ?)" +
            " and not (BNR between ? and ? " +
            "or BNR between ? and ?))";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);

         // ---- ohne Whitelist
         pobj = new WhiteAndBlackList(pstrTan, null, pstrBL, null);

         // mit Parametern
         pstrWhere = pobj.strGetWherePart("BNR", false);
         // Without a whitelist only the blacklist part is rendered, as not followed by its
         // bracketed terms and starting with a space.
         pstrExpected = " not (BNR between 276091234567000 and 276091234567999 " +
            "or BNR between 276091234567890 and 276091234567892)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);

         // ohne Parametern
         pstrWhere = pobj.strGetWherePart("BNR", true);
         pstrExpected = " not (BNR between ? and ? " +
            "or BNR between ? and ?)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);

         // ---- mit leerer Whitelist
         pobj = new WhiteAndBlackList(pstrTan, "", pstrBL, null);

         // mit Parametern
         pstrWhere = pobj.strGetWherePart("BNR", false);
         // An empty whitelist string renders the same as a null one.
         pstrExpected = " not (BNR between 276091234567000 and 276091234567999" +
            " or BNR between 276091234567890 and 276091234567892)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);

         // ohne Parametern
         pstrWhere = pobj.strGetWherePart("BNR", true);
         pstrExpected = " not (BNR between ? and ? or BNR between ? and ?)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);

         // ---- ohne Blacklist
         pobj = new WhiteAndBlackList(pstrTan, pstrWL, null, null);

         // mit Parametern
         pstrWhere = pobj.strGetWherePart("BNR", false);
         // Without a blacklist only the bracketed whitelist terms remain, with no outer brackets
         // and no leading space.
         pstrExpected = "(BNR in (276090000000003,276090000000002)" +
            " or BNR between 276091620000000 and 276091629999999" +
            " or BNR between 276091880000000 and 276091889999999" +
            " or BNR between 276092770000000 and 276092779999999)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);

         // ohne Parametern
         pstrWhere = pobj.strGetWherePart("BNR", true);
         // The same layout with placeholders holds 8 question marks.
         pstrExpected = "(BNR in (?,?) or BNR between ? and ?" +
            " or BNR between ? and ?" +
            " or BNR between ? and ?)";
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);
      }
      catch (Exception pobjEx)
      {
         // Any exception from building or rendering is logged and then fails the test with its
         // text.
         log(pobjEx);
         fail("Unerwartete Exception:" + pobjEx.toString());
      }
   }

   /**
    * Repeats the previous test with the range 09162 - 09165, whose bounds widen separately: the
    * lower to 276091620000000 and the upper to 276091659999999, so the range covers every number
    * from the first prefix up to the last.
    */
   public void testWhiteAndBlackList25()
   {
      WhiteAndBlackList pobj     = null;
      String            pstrTan  = "276091234567890";
      String            pstrWL   = "  276090000000003   , 09162 - 09165, 27609188,09277, 276090000000002";
      String            pstrBL   = "276091234567, 276091234567890 - 091234567892";
      String            pstrWhere;
      String            pstrExpected;
      Object            pobjVectBnrParms = null;
      
      try
      {
         pobj = new WhiteAndBlackList(pstrTan, pstrWL, pstrBL, null);
         
         // ---- mit Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", false);
         // Only the first between differs from the previous test; the in list and the other ranges
         // are unchanged.
         pstrExpected     = "((BNR in (276090000000003,276090000000002) or" + 
                            " BNR between 276091620000000 and 276091659999999" +
                            " or BNR between 276091880000000 and 276091889999999" + 
                            " or BNR between 276092770000000 and 276092779999999)" + 
                            " and not (BNR between 276091234567000 and 276091234567999 " + 
                            "or BNR between 276091234567890 and 276091234567892))"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);
         
         // ---- ohne Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", true);
         // Placeholder output matches the previous test, since only values change, not the number
         // of terms.
         pstrExpected     = "((BNR in (?,?) or" + 
                            " BNR between ? and ?" +
                            " or BNR between ? and ?" + 
                            " or BNR between ? and ?)" + 
                            " and not (BNR between ? and ? " + 
                            "or BNR between ? and ?))"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);
         
         // ---- ohne Whitelist
         pobj = new WhiteAndBlackList(pstrTan, null, pstrBL, null);
         
         // mit Parametern
         pstrWhere = pobj.strGetWherePart("BNR", false);
         // Blacklist-only results do not depend on the whitelist range, so they match the previous
         // test.
         pstrExpected     = " not (BNR between 276091234567000 and 276091234567999 " + 
                            "or BNR between 276091234567890 and 276091234567892)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);
         
         // ohne Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", true);
         pstrExpected     = " not (BNR between ? and ? " + 
                            "or BNR between ? and ?)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();

         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);
         
         // ---- mit leerer Whitelist
         pobj = new WhiteAndBlackList(pstrTan, "", pstrBL, null);
         
         // mit Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", false);
         pstrExpected     = " not (BNR between 276091234567000 and 276091234567999" +
                            " or BNR between 276091234567890 and 276091234567892)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);
         
         // ohne Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", true);
         pstrExpected     = " not (BNR between ? and ? " + 
                            "or BNR between ? and ?)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);
         
         // ---- ohne Blacklist
         pobj = new WhiteAndBlackList(pstrTan, pstrWL, null, null);
                             
         // mit Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", false);
         // Without a blacklist the widened 09162 to 09165 range still appears as a single between
         // term.
         pstrExpected     = "(BNR in (276090000000003,276090000000002)" + 
                            " or BNR between 276091620000000 and 276091659999999" +
                            " or BNR between 276091880000000 and 276091889999999" + 
                            " or BNR between 276092770000000 and 276092779999999)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("ParmResult  = " + pstrWhere + NL);
         
         // ohne Parametern
         pstrWhere        = pobj.strGetWherePart("BNR", true);
         pstrExpected     = "(BNR in (?,?) or BNR between ? and ?" +
                            " or BNR between ? and ?" + 
                            " or BNR between ? and ?)"; 
         pobjVectBnrParms = pobj.objGetVectBnrParms();
         
         assertEquals(pstrWhere, pstrExpected);
         if (WhiteAndBlackListTest.scblnPrintout)
            print("withParmResult  = " + pstrWhere + NL);
      }
      catch (Exception pobjEx)
      {
         log(pobjEx);
         fail("Unerwartete Exception:" + pobjEx.toString());
      }
   }

}
