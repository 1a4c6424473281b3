/*
 * Tests DateIntervall overlap checks and string output, then tests how TamPeriode splits a span
 * from April to August 2014 at the half-year boundary. Exceptions from the splitting step are
 * printed and turned into a test failure, while those raised before it propagate out of the
 * method.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.DateIntervall;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.hitupros.TamPeriode;
import de.syverex.javatest.ServerTestCase;

import java.sql.Date;
import java.util.Vector;

public class TamHelperTest extends ServerTestCase
{
   //______________________________________________________________________________________
   public void testTamPeriode() throws HitException
   {
      // The expected output below shows the encoding: year 114 plus 1900 gives 2014, and month 3
      // counted from 0 is April.
      Date        pobj2014_04_01 = HitSimpleDTS.sobjSqlDate(114, 3, 1);
      Date        pobj2014_08_31 = HitSimpleDTS.sobjSqlDate(114, 7, 31);
      
      DateIntervall  pobjDatumVon = new DateIntervall(pobj2014_04_01, pobj2014_08_31);
      
      assertTrue (pobjDatumVon.blnIntersect(pobjDatumVon));
      // An interval ending the day before the start does not overlap, but one ending on the start
      // day does, so both ends count as inside.
      assertFalse(pobjDatumVon.blnIntersect(new DateIntervall("1.1.2000", "31.3.2014")));
      assertTrue (pobjDatumVon.blnIntersect(new DateIntervall("1.1.2000", "1.4.2014")));
      assertTrue (pobjDatumVon.blnIntersect(new DateIntervall("1.1.2000", "1.4.2014")));
      // One-day intervals on either border also overlap, and one starting the day after the end
      // does not.
      assertTrue (pobjDatumVon.blnIntersect(new DateIntervall("1.4.2014", "1.4.2014")));
      assertTrue (pobjDatumVon.blnIntersect(new DateIntervall("1.4.2014", "31.8.2014")));
      assertTrue (pobjDatumVon.blnIntersect(new DateIntervall("31.8.2014", "31.8.2014")));
      assertFalse(pobjDatumVon.blnIntersect(new DateIntervall("1.9.2014", "31.12.2014")));
      
      DateIntervall  pobjDateIv1 = new DateIntervall("1.2.2000", "31.12.2014");
      // Bounds given in reverse order print the same as forward ones, and toString pads day and
      // month to two digits.
      DateIntervall  pobjDateIv2 = new DateIntervall("31.12.2014", "1.2.2000");
      
      assertEquals(pobjDateIv1.toString(), "01.02.2000 - 31.12.2014"); 
      assertEquals(pobjDateIv2.toString(), "01.02.2000 - 31.12.2014"); 
      
      TamPeriode     pobjTP = new TamPeriode(0, 0, 0, pobj2014_04_01, pobj2014_08_31);
            
      assertEquals(pobjTP.toString(), "Codenr:0, Jahr:0, HJ:0, Von:2014-04-01, Bis:2014-08-31");
  
      try
      {
         // With true each piece is widened to its whole half-year and given a code, year and half;
         // with false it is cut at 30 June but kept within the given dates, with codes staying 0.
         assertEquals(sstrToString(TamPeriode.saobjGetVectPeriode(pobjTP, true), " ### "), 
                      "Codenr:141, Jahr:2014, HJ:1, Von:2014-01-01, Bis:2014-06-30 ### " + 
                      "Codenr:142, Jahr:2014, HJ:2, Von:2014-07-01, Bis:2014-12-31");
         
         assertEquals(sstrToString(TamPeriode.saobjGetVectPeriode(pobjTP, false), " ### "), 
                      "Codenr:0, Jahr:0, HJ:0, Von:2014-04-01, Bis:2014-06-30 ### " + 
                      "Codenr:0, Jahr:0, HJ:0, Von:2014-07-01, Bis:2014-08-31"); 
      }
      catch (Exception pobjEx)
      {
         pobjEx.printStackTrace();
         fail("testTamPeriode, Exception=" + pobjEx); 
      }
   } 
   
   //______________________________________________________________________________________
   private static String sstrToString(Vector<TamPeriode>   pobjVect, String pstrGlue)
   {
      StringBuffer        pobjStr = new StringBuffer(); 
      boolean             blnFirst = true;
      
      for (TamPeriode pobjItem : pobjVect)
      {
         if (blnFirst)
            blnFirst = false;
         else 
            pobjStr.append(pstrGlue);

         pobjStr.append(pobjItem.toString());
      }
      
      return(pobjStr.toString());
   }
}
