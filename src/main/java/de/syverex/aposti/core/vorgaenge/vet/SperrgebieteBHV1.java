/*
 * Keeps a list of BNR ranges, each valid over a time span, that count as free (BHV1) areas, and
 * answers whether a given BNR at a given moment falls into one of them. The constructor fills the
 * list through defineGebiete, which calls addGebiet once per range. addGebiet stores only ranges
 * coloured GEBIET_FREI and logs every addition or rejection. getFarbeZuZeitpunkt scans the stored
 * ranges through bereichExists and returns GEBIET_FREI on a hit, otherwise GEBIET_REST.
 * getGebietswechsel turns two such colours into a transition code, and the inner classes pair a
 * Haltung with its entry and exit colours or describe one stored range.
 */
package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Verwaltet die Info, ob eine BNR zu einem Zeitpunkt in einem freien Gebiet (BHV1) liegt.
 */
public class SperrgebieteBHV1 extends ClientStatic {

	/**
	 * Colour codes; REST is the result whenever no stored free range matches.
	 */
	public static final short GEBIET_REST = 0;
	public static final short GEBIET_FREI = 1;

	/**
	 * Transition codes returned by getGebietswechsel.
	 */
	public static final short KEIN_WECHSEL             = 0;
	public static final short WECHSEL_REST_NACH_FREI   = 1;
	public static final short WECHSEL_FREI_NACH_REST   = 2;

	public static final int MIND_TAGE_ARTIKEL10_BHV1 = 3;
	public static final int MAX_TAGE_LUECKE_ARTIKEL10_BHV1 = 10;
	public static final int MAX_TAGE_AUSSERHALB_ARTIKEL10_BHV1 = 1;

	/**
	 * Holds only Bereich objects. It is filled in the constructor and read by bereichExists, so a
	 * lookup sees exactly the ranges that defineGebiete added.
	 */
	private ArrayBuffer objThisGebieteFrei = new ArrayBuffer();

	/**
	 * Pairs a Haltung with the colour at its entry and at its exit. As an inner class, each
	 * instance belongs to a SperrgebieteBHV1 object.
	 */
	public class HaltungUndFarben {
		public short shortThisFarbeEintritt;
		public short shortThisFarbeAustritt;
		public Haltung objThisHaltung;

		public HaltungUndFarben(Haltung objThisHaltung, short shortThisFarbeEintritt, short shortThisFarbeAustritt) {
			this.objThisHaltung        = objThisHaltung;
			this.shortThisFarbeEintritt = shortThisFarbeEintritt;
			this.shortThisFarbeAustritt = shortThisFarbeAustritt;
		}

		@Override
		public String toString() {
			return "HaltungUndFarben[" + objThisHaltung + ": "
				+ getFarbe(shortThisFarbeEintritt)
				+ " --- "
				+ getFarbe(shortThisFarbeAustritt) + "]";
		}

		/**
		 * True when entry and exit colours differ, e.g. REST (0) at entry and FREI (1) at exit.
		 */
		public boolean hatFarbwechsel() {
			return shortThisFarbeEintritt != shortThisFarbeAustritt;
		}

		/**
		 * Counts days from the Zugang event date to the Abgang event date, or to bezug while there
		 * is no Abgang, so an ongoing Haltung is measured up to the reference date.
		 * objThisStationZugang must be set.
		 */
		public int getHaltedauerInTagen(Date bezug) {
			Date ende;

			if (objThisHaltung.objThisStationAbgang == null)
				ende = bezug;
			else
				ende = objThisHaltung.objThisStationAbgang.getEreignisdatum();

			return HitSimpleDTS.sintTagesDiffenenz(
					objThisHaltung.objThisStationZugang.getEreignisdatum(),
					ende);
		}

	}

	/**
	 * One BNR range with its validity window and colour; bereichExists treats both ends of the
	 * range and of the window as inclusive.
	 */
	public class Bereich {
		public BigDecimal objThisBnrVon;
		public BigDecimal objThisBnrBis;
		public Timestamp  objThisGueltigVon;
		public Timestamp  objThisGueltigBis;
		public short      shortThisFarbe;

		public Bereich(BigDecimal objThisBnrVon, BigDecimal objThisBnrBis, Timestamp objThisGueltigVon, Timestamp objThisGueltigBis, short shortThisFarbe) {
			this.objThisBnrVon     = objThisBnrVon;
			this.objThisBnrBis     = objThisBnrBis;
			this.objThisGueltigVon = objThisGueltigVon;
			this.objThisGueltigBis = objThisGueltigBis;
			this.shortThisFarbe    = shortThisFarbe;
		}

		@Override
		public String toString() {
			return "Bereich[Farbe " + getFarbe(shortThisFarbe)
				+ ": BNR " + objThisBnrVon + "-" + objThisBnrBis
				+ "; Zeitraum " + objThisGueltigVon
				+ "-" + objThisGueltigBis + "]";
		}
	}

	/**
	 * Ranges are defined here, so every lookup on a new instance already sees the full list.
	 */
	public SperrgebieteBHV1(ClientData data) {
		super(data, false);
		defineGebiete();
	}


	public static String getFarbe(short shortThisFarbe) {
		return getFarbe(shortThisFarbe, false);
	}

	/**
	 * blnKurz selects the one-character form; any code other than REST or FREI yields "?!?" in
	 * both forms.
	 */
	public static String getFarbe(short shortThisFarbe, boolean blnKurz) {
		switch (shortThisFarbe) {
			case GEBIET_REST: return blnKurz ? "?" : "Rest";
			case GEBIET_FREI: return blnKurz ? "O": "FREI";
			default: return "?!?";
		} // switch(shortThisFarbe)
	}

	/**
	 * FREI only if some stored range contains both the BNR and the moment; no match, including an
	 * empty list, yields REST.
	 */
	public short getFarbeZuZeitpunkt(BigDecimal objThisBnr, Timestamp objThisEreignisdatum) {
		if (bereichExists(objThisGebieteFrei, objThisBnr, objThisEreignisdatum))
			return GEBIET_FREI;
		else
			return GEBIET_REST;
	}

	/**
	 * A null Meldung counts as REST; otherwise its event date is turned into a Timestamp via its
	 * millisecond value and looked up together with the Meldung's BNR.
	 */
	public short getFarbeZuZeitpunkt(Tiermeldung objThisMeldung) {
		if (objThisMeldung == null)
			return GEBIET_REST;
		else
			return getFarbeZuZeitpunkt(
					objThisMeldung.getBnr(),
					HitSimpleDTS.sobjSqlTimestamp(objThisMeldung.getEreignisdatum().getTime())
			);
	}

	/**
	 * Berechnet, ob beim Wechsel von Gebiet vonFarbe nach Gebiet nachFarbe ein Gebietswechsel stattgefunden hat.
	 *
	 * @param vonFarbe Farbe des alten Gebiets (FREI / REST)
	 * @param nachFarbe Farbe des neuen Gebiets (FREI / REST)
	 * @return {KEIN_WECHSEL, WECHSEL_REST_NACH_FREI, WECHSEL_FREI_NACH_REST}
	 */
	public short getGebietswechsel(short vonFarbe, short nachFarbe) {

		// E.g. von 0 and nach 1 give WECHSEL_REST_NACH_FREI (1), while von 1 and nach 1 give
		// KEIN_WECHSEL. Codes other than 0 and 1 also give KEIN_WECHSEL.
		if (vonFarbe == GEBIET_REST && nachFarbe == GEBIET_FREI)
			return WECHSEL_REST_NACH_FREI;
		else if (vonFarbe == GEBIET_FREI && nachFarbe == GEBIET_REST)
			return WECHSEL_FREI_NACH_REST;
		else
			return KEIN_WECHSEL; // gleiche oder unbekannte Farbe
	}


	/**
	 * Bereiche definieren.
	 */
	protected void defineGebiete() {
		// Every range defined below stays valid up to this common end timestamp.
		Timestamp tsEnde1 = ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP;

		// Jahr ab 1900, Monat ab 0
		Timestamp tsN_2000_01_01 = HitSimpleDTS.sobjSqlTimestamp(100,  0,  1,  0,  0,  0,  0);
		Timestamp tsN_2009_01_01 = HitSimpleDTS.sobjSqlTimestamp(109,  0,  1,  0,  0,  0,  0);
		Timestamp tsN_2010_09_01 = HitSimpleDTS.sobjSqlTimestamp(110,  8,  1,  0,  0,  0,  0);
		Timestamp tsL_2011_10_17 = HitSimpleDTS.sobjSqlTimestamp(111,  9, 17,  0,  0,  0,  0);
		Timestamp tsN_2014_10_24 = HitSimpleDTS.sobjSqlTimestamp(114,  9, 24,  0,  0,  0,  0);
		Timestamp tsN_2015_02_27 = HitSimpleDTS.sobjSqlTimestamp(115,  1, 27,  0,  0,  0,  0);
		Timestamp tsN_2015_10_15 = HitSimpleDTS.sobjSqlTimestamp(115,  9, 15,  0,  0,  0,  0);
		Timestamp tsN_2015_12_17 = HitSimpleDTS.sobjSqlTimestamp(115, 11, 17,  0,  0,  0,  0);
		Timestamp tsN_2016_07_20 = HitSimpleDTS.sobjSqlTimestamp(116,  6, 20,  0,  0,  0,  0);
		Timestamp tsN_2017_03_29 = HitSimpleDTS.sobjSqlTimestamp(117,  2, 29,  0,  0,  0,  0);
		Timestamp tsN_2017_06_13 = HitSimpleDTS.sobjSqlTimestamp(117,  5, 13,  0,  0,  0,  0);
		Timestamp tsN_2020_11_06 = HitSimpleDTS.sobjSqlTimestamp(120, 10,  6,  0,  0,  0,  0);

		// 276_091_...
		addGebiet( 276_091_000_000_000L, 276_091_999_999_999L, tsL_2011_10_17, tsEnde1, GEBIET_FREI);

		// 276_092_...
		addGebiet( 276_092_000_000_000L, 276_092_999_999_999L, tsL_2011_10_17, tsEnde1, GEBIET_FREI);

		// 276_093_...
		addGebiet( 276_093_000_000_000L, 276_093_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);

		// 276_094_...
		addGebiet( 276_094_000_000_000L, 276_094_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);

		// 276_095_...
		addGebiet( 276_095_000_000_000L, 276_095_999_999_999L, tsN_2010_09_01, tsEnde1, GEBIET_FREI);

		// 276_096_...
		addGebiet( 276_096_000_000_000L, 276_096_999_999_999L, tsN_2010_09_01, tsEnde1, GEBIET_FREI);

		// 276_097_...
		addGebiet( 276_097_000_000_000L, 276_097_999_999_999L, tsL_2011_10_17, tsEnde1, GEBIET_FREI);

		// 276_160_... bis 276_169_...
		addGebiet( 276_160_000_000_000L, 276_169_999_999_999L, tsN_2014_10_24, tsEnde1, GEBIET_FREI);


		// 276_110_...
		addGebiet( 276_110_000_000_000L, 276_119_999_999_999L, tsN_2015_02_27, tsEnde1, GEBIET_FREI);

		// 276_120_...
		addGebiet( 276_120_000_000_000L, 276_129_999_999_999L, tsN_2015_02_27, tsEnde1, GEBIET_FREI);

		// 276_130_...
		addGebiet( 276_130_000_000_000L, 276_139_999_999_999L, tsN_2015_02_27, tsEnde1, GEBIET_FREI);

		// 276_140_...
		addGebiet( 276_140_000_000_000L, 276_149_999_999_999L, tsN_2015_02_27, tsEnde1, GEBIET_FREI);


		// 276_150_... bis 276_159_...
		addGebiet( 276_150_000_000_000L, 276_159_999_999_999L, tsN_2015_02_27, tsEnde1, GEBIET_FREI);


		// 276_080_...
		addGebiet( 276_080_000_000_000L, 276_089_999_999_999L, tsN_2015_10_15, tsEnde1, GEBIET_FREI);


		// 276_030_...
		addGebiet( 276_030_000_000_000L, 276_039_999_999_999L, tsN_2015_12_17, tsEnde1, GEBIET_FREI);

		// 276_040_...
		addGebiet( 276_040_000_000_000L, 276_049_999_999_999L, tsN_2015_12_17, tsEnde1, GEBIET_FREI);

		// 276_060_...
		addGebiet( 276_060_000_000_000L, 276_069_999_999_999L, tsN_2015_12_17, tsEnde1, GEBIET_FREI);


		// 276_055_...
		addGebiet( 276_055_000_000_000L, 276_059_999_999_999L, tsN_2016_07_20, tsEnde1, GEBIET_FREI);

		// 276_070_...
		addGebiet( 276_070_000_000_000L, 276_079_999_999_999L, tsN_2016_07_20, tsEnde1, GEBIET_FREI);

		// 276_100_...
		addGebiet( 276_100_000_000_000L, 276_109_999_999_999L, tsN_2016_07_20, tsEnde1, GEBIET_FREI);


		// 276_010_...
		addGebiet( 276_010_000_000_000L, 276_019_999_999_999L, tsN_2017_03_29, tsEnde1, GEBIET_FREI);

		// 276_020_...
		addGebiet( 276_020_000_000_000L, 276_029_999_999_999L, tsN_2017_03_29, tsEnde1, GEBIET_FREI);


		// 276_050_... bis 276_054_...
		addGebiet( 276_050_000_000_000L, 276_054_999_999_999L, tsN_2017_06_13, tsEnde1, GEBIET_FREI);


		// 0040_...
		addGebiet( 40_000_000_000_000L, 40_999_999_999_999L, tsN_2000_01_01, tsEnde1, GEBIET_FREI);
		
		// 0756_...
		addGebiet( 756_000_000_000_000L, 756_999_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);

		// 0208_...
		addGebiet( 208_000_000_000_000L, 208_999_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);

		// 0752_...
		addGebiet( 752_000_000_000_000L, 752_999_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);

		// 0246_...
		addGebiet( 246_000_000_000_000L, 246_999_999_999_999L, tsN_2009_01_01, tsEnde1, GEBIET_FREI);
		
		// 0203_...
		addGebiet( 203_000_000_000_000L, 203_999_999_999_999L, tsN_2020_11_06, tsEnde1, GEBIET_FREI);
	}

	/**
	 * Wraps the long bounds in BigDecimal so that bereichExists can compare them with BNR values
	 * through compareTo.
	 */
	private void addGebiet(long lngVon, long lngBis, Timestamp tsGueltigVon, Timestamp tsGueltigBis, short shortFarbe) {
		addGebiet(
				new BigDecimal(lngVon),
				new BigDecimal(lngBis),
				tsGueltigVon,
				tsGueltigBis,
				shortFarbe
		);
	}

	private void addGebiet(BigDecimal objVon, BigDecimal objBis, Timestamp tsGueltigVon, Timestamp tsGueltigBis, short shortFarbe) {
		Bereich objBereich = new Bereich(objVon, objBis, tsGueltigVon, tsGueltigBis, shortFarbe);

		// Only FREI ranges are kept, since lookups search objThisGebieteFrei alone. Any other
		// colour is logged as a warning and dropped without an exception.
		switch (shortFarbe) {
			case GEBIET_FREI:
				objThisGebieteFrei.add(objBereich);
				getLogManager().logAlways("Sperrgebiet: Farbe " + getFarbe(shortFarbe)
						+ " für Bereich " + objVon + "-" + objBis
						+ " hinzugefügt.");
				break;

			default:
				getLogManager().logWarning("Unbekannte Farbe " + shortFarbe + ": Bereich "	+ objVon + "-" + objBis
						+ " wird ignoriert!");
				return;
		} // switch(shortFarbe)
	}

	/**
	 * Scans the list linearly in insertion order and returns on the first match, so overlapping
	 * ranges do not change the result. A range matches when von <= BNR <= bis and gueltigVon <=
	 * zeitpunkt <= gueltigBis; e.g. BNR 276_093_000_000_005 lies within 276_093_000_000_000 to
	 * 276_093_999_999_999.
	 */
	private boolean bereichExists(ArrayBuffer objBereiche, BigDecimal objBnr, Timestamp objZeitpunkt) {
		Bereich objBereich;

		for (int i = 0; i < objBereiche.size(); i++) {
			objBereich = (Bereich) objBereiche.get(i);
			// compareTo ignores BigDecimal scale, so 5.0 and 5 compare equal. The negated after
			// and before make both time bounds inclusive.
			if (objBereich.objThisBnrVon.compareTo(objBnr) <= 0
				&& objBereich.objThisBnrBis.compareTo(objBnr) >= 0
				&& !objBereich.objThisGueltigVon.after(objZeitpunkt)
				&& !objBereich.objThisGueltigBis.before(objZeitpunkt))
			{
				return true;
			}
		}

		return false;
	}
}
