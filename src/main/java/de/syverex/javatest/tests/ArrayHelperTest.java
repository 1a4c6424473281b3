/*
 * Checks ArrayHelper.sintArrayLookup on the same five values in ascending, descending and unsorted
 * order, passing 1, -1 or 0 as the third argument for each order. It also logs integer percentages
 * for fractions, without asserting anything.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.ArrayHelper;
import de.syverex.javatest.ServerTestCase;

public class ArrayHelperTest extends ServerTestCase {

	int aintThisArrayAsc[] = new int[] { 10, 20, 30, 100, 1000 };
	int aintThisArrayDsc[] = new int[] { 1000, 100, 30, 20, 10 };
	int aintThisArrayNos[] = new int[] { 1000, 10, 30, 20, 100 };

	public void testSintArrayLookup() {

		// Value 1 is absent from all three arrays, so -1 is expected; value 20 sits at index 1, 3
		// and 3 respectively.
		assertEquals(ArrayHelper.sintArrayLookup(1, aintThisArrayAsc, 1), -1);
		assertEquals(ArrayHelper.sintArrayLookup(1, aintThisArrayDsc, -1), -1);
		assertEquals(ArrayHelper.sintArrayLookup(1, aintThisArrayNos, 0), -1);

		assertEquals(ArrayHelper.sintArrayLookup(20, aintThisArrayAsc, 1), 1);
		assertEquals(ArrayHelper.sintArrayLookup(20, aintThisArrayDsc, -1), 3);
		assertEquals(ArrayHelper.sintArrayLookup(20, aintThisArrayNos, 0), 3);

	}
	
	public void testVoidErrechneKuhanteil() {
		for (int i = 1; i <= 10; i++) {
			for (int j = 1; j <= i; j++) {
				// Integer division truncates: j 2 of i 3 gives 66, while the logged double shows
				// the exact fraction.
				int percent = (j * 100) / i;
				log(j + " von " + i + " = " + percent + " Proz." + (j * 1.0) / i);
			}
		}
	}

}
