/*
 * Provider that plugs the package's own primitives into the abstract HitCrypto base class:
 * digests, TBC padding, symmetric block encryption, RSA key pairs and random bytes. Symmetric
 * calls first validate parameters in checkENC_SYM, then setupSymCipher builds a fresh cipher and
 * block mode from getEncSymParams, and the key comes from getSymKey. The base class's parameter
 * and key state therefore has to be set before encoding or decoding.
 */
package de.syverex.hitupros.crypto.gnu;

import de.syverex.hitupros.crypto.EncSymParameters;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.gnu.asym.CryptoKeygenRSA;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHashMD5;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHashSha160;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHashSha256;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHashSha384;
import de.syverex.hitupros.crypto.gnu.hash.CryptoHashSha512;
import de.syverex.hitupros.crypto.gnu.pad.CryptoPad;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;
import de.syverex.hitupros.crypto.gnu.sym.CryptoBlockMode;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipher;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipherBlowfish;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipherCBC;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipherECB;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class HitCrypto extends de.syverex.hitupros.crypto.HitCrypto {

    /**
     * This is the only cipher class used. setupSymCipher creates a new instance of it by
     * reflection on every call.
     */
    private final static Class CIPHER_CLASS = CryptoCipherBlowfish.class;

    //--------------------------------------------------------------------------------------------------------------------
    // Konstruktor
    //--------------------------------------------------------------------------------------------------------------------

    public static HitCrypto createGNU() {
        // The constructor is private, so this factory is the only way to get an instance.
        return new HitCrypto("Integrated GNU Crypto", "2.0.1");
    }

    private HitCrypto(final String provider, final String version) {
        super(1, provider, version);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Checks ENCSYM
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    protected void checkENC_SYM(final EncSymParameters params) throws HitCryptoException {
        // Null parameters pass without any check. Otherwise algorithm 101, block mode 201 or 202,
        // and padding 301 are the only accepted codes, and each other code throws with the
        // parameter's text in the message.
        if (params == null) return;
        switch (params.getAlgorithm()) {
            case 101:
                break;
            default:
                throw new HitCryptoException("Algorithmus \"" + params.getAlgorithmParam() + "\" nicht verfügbar!");
        }
        switch (params.getBlockmode()) {
            case 201:
            case 202:
                break;
            default:
                throw new HitCryptoException("Blockmodus \"" + params.getBlockmodeParam() + "\" nicht verfügbar!");
        }
        switch (params.getPadding()) {
            case 301:
                break;
            default:
                throw new HitCryptoException("Padding \"" + params.getPaddingParam() + "\" nicht verfügbar!");
        }
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Digests (Hash-Erzeugung) erzeugen
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    protected HitDigest getDigestMD5() {
        return new HitDigest(CryptoHashMD5.class);
    }

    @Override
    protected HitDigest getDigestSHA160() {
        return new HitDigest(CryptoHashSha160.class);
    }

    @Override
    protected HitDigest getDigestSHA256() {
        return new HitDigest(CryptoHashSha256.class);
    }

    @Override
    protected HitDigest getDigestSHA384() {
        return new HitDigest(CryptoHashSha384.class);
    }

    @Override
    protected HitDigest getDigestSHA512() {
        return new HitDigest(CryptoHashSha512.class);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Padding nach TBC
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    public byte[] padBytesTBC(final byte[] bytData, final int blocksize) {
        // Delegates to the static helpers on CryptoPad.
        return CryptoPad.padData(bytData, blocksize);
    }

    @Override
    public byte[] unpadBytesTBC(final byte[] bytPadded, final int blocksize) {
        return CryptoPad.unpadData(bytPadded, blocksize);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Symmetrische Blockverschluesselung - kein Padding dabei!
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    public byte[] encodeSymmetricBytes(final byte[] bytData) {
        // Null in gives null out. No padding is added here, so the data length must already suit
        // the block mode.
        if (bytData == null) return null;
        try {
            final CryptoBlockMode blockmode = setupSymCipher();
            return blockmode.encode(bytData, getSymKey());
        } catch (HitCryptoException hcx) {
            throw hcx;
        } catch (Throwable t) {
            throw new HitCryptoException(t);
        }
    }

    @Override
    public byte[] decodeSymmetricBytes(final byte[] bytEnc) {
        if (bytEnc == null) return null;
        try {
            final CryptoBlockMode blockmode = setupSymCipher();
            return blockmode.decode(bytEnc, getSymKey());
        } catch (HitCryptoException hcx) {
            throw hcx;
        } catch (Throwable t) {
            throw new HitCryptoException(t);
        }
    }

    /**
     * A new cipher and block mode are built on every call, so no cipher state is kept between
     * encode and decode.
     */
    private CryptoBlockMode setupSymCipher() {
        // Algorithmus-Objekt erzeugen
        if (!CryptoCipher.class.isAssignableFrom(CIPHER_CLASS))
            throw new IllegalArgumentException("Wrong class - must be one of " + CryptoCipher.class.getName());
        CryptoCipher cipher = null;
        try {
            Constructor constructor = CIPHER_CLASS.getDeclaredConstructor();
            if (null == constructor)
                throw new IllegalArgumentException(CIPHER_CLASS.getName() + " has no matching constructor");
            // getDeclaredConstructor finds the no-argument constructor even when it is not public.
            // An exception thrown inside that constructor is reported as IllegalArgumentException.
            cipher = (CryptoCipher) constructor.newInstance();
        } catch (IllegalArgumentException iax) {
            throw iax;
        } catch (InvocationTargetException itx) {
            throw new IllegalArgumentException("Invalid constructor", itx);
        } catch (Throwable t) {
            cipher = null;
        }

        // Blockgroesse einstellen - derzeit immer Default
        if (cipher != null) cipher.initBlockSize(cipher.defaultBlockSize());

        // Full Blockmode-Object erzeugen
        CryptoBlockMode blockmode = null;
        // getEncSymParams must be set here. Code 201 selects ECB and 202 selects CBC, the same two
        // codes checkENC_SYM accepts; any other code throws IllegalStateException.
        EncSymParameters esp = getEncSymParams();
        if (esp.getBlockmode() == 201)
            blockmode = new CryptoCipherECB(cipher);
        else if (esp.getBlockmode() == 202)
            blockmode = new CryptoCipherCBC(cipher);
        else throw new IllegalStateException("Falscher Aufruf - kein Blockmodus erkannt");

        return blockmode;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // generateAsymmetricKeyPair - Erzeugung asym keys
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    protected HitKeyPair generateAsymmetricKeyPair(final int keyLength) {
        // A new RSA generator is created for each key pair, and the requested key length is set
        // before generate is called.
        final CryptoKeygenRSA keygen = new CryptoKeygenRSA();
        keygen.setKeyLength(keyLength);
        return keygen.generate();
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Anzufuellendes Array von zufaelligen Bytes fuellen
    //--------------------------------------------------------------------------------------------------------------------

    @Override
    public void randomizeArray(final byte[] abytRand, final int offset, final int len) {
        if (abytRand == null) return;
        // A null array is ignored. offset and len are passed straight to CryptoRandomPRNG.
        CryptoRandomPRNG.nextBytes(abytRand, offset, len);
    }
}
