/*
 * Builds the concrete Tiermeldung subclass for an integer entity code, and maps entity names to
 * those codes. createTiermeldung tries four group methods in turn, stopping at the first that
 * returns a non-null object: animal movements, animal-related, animal health, then
 * business-related. It then copies LOM, Bnr, date and reporting Bnr onto the object.
 * createFromResultSet reads those values, plus the sysVon/sysBis/sysStat fields, from optional
 * JDBC column indexes. getEntityCodeFor turns a text entity name into the code that
 * createTiermeldung expects.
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
import de.syverex.aposti.core.meldungen.vet.Bhv1Betriebsstatus;
import de.syverex.aposti.core.meldungen.vet.Bhv1Test;
import de.syverex.aposti.core.meldungen.vet.BseTest;
import de.syverex.aposti.core.meldungen.vet.BvdTest;
import de.syverex.aposti.core.meldungen.vet.Impfung;
import de.syverex.aposti.core.meldungen.vet.SchlachtBSETestKopplung;
import de.syverex.aposti.core.meldungen.vet.SperrVet;
import de.syverex.aposti.core.meldungen.vet.Tierstat;
import de.syverex.aposti.core.meldungen.vet.VorortkontrolleAnlage1;
import de.syverex.aposti.core.meldungen.vet.ZoonoseTbcRind;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * All members are static, so the class is used only through its constants and factory methods.
 */
public class TiermeldungFactory {

    /**
     * Konstanten RIND
     */
    public final static int DUMMY        = 0;

    /**
     * Cattle movement codes are not in numeric order: GEBURT is 1, IMPMARK 2, ERSTERF 3 and so on
     * up to TBA_MELD 12. Each one is a case in createTierbewegung.
     */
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

    /**
     * None of the codes 60 to 69 has a case in any create method, and getEntityCodeFor never
     * returns them, so createTiermeldung throws for each of them.
     */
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
     * Konstanten tiergesundheit
     */
    public final static int BSETEST      = 4711;
    /**
     * Codes from 4711 upward are split between createTiergesundheit (for example BSETEST, BVDTEST
     * and IMPFUNG) and createBetriebsbezogen (LOMNACHB, TPNACHB, LOMEX, LOMS).
     */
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
    public final static int IMPFUNG      = 4722;
    public final static int BHV1BSTA     = 4723;

    /**
     * TIERSTAT is created by createTierbezogen, while VIRTUAL is created by createTierbewegung as
     * a FiktiveMeldung, even though it sits next to the health codes.
     */
    public final static int TIERSTAT     = 4724;
    public final static int VIRTUAL      = 4725;

	/**
	 * Erzeugt ein Objekt in Anhaengigkeit zum entityCode
	 *
	 * @param entityCode     der EntityCode
	 * @param bnr            Unsere Betriebsnummer, bei uns vorhandene Tiere (optional)
	 * @param date           Das Meldedatum (optional)
	 */
	public static Tiermeldung createTiermeldung(int entityCode, BigDecimal lom, BigDecimal bnr, Date date, BigDecimal meldBnr, ClientData objClientData) throws ApostiException {

	    // The four groups cover disjoint sets of codes, so each known code matches exactly one
	    // group and the order of the calls does not change the result.
	    Tiermeldung ret = null;

	    // Erst nach tierbewegungen suchen
	    ret = createTierbewegung(entityCode, objClientData);

	    // Dann ggf. nach Tierbezogenen, jetzt gibt es tatsächlich nur eine:
	    if (ret == null)
	        ret = createTierbezogen(entityCode, objClientData);

	    // Gefolgt von TiergesundheitsMeldungen
	    if (ret == null)
	        ret = createTiergesundheit(entityCode, objClientData);

	    // Betriebsbezogene
	    if (ret == null)
	        ret = createBetriebsbezogen(entityCode, objClientData);

	    // A code reaches this point only if no group knows it, for example DUMMY (0), any TOD_*
	    // code, or the -1 that getEntityCodeFor returns for an unknown name.
	    if (ret == null)
	        throw ApostiException.newFatal("[TiermeldungFactory] Für den EntityCode " + entityCode + " kann kein Objekt erzeugt werden, da unbekannt!");

	    // Rest der Informationen uebertragen
	    ret.setLOM(lom);
	    // These values are set after construction because every subclass constructor takes only
	    // ClientData; each value may be null.
	    ret.setBnr(bnr);
	    ret.setDate(date);
	    ret.setMeldBnr(meldBnr);


	    return ret;
	   }


	   /**
	    * Erzeugt die Tierbewegungsmeldungen
	    */
	   protected static Tiermeldung createTierbewegung(int entityCode, ClientData objClientData) {
	      // Returns null rather than throwing when the code is not a movement, which is what lets
	      // createTiermeldung go on to the next group.
	      Tiermeldung ret = null;
	      switch( entityCode ) {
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
	        case VIRTUAL:
	            ret = new FiktiveMeldung(objClientData);
	            break;
	        // An unmatched code leaves ret as null; the same pattern is used by all four group
	        // methods.
	        default:
	      }
	      return ret;
	   }

	   /**
      * Erzeugt die Tierbezogenen
      */
	   protected static Tiermeldung createTierbezogen(int entityCode, ClientData objClientData) {
	       // This group currently holds only TIERSTAT.
	       Tiermeldung ret = null;
	       switch( entityCode ) {
	       case TIERSTAT:
	           ret = new Tierstat(objClientData);
	           break;
	       default:
	       }

	       return ret;
	   }

	   /**
	    * Erzeugt die Tiergesundheitsmeldungen für Rind
	    */
	   protected static Tiermeldung createTiergesundheit(int entityCode, ClientData objClientData) {
	      // Covers the veterinary and health messages. SperrVet, VorortkontrolleAnlage1 and
	      // SchlachtBSETestKopplung share this group with the test and vaccination types.
	      Tiermeldung ret = null;
	      switch( entityCode ) {
	        case BSETEST:
	           ret = new BseTest(objClientData);
	           break;
	        case SPERR_VET:
	           ret = new SperrVet(objClientData);
	           break;
	        case VOKVVET:
	           ret = new VorortkontrolleAnlage1(objClientData);
	           break;
	        case BSETSLK:
	           ret = new SchlachtBSETestKopplung(objClientData);
	           break;
	        case BVDTEST:
	           ret = new BvdTest(objClientData);
	           break;
	        case BHV1TEST:
	           ret = new Bhv1Test(objClientData);
	           break;
	        case ZO_TB_RIND:
	           ret = new ZoonoseTbcRind(objClientData);
	           break;
	        case IMPFUNG:
	           ret = new Impfung(objClientData);
	           break;
	        case BHV1BSTA:
	           ret = new Bhv1Betriebsstatus(objClientData);
	           break;
	        default:
	      }
	      return ret;
	   }

	   /**
	    * Erzeugt die "Betriebsbezogenen" Meldungen für Rind
	    */
	   protected static Tiermeldung createBetriebsbezogen(int entityCode, ClientData objClientData) {
	      // Covers messages for ordering LOMs or animal passports again, exchanging a LOM, and LOM
	      // series.
	      Tiermeldung ret = null;
	      switch( entityCode ) {
	        case LOMNACHB:
	           ret = new Lomnachbestellung(objClientData);
	           break;
	        case TPNACHB:
	           ret = new Tierpassnachbestellung(objClientData);
	           break;
	        case LOMEX:
	           ret = new LomExchange(objClientData);
	           break;
	        case LOMS:
	           ret = new LOMSerie(objClientData);
	           break;
	        default:
	      }
	      return ret;
	   }

	/**
	 * Matching is exact and case-sensitive after trimming, and the first matching branch wins. For
	 * example, " GEBURT " trims to "GEBURT" and gives 1, while "geburt" gives -1. A null name also
	 * gives -1.
	 */
	public static int getEntityCodeFor(String strRindEntity) {
		int ret = -1;
		if (strRindEntity == null)
		   return ret;

	    // Because trimming happens first, a name made only of whitespace becomes "" and therefore
	    // maps to VIRTUAL.
	    strRindEntity = strRindEntity.trim();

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
	    else if( strRindEntity.equals("") )
        ret = VIRTUAL;
	    // Tiergesundheit per default type der verwaltet wird
	    else if( strRindEntity.equals("BSETEST") )
	        ret = BSETEST;
	    else if( strRindEntity.equals("SPERR_VET") )
	        ret = SPERR_VET;
	    else if( strRindEntity.equals("LOMNACHB") )
	        ret = LOMNACHB;
	    else if( strRindEntity.equals("TPNACHB") )
	        ret = TPNACHB;
	    else if( strRindEntity.equals("VOK_VVET") )
	        ret = VOKVVET;
	    else if( strRindEntity.equals("BSETSLK") )
	        ret = BSETSLK;
	    else if( strRindEntity.equals("LOMEX") )
	        ret = LOMEX;
	    else if( strRindEntity.equals("BVDTEST") )
	        ret = BVDTEST;
	    else if( strRindEntity.equals("ZO_TB_RIND") )
	        ret = ZO_TB_RIND;
	    else if( strRindEntity.equals("LOMS") )
	        ret = LOMS;
	    else if( strRindEntity.equals("BHV1TEST") )
	        ret = BHV1TEST;
	    else if( strRindEntity.equals("IMPFUNG") )
	        ret = IMPFUNG;
	    else if( strRindEntity.equals("BHV1BSTA") )
	        ret = BHV1BSTA;
	    else if( strRindEntity.equals("TIERSTAT") )
	         ret = TIERSTAT;

	    // The text "VOK_VVET" maps to the constant VOKVVET; callers must use the underscored
	    // spelling.
	    return ret;
	}


	/**
	 * Each index is a 1-based JDBC column position; a value of 0 or below means the column is
	 * absent and the field gets its default. For example, bnrIndex 0 and dateIndex 3 give a null
	 * Bnr and the date from column 3. The ResultSet must already be positioned on a row.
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
        // An unknown entityCode throws ApostiException here, before any sys field is read from the
        // row.
        Tiermeldung tmpObj = TiermeldungFactory.createTiermeldung(
                  entityCode
                , lom
                , (bnrIndex    > 0)?rst.getBigDecimal(bnrIndex)    : null
                , (dateIndex   > 0)?rst.getDate(dateIndex)         : null
                , (meldBnrIndex> 0)?rst.getBigDecimal(meldBnrIndex): null
                , objClientData
        );

        // sysVon and sysBis are read as timestamps and are null when their index is not positive.
        tmpObj.setSysVon((sysVonIndex   > 0)?rst.getTimestamp(sysVonIndex)   : null);
        tmpObj.setSysBis((sysBisIndex   > 0)?rst.getTimestamp(sysBisIndex)   : null);
        // When there is no column, -1 is used. A SQL NULL in the column is read by JDBC getInt as
        // 0, which is different from -1.
        tmpObj.setSysStat((sysStatIndex > 0)?rst.getInt(sysStatIndex)        : -1);

        return tmpObj;
    }


}
