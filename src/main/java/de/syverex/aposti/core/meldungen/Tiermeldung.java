package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Allgemeine Klasse für alle Tiermeldungen.
 */
public abstract class Tiermeldung extends ClientStatic {

    /** Betriebsnummer des Tieres */
    private BigDecimal objThisBnr;

    /** LOM des Tieres */
    private BigDecimal objThisLom;

    /** das Ereignisdatum dieser Meldung */
    private Date objThisDate;

    /** die zugeh&ouml;rige Meldebetriebsnummer als BigDecimal */
    private BigDecimal objThisMeldBnr;

    /** Systemattribute SYS_VON und SYS_BIS dieser Tiermeldung */
    private Timestamp objThisSysVon;
    /**
     * SYS_BIS stays null until it is set, and isStorniert treats null as offen.
     */
    private Timestamp objThisSysBis;

    /** Systemstatus dieser Tiermeldung */
    protected int intThisSysStat=-1;

    /** der Name dieser Entity, und
     *  dann auch der Code dieser Entity */
    protected String strThisEntity="";
    /**
     * -1 means no entity code has been assigned. None of the code checks below match it.
     */
    protected int intThisEntityCode=-1;

    /** das Kontaktland dieser Meldung, 0 falls keins */
    public short shortThisILandKontakt=0;

    /** zwischengespeichertes Landkennzeichen aus der Betriebsnummer (-1 = noch nicht ermittelt) */
    private int intThisILandBnr=-1;

    /** zwischengespeichertes Landkennzeichen aus der LOM (-1 = noch nicht ermittelt) */
    private int intThisILandLom=-1;

    /** zwischengespeichertes Bundesland aus der Betriebsnummer (-1 = nicht ermittelt) */
    private int intThisBLand=-1;


    /** Das Ereignisdatum als Tageszahl */
    public long longThisDatum;

    /** Die Meldebetriebsnummer 15-stellig */
    public long longThisMeldBnr15;


    public Tiermeldung(ClientData objClientData) {
        super(objClientData, true);
    }

    /**
     * Zwei Meldungen gelten als gleich, wenn sie von derselben Klasse sind und dieselbe
     * Betriebsnummer, dieselbe LOM und dasselbe Ereignisdatum haben.
     *
     * @param o das andere Vergleichsobjekt
     * @return ob die beiden so spezifizierten Meldungen übereinstimmen
     */
    @Override
    public boolean equals(Object o) {

        // Meldungen of different subclasses are never equal, even if their Bnr, LOM and date
        // match.
        if (o == null)  return false;

        if (!(o instanceof Tiermeldung)) return false;

        Tiermeldung objMeld = (Tiermeldung) o;

        return ((objMeld != null) && (getClass().equals(objMeld.getClass())) &&
                (getBnr().equals(objMeld.getBnr())) &&
                (getLom().equals(objMeld.getLom())) &&
                (getEreignisdatum().equals(objMeld.getEreignisdatum())));

    } // public boolean equals

    /** Liefere die Tiermeldungsart */
    public String getEntity() { return strThisEntity;   }

    /** Liefere die Tiermeldungsart als Code */
    public int getEntityCode() { return intThisEntityCode; }

    /** hat diese Tiermeldung einen Auslandsbezug? (LOM nicht aus Deutschland oder passender Entity-Code) */
    public boolean hatAuslandsbezug() {

        // Without a LOM, intGetILandFromLom returns 0, which is not 276, so such a Meldung counts
        // as having an Auslandsbezug.
        if (intGetILandFromLom()!=276) return true;

        switch (intThisEntityCode) {
            case 2:
            case 4:
            case 7:
            case 10:
            case 11:
                return true;
        }
        return false;
    } // public boolean hatAuslandsbezug

    /** Liefere die LOM des Tieres dieser Meldung */
    public BigDecimal getLom() { return objThisLom; }

    /** Liefere die LOM des Tieres dieser Meldung im alphanumerischen Charakterformat */
    public String getAlphaLom() {
        return (Util.getAlphaLom(objThisLom));
    } // public String getAlphaLom

    /** Setze die LOM des Tieres dieser Meldung */
    public void setLOM(BigDecimal objThisLom) { this.objThisLom = objThisLom; }

    /** Liefere die Betriebsnummer des Tieres dieser Meldung */
    public BigDecimal getBnr() { return objThisBnr; }

    /** Setze die Betriebsnummer des Tieres dieser Meldung */
    public void setBnr(BigDecimal objThisBnr) { this.objThisBnr = objThisBnr; }

    /** Liefere das in der Betriebsnummer dieser Meldung steckende Landkennzeichen */
    public int intGetILandFromBnr() { return intGetILand(true); }

    /** Liefere das in der LOM des Tieres dieser Meldung steckende Landkennzeichen */
    public int intGetILandFromLom() { return intGetILand(false); }

    /**
     * Liefere das Landkennzeichen aus der Betriebsnummer oder der LOM dieser Meldung.
     *
     * @param blnFromBnr "true" holt die Info aus der Betriebsnummer, "false" holt die Info
     *                   aus der LOM
     * @return das Landkennzeichen, oder 0 falls die Nummer fehlt
     */
    private int intGetILand(boolean blnFromBnr) {

        BigDecimal objNummer = (blnFromBnr ? objThisBnr : objThisLom);

        // Without a number, 0 is returned and nothing is cached, so a later call can still compute
        // a value.
        if (objNummer == null) return 0;

        int intILand = (blnFromBnr ? intThisILandBnr : intThisILandLom);

        if ( intILand < 0 ) {

            // Länderkennzeichen liegt in den ersten drei Stellen der 15-stelligen Nummer
            intILand = (int) (objNummer.longValue() / 1000000000000L);

            if (blnFromBnr) intThisILandBnr = intILand;
            else            intThisILandLom = intILand;
        }
        return intILand;
    }

    /**
     * Liefere das Bundesland aus der Betriebsnummer dieser Meldung.
     *
     * @return 0 wenn keine Betriebsnummer gesetzt ist, -1 wenn sie nicht in Deutschland liegt
     */
    public int intGetBLand() {

        if (objThisBnr == null) return 0;

        // A number outside the range leaves the field at -1, so the check runs again on every call
        // and keeps returning -1.
        if (intThisBLand < 0) {

            long lngBnr = objThisBnr.longValue();
            // Only Betriebsnummern from 276 01 to 276 16 are accepted. Example: (276091234567890 -
            // 276000000000000) / 10000000000 = 9.
            if ((lngBnr >= 276010000000000L) && (lngBnr <= 276169999999999L))
                intThisBLand = (int)((lngBnr - 276000000000000L) / 10000000000L);
        }

        return intThisBLand;
    }

    /** Liefere das Ereignisdatum dieser Meldung */
    public Date getEreignisdatum() { return objThisDate; }

    /**
     * Setze das Ereignisdatum für diese Meldung und berechne daraus die Tageszahl.
     *
     * @param objThisDate ein Datum im java.sql.Date-Format
     */
    public void setDate(Date objThisDate) {
        this.objThisDate = objThisDate;
        Date datRechnung = objThisDate;

        // bei Entity-Code 3 und eingeschränkter Ersterfassung wird mit dem 26.09.1999 gerechnet
        boolean merzschnitt = getParams().hasErsterfLimited();
        if (intThisEntityCode == 3
            && merzschnitt) {
            datRechnung = ApostiConst.DATE_26091999;
        }

        // longThisDatum is the day count used for comparisons. For entity code 3 with limited
        // Ersterfassung it may differ from objThisDate.
        longThisDatum = HitSimpleDTS.slngDaySinceBegin(datRechnung);
    }

    /** Liefere die Meldebetriebsnummer dieser Meldung */
    public BigDecimal getMeldBnr() {

        return objThisMeldBnr;

    } // public BigDecimal getMeldBnr

    /** Setze die Meldebetriebsnummer dieser Meldung */
    public void setMeldBnr(BigDecimal objThisMeldBnr) {

        this.objThisMeldBnr = objThisMeldBnr;

        // zusätzlich als Zahl merken
        longThisMeldBnr15 = 0L;
        if (objThisMeldBnr != null) longThisMeldBnr15 = objThisMeldBnr.longValue();

    } // public void setMeldBnr

    // Accessoren für SYS_VON und SYS_BIS -------------------------------------------------------

    /** @see #setSysVon */
    public Timestamp getSysVon() {
        return objThisSysVon;
    }

    /**
     * Setze das Systemattribut SYS_VON dieser Meldung.
     *
     * @param objThisSysVon der Zeitstempel SYS_VON
     */
    public void setSysVon(Timestamp objThisSysVon) {
        this.objThisSysVon = objThisSysVon;
    }

    /** @see #setSysBis */
    public Timestamp getSysBis() {
        return objThisSysBis;
    }

    /**
     * Setze das Systemattribut SYS_BIS dieser Meldung.
     *
     * @param objThisSysBis der Zeitstempel SYS_BIS
     */
    public void setSysBis(Timestamp objThisSysBis) {
        this.objThisSysBis = objThisSysBis;
    }

    /**
     * pr&uuml;fe, ob dies eine stornierte Meldung ist. Das ist der Fall, wenn ein SYS_BIS
     * gesetzt ist, das <u>vor</u> dem G&uuml;ltigkeits-Zeitstempel liegt.
     *
     * @return true, falls dies keine aktuelle Tatsache mehr ist
     */
    public boolean isStorniert() {

        if (objThisSysBis == null)
            return false;

        return objThisSysBis.before(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);

    } // public boolean isStorniert

    /**
     * Setze das Systemattribut SYS_STAT dieser Meldung. Die Voreinstellung ist -1.
     *
     * @param intThisSysStat der gesetzte Systemstatus
     */
    public void setSysStat(int intThisSysStat) {
        this.intThisSysStat = intThisSysStat;
    }

    /** @see #setSysStat */
    public int getSysStat() { return intThisSysStat; }

    /**
     * Hat das Systemattribut SYS_STAT dieser Meldung einen confirmed-Wert (8 oder 9)?
     *
     * @return ist es eine Bestätigungsmeldung?
     */
    public boolean isConfirmed() {

        // SYS_STAT 8 and 9 both count as confirmed. The default of -1 does not.
        switch (intThisSysStat) {

            case 8:
            case 9:
                return true;

        } // switch

        return false;

    } // public boolean isConfirmed()

    /**
     * Hat das Systemattribut SYS_STAT dieser Meldung den uncollectible-Wert (8)?
     *
     * @return ist es eine 'Uncollectible'-Meldung?
     */
    public boolean isUncollectible() {

        // Only SYS_STAT 8 counts. So every uncollectible Meldung is also confirmed, but not the
        // other way round.
        switch (intThisSysStat) {

            case 8:
                return true;
        } // switch

        return false;

    } // public boolean isUncollectible()

    public void setKontaktland(short shortThisILandKontakt) {
        // Negative land codes are stored as 0, which here means no Kontaktland.
        if (shortThisILandKontakt < 0) shortThisILandKontakt = 0;
        this.shortThisILandKontakt = shortThisILandKontakt;
    }
    public short getKontaktland() { return shortThisILandKontakt; }

    /** Liefere die Daten für toString dieser Tiermeldung */
    @Override
    public final String toString() {

        // This method is final. Subclasses extend the output only through toStringAdditional,
        // whose text is inserted without its own separator, so it should end with ";".
        StringBuffer objInfo = new StringBuffer("Meldung[");

        objInfo.append("Entity=").append(getEntity()).append("(").append(getEntityCode()).append(");").
            append("LOM=").append(getLom()).append(";").
            append("BNR15=").append(getBnr()).append(";").
            append("Datum=").append(getEreignisdatum()).append(";").
            append(toStringAdditional()).
            append("SYS_VON=").append(getSysVon()).append(";").
            append("SYS_BIS=").append(getSysBis()).
            append("(").append(isStorniert() ? "storniert" : "offen").
            append(");SYS_STAT=").append(getSysStat()).
            append(";Kontaktland=").append(getKontaktland()).
            append("]");

        return objInfo.toString();
    }

    /** Liefere die zusätzlichen Daten für toString dieser Tiermeldung */
    protected abstract String toStringAdditional();

    /**
     * ist dies eine zugehende Meldung?
     */
    public boolean blnMeldZugehend() {

        boolean result = false;

        // Codes 10 and 11 also appear in blnMeldAbgehend, so those Meldungen are both zugehend and
        // abgehend.
        if      (intThisEntityCode == 1)  result = true;
        else if (intThisEntityCode == 2)  result = true;
        else if (intThisEntityCode == 3)  result = true;
        else if (intThisEntityCode == 4)  result = true;
        else if (intThisEntityCode == 5)  result = true;
        else if (intThisEntityCode == 10) result = true;
        else if (intThisEntityCode == 11) result = true;

        return(result);

    } // public boolean blnMeldZugehend

    /**
     * ist dies eine abgehende Meldung?
     */
    public boolean blnMeldAbgehend() {

        boolean result = false;

        // Codes 60 to 69 and codes 8, 9 and 10 also count as Tiertod in blnMeldTot.
        if      (intThisEntityCode == 6)  result = true;
        else if (intThisEntityCode == 7)  result = true;
        else if (intThisEntityCode == 8)  result = true;
        else if (intThisEntityCode == 9)  result = true;
        else if (intThisEntityCode == 60) result = true;
        else if (intThisEntityCode == 61) result = true;
        else if (intThisEntityCode == 62) result = true;
        else if (intThisEntityCode == 63) result = true;
        else if (intThisEntityCode == 64) result = true;
        else if (intThisEntityCode == 65) result = true;
        else if (intThisEntityCode == 66) result = true;
        else if (intThisEntityCode == 67) result = true;
        else if (intThisEntityCode == 68) result = true;
        else if (intThisEntityCode == 69) result = true;
        else if (intThisEntityCode == 10) result = true;
        else if (intThisEntityCode == 11) result = true;

        return(result);

    } // public boolean blnMeldAbgehend



    /** Prüfe, ob dies eine TBA-Meldung ist. */
    public boolean blnMeldTba() {
        return intThisEntityCode == 12;
    }

    /** Prüfe, ob dies eine Meldung ist, die zu einem Tiertod führt */
    public boolean blnMeldTot() {

        boolean result = false;

        // Every code here except none is also abgehend. Code 12 (TBA) is not included.
        if      (intThisEntityCode == 8)  result = true;
        else if (intThisEntityCode == 9)  result = true;
        else if (intThisEntityCode == 10) result = true;
        else if (intThisEntityCode == 60) result = true;
        else if (intThisEntityCode == 61) result = true;
        else if (intThisEntityCode == 62) result = true;
        else if (intThisEntityCode == 63) result = true;
        else if (intThisEntityCode == 64) result = true;
        else if (intThisEntityCode == 65) result = true;
        else if (intThisEntityCode == 66) result = true;
        else if (intThisEntityCode == 67) result = true;
        else if (intThisEntityCode == 68) result = true;
        else if (intThisEntityCode == 69) result = true;

        return(result);

    } // public boolean blnMeldTot

} // public abstract class Tiermeldung
