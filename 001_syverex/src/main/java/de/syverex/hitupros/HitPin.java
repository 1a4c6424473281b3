/*
 * Abstract base for PIN handling that keeps an original PIN, a salt and an encoded PIN, and offers
 * salted encoding helpers for subclasses to use in encode and decode. The cipher helpers create a
 * cipher by reflection and key it with "HitPin" plus the salt. They then encrypt the padded PIN
 * bytes one block at a time in ECB style and join the results as hex. The hash helpers digest salt
 * plus PIN into hex, and BCrypt takes the salt directly. Because the salt enters every key or
 * digest, it must stay the same between encoding and checking; ensureSalt creates one lazily on
 * first use.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.hash.CryptoHash;
import de.syverex.hitupros.crypto.hash.CryptoHashMD5;
import de.syverex.hitupros.crypto.hash.CryptoHashSha160;
import de.syverex.hitupros.crypto.rnd.CryptoRandomPRNG;
import de.syverex.hitupros.crypto.sym.BlockCipherMode;
import de.syverex.hitupros.crypto.sym.CryptoCipher;
import de.syverex.hitupros.crypto.sym.CryptoCipherARCfour;
import de.syverex.hitupros.crypto.sym.CryptoCipherBlowfish;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class HitPin {

  protected static final String
      ENCODING_CHARSET = "iso-8859-1";

  protected static final BlockCipherMode
      BLOCK_CIPHER_MODE = BlockCipherMode.ECB;

  /**
   * Passing this value as pintMaxLen to encodeCipher keeps the whole hex output untruncated.
   */
  protected static final int
      NO_MAX_PIN_LENGTH = 0;


  protected String
      strThisOriginalPin,
      strThisSalt,
      strThisEncryptedPin;

  protected HitPin() {
  }


  public String toString() {
    return "HitPin[Original="+strThisOriginalPin+";Salt="+strThisSalt+";Encoded="+strThisEncryptedPin+"]";
  }

  public String getPinEncoded() {
    return strThisEncryptedPin;
  }

  public String getPinOriginal() {
    return strThisOriginalPin;
  }

  public String getSalt() {
    return strThisSalt;
  }

  /**
   * Encodes the candidate with the current salt and compares the result with the stored encoding.
   * On a mismatch for a candidate starting with "0", it retries with the BigDecimal text form, so
   * "007" is also tried as "7". Text that does not parse as a number keeps the first result.
   */
  public boolean isPinValid(String pstrTestOriginalPin) {
    boolean
        boolResult = (encode(pstrTestOriginalPin).compareTo(strThisEncryptedPin) == 0);
    if (!boolResult) {
      if (pstrTestOriginalPin.startsWith("0")) {
        try {
          BigDecimal
              objTestOriginalPin = new BigDecimal(pstrTestOriginalPin);
          pstrTestOriginalPin = objTestOriginalPin.toString();
          boolResult = (encode(pstrTestOriginalPin).compareTo(strThisEncryptedPin) == 0);
        }
        catch (Exception e) {
        }
      }
    }
    return boolResult;
  }

  public boolean containsValidCharacters(String pstrOriginalPin) {
    return true;
  }

  /**
   * A salt must exist before any key or digest is built from it, and a salt that is already set is
   * never replaced here.
   */
  protected void ensureSalt() {
    if (strThisSalt == null) {
      strThisSalt = generateSalt();
    }
  }

  protected abstract String generateSalt();

  /**
   * Draws 1 + floor(log2(max)) random bytes, reads them as a signed BigInteger and takes its
   * absolute value. It keeps only the last max digits, then drops leading zeros. For max 6,
   * log2(6) is about 2.58, so 3 bytes are drawn and the value is at most 8388608. "1234567"
   * becomes "234567", "045" becomes "45", and an all-zero result becomes "0".
   */
  protected static String generateNumericSalt(int pintSaltMaxLength) {
    byte[]
        baNext = new byte[1 + (int) Math.floor(Math.log(pintSaltMaxLength) / Math.log(2.0d))];
    CryptoRandomPRNG.nextBytes(baNext);
    String
        strSalt = new BigInteger(baNext).abs().toString();
    int
        intSpareDigits = strSalt.length() - pintSaltMaxLength;
    if (intSpareDigits > 0) {
      strSalt = strSalt.substring(intSpareDigits);
    }
    while (strSalt.startsWith("0")) {
      strSalt = strSalt.substring(1);
    }
    if (strSalt.length() == 0) {
      strSalt = "0";
    }
    return strSalt;
  }

  /**
   * Only a first salt may be set, and it must be non-null. A positive max length caps its length,
   * while zero or less disables the cap.
   */
  protected void setSalt(String pstrSalt, int pintSaltMaxLength) {
    if (strThisSalt != null) {
      throw new IllegalArgumentException("Salt existiert bereits!");
    }
    if (pstrSalt == null) {
      throw new IllegalArgumentException("Kein Salt angegeben.");
    }
    if (pintSaltMaxLength > 0) {
      if (pstrSalt.length() > pintSaltMaxLength) {
        throw new IllegalArgumentException(
            "Salt zu lang. Maximal "+pintSaltMaxLength+" Zeichen zulässig.");
      }
    }
    strThisSalt = pstrSalt;
  }

  protected abstract String encode(String pstrOriginalPin);

  protected abstract String decode(String pstrEncodedPin);

  protected String encodeARCfour(String pstrOriginalPin, int pintSrcEncLen) {
    return encodeCipher(pstrOriginalPin, pintSrcEncLen
                        , CryptoCipherARCfour.class);
  }
  
  protected String decodeARCfour(String pstrEncodedPin) {
    return decodeCipher(pstrEncodedPin, CryptoCipherARCfour.class);
  }

  protected String encodeBlowfish(String pstrOriginalPin, int pintSrcEncLen) {
    return encodeCipher(pstrOriginalPin, pintSrcEncLen
                        , CryptoCipherBlowfish.class);
  }
  
  protected String decodeBlowfish(String pstrEncodedPin) {
    return decodeCipher(pstrEncodedPin, CryptoCipherBlowfish.class);
  }
  
  /**
   * Pads the ISO-8859-1 bytes to a multiple of the cipher's block size, encrypts each block on its
   * own and appends its hex form. With a nonzero pintMaxLen only the last pintMaxLen characters
   * are kept. The method returns null when no cipher can be prepared or the charset is
   * unsupported, and throws for a null PIN.
   */
  protected String encodeCipher(String pstrOriginalPin, int pintMaxLen, Class pobjCipherClass) {
    try {
      if (pstrOriginalPin == null) {
        throw new IllegalArgumentException ("Pin = null!");
      }
      CryptoCipher objCipher = getPreparedCipher(pobjCipherClass);
      if (objCipher == null) {
        return null;
      }
      int intBlocksize = objCipher.currentBlockSize();
      byte[]
          abSrcEnc = pstrOriginalPin.getBytes(ENCODING_CHARSET),
          abSrcEncRdy = CryptoHelpers.padData(abSrcEnc, intBlocksize),
          abTile = new byte[intBlocksize];
      StringBuffer
          objResult = new StringBuffer();
      int
          intOffset = 0;
      while (intOffset + intBlocksize <= abSrcEncRdy.length) {
        objCipher.encryptBlock(abSrcEncRdy, intOffset, abTile, 0);
        objResult.append(CryptoHelpers.hexEncode(abTile));
        intOffset += intBlocksize;
      }
      if (pintMaxLen != NO_MAX_PIN_LENGTH) {
        if (objResult.length() > pintMaxLen) {
          return objResult.substring(objResult.length() - pintMaxLen, objResult.length());
        }
      }
      return objResult.toString();
    }
    catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * Hex-decodes the input and decrypts each full block into the same offset of a fresh array. It
   * then strips the padding and builds a string from the bytes. Any exception in these steps
   * yields null.
   */
  protected String decodeCipher(String pstrEncodedPin, Class pobjCipherClass) {
    if (pstrEncodedPin == null) {
      throw new IllegalArgumentException ("PinX = null!");
    }
    if (pobjCipherClass == null) {
      throw new IllegalArgumentException ("CipherClass = null!");
    }
    try {
      CryptoCipher objCipher = getPreparedCipher(pobjCipherClass);
      if (objCipher == null) {
        return null;
      }
      StringBuffer
          objResult = new StringBuffer();
      int
          intBlocksize = objCipher.currentBlockSize();
      byte[]
          abSrcEncRdy = CryptoHelpers.hexDecode(pstrEncodedPin),
          abPadded = new byte[abSrcEncRdy.length];
      int
          intOffset = 0;
      // Bytes of a trailing partial block are never decrypted and stay zero in abPadded, since a
      // new byte array starts zeroed.
      while (intOffset + intBlocksize <= abSrcEncRdy.length) {
        objCipher.decryptBlock(abSrcEncRdy, intOffset, abPadded, intOffset);
        intOffset += intBlocksize;
      }
      byte[]
          abUnpadded = CryptoHelpers.unpadData(abPadded, intBlocksize);
      objResult.append(new String(abUnpadded));
      return objResult.toString();
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Accepts only CryptoCipher types that have a no-argument constructor; any other type or any
   * failure returns null. The cipher is keyed with "HitPin" plus the salt and set to its default
   * block size, so encoding and decoding under the same salt use the same key.
   */
  protected CryptoCipher getPreparedCipher(Class pobjClass) {
    try {
      if (!CryptoCipher.class.isAssignableFrom(pobjClass)) {
        return null;
      }
      Constructor
          objConstructor = pobjClass.getDeclaredConstructor();
      if (objConstructor == null) {
        return null;
      }
      CryptoCipher
          objCipher = (CryptoCipher) objConstructor.newInstance();
      // The salt must be fixed here because the key on the next line is derived from it.
      ensureSalt();
      objCipher.initKey(("HitPin"+strThisSalt).getBytes(ENCODING_CHARSET));
      objCipher.initBlockSize(objCipher.defaultBlockSize());
      return objCipher;
    }
    catch (Exception e) {
      return null;
    }
  }

  protected String encodeMD5(String pstrOriginalPin) {
    return encodeHash(pstrOriginalPin, CryptoHashMD5.class);
  }

  protected String encodeSHA160(String pstrOriginalPin) {
    return encodeHash(pstrOriginalPin, CryptoHashSha160.class);
  }

  /**
   * The digest covers the salt followed by the PIN; for example, salt "12" and PIN "34" hash the
   * bytes of "1234". Any error, including an unusable hash class, gives null.
   */
  protected String encodeHash(String pstrOriginalPin, Class pobjHashClass) {
    String
        strResult = null;
    try {
      CryptoHash
          objHash = getPreparedHasher(pobjHashClass);
      if (objHash == null) {
        return null;
      }
      ensureSalt();
      byte[]
          baPinToEncode = (strThisSalt+pstrOriginalPin).getBytes(ENCODING_CHARSET);
      objHash.update(baPinToEncode, 0, baPinToEncode.length);
      strResult = CryptoHelpers.hexEncode(objHash.digest());
    }
    catch (Exception e) {
      strResult = null;
    }
    return strResult;
  }

  /**
   * newInstance needs an accessible no-argument constructor; otherwise the exception is caught and
   * null is returned.
   */
  protected CryptoHash getPreparedHasher(Class pobjClas) {
    try {
      if (!CryptoHash.class.isAssignableFrom(pobjClas)) {
        return null;
      }
      CryptoHash
          objHash = (CryptoHash) pobjClas.newInstance();
      return objHash;
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * The salt string is handed to BCrypt.hashpw as its salt argument, so the subclass's
   * generateSalt decides its form.
   */
  protected String encodeBCrypt(String pstrOriginalPin) {
    ensureSalt();
    return BCrypt.hashpw(pstrOriginalPin, strThisSalt);
  }

}
