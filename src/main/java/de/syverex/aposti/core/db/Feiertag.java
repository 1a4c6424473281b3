package de.syverex.aposti.core.db;

import java.math.BigDecimal;
import java.sql.Date;

/**
* <p>Diese Klasse stellt einen Feiertag in Datenform dar.</p>
*/
// -----------------------------------------------------------

final class Feiertag
{
   public BigDecimal objThisBnrVon          =  null;   // von ...
   public BigDecimal objThisBnrBis          =  null;   // ... bis
   public Date       objThisDate            =  null;   // Tag für den ein
   public String     strThisFeiertag        =  null;   // ... Feiertag definiert ist

// ======================================================================
// Konstruktor mit allen Eigenschaftswerten
// -X- Setze die Attribute
// -----------------------------------------------------------

   public Feiertag(BigDecimal bnrVon, BigDecimal bnrBis, Date objFeiertag, String strFeiertag )
   {
      objThisBnrVon        =  bnrVon;
      objThisBnrBis        =  bnrBis;
      objThisDate          =  objFeiertag;
      strThisFeiertag      =  strFeiertag;

   } // Feiertag(...)

// ======================================================================
// prüfe die im Objekt verwahrten Eigenschaftswerte gegen die der Parameter
// -X- Datum gleich und Betrieb im Bereich?
// -----------------------------------------------------------

   public boolean isFeiertag(Date objFeiertag, BigDecimal bnr)
   {
      // Match requires the same date and a Betriebsnummer inside the inclusive range von..bis; a
      // null date from the DB simply never matches, while a null bnr or null bounds throw.
      return  (objFeiertag.equals(objThisDate)) &&
              (bnr.compareTo(objThisBnrVon)>=0) &&
              (bnr.compareTo(objThisBnrBis)<=0);
   } // isFeiertag(...)



} // Feiertag
