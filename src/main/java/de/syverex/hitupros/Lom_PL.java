package de.syverex.hitupros;

import java.sql.Date;

 /**
  * Polen: Polen ist zum 1. Mai 2004 EU-Staat geworden.<br>
  * <br>
 */
public final class Lom_PL extends LomEU {

   public Lom_PL() {
      setLomValidFrom (scobjDate01052004);
      setCountryParameters ("PL", 616);
   }

   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   /**
    * Zerlegt einen LOM im uebergebenen String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber. Der uebergebene LOM
    * muss 12 Ziffern umfassen.
    * <br>
    * LOM-Aufbau: 12 Ziffern, beginnend mit 00<br>
    * 12-012 Pruefziffer; die Formel haengt vom Nummernbereich der Stellen 3-11 ab<br>
    * <br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeitsdatum des LOM; hier nicht verarbeitet
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      int iProblemCode;
      iProblemCode = pruefeLomLaenge (strLom, 12);
      if (iProblemCode != 0) return iProblemCode;

   // 12 Stellen
      String strFrom01;
      strFrom01 = strLom.substring (0,2);
      // The first two digits must be "00"; any other prefix returns -9, the same code used for
      // non-numeric input.
      if (strFrom01.compareTo ("00") != 0) return -9;
      // Check-Digit: Formel abhaengig vom Nummernbereich
      long lBreak = Long.parseLong (strLom.substring (2,11));
      String strLomNeu = strLom.substring (0,11);
      int iCode2;
      if ((lBreak >= 501369726L && lBreak <= 501681125L) ||
          (lBreak >= 501913026L && lBreak <= 502066375L) ||
          (lBreak >= 502326376L && lBreak <= 502357425L) ||
          (lBreak >= 502376526L && lBreak <= 502384225L) ||
          (lBreak >= 502386076L && lBreak <= 502516975L) ||
          (lBreak >= 502524626L && lBreak <= 502568525L) ||
          (lBreak >= 503693526L && lBreak <= 503744925L) ||
          (lBreak >= 504186926L && lBreak <= 504252075L) ||
          (lBreak >= 504390426L && lBreak <= 504392425L) ||
          (lBreak >= 504394726L && lBreak <= 504395725L) ||
          (lBreak >= 504405176L && lBreak <= 504407025L) ||
          (lBreak >= 504413026L && lBreak <= 504416625L) ||
          (lBreak >= 505693526L && lBreak <= 505841325L) ) {
         // Formula 2 yields values 1-7, while formula 1 yields 0-9, so the corrections below only
         // matter as safeguards.
         iCode2 = calcCheckdigitFormula2For( strLomNeu);
      }
      else { iCode2 = calcCheckdigitFormula1For( strLomNeu); }
      if (iCode2 < 0) { return iCode2; }
      // allgemeine Korrektur
      if (iCode2 == 10) iCode2 = 0;
      if (iCode2 > 9) return -9; // Pruefzifferfehler
      // The twelfth digit must equal the computed check digit.
      if (Integer.parseInt (strLom.substring (strLom.length ()-1)) != iCode2) return -6;
      if (objBaueLom (objLom, strLom,getCountryCode())) {
         return 0;
      }
      else return -7; // Fehler beim Bauen des LOM

   }



   /**
    * Erzeugt aus einem vom Clearing Haus gelieferten LOM eine für das Land typische Darstellung.
    * @param objLom der für das Land zu interpretierende LOM.
    * @return die für dieses Land typische LOM-Anzeige.
    */
   protected String decodeLomDigits (LomNumber objLom) {
      String strTemp = sstrToString (objLom).substring (3); // ohne Kennziffer
      return getCountryId () +
                ' ' + strTemp.substring (0,2) +
                ' ' + strTemp.substring (2,7) +
                ' ' + strTemp.substring (7,11) +
                ' ' + strTemp.substring (11,12);
   } // decodeLomDigits


   /** Diese Methode liefert true zurueck. Polen hat eine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }


   /**
    * Berechnet die Pruefziffer nach Formel 1: gewichtete Summe der 11 Stellen
    * (Gewichte 3, 1, 3, ...), ergaenzt auf das naechste Vielfache von 10.
    * @param strData LOM zur Pruefziffernermittlung (11 Stellen, ohne Pruefziffer)
    * @return Pruefziffer; Werte kleiner 0 bedeuten Fehler.
    */
   protected int calcCheckdigitFormula1For (String strData) {
      if (strData.length() != 11) {
         return -4; // Laenge falsch (muss 11 Stellen enthalten)
      } //if length

      int iChecksum = 0;
      try {
         iChecksum += 3 * Integer.parseInt (strData.substring (0, 1));
         iChecksum += 1 * Integer.parseInt (strData.substring (1, 2));
         iChecksum += 3 * Integer.parseInt (strData.substring (2, 3));
         iChecksum += 1 * Integer.parseInt (strData.substring (3, 4));
         iChecksum += 3 * Integer.parseInt (strData.substring (4, 5));
         iChecksum += 1 * Integer.parseInt (strData.substring (5, 6));
         iChecksum += 3 * Integer.parseInt (strData.substring (6, 7));
         iChecksum += 1 * Integer.parseInt (strData.substring (7, 8));
         iChecksum += 3 * Integer.parseInt (strData.substring (8, 9));
         iChecksum += 1 * Integer.parseInt (strData.substring (9, 10));
         iChecksum += 3 * Integer.parseInt (strData.substring (10, 11));
         // For a sum of 30, 10-0 gives 10, and the next line turns it into 0.
         iChecksum = 10 - (iChecksum % 10);
         iChecksum %= 10; // bei 10 ist Pruefziffer 0
      }//try
      catch (NumberFormatException e) {
         return -11;//Daten nicht numerisch
      }

      return iChecksum;

   } // calcCheckdigit1For


   /**
    * Berechnet die Pruefziffer nach Formel 2:
    * 1 + (5 * Stellen 3-7 + Stellen 8-11) mod 7.
    * @param strData LOM zur Pruefziffernermittlung (11 Stellen, ohne Pruefziffer)
    * @return Pruefziffer; Werte kleiner 0 bedeuten Fehler.
    */
   protected int calcCheckdigitFormula2For (String strData) {
      if (strData.length() != 11)  return -4; // Laenge falsch (muss 11 Stellen enthalten)
      int iChecksum = 0;
      try {
         // Digits 3-7 form a five-digit number, at most 99999, so five times it fits easily in an
         // int.
         iChecksum += 5 * Integer.parseInt (strData.substring (2,7));
         iChecksum += Integer.parseInt (strData.substring (7,11));
         // The result is always 1-7.
         iChecksum = (iChecksum % 7) + 1;
      }
      catch (NumberFormatException e) { return -11; } // Daten nicht numerisch
      return iChecksum;
   } // calcCheckdigit2For


} // class Lom_PL
