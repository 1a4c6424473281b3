package de.syverex.hitbatch;

import java.util.Comparator;

/**
 * FileAppendMain: wrapper for appended lines
 *
 */

class AppendLine implements Comparable {

	/**
	 * Nr is the only field used by equals, hashCode and compareTo; Key and Line never affect
	 * identity or natural order.
	 */
	Integer Nr;
	String Key;
	String Line;
	
	public AppendLine(int Nr, String Key, String Line) {
		this.Nr = Nr;
		this.Key = Key;
		this.Line = Line;
	}
	
	@Override
	public boolean equals(Object line) {
		boolean bRet = false;
		
		if (line instanceof AppendLine) {
			bRet = Nr.equals(((AppendLine)line).Nr);
		}
		
		return bRet;
	}
	@Override
	public int hashCode() {
		return Nr.hashCode();
	}
	
	/**
	 * These comparators order by Key, not Nr, so a TreeSet using them drops any line whose Key
	 * equals an existing one.
	 */
	public static final Comparator NUM_ORDER = new AppendLineNumOrderComparator();
	public static final Comparator TEXT_ORDER = new AppendLineTextOrderComparator();

	/**
	 * compareTo: Override comparator function (required)
	 * 
	 * @param Object line
	 * @return int, Vergleichsergebnis der Zeilennummern
	 */
	@Override
	public int compareTo(Object line) {
		return Nr.compareTo(((AppendLine)line).Nr);
	}
}
