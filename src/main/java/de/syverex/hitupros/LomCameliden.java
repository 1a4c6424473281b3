/*
 * Checks camelid identification numbers as individual LOMs only. The constructor passes the
 * camelid animal-type code to the base class, which therefore runs the individual check. The
 * farm-related accessors throw instead of answering.
 */
package de.syverex.hitupros;

/**
 * LOM-Prüfung für Cameliden; es gibt nur Individual-LOMs.
 */
public class LomCameliden extends de.syverex.hitupros.LomAndere {

    private static final String ERROR_ONLY_INDIVIDUAL = "Cameliden haben keine Betrieb-LOMs";

    protected LomCameliden(String pstrLom, int pintFormat) {
        // The non-empty animal-type code selects the individual branch of the base constructor.
        // Foreign numbers are accepted only when pintFormat is FORMAT_DRITTLAND.
        super(pstrLom, TIERART_CA, pintFormat);
    }

    /**
     * Creator-Methode.
     */
    public static LomCameliden fuerEinzeltier(String pstrLom, int pintFormat) {
        return new LomCameliden(pstrLom, pintFormat);
    }

    /**
     * Nicht unterstützt.
     */
    @Override
    public boolean istBetriebLOM() {
        throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL);
    }

    /**
     * Nicht unterstützt.
     */
    @Override
    public String getDenormalizedBetrieb() {
        throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL);
    }

     /**
      * Nicht unterstützt.
      */
    @Override
    public String getNormalizedBetrieb() {
        throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL);
    }
}
