/*
 * Estimates the heap cost of one BigDecimal by sampling used heap (total minus free) before and
 * after filling a list with one million random values, then printing bytes per value. Uncollected
 * garbage counts too, so the figure is approximate.
 */
package de.syverex.javatest.misc;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TestMemUsage {

	public static void main(String args[]) {
		System.out.println("main() Start: " + longMemUsage() + " bytes");
		doMillionBNRs();
		System.out.println("main() Ende : " + longMemUsage() + " bytes");
	}

	
	private static void doMillionBNRs() {
		long count = 1000000;
		long longBytesAtStart = longMemUsage();
		ArrayList arrayList = new ArrayList(0);
		for (int i = 0; i < count; i++) {
			arrayList.add(new BigDecimal(longRandomBnr()));
		}
		long memUsed = longMemUsage() - longBytesAtStart;
		System.out.println(count + " BNRs belegen " + memUsed + " Bytes, " + (memUsed / count) + " pro BNR (total " + longMemUsage() + ").");
	}
	

	private static long longMemUsage() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}



	private static long longRandomBnr() {
		// Yields a long from 276000000000000 up to just below 276160000000000.
		return 276000000000000l + (long) (160000000000.0d * Math.random());
	}
}
