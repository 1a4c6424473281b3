/*
 * Checks that NormName.sstrNamen2Norm turns four name arguments into one upper-case comparison
 * name, with each assertion pairing an input set with its expected string. Any exception is logged
 * and then fails the test.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.NormName;
import de.syverex.javatest.ServerTestCase;

public class NormNameTest extends ServerTestCase
{
   //_______________________________________________________________________
   public void testSstrNamen2Norm()
   {
      try
      {
         // Without a dot after the first word only BAYER is expected, whereas the next case,
         // differing just by that dot, keeps every word and drops the ampersand.
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "Bayer K.& Geschw. Erbengem.", ""), "BAYER");          
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "Bayer. K.& Geschw. Erbengem.", ""), "BAYER. K. GESCHW. ERBENGEM.");          
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "Bayer.", ""),        "BAYER.");          
         // The umlaut is expected as UE, and the same words given as first and second argument
         // must give the same result.
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "graf j\u00fcrgen", ""), "GRAF JUERGEN");
         assertEquals(NormName.sstrNamen2Norm("j\u00fcrgen",  "graf",                                 "", ""),              "GRAF JUERGEN");
         // When the second argument holds several words, graf and von drop out and Ecksberg comes
         // before the first name.
         assertEquals(NormName.sstrNamen2Norm("j\u00fcrgen",  "graf von Ecksberg",                    "", ""),              "ECKSBERG JUERGEN");
         assertEquals(NormName.sstrNamen2Norm("ha.j\u00fcrgen graf von und zu", "Ecksberg",           "", ""),              "ECKSBERG JUERGEN");
         // Names in the third argument keep their order, first name then family name, with graf
         // and von removed.
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "graf j\u00fcrgen von ecksberg", ""), "JUERGEN ECKSBERG");
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "j\u00fcrgen", "graf von Ecksberg"),  "JUERGEN ECKSBERG");
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "j\u00fcrgen graf von", "Ecksberg"),  "JUERGEN ECKSBERG");
         // The abbreviated ha. prefix and the words und zu are expected to vanish as well.
         assertEquals(NormName.sstrNamen2Norm("",             "",                                     "ha.j\u00fcrgen graf von und zu", "Ecksberg"),  "JUERGEN ECKSBERG");
      }
      catch (Exception pobjEx)
      {
         log(pobjEx);
         fail("Unerwartete Exception:" + pobjEx.toString());
      } 
   }
}
