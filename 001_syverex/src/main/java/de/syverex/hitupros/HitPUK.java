/*
 * Holds a PUK text paired with a timestamp and converts it to and from a one-line phrase of the
 * form "<kind>_TIME=<timestamp>, <kind>_PUK=<puk>". A boolean picks SERVER_ or CLIENT_ as the
 * kind. getPhrase writes exactly the layout that parse reads back. getEncoded passes that phrase
 * through HitSecurity's asymmetric encoding with a key the caller supplies.
 */
package de.syverex.hitupros;

import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;

public class HitPUK {

  public static final String
      TOKEN_SERVER_PUK  = "SERVER_PUK",
      TOKEN_SERVER_TIME = "SERVER_TIME",
      TOKEN_SEPARATOR   = ", ",
      TOKEN_CLIENT_PUK  = "CLIENT_PUK",
      TOKEN_CLIENT_TIME = "CLIENT_TIME";

  /**
   * true selects the SERVER_ token names and false the CLIENT_ ones, both in parse and in
   * getPhrase.
   */
  public static final boolean
      SERVER_PHRASE = true,
      CLIENT_PHRASE = false;


  private Timestamp
      objThisTime;

  private String
      strThisPUK;


  public HitPUK(Timestamp pobjTime, String pstrPUK) {
    if (pstrPUK == null) {
      throw new IllegalArgumentException("Null PUK");
    }
    // A missing time falls back to the current moment, so every instance carries a non-null
    // timestamp.
    if (pobjTime == null) {
      pobjTime = HitSimpleDTS.sobjSqlTimestamp(System.currentTimeMillis());
    }
    objThisTime = pobjTime;
    strThisPUK = pstrPUK;
  }


  public static HitPUK parseServerPuk(String pstrStr) throws HitException {
    return parse(SERVER_PHRASE, pstrStr);
  }

  public static HitPUK parseClientPuk(String pstrStr) throws HitException {
    return parse(CLIENT_PHRASE, pstrStr);
  }


  /**
   * Finds "<kind>_TIME=" and then ", <kind>_PUK=". The time text is whatever lies between them,
   * and the PUK is everything after the second token. For example, "CLIENT_TIME=T, CLIENT_PUK=ab1"
   * yields the time parsed from "T" and the PUK "ab1". The method returns null if either token is
   * absent, and a null input throws NullPointerException at indexOf.
   */
  private static HitPUK parse(boolean pboolSrv, String pstrSecStr) throws
      HitException {
    String
        strTimePhrase = (pboolSrv ? TOKEN_SERVER_TIME : TOKEN_CLIENT_TIME) + "=",
        strPUKphrase = TOKEN_SEPARATOR + (pboolSrv ? TOKEN_SERVER_PUK : TOKEN_CLIENT_PUK) + "=";
    int
        intTimeStart = pstrSecStr.indexOf(strTimePhrase);
    if (intTimeStart >= 0) {
      int
          intPUKstart = pstrSecStr.indexOf(strPUKphrase);
      if (intPUKstart >= 0) {
        // The PUK token must come after the time token; otherwise substring gets a start beyond
        // its end and throws StringIndexOutOfBoundsException.
        String strTime = pstrSecStr.substring(intTimeStart + strTimePhrase.length(), intPUKstart);
        Timestamp objTime = HitSimpleDTS.sobjStrToSqlTS(strTime);
        String strPUK = pstrSecStr.substring(intPUKstart + strPUKphrase.length());
        return new HitPUK(objTime, strPUK);
      }
    }
    return null;
  }

  public Timestamp getTIME() {
    return objThisTime;
  }

  public String getPUK() {
    return strThisPUK;
  }


  public String getPhrase(boolean pboolSrv) {
    return new StringBuffer()
        .append(pboolSrv ? TOKEN_SERVER_TIME : TOKEN_CLIENT_TIME)
        .append("=")
        .append(HitSimpleDTS.sstrToString(objThisTime))
        .append(TOKEN_SEPARATOR)
        .append(pboolSrv ? TOKEN_SERVER_PUK : TOKEN_CLIENT_PUK)
        .append("=")
        .append(strThisPUK)
        .toString();
  }

  public String getEncoded(boolean pboolSrv, HitSecurityKey pobjKey) throws HitCryptoException,
      UnsupportedEncodingException {
    // A key is required because the phrase is encoded asymmetrically with it.
    if (pobjKey == null) {
      throw new IllegalArgumentException("No key, no secret");
    }
    return HitSecurity.encodeAsymmetric(getPhrase(pboolSrv), false, pobjKey, false);
  }

}
