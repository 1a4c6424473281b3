package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.util.ArrayBuffer;

import java.sql.Date;

/**
 * A Haltung pairs a Zugangs- and an Abgangsmeldung, either of which may be null, and adds the
 * etikettierung type, the haltung type and land attributes.
 */
public class Haltung extends TiermeldungenPaar {

    /** der Etikettierungstyp von dieser Haltung:
     *  G(eburt), M(ast,Haltungen) oder S(chlachtung,Tod) */
    public int intThisEtikTyp;

    /** der Haltungstyp von dieser Haltung (siehe HALT_TYP_...) */
    public int intThisHaltTyp;

    /** das Ursprungsland von dieser Haltung, oder 0 */
    public int intThisILand;
    /** das Bestimmungsland von dieser Haltung, oder 0 */
    public int intThisBLand;
    /** die Regierungsbezirk-Nummer von dieser Haltung, oder 0 */
    public int intThisRegbez;

    public static final int ETIK_TYP_GEBURT = 1;
    public static final int ETIK_TYP_HALTUNG = 2;
    public static final int ETIK_TYP_SCHLACHTUNG = 3;

    public static final int HALT_TYP_GEBURT_D = 1;
    public static final int HALT_TYP_GEBURT_EU = 2;
    public static final int HALT_TYP_GEBURT_DRITT = 3;
    public static final int HALT_TYP_WIEDEREINFUHR = 4;
    public static final int HALT_TYP_HALTUNG_D = 5;
    public static final int HALT_TYP_HALTUNG_EU = 6;
    public static final int HALT_TYP_HALTUNG_DRITT = 7;
    public static final int HALT_TYP_TRANSPORT = 8;
    public static final int HALT_TYP_LUECKE = 9;
    public static final int HALT_TYP_SCHLACHTUNG = 10;
    public static final int HALT_TYP_AUSFUHR = 11;
    public static final int HALT_TYP_GEBURT_DRITT1998 = 12;


    /**
     * Erzeuge eine neue Haltung aus der Zugangs- und der Abgangs-Meldung.
     * @param intThisEtikTyp   der Etikettierungstyp von dieser Haltung
     * @param intThisHaltTyp   der Haltungstyp von dieser Haltung
     * @param objZugangStation die eigene Zugangsmeldung (kann null sein)
     * @param objAbgangStation die eigene Abgangsmeldung (kann null sein)
     * @param intThisILand  das Ursprungsland von dieser Haltung, oder 0
     * @param intThisBLand  das Bestimmungsland von dieser Haltung, oder 0
     * @param intThisRegbez die Regierungsbezirk-Nummer von dieser Haltung, oder 0
     */
    public Haltung(int intThisEtikTyp, int intThisHaltTyp,
                   Tiermeldung objZugangStation,
                   Tiermeldung objAbgangStation,
                   int intThisILand,
                   int intThisBLand,
                   int intThisRegbez) {

        // The superclass keeps the two stations as objThisStationZugang and objThisStationAbgang,
        // which every method below reads.
        super(objZugangStation, objAbgangStation);

        this.intThisEtikTyp = intThisEtikTyp;
        this.intThisHaltTyp = intThisHaltTyp;

        // ------- Land-Attribute setzen
        this.intThisILand = intThisILand;
        this.intThisBLand = intThisBLand;
        this.intThisRegbez = intThisRegbez;

    } // public Haltung erzeugen

    /**
     * erzeuge eine echte Kopie des übergebenen ArrayBuffers mit Haltungs-Elementen
     *
     * @param objAlte der alte Puffer
     * @return die Kopie
     */
    public static ArrayBuffer getEchteKopie(ArrayBuffer objAlte) {

        // An empty buffer gives an empty copy. Every element must be a Haltung, or the cast throws
        // ClassCastException.
        ArrayBuffer objKopie = new ArrayBuffer();

        for (int i = 0; i < objAlte.size(); i++) {

            // Each element is replaced by its own clone, so changing a type or land field in the
            // copy leaves the old buffer's Haltungen untouched.
            objKopie.add(((Haltung)objAlte.get(i)).clone());
        }

        return objKopie;

    } // static ArrayBuffer getEchteKopie

    /**
     * der Clone dieser Haltung
     */
    @Override
    public Object clone() {
        // The new Haltung gets the same field values. The two Tiermeldung references are passed on
        // as they are, so original and clone share the same Meldung objects.
        return new Haltung(intThisEtikTyp,
                           intThisHaltTyp,
                           objThisStationZugang,
                           objThisStationAbgang,
                           intThisILand,
                           intThisBLand,
                           intThisRegbez);

    } // public Object clone

    @Override
    public String toString() {

        StringBuffer objInfo = new StringBuffer("Haltung {");

        // Output looks like "Haltung {ZUGANG[entity\t]:bnr@date] => ABGANG[...]: ETIK_TYP=...,
        // HALT_TYP=...}". A missing station prints as "[null]".
        objInfo.append("ZUGANG");

        if (objThisStationZugang == null) {
            objInfo.append("[null]");
        } else {
            objInfo.append("[").
                    append(objThisStationZugang.getEntity()).append("\t]:").
                    append(objThisStationZugang.getBnr()).
                    append("@").
                    append(objThisStationZugang.getEreignisdatum());
        }

        objInfo.append("] => ABGANG");

        if (objThisStationAbgang == null) {
            objInfo.append("[null]");
        } else {
            objInfo.append("[").
                    append(objThisStationAbgang.getEntity()).append("\t]:").
                    append(objThisStationAbgang.getBnr()).
                    append("@").
                    append(objThisStationAbgang.getEreignisdatum());
        } // if

        objInfo.append(": ").
                append("ETIK_TYP=").append(getETIK_TYP()).
                append(", HALT_TYP=").append(getHALT_TYP()).
                append("}");

        return objInfo.toString();

    } // public String toString

    /**
     * Maps intThisEtikTyp to readable text for toString. Any value outside
     * ETIK_TYP_GEBURT..ETIK_TYP_SCHLACHTUNG prints as "?!?".
     */
    private String getETIK_TYP() {

        String strThisEtikTyp;

        switch (intThisEtikTyp) {
            case ETIK_TYP_GEBURT:
                strThisEtikTyp = "G(eburt)";
                break;
            case ETIK_TYP_HALTUNG:
                strThisEtikTyp = "M(ast,Haltungen)";
                break;
            case ETIK_TYP_SCHLACHTUNG:
                strThisEtikTyp = "S(chlachtung,Tod)";
                break;
            default:
                strThisEtikTyp = "?!?";
                break;
        } // switch intThisEtikTyp

        return strThisEtikTyp;

    } // private String getETIK_TYP

    /**
     * Maps intThisHaltTyp to readable text for toString. Codes outside 1..12 print as "?!?".
     */
    private String getHALT_TYP() {

        String strThisHaltTyp;

        switch (intThisHaltTyp) {
            case HALT_TYP_GEBURT_D:
                strThisHaltTyp = "Geburt D";
                break;
            case HALT_TYP_GEBURT_EU:
                strThisHaltTyp = "Geburt EU";
                break;
            case HALT_TYP_GEBURT_DRITT:
                strThisHaltTyp = "Geburt Drittland";
                break;
            case HALT_TYP_GEBURT_DRITT1998:
                strThisHaltTyp = "Geburt n.b. < 1.1.1998";
                break;
            case HALT_TYP_WIEDEREINFUHR:
                strThisHaltTyp = "Wiedereinfuhr";
                break;
            case HALT_TYP_HALTUNG_D:
                strThisHaltTyp = "Haltung D";
                break;
            case HALT_TYP_HALTUNG_EU:
                strThisHaltTyp = "Haltung EU";
                break;
            case HALT_TYP_HALTUNG_DRITT:
                strThisHaltTyp = "Haltung Drittland";
                break;
            case HALT_TYP_TRANSPORT:
                strThisHaltTyp = "Transport";
                break;
            case HALT_TYP_LUECKE:
                strThisHaltTyp = "Lücke";
                break;
            case HALT_TYP_SCHLACHTUNG:
                strThisHaltTyp = "Schlachtung D";
                break;
            case HALT_TYP_AUSFUHR:
                strThisHaltTyp = "Ausfuhr";
                break;
            default:
                strThisHaltTyp = "?!?";
                break;
        } // switch intThisHaltTyp

        return strThisHaltTyp;

    } // private String getHALT_TYP

    public Date getAbgangDate(Date datTarget) {
        // The caller's fallback date is returned only when there is no Abgangsmeldung.
        if (objThisStationAbgang!=null) return objThisStationAbgang.getEreignisdatum();
        return datTarget;
    } // public Date getAbgangDate

    public Date getZugangDate(Date datTarget) {
        // The caller's fallback date is returned only when there is no Zugangsmeldung.
        if (objThisStationZugang!=null) return objThisStationZugang.getEreignisdatum();
        return datTarget;
    } // public Date getZugangDate

    /** Liefert den Start der Haltedauer: Zugangs- oder Abgangsdatum */
    public Date getMinDate() {
        // Stays null when both stations are missing. If only one station is present, its date is
        // used.
        Date datHaltung=null;
        if ((objThisStationZugang!=null) && (objThisStationAbgang!=null)) {
             // When both dates are equal, the Abgang date is taken. That is the same day, so the
             // result does not change.
             if (objThisStationZugang.getEreignisdatum().before(objThisStationAbgang.getEreignisdatum())) {
                 datHaltung= objThisStationZugang.getEreignisdatum();
             } else {
                 datHaltung= objThisStationAbgang.getEreignisdatum();
             }
         } else if (objThisStationZugang!=null) {
             datHaltung= objThisStationZugang.getEreignisdatum();
         } else if (objThisStationAbgang!=null) {
             datHaltung= objThisStationAbgang.getEreignisdatum();
         }

        return datHaltung;
    } // public Date getMinDate

    /** Liefert das Ende der Haltedauer: Zugangs- oder Abgangsdatum */
    public Date getMaxDate() {
        Date datHaltung=null;
        if ((objThisStationZugang!=null) && (objThisStationAbgang!=null)) {
            // When both dates are equal, the Abgang date is taken. With only one station present,
            // its date is both the minimum and the maximum.
            if (objThisStationZugang.getEreignisdatum().after(objThisStationAbgang.getEreignisdatum())) {
                datHaltung= objThisStationZugang.getEreignisdatum();
            } else {
                datHaltung= objThisStationAbgang.getEreignisdatum();
            }
        } else if (objThisStationZugang!=null) {
            datHaltung= objThisStationZugang.getEreignisdatum();
        } else if (objThisStationAbgang!=null) {
            datHaltung= objThisStationAbgang.getEreignisdatum();
        }
        return datHaltung;
    } // public Date getMaxDate

    /** Liefert die Haltedauer der eigenen Haltung in Tagen (-1 wenn keine Meldung oder nur eine Meldung) */
    public int getHaltedauer() {
        // Both stations are required. With one or none, the result is -1, which is not a real
        // length.
        if ((objThisStationZugang!=null) && (objThisStationAbgang!=null)) {
            Date datZugang=objThisStationZugang.getEreignisdatum();
            Date datAbgang= objThisStationAbgang.getEreignisdatum();
            // The later date is moved into datZugang so the difference below is never negative,
            // even if the Abgang comes before the Zugang.
            if (datZugang.compareTo(datAbgang)<0) {
                // das spätere Datum nach vorne tauschen
                Date datTemp=datZugang;
                datZugang=datAbgang;
                datAbgang=datTemp;
                datTemp=null;
            }
            // Each timestamp is turned into whole days by integer division by 86400000 ms, and
            // then one is subtracted from the other. Example: 172800000 ms and 0 ms give 2 - 0 = 2
            // days.
            return (int) (( (datZugang.getTime()/86400000) - (datAbgang.getTime()/86400000)));
        } else {
            return -1;
        }
    } // public int getHaltedauer

} // public class Haltung
