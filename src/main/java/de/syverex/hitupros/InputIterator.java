package de.syverex.hitupros;

import java.util.ArrayList;

/**
 * <p>Abstrakte Grundklasse für einen Eingabe-Iterator.</p>
 *
 * <p>Dabei ist ein Eingabe-Iterator eine generische Vorstufe, um beliebige
 * (zeilenorientierte) Daten-Eingabequellen (z.B. Dateien, Listen)
 * einheitlich zu verwalten.</p>
 *
 * <p>Einige Eigenschaften:</p>
 * <ul>
 *  <li>(besonders im Falle von Dateien) keine interne Cache-Bildung,
 *      daher lauffähig auch für sehr große Datenmengen;</li>
 *  <li>nicht vorwärts-scrollbar, ggf. mit Ausnahme der noch vor
 *      Verarbeitungsbeginn benötigten Gesamtdaten-Zeilenzahl
 *      {@link #intCount()};</li>
 *  <li>je nach Implementierung evtl. auf den Anfang zurücksetzbar.</li>
 * </ul>
 *
 * <p>Realisierter Vertrag:</p>
 * <ol>
 *  <li>Zum Bearbeiten der Daten muß der Iterator explizit mit
 *      {@link #voidOpen()} geöffnet werden; danach kann über
 *      {@link #strNext()} zeilenweise iteriert werden. Zum Abschluß wird
 *      {@link #voidClose()} aufgerufen.</li>
 *  <li>Die {@link #astrNext()}-Methode liefert die nächste Zeile in
 *      Datenwerte ("Spalten") aufgeteilt; wie aufgeteilt wird, legt die
 *      Subklasse fest.</li>
 *  <li>Iteratoren, die auf den Anfang zurückgesetzt werden können
 *      ({@link #canRewind()}), unterstützen {@link #voidRewind()}.</li>
 *  <li>Optional ist die Gesamtzahl der lesbaren Datenzeilen abrufbar über
 *      {@link #intCount()}; danach steht der Iterator wieder am
 *      Datenanfang.</li>
 *  <li>Über {@link #voidResetPosition()} wird der interne Datenzeilen-
 *      zeiger ({@link #incrementPosition}) auf den Startzustand
 *      zurückgesetzt.</li>
 * </ol>
 *
 * <p>Derzeit sind implementiert:
 * <ul>
 *  <li>{@link InputIteratorFile}: für alle möglichen, zeilenorientiert
 *      lesbaren Dateien;</li>
 *  <li>{@link InputIteratorList}: zeilenweises Durcharbeiten einer Liste,
 *      die mit dem {@link CsvTokenizer} zerlegt wird.</li>
 * </ul>
 *
 * @see InputIteratorFile
 * @see InputIteratorList
 */
public abstract class InputIterator {

    // Konstanten!
    protected static final int BOF       = -1;

    // Zeiger in der Quelle (-1: nie angefangen)
    private int    intThisPosition  = BOF,
                   intThisTotalRows =  -1;

    /**
     * Both stay -1 until a count has run; longCountMillis and longCountMem report -1 while
     * intThisTotalRows is still negative.
     */
    private long   longThisCountMillis = -1,
                   longThisCountMem    = -1;

    /**
     * Zur beliebigen Nutzung.
     * Dieses Objekt wird <u>intern gar nicht verwendet</u>.
     */
    public Object objThisAdditionalData = null;

    /**
     * Zählt die Position um eins hoch.
     */
    public int incrementPosition() {
        // Same as incrementPosition(1): the first call moves the position from BOF (-1) to 0.
        return incrementPosition(1);
    }

    /**
     * The offset may be negative, so the position can also move backwards or land on BOF again.
     */
    public int incrementPosition(int pintOffset) {
        intThisPosition += pintOffset;
        return intThisPosition;
    }

    /**
     * Liefert die aktuelle Position in der Row-Indizierung, beginnend bei 0 bis
     * zur letzten Zeile.
     * Die Interpretation liegt bei der Subklasse; -1 oder BOF definiert dabei "die
     * Zeilenzählung liegt vor dem Beginn", also insbesondere "es wurde noch
     * nicht begonnen".
     *
     * @return  aktuelle Position
     */
    public int intGetPosition() {
        return intThisPosition;
    }

    /**
     * Liefert wahr, wenn die interne Position schon vom "nie gezählt"-Wert
     * ({@link #BOF}) wegbewegt wurde, egal in welcher Richtung.
     */
    public boolean isMovedPosition() {
        // True also when the position went below BOF, e.g. after incrementPosition(-1) from -1.
        return intThisPosition != BOF;
    }

    /**
     * Setzt die innere Position wieder auf den Startzustand.
     */
    public void voidResetPosition() {
        // Only the position is reset; a total row count that was already found stays cached.
        intThisPosition  = BOF;
    }

    /**
     * Liefert den Arbeitsstring, also z.B. Namen und Pfad der
     * Datei.
     */
    public abstract String strIterator();

    /**
     * Öffnet den Iterator.
     *
     * @throws  HitException  bei I/O-Problem
     */
    public abstract void voidOpen() throws HitException;

    /**
     * Liefert die nächste Zeile.
     *
     * @return  String-Repräsentation der Zeile bzw. <var>null</var> bei Ende
     * @throws  HitException  bei I/O-Problem
     */
    public abstract String strNext() throws  HitException;

    /**
     * Liefert die aufgesplittete Repräsentation der nächsten Zeile.
     *
     * @return Array der Repräsentationen der Spalten in der Zeile bzw.
     *         <var>null</var> bei Ende
     */
    public abstract String[] astrNext() throws  HitException;

    /**
     * Liefert wahr, wenn der Iterator auf die "erste Zeile zurückgesetzt"
     * werden kann.
     *
     * @return  lässt sich auf den Anfang zurücksetzen
     */
    public abstract boolean canRewind();

    /**
     * Setzt den Iterator auf die erste Zeile (oder "vor die erste Zeile")
     * zurück.
     *
     * <p>Die Standard-Implementierung setzt einfach die interne
     * {@link #intThisPosition} auf den &quot;nie benutzt&quot;-Wert
     * zurück.
     *
     * @throws  HitException  wenn laut {@link #canRewind()} nicht
     *                        zurückgespult werden kann.
     */
    public void voidRewind() throws HitException {
        // Subclasses that can rewind usually override this, because resetting the position alone
        // does not move the data source.
        if (canRewind())
            voidResetPosition();
        else
            throw new HitException("Der Iterator " + getClass().getName() + " " +
                                   "unterstützt kein Neuaufsetzen (\"Rewind\")."
                                  );
    }

    /**
     * Schließt den Iterator.
     */
    public abstract void voidClose() throws HitException;

    /**
     * Reads the first column of every row, skips nothing and keeps repeated values.
     */
    public ArrayList fetchAll() throws HitException {
        return fetchAll(1, 0, false);
    }

    public ArrayList fetchAll(int pintSpaltenindex_ab_1)
                            throws HitException {
        return fetchAll(pintSpaltenindex_ab_1, 0, false);
    }

    /**
     * Opens, reads to the end and closes the iterator, so it must not be called while a pass is
     * already under way. Column numbers start at 1; with pboolEachHasToBeUnique only values equal
     * to the directly preceding kept value are dropped, not all duplicates. Example: values A, A,
     * B, A give A, B, A.
     */
    public ArrayList fetchAll(int pintSpaltenindex_ab_1,
                              int pintColumnSkip,
                              boolean pboolEachHasToBeUnique
                             )
                            throws HitException {
        // Parameter
        if  (pintSpaltenindex_ab_1 < 1)
            throw new IllegalArgumentException("Column index must be >= 1.");

        if  (pintColumnSkip < 0)
            throw new IllegalArgumentException("Skip lines must be >= 0.");

        // Lokale
        String strValOld = null;
        ArrayList rglstrRet   = new ArrayList();
       	String[]  astrValues;
        int       intRow = 0;

        // Daten lesen
        voidOpen();
        // astrNext is used and not strNext, so every row must have at least pintSpaltenindex_ab_1
        // columns; a shorter row throws and leaves the iterator open.
        while  ((astrValues = astrNext()) != null) {
            // Counts skipped rows as well, so the cached total below includes them.
            ++intRow;
            // Anfangszeilen überspringen
            if  (pintColumnSkip-- > 0)
                continue;

            // Vorhanden?
            if  (pintSpaltenindex_ab_1 <= astrValues.length) {
                String strVal = astrValues[pintSpaltenindex_ab_1 - 1];

                // Aufeinanderfolgende gleiche Werte ggf. nur einmal
                if  (pboolEachHasToBeUnique && strVal.equals(strValOld))
                    continue;
                // Only a kept value becomes the comparison value; skipped rows never touch it.
                strValOld = strVal;
                rglstrRet.add(strVal);

            } else
                throw new ArrayIndexOutOfBoundsException
                    ("Zeile " + intThisPosition
                     + ": Spaltenindex " + pintSpaltenindex_ab_1
                     + " > Spalten in Datenzeile (=" + astrValues.length + ")"
                    );
        }
        // Skipped when an exception is thrown above, so the source stays open in that case.
        voidClose();

        // Gesamt
        intThisTotalRows = intRow;
        // The cached total counts rows seen by astrNext, so a later intCount() returns this number
        // without reading again.
        return rglstrRet;
    }

    /**
     * Liefert die Zahl aller lesbaren Datenzeilen; ist keine Berechnung
     * verfügbar, wird -1 geliefert.
     *
     * Nach dem Aufruf befindet sich das Objekt wieder auf dem Beginn der
     * Daten; man kann also direkt anfangen, die Daten zu lesen, allerdings
     * sind die Daten bereits einmal gelesen worden. Insofern muß
     * intCount() vor Beginn der Verarbeitung aufgerufen werden: die innere
     * Leseposition {@link #intGetPosition()} darf noch nicht bewegt worden
     * sein.
     */
    public int intCount() throws HitException {
        // A source that cannot be rewound cannot be read twice, so no count is possible.
        if  (!canRewind())
            return -1;

        // A cached count from an earlier intCount() or fetchAll() is returned even if the position
        // has moved since.
        if  (intThisTotalRows >= 0)
            return intThisTotalRows;

        // Counting reads the source to its end; after reading has begun, that would lose the rows
        // already taken, so it is refused.
        if  (isMovedPosition())
            throw new HitException
                ("Es wurden bereits Daten verarbeitet; Gesamtzahl kann"
                 + " nicht mehr ermittelt werden."
                );

        startCountStats();
        // Set to 0 before the loop. In InputIteratorFile, strNext calls intCount on its first use,
        // and this non-negative value makes that nested call return at once instead of counting
        // again.
        intThisTotalRows = 0;
        while  (strNext() != null)
            ++intThisTotalRows;

        // Sets the source back to the start so the caller can read the same rows after counting.
        voidRewind();
        // Also stores the total again, after voidRewind has reset the position.
        endCountStats(intThisTotalRows);
        return intThisTotalRows;
    }

    /**
     * Vor {@link #intCount()} &quot;innerer&quot; Aufruf zur Statistik.
     */
    protected void startCountStats() {
        longThisCountMillis = System.currentTimeMillis();
        longThisCountMem    = getUsedMemory();
    }

    /**
     * Nach {@link #intCount()} &quot;innerer&quot; Aufruf zur Statistik.
     * @param pintTotalRows der ermittelte Wert
     */
    protected void endCountStats(int pintTotalRows) {
        // Turns the start time into a duration; it may be 0 for small sources.
        longThisCountMillis = System.currentTimeMillis() - longThisCountMillis;
        // Can be negative if garbage collection ran during the count.
        longThisCountMem    = getUsedMemory() - longThisCountMem;
        intThisTotalRows    = pintTotalRows;
    }

    /**
     * @return  aktuell belegter Speicher der JVM
     */
    protected  long getUsedMemory() {
        Runtime  objRunTime = Runtime.getRuntime();
        // Heap currently in use, not the heap's maximum size.
        return objRunTime.totalMemory() - objRunTime.freeMemory();
    }

    /**
     * @return  die ungefähre Operations-Dauer in Millisekunden (nicht
     *          Sekunden!) beim intCount()-Zählen; evtl. ist die Dauer also
     *          in der Praxis nicht messbar.
     */
    public long longCountMillis() {
        if  (intThisTotalRows < 0)
            return -1;
        else
            return longThisCountMillis;
    }

    /**
     * @return  der durch Iterator-Zählen bemerkte Speicher-Overhead; wenn der
     *          Garbage Collector mitten in dem Lauf greift, kann der Wert auch
     *          negativ sein, bei großen benötigten Speicherbereichen aber andererseits
     *          auch erheblich vom realen Speicherverbrauch abweichen.
     */
    public long longCountUsedMem() {
        if  (intThisTotalRows < 0)
            return -1;
        else
            return longThisCountMem;
    }
}
