package de.syverex.hitupros;

import de.syverex.hitupros.crypto.HitCrypto;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;

/**
 * Umsetzer einer Client- oder Server-HitPUK samt TimeStamp (parsen oder erzeugen).
 *
 * Format der Zeichenkette (analog fuer CLIENT_*):
 * <code>SERVER_TIME=</code>{@link HitSimpleDTS#sstrToStringMilliShort}<code>, SERVER_PUK=</code>PUK
 */
public class HitPUK {

    /**
     * Klartext-Server-PUK Schluessel
     */
    public static final String TOKEN_SERVER_PUK = "SERVER_PUK";

    /**
     * Klartext-Server-PUK TimeStamp
     */
    public static final String TOKEN_SERVER_TIME = "SERVER_TIME";

    /**
     * Trennzeichen
     */
    public static final String TOKEN_SEPARATOR = ", ";

    /**
     * Klartext-Client-PUK Schluessel
     */
    public static final String TOKEN_CLIENT_PUK = "CLIENT_PUK";

    /**
     * Klartext-Client-PUK TimeStamp
     */
    public static final String TOKEN_CLIENT_TIME = "CLIENT_TIME";

    /**
     * Parametrisierung fuer parse (hier Server-PUK)
     */
    public static final boolean SERVER_PHRASE = true;
    /**
     * Parametrisierung fuer parse (hier Client-PUK)
     */
    public static final boolean CLIENT_PHRASE = false;


    // Members
    //--------

    /**
     * TS
     */
    private java.sql.Timestamp objThisTime;

    /**
     * HitPUK selbst
     */
    private String strThisPUK;


    // Konstruktoren
    //--------------

    /**
     * Komplette HitPUK mit TS
     *
     * @param   objLPukTime   HitPUK-TimeStamp (<code>null</code> fuehrt zur aktuellen Zeit)
     * @param   strLPUK       HitPUK-String
     */
    public HitPUK(java.sql.Timestamp objLPukTime, String strLPUK) {
        // Only the PUK is required; a null time is replaced by the current time.
        if (strLPUK == null) throw new IllegalArgumentException("Null PUK");
        objThisTime = (objLPukTime == null ? HitSimpleDTS.sobjSqlTimestamp(System.currentTimeMillis()) : objLPukTime);
        strThisPUK = strLPUK;
    }


    /**
     * Erzeuge neue Instanz aus uebergebenem String mit TokenServerTime
     *
     * @param   strLServPK         Server-HitPUK-Zeichenkette
     *
     * @return  HitPUK-Instanz (Null, wenn nicht parsebar)
     *
     * @throws  HitException  Das uebergebene Objekt ist nicht parsbar
     *
     */
    public static HitPUK parseServerPuk(String strLServPK) throws HitException {
        return parse(SERVER_PHRASE, strLServPK);
    }

    /**
     * Erzeuge neue Instanz aus uebergebenem String mit TokenClientTime
     *
     * @param   strLCliePK         Client-HitPUK-Zeichenkette
     *
     * @return  HitPUK-Instanz (Null, wenn nicht parsebar)
     *
     * @throws  HitException  Das uebergebene Objekt ist nicht parsbar
     *
     */
    public static HitPUK parseClientPuk(String strLCliePK) throws HitException {
        return parse(CLIENT_PHRASE, strLCliePK);
    }


    /**
     * Erzeuge neue Instanz aus uebergebenem String
     *
     * @param   blnThisServerClient         Server-Prompt oder Client-Prompt
     * @param   strLPUK         HitPUK-Zeichenkette
     *
     * @return  HitPUK-Instanz (Null, wenn das uebergebene Objekt zeichenkettenmaessig nicht dem Format entspricht)
     *
     * @throws  HitException  Das uebergebene Objekt ist nicht parsbar
     *
     */
    private static HitPUK parse(boolean blnThisServerClient, String strLPUK) throws HitException {
        String strLTimeToken = (blnThisServerClient ? TOKEN_SERVER_TIME : TOKEN_CLIENT_TIME) + '=';
        // The separator is part of the token, so the time value ends exactly where the PUK token
        // starts.
        String strLPUKToken = TOKEN_SEPARATOR + (blnThisServerClient ? TOKEN_SERVER_PUK : TOKEN_CLIENT_PUK) + '=';

        // A null input throws NullPointerException here.
        final int intLTimeOffset = strLPUK.indexOf(strLTimeToken);
        if (intLTimeOffset >= 0) {
            final int intLPukOffset = strLPUK.indexOf(strLPUKToken);
            if (intLPukOffset >= 0) {
                // Assumes the time token comes before the PUK token; otherwise substring throws.
                java.sql.Timestamp objLTime = HitSimpleDTS.sobjStrToSqlTS(strLPUK.substring(intLTimeOffset + strLTimeToken.length(), intLPukOffset));
                // Everything after the token is taken as the PUK, including any further commas.
                String strLPUKClear = strLPUK.substring(intLPukOffset + strLPUKToken.length());
                return new HitPUK(objLTime, strLPUKClear);
            }
        }

        // Returns null when a token is missing; parse errors from the time value still propagate.
        return null;
    }


    /**
     * @return  the objThisTime
     */
    public java.sql.Timestamp getTIME() {
        return objThisTime;
    }

    /**
     * @return  the strThisPUK
     */
    public String getPUK() {
        return strThisPUK;
    }


    /**
     * Erzeuge Phrase aus Parametern
     *
     * @param   blnThisServerClient         Server-Prompt oder Client-Prompt
     * 
     * @return  im Kontext der Instanz parsebare Zeichenkette
     */
    public String getPhrase(boolean blnThisServerClient) {
        // Writes the same layout parse expects, so parse(getPhrase(x)) round-trips for the same x.
        return new StringBuffer()
            .append(blnThisServerClient ? TOKEN_SERVER_TIME : TOKEN_CLIENT_TIME).append('=')
            .append(HitSimpleDTS.sstrToStringMilliShort(objThisTime)).append(TOKEN_SEPARATOR)
            .append(blnThisServerClient ? TOKEN_SERVER_PUK : TOKEN_CLIENT_PUK).append('=')
            .append(strThisPUK).toString();
    }


    /**
     * Erzeuge asymmetrisch verschluesselte Phrase
     *
     * @param   blnThisServerClient         Server-Prompt oder Client-Prompt
     * @param   objCrypto         HitCrypto (mit asymmetrischem Schluessel)
     * 
     * @return  verschluesselte Phrase
     * @throws  HitCryptoException           Verschluesselungsfehler
     * @throws  UnsupportedEncodingException Encoderfehler
     *
     * @see  de.syverex.hitupros.crypto.HitCrypto#encodeAsymmetric Asymmetrische Verschluesselung
     */
    public String getEncoded(boolean blnThisServerClient, HitCrypto objCrypto) throws HitCryptoException, UnsupportedEncodingException {
        // Fails early when no asymmetric key is present.
        if (objCrypto == null || objCrypto.getAsymKey() == null) throw new IllegalArgumentException("No key, no secret");

        return objCrypto.encodeAsymmetric(getPhrase(blnThisServerClient), false, false);
    }

    public String getEncoded(boolean pboolSrv, HitSecurityKey pobjKey) throws HitCryptoException,
        UnsupportedEncodingException {
        if (pobjKey == null) {
            throw new IllegalArgumentException("No key, no secret");
        }
        return HitSecurity.encodeAsymmetric(getPhrase(pboolSrv), false, pobjKey, false);
    }
}
