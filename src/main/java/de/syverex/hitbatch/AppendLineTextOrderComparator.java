/*
 * Orders AppendLine objects by Key via HitFilter.sintCompare in mode 0, HitAppendFile's default
 * text ordering.
 */
package de.syverex.hitbatch;

import java.util.Comparator;

class AppendLineTextOrderComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		AppendLine line1 = (AppendLine)arg0;
		AppendLine line2 = (AppendLine)arg1;
		return HitFilter.sintCompare(line1.Key, line2.Key, 0);
	}

}
