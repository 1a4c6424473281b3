/*
 * Simulates a HIT server inside the process for testing. voidOpenConnectionAndHELO puts a reader
 * and a print stream on LoopBackInputStream and LoopBackOutputStream adapters built around this
 * object, optionally with configured charsets, then checks the first reply like a real HELO.
 * Commands are written line by line and replies read line by line through StreamHelper, using a
 * keyless HitCrypto instance. voidAddLine, strGetLine and strGetNextSchwere form the server side:
 * voidAddLine queues a reference, and strGetLine answers, splits or drops queued entries using
 * counts from a fixed-seed HitRandom and severities taken in turn from a CSV list. init must run
 * before these methods, because it creates the queue, tokenizer and bounds.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitRandom;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.HitCrypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/*************************************************************************************************/
/**
* Test transport
*/

public class LoopbackTransport extends BatchTransport
{
   //* isolated constants
   public static final int SERVER_LOOPBACK = 3;

   //* isolated variables

   private BufferedReader        objThisServerIn      = null;
   /**
    * StreamHelper receives both the wrapped and the raw streams for reading and writing.
    */
   private InputStream           objThisServerInRaw   = null;
   private PrintStream           objThisServerOut     = null;
   private OutputStream          objThisServerOutRaw  = null;

   /**
    * Queue of references waiting for a reply; init seeds it with "0", which the first strGetLine
    * call answers.
    */
   private Vector                objThisLoopbackVector;
   private HitRandom             objThisHitRandom;
   /**
    * Bounds handed to HitRandom for the number of reply lines per queued entry.
    */
   private int                   intThisAntMin;
   private int                   intThisAntMax;
   private CsvTokenizer          objThisLoopbackTokenizer;

   /**
    * Last severity taken from the list; it is returned again once the list is used up.
    */
   private String                strThisLastSchwere;
   private HitCrypto             objThisHitCrypto     = HitCrypto.getInstance(); // ohne Schluessel: Klartext

   //**********************************************************

   public LoopbackTransport(HitBatchParms objPParms, HitPopWriter objPHbciOut, boolean boolPStdErrToo)
   {
      super(objPParms, objPHbciOut, boolPStdErrToo);
   }

   //**********************************************************

   public LoopbackTransport(HitBatchParms objPParms)
   {
      super(objPParms);
   }


   //==========================================================
   // open/close the connection...
   //**********************************************************

   /**
   * open loopback connection and read HELO
   */
   protected void voidOpenConnectionAndHELO(int intPServer)
      throws Exception
   {
      // Streams auf den Loopback-Adapter setzen
      objThisServerInRaw  = new LoopBackInputStream(this);
      // An empty encoding setting means the platform default charset is used.
      if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingIn))
      {
         objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
      }
      else
      {
         objThisServerIn = new BufferedReader(
            new InputStreamReader(objThisServerInRaw, getParms().strThisStreamEncodingIn));
      }

      objThisServerOutRaw = new LoopBackOutputStream(this);
      if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingOut))
      {
         objThisServerOut = new PrintStream(objThisServerOutRaw);
      }
      else
      {
         // Only this branch enables autoflush on the PrintStream, together with the explicit
         // encoding.
         objThisServerOut = new PrintStream(
            objThisServerOutRaw, true, getParms().strThisStreamEncodingOut);
      }

      // Antwort wie ein HELO prüfen
      boolean boolTestOk = readAndCheckHELO();
      // The loopback reply is checked like a real greeting, so a failing check raises HitException
      // 4 with the answer list.
      if (!boolTestOk)
      {
         String strErrorMessage =
            "Loopback war erreichbar, lieferte aber Fehler: "
            + objThisHitAntwortListe.toStringWithNewline(false);
         throw (new HitException(4, strErrorMessage));
      }
   }

   /**
   * implemented subsidiary - do nothing
   */
   protected void connectDenied()
   {}

   /**
   * implemented subsidiary - do nothing
   */
   public void voidCloseConnection()
   {}


   /*==============================================================================================*/
   //* Die Loopback-Adapter-Implementierung erwartet eine legale HELO-Antwort!

   protected boolean boolReadServerHello()
   {
      // A legal greeting line is expected from the loopback.
      return (true);
   }

   //***********************************************************************************************/
   //* get the readable servername, used for HIT-error-messages
   public String getServerName(int intPServer)
   {
      return ("Loopback");
   }

   //***********************************************************************************************/
   //* get the readable server-credentials, used for HIT-error-messages
   public String getServerCredentials(int intPServer)
   {
      return "Loopback";
   }


   /*==============================================================================================*/
   //* HIT-Logon
   /**
   * LOGON wie beim HIT-Protokoll senden; der Loopback beantwortet ihn
   */
   protected HitAntwortListe processLogon(String strPSalt, boolean boolPCanUseCiphering)
      throws HitException
   {
      // The LOGON names and values are built as for the socket protocol and go out through the
      // same transfer path as normal commands.
      StringBuffer objParmN = new StringBuffer("LOGON/");
      StringBuffer objParmV = new StringBuffer();
      fillLogonParameters(objParmN, objParmV, boolPCanUseCiphering, true);
      return (objTransferString(0, "XS/T", objParmN.toString(), objParmV.toString(), null));
   }

   //***********************************************************************************************/
   // Anhängen der gewünschten Datenelemente für "SECURE LOGIN" - wird immer Falsch sein
   protected boolean addColumnsSecureLogin(StringBuffer objPColNames, StringBuffer objPValues, String strPSalt)
   {
      // Secure login is not offered by the loopback.
      return (false);
   }


   //* HIT-Logoff
   /**
   * LOGOFF senden; der Loopback beantwortet ihn
   */
   protected HitAntwortListe processLogoff()
      throws HitException
   {
      // The LOGOFF is sent with empty values and answered by the loopback like any other command.
      return (objTransferString(0, "XS", "LOGOFF", "", null));
   }


   //***********************************************************************************************/
   // Write all commands of the block
   protected void voidPrintToSocket(ArrayList objPBefehlsListe)
      throws IOException, HitException
   {
      String strBefehl;
      Iterator objBNrIterator = objPBefehlsListe.iterator();
      while (objBNrIterator.hasNext())
      {
         strBefehl = (String)objBNrIterator.next();
         // Each command is written as a line of its own and logged right after it is written.
         StreamHelper.sintWriteLineToSocket(getParms().intThisVH_BLOB,
            objThisServerOut, objThisServerOutRaw, strBefehl, false, objThisHitCrypto, false, null);
         logSendProtokoll(strBefehl);
      }
   }


   /**
   * Receive a line from the socket. The socket can be in BLOB-mode!!!
   */
   protected String getLineFromSocket()
      throws IOException, HitException
   {
      // Reads through the same helper and keyless crypto object as writing.
      String strReturn = StreamHelper.sstrReadLineFromSocket(
         this.getParms().intThisVH_BLOB, objThisServerIn, objThisServerInRaw, objThisHitCrypto, false);
      return (strReturn);
   }

   //***********************************************************************************************/
   // Gibt den gerade benötigten HBCI-Zeilenumbruch zurück
   protected String getBlockNewline()
   {
      // LF between block commands, unlike the CRLF used by the REST transport.
      return ("\n");
   }



   //**********************************************************
   // init

   public void init(String strPSchweres, int intPAntMin, int intPAntMax)
   {
      // Resets the queue, tokenizer and bounds; the generator is set to null so the next
      // strGetLine creates it again with the fixed seed.
      objThisLoopbackVector = new Vector();
      objThisLoopbackVector.addElement("0");
      objThisLoopbackTokenizer = new CsvTokenizer(strPSchweres);
      objThisHitRandom = null;
      intThisAntMin = intPAntMin;
      intThisAntMax = intPAntMax;
   }

   //**********************************************************
   // Adapter

   public String strGetNextSchwere()
   {
      // After the last token the previous severity repeats; it stays null if the list never
      // produced a token.
      if (objThisLoopbackTokenizer.boolHasMoreTokens())
      {
         strThisLastSchwere = objThisLoopbackTokenizer.strNextToken();
      }
      return (strThisLastSchwere);
   }

   public void voidAddLine(String strPResponse)
   {
      String strLine;

      CsvTokenizer objTokenizer = new CsvTokenizer(strPResponse, ':');
      if (objTokenizer.boolHasMoreTokens())
      {
         // Queues the first colon-delimited token without its first character, e.g. a token "*12"
         // queues "12".
         strLine = objTokenizer.strNextToken().substring(1);
      }
      else
      {
         // Placeholder queued when the line yields no token, so every call adds exactly one entry.
         strLine = "??No-more-line";
      }
      objThisLoopbackVector.addElement(strLine);
   }

   // Erzeugt durch Sequenz&Random aus dem Buffer die jeweils nächste Zeile

   public String strGetLine()
   {
      int intI;
      int intAnt;
      String strLine;
      String strBezug;
      // 0 = Löschschwere, 1 = nur eine Zeile senden, mehr = mehrteilige Antwort

      strLine = null;

      intAnt = 0;
      if (objThisHitRandom == null)
      {
         // mit dem ersten Aufruf wird der Zufallsgenerator angelegt...
         objThisHitRandom = new HitRandom(12345L, intThisAntMin, intThisAntMax);
         intAnt = 1;
      }
      else
      {
         intAnt = objThisHitRandom.intNextI();
      }
      // Dropping is not allowed while at most one entry remains, so the last entry is always
      // answered.
      if ((intAnt == 0) && (objThisLoopbackVector.size() <= 1))
      {
         intAnt = 1;
      }

      if (!objThisLoopbackVector.isEmpty())
      {
         switch (intAnt)
         {
            // Drops the first entry without a reply and recurses to answer the next one; the guard
            // above ensures one is left, but the fresh count may drop again.
            case 0 : // Löschschwere!
            {
               objThisLoopbackVector.removeElementAt(0);
               strLine = strGetLine();
               // rekursiv aufrufen - Nur wenn mindestens eine zurückliegt!
               break;
            }
            // Example: queue ["0","12"] and severity "W" give "%0:W/0::", where "%" says more
            // replies follow; with "0" alone it is "=0:W/0::".
            case 1 : // Einfach-Antwort
            {
               // Weitere Antwort noch anstehend? Dann muss dies explizit gekennzeichnet werden...
               strLine = ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                  + (String)(objThisLoopbackVector.firstElement()) +
                  ":" + strGetNextSchwere() + "/0::";
               objThisLoopbackVector.removeElementAt(0);
               break;
            }
            // Example for count 3, reference "12", severities S1 and S2, single entry:
            // "%12%1:S1/0::\r\n%12%2:S2/0::\r\n=12%3:0/0::"; the last part always has severity 0.
            default : // Mehr-Antwort
            {
               strLine = "";
               strBezug = (String)objThisLoopbackVector.firstElement();
               for (intI = 1; intI <= intAnt; intI++)
               {
                  if (intI < intAnt) // Mehrteilig-Schalter
                  {
                     strLine = strLine + "%" + strBezug + "%" + (intI) + ":" + strGetNextSchwere() +
                        "/0::"
                        + '\r' + '\n'; // Mehr-Flag bei Mehrteilig-Antworten
                  }
                  else // letzte Zeile ohne Mehr-Flag? Dann muss dies positiv gekennzeichnet werden...
                  {
                     strLine = strLine +
                        ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                        + strBezug + "%" + (intI) + ":" + 0 + "/" + 0 + "::";
                  }
               }
               objThisLoopbackVector.removeElementAt(0);
               break;
            }
         }
      }

      if (strLine != null)
      {
         // Only a shortened copy of the reply is logged at level 4, so long multi-part answers do
         // not flood the log.
         String strVisual = HitHelpers.sstrKuerzen(strLine, 512, 1, true);
         HitBatchMain.svoidProtokoll("RECV<" + strVisual + ">", 4); // DEBUG
      }

      return (strLine);
   }

}
