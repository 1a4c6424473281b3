/*
 * Orders SortLine objects by Key alone; unlike the other key comparator, it passes mode 0 to
 * HitFilter.sintCompare.
 */
package de.syverex.hitbatch;

import java.util.Comparator;

class SortLineTextOrderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        SortLine l1 = (SortLine) o1;
        SortLine l2 = (SortLine) o2;

        return (HitFilter.sintCompare(l1.Key, l2.Key, 0));
    }
}
