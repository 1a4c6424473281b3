/*
 * Holds a date range with lower bound objThisUg and upper bound objThisOg, swapped at construction
 * when given in reverse order as judged by HitSimpleDTS.sblnBefore. The instance methods delegate
 * to static methods that test overlap, compare both bounds, and build the overlapping range, all
 * with both ends inclusive.
 */
package de.syverex.hitupros;

import java.sql.Date;

public
class DateIntervall
{

  public
  Date
  objThisUg ;
  
  public
  Date
  objThisOg ;
  
  public
  DateIntervall ( Date ug, Date og )
  {
    objThisUg = ug ;
    objThisOg = og ;
    voidOrder () ;
  }
  
  public
  DateIntervall ( String ug, String og )
  throws
    HitException
  {
    // The Date is created first and handed to the parse call; the int that call returns is not
    // used here.
    objThisUg = HitSimpleDTS.sobjSqlDate ( 0L ) ;
    HitSimpleDTS.sintStrToSqlDateKurz ( ug, objThisUg, -3 ) ;
    
    objThisOg = HitSimpleDTS.sobjSqlDate ( 0L ) ;
    HitSimpleDTS.sintStrToSqlDateKurz ( og, objThisOg, -3 ) ;

    voidOrder () ;
  }

  private
  void
  voidOrder ()
  {
    if ( HitSimpleDTS.sblnBefore ( objThisOg, objThisUg ) )
    {
      Date h = objThisOg ;
      objThisOg = objThisUg ;
      objThisUg = h ;
    }
  }
  
  public
  boolean
  blnIntersect ( DateIntervall x )
  {
    return ( sblnIntersect ( this, x ) ) ;
  }
  
  public
  boolean
  blnEquals ( DateIntervall other )
  {
    return ( sblnEquals ( this, other ) ) ;
  }

  public
  DateIntervall
  objIntersect ( DateIntervall other )
  {
    return ( objIntersect ( this, other ) ) ;
  }
  
  @Override
  public
  String
  toString ()
  {
    StringBuffer sb = new StringBuffer () ;
    
    sb.append ( HitSimpleDTS.sstrToString ( objThisUg ) ) ;
    sb.append ( " - " ) ;
    sb.append ( HitSimpleDTS.sstrToString ( objThisOg ) ) ;
    
    return ( sb.toString () ) ;
  }
  
  public static
  boolean
  sblnIntersect ( DateIntervall x, DateIntervall y )
  {
    // Ranges that only touch, where one ends on the day the other starts, still count as
    // intersecting.
    boolean ergebnis = true ;
    
    // wenn x links von y

    if ( HitSimpleDTS.sblnBefore ( x.objThisOg, y.objThisUg ) )
    {
      ergebnis = false ;
    }
    
    // wenn x rechts von y
    
    else if ( HitSimpleDTS.sblnAfter ( x.objThisUg, y.objThisOg ) )
    {
      ergebnis = false ;
    }
    
    return ( ergebnis ) ;
  }
  
  public static
  boolean
  sblnEquals ( DateIntervall x, DateIntervall y )
  {
    boolean ergebnis = 
      HitSimpleDTS.sblnEquals ( x.objThisUg, y.objThisUg )
      &&
      HitSimpleDTS.sblnEquals ( x.objThisOg, y.objThisOg ) ;
    
    return ( ergebnis ) ;
  }
  
  private
  static
  DateIntervall
  objIntersect ( DateIntervall x, DateIntervall y )
  {
    DateIntervall ergebnis = null ;
    
    long lngX1 = HitSimpleDTS.slngGetTagx ( x.objThisUg ) ;
    long lngX2 = HitSimpleDTS.slngGetTagx ( x.objThisOg ) ;
    long lngY1 = HitSimpleDTS.slngGetTagx ( y.objThisUg ) ;
    long lngY2 = HitSimpleDTS.slngGetTagx ( y.objThisOg ) ;
    
    // wenn x links von y

    if ( lngX2 < lngY1 )
    {
      ergebnis = null ;
    }
    
    // wenn x rechts von y
    
    else if ( lngX1 > lngY2 )
    {
      ergebnis = null ;
    }
    
    // sonst: ueberlappend
    
    else
    {
      // The later start and the earlier end form the overlap; x as days 1 to 10 and y as 5 to 20
      // give 5 to 10. The new range shares its Date objects with the inputs.
      DateIntervall ugIntervall = ( lngX1 < lngY1 ? y : x ) ;
      DateIntervall ogIntervall = ( lngX2 > lngY2 ? y : x ) ;

      ergebnis = 
        new DateIntervall ( ugIntervall.objThisUg, ogIntervall.objThisOg ) ;
    }
    
    return ( ergebnis ) ;
  }
  
}
