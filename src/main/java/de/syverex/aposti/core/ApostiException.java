package de.syverex.aposti.core;

import de.syverex.aposti.util.ArrayBuffer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

/**
 * Zentrale Fehlerklasse für Aposti.
 * 
 * Eine Fehlernachricht (message) besteht aus mehreren Detailmeldungen 
 * (messages). Zu einer Aposti-Exception gehört außerdem ein ExitCode,
 * aus dem sich das Level für die Ausgaben ergibt.
 */
public class ApostiException
extends Exception
{
    /** UID, benötigt für eine Exception */
    private static final long serialVersionUID = 7385211450046477935L;
    /** Sammlung der Nachrichten */
    private ArrayBuffer objThisMessages				= new ArrayBuffer();
    /** ExitCode für das Mainprogramm */
    private int intThisExitCode;

    /** Keyword für Fehlernachrichten Templates...
     * Wird durch die Fehlernachricht (getMessage()) _ersetzt_. */
    public static final String TEMPLATE_KEYWORD = "$MESSAGE$";


    /* ######################################################### */
    /* -- Konstruktoren ---------------------------------------- */
    /* ######################################################### */
    /** Konstruktor mit Exitcode, aber ohne Nachricht! */
    public ApostiException(
        int intExitCode)
    {
        // The String cast picks the (String, int) constructor; the null message is added as an
        // entry and shows up as "null" in getMessages.
        this(
            (String) null,
            intExitCode);
    }

    /** Einfacher Konstruktor: Nachricht + ExitCode. */
    public ApostiException(
        String strFirstMessage,
        int intExitCode)
    {
        // Every constructor also adds a stack-trace message, so getMessages is never empty.
        addMessage(strFirstMessage);
        setExitCode(intExitCode);

        // Alle Konstruktoren dumpen den StackTrace...
        addStackTraceAsMessage(this);
    }

    /** Besserer Konstruktor mit Message+Exception. 
     * Übernimmt die Nachricht plus die Nachricht der Exception. */
    public ApostiException(
        String strFirstMessage,
        Exception objOrigException,
        int intExitCode)
    {
        // The original exception must not be null: processTemplate and addStackTraceAsMessage call
        // methods on it.
        addMessage(strFirstMessage, objOrigException);
        setExitCode(intExitCode);

        // Alle Konstruktoren dumpen den StackTrace.... hier den der OriginalException
        addStackTraceAsMessage(objOrigException);
    }


    /* ######################################################### */
    /* -- Factory ---------------------------------------------- */
    /* ######################################################### */
    /** Factory fuer ApostiException, FATAL
     * @param String Fehlermeldung
     * @return ApostiException */
    public static ApostiException newFatal(String strMessage)
    {
        // Goes through the (String, int) constructor, so the stack trace recorded is this
        // exception's, not the cause's; the cause is attached only through initCause.
        return newException(strMessage, ApostiConst.EXITCODE_FATAL, (Throwable) null);
    }

    /** Factory fuer ApostiException, FATAL mit vorigem Fehler
     * @param String Fehlermeldung
     * @param Throwable Ausgangsexception
     * @return ApostiException */
    public static ApostiException newFatal(String strMessage, Throwable objOrigException)
    {
        return newException(strMessage, ApostiConst.EXITCODE_FATAL, objOrigException);
    }

    /** Factory fuer ApostiException, FAILED
     * @param String Fehlermeldung
     * @return ApostiException */
    public static ApostiException newFailed(String strMessage)
    {
        return newException(strMessage, ApostiConst.EXITCODE_FAILED, (Throwable) null);
    }

    /** Factory fuer ApostiException, FAILED mit vorigem Fehler
     * @param String Fehlermeldung
     * @param Throwable Ausgangsexception
     * @return ApostiException */
    public static ApostiException newFailed(String strMessage, Throwable objOrigException)
    {
        return newException(strMessage, ApostiConst.EXITCODE_FAILED, objOrigException);
    }

    /** Factory für ApostiException mit vorigem Fehler
     * @param String Fehlermeldung
     * @param int exitCode
     * @param Throwable Ausgangsexception
     * @return ApostiException */
    private static ApostiException newException(String strMessage, int intExitCode, Throwable objOrigException)
    {
        ApostiException objNew = new ApostiException(strMessage, intExitCode);
        if (objOrigException != null)
            objNew.initCause(objOrigException);
        return objNew;
    }


    /* ######################################################### */
    /* -- publics ---------------------------------------------- */
    /* ######################################################### */
    /** Gibt nicht die normale Exception-Message zurück, sondern alle
     * Nachrichten durch \n getrennt...
     * @return messages
     */
    @Override
    public String getMessage()
    {
        // getMessage returns all messages, so anything that logs getMessage also prints the
        // stack-trace messages.
        return getMessages();
    }


    /** Macht aus dem Stacktrace der Exception eine normale Nachricht... */
    @SuppressWarnings("unused")
    private void addStackTraceAsMessage(Exception objException)
    {
        StringWriter objBuffer = new StringWriter();
        objException.printStackTrace(new PrintWriter(objBuffer));
        objBuffer.flush();
        String strTxt = objBuffer.toString();
        try
        { objBuffer.close(); }
        catch (IOException E)
        { /* nö, dann lassen wir's sein... */ }

        // dann noch rein mit dem dicken Ding!
        String strTxt2 = null;
        // The trace becomes an ordinary message and comes out with the other messages when the
        // exception is printed.
        addMessage("STACK TRACE of " + objException.getClass().getName() + ":\n" 
                +  strTxt
                +  "\nEND STACK TRACE.");
    }


    /** Hinzufügen weiterer Nachrichten... 
     * @param message Fehlermeldung
     */
    public void addMessage(String message)
    {
        objThisMessages.add(message);
    }


    /** Message + Systemnachricht... mit $MESSAGE$ ersetzt 
     * @param message Fehlermeldung
     * @param objException Ausgangsexception
     */
    public void addMessage(String message, Exception objException)
    {
        addMessage(message, objException, TEMPLATE_KEYWORD);
    }


    /** Message + Systemnachricht... mit einem beliebigen Template-Keyword 
     * @param message Fehlermeldung
     * @param objException Ausgangsexception
     * @param strTemplate String als Template
     */
    public void addMessage(String message, Exception objException, String strTemplate)
    {
        if (objException instanceof SQLException)
        {
            // Für jede verkettete SQLException eine Nachricht eintragen
            Exception objExcLoop = objException;
            // Goes through the whole getNextException chain and adds one message for each
            // SQLException in it.
            while (objExcLoop != null)
            {
                objThisMessages.add(processTemplate(message, objExcLoop, strTemplate));
                objExcLoop = ((SQLException) objExcLoop).getNextException();
            }
        }
        else
        {
            // Einfach nur direkt an den Buffer
            objThisMessages.add(processTemplate(message, objException, strTemplate));
        }
    }

    /** Template aufarbeiten - Keyword durch die Message der Exception ersetzen;
     * ohne Keyword nur die Message der Exception */
    private String processTemplate(String message, Exception objException, String strTemplate)
    {
        String strOut = null;
        // The match ignores case, so "$message$" is replaced as well; message must not be null.
        int intPos = -1;
        for (int i = 0; intPos == -1 && i + strTemplate.length() <= message.length(); i++)
            if (message.regionMatches(true, i, strTemplate, 0, strTemplate.length()))
                intPos = i;
        // Without the keyword, the caller's text is dropped and only the exception's message is
        // kept.
        if (intPos == -1)
            strOut = objException.getMessage();
        else
        {
            // Anschneiden
            String strPre = message.substring(0, intPos);
            // Example: "DB: $MESSAGE$!" with the message "x" gives "DB: x!".
            String strPost = message.substring(intPos + strTemplate.length());
            strOut = strPre + objException.getMessage() + strPost;
        }
        return strOut;
    }


    /** ExitCode setzen
     * @param intExitCode ExitCode
     */
    public void setExitCode(int intExitCode)
    {
        intThisExitCode = intExitCode;
    }


    /** ExitCode abfragen 
     * @return int ExitCode
     */
    public int getExitCode()
    {
        return intThisExitCode;
    }


    /** Ist der ExitCode TERMINATED oder schlimmer? */
    public boolean isFatal()
    {
        // TERMINATED (3) counts as fatal here, and so does FATAL (4).
        return intThisExitCode >= ApostiConst.EXITCODE_TERMINATED;
    }


    /** Liefert alle Nachrichten 
     * @return String Fehlermeldungen
     */
    public String getMessages()
    {
        // Each message is followed by "\n", including the last one.
        StringBuffer objMsg = new StringBuffer("");

        // Zusammensammeln
        for (int i = 0; i < objThisMessages.size(); i++)
        {
            objMsg.append(objThisMessages.get(i)).append("\n");
        }

        return objMsg.toString();
    }


    /** Gibt die Logmeldungen entsprechend des Fehlerlevels aus,
     * bei boolServerMode zusätzlich auf System.err! 
     * @param boolServerMode true: auch auf System.err ausgeben
     * @param objClientData ClientData
     */
    public void printMessages(boolean boolServerMode, ClientData objClientData)
    {
    	// Log-Mechanismen ein oder eben auch gar nicht
    	if (objClientData.getParams() != null 
    			&& !objClientData.getParams().isLogActive())
    		return;

        int intLevel = getLogLevel();
        // Every message is logged at the same level, which comes from the exit code.
        for (int i = 0; i < objThisMessages.size(); i++)
        {
            objClientData.getLogManager().logAndPrint(intLevel, (String) objThisMessages.get(i));
            // In ApostiMain this is true only before the ini file has been read.
            if (boolServerMode)
                System.err.println((String) objThisMessages.get(i));
        }
    }


    /** Gibt Logmeldungen ohne Server-Mode aus... */
    public void printMessages(ClientData objClientData)
    {
        this.printMessages(false, objClientData);
    }


    /** Liefert das (entsprechende) Loglevel 
     * @return int Level
     */
    public int getLogLevel()
    {
        // Default for FATAL and any unknown exit code.
        int intThisLogLevel = ApostiConst.LOGLEVEL_ALWAYS;

        switch (intThisExitCode)
        {
        case ApostiConst.EXITCODE_OKAY:
            // Okayte LOMs sind ganz normale, "nur" ein INFO
            intThisLogLevel = ApostiConst.LOGLEVEL_INFO;
            break;
        case ApostiConst.EXITCODE_WARNING:
            intThisLogLevel = ApostiConst.LOGLEVEL_WARNING;
            break;
        case ApostiConst.EXITCODE_FAILED:
            // Exceptions, Fehler, Abbrüche irgendein ERROR...
            intThisLogLevel = ApostiConst.LOGLEVEL_ERROR;
            break;
        // TERMINATED logs at ERROR, the same level as FAILED.
        case ApostiConst.EXITCODE_TERMINATED:
            intThisLogLevel = ApostiConst.LOGLEVEL_ERROR;
            break;

        // FATAL und alles andere: ALWAYS
        default:
            intThisLogLevel = ApostiConst.LOGLEVEL_ALWAYS;
            break;
        }

        return intThisLogLevel;
    }

}
