/*
 * Manual round-trip test of Base64, run from main. The string cases compare encodeStr output with
 * fixed expected text and then decode that text back. The file cases encode with 128-character
 * blocks, decode the result and compare it byte by byte with the original. A last step decodes a
 * short string into a file and prints its re-encoding. The first RuntimeException ends main
 * through its catch.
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

public class Base64Test {

    public static void main(String[] myArgs) {
        try {

            testString("Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
                       "UG9seWZvbiB6d2l0c2NoZXJuZCBhw59lbiBNw6R4Y2hlbnMgVsO2Z2VsIFLDvGJlbiwgSm9naHVydCB1bmQgUXVhcms=",
                       "UTF-8");

            // Same sentence in ISO-8859-1, where ß and the umlauts take one byte each instead of
            // two in UTF-8, so the expected Base64 differs and is shorter.
            testString("Polyfon zwitschernd aßen Mäxchens Vögel Rüben, Joghurt und Quark",
                       "UG9seWZvbiB6d2l0c2NoZXJuZCBh32VuIE3keGNoZW5zIFb2Z2VsIFL8YmVuLCBKb2dodXJ0IHVuZCBRdWFyaw==",
                       "ISO-8859-1");

            // If a file cannot be opened, testFile prints the IOException and returns, so main
            // carries on with the next case.
            testFile("P:\\PROJEKT\\HIT\\HitUpros\\HitPlausiTxt.java",
                     "C:\\home\\HitUpros_HitPlausiTxt.java.base64",
                     "C:\\home\\HitUpros_HitPlausiTxt.java.base64.java");

            testFile("P:\\PROJEKT\\HIT\\HitJARs\\HitCom.jar",
                     "C:\\home\\HitCom.jar.base64",
                     "C:\\home\\HitCom.jar.base64.jar");


            //-------------------------------------
            // Datei schreiben und wieder encodieren
            //-------------------------------------
            Base64 objThis = new Base64();
            // Uses a non-wrapping encoder: decodeFile writes the decoded bytes, encodeFile reads
            // them back, and the text printed between "RET=" and ";" can be compared with the
            // input.
            objThis.decodeFile("C:\\home\\DEMOBLOBX_276091330700001.bin", "QUJD");
            String strThis = objThis.encodeFile("C:\\home\\DEMOBLOBX_276091330700001.bin");
            System.err.print("RET=");
            System.err.print(strThis);
            System.err.println(";");

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    
    //
    // Test nur ein String vor und zurück zu encoden ...
    //

    private static void testString(String myInput, String myBase64, String charSetName) {
        // Ohne Blockumbruch
        Base64 objThis = new Base64();
        // The encoder does not wrap, so encode appends no block ending and the output can equal
        // the expected string exactly.
        String myStrBytes = objThis.encodeStr(myInput, charSetName);
        System.err.println(myInput +  "\n   => " + myStrBytes);
        if (!myBase64.equals(myStrBytes)) {
            throw new RuntimeException("Encodierter Base64-String paßt nicht!");
        }
        // Decodes the expected text, not the freshly encoded one, which checks the decoder
        // independently of the encoder.
        String myRetOuput = objThis.decodeStr(myBase64, charSetName);
        System.err.println(myBase64 + "\n   => " + myRetOuput);
        if (!myInput.equals(myRetOuput)) {
            throw new RuntimeException("Decodierter String paßt nicht!");
        }
        System.err.println();
    }


    //
    // Test: Datei mit Blocklänge 128 encoden, wieder decoden und mit dem Original vergleichen ...
    //
    private static void testFile(String myInputFile, String myOutputFile, String myRetOutputFile) {
        // Blockende nur '\n'
        Base64 objThis = new Base64(128, new byte[]{ (byte) '\n' });
        // A block length of 128 passes the constructor's multiple-of-4 check. Each full block
        // holds 96 input bytes and is followed by '\n', and encode adds a final '\n' unless a
        // block has just closed; decode skips these bytes.
        try {
            File inpFile     = new File(myInputFile);
            File outFile     = new File(myOutputFile);
            File outFileBack = new File(myRetOutputFile);


            // Base64 aus Datei erzeugen
            System.err.println("Original: \"" + inpFile + "\" (" + inpFile.length() + " bytes)");
            InputStream  inpStructFile = new BufferedInputStream(new FileInputStream(inpFile));
            OutputStream outStructFile = new BufferedOutputStream(new FileOutputStream(outFile));
            objThis.encode(inpStructFile, outStructFile);

            inpStructFile.close();
            outStructFile.close();
            System.err.println("Wrote \"" + outFile + "\" (" + outFile.length() + " bytes) Base64-encoded.");

            // Daten wieder mit Decoder machen ...
            inpStructFile = new BufferedInputStream(new FileInputStream(outFile));
            outStructFile = new BufferedOutputStream(new FileOutputStream(outFileBack));
            objThis.decode(inpStructFile, outStructFile);

            inpStructFile.close();
            outStructFile.close();
            System.err.println("Wrote \"" + outFileBack + "\" (" + outFileBack.length() + " bytes) Base64-DEcoded.");

            // Vergleich der Daten ...
            InputStream  fis1 = new BufferedInputStream(new FileInputStream(inpFile));
            InputStream  fis2 = new BufferedInputStream(new FileInputStream(outFileBack));
            int intByte, intBytesRead = 0;
            // Reads both files in step; a differing byte, or one file ending earlier (-1 against a
            // byte), throws. The loop stops when both return -1, and the count is then checked
            // against the original length.
            for (;;) {
                intByte = fis1.read();
                if (intByte != fis2.read()) {
                    throw new RuntimeException("Codierte und zurückdecodierte Datei und das Original sind nicht identisch!");
                }
                if (intByte < 0) {
                    break;
                }
                intBytesRead++;
            }
            if (inpFile.length() != intBytesRead) {
                throw new RuntimeException("Soweit identisch, aber Länge paßt nicht!");
            }
            System.err.println(intBytesRead + " Bytes verglichen - identisch.");
        } catch (IOException ex) {
            System.err.println(ex.toString());
        }
        System.err.println();
    }
}
