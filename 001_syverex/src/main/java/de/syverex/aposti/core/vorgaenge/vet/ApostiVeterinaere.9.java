package de.syverex.aposti.core.vorgaenge.vet;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.FiktiveMeldung;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.core.meldungen.rind.Abgang;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.ZoonoseTbcRind;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgang;
import de.syverex.aposti.core.vorgaenge.vvvo.Vorgangsliste;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Client-seitige Verarbeitung von Veterin&auml;rvorg&auml;ngen.
 */
public class ApostiVeterinaere extends ClientStatic
{
  // ZO_TB_RIND
  private static final Date ZO_TBC_RIND_START_DATE = HitConsts.scobjData01012010;


  // Nirvana-Tiere
  public static final Date FRIST_NIRVANA_TIERE_START_DATE1 = HitConsts.scobjData01012013;
  public static final Date FRIST_NIRVANA_TIERE_START_DATE2 = HitConsts.scobjData01082020;


  // Allgemeines
  private String strThisDatabasePrefix;
  private Timestamp objThisApostiStartTS = null;


  /**
   * Vorg&auml;nge zu ZO_TB_RIND.<br>
   * Nur wenn mindestens ein Test ab ZO_TBC_RIND_START_DATE existiert. F&uuml;r den ersten
   * positiven Hauttest wird ein Vorgang erzeugt (ggf. zus&auml;tzlich f&uuml;r den Betrieb der
   * gew&auml;hlten Haltung), f&uuml;r den ersten positiven Bluttest ebenfalls.
   */
  private void processZO_TB_RIND(Tierdaten objData) throws ApostiException
  {
    getLogManager().logInfo("ZO_TB_RIND-Pr\u00fcfung f\u00fcr LOM "+objData.getLom()+" ...");

    ArrayBuffer objZotbrinList = objData.getZOTBRINDs();
    if (objZotbrinList.size()==0)
      return;

    Date objStartDate = ZO_TBC_RIND_START_DATE;
    ZoonoseTbcRind objZotbrind;
    boolean bPositiv = false;
    // The loop stops at the first test dated on or after the start date. Tests without an event
    // date never count.
    for ( int j=0; j<objZotbrinList.size(); j++ )
    {
      objZotbrind = (ZoonoseTbcRind)objZotbrinList.get(j);
      if (null != objZotbrind.getEreignisdatum())
        bPositiv |= !objZotbrind.getEreignisdatum().before(objStartDate);
      if (bPositiv)
        break;
    }
    if ( !bPositiv )
    {
      getLogManager().logWarning("Pr\u00fcfung f\u00fcr ZO_TB_RIND ignoriert, da kein Test ab "+objStartDate+".");
      return;
    }


    ArrayBuffer objTnbehList = objData.getHaltungenVeterinaere();


    /*
     * Regel:
     * Die erste akzeptierte Haltung wird genommen; eine sp&auml;tere ersetzt sie, wenn sie
     * l&auml;nger dauert und h&ouml;chstens 30 Tage vor heute endete.
     */
    Haltung objTnbeh;
    class Haltedauer
    {
      public Haltung objHaltung;
      public int intTage;
      public Date objEndeDat;
    }
    Haltedauer objLong = null;
    Date objHeute = HitSimpleDTS.sobjSqlDateHeute();

    getLogManager().logInfo("HALTUNGEN:");
    for ( int j=0; j<objTnbehList.size(); j++ )
    {
      objTnbeh = (Haltung)objTnbehList.get(j);

      // Only station holdings with an entry report are candidates. EtikTyp 3 is only logged as
      // ended, and every other type is skipped.
      if ( objTnbeh.intThisEtikTyp==2 &&
           objTnbeh.intThisHaltTyp==5 &&
           null!=objTnbeh.objThisStationZugang)
      {
        getLogManager().logInfo("ACCEPT: "+objTnbeh.toString());
        Haltedauer objCurr = new Haltedauer();
        objCurr.objHaltung = objTnbeh;

        if (null==objTnbeh.objThisStationAbgang)
          objCurr.objEndeDat = objHeute;
        else
          objCurr.objEndeDat = objTnbeh.objThisStationAbgang.getEreignisdatum();
        // The duration runs from station entry to station exit, or to today while the holding is
        // still open. intTageBisHeute is 0 for an open holding, so an open holding always passes
        // the 30-day check.
        objCurr.intTage = HitSimpleDTS.sintTagesDiffenenz(objTnbeh.objThisStationZugang.getEreignisdatum(),objCurr.objEndeDat);

        int intTageBisHeute = HitSimpleDTS.sintTagesDiffenenz(objCurr.objEndeDat,objHeute);

        if (null==objLong)
          objLong = objCurr;

        else if (intTageBisHeute<=30   && objLong.intTage<objCurr.intTage)
          objLong=objCurr;
      }
      else if ( objTnbeh.intThisEtikTyp==3)
        getLogManager().logInfo(" ENDED: "+objTnbeh.toString());
      else
        getLogManager().logInfo("IGNORE: "+objTnbeh.toString());
    }

    Tiermeldung objLastJr = null;
    if (null!=objLong)
    {
      objLastJr = objLong.objHaltung.objThisStationAbgang;
      if (null==objLastJr) // Noch aktiv: Zugangsmeldung verwenden
        objLastJr = objLong.objHaltung.objThisStationZugang;

    }


    /*
     * Erzeugen der ZO_TB_RIND-Vorg&auml;nge.
     */
    boolean bVorgang9697 = false, bVorgang9597 = false;
    for (int j=0; j<objZotbrinList.size(); j++)
    {
      objZotbrind = (ZoonoseTbcRind)objZotbrinList.get(j);
      if (null==objZotbrind.getEreignisdatum() || objZotbrind.getEreignisdatum().before(objStartDate))
        continue;

      // The non-short-circuit & evaluates getMethodeVorgang() even when the test is not positive.
      // Each flag limits the output to the first matching test in list order, one skin test and
      // one blood test.
      if ( !bVorgang9697 && objZotbrind.isPositiv(true) &
            objZotbrind.getMethodeVorgang()==1 )
      {
        getLogManager().logInfo("Vorgang 9697 f\u00fcr ZO_TB_RIND: "+objZotbrind.toString());
        neuerVorgang(objData,7919,
                     objZotbrind.getEreignisdatum(),
                     objZotbrind);

        // The second Vorgang is added only when the chosen holding's report is at a different
        // establishment than the test, so the same Vorgang is not created twice for the same
        // establishment.
        if (null!=objLastJr && objLastJr.getBnr()!=objZotbrind.getBnr())
          neuerVorgang(objData,7919,
                       objZotbrind.getEreignisdatum(),
                       objLastJr);// ...und am Betrieb der gew&auml;hlten Haltung

        bVorgang9697 = true;
      }
      if ( !bVorgang9597 && objZotbrind.isPositiv(false) &
            objZotbrind.getMethodeVorgang()==2 )
      {
        getLogManager().logInfo("Vorgang 9597 f\u00fcr ZO_TB_RIND: "+objZotbrind.toString());
        neuerVorgang(objData,7839,
                     objZotbrind.getEreignisdatum(),
                     objZotbrind);

        bVorgang9597 = true;
      }
    }
  }


  // Fristen f&uuml;r Nirvana-Tiere, beim ersten Aufruf von processNirvana() berechnet.
  private Date objThisNirvanaLimit1 = null;
  private Date objThisNirvanaLimit2 = null;
  private Date objThisNirvanaStart1 = null;
  private Date objThisNirvanaStart2 = null;

  /**
   * Nirvana-Tiere: F&uuml;r Abgangs- und Todesmeldungen aus den VVVO-Vorg&auml;ngen 9019 und 9371
   * werden Vorg&auml;nge erzeugt, wenn das Ereignis l&auml;nger als die jeweilige Frist
   * (100 bzw. 30 Tage) zur&uuml;ckliegt.
   */
  private void processNirvana(Tierdaten objData) throws ApostiException
  {
    Vorgangsliste objVvvoVorgaenge = objData.getVorgaengeVVVO();
    // Error level 2. The VVVO Vorgänge must be computed earlier in the run because the Nirvana
    // candidates are read from them.
    if (null==objVvvoVorgaenge)
      throw new ApostiException("Die VVVO-Vorg\u00e4nge m\u00fcssen berechnet sein, bevor f\u00fcr Nirvana-Tiere Veterin\u00e4rvorg\u00e4nge erzeugt werden k\u00f6nnen!!! (Aposti-Konfig pr\u00fcfen)",2);

    Vorgang objVvvoVorgang;
    ArrayBuffer objNirvanaTiere = new ArrayBuffer();// [ TierMeldRef,...]
    for ( int i=0; i<objVvvoVorgaenge.size(); i++ )
    {
      objVvvoVorgang = objVvvoVorgaenge.get(i);
      for ( int j=0; j<objVvvoVorgang.getNumTierMeldRefs(); j++ )
      {
        TierMeldRef objMeldRef = objVvvoVorgang.getTierMeldRef(j);
        switch (objMeldRef.getPlausiNr())
        {
          case 9019:
          case 9371:
            objNirvanaTiere.add(objMeldRef);
            break;
          default:
            break;
        }
      }
    }
    if ( 0 == objNirvanaTiere.size() )
      return;


    // These limits are computed once per instance from objThisApostiStartTS and then reused for
    // every animal. If the start timestamp changes afterwards, the cached values go stale, and a
    // null start time makes this block throw.
    if ( null==objThisNirvanaLimit1 )
    {
      // Range #1 begins 100 days before FRIST_NIRVANA_TIERE_START_DATE1, so events that were
      // already 100 days old on that date are counted. The long literal keeps the product from
      // overflowing int: 100*24*3600*1000 is 8.64e9.
      objThisNirvanaStart1 = new Date(FRIST_NIRVANA_TIERE_START_DATE1.getTime()-  100*24*3600*1000L);
      // Each range start is clamped to the Aposti start time, so a run that starts before the
      // start date minus the deadline still gets a usable boundary and range #1 or #2 is never
      // empty in the wrong direction.
      objThisNirvanaStart1 = (objThisApostiStartTS.getTime() < objThisNirvanaStart1.getTime()) ? new Date(objThisApostiStartTS.getTime()) : objThisNirvanaStart1;
      objThisNirvanaStart2 = new Date(FRIST_NIRVANA_TIERE_START_DATE2.getTime()-   30*24*3600*1000L);
      objThisNirvanaStart2 = (objThisApostiStartTS.getTime() < objThisNirvanaStart2.getTime()) ? new Date(objThisApostiStartTS.getTime()) : objThisNirvanaStart2;
      objThisNirvanaLimit1 = new Date(objThisApostiStartTS.getTime()-100*24*3600*1000L);
      objThisNirvanaLimit2 = new Date(objThisApostiStartTS.getTime()-30*24*3600*1000L);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #0 bis "+objThisNirvanaStart1);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #1  ab "+objThisNirvanaStart1+" bis "+objThisNirvanaStart2);
      getLogManager().logInfo("Nirvana-Tiere # Bereich #2  ab "+objThisNirvanaStart2+" bis jetzt");
      getLogManager().logInfo("Nirvana-Tiere # Ereignisse vor "+objThisNirvanaLimit1+" (>= "+100+" Tage) bzw. "+objThisNirvanaLimit2+" (>= "+30+" Tage) anmeckern");
    }

    Tiermeldung objNirvana;
    Date objMeldung;
    for ( int j=0; j<objNirvanaTiere.size(); j++ )
    {
      objNirvana = ((TierMeldRef)objNirvanaTiere.get(j)).getTiermeldung();
      objMeldung = objNirvana.getEreignisdatum();

      boolean bIsNirvana;
      // Three ranges are checked: events before Start1 are ignored as too old. Events between
      // Start1 and Start2 are flagged after 100 days, and from Start2 on after 30 days. The
      // comparisons are strict, so an event exactly on a boundary falls into the later range.
      if (objMeldung.before(objThisNirvanaStart1))
      {
        bIsNirvana = false;
        getLogManager().logInfo("Nirvana-Tiere ZU ALT: "+objMeldung+" < "+objThisNirvanaStart1+" ["+FRIST_NIRVANA_TIERE_START_DATE1+"] -> "+bIsNirvana );
      }
      else if (objMeldung.before(objThisNirvanaStart2))
      {
        bIsNirvana = objMeldung.before(objThisNirvanaLimit1);
        getLogManager().logInfo("Nirvana-Tiere 100 Tage: ["+FRIST_NIRVANA_TIERE_START_DATE1+"] "+objThisNirvanaStart1+" <= "+objMeldung+" < "+objThisNirvanaStart2+" ["+FRIST_NIRVANA_TIERE_START_DATE2+"] -> "+bIsNirvana );
      }
      else
      {
        bIsNirvana = objMeldung.before(objThisNirvanaLimit2);
        getLogManager().logInfo("Nirvana-Tiere 30 Tage: ["+FRIST_NIRVANA_TIERE_START_DATE2+"] "+objThisNirvanaLimit2+" <= "+objMeldung+" -> "+bIsNirvana );
      }

      if (bIsNirvana)
      {
        int intVorgang = -1;

        if (objNirvana instanceof Abgang)
        {
          intVorgang = (objNirvana.isConfirmed() ? 7835 : 7833);
          // A nonzero BnrNB on the departure adds a fictitious slaughter report on that
          // establishment with the same event date, then gives it its own Vorgang 7837 ahead of
          // the departure Vorgang.
          BigDecimal objSchlacht = ((Abgang)objNirvana).getBnrNB();
          if ( null!=objSchlacht && !HitConsts.scobjDec0.equals(objSchlacht) )
          {
            FiktiveMeldung objSchlachtung = new FiktiveMeldung(getClientData());
            objSchlachtung.setLOM(((Abgang)objNirvana).getLom());
            objSchlachtung.setBnr(objSchlacht);
            objSchlachtung.setDate(objMeldung);
            objSchlachtung.setSysVon(((Abgang)objNirvana).getSysVon());

            neuerVorgang(objData,7837,objMeldung,objSchlachtung);
          }
        }
        else if (objNirvana instanceof Tod)    {intVorgang = (objNirvana.isConfirmed() ? 7836 : 7834); }

        // An event that is neither Abgang nor Tod reaches here with intVorgang -1.
        neuerVorgang(objData,intVorgang,objMeldung,objNirvana);
      }// if expired (Nirvana)
    }// for Nirvana-Tiere
  }


  private void analyzeNirvana(ArrayBuffer objNirvanaTiere)
  {
    if ( 0 == objNirvanaTiere.size() )
      return;

    Tiermeldung objNirvana;
    Date objMeldung;
    int intPlausi;
    for ( int j=0; j<objNirvanaTiere.size(); j++ )
    {
      objNirvana = ((TierMeldRef)objNirvanaTiere.get(j)).getTiermeldung();
      objMeldung = objNirvana.getEreignisdatum();

      // The whole days from event to Aposti start are truncated toward zero. For example, 36 hours
      // gives 1.
      int intDays = (int)(((long)objThisApostiStartTS.getTime() - (long)objMeldung.getTime())/(24*3600*1000L));

      intPlausi = -1;
      if (objNirvana instanceof Abgang)      { intPlausi = (objNirvana.isConfirmed() ? 7835 : 7833); }
      else if (objNirvana instanceof Tod)    { intPlausi = (objNirvana.isConfirmed() ? 7836 : 7834); }

      // A negative value, for neither Abgang nor Tod, is logged unchanged as -1 instead of being
      // mapped to a plausi number.
      int intPlausiNr = intPlausi<0 ? intPlausi : HitPlausi.sintGetPlausiNrForConst(intPlausi);

      getLogManager().logAlways("###NIRVANA###\t"+objNirvana.getLom()+";"+intPlausiNr+";"+intDays+";"+objMeldung);
    }
  }


  /*
   * Wiedervorlage: Das um intTage verschobene Datum wird in der Tabelle TIERBETR gespeichert.
   * Ist bereits ein Eintrag vorhanden (LOM + BNR15), so wird das Datum aktualisiert, wenn
   * das neue sp&auml;ter liegt.
   */
  protected void processWiedervorlage(Tiermeldung objMeldung, int intTage) throws ApostiException
  {
    if (null==objMeldung)
      return;

    // Zero and negative offsets are rejected, which keeps each resubmission date at least one day
    // after the Aposti start.
    if (1>intTage)
      throw new IllegalArgumentException("Nur positive Werte zul\u00e4ssig.");

    String SQL_SELECT = "select DATA_VON from "+strThisDatabasePrefix+"TIERBETR where LOM = ? and BNR15 = ? order by DATA_VON desc";
    String SQL_INSERT = "insert into "+strThisDatabasePrefix+"TIERBETR(BNR15,LOM,DATA_VON,SYS_CLUST) VALUES (?,?,?,?)";
    String SQL_UPDATE = "update "+strThisDatabasePrefix+"TIERBETR set DATA_VON = ? where LOM = ? and BNR15 = ?";
    try
    {
      PreparedStatement objUpdate = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_UPDATE);
      PreparedStatement objInsert = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_INSERT);
      PreparedStatement objSelect = getDatabase().getPreparedStatement("CON_TIERBETR",SQL_SELECT);


      // BNR15 keeps only the first five digits of the Bnr and pads them with ten zeros, so every
      // Bnr sharing those five leading digits maps to the same TIERBETR row. Example:
      // 276091234567890 becomes 276090000000000. This assumes the Bnr prints with at least five
      // digits; a shorter one makes substring throw, which ends in the generic ApostiException
      // below.
      BigDecimal objBnr15 = new BigDecimal(objMeldung.getBnr().toString().substring(0,5)+"0000000000");
      BigDecimal objLOM = objMeldung.getLom();
      int         intCluster = HitHelpers.sintSysClusterFromBnr(0,objMeldung.getBnr());
      Timestamp objTimestamp = new Timestamp(objThisApostiStartTS.getTime());
      // The start time is cut to its date, with the time of day dropped, and then moved forward
      // intTage days.
      objTimestamp = Util.addDays(Util.getTSfromDate(new java.sql.Date(objTimestamp.getTime())),intTage);



      String strResponse = "???";
      SQLException E = null;
      ResultSet objRS = null;
      boolean bTransact = false;

      objSelect.setBigDecimal(1,objLOM);
      objSelect.setBigDecimal(2,objBnr15);
      try
      {
        objRS = getDatabase().executeProfiledQuery(objSelect,SQL_SELECT);
        strResponse = "BEREITS VORHANDEN";
      }
      catch (SQLException SQLE) { E = SQLE; strResponse = "[FAILED] SELECT from"; }

      // If the SELECT fails, no write is attempted, and the row goes only to the TIERBETR failure
      // file below.
      if (null==E)
      {
        if (null!=objRS && objRS.next())
        {
          // Because of the descending order, the first row holds the latest DATA_VON. An equal or
          // earlier date leaves the row as it is and writes no commit.
          if (objTimestamp.after(objRS.getTimestamp(1)))
          {// Nur aktualisieren, wenn das neue Datum sp&auml;ter liegt.
            // When the VetVorg log is logging, the statement is written to that log instead of the
            // database. This also applies to the COMMIT below.
            if (!getVetVorgLog().isLogging())
            {
              objUpdate.setTimestamp(1,objTimestamp);
              objUpdate.setBigDecimal(2,objLOM);
              objUpdate.setBigDecimal(3,objBnr15);
              try
              {
                int intResult = getDatabase().executeProfiledUpdate(objUpdate,SQL_UPDATE);
                // The UPDATE matches on LOM and BNR15 alone, so several rows with the same key
                // would all be updated. That case is reported but not rolled back.
                if (intResult>1)
                  getLogManager().logError("ACHTUNG!!! Mehr als ein Eintrag aus TIERBETR zu LOM "+objLOM+" und BNR15 "+objBnr15+
                                           " aktualisiert.");
                strResponse = "UPDATE of";
              }
              catch (SQLException SQLE) { E = SQLE; strResponse = "[FAILED] UPDATE of"; }
            }
            else
            {
              getVetVorgLog().fill(0, "UPDATE");
              getVetVorgLog().fill(4, "TIERBETR");
              getVetVorgLog().fill(1, objLOM.toString());
              getVetVorgLog().fill(5, objBnr15.toString());
              getVetVorgLog().fill(7, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
              getVetVorgLog().flush();
            }
            bTransact = true;
          }
        }
        else
        {// INSERT line
          if (!getVetVorgLog().isLogging())
          {
            objInsert.setBigDecimal(1,objBnr15);
            objInsert.setBigDecimal(2,objLOM);
            objInsert.setTimestamp(3,objTimestamp);
            objInsert.setShort(4,(short)intCluster);
            try
            {
              getDatabase().executeProfiledUpdate(objInsert,SQL_INSERT);
              strResponse = "INSERT into";
            }
            catch (SQLException SQLE) { E = SQLE;  strResponse = "[FAILED] INSERT into"; }
          }
          else
          {
            getVetVorgLog().fill(0, "INSERT");
            getVetVorgLog().fill(4, "TIERBETR");
            getVetVorgLog().fill(1, objLOM.toString());
            getVetVorgLog().fill(5, objBnr15.toString());
            getVetVorgLog().fill(7, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
            getVetVorgLog().flush();
          }
          bTransact = true;
        }
      }

      if (null!=objRS)
      {
        objRS.close();
        objRS = null;
      }

      // A failed UPDATE or INSERT still has bTransact false, so nothing is committed. The row is
      // saved to the failure file, and the method returns normally without throwing.
      if (null!=E)
      { /*
         * Die Daten konnten nicht in die DB geschrieben werden und werden in die Datei geschrieben.
         */
        getTierbetrFailedLog().fill(0, objLOM.toString());
        getTierbetrFailedLog().fill(1, objBnr15.toString());
        getTierbetrFailedLog().fill(2, Integer.toString(intCluster));
        getTierbetrFailedLog().fill(3, getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
        getTierbetrFailedLog().flush();

        getLogManager().logWarning("TIERBETR LOM="+objLOM+",BNR15="+objBnr15+",DATA_VON="+getDatabase().getDbJunction().strToDBx_HK(objTimestamp)+" in Datei wegen: "+E.getMessage());
      }

      if (bTransact)
      {
        if ( !getVetVorgLog().isLogging() )
        {
          getDatabase().profiledCommit("CON_TIERBETR");
          getLogManager().logDebug("TIERBETR commited.");
        }
        else
        {
          getVetVorgLog().fill(0, "COMMIT");
          getVetVorgLog().fill(4, "TIERBETR");
          getVetVorgLog().flush();
        }
      }

      getLogManager().logImportant(strResponse+" TIERBETR: LOM="+objLOM+",BNR15="+objBnr15+",DATA_VON="+getDatabase().getDbJunction().strToDBx_HK(objTimestamp));
    }
    catch (SQLException E)
    {
      // Any rollback error is swallowed so the original cause is the one passed on in the
      // ApostiException.
      try { getDatabase().profiledRollback("CON_TIERBETR"); }
      catch (Exception XYZ) { }
      throw new ApostiException("[ApostiVeterinaere] processWiedervorlage() SQLException: $MESSAGE$",E,2);
    }
    catch (Exception E)
    {
      try { getDatabase().profiledRollback("CON_TIERBETR"); }
      catch (Exception XYZ) { }
      throw new ApostiException("[ApostiVeterinaere] processWiedervorlage() Exception: $MESSAGE$",E,2);
    }
  }


  /* ABFRAGEN */


  private ArrayBuffer getBSETSLKsViaPID(BigDecimal objBnr, String strSub) throws ApostiException
  {
    // Only open records are read, those where SYS_BIS is the open marker. The fetch-only clause
    // comes from the DB junction.
    String SQL_SELECT = "select LOM,BSEPID_BNR,BSEPID_SUB,BNR15_TSLK,UNTS_NDAT,UNTS_GRND,UNTS_STOER,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT from "+strThisDatabasePrefix+"BSETSLK where BSEPID_BNR = ? and BSEPID_SUB = ? and SYS_BIS = "+getDatabase().getDbJunction().strOFFEN_HK()+" "+getDatabase().getDbJunction().strForFetchOnly();

    ArrayBuffer objThisReturn = new ArrayBuffer();
    try
    {
      getLogManager().logDebug("ApostiVeterinaere.getBSETSLKsViaPID("+objBnr+","+strSub+") SELECT: "+SQL_SELECT);
      PreparedStatement objSelect = getDatabase().getPreparedStatement("CON_TIERMELD",SQL_SELECT);
      objSelect.setBigDecimal(1,objBnr);
      objSelect.setString(2,strSub);

      ResultSet objRS = getDatabase().executeProfiledQuery(objSelect,SQL_SELECT);
      SchlachtBSETestKopplung objNext;
      while(getDatabase().getProfiledNextResult(objRS,"ApostiVeterinaere.getBSETSLKsViaPID()"))
      {
        // The column indexes passed to the factory refer to SELECT positions. Columns 6 and 7,
        // UNTS_GRND and UNTS_STOER, are filled separately, and so are the LOM and the PID columns.
        objNext = (SchlachtBSETestKopplung)TiermeldungFactory.createFromResultSet(4716,objRS,null,4,5,8,9,10,11,getClientData());
        objNext.fill(objRS.getShort(6),objRS.getShort(7));

        objNext.setLOM(objRS.getBigDecimal(1));
        objNext.fillPID(objRS.getBigDecimal(2),objRS.getString(3));
        getLogManager().logDebug("Found BSETSLK: "+objNext);
        objThisReturn.add(objNext);
      }
      objRS.close();
      objRS = null;
    }
    catch (SQLException E)
    {
      throw new ApostiException("[ApostiVeterinaere] getBSETSLKsViaPID() SQLException: $MESSAGE$",E,2);
    }
    catch (Exception E)
    {
      throw new ApostiException("[ApostiVeterinaere] getBSETSLKsViaPID() Exception: $MESSAGE$",E,2);
    }

    return objThisReturn;
  }
}
