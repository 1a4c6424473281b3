package de.syverex.hitupros;

/**
 * Lom - Nicht existierendes Land
 * <p>
 * Landesnummer 999 (= DY), kein EU-Land.
 * Nach erfolgreichem Aufbau der LOM liefert die Kodierung immer den Code <i>-15</i>.
 */
public final class Lom_DY extends LomEU {

    public Lom_DY() {
        setCountryParameters("DY", 999);
    }

    public int isCountryEU(java.sql.Date objDateIssue) {
        return 0;
    }

    protected int encodeLomDigits (String strDigits, LomNumber objLomNumber, java.sql.Date objDateIssue) {
        try {
            Long.parseLong(strDigits);
        } catch (NumberFormatException e) {
            return -9;
        }
        // Exactly 12 digits; only the last 12 are kept.
        int iError = pruefeLomLaenge(strDigits, 12);
        if (iError != 0)
            return iError;

        boolean bOK = objBaueLom(objLomNumber, strDigits.substring(strDigits.length() - 12), getCountryCode());
        if (!bOK)
            return -7;

        // Even when the number is built correctly, -15 is always returned to mark this country.
        return  -15;
    }

    protected String decodeLomDigits (LomNumber objLom) {
        String strLom = sstrToString(objLom).substring(3);
        return getCountryId() + " " + strLom;
    }

    public boolean hasCheckdigit() {
        return false;
    }
}
