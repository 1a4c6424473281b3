/*
 * Holds one bovine tuberculosis examination report on top of SonstigeMeldung: examination date,
 * sample material code, method code, four mycobacterium flags and a result code, all set together
 * by fill. getEreignisdatum picks which date counts, preferring the inherited sample date.
 * getMethodeVorgang classifies the method code into a METHVORG_* value, and isPositiv reads the
 * result code. toStringAdditional renders every field as key=value pairs ending in ";".
 */
package de.syverex.aposti.core.meldungen.vet;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.SonstigeMeldung;
import de.syverex.hitupros.HitConsts;

import java.sql.Date;

/**
 * Meldung Zoonose Tuberkulose Rind.
 */
public class ZoonoseTbcRind extends SonstigeMeldung {
  /**
   * Examination date; getEreignisdatum falls back to it when the inherited sample date is
   * unusable.
   */
  private java.sql.Date objThisUntsDatum;
  /**
   * Holds one of the ZO_TB_PMAT_* codes as passed to fill; nothing here checks the range.
   */
  private short shortThisProbMat;
  /**
   * Holds one of the ZO_TB_METH_* codes; getMethodeVorgang switches on it.
   */
  private short shortThisUntsMeth;
  private boolean boolThisMBbovis;
  private boolean boolThisMBcaprae;
  private boolean boolThisMBtuberculosis;
  private boolean boolThisMBafricanum;
  /**
   * Holds one of the UNTS_ERG2_* codes; isPositiv compares it against the literals 2 and 3, which
   * equal UNTS_ERG2_POS and UNTS_ERG2_GRE.
   */
  private short shortThisUntsErgeb;

  /**
   * Sample material codes run from 1 to 20 without gaps.
   */
  public static final short ZO_TB_PMAT_REL = 1;
  public static final short ZO_TB_PMAT_BIL = 2;
  public static final short ZO_TB_PMAT_MEL = 3;
  public static final short ZO_TB_PMAT_LEL = 4;
  public static final short ZO_TB_PMAT_DAL = 5;
  public static final short ZO_TB_PMAT_NIL = 6;
  public static final short ZO_TB_PMAT_EUL = 7;
  public static final short ZO_TB_PMAT_ANL = 8;
  public static final short ZO_TB_PMAT_LUN = 9;
  public static final short ZO_TB_PMAT_LEB = 10;
  public static final short ZO_TB_PMAT_MAG = 11;
  public static final short ZO_TB_PMAT_DAR = 12;
  public static final short ZO_TB_PMAT_NIE = 13;
  public static final short ZO_TB_PMAT_GEB = 14;
  public static final short ZO_TB_PMAT_HOD = 15;
  public static final short ZO_TB_PMAT_EUT = 16;
  public static final short ZO_TB_PMAT_ANG = 17;
  public static final short ZO_TB_PMAT_TIE = 18;
  public static final short ZO_TB_PMAT_MIL = 19;
  public static final short ZO_TB_PMAT_SEK = 20;

  /**
   * Method codes run from 1 to 13, and getMethodeVorgang maps each of the 13 to a METHVORG_*
   * value.
   */
  public static final short ZO_TB_METH_MIK = 1;
  public static final short ZO_TB_METH_ZEL = 2;
  public static final short ZO_TB_METH_PCR = 3;
  public static final short ZO_TB_METH_AK = 4;
  public static final short ZO_TB_METH_TAT = 5;
  public static final short ZO_TB_METH_TSI = 6;
  public static final short ZO_TB_METH_IFN = 7;
  public static final short ZO_TB_METH_LPA = 8;
  public static final short ZO_TB_METH_KLD = 9;
  public static final short ZO_TB_METH_PAD = 10;
  public static final short ZO_TB_METH_HPD = 11;
  public static final short ZO_TB_METH_KSP = 12;
  public static final short ZO_TB_METH_TMO = 13;

  /**
   * Result codes from 0 to 4; only POS and GRE can make isPositiv true.
   */
  public static final short UNTS_ERG2_INV = 0;
  public static final short UNTS_ERG2_NEG = 1;
  public static final short UNTS_ERG2_POS = 2;
  public static final short UNTS_ERG2_GRE = 3;
  public static final short UNTS_ERG2_KEI = 4;

  /** Name des korrespondierenden Entity-Beans. */
  public static final String ENTITYNAME = "ZO_TB_RIND";

  /* Feiner einstellbare Code für Methode/Vorgangs-Bewertungen.  */
  public static final short METHVORG_NICHT_ZUGELASSEN = 0;
  public static final short METHVORG_SEKTIONSBEFUND = 1;
  public static final short METHVORG_GAMMAIFNBEFUND = 2;
  public static final short METHVORG_IGNORIEREN = 3;
  public static final short METHVORG_GELOESCHT = 4;

  /**
   * Konstruktor.
   */
  public ZoonoseTbcRind(ClientData objClientData) {
    super(ENTITYNAME, 4719, objClientData);
  }

  /**
   * Overwrites all eight fields in one call without validation. A null date is stored as null.
   */
  public void fill(java.sql.Date objThisUntsDatum, short shortThisProbMat, short shortThisUntsMeth,
      boolean boolThisMBbovis, boolean boolThisMBcaprae, boolean boolThisMBtuberculosis,
      boolean boolThisMBafricanum, short shortThisUntsErgeb) {
    this.objThisUntsDatum = objThisUntsDatum;
    this.shortThisProbMat = shortThisProbMat;
    this.shortThisUntsMeth = shortThisUntsMeth;
    this.boolThisMBbovis = boolThisMBbovis;
    this.boolThisMBcaprae = boolThisMBcaprae;
    this.boolThisMBtuberculosis = boolThisMBtuberculosis;
    this.boolThisMBafricanum = boolThisMBafricanum;
    this.shortThisUntsErgeb = shortThisUntsErgeb;
  }

  public short getProbMat() {
    return shortThisProbMat;
  }

  public short getUntsMethode() {
    return shortThisUntsMeth;
  }

  public boolean getMycobacteriumBovis() {
    return boolThisMBbovis;
  }

  public boolean getMycobacteriumCaprae() {
    return boolThisMBcaprae;
  }

  public boolean getMycobacteriumTuberculosis() {
    return boolThisMBtuberculosis;
  }

  public boolean getMycobacteriumAfricanum() {
    return boolThisMBafricanum;
  }

  public short getUntsErgeb() {
    return shortThisUntsErgeb;
  }

  /**
   * Ermittle maßgebliches Datum. Untersuchungsdatum ersetzt das Probedatum, wenn letzteres fehlt oder =
   * 01.01.1990.
   */
  public java.sql.Date getEreignisdatum() {
    // Example: a sample date of null, or equal to HitConsts.scobjData01011990, yields the
    // examination date instead. If both dates are missing, the result is null.
    java.sql.Date tmpdateThisProbeDatum = getProbeDatum();
    if ((tmpdateThisProbeDatum == null)
        || (tmpdateThisProbeDatum.equals(HitConsts.scobjData01011990))) {
      tmpdateThisProbeDatum = getUntsDatum();
    }
    return tmpdateThisProbeDatum;
  }

  // Original-Feld für Probe-Datum
  protected java.sql.Date getProbeDatum() {
    // Calls the superclass version directly, because calling getEreignisdatum here would run this
    // class's override and recurse back into getProbeDatum.
    return super.getEreignisdatum();
  }

  protected java.sql.Date getUntsDatum() {
    return objThisUntsDatum;
  }

  /**
   * Mapping: MIK, ZEL, PCR and KSP give SEKTIONSBEFUND; IFN gives GAMMAIFNBEFUND; TSI and TMO give
   * IGNORIEREN; TAT, KLD and HPD give GELOESCHT; AK, LPA and PAD give NICHT_ZUGELASSEN.
   */
  public short getMethodeVorgang() {
    switch (shortThisUntsMeth) {
      case ZO_TB_METH_MIK:
      case ZO_TB_METH_ZEL:
      case ZO_TB_METH_PCR:
      case ZO_TB_METH_KSP:
        return METHVORG_SEKTIONSBEFUND;
      case ZO_TB_METH_IFN:
        return METHVORG_GAMMAIFNBEFUND;
      case ZO_TB_METH_TSI:
      case ZO_TB_METH_TMO:
        return METHVORG_IGNORIEREN;
      case ZO_TB_METH_TAT:
      case ZO_TB_METH_KLD:
      case ZO_TB_METH_HPD:
        return METHVORG_GELOESCHT;
      case ZO_TB_METH_AK:
      case ZO_TB_METH_LPA:
      case ZO_TB_METH_PAD:
        return METHVORG_NICHT_ZUGELASSEN;
      default:
        // Any other code, such as 0 or 14, returns -1, which lies outside the METHVORG range 0 to
        // 4, so callers can tell it apart.
        return -1;
    }
  }

  /**
   * Untersuchungsergebnis positiv?.
   * @param boolThisRinderTbQuirnFkt2 Soll ein grenzwertiges Ergebnis als positiv gelten?
   */
  public boolean isPositiv(boolean boolThisRinderTbQuirnFkt2) {
    // Example: result 3 with the flag false gives false, and with true gives true. Results 0, 1, 4
    // and unknown codes always give false.
    switch (shortThisUntsErgeb) {
      case 2:
        return true;
      case 3:
        return boolThisRinderTbQuirnFkt2;
      default:
        return false;
    }
  }

  /** Bereitstellen zusatzlicher Informationen für den String-Generator (SonstigeMeldung). */
  protected String toStringAdditional() {
    StringBuffer objReturn = new StringBuffer();

    // A null examination date is appended as the text "null". Codes are written as plain numbers,
    // e.g. method 3 gives "ZO_TB_METH=3;".
    objReturn.append("UNTS_UDAT=").append(getUntsDatum()).append(";");
    objReturn.append("ZO_TB_PMAT=").append(getProbMat()).append(";");
    objReturn.append("ZO_TB_METH=").append(getUntsMethode()).append(";");
    // Flags are written as "ja" or "nein" rather than true and false.
    objReturn.append("ZO_TB_MBO=").append((getMycobacteriumBovis() ? "ja" : "nein")).append(";");
    objReturn.append("ZO_TB_MCA=").append((getMycobacteriumCaprae() ? "ja" : "nein")).append(";");
    objReturn.append("ZO_TB_MTU=").append(
        (getMycobacteriumTuberculosis() ? "ja" : "nein")).append(";");
    objReturn.append("ZO_TB_MAF=").append((getMycobacteriumAfricanum() ? "ja" : "nein")).append(
        ";");
    objReturn.append("UNTS_ETB=").append(getUntsErgeb()).append(";");
    return objReturn.toString();
  }

}
