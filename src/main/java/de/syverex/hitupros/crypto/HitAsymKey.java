package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitHelpers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Diese Klasse beschreibt die Schnittstelle(n) aller asymmetrischen Schlüssel.
 * Die konkrete Implementierung stellt unterschiedliche Subklassen bereit.
 */
abstract public class HitAsymKey extends HitCryptoKey {

    /** Kennzeichnet öffentliche Schlüssel. */
    protected static final boolean I_AM_A_PUBKEY = true;
    /** Kennzeichnet private Schlüssel. */
    protected static final boolean I_AM_A_PRIVKEY = false;

    /** Flag für die aktuelle Instanz; bestimmt ob privat, oder öffentlich. */
    private boolean boolThisIsPublic = false;

    /** Modulus des RSA-Schlüssels. */
    protected BigInteger n;

    /** Exponent des RSA-Schlüssels. */
    protected BigInteger e;

    /**
     * Internen Zustand der Instanz so setzen dass diese als öffentlich oder
     * privat gekennzeichnet wird.
     *
     * @param boolPublic true = öffentlich, false = privat
     */
    protected HitAsymKey(final boolean boolPublic) {
        // The flag is fixed here once and is not changed by any later decode or file read.
        boolThisIsPublic = boolPublic;
    }

    /**
     * HitCryptoKey-Constructor wenn das Binary aus einem HexString
     * entschlüsselt werden soll. Die Objekt-Instanz wird im Anschluss als
     * öffentlich oder privat gekennzeichnet.
     *
     * @param boolPublic true = öffentlich, false = privat
     * @param strHexEncoded Binär-Inhalt hexadezimal kodiert
     */
    protected HitAsymKey(final boolean boolPublic, final String strHexEncoded) {
        this(boolPublic);
        // Unlike the byte[] constructor, this one declares no HitCryptoException; hexDecode
        // failures surface as whatever hexDecode throws.
        decodeHitKey(CryptoHelpers.hexDecode(strHexEncoded));
    }

    /**
     * HitCryptoKey-Constructor wenn das Binary im Schlüsselformat
     * vorliegt. Die Objekt-Instanz wird im Anschluss als öffentlich oder
     * privat gekennzeichnet.
     *
     * @param boolPublic true = öffentlich, false = privat
     * @param arrBinaryKey Binär-Inhalt
     * @throws HitCryptoException im Falle eines decode-Fehlers
     */
    protected HitAsymKey(final boolean boolPublic, final byte[] arrBinaryKey)
            throws HitCryptoException {
        this(boolPublic);
        decodeHitKey(arrBinaryKey);
    }

    /**
     * HitAsymKey-Constructor für den dateibasierenden Zugriff. Die
     * Objekt-Instanz wird im Anschluss als öffentlich oder privat
     * gekennzeichnet.
     *
     * @param boolPublic true = öffentlich, false = privat
     * @param objFile Datei aus der der Schlüssel gelesen werden soll
     * @throws IOException im Falle von Dateizugriffsfehlern
     * @throws HitCryptoException im Falle eines decode-Fehlers
     */
    protected HitAsymKey(final boolean boolPublic, final File objFile)
            throws IOException, HitCryptoException {
        this(boolPublic);
        readFrom(objFile);
    }

    /**
     * HitAsymKey-Constructor für den dateibasierenden Zugriff. Hierbei wird
     * speziell das Format der Datei in der der Schlüssel(paar) gespeichert ist
     * festgelegt. Die Objekt-Instanz wird im Anschluss als öffentlich oder
     * privat gekennzeichnet.
     *
     * @param boolPublic true = öffentlich, false = privat
     * @param objFile Datei aus der der Schlüssel gelesen werden soll
     * @param nFileFormat Gibt an welches Format erwartet wird.
     * @throws IOException im Falle von Dateizugriffsfehlern
     * @throws HitCryptoException im Falle eines decode-Fehlers
     */
    protected HitAsymKey(final boolean boolPublic, final File objFile, final int nFileFormat)
            throws IOException, HitCryptoException {
        this(boolPublic);
        readFrom(objFile, nFileFormat);
    }

    /**
     * Berechnet die Blockgröße anhand des Modulus.
     *
     * @param n Modulus des RSA-Schlüssels
     * @return Maximale Blockgröße in Bytes
     */
    public static int getBlocksizeFromModulus(final BigInteger n) {
        // toByteArray() is two's-complement and for a positive modulus whose top bit is set it
        // carries a leading zero sign byte, so for a 2048-bit modulus it returns 257 bytes and the
        // block size becomes 256. For a modulus whose bit length is not a multiple of 8, e.g. 2047
        // bits, it returns 256 bytes and the result is 255, one byte shorter than the modulus, so
        // any block value stays below n.
        return n.toByteArray().length - 1;
    }

    /**
     * getInstanceFor(...) liest einen asymmetrischen Schlüssel aus dem
     * Hexstring. Dabei wird geprüft ob es ein öffentlicher oder privater
     * Schlüssel ist und das Objekt der entsprechenden Klasse ausgeliefert.
     *
     * @param strHexEncoded Hexstring aus dem der Schlüssel gelesen werden soll
     * @return Neues Schlüssel-Objekt
     * @throws IllegalArgumentException wenn der Hexstring keinen gültigen Schlüssel enthält
     */
    public static HitAsymKey getInstanceFor(final String strHexEncoded) {
        final byte[] arrKeyBinary = CryptoHelpers.hexDecode(strHexEncoded);
        // Public is checked before private, so a binary that satisfies both tests is returned as
        // HitAsymPubKey.
        if (HitAsymPubKey.isPublicKey(arrKeyBinary)) {
            return new HitAsymPubKey(arrKeyBinary);
        }
        if (HitAsymPrivKey.isPrivateKey(arrKeyBinary)) {
            return new HitAsymPrivKey(arrKeyBinary);
        }
        // Reached when the hex decodes to a binary that neither key type recognises; an invalid
        // hex string itself fails inside hexDecode before these checks.
        throw new IllegalArgumentException("Ungültiger HitAsymKey im Hexstring");
    }

    /**
     * getInstanceFor(...) liest einen asymmetrischen Schlüssel aus der
     * übergebenen Datei (im erkannten Format). Dabei wird geprüft ob es sich
     * um einen öffentlichen oder privaten Schlüssel handelt. Im Anschluss wird
     * das Objekt der entsprechenden Klasse ausgeliefert.
     *
     * @param fileKey Datei aus der der Schlüssel gelesen werden soll
     * @return Neues Schlüssel-Objekt
     * @throws IllegalArgumentException wenn die Datei keinen gültigen Schlüssel enthält
     */
    public static HitAsymKey getInstanceFor(final File fileKey) {
        if (fileKey == null) {
            throw new IllegalArgumentException("Null Dateipfad?!");
        }
        HitAsymKey objKey = null;
        Throwable objLastError = null;
        try {
            // Any Throwable is caught here, including errors from the decoder, so a malformed file
            // never escapes as anything but the IllegalArgumentException below.
            objKey = new HitAsymPrivKey(fileKey);
            objLastError = null;
        } catch (final Throwable t) {
            objLastError = t;
        }
        // The private key is tried first because a file is accepted by at most one of the two
        // readers in the expected case; swapping the order would change which class is returned if
        // a file ever decoded as both.
        if (objLastError != null) // Private entpacken hat nicht geklappt, dann versuchen wir die Datei als Public zu lesen:
        {
            try {
                objKey = new HitAsymPubKey(fileKey);
                objLastError = null;
            } catch (final Throwable t) {
                objLastError = t;
            }
        }
        // Wenn wir nach wie vor einen Fehler haben, dann lesen wir nach wie vor erfolglos:
        if (objLastError != null) {
            // Only the error of the last attempt (the public-key read) is kept as cause; the error
            // from the private-key read is discarded.
            throw new IllegalArgumentException("Ungültiger HitAsymKey in '" + fileKey.getAbsolutePath() + "'", objLastError);
        }
        return objKey;
    }

    /**
     * getAlgorithm() liefert den Algorithmus (i.e. RSA)  der auch vom
     * java.security.KeyFactory erwartet wird.
     *
     * @return String("RSA")
     */
    @Override
    public String getAlgorithm() {
        return "RSA";
    }

    /**
     * Flag zur Unterscheidung von öffentlicher/privater Instanz.
     *
     * @return true = public key, false = private key.
     */
    public boolean isPublicKey() {
        return boolThisIsPublic;
    }

    /**
     * getEncoded() liefert den HitKey-kodierten Schlüssel.
     *
     * @return Binary-Daten
     */
    @Override
    public byte[] getEncoded() {
        return encodeHitKey();
    }

    /**
     * Hier muss der Schlüssel in seine binäre Repräsentation gewandelt werden.
     *
     * @return Binäre Repräsentation des asymmetrischen Schlüssels.
     */
    abstract protected byte[] encodeHitKey();

    /**
     * Hier muss die Binärrepräsentation eingelesen und in einen
     * asymmetrischen Schlüssel (i.e. Modulus und Exponent) umgerechnet werden.
     *
     * @param arrBinaryKey Binäre Repräsentation des asymmetrischen Schlüssels.
     * @throws HitCryptoException im Fehlerfall
     */
    abstract protected void decodeHitKey(final byte[] arrBinaryKey)
            throws HitCryptoException;

    /**
     * getModulus() liefert den Modulus als BigInteger.
     *
     * @return n des RSA-Schlüssels
     */
    public BigInteger getModulus() {
        return n;
    }

    /**
     * getExponent() liefert den Exponent als BigInteger.
     *
     * @return e/d des Schlüssels
     */
    abstract public BigInteger getExponent();

    /**
     * Länge des Schlüssels in Bit.
     *
     * @return Anzahl Bits des Schlüssels.
     */
    @Override
    public int getKeySize() {
        // Bit length of the modulus, e.g. 4096 for the key made in the self-test; the block size
        // in bytes is derived separately and is smaller.
        return n.bitLength();
    }

    /**
     * getBlockSize() liefert die für den Modulus maximale Blockgröße (in
     * Bytes), die sich pro Verschlüsselungsvorgang ergibt.
     *
     * @return BlockSize für den Modulus.
     */
    public int getBlockSize() {
        return getBlocksizeFromModulus(n);
    }

    /**
     * Textdarstellung des Schlüssels.
     *
     * @return Schlüssel als Text
     */
    @Override
    abstract public String toString();
    /** Meldung der letzten erfolgreichen Dateioperation. */
    private String strThisFileMessage = null;

    /**
     * getFileMessage() liefert einen Text mit, der die letze Dateioperation
     * beschreibt.
     *
     * @return Status der letzten Datei-Operation
     */
    public String getFileMessage() {
        return getFileMessage(false);
    }

    /**
     * With boolClearBefore the message is returned and reset in one call, so a later call returns
     * null until the next successful file operation.
     */
    public String getFileMessage(final boolean boolClearBefore) {
        final String strMyFileMessage = strThisFileMessage;
        if (boolClearBefore) {
            setFileMessage(null);
        }
        return strMyFileMessage;
    }

    private void setFileMessage(final String strMessage) {
        strThisFileMessage = strMessage;
    }

    /**
     * Einlesen des Objekts aus einer Datei im erkannten Format (PEM oder HexString)
     *
     * @param objFile Datei
     * @throws IOException im Falle von Lesefehlern
     */
    @Override
    protected void readFrom(final File objFile)
            throws IOException {
        readFrom(objFile, 0);
    }

    /**
     * Einlesen des Objekts aus einer Datei im angegebenen Format
     *
     * @param objFile Datei
     * @param nFileFormat 0 = unbekannt (PEM, dann HexString), 1 = HexString, 2 = PEM
     * @throws IOException im Falle von Lesefehlern
     */
    protected void readFrom(final File objFile, final int nFileFormat)
            throws IOException {
        if (objFile == null) {
            throw new FileNotFoundException("Null file path?!");
        }
        Throwable objLastError = null;
        // An unlisted format value matches no case, leaves objLastError null and returns without
        // reading anything or raising an error, so the key stays as it was.
        switch (nFileFormat) {
            case 1:
                try {
                    readHexstring(objFile);
                    objLastError = null;
                } catch (final Throwable t) {
                    objLastError = t;
                }
                break;
            case 2:
                try {
                    readPEM(objFile);
                    objLastError = null;
                } catch (final Throwable t) {
                    objLastError = t;
                }
                break;
            // Format 0 tries PEM first and falls back to hex; readHexstring rejects files starting
            // with a PEM header, so a damaged PEM file does not get silently misread as hex.
            case 0:
                try {
                    readPEM(objFile);
                    objLastError = null;
                } catch (final Throwable t) {
                    objLastError = t;
                }
                if (objLastError != null) {
                    try {
                        readHexstring(objFile);
                        objLastError = null;
                    } catch (final Throwable t) {
                        objLastError = t;
                    }
                }
                break;
        } // switch(nFileFormat)
        // Wenn wir nach wie vor einen Fehler haben, dann lesen wir nach wie vor erfolglos:
        if (objLastError != null) {
            // The existence check happens only after reading failed, so a missing file is reported
            // as FileNotFoundException rather than a generic format error.
            if (!objFile.exists()) {
                throw new FileNotFoundException("Die Datei '" + objFile.getAbsolutePath() + "' existiert nicht?!");
            }
            throw new IOException("Schlüssel in Datei '" + objFile.getAbsolutePath() + "' nicht lesbar/falsches Format?! [" + getFileFormatFor(nFileFormat) + "]", objLastError);
        }
    }

    /**
     * Schreiben des Schlüssels in Datei im Standard-Format (i.e. HexString)
     *
     * @param objFile Datei
     * @throws IOException im Falle von Dateizugriffsfehlern
     */
    @Override
    protected void writeTo(final File objFile)
            throws IOException {
        writeTo(objFile, 1);
    }

    /**
     * Schreiben des Schlüssel in Datei im übergebenen Format (i.e. HexString
     * oder PEM)
     *
     * @param objFile Datei
     * @param nFileFormat Format in dem der Schlüssel auf Datenträger geschrieben wird.
     * @throws IOException im Falle von Dateizugriffsfehlern
     */
    public void writeTo(final File objFile, final int nFileFormat)
            throws IOException {
        if (objFile == null) {
            throw new FileNotFoundException("Null file path?!");
        }
        Throwable objLastError = null;
        switch (nFileFormat) {
            // Format 0 (unknown) is written as hex, the default format; any other unlisted value
            // writes nothing and reports no error.
            case 0:
            case 1:
                try {
                    writeAsHex(objFile);
                    objLastError = null;
                } catch (final Throwable t) {
                    objLastError = t;
                }
                break;
            case 2:
                try {
                    writeAsPEM(objFile);
                    objLastError = null;
                } catch (final Throwable t) {
                    objLastError = t;
                }
                break;
            default:
                break;
        }
        // Wenn wir nach wie vor einen Fehler haben, dann schreiben wir erfolglos:
        if (objLastError != null) {
            throw new IOException("Schlüssel konnte nicht in Datei '" + objFile.getAbsolutePath() + "' geschrieben werden?! [" + getFileFormatFor(nFileFormat) + "]", objLastError);
        }
    }

    /**
     * Liest eine Hexstring-Datei ein und reinitialisiert das Objekt
     *
     * @param objFile Datei
     * @throws IOException im Falle von Lesefehlern
     */
    private void readHexstring(final File objFile)
            throws IOException {
        // The message is cleared first so that after a failure getFileMessage() does not report an
        // earlier success.
        setFileMessage(null);
        if (objFile == null) {
            throw new IllegalArgumentException("Null file path?!");
        }
        // Eingabedatei öffnen:
        final BufferedReader objReader = new BufferedReader(new InputStreamReader(new FileInputStream(objFile)));

        String strLine = null;
        try {
            // Skips leading blank lines and lines starting with "#" or ";"; the first other line
            // is taken as the whole hex key, so the key must fit on one line and anything after it
            // is ignored.
            for (boolean bFirstLine = true; (strLine = objReader.readLine()) != null;) {
                strLine = strLine.trim();
                if ((strLine.length() == 0) || strLine.startsWith("#") || strLine.startsWith(";")) {
                    // After any skipped line bFirstLine is false, so a PEM header following a
                    // comment or blank line is no longer recognised and is passed to hexDecode
                    // instead.
                    bFirstLine = false;
                } else if (bFirstLine && (strLine.startsWith("-----BEGIN "))) // Das ist eindeutig ein PEM-File
                {
                    throw new IOException("Anderes Dateiformat erkannt");
                } else {
                    break;
                }
            }
        } finally {
            objReader.close();
        }
        // strLine is null only when the file ended without a non-comment line, including an empty
        // file.
        if (strLine == null) {
            throw new IOException("Keine Schlüsseldaten in Datei gefunden");
        }
        decodeHitKey(CryptoHelpers.hexDecode(strLine));
        setFileMessage((isPublicKey() ? "Öffentlicher" : "Privater") + " Schlüssel erfolgreich aus " + objFile + " gelesen (Hexstring-Format)");

    } // readHexstring(...)

    /**
     * Liest eine PEM-Datei ein und reinitialisiert das Objekt.
     *
     * @param objFile Datei
     * @throws IOException im Falle von Lesefehlern
     */
    private void readPEM(final File objFile)
            throws IOException {
        setFileMessage(null);
        if (objFile == null) {
            throw new IllegalArgumentException("Null file path?!");
        }
        final PEMFile objPEMFile = new PEMFile(objFile);
        final PEMStructure objPEM = objPEMFile.read().getPEM();
        // Exactly one PEM entry is required; a file holding both private and public key is
        // rejected, which the self-test relies on.
        if (objPEM.size() != 1) {
            throw new IOException("Keine oder zuviele Daten in PEM-Datei?!");
        }
        decodeHitKey(objPEM.getFirstContent().getData());
        setFileMessage((isPublicKey() ? "Öffentlicher" : "Privater") + " Schlüssel erfolgreich aus " + objFile + " gelesen (PEM-Format)");
    } // readPEM(...)

    /**
     * Erstellt einen HexString-String der Instanz.
     *
     * @return Hex-kodierter Schlüssel
     */
    public String toHexstring() {
        return CryptoHelpers.hexEncode(encodeHitKey());
    }

    /**
     * writeAsHex(...) Methode schreibt das Objekt in ein HexString-File.
     *
     * @param objFile Datei in die der Schlüssel geschrieben werden soll
     * @throws IOException im Falle von I/O-Problemen
     */
    protected void writeAsHex(final File objFile)
            throws IOException {
        setFileMessage(null);
        // A null file is silently ignored here, unlike in writeTo, which rejects null before
        // calling this.
        if (objFile == null) {
            return;
        }
        // The file is overwritten (append false); US-ASCII is sufficient since only hex digits and
        // CRLF are written.
        final BufferedWriter objWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(objFile, false), StandardCharsets.US_ASCII));
        objWriter.write(toHexstring());
        objWriter.write("\r\n");
        objWriter.flush();
        // close() is not in a finally block, so if write fails the stream stays open until it is
        // collected.
        objWriter.close();
        setFileMessage((isPublicKey() ? "Öffentlicher" : "Privater") + " Schlüssel erfolgreich nach " + objFile + " geschrieben (Hexstring-Format)");
    } // writeAsHex(...)

    /**
     * Erstellt einen PEM-String der Instanz.
     *
     * @return PEM-kodierter privater oder öffentlicher Schlüssel
     */
    public String toPEMstring() {
        final PEMStructure objPEM = new PEMStructure();
        objPEM.addKey(this);
        return objPEM.toString();
    }

    /**
     * writeAsPEM(...) Methode schreibt das Objekt in ein PEM-File.
     *
     * @param objFile Datei in die der Schlüssel geschrieben werden soll
     * @throws IOException im Falle von I/O-Problemen
     */
    protected void writeAsPEM(final File objFile)
            throws IOException {
        setFileMessage(null);
        if (objFile == null) {
            return;
        }
        final PEMFile objPEMFile = new PEMFile(objFile);
        // The PEMFile is created new for objFile, so it holds only this key when written.
        objPEMFile.getPEM().addKey(this);
        objPEMFile.write();
        setFileMessage((isPublicKey() ? "Öffentlicher" : "Privater") + " Schlüssel erfolgreich nach " + objFile + " geschrieben (PEM-Format)");
    } // writeAsPEM(...)

    /** Selbsttest. */
    public static void main(final String[] args) {
        // Preconditions:
        int nSelftestErrorcode = 0;
        // Only the first argument is looked at; "verbose" in any letter case turns on progress
        // output.
        final boolean boolVerbose = (args.length > 0) ? ("verbose".equals(args[0].toLowerCase())) : false;
        final long lngBegin = System.currentTimeMillis();
        try {
            final int nKeySize = 4096;
            if (boolVerbose) {
                System.out.print("Create " + nKeySize + " bit key pair ...\r");
                System.out.flush();
            }
            final long lngBegin1 = lngBegin;
            final HitKeygen objKeygen1 = HitKeygen.getInstance();
            objKeygen1.setKeyLength(nKeySize);
            final HitKeyPair objFreshGeneratedKeys = objKeygen1.generate();
            final long lngInterval1 = System.currentTimeMillis() - lngBegin1;
            if (boolVerbose) {
                System.out.println("Generated fresh key pair with " + objFreshGeneratedKeys.getKeySize()
                        + " bits in " + HitHelpers.getRuntimeFormatted(lngInterval1, true));
            }
            // The start time in the prefix keeps temp files of parallel runs apart.
            final String strTempPattern = HitAsymKey.class.getName() + "." + lngBegin;
            // Die temporären Dateien werden beim Ende der VM automatisch gelöscht:
            final File filePrivHex = File.createTempFile(strTempPattern, ".priv.hex");
            filePrivHex.deleteOnExit();
            final File filePubHex = File.createTempFile(strTempPattern, ".pub.hex");
            filePubHex.deleteOnExit();
            final File filePrivPEM = File.createTempFile(strTempPattern, ".priv.pem");
            filePrivPEM.deleteOnExit();
            final File filePubPEM = File.createTempFile(strTempPattern, ".pub.pem");
            filePubPEM.deleteOnExit();
            final File fileBothPEM = File.createTempFile(strTempPattern, ".both.pem");
            fileBothPEM.deleteOnExit();

            objFreshGeneratedKeys.getPrivate().writeAsHex(filePrivHex);
            objFreshGeneratedKeys.getPublic().writeAsHex(filePubHex);
            objFreshGeneratedKeys.getPrivate().writeAsPEM(filePrivPEM);
            objFreshGeneratedKeys.getPublic().writeAsPEM(filePubPEM);
            final PEMFile objPEMFile = new PEMFile(fileBothPEM);
            // This file deliberately holds two keys so that the single-entry checks in readPEM and
            // getInstanceFor can be tested for rejection.
            objPEMFile.getPEM().addKey(objFreshGeneratedKeys.getPrivate()).addKey(objFreshGeneratedKeys.getPublic());
            objPEMFile.write();
            if (boolVerbose) {
                System.out.println("Five files written to %TEMP%\\" + strTempPattern + ".*");
            }

            final HitAsymKey objReadKey1 = new HitAsymPrivKey(filePrivHex);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey1)) {
                throw new RuntimeException("HitAsymPrivKey.read(PRIV HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPrivKey.read(PRIV HEX) ok");
            }
            final HitAsymKey objReadKey2 = new HitAsymPrivKey(filePrivHex, 1);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey2)) {
                throw new RuntimeException("HitAsymPrivKey.read(PRIV HEX as HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPrivKey.read(PRIV HEX as HEX) ok");
            }
            // Each expected-failure test throws a RuntimeException when the constructor succeeds;
            // since that is not an IOException it is not caught here and ends the self-test with
            // an error.
            try {
                new HitAsymPrivKey(filePrivHex, 2);
                throw new RuntimeException("HitAsymPrivKey.read(PRIV HEX as PEM) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPrivKey.read(PRIV HEX as PEM) ok (falsches Format ist korrekt)");
                }
            }
            final HitAsymKey objReadKey3 = new HitAsymPrivKey(filePrivPEM);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey3)) {
                throw new RuntimeException("HitAsymPrivKey.read(PRIV PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPrivKey.read(PRIV PEM) ok");
            }
            try {
                new HitAsymPrivKey(filePrivPEM, 1);
                throw new RuntimeException("HitAsymPrivKey.read(PRIV PEM as HEX) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPrivKey.read(PRIV PEM as HEX) ok (falsches Format ist korrekt)");
                }
            }
            final HitAsymKey objReadKey4 = new HitAsymPrivKey(filePrivPEM, 2);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey4)) {
                throw new RuntimeException("HitAsymPrivKey.read(PRIV PEM as PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPrivKey.read(PRIV PEM as PEM) ok");
            }
            try {
                // Format 0 tries PEM (rejected for two entries) and then hex (rejected for the PEM
                // header), so an IOException is expected.
                new HitAsymPrivKey(fileBothPEM);
                throw new RuntimeException("HitAsymPrivKey.read(BOTH PEM) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPrivKey.read(BOTH PEM) ok (falsches Format ist korrekt)");
                }
            }
            try {
                new HitAsymPrivKey(fileBothPEM, 1);
                throw new RuntimeException("HitAsymPrivKey.read(BOTH PEM as HEX) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPrivKey.read(BOTH PEM as HEX) ok (falsches Format ist korrekt)");
                }
            }
            try {
                new HitAsymPrivKey(fileBothPEM, 2);
                throw new RuntimeException("HitAsymPrivKey.read(BOTH PEM as PEM) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPrivKey.read(BOTH PEM as PEM) ok (falsches Format ist korrekt)");
                }
            }
            final HitAsymKey objReadKey5 = new HitAsymPubKey(filePubHex);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey5)) {
                throw new RuntimeException("HitAsymPubKey.read(PUB HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPubKey.read(PUB HEX) ok");
            }
            final HitAsymKey objReadKey6 = new HitAsymPubKey(filePubHex, 1);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey6)) {
                throw new RuntimeException("HitAsymPubKey.read(PUB HEX as HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPubKey.read(PUB HEX as HEX) ok");
            }
            try {
                new HitAsymPubKey(filePubHex, 2);
                throw new RuntimeException("HitAsymPubKey.read(PUB HEX as PEM) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPubKey.read(PUB HEX as PEM) ok (falsches Format ist korrekt)");
                }
            }
            final HitAsymKey objReadKey7 = new HitAsymPubKey(filePubPEM);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey7)) {
                throw new RuntimeException("HitAsymPubKey.read(PUB PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPubKey.read(PUB PEM) ok");
            }
            try {
                new HitAsymPubKey(filePubPEM, 1);
                throw new RuntimeException("HitAsymPubKey.read(PUB PEM as HEX) NOT ok");
            } catch (final IOException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymPubKey.read(PUB PEM as HEX) ok (falsches Format ist korrekt)");
                }
            }
            final HitAsymKey objReadKey8 = new HitAsymPubKey(filePubPEM, 2);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey8)) {
                throw new RuntimeException("HitAsymPubKey.read(PUB PEM as PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymPubKey.read(PUB PEM as PEM) ok");
            }

            final HitAsymKey objReadKey9 = HitAsymKey.getInstanceFor(filePrivHex);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey9)) {
                throw new RuntimeException("HitAsymKey.getInstanceFor(PRIV HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymKey.getInstanceFor(PRIV HEX) ok");
            }
            final HitAsymKey objReadKey10 = HitAsymKey.getInstanceFor(filePrivPEM);
            if (!objFreshGeneratedKeys.getPrivate().equals(objReadKey10)) {
                throw new RuntimeException("HitAsymKey.getInstanceFor(PRIV PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymKey.getInstanceFor(PRIV PEM) ok");
            }
            final HitAsymKey objReadKey11 = HitAsymKey.getInstanceFor(filePubHex);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey11)) {
                throw new RuntimeException("HitAsymKey.getInstanceFor(PUB HEX) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymKey.getInstanceFor(PUB HEX) ok");
            }
            final HitAsymKey objReadKey12 = HitAsymKey.getInstanceFor(filePubPEM);
            if (!objFreshGeneratedKeys.getPublic().equals(objReadKey12)) {
                throw new RuntimeException("HitAsymKey.getInstanceFor(PUB PEM) failed: keys do not match");
            }
            if (boolVerbose) {
                System.out.println("HitAsymKey.getInstanceFor(PUB PEM) ok");
            }
            try {
                // getInstanceFor wraps both failures in IllegalArgumentException, hence the
                // different catch type here.
                HitAsymKey.getInstanceFor(fileBothPEM);
                throw new RuntimeException("HitAsymKey.getInstanceFor(BOTH PEM) NOT ok");
            } catch (final IllegalArgumentException e) {
                if (boolVerbose) {
                    System.out.println("HitAsymKey.getInstanceFor(BOTH PEM) ok (falsches Format ist korrekt)");
                }
            }
            if (boolVerbose) {
                System.out.println("SELFTEST ended.");
            }

        } catch (final Throwable t) {
            t.printStackTrace(System.err);
            // Any failure, including a mismatching key, yields exit code 9; success leaves main
            // normally with code 0.
            nSelftestErrorcode = 9;
        }
        if (nSelftestErrorcode != 0) {
            System.exit(nSelftestErrorcode);
        }
    } // main(...)
} // class HitAsymKey
