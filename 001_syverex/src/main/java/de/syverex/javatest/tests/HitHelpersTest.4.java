package de.syverex.javatest.tests;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.javatest.ServerTestCase;

public class HitHelpersTest extends ServerTestCase
  {
    //---------------------------------------------------------------------------------------
    //
    // Test cases for scanning CSV strings
    public void testCsvTokenizer()
      {
        // E_HK: single qute delimits token, doubling   D_HK: double qute delimits token, doubling

        String sstrJustExample = null;
        // Under E_HK a double quote is an ordinary character, so the ';' inside it still splits,
        // giving 2 tokens.
        doTestCsvTokenizer("\"b;'b\"",   CsvTokenizer.scachrTrenn_E_HK, 2, "\"b/'b\"",     "\"b/'b\"" );
        doTestCsvTokenizer("aa;'bb';cc", CsvTokenizer.scachrTrenn_E_HK, 3, "aa/'bb'/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("aa;'b;b';cc",CsvTokenizer.scachrTrenn_E_HK, 3, "aa/'b;b'/cc",  "aa/b;b/cc" );
        // A doubled single quote inside a quoted token becomes one quote only in the unquoted
        // form; the ';' inside stays in the token.
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_E_HK, 3,"aa/'b;''b'/cc","aa/b;'b/cc");
        // The quoted token is the last one, so no closing ';' follows it.
        doTestCsvTokenizer("aa;'b;''b'", CsvTokenizer.scachrTrenn_E_HK, 2, "aa/'b;''b'",   "aa/b;'b" );
        doTestCsvTokenizer("aa;'b;\"b';cc",CsvTokenizer.scachrTrenn_E_HK, 3,"aa/'b;\"b'/cc","aa/b;\"b/cc");
        // Double quotes do not group under E_HK, so "b;'b" splits at the ';' and the line yields 4
        // tokens, the same in both output forms.
        doTestCsvTokenizer("aa;\"b;'b\";cc",CsvTokenizer.scachrTrenn_E_HK, 4,"aa/\"b/'b\"/cc","aa/\"b/'b\"/cc");
        
        // D_HK: double qute delimits token,  single quotes visible both
        doTestCsvTokenizer("aa;'bb';cc", CsvTokenizer.scachrTrenn_D_HK, 3, "aa/'bb'/cc", "aa/'bb'/cc" );
        // Under D_HK single quotes are ordinary characters, so 'b;b' splits into two tokens, 4 in
        // all.
        doTestCsvTokenizer("aa;'b;b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/b'/cc","aa/'b/b'/cc" );
        doTestCsvTokenizer("aa;\"b;b\";cc",CsvTokenizer.scachrTrenn_D_HK, 3, "aa/\"b;b\"/cc","aa/b;b/cc" );
        // The doubled single quote is kept as is under D_HK, because only double quotes are quote
        // characters here.
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/''b'/cc","aa/'b/''b'/cc");
        doTestCsvTokenizer("aa;'b;''b'", CsvTokenizer.scachrTrenn_D_HK, 3, "aa/'b/''b'",  "aa/'b/''b'" );
        // Under D_HK a doubled double quote inside a quoted token becomes one double quote in the
        // unquoted form.
        doTestCsvTokenizer("aa;\"b;\"\"b\";cc",CsvTokenizer.scachrTrenn_D_HK, 3,"aa/\"b;\"\"b\"/cc", "aa/b;\"b/cc");
        doTestCsvTokenizer("aa;'b;\"b';cc",CsvTokenizer.scachrTrenn_D_HK, 4, "aa/'b/\"b'/cc","aa/'b/\"b'/cc");
        
        // Both quotes are delimit token only if appearing the BEGIN of a token
        doTestCsvTokenizer("aa;'b;''b';cc",CsvTokenizer.scachrTrenn_E_D_HK, 3,"aa/'b;''b'/cc","aa/b;'b/cc");

        // Single quotes only
        doTestCsvTokenizer("'aa'",                     CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'",           "aa" );
        // Quoted and unquoted tokens may be mixed on one line.
        doTestCsvTokenizer("'aa';'bb';cc",             CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("'aa';'bb';'cc'",           CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/'cc'", "aa/bb/cc" );
        doTestCsvTokenizer("'aa';'bb';'c''c'",         CsvTokenizer.scachrTrenn_E_HK, 3, "'aa'/'bb'/'c''c'", "aa/bb/c'c" );
        // Three leading quotes are the opening quote plus one doubled quote, so the unquoted value
        // starts with a single quote.
        doTestCsvTokenizer("'''aa'",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'''aa'",         "'aa");
        doTestCsvTokenizer("'''''aa'",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'''''aa'",         "''aa");
        doTestCsvTokenizer("'a''a'",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'a''a'",         "a'a");
        doTestCsvTokenizer("'a''''a'",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'a''''a'",         "a''a");
        doTestCsvTokenizer("'aa'''",                   CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'''",           "aa'");
        doTestCsvTokenizer("'aa'''''",                 CsvTokenizer.scachrTrenn_E_HK, 1, "'aa'''''",         "aa''");
        // Each doubled pair becomes one quote and the outer pair is removed: 2+2 and 2+2 leading
        // and trailing quotes become 2 each.
        doTestCsvTokenizer("'''''a''''a'''''",         CsvTokenizer.scachrTrenn_E_HK, 1, "'''''a''''a'''''", "''a''a''");
        // Illegal quote sequences will not be broken
        doTestCsvTokenizer("'a'a'",                    CsvTokenizer.scachrTrenn_E_HK, 1, "'a'a'",         "'a'a'");        
        // The expected value keeps the outer quotes, and the run of three inner quotes loses one
        // quote.
        doTestCsvTokenizer("'a'''a'",                  CsvTokenizer.scachrTrenn_E_HK, 1, "'a'''a'",         "'a''a'");        

        // Double quotes only
        doTestCsvTokenizer("\"aa\"",                     CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"",           "aa" );
        doTestCsvTokenizer("\"aa\";\"bb\";cc",             CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/cc",   "aa/bb/cc" );
        doTestCsvTokenizer("\"aa\";\"bb\";\"cc\"",           CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/\"cc\"", "aa/bb/cc" );
        doTestCsvTokenizer("\"aa\";\"bb\";\"c\"\"c\"",         CsvTokenizer.scachrTrenn_D_HK, 3, "\"aa\"/\"bb\"/\"c\"\"c\"", "aa/bb/c\"c" );
        // Three leading double quotes are the opening quote plus one doubled quote, so one double
        // quote remains.
        doTestCsvTokenizer("\"\"\"aa\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"aa\"",           "\"aa");
        doTestCsvTokenizer("\"\"\"\"\"aa\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"\"\"aa\"",        "\"\"aa");
        doTestCsvTokenizer("\"a\"\"a\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"a\"",            "a\"a");
        doTestCsvTokenizer("\"a\"\"\"\"a\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"\"\"a\"",         "a\"\"a");
        doTestCsvTokenizer("\"aa\"\"\"",                   CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"\"\"",           "aa\"");
        doTestCsvTokenizer("\"aa\"\"\"\"\"",                CsvTokenizer.scachrTrenn_D_HK, 1, "\"aa\"\"\"\"\"",        "aa\"\"");
        // Each doubled pair becomes one double quote and the outer pair is removed.
        doTestCsvTokenizer("\"\"\"\"\"a\"\"\"\"a\"\"\"\"\"",        CsvTokenizer.scachrTrenn_D_HK, 1, "\"\"\"\"\"a\"\"\"\"a\"\"\"\"\"", "\"\"a\"\"a\"\"");
        // Illegal quote sequences will not be broken
        doTestCsvTokenizer("\"a\"a\"",                    CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"a\"",         "\"a\"a\"");        
        // The expected value keeps the outer quotes, and the run of three inner double quotes
        // loses one.
        doTestCsvTokenizer("\"a\"\"\"a\"",                  CsvTokenizer.scachrTrenn_D_HK, 1, "\"a\"\"\"a\"",         "\"a\"\"a\"");        
        
        // Real example
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                CsvTokenizer.scachrTrenn_E_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                "XS/Quot-dHK\"      /.\"./str/12345/ort");
        // Under D_HK a double quote that does not start a token does not group, so all six fields
        // pass through unchanged.
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                // No quotes at all
                CsvTokenizer.scachrTrenn_D_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                // Really no quotes at all
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort");
        // E_D_HK treats a quote as a delimiter only at the start of a token, so this matches the
        // E_HK result.
        doTestCsvTokenizer("XS;'Quot-dHK\"      ';'.\".';str;12345;ort", 
                CsvTokenizer.scachrTrenn_E_D_HK, 6,
                "XS/'Quot-dHK\"      '/'.\".'/str/12345/ort", 
                "XS/Quot-dHK\"      /.\"./str/12345/ort");

      } 
    
    //---------------------------------------------------------------------------------------
    private void doTestCsvTokenizer(String sstrCsvString, char[] achrQuotes, int intExpectedCountances,
         String sstrExpectedString, String sstrExpectedUnquoted )
      {
        // This local is never read.
        String sstrJustExample = null;
     
        //
        // Ohne Quotes
        CsvTokenizer oCsvTokenizer = new CsvTokenizer(sstrCsvString, ';', achrQuotes, false, false);
        // Inhalte ausgeben und vergleichen
        String sstrToken = HitHelpers.sstrToString(oCsvTokenizer.aobjGetStringVector(),'/',0,-1);
        // The last constructor argument is false, so tokens keep their quotes.
        assertEquals(sstrExpectedString, sstrToken);
        // The tokenizer is reset before counting, so the count covers the whole input; it must
        // match the count from the unquoted run below.
        oCsvTokenizer.voidReset();

        // The token count depends only on the split, so the same expected count is checked in both
        // modes.
        int intTcount = oCsvTokenizer.intCountTokens();
        assertEquals(intExpectedCountances, intTcount);

        //
        // Mit Quotes
        oCsvTokenizer = new CsvTokenizer(sstrCsvString, ';', achrQuotes, false, true);
        // Inhalte ausgeben und vergleichen
        sstrToken = HitHelpers.sstrToString(oCsvTokenizer.aobjGetStringVector(),'/',0,-1);
        // With true as the last argument, outer quotes are removed and doubled quotes are reduced
        // to one.
        assertEquals(sstrExpectedUnquoted, sstrToken);
        oCsvTokenizer.voidReset();

        intTcount = oCsvTokenizer.intCountTokens();
        assertEquals(intExpectedCountances, intTcount);
      }
    //---------------------------------------------------------------------------------------
    /**
     * test conversion to numeric representation of Betriebsnummer
     */
    public void testStrBnrAlpha2Num()
      {
        try
          { 
            // Direkte Uebernahme
            assertEquals(HitAlpha.strBnrAlpha2Num("40000000000000"), "040000000000000");
            // A 15-digit value that already starts with 276 is returned unchanged.
            assertEquals(HitAlpha.strBnrAlpha2Num("276081234567890"), "276081234567890");
            // Baden-Wuerttemberg
            assertEquals(HitAlpha.strBnrAlpha2Num("081234567890"), "276081234567890");
            assertEquals(HitAlpha.strBnrAlpha2Num("276071234567890"), "276071234567890");
            // Rheinland-Pfalz
            assertEquals(HitAlpha.strBnrAlpha2Num("071234567890"), "276071234567890");
            // Spaces are ignored before the digits are counted.
            assertEquals(HitAlpha.strBnrAlpha2Num("07 123 456 7890"), "276071234567890");
            // Saarland
            assertEquals(HitAlpha.strBnrAlpha2Num("101234567890"), "276101234567890");
            assertEquals(HitAlpha.strBnrAlpha2Num("10 123 456 7890"), "276101234567890");
            // Dots are ignored as well.
            assertEquals(HitAlpha.strBnrAlpha2Num("276.091.330.700.001"), "276091330700001");
            // strLomAlpha2Num accepts a value whose region digits are 00.
            assertEquals(HitAlpha.strLomAlpha2Num("276.000.930.700.001"), "276000930700001");

            // Zu kurz, zu lang
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 1"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben"); }
            // With 14 digits starting 08, the message names the 12-digit number without the last
            // two digits.
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 12"); } catch(HitException e) { assertEquals(e.toString(),"Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 08 123 456 7890"); }
            try { HitAlpha.strBnrAlpha2Num("08 123 456 7890 123"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben"); }
            // Sixteen digits including 276 are reported as too long.
            try { HitAlpha.strBnrAlpha2Num("2760812345678901"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang"); }
            // With 276 and 08 followed by two extra digits, the message gives the same BW hint.
            try { HitAlpha.strBnrAlpha2Num("27608123456789012"); } catch(HitException e) { assertEquals(e.toString(),"Baden-Württemberg hängt intern 2 Ziffern an. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 08 123 456 7890"); }
            try { HitAlpha.strBnrAlpha2Num("276081234567890123"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang"); }

            // Baden-Württemberg oder Rheinland-Pfalz
            // RP+BW: zu kurz 
            try { HitAlpha.strBnrAlpha2Num("07 123 1 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben");}
            // Baden-Württemberg ohne typische letzte Ziffer
            try { HitAlpha.strBnrAlpha2Num("07 123 01 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 07 123 456 7890");}
            // Wie BW aber eine Stelle zuviel
            try { HitAlpha.strBnrAlpha2Num("07 123 123 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer muss genau 12 oder 15 Stellen haben");}
            //
            // RP+BW mit 27600
            // Rheinland-Pfalz hinreichend klar erkannt
            try { HitAlpha.strBnrAlpha2Num("276 07 123 1 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang");}
            // Baden-Württemberg ohne typische letzte Ziffer
            try { HitAlpha.strBnrAlpha2Num("276 07 123 01 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Rheinland-Pfalz fügt intern Ziffern an der 6. und 7. Position ein. Diese dürfen hier nicht mit angegeben werden. Wahrscheinlich lautet Ihre Betriebsnummer 07 123 456 7890");}
            // Wie BW aber eine Stelle zuviel
            // Andere 12stellige Bnr. erraten wir nicht.
            try { HitAlpha.strBnrAlpha2Num("276 07 123 123 456 7890"); } catch(HitException e) { assertEquals(e.toString(),"Betriebsnummer zu lang");}
          } 
        catch(Exception e)
          {
            // Expected HitExceptions are caught inside each try line; any other exception reaching
            // here fails the test.
            log(e);
            fail("Warum Exception: " + e.toString());
          }
      }
    //---------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrTranslate
     */
    public void testSstrTranslateStringStringString()
      {
        //
        // String in String
        assertEquals(HitHelpers.sstrTranslate("fox", "f", "F"), "Fox");
        // An empty replacement deletes each match.
        assertEquals(HitHelpers.sstrTranslate("fox", "f", ""), "ox");
        assertEquals(HitHelpers.sstrTranslate("", "f", "F"), "");
        // An empty search string leaves the input unchanged.
        assertEquals(HitHelpers.sstrTranslate("fox", "", "FFF"), "fox");
        // The replacement may be longer than the match, so the result grows.
        assertEquals(HitHelpers.sstrTranslate("fox", "f", "FFF"), "FFFox");
        
        // Case sensitive
        assertEquals(HitHelpers.sstrTranslate("Fox", "f", ""), "Fox");
        assertEquals(HitHelpers.sstrTranslate("fox", "F", ""), "fox");
        // Case insensitive
        assertEquals(HitHelpers.sstrTranslateIC("Fox", "f", ""), "ox");
        assertEquals(HitHelpers.sstrTranslateIC("fox", "F", ""), "ox");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrTranslate
     */
    public void testSstrTranslateStringcharchar()
      {
        //
        // Char in String
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'f', 'F'), "Fox");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'f', ' '), " ox");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("", 'f', 'F'), "");
        // The assertions record that this variant gives "OOx" where sstrTranslate gives "fOx" for
        // the same input.
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'o', 'O'), "OOx");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("fox", 'o', ' '), "  x");
        assertEquals(HitHelpers.sstrTranslateWrong1Char("", 'o', 'O'), "");
        // Char in String
        assertEquals(HitHelpers.sstrTranslate("fox", 'f', 'F'), "Fox");
        assertEquals(HitHelpers.sstrTranslate("fox", 'f', ' '), " ox");
        assertEquals(HitHelpers.sstrTranslate("", 'f', 'F'), "");
        // Only the matching character is replaced.
        assertEquals(HitHelpers.sstrTranslate("fox", 'o', 'O'), "fOx");
        assertEquals(HitHelpers.sstrTranslate("fox", 'o', ' '), "f x");
        assertEquals(HitHelpers.sstrTranslate("", 'o', 'O'), "");
      }

    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrHexQuote
     */
    public void testSstrHexQuote()
      {
        //
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrHexQuote("fox"), "fox");
        // null is encoded as the marker "%--", which sstrHexUnquote turns back into null.
        assertEquals(HitHelpers.sstrHexQuote(null), "%--");
        // An empty string stays empty and is not treated like null.
        assertEquals(HitHelpers.sstrHexQuote(""), "");
        // Einzeln quoten
        assertEquals(HitHelpers.sstrHexQuote("%"), "%25");
        assertEquals(HitHelpers.sstrHexQuote(";"), "%3B");
        assertEquals(HitHelpers.sstrHexQuote(":"), "%3A");
        // Naechstes Zeichen wiederholt sich
        assertEquals(HitHelpers.sstrHexQuote("%KA"), "%25KA");
        // Aufeinanderfolgende zu quote bauchende
        assertEquals(HitHelpers.sstrHexQuote("%;:"), "%25%3B%3A");

        // "%00" is not a special form; only the '%' is escaped.
        assertEquals(HitHelpers.sstrHexQuote("%00"), "%2500");
        StringBuffer buffer = new StringBuffer();
        buffer.append('\0');
        // A NUL character is encoded as "%KA".
        assertEquals(HitHelpers.sstrHexQuote(buffer.toString()), "%KA");
        buffer = new StringBuffer();
        // append(int) appends the digit '0', not a NUL character, so nothing is escaped.
        buffer.append(0);
        assertEquals(HitHelpers.sstrHexQuote(buffer.toString()), "0");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrHexUnquote
     */
    public void testSstrHexUnquote()
      {
        // Fehlerhafte quotierte
        assertEquals(HitHelpers.sstrHexUnquote("fox"), "fox");
        // "%--" decodes to null, which reverses the null encoding.
        assertEquals(HitHelpers.sstrHexUnquote("%--"), null);
        assertEquals(HitHelpers.sstrHexUnquote(""), "");
        // Verlaeufung
        assertEquals(HitHelpers.sstrHexUnquote("%25"), "%");
        assertEquals(HitHelpers.sstrHexUnquote("%3B"), ";");
        assertEquals(HitHelpers.sstrHexUnquote("%3A"), ":");
        // Ohne Rueckerkennung von Quotes
        assertEquals(HitHelpers.sstrHexUnquote("%25KA"), "%KA");
        assertEquals(HitHelpers.sstrHexUnquote("%25%3B%3A"), "%;:");
        assertEquals(HitHelpers.sstrHexUnquote("%2500"), "%00");
        String instr = HitHelpers.sstrHexUnquote("%KA");
        assertEquals(instr.length(), 1);
        // "%KA" decodes to one NUL character.
        assertEquals(instr.charAt(0), 0);
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrUrlEncode
     */
    public void testSstrUrlEncode()
      {
        //
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrUrlEncode("fox"), "fox");
        // Unlike sstrHexQuote, null returns null here and not a marker string.
        assertEquals(HitHelpers.sstrUrlEncode(null), null);
        assertEquals(HitHelpers.sstrUrlEncode(""), "");
        // Leerzeichen
        assertEquals(HitHelpers.sstrUrlEncode(" "), "+");
        // '+' must be escaped because a bare '+' stands for a space.
        assertEquals(HitHelpers.sstrUrlEncode("+"), "%2B");
        assertEquals(HitHelpers.sstrUrlEncode("+ "), "%2B+");
        // Einzeln quoten
        assertEquals(HitHelpers.sstrUrlEncode("%"), "%25");
        assertEquals(HitHelpers.sstrUrlEncode(";"), "%3B");
        assertEquals(HitHelpers.sstrUrlEncode(":"), "%3A");
        // Naechstes Zeichen wiederholt sich
        assertEquals(HitHelpers.sstrUrlEncode("%KA"), "%25KA");
        // Aufeinanderfolgende zu quote bauchende
        assertEquals(HitHelpers.sstrUrlEncode("%;:"), "%25%3B%3A");
        
        assertEquals(HitHelpers.sstrUrlEncode("%00"), "%2500");
      }
    //------------------------------------------------------------------------------------
    /**
     * test HitHelpers.sstrUrlDecode
     */
    public void testSstrUrlDecode()
      {
        // Nicht zu quoten
        assertEquals(HitHelpers.sstrUrlDecode("fox"), "fox");
        // Fehlerhafte quotierte
        assertEquals(HitHelpers.sstrUrlDecode("%--"), "%--");
        assertEquals(HitHelpers.sstrUrlDecode(""), "");
        // Leerzeichen
        assertEquals(HitHelpers.sstrUrlDecode("+"), " ");
        assertEquals(HitHelpers.sstrUrlDecode("%2B"), "+");
        assertEquals(HitHelpers.sstrUrlDecode("%2B+"), "+ ");
        assertEquals(HitHelpers.sstrUrlDecode("+"), " ");
        // A literal space passes through decoding unchanged.
        assertEquals(HitHelpers.sstrUrlDecode(" "), " ");

        // Verlaeufung
        assertEquals(HitHelpers.sstrUrlDecode("%25"), "%");
        assertEquals(HitHelpers.sstrUrlDecode("%3B"), ";");
        assertEquals(HitHelpers.sstrUrlDecode("%3A"), ":");
        // Ohne Rueckerkennung von Quotes
        assertEquals(HitHelpers.sstrUrlDecode("%25KA"), "%KA");
        assertEquals(HitHelpers.sstrUrlDecode("%25%3B%3A"), "%;:");
        assertEquals(HitHelpers.sstrUrlDecode("%2500"), "%00");
      }
    //------------------------------------------------------------------------------------
  }
