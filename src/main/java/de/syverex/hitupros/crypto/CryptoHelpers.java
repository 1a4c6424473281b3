/*
 * Collects stateless static helpers: byte/string conversion in UTF-8 or the platform charset, TBC
 * padding and unpadding through CryptoPadTBC, uppercase hex and bitwise binary text, a clock-based
 * seed, keyed HMAC through javax.crypto.Mac, and random bytes from CryptoRandomPRNG. No method
 * keeps state between calls. Each padding call builds a fresh CryptoPad, and hexDecode reverses
 * hexEncode(byte[]). main only prints several BigInteger values in different notations to standard
 * error.
 */
package de.syverex.hitupros.crypto;

import de.syverex.hitupros.crypto.gnu.pad.CryptoPad;
import de.syverex.hitupros.crypto.gnu.pad.CryptoPadTBC;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * @see #str2bytes(String, boolean)
 * @see #bytes2str(byte[], boolean)
 * @see #UTF8_ENCODING
 *
 * @see #hexEncode(byte[])
 * @see #hexEncode(byte[],int,int)
 * @see #hexEncode(String)
 * @see #hexDecode(String)
 *
 * @see #nextRandomBytes(byte[])
 */
public class CryptoHelpers {

    public static final java.nio.charset.Charset UTF8_ENCODING
    = StandardCharsets.UTF_8;

    /**
     * A null input gives a null result; with UTF8 false the platform default charset is used, so
     * the bytes can differ between machines.
     */
    public static byte[] str2bytes(String s, boolean UTF8) {
        if (s == null)
            return null;
        return UTF8 ? s.getBytes(UTF8_ENCODING) : s.getBytes();
    }

    /**
     * Mirror of str2bytes with the same null and charset rules.
     */
    public static String bytes2str(byte[] b, boolean UTF8) {
        if (b == null)
            return null;
        return UTF8 ? new String(b, UTF8_ENCODING) : new String(b);
    }

    /**
     * Aktuelles Padding in neuem Ergebnis-ByteArray ausgeben.
     * 
     * @param abyteIn byte[]
     * @param iBlocksize int
     * @return byte[]
     */
    public static byte[] padData(byte[] abyteIn, int iBlocksize)
    {
        // Go 
        CryptoPad objPad = new CryptoPadTBC();
        // The pad object is initialised with the block size before pad is called on it.
        objPad.init(iBlocksize);
        // pad's result is used as the padding bytes alone; the input itself is copied in front of
        // them below.
        byte[] abytePad = objPad.pad(abyteIn, 0, abyteIn.length);
        
        // Padding anhängen
        byte[] abyteOut = new byte[abyteIn.length + abytePad.length];
        // The output is the input followed by the padding, so its length is the input length plus
        // the padding length.
        System.arraycopy(abyteIn, 0, abyteOut, 0, abyteIn.length);
        System.arraycopy(abytePad, 0, abyteOut, abyteIn.length, abytePad.length);
        
        return abyteOut;
    }
    
    /**
     * UnPadding in neuem Ergebnis-ByteArray ausgeben.
     * 
     * @param abyteIn byte[]
     * @param iBlocksize int
     * @return byte[]
     */
    public static byte[] unpadData(byte[] abyteIn, int iBlocksize)
    {
        // Go 
        CryptoPad objPad = new CryptoPadTBC();
        objPad.init(iBlocksize);
        // The returned count is subtracted from the input length, so the output keeps only the
        // leading bytes and drops that many from the end; the input array is left unmodified.
        int iUnpaddedLength = objPad.unpad(abyteIn, 0, abyteIn.length);
        
        // Daten ohne Padding kopieren
        byte[] abyteOut = new byte[abyteIn.length - iUnpaddedLength];
        System.arraycopy(abyteIn, 0, abyteOut, 0, abyteOut.length);
        
        return abyteOut;
    }
    
    /**
     * Uppercase digits, indexed by nibble value 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String hexEncode(byte[] data) {
        if (data == null)
            return null;
        return hexEncode(data, 0, data.length);
    }

    public static String hexEncode(final byte[] data, final int offset, final int length) {
        if (data == null)
            return null;
        // Each byte becomes two characters, high nibble first; offset plus length must lie within
        // data or an ArrayIndexOutOfBoundsException follows.
        final char[] hex = new char[length * 2];
        for (int i = 0, j = 0; i < length; /* EMPTY */) {
            final byte d = data[offset + i++];
            // The byte is widened with sign extension, so the mask is needed to keep just four
            // bits. For example 0xA5 (-91) gives indexes 0xA and 0x5, i.e. "A5".
            hex[j++] = HEX_DIGITS[(d >>> 4) & 0x0F];
            hex[j++] = HEX_DIGITS[d & 0x0F];
        }
        return new String(hex);
    }

    public static String hexEncode(String s) {
        if (s == null)
            return null;
        // Java's UTF-16 encoder writes big-endian with a leading FE FF byte-order mark, so "A"
        // becomes "FEFF0041".
        return hexEncode(s.getBytes(StandardCharsets.UTF_16));
    }

    public static byte[] hexDecode(String s) {
        if (s == null)
            return null;
        final int sLen = s.length();
        // Odd-length input is treated as if it had a leading zero: the first digit alone forms the
        // first byte. For example "ABC" yields 2 bytes, 0x0A then 0xBC.
        final byte[] bArr = new byte[(sLen + 1) / 2];
        int i = 0, j = 0;
        if (sLen % 2 == 1) {
            bArr[j++] = (byte)hexDigitToChar(s.charAt(i++));
        }
        while (i < sLen) {
            // The high nibble is shifted into place and the low nibble ORed in; upper and lower
            // case digits are both accepted, and anything else throws IllegalArgumentException.
            bArr[j]  = (byte)(hexDigitToChar(s.charAt(i++)) << 4);
            bArr[j++] |= (byte)hexDigitToChar(s.charAt(i++));
        }
        return bArr;
    }

    /**
     * Returns the digit's numeric value from 0 to 15.
     */
    private static int hexDigitToChar(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        throw new IllegalArgumentException("Invalid hexadecimal digit: " + c);
    }

    public static String binEncode(byte[] b) {
        if (b == null)
            return null;
        return binEncode(b, 0, b.length, true);
    }

    /**
     * Each byte becomes eight characters, most significant bit first, with single spaces between
     * bytes when addBlanks is set. For example 0x05 becomes "00000101".
     */
    public static String binEncode(byte[] b, int offset, int length, boolean addBlanks) {
        if (b == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking the sign-extended byte with one bit yields either that bit or zero, so the
            // "> 0" test works for negative bytes too.
            sb.append(addBlanks && i > 0 ? " " : "")
                .append((b[offset + i]&0x80) > 0 ? "1" : "0")
                .append((b[offset + i]&0x40) > 0 ? "1" : "0")
                .append((b[offset + i]&0x20) > 0 ? "1" : "0")
                .append((b[offset + i]&0x10) > 0 ? "1" : "0")
                .append((b[offset + i]&0x08) > 0 ? "1" : "0")
                .append((b[offset + i]&0x04) > 0 ? "1" : "0")
                .append((b[offset + i]&0x02) > 0 ? "1" : "0")
                .append((b[offset + i]&0x01) > 0 ? "1" : "0");
        }
        return sb.toString();
    }

    public static byte[] generateSeedBytes() {
        // The current time in milliseconds is split into 8 bytes, most significant byte first.
        long l = System.currentTimeMillis();
        byte[] b = new byte[8];
        b[0] = (byte)(l >>> 56); b[1] = (byte)(l >>> 48);
        b[2] = (byte)(l >>> 40); b[3] = (byte)(l >>> 32);
        b[4] = (byte)(l >>> 24); b[5] = (byte)(l >>> 16);
        b[6] = (byte)(l >>>  8); b[7] = (byte)l;
        return b;
    }

    public static final String HMAC_MD5    = "HmacMD5";
    public static final String HMAC_SHA1   = "HmacSHA1";
    public static final String HMAC_SHA256 = "HmacSHA256";
    public static final String HMAC_SHA512 = "HmacSHA512";

    /**
     * Any failure, such as an unknown algorithm name or a key the Mac refuses, is rethrown wrapped
     * in the unchecked UndeclaredThrowableException.
     */
    public static byte[] getHMAC_SHA(byte[] key, byte[] input, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            // The key bytes are wrapped as they are; "RAW" is only the algorithm label of the key
            // spec.
            mac.init(new SecretKeySpec(key, "RAW"));
            return mac.doFinal(input);
        } catch (Throwable t) {
            throw new UndeclaredThrowableException(t);
        }
    }

    public static byte[] getHMAC_SHA1(byte[] key, byte[] input) {
        return getHMAC_SHA(key, input, HMAC_SHA1);
    }

    public static void nextRandomBytes(byte[] b) {
        if (b == null)
            return;
        // The given array is filled in place; a null array is ignored.
        CryptoRandomPRNG.nextBytes(b);
    }

    public static void main(String[] args) {
        testBigInt(new BigInteger("1"));
        testBigInt(new BigInteger("1234567890"));
        BigInteger x = new BigInteger("-9876543210");
        testBigInt(x);
        testBigInt(x.negate());
        testBigInt(new BigInteger("1096967012"));
        testBigInt(new BigInteger("1011100000000000000000000000000000000000", 2));
        testBigInt(new BigInteger("1234567890123456789012345678901234567890"));
    }

    /**
     * Prints the value in bases 10, 2 and 16, its two's-complement bytes as hex, and BigInteger's
     * bit statistics.
     */
    private static void testBigInt(BigInteger bi) {
        System.err.println("Value base10:" + bi.toString());
        System.err.println("Value base2 :" + bi.toString(2));
        System.err.println("Value base16:" + bi.toString(16));
        System.err.println("Byte array  :" + hexEncode(bi.toByteArray()));
        System.err.println("BitCount    :" + bi.bitCount());
        System.err.println("BitLength   :" + bi.bitLength());
        System.err.println("LowestSetBit:" + bi.getLowestSetBit());
        System.err.println();
    }
}
