package de.syverex.hitupros.crypto;

import de.syverex.hitupros.crypto.asym.CryptoKeyExtendedAbstract;
import de.syverex.hitupros.crypto.asym.CryptoKeyPrivateRSA;
import de.syverex.hitupros.crypto.asym.CryptoKeyPublicRSA;
import de.syverex.hitupros.crypto.gnu.sym.CryptoBlockMode;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipher;
import de.syverex.hitupros.crypto.gnu.sym.CryptoCipherBlowfish;
import de.syverex.hitupros.crypto.sym.CryptoCipherCBC;
import de.syverex.hitupros.crypto.sym.CryptoCipherECB;

import java.io.UnsupportedEncodingException;

/**
 * Verschlüsselungsklasse zum universellen Einsatz innerhalb der HIT-Umgebung.
 */
public class HitEncrypt
{
    // Enums
    public enum Encryption
    {
        /**
         * setEncryption(int, ...) maps by position, so 0=Invalid, 1=None, 2=Asymmetric,
         * 3=Symmetric, 4=SymmetricECB, 5=SymmetricCBC. Reordering or inserting constants changes
         * what stored numbers mean.
         */
        Invalid, 
        None, 
        Asymmetric,
        Symmetric,
        SymmetricECB,
        SymmetricCBC
    }

    // Verwendetes Grund-Krypto-Verfahren (hier einheitlich gesetzt auf Blowfish)
    private static final Class staticCipherClass = CryptoCipherBlowfish.class;

    // Setup
    private Encryption enumThisEncMode = Encryption.Invalid;
    /**
     * Until a setEncryption call succeeds the mode stays Invalid, so encode and decode throw
     * IllegalStateException.
     */
    private HitSecurityKey objThisRequiredKey = null;

    /**
     * Festlegen, wie bei der Verschlüsselung zu verfahren ist.
     * 
     * @param enumEncMode Enumeration
     * @param objRequiredKey Schlüsseldaten
     * @return vorher gesetzte Enumeration
     * @throws IllegalArgumentException
     */
    public Encryption setEncryption(Encryption enumEncMode, HitSecurityKey objRequiredKey)
    {
        // Both fields change only after validation passes, so a rejected call leaves the previous
        // mode and key in place.
        Encryption enumOldMode = enumThisEncMode;

        // Prüfmodus
        switch (enumEncMode)
        {
            case None:
                // The passed key is dropped for None, so getKey returns null afterwards.
                objRequiredKey = null;
                break;
                
            case Symmetric:
            case SymmetricCBC:
            case SymmetricECB:
                // Only null is rejected here. Whether the key bytes fit the mode shows up only
                // when encode or decode runs.
                if (objRequiredKey == null)
                    throw new IllegalArgumentException("Fehlender SESS_KEY für Verschlüsselungsart " + enumEncMode);
                break;

            case Asymmetric:
                if (objRequiredKey == null)
                    throw new IllegalArgumentException("Fehlender privater oder öffentlicher Schlüssel für Verschlüsselungsart " + enumEncMode);
                break;
                
            default:
                // Invalid also lands here, so it can never be set explicitly. A null enumEncMode
                // throws NullPointerException at the switch instead.
                throw new IllegalArgumentException("Ungültige/unbekannte/ungesetzte Verschlüsselungsart");
        }
        
        // Setzen
        enumThisEncMode = enumEncMode;
        objThisRequiredKey = objRequiredKey;
            
        return enumOldMode;
    }

    /**
     * Festlegen, wie bei der Verschlüsselung zu verfahren ist.
     * 
     * @param enumEncMode Enumeration
     * @param strHexKey Key als HEX-String
     * @return Enumeration, davor gesetzt
     * @throws IllegalArgumentException
     */
    public Encryption setEncryption(Encryption enumEncMode, String strHexKey)
    {
        // The HitSecurityKey is built before the mode is checked, so for None it is created and
        // then discarded.
        return setEncryption(enumEncMode, new HitSecurityKey(strHexKey));
    }

    /**
     *  Festlegen, wie bei der Verschlüsselung zu verfahren ist.
     * 
     * @param iEncModeIdx int
     * @param objRequiredKey HitSecurityKey
     * @return Encryption
     * @throws IllegalArgumentException
     */
    public Encryption setEncryption(int iEncModeIdx, HitSecurityKey objRequiredKey)
    {
        Encryption enumEncMode = null;

        // Mappen
        try
        {
            // A negative index or one of 6 or more throws here and is reported as
            // IllegalArgumentException. Index 0 maps to Invalid, which the overload then rejects.
            enumEncMode = Encryption.values()[iEncModeIdx];
        }
        catch (Throwable t)
        {
            throw new IllegalArgumentException("Cannot map value " + iEncModeIdx + " to " + Encryption.class.getName());
        }

        // Weiter
        return setEncryption(enumEncMode, objRequiredKey);
    }

    /**
     * Aktuelle Enumeration ausgeben.
     * 
     * @return Encryption
     */
    public Encryption getEncryption()
    {
        return enumThisEncMode;
    }

    /**
     * Der beim Verschlüsseln verwendete Schlüssel.
     * 
     * @return HitSecurityKey
     */
    public HitSecurityKey getKey()
    {
        return objThisRequiredKey;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Encoding
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Verschlüsseln gemäß aktuell gesetztem Verschlüsselungsmodus.
     * 
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    public byte[] encode(byte[] abyteIn)
        throws HitCryptoException
    {
        byte[] abyteOut = null;

        // Je nach Crypto-Mode Verschlüsseln/Decodieren
        switch (enumThisEncMode)
        {
            case None:
                // None hands back the same array instance, and null passes through unchanged.
                abyteOut = abyteIn;
                break;

            case Symmetric:
            case SymmetricCBC:
            case SymmetricECB:
                abyteOut = encodeSymmetric(abyteIn);
                break;

            case Asymmetric:
                abyteOut = encodeAsymmetric(abyteIn);
                break;

            default:
                // Only Invalid can reach this, since setEncryption accepts no other unhandled
                // value.
                throw new IllegalStateException("Ungültige/unbekannte Verschlüsselungsart gesetzt");
        }

        return abyteOut;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Decoding
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Entschlüsseln gemäß aktuell gesetztem Modus.
     * 
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    public byte[] decode(byte[] abyteIn)
        throws HitCryptoException
    {
        byte[] abyteOut = null;

        // Je nach Crypto-Mode Verschlüsseln/Decodieren
        switch (enumThisEncMode)
        {
            case None:
                abyteOut = abyteIn;
                break;

            case Symmetric:
            case SymmetricCBC:
            case SymmetricECB:
                abyteOut = decodeSymmetric(abyteIn);
                break;

            case Asymmetric:
                abyteOut = decodeAsymmetric(abyteIn);
                break;

            default:
                throw new IllegalStateException("No encryption mode set!");
        }

        return abyteOut;
    }

    /**
     * Verschlüsseln mit asymmetrischer Verschlüsselung.
     *
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    protected byte[] encodeAsymmetric(byte[] abyteIn)
        throws HitCryptoException
    {
        // The key bytes are decoded again on every call; nothing is kept between calls.
        try
        {
            // Key holen und prüfen
            byte[] abyteKey = objThisRequiredKey.getBinary();
            CryptoKeyExtendedAbstract 
                objCUKey = null;

            // Erst publicKey versuchen
            if (CryptoKeyPublicRSA.isPublicKey(abyteKey))
            {
                objCUKey = CryptoKeyPublicRSA.decodeKey(abyteKey);
            }
            else if (CryptoKeyPrivateRSA.isPrivateKey(abyteKey))
            {
                objCUKey = CryptoKeyPrivateRSA.decodeKey(abyteKey);
            }
            else
            {
                // This exception is caught by the Throwable branch below and wrapped in a second
                // HitCryptoException.
                throw new HitCryptoException("Invalid HitSecurityKey");
            }
            
            // Los!
            return objCUKey.encrypt(abyteIn);
        }
        catch (Throwable e)
        {
            throw new HitCryptoException(e);
        }
    }

    /**
     * Entschlüssel mit asymmetrischer Verschlüsselung.
     *
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    protected byte[] decodeAsymmetric(byte[] abyteIn)
        throws HitCryptoException
    {
        try
        {
            // Key holen und prüfen
            byte[] abyteKey = objThisRequiredKey.getBinary();
            CryptoKeyExtendedAbstract 
                objCUKey = null;
            
            if (CryptoKeyPublicRSA.isPublicKey(abyteKey))
            {
                objCUKey = CryptoKeyPublicRSA.decodeKey(abyteKey);
            }
            else if (CryptoKeyPrivateRSA.isPrivateKey(abyteKey))
            {
                objCUKey = CryptoKeyPrivateRSA.decodeKey(abyteKey);
            }
            else
            {
                // The decode side throws IllegalArgumentException where encodeAsymmetric throws
                // HitCryptoException. Both leave wrapped as HitCryptoException.
                throw new IllegalArgumentException("Invalid HitSecurityKey");
            }

            // Los!
            return objCUKey.decrypt(abyteIn);
        }
        catch (Throwable e)
        {
            throw new HitCryptoException(e);
        }
    }

    /**
     * Verschlüsseln mit Blowfish im ECB oder CBC-Verfahren.
     *
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    protected byte[] encodeSymmetric(byte[] abyteIn)
        throws HitCryptoException
    {
        // evtl. null rausgeben
        if (abyteIn == null)
        {
            // A null input returns null before any cipher setup. The asymmetric path has no such
            // check.
            return null;
        }
        
        // verschlüsseln
        byte[] abyteOut = null;

        try
        {
            // Vorbereiten
            CryptoCipher objCipher = CryptoBlockMode.setupCipherForSelftest();
            // Picks ECB or CBC from the current mode. For a non-symmetric mode it throws
            // IllegalStateException, which the Throwable branch wraps.
            CryptoBlockMode objBlockMode = setupCipherWithMode(objCipher);

            // Los!
            abyteOut = objBlockMode.encode(abyteIn, new HitSymKey(objThisRequiredKey.getBinary()));
        }
        catch (HitCryptoException e)
        {
            // Unverändert durchreichen
            throw e;
        }
        catch (Throwable e)
        {
            // Als HitCryptoException ummanteln
            throw new HitCryptoException(e);
        }

        return abyteOut;
    }

    /**
     * Entschlüsseln mit Blowfish im ECB- oder CBC-Verfahren.
     *
     * @param abyteIn byte[]
     * @return byte[]
     * @throws HitCryptoException
     */
    protected byte[] decodeSymmetric(byte[] abyteIn)
        throws HitCryptoException
    {
        // evtl. null rausgeben
        if (abyteIn == null)
        {
            return null;
        }

        // entschlüsseln
        byte[] abyteOut = null;

        try
        {
            // Vorbereiten
            CryptoCipher objCipher = CryptoBlockMode.setupCipherForSelftest();
            CryptoBlockMode objBlockMode = setupCipherWithMode(objCipher);

            // Los!
            abyteOut = objBlockMode.decode(abyteIn, new HitSymKey(objThisRequiredKey.getBinary()));
        }
        catch (HitCryptoException e)
        {
            // Unverändert durchreichen
            throw e;
        }
        catch (Throwable e)
        {
            // Als HitCryptoException ummanteln
            throw new HitCryptoException(e);
        }

        return abyteOut;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // common protected
   ////////////////////////////////////////////////////////////////////////////////

    /**
     * Lade ein sinnvolles Cipher-Objekt für den jeweiligen Modus.
     * 
     * @param objCipher CryptoCipher
     * @return CryptoBlockMode
     * @throws IllegalStateException
     */
    private CryptoBlockMode setupCipherWithMode(CryptoCipher objCipher)
    {
        CryptoBlockMode objBlockMode = null;

        switch (enumThisEncMode)
        {
            // Plain Symmetric is handled exactly like SymmetricECB.
            case Symmetric:
            case SymmetricECB:
                objBlockMode = new CryptoCipherECB(objCipher);
                break;

            case SymmetricCBC:
                objBlockMode = new CryptoCipherCBC(objCipher);
                break;

            default:
                throw new IllegalStateException("Falscher Aufruf - nur für symmetrisches geeignet");
        }
        
        return objBlockMode;
    }

    /**
     * Bytes direkt in HEX umwandeln.
     * 
     * @param abyteIn byte[]
     * @return String
     */
    protected String bytes2hex(byte[] abyteIn)
    {
        return CryptoHelpers.hexEncode(abyteIn);
    }

    /**
     * Hex direkt in Bytes umwandeln.
     * 
     * @param strWrap String
     * @return byte[]
     */
    protected byte[] hex2bytes(String strWrap)
    {
        return CryptoHelpers.hexDecode(strWrap);
    }

    /**
     * String direkt in Bytes umwandeln.
     * 
     * @param strIn String
     * @param bUTF8 true wenn als UTF-8 konvertiert werden soll
     * @return byte[]
     * @throws HitCryptoException 
     */
    protected byte[] str2bytes(String strIn, boolean bUTF8)
        throws HitCryptoException
    {
        // evtl. null rausgeben
        if (strIn == null)
        {
            return null;
        }
        
        // Konvertieren
        byte[] abyteOut = null;

        try
        {
            // Without bUTF8 the platform default charset is used, so non-ASCII text can give
            // different bytes on different systems.
            abyteOut = (bUTF8) ? strIn.getBytes("UTF-8") : strIn.getBytes();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new HitCryptoException(e);
        }
        
        return abyteOut;
    }

    /**
     * Bytes direkt in String umwandeln.
     * 
     * @param abyteIn byte[]
     * @param bUTF8 true wenn UTF-8 verwendet werden soll
     * @return String
     * @throws HitCryptoException
     */
    protected String bytes2str(byte[] abyteIn, boolean bUTF8)
        throws HitCryptoException
    {
        // evtl. null rausgeben
        if (abyteIn == null)
        {
            return null;
        }
        
        // Konvertieren
        String strOut = null;

        try
        {
            // Must be called with the same bUTF8 flag used in str2bytes, or non-ASCII characters
            // will not round-trip.
            strOut = (bUTF8) ? new String(abyteIn, "UTF-8") : new String(abyteIn);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new HitCryptoException(e);
        }

        return strOut;
    }
}
