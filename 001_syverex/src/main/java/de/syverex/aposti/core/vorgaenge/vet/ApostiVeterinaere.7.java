package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.betrieb.LOMSerie;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.BvdErgebnis;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;

public class ApostiVeterinaere extends ClientStatic {
	
	// Zeitpunkt ab dem PI-Vorgänge (9696/9695/9694) und P35 ausgewertet werden
	private static final Date BVDTEST_PI_START_DATE = HitConsts.scobjData01012011;
	
	// Zeitpunkt ab dem P9 wieder als 9696 gewertet wird
	private static final Date BVDTEST_P9_9696_RESTART_DATE = HitConsts.scobjData15042011;
	
	// Stichtag für die Halter-Prüfung bei P9-P11/P99
	private static final Date BVDTEST_HALTER_RELOADED_START_DATE = HitConsts.scobjData01012012;
	
	// Zeitpunkt ab dem Zugänge ohne Befund geprüft werden (Plausi 9598)
	private static final Date BVDTEST_ZUGAENGE_START_DATE = HitConsts.scobjData01012018;
	
	// Start dieses Migrationslaufes
	private Date objThisApostiStartDate = null;
	

	private void processBVDTestpruefung_Version2(Tierdaten tierdaten) throws ApostiException {
		
		// aktuelles Ergebnis vom BvdPrüfer holen, bevor Vorgänge angelegt werden
		BvdErgebnis objBvdGesamtErgebnis = null;
		try {
			// Everything after this uses objBvdGesamtErgebnis. A failure is logged and rethrown,
			// so no Vorgang is created and the follow-up checks do not run.
			objBvdGesamtErgebnis = tierdaten.getBvdGesamtErgebnis();
			getLogManager().logWarning("Bvdpruefer lieferte Status " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " für " + tierdaten.getLom() + " (Befunddatum " + objBvdGesamtErgebnis.objThisBvdBefundDatum + ")");
		}
		catch (ApostiException asex) {
			getLogManager().logError("BvdPrüfer: getBvdGesamtErgebnis() lieferte einen Fehler: " + asex.getMessage() + " (Grund: " + asex.getCause() + ")");
			throw(asex);
		}
		
		Date objStart9696Plausi = BVDTEST_PI_START_DATE;
		BvdTest objLastBvdTest = null;
		
		ArrayBuffer objTestBVD = tierdaten.getBVDTESTs();
		// If there are no BVDTESTs, objLastBvdTest stays null, and the Ux and P9-P11/P99 cases
		// then create no Vorgang from the test.
		if (objTestBVD.size() > 0) { objLastBvdTest = (BvdTest) objTestBVD.getLast(); }
		
		Geburt objGeburt = tierdaten.getGeburt();
		getLogManager().logInfo("BVD: Geburt=" + objGeburt);
		
		// Keine Tiermeldung eines VVVO-Betriebs in der LOM-Serie
		boolean boolNoTm = (tierdaten.getAnzahlTiermeldungen() == 0);
		
		switch (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis) {
		
		  case 300:
		  case 301:
		  case 302:
		  case 303:
			  
			getLogManager().logInfo("BVD: Ux = " + objLastBvdTest);
			if (objLastBvdTest != null) {
				// 7918: Plausi 9696
				neuerVorgang(tierdaten, 7918, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				
				// BVDTEST auf Wiedervorlage legen, falls der Status innerhalb von 61 Tagen
				// noch wechseln kann und dieser Zeitpunkt nach dem Start dieses Laufs liegt
				Calendar objEreignisdatumUm61 = Calendar.getInstance();
				objEreignisdatumUm61.setTime(objLastBvdTest.getEreignisdatum());
				// Calendar.add rolls over month and year boundaries, so the offset is exactly 61
				// calendar days.
				objEreignisdatumUm61.add(Calendar.DAY_OF_MONTH, 61);
							
				Date datWechselSpaestensAm = new Date(objEreignisdatumUm61.getTimeInMillis());
				// objThisApostiStartDate must be set before this runs, because after(null) throws
				// a NullPointerException. Example: Ereignisdatum 01.03. plus 61 days gives 01.05.
				// The test goes on Wiedervorlage only if that date lies after the run start.
				if (datWechselSpaestensAm.after(objThisApostiStartDate)) {
					tierdaten.getWiedervorlageTierbetr().add(objLastBvdTest, 61);
					getLogManager().logWarning("\t-> BVDTEST auf Wiedervorlage (Ux wechselt evtl. spätestens am " + datWechselSpaestensAm + " in Px): " + objLastBvdTest);
				}
			}
			break;
		
		case 409:
		case 410:
		case 411:
		case 499:
			
			getLogManager().logInfo("BVD: P9-P11/P99 = " + objLastBvdTest);
			if (objLastBvdTest != null) {
				
				// Befund vor dem PI-Start: altes 9696
				if (objStart9696Plausi.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
					getLogManager().logInfo("\t-> altes 9696");
					neuerVorgang(tierdaten, 7918, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				}
				else if (boolNoTm &&
						 BVDTEST_HALTER_RELOADED_START_DATE.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
					// Keine VVVO-Meldungen in der LOM-Serie: Plausi 9596 (7838) je LOM-Serie
					ArrayBuffer objAllLOM = tierdaten.getLOMS(null, objBvdGesamtErgebnis.objThisBvdBefundDatum);
					if (objAllLOM != null) {
	  					for (int i =0; i < objAllLOM.size(); i++) {
	  						LOMSerie objTmpLom = (LOMSerie) objAllLOM.get(i);
	  						neuerVorgang(tierdaten, 7838, objBvdGesamtErgebnis.objThisBvdBefundDatum, objTmpLom);
	  						getLogManager().logWarning("\t-> Keine VVVO-Meldungen, aber LOM-Serie paßt -> Plausi 9596: " + objTmpLom);
	  					}//for LOMSerie
					}//if (keine LOMSerie)
				}
				// P9 zwischen PI-Start und Neustart-Datum wird ignoriert
				else if ((objBvdGesamtErgebnis.intThisBvdGesamtErgebnis == 409) &&
					 isInRange(objStart9696Plausi, objBvdGesamtErgebnis.objThisBvdBefundDatum, BVDTEST_P9_9696_RESTART_DATE)) {
					getLogManager().logWarning("\t-> ignoriertes P9");
				}
				// P9 zwischen Neustart-Datum und Halter-Stichtag wird wieder als 9696 gewertet
				else if ((objBvdGesamtErgebnis.intThisBvdGesamtErgebnis == 409) &&
					 isInRange(BVDTEST_P9_9696_RESTART_DATE, objBvdGesamtErgebnis.objThisBvdBefundDatum, BVDTEST_HALTER_RELOADED_START_DATE)) {
					getLogManager().logWarning("\t-> wiederbelebtes P9 (als 9696)");
					neuerVorgang(tierdaten, 7918, objLastBvdTest.getEreignisdatum(), objLastBvdTest);
				}
				else {
					getLogManager().logInfo("\t-> neues 9696/9596");
					
					// Plausi 9596 für die Geburt
					if (objGeburt != null) {
						neuerVorgang(tierdaten, 7838, objBvdGesamtErgebnis.objThisBvdBefundDatum, objGeburt);
					}
					
					// Jetzt noch die Halter-Tiermeldung innerhalb der LOM-Serie, sofern sie nicht zum Geburtsbetrieb gehört
  					Tiermeldung objHalter = tierdaten.getHalterLMON();
  					
  					// nach dem Stichtag genügt ein vorhandener Halter, davor muss die Bnr des BVDTEST passen
  					boolean boolLMON = false;
  					// The cutoff is compared with the BVDTEST Ereignisdatum, not the Befund date.
  					// A test dated exactly on the cutoff still needs a matching Bnr.
  					if (BVDTEST_HALTER_RELOADED_START_DATE.before(objLastBvdTest.getEreignisdatum())) {
  						boolLMON = (objHalter != null);
  					} else {
  						boolLMON = (objHalter != null && objHalter.getBnr().compareTo(objLastBvdTest.getBnr()) == 0);
  					}
  						
  					// If the Halter belongs to the Geburt Betrieb, the Geburt case above already
  					// created 7838. A second one for the Halter would duplicate it.
  					boolean boolGEB = (objHalter != null && objGeburt != null &&
  									   objHalter.getBnr().compareTo(objGeburt.getBnr()) == 0);

  					getLogManager().logInfo("\t-> boolLMON=" + boolLMON + " && !boolGEB=" + !boolGEB);
  					if (boolLMON && !boolGEB) {
  						neuerVorgang(tierdaten, 7838, objBvdGesamtErgebnis.objThisBvdBefundDatum, objHalter);
  					}
				}//else 9696 allg.
			}//if (BVDTEST)
			
			// LOMs der Kalbungen zurückstellen
			ArrayBuffer objKalbung = tierdaten.getKalbungen();
			// This runs for every P status, even without a BVDTEST. Each Kalbung entry is expected
			// to be a BigDecimal LOM.
			if (objKalbung != null) {
				for (int i=0; i<objKalbung.size(); i++) {
					pushbackLom((BigDecimal) objKalbung.get(i));
				}
			}//for Kalbungen
			
			break;
		
		case 435:
			
			// P35 erst ab dem PI-Start auswerten
			if (objStart9696Plausi.after(objBvdGesamtErgebnis.objThisBvdBefundDatum)) {
				getLogManager().logInfo("P35 vor " + objStart9696Plausi);
			}
			else {
			
  				// Plausi 9596
  				getLogManager().logInfo("BVD: P35 = " + objGeburt);
  				if (objGeburt != null) {
  					neuerVorgang(tierdaten, 7838, objBvdGesamtErgebnis.objThisBvdBefundDatum, objGeburt);
  				}
			}
			
			break;
			
		default: {
			getLogManager().logInfo("Status vom Bvdpruefer (=" + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + ") wird ignoriert, d.h. kein Vorgang.");
		}
		break;
		
		}//switch
		
		getLogManager().flush();
		
		// The three follow-up checks run for every status, including ignored ones. Each one
		// filters by status on its own.
		processBVDTestpruefung_Probenahme(tierdaten);
		
		processBVDTestpruefung_PI_Tiere(tierdaten, objBvdGesamtErgebnis);
		
		processBVDTestpruefung_ZugängeOhneBefund(tierdaten, objBvdGesamtErgebnis);
		
	}//processBVDTestpruefung_Version2
	

	private void processBVDTestpruefung_ZugängeOhneBefund(Tierdaten tierdaten, BvdErgebnis objBvdGesamtErgebnis) throws ApostiException {
		
		// Diese Plausi läuft nur bei einem BVD-Status unter 200
    	if (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis >= 200) {
    		getLogManager().logInfo("BVD Zugänge ohne Befund: wird ignoriert, da BVD_ERG = " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " (>= 200)");
    		return;
    	}
		
    	// Totes Tier wird ignoriert
    	Tiermeldung objKleinstesTierende = tierdaten.getKleinstesTierende();
    	if (objKleinstesTierende != null) {
    		getLogManager().logInfo("BVD Zugänge ohne Befund: wird ignoriert, da Tier tot seit " + objKleinstesTierende.getEreignisdatum());
    		return;
    	}
    	
		Date datProzessbeginnZugaenge = BVDTEST_ZUGAENGE_START_DATE;
		
		ArrayBuffer objTmpHaltungen = tierdaten.getHaltungenVeterinaere();
		ArrayBuffer objTmpLetzteHaltungen = new ArrayBuffer();
		for (int i=0; i<objTmpHaltungen.size(); i++) {
			
			Haltung objTmpHaltg = (Haltung) objTmpHaltungen.get(i);
			// Only Haltungen with EtikTyp 2, HaltTyp 5 and a Zugang are used, so the null check in
			// the next loop cannot trigger for entries collected here.
			if (objTmpHaltg.intThisEtikTyp == 2 &&
				objTmpHaltg.intThisHaltTyp == 5 &&
				objTmpHaltg.objThisStationZugang != null) {
				objTmpLetzteHaltungen.add(objTmpHaltg);
			}
		}//for Haltungen
		
		if (objTmpLetzteHaltungen.size() == 0) {
			getLogManager().logWarning("BVD Zugänge ohne Befund: keine (geeignete) Haltung gefunden!");
			return; //keine Haltung
		}
		
		Tiermeldung objLetzterZugang = null;
		
		for (int i=0; i<objTmpLetzteHaltungen.size(); i++) {
		
			Haltung objTmpHaltg = (Haltung) objTmpLetzteHaltungen.get(i);
			Tiermeldung objTmpZugang = objTmpHaltg.objThisStationZugang;
			
			if (objTmpZugang == null) {
				getLogManager().logError("BVD Zugänge ohne Befund: ALARM! Zugang in Haltung ist null!!!\nHaltung: " + objTmpHaltg.toString());
				throw new ApostiException("BVD-Prüfung: Zugang in Haltung ist null", 2);
			}
			
			boolean boolThisLetzterZugang = false;
			// Only Zugänge with entity code 5, 4 or 2 count. Because later Haltungen overwrite
			// earlier ones, the last matching Zugang on or after the Zugänge start date wins.
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 5);
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 4);
			boolThisLetzterZugang |= (objTmpZugang.getEntityCode() == 2);
				
			if (boolThisLetzterZugang) {
				// A Zugang dated exactly on the start date still counts, since the test is "not
				// after".
				if (!datProzessbeginnZugaenge.after(objTmpZugang.getEreignisdatum())) {
					objLetzterZugang = objTmpZugang;
				}// nicht vor Prozessbeginn 
			}// is correct type
		}//for Haltungen
		
		if (objLetzterZugang != null) {
			getLogManager().logInfo("BVD Zugänge ohne Befund: Plausi 9598 für " + objLetzterZugang.getEntity() + " vom " + objLetzterZugang.getEreignisdatum());
			neuerVorgang(tierdaten, 7840, objLetzterZugang.getEreignisdatum(), objLetzterZugang);
		}
		else {
			getLogManager().logWarning("BVD Zugänge ohne Befund: kein letzter Zugang gefunden?!");
		}

	}//processBVDTestpruefung_ZugängeOhneBefund
	
	
	/** returns true if datItem <= datStart <= datEnd (datEnd exclusive unless accepted) */
	private boolean isInRange(Date datItem, Date datStart, Date datEnd) {
		return isInRange(datItem, datStart, datEnd, false);
	}
	
	/**
	 * Despite the Javadoc on the three-argument overload, the test is datItem <= datStart and
	 * datStart <= datEnd, with datStart as the value checked. Equality with datEnd counts only
	 * when boolEqualEndDateAccepted is set. Any null argument yields false.
	 */
	private boolean isInRange(Date datItem, Date datStart, Date datEnd, boolean boolEqualEndDateAccepted) {
		boolean boolResp = false;
		if (datItem != null && datStart != null && datEnd != null) {
			
			// Startgrenze
			if (!datStart.before(datItem)) { //inkl.
				
				// Endegrenze
				if (!datStart.after(datEnd)) {
					
					// spez. Endegrenze
					if (boolEqualEndDateAccepted || !datStart.equals(datEnd)) {
					  	boolResp = true;
					}
	  			}
			}
		}
		return boolResp;
	}

	
	/**
	 * Erzeugt für PI-Tiere (BVD-Status 409 bis 499) je Haltung die Vorgänge zu
	 * Plausi 9695 (zugehend) und Plausi 9694 (abgehend).
	 */
	private void processBVDTestpruefung_PI_Tiere(Tierdaten tierdaten, BvdErgebnis objBvdGesamtErgebnis) throws ApostiException {
		
		// Only P statuses 409 to 499 produce PI Vorgänge. Statuses between 412 and 498 also pass
		// this test.
		if (objBvdGesamtErgebnis.intThisBvdGesamtErgebnis < 409 ||
			objBvdGesamtErgebnis.intThisBvdGesamtErgebnis > 499) {
			getLogManager().logInfo("BVD PI-Tier: BVD-Status ist " + objBvdGesamtErgebnis.intThisBvdGesamtErgebnis + " - wird bzgl. PI-Tiere ignoriert");
			return;
		}
		
		Date datProzessbeginnPI = BVDTEST_PI_START_DATE;
		
		ArrayBuffer objTmpHaltungen = tierdaten.getHaltungenVeterinaere();
		ArrayBuffer objTmpLetzteHaltungen = new ArrayBuffer();
		
		// Meldung zum Ende des Tieres (für die Tage ab Abgang bis Ende)
		Tiermeldung objTierende = null;
		
		for (int i=0; i<objTmpHaltungen.size(); i++) {
			
			Haltung objTmpHaltg = (Haltung) objTmpHaltungen.get(i);
			if (objTmpHaltg.intThisEtikTyp == 2 &&
				objTmpHaltg.intThisHaltTyp == 5 &&
				objTmpHaltg.objThisStationZugang != null) {
	
				Tiermeldung objThisZugang = objTmpHaltg.objThisStationZugang;
				Tiermeldung objThisAbgang = objTmpHaltg.objThisStationAbgang;
				
				// The loop runs in Haltung order, so objTierende ends up as the last Tierende-like
				// Meldung seen. A later EtikTyp 3 Haltung overrides it with its Zugang, which may
				// be null.
				if (objThisZugang != null) {
					if (objThisZugang.getEntityCode() == 10) {
						objTierende = objThisZugang;
					}
				}
				
				if (objThisAbgang != null) {
					if (objThisAbgang.getEntityCode() == 9 ||
						objThisAbgang.getEntityCode() == 8) {
						objTierende = objThisAbgang;
					}
				}
				
				objTmpLetzteHaltungen.add(objTmpHaltg);
			}
			else if (objTmpHaltg.intThisEtikTyp == 3) {
				objTierende = objTmpHaltg.objThisStationZugang;
			}
		}//for Haltungen
		
		if (objTmpLetzteHaltungen.size() == 0) {
			getLogManager().logWarning("BVD PI-Tier: keine (geeignete) Haltung gefunden!");
			return; //keine Haltung
		}
		
		// Endet das Tier durch Schlachtung bzw. Tötung/Hausschlachtung?
		boolean boolFolgtSchlachtung = false;
		if (objTierende != null) {
			// Codes 8 and 10 always count as Schlachtung. Code 9 counts only for Hausschlachtung
			// or Tötung. Code 9 is cast to Tod, so it must be a Tod.
			boolFolgtSchlachtung = objTierende.getEntityCode() == 8 || objTierende.getEntityCode() == 10;
			if (objTierende.getEntityCode() == 9) {
				boolFolgtSchlachtung = boolFolgtSchlachtung || ((Tod) objTierende).isHausschlachtung() || ((Tod) objTierende).isToetung();
			}
		}
		
		for (int i=0; i<objTmpLetzteHaltungen.size(); i++) {
		
			Haltung objTmpHaltg = (Haltung) objTmpLetzteHaltungen.get(i);
			
			if (objTmpHaltg.objThisStationZugang == null) {
				getLogManager().logError("BVD PI-Tier: ALARM! Zugang in Haltung ist null!!!\nHaltung: " + objTmpHaltg.toString());
				throw new ApostiException("BVD-Prüfung: Zugang in Haltung ist null", 2);
			}
			
			boolean boolLetzteHaltung = (objTmpLetzteHaltungen.size() == (i + 1));
			getLogManager().logInfo((boolLetzteHaltung ? "letzte " : "") + "Haltung: " + objTmpHaltg.toString());
			
			Tiermeldung objThisAbgang = objTmpHaltg.objThisStationAbgang;
			Tiermeldung objTmpZugang = objTmpHaltg.objThisStationZugang;
			
			// ohne Abgang gilt der Zugang der nachfolgenden Haltung als Abgang
			if (objThisAbgang == null && !boolLetzteHaltung) {
				objThisAbgang = ((Haltung) objTmpLetzteHaltungen.get(i + 1)).objThisStationZugang;
				getLogManager().logInfo("\tKein Abgang vorhanden, nehme nachfolgenden Zugang");
			}
			
			Date datZugang = objTmpZugang.getEreignisdatum();
			
			// Wenn kein Abgang vorhanden, gilt der Start dieses Migrationslaufes
			Date datAbgang = null;
			if (objThisAbgang == null) { datAbgang = objThisApostiStartDate; }
			else { datAbgang = objThisAbgang.getEreignisdatum(); }
			
			// Anzahl Tage des Aufenthaltes im Bestand
			int intTage = HitSimpleDTS.sintTagesDiffenenz(datZugang, datAbgang);
			
			// Tage ab Abgang bis zum Tierende
			int intAlterNachTode = Integer.MAX_VALUE;
			if (objTierende != null) {
				intAlterNachTode = HitSimpleDTS.sintTagesDiffenenz(datAbgang, objTierende.getEreignisdatum());
			}
			
			getLogManager().logInfo("\tHaltedauer " + intTage + " Tag(e), " +
					(intAlterNachTode == Integer.MAX_VALUE ? "Tier lebt noch" : intAlterNachTode + " Tag(e) ab Abgang bis Ende"));
			
			// Zugänge mit Code 1 oder 3 erzeugen keinen zugehenden Vorgang
			boolean boolLetzteBewegungZugeg = false;
			boolLetzteBewegungZugeg |= (objTmpZugang.getEntityCode() == 1);
			boolLetzteBewegungZugeg |= (objTmpZugang.getEntityCode() == 3);
			
			// Both flags include the Befund date itself. Only movements on or after the Befund
			// create Vorgänge.
			boolean boolZugangNachDatum = !datZugang.before(objBvdGesamtErgebnis.objThisBvdBefundDatum);
			boolean boolAbgangNachDatum = !datAbgang.before(objBvdGesamtErgebnis.objThisBvdBefundDatum);

			boolean boolCreate9694 = false;
			if (boolAbgangNachDatum && objThisAbgang != null) {
				
				// Only a real Abgang with code 6 creates 9694. A following Zugang used in its
				// place, such as code 5, never does.
				if (objThisAbgang.getEntityCode() != 6) {
					getLogManager().logInfo("\tabgehend: kein Vorgang, da keine echte Abgangsmeldung");
				}
				else if (intTage > 3) {
					
					// kein Vorgang, wenn innerhalb 3 Tagen nach Abgang geschlachtet/getötet
					if (boolFolgtSchlachtung && intAlterNachTode <= 3) {
						getLogManager().logInfo("\tabgehend: kein Vorgang, da nach Abgang innerhalb 3 Tagen geschlachtet/getötet");
					}
					else {
						boolCreate9694 = true;
						getLogManager().logInfo("\tabgehend: Vorgang, da Haltung länger als 3 Tage und es folgt keine Schlachtung");
					}
				}
				else {
					getLogManager().logInfo("\tabgehend: kein Vorgang, da Haltung <= 3 Tage");
				}
			}//auf abgehend

			boolean boolCreate9695 = false;
			if (boolZugangNachDatum && !boolLetzteBewegungZugeg) {
				if (intTage > 3) {
					boolCreate9695 = true;
					getLogManager().logInfo("\tzugehend: Vorgang, da Haltung länger als 3 Tage");
				}
				else {
					
					if (objThisAbgang == null) {
						getLogManager().logInfo("\tzugehend: kein Vorgang, da kein Abgang von Betrieb innerhalb 3 Tagen");
					}
					else if (objThisAbgang.getEntityCode() != 6 &&
						 	 objThisAbgang.getEntityCode() != 7 &&
						 	 objThisAbgang.getEntityCode() != 8 &&
						 	 objThisAbgang.getEntityCode() != 10) {
						
						if (objThisAbgang.getEntityCode() == 5) {
							getLogManager().logInfo("\tzugehend: kein Vorgang, da Abgang von Betrieb (durch nachfolgenden Zugang simuliert) innerhalb 3 Tagen");
						}
						else if (objThisAbgang.getEntityCode() == 9 &&
								 (((Tod) objThisAbgang).isToetung() || ((Tod) objThisAbgang).isHausschlachtung())) {
							getLogManager().logInfo("\tzugehend: kein Vorgang, da Tötung/Hausschlachtung innerhalb 3 Tagen");
						}
						else {
							// es wurde nicht geschlachtet oder getötet
							boolCreate9695 = true;
							getLogManager().logInfo("\tzugehend: Vorgang, da Verendung innerhalb 3 Tagen");
						}
					}
					else {
						getLogManager().logInfo("\tzugehend: kein Vorgang, da Abgang von Betrieb bzw. Schlachtung innerhalb 3 Tagen");
					}
				}//else (<= 3)
			}//if (nach BVDTest)

			// 9695 is additionally held back for Zugänge before the PI start date, and 9694
			// likewise for Abgänge. A date exactly on the start date is accepted.
			if (boolCreate9695 && !datProzessbeginnPI.after(objTmpZugang.getEreignisdatum())) {
				getLogManager().logInfo("\tPlausi 9695 (zugeh.)");
				neuerVorgang(tierdaten, 7917, objTmpZugang.getEreignisdatum(), objTmpZugang);
			}
			if (boolCreate9694 && objThisAbgang != null && !datProzessbeginnPI.after(objThisAbgang.getEreignisdatum())) {
				getLogManager().logInfo("\tPlausi 9694 (abgeh.)");
				neuerVorgang(tierdaten, 7916, objThisAbgang.getEreignisdatum(), objThisAbgang);
			}
			if (!boolCreate9695 && !boolCreate9694) {
				getLogManager().logInfo("\t-kein Vorgang-");
			}
		}//for Haltungen
	}//processBVDTestpruefung_PI_Tiere



}//class
