package de.syverex.hitupros;

/**
 * Hilfsfunktionen fuer Arrays
 */
public class ArrayHelper
{

    /** Einen Integer innerhalb eines Arrays suchen */
    public static int sintArrayLookup(int i, int[] aint, int intDirection)
    {
        // Stays -1 when no match is found, including for an unknown intDirection value.
        int intPos = -1;

        // Direction 1 needs the array sorted ascending, direction -1 descending, and direction 0
        // does a linear scan. For directions 1 and -1 an empty array throws here, because aint[0]
        // is read.
        int intStart = 0;
        int intEnd   = aint.length-1;

        if (intDirection == 0)
        {
            for (int j=intStart; j <= intEnd; j++)
            {
                if (i == aint[j])
                    return j;
            }

        } else if (intDirection == 1) {

            // A value outside the first and last elements can't be present in an ascending array,
            // so the bisection is skipped.
            if ((i >= aint[intStart]) && (i <= aint[intEnd]))
            {
                // Invariant: aint[intStart] <= i < aint[intEnd], or i equals the last element. The
                // loop stops when the two indices are adjacent, and then both are tested below.
                // With duplicates, any matching index may be returned.
                while (intEnd > intStart+1)
                {
                    // Written this way rather than (start+end)/2 so the sum can't overflow.
                    int intMid = intStart + (intEnd-intStart)/2;
                    if (i < aint[intMid])
                        intEnd   = intMid;
                    else
                        intStart = intMid;
                }

                if (i == aint[intStart]) return intStart;
                if (i == aint[intEnd])   return intEnd;
            }

        } else if (intDirection == -1) {

            // Mirror of the ascending case, with the comparisons reversed for descending data.
            if ((i <= aint[intStart]) && (i >= aint[intEnd]))
            {
                while (intEnd > intStart+1)
                {
                    int intMid = intStart + (intEnd-intStart)/2;
                    if (i > aint[intMid])
                        intEnd   = intMid;
                    else
                        intStart = intMid;
                }

                if (i == aint[intStart]) return intStart;
                if (i == aint[intEnd])   return intEnd;
            }
        }

        return intPos;
    }

    /** Summiert die Elemente eines int-Arrays */
    public static int sintGetArray_Sum(int[] aint)
    {
        // Wraps silently on int overflow.
        int intSum = 0;
        for (int i=0; i < aint.length; i++)
            intSum += aint[i];
        return intSum;
    }

    /** Liefert einen String mit den Feldinhalten des Arrays, jeweils durch strDelim getrennt */
    public static String sstrToString(int[] aint, String strDelim)
    {
        StringBuffer strb = null;

        // A null array yields "", just like an empty one.
        for (int i=0; (aint != null) && (i < aint.length); i++)
        {
            // The delimiter goes in front of every element except the first, so there is no
            // trailing delimiter. Example: {1,2,3} with "," gives "1,2,3".
            if (strb == null)
                strb = new StringBuffer();
            else
                strb.append(strDelim);

            strb.append(aint[i]);
        }

        // Null and empty input both map to "".
        return (strb == null) ? "" : strb.toString();
    }

    /** Liefert einen String mit den Feldinhalten des Arrays, jeweils durch strDelim getrennt */
    public static String sstrToString(String[] astr, String strDelim)
    {
        StringBuffer strb = null;

        // Null elements are appended as "null".
        for (int i=0; (astr != null) && (i < astr.length); i++)
        {
            if (strb == null)
                strb = new StringBuffer();
            else
                strb.append(strDelim);

            strb.append(astr[i]);
        }

        return (strb == null) ? "" : strb.toString();
    }

    /** Ermittelt das maximale Element eines int-Arrays */
    public static int sintGetArray_Max(int[] aint, int intInit)
    {
        // intInit is the floor: it is returned for an empty array, or when no element is larger.
        int intMax = intInit;

        for (int i=0; i < aint.length; i++)
        {
            if (intMax < aint[i])
                intMax = aint[i];
        }

        return intMax;
    }

    /** Bildet die Summe zweier int-Arrays */
    public static int[] saintGetArray_Add(int[] aint1, int[] aint2)
    {
        // The shorter array counts as zero-padded. Example: {1,2,3} + {10} gives {11,2,3}.
        int max = Math.max(aint1.length, aint2.length);
        int[] aintMerge = new int[max];
        for (int i=0; i < max; i++)
        {
            int int1 = (i < aint1.length ? aint1[i] : 0);
            int int2 = (i < aint2.length ? aint2[i] : 0);
            aintMerge[i] = int1 + int2;
        }

        return aintMerge;
    }

    /** Fuellt ein int-Array vollstaendig mit einer Konstante */
    public static void svoidInit(int[] aint, int i)
    {
        for (int j=0; j < aint.length; j++)
        {
            aint[j] = i;
        }
    }

    /** Liefert Wahr, wenn ein int des ersten Arrays auch im zweiten Array enthalten ist */
    public static boolean sblnOneInRange(int[] aRange1, int[] aRange2)
    {
        // O(n*m). Returns false if either array is empty.
        for (int i=0; i < aRange1.length; i++)
        {
            for (int j=0; j < aRange2.length; j++)
            {
                if (aRange1[i] == aRange2[j])
                    return true;
            }
        }
        return false;
    }

    /** Liefert Wahr, wenn "i" im Array enthalten ist */
    public static boolean sblnArrayContains(int i, int[] ai)
    {
        for (int j: ai)
        {
            if (i == j)
                return true;
        }
        return false;
    }

    /** Liefert Wahr, wenn "o" im Array enthalten ist (per equals) */
    public static boolean sblnArrayContains(Object o, Object[] ao)
    {
        for (Object p: ao)
        {
            // o must not be null. Null array elements are passed to o.equals.
            if (o.equals(p))
                return true;
        }

        return false;
    }

    /**
     * Dummer Fabrikator, der ein boolean-Array der Laenge intLength bildet, dessen
     * Elemente allesamt mit blnInit initialisiert sind.
     */
    public static boolean[] sablnArrayFacrory(int intLength, boolean blnInit)
    {
        // A negative intLength throws NegativeArraySizeException.
        boolean[] ablnArray = new boolean[intLength];
        for (int i=0; i < intLength; i++)
            ablnArray[i] = blnInit;
        return ablnArray;
    }

    /**
     * Dummer Fabrikator, der ein int-Array der Laenge intLength bildet, dessen Elemente allesamt mit intInit initialisiert sind.
     */
    public static int[] saintArrayFacrory(int intLength, int intInit)
    {
        int[] aintArray = new int[intLength];
        for (int i=0; i < intLength; i++)
            aintArray[i] = intInit;
        return aintArray;
    }

}
