package de.syverex.hitupros;

public class HitExceptionWherePhraseBedFeld extends HitException {
    // Konstruktoren
    //--------------

    /**
     * Konstruktor einer Instanz mit einer beschreibenden Meldung.
     *
     * @param   strM   Fehlermeldung
     */
    public HitExceptionWherePhraseBedFeld(String strM) {
        // Carries only the message text.
        super(strM);
    }
}
