/*
 * Maps each plausibility constant to one or more reporting deadlines and turns a reference
 * timestamp into the report date they require. The constructor fills a HashBuffer keyed by the
 * constant with Plausi objects. Each Plausi holds a list of Data records giving a day count, a
 * kind (calendar or working days) and an optional BNR range. A caller first sets the reference
 * timestamp with setEndTimestamp. getMeldefristDate then picks the Data whose range holds the BNR
 * and subtracts its days from that timestamp through Util. Later addMeldefrist calls append
 * entries, and a second entry for the same constant and range is dropped.
 */
package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.HashBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 *	Ermittelt das Meldedatum einer Plausi-Prüfung der vET.
 *	<p>
 *	Die Meldefristen sind je Plausi-Konstante hinterlegt, wahlweise in
 *	Kalendertagen oder in Arbeitstagen (dann mit BNR-Bereich).
 *	Das Meldedatum ergibt sich aus dem Betrachtungszeitpunkt abzüglich
 *	der für die BNR zuständigen Frist.
 */
public class MeldefristVeterinaere extends ClientStatic {

	/**
	 * Bounds stand in for an open range end when BNR ranges are compared in Plausi.getMeldefrist,
	 * so an entry without a range covers every BNR from 0 through this largest value.
	 */
	BigDecimal SMALLEST_BNR = new BigDecimal(0);
	BigDecimal LARGEST_BNR = new BigDecimal("999999999999999");

	/**
	 * Keyed by the plausibility constant as an Integer; each value is a Plausi. Stays null until
	 * initMeldefristen runs in the constructor.
	 */
	private HashBuffer		objThisMeldefristen = null;
	/**
	 * Shared reference point for every getMeldefristDate call; while it is null those calls return
	 * null.
	 */
	private Timestamp		objThisEndTS = null;

	/**
	 * Values of Data.intArt; getMeldefristDate and Data.toString switch on exactly these two.
	 */
	public static final int	FRIST_KALENDERTAGE	= 0;
	public static final int FRIST_ARBEITSTAGE 	= 1;

	public MeldefristVeterinaere(ClientData objAllData) {
		super(objAllData, false);
		// The table must be built before the log line, which reads its size.
		initMeldefristen();
		getLogManager().logAlways("MeldefristVeterinäre angelegt, " + objThisMeldefristen.size() + " Einträge.");
	}


	/**
	 *	Hier muss der Betrachtungszeitpunkt gesetzt werden.
	 */
	public void setEndTimestamp(Timestamp objEndTS) {
		// Replaces the reference point for all later date calculations; passing null makes
		// getMeldefristDate return null again.
		this.objThisEndTS = objEndTS;
	}


	/**
	 *	Schlägt die Standardfrist (oder einen Defaultwert) für die angegebene Plausikonstante nach
	 */
	public int getDefaultMeldefrist(int intVoprId) {
		// The int key is autoboxed, matching the Integer keys the table is filled with.
		Object objHit = objThisMeldefristen.get(intVoprId);
		if (objThisMeldefristen.isNotFound(objHit)) {
			// An unknown constant yields 0 days, because FRIST_KALENDERTAGE holds the value 0.
			return FRIST_KALENDERTAGE;
		}
		Plausi objPlausi = (Plausi) objHit;
		Data objDefaultMeldefrist = objPlausi.getDefaultMeldefrist();
		if (null == objDefaultMeldefrist)
			{ return FRIST_KALENDERTAGE; }
		// Only an entry without a BNR range counts as the default; a constant that has only ranged
		// entries also falls back to 0 above.
		return objDefaultMeldefrist.intFrist;
    }


    /**
	 *	Berechnet das vorgeschriebene Meldedatum: der Betrachtungszeitpunkt
	 *	(setEndTimestamp()) abzüglich der für die BNR zuständigen Frist.
     */
    public Date getMeldefristDate(BigDecimal objBNR, int intVoprId) {

		// Without a reference point no date can be derived, so the method gives up before any
		// lookup.
		if (null == objThisEndTS) {
			// Gibt's nicht
			return null;
    	}
		// Im ersten Schritt muss die Fristenkonstante ermittelt werden,
		// wobei die richtige anzuwenden ist, die für die BNR zuständig ist.

		Object objHit = objThisMeldefristen.get(intVoprId);
		if (objThisMeldefristen.isNotFound(objHit)) {
			// Gibt's nicht
			return null;
		}
		Plausi objPlausi = (Plausi) objHit;

		Data objMeldefrist = null;
		// With a null BNR only an entry without a BNR range qualifies. The Arbeitstage entries
		// (7592, 7607, …) always carry a range, so for them a null BNR ends in null here.
		if (null != (objMeldefrist = objPlausi.getMeldefrist(objBNR))) {

			Date objResult 	= null;
			// The date arithmetic runs on the date part of the timestamp, not on the timestamp
			// itself.
			Date objBezugsTag = Util.getDateFromTS(objThisEndTS);

			getLogManager().logInfo(
				"Meldefrist: " +
				"Plausi " + HitPlausi.sintGetPlausiNrForConst(intVoprId) + "/" +
				"BNR=" + objBNR +  ": " +
				objMeldefrist);

			// Any kind other than the two constants leaves objResult null, and null is returned.
			switch (objMeldefrist.intArt) {
				case FRIST_KALENDERTAGE:
					// Negating goes back in time: a 7-day calendar deadline on reference day D
					// gives D minus 7 days, and a 0-day entry gives D itself.
					objResult = Util.addKalendertage(objBezugsTag, (objMeldefrist.intFrist * -1));
					break;
				case FRIST_ARBEITSTAGE:
					// Unlike the calendar branch, the working-day helper also receives the BNR.
					objResult = Util.addArbeitstage(objBezugsTag, (objMeldefrist.intFrist * -1), objBNR);
					break;
			}

			return objResult;
		}

		return null;
    }


	/**
	 *	Hängt für die angegebene Plausi-Konstante die Standard-Meldefrist an
	 */
    public void addMeldefrist(int intPlausiId, int intFrist, int intArt) {
    	// With a null range, this entry becomes the default that getDefaultMeldefrist and a null
    	// BNR lookup return.
    	this.addMeldefrist(intPlausiId, intFrist, intArt, null, null);
	}

	/**
	 *	Hängt für die angegebene Plausi-Konstante Meldefristen an
	 */
    public void addMeldefrist(int intPlausiId, int intFrist, int intArt, BigDecimal objBnrStart, BigDecimal objBnrEnd) {

 		// The first call for a constant creates its Plausi, and later calls append to that same
 		// list.
 		Object objHit = objThisMeldefristen.get(intPlausiId);
		if (objThisMeldefristen.isNotFound(objHit)) {
			// Nicht gefunden
			Plausi objPlausi = new Plausi(intPlausiId, intFrist, intArt, objBnrStart, objBnrEnd);
			objThisMeldefristen.put(intPlausiId, objPlausi);
		} else {
			// Bereits vorhanden
			((Plausi) objHit).add(intPlausiId, intFrist, intArt, objBnrStart, objBnrEnd);
		}
	}


	/**
	 *	Alle Frist-Konstanten eintragen
	 */
	private void initMeldefristen() {

		// Built anew on every call, so entries added earlier through addMeldefrist are lost if
		// this runs again.
		objThisMeldefristen = new HashBuffer();

		// ******* (sofort)
		addMeldefrist(7568, FRIST_KALENDERTAGE, 	0);
		// In these zero-day lines the constant sits in the day-count slot, so both day count and
		// kind are 0: a zero-day calendar deadline, the same as the explicit form. The working-day
		// rows below span SMALLEST_BNR to LARGEST_BNR, which the Data constructor requires for
		// that kind.
		addMeldefrist(7569, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7570, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7571, FRIST_KALENDERTAGE, 	0);
		// ******* (7 Tg)
		addMeldefrist(7572, 7, 						FRIST_KALENDERTAGE);
		addMeldefrist(7573, 7, 						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7575, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7576, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7577, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7578, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7579, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7580, FRIST_KALENDERTAGE, 	0);
		// ******* (14 Tg)
		addMeldefrist(7582, 14,						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7583, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7584, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7585, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7586, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7587, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7588, FRIST_KALENDERTAGE, 	0);
		addMeldefrist(7589, FRIST_KALENDERTAGE, 	0);
		// ******* (28 Tg)
		addMeldefrist(7590, 28, 					FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7591, 2, 						FRIST_KALENDERTAGE);
		// ******* (2 AT)
		addMeldefrist(7592, 2, 						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (sofort)
		addMeldefrist(7593, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7594, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7595, FRIST_KALENDERTAGE,		0);
		// ******* (14 Tg)
		addMeldefrist(7596, 14,						FRIST_KALENDERTAGE);
		// ******* (28 Tg)
		addMeldefrist(7597, 28, 					FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7598, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7599, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7600, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7601, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7602, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7603, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7604, FRIST_KALENDERTAGE,		0);
		// ******* (28 Tg)
		addMeldefrist(7605, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7606, 2,						FRIST_KALENDERTAGE);
		// ******* (2 AT)
		addMeldefrist(7607, 2,						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (2 AT)
		addMeldefrist(7608, 2,						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (sofort)
		addMeldefrist(7609, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7610, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7612, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7611, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7613, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7615, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7614, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7616, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7617, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7618, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7619, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7620, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7621, FRIST_KALENDERTAGE,		0);
		// ******* (10 Tg)
		addMeldefrist(7622, 10,						FRIST_KALENDERTAGE);
		addMeldefrist(7623, 10,						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7624, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7625, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7626, FRIST_KALENDERTAGE,		0);
		// ******* (10 Tg)
		addMeldefrist(7627, 10,						FRIST_KALENDERTAGE);
		addMeldefrist(7628, 10,						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7629, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7630, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7631, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7632, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7633, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7634, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7635, FRIST_KALENDERTAGE,		0);
		// ******* (2 Tg)
		addMeldefrist(7636, 2, 						FRIST_KALENDERTAGE);
		// ******* (2 AT)
		addMeldefrist(7637, 2, 						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (2 Tg)
		addMeldefrist(7638, 2, 						FRIST_KALENDERTAGE);
		// ******* (2 AT)
		addMeldefrist(7639, 2, 						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (2 Tg)
		addMeldefrist(7640, 2, 						FRIST_KALENDERTAGE);
		// ******* (2 AT)
		addMeldefrist(7641, 2, 						FRIST_ARBEITSTAGE, SMALLEST_BNR, LARGEST_BNR);
		// ******* (28 Tg)
		addMeldefrist(7642, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7643, 2, 						FRIST_KALENDERTAGE);
		// ******* (28 Tg)
		addMeldefrist(7644, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7645, 2, 						FRIST_KALENDERTAGE);
		// ******* (28 Tg)
		addMeldefrist(7646, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7647, 2, 						FRIST_KALENDERTAGE);
		// ******* (28 Tg)
		addMeldefrist(7648, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7649, 2, 						FRIST_KALENDERTAGE);
		// ******* (28 Tg)
		addMeldefrist(7650, 28,						FRIST_KALENDERTAGE);
		// ******* (2 Tg)
		addMeldefrist(7651, 2, 						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7652, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7653, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7654, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7655, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7656, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7657, FRIST_KALENDERTAGE,		0);
		// ******* (7 Tg)
		addMeldefrist(7658, 7,						FRIST_KALENDERTAGE);
		addMeldefrist(7659, 7,						FRIST_KALENDERTAGE);
		// ******* (sofort)
		addMeldefrist(7660, FRIST_KALENDERTAGE,		0);
		addMeldefrist(7661, FRIST_KALENDERTAGE,		0);
		// ******* (7 Tg)
		addMeldefrist(7662, 7,						FRIST_KALENDERTAGE);
		addMeldefrist(7663, 7,						FRIST_KALENDERTAGE);
	}


	/**
	 *	Dumpt den Datenbestand
	 */
	public String dumpMeldefristen() {
		return (toString());
	}


	/**
	 * Lists the constants in sorted order, each followed by its Plausi lines; null if the table
	 * has not been built.
	 */
	public String toString() {

		if (null == objThisMeldefristen) {
			return null;
		}

		// Nach Plausi sortieren
		ArrayBuffer objIds = objThisMeldefristen.getKeys().sort(2);
		String strDump = "Meldefristen:\n";

		for (int i = 0; i < objIds.size(); i++) {
			// The cast relies on every key being an Integer, as the int keys used by addMeldefrist
			// become through autoboxing.
			int intId = ((Integer) objIds.get(i)).intValue();
			strDump += "Plausi " + HitPlausi.sintGetPlausiNrForConst(intId) + ":\n" ;
			strDump += objThisMeldefristen.get(intId).toString();
		}
		return strDump;
	}


	// ============================================================================
	// ============================================================================
	// Hier liegen die Innereien
	// ============================================================================
	// ============================================================================

	/**
	 *	Datensatz für ein Element, ein Pärchen Frist-Art
	 */
	class Data {


		/**
		 * Plain value record; intFrist is a day count and intArt is one of the FRIST_ constants. A
		 * null start or end means no BNR range for that side.
		 */
		public int intPlausiId;
		public int intFrist;
		public int intArt;
		public BigDecimal objBnrStart;
		public BigDecimal objBnrEnd;

		public Data(int intPlausiId, int intFrist, int intArt) {
			this(intPlausiId, intFrist, intArt, null, null);
		}

		public Data(
			int intPlausiId,
			int intFrist,
			int intArt,
			BigDecimal objBnrStart,
			BigDecimal objBnrEnd) {

			this.intPlausiId = intPlausiId;
			this.intFrist = intFrist;
			this.intArt = intArt;

			this.objBnrStart = objBnrStart;
			this.objBnrEnd = objBnrEnd;

			// Only working-day entries are checked at creation; calendar entries may omit the
			// range.
			if (this.intArt == FRIST_ARBEITSTAGE) {
				if (null == objBnrStart || null == objBnrStart) {
					throw new IllegalArgumentException("Für Arbeitstage-Meldefristen ist ein BNR-Bereich notwendig.");
				}
			}

		}

		public boolean equals(Object objCompare) {

			if (!(objCompare instanceof Data)) {
				return false;
			}
			Data objData = (Data) objCompare;

			// Equality looks at constant and BNR range only, not at day count or kind. Plausi.add
			// therefore keeps the first entry for a given range, and a later one with other days
			// is silently ignored.
			return
			(
				// PlausiId
				objData.intPlausiId == this.intPlausiId &&
				// BnrStart
				(
					(null == objData.objBnrStart) ?
					(null == objBnrStart) :
					objData.objBnrStart.equals(this.objBnrStart)
				) &&
				// BnrEnd
 				(
					(null == objData.objBnrEnd) ?
					(null == objBnrEnd) :
					objData.objBnrEnd.equals(this.objBnrEnd)
				)
			);
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {

			// Unknown kinds print as this placeholder instead of failing.
			String strResult = "???";

			switch (intArt) {
				case FRIST_KALENDERTAGE:
					strResult = "Kalendertage";
					break;
				case FRIST_ARBEITSTAGE:
					strResult = "Arbeitstage";
					break;
			}

			String strBnrBereich = "";

			// The range is printed only when both ends are set.
			if (null != objBnrStart && null != objBnrEnd) {
				strBnrBereich = " für " + objBnrStart + " - " + objBnrEnd;
			}


			return "Frist: " + intFrist + " " + strResult + strBnrBereich;

		}
	}


	/**
	 *	Elemente eines Arrays, ein Plausi-Bezug
	 */
	class Plausi {

		/**
		 * Insertion order matters: ties in getMeldefrist and getDefaultMeldefrist resolve toward
		 * earlier entries.
		 */
		public ArrayBuffer		objDatas = new ArrayBuffer();

		public Plausi(int intPlausiId, int intFrist, int intArt, BigDecimal objBnrStart, BigDecimal objBnrEnd) {
			this.add(intPlausiId, intFrist, intArt, objBnrStart, objBnrEnd);
		}

		public void add(int intPlausiId, int intFrist, int intArt, BigDecimal objBnrStart, BigDecimal objBnrEnd) {
			Data objData = new Data(
				intPlausiId,
				intFrist,
				intArt,
				objBnrStart,
				objBnrEnd);
			// contains relies on Data.equals, so it deduplicates by constant plus range.
			if (!objDatas.contains(objData)) {
				objDatas.add(objData);
			}
		}

		public Data getDefaultMeldefrist() {
			for (int i = 0; i < objDatas.size(); i++) {
				 Data objData = (Data) objDatas.get(i);
				 // The first entry with both range ends null wins.
				 if (null == objData.objBnrStart && null == objData.objBnrEnd) {
				 	return objData;
				 }
			}
			return null;
		}

		/**
		 *	Sucht unter den Meldefristen, deren BNR-Bereich die BNR enthält,
		 *	die mit dem engeren Bereich.
		 */
		public Data getMeldefrist(BigDecimal objBNR) {

			Data objHit = null;

			// A null BNR cannot be compared with ranges, so only the range-free entry can match.
			if (null == objBNR) {
				// Als Default wird die ohne Bereich genommen
				return getDefaultMeldefrist();
			}

			// Je enger der Bereich, desto besser
			BigDecimal objMinStart = SMALLEST_BNR;
			// Start with the widest possible range so that any stricter containing range replaces
			// it.
			BigDecimal objMaxEnd = LARGEST_BNR;

			for (int i = 0; i < objDatas.size(); i++) {
				Data objData = (Data) objDatas.get(i);

				// Open ends are widened to the global bounds, so a range-free entry matches every
				// BNR in between.
				BigDecimal objCheckStart = (null == objData.objBnrStart) ? SMALLEST_BNR : objData.objBnrStart;
				BigDecimal objCheckEnd = (null == objData.objBnrEnd) ? LARGEST_BNR : objData.objBnrEnd;

				// BNR komplett enthalten ?
				if (objCheckStart.compareTo(objBNR) <= 0 && objCheckEnd.compareTo(objBNR) >= 0) {
					// The first containing entry is kept even when its range is not narrower than
					// the full default span.
					if (null == objHit) {
						// Hab ich was ?
						objHit = objData;
					}
					// Neue Range enger als bisher ? 
					if (objMinStart.compareTo(objCheckStart) < 0 || objMaxEnd.compareTo(objCheckEnd) > 0) {
						// Dann das hier
						objMinStart = objCheckStart;
						objMaxEnd = objCheckEnd;
						// Example: an entry without range plus one for 100–200, BNR 150. The first
						// matches but does not narrow 0–LARGEST and stays the hit. The second has
						// start 100, above 0, so it narrows the bounds and becomes the result.
						objHit = objData;
					}
				}
			}
			// Null when no entry's range holds the BNR.
			return objHit;
		}

		public String toString() {
			String strDump = "";
			// One tab-indented line per Data, in list order.
			for (int i = 0; i < objDatas.size(); i++) {
				Data objData = (Data) objDatas.get(i);
				strDump += "\t" + objData.toString() + "\n";
			}
			return strDump;
		}
	}
}
