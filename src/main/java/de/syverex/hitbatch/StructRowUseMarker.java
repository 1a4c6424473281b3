/*
 * Parses a rule of the form template;operator;value and tests strings against it. The constructor
 * splits the text with CsvTokenizer, keeps the trimmed template, maps the operator to a code from
 * 1 to 8, and tries to read the value as a Long. blnIsTrue then compares numerically when both
 * sides read as Long, compares as strings otherwise, and can append a reason when the test fails.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;

public class StructRowUseMarker {
    /**
     * Public, unlike the operator and value, which this class uses only inside blnIsTrue.
     */
    public String strThisTemplate = null;

    private String strThisCompare = null;
    /**
     * Operator code set by the constructor: 1 <, 2 <=, 3 =, 4 ==, 5 >=, 6 >, 7 !=, 8 !==.
     * blnIsTrue switches on it in both comparison modes.
     */
    private int intThisCompare = 0;
    private String strThisMarkerValue = null;
    /**
     * Null when HitHelpers.sobjLong yields no number for the value text; then every test compares
     * strings.
     */
    private Long objThisMarkerValue = null;

    public StructRowUseMarker(String strThisRowUseMarker) throws HitException {
        // Parse String
        CsvTokenizer objThisRowUseMarker = new CsvTokenizer(
                strThisRowUseMarker,
                ';', CsvTokenizer.scachrTrenn_D_HK, false, true);
        String[] astrThisRowUseMarker = objThisRowUseMarker.
                astrGetStringArray();

        // RUM muß genau aus 3 Teilen bestehen
        if (astrThisRowUseMarker.length != 3) {
            // Text with fewer or more parts, such as "A;<" or "A;<;1;2", is rejected here, so a
            // constructed object has template, operator and value text set.
            throw new HitException("Geneu 3 Teile erforderlich, aber " +
                    astrThisRowUseMarker.length + " gefunden");
        }

        // Template
        strThisTemplate = astrThisRowUseMarker[0].trim();

        // Vergleichs-Operator
        strThisCompare = astrThisRowUseMarker[1].trim();
        switch (strThisCompare ) {
            case "<":
                intThisCompare = 1;
                break;
            case "<=":
                intThisCompare = 2;
                break;
            case "=":
                intThisCompare = 3;
                break;
            case "==":
                intThisCompare = 4;
                break;
            case ">=":
                intThisCompare = 5;
                break;
            case ">":
                intThisCompare = 6;
                break;
            case "!=":
                intThisCompare = 7;
                break;
            case "!==":
                intThisCompare = 8;
                break;
            default:
                // Only these eight spellings pass after trimming; for example, "=<" or "<>" ends
                // construction with a HitException.
                throw new HitException(
                        "Falscher Opreator [" + strThisCompare +
                                "], nur <, <=, =, ==, >=, >, !=, !== erlaubt"
                );
        }

        // Vergleichs-Wert
        strThisMarkerValue = astrThisRowUseMarker[2].trim();
        objThisMarkerValue  =
                HitHelpers.sobjLong(strThisMarkerValue, null);
    }

    /***************************************************************************
     * Testet, ob ein String-Wert zum RowUseMarker passt ...
     */
    public boolean blnIsTrue(String strThisValueToTest,
                             StringBuffer objReasons) {
        boolean blnReturn = false;  // Default: Passt nicht

        // Vergleichswerte als Long behandeln?
        Long objThisValueToTestAsNumber = null;
        // The test value is parsed only when the marker value is numeric, since a numeric
        // comparison needs both sides.
        if (objThisMarkerValue != null) {
            objThisValueToTestAsNumber =
                    HitHelpers.sobjLong(strThisValueToTest, null);
        }

        // Vergleichswert und Testwert als Zahl?
        if (objThisMarkerValue != null &&
                objThisValueToTestAsNumber != null) {
            // Example: marker "10" with "<" accepts "9", whereas a string comparison would put "9"
            // after "10".
            long lngThisMarkerValue =  objThisMarkerValue;
            long lngThisValueToTest  = objThisValueToTestAsNumber;
            // Sind beide Werte numerisch, wird auch bei "==" und "!==" numerisch verglichen.

            switch (intThisCompare) {
                case 1:
                    // Numeric <:
                    blnReturn = lngThisValueToTest < lngThisMarkerValue;
                    break;
                case 2:
                    // Numeric <=:
                    blnReturn = lngThisValueToTest <= lngThisMarkerValue;
                    break;
                case 3:
                    // Numeric ==:
                    blnReturn = lngThisValueToTest == lngThisMarkerValue;
                    break;
                case 4:
                    // Vergleich ist nach wie vor numerisch!!!
                    blnReturn = lngThisValueToTest == lngThisMarkerValue;
                    break;
                case 5:
                    // Numeric >=:
                    blnReturn = lngThisValueToTest >= lngThisMarkerValue;
                    break;
                case 6:
                    // Numeric >:
                    blnReturn = lngThisValueToTest > lngThisMarkerValue;
                    break;
                case 7:
                    // Numeric!=:
                    blnReturn = lngThisValueToTest != lngThisMarkerValue;
                    break;
                case 8:
                    // Vergleich ist nach wie vor numerisch!!!
                    blnReturn = lngThisValueToTest != lngThisMarkerValue;
                    // No default.
            }
        } else {
            // Mindestens einer der Vergleichswerte nicht numerisch, als String vergleichen!
            int intThisResult;
            // Also reached when the marker is numeric but the test value is not, such as marker
            // "10" and value "x". Example of case handling: "abc" against marker "Abc" passes with
            // = but fails with ==.
            switch (intThisCompare) {
                case 4:
                case 8:
                    // case sensitive wenn == oder !==
                    intThisResult = strThisValueToTest.
                            compareTo(strThisMarkerValue);
                    break;
                default:
                    // case insensitive wenn einer der klassischen
                    // Vergleiche: <, <=, =, >=, >, !=
                    intThisResult = strThisValueToTest.
                            compareToIgnoreCase(strThisMarkerValue);
            }

            // The first switch produced a comparison result; only its sign (below, equal to or
            // above zero) matters when it is mapped to the operator here.
            switch (this.intThisCompare) {
                case 1:
                    // String <:
                    blnReturn = intThisResult < 0;
                    break;
                case 2:
                    // String <=:
                    blnReturn = intThisResult <= 0;
                    break;
                case 3:
                    // String ==:
                    blnReturn = intThisResult == 0;
                    break;
                case 4:
                    // String ==:
                    blnReturn = intThisResult == 0;
                    break;
                case 5:
                    // String >=:
                    blnReturn = intThisResult >= 0;
                    break;
                case 6:
                    // String >:
                    blnReturn = intThisResult > 0;
                    break;
                case 7:
                    // String!=:
                    blnReturn = intThisResult != 0;
                    break;
                case 8:
                    // String!==:
                    blnReturn = intThisResult != 0;
                    // No default.
            }
        }

        // Optionale Meldung
        if (! blnReturn && objReasons != null) {
            // Only a failed test adds a reason, for example "[9] > [10] ist falsch"; text from
            // several calls is appended to the same buffer without any separator.
            objReasons.append("[").append(strThisValueToTest).append("] ")
                    .append(strThisCompare).append(" [")
                    .append(strThisMarkerValue).append("] ist falsch");
        }

        return blnReturn;
    }
}
