package de.syverex.javatest.tests;
import de.syverex.hitupros.InputCooking;
import de.syverex.javatest.ServerTestCase;

/**
 * Exercises the free-text search-input parser field type by field type. Each input is paired with
 * a display form, an expanded form, a filter-token string and an SQL condition. In the calls,
 * FELD_BEZ stands for the field name in every expected string.
 */
public class HitHelpersTest extends ServerTestCase {

  /**
   * The first argument in each call follows the width of the matched set. A single value gives 1
   * and a list of n values gives n. A closed range gives upper minus lower plus one. Null-like
   * input gives 0, and an open bound or rejected input mostly gives -1.
   */
  public void testExtendedInput() {
    try {


      // In BNR15 values the 276 prefix is prepended in the SQL form. So "08 000 000 0008" becomes
      // 276080000000008, which is 276 followed by the twelve digits.
      voidExtendedInput(1, "BNR15", "276.080.000.000.008", "08 000 000 0008", "08 000 000 0008", "FELD_BEZ;EQ;276080000000008", "(FELD_BEZ = 276080000000008)");
      // LOM values take a "DE " display prefix. In the SQL form the digits are padded to fifteen:
      // 276 + 00 + 09 177 00001 gives 276000917700001.
      voidExtendedInput(1, "LOM", "276.000.917.700.001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");

      // For LOM input that is neither nine letters of a code nor a matching digit pattern, the
      // expected SQL compares with null rather than producing an error string.
      voidExtendedInput(1, "LOM", "xxxxxxxxx", "xxxxxxxxx", "xxxxxxxxx", "??", "(FELD_BEZ = null)");
      // Nine bare digits are kept as written for display. Numerically, the leading zero drops,
      // giving 91770000.
      voidExtendedInput(1, "LOM", "091770000", "091770000", "091770000", "??", "(FELD_BEZ = 91770000)");
      // Embedded blanks are removed before the value is compared, so "09 177 0000" and "091770000"
      // expect the same output.
      voidExtendedInput(1, "LOM", "09 177 0000", "091770000", "091770000", "??", "(FELD_BEZ = 91770000)");

      // A partial BNR15 number is widened into a range over the missing digits. "09 177" leaves
      // seven free digits, so the expected count is 10^7 = 10000000 (0000000 to 9999999).
      voidExtendedInput(10000000, "BNR15", "09 177", "09 177 *", "09 177 000 0000 - 09 177 999 9999", "??", "(FELD_BEZ between 276091770000000 and 276091779999999)");
      // With "09 177 123" only four digits remain free, so the range spans 10^4 = 10000 values,
      // from ...1230000 to ...1239999.
      voidExtendedInput(10000, "BNR15", "09 177 123", "09 177 123 *", "09 177 123 0000 - 09 177 123 9999", "??", "(FELD_BEZ between 276091771230000 and 276091771239999)");
      // Here one digit is left, so the range spans 10 values, from ...4560 to ...4569. In the
      // display form the star is attached directly to the last group.
      voidExtendedInput(10, "BNR15", "09 177 123 456", "09 177 123 456*", "09 177 123 4560 - 09 177 123 4569", "??", "(FELD_BEZ between 276091771234560 and 276091771234569)");

      // A letter code that is not a valid BNR15 number expects an SQL comparison with null, and
      // the same wide count as the partial-number rows.
      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "??", "(FELD_BEZ = null)");


      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "??", "(FELD_BEZ = null)");
      // Two leading digits leave ten free digits, so the count 10^10 exceeds int range and the
      // literal needs the L suffix.
      voidExtendedInput(10000000000L, "BNR15", "09", "09 *", "09 000 000 0000 - 09 999 999 9999", "??", "(FELD_BEZ between 276090000000000 and 276099999999999)");




      // Builds a one-character string holding the NUL char, so that a runtime-built NUL value can
      // be passed alongside the "\0" literals below.
      StringBuffer cSB = new StringBuffer(1);
      cSB.append((char)'\0');
      String cTest = cSB.toString();
      // The result is not asserted. It only shows that the built string equals the literal "\0".
      boolean bixi = cTest.equals("\0");


      // The boolean argument set to true wraps the value in single quotes, as the three assertions
      // show.
      String sTest = InputCooking.sstrCookSqlString("abc", true);
      assertEquals(sTest, "'abc'");
      // An embedded single quote is doubled, following SQL string-literal rules: a'bc becomes
      // 'a''bc'.
      sTest = InputCooking.sstrCookSqlString("a'bc", true);
      assertEquals(sTest, "'a''bc'");
      // A double quote needs no escaping inside a single-quoted SQL literal, so it passes through
      // unchanged.
      sTest = InputCooking.sstrCookSqlString("a\"bc", true);
      assertEquals(sTest, "'a\"bc'");


      // null, the NUL string, the word "null" and the empty string all expect the same NUL display
      // form and an "is NULL" condition, with a count of 0.
      voidExtendedInput(0, "BNR15", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "BNR15", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // Quoted forms such as '' and 'null' are not treated as a null request for BNR15. They
      // expect an ordinary comparison with null instead.
      voidExtendedInput(10000000, "BNR15", "''", "''", "''", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = null)");
      voidExtendedInput(10000000, "BNR15", "LA", "LA", "LA", "?", "(FELD_BEZ = null)");

      // RASSE treats the four null spellings exactly as BNR15 does.
      voidExtendedInput(0, "RASSE", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "RASSE", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // For RASSE, unknown or quoted codes still give count 1 with "= null". For NOCODE below, the
      // same inputs give error strings and -1.
      voidExtendedInput(1, "RASSE", "''", "''", "''", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "RASSE", "SBT", "SBT", "SBT", "?", "(FELD_BEZ = null)");

      // The BVD_ERG codes that mix letters and digits, in either order, are accepted as single
      // tokens.
      voidExtendedInput(1, "BVD_ERG", "SYS", "SYS", "SYS", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "BVD_ERG", "N31", "N31", "N31", "?", "(FELD_BEZ = null)");
      voidExtendedInput(1, "BVD_ERG", "13N", "13N", "13N", "?", "(FELD_BEZ = null)");

      // A blank inside "N 1" splits the input, so the error names only the first token, N. The
      // trailing null arguments are passed as null here, where other error rows pass "??".
      voidExtendedInput(1, "BVD_ERG", "N 1",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=N}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=N}", null, null);

      // NOCODE also maps the four null spellings to "is NULL".
      voidExtendedInput(0, "NOCODE", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "NOCODE", "", "\0", "\0", "?", "(FELD_BEZ is NULL)");

      // With no code table, quoted or alphabetic input is rejected. The error message repeats the
      // offending token verbatim, quotes included.
      voidExtendedInput(-1, "NOCODE", "''",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=''}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=''}", "??", "??");
      voidExtendedInput(-1, "NOCODE", "'null'",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator='null'}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator='null'}", "??", "??");
      voidExtendedInput(-1, "NOCODE", "AAAA",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=AAAA}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=AAAA}", "??", "??");

      // For TEXT, only null and NUL mean "is NULL". The empty string and '' are valid values that
      // compare with ''.
      voidExtendedInput(0, "TEXT", null, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", cTest, "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(1, "TEXT", "", "''", "''", "?", "(FELD_BEZ = '')");
      voidExtendedInput(1, "TEXT", "''", "''", "''", "?", "(FELD_BEZ = '')");
      voidExtendedInput(1, "TEXT", "AAAA", "AAAA", "AAAA", "?", "(FELD_BEZ = 'AAAA')");

      // For TEXT, "%--", "null" and "LEER" are keywords for NULL. Quoting them, as in the next
      // group, turns them back into literal values.
      voidExtendedInput(0, "TEXT", "%--", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", "null", "\0", "\0", "?", "(FELD_BEZ is NULL)");
      voidExtendedInput(0, "TEXT", "LEER", "\0", "\0", "?", "(FELD_BEZ is NULL)");


      voidExtendedInput(1, "TEXT", "'null'", "'null'", "'null'", "?", "(FELD_BEZ = 'null')");
      voidExtendedInput(1, "TEXT", "'%--'", "'%--'", "'%--'", "?", "(FELD_BEZ = '%--')");


      // Rows that pass null for every expected string give alternative spellings of the input in
      // the preceding row with an expected result.
      voidExtendedInput(1, "BNR15", "09 177 000 0001", "09 177 000 0001", "09 177 000 0001", "FELD_BEZ;EQ;276091770000001", "(FELD_BEZ = 276091770000001)");
      // The full 276 prefix, blanks or a run of fifteen digits with surrounding spaces are all
      // accepted spellings of the same BNR15 number.
      voidExtendedInput(1, "BNR15", "276 09 177 000 0001", null, null, null, null);
      voidExtendedInput(1, "BNR15", "   276091770000001 ", null, null, null, null);

      // A country prefix of DE is valid for LOM but not for BNR15, where it is reported as an
      // unknown token.
      voidExtendedInput(-1, "BNR15", "DE 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=DE}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=DE}", null, null);


      // Sixteen digits exceed the fifteen-digit BNR15 form and are reported as a syntax error, not
      // as an unknown token.
      voidExtendedInput(-1, "BNR15", "1234567890123456",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}", "??", "??");

      // A LOM written without DE expects the DE prefix to be added to both display forms.
      voidExtendedInput(1, "LOM", "09 177 00001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");

      voidExtendedInput(1, "LOM", "276 09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "   276000917700001 ", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE 09 177 00001", null, null, null, null);




      // LOM also rejects sixteen digits with a syntax error.
      voidExtendedInput(-1, "LOM", "1234567890123456",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=1234567890123456}", "??", "??");

      voidExtendedInput(1, "LOM", "09 177 00001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;EQ;276000917700001", "(FELD_BEZ = 276000917700001)");



      // A numeric RASSE code compares as a number. A letter code that is not found compares with
      // null.
      voidExtendedInput(1, "RASSE", "1", "1", "1", "?", "(FELD_BEZ = 1)");
      voidExtendedInput(1, "RASSE", "SBT", "SBT", "SBT", "?", "(FELD_BEZ = null)");

      voidExtendedInput(1, "NOCODE", "1", "1", "1", "?", "(FELD_BEZ = 1)");

      voidExtendedInput(-1, "NOCODE", "SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");
      // Surrounding blanks are trimmed from unquoted TEXT. Inside quotes, the blanks are kept in
      // the value, as the rows below show.
      voidExtendedInput(1, "TEXT", "ABC", "ABC", "ABC", "FELD_BEZ;EQ;ABC", "(FELD_BEZ = 'ABC')");
      voidExtendedInput(1, "TEXT", "  ABC   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "  'ABC'  ", "'ABC'", "'ABC'", null, null);

      // Double quotes are kept in the display form. The SQL literal is always single-quoted.
      voidExtendedInput(1, "TEXT", "  \"ABC\"  ", "\"ABC\"", "\"ABC\"", null, null);
      // In an unquoted TEXT value a comma splits the list, so the stray quote in "B'" makes B an
      // unknown token.
      voidExtendedInput(-1, "TEXT", "A,B',C",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=B}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=B}", "??", "??");
      // A quoted comma-separated list becomes an IN filter. In SQL it becomes one equality per
      // element joined by or, with count 3.
      voidExtendedInput(3, "TEXT", "'A','B','C'", "'A' , 'B' , 'C'", "'A' , 'B' , 'C'", "FELD_BEZ;IN;A;B;C", "((FELD_BEZ = 'A') or (FELD_BEZ = 'B') or (FELD_BEZ = 'C'))");
      // In the filter form a single-blank element and an empty element both appear as an empty
      // field between the semicolons. They differ only in the SQL form.
      voidExtendedInput(3, "TEXT", "'A',' ','C'", "'A' , ' ' , 'C'", "'A' , ' ' , 'C'", "FELD_BEZ;IN;A;;C", "((FELD_BEZ = 'A') or (FELD_BEZ = ' ') or (FELD_BEZ = 'C'))");
      voidExtendedInput(3, "TEXT", "'A','','C'", "'A' , '' , 'C'", "'A' , '' , 'C'", "FELD_BEZ;IN;A;;C", "((FELD_BEZ = 'A') or (FELD_BEZ = '') or (FELD_BEZ = 'C'))");
      // An unquoted value that contains a quote is rejected. The error names the text before the
      // quote.
      voidExtendedInput(-1, "TEXT", "A'BC",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}", "??", "??");
      // A single quote inside a double-quoted value is doubled in the SQL literal: A'BC becomes
      // 'A''BC'.
      voidExtendedInput(1, "TEXT", "\"A'BC\"", "\"A'BC\"", "\"A'BC\"", "FELD_BEZ;EQ;A'BC", "(FELD_BEZ = 'A''BC')");
      voidExtendedInput(1, "TEXT", " \"A'BC\" ", null, null, null, null);
      // Blanks inside the quotes survive into both the filter value and the SQL literal.
      voidExtendedInput(1, "TEXT", " \" A'BC \" ", "\" A'BC \"", "\" A'BC \"", "FELD_BEZ;EQ; A'BC ", "(FELD_BEZ = ' A''BC ')");
      // A doubled single quote inside single quotes collapses to one quote in the filter value and
      // is doubled again in SQL.
      voidExtendedInput(1, "TEXT", " ' A''BC ' ", "' A''BC '", "' A''BC '", "FELD_BEZ;EQ; A'BC ", "(FELD_BEZ = ' A''BC ')");

      // An unquoted double quote is rejected in the same way as an unquoted single quote.
      voidExtendedInput(-1, "TEXT", "A\"BC",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=A}", "??", "??");
      voidExtendedInput(1, "TEXT", "'A\"BC'", "'A\"BC'", "'A\"BC'", "FELD_BEZ;EQ;A\"BC", "(FELD_BEZ = 'A\"BC')");
      voidExtendedInput(1, "TEXT", " 'A\"BC' ", null, null, null, null);
      voidExtendedInput(1, "TEXT", " ' A\"BC ' ", "' A\"BC '", "' A\"BC '", "FELD_BEZ;EQ; A\"BC ", "(FELD_BEZ = ' A\"BC ')");
      // A doubled double quote inside double quotes is kept as written in the display form.
      voidExtendedInput(1, "TEXT", " \" A\"\"BC \" ", "\" A\"\"BC \"", "\" A\"\"BC \"", null, null);

      // For TEXT, a number-like value is never reformatted. Its blanks stay part of the compared
      // string.
      voidExtendedInput(1, "TEXT", "09 177 000 0001", "09 177 000 0001", "09 177 000 0001", "FELD_BEZ;EQ;09 177 000 0001", "(FELD_BEZ = '09 177 000 0001')");
      voidExtendedInput(1, "TEXT", "  09 177 000 0001  ", null, null, null, null);
      voidExtendedInput(1, "TEXT", " '09 177 000 0001' ", "'09 177 000 0001'", "'09 177 000 0001'", null, null);
      voidExtendedInput(1, "TEXT", " \"09 177 000 0001\" ", "\"09 177 000 0001\"", "\"09 177 000 0001\"", null, null);


      // 'x''y' is a single value with an escaped quote. Two separate quoted tokens, as in the next
      // row, give an error with an empty token.
      voidExtendedInput(1, "TEXT", "'x''y'", "'x''y'", "'x''y'", "FELD_BEZ;EQ;x'y", "(FELD_BEZ = 'x''y')");
      voidExtendedInput(-1, "TEXT", "'x' 'y'",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=}", null, null);


      // A date is displayed as dd.mm.yyyy and appears in SQL as an ISO date: 31.01.2009 becomes
      // '2009-01-31'.
      voidExtendedInput(1, "DATUM", "31.01.2009", "31.01.2009", "31.01.2009", "FELD_BEZ;EQ;31.01.2009", "(FELD_BEZ = '2009-01-31')");
      voidExtendedInput(1, "DATUM", "  31.01.2009   ", null, null, null, null);
      // Single-digit days and months and a one-digit year are accepted: 31.1.9 expands to
      // 31.01.2009.
      voidExtendedInput(1, "DATUM", "  31.1.2009    ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "  31.1.9   ", null, null, null, null);

      // Month 13 fails with a syntax error that quotes the trimmed input.
      voidExtendedInput(-1, "DATUM", "  31.13.9   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}", "??", "??");
      voidExtendedInput(1, "ZEIT", "23.59.01", "23.59.01", "23.59.01", "FELD_BEZ;EQ;23.59.01", "(FELD_BEZ = '23.59.01')");
      voidExtendedInput(1, "ZEIT", "  23.59.01   ", null, null, null, null);
      // For ZEIT a single-digit second is padded: 23.59.1 becomes 23.59.01.
      voidExtendedInput(1, "ZEIT", "  23.59.1    ", null, null, null, null);
      // Hour 24 is out of range and gives a syntax error.
      voidExtendedInput(-1, "ZEIT", " 24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}", "??", "??");
      // A timestamp without fractional seconds covers the whole second. It shows a trailing ".*"
      // and becomes a between from .000000 to .999999 in SQL.
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01", "31.01.2009/23.59.01.*", "31.01.2009/23.59.01.*",
          "FELD_BEZ;EQ;31.01.2009/23.59.01.0", "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')");
      // A dot or a colon is accepted in place of the slash between date and time.
      voidExtendedInput(1, "TIMEST", "  31.01.2009.23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "  31.1.9:23.59.1    ", null, null, null, null);

      voidExtendedInput(-1, "TIMEST", " 31.1.9/24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}", "??", "??");

      // An explicit "=" is kept in the display form. It gives the same filter and SQL as the bare
      // value.
      voidExtendedInput(1, "BNR15", "= 09 177 000 0001", "= 09 177 000 0001", "= 09 177 000 0001",
          "FELD_BEZ;EQ;276091770000001", "(FELD_BEZ = 276091770000001)");

      // The German word "gleich" is an alternative spelling of "=".
      voidExtendedInput(1, "BNR15", "gleich 09 177 000 0001", null, null, null, null);

      voidExtendedInput(1, "RASSE", "= 1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      // "=1" without a blank is normalised to "= 1".
      voidExtendedInput(1, "RASSE", "=1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(-1, "RASSE", "= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "??", "??");
      // "=SBT" with no blank is not split. The whole token "=SBT" is reported as unknown, so the
      // message shows "==SBT".
      voidExtendedInput(-1, "RASSE", "=SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "??", "??");

      voidExtendedInput(1, "NOCODE", "= 1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(1, "NOCODE", "=1", "= 1", "= 1", "FELD_BEZ;EQ;1", "(FELD_BEZ = 1)");
      voidExtendedInput(-1, "NOCODE", "= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "??", "??");
      voidExtendedInput(-1, "NOCODE", "=SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator==SBT}",
          "??", "??");
      // For TEXT an unquoted "=AB" is split into operator and value, just as for the code types.
      voidExtendedInput(1, "TEXT", "=AB", "= AB", "= AB", "FELD_BEZ;EQ;AB", "(FELD_BEZ = 'AB')");
      voidExtendedInput(1, "TEXT", "   =AB", null, null, null, null);
      voidExtendedInput(1, "TEXT", "   = AB   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "   =   AB   ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "  gleich   'AB'   ", "= 'AB'", "= 'AB'", null, null);
      voidExtendedInput(1, "TEXT", "='AB'", null, null, null, null);
      voidExtendedInput(1, "TEXT", "= 'AB' ", null, null, null, null);
      voidExtendedInput(1, "TEXT", "= \"AB\" ", "= \"AB\"", "= \"AB\"", null, null);

      voidExtendedInput(1, "TEXT", "gleich \"AB\" ", null, null, null, null);
      // An unquoted "gleich" followed by more words is taken as plain text, not as an operator. A
      // quoted value after it, as in line 231, makes it an operator.
      voidExtendedInput(1, "TEXT", "  gleich   AB   ", "gleich   AB", "gleich   AB", "FELD_BEZ;EQ;gleich   AB", "(FELD_BEZ = 'gleich   AB')");
      voidExtendedInput(1, "TEXT", "  gleich   AB  X ", "gleich   AB  X", "gleich   AB  X", "FELD_BEZ;EQ;gleich   AB  X", "(FELD_BEZ = 'gleich   AB  X')");
      // A quoted token after leading unquoted words makes the row expect only the last part, as a
      // >= condition with count -1.
      voidExtendedInput(-1, "TEXT", "  gleich   AB  'X' ", ">= 'X'", ">= 'X'", "FELD_BEZ;GE;X", "(FELD_BEZ >= 'X')");
      voidExtendedInput(-1, "TEXT", "  gleich   AB  \"X\" ", ">= \"X\"", ">= \"X\"", "FELD_BEZ;GE;X", "(FELD_BEZ >= 'X')");

      voidExtendedInput(1, "DATUM", "=31.01.2009", "= 31.01.2009", "= 31.01.2009", "FELD_BEZ;EQ;31.01.2009", "(FELD_BEZ = '2009-01-31')");
      voidExtendedInput(1, "DATUM", "=  31.01.2009   ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "=  31.1.2009    ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "=  31.1.9   ", null, null, null, null);
      voidExtendedInput(1, "DATUM", "gleich 31.1.9   ", null, null, null, null);
      voidExtendedInput(-1, "DATUM", "=  31.13.9   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.13.9}", "??", "??");

      // Commas are list separators, so "31,01,2009" fails on the first element, 31.
      voidExtendedInput(-1, "DATUM", "=  31,01,2009   ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}", "??", "??");

      voidExtendedInput(1, "ZEIT", "= 23.59.01", "= 23.59.01", "= 23.59.01", "FELD_BEZ;EQ;23.59.01", "(FELD_BEZ = '23.59.01')");
      voidExtendedInput(1, "ZEIT", "=  23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "ZEIT", "=  23.59.1    ", null, null, null, null);
      voidExtendedInput(1, "ZEIT", "gleich 23.59.1    ", null, null, null, null);
      voidExtendedInput(-1, "ZEIT", "= 24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24.59.1}", "??", "??");
      voidExtendedInput(-1, "ZEIT", "= 24,59,1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=24}", "??", "??");

      // "=" before a timestamp keeps the whole-second between expansion.
      voidExtendedInput(1, "TIMEST", "=31.01.2009/23.59.01", "= 31.01.2009/23.59.01.*", "= 31.01.2009/23.59.01.*",
          "FELD_BEZ;EQ;31.01.2009/23.59.01.0", "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')");
      voidExtendedInput(1, "TIMEST", "=  31.01.2009.23.59.01   ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "=  31.1.9:23.59.1    ", null, null, null, null);
      voidExtendedInput(1, "TIMEST", "gleich 31.1.9:23.59.1    ", null, null, null, null);
      voidExtendedInput(-1, "TIMEST", "= 31.1.9/24.59.1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31.1.9/24.59.1}", "??", "??");
      voidExtendedInput(-1, "TIMEST", "= 31,1,9/24,59,1    ", "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}",
          "{Fehler bei FELD_BEZ, Syntaxfehler bei Wert=31}", "??", "??");

      // A timestamp cut off after the hour is shown as "23.*". The expected SQL for ">" starts
      // after the last microsecond of that hour.
      voidExtendedInput(-1, "TIMEST", ">31.01.2009/23", "> 31.01.2009/23.*", "> 31.01.2009/23.*",
          "FELD_BEZ;GT;31.01.2009/23.00.00.0x", "(FELD_BEZ > '2009-01-31-23.59.59.999999')");

      // Mixed spellings in one list are normalised to the same display form. A 276-prefixed
      // element is shown without the prefix.
      voidExtendedInput(3, "BNR15", "09 177 000 0001 , 09 177 000 0002, 276091770000003",
          "09 177 000 0001 , 09 177 000 0002 , 09 177 000 0003",
          "09 177 000 0001 , 09 177 000 0002 , 09 177 000 0003",
          "FELD_BEZ;IN;276091770000001;276091770000002;276091770000003",
          "((FELD_BEZ = 276091770000001) or (FELD_BEZ = 276091770000002) or (FELD_BEZ = 276091770000003))");

      // Thirteen digits including 276 are read as a LOM and padded to fifteen: 2760917700001
      // becomes 276000917700001.
      voidExtendedInput(1, "LOM", "2760917700001", "DE 09 177 00001", "DE 09 177 00001", "FELD_BEZ;=;276000917700001", "(FELD_BEZ = 276000917700001)");
      voidExtendedInput(1, "LOM", "0917700001", null, null, null, null);
      voidExtendedInput(1, "LOM", "09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE0917700001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE 09 177 00001", null, null, null, null);
      voidExtendedInput(1, "LOM", "DE09 177 00001", null, null, null, null);

      voidExtendedInput(3, "LOM", "09 177 00001 , 09 177 00002, 2760917700003",
          "DE 09 177 00001 , DE 09 177 00002 , DE 09 177 00003",
          "DE 09 177 00001 , DE 09 177 00002 , DE 09 177 00003",
          "FELD_BEZ;IN;276000917700001;276000917700002;276000917700003",
          "((FELD_BEZ = 276000917700001) or (FELD_BEZ = 276000917700002) or (FELD_BEZ = 276000917700003))");
      voidExtendedInput(3, "LOM", "DE0917700001 , DE09 177 00002, 2760917700003", null, null, null, null);



      // The spacing after commas does not matter. "1,2,3" and "1, 2, 3" expect the same result.
      voidExtendedInput(3, "RASSE", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = 1) or (FELD_BEZ = 2) or (FELD_BEZ = 3))");
      voidExtendedInput(3, "RASSE", "1, 2, 3", null, null, null, null);


      // For RASSE an unknown code inside a list becomes "= null" for that element, while the other
      // elements keep their numeric compare.
      voidExtendedInput(3, "RASSE", "1, SBT, 3", "1 , SBT , 3", "1 , SBT , 3", "???",
          "((FELD_BEZ = 1) or (FELD_BEZ = null) or (FELD_BEZ = 3))");


      voidExtendedInput(3, "NOCODE", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = 1) or (FELD_BEZ = 2) or (FELD_BEZ = 3))");
      voidExtendedInput(3, "NOCODE", "1, 2, 3", null, null, null, null);
      // NOCODE rejects the whole list on the first unknown element.
      voidExtendedInput(3, "NOCODE", "1, SBT, 3",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(3, "TEXT", "1,2,3", "1 , 2 , 3", "1 , 2 , 3", "FELD_BEZ;IN;1;2;3", "((FELD_BEZ = '1') or (FELD_BEZ = '2') or (FELD_BEZ = '3'))");
      voidExtendedInput(3, "TEXT", "1, 2, 3", null, null, null, null);
      voidExtendedInput(3, "TEXT", "1, SBT, 3", "1 , SBT , 3", "1 , SBT , 3", "???",
          "((FELD_BEZ = '1') or (FELD_BEZ = 'SBT') or (FELD_BEZ = '3'))");
      // Each date in a list is normalised on its own. Four elements give count 4.
      voidExtendedInput(4, "DATUM", "21.01.2009,22.01.2009, 23.1.2009 , 24.1.9",
          "21.01.2009 , 22.01.2009 , 23.01.2009 , 24.01.2009",
          "21.01.2009 , 22.01.2009 , 23.01.2009 , 24.01.2009",
          "FELD_BEZ;IN;21.01.2009;22.01.2009;23.01.2009;24.01.2009",
          "((FELD_BEZ = '2009-01-21') or (FELD_BEZ = '2009-01-22') or (FELD_BEZ = '2009-01-23') or (FELD_BEZ = '2009-01-24'))"
      );
      // An "=" on a list element is kept in the display form but is not carried into the IN
      // filter.
      voidExtendedInput(2, "ZEIT", " 23.59.01,=23.59.2", "23.59.01 , = 23.59.02", "23.59.01 , = 23.59.02",
          "FELD_BEZ;IN;23.59.01;23.59.02", "((FELD_BEZ = '23.59.01') or (FELD_BEZ = '23.59.02'))");
      voidExtendedInput(2, "TIMEST", "=21.01.2009/23.59.01 , 22.1.9:23.59.2",
          "= 21.01.2009/23.59.01.* , 22.01.2009/23.59.02.*", "= 21.01.2009/23.59.01.* , 22.01.2009/23.59.02.*",
          "FELD_BEZ;IN;21.01.2009/23.59.01.0;22.01.2009/23.59.02.0",
          "((FELD_BEZ between '2009-01-21-23.59.01.000000' and '2009-01-21-23.59.01.999999') or (FELD_BEZ between '2009-01-22-23.59.02.000000' and '2009-01-22-23.59.02.999999'))"
      );


      // Ranges use "-" or "bis". The count is upper minus lower plus one: 276091779999999 −
      // 276091770000001 + 1 = 9999999.
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999",
          "FELD_BEZ;BW;276091770000001;276091779999999", "(FELD_BEZ between 276091770000001 and 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "276091770000001 bis 276091779999999", null, null, null, null);
      // A range that covers a full suffix is displayed in the short "09 177 *" form. The expanded
      // form still shows both bounds.
      voidExtendedInput(10000000, "BNR15", "09 177 000 0000 - 09 177 999 9999", "09 177 *", "09 177 000 0000 - 09 177 999 9999",
          "FELD_BEZ;BW;276091770000000;276091779999999", "(FELD_BEZ between 276091770000000 and 276091779999999)");
      voidExtendedInput(10000000, "BNR15", "276091770000000 bis 276091779999999", null, null, null, null);




      // Reversed bounds are not rejected for BNR15. The count comes out as 276099999999999 −
      // 276100000000000 + 1 = 0, and the filter form holds the SQL text.
      voidExtendedInput(0, "BNR15", "10 - 9", "10 000 000 0000 - 09 999 999 9999", "10 000 000 0000 - 09 999 999 9999",
          "(FELD_BEZ between 276100000000000 and 276099999999999)", "(FELD_BEZ between 276100000000000 and 276099999999999)");
      // In the same way, 276091770000000 − 276091779999999 + 1 = −9999998 for a reversed BNR15
      // range.
      voidExtendedInput(-9999998, "BNR15", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000",
          "(FELD_BEZ between 276091779999999 and 276091770000000)",
          "(FELD_BEZ between 276091779999999 and 276091770000000)");

      // A LOM range covers 276000917799999 − 276000917700001 + 1 = 99999 values.
      voidExtendedInput(99999, "LOM", "09 177 000 01 - 09 177 999 99", "DE 09 177 00001 - DE 09 177 99999", "DE 09 177 00001 - DE 09 177 99999",
          "FELD_BEZ;BW;276000917700001;276000917799999", "(FELD_BEZ between 276000917700001 and 276000917799999)");
      voidExtendedInput(99999, "LOM", "DE 09 177 000 01 bis DE 09 177 999 99", null, null, null, null);

      // Short LOM numbers are compared as written, so 9 to 10 gives 10 − 9 + 1 = 2.
      voidExtendedInput(2, "LOM", "9 - 10", "9 - 10", "9 - 10", "??", "(FELD_BEZ between 9 and 10)");
      // A reversed short LOM range is accepted with count 10 − 9 + 1 = 0.
      voidExtendedInput(0, "LOM", "10 - 9", "10 - 9", "10 - 9", "(FELD_BEZ between 10 and 9)", "(FELD_BEZ between 10 and 9)");
      voidExtendedInput(-99997, "LOM", "09 177 999 99 - 09 177 000 01", "DE 09 177 99999 - DE 09 177 00001", "DE 09 177 99999 - DE 09 177 00001",
          "(FELD_BEZ between 276000917799999 and 276000917700001)",
          "(FELD_BEZ between 276000917799999 and 276000917700001)");


      voidExtendedInput(3, "RASSE", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between 1 and 3)");
      // A range with an unknown RASSE code as its upper bound is rejected even though unknown
      // codes are allowed as single values.
      voidExtendedInput(-1, "RASSE", "1 - SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(3, "NOCODE", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between 1 and 3)");
      voidExtendedInput(-1, "NOCODE", "1 - SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");
      // Unlike BNR15 and LOM, NOCODE rejects a reversed range and names both bounds.
      voidExtendedInput(-1, "NOCODE", "10 - 9",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=10) / Obergrenze (Wert=9)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=10) / Obergrenze (Wert=9)}",
          "??", "??");

      // TEXT ranges compare as strings, so numeric-looking bounds are quoted in SQL.
      voidExtendedInput(-1, "TEXT", "1 - 3", "1 - 3", "1 - 3", "FELD_BEZ;BW;1;3", "(FELD_BEZ between '1' and '3')");
      voidExtendedInput(-1, "TEXT", " 1  -  SBT ", "1 - SBT", "1 - SBT", "FELD_BEZ;BW;1;SBT", "(FELD_BEZ between '1' and 'SBT')");


      // From 31.01.2009 to 28.02.2009 inclusive there are 29 days, which is the expected count.
      voidExtendedInput(29, "DATUM", "31.01.2009 - 28.2.9", "31.01.2009 - 28.02.2009", "31.01.2009 - 28.02.2009",
          "FELD_BEZ;BW;31.01.2009;28.02.2009", "(FELD_BEZ between '2009-01-31' and '2009-02-28')"
      );
      voidExtendedInput(1, "DATUM", "31.01.2009 - 31.1.9", "31.01.2009 - 31.01.2009", "31.01.2009 - 31.01.2009",
          "FELD_BEZ;BW;31.01.2009;31.01.2009", "(FELD_BEZ between '2009-01-31' and '2009-01-31')");


      // A reversed date range is an error. The message shows both dates already normalised.
      voidExtendedInput(-1, "DATUM", "28.2.9 - 31.01.2009",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=28.02.2009) / Obergrenze (Wert=31.01.2009)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=28.02.2009) / Obergrenze (Wert=31.01.2009)}",
          "??", "??");

      voidExtendedInput(2, "ZEIT", " 23.59.01-23.59.2", "23.59.01 - 23.59.02", "23.59.01 - 23.59.02",
          "FELD_BEZ;BW;23.59.01;23.59.02", "(FELD_BEZ between '23.59.01' and '23.59.02')");
      voidExtendedInput(1, "ZEIT", " 23.59.01-23.59.1", "23.59.01 - 23.59.01", "23.59.01 - 23.59.01",
          "FELD_BEZ;BW;23.59.01;23.59.01", "(FELD_BEZ between '23.59.01' and '23.59.01')");
      // A time missing its seconds is padded with 00, which makes 23.59.00 fall below 23.59.01 and
      // rejects the range.
      voidExtendedInput(-1, "ZEIT", " 23.59.01-23.59",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=23.59.01) / Obergrenze (Wert=23.59.00)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=23.59.01) / Obergrenze (Wert=23.59.00)}",
          "??", "??");

      // A timestamp range runs from the start of the lower second to the end of the upper second.
      // Both seconds fall on the same day, so the count is 1.
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59.2",
          "31.01.2009/23.59.01.* - 31.01.2009/23.59.02.*", "31.01.2009/23.59.01.* - 31.01.2009/23.59.02.*",
          "FELD_BEZ;BW;31.01.2009/23.59.01.0;31.01.2009/23.59.02.0",
          "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.02.999999')"
      );
      voidExtendedInput(1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59.1",
          "31.01.2009/23.59.01.* - 31.01.2009/23.59.01.*", "31.01.2009/23.59.01.* - 31.01.2009/23.59.01.*",
          "FELD_BEZ;BW;31.01.2009/23.59.01.0;31.01.2009/23.59.01.0",
          "(FELD_BEZ between '2009-01-31-23.59.01.000000' and '2009-01-31-23.59.01.999999')"
      );
      // A missing seconds field leaves "23.59.*" as the upper bound. That falls before 23.59.01,
      // so the range is rejected.
      voidExtendedInput(-1, "TIMEST", "31.01.2009/23.59.01 - 31.1.9:23.59",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=31.01.2009/23.59.01.*) / Obergrenze (Wert=31.01.2009/23.59.*)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=31.01.2009/23.59.01.*) / Obergrenze (Wert=31.01.2009/23.59.*)}",
          "??", "??");


      // Single open bounds have no finite width, so the count is -1.
      voidExtendedInput(-1, "BNR15", ">= 09 177 000 0001", ">= 09 177 000 0001", ">= 09 177 000 0001",
          "FELD_BEZ;GE;276091770000001", "(FELD_BEZ >= 276091770000001)");

      // Each group of rows that follows lists equivalent operator spellings: a bracket, a
      // two-letter code, German words and their misspellings.
      voidExtendedInput(-1, "BNR15", ">= 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "[09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "GE 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer gleich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab einschließlich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab einschlieslich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab inklusiv       09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab inklusive      09 177 000 0001", null, null, null, null);

      // A LOM bound gets the DE display prefix in the same way as a single value.
      voidExtendedInput(-1, "LOM", ">= 09 177 00001", ">= DE 09 177 00001", ">= DE 09 177 00001",
          "FELD_BEZ;GE;276000917700001", "(FELD_BEZ >= 276000917700001)");
      voidExtendedInput(-1, "LOM", "ab einschließlich 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab einschließlich DE 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab 09 177 000 01", null, null, null, null);
      voidExtendedInput(-1, "LOM", "ab DE 09 177 000 01", null, null, null, null);

      voidExtendedInput(-1, "RASSE", ">= 1", ">= 1", ">= 1", "FELD_BEZ;GE;1", "(FELD_BEZ >= 1)");
      voidExtendedInput(-1, "RASSE", ">= 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "[1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "GE 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer gleich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab einschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab einschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab inklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab inklusive      1", null, null, null, null);
      // An unknown RASSE code behind an operator is rejected.
      voidExtendedInput(-1, "RASSE", ">= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(-1, "NOCODE", ">= 1", ">= 1", ">= 1", "FELD_BEZ;GE;1", "(FELD_BEZ >= 1)");
      voidExtendedInput(-1, "NOCODE", ">= 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "[1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "GE 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer gleich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab einschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab einschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab inklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab inklusive      1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", ">= SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "???", "FELD_BEZ = ???1");

      voidExtendedInput(-1, "TEXT", " >= AB ", ">= AB", ">= AB", "FELD_BEZ;GE;AB", "(FELD_BEZ >= 'AB')");
      // Quotes around a TEXT bound are kept in the display form only.
      voidExtendedInput(-1, "TEXT", " >= 'AB' ", ">= 'AB'", ">= 'AB'", null, null);

      voidExtendedInput(-1, "TEXT", "  gleich   AB  'AB' ", null, null, null, null);
      // In the expected filter form a double quote inside the value is dropped. The SQL literal
      // keeps it.
      voidExtendedInput(-1, "TEXT", "  gleich   AB  'A\"B' ", ">= 'A\"B'", ">= 'A\"B'", "FELD_BEZ;GE;AB", "(FELD_BEZ >= 'A\"B')");

      voidExtendedInput(-1, "BNR15", ">  09 177 000 0001", "> 09 177 000 0001", "> 09 177 000 0001", "FELD_BEZ;GT;276091770000001", "(FELD_BEZ > 276091770000001)");

      voidExtendedInput(-1, "BNR15", "]09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "GT 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "größer als 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab ausschließlich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab ausschlieslich 09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab exklusiv       09 177 000 0001", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "ab exklusive      09 177 000 0001", null, null, null, null);

      voidExtendedInput(-1, "RASSE", ">  1", "> 1", "> 1", "FELD_BEZ;GT;1", "(FELD_BEZ > 1)");
      voidExtendedInput(-1, "RASSE", "]1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "GT 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "größer als 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab ausschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab ausschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab exklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "ab exklusive      1", null, null, null, null);

      voidExtendedInput(-1, "RASSE", "ab exklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");

      voidExtendedInput(-1, "NOCODE", ">  1", "> 1", "> 1", "FELD_BEZ;GT;1", "(FELD_BEZ > 1)");
      voidExtendedInput(-1, "NOCODE", "]1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "GT 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "größer als 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab ausschließlich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab ausschlieslich 1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab exklusiv       1", null, null, null, null);
      voidExtendedInput(-1, "NOCODE", "ab exklusive      1", null, null, null, null);

      voidExtendedInput(-1, "NOCODE", "ab exklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");


      voidExtendedInput(-1, "TEXT", " > AB ", "> AB", "> AB", "FELD_BEZ;GT;AB", "(FELD_BEZ > 'AB')");
      voidExtendedInput(-1, "TEXT", "]AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "] AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", " > 'AB' ", "> 'AB'", "> 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", "]'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "] 'AB'", null, null, null, null);


      voidExtendedInput(-1, "TEXT", "  ab exklusive  'AB' ", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "  größer als  'A\"B' ", "> 'A\"B'", "> 'A\"B'", "FELD_BEZ;GT;AB", "(FELD_BEZ > 'A\"B')");

      voidExtendedInput(-1, "BNR15", "<= 09 177 999 9999", "<= 09 177 999 9999", "<= 09 177 999 9999", "FELD_BEZ;LE;276091779999999", "(FELD_BEZ <= 276091779999999)");

      // A trailing "]" and a leading "bis" or "-" each mean an inclusive upper bound (<=).
      voidExtendedInput(-1, "BNR15", "09 177 999 9999]", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "kleiner gleich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "LE 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis inklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(-1, "RASSE", "<= 9", "<= 9", "<= 9", "FELD_BEZ;LE;9", "(FELD_BEZ <= 9)");
      voidExtendedInput(-1, "RASSE", "9]", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9]", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "kleiner gleich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "LE 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis einschließlich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis inklusiv       9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis inklusive      9", null, null, null, null);


      voidExtendedInput(-1, "RASSE", "bis inklusive    SBT",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=SBT}", "??", "??");

      voidExtendedInput(-1, "TEXT", "<= AB", "<= AB", "<= AB", "FELD_BEZ;LE;AB", "(FELD_BEZ <= 'AB')");
      voidExtendedInput(-1, "TEXT", "AB]", null, null, null, null);
      voidExtendedInput(-1, "TEXT", " - AB", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis 'AB'", "<= 'AB'", "<= 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", " - 'AB']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "kleiner gleich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "LE 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis einschließlich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis einschlieslich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis inklusiv       'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis inklusive      'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis 'AB'", null, null, null, null);


      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999", "< 09 177 999 9999", "< 09 177 999 9999",
          "FELD_BEZ;LT;276091779999999", "(FELD_BEZ < 276091779999999)");

      // A trailing "[" means an exclusive upper bound (<).
      voidExtendedInput(-1, "BNR15", "09 177 999 9999[", null, null, null, null);
      voidExtendedInput(-1, "BNR15", " - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "kleiner als 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "LT 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(-1, "BNR15", "bis exklusive      09 177 999 9999", null, null, null, null);

      voidExtendedInput(-1, "RASSE", "<  9", "< 9", "< 9", "FELD_BEZ;LT;9", "(FELD_BEZ < 9)");
      voidExtendedInput(-1, "RASSE", "9[", null, null, null, null);
      voidExtendedInput(-1, "RASSE", " - 9[", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "kleiner als 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "LT 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis exklusiv       9", null, null, null, null);
      voidExtendedInput(-1, "RASSE", "bis exklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "< AB", "< AB", "< AB", "FELD_BEZ;LT;AB", "(FELD_BEZ < 'AB')");
      voidExtendedInput(-1, "TEXT", "AB[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis kleiner 'AB'", "< 'AB'", "< 'AB'", null, null);
      voidExtendedInput(-1, "TEXT", "kleiner als 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "LT 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis ausschließlich 'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis exklusive      'AB'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "bis kleiner 'AB'", null, null, null, null);


      // An inclusive pair of bounds is simplified to a plain range and a between. The count is
      // 9999999, as in line 331.
      voidExtendedInput(9999999, "BNR15", ">= 09 177 000 0001 - <= 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999", "09 177 000 0001 - 09 177 999 9999",
          "FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LE;276091779999999",
          "(FELD_BEZ between 276091770000001 and 276091779999999)");

      voidExtendedInput(9999999, "BNR15", "[09 177 000 0001 - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschließlich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschlieslich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusiv       09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusive      09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis inklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(9, "RASSE", ">= 1 - <= 9", "1 - 9", "1 - 9",
          "FELD_BEZ;GE;1;AND;FELD_BEZ;LE;9", "(FELD_BEZ between 1 and 9)");
      voidExtendedInput(9, "RASSE", "[1 - 9]", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschließlich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschlieslich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusiv       1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusive      1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis einschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis inklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis inklusive      9", null, null, null, null);


      // TEXT bounds keep their quotes in this filter form, while the unquoted range in line 651
      // drops them.
      voidExtendedInput(-1, "TEXT", ">= 'AB' - <= 'ZU'", "'AB' - 'ZU'", "'AB' - 'ZU'", "FELD_BEZ;GE;'AB';AND;FELD_BEZ;LE;'ZU'", "(FELD_BEZ between 'AB' and 'ZU')");
      voidExtendedInput(-1, "TEXT", "['AB' - 'ZU']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "ab 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschließlich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis einschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis einschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis inklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis inklusive      'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "AB - ZU", "AB - ZU", "AB - ZU", "FELD_BEZ;BW;AB;ZU", "(FELD_BEZ between 'AB' and 'ZU')");
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'", "'AB' - 'ZU'", "'AB' - 'ZU'", "FELD_BEZ;BW;AB;ZU", "(FELD_BEZ between 'AB' and 'ZU')");
      // "-" inside quotes is part of the value, so this row expects a single equality rather than
      // a range.
      voidExtendedInput(1, "TEXT", "'AB - ZU'", "'AB - ZU'", "'AB - ZU'", "FELD_BEZ;GE;AB - ZU", "(FELD_BEZ = 'AB - ZU')");

      // Quotes inside the SQL bounds are doubled: A'B becomes 'A''B'.
      voidExtendedInput(-1, "TEXT", ">= \"A'B\" - <= \"Z'U\"", "\"A'B\" - \"Z'U\"", "\"A'B\" - \"Z'U\"", "FELD_BEZ;GE;\"A'B\";AND;FELD_BEZ;LE;Z'U", "(FELD_BEZ between 'A''B' and 'Z''U')");
      voidExtendedInput(-1, "TEXT", "[\"A'B\" - \"Z'U\"]", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab \"A'B\" bis \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschließlich \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      \"A'B\" - \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis einschließlich \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis einschlieslich \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis inklusiv       \"Z'U\"", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "\"A'B\" bis inklusive      \"Z'U\"", null, null, null, null);

      // A mixed inclusive and exclusive pair cannot be a between. It stays as two conditions
      // joined by and, still with count 9999999.
      voidExtendedInput(9999999, "BNR15", ">= 09 177 000 0001 - < 09 177 999 9999", ">= 09 177 000 0001 - < 09 177 999 9999", ">= 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LT;276091779999999",
          "(FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "[09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab 09 177 000 0001 bis kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschließlich 09 177 000 0001 - kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab einschlieslich 09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusiv       09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab inklusive      09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "09 177 000 0001 bis exklusive      09 177 999 9999", null, null, null, null);


      voidExtendedInput(9, "RASSE", ">= 1 - < 9", ">= 1 - < 9", ">= 1 - < 9", "FELD_BEZ;GE;1;AND;FELD_BEZ;LT;9", "(FELD_BEZ >= 1 and FELD_BEZ < 9)");
      voidExtendedInput(9, "RASSE", "[1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab 1 bis kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschließlich 1 - kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab einschlieslich 1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusiv       1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab inklusive      1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis exklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "1 bis exklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", ">= 'AB' - < 'ZU'", ">= 'AB' - < 'ZU'", ">= 'AB' - < 'ZU'", "FELD_BEZ;GE;AB;AND;FELD_BEZ;LT;ZU", "(FELD_BEZ >= 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "['AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab 'AB' bis kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab einschlieslich 'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusiv       'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab inklusive      'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis ausschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis ausschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis exklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "'AB' bis exklusive      'ZU'", null, null, null, null);

      // Brackets on unquoted TEXT are converted to operators. Unlike the quoted forms, the
      // expected display shows them.
      voidExtendedInput(-1, "TEXT", "[AB - ZU[", ">= AB - < ZU", ">= AB - < ZU", null, null);
      voidExtendedInput(-1, "TEXT", ">= AB - < ZU", ">= AB - < ZU", ">= AB - < ZU", "FELD_BEZ;GE;AB;AND;FELD_BEZ;LT;ZU", "(FELD_BEZ >= 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "[AB - ZU[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "AB - ZU[", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "> 09 177 000 0001 - <= 09 177 999 9999", "> 09 177 000 0001 - <= 09 177 999 9999", "> 09 177 000 0001 - <= 09 177 999 9999",
          "FELD_BEZ;GT;276091770000001;AND;FELD_BEZ;LE;276091779999999", "(FELD_BEZ > 276091770000001 and FELD_BEZ <= 276091779999999)");
      voidExtendedInput(9999999, "BNR15", "]09 177 000 0001 - 09 177 999 9999]", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "ab ausschließlich 09 177 000 0001 - 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschlieslich 09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusiv       09 177 000 0001 bis 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusive      09 177 000 0001 bis 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis einschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis einschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis inklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis inklusive      09 177 999 9999", null, null, null, null);

      // LOM bounds keep the DE prefix on both sides of a mixed-bound range.
      voidExtendedInput(99999, "LOM", "> 09 177 000 01 - <= 09 177 999 99", "> DE 09 177 00001 - <= DE 09 177 99999", "> DE 09 177 00001 - <= DE 09 177 99999", "FELD_BEZ;GT;276000917700001;AND;FELD_BEZ;LE;276000917799999", "(FELD_BEZ > 276000917700001 and FELD_BEZ <= 276000917799999)");
      voidExtendedInput(99999, "LOM", "> DE 09 177 000 01 - <= DE 09 177 999 99", null, null, null, null);



      voidExtendedInput(9, "RASSE", "> 1 - <= 9", "> 1 - <= 9", "> 1 - <= 9", "FELD_BEZ;GT;1;AND;FELD_BEZ;LE;9", "(FELD_BEZ > 1 and FELD_BEZ <= 9)");
      voidExtendedInput(9, "RASSE", "]1 - 9]", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschließlich 1 - 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschlieslich 1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusiv       1 bis 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusive      1 bis 9", null, null, null, null);

      voidExtendedInput(9, "RASSE", "größer 1 bis einschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis einschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis inklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis inklusive      9", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "> AB - <= ZU", "> AB - <= ZU", "> AB - <= ZU", "FELD_BEZ;GT;'AB';AND;FELD_BEZ;LE;'ZU'", "(FELD_BEZ > 'AB' and FELD_BEZ <= 'ZU')");
      voidExtendedInput(-1, "TEXT", "> 'AB' - <= 'ZU'", "> 'AB' - <= 'ZU'", "> 'AB' - <= 'ZU'", null, null);
      voidExtendedInput(-1, "TEXT", "]'AB' - 'ZU']", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschließlich 'AB' - 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschlieslich 'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusiv       'AB' bis 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusive      'AB' bis 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "größer 'AB' bis einschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis einschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis inklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis inklusive      'ZU'", null, null, null, null);


      // An operator word that is not known is reported whole. With a blank in it, only the first
      // word is reported.
      voidExtendedInput(-1, "BNR15", "falscherOperator 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "??", "??");

      voidExtendedInput(-1, "BNR15", "falscher Operator 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");
      voidExtendedInput(-1, "LOM", "falscher Operator DE 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", "falscherOperator 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscherOperator}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", "falscher Operator 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=falscher}",
          "??", "??");

      // Bounds can come in either order. They are reordered so the lower bound is shown first.
      voidExtendedInput(9999999, "BNR15", "<  09 177 999 9999 >= 09 177 000 0001",
          ">= 09 177 000 0001 - < 09 177 999 9999",
          ">= 09 177 000 0001 - < 09 177 999 9999",
          "??",
          "(FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999)");

      // Two upper bounds in one term are rejected, and the second value is named.
      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999 <= 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "??", "??");

      // Two lower bounds are rejected in the same way.
      voidExtendedInput(-1, "BNR15", ">  09 177 999 9999 > 09 177 000 0001",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=09 177 000 0001}",
          "??", "??");



      voidExtendedInput(9, "RASSE", "<  9 >= 1", ">= 1 - < 9", ">= 1 - < 9",
          "??",
          "(FELD_BEZ >= 1 and FELD_BEZ < 9)");
      voidExtendedInput(-1, "RASSE", "<  9 <= 1",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=1}",
          "{Fehler bei FELD_BEZ, Angabe für Obergrenze mehrfach, Vergleichswert=1}",
          "??", "??");

      voidExtendedInput(-1, "RASSE", ">  9 > 1",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=1}",
          "{Fehler bei FELD_BEZ, Angabe für Untergrenze mehrfach, Vergleichswert=1}",
          "??", "??");




      voidExtendedInput(-9999998, "BNR15", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000", "09 177 999 9999 - 09 177 000 0000",
          "(FELD_BEZ between 276091779999999 and 276091770000000)",
          "(FELD_BEZ between 276091779999999 and 276091770000000)");

      // Like NOCODE, RASSE rejects a reversed range, while BNR15 in line 825 accepts it.
      voidExtendedInput(-1, "RASSE", "9 - 1",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=9) / Obergrenze (Wert=1)}",
          "{Fehler bei FELD_BEZ, Fehler bei Angabe für Untergrenze (Wert=9) / Obergrenze (Wert=1)}",
          "??", "??");

      // "bis zu" is not a known operator. "zu" is reported as unknown.
      voidExtendedInput(-1, "BNR15", "ab exklusiv       09 177 000 0001 bis zu 09 177 999 9999",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "??", "??");
      voidExtendedInput(-1, "RASSE", "ab exklusiv       1 bis zu 9",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "{Fehler bei FELD_BEZ, Angabe unbekannt, Wert oder Vergleichsoperator=zu}",
          "??", "??");

      voidExtendedInput(9999999, "BNR15", "> 09 177 000 0001 - < 09 177 999 9999",
          "> 09 177 000 0001 - < 09 177 999 9999", "> 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;GT;276091770000001;AND;FELD_BEZ;LT;276091779999999",
          "(FELD_BEZ > 276091770000001 and FELD_BEZ < 276091779999999)");

      voidExtendedInput(9999999, "BNR15", "]09 177 000 0001 - 09 177 999 9999[", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschließlich 09 177 000 0001 - kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab ausschlieslich 09 177 000 0001 bis kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusiv       09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "ab exklusive      09 177 000 0001 kleiner 09 177 999 9999", null, null, null, null);

      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis ausschließlich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis ausschlieslich 09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis exklusiv       09 177 999 9999", null, null, null, null);
      voidExtendedInput(9999999, "BNR15", "größer 09 177 000 0001 bis exklusive      09 177 999 9999", null, null, null, null);
      voidExtendedInput(9, "RASSE", "> 1 - < 9", "> 1 - < 9", "> 1 - < 9",
          "FELD_BEZ;GT;1;AND;FELD_BEZ;LT;9",
          "(FELD_BEZ > 1 and FELD_BEZ < 9)");

      voidExtendedInput(9, "RASSE", "]1 - 9[", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschließlich 1 - kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab ausschlieslich 1 bis kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusiv       1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "ab exklusive      1 kleiner 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis ausschließlich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis ausschlieslich 9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis exklusiv       9", null, null, null, null);
      voidExtendedInput(9, "RASSE", "größer 1 bis exklusive      9", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "> 'AB' - < 'ZU'", "> 'AB' - < 'ZU'", "> 'AB' - < 'ZU'", "FELD_BEZ;GT;'AB';AND;FELD_BEZ;LT;'ZU'", "(FELD_BEZ > 'AB' and FELD_BEZ < 'ZU')");
      voidExtendedInput(-1, "TEXT", "]'AB' - 'ZU'[", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab ausschlieslich 'AB' bis kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusiv       'AB' kleiner 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "ab exklusive      'AB' kleiner 'ZU'", null, null, null, null);

      voidExtendedInput(-1, "TEXT", "größer 'AB' bis ausschließlich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis ausschlieslich 'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis exklusiv       'ZU'", null, null, null, null);
      voidExtendedInput(-1, "TEXT", "größer 'AB' bis exklusive      'ZU'", null, null, null, null);

      // A comma splits terms at the top level. A two-bound term inside a list is bracketed in both
      // the filter and the SQL form.
      voidExtendedInput(-1, "BNR15", "<  09 177 999 9999,>= 09 177 000 0001 - < 09 177 999 9999",
          "< 09 177 999 9999 , >= 09 177 000 0001 - < 09 177 999 9999",
          "< 09 177 999 9999 , >= 09 177 000 0001 - < 09 177 999 9999",
          "FELD_BEZ;LT;276091779999999;OR;(;FELD_BEZ;GE;276091770000001;AND;FELD_BEZ;LT;276091779999999;)",
          "((FELD_BEZ < 276091779999999) or (FELD_BEZ >= 276091770000001 and FELD_BEZ < 276091779999999))");

      voidExtendedInput(-1, "RASSE", "<  9,>= 1 - < 9",
          "< 9 , >= 1 - < 9", "< 9 , >= 1 - < 9",
          "FELD_BEZ;LT;9;OR;(;FELD_BEZ;GE;1;AND;FELD_BEZ;LT;9;)",
          "((FELD_BEZ < 9) or (FELD_BEZ >= 1 and FELD_BEZ < 9))");

      // This repeats line 19 and also checks the expected filter form for a partial number.
      voidExtendedInput(10000000, "BNR15", "09 177", "09 177 *", "09 177 000 0000 - 09 177 999 9999", "FELD_BEZ;BW;276091770000000;276091779999999",
          "(FELD_BEZ between 276091770000000 and 276091779999999)");

      // A trailing star and a 276 prefix are accepted spellings of the same partial number.
      voidExtendedInput(10000000, "BNR15", "09177*", null, null, null, null);
      voidExtendedInput(10000000, "BNR15", "27609177*", null, null, null, null);


      // Two partial numbers give two ranges joined by or, with a count of 2 × 10^7 = 20000000.
      voidExtendedInput(20000000, "BNR15", "09 177, 09 182",
          "09 177 * , 09 182 *",
          "09 177 000 0000 - 09 177 999 9999 , 09 182 000 0000 - 09 182 999 9999",
          "FELD_BEZ;BW;276091770000001;276091779999999;OR;FELD_BEZ;BW;276091820000001;276091829999999",
          "((FELD_BEZ between 276091770000000 and 276091779999999) or (FELD_BEZ between 276091820000000 and 276091829999999))");
      voidExtendedInput(20000000, "BNR15", "09 177*, 09 182*", null, null, null, null);


    } catch (Exception ex) {
      // Any exception fails the test with its text. The log call keeps the stack trace.
      log(ex);
      fail("Warum Exception: " + ex.toString());
    }
  }


}
