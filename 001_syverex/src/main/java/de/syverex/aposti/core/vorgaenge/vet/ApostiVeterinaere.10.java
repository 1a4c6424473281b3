package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.db.DataTable;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class ApostiVeterinaere
extends ClientStatic
{
  private String strThisDatabasePrefix;
  /**
   * Holds the last number handed out by getNaechsteLfdNr; it is overwritten on every call.
   */
  private short shortThisNewLfdNr = -1;
  private MeldefristVeterinaere objThisMeldefristen;


  /**
   * Prüft, ob zur BNR der Meldung am Ereignistag eine BTR_Z-Zuordnung
   * zu einem Betrieb existiert, dessen LOMS-Eintrag für die LOM UN = 1 hat.
   */
  private boolean existsLOMSinUN (TiermeldungMitStammdaten objStammdaten)
  throws ApostiException
  {
    if (objStammdaten == null)
      return false;

      BigDecimal bnr = objStammdaten.getBnr ();
      BigDecimal lom = objStammdaten.getLom ();

      Calendar objCalendar = Calendar.getInstance ();

      // The same one-day window on the event date as in existsHaltungInUN. The BNR is bound four
      // times, so it can stand in either column of the assignment and the LOMS row may belong to
      // either side.
      objCalendar.setTimeInMillis (objStammdaten.getEreignisdatum ().getTime ());
      Timestamp dzuoVon = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());
      objCalendar.add (Calendar.DATE, 1);
      Timestamp dzuoBis = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());

      Date ereignisTag = objStammdaten.getEreignisdatum ();

      String sql = " select count(*) as ANZAHL"
        + "   from " + strThisDatabasePrefix + "BTR_Z z, " + strThisDatabasePrefix + "LOMS l"
        + "  where z.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        + "    and z.TYP_ZUO = 1"
        + "    and z.DZUO_VON <= ? and ? < z.DZUO_BIS"
        + "    and ("
        + "        (l.BNR15 = z.BNR15_P and z.BNR15_P = ?)"
        + "     or (l.BNR15 = z.BNR15_C and z.BNR15_C = ?)"
        + "     or (l.BNR15 = z.BNR15_C and z.BNR15_P = ?)"
        + "     or (l.BNR15 = z.BNR15_P and z.BNR15_C = ?)"
        + "    )"
        // Der LOMS-Eintrag muss aktuell sein
        + "    and l.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        // LOM im Bereich, UN = 1, spätestens am Ereignistag gültig
        + "    and l.LOMS_UG <= ? and ? <= l.LOMS_OG"
        + "    and l.LOMS_UN = 1"
        + "    and l.LOMS_DAT <= ? "
        + getDatabase ().getDbJunction ().strForFetchOnly ();

      try
      {
        getLogManager ().logDebug ("ApostiVeterinaere.existsLOMSinUN(" + objStammdaten + ")"
          + " SELECT: " + sql);

        PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);

        pststm.setTimestamp (1, dzuoVon);
        pststm.setTimestamp (2, dzuoBis);
        pststm.setBigDecimal (3, bnr);
        pststm.setBigDecimal (4, bnr);
        pststm.setBigDecimal (5, bnr);
        pststm.setBigDecimal (6, bnr);
        pststm.setBigDecimal (7, lom);
        pststm.setBigDecimal (8, lom);
        pststm.setDate (9, ereignisTag);

        ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

        int intCnt = 0;

        if (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.existsLOMSinUN()"))
          intCnt = rst.getInt (1);

        rst.close ();
        rst = null;

        getLogManager ().logDebug ("ApostiVeterinaere.existsLOMSinUN() liefert "
          + intCnt + " Eintr" + (intCnt == 1 ? "ag" : "äge"));

        return (intCnt > 0);
      }
      catch (SQLException se)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsLOMSinUN() SQLException: $MESSAGE$", se
          , 2);
      }
      catch (Exception exc)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsLOMSinUN() Exception: $MESSAGE$", exc
          , 2);
      }
  }

  /**
   * Prüft, ob BRT_Z-Einträge existieren, die zur Betriebsnummer der
   * übergebenen Haltung gehören UND im Ereigniszeitraum liegen.
   *
   * @param objHaltung   Objekt Haltung, für den gerade Vorgänge ermittelt werden.
   * @param objBvdTest   Objekt BVD-Test, für das gerade Vorg. ermittelt werden.
   */
  private boolean existsHaltungInUN (Haltung objHaltung, BvdTest objBvdTest)
  throws ApostiException
  {
    if (objHaltung == null)
      return false;

    if (objBvdTest == null)
      return false;

      Tiermeldung objZugang = objHaltung.objThisStationZugang;
      Tiermeldung objAbgang = objHaltung.objThisStationAbgang;

      Date datBis = null;

      if (objAbgang != null)
        datBis = objAbgang.getEreignisdatum ();

      // A missing Abgang or a missing Abgang date both count as an ongoing stay.
      if (datBis == null)
        datBis = new Date (System.currentTimeMillis ());

      Date datZugang = objZugang.getEreignisdatum ();

      Calendar objCalendar = Calendar.getInstance ();

      // The window runs from midnight of the event day to the next day; an assignment counts if it
      // overlaps this day (DZUO_VON <= start < DZUO_BIS).
      objCalendar.setTimeInMillis (objBvdTest.getEreignisdatum ().getTime ());
      Timestamp dzuoVon = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());
      objCalendar.add (Calendar.DATE, 1);
      Timestamp dzuoBis = HitSimpleDTS.sobjSqlTimestamp (objCalendar.getTimeInMillis ());

      Date ereignisTag = objBvdTest.getEreignisdatum ();
      BigDecimal bnrTest = objBvdTest.getBnr ();
      BigDecimal bnrZugang = objZugang.getBnr ();

      // The test must lie within the stay, from the Zugang date up to the Abgang date or today if
      // there is no Abgang. Both boundary days are included.
      if (ereignisTag.before (datZugang))
        return false;

      if (ereignisTag.after (datBis))
        return false;

      // If the BNR matches the Zugang directly, no database query is needed.
      if (bnrTest.equals (bnrZugang))
        return true;

      String sql = " select count(*) as ANZAHL"
        + "   from " + strThisDatabasePrefix + "BTR_Z z"
        + "  where z.SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
        + "    and z.TYP_ZUO = 1"
        + "    and z.DZUO_VON <= ? and ? < z.DZUO_BIS"
        + "    and ("
        + "        (? = z.BNR15_P and z.BNR15_P = ?)"
        + "     or (? = z.BNR15_C and z.BNR15_C = ?)"
        + "     or (? = z.BNR15_C and z.BNR15_P = ?)"
        + "     or (? = z.BNR15_P and z.BNR15_C = ?)"
        + "    ) "
        + getDatabase ().getDbJunction ().strForFetchOnly ();

      try
      {
        getLogManager ().logDebug ("existsHaltungInUN(" + objHaltung + "," + objBvdTest + ")"
          + " SELECT: " + sql);

        PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);

        pststm.setTimestamp (1, dzuoVon);
        pststm.setTimestamp (2, dzuoBis);
        pststm.setBigDecimal (3, bnrTest);
        pststm.setBigDecimal (4, bnrZugang);
        pststm.setBigDecimal (5, bnrTest);
        pststm.setBigDecimal (6, bnrZugang);
        pststm.setBigDecimal (7, bnrTest);
        pststm.setBigDecimal (8, bnrZugang);
        pststm.setBigDecimal (9, bnrTest);
        pststm.setBigDecimal (10, bnrZugang);

        ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

        int intCnt = 0;

        if (getDatabase ().getProfiledNextResult (rst, "existsHaltungInUN()"))
          intCnt = rst.getInt (1);

        rst.close ();
        rst = null;

        getLogManager ().logDebug ("ApostiVeterinaere.existsHaltungInUN() liefert "
          + intCnt + " Eintr" + (intCnt == 1 ? "ag" : "äge"));

        return (intCnt > 0);
      }
      catch (SQLException se)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsHaltungInUN() SQLException: $MESSAGE$", se
          , 2);
      }
      catch (Exception exc)
      {
        throw new ApostiException ("[ApostiVeterinaere]"
          + " existsHaltungInUN() Exception: $MESSAGE$", exc
          , 2);
      }
  }


  /**
   * Prüft, ob die BNR des BVD-Tests über BTR_N-Einträge mit der BNR
   * des Zugangs der Haltung verbunden ist.
   *
   * @param objHaltung   enthält die Zugangsmeldung, deren BNR Ausgangspunkt ist.
   * @param objBvdTest   liefert BNR und Ereignisdatum für die Suche.
   * @return             -1, wenn die BNR des BVD-Tests unter den Vorgängern liegt,
   *                     1, wenn sie unter den Nachfolgern liegt,
   *                     sonst 0.
   */
  private int existsBTRNfuerBVD (Haltung objHaltung, BvdTest objBvdTest)
  throws ApostiException
  {
      if (objHaltung == null)
        return 0;

      if (objBvdTest == null)
        return 0;

      // No null check is made here: the Haltung must have a Zugang station.
      BigDecimal tierIdAlt = objHaltung.objThisStationZugang.getBnr ();

      getLogManager ().logDebug ("existsBTRNfuerBVD(" + objBvdTest + ") \"rückwärts\"");

      // Vorgänger der Zugangs-BNR vor dem BVD-Ereignisdatum
      ArrayBuffer lstBTRN = getBtrnList (tierIdAlt, objBvdTest.getEreignisdatum (), false);
      // The backward search is checked first, so a BNR found in both directions gives -1.
      if(lstBTRN.contains(objBvdTest.getBnr ()))
        return -1;

      getLogManager ().logDebug ("existsBTRNfuerBVD(" + objBvdTest + ") \"vorwärts\"");

      // Nachfolger der Zugangs-BNR ab dem BVD-Ereignisdatum
      lstBTRN = getBtrnList (tierIdAlt, objBvdTest.getEreignisdatum (), true);
      if(lstBTRN.contains(objBvdTest.getBnr ()))
        return 1;

      return 0;
  }


  /**
   * Liefert alle über BTR_N erreichbaren Betriebsnummern ab der
   * übergebenen BNR, vorwärts (Nachfolger) oder rückwärts (Vorgänger).
   */
  private ArrayBuffer getBtrnList (BigDecimal tierIdAlt, Date objZuDatum, boolean reverse)
  throws ApostiException
  {
    HashMap lstFound = new HashMap ();
    return getBtrnListRecursive (tierIdAlt, objZuDatum, reverse, lstFound);
  }


  /**
   * Die eigentliche Logik zum traversieren des BTR_N-Baums.<br>
   * Diese wird auch rekursiv aufgerufen mit dem selben HashMap Object.
   */
  private ArrayBuffer getBtrnListRecursive (BigDecimal tierIdAlt, Date objZuDatum, boolean reverse, HashMap map)
  throws ApostiException
  {
    ArrayBuffer lstResult = new ArrayBuffer ();

    if (tierIdAlt == null)
      return lstResult;

    if(objZuDatum == null)
      return lstResult;

    String sqlOlder =
        " select distinct BNR15_V,DNAC_VON,BNR15_N"
      + "   from " + strThisDatabasePrefix + "BTR_N"
      + "  where SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
      + "    and BNR15_N = ?"
      + "    and DNAC_VON < ? order by DNAC_VON desc,BNR15_N "
      + getDatabase ().getDbJunction ().strForFetchOnly ();
    String sqlNewer =
        " select distinct BNR15_N,DNAC_VON"
      + "   from " + strThisDatabasePrefix + "BTR_N"
      + "  where SYS_BIS = " + getDatabase ().getDbJunction ().strOFFEN_HK ()
      + "    and BNR15_V = ?"
      + "    and DNAC_VON >= ? order by DNAC_VON asc,BNR15_N "
      + getDatabase ().getDbJunction ().strForFetchOnly ();

    try
    {
      // reverse == true means forward (successors, DNAC_VON >= date). false means backward
      // (predecessors, DNAC_VON < date). The flag name and the query names are reversed compared
      // with the direction.
      String sql = reverse ? sqlNewer : sqlOlder;
      getLogManager ().logDebug ("getBtrnList(" + tierIdAlt + "," + objZuDatum + ","
          + (reverse ? "vorwärts" : "rückwärts") + ") - SELECT: " + sql);

      PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_TIERMELD", sql);
      pststm.setBigDecimal (1, tierIdAlt);
      pststm.setDate (2, objZuDatum);

      ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

      // Ergebnis zwischenspeichern, bevor rekursiv weiter gesucht wird
      ArrayBuffer lstHelp = new ArrayBuffer ();
      while (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.getBtrnList()"))
      {
        BigDecimal objResult1 = rst.getBigDecimal (1); // BNR15
        Date objResult2 = rst.getDate (2);

        // The key combines BNR and date, so the same BNR reached through a different date is
        // followed again. The map is shared across the whole recursion and stops cycles in BTR_N.
        String mapKey = objResult1+"|"+ objResult2;

        if (map.containsKey (mapKey))
          continue;

        lstHelp.add (new Object[] { objResult1, objResult2 });
        map.put (mapKey, mapKey);
      }

      rst.close ();
      rst      = null;


      Iterator iter = lstHelp.iterator ();
      while (iter.hasNext ())
      {
        Object[] row = (Object[]) iter.next ();

        BigDecimal lomNeu = (BigDecimal) row[0];
        Date objZuDatum2  = (Date) row[1];

        // gefundene BNR übernehmen und von dort aus weitersuchen
        lstResult.add (lomNeu);
        // Depth first: each BNR found is followed by its own predecessors or successors, using the
        // date of that link as the new cut-off.
        lstResult.addAll (getBtrnListRecursive (lomNeu, objZuDatum2, reverse, map));
      }

      lstHelp.clear ();
      lstHelp = null;
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getBtrnList() SQLException: $MESSAGE$", se
        , 2);
    }
    catch (Exception exc)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getBtrnList() Exception: $MESSAGE$", exc
        , 2);
    }

    return lstResult;
  }


  /**
   * Legt einen neuen Vet-Vorgang ohne Kommentar an; das Ereignisdatum
   * entspricht dem Vorgangsdatum.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit,  Tiermeldung objTierMeldung)
    throws ApostiException
  {
    neuerVorgang (objSrc, plausiKonst, vorgangSeit, objTierMeldung, vorgangSeit, null);
  }


  /**
   * Legt einen neuen Vet-Vorgang mit Kommentar an; das Ereignisdatum
   * entspricht dem Vorgangsdatum.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit,  Tiermeldung objTierMeldung, String comment)
    throws ApostiException
  {
    neuerVorgang (objSrc, plausiKonst, vorgangSeit, objTierMeldung, vorgangSeit, comment);
  }


  /**
   * Legt einen neuen Vet-Vorgang zur Tiermeldung an, sofern er nicht zu alt
   * ist und die Meldefrist abgelaufen ist; sonst wird die Meldung auf
   * Wiedervorlage gesetzt.
   */
  protected void neuerVorgang (Tierdaten objSrc, int plausiKonst,
    Date vorgangSeit, Tiermeldung objTierMeldung, Date ereignisdatum, String comment)
    throws ApostiException
  {
      int plausiNr = HitPlausi.sintGetPlausiNrForConst (plausiKonst);

      // objSrc is used in the message and must not be null here.
      if (objTierMeldung == null)
        throw new ApostiException ("Ein neuer Vet_Vorg"
          + " (Plausi " + plausiNr + ") zur LOM " + objSrc.getLom ()
          + " ohne Tiermeldung ist nicht möglich!"
          , 2);

      // Alte Vorgänge ignorieren
      if (vorgangSeit.before (getParams ().getVetMeldStart ()))
      {
        getLogManager ().logImportant ("Vet_Vorg (Plausi " + plausiNr + ")"
          + " zu alt: Datum=" + vorgangSeit + ", Meldung=" + objTierMeldung);

        return;
      }


      // Frist mit der Meldefrist vergleichen
      Date frist = null;

      // Plausis mit eigener Meldefrist je Betrieb
      if (plausiKonst == 7850 || plausiKonst == 7865 || plausiKonst == 7866
        || plausiKonst == 7895 || plausiKonst == 7897 || plausiKonst == 7899)
        frist = objThisMeldefristen.getMeldefristDate (objTierMeldung.getBnr(), plausiKonst);

      if (frist == null) // allgemeine Meldefrist
        frist = getMeldefrist (plausiKonst);

      // The later of the process date and the event date decides. A process is only created once
      // that date is on or before the deadline; otherwise the notification is put back for
      // resubmission with value 1.
      if (Util.getMaxDate(vorgangSeit, ereignisdatum).getTime () > frist.getTime ())
      {
        // Meldefrist noch nicht abgelaufen: auf Wiedervorlage setzen
        objSrc.getWiedervorlageTierbetr ().add (objTierMeldung, 1);

        getLogManager ().logDebug ("Wiedervorlage für LOM " + objSrc.getLom ()
          + " für Plausi " + plausiNr + " (Vorgang erst für Meldungen <= " + frist + ")");

        return;
      }

      Vet_Vorg objVorgang = new Vet_Vorg (objTierMeldung.getLom ());

      objVorgang.setTiermeldung ((short) plausiNr
        , DataTable.getSchwere ((short) plausiNr, (short) HitPlausi.sintGetPlausiSchwereForConst (plausiKonst))
        , objTierMeldung);

      objVorgang.setVetVorgDat (vorgangSeit);

      if (comment != null)
        objVorgang.setKommentar (comment.trim ());

      getLogManager ().logDebug ("Neuer Vet_Vorg angelegt: " + objVorgang.toString ());

      objSrc.addVetVorg (objVorgang);
  }


  /**
   * Liefert die naechste LfdNr, die fuer ein neues Objekt
   * zu dieser LOM benoetigt wird.
   *
   * @param   lom  long (als BigDecimal), enthaelt <b>Betriebsnummer (LOM)</b>
   *               des Vorgangsempfaengers bzw. die LOM des Betriebs.
   *
   * @return         <code>short</code>, die naechste freie LfdNr des Vorgangs
   *
   */
  protected short getNaechsteLfdNr (BigDecimal lom)
  throws ApostiException
  {
    String sql = "select max(VORGLFN) from " + strThisDatabasePrefix + "VET_VORG"
      + " where LOM = ? "
      + getDatabase ().getDbJunction ().strForFetchOnly ();

    try
    {
      PreparedStatement pststm = getDatabase ().getPreparedStatement ("CON_VETVORG", sql);
      pststm.setBigDecimal (1, lom);

      ResultSet rst = getDatabase ().executeProfiledQuery (pststm, sql);

      if (getDatabase ().getProfiledNextResult (rst, "ApostiVeterinaere.getNaechsteLfdNr()"))
      {
        // Returns max(VORGLFN)+1, or 1 if the LOM has no entries yet (NULL maximum). This is a
        // read with no lock, so two concurrent callers can get the same number. If the stored
        // maximum is already 32767, the short overflows to -32768.
        shortThisNewLfdNr = rst.getShort (1);
        if (rst.wasNull ())
          shortThisNewLfdNr = 0;
      }
      else
        shortThisNewLfdNr = 0;

      rst.close ();
      rst = null;
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getNaechsteLfdNr() SQLException: $MESSAGE$", se
        , 2);
    }
    catch (Exception exc)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " getNaechsteLfdNr() Exception: $MESSAGE$", exc
        , 2);
    }

    shortThisNewLfdNr++;

    getLogManager ().logDebug ("Nächste neue LfdNr für LOM " + lom + ": " + shortThisNewLfdNr);

    return shortThisNewLfdNr;
  }


  /**
   * Gleicht die berechneten Vet-Vorgänge mit den gespeicherten ab,
   * storniert die nicht mehr berechneten und fügt die neuen ein.
   *
   * @param objSrc   Tierdaten mit den berechneten Vorgängen.
   */
  private void verarbeiteVorgaenge (Tierdaten objSrc)
  throws ApostiException
  {
    BigDecimal lom        = objSrc.getLom ();
    ArrayBuffer vsActual = objSrc.getVorgaengeVet ();

    try
    {
      // LOMs der Vorgänge, die nicht zur eigenen LOM gehören
      ArrayBuffer vsFremd = new ArrayBuffer (0);

      getLogManager ().logInfo (vsActual.size () + " Vorgänge zu verarbeiten.");
      for (int i = 0; i < vsActual.size (); i++)
      {
        Vet_Vorg objVorgang = (Vet_Vorg) vsActual.get (i);
        // compareTo is used instead of equals because BigDecimal.equals also compares the scale
        // (1.0 is not equal to 1).
        if (objVorgang.getLom ().compareTo (lom) != 0)
          vsFremd.add (objVorgang.getLom ());
        getLogManager ().logInfo ("VET_VORG: " + objVorgang);
        getStatistik ().incVetCalculated (objVorgang.getPlausiNr ());
      }

      //
      // Zur Werteangleichung mit den alten Werten zurueckgegebene Vorgaenge
      // bereinigen, also wenn genau dieser Vorgang schon existiert soll diese
      // nicht neu eingefuegt werden und die bisherige Id verwendet werden.
      //
      ArrayBuffer vsCompare = vsActual;
      boolean hasCommit     = false;

      // Stored entries are compared only if they are to be read or no entry file name is set;
      // otherwise every computed entry is inserted without checking for duplicates.
      if (getParams ().hasToReadVetVorgs ()
        || (! getParams ().hasVetVorgFilename ()))
      {
        // Stored entries of the foreign LOMs are added too, so that computed entries filed under
        // another LOM can also be matched. A LOM listed more than once in vsFremd is read more
        // than once.
        ArrayBuffer vsOld  = getVetVorgs (lom);
        for (int i = 0; i < vsFremd.size (); i++)
          vsOld.addAll (getVetVorgs ((BigDecimal) vsFremd.get (i)));

        Vet_Vorg objVV;

        int intSizeNew      = vsActual.size ();
        int intSizeOld      = vsOld.size ();

        for (int i = 0; i < intSizeOld; i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          getLogManager ().logInfo ("ALT: " + objVV.toString ());
          getStatistik ().incVetOld (objVV.getPlausiNr ());
        }

        int index;
        for (int i = 0; i < intSizeNew; i++)
        {
          objVV = (Vet_Vorg) vsActual.get (i);
          index = vsOld.indexOf (objVV);

          getLogManager ().logDebug ("Vergleich berechneter Vorgang '"
            + objVV + "' mit alten: "
            + ((index == -1) ? "nicht gefunden" : ("an Position " + index)));

          if (index != -1)
          {
            Vet_Vorg oldVorg = (Vet_Vorg) vsOld.get (index);

            objVV.setLfdNr (oldVorg.getLfdNr ());

            // Removes the matched entry from both lists so it is neither inserted again nor
            // cancelled; the new entry takes over the sequence number of the stored one. Because
            // vsCompare is the same list object as vsActual, only the new entries are left for the
            // insert loop.
            vsActual.remove (i);
            vsOld.remove (index);

            intSizeNew = vsActual.size ();

            // After removing element i the indices shift and intSizeNew has changed, so the scan
            // starts over from position 0. With n new entries and m matches this is at most about
            // n*m comparisons.
            i = -1; // beim naechsten Schleifendurchlauf ist i == 0

            getLogManager ().logImportant ("VET_VORG EXISTIERT BEREITS:"
              + " Plausi=" + oldVorg.getPlausiNr ()
              + " für " + oldVorg.getTiermeldung ());
          }
          else
            getLogManager ().logInfo ("NEUER VET_VORG: " + objVV);
        }
        //
        // was nun noch in vsOld steht, muss storniert werden ...
        //
        getLogManager ().logInfo (vsOld.size () + " alte Vorgänge"
            + " zum echten Stornieren.");
        for (int i = 0; i < vsOld.size (); i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          getLogManager ().logInfo ("ALT: " + objVV.toString ());
        }

        // This runs before the cancel loop, while vsOld still holds every stored entry that was
        // not matched, so statuses can be taken over before those entries are cancelled.
        uebertrageStatiGleichartigerVorgaenge (vsActual, vsOld);

        // die übrigen alten Vorgänge stornieren
        for (int i = 0; i < vsOld.size (); i++)
        {
          objVV = (Vet_Vorg) vsOld.get (i);
          storniereVorgang (objVV);

          hasCommit = true;

          getStatistik ().incVetStorno (objVV.getPlausiNr ());
        }
      }
      else
        getLogManager ().logImportant ("LOM " + lom
          + " ohne Abgleich mit alten Vet_Vorgs!");


      getLogManager ().logInfo (vsCompare.size () + " berechnete"
          + " Vorgänge zum Einfügen");
      for (int i = 0; i < vsCompare.size (); i++)
      {
          getLogManager ().logInfo ("NEU: " + vsCompare.get (i).toString ());
      }
      for (int i = 0; i < vsCompare.size (); i++)
      {
        Vet_Vorg vorg = (Vet_Vorg) vsCompare.get (i);
        fuegeVorgangEin (vorg);

        hasCommit = true;

        getStatistik ().incVetInsert (vorg.getPlausiNr ());
      }

      // The commit runs once for the whole LOM. hasCommit is only true if at least one entry was
      // cancelled or inserted.
      commitVorgang (lom, hasCommit, false);
    }
    catch (SQLException se)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " verarbeiteVorgaenge(" + lom + ", " + vsActual.size () + " Vorgänge) SQLException: $MESSAGE$"
        , se, 2);
    }
    catch (ClassNotFoundException cfne)
    {
      throw new ApostiException ("[ApostiVeterinaere]"
        + " verarbeiteVorgaenge(" + lom + ", " + vsActual.size () + " Vorgänge) ClassNotFoundException: $MESSAGE$"
        , cfne, 2);
    }
  }

}
