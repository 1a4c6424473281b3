package de.syverex.aposti.core.db;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.util.HashBuffer;
import de.syverex.aposti.util.StopWatch;

import java.sql.Connection;
import java.util.Enumeration;

/**
 *  <p>Stößt nach Ablauf des Refresh-Intervalls (aus den Parametern, in Sekunden)
 *     je Connection einen ConnectionRefreshThread an, der die Connection
 *     per Abfrage "aktualisiert".
 *     Für Connections, deren Thread noch lebt, wird kein neuer Thread angestoßen.</p>
 *  <p>Der Dispatcher wird durch "terminate" beendet; der Thread einer einzelnen
 *     Connection kann über "terminateIfThreadAlive" abgebrochen werden.</p>
 */

              public class ConnectionRefreshDispatcher extends Thread
                                      {

      private ClientData objThisClient  =  null;                                // Die verwendeten ClientData

      private HashBuffer objThisConnections;                                    // Liste der anzustoßenden Verbindungen (connName->Connection)
      private HashBuffer objThisThreads;                                        // Liste der gestarteten Threads (connName->Thread)

      private boolean    isRunning            =  true;                          // false = der Dispatcher soll terminieren

      private long       longThisConnRefresh  =  0;                             // Refresh-Intervall in ms


      /**
       *  Der Konstruktor setzt die ClientData und die Liste der Connections.
       *
       * @param objClient        Daten des Clients
       * @param objConnName      Liste der Connections
       */

      public ConnectionRefreshDispatcher(ClientData objClient, HashBuffer objConnName)
            {
        if (objClient == null) throw new IllegalArgumentException("ClientData fehlt?!");

        objThisClient     = objClient;
        objThisConnections = objConnName;
        // The parameter is in seconds; multiplying by 1000 gives ms, e.g. 300 becomes 300000. The
        // first refresh is therefore due one full interval after construction, not immediately.
        longThisConnRefresh     = (objClient.getParams().getConnectionRefresh() * 1000);
        longThisNextConnRefresh = StopWatch.now() + longThisConnRefresh;
        objThisThreads = new HashBuffer();

        } // ConnectionRefreshDispatcher(objClient,objConnName)




// ===========================================================
// = EIGENTLICHE THREAD-ROUTINE                              =
// ===========================================================

      /**
       *  Prüft sekündlich, ob ein Refresh fällig ist, bis "terminate" aufgerufen wird.
       *  Ist der Zeitpunkt des nächsten Refresh erreicht, wird je Connection
       *  ein ConnectionRefreshThread angestoßen.
       */

      public void run()
            {

        objThisClient.getLogManager().logImportant("ConnectionRefreshDispatcher gestartet.");
        objThisClient.getLogManager().flush();

        // The loop only checks isRunning once per second, so after terminate the dispatcher can
        // still run one more round of dispatching before it exits.
        while(isRunning)
           {

        runThreadDispatcher();  // Starte ConnectionRefreshThreads für alle Connections ohne laufenden Thread

        // An interrupt just ends the sleep early and the loop re-checks isRunning; the interrupt
        // is not otherwise acted on.
        try{ sleep(1000); }
        catch(InterruptedException e) { }

           } // while(isRunning)

        } // run()




// ===========================================================
// = TERMINATE                                               =
// ===========================================================


        /**
         * Beendigung des Dispatcher-Threads.
         */
      public void terminate()
          {

        isRunning = false;
        // run uses sleep, not wait, so this notify does not wake it; the flag alone stops the
        // loop, within about one second.
        synchronized (this) { notify(); }

          } // terminate()




// ===========================================================
// = ThreadDispatching                                       =
// ===========================================================


        private long       longThisNextConnRefresh = 0;  // Zeitpunkt des nächsten Refresh

        /**
         * Stößt, sofern fällig, für jede Connection ohne lebenden Thread einen neuen Refresh-Thread an.
         */
      private void runThreadDispatcher()
          {
        long longMSNow = StopWatch.now();

        // Refresh fällig?

        if (longThisNextConnRefresh > longMSNow) return;  // Noch nicht wieder dran
        // The next due time is measured from this check, not from the previous due time, so small
        // delays accumulate rather than being caught up.
        longThisNextConnRefresh = longMSNow  +  longThisConnRefresh;  // Nächster Refresh

        String      strConnName  = null;
        Connection  objConn      = null;
        Object      objThread    = null;
        ConnectionRefreshThread        objConnThread  = null;
        int         intStarted   = 0;

        // The connection map is locked while iterating so that its keys cannot change under the
        // Enumeration; every thread start happens while holding this lock.
        synchronized (objThisConnections)
           {
        Enumeration e = objThisConnections.keys();

        while (e.hasMoreElements())
           {

        strConnName  = (String) e.nextElement();
        objConn      = (Connection) objThisConnections.get(strConnName);

        if (objConn != null)
           {

        objThread = objThisThreads.get(strConnName);
        // A lookup miss returns the NOT_FOUND marker rather than null, so it must be mapped to
        // null before the cast.
        objConnThread = (objThread == HashBuffer.NOT_FOUND)  ?  null  :  (ConnectionRefreshThread) objThread;
        // At most one refresh thread per connection name is alive at a time; a still-running query
        // is left alone and that connection is skipped this round.
        if ((objConnThread != null) && (objConnThread.isAlive())) continue;  // Thread dieser Connection läuft noch

        // Any finished thread is dropped before the new one is registered under the same name.
        objThisThreads.remove(strConnName);

        objConnThread = new ConnectionRefreshThread(objThisClient, objConn, strConnName);
        objConnThread.start();
        objThisThreads.put(strConnName, objConnThread);
        intStarted++;

           } // if (objConn != null)

           } // while (e.hasMoreElements())

           } // synchronized (objThisConnections)

        // The total counts every map entry, including null connections that were skipped.
        objThisClient.getLogManager().logImportant("Refresh für " + intStarted + " von " + objThisConnections.size() + " Connections angestoßen.");
        objThisClient.getLogManager().flush();

          } // runThreadDispatcher()


// ===========================================================
// = Sonderaktion: ggf. einen Thread abbrechen               =
// ===========================================================


        /**
         * Bricht den Refresh-Thread der Connection ab, falls er noch läuft.
         *
         * @param strConnName        Name der Connection des Threads
         */

      public synchronized void terminateIfThreadAlive(String strConnName)
          {
        Connection  objConn        = null;
        Object      objThread      = null;
        ConnectionRefreshThread        objConnThread  = null;

        // If the connection is no longer in the map, its thread is not cancelled even if it is
        // still running.
        Object objEntry = objThisConnections.get(strConnName);
        objConn = (objEntry == HashBuffer.NOT_FOUND)  ?  null  :  (Connection) objEntry;
        if (objConn != null)  // Connection noch vorhanden?
           {
        objThread       = objThisThreads.get(strConnName);
        // As in the dispatcher, NOT_FOUND stands for a missing thread and must not be cast.
        objConnThread  = (objThread == HashBuffer.NOT_FOUND)  ?  null  :  (ConnectionRefreshThread) objThread;
        if ((objConnThread != null) && (objConnThread.isAlive())) objConnThread.terminate();
           }
          } // terminateIfThreadAlive()


} // class ConnectionRefreshDispatcher
