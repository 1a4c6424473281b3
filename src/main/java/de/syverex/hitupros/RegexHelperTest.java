/*
 * Checks RegexHelper's matching, replacing, splitting and group extraction with one JUnit test
 * method that runs a fixed sequence of cases. Each case sets input and regex, calls a RegexHelper
 * method and compares the result element by element. Some results are also printed to standard
 * output for inspection.
 */
package de.syverex.hitupros;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.TestCase;

public class RegexHelperTest extends TestCase
{
    /**
     * Alle RegexHelper-Tests durchführen.
     */
    public void testAll()
    {
        String input = "aabbcc";
        String regex = "^(a+)(b+)";
        assertEquals(true, RegexHelper.match(input, regex, RegexHelper.REGEX_SINGLELINE_MASK));
        String replacement = "$2$1";
        String resultR1 = RegexHelper.replaceWithRegex(input, regex, RegexHelper.REGEX_SINGLELINE_MASK, replacement);
        assertEquals("bbaacc", resultR1);
        // Only groups 0 to 2 exist, so "$12" is rewritten as group 1 followed by "2", "$3" stays
        // literal, and the unmatched "cc" is appended unchanged.
        replacement = "$12$2$3$1";
        resultR1 = RegexHelper.replaceWithRegex(input, regex, RegexHelper.REGEX_SINGLELINE_MASK, replacement);
        assertEquals("aa2bb$3aacc", resultR1);
        replacement = "$2$1";
        // The non-capturing group leaves one group, so "$1" becomes "bb" while "$2" has no group
        // and stays as literal text.
        regex = "^(?:a+)(b+)";
        resultR1 = RegexHelper.replaceWithRegex(input, regex, RegexHelper.REGEX_SINGLELINE_MASK, replacement);
        assertEquals("$2bbcc", resultR1);

        input = "8-12,15,18";
        regex = "[,-]";
        ArrayList<String> splitR2 = RegexHelper.splitWithRegex(input, regex, RegexHelper.REGEX_IMS_MASK);
        assertEquals(4, splitR2.size());
        assertEquals("8", splitR2.get(0));
        assertEquals("12", splitR2.get(1));
        assertEquals("15", splitR2.get(2));
        assertEquals("18", splitR2.get(3));

        // Wrapping the delimiter in a capture group makes each found separator appear as its own
        // element between the parts.
        regex = "([,-])";
        splitR2 = RegexHelper.splitWithRegex(input, regex, RegexHelper.REGEX_IMS_MASK);
        // 4 Elemente, dazwischen jeweils das Trennzeichen aus der Gruppe.
        assertEquals(7, splitR2.size());
        assertEquals("8", splitR2.get(0));
        assertEquals("-", splitR2.get(1));
        assertEquals("12", splitR2.get(2));
        assertEquals(",", splitR2.get(3));
        assertEquals("15", splitR2.get(4));
        assertEquals(",", splitR2.get(5));
        assertEquals("18", splitR2.get(6));

        /* Limit 3: höchstens drei Teile, der Rest bleibt ungeteilt. */
        splitR2 = RegexHelper.splitWithRegex(input, regex, RegexHelper.REGEX_IMS_MASK, 3);
        assertEquals(5, splitR2.size());
        assertEquals("8", splitR2.get(0));
        assertEquals("-", splitR2.get(1));
        assertEquals("12", splitR2.get(2));
        assertEquals(",", splitR2.get(3));
        assertEquals("15,18", splitR2.get(4));

        // A delimiter at the very end still yields a final element, taken as the empty rest after
        // the last match.
        input = "8-12,15,18,";
        regex = "([,-])";
        splitR2 = RegexHelper.splitWithRegex(input, regex, RegexHelper.REGEX_IMS_MASK);
        // Trennzeichen am Ende ergibt ein leeres letztes Element.
        assertEquals(9, splitR2.size());
        assertEquals("8", splitR2.get(0));
        assertEquals("-", splitR2.get(1));
        assertEquals("12", splitR2.get(2));
        assertEquals(",", splitR2.get(3));
        assertEquals("15", splitR2.get(4));
        assertEquals(",", splitR2.get(5));
        assertEquals("18", splitR2.get(6));
        assertEquals(",", splitR2.get(7));
        assertEquals("", splitR2.get(8));

        // Without a group, a leading and a trailing comma each produce an empty element, at index
        // 0 and index 5.
        input = ",8-12,15,18,";
        regex = "[,-]";
        splitR2 = RegexHelper.splitWithRegex(input, regex, RegexHelper.REGEX_IMS_MASK);
        assertEquals(6, splitR2.size());
        assertEquals("", splitR2.get(0));
        assertEquals("8", splitR2.get(1));
        assertEquals("12", splitR2.get(2));
        assertEquals("15", splitR2.get(3));
        assertEquals("18", splitR2.get(4));
        assertEquals("", splitR2.get(5));

        input = "<a href=\"bild.jpg\"> <hr /> </a>";
        // Each array holds the whole match plus four groups; optional groups that did not take
        // part come back as null, not as an empty string.
        regex = "<(/)?([a-z0-9]+)([^>]*?(/)?)>";
        ArrayList<String[]> arrayListR = RegexHelper.getMatches(input, regex, RegexHelper.REGEX_IMS_MASK);
        assertEquals(3, arrayListR.size());
        String[] stringSR = null;
        for(Iterator<String[]> iterator_ = arrayListR.iterator(); iterator_.hasNext();)
        {
            stringSR = iterator_.next();
            System.out.println("\t" + (stringSR == null ? null : String.join("|", stringSR)));
        }
        Iterator<String[]> iterator = arrayListR.iterator();
        stringSR = iterator.next();
        assertEquals(5, stringSR.length);
        assertEquals("<a href=\"bild.jpg\">", stringSR[0]);
        assertEquals(null, stringSR[1]);
        assertEquals("a", stringSR[2]);
        assertEquals(" href=\"bild.jpg\"", stringSR[3]);
        assertEquals(null, stringSR[4]);
        stringSR = iterator.next();
        assertEquals(5, stringSR.length);
        assertEquals("<hr />", stringSR[0]);
        assertEquals(null, stringSR[1]);
        assertEquals("hr", stringSR[2]);
        assertEquals(" /", stringSR[3]);
        assertEquals("/", stringSR[4]);
        stringSR = iterator.next();
        assertEquals(5, stringSR.length);
        assertEquals("</a>", stringSR[0]);
        assertEquals("/", stringSR[1]);
        assertEquals("a", stringSR[2]);
        // Group 3 took part in the match but consumed nothing, so it is an empty string, while the
        // nested group 4 did not match and is null.
        assertEquals("", stringSR[3]);
        assertEquals(null, stringSR[4]);

        input = "aabbcc";
        regex = "(d+)";
        // A pattern with no match yields an empty list rather than null, because null is returned
        // only for null input.
        assertEquals(0, RegexHelper.getMatches(input, regex, RegexHelper.REGEX_IMS_MASK).size());

        arrayListR = new ArrayList<String[]>();
        // Passing an existing list makes match fill it with one array per found token: "3h ", "08m
        // " and "-7s".
        assertEquals(true, RegexHelper.match("  3h 08m -7s", "([+-]?)(\\d+)([dhms])\\s*", arrayListR));

        for(Iterator<String[]> iterator_ = arrayListR.iterator(); iterator_.hasNext();)
        {
            stringSR = iterator_.next();
            System.out.println("\t" + (stringSR == null ? null : String.join("|", stringSR)));
        }

    }
}
