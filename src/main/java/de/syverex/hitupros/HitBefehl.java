/*
 * Parses and rebuilds one command line made of four colon-separated parts: an introduction (marker
 * '+' or '*', main number, optional '+' sub number, optional '#' row key), an action (action code,
 * chunking letter, optional '/' and subcodes), an object (message name, optional '/' and field
 * header) and a semicolon-separated data list. strParseString drives parsing of a text line, while
 * the two voidReInit overloads fill the same state from pieces that are already split. Parsed
 * subcodes land in flags, numbers, timestamps, two vectors and a hash table, which the getters
 * expose. Field and data arrays exist in an internal form and in an external form that drops
 * fields whose raw data is %KA. toString reassembles a line from the internal arrays and can mask
 * PIN fields.
 */
package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fields fall into two groups: subcode state, which strParseAktion clears whenever it receives a
 * non-empty action, and object and field state, which survives. A reused instance therefore keeps
 * the previous message name, header and field names when a later line leaves them out or repeats
 * the same message.
 */
public class HitBefehl
{
	/**
	 * Sentinel for every char attribute that has not been parsed yet. When chrThisAktionsCode
	 * still holds it, the count checks are skipped and intGetAktionsCodeLevel returns -2.
	 */
	public final static char scchrUnknown = '?';
	/**
	 * Sentinel for a missing sub number; toString writes "+<sub>" only when the sub number differs
	 * from it.
	 */
	public final static int  scintUnknown = -1;


	public final static char scchrDoppelPunkt      = ':';
	public final static char scchrForwardSlash     = '/';
	/**
	 * Shares '+' with scchrBefehlContinued: as the first character of the introduction '+' marks a
	 * continued command, and at any later position it separates the main number from the sub
	 * number.
	 */
	public final static char scchrBefehlTrenner    = '+';
	/**
	 * Separates the row key from the numbers in the introduction, for example "*7#K1;K2" gives row
	 * key "K1;K2".
	 */
	public final static char scchrRowkeyTrenner    = '#';
	/**
	 * Separator for field names, data elements, row key parts and the lazily converted R
	 * condition.
	 */
	public final static char scchrCsvTrenner       = ';';
	public final static char scchrBefehlContinued  = '+';
	/**
	 * Marker for a final command; voidReInit with a single number always sets it.
	 */
	public final static char scchrBefehlFinal      = '*';

	/**
	 * '#', '$' and '!' mark function expressions inside the object part. A '/' that appears after
	 * any of them does not split message from header, and each of them is paired with ')' when the
	 * header is tokenized.
	 */
	public final static char scchrFunctionHash     = '#';
	public final static char scchrFunctionDollar   = '$';
	public final static char scchrFunctionExclam   = '!';
	public final static char scchrKlammerAuf       = '(';
	public final static char scchrKlammerZu        = ')';



	public final static char scchrAktionCodeUnk  = scchrUnknown;
	public final static char scchrAktionCodeX    = 'X';
	public final static char scchrAktionCodeI    = 'I';
	public final static char scchrAktionCodeU    = 'U';
	public final static char scchrAktionCodeS    = 'S';
	public final static char scchrAktionCodeD    = 'D';
	public final static char scchrAktionCodeR    = 'R';
	public final static char scchrAktionCodeC    = 'C';
	/**
	 * The two internal codes '*' and '$' are accepted by strParseAktion, get level -1 in
	 * intGetAktionsCodeLevel, and count as U and as X-or-U in the static helpers at the end.
	 */
	public final static char scchrAktionCodeIntT = '*'; // interner Wert
	public final static char scchrAktionCodeIntU = '$'; // interner Wert


	/**
	 * Indices 0 to 6 in the order X, I, U, S, D, R, C.
	 */
	public final static int scintAktionNumberX     = 0;
	public final static int scintAktionNumberI     = 1;
	public final static int scintAktionNumberU     = 2;
	public final static int scintAktionNumberS     = 3;
	public final static int scintAktionNumberD     = 4;
	public final static int scintAktionNumberR     = 5;
	public final static int scintAktionNumberC     = 6;
	/**
	 * AnzahlNetto counts the seven real action codes. Rows reuses 7 as the slot right after C, and
	 * AnzahlBrutto 8 includes that extra slot.
	 */
	public final static int scintAktionAnzahlNetto = 7;
	public final static int scintAktionNumberRows  = scintAktionAnzahlNetto;
	public final static int scintAktionAnzahlBrutto= 8;


	/**
	 * Chunking letters allowed at the second position of the action; K and L subcodes require T.
	 */
	public final static char scchrStueckelungF     = 'F';
	public final static char scchrStueckelungS     = 'S';
	public final static char scchrStueckelungB     = 'B';
	public final static char scchrStueckelungT     = 'T';

	/**
	 * '#' starts a key=value parameter whose key is upper-cased and stored in
	 * objThisSubCodeHashTable, for every action code.
	 */
	public final static char scchrSubCodeHash  = '#';
	public final static char scchrSubCodeT     = 'T';
	public final static char scchrSubCodeE     = 'E';
	public final static char scchrSubCodeS     = 'S';
	public final static char scchrSubCodeA     = 'A';
	public final static char scchrSubCodeP     = 'P';
	public final static char scchrSubCodeO     = 'O';
	/**
	 * K and L each add a TransaktionsTester to objThisSubCodeTranTestVect; the boolean passed to
	 * the factory is true only for K.
	 */
	private final static char scchrSubCodeK    = 'K';
	private final static char scchrSubCodeL    = 'L';
	public final static char scchrSubCodeX     = 'X';
	private final static char scchrSubCodeM    = 'M';
	/**
	 * B, D, H, M and N are the delta subcodes of action R. Only one of them may be given, and none
	 * may be combined with Z.
	 */
	private final static char scchrSubCodeD    = 'D';
	private final static char scchrSubCodeN    = 'N';
	private final static char scchrSubCodeH    = 'H';
	private final static char scchrSubCodeB    = 'B';
	private final static char scchrSubCodeI    = 'I';
	private final static char scchrSubCodeR    = 'R';
	private final static char scchrSubCodeZ    = 'Z';
	private final static char scchrSubCodeC    = 'C';

	/**
	 * Q takes a fraction between 0.0 and 1.0 inclusive, for example "Q0.25".
	 */
	private final static char scchrSubCodeQ    = 'Q';
	private final static char scchrSubCodeY    = 'Y';
	private final static char scchrSubCodeW    = 'W';
	private final static char scchrSubCodeG    = 'G';
	private final static char scchrSubCodeU    = 'U';
	private final static char scchrSubCodeV    = 'V';
	private final static char scchrSubCodeF    = 'F';
	private final static char scchrSubCodeJ    = 'J';

	// #FKTONLY und #FUNCONLY sind genau das gleiche
	public final static String scstrHashParmFktOnly       = "FKTONLY";
	/**
	 * Either name makes blnGetFktOnly return true and conflicts with subcode J.
	 */
	public final static String scstrHashParmFuncOnly      = "FUNCONLY";
	public final static String scstrHashParmBtrCheck      = "BTRCHECK";
	public final static String scstrHashParmFlaeCheck     = "FLAECHECK";
	public final static String scstrHashParmDeltaInfo     = "DELTAINFO";
	public final static String scstrHashParmDeltaFkt      = "DELTAFKT";
	public final static String scstrHashParmDeltaSub      = "DELTASUB";
	public final static String scstrHashParmDel_Meth      = "DEL_METH";
	public final static String scstrHashParmRonlyF        = "RONLYF";
	/**
	 * Accepted by strGetUnknownSubCodes only in the form "PK(...)"; objGetSubCodeHash("PK") strips
	 * the prefix and the parentheses.
	 */
	public final static String scstrHashParmOldPK         = "PK";
	public final static String scstrHashParmCollClr	      = "COLL_CLR";
	public final static String scstrHashParmCollAdd	      = "COLL_ADD";
	public final static String scstrHashParmCollSub	      = "COLL_SUB";
	public final static String scstrHashParmCollHas	      = "COLL_HAS";
	public final static String scstrHashParmCollNot	      = "COLL_NOT";
	public final static String scstrHashParmCollDel	      = "COLL_DEL";
	public final static String scstrHashParmReloDict      = "RELO_DICT";
	public final static String scstrHashParmUTF8	      = "UTF8";
	public final static String scstrHashParmKeepConn      = "KEEPCONN";
	public final static String scstrHashParmKompeV2       = "KOMPEV2";
	public final static String scstrHashParmValAdd	      = "VAL_ADD";
	public final static String scstrHashParmValSub	      = "VAL_SUB";
	public final static String scstrHashParmErrorIf	      = "ERROR_IF";
	/**
	 * Unlike the other keys, this one includes the leading '#'. strGetNettoHashkeysExtracted cuts
	 * it out of the raw subcode text before tokenizing and stores it under exactly this string, so
	 * its argument may contain characters that would otherwise split subcodes.
	 */
	public final static String scstrHashParmXRowFilter    = "#ROW_IF";


	/**
	 * After a successful parse this is '+' or '*'; sblnIsBefehlszeile checks it.
	 */
	private char chrThisBefehlKenner = scchrUnknown;
	private int  intThisHauptNummer  = scintUnknown;
	/**
	 * -1 when the introduction has no '+' part or when the single-number voidReInit is used.
	 */
	private int  intThisUnterNummer  = scintUnknown;
	/**
	 * Raw row key text after '#', trimmed; astrGetRowkey splits it on ';'. It is null when no '#'
	 * was given.
	 */
	private String strThisRowkey = null;
	/**
	 * Raw action text as received; toString writes it back unchanged.
	 */
	private String strThisAktion = null;

	// diese Subcodes muessen wieder resetted werden
	private char chrThisAktionsCode  = scchrUnknown;
	private char chrThisStueckelung  = scchrUnknown;
	private char chrThisSubCode  = scchrUnknown;
	/**
	 * TransaktionsTester objects built from K and L subcodes, in the order given; null when there
	 * are none.
	 */
	private Vector objThisSubCodeTranTestVect = null;
	/**
	 * Integer plausi numbers from T subcodes. A numbered T is appended, a bare T is inserted at
	 * index 0; blnGetForce treats an entry of -1 as matching every plausi.
	 */
	private Vector objThisSubCodeTrotzPlsVect = null;
	/**
	 * Upper-cased '#' keys mapped to their raw values, with "" for a key given without '='. It is
	 * created lazily, so null means no '#' subcode and no #ROW_IF.
	 */
	private Hashtable objThisSubCodeHashTable = null;
	private boolean blnThisSubCodeT = false;
	private boolean blnThisSubCodeE = false;
	private boolean blnThisSubCodeS = false;
	private boolean blnThisSubCodeA = false;
	private boolean blnThisSubCodeP = false;
	private boolean blnThisSubCodeO = false;
	private Timestamp objThisSubCodeTS_tech = null;
	private Timestamp objThisSubCodeTS_fach = null;
	/**
	 * Q fraction, kept only when it lies in 0.0 to 1.0.
	 */
	private Float     objThisSubCodeQuota   = null;
	/**
	 * W seed; it must fall between 0 and 999999999999999 as a long value.
	 */
	private BigDecimal objThisSubCodeWseed = null;
	private int intThisSubCodeYHint   = -1;
	private int intThisSubCodeVerbose = -1;
	/**
	 * -1 means no delta subcode and 0 means a delta letter without a number. A positive value is
	 * the generation, with the sign dropped, so "D-3" and "D3" both give 3.
	 */
	private int       intThisSubCodeDelta   = -1;
	/**
	 * Integer.MIN_VALUE means no R subcode. An R value written without '+' or '-' lands here, a
	 * signed one in intThisSubCodeRowsX.
	 */
	private int       intThisSubCodeRowsF       = Integer.MIN_VALUE; // Zeilen-Fkt Keyword
	private int       intThisSubCodeRowsX       = Integer.MIN_VALUE; // Zeilen-XPath
	/**
	 * Page number taken from the part after '.' in the R subcode; it stays 0 when there is none.
	 */
	private int       intThisSubCodeRowsPage    = 0;                 // Zeilen-Paging
	/**
	 * Offset taken from the part after '*' in the R subcode; it stays 0 when there is none.
	 */
	private int       intThisSubCodeRowsOffset  = 0;                 // Zeilen-Paging
	/**
	 * G method number, 0 for a bare G and -1 when G is absent.
	 */
	private int intThisSubCodePruefmethode = -1;
	private boolean   blnThisSubCodeStore   = false;
	private boolean   blnThisSubCodeAktuell = true; // Default ist Aktuell
	private boolean   blnThisSubCodeFachAkt = false;
	private boolean   blnThisSubCodeWantJunk = false;
	private boolean   blnThisSubCodeDistinct = false;
	private boolean   blnThisSubCodeBasis   = false;
	/**
	 * Timestamp form of a delta subcode, set only when its suffix is not an integer but does parse
	 * as a timestamp.
	 */
	private Timestamp objThisSubCodeDeltaTS   = null;
	/**
	 * U level: 1 for a bare U, the given number otherwise, and -1 when U is absent.
	 */
	private int intThisSubCodeUpdIntell  = -1;
	/**
	 * 0 for I0, 1 for I1 and -1 when absent; only non-R actions accept this form.
	 */
	private int intThisSubCodeInclusive  = -1;



	// muessen bei der Aktions-Analyse NICHT resetted werden
	private String strThisMeldung = "";
	/**
	 * Message name of the previous strParseObject call; when a message repeats without a header,
	 * the previous field names stay in place.
	 */
	private String strThisMeldungLast = "";
	/**
	 * Raw header text after the '/', not upper-cased; it changes only when an object part contains
	 * a separating slash.
	 */
	private String strThisHeader = "";
	/**
	 * Internal arrays hold every field and data element. The external arrays alias them, except
	 * after strParseString replaces the external ones with copies that drop %KA elements.
	 */
	private String[] astrThisFeldnameIntern   = { };
	private String[] astrThisDatenelementIntern = { };
	private String[] astrThisFeldnameExtern   ;
	private String[] astrThisDatenelementExtern;

	// Hilfsvariable fuer Sichtbarkeit von aussen
	private String[] astrThisHauptTeile = null;



	/**
	 * Aliases the external arrays to the empty internal ones, so every count reads 0 before the
	 * first parse.
	 */
	public HitBefehl ()
	{
		astrThisFeldnameExtern    = astrThisFeldnameIntern;
		astrThisDatenelementExtern = astrThisDatenelementIntern;

	}//HitBefehl

	/**
	 * Fills the command from pre-split pieces, with the marker fixed to '*' and no sub number.
	 * Parsing without checks means an empty action or object resets that part instead of
	 * inheriting it, and no %KA filtering happens. astrThisHauptTeile is not touched, so the part
	 * getters keep returning what strParseString last stored. Any error is thrown as a
	 * HitException after the external arrays have been realigned.
	 */
	public void voidReInit (int paramintThisHauptNummer, String paramstrAktion, String paramstrObjekt, String paramstrDaten, String paramstrThisRowkey)
	throws HitException
	{

	   String strFehler = null;

	   // Befehls-Kenner immer auf *
	   chrThisBefehlKenner = scchrBefehlFinal;

	   intThisHauptNummer = paramintThisHauptNummer;
	   intThisUnterNummer = -1;
	   strThisRowkey = paramstrThisRowkey;

	   // The action is parsed first so chrThisAktionsCode is current for the count check; the data
	   // is parsed before the object, as strParseString also does.
	   if (strFehler == null) strFehler = strParseAktion ( paramstrAktion, false ); // false -> keine Pruefung
	   if (strFehler == null) strFehler = strParseDaten( paramstrDaten , false); // false -> keine Pruefung
	   if (strFehler == null) strFehler = strParseObject( paramstrObjekt , false); // false -> keine Pruefung

	   // Runs only when all three parsers succeeded, which also rules out null pieces before
	   // length() is called. Empty data or an empty object, action R and an unknown action code
	   // skip the field and data count comparison.
	   if (    strFehler == null
			   && paramstrDaten.length() > 0
			   && paramstrObjekt.length() > 0
			   && chrThisAktionsCode != scchrAktionCodeR
			   && chrThisAktionsCode != scchrAktionCodeUnk
			   &&  astrThisFeldnameIntern.length != astrThisDatenelementIntern.length
	   ) strFehler = "Diskrepanz zwischen Feldanzahl="+astrThisFeldnameIntern.length
				+" und Datenanzahl="+astrThisDatenelementIntern.length
				+", Aktion=["+paramstrAktion+"]"
				+", Objekt=["+paramstrObjekt+"]"
				+", Daten=["+paramstrDaten+"]"
				+", Rowkey=["+(paramstrThisRowkey==null?"":paramstrThisRowkey)+"]"
	   ;

	   // The external arrays are realigned before the throw, so even a failed call leaves both
	   // arrays in step with the internal ones.
	   astrThisFeldnameExtern    = astrThisFeldnameIntern;
	   astrThisDatenelementExtern = astrThisDatenelementIntern;

	   if (strFehler != null) throw new HitException(strFehler);

	} // voidReInit

	// Plusanzahl bestimmt, ob der Befehl noch fortgesetzt wird
	public void voidReInit (int paramintThisHauptNummer, int paramintThisUnterNummer, int paramintPlusAnz,
							String	paramstrAktion,
							String	paramstrObjekt,
							String  paramstrDaten,
							String	paramstrThisRowkey)
	throws HitException
	{
	   // Same steps as the single-number overload, but it also stores the sub number and derives
	   // the marker from it.
	   String strFehler = null;

	   // For example, sub number 2 with a plus count of 3 gives '+', because more parts follow,
	   // while sub number 3 gives '*'.
	   chrThisBefehlKenner = paramintThisUnterNummer < paramintPlusAnz ? scchrBefehlContinued : scchrBefehlFinal;

	   intThisHauptNummer = paramintThisHauptNummer;
	   intThisUnterNummer = paramintThisUnterNummer;
	   strThisRowkey = paramstrThisRowkey;

	   if (strFehler == null) strFehler = strParseAktion ( paramstrAktion, false ); // false -> keine Pruefung
	   if (strFehler == null) strFehler = strParseDaten( paramstrDaten, false); // false -> keine Pruefung
	   if (strFehler == null) strFehler = strParseObject( paramstrObjekt, false); // false -> keine Pruefung

	   if (    strFehler == null
			   && paramstrDaten.length() > 0
			   && paramstrObjekt.length() > 0
			   && chrThisAktionsCode != scchrAktionCodeR
			   && chrThisAktionsCode != scchrAktionCodeUnk
			   &&  astrThisFeldnameIntern.length != astrThisDatenelementIntern.length
	   ) strFehler = "Diskrepanz zwischen Feldanzahl="+astrThisFeldnameIntern.length
				+" und Datenanzahl="+astrThisDatenelementIntern.length
				+", Aktion=["+paramstrAktion+"]"
				+", Objekt=["+paramstrObjekt+"]"
				+", Daten=["+paramstrDaten+"]"
				+", Rowkey=["+(paramstrThisRowkey==null?"":paramstrThisRowkey)+"]"
	   ;

	   astrThisFeldnameExtern    = astrThisFeldnameIntern;
	   astrThisDatenelementExtern = astrThisDatenelementIntern;

	   if (strFehler != null) throw new HitException(strFehler);

	}//voidReInit

	/**
	 *
	 * @return String
	 */
	public final String strGetEinleitungTeil () { return astrThisHauptTeile[0]; }

	/**
	 *
	 * @return String
	 */
	public final String strGetAktionTeil () { return astrThisHauptTeile[1]; }

	/**
	 *
	 * @return String
	 */
	public final String strGetObjektTeil () { return astrThisHauptTeile[2]; }

	/**
	 *
	 * @return String
	 */
	public final String strGetDatenlisteTeil () { return astrThisHauptTeile[3]; }


	/**
	 * Raw action text, or "" after an empty unchecked action.
	 */
	public final String strGetAktion () { return strThisAktion; }


	/**
	 * Parses the line into a throwaway instance. The result is true only when the parse reports no
	 * error and the marker is '+' or '*'; an invalid line simply yields false.
	 */
	public static boolean sblnIsBefehlszeile (String paramstrZeile)
	{
	  boolean blnErgebnis = false ;
	  HitBefehl objTest = new HitBefehl   ();

	  if (objTest.strParseString ( paramstrZeile ) == null)
	  {
		switch (objTest.chrThisBefehlKenner)
		{
		  case scchrBefehlContinued    :
		  case scchrBefehlFinal    :
			blnErgebnis = true ;
		}

	   }

	  return blnErgebnis ;
	}

	/**
	 *
	 * @return int
	 */
	public final int intGetHauptNummer () { return intThisHauptNummer; }

	/**
	 *
	 * @return int
	 */
	public final int intGetUnterNummer () { return intThisUnterNummer; }

    /**
     * Raw row key text as parsed, or null.
     */
    public final String strGetRowkey () { return strThisRowkey; }
    public final String[] astrGetRowkey ()
    {
    	// Splits the row key on ';' with CsvTokenizer in strict mode, using the E_D_HK separator
    	// set the tokenizer defines.
    	return new CsvTokenizer(strThisRowkey,scchrCsvTrenner,CsvTokenizer.scachrTrenn_E_D_HK, false, true)
				.astrGetStringArrayFromStrict();

    }


	/**
	 * Action code character, or '?' when no valid code was parsed.
	 */
	public final char chrGetAktionsCode () { return chrThisAktionsCode; }

	/**
	 *
	 * @return char
	 */
	public final char chrGetStueckelung () { return chrThisStueckelung; }

	/**
	 *
	 * @return char
	 */
	public final char chrGetSubCode () { return chrThisSubCode; }

	/**
	 *
	 * @return Vector
	 */
	public final Vector objGetSubCodeTranTestVect () { return objThisSubCodeTranTestVect; }

	/**
	 *
	 * @return Vector
	 */
	public final Vector objGetSubCodeTrotzPlsVect () { return objThisSubCodeTrotzPlsVect; }

	/**
	 *
	 * @return Timestamp
	 */
	public final Timestamp objGetSubCodeTS_tech () { return objThisSubCodeTS_tech; }
	/**
	 * F timestamp; null when F was given without a time or was not given at all.
	 */
	public final Timestamp objGetSubCodeTS_fach () { return objThisSubCodeTS_fach; }

	/**
	 *
	 * @return Float
	 */
	public final Float objGetSubCodeQuota () { return objThisSubCodeQuota;   }

	/**
	 * Y hint: 0 for a bare Y, the number otherwise, and -1 when absent.
	 */
	public final int  intGetSubCodeYHint ()  { return intThisSubCodeYHint;   }
	/**
	 * V level: 0 for a bare V, the number otherwise, and -1 when absent.
	 */
	public final int  intGetSubCodeVerbose () { return intThisSubCodeVerbose; }

	/**
	 *
	 * @param paramstrKey String
	 * @return String
	 */
	public final String strGetSubCodeHash (String paramstrKey)
	{
	   // Keys are stored upper-cased, so the caller must pass the upper-case key. The result is
	   // null when there is no table or no such key, and "" for a key given without '='.
	   String strWert = null;
	   if (objThisSubCodeHashTable != null) strWert = (String)objThisSubCodeHashTable.get(paramstrKey);
	   return strWert;
	}

	/**
	 * With a null default, a missing key and a non-numeric value both yield null.
	 */
	public final Integer objGetSubCodeHashVal (String paramstrKey) { return objGetSubCodeHashVal (paramstrKey, null); };
	/**
	 * True when either alias is present, even with an empty value such as "#FKTONLY".
	 */
	public final boolean blnGetFktOnly () {
		 return strGetSubCodeHash (scstrHashParmFktOnly) != null
		 	|| strGetSubCodeHash (scstrHashParmFuncOnly) != null
	; };

	// Text-Filter, liefert null wenn nicht angegeben
	public final String strGetSubRowFilter() { return strGetSubCodeHash(scstrHashParmXRowFilter); }
	/**
	 * True only for a non-empty #ROW_IF argument.
	 */
	public final boolean blnIsSubRowFilter() {
		final String strFilter = strGetSubRowFilter();
		return strFilter != null && strFilter.length() > 0;
	}


	// Integer-Werte fuer HashSubCodes, bei nicht numerischem Wert der Default
	public final Integer objGetSubCodeHashVal (String paramstrKey, Integer paramintDefault)
	{
		 // A missing key returns null whatever the default is, and only a value that
		 // HitHelpers.sobjInteger rejects falls back to the default. For example, with "#MAX=x"
		 // and default 5 the result is 5.
		 Integer intWert = null;
		 String  strWert = strGetSubCodeHash(paramstrKey);
		 try
		 {
			 if (strWert != null) intWert = HitHelpers.sobjInteger(strWert);
		 }
		 catch( Exception exc) {
			intWert = paramintDefault;
		 }
		return intWert;
	}
  // Werte-Getter, Ersatzwert wenn nicht angegeben, Default wenn nicht numerisch
  public final int intGetSubCodeHashVal (String paramstrKey, int paramintErsatzWert, int paramintDefault)
  {
	 // Example with replacement 10 and default 0: an absent key gives 10, "#N=abc" gives 0 and
	 // "#N=7" gives 7.
	 Integer obj = objGetSubCodeHashVal(paramstrKey, Integer.valueOf(paramintDefault));
	 return obj == null ? paramintErsatzWert : obj.intValue();
  }


   // prueft, ob der Suchwert der Wert ist oder in dessen Kommaliste existiert
   public final boolean blnExistsSubCodeHashVal (final String paramstrKey, final String paramstrSuche)
   {
		// Compares the whole value first and then each comma token, ignoring case. For example,
		// with "#COLL_ADD=A,B" the search "b" matches the second token.
		boolean blnErgebnis = false;
		String     strWert = strGetSubCodeHash(paramstrKey);
		if(strWert != null)
		{
		   if( strWert.equalsIgnoreCase(paramstrSuche))
		   {
			   blnErgebnis = true;
		   }
		   else
		   {
				CsvTokenizer comma  = new CsvTokenizer(strWert,',');
				while( blnErgebnis == false && comma.boolHasMoreTokens())
				{
				   if (comma.strNextToken().equalsIgnoreCase(paramstrSuche))
				   {
					  blnErgebnis = true;
				   }
				}
		   }
		}
		return blnErgebnis;
   }

/**
 * Collects every hash entry whose key starts with the prefix, cuts the prefix off and then removes
 * one pair of surrounding parentheses. For example, prefix "PK" turns key "PK(KUNDE)" with value
 * "7" into entry "KUNDE"→"7". The result is null when the prefix is null, no table exists or
 * nothing matches, never an empty table.
 */
public final  Hashtable<String, String> objGetSubCodeHash (String paramstrPraefix)
{
	Hashtable objErgebnis = null;
	if (paramstrPraefix != null)
	{
		if (objThisSubCodeHashTable != null)
		{
			int intLaenge = paramstrPraefix.length();
			Enumeration enumKeys = objThisSubCodeHashTable.keys();
			while (enumKeys.hasMoreElements())
			{
				String strKey   = (String)enumKeys.nextElement();
				String strValue = (String)objThisSubCodeHashTable.get(strKey);
				// 1. Stage - passende Keys rausfiltern
				if (strKey.startsWith(paramstrPraefix))
				{
					// 2. Stage - Ziel aus Key machen, ggf. ohne Klammern
					String strZiel  = strKey.substring(intLaenge);
					// Only a remainder that both starts with '(' and ends with ')' loses its
					// parentheses; any other remainder is used as it is.
					if (strZiel.startsWith("(") && strZiel.endsWith(")"))
					{
						strZiel = strZiel.substring(1, strZiel.length()-1);
					}
					// 3. Stage - objErgebnis - Lazy Instantiation
					if (objErgebnis == null) objErgebnis = new Hashtable<String, String>();
					objErgebnis.put(strZiel,strValue);
				}
			}
		}
	}
	return objErgebnis;
}

	// Sammeltest auf unbekannte Subcodes, null heisst alles OK,
	// Stringliste der Subcodes zurueck, wenn nicht null.
	public final String strGetUnknownSubCodes()
	{
		StringBuffer buffFehler = null;
		if (objThisSubCodeHashTable != null)
		{
			Enumeration objEnum = objThisSubCodeHashTable.keys();
			while (objEnum.hasMoreElements())
			{
				String strKey   = (String)objEnum.nextElement();
				String strValue = (String)objThisSubCodeHashTable.get(strKey);
				if (false
				|| strKey.equals(scstrHashParmFktOnly)
				|| strKey.equals(scstrHashParmFuncOnly)
				|| strKey.equals(scstrHashParmBtrCheck)
				|| strKey.equals(scstrHashParmFlaeCheck)
				|| strKey.equals(scstrHashParmDeltaInfo)
				|| strKey.equals(scstrHashParmDeltaFkt)
				|| strKey.equals(scstrHashParmDel_Meth)
				|| strKey.equals(scstrHashParmRonlyF)
				|| strKey.equals(scstrHashParmKompeV2)
				|| strKey.equals(scstrHashParmDeltaSub)
				|| strKey.equals(scstrHashParmCollClr)
				|| strKey.equals(scstrHashParmCollAdd)
				|| strKey.equals(scstrHashParmCollSub)
				|| strKey.equals(scstrHashParmCollDel)
				|| strKey.equals(scstrHashParmReloDict)
				|| strKey.equals(scstrHashParmKeepConn)
				|| strKey.equals(scstrHashParmUTF8)
				|| strKey.startsWith(scstrHashParmOldPK     + scchrKlammerAuf)
				|| strKey.startsWith(scstrHashParmValAdd    + scchrKlammerAuf)
				|| strKey.startsWith(scstrHashParmValSub    + scchrKlammerAuf)
				|| strKey.startsWith(scstrHashParmCollHas	+ scchrKlammerAuf)
				|| strKey.startsWith(scstrHashParmCollNot	+ scchrKlammerAuf)
		        || strKey.startsWith(scstrHashParmErrorIf	+ scchrKlammerAuf)
		        || strKey.startsWith(scstrHashParmXRowFilter)
				) continue;  // passt
				if(buffFehler == null) buffFehler = new StringBuffer();
				else buffFehler.append(", ");
				buffFehler.append(scchrSubCodeHash).append(strKey);
			}
		}
		return buffFehler == null ? null : buffFehler.toString();
	}

    // #ROW_IF samt Argument in die Subcode-Hashtable uebernehmen,
    // liefert die restlichen Subcodes
    private String strGetNettoHashkeysExtracted(String paramstrEingabe) throws HitException
    {
    	// Without '#' in the input the text is returned unchanged. Only the first #ROW_IF, found
    	// case-insensitively, is extracted.
    	String strErgebnis = paramstrEingabe;
        if( paramstrEingabe.indexOf(scchrSubCodeHash) >= 0 )
        {
           // The search runs on an upper-cased copy so "#row_if" is found as well; the index is
           // then applied to the original text.
           int intRowIf = paramstrEingabe.toUpperCase().indexOf(scstrHashParmXRowFilter);
   		   if (intRowIf >= 0)
   		   {
   			   final int intRowIfLen = scstrHashParmXRowFilter.length();
   			   try
   			   {
   				  // Datenhaltung Subcode Hash, lazy
   				  if (objThisSubCodeHashTable == null)
   				  {
   					objThisSubCodeHashTable = new Hashtable();
   				  }

   				  String strKey = scstrHashParmXRowFilter;
   				  String strNachKey = paramstrEingabe.substring(intRowIf + intRowIfLen);
   				  // Argument in Klammern oder ohne Klammern bis zum Ende
   				  String strArg  = HitHelpers.sstrGetFromWithinParentheses(strNachKey);

   				  // When the helper finds a bracketed argument, intClosing is its length plus the
   				  // two parentheses. Otherwise everything after the key up to the end becomes the
   				  // argument, and nothing after it survives.
   				  int intClosing = strArg == null ? 0 : strArg.length() + 2;
   				  boolean blnOhneKlammerModus = false;
   				  if (intClosing == 0)
   				  {
   					strArg = strNachKey; // default
   					intClosing = strArg.length();
   					blnOhneKlammerModus = true;
   				  }

   				  if (strArg == null || strArg.length() < 0)
   					 throw new HitException("Befehls-Subcode " + scstrHashParmXRowFilter + " ohne Argument angegeben");
   				  // The table was reset by strParseAktion just before this call, so this only
   				  // rejects a key that is already present.
   				  if (objThisSubCodeHashTable.containsKey(strKey))
   					 throw new HitException("Befehls-Subcode " + scstrHashParmXRowFilter + " kann nur einmal angegeben werden");
   				  objThisSubCodeHashTable.put(strKey, strArg);

   				  // Rest ohne den Trenner vor #ROW_IF
   				  strErgebnis     = intRowIf == 0 ? "" : paramstrEingabe.substring(0, intRowIf-1);
   				  if (blnOhneKlammerModus == false)
   				  {
   					int intRestStart = (intRowIf + intRowIfLen + intClosing);
   					if (intRestStart < paramstrEingabe.length())
   					{
   						// When #ROW_IF comes first, the separator after its closing parenthesis is
   						// skipped instead, so "#ROW_IF(X);T" leaves "T".
   						strErgebnis += (intRowIf == 0 ? paramstrEingabe.substring(intRestStart+1) : paramstrEingabe.substring(intRestStart));
   					}
   				  }
   			   }
   			   catch(Exception exc)
   			   {
   				  // Every failure inside, including the helper's and the duplicate check, is
   				  // reported with this single message.
   				  throw new HitException("Befehls-Subcode " + scstrHashParmXRowFilter + " falsch angegeben");
   			   }
   		   }
        }
    	return strErgebnis;
    }


	/**
	 *
	 * @return BigDecimal
	 */
	public final BigDecimal objGetSubCodeWseed() { return objThisSubCodeWseed; }


	/**
	 *
	 * @return int
	 */
	public final int intGetSubCodeDelta () { return intThisSubCodeDelta; }


	/**
	 * Integer.MIN_VALUE is returned when no R subcode was given.
	 */
	public final int intGetSubCodeRowsF ()      { return intThisSubCodeRowsF; }
	public final int intGetSubCodeRowsX ()      { return intThisSubCodeRowsX; }
	public final int intGetSubCodeRowsPage ()   { return intThisSubCodeRowsPage; }
	public final int intGetSubCodeRowsOffset () { return intThisSubCodeRowsOffset; }
	public final int intGetSubCodeUpdIntell ()  { return intThisSubCodeUpdIntell; }
	public final int intGetSubCodeInclusive () { return intThisSubCodeInclusive; }

	public final int intGetSubCodePruefmethode ()      { return intThisSubCodePruefmethode; }



	/**
	 *
	 * @return boolean
	 */
	public final boolean blnGetSubCodeStore () { return blnThisSubCodeStore; }


	/**
	 *
	 * @return boolean
	 */
	public final boolean blnGetSubCodeAktuell () { return blnThisSubCodeAktuell; }

	public final boolean blnGetSubCodeFachAkt  () { return blnThisSubCodeFachAkt;  }
	public final boolean blnGetSubCodeWantJunk () { return blnThisSubCodeWantJunk; }
	public final boolean blnGetSubCodeDistinct () { return blnThisSubCodeDistinct; }
	public final boolean blnGetSubCodeBasis () { return blnThisSubCodeBasis; }

	/**
	 *
	 * @return Timestamp
	 */
	public final Timestamp objGetSubCodeDeltaTS () { return objThisSubCodeDeltaTS; }


	/**
	 *
	 * @return String
	 */
	public final String strGetMeldung () { return strThisMeldung; }

	/**
	 *
	 * @return String
	 */
	public final String strGetHeader () { return strThisHeader; }

	/**
	 *
	 * @param paramintIndex int
	 * @return String
	 */
	public final String strGetFeld (int paramintIndex) { return astrThisFeldnameExtern[paramintIndex]; }

	/**
	 *
	 * @param paramintIndex int
	 * @return String
	 */
	public final String strGetFeldIntern (int paramintIndex) { return astrThisFeldnameIntern[paramintIndex]; }

	/**
	 *
	 * @return int
	 */
	public final int intGetFeldAnz () { return astrThisFeldnameExtern.length; }

	/**
	 *
	 * @return int
	 */
	public final int intGetFeldAnzIntern () { return astrThisFeldnameIntern.length; }

	/**
	 *
	 * @return String[]
	 */
	public final String[] astrGetFeldname () { return astrThisFeldnameExtern; }

	/**
	 *
	 * @return String[]
	 */
	public final String[] astrGetFeldnameIntern () { return astrThisFeldnameIntern; }

	/**
	 *
	 * @param paramintIndex int
	 * @return String
	 */
	public final String strGetDaten (int paramintIndex) { return astrThisDatenelementExtern[paramintIndex]; }

	/**
	 *
	 * @param paramintIndex int
	 * @return String
	 */
	public final String strGetDatenIntern (int paramintIndex) { return astrThisDatenelementIntern[paramintIndex]; }

	/**
	 *
	 * @return int
	 */
	public final int intGetDatenAnz () { return astrThisDatenelementExtern.length; }

	/**
	 *
	 * @return int
	 */
	public final int intGetDatenAnzIntern () { return astrThisDatenelementIntern.length; }

	/**
	 *
	 * @return String[]
	 */
	public final String[] astrGetDatenelement () { return astrThisDatenelementExtern; }

	/**
	 *
	 * @return String[]
	 */
	public final String[] astrGetDatenelementIntern () { return astrThisDatenelementIntern; }

	/**
	 * @param paramstrFeld String
	 * @return boolean
	 */
	public boolean boolFeldExists (String paramstrFeld)
	{
	   // Searches only external field names, so a field hidden by %KA is reported as absent. A
	   // null name throws IllegalArgumentException.
	   boolean boolErgebnis = false;
	   if (paramstrFeld == null) {
		  throw new IllegalArgumentException("Null column");
	   }
	   else
		  for (int i = 0; i < astrThisFeldnameExtern.length; i++) {
			 if (paramstrFeld.equals(astrThisFeldnameExtern[i])) {
				boolErgebnis = true;
				return boolErgebnis;
			 }
		  }
		return boolErgebnis;
	} // boolFeldExists

	/**
	 * @param paramstrFeld String
	 * @return String
	 */
	public String strGetDatenForFeld (String paramstrFeld)
	{
	   // Returns the data at the index of the first matching external field name, or null when no
	   // name matches.
	   String strErgebnis = null;
	   if (paramstrFeld == null) {
		  throw new IllegalArgumentException("Null column");
	   }
	   else
		  for (int i = 0; i < astrThisFeldnameExtern.length; i++)
		  {
			 if (paramstrFeld.equals(astrThisFeldnameExtern[i])) {
				strErgebnis = astrThisDatenelementExtern[i];
				break;
			 }
		 }
	   return strErgebnis;
	} // strGetDatenForFeld


	/**
	 * Changes only the code; subcodes stay as they are, while the level, the count checks and
	 * toString's interpretation follow the new code.
	 */
	public final void voidSetAktionsCode (char paramchrThisAktionsCode)
	{
		this.chrThisAktionsCode = paramchrThisAktionsCode;
	}

    public int intGetAktionsCodeLevel ()
	{
		// Ranks the code: D 3, U/S/X/I 2, C 1, R 0, the internal '*' and '$' -1, unknown '?' -2,
		// and any other character keeps -3.
		int intLevel = -3;
		switch (chrThisAktionsCode)
		{
			  case 'U':
			  case 'S':
			  case 'X':
			  case 'I':
				intLevel = 2;
				break;
			  case 'D':
			  	intLevel = 3;
			  	break;
			  case 'C':
				intLevel = 1;
				break;

			  case scchrAktionCodeR :
			  	intLevel = 0;
				break;

			  // interne Werte
		  	  case scchrAktionCodeIntT :
			  case scchrAktionCodeIntU :
		  		intLevel = -1;
		  	  	break;

			  case scchrAktionCodeUnk : // Fehlerfall
				intLevel = -2;
				break;

			  default:
				break;
		}
		return intLevel;
	}
	/**
	 *
	 * @return boolean
	 */
	public final boolean blnGetForce (int paramintPlausiKonst)
	{
		// Subcode S forces every plausi. Otherwise the constant is mapped to a plausi number, and
		// an entry equal to it or equal to -1 (bare T) matches. A negative constant maps to -1, so
		// only wildcard entries can match it.
		boolean blnErgebnis  = false;
		      	blnErgebnis |= blnThisSubCodeS;
		if (blnErgebnis == false && objThisSubCodeTrotzPlsVect != null)
		{
			int intPlausiNr = paramintPlausiKonst < 0 ? -1 :
						HitPlausi.sintGetPlausiNrForConst(paramintPlausiKonst);
			for ( int intIdx = 0; intIdx < objThisSubCodeTrotzPlsVect.size() && blnErgebnis == false; intIdx ++)
			{
				int intValue = ((Integer)objThisSubCodeTrotzPlsVect.elementAt(intIdx)).intValue();
				if (   intValue == intPlausiNr
					|| intValue == -1
					) { blnErgebnis = true; }
			}
		}
		return blnErgebnis;
	} // blnGetForce

	// nur die genau angegebene Plausi, ohne Subcode S und ohne T ohne Nummer
	public final boolean blnGetForceExact(int paramintPlausiKonst)
	{
		boolean blnErgebnis = false;
		// Without any T subcode the vector is null and the result is false.
		if (blnErgebnis == false && objThisSubCodeTrotzPlsVect != null)
		{
			int intPlausiNr = HitPlausi.sintGetPlausiNrForConst(paramintPlausiKonst);
			for (int intIdx=0; intIdx<objThisSubCodeTrotzPlsVect.size() && blnErgebnis == false; intIdx++)
			{
				int intValue = ((Integer)objThisSubCodeTrotzPlsVect.elementAt(intIdx)).intValue();
				if (intValue == intPlausiNr) blnErgebnis = true;
			}
		}
		return blnErgebnis;
	}

	/**
	 * Reflects only subcode S or voidSetForce, ignoring every T entry.
	 */
	public final boolean blnGetForce() { return blnThisSubCodeS; }

	/**
	 * @param paramblnForce boolean
	 */
	public final void voidSetForce (boolean paramblnForce)
	{
		// Also makes blnGetForce(int) return true for every plausi.
		this.blnThisSubCodeS = paramblnForce;
	}


	/**
	 * @param paramstrZeile String
	 * @return String / null = OK, sonst Fehlertext
	 */
	public String strParseString (String paramstrZeile)
	{
	   // Splits the line on ':' into exactly four parts, then parses the introduction, the action,
	   // the R conversion, the data and the object in that order. Every error is prefixed with
	   // "Befehl <line> - ". An empty action or object part is accepted only when the instance
	   // still holds a usable action or object from the previous line.
	   String strFehler = null;
	   try {
		  // The parts are stored so the part getters and the R conversion can read them.
		  astrThisHauptTeile = new CsvTokenizer(paramstrZeile, scchrDoppelPunkt).astrGetStringArray();
		  if (astrThisHauptTeile.length != 4)
			 strFehler = "Nicht 4, sondern " + astrThisHauptTeile.length + " Befehls-Teile";
	   }
	   catch (Exception ex) {
		  strFehler = "Falsches Befehls-Format";
	   }

	   try {
		  if (strFehler == null) strFehler = strParseEinleitung(astrThisHauptTeile[0], true);
		  if (strFehler == null) strFehler = strParseAktion(astrThisHauptTeile[1], true);
		  // Only an R condition written with spaces and no ';' is converted; this must run before
		  // strParseDaten so the rewritten data part is the one parsed.
		  if (strFehler == null && chrThisAktionsCode == scchrAktionCodeR) strFehler = strTransformLazyHauptTeile3();
		  // Data is parsed before the object, because strParseObject with checks compares field
		  // and data counts when the object part is empty.
		  if (strFehler == null) strFehler = strParseDaten(astrThisHauptTeile[3], true);
		  if (strFehler == null) strFehler = strParseObject(astrThisHauptTeile[2], true);

		  // The check runs only when both arrays are non-empty and the code is neither R nor
		  // unknown.
		  if (    strFehler == null
				  && astrThisFeldnameIntern.length > 0
				  && astrThisDatenelementIntern.length > 0
				  && chrThisAktionsCode != scchrAktionCodeR
				  && chrThisAktionsCode != scchrAktionCodeUnk
				  && astrThisDatenelementIntern.length != astrThisFeldnameIntern.length
		  ) strFehler = "Diskrepanz zwischen Feldanzahl="+astrThisFeldnameIntern.length
				  +" und Datenanzahl="+astrThisDatenelementIntern.length;

		  astrThisFeldnameExtern    = astrThisFeldnameIntern;
		  astrThisDatenelementExtern = astrThisDatenelementIntern;

		  // Felder mit %KA (keine Angaben) nach aussen ausblenden
		  if (    strFehler == null
				  && chrThisAktionsCode != scchrAktionCodeR
				  && astrThisDatenelementIntern.length > 0
				  && astrThisHauptTeile[3].indexOf("%KA") >= 0)
		  {
			 // The raw data tokens are re-read from the fourth part, so %KA is detected before the
			 // trim and hex-unquote that strParseDaten applies.
			 String[] astrRohDaten = new CsvTokenizer(astrThisHauptTeile[3]).astrGetStringArray();
			 int intKeineAngaben = 0;
			 int intAnz = astrThisDatenelementIntern.length;
			 for (int i = 0; i < intAnz; i++)
			 {
				// Example: fields A;B;C with data 1;%KA;3 give external A,C and 1,3, while the
				// internal arrays keep all three entries.
				if (sblnKeineAngaben(astrRohDaten[i])) intKeineAngaben++;
			 }
			 if (intKeineAngaben > 0)
			 {
				astrThisFeldnameExtern    = new String[intAnz - intKeineAngaben];
				astrThisDatenelementExtern = new String[intAnz - intKeineAngaben];
				int intZiel = 0;
				for (int i = 0; i < intAnz; i++)
				{
				   if (!sblnKeineAngaben(astrRohDaten[i]))
				   {
					  astrThisFeldnameExtern[intZiel]    = astrThisFeldnameIntern[i];
					  astrThisDatenelementExtern[intZiel] = astrThisDatenelementIntern[i];
					  intZiel++;
				   }
				}
			 }
		  }
	   }
	   catch (Exception ex) {
		  // An unexpected exception becomes its own toString text, still prefixed with the
		  // command.
		  strFehler = ex.toString();
	   }

	   if (strFehler != null) strFehler = "Befehl <" + paramstrZeile + "> - " + strFehler;
	   return strFehler;
	}//strParseString


	// zerlegt eine durch Leerzeichen getrennte Bedingung (ohne Semikolon)
	// in durch Semikolon getrennte Datenelemente
	private String strTransformLazyHauptTeile3()
	{
		String strErgebnis = null;
		String strTeil3 = this.astrThisHauptTeile[3];
		// Runs only for a condition with a space and no ';', so "A>5" or a part that is already
		// separated stays as it is.
		if (strTeil3 != null
		&& strTeil3.indexOf(scchrCsvTrenner) < 0
		&& strTeil3.indexOf(' ') >= 0)
		{
			String strTrimmed = strTeil3.trim();
			int    len = strTrimmed.length();
			if(len > 0)
			{
				StringBuffer buffDaten = new StringBuffer();

				final int scintZU1st         = -1;
				final int scintZUInWort      = 0;
				final int scintZUNachTrenner = 1;
				final int scintZUInQuote     = 2;
				final int scintZUInDblQuote  = 3;
				final int scintZUInRelc      = 4;
				int intZustand = scintZU1st;
				for (int intInd = 0; intInd < len; intInd++)
				{
					final char chrCur = strTrimmed.charAt(intInd);
					switch (chrCur)
					{
						// -----------------------------------------------
						case '\t':
						case ' ':
						{	switch(intZustand)
							{
								case scintZU1st:
								case scintZUNachTrenner:
									break;
								case scintZUInWort:
								{
									buffDaten.append(scchrCsvTrenner);
									intZustand = scintZUNachTrenner;
									break;
								}
								case scintZUInQuote:
								case scintZUInDblQuote:
								{
									buffDaten.append(chrCur);
									break;
								}
								// A space right after a relation character closes it. For example,
								// "NAME = 'Meier'" becomes "NAME;=; Meier", and the leading space
								// is later removed by the trim in strParseDaten.
								case scintZUInRelc:
								{
									buffDaten.append(scchrCsvTrenner).append(chrCur);
									intZustand = scintZUInWort;
									break;
								}
								default:
									return "Systemfehler 01 in TransformLazyHauptTeile3";
							}
							break;
						}
						// -----------------------------------------------
						case '>':
						case '<':
						case '!':
						case '=':
						{	switch(intZustand)
							{
								case scintZU1st:
								case scintZUNachTrenner:
								{
									buffDaten.append(chrCur);
									intZustand = scintZUInRelc;
									break;
								}
								case scintZUInWort:
								{
									buffDaten.append(scchrCsvTrenner).append(chrCur);
									intZustand = scintZUInRelc;
									break;
								}
								case scintZUInQuote:
								case scintZUInDblQuote:
								case scintZUInRelc:
								{
									buffDaten.append(chrCur);
									break;
								}
								default:
									return "Systemfehler 03 in TransformLazyHauptTeile3";
							}
							break;
						}
						// -----------------------------------------------
						case '"':
						{	switch(intZustand)
							{
								case scintZU1st:
									return "Doppeltes Hochkomma zu Beginn der Bedingung nicht zulässig";
								case scintZUInWort:
								case scintZUNachTrenner:
								{
									buffDaten.append(chrCur);
									intZustand = scintZUInDblQuote;
									break;
								}
								case scintZUInQuote  :
								{
									buffDaten.append(chrCur);
									break;
								}
								case scintZUInDblQuote:
								{
									// verdoppeltes "" bleibt erhalten
									if(intInd < len-1 && chrCur == strTrimmed.charAt(intInd+1))
									{
										buffDaten.append(chrCur);
										buffDaten.append(chrCur);
										intInd ++;
									}
									else
									{
										buffDaten.append(chrCur);
										intZustand = scintZUInWort;
									}
									break;
								}
								case scintZUInRelc:
								{
									buffDaten.append(scchrCsvTrenner).append(chrCur);
									intZustand = scintZUInDblQuote;
									break;
								}
								default:
									return "Systemfehler 02 in TransformLazyHauptTeile3";
							}
							break;
						}
						// -----------------------------------------------
						case '\'':
						{
							switch(intZustand)
							{
								case scintZU1st:
									return "Hochkomma zu Beginn der Bedingung nicht zulässig";
								case scintZUInWort:
								case scintZUNachTrenner:
								{
									// das einfache Hochkomma selbst wird nicht uebernommen
									intZustand = scintZUInQuote;
									break;
								}
								case scintZUInQuote:
								{
									// verdoppeltes '' ergibt ein Hochkomma
									if(intInd < len-1 && chrCur == strTrimmed.charAt(intInd+1))
									{
										buffDaten.append(chrCur);
										intInd ++;
									}
									else
									{
										intZustand = scintZUInWort;
									}
									break;
								}
								case scintZUInDblQuote  :
								{
									buffDaten.append(chrCur);
									break;
								}
								case scintZUInRelc:
								{
									buffDaten.append(scchrCsvTrenner);
									intZustand = scintZUInQuote;
									break;
								}
								default:
									return "Systemfehler 02 in TransformLazyHauptTeile3";
							}
							break;
						}
						// -----------------------------------------------
						default:
						{
							switch(intZustand)
							{
								case scintZU1st:
								case scintZUNachTrenner:
									intZustand = scintZUInWort;
									break;
								case scintZUInRelc:
								{
									buffDaten.append(scchrCsvTrenner);
									intZustand = scintZUInWort;
									break;
								}
								default:
									break;
							}
							buffDaten.append(chrCur);
							break;
						}
						// -----------------------------------------------
					} // switch
				} // for
				// The fourth part is replaced only after the whole text has been scanned without
				// an error return.
				if(strErgebnis == null) this.astrThisHauptTeile[3] = buffDaten.toString();
			}
		}
		return strErgebnis;

	}// strTransformLazyHauptTeile3


	/**
	 * @param paramstrEinleitung String
	 * @return String
	 */
	private String strParseEinleitung (String paramstrEinleitung, boolean blnPruefen)
	{
	   // Example "+12+3#K1;K2" gives marker '+', main 12, sub 3 and row key "K1;K2", while "*7"
	   // gives main 7, sub -1 and no row key. A non-numeric number ends in "Keine gültige
	   // Einleitung", and a wrong first character reports the marker error.
	   String strFehler = null;

	   if (paramstrEinleitung == null)
		  strFehler = "Befehls-Einleitung darf nicht NULL sein";
	   else
		  if (paramstrEinleitung.length() == 0)
			 strFehler = "Befehls-Einleitung fehlt";
		  else {
			 try {
				switch (paramstrEinleitung.charAt(0)) {
				   case scchrBefehlContinued    :
				   case scchrBefehlFinal    :
					  // The marker is stored before the numbers are parsed, so a failed number
					  // still leaves the new marker.
					  chrThisBefehlKenner = paramstrEinleitung.charAt(0);

					  int intTrennerPlus = paramstrEinleitung.indexOf(scchrBefehlTrenner, 1);
					  if (intTrennerPlus < 0)
					  {
						 // ggf. ROWKEY
						 int intTrennerRowkey = paramstrEinleitung.indexOf(scchrRowkeyTrenner, 1);
						 if (intTrennerRowkey < 0) {
							// kein Rowkey enthalten
							intThisHauptNummer = HitHelpers.sobjInteger(paramstrEinleitung.substring(1).trim());
							intThisUnterNummer = scintUnknown;
							strThisRowkey = null;
						 }
						 else {
							intThisHauptNummer = HitHelpers.sobjInteger(paramstrEinleitung.substring(1, intTrennerRowkey).trim());
							intThisUnterNummer = scintUnknown;
							strThisRowkey = paramstrEinleitung.substring(intTrennerRowkey + 1).trim();
						 }
					  }
					  else // Plus gesehen
					  {
						 intThisHauptNummer = HitHelpers.sobjInteger(paramstrEinleitung.substring(1, intTrennerPlus).trim());

						 // ggf. Rowkey
						 int intTrennerRowkey = paramstrEinleitung.indexOf(scchrRowkeyTrenner, intTrennerPlus);
						 if (intTrennerRowkey < 0) {
							intThisUnterNummer = HitHelpers.sobjInteger(paramstrEinleitung.substring(intTrennerPlus + 1).trim());
							strThisRowkey = null;
						 }
						 else {
							intThisUnterNummer = HitHelpers.sobjInteger(paramstrEinleitung.substring(intTrennerPlus + 1, intTrennerRowkey).trim());
							strThisRowkey = paramstrEinleitung.substring(intTrennerRowkey + 1).trim();
						 }
					  }
					  break;
				   default:
					   strFehler = "Falscher Befehls-Kenner <" + paramstrEinleitung + ">";
					   throw new Exception();
				}
			 }
			 catch (Exception ex) {
				if (strFehler == null) strFehler = "Keine gültige Einleitung";
			 }
		  }
	   return strFehler;
	} // strParseEinleitung


	/**
	 * @param paramstrAktion String
	 * @return String
	 */
	private String strParseAktion (String paramstrAktion, boolean blnPruefen)
	{
	   // A null action is an error. With checks, an empty action keeps the previous code and
	   // subcodes and fails only when no code or chunking was parsed before. Without checks, it
	   // resets everything to unknown. A non-empty action first clears all subcode state and then
	   // parses code, chunking, '/' and subcodes. Any exception prints its stack trace and returns
	   // the specific message, or a generic one.
	   String  strFehler = null;

		if (paramstrAktion == null)
		  strFehler = "Befehls-Aktion darf nicht NULL sein";
	   else if (paramstrAktion.length() == 0)
	   {
			if (blnPruefen)
			{
				if (chrThisAktionsCode == '?' || chrThisStueckelung == '?') {
				   strFehler = "Befehls-Aktion fehlt";
				   strThisAktion = "";
				}
			}
			else
			{
				strThisAktion  = "";
				chrThisAktionsCode = scchrAktionCodeUnk;
				chrThisStueckelung = scchrUnknown;
				chrThisSubCode = scchrUnknown;
				blnThisSubCodeT = false;
				blnThisSubCodeE = false;
				blnThisSubCodeS = false;
				blnThisSubCodeA = false;
				blnThisSubCodeP = false;
				blnThisSubCodeO = false;
				objThisSubCodeTranTestVect = null;
				objThisSubCodeTrotzPlsVect = null;
				objThisSubCodeHashTable = null;
				objThisSubCodeTS_tech = null;
				objThisSubCodeTS_fach = null;
				objThisSubCodeQuota= null;
				intThisSubCodeYHint = -1;
				intThisSubCodeVerbose = -1;
				objThisSubCodeWseed = null;
				intThisSubCodeDelta   = -1;
				intThisSubCodeRowsF       = Integer.MIN_VALUE;
				intThisSubCodeRowsX       = Integer.MIN_VALUE;
				intThisSubCodeRowsPage    = 0;
				intThisSubCodeRowsOffset  = 0;
				intThisSubCodeUpdIntell   = -1;
				intThisSubCodeInclusive   = -1;
				intThisSubCodePruefmethode = -1;
				blnThisSubCodeStore   = false;
				blnThisSubCodeAktuell = true;
				blnThisSubCodeFachAkt = false;
				blnThisSubCodeWantJunk = false;
				blnThisSubCodeDistinct = false;
				blnThisSubCodeBasis   = false;
				objThisSubCodeDeltaTS = null;
			}
	   }
	   else
	   {
		  strThisAktion = paramstrAktion;
		  chrThisAktionsCode = scchrUnknown;
		  chrThisStueckelung = scchrUnknown;
		  chrThisSubCode = scchrUnknown;
		  blnThisSubCodeT = false;
		  blnThisSubCodeE = false;
		  blnThisSubCodeS = false;
		  blnThisSubCodeA = false;
		  blnThisSubCodeP = false;
		  blnThisSubCodeO = false;
		  objThisSubCodeTranTestVect = null;
		  objThisSubCodeTrotzPlsVect = null;
		  objThisSubCodeHashTable = null;
		  objThisSubCodeTS_tech = null;
		  objThisSubCodeTS_fach = null;
		  objThisSubCodeQuota= null;
		  intThisSubCodeYHint = -1;
		  intThisSubCodeVerbose = -1;
		  objThisSubCodeWseed = null;
		  intThisSubCodeDelta   = -1;
		  intThisSubCodeRowsF       = Integer.MIN_VALUE;
		  intThisSubCodeRowsX       = Integer.MIN_VALUE;
		  intThisSubCodeRowsPage    = 0;
		  intThisSubCodeRowsOffset  = 0;
		  intThisSubCodeUpdIntell   = -1;
		  intThisSubCodeInclusive   = -1;
		  intThisSubCodePruefmethode = -1;
		  blnThisSubCodeStore   = false;
		  blnThisSubCodeAktuell = true;
		  blnThisSubCodeFachAkt = false;
		  blnThisSubCodeWantJunk = false;
		  blnThisSubCodeDistinct = false;
		  blnThisSubCodeBasis   = false;
		  objThisSubCodeDeltaTS = null;

		  try {
			 switch (paramstrAktion.charAt(0)) {
				case 'I':
				case 'U':
				case 'R':
				case 'D':
				case 'X':
				case 'S':
				case 'C':
				case '*':
				case '$':
					chrThisAktionsCode = paramstrAktion.charAt(0);
					// An action only one character long makes charAt(1) throw, which ends in "Kein
					// gültiger Aktionsteil".
					switch (paramstrAktion.charAt(1)) { // Stueckelung
					case 'T':
					case 'B':
					case 'S':
					case 'F':
					  chrThisStueckelung = paramstrAktion.charAt(1);
					  if (paramstrAktion.length() > 2) {
						 if (paramstrAktion.charAt(2) != scchrForwardSlash) {
							strFehler = "Falscher Trenner zwischen Befehls-Aktion und Befehls-Subcode an der 3. Stelle <"+paramstrAktion+">";
							throw new Exception();
						 }
						// Counts the characters after the '/'; together with an empty remainder it
						// tells that only #ROW_IF was given.
						int intRest = paramstrAktion.length() - 3;

						// #ROW_IF vorab herausloesen
						String strNetto = strGetNettoHashkeysExtracted(paramstrAktion.substring(3));

						// When #ROW_IF was the only subcode nothing is left to tokenize, and
						// chrThisSubCode stays '?'.
						if  (strNetto.length() == 0 && intRest > 0) {
							// nur #ROW_IF angegeben
						}
						else
						{
							  final CsvTokenizer comma = new CsvTokenizer(strNetto);
							  final String[] astrSubCodes = comma.astrGetStringArray();

							  for(int intIdx=0; intIdx<astrSubCodes.length; intIdx++)
							  {
								final String strSubCode = astrSubCodes[intIdx];
								final char chrSub = strSubCode.charAt(0);
								final int intSubLen = strSubCode.length();

								// Breaking out of this block skips the single-subcode checks for
								// non-R codes but still reaches the '#'/K/L handling below.
								subcodeAuswertung:
								{
								// For R, chrThisSubCode is always 'X' and any number of subcodes
								// is allowed, each setting its own state.
								if(chrThisAktionsCode == scchrAktionCodeR )
								{ // bei R gilt immer Subcode X, mehrere Subcodes moeglich
									this.chrThisSubCode = scchrSubCodeX;
									switch (chrSub)
									{
										case scchrSubCodeHash :
									   	case scchrSubCodeK:
										case scchrSubCodeL:
											// Auswertung weiter unten
											break;
										case scchrSubCodeB  :
										case scchrSubCodeD  :
										case scchrSubCodeH  :
										case scchrSubCodeM  :
										case scchrSubCodeN  :	// Store && Aktuell
										  // Only one delta is allowed, and Z checks the delta in
										  // turn, so the two exclude each other in either order.
										  if( intThisSubCodeDelta > -1) {
											 strFehler = "Nur ein Delta-Subcode möglich <" + strSubCode + ">";
											 throw new Exception();
										  }
										  if( objThisSubCodeTS_tech != null) {
											 strFehler = "Befehls-Subcode Delta mit Subcode Z unvereinbar <" + strSubCode + ">";
											 throw new Exception();
										  }
										  intThisSubCodeDelta = 0;
										  objThisSubCodeDeltaTS = null;
										  if(intSubLen > 1)
										  {
											boolean blnErrDelta = true;

											// zuerst als Nummer der Generation versuchen
											if(blnErrDelta == true)
											{
											   try
											   {
												 // Integer.valueOf accepts a sign, and the sign is
												 // dropped: "N-2" gives 2. A suffix that is not an
												 // integer falls through to the timestamp attempt.
												 intThisSubCodeDelta = Integer.valueOf( strSubCode.substring(1));
												 if (intThisSubCodeDelta < 0) intThisSubCodeDelta = 0 - intThisSubCodeDelta;
												 blnErrDelta = false;
											   }
											   catch( Exception exc) {
												  intThisSubCodeDelta = 0;
											   }
											}
											// dann als Timestamp
											if( blnErrDelta == true )
											{
											   try
											   {
												   // A timestamp at epoch 0 is created and then
												   // overwritten by the parser; it is discarded again
												   // if parsing fails.
												   objThisSubCodeDeltaTS = HitSimpleDTS.sobjSqlTimestamp(0L);
												   HitSimpleDTS.sintStrToSqlTimeStamp(strSubCode.substring(1), objThisSubCodeDeltaTS);
												   blnErrDelta = false;
											   }
											   catch( Exception exc) {
												   objThisSubCodeDeltaTS = null;
											   }
											}
											if( blnErrDelta) {
											   strFehler = "Falsche Delta-Subcode weder Nummer für Generation noch gültiger Timestamp <" + strSubCode + ">";
											   throw new Exception();
											}
										  }

										  // Init Delta Subcode
										  switch(chrSub)
										  {
										  	case scchrSubCodeB  :
										  		blnThisSubCodeStore = true;
				                                blnThisSubCodeAktuell = false;
				                                blnThisSubCodeBasis = true;
										  		break;
											case scchrSubCodeD  :
					                          blnThisSubCodeStore = true;
					                          blnThisSubCodeAktuell = true;
					                          break;
											case scchrSubCodeH  :
						                          blnThisSubCodeStore = true;
						                          blnThisSubCodeAktuell = false;
						                          break;
											case scchrSubCodeM  :
						                          blnThisSubCodeStore = false;
						                          blnThisSubCodeAktuell = true;
						                          break;
											case scchrSubCodeN  :
						                          blnThisSubCodeStore = false;
						                          blnThisSubCodeAktuell = false;
				                                 break;
										  }
										  break;
										case scchrSubCodeC:
											   blnThisSubCodeDistinct = true;
											   break;
										case scchrSubCodeF  :
										   // fachlich nur aktuelle Zeilen
										   blnThisSubCodeFachAkt = true;
										   try
										   {
											  // A bare F only sets the flag; a suffix must be a
											  // valid timestamp or the subcode fails.
											  if (strSubCode.length() > 1) {
												 objThisSubCodeTS_fach = HitSimpleDTS.sobjSqlTimestamp(0L);
												 HitSimpleDTS.sintStrToSqlTimeStamp( strSubCode.substring(1), objThisSubCodeTS_fach, 9, false);
											  }
											  else {
												 objThisSubCodeTS_fach = null;
											  }
										   }
										   catch (Exception ex) {
											  strFehler = "Befehls-Subcode " + chrSub + " nur mit gültigem Zeitpunkt zulässig";
											  throw new Exception();
										   }
										   break;
										case scchrSubCodeG  : // Pruefmethode
								       			try
   										        {
   										        	if(strSubCode.length() > 1)
   										        	{
   										               // A bare G gives method 0 and a non-numeric suffix
   										               // fails.
   										               intThisSubCodePruefmethode = Integer.valueOf(strSubCode.substring(1));
   										            }
   										        	else intThisSubCodePruefmethode = 0;
									        	}
   										        catch (Exception ex)
												{
												   strFehler = "Befehls-Subcode G Methode muss numerisch sein <" + strSubCode + ">";
												   throw new Exception();
												}
   										        break;
										case scchrSubCodeI  :
											   blnThisSubCodeAktuell = false;
											   break;
										case scchrSubCodeJ  :
										     blnThisSubCodeWantJunk 	= true;
											 break;
										case scchrSubCodeQ  :
											   try
											   {
												   // A bare Q or a non-number becomes null and then
												   // fails the range check, as does "Q1.5".
												   objThisSubCodeQuota = Float.valueOf(strSubCode.substring(1));
											   }
											   catch (Exception ex)
											   {
												   objThisSubCodeQuota  = null;
											   }
											   if(objThisSubCodeQuota == null
											   || objThisSubCodeQuota.floatValue() > 1.0
											   || objThisSubCodeQuota.floatValue() < 0.0
											   ) {
												  strFehler = "Anteil bei Befehls-Subcode "+scchrSubCodeQ+" falsch <" + strSubCode + ">";
												  throw new Exception();
											   }
											   break;
										case scchrSubCodeR : // Zeilenauswahl mit Page und Offset
  										   // A second R is rejected because the first one has
  										   // already set one of the two rows fields.
  										   if (   intThisSubCodeRowsF != Integer.MIN_VALUE
  	  										|| intThisSubCodeRowsX != Integer.MIN_VALUE )
  										   {
											  strFehler = "Befehls-Subcode " + scchrSubCodeR + " darf nur einmal angegeben werden";
											  throw new Exception();
  										   }
  										   {
											  // Example "R10*5.2": the part after '.' gives page
											  // 2, the part after '*' in "10*5" gives offset 5,
											  // and the unsigned 10 goes to RowsF. "R+10" goes to
											  // RowsX instead.
											  boolean blnRowsPlus  = strSubCode.indexOf('+') >= 0;
											  boolean blnRowsMinus = strSubCode.indexOf('-') >= 0;
											  int intPunkt = -1;
											  try
											  {
												  String strTemp = strSubCode.substring(1);
												  intPunkt = strTemp.indexOf('.');
												  if ( intPunkt > 0)
												  {
													   String strHilf = strTemp.substring(intPunkt + 1);
													   strTemp = strTemp.substring(0, intPunkt);
													   intThisSubCodeRowsPage = Integer.valueOf(strHilf);
												  }
												  int intStern = strTemp.indexOf('*');
												  if ( intStern > 0)
												  {
													   String strHilf = strTemp.substring(intStern + 1);
													   strTemp = strTemp.substring(0, intStern);
													   intThisSubCodeRowsOffset = Integer.valueOf(strHilf);
												  }
												  if (blnRowsPlus || blnRowsMinus) intThisSubCodeRowsX = Integer.valueOf(strTemp);
												  else                             intThisSubCodeRowsF = Integer.valueOf(strTemp);
											  }
											  catch (Exception ex)
											  {
												  strFehler = "Befehls-Subcode " + scchrSubCodeR + " braucht Nummer <" + strSubCode + ">";
												  throw new Exception();
											  }

											  // keine negative Zeilenangabe mit Paging
											  if (intPunkt > 0 && blnRowsMinus)
											  {
												   strFehler = "Befehls-Subcode " + scchrSubCodeR + " negatives paging nicht unterstützt <" + strSubCode + ">";
												   throw new Exception();
											  }
  										   }
										   break;
										case scchrSubCodeS :
											   blnThisSubCodeS = true;
											   break;
										case scchrSubCodeT :
											blnThisSubCodeT = true;
											try
											{
												if(objThisSubCodeTrotzPlsVect == null)
												{
													objThisSubCodeTrotzPlsVect = new Vector();
												}
												if(strSubCode.length() > 1)
												{
													// A numbered T such as "T12" appends 12. A suffix
													// that is not an integer fails the subcode.
													objThisSubCodeTrotzPlsVect.addElement(Integer.valueOf(strSubCode.substring(1)));
												}
												else
												{
													// A bare T puts the wildcard entry first, so
													// blnGetForce finds it on the first comparison.
													objThisSubCodeTrotzPlsVect.insertElementAt(HitConsts.scobjIntNeg1, 0);
												}
											}
											catch (Exception ex)
											{
												strFehler = "Befehls-Subcode " + chrSub + " nur mit nummerischer Bedingung zulässig <"+strSubCode+">";
												throw new Exception();
											}
											break;
										case scchrSubCodeV  :
	 									     try
											   {	if(strSubCode.length() > 1)
											   		{
											   			// A bare V gives 0 and a non-numeric suffix fails.
											   			intThisSubCodeVerbose = Integer.valueOf(strSubCode.substring(1));
											   		}
											   		else intThisSubCodeVerbose = 0;
											   }
											   catch (Exception ex)
											   {
												  strFehler = "Befehls-Subcode V Verbose muss numerisch sein <" + strSubCode + ">";
												  throw new Exception();
											   }
											   break;
										case scchrSubCodeW  :
											   try
											   {
												   // The suffix must pass
												   // HitHelpers.sstrTestNumberSyntax before it becomes
												   // a BigDecimal; any failure leaves null and triggers
												   // the error below.
												   String strWseed = HitHelpers.sstrTestNumberSyntax(strSubCode.substring(1), false, 0, 99, null);
												   objThisSubCodeWseed = new BigDecimal(strWseed);
											   }
											   catch (Exception ex)
											   {objThisSubCodeWseed = null;}
											   if(objThisSubCodeWseed == null
											   || objThisSubCodeWseed.longValue() > 999999999999999L
											   || objThisSubCodeWseed.longValue() < 0L
											   ) {
													strFehler = "Seed bei Befehls-Subcode W falsch <" + strSubCode + ">";
													throw new Exception();
											   }
											   break;
										case scchrSubCodeY  :
											   try
											   {
												   if(strSubCode.length() > 1)
												   {
													   // A bare Y gives 0 and a non-numeric suffix fails.
													   intThisSubCodeYHint = Integer.valueOf(strSubCode.substring(1));
												   }
												   else intThisSubCodeYHint = 0;
											   }
											   catch (Exception ex)
											   {
												  strFehler = "Befehls-Subcode Y Hint muss numerisch sein <" + strSubCode + ">";
												  throw new Exception();
											   }
											   break;
										case scchrSubCodeZ  :
												if( intThisSubCodeDelta > -1) {
												   strFehler = "Befehls-Subcode Z mit Delta unvereinbar <" + strSubCode + ">";
												   throw new Exception();
												}
											   try
											   {
												   objThisSubCodeTS_tech = HitSimpleDTS.sobjSqlTimestamp(0L);
												   // Z is valid only with a suffix that parses as a
												   // timestamp.
												   HitSimpleDTS.sintStrToSqlTimeStamp( strSubCode.substring(1), objThisSubCodeTS_tech, 9, false);
											   }
											   catch (Exception ex)
											   {
												  strFehler = "Befehls-Subcode " + chrSub + " nur mit gültigem Zeitpunkt zulässig";
												  throw new Exception();
											   }
												break;
										default:
										   // Any letter not handled above, for example A or P, is
										   // rejected for R.
										   strFehler = "Falscher Befehls-Subcode (1)<" + strSubCode + ">";
										   throw new Exception();
									}  // switch (R)
								  }
								  else
								  {
									  switch (chrSub)
									  {
										 case scchrSubCodeHash:
										 case scchrSubCodeK:
										 case scchrSubCodeL:
											// Auswertung weiter unten
											break subcodeAuswertung;
										 // These five letters fall through to the single-subcode
										 // and no-suffix checks below.
										 case scchrSubCodeA:
										 case scchrSubCodeE:
										 case scchrSubCodeO:
										 case scchrSubCodeP:
										 case scchrSubCodeS:
											break;
										 case scchrSubCodeI  :
										     // Only the exact texts I0 and I1 are accepted, and
										     // neither uses the single subcode slot.
										     if (strSubCode.equals("I0"))
										     {
										    	 intThisSubCodeInclusive = 0;
										    	 break subcodeAuswertung;
										     }
										     if (strSubCode.equals("I1"))
										     {
										    	 intThisSubCodeInclusive = 1;
										    	 break subcodeAuswertung;
										     }
											 strFehler = "Befehls-Subcode I Inclusive muss I0 oder I1 sein <" + strSubCode + ">";
											 throw new Exception();
										 case scchrSubCodeT :
											blnThisSubCodeT = true;
											try
											{
												if(objThisSubCodeTrotzPlsVect == null)
												{
													objThisSubCodeTrotzPlsVect = new Vector();
												}
												if(strSubCode.length() > 1)
												{
													objThisSubCodeTrotzPlsVect.addElement(Integer.valueOf(strSubCode.substring(1)));
												}
												else
												{
													objThisSubCodeTrotzPlsVect.insertElementAt(HitConsts.scobjIntNeg1, 0);
												}
											}
											catch (Exception ex)
											{
												strFehler = "Befehls-Subcode " + chrSub + " nur mit nummerischer Bedingung zulässig <"+strSubCode+">";
												throw new Exception();
											}
											// T mit Nummer zaehlt nicht als Aktions-Subcode
									 		if (strSubCode.length() > 1)
									 		{
									 			break subcodeAuswertung;
									 		}
									 		break;
										 case scchrSubCodeU  :
											   try
											   {
                                                  if (strSubCode.length() > 1)
                                                  {
												  	  intThisSubCodeUpdIntell = Integer.valueOf(strSubCode.substring(1));
			 								   	  }
                                                  else // ohne speziellen Level einfach 1
                                                  {
                                                    intThisSubCodeUpdIntell = 1;
                                                  }
                                               }
											   catch (Exception ex)
											   {
												  strFehler = "Befehls-Subcode U braucht Level <" + strSubCode + ">";
												  throw new Exception();
											   }
											   // U never uses the single subcode slot.
											   break subcodeAuswertung;
										 default:
											   strFehler = "Falscher Befehls-subcode (2)<" + strSubCode + ">";
											   throw new Exception();
									  }
									  // For non-R codes only one of A, E, O, P, S or a bare T may
									  // appear; a second one, such as S together with A, fails.
									  if (chrThisSubCode != scchrUnknown)
									  {
										  strFehler = "Nur bei Befehls-Aktionscode R und T sind mehrere Subcodes möglich <" + strThisAktion + ">";
										  throw new Exception();
									  }
									  // These letters take no suffix, so "S1" fails here.
									  if (strSubCode.length() > 1)
									  {
										  strFehler = "Bei Befehls-Subcode " + chrSub + " keine weiteren Angaben möglich <" + strThisAktion + ">, Trennung weitere Subcodes ggf. mit Semikolon";
										  throw new Exception();
									  }
									  switch (chrSub)
									  {
										 case scchrSubCodeA:
											blnThisSubCodeA = true;
											break;
										 case scchrSubCodeE:
											blnThisSubCodeE = true;
											break;
										 case scchrSubCodeO:
											blnThisSubCodeO = true;
											break;
										 case scchrSubCodeP:
											blnThisSubCodeP = true;
											break;
										 case scchrSubCodeS:
											blnThisSubCodeS = true;
											break;
										 default:
											break;
									  }
									  // Stores the letter, which marks the single subcode slot as
									  // taken.
									  chrThisSubCode = chrSub;
								  }
								} // subcodeAuswertung

								// Hash-Parameter und Transaktions-Tester fuer alle Aktionscodes
								switch (chrSub)
								{
									case scchrSubCodeHash:
						   				try
										{
								   			if (objThisSubCodeHashTable == null) objThisSubCodeHashTable = new Hashtable();
									 		// The key is the text between '#' and '=',
									 		// upper-cased, and the value keeps its case. For
									 		// example, "#btrcheck" gives key "BTRCHECK" with value
									 		// "".
									 		final int intGleich = strSubCode.indexOf('=');
									 		if (intGleich >= 1) {
											 	final String strKey   = strSubCode.substring(1, intGleich).toUpperCase();
										     	final String strWert  = strSubCode.substring(intGleich + 1);
								   				// A repeated key records the error but does not stop
								   				// parsing, so the later value is still stored and
								   				// the error is returned at the end.
								   				if (objThisSubCodeHashTable.containsKey(strKey) == true)
								   				{strFehler = "Befehls-Subcode " + chrSub + " Key <"+strKey+"> mehr als eine Angabe unzulässig <"+strWert+">, ggf. Werte mit Komma trennen";}
												objThisSubCodeHashTable.put(strKey, strWert);
									 		}
											else
											{
											   	String strWert  = "";
											   	final String strKey   = strSubCode.substring(1).toUpperCase();
											   	objThisSubCodeHashTable.put(strKey, strWert);
											}
										}
										catch (Exception ex)
										{
											strFehler = "Befehls-Subcode " + chrSub + " mit falschem Wert <" + strSubCode + ">";
											throw new Exception();
										}
										break;
									case scchrSubCodeK:
									case scchrSubCodeL:
										// K and L are rejected unless the chunking letter is T.
										if (chrThisStueckelung != scchrStueckelungT)
										{
											strFehler = "Befehls-Subcode <"+strSubCode+"> nur im Modus T möglich";
											throw new Exception();
										}
										try
										{
										 	int intLaenge = strSubCode.length();
											if(intLaenge > 0)
											{
												if(objThisSubCodeTranTestVect == null)
												{
													objThisSubCodeTranTestVect = new Vector();
												}
												// A bare K or L passes -1 as the test condition, and
												// a non-numeric suffix fails the subcode.
												int intTestBedingung = intLaenge > 1
														? Integer.valueOf(strSubCode.substring(1)).intValue()
														: -1;
									 			TransaktionsTester objTT = TransaktionsTester.sobjTransaktionsTesterFactory(chrSub == scchrSubCodeK, intTestBedingung);
						 						objThisSubCodeTranTestVect.addElement(objTT);
											}
										}
										catch (Exception ex)
										{
											strFehler = "Befehls-Subcode " + chrSub + " nur mit nummerischer Bedingung zulässig <"+strSubCode+">";
											throw new Exception();
										}
										break;
									default:
										break;
								}
							  }
						}
					  }
					  else
					  {
						 chrThisSubCode = scchrUnknown;
					  }
					  // Checked after all subcodes: J together with #FKTONLY or #FUNCONLY records
					  // an error without throwing.
					  if (   blnThisSubCodeWantJunk == true
						  && (   strGetSubCodeHash(scstrHashParmFktOnly) != null
			 				  || strGetSubCodeHash(scstrHashParmFuncOnly) != null
							  )
						  )
					  {
						  strFehler = "Befehls-Subcode #FktOnly mit Subcode J unvereinbar";
			 		  }
					  break;
					default:
					  strFehler = "Falsche Befehls-Stückelung <" + strThisAktion + ">";
					  throw new Exception();
				   }
				   break;
				default:
				   strFehler = "Falscher Befehls-Aktionscode <" + strThisAktion + ">";
				   throw new Exception();
			 }
		  }
		  catch (Exception ex) {
			 // The stack trace is printed for every parse failure, including the deliberate throws
			 // that only carry strFehler out of the nested switches.
			 ex.printStackTrace();
			 if (strFehler == null) strFehler = "Kein gültiger Aktionsteil";
		  }
	   }

	   return strFehler;
	}

	/**
	 * @param paramstrDaten String
	 * @return String
	 */
	private String strParseDaten (String paramstrDaten, boolean blnPruefen) {
	   // Empty data yields one "" element, so it counts as one data element. Each token is trimmed
	   // and then passed through HitHelpers.sstrHexUnquote.
	   String strFehler = null;
	   if (paramstrDaten == null)
		  strFehler = "Befehls-Daten dürfen nicht NULL sein";
	   else if (paramstrDaten.length() == 0) {
		  astrThisDatenelementIntern = new String[1];
		  astrThisDatenelementIntern[0] = "";
	   }
	   else
		  try {
			 astrThisDatenelementIntern = new CsvTokenizer(paramstrDaten, ';').astrGetStringArray();
			 int intAnz = astrThisDatenelementIntern.length;
			for(int cnt = 0; cnt < intAnz; cnt++)

			{ astrThisDatenelementIntern[cnt] =
				HitHelpers.sstrHexUnquote(astrThisDatenelementIntern[cnt].trim());
			}
		  }
		  catch (Exception ex) {
			 strFehler = "Kein gültiger Datenteil";
		  }
	   return strFehler;
	}//strParseDaten


	/**
	 * @param paramstrObjekt String
	 * @return String
	 */
	private String strParseObject (String paramstrObjekt, boolean blnPruefen)
	{
	   // An empty object with checks keeps the previous message and fields, and passes only when
	   // fields, data and a message exist and their counts agree (except for R). Without checks it
	   // clears the message and field names. A non-empty object sets the message, the header or
	   // both.
	   String strFehler = null;
	   if (paramstrObjekt == null)
		  strFehler = "Befehls-Objekt darf nicht NULL sein";
	   else if (paramstrObjekt.length() == 0)
	   {
		  if (blnPruefen)
		  {
			 if (   astrThisFeldnameIntern.length <= 0
				 || astrThisDatenelementIntern.length <= 0
				 || astrThisFeldnameIntern.length != astrThisDatenelementIntern.length && chrThisAktionsCode != scchrAktionCodeR
				 || strThisMeldung.length() <= 0
				 )
			 {
				 	strFehler = "Befehls-Objekt fehlt";
			 }
		  }
		  else
		  {
			strThisMeldung = "";
			astrThisFeldnameIntern = new String[1];
			astrThisFeldnameIntern[0] = "";
		  }
	   }
	   else
		  try {

			 // ein Slash hinter #, $ oder ! trennt nicht Meldung und Header
			 int intSlash = paramstrObjekt.indexOf(scchrForwardSlash);
			 // Example: "KUNDE/NAME;ORT" splits at the slash, while in "FKT#X/Y" the slash lies
			 // after '#', so the whole text becomes the message.
			 if (intSlash >= 0)
			 {
			    int intHash = -1, intDollar = -1, intAusrufe = -1;
			 	if (   ((intHash    = paramstrObjekt.indexOf(      scchrFunctionHash   )) > -1 && intSlash > intHash    )
				    || ((intDollar  = paramstrObjekt.indexOf(      scchrFunctionDollar )) > -1 && intSlash > intDollar  )
				    || ((intAusrufe = paramstrObjekt.indexOf(      scchrFunctionExclam )) > -1 && intSlash > intAusrufe )
					)
			 			{intSlash = -1;}
			 }

			 if(intSlash < 0)
			 {
				// The message is trimmed and upper-cased; a different message resets the field
				// names, while the same message keeps the previous header.
				if (paramstrObjekt.length() > 0) strThisMeldung = paramstrObjekt.trim().toUpperCase();
				// mal sehen ob Objekt noch stimmt
				if(strThisMeldung.equals(strThisMeldungLast) == false)
				{
					astrThisFeldnameIntern = new String[1];
					astrThisFeldnameIntern[0] = "";
				}
			 }
			 else
			 {
			 	// A slash at the start keeps the previous message, so "/A;B" replaces only the
			 	// field names.
			 	if(intSlash > 0)
			 	{
				 	strThisMeldung = paramstrObjekt.substring(0, intSlash).toUpperCase().trim();
			 	}
				char[] chrTrenner = new char[]
				{
						scchrFunctionHash   , scchrKlammerZu
				   ,	scchrFunctionDollar , scchrKlammerZu
				   ,	scchrFunctionExclam , scchrKlammerZu
				};
				// The header is split on ';' and each function marker is handed to CsvTokenizer
				// paired with ')'.
				strThisHeader = paramstrObjekt.substring(intSlash + 1);
				astrThisFeldnameIntern = new CsvTokenizer(strThisHeader, ';', chrTrenner, false, false).astrGetStringArray();
			 }
			 // Remembered so the next object without a header can tell whether the message
			 // changed.
			 strThisMeldungLast = strThisMeldung;

			 if (strThisMeldung.length() == 0) {
				strFehler = "Ungültige leere Meldung";
			 }
		  }
	   catch (Exception ex) {

		  strFehler = "Kein gültiger Objektteil";
		}
	   return strFehler;
	}//strParseObject


	/**
	 * @param paramstrWert String
	 * @return boolean / true = keine Angaben
	 */
	public static boolean sblnKeineAngaben (String paramstrWert) {
	   // Matches exactly the three characters "%KA", case-sensitive, with no surrounding spaces.
	   return (   paramstrWert != null
			   && paramstrWert.length() == 3
			   && paramstrWert.charAt(0) == '%'
			   && paramstrWert.charAt(1) == 'K'
			   && paramstrWert.charAt(2) == 'A'
			   );
	}

	/**
	 * @return String
	 */
	@Override
	public String toString ()
	{
		// Includes the data unmasked; toStringOhnePin masks PIN fields.
		return toString(false);
	}//toString

	public String toStringOhnePin () { return toString(true);}

	public String toString (boolean blnNOPin)
	{
	   // Rebuilds the line from the internal arrays, so fields hidden by %KA reappear. The layout
	   // is marker, main number, "+sub" when known, "#rowkey" when set, then ':' action ':'
	   // message "/fields" ':' data. With masking, data at the index of a field whose name starts
	   // with "PIN" (case-sensitive) becomes "******", and each element is then passed through
	   // HitHelpers.sstrHexQuote.
	   boolean[] blnsData = new boolean[astrThisFeldnameIntern.length];

	   StringBuffer pobjStrBuffer = new StringBuffer();
	   pobjStrBuffer.append(chrThisBefehlKenner).append(intThisHauptNummer);

	   if (intThisUnterNummer != scintUnknown) {
		  pobjStrBuffer.append(scchrBefehlContinued).append(intThisUnterNummer);
	   }

	   if (strThisRowkey != null) {
		 pobjStrBuffer.append(scchrRowkeyTrenner).append(strThisRowkey);
	   }

	   pobjStrBuffer.append(scchrDoppelPunkt);
	   if (strThisAktion != null) pobjStrBuffer.append(strThisAktion);
	   pobjStrBuffer.append(scchrDoppelPunkt);

	   {
		  final int ispltFlds = astrThisFeldnameIntern.length;
		  // The object part stays empty only when there is no message and the field names are
		  // absent or a single "" entry; otherwise the message is written and a '/' follows
		  // whenever the field array is non-empty.
		  if (   strThisMeldung.length() == 0
				 &&     (    ispltFlds == 0
					||(ispltFlds == 1 && astrThisFeldnameIntern[0].length() == 0)
					)
		  ) {
		     // weder Meldung noch Felder
		  }
		  else {
		  	 pobjStrBuffer.append(strThisMeldung);
		  	 if(ispltFlds != 0)
		  	 {
			     pobjStrBuffer.append(scchrForwardSlash);
				 for (int ii = 0; ii < ispltFlds; ii++)
				 {
					String strFldname =  astrThisFeldnameIntern[ii];
					// PIN-Felder merken, um sie ggf. zu maskieren
	 				blnsData[ii] = strFldname.startsWith("PIN");

	 				pobjStrBuffer.append(strFldname);
					if (ii < ispltFlds-1) {
					   pobjStrBuffer.append(scchrCsvTrenner);
					}
				 }
		  	}
		 }
	   }
	   pobjStrBuffer.append(scchrDoppelPunkt);

	   for (int i = 0, j = astrThisDatenelementIntern.length; i < j; i++) {

		  String strCurData = astrThisDatenelementIntern[i];
		  if(blnNOPin)
		  {
			  // Data beyond the number of field names is never masked.
			  if(i >= 0 && i < blnsData.length && blnsData[i])
			  {
				  strCurData = "******";
			  }
		  }
		  final String strExpert = HitHelpers.sstrHexQuote(strCurData);
		  pobjStrBuffer.append(strExpert);
		  if (i < j - 1) {
			 pobjStrBuffer.append(scchrCsvTrenner);
		  }
	   }
	   return pobjStrBuffer.toString();
	}//toString


  /**
   * @param chrCode char
   */
  public static  boolean sblnIsAktionCodeXorU (char chrCode)
  {
     boolean blnErgebnis;

     // True for U, X and the two internal codes '$' and '*'.
     switch (chrCode) {
        case scchrAktionCodeU:
        case scchrAktionCodeX:
        case scchrAktionCodeIntU:
		case scchrAktionCodeIntT:
           blnErgebnis = true;
           break;

        default:
           blnErgebnis = false;
           break;
     }
     return blnErgebnis;

  }//sblnIsAktionCodeXorU

  /**
   * @param chrCode char
   */
  public static  boolean sblnIsAktionCodeU (char chrCode)
  {

     boolean blnErgebnis;
     // Like sblnIsAktionCodeXorU but without X: true for U, '$' and '*'.
     switch (chrCode) {
        case scchrAktionCodeU:
        case scchrAktionCodeIntU:
		case scchrAktionCodeIntT:
           blnErgebnis = true;
           break;
        default:
           blnErgebnis = false;
           break;
     }
     return blnErgebnis;
  } // sblnIsAktionCodeU

  /**
   * @param chrCode char
   * @return boolean
   */
  public static  boolean sblnIsAktionCodeX (char chrCode)
  {

     boolean blnErgebnis;

     // Only X itself; the internal codes do not count.
     switch (chrCode) {
        case scchrAktionCodeX:
           blnErgebnis = true;
           break;
        default:
           blnErgebnis = false;
           break;
     }

     return blnErgebnis;
  }

} // HitBefehl
