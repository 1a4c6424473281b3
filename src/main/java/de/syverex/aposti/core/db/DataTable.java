package de.syverex.aposti.core.db;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashBuffer;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
* <p>Diese Klasse verwaltet feste Tabellen (Plausi-Schweren, Feiertage, Codesets),
*    die bei Bedarf einmalig aus der Datenbank geladen und statisch vorgehalten werden.</p>
*/
// -----------------------------------------------------------

public final class DataTable
{
   /**
    * The Schwere array covers exactly this range: 9699 - 9000 + 1 = 700 slots, index = Plausi
    * number - 9000.
    */
   private static final int   PLAUSI_LOWER         = 9000;  // unterste Plausinummer
   private static final int   PLAUSI_UPPER         = 9699;  // oberste Plausinummer

   /**
    * A value not expected in the DB column marks slots the query did not fill, so the caller's
    * default is used for them.
    */
   private static final short KEINE_SCHWERE        = -32109; // Markierung für Array-Stellen ohne Schwere aus der DB

// ClientData für alle DataTable-Methoden
   private static ClientData  objThisClientData  =  null;

// Aus der DB geladene Inhalte; fehlt eine Schwere, wird der übergebene Default verwendet
   private static short[]      asshortThisSchwere = null;
   private static ArrayBuffer objThisFeiertage    = null;


// ======================================================================
// SETZE DIE CLIENTDATA
// -----------------------------------------------------------
   public static void init(ClientData objClientData)
   {
      // Must be called before any other method here; all loaders dereference this ClientData
      // without a null check.
      objThisClientData    =  objClientData;

   } // init()



// ======================================================================
// Methoden zum Zurückgeben des DATATABLE-Inhalts:
// ======================================================================


// -1- PLAUSIS/SCHWERE
// -------------------
//
// ======================================================================
// Schwere-Daten per Plausinummer finden (bzw. den Defaultwert)
// -1- Validiere Plausinummer
// -2- Laden
// -3- Zurückgeben (bzw. Default)
// -----------------------------------------------------------

   public static short getSchwere(short shortPlausi, short shortSchwere) throws ApostiException
   {
// -1-
      if ((shortPlausi <  PLAUSI_LOWER)  ||
          (shortPlausi >  PLAUSI_UPPER))  throw new ApostiException("Plausinummer außerhalb des " + PLAUSI_LOWER + "-" + PLAUSI_UPPER + " Plausinummernbereichs!",  2);

// -2-
      if (asshortThisSchwere == null)
      {
         // The array is allocated and filled with the marker before the query runs, so even after
         // a load error lookups fall back to the defaults. Because the array is then non-null, a
         // failed load is not retried.
         try { getPlausisFromDB(); }
         catch (Exception e)
         { objThisClientData.getLogManager().logError(e.getMessage() + "\nStatische Schwere-Nummern werden nun verwendet."); }

      } // if (asshortThisSchwere == null)

// -3-
      short shortSchwereApply = asshortThisSchwere[(shortPlausi - PLAUSI_LOWER)];   // ASSERT: Index ist OK wg. oben

      // Plausi numbers with no row in the DB get the default passed in by the caller.
      if (shortSchwereApply == KEINE_SCHWERE) shortSchwereApply = shortSchwere;

      return shortSchwereApply;

   } // getSchwere()


// ======================================================================
// Feiertagsprüfung per Datum und Betrieb
// -1- Laden
// -2- Suchen
// -----------------------------------------------------------

   public static boolean isFeiertag(Date objDatum, BigDecimal bnr)
   {
// -1-
      if (objThisFeiertage == null)
      {
         // The list is created before the query, so after a load error it may be empty or partial;
         // it is not reloaded, and every check then answers false for missing days.
         try { getFeiertageFromDB(); }
         catch (Exception e)
         { objThisClientData.getLogManager().logError(e.getMessage() + "\nPrüfung wird ohne Feiertagsdaten fortgesetzt."); }

      } // if (objThisFeiertage == null)

// -2-
      for (int i = 0; i < objThisFeiertage.size(); i++)
      {
         // Linear search over all rows; the first matching entry wins.
         if (((Feiertag) objThisFeiertage.get(i)).isFeiertag(objDatum, bnr))
         {
            objThisClientData.getLogManager().logInfo(objDatum + " ist für Betrieb " + bnr + " ein Feiertag.");
            return true;
         }
      }

      return false;

   } // isFeiertag()


// ======================================================================
// interne Methode zum Laden der Schweren aus der Datenbank
//
// -1- Array mit ungültiger Schwere füllen
// -2- SQL aufbauen
// -3.1- Abfrage ausführen
// -3.2- Werte übernehmen
// -----------------------------------------------------------

   private static void getPlausisFromDB() throws ApostiException
   {
// -1-
      asshortThisSchwere = new short[(PLAUSI_UPPER - PLAUSI_LOWER + 1)];   // Lege neue Speicherstellen an

      // Every slot starts as KEINE_SCHWERE; only rows actually returned overwrite it.
      for (short shortPlausiSeek=0; shortPlausiSeek < asshortThisSchwere.length; shortPlausiSeek++)
      asshortThisSchwere[shortPlausiSeek] = KEINE_SCHWERE;

// -2-
      ResultSet  objRes      = null;
      String     strSQLFeed  = "select PLAUSINR,SCHWERE,MELDENTITY,KURZTEXT from "
                               +  objThisClientData.getDatabase().getQualifier() + "PLAUSI "
                               +  "where PLAUSINR between " + PLAUSI_LOWER + " and " + PLAUSI_UPPER + " "
                               +  objThisClientData.getDatabase().getDbJunction().strForFetchOnly();

// -3.1-
      try
      {
         objRes =  objThisClientData.getDatabase().executeProfiledQuery( objThisClientData.getDatabase().getPreparedStatement("CON_TIMESTAMP", strSQLFeed), strSQLFeed);
         while(objThisClientData.getDatabase().getProfiledNextResult(objRes,"DataTable.getPlausisFromDB()"))
         {
// -3.2-
         short shortPlausisNr    = objRes.getShort(1);
         short shortPlausiSchwe  = objRes.getShort(2);

         // The WHERE clause limits PLAUSINR to 9000..9699, so the index stays within 0..699.
         asshortThisSchwere[(shortPlausisNr - PLAUSI_LOWER)]  =  shortPlausiSchwe; // schreibe den Wert in die Tabelle

         } // while (Row  getNextResult)

      // Not reached when an exception occurs, so the ResultSet is then left open.
      objRes.close();
      objRes = null;

      objThisClientData.getLogManager().logImportant("DataTable.Plausis geladen.");

      } // try

         catch(SQLException sqle )
         {
            throw new ApostiException("Die Liste der PLAUSIs konnte nicht gelesen werden: " + "$MESSAGE$",sqle,2);

         } // catch (SQLException sqle )


         catch(NullPointerException npe)
         {
             // A null database object or qualifier surfaces as an NPE and is reported as a missing
             // database object with code 4.
             throw new ApostiException("DataTable: Datenbankobjekt nicht gesetzt?!?",4);

         } // catch (NullPointerException npe)

   } // getPlausisFromDB()


// -2- FEIERTAGE
// -------------


// ======================================================================
// interne Methode zum Laden der Feiertagsdaten
// Ob ein Tag ein Feiertag ist, hängt von dem Datum und dem Betrieb ab.
//
// -1- Liste anlegen
// -2- SQL aufbauen
// -3.1- Abfrage ausführen
// -3.2- Werte übernehmen
// -----------------------------------------------------------

   private static void getFeiertageFromDB() throws ApostiException
   {
// -1-
      objThisFeiertage = new ArrayBuffer();   // Lege neue Speicherstellen an

// -2-
      ResultSet  objRes      = null;
      String     strSQLFeed  = "select BNR15_FV,BNR15_FB,DATUM,FEIERTAG "
                             + "from " + objThisClientData.getDatabase().getQualifier() + "FEIERTAG "
                             + objThisClientData.getDatabase().getDbJunction().strForFetchOnly();

// -3.1-
      try
      {
         objRes =  objThisClientData.getDatabase().executeProfiledQuery( objThisClientData.getDatabase().getPreparedStatement("CON_TIMESTAMP", strSQLFeed), strSQLFeed);
         while(objThisClientData.getDatabase().getProfiledNextResult(objRes,"DataTable.getFeiertageFromDB()"))
         {
// -3.2-
         BigDecimal bnrVon         = objRes.getBigDecimal(1);  // von ...
         BigDecimal bnrBis         = objRes.getBigDecimal(2);  // ... bis
         Date       objFeiertag    = objRes.getDate(3);        // Tag für den ein
         String     strFeiertag    = objRes.getString(4);      // ... Feiertag definiert ist

         // Rows are kept in query order with no sorting or deduplication.
         objThisFeiertage.add(new Feiertag(bnrVon, bnrBis, objFeiertag, strFeiertag));

         } // while (Row  getNextResult)

      objRes.close();
      objRes = null;

      objThisClientData.getLogManager().logImportant("DataTable.Feiertage geladen.");

      } // try

         catch(SQLException sqle )
         {
            throw new ApostiException("Die Liste der Feiertage konnte nicht gelesen werden: " + "$MESSAGE$",sqle,2);

         } // catch (SQLException sqle )


         catch(NullPointerException npe)
         {
             throw new ApostiException("DataTable: Datenbankobjekt nicht gesetzt?!?",4);

         } // catch (NullPointerException npe)

   } // getFeiertageFromDB()



// -3- SCHWERE-Text
// ----------------


// -3.1-
// Zwischenspeicher für die Schwere-Texte

      private static HashBuffer objThisSchwereHash         = null;


// -3.2-
// Zugriff auf den Schwere-Text: liefert den führenden Buchstabenteil des Codetexts.

         public static String getSchwereText(int shortSchwereNr)
         {
            String strSchwereBASEText = null;                                   // vollständiger Codetext
            String strSchwereTEXT     = null;                                   // Ausgabe

//-1- Neue Liste?

            if (objThisSchwereHash == null)
               {
               // If loading fails, getCodeset returns null and the field stays null, so loading is
               // tried again on the next call.
               objThisSchwereHash = getCodeset("SCHWERE",true);   // Laden mit langem Text
               }

//-2-   Inhalt finden
            strSchwereBASEText = getCodeFromCodeset(objThisSchwereHash, (short)shortSchwereNr);

//-3-   Nur die führenden Buchstaben übernehmen

         int charz = 0;

         // Keeps only the leading letters, e.g. "AB1 xyz" gives "AB"; a text starting with a
         // non-letter gives "".
         while (  (  charz < strSchwereBASEText.length()  )
               && (   Character.isLetter(strSchwereBASEText.charAt(charz))  )
                  )
            {
              charz++;
            }

         strSchwereTEXT = strSchwereBASEText.substring(0,charz);


//-X- Ende der Methode
            return strSchwereTEXT;

         } // getSchwereText()

// -4- VET-VORGANGS-STATUS
// -----------------------


// -4.1-
// Zwischenspeicher für die Status-Texte

      private static HashBuffer objThisVetVorgStatusHash         = null;


// -4.2-
// Zugriff auf den Text eines Vet-Vorgangs-Status (kurzer Text).

         public static String getVetVorgStatusText(int shortVetVorgStatusNr)
         {
            String strVetVorgStatTEXT  = null;                                   // Ausgabe

//-1- Neue Liste?

            if (objThisVetVorgStatusHash == null) objThisVetVorgStatusHash = getCodeset("VBEA_STAT",false);   

//-2-   Inhalt finden
              strVetVorgStatTEXT = getCodeFromCodeset(objThisVetVorgStatusHash, (short)shortVetVorgStatusNr);

//-X- Ende der Methode
            return strVetVorgStatTEXT;

         } // getVetVorgStatusText()
         


// ================================================================================
// Methode zur Findung des Tabellenwerts zum Codewert
//     -1- Objekt ist null
//     -2- Wert nicht in Liste > Meldung anstelle des Texts
// ------------------------------------------------------------

   private static String getCodeFromCodeset(HashBuffer objCodeset, short shortCodenr)
   {
//-1-
      if (objCodeset==null) return "[?no DB?]";

//-2-
      Object objElement = objCodeset.get(Short.valueOf(shortCodenr));

      // A missing key is signalled by the NOT_FOUND marker, not by null.
      if (objElement == HashBuffer.NOT_FOUND) return "???";

//-X- Wenn der Code gefunden wurde
      return objElement.toString();

   } // getCodeFromCodeset()


// ------------------------------------------------------------
// Interne Methode zum Laden eines Codesets
// in eine Hash-Tabelle (Codenummer -> Text)
// Im Fehlerfall wird der Fehler geloggt und null zurückgegeben.
// -
// Parameter:
// -A1-  Codeset
// -A2-  langer Text?
//
// -1-   Abfrage ausführen
// -1.2-   Werte übernehmen
// ------------------------------------------------------------
   private static HashBuffer getCodeset(String strCodeset, boolean langText)
   {
      HashBuffer objHashBuffer      = null;

      ResultSet     objRes           = null;
      String        strSQLFeed       = null;
      Statement     objStmt          = null;

      Short         shortCode        = null;
      String        strText          = null;

      ApostiException      exc              = null;  // Fehlermeldeobjekt
      String        strConn          = "Request CODES for " + strCodeset;

// -1-
      try
      {
         strSQLFeed =  "select CODENR,CODE,CODETEXT from "
                      +  objThisClientData.getDatabase().getQualifier() + "CODES "
                      + "where codeset='" + strCodeset + "' "
                      +  objThisClientData.getDatabase().getDbJunction().strForFetchOnly();

         objStmt  =  objThisClientData.getDatabase().getStatement(strConn);
         objRes =  objThisClientData.getDatabase().executeProfiledQuery(objStmt, strSQLFeed);

         // Allocated only after the query succeeds, so an earlier failure leaves the result null.
         objHashBuffer  =  new HashBuffer();

         while(objThisClientData.getDatabase().getProfiledNextResult(objRes,strSQLFeed))
            {
// -1.2-
                  shortCode      = Short.valueOf(objRes.getShort(1));
                  strText        = langText ? objRes.getString(3) : objRes.getString(2);   // langer/kurzer Text?
                  // For a duplicate CODENR, the later row wins if put replaces existing entries.
                  objHashBuffer.put(shortCode,strText);

            } // while (Row  getNextResult)

         objRes.close();
         objRes = null;
         objStmt.close();
         objStmt  =  null;
         // Releases the named statement connection obtained above; this step is skipped if an
         // exception occurs first.
         objThisClientData.getDatabase().remConnection(strConn);

         objThisClientData.getLogManager().logImportant("DataTable.Codeset '" + strCodeset + "' geladen.");

      } // try

         catch(SQLException sqle )
         {
            exc = new ApostiException("Der Codeset '" + strCodeset + "' konnte nicht gelesen werden: " + "$MESSAGE$",sqle,2);

         } // catch (SQLException sqle )


         catch(NullPointerException npe)
         {
           exc = new ApostiException("DataTable: Datenbankobjekt nicht gesetzt?!?",4);

         } // catch (NullPointerException npe)


         finally
         {
            // Errors are logged rather than thrown, and any partly filled map is discarded so
            // callers see null.
            if(exc!=null)
            {
               objThisClientData.getLogManager().logError(exc.getMessage());

               objHashBuffer  =  null;

            } // if exc != null

          } // finally

//-X- Ende der Methode

      return objHashBuffer;

   } // getCodeset()

} // class DataTable
