/*
 * Round-trip checks for Base64 and Base32 string coding. Each case encodes a string under a named
 * charset and compares the result with an expected literal. It then decodes that literal and
 * compares the result with the original string. A mismatch throws a RuntimeException, and main
 * catches it, so the first failing case ends the run. A separate helper does the same round trip
 * for a file: it encodes the file to a temporary file, decodes that into a third file, and
 * compares the third file byte by byte with the source.
 */
package de.syverex.hitupros;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Testklasse für Base64- und Base32-Codierung/Decodierung.
 */
public class BaseTests {

  /**
   * Testdurchführung mit diversen Strings.
   */
  public static void main(String[] args) {

    try {

      // -------------------------------------------------------------------------------------
      // Base64-String-Encoding/Decoding - mit UTF-8- und westeuropäischen Sonderzeichen
      testStringBase64(
        "Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
		"UG9seWZvbiB6d2l0c2NoZXJuZCBhw59lbiBNw6R4Y2hlbnMgVsO2Z2VsIFLDvGJlbiwgSm9naHVydCB1bmQgUXVhcms=", "UTF-8");

      // The same text under ISO-8859-1 gives a different Base64 string, because the umlauts and ß
      // take one byte each here but two bytes each in UTF-8.
      testStringBase64(
        "Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
		"UG9seWZvbiB6d2l0c2NoZXJuZCBh32VuIE3keGNoZW5zIFb2Z2VsIFL8YmVuLCBKb2dodXJ0IHVuZCBRdWFyaw==", "ISO-8859-1");

      // Empty input must encode to empty output, with no padding characters.
      testStringBase32(
        "", "", "ISO-8859-1");

      // Base32 turns each 5-byte group into 8 characters and pads a short last group with '='. So
      // 1 byte gives 2 characters plus 6 '=', 2 bytes give 4+4, 3 give 5+3, 4 give 7+1, and 5 give
      // a full 8 with no padding.
      testStringBase32(
        "f", "MY======", "ISO-8859-1");

      testStringBase32(
        "fo", "MZXQ====", "ISO-8859-1");

      testStringBase32(
        "foo", "MZXW6===", "ISO-8859-1");

      testStringBase32(
        "foob", "MZXW6YQ=", "ISO-8859-1");

      testStringBase32(
        "fooba", "MZXW6YTB", "ISO-8859-1");

      // Six bytes are one full group of 8 characters followed by a one-byte group, which gives 2
      // characters plus 6 '='.
      testStringBase32(
        "foobar", "MZXW6YTBOI======", "ISO-8859-1");

      testStringBase32(
        "AB", "IFBA====", "ISO-8859-1");

      testStringBase32(
        "Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
		"KBXWY6LGN5XCA6TXNF2HGY3IMVZG4ZBAMHBZ6ZLOEBG4HJDYMNUGK3TTEBLMHNTHMVWCAUWDXRRGK3RMEBFG6Z3IOVZHIIDVNZSCAULVMFZGW===", "UTF-8");

      testStringBase32(
        "Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
		"KBXWY6LGN5XCA6TXNF2HGY3IMVZG4ZBAMHPWK3RAJXSHQY3IMVXHGICW6ZTWK3BAKL6GEZLOFQQEU33HNB2XE5BAOVXGIICROVQXE2Y=", "ISO-8859-1");

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }


  /**
   * Führt  String-Base64-Codierung und Decodierung durch, gibt Situation aus.
   */
  private static void testStringBase64(String origString, String expectedBase64String, String charsetName) {

    Base64 base64 = new Base64();
    String base64String;
    String decodedString;

    // Codieren...
    base64String = base64.encodeStr(origString, charsetName);
    System.err.println(origString + " [" + charsetName + "]\n" + "   => " + base64String);

    // The encoder is checked before decoding. The decoder is then fed the expected literal rather
    // than this output, so each direction is tested against a known value.
    if (!expectedBase64String.equals(base64String)) {
      throw new RuntimeException("Encodierter Base64-String paßt nicht!");
    }

    // Decodieren...
    decodedString = base64.decodeStr(expectedBase64String, charsetName);
    System.err.println(expectedBase64String + "\n" + "   => " + decodedString + " [" + charsetName + "]");

    if (!origString.equals(decodedString)) {
      throw new RuntimeException("Decodierter String paßt nicht!");
    }

    System.err.println();
  }


  /**
   * Führt  String-Base32-Codierung und Decodierung durch, gibt Situation aus.
   */
  private static void testStringBase32(String origString, String expectedBase32String, String charsetName) {

    Base32 base32 = new Base32();
    String base32String;
    String decodedString;

    // Codieren...
    base32String = base32.encodeStr(origString, charsetName);
    System.err.println(origString + " [" + charsetName + "]\n" + "   => " + base32String);

    if (!expectedBase32String.equals(base32String)) {
      throw new RuntimeException("Encodierter Base32-String paßt nicht!");
    }

    // Decodieren...
    decodedString = base32.decodeStr(expectedBase32String, charsetName);
    System.err.println(expectedBase32String + "\n" + "   => " + decodedString + " [" + charsetName + "]");

    if (!origString.equals(decodedString)) {
      throw new RuntimeException("Decodierter String paßt nicht!");
    }

    System.err.println();
  }


  /**
   * Führt File-Base64-Codierung und Decodierung durch, gibt Situation aus.
   */
  private static void testFileBase64(String srcFilename, String tempFilename, String destFilename) {

    // Byte 10 is the line-feed character, passed to the codec as its only separator byte.
    byte base64LineBreakChar = 10;
    Base64 base64 = new Base64(128, new byte[] { base64LineBreakChar });

    try {

      File       srcFile  = new File(srcFilename);
      File       tempFile = new File(tempFilename);
      File       destFile = new File(destFilename);
      InputStream  in;
      OutputStream out;
      InputStream  in2;
      InputStream  in3;
      int          inInByte;
      int          inOutByte;
      int          cmpBytes;

      System.err.println("Original: \"" + srcFile + "\" (" + srcFile.length() + " bytes)");

      // Codieren...
      in  = new BufferedInputStream (new FileInputStream (srcFile));
      out = new BufferedOutputStream(new FileOutputStream(tempFile));
      base64.encode(in, out);
      in.close ();
      // Closing the buffered output stream writes out any buffered bytes. It must therefore happen
      // before the temporary file's length is printed and before the file is reopened for
      // decoding.
      out.close();

      System.err.println("Wrote \"" + tempFile + "\" (" + tempFile.length() + " bytes) Base64-encoded.");

      // Decodieren...
      in  = new BufferedInputStream (new FileInputStream (tempFile));
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      base64.decode(in, out);
      in.close ();
      out.close();

      System.err.println("Wrote \"" + destFile + "\" (" + destFile.length() + " bytes) Base64-DEcoded.");

      // Vergleichen...
      in2      = new BufferedInputStream(new FileInputStream(srcFile));
      in3      = new BufferedInputStream(new FileInputStream(destFile));
      cmpBytes = 0;
      // Each pass reads one byte from both files. read returns -1 at end of stream, so a shorter
      // file yields -1 against a real byte and fails. When both files end together, both return -1
      // and the loop stops.
      do {

        inInByte  = in2.read();
        inOutByte = in3.read();

        if (inInByte != inOutByte) {
          throw new RuntimeException("Codierte und zurückdecodierte Datei und das Original sind nicht identisch!");
        }

        if (inInByte < 0) {
          break;
        }

        cmpBytes++;

      } while (true);

      // This length check confirms that the count of compared bytes matches the size the file
      // system reports for the source.
      if (srcFile.length() != cmpBytes) {
        throw new RuntimeException("Soweit identisch, aber Länge paßt nicht!");
      }

      System.err.println(cmpBytes + " Bytes verglichen - identisch.");

    } catch (IOException iOException) {
      System.err.println(iOException.toString());
    }

    System.err.println();
  }

}
