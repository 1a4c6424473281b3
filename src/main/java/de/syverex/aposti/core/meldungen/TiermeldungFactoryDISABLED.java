/*
 * An older factory that turns an integer type ID or an entity name into a Tiermeldung subclass,
 * then copies LOM, Bnr, date and reporting Bnr onto it. A single switch covers all known IDs and
 * throws ApostiException for any other. The String overload first resolves the name through
 * getTypID. createFromResultSet reads the optional fields from JDBC column indexes, in the same
 * way as TiermeldungFactory.
 */
package de.syverex.aposti.core.meldungen;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.betrieb.LOMSerie;
import de.syverex.aposti.core.meldungen.betrieb.LomExchange;
import de.syverex.aposti.core.meldungen.betrieb.Lomnachbestellung;
import de.syverex.aposti.core.meldungen.betrieb.Tierpassnachbestellung;
import de.syverex.aposti.core.meldungen.rind.Abgang;
import de.syverex.aposti.core.meldungen.rind.Ausfuhr;
import de.syverex.aposti.core.meldungen.rind.EU_Einfuhr;
import de.syverex.aposti.core.meldungen.rind.Ersterfassung;
import de.syverex.aposti.core.meldungen.rind.Geburt;
import de.syverex.aposti.core.meldungen.rind.Importmarke;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TBA_Meldung;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.rind.Transit;
import de.syverex.aposti.core.meldungen.rind.Zugang;
import de.syverex.aposti.core.meldungen.vet.BseTest;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.core.meldungen.vet.VorortkontrolleAnlage1;
import de.syverex.aposti.core.meldungen.vet.ZoonoseTbcRind;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Its constants have the same values as those in TiermeldungFactory, but it has no IMPFUNG,
 * BHV1BSTA, TIERSTAT or VIRTUAL constant.
 */
public class TiermeldungFactoryDISABLED {

    public final static int DUMMY        = 0;

    public final static int ERSTERF      = 3;
    public final static int GEBURT       = 1;
    public final static int EUEIN        = 4;
    public final static int IMPMARK      = 2;
    public final static int ZUGANG       = 5;
    public final static int ABGANG       = 6;
    public final static int AUSFUHR      = 7;
    public final static int SCHLACHTUN   = 8;
    public final static int TRANSIT      = 11;

    public final static int TOD          = 9;
    public final static int SCHL_IMP     = 10;
    public final static int TBA_MELD     = 12;

    public final static int TOD_KA       = 60;
    public final static int TOD_VE       = 61;
    public final static int TOD_HSL      = 62;
    public final static int TOD_TOE      = 63;
    public final static int TOD_DIE      = 64;
    public final static int TOD_VNA      = 65;
    public final static int TOD_VNI      = 66;
    public final static int TOD_VNN      = 67;
    public final static int TOD_FUE      = 68;
    public final static int TOD_VOK      = 69;

    /**
     * BVDTEST (4718) and BHV1TEST (4721) are declared here but have no case in createTiermeldung
     * or getTypID, so using them as a type ID throws.
     */
    public final static int BSETEST      = 4711;
    public final static int SPERR_VET    = 4712;
    public final static int LOMNACHB     = 4713;
    public final static int TPNACHB      = 4714;
    public final static int VOKVVET      = 4715;  // Vorortkontrolle mit Veterinärvermerk Anlage1-Betrieb
    public final static int BSETSLK      = 4716;  // BSETEST gekoppelt mit SCHLACHTUN
    public final static int LOMEX        = 4717;
    public final static int BVDTEST      = 4718;
    public final static int ZO_TB_RIND   = 4719;
    public final static int LOMS         = 4720;

    public final static int BHV1TEST     = 4721;

	/**
	 * Erzeugt die Meldung zur Typ-ID; unbekannte IDs werfen eine ApostiException.
	 */
	protected static Tiermeldung createTiermeldung(int typID, BigDecimal lom, BigDecimal bnr, Date date, BigDecimal meldBnr, ClientData objClientData) throws ApostiException {

	    // Every type, whether movement, health or business, is handled in this one switch, so
	    // there is no group fallback as in TiermeldungFactory.
	    Tiermeldung ret=null;
	    switch( typID ) {
	        case GEBURT:
	            ret = new Geburt(objClientData);
	            break;
	        case IMPMARK:
	            ret = new Importmarke(objClientData);
	            break;
	        case ERSTERF:
	            ret = new Ersterfassung(objClientData);
	            break;
	        case EUEIN:
	            ret = new EU_Einfuhr(objClientData);
	            break;
	        case ZUGANG:
	            ret = new Zugang(objClientData);
	            break;
	        case ABGANG:
	            ret = new Abgang(objClientData);
	            break;
	        case AUSFUHR:
	            ret = new Ausfuhr(objClientData);
	            break;
	        case SCHLACHTUN:
	            ret = new Schlachtung(objClientData);
	            break;
	        case TOD:
	            ret = new Tod(objClientData);
	            break;
	        case SCHL_IMP:
	            ret = new Schlachtimport(objClientData);
	            break;
	        case TRANSIT:
	            ret = new Transit(objClientData);
	            break;
	        case TBA_MELD:
	            ret = new TBA_Meldung(objClientData);
	            break;
	        case BSETEST:
	            ret = new BseTest(objClientData);
	            break;
	        case SPERR_VET:
	            ret = new SperrVet(objClientData);
	            break;
	        case LOMNACHB:
	            ret = new Lomnachbestellung(objClientData);
	            break;
	        case TPNACHB:
	            ret = new Tierpassnachbestellung(objClientData);
	            break;
	        case VOKVVET:
	            ret = new VorortkontrolleAnlage1(objClientData);
	            break;
	        case BSETSLK:
	            ret = new SchlachtBSETestKopplung(objClientData);
	            break;
	        case LOMEX:
	            ret = new LomExchange(objClientData);
	            break;
	        case ZO_TB_RIND:
	            ret = new ZoonoseTbcRind(objClientData);
	            break;
	        case LOMS:
	            ret = new LOMSerie(objClientData);
	            break;
	        default:
	            // The exception is built with the extra int argument 4 through a constructor,
	            // while TiermeldungFactory uses ApostiException.newFatal instead.
	            throw new ApostiException("[TiermeldungFactory] Für den EntityCode " + typID + " kann kein Objekt erzeugt werden, da unbekannt!", 4);
	    }

	    // Every case assigns an object and the default case throws, so ret is non-null whenever
	    // this point is reached.
	    if (ret !=null) {
	        ret.setLOM(lom);
	        ret.setBnr(bnr);
	        ret.setDate(date);
	        ret.setMeldBnr(meldBnr);
	    }

	    return ret;
	   }

	/**
	 * strRindEntity must not be null, because getTypID calls equals on it without a check. An
	 * unknown name throws here instead of returning null.
	 */
	protected static Tiermeldung createTiermeldung(String strRindEntity, BigDecimal lom, BigDecimal bnr, Date date, BigDecimal meldBnr, ClientData objClientData) throws ApostiException {

		int typID = TiermeldungFactoryDISABLED.getTypID(strRindEntity);
		if (typID==-1) {
            throw new ApostiException("[TiermeldungFactory] Für die Entity " + strRindEntity + " kann kein Objekt erzeugt werden, da ID unbekannt!", 4);
		}

		return createTiermeldung(typID, lom, bnr, date, meldBnr, objClientData);
	   }

	/**
	 * Unlike getEntityCodeFor, this method does not trim and has no mapping from the empty string,
	 * so " GEBURT" and "" both give -1. It knows only the 21 names listed here.
	 */
	public static int getTypID(String strRindEntity) {
		int ret = -1;
	    if( strRindEntity.equals("ABGANG") )
	         ret = ABGANG;
	    else if( strRindEntity.equals("AUSFUHR") )
	         ret = AUSFUHR;
	    else if( strRindEntity.equals("ERSTERF") )
	         ret = ERSTERF;
	    else if( strRindEntity.equals("EUEIN") )
	         ret = EUEIN;
	    else if( strRindEntity.equals("GEBURT") )
	         ret = GEBURT;
	    else if( strRindEntity.equals("IMPMARK") )
	         ret = IMPMARK;
	    else if( strRindEntity.equals("SCHLACHTUN") )
	         ret = SCHLACHTUN;
	    else if( strRindEntity.equals("TOD") )
	         ret = TOD;
	    else if( strRindEntity.equals("ZUGANG") )
	         ret = ZUGANG;
	    else if( strRindEntity.equals("SCHL_IMP") )
	         ret = SCHL_IMP;
	    else if( strRindEntity.equals("TRANSIT") )
	        ret = TRANSIT;
	    else if( strRindEntity.equals("TBA_MELD") )
            ret = TBA_MELD;
	    // Tiergesundheit per default type der verwaltet wird
	    else if( strRindEntity.equals("BSETEST"))
	        ret = BSETEST;
	    else if( strRindEntity.equals("SPERR_VET"))
	        ret = SPERR_VET;
	    else if( strRindEntity.equals("LOMNACHB"))
	        ret = LOMNACHB;
	    else if( strRindEntity.equals("TPNACHB"))
	        ret = TPNACHB;
	    else if( strRindEntity.equals("VOK_VVET"))
	        ret = VOKVVET;
	    else if( strRindEntity.equals("BSETSLK") )
	        ret = BSETSLK;
	    else if( strRindEntity.equals("LOMEX") )
	        ret = LOMEX;
	    else if( strRindEntity.equals("ZO_TB_RIND") )
	        ret = ZO_TB_RIND;
	    else if( strRindEntity.equals("LOMS") )
	        ret = LOMS;

	    return ret;
	}

	/**
	 * These values are the same as ZUGANG (5) and ABGANG (6).
	 */
	public final static int LETZTE_ZUGEHENDE = 5;
	public final static int ERSTE_ABGEHENDE = 6;

	/**
	 * Like TiermeldungFactory.createFromResultSet, a column index of 0 or below means the field is
	 * not read. Fields that are not read are null, and sysStat is -1.
	 */
	public static Tiermeldung createFromResultSet(
              int entityCode
            ,ResultSet rst
            ,BigDecimal lom
            ,int bnrIndex
            ,int dateIndex
            ,int meldBnrIndex
            ,int sysVonIndex
            ,int sysBisIndex
            ,int sysStatIndex
            ,ClientData objClientData
    ) throws ApostiException, SQLException
    {
        // This calls the int overload, so a code with no case throws before any sys column is
        // read.
        Tiermeldung tmpObj = TiermeldungFactoryDISABLED.createTiermeldung(
                  entityCode
                , lom
                , (bnrIndex    > 0)?rst.getBigDecimal(bnrIndex)    : null
                , (dateIndex   > 0)?rst.getDate(dateIndex)         : null
                , (meldBnrIndex> 0)?rst.getBigDecimal(meldBnrIndex): null
                , objClientData
        );

        tmpObj.setSysVon((sysVonIndex   > 0)?rst.getTimestamp(sysVonIndex)   : null);
        tmpObj.setSysBis((sysBisIndex   > 0)?rst.getTimestamp(sysBisIndex)   : null);
        // A SQL NULL read by getInt becomes 0, whereas a missing column gives -1.
        tmpObj.setSysStat((sysStatIndex > 0)?rst.getInt(sysStatIndex)        : -1);

        return tmpObj;
    }


}
