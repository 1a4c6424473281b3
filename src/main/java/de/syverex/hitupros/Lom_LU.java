package de.syverex.hitupros;

import java.sql.Date;

/**
 * Luxemburg.
 * <br>
 *
 */
public final class Lom_LU extends LomEU {

   public Lom_LU() {
      setCountryParameters ("LU", 442);
   }

   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   /**
    * Zerlegt einen LOM fuer Luxemburg und wandelt diesen in eine LomNumber.
    * Der uebergebene LOM muss mindestens sechs Stellen umfassen.
    *
    * LOM-Aufbau: <br>
    * 6 Stellen: Identifikationsnummer ohne Pruefziffer.<br>
    * 8 Stellen: Identifikationsnummer; die Pruefziffer (siehe Belgien) wird vorangestellt.<br>
    * 9 Stellen: Pruefziffer gefolgt von der 8-stelligen Identifikationsnummer.<br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeitsdatum des LOM
    * @return 0, wenn keine Fehler; -14, wenn eine von 0 abweichende Pruefziffer ergaenzt wurde; ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      // Long.parseLong also accepts a leading sign, so "-123456" or "+12345678" passes this check
      // and only fails later by length or digit parsing.
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      String strInput = strLom.substring (0);

      // A 12-digit input with a leading 1 is treated as a 0 in that position; everything after
      // this point works on strInput, not strLom.
      if (strInput.startsWith("1") && strInput.length() == 12) {
         // RUK-Fehler: fuehrende 1 wird durch 0 ersetzt
         strInput = "0" + strLom.substring(1);
      } // 12 Stellen RUK

      if (strInput.length() < 6)  return -2; // LomNumber zu kurz
      // Only the last six digits are kept here, so up to three leading digits of a 9-digit input
      // are dropped for the 6-digit case.
      String strLomNew = strInput.substring (strInput.length() - 6); // bis zu 3 unbenutzte Vorkommastellen werden ignoriert !
      int iProblemCode;
      // An exact six-digit input is built without any check digit and returns 0, never -14.
      iProblemCode = pruefeLomLaenge (strInput, 6);
      if (iProblemCode == 0) {
         // 6 Stellen ohne Pruefziffer
         if (objBaueLom (objLom, strLomNew,getCountryCode())) return 0;
         else return -7; // Fehler beim Bauen des LOM
      } // 6 Stellen

      iProblemCode = pruefeLomLaenge (strInput, 8, 9);
      if (iProblemCode != 0) return iProblemCode;
      // ab hier 8- oder 9stellig

      strLomNew = strInput.substring (strInput.length() - 8); // bis zu 1 Vorkommastelle wird ignoriert !
      int iCodeNew = this.calcCheckdigitFor (strLomNew);
      if (iCodeNew < 0) return iCodeNew; // Problem

      boolean bInbuilt = true; // Pruefziffer nicht gegeben (wird gebaut)
      // A 12-digit input whose fourth character is '0' is treated like an 8-digit one, so the
      // check digit is computed and prefixed instead of being read.
      if (pruefeLomLaenge (strInput, 8) == 0 || (strInput.length() == 12 && strInput.charAt (3) == '0')) {
         // Pruefziffer wird gebaut
         strLomNew = iCodeNew + strLomNew;
      } // keine Pruefziffer enthalten
      else {
         bInbuilt = false;
         // The check digit is the digit just before the last eight, for example the first digit of
         // a 9-digit input.
         int iCode = Integer.parseInt (strInput.substring (strInput.length()-9, strInput.length()-8));
         if (iCode != iCodeNew) {
            return -6; // Pruefziffer fehlerhaft
         }
         strLomNew = strInput.substring (strInput.length() - 9); // bis zu 0 Vorkommastellen werden ignoriert !
      } // 9stellig / Pruefziffer enthalten
      if (objBaueLom (objLom, strLomNew,getCountryCode())) {
         // -14 reports success with a computed check digit other than 0; the LOM has still been
         // built.
         if (bInbuilt && iCodeNew > 0) return -14; // ergaenzte Pruefziffer ungleich 0
         else return 0;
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
      if (strTemp.substring (3,6).equals ("000"))
         return getCountryId() +
                   ' ' + strTemp.substring (6,9) +
                   ' ' + strTemp.substring (9,12);
      else
         return getCountryId() +
                   ' ' + strTemp.substring (3,4) +
                   ' ' + strTemp.substring (4,8) +
                   ' ' + strTemp.substring (8,12);
   } // decodeLomDigits


   /** Diese Methode liefert true zurueck. Luxemburg hat eine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }

   /**
    * Bestimmt die Pruefziffer fuer den uebergebenen String. Falls die Daten nicht ausreichen,
    * um die Pruefziffer zu berechnen, wird ein Fehlercode kleiner 0 zurueckgeliefert.
    * @param strData ist der String mit den Eingabedaten ohne Pruefziffer und ohne Hollerith-Zeichen.
    * @return die Pruefziffer. Werte kleiner 0 bedeuten Fehler (siehe CountryBase).
    */
   public int calcCheckdigitFor (String strData) {
      // The check digit is delegated to the Belgian rule, so any change there also changes
      // Luxembourg results.
      return new Lom_BE().calcCheckdigitFor (strData) ; // nach Belgien routen
   } // calcCheckdigitFor


} // class Lom_LU
