/*
 * Abstract base for animal messages that carry master data: a birth date, short codes for Rasse
 * and Geschlecht, the mother's number, an origin country, a birth country and a birth holding.
 * Unset fields hold -1 or null, and setGeburtsbetrieb maps the marker -1 to null. objGetBLand_Geb
 * derives a value from the birth-holding number through HitHelpers. kommtAusGeburtsland compares
 * the two country codes. toStringAdditional is final: it prints the shared fields and then appends
 * the subclass text from toStringAdditional2.
 */
package de.syverex.aposti.core.meldungen.rind;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.sql.Date;

public abstract class TiermeldungMitStammdaten extends Tiermeldung {
	// KONSTANTEN
    public final static BigDecimal BNR15_GEB_INVALID = new BigDecimal(-1L);
    public final static BigDecimal LOM_MUT_INVALID = new BigDecimal(-1L);
	/**
	 * Equals the -1 default of both country fields, so kommtAusGeburtsland treats an unset country
	 * as invalid.
	 */
	public static final short LAND_INVALID = -1;

    /**
     * Stays false until setStammVorhanden(true) runs, independent of whether the other fields are
     * set.
     */
    private boolean boolThisStammVorhanden = false;
    private Date objThisGeburtsdatum = null;
    private short shortThisRasse = -1;
    private short shortThisGeschlecht = -1;
    private BigDecimal objThisLomMutter = null;
    private short shortThisUrsprungsland = -1;
    private BigDecimal objThisGeburtsBnr = null;
    private short shortThisGeburtsland = -1;

    public TiermeldungMitStammdaten(ClientData objClientData) {
        super(objClientData);
    }

    public void setGeburtsdatum(Date objGeburtsdatum) {
		this.objThisGeburtsdatum = objGeburtsdatum;
    }
    public Date getGeburtsdatum() {
    	return(this.objThisGeburtsdatum);
    }
    public void setRasse(short shortRasse) {
		this.shortThisRasse = shortRasse;
    }
    public short getRasse() {
    	return(this.shortThisRasse);
    }
    public void setGeschlecht(short shortGeschlecht) {
		this.shortThisGeschlecht = shortGeschlecht;
    }
    public short getGeschlecht() {
    	return(this.shortThisGeschlecht);
    }
    public BigDecimal getLomMut() {
    	return(this.objThisLomMutter);
    }
    public void setLomMut(BigDecimal objLomMutter) {
		this.objThisLomMutter = objLomMutter;
    }
    public short getUrsprungsland() {
    	return(this.shortThisUrsprungsland);
    }
    public void setUrsprungsland(short land) {
		this.shortThisUrsprungsland = land;
    }
    public BigDecimal getGeburtsbetrieb() {
    	return(this.objThisGeburtsBnr);
    }
    public void setGeburtsbetrieb(BigDecimal bnr) {
    	if (BNR15_GEB_INVALID.equals(bnr)) {
    		bnr = null;
    	}
		this.objThisGeburtsBnr = bnr;
    }
    public short getGeburtsland() {
    	return(this.shortThisGeburtsland);
    }
    public void setGeburtsland(short land) {
		this.shortThisGeburtsland = land;
    }
	/**
	 * Returns null when HitHelpers.sintGetBLand gives 0 or less, and the boxed value otherwise.
	 */
	public Integer objGetBLand_Geb() {
        Integer objRetVal = null;
        final int sintGetBLand = HitHelpers.sintGetBLand(this.objThisGeburtsBnr);
        if (sintGetBLand > 0) {
        	objRetVal = sintGetBLand;
        }
        return objRetVal;
	}

    public void setStammVorhanden(boolean boolStammVorhanden) {
       this.boolThisStammVorhanden = boolStammVorhanden;
    }
    public boolean hasStamm() {
        return this.boolThisStammVorhanden;
    }
    /**
     * Wenn diese Methode true liefert, ist das Tier echt im Bestand entstanden,
     * also ohne Vorleben.
     */
    public boolean isEchteEntstehung() {
    	// Geburt and Ersterfassung override this to return true; the other subclasses here keep
    	// false.
    	return false;
    }
    /**
     * Both countries must be set. For example, 5 and 5 give true, while -1 and -1 give false even
     * though they are equal.
     */
    public boolean kommtAusGeburtsland() {
    	if (this.shortThisGeburtsland == LAND_INVALID) return false;
    	if (this.shortThisUrsprungsland == LAND_INVALID) return false;
    	return this.shortThisGeburtsland == this.shortThisUrsprungsland;
    }

    /**
     * Final, so every subclass gets the same prefix. An unset object starts with
     * "Geburt=null;Rasse=-1;Geschlecht=-1;".
     */
    protected final String toStringAdditional() {
        StringBuffer objBuff = new StringBuffer();
        objBuff.append("Geburt=").append(getGeburtsdatum())
                .append(";Rasse=").append(getRasse())
                .append(";Geschlecht=").append(getGeschlecht())
                .append(";Ursprungsland=").append(getUrsprungsland())
                .append(";Geburtsbetrieb=").append(getGeburtsbetrieb())
                .append(";Geburtsland=").append(getGeburtsland())
                .append(";");
        // A subclass that returns an empty string leaves the text ending with "Geburtsland=...;".
        objBuff.append(toStringAdditional2());
        return objBuff.toString();
    }
    /**
     * Spezialisierte Ergänzungen zu {@link #toStringAdditional()}.
     */
    protected abstract String toStringAdditional2();

}
