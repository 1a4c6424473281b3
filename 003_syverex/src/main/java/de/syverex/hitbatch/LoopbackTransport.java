package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;
import de.syverex.hitupros.HitAntwortListe;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitRandom;
import de.syverex.hitupros.StreamHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Behandelt Transportaufträge über den Loopback; die gesendeten Zeilen
 * werden gemerkt und mit zufällig vielen simulierten Antworten beantwortet.
 */
public class LoopbackTransport extends BatchTransport {

  /* =================================================================== */
  /*                                                                     */
  /* CONSTANTS                                                           */
  /*                                                                     */
  /* =================================================================== */

  public static final int SERVER_LOOPBACK = 3;


  /* =================================================================== */
  /*                                                                     */
  /* VARIABLES                                                           */
  /*                                                                     */
  /* =================================================================== */

  /* ------------------------------------------------------------------- */
  /* Datenströme                                                         */
  /*                                                                     */
  private BufferedReader objThisServerIn = null;
  private InputStream objThisServerInRaw = null;
  private PrintStream objThisServerOut = null;
  private OutputStream objThisServerOutRaw = null;


  /* ------------------------------------------------------------------- */
  /* Daten für die Loopback-Randomisierung                               */
  /*                                                                     */
  private Vector objThisLoopbackVector; // Kennungen der gesendeten Zeilen, für die noch Antworten ausstehen
  private HitRandom objThisHitRandom;
  private int intThisAntMin;
  private int intThisAntMax;
  private CsvTokenizer objThisLoopbackTokenizer; // liefert die Schwere-Werte der Antworten
  private String strThisLastSchwere;


  /* =================================================================== */
  /*                                                                     */
  /* COTOR                                                               */
  /*                                                                     */
  /* =================================================================== */

  /**
   * Konstruktor für den Loopback-Auftrag.
   * @param Param   Objekt mit Parametern
   * @param hm      Writer für die Meldungen
   * @param blnWait an die Basisklasse durchgereicht
   */
  public LoopbackTransport(HitBatchParms Param, HitPopWriter hm, boolean blnWait) {
    super(Param, hm, blnWait);
  } // LoopbackTransport(...)


  //----------------------------------------------------------------------
  /**
   * Konstruktor nur mit Parametern.
   * @param Param       Objekt mit Parametern
   */
  public LoopbackTransport(HitBatchParms Param) {

    super(Param);
  } // LoopbackTransport(...)



  //=========================================================================
  // AB HIER: Methoden, die ggf. überschrieben werden MÜSSEN (ABSTRACT!)
  //=========================================================================

  //----------------------------------------------------------------------
  /**
   * Öffnet die Loopback-Datenströme und prüft den HELO.
   *
   * @param servertype  Server-Typ (wird nicht verwendet)
   */
  @Override
  protected void voidOpenConnectionAndHELO(int servertype)
      throws Exception {

    objThisServerInRaw = new LoopBackInputStream(this);
    // Without a configured encoding, InputStreamReader uses the platform default charset.
    if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingIn)) {
      objThisServerIn = new BufferedReader(new InputStreamReader(
          objThisServerInRaw
          ));
    } else {
      objThisServerIn = new BufferedReader(new InputStreamReader(
          objThisServerInRaw, getParms().strThisStreamEncodingIn
          ));
    }

    objThisServerOutRaw = new LoopBackOutputStream(this);
    if (HitHelpers.sblnIsEmpty(getParms().strThisStreamEncodingOut)) {
      objThisServerOut = new PrintStream(objThisServerOutRaw);
    } else {
      // Auto-flush is only turned on in this branch. PrintStream(OutputStream) does not flush on
      // its own.
      objThisServerOut = new PrintStream(objThisServerOutRaw, true,
          getParms().strThisStreamEncodingOut);
    }

    if (!readAndCheckHELO()) {
      throw new HitException(4,
          "Loopback war erreichbar, lieferte aber Fehler: " +
          objThisHitAntwortListe.toStringWithNewline(false));
    }
  } // voidOpenConnectionAndHELO()


  //----------------------------------------------------------------------
  // Wird nicht verwendet
  @Override
  protected void connectDenied() {
    return;
  }


  //----------------------------------------------------------------------
  // Wird nicht verwendet - keine weitere Aktion notwendig
  @Override
  public void voidCloseConnection() {
    return;
  } // voidCloseConnection()


  //----------------------------------------------------------------------
  // Liefert immer true.
  @Override
  protected boolean boolReadServerHello() {
    return(true);
  } // boolReadServerHello()


  //----------------------------------------------------------------------
  // Liefert für jeden Server-Typ "Loopback".
  @Override
  public String getServerName(int servertype) {
    return("Loopback");
  } // getServerName()


  //----------------------------------------------------------------------
  // Liefert für jeden Server-Typ "Loopback".
  @Override
  public String getServerCredentials(int servertype) {
    return("Loopback");
  } // getServerCredentials()



  //=========================================================================
  // AB HIER: Methoden, die ggf. überschrieben werden MÜSSEN (abstract)
  //=========================================================================

  //----------------------------------------------------------------------
  /**
   * Kein Logon beim Loopback.
   * @return immer null
   */
  @Override
  protected HitAntwortListe processLogon(String cred, boolean forcesecure, boolean clientsecure)
      throws HitException {
    // The Loopback has no logon, so there is no answer list; callers get null.
    return(null);
  } // processLogon()


  //----------------------------------------------------------------------
  // Kein Secure Login beim Loopback
  @Override
  protected boolean addColumnsSecureLogin(StringBuffer colnames, StringBuffer values, String cred) {
    return(false);
  } // addColumnsSecureLogin()


  //----------------------------------------------------------------------
  // Kein Logoff beim Loopback
  @Override
  protected HitAntwortListe processLogoff()
      throws HitException {
    return(null);
  } // processLogoff()


  //----------------------------------------------------------------------
  // Schreibt jede Zeile in den Loopback und protokolliert sie.
  @Override
  protected void voidPrintToSocket(ArrayList cha) throws IOException, HitException {
    for (Iterator i = cha.iterator(); i.hasNext(); ) {
      String line = (String)i.next();
      StreamHelper.sintWriteLineToSocket(getParms().intThisVH_BLOB, objThisServerOut, objThisServerOutRaw, line, false, null, false, null);
      logSendProtokoll(line);
    }
  } // voidPrintToSocket()


  //----------------------------------------------------------------------
  @Override
  protected String getLineFromSocket() throws IOException, HitException {
    return(StreamHelper.sstrReadLineFromSocket(getParms().intThisVH_BLOB, objThisServerIn, objThisServerInRaw, null, false));
  } // getLineFromSocket()


  //----------------------------------------------------------------------
  @Override
  protected String getBlockNewline() {
    return("\n");
  } // getBlockNewline()



  /* =================================================================== */
  /*                                                                     */
  /* PUBLIC LOOPBACK METHODS                                             */
  /*                                                                     */
  /* =================================================================== */

  //----------------------------------------------------------------------
  /**
   * Initialisiert den Loopback.
   * @param probabilityliste CSV-Liste der Schwere-Werte für die Antworten
   * @param antmin           minimale Anzahl an Antworten
   * @param antmax           maximale Anzahl an Antworten
   */
  public void init(String probabilityliste, int antmin, int antmax) {

    objThisLoopbackVector = new Vector();

    // Start-Element für den HELO
    objThisLoopbackVector.addElement("0");
    objThisLoopbackTokenizer = new CsvTokenizer(probabilityliste);
    objThisHitRandom = null;
    this.intThisAntMin = antmin;
    this.intThisAntMax = antmax;
  } // init(String, ...)


  //----------------------------------------------------------------------
  /**
   * Liefert den nächsten Schwere-Wert aus der Liste; ist sie erschöpft,
   * den zuletzt gelieferten.
   */
  public String strGetNextSchwere() {

    if (objThisLoopbackTokenizer.boolHasMoreTokens()) {
      strThisLastSchwere = objThisLoopbackTokenizer.strNextToken();
    }

    // Once the list is used up, the last value is repeated. If the list was empty from the start,
    // this returns null.
    return(strThisLastSchwere);
  } // strGetNextSchwere()


  //----------------------------------------------------------------------
  /**
   * Merkt sich die Kennung einer gesendeten Zeile (erstes ':'-Feld ohne
   * führendes Zeichen) für die spätere Antwort.
   * @param line gesendete Zeile
   */
  public void voidAddLine(String line) {

    CsvTokenizer objLoopbackWorkTokenizer = new CsvTokenizer(line, ':');

    // Strips the first character of the first ':' field: "*12:XS:LOGON" is stored as "12". An
    // empty first field would make substring(1) throw.
    String strData = (objLoopbackWorkTokenizer.boolHasMoreTokens())
                      ? objLoopbackWorkTokenizer.strNextToken().substring(1) // ohne führendes Zeichen
                      : "??No-more-line";

    objThisLoopbackVector.addElement(strData);
  } // voidAddLine()


  //----------------------------------------------------------------------
  /**
   * Erzeugt die simulierte Antwort auf die älteste gemerkte Zeile; die
   * Anzahl der Antworten wird zufällig bestimmt. Liefert null, wenn keine
   * Zeile mehr gemerkt ist.
   */
  public String strGetLine() {

    String strLine = null;
    int intRandomResult = 0;

    // The random source is created on the first call with a constant seed. That first call, which
    // answers the HELO entry, always gets exactly one answer.
    if (objThisHitRandom == null) {
      objThisHitRandom = new HitRandom(12345L, intThisAntMin, intThisAntMax);
      intRandomResult = 1; // beim ersten Aufruf genau eine Antwort
    } else { intRandomResult = objThisHitRandom.intNextI(); }

    // A 0 means the element is skipped without any answer. When at most one element is left, this
    // is forced to 1. So the last remembered line is always answered, and the recursion below ends
    // because every step removes one element.
    if ((intRandomResult == 0) && (objThisLoopbackVector.size() <= 1)) {
      // für das letzte Element wird immer eine Antwort geliefert
      intRandomResult = 1;
    }

    // With nothing remembered, the result is null.
    if (!objThisLoopbackVector.isEmpty()) {
      if (intRandomResult == 0) {
        objThisLoopbackVector.removeElementAt(0);

        strLine = strGetLine(); // gleich mit dem nächsten Element weiter

      } else if (intRandomResult == 1) {
        // "%" marks that more answers follow, and "=" marks the answer to the last remembered
        // line. With only "0" left this gives "=0:<Schwere>/0::".
        strLine = ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                  + (String)objThisLoopbackVector.firstElement() + ":"
                  + strGetNextSchwere()
                  + "/0::";
        objThisLoopbackVector.removeElementAt(0);

      } else {
        strLine = "";
        String strLname = (String)objThisLoopbackVector.firstElement();

        // Builds n sub-answers joined by "\r\n". Only the last one has Schwere 0 instead of the
        // next list value. For n=3 and id "7" as the last element:
        // "%7%1:S1/0::\r\n%7%2:S2/0::\r\n=7%3:0/0::".
        for (int i = 1; i <= intRandomResult; i++) {
          if (i < intRandomResult) {
            strLine += "%" + strLname + "%" + i + ":"
                          + strGetNextSchwere()
                          + "/0::"
                          + '\r' + '\n';
          } else {
            strLine += ((objThisLoopbackVector.size() > 1) ? "%" : "=")
                       + strLname + "%" + i + ":0/0::";
          }
        } // mehrere Antworten zu einer Zeile

        objThisLoopbackVector.removeElementAt(0);
      }
    } // wenn Vektor gefüllt?

    if (strLine != null) {
      String strOutput = HitHelpers.sstrKuerzen(strLine, 512, 1, true);
      HitBatchMain.svoidProtokoll("RECV<" + strOutput + ">", 4);
    }

    return(strLine);
  } // strGetLine()


} // class LoopbackTransport
