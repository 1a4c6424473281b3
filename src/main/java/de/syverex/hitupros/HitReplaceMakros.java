package de.syverex.hitupros;

import java.text.SimpleDateFormat;
import java.util.Vector;

/** Enthält alle Makroverarbeitung.*/
public class HitReplaceMakros {

/** Die ermittelten Werte für HEUTE und abgeleitete */
static java.sql.Date sobjHeute, sobjGestern, sobjVorgestern, sobjMorgen;
static String sstrHeute, sstrHeuer, sstrGestern, sstrVorgestern, sstrMorgen; 

/**
 * Resolves date macros in pstrSQL in place: HEUTE/HEUER with day, month or year offsets first,
 * then the bare words MORGEN, VORGESTERN, GESTERN, HEUTE, HEUER and, for variants 4, 5 and 6,
 * JETZT. The cached dates are static and unsynchronized, shared by all callers.
 */
public static String sstrReplaceConstants (String pstrSQL, int pintPostgresBehandeln) {
   java.sql.Date lobjHeuteAlt = sobjHeute;
   java.sql.Date lobjDate = HitSimpleDTS.sobjSqlDateHeute();
   // The derived dates and strings are only recomputed when the day changes, so repeated calls on
   // the same day reuse them.
   if (sobjHeute == null || !lobjDate.equals(lobjHeuteAlt)) { // Heute hat sich geändert
      sobjHeute = lobjDate;
      sobjGestern = HitSimpleDTS.sobjSqlDateAddDays (sobjHeute, -1);
      sobjVorgestern = HitSimpleDTS.sobjSqlDateAddDays (sobjHeute, -2);
      sobjMorgen = HitSimpleDTS.sobjSqlDateAddDays (sobjHeute, +1);
      sstrHeute = HitSimpleDTS.sstrToString(sobjHeute);
      // getYear() counts from 1900, so a date in 2017 gives 117 and the string "2017".
      sstrHeuer = "" + (sobjHeute.getYear() + 1900);
      sstrGestern     = HitSimpleDTS.sstrToString(sobjGestern);
      sstrVorgestern  = HitSimpleDTS.sstrToString(sobjVorgestern);
      sstrMorgen      = HitSimpleDTS.sstrToString(sobjMorgen);
   } // Heute hat sich geändert
   // Every macro word contains an 'e' or 'E', so strings without one are returned unchanged
   // without any matching.
   if (pstrSQL.indexOf ('e') >= 0 || pstrSQL.indexOf ('E') >= 0) { // Konstanten im String?
      String[] laobjPattern = null;
      HitXnMatcher lobjMatcher = null;
      String lstrTeiler = null;
      java.sql.Date lobjRet = null;
      String lstrReplace = null;
      /* Zuerst alle Ausdrücke mit HEUTE bzw. HEUER und Tagen, Monaten oder Jahren auflösen */
      lobjMatcher = new HitXnMatcher();
      /* Beispiele
      HEUTE+100 Tage
      HEUTE + 2 Monate + 18 Tage
      Heute + 1m
      HEUTE minus 1 m
      HEUTE minus 14 t
      HEUTE minus 5 j
      HEUTE minus 5 jahre
      5 tage heute -
      9 jahre HEUTE minus
       */
      for (int lintLoop = 0; lintLoop <= 4; lintLoop++) { // Folgende Patterns von Aufwendig nach Harmlos abarbeiten
         // Each replacement can remove the last macro, so later pattern rounds are skipped once no
         // 'e' is left.
         if (pstrSQL.indexOf ('e') < 0 && pstrSQL.indexOf ('E') < 0) // Kein Makro mehr da
            break; // Dann muss ich auch nicht mehr suchen
         switch (lintLoop) {
            case 0 :
               // Round 0 combines days, months and years and must run before the single-unit
               // rounds, or those would consume only part of an expression such as "HEUTE + 2
               // Monate + 18 Tage".
               laobjPattern = new String[] { "heute", "tage|tag|t", "monate|monat|mon|m", "jahre|jahr|j" };
               break;
            case 1 :
               laobjPattern = new String[] { "heute", "tage|tag|t" };
               break;
            case 2 :
               laobjPattern = new String[] { "heute", "monate|monat|mon|m" };
               break;
            case 3 :
               laobjPattern = new String[] { "heute", "jahre|jahr|j" };
               break;
            case 4 :
               // HEUER with years yields a plain year number, not a date.
               laobjPattern = new String[] { "heuer", "jahre|jahr|j" };
               break;
         } // switch (lintLoop)
         // Loops until no further match of this pattern remains, replacing one occurrence per
         // pass.
         while (lobjMatcher.blnContainsInt(pstrSQL, laobjPattern, '|', true)) { // Gefunden
            int[] laintWerte = lobjMatcher.aintGetMatch();
            switch (lintLoop) {
               case 0 :
                  lobjRet = sobjHeute;
                  if (laintWerte[0] != 0) // Tage-Wert angegeben
                     lobjRet = HitSimpleDTS.sobjSqlDateAddDays (lobjRet, laintWerte[0]);
                  // Days are added before months and years; with the days 18, months 2 this is
                  // HEUTE+18 days, then +2 months.
                  if (laintWerte[1] != 0 || laintWerte[2] != 0) // +Monate und/oder Jahre
                     lobjRet = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(lobjRet, laintWerte[1], laintWerte[2], -1);
                  break; // Fall 0
               case 1 :
                  lobjRet = HitSimpleDTS.sobjSqlDateAddDays (sobjHeute, laintWerte[0]);
                  break; // Fall 1
               case 2 :
                  lobjRet = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(sobjHeute, laintWerte[0], 0, -1);            
                  break; // Fall 2
               case 3 :
                  lobjRet = HitSimpleDTS.sobjSqlDateAddMonthsAndYears(sobjHeute, 0, laintWerte[0], -1);            
                  break; // Fall 3
               case 4 : {
                  int lintJahr = 1900 + sobjHeute.getYear() + laintWerte[0];
                  lstrReplace = lintJahr + "";
                  break;
               } // Fall 4
            } // switch (lintLoop)
            /* Wie ersetzen? */
            if (lintLoop != 4) {
               lstrReplace = HitSimpleDTS.sstrToString (lobjRet);
            }
            
            if (lstrReplace != null) { // Replacement durchführen
               // The matched source text is replaced by the computed value.
               pstrSQL = HitHelpers.sstrTranslate (pstrSQL, lobjMatcher.strGetSource(), lstrReplace);          
            } // Replacement durchführen
         } // while gefunden
      } // Folgende Patterns von Aufwendig nach Harmlos abarbeiten
      /* Varianten-übergreifende Ersetzungen */
      if (pstrSQL.indexOf ('e') >= 0 || pstrSQL.indexOf ('E') >= 0) { // Immer noch?
         String lstrJetzt = null;
         // Vorgestern is replaced before Gestern, since "Gestern" is contained in "Vorgestern" and
         // would otherwise leave "Vor" in front of a date.
         pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Morgen", sstrMorgen);
         pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Vorgestern", sstrVorgestern);
         pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Gestern", sstrGestern);
         pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Heute", sstrHeute);
         pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Heuer", sstrHeuer);
         SimpleDateFormat lobjFormat = null;
         // Only variants 4, 5 and 6 define a JETZT format; for any other value JETZT stays in the
         // string.
         switch (pintPostgresBehandeln) {
         case 5 : {
             lobjFormat = new SimpleDateFormat ("dd.MM.yyyy");
            break; // Fall 5
         } // Fall 5
         case 6 : {
             lobjFormat = new SimpleDateFormat ("dd.MM.yyyy.HH.mm.ss.SSS");
            break; // Fall 6
         } // Fall 6
         case 4 : {
             lobjFormat = new SimpleDateFormat ("HH.mm.ss.SSS");
            break; // Fall 4
         } // Fall 4
         } // switch (pintPostgresBehandeln)
        if (lobjFormat != null) {
          lstrJetzt = lobjFormat.format(HitSimpleDTS.sobjUtilDate());
          pstrSQL = HitHelpers.sstrTranslateIC(pstrSQL, "Jetzt", lstrJetzt);
        }
      } // Immer noch?
   } // Konstanten im String?
   return pstrSQL;
} // sstrReplaceConstants
/**
 * Macht mal eben aus der Jahresangabe
 * 2017
 * 2016 - 2017
 * ein SQL-Konstrukt von  Jahresanfang bis-Jahresende
 * Wenn es mit Zahlen klappt, also nichts bizarr ist
 * @param pstrSuchkrit Jahr oder Jahresbereich
 * @param pintPostgresBehandeln Datenbankvariante für das Datumsformat
 * @return Ersetzter Bereich oder unverändertes Suchkriterium
 */
public static String sstrReplaceJahr(String pstrSuchkrit, int pintPostgresBehandeln) {
   // Turns "2017" or "2016 - 2017" into a range from the start of the first year to the end of the
   // last year; anything else is returned unchanged.
   boolean lblnFertig = false;
   /* Ist nur Jahresangabe? */
   if (pstrSuchkrit != null && pstrSuchkrit.length() > 0) { // Vorhanden
      try { // Ist nur Jahresangabe
         int lintWert = HitHelpers.sintInteger(pstrSuchkrit);
         // Only years 1800 to 2100 are expanded; other numbers are left as given but still count
         // as handled.
         if (lintWert >= 1800 && lintWert <= 2100)
            pstrSuchkrit = strJahresBeginn (lintWert, pintPostgresBehandeln) + " - " + strJahresEnde (lintWert, pintPostgresBehandeln);
         lblnFertig = true;
      } catch (Exception e) {} // Ist nur Jahresangabe
      // Vielleicht ist es auch Jahr-Liste
      if (!lblnFertig) { // Mehrere Jahre
         // Reached only when the whole criterion is not a single integer.
         Vector lobjVector = new CsvTokenizer (pstrSuchkrit, '-').aobjGetStringVector();
         if (lobjVector.size() == 2) { // muss zwei sein
            try { // Ist Jahr-Liste
               int lintWert1 = HitHelpers.sintInteger((String) lobjVector.elementAt(0));
               int lintWert2 = HitHelpers.sintInteger((String) lobjVector.elementAt(1));
               // Both ends must be in range; the order of the two years is not checked.
               if (lintWert1 >= 1800 && lintWert1 <= 2100 && lintWert2 >= 1800 && lintWert2 <= 2100) // Nochmal plausibilisieren
                  pstrSuchkrit = strJahresBeginn (lintWert1, pintPostgresBehandeln) + " - " + strJahresEnde (lintWert2, pintPostgresBehandeln);
               lblnFertig = true;
            } catch (Exception e) {} // Ist Jahr-Liste
         } // muss zwei sein
      } // Mehrere Jahre            
   } // Vorhanden
   return pstrSuchkrit;
} // sstrReplaceJahr
/**
 * Returns null for variants other than 5 and 6, which makes the range text contain "null".
 */
public static String strJahresBeginn(int pintJahr, int pintPostgresBehandeln) {
   String lstrRet = null;
   switch (pintPostgresBehandeln) {
      case 5 :
         lstrRet = "01.01." + pintJahr; // Nur Datum
         break; // Fall 5
      case 6 :
         // For 2017 in variant 6 this gives "01.01.2017.00.00.00.000000".
         lstrRet = "01.01." + pintJahr + ".00.00.00.000000" ; // Datum mit Uhrzeit und 6 Nachkommastellen
         break; // Fall 6
   }
   return lstrRet;
} // strJahresBeginn
public static String strJahresEnde(int pintJahr, int pintPostgresBehandeln) {
   String lstrRet = null;
   switch (pintPostgresBehandeln) {
      case 5 :
         lstrRet = "31.12." + pintJahr; // Nur Datum
         break; // Fall 5
      case 6 :
         // For 2017 in variant 6 this gives "31.12.2017.23.59.59.999999", the last instant of the
         // year.
         lstrRet = "31.12." + pintJahr+ ".23.59.59.999999" ; // Datum mit Uhrzeit und 6 Nachkommastellen
         break; // Fall 6
   }
   return lstrRet;
} // strJahresEnde
} // class HitReplaceMakros
