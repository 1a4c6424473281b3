/*
 * Unchecked exception for the crypto components, so callers need not declare it; the specialised
 * constructors attach a fixed German message to an encoding or key failure.
 */
package de.syverex.hitupros.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;

/**
 * Fehler der Geheimhaltungskomponenten, als ungepruefte Runtime Exception.
 */
public class HitCryptoException extends RuntimeException {
	/**
	 * Serialisierungssteuerung: Klassenversionsnummer
	 */
	private static final long serialVersionUID = -1934831555810583019L;

	public HitCryptoException() {
		super();
	}

	public HitCryptoException(final String strMessage) {
		super(strMessage);
	}

	public HitCryptoException(final Throwable objCause) {
		super(objCause);
	}

	/**
	 * Java picks this overload over the Throwable one whenever the argument's static type is
	 * UnsupportedEncodingException.
	 */
	public HitCryptoException(final UnsupportedEncodingException objCause) {
		super("Zeichensatzcodierung fehlgeschlagen", objCause);
	}

	public HitCryptoException(final boolean isPrivateKey,
			final InvalidKeyException objCause) {
		// true names the asymmetric key pair; false names the session key or initialisation
		// vector.
		super("Unzulässiger "
				+ (isPrivateKey ? "privater oder öffentlicher Schlüssel"
						: "SESS_KEY/Initialisierungsvektor"), objCause);
	}

	public HitCryptoException(final String strMessage, final Throwable objCause) {
		super(strMessage, objCause);
	}
}
