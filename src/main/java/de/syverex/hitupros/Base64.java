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

/**
 * Basis-Code fuer base64
 */
public class Base64
{

    /**
     * The character order defines the 6-bit value of each symbol: index 0 is 'A' and index 63 is
     * '/'.
     */
    protected static final String BASE64_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    protected static byte[] BASE64_ENCODE_TABLE = null;

    protected static byte[] BASE64_DECODE_TABLE = null;

    private static final String OCTET_CHARSET = null;

    /**
     * Wrapping deaktivieren
     */
    public static final int NO_BLOCKS = 0;

    /**
     * Dies ist eine beliebte Blocklaenge.
     */
    public static final int MAIL_BLOCK_LENGTH = 76;

    /**
     * Dies sind die typischen Bytes, die ich zum Blocktrennen nehme: CRLF.
     */
    public static final byte[] MAIL_BLOCK_ENDING =						new byte[] { 13, 10 };

    /** Laenge der Datenbloecke bis zum Zeilenwechsel */
    private int intThisBlockLength = 0;

    /** Zeichen, die nach den Blocks ausgegeben werden */
    private byte[] abyteThisBlockEnding;

    /**
     * Stellt ein Objekt zu Verfuegung, das die Codier- und Dekodierfunktion von
     * Base64 leistet. Da kein Wrapping (Blockbildung) stattfindet, ist die Wahl
     * des abyteThisBlockEnding egal.
     */
    public Base64()
    {
        this(NO_BLOCKS, null);
    }

    /**
     * Dieser Konstruktor ermoeglicht Base64 mit automatischer Zeilenumbruchswahl
     *
     * @param intThisBlockLengthParam
     *            WICHTIG: Die Blocklaenge MUSS durch 4 zu teilen sein, sonst
     *            fliegt eine IllegalArgumentException!
     * @param abyteThisBlockEndingParam
     *            Die Bytes, die nach jedem Block ausgegeben werden. Fuer
     *            Wrapping sollte mind. 1 Byte angegeben sein.
     */
    public Base64(int intThisBlockLengthParam, byte[] abyteThisBlockEndingParam)
    {
        // Kontollen
        if (intThisBlockLengthParam < 0) throw new IllegalArgumentException(
                "Negative Länge?!");
        // Must be a multiple of 4 because the encoder emits 4 characters per step and checks the
        // line length only after each full quartet.
        if ((intThisBlockLengthParam % 4) != 0)
            throw new IllegalArgumentException("Die Länge eines Base64-Blocks muß durch"
                    + " 4 teilbar sein!");
        if (abyteThisBlockEndingParam == null)
            abyteThisBlockEndingParam = new byte[]{};
        // doesWrap reads the field, which is still 0 at this point, so the check always sees false
        // here.
        if (doesWrap() && (abyteThisBlockEndingParam.length == 0))
            throw new IllegalArgumentException("Es muß mindestens ein Byte als"
                    + " Blockbegrenzer angegeben sein!");

        // Variablen setzen
        intThisBlockLength = intThisBlockLengthParam;
        abyteThisBlockEnding = abyteThisBlockEndingParam;

        // Tabellen nur einmal erzeugen
        if (BASE64_ENCODE_TABLE == null)
        {
            // Encoder erzeugen
            BASE64_ENCODE_TABLE =
                    HitHelpers.getBytesFor(BASE64_CHARS, OCTET_CHARSET);

            // Decoder erzeugen

            BASE64_DECODE_TABLE = new byte[256];
            for (int aktByte = 0; aktByte < BASE64_DECODE_TABLE.length; aktByte++)
            {
                // Characters outside the alphabet, including '=', '\r' and '\n', map to -1.
                BASE64_DECODE_TABLE[aktByte] = (byte)BASE64_CHARS
                        .indexOf((char)aktByte);
            }
        }
    }

    /**
     * Oftmals ist es der Standard, in dem Base64 fuer Emails verwendet wird.
     * Dies wird durch ein Objekt dieses Gebildes sichergestellt!
     */
    public static Base64 forMail()
    {
        return new Base64(MAIL_BLOCK_LENGTH, MAIL_BLOCK_ENDING);
    }

    /**
     * Dieser Helfer uebersetzt einen String in ein Base64-Kuddelmuddel. Der String wird
     * zuerst in Bytes uebersetzt (zum Glueck konnte Java mir diese Arbeit hier
     * abnehmen) und dann dieses Byte-Array in Base64 en- und decodiert.
     *
     * @param str		Der Text, der codiert werden soll.
     * @param charset Zeichensatz des Strings (wegen oben)
     * @return String	Der codierte String in 7-Bit-Ascii (fuer encodieren)
     */
    public String encodeStr(String str, String charset)
    {
        return this.encodeBytes(HitHelpers.getBytesFor(str, charset));
    }

    /**
     * Dekodiert einen Base64-String in einen Text.
     *
     * @param base64str String im Base64
     * @param charset Zeichensatz des Ergebnisses
     * @return der dekodierte Text
     */
    public String decodeStr(String base64str, String charset)
    {
        return HitHelpers.getStringFor(this.decodeBytes(base64str), charset);
    }

    /**
     * @param base64str String im Base64
     * @return ByteArrayInputStream fuer den binaeren Content der decodierten Daten
     */
    public InputStream decodeStrToInputStream(String base64str)
    {
        byte[] abyteData = this.decodeBytes(base64str);
        // The returned stream owns a buffer holding the fully decoded data.
        return new ByteArrayInputStream(abyteData);
    }

    /**
     * Der andere Teil der Schnittstelle zum Base64-Modul: hier koennen
     * Octetts codiert und decodiert werden.
     *
     * @param bytes
     *            zu codierende Octetts
     * @return Base64-String
     */
    public String encodeBytes(byte[] bytes)
    {
        return HitHelpers.getStringFor(this.codecBytes(true, bytes), OCTET_CHARSET);
    }

    /**
     * Dekodiert einen Base64-String in Octetts.
     *
     * @param base64str String im Base64
     * @return die dekodierten Bytes
     */
    public byte[] decodeBytes(String base64str)
    {
        return this.codecBytes(false, HitHelpers.getBytesFor(base64str, OCTET_CHARSET));
    }

    /**
     * Dekodiert einen Base64-String in einen uebergebenen Output-Stream.
     *
     * @param base64str
     *            String im Base64
     * @param baos
     *            Stream, der die dekodierten Daten aufnimmt
     */
    public void decodeBytesToOutputStream(String base64str, ByteArrayOutputStream baos)
    {
        // Output-Stream pruefen
        if (baos == null)
            throw new IllegalArgumentException("Null output stream");

        //
        // Jetzt die Daten lesen & decodieren
        //
        byte[] ladeBySatzString =						HitHelpers.getBytesFor(base64str, OCTET_CHARSET);
        // The string is decoded completely in memory, with no streaming from the source text.
        ByteArrayInputStream bais =						new ByteArrayInputStream(ladeBySatzString);
        try
        {
            this.decode(bais, baos);
        }
        catch (IOException ioex)
        {
            throw new RuntimeException(ioex);
        }
    }

    /**
     * Diese Funktion ist der eigentliche Ver/Entschluesseler von Byte-Arrays
     *
     * @param blnEncode
     *            Ob encodiert oder decodiert werden soll
     * @param abyte
     *            Das zu behadelnde Byte-Array
     * @return Das neue Byte-Array
     */
    private byte[] codecBytes(boolean blnEncode, byte[] abyte)
    {
        // Null oder Nullen oder nulls ?
        if (abyte == null) return null;

        // Octetts an die Streams uebergeben
        ByteArrayInputStream baisInput = new ByteArrayInputStream(abyte);
        // This is only an initial capacity. Example: encoding 3 bytes gives 1+4=5. Line endings
        // can grow the buffer beyond it.
        ByteArrayOutputStream baosOutput =
                new ByteArrayOutputStream(1 + (blnEncode
                        ? (4 * abyte.length)/3	// Beim ENcoden: 4 Bytes je 3
                                                // Bytes noetig
                        : (3 * abyte.length)
                                / 4));	// Beim DEcoden: 3 Bytes je 4
                                        // Bytes noetig
        try
        {
            if (blnEncode)
                this.encode(baisInput, baosOutput);
            else
                this.decode(baisInput, baosOutput);
        }
        catch (IOException ioex)
        {
            throw new RuntimeException(ioex);
        }

        // Gebe Output als Byte-Array zurueck
        return baosOutput.toByteArray();
    }

    /**
     * Liest eine Datei und gibt ihren Inhalt auf Grundlage dieses
     * Base64-Objekts encodiert als String zurueck.
     *
     * @param sourceFileName	der Name der Quelldatei
     * @return	String				die encodierten Daten
     * @throws IOException		falls das Einlesen der Datei gerade froggt
     */
    public String encodeFile(String sourceFileName) throws IOException
    {
        if (sourceFileName == null) return null;

        // Datei oeffnen; ihre Groesse dient als Anfangsgroesse des Puffers
        File srcfile = new File(sourceFileName);

        // The input stream is closed only on success. If encode throws, it stays open.
        InputStream is = new BufferedInputStream(new FileInputStream(srcfile));
        // The file size is used as the initial buffer size. The encoded output grows beyond it as
        // needed.
        ByteArrayOutputStream fileOut =
                new ByteArrayOutputStream((int)srcfile.length());

        // Die Base64-"Datei-Kopieraktion"
        this.encode(is, fileOut);

        // Die codierten Daten in einen String wandeln
        String ret = HitHelpers.getStringFor(fileOut, OCTET_CHARSET);

        // Sauber abmachen
        is.close();
        fileOut.close();

        return ret;
    }

    /**
     * Dekodiert eine Datei auf Grundlage dieses Base64-Objekts.
     *
     * @param destFileName	der Zielname der neuen Datei
     * @param base64text		die zu dekodierenden Daten
     * @return  boolean 		ob das Decodieren und Schreiben gelungen ist
     * @throws IOException		falls das Schreiben der Datei fehlschlaegt
     */
    public boolean decodeFile(String destFileName, String base64text)
            throws IOException
    {
        // Vorbereitung und Konsistenzhuddelei
        if (destFileName == null) return false;
        if (base64text == null) return false;

        //
        // Vorbereitungen beenden, Dekodierschiene legen
        //

        // FileObjekt
        File destFile = new File(destFileName);

        // Encodierte Daten zu einem ByteStream leiten
        byte[] earrayBytes = HitHelpers.getBytesFor(base64text, OCTET_CHARSET);
        // The output file is created or truncated before decoding starts. An invalid input leaves
        // a partial file and the stream unclosed.
        InputStream is = new ByteArrayInputStream(earrayBytes);

        // Schreibe Datei (so wie sie ist!)
        OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(
                destFile));

        // Die Base64-"Datei-Kopieraktion"
        this.decode(is, fileOut);

        // Sauber abmachen
        is.close();
        fileOut.close();

        // Returns false only for null arguments. Failures throw instead.
        return true;
    }

    /**
     * Liefert Wahr, wenn das Base64 in Bloecke umgebrochen wird.
     *
     * @return Ob automatisch Zeilen umgebrochen werden
     */
    public boolean doesWrap()
    {
        // A zero block length means no wrapping, and the line ending is then neither written nor
        // skipped.
        return (intThisBlockLength > 0);
    }

    /**
     * Streamt Octetts in Base64.
     *
     * @param bis		Der Quell-InputStream der Daten
     * @param baos	Der Ziel-OutputStream, in den der Base64.encodierte
     *            		Stream geschrieben wird
     * @see doesWrap	Diese Funktion kapselt die Umbruchslitanei
     */
    public void encode(InputStream bis, OutputStream baos) throws IOException
    {
        // Level 1 Input-Kontrolle
        if (bis == null) throw new IllegalArgumentException("Null input stream?!");
        if (baos == null) throw new IllegalArgumentException("Null output stream?!");

        // Counts the characters on the current line. It is reset after each line ending.
        int int4erBlockLength = 0;
        byte[] abyteNormal = new byte[3];
        while (true)
        {
            // Short reads are continued until 3 bytes are collected or the end of the input is reached.
            int anzGelesen = bis.read(abyteNormal);
            while (anzGelesen > 0 && anzGelesen < 3)
            {
                int anzWeiter = bis.read(abyteNormal, anzGelesen, 3 - anzGelesen);
                if (anzWeiter < 0) break;
                anzGelesen += anzWeiter;
            }
            if (anzGelesen < 0)
            {
                // Am Ende noch einen Blockbegrenzer ausgeben
                if (doesWrap() && (int4erBlockLength > 0))
                    baos.write(abyteThisBlockEnding);
                break;
            }
            switch (anzGelesen)
            {
                case 0:
                    break;

                case 3:
                    byte b1 = abyteNormal[0];
                    byte b2 = abyteNormal[1];
                    byte b3 = abyteNormal[2];

                    // The top 6 bits of b1 come first. The 0xff mask prevents sign extension for
                    // bytes of 0x80 and above.
                    baos.write(BASE64_ENCODE_TABLE[(b1 & 0xff) >> 2]);
                    baos.write(BASE64_ENCODE_TABLE[((b1 & 0x03) << 4)
                            | ((b2 & 0xf0) >> 4)]);
                    baos.write(BASE64_ENCODE_TABLE[((b2 & 0x0f) << 2)
                            | ((b3 & 0xc0) >> 6)]);
                    baos.write(BASE64_ENCODE_TABLE[b3 & 0x3f]);

                    int4erBlockLength += 4;
                    // For example, with a block length of 76, CRLF follows every 19th quartet.
                    if (doesWrap() && (int4erBlockLength >= intThisBlockLength))
                    {
                        baos.write(abyteThisBlockEnding);
                        int4erBlockLength = 0;
                    }
                    break;

                case 2:
                    b1 = abyteNormal[0];
                    b2 = abyteNormal[1];

                    baos.write(BASE64_ENCODE_TABLE[(b1 & 0xff) >> 2]);
                    baos.write(BASE64_ENCODE_TABLE[((b1 & 0x03) << 4)
                            | ((b2 & 0xf0) >> 4)]);
                    baos.write(BASE64_ENCODE_TABLE[((b2 & 0x0f) << 2)]);
                    // One padding character here means 2 input bytes. Padding quartets also
                    // advance int4erBlockLength.
                    baos.write('=');
                    int4erBlockLength += 4;
                    break;

                case 1:
                    b1 = abyteNormal[0];

                    baos.write(BASE64_ENCODE_TABLE[(b1 & 0xff) >> 2]);
                    baos.write(BASE64_ENCODE_TABLE[((b1 & 0x03) << 4)]);
                    baos.write('=');
                    baos.write('=');
                    int4erBlockLength += 4;
                    break;

                default:
                    throw new RuntimeException("Mehr als 3 Bytes gelesen?!?!");
            }
        }

    }

    /**
     * A decoder built without wrapping rejects line breaks.
     */
    public void decode(InputStream bais, OutputStream baos) throws IOException
    {
        // Ein Base64-Block besteht aus 4 Zeichen
        byte[] abyteBase64 = new byte[4];

        long intSeekPos = 0L;
        while (true)
        {
            // Lese so viel, wie nur geht
            int anzGelesen = 0;
            // Position im Blockbegrenzer, mit der das naechste Zeichen verglichen wird
            int intEndingPos = 0;
            // aktGelesen-- compensates for a skipped line-ending byte, so the loop still collects
            // 4 data characters. The line ending is matched byte by byte from its start within
            // each quartet.
            for (int aktGelesen = 0; aktGelesen < 4; aktGelesen++)
            {
                int b = bais.read();

                if (b < 0)	// Ups, EOF, brich die Schleife ab
                {
                    // Oha, kaum ne Ladung rangeholt und dann stop?
                    if (anzGelesen == 0)
                    {
                        // Clean EOF on a group boundary, which includes a trailing line ending.
                        anzGelesen = -1;
                    }
                    break;
                }

                // Uberspringe Zeilenenden
                if (doesWrap()
                        && (abyteThisBlockEnding.length > intEndingPos)
                        && (b == abyteThisBlockEnding[intEndingPos++]))
                {
                    aktGelesen--;
                }
                else
                    // Gelesen!
                    abyteBase64[anzGelesen++] = (byte)(b & 0xff);
            }

            // Abbruchbedingung
            if (anzGelesen < 0) break;

            // Switch der anzGelesenen Zeichen
            switch (anzGelesen)
            {
                case 0:
                    break;

                // Komplette Oct-Sequenz in entsprechende Sequenz umsetzen
                case 4:
                    // b1 supplies 6 bits and b2 its top 2 bits, making the first output byte.
                    byte b1 = BASE64_DECODE_TABLE[abyteBase64[0] & 0xff];
                    if (b1 == -1)
                        throw new IllegalArgumentException(
                                "Ung\u00fcliges Base64-Zeichen @ pos " + intSeekPos
                                        + "+1!");
                    byte b2 = BASE64_DECODE_TABLE[abyteBase64[1] & 0xff];
                    if (b2 == -1)
                        throw new IllegalArgumentException(
                                "Ung\u00fcliges Base64-Zeichen @ pos " + intSeekPos
                                        + "+2!");
                    baos.write((b1 & 0xff) << 2 | (b2 & 0x30) >> 4);

                    // '=' in position 3 means one output byte, and decoding stops. Any later input
                    // is ignored.
                    if (abyteBase64[2] == '=') return;
                    byte b3 = BASE64_DECODE_TABLE[abyteBase64[2] & 0xff];
                    if (b3 == -1)
                        throw new IllegalArgumentException(
                                "Ung\u00fcliges Base64-Zeichen @ pos " + intSeekPos
                                        + "+3!");
                    // 4 bits of b2 and 4 bits of b3 make the second byte.
                    baos.write((b2 & 0x0f) << 4 | (b3 & 0x3c) >> 2);

                    if (abyteBase64[3] == '=') return;
                    byte b4 = BASE64_DECODE_TABLE[abyteBase64[3] & 0xff];
                    if (b4 == -1)
                        throw new IllegalArgumentException(
                                "Ung\u00fcliges Base64-Zeichen @ pos " + intSeekPos
                                        + "+4!");
                    // 2 bits of b3 and 6 bits of b4 make the third byte.
                    baos.write((b3 & 0x03) << 6 | b4 & 0xff);
                    break;

                default:
                    // After line endings are removed, the input must contain a multiple of 4
                    // characters.
                    throw new IllegalArgumentException(
                            "Zu kurze Base64-Sequenz (sind " + anzGelesen + " bytes)!");
            }

            // Seek-Position weiterschalten
            intSeekPos += anzGelesen;
        }
    }
}
