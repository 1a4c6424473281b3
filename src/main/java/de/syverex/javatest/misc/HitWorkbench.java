/*
 * Holds several independent static test routines that each try out one topic and print what they
 * find: StringBuffer capacities for power-of-two sizes, Base64 file round trips with UUID bits,
 * decoding single bytes under several charsets, a Windows-1252 to Windows-1250 conversion, console
 * output through a CP850 stream, and HitXnMatcher searches. Only main is the JVM entry point. The
 * routines share no state, need no call order, and write their results to System.out or
 * System.err.
 */
package de.syverex.javatest.misc;

import de.syverex.hitserver.HitBlobStorage;
import de.syverex.hitupros.Base64;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitXnMatcher;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Just a testing frame to check out subjects temporarily.
 */
public class HitWorkbench {

    public static void main_cap(/*@unused@*/String[] aStrArgs) throws Exception {

        int intI;
        int intLen;

        for (intI = 1; intI <= 32; ++intI) {

            // An int shift uses only the low five bits of the count, so at i=31 the result is
            // negative (Integer.MIN_VALUE) and at i=32 it wraps back to 1.
            intLen = (1 << intI);
            System.out.print("i="); System.out.print(intI);
            System.out.print(", len="); System.out.println(intLen);
            // The requested capacity is printed back on the next line to compare it with what
            // StringBuffer actually reserved; a negative length makes this constructor throw
            // NegativeArraySizeException.
            StringBuffer objSb = new StringBuffer(intLen);
            System.out.print("cap="); System.out.println(objSb.capacity());

        }

    } // main_cap

    public static void main_guuid(/*@unused@*/String[] aStrArgs) throws IOException {

        Base64 objB64 = new Base64();

        String strFilename = "C:\\Tmp\\DEMOBLOBX_276091330700001.bin";
        String strPad = "QUJD";
        objB64.decodeFile(strFilename, strPad);
        String strRet = objB64.encodeFile(strFilename);
        System.err.print("RET="); System.err.print(strRet); System.err.println(";");

        // Each UUID is printed once as text and once as its two signed 64-bit halves, least
        // significant half first.
        UUID objUuid1 = UUID.randomUUID();
        UUID objUuid2 = UUID.randomUUID();
        System.out.println(objUuid1);
        System.out.print(objUuid1.getLeastSignificantBits()); System.out.print('/'); System.out.println(objUuid1.getMostSignificantBits());
        System.out.println(objUuid2.toString());
        System.out.print(objUuid2.getLeastSignificantBits()); System.out.print('/'); System.out.println(objUuid2.getMostSignificantBits());

        String strUbc = "\\\\fileserver.example\\dev\\PROJEKT\\HIT-EchtDaten\\";
        byte[] abytBlob = HitBlobStorage.sabytReadFromFile("xx.XLS", strUbc, 3, null);
        String strUuid = HitBlobStorage.sstrStoreToFile(abytBlob, strUbc, 3, null);
        System.out.println(strUuid);

    } // main_guuid

    public static void main_one(/*@unused@*/String[] aStrArgs) {

        String strSrc = "abcäöüß€~\\";
        byte[] abyt = null;
        String strDst = null;
        try {
            System.out.println(System.getProperty("file.encoding"));
            // A charset name the JVM does not know makes getBytes throw
            // UnsupportedEncodingException, which the catch below prints together with a stack
            // trace.
            abyt = strSrc.getBytes("Cp1252"); // CP-1252
            System.out.print("SRC:<");
            System.out.print(strSrc);
            System.out.print("> Len:");
            System.out.print(strSrc.length());
            System.out.print(" Bytes:");
            System.out.println(abyt.length);

            // Decodes with the platform default charset printed above, not Cp1252, so DST can
            // differ from SRC in both its text and its length.
            strDst = new String(abyt);
            System.out.print("DST:<");
            System.out.print(strDst);
            System.out.print("> Len:");
            System.out.println(strDst.length());

            for (int intI = 0; intI < abyt.length; ++intI) {
                System.out.print(intI);
                System.out.print('=');
                System.out.println(abyt[intI]);
            }

            System.out.println("CHARSETS: default/Cp1252/ISO-8859-1/US-ASCII/UTF-8/char");
            for (int intI = 32; intI < 256; ++intI) {
                byte abytTmp[] = new byte[1];
                // Values 128 to 255 become negative bytes, e.g. 200 becomes -56, but every decoder
                // reads them as the unsigned byte.
                abytTmp[0] = (byte)intI;
                System.out.print(intI);
                System.out.print('=');
                strDst = new String(abytTmp);
                System.out.print(strDst);
                String strCp1252 = new String(abytTmp, "Cp1252"); // CP-1252
                System.out.print(strCp1252);
                String strIso = new String(abytTmp, "ISO-8859-1");
                System.out.print(strIso);
                // A byte above 127 is not valid US-ASCII and cannot stand alone in UTF-8, so these
                // two decodings yield the replacement character for the upper half of the range.
                strDst = new String(abytTmp, "US-ASCII");
                System.out.print(strDst);
                strDst = new String(abytTmp, "UTF-8");
                System.out.print(strDst);
                // A char with the same numeric value as the byte equals the ISO-8859-1 decoding,
                // which maps each byte straight to that code point.
                System.out.print((char)intI);
                System.out.print(';');
                System.out.println(strCp1252.equals(strIso)
                    ? "Cp1252 gleich ISO-8859-1"
                    : "Unterschied");
            }

        } catch (Exception objExc) {
            System.out.print("exception");
            System.out.println(objExc.toString());
            objExc.printStackTrace();
        }

    } // main_one

    /**
     * JAVA-Beispiel zur Codepage-Wandlung
     * (Windows-Codepage 1252 -> Windows-Codepage 1250).
     * 
     * @param aStrArgs  not used
     * @throws Exception
     */
    public static void main_convert(/*@unused@*/String[] aStrArgs) throws Exception {

        String str1 = "ABCäöüßÄÖÜ";

        String strOut = sconvert(str1);
        System.out.println(strOut);

    } // main_convert

    public static String sconvert(String aStrIn) throws UnsupportedEncodingException {

        // The same bytes are reread under the other code page, so any byte whose letter differs
        // between the two pages changes, and a character with no Windows-1252 byte is first turned
        // into the charset's replacement byte.
        return new String(aStrIn.getBytes("Windows-1252"), "Windows-1250");
        
    } // sconvert



    /**
     * Konsolen-Ausgabe von Umlauten
     */
    public static void main_ConsoleOutput(/*@unused@*/String[] aStrArgs) throws Exception {

        // Umlaute geben auf MSDOS/Konsole nicht darstellbare Zeichen aus:
        System.out.println("schönes München");            
            
        // Hilfe: Konsolen-Konfiguration:
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "CP850"));
        // Goes through the autoflushing stream installed just above, so the umlauts reach the
        // console as CP850 bytes.
        System.out.println("schönes München"); // geht

    } // main_ConsoleOutput



    public static void main(String[] aStrArgs) {
        
        String strIn = "abc%Heute-12T+03M-45J%def%Heute6T7MJ%x%Heute8T9M10J%z";

        HitXnMatcher objHitXnMatcher = new HitXnMatcher();
        String[] astrSearch = {"%heute", "t", "m", "j%"};
        char chrInsDel = 0;
        boolean blnFirst = true;
        // The counter is only incremented after blnContainsInt reports a match, so at most 100
        // rounds run; each round passes the matched source text and "XYZ" to sstrTranslate and
        // tests the result again.
        for (
            int intCnt = 0;
            objHitXnMatcher.blnContainsInt(strIn, astrSearch, chrInsDel, blnFirst) && intCnt++ < 100; // to avoid endless loop during tests
            strIn = HitHelpers.sstrTranslate(strIn, objHitXnMatcher.strGetSource(), "XYZ")
        ) {
            objHitXnMatcher.aintGetMatch();
        }
        System.err.println(strIn);

        // Replace environment variable reference
        String strIn1 = "ab<%ENV:USERPROFILE%>xy";
        String astrSearchArray[] = new String[] {"%ENV:", "%"};
        if (objHitXnMatcher.blnContainsString(strIn1, astrSearchArray, '\0', true)) {
            // The first captured match is taken as the environment variable name; a missing
            // variable yields null and nothing is printed.
            String strEnvValue = System.getenv(objHitXnMatcher.astrGetMatch()[0]);
            if (strEnvValue != null) {
                // In a replaceAll replacement string a backslash is an escape character, so
                // turning it into a slash keeps the path's separators from being consumed.
                strEnvValue = strEnvValue.replace('\\', '/');
                String strSubst = objHitXnMatcher.strGetSource();
                // strSubst is used as a regular expression, so every occurrence of the matched
                // source text in strIn1 is replaced.
                String strOut = strIn1.replaceAll(strSubst, strEnvValue);
                System.err.println("<" + strSubst + ">");
                System.err.println("<" + strEnvValue + ">");
                System.err.println(strOut);
            }
        }

    } // main

} // end of class HitWorkbench
