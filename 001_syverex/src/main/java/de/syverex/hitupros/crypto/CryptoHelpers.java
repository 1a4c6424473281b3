package de.syverex.hitupros.crypto;

import de.syverex.hitupros.crypto.pad.CryptoPad;
import de.syverex.hitupros.crypto.pad.CryptoPadTBC;
import de.syverex.hitupros.crypto.rnd.CryptoRandomPRNG;

import java.math.BigInteger;

/**
 * Krypto-Hilfsklasse.
 */
public class CryptoHelpers
{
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
        objPad.init(iBlocksize);
        // The returned padding bytes are appended after an unchanged copy of the input, so the
        // result is always longer than the input by exactly the padding length.
        byte[] abytePad = objPad.pad(abyteIn, 0, abyteIn.length);
        
        // Padding anhängen
        byte[] abyteOut = new byte[abyteIn.length + abytePad.length];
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
        // The unpad result is subtracted from the input length, and only that many leading bytes
        // are copied out.
        int iUnpaddedLength = objPad.unpad(abyteIn, 0, abyteIn.length);
        
        // Daten ohne Padding kopieren
        byte[] abyteOut = new byte[abyteIn.length - iUnpaddedLength];
        System.arraycopy(abyteIn, 0, abyteOut, 0, abyteOut.length);
        
        return abyteOut;
    }
    
    /** Zum hex-encoding */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    
    /**
     * Encode a byte array to a HEX string.
     *
     * @param abyteWrap binäre Daten
     * @return HEX-String, null falls der Parameter null ist
     */
    public static String hexEncode(byte[] abyteWrap)
    {
        if (abyteWrap == null)
            return null;
        else
            return hexEncode(abyteWrap, 0, abyteWrap.length);
    }

    /**
     * Encode a byte array to a HEX string with the specified the offset and length.
     *
     * @param abyteWrap binäre Daten
     * @param iOffset Start-Offset
     * @param iLength Anzahl zu wandelnder Zeichen
     * 
     * @return HEX-String, null falls der abyteWrap-Parameter null ist
     */
    public static String hexEncode(byte[] abyteWrap, int iOffset, int iLength)
    {
        if (abyteWrap == null)
            return null;
        
        int iStart = iOffset;
        // A negative iLength throws NegativeArraySizeException. A zero length yields an empty
        // string.
        char[] achrHex = new char[iLength * 2];
        int iIndex = 0;
        int iHexIndex = 0;
        while (iIndex < iLength)
        {
            // The byte is sign-extended to int, but both nibbles are masked with 0x0F, so
            // (byte)0xAB still encodes as "AB". The range iOffset to iOffset+iLength must lie
            // inside the array.
            int v = abyteWrap[iStart + iIndex++];
            achrHex[iHexIndex++] = HEX_DIGITS[(v >>> 4) & 0x0F];
            achrHex[iHexIndex++] = HEX_DIGITS[(v) & 0x0F];
        }
      
        // Konstruieren und rausschicken
        return new String(achrHex);
    }

    /**
     * Decode a UTF-8 or ASCII HEX string to a byte array.
     *
     * @param strWrap HEX-String
     * @return byte[]
     */
    public static byte[] hexDecode(String strWrap)
    {
        if (strWrap == null)
            return null;
            
        // Ergebnis-Array
        int iLen = strWrap.length();
        // Odd lengths round up, and the lone leading digit becomes a byte of its own, e.g. "ABC"
        // gives {0x0A, 0xBC}.
        byte[] adst = new byte[(iLen + 1) / 2];
        
        // Decoden
        int iSrcIdx = 0;
        int iDstIdx = 0;
        if (iLen % 2 == 1)
        {
            adst[iDstIdx++] = (byte)hexDigitToChar(strWrap.charAt(iSrcIdx++));
        }
        while (iSrcIdx < iLen)
        {
            // High nibble first, then the low one is OR-ed in, e.g. "1F" gives 0x1F. Values from
            // 0x80 come out negative as byte, with the bits unchanged.
            adst[iDstIdx] = (byte)(hexDigitToChar(strWrap.charAt(iSrcIdx++)) << 4);
            adst[iDstIdx++] |= (byte)hexDigitToChar(strWrap.charAt(iSrcIdx++));
        }
        
        return adst;
    }

    /**
     * Hilfsfunktion zum Umrechnen einer Hex-Char in ihre Integer-Repräsentation.
     * 
     * @param c char
     * @return int
     */
    private static int hexDigitToChar(char c)
    {
        if ((c >= '0') && (c <= '9'))
        {
            return c - '0';
        }
        else if ((c >= 'A') && (c <= 'F'))
        {
            return c - 'A' + 10;
        }
        else if ((c >= 'a') && (c <= 'f'))
        {
            return c - 'a' + 10;
        }
        else
        {
            // Any non-hex character throws this unchecked exception, including whitespace, line
            // breaks and a "0x" prefix.
            throw new IllegalArgumentException("Invalid hexadecimal digit: " + c);
        }
    }
    
    /**
     * Liefert eine Pseudo-Zufallszahl im Bereich >=0 bis <iMax zurück.
     * 
     * @param iMax int der maximale Wert der Zufallszahl (exclusive)
     * @return int Wert >=0 && <iMax
     */
    public static int getRandomInt(int iMax)
    {
        // Zufällige Bytes holen
        byte[] abyteZufall = new byte[Integer.SIZE / Byte.SIZE];
        // Four random bytes, read by BigInteger as a signed big-endian two's-complement value.
        CryptoRandomPRNG.nextBytes(abyteZufall);
        
        // Zu ganzzahligem Wert umbauen
        BigInteger objZufallsZahl = new BigInteger(abyteZufall); 
        objZufallsZahl = objZufallsZahl.abs();
        // iMax must not be zero, otherwise the modulo throws ArithmeticException.
        return objZufallsZahl.intValue() % iMax;
    }
    
    /*
     * Test
     */
    public static void main(String[] astrArgs)
    {
        // Prints several BigInteger representations to stderr for manual inspection. It has no
        // assertions and no effect on the other methods.
        testBigInt(new BigInteger("1"));
        testBigInt(new BigInteger("1234567890"));
        BigInteger objBigE4 = new BigInteger("-9876543210");
        testBigInt(objBigE4);
        testBigInt(objBigE4.negate());
        testBigInt(new BigInteger("1096967012"));
        testBigInt(new BigInteger("1011100000000000000000000000000000000000", 2));
        testBigInt(new BigInteger("1234567890123456789012345678901234567890"));
    }
    
    private static void testBigInt(BigInteger objBigInteger)
    {
        System.err.println("Value base10:" + objBigInteger.toString());
        System.err.println("Value base2 :" + objBigInteger.toString(2));
        System.err.println("Value base16:" + objBigInteger.toString(16));
        System.err.println("Byte array  :" + hexEncode(objBigInteger.toByteArray()));
        System.err.println("BitCount    :" + objBigInteger.bitCount());
        System.err.println("BitLength   :" + objBigInteger.bitLength());
        System.err.println("LowestSetBit:" + objBigInteger.getLowestSetBit());
        System.err.println();
    }
}
