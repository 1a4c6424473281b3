/*
 * Builds a normalized name key from up to four name fields. Letters are uppercased, umlauts and
 * sharp s are spelled out, some accented vowels lose their accents, and other characters are
 * either dropped or turned into spaces. sstrBestWordAll then thins the words, removing
 * abbreviations, stop words and half words; the two word tables it uses are loaded once in the
 * static initializer. sstrNamen2Norm tries the first pair of fields, then the second pair, then
 * unshortened forms of each pair, until one attempt yields non-empty text.
 */
package de.syverex.hitupros;

import java.util.Vector;

/**
  * Ermittelt genormte Namen aus beliebigen Namen, z.B. Firma, Nachname, Vorname
  */
public class NormName
{
    /**
     * Stop-word table shared by all calls; a word counts as a stop word when get returns non-null.
     */
    private static HashStopWords sobjHashStopWords;
    /**
     * Half-word table, used only in the last pass of sstrBestWordAll.
     */
    private static HashHalbWords sobjHashHalbWords;

    /**
     * Runs once when the class loads, so both tables exist before any static method can use them.
     */
    static
    {
        sobjHashStopWords = new HashStopWords();
        sobjHashHalbWords = new HashHalbWords();
    }

    /**
     * Normt irgendeine Zeichenkette
     */
    private static final String
    sstrText2Norm(final String shText,
                  final boolean boolLeerzeichenErhalten)
    {
        final int intLen = shText.length();
        // Capacity is twice the input length because umlauts, sharp s and the period each emit two
        // characters.
        final StringBuffer sbText = new StringBuffer(2 * intLen);

        for (int i = 0; i < intLen; i++)
        {
            char c = shText.charAt(i);

            // Maps one character at a time; e.g. "Müller-Lüdenscheid" becomes
            // "MUELLERLUEDENSCHEID", because the hyphen, like digits and any character not listed,
            // falls to the default branch and is dropped.
            switch (c)
            {
                case  39: // '
                case  34: // "
                case 180: // ´
                case  96: // `
                case '/':
                case '+':
                case '(':
                case ')':
                case '&':
                case '!':
                case '=':
                case ',':
                case ';':
                case ':':
                case '<':
                case '>':
                case '_':
                case ' ':
                      // Each separator becomes one space when spaces are kept, so two separators
                      // in a row give two spaces; otherwise separators vanish and neighbouring
                      // words fuse.
                      if (boolLeerzeichenErhalten)
                      {
                          sbText.append(' ');
                      }

                      break;

              // A period is always kept and followed by a space, even when spaces are dropped, so
              // "Dr.Meier" yields the separate word "DR." that sstrBestWordAll treats as an
              // abbreviation.
              case '.':
              {
                sbText.append(". ");
                break;
              }

              case 'a' :
              case 'A' : { sbText.append('A'); break; }
              case 'b' :
              case 'B' : { sbText.append('B'); break; }
              case 'c' :
              case 'C' : { sbText.append('C'); break; }
              case 'd' :
              case 'D' : { sbText.append('D'); break; }
              case 'e' :
              case 'E' : { sbText.append('E'); break; }
              case 'f' :
              case 'F' : { sbText.append('F'); break; }
              case 'g' :
              case 'G' : { sbText.append('G'); break; }
              case 'h' :
              case 'H' : { sbText.append('H'); break; }
              case 'i' :
              case 'I' : { sbText.append('I'); break; }
              case 'j' :
              case 'J' : { sbText.append('J'); break; }
              case 'k' :
              case 'K' : { sbText.append('K'); break; }
              case 'l' :
              case 'L' : { sbText.append('L'); break; }
              case 'm' :
              case 'M' : { sbText.append('M'); break; }
              case 'n' :
              case 'N' : { sbText.append('N'); break; }
              case 'o' :
              case 'O' : { sbText.append('O'); break; }
              case 'p' :
              case 'P' : { sbText.append('P'); break; }
              case 'q' :
              case 'Q' : { sbText.append('Q'); break; }
              case 'r' :
              case 'R' : { sbText.append('R'); break; }
              case 's' :
              case 'S' : { sbText.append('S'); break; }
              case 't' :
              case 'T' : { sbText.append('T'); break; }
              case 'u' :
              case 'U' : { sbText.append('U'); break; }
              case 'v' :
              case 'V' : { sbText.append('V'); break; }
              case 'w' :
              case 'W' : { sbText.append('W'); break; }
              case 'x' :
              case 'X' : { sbText.append('X'); break; }
              case 'y' :
              case 'Y' : { sbText.append('Y'); break; }
              case 'z' :
              case 'Z' : { sbText.append('Z'); break; }

              // Grave, acute and circumflex forms of a vowel, in either case, map to the plain
              // uppercase vowel.
              case 224 : // a
              case 225 :
              case 226 :

              case 192 : // A
              case 193 :
              case 194 : { sbText.append('A'); break; }

              // Umlauts in either case expand to the vowel plus E, so ä gives AE.
              case 196 : // Ae
              case 228 : { sbText.append("AE"); break; }

              case 200 : // E
              case 201 :
              case 202 :

              case 232 : // e
              case 233 :
              case 234 : { sbText.append('E'); break; }

              case 236 : // i
              case 237 :
              case 238 :

              case 204 : // I
              case 205 :
              case 206 : { sbText.append('I'); break; }

              case 242 : // o
              case 243 :
              case 244 :

              case 210 : // O
              case 211 :
              case 212 : { sbText.append('O'); break; }

              case 214 : // Oe
              case 246 : { sbText.append("OE"); break; }

              case 249 : // u
              case 250 :
              case 251 :

              case 217 : // U
              case 218 :
              case 219 : { sbText.append('U'); break; }

              case 220 : // Ue
              case 252 : { sbText.append("UE"); break; }

              case 223 : { sbText.append("SS"); break; } // sz

              default :
              {
                  // alle uebrigen Zeichen entfallen
                  break;
              }
            }
        }

        return sbText.toString();
    }

    /**
     * Normen von zwei oder mehr Namen z.B. Nachname, Vorname
     */
    public static final String
    sstrNamen2Norm(String sName1,
                   String sName2,
                   String sName3,
                   String sName4)
    {
        String sName, sN1, sN2;
        String sRet = "";

        // Null fields are treated as empty, so any mix of nulls is accepted, and four nulls give
        // an empty result.
        if (sName1 == null)
        {
            sName1 = "";
        }

        if (sName2 == null)
        {
            sName2 = "";
        }

        if (sName3 == null)
        {
            sName3 = "";
        }

        if (sName4 == null)
        {
            sName4 = "";
        }

        final int intLen1 = sName1.length();
        final int intLen2 = sName2.length();
        final int intLen3 = sName3.length();
        final int intLen4 = sName4.length();

        // First attempt: each name of the first pair is normalized with its spaces kept and
        // thinned on its own with a minimum of one word, and the second name is placed before the
        // first.
        if (intLen1 + intLen2 != 0)
        {
            sN1 = (intLen1 == 0 ? "" : sstrText2Norm(sName1, true));
            sN2 = (intLen2 == 0 ? "" : sstrText2Norm(sName2, true));
            sName = sstrBestWordAll(sN2, 1) + " " + sstrBestWordAll(sN1, 1);
            sRet = sName.trim();
        }

        // The second pair is used only when the first produced nothing, e.g. name1 "123" with
        // name2 null, since digits are dropped; the two names are joined in their given order and
        // thinned together, with a minimum of two words for the half-word pass.
        if (sRet.length() == 0 && (intLen3 + intLen4 != 0))
        {
            sN1 = (intLen3 == 0 ? "" : sstrText2Norm(sName3, true));
            sN2 = (intLen4 == 0 ? "" : sstrText2Norm(sName4, true));
            sName = sN1 + " " + sN2;
            sRet = sstrBestWordAll(sName, 2).trim();
        }

        // Fallback without thinning: separators are dropped, so each name collapses into a single
        // word, and the pair is again put in reverse order.
        if (sRet.length() == 0 && (intLen1 + intLen2 != 0))
        {
            // ungekuerzt, ohne Leerzeichen je Name
            sN1 = sstrText2Norm(sName2, false);
            sN2 = sstrText2Norm(sName1, false);
            sName = sN1 + " " + sN2;
            sRet = sName.trim();
        }

        // Same fallback for the second pair, in the given order; if this is still empty, the empty
        // string is returned.
        if (sRet.length() == 0 && (intLen3 + intLen4 != 0))
        {
            sN1 = sstrText2Norm(sName3, false);
            sN2 = sstrText2Norm(sName4, false);
            sName = sN1 + " " + sN2;
            sRet = sName.trim();
        }

        return sRet;
    }

    /**
     * Removes less significant words in three passes and returns the remaining words joined by
     * single spaces; intMin limits only the half-word pass.
     */
    private static final String
    sstrBestWordAll(final String sWords,
                    int intMin)
    {
        String sWord;
        String sRet = "";
        // Splits at spaces and skips empty tokens, so sRet starts as the input with every run of
        // spaces collapsed to one.
        final CsvTokenizer csvWords = new CsvTokenizer(sWords.trim(), ' ');
        int intCount = 0;
        final Vector vecCsvWords = new Vector();

        while (csvWords.boolHasMoreTokens())
        {
            sWord = csvWords.strNextToken();

            if (sWord.length() > 0)
            {
                vecCsvWords.addElement(sWord);

                if (intCount++ == 0)
                {
                    sRet = sWord;
                }
                else
                {
                    sRet += " " + sWord;
                }
            }
        }

        // Durchgang 0: Abkuerzungen, 1: Stoppwoerter, 2: Halbwoerter entfernen
        int v, w, intLen;
        // After each pass the surviving words are rejoined into sRet; if a pass removes every
        // word, the rebuild loop does not run and sRet keeps the earlier text, so a text of only
        // "DR." still returns "DR.".
        for (v = 0; v < 3; v++)
        {
            // Half words are removed only when more than intMin words remain, so with intMin 1 a
            // single word is never stripped.
            if (v > 1 && (vecCsvWords.size() <= intMin))
            {
                continue;
            }

            for (w = 0; w < vecCsvWords.size(); w++)
            {
                sWord = (String) vecCsvWords.elementAt(w);

                intLen = sWord.length();
                // An abbreviation is any word longer than one character that ends in a period; a
                // lone "." stays.
                if ((v == 0 && intLen > 1 && sWord.charAt(intLen - 1) == '.')
                    || (v == 1 && (sobjHashStopWords.get(sWord) != null))
                    || (v == 2 && (sobjHashHalbWords.get(sWord) != null)))
                {
                    // Decrementing w makes the loop revisit the index that the next word has
                    // shifted into.
                    vecCsvWords.removeElementAt(w--);
                }
            }

            // If removing half words leaves fewer than intMin words, sRet keeps the stop-word pass
            // text; e.g. with intMin 2 and three words, two of them half words, all three are
            // returned.
            if (v > 1 && (vecCsvWords.size() < intMin))
            {
                continue;
            }

            for (w = 0; w < vecCsvWords.size(); w++)
            {
                if (w == 0)
                {
                    sRet = (String) vecCsvWords.elementAt(w);
                }
                else
                {
                    sRet += " " + (String) vecCsvWords.elementAt(w);
                }
            }
        }
        return (sRet);
    }
}
