/*
 * Finds an ordered chain of marker strings in a source text and extracts the text between each
 * pair of neighbouring markers, either parsed as integers or kept as strings. Both public entry
 * points delegate to one recursive search that walks the markers from left to right. Each marker
 * may list alternatives split by a separator character. On success, the matched span from the
 * first marker's start to the last marker's end is kept in instance fields together with the
 * extracted values. The getters return these fields, so they must be read after a search call and
 * reflect only the latest one.
 */
package de.syverex.hitupros;

/**
 * Nachfolgende Liste durchsuchen,
 * aber alles zw. Teileinträgen f&uuml;r Wert verwenden!
 ************************************/
public class HitXnMatcher {
    /**
     * Span of the source covering the whole chain from the last successful search; a failed search
     * leaves it unchanged.
     */
    private String strThisSource = null;
    /**
     * Integer values found between markers, one per neighbouring marker pair, so the length is one
     * less than the marker count; recreated by every integer search with at least two markers,
     * including each recursive retry.
     */
    private int[] aintThisWerte = null;
    /**
     * String counterpart of the integer array, filled by string searches under the same rules.
     */
    private String[] astrThisWerte = null;

    /**
     * A gap that intWert cannot parse counts as no match at that position, and the search moves on
     * to a later start.
     */
    public boolean blnContainsInt(String strSource,
                                  String[] astrWerte,
                                  char cSeparator,
                                  boolean blnUseIgnoreCase) {
        return blnContains(strSource, astrWerte, 0, 1, cSeparator, blnUseIgnoreCase);
    }

    /**
     * Any non-empty gap between markers is accepted and kept exactly as it appears in the source.
     */
    public boolean blnContainsString(String strSource,
                                     String[] astrWerte,
                                     char cSeparator,
                                     boolean blnUseIgnoreCase) {
        return blnContains(strSource, astrWerte, 0, 2, cSeparator, blnUseIgnoreCase);
    }

    // 1=Int, 2=String
    private boolean blnContains(String strSource,
                                String[] astrWerte,
                                int intStartPos,
                                int intWhichValue,
                                char cSeparator,
                                boolean blnUseIgnoreCase) {
        // Searches from intStartPos for the first marker, then looks for each following marker
        // after the end of the previous one. Example with markers {"a=", ";b=", ";"} on
        // "a=12;b=7;" in integer mode: "a=" is found at 0, ";b=" at 4 gives "12", ";" at 8
        // (searched from 7) gives "7", and the stored span covers characters 0 to 9.
        boolean blnResult = false;
        int intWert1Len;
        String strWert1;
        String strWert2;
        int intWert1Pos, intWert2Pos;
        int intStartTreffer;
        int intEndeTreffer;
        int intW;
        boolean blnTreffer;

        // A null or empty source, or fewer than two markers, returns false without touching any
        // field.
        if (strSource != null && strSource.length() > 0) {
            intWert2Pos = -1;
            strWert1 = null;
            strWert2 = null;
            intWert1Len = (astrWerte == null)
                    ? 0
                    : astrWerte.length;
            if (intWert1Len > 1) {
                if (intWhichValue == 1)
                    aintThisWerte = new int[intWert1Len - 1];
                else
                    astrThisWerte = new String[intWert1Len - 1];
                // intStartTreffer stays -1 until the first marker is found, and that decides below
                // between giving up and retrying.
                intStartTreffer = -1;
                intEndeTreffer = 0;
                intW = 0;
                blnTreffer = true;
                // Each pass handles the marker pair at intW and intW+1; the closing marker of one
                // pass becomes the opening marker of the next, so each marker is searched only
                // once per attempt.
                do {
                    if (intW == 0) {
                        // erster Wert
                        if (blnUseIgnoreCase)
                            strWert1 = astrWerte[intW].toLowerCase();
                        else
                            strWert1 = astrWerte[intW];
                        // A separator of '0' disables alternatives. Otherwise the alternatives are
                        // tried in the tokenizer's order, and the first one that occurs anywhere
                        // after the start wins, not necessarily the one occurring earliest.
                        if (cSeparator != '0' && strWert1.indexOf(cSeparator) >= 0) {
                            // The tokenizer receives the marker as given; when case is ignored,
                            // each token is lowercased on its own.
                            CsvTokenizer t = new CsvTokenizer(astrWerte[intW], cSeparator);
                            intWert1Pos = -1;
                            while (t.boolHasMoreTokens() && intWert1Pos < 0) {
                                if (blnUseIgnoreCase) {
                                    strWert1 = t.strNextToken().toLowerCase();
                                    intWert1Pos = strSource.toLowerCase().indexOf(strWert1, intStartPos);
                                } else {
                                    strWert1 = t.strNextToken();
                                    intWert1Pos = strSource.indexOf(strWert1, intStartPos);
                                }
                            }
                        } else {
                            if (blnUseIgnoreCase)
                                intWert1Pos = strSource.toLowerCase().indexOf(strWert1, intStartPos);
                            else
                                intWert1Pos = strSource.indexOf(strWert1, intStartPos);
                        }
                    } else {
                        // Uebernahme vom letzten Durchlauf
                        strWert1 = strWert2;
                        // Reuses the closing marker and its position from the previous pass
                        // instead of searching again.
                        intWert1Pos = intWert2Pos;
                    }
                    // moegliche Treffer bis hier moeglich?
                    if (intWert1Pos >= 0) {
                        // Records where the whole chain begins; this is used for the stored span
                        // and for the retry position.
                        if (intW == 0)
                            intStartTreffer = intWert1Pos;
                        // Auswerte-Pos
                        intWert1Pos += strWert1.length();

                        // Endwert fuer pos
                        if (blnUseIgnoreCase)
                            strWert2 = astrWerte[intW + 1].toLowerCase();
                        else
                            strWert2 = astrWerte[intW + 1];
                        // The closing marker is searched from the end of the opening marker, so
                        // two markers never overlap.
                        if (cSeparator != '0' && strWert2.indexOf(cSeparator) >= 0) {
                            CsvTokenizer t = new CsvTokenizer(astrWerte[intW + 1], cSeparator);
                            intWert2Pos = -1;
                            while (t.boolHasMoreTokens() && intWert2Pos < 0) {
                                if (blnUseIgnoreCase) {
                                    strWert2 = t.strNextToken().toLowerCase();
                                    intWert2Pos = strSource.toLowerCase().indexOf(strWert2, intWert1Pos);
                                } else {
                                    strWert2 = t.strNextToken();
                                    intWert2Pos = strSource.indexOf(strWert2, intWert1Pos);
                                }
                            }
                        } else {
                            if (blnUseIgnoreCase)
                                intWert2Pos = strSource.toLowerCase().indexOf(strWert2, intWert1Pos);
                            else
                                intWert2Pos = strSource.indexOf(strWert2, intWert1Pos);
                        }

                        // The strict comparison rejects a closing marker that directly follows the
                        // opening one, so every extracted value has at least one character.
                        if (intWert2Pos >= 0 && intWert2Pos > intWert1Pos) {
                            // A parse error from intWert ends this attempt just as a missing
                            // marker does, which then leads to a retry.
                            try {
                                // Wert zwischen den beiden Teileintraegen uebernehmen
                                if (intWhichValue == 1)
                                    aintThisWerte[intW] = intWert(strSource.substring(intWert1Pos, intWert2Pos));
                                else
                                    astrThisWerte[intW] = strWert(strSource.substring(intWert1Pos, intWert2Pos));
                            } catch (Exception e) {
                                blnTreffer = false;
                            }
                            // Only the last pair sets the span end, just past the final marker;
                            // with three markers, this happens in the pass where intW is 1.
                            if (intW + 1 == intWert1Len - 1)
                                intEndeTreffer = intWert2Pos + strWert2.length();
                        } else
                            blnTreffer = false;
                    } else
                        blnTreffer = false;
                    intW++;
                } while (blnTreffer && intW < intWert1Len - 1);
                // If the first marker was never found, no later start can succeed, so the result
                // stays false.
                if (intStartTreffer >= 0) {
                    // On failure, the search restarts one character after the first marker's
                    // start; each recursion level moves forward by at least one position, and the
                    // recursion ends once the first marker is no longer found.
                    if (blnTreffer) {
                        strThisSource = strSource.substring(intStartTreffer, intEndeTreffer);
                        blnResult = true;
                    } else {
                        // nachsehen, ob es ab anderer Pos weiter geht...
                        blnResult = blnContains(strSource,
                                astrWerte,
                                intStartTreffer + 1,
                                intWhichValue,
                                cSeparator,
                                blnUseIgnoreCase);
                    }
                }
            }
        }
        return blnResult;
    }

    // ganze Zahl mit optionalem Vorzeichen umwandeln
    private int intWert(String strZahl) throws Exception {
        // Accepts an optional leading sign, digits, and spaces, but a space is allowed only while
        // the value so far is zero: "- 5" gives -5, while "1 2" throws. Any other character
        // throws.
        int intResult = 0;
        // A value of -1 means the current character contributes no digit.
        int intZiffer = -1;
        char c;
        int intVorzeichen = 1;

        strZahl = strZahl.trim();
        for (int i = 0; i < strZahl.length(); i++) {
            c = strZahl.charAt(i);
            switch (c) {
                case '0':
                    intZiffer = 0;
                    break;
                case '1':
                    intZiffer = 1;
                    break;
                case '2':
                    intZiffer = 2;
                    break;
                case '3':
                    intZiffer = 3;
                    break;
                case '4':
                    intZiffer = 4;
                    break;
                case '5':
                    intZiffer = 5;
                    break;
                case '6':
                    intZiffer = 6;
                    break;
                case '7':
                    intZiffer = 7;
                    break;
                case '8':
                    intZiffer = 8;
                    break;
                case '9':
                    intZiffer = 9;
                    break;

                case '+':
                    if (i > 0)
                        throw new Exception("Plus nach Vorzeichen");
                    else
                        intZiffer = -1;
                    break;
                case '-':
                    if (i > 0)
                        throw new Exception("Minus nach Vorzeichen");
                    else {
                        // The sign is applied to each digit as it is added, so for "-42" the
                        // result goes 0, -4, -42.
                        intVorzeichen = -1;
                        intZiffer = -1;
                    }
                    break;
                case ' ':
                    if (intResult != 0)
                        throw new Exception("Leer nach Zahl");
                    // Resetting to -1 keeps the previous digit from being added a second time.
                    intZiffer = -1;
                    break;
                default:
                    throw new Exception("Falsches Zeichen " + c);
            }
            if (intZiffer >= 0) {
                // An empty or sign-only string gives 0; values beyond the int range wrap around as
                // Java int arithmetic does.
                intResult = (intResult * 10) + (intZiffer * intVorzeichen);
            }
        }
        return intResult;
    }

    // Text unveraendert uebernehmen
    private String strWert(String strZeichen) throws Exception {
        // Declared to throw so it can share the conversion try block with intWert; surrounding
        // spaces are kept.
        return strZeichen;
    }

    /**
     * Span of the last successful match; stays null until a search succeeds.
     */
    public String strGetSource() {
        return strThisSource;
    }

    /**
     * Null before the first integer search with two or more markers; after a failed search it may
     * hold partial values or zeros.
     */
    public int[] aintGetMatch() {
        return aintThisWerte;
    }

    /**
     * Null before the first string search with two or more markers; after a failed search, unset
     * entries are null.
     */
    public String[] astrGetMatch() {
        return astrThisWerte;
    }
}
