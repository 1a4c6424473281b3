package de.syverex.hitupros;

import java.sql.Date;

/**
 * Lettland: Lettland ist zum 1. Mai 2004 EU-Staat geworden.<br>
 *<br>
 */
public final class Lom_LV extends LomEU {

   public Lom_LV() {
      setLomValidFrom (scobjDate01052004);
      setCountryParameters ("LV", 428);
   }


   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   /**
    * Zerlegt einen LOM im uebergebenen String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber. Der uebergebene LOM enthaelt
    * keine Pruefziffer und ist nicht laenger als 12 Ziffern.
    * <br>
    * LOM-Aufbau: Ziffer 1-12 (ohne Pruefziffer); es gibt keine Pruefziffer <br>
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
      // Only exact 12-digit input is accepted; there is no check digit to verify.
      iProblemCode = pruefeLomLaenge (strLom, 12);
      if (iProblemCode != 0) return iProblemCode;

   // 12 Stellen
      if (objBaueLom (objLom, strLom ,getCountryCode())) {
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

      // Display splits the twelve digits after the code into 8 and 4, e.g. "LV 12345678 9012".
      return getCountryId() +
                ' ' + strTemp.substring (0,8) +
                ' ' + strTemp.substring (8,12);

   } // decodeLomDigits


   /** Diese Methode liefert false zurueck. Lettland hat keine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return false; }


} // class Lom_LV
