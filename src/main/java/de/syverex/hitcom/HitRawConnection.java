/*
 * Wraps one TCP socket for a line-based text exchange. intOpen connects and builds a character
 * reader and a print stream over the socket's raw streams. The write methods send text, and the
 * read methods collect lines until end of stream, a timeout or a matching line. No method throws:
 * each one resets the shared error code and message, catches any exception, and records a negative
 * code with the exception text, which intGetError and strGetError then report for the last call
 * only. The socket and streams can also be taken over from another instance through the copy
 * constructors or fillSocketData.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.HitSimpleDTS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.sql.Date;

public class HitRawConnection
{
  public static final int cintVersion = 290;
  public static final String cstrVersion = "HitCom 2.90";
 
  /**
   * 0 after a successful call, -1 or -2 after a failed I/O call; intVersion and strVersion store
   * the version number here instead.
   */
  private int intThisError = 0;
  private String strThisError = "";
   
  private Socket objThisSocket = null;
  private BufferedReader objThisServerIn = null;
  private InputStream objThisServerInRaw = null;
  private PrintStream objThisServerOut = null;
  private OutputStream objThisServerOutRaw = null;
  
  public HitRawConnection()
  {
  }

  /**
   * Only the references are copied, so both instances use the same socket and streams; closing
   * either one closes the socket the other still points at. The copy starts with its own error
   * state of 0 and an empty message.
   */
  public HitRawConnection(HitRawConnection objP)
  {
    this.objThisSocket = objP.objThisSocket;
    this.objThisServerIn = objP.objThisServerIn;
    this.objThisServerInRaw = objP.objThisServerInRaw;
    this.objThisServerOut = objP.objThisServerOut;
    this.objThisServerOutRaw = objP.objThisServerOutRaw;
  }
  
  public HitRawConnection(HitConnection objP)
  {
    // Lets the socket holder of the given connection fill this instance's fields; fillSocketData
    // is the public setter for all five references.
    objP.objThisHitComSocket.fillSocketDataInto(this);
  }
  
  /**
   * Stores the references without any check; the read methods set the timeout on this socket and
   * read through this reader, so the reader should sit on the same socket.
   */
  public void fillSocketData(Socket objPThisSocket, BufferedReader objPThisServerIn, InputStream objPThisServerInRaw, PrintStream objPThisServerOut, OutputStream objPThisServerOutRaw)
  {
    this.objThisSocket= objPThisSocket;
    this.objThisServerIn= objPThisServerIn;
    this.objThisServerInRaw= objPThisServerInRaw;
    this.objThisServerOut= objPThisServerOut;
    this.objThisServerOutRaw= objPThisServerOutRaw;
  }
  
  public final int intVersion()
  {
    try
      {
        // The version is reported through the error fields, so afterwards intGetError gives 290
        // and strGetError the version text.
        this.intThisError = HitRawConnection.cintVersion;
        this.strThisError = HitRawConnection.cstrVersion;
      }
    catch (Exception objE)
      {
        this.intThisError = 0 - this.intThisError;
        this.strThisError = objE.toString();
      }
    return this.intThisError;
  }
  
  public final String strVersion()
  {
    try
      {
        // If taking or formatting today's date throws, the catch negates whatever code is stored
        // at that moment and stores the exception text as the message.
        Date objHeute = HitSimpleDTS.sobjSqlDateHeute();
        this.intThisError = HitRawConnection.cintVersion;
        this.strThisError = HitRawConnection.cstrVersion + ", " + HitRawConnection.cstrVersion + ", Heute: " + HitSimpleDTS.sstrToString(objHeute);
      }
    catch (Exception objE)
      {
        this.intThisError = 0 - this.intThisError;
        this.strThisError = objE.toString();
      }
    return this.strThisError;
  }

  public final int intOpen(String strPHost, int intPPort)
  {
    // Null charset names make both directions use the platform default charset.
    return intOpen(strPHost, intPPort, null, null);
  }  

  public final int intOpen(String strPHost, int intPPort, String strPCharsetIO, String strPCharsetOO)
  {
    this.intThisError= 0;
    this.strThisError= "";
        
    try
      {
        // An unknown host or a refused connection is an IOException and gives -1; a port outside 0
        // to 65535 raises IllegalArgumentException and gives -2.
        this.objThisSocket = new Socket(strPHost, intPPort);

        this.objThisServerInRaw = this.objThisSocket.getInputStream();
        // An unsupported charset name throws UnsupportedEncodingException, which is an
        // IOException, so the open reports -1 while the already connected socket stays stored in
        // its field.
        if (null == strPCharsetIO)
          {
            this.objThisServerIn = new BufferedReader(new InputStreamReader(this.objThisServerInRaw));
          }
        else
          {
            this.objThisServerIn = new BufferedReader(new InputStreamReader(this.objThisServerInRaw, strPCharsetIO));
          }

        this.objThisServerOutRaw = this.objThisSocket.getOutputStream();
        if (null == strPCharsetOO)
          {
            this.objThisServerOut = new PrintStream(this.objThisServerOutRaw);
          }
        else
          {
            this.objThisServerOut = new PrintStream(this.objThisServerOutRaw, true, strPCharsetOO);
          }
      }
    catch (IOException objE)
      {
        this.intThisError=  -1;
        this.strThisError= "IO-Exception beim Open: " + objE.toString();
      }
    catch (Exception objE)
      {
        this.intThisError=  -2;
        this.strThisError= "Exception beim Open: " + objE.toString();
      }
    
    return this.intThisError;
  }

  public final int intClose()
  {
    this.intThisError= 0;
    this.strThisError= "";
        
    try
      {
        // Only the socket reference is cleared. Closing the socket also closes its streams, but
        // the stream fields still point at them, and a second call finds no socket and returns 0.
        if (null != this.objThisSocket)
          {
            this.objThisSocket.close();
            this.objThisSocket= null;
          }
      }
    catch (Exception objE)
      {
        this.intThisError=  -2;
        this.strThisError= "IO-Exception beim Close: " + objE.toString();
      }
    
    return this.intThisError;
  }
  
  public final int intWrite(String strPTextOut)
  {
    this.intThisError= 0;
    this.strThisError= "";
        
    try
      {
        // PrintStream never throws IOException; a failed send only sets its internal error flag.
        // This method therefore reports -2 only for other exceptions, such as a missing stream
        // before intOpen.
        objThisServerOut.print(strPTextOut);
      }
    catch (Exception objE)
      {
        this.intThisError=  -2;
        this.strThisError= "Exception beim Write:" + objE.toString();
      }

    return this.intThisError;
  }

  public final int intWriteln(String strPTextOut)
  {
    this.intThisError= 0;
    this.strThisError= "";

    try
      {
        // println ends the text with the platform line separator, not a fixed line ending.
        objThisServerOut.println(strPTextOut);
      }
    catch (Exception objE)
      {
        this.intThisError=  -2;
        this.strThisError= "Exception beim Writeln:" + objE.toString();
      }

    return this.intThisError;
  }

  public final String strReadln(int intPTimeoutSec)
  {
    this.intThisError= 0;
    this.strThisError= "";
    String strT= null;

    try
      {
        // A negative timeout keeps the socket's current setting, 0 waits without limit, and a
        // positive value is converted to milliseconds, e.g. 30 becomes 30000. When the wait runs
        // out, the SocketTimeoutException is an IOException and gives -1.
        if (intPTimeoutSec >= 0) this.objThisSocket.setSoTimeout(intPTimeoutSec * 1000);
        // The result is null both at end of stream, with code 0, and after any failure, so callers
        // check intGetError to tell the two apart.
        strT= this.objThisServerIn.readLine();
      }
    catch (IOException objE)
      {
        this.intThisError=  -1;
        this.strThisError= "IO-Exception beim Readln: " + objE.toString();
      }
    catch (Exception objE)
      {
        this.intThisError=  -2;
        this.strThisError= "Exception beim Readln:" + objE.toString();
      }
    return strT;
  }

  public final String strReadall(int intPTimeoutSec, String strPOnException)
  {
    this.intThisError= 0;
    this.strThisError= "";
    String strReadln = null;
    StringBuffer objBuffer = new StringBuffer();
    
    try
      {
        // The timeout applies to each readLine separately, not to the whole loop, so a peer that
        // keeps sending lines keeps the loop running.
        if (intPTimeoutSec >= 0) this.objThisSocket.setSoTimeout(intPTimeoutSec * 1000);
        
        boolean boolEof = false;
        while (false == boolEof)
          {
            strReadln = this.objThisServerIn.readLine();
            if (null == strReadln)
              {
                boolEof = true;
              }
            else
              {
                objBuffer.append(strReadln);
                // The separator follows every line, not only failures: lines "a" and "b" with "\n"
                // give "a\n" + "b\n", and null joins the lines with nothing between them.
                if (null != strPOnException) objBuffer.append(strPOnException);
              }
          }
      }
    catch (IOException objE)
      {
        this.intThisError= -1;
        this.strThisError= "IO-Exception beim Readall: " + objE.toString();
      }
    catch (Exception objE)
      {
        this.intThisError= -2;
        this.strThisError= "Exception beim Readall:" + objE.toString();
      }
    
    // Whatever was gathered before an error or timeout is still returned, so a partial text can
    // come back with code -1 or -2.
    return objBuffer.toString();
  }

  public final String strReadall(int intPTimeoutSec, String strPAppendInLoop, String strPVergleichObject, int intPStartsWith)
  {
    // 0 Contains
    // 1 Equals
    // 2 StartsWith
    // 3 EndsWith

    this.intThisError= 0;
    this.strThisError= "";
    String strReadln = null;
    StringBuffer objBuffer = new StringBuffer();
    
    try
      {
        if (intPTimeoutSec >= 0) this.objThisSocket.setSoTimeout(intPTimeoutSec * 1000);
        
        boolean boolEof = false;
        while (false == boolEof)
          {
            strReadln = this.objThisServerIn.readLine();
            if (null == strReadln)
              {
                boolEof = true;
              }
            else
              {
                // The stopping line and its separator are appended before the test, so that line
                // ends the result. Any mode other than 0 to 3 never stops early and reads to end
                // of stream.
                objBuffer.append(strReadln);
                if (null != strPAppendInLoop) objBuffer.append(strPAppendInLoop);
                
                switch (intPStartsWith)
                {
                case 0:
                  // A null compare text makes modes 0, 2 and 3 throw NullPointerException after
                  // the first line, which gives -2, while mode 1 simply never matches.
                  if (strReadln.indexOf(strPVergleichObject) >= 0) boolEof = true;
                  break;
                case 1:
                  if (strReadln.equals(strPVergleichObject)) boolEof = true;
                  break;
                case 2:
                  // indexOf equal to 0 accepts the same lines as startsWith, but it scans the
                  // whole line before answering.
                  if (strReadln.indexOf(strPVergleichObject) == 0) boolEof = true;
                  break;
                case 3:
                  if (strReadln.endsWith(strPVergleichObject)) boolEof = true;
                  break;
                }
              }
          }
      }
    catch (IOException objE)
      {
        this.intThisError= -1;
        this.strThisError= "IO-Exception beim Readall: " + objE.toString();
      }
    catch (Exception objE)
      {
        this.intThisError= -2;
        this.strThisError= "Exception beim Readall:" + objE.toString();
      }
    
    return objBuffer.toString();
  }

  public final int intGetError()
  {
    return this.intThisError;
  }
  
  public final String strGetError()
  {
    return this.strThisError;
  }
 
  
}
