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

/***************************************************************************************************
 * <P>
 * Statische Klasse zur Komprimierung und Entkomprimierung von Datenbl&ouml;cken.
 * </P>
 * <P>
 * Es wird  Gebrauch von den Java-eigenen Komprimiermechanismen gemacht, so dass
 * die Methoden zwar keine absoluten Top-Komprimierraten liefern, aber an jeder
 * Java-Plattform geeignet sind, die predigte Plattformunabh&auml;ngigkeit zu
 * gew&auml;hrleisten.
 * </P>
 *
 * @see      Base64
 * @see      CompressStat
 *
 **************************************************************************************************/
public final class Compress {


  /**
   * 16 MB is the limit for the input of pack() and for the output of unpack().
   */
  private static final int BYTEARRAY_LIMIT     = 16*1024*1024;
  private static final int BYTEARRAY_INITSIZE  =  4*1024;
  private static final int BYTEARRAY_READSIZE  =  4*1024;


  /**
   * Komprimiert do_dataUncompressed und liefert den resultierenden komprimierten Bytestream.<br>
   * Mit cs_compressed kann weitere Information &uuml;ber den Komprimiervorgang abgefragt werden, und
   * cs_compressed wird mit einer CRC-Pr&uuml;fsumme bereichert, die per unpack zur Integrit&auml;tspr&uuml;fung
   * herangezogen wird. Dieser cs_compressed ist optional - man kann null &uuml;bergeben.
   *
   * @param  do_dataUncompressed
   *           Komprimierbarer Quell-Bytestream
   * @param  cs_compressed
   *           (Optionales) CompressStat-Objekt
   * @return Komprimierter Bytestream
   * @throws HitException
   *           Wenn der Quelldatenbereich gr&ouml;&szlig;er als 16 MB ist.
   *
   */
  public static byte[] pack(byte[] do_dataUncompressed, CompressStat cs_compressed) throws HitException {

    byte[]                 do_dataPacked        = null;
    ByteArrayOutputStream  stream               = null;
    DeflaterOutputStream   compressingOutStream = null;

    if (do_dataUncompressed == null) {
      return null;
    }

    // Input of exactly 16 MB is still accepted; only larger input is refused.
    if (do_dataUncompressed.length > BYTEARRAY_LIMIT) {
      throw new HitException("Quell-Array ist zu groß " +
                             "(max. " + BYTEARRAY_LIMIT + " Bytes zulässig)!");
    }

    stream               = new ByteArrayOutputStream(BYTEARRAY_INITSIZE);
    compressingOutStream = new DeflaterOutputStream(stream);

    try {
      compressingOutStream.write(do_dataUncompressed);
      // finish() writes the remaining deflate data, so toByteArray() below returns the complete
      // compressed stream.
      compressingOutStream.finish();
      compressingOutStream.flush();
    } catch (IOException ioException) {
      throw new HitException("Komprimieren von " + do_dataUncompressed.length + " Bytes fehlgeschlagen (1): " + ioException.getMessage());
    }

    try {
      do_dataPacked = stream.toByteArray();
    } catch (Exception exception) {
      throw new HitException("Komprimieren von " + do_dataUncompressed.length + " Bytes fehlgeschlagen (2): " + exception.getMessage());
    }

    try {
      compressingOutStream.close();
      compressingOutStream = null;
    } catch (IOException iOException) {}

    if (cs_compressed != null) {
      new CRC32().update(do_dataPacked);
      // The checksum is taken over the compressed bytes, not the original ones, and unpack()
      // checks the same bytes.
      cs_compressed.longCRC         = getChecksum(do_dataPacked);
      cs_compressed.intOriginalSize = do_dataUncompressed.length;
      cs_compressed.intPackedSize   = do_dataPacked.length;
    }

    return do_dataPacked;
  }


  /**
   * Entkomprimiert do_dataPacked und liefert den resultierenden Bytestream.<br>
   * Mit cs_compressed kann weitere Information &uuml;ber den Entkomprimiervorgang abgefragt werden.
   * Die CRC-Pr&uuml;fsumme in cs_compressed (ab Packen) wird zur
   * Integrit&auml;tspr&uuml;fung herangezogen. Dieser cs_compressed ist optional - man kann null &uuml;bergeben.
   * Falls das Ziel-Array zu gro&szlig; w&uuml;rde, wird eine Exception geliefert.
   *
   * @param  do_dataPacked
   *           Komprimierter Quell-Bytestream
   * @param  cs_compressed
   *           (Optionales) CompressStat-Objekt
   * @return Entkomprimierter Bytestream
   * @throws HitException
   *           Wenn der Zieldatenbereich gr&ouml;&szlig;er als 16 MB sein k&ouml;nnte
   *           oder die CRC-Pr&uuml;fsumme nicht pa&szlig;t.
   */
  public static byte[] unpack(byte[] do_dataPacked, CompressStat cs_compressed) throws HitException{

    byte[]                  do_data               = null;
    ByteArrayInputStream    stream                = null;
    InflaterInputStream     inflatingInStream     = null;
    byte[]                  do_asf                = null;
    int                     intPos                = 0;
    int                     len                   = 0;
    boolean                 blnTooBig             = false;

    if (do_dataPacked == null) {
      return null;
    }

    // The checksum is checked before inflating, so changed data is refused without being
    // decompressed.
    if ((cs_compressed != null) && (getChecksum(do_dataPacked) != cs_compressed.longCRC)) {
      throw new HitException("CRC-Prüfsumme " + getLongHex(cs_compressed.longCRC) + " paßt nicht zu den übergebenen komprimierten Daten!");
    }

    stream                = new ByteArrayInputStream(do_dataPacked);
    inflatingInStream     = new InflaterInputStream(stream);
    do_asf                = new byte[BYTEARRAY_READSIZE];

    try {
      do {

        intPos += len;

        // The check runs before every read and allows room for a full 4 KB chunk. Output is
        // therefore refused once it reaches 16 MB minus 4 KB, even if the data would have fit.
        blnTooBig = ((intPos + BYTEARRAY_READSIZE) > BYTEARRAY_LIMIT);
        if (blnTooBig) {
          break;
        }

        if (do_asf.length < (intPos + BYTEARRAY_READSIZE)) {
          // The buffer at least doubles, so there are few copies. Only the intPos bytes filled so
          // far are copied.
          byte[] do_asfNew = new byte[Math.max(do_asf.length << 1, intPos + BYTEARRAY_READSIZE)];
          System.arraycopy(do_asf, 0, do_asfNew, 0, intPos);
          do_asf = do_asfNew;
        }

      } while ((len = inflatingInStream.read(do_asf, intPos, BYTEARRAY_READSIZE)) >= 0);

      inflatingInStream.close();
      inflatingInStream = null;

      if (blnTooBig) {
        throw new HitException("Ziel-Array wird zu groß " +
                               "(max. " + BYTEARRAY_LIMIT + " Bytes zulässig)!");
      }

    } catch (IOException iOException) {
      throw new HitException("Entpacken von " + do_dataPacked.length + " Bytes fehlgeschlagen: " + iOException.getMessage());
    }

    // The result is trimmed to the bytes actually read; the full buffer is returned only when it
    // is already exactly that size.
    if (do_asf.length > intPos) {
      do_data = new byte[intPos];
      System.arraycopy(do_asf, 0, do_data, 0, intPos);
    } else {
      do_data = do_asf;
    }
    do_asf = null;

    if (cs_compressed != null) {
      cs_compressed.intOriginalSize = do_data.length;
      cs_compressed.intPackedSize   = do_dataPacked.length;
    }

    return do_data;
  }


  /**
   * Liefert einen Checksummen-CRC-Wert zu den &uuml;bergebenen Daten.
   * null wird mit -1 quittiert.
   */
  public static long getChecksum(byte[] dataset) {

    // -1 can never be a CRC32 value, because CRC32 values are never negative, so it cannot be
    // mistaken for a real checksum.
    if (dataset == null) {
      return -1;
    }

    CRC32     crc32 = new CRC32();

    crc32.update(dataset);
    dataset = null;

    return crc32.getValue();
  }


  //----------------------------------------------------------------------------T-E-S-T-F-U-N-C-T-I-O-N-S-------------------------------------------------------------------------------
  private static String getLongHex(long longValue) {
    // Zeros are added in front and the last 8 hex digits kept, giving a fixed width: 0xABC becomes
    // "0x00000abc".
    String sstrHex = "00000000" + Long.toHexString(longValue);
    return "0x" + sstrHex.substring(sstrHex.length() - 8);
  }

  /**
   * Liest die angegebene Datei ein und liefert sie komplett als byte-array.
   */
  private static byte[] file2bytearray(String file) throws IOException {

    File              fil = null;
    DataInputStream   dis = null;
    byte[]            raw = null;

    fil = new File(file);
    dis = new DataInputStream(new FileInputStream(fil));
    // The size is read once and cast to int, so a file of 2 GB or more overflows the cast. If the
    // file shrinks, readFully throws EOFException.
    raw = new byte[(int) fil.length()];
    dis.readFully(raw);
    dis.close();
    dis = null;
    return raw;
  }

  private static void compressCycle(byte[] before) throws Exception {
    long         startMilli      = 0;
    CompressStat cs_compressed   = null;
    byte[]       do_dataPacked   = null;
    byte[]       do_dataUnpacked = null;

    startMilli = System.currentTimeMillis();

    cs_compressed = new CompressStat();

    do_dataPacked = pack(before, cs_compressed);

    System.out.println("" +
                       cs_compressed.intOriginalSize + " bytes" +
                       " compressed to " +
                       cs_compressed.intPackedSize + " bytes" +
                       " (" + cs_compressed.getCompressionInPercent() + "%)" +
                       " - CRC: " + getLongHex(cs_compressed.longCRC));

    do_dataUnpacked = unpack(do_dataPacked, cs_compressed);

    System.out.println("" +
                       cs_compressed.intPackedSize + " bytes" +
                       " decompressed to " +
                       cs_compressed.intOriginalSize + " bytes.");

    if (before.length != do_dataUnpacked.length) {
      throw new DataFormatException("Decompression failed" +
                                    " - different sizes" +
                                    " (" + before.length + " != " + do_dataUnpacked.length + ")!");
    }

    for (int cnt = 0; cnt < before.length; cnt++) {
      if (before[cnt] != do_dataUnpacked[cnt]) {
        throw new DataFormatException("Decompression failed" +
                                      " - byte at index " + cnt + " differs" +
                                      " (" + before[cnt] + " != " + do_dataUnpacked[cnt] + ")!");
      }
    }

    startMilli = System.currentTimeMillis() - startMilli;
    System.out.println("Compression, decompression and comparison cycle is ok"+
                       " (" + startMilli + " ms)"+
                       ".");
    System.out.println();
  }

  /**
   * Testfunktion zum Ausprobieren und Testen.
   * Es sind Windows-relevante Dateipfade hartkodiert.
   */
  public static void main (String[] asArguments) {

    try {
      selftest();
    } catch (Exception exception) {
      System.err.println ("Something went wrong: " + exception);
    }
  }

  public static void selftest() throws Exception {

    byte[]       do_dataUncompressed = null;

    System.out.println("Compress String");
    System.out.println("---------------");
    do_dataUncompressed = "Lorem ipsum dolor sit amet, consectetuer sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet.".getBytes("iso-8859-15");
    compressCycle(do_dataUncompressed);
    do_dataUncompressed = null;

    System.out.println("Compress JPEG");
    System.out.println("-------------");
    do_dataUncompressed = file2bytearray("P:\\HIT\\EU Tierpaesse\\Slowakei1.jpg");
    compressCycle(do_dataUncompressed);
    do_dataUncompressed = null;
  }

}
