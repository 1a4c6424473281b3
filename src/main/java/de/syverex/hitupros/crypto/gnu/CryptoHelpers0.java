/*
 * Helpers for byte arrays: TBC padding and unpadding, hex encoding and decoding, and a random int
 * taken from CryptoRandomPRNG. Every method is static and builds its own objects, so no state is
 * shared between calls. main prints several BigInteger values in different forms through
 * testBigInt, reusing hexEncode for the byte-array form.
 */
package de.syverex.hitupros.crypto.gnu;

import de.syverex.hitupros.crypto.gnu.pad.CryptoPad;
import de.syverex.hitupros.crypto.gnu.pad.CryptoPadTBC;
import de.syverex.hitupros.crypto.gnu.rnd.CryptoRandomPRNG;

import java.math.BigInteger;

public class CryptoHelpers0 {

    //--------------------------------------------------------------------------------------------------------------------
    // Padding  (data --> padded data) und Entpadden mit TBC
    //--------------------------------------------------------------------------------------------------------------------

    public static byte[] padData(final byte[] raw, final int blocklen) {
        // A new padder is created and initialised with the block length on each call, so no padder
        // state carries over between calls.
        CryptoPad p = new CryptoPadTBC();
        p.init(blocklen);
        // pad returns only the padding bytes; they are appended after the raw data below. raw must
        // not be null because raw.length is read.
        byte[] abytPad = p.pad(raw, 0, raw.length);

        // Padding abhaengen
        byte[] abytRet = new byte[raw.length + abytPad.length];
        System.arraycopy(raw, 0, abytRet, 0, raw.length);
        System.arraycopy(abytPad, 0, abytRet, raw.length, abytPad.length);
        return abytRet;
    }

    public static byte[] unpadData(final byte[] padded, final int blocklen) {
        CryptoPad p = new CryptoPadTBC();
        p.init(blocklen);
        // unpad reports how many trailing bytes are padding, and only the first padded.length -
        // paddingLen bytes are copied out.
        int paddingLen = p.unpad(padded, 0, padded.length);

        // Padding abschneiden
        byte[] abytRet = new byte[padded.length - paddingLen];
        System.arraycopy(padded, 0, abytRet, 0, abytRet.length);
        return abytRet;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // HexToByte, ByteToHex
    //--------------------------------------------------------------------------------------------------------------------

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String hexEncode(final byte[] ba) {
        if (ba == null) return null;
        return hexEncode(ba, 0, ba.length);
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first; e.g. {0x0F, 0xA0} gives "0FA0".
     * offset + length must lie inside ba, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static String hexEncode(final byte[] ba, final int offset, final int length) {
        if (ba == null) return null;

        // Convert to hexadecimal
        int p = 0;      // write pointer in target array
        int i = 0;      // byte nr within field
        char[] chHex = new char[2 * length];
        while (i < length) {
            // The char cast sign-extends a negative byte (0xA0 becomes 0xFFA0), but the masks
            // below keep only one nibble, so the digits stay correct.
            char cVal = (char) ba[offset + i++];
            chHex[p++] = HEX_DIGITS[(cVal >>> 4) & 0x0F];
            chHex[p++] = HEX_DIGITS[cVal & 0x0F];
        }

        return new String(chHex);
    }

    /**
     * Accepts upper- and lowercase digits. An odd length is read as if a leading '0' were present,
     * so "ABC" gives {0x0A, 0xBC}. An empty string gives an empty array, and a bad digit throws
     * IllegalArgumentException.
     */
    public static byte[] hexDecode(final String hex) {
        if (hex == null) return null;

        final int hexLen = hex.length();
        byte[] buf = new byte[(hexLen + 1) / 2];
        int rptr = 0;       // read pointer in source arr
        int wptr = 0;       // write pointer in target array
        if (hexLen % 2 == 1)
            // Odd number of digits - first digit alone forms the first byte
            buf[wptr++] = (byte) hexDigitToChar(hex.charAt(rptr++));

        while (rptr < hexLen) {
            buf[wptr] = (byte) (hexDigitToChar(hex.charAt(rptr++)) << 4);
            buf[wptr++] |= (byte) hexDigitToChar(hex.charAt(rptr++));
        }
        return buf;
    }

    /**
     * Despite its name, this returns the digit's numeric value from 0 to 15.
     */
    private static int hexDigitToChar(final char c) {
        if (c >= '0' && c <= '9')
            return (c - '0');
        if (c >= 'A' && c <= 'F')
            return (c - 'A' + 10);
        if (c >= 'a' && c <= 'f')
            return (c - 'a' + 10);
        throw new IllegalArgumentException("Invalid hexadecimal digit: " + c);
    }

    //--------------------------------------------------------------------------------------------------------------------
    // halbwegs vernuenftiger Int-Zufallszahlengenerator zw 0 und iMax-1 - Vorsicht, nicht schnell!
    //--------------------------------------------------------------------------------------------------------------------

    public static int getRandomInt(int iMax) {
        // Four random bytes are read as a signed two's-complement int, made non-negative with abs,
        // and reduced modulo iMax. iMax must not be 0, or % throws ArithmeticException.
        byte[] bytRnd = new byte[4];
        CryptoRandomPRNG.nextBytes(bytRnd);
        final BigInteger bi = new BigInteger(bytRnd);
        return bi.abs().intValue() % iMax;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Main
    //--------------------------------------------------------------------------------------------------------------------

    public static void main(String[] args) {
        // Each value is printed once; -9876543210 is also printed negated to compare the signed
        // forms.
        BigInteger bi;
        bi = new BigInteger("1");
        testBigInt(bi);

        bi = new BigInteger("1234567890");
        testBigInt(bi);

        bi = new BigInteger("-9876543210");
        testBigInt(bi);
        testBigInt(bi.negate());

        bi = new BigInteger("1096967012");
        testBigInt(bi);

        bi = new BigInteger("1011100000000000000000000000000000000000", 2);
        testBigInt(bi);

        bi = new BigInteger("1234567890123456789012345678901234567890");
        testBigInt(bi);
    }

    /**
     * Prints to stderr. For 1 it shows byte array "01", bitCount 1, bitLength 1 and lowest set bit
     * 0. For 1234567890 the byte array is "499602D2", and for the 40-digit binary value it is
     * "00B800000000", because a zero sign byte is added when the top bit is set.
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
