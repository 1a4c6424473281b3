package de.syverex.hitupros;

/**
 * Vergleichsoperatoren der erweiterten Eingabe (RangePart, InputCooking, ExtendedInput).
 * <pre>
 *  Nr Kurz  Seite         Schreibweisen
 *   1  &gt;    Untergrenze   &gt; GT größer
 *   2  &gt;    Untergrenze   (aus ] vor dem Wert)
 *   3  &gt;=   Untergrenze   &gt;= GE (auch aus [ vor dem Wert)
 *   4  &lt;    Obergrenze    &lt; LT kleiner
 *   5  &lt;=   Obergrenze    &lt;= LE (auch aus ] nach dem Wert)
 *   6  &lt;    Obergrenze    (aus [ nach dem Wert)
 *   7  &gt;=   Untergrenze   ab
 *   8  &lt;=   Obergrenze    - bis
 *   9  =    folgend       = EQ gleich
 *  10       folgend       einschließlich inklusiv(e): macht &gt; zu &gt;=, &lt; zu &lt;=
 *  11       folgend       ausschließlich exklusiv(e): macht &gt;= zu &gt;, &lt;= zu &lt;
 *  12  [    Bereich       vor dem Wert &gt;=, nach dem Wert &lt;
 *  13  ]    Bereich       vor dem Wert &gt;, nach dem Wert &lt;=
 *  14  &lt;&gt;   Untergrenze   &lt;&gt; NE (mit Obergrenze: nicht im Bereich)
 *  15       folgend       als
 *  16  #    Untergrenze   # Kollektion (nur mit Kollektionsangabe)
 *  17  #n   Untergrenze   #n nicht in Kollektion
 * </pre>
 * "folgend" gilt für die Seite des vorigen Operators, sonst für die Untergrenze. Mehrere Operatoren
 * einer Seite werden zusammengefasst (z.B. "größer gleich", "bis ausschließlich", "- &lt;=").
 */
public class RangeOperatorLookup
{
    /**
     * Indexed by operator number 1..17 from the class table. Index 0 is unused, and null marks
     * numbers without a short symbol (10, 11, 15).
     */
    private final static String[] scastrOpKurz =
        {null, ">", ">", ">=", "<", "<=", "<", ">=", "<=", "=", null, null, "[", "]", "<>", null, "#", "#n"};

    /**
     * Side per operator number: 1 lower bound, 2 upper bound, 0 follows the previous operator. It
     * must keep the same length as scastrOpKurz.
     */
    private final static int[] scaintOpClass = {0, 1, 1, 1, 2, 2, 2, 1, 2, 0, 0, 0, 0, 0, 1, 0, 1, 1};

    /** Wörter (klein) und Symbole zu den Nummern */
    private final static String[][] scaastrOpWorte =
        {
            {"1", "gt", "größer"},
            {"3", ">=", "ge"},
            {"4", "lt", "kleiner"},
            {"5", "<=", "le"},
            {"7", "ab"},
            {"8", "bis"},
            {"9", "eq", "gleich"},
            {"10", "einschließlich", "einschlieslich", "inklusiv", "inklusive"},
            {"11", "ausschließlich", "ausschlieslich", "exklusiv", "exklusive"},
            {"14", "<>", "ne"},
            {"15", "als"},
        };

    /**
     * Parallel to scaintOpZeichen by position: '>' 1, '<' 4, '=' 9, '[' 12, ']' 13, '-' 8. '#' is
     * handled apart because it depends on collections.
     */
    private final static String scstrOpZeichen = "><=[]-";
    private final static int[] scaintOpZeichen = {1, 4, 9, 12, 13, 8};

    public static String sstrGetOpKurz(int intOp)
    {
        return (intOp > 0 && intOp < scastrOpKurz.length) ? scastrOpKurz[intOp] : null;
    }

    /**
     * @return 1 = Untergrenze, 2 = Obergrenze, 0 = Seite des vorigen Operators
     */
    public static int sintGetOperatorClass(int intOp)
    {
        return (intOp > 0 && intOp < scaintOpClass.length) ? scaintOpClass[intOp] : 0;
    }

    /** Gleichheit gehört dazu (Wert ohne Operator, =, &gt;=, &lt;=) */
    public static boolean sblnEQisOk(int intOp)
    {
        return intOp == 0 || intOp == 3 || intOp == 5 || intOp == 7 || intOp == 8 || intOp == 9;
    }

    /**
     * Fasst zwei Operatoren einer Seite zusammen.
     *
     * @return der gemeinsame Operator, -1 wenn widersprüchlich
     */
    public static int sintGetOperatorKombi(int intOp1, int intOp2)
    {
        // "als" (15) is neutral and a repeated operator stays. A modifier 9..11 written first is
        // swapped behind the comparison. E.g. (1, 9) gives 3, (10, 4) gives 5, (8, 11) gives 4.
        if (intOp2 == 15 || intOp1 == intOp2)
            return intOp1;
        if (intOp1 == 15)
            return intOp2;
        if (intOp1 >= 9 && intOp1 <= 11 && intOp2 >= 1 && intOp2 <= 8)
            return sintGetOperatorKombi(intOp2, intOp1);
        // A first operator outside 1..8, such as [, <> or #, or a second one above 11 counts as
        // contradictory.
        if (intOp1 < 1 || intOp1 > 8 || intOp2 > 11)
            return -1;
        if (intOp2 == 9 || intOp2 == 10)
            return (intOp1 == 1 || intOp1 == 2) ? 3 : (intOp1 == 4 || intOp1 == 6) ? 5 : intOp1;
        if (intOp2 == 11)
            return (intOp1 == 3 || intOp1 == 7) ? 1 : (intOp1 == 5 || intOp1 == 8) ? 4 : intOp1;
        return intOp2;
    }

    /** Operator zu einem Zeichen, 0 wenn keiner */
    public static int sintGetOpKurz(char chrOp, boolean blnMitKollektion)
    {
        // Without collections '#' is no operator at all.
        if (chrOp == '#')
            return blnMitKollektion ? 16 : 0;
        int intPos = scstrOpZeichen.indexOf(chrOp);
        return intPos < 0 ? 0 : scaintOpZeichen[intPos];
    }

    /**
     * Operator aus Symbolzeichen (z.B. "&lt;=", "- &lt;"), 0 wenn der Text nicht nur aus
     * Operatorzeichen und Blanks besteht.
     */
    public static int sintGetOpKurz(String strOp, boolean blnMitKollektion)
    {
        // Two-character symbols are matched first, so ">=" is not read as '>' then '='. E.g. "-
        // <=": '-' gives 8, "<=" gives 5, combined 5. Any other character or a contradiction makes
        // the whole text 0; blank or empty text also gives 0.
        int intOp = 0;
        for (int i = 0; i < strOp.length(); i++)
        {
            String strPaar = strOp.substring(i, Math.min(i + 2, strOp.length()));
            int intNext;
            if (strPaar.equals(">=") || strPaar.equals("<=") || strPaar.equals("<>"))
            {
                intNext = sintGetWort(strPaar);
                i++;
            }
            else if (strOp.charAt(i) == ' ')
                continue;
            else
                intNext = sintGetOpKurz(strOp.charAt(i), blnMitKollektion);
            intOp = (intNext == 0) ? -1 : (intOp == 0) ? intNext : sintGetOperatorKombi(intOp, intNext);
            if (intOp < 0)
                return 0;
        }
        return intOp;
    }

    /** enthält mindestens ein Operatorzeichen */
    public static boolean sblnHasCharOpKurz(String strWert)
    {
        for (int i = 0; i < strWert.length(); i++)
        {
            // Collections are off here, so '#' alone does not count.
            if (sintGetOpKurz(strWert.charAt(i), false) > 0)
                return true;
        }
        return false;
    }

    /**
     * Operator zu Wort oder Symbolen (Groß-/Kleinschreibung egal), 0 wenn keiner.
     *
     * @param blnMitKollektion # und #n als Kollektion zulassen
     */
    public static int sintGetOperator(String strOp, boolean blnMitKollektion)
    {
        String strWert = strOp.trim().toLowerCase();
        // "#n" is not in the word table and would fail the symbol scan on 'n', so it is checked
        // first.
        if (blnMitKollektion && strWert.equals("#n"))
            return 17;
        int intOp = sintGetWort(strWert);
        return intOp > 0 ? intOp : sintGetOpKurz(strWert, blnMitKollektion);
    }

    /**
     * Searches scaastrOpWorte by exact match, so callers must pass trimmed lower-case text. The
     * number is read from the first column of each row.
     */
    private static int sintGetWort(String strWort)
    {
        for (int i = 0; i < scaastrOpWorte.length; i++)
        {
            for (int j = 1; j < scaastrOpWorte[i].length; j++)
            {
                if (scaastrOpWorte[i][j].equals(strWort))
                    return Integer.parseInt(scaastrOpWorte[i][0]);
            }
        }
        return 0;
    }
}
