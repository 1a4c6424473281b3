/*
 * Collects animal notifications, keeps the one with the latest event timestamp, and then writes or
 * advances a TIERBETR row for that notification's LOM and a BNR15 derived from its number. The add
 * overloads all funnel into setTiermeldungIfNewer, which also keeps the largest days-ahead value
 * seen. writeDummyTierbetr turns that state into a DATA_VON date and clears the state. It then
 * queries the existing rows and updates, inserts, or only records the statement in the process
 * log. SQL failures of the select, update or insert are written to a failure file instead of being
 * thrown; any other exception rolls back CON_TIERBETR and is rethrown as ApostiException.
 */
package de.syverex.aposti.core.vorgaenge;

import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/************************************************************************************
 * <B>WiedervorlageTierbetr</B> verwaltet das Eintragen von Stammdaten in TIERBETR.
 * Die Objektmethode writeDummyTierbetr() prüft, ob für die gegebene LOM bereits ein
 * TIERBETR-Satz mit identischer BNR15 existiert. Ist das Ergebnis positiv, wird genau
 * dieser Satz upgedatet (bei Bedarf). Ist das Ergebnis
 * negativ, wird ein neuer Satz mit der gegebenen Bnr/LOM eingetragen.
 ************************************************************************************/

public class WiedervorlageTierbetr extends ClientStatic
{
    /**
     * Notification chosen so far; null means writeDummyTierbetr has nothing to write.
     */
    private Tiermeldung  objThisMeldung     ;
    /**
     * Grows by one per notification passed in and is part of its comparison timestamp, so equal
     * event dates still compare as different timestamps.
     */
    private int          intThisCounter     ;
    private Timestamp    objThisMeldungTS   ;
    /**
     * Starts at 1 after reset and is only ever raised by setTiermeldungIfNewer, never lowered,
     * until the next reset.
     */
    private int          intThisTageInZukunft;

/***********************************************************************************/
public WiedervorlageTierbetr (ClientData objData)
{
    super (objData,false) ;
    this.reset() ;
}
/***********************************************************************************/
private void reset ()
{
    objThisMeldung       = null                                             ;
    intThisCounter       = 0                                                ;
    // Starts at the timestamp built from 0L, so the first notification whose computed timestamp
    // lies after it is taken.
    objThisMeldungTS     = HitSimpleDTS.sobjSqlTimestamp (0L)               ;
    intThisTageInZukunft = 1                                                ;
}
/***********************************************************************************/
public WiedervorlageTierbetr add (ArrayBuffer objMeldungen, int intThisTageInZukunft) throws ApostiException
{
    if (objMeldungen==null) return this ;

    Object objNext ;

    for (int i=0 ; i<objMeldungen.size() ; i++)
    {
        objNext = objMeldungen.get (i) ;
        // Only Tiermeldung and TierMeldRef elements are accepted; a null or other element throws,
        // but elements before it have already been applied.
        if      (objNext instanceof Tiermeldung) setTiermeldungIfNewer ((Tiermeldung)objNext,        intThisTageInZukunft) ;
        else if (objNext instanceof TierMeldRef) setTiermeldungIfNewer (((TierMeldRef)objNext).getTiermeldung(), intThisTageInZukunft) ;
        else                                     
        {
            if (objNext == null)
                throw new ApostiException ("Listenelement für WiedervorlageTierbetr.add() ist <null>?!",2) ;
            else                                 
                throw new ApostiException ("Listenelement für WiedervorlageTierbetr.add() ist vom Typ "+objNext.getClass().getName()+"?!",2) ;
        }
    }
    return this ;
}
/***********************************************************************************/
public WiedervorlageTierbetr add (TierMeldRef objMeldung, int intThisTageInZukunft)
{
    // A null reference is ignored; a null notification behind a non-null reference is dropped in
    // setTiermeldungIfNewer.
    if (objMeldung == null) return this ;
    else                    setTiermeldungIfNewer (objMeldung.getTiermeldung(), intThisTageInZukunft) ;

    return this ;
}
/***********************************************************************************/
public WiedervorlageTierbetr add (Tiermeldung objMeldung, int intThisTageInZukunft)
{
    setTiermeldungIfNewer (objMeldung, intThisTageInZukunft) ;
    return this ;
}
/***********************************************************************************/
private void setTiermeldungIfNewer (Tiermeldung objMeldung, int intThisTageInZukunft)
{
    if (objMeldung == null) return ;

    // The days value is raised even when this notification does not replace the current one, so
    // the largest value from any add call wins.
    if (intThisTageInZukunft>this.intThisTageInZukunft)
        this.intThisTageInZukunft = intThisTageInZukunft ;

    Timestamp objMeldungTS = Util.getTSfromDate (objMeldung.getEreignisdatum(),0,0,0,intThisCounter++) ; // Zähler unterscheidet Meldungen mit gleichem Ereignisdatum
    // Strictly after: a timestamp equal to the current one does not replace it.
    if (objMeldungTS.after (objThisMeldungTS))
    {
        objThisMeldungTS = objMeldungTS ;
        objThisMeldung   = objMeldung ;
    }
}
/***********************************************************************************/
/********* INSERT INTO Tierbetr, wenn notwendig, und updaten, wenn updatewürdig ***/

public void writeDummyTierbetr (Timestamp objApostiStartzeit)  throws ApostiException
{
    // With nothing collected the method returns before the start-time check, so a null start time
    // is accepted in that case.
    if (objThisMeldung == null) { reset() ; return ; }
    if (objApostiStartzeit == null) throw new IllegalArgumentException ("Erwarte Aposti-Start-Timestamp!") ;

    // Appended to the first five digits of the BNR to give a 15-digit BNR15.
    final String BNR15_NULLEN = "0000000000" ;

    BigDecimal objThisLOM  = objThisMeldung.getLom() ;
    // Counted before any database work, so it also counts writes that later fail.
    getStatistik().incTierbetr (objThisLOM) ;

    // Sorted newest first, so only the first row's DATA_VON is compared with the new date.
    String strQueryTierbetr  = "select DATA_VON from "
                              +getDatabase().getQualifier() + "TIERBETR where LOM = ? and BNR15 = ? order by DATA_VON desc" ;
    String strInsertTierbetr = "insert into " + getDatabase().getQualifier()
                              +"TIERBETR(BNR15,LOM,DATA_VON,SYS_CLUST) VALUES (?,?,?,?)" ;
    String strUpdateTierbetr = "update " + getDatabase().getQualifier() + "TIERBETR set DATA_VON = ? where LOM = ? and BNR15 = ?" ;

    BigDecimal        objThisBnr15        ;
    int               intThisSysCluster   ;
    String            strEntity           ;
    Timestamp         objThisDataVon      ;
    SQLException      objSqlEx = null     ;
    long              lngTageZusaetzlich  ;
    String strAktion = "???" ;
    ResultSet         objTierbetr         = null ;
    PreparedStatement objTierbetrInsert   ;
    PreparedStatement objTierbetrQuery    ;
    PreparedStatement objTierbetrUpdate   ;

    try
    {
        objThisBnr15        = objThisMeldung.getBnr()                                                                   ;
        intThisSysCluster   = HitHelpers.sintSysClusterFromBnr (0,objThisBnr15) ;
        strEntity           = objThisMeldung.getEntity()                                                                ;
        // DATA_VON lies days-ahead plus one day after the event; with the initial value of 1 that
        // is two days after the event.
        objThisDataVon      = Util.addDays (objThisMeldungTS, intThisTageInZukunft+1)                                   ;
        // A result of zero or more means DATA_VON is not later than the start time and must be
        // pushed forward.
        lngTageZusaetzlich  = objApostiStartzeit.getTime() - objThisDataVon.getTime()                                   ;

        if (lngTageZusaetzlich>=0)
        {
            // Example: a difference of 36 hours gives 1 whole day, and the next line makes it 2,
            // so the recomputed DATA_VON lies 12 hours after the start. A difference of exactly 0
            // gives 1 day.
            lngTageZusaetzlich /= 86400000 ; // 24*60*60*1000 Millisekunden
            ++lngTageZusaetzlich ; // angefangenen Tag voll zählen

            getLogManager().logImportant ("writeDummyTierbetr(): zusätzlich "+lngTageZusaetzlich+" Tag"+(lngTageZusaetzlich==1?"":"e")
                                         +", damit TS in Zukunft!") ;

            intThisTageInZukunft += lngTageZusaetzlich ;

            objThisDataVon  = Util.addDays (objThisMeldungTS, intThisTageInZukunft+1) ;
        }
        // Built before the reset below, so the message shows the days value actually used.
        String strTierbetrWegenEreignis = " (Ereignis-TS="+objThisMeldungTS+" + "+intThisTageInZukunft+" Tag"+(intThisTageInZukunft==1?"":"e")+")" ;

        // Example: 276012345678901 becomes 276010000000000. A BNR with fewer than five characters
        // throws here and ends in the rollback branch.
        objThisBnr15        = new BigDecimal (objThisBnr15.toString().substring (0,5) + BNR15_NULLEN) ;

        /*****************************************************************/
        reset () ;
        // The reset just above has already cleared the collected state, so even a failure from
        // here on leaves the object empty. All three statements use the CON_TIERBETR connection
        // that is committed or rolled back below.
        objTierbetrUpdate = getDatabase().getPreparedStatement ("CON_TIERBETR", strUpdateTierbetr) ;
        objTierbetrInsert = getDatabase().getPreparedStatement ("CON_TIERBETR", strInsertTierbetr) ;
        objTierbetrQuery  = getDatabase().getPreparedStatement ("CON_TIERBETR", strQueryTierbetr ) ;

        objTierbetrQuery.setBigDecimal (1,objThisLOM) ;
        objTierbetrQuery.setBigDecimal (2,objThisBnr15);
        
        try
        { 
          // A failed select is kept in objSqlEx instead of being thrown. No insert or update is
          // then tried, and the data go to the failure file.
          objTierbetr = getDatabase().executeProfiledQuery (objTierbetrQuery, strQueryTierbetr) ;
          strAktion = "BEREITS VORHANDEN"; // TIERBETR updaten?
        }
        catch (SQLException e) 
        { 
          objSqlEx   = e; 
          strAktion = "[FAILED] SELECT from";
        }
        boolean blnTierbetrUpcommen = false ;
        if (objSqlEx==null)
        {
            // An existing row is updated only if the new date is strictly later. Otherwise nothing
            // is written, no commit follows, and the log action stays "BEREITS VORHANDEN".
            if (objTierbetr!=null && objTierbetr.next())
            {
                Timestamp objAlterDataVon = objTierbetr.getTimestamp (1) ;
                if ( objThisDataVon.after(objAlterDataVon) )
                {
                    // In logging mode the statement is written to the process log with its values
                    // in fields 0, 5, 6, 7, 9 and 10 instead of being run.
                    if (!getVorgangLog().isLogging())
                    {
                        objTierbetrUpdate.setTimestamp (1          ,objThisDataVon   ) ;
                        objTierbetrUpdate.setBigDecimal(2          ,objThisLOM       ) ;
                        objTierbetrUpdate.setBigDecimal(3          ,objThisBnr15     ) ;
                        try
                        {
                         // More than one changed row is only reported as an error; the update is
                         // still committed below.
                         if (getDatabase().executeProfiledUpdate(objTierbetrUpdate,strUpdateTierbetr)>1)
                            getLogManager().logError("ACHTUNG!!! Mehr als ein Eintrag aus TIERBETR zu LOM "+objThisLOM+" und BNR15 "+objThisBnr15+" aktualisiert.") ;
                         strAktion = "UPDATEd "+objAlterDataVon+" in";
                        }
                        catch (SQLException e) { objSqlEx = e; strAktion = "[FAILED] UPDATE of"; }

                        /*************************************************************/
                    }
                    else
                    {
                        getVorgangLog().fill (0 , "UPDATE"                           ) ;
                        getVorgangLog().fill (5 , "TIERBETR"                         ) ;
                        getVorgangLog().fill (6 , objThisLOM     .toString        ()  ) ;
                        getVorgangLog().fill (7 , objThisBnr15   .toString        ()  ) ;
                        getVorgangLog().fill (9 , getDatabase().getDbJunction().strToDBx_HK (objThisDataVon)) ;
                        getVorgangLog().fill (10, Short.toString((short)intThisSysCluster)    ) ;
                        getVorgangLog().flush() ;
                    }
                    // Set once this branch is taken, whatever the update's outcome, and this
                    // drives the commit below.
                    blnTierbetrUpcommen = true;
                    // Updates and inserts are both counted with incTierbetrUpdate.
                    getStatistik().incTierbetrUpdate (objThisLOM) ;
                }
            }
            else
            {
                // No row exists for this LOM and BNR15, or the query returned no result set, so a
                // new row is inserted.
                if (!getVorgangLog().isLogging())
                {
                    objTierbetrInsert.setBigDecimal(1,objThisBnr15                        ) ;
                    objTierbetrInsert.setBigDecimal(2,objThisLOM                          ) ;
                    objTierbetrInsert.setTimestamp (3,objThisDataVon                      ) ;
                    objTierbetrInsert.setShort     (4,(short)intThisSysCluster            ) ;

                    try { getDatabase().executeProfiledUpdate(objTierbetrInsert,strInsertTierbetr); strAktion = "INSERTed into"; }
                    catch (SQLException e) { objSqlEx = e; strAktion = "[FAILED] INSERT into"; }
                    /*************************************************************/
                }
                else
                {
                    getVorgangLog().fill (0 , "INSERT"                           ) ;
                    getVorgangLog().fill (5 , "TIERBETR"                         ) ;
                    getVorgangLog().fill (6 , objThisLOM     .toString        ()  ) ;
                    getVorgangLog().fill (7 , objThisBnr15   .toString        ()  ) ;
                    getVorgangLog().fill (9 , getDatabase().getDbJunction().strToDBx_HK (objThisDataVon)) ;
                    getVorgangLog().fill (10, Short.toString((short)intThisSysCluster)    ) ;
                    getVorgangLog().flush() ;
                }
                blnTierbetrUpcommen = true;
                getStatistik().incTierbetrUpdate (objThisLOM) ;
            }
        }

        // Closed before the failure handling and the commit, whichever branch ran.
        if (objTierbetr!=null) { objTierbetr.close() ; objTierbetr = null ; }

        // The method does not throw for these failures; it records LOM, BNR15, cluster and
        // DATA_VON in the failure file, logs a warning and carries on.
        if (objSqlEx!=null) // ... schadet niemandem, ad hoc im File wegschreiben
        {
           getTierbetrFailedLog().fill(0,objThisLOM.toString());
           getTierbetrFailedLog().fill(1,objThisBnr15.toString());
           getTierbetrFailedLog().fill(2,Integer.toString(intThisSysCluster));
           getTierbetrFailedLog().fill(3,getDatabase().getDbJunction().strToDBx_HK(objThisDataVon));
           getTierbetrFailedLog().flush();
           
            getLogManager().logWarning ("TIERBETR LOM="+objThisLOM+",BNR15="+objThisBnr15+",DATA_VON="+objThisDataVon+" in Datei wegen: "+objSqlEx.getMessage()) ;
        }
        // A commit is only issued when a write was done or logged; in logging mode a COMMIT record
        // is written instead.
        if (blnTierbetrUpcommen)
          if (!getVorgangLog().isLogging())
          {
            getDatabase().profiledCommit ("CON_TIERBETR") ;
            /*************************************************************/
            getLogManager().logDebug ("TIERBETR commited.") ;

          } 
          else
          {
             getVorgangLog().fill (0, "COMMIT") ;
             getVorgangLog().fill (5, "TIERBETR") ;
             getVorgangLog().flush() ;
          }
        /*****************************************************************/

        getLogManager().logImportant (strAktion+" TIERBETR: ["+strEntity+"]LOM="+objThisLOM+",BNR15="+objThisBnr15+",DATA_VON="+objThisDataVon+strTierbetrWegenEreignis) ;

        objTierbetr = null ;
    }
    catch (SQLException e)
    {
       // Rollback errors are swallowed so that the original exception is the one wrapped and
       // rethrown.
       try { getDatabase().profiledRollback ("CON_TIERBETR") ; } catch (Exception ex) {}
       throw new ApostiException("[ApostiVVVO] writeDummyTierbetr() SQLException: $MESSAGE$",e,2);
    }
    catch (Exception e)
    {
       // Covers non-SQL failures such as the substring on a short BNR, with the same rollback
       // before rethrowing.
       try { getDatabase().profiledRollback ("CON_TIERBETR") ; } catch (Exception ex) {}
       throw new ApostiException("[ApostiVVVO] writeDummyTierbetr() Exception: $MESSAGE$",e,2);
    }
}
}
/************************************************************************************/
