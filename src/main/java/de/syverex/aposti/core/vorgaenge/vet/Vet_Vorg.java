/*
 * Holds the data of one VET plausibility case for an animal identified by its LOM: the Tiermeldung
 * that caused it, with criterion number and severity, a processing status, a comment, reporting
 * details and system validity timestamps. The object is built from the LOM alone, and everything
 * else is filled in through setters. The status and SysBis fields feed the derived checks for
 * status bands and for cancelled or open cases. equals compares criterion number and Tiermeldung,
 * and toString(DataTable) renders every field together with the status and severity texts.
 */
package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.db.DataTable;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitHelpers;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Plausi-Vorgang (VET) zu einer Tiermeldung.
 */
public class Vet_Vorg {

	// Elementvariablen:
	private BigDecimal objThisLom;

	/**
	 * Stays -1 until setLfdNr assigns a number.
	 */
	private short shortThisLfdNr = -1; // lfd Numerierung bei mehreren VET-Vorgängen zum gleichen Tier

	private short shortThisPlausiNr; // Kriteriumsnummer

	private short shortThisSchwere;

	private Tiermeldung objThisTiermeldung = null;

	/**
	 * The default 0 falls in the band that isStatusNeu accepts.
	 */
	private short shortThisStatus = 0; // { NEU, WVL, ...}

	private String strThisKommentar  = null;

	private BigDecimal objThisMeldBnr = null;
	private short   shortThisMeldMbn = 0;
	private short   shortThisMeldWeg = 0;
	private Date    objThisMeldDat   = null;

	private Timestamp objThisSysVon    = null;
	/**
	 * Starts at the open-ended constant, so a new object counts as open and not cancelled.
	 */
	private Timestamp objThisSysBis    = ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP;
	private int       intThisSysClust  = 0;

	private Date objThisVetVorgDat = null;

	public Vet_Vorg(BigDecimal objLom) {
		objThisLom = objLom;
	}

	public BigDecimal getLom() {
		return objThisLom;
	}

	public void setLfdNr(short shortLfdNr) {
		shortThisLfdNr = shortLfdNr;
	}

	public short getLfdNr() {
		return shortThisLfdNr;
	}

	/**
	 * Sets criterion, severity and the triggering Meldung together; equals relies on the first and
	 * the last of these.
	 */
	public void setTiermeldung(short shortPlausi, short shortSchwere, Tiermeldung objMeldung) {
		shortThisPlausiNr   = shortPlausi;
		shortThisSchwere    = shortSchwere;
		objThisTiermeldung = objMeldung;
	}

	public short getPlausiNr() {
		return shortThisPlausiNr;
	}

	public short getSchwere() {
		return shortThisSchwere;
	}

	public Tiermeldung getTiermeldung() {
		return objThisTiermeldung;
	}

	public void setStatus(short shortStatus) {
		shortThisStatus = shortStatus;
	}

	public short getStatus() {
		return shortThisStatus;
	}

	/**
	 * Status is read in bands of 100: 0–99 NEU, 100–199 WVL, 200–299 bearbeitet, so 150 matches
	 * only WVL. Negative values and values of 300 or more match none of the three.
	 */
	public boolean isStatusNeu() {
		return   shortThisStatus >= 0
		      && shortThisStatus < 100;
	}

	public boolean isStatusWVL() {
		return shortThisStatus >= 100
		    && shortThisStatus < 200;
	}

	public boolean isStatusBearbeitet() {
		return shortThisStatus >= 200
		    && shortThisStatus < 300;
	}

	public void setKommentar(String strKommentar) {
		strThisKommentar = strKommentar;
	}

	public String getKommentar() {
		return strThisKommentar;
	}

	public void setSysVon(Timestamp objSysVon) {
		objThisSysVon = objSysVon;
	}

	public Timestamp getSysVon() {
		return objThisSysVon;
	}

	public void setSysBis(Timestamp objSysBis) {
		objThisSysBis = objSysBis;
	}

	public Timestamp getSysBis() {
		return objThisSysBis;
	}

	/**
	 * Cancelled when SysBis lies before the open-ended constant; a null SysBis counts as not
	 * cancelled.
	 */
	public boolean isStorniert() {
		if (objThisSysBis == null)
			return false;
		else
			return objThisSysBis.before(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);
	}

	/**
	 * Open when SysBis is null or exactly the open-ended constant. A SysBis after that constant is
	 * neither open nor cancelled.
	 */
	public boolean isOffen() {
		if (objThisSysBis == null)
			return true;
		else
			return objThisSysBis.equals(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);
	}

	/**
	 * The short argument is widened into the int field.
	 */
	public void setSysClust(short intSysClust) {
		intThisSysClust = intSysClust;
	}

	/**
	 * Derives the cluster from the given LOM through HitHelpers instead of taking a value
	 * directly.
	 */
	public void setSysClust(BigDecimal objDcmLom) {
		intThisSysClust = HitHelpers.sintSysClusterFromLom(0, objDcmLom);
	}

	public int getSysClust() {
		return intThisSysClust;
	}

	public void setMeldBnr(BigDecimal objDcmMeldBnr) {
		objThisMeldBnr = objDcmMeldBnr;
	}

	public BigDecimal getMeldBnr() {
		return objThisMeldBnr;
	}

	public void setMeldMbn(short shortMeldMbn) {
		shortThisMeldMbn = shortMeldMbn;
	}

	public short getMeldMbn() {
		return shortThisMeldMbn;
	}

	public void setMeldWeg(short shortMeldWeg) {
		shortThisMeldWeg = shortMeldWeg;
	}

	public short getMeldWeg() {
		return shortThisMeldWeg;
	}

	public void setMeldDat(Date objMeldDat) {
		objThisMeldDat = objMeldDat;
	}

	public Date getMeldDat() {
		return objThisMeldDat;
	}

	public void setVetVorgDat(Date objVetVorgDat) {
		objThisVetVorgDat = objVetVorgDat;
	}

	public Date getVetVorgDat() {
		return objThisVetVorgDat;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null
				|| getClass() != obj.getClass())
			return false;

		Vet_Vorg vv = (Vet_Vorg) obj;

		// Equal only when criterion numbers match and the other object's Tiermeldung is non-null
		// and equal to this one's; LOM, lfdNr and status play no part.
		if (vv.getPlausiNr() == this.getPlausiNr()
				&& vv.getTiermeldung() != null
				&& vv.getTiermeldung().equals(this.getTiermeldung()))
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return toString(null);
	}

	public String toString(DataTable objDataTable) {
		StringBuffer sb = new StringBuffer();
		String strTmp;
		// Status and severity texts come from static DataTable lookups.
		String strSchwere = " (" + DataTable.getSchwereText(shortThisSchwere) + ")";
		String strStatus;

		strTmp = DataTable.getVetVorgStatusText(shortThisStatus);
		// Falls back to the numeric status when DataTable returns no text for it.
		strStatus = strTmp == null ? "" + shortThisStatus : strTmp.trim();

		// Fields are joined as name=value pairs separated by ';' inside one bracketed string. The
		// Tiermeldung is appended through its own toString without a label, and the comment passes
		// through Util.uriEncode first.
		sb.append("Vet_Vorg zur LOM ").append(objThisLom).append("[")
				.append("lfdNr=").append(shortThisLfdNr).append(";")
				.append("Plausi=").append(shortThisPlausiNr).append(";")
				.append("Schwere=").append(shortThisSchwere).append(strSchwere).append(";")
				.append("Status=").append(strStatus).append(";")
				.append("Kommentar=").append(Util.uriEncode(strThisKommentar, true)).append(";")
				.append("VORGDAT=").append(objThisVetVorgDat).append(";")
				.append(objThisTiermeldung).append(";")
				.append("MELD_BNR=").append(objThisMeldBnr).append(";")
				.append("MELD_MBN=").append(shortThisMeldMbn).append(";")
				.append("MELD_DAT=").append(objThisMeldDat).append(";")
				.append("MELD_WG=").append(shortThisMeldWeg).append(";")
				.append("SYS_VON=").append(objThisSysVon).append(";")
				.append("SYS_BIS=").append(objThisSysBis)
				.append("]");

		return sb.toString();
	}

}
