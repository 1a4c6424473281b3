package de.syverex.aposti.core.vorgaenge.vet;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ApostiException;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.aposti.util.StopWatch;
import de.syverex.aposti.util.Util;
import de.syverex.hitupros.HitPlausi;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ApostiVeterinaere extends ClientStatic
{
  //-- Programm-Konstanten ------------------------------------------------------------
  
  public static final int PLAUSI_START = HitPlausi.sintGetPlausiNrForConst( 7826 );
  public static final int PLAUSI_ENDE = HitPlausi.sintGetPlausiNrForConst( 7921 );

  //-- Thread-Instanzvariablen --------------------------------------------------------
  
  private String strThisDatabasePrefix; 
  
  // Globale Variablen, die nur fuer den Commit des VET-Vorg-Kontextes benoetigt werden
  private int intThisRemainingCommitSteps = 0;
  private long longThisNextCommitTime = 0;
  private int intThisChangeCounter = 0;


  
	
	
  /**
   * For each local Vorgang, finds DB Vorgaenge with the same BNR and LOM and copies its processing
   * state only for configured plausi pairs (from the local plausi to the DB plausi).
   */
  private void uebertrageStatiGleichartigerVorgaenge( ArrayBuffer arriVetVorgsDB, ArrayBuffer arriVetVorgsLocal )
  {
    class Translate
    {
      public int intPlausiVon;
      public int intPlausiNach;

      
      public Translate( int intPlausiVon, int intPlausiNach )
      {
        this.intPlausiVon = HitPlausi.sintGetPlausiNrForConst( intPlausiVon );
        this.intPlausiNach = HitPlausi.sintGetPlausiNrForConst( intPlausiNach );
      }
    }

    // Konfiguration von Status-Uebertragungen zwischen gleichartigen Vorgaengen
    Translate[] nuebers = new Translate[]
      {
    		//von          nach
    		new Translate( 7918,       7838 )
      };
    
    // With an empty table no status can map, so the double loop is skipped.
    if( nuebers.length == 0 )
      return;
    
    for( int intNR1 = 0; intNR1 < arriVetVorgsLocal.size(); intNR1++ ) 
    {
      for( int intNRdb = 0; intNRdb < arriVetVorgsDB.size(); intNRdb++ ) 
      {
        Vet_Vorg vvvoVorgDB         = (Vet_Vorg) arriVetVorgsDB.get( intNRdb );
        Vet_Vorg vvvoNeuerUmorgDB   = (Vet_Vorg) arriVetVorgsLocal.get( intNR1 ); 
        
        if( (vvvoVorgDB.getTiermeldung().getBnr().compareTo( vvvoNeuerUmorgDB.getTiermeldung().getBnr() ) == 0 ) &&
            (vvvoVorgDB.getLom().compareTo( vvvoNeuerUmorgDB.getLom() ) == 0 ) )
        {
          // Vorgang hat schon einen Status, unabhängig von der Übertragung wird dieser gespeichert
          // und nicht mit dem aktuellen Status überschrieben.
          if( vvvoNeuerUmorgDB.getStatus() != 0 )
          {
        	  int intMapTo = -1;
        	  
        	  for( int intCounter = 0; intCounter < nuebers.length; intCounter++ )
        	  	if(( nuebers[intCounter].intPlausiVon == vvvoNeuerUmorgDB.getPlausiNr() ) &&
        	  		(nuebers[intCounter].intPlausiNach == vvvoVorgDB.getPlausiNr() ))
        	  	{
        	  		intMapTo = nuebers[intCounter].intPlausiNach;
        	  		break;
        	  	}
        	  if( intMapTo != -1 )
        	  {
        		 // Only the state kind is carried over, as marker 197 for resubmitted and 297 for
        		 // processed; any other state resets the DB Vorgang to 0.
        		 if( vvvoNeuerUmorgDB.isStatusWVL() )
        		  {
        			 vvvoVorgDB.setStatus( (short)197 ); // Vorgang liegt bereits wiedervorgelegt vor
        			 getLogManager().logImportant( "Erhält 'war bereits wiedervorgelegt'-Status: " + vvvoVorgDB );
        	     }
        		 else if( vvvoNeuerUmorgDB.isStatusBearbeitet() )
        		 {
        			 vvvoVorgDB.setStatus( (short)297 ); // Vorgang war bereits bearbeitet
        			 getLogManager().logImportant( "Erhält 'war bereits bearbeitet'-Status: " + vvvoVorgDB );
        		 }
        		 else
        		 {
        			 // was auch immer, vielleicht altes Format? Nicht weiter beachten!
        			 vvvoVorgDB.setStatus( (short)0 );
        		 }
        		 // Den Aposti-eigenen Status nicht übertragen !!
        		 break;
        	  }
          }
        }
      }
    }
  }
  

  /**
   * Reads only current rows (SYS_BIS open) in this class's plausi range for one LOM, ordered by
   * running number; an unknown LOM gives an empty buffer.
   */
  private ArrayBuffer getVetVorgs( BigDecimal bnrLom )
    throws SQLException, ClassNotFoundException, ApostiException
  {
    // data select in DB
    String strVetVorg = "select LOM,VORGLFN,PLAUSINR,SCHWERE,ENTITY,BNR15,DATUM,DATA_VON,VBEA_STAT,VBEA_KOMM,MELD_BNR,MELD_MBN," +
                        "MELD_DAT,MELD_WG,SYS_VON,SYS_BIS,SYS_CLUST,VORGDAT " +
                        "from " + strThisDatabasePrefix + "VET_VORG where lom = ? " +
                        "and PLAUSINR between " + PLAUSI_START + " AND " + PLAUSI_ENDE + " " +
                        "and SYS_BIS = " + getDatabase().getDbJunction().strOFFEN_HK() + " " +
                        "order by VORGLFN " + getDatabase().getDbJunction().strForFetchOnly();
    
    getLogManager().logDebug( "ApostiVeterinaere.getVetVorgs() SELECT: " + strVetVorg );

    PreparedStatement conVet = getDatabase().getPreparedStatement( "CON_VETVORG",
                                                                   strVetVorg );
    
    conVet.setBigDecimal( 1, bnrLom );   
  
    ResultSet      rs               = getDatabase().executeProfiledQuery( conVet, strVetVorg );
    
    Tiermeldung    thisTier         = null;
    Vet_Vorg       vvvoContainer    = null;
    ArrayBuffer    arriVetVorgs     = new ArrayBuffer(0);
    BigDecimal     bnrSearchedLom   = bnrLom;
    int            intEntriesGot    = 0;
    String         strDbMarkup      = "ApostiVeterinaere.getVetVorgs(" + bnrSearchedLom + ")";    
  
    // read in thisTier
    while( getDatabase().getProfiledNextResult( rs, strDbMarkup ) ) 
    {    	 
      getLogManager().logDebug("ApostiVeterinaere.getVetVorgs() read LOM: " + rs.getBigDecimal( 1 ) + "/lfn="+rs.getShort(2));
        
      BigDecimal bnrSqlLom       = rs.getBigDecimal(1);

      // Column indexes refer to the select list above: 6 BNR15, 7 DATUM, 11 MELD_BNR, 8 DATA_VON.
      thisTier = TiermeldungFactory.createFromResultSet(
    		  TiermeldungFactory.getEntityCodeFor(rs.getString(5).trim()), 
    		  rs, bnrLom,
    		  6,7,11,8,-1,-1, getClientData());
      
      vvvoContainer = new Vet_Vorg( bnrSqlLom );
      vvvoContainer.setTiermeldung( rs.getShort(3), rs.getShort(4), thisTier);
      vvvoContainer.setLfdNr( rs.getShort(2) );
      vvvoContainer.setStatus( rs.getShort(9) );  //SystemStatus
      vvvoContainer.setKommentar( rs.getString(10) );
      vvvoContainer.setMeldBnr( rs.getBigDecimal(11) );
      vvvoContainer.setMeldMbn( rs.getShort(12) );
      vvvoContainer.setMeldDat( rs.getDate(13) );
      vvvoContainer.setMeldWeg( rs.getShort(14) );
      vvvoContainer.setSysVon(rs.getTimestamp(15));
      vvvoContainer.setSysBis(rs.getTimestamp(16));
      vvvoContainer.setSysClust( rs.getShort(17) ); 
      vvvoContainer.setVetVorgDat( rs.getDate( 18 ));
   
      arriVetVorgs.add( vvvoContainer ); 
      
      intEntriesGot++;
    }
   
    rs.close();
    // Statistics slot 19 counts Vorgaenge read; 21 counts inserts, 23 stornoed rows, 25 commits.
    getDatabase().addstat( 19, arriVetVorgs.size() );
    
    // The buffer must hold exactly one entry per fetched row; a mismatch aborts with severity 4.
    if( arriVetVorgs.size() != intEntriesGot )
    {
    	throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"] " +
    			"getVetVorgs("+bnrSearchedLom+"): Die Anzahl eingelesener Vorgänge stimmt nicht (mehr)! Soll: "+intEntriesGot+", Ist: "+arriVetVorgs.size(),
        4);
    }

    getLogManager().logDebug( "ApostiVeterinaere.getVetVorgs(): " + arriVetVorgs.size() + " Stück" );
   
    return( arriVetVorgs );
  }
  
  
  
  
  private void fuegeVorgangEin( Vet_Vorg vvvoVorgang )
  throws ApostiException
  {
    String strVetInsert = "insert into " + strThisDatabasePrefix + "VET_VORG(LOM,VORGLFN,PLAUSINR,SCHWERE,ENTITY,BNR15,DATUM,DATA_VON," +
      																				 "VBEA_STAT,MELD_BNR,MELD_MBN,MELD_DAT,MELD_WG,SYS_BIS,SYS_CLUST,VORGDAT,VBEA_KOMM) " +
      																				 "values(?,?,?,?,?,?,?,?,?,0,0," + getDatabase().getDbJunction().strCURR_DATE() + ",0,?,?,?,?)";
      								  
    Tiermeldung tmelData = vvvoVorgang.getTiermeldung();
    PreparedStatement conVet = null;
      
    try
    {
      // The running number is taken before the logging branch so both the insert and the VET-VORG
      // log carry the same number.
      vvvoVorgang.setLfdNr( getNaechsteLfdNr( tmelData.getLom() ) );
      
      if( !getVetVorgLog().isLogging() )
      {
        conVet = getDatabase().getPreparedStatement( "CON_VETVORG", strVetInsert );
            
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        conVet.setShort( 3, vvvoVorgang.getPlausiNr() );
        conVet.setShort( 4, vvvoVorgang.getSchwere() );
        conVet.setBigDecimal( 6, tmelData.getBnr() );
        conVet.setString( 5, tmelData.getEntity() );
        conVet.setDate( 7, tmelData.getEreignisdatum() );
        conVet.setTimestamp( 8, tmelData.getSysVon() );
        conVet.setShort( 9, vvvoVorgang.getStatus() );
        conVet.setTimestamp( 10, ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP );
        conVet.setInt( 11, vvvoVorgang.getSysClust() );
        conVet.setDate( 12, vvvoVorgang.getVetVorgDat() );
        
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        conVet.setShort( 3, vvvoVorgang.getPlausiNr() );
        conVet.setShort( 4, vvvoVorgang.getSchwere() );
        conVet.setBigDecimal( 6, tmelData.getBnr() );
        conVet.setString( 5, tmelData.getEntity() );
        conVet.setDate( 7, tmelData.getEreignisdatum() );
        conVet.setTimestamp( 8, tmelData.getSysVon() );
        conVet.setShort( 9, vvvoVorgang.getStatus() );
        conVet.setTimestamp( 10, ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP );
        conVet.setInt( 11, vvvoVorgang.getSysClust() );
        conVet.setDate( 12, vvvoVorgang.getVetVorgDat() );
        // VBEA_KOMM is never written as null; a missing comment becomes an empty string.
        conVet.setString( 13, (vvvoVorgang.getKommentar() == null) ? "" : vvvoVorgang.getKommentar() );
        
        insertVorgnrDuplicateSafe( conVet, strVetInsert, vvvoVorgang, 2 );
        getDatabase().addstat( 21, 1 );
      }
      else
      {
        // VET-VORG wird geloggt
        getVetVorgLog().fill( 0, "INSERT" );
        getVetVorgLog().fill( 1, tmelData.getLom().toString() );
        getVetVorgLog().fill( 2, Short.toString( vvvoVorgang.getLfdNr()) );
        getVetVorgLog().fill( 3, Short.toString( vvvoVorgang.getPlausiNr() ) );
        getVetVorgLog().fill( 5, tmelData.getBnr().toString() );
        getVetVorgLog().fill( 4, tmelData.getEntity() );
        getVetVorgLog().fill( 6, getDatabase().getDbJunction().strToDBx_HK( tmelData.getEreignisdatum() ) );
        getVetVorgLog().fill( 7, getDatabase().getDbJunction().strToDBx_HK( tmelData.getSysVon() ) );
        getVetVorgLog().fill( 8, Short.toString( vvvoVorgang.getStatus() ) );
        getVetVorgLog().fill( 9, vvvoVorgang.getKommentar() );
        getVetVorgLog().fill( 10, getDatabase().getDbJunction().strToDBx_HK( vvvoVorgang.getVetVorgDat() ) );
        getVetVorgLog().flush();
      }
      
      getLogManager().logImportant( "DB VET_VORG EINGEFÜGT: " + vvvoVorgang );
    }
    catch( SQLException sqle )
    {
      // Online the error aborts the call; offline the record is put on Wiedervorlage so processing
      // of the file continues.
      if( getParams().isOnlineAposti() )
      {
    	  throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" +
              " fuegeVorgangEin("+vvvoVorgang.toString()+")" +
              " SQLException: " + "$MESSAGE$", sqle, 2);
      }
      
      // Im OFFLINE Betrieb dürfen Datenbankfehler nicht dazu führen, dass die dat-Datei nicht weiterverarbeitet wird
      // Anm.: über diesen Fehlerfall sollte jedoch eine Information in den Fehlerberichten übermittelt werden.      
      getLogManager().logWarning( "DB VET_VORG INSERT fehlgeschlagen -> Wiedervorlage: " + vvvoVorgang + " [" + sqle.getMessage() + "]" );
          
      // 1 is passed here in both the insert and storno failure paths.
      processWiedervorlage( vvvoVorgang.getTiermeldung(), 1 );      
    }
    catch( Exception ex )
    {
      throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" +
                " fuegeVorgangEin("+vvvoVorgang.toString()+")" +
                " Exception: " + "$MESSAGE$", ex, 2);
    }
  }

  
  /**
   * The statement must already carry all parameters; only the parameter at intLfdNrInd is replaced
   * on each retry, so the caller must pass the index of VORGLFN.
   */
  private void insertVorgnrDuplicateSafe( PreparedStatement ps, String strSql, Vet_Vorg vvvoVorg, int intLfdNrInd )
  throws SQLException, ApostiException 
  /**************************************************************************
   * Wenn mehrere W-Aposti oder W-Aposti und Online-Aposti gleichzeitig einen VetVorg in die Datenbank schreiben wollen,
   * kann es beim Bestimmen der nächsten laufenden Nummer zu Kollisionen kommen.
   * Deshalb steht das INSERT in einem Retry-Loop: bei einem Duplicate Key wird bis zu 5 Mal eine neue
   * Laufende-Nummer ermittelt und erneut eingefuegt.
  **************************************************************************/
  {
    SQLException lastSQLException;
    int intMaxLoopCounter = 5;
    String sp = null;
    
    do
    {
      sp = null;
      lastSQLException = null;
      
      try
      {
        // Each attempt runs under its own savepoint so a failed insert can be undone without
        // rolling back other uncommitted work on the shared connection.
        sp = getDatabase().obtainSavepoint( ps );
        
        // Datensatz in DB eintragen		
        getDatabase().executeProfiledUpdate( ps, strSql );
        
        getDatabase().releaseSavepoint( sp );
        
        // Wenn es denn sein sollte, dann breaken wir hier
        break;
      }
      catch( SQLException sqle )
      {
        getDatabase().rollbackToSavepoint( sp );
        
        lastSQLException = sqle;
        
        // Wenn es kein Duplicate-Key-Problem war, dann werfen wir sofort weiter
        if( !getDatabase().getDbJunction().isDuplicateKey( lastSQLException ) )
          throw lastSQLException;
        
        // Ansonsten versuchen wir eine neue LfdNr zu bestimmen ...
        if( intMaxLoopCounter == 0 )
          break;
        else
          intMaxLoopCounter--;
        
        BigDecimal bnrLom = vvvoVorg.getTiermeldung().getLom();
        
        StringBuffer sb = new StringBuffer( "DUPLICATE KEY: " );
        sb.append( "Vorgang für LOM " + bnrLom + " mit #" + vvvoVorg.getLfdNr() + " konnte nicht angelegt werden, " );
        
        vvvoVorg.setLfdNr( getNaechsteLfdNr( bnrLom ) );
        // The new number is also stored in the Vet_Vorg, so later log output and storno use the
        // number actually written.
        ps.setInt( intLfdNrInd, vvvoVorg.getLfdNr() );
        
        sb.append("neu versuchen mit #" + vvvoVorg.getLfdNr() + ".");
        getLogManager().logAlways(sb.toString());
        getLogManager().flush();      
      }
    }
    while( true );
    
    // Nach erfolglosen Wiederholungen den letzten Duplicate-Key-Fehler weiterwerfen
    if( lastSQLException != null )
      throw lastSQLException;    
  }
  
  
  /**
   * Closes the currently open version of a Vorgang by setting SYS_BIS to now; rows already closed
   * are not touched.
   */
  private void storniereVorgang( Vet_Vorg vvvoVorgang )
  throws ApostiException  
  {
    String strVetStorno = "update " + strThisDatabasePrefix + "VET_VORG " + 
                          "set SYS_BIS = " + getDatabase().getDbJunction().strCURR_TS() + " " +
                          "where LOM=? and VORGLFN=? and SYS_BIS=" + getDatabase().getDbJunction().strOFFEN_HK() + "";
                          
    Tiermeldung tmelData = vvvoVorgang.getTiermeldung();
    PreparedStatement conVet = null;
    
    try
    {
      if( !getVetVorgLog().isLogging() )
      {
        conVet = getDatabase().getPreparedStatement( "CON_VETVORG", strVetStorno );
          
        conVet.setBigDecimal( 1, tmelData.getLom() );
        conVet.setShort( 2, vvvoVorgang.getLfdNr() );
        
        int intUpdated = getDatabase().executeProfiledUpdate( conVet, strVetStorno );
  
        // Exactly one open row per LOM and VORGLFN is expected; 0 or more than 1 updated rows are
        // only logged, not treated as errors.
        if( intUpdated < 1 )
          getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> nicht gefunden: " + vvvoVorgang );
        else if( intUpdated > 1 )
          getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> zuviel(!) storniert für " + vvvoVorgang );
          
        getDatabase().addstat( 23, intUpdated );
      }
      else
      {
        // Vet-Vorg-Storno wird geloggt
        getVetVorgLog().fill( 0, "STORNO" );
        getVetVorgLog().fill( 1, tmelData.getLom().toString() );
        getVetVorgLog().fill( 2, Short.toString(vvvoVorgang.getLfdNr()) );
        getVetVorgLog().fill( 3, Short.toString(vvvoVorgang.getPlausiNr() ) );
        getVetVorgLog().fill( 5, tmelData.getBnr().toString() );
        getVetVorgLog().fill( 4, tmelData.getEntity() );
        getVetVorgLog().fill( 6, getDatabase().getDbJunction().strToDBx_HK( tmelData.getEreignisdatum() ) );
        getVetVorgLog().fill( 7, getDatabase().getDbJunction().strToDBx_HK( tmelData.getSysVon() ) );
        getVetVorgLog().fill( 8, Short.toString( vvvoVorgang.getStatus() ) );
        getVetVorgLog().fill( 9, vvvoVorgang.getKommentar() );
        getVetVorgLog().fill( 11, vvvoVorgang.getMeldBnr().toString() );
        getVetVorgLog().fill( 12, Short.toString( vvvoVorgang.getMeldMbn() ) );
        getVetVorgLog().fill( 13, getDatabase().getDbJunction().strToDBx_HK( vvvoVorgang.getMeldDat() ) );
        getVetVorgLog().fill( 14, Short.toString( vvvoVorgang.getMeldWeg() ) );
        getVetVorgLog().flush();
      }
      
      getLogManager().logImportant( "DB VET_VORG STORNIERT: " + vvvoVorgang );
    }
    catch( SQLException sqle )
    {
      if( getParams().isOnlineAposti() )
      {
        throw new ApostiException( "[ApostiVVVO]" + 
            " storniereVorgang("+vvvoVorgang+") SQLException: " + "$MESSAGE$", sqle, 2 );
      }
      
      // Im OFFLINE Betrieb dürfen Datenbankfehler nicht dazu führen, dass die dat-Datei nicht weiterverarbeitet wird
      // Anm.: über diesen Fehlerfall sollte jedoch eine Information in den Fehlerberichten übermittelt werden.
      getLogManager().logWarning( "DB VET_VORG STORNO fehlgeschlagen -> Wiedervorlage: " + vvvoVorgang + " [" + sqle.getMessage() + "]" );
          
      processWiedervorlage( vvvoVorgang.getTiermeldung(), 1 );                
    }
    catch( Exception ex )
    {
      try
      {
    		// The rollback is best effort; its own failure is ignored so the original exception is
    		// the one thrown.
    		getDatabase().profiledRollback( "CON_VETVORG" );
      }
      catch( Exception ex_ )
      {
        // Ignorieren
      }
      throw new ApostiException( "[ApostiVVVO]" + 
          " storniereVorgang("+vvvoVorgang+") Exception: " + "$MESSAGE$", ex, 2 );
    }
  }




  
  /**
   * Commits in batches, not per change: the first change of a block sets the step budget from
   * getCommitSteps() and a deadline of now + 1000 * getCommitMaxDelay() ms, e.g. a delay of 30
   * gives a deadline 30000 ms after the first change.
   */
  private void commitVorgang( BigDecimal bnrLom, boolean boolHasChanged, boolean boolForceCommit )
  throws ApostiException 
  {
    
    long longCurrentTime = StopWatch.now();
    
    if( ( intThisChangeCounter == 0 ) && !boolForceCommit )
    {
      // Falls es in diesem Commit-Block ueberhaupt keine Aenderungen gab, koennen wir schon wieder verschwinden
      if( !boolHasChanged )
        return;
      
      // Aktion auf 'schmutzig' umschalten: Commit kommt danach
      intThisRemainingCommitSteps = getParams().getCommitSteps();
      
      // Zeit berechnen, spätestens zu der der Commit stattzufinden hat
      // (wird berechnet, sobald der erste REAL-Vorgang erkannt wird)
      longThisNextCommitTime = longCurrentTime + 1000L * getParams().getCommitMaxDelay();
    }

    if( boolHasChanged )
      intThisChangeCounter++;
    
    // Calls without a change and without force only return while the deadline has not passed; once
    // it has, a call without changes still commits pending work.
    if( !boolForceCommit && !boolHasChanged && ( longThisNextCommitTime >= longCurrentTime ) )
      return;
    
    // Commit, sobald die Schritte verbraucht sind, die Zeit abgelaufen ist oder er erzwungen wird
    if( ( intThisRemainingCommitSteps == 0 ) || ( longThisNextCommitTime < longCurrentTime ) || boolForceCommit )
    {
      if( !getVetVorgLog().isLogging() )
      {
        try
        {
          // Without an open CON_VETVORG connection nothing was written in this block, so the
          // commit is skipped, but the counters are still reset.
          if( getDatabase().connectionExists( "CON_VETVORG" ) )
          {
        		// Vollzug: Commit!
        		getDatabase().profiledCommit( "CON_VETVORG" );
        		
        		getLogManager().logDebug( "VET_VORG committed." );
        		getLogManager().flush();        
        		getDatabase().addstat( 25, 1 );
          }
        }
        catch( SQLException sex )
        {
          throw new ApostiException( "["+ApostiVeterinaere.class.getSimpleName()+"]" + 
              " Vorgangs-Commit fehlgeschlagen." , sex, 4 );
        }
      }
      else
      {
        // Vet-Vorg-Commit wird geloggt
        getVetVorgLog().fill(0, "COMMIT");
        getVetVorgLog().fill(4, "VET_VORG");
        getVetVorgLog().flush();
      }
           
      // Vorgang ist committed ...
      // Neue Werte fuer den naechsten Commit-Block berechnen! 
      intThisRemainingCommitSteps = getParams().getCommitSteps();
      // Resetting here starts the next block even if nothing changes; the next changed call with a
      // zero change counter sets the budget and deadline again.
      longThisNextCommitTime = longCurrentTime + 1000L * getParams().getCommitMaxDelay();
      intThisChangeCounter = 0;
    
      // Nach einem Commit wird geprueft, ob terminiert werden soll
      if( ( bnrLom != null ) && Util.shouldTerminate( bnrLom, getClientData() ) )
      {
        // Termination is only checked right after a commit, so a stop never leaves uncommitted
        // VET_VORG changes behind, and only when a LOM is given.
        throw new ApostiException( "Aposti terminated.", 3 );
      }
    }
    // schmutzig: wir muessen diesen Commit auslassen oder verschieben ...
    intThisRemainingCommitSteps--;
  }
}
