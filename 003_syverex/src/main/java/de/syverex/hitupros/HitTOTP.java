package de.syverex.hitupros;

import de.syverex.hitupros.crypto.CryptoHelpers;

public class HitTOTP {
   // Zeitschritt in Sekunden
   private static final long TIME_RESOLUTION = 30L;
   /**
    * Prüft den erwarteten TOTP-Wert gegen die Zeitschritte von
    * pintOffsetVor bis pintOffsetNach relativ zum aktuellen Zeitschritt.
    * 
    * @param pstrExpect Totp to check 
    * @param pstrKey Geheimnis (normalerweise hex)
    * @param pstrDigits Anzahl der Stellen des Ergebnisses
    * @param pstrAlgorithm HMAC-Algorithmus
    * @param pintOffsetVor erster geprüfter Zeitschritt relativ zur aktuellen Zeit
    * @param pintOffsetNach letzter geprüfter Zeitschritt relativ zur aktuellen Zeit
    * @return Passend
    */
   public static boolean checkTOTP(String pstrExpect, String pstrKey,
         String pstrDigits, String pstrAlgorithm, int pintOffsetVor, int pintOffsetNach) {
       boolean lblnSuccess = false;
       long lintAktZeitInSekunden = System.currentTimeMillis() / 1000L;
       // Checks every time step from pintOffsetVor to pintOffsetNach and stops at the first match;
       // with -1 to 1 three 30-second steps are tried.
       for (int x = pintOffsetVor; !lblnSuccess &&  x <= pintOffsetNach; x++) {
           String lstrCompare = generateTOTP(pstrKey,
                   Long.toHexString((lintAktZeitInSekunden + 0 + (x * TIME_RESOLUTION)) / TIME_RESOLUTION).toUpperCase(),
                   pstrDigits,
                   pstrAlgorithm);
           if (pstrExpect.equals(lstrCompare)) {
               lblnSuccess = true;
           }
       }
       return lblnSuccess;
   }
   
   /**
    * Berechnet den aktuellen TOTP-Wert für den Key. 
    * 
    * @param pstrKey Geheimnis (normalerweise hex)
    * @param pstrDigits Anzahl der Stellen des Ergebnisses
    * @param pstrAlgorithm HMAC-Algorithmus
    * @return the otp value
    */   public static String generateTOTP(String pstrKey, String pstrDigits, String pstrAlgorithm) {
      // The current time step is the Unix time in seconds divided by 30, passed on as an uppercase
      // hex string.
      long lintAktZeitInSekunden = System.currentTimeMillis() / 1000L;
       return generateTOTP(pstrKey,
               Long.toHexString( (lintAktZeitInSekunden + 0) / TIME_RESOLUTION).toUpperCase(),
               pstrDigits,
               pstrAlgorithm);
   }
   
  // Zehnerpotenzen für digest value mod 10^number of digits wanted
  private static final int[] DIGITS_POWER
  // 0 1  2   3    4     5      6       7        8
  = {1,10,100,1000,10000,100000,1000000,10000000,100000000};

   /**
    * Berechnet den OTP-Wert per HMAC mit dem angegebenen Hash-Algorithmus.
    *
    * @param pstrKeyOrg:         HMAC-Key als Hex-String
    * @param pstrTimeOrg: Zeitschritt als Hex-String
    * @param pstrDigits:       Anzahl der geforderten Digits in das Ergebnis
    * @param pstrAlgorithm: Hashing-Algorithmus
    *
    * @return OTP-Wert mit führenden Nullen
    */
  private static String generateTOTP(String pstrKeyOrg, String pstrTimeOrg, String pstrDigits, String pstrAlgorithm) {
      // Digits must be 0 to 8, since DIGITS_POWER only holds powers up to 10^8.
      int lintCodeDigits  = Integer.decode(pstrDigits).intValue();
      String lstrOtp      = null;

      /* Auf 16 Stellen mit führenden "0" auffüllen */      
      while (pstrTimeOrg.length() < 16) {
          // Pads the step to 16 hex characters, that is 8 bytes as HMAC input.
          pstrTimeOrg = "0"+pstrTimeOrg;
      }

      // Hmac laut RFC
      byte[] lbyteHash    = CryptoHelpers.getHMAC_SHA(CryptoHelpers.hexDecode(pstrKeyOrg), CryptoHelpers.hexDecode(pstrTimeOrg), pstrAlgorithm);

      // put selected bytes into result int
      int lintOffset      = lbyteHash[lbyteHash.length - 1] & 0xf;

      int lintBinary      =
              ( ((lbyteHash[lintOffset  ] & 0x7f) << 24) |
              ( (lbyteHash[lintOffset+1] & 0xff) << 16) |
              ( (lbyteHash[lintOffset+2] & 0xff) << 8 ) |
              ( (lbyteHash[lintOffset+3] & 0xff)        ) );

      lintBinary = lintBinary % DIGITS_POWER[lintCodeDigits];
      lstrOtp = Integer.toString(lintBinary);
      while (lstrOtp.length() < lintCodeDigits) {
        // Leading zeros keep the length fixed, e.g. 6 digits of 1234 give "001234".
        lstrOtp = "0" + lstrOtp;
      }
      return lstrOtp;
  }

} // class HitTOTP
