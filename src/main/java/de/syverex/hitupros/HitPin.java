package de.syverex.hitupros;

import de.syverex.hitupros.crypto.EncSymParameters;
import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSymKey;

import java.math.BigDecimal;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Basisklasse fuer Verschluesselungsklassen mit "Keys"
 * <p>
 * Generelle Verschluesselungs-Vorgehensweise: Eine auf PIN+Salt basierende Verschluesselung
 */
public abstract class HitPin {
	// Protected
	protected static final String ENCODING_CHARSET = "iso-8859-1"; // keine UTF8
	protected static final int BLOCK_CIPHER_MODE = 201;
	/**
	 * A value of 0 makes encodeStandard return the encoded text without shortening it.
	 */
	protected static final int NO_MAX_PIN_LENGTH = 0; // Keine Beschraenkung
	protected String strThisOriginalPin;
	protected String strThisSalt;
	protected String strThisEncryptedPin;
	

	/**
	 * PIN/Passworthandling
	 * <p>
	 * Die PIN hat die aufbauende Klasse im Konstruktor vorzugeben. Diese wird in der Klasse
	 * entweder per BCrypt (PIN+Salt) oder symmetrisch (Key aus Salt) verschluesselt, und als 
	 * EncodedPIN gespeichert und als getter verfuegbar gemacht. Ebenso das Salt.
	 * <p>
	 * Verifizieren kann man gegen PIN/Salt, oder EncodedPin. 
	 * 
	 */
	protected HitPin() {
	}
	
	
	public String toString() {
		return "HitPin[Original="+strThisOriginalPin+";Salt="+strThisSalt+";Encoded="+strThisEncryptedPin + "]";
	}
	
	
	public String getPinEncoded() {
		return strThisEncryptedPin;
	}
	
	
	/**
	 * Den Klartext-Wert
	 */
	public String getPinOriginal() {
		return strThisOriginalPin;
	}


	/**
	 * Salt 
	 */
	public String getSalt() {
		return strThisSalt;
	}

	
	
	public boolean isPinValid(String test) {
		// Checks by encoding the candidate again and comparing it with the stored value, so encode
		// must give the same result for the same PIN and salt. If no encoded PIN is stored,
		// compareTo(null) throws NullPointerException.
		boolean ok = this.encode(test).compareTo(strThisEncryptedPin) == 0;
		// A second try is made only for a leading zero. Example: "0042" becomes "42" through
		// BigDecimal. Non-numeric input throws inside the try and the result stays false.
		if (!ok && test.startsWith("0")) {
			// Nur numerisch ?
			 try {
				 // PIN ohne "fuehrende Null" pruefen
				 String test2 = new BigDecimal(test).toString();
				ok = this.encode(test2).compareTo(strThisEncryptedPin) == 0;
			} catch (Exception e) {
				// Argument ist nicht nur numerisch
			}
		}
		return ok;
	}
	

	/**
	 * Prueft, ob der String "verschluesselbar" ist (Ueberladefaehig)
	 * @param strText Zu pruefender Text
	 * @return true wenn moeglich
	 */
	public boolean containsValidCharacters(String strText) {
		return true;
	}
	
	
	/**
	 * The salt is created once and then kept, so later encode and decode calls get the same key.
	 */
	protected void ensureSalt() {
		if (strThisSalt == null) {
			strThisSalt = this.generateSalt();
		}
	}


	/**
	 * Erzeugt einen "Salt" fuer PIN-Verschluesselung
	 * 
	 * @return
	 */
	protected abstract String generateSalt();

	
	/**
	 * Helfer, um einen Salt nur aus Nummernzeichen zu erzeugen 
	 * @param salt_len Wieviele Zeichen solls werden
	 * @return Numerisches Salt
	 */
	protected static String generateNumericSalt(int salt_len) {
		return HitCrypto.getInstance().getNumericSalt(salt_len);
	}
	
	
	/**
	 * A salt can be set only once, and only before ensureSalt has made one. A max_len of 0 or less
	 * means no limit.
	 */
	protected void setSalt(String paramSalt, int max_len) {
		if (strThisSalt != null) {
			throw new IllegalArgumentException("Salt existiert bereits!");
		}
		if (paramSalt == null) {
			throw new IllegalArgumentException("Kein Salt angegeben.");
		}
		if (max_len > 0 && paramSalt.length() > max_len) {
			throw new IllegalArgumentException("Salt zu lang. Maximal " + max_len + " Zeichen zulässig.");
		}
		strThisSalt = paramSalt;
	}

	
	/**
	 * Verschluesselungs-Algorithmus
	 * @param toEncode
	 * @return
	 */
	protected abstract String encode(String toEncode);
	
	
	/**
	 * Entschluesselung des Algorithmus
	 * @param toEncode
	 * @return
	 */
	protected abstract String decode(String toEncode);

	

	// Getter/Helfer
	private String getEncSym() {
		try {
			return EncSymParameters.buildENC_SYM(101, BLOCK_CIPHER_MODE, 301);	
		} catch (HitCryptoException e) {
			// The checked exception is wrapped so callers of encode and decode need not declare
			// it.
			throw new RuntimeException(e);
		}
	}

	/*
	 * Default-Verschluesselung: Symmetrisch mit einem Key aus dem Salt.
	 */
	protected String encodeStandard(String strPin0, int intMaxResultingLength) {
		if (strPin0 == null) {
			throw new IllegalArgumentException("Pin = null!");
		}
		String s;
		try {
			HitCrypto lib = HitCrypto.getInstance();
			
			// Neue PIN.. plus Verschluesselung...
			ensureSalt();
			
			// The key depends only on the salt, so the same salt always gives the same key and the
			// same encoding.
			byte[] clawn = this.getCipherKeyFromSalt();
			// Key and algorithm are set on the object from getInstance() right before each use, so
			// every call configures it anew.
			lib.setSymKey(new HitSymKey(clawn));

			lib.setENC_SYM(this.getEncSym());
			
			String strEncoded = lib.encodeSymmetric(strPin0, false, false);
			if (intMaxResultingLength == NO_MAX_PIN_LENGTH) {
				s = strEncoded;
			} else {
				// Ende uebernehmen, wenn max. Laenge erreicht werden muss
				if (strEncoded.length() > intMaxResultingLength) {
					// zu lang: Substring von hinten nehmen
					int start =  strEncoded.length() - intMaxResultingLength;
					int lgnew = intMaxResultingLength;
					s = strEncoded.substring(start, start+lgnew);
				} else {
					// Laenge passt bereits
					s = strEncoded;
				}
			}
		} catch (Throwable e) {
			// Any Throwable is rethrown unchecked, so callers do not handle a checked crypto
			// exception.
			throw new RuntimeException(e);
		}
		return s;
	}

	protected String decodeStandard(String strPin1) {
		if (strPin1 == null) {
			throw new IllegalArgumentException("PinX = null!");
		}
		
		String s;
		try {
			HitCrypto lib = HitCrypto.getInstance();
			
			ensureSalt();
			
			byte[] clawn = this.getCipherKeyFromSalt();
			lib.setSymKey(new HitSymKey(clawn));

			lib.setENC_SYM(this.getEncSym());
			
			String strDecoded = lib.decodeSymmetric(strPin1, false);

			s = strDecoded;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return s;
	}
	

	/**
	 * Erzeuge einen Cipher-Key (bei symmetrischer Verschluesselung) 
	 * ueber das Salt. D.h. ohne Kenntnis der PIN/Password.
	 * 
	 * @return Key-Bytes oder null bei Fehler
	 */
	protected byte[] getCipherKeyFromSalt() {
		try {
			this.ensureSalt();
			
			// ISO-8859-1 maps each character to one byte. Characters outside it are replaced, so
			// they give the same byte.
			String strKey = "HitPin" + strThisSalt;
			byte[] x = strKey.getBytes("iso-8859-1");
			return x;
		} catch (Exception e) {
			return null;
		}
	}

	
	
	/**
	 * PIN per BCrypt mit dem Salt hashen.
	 */
	protected String encodeBCrypt(String strPin0) {
		this.ensureSalt();
		// BCrypt.hashpw expects a BCrypt-format salt here and throws IllegalArgumentException
		// otherwise. The same PIN and salt always give the same hash string.
		String s = BCrypt.hashpw(strPin0, strThisSalt);
		return s;
	}
	
}
