package de.syverex.hitupros;

import de.syverex.hitupros.subst.Substitutor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;

/**
 * Klassenbibliothek für einzelne Dateien
 */
public class HitHelperFile {

    /**
     * These shared SimpleDateFormat instances are not thread-safe.
     */
    private static SimpleDateFormat sobjormatStandardTS = new java.text.SimpleDateFormat("dd.MM.yyyy/HH.mm.ss.SSSSSS");
    private static SimpleDateFormat sobjormatStandardHIT_TS = new java.text.SimpleDateFormat("dd.MM.yyyy.HH.mm.ss.SSSSSS");
    private static SimpleDateFormat sobjormatStandardHIT_DATE = new java.text.SimpleDateFormat("dd.MM.yyyy");
    /**
     * Gives hours, minutes, seconds and a fractional part.
     */
    private static SimpleDateFormat sobjormatStandardHIT_TIME = new java.text.SimpleDateFormat("HH.mm.ss.SSSSSS");

    /**
     * Filename
     */
    public static final int NAME = 1;

    /**
     * TS of file
     */
    public static final int HIT_TS = 2;
    public static final int HIT_DATE = 3;
    public static final int HIT_TIME = 4;

    /**
     * SIZE
     */
    public static final int SIZE = 5;

    /**
     * Content encoded as Base64
     */
    public static final int CONTENT = 6;

    /**
     * MD5 of Content
     */
    public static final int MD5 = 7;

    /**
     * Replacement for further substitution
     */
    public static final int SUBST_FOR = 8;

    /**
     * No getter uses this constant.
     */
    public static final int GUID_FOR = 9;


    /**
     * Interne Filename-Speicherung
     */
    private String strThisFilename;

    /**
     * Interne File-Speicherung
     */
    private File objThisFile;


    /**
     * HitHelperFile-Konstruktor 1
     *
     * @param   strLFilename   Name der File
     */
    public HitHelperFile(String strLFilename) {
        strThisFilename = strLFilename;
        objThisFile = new File(strLFilename);
    }


    /**
     * Liefert den Namen
     *
     * @return  Name der File
     *
     */
    public String strGetNAME() {
        // Returns only the last path element, not the full path given to the constructor.
        return objThisFile.getName();
    }


    /**
     * Liefert den TS
     *
     * @return  TS der File
     *
     */
    public String strGetTS() {
        // lastModified gives 0 for a missing file, so the epoch is formatted instead of raising an
        // error.
        return sobjormatStandardTS.format(HitSimpleDTS.sobjUtilDate(objThisFile.lastModified()));
    }


    /**
     * Liefert den TS
     *
     * @return  TS der File
     *
     */
    public String strGetHIT_TS() {
        return sobjormatStandardHIT_TS.format(HitSimpleDTS.sobjUtilDate(objThisFile.lastModified()));
    }


    /**
     * Liefert das Datum
     *
     * @return  Datum der File
     *
     */
    public String strGetHIT_Date() {
        return sobjormatStandardHIT_DATE.format(HitSimpleDTS.sobjUtilDate(objThisFile.lastModified()));
    }


    /**
     * Liefert die Zeit
     *
     * @return  Zeit der File
     *
     */
    public String strGetHIT_Time() {
        return sobjormatStandardHIT_TIME.format(HitSimpleDTS.sobjUtilDate(objThisFile.lastModified()));
    }

    /**
     * Liefert die Size
     *
     * @return  Size der File
     *
     */
    public long lngGetSIZE() {
        // A missing file gives length 0.
        return objThisFile.length();
    }


    /**
     * Liefert Content als Base64
     *
     * @return  Inhalt der File als Base64
     *
     */
    public String strGetCONTENT() {
        Base64 objLBase64 = new Base64();

        try {
            return objLBase64.encodeFile(strThisFilename);
        }
        catch (IOException excError) {
            // Read errors give null, not an exception.
            return null;
        }
    }

    /**
     * Liefert MD5 Checksum
     *
     * @return  MD5 Checksum der File
     *
     */
    public String strGetMD5() {
        String strLReturn;

        try {
            // Reads the whole file into memory before hashing it.
            byte[] data = Files.readAllBytes(Paths.get(strThisFilename));

            strLReturn = HitHelpers.sbytesToHexString(MessageDigest.getInstance("MD5").digest(data));
        }
        catch (Exception excError) {
            // Any failure, I/O or missing algorithm, gives null.
            strLReturn = null;
        }

        return strLReturn;
    }


    /**
     * Liefert die Ersetzung des Dateinamens für nachfolgende Substitution
     *
     * @param   objLSubstitutor  Klasse, die nachherige Substitution vornehmen wird
     * @return  Ersetzung des Dateinamens; <code>null</code> ohne Substitutor
     *
     */
    public String strGetSubstFor(Substitutor objLSubstitutor) {
        // A null substitutor gives null.
        return (objLSubstitutor == null ? null : objLSubstitutor.getReplacement(strThisFilename));
    }
}
