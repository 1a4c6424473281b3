package de.syverex.hitupros.crypto.bc;

import de.syverex.hitupros.crypto.CryptoHelpers;
import de.syverex.hitupros.crypto.EncSymParameters;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitSymKey;

import java.lang.reflect.Constructor;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.paddings.TBCPadding;

/**
 * Implementierung für ein Bundle von versch. Verschlüsselungsalgorithmen, die mittels Bouncy Castle
 * realisiert werden.
 * 
 */
public final class HitCrypto extends de.syverex.hitupros.crypto.HitCrypto {
  /**
   * Registers the provider before construction, because the version lookup in the constructor call
   * needs it.
   */
  public static HitCrypto createBC() {
    // sicherstellen, dass BC JCE Provider installiert ist
    setupSecurityProvider();

    // ...und damit Instanz bereitstellen
    return new HitCrypto("Bouncy Castle", HitCrypto.getBouncyCastleVersion());
  } // end createBC()

  // verhindert direkte Instanziierung
  private HitCrypto(final String iStrCryptoProvider, final String iStrProviderVersion) {
    // The 2 is passed through to the base class unchanged; KeygenRSA passes the same value to its
    // own base.
    super(2, iStrCryptoProvider, iStrProviderVersion);
  } // end HitCrypto()

  // Klassenname des Bouncy Castle Providers
  private static final String BOUNCYCASTLE_PROVIDER_CLASS =
    "org.bouncycastle.jce.provider.BouncyCastleProvider";

  // der von dieser Klasse gesetzte und verwendete BouncyCastle-Provider
  private static Provider objThisRegisteredProvider = null;

  /**
   * Setzt den Bouncy Castle als JCE-Provider, um die BC-Implementierung der verschiedenen
   * Algorithmen direkt benutzen zu können.
   * <p>
   * <em>Funktioniert nur, wenn die JAR mit der eigentlichen BC-Implementierung bereits
   * mit im CLASSPATH ist!</em>
   * </p>
   */
  public static synchronized void setupSecurityProvider() {
    // schon gesetzt?
    if (HitCrypto.objThisRegisteredProvider == null) {
      // nein - also hier nachholen
      try {
        // Bouncy Castle Provider per Reflection laden...
        final Class<?> objClass = Class.forName(BOUNCYCASTLE_PROVIDER_CLASS);
        // Loaded by reflection so this class only needs the BC jar at run time; any failure is
        // reported as a missing library.
        final Constructor<?> objConstructor = objClass.getConstructor();
        // The field is set before addProvider; if addProvider or setProperty throws, later calls
        // see it set and do not retry.
        HitCrypto.objThisRegisteredProvider = (Provider) objConstructor.newInstance();

        // ...und hier registrieren, damit dieser Provider direkt
        // (also mit 'BC') benutzt werden kann
        Security.addProvider(HitCrypto.objThisRegisteredProvider);

        // unbegrenzte Schlüssellängen erlauben
        Security.setProperty("crypto.policy", "unlimited");
      } catch (Throwable ex2) {
        // Library fehlt wohl!
        throw new HitCryptoException("Bouncy Castle library missing in CLASSPATH?!");
      } // end try-catch
    } // end if
  } // end setupSecurityProvider()

  /**
   * Liefert den von HiT verwendeten Bouncy Castle-Provider zurück (registriert ihn
   * bei Bedarf vorher).
   * 
   * @return Bouncy Castle-Provider (direkt unter Verwendung von "BC" nutzen)
   */
  public static Provider getRegisteredProvider() {
    // sicherstellen, dass der BC-Provider bereitsteht - dann diesen
    // zurückgeben
    HitCrypto.setupSecurityProvider();

    // Never null here: setupSecurityProvider either sets the field or throws.
    return HitCrypto.objThisRegisteredProvider;
  } // end getRegisteredProvider()

  /**
   * Liefert die aktuell von diesem Provider verwendete Versionsbezeichnung (als String) zurück.
   * 
   * @return Versionsbezeichnung
   */
  public static String getBouncyCastleVersion() {
    // hier Versionsnummer auslesen
    Provider objProvider = null;
    // Stays null if the provider cannot be set up, since that exception is swallowed below.
    String strVersion = null;

    // Version vom BC abfragen
    try {
      objProvider = HitCrypto.getRegisteredProvider();
      strVersion = objProvider.getVersionStr();

      // fehlende Version ersetzen
      if (strVersion == null) {
        // A provider without a version string reports "???" rather than null.
        strVersion = "???";
      } // end if
    } catch (Throwable ex) {
      // notfalls ohne
    } // end try-catch

    return strVersion;
  } // end getBouncyCastleVersion()

  @Override
  protected void checkENC_SYM(final EncSymParameters iObjEncSym) throws HitCryptoException {
    // A null parameter set is accepted without check; any non-null one passes too.
    if (iObjEncSym == null) {
      return;
    } // end if
  } // end checkENC_SYM()

  @Override
  protected HitDigest getDigestMD5() {
    return new HitDigest("MD5");
  } // end getDigestMD5()

  @Override
  protected HitDigest getDigestSHA160() {
    // Name für SHA1
    return new HitDigest("SHA1");
  } // end getDigestSHA160()

  @Override
  protected HitDigest getDigestSHA256() {
    return new HitDigest("SHA256");
  } // end getDigestSHA256()

  @Override
  protected HitDigest getDigestSHA384() {
    return new HitDigest("SHA384");
  } // end getDigestSHA384()

  @Override
  protected HitDigest getDigestSHA512() {
    return new HitDigest("SHA512");
  } // end getDigestSHA512()

  @Override
  public byte[] padBytesTBC(final byte[] iArrBytesToPad, final int iIntBlocksize) {
    try {
      // Input already on a block boundary still gets a full block of padding, so unpadding always
      // has bytes to remove; e.g. 16 bytes with block size 8 become 24.
      int intPadLen = iIntBlocksize;
      final TBCPadding objPadding = new TBCPadding();

      // A block size of 0 throws ArithmeticException here, wrapped as HitCryptoException.
      if (iArrBytesToPad.length % iIntBlocksize != 0) {
        // Länge des Paddings bis zur nächsten Blockgrenze
        intPadLen = iIntBlocksize - (iArrBytesToPad.length % iIntBlocksize);
      } // end if

      // Bytearray für zugefügten BC Padding
      byte[] arrBetragPadded = new byte[iArrBytesToPad.length + intPadLen];

      // Inhalt iArrBytesToPad übertragen
      System.arraycopy(iArrBytesToPad, 0, arrBetragPadded, 0, iArrBytesToPad.length);

      // Padding
      objPadding.addPadding(arrBetragPadded, iArrBytesToPad.length);

      // BC Padding zurückgeben
      return arrBetragPadded;
    } catch (Throwable t) {
      throw new HitCryptoException(t);
    } // try-catch
  } // end padBytesTBC()

  /**
   * Upacks (un-pads) the given bytes in iArrBytesToUnpad using an implementation 
   * of the "Trailing-Bit-Complement" (TBC) padding scheme.
   * 
   * @param iArrBytesToUnpad array of padded bytes to unpad
   * @param iIntBlocksize blocksize for check-length
   * @return unpadded array
   */
  @Override
  public byte[] unpadBytesTBC(final byte[] iArrBytesToUnpad, final int iIntBlocksize) {
    try {
      // Padded data is always a whole number of blocks; other lengths are rejected before looking
      // at padding bytes.
      if (iArrBytesToUnpad.length % iIntBlocksize != 0) {
        throw new IllegalArgumentException(
            "Bytearray is not padded correctly: wrong blocksize "
                + iIntBlocksize + " for arraysize "
                + iArrBytesToUnpad.length);
      } // end if

      final TBCPadding objPadder = new TBCPadding();
      // padCount reads the trailing run of equal bytes; an invalid pad makes it throw, wrapped
      // below.
      final int intRemovePadLen = objPadder.padCount(iArrBytesToUnpad);
      final byte[] arrBytesUnpadded = new byte[iArrBytesToUnpad.length - intRemovePadLen];

      System.arraycopy(iArrBytesToUnpad, 0, arrBytesUnpadded, 0,
          iArrBytesToUnpad.length - intRemovePadLen);

      return arrBytesUnpadded;
    } catch (Throwable t) {
      throw new HitCryptoException(t);
    } // try-catch
  } // end unpadBytesTBC()

  @Override
  protected HitKeyPair generateAsymmetricKeyPair(int inLength) {
    KeygenRSA objRSA;

    objRSA = new KeygenRSA();
    objRSA.setKeyLength(inLength);
    // All key pairs draw from the shared RandomSingleton, so its seeding governs reproducibility.
    objRSA.setSecRandom(HitCrypto.RandomSingleton);

    return objRSA.generate();
  } // end generateAsymmetricKeyPair()

  @Override
  public byte[] encodeSymmetricBytes(final byte[] iArrExtern) {
    if (iArrExtern == null) {
      return null;
    } else {
      try {
        final HitSymKey objKeySpecLocal = getSymKey();
        final EncSymParameters objEncSym = getEncSymParams();
        final Cipher objCipher = Cipher.getInstance(objEncSym.getENC_SYM(), "BC");
        byte[] arrEncryptedBytes;
        // Stays empty when no IV is needed, so nothing is prefixed.
        byte[] arrIV = new byte[0];
        final SecretKeySpec objKeySpec = new SecretKeySpec(objKeySpecLocal.getEncoded(),
            objCipher.getAlgorithm());

        // initialisieren
        if (objEncSym.needsIV()) {
          // with init Vector
          arrIV = new byte[objCipher.getBlockSize()];

          // Randomize IV?
          if (!Reproductible) {
            // In reproducible mode the IV stays all zero, so equal input with the same key gives
            // equal output.
            randomizeArray(arrIV);
          } // end if

          objCipher.init(Cipher.ENCRYPT_MODE, objKeySpec, new IvParameterSpec(arrIV));
        } else {
          // without
          objCipher.init(Cipher.ENCRYPT_MODE, objKeySpec);
        } // end if

        // verschlüsseln
        arrEncryptedBytes = objCipher.doFinal(iArrExtern);

        // Output layout is IV followed by ciphertext; decodeSymmetricBytes relies on exactly this
        // order and the cipher's block size as IV length.
        if (objEncSym.needsIV()) {
          // IV mit in den Output
          byte[] arrEncryptedBytesWithIV = new byte[arrIV.length
              + arrEncryptedBytes.length];

          System.arraycopy(arrIV, 0, arrEncryptedBytesWithIV, 0, arrIV.length);
          System.arraycopy(arrEncryptedBytes, 0, arrEncryptedBytesWithIV, arrIV.length,
              arrEncryptedBytes.length);

          arrEncryptedBytes = arrEncryptedBytesWithIV;
        } // end if

        return arrEncryptedBytes;
      } catch (Throwable t) {
        throw new HitCryptoException(t);
      } // try-catch
    }// if iArrExtern=null
  } // end encodeSymmetricBytes()

  @Override
  public byte[] decodeSymmetricBytes(final byte[] iArrIntern) {
    if (iArrIntern == null) {
      return null;
    } else {
      try {
        final HitSymKey objKeySpecLocal = getSymKey();
        final EncSymParameters objEncSym = getEncSymParams();
        // Cipher and key must match those used for encoding, or doFinal fails or returns wrong
        // bytes.
        final Cipher objCipher = Cipher.getInstance(objEncSym.getENC_SYM(), "BC");
        final SecretKeySpec objKeySpec = new SecretKeySpec(objKeySpecLocal.getEncoded(), objCipher
            .getAlgorithm());

        byte[] arrEncryptedBytes = iArrIntern;

        // initialisieren
        if (objEncSym.needsIV()) {
          // with init Vector
          final byte[] arrIV = new byte[objCipher.getBlockSize()];

          // Input shorter than one block fails here or at the next allocation, surfacing as
          // HitCryptoException.
          System.arraycopy(arrEncryptedBytes, 0, arrIV, 0, arrIV.length);

          // encryptedBytes kuerzen
          final byte[] arrEncryptedBytesNew = new byte[arrEncryptedBytes.length - arrIV.length];

          System.arraycopy(arrEncryptedBytes, arrIV.length, arrEncryptedBytesNew, 0,
              arrEncryptedBytesNew.length);

          // fertig
          arrEncryptedBytes = arrEncryptedBytesNew;

          objCipher.init(Cipher.DECRYPT_MODE, objKeySpec, new IvParameterSpec(arrIV));
        } else {
          // without
          objCipher.init(Cipher.DECRYPT_MODE, objKeySpec);
        } // end if

        // entschlüsseln
        return objCipher.doFinal(arrEncryptedBytes);
      } catch (Throwable t) {
        throw new HitCryptoException(t);
      } // try-catch
    }// if iArrIntern=null
  } // end decodeSymmetricBytes()

  /**
   * Static and shared by every instance; SecureRandom is thread-safe, so concurrent calls may draw
   * from it.
   */
  private static final SecureRandom RandomSingleton = new SecureRandom();
  static {
    /*
     * Wenn wir nicht im reproduzierbaren Modus sind, wird der PRNG hier
     * mit einem frisch erzeugten Seed versehen.
     */
    if (!Reproductible) {
      try {
        // Seeding supplements the internal state; a failure aborts class initialisation.
        RandomSingleton.setSeed(CryptoHelpers.generateSeedBytes());
      } catch (Exception e) {
        throw new ExceptionInInitializerError(e);
      } // try-catch
    } // end if
  } // static

  @Override
  public void randomizeArray(final byte[] iArrBuffer, final int iIntOffset,
                             final int iIntLength) {
    if (iArrBuffer == null) {
      return;
    } // end if

    // The caller's array is filled directly only when the range covers it whole; otherwise a
    // temporary buffer keeps bytes outside the range unchanged.
    final boolean boolDirectSet = (iIntOffset == 0) && (iArrBuffer.length == iIntLength);
    byte[] arrRandomBytes;

    // direkt ins Ziel oder über Zwischenpuffer?
    arrRandomBytes = (boolDirectSet ? iArrBuffer : new byte[iIntLength]);

    RandomSingleton.nextBytes(arrRandomBytes);

    // nicht-direkt-Fall nacharbeiten
    if (!boolDirectSet) {
      System.arraycopy(arrRandomBytes, 0, iArrBuffer, iIntOffset, iIntLength);
    } // end if
  } // end randomizeArray()

} // class crypto-library-implementation
