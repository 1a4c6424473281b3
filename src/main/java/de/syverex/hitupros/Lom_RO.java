package de.syverex.hitupros;

import java.sql.Date;

/**
 * Rumänien: Rumänien ist zum 1. Januar 2007 EU-Staat geworden.<br>
 */
public class Lom_RO extends LomEU {

   /** Stichdatum fuer die Pruefung der ersten beiden Stellen.
    *
    */
   public static Date scobjData01012011 = new Date (111,0,1);

   public Lom_RO() {
      setLomValidFrom (scobjDate01012007);
      setCountryParameters ("RO", 642);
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
    * Die ersten beiden Stellen muessen bei einem Gueltigkeitsdatum vor dem 1.1.2011
    * zwischen 1 und 42 liegen, ab dem 1.1.2011 bei 50 oder hoeher.<br>
    * Ohne Gueltigkeitsdatum oder bei scobjDateNoSerCheck sind beide Bereiche zulaessig.<br>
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
      iProblemCode = pruefeLomLaenge (strLom, 12);
      if (iProblemCode != 0) return iProblemCode;

   // 12 Stellen
      int iYear = Integer.parseInt (strLom.substring (0,2));
      boolean bPermitOld = false, bPermitNew = false;
      // With no date or the no-check date, both ranges 1-42 and 50 and above are allowed; 00 and
      // 43-49 are always rejected.
      if (objdatGueltigkeit == null || objdatGueltigkeit.equals (LomCoder2.scobjDateNoSerCheck)) {
         bPermitOld = bPermitNew = true;
      }
      else {
         // Exactly one of old or new is set here, depending on whether the date lies before 1
         // January 2011.
         bPermitOld |= objdatGueltigkeit.before (scobjData01012011); // neue Errichtungsdatumsplausi
         bPermitNew |= !(objdatGueltigkeit.before (scobjData01012011)); // neue Errichtungsdatumsplausi
      }
      if ((bPermitOld && iYear >= 1 && iYear <= 42) || (bPermitNew && iYear >= 50)) {
         if (objBaueLom (objLom, strLom,getCountryCode())) return 0;
         else return -7; // Fehler beim Bauen des LOM
      }
      else return -12;
   }



   /**
    * Erzeugt aus einem vom Clearing Haus gelieferten LOM eine für das Land typische Darstellung.
    * @param objLom der für das Land zu interpretierende LOM.
    * @return die für dieses Land typische LOM-Anzeige.
    */
   protected String decodeLomDigits (LomNumber objLom) {
      String strTemp = sstrToString (objLom).substring (3); // ohne Kennziffer
      return getCountryId() +
                ' ' + strTemp.substring (0,3) +
                ' ' + strTemp.substring (3,8) +
                ' ' + strTemp.substring (8,12);
   } // decodeLomDigits


   /** Diese Methode liefert true zurueck. Rumänien hat eine Prüfziffer.<br>
    *
    */
   public boolean hasCheckdigit() { return true; }


} // class Lom_RO
