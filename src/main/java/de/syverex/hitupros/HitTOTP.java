package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;

/**
 * Time-based codes: 30-second steps counted from the Unix epoch, 6 digits, HmacSHA256, key given
 * as hex string.
 */
public class HitTOTP {

    private static final long TIME_RESOLUTION = 30L; //Sekunden pro Code
    public static final String DEFAULT_RETURN_DIGITS = "6"; //6stelliger Code
    public static final String DEFAULT_HASH_ALGORITHM = "HmacSHA256";

    public static String generateDefaultTOTP(String pstrPwdCodeBerechnung) {
        String strCodeTOTP = generateTOTP(pstrPwdCodeBerechnung,
                DEFAULT_RETURN_DIGITS,
                DEFAULT_HASH_ALGORITHM
        );
        return strCodeTOTP;
    }

    public static boolean checkDefaultTOTP(String pstrTOTP,
            String pstrTOTPmasterGeheimnis,
            int pintPuffer1Min, int pintPuffer1Max
    ) {
        boolean blnTOTPok = false;
        long lngAktuelleZeit = System.currentTimeMillis() / 1000L;
        // Checks every step from pintPuffer1Min to pintPuffer1Max around now and stops at the
        // first match; e.g. -1..1 accepts the previous, current and next step. With min greater
        // than max nothing is checked and false is returned.
        for (int intPufferPosNeg = pintPuffer1Min; !blnTOTPok && intPufferPosNeg <= pintPuffer1Max; intPufferPosNeg++) { //Zeitschritte im Toleranzbereich pruefen
            long lngCodeZeitDurationGleich = lngAktuelleZeit + (intPufferPosNeg * TIME_RESOLUTION);
            // Step number as uppercase hex; generateTOTP pads it to 16 hex digits (8 bytes) before
            // hashing.
            String strCodeZeit = Long.toHexString((lngCodeZeitDurationGleich
                    - 0L //Startzeit T0 = Unix-Epoche
                    ) / TIME_RESOLUTION).toUpperCase();
            String strTOTPgerechnet = generateTOTP(pstrTOTPmasterGeheimnis,
                    strCodeZeit
            );
            // pstrTOTP must not be null.
            blnTOTPok = pstrTOTP.equals(strTOTPgerechnet);
        }
        return blnTOTPok;
    }

    //Code fuer einen vorgegebenen Zeitschritt (hex)
    private static String generateTOTP(String key,
            String pstrTOTPzeit) {
        return generateTOTP(key,
                pstrTOTPzeit,
                DEFAULT_RETURN_DIGITS,
                DEFAULT_HASH_ALGORITHM
        );
    }

    //Code fuer den aktuellen Zeitschritt, die weiteren Parameter werden nicht ausgewertet
    private static String generateTOTP(String key,
            String dummy1,
            String dummy2) {
        String strCodeZeit = Long.toHexString((System.currentTimeMillis() / 1000L
                - 0  //Startzeit T0 = Unix-Epoche
                ) / TIME_RESOLUTION).toUpperCase();
        return generateTOTP(key,
                strCodeZeit
        );
    }

    /**
     * Berechnet den TOTP-Code per HMAC.
     *
     * @param key der Schluessel als Hex-String
     * @param text der Zeitschritt als Hex-String
     * @param strReturnDigits Anzahl Stellen des Codes
     * @param crypto der HMAC-Algorithmus
     */
    private static String generateTOTP(String key,
            String text,
            String strReturnDigits,
            String crypto) {
        String result;
        // The digit count must be 0..8, the range covered by DIGITS_POWER.
        int codeDigits = Integer.decode(strReturnDigits);
        result = null;

        //Zeitschritt auf 16 Hex-Stellen auffuellen
        while (text.length() < 16) {
            text = "0" + text;
        }

        byte[] hash = CryptoHelpers.getHMAC_SHA(CryptoHelpers.hexDecode(key),
                CryptoHelpers.hexDecode(text),
                crypto);
        //Offset aus den letzten 4 Bit des Hashes
        int offset = hash[hash.length - 1] & 0xF;
        //4 Bytes ab Offset als positive Zahl lesen
        int binary
                = ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);
        // Bit 31 was cleared by the 0x7f mask, so the remainder is never negative. Example:
        // 1234567890 % 1000000 = 567890; a result 12345 is padded to "012345".
        int otp = binary % DIGITS_POWER[codeDigits];
        result = Integer.toString(otp);
        while (result.length() < codeDigits) {
            result = "0" + result;
        }
        return result;
    }

    private static final int[] DIGITS_POWER = {1, 10, 100, 1000, 10000,
        100000, 1000000, 10000000, 100000000};

    /**
     * Decodes a Base32 secret to hex and returns the code for the current step.
     */
    public static String getTOTPforBase32(String msSecretKey) {
        byte[] secret = HitHelpers.decodeBase32(msSecretKey);
        String hex = HitHelpers.sbytesToHexString(secret);
        String rtn = generateDefaultTOTP(hex);
        return rtn;
    }

}
