package de.syverex.hitupros;

import java.sql.Date;

/**
 * Slowenien: Slowenien ist zum 1. Mai 2004 EU-Staat geworden.<br>
 *<br>
 * Der Eingabestring muss 6 bis 8 Stellen lang sein.
 */
public final class Lom_SI extends LomEU {

   public Lom_SI() {
      setLomValidFrom (scobjDate01052004);
      setCountryParameters ("SI", 705);
   }


   /**
    * Stellt fest, ob dieses Land EU-Mitglied ist - abhaengig vom uebergebenen Datum. Es wird
    * die implementierte Methode von LomEU.isValidEULom genommen.
    * @return Ergebnis von isValidEULom fuer das uebergebene Datum.
    */
   public int isCountryEU (Date objdatWhen) { return isValidEULom (objdatWhen); }

   /**
    * Zerlegt einen LOM im uebergebenen String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber. Der uebergebene LOM muss
    * 6 bis 8 Stellen umfassen; eine Pruefziffer wird hier nicht geprueft.
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeitsdatum des LOM
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      int iProblemCode;
      // Only 6, 7 or 8 digits are accepted, and no check digit is verified on input.
      iProblemCode = pruefeLomLaenge (strLom, 6, 7, 8);
      if (iProblemCode != 0) return iProblemCode;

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

      // mit gueltiger Pruefziffer an der fuenften Stelle wird der LOM in zwei Bloecken angezeigt
      if (calcCheckdigitFor (strTemp.substring (5,12)) == Integer.parseInt (strTemp.substring (4,5))) {
         return getCountryId() +
                   ' ' + strTemp.substring (4,8) +
                   ' ' + strTemp.substring (8,12);
      }
      else return getCountryId() + ' ' + strTemp.substring (4,12);
   } // decodeLomDigits


   /** Diese Methode liefert true zurueck. Slowenien hat eine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }


   /**
    * Stellt eine Pruefziffer passend zum uebergebenen Eingabestring.
    * @param strData ist der String mit den Eingabedaten ohne Pruefziffer und ohne Hollerith-Zeichen.
    * @return die Pruefziffer. Werte kleiner 0 bedeuten Fehler (siehe CountryBase)
    */
   protected int calcCheckdigitFor (String strData) {
      if (strData.length() != 7)  return -4; // Laenge falsch (muss 7 Stellen enthalten)
      int iChecksum = 0;
      try {
         // Weights 3,7,9,11,13,17,19; the digit is the sum modulo 10, not its complement.
         iChecksum += 3 * Integer.parseInt (strData.substring (0,1));
         iChecksum += 7 * Integer.parseInt (strData.substring (1,2));
         iChecksum += 9 * Integer.parseInt (strData.substring (2,3));
         iChecksum += 11 * Integer.parseInt (strData.substring (3,4));
         iChecksum += 13 * Integer.parseInt (strData.substring (4,5));
         iChecksum += 17 * Integer.parseInt (strData.substring (5,6));
         iChecksum += 19 * Integer.parseInt (strData.substring (6,7));
         iChecksum = iChecksum % 10;
      }
      catch (NumberFormatException e) { return -11; } // Daten nicht numerisch
      return iChecksum;
   }
 // calcCheckdigitFor


} // class Lom_SI
