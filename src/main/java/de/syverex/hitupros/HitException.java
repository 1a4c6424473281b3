package de.syverex.hitupros;

/**
 * Fehler der HIT-Programme, mit einer Fehlernummer, die z.B. HitBatch als Exitcode liefert
 * (1 Impressum, 2 Parameter, 3 Lesen, 4 Verbindung zum HIT-Server, 5 System; ohne Nummer 0).
 */
public class HitException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int intThisNumber;

	public HitException(String strMessage) {
		// A message without a number gets 0, which isUsualErrorcode does not count as an exit
		// code.
		this(0, strMessage);
	}

	public HitException(int intNumber) {
		this(intNumber, null);
	}

	public HitException(int intNumber, String strMessage) {
		super(strMessage);
		intThisNumber = intNumber;
	}

	public HitException(int intNumber, String strMessage, Throwable objCause) {
		super(strMessage, objCause);
		intThisNumber = intNumber;
	}

	public HitException(String strMessage, Throwable objCause) {
		this(0, strMessage, objCause);
	}

	public HitException(Throwable objCause) {
		// The cause's toString becomes the message, so a null cause throws NullPointerException
		// here.
		this(0, objCause.toString(), objCause);
	}

	/** Fehlernummer */
	public int intToNumber() {
		return intThisNumber;
	}

	/** true für die Exitcodes 1 bis 5, die HitBatch im Impressum nennt */
	public static boolean isUsualErrorcode(int intNumber) {
		return intNumber >= 1 && intNumber <= 5;
	}

	/** nur der Fehlertext */
	@Override
	public String toString() {
		// Only the message is shown, with no class name. A HitException built from a number alone
		// prints null.
		return getMessage();
	}
}
