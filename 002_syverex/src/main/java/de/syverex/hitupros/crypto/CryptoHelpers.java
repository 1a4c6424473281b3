package de.syverex.hitupros.crypto;

import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto Support Class
 * Helfer für die Krypto-Aufgaben
 *
 */

public class CryptoHelpers
{




  /** UTF-8 als Zeichensatzgrundlage - Wegen Umlaute */
  public  static final Charset UTF8_ENCODING = StandardCharsets.UTF_8;


  /**
   * Liefert von String die Bytes zurück
   * <p>
   * Liefert Bytes-Array von String zurück. Und wenn String null dann null.
   * Charset ist entweder Standard oder UTF-8 wegen Umlaute.
   *
   * @param str Zu wandelnder String
   * @param isUTF8 false, wenn nur Standard-Charset
   * @return  byte-Array des Strings
   */
  public static byte[] str2bytes(String str , boolean isUTF8)
  {
    // Without UTF-8 the platform default charset is used, so the bytes can differ between machines
    // for the same text.
    return str == null ? null:(isUTF8 ? str.getBytes(UTF8_ENCODING):str.getBytes());
  }/// end str2bytes()


  /**
   * Liefert von Byte die Strings mit und ohne UTF-8 zurück
   * <p>
   * Liefert String von Bytes-Array zurück. Und wenn byte null dann null.
   * Charset ist entweder Standard oder UTF-8 wegen Umlaute.
   *
   * @param byt  Zu wandelnder Byte-Array
   * @param isUTF8 false, wenn nur Standard-Charset
   * @return  String der übergebenen Bytes
   */
  public static String bytes2str(byte[] byt , boolean isUTF8)
  {
    // This must use the same charset as the matching str2bytes call, or umlauts will not
    // round-trip.
    return byt == null ? null:(isUTF8 ? new String(byt,UTF8_ENCODING):new String(byt));
  }/// end bytes2str()







  /** Hex-Ziffern für die Kodierung */
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();


  /**
   * Konvertiert Bytes nach Hex
   * <p>
   * Wenn null, dann null.
   * @param data   - Array von Bytes
   * @return         - Hexadezimale-Kodierung
   */
  public static String hexEncode(byte[] data) {
    if (data == null) {
      return null;
    }

    return hexEncode(data, 0, data.length);
  }



  /**
   * Konvertiert Bytes nach Hex
   * <p>
   * Wenn null, dann null.
   * @param data   - Array von Bytes
   * @param offset - Startposition
   * @param len    - Länge von Array
   * @return         - Hexadezimale-Kodierung
   */
  public static String hexEncode(byte[] data, int offset, int len) {
    if (data == null) {
      return null;
    }

    // The caller must keep offset+len within the array. The output always has two characters per
    // byte.
    char[] tmp = new char[len * 2];
    int i = 0;
    int k = 0;

    while (i < len) {
      // The byte is sign-extended to int. The >>> 4 & 0xF mask keeps only the high nibble, so for
      // example -1 (0xFF) gives "FF".
      int j = data[offset + (i++)];

      tmp[(k++)] = HEX_DIGITS[(j >>> 4 & 0xF)];
      tmp[(k++)] = HEX_DIGITS[(j & 0xF)];
    }

    return new String(tmp);
  }




  /**
   * Konvertiert String nach Hex
   * <p>
   * Wenn null, dann null. Der String wird als UTF-16 kodiert.
   * @param str - Zu kodierender String
   * @return    - Hexadezimale-Kodierung
   */
  public static String hexEncode(String str)
  {
    if (str == null) {
      return null;
    }

    // UTF_16 puts a byte-order mark in front. For example "A" encodes as FEFF0041, not 0041.
    byte[] bytes = str.getBytes(StandardCharsets.UTF_16);
    return hexEncode(bytes, 0, bytes.length);
  }




  /**
   * Dekodierung des als Hex-Literal kodierten Strings in Bytes-Array
   * @param str
   * @return byte[]
   */
  public static byte[] hexDecode(String str) {
    if (str == null) {
      return null;
    }

    // For an odd length one extra byte is allocated. The leading single digit is then taken as a
    // whole byte, so "ABC" decodes as 0x0A, 0xBC.
    byte[] ret = new byte[(str.length() + 1) / 2];

    int i = 0;
    int j = 0;
    int len = str.length();

    if (len % 2 == 1) {
      ret[(j++)] = ((byte)hexDigitToChar(str.charAt(i++)));
    }

    while (i < len) {
      // The high nibble is stored first and the low nibble is ORed in. A character that is not a
      // hex digit throws IllegalArgumentException.
      ret[j] = ((byte)(hexDigitToChar(str.charAt(i++)) << 4));
      ret[j++] |= ((byte)hexDigitToChar(str.charAt(i++)));
    }

    return ret;
  }
  /**
   * Helper für hexDecode
   * @param ch
   * @return int
   */
  private static int hexDigitToChar(char ch) {
    if ((ch >= '0') && (ch <= '9')) {
      return ch - '0';
    }
    if ((ch >= 'A') && (ch <= 'F')) {
      return ch - 'A' + 10;
    }
    if ((ch >= 'a') && (ch <= 'f')) {
      return ch - 'a' + 10;
    }

    throw new IllegalArgumentException(
      "Invalid hexadecimal digit: " + ch);
  }




  /**
   * Binäre Anzeige des byte[]
   * @param byt byte[]
   * @return  "01001000 10001010"
   */
  public static String binEncode(byte[] byt) {
    return byt == null ? null : binEncode(byt, 0, byt.length, true);
  }




  /**
   * Binäre Anzeige des byte[] bzw. eines Teiles daraus
   * @param byt byte[]
   * @param offset wird nicht ausgewertet, es wird immer ab Index 0 angezeigt
   * @param len Anzahl zu anzeigender Bytes
   * @param isSpeparator true, wenn zwischen den 8Bits ein Leerzeichen eingesetzt wird
   * @return  "01001000 10001010"
   */
  public static String binEncode(byte[] byt, int offset, int len, boolean isSpeparator)
  {
    StringBuilder buffer  = new StringBuilder();

    if (byt == null) {
      return null;
    }

    // Bytes are always read from index 0, whatever offset is given. len must not exceed
    // byt.length.
    for(int loop=0; loop < len; ++loop)
      buffer.append( (isSpeparator && loop > 0 ? " ":"")
                   + ((byt[loop] & 0x80) > 0 ? "1":"0")      // 2^7 bit7
                   + ((byt[loop] & 0x40) > 0 ? "1":"0")      // 2^6
                   + ((byt[loop] & 0x20) > 0 ? "1":"0")      // 2^5
                   + ((byt[loop] & 0x10) > 0 ? "1":"0")      // 2^4
                   + ((byt[loop] & 0x08) > 0 ? "1":"0")      // 2^3
                   + ((byt[loop] & 0x04) > 0 ? "1":"0")      // 2^2
                   + ((byt[loop] & 0x02) > 0 ? "1":"0")      // 2^1
                   + ((byt[loop] & 0x01) > 0 ? "1":"0"));    // 2^0 bit0

    return buffer.toString();
  }




  /**
   * Generiert Seed-Bytes aus der aktuellen Uhrzeit.
   * <p>
   * Die Millisekunden werden höchstwertiges Byte zuerst in 8 Bytes abgelegt.
   *
   * @return          8 Bytes.
   */
  public static byte[] generateSeedBytes()
  {
    long  num = System.currentTimeMillis();

    // This is big-endian, most significant byte first. These bytes come only from the clock, so
    // they can be guessed.
    byte[] seed = {  (byte)(num >>> 56)
                    ,(byte)(num >>> 48)
                    ,(byte)(num >>> 40)
                    ,(byte)(num >>> 32)
                    ,(byte)(num >>> 24)
                    ,(byte)(num >>> 16)
                    ,(byte)(num >>> 8)
                    ,(byte)(num)
                  };
    return seed;
  }/// end generateSeedBytes()


  /**
   * Erzeugt HMAC SHA X
   * <P>
   * SHA256, SHA512 usw.
   *
   * @param bytKey
   * @param bytClear
   * @param algoSHA optionen {@code CryptoHelpers.HMAC_MD5, HMAC_SHA1, HMAC_SHA256, HMAC_SHA512}
   * @return
   */
  public static byte[] getHMAC_SHA(byte[] bytKey, byte[] bytClear, String algoSHA)
  {
    try
    {
      // HMAC-Objekt für den gewählten Algorithmus erzeugen
      Mac            mac    = Mac.getInstance(algoSHA);
      // The algorithm name given here does not affect the HMAC result. An empty or null key makes
      // init or the constructor fail.
      SecretKeySpec  secret = new SecretKeySpec(bytKey, "RAW");

      mac.init(secret);
      return mac.doFinal(bytClear);
    }
    catch(Throwable ex)
    {
      // Every failure is wrapped unchecked, including unknown algorithm names and bad keys.
      // Callers get the cause via getCause().
      throw new UndeclaredThrowableException(ex);
    }
  }



  /**
   * Füllt byte[] mit Zufallswerten auf
   * <p>
   * Per {@code CryptoRandomPRNG.nextBytes(byt)}. Wenn null, passiert nichts.
   * @param byt  Bytes die aufgefüllt werden sollen
   */
  public static void nextRandomBytes(byte[] byt)
  {
    if(byt == null)
      return;


    CryptoRandomPRNG.nextBytes(byt);
  }/// end nextRandomBytes()


  public static final String HMAC_MD5    = "HmacMD5";
  public static final String HMAC_SHA1   = "HmacSHA1";
  public static final String HMAC_SHA256 = "HmacSHA256";
  public static final String HMAC_SHA512 = "HmacSHA512";





  public static void main(String[] args)
  {
    // Einige Test-Zahlen, für einen Prüflauf von String zu BigInt ermitteln
    testBigInt (new BigInteger ("1"));
    testBigInt (new BigInteger ("1234567890"));
    testBigInt (new BigInteger ("-9876543210"));  // check negative.
    testBigInt (new BigInteger ("-9876543210").negate());
    testBigInt (new BigInteger ("1096967012"));
    // This value is given in binary (radix 2).
    testBigInt (new BigInteger ("1011100000000000000000000000000000000000", 2)); // direkt binär
    testBigInt (new BigInteger ("1234567890123456789012345678901234567890"));
  }/// end main()


  private static void testBigInt (BigInteger bi)
  {
    System.err.println ("Value base10:" + bi.toString());
    System.err.println ("Value base2 :" + bi.toString(2));
    System.err.println ("Value base16:" + bi.toString(16));
    // toByteArray is two's complement. Positive values whose top bit is set get a leading 00 byte,
    // and negative values start with FF-style sign bytes.
    System.err.println ("Byte array  :" +      hexEncode(bi.toByteArray()));

    System.err.println ("BitCount    :" + bi.bitCount());
    System.err.println ("BitLength   :" + bi.bitLength());
    System.err.println ("LowestSetBit:" + bi.getLowestSetBit());
    System.err.println ();
  }/// end testBigInt()


}/// end class CryptoHelpers
