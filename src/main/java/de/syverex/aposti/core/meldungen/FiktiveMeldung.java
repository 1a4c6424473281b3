package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ClientData;

/**
 * Klasse für fiktive "Meldungen".
 */
public class FiktiveMeldung extends Tiermeldung {

    /** der Entity-Name für fiktive Meldungen */
    public static final String ENTITYNAME = "";

    public FiktiveMeldung(ClientData objClientData) {
        super(objClientData);
        // Set after super() so this subclass's entity name and code replace the Tiermeldung
        // defaults of "" and -1.
        strThisEntity = ENTITYNAME;
        intThisEntityCode = 4725;
    }

    /**
     * liefere die zusätzlichen Daten von fiktiven Meldungen
     * @return zusätzliche Daten
     */
    @Override
    protected String toStringAdditional() {
        // Fiktive Meldungen add nothing to Tiermeldung.toString, so nothing is inserted before
        // SYS_VON.
        return "";
    }
}
