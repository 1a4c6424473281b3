/*
 * Turns a fixed table of plate codes, each with a list of BNR prefixes, into numeric BNR
 * intervals. It then finds the row that covers a given BNR or matches a given plate code string.
 * The rows are loaded lazily into a shared static Hashtable of CodeEntry objects, taken either
 * from the built-in array or from a caller's table passed to svoidInitCodeTable_KURZ_KFZ. Each
 * lookup walks the values of that table and builds a fresh KfzKennzeichen for each candidate. Its
 * constructor expands bracket groups, splits the prefix list on commas, and pads every prefix,
 * after a leading 276, to a 15-digit lower and upper bound. A preference character decides whether
 * codes containing '+' or '*' or plain codes win when several rows fit.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Objekt-Klasse, um die Kfz-Kennzeichen der Bundesl&auml;nder
 * aus den BNR-Bereichen abzuleiten.
 * 
 * <p>
 * Es wird dabei nur ein Bezug der BNR-Bereiche und der Kennzeichen-Bezeichnungen
 * hergestellt, nicht ob die Kennzeichen tats&auml;chlich schon/noch
 * ausgegeben werden.
 * </p>
 */
public class KfzKennzeichen
{
	/**
	 * Numeric code of the row, from its first column. The BNR lookup only considers rows whose
	 * number lies in the thousand block of the BNR's land.
	 */
	public int intThisCodeNR;
	/**
	 * Plate code from the second column. A '+' or '*' in it marks the row as extended, see
	 * blnIsKfzExtended.
	 */
	public String strThisCode;
	/**
	 * Unexpanded prefix list from the third column, kept as given for toString and
	 * sstrGetKfzKennzeichenCodeText.
	 */
	public String strThisCodeText;
	/**
	 * Prefix list after bracket groups are expanded. This, not the raw text, is what the
	 * constructor parses into intervals.
	 */
	public String strThisPlatzhalterErsatz;
	/**
	 * Lower bounds of the intervals, in token order. Entry i pairs with entry i of
	 * objThisVectBnrOg to form one inclusive interval.
	 */
	private Vector /*BigDecimal*/ objThisVectBnrUg;
	private Vector /*BigDecimal*/ objThisVectBnrOg;
	/**
	 * Smallest and largest of all lower and upper bounds added so far. Both stay null until a
	 * bound has been parsed.
	 */
	BigDecimal objThisBnrMin = null;
	BigDecimal objThisBnrMax = null;
	/**
	 * Lower bound of interval i. Vector.elementAt throws ArrayIndexOutOfBoundsException when i is
	 * outside 0 to intGetIntervallAnzahl()-1.
	 */
	public BigDecimal /*BigDecimal*/ elementAtUg(int i)
	{
		return (BigDecimal)objThisVectBnrUg.elementAt(i);
	}
	/**
	 * Upper bound of interval i, with the same index range as elementAtUg.
	 */
	public BigDecimal /*BigDecimal*/ elementAtOg(int i)
	{
		return (BigDecimal)objThisVectBnrOg.elementAt(i);
	}
	/**
	 * The intervals are built here at construction, so every lookup that creates a KfzKennzeichen
	 * pays the parsing cost. strCodeText may hold single prefixes, dash ranges and bracket groups.
	 */
	public KfzKennzeichen(int intNr, String strCode, String strCodeText)
	{
		this.intThisCodeNR    = intNr;
		this.strThisCode      = strCode;
		this.strThisCodeText  = strCodeText;
		this.objThisVectBnrUg = new Vector();
		this.objThisVectBnrOg = new Vector();
		// Expansion must run first, because a bracket group such as 1515105(8,9) would otherwise
		// split into tokens that are not numbers.
		this.strThisPlatzhalterErsatz = sstrExpandPlatzhalterErsatz(strThisCodeText);
		// Parse Intervalle durch:
		//
		CsvTokenizer objTok = new CsvTokenizer(this.strThisPlatzhalterErsatz, ",");
		// Each token is trimmed below, so blanks after commas do not reach the number parser.
		while(objTok.boolHasMoreTokens())
		{
			// "nnn-nnn" oder "nnn"
			//
			String strInterv = objTok.strNextToken();
			// A dash marks an explicit range, for example 13052028-13052038 in the MSE row; its
			// two sides become separate lower and upper bounds.
			int intPos = strInterv.indexOf('-');
			if (intPos >= 0)
			{ // "nnn-nnn":
				String strUg = strInterv.substring(0, intPos).trim();
				String strOg = strInterv.substring(intPos+1).trim();
				// Both calls append to their vectors once per token, which keeps the lower and
				// upper vectors index-aligned as long as both additions succeed.
				this.voidAddUG1_OG2(strUg, 1);
				this.voidAddUG1_OG2(strOg, 2);
			}
			else
			{ // "nnn" (=> "nnn-nnn"):
				// A single prefix becomes both ends, so its interval covers every 15-digit BNR
				// that starts with 276 followed by that prefix.
				String strSingle = strInterv.trim();
				this.voidAddUG1_OG2(strSingle, 1);
				this.voidAddUG1_OG2(strSingle, 2);
			}
		}	//	while(objTok.boolHasMoreTokens())
	}
	/**
	 * Adds one bound: intUgOg 1 appends a lower bound and any other value an upper bound. Either
	 * one updates the running minimum and maximum.
	 */
	private void voidAddUG1_OG2(String strUgOg, int intUgOg)
	{
		// "nnn" (=> "276nnn"):
		//
		String strTcpNr = "276" + HitHelpers.sstrCompactBlanks(strUgOg);
		BigDecimal objBnr;
		try
		{
			// Padding fills the number to 15 digits, with zeros for a lower bound and nines for an
			// upper one. If the compacted token is 13003, strTcpNr is 27613003 (8 characters), so
			// seven digits are appended: 276130030000000 and 276130039999999. A 12-digit token
			// such as 153520010000 already gives 15 characters and gets no padding.
			if (intUgOg == 1)
			{ // Ug:
				objBnr = new BigDecimal(
					strTcpNr + "000000000000000".substring(0, 15-strTcpNr.length())
				);
				this.objThisVectBnrUg.addElement(objBnr);
			}
			else
			{ // Og:
				objBnr = new BigDecimal(
					strTcpNr + "999999999999999".substring(0, 15-strTcpNr.length())
				);
				this.objThisVectBnrOg.addElement(objBnr);
			}
			// Min and max are compared against every bound, lower and upper alike, so together
			// they span all intervals of the row.
			if (this.objThisBnrMin == null || this.objThisBnrMin.compareTo(objBnr) > 0) {
				this.objThisBnrMin = objBnr;
			}
			if (this.objThisBnrMax == null || this.objThisBnrMax.compareTo(objBnr) < 0) {
				this.objThisBnrMax = objBnr;
			}
		}
		catch(Exception e) {
			// A token longer than 12 characters makes substring throw, and a non-numeric one makes
			// the BigDecimal constructor throw. Either exception is printed to standard error and
			// that bound is not added.
			e.printStackTrace(System.err);
		}
	}
	/**
	 * Returns true when objBnr lies inside any interval, with both bounds inclusive. With no
	 * intervals the result is false. objBnr must not be null once an interval exists, since
	 * compareTo is called on it.
	 */
	public boolean blnIsBnrInKfzKennzeichen(BigDecimal /*BigDecimal*/ objBnr)
	{
		boolean blnIsInKfzKennzeichen = false;
		// The loop condition stops at the first hit. The upper vector must be at least as long as
		// the lower one, since elementAtOg is read at the same index.
		for(int intInd=0; intInd<this.objThisVectBnrUg.size() && !blnIsInKfzKennzeichen; intInd++)
		{
			if (0 <= objBnr.compareTo(this.elementAtUg(intInd)))
			{ // BNR => Ug
				if (objBnr.compareTo(this.elementAtOg(intInd)) <= 0) {
					// BNR <= Og
					blnIsInKfzKennzeichen = true;
				}
			}
		}
		return blnIsInKfzKennzeichen;
	}
	/**
	 * Extended rows are those whose code contains '+' or '*', such as AC+ or SG+. Both lookups use
	 * this to apply the preference character.
	 */
	public boolean blnIsKfzExtended()
	{
		return (this.strThisCode.indexOf('+') >= 0 || this.strThisCode.indexOf('*') >= 0);
	}
	/**
	 * Counts intervals by their lower bounds. The lookups use this count as a tie-breaker between
	 * matching rows that are not of the preferred kind.
	 */
	public int intGetIntervallAnzahl()
	{
		return (this.objThisVectBnrUg == null ? 0 : this.objThisVectBnrUg.size());
	}
	public BigDecimal /*BigDecimal*/ objGetBnrMin()
	{
		return this.objThisBnrMin;
	}
	public BigDecimal /*BigDecimal*/ objGetBnrMax()
	{
		return this.objThisBnrMax;
	}
	/**
	 * Bundesland, falls die untere und obere
	 * Grenze im gleichen Bundesland liegen, ansonsten null.
	 * 
	 * @return Integer (NULL, falls unbestimmt).
	 */
	public Integer objGetLand()
	{
		// The result is also null when no bound was parsed. HitHelpers.sintGetBLand is applied
		// only to the two extreme bounds, so a row is reported as a land exactly when its minimum
		// and maximum fall in the same one.
		Integer objLand = null;
		if (this.objThisBnrMin != null && this.objThisBnrMax != null)
		{
			int intLandUg = HitHelpers.sintGetBLand(this.objThisBnrMin);
			int intLandOg = HitHelpers.sintGetBLand(this.objThisBnrMax);
			
			if (intLandUg == intLandOg) {
				objLand = new Integer(intLandUg);
			}
		}
		return objLand;
	}
	@Override
	public String toString()
	{
		// Builds semicolon-separated key=value pairs. Null fields print as the text null through
		// StringBuffer.append.
		StringBuffer objSb = new StringBuffer(512);
		objSb.append("CodeNR=").append(this.intThisCodeNR).append(';');
		objSb.append("Code=").append(this.strThisCode).append(';');
		objSb.append("CodeText=").append(this.strThisCodeText).append(';');
		objSb.append("PlatzhalterErsatz=").append(this.strThisPlatzhalterErsatz).append(';');
		objSb.append("BnrMin=").append(this.objThisBnrMin).append(';');
		objSb.append("BnrMax=").append(this.objThisBnrMax).append(';');
		return objSb.toString();
	}
	
	/**
	 * Expands each bracket group in a comma list into one prefixed entry per element, so
	 * 1515105(8,9) becomes 15151058,15151059. Null input and input without '(' come back
	 * unchanged. Otherwise the output joins all tokens with ',' and copies tokens outside brackets
	 * as they are, including dash ranges.
	 */
	public static String /*Expandierter-String*/ sstrExpandPlatzhalterErsatz(String strInput_PlatzhalterErsatz)
	{
		String strOutput_Expanded = strInput_PlatzhalterErsatz;
		if (strOutput_Expanded != null && strOutput_Expanded.indexOf('(') >= 0)
		{	// mind. ein '(' enthalten:
			//
			CsvTokenizer objTok = new CsvTokenizer(strOutput_Expanded, ',');
			// State 0 copies tokens. State 1 is inside a group and prefixes each token with
			// strBracketsText until a token containing ')' switches back to 0.
			int intStatusFsm = (int)0;	// 0-init, 1-in-brackets
			String strBracketsText = null;
			StringBuffer objSbExp = new StringBuffer();
			while(objTok.boolHasMoreTokens())
			{
				String token = objTok.strNextToken();
				// The cases fall through. In state 1, control runs through case 0, whose body is
				// guarded, into default. A token that opens a group in case 0 also reaches default
				// in the same pass, so its first element is emitted right away.
				switch(intStatusFsm)
				{
					case 1:
					{	// 1=in-brackets: - no break!
						//
					}
					case 0:
					{	// 0=init:
						//
						if (intStatusFsm == 0) {
							// The text before '(' becomes the prefix, and the rest is handed to
							// the default block as the group's first element.
							int intBracketBeg = token.indexOf('(');
							if (intBracketBeg >= 0)
							{
								intStatusFsm   = (int)1;
								strBracketsText = token.substring(0, intBracketBeg);
								token          = token.substring(intBracketBeg+1);
							}
							else
							{
								// The separator goes only between entries, so the result has no
								// leading comma.
								if (objSbExp.length() > 0) {
									objSbExp.append(',');
								}
								objSbExp.append(token);
							}
						}
					}
					default:
					{	// 1=in-brackets:
						//
						if (intStatusFsm == 1) {
							// Trace for 1305202(1,2): token 1305202(1 sets prefix 1305202 and
							// emits 13052021; token 2) finds ')', resets the state and emits
							// 13052022. A token such as 150(1) opens and closes in one pass and
							// yields 1501. Without a closing ')' every later token keeps the
							// prefix.
							int intBracketEnd = token.indexOf(')');
							if (intBracketEnd >= 0) {
								intStatusFsm = (int)0;
								token = token.substring(0, intBracketEnd);
							}
							if (objSbExp.length() > 0) {
								objSbExp.append(',');
							}
							objSbExp.append(strBracketsText).append(token);
						}
					}
				}	//	switch(intStatusFsm)
			}	//	while(objTok.boolHasMoreTokens())
			strOutput_Expanded = objSbExp.toString();
		}	//	if (strOutput_Expanded != null && strOutput_Expanded.indexOf('(') >= 0)
		return strOutput_Expanded;
	}
	
	/**
	 * Built-in rows of code number, plate code and BNR prefix list. In each section headed nxxx
	 * the code numbers lie between n*1000 and n*1000+999, which is the block
	 * sobjGetKfzKennzeichen(BigDecimal) searches for a BNR of land n. Prefixes may contain blanks,
	 * full-number dash ranges and bracket groups, and rows with '+' list the prefixes of several
	 * plain rows.
	 */
	public static final String /*CARRAY*/[][] saaCodes_KURZ_KFZ = new String[][] {
		// --- "1xxx" = SH: ---------------------------//===================================
		{ "1000", "FL",   "01 001"  },
		{ "1010", "HEI",  "01 051"  },
		{ "1020", "HL",   "01 003"  },
		{ "1030", "IZ",   "01 061"  },
		{ "1040", "KI",   "01 002"  },
		{ "1050", "NF",   "01 054"  },
		{ "1060", "NMS",  "01 004"  },
		{ "1070", "OD",   "01 062"  },
		{ "1080", "OH",   "01 055"  },
		{ "1090", "PI",   "01 056"  },
		{ "1100", "PL\u00d6",  "01 057"  },
		{ "1110", "RD",   "01 058"  },
		{ "1120", "RZ",   "01 053"  },
		{ "1130", "SE",   "01 060"  },
		{ "1140", "SL",   "01 059"  },
		// --- "2xxx" = HH: ---------------------------//===================================
		{ "2000", "HH",   "02 000"  },
		// --- "3xxx" = NI: ---------------------------//===================================
		{ "3000", "AUR",  "03 452"  },
		{ "3010", "BRA",  "03 461"  },
		{ "3020", "BS",   "03 101"  },
		{ "3030", "CE",   "03 351"  },
		{ "3040", "CLP",  "03 453"  },
		{ "3050", "CUX",  "03 352"  },
		{ "3060", "DAN",  "03 354"  },
		{ "3070", "DEL",  "03 401"  },
		{ "3080", "DH",   "03 251"  },
		{ "3090", "EL",   "03 454"  },
		{ "3100", "EMD",  "03 402"  },
		{ "3110", "FRI",  "03 455"  },
		{ "3120", "GF",   "03 151"  },
		{ "3130", "G\u00d6",   "03 152, 03 156, 03 159"  },
		{ "3140", "GS",   "03 153"  },
		{ "3150", "H",    "03 241, 03 201, 03 253"  },
		{ "3160", "HE",   "03 154"  },
		{ "3170", "HI",   "03 254"  },
		{ "3180", "HM",   "03 252"  },
		{ "3190", "HOL",  "03 255"  },
		{ "3200", "LER",  "03 457"  },
		{ "3210", "LG",   "03 355"  },
		{ "3220", "NI",   "03 256"  },
		{ "3230", "NOH",  "03 456"  },
		{ "3240", "NOM",  "03 155"  },
		{ "3250", "OHA",  "03 156"  },
		{ "3260", "OHZ",  "03 356"  },
		{ "3270", "OL",   "03 403, 03 458"  },
		{ "3290", "OS",   "03 404, 03 459"  },
		{ "3310", "PE",   "03 157"  },
		{ "3320", "ROW",  "03 357"  },
		{ "3330", "HK",   "03 358"  },
		{ "3340", "SHG",  "03 257"  },
		{ "3350", "STD",  "03 359"  },
		{ "3360", "SZ",   "03 102"  },
		{ "3370", "UE",   "03 360"  },
		{ "3380", "VEC",  "03 460"  },
		{ "3390", "VER",  "03 361"  },
		{ "3400", "WF",   "03 158"  },
		{ "3410", "WHV",  "03 405"  },
		{ "3420", "WL",   "03 353"  },
		{ "3430", "WOB",  "03 103"  },
		{ "3440", "WST",  "03 451"  },
		{ "3450", "WTM",  "03 462"  },
		// --- "4xxx" = HB: ---------------------------//===================================
		{ "4000", "HB",   "04 011, 04 012"  },
		// --- "5xxx" = NW: ---------------------------//===================================
		{ "5000", "AC",   "05 334"  },
		{ "5001", "AC+",  "05334, 05354, 05313"  },
		{ "5010", "BI",   "05 711"  },
		{ "5020", "BM",   "05 362"  },
		{ "5030", "BN",   "05 314"  },
		{ "5040", "BO",   "05 911"  },
		{ "5050", "BOR",  "05 554"  },
		{ "5060", "BOT",  "05 512"  },
		{ "5070", "COE",  "05 558"  },
		{ "5080", "D",    "05 111"  },
		{ "5090", "DN",   "05 358"  },
		{ "5100", "DO",   "05 913"  },
		{ "5110", "DU",   "05 112"  },
		{ "5120", "E",    "05 113"  },
		{ "5130", "EN",   "05 954"  },
		{ "5140", "EU",   "05 366"  },
		{ "5150", "GE",   "05 513"  },
		{ "5160", "GL",   "05 378"  },
		{ "5170", "GM",   "05 374"  },
		{ "5180", "GT",   "05 754"  },
		{ "5190", "HA",   "05 914"  },
		{ "5200", "HAM",  "05 915"  },
		{ "5210", "HER",  "05 916"  },
		{ "5220", "HF",   "05 758"  },
		{ "5230", "HS",   "05 370"  },
		{ "5240", "HSK",  "05 958"  },
		{ "5250", "HX",   "05 762"  },
		{ "5260", "K",    "05 315"  },
		{ "5270", "KLE",  "05 154"  },
		{ "5280", "KR",   "05 114"  },
		{ "5290", "LEV",  "05 316"  },
		{ "5300", "LIP",  "05 766"  },
		{ "5310", "ME",   "05 158"  },
		{ "5320", "MG",   "05 116"  },
		{ "5330", "MH",   "05 117"  },
		{ "5340", "MI",   "05 770"  },
		{ "5350", "MK",   "05 962"  },
		{ "5360", "MS",   "05 515"  },
		{ "5370", "NE",   "05 162"  },
		{ "5380", "OB",   "05 119"  },
		{ "5390", "OE",   "05 966"  },
		{ "5400", "PB",   "05 774"  },
		{ "5410", "RE",   "05 562"  },
		{ "5411", "RE+",  "05 562, 05 916"  },
		{ "5420", "RS",   "05 120"  },
		{ "5430", "SG",   "05 122"  },
		{ "5431", "SG+",  "05 120, 05 122, 05 124"  },
		{ "5440", "SI",   "05 970"  },
		{ "5450", "SO",   "05 974"  },
		{ "5460", "ST",   "05 566"  },
		{ "5470", "SU",   "05 382"  },
		{ "5480", "UN",   "05 978"  },
		{ "5481", "UN+",  "05 915, 05 978"  },
		{ "5490", "VIE",  "05 166"  },
		{ "5500", "W",    "05 124"  },
		{ "5510", "WAF",  "05 570"  },
		{ "5520", "WES",  "05 170"  },
		// --- "6xxx" = H: ----------------------------//===================================
		{ "6000", "DA",   "06 411, 06 432"  },
		{ "6020", "ERB",  "06 437"  },
		{ "6030", "ESW",  "06 636"  },
		{ "6040", "F",    "06 412"  },
		{ "6050", "FB",   "06 440"  },
		{ "6060", "FD",   "06 631"  },
		{ "6070", "GG",   "06 433"  },
		{ "6080", "GI",   "06 531"  },
		{ "6090", "HEF",  "06 632"  },
		{ "6100", "HG",   "06 434"  },
		{ "6110", "HP",   "06 431"  },
		{ "6120", "HR",   "06 634"  },
		{ "6130", "KB",   "06 635"  },
		{ "6140", "KS",   "06 611, 06 633"  },
		{ "6160", "LDK",  "06 532"  },
		{ "6170", "LM",   "06 533"  },
		{ "6180", "MKK",  "06 435"  },
		{ "6190", "MR",   "06 534"  },
		{ "6200", "MTK",  "06 436"  },
		{ "6210", "OF",   "06 413, 06 438"  },
		{ "6230", "R\u00dcD",  "06 439"  },
		{ "6240", "VB",   "06 535"  },
		{ "6250", "WI",   "06 414"  },
		// --- "7xxx" = RP: ---------------------------//===================================
		{ "7000", "AK",   "07 132"  },
		{ "7010", "AW",   "07 131"  },
		{ "7020", "AZ",   "07 331"  },
		{ "7030", "BIR",  "07 134"  },
		{ "7040", "BIT",  "07 232"  },
		{ "7050", "COC",  "07 135"  },
		{ "7060", "DAU",  "07 233"  },
		{ "7070", "D\u00dcW",  "07 332"  },
		{ "7080", "EMS",  "07 141"  },
		{ "7090", "FT",   "07 311"  },
		{ "7100", "GER",  "07 334"  },
		{ "7110", "KH",   "07 133"  },
		{ "7120", "KIB",  "07 333"  },
		{ "7130", "KL",   "07 312, 07 335"  },
		{ "7150", "KUS",  "07 336"  },
		{ "7160", "LD",   "07 313"  },
		{ "7170", "LU",   "07 314"  },
		{ "7180", "MYK",  "07 111, 07 137"  },
		{ "7200", "MZ",   "07 315, 07 339"  },
		{ "7220", "NR",   "07 138"  },
		{ "7230", "NW",   "07 316"  },
		{ "7240", "PS",   "07 317, 07 340"  },
		{ "7260", "RP",   "07 338"  },
		{ "7270", "SIM",  "07 140"  },
		{ "7280", "SP",   "07 318"  },
		{ "7290", "S\u00dcW",  "07 337"  },
		{ "7300", "TR",   "07 211, 07 235"  },
		{ "7320", "WILL", "07 231"  },
		{ "7330", "WO",   "07 319"  },
		{ "7340", "WW",   "07 143"  },
		{ "7350", "ZW",   "07 320"  },
		// --- "8xxx" = BW: ---------------------------//===================================
		{ "8000", "AA",   "08 136"  },
		{ "8010", "BAD",  "08 211"  },
		{ "8020", "BB",   "08 115"  },
		{ "8030", "BC",   "08 426"  },
		{ "8040", "BL",   "08 417"  },
		{ "8050", "CW",   "08 235"  },
		{ "8060", "EM",   "08 316"  },
		{ "8070", "ES",   "08 116"  },
		{ "8080", "FDS",  "08 237"  },
		{ "8090", "FN",   "08 435"  },
		{ "8100", "FR",   "08 311, 08 315"  },
		{ "8120", "GP",   "08 117"  },
		{ "8130", "HD",   "08 221, 08 226"  },
		{ "8150", "HDH",  "08 135"  },
		{ "8160", "HN",   "08 121, 08 125"  },
		{ "8180", "KA",   "08 212, 08 215"  },
		{ "8200", "KN",   "08 335"  },
		{ "8210", "K\u00dcN",  "08 126"  },
		{ "8220", "LB",   "08 118"  },
		{ "8230", "L\u00d6",   "08 336"  },
		{ "8240", "MA",   "08 222"  },
		{ "8250", "MOS",  "08 225"  },
		{ "8260", "OG",   "08 317"  },
		{ "8270", "PF",   "08 231, 08 236"  },
		{ "8290", "RA",   "08 216"  },
		{ "8300", "RT",   "08 415"  },
		{ "8310", "RV",   "08 436"  },
		{ "8320", "RW",   "08 325"  },
		{ "8330", "S",    "08 111"  },
		{ "8340", "SHA",  "08 127"  },
		{ "8350", "SIG",  "08 437"  },
		{ "8360", "TBB",  "08 128"  },
		{ "8370", "T\u00dc",   "08 416"  },
		{ "8380", "TUT",  "08 327"  },
		{ "8390", "UL",   "08 421, 08 425"  },
		{ "8410", "VS",   "08 326"  },
		{ "8420", "WN",   "08 119"  },
		{ "8430", "WT",   "08 337"  },
		// --- "9xxx" = BY: ---------------------------//===================================
		{ "9000", "A",    "09 761, 09 772"  },
		{ "9020", "AB",   "09 661, 09 671"  },
		{ "9040", "AIC",  "09 771"  },
		{ "9050", "AM",   "09 361"  },
		{ "9060", "AN",   "09 561, 09 571"  },
		{ "9080", "A\u00d6",   "09 171"  },
		{ "9090", "AS",   "09 371"  },
		{ "9091", "AS+",  "09 371, 09 361"  },
		{ "9100", "BA",   "09 461, 09 471"  },
		{ "9120", "BGL",  "09 172"  },
		{ "9130", "BT",   "09 462, 09 472"  },
		{ "9150", "CHA",  "09 372"  },
		{ "9160", "CO",   "09 463, 09 473"  },
		{ "9180", "DAH",  "09 174"  },
		{ "9190", "DEG",  "09 271"  },
		{ "9200", "DGF",  "09 279"  },
		{ "9210", "DLG",  "09 773"  },
		{ "9220", "DON",  "09 779"  },
		{ "9230", "EBE",  "09 175"  },
		{ "9240", "ED",   "09 177"  },
		{ "9250", "EI",   "09 176"  },
		{ "9260", "ER",   "09 562"  },
		{ "9270", "ERH",  "09 572"  },
		{ "9280", "FFB",  "09 179"  },
		{ "9290", "FO",   "09 474"  },
		{ "9300", "FRG",  "09 272"  },
		{ "9310", "FS",   "09 178"  },
		{ "9320", "F\u00dc",   "09 563, 09 573"  },
		{ "9340", "GAP",  "09 180"  },
		{ "9350", "GZ",   "09 774"  },
		{ "9360", "HAS",  "09 674"  },
		{ "9370", "HO",   "09 464, 09 475"  },
		{ "9390", "IN",   "09 161"  },
		{ "9400", "KC",   "09 476"  },
		{ "9410", "KE",   "09 763"  },
		{ "9420", "KEH",  "09 273"  },
		{ "9430", "KF",   "09 762"  },
		{ "9440", "KG",   "09 672"  },
		{ "9450", "KT",   "09 675"  },
		{ "9460", "KU",   "09 477"  },
		{ "9470", "LA",   "09 261, 09 274"  },
		{ "9490", "LAU",  "09 574"  },
		{ "9500", "LI",   "09 776"  },
		{ "9510", "LIF",  "09 478"  },
		{ "9520", "LL",   "09 181"  },
		{ "9530", "M",    "09 162, 09 184"  },
		{ "9550", "MB",   "09 182"  },
		{ "9560", "MIL",  "09 676"  },
		{ "9570", "MM",   "09 764"  },
		{ "9580", "MN",   "09 778"  },
		{ "9590", "MSP",  "09 677"  },
		{ "9600", "M\u00dc",   "09 183"  },
		{ "9610", "N",    "09 564"  },
		{ "9620", "ND",   "09 185"  },
		{ "9630", "NEA",  "09 575"  },
		{ "9640", "NES",  "09 673"  },
		{ "9650", "NEW",  "09 374"  },
		{ "9660", "NM",   "09 373"  },
		{ "9670", "NU",   "09 775"  },
		{ "9680", "OA",   "09 780"  },
		{ "9681", "OA+",  "09 780, 09 763"  },
		{ "9690", "OAL",  "09 777"  },
		{ "9691", "OAL+", "09 777, 09 762"  },
		{ "9700", "PA",   "09 262, 09 275"  },
		{ "9720", "PAF",  "09 186"  },
		{ "9730", "PAN",  "09 277"  },
		{ "9740", "R",    "09 362, 09 375"  },
		{ "9760", "REG",  "09 276"  },
		{ "9770", "RH",   "09 576"  },
		{ "9771", "RH+",  "09 576, 09 565"  },
		{ "9780", "RO",   "09 163, 09 187"  },
		{ "9800", "SAD",  "09 376"  },
		{ "9810", "SC",   "09 565"  },
		{ "9820", "SR",   "09 263, 09 278"  },
		{ "9840", "STA",  "09 188"  },
		{ "9850", "SW",   "09 662, 09 678"  },
		{ "9870", "TIR",  "09 377"  },
		{ "9880", "T\u00d6L",  "09 173"  },
		{ "9890", "TS",   "09 189"  },
		{ "9900", "WEN",  "09 363"  },
		{ "9910", "WM",   "09 190"  },
		{ "9920", "W\u00dc",   "09 663, 09 679"  },
		{ "9940", "WUG",  "09 577"  },
		{ "9950", "WUN",  "09 479"  },
		// --- "10xxx" = SL: --------------------------//===================================
		{ "10000", "HOM", "10 045"  },
		{ "10010", "MZG", "10 042"  },
		{ "10020", "NK",  "10 043"  },
		{ "10030", "SB",  "10 041"  },
		{ "10040", "SLS", "10 044"  },
		{ "10050", "WND", "10 046"  },
		// --- "11xxx" = BE: --------------------------//===================================
		{ "11000", "B",   "11 000"  },
		// --- "12xxx" = BB: --------------------------//===================================
		{ "12000", "BAR", "12 060"  },
		{ "12010", "BRB", "12 051"  },
		{ "12020", "CB",  "12 052"  },
		{ "12030", "EE",  "12 062"  },
		{ "12040", "FF",  "12 053"  },
		{ "12050", "HVL", "12 063"  },
		{ "12060", "LDS", "12 061"  },
		{ "12070", "LOS", "12 067"  },
		{ "12080", "MOL", "12 064"  },
		{ "12090", "OHV", "12 065"  },
		{ "12100", "OPR", "12 068"  },
		{ "12110", "OSL", "12 066"  },
		{ "12120", "P",   "12 054"  },
		{ "12130", "PM",  "12 069"  },
		{ "12140", "PR",  "12 070"  },
		{ "12150", "SPN", "12 071"  },
		{ "12160", "TF",  "12 072"  },
		{ "12170", "UM",  "12 073"  },
		// --- "13xxx" = MV: --------------------------//===================================
		{ "13001", "LRO", "13072, 13972, 13051, 13951, 13053, 13953"  },
		{ "13002", "HRO", "13003, 13903"  },
		{ "13003", "NWM", "13074, 13974, 13006, 13906, 13058, 13958"  },
		{ "13006", "SN",  "13004, 13904"  },
		{ "13007", "VR",  "13007, 13073, 13973, 13005, 13905, 13057, 13957, 13061, 13961"  },
		{ "13008", "VG",  "13008, 13075, 13975, 13001, 13901, 13059, 13959, 13062, 13962, 13052001, 13052008, 13052016, 13052020, 13052026, 13052039, 13052046, 13052049, 13052078, 13052083, 13052098, 13952"  },
		{ "13009", "MSE", "13009, 13071, 13971, 13002, 13902, 13056, 13956, 13055, 13955, 1305200(2,3,4,5,7), 1305201(0,1,2,3,5,7,8,9), 1305202(1,2,4,5), 13052028-13052038, 1305204(0,2,4,5,7,8), 13052050-13052074, 13052079, 13052082, 13052085-13052097, 13952"  },
		{ "13010", "LUP", "13076, 13976, 13060, 13960, 13054, 13954, 13004, 13904"  },
		// --- "14xxx" = SN: --------------------------//===================================
		{ "14000", "BZ",  "14 625"  },
		{ "14001", "BZ+", "14 625,14 264,14 272,14 292"  },
		{ "14010", "C",   "14 511"  },
		{ "14011", "C+",  "14 511, 14 161"  },
		{ "14020", "DD",  "14 612"  },
		{ "14021", "DD+", "14 612,14 262"  },
		{ "14030", "ERZ", "14 521"  },
		{ "14031", "ERZ+", "14 521,14 171,14 181,14 188,14 191"  },
		{ "14040", "GR",  "14 626"  },
		{ "14041", "GR+", "14 626,14 263,14 284,14 286"  },
		{ "14050", "L1",  "14 713"  },
		{ "14051", "L1+", "14 713,14 365"  },
		{ "14060", "L2",  "14 729"  },
		{ "14061", "L2+", "14729, 14379, 14383"  },
		{ "14062", "L",   "14 713,14 729"  },
		{ "14063", "L+",  "14 713,14 729,14 365,14 379,14 383"  },
		{ "14070", "MEI", "14 627"  },
		{ "14071", "MEI+", "14 627,14 280,14 285"  },
		{ "14080", "FG",  "14 522"  },
		{ "14081", "FG+", "14 522,14 177,14 182,14 375"  },
		{ "14090", "TDO", "14 730"  },
		{ "14091", "TDO+", "14 730,14 374,14 389"  },
		{ "14100", "PIR", "14 628"  },
		{ "14101", "PIR+", "14 628,14 287,14 290"  },
		{ "14110", "V",   "14 523"  },
		{ "14111", "V+",  "14 523,14 166,14 178"  },
		{ "14120", "Z",   "14 524"  },
		{ "14121", "Z+",  "14 524,14 167,14 173,14 193"  },
		// --- "15xxx" = ST: --------------------------//===================================
		{ "15001", "DE",  "15001, 15101, 15151004, 15151051, 15151040, 15151053, 15151060"  },
		{ "15002", "HAL", "15002, 15202"  },
		{ "15003", "MD",  "15003, 15303"  },
		{ "15081", "SAW", "15081, 15370"  },
		{ "15082", "ABI", "15082, 1515100(1,2,6), 1515101(0,1,4,5,9), 1515102(0,2,6), 1515103(2,3,7,9), 1515104(1,2,4,6,9), 1515105(8,9), 1515106(3,7,8), 15154, 15159"  },
		{ "15083", "BK",  "15083, 15355, 15362"  },
		{ "15084", "BLK", "15084, 15256, 15268"  },
		{ "15085", "HZ",  "15085, 15369, 15364, 15357, 15352007, 15352044, 15352008, 15352024, 15352028, 15352029, 15352031, 15352040"  },
		{ "15086", "JL",  "15086, 15358, 15151012, 15151030, 15151031, 15151035, 15151045, 15151021, 15151034, 15151066, 15151052, 15151054"  },
		{ "15087", "MSH", "15087, 15260, 15266"  },
		{ "15088", "SK",  "15088, 15265, 15261"  },
		{ "15089", "SLK", "15089, 15153, 153520010000-153520069999, 153520090000-153520239999, 15352025, 15352026, 15352027, 15352030, 153520320000-153520399999, 15352041, 15352042, 15352043, 15367"  },
		{ "15090", "SDL", "15090, 15363"  },
		{ "15091", "WB",  "15091, 1515100(3,5,7,8,9), 1515101(3,6,7,8), 1515102(3,4,5,7,8,9), 1515103(6,8), 1515104(3,7,8), 1515105(0,5,6,7), 1515106(1,2,4,5,9), 15171"  },
		// --- "16xxx" = TH: --------------------------//===================================
		{ "16000", "ABG", "16 077"  },
		{ "16010", "AP",  "16 071"  },
		{ "16020", "EA",  "16 056"  },
		{ "16030", "EF",  "16 051"  },
		{ "16040", "EIC", "16 061"  },
		{ "16050", "G",   "16 052"  },
		{ "16060", "GRZ", "16 076"  },
		{ "16070", "GTH", "16 067"  },
		{ "16080", "HBN", "16 069"  },
		{ "16090", "IK",  "16 070"  },
		{ "16100", "J",   "16 053"  },
		{ "16110", "KYF", "16 065"  },
		{ "16120", "NDH", "16 062"  },
		{ "16130", "SHK", "16 074"  },
		{ "16140", "SHL", "16 054"  },
		{ "16150", "SLF", "16 073"  },
		{ "16160", "SM",  "16 066"  },
		{ "16170", "SOK", "16 075"  },
		{ "16180", "S\u00d6M", "16 068"  },
		{ "16190", "SON", "16 072"  },
		{ "16200", "UH",  "16 064"  },
		{ "16210", "WAK", "16 063"  },
		{ "16220", "WE",  "16 055"  },
	};
	/**
	 * Returns the code number of the BNR's matching row as a decimal string, or null when
	 * sobjGetKfzKennzeichen finds none. The two methods below return the plate code and the raw
	 * prefix text in the same way.
	 */
	public static String /*STRING-KENNZEICHEN*/ sstrGetKfzKennzeichenCodeNr(
		BigDecimal /*BigDecimal*/ objBnr, char chrPreferPlusKfz) {
		KfzKennzeichen objKFZ = KfzKennzeichen.sobjGetKfzKennzeichen(objBnr, chrPreferPlusKfz);
		return (objKFZ == null ? null : ""+objKFZ.intThisCodeNR);
	}
	public static String /*STRING-KENNZEICHEN*/ sstrGetKfzKennzeichenCode(
		BigDecimal /*BigDecimal*/ objBnr, char chrPreferPlusKfz) {
		KfzKennzeichen objKFZ = KfzKennzeichen.sobjGetKfzKennzeichen(objBnr, chrPreferPlusKfz);
		return (objKFZ == null ? null : objKFZ.strThisCode);
	}
	public static String /*STRING-KENNZEICHEN-BEZEICHNUNG*/ sstrGetKfzKennzeichenCodeText(
		BigDecimal /*BigDecimal*/ objBnr, char chrPreferPlusKfz) {
		KfzKennzeichen objKFZ = KfzKennzeichen.sobjGetKfzKennzeichen(objBnr, chrPreferPlusKfz);
		return (objKFZ == null ? null : objKFZ.strThisCodeText);
	}
		
	/**
	 * Code-Tabelle der Kfz-Kennzeichen (wird bei Bedarf mit dem internen Default belegt).
	 */
	private static Hashtable<String, CodeEntry> sobjCodeTable_KURZ_KFZ = null;
	/**
	 * Belegen zum Initialisieren.
	 * 
	 * @param objSRC_CodeTable_KURZ_KFZ = Eigene Tabelle (NULL: Internen Default-Hashtable verwenden).
	 * @param intHashCopies = Anzahl der Spalten eines Satzes, die als Schl&uuml;ssel eingetragen werden (nur bei objSRC_CodeTable_KURZ_KFZ == null verwendet).
	 */
	public static void svoidInitCodeTable_KURZ_KFZ(Hashtable<String, CodeEntry> objSRC_CodeTable_KURZ_KFZ, int intHashCopies)
	{
		// A caller's table replaces the shared one outright, and intHashCopies is then ignored.
		// Calling this again later swaps the table for every following lookup.
		if (objSRC_CodeTable_KURZ_KFZ != null)
		{	// Ext. Code source:
			//
			sobjCodeTable_KURZ_KFZ = objSRC_CodeTable_KURZ_KFZ;
		}
		else
		{
			// Each row's single CodeEntry is stored under its first intHashCopies columns. A value
			// of 2 keys it by code number and code, and 3 also by prefix text. Values above 3
			// exceed the row length and throw ArrayIndexOutOfBoundsException; 0 leaves the table
			// empty.
			sobjCodeTable_KURZ_KFZ = new Hashtable<String, CodeEntry>();	// Default 'Capacity'
			for(String[] aaCode : saaCodes_KURZ_KFZ)
			{
				CodeEntry objCodeTabEntry = new CodeEntry(aaCode);
				for(int iHash = 0; iHash < intHashCopies; iHash++)
				{	// Separater Hash per Copy:
					// A later row with the same key replaces the earlier mapping. Because one
					// entry sits under several keys, values() returns it once per key, so the
					// lookups see and test it repeatedly.
					sobjCodeTable_KURZ_KFZ.put(aaCode[iHash], objCodeTabEntry);
				}
			}
		}
	}
	/**
	 * KfzKennzeichen-Objekt zur BNR.
	 * 
	 * <p>
	 * Nur innerhalb eines Bundeslands-Bereiches wird nach Kfz-Kennzeichen gesucht,
	 * um die Suche zu beschleunigen.
	 * </p>
	 * 
	 * @param objBnr = BNR.
	 * @param chrPreferPlusKfz = ungleich 0: Kennzeichen mit '+'- bzw. '*'-Ersatz bevorzugen;<br />
	 * 0: Kennzeichen ohne '+'- bzw. '*'-Ersatz bevorzugen.
	 * 
	 * @return Neues KfzKennzeichen-Objekt bzw. null, falls unbestimmt!
	 */
	public static KfzKennzeichen /*KfzKennzeichen*/ sobjGetKfzKennzeichen(
		BigDecimal /*BigDecimal*/ objBnr, final char chrPreferPlusKfz) {
		
		// Holds the best match so far. It stays null when no row in the land's block has an
		// interval containing objBnr.
		KfzKennzeichen objKennzeichenPlatz = null;
		// Only rows whose code number lies in the thousand block of this land are parsed; for land
		// 5 that is 5000 to 5999.
		int intBnrLand = HitHelpers.sintGetBLand(objBnr);
		int intBnrNrMin = intBnrLand * 1000;
		int intBnrNrMax = intBnrNrMin + 999;
		
		final boolean blnPreferPlus = (chrPreferPlusKfz != (char)0);
		
		// Noch nicht initialisiert?
		//
		if (sobjCodeTable_KURZ_KFZ == null)
		{	// Belege mit eigenem Default mit 2 Hashtable-Entries pro Satz:
			//
			KfzKennzeichen.svoidInitCodeTable_KURZ_KFZ(null, 2);
		}
		
		// The table was filled just above if it was still null, with two keys per row here and
		// three in the string lookup; whichever lookup runs first decides the layout for both.
		// This flag ends the loop once a row of the preferred kind contains the BNR.
		boolean blnLandIgnorierenOderAbbrechen = false;
		for (Iterator<CodeEntry> objIt = sobjCodeTable_KURZ_KFZ.values().iterator();
			objIt.hasNext() && !blnLandIgnorierenOderAbbrechen;)
		{
			// Hashtable values arrive in hash order, not table order, so which of several equally
			// fitting rows is kept depends on that order.
			CodeEntry objCodeTabEntry = objIt.next();
			int intKfzNr = HitHelpers.sintIntegerStrict(objCodeTabEntry.strThisCodeNr);
			
			// Code-Sätze pro Bundesland durcharbeiten...
			//
			if (intBnrNrMin <= intKfzNr && intKfzNr <= intBnrNrMax)
			{	// Ja, der Bereich erscheint möglich...
				// Each candidate gets a new object that parses its intervals anew. The object kept
				// is the one returned, so the caller gets its own instance.
				KfzKennzeichen objKennzeichenTemp = new KfzKennzeichen(
					intKfzNr, objCodeTabEntry.strThisCode, objCodeTabEntry.strThisCodeText);
				
				if (objKennzeichenTemp.blnIsBnrInKfzKennzeichen(objBnr))
				{
					boolean blnPlus = objKennzeichenTemp.blnIsKfzExtended();
					// A match of the preferred kind wins and stops the search. With preference 0
					// an extended match is dropped, so a BNR covered only by extended rows yields
					// null. With a nonzero preference a plain match is kept only as a fallback
					// until an extended one turns up. Example: for a BNR under 05354, which only
					// AC+ lists, preference 0 gives null and '+' gives AC+, provided sintGetBLand
					// reports land 5 for it.
					if (   (  blnPreferPlus  && blnPlus)
						|| (!blnPreferPlus && !blnPlus))
					{	// Dies bevorzugen, daher alle vorherigen Kennzeichen dieses BL wegwerfen:
						objKennzeichenPlatz = objKennzeichenTemp;
						blnLandIgnorierenOderAbbrechen = true;
					}
					else if(!blnPreferPlus && blnPlus)
					{	// nicht bevorzugen, also ignorieren!
						;
					}
					else if(objKennzeichenPlatz == null)
					{
						objKennzeichenPlatz = objKennzeichenTemp;
					}
					else
					{
						// Between two plain fallbacks under a nonzero preference, the one with
						// more intervals replaces the current one. On equal counts the earlier one
						// stays.
						boolean blnIntervalle = objKennzeichenTemp.intGetIntervallAnzahl() > objKennzeichenPlatz.intGetIntervallAnzahl();
						if (   (  blnPreferPlus  && blnIntervalle)
							|| (!blnPreferPlus && !blnIntervalle))
						{
							objKennzeichenPlatz = objKennzeichenTemp;
						}
					}
				}
			}
		}
		
		return objKennzeichenPlatz;
	}
	
	/**
	 * KfzKennzeichen-Objekt zum Kennzeichen-String.
	 * 
	 * <p>
	 * Hier wird die komplette HashTable durchsucht, um das passende Kennzeichen zu bestimmen.
	 * </p>
	 * 
	 * @param strBnrKfzKennzeichenUnsafe (Gro&szlig;/Klein-Schreibung wird ignoriert).
	 * @param chrPreferPlusKfz = ungleich 0: Kennzeichen mit '+'- bzw. '*'-Ersatz bevorzugen;<br />
	 * 0: Kennzeichen ohne '+'- bzw. '*'-Ersatz bevorzugen.
	 * 
	 * @return Neues KfzKennzeichen-Objekt bzw. null, falls unbestimmt!
	 */
	public static KfzKennzeichen /*KfzKennzeichen*/ sobjGetKfzKennzeichen(String strBnrKfzKennzeichenUnsafe, char chrPreferPlusKfz) {
		
		// Unlike the BNR lookup, every row is parsed and compared here, and a match of the
		// non-preferred kind is still returned when nothing better exists.
		KfzKennzeichen objKennzeichenPlatz = null;
		
		// Bevorzugtes Kennzeichen gefunden?
		boolean blnBingo = false;
		// blnPlus here is the caller's preference, not a property of a row.
		boolean blnPlus = (chrPreferPlusKfz != (char)0);
		
		// Noch nicht initialisiert?
		//
		if (sobjCodeTable_KURZ_KFZ == null)
		{	// Belege mit eigenem Default mit 3 Hashtable-Entries pro Satz:
			//
			KfzKennzeichen.svoidInitCodeTable_KURZ_KFZ(null, 3);
		}
		
		for (Iterator<CodeEntry> objIt = sobjCodeTable_KURZ_KFZ.values().iterator();
			objIt.hasNext() && !blnBingo;)
		{
			CodeEntry objCodeTabEntry = objIt.next();
			int intKfzNr = HitHelpers.sintIntegerStrict(objCodeTabEntry.strThisCodeNr);
			
			// Code-Sätze durcharbeiten:
			//
			KfzKennzeichen objKfzKz = new KfzKennzeichen(
				intKfzNr, objCodeTabEntry.strThisCode, objCodeTabEntry.strThisCodeText);
			// The code must match exactly apart from case, so AC never matches AC+.
			// strBnrKfzKennzeichenUnsafe must not be null once the table has entries, since
			// equalsIgnoreCase is called on it.
			if (strBnrKfzKennzeichenUnsafe.equalsIgnoreCase(objKfzKz.strThisCode))
			{	// Ja, gefunden:
				//
				boolean blnIstPlus = objKfzKz.blnIsKfzExtended();
				// A match of the preferred kind ends the loop. Otherwise the first match is kept,
				// and later matches replace it by interval count: under a nonzero preference only
				// when they have more intervals, and under preference 0 when they have no more.
				// Under preference 0, an equal count therefore lets the later match win.
				if (   (  blnPlus  && blnIstPlus)
					|| (!blnPlus && !blnIstPlus))
				{	// Dies bevorzugen, daher alle vorherigen Kennzeichen wegwerfen:
					objKennzeichenPlatz = objKfzKz;
					blnBingo = true;
				}
				else if (objKennzeichenPlatz == null)
				{	// Nicht bevorzugtes Kennzeichen wird erstmal übernommen...
					objKennzeichenPlatz = objKfzKz;
				}
				else
				{
					// Repeated visits of the same entry, caused by its several keys, land here
					// with equal counts and either keep or re-take identical data.
					boolean blnIstIntervalle = (objKfzKz.intGetIntervallAnzahl() > objKennzeichenPlatz.intGetIntervallAnzahl());
					if (   ( blnPlus  &&  blnIstIntervalle)
						|| (!blnPlus  && !blnIstIntervalle))
					{
						objKennzeichenPlatz = objKfzKz;
					}
				}
			}
		}
		return objKennzeichenPlatz;
	}
}
