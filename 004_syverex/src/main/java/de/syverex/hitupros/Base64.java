package de.syverex.hitupros;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/******************************************************************************
 *   Eine Klasse zum En- und Decodieren von Base64 von und zu Bytes, Strings und etwa auch Files und
 *   InputStreams/OutputStreams.
 */
public class Base64 {
    //------------------------------------------------------------------------------------------------------------------
    // Konstanten ...
    //------------------------------------------------------------------------------------------------------------------
    protected static final String BASE64_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    
    /**
     * These tables are built by the first constructor call and then shared by all instances.
     */
    protected static byte[] BASE64_ENCODE_TABLE = null;
    protected static byte[] BASE64_DECODE_TABLE = null;

    /** Charset für die Base64-Zeichen; null = Plattform-Default. */
    private static final String OCTET_CHARSET = null;

    //------------------------------------------------------------------------------------------------------------------
    // Variablen ...
    //------------------------------------------------------------------------------------------------------------------

    /** Der Base64-Block muß irgendwoher wissen, ob er bei Output wrappen muß und ggf. mit welcher Blocklänge das
     * passieren soll, dh Zeichen gefolgt von dem unten gespeicherten Blockende.
     * WICHTIG: Die Blocklänge muß 0 oder (sonst) ein ganzzahliges Vielfaches von 4 sein, sonst gibt es ein Riesen-
     * durcheinander, weil die 4er Blocks nicht mit den Blöcken des Ausgabe-Wrappings synchron sind!
     */
    private int intThisBlockLength = 0;

    /** Das Blockende, das beim Wrappen nach jedem Block geschrieben wird. */
    private byte[] abyteThisBlockEnding;


    //------------------------------------------------------------------------------------------------------------------
    // Konstruktoren ...
    //------------------------------------------------------------------------------------------------------------------

    /** Der Parameter-lose Konstruktor erzeugt einen Encoder, der keine Zeilen umbricht. */
    public Base64() {
        // This encoder never wraps and has an empty block ending.
        this(NO_BLOCKS, null);
    }

    /** Dieser Konstruktor erzeugt einen Encoder, der bei Ausgabe in Blöcke passender Länge umbricht. */
    public Base64(final int intThisBlockLength, byte[] abyteThisBlockEnding) {
        if (intThisBlockLength < 0) {
            throw new IllegalArgumentException("Negative Länge?!");
        }
        // The block length must be a multiple of 4 so that a line break only follows complete
        // 4-character groups. Decoding skips the ending bytes within such groups.
        if (intThisBlockLength % 4 != 0) {
            throw new IllegalArgumentException("Die Länge eines Base64-Blocks muß durch 4 teilbar sein!");
        }
        // A null ending is replaced by an empty array so the write calls never receive null.
        if (abyteThisBlockEnding == null) {
            abyteThisBlockEnding = new byte[0];
        }
        if (doesWrap() && abyteThisBlockEnding.length == 0) {
            throw new IllegalArgumentException("Es muß mindestens ein Byte als Blockbegrenzer angegeben sein!");
        }

        this.intThisBlockLength = intThisBlockLength;
        this.abyteThisBlockEnding = abyteThisBlockEnding;

        if (BASE64_ENCODE_TABLE == null) {
            //--------------------------------------------------------------------------------------------------------------
            // En- und Decodier-Tabelle aufbauen, wenn die noch nicht da sind.
            //--------------------------------------------------------------------------------------------------------------
            BASE64_ENCODE_TABLE = getBytesFor(BASE64_CHARS, OCTET_CHARSET);

            // Zum Dekodieren eine 256er byte-byte-Tabelle
            BASE64_DECODE_TABLE = new byte[256];

            for (int i = 0; i < BASE64_DECODE_TABLE.length; i++) {
                // Each entry holds the character's index in the alphabet, or -1 when indexOf finds
                // nothing. Decoding treats -1 as an invalid character. '=' also maps to -1, so
                // padding is checked before the table lookup.
                BASE64_DECODE_TABLE[i] = (byte)BASE64_CHARS.indexOf((char)i);
            }
        }
    }

    public static final int NO_BLOCKS = 0;

    /**
     * 76 characters per line, each ended by CR LF, as MIME mail uses.
     */
    public static final int MAIL_BLOCK_LENGTH = 76;
    public static final byte[] MAIL_BLOCK_ENDING = { (byte)13, (byte)10 };

    public static Base64 forMail() {
        return new Base64(MAIL_BLOCK_LENGTH, MAIL_BLOCK_ENDING);
    }


    //************************************************************************************************************
    //   en- und decodierende Methoden ...
    //************************************************************************************************************

    /** Encodiert einen String als Base64 */
    public String encodeStr(final String strThis, final String charsetName) {
        // The text is turned into bytes with charsetName. The Base64 result uses the platform
        // default, which works because the alphabet is plain ASCII.
        return encodeBytes(getBytesFor(strThis, charsetName));
    }

    /** Decodiert einen String (encodiert in charsetName aus Base64 */
    public String decodeStr(final String strThis, final String charsetName) {
        return getStringFor(decodeBytes(strThis), charsetName);
    }

    /** Decodiert einen String in einen InputStream - nützlich, um binäre Daten, die Base64-encoded am Stück im
     * Speicher liegen, als InputStream anzubieten, um auf diese Daten z.b. mit Konstruktoren wie
     * new javax.xml.transform.stream.StreamSource(inputStream); zuzugreifen. */
    public InputStream decodeStrToInputStream(final String strThis) {
        final byte[] abyteData = decodeBytes(strThis);
        return new ByteArrayInputStream(abyteData);
    }

    /** Encodiert ein binäres Array in einen String. */
    public String encodeBytes(final byte[] abyteThis) {
        return getStringFor(codecBytes(true, abyteThis), OCTET_CHARSET);
    }

    /** Decodiert einen String in binäre Daten */
    public byte[] decodeBytes(final String strThis) {
        return codecBytes(false, getBytesFor(strThis, OCTET_CHARSET));
    }


    //************************************************************************************************************
    //   Codec-Hilfsmethoden ...
    //************************************************************************************************************

    //==================================================================================================================
    // En- bzw. decodiert ein Byte-Array:
    // byte[] -> ByteArrayInputStream -> ByteArrayOutputStream -> byte[]
    //==================================================================================================================
    private byte[] codecBytes(final boolean blnEncode, final byte[] abyteInput) {
        // Null input gives null output rather than an exception.
        if (abyteInput == null) {
            return null;
        }
        //============================================================================
        //  Byte[] als Stream um es encoden oder decoden zu können ...
        //============================================================================
        ByteArrayInputStream bais = new ByteArrayInputStream(abyteInput);
        //============================================================================
        //   Hier wird es gespeichert ...
        //============================================================================
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1 + (blnEncode ?
                (4 * abyteInput.length) / 3 :
                (3 * abyteInput.length) / 4));

        try {
            if (blnEncode) {
                encode(bais, baos);
            } else {
                decode(bais, baos);
            }
        } catch (IOException ex) {
            // The IOException is wrapped so the byte and string methods need not declare it. An
            // invalid character found by decode reaches callers as this RuntimeException.
            throw new RuntimeException("IOException " + ex.getMessage());
        }

        //============================================================================
        //   Byte[] hier wieder herholen und zurückgeben ...
        //============================================================================
        byte[] abyteReturn = baos.toByteArray();

        return abyteReturn;
    }

    //**********************************************************************************************
    //   Datei-Utilities
    //**********************************************************************************************

    //==================================================================================================================
    //   Liest eine Datei ein und liefert ihren Inhalt Base64-encodiert als String.
    //==================================================================================================================
    public String encodeFile(final String strThisFile) throws IOException {
        if (strThisFile == null) {
            return null;
        }
        File infFile = new File(strThisFile);

        //--------------------------------
        // Eingangsstream
        //--------------------------------
        InputStream inpStructFile = new BufferedInputStream(new FileInputStream(infFile));
        // The capacity starts at the file length. The encoded text is about 4/3 as long, so the
        // buffer grows.
        ByteArrayOutputStream os = new ByteArrayOutputStream((int)infFile.length());

        encode(inpStructFile, os);
        String strThisBase64 = getStringFor(os, OCTET_CHARSET);

        inpStructFile.close();
        os.close();

        return strThisBase64;
    }


    //==================================================================================================================
    //   Schreibt eine Datei mit binären Daten, die encoded in einem String liegen.
    //==================================================================================================================
    public boolean decodeFile(final String strThisFile, final String strThisBase64)
            throws IOException {
        if (strThisFile == null || strThisBase64 == null) {
            return false;
        }
        File outfFile = new File(strThisFile);

        //--------------------------------
        // Base64-String decodieren und in die Datei schreiben ...
        //--------------------------------
        byte[] abyteInput = getBytesFor(strThisBase64, OCTET_CHARSET);
        ByteArrayInputStream inpStructFile = new ByteArrayInputStream(abyteInput);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(outfFile));

        decode(inpStructFile, os);

        inpStructFile.close();
        os.close();

        return true;
    }


    //--------------------------------------------------------------------------
    /**
     * Wird die Ausgabe in Blöcke umgebrochen?
     */
    public boolean doesWrap() {
        return intThisBlockLength > 0;
    }

//==================================================================================================================
// Binäres Encoden ...
//==================================================================================================================

    /** Liest binär aus einem Eingangsstream ein und encodet in einen Ausgangsstream. */
    public void encode(final InputStream inpThisInputStream, final OutputStream outThisOutputStream)
            throws IOException {
        //
        // Parameter verifizieren.
        //
        if (inpThisInputStream == null) {
            throw new IllegalArgumentException("Null input stream?!");
        }
        if (outThisOutputStream == null) {
            throw new IllegalArgumentException("Null output stream?!");
        }

        // Anzahl der im aktuellen Block geschriebenen Zeichen ...
        int intThisLength = 0;

        // Wir lesen blockweise 3 bytes.
        byte[] abyteThisBuffer = new byte[3];
        byte bThis0, bThis1, bThis2;
        int intThisBufferLen;
        boolean blnThisEndingWritten = false;

        for (;;) {
            // A read returns 0 to 3 bytes. 1 or 2 bytes become a group of 4 ending in '=' padding,
            // and 0 writes nothing.
            intThisBufferLen = inpThisInputStream.read(abyteThisBuffer);
            if (intThisBufferLen < 0) {
                break;
            }
            while (intThisBufferLen < 3) {
                int intThisMore = inpThisInputStream.read(abyteThisBuffer, intThisBufferLen, 3 - intThisBufferLen);
                if (intThisMore < 0) {
                    break;
                }
                intThisBufferLen += intThisMore;
            }
            switch (intThisBufferLen) {
                case 0:
                    break;

                case 1:
                    //
                    // Nur ein Byte bekommen ... dann 2 mit Fillzeichen ('=') auffüllen.
                    //
                    bThis0 = abyteThisBuffer[0];
                    // Masking with 0xff before the shift stops sign extension. Byte 0xFF gives
                    // index 63 instead of a negative index.
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0xff) >> 2]);
                    // The low 2 bits of the first byte become the top of the second character, and
                    // its lower 4 bits stay zero.
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0x03) << 4]);
                    outThisOutputStream.write('=');
                    outThisOutputStream.write('=');
                    blnThisEndingWritten = false;
                    break;

                case 2:
                    //
                    // Nur 2 Bytes ... dann ist das 3. das Fillzeichen.
                    //
                    bThis0 = abyteThisBuffer[0];
                    bThis1 = abyteThisBuffer[1];
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0xff) >> 2]);
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0x03) << 4 | (bThis1 & 0xf0) >> 4]);
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis1 & 0x0f) << 2]);
                    outThisOutputStream.write('=');
                    blnThisEndingWritten = false;
                    break;

                case 3:
                    //
                    // Normalfall ...
                    // Die 3 Bytes auf 4 Bytes zu encoden ...
                    //
                    bThis0 = abyteThisBuffer[0];
                    bThis1 = abyteThisBuffer[1];
                    bThis2 = abyteThisBuffer[2];

                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0xff) >> 2]);
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis0 & 0x03) << 4 | (bThis1 & 0xf0) >> 4]);
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[(bThis1 & 0x0f) << 2 | (bThis2 & 0xc0) >> 6]);
                    outThisOutputStream.write(BASE64_ENCODE_TABLE[bThis2 & 0x3F]);

                    // Only full groups count toward the block length; padded groups never trigger
                    // a line ending.
                    intThisLength += 4;
                    blnThisEndingWritten = false;


                    // Blocklänge erreicht: Blockende schreiben ...
                    if (doesWrap() && intThisLength >= intThisBlockLength) {
                        outThisOutputStream.write(abyteThisBlockEnding);

                        // Und einen neuen Block beginnen.
                        intThisLength = 0;
                        blnThisEndingWritten = true;
                    }
                    break;

                default:
                    throw new RuntimeException("Mehr als 3 Bytes gelesen?!?!");
            }
        }

        // The loop only exits on a negative length, so when wrapping a final ending is appended
        // unless a full block has just ended, even for empty input.
        if (intThisBufferLen < 0 && doesWrap() && !blnThisEndingWritten) {
            // Hinten das Blockende anhängen ...
            outThisOutputStream.write(abyteThisBlockEnding);
        }

        return;
    }


//==================================================================================================================
// Binäres (!!) Decoden ...
//==================================================================================================================

    /** Liest Base64 aus einem Eingangsstream ein, decodet in einen Ausgangsstream. */
    public void decode(final InputStream inpThisInputStream, final OutputStream outThisOutputStream)
            throws IOException {
        //
        // Peek-Puffer halten.
        //
        byte[] abytePeek = new byte[4];
        // This counts the payload characters consumed, and is used only in error messages.
        long lntThisPeekPos = 0;
        //
        // Solange einlesen, bis (halt) zu Ende ...
        //
        for (;;) {
            //
            // Immer möglichst 4 Zeichen peeken ...
            //
            int intThisPeekRead = 0;
            int intThisEndingPos = 0;
            int intThisPeekWrite = 0;
            int intThisInput = 0;

            // Collects up to 4 payload characters. Bytes matching the block ending are skipped and
            // not counted, and the match position restarts for each group.
            while (intThisPeekWrite < 4) {
                intThisInput = inpThisInputStream.read();
                if (intThisInput < 0) {
                    // -1 marks a clean end: input ended before any payload character of a new
                    // group.
                    if (intThisPeekRead == 0) {
                        intThisPeekRead = -1;
                    }
                    break;
                }

                if (doesWrap() && abyteThisBlockEnding.length > intThisEndingPos && intThisInput == abyteThisBlockEnding[intThisEndingPos++]) {
                    // Blockende-Zeichen überspringen, nicht als Nutzzeichen zählen.
                    intThisPeekWrite--;
                }  else {
                    abytePeek[intThisPeekRead++] = (byte)(intThisInput & 0xff);
                }
                intThisPeekWrite++;
            }

            switch (intThisPeekRead) {
                case -1:
                    // Keine Peekbytes hier.
                    return;

                case 0:
                    break;

                case 4:
                    byte b1, b2, b3;

                    // -1 from the table means the character is not in the alphabet. The position
                    // given is the start of the group plus the offset.
                    byte b0 = BASE64_DECODE_TABLE[abytePeek[0] & 0xff];
                    if (b0 == -1) {
                        throw new IOException("Ungüliges Base64-Zeichen @ pos " + lntThisPeekPos + "+1!");
                    }

                    b1 = BASE64_DECODE_TABLE[abytePeek[1] & 0xff];
                    if (b1 == -1) {
                        throw new IOException("Ungüliges Base64-Zeichen @ pos " + lntThisPeekPos + "+2!");
                    }

                    // The first byte is the 6 bits of character 0 followed by the top 2 bits of
                    // character 1.
                    outThisOutputStream.write((byte)(((b0 & 0xff) << 2) | ((b1 & 0x30) >> 4)));

                    // '=' in the third or fourth place ends decoding, and nothing after it is
                    // read.
                    if (abytePeek[2] == '=') {
                        return;
                    }

                    b2 = BASE64_DECODE_TABLE[abytePeek[2] & 0xff];
                    if (b2 == -1) {
                        throw new IOException("Ungüliges Base64-Zeichen @ pos " + lntThisPeekPos + "+3!");
                    }

                    outThisOutputStream.write((byte)(((b1 & 0x0f) << 4) | ((b2 & 0x3c) >> 2)));

                    if (abytePeek[3] == '=') {
                        return;
                    }

                    b3 = BASE64_DECODE_TABLE[abytePeek[3] & 0xff];
                    if (b3 == -1) {
                        throw new IOException("Ungüliges Base64-Zeichen @ pos " + lntThisPeekPos + "+4!");
                    }

                    outThisOutputStream.write((byte)(((b2 & 0x3) << 6) | b3 & 0xff));
                    break;

                // 1 to 3 characters before the end throw an exception, so the payload length
                // without endings must be a multiple of 4.
                default:
                    // Unvollständige 4er-Gruppe ...
                    throw new IOException("Zu kurze Base64-Sequenz (sind " + intThisPeekRead + " bytes)!");
            }

            lntThisPeekPos += intThisPeekRead;
        }
    }

//==================================================================================================================
//   Byte-/String-Konvertierung
//==================================================================================================================

    private byte[] getBytesFor(final String strInput, final String charSetName) {
        //============================================================================
        //   Das ist wichtig, da die Konvertierer-Routinen diese NULL nicht abfangen!
        //============================================================================
        if (strInput == null) {
            return null;
        }
        try {
            //============================================================================
            //   String auf Byte abbilden ...
            //============================================================================
            byte[] baTemp = null;
            // A null charset means the platform default.
            if (charSetName == null) {
                baTemp = strInput.getBytes();
            } else {
                baTemp = strInput.getBytes(charSetName);
            }
            return baTemp;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UnsupportedEncodingException: " + ex.getMessage());
        }
    }


    private String getStringFor(final ByteArrayOutputStream baos, final String charSetName) {
        if (baos == null) {
            return null;
        }
        try {
            //============================================================================
            //   Bytes auf String abbilden ...
            //============================================================================
            final String strTemp;

            if (charSetName == null) {
                strTemp = baos.toString();
            } else {
                strTemp = baos.toString(charSetName);
            }

            return strTemp;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UnsupportedEncodingException: " + ex.getMessage());
        }
    }

    private String getStringFor(final byte[] baTemp, final String charSetName) {
        if (baTemp == null) {
            return null;
        }
        try {
            //============================================================================
            //   Bytes auf String abbilden ...
            //============================================================================
            final String strTemp;

            if (charSetName == null) {
                strTemp = new String(baTemp);
            } else {
                strTemp = new String(baTemp, charSetName);
            }

            return strTemp;
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UnsupportedEncodingException: " + ex.getMessage());
        }
    }
}
