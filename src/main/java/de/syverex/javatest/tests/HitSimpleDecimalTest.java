/*
 * Checks HitSimpleDecimal's number formatting and its string-to-double parsing. Each test also
 * expects a HitException for one specific invalid input.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitSimpleDecimal;
import de.syverex.javatest.ServerTestCase;

public class HitSimpleDecimalTest extends ServerTestCase
{

	/**
	 * Constructor for HitSimpleDecimalTest.
	 * 
	 */
	public HitSimpleDecimalTest ()
	{
		super();
	}


   public void testSstrFormatHitNum() {
      try {
         // With the mask ".##", "123.456" is rounded to "123,46" with a comma as decimal
         // separator; a 0 mask pads the integer part to six digits.
         assertEquals(HitSimpleDecimal.sstrFormatHitNum("123.456", "######.##"),"123,46"   );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum("123.456", "000000.##"),"000123,46" );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum("123.456", ""),"123,456"            );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum("123.456", "??????"),"??????123"    );
         // A null value yields null for every format, including a null format.
         assertEquals(HitSimpleDecimal.sstrFormatHitNum( null, null),null                   );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum( null, "######.##"),null            );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum( null, ""),null                     );
         assertEquals(HitSimpleDecimal.sstrFormatHitNum( null, "??????"),null               );
      } catch ( HitException e) {
      	log(e);
      	fail("Unerwartete Exception:" + e.toString());        
      }
      try {
         // A non-null value with a null format must throw; reaching fail means no exception
         // occurred.
         assertEquals(HitSimpleDecimal.sstrFormatHitNum("123.456", null),"??"               );
      fail("Warum nicht (1): Invalid Format in HitHelper.sstrFormatHitNum....");
      } catch ( HitException e) {
      	// gut gemacht
      }
 	}

    public void testSdblToDouble() {
       try {
       	// A comma-decimal string must throw HitException; the catch only logs a note.
       	assertEquals(HitSimpleDecimal.sdblToDouble("123,456"), 123.0, 456.0   );
       	fail("Why Not HitException Invalid Double");
       } catch (HitException e) {
       	log("testSdblToDouble: Leider immer noch nicht ganz optimal");
       }
       try {
          // Point-decimal and exponent notation must both parse without exception.
          assertEquals(HitSimpleDecimal.sdblToDouble("123.456"), 123.0, 456.0   );
          assertEquals(HitSimpleDecimal.sdblToDouble("123456E-3"), 123.0, 456.0   );
       } catch (HitException e) {
       	 fail("Why: " + e.toString());
       }
          

    }
	
	
}
