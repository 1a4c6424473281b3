package de.syverex.hitupros;

import java.math.BigDecimal;

/**
 * Transpondernummern plausibilisieren
 */
public class HitTrnHelpers {
/**
 * Prüft die Zeichen einer Transpondernummer, entfernt Trennzeichen und
 * ergänzt eine 12-stellige Nummer mit "02" am Anfang um "276".
 * @param pstrTransponder Transpondernummer
 * @return Transpondernummer gesäubert und ggf. verlängert
 * @throws HitException
 */
public static String sstrTestTrnSyntax(String pstrTransponder) throws HitException {
   // Keeps only digits, skips space, comma, dash, dot and underscore and rejects any other
   // character; the result must have 14 or 15 digits.
   if (pstrTransponder == null)
      return null;
   StringBuffer lobjBuffer = new StringBuffer (16);
   for (int lintLoop = 0, lintTo = pstrTransponder.length(); lintLoop < lintTo; lintLoop++) { // Jedes Zeichen kopieren/ analysieren
      switch (pstrTransponder.charAt(lintLoop)) {
         case '0' :
         case '1' :
         case '2' :
         case '3' :
         case '4' :
         case '5' :
         case '6' :
         case '7' :
         case '8' :
         case '9' :
            lobjBuffer.append (pstrTransponder.charAt(lintLoop));
            break; // Fall Ziffer
            // Alle diese Trennzeichen werden überlesen
        case ' ' :
        case ',' :
        case '-' :
        case '.' :
        case '_' :
         break; // Fall Trennzeichen
         default: // Alle weiteren sind ILLEGAL
            throw new HitException ("Falsches Zeichen [" + pstrTransponder.charAt(lintLoop) + "] in Transponder");             
      } // switch (pstrTransponder.charAt(lintLoop))
   } // Jedes Zeichen kopieren/ analysieren
   /* 12-stellig mit 02 am Anfang: 276 voranstellen */
   int lintLength = lobjBuffer.length();
   // Only 12 digits beginning "02" receive "276" in front, which gives 15 digits.
   if (lintLength == 12 && lobjBuffer.charAt(0) == '0' && lobjBuffer.charAt(1) == '2') { // Muss zu 276 gemacht werden
      lintLength = 15;
      lobjBuffer.insert (0, "276");
   } // Muss zu 276 gemacht werden
   if (lintLength < 14)
      throw new HitException ("Transponder kürzer als 14 Stellen");
   if (lintLength > 15)
      throw new HitException ("Transponder länger als 15 Stellen");
   if (lintLength == 13)
      throw new HitException ("Transponder hat falsche Länge");
   // 14 Stellen mit 276 am Anfang sind nicht zulässig
   if (lintLength == 14 && lobjBuffer.charAt(0) == '2' && lobjBuffer.charAt(1) == '7' && lobjBuffer.charAt(2) == '6')
      throw new HitException ("Transponder hat falsche Länge");
   return lobjBuffer.toString();   
} // sstrTestTrnSyntax
/**
 * Returns null instead of throwing for invalid input.
 */
public static String sstrTestTrnSyntaxOrNull(String pstrTransponder) {
   String lstrRet = null;
   try { // sicher ist sicher
      lstrRet = sstrTestTrnSyntax(pstrTransponder);
   } catch (Exception e) {}
   return lstrRet;
} // sstrTestTrnSyntaxOrNull

/**
 * Es muss immer ein Long/ BigDecimal bleiben - denn ein INT geht nicht bei 15 Stellen
 * @param pstrTransponder Transpondernummer
 * @return Transpondergruppe, oder -1
 */
public static int sintGetTrnGruppe(String pstrTransponder) {
   // Returns -1 for null or non-numeric input, a value no group uses.
   int lintRet = -1;
  try {
  BigDecimal lobjBigDecimal = new BigDecimal (pstrTransponder);
  lintRet = sintGetTrnGruppe (lobjBigDecimal);
  } catch (Exception e) {} // Was Blödes muss passiert sein -1 das wird NIE einem OK-Gruppen-Wert gleichen
 return lintRet;
} // sintGetTrnGruppe
/**
 * Text for the group numbers 0 to 6; all other values, including -1, give the error text.
 */
public static String strGetTrnGruppe (int pintTrnGruppe) {
   switch (pintTrnGruppe) {
   case 0 :
      return "OK das ist ein aktuelle DE-Tranponder mit 27602....";
   case 1 :
      return "alter Hersteller <icar>";
   case 2 :
      return "deutscher alter Hersteller, 2760<icar>";
   case 3 :
      return "zugelassener Ausländer <iland><icar|hersteller> laut Aufzählung oder iii09xx";
   case 4 :
      return "sonstiger EU-Ausländer";
   case 5 :
      return "276, aber kein 27602 und keiner in Aufzählung";
   case 6 :
      return "keine ICAR-Kennung 9xx und kein zugelassener EU-Staat (+Drittsaat 643) zu Beginn der Nummer";
   default :
      return "Error, z.B. NULL oder zu lang";
   } // switch (pintTrnGruppe)
} // strGetTrnGruppe
/** Die Transponder-Gruppen
 * 0 - deutsche 27602
 * 1 - ICAR-Hersteller
 * 2 - deutsche alte Hersteller laut Aufzählung
 * 3 - Ausland zugelassen
 * 4 - Ausland Rest
 * 5 - 276, aber nicht 27602 und nicht in der Aufzählung
 * 6 - kein bekannter Ländercode
 * @param pobjTransponder Transponder als BigDecimal
 * @return Gruppe, oder -1
 */
public static int sintGetTrnGruppe(BigDecimal pobjTransponder) {
   // Checked in order: 27602 first, then ICAR ranges, then the German listed ranges and single
   // numbers, then the foreign list, and only after that the country code.
   int lintRet = -1;
   if (pobjTransponder != null) { // Benutzbar
      // longValue() truncates any fraction and can hold all 15 digits.
      long llongTrnInt = pobjTransponder.longValue();
      if (276020000000000L <= llongTrnInt && llongTrnInt <= 276029999999999L) { // 27602.....
         lintRet = 0;
      } else if (900000000000000L <= llongTrnInt && llongTrnInt <= 900999999999999L 
            || 934_0000_0000_0000L <= llongTrnInt && llongTrnInt <= 985_9999_9999_9999L) { // Alter Hersteller 1
         lintRet = 1;
      } else if (276093400000000L <= llongTrnInt && llongTrnInt <= 276093499999999L // Herstellerbereiche
            || 276093900000000L <= llongTrnInt && llongTrnInt <= 276093999999999L
            || 276094100000000L <= llongTrnInt && llongTrnInt <= 276094199999999L
            || 276094500000000L <= llongTrnInt && llongTrnInt <= 276094599999999L
            || 276095600010000L <= llongTrnInt && llongTrnInt <= 276095600199999L
            || 276095610048000L <= llongTrnInt && llongTrnInt <= 276095610069999L
            || 276096100000000L <= llongTrnInt && llongTrnInt <= 276096199999999L
            || 276096700000000L <= llongTrnInt && llongTrnInt <= 276096799999999L
            || 276096800000000L <= llongTrnInt && llongTrnInt <= 276096899999999L
            || 276096900000000L <= llongTrnInt && llongTrnInt <= 276096999999999L
            || 276097200000000L <= llongTrnInt && llongTrnInt <= 276097299999999L
            || 276097700000000L <= llongTrnInt && llongTrnInt <= 276097799999999L
            || 276098100000000L <= llongTrnInt && llongTrnInt <= 276098199999999L
            || 276098200000000L <= llongTrnInt && llongTrnInt <= 276098299999999L
            || 276098500000000L <= llongTrnInt && llongTrnInt <= 276098599999999L
            || llongTrnInt == 276098007190233L  // Einzeltransponder
            || llongTrnInt == 276098007190272L
            || llongTrnInt == 276098800010636L
            || llongTrnInt == 276095610176614L
            || llongTrnInt == 276098800017954L
            || llongTrnInt == 276098800017948L
            || llongTrnInt == 276098800017950L
            || llongTrnInt == 276098800015312L
            || llongTrnInt == 276098800015313L
            || llongTrnInt == 276098800017951L
            || llongTrnInt == 276095610098340L
            || llongTrnInt == 276095610098997L
            || llongTrnInt == 276095610031806L
            
            ) {
         lintRet = 2;
      } else if (
            56098100000000L <= llongTrnInt && llongTrnInt <= 56098199999999L
          || 208210000000000L <= llongTrnInt && llongTrnInt <= 208210099999999L
          || 250259000000000L <= llongTrnInt && llongTrnInt <= 250259999999999L
          || 372140300000000L <= llongTrnInt && llongTrnInt <= 372140399999999L
          || 372141400000000L <= llongTrnInt && llongTrnInt <= 372141499999999L
          || 380098100000000L <= llongTrnInt && llongTrnInt <= 380098199999999L
          || 528100000000000L <= llongTrnInt && llongTrnInt <= 528100099999999L
          || 528210000000000L <= llongTrnInt && llongTrnInt <= 528210099999999L
          || 528219000000000L <= llongTrnInt && llongTrnInt <= 528219099999999L
          || 528246000000000L <= llongTrnInt && llongTrnInt <= 528246099999999L
          || 642010000000000L <= llongTrnInt && llongTrnInt <= 642019999999999L
          || 250250000000000L <= llongTrnInt && llongTrnInt <= 250259999999999L
          || 752098100000000L <= llongTrnInt && llongTrnInt <= 752098199999999L
          || llongTrnInt == 724010370005585L || llongTrnInt == 724140000030977L
          || llongTrnInt == 348099000001377L || llongTrnInt == 380271001001936L || llongTrnInt == 724040000269266L
          || llongTrnInt == 208246000019601L || llongTrnInt == 578094100049391L
          || llongTrnInt == 40100000021499L
          || llongTrnInt == 724010370009603L || llongTrnInt == 440000000020782L || llongTrnInt == 724131000007570L
          || llongTrnInt == 100100002880254L
          || llongTrnInt == 724040000235640L || llongTrnInt == 724010150002483L || llongTrnInt == 380271006005402L
          || llongTrnInt == 528224000974276L
          || llongTrnInt == 40100000021735L || llongTrnInt == 40100000024252L || llongTrnInt == 40100000020428L
          || llongTrnInt == 881100000722225L
          || llongTrnInt == 986100000499666L
          || llongTrnInt == 372100400019343L
          || llongTrnInt == 528224000965303L
          || llongTrnInt == 440000000011113L
          || llongTrnInt == 208224000299264L
            
             ) { // Aus Aufzählung
         lintRet = 3;
      } else {
         // Division by 10^12 keeps the leading three digits, e.g. 276012345678901 gives 276;
         // 14-digit numbers give a two-digit value such as 40.
         int lintStaatNum = (int) (llongTrnInt/1000_0000_0000L);
         if (lintStaatNum == 276) // DE, aber nicht 27602 und nicht in der Aufzählung
            lintRet = 5;
         else { // WEITER Außerhalb DE
            // An unknown country code gives null and thus group 6.
            String lstrAlpha = HitAlpha.sstrLomStaatNum2AlphaForEQ(lintStaatNum);
            if (lstrAlpha == null) { // Keine Kennung drin
               lintRet = 6;
            } else { // Bekannter Ländercode
               /* Kennung aus den vier Stellen nach dem Ländercode */
               int lintHersteller = (int) ((llongTrnInt - lintStaatNum*1000_0000_0000L)/100_000_000L);
               // Manufacturer codes 900 or 934 to 985 after a known country code count as group 3.
               if (lintHersteller == 900 || 934 <= lintHersteller && lintHersteller <= 985) // Alter Hersteller
                  lintRet = 3;
               else
                  lintRet = 4; // Ausland Rest
            } // Bekannter Ländercode
         } // WEITER Außerhalb DE
      } // Sonstige
   } // Benutzbar
   return lintRet;
} // sintGetTrnGruppe
} // class HitTrnHelpers
