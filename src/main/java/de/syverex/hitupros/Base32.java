/*
 * Converts bytes to and from Base32 text over a 32-symbol alphabet, padding the last group with
 * '=' to eight characters. The constructor fills static encode and decode tables once, and the
 * stream methods encode and decode read them for every symbol. The String and byte-array calls
 * funnel through codecBytes, which wraps the data in in-memory streams and hands them to encode or
 * decode. Those two methods do the bit work, five input bytes to eight symbols and back, and
 * checked IOExceptions are rethrown unchecked.
 */
package de.syverex.hitupros;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base32-Kodierung mit dem Alphabet A-Z und 2-7; unvollstaendige
 * 5-Byte-Gruppen werden mit '=' aufgefuellt.
 */
public class Base32
{

    /**
     * A symbol's position is its 5-bit value, so 'A' stands for 0 and '7' for 31.
     */
    protected static final String BASE32_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * Maps a 5-bit value (0 to 31) to its output byte; stays null until the first constructor
     * call.
     */
    protected static byte[] BASE32_ENCODE_TABLE = null;

    /**
     * Indexed by an input byte taken unsigned (0 to 255), giving its 5-bit value or -1 when the
     * byte is not a symbol, which includes '=' and lowercase letters.
     */
    protected static byte[] BASE32_DECODE_TABLE = null;

    private static final String OCTET_CHARSET = null;

    public Base32()
    {
        // The tables are static, so only the first instance builds them and later instances reuse
        // them.
        if (BASE32_ENCODE_TABLE == null)
        {
            // Encoder erzeugen
            BASE32_ENCODE_TABLE =
                    HitHelpers.getBytesFor(BASE32_CHARS, OCTET_CHARSET);


            // Decoder erzeugen
            BASE32_DECODE_TABLE = new byte[256];
            for (int aktByte = 0; aktByte < BASE32_DECODE_TABLE.length; aktByte++)
            {
                // indexOf yields -1 for characters outside the alphabet and the byte cast keeps it
                // -1, the marker decode tests for; real values stop at 31, so they cannot clash
                // with it.
                BASE32_DECODE_TABLE[aktByte] = (byte)BASE32_CHARS.indexOf((char)aktByte);
            }
        }
    }

    /**
     * Dieser Helfer uebersetzt einen String in ein Base32-Kuddelmuddel. Der String wird
     * zuerst in Bytes uebersetzt (zum Glueck konnte Java mir diese Arbeit hier
     * abnehmen) und dann dieses Byte-Array in Base32 en- und decodiert.
     *
     * @param str   der Text, der codiert werden soll.
     * @param charset Zeichensatz des Strings (wegen oben)
     * @return String	der codierte String in 7-Bit-Ascii (fuer encodieren)
     */
    public String encodeStr(String str, String charset)
    {
        // The charset decides which bytes get encoded, so decodeStr needs the same charset to
        // return the original text.
        return encodeBytes(HitHelpers.getBytesFor(str, charset));
    }

    /**
     * Decodes to bytes first, then reads them as text in the given charset.
     */
    public String decodeStr(String base32str, String charset)
    {
        return HitHelpers.getStringFor(decodeBytes(base32str), charset);
    }

    /**
     * Der andere Teil der Schnittstelle zum Base32-Modul: hier koennen
     * Octetts codiert und decodiert werden.
     *
     * @param bytes
     *            zu codierende Octetts
     * @return Base32-String
     */
    public String encodeBytes(byte[] bytes)
    {
        // The encoded bytes hold only alphabet symbols and '=', turned into a String with the same
        // OCTET_CHARSET used for the tables.
        return HitHelpers.getStringFor(codecBytes(true, bytes), OCTET_CHARSET);
    }

    /**
     * Throws IllegalArgumentException for a byte outside the alphabet or a trailing group shorter
     * than eight characters.
     */
    public byte[] decodeBytes(String base32str)
    {
        return codecBytes(false, HitHelpers.getBytesFor(base32str, OCTET_CHARSET));
    }

    /**
     * Shared worker for both directions; a null array yields null instead of an exception.
     */
    private byte[] codecBytes(boolean blnEncode, byte[] abyte)
    {
        // Null oder Nullen oder nulls ?
        if (abyte == null) return null;

        // Octetts an die Streams uebergeben
        ByteArrayInputStream baisInput = new ByteArrayInputStream(abyte);
        // Only the initial capacity, since the stream grows as needed; encoding 10 bytes reserves
        // 1 + 80/5 = 17 for the 16 symbols produced.
        ByteArrayOutputStream baosOutput = new ByteArrayOutputStream(1 + (blnEncode
                ? (8 * abyte.length)/5	// Beim ENcoden: 8 Bytes je 5
                                // Bytes noetig
                : (5 * abyte.length)/8));	// Beim DEcoden: 5 Bytes je 8
                                // Bytes noetig
        try
        {
            if (blnEncode)
                encode(baisInput, baosOutput);
            else
                decode(baisInput, baosOutput);
        }
        catch (IOException ioex)
        {
            // Rethrown unchecked so the byte and String helpers declare no checked exception.
            throw new RuntimeException(ioex);
        }

        // Gebe Output als Byte-Array zurueck
        return baosOutput.toByteArray();
    }

    /**
     * Streamt Octetts in Base32.
     *
     * @param bis
     * @param baos
     * @throws IOException
     */
    public void encode(InputStream bis, OutputStream baos) throws IOException
    {
        // Both null checks run before any byte is read or written.
        if (bis == null) throw new IllegalArgumentException("Null input stream?!");
        if (baos == null) throw new IllegalArgumentException("Null output stream?!");

        // One 5-byte group is 40 bits, which become eight 5-bit symbols.
        byte[] abyteNormal = new byte[5];
        while (true)
        {
            // read may return fewer than 5 bytes before EOF, so reading continues until the group
            // holds 5 bytes or the stream ends; only the final group can be padded.
            int anzGelesen = 0;
            int n;
            while (anzGelesen < 5
                    && (n = bis.read(abyteNormal, anzGelesen, 5 - anzGelesen)) >= 0)
                anzGelesen += n;
            // Ending exactly on a group boundary writes no padding, and empty input writes nothing
            // at all.
            if (anzGelesen == 0)
                break;
            switch (anzGelesen)
            {
                case 0:
                    break;

                // The 40 bits are cut into eight 5-bit indices starting at b1's top bit; masking
                // before each shift drops the sign extension of negative bytes.
                case 5:
                    byte b1 = abyteNormal[0];
                    byte b2 = abyteNormal[1];
                    byte b3 = abyteNormal[2];
                    byte b4 = abyteNormal[3];
                    byte b5 = abyteNormal[4];

                    baos.write(BASE32_ENCODE_TABLE[(b1 & 0xf8) >> 3]);
                    baos.write(BASE32_ENCODE_TABLE[((b1 & 0x07) << 2)
                            | ((b2 & 0xc0) >> 6)]);
                    baos.write(BASE32_ENCODE_TABLE[(b2 & 0x3e) >> 1]);
                    baos.write(BASE32_ENCODE_TABLE[((b2 & 0x01) << 4)
                            | ((b3 & 0xf0) >> 4)]);
                    baos.write(BASE32_ENCODE_TABLE[((b3 & 0x0f) << 1)
                            | ((b4 & 0x80) >> 7)]);
                    baos.write(BASE32_ENCODE_TABLE[(b4 & 0x7c) >> 2]);
                    baos.write(BASE32_ENCODE_TABLE[((b4 & 0x03) << 3)
                            | ((b5 & 0xe0) >> 5)]);
                    baos.write(BASE32_ENCODE_TABLE[b5 & 0x1f]);
                    break;

                // Four bytes are 32 bits: seven symbols cover 35 bits, the last three zero-filled,
                // followed by one '='.
                case 4:
                    b1 = abyteNormal[0];
                    b2 = abyteNormal[1];
                    b3 = abyteNormal[2];
                    b4 = abyteNormal[3];

                    baos.write(BASE32_ENCODE_TABLE[(b1 & 0xf8) >> 3]);
                    baos.write(BASE32_ENCODE_TABLE[((b1 & 0x07) << 2)
                            | ((b2 & 0xc0) >> 6)]);
                    baos.write(BASE32_ENCODE_TABLE[(b2 & 0x3e) >> 1]);
                    baos.write(BASE32_ENCODE_TABLE[((b2 & 0x01) << 4)
                            | ((b3 & 0xf0) >> 4)]);
                    baos.write(BASE32_ENCODE_TABLE[((b3 & 0x0f) << 1)
                            | ((b4 & 0x80) >> 7)]);
                    baos.write(BASE32_ENCODE_TABLE[(b4 & 0x7c) >> 2]);
                    // Only b4's two low bits remain; shifting them left by 3 makes the missing
                    // bits read as zero.
                    baos.write(BASE32_ENCODE_TABLE[((b4 & 0x03) << 3)]);
                    baos.write('=');
                    break;

                // Three bytes are 24 bits: five symbols (25 bits) and three '='.
                case 3:
                    b1 = abyteNormal[0];
                    b2 = abyteNormal[1];
                    b3 = abyteNormal[2];

                    baos.write(BASE32_ENCODE_TABLE[(b1 & 0xf8) >> 3]);
                    baos.write(BASE32_ENCODE_TABLE[((b1 & 0x07) << 2)
                            | ((b2 & 0xc0) >> 6)]);
                    baos.write(BASE32_ENCODE_TABLE[(b2 & 0x3e) >> 1]);
                    baos.write(BASE32_ENCODE_TABLE[((b2 & 0x01) << 4)
                            | ((b3 & 0xf0) >> 4)]);
                    baos.write(BASE32_ENCODE_TABLE[((b3 & 0x0f) << 1)]);
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    break;

                // Two bytes are 16 bits: four symbols (20 bits) and four '='.
                case 2:
                    b1 = abyteNormal[0];
                    b2 = abyteNormal[1];

                    baos.write(BASE32_ENCODE_TABLE[(b1 & 0xf8) >> 3]);
                    baos.write(BASE32_ENCODE_TABLE[((b1 & 0x07) << 2)
                            | ((b2 & 0xc0) >> 6)]);
                    baos.write(BASE32_ENCODE_TABLE[(b2 & 0x3e) >> 1]);
                    baos.write(BASE32_ENCODE_TABLE[((b2 & 0x01) << 4)]);
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    break;

                // One byte gives two symbols, e.g. 0xFF yields index 31 ('7') and (0x07 << 2) = 28
                // ('4'), so the group is "74======"; every case thus writes exactly eight
                // characters.
                case 1:
                    b1 = abyteNormal[0];

                    baos.write(BASE32_ENCODE_TABLE[(b1 & 0xf8) >> 3]);
                    baos.write(BASE32_ENCODE_TABLE[((b1 & 0x07) << 2)]);
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    baos.write('=');
                    break;

                // Reached only if read reports more bytes than were requested, since the read loop
                // asks for at most 5 - anzGelesen.
                default:
                    throw new RuntimeException("Mehr als 5 Bytes gelesen?!?!");
            }
        }
    }

    /**
     * Reverses encode one 8-character group at a time, and returns at the first '=' it meets, so
     * nothing after a padded group is read.
     */
    public void decode(InputStream bais, OutputStream baos) throws IOException
    {
        // Ein Base32-Block besteht aus 8 Zeichen
        byte[] abyteBase32 = new byte[8];

        // Characters consumed before the current group, used only to place errors, e.g. a bad
        // third symbol in the second group reports "pos 8+3".
        long intSeekPos = 0L;
        while (true)
        {
            // Lese so viel, wie nur geht
            int anzGelesen = 0;
            // Reads single bytes and skips nothing, so a line ending inside the text fails as an
            // invalid symbol.
            for (; anzGelesen < 8; anzGelesen++)
            {
                int read = bais.read();
                if (read < 0)	// Ups, EOF, brich die Schleife ab
                {
                    // Oha, kaum ne Ladung rangeholt und dann stop?
                    if (anzGelesen == 0)
                    {
                        // -1 marks a clean end on a group boundary, the only way out of the outer
                        // loop without error; 1 to 7 characters before EOF fall to the default
                        // branch.
                        anzGelesen = -1;
                    }
                    break;
                }
                abyteBase32[anzGelesen] = (byte)(read & 0xff);
            }

            // Abbruchbedingung
            if (anzGelesen < 0)
                break;

            // Switch der anzGelesenen Zeichen
            switch (anzGelesen)
            {
                case 0:
                    break;

                // Komplette Oct-Sequenz in entsprechende Sequenz umsetzen
                case 8:
                    // Each symbol is looked up and checked before its bits are used; '=' in the
                    // first two positions fails here because it maps to -1.
                    byte b1 = BASE32_DECODE_TABLE[abyteBase32[0] & 0xff];
                    if (b1 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+1!");
                    byte b2 = BASE32_DECODE_TABLE[abyteBase32[1] & 0xff];
                    if (b2 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+2!");
                    // First byte: all 5 bits of b1 and the top 3 of b2, e.g. "74" gives (31 << 3)
                    // | (28 >> 2) = 248 | 7 = 255.
                    baos.write(((b1 & 0x1f) << 3) | ((b2 & 0x1c) >> 2));

                    // '=' in position 3 ends decoding after one byte, matching encode's one-byte
                    // group; the return ends the whole stream, not just this group.
                    if (abyteBase32[2] == '=') return;
                    byte b3 = BASE32_DECODE_TABLE[abyteBase32[2] & 0xff];
                    if (b3 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+3!");
                    if (abyteBase32[3] == '=') return;
                    byte b4 = BASE32_DECODE_TABLE[abyteBase32[3] & 0xff];
                    if (b4 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+4!");
                    // Second byte: b2's low 2 bits, all 5 of b3 and b4's top bit, which is why b4
                    // is read before writing; a '=' in position 4 leaves only one byte.
                    baos.write(((b2 & 0x03) << 6) | ((b3 & 0x1f) << 1)
                            | ((b4 & 0x10) >> 4));

                    if (abyteBase32[4] == '=') return;
                    byte b5 = BASE32_DECODE_TABLE[abyteBase32[4] & 0xff];
                    if (b5 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+5!");
                    // Third byte: b4's low 4 bits and b5's top 4; a '=' next leaves three bytes,
                    // matching a three-byte group.
                    baos.write(((b4 & 0x0f) << 4) | ((b5 & 0x1e) >> 1));
                    if (abyteBase32[5] == '=') return;
                    byte b6 = BASE32_DECODE_TABLE[abyteBase32[5] & 0xff];
                    if (b6 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+6!");
                    if (abyteBase32[6] == '=') return;
                    byte b7 = BASE32_DECODE_TABLE[abyteBase32[6] & 0xff];
                    if (b7 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+7!");
                    // Fourth byte: b5's last bit, all 5 of b6 and b7's top 2 bits.
                    baos.write(((b5 & 0x01) << 7) | ((b6 & 0x1f) << 2)
                            | ((b7 & 0x18) >> 3));

                    if (abyteBase32[7] == '=') return;
                    byte b8 = BASE32_DECODE_TABLE[abyteBase32[7] & 0xff];
                    if (b8 == -1) throw new IllegalArgumentException(
                            "Ung\u00fcliges Base32-Zeichen @ pos " + intSeekPos + "+8!");
                    // Fifth byte: b7's low 3 bits and all 5 of b8, completing the 40 bits.
                    baos.write(((b7 & 0x07) << 5) | (b8 & 0x1f));

                    break;

                // 1 to 7 characters remained at the end of input; the count appears in the
                // message.
                default:
                    throw new IllegalArgumentException("Zu kurze Base32-Sequenz (sind "
                            + anzGelesen + " bytes)!");
            }

            // Seek-Position weiterschalten
            intSeekPos += anzGelesen;
        }
    }
}
