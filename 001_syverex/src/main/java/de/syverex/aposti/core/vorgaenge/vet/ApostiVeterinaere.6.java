package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tierdaten;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.rind.Ausfuhr;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.vet.Bhv1Test;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.core.meldungen.vet.Tierstat;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitserver.Bhv1pruefer;
import de.syverex.hitupros.HitConsts;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApostiVeterinaere extends ClientStatic
{
    private static final Date BVDTEST_START_DATE_v2 = HitConsts.scobjData01052010;

    private       Date                objThisApostiStartDate = null;
    private SperrgebieteBHV1          objThisSperrgebiete; // Sperrgebiete BHV1
    /**
     * Looks for the holding that triggers a colour change, starting at idxStart in a buffer of
     * HaltungUndFarben entries; only entries whose entry colour equals pshortAusloeserFarbe are
     * considered. Returns null when none qualifies.
     */
    private Haltung getHaltungRelativ(ArrayBuffer farbenBuffer, int idxStart, Date pobjThisFenstersuche, short pshortAusloeserFarbe)
    {
        SperrgebieteBHV1.HaltungUndFarben objThisHaltungUndFarben 	= (SperrgebieteBHV1.HaltungUndFarben)farbenBuffer.get(idxStart);
        Haltung                           objThisStart              = objThisHaltungUndFarben.objThisHaltung;
        Tiermeldung                       objThisStationZugang     	= objThisStart.objThisStationZugang;
        Haltung                           objThisResult             = null;
        int                               intUnpassendeFarbeCount   = 0;
        int                               intHaltungNachFensterCount = 0;
        SperrgebieteBHV1.HaltungUndFarben objThisTempHaltungUndFarben;

		getLogManager().logInfo("\tPr\u00fcfe \"Ausl\u00f6ser\" auf Fensterbeginn " + pobjThisFenstersuche + " ...");

		// If the start holding itself spans the search date, it is returned at once and the later
		// entries are not scanned.
		if(Util.between(objThisStationZugang, pobjThisFenstersuche, objThisStart.objThisStationAbgang))
		{
			objThisResult = objThisStart;
			getLogManager().logInfo("\tStart " + pobjThisFenstersuche + " in Haltung -> liefern");
		}
		else
		{
			for(int idx = idxStart+1; idx < farbenBuffer.size(); idx++) // Nun zugehende Haltungen durchgehen
			{
				objThisTempHaltungUndFarben = (SperrgebieteBHV1.HaltungUndFarben)farbenBuffer.get(idx);
				getLogManager().logInfo("\t#" + (idx+1) + " - Pr\u00fcfe " + SperrgebieteBHV1.getFarbe(objThisTempHaltungUndFarben.shortThisFarbeEintritt) + " @ " + objThisTempHaltungUndFarben);

				if(pshortAusloeserFarbe != objThisTempHaltungUndFarben.shortThisFarbeEintritt)
				{
					getLogManager().logInfo("\t#" + (idx+1) + " - Farbe unpassend -> ignorieren");
					intUnpassendeFarbeCount++;
				}
				else
				{
                    if(Util.between(objThisTempHaltungUndFarben.objThisHaltung.objThisStationZugang, pobjThisFenstersuche, objThisTempHaltungUndFarben.objThisHaltung.objThisStationAbgang))
                    {
                        getLogManager().logInfo("\t#" + (idx+1) + " - " + pobjThisFenstersuche + " in Haltung -> liefern");
                        objThisResult = objThisTempHaltungUndFarben.objThisHaltung;
                        break;
                    }
				    else if(!objThisTempHaltungUndFarben.objThisHaltung.objThisStationZugang.getEreignisdatum().before(pobjThisFenstersuche))
					{
						getLogManager().logInfo("\t#" + (idx+1) + " - Haltung folgt " + pobjThisFenstersuche + "; lang genug?");

                        // The holding duration is measured against objThisApostiStartDate, so it
                        // stays null until that field is set.
                        int intHaltedauerInTagen = objThisTempHaltungUndFarben.getHaltedauerInTagen(objThisApostiStartDate);
						if(intHaltedauerInTagen > 3)
						{
							getLogManager().logInfo("\t#" + (idx+1) + " -> ja: " + intHaltedauerInTagen + " Tage");
							objThisResult = objThisTempHaltungUndFarben.objThisHaltung;
						}
						else
						{
							getLogManager().logInfo("\t#" + (idx+1) + " -> nein (" + intHaltedauerInTagen + " Tag(e))");
						}
						break;
					}
					else
					{
						intHaltungNachFensterCount++;
					}
				}
			}

			// A matching colour was found only after skipping differently coloured entries, and no
			// same-coloured holding before the window was passed, so the hit is discarded: the
			// skipped entries count as short outliers in front of the trigger.
			if((intUnpassendeFarbeCount > 0)&&(intHaltungNachFensterCount == 0))
			{
				objThisResult = null;
				getLogManager().logInfo("\t\"Ausl\u00f6ser\" zwar gefunden, aber davor liegen nur zu kurze \"Ausreisser\" -> ignorieren.");
			}

            if(objThisResult == null) getLogManager().logInfo("\tKein \"Ausl\u00f6ser\" gefunden.");
		}

		return objThisResult;
	}

    /**
     * Returns the reports that still lead to a case, each with its plausibility number. Reports
     * that are not incoming, or whose BNR lies outside Germany (country 276), are passed on
     * unchanged; only federal state 16 can drop a report or change its number.
     */
    private HashMap filtereVorgaengeSperrgebiete(Tierdaten tiere, HashMap plocMeldungen) throws ApostiException
    {
        Tiermeldung     meldung;
        int             plausiNr;
        int             bland;
        HashMap         result = new HashMap();
        BigDecimal      ui64Bnr;
        boolean         valid;

        for(Map.Entry locEntry : (Set<Map.Entry>) plocMeldungen.entrySet())
        {
            meldung  = (Tiermeldung)locEntry.getKey();
            plausiNr = ((Integer)locEntry.getValue()).intValue();

            if(meldung.blnMeldZugehend() == false)
            {
                getLogManager().logWarning("\tfiltereVorgaengeSperrgebiete(): ist keine zugehende Meldung?! @ " + meldung);
                result.put(meldung, new Integer(plausiNr)); // mitgeben
                continue;
            }

            ui64Bnr  = meldung.getBnr();

            if(HitHelpers.sintGetILand(ui64Bnr) != 276)
            {
                result.put(meldung, new Integer(plausiNr)); // mitgeben
                getLogManager().logWarning("\tfiltereVorgaengeSperrgebiete(): Meldung au\u00dferhalb DE (hat nichts mit LAND_URS zu tun!)." );
                continue;
            }

            valid = true;
            bland = HitHelpers.sintGetBLand(ui64Bnr);

            switch(bland)
            {

                case 16:
                {
                	int verbleibendePlausiNr = pruefeAusnahmeSperrgebieteThueringen(tiere, meldung, plausiNr);
                	// A result of 0 means the exception applies and the report is dropped from the
                	// result.
                	valid = (verbleibendePlausiNr > 0);
                    if(valid) plausiNr = verbleibendePlausiNr;
                    break;
                }

                default:
                    // Land hat keine BHV1-Sperrgebiete!
                    valid = true;
                    break;
            }

            if(valid)
            {
                result.put(meldung, new Integer(plausiNr)); // mitgeben
            }
        }

        return result;
    }

    /**
     * Returns plausiNr unchanged unless the exception applies, in which case 0 is returned. The
     * exception needs no positive BHV1 status before the entry, a previous holding of at least 30
     * days, and a gB ELISA test no earlier than 10 days before that holding ended.
     */
    private int pruefeAusnahmeSperrgebieteThueringen(Tierdaten tiere, Tiermeldung meldung, int plausiNr) throws ApostiException
    {
    	int result = plausiNr;

    	Date locDateBeginnTest;
        Date          locDate = meldung.getEreignisdatum();

    	if(locDate == null)
    	{
    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): ZUGA_DAT ist leer?! Tiermeldung = " + meldung);
    		return result; // => keine Ausnahme
    	}

    	// 1. Hat das Tier zum Zugang bereits einen POS BHV1 => Vorgang
    	Tierstat poststat = getPosBhv1BeforeZugang(tiere, locDate);
    	if(poststat != null)
		{
    		// Kein Ausnahmefall
    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): POSitiver Test vorhanden!? Plausi " + HitPlausi.sintGetPlausiNrForConst(plausiNr));
    		return result;
		}

    	// 2. Den zugehoerigen Halter suchen (vor/mit dem Zugang)
        ArrayBuffer              haltungen = tiere.getHaltungenVeterinaere();
        Haltung objThisHalterZugang = null;
        // If no holding has this report as its entry, index 0 is used, the backward search below
        // finds nothing and the exception cannot apply.
        int         idxHalterZugang = 0; // im Zweifel der erste

    	for(int idx = 0; idx < haltungen.size(); idx++)
    	{
    		objThisHalterZugang = (Haltung)haltungen.get(idx);
    		if(objThisHalterZugang.objThisStationZugang == meldung)
    		{
    			idxHalterZugang = idx;
    			getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): Haltung zum Zugang gefunden - " + objThisHalterZugang);
    			break; // in idxHalterZugang hat man den zugehoerigen Halter
    		}
    	}

    	// 3. All previous holders in the Buffer
        Haltung objThisLetzterHalter = null;
    	for(int idx = (idxHalterZugang-1); idx >= 0; idx-- ) // All previous holders
    	{
    		objThisLetzterHalter = (Haltung)haltungen.get(idx);

    		// Holdings of one day or less are skipped, so a short stop in between does not hide
    		// the real previous holder.
    		if(objThisLetzterHalter.getHaltedauer() > 1) // nur Haltungen laenger als einen Tag
    		{
    			getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): letzter Halter gefunden (Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d): " + objThisLetzterHalter);
    			break;
    		}

    		getLogManager().logInfo("\tpruefeAusnahmeSperrgebieteThueringen(): Halter ignoriert (Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d): " + objThisLetzterHalter);
    		// Reset so that a loop that finds no holding longer than a day leaves null behind.
    		objThisLetzterHalter = null; // Flag on loop end
    	}

    	if((objThisLetzterHalter != null)&&(objThisLetzterHalter.getHaltedauer() >= 30))
		{
			// Stalltest war okay?

    		locDateBeginnTest = HitSimpleDTS.sobjSqlDateAddDays(objThisLetzterHalter.objThisStationAbgang.getEreignisdatum(), -10);

    		// Wenn Test NEG GB => kein Vorgang. Also alle Test holen, die bis zum Auftreten des Tiers gemacht wurden.
    		ArrayBuffer   posstatsBeforeZugang = getBhv1TestsBeforeZugang(tiere, locDate);
    		Bhv1Test stat;

    		// A null list means some test before the entry was not negative, which also rules out
    		// the exception.
    		if(posstatsBeforeZugang != null) for(int idx = 0; idx < posstatsBeforeZugang.size(); idx++)
    		{
    			stat = (Bhv1Test)posstatsBeforeZugang.get(idx);

                if((stat.is_gB_ELISA())&&(!stat.getEreignisdatum().before(locDateBeginnTest)))
				{
					// gB waehrend der Haltung gemacht und NEG!
                    getLogManager().logImportant("\tpruefeAusnahmeSperrgebieteThueringen(): mind. ein neg. gB-Test beim letzten Halter (" + objThisLetzterHalter.objThisStationAbgang.getBnr() + ", Haltedauer " + objThisLetzterHalter.getHaltedauer() + "d) gefunden -> kein Vorgang!");
					result = 0; // kein Vorgang
					break;
				}
    		}
		}

    	return result;
    }

    /**
     * Returns the animal's status only when its BHV1 status is not negative and the status date
     * lies strictly before the given date; otherwise null.
     */
    private Tierstat getPosBhv1BeforeZugang(Tierdaten tiere, java.sql.Date locDate) throws ApostiException
    {
    	if(locDate == null)
    	{
            getLogManager().logInfo("\tgetPosBhv1BeforeZugang(): Datum ist leer?!");
            return null;
    	}

        Tierstat result   = null;
        Tierstat poststat = tiere.getTierstat();

        try
        {
	        // Any failure while evaluating the status is wrapped as an ApostiException.
	        if(Bhv1pruefer.sblnIsNegativ(poststat.getBhv1EmI())) return null;
        }
        catch(Exception ex)
        {
        	throw new ApostiException("[ApostiVeterinaere] getPosBhv1BeforeZugang() Exception: $MESSAGE$", ex, 2);
        }

        if(poststat.getBhv1Bdat() == null)
        {
            getLogManager().logInfo("\tgetPosBhv1BeforeZugang(): BHV1_BDAT ist leer?! Tiersta = " + poststat);
            return null; // Ein Tier mit positivem Bhv1-Status muss BDAT besitzen!
        }

        if(poststat.getBhv1Bdat().before(locDate)) result = poststat;

        return result;
    }

    @Deprecated
    private ArrayBuffer getBhv1TestsBeforeZugang(Tierdaten tiere, java.sql.Date locDate) throws ApostiException
    {
    	if(locDate == null)
    	{
            getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(): Datum ist leer?!");
            return null;
    	}

        ArrayBuffer tests = tiere.getBhv1Tests();
        ArrayBuffer result = new ArrayBuffer();

        Bhv1Test stat;
        java.sql.Date locDate2;

        for(int idx = 0; idx < tests.size(); idx++)
    	{
    		stat = (Bhv1Test)tests.get(idx);

    		locDate2 = stat.getEreignisdatum();

    		if(locDate2 == null)
    		{
                getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(): BDAT/NDAT/UDAT ist leer?! Bhv1Test = " + stat);
                continue;
    		}

    		if(locDate2.before(locDate))
    		{
    			if(stat.getUntsErg1() != 1)
    			{
                    getLogManager().logInfo("\tgetBhv1TestsBeforeZugang(" + locDate + "): Test ist nicht NEG! " + stat);
                    result = null;
    				break;
    			}

    			result.add(stat);
    		}
    	}

    	return result;
    }

    private SperrgebieteBHV1.HaltungUndFarben createHaltungUndFarben(Haltung objThisHaltung, short shortFarbeEintritt, short shortFarbeAustritt)
	{
        // A missing holding is replaced by an empty placeholder, so later code can read its fields
        // without a null check.
        if(objThisHaltung == null) objThisHaltung = new Haltung(0, 0, null, null, (byte)0, (short)0, (short)0);
        // HaltungUndFarben is an inner class, so it needs objThisSperrgebiete; this fails while
        // that field is unset.
        SperrgebieteBHV1.HaltungUndFarben result = objThisSperrgebiete.new HaltungUndFarben(objThisHaltung, shortFarbeEintritt, shortFarbeAustritt);
        getLogManager().logInfo("\tNEUER \u00dcbergang angelegt: " + SperrgebieteBHV1.getFarbe(shortFarbeEintritt) + " --> " + SperrgebieteBHV1.getFarbe(shortFarbeAustritt));
		return result;
	}

    private SperrgebieteBHV1.HaltungUndFarben addHaltungUndFarben(ArrayBuffer objThisHaltungUndFarben, Haltung objThisHaltung, short shortFarbeEintritt, short shortFarbeAustritt)
	{
    	SperrgebieteBHV1.HaltungUndFarben result = createHaltungUndFarben(objThisHaltung, shortFarbeEintritt, shortFarbeAustritt);
        objThisHaltungUndFarben.add(result);
        return result;
	}

    private Haltung createHaltungAusland(Tiermeldung meldung)
	{
    	AuslandBewegung bewegung = null;

    	// Entity codes 2, 4 and 10 are read as reports with master data and 7 as an export. Any
    	// other code leaves the movement null, so the holding gets no entry or exit report.
    	switch(meldung.getEntityCode())
    	{
	    	case 2:
	    	case 4:
	    	case 10:
                bewegung = new AuslandBewegung((TiermeldungMitStammdaten)meldung);
	    		break;
	    	case 7:
                bewegung = new AuslandBewegung((Ausfuhr)meldung);
	    		break;
	    	default:
	    		break;
    	}

    	getLogManager().logInfo("createHaltungAusland: " + bewegung);

        // BHV1: urspruengliches Tierseuchen-Land = Ziel bei Tierausfuhr = Ursprung bei Einfuhr, Geburt aus Stamm
        Haltung result = new Haltung(2, 0, bewegung, bewegung, (byte)0, (short)0, (short)0);
        return result;
	}

    /**
     * Hier zwischen Ursprung und Ziel nehmen, denn deren BLANDs sind egal. Auslaender ist Auslaender.
     * @param meldung
     */
    private SperrgebieteBHV1.HaltungUndFarben addHaltungUndFarbenAusland(ArrayBuffer objThisHaltungUndFarben, Tiermeldung meldung)
    {
    	Haltung objThisHaltungAusland = createHaltungAusland(meldung);

        Tiermeldung           objThisTiermeldung = objThisHaltungAusland.objThisStationZugang;
        short                 shortFarbe         = objThisSperrgebiete.getFarbeZuZeitpunkt(objThisTiermeldung);

        getLogManager().logInfo("    ermittelte Farbe: " + SperrgebieteBHV1.getFarbe(shortFarbe));

    	// Farbe Eintritt = Farbe Austritt
        return addHaltungUndFarben(objThisHaltungUndFarben, objThisHaltungAusland, shortFarbe, shortFarbe);
    }

    /**
     * Stands in for a movement abroad: it copies the animal, date, entity code and sender of the
     * real report, but carries a BNR made only from the country code.
     */
    class AuslandBewegung extends Tiermeldung
	{
        private Date objThisGebDat;

		/**
		 * Aus Geburt/Einfuhr
		 * @param zugang
		 */
		public AuslandBewegung(TiermeldungMitStammdaten zugang)
		{
			this( (Tiermeldung)zugang);

			// The BNR is built from the country code alone, times 10^12, so that the country can
			// be derived from the number; e.g. code 40 gives 40000000000000.
			setBnr(new BigDecimal((long)zugang.getUrsprungsland() * 1000000000000L));
            objThisGebDat = zugang.getGeburtsdatum();
		}

		/**
		 * Aus Ausfuhr
		 * @param abgang
		 */
		public AuslandBewegung(Ausfuhr abgang)
		{
			this((Tiermeldung)abgang);
			setBnr(new BigDecimal((long)abgang.getLandZiel() * 1000000000000L));
            objThisGebDat = null;
		}

		private AuslandBewegung(Tiermeldung copy)
		{
            super(copy.getClientData());
			setLOM(copy.getLom());
			setDate(copy.getEreignisdatum());
			strThisEntity = "<Ausland:" + copy.getEntity() + ">";
			intThisEntityCode = copy.getEntityCode();
            setSysVon(copy.getSysVon());
		}

		@Override
		protected String toStringAdditional()
		{
			return "";
		}

        public Date getGeburtsdatum()
		{
            return objThisGebDat;
		}
	}

    /**
     * Logs the course of holdings with their colours, one line per entry; each dated line is
     * indented by the total length of the earlier dated lines, so the output steps right like a
     * staircase.
     */
    private void dumpHaltungUndFarben(ArrayBuffer plocFarben, BigDecimal ui64Lom)
	{
        SperrgebieteBHV1.HaltungUndFarben objThisHaltungUndFarben;
        Tiermeldung                       objThisZugang;
        Tiermeldung                       objThisAbgang;
        Date                              objThisDate;

        StringBuffer strZeile   = new StringBuffer();
        StringBuffer strVorlauf = new StringBuffer("");
        String       tempStr;
        String       zugangName;
        String       strDateVonAsISO;

        getLogManager().logInfo("----- VERLAUF LOM " + ui64Lom + ":");

		for(int idx = 0; idx < plocFarben.size(); idx++)
		{
			objThisHaltungUndFarben = (SperrgebieteBHV1.HaltungUndFarben)plocFarben.get(idx);

			objThisZugang = objThisHaltungUndFarben.objThisHaltung.objThisStationZugang;
			objThisAbgang = objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang;

			strZeile.setLength(0);
			strZeile.append("[");
			strZeile.append(SperrgebieteBHV1.getFarbe(objThisHaltungUndFarben.shortThisFarbeEintritt));
			strZeile.append("/");

			objThisDate = null;
			// Placeholder for when the holding has no entry report.
			strDateVonAsISO = "??.??.????";
            if(objThisZugang != null)
			{
				objThisDate = objThisZugang.getEreignisdatum();
				strDateVonAsISO = HitSimpleDTS.sstrToString(objThisDate);
			}

			strZeile.append(strDateVonAsISO);
			strZeile.append("-");

			// [Von]
			tempStr = "???";
			if(objThisZugang != null)
			{
				tempStr = "[Z:" + objThisZugang.getEntity() + "]" + objThisZugang.getBnr().toString();
			}
            else if(objThisAbgang != null)
			{
				tempStr = "[A:" + objThisAbgang.getEntity() + "]" + objThisAbgang.getBnr().toString();
			}

			strZeile.append(tempStr);

			strZeile.append("-");

			tempStr = "??.??.????";
			if(objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang != null) tempStr = HitSimpleDTS.sstrToString(objThisHaltungUndFarben.objThisHaltung.objThisStationAbgang.getEreignisdatum());
			strZeile.append(tempStr);

			strZeile.append("/");
            strZeile.append(SperrgebieteBHV1.getFarbe(objThisHaltungUndFarben.shortThisFarbeAustritt));

			strZeile.append("]");

			tempStr = strZeile.toString();

            zugangName = "";
            // Lines without an entry date are not indented and do not add to the indent.
            if(objThisDate != null) zugangName = strVorlauf.toString();

            getLogManager().logInfo("#" + (idx+1) + ":" + zugangName + tempStr);

			if(objThisDate != null) for(int idx2 = 0; idx2 < tempStr.length(); idx2++)
			{
				strVorlauf.append(" ");
			}
		}

        getLogManager().logInfo("----- ENDE VERLAUF");
    }

    /**
     * Chooses the check version from the newest BVD test date: before BVDTEST_START_DATE_v2
     * version 1 is used, otherwise version 2.
     */
    private void processBVDTestpruefung(Tierdaten tiere) throws ApostiException
    {
        getLogManager().logInfo("BVDTEST-Pr\u00fcfung f\u00fcr LOM " + tiere.getLom() + " ...");

        // Juengsten Test ermitteln: vor BVDTEST_START_DATE_v2 processBVDTestpruefung_Version1,
        // sonst processBVDTestpruefung_Version2

        ArrayBuffer                tests  = tiere.getBVDTESTs();
        BvdTest testBVDTEST;
        Date                       latestStat = null;

        for(int idx = 0; idx < tests.size(); idx++)
        {
            testBVDTEST = (BvdTest)tests.get(idx);

            if(latestStat == null) latestStat = testBVDTEST.getEreignisdatum();

            if(latestStat.before(testBVDTEST.getEreignisdatum())) latestStat = testBVDTEST.getEreignisdatum();
        }

        // With no tests the current date is used, which selects version 2.
        if(latestStat == null) latestStat = new Date(System.currentTimeMillis());

        if(latestStat.before(BVDTEST_START_DATE_v2))
        {
            getLogManager().logWarning("Pr\u00fcfung f\u00fcr BVDTEST nach altem Verfahren (letzter BVDTEST vom " + latestStat + ")");
            processBVDTestpruefung_Version1(tiere);
        }
        else
        {
            getLogManager().logWarning("Pr\u00fcfung f\u00fcr BVDTEST nach neuem (korrekterem) Verfahren (letzter BVDTEST vom " + latestStat + ")");
            processBVDTestpruefung_Version2(tiere);
        }
    }
}
