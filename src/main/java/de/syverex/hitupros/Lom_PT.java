package de.syverex.hitupros;

import java.sql.Date;

/**
 * Portugal.<br>
 * Achtung: Portugal wird immer als EU-Staat angesehen;
 * ggf. muss dies mal geaendert werden.<br>
 *
 */
public final class Lom_PT extends LomEU {

   public Lom_PT() {
      setCountryParameters ("PT", 620);
   }

   /**
    * Bestaetigt, dass das LOM in allen Zeiten als EU-Staat zu werten ist.
    * Achtung: Falls dass LOM jemals nicht als EU-Staat gewertet werden sollte,
    * muss diese Methode ueberschrieben werden.
    */
   public int isCountryEU (Date objdatWhen) { return 1; }

   /**
    * Zerlegt einen LOM im uebergebenen String fuer das jeweilige
    * Land und wandelt diesen in eine LomNumber. Der LOM darf max. 13 Stellen aufweisen.
    * LOM-Aufbau: <br>
    * 10-stellige Zahl ohne Bindestrich, die zweite Stelle ist die Pruefziffer.<br>
    * Sonderfall 13 Stellen: die letzten 3 Stellen wiederholen die Stellen 8-10.<br>
    * <br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeit der Number; hier nicht bearbeitet
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      int iProblemCode;
      // Only 10 or 13 digits are accepted.
      iProblemCode = pruefeLomLaenge (strLom, 10, 13);
      if (iProblemCode != 0) return iProblemCode;

      if (strLom.length() == 13) {
         // In the 13-digit form digits 8-10 must repeat as the last three, e.g. 1234567890890.
         if (!strLom.substring (7,10).equals (strLom.substring (10,13))) return -10; // Wiederholung stimmt nicht ueberein
         strLom = strLom.substring (0,10);
      }
      // ab hier 10-stellig

      String strLomNew = strLom.substring (strLom.length()-10); //  bis zu 0 Vorkommastellen werden ignoriert !
      int iCode2 = this.calcCheckdigitFor (strLomNew);
      if (iCode2 < 0) return iCode2;
      // The check digit is the second digit, not the last one.
      int iCode = Integer.parseInt (strLomNew.substring (1,2));
      if (iCode != iCode2) return -6;
      // iProblemCode is always 0 at this point.
      if (objBaueLom (objLom, strLomNew,getCountryCode())) return iProblemCode;
      else return -7; // Fehler beim Bauen des LOM

   }



   /**
    * Erzeugt aus einem vom Clearing Haus gelieferten LOM eine für das Land typische Darstellung.
    * @param objLom der für das Land zu interpretierende LOM.
    * @return die für dieses Land typische LOM-Anzeige.
    */
   protected String decodeLomDigits (LomNumber objLom) {
      String strTemp = sstrToString (objLom).substring (3); // ohne Kennziffer
      return getCountryId() + " " +
                strTemp.substring (2,3)  + " " +
                strTemp.substring (3,4)  + " " +
                strTemp.substring (4,6)  + " " +
                strTemp.substring (6,12);
   } // decodeLomDigits


   /** Diese Methode liefert true zurueck. Portugal hat eine Pruefziffer an der zweiten Stelle.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }


   /**
    * Bestimmt die Pruefziffer fuer den uebergebenen String. Falls die Daten nicht ausreichen,
    * um die Pruefziffer zu berechnen, wird ein Fehlercode kleiner 0 zurueckgeliefert.
    * @param strData ist der String mit den Eingabedaten ohne Hollerith-Zeichen.
    * @return die Pruefziffer. Werte kleiner 0 bedeuten Fehler (siehe CountryBase).
    */
   public int calcCheckdigitFor (String strData) {
      if (strData.length() != 10)  return -4; // Laenge falsch (muss 10 Stellen enthalten)
      int iChecksum = 0;
      try {
         // The first two digits do not enter the sum; weights 1,2 alternate over digits 3-10
         // without digit-sum folding.
         iChecksum += Integer.parseInt (strData.substring (2,3));
         iChecksum += 2 * Integer.parseInt (strData.substring (3,4));
         iChecksum += Integer.parseInt (strData.substring (4,5));
         iChecksum += 2 * Integer.parseInt (strData.substring (5,6));
         iChecksum += Integer.parseInt (strData.substring (6,7));
         iChecksum += 2 * Integer.parseInt (strData.substring (7,8));
         iChecksum += Integer.parseInt (strData.substring (8,9));
         iChecksum += 2 * Integer.parseInt (strData.substring (9,10));
         iChecksum = (10 - (iChecksum % 10)) % 10; // bei 10 ist Pruefziffer 0
      }
      catch (NumberFormatException e) {
         return -7; // Daten nicht numerisch
      }
      return iChecksum;
   }

} // class Lom_PT
