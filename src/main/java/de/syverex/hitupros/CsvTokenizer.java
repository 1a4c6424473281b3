/*
 * Splits a source string into tokens at separator characters (a semicolon unless a constructor
 * says otherwise) and walks it with a cursor, so each strNextToken call returns the next token and
 * advances. Optional start/end delimiter pairs, such as quotes or brackets, shield separators
 * inside them, and a doubled end delimiter counts as an escaped one. The cursor intThisStart and
 * the flag boolThisFertig are shared by every reading method. When positions are recorded, each
 * token's start index is stored so that voidPushBack can step back, and the Readable and Strict
 * variants post-process each raw token.
 */
package de.syverex.hitupros;

import java.util.NoSuchElementException;
import java.util.Vector;

public
class CsvTokenizer
{

  public static 
  char
  scchrTrenn_E_HK = '\'' ;
  
  public static 
  char
  scchrTrenn_D_HK = '"' ;

  /**
   * Pair arrays like this one are meant as start/stop lists: even index holds the opening
   * delimiter and the following odd index its closing one.
   */
  public static
  char []
  scachrTrenn_E_HK = { scchrTrenn_E_HK, scchrTrenn_E_HK } ;

  public static
  char []
  scachrTrenn_D_HK = { scchrTrenn_D_HK, scchrTrenn_D_HK } ;

  /**
   * Two pairs, so either a double or a single quote can open a shielded section, each closed by
   * the same character.
   */
  public static 
  char [] 
  scachrTrenn_E_D_HK = 
  { 
    scchrTrenn_D_HK, scchrTrenn_D_HK,
    scchrTrenn_E_HK, scchrTrenn_E_HK,
  } ;

  public static 
  char [] 
  scachrTrenn_Brackets = { '[', ']' } ;
  
  private static
  final
  char
  NULL_CHAR = '\0' ;
  
  /**
   * Null here means the tokenizer was finished from the start and never yields a token.
   */
  private
  String
  strThisSrc ;

  /**
   * Cursor: index of the first character of the next token, always one past the last separator
   * consumed.
   */
  private
  int
  intThisStart ;
  
  /**
   * Index the cursor is set to when the last token has been read.
   */
  private
  int
  intThisLen ;
  
  private
  boolean
  boolThisFertig ;
  
  /**
   * Any of these characters ends a token; an empty array means the whole rest is one token.
   */
  private
  char []
  achrThisTrenn ;
  
  /**
   * Start/end pairs as described for the static pair arrays; chrGetEscEnde reads the element after
   * each start.
   */
  private
  char []
  achrThisStartStop ;
  
  private
  int
  intThisStartStopLen ;

  /**
   * Start index of every token read so far, or null when positions are not recorded; voidPushBack
   * pops from its end.
   */
  private
  Vector
  objThisStartPositionen ;

  private
  boolean
  blnThisStripHK ;
  
  /**
   * Zero uses plain String.indexOf for separators; any other value uses indexOf below, where a
   * comma between two digits does not split.
   */
  private
  int
  intThisSpezial ;
  
  public
  CsvTokenizer ( String src )
  {

    strThisSrc = src ;
    intThisStart = 0 ;
    
    // Ist die Source noch 'null'?
    //  ==> Dann sofort Fertigmeldung an Aufrufer
    
    if ( strThisSrc == null )
    {
      // A null source gives no tokens at all, whereas an empty string still yields one empty
      // token.
      intThisLen = 0 ;
      boolThisFertig = true ;
    }
    else
    {
      intThisLen = strThisSrc.length () ;
      boolThisFertig = false ;
    }
    
    achrThisTrenn = new char [] { ';' } ;
    
    achrThisStartStop = new char [0] ;
    intThisStartStopLen = 0 ;
    
    objThisStartPositionen = null ;

    blnThisStripHK = false ;
    intThisSpezial = 0 ;
  }
  
  public
  void
  voidReset ()
  {
    intThisStart = 0 ;
    intThisLen = strThisSrc.length () ;
    boolThisFertig = false ;
  }

  public
  CsvTokenizer ( 
    String src, 
    char trenn,
    int intThisSpezial )
  {
    this ( src ) ;
    
    achrThisTrenn = new char [] { trenn } ;
    this.intThisSpezial = intThisSpezial ;
  }
  
  public
  CsvTokenizer ( String src, char trenn )
  {
    this ( src ) ;
    
    achrThisTrenn = new char [] { trenn } ;
  }
  
  public
  CsvTokenizer ( String src, String trennStr )
  {
    this ( src ) ;
    
    // A null or empty string leaves no separators, so each call returns the rest of the source.
    int len = ( trennStr == null ? 0 : trennStr.length () ) ;
    if ( len >= 0 )
    {
      achrThisTrenn = new char[len] ;
      for ( int k = 0; ( trennStr != null ) && ( k<len ); k++ )
      {
        achrThisTrenn [k] = trennStr.charAt ( k ) ;
      }
    }
  }
  
  public
  CsvTokenizer (
    String src,
    char trenn,
    char startStop,
    boolean mitPositionen,
    boolean blnThisStripHK )
  {
    this ( src ) ;
    
    achrThisTrenn = new char [] { trenn } ;
    achrThisStartStop = 
      new char [] { startStop, startStop } ;
    intThisStartStopLen = achrThisStartStop.length ;
    
    if ( mitPositionen )
    {
      objThisStartPositionen = new Vector () ;
    }
    
    this.blnThisStripHK = blnThisStripHK ;
  }
  
  public
  CsvTokenizer (
    String src,
    char trenn,
    String startStopStr,
    boolean mitPositionen,
    boolean blnThisStripHK )
  {
    this ( src ) ;
    
    achrThisTrenn = new char [] { trenn } ;
    
    int stsLen = startStopStr.length () ;
    
    // Evtl. auffuellen
    
    int r = stsLen % 2 ;
    // An odd-length list is padded by repeating its last character, e.g. "[]'" becomes "[]''", so
    // the single quote closes itself.
    stsLen += r ;
    char [] zw = new char [stsLen] ;
    
    for ( int k=0; k<stsLen-r; k++ )
    {
      zw [k] = startStopStr.charAt ( k ) ;
    }
    
    if ( r == 1 )
    {
      zw [stsLen-1] = zw [stsLen-2] ;
    }
    achrThisStartStop = zw ;
    intThisStartStopLen = 
      ( achrThisStartStop == null ? 0 : achrThisStartStop.length ) ;
    
    if ( mitPositionen )
    {
      objThisStartPositionen = new Vector () ;
    }
    
    this.blnThisStripHK = blnThisStripHK ;
  }
  
  public
  CsvTokenizer (
    String src,
    char trenn,
    char [] achrThisStartStop,
    boolean mitPositionen,
    boolean blnThisStripHK )
  {
    this ( src ) ;
    
    achrThisTrenn = new char [] { trenn } ;
    
    // The caller's array is kept by reference, so changing it later changes how delimiters are
    // recognised.
    this.achrThisStartStop = achrThisStartStop ;
    intThisStartStopLen = 
      ( this.achrThisStartStop == null ? 0 : this.achrThisStartStop.length ) ;
    
    if ( mitPositionen )
    {
      objThisStartPositionen = new Vector () ;
    }
    
    this.blnThisStripHK = blnThisStripHK ;
  }
  
  public final
  boolean
  boolHasMoreTokens ()
  {
    return ( boolThisFertig == false ) ;
  }
  
  private
  int
  intIdexOf ( int off, int modus )
  
  // wie String.indexOf(), aber wirkt fuer mehrere moegliche Trennzeichen
  // liefert Index des Zeichens, das am frueheste in der Src auftaucht
  
  {
    // Takes the smallest hit over all separator characters; MAX_VALUE marks that none was found
    // and is turned into -1.
    int min = Integer.MAX_VALUE ;
    
    for ( char x : achrThisTrenn )
    {
      int idx = ( modus == 0 
        ? strThisSrc.indexOf ( x, off )
        : indexOf ( strThisSrc, x, off ) ) ;
      
      if ( idx > -1 && min > idx )
      {
        min = idx ;
      }
    }
    if ( min == Integer.MAX_VALUE )
    {
      min = -1 ;
    }
    return ( min ) ;
  }
  
  private
  int
  indexOf ( String src, char chr, int off )
  {
    int ergebnis = src.indexOf ( chr, off ) ;
    // Only the first hit is checked: for "1,5,x" from 0 the comma at 1 sits between digits, so the
    // search continues and returns 3 without checking that comma again.
    if ( chr == ',' && ergebnis > 0 && ergebnis < src.length() - 1 )
    {
      char c1 = src.charAt ( ergebnis-1 ) ;
      char c2 = src.charAt ( ergebnis+1 ) ;
      if (
        ( c1 >= '0' && c1 <= '9' )
        &&
        ( c2 >= '0' && c2 <= '9' ) )
      {
        // Komma zwischen zwei Ziffern gilt nicht als Trenner

        ergebnis = src.indexOf ( chr, ergebnis+1 ) ;
      }
    }
    return ( ergebnis ) ;
  }
  
  private
  char
  chrGetEscStart ( char chr )
  {
    char ergebnis = NULL_CHAR ;
    
    // Ist das Zeichen ein Startzeichen einer Escape Liste,
    // wird es geliefert, sonst NULL_CHAR
    
    for ( int cnt = 0; cnt < intThisStartStopLen && ergebnis == NULL_CHAR; cnt += 2 )
    {
      if ( chr == achrThisStartStop [cnt] )
      {
        ergebnis = chr ;
      }
    }
    return ( ergebnis ) ;
  }
  
  private
  char
  chrGetEscEnde ( char chr )
  {
    char ergebnis = NULL_CHAR ;
    
    // Ist das Zeichen kein Startzeichen,
    // gibt es also auch kein spezielles Ende
    
    for ( int cnt = 0; cnt < intThisStartStopLen && ergebnis == NULL_CHAR; cnt += 2 )
    {
      if ( chr == achrThisStartStop [cnt] )
      {
        ergebnis = achrThisStartStop [cnt+1] ;
      }
    }
    return ( ergebnis ) ;
  }
  
  private final
  int
  intGetStop4Start ( char chrStart, int off )
  {
    int len = strThisSrc.length () ;
    char chrEnd = chrGetEscEnde ( chrStart ) ;
    // Searches from off+1 so the opening delimiter itself is skipped; for "\"a\"\"b\";" from 0 the
    // hit at 2 is followed by another quote, so the search resumes at 4 and returns 5.
    int pos = strThisSrc.indexOf ( chrEnd, off+1 ) ;
    // A delimiter in the last position cannot be doubled, so it is returned as the end without a
    // look-ahead.
    while ( pos >= 0 && pos < len-1 )
    {
      if ( strThisSrc.charAt ( pos+1 ) == chrEnd )

      // Verdoppelte (escapete) Begrenzer werden ueberlesen

      {
        pos = strThisSrc.indexOf ( chrEnd, pos+2 ) ;
      }
      else
      {
        break ;
      }
    }
    return ( pos ) ;
  }
  
  public
  String
  strStripEscape ( String strErgebnis, char capChrListe, boolean boolAlsoMehrfacheEintraege )
  {
    // Collapses each doubled capChrListe into one; for "a\"\"b" with a quote the result is "a\"b".
    // With boolAlsoMehrfacheEintraege the outer pair is removed first, and a NULL_CHAR argument is
    // replaced by the first character when that is a start delimiter.
    String ergebnis = strErgebnis ;
    int len = ergebnis.length () ;
    if ( len > 1 )
    {
      if ( boolAlsoMehrfacheEintraege )
      {
        if ( capChrListe == NULL_CHAR )
        {
          capChrListe = chrGetEscStart ( ergebnis.charAt ( 0 ) ) ;
        }
        if ( capChrListe != NULL_CHAR )
        {
          if ( ergebnis.charAt ( 0 ) == capChrListe && ergebnis.charAt ( len-1 ) == capChrListe )
          {
            ergebnis = ergebnis.substring ( 1, len-1 ) ;
            len -= 2 ;
          }
        }
      }
      int p = ergebnis.indexOf ( capChrListe ) ;
      if ( p >= 0 )
      {
        int off = 0 ;
        StringBuffer sb = new StringBuffer () ;
        while ( p >= 0 )
        {
          sb.append ( ergebnis.substring ( off, p+1 ) ) ;
          if ( p < len-1 && ergebnis.charAt ( p+1 ) == capChrListe )
          {
            off = p + 2 ;
          }
          else
          {
            off = p + 1 ;
          }
          p = ergebnis.indexOf ( capChrListe, off ) ;
        }
        if ( off < len )
        {
          sb.append ( ergebnis.substring ( off, len ) ) ;
        }
        ergebnis = sb.toString () ;
      }
    }
    return ( ergebnis ) ;
  }

  public final
  int
  intCountTokens ()
  throws
    NoSuchElementException
  {
    // Counts from the current cursor without moving it; a trailing separator adds one empty token,
    // so "a;b;" gives 3.
    if ( boolThisFertig )
    {
      throw new NoSuchElementException () ;
    }
    
    int cnt = 0 ;
    int startIdx = intThisStart ;

    while ( true )
    {
      int endIdx = this.intIdexOf ( startIdx, this.intThisSpezial ) ;

      // Startzeichen einer evtl. Escape Liste

      char s ;
      // At the end of the source charAt throws, which is taken as no start delimiter here.
      try
      {
        s = chrGetEscStart ( strThisSrc.charAt ( startIdx ) ) ;
      }
      catch ( Exception e )
      {
        s = NULL_CHAR ;
      }

      // Endzeichen einer evtl. Escape Liste

      int e = intGetStop4Start ( s, startIdx ) ;

      // If a delimiter opens the token and closes after the first separator, that separator is
      // inside the shielded section and the search restarts after the closing delimiter.
      if ( endIdx > 0 && s > NULL_CHAR && e > endIdx )
      {
        // Trennzeichen liegt innerhalb der Escape Liste,
        // also erst hinter deren Ende weitersuchen

        endIdx = intIdexOf ( e, this.intThisSpezial ) ;
      }

      if ( endIdx > -1 )
      {
        cnt += 1 ;
        startIdx = endIdx + 1 ;
      }
      else
      {
        cnt += 1 ;
        break ;
      }
    }
    return ( cnt ) ;
  }
  
  public final
  String
  strNextTokenFromStrict ()
  throws
    NoSuchElementException
  {
    // Reads without stripping; an empty token becomes null and tokens longer than two characters
    // go through HitHelpers.sstrHexUnquote.
    String ergebnis = strNextToken ( false ) ;
    int len = ergebnis.length () ;
    if ( len == 0 )
    {
      ergebnis = null ;
    }
    else if ( len > 2 )
    {
      ergebnis = HitHelpers.sstrHexUnquote ( ergebnis ) ;
    }
    return ( ergebnis ) ;
  }

  public final
  String
  strNextTokenFromReadable ()
  throws
    NoSuchElementException
  {
    String ergebnis = strNextToken ( false ) ;
    int len = ergebnis.length () ;
    if ( len == 0 )
    {
      ergebnis = null ;
    }
    else if ( len >= 2 )
    {
      // Only a token beginning with a start delimiter is unwrapped, with its outer pair removed
      // and doubled delimiters collapsed.
      char a = chrGetEscStart ( ergebnis.charAt(0) ) ;
      if ( a > NULL_CHAR )
      {
        ergebnis = strStripEscape ( ergebnis, a, true ) ;
      }
    }
    return ( ergebnis ) ;
  }
  
  public final
  String
  strNextReststring ()
  throws
    NoSuchElementException
  {
    if ( boolThisFertig )
    {
      throw new NoSuchElementException () ;
    }
    
    String ergebnis ;
    // Returns everything from the cursor on, leaving the cursor and the finished flag unchanged.
    ergebnis = strThisSrc.substring ( intThisStart ) ;
    
    return ( ergebnis ) ;
  }
  
  public final
  String
  strNextToken ()
  throws
    NoSuchElementException
  {
    return ( strNextToken ( blnThisStripHK ) ) ;
  }
  
  public final
  String
  strNextToken ( boolean cap )
  throws
    NoSuchElementException
  {
    if ( boolThisFertig )
    {
      throw new NoSuchElementException () ;
    }
    
    if ( objThisStartPositionen != null )
    {
      // Records this token's start before the cursor moves, which is what voidPushBack later
      // restores.
      objThisStartPositionen.addElement ( intThisStart ) ;
    }
    
    String ergebnis = null ;
    int endIdx = -1 ;
    int len = strThisSrc.length () ;

    // Startzeichen einer evtl. Escape Liste

    char s = 
      ( len == 0 || intThisStart >= len 
        ? NULL_CHAR 
        : chrGetEscStart ( strThisSrc.charAt ( intThisStart ) ) ) ;
    
    // Endzeichen einer evtl. Escape Liste

    int e = ( s == NULL_CHAR ? -1 : intGetStop4Start ( s, intThisStart ) ) ;


    // Quelle an einer evtl. Trennstelle geteilt

    endIdx = intIdexOf ( intThisStart, intThisSpezial ) ;
    // Worked case with quote delimiters and cap set, source "\"a;b\";c": s is the quote, e is 4,
    // the first separator at 2 lies inside, so endIdx becomes 5 and, as e equals endIdx-1, the
    // token is "a;b" and the cursor moves to 6.
    if ( endIdx > -1 && s > NULL_CHAR && e > endIdx )
    {
      // Trennzeichen liegt innerhalb der Escape Liste,
      // also erst hinter deren Ende weitersuchen

      endIdx = intIdexOf ( e, intThisSpezial ) ;
    }

    if ( endIdx > -1 )
    {
      // Falls "strip" erwünscht und
      // die Enden eines Text mit Klammerzeichen
      // bzw. Anführungszeichen bzw. ... begrenzt

      if ( cap && s > NULL_CHAR && e == endIdx-1 )
      {
        ergebnis = strThisSrc.substring ( intThisStart+1, endIdx-1 ) ;
      }
      else
      {
        ergebnis = strThisSrc.substring ( intThisStart, endIdx ) ;
      }

      intThisStart = endIdx + 1 ;
    }
    else
    {
      if ( cap && s > NULL_CHAR && e == len-1 )
      {
        ergebnis = strThisSrc.substring ( intThisStart+1, len-1 ) ;
      }
      else
      {
        ergebnis = strThisSrc.substring ( intThisStart ) ;
      }

      // No separator is left, so this token runs to the end and the tokenizer reports finished.
      intThisStart = intThisLen ;
      boolThisFertig = true ;
    }

    // Doubled delimiters inside the token are collapsed, whether or not the outer pair was
    // removed.
    if ( cap && s > NULL_CHAR )
    {
      ergebnis = strStripEscape ( ergebnis, s, false ) ;
    }

    return ( ergebnis ) ;
  }

  public final
  String []
  astrGetStringArray ()
  throws
    NoSuchElementException
  {
    // Drains all remaining tokens using the constructor's strip setting, so the tokenizer is
    // finished afterwards.
    if ( boolThisFertig )
    {
      throw new NoSuchElementException () ;
    }
    
    Vector zw = new Vector () ;
    
    while ( this.boolHasMoreTokens () )
    {
      zw.add ( this.strNextToken () ) ;
    }
    
    // dann noch in den String-Vektor

    int size = zw.size () ;
    String [] astr = new String [size] ;

    for ( int k = 0; k < size; k++ )
    {
      astr [ k ] = (String) zw.elementAt ( k ) ;
    }

    return ( astr ) ;
  }

  public final
  String []
  astrGetStringArrayFromStrict ()
  throws
    NoSuchElementException
  {
    // Unlike astrGetStringArray this does not throw when already finished; it returns an empty
    // array.
    Vector zw = new Vector () ;
    
    while ( this.boolHasMoreTokens () )
    {
      zw.add ( this.strNextTokenFromStrict () ) ;
    }
    
    // dann noch in den String-Vektor

    int size = zw.size () ;
    String [] astr = new String [size] ;

    for ( int k = 0; k < size; k++ )
    {
      astr [ k ] = (String) zw.elementAt ( k ) ;
    }

    return ( astr ) ;
  }

  public final
  Vector<String>
  aobjGetStringVector ()
  throws
    NoSuchElementException
  {
    Vector zw = new Vector () ;
    
    while ( this.boolHasMoreTokens () )
    {
      zw.addElement ( this.strNextToken () ) ;
    }
    
    return ( zw ) ;
  }

  public final
  void
  voidPushBack ()
  throws
    NoSuchElementException
  {
    // Without recorded positions they are rebuilt by resetting and re-reading until the cursor
    // reaches its former place, or the end when finished. E.g. after reading "a" and "b" from
    // "a;b;c" the cursor is 4, re-reading records 0 and 2, and popping 2 makes "b" the next token
    // again.
    if ( objThisStartPositionen == null )
    {
      objThisStartPositionen = new Vector () ;

      if ( boolThisFertig )
      {
        // Startpositionen aller Token durch erneutes Lesen aufbauen

        this.voidReset () ;

        while ( boolThisFertig == false )
        {
          this.strNextToken () ;
        }
      }
      else
      {
        int h = intThisStart ;

        this.voidReset () ;
        while ( h > intThisStart )
        {
          this.strNextToken () ;
        }
      }
    }

    int size = objThisStartPositionen.size () ;
    // Nothing has been read yet, so there is no token to step back to.
    if ( size == 0 )
    {
      throw new NoSuchElementException () ;
    }
    // 'intThisStart' zeigt immer auf den letzten separator + 1
    intThisStart = ((Integer) objThisStartPositionen.lastElement ()).intValue () ;
    // Dropping the popped entry lets repeated calls step back one token each.
    objThisStartPositionen.setSize ( size-1 ) ;

    boolThisFertig = false ;
  }

  public final
  String
  strStrictFromReadableCsv ()
  throws
    NoSuchElementException
  {
    StringBuffer strb = new StringBuffer () ;
    boolean boolMore = this.boolHasMoreTokens () ;
    while ( boolMore )
    {
      // Each readable token is either appended as is, when HitBefehl.sblnKeineAngaben accepts it,
      // or hex-quoted, and the results are joined with semicolons and no trailing separator.
      String f = this.strNextTokenFromReadable () ;
      if ( HitBefehl.sblnKeineAngaben ( f ) )
      {
        strb.append ( f ) ;
      }
      else
      {
        strb.append ( HitHelpers.sstrHexQuote ( f ) ) ;
      }

      boolMore = this.boolHasMoreTokens () ;
      if ( boolMore )
      {
        strb.append ( ';' ) ;
      }
    }
    return ( strb.toString () ) ;
  }
  
}
