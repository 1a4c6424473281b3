/*
 * Holds one line with its number and sort key. Equality, hash and natural order use only Nr, while
 * the shared NUM_ORDER and TEXT_ORDER comparators order by Key through HitFilter.sintCompare. Two
 * lines with equal keys therefore compare as 0 there yet remain unequal.
 */
package de.syverex.hitbatch;

import java.util.Comparator;

class SortLine implements Comparable {
    Integer Nr;

    String Key;

    String Line;

    public SortLine(int intThisNr, String strThisKey, String strThisLine) {
        Nr = new Integer(intThisNr);
        Key = strThisKey;
        Line = strThisLine;
    }

    @Override
    public boolean equals(Object ObjThisObject) {
        boolean blnReturn = false;

        if (ObjThisObject instanceof SortLine) {
            SortLine ObjOther = (SortLine) ObjThisObject;
            blnReturn = Nr.equals(ObjOther.Nr);
        }

        return blnReturn;
    }

    @Override
    public int hashCode() {
        return Nr.hashCode();
    }

    public final static Comparator NUM_ORDER =
            new SortLineNumOrderComparator();

    public final static Comparator TEXT_ORDER =
            new SortLineTextOrderComparator();

    public int compareTo(Object objthisObject) {
        SortLine objThisSortLine = (SortLine) objthisObject;
        // compare by line number
        return (Nr.compareTo(objThisSortLine.Nr));
    }
}
