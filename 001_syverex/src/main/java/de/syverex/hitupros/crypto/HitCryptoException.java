package de.syverex.hitupros.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;

/**
 * AnwendungsException für Krypto-spezifische Fehler.
 */
public class HitCryptoException extends Exception
{
    /**
     * Keeping this value fixed keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = -1934831555810583019L;

    /**
     * @see java.lang.Exception#Exception()
     */
    public HitCryptoException()
    {
        super();
    }

    /**
     * @see java.lang.Exception#Exception(String)
     */
    public HitCryptoException(String strMsg)
    {
        super(strMsg);
    }

    /**
     * @see java.lang.Exception#Exception(Throwable)
     */
    public HitCryptoException(Throwable objThrown)
    {
        super(objThrown);
    }

    /**
     * Erstellen aus Kapsel UnsupportedEncodingException.
     * 
     * @param objCode Original-Exception
     */
    public HitCryptoException(UnsupportedEncodingException objCode)
    {
        // The cause is kept, so getCause returns the original encoding exception behind the fixed
        // message.
        super("Zeichensatzcodierung fehlgeschlagen", objCode);
    }
    
    /**
     * Erstellen aus Kapsel InvalidKeyException.
     * 
     * @param bPrivat true wenn Key privat ist, sonst public bzw. SESS_KEY
     * @param e Original-Exception
     */
    public HitCryptoException(boolean bPrivat, InvalidKeyException e)
    {
        // bPrivat only chooses the message text. True names a private or public key, false names
        // SESS_KEY or the initialization vector.
        super("Unzulässiger " + (bPrivat?"privater oder öffentlicher Schlüssel":"SESS_KEY/Initialisierungsvektor"), e);
    }

    /**
     * @see java.lang.Exception#Exception(String,Throwable)
     */
    public HitCryptoException(String strMsg, Throwable objThrown)
    {
        super(strMsg, objThrown);
    }
}
