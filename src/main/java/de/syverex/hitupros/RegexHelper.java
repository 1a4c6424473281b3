package de.syverex.hitupros;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Hilfsmethoden für reguläre Ausdrücke.
 * {@code -->} Überprüfungen auf null, ob regulärer Ausdruck korrekt, ist Bitmuster korrekt usw. eingebaut.
 */
public class RegexHelper
{
    /** Default-Optionen. */
	public static final int REGEX_DEFAULT_MASK          = 0;
	/** Groß-/Kleinschreibung wird nicht unterschieden. */
	public static final int REGEX_CASE_INSENSITIVE_MASK = Pattern.CASE_INSENSITIVE;
	/** Arbeitet im Multi-Line-Mode, d.h.
	 *  das Pattern <code>^</code> passt auf die Anfänge aller Zeilen, und
	 *  das Pattern <code>$</code> passt auf die Enden aller Zeilen ({@link Pattern#MULTILINE}). */
	public static final int REGEX_MULTILINE_MASK        = Pattern.MULTILINE;
	/** Der Punkt <code>.</code> passt auf alle Zeichen einschließlich Zeilentrennern ({@link Pattern#DOTALL}).*/
	public static final int REGEX_SINGLELINE_MASK       = Pattern.DOTALL;

	/**
	 * Combines case-insensitive, multiline and dotall into one option mask for callers that want
	 * all three.
	 */
	public static final int REGEX_IMS_MASK = REGEX_CASE_INSENSITIVE_MASK | REGEX_MULTILINE_MASK | REGEX_SINGLELINE_MASK;

	/** Limit für {@link #splitWithRegex(String, String, int, int)}: ohne Begrenzung splitten. */
	public static final int REGEX_SPLIT_ALL = -1 * (2 + 4 + 1);

    /**
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @param matchElements eine Liste, in der ein evtl. Resultat abgelegt wird (vorhandene Elemente werden vorher gelöscht)
     * @return wurde mindestens ein passender Treffer gefunden?
     */
    public static boolean match(String input, String regex, int options, ArrayList<String[]> matchElements)
    {
        // A null list is replaced so getMatches always has a list to fill; the caller then only
        // receives the boolean result.
        if (matchElements == null)
        {
            matchElements = new ArrayList<String[]>();
        }
        ArrayList<String[]> getted = getMatches(input, regex, options, matchElements);
        // getted is null only when input is null, so a null input yields false rather than an
        // exception.
        return (getted != null && getted.size() > 0);
    }

    /**
     * Boolescher Rückgabewert, ob das in <code>regex</code> benannte Matching funktioniert hat.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @param matchElements eine Liste, in der ein evtl. Resultat abgelegt wird
     * @return wurde mindestens ein passender Treffer gefunden ({@link #getMatches(String, String, int, ArrayList)} wird mit den Standardoptionen
     *         {@link #REGEX_DEFAULT_MASK} aufgerufen)
     */
    public static boolean match(String input, String regex, ArrayList<String[]> matchElements)
    {
        return match(input, regex, REGEX_DEFAULT_MASK, matchElements);
    }

    /**
     * Boolescher Rückgabewert, ob das in <code>regex</code> benannte Matching funktioniert hat.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @return wurde mindestens ein passender Treffer gefunden
     */
    public static boolean match(String input, String regex, int options)
    {
        return match(input, regex, options, null);
    }

    /**
     * Boolescher Rückgabewert, ob das in <code>regex</code> benannte Matching funktioniert hat.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @return wurde mindestens ein passender Treffer gefunden
     */
    public static boolean match(String input, String regex)
    {
        return match(input, regex, REGEX_DEFAULT_MASK, null);
    }


    /**
     * Sucht im String nach mehreren Treffern.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @return Liste mit String-Arrays (vollständiger Treffer + Gruppen)
     */
    public static ArrayList<String[]> getMatches(String input, String regex)
    {
        return getMatches(input, regex, REGEX_DEFAULT_MASK, null);
    }

    /**
     * Sucht im String nach mehreren Treffern, die Rückgabe ist aber nicht {@link Matcher}-Klasse.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @return Liste mit String-Arrays (vollständiger Treffer + Gruppen)
     */
    public static ArrayList<String[]> getMatches(String input, String regex, int options)
    {
        return getMatches(input, regex, options, null);
    }

    /**
     * Sucht im String nach mehreren Treffern.
     *
     * Der Ausdruck wird bei jedem Aufruf mit {@link Pattern#compile(String, int)} neu kompiliert.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @param matchElements evtl. vorhandene Elemente werden vorher gelöscht
     * @return Liste mit String-Arrays (vollständiger Treffer + Gruppen), null bei <code>input == null</code>
     */
    private static ArrayList<String[]> getMatches(String input, String regex, int options, ArrayList<String[]> matchElements)
    {
        if (input == null)
        {
            return null;
        }

        String[] groups;

        // The caller's list is reused and emptied first, so results from an earlier call never mix
        // with the new matches.
        if (matchElements != null)
        {
            matchElements.clear();
        }
        if (matchElements == null)
        {
            matchElements = new ArrayList<String[]>();
        }

        /* Für jeden Aufruf wird der Pattern kompiliert. */
        Pattern pattern = getRegexPattern(regex, options);
        Matcher m = pattern.matcher(input);
	    /* Matching: Wir klappern den Inputstring ab. */
        while (m.find())
        {
            // Group 0 is the whole match, so each array holds groupCount plus one entries; groups
            // that did not take part stay null.
            int initialSize = m.groupCount() + 1;
            groups = new String[initialSize];
            for (int groupNr = 0; groupNr < initialSize; groupNr++)
            {
                groups[groupNr] = m.group(groupNr);
            }
            matchElements.add(groups);
        }
        return matchElements;
    }

    /**
     * Ersetzt im String alle Treffer durch eine Ersetzungsmaske.
     * Platzhalter <code>$n</code> in der Maske werden durch die Gruppe n des Treffers ersetzt.
     *
     * @param input zu durchsuchender String
     * @param regex regulärer Ausdruck (ausführlicher Hinweis in {@link #getMatches(String, String, int, ArrayList)}
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @param replacementMask Ersetzungsmaske
     * @return String mit ersetzten Treffern, null wenn <code>input</code> oder <code>replacementMask</code> null ist
     */
    public static String replaceWithRegex(String input, String regex, int options, String replacementMask)
    {
        if (input == null || replacementMask == null)
        {
            return null;
        }
        StringBuilder replaceBuild = new StringBuilder();
        String replacement;

        /* Gruppen werden nur eingesetzt, wenn die Maske $n-Platzhalter enthält. */
        boolean maskContainsRegex = match(replacementMask, "\\$\\d+");
        Pattern pattern = getRegexPattern(regex, options);
        Matcher m = pattern.matcher(input);
        int appendFrom, readTo;
        appendFrom = 0;
	    /* Matching: Wir klappern den Inputstring ab. */
        while (m.find())
        {
            // Text between the previous match end and this match start is copied unchanged before
            // the replacement.
            readTo = m.start();
            replaceBuild.append(input.substring(appendFrom, readTo));
            replacement = replacementMask;
            if (maskContainsRegex)
            {
                /* Absteigend, damit z.B. $12 nicht vorher als $1 ersetzt wird, falls Gruppe 12 existiert. */
                for (int groupNr = m.groupCount(); groupNr >= 0; groupNr--)
                {
                    // A placeholder for a group number above groupCount stays literally in the
                    // result, e.g. "$3" with two groups.
                    replacement = replacement.replace("$" + groupNr, m.group(groupNr) == null ? "" : m.group(groupNr));
                }
            }
            replaceBuild.append(replacement);
            appendFrom = m.end();
        }
        // Appends the tail after the last match, or the whole input when nothing matched.
        replaceBuild.append(input.substring(appendFrom));
        return replaceBuild.toString();
    }

    /**
     * Splitten von Strings; Gruppen im regulären Ausdruck werden als eigene Elemente mit ausgegeben.
     *
     * @param input Text zum Suchen
     * @param regex Regulärer Ausdruck
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @param count maximale Anzahl der Teile oder {@link #REGEX_SPLIT_ALL}
     * @return Liste mit Ergebnistexten
     */
    public static ArrayList<String> splitWithRegex(String input, String regex, int options, int count)
    {
        if (input == null)
        {
            return null;
        }

        /* true, wenn die Anzahl der Teile begrenzt ist. */
        boolean fullSplit = (count != REGEX_SPLIT_ALL);

        // Zero and negative limits other than REGEX_SPLIT_ALL are rejected; the flag is true for
        // any positive limit.
        if (count <= 0 && fullSplit)
        {
            throw new IllegalArgumentException("Falscher Wert für Limit: Konstante REGEX_SPLIT_ALL verwenden! (" + count + ")");
        }

        ArrayList<String> resultArray = new ArrayList<String>();
        // A limit of one returns the input unsplit without compiling the expression, so an invalid
        // regex is not reported here.
        if (count == 1)
        {
            // Nur ein Element als Ergebnis, das ganze Eingangsfeld.
            resultArray.add(input);
            return resultArray;
        }

        int handledSoFar = 0, unhandledFrom = 0;
        // After the decrement count is the number of separators to consume; e.g. limit 3 stops
        // after two matches, leaving the rest as the third part.
        count--;

        /* Für jeden Aufruf wird der Pattern kompiliert. */
        Pattern pattern = getRegexPattern(regex, options);
        Matcher m = pattern.matcher(input);
        while (m.find())
        {
            // Leading or adjacent separators produce empty strings; they are kept, unlike
            // String.split trailing removal.
            resultArray.add(input.substring(unhandledFrom, m.start()));
            handledSoFar++;
            int groupCount = m.groupCount();
            /* Startet i mit 1, da Gruppe 0 immer den gefundenen String enthält - das wird für das Splitting nicht gebraucht. */
            for (int i = 1; i <= groupCount; i++)
            {
                resultArray.add(m.group(i));
            }
            unhandledFrom = m.end();

            // Only a limited split stops early; the remainder including further separators becomes
            // the last element.
            if (fullSplit && handledSoFar >= count)
            {
                break;
            }
        }
        /* Rest hinter dem letzten Treffer anhängen. */
        resultArray.add(input.substring(unhandledFrom));

        return resultArray;
    }

    /**
     * Splitten von Strings ohne Begrenzung der Anzahl.
     *
     * @param input Text zum Suchen
     * @param regex Regulärer Ausdruck
     * @param options Compile-Optionen für regulären Ausdruck (mehrere ggf. ausodiert mit einem <code>|</code>, Standard wäre <code>0</code>)
     * @return Liste mit Ergebnistexten
     */
    public static ArrayList<String> splitWithRegex(String input, String regex, int options)
    {
        return splitWithRegex(input, regex, options, REGEX_SPLIT_ALL);
    }

    /**
     * Liefert den String als literalen regulären Ausdruck ({@link java.util.regex.Pattern#quote(String)}).
     *
     * @param literalString zu quotierender String, null ergibt null
     * @return Regulärer Ausdruck: \Q <variableLiteralString> \E
     */
    public static String quoteRegex(String literalString)
    {
        if (literalString == null)
        {
            return null;
        }
        return Pattern.quote(literalString);
    }

    /**
     * Kompiliert den Ausdruck und meldet Fehler als {@link IllegalArgumentException}.
     */
    private static Pattern getRegexPattern(String regex, int options)
    {
        // Every failure from Pattern.compile is rethrown as IllegalArgumentException, so callers
        // need to handle only that type.
        Pattern p = null;
        try
        {
            p = Pattern.compile(regex, options);
        }
        catch (PatternSyntaxException regExEx)
        {
            // PatternSyntaxException extends IllegalArgumentException, so this clause must come
            // before the general one to keep its message.
            throw new IllegalArgumentException("Ungültiger regulärer Ausdruck '" + regex + "'!", regExEx);
        }
        catch (IllegalArgumentException optionEx)
        {
            // Pattern.compile throws IllegalArgumentException for undefined flag bits in options.
            throw new IllegalArgumentException("Falsches Bitmuster für Optionen angegeben!", optionEx);
        }
        catch (Throwable ex)
        {
            throw new IllegalArgumentException("Fehler beim regulären Ausdruck.", ex);
        }
        return p;
    }
}
