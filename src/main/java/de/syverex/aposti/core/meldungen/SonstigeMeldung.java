package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ClientData;

/**
 * Oberklasse für alle sonstigen Meldungen bzw. Entitys.
 */
public abstract class SonstigeMeldung extends Tiermeldung {

    /**
     * erzeuge eine neue Meldung mit den genannten Grund-Attributen
     *
     * @param strKomboEntity  der Entity-Name für diese sonstige Meldung
     * @param intKomboEntityCode der Entity-Code für diese sonstige Meldung
     * @param objClientData die Client-Daten (werden für ClientStatic gebraucht)
     */
    public SonstigeMeldung(String      strKomboEntity,
                           int         intKomboEntityCode,
                           ClientData objClientData) {

        // Entity name and code are set after super() because the Tiermeldung constructor leaves
        // them at "" and -1.
        super(objClientData);

        // Subclasses pass their own name and code here, not as a field in their own constructor.
        strThisEntity = strKomboEntity;
        intThisEntityCode = intKomboEntityCode;

    } // konstruktor SonstigeMeldung

} // public abstract class SonstigeMeldung
