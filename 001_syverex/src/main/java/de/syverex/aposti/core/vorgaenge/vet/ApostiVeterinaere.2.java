package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.HitBridge;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.BseTest;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPlausi;
import java.sql.Date;

public class ApostiVeterinaere extends ClientStatic {
  /**
   * Stichtag (1.1.2009), ab dem die neue Regelung für BSETESTs gilt
   */
  private final static Date BSE_2008_908_EG_48MON_DATE = HitConsts.scobjData01012009;

  /**
   * Stichtag, ab dem für BSETEST ein Abgleich mit BSETSLK stattfindet
   */
  private final static Date BSETEST_SLK_ABGL_START_DATE = HitConsts.scobjData01042010;

  /**
   * Stichtag, ab dem ein fehlender BSETEST bei Tod auch an den TBA-Meldungen als Vorgang angelegt wird
   */
  public static final Date START_FEHL_BSETEST_AUF_TBA = HitConsts.scobjData01082022;

  /**
   * Prüft die BSETESTs eines Tieres gegen seine Entstehungen und Enden und legt bei Abweichungen Vorgänge an.
   *
   * @param tierdaten de.syverex.aposti.core.meldungen.Tierdaten
   */
  public void processBSETestpruefung(Tierdaten tierdaten) throws ApostiException {
    getLogManager().logInfo("BSETEST-Prüfung für LOM " + tierdaten.getLom() + " ...");

    ArrayBuffer lebenslaufVeterinaere = tierdaten.getLebenslaufVeterinaere();
    ArrayBuffer bsetesTs = tierdaten.getBSETESTs();

    // Ignoriere BSETESTs mit UNTS_GRND=98,99
    ArrayBuffer bsetesTsFiltered = new ArrayBuffer(0);
    // UNTS_GRND 98 and 99 are dropped before any counting, so such tests never affect the 0, 1 or
    // more-than-one branch below.
    for (int z = 0; z < bsetesTs.size(); z++) {
      BseTest bseTest = (BseTest) bsetesTs.get(z);
      short untsGrnd = bseTest.getUntsGrund();
      if (untsGrnd == 98 || untsGrnd == 99) {
        // wegfiltern
        getLogManager().logInfo("BSETEST ignoriert (UNTS_GRND=" + untsGrnd + "): " + bseTest.toString());
      } else {
        // anhängen
        bsetesTsFiltered.add(bseTest);
      }
    }

    // alle BSETs loggen
    for (int z = 0; z < bsetesTsFiltered.size(); z++) {
      getLogManager().logInfo("BSETEST: " + bsetesTsFiltered.get(z).toString());
    }

    ArrayBuffer eventualEnden = tierdaten.getEchteEntstehungen();
    ArrayBuffer enden = tierdaten.getEnden();

    // There are three cases: more than one test, no test, or exactly one test. The single-test
    // case is the final else.
    if (bsetesTsFiltered.size() > 1) {

      // mehr als 1 BSE-Test --> prüfen, ob einer davon zur Schlachtung gehört
      getLogManager().logInfo("\t" + bsetesTsFiltered.size() + " BSETESTs gefunden -> auf Vorgänge prüfen");

      Schlachtung echteSchlachtung_nurGeraegt = null;
      int echteSchlachtung_nurGeraegt_anzahl = 0;

      // welche Schlachtungen werden im lebenslaufVeterinaere gefunden?
      for (int z = 0; z < lebenslaufVeterinaere.size(); z++) {
        if (lebenslaufVeterinaere.get(z) instanceof Schlachtung) {
          echteSchlachtung_nurGeraegt = (Schlachtung) lebenslaufVeterinaere.get(z);
          echteSchlachtung_nurGeraegt_anzahl++;
        }
      }

      // The count must be exactly one. With two or more slaughters, the last one seen is still
      // held, but no test is matched and every test gets a process.
      if (echteSchlachtung_nurGeraegt_anzahl == 1 && echteSchlachtung_nurGeraegt != null) {

        // wie viele BSETs liegen zwischen Schlachttag und Schlachttag + 2 Arbeitstage?
        int anzBsets = 0;
        BseTest bsetDerGefundenWurde = null;
        Date sl_dat = echteSchlachtung_nurGeraegt.getEreignisdatum();
        Date sl_dat2 = Util.addArbeitstage(echteSchlachtung_nurGeraegt.getEreignisdatum(), 2, echteSchlachtung_nurGeraegt.getBnr());

        for (int z = 0; z < bsetesTsFiltered.size(); z++) {
          BseTest bsetCurr = ((BseTest) bsetesTsFiltered.get(z));
          // The window is inclusive on both ends: from the slaughter day to the slaughter day plus
          // 2 working days of the slaughter's BNR. For example, a slaughter on a Friday with no
          // holidays reaches to the following Tuesday.
          if (!bsetCurr.getEreignisdatum().after(sl_dat2) && !bsetCurr.getEreignisdatum().before(sl_dat)) {
            // dieser passt
            anzBsets++;
            bsetDerGefundenWurde = bsetCurr;
          }
        }

        // genau einer passt zur Schlachtung?
        if (anzBsets == 1) {
          // ok, dann beißt sich die Schlachtung und der Test nicht
          bsetesTsFiltered.remove(bsetDerGefundenWurde);
          getLogManager().logImportant("Mehrere BSETESTs gefunden, aber genau einer der BSETESTs hat genau passende Schlachtung. Wird ignoriert. BSETEST=" + bsetDerGefundenWurde);
          getLogManager().logDebug("... dazupassende Schlachtung=" + echteSchlachtung_nurGeraegt);
        }
      }

      // alle verbleibenden BSETESTs erzeugen jeder seinen Vorgang
      for (int z = 0; z < bsetesTsFiltered.size(); z++) {
        neuerVorgang(tierdaten,
                     7862,
                     ((BseTest) bsetesTsFiltered.get(z)).getEreignisdatum(),
                     (BseTest) bsetesTsFiltered.get(z));
      }
    } else if (bsetesTsFiltered.size() == 0) {
      // es gibt keine BSEs
      if (tierdaten.getEndestatus() == 0) {
        // lebt noch
        getLogManager().logInfo("\tTier lebt noch, kein BSETEST gefunden -> kein Vorgang");
      } else {
        // tot, trotzdem keine Untersuchung
        getLogManager().logInfo("\tkein BSETEST gefunden, Tier tot -> auf Vorgang prüfen");
        if (tierdaten.getEntstehungsstatus() == 0) {
          // keine Entstehung
          getLogManager().logInfo("\tEntstehung fehlt, Alter kann nicht bestimmt werden");
          for (int z = 0; z < enden.size(); z++) {
            Tiermeldung endeCurr = (Tiermeldung) enden.get(z);
            // Tod reports whose death type is to be ignored produce no process. Every other end,
            // including slaughters, produces 7847.
            if (!( (endeCurr instanceof Tod) && ( (Tod) endeCurr).isZuIgnorierendeTodArt())) {
              neuerVorgang(tierdaten, 7847, endeCurr.getEreignisdatum(), endeCurr);
            }
          }
        } else {
          // es lag eine Entstehung vor
          getLogManager().logInfo("\tEntstehung(en) und Ende(n) vorhanden -> Alterklasse berücksichtigen");

          boolean[] aboolFlgsOut;

          for (int uu = 0; uu < eventualEnden.size(); uu++) {
            TiermeldungMitStammdaten entCurr = (TiermeldungMitStammdaten) eventualEnden.get(uu);
            for (int uuu = 0; uuu < enden.size(); uuu++) {
              Tiermeldung endeCurr = (Tiermeldung) enden.get(uuu);

              // Initialisierung für jedes Paar aus Entstehung und Ende
              aboolFlgsOut = new boolean[4];

              // -----------------------------------------------
              // alte Regeln bis 2009
              // -----------------------------------------------
              aboolFlgsOut[0] = processBSETEST_fehltVor2009(entCurr, endeCurr, tierdaten);

              // -----------------------------------------------
              // ab 2009
              // -----------------------------------------------
              if (!aboolFlgsOut[0]) {
                aboolFlgsOut[1] = processBSETEST_fehltAb2009(entCurr, endeCurr, tierdaten);
              }

              // Every entry/end pair must be claimed by one of the two rule sets. The post-2009
              // check returns false only for ends before the cutoff, so reaching this log means
              // the pre-2009 check also declined.
              if (!aboolFlgsOut[0] && !aboolFlgsOut[1]) {
                getLogManager().logError("PROGRAMMFEHLER: Tierende=" + endeCurr.getEreignisdatum() + " wird NICHT BERÜCKSICHTIGT!");
              }
            }
          }
        }
      }
    } else {
      // ein BSE
      getLogManager().logInfo("\tein BSETEST gefunden -> Querchecks durchführen");
      BseTest bseTestAlleinAligeind = (BseTest) bsetesTsFiltered.get(0);
      Date bseTestAlleinAligeindDate = bseTestAlleinAligeind.getEreignisdatum();

      switch (tierdaten.getEntstehungsstatus()) {
      case 0:
        // -------------------------------
        // KEINE ENTSTEHUNG
        // -------------------------------
        switch (tierdaten.getEndestatus()) {
        case 0:
          // KEINE ENTSTEHUNG
          // KEIN ENDE

          // ***************
          // Liegt der BSETEST ab dem Stichtag und hat er eine vollständige PID,
          // wird in BSETSLK nach einem Eintrag zu dieser PID gesucht.
          // Genau ein Eintrag wird als Meldung für den Vorgang verwendet.
          // ***************

          Tiermeldung endeRegel = bseTestAlleinAligeind;

          // Before BSETEST_SLK_ABGL_START_DATE, the test itself stays the report for the process.
          if (bseTestAlleinAligeind.getEreignisdatum().before(BSETEST_SLK_ABGL_START_DATE)) {
            // vor Stichtag
            getLogManager().logInfo("BSETEST: BSETEST fand vor Stichtag statt, d.h. kein kein Quercheck mit BSETSLK.");

          } else {
            // nach Stichtag
            // haben wir überhaupt eine vollständige PID?
            if (bseTestAlleinAligeind.getPID_BNR() != null && bseTestAlleinAligeind.getPID_SUB() != null) {
              // A PID counts as complete only with a positive BNR and a non-empty SUB. Otherwise,
              // the test stays the report for the process.
              if (bseTestAlleinAligeind.getPID_BNR().compareTo(HitConsts.scobjDec0) > 0 && bseTestAlleinAligeind.getPID_SUB().length() > 0) {
                ArrayBuffer abSlk = getBSETSLKsViaPID(bseTestAlleinAligeind.getPID_BNR(), bseTestAlleinAligeind.getPID_SUB());
                switch (abSlk.size()) {
                  case 0:
                    getLogManager().logInfo("BSETEST: In BSETSLK existiert kein Eintrag zur PID (" + bseTestAlleinAligeind.getPID_BNR() + "/" + bseTestAlleinAligeind.getPID_SUB() + ").");
                    break;
                  case 1:
                    // Only a single BSETSLK hit replaces the test as the report. Zero or several
                    // hits leave endeRegel as the test itself.
                    endeRegel = (Tiermeldung) (abSlk.get(0));
                    if (tierdaten.getLom().equals(endeRegel.getLom()) == false) {
                      getLogManager().logWarning("BSETEST: In BSETSLK zur PID steht andere LOM (" + endeRegel.getLom() + ") als im BSETEST (" + bseTestAlleinAligeind.getLom() + ")!");
                      // The LOM of the BSETSLK report is overwritten so the process is attached to
                      // this animal.
                      endeRegel.setLOM(tierdaten.getLom());
                    }
                    break;
                  default:
                    getLogManager().logError("BSETEST: Mehr als ein Eintrag zur PID (" + bseTestAlleinAligeind.getPID_BNR() + "/" + bseTestAlleinAligeind
                                             .getPID_SUB() + ") in BSETSLK gefunden!");
                    break;
                }

              }
            } else {
              getLogManager().logInfo("BSETEST: In BSETEST existiert keine (vollständige) PID, daher kein Quercheck mit BSETSLK.");
            }
          }

          if (bseTestAlleinAligeind.isKategorieSchlachtung()) {
            // Kategorie Schlachtung: Vorgang 7851
            neuerVorgang(tierdaten, 7851, bseTestAlleinAligeindDate, endeRegel);
          } else {
            // andere Kategorie: Vorgang 7852
            neuerVorgang(tierdaten, 7852, bseTestAlleinAligeindDate, endeRegel);
          }
          break;

        case 1:
        case 2:
          // KEINE ENTSTEHUNG
          // MIT ENDE

          // Vorgang 7853 fuer jedes Ende
          for (int z = 0; z < enden.size(); z++) {
            // The process date is the later of the test date and the end date, so it never lies
            // before either event.
            neuerVorgang(tierdaten,
                         7853,
                         Util.getMaxDate(bseTestAlleinAligeindDate, ((Tiermeldung) enden.get(z)).getEreignisdatum()),
                         (Tiermeldung) enden.get(z));
          }
        }

        break;

      case 1:
      case 2:
        // -------------------------------
        // MIT ENTSTEHUNG
        // -------------------------------
        switch (tierdaten.getEndestatus()) {

        case 0:
          // -------------------------------
          // MIT ENTSTEHUNG und OHNE ENDE
          // -------------------------------

          // letzte Meldung im Lebenslauf
          Tiermeldung eventuesserAbgang = (Tiermeldung) (lebenslaufVeterinaere.getLast());

          // ***************
          // Kategorie Schlachtung: Vorgang 7854 mit letzter Meldung
          // andere Kategorie: Vorgang 7855 mit letzter Meldung
          // ***************
          if (bseTestAlleinAligeind.isKategorieSchlachtung()) {
            neuerVorgang(tierdaten,
                         7854,
                         Util.getMaxDate(bseTestAlleinAligeindDate, eventuesserAbgang.getEreignisdatum()),
                         eventuesserAbgang);
          } else {
            neuerVorgang(tierdaten,
                         7855,
                         Util.getMaxDate(bseTestAlleinAligeindDate, eventuesserAbgang.getEreignisdatum()),
                         eventuesserAbgang);
          }

          break;

        case 1:
        case 2:
          // -------------------------------
          // MIT ENTSTEHUNG und MIT ENDE
          // -------------------------------

          // ***************
          // Je nach Abstand zwischen Ende und BSETEST:
          //   Tod ohne Hausschlachtung: > S+3 Tage -> 7856, < S-21 Tage -> 7859
          //   Tod mit Hausschlachtung: > S+3 Tage -> 7857, < S-2 Arbeitstage -> 7860
          //   Schlachtung/Schlachtimport: > S+1 Tag -> 7858, < S-2 Arbeitstage -> 7861
          // ***************

          // Datumsgrenzen setzen
          Date datMax1 = Util.addKalendertage(bseTestAlleinAligeindDate, 3);
          // Slaughters allow only 1 day after the test, while deaths allow 3 days. Any date inside
          // a window produces no process.
          Date datMax2 = Util.addKalendertage(bseTestAlleinAligeindDate, 1);
          Date datMax2Fehltest = Util.addKalendertage(bseTestAlleinAligeindDate, 3);
          // Deaths without home slaughter may precede the test by up to 21 calendar days. For
          // example, a test on 22 March accepts deaths back to 1 March.
          Date datMax3 = Util.addKalendertage(bseTestAlleinAligeindDate, -21);
          // Working days are counted against the test's BNR, so holidays where it is registered
          // can widen this window.
          Date datMax4 = Util.addArbeitstage(bseTestAlleinAligeindDate, -2, bseTestAlleinAligeind.getBnr());
          Date datMax5 = Util.addArbeitstage(bseTestAlleinAligeindDate, -2, bseTestAlleinAligeind.getBnr());

          for (int z = 0; z < enden.size(); z++) {

            Tiermeldung endeCurr = (Tiermeldung) enden.get(z);
            // Only entity codes 9, 8 and 10 are checked. Any other end type produces no process.
            switch (endeCurr.getEntityCode()) {
            case 9:
              // ----------- TOD ---------------
              if ( ( (Tod) endeCurr).isHausschlachtung()) {
                // The after/before checks are exclusive. An end exactly on a boundary date
                // produces no process.
                if (endeCurr.getEreignisdatum().after(datMax2Fehltest)) {
                  // mehr als 3 Tage nach BSETEST
                  neuerVorgang(tierdaten, 7857, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                } else {
                  // mehr als 2 Arbeitstage vor BSETEST
                  if (endeCurr.getEreignisdatum().before(datMax4)) {
                    neuerVorgang(tierdaten, 7860, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                  }
                }
              } else {
                // keine Hausschlachtung
                if (endeCurr.getEreignisdatum().after(datMax1)) {
                  // mehr als 3 Tage nach BSETEST
                  neuerVorgang(tierdaten, 7856, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                } else {
                  // mehr als 21 Tage vor BSETEST
                  if (endeCurr.getEreignisdatum().before(datMax3)) {
                    neuerVorgang(tierdaten, 7859, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                  }
                }
              }
              break;
            case 8:
            case 10:
              // ----------- SCHLACHTUNG / SCHLACHTIMPORT---------------
              if (endeCurr.getEreignisdatum().after(datMax2)) {
                // mehr als 1 Tag nach BSETEST
                neuerVorgang(tierdaten, 7858, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
              } else {
                // mehr als 2 Arbeitstage vor BSETEST
                if (endeCurr.getEreignisdatum().before(datMax5)) {
                  neuerVorgang(tierdaten, 7861, Util.getMaxDate(bseTestAlleinAligeindDate, endeCurr.getEreignisdatum()), endeCurr);
                }
              }
              break;
            }
          }
          break;
        } // switch endestatus bse
        break;

      } // switch entstehungsstatus bse
    }
  }

  /**
   * DV-Prüfung fehlender BSETEST ab 1.1.2009.
   * Funktioniert so:
   * <ul>
   * <li>Prüfen, ob das Ende ab 1.1.2009 liegt, sonst false.
   * <li>AK und UntsAK des Tieres am Tag des Endes bestimmen.
   * <li>Prüfen, ob die Endemeldung Normal- oder Monitoringtest ist und ob die Untersuchung Pflicht war.
   * <li>Plausi abhängig von UntsAK, Testart und Tod bestimmen.
   * <li>Vorgang an den TBAs bzw. an der Endemeldung anlegen.
   * </ul>
   * @param dudeStammdaten Entstehung mit Stammdaten des Tieres
   * @param endeRegel Endemeldung
   * @param tierdaten de.syverex.aposti.core.meldungen.Tierdaten
   * @return false, wenn das Ende vor 1.1.2009 liegt, sonst true
   */
  protected boolean processBSETEST_fehltAb2009(TiermeldungMitStammdaten dudeStammdaten, Tiermeldung endeRegel,
                                               Tierdaten tierdaten) throws ApostiException {

    // Ende vor 1.1.09? Dann nicht zuständig
    getLogManager().logInfo("BSETEST: Prüfe Ende=" + endeRegel.getEreignisdatum() + ", ob >= " + BSE_2008_908_EG_48MON_DATE);
    // A null end date would fail on this comparison, so the null check further down only matters
    // if this guard changes. The method returns false only here; that is what lets the caller fall
    // through to the pre-2009 check.
    if (endeRegel.getEreignisdatum().before(BSE_2008_908_EG_48MON_DATE)) {
      return false;
    } else {
      getLogManager().logInfo("BSETEST: Ok, ist NEUE Regelung.");
    }

    // If the date is missing, today is used, so the age classes below are computed up to now.
    Date datumEnde18Uhr = endeRegel.getEreignisdatum();
    if (datumEnde18Uhr == null) {
      getLogManager().logAlways("BSETEST: Ende-Datum der Endemeldung unbekannt - heute angenommen.");
      datumEnde18Uhr = new java.sql.Date(System.currentTimeMillis());
    }

    // welche AK hatte das Tier am Tag der Endemeldung?
    int intAKX = HitHelpers.sintGetAKX(dudeStammdaten.getGeburtsdatum(),
                                       datumEnde18Uhr);
    int intUntsAK = tierdaten.intGetUntsAK(dudeStammdaten.getGeburtsdatum(),
                                           datumEnde18Uhr);

    // loggen
    getLogManager().logInfo("BSETEST: Tier ist in AK=" + intAKX + " (Geburt=" + dudeStammdaten.getGeburtsdatum() + ",Ende=" +
                            datumEnde18Uhr + ")");

    // Tiere bis AK 1 werden übersprungen
    if (intAKX <= 1) {
      getLogManager().logInfo("BSETEST: Tier wurde nicht älter als 24 Monate. Überspringen.");
      return true;
    }

    getLogManager().logInfo("BSETEST: AKX=" + intAKX + " => UntsAK=" + intUntsAK);

    // Tod ? Sonderfall !
    boolean boolIsTod = false;

    // Normal/Monitoring
    boolean boolNormal;
    boolean boolMonitoring;

    switch (endeRegel.getEntityCode()) {
    case 9:
      boolNormal = ((Tod) endeRegel).isNormaltest2009();
      boolMonitoring = ((Tod) endeRegel).isMonitoringtest2009();
      boolIsTod = true;
      break;
    case 8:
      boolNormal = ((Schlachtung) endeRegel).isNormaltest2009();
      boolMonitoring = ((Schlachtung) endeRegel).isMonitoringtest2009();
      break;
    case 10:
      boolNormal = ((Schlachtimport) endeRegel).isNormaltest2009();
      boolMonitoring = ((Schlachtimport) endeRegel).isMonitoringtest2009();
      break;
    default:
      // andere Endemeldungen: weder Normal- noch Monitoringtest
      boolNormal = false;
      boolMonitoring = false;
    }

    // Loggen
    getLogManager().logInfo("BSETEST: IsNormaltest=" + boolNormal + ", IsMonitoring=" + boolMonitoring);

    // An end that is neither a normal nor a monitoring test needs no test and counts as handled.
    // Both flags set at once is treated as an internal inconsistency and aborts processing.
    if (!boolNormal && !boolMonitoring) {
      return true; // weder Normal- noch Monitoringtest
    } else if (boolNormal && boolMonitoring) {
      throw new ApostiException("Programmierfehler: Endemeldung " + endeRegel + " kann nicht gleichzeitig Normal und Monitoring sein!!!",
                                2);
    }

    // Ist die Untersuchung in dieser UntsAK Pflicht (nicht freiwillig)?
    boolean boolIsPflicht = HitBridge.sintGetUntsPfFr(intUntsAK,
        (boolNormal ? 1 : 2),
        datumEnde18Uhr) != 2;

    // LOGGEN
    getLogManager().logInfo("BSETEST: boolIsPflicht=" + boolIsPflicht);

    if (!boolIsPflicht) {
      getLogManager().logWarning("BSETEST: kein Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                                 intUntsAK + ", da freiwillig");
      return true;
    }

    // abhängig von UntsAK, Testart und ob Tod: welcher Vorgang angelegt werden muß
    int intFehlTestViaTBAoderFehlt = -1;
    ArrayBuffer abTBA;
    boolean boolTBA_Vorgeang = false;

    // The process number depends on UntsAK, the test type and whether the end is a death. Each
    // pair has a death variant and a slaughter variant. Groups without an assignment leave -1, and
    // the method still returns true after logging.
    switch (intUntsAK) {

    case 0:
    case 1:
    case 20:
    case 30:
    case 31:
      // kein Vorgang
      break;

    case 2:
    case 3:
      // UntsAK 2 and 3 are treated as impossible at this point. Unlisted values also throw, so new
      // age classes must be added here explicitly.
      throw new ApostiException("intUntsAK=" + intUntsAK + " darf hier nicht auftreten!!!", 2);

    case 21:
    case 22:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7900 : 7901);
      }
      break;

    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7902 : 7903);
      }
      break;

    case 32:
    case 33:
    case 34:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7894 : 7895);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7904 : 7905);
      }
      break;

    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7896 : 7897);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7906 : 7907);
        // Only death cases in these classes may move the process to the TBA reports.
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 48:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7898 : 7899);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7908 : 7909);
      }
      break;

    case 50:
    case 55:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7906 : 7907);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 59:
    case 62:
    case 64:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7896 : 7897);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7906 : 7907);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 72:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7898 : 7899);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7908 : 7909);
      }
      break;

    case 80:
    case 85:
      if (boolMonitoring) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7906 : 7907);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 89:
    case 92:
    case 94:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7896 : 7897);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7906 : 7907);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;

    case 96:
    case 97:
    case 98:
      if (boolNormal) {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7898 : 7899);
      } else {
        intFehlTestViaTBAoderFehlt = (boolIsTod ? 7908 : 7909);
        boolTBA_Vorgeang = boolIsTod;
      }
      break;
    default:
      throw new ApostiException("Unbekannte intUntsAK=" + intUntsAK + "!!!", 2);
    }

    // -1 means the combination needs no process, for example a normal test in classes 21 to 29.
    if (intFehlTestViaTBAoderFehlt < 0) {
      getLogManager().logWarning("BSETEST: kein Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                                 intUntsAK);
      return true;
    }

    // Loggen
    getLogManager().logWarning("BSETEST: Vorgang für " + (boolNormal ? "Normalschl." : "Monitoring") + " in UNTS_AK=" +
                               intUntsAK + ": Plausi " + HitPlausi.sintGetPlausiNrForConst(intFehlTestViaTBAoderFehlt));

    // Vorgänge an TBAs erst für Enden ab dem Stichtag
    if (boolTBA_Vorgeang && endeRegel.getEreignisdatum().before(START_FEHL_BSETEST_AUF_TBA)) {
      boolTBA_Vorgeang = false;
    }

    if (boolTBA_Vorgeang) {
      getLogManager().logWarning("BSETEST: Vorgang für TBA anlegen ...");

      // Versuchen wir eine oder mehr TBA im Lebenslauf zu finden
      abTBA = tierdaten.getTBAs();
      // The flag is reset to whether any TBA exists. With an empty list, the process falls back to
      // the end report below instead of being lost.
      boolTBA_Vorgeang = abTBA.size() > 0;

      // für jede TBA einen Vorgang anlegen
      for (int z = 0; z < abTBA.size(); z++) {
        Tiermeldung tbaCurr = (Tiermeldung) abTBA.get(z);
        neuerVorgang(tierdaten, intFehlTestViaTBAoderFehlt, tbaCurr.getEreignisdatum(), tbaCurr);
      }

      if (!boolTBA_Vorgeang) {
        // keine TBA gefunden
        getLogManager().logWarning("BSETEST: keine TBA gefunden!");
      }
    }

    // Wenn es keine TBA-Vorgänge gab, dann Vorgang an der Endemeldung
    if (!boolTBA_Vorgeang) {
      // This is reached either when no TBA process was wanted or when no TBA was found. Either
      // way, exactly one process is created on the end report.
      neuerVorgang(tierdaten, intFehlTestViaTBAoderFehlt, endeRegel.getEreignisdatum(), endeRegel);
    }

    return true;

  }
}
