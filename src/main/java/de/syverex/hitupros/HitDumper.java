/*
 * Command-line client that opens a socket to the host and port given as arguments and relays
 * commands typed on standard input to the server. Before the first prompt it reads the greeting
 * the server sends. After that, each accepted command is sent with CRLF, and the reply is read
 * line by line until a line starting with '='. Data lines of a reply go to standard output and all
 * other lines to standard error. Timing messages and a final count of commands, data lines and
 * messages also go to standard error.
 */
package de.syverex.hitupros;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HitDumper 
{
  public static void main(String[] args) 
  {
    // Exit codes: 1 for a wrong argument count, 3 for an unparsable port, 4 for a timeout, 5 for
    // any other error; on success main returns without calling exit.
    if ( args == null || args.length != 2 ) 
    {
      System.err.println( HitDumper.class.getName() 
        +" erwartet zwei Parameter: <hostname> <port>");
      System.exit(1);
    }
    
    int intExitCode=0;

    
    String strHost = null;
    int intPort = -1;
    
    
    try 
    {
      if ( args != null ) 
      {
	      strHost = args[0];
	      intPort = Integer.parseInt(args[1]);
      }
    }
    catch (Throwable e) 
    {
      System.err.println( "Fehler bei den Parametern: "+e );
      intExitCode=3;
    }

    
    if ( intExitCode == 0 ) 
    {
      try 
      {
        (new HitDumper()).run(strHost,intPort);
      }
      catch (SocketTimeoutException e) 
      {
        // Raised by a connect not finished within 5 seconds or by a read waiting longer than 5
        // minutes.
        System.err.println( "HIT-Server "+strHost+":"+intPort
          +" nicht erreichbar?!"
        );
        intExitCode=4;
      }
      catch (Throwable e) 
      {
        System.err.println( "Fehler: "+e );
        intExitCode=5;
      }
    }


    if ( intExitCode != 0 ) 
    {
      System.err.println( HitDumper.class.getName() 
        +" beendet mit Errorcode="+intExitCode
      );
      System.exit(intExitCode);
    }
  } 


  private void run(String strHost, int intPort) throws Throwable 
  {
    long lStart = System.currentTimeMillis();
    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
    PrintWriter stdout = new PrintWriter(System.out);
    PrintWriter stderr = new PrintWriter(System.err);
    BufferedReader serverReader = null;
    PrintWriter serverWriter = null;
    Socket socket = null;

    stderr.println( getClass().getName() 
      + " gestartet am "+ts2str()
    );

    long lVerbindungStart = System.currentTimeMillis();
    // Connect timeout is 5000 ms and read timeout is 5 minutes; a readLine blocked longer than
    // that throws SocketTimeoutException, which main turns into exit code 4.
    socket = new Socket();                    
    socket.connect(
                new InetSocketAddress(strHost, intPort), 
                5000); 
    
    socket.setSoTimeout(5*60*1000);            
    stderr.println( "nach "+rt2str(lVerbindungStart)
      +": Verbindung zu "+strHost+":"+intPort+" steht"
    );
    serverReader=new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
    serverWriter=new PrintWriter( socket.getOutputStream() );
    String strBefehl;
    String strZeile;
    
    stderr.println( ">  HITP-Befehl angeben - \"exit\" beendet Programm  <" );
    boolean blnAntwortEnde;
    StringBuffer datenBuffer = new StringBuffer();
    StringBuffer meldungBuffer = new StringBuffer();
    boolean blnErsterDurchlauf=true,
            blnLaufen=true;
    long lBefehlStart=-1L;
    int intBefehle=0, intDatenzeilen=0, intMeldungen=0, intDoppelpunkt, intMarkeIdx;
    
    
    // The first pass skips the prompt and goes straight to reading, so the greeting sent on
    // connect is consumed and reported as "HITP erkannt.".
    main_loop:
    while ( blnLaufen ) 
    {
      
      if ( blnErsterDurchlauf ) 
      {
        blnErsterDurchlauf=false;
      }
      else 
      {
        stderr.print( "> " );
        stderr.flush();
        strBefehl=stdin.readLine();
        stderr.println( strBefehl==null ? "<null>" : strBefehl );
        if ( strBefehl == null ) 
        {
          stderr.println("STDIN lieferte null - Programm wird beendet");
          blnLaufen=false;
          continue main_loop;
        }
        if ( strBefehl.trim().length() == 0 ) 
        {
          continue main_loop; 
        }
        // Lines starting with ';' are skipped, like blank lines.
        if ( strBefehl.startsWith(";") ) 
        {
          continue main_loop; 
        }
	      if ( "exit".equals(strBefehl) ) 
	      {
	        blnLaufen=false;
	        continue main_loop;
	      }
	      // Only lines starting with '*' or '+' are sent; the exact line "exit" ends the loop.
	      if ( strBefehl.startsWith("*") || strBefehl.startsWith("+") ) 
	      {
	        lBefehlStart = System.currentTimeMillis();
	        
	        if ( socket.isClosed() ) 
	        {
	          stderr.println("Verbindung zu "+strHost+":"+intPort+" wurde unterbrochen!");
	          break main_loop; 
	        }
	        serverWriter.print(strBefehl);
	        serverWriter.print("\r\n");
	        serverWriter.flush();
	        intBefehle++;
	      }
        else 
        {
          stderr.println("Falscher Befehl, wird ignoriert");
          continue main_loop;
        }
      } 
      // From the second command on, an empty CRLF line on standard output separates replies.
      if ( intBefehle > 1 ) 
      {
        stdout.print("\r\n"); 
        stdout.flush();
      }
	    read_loop:
	    while ( ( strZeile=serverReader.readLine() ) != null ) 
	    {
	      // A line starting with '=' ends the reply, but it is still sorted as data or message
	      // below.
	      blnAntwortEnde = strZeile.startsWith("=");
          intDoppelpunkt = strZeile.indexOf(':');
	      // A data line is one whose first ':' is directly followed by '-'. "A:-1" is data;
	      // "A:B:-1" is not, since ':-' starts at index 3 while the first colon is at 1. Lines
	      // without ':' are messages.
	      intMarkeIdx = intDoppelpunkt < 0 ? -1 : strZeile.indexOf(":-",intDoppelpunkt);
    
	      // Datenzeile: der erste Doppelpunkt beginnt die Marke ":-"
	      if ( intDoppelpunkt >= 0 && intDoppelpunkt == intMarkeIdx ) 
	      {
	        datenBuffer.append(strZeile).append("\r\n");
	        intDatenzeilen++;
	      }
	      else 
	      {
	        meldungBuffer.append(strZeile).append("\r\n");
	        intMeldungen++;
	      } 
    
	      if ( blnAntwortEnde ) 
	      {
	        // Both buffers are written only at the end of a reply, so standard output receives
	        // whole replies.
	        String strDauer = rt2str(lBefehlStart);
            {
	          stdout.print(datenBuffer); 
	          stdout.flush();
	          datenBuffer.setLength(0);
	          stderr.print(meldungBuffer);
	          stderr.flush();
	          meldungBuffer.setLength(0);
	        }
	        // A value of -1 means no command has been sent yet, so this reply was the greeting.
	        if ( lBefehlStart>=0 )     
	        {
	          stderr.println("Befehl beendet nach "+strDauer);
	        }
	        else 
	        {
	          stderr.println("HITP erkannt.");
	        }
	        break read_loop;
	      } 
	    } 
	      
	    // At end of stream the loop returns to the prompt, and every further read returns null
	    // again.
	    if ( strZeile == null ) 
	    {
	      stderr.println("<EOF> wurde erreicht.");
	    }
    } 

    
    // Still true only when the loop was left through the break taken because the socket was found
    // closed.
    if ( blnLaufen ) 
    {
      stderr.println("--- ABBRUCH ---");
    }
    stderr.println( getClass().getName() 
      +" beendet nach gesamt "+rt2str(lStart)
      +" ("+intBefehle +" Befehl"+(intBefehle==1?"":"e")+" mit "
           + intDatenzeilen+" Datenzeile"+(intDatenzeilen==1?"":"n")
           +" und "
           + intMeldungen+" Meldung"+(intMeldungen==1?"":"en")+")"
    );
    stdout.flush();
    stderr.flush();
    if ( serverReader != null ) 
      { serverReader.close(); serverReader=null; };
    if ( serverWriter != null ) 
      { serverWriter.flush(); serverWriter.close(); serverWriter=null; };
    if ( socket != null ) 
      { socket.close(); socket=null; };
  } 

  
  /**
   * Month names from MMM follow the default locale.
   */
  static private SimpleDateFormat objThisFmtTS = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS");

  
  private static String ts2str(long lMillis) 
  {
    return ts2str( new Date(lMillis) );
  }

  
  private static String ts2str(Date date) 
  { 
    if ( date == null ) 
    {
      return "<null>";
    }
    return objThisFmtTS.format(date);
  } 

  
  private static String ts2str() 
  { 
    return ts2str( new Date(System.currentTimeMillis()) );
  } 

  
  /**
   * Formats the milliseconds elapsed since lStart via HitSimpleDTS.
   */
  private static String rt2str(long lStart) 
  {
    return HitSimpleDTS.sstrFormatMilliDifferenz(System.currentTimeMillis() - lStart);
  }

}
