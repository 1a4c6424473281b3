package de.syverex.hitupros;

import java.sql.Date;

/**
 * Schnittstelle eines Landes-Coders, ueber die LomCoder2 die Laender der Reihe nach befragt.
 */
public interface LomCountryInterface {

	/** @return UN-Laendercode des Landes, z.B. 40 */
	int getCountryCode();

	/** @return ISO-Code des Landes, z.B. AT */
	String getCountryId();

	/** @return Laendercode, den HIT fuer das Land nutzt */
	int getCountryHIT();

	/** @return IST_EU, NICHT_EU oder VIELLEICHT_EU zum Datum */
	int isCountryEU(Date objThisDate);

	/** @return Fehlercode (0 = ok, -5 = nicht dieses Land, s. LomCoderErrors) */
	int encodeLom(String strThisLomToCheck, LomNumber objThisLomNumeric, Date objThisDate);

	/** @return LOM in Textform, <code>null</code> bei fremdem Land */
	String decodeLom(LomNumber objThisLomNumeric);

	/** @return Zahlencode zum ISO-Code, sonst -5 */
	int getCountry_CodeFromAlpha(String strThisISOId);

	/** @return ISO-Code zum Zahlencode, sonst <code>null</code> */
	String getCountry_AlphaFromCode(int intThisCountryCode);
}
