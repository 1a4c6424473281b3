package de.syverex.javatest.hitscript;

import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Verwaltet die Tabelle mit den Symbolen eines Scripts, also "Variablen" im
 * weitesten Sinne.<br>
 */
public class Variables {

  /** Liste der gueltigen Typen für Variablen */
  private static ArrayList sobjValidTypes;
  static {
    // The registry is static and shared by every Variables instance, so registerType and
    // deregisterType change what all scripts accept. A value passes if any listed class is
    // assignable from its class, so subclasses count as valid too.
    sobjValidTypes = new ArrayList();

    sobjValidTypes.add( String.class );

    sobjValidTypes.add( Integer.class );
    sobjValidTypes.add( Long.class );

    sobjValidTypes.add( Double.class );
    sobjValidTypes.add( Float.class );

    sobjValidTypes.add( BigDecimal.class );

    sobjValidTypes.add( Timestamp.class );
    sobjValidTypes.add( Date.class );
    sobjValidTypes.add( Time.class );
  }

  /** Zeiger auf das zugehörige Script. */
  private HitScript objThisScript;
  /** Tabelle mit den Symbolen (Key-String, Value-Object). */
  private HashMap   objThisSymbols;
  /** Tabelle mit reservierten Symbolen.<br>
   * Diese dürfen durch geschützte Methoden (<code>put</code>,
   * <code>remove</code> etc.) nicht geändert werden. Haben also ein bischen
   * den Charakter von Konstanten.<br>
   * Inhalt: Key, Key (zum schnellen Nachschlagen).<br>
   */
  private HashMap   objThisReserved;

  /**
   * Rejects a null script up front, because put, remove and tryGet report errors through the
   * script and would otherwise fail later.
   */
  public Variables( HitScript objScript ) {
    if( objScript == null ) throw new IllegalArgumentException( "Null script?!" );
    objThisScript   = objScript;
    objThisSymbols  = new HashMap();
    objThisReserved = new HashMap();
  }

  /** Kennzeichnet eine Variablen als reserviert, sodaß diese nicht geändert
   * werden kann.
   */
  public void registerReserved( String sstrName ) {
    if( sstrName == null ) return;
    if( isReserved( sstrName ) ) return;
    objThisReserved.put( sstrName, sstrName );
  }
  /** Prüft, ob ein Variablen-Name reserviert ist.<br> */
  public boolean isReserved( String sstrName ) {
    if( sstrName == null ) return false;
    // Only the lookup trims the name; registerReserved stores it untrimmed. A name registered with
    // surrounding blanks is therefore never found as reserved.
    sstrName = sstrName.trim();
    return( objThisReserved.containsKey( sstrName ) );
  }

  /** Prüft, ob ein bestimmter Typ für Objekte in Symbol-Tabellen geeignet ist.<br>
   * @param  objValue  Das zu prüfende Element.
   * @return   <code>true</code>, wenn es in der Tabelle enthalten sein darf.
   */
  public static boolean isOfValidType( Object objValue ) {
    // A null value is always valid, so put accepts null and contains() then reports the name as
    // present.
    if( objValue == null ) return true;  // Done, null wird immer akzeptiert.
    else return isOfValidType( objValue.getClass() );  // Now we need the class.
  }

  /** Prüft, ob dieser Datentyp für Objekte in Symbol-Tabellen geeignet ist.<br>
   * @param  classValue  Die zu prüfende Klasse.
   * @return   <code>true</code>, wenn Elemente dieser Klasse oder von einem von
   *   dieser abgeleiteten Typ in der Tabelle enthalten sein dürfen.
   */
  public static boolean isOfValidType( Class classValue ) {
    if( classValue == null ) return false;
    Iterator objItToCheck = sobjValidTypes.iterator();
    while( objItToCheck.hasNext() ) {
      // The argument goes to isAssignableFrom, so a registered class also admits its subclasses.
      // For example, because Date is listed, a value whose class extends Date is accepted.
      if( ((Class)objItToCheck.next()).isAssignableFrom( classValue ) )
        return true;
    }
    return false;
  }

  /** Registriert einen neuen Typ für Objekte in Variablen-Tabellen.<br>
   * Nur Objekte bekannter Klassen dürfen in Variablen stehen.<br>
   * @param  classValue  Die Klasse.
   *   Vorsicht: Auch von dieser abgeleitete Typen dürfen in Variablen stehen!
   */
  public static void registerType( Class classValue ) {
    if( classValue == null ) return;
    // Skipping duplicates keeps the list unique, so one deregisterType call removes the type
    // completely.
    if( sobjValidTypes.contains( classValue ) ) return;  // already there
    sobjValidTypes.add( classValue );
  }
  /** "Meldet" einen bestimmten Typ von Objekten in Variablen-Tabellen ab.<br>
   * Siehe auch {@link #registerType}.
   * @param  classValue  Die nun nicht mehr bekannt zu machende Klasse.
   */
  public static void deregisterType( Class classValue ) {
    if( classValue == null ) return;
    sobjValidTypes.remove( classValue );
  }

  // *****************************************

  /** Setzt ein Symbol (also Variable) in der Tabelle.<br>
   * Der Name darf nicht <code>null</code> sein. Ein bereits vorhandenes
   * Symbol wird überschrieben.<br>
   * @param  sstrName  Der Name der Variablen. Muss <code>String</code> sein,
   *   darf nicht <code>null</code> sein.
   * @param  objValue  Ihr Inhalt. <code>null</code> ist allerdings akzeptiert.
   * @return   Der zuvor unter diesem Namen gefundene Inhalt. Kann deshalb mit
   *   diesem Aufruf zugleich "alt lesen" und "neu legen".
   */
  public Object put( String sstrName, Object objValue ) {
    return put( sstrName, objValue, false );
  }

  /** Siehe {@link #put(String, Object)};
   * @param  boolIgnoreReserved  Sofern true, wird auch eine reservierte
   *   Variable gesetzt.
   */
  public Object put( String sstrName, Object objValue,
                     boolean boolIgnoreReserved )
  {
    if( sstrName == null ) throw new IllegalArgumentException( "Null Name?!" );
    // The type check runs before the reserved check, so an invalid value throws even for a
    // reserved name.
    if( isOfValidType( objValue ) == false ) {
      throw new IllegalArgumentException( "Unknown type of value?!"+
        " (is "+( objValue == null ? "<null>" : objValue.getClass().getName() )+")" );
    }

    // The store still happens below unless failCmd throws, so whether a reserved variable really
    // stays unchanged depends on failCmd not returning.
    if( !boolIgnoreReserved && isReserved( sstrName ) ) {
      objThisScript.failCmd( "Die reservierte Variable \""+sstrName+
        "\" kann nicht gesetzt werden." );
    }

    // Setzt oder überschreibt bei Bedarf.
    return objThisSymbols.put( sstrName, objValue );
  }

  /** Holt ein Symbol aus der Tabelle.
   * @param  sstrName  Der Name der Variablen. Muss <code>String</code> sein,
   *   darf nicht <code>null</code> sein.
   * @return   Ihr Inhalt. Vorsicht: Liefert auch <code>null</code>, wenn das
   *   Symbol <i>nicht</i> bekannt ist!
   */
  public Object get( String sstrName ) {
    if( sstrName == null ) throw new IllegalArgumentException( "Null Name?!" );
    return objThisSymbols.get( sstrName );
  }
  /** Siehe {@link #get(String)}, aber mit impliziter <code>String</code>-Conversion.<br> */
  public String getStr( String sstrName ) {
    // Integer values are accepted and turned into text. Any other non-String type makes the String
    // lookup below throw.
    Object objCheck = getForType( sstrName, Integer.class, false );
    if( objCheck != null ) return( ""+objCheck );
    return(
      (String)getForType( sstrName, String.class, true ) );
  }
  /** Siehe {@link #get(String)}, prüft aber, ob das Symbol ein bestimmter Typ
   * ist.<br>
   * @throws IllegalArgumentException  Sofern der Typ nicht gleich
   *   <code>sclassValue</code> ist und <code>failIfNotFound</code> gesetzt ist.
   * @return   Ihr Inhalt oder <code>null</code>, wenn das Symbol nicht
   *   existiert, <code>null</code> enthält oder nicht vom Typ ist.
   */
  private Object getForType( String sstrName, Class sclassValue,
      boolean failIfNotFound )
  {
    if( sstrName == null ) throw new IllegalArgumentException( "Null Name?!" );

    // Returns null both for a missing name and for a stored null, so callers cannot tell the two
    // apart.
    if( !contains( sstrName ) ) return null;

    Object objValue = get( sstrName );  // would have to deliver something...
    if( objValue == null ) return null;

    if( sclassValue.isInstance( objValue ) ) {
      return objValue;
    } else {
      if( failIfNotFound ) {
        throw new IllegalArgumentException(
          "Variable $"+sstrName+"$ ist nicht vom Typ "+sclassValue.getName()+
          ", sondern "+objValue.getClass().getName()+"!" );
      }
      return null;
    }
  }

  /** Nimmt einen String-Parameter-Wert entgegen.<br>
   * @param    sstrValOrRef   Konstanter Wert oder &variable.
   * @return   Der Inhalt oder der Wert.
   */
  public Object getValOrRef( String sstrValOrRef ) {
    if( sstrValOrRef == null ) return null;
    // A leading "&" marks a reference. For example, "&x" returns the content of variable x (null
    // if unknown), while "x" is returned unchanged as a constant.
    if( sstrValOrRef.startsWith( "&" ) ) {
      return get( sstrValOrRef.substring( 1 ) );
    } else {
      return sstrValOrRef;
    }
  }

  /** Entfernt ein Symbol aus der Tabelle.<br>
   * Wirft keinen Fehler, wenn das Symbol nicht vorhanden ist!
   * @param  sstrName  Der Name der Variablen. Muss <code>String</code> sein,
   *   darf nicht <code>null</code> sein.
   * @return   Der zuvor unter diesem Namen gefundene Inhalt. Wenn dieser
   *   <code>null</code> ist oder wenn das Symbol zuvor nicht existierte, kann
   *   nicht unterschieden werden!
   */
  public Object remove( String sstrName ) {
    return remove( sstrName, false );
  }
  /** Siehe auch {@link #remove(String)}.
   * @param  boolIgnoreReserved  Sofern true, wird auch eine reservierte
   *   Variable entfernt.
   */
  public Object remove( String sstrName, boolean boolIgnoreReserved ) {
    // Unlike put, a null name is not rejected here; isReserved returns false and the map removal
    // is attempted.
    if( !boolIgnoreReserved && isReserved( sstrName ) ) {
      objThisScript.failCmd( "Die reservierte Variable \""+sstrName+
        "\" kann nicht gel\u00f6scht werden." );
    }
    return objThisSymbols.remove( sstrName );
  }

  /** Ueberprueft, ob ein Symbol in der Tabelle existiert.<br>
   * Das Symbol könnte einen Inhalt <code>null</code> haben.
   * @param  sstrName    Der Name der Variablen.
   * @return   <code>true</code>, wenn die Variable existiert; ihr Inhalt kann
   *   dabei auch <code>null</code> sein.
   */
  public boolean contains( String sstrName ) {
    if( sstrName == null ) return false;
    return objThisSymbols.containsKey( sstrName );
  }

  /** Holt den Inhalt einer Variablen mit bestimmtem Namen, prüft zugleich
   * aber, ob sie vom geforderten Typ ist.<br>
   * Dabei kann die Variable auch implizit neu angelegt werden (sofern das
   * erlaubt ist).
   * Sie muss dann zwar den geforderten Typ haben, darf allerdings auch noch
   * <code>null</code> sein.<br>
   * @param  sstrName    Der Name der Variablen. Muss <code>String</code> sein,
   *    darf nicht <code>null</code> sein.
   * @param  sclassType  Der Typ, den diese Variable haben muss.
   * @param  boolNewAllowed  Sofern <code>true</code>, kann eine Variable dieses
   *    Namens bei Bedarf neu eingetragen werden.
   * @return   Ihr Inhalt. Dieser kann allerdings auch <code>null</code> sein.
   *   Man kann nicht unterscheiden, ob die Variable zuvor nicht eingetragen
   *   war oder ihr Inhalt <code>null</code> war!
   */
  public Object tryGet( String sstrName, Class sclassType, boolean boolNewAllowed ) {
    if( sstrName == null ) throw new IllegalArgumentException( "Null Name?!" );
    if( sclassType == null ) throw new IllegalArgumentException( "Null type?!" );
    if( isOfValidType( sclassType ) == false ) {
      throw new IllegalArgumentException( "Invalid type!" );
    }

    Object objValue = null;

    if( contains( sstrName ) ) {
      objValue = get( sstrName );
      // A stored null passes the type check, because a null variable is treated as compatible with
      // any type.
      if( objValue != null && sclassType.isInstance( objValue ) == false ) {
        objThisScript.failCmd(
          "Variable $"+sstrName+"$ ist nicht vom Typ "+sclassType.getName()+
          " (sondern "+objValue.getClass().getName()+")!" );
      }
    } else {  // not found - implicit new?
      if( boolNewAllowed ) {  // ok -> make new
        try {
          // This needs a public no-argument constructor. Integer, Long, Timestamp and similar
          // classes have none, so for them the catch below logs the failure and null is stored
          // instead.
          objValue = sclassType.newInstance();
        } catch( Exception exc ) {
          objThisScript.log( "Variable $"+sstrName+"$ vom Typ "+
            sclassType.getName()+" konnte nicht implizit neu angelegt werden! "+
            exc );
        }  // try-catch new

        // Stores the value without the reserved override, so an implicit creation under a reserved
        // name goes through failCmd as well.
        put( sstrName, objValue );
        objThisScript.log( "Variable $"+sstrName+"$ vom Typ "+sclassType.getName()+
          " implizit neu angelegt." );
      } else {  // no new?!
        objThisScript.failCmd( "Variable $"+sstrName+"$ existiert nicht!" );
      }
    }

    return objValue;
  }

  // *****************************************

  public void keepOldVarContentsIn( HashMap objStorage, String sstrVar ) {
    if( objStorage == null ) throw new IllegalArgumentException( "Null Storage?!" );
    // Only the first snapshot of a name is kept, so restoring later brings back the state from
    // before the first change, not an intermediate one.
    if( objStorage.containsKey( sstrVar ) ) return;  // already owned!

    Object objValue = null;
    if( objThisSymbols.containsKey( sstrVar ) ) {
      // A missing variable is recorded as null, so on restore it is removed again.
      objValue = objThisSymbols.get( sstrVar );
    }
    objStorage.put( sstrVar, objValue );
  }
  public void restoreVarContentsFrom( HashMap objStorage ) {
    if( objStorage == null ) throw new IllegalArgumentException( "Null Storage?!" );

    Object objKey, objValue;
    Iterator objIt = objStorage.keySet().iterator();
    while( objIt.hasNext() ) {
      objKey   = objIt.next();
      objValue = objStorage.get( objKey );
      // A null in storage means "remove". A variable that originally held null is therefore
      // removed on restore rather than being set back to null.
      if( objValue == null ) objThisSymbols.remove( objKey );
      else objThisSymbols.put( objKey, objValue );
    }

    // and clean up old...
    objStorage.clear();
  }

  // *****************************************

  /** Ersetzt in einem String alle gefundenen, bekannten Variablen durch ihre
   * Werte, wobei auch eventuelle Formate beachtet werden!<br>
   * Nicht bekannte Variablen bleiben stehen, Null-Werte werden als
   * "null" (ohne Quotes) eingesetzt.<br>
   * @param  sstrIn  In diesem String werden Variablen ersetzt.
   * @return  Fix und fertig ersetzt.
   */
  public String replaceAll( String sstrIn ) {
    // Fast path: text without "$" cannot contain any reference.
    if( sstrIn.indexOf( '$' ) < 0 ) return sstrIn;  // snel
    VarAccess avraccessThis[] = grabVariables( sstrIn );
    if( avraccessThis.length == 0 ) return sstrIn;  // (dito)
    VarAccess raccessThis;
    String sstrVal;
    Object objVal;
    for( int i = 0; i < avraccessThis.length; i++ ) {
      raccessThis = avraccessThis[i];
      objVal      = null;
      sstrVal     = getPrepared( raccessThis, false );
      // First looks up the key name, which accepts any content; only if nothing is found does it
      // fall back to the plain name, where only VarExt content counts.
      if( sstrVal == null ) sstrVal = getPrepared( raccessThis, true );
      if( sstrVal != null ) {
        // Vorkommen durch den aufbereiteten Wert ersetzen.
        sstrIn = HitHelpers.sstrTranslate( sstrIn,
          raccessThis.getFullString(), sstrVal );
      }
    }  // Next(i) (Variablen...)
    return sstrIn;
  }  // End replaceAll

  /** Ermittelt den aufbereiteten Wert für eine Variablenreferenz.<br>
   * @param  raccessThis     Die zu ersetzende Referenz.
   * @param  boolR_LowerStar Sofern <code>true</code>, wird über den Namen
   *    statt über den Schlüsselnamen gesucht, und nur <code>VarExt</code>-Inhalte
   *    werden berücksichtigt.
   * @return  Der verlangte Inhalt, eventuell durch das Format angepasst, oder
   *          <code>null</code>, sofern nicht existent.
   */
  private String getPrepared( VarAccess raccessThis, boolean boolR_LowerStar ) {
    if( raccessThis == null ) return null;

    String sstrOut = null;
    String sstrName = ( boolR_LowerStar ? raccessThis.getName() : raccessThis.getKeyName() );

    // Checks containsKey rather than the value, so a variable holding null is still found and
    // prepareValue writes "null".
    if( objThisSymbols.containsKey( sstrName ) ) {
      Object objVal = objThisSymbols.get( sstrName );

      boolean boolCanDo = false;
      // Über den Namen gefunden zählen nur VarExt-Inhalte,
      // über den Schlüsselnamen gefunden alle.
      if( boolR_LowerStar ) {
        if( objVal instanceof VarExt ) boolCanDo = true;
        else boolCanDo = false;
      } else {
        if( objVal instanceof VarExt ) boolCanDo = true;
        else boolCanDo = true;
      }
      // The two branches above differ only for the name lookup. Via the key name, boolCanDo is
      // always true.
      if( boolCanDo ) sstrOut = prepareValue( raccessThis, objVal );
    }

    return sstrOut;
  }

  /** Bereitet den Wert vor, indem Direkt-Aufloesungen (laut VarExt) gemacht werden
   * und ggf. der passende String konstruiert wird, mithin also das Format
   * angewendet wird
   */
  private String prepareValue( VarAccess raccessToResolve, Object objVal ) {
    if( objVal == null ) return "null";

    // VarExt - Reduktion auf den Wert
    if( objVal instanceof VarExt ) {
      objVal = ((VarExt)objVal).getDirectReplacementFor( raccessToResolve );
      // A VarExt that has no replacement for this reference makes the whole reference count as
      // unresolved, and the text stays as it was.
      if( objVal == null ) return null;
    }

    String sstrRes = null;

    // Differenz in Millisekunden, ausgegeben ohne Millisekunden
    if( raccessToResolve.isFormat( "ETASECS" ) ) {
      try {
        // Both ETA formats accept Long content or a numeric String. Any other type, or non-numeric
        // text, leaves the result empty and falls through to the plain text form.
        if( objVal instanceof String ) objVal = Long.valueOf( (String)objVal );
        sstrRes = HitSimpleDTS.sstrFormatMilliDifferenz( ((Long)objVal).longValue(), false );
      } catch( Exception exc ) {
      }
    }

    // Differenz in Millisekunden, ausgegeben mit Millisekunden
    if( raccessToResolve.isFormat( "ETAMILLIS" ) ) {
      try {
        if( objVal instanceof String ) objVal = Long.valueOf( (String)objVal );
        sstrRes = HitSimpleDTS.sstrFormatMilliDifferenz( ((Long)objVal).longValue(), true );
      } catch( Exception exc ) {
      }
    }

    // Datums- und Zeitformate; ein unpassender Typ bricht diesen Block ab.
    try {
      // Each check is independent. A failing cast skips the remaining date formats but not SQLSTR.
      if( raccessToResolve.isFormat( "DATE" ) )
        sstrRes = HitSimpleDTS.sstrToString( (Date)objVal );
      if( raccessToResolve.isFormat( "TIME" ) )
        sstrRes = HitSimpleDTS.sstrToString( (Time)objVal );
      if( raccessToResolve.isFormat( "TS" ) )
        sstrRes = HitSimpleDTS.sstrToString( (Timestamp)objVal );
      if( raccessToResolve.isFormat( "SQLDATE" ) )
        sstrRes = HitSimpleDTS._sstrToDb2String( (Date)objVal );
      if( raccessToResolve.isFormat( "SQLTIME" ) )
        sstrRes = HitSimpleDTS._sstrToDb2String( (Time)objVal );
      if( raccessToResolve.isFormat( "SQLTS" ) )
        sstrRes = HitSimpleDTS._sstrToDb2String( (Timestamp)objVal );
    } catch( Exception excA ) {
    }

    // Als SQL-String-Literal mit verdoppelten Hochkommata
    try {
      if( raccessToResolve.isFormat( "SQLSTR" ) && objVal instanceof String ) {
        sstrRes = ( "" + objVal );
        // Doubles each quote inside the text. For example, O'Neil becomes 'O''Neil'.
        sstrRes = HitHelpers.sstrTranslate( sstrRes, "'", "''" );
        sstrRes = "'" + sstrRes + "'";
      }
    } catch( Exception excC ) {
    }

    // If no format applied or the conversion failed, the plain toString form is used.
    if( sstrRes == null ) sstrRes = ""+objVal;
    return sstrRes;

  }  // End prepareValue


  /** Ermittelt alle Variablenreferenzen (zwischen "$") in einem String.<br>
   * Mit "\$" maskierte Dollarzeichen werden nicht als Begrenzer gewertet.<br>
   * @param   sstrIn  In diesem String wird gesucht. Darf <code>null</code> sein.
   * @return   Die gefundenen Referenzen ohne Wiederholung.
   */
  public static VarAccess[] grabVariables( String sstrIn ) {
    // Null input gives null, not an empty array; replaceAll would fail on null before getting here
    // anyway.
    if( sstrIn == null ) return null;
    if( sstrIn.trim().length() == 0 ) return new VarAccess[0];

    // Unsere Spezialanwendung des Escape-Zeichens...
    sstrIn = HitHelpers.sstrTranslate( sstrIn, "\\$", "\u00a7lassmichdeindummysein\u00a7" );

    int iPos;
    int iEnd;
    String sstrFound;
    ArrayList objOut = new ArrayList();
    VarAccess accessAdd;
    int iLastSeen = 0;
    while( (iPos = sstrIn.indexOf( "$", iLastSeen ) ) >= 0 ) {
      // The search resumes right after the opening "$", so the closing "$" can open the next pair.
      // For example, "$a$b$c$" yields a, b and c, where b is the text between two separate
      // references.
      iLastSeen = iPos+1;
      iEnd = sstrIn.indexOf( "$", iLastSeen );
      if( iEnd < 0 ) break;

      sstrFound = sstrIn.substring( iLastSeen, iEnd );
      sstrFound = HitHelpers.sstrTranslate( sstrFound, "\u00a7lassmichdeindummysein\u00a7", "$" );

      // Skips empty references such as "$$" and references made only of blanks.
      if( sstrFound == null || sstrFound.trim().length() == 0 ) continue;
      accessAdd = new VarAccess( sstrFound );
      // Duplicates are detected through VarAccess.equals.
      if( !objOut.contains( accessAdd ) ) objOut.add( accessAdd );
    } // Next( Suche nach Variablen )

    return (VarAccess[])objOut.toArray( new VarAccess[0] );
  }  // End grabVariables


  /**
   * Gibt alle Variablen sortiert und tabellarisch über das Script aus.<br>
   */
  public void printAll() {

    List objKeys = new ArrayList( objThisSymbols.keySet() );
    // Sorting ignores case, so names like "abc" and "ABC" sit next to each other.
    Collections.sort( objKeys, new Comparator() {
      public int compare( Object objA, Object objB ) {
        return( ((String)objA).toLowerCase().compareTo(
                  ((String)objB).toLowerCase() ) );
      }  // Ende compare
    });

    int[] aintMaxLen = new int[3];
    String[] asstrRow;
    Iterator objIt = objKeys.iterator();
    while( objIt.hasNext() ) {
      asstrRow = getRow_PrintAll( (String)objIt.next() );
      // First pass: measures the widest name, type and content so that the columns line up in the
      // second pass.
      if( aintMaxLen[0] < asstrRow[0].length() ) aintMaxLen[0] = asstrRow[0].length();
      if( aintMaxLen[1] < asstrRow[1].length() ) aintMaxLen[1] = asstrRow[1].length();
      if( aintMaxLen[2] < asstrRow[2].length() ) aintMaxLen[2] = asstrRow[2].length();
    } // Next(sammle Maxima)

    objThisScript.logImportant( "VARIABLE DUMP" );
    objThisScript.logImportant( "-------------" );

    int iDCount = 0;
    objIt = objKeys.iterator();
    while( objIt.hasNext() ) {
      iDCount++;
      asstrRow = getRow_PrintAll( (String)objIt.next() );
      // The columns are printed in the order type, name, content. The trim removes padding only
      // from the last column.
      objThisScript.logImportant(
        HitScript.getFixed( asstrRow[1]+"", aintMaxLen[1] )+
        "\t"+
        HitScript.getFixed( asstrRow[0]+"", aintMaxLen[0] )+
        "\t"+
        HitScript.getFixed( asstrRow[2]+"", aintMaxLen[2] ).trim() );

    } // Next(Variable)

    objThisScript.logImportant( ""+ ( iDCount )+" Variable"+
      ( iDCount == 1 ? "" : "s" )+" dumped." );
    objThisScript.logImportant( "-------------" );

  }  // Ende printAll

  /** Ermittelt die Daten einer Zeile für printAll: Name, Typ und Inhalt.
   */
  private String[] getRow_PrintAll( String sstrName ) {

    String[] asstrRet = new String[3];

    Object objContent;
    objContent = objThisSymbols.get( sstrName );
    asstrRet[0] = sstrName;
    {
      String sstrClassName = ""+null;
      if( objContent != null ) {
        sstrClassName = objContent.getClass().getName();
        // Drops the "java.lang." prefix, which is 10 characters long. For example,
        // "java.lang.String" becomes "String".
        if( sstrClassName.startsWith( "java.lang." ) ) {
          sstrClassName = sstrClassName.substring( 10 );
        }
      }
      asstrRet[1] = sstrClassName;
    }

    asstrRet[2] =
      ( objContent == null ? ""+objContent : objContent.toString() );

    return asstrRet;
  }
} // EoC Variables
