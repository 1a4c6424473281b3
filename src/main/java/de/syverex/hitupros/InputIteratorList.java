package de.syverex.hitupros;

/**
 * <p>Iteriert eine komplette Liste
 * wie die zeilenorientierte Gesamt-Ausgabe eines anderen {@link
 * InputIterator}s.
 *
 * <p>Dazu ist der String zu liefern, den sonst eine Textdatei beinhalten
 * würde, also getrennte Daten ohne echte Zeilentrennzeichen.
 *
 * @see InputIterator
 */
public class InputIteratorList extends InputIterator {

    // private Werte
    String  astrThisList[] = null;
    /**
     * intThisCols <= 0 means the whole list counts as a single row; intThisAktCol is the index of
     * the next unread element.
     */
    int     intThisCols    =    0,
            intThisAktCol  =    0;

    /**
     * CTor.
     *
     * @param  pstrList Getrennter String mit allen Listenelementen
     * @param  pchrTrenn Trennzeichen
     * @param  pintSpaltenzahl Spaltenzahl einer Zeile
     */
    public InputIteratorList(String pstrList, char pchrTrenn, int pintSpaltenzahl) {
        if  (pintSpaltenzahl < 0)
            throw new IllegalArgumentException("Negative Spaltenzahl?!");

        // The list is split once here; the later calls only walk this array.
        astrThisList = new CsvTokenizer(pstrList, pchrTrenn).astrGetStringArray();
        intThisCols  = pintSpaltenzahl;
    }

    /**
     * Ohne Spaltenvorgabe wird nur eine Zeile simuliert.
     */
    public InputIteratorList(String pstrList, char pchrTrenn) {
        this(pstrList, pchrTrenn, 0);
    }


    @Override
    public String strIterator() {
        // Beschreibung für Fehlermeldungen
        if  (hatNurSpalten()) {
            // Only builds a text for messages; nothing reads it back.
            return "eine Zeile x " + ((astrThisList.length == 1) ? "eine Spalte" : (astrThisList.length + " Spalten"));
        } else {
            int intZeilen = intZeilen();
            return ((intZeilen == 1) ? "eine Zeile" : (intZeilen + " Zeilen")) + " mit " + ((intThisCols == 1) ? "eine Spalte" : (intThisCols + " Spalten"));
        }
    }

    /**
     * Liefert bei weniger als einer Spalte wahr: die ganze Liste gilt dann
     * als eine einzige Zeile.
     */
    public boolean hatNurSpalten() {
        return intThisCols <= 0;
    }

    public int intZeilen() {
        if  (hatNurSpalten())
            return 1;
        else
            return (astrThisList.length + intThisCols - 1) / intThisCols;
    }

    public int intSpalten() {
        return hatNurSpalten()  ?  astrThisList.length  : intThisCols;
    }

    /*
     * Setzt die Liste auf den Anfang.
     */
    @Override
    public void voidOpen() {
        // The list is held in memory, so opening only resets the read pointers.
        voidResetPosition();
        intThisAktCol = 0;
    }

    /**
     * Setzt die Position zurück.
     */
    @Override
    public void voidClose() {
        // intThisAktCol is not reset here; the next voidOpen does that.
        voidResetPosition();
    }

    /*
     * Liefert das nächste Listenelement.
     *
     * @return  Listenelement bzw. <var>null</var> bei Ende
     */
    @Override
    public String strNext() {
        // Returns single elements, not rows: strNext and astrNext share intThisAktCol, so mixing
        // them moves the shared pointer.
        if  (intThisAktCol < astrThisList.length) {
            incrementPosition();
            return astrThisList[intThisAktCol++];
        } else
            return null;
    }

    /*
     * Liefert die Tokens der nächsten Zeile.
     *
     * @return  Array mit allen Datenzellen, oder <var>null</var> bei Ende
     */
    @Override
    public String[] astrNext() {
        String strZeile[] = null;

        if  (hatNurSpalten()) {
            if  (intThisAktCol == 0) {
                incrementPosition();
                intThisAktCol = astrThisList.length;
                // The internal array itself is returned, not a copy; changes by the caller change
                // the list.
                strZeile = astrThisList;
            } else
                strZeile = null;
        } else {
            // A trailing remainder of fewer than intThisCols elements is delivered as a shorter
            // last row.
            if  (intThisAktCol < astrThisList.length) {
                int intAnzahl = Math.min(intThisCols, astrThisList.length - intThisAktCol);
                incrementPosition();
                strZeile = new String[intAnzahl];
                System.arraycopy(astrThisList, intThisAktCol, strZeile, 0, intAnzahl);
                intThisAktCol += intAnzahl;
            } else
                strZeile = null;
        }

        return strZeile;
    }

    /*
     * Liefert wahr, wenn dieser Iterator zurückgesetzt werden kann.
     */
    @Override
    public boolean canRewind() {
        return  true;
    }

    /**
     * Setzt sich auf den Listenanfang zurück.
     */
    @Override
    public void voidRewind() {
        voidOpen();
    }

    /**
     * Liefert die Zahl der Listenelemente.
     */
    @Override
    public int intCount() {
        // Counts elements, not rows: 6 elements with 3 columns give 6 here but 2 from intZeilen().
        return astrThisList.length;
    }
}
