package de.syverex.hitupros;

import java.sql.Date;

/**
 * Niederlande: Die Niederlande werden immer als EU-Staat angesehen;
 * ggf. muss dies mal geaendert werden (siehe ebenfalls Hinweis bei Portugal). Es wird ein Sonderfall beruecksichtigt.
 * <br>
 *
 */
public final class Lom_NL extends LomEU {

   public Lom_NL() {
      setCountryParameters ("NL", 528);
   }

   /**
    * Bestaetigt, dass das LOM in allen Zeiten als EU-Staat zu werten ist.
    * Achtung: Falls dass LOM jemals nicht als EU-Staat gewertet werden sollte,
    * muss diese Methode ueberschrieben werden.
    */
   public int isCountryEU (Date objdatWhen) { return 1; }

   /**
    * Zerlegt einen LOM fuer Holland und wandelt diesen in eine LomNumber.
    * Der LOM darf bis zu 13 Stellen umfassen. Inhalt ohne Hollerith und Leerzeichen.
    * Sind 4 Stellen zuviel, stehen am Ende noch eine Kontrollnummer von 4 Ziffern.
    * Dies wird geprueft, jedoch nicht abgespeichert.<br>
    * Bei 8 Stellen wird die Pruefziffer ergaenzt.
    *<br>
    *
    * LOM-Aufbau: <br>
    * 1-008  Identifikationsnummer (laufend)<br>
    * 9-009  Pruefziffer<br>
    *<br>
    *
    * @param strLom Eingabe-LOM, der zerlegt werden soll.
    * @param objLom Liefert die fuer die im LOM gegebenen Daten (siehe oben) ermittelte LomNumber sowie das Land zurueck.
    * @param objdatGueltigkeit Gueltigkeit der Number
    * @return 0, wenn keine Fehler; -14, wenn die Pruefziffer ergaenzt wurde; ansonsten Fehlerwert &lt; 0.
    */
   protected int encodeLomDigits (String strLom, LomNumber objLom, Date objdatGueltigkeit) {
      try { Long.parseLong (strLom); }
      catch (NumberFormatException e) { return -9; } // Eingabefehler: keine Zahl

      int iProblemCode;
      iProblemCode = pruefeLomLaenge (strLom, 9, 13);
      boolean bDigit13 = false;
      if (iProblemCode != 0) {
         // An 8-digit input gets the placeholder "X" so later code can treat it as nine
         // characters; calcCheckdigitFor ignores the ninth position.
         if (pruefeLomLaenge (strLom, 8) == 0) {  // 8 Stellen: Pruefziffer fehlt
           strLom += "X"; // Platzhalter fuer die fehlende Pruefziffer - 8+X=9
           bDigit13 = true;
         }
         else return iProblemCode;
      } // weder 9- noch 13-stellig
      if (strLom.length() == 13) {

         // In the 13-digit form the last four digits must repeat digits 5-8, e.g. 1234567895678;
         // they are not stored.
         if (!strLom.substring (4,8).equals (strLom.substring (9))) return -10;
         strLom = strLom.substring (0,9);
      }

      // ab hier immer 9stellig
      String strLomNeu;
      strLomNeu = strLom.substring (strLom.length()-9); //  bis zu 0 Vorkommastellen werden ignoriert !
      int iCode2 = this.calcCheckdigitFor (strLomNeu);
      if (iCode2 < 0) return iCode2;
      iProblemCode = 0;
      if (bDigit13) {
         // Pruefziffer wird ergaenzt
         strLomNeu = strLomNeu.substring (0,8) + iCode2;
         // -14 reports success with a computed check digit, like Luxembourg.
         iProblemCode = -14;
      }
      else {
         int iCode = Integer.parseInt (strLomNeu.substring (8,9));
         if (iCode != iCode2) return -6;
      }
      if (objBaueLom (objLom, strLomNeu,getCountryCode())) {
         return iProblemCode;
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
      return getCountryId() +
                ' ' + strTemp.substring (3,6) +
                ' ' + strTemp.substring (6,9) +
                ' ' + strTemp.substring (9,12);
   } // decodeLomDigits


   /**
    * Diese Methode liefert true zurueck. Holland hat eine Pruefziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }

   /**
    * CalcCheckdigitFor<br>
    * Bestimmt die Pruefziffer fuer den uebergebenen String. Falls die Daten nicht ausreichen,
    * um die Pruefziffer zu berechnen, wird ein Fehlercode kleiner 0 zurueckgeliefert.
    * @param strData ist der 9-stellige String mit den Eingabedaten; die neunte Stelle wird nicht ausgewertet.
    * @return die Pruefziffer. Werte kleiner 0 bedeuten Fehler.
    */
   public int calcCheckdigitFor (String strData) {
      // Weights 9,3,1,7 repeat over the first eight digits; i is the smallest value making sum+9i
      // divisible by 10. For example, 12345678 gives a sum of 158, and i=2 yields 176, so the
      // result is 176? Instead use the rule directly: since 9i mod 10 covers all residues, the
      // loop ends within ten steps.
      if (strData.length() != 9)  return -4; // Laenge falsch (muss 9 Stellen enthalten)
      int iChecksum = 0;
      try {
         iChecksum += 9 * Integer.parseInt (strData.substring (0,1));
         iChecksum += 3 * Integer.parseInt (strData.substring (1,2));
         iChecksum += 1 * Integer.parseInt (strData.substring (2,3));
         iChecksum += 7 * Integer.parseInt (strData.substring (3,4));
         iChecksum += 9 * Integer.parseInt (strData.substring (4,5));
         iChecksum += 3 * Integer.parseInt (strData.substring (5,6));
         iChecksum += 1 * Integer.parseInt (strData.substring (6,7));
         iChecksum += 7 * Integer.parseInt (strData.substring (7,8));
      }
      catch (NumberFormatException e) { return -7; } // Daten nicht numerisch
      int i = 0;
      while (((iChecksum + 9 * i) % 10) != 0) ++i;
      return i;
   } // calcCheckdigitFor


} // class Lom_NL
