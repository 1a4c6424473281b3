package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * <p>Liest die Daten eines zeilenorientierten Textfiles.
 *
 * @see InputIterator
 */
public class InputIteratorFile extends InputIterator {

    // Konstanten CSV-Lese-Modus jeweils für astrSplitLine()

    public static final int CSVIN_STRICT = 0x0000,

                             // -> CsvTokenizer.scachrTrenn_E_D_HK
                             CSVIN_READABLE_OHNE_HK_AZ = 0x0001,
                             // -> CsvTokenizer.scachrTrenn_D_HK
                             CSVIN_READABLE_OHNE_AZ    = 0x0002,
                             // -> CsvTokenizer.scachrTrenn_E_HK
                             CSVIN_READABLE_OHNE_HK    = 0x0003,

                             // wie CSVIN_READABLE_OHNE_HK_AZ, aber mit letztem
                             // Tokenizer-Schalter false
                             CSVIN_READABLE_MIT_HK_AZ  = 0x000B,
                             // wie CSVIN_READABLE_OHNE_AZ, ebenso
                             CSVIN_READABLE_MIT_AZ     = 0x000C,
                             // wie CSVIN_READABLE_OHNE_HK, ebenso
                             CSVIN_READABLE_MIT_HK     = 0x000D;

    // private Werte
    private String         strThisFileName;
    /**
     * The mode decides which CsvTokenizer setup astrSplitLine uses; unknown values fall back to
     * the strict form.
     */
    private int            intThisCsvIn  = CSVIN_STRICT;
    private BufferedReader objThisReaderData;
    private Charset        objThisReaderCharset;
    /**
     * Counted: intCount has already run once for this object. Skipped: the leading lines were
     * already passed in the current open pass, so each open resets it.
     */
    private boolean        boolThisLinesCounted,
                           boolThisLinesSkipped;
    private int            intThisSkip   = 0;
    private String         strThisLastReadLine;

    // Für korrektes Schliessen
    private InputStreamReader  objThisInnerStream;


    /**
     * CTor.
     *
     * @param  pstrFileName Dateiname des zu lesenden Files
     * @param  pintSkip     ggf. auszulassende Anzahl Anfangszeilen
     *                      (z.B. wegen einer Überschrift-Zeile)
     * @param  pintCsvIn    Spezielle Vorgaben für die CSV-Daten
     */
    public InputIteratorFile(String pstrFileName, int pintSkip, int pintCsvIn) {
        // A negative pintSkip skips nothing, because the skip loop in strNext never runs.
        strThisFileName        = pstrFileName;
        intThisSkip            = pintSkip;
        intThisCsvIn           = pintCsvIn;
        boolThisLinesCounted   = false;
        boolThisLinesSkipped   = false;
        strThisLastReadLine    = null;
    }

    public InputIteratorFile(String pstrFileName, int pintSkip) {
        this(pstrFileName, pintSkip, CSVIN_STRICT);
    }

    public InputIteratorFile(String pstrFileName) {
        this(pstrFileName, 0, CSVIN_STRICT);
    }

    /**
     * Liefert Name/Pfad der Datei, also gleichbedeutend {@link #strFilepath}.
     *
     * @return Name/Pfad der zu lesenden Datei
     */
    @Override
    public String strIterator() {
        return strThisFileName;
    }

    /**
     * Liefert Name/Pfad der Datei, also gleichbedeutend {@link #strIterator}.
     *
     * @return Name/Pfad der zu lesenden Datei
     */
    public String strFilepath() {
        return strIterator();
    }

    /**
     * Öffnet das File mit dem Default-Zeichensatz.
     */
    @Override
    public void voidOpen() throws HitException {
        voidOpen(null);
    }

    /**
     * Öffnet das File mit dem angegebenen Zeichensatz. Diese IO-Implementierung
     * setzt dabei eine {@link #objThisReaderData} auf, mit der komfortabel
     * zeilenweise gearbeitet werden kann.
     *
     * @param pobjReaderCharset Anzuwendender Zeichensatz
     */
    public void voidOpen(Charset pobjReaderCharset) throws HitException {
        // A null charset means the platform default; it is kept so voidRewind can reopen with the
        // same one.
        objThisReaderCharset = (pobjReaderCharset == null) ? Charset.defaultCharset()
                                                           : pobjReaderCharset;
        try {
            objThisReaderData  = new BufferedReader
                                 (objThisInnerStream  = new InputStreamReader
                                  (new FileInputStream(strThisFileName),
                                   objThisReaderCharset
                                  )
                                 );
        } catch  (FileNotFoundException ex) {
            // Only the missing-file case is wrapped here; the position is reset only after a
            // successful open.
            throw new HitException(ex);
        }
        voidResetPosition();
        // Each new open pass has to skip the leading lines again.
        boolThisLinesSkipped = false;
    }

    /**
     * Benutzt bei Dateien die interne {@link #objThisReaderData}.
     */
    protected String strReadLine() throws HitException {
        try {
            // Returns null at end of file; a call before voidOpen, or after voidClose, fails on
            // the reader.
            return objThisReaderData.readLine();
        } catch  (IOException ex) {
            throw new HitException(ex);
        }
    }

    /**
     * Schließt das File.
     */
    @Override
    public void voidClose() throws HitException {
        try {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and
            // FileInputStream.
            objThisReaderData.close();
        } catch  (IOException ex) {
            throw new HitException(ex);
        }
        objThisReaderCharset = null;
        objThisInnerStream   = null;
        voidResetPosition();
    }

    /**
     * @return  beim Öffnen verwendetes Charset, nach dem Schließen <var>null</var>
     */
    public Charset objReaderCharset() {
        return objThisReaderCharset;
    }

    /**
     * Liefert die nächste reale Datenzeile.
     *
     * @see     #strLastReadLine
     * @return  String-Repräsentation der Zeile bzw. <var>null</var> bei Ende
     */
    @Override
    public String strNext() throws  HitException {
        // Beim ersten Aufruf einmal alle Zeilen zählen
        if  (!boolThisLinesCounted) {
            // Set before intCount() is called, so the strNext calls inside intCount do not start
            // counting again.
            boolThisLinesCounted = true;
            // Reads the whole file once and rewinds by reopening it, so the first strNext of an
            // object costs a full extra pass. The count includes the skipped leading lines,
            // because skipping has not been done yet.
            intCount();
        }

        // Anfangszeilen einmalig überspringen
        if  (!boolThisLinesSkipped) {
            // Set before the loop, so strNext calls inside intCount's counting loop skip the
            // header first; the stored total then leaves the skipped lines out.
            boolThisLinesSkipped = true;
            // The position also moves for each skipped line, so after a skip of 2 the first data
            // line has position 2.
            for  (int I = 0;  I < intThisSkip;  ++I, incrementPosition())
                strReadLine();
        }

        // Sichern für evtl. Erfragen
        strThisLastReadLine = null;

        if  ((strThisLastReadLine = strReadLine()) != null) {
            // Trimmed before it is split, so spaces around the line never reach the first or last
            // column.
            strThisLastReadLine  = strThisLastReadLine.trim();
            incrementPosition();
          }

        // Gib Zeile zurück
        return strThisLastReadLine;
    }

    /**
     * Liefert die letzte Zeile, die von {@link #strNext()} gelesen wurde.
     */
    public String strLastReadLine() {
        return strThisLastReadLine;
    }

    /**
     * Liefert die nächste Zeile als in die Semikolon-getrennten Datenwerte
     * aufgeteilte Zeile; die Zeile ist dabei bereits per
     * <var>String.trim()</var> bereinigt.
     *
     * @throws HitException  wenn ein I/O-Fehler auftrat
     * @return  Array mit allen Datenzellen, oder <var>null</var> bei Dateiende
     */
    @Override
    public String[] astrNext() throws HitException {
        // Semicolon is the default column separator.
        return astrNext(';');
    }

    public String[] astrNext(char pchrSeparator)
                            throws HitException {
        String strLine = strNext();
        if  (strLine == null)
            return null;
        else
            return astrSplitLine(strLine, pchrSeparator, intThisCsvIn);
    }

    /**
     * The mode is passed in and not taken from the field, so subclasses can split with another
     * mode.
     */
    protected String[] astrSplitLine(String pstrDataline,
                                     char   pchrSeparator,
                                     int    pintMode
                                    ) {
        if  (pstrDataline == null)
            return null;

        else {
            CsvTokenizer stkDatafields  = null;

            // The MIT_ modes use the same separator sets as the matching OHNE_ modes and differ
            // only in the last tokenizer argument.
            switch  (pintMode) {
                case  CSVIN_READABLE_OHNE_HK_AZ:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_E_D_HK,
                                     false,
                                     true
                                    );
                    break;

                case  CSVIN_READABLE_OHNE_AZ:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_D_HK,
                                     false,
                                     true
                                    );
                    break;

                case  CSVIN_READABLE_OHNE_HK:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_E_HK,
                                     false,
                                     true
                                    );
                    break;

                // Analog für die MIT_HK-Fälle

                case  CSVIN_READABLE_MIT_HK_AZ:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_E_D_HK,
                                     false,
                                     false
                                    );
                    break;

                case  CSVIN_READABLE_MIT_AZ:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_D_HK,
                                     false,
                                     false
                                    );
                    break;

                case  CSVIN_READABLE_MIT_HK:
                    stkDatafields = new CsvTokenizer
                                    (pstrDataline,
                                     pchrSeparator,
                                     CsvTokenizer.scachrTrenn_E_HK,
                                     false,
                                     false
                                    );
                    break;

                // Default: strenge Syntax
                default:
                    stkDatafields = new CsvTokenizer(pstrDataline, pchrSeparator);
            }

            return stkDatafields.astrGetStringArray();
        }
    }

    /**
     * Liefert wahr, wenn dieser Iterator zurückgesetzt werden kann.
     */
    @Override
    public boolean canRewind() {
        return true;
    }

    /**
     * Setzt sich auf den Dateianfang zurück (mit gleichem Zeichensatz).
     */
    @Override
    public void voidRewind() throws HitException {
        // Kept before voidClose, which sets the field to null.
        Charset pobjCharset = objThisReaderCharset;

        voidClose();
        // Reopening resets both the position and the skip flag, so the leading lines are skipped
        // again. The counted flag stays set, so no second count takes place.
        voidOpen(pobjCharset);
    }
}
