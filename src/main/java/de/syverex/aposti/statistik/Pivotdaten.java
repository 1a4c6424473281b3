/*
 * Adds up counts per key and Bundesland and prints each cell as a tab-separated row. objThisKeys
 * keeps the order in which cells first appear, for output by index, and objThisValues holds the
 * running totals.
 */
package de.syverex.aposti.statistik;

import de.syverex.aposti.util.ArrayBuffer;

import java.util.HashMap;

public class Pivotdaten {
	
	private static final String COL_DELIM = "\t";
	private ArrayBuffer objThisKeys;
	private HashMap objThisValues;
	
	
	public Pivotdaten() {
		objThisKeys = new ArrayBuffer();
		objThisValues = new HashMap();
	} // construct
	

	/** Adds intCount to the cell of the given Bundesland and key; keys keep their insertion order. */
	public Pivotdaten add(int intLandCode, int intTierStatKey, int intCount) {
		// For example, key 7 gives "7", a tab and the Land name, so each output row has three
		// tab-separated columns.
		String strKey = getKeyFor(intLandCode, intTierStatKey);
		Integer objValue;
		if (objThisValues.containsKey(strKey)) {
			objValue = (Integer)objThisValues.get(strKey);
		}
		else {
			// A key goes into the order list only on its first add, so repeated adds to one cell
			// still give one row.
			objThisKeys.add(strKey);
			objValue = new Integer(0);
		}
		objValue = new Integer(objValue.intValue() + intCount);
		objThisValues.put(strKey, objValue);
		
		return this;
	} // add
	
	
	private String getKeyFor(int intLandCode, int intTierStatKey) {
		return intTierStatKey + COL_DELIM + ApostiStatistik2.astrLaender[intLandCode];
	} // getKeyFor
	
	
	public int size() {
		return objThisKeys.size();
	} // size
	
	
	public String toCSV(int intIndex) {
		String strKey = (String)objThisKeys.get(intIndex);
		
		return strKey + COL_DELIM + objThisValues.get(strKey);
	} // toCSV
	
	
} // class Pivotdaten
