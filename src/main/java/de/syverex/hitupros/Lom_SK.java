package de.syverex.hitupros;

import java.sql.Date;

/**
 * Slowakei: Die Slowakei ist zum 1. Mai 2004 EU-Staat geworden.<br>
 *<br>
 *
 */
public final class Lom_SK extends LomEU {

   public Lom_SK() {
      setLomValidFrom (scobjDate01052004);
      setCountryParameters ("SK", 703);
   }

   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   // Stichdatum, nach dem 12-stellige LOMs nicht mehr zulaessig sind
   public static Date scobjDate15012004 = new Date (104,0,15);


   /**
    * Zerlegt einen LOM im uebergebenen String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber. Der uebergebene LOM enthaelt
    * keine Pruefziffer und ist nicht laenger als 12 Ziffern.
    * <br>
    * LOM-Aufbau: 9 oder 12 Stellen; 12-stellige LOMs sind nach dem 15.1.2004 nicht mehr zulaessig.<br>
    *<br>
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeitsdatum des LOM
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      int iProblemCode;
      iProblemCode = pruefeLomLaenge (strLom, 9, 12);
      if (iProblemCode != 0) return iProblemCode;

      // NOT_SET is compared by reference; a null date other than NOT_SET would fail in equals.
      if (objdatGueltigkeit != LomDate.NOT_SET &&
         !objdatGueltigkeit.equals (LomCoder2.scobjDateNoSerCheck) &&
         objdatGueltigkeit.after (scobjDate15012004) && strLom.length() == 12) return -4; // Korrektur per 15.1.04

      if (objBaueLom (objLom, strLom,getCountryCode())) return 0;
      else return -7; // Fehler beim Bauen des LOM

   }



   /**
    * Erzeugt aus einem vom Clearing Haus gelieferten LOM eine für das Land typische Darstellung.
    * @param objLom der für das Land zu interpretierende LOM.
    * @return die für dieses Land typische LOM-Anzeige.
    */
   protected String decodeLomDigits (LomNumber objLom) {
      String strTemp = sstrToString (objLom).substring (3); // ohne Kennziffer
      // The third digit chooses between the 9-digit display (5+4) and the 12-digit display (4+8).
      if (strTemp.substring (2,3).equals ("0"))
         return getCountryId() +
                   ' ' + strTemp.substring (3,8) +
                   ' ' + strTemp.substring (8,12);
      else
         return getCountryId() +
                   ' ' + strTemp.substring (0,4) +
                   ' ' + strTemp.substring (4,12);
   } // decodeLomDigits


   /** Diese Methode liefert false zurueck. Die Slowakei hat keine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return false; }




} // class Lom_SK
