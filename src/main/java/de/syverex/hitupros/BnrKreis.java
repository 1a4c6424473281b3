/*
 * Maps identifier strings to district codes in two independent ways. sstrPartKreisXY runs a
 * 15-character number through an ordered chain of inclusive, lexicographic range checks. It
 * returns the eight-character code of the first range that matches, or hands the input back
 * unchanged when none does. sstrGetCodeLkr looks up a district row of saaCodes_LKR by its number
 * or its short code and returns the number, short code or name chosen by one of the scint mode
 * constants. The lookup relies on sobjCodeTable_LKR, a Hashtable that the first lookup builds from
 * the rows and that every later lookup reuses; the range mapping touches no shared state.
 */
package de.syverex.hitupros;

import java.util.Hashtable;

/**
 * All members are static, so callers use the class directly. The one field assigned at run time is
 * sobjCodeTable_LKR, which is filled on the first call to sstrGetCodeLkr.
 */
public class BnrKreis {

  /**
   * Tests lower <= value <= upper with String.compareTo, so both bounds are inclusive and the
   * order is by character code, not numeric value. For digit strings as long as the bounds this
   * equals numeric order. A shorter prefix sorts lower, so "27603201" is below "276032010000000"
   * and fails the check, while a letter such as 'A' sorts above every digit. Neither argument is
   * trimmed or checked, and a null strCHK throws NullPointerException.
   */
  private static boolean isBetween(String strCHK, String strLL, String strUL)
  {
    if ((strCHK.compareTo(strLL) >= 0) && (strCHK.compareTo(strUL) <= 0))
      return true;
    return false;
  }

  /**
   * Strict lexicographic less-than, used by the early exits in sstrPartKreisXY. A value equal to
   * strUL gives false, so "276110000000000" itself goes on to the range checks. It uses the same
   * character-code ordering as isBetween, so a short digit string such as "2760" counts as less
   * than any 15-digit bound that starts with it.
   */
  private static boolean isLessTo(String strCHK, String strUL)
  {
    if (strCHK.compareTo(strUL) < 0)
      return true;
    return false;
  }

  // Ordnet einer Nummer anhand von Nummernbereichen eine Kreisnummer zu;
  // Nummern ausserhalb aller Bereiche werden unveraendert zurueckgegeben.
  public static String sstrPartKreisXY(int intMode, String strKlntNr)
  {
    // Checks run strictly top to bottom and the first range that contains the number decides the
    // result, so where ranges overlap the earlier line wins and reordering lines can change
    // results. A null input returns null before any comparison. Any other input that no check
    // claims, including empty or non-numeric strings, comes back as the same String object it
    // arrived as.
    if (strKlntNr == null)
      return null;
    // A positive intMode turns on the extra block below; zero or a negative value skips it. Every
    // range in the block lies below 276110000000000, so without the block those numbers are
    // returned unchanged by the early exits that follow. For example, 276040125000000 maps to
    // 27604011 with intMode 1 but comes back as itself with intMode 0.
    if (intMode > 0)
    {
    // Each range spans one eight-digit prefix followed by every seven-digit tail: 276032010000000
    // to 276032019999999 covers all 15-digit numbers starting with 27603201. This prefix and
    // 27603253 on the next line lead to the same code, so 276032535000000 also returns 27603241.
    if ((isBetween(strKlntNr, "276032010000000", "276032019999999"))) return "27603241";
    if ((isBetween(strKlntNr, "276032530000000", "276032539999999"))) return "27603241";
    if ((isBetween(strKlntNr, "276034580000000", "276034589999999"))) return "27603403";
    if ((isBetween(strKlntNr, "276034590000000", "276034599999999"))) return "27603404";
    // One prefix maps to one code here: 276040120000000 up to 276040129999999 gives 27604011,
    // while 276040130000000, one above the upper bound, is not matched by this line.
    if ((isBetween(strKlntNr, "276040120000000", "276040129999999"))) return "27604011";
    // These two ranges are checked again after the block, so numbers starting with 27605313 or
    // 27605354 map to 27605334 whatever intMode is. Inside the block they only return the same
    // code earlier.
    if ((isBetween(strKlntNr, "276053130000000", "276053139999999"))) return "27605334";
    if ((isBetween(strKlntNr, "276053540000000", "276053549999999"))) return "27605334";
    if ((isBetween(strKlntNr, "276064320000000", "276064329999999"))) return "27606411";
    if ((isBetween(strKlntNr, "276066330000000", "276066339999999"))) return "27606611";
    // The block is not sorted by number (27606438 follows 27606633). That has no effect, because
    // every line covers its own distinct eight-digit prefix and none overlap; a new range that
    // does overlap must be placed with the first-match rule in mind.
    if ((isBetween(strKlntNr, "276064380000000", "276064389999999"))) return "27606413";
    // Example with intMode 1: 276071375555555 lies between 276071370000000 and 276071379999999 and
    // returns 27607111. With intMode 0 the same number passes the first exit and is returned
    // unchanged by the second.
    if ((isBetween(strKlntNr, "276071370000000", "276071379999999"))) return "27607111";
    if ((isBetween(strKlntNr, "276072350000000", "276072359999999"))) return "27607211";
    if ((isBetween(strKlntNr, "276073350000000", "276073359999999"))) return "27607312";
    if ((isBetween(strKlntNr, "276073390000000", "276073399999999"))) return "27607315";
    if ((isBetween(strKlntNr, "276073400000000", "276073409999999"))) return "27607317";
    // The 27608 prefixes map to codes with a different second-to-last pair, e.g. 276081255000000
    // returns 27608121 and 276082365000000 returns 27608231; the target is taken from the line,
    // not computed from the input digits.
    if ((isBetween(strKlntNr, "276081250000000", "276081259999999"))) return "27608121";
    if ((isBetween(strKlntNr, "276082150000000", "276082159999999"))) return "27608212";
    if ((isBetween(strKlntNr, "276082260000000", "276082269999999"))) return "27608221";
    if ((isBetween(strKlntNr, "276082360000000", "276082369999999"))) return "27608231";
    if ((isBetween(strKlntNr, "276083150000000", "276083159999999"))) return "27608311";
    if ((isBetween(strKlntNr, "276084250000000", "276084259999999"))) return "27608421";
    // Two neighbouring prefixes can lead to different codes: 276091845000000 returns 27609162
    // while 276091875000000 returns 27609163, so each prefix needs its own line.
    if ((isBetween(strKlntNr, "276091840000000", "276091849999999"))) return "27609162";
    if ((isBetween(strKlntNr, "276091870000000", "276091879999999"))) return "27609163";
    if ((isBetween(strKlntNr, "276092740000000", "276092749999999"))) return "27609261";
    if ((isBetween(strKlntNr, "276092750000000", "276092759999999"))) return "27609262";
    if ((isBetween(strKlntNr, "276092780000000", "276092789999999"))) return "27609263";
    if ((isBetween(strKlntNr, "276093750000000", "276093759999999"))) return "27609362";
    // Four 27609 prefixes in a row, 27609471, 27609472, 27609473 and 27609475, each get their own
    // target; 27609474 is not listed, so 276094745000000 finds no range in this block and is
    // returned unchanged by the second exit.
    if ((isBetween(strKlntNr, "276094710000000", "276094719999999"))) return "27609461";
    if ((isBetween(strKlntNr, "276094720000000", "276094729999999"))) return "27609462";
    if ((isBetween(strKlntNr, "276094730000000", "276094739999999"))) return "27609463";
    if ((isBetween(strKlntNr, "276094750000000", "276094759999999"))) return "27609464";
    if ((isBetween(strKlntNr, "276095710000000", "276095719999999"))) return "27609561";
    if ((isBetween(strKlntNr, "276095730000000", "276095739999999"))) return "27609563";
    if ((isBetween(strKlntNr, "276096710000000", "276096719999999"))) return "27609661";
    if ((isBetween(strKlntNr, "276096780000000", "276096789999999"))) return "27609662";
    if ((isBetween(strKlntNr, "276096790000000", "276096799999999"))) return "27609663";
    if ((isBetween(strKlntNr, "276097720000000", "276097729999999"))) return "27609761";
    // The last three entries follow the 27609772 range out of numeric order. Each covers its own
    // prefix, so their position within the block does not change any result; for example,
    // 276051225000000 and 276051245000000 both return 27605120.
    if ((isBetween(strKlntNr, "276059160000000", "276059169999999"))) return "27605562";
    if ((isBetween(strKlntNr, "276051220000000", "276051229999999"))) return "27605120";
    if ((isBetween(strKlntNr, "276051240000000", "276051249999999"))) return "27605120";
    if ((isBetween(strKlntNr, "276059780000000", "276059789999999"))) return "27605915";
    }

    // First early exit, reached in every mode. Anything sorting below 276053130000000 is returned
    // as is: all numbers with a smaller prefix, the empty string and short digit strings such as
    // "2760". For example, 276010000000000 comes back unchanged.
    if (isLessTo(strKlntNr, "276053130000000")) return strKlntNr;
    // These repeat the block's two 27605334 ranges so that these prefixes map the same way in both
    // modes. They must stay between the two early exits, because the exit below would otherwise
    // return them unchanged.
    if ((isBetween(strKlntNr, "276053130000000", "276053139999999"))) return "27605334";
    if ((isBetween(strKlntNr, "276053540000000", "276053549999999"))) return "27605334";

    // Second early exit. Every number from 276053130000000 upward that sorts below 276110000000000
    // and was not claimed above is returned unchanged. Example with intMode 0: 276064325000000
    // passes the first exit, misses both 27605334 ranges and stops here.
    if (isLessTo(strKlntNr, "276110000000000")) return strKlntNr;

    // Any 15-digit number starting with 27611 maps to 27611000. A bare "27611" never gets here: it
    // is a prefix of the bound, so it sorts below 276110000000000 and was already returned by the
    // exit above.
    if ((isBetween(strKlntNr, "276110000000000", "276119999999999"))) return "27611000";
    
    // The ranges for 27613001 come in pairs whose bounds differ only in the sixth digit, 0 or 9,
    // so 276130725000000 and 276139725000000 map alike. The following 27613 groups keep this
    // pairing, except for the finer 276130520 sub-ranges, whose 9 counterpart is one whole-prefix
    // range further down.
    if ((isBetween(strKlntNr, "276130720000000", "276130729999999"))) return "27613001";
    if ((isBetween(strKlntNr, "276139720000000", "276139729999999"))) return "27613001";
    if ((isBetween(strKlntNr, "276130510000000", "276130519999999"))) return "27613001";
    if ((isBetween(strKlntNr, "276139510000000", "276139519999999"))) return "27613001";
    if ((isBetween(strKlntNr, "276130530000000", "276130539999999"))) return "27613001";
    if ((isBetween(strKlntNr, "276139530000000", "276139539999999"))) return "27613001";

    // Example: 276130035000000 falls into 276130030000000 to 276130039999999 and returns 27613002,
    // and its pair 276139035000000 returns the same code from the next line.
    if ((isBetween(strKlntNr, "276130030000000", "276130039999999"))) return "27613002";
    if ((isBetween(strKlntNr, "276139030000000", "276139039999999"))) return "27613002";
    // 27613003 gathers three paired prefixes, 2761307 4, 2761300 6 and 2761305 8 with 0 or 9 in
    // sixth place, e.g. 276139585000000 returns 27613003.
    if ((isBetween(strKlntNr, "276130740000000", "276130749999999"))) return "27613003";
    if ((isBetween(strKlntNr, "276139740000000", "276139749999999"))) return "27613003";
    if ((isBetween(strKlntNr, "276130060000000", "276130069999999"))) return "27613003";
    if ((isBetween(strKlntNr, "276139060000000", "276139069999999"))) return "27613003";
    if ((isBetween(strKlntNr, "276130580000000", "276130589999999"))) return "27613003";
    if ((isBetween(strKlntNr, "276139580000000", "276139589999999"))) return "27613003";
    // With the first match deciding, 276130765000000 stops here and returns 27613004; any line
    // further down that covers the same prefix is not reached for that number.
    if ((isBetween(strKlntNr, "276130760000000", "276130769999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276139760000000", "276139769999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276130600000000", "276130609999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276139600000000", "276139609999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276130540000000", "276130549999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276139540000000", "276139549999999"))) return "27613004";
    if ((isBetween(strKlntNr, "276130760000000", "276130769999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276139760000000", "276139769999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276130600000000", "276130609999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276139600000000", "276139609999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276130540000000", "276130549999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276139540000000", "276139549999999"))) return "27613005";
    if ((isBetween(strKlntNr, "276130040000000", "276130049999999"))) return "27613006";
    if ((isBetween(strKlntNr, "276139040000000", "276139049999999"))) return "27613006";
    if ((isBetween(strKlntNr, "276130730000000", "276130739999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276139730000000", "276139739999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276130050000000", "276130059999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276139050000000", "276139059999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276130570000000", "276130579999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276139570000000", "276139579999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276130610000000", "276130619999999"))) return "27613007";
    if ((isBetween(strKlntNr, "276139610000000", "276139619999999"))) return "27613007";
    // 27613008 is reached through four whole-prefix pairs and through the 276130520 blocks listed
    // after them, e.g. 276139595000000 returns 27613008.
    if ((isBetween(strKlntNr, "276130750000000", "276130759999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276139750000000", "276139759999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130010000000", "276130019999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276139010000000", "276139019999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130590000000", "276130599999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276139590000000", "276139599999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130620000000", "276130629999999"))) return "27613008";
    if ((isBetween(strKlntNr, "276139620000000", "276139629999999"))) return "27613008";
    // From here ranges split the 276130520 prefix into blocks of 10,000 numbers keyed by the two
    // digits after it: 276130520010000 to 276130520019999 is block 01. The blocks listed for
    // 27613008 and 27613009 do not cover every pair, so a number in an unlisted block, such as
    // 276130520060000 in block 06, reaches the end and is returned unchanged.
    if ((isBetween(strKlntNr, "276130520010000", "276130520019999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520080000", "276130520089999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520160000", "276130520169999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520200000", "276130520209999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520260000", "276130520269999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520390000", "276130520399999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520460000", "276130520469999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520490000", "276130520499999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520780000", "276130520789999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520830000", "276130520839999"))) return "27613008";
    if ((isBetween(strKlntNr, "276130520980000", "276130520989999"))) return "27613008";
    // 27613009 lists its whole-prefix pairs first, then single 276130520 blocks, then wider spans
    // of blocks. Their order among themselves has no effect, as none of them overlap each other or
    // the blocks given to 27613008.
    if ((isBetween(strKlntNr, "276130710000000", "276130719999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276139710000000", "276139719999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130020000000", "276130029999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276139020000000", "276139029999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130560000000", "276130569999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276139560000000", "276139569999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130550000000", "276130559999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276139550000000", "276139559999999"))) return "27613009";
    // Blocks 02 to 05 each get their own line; block 06 is skipped, and 07 follows, so
    // 276130520075000 returns 27613009 while 276130520065000 matches no range.
    if ((isBetween(strKlntNr, "276130520020000", "276130520029999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520030000", "276130520039999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520040000", "276130520049999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520050000", "276130520059999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520070000", "276130520079999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520100000", "276130520109999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520110000", "276130520119999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520120000", "276130520129999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520130000", "276130520139999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520150000", "276130520159999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520170000", "276130520179999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520180000", "276130520189999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520190000", "276130520199999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520210000", "276130520219999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520220000", "276130520229999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520240000", "276130520249999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520250000", "276130520259999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520400000", "276130520409999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520420000", "276130520429999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520440000", "276130520449999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520450000", "276130520459999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520470000", "276130520479999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520480000", "276130520489999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520790000", "276130520799999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520820000", "276130520829999"))) return "27613009";
    // Span ranges cover several blocks at once: 276130520280000 to 276130520389999 takes blocks 28
    // through 38, so 276130520335000 returns 27613009, while block 39 just above belongs to
    // 27613008. The next two lines take blocks 50 to 74 and 85 to 97 in the same way.
    if ((isBetween(strKlntNr, "276130520280000", "276130520389999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520500000", "276130520749999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130520850000", "276130520979999"))) return "27613009";
    // The whole 27613952 prefix maps to 27613009 in one range, whereas its 276130520 counterpart
    // is split block by block between 27613008 and 27613009.
    if ((isBetween(strKlntNr, "276139520000000", "276139529999999"))) return "27613009";
    if ((isBetween(strKlntNr, "276130760000000", "276130769999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276139760000000", "276139769999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276130600000000", "276130609999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276139600000000", "276139609999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276130540000000", "276130549999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276139540000000", "276139549999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276130040000000", "276130049999999"))) return "27613010";
    if ((isBetween(strKlntNr, "276139040000000", "276139049999999"))) return "27613010";

    // The 27614 group maps several unrelated eight-digit prefixes to one code each, listed by
    // target code rather than in numeric order; for example, 276142645000000 and 276146255000000
    // both return 27614625.
    if ((isBetween(strKlntNr, "276146250000000", "276146259999999"))) return "27614625";
    if ((isBetween(strKlntNr, "276142640000000", "276142649999999"))) return "27614625";
    if ((isBetween(strKlntNr, "276142720000000", "276142729999999"))) return "27614625";
    if ((isBetween(strKlntNr, "276142920000000", "276142929999999"))) return "27614625";
    // 276145115000000 and 276141615000000 both return 27614511; the first prefix matches the
    // target's digits, the second does not, so targets cannot be derived from the input.
    if ((isBetween(strKlntNr, "276145110000000", "276145119999999"))) return "27614511";
    if ((isBetween(strKlntNr, "276141610000000", "276141619999999"))) return "27614511";
    if ((isBetween(strKlntNr, "276146120000000", "276146129999999"))) return "27614612";
    if ((isBetween(strKlntNr, "276142620000000", "276142629999999"))) return "27614612";
    // 27614521 collects five prefixes, one from 2761452 and four from 276141 (71, 81, 88, 91),
    // e.g. 276141885000000 returns 27614521.
    if ((isBetween(strKlntNr, "276145210000000", "276145219999999"))) return "27614521";
    if ((isBetween(strKlntNr, "276141710000000", "276141719999999"))) return "27614521";
    if ((isBetween(strKlntNr, "276141810000000", "276141819999999"))) return "27614521";
    if ((isBetween(strKlntNr, "276141880000000", "276141889999999"))) return "27614521";
    if ((isBetween(strKlntNr, "276141910000000", "276141919999999"))) return "27614521";
    // 27614626 takes 27614626 and three 276142 prefixes, 63, 84 and 86; 276142855000000 sits
    // between them but belongs to 27614627 a few lines down.
    if ((isBetween(strKlntNr, "276146260000000", "276146269999999"))) return "27614626" ;
    if ((isBetween(strKlntNr, "276142630000000", "276142639999999"))) return "27614626";
    if ((isBetween(strKlntNr, "276142840000000", "276142849999999"))) return "27614626";
    if ((isBetween(strKlntNr, "276142860000000", "276142869999999"))) return "27614626";

    // Three prefixes map to 27614729 here, 27614729 itself plus 27614379 and 27614383, so
    // 276143835000000 returns 27614729 from this point in the chain.
    if ((isBetween(strKlntNr, "276147290000000", "276147299999999"))) return "27614729";
    if ((isBetween(strKlntNr, "276143790000000", "276143799999999"))) return "27614729";
    if ((isBetween(strKlntNr, "276143830000000", "276143839999999"))) return "27614729"; 
    // 27614627 takes 27614627, 27614280 and 27614285, e.g. 276142805000000 returns 27614627.
    if ((isBetween(strKlntNr, "276146270000000", "276146279999999"))) return "27614627";
    if ((isBetween(strKlntNr, "276142800000000", "276142809999999"))) return "27614627";
    if ((isBetween(strKlntNr, "276142850000000", "276142859999999"))) return "27614627";

    // 27614522 collects one 2761452 range and three from 276141 and 276143, e.g. 276143755000000
    // returns 27614522.
    if ((isBetween(strKlntNr, "276145220000000", "276145229999999"))) return "27614522";
    if ((isBetween(strKlntNr, "276141770000000", "276141779999999"))) return "27614522";
    if ((isBetween(strKlntNr, "276141820000000", "276141829999999"))) return "27614522";
    if ((isBetween(strKlntNr, "276143750000000", "276143759999999"))) return "27614522";
    // 27614730 takes 27614730, 27614374 and 27614389; 276143745000000 returns 27614730, while its
    // neighbour 276143755000000 was already claimed by 27614522 above.
    if ((isBetween(strKlntNr, "276147300000000", "276147309999999"))) return "27614730";
    if ((isBetween(strKlntNr, "276143740000000", "276143749999999"))) return "27614730";
    if ((isBetween(strKlntNr, "276143890000000", "276143899999999"))) return "27614730";
    
    // 27614628 takes 27614628, 27614287 and 27614290, e.g. 276142905000000 returns 27614628.
    if ((isBetween(strKlntNr, "276146280000000", "276146289999999"))) return "27614628";
    if ((isBetween(strKlntNr, "276142870000000", "276142879999999"))) return "27614628";
    if ((isBetween(strKlntNr, "276142900000000", "276142909999999"))) return "27614628";
    // 276145235000000, 276141665000000 and 276141785000000 all return 27614523.
    if ((isBetween(strKlntNr, "276145230000000", "276145239999999"))) return "27614523";
    if ((isBetween(strKlntNr, "276141660000000", "276141669999999"))) return "27614523";
    if ((isBetween(strKlntNr, "276141780000000", "276141789999999"))) return "27614523";
    // 27614524 collects 27614524 and three 276141 prefixes, 67, 73 and 93, e.g. 276141935000000
    // returns 27614524.
    if ((isBetween(strKlntNr, "276145240000000", "276145249999999"))) return "27614524";
    if ((isBetween(strKlntNr, "276141670000000", "276141679999999"))) return "27614524";
    if ((isBetween(strKlntNr, "276141730000000", "276141739999999"))) return "27614524";
    if ((isBetween(strKlntNr, "276141930000000", "276141939999999"))) return "27614524";
    // 276147135000000 and 276143655000000 return 27614713 from these lines.
    if ((isBetween(strKlntNr, "276147130000000", "276147139999999"))) return "27614713";
    if ((isBetween(strKlntNr, "276147290000000", "276147299999999"))) return "27614713";
    if ((isBetween(strKlntNr, "276143650000000", "276143659999999"))) return "27614713";
    if ((isBetween(strKlntNr, "276143790000000", "276143799999999"))) return "27614713";
    if ((isBetween(strKlntNr, "276143830000000", "276143839999999"))) return "27614713";

    // The 27615 group follows the same first-match chain; numbers starting with 27615001 or
    // 27615101 return 27615001, e.g. 276151015000000.
    if ((isBetween(strKlntNr, "276150010000000", "276150019999999"))) return "27615001";
    if ((isBetween(strKlntNr, "276151010000000", "276151019999999"))) return "27615001";
    // From here the 276151510 prefix is split into 10,000-number blocks keyed by the next two
    // digits, spread across 27615001, 27615082, 27615086 and 27615091 in no numeric order. The
    // listed blocks run from 01 to 69, so block 00 and anything from block 70 up, e.g.
    // 276151510700000, reach the end and come back unchanged.
    if ((isBetween(strKlntNr, "276151510040000", "276151510049999"))) return "27615001";
    if ((isBetween(strKlntNr, "276151510510000", "276151510519999"))) return "27615001";
    if ((isBetween(strKlntNr, "276151510400000", "276151510409999"))) return "27615001";
    if ((isBetween(strKlntNr, "276151510530000", "276151510539999"))) return "27615001";
    if ((isBetween(strKlntNr, "276151510600000", "276151510609999"))) return "27615001";
    // 27615002 and 27615003 each take their own prefix plus one other, e.g. 276152025000000
    // returns 27615002 and 276153035000000 returns 27615003.
    if ((isBetween(strKlntNr, "276150020000000", "276150029999999"))) return "27615002";
    if ((isBetween(strKlntNr, "276152020000000", "276152029999999"))) return "27615002";
    if ((isBetween(strKlntNr, "276150030000000", "276150039999999"))) return "27615003";
    if ((isBetween(strKlntNr, "276153030000000", "276153039999999"))) return "27615003";
    if ((isBetween(strKlntNr, "276150810000000", "276150819999999"))) return "27615081";
    // This range is ten times wider than its neighbours: 276153700000000 to 276153799999999 covers
    // every number starting with 2761537, so 276153745000000 returns 27615081.
    if ((isBetween(strKlntNr, "276153700000000", "276153799999999"))) return "27615081";

    // 27615082 combines the whole prefixes 27615082, 27615154 and 27615159 with a run of 276151510
    // blocks below, e.g. 276151595000000 returns 27615082.
    if ((isBetween(strKlntNr, "276150820000000", "276150829999999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151540000000", "276151549999999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151590000000", "276151599999999"))) return "27615082";
    // Blocks 01 and 02 of the 276151510 prefix. Block 03 belongs to 27615091 further down, so
    // 276151510035000 passes these lines and is matched later.
    if ((isBetween(strKlntNr, "276151510010000", "276151510019999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510020000", "276151510029999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510060000", "276151510069999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510100000", "276151510109999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510110000", "276151510119999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510140000", "276151510149999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510150000", "276151510159999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510190000", "276151510199999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510200000", "276151510209999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510220000", "276151510229999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510260000", "276151510269999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510320000", "276151510329999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510330000", "276151510339999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510370000", "276151510379999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510390000", "276151510399999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510410000", "276151510419999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510420000", "276151510429999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510440000", "276151510449999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510460000", "276151510469999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510490000", "276151510499999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510580000", "276151510589999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510590000", "276151510599999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510630000", "276151510639999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510670000", "276151510679999"))) return "27615082";
    if ((isBetween(strKlntNr, "276151510680000", "276151510689999"))) return "27615082";

    // 27615083 takes 27615083, 27615355 and 27615362, e.g. 276153625000000 returns 27615083.
    if ((isBetween(strKlntNr, "276150830000000", "276150839999999"))) return "27615083";
    if ((isBetween(strKlntNr, "276153550000000", "276153559999999"))) return "27615083";
    if ((isBetween(strKlntNr, "276153620000000", "276153629999999"))) return "27615083";
    // 276152685000000 lies in 276152680000000 to 276152689999999 and returns 27615084.
    if ((isBetween(strKlntNr, "276150840000000", "276150849999999"))) return "27615084";
    if ((isBetween(strKlntNr, "276152560000000", "276152569999999"))) return "27615084";
    if ((isBetween(strKlntNr, "276152680000000", "276152689999999"))) return "27615084";
    // 27615085 draws on whole prefixes (27615085, 27615369, 27615364, 27615357) and on the
    // 276153520 blocks that follow.
    if ((isBetween(strKlntNr, "276150850000000", "276150859999999"))) return "27615085" ;
    if ((isBetween(strKlntNr, "276153690000000", "276153699999999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153640000000", "276153649999999"))) return "27615085";

    if ((isBetween(strKlntNr, "276153570000000", "276153579999999"))) return "27615085";
    // The 276153520 prefix is divided into 10,000-number blocks like 276151510. Blocks 07, 08, 24,
    // 28, 29, 31, 40 and 44 give 27615085, and every other block from 01 to 43 gives 27615089
    // below. Blocks 00 and 45 to 99 are not listed and no range covers the whole 27615352 prefix,
    // so 276153520450000 is returned unchanged.
    if ((isBetween(strKlntNr, "276153520070000", "276153520079999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520440000", "276153520449999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520080000", "276153520089999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520240000", "276153520249999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520280000", "276153520289999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520290000", "276153520299999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520310000", "276153520319999"))) return "27615085";
    if ((isBetween(strKlntNr, "276153520400000", "276153520409999"))) return "27615085";

    // 27615086 takes 27615086 and 27615358, e.g. 276153585000000 returns 27615086.
    if ((isBetween(strKlntNr, "276150860000000", "276150869999999"))) return "27615086";
    if ((isBetween(strKlntNr, "276153580000000", "276153589999999"))) return "27615086";
    // Blocks 12, 21, 30, 31, 34, 35, 45, 52, 54 and 66 of 276151510 map to 27615086. They are
    // listed out of order, which does not matter because no two block ranges overlap.
    if ((isBetween(strKlntNr, "276151510120000", "276151510129999"))) return "27615086" ;
    if ((isBetween(strKlntNr, "276151510300000", "276151510309999"))) return "27615086" ;
    if ((isBetween(strKlntNr, "276151510310000", "276151510319999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510350000", "276151510359999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510450000", "276151510459999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510210000", "276151510219999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510340000", "276151510349999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510660000", "276151510669999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510520000", "276151510529999"))) return "27615086";
    if ((isBetween(strKlntNr, "276151510540000", "276151510549999"))) return "27615086";
    // 27615087 takes 27615087, 27615260 and 27615266, e.g. 276152665000000 returns 27615087.
    if ((isBetween(strKlntNr, "276150870000000", "276150879999999"))) return "27615087";
    if ((isBetween(strKlntNr, "276152600000000", "276152609999999"))) return "27615087";
    if ((isBetween(strKlntNr, "276152660000000", "276152669999999"))) return "27615087" ;
    // 27615088 takes 27615088, 27615265 and 27615261, e.g. 276152615000000 returns 27615088.
    if ((isBetween(strKlntNr, "276150880000000", "276150889999999"))) return "27615088" ;
    if ((isBetween(strKlntNr, "276152650000000", "276152659999999"))) return "27615088";
    if ((isBetween(strKlntNr, "276152610000000", "276152619999999"))) return "27615088";
    // 27615089 takes its own prefix, 27615367, the whole 27615153 prefix and the 276153520 blocks
    // listed next, e.g. 276151535000000 returns 27615089.
    if ((isBetween(strKlntNr, "276150890000000", "276150899999999"))) return "27615089" ;

    if ((isBetween(strKlntNr, "276153670000000", "276153679999999"))) return "27615089";
    if ((isBetween(strKlntNr, "276151530000000", "276151539999999"))) return "27615089";

    // Consecutive blocks such as 01 to 06 get one line each; a single span from 276153520010000 to
    // 276153520069999 would match the same numbers, as the span ranges for 276130520 do.
    if ((isBetween(strKlntNr, "276153520010000", "276153520019999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520020000", "276153520029999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520030000", "276153520039999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520040000", "276153520049999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520050000", "276153520059999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520060000", "276153520069999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520090000", "276153520099999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520100000", "276153520109999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520110000", "276153520119999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520120000", "276153520129999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520130000", "276153520139999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520140000", "276153520149999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520150000", "276153520159999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520160000", "276153520169999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520170000", "276153520179999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520180000", "276153520189999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520190000", "276153520199999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520200000", "276153520209999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520210000", "276153520219999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520220000", "276153520229999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520230000", "276153520239999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520250000", "276153520259999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520260000", "276153520269999"))) return "27615089"; 
    if ((isBetween(strKlntNr, "276153520270000", "276153520279999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520300000", "276153520309999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520320000", "276153520329999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520330000", "276153520339999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520340000", "276153520349999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520350000", "276153520359999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520360000", "276153520369999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520370000", "276153520379999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520380000", "276153520389999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520390000", "276153520399999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520410000", "276153520419999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520420000", "276153520429999"))) return "27615089";
    if ((isBetween(strKlntNr, "276153520430000", "276153520439999"))) return "27615089";
    // 27615090 takes 27615090 and 27615363, e.g. 276153635000000 returns 27615090.
    if ((isBetween(strKlntNr, "276150900000000", "276150909999999"))) return "27615090";
    if ((isBetween(strKlntNr, "276153630000000", "276153639999999"))) return "27615090";
    // 27615091 takes its own prefix, the whole 27615171 prefix and the largest set of 276151510
    // blocks, e.g. 276151510695000 in block 69, the highest block listed.
    if ((isBetween(strKlntNr, "276150910000000", "276150919999999"))) return "27615091";

    if ((isBetween(strKlntNr, "276151710000000", "276151719999999"))) return "27615091" ;

    // Blocks here are unsorted (69 sits between 09 and 13, 17 comes last). A block added here must
    // not already be listed for 27615001, 27615082 or 27615086, or the earlier line will claim it
    // first.
    if ((isBetween(strKlntNr, "276151510030000", "276151510039999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510070000", "276151510079999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510080000", "276151510089999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510090000", "276151510099999"))) return "27615091" ;
    if ((isBetween(strKlntNr, "276151510690000", "276151510699999"))) return "27615091" ;
    if ((isBetween(strKlntNr, "276151510130000", "276151510139999"))) return "27615091" ;
    if ((isBetween(strKlntNr, "276151510240000", "276151510249999"))) return "27615091" ;
    if ((isBetween(strKlntNr, "276151510250000", "276151510259999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510280000", "276151510289999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510290000", "276151510299999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510380000", "276151510389999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510470000", "276151510479999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510550000", "276151510559999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510560000", "276151510569999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510570000", "276151510579999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510360000", "276151510369999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510610000", "276151510619999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510650000", "276151510659999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510050000", "276151510059999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510160000", "276151510169999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510180000", "276151510189999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510230000", "276151510239999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510270000", "276151510279999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510430000", "276151510439999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510480000", "276151510489999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510500000", "276151510509999"))) return "27615091" ;
    if ((isBetween(strKlntNr, "276151510620000", "276151510629999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510640000", "276151510649999"))) return "27615091";
    if ((isBetween(strKlntNr, "276151510170000", "276151510179999"))) return "27615091";

    // Fall-through for everything past the second early exit that no range claims, e.g.
    // 276160000000000, or "X1", which sorts above every digit string. The input object itself is
    // returned, not a copy.
    return strKlntNr;
  }


  /**
   * Mode selectors for sstrGetCodeLkr: 1 reads strThisCodeNr, 2 strThisCode and 3 strThisCodeText
   * of the matched entry. They are switch labels, not column indexes into saaCodes_LKR rows, which
   * run from 0 to 2; any other value leaves the result null.
   */
  public static final int scintCodenr    = 1;
  public static final int scintCodekurz  = 2;
  public static final int scintCodetext  = 3;

  // Kreisnummer, Kurzzeichen, Bezeichnung
  public static final String[][] saaCodes_LKR = {
    {"1001", "FL", "Flensburg, Stadt" }, 
    {"1002", "KI", "Kiel, Stadt" }, 
    {"1003", "HL", "Lübeck, Stadt" }, 
    {"1004", "NMS", "Neumünster, Stadt" }, 
  // SCHLESWIG-HOLSTEIN
    {"1051", "HEI", "Dithmarschen" }, 
    {"1053", "RZ", "Herzogtum Lauenburg" }, 
    {"1054", "NF", "Nordfriesland" }, 
    {"1055", "OH", "Ostholstein" }, 
    {"1056", "PI", "Pinneberg" }, 
    {"1057", "PLÖ", "Plön" }, 
    {"1058", "RD", "Rendsburg-Eckernförde" }, 
    {"1059", "SL", "Schleswig-Flensburg" }, 
    {"1060", "SE", "Segeberg" }, 
    {"1061", "IZ", "Steinburg" }, 
    {"1062", "OD", "Stormarn" }, 
  // Hamburg
    {"2000", "HH", "Hamburg, Stadt" }, 
  // NIEDERSACHSEN
    {"3101", "BS", "Braunschweig, Stadt" }, 
    {"3102", "SZ", "Salzgitter, Stadt" }, 
    {"3103", "WOB", "Wolfsburg, Stadt" }, 
    {"3151", "GF", "Gifhorn" }, 
    {"3152", "GÖ0", "Göttingen (alt)" }, 
    {"3153", "GS", "Goslar" }, 
    {"3154", "HE", "Helmstedt" }, 
    {"3155", "NOM", "Northeim" }, 
    {"3156", "OHA", "Osterode a. Harz (ab 1.11.16 zu Göttingen)" }, 
    {"3157", "PE", "Peine" }, 
    {"3158", "WF", "Wolfenbüttel"  }, 
    {"3159", "GÖ", "Göttingen"  }, 
  // 3201 Hannover Region
    {"3201", "H1", "Hannover, Stadt" }, 
    {"3241", "H" , "Hannover, Region"  }, // Region zählt hier zum Landkreis
    {"3251", "DH", "Diepholz" }, 
    {"3252", "HM", "Hameln-Pyrmont" }, 
    {"3253", "H2", "Hannover, Landkreis" }, 
    {"3254", "HI", "Hildesheim" }, 
    {"3255", "HOL", "Holzminden" }, 
    {"3256", "NI", "Nienburg a.d. Weser" }, 
    {"3257", "SHG", "Schaumburg" }, 
  // 3351 Lüneburg Region
    {"3351", "CE", "Celle" }, 
    {"3352", "CUX", "Cuxhaven" }, 
    {"3353", "WL", "Harburg" }, 
    {"3354", "DAN", "Lüchow-Dannenberg" }, 
    {"3355", "LG", "Lüneburg" }, 
    {"3356", "OHZ", "Osterholz" }, 
    {"3357", "ROW", "Rotenburg (Wümme)" }, 
    {"3358", "HK", "Heidekreis" }, 
    {"3359", "STD", "Stade" }, 
    {"3360", "UE", "Uelzen" }, 
    {"3361", "VER", "Verden" }, 
  // 3401 Weser-Ems Region
    {"3401", "DEL", "Delmenhorst, Stadt" }, 
    {"3402", "EMD", "Emden, Stadt" }, 
    {"3403", "OL", "Oldenburg, Stadt" }, 
    {"3404", "OS", "Osnabrück, Stadt" }, 
    {"3405", "WHV", "Wilhelmshaven, Stadt" }, 
    {"3451", "WST", "Ammerland" }, 
    {"3452", "AUR", "Aurich" }, 
    {"3453", "CLP", "Cloppenburg" }, 
    {"3454", "EL", "Emsland" }, 
    {"3455", "FRI", "Friesland" }, 
    {"3456", "NOH", "Grafschaft Bentheim" }, 
    {"3457", "LER", "Leer" }, 
    {"3458", "OL1", "Oldenburg" }, 
    {"3459", "OS1", "Osnabrück" }, 
    {"3460", "VEC", "Vechta" }, 
    {"3461", "BRA", "Wesermarsch" }, 
    {"3462", "WTM", "Wittmund" }, 
  // Bremen
    {"4011", "HB", "Bremen, Stadt" }, 
    {"4012", "HB1", "Bremerhaven, Stadt" }, 
    // NRW 
    // 5111 = DÜSSELDORF, Region
    {"5111", "D", "Düsseldorf, Stadt" }, 
    {"5112", "DU", "Duisburg, Stadt" }, 
    {"5113", "E", "Essen, Stadt" }, 
    {"5114", "KR", "Krefeld, Stadt" }, 
    {"5116", "MG", "Mönchengladbach, Stadt" }, 
    {"5117", "MH", "Mülheim a.d. Ruhr, Stadt" }, 
    {"5119", "OB", "Oberhausen, Stadt" }, 
    {"5120", "RS", "Remscheid, Stadt" }, 
    {"5122", "SG", "Solingen, Stadt" }, 
    {"5124", "W", "Wuppertal, Stadt" }, 
    {"5154", "KLE", "Kleve" }, 
    {"5158", "ME", "Mettmann" }, 
    {"5162", "NE", "Neuss" }, 
    {"5166", "VIE", "Viersen" }, 
    {"5170", "WES", "Wesel" }, 
    // 5334 = KÖLN, Region
    {"5314", "BN", "Bonn, Stadt" }, 
    {"5315", "K", "Köln, Stadt" }, 
    {"5316", "LEV", "Leverkusen, Stadt" }, 
    {"5334", "AC" , "Aachen, Städteregion" }, // Region zählt hier zum Landkreis
    {"5358", "DN", "Düren" }, 
    {"5362", "BM", "Erftkreis" }, 
    {"5366", "EU", "Euskirchen" }, 
    {"5370", "HS", "Heinsberg" }, 
    {"5374", "GM", "Oberbergischer Kreis" }, 
    {"5378", "GL", "Rheinisch-Bergischer Kreis" }, 
    {"5382", "SU", "Rhein-Sieg-Kreis" }, 
    // 5512 = MÜNSTER, Region
    {"5512", "BOT", "Bottrop, Stadt" }, 
    {"5513", "GE", "Gelsenkirchen, Stadt" }, 
    {"5515", "MS", "Münster, Stadt" }, 
    {"5554", "BOR", "Borken" }, 
    {"5558", "COE", "Coesfeld" }, 
    {"5562", "RE", "Recklinghausen" }, 
    {"5566", "ST", "Steinfurt" }, 
    {"5570", "WAF", "Warendorf" }, 
    // 5711 = BIELEFELD, Region
    {"5711", "BI", "Bielefeld, Stadt" }, 
    {"5754", "GT", "Gütersloh" }, 
    {"5758", "HF", "Herford" }, 
    {"5762", "HX", "Höxter" }, 
    {"5766", "LIP", "Lippe" }, 
    {"5770", "MI", "Minden-Lübbecke" }, 
    {"5774", "PB", "Paderborn" }, 
    // 5911 = BOCHUM, Region
    {"5911", "BO", "Bochum, Stadt" }, 
    {"5913", "DO", "Dortmund, Stadt" }, 
    {"5914", "HA", "Hagen, Stadt" }, 
    {"5915", "HAM", "Hamm, Stadt" }, 
    {"5916", "HER", "Herne, Stadt" }, 
    {"5954", "EN", "Ennepe-Ruhr-Kreis" }, 
    {"5958", "HSK", "Hochsauerlandkreis" }, 
    {"5962", "MK", "Märkischer Kreis" }, 
    {"5966", "OE", "Olpe" }, 
    {"5970", "SI", "Siegen-Wittgenstein" }, 
    {"5974", "SO", "Soest" }, 
    {"5978", "UN", "Unna" }, 
    // HESSEN
    // 6411 = DARMSTADT Region
    {"6411", "DA", "Darmstadt, Stadt" }, 
    {"6412", "F", "Frankfurt a. Main, Stadt" }, 
    {"6413", "OF", "Offenbach a. Main, Stadt" }, 
    {"6414", "WI", "Wiesbaden, Stadt" }, 
    {"6431", "HP", "Bergstraße" }, 
    {"6432", "DA1", "Darmstadt-Dieburg" }, 
    {"6433", "GG", "Groß-Gerau" }, 
    {"6434", "HG", "Hochtaunuskreis" }, 
    {"6435", "MKK", "Main-Kinzig-Kreis" }, 
    {"6436", "MTK", "Main-Taunus-Kreis" }, 
    {"6437", "ERB", "Odenwaldkreis" }, 
    {"6438", "OF1", "Offenbach a. Main" }, 
    {"6439", "RÜD", "Rheingau-Taunus-Kreis" }, 
    {"6440", "FB", "Wetteraukreis" }, 
    // 6531 = GIEßEN, Region
    {"6531", "GI" , "Gießen" },    // Region zählt hier zum Landkreis
    {"6532", "LDK", "Lahn-Dill-Kreis" }, 
    {"6533", "LM", "Limburg-Weilburg" }, 
    {"6534", "MR", "Marburg-Biedenkopf" }, 
    {"6535", "VB", "Vogelsbergkreis" }, 
    {"6611", "KS", "Kassel, Stadt" }, 
    // 6631 = KASSEL Region
    {"6631", "FD", "Fulda" }, 
    {"6632", "HEF", "Hersfeld-Rotenburg" }, 
    {"6633", "KS1", "Kassel" }, // Region zählt hier zum Landkreis
    {"6634", "HR", "Schwalm-Eder-Kreis" }, 
    {"6635", "KB", "Waldeck-Frankenberg" }, 
    {"6636", "ESW", "Werra-Meißner-Kreis" }, 
    // RHEINLAND-PFALZ Region Koblenz
    {"7111", "MYK", "Koblenz, Stadt" }, 
    {"7131", "AW", "Ahrweiler" }, 
    {"7132", "AK", "Altenkirchen i. Westerwald" }, 
    {"7133", "KH", "Bad Kreuznach" }, 
    {"7134", "BIR", "Birkenfeld" }, 
    {"7135", "COC", "Cochem-Zell" }, 
    {"7137", "MYK1", "Mayen-Koblenz" }, 
    {"7138", "NR", "Neuwied" }, 
    {"7140", "SIM", "Rhein-Hunsrück-Kreis" }, 
    {"7141", "EMS", "Rhein-Lahn-Kreis" }, 
    {"7143", "WW", "Westerwaldkreis" }, 
    // Region Trier
    {"7211", "TR", "Trier, Stadt" }, 
    {"7231", "WILL", "Bernkastel-Wittlich" }, 
    {"7232", "BIT", "Eifelkreis Bitburg-Prüm" }, 
    {"7233", "DAU", "Vulkaneifel" }, 
    {"7235", "TR1", "Trier-Saarburg" }, 
    // Region Rheinpfalz
    {"7311", "FT", "Frankenthal (Pfalz), Stadt" }, 
    {"7312", "KL", "Kaiserslautern, Stadt" }, 
    {"7313", "LD", "Landau i.d. Pfalz, Stadt" }, 
    {"7314", "LU", "Ludwigshafen a. Rhein, Stadt" }, 
    {"7315", "MZ", "Mainz, Stadt" }, 
    {"7316", "NW", "Neustadt a.d. Weinstraße, Stadt" }, 
    {"7317", "PS", "Pirmasens, Stadt" }, 
    {"7318", "SP", "Speyer, Stadt" }, 
    {"7319", "WO", "Worms, Stadt" }, 
    {"7320", "ZW", "Zweibrücken, Stadt" }, 
    {"7331", "AZ", "Alzey-worms" }, 
    {"7332", "DÜW", "Bad Dürkheim" }, 
    {"7333", "KIB", "Donnersbergkreis" }, 
    {"7334", "GER", "Germersheim" }, 
    {"7335", "KL1", "Kaiserslautern" }, 
    {"7336", "KUS", "Kusel" }, 
    {"7337", "SÜW", "Südliche Weinstraße" }, 
    {"7338", "RP", "Rhein-Pfalz" }, 
    {"7339", "MZ1", "Mainz-Bingen" }, 
    {"7340", "PS1", "Pirmasens" }, 
    // BADEN-WÜRTTEMBERG - Region Stuttgart
    {"8111", "S", "Stuttgart, Stadt" }, 
    {"8115", "BB", "Böblingen" }, 
    {"8116", "ES", "Esslingen" }, 
    {"8117", "GP", "Göppingen" }, 
    {"8118", "LB", "Ludwigsburg" }, 
    {"8119", "WN", "Rems-Murr-Kreis" }, 
    // Region Heilbronn
    {"8121", "HN", "Heilbronn, Stadt" }, 
    {"8125", "HN1", "Heilbronn" }, 
    {"8126", "KÜN", "Hohenlohekreis" }, 
    {"8127", "SHA", "Schwäbisch Hall" }, 
    {"8128", "TBB", "Main-Tauber-Kreis" }, 
    // Region Ostwürttemberg
    {"8135", "HDH", "Heidenheim" }, 
    {"8136", "AA", "Ostalbkreis" }, 
    // Region Karlsruhe
    {"8211", "BAD", "Baden-Baden, Stadt" }, 
    {"8212", "KA", "Karlsruhe, Stadt" }, 
    {"8215", "KA1", "Karlsruhe" }, 
    {"8216", "RA", "Rastatt" }, 
    // Region Rhein-Neckar
    {"8221", "HD", "Heidelberg, Stadt" }, 
    {"8222", "MA", "Mannheim, Stadt" }, 
    {"8225", "MOS", "Neckar-Odenwald-Kreis" }, 
    {"8226", "HD1", "Rhein-Neckar-Kreis" }, 
    // Region Nordschwarzwald
    {"8231", "PF", "Pforzheim, Stadt" }, 
    {"8235", "CW", "Calw" }, 
    {"8236", "PF1", "Enzkreis" }, 
    {"8237", "FDS", "Freudenstadt" }, 
    // Region Südlicher Oberrhein
    // Teritorium Freiburg
    {"8311", "FR", "Freiburg i. Breisgau, Stadt" }, 
    {"8315", "FR1", "Breisgau-Hochschwarzwald" }, 
    {"8316", "EM", "Emmendingen" }, 
    {"8317", "OG", "Ortenaukreis" }, 
    // Region Schwarzwald-Baar-Heuberg
    {"8325", "RW", "Rottweil" }, 
    {"8326", "VS", "Schwarzwald-Baar-Kreis" }, 
    {"8327", "TUT", "Tuttlingen" }, 
    {"8335", "KN", "Konstanz" }, 
    {"8336", "LÖ", "Lörrach" }, 
    {"8337", "WT", "Waldshut" }, 
    // Region Neckar Alb
    {"8415", "RT", "Reutlingen" }, 
    {"8416", "TÜ", "Tübingen" }, 
    {"8417", "BL", "Zollernalbkreis" }, 
    // Region Donau Iller
    {"8421", "UL", "Ulm, Stadt" }, 
    {"8425", "UL1", "Alb-Donau-Kreis" }, 
    {"8426", "BC", "Biberach" }, 
    {"8435", "FN", "Bodenseekreis" }, 
    {"8436", "RV", "Ravensburg" }, 
    {"8437", "SIG", "Sigmaringen" }, 
    // BAYERN
    {"9161", "IN", "Ingolstadt, Stadt" }, 
    {"9162", "M", "München, Stadt" }, 
    {"9163", "RO", "Rosenheim, Stadt" }, 
    // Region 9171 München
    {"9171", "AÖ", "Altötting" }, 
    {"9172", "BGL", "Berchtesgadener Land" }, 
    {"9173", "TÖL", "Bad Tölz-Wolfratshausen" }, 
    {"9174", "DAH", "Dachau" }, 
    {"9175", "EBE", "Ebersberg" }, 
    {"9176", "EI", "Eichstätt" }, 
    {"9177", "ED", "Erding" }, 
    {"9178", "FS", "Freising" }, 
    {"9179", "FFB", "Fürstenfeldbruck" }, 
    {"9180", "GAP", "Garmisch-Partenkirchen" }, 
    {"9181", "LL", "Landsberg a. Lech" }, 
    {"9182", "MB", "Miesbach" }, 
    {"9183", "MÜ", "Mühldorf a. Inn" }, 
    {"9184", "M1", "München" }, 
    {"9185", "ND", "Neuburg-Schrobenhausen" }, 
    {"9186", "PAF", "Pfaffenhofen a.d. Ilm" }, 
    {"9187", "RO1", "Rosenheim" }, 
    {"9188", "STA", "Starnberg" }, 
    {"9189", "TS", "Traunstein" }, 
    {"9190", "WM", "Weilheim-Schongau" }, 
    // Region 9261 = NIEDERBAYERN
    {"9261", "LA", "Landshut, Stadt" }, 
    {"9262", "PA", "Passau, Stadt" }, 
    {"9263", "SR", "Straubing, Stadt" }, 
    {"9271", "DEG", "Deggendorf" }, 
    {"9272", "FRG", "Freyung-Grafenau" }, 
    {"9273", "KEH", "Kelheim" }, 
    {"9274", "LA1", "Landshut" }, 
    {"9275", "PA1", "Passau" }, 
    {"9276", "REG", "Regen" }, 
    {"9277", "PAN", "Rottal-Inn" }, 
    {"9278", "SR1", "Straubing-Bogen" }, 
    {"9279", "DGF", "Dingolfing-Landau" }, 
    // Region 9361 = OBERPFALZ
    {"9361", "AM", "Amberg, Stadt" }, 
    {"9362", "R", "Regensburg, Stadt" }, 
    {"9363", "WEN", "Weiden i.d. Oberpfalz, Stadt" }, 
    {"9371", "AS", "Amberg-Sulzbach" }, 
    {"9372", "CHA", "Cham" }, 
    {"9373", "NM", "Neumarkt i.d. Oberpfalz" }, 
    {"9374", "NEW", "Neustadt a.d. Waldnaab" }, 
    {"9375", "R1", "Regensburg" }, 
    {"9376", "SAD", "Schwandorf" }, 
    {"9377", "TIR", "Tirschenreuth" }, 
    // Region 9461 = OBERFRANKEN
    {"9461", "BA", "Bamberg, Stadt" }, 
    {"9462", "BT", "Bayreuth, Stadt" }, 
    {"9463", "CO", "Coburg, Stadt" }, 
    {"9464", "HO", "Hof, Stadt" }, 
    {"9471", "BA1", "Bamberg" }, 
    {"9472", "BT1", "Bayreuth" }, 
    {"9473", "CO1", "Coburg" }, 
    {"9474", "FO", "Forchheim" }, 
    {"9475", "HO1", "Hof" }, 
    {"9476", "KC", "Kronach" }, 
    {"9477", "KU", "Kulmbach" }, 
    {"9478", "LIF", "Lichtenfels" }, 
    {"9479", "WUN", "Wunsiedel i. Fichtelgebirge" }, 
    // Region 9561 = MITTELFRANKEN
    {"9561", "AN", "Ansbach, Stadt" }, 
    {"9562", "ER", "Erlangen, Stadt" }, 
    {"9563", "FÜ", "Fürth, Stadt" }, 
    {"9564", "N", "Nürnberg, Stadt" }, 
    {"9565", "SC", "Schwabach, Stadt" }, 
    {"9571", "AN1", "Ansbach" }, 
    {"9572", "ERH", "Erlangen-Höchstadt" }, 
    {"9573", "FÜ1", "Fürth" }, 
    {"9574", "LAU", "Nürnberger Land" }, 
    {"9575", "NEA", "Neustadt a.d. Aisch-Bad Windsheim" }, 
    {"9576", "RH", "Roth" }, 
    {"9577", "WUG", "Weißenburg-Gunzenhausen" }, 
    // Region 9661 = UNTERFRANKEN
    {"9661", "AB", "Aschaffenburg, Stadt" }, 
    {"9662", "SW", "Schweinfurt, Stadt" }, 
    {"9663", "WÜ", "Würzburg, Stadt" }, 
    {"9671", "AB1", "Aschaffenburg" }, 
    {"9672", "KG", "Bad Kissingen" }, 
    {"9673", "NES", "Rhön-Grabfeld" }, 
    {"9674", "HAS", "Haßberge" }, 
    {"9675", "KT", "Kitzingen" }, 
    {"9676", "MIL", "Miltenberg" }, 
    {"9677", "MSP", "Main-Spessart-Kreis" }, 
    {"9678", "SW1", "Schweinfurt" }, 
    {"9679", "WÜ1", "Würzburg" }, 
    // Region 9761 = SCHWABEN
    {"9761", "A", "Augsburg, Stadt" }, 
    {"9762", "KF", "Kaufbeuren, Stadt" }, 
    {"9763", "KE", "Kempten i. Allgäu, Stadt" }, 
    {"9764", "MM", "Memmingen, Stadt" }, 
    {"9771", "AIC", "Aichach-Friedberg" }, 
    {"9772", "A1", "Augsburg" }, 
    {"9773", "DLG", "Dillingen a.d. Donau" }, 
    {"9774", "GZ", "Günzburg" }, 
    {"9775", "NU", "Neu-Ulm" }, 
    {"9776", "LI", "Lindau a. Bodensee" }, 
    {"9777", "OAL", "Ostallgäu" }, 
    {"9778", "MN", "Unterallgäu" }, 
    {"9779", "DON", "Donau-Ries" }, 
    {"9780", "OA", "Oberallgäu" }, 
    // SAARLAND 10041, Stadtverband Saarbrücken
    {"10041", "SB", "Saarbrücken" }, 
    {"10042", "MZG", "Merzig-Wadern" }, 
    {"10043", "NK", "Neunkirchen" }, 
    {"10044", "SLS", "Saarlouis" }, 
    {"10045", "HOM", "Saar-Pfalz-Kreis" }, 
    {"10046", "WND", "Sankt Wendel" }, 
    {"11000", "B", "Berlin, Stadt" }, 
    // BRANDENBURG
    {"12051", "BRB", "Brandenburg, Stadt" }, 
    {"12052", "CB" , "Cottbus, Stadt" }, 
    {"12053", "FF", "Frankfurt (Oder), Stadt" }, 
    {"12054", "P", "Potsdam, Stadt" }, 
    {"12060", "BAR", "Barnim" }, 
    {"12061", "LDS", "Dahme-Spreewald" }, 
    {"12062", "EE", "Elbe-Elster" }, 
    {"12063", "HVL", "Havelland" }, 
    {"12064", "MOL", "Märkisch-Oderland" }, 
    {"12065", "OHV", "Oberhavel" }, 
    {"12066", "OSL", "Oberspreewald-Lausitz" }, 
    {"12067", "LOS", "Oder-Spree" }, 
    {"12068", "OPR", "Ostprignitz-Ruppin" }, 
    {"12069", "PM", "Potsdam-Mittelmark" }, 
    {"12070", "PR", "Prignitz" }, 
    {"12071", "SPN", "Spree-Neiße" }, 
    {"12072", "TF", "Teltow-Fläming" }, 
    {"12073", "UM", "Uckermark" }, 
 // MECKLENBURG WEST-VORPOMMERN
    {"13001", "LRO", "Landkreis Rostock" }, 
    {"13002", "HRO", "Hansestadt Rostock (kreisfrei)" }, 
    {"13003", "NWM", "Landkreis Nordwestmecklenburg" }, 
    {"13004", "PCH", "Landkreis Ludwigslust-Parchim" }, 
    {"13005", "LWL", "Landkreis Ludwigslust-Parchim" }, 
    {"13006", "SN", "Landeshauptstadt Schwerin (kreisfrei)" }, 
    {"13007", "VR", "Landkreis Vorpommern-Rügen" }, 
    {"13008", "VG", "Landkreis Vorpommern-Greifswald" }, 
    {"13009", "MSE", "Landkreis Mecklenburgische Seenplatte" }, 
    {"13010", "LUP", "Landkreis Ludwigslust-Parchim" }, 
 //  SACHSEN
    {"14511", "C", "Chemnitz, Stadt" }, 
    {"14521", "ERZ", "Erzgebirgskreis" }, 
    {"14522", "FG", "Mittelsachsen" }, 
    {"14523", "V", "Vogtlandkreis" }, 
    {"14524", "Z", "Zwickau" }, 
    {"14612", "DD", "Dresden, Stadt" }, 
    {"14625", "BZ", "Bautzen" }, 
    {"14626", "GR", "Görlitz" }, 
    {"14627", "MEI", "Meißen" }, 
    {"14628", "PIR", "Sächsische Schweiz-Obererzgebirge" }, 
    {"14713", "L1", "Leipzig, Stadt" }, 
    {"14729", "L2", "Leipzig, Land" }, 
    {"14730", "TDO", "Nordsachsen" }, 
 // SACHSEN-ANHALT
    {"15001", "DE", "Dessau-Roßlau, Stadt" }, 
    {"15002", "HAL", "Halle (Saale), Stadt" }, 
    {"15003", "MD", "Magdeburg, Landeshauptstadt" }, 
    {"15081", "SAW", "Altmarkkreis Salzwedel" },   
    {"15082", "ABI", "Anhalt-Bitterfeld" }, 
    {"15083", "BK", "Börde" }, 
    {"15084", "BLK", "Burgenlandkreis" }, 
    {"15085", "HZ", "Harz" }, 
    {"15086", "JL", "Jerichower Land" }, 
    {"15087", "MSH", "Mansfeld-Südharz" }, 
    {"15088", "SK", "Saalekreis" }, 
    {"15089", "SLK", "Salzlandkreis" }, 
    {"15090", "SDL", "Stendal" }, 
    {"15091", "WB", "Wittenberg" }, 
 // 16051 THÜRINGEN
    {"16051", "EF", "Erfurt, Stadt" }, 
    {"16052", "G", "Gera, Stadt" }, 
    {"16053", "J", "Jena, Stadt" }, 
    {"16054", "SHL", "Suhl, Stadt" }, 
    {"16055", "WE", "Weimar, Stadt" }, 
    {"16056", "EA", "Eisenach, Stadt" }, 
    {"16061", "EIC", "Eichsfeld" }, 
    {"16062", "NDH", "Nordhausen" }, 
    {"16063", "WAK", "Wartburgkreis" }, 
    {"16064", "UH", "Unstrut-Hainich-Kreis" }, 
    {"16065", "KYF", "Kyffhäuserkreis" }, 
    {"16066", "SM", "Schmalkalden-Meiningen" }, 
    {"16067", "GTH", "Gotha" }, 
    {"16068", "SÖM", "Sömmerda" }, 
    {"16069", "HBN", "Hildburghausen" }, 
    {"16070", "IK", "Ilm-Kreis" }, 
    {"16071", "AP", "Weimar-Land" }, 
    {"16072", "SON", "Sonneberg" }, 
    {"16073", "SLF", "Saalfeld-Rudolstadt" }, 
    {"16074", "SHK", "Saale-Holzland-Kreis" }, 
    {"16075", "SOK", "Saale-Orla-Kreis" }, 
    {"16076", "GRZ", "Greiz" }, 
    {"16077", "ABG", "Altenburger Land" }
  };

  /**
   * Index over saaCodes_LKR, built lazily by voidInitCodeTable_LKR on the first sstrGetCodeLkr
   * call and reused after that. Each row can be found under its number (column 0) and its short
   * code (column 1), both pointing to the same CodeEntry, so "2000" and "HH" give one entry. It is
   * a raw Hashtable, so values are cast back to CodeEntry on read.
   */
  private static Hashtable sobjCodeTable_LKR = null;

  /**
   * For every row this creates one CodeEntry and registers it under the first intCntCodes columns.
   * intCntCodes must lie from 0 to 3: 2 indexes number and short code, 3 would add the name, and
   * any value above 3 throws ArrayIndexOutOfBoundsException on the first row. A key that occurs in
   * two rows keeps the later row, since Hashtable.put replaces the value.
   */
  private static void voidInitCodeTable_LKR(int intCntCodes)
  {
    CodeEntry   codeset = null;

    // A new table replaces any earlier one, so another call rebuilds the index from the current
    // contents of saaCodes_LKR; final only fixes the array reference, and its rows can still be
    // changed.
    sobjCodeTable_LKR = new Hashtable();
    for (int intLfd = 0; intLfd < saaCodes_LKR.length; intLfd++)
    {
        // One entry object per row, shared by all keys of that row, so a number and its short code
        // resolve to identical data.
        codeset = new CodeEntry (saaCodes_LKR[intLfd]);
        for (int intCli = 0; intCli < intCntCodes; intCli++)
        {
            // The key is column intCli of the row. Rows with the same name, like the three
            // Ludwigslust-Parchim rows, stay separate because names are not keys when the count is
            // 2.
            sobjCodeTable_LKR.put(saaCodes_LKR[intLfd][intCli], codeset);
        }
    }
  }


  /**
   * Returns null for a null code. Otherwise it returns the field picked by enmMode from the entry
   * whose number or short code matches, or "(unbekannt)" when nothing matches and enmMode is 1, 2
   * or 3. With any other enmMode no case runs and the result is null, even for a known code.
   */
  public static String sstrGetCodeLkr (int  enmMode,
                                       String strCode)
  {

    // Builds the index once, with number and short code as keys. The name column is not indexed,
    // so looking up "Hamburg, Stadt" finds nothing and yields "(unbekannt)".
    if (sobjCodeTable_LKR == null)
    {
        voidInitCodeTable_LKR(2);
    }

    String  strReturn = null;
    if (strCode != null)
    {
       try 
       {
          // The converted value's toString becomes the key, and it has to match the row numbers as
          // written, without leading zeros, e.g. "1001". Which inputs the conversion accepts is
          // decided by HitHelpers.sobjInteger.
          strCode = HitHelpers.sobjInteger(strCode).toString();
       }
       catch(Exception objEx)
       {
          // Any exception from the conversion, including one from calling toString on its result,
          // leads here. The text is trimmed and upper-cased with the default locale, so " hh "
          // becomes the key "HH"; short codes with umlauts, such as "PLÖ", must reach the same
          // upper-case form to match.
          strCode = strCode.trim().toUpperCase();
       }

       try
       {
           // Hashtable.get returns null for an unknown key. The field read in the switch then
           // throws NullPointerException, which the catch below turns into "(unbekannt)".
           CodeEntry  objCode  = (CodeEntry)sobjCodeTable_LKR.get(strCode);
           // Each case reads one field of the shared entry. There is no default branch, so other
           // modes leave strReturn null and never touch objCode.
           switch (enmMode)
           {
           case scintCodenr    : strReturn = objCode.strThisCodeNr;
                                 break;
           case scintCodekurz  : strReturn = objCode.strThisCode;
                                 break;
           case scintCodetext  : strReturn = objCode.strThisCodeText;
                                 break;
           }
       }
       catch(Exception objEx)
       {
           // Reached for an unknown key with mode 1 to 3, so callers get a fixed marker text
           // instead of null for codes absent from saaCodes_LKR.
           strReturn = "(unbekannt)";
       }
    }

    // Null comes back for a null input and for a mode outside 1 to 3.
    return strReturn;
  }

}
