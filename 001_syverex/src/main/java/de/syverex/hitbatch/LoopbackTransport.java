/*
 * Simulates a HIT server inside the process for tests: commands written to it are queued, and
 * made-up answers are returned for them. The stream wrappers receive this object, and the shown
 * test methods init, voidAddLine and strGetLine manage the queue of command numbers and build the
 * answer text. init must run before voidAddLine or strGetLine, because it creates the queue and
 * severity tokenizer they use. The number of answer lines per command comes from a HitRandom
 * created with a fixed seed. Logon and logoff do nothing here.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitRandom;
import de.syverex.hitupros.StreamHelper;
import de.syverex.hitupros.crypto.HitCryptoException;
import de.syverex.hitupros.crypto.HitSecurityKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class LoopbackTransport
    extends BatchTransport {
  /**
   * getServerName and getServerCredentials return "Loopback" for any mode, so this value is not
   * checked in this class.
   */
  public final static int SERVER_LOOPBACK = 3;

  private BufferedReader objThisServerIn = null;
  private InputStream objThisServerInRaw = null;
  private PrintStream objThisServerOut = null;
  private OutputStream objThisServerOutRaw = null;
  /**
   * Queue of command numbers still to be answered, as strings; strGetLine always answers the first
   * one.
   */
  private Vector objThisLoopbackVector;
  private HitRandom objThisHitRandom;
  private int intThisAntMin,intThisAntMax;
  private CsvTokenizer objThisLoopbackTokenizer;
  /**
   * Kept so strGetNextSchwere can repeat the last severity once the tokenizer runs out.
   */
  private String strThisLastSchwere;

  /**
   * Constructor with writer and filter.
   * @param objPar HitBatchParms
   * @param objHitPopWriter HitPopWriter
   * @param boolFilter boolean
   */
  public LoopbackTransport(HitBatchParms objPar, HitPopWriter objHitPopWriter,
                           boolean boolFilter) {
    super(objPar,objHitPopWriter,boolFilter);
  }

  /**
   * Constructor with parameters only.
   * @param objPar HitBatchParms
   */
  public LoopbackTransport(HitBatchParms objPar) {
    super(objPar);
  }

// overriding methods *********************************************************

  protected void voidOpenConnectionAndHELO(int intServerMode)
      throws Exception {
    // Both streams are built around this transport. An empty encoding parameter leaves the reader
    // or writer on the platform default charset.
    objThisServerInRaw = new LoopBackInputStream(this);
    if (HitHelpers.sblnIsEmpty(objThisHitBatchParms.strThisStreamEncodingIn))
      objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw));
    else
      objThisServerIn = new BufferedReader(new InputStreamReader(objThisServerInRaw,
                                                                 objThisHitBatchParms.
                                                                 strThisStreamEncodingIn));

    objThisServerOutRaw = new LoopBackOutputStream(this);
    if (HitHelpers.sblnIsEmpty(objThisHitBatchParms.strThisStreamEncodingOut))
      objThisServerOut = new PrintStream(objThisServerOutRaw);
    else
      objThisServerOut = new PrintStream(objThisServerOutRaw,true,objThisHitBatchParms.strThisStreamEncodingOut);

    // The greeting is read through the loopback streams just created, so they must be set up
    // before this call.
    if (readAndCheckHELO()) ;
    else // HELO wrong
      throw new HitException(4,
                             "Loopback war erreichbar, lieferte aber Fehler: "
                             + objThisHitAntwortListe.toStringWithNewline(false));
  }

  public void voidCloseConnection() {}

  protected void connectDenied() {}

  protected boolean boolReadServerHello() {
    return true;
  }

  protected HitAntwortListe processLogon(String strPIN, boolean boolEncryptPin)
         throws HitException {
    return null;
  }

  protected HitAntwortListe processLogoff() throws HitException {
      return null;
  }

  public String getServerName(int intServerMode) {
    return "Loopback";
  }

  public String getServerCredentials(int intServerMode) {
    return "Loopback";
  }

// overriding methods for sending/receiving ***********************************

  protected HitSecurityKey addColumnsSecureLogin(StringBuffer sbThisMBTAN,
      StringBuffer sbThisBatchLine, String strKeyPin) {
    return null;
  }

  protected void voidPrintToSocket(ArrayList objStrings, int intStufe) throws
      HitCryptoException, IOException, HitException {
    voidPrintToSocket(objStrings,intStufe,null);
  }

  protected void voidPrintToSocket(ArrayList objStrings, int intStufe, HitSecurityKey objKey) throws
      HitCryptoException, IOException, HitException {
    // Keys are refused because the loopback does not encrypt.
    if (objKey != null)
      throw new IllegalArgumentException("Der LoopbackSocket verschlüsselt nicht!");
    String strLine;
    // Each command is written and logged on its own, unlike the REST transport, which joins them
    // into a single post.
    for (Iterator i = objStrings.iterator(); i.hasNext(); ) {
      strLine = (String) i.next();
      StreamHelper.sintWriteLineToSocket(objThisHitBatchParms.intThisVH_BLOB,
                        objThisServerOut,objThisServerOutRaw,null,
                        false,null,strLine,null,false,0);
      logSendProtokoll(strLine);
    }
  }

  protected String getBlockNewline() {
    return "\n";
  }

  protected String getLineFromSocket() throws IOException, HitCryptoException,
      HitException  {
    return StreamHelper.sstrReadLineFromSocket(objThisHitBatchParms.intThisVH_BLOB,
                              objThisServerIn,objThisServerInRaw,null,null,
                              false,0);
  }

// methods for testing stuff **************************************************

  public void init(String s,int min,int max) {
    // The queue starts with "0", so the first answer produced refers to command number 0. The
    // random source is cleared, so the next strGetLine starts again from its fixed seed.
    objThisLoopbackVector = new Vector();
    objThisLoopbackVector.addElement("0");
    objThisLoopbackTokenizer = new CsvTokenizer(s);
    objThisHitRandom = null;
    intThisAntMin = min;
    intThisAntMax = max;
  }

  public String strGetNextSchwere() {
    // Once the tokens run out, the last severity is repeated; it is null if no token was ever
    // read.
    if (objThisLoopbackTokenizer.boolHasMoreTokens())
      strThisLastSchwere = objThisLoopbackTokenizer.strNextToken();
    return strThisLastSchwere;
  }

  public void voidAddLine(String s) {
    // The part before the first colon, minus its first character, is queued as the command number,
    // e.g. "*7:XS:..." queues "7".
    CsvTokenizer token = new CsvTokenizer(s,':');
    objThisLoopbackVector.addElement(token.boolHasMoreTokens() ?
                                     token.strNextToken().substring(1) :
                                     "??No-more-line");
  }

  public String strGetLine() {
    int n;
    int betrag;
    // The first call after init always gives exactly one answer line and creates the random source
    // with the configured min and max.
    if (objThisHitRandom == null) {
      objThisHitRandom = new HitRandom(12345L,intThisAntMin,intThisAntMax);
      betrag = 1;
    } else
      betrag = objThisHitRandom.intNextI();
    // Zero lines, meaning the command is skipped, is allowed only while more than one command is
    // queued, so the last command always gets an answer.
    if ((betrag == 0) && (objThisLoopbackVector.size()<=1))
      betrag = 1; /* mindestens 1 Antwort muß kommen */
    String strZeile = null;
    if (!objThisLoopbackVector.isEmpty()) {
      // The front command is dropped without an answer, and the next one is answered by a
      // recursive call that draws a new count.
      if (betrag == 0) {
        objThisLoopbackVector.removeElementAt(0);
        strZeile = strGetLine();
      } else if (betrag == 1) {
        // A single answer line starts with "%" while more commands wait and "=" for the last one,
        // e.g. "=5:0/0::" for command 5 with severity "0".
        strZeile = ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                     + (String) objThisLoopbackVector.firstElement()
                     + ":" + strGetNextSchwere()
                     + "/0::";
        objThisLoopbackVector.removeElementAt(0);
      } else {
        // For a count of 3 with command 5 still followed by others, this gives "%5%1:s/0::",
        // "%5%2:s/0::" and "%5%3:0/0::" joined by CRLF, where s is the next severity. The last
        // line always has severity 0.
        strZeile = "";
        n = betrag;
        String strHeBefNr = (String) objThisLoopbackVector.firstElement();
        for (int x = 1; x <= n; x++)
          if (x < n)
            strZeile += "%"+strHeBefNr+"%"+x+":"+strGetNextSchwere()+"/0::"+'\r'+'\n'; /* mehrzeilig */
          else
            strZeile += ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                    + strHeBefNr+"%"+x+":0/0::";
        objThisLoopbackVector.removeElementAt(0);
      }
    }
    if (strZeile != null) {
      // Only a copy shortened to 512 characters is logged; the full text is returned.
      String strKurz = HitHelpers.sstrKuerzen(strZeile,512,1);
      HitBatchMain.svoidProtokoll("RECV<"+strKurz+">",4);
    }
    return strZeile;
  }

}
