package de.syverex.javatest.misc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Line based proxy: listens on a local port and forwards every connection to a remote host and port,
 * optionally logging the transferred lines.
 */
public class HitpProxy {

    // Constants
    private static final int LISTENER_BACKLOG = 50; // max. number of pending connections
    /**
     * Not used by any shown code. The remote Socket is opened without a connect timeout.
     */
    private static final int CONNECT_TIMEOUT  = 10; // seconds
    /**
     * Applied to accept() in milliseconds, so 1800 gives 1,800,000 ms. The SocketTimeoutException
     * that results is swallowed, so the listener just loops.
     */
    private static final int TX_TIMEOUT       = 1800; // seconds. 0 means: no timeout at all

    private int    intThisListenPort;
    String         strThisRemoteHost;
    int            intThisRemotePort;
    private String strThisLogfile;

    private PrintWriter  objThisLog;
    private ServerSocket objThisListener;

    public static void main(String[] args) {
        new HitpProxy().go(args);
    }

    /**
     * Order matters: parameters are parsed before the socket binds, and the listener exists before
     * the first log line. Every failure exits the JVM through die().
     */
    private void go(String[] aStrArgs) {
        extractParams(aStrArgs);
        setupListener();

        log("---------- " + getTimestamp(System.currentTimeMillis(), false) + " ----------");
        logAndStderr("Ready for listening @ port " + intThisListenPort
            + ". Will redirect to " + strThisRemoteHost + ":" + intThisRemotePort + ".");
        if (strThisLogfile == null) {
            logAndStderr("Logging inactive.");
        } else {
            logAndStderr("Logs transfers to " + strThisLogfile + ". Terminate proxy with Ctrl+C.");
        }
        listenToMe();
    }

    private void extractParams(String[] aStrArgs) {
        // usage() terminates the JVM, so the check below never runs with fewer than three
        // arguments.
        if (aStrArgs.length < 3) {
            usage("Too few parameters.");
        }
        if (aStrArgs.length >= 3) {
            try {
                intThisListenPort = Integer.parseInt(aStrArgs[0]);
                // Ports below 1024 are rejected, as is any non-number. All failures fall into the
                // single catch and produce one usage message with exit code 4.
                if (intThisListenPort < 1024) { // not allowed: < 1024
                    throw new Exception();
                }
                strThisRemoteHost = aStrArgs[1].trim();
                if (strThisRemoteHost.length() == 0) {
                    throw new Exception();
                }
                intThisRemotePort = Integer.parseInt(aStrArgs[2]);
                if (intThisRemotePort < 1) {
                    throw new Exception();
                }
            } catch(Exception e) {
                usage("Invalid parameter(s).");
            }
        }
        if (aStrArgs.length >= 4) {
            // A blank fourth argument means the same as no argument: logging off.
            strThisLogfile = aStrArgs[3].trim();
            if (strThisLogfile.length() == 0) {
                strThisLogfile = null;
            }
        }
    }

    private void usage(String aStrHint) {
        die(4, (aStrHint == null ? "" : (aStrHint + "\n"))
              + getClass().getName()
              + " <listen port> <remote host> <remote port> [logfile]");
    }

    private void failed(String aStrError) {
        die(3, aStrError);
    }

    private void die(int aIntExitcode, String aStrMessage) {
        if (aStrMessage != null) System.err.println(aStrMessage);
        System.exit(aIntExitcode);
    }

    /**
     * SimpleDateFormat is not thread-safe. These shared instances are only called from the
     * listener thread and from Transporter.run, which can race when sessions start concurrently.
     */
    private static final SimpleDateFormat objThisGermanTimestamp = new SimpleDateFormat(
            "EE dd-MMM-yyyy HH:mm:ss.SSS", Locale.GERMAN);
    private static final SimpleDateFormat objThisCompactTimestamp = new SimpleDateFormat(
            "yyyyMMdd_HHmmss");

    /**
     * aInMilliseconds is from System.currentTimeMillis() type. timestamp is used either for logging or for filenames.
     * 
     * @param aInMilliseconds  As from System.currentTimeMillis
     * @param aIsFilename      true, if compact format is requested instead of display text
     * @return formatted timestamp
     */
    String getTimestamp(long aInMilliseconds, boolean aIsFilename) {
        final Date objDate = new Date();
        objDate.setTime(aInMilliseconds);
        return (aIsFilename ? objThisCompactTimestamp : objThisGermanTimestamp).format(objDate);
    }

    private void setupListener() {
        try {
            objThisListener = new ServerSocket(intThisListenPort, LISTENER_BACKLOG);
            // This is set after the constructor has already bound the port, so it has no effect on
            // that bind.
            objThisListener.setReuseAddress(true); // lets me restart the listener even if the port is still in TIME_WAIT
            objThisListener.setSoTimeout(TX_TIMEOUT * 1000);
        } catch (IOException e) {
            failed("Listener could not start - port " + intThisListenPort + " already in use? [" + e.getMessage() + "]");
        }
    }

    private void listenToMe() {
        Socket objSocket = null;
        while (true) {
            try {
                // A new Transporter thread is started for each accepted client. A constructor
                // failure only drops that client; the listener keeps accepting.
                objSocket = objThisListener.accept();
                // Start handling
                Transporter objT;
                try {
                    objT = new Transporter(objSocket);
                } catch (SocketTimeoutException e) {
                    throw e;
                } catch (Exception e) {
                    logAndStderr("Starting Transporter thread failed: " + e + "!");
                    continue;
                }
                objT.start();
            } catch (SocketTimeoutException e) {
                // accept timed out or remote refused: keep listening
            } catch (Exception e) {
                logAndStderr("Starting Transporter thread failed: " + e + "!");
                break;
            }
            objSocket = null;
        }
    }

    /**
     * Opens the log lazily on the first write in append mode with autoflush. If the file cannot be
     * opened, the writer stays null and a later call tries again.
     */
    private boolean openLog() {
        if (strThisLogfile == null) {
            return false;
        }
        if (objThisLog != null) {
            return true;
        }
        try {
            objThisLog = new PrintWriter(new FileOutputStream(strThisLogfile, true), true);
        } catch (FileNotFoundException e) {
            objThisLog = null;
        }
        return (objThisLog != null);
    }

    /**
     * Synchronized because all pipeline threads of all sessions write through this single writer.
     */
    synchronized void log(String aStrStr) {
        if (!openLog()) {
            return;
        }
        objThisLog.println(aStrStr);
    }

    void stderr(String aStrMessage) {
        System.err.println(aStrMessage);
    }

    private void logAndStderr(String aStrMessage) {
        stderr(aStrMessage);
        log(aStrMessage);
    }

    /**
     * Formats an elapsed time given in ms to seconds (optionally with three decimal digits or rounded to whole seconds),
     * minutes and hours where meaningful.
     * 
     * Examples:
     * strHHMMSS(1, true)       --> "0.001s"
     * strHHMMSS(1, false)      --> "0s"
     * strHHMMSS(999, false)    --> "1s"    // because rounding (>= 500)
     * strHHMMSS(1000, true)    --> "1.000s"
     * strHHMMSS(60000, true)   --> "1m00.000s"
     * strHHMMSS(59500, false)  --> "1m00s" // 59,500 rounded = 60,000 becomes 1 minute (not "60s")
     * strHHMMSS(3600500, false)  --> "1h00m01s"
     * 
     * @param aLongElapsedMilliseconds  elapsed time in ms
     * @param aBlnMilliseconds          true: milliseconds precision; false: only rounded seconds
     * @return  time value in seconds (and above), optionally with milliseconds added
     * 
     */
    public static String strHHMMSS(long aLongElapsedMilliseconds, boolean aBlnMilliseconds) {

        // The sign is removed first so the modulo and division below work on a positive value. The
        // sign is then prefixed to the text.
        boolean blnNegative = (aLongElapsedMilliseconds < 0);
        if (blnNegative) {
            aLongElapsedMilliseconds = -aLongElapsedMilliseconds;
        }

        // The milliseconds are taken before rounding. 59,500 ms with rounding therefore becomes 60
        // s = 1m00s, while the unused millisecond part keeps 500.
        long lngMilliSeconds = aLongElapsedMilliseconds % 1000;
        // Round to whole seconds if no milliseconds requested. Must happen after the milliseconds are taken:
        if (!aBlnMilliseconds) {
            aLongElapsedMilliseconds += 500; // 0.5s
        }
        long lngElapsedSeconds = aLongElapsedMilliseconds / 1000;

        // Similar approach could be used to format long ms values up to days, weeks, ...
        final Long[] aLngTime = { lngElapsedSeconds / 3600, lngElapsedSeconds / 60 % 60, lngElapsedSeconds % 60, lngMilliSeconds };

        boolean blnHourFound   = aLngTime[0].longValue() > 0;
        boolean blnMinuteFound = blnHourFound || (aLngTime[1].longValue() > 0);

        final StringBuffer objThisStrBuf = new StringBuffer();

        // first group (hours), suppressed if zero
        objThisStrBuf.append(blnHourFound ? "{0,number,#}h" : "");
        // second group (minutes)
        objThisStrBuf.append(blnMinuteFound ? "{1,number," + (blnHourFound ? "00" : "#") + "}m" : "");
        // third group (seconds and optionally milliseconds)
        objThisStrBuf.append("{2,number," + (blnMinuteFound ? "00" : "#") + "}");
        objThisStrBuf.append(aBlnMilliseconds ? ".{3,number,000}" : "");
        objThisStrBuf.append("s");

        String strFormat = objThisStrBuf.toString();
        MessageFormat objMessageFormat = new MessageFormat(strFormat, Locale.ENGLISH); // Decimal point needed, not decimal comma
        String strRet = (blnNegative ? "-" : "") + objMessageFormat.format(aLngTime);
        return strRet;

    } // end of strHHMMSS

    /**
     * Returns speed for a given number of characters transferred since a start timestamp.
     * 
     * @param aLngMillis  start timestamp as from System.currentTimeMillis
     * @param aIntChars   Anzahl übertragener Zeichen (chars)
     * @return  Anzahl übertragener Zeichen (chars) pro Stunde (chars/h)
     */
    public static long getSpeedTS(long aLngMillis, int aIntChars) {
        return getSpeed(System.currentTimeMillis() - aLngMillis, aIntChars);
    }

    /**
     * Returns speed for a given number of characters and time elapsed
     * 
     * @param aLngDuration  time elapsed in ms
     * @param aIntChars     Anzahl übertragener Zeichen (chars)
     * @return  Anzahl übertragener Zeichen (chars) pro Stunde (chars/h)
     */
    public static long getSpeed(long aLngDuration, int aIntChars) {
        // Zero elapsed time returns Long.MAX_VALUE to avoid dividing by zero.
        if (aLngDuration == 0) {
            return Long.MAX_VALUE;
        }
        // Chars scaled to per hour: 500 chars in 2,000 ms gives 3,600,000 × 500 / 2,000 = 900,000.
        // The cast to long comes before the multiply so it cannot overflow an int.
        return (1000 * 3600 * (long) aIntChars) / aLngDuration;
    }

    /**
     * Wandelt Ganzzahl (long) in darstellbaren Text um (mit 1000er-Trennung)
     * 
     * @param aLngInt  Zu formatierende Ganzzahl
     * @return Formatierte Ganzzahl
     */
    public static String getFormatted(long aLngInt) {
        return getFormatted(Long.valueOf(aLngInt));
    }

    /**
     * Wandelt Ganzzahl (int) in darstellbaren Text um (mit 1000er-Trennung)
     * 
     * @param aIntInt  Zu formatierende Ganzzahl
     * @return Formatierte Ganzzahl
     */
    public static String getFormatted(int aIntInt) {
        return getFormatted(Integer.valueOf(aIntInt));
    }

    private static String getFormatted(Object aVal) {
        MessageFormat objMessageFormat = new MessageFormat("{0,number,#,###}", Locale.ENGLISH); // Decimal point needed
        return objMessageFormat.format(new Object[] { aVal });
    }

    /**
     * Not synchronized. Transporters are built only on the listener thread, so the increment is
     * not contended.
     */
    static int intThreadCounter = 0;

    /**
     * Forwards one client connection to the remote host, using one pipeline per direction.
     */
    class Transporter extends Thread {

        private Socket objThisClient;
        private Socket objThisRemote;

        /**
         * Runs in the constructor, so a Transporter that fails to connect still uses up a number.
         */
        private int intThreadNo = ++HitpProxy.intThreadCounter;

        private BufferedReader objThisClientIn;
        private PrintStream    objThisClientOut;
        private BufferedReader objThisRemoteIn;
        private PrintStream    objThisRemoteOut;

        private Pipeline      objThisC2R;
        private Pipeline      objThisR2C;

        // Uebertragungsbeschreibung fuer Log-Ausgabe
        private String strThisTransportDescription;

        /**
         * Every failure path closes whatever was already opened before rethrowing. A refused
         * connect is rethrown as SocketTimeoutException so that listenToMe keeps accepting.
         */
        public Transporter(Socket aSocket) throws Exception {
            objThisClient = aSocket;

            try {
                objThisClientIn = new BufferedReader(new InputStreamReader(objThisClient.getInputStream()));
                objThisClientOut = new PrintStream(objThisClient.getOutputStream());
            } catch (Exception e) {
                note("Could not set up streams for client. [" + e + "]");
                shutdown();
                throw e;
            }
            try {
                objThisRemote = new Socket(HitpProxy.this.strThisRemoteHost, HitpProxy.this.intThisRemotePort);
            } catch (ConnectException e) {
                // A refused connection is reported as SocketTimeoutException, so the listener keeps running.
                note("Could not establish connection to " + HitpProxy.this.strThisRemoteHost + ":"
                        + HitpProxy.this.intThisRemotePort + "! [" + e + "]");
                shutdown();
                throw new SocketTimeoutException();
            } catch (Exception e) {
                note("Could not establish connection to " + HitpProxy.this.strThisRemoteHost + ":"
                        + HitpProxy.this.intThisRemotePort + "! [" + e + "]");
                shutdown();
                throw e;
            }
            try {
                objThisRemoteIn = new BufferedReader(new InputStreamReader(objThisRemote.getInputStream()));
                objThisRemoteOut = new PrintStream(objThisRemote.getOutputStream());
            } catch (Exception e) {
                note("Could not set up streams for server. [" + e + "]");
                shutdown();
                throw e;
            }

            // Aufbau des Transports
            objThisC2R = new Pipeline(Pipeline.CLIENT_2_REMOTE, objThisClientIn, objThisRemoteOut, this);
            // Each Pipeline gets this Transporter as its notify target. Its end wakes the wait in
            // run().
            objThisR2C = new Pipeline(Pipeline.REMOTE_2_CLIENT, objThisRemoteIn, objThisClientOut, this);

            // Beschreibung des Sockets ("client.example:57855 <-> db.example:1521")
            strThisTransportDescription =
                objThisClient.getInetAddress().getHostName()
                    + ":" + objThisClient.getPort()
                    + " <-> "
                    + objThisRemote.getInetAddress().getHostName()
                    + ":" + objThisRemote.getPort();

        } // end of Transporter

        void note(String aStrStr) {
            HitpProxy.this.log("    [" + this.getNumber(4) + "] " + aStrStr);
            HitpProxy.this.stderr("#" + intNumber() + ": " + aStrStr);
        }

        void logSend(String aStrStr) {
            HitpProxy.this.log("SEND[" + this.getNumber(4) + "] " + aStrStr);
        }

        void logRecv(String aStrStr) {
            HitpProxy.this.log("RECV[" + this.getNumber(4) + "] " + aStrStr);
        }

        public int intNumber() {
            return intThreadNo;
        }

        /**
         * Left-pads the thread number with spaces to aIntLen: 7 with length 4 gives "   7". Longer
         * numbers are never truncated.
         */
        public String getNumber(int aIntLen) {
            if (aIntLen < 1) throw new IllegalArgumentException("Length must be >= 1.");
            StringBuffer objThisStr = new StringBuffer("");
            objThisStr.append(intThreadNo);
            while (objThisStr.length() < aIntLen) {
                objThisStr.insert(0, ' ');
            }
            return objThisStr.toString();
        }

        @Override
        public void run() {

            this.note("Session started: " + strThisTransportDescription
                + " [" + HitpProxy.this.getTimestamp(System.currentTimeMillis(), true) + "]");

            objThisC2R.start();
            objThisR2C.start();

            // Warten, bis Transfer beendet ist...
            do {
                // Nur weiter, wenn ein Transferpart abgebrochen wurde!
                try {
                    // The wait ends early when either pipeline notifies. The loop still re-checks
                    // both threads because a notify can arrive before the wait begins.
                    synchronized(this) {
                        wait(1000); // minimaler timeout
                    }
                } catch (Exception e) {
                    stderr("Interrupted: " + e);
                }
                try {
                    sleep(1000); // minimaler timeout
                } catch (Exception ee) { }
            } while (objThisC2R.isAlive() && objThisR2C.isAlive());
            // zum Abbruch der einzelnen Transferteile...
            objThisC2R.terminate();
            objThisR2C.terminate();

            // warten, bis abgebrochene Transferteile Zeit zum Aufhoeren hatten
            while (objThisC2R.isAlive() || objThisR2C.isAlive()) {
                try {
                    sleep(100);
                } catch (Exception e) { }
            }

            // close all streams and sockets
            shutdown();

            // Log
            note("Client to remote: " + objThisC2R.getStats());
            note("Remote to client: " + objThisR2C.getStats());

            note("Session ended.");

        } // end of run

        /**
         * Safe to call repeatedly: each stream is nulled after closing. A single exception aborts
         * the remaining closes.
         */
        private void shutdown() {
            try {
                if (objThisRemoteIn != null) {
                    objThisRemoteIn.close(); // may be blocking!
                    objThisRemoteIn = null;
                }
                if (objThisRemoteOut != null) {
                    objThisRemoteOut.close(); // may be blocking!
                    objThisRemoteOut = null;
                }
                if (objThisRemote != null) {
                    objThisRemote.close();
                    objThisRemote = null;
                }
                if (objThisClientIn != null) {
                    objThisClientIn.close(); // may be blocking!
                    objThisClientIn = null;
                }
                if (objThisClientOut != null) {
                    objThisClientOut.close(); // may be blocking!
                    objThisClientOut = null;
                }
                if (objThisClient != null) {
                    objThisClient.close();
                    objThisClient = null;
                }
            } catch (Exception e) {
                note("shut down failed. [" + e + "]");
            }
            // Null during constructor failures, so the description is reported only for sessions
            // that were fully built.
            if (strThisTransportDescription != null) {
                note("Shut down. Was " + strThisTransportDescription);
            }
        } // end of shutdown

        class Pipeline extends Thread {

            /** Direction flag: client to remote */
            public static final boolean CLIENT_2_REMOTE = true;
            /** Direction flag: remote to client */
            public static final boolean REMOTE_2_CLIENT = false;

            private boolean      boolThisDir;
            private BufferedReader objThisIn;
            private PrintStream    objThisOut;

            private Object       objThisToNotify;

            private boolean      boolRunning;

            // start time while running, elapsed time afterwards
            private long         longThisStart;

            private int          intThisLines;
            private int          intThisChars;

            public Pipeline(boolean aBlnDir, BufferedReader aObjIn, PrintStream aObjOut, Object aObjToNotify) {
                boolThisDir = aBlnDir;
                objThisIn = aObjIn;
                objThisOut = aObjOut;
                objThisToNotify = aObjToNotify;
                intThisLines = 0;
                intThisChars = 0;
                boolRunning = false;
            }

            @Override
            public void run() {
                try {
                    int intPrio = getPriority();
                    // Pipelines run one priority above their creator, capped at MAX_PRIORITY.
                    intPrio++;
                    if (intPrio > Thread.MAX_PRIORITY) {
                        intPrio = Thread.MAX_PRIORITY;
                    }
                    setPriority(intPrio);

                    boolRunning = true;
                    longThisStart = System.currentTimeMillis();

                    while (boolRunning) {
                        String straLine;
                        try {
                            straLine = objThisIn.readLine();
                            // readLine drops the line terminator and println adds the platform one
                            // back. Line endings and a missing final newline are therefore not
                            // passed through exactly.
                            if (straLine == null) { // EOF
                                break;
                            }
                        } catch (SocketTimeoutException e) {
                            continue; // read timed out: try again
                        }

                        objThisOut.println(straLine);

                        if (boolThisDir == CLIENT_2_REMOTE) {
                            Transporter.this.logSend(straLine);
                        } else {
                            Transporter.this.logRecv(straLine);
                        }

                        intThisLines++;
                        // Counts chars without terminators, so the stats understate the bytes on
                        // the wire.
                        intThisChars += straLine.length();

                    }

                    Transporter.this.note("Pipeline " + (boolThisDir == CLIENT_2_REMOTE ? "client to remote"
                                                                                        : "remote to client")
                        + " ended.");

                } catch (Exception e) {
                    // This can throw NullPointerException when an exception has no message.
                    if (e instanceof SocketException && e.getMessage().equalsIgnoreCase("socket closed")) {
                        // closed by terminate(): nothing to report
                    } else {
                        Transporter.this.note(
                            "Pipeline " + (boolThisDir == CLIENT_2_REMOTE ? "client to remote" : "remote to client")
                                + " interrupted! [" + e + "]");
                    }
                }

                boolRunning = false;

                // From here on longThisStart holds the elapsed duration instead of the start time,
                // which is what getStats relies on once boolRunning is false.
                longThisStart = System.currentTimeMillis() - longThisStart;

                if (objThisToNotify != null) {
                    synchronized (objThisToNotify) {
                        objThisToNotify.notify();
                    }
                }
                
            } // end of run

            public void terminate() {
                boolRunning = false;

                try {
                    // Closing the input socket makes a blocked readLine throw a SocketException,
                    // which ends the pipeline's loop and releases the reader's lock.
                    (boolThisDir == CLIENT_2_REMOTE ? objThisClient : objThisRemote).close();
                    objThisIn.close();
                    objThisOut.close();
                } catch (Exception e) { }

            } // end of terminate

            public String getStats() {
                long lngElapsed = boolRunning ? System.currentTimeMillis() - longThisStart : longThisStart;
                return getFormatted(intThisLines) + " lines" + " (" + getFormatted(intThisChars) + " chars)"
                    + " in " + strHHMMSS(lngElapsed, true)
                    + " at " + getFormatted(getSpeed(lngElapsed, intThisChars)) + " chars/h";
            } // end of getStats

        } // end of Pipeline

    } // end of Transporter

} // end of class HitpProxy
