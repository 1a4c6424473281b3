package de.syverex.aposti.core.db;

import de.syverex.aposti.core.ClientData;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  <p>Thread, der eine Connection durch eine einfache Abfrage auffrischt.</p>
 */
      
              public class ConnectionRefreshThread extends Thread
                                      {
  
      private ClientData objThisClient  =  null;                                // Die verwendeten ClientData 
      
      private Connection objThisConnection  = null;                             // Die Verbindung
      private String     strThisConnName    = null;                             // Name der Verbindung
    
      /**
       * Set only while the query runs, so terminate has something to cancel; it is null before and
       * after.
       */
      private Statement  objThisRefreshStmt = null;                             // laufendes Refresh-Statement (für den Abbruch)
      
      
      /**
       *  Der Konstruktor setzt die ClientData und die Connection.
       *
       * @param objClient        Daten des Clients
       * @param objConnName      Die Verbindung
       * @param strConnName      Name der Verbindung
       */
    
      public ConnectionRefreshThread(ClientData objClient, Connection objConnName, String strConnName) 
            {
        if (objClient == null) throw new IllegalArgumentException("ClientData fehlt?!");
            
        objThisClient     = objClient;
        objThisConnection = objConnName;
        strThisConnName   = strConnName;
        
        } // ConnectionRefreshThread(objClient,objConnName,strConnName)
            
        
                               
      
// ===========================================================
// = EIGENTLICHE THREAD-ROUTINE                              =
// ===========================================================

      /**
       * Setzt eine Abfrage des aktuellen Zeitstempels über die Connection ab.
       */
              
      public void run()
            {
                    
        Statement objStmt = null;

        try 
           {
        String strRefreshSQL;
        
        strRefreshSQL  =  objThisClient.getDbJunction().strSELECT_CURR_TS(); 
        objThisRefreshStmt  =  objThisConnection.createStatement();       
        objStmt  =  objThisRefreshStmt;
        // The ResultSet is closed at once because only the round trip matters, not the value.
        objThisRefreshStmt.executeQuery(strRefreshSQL).close();   
        // Cleared here on success; after an exception it is cleared in finally, where the
        // statement is also closed.
        objThisRefreshStmt  =  null;   
        } // try
              
        catch (SQLException e)
           { 
        SQLException    objE = e;
        String          strSQLExInfo = "Connection refresh für '" + strThisConnName + "' konnte nicht erfolgreich ausgeführt werden:\n";

        // SQLExceptions can be chained, so every message in the chain is appended, one per line.
        while (objE != null)
              {
            strSQLExInfo  =  strSQLExInfo + objE.getMessage() + "\n";
            objE  =  objE.getNextException();
            } // while

        objThisClient.getLogManager().logImportant(strSQLExInfo);

           } // catch SQLException
           
        catch (Exception ex)
           {
           objThisClient.getLogManager().logImportant("Connection refresh für '" + strThisConnName + "' konnte nicht erfolgreich ausgeführt werden: " + ex.getMessage());

           } // catch Exception ex

        finally
           {
           objThisRefreshStmt  =  null;
           if (objStmt != null)
              {
              try { objStmt.close(); }
              catch (SQLException e) { }
              }
           } // finally

        } // run

           
      
// ===========================================================
// = TERMINATE                                               =
// ===========================================================
        

        /**
         * Bricht eine noch laufende Refresh-Abfrage ab.
         */  
              
      public synchronized void terminate()
          {     

        // If no query is running this does nothing; the field can change between this check and
        // cancel because run does not synchronize.
        if (objThisRefreshStmt != null)
           {

        try { objThisRefreshStmt.cancel(); }
              
        catch (SQLException e)
           { 
        SQLException    objE = e;
        String          strSQLExInfo = "Abbruch des Connection refresh für '" + strThisConnName + "' konnte nicht erfolgreich ausgeführt werden:\n";

        while (objE != null)
              {
            strSQLExInfo  =  strSQLExInfo + objE.getMessage() + "\n";
            objE  =  objE.getNextException();
            } // while

        objThisClient.getLogManager().logImportant(strSQLExInfo);

           } // catch SQLException
             
           } // if (objThisRefreshStmt != null) 
           
          } // terminate() 

         
 
  } // class ConnectionRefreshThread
