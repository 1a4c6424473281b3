/*
 * Gathers every movement report of one animal, selected by its LOM, from twelve tables into
 * Station objects, and orders them by day and rank. From the ordered stations it derives pairs of
 * arriving and leaving stations at one farm, and from those pairs the holdings. Pairing walks the
 * stations in their current order, so sorting after reading decides which stations are paired.
 * intGetUntsAK and sintGetUntsPfFr work independently of the stored stations.
 */
package de.syverex.hitserver;

import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Ein Rind mit seinen Stationen aus den Bewegungstabellen: lesen, zeitlich sortieren, zu Paaren
 * (Zugang/Abgang am selben Betrieb) und Haltungen zusammenfassen.
 */
public class Rind
{
  /** Meldungsart, Tabelle, Datumsspalte, weitere Spalten */
  private static final String[][] SASTR_TABELLEN = {
    { "1",  "GEBURT",     "GEB_DATR", "GEB_DATR,RASSE,GESCHL_R,LOM_MUT" },
    { "2",  "IMPMARK",    "MARK_DAT", "GEB_DATR,RASSE,GESCHL_R,LAND_URS,LAND_GEB" },
    { "3",  "ERSTERF",    "GEB_DATR", "GEB_DATR,RASSE,GESCHL_R" },
    { "4",  "EUEIN",      "EINF_DAT", "GEB_DATR,RASSE,GESCHL_R,LAND_URS,LAND_GEB" },
    { "5",  "ZUGANG",     "ZUGA_DAT", "" },
    { "6",  "ABGANG",     "ABGA_DAT", "BNR15_NB" },
    { "7",  "AUSFUHR",    "AUSF_DAT", "LAND_ZIEL" },
    { "8",  "SCHLACHTUN", "SCHL_DAT", "SCHL_GRND" },
    { "9",  "TOD",        "TOD_DAT",  "TOD_ART" },
    { "10", "SCHL_IMP",   "SCHL_DAT", "GEB_DATR,RASSE,GESCHL_R,LAND_URS,LAND_GEB,SCHL_GRND" },
    { "11", "TRANSIT",    "ZUGA_DAT", "GEB_DATR,RASSE,GESCHL_R,LAND_URS,LAND_GEB" },
    { "12", "TBA_MELD",   "TBA_DAT",  "BNR15_LAST" },
  };

  private HitDbConnection objThisHitDbConnection;
  private BigDecimal      objThisLom;
  /**
   * Public; voidErstelleVectHaltung swaps it out only for a moment and puts the same vector back,
   * so a reference held elsewhere stays current.
   */
  public  Vector<Station> objThisVectStationen = new Vector<Station>();
  private Vector<Haltung> objThisVectHaltungen = new Vector<Haltung>();

  public Rind(HitDbConnection objPConn, BigDecimal objPLom, Timestamp objPArbeitsTs)
  {
    objThisHitDbConnection = objPConn;
    objThisLom = objPLom;
  }

  /**
   * Liest alle Stationen des Rindes, ohne blnPMitStornierten nur die offenen (SYS_BIS = offen).
   * intPFlags wird nicht ausgewertet.
   */
  public void voidLeseStationen_Aposti(boolean blnPMitStornierten, int intPFlags) throws SQLException
  {
    HitServerParms objParms = HitServerMain.sobjHitServerParms;
    DataBVDBSTA.svoidReadData(objThisHitDbConnection);
    objThisVectStationen.clear();
    for (String[] astrTab : SASTR_TABELLEN) {
      List<String> objWeitere = Arrays.asList(astrTab[3].split(","));
      // For ABGANG this reads BNR15,ABGA_DAT,MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT,BNR15_NB; without
      // cancelled reports, only rows whose SYS_BIS equals the open value are read.
      String strSql = "select BNR15," + astrTab[2] + ",MELD_BNR,SYS_VON,SYS_BIS,SYS_STAT" + (astrTab[3].isEmpty() ? "" : "," + astrTab[3])
        + " from " + objParms.strThisSqlQualifier + astrTab[1] + " where LOM = ?"
        + (blnPMitStornierten ? "" : " and SYS_BIS = " + objParms.objThisDbJunction.strOFFEN_HK());
      // The SQL text is the cache key, so each table and each choice of blnPMitStornierten gets
      // one statement, reused for later animals.
      PreparedStatement objStmt = objThisHitDbConnection.objOpenHashedStatement(strSql);
      objStmt.setBigDecimal(1, objThisLom);
      // Only the result set is closed here; the statement stays cached.
      try (ResultSet objRes = objStmt.executeQuery()) {
        while (objRes.next()) {
          Station objSt = new Station();
          objSt.intThisMeldung = Integer.parseInt(astrTab[0]);
          objSt.objThisBnr15   = objRes.getBigDecimal("BNR15");
          objSt.objThisDatumGe = objRes.getDate(astrTab[2]);
          objSt.objThisMeldBnr = objRes.getBigDecimal("MELD_BNR");
          objSt.objThisSysVon  = objRes.getTimestamp("SYS_VON");
          objSt.objThisSysBis  = objRes.getTimestamp("SYS_BIS");
          objSt.intThisSysStat = objRes.getInt("SYS_STAT");
          // Master data is built only for the six tables listing GEB_DATR: GEBURT, IMPMARK,
          // ERSTERF, EUEIN, SCHL_IMP and TRANSIT.
          if (objWeitere.contains("GEB_DATR")) {
            Tierstam objStam = new Tierstam();
            objStam.objThisGeb_Datr = objRes.getDate("GEB_DATR");
            objStam.objThisRasse    = (Number) objRes.getObject("RASSE");
            objStam.objThisGeschl_R = (Number) objRes.getObject("GESCHL_R");
            if (objWeitere.contains("LAND_URS")) {
              objStam.objThisLand_Urs = (Number) objRes.getObject("LAND_URS");
              objStam.objThisLand_Geb = (Number) objRes.getObject("LAND_GEB");
            } else {
              // Geburt und Ersterfassung liegen in Deutschland
              objStam.objThisLand_Urs = objStam.objThisLand_Geb = Integer.valueOf(HitConsts.scstrISO3forDE);
            }
            // Only GEBURT has LOM_MUT, and there the birth farm is the station's own BNR15.
            if (objWeitere.contains("LOM_MUT")) {
              objStam.objThisLom_Mut  = objRes.getBigDecimal("LOM_MUT");
              objStam.objThisBnr15Geb = objSt.objThisBnr15;
            }
            objSt.objThisTierstam = objStam;
            objSt.intThisLandUrsAposti = objStam.objThisLand_Urs == null ? 0 : objStam.objThisLand_Urs.intValue();
          }
          if (objWeitere.contains("BNR15_NB"))   objSt.objThisBnr15XB = objRes.getBigDecimal("BNR15_NB");
          if (objWeitere.contains("BNR15_LAST")) objSt.objThisBnrLast = objRes.getBigDecimal("BNR15_LAST");
          if (objWeitere.contains("SCHL_GRND"))  objSt.intThisSchlGrnd = objRes.getInt("SCHL_GRND");
          // For AUSFUHR the destination country goes into both fields, so intThisLandUrsAposti
          // holds the destination.
          if (objWeitere.contains("LAND_ZIEL"))  objSt.intThisLandUrsAposti = objSt.intThisILandKontakt = objRes.getInt("LAND_ZIEL");
          if (objWeitere.contains("TOD_ART")) {
            // Todesart 0-3 -> 60-63, 10-15 -> 64-69
            int intTodArt = objRes.getInt("TOD_ART");
            objSt.objThisRindTod = new Station();
            // Traced: TOD_ART 2 gives scintMeldungTOD_KA + 2, and TOD_ART 12 gives
            // scintMeldungTOD_DIE + 2.
            objSt.objThisRindTod.intThisMeldung = intTodArt < 10 ? HitConsts.scintMeldungTOD_KA + intTodArt : HitConsts.scintMeldungTOD_DIE + intTodArt - 10;
          }
          objThisVectStationen.add(objSt);
        }
      }
      // Clears the parameters so the cached statement can be bound again; it is not closed.
      objThisHitDbConnection.objCloseHashedStatement(objStmt);
    }
  }

  /** Rang am selben Tag: Entstehung, Abgang, Zugang, Ende, TBA */
  private static int sintRang(Station objPSt)
  {
    switch (objPSt.intThisMeldung) {
      // Abgang ranks before Zugang, so on a move day the leaving report at the old farm comes
      // before the arriving one at the new farm.
      case HitConsts.scintMeldungABGANG:   return 1;
      case HitConsts.scintMeldungZUGANG:   return 2;
      case HitConsts.scintMeldungAUSFUHR:
      case HitConsts.scintMeldungSCHLACHTUN:
      case HitConsts.scintMeldungTOD:
      case HitConsts.scintMeldungSCHL_IMP: return 3;
      case HitConsts.scintMeldungTBA_MELD: return 4;
      default:                             return 0;
    }
  }

  /** sortiert nach Ereignisdatum, am selben Tag nach Rang, dann nach SYS_VON; intPFlags wird nicht ausgewertet */
  public void voidSortiereStationen(int intPFlags)
  {
    // Missing values sort first; the sort is stable, so full ties keep their reading order.
    objThisVectStationen.sort(Comparator.comparing((Station s) -> s.objThisDatumGe, Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparingInt(Rind::sintRang)
      .thenComparing(s -> s.objThisSysVon, Comparator.nullsFirst(Comparator.naturalOrder())));
  }

  public Vector<Station> getStationen()
  {
    // Returns the live vector, so changes made by the caller change this animal's stations.
    return objThisVectStationen;
  }

  /**
   * Paare in Stationen-Reihenfolge (ohne TBA): eine zugehende Station (Meldungsart bis
   * HitConsts.scintMeldungLetzteZugehendeX) mit der naechsten abgehenden am selben Betrieb.
   */
  public Vector<StationenPaar> getStationenPaare()
  {
    Vector<StationenPaar> objPaare = new Vector<StationenPaar>();
    Station objOffen = null;
    // Worked case: arriving Z1 at A, leaving X1 at A, arriving Z2 at B and leaving X2 at C give
    // (Z1,X1), (Z2,null) and (null,X2).
    for (Station objSt : objThisVectStationen) {
      if (objSt.blnMeldTba()) continue;
      if (objSt.intThisMeldung <= HitConsts.scintMeldungLetzteZugehendeX) {
        if (objOffen != null) objPaare.add(new StationenPaar(objOffen, null));
        objOffen = objSt;
      } else if (objOffen != null && objOffen.objThisBnr15.compareTo(objSt.objThisBnr15) == 0) {
        objPaare.add(new StationenPaar(objOffen, objSt));
        objOffen = null;
      } else {
        // A leaving station that does not match becomes a pair without an arriving side, and any
        // open station is closed alone before it.
        if (objOffen != null) objPaare.add(new StationenPaar(objOffen, null));
        objPaare.add(new StationenPaar(null, objSt));
        objOffen = null;
      }
    }
    if (objOffen != null) objPaare.add(new StationenPaar(objOffen, null));
    return objPaare;
  }

  /**
   * Haltungen aus den Paaren der Stationen bis einschliesslich objPBisDatum (null = alle):
   * je Entstehung eine Geburts-Haltung (Etikett 1), je Paar eine Haltung (2/5, Transit 2/8),
   * je Ende (Ausfuhr, Schlachtung, Tod, Schlachtimport) eine Ende-Haltung (3) mit dem Ende als Zugang.
   * objPProtokoll und blnPMitTba werden nicht ausgewertet.
   */
  public void voidErstelleVectHaltung(Object objPProtokoll, boolean blnPMitTba, Date objPBisDatum) throws HitException
  {
    objThisVectHaltungen.clear();
    Vector<Station> objAlle = objThisVectStationen;
    // getStationenPaare reads this field, so a date-filtered list replaces it only while that
    // method runs and the full list is restored right after.
    objThisVectStationen = new Vector<Station>();
    for (Station objSt : objAlle) {
      if (objSt.objThisDatumGe == null) {
        objThisVectStationen = objAlle;
        throw new HitException("Station ohne Datum: " + objSt);
      }
      if (objPBisDatum == null || !objSt.objThisDatumGe.after(objPBisDatum)) objThisVectStationen.add(objSt);
    }
    Vector<StationenPaar> objPaare = getStationenPaare();
    objThisVectStationen = objAlle;
    for (StationenPaar objP : objPaare) {
      Station objZ = objP.objThisStationZugang, objA = objP.objThisStationAbgang;
      // Each arriving side other than a ZUGANG gets a label-1 holding with the station's origin
      // country: type 2 for EUEIN, 3 for IMPMARK, otherwise 1.
      if (objZ != null && objZ.intThisMeldung != HitConsts.scintMeldungZUGANG) {
        int intHaltTyp = objZ.intThisMeldung == HitConsts.scintMeldungEUEIN ? 2 : objZ.intThisMeldung == HitConsts.scintMeldungIMPMARK ? 3 : 1;
        objThisVectHaltungen.add(new Haltung(1, intHaltTyp, objZ, null, objZ.intThisLandUrsAposti, 0));
      }
      // A TRANSIT leaving side gives a 2/8 holding whose arriving side may be null.
      if (objA != null && objA.intThisMeldung == HitConsts.scintMeldungTRANSIT) {
        objThisVectHaltungen.add(new Haltung(2, 8, objZ, objA, 0, 0));
      } else if (objA != null && objA.intThisMeldung != HitConsts.scintMeldungABGANG) {
        if (objZ != null) objThisVectHaltungen.add(new Haltung(2, 5, objZ, objA, 0, 0));
        boolean blnAusfuhr = objA.intThisMeldung == HitConsts.scintMeldungAUSFUHR;
        objThisVectHaltungen.add(new Haltung(3, blnAusfuhr ? 11 : 10, objA, null, 0, objA.intThisILandKontakt));
      } else {
        objThisVectHaltungen.add(new Haltung(2, 5, objZ, objA, 0, 0));
      }
    }
  }

  @SuppressWarnings("unchecked")
  public Vector<Haltung> getHaltungenClone()
  {
    return (Vector<Haltung>) objThisVectHaltungen.clone();
  }

  /**
   * Untersuchungs-Altersklasse fuer den BSE-Test eines Tieres (geboren objPGeburt) bei Ende am
   * objPEnde; die Altersgrenzen folgen dem Stichtag: bis 2008 Monitoring ab 24 (21), Normal ab 30
   * Monaten (32); 2009/2010 beide ab 48 (48, darunter 20); 2011/2012 Monitoring ab 48 (50), Normal
   * ab 72 (72); ab 2013 Monitoring ab 48 (80), Normal ab 96 (96). Bis 24 Monate 1, ohne Geburt 0.
   */
  public int intGetUntsAK(Object objPProtokoll, Date objPGeburt, Date objPEnde, Timestamp objPArbeitsTs)
  {
    int intAKX = HitHelpers.sintGetAKX(objPGeburt, objPEnde);
    if (intAKX <= 1) return intAKX;
    // Before 2009, class 2 maps to 21 and every higher class to 32; objPEnde is only dereferenced
    // for classes above 1.
    if (objPEnde.before(HitConsts.scobjData01012009)) return intAKX == 2 ? 21 : 32;
    if (intAKX < 6) return 20;
    if (objPEnde.before(HitConsts.scobjData01012011)) return 48;
    // Example: class 12 with an end in 2012 gives 72, and class 8 gives 50.
    if (objPEnde.before(HitConsts.scobjData01012013)) return intAKX < 10 ? 50 : 72;
    return intAKX < 14 ? 80 : 96;
  }

  /**
   * 1 = Untersuchung der Art (1 Normal-, 2 Monitoringtest) ist in der Altersklasse Pflicht,
   * 2 = freiwillig. objPStichtag wird nicht ausgewertet.
   */
  public static int sintGetUntsPfFr(int intPUntsAK, int intPArt, Date objPStichtag)
  {
    // Any type other than 1 uses the monitoring list; for example, class 50 is compulsory for type
    // 2 but voluntary for type 1.
    List<Integer> objPflicht = intPArt == 1 ? Arrays.asList(32, 48, 72, 96) : Arrays.asList(21, 32, 48, 50, 72, 80, 96);
    return objPflicht.contains(intPUntsAK) ? 1 : 2;
  }

  public void voidReset(Object objPProtokoll)
  {
    objThisVectStationen.clear();
    objThisVectHaltungen.clear();
  }
}
