package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * Diese Klasse dient der Zuordnung einer Plausinummer und Plausischwere zu einer Meldung.
 */
public class TierMeldRef {

    /** optionale Identifizierungsnummer der TierMeldRef */
    private short shortThisLfdNr=0;

    /** Die Plausinummer */
    private short shortThisPlausiNr;

    /** Die Plausiklasse */
    private short shortThisSchwere;

    /** Die zugeh&ouml;rige Tiermeldung */
    private Tiermeldung objThisTiermeldung;

    // Attribute zu SYS_VON, SYS_BIS und SYS_CLUST
    private Timestamp objThisSysVon;
    /**
     * Defaults to the gültig timestamp, so a new reference counts as offen and not storniert until
     * setSysBis changes it.
     */
    private Timestamp objThisSysBis=ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP;
    private short shortThisSysClust=0;

    /** True, falls diese Meldung als wirklich best&auml;tigt gilt, sonst false */
    private boolean boolThisReallyConfirmed=true;

    /** Datum, wann diese Meldung erstmals zu einer Fehl-Meldung führte */
    private Date objThisTriggerDate;

    /**
     * erzeuge eine neue TierMeldRef mit den Attributen
     *
     * @param shortPlausi    Plausinummer
     * @param shortSchwere   die Plausiklasse
     * @param objTiermeldung Meldung, zu der diese Zuordnung geh&ouml;rt
     */
    public TierMeldRef(short       shortPlausi,
                       short       shortSchwere,
                       Tiermeldung objTiermeldung) {

        this.shortThisPlausiNr   = shortPlausi;
        this.shortThisSchwere    = shortSchwere;
        this.objThisTiermeldung  = objTiermeldung;
        // Null means this Meldung has not yet led to a Fehl-Meldung. toString prints it as
        // "-none-".
        objThisTriggerDate=null;

    } // konstruktor TierMeldRef mit (shortPlausi,shortSchwere,objTiermeldung)


    /**
     * Wurde diese Meldung wirklich bestätigt?
     * @return true, falls diese Meldung als wirklich bestätigt gilt, sonst false
     */
    public boolean isReallyConfirmed()   { return boolThisReallyConfirmed;  }
    public void setReallyConfirmed()     { boolThisReallyConfirmed = true;  }
    public void setNotReallyConfirmed()  { boolThisReallyConfirmed = false; }

    /** Datum, wann diese Meldung erstmals zu einer Fehl-Meldung führte */
    public void setTriggerDate(Date objTriggerDate) {
        this.objThisTriggerDate = objTriggerDate;
    }

    /** Datum, wann diese Meldung erstmals zu einer Fehl-Meldung führte */
    public Date getTriggerDate() {
        return objThisTriggerDate;
    }

    /** optionale Identifizierungsnummer der TierMeldRef */
    public void setLfdNr(short shortLfdNr) { this.shortThisLfdNr = shortLfdNr; }
    public short getLfdNr() { return shortThisLfdNr; }

    /** Die Plausinummer */
    public short getPlausiNr()  { return shortThisPlausiNr;  }

    /** Die Plausinummer, muss in den Wertebereich von short passen */
    public void setPlausiNr(int shortPlausiNr)  {

        // The range is checked before the narrowing cast. Without it, a value like 40000 would
        // wrap silently to -25536.
        if ( shortPlausiNr<-32768 ) {
            throw new IllegalArgumentException(
                "Plausinummer zu klein (" + shortPlausiNr + " < " + -32768 + ")?!");
        } else if ( shortPlausiNr>32767 ) {
            throw new IllegalArgumentException(
                "Plausinummer zu groß (" + shortPlausiNr + " > " + 32767 + ")?!");
        }

        this.shortThisPlausiNr = (short) shortPlausiNr;
    }

    /** Sorgt für die korrekte Plausinr und Plausischwere */
    public void setPlausiId(int id) {
        // Plausinummer and Schwere are both looked up from the same constant id. If setPlausiNr
        // throws, the Schwere is not changed.
        setPlausiNr(HitPlausi.sintGetPlausiNrForConst(id));
        setSchwere((short) HitPlausi.sintGetPlausiSchwereForConst(id));
    }

    /** Die Plausiklasse */
    public short getSchwere() { return shortThisSchwere; }
    public void setSchwere(short shortSchwere)  { this.shortThisSchwere = shortSchwere; }

    /** Die Meldung, zu der diese Zuordnung geh&ouml;rt */
    public Tiermeldung getTiermeldung() { return objThisTiermeldung; }

    // Accessoren für SYS_VON, SYS_BIS und SYS_CLUST --------------------------

    /**
     * Systemattribut SYS_VON von dieser Verkn&uuml;pfung.
     *
     * @param objThisSysVon der Zeitstempel SYS_VON
     */
    public void setSysVon(Timestamp objThisSysVon) {
        this.objThisSysVon = objThisSysVon;
    }

    /** @see #setSysVon */
    public Timestamp getSysVon() {
        return objThisSysVon;
    }

    /**
     * Systemattribut SYS_CLUST von dieser Verkn&uuml;pfung.
     *
     * @param shortThisSysClust der Wert SYS_CLUST
     */
    public void setSysClust(short shortThisSysClust) {
        this.shortThisSysClust = shortThisSysClust;
    }

    /** @see #setSysClust */
    public short getSysClust() {
        return shortThisSysClust;
    }

    /**
     * Systemattribut SYS_BIS von dieser Verkn&uuml;pfung.
     *
     * @param objThisSysBis der Zeitstempel SYS_BIS
     */
    public void setSysBis(Timestamp objThisSysBis) {
        this.objThisSysBis = objThisSysBis;
    }

    /** @see #setSysBis */
    public Timestamp getSysBis() {
        return objThisSysBis;
    }

    /**
     * pr&uuml;fe, ob dies eine stornierte Kopplung ist. Das ist der Fall, wenn ein SYS_BIS
     * gesetzt ist, das <u>vor</u> dem G&uuml;ltigkeits-Zeitstempel liegt.
     *
     * @return true, falls dies kein aktueller Wahrheitswert mehr ist
     */
    public boolean isStorniert() {

        // A missing SYS_BIS counts as not storniert.
        if (objThisSysBis == null)
            return false;

        // Only a SYS_BIS strictly earlier than the gültig timestamp counts as storniert.
        return objThisSysBis.before(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

    } // public boolean isStorniert

    /**
     * pr&uuml;fe, ob dies eine offene (nicht stornierte) Kopplung ist. Das ist der Fall, wenn
     * kein SYS_BIS gesetzt ist oder es gleich dem G&uuml;ltigkeits-Zeitstempel ist.
     *
     * @return true, falls dies ein aktueller Wahrheitswert ist
     */
    public boolean isOffen() {

        // A missing SYS_BIS counts as offen. A SYS_BIS later than the gültig timestamp is neither
        // offen nor storniert.
        if (objThisSysBis == null)
            return true;

        return  objThisSysBis.equals(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

    } // public boolean isOffen

    // Überladungen für equals, toString ---------------------

    /**
     * Gleichheit von zwei TierMeldRefs.
     *
     * @param obj ein anderes Objekt
     * @return zwei TierMeldRefs gelten als gleich, wenn sie dieselbe Plausinummer und
     *   eine gleiche Tiermeldung haben
     */
    @Override
    public boolean equals(Object obj)  {

        // Only the Plausinummer and the Tiermeldung are compared. LfdNr, Schwere, trigger date and
        // the SYS fields play no part.
        boolean blnResult = false;

        if ( this == obj )  {
            blnResult = true;
        } else if ( (obj != null) && (getClass() == obj.getClass()) )  {
            final TierMeldRef tierMeldRef = (TierMeldRef)obj;
            blnResult = ( (tierMeldRef != null) &&
                          (shortThisPlausiNr == tierMeldRef.shortThisPlausiNr) &&
                          (objThisTiermeldung.equals( tierMeldRef.objThisTiermeldung ) ) );
        }

        return blnResult;

    } // public boolean equals

    /** hier mit Angabe von allen Inhaltsdetails */
    @Override
    public String toString() {

        StringBuffer objInfo = new StringBuffer(Util.getClassnameOnly(this));

        objInfo.append("[").
            append("#").
            append(shortThisLfdNr).append(":").
            append("Plausi=").append(shortThisPlausiNr).append(";").
            append("Schwere=").append(shortThisSchwere).append(";").
            append("TriggerDate=").append(objThisTriggerDate==null? "-none-" : objThisTriggerDate.toString()).append(";").
            append("SYS_VON=").append(objThisSysVon).append(";").
            append("SYS_BIS=").append(objThisSysBis).append(";").
            append("SYS_CLUST=").append(shortThisSysClust).append(";").
            append(objThisTiermeldung == null ? "<keine Tiermeld>" : objThisTiermeldung.toString()).
            append("]");

        return objInfo.toString();

    } // public String toString

    /**
     * Hash über Plausinummer und Tiermeldung.
     *
     * @return der Hashwert
     */
    @Override
    public int hashCode() {
        // Hashes the Plausinummer and the Tiermeldung, matching equals. The Tiermeldung may be null
        // here.
        return Objects.hash(shortThisPlausiNr, objThisTiermeldung);
    }


}
