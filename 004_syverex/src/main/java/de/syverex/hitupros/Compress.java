/*
 * Deflates and inflates byte arrays in memory, capped at 0x1000000 bytes in both directions, and
 * computes CRC32 checksums. pack can fill a CompressStat with the CRC of the compressed bytes and
 * both sizes. When unpack is given a status, it first checks that CRC against its input, so a
 * status from pack is meant to travel with the packed data. main checks the round trip of pack,
 * unpack and a byte-by-byte comparison on a text and several files.
 */
package de.syverex.hitupros;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class Compress {

    /**
     * 0xFFFFFF + 1 = 16777216 bytes; pack still accepts an input of exactly that length.
     */
    private static final int BYTEARRAY_LIMIT = (0xFFFFFF + 1);

    /**
     * Initial size of the output stream and the inflate buffer, and the fixed number of bytes each
     * inflate read asks for.
     */
    private static final int BYTEARRAY_INITSIZE = 0x1000;
    private static final int BYTEARRAY_READSIZE = BYTEARRAY_INITSIZE;

    public static byte[] pack(byte[] buti, CompressStat pobjStatus) throws HitException {

        ByteArrayOutputStream obj;
        DeflaterOutputStream dc;
        byte[] bufc = null;
        CRC32 crc32;

        if (buti == null)
            return null;

        if (buti.length > BYTEARRAY_LIMIT)
            throw new HitException("Quell-Array ist zu gro\u00df (max. " + BYTEARRAY_LIMIT + " Bytes zul\u00e4ssig)!");

        obj = new ByteArrayOutputStream(BYTEARRAY_INITSIZE);
        dc = new DeflaterOutputStream(obj);

        try {

            dc.write(buti);
            // finish writes the remaining deflated data; without it toByteArray would return an
            // incomplete stream.
            dc.finish();
            dc.flush();

        } catch (IOException exc) {

            throw new HitException("Komprimieren von " + buti.length + " Bytes fehlgeschlagen (1): " + exc.getMessage());

        }

        try {

            bufc = obj.toByteArray();

        }

        catch (Exception exc) {

            throw new HitException("Komprimieren von " + buti.length + " Bytes fehlgeschlagen (2): " + exc.getMessage());

        }

        try {
            // Closing comes after the bytes are taken, and a failure there is ignored because the
            // result already exists.
            dc.close();
            dc = null;
        } catch (IOException exc) {
        }

        if (pobjStatus != null) {

            crc32 = new CRC32();
            crc32.update(bufc);
            // The stored CRC covers the compressed bytes, which is what unpack checks its input
            // against.
            pobjStatus.longCRC = getChecksum(bufc);
            crc32 = null;

            pobjStatus.intOriginalSize = buti.length;
            pobjStatus.intPackedSize = bufc.length;

        }

        return bufc;

    }

    public static byte[] unpack(byte[] buti, CompressStat pobjStatus) throws HitException {

        ByteArrayInputStream obj;
        InflaterInputStream dc;
        byte[] bufu = null;
        int intRemaining = BYTEARRAY_READSIZE;
        int intPointer = 0;
        int intActual = 0;
        boolean blnHitException = false;
        byte[] bufuAdmin;

        if (buti == null)
            return null;

        // Checked before any inflating: the status must carry the CRC from pack, otherwise the
        // mismatch throws.
        if (pobjStatus != null && getChecksum(buti) != pobjStatus.longCRC)
            throw new HitException("CRC-Pr\u00fcfsumme " + getLongHex(pobjStatus.longCRC) + " pa\u00dft nicht zu den \u00fcbergebenen komprimierten Daten!");

        obj = new ByteArrayInputStream(buti);
        dc = new InflaterInputStream(obj);

        bufuAdmin = new byte[BYTEARRAY_READSIZE];

        try {

            for (;;) {

                // intPointer counts the bytes read so far; intActual is the last read's count, 0
                // on the first pass.
                intPointer += intActual;

                intRemaining = intPointer + BYTEARRAY_READSIZE;
                // The limit test runs before each read, so it fails as soon as the bytes read plus
                // one full read window exceed 16777216.
                if (intRemaining > BYTEARRAY_LIMIT) {

                    blnHitException = true;
                    break;
                }

                // Puffer bei Bedarf vergroessern (mindestens verdoppeln)
                if (bufuAdmin.length < intRemaining) {

                    // Example: after 4096 bytes 8192 are needed and the buffer becomes 8192; after
                    // 8192 bytes 12288 are needed and max(16384, 12288) gives 16384.
                    intRemaining = Math.max(bufuAdmin.length << 1, intRemaining);
                    byte[] bufuHelp = new byte[intRemaining];

                    System.arraycopy(bufuAdmin, 0, bufuHelp, 0, intPointer);
                    bufuAdmin = bufuHelp;
                    bufuHelp = null;

                }

                // A full window always fits at intPointer because the buffer was grown to
                // intPointer + 4096 above; -1 marks the end of the stream.
                intActual = dc.read(bufuAdmin, intPointer, BYTEARRAY_READSIZE);
                if (intActual < 0)
                    break;

            }

            dc.close();
            dc = null;

            if (blnHitException)
                throw new HitException("Ziel-Array wird zu gro\u00df (max. " + BYTEARRAY_LIMIT + " Bytes zul\u00e4ssig)!");

        }

        catch (IOException exc) {

            throw new HitException("Entpacken von " + buti.length + " Bytes fehlgeschlagen: " + exc.getMessage());

        }

        // Trims the working buffer to the bytes actually inflated; an empty stream gives a
        // zero-length array.
        if (bufuAdmin.length > intPointer) {

            bufu = new byte[intPointer];
            System.arraycopy(bufuAdmin, 0, bufu, 0, intPointer);

        } else {
            bufu = bufuAdmin;
        }

        if (pobjStatus != null) {

            // Only the sizes are overwritten, now seen from the unpacked side; longCRC keeps its
            // value.
            pobjStatus.intOriginalSize = bufu.length;
            pobjStatus.intPackedSize = buti.length;

        }

        return bufu;

    }

    public static long getChecksum(byte[] buti) {

        // -1 cannot match a real CRC32 value, which always lies between 0 and 0xFFFFFFFF.
        if (buti == null)
            return -1;

        CRC32 crc32 = new CRC32();
        crc32.update(buti);
        long longCheck = crc32.getValue();

        crc32 = null;
        return longCheck;

    }

    private static String getLongHex(long plongZahl) {

        String strPrefix = "00000000";
        String strThis = Long.toHexString(plongZahl);
        // Pads with eight zeros and keeps the last eight hex digits: 0x1a2b becomes 0x00001a2b.
        return "0x" + (strPrefix + strThis).substring((strPrefix + strThis).length() - 8);

    }

    public static void main(String[] args) {

        try {

            System.out.println("Compress String");
            System.out.println("---------------");
            compressCycle(("Lorem ipsum dolor sit amet, consectetuer sadipscing elitr, sed diam nonumy eirmod " + "tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et " + "accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est " + "Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy " + "eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et " + "accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus " + "est Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam " + "nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero " + "eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus " + "est Lorem ipsum dolor sit amet.").getBytes("iso-8859-15"));
            
            System.out.println("Compress JPEG");
            System.out.println("-------------");
            compressCycle(file2bytearray("P:\\HIT\\EU Tierpaesse\\Slowakei1.jpg"));

            System.out.println("Compress Java");
            System.out.println("-------------");
            compressCycle(file2bytearray("P:\\PROJEKT\\HIT\\HitUpros\\HitPlausiTxt.java"));
            
            System.out.println("Compress DEMOBLOBX_276091330700006.bin");
            System.out.println("-------------");
            compressCycle(file2bytearray("P:\\PROJEKT\\HIT\\Javatest\\tests\\HitBatch\\DEMOBLOBX_276091330700006.bin"));
            
        }

        catch (Exception exc) {

            System.err.println("Something went wrong: " + exc);

        }

    }

    private static byte[] file2bytearray(String pstrFilename) throws IOException {

        File objFile = new File(pstrFilename);
        DataInputStream obj = new DataInputStream(new FileInputStream(objFile));
        // The whole file is read into one array sized from the file length cast to int.
        byte[] buticompressed = new byte[(int)objFile.length()];
        obj.readFully(buticompressed);
        obj.close();
        obj = null;
        objFile = null;

        return buticompressed;

    }

    /**
     * Times a full round trip; the shared CompressStat carries pack's CRC into unpack, which lets
     * the checksum test pass.
     */
    private static void compressCycle(byte[] pbutiUncompressed) throws Exception {

        long longStart = System.currentTimeMillis();

        CompressStat objStat = new CompressStat();

        byte[] bufc = pack(pbutiUncompressed, objStat);
        System.out.println("" + objStat.intOriginalSize + " bytes compressed to " + objStat.intPackedSize + " bytes (" + objStat.getCompressionInPercent() + "%) - CRC: " + getLongHex(objStat.longCRC));

        byte[] bufu = unpack(bufc, objStat);
        System.out.println("" + objStat.intPackedSize + " bytes decompressed to " + objStat.intOriginalSize + " bytes.");

        // Sizes are compared first so the byte loop never indexes past the shorter array.
        if (pbutiUncompressed.length != bufu.length) {

            throw new DataFormatException("Decompression failed - different sizes (" + pbutiUncompressed.length + " != " + bufu.length + ")!");

        } else {

            for (int i = 0; i < pbutiUncompressed.length; i++) {

                if (pbutiUncompressed[i] != bufu[i])
                    throw new DataFormatException("Decompression failed - byte at index " + i + " differs (" + pbutiUncompressed[i] + " != " + bufu[i] + ")!");

            }

        }

        long longEnd = System.currentTimeMillis() - longStart;
        System.out.println("Compression, decompression and comparison cycle is ok (" + longEnd + " ms).");
        System.out.println();

    }

}
