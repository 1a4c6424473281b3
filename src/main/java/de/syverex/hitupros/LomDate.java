package de.syverex.hitupros;

import java.sql.Date;

/**
 * Datumswerte des LOM-Coders.
 */
public final class LomDate {

	/**
	 * "Kein Datum angegeben": wird nur per Identitaet (==) verglichen; die Coder pruefen dann keine Gueltigkeit
	 * und keine datumsabhaengigen Serien.
	 */
	public static final Date NOT_SET = null;

	/**
	 * No instances; NOT_SET is null, so passing null means no date.
	 */
	private LomDate() {
	}
}
