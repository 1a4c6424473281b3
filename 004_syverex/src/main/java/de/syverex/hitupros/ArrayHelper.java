/*
 * Static helpers over int and String arrays: lookup by linear scan or binary search, depending on
 * a declared sort order, plus sum, maximum from a caller-given start value, element-wise addition,
 * joining with a separator, filling, and a test for any shared value. No method keeps state
 * between calls, and only svoidInit writes into an array it is given.
 */
package de.syverex.hitupros;

public class ArrayHelper {
    /**
     * intThisOrdered selects the search. With 0 every element is scanned and the first match wins.
     * With 1 the array is taken as ascending and with -1 as descending, and both binary-search.
     * Any other value returns -1 without reading the array.
     */
    public static int sintArrayLookup(int intThisNum, int[] aintThisArray,
                                      int intThisOrdered) {
        // Index des gesuchten Wertes, -1 wenn nicht gefunden
        int intReturn = -1;
        int intLower = 0;
        int intUpper = aintThisArray.length - 1;
        if (intThisOrdered == 0) {
            // Unsortiert: lineare Suche
            for (intLower = 0; intLower <= intUpper; intLower++) {
                if (intThisNum == aintThisArray[intLower]) {
                    intReturn = intLower;
                    break;
                }
            }
        } else if (intThisOrdered == 1) {
            // Aufsteigend sortiert
            if (intThisNum >= aintThisArray[intLower] &&
                    intThisNum <= aintThisArray[intUpper]) {
                // Binärsuche ...
                int intMid;

                // Numbers outside the first..last range were already left at -1 above. The loop
                // keeps aintThisArray[intLower] <= intThisNum, moves intUpper only when the number
                // is below the middle, and stops once the bounds are adjacent. Example:
                // {2,4,6,8,10} searching 8 probes 6 (lower 2), then 8 (lower 3); bounds 3 and 4
                // stop the loop and index 3 matches.
                while (intUpper > intLower + 1) {
                    intMid = intLower + (intUpper - intLower) / 2;

                    if (intThisNum < aintThisArray[intMid]) {
                        intUpper = intMid;
                    } else {
                        intLower = intMid;
                    }
                }


                // Treffer?
                if (intThisNum == aintThisArray[intLower]) {
                    // Both remaining bounds are checked because the loop can end with the value at
                    // either one; if neither matches, -1 stays.
                    intReturn = intLower;
                } else if (intThisNum == aintThisArray[intUpper]) {
                    intReturn = intUpper;
                }
            }
        } else if (intThisOrdered == -1) {
            // Absteigend sortiert
            if (intThisNum <= aintThisArray[intLower] &&
                    intThisNum >= aintThisArray[intUpper]) {
                // Binärsuche ...
                int intMid;

                // Mirror of the ascending search: intUpper moves when the number is greater than
                // the middle value. For example, {9,7,5,3} searching 3 narrows to indices 2 and 3
                // and returns 3.
                while (intUpper > intLower + 1) {
                    intMid = intLower + (intUpper - intLower) / 2;

                    if (intThisNum > aintThisArray[intMid]) {
                        intUpper = intMid;
                    } else {
                        intLower = intMid;
                    }
                }


                // Treffer?
                if (intThisNum == aintThisArray[intLower]) {
                    intReturn = intLower;
                } else if (intThisNum == aintThisArray[intUpper]) {
                    intReturn = intUpper;
                }
            }
        }

        return intReturn;
    }

    /**
     * Ermittelt die Summe eines Arrays von Zahlen...
     * @param aintThisArray to sum up the content of
     */
    public static int sintGetArray_Sum(int[] aintThisArray) {
        // Adds in int arithmetic, so a total beyond Integer.MAX_VALUE wraps around; an empty array
        // gives 0.
        int intReturn = 0;

        int intThisCount;
        for (intThisCount = 0; intThisCount < aintThisArray.length;
             intThisCount++) {
            intReturn += aintThisArray[intThisCount];
        }

        return intReturn;
    }

    /**
     * Verkettet die Elemente eines Arrays von Zahlen mit Trennzeichen...
     * @param aintThisArray to join the content of
     */
    public static String sstrToString(int[] aintThisArray,
                                      String strThisSepa) {
        // The buffer stays null until the first element, which puts the separator only between
        // elements: {1,2,3} with "," gives "1,2,3", and a null or empty array gives "".
        StringBuffer stbfReturn = null;

        int intThisCount;
        for (intThisCount = 0; null != aintThisArray &&
                intThisCount < aintThisArray.length; intThisCount++) {
            if (null == stbfReturn) {
                stbfReturn = new StringBuffer();
            } else {
                stbfReturn.append(strThisSepa);
            }
            stbfReturn.append(aintThisArray[intThisCount]);
        }

        return (null == stbfReturn) ? "" : stbfReturn.toString();
    }

    /**
     * Verkettet die Elemente eines Arrays von Strings mit Trennzeichen...
     * @param aintThisArray to join the content of
     */
    public static String sstrToString(String[] aintThisArray,
                                      String strThisSepa) {
        // Joins the same way as the int version; StringBuffer appends a null element or a null
        // separator as the text "null".
        StringBuffer stbfReturn = null;

        int intThisCount;
        for (intThisCount = 0; null != aintThisArray &&
                intThisCount < aintThisArray.length; intThisCount++) {
            if (null == stbfReturn) {
                stbfReturn = new StringBuffer();
            } else {
                stbfReturn.append(strThisSepa);
            }
            stbfReturn.append(aintThisArray[intThisCount]);
        }

        return (null == stbfReturn) ? "" : stbfReturn.toString();
    }


    /**
     * intReturn is the start value and also the result for an empty array, so it acts as a floor:
     * {3,9,4} with start 5 gives 9, with start 10 gives 10.
     */
    public static int sintGetArray_Max(int[] aintThisArray, int intReturn) {

        int intThisCount;
        for (intThisCount = 0; intThisCount < aintThisArray.length;
             intThisCount++) {
            if (intReturn < aintThisArray[intThisCount]) {
                intReturn = aintThisArray[intThisCount];
            }
        }

        return intReturn;
    }

    /**
     * Addiert zwei Arrays von Zahlen elementweise...
     * @param aintThisArrayA
     * @param aintThisArrayB
     */
    public static int[] saintGetArray_Add(int[] aintThisArrayA,
                                          int[] aintThisArrayB) {
        // The result takes the longer length, and a position missing from the shorter array counts
        // as 0: {1,2,3} plus {10,20} gives {11,22,3}. Both inputs stay unchanged.
        int intLength =
                Math.max(aintThisArrayA.length, aintThisArrayB.length);
        int[] aintReturn = new int[intLength];

        int intThisCount;
        for (intThisCount = 0; intThisCount < intLength; intThisCount++) {
            aintReturn[intThisCount] =
                    (intThisCount < aintThisArrayA.length ?
                            aintThisArrayA[intThisCount] : 0) +
                            (intThisCount < aintThisArrayB.length ?
                                    aintThisArrayB[intThisCount] : 0);
        }

        return aintReturn;
    }


    /**
     * Array Initialisieren
     */
    public static void svoidInit(int[] aintThisArray, int intThisInit) {
        for (int intThisCount = 0; intThisCount < aintThisArray.length;
             intThisCount++) {
            aintThisArray[intThisCount] = intThisInit;
        }
    }

    /**
     * Prüft, ob mindestens ein Wert aus aintCheck in aintRange vorkommt.
     */
    public static boolean sblnOneInRange(int[] aintRange, int[] aintCheck) {
        boolean blnReturn = false;

        // The label lets the inner break leave both loops at the first equal pair; if either array
        // is empty, nothing is compared and the result is false.
        LoopRange:
        for (int intThisRange = 0; intThisRange < aintRange.length; intThisRange++) {
            for (int intThisCheck = 0; intThisCheck < aintCheck.length; intThisCheck++) {
                if (aintRange[intThisRange] == aintCheck[intThisCheck]) {
                    blnReturn = true;
                    break LoopRange;
                }
            }
        }

        return blnReturn;
    }
}
