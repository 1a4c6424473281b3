package de.syverex.hitupros;

import java.sql.Date;

/**
 * Malta: Im Gegensatz zu vielen anderen EU-Staaten wird Malta erst mit Wirkung vom
 * 1. Mai 2004 als EU-Staat angesehen.<br>
 *<br>
 */
public final class Lom_MT extends LomEU {

   public Lom_MT() {
      setLomValidFrom (scobjDate01052004);
      setCountryParameters ("MT", 470);
   }

   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   /**
    * Zerlegt einen LOM im uebergebenen LOM-String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber.
    * Der uebergebene LOM darf nicht laenger als 7 Stellen sein.<br>
    * LOM-Aufbau: <br>
    * 1-007  Identifikationsnummer (laufend)<br>
    * Pruefziffer gibt es in Malta nicht.<br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeit der Number
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      // Only an upper bound of seven digits is enforced; any shorter numeric input, down to one
      // digit, is passed to objBaueLom unchanged.
      if (strLom.length() > 7) return -3;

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
      // Display shows positions 5-10 and 11 of the twelve digits, so the padded value is expected
      // to sit in the last seven places.
      return getCountryId() +
                ' ' + strTemp.substring (5,11) +
                ' ' + strTemp.substring (11,12);
   } // decodeLomDigits


   /** Diese Methode liefert false zurueck. Malta hat keine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return false; }


} // class Lom_MT
