package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitHelpers;

import java.math.BigInteger;

/**
 * Abstrakte Basis der Kryptographie. Die Subklassen (gnu bzw. bc) verwenden
 * konkrete Implementierungen der Krypto-Bibliotheken, während diese Klasse
 * die gemeinsamen Teile und die abstrakten Elemente enthält.
 */
public abstract class HitCrypto implements Cloneable {

  /**
	 * Keine Krypto-Implementierung festgelegt
	 */
	public final static int CRYPT_ID_UNCLEAR = 0;
	
	/**
	 * Implementierung auf Basis von GNU Crypto
	 */
	public final static int CRYPT_ID_GNU = 1;
	
	/**
	 * Implementierung auf Basis von Bouncy Castle
	 */
	public final static int CRYPT_ID_BOUNCYCASTLE = 2;

  /**
	 * Kennzeichen einer asymmetrisch verschlüsselten Zeile
	 */
	public final static char MAGIC_LINE_ASYMMETRIC        = '$';

	/**
	 * Kennzeichen einer symmetrisch verschlüsselten Zeile
	 */
	public final static char MAGIC_LINE_SYMMETRIC         = '#';

	/**
	 * Kennzeichen eines symmetrisch verschlüsselten, unkomprimierten BLOBs
	 */
	public final static char MAGIC_BLOB_SYMMETRIC = (char) 167;

	/**
	 * Kennzeichen eines symmetrisch verschlüsselten, komprimierten BLOBs
	 */
	public final static char MAGIC_BLOB_COMPRESSED_SYMMETRIC  = (char) 38;

	/**
	 * Trennzeichen zwischen Parameter-Präfix und verschlüsselten Daten
	 */
	public final static char PARAMETER_SEPARATOR = ':';
	
  /**
   * Empfangsstatus: noch unbekannt
	 */
	public final static int CIPHER_STATUS_UNKNOWN = -1;

	/**
	 * Empfangsstatus: unverschlüsselt
	 */
	public final static int CIPHER_STATUS_NONE = 0;

	/**
	 * Empfangsstatus: asymmetrisch verschlüsselt
	 */
	public final static int CIPHER_STATUS_ASYM = 1;

	/**
	 * Empfangsstatus: symmetrisch verschlüsselt
	 */
	public final static int CIPHER_STATUS_SYM = 2;

	/**
	 * Empfangsstatus: symmetrische Verschlüsselung erwartet, aber nicht geliefert
	 */
	public final static int CIPHER_STATUS_MISSING_SYM = 3;

	/**
	 * Empfangsstatus: asymmetrisch verschlüsselt mit altem Schlüssel
	 */
	public final static int CIPHER_STATUS_ASYM_OLD_KEY = 4;
	
	/**
	 * Sendeciphermode unbekannt
	 */
	public final static int CIPHER_MODE_UNKNOWN = -1;
	
	/**
	 * Sendeciphermode ohne Verschluesselung
	 */
	public final static int CIPHER_MODE_NONE = 0;
	
	/**
	 * Sendeciphermode mit rein asymmetrischer Verschluesselung
	 */
	public final static int CIPHER_MODE_ASYM_ONLY = 1;
	
	/**
	 * Sendeciphermode mit asymmetrischer plus zusaetzlicher
   * symmetrischer Verschluesselung
	 */
	public final static int CIPHER_MODE_ASYM_AND_SYM = 2;
  
  private static int intStaticKnownIDs = CRYPT_ID_UNCLEAR;
  
  /**
   * This runs before the static block, so the value is CRYPT_ID_UNCLEAR (0) until the block
   * overwrites it.
   */
  private static int intStaticCryptID = intStaticKnownIDs;

  public static boolean Reproductible;

  static {
    intStaticKnownIDs = CRYPT_ID_GNU;
    intStaticCryptID = CRYPT_ID_GNU;
    try {
      // Bouncy Castle ist nur verfügbar, wenn sich der Provider ermitteln lässt
      de.syverex.hitupros.crypto.bc.HitCrypto.getRegisteredProvider();
      // The IDs are bit flags (GNU 1, Bouncy Castle 2), so adding here sets bit 2 and the mask
      // becomes 3. This matches the '&' tests in canInstantiateGnu and canInstantiateBCastle.
      intStaticKnownIDs += CRYPT_ID_BOUNCYCASTLE;
      intStaticCryptID = CRYPT_ID_BOUNCYCASTLE;
    } catch(Throwable e) {
    }
    Reproductible = false;
  }
  
  /**
   * Liefert die aktuelle Default-ID
   * @return entweder CRYPT_ID_GNU oder CRYPT_ID_BOUNCYCASTLE
   */
  public static int getCurrentCryptID() {
    return intStaticCryptID;
  }
  
  /**
   * Erzeugt ein CryptoObjekt der aktuellen Default-ID
   * @return das erzeugte CryptoObjekt
   */
  public static HitCrypto getInstance() {
    return getInstance(getCurrentCryptID());
  }
    
  /**
   * Erzeugt ein CryptoObjekt auf Basis der ID
   * @param intID die ID
   * <li>CRYPT_ID_GNU
   * <li>CRYPT_ID_BOUNCYCASTLE
   * @return das erzeugte CryptoObjekt
   */
  protected static HitCrypto getInstance(int intID) {
    // Bouncy Castle is guarded by the known-IDs mask and throws IllegalArgumentException when
    // missing. GNU is built directly, since the static block always marks it known. Any other ID,
    // including CRYPT_ID_UNCLEAR, is rejected.
    HitCrypto objResult;
    switch(intID) {
      case CRYPT_ID_BOUNCYCASTLE :
        if(HitCrypto.canInstantiateBCastle()) {
          objResult = de.syverex.hitupros.crypto.bc.HitCrypto.createBC();
        } else {
          throw new IllegalArgumentException("Cannot instantiate, because Bouncy Castle is NOT available");
        }
        break;
      case CRYPT_ID_GNU :
        objResult = de.syverex.hitupros.crypto.gnu.HitCrypto.createGNU();
        break;
      default :
        throw new IllegalArgumentException("Invalid Crypto ID");
    }
    return objResult;
  }
  
  /**
   * Prüfbar, ob GNU Crypto möglich ist
   * @return true = möglich
   */
  public static boolean canInstantiateGnu() {
    return (intStaticKnownIDs & CRYPT_ID_GNU) > 0;
  }
  
  /**
   * Erzeugt ein GNU-CryptoObjekt
   * @return ein neues Objekt
   */
  public static HitCrypto getGnuInstance() {
    return getInstance(HitCrypto.CRYPT_ID_GNU);
  }
  
  /**
   * Prüfbar, ob dies ein GNU-Objekt ist
   * @return true = Ja
   */
  public boolean isGnuInstance() {
    return intThisInstanceID == CRYPT_ID_GNU;
  }
  
  /**
   * Setzt GNU als Default.
   */
  public static void setGnuAsDefault() {
    if(canInstantiateGnu()) {
      intStaticCryptID = CRYPT_ID_GNU;
    } else {
      throw new IllegalStateException("GNU Crypto ist nicht m\u00f6glich, da nicht verf\u00fcgbar");
    }
  }
  
  /**
   * Prüfbar, ob Bouncy Castle möglich ist
   * @return die Runtime-Bestimmung
   */
  public static boolean canInstantiateBCastle() {
    return (intStaticKnownIDs & CRYPT_ID_BOUNCYCASTLE) > 0;
  }
  
  /**
   * Erzeugt ein Bouncy-Castle-CryptoObjekt
   * @return ein neues Objekt
   */
  public static HitCrypto getBCastleInstance() {
    return getInstance(HitCrypto.CRYPT_ID_BOUNCYCASTLE);
  }
  
  /**
   * @return true, wenn dies ein Bouncy-Castle-Objekt ist
   */
  public boolean isBCastleInstance() {
    return intThisInstanceID == CRYPT_ID_BOUNCYCASTLE;
  }
  
  /**
   * Setzt Bouncy Castle als Default.
   */
  public static void setBCastleAsDefault() {
    if(canInstantiateBCastle()) {
      intStaticCryptID = CRYPT_ID_BOUNCYCASTLE;
    } else {
      throw new IllegalStateException("Bouncy Castle ist nicht m\u00f6glich, da nicht verf\u00fcgbar");
    }
  }
  
  
  // 
  // ----- Nichtstatische Teile der Klasse -----
  // 
  
  /**
	 * Identifikationscode der Implementierung
	 */
	private int intThisInstanceID;
    
	/**
	 * Name des Providers
	 */
	private String strThisName;
    
	/**
	 * Version des Providers
	 */
	private String strThisVersion;
	
	/**
	 * Verschluesselungsmodus beim Senden
	 */
	private int intThisSendCipherMode;
	
	/**
	 * Verwendeter asymmetrischer Schlüssel - falls vorhanden
	 */
	private HitAsymKey objThisAsymKey;
	
	/**
	 * Verwendeter symmetrischer Schlüssel - falls vorhanden
	 */
	private HitSymKey objThisSymKey;
	
	/**
	 * Parameter der symmetrischen Verschlüsselung, nie null
	 */
	private EncSymParameters objThisSymParameters;
	
	/**
	 * Status der zuletzt empfangenen Daten
	 */
	private int intThisRecvCipherStatus;
	
	/**
	 * Das jeweils geringste Schutzniveau der bisher erhaltenen Daten
	 */
	private int intThisMinCipherStatus;
	
  /**
   * Erstellt eine Kopie dieses Objekts
   * @return Kopie
   */
  public HitCrypto clone() {
    // The copy is built through convertTo, not Object.clone, so it is a fresh instance of the same
    // implementation.
    return convertTo(intThisInstanceID);
  }
  
  /**
   * Kopie dieses Objekts als GNU-Instanz
   * @return Kopie
   */
  public HitCrypto toGnuInstance() {
    return convertTo(CRYPT_ID_GNU);
  }
  
  /**
   * Kopie dieses Objekts als Bouncy-Castle-Instanz
   * @return Kopie
   */
  public HitCrypto toBCastleInstance() {
    return convertTo(CRYPT_ID_BOUNCYCASTLE);
  }
  
  /**
   * Generelle Konvertierungsfunktion
   * @param intNewCryptID
   * @return generiertes Objekt
   */
  private HitCrypto convertTo(int intNewCryptID) {
    // The parameters are checked by the target implementation before any field is copied. If they
    // are unsupported, an exception is thrown and no half-filled object is returned.
    HitCrypto objResult = getInstance(intNewCryptID);
    
    // Die Zielimplementierung muss die symmetrischen Parameter unterstützen
    objResult.checkENC_SYM(objThisSymParameters);
    
    // Alle Felder übertragen
    objResult.strThisName = strThisName;
    // Keys and the parameter object are handed over by reference and are shared with the copy. The
    // running digest is not transferred, so the copy starts with no active digest.
    objResult.strThisVersion = strThisVersion;
    objResult.intThisSendCipherMode = intThisSendCipherMode;
    objResult.objThisAsymKey = objThisAsymKey;
    objResult.objThisSymKey = objThisSymKey;
    objResult.objThisSymParameters = objThisSymParameters;
    objResult.intThisRecvCipherStatus = intThisRecvCipherStatus;
    objResult.intThisMinCipherStatus = intThisMinCipherStatus;
    
    return objResult;
  }
  
	/**
	 * Interner primaerer Konstruktor
   * @param intID ID der Implementierung
	 * @param strName Name des Providers, bei leerem Namen der Klassenname
	 * @param strVersion Version des Providers
	 */
	protected HitCrypto(int intID, String strName, String strVersion) {
		intThisInstanceID = intID;
    // A null or empty name falls back to the concrete class name. Other names and versions are
    // stored trimmed.
    strThisName = HitHelpers.isNullOrEmpty(strName) ? getClass().getName() : strName.trim();
    strThisVersion = strVersion == null ? null : strVersion.trim();
		intThisSendCipherMode = CIPHER_MODE_NONE;
    intThisRecvCipherStatus = CIPHER_STATUS_UNKNOWN;
    intThisMinCipherStatus = CIPHER_STATUS_UNKNOWN;
    // The parameter field must be set here, because the rest of the class dereferences it without
    // a null check. It starts in the disabled state and the send mode starts as CIPHER_MODE_NONE.
    setAsymKey(null);
    setENC_SYM(EncSymParameters.DISABLED);
    setSymKey(null);
  }
  
  /**
   * Liefert die ID des Klassentyps
   * @return siehe CRYPT_ID_*
   */
  public int getCryptID() {
    return intThisInstanceID;
  }
  
  /**
   * Prüfbar, welcher Provider
   * @return der Name des Providers (ohne Version)
   */
  public String getCryptName() {
    return strThisName;
  }
  
  /**
   * Prüfbar, welcher Provider
   * @return die Version des Providers
   */
  public String getCryptVersion() {
    return strThisVersion;
  }
  
  /**
   * Liefert den Sendemodus
   * @return siehe CIPHER_MODE_*
   */
  public int getCryptoMode() {
    return intThisSendCipherMode;
  }
  
  /**
   * Liefert den Sendemodus als Anzeigetext
   * @return die lesbare Form
   */
  public String getCryptoModeAsText() {
    switch(intThisSendCipherMode) {
      case CIPHER_MODE_NONE : return "\"lesbar\"";
      case CIPHER_MODE_ASYM_ONLY : return "nur asymm.";
      case CIPHER_MODE_ASYM_AND_SYM : return "asymm. und symm.";
    }
    // Codes not covered by a case are shown numerically, for example "Mode #-1".
    return "Mode #" + intThisSendCipherMode;
  }
  
  /**
   * Um den gewaehlten Sendemodus zu setzen.
   * @param intCryptoMode diese Mode*-Konstante
   * <li>CIPHER_MODE_NONE
   * <li>CIPHER_MODE_ASYM_ONLY
   * <li>CIPHER_MODE_ASYM_AND_SYM
   */
  public void setCryptoMode(int intCryptoMode) {
    // Only the three sending modes are accepted. CIPHER_MODE_UNKNOWN (-1) is rejected.
    switch(intCryptoMode) {
      case CIPHER_MODE_NONE :
      case CIPHER_MODE_ASYM_ONLY :
      case CIPHER_MODE_ASYM_AND_SYM :
        break;
      default:
        throw new IllegalArgumentException("Unbekannter CryptoMode #" + intCryptoMode + "?!");
    }
    intThisSendCipherMode = intCryptoMode;
  }
  
	/**
	 * Setzt den symmetrischen Schlüssel
	 * @param objSymKey der Schlüssel oder null
	 * @return Me
	 */
	public HitCrypto setSymKey(HitSymKey objSymKey) {
		objThisSymKey = objSymKey;
    return this;
	}
	
	/**
	 * Liefert den symmetrischen Schlüssel
	 * @return der Schlüssel oder null
	 */
	public HitSymKey getSymKey() {
		return objThisSymKey;
	}
	
	/**
	 * Um zu ermitteln, ob ein symmetrischer Schlüssel hinterlegt ist.
	 * @return true = Ja
	 */
	public boolean hasSymKey() {
		return objThisSymKey != null;
	}
	
	/**
	 * Prüft anhand des Sendemodus, des Schlüssels und der Parameter,
   * ob symmetrisch verschlüsselt werden kann.
	 * @return true = Ja
	 */
	public boolean canEncryptSymmetric() {
		// Symmetric encryption also needs the mode CIPHER_MODE_ASYM_AND_SYM. With
		// CIPHER_MODE_ASYM_ONLY it stays off even when a key and active parameters exist.
		return ((intThisSendCipherMode == CIPHER_MODE_ASYM_AND_SYM) 
    && hasSymKey() 
    && objThisSymParameters.isEncryptionActive());
	}
	
  /**
   * Generiert einen zufälligen symmetrischen Schlüssel
   * @param intLength Länge des Schluessels in Byte
   * @return der neue Schlüssel
   */
  public HitSymKey generateSymKey(int intLength) {
    if(intLength <= 0) {
      throw new IllegalArgumentException("No positive length");
    }
    byte[] arrKey = new byte[intLength];
    randomizeArray(arrKey);
    return new HitSymKey(arrKey);
  }
	
  /**
   * Generiert einen zufälligen symmetrischen Schlüssel maximaler Länge
   * @return der neue Schlüssel oder null, wenn keine symmetrische Verschlüsselung aktiv ist
   */
  public HitSymKey generateSymKey() {
    // A maximum length of 0 means the parameters are inactive, and the result is then null rather
    // than an exception.
    HitSymKey objResult = null;
    int intLength = getMaxSymKeyLength();
    if(intLength > 0) {
      objResult = generateSymKey(intLength);
    }
    return objResult;
  }
	
	/**
	 * Liefert die minimale Schlüssellänge in Byte
	 * @return 0, wenn keine symmetrische Verschlüsselung aktiv ist
	 */
	public int getMinSymKeyLength() {
		int intResult = 0;
		if(objThisSymParameters.isEncryptionActive()) {
      // The parameters give the length in bits; it is converted to bytes, so 128 bits become 16. A
      // length not divisible by 8 throws instead of being rounded.
      int intMinBitLength = objThisSymParameters.getMinKeyLength();
      if((intMinBitLength % 8) != 0) {
				throw new HitCryptoException("Key length " + intMinBitLength + " is not divisible by " 
        + 8 + " bit per Byte");
			}
			intResult = (intMinBitLength / 8);
		}
		return intResult;
	}
	
  
	/**
   * Liefert die maximale Schlüssellänge in Byte
   * @return 0, wenn keine symmetrische Verschlüsselung aktiv ist
	 */
	public int getMaxSymKeyLength() {
		int intResult = 0;
		if(objThisSymParameters.isEncryptionActive()) {
      // Same conversion as the minimum: for example 448 bits give 56 bytes, and a non-multiple of
      // 8 throws.
      int intMaxBitLength = objThisSymParameters.getMaxKeyLength();
      if((intMaxBitLength % 8) != 0) {
				throw new HitCryptoException("Key length " + intMaxBitLength + " is not divisible by " 
        + 8 + " bit per Byte");
			}
			intResult = (intMaxBitLength / 8);
		}
		return intResult;
	}
	
	/**
	 * Setzt den asymmetrischen Schlüssel
	 * @param objAsymKey der Schlüssel oder null
	 * @return Me
	 */
	public HitCrypto setAsymKey(HitAsymKey objAsymKey) {
		objThisAsymKey = objAsymKey;
    return this;
	}
	
	/**
	 * Liefert den asymmetrischen Schlüssel
	 * @return der Schlüssel oder null
	 */
	public HitAsymKey getAsymKey() {
		return objThisAsymKey;
	}
	
	/**
	 * Um zu ermitteln, ob ein asymmetrischer Schlüssel hinterlegt ist.
	 * @return true = Ja
	 */
	public boolean hasAsymKey() {
		return objThisAsymKey != null;
	}
	
	/**
	 * Prüft anhand des Sendemodus und des Schlüssels,
   * ob asymmetrisch verschlüsselt werden kann.
	 * @return true = Ja
	 */
	public boolean canEncryptAsymmetric() {
		boolean blnResult;
    switch(intThisSendCipherMode) {
      case CIPHER_MODE_ASYM_ONLY :
      case CIPHER_MODE_ASYM_AND_SYM :
        blnResult = hasAsymKey();
        break;
      default :
        blnResult = false;
    }
    return blnResult;
	}
	
	/**
	 * Setzt die Parameter der symmetrischen Verschlüsselung anhand des ENC_SYM-Textes
	 * @param strENC_SYM der ENC_SYM-Text
	 * @throws HitCryptoException wenn die Parameter nicht unterstützt werden
	 */
	public HitCrypto setENC_SYM(String strENC_SYM) throws HitCryptoException {
    objThisSymParameters = convertENC_SYM(strENC_SYM);
    return this;
  }
	
  /**
	 * Setzt die Parameter der symmetrischen Verschlüsselung
	 * @param objENC_SYM die Parameter, nicht null
	 * @throws HitCryptoException wenn die Parameter nicht unterstützt werden
	 */
	public HitCrypto setEncSymParams(EncSymParameters objENC_SYM) throws HitCryptoException {
    // Unlike setENC_SYM, this setter does not check the parameters against this implementation.
    if(objENC_SYM == null) {
      throw new IllegalArgumentException("Null parameter");
    }
    objThisSymParameters = objENC_SYM;
    return this;
  }
	
  /**
   * Wandelt den ENC_SYM-Text in Parameter um
   * @param strENC_SYM
   * @return die Parameter
   * @throws HitCryptoException
   */
  public EncSymParameters convertENC_SYM(String strENC_SYM) throws HitCryptoException {
    // A null text is treated like the disabled marker.
    if(strENC_SYM == null) {
      strENC_SYM = EncSymParameters.DISABLED;
    }
    boolean blnRequired = false;
    // "1" und "2" sind die alten Kurzformen
    boolean blnOldENC_SYM = false;
    String strEncryption;
    if(EncSymParameters.isDisabled(strENC_SYM)) {
      strEncryption = null;
    } else {
      // An empty text after trimming selects the ECB default but marks ENC_SYM as not required.
      // The short forms "1" (ECB) and "2" (CBC) are flagged as old so that senders add their
      // prefix. Any other text is used as the cipher name and marks ENC_SYM as required.
      strENC_SYM = strENC_SYM.trim();
      blnRequired = true;
      if(strENC_SYM.length() == 0) {
        strEncryption = "Blowfish/ECB/TBCPadding";
        blnRequired = false;
      } else if("1".equals(strENC_SYM)) {
        strEncryption = "Blowfish/ECB/TBCPadding";
        blnOldENC_SYM = true;
      } else if("2".equals(strENC_SYM)) {
        strEncryption = "Blowfish/CBC/TBCPadding";
        blnOldENC_SYM = true;
      } else {
        strEncryption = strENC_SYM.trim();
      }
    }
		EncSymParameters objResult = new EncSymParameters(strEncryption, blnRequired, blnOldENC_SYM);
    // Only active parameter sets are checked against the implementation, so the disabled set is
    // always accepted.
    if(objResult.isEncryptionActive()) {
      checkENC_SYM(objResult);
    }
    return objResult;		
	}
	
  /**
   * @return ob ENC_SYM erforderlich ist
   */
  public boolean requiresENC_SYM() {
    return objThisSymParameters.requiresENC_SYM();
  }
	
	/**
	 * Prüft, ob die Implementierung die Parameter unterstützt
   * @param objCipher zur Ueberpruefung
   * @throws HitCryptoException falls nicht unterstützt
	 */
	protected abstract void checkENC_SYM(EncSymParameters objCipher) throws HitCryptoException;
	
	/**
	 * Liefert die gesetzten Parameter der symmetrischen Verschlüsselung
   * @return die Parameter
	 */
	public EncSymParameters getEncSymParams() {
		return objThisSymParameters;
	}
	
  
  // ----- Digest-Operationen -----
	
  private HitDigest objThisDigest = null;

  public HitCrypto startDigestMD5() {
    // Each startDigest call replaces any digest that is still running; the old one's data is lost.
    objThisDigest = getDigestMD5();
    return this;
  }
  
  public HitCrypto startDigestSHA160() {
    objThisDigest = getDigestSHA160();
    return this;
  }
  
  public HitCrypto startDigestSHA256() {
    objThisDigest = getDigestSHA256();
    return this;
  }
  
  public HitCrypto startDigestSHA384() {
    objThisDigest = getDigestSHA384();
    return this;
  }
  
  public HitCrypto startDigestSHA512() {
    objThisDigest = getDigestSHA512();
    return this;
  }

  public HitCrypto clearDigest() {
    objThisDigest = null;
    return this;
  }
  
  protected abstract HitDigest getDigestMD5();
  
  protected abstract HitDigest getDigestSHA160();
  
  protected abstract HitDigest getDigestSHA256();
  
  protected abstract HitDigest getDigestSHA384();
  
  protected abstract HitDigest getDigestSHA512();

	private void ensureDigest() {
		if(objThisDigest == null) {
			// All digest operations other than start and clear fail with IllegalStateException
			// until a startDigest call has run.
			throw new IllegalStateException("No active digest - forgot startDigestX()?");
		}
	}

  /**
   * Setzt den laufenden Digest zurück
   * @return Me
   */
  public HitCrypto resetDigest() {
		ensureDigest();
    objThisDigest.reset();
    return this;
  }
  
  /**
   * Ergänzt den laufenden Digest
   * @param arrData die Bytes hierfür, null wird ignoriert
   * @return Me
   */
  public HitCrypto updateDigest(byte[] arrData) {
    // Only this overload ignores null; the three-argument form passes its arguments straight to
    // the digest.
    if(arrData == null) {
      return this;
    }
    return updateDigest(arrData, 0, arrData.length);
  }
  
  /**
   * Ergänzt den laufenden Digest
   * @param arrData die Bytes hierfür
   * @param intPos
   * @param intLen
   * @return Me
   */
  public HitCrypto updateDigest(byte[] arrData, int intPos, int intLen) {
		ensureDigest();
    objThisDigest.update(arrData, intPos, intLen);
    return this;
  }
  
  /**
   * Schliesst den Digest ab
   * @return Array mit den Bytes
   */
  public byte[] getDigest() {
		ensureDigest();
    return objThisDigest.digest();
  }
  
  /**
   * Schliesst den Digest ab
   * @return hexadezimaler String
   */
  public String getDigestString() {
    return CryptoHelpers.hexEncode(getDigest());
  }
  
  // ----- Pad/Unpad und symmetrische Verschlüsselung -----
  
  public abstract byte[] padBytesTBC(byte[] arrPlain, int intBlockBytes);

	public abstract byte[] unpadBytesTBC(byte[] arrBuffer, int intBlockBytes);

  public abstract byte[] encodeSymmetricBytes(byte[] arrPlain);
  
	public abstract byte[] decodeSymmetricBytes(byte[] arrBuffer);

  // 
  // ----- Asymmetrische Verschlüsselung -----
  // 
  
  /**
   * Generiert ein asymmetrisches Schlüsselpaar
   * @param intLength Schlüssellänge, nur geradzahlig
   * @param blnSelftest wenn true, wird das Paar mit einer Ver- und Entschlüsselung geprüft
   * @return das Schlüsselpaar
   */
  public HitKeyPair generateAsymmetricKeyPair(int intLength, boolean blnSelftest) {
    try {
      // An odd length is rejected before any key generation.
      if((intLength % 2) != 0) {
        throw new HitCryptoException("Schl\u00fcssell\u00e4ngen sind nur geradzahlig!");
      }
      HitKeyPair objResult = generateAsymmetricKeyPair(intLength);
      if(blnSelftest) {
        // The self test runs on a copy, so this object's key stays untouched. Its key is cleared
        // until the test sets the public and then the private key.
        HitCrypto reflekt = clone();
        reflekt.setAsymKey(null);
        
        // Kopien aus der kodierten Form müssen den Originalen gleichen
        HitAsymPubKey cloneOfPublic = new HitAsymPubKey(objResult.getPublic().getEncoded());
        HitAsymPrivKey cloneOfPrivate = new HitAsymPrivKey(objResult.getPrivate().getEncoded());
        
        if(!cloneOfPublic.equals(objResult.getPublic())) {
          throw new HitCryptoException("Selftest: G\u00fcltigkeits\u00fcberpr\u00fcfung des erzeugten PublicKey fehlgeschlagen");
        }
        if(!cloneOfPrivate.equals(objResult.getPrivate())) {
          throw new HitCryptoException("Selftest: G\u00fcltigkeits\u00fcberpr\u00fcfung des erzeugten PrivateKey fehlgeschlagen");
        }
        
        // Zufällige Testdaten zufälliger Länge
        int intTestLength = 512 + (reflekt.getRandomInt() % 512);
        byte[] arrReference = reflekt.getRandomBytes(intTestLength);
        
        reflekt.setAsymKey(objResult.getPublic());
        // Mit dem Public Key verschlüsseln
        byte[] arrProtected = reflekt.encodeAsymmetricBytes(arrReference);
        reflekt.setAsymKey(objResult.getPrivate());
        // Mit dem Private Key entschlüsseln
        byte[] arrRestored = reflekt.decodeAsymmetricBytes(arrProtected);
        if(arrReference.length != arrRestored.length) {
          throw new HitCryptoException("Selftest: Original und Decodiertes ist unterschiedlich lang");
        }
        // The lengths were compared just before, so indexing up to intTestLength cannot overrun
        // arrRestored.
        for(int i = 0; i < intTestLength; i++) {
          if(arrReference[i] != arrRestored[i]) {
            throw new HitCryptoException("Selftest: Original und Decodiertes stimmt nicht \u00fcberein");
          }
        }
      }
      return objResult;
    } catch(HitCryptoException e) {
      throw e;
      
    } catch(Throwable e) {
      throw new HitCryptoException(e);
    }
  }
  
  protected abstract HitKeyPair generateAsymmetricKeyPair(int intLength);
  
  /**
   * Verschluesselt Inhalt asymmetrisch
   * @param arrBuffer zu verschluesselnde Daten
   * @return Verschluesselte Daten
   */
  public byte[] encodeAsymmetricBytes(byte[] arrBuffer) {
    try {
      // The plaintext is TBC-padded to the key's block size before RSA. The same block size must
      // be used by decodeAsymmetricBytes to unpad.
      return CryptoRSA.encrypt(padBytesTBC(arrBuffer, getAsymKey().getBlockSize()), getAsymKey());
    
    } catch(HitCryptoException e) {
      throw e;
      
    } catch(NullPointerException e) {
      throw new HitCryptoException("WHOOPS?! Null AsymKey?!", e);
      
    } catch(Throwable e) {
      throw new HitCryptoException(e);
    }
  }
  
  /**
   * Entschluesselt Inhalt asymmetrisch
   * @param arrBuffer zu entschluesselnde Daten
   * @return Entschluesselte Daten
   */
  public byte[] decodeAsymmetricBytes(byte[] arrBuffer) {
    try {
      // Here a null key is not singled out; its NullPointerException is wrapped like any other
      // failure.
      return unpadBytesTBC(CryptoRSA.decrypt(arrBuffer, getAsymKey()), getAsymKey().getBlockSize());
      
    } catch(HitCryptoException e) {
      throw e;
      
    } catch(Throwable e) {
      throw new HitCryptoException(e);
    }
  }

	/**
	 * Setzt den Empfangsstatus und führt das geringste Schutzniveau nach
	 * @param intStatus jeweiliger Wert
	 * @return Me
	 */
	protected HitCrypto setStatus(int intStatus) {
		// Only the five concrete statuses are accepted. CIPHER_STATUS_UNKNOWN is rejected, so it
		// can only come from construction.
		switch(intStatus) {
			case CIPHER_STATUS_NONE :
			case CIPHER_STATUS_ASYM :
			case CIPHER_STATUS_SYM :
			case CIPHER_STATUS_MISSING_SYM :
			case CIPHER_STATUS_ASYM_OLD_KEY :
				break;
			default:
				throw new IllegalArgumentException("Wrong cipher status #" + intStatus);
		}
    intThisRecvCipherStatus = intStatus;
    if(intStatus != CIPHER_STATUS_UNKNOWN) {
      // The minimum is the smallest numeric code received so far, starting from the first one. For
      // example SYM (2) followed by ASYM (1) gives 1, and once NONE (0) has arrived it stays 0.
      if(intThisMinCipherStatus == CIPHER_STATUS_UNKNOWN) {
        intThisMinCipherStatus = intStatus;
      }
      if(intThisMinCipherStatus > intStatus) {
        intThisMinCipherStatus = intStatus;
      }
    }
    return this;
	}
	
	public HitCrypto setStatusNone() {
    return setStatus(CIPHER_STATUS_NONE);
	}
	
	public HitCrypto setStatusAsymmetric() {
    return setStatus(CIPHER_STATUS_ASYM);
	}
	
	public HitCrypto setStatusSymmetric() {
    return setStatus(CIPHER_STATUS_SYM);
	}
	
	public HitCrypto setStatusMissingSymmetric() {
    return setStatus(CIPHER_STATUS_MISSING_SYM);
	}

	public HitCrypto setStatusAsymmetricOldKey() {
    return setStatus(CIPHER_STATUS_ASYM_OLD_KEY);
	}

	public boolean isStatusNone() {
    return intThisRecvCipherStatus == CIPHER_STATUS_NONE;
	}
	
	public boolean isStatusAsymmetric() {
    return intThisRecvCipherStatus == CIPHER_STATUS_ASYM;
	}
	
	public boolean isStatusSymmetric() {
    return intThisRecvCipherStatus == CIPHER_STATUS_SYM;
	}
	
	public boolean isStatusMissingSymmetric() {
    return intThisRecvCipherStatus == CIPHER_STATUS_MISSING_SYM;
	}

	public boolean isStatusAsymmetricOldKey() {
    return intThisRecvCipherStatus == CIPHER_STATUS_ASYM_OLD_KEY;
	}

	
	public int getStatus() {
    return intThisRecvCipherStatus;
  }
	
	public int getMinStatus() {
    return intThisMinCipherStatus;
  }
  
	public boolean isMinStatusUnenc() {
    return intThisMinCipherStatus == CIPHER_STATUS_NONE;
  }

	public String getStatusString() {
		return getStatusString(intThisRecvCipherStatus, objThisSymParameters, false);
	}
	
	protected static String getStatusString(int intMagic, EncSymParameters objENC_SYM, boolean blnShort) {
		switch(intMagic) {
			case CIPHER_STATUS_UNKNOWN :
				return "??";
      case CIPHER_STATUS_NONE :
				return blnShort ? "unv." : "unverschl\u00fcsselt";
			case CIPHER_STATUS_ASYM :
				return blnShort ? "asym." : "asymmetrisch";
			case CIPHER_STATUS_SYM :
				// The parameter object is dereferenced only for the long symmetric text; every
				// other branch ignores it.
				return blnShort ? "sym." : "symmetrisch '" + objENC_SYM.getENC_SYM() + "'";
			case CIPHER_STATUS_MISSING_SYM :
				return blnShort ? "nicht sym. (sollte)" : "nicht symmetrisch (sollte aber sein)";
			case CIPHER_STATUS_ASYM_OLD_KEY :
				return blnShort ? "asym. (alter Key)" : "asymmetrisch (alter Key)";
			default:
				return "#" + intMagic;
		}
	}

  // 
  // Zufallsfunktionen
  // 
  
  /**
   * Erzeugt Zufallsbytes.
   * @param intLength Anzahl (mind. 1, kleiner 4096)
   * @return ein zufälliges Array
   */
  public byte[] getRandomBytes(int intLength) {
    // The bounds are 1..4095 bytes; 0, negative values and 4096 or more throw.
    if((intLength <= 0) || (intLength >= 4096)) {
      throw new IllegalArgumentException("Length out of range.");
    }
    byte[] arrResult = new byte[intLength];
    randomizeArray(arrResult);
    return arrResult;
  }
  
  /**
   * Erzeugt zufällige Integers.
   * @param intCount Elementanzahl (mind. 1, kleiner 1024)
   * @return ein zufälliges Array
   */
  public int[] getRandomIntegers(int intCount) {
    if((intCount <= 0) || (intCount >= 1024)) {
      throw new IllegalArgumentException("Length out of range.");
    }
    // Four random bytes are combined big-endian: 0x12 0x34 0x56 0x78 gives 0x12345678. The '&
    // 0xFF' stops sign extension, so the full int range including negatives can occur.
    int intLen = 4;
    byte[] arrRand = new byte[intLen];
    int[] arrResult = new int[intCount];
    for(int i = 0; i < intCount; i++) {
      randomizeArray(arrRand);
      arrResult[i] = 0;
      for(int j = 0; j < intLen; j++) {
        arrResult[i] <<= 8;
        arrResult[i] |= (arrRand[j] & 0xFF);
      }
    }
    return arrResult;
  }
  
  /**
   * @return ein zufälliges Byte
   */
	public byte getRandomByte() {
		// Only the low 8 bits survive the cast, so the values 0..255 map onto -128..127.
		return (byte) getRandomNumber(Byte.SIZE);
  }

  /**
   * @return ein zufälliges Short
   */
	public short getRandomShort() {
		return (short) getRandomNumber(Short.SIZE);
  }
  
  /**
   * @return ein zufälliges Integer
   */
	public int getRandomInt() {
		// getRandomNumber returns 0..2^32-1 here, and the cast turns the upper half into negative
		// ints.
		return (int) getRandomNumber(Integer.SIZE);
  }

  /**
   * @return ein zufälliges Long
   */
	public long getRandomLong() {
    return getRandomNumber(Long.SIZE);
  }

  /**
   * Bildet aus zufälligen Bytes eine Zahl
   * @param intBits 1..64
   * @return Zahl
   */
	private long getRandomNumber(int intBits) {
    // This is the number of bytes rounded up: 8 bits need 1 byte, 16 need 2 and 64 need 8. A bit
    // count that is not a multiple of 8 still draws whole bytes, for example 12 bits draw 2 bytes.
    int intLenBytes = 1 + (intBits - 1) / 8;
		byte[] arrRandom = new byte[intLenBytes];
    randomizeArray(arrRandom);
    long lngResult = 0;
    for(int i = 0; i < intLenBytes; i++) {
      lngResult <<= 8;
      lngResult |= (arrRandom[i] & 0xFF);
    }
    return lngResult;
  }

  /**
   * Erzeugt einen numerischen Salt, d.h. eine zufällige Ziffernfolge
   * @param intLength maximale Anzahl Ziffern
   * @return die Ziffernfolge ohne führende Nullen
   */
  public String getNumericSalt(int intLength) {
    if(intLength < 1) {
      throw new HitCryptoException("L\u00e4nge f\u00fcr Salt < 1");
    }
    // The byte count grows with log2 of the requested length. For length 10 this gives 4 bytes and
    // at most 10 digits. For length 20 it gives 5 bytes and at most 12 digits, so the result can
    // be shorter than requested.
    int intBytes = 1 + (int) Math.floor(Math.log(intLength) / Math.log(2));
    byte[] arrBytes = getRandomBytes(intBytes);
    // BigInteger reads the bytes as a signed two's-complement value, and abs() removes the minus
    // sign before the digits are taken.
    String strNumericString = (new BigInteger(arrBytes)).abs().toString();
    // Auf die gewünschte Länge kürzen, die hinteren Ziffern bleiben
    int intCut = strNumericString.length() - intLength;
    if(intCut > 0) {
      strNumericString = strNumericString.substring(intCut);
    }
    // Führende Nullen entfernen
    while(strNumericString.startsWith("0")) {
      strNumericString = strNumericString.substring(1);
    }
    // If every kept digit was 0, the result is "0" rather than an empty string.
    if(strNumericString.length() == 0) {
      strNumericString = "0";
    }
    return strNumericString;
  }
  
  /**
   * Füllt das Array mit Zufallsbytes.
   * @param arrData die zu füllenden Bytes, null wird ignoriert
   */
  public void randomizeArray(byte[] arrData) {
    if(arrData == null) {
      return;
    }
    randomizeArray(arrData, 0, arrData.length);
  }
  
  /**
   * Füllt einen Teil des Arrays mit Zufallsbytes.
   * @param arrData die zu füllenden Bytes
   * @param intPos ab
   * @param intLength Anzahl
   */
  public abstract void randomizeArray(byte[] arrData, int intPos, int intLength);
    
  // 
  // --- Verschlüsselung von Strings ---
  // 
  
  /**
   * Verschluesselt einen String asymmetrisch und liefert eine
   * hexadezimale Darstellung zurueck
   * @param strPlain zu verschluesselnde Eingabe, nicht null
   * @param blnUseUnicode ob der String als Unicode kodiert wird
   * @param blnWithMagic ob das Kennzeichen vorangestellt wird
   * @return Hexadezimales Ergebnis
   */
  public String encodeAsymmetric(String strPlain, boolean blnUseUnicode,
  boolean blnWithMagic) {
    // The result is hex, prefixed with '$' on request. decodeAsymmetric expects plain hex and does
    // not strip that marker.
    if(strPlain == null) {
      throw new IllegalArgumentException("Null data");
    }
    byte[] arrBlob = encodeAsymmetricBytes(CryptoHelpers.str2bytes(strPlain, blnUseUnicode));
    String strResult = CryptoHelpers.hexEncode(arrBlob);
    if(blnWithMagic) {
      strResult = MAGIC_LINE_ASYMMETRIC + strResult;
    }
    return strResult;
  }
  
  /**
   * Entschluesselt einen asymmetrisch verschluesselten Hex-String
   * @param strCipherHex hexadezimale Daten, nicht null
   * @param blnUseUnicode ob der String als Unicode kodiert wurde
   * @return der entschluesselte String
   */
  public String decodeAsymmetric(String strCipherHex, boolean blnUseUnicode) {
    if(strCipherHex == null) {
      throw new IllegalArgumentException("Null hexstring");
    }
    byte[] arrBlob = CryptoHelpers.hexDecode(strCipherHex);
    return CryptoHelpers.bytes2str(decodeAsymmetricBytes(arrBlob), blnUseUnicode);
  }
  
  /**
   * @param strPlain
   * @param blnUseUnicode ob der String als Unicode kodiert wird
   * @return verschlüsselter String mit Kennzeichen
   */
  public String encodeSymmetricWithMagic(String strPlain, boolean blnUseUnicode) {
    return encodeSymmetric(strPlain, blnUseUnicode, true);
  }
  
  /**
   * @param strPlain
   * @param blnUseUnicode ob der String als Unicode kodiert wird
   * @param blnUseMagic ob das Kennzeichen vorangestellt wird
   * @return verschlüsselter String oder null, wenn als Input null
   */
  public String encodeSymmetric(String strPlain, boolean blnUseUnicode, boolean blnUseMagic) {
    // A null input yields null instead of an exception, unlike encodeAsymmetric.
    if(strPlain == null) {
      return null;
    }
    byte[] arrBlob = encodeSymmetricBytes(CryptoHelpers.str2bytes(strPlain, blnUseUnicode));
    String strResult = CryptoHelpers.hexEncode(arrBlob);
    // For the old short forms "1" and "2", the form is written as "prefix:hex" before the optional
    // '#'. For example the result is "#2:ab12...", where the prefix comes from getOldSymPrefix.
    if(getEncSymParams().wasOldENC_SYM()) {
      // Bei den alten Kurzformen wird das Präfix vorangestellt
      String strOldPrefix = getEncSymParams().getOldSymPrefix();
      if(strOldPrefix != null) {
        strResult = strOldPrefix + PARAMETER_SEPARATOR + strResult;
      }
    }
    if(blnUseMagic) {
      strResult = MAGIC_LINE_SYMMETRIC + strResult;
    }
    return strResult;
  }
  
  /**
   * @param strCipherHex hexadezimale Daten, ggf. mit altem Präfix
   * @param blnUseUnicode ob der String als Unicode kodiert wurde
   * @return entschlüsselter String
   */
  public String decodeSymmetric(String strCipherHex, boolean blnUseUnicode) {
    byte[] arrBlob;
    // The "prefix:" part is parsed only when the current parameters came from an old short form.
    // Otherwise the whole text goes to hexDecode. The '#' marker is never removed here.
    if(getEncSymParams().wasOldENC_SYM()) {
      int intParamIndex = strCipherHex.indexOf(PARAMETER_SEPARATOR);
      if(intParamIndex < 0) {
        arrBlob = CryptoHelpers.hexDecode(strCipherHex);
      } else {
        String strOldPrefix = strCipherHex.substring(0, intParamIndex);
        switch(strOldPrefix) {
          case "1" :
          case "2" :
            try {
              // The prefix is compared with the current parameters, but the catch below discards
              // any mismatch, so decoding continues with the current parameters.
              EncSymParameters objSymParams = convertENC_SYM(strOldPrefix);
              if(!objSymParams.equals(getEncSymParams())) {
                throw new IllegalArgumentException("Erhaltener erweiterter Blockmodus '" 
                  + strOldPrefix + "' passt nicht (ist '" 
                  + getEncSymParams().getENC_SYM() + "', soll '"
                  + objSymParams.getENC_SYM() + "')");
              }
            } catch(Throwable e) {
              // Abweichungen werden ignoriert
            }
            break;
          // Only "1" and "2" are known prefixes; any other text before the separator throws.
          default :
            throw new IllegalArgumentException("Ung\u00fcltiger/unbekannter Verschl\u00fcsselungsparameter '" 
              + strOldPrefix + "'");
        }
        strCipherHex = strCipherHex.substring(intParamIndex + 1);
        arrBlob = CryptoHelpers.hexDecode(strCipherHex);
      }
    } else {
      arrBlob = CryptoHelpers.hexDecode(strCipherHex);
    }
    return CryptoHelpers.bytes2str(decodeSymmetricBytes(arrBlob), blnUseUnicode);
  }
  
  // 
  // --- Prüfung der Kennzeichen --- 
  // 
  
  /**
   * @param strLine
   * @return ob die Zeile asymmetrisch verschlüsselt ist
   */
  public static boolean isAsymmetricLine(String strLine) {
    return startsWith(strLine, MAGIC_LINE_ASYMMETRIC);
  }
  
  /**
   * @param strLine
   * @return ob die Zeile symmetrisch verschlüsselt ist
   */
  public static boolean isSymmetricLine(String strLine) {
    return startsWith(strLine, MAGIC_LINE_SYMMETRIC);
  }
  
  /**
   * @param strLine
   * @return ob ein symmetrisch verschlüsselter BLOB (komprimiert oder nicht) vorliegt
   */
  public static boolean isSymmetricAnyBLOB(String strLine) {
    return startsWith(strLine, MAGIC_BLOB_SYMMETRIC, MAGIC_BLOB_COMPRESSED_SYMMETRIC);
  }
  
  /**
   * @param strLine
   * @return ob ein unkomprimierter symmetrisch verschlüsselter BLOB vorliegt
   */
  public static boolean isSymmetricNativeBLOB(String strLine) {
    return startsWith(strLine, MAGIC_BLOB_SYMMETRIC);
  }
  
  /**
   * @param strLine
   * @return ob ein komprimierter symmetrisch verschlüsselter BLOB vorliegt
   */
  public static boolean isSymmetricCompressedBLOB(String strLine) {
    return startsWith(strLine, MAGIC_BLOB_COMPRESSED_SYMMETRIC);
  }
  
  /**
   * @param strLine
   * @return ob die Zeile irgendein Verschlüsselungskennzeichen trägt
   */
  public static boolean isAnyEncryptedLine(String strLine) {
    return startsWith(strLine, MAGIC_LINE_ASYMMETRIC, MAGIC_LINE_SYMMETRIC,
      MAGIC_BLOB_SYMMETRIC, MAGIC_BLOB_COMPRESSED_SYMMETRIC);
  }
  
  /**
   * Prueft, ob der Text mit einem der Zeichen beginnt.
   * @param strLine
   * @param arrChars erlaubte Anfangszeichen
   * @return false bei null oder leerem Text
   */
  private static boolean startsWith(String strLine, char... arrChars) {
    // Null and empty lines never carry a marker, so all marker tests return false for them.
    if(strLine == null) {
      return false;
    }
    if(strLine.length() == 0) {
      return false;
    }
    char cAnfang = strLine.charAt(0);
    for(char cParm : arrChars) {
      if(cParm == cAnfang) {
        return true;
      }
    }
    return false;
  }
  
}
