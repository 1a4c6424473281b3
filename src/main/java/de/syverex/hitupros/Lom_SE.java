package de.syverex.hitupros;

import java.sql.Date;

/**
 * Schweden: Schweden wird immer als EU-Staat angesehen;
 * ggf. muss dies mal geaendert werden (siehe ebenfalls Hinweis bei Portugal).
 *<br>
 */
public final class Lom_SE extends LomEU {

   public Lom_SE() {
      setCountryParameters ("SE", 752);
   }

   /**
    * Bestaetigt, dass das LOM in allen Zeiten als EU-Staat zu werten ist.
    * Achtung: Falls dass LOM jemals nicht als EU-Staat gewertet werden sollte,
    * muss diese Methode ueberschrieben werden.
    */
   public int isCountryEU (Date objdatWhen) { return 1; }

   /**
    * Zerlegt einen LOM fuer Schweden und wandelt diesen in eine LomNumber.
    * Der LOM darf bis zu 11 Stellen umfassen; er schliesst mit der Pruefziffer.
    * Inhalt ohne Hollerith und Leerzeichen und Bindestriche.
    *
    * LOM-Aufbau: <br>
    * 10 oder 11 Stellen, die letzte Stelle ist die Pruefziffer;<br>
    * 10-stellige LOMs werden mit fuehrender 0 ergaenzt.<br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeit des LOM; hier nicht verarbeitet
    * @return 0, wenn keine Fehler, ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      String strInput = strLom.substring (0);

      // The same 12-digit leading-1 substitution as Luxembourg; the 12 digits then fail the 10/11
      // length check unless pruefeLomLaenge accepts them.
      if (strInput.startsWith("1") && strInput.length() == 12) {
         // RUK-Fehler: fuehrende 1 wird durch 0 ersetzt
         strInput = "0" + strLom.substring(1);
      } // 12 Stellen RUK


      int iProblemCode;
      iProblemCode = pruefeLomLaenge (strInput, 10, 11);
      if (iProblemCode != 0) return iProblemCode;

      String strLomNew = "";
      // Padding to eleven digits makes the slices below uniform: ten data digits and then the
      // check digit.
      if (strInput.length() == 10) strInput = '0'+strInput;

      strLomNew = strInput.substring (strInput.length() - 11,strInput.length() - 1); // ohne Pruefziffer

      // Berechnen Pruefziffer

      int iCode2 = this.calcCheckdigitFor (strLomNew);
      if (iCode2 < 0) return iCode2;
      int iCode = Integer.parseInt (strInput.substring (strInput.length()-1));
      if (iCode != iCode2) return -6;

      // The stored LOM includes the check digit; iProblemCode is 0 here.
      if (objBaueLom (objLom,strInput.substring (strInput.length()-11),getCountryCode())) return iProblemCode;
      else return -7; // Fehler beim Bauen des LOM

   }



   /**
    * Erzeugt aus einem vom Clearing Haus gelieferten LOM eine für das Land typische Darstellung.
    * @param objLom der für das Land zu interpretierende LOM.
    * @return die für dieses Land typische LOM-Anzeige.
    */
   protected String decodeLomDigits (LomNumber objLom) {
      String strTemp = sstrToString (objLom).substring (3); // ohne Kennziffer

      // The second character decides whether a leading zero is dropped from the first display
      // block.
      if (strTemp.charAt(1) == '0')
         return getCountryId() +
               ' ' + strTemp.substring (2,7) +
               '-' + strTemp.substring (7,11) +
               '-' + strTemp.substring (11,12);
      else
         return getCountryId() +
               ' ' + strTemp.substring (1,7) +
               '-' + strTemp.substring (7,11) +
               '-' + strTemp.substring (11,12);

   } // decodeLomDigits


   /**
    * Diese Methode liefert true zurueck. Schweden hat eine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }

   /**
    * Berechnet die Pruefziffer fuer Schweden: Luhn-Verfahren von rechts mit Startwert 5,
    * ergaenzt auf das naechste Vielfache von 10.
    * @param strData ist der String mit den Eingabedaten ohne Pruefziffer und ohne Hollerith-Zeichen.
    * @return die Pruefziffer. Werte kleiner 0 bedeuten Fehler (siehe CountryBase).
    */
   public int calcCheckdigitFor (String strData) {
      if (strData.length() != 10) return -4; // Laenge falsch (muss 10 Stellen enthalten)
      // The rightmost data digit is doubled, and doubled values above 9 lose 9, as in Luhn; the
      // start value 5 is added to the sum.
      int iChecksum = 5; // Startwert
      int iTerm;
      try {
         iTerm = 2 * Integer.parseInt (strData.substring (9,10)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = Integer.parseInt (strData.substring (8,9)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = 2 * Integer.parseInt (strData.substring (7,8)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = Integer.parseInt (strData.substring (6,7)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = 2 * Integer.parseInt (strData.substring (5,6)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = Integer.parseInt (strData.substring (4,5)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = 2 * Integer.parseInt (strData.substring (3,4)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = Integer.parseInt (strData.substring (2,3)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = 2 * Integer.parseInt (strData.substring (1,2)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         iTerm = Integer.parseInt (strData.substring (0,1)); if (iTerm > 9) iTerm -= 9; iChecksum += iTerm;
         // Rounds up to the next multiple of ten: for a sum of 37, 40-37 gives 3, and for 40 the
         // result is 0.
         iChecksum = 10 * ((iChecksum + 9) / 10) - iChecksum; // Ergaenzung auf das naechste Vielfache von 10
      }
      catch (NumberFormatException e) {
         return -7; // Daten nicht numerisch
      }
      return iChecksum;

   }


} // class Lom_SE
