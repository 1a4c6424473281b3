package de.syverex.hitupros;

/**
 * <p>Iteriert ueber Eingaben von der Konsole: jede Zeile wird mit der
 * Eingabeaufforderung erfragt; eine leere Eingabe beendet die Daten.
 *
 * @see InputIterator
 */
public class InputIteratorAsk extends InputIterator {

    private String strThisPrompt;
    private char   chrThisTrenn;

    /**
     * CTor.
     *
     * @param  pstrPrompt Eingabeaufforderung
     * @param  pchrTrenn Trennzeichen der Spalten einer Eingabe
     */
    public InputIteratorAsk(String pstrPrompt, char pchrTrenn) {
        strThisPrompt = pstrPrompt;
        chrThisTrenn  = pchrTrenn;
    }

    @Override
    public String strIterator() {
        return "Konsole <" + strThisPrompt + ">";
    }

    @Override
    public void voidOpen() {
        voidResetPosition();
    }

    @Override
    public void voidClose() {
        voidResetPosition();
    }

    /**
     * @return  die naechste Eingabe bzw. <var>null</var> bei leerer Eingabe
     */
    @Override
    public String strNext() {
        String strZeile = HitHelpersDebug.sstrReadEntry(strThisPrompt);
        // An empty line ends the input, so an empty value is never delivered as data.
        if  (strZeile.length() == 0)
            return null;
        // Only delivered lines advance the position; the ending empty line does not.
        incrementPosition();
        return strZeile;
    }

    /**
     * @return  die Spalten der naechsten Eingabe bzw. <var>null</var> bei leerer Eingabe
     */
    @Override
    public String[] astrNext() {
        String strZeile = strNext();
        return (strZeile == null) ? null : new CsvTokenizer(strZeile, chrThisTrenn).astrGetStringArray();
    }

    @Override
    public boolean canRewind() {
        // Typed lines are not kept, so they cannot be read again.
        return false;
    }
}
