/*
 * Reads the stations of one animal, identified by its LOM, through the Hi-Tier connection of a
 * ClientData and presents them as Tiermeldungen, life lines, message pairs, Haltungen and BVD or
 * BHV1 check results. The first query runs setupRind, which loads and sorts the stations, builds
 * one Tiermeldung per station and records it in a station-to-message map. Every later view is
 * derived from that map by looking up the same Station objects, and the result is cached in a
 * field or map. clear() drops these caches and the Rind, so the next query reads the stations from
 * the database again. The BVD and BHV1 checkers are created on first use and share the connection
 * and the thread parameters.
 */
package de.syverex.aposti.core;

import de.syverex.aposti.core.meldungen.Haltung;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.core.meldungen.TiermeldungFactory;
import de.syverex.aposti.core.meldungen.TiermeldungenPaar;
import de.syverex.aposti.core.meldungen.rind.Abgang;
import de.syverex.aposti.core.meldungen.rind.Ausfuhr;
import de.syverex.aposti.core.meldungen.rind.Schlachtimport;
import de.syverex.aposti.core.meldungen.rind.Schlachtung;
import de.syverex.aposti.core.meldungen.rind.TBA_Meldung;
import de.syverex.aposti.core.meldungen.rind.TiermeldungMitStammdaten;
import de.syverex.aposti.core.meldungen.rind.Tod;
import de.syverex.aposti.core.meldungen.vet.Bhv1BetriebErgebnis;
import de.syverex.aposti.core.meldungen.vet.BvdErgebnis;
import de.syverex.aposti.core.output.LogManager;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitserver.Bhv1prueferBetrieb;
import de.syverex.hitserver.Bvdpruefer;
import de.syverex.hitserver.BvdprueferErgebnis;
import de.syverex.hitserver.HitDbConnection;
import de.syverex.hitserver.HitServerMain;
import de.syverex.hitserver.Rind;
import de.syverex.hitserver.Station;
import de.syverex.hitserver.StationenPaar;
import de.syverex.hitserver.Tierstam;
import de.syverex.hitupros.HitAntwortVector;
import de.syverex.hitupros.HitException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Bruecke zu den Hi-Tier-Funktionspaketen: liest die Stationen eines Rindes und
 * stellt sie als Tiermeldungen, Haltungen und Pruefergebnisse bereit.
 */
public final class HitBridge {
	
  /**
   * The LOM that every station query of this bridge uses; it is set in the constructor, never null
   * and never changed.
   */
  private BigDecimal objThisLom;
  private ClientData objThisClient;
  /** Hi-Tier-Parameter fuer Thread-bezogene Parameter */
  private HitBridgeThreadParameters objThisHitThreadParms = null;
  /**
   * Taken once from the ClientData and shared by the Rind loaded in setupRind and by both checker
   * objects.
   */
  private HitDbConnection objThisHitDbConnection;
  private Rind objThisRind;
  /**
   * All stations of the Rind in sorted order, TBA stations included; null until setupRind runs and
   * again after clear.
   */
  private Vector<Station> objThisStationenVVVO;
  /**
   * The stations without the TBA flag, in the same order as objThisStationenVVVO; source for the
   * veterinary life line and the Haltungen.
   */
  private Vector<Station> objThisStationenVet;
  private Vector<StationenPaar> objThisStationenPaare;
  /**
   * Filled by setupRind, which adds every station it reads. Each derived list looks up its
   * messages here, so it has to be filled before any of them is built. clear() leaves the map
   * alone, and setupRind replaces it with a new one.
   */
  private HashMap<Station,Tiermeldung> objThisStationMeldungMap;
  
  /**
   * Caches each life line by its date range and veterinary flag, so equal arguments return the
   * same buffer object.
   */
  private HashMap<LebenslaufKey,ArrayBuffer<Tiermeldung>> objThisLebenlaeufe;
  private ArrayBuffer<Tiermeldung> objThisTBA_MELDen;
  /** HashMap &lt;Date (Veterinaerstichtag),ArrayBuffer&lt;Haltung&gt;&gt; */
  private HashMap<java.sql.Date,ArrayBuffer<Haltung>> objThisHaltungen;
  /**
   * Built once by getTiermeldungenPaare and kept until clear.
   */
  private ArrayBuffer<TiermeldungenPaar> objThisTiermeldungenPaare;
  
  private Bvdpruefer objThisBvdPruefer;
  private Bhv1prueferBetrieb objThisBhv1PrueferBetrieb;
  /** the current working timestamp (read from the database) */
  private Timestamp objThisArbeitszeitpunkt;
  /** the current working date (derived from Bridge's Timestamp) */
  private java.sql.Date objThisArbeitsdatum;

  /**
   * Cache key for getLebenslauf. Two keys are equal when both bounds are equal or both null and
   * the flag matches. hashCode mixes the same three parts, so equal keys hash alike, which the
   * HashMap lookup depends on.
   */
  class LebenslaufKey {
    private java.sql.Date objThisVonInkl;
    private java.sql.Date objThisBisExkl;
    private boolean boolThisVeterinaere;
    
    public LebenslaufKey(java.sql.Date objArgVonInkl, java.sql.Date objArgBisExkl, boolean boolArgVeterinaere) {
      objThisVonInkl = objArgVonInkl;
      objThisBisExkl = objArgBisExkl;
      boolThisVeterinaere = boolArgVeterinaere;
    }

    /**
     * <p>Vergleicht zwei Date-Objekte auf Inhalt (equals) oder Referenz oder NULL.</p>
     * 
     * @param objDate1 erste Vergleichswert
     * @param objDate2 zweiter Vergleichswert
     * @return true, wenn die Werte den (equals-basierten) gleichen Inhalt haben
     */
    private boolean equalsDate(java.sql.Date objDate1, java.sql.Date objDate2) {
      // The same reference also covers two nulls, which count as equal.
      if (objDate1 == objDate2) {
        return true;
      } else if ((objDate1 == null) || (objDate2 == null)) {
        return false;
      } else {
        return objDate1.equals(objDate2);
      }
    }

    public boolean equals(Object objOther) {
      if (!(objOther instanceof LebenslaufKey)) { return false; }
      LebenslaufKey objOtherLBK = (LebenslaufKey) objOther;
      return this.equalsDate(objThisVonInkl,objOtherLBK.objThisVonInkl) 
          && this.equalsDate(objThisBisExkl,objOtherLBK.objThisBisExkl)
          && (boolThisVeterinaere == objOtherLBK.boolThisVeterinaere);
    }

    public int hashCode() {
      // Example: with both dates null and the flag true, the hash is 0, then 31*0+0 = 0, then
      // 31*0+1 = 1.
      int intHash = (objThisVonInkl == null) ? 0 : objThisVonInkl.hashCode();
      intHash = 31 * intHash + ((objThisBisExkl == null) ? 0 : objThisBisExkl.hashCode());
      return 31 * intHash + (boolThisVeterinaere ? 1 : 0);
    }
  }
  
  /**
   * A null LOM or client throws IllegalArgumentException. SQL or Hi-Tier failures while getting
   * the connection, the global parameters or the timestamp become ApostiException. No station is
   * read here; that waits for the first query.
   */
  public HitBridge(BigDecimal objArgLom, ClientData objArgClient) throws ApostiException {
    if (objArgLom == null) { throw new IllegalArgumentException("Null LOM?!"); }
    if (objArgClient == null) { throw new IllegalArgumentException("Null Database?!"); }
    
    objThisLom = objArgLom;
    objThisClient = objArgClient;
    
    try {
      // zunaechst die Verbindung holen und speichern ...
      objThisHitDbConnection = objThisClient.getHitDbConnection();
      // ggf. das globale Parameter-Objekt (einmalig) initialisieren
      if (HitServerMain.sobjHitServerParms == null) {
        // The global parameters are built only by the first bridge that finds the static slot
        // empty. Later bridges reuse them, whichever ClientData they were built with.
        HitBridgeParameters objHitParms = new HitBridgeParameters();
        objHitParms.voidReadGlobal(objThisClient.getDatabase());        
        HitServerMain.sobjHitServerParms = objHitParms;
        this.getLogManager().logAlways("HitBridge: neues globales(!) HitServerParms angelegt !!!");
      }
      // richtigen Arbeitszeitpunkt bestimmen
      objThisArbeitszeitpunkt = objThisHitDbConnection.objGetTSNowFromDb(2);
      // Derived from the same millisecond value as the timestamp, so date and timestamp describe
      // the same instant.
      objThisArbeitsdatum = new java.sql.Date(objThisArbeitszeitpunkt.getTime());
      // und die lokalen Thread-Parameter anlegen
      objThisHitThreadParms = new HitBridgeThreadParameters();      
    } catch (java.sql.SQLException objSQLE) {
      throw ApostiException.newFailed("HitBridge: Anlegen der DB-Verbindung fehlgeschlagen. " + objSQLE.toString(),objSQLE);
    } catch (HitException objHitE) {
      throw ApostiException.newFailed("HitBridge: Anlegen der HitBridgeParameters fehlgeschlagen.",objHitE);
    }
    
    // sicher ist sicher, damit ueberhaupt alle Stati auf "null" initialisiert werden (auf "aus")
    this.clear(false);
  }

  /**
   * Prepares the bridge for reuse with the same LOM. The caches and the Rind are emptied and
   * dropped, but the connection, the working timestamp, the thread parameters and the global
   * parameters are kept.
   */
  public void clear() {
    this.clear(true);
  }

  /**
   * kompl false only drops references; the constructor uses it because nothing has been built yet.
   * kompl true first empties each collection and resets the Rind.
   */
  private void clear(boolean kompl) {
    if (kompl) {
      // zunaechst alle Sammlungen leeren (und dann alles auf null)
      if (objThisStationenVVVO != null) objThisStationenVVVO.clear();
      if (objThisStationenVet != null) objThisStationenVet.clear();
      if (objThisStationenPaare != null) objThisStationenPaare.clear();
      if (objThisLebenlaeufe != null) objThisLebenlaeufe.clear();
      if (objThisTBA_MELDen != null) objThisTBA_MELDen.clear();
      if (objThisHaltungen != null) objThisHaltungen.clear();
      if (objThisTiermeldungenPaare != null) objThisTiermeldungenPaare.clear();
      if (objThisRind != null) {
        objThisRind.voidReset(null);
      }
    }
    // alle Referenzen verwerfen
    objThisStationenVVVO = null;
    objThisStationenVet  = null;
    objThisTBA_MELDen = null;
    objThisStationenPaare = null;
    objThisLebenlaeufe = null;
    objThisHaltungen = null;
    objThisTiermeldungenPaare = null;
    objThisRind = null;
    // Dropping the checkers makes the next BVD or BHV1 call create new ones on the same
    // connection.
    objThisBvdPruefer = null;
    objThisBhv1PrueferBetrieb = null;
  }

  /**
   * The whole sorted life line over all stations, TBA included, cached under the key (null, null,
   * false).
   */
  public ArrayBuffer<Tiermeldung> getLebenslaufVVVO() throws ApostiException {
    this.setupRind();
    return this.getLebenslauf(null,null,false);
  }

  /**
   * Keeps only stations dated on or before objArgDatum, because only the end bound is set; see the
   * filter in getLebenslauf.
   */
  public ArrayBuffer<Tiermeldung> getLebenslaufVVVO(java.sql.Date objArgDatum) throws ApostiException {
    this.setupRind();
    return this.getLebenslauf(null,objArgDatum,false);
  }

  /**
   * The whole range, limited to the non-TBA stations of objThisStationenVet.
   */
  public ArrayBuffer<Tiermeldung> getLebenslaufVeterinaere() throws ApostiException {
    this.setupRind();
    return this.getLebenslauf(null,null,true);
  }

  /**
   * Returns the cached buffer itself, so a caller that changes it changes what later calls return.
   */
  public ArrayBuffer<Tiermeldung> getTBA_MELDen() throws ApostiException {
    this.setupRind();
    return objThisTBA_MELDen;
  }
  
  /**
   * Each station pair of the Rind becomes a pair of the Tiermeldungen mapped to its two stations;
   * a side whose station is null stays null. A cached list is returned without calling setupRind.
   */
  public ArrayBuffer<TiermeldungenPaar> getTiermeldungenPaare() throws ApostiException {
    if (objThisTiermeldungenPaare != null) return objThisTiermeldungenPaare;
    this.setupRind();
    Vector vObjStationenPaare = objThisRind.getStationenPaare();
    objThisTiermeldungenPaare = new ArrayBuffer<TiermeldungenPaar>();
    for (Iterator it = vObjStationenPaare.iterator(); it.hasNext(); ) {
      StationenPaar objStPaar = (StationenPaar) it.next();
      TiermeldungenPaar objTmPaar = this.getTiermeldungenPaar(objStPaar.objThisStationZugang,objStPaar.objThisStationAbgang);
      objThisTiermeldungenPaare.add(objTmPaar);
    }
    return objThisTiermeldungenPaare;
  }

  /** derzeitige Haltungen auf den Veterinaerstichtag */
  public ArrayBuffer<Haltung> getHaltungenVeterinaere(java.sql.Date objArgDatum) throws ApostiException {
    //AKTUELLE  UND  VERGANGENE  HALTUNGEN
    if (objThisHaltungen == null) {
      // A null date is a valid HashMap key, so a call with null is cached like any other date.
      objThisHaltungen = new HashMap<java.sql.Date,ArrayBuffer<Haltung>>();
    } else if (objThisHaltungen.containsKey(objArgDatum)) {
      ArrayBuffer<Haltung> objHaltungen = objThisHaltungen.get(objArgDatum);
      return objHaltungen;
    }
    // ein neuer Haltungsdatum-Bereich .... legen wir los
    this.setupRind();
    Vector<Station> objArgStationenVet = this.getStationen(true);

    // zuvor benoetigen wir eine Rind-Instanz, um die Stationen zu sortieren ...
    Rind objTheHiTServerRind =  new Rind(null,objThisLom,objThisArbeitszeitpunkt);
    // A Rind built without a connection gets the veterinary stations assigned directly, so its
    // sorting and Haltung building work only on these stations.
    objTheHiTServerRind.objThisVectStationen = objArgStationenVet;
    objTheHiTServerRind.voidSortiereStationen(0); // ohne Subflags !!!

    // A HitException here is swallowed. The result is then built from whatever Haltungen the Rind
    // holds, possibly none, and is cached like a full result.
    try {
      objTheHiTServerRind.voidErstelleVectHaltung(null,false,objArgDatum);
    } catch (HitException objHitE) {
      // Fehler beim Erstellen der Haltungen werden ignoriert
    }
    Vector<de.syverex.hitserver.Haltung> vOrigHaltungen = objTheHiTServerRind.getHaltungenClone();
    ArrayBuffer<Haltung> objHaltungen = new ArrayBuffer<Haltung>();
    for (Iterator<de.syverex.hitserver.Haltung> it = vOrigHaltungen.iterator(); it.hasNext(); ) {
      de.syverex.hitserver.Haltung objOrigHalt = it.next();

      // Collecting the Pendant is so much easier than wrapping the Tiermeldung itself!!!
      TiermeldungenPaar objTmPaar = this.getTiermeldungenPaar(objOrigHalt.objThisStationZugang,objOrigHalt.objThisStationAbgang); 
      
      // Each Hi-Tier Haltung is rebuilt with the Tiermeldungen of its entry and exit stations in
      // place of the stations; the type, label and region fields are copied unchanged.
      Haltung objAposHaltung = new Haltung(
          objOrigHalt.intThisEtikTyp,
          objOrigHalt.intThisHaltTyp,
          objTmPaar.objThisStationZugang,             // !!! Tiermeldung statt de.syverex.hitserver.Station !!!
          objTmPaar.objThisStationAbgang,             // Tiermeldung-Pendant der de.syverex.hitserver.Station
          objOrigHalt.intThisILand
          ,objOrigHalt.intThisBLand
          ,objOrigHalt.intThisRegbez
          ); 
      objHaltungen.add(objAposHaltung);
    }

    // Later calls with the same date return this buffer without reading anything again.
    objThisHaltungen.put(objArgDatum,objHaltungen);
    return objHaltungen;    
  }

  /**
   * Null stations are allowed and give null sides. A non-null station missing from
   * objThisStationMeldungMap is a fatal error.
   */
  private TiermeldungenPaar getTiermeldungenPaar(Station objStZugang, Station objStAbgang) throws ApostiException {
    Tiermeldung objTmZugang = objThisStationMeldungMap.get(objStZugang);
    Tiermeldung objTmAbgang = objThisStationMeldungMap.get(objStAbgang);
    if ((objStZugang != null) && (objTmZugang == null))
      throw ApostiException.newFatal("Nach dem Erzeugen der Haltungen konnte das Pendant f\u00fcr die zugehende de.syverex.hitserver.Station nicht gefunden werden?!");
    if ((objStAbgang != null) && (objTmAbgang == null))
      throw ApostiException.newFatal("Nach dem Erzeugen der Haltungen konnte das Pendant f\u00fcr die abgehende de.syverex.hitserver.Station nicht gefunden werden?!");
    return new TiermeldungenPaar(objTmZugang,objTmAbgang);
  }
  
  /** Rueckgabe -1 als Variante fuer "Rind konnte nicht initialisiert" werden */
  public int getAnzahlTiermeldungen() {
    // Does not call setupRind, so before the first query and after clear it returns -1 even when
    // the animal exists. It counts all stations, TBA ones included.
    if (this.existsRind()) {
      return this.objThisStationenVVVO.size();
    } else {
      return -1;
    }
  }

  private boolean existsRind() {
    return (objThisRind != null);
  }

  public int intGetUntsAK(java.sql.Date von, java.sql.Date bis) throws ApostiException {
    this.setupRind();
    // Haltungen fuer Bezugsdatum aufbauen
    this.getHaltungenVeterinaere(bis);
    // The result of the getHaltungenVeterinaere call is discarded; the call only fills the
    // Haltungen cache for bis before the Rind computes the count with the bridge's working
    // timestamp.
    return objThisRind.intGetUntsAK(null,von,bis,objThisArbeitszeitpunkt);
  }

  /**
   * Static pass-through; it needs neither a Rind nor a connection.
   */
  public static int sintGetUntsPfFr(int intArgUntsAK, int intArgArt, java.sql.Date objArgVeterinaerstichtag) {
    return Rind.sintGetUntsPfFr(intArgUntsAK,intArgArt,objArgVeterinaerstichtag);
  }
  
  /**
   * Returnt das (BVD-)Gesamtergebnis zu einer bestimmten LOM.
   * @param objArgLom LOM des Tiers
   * @return Ergebnis der Hi-Tier BVD-Pruefung; Gesamtergebnis
   */
  public BvdErgebnis getBvdGesamtErgebnis(BigDecimal objArgLom) throws ApostiException {
    // Created on first use and kept until clear; it serves any LOM passed in, not only objThisLom.
    if (objThisBvdPruefer == null) {
      // einmalig anlegen
      objThisBvdPruefer = new Bvdpruefer(objThisHitDbConnection,objThisHitThreadParms,0);
    }
    try {
      // Only the overall result and the finding date are copied into the BvdErgebnis.
      BvdprueferErgebnis objHtBvdErgebnis = objThisBvdPruefer.objGetBvdprueferErgebnisForLom(
          objArgLom 
          ,null
          ,null
          ,null
          ,null
          ,false
          ,true
          ,null
          ,0
          );
      // das Ergebnis wird in ein eigenes Objekt uebertragen
      BvdErgebnis objAposBvdErgebnis = new BvdErgebnis();
      objAposBvdErgebnis.intThisBvdGesamtErgebnis = objHtBvdErgebnis.intThisBvdGesamtErgebnis;
      objAposBvdErgebnis.objThisBvdBefundDatum = objHtBvdErgebnis.objThisBvdBefundDatum;
      return objAposBvdErgebnis;
    } catch (java.sql.SQLException objSQLE) {
      throw ApostiException.newFailed("HitBridge.getBvdGesamtErgebnis(): Beim Zugriff auf die Datenbank trat ein Fehler auf!",objSQLE);      
    } catch (HitException objHitE) {
      throw ApostiException.newFailed("HitBridge.getBvdGesamtErgebnis(): Pr\u00fcfergebnis BVD konnte nicht ermittelt werden!",objHitE);
    }
  }

  /**
   * Ermittelt den BHV1-Betriebsstatus und traegt ihn in das uebergebene Ergebnis ein.
   * <p>
   * <b>Wichtige Anmerkung:</b><br> 
   *   In dieser Methode wird ein <i>COMMIT</i> auf der Hi-Tier-Verbindung ausgef&uuml;hrt.<br>
   * </p>
   * @param objArgLom an den BHV1-Betriebspruefer uebergebene Nummer
   * @param objThisBhvErgebnis Objekt, das das Ergebnis aufnimmt
   */
  public void updateBvh1Betriebsstatus(BigDecimal objArgLom, Bhv1BetriebErgebnis objThisBhvErgebnis) throws ApostiException {
    // Created on first use and kept until clear; like the BVD checker, it shares the connection
    // and the thread parameters.
    if (objThisBhv1PrueferBetrieb == null) {
      // einmalig anlegen
      objThisBhv1PrueferBetrieb = new Bhv1prueferBetrieb(objThisHitDbConnection,objThisHitThreadParms,0);
    }
    try {
      // The measured time covers the check and the commit, in milliseconds, and is taken before
      // the status values are read.
      long lngFullTime = System.currentTimeMillis();
      HitAntwortVector objHitAntwortVector = new HitAntwortVector();
      objThisBhv1PrueferBetrieb.objCheckBetrieb(objArgLom,objHitAntwortVector,null,0,null,null,null,null,null);
      // Placed after the check so the stored result is committed before the status getters read
      // the updated Betrieb.
      objThisClient.commitHitDbConnection();
      objThisBhvErgebnis.longThisRechendauer = System.currentTimeMillis() - lngFullTime;
      // jetzt holen wir das Ergebnis aus dem gerade aktualisierten Betrieb
      objThisBhvErgebnis.intThisBHV1B_STA  = objThisBhv1PrueferBetrieb.intGetBHV1B_STA();
      objThisBhvErgebnis.intThisBHV1B_STAH = objThisBhv1PrueferBetrieb.intGetBHV1B_STAH();
      objThisBhvErgebnis.intThisBHV1B_STAV = objThisBhv1PrueferBetrieb.intGetBHV1B_STAV();
      // Set last, so any exception above leaves the previous Berechnungsstatus in place.
      objThisBhvErgebnis.intThisBerechnungsstatus = 11;
    } catch (java.sql.SQLException objSQLE) {
      throw ApostiException.newFailed("HitBridge.getBvh1Betriebsstatus(): Beim Zugriff auf die Datenbank trat ein Fehler auf!",objSQLE);      
    } catch (HitException objHitE) {
      throw ApostiException.newFailed("HitBridge.getBvh1Betriebsstatus(): Prüfergebnis BHV1 konnte nicht ermittelt werden!",objHitE);
    }
  }
  
  /**
   * Loads the Rind once and returns at once while objThisRind is set. Every public query goes
   * through here before it touches a station list or the map.
   */
  private void setupRind() throws ApostiException {
    if (this.existsRind()) return;
    try {
      objThisRind =  new Rind(objThisHitDbConnection, objThisLom, objThisArbeitszeitpunkt);
      objThisRind.voidLeseStationen_Aposti(false,2);
      objThisRind.voidSortiereStationen(0); // ohne Subflags !!!

      objThisStationenVVVO = objThisRind.getStationen(); // dieser Vector aus Station's wird sortiert !
      objThisStationenPaare = objThisRind.getStationenPaare(); // ... und auch das hier (der pure Vector) !
    } catch (java.sql.SQLException objIgnore) {
      this.getLogManager().logAlways(objIgnore);
      throw ApostiException.newFatal("Rind.voidLeseStationen(" + objThisLom + "," + 
          objThisArbeitszeitpunkt + "): " + objIgnore.getMessage(),objIgnore);
    }
    
    if (objThisStationenVVVO == null) {
      throw ApostiException.newFatal("HitBridge.setupRind(" + objThisLom + "," + 
          objThisArbeitszeitpunkt + "): Obwohl Stationen gelesen, ist die Liste nicht vorhanden?!");
    } else {      
      // A new map for each load, so messages built before a clear are never reused.
      objThisStationMeldungMap = new HashMap<Station,Tiermeldung>();
      objThisStationenVet = new Vector<Station>();
      Vector vTBA_Stationen = new Vector();
      objThisTBA_MELDen = new ArrayBuffer<Tiermeldung>();
      
      for (Iterator it = objThisStationenVVVO.iterator(); it.hasNext(); ) {
        Station objOrigStation = (Station) it.next();
        // TBA-Stationen getrennt sammeln, alle anderen sind veterinaere Stationen
        if (objOrigStation.blnMeldTba() == true) {
          vTBA_Stationen.add(objOrigStation);
        } else {
          objThisStationenVet.addElement(objOrigStation);             	
        }
        
        // The factory chooses the Tiermeldung subclass from the message code. The instanceof
        // blocks below then copy the fields that only that subclass has.
        Tiermeldung objAposMeldung = TiermeldungFactory.createTiermeldung(
            objOrigStation.intThisMeldung, // Meldecode
            objThisLom, // LOM value
            objOrigStation.objThisBnr15, // Betriebsnummer des eigenen Betriebs
            objOrigStation.objThisDatumGe, // Ereignisdatum
            objOrigStation.objThisMeldBnr, // meldende Betriebsnummer
            objThisClient // fuer Forderungen nach weitergehenden Dingen
            );
        
        objAposMeldung.setSysVon(objOrigStation.objThisSysVon);
        objAposMeldung.setSysBis(objOrigStation.objThisSysBis);
        objAposMeldung.setSysStat(objOrigStation.intThisSysStat);
        objAposMeldung.setKontaktland((short)objOrigStation.intThisLandUrsAposti);

        // A null event date is only logged; the message is still mapped and used.
        if (objAposMeldung.getEreignisdatum() == null) {
          this.getLogManager().logWarning("Ereignisdatum von " + "LOM=" + objThisLom + " (Meldung " + objOrigStation.intThisMeldung + ") ist NULL!");
        }
	        
        //
        // nun werden die diversen Stammdaten beigefuegt
        //
        if (objAposMeldung instanceof TiermeldungMitStammdaten) {
          TiermeldungMitStammdaten objAposMTSD = (TiermeldungMitStammdaten) objAposMeldung;
	          
          Tierstam objOrigTierStam = objOrigStation.objThisTierstam;
	          
          // die folgenden werden immer gesetzt, so dass das Tierstammdaten-Flag immer und
          // uneingeschraenkt gilt bzw. folgerbar ist:
	          
          objAposMTSD.setGeburtsdatum(objOrigTierStam.objThisGeb_Datr);
          
          // A null breed, origin country or birth country becomes -1. Sex has no such fallback.
          objAposMTSD.setRasse(objOrigTierStam.objThisRasse == null ?
              (short) -1 : objOrigTierStam.objThisRasse.shortValue() );
	          
          objAposMTSD.setGeschlecht(objOrigTierStam.objThisGeschl_R.shortValue());
	          
          objAposMTSD.setStammVorhanden(true);
          
          objAposMTSD.setLomMut(objOrigTierStam.objThisLom_Mut);
	          
          objAposMTSD.setUrsprungsland(objOrigTierStam.objThisLand_Urs == null ?
              (short) -1 : objOrigTierStam.objThisLand_Urs.shortValue());
	          
          objAposMTSD.setGeburtsbetrieb(objOrigTierStam.objThisBnr15Geb);
	          
          objAposMTSD.setGeburtsland(objOrigTierStam.objThisLand_Geb == null ?
              (short) -1 : objOrigTierStam.objThisLand_Geb.shortValue());
        }
	        
        if (objAposMeldung instanceof Abgang) {
          Abgang objAposAbgang = (Abgang) objAposMeldung;
          objAposAbgang.setBnrNB(objOrigStation.objThisBnr15XB);  
        }

        if (objAposMeldung instanceof Ausfuhr) {
          Ausfuhr objAposAusfuhr = (Ausfuhr) objAposMeldung;
          objAposAusfuhr.setLandZiel((short)objOrigStation.intThisILandKontakt);  
        }
	        
        if (objAposMeldung instanceof Tod) {
          // The code is read from the station's death record, not from this station's own code.
          // Codes 60 to 63 map to 0 to 3 and 64 to 69 map to 10 to 15; for example, 66 gives 12.
          // Any other code keeps -1.
          int intMyTodArt = -1; // not_found ...
          // Meldecode der Todesstation auf die Todesart abbilden
          switch (objOrigStation.objThisRindTod.intThisMeldung) {
            case 60: intMyTodArt = 0; break;
            case 61: intMyTodArt = 1; break;
            case 62: intMyTodArt = 2; break;
            case 63: intMyTodArt = 3; break;
            case 64: intMyTodArt = 10; break;
            case 65: intMyTodArt = 11; break;
            case 66: intMyTodArt = 12; break;
            case 67: intMyTodArt = 13; break;
            case 68: intMyTodArt = 14; break;
            case 69: intMyTodArt = 15; break;
          }
          Tod objAposTod = (Tod) objAposMeldung;
          objAposTod.setTodArt((short) intMyTodArt);  
        }
	        
        if (objAposMeldung instanceof TBA_Meldung) {
          TBA_Meldung objAposTBAMeldung = (TBA_Meldung) objAposMeldung;
          objAposTBAMeldung.setLetzterHalter(objOrigStation.objThisBnrLast);	        
        }	        
	        
        // Both slaughter message types take their reason from the same station field.
        if (objAposMeldung instanceof Schlachtung) {
          ((Schlachtung) objAposMeldung).setSchlachtgrund((short) objOrigStation.intThisSchlGrnd);
        }
        if (objAposMeldung instanceof Schlachtimport) {
          ((Schlachtimport) objAposMeldung).setSchlachtgrund((short) objOrigStation.intThisSchlGrnd);
        }
        
        // wenn "internal complete", kann jede Meldung registriert werden ...
        objThisStationMeldungMap.put(objOrigStation,objAposMeldung);
      }
      
      // nun werden die Tiermeldungen der (sortierten) TBA-Stationen in einem
      // ArrayBuffer<Tiermeldung> gesammelt ...
      for (Iterator it = vTBA_Stationen.iterator(); it.hasNext(); ) {
        // TBA messages are taken from the map in the order of vTBA_Stationen, which follows the
        // sorted station list.
        Station objOrigStation = (Station) it.next();
        Tiermeldung objTMeldung = objThisStationMeldungMap.get(objOrigStation);
        if ((objOrigStation != null) && (objTMeldung == null)) {
          throw ApostiException.newFatal("getTBA_MELDen(): es konnte kein Pendant für eine de.syverex.hitserver.Station nicht gefunden werden?!");
        }
        objThisTBA_MELDen.add(objTMeldung);
      }
    }
  }

  /**
   * Returns the vectors held by the bridge, not copies.
   */
  private Vector<Station> getStationen(boolean useTiermeldungenVet) throws ApostiException {
    this.setupRind(); // ohne weiteres Pruefen ...
    if (useTiermeldungenVet == true) {
      return objThisStationenVet;
    } else {
      return objThisStationenVVVO;
    }
  }

  /**
   * The date filter is applied to the stored stations, the selection is sorted, and each station
   * is swapped for its mapped message. The result is cached under (from, to, flag).
   */
  private ArrayBuffer<Tiermeldung> getLebenslauf(java.sql.Date objArgVonInk, java.sql.Date objArgBisExc, boolean useTiermeldungenVet) throws ApostiException {
    this.setupRind(); // ohne weiteres Pruefen ...
    if (objThisLebenlaeufe == null) {
      objThisLebenlaeufe = new HashMap<LebenslaufKey,ArrayBuffer<Tiermeldung>>();
    } 
    LebenslaufKey objPseudoLbk = new LebenslaufKey(objArgVonInk,objArgBisExc,useTiermeldungenVet);
    if (objThisLebenlaeufe.containsKey(objPseudoLbk)) {
      // O.K., dann lassen wir es den Anwender (er hat's nicht anders gewollt ...) mit diesem Objekt treiben
      ArrayBuffer<Tiermeldung> objLL = objThisLebenlaeufe.get(objPseudoLbk);
      return objLL;
    }
    
    // ... sonst stellen wir die Meldungen fuer den Zeitraum neu zusammen
    Vector<Station> vObjOrigStationen = this.getStationen(useTiermeldungenVet); 
    
    Vector<Station> vObjSubStationen = new Vector<Station>();
    for (Iterator<Station> it = vObjOrigStationen.iterator(); it.hasNext(); ) {
      Station objStat = it.next();
      // With both bounds null, every station is kept. With only an end date, stations dated on or
      // before it are kept; with only a start, stations on or after it. With both, start <= date <
      // end. So a station dated on the end date is kept when only the end is given, but dropped
      // when a start is given too.
      boolean boolOutput = true;

      if (objArgVonInk == null) {
        if (objArgBisExc != null) {
          // Output, wenn <= dem geforderten Datum 
          boolOutput = !objStat.objThisDatumGe.after(objArgBisExc);
        }
      } else {
        if (objArgBisExc == null) {
          // Output, wenn >= dem geforderten Datum
          boolOutput = !objArgVonInk.after(objStat.objThisDatumGe);
        } else {
          if (boolOutput) boolOutput = !objArgVonInk.after(objStat.objThisDatumGe);
          if (boolOutput) boolOutput = objStat.objThisDatumGe.before(objArgBisExc);
        }
      }
      
      if (boolOutput) {
        vObjSubStationen.addElement(objStat);
      }
    }
    
    // Rind-Instanz nur zum Sortieren der ausgewaehlten Stationen
    Rind objTheHiTServerRind =  new Rind(null,objThisLom,objThisArbeitszeitpunkt);
    // The filtered stations are sorted in a new vector by a Rind without a connection, so
    // objThisStationenVVVO and objThisStationenVet keep their order.
    objTheHiTServerRind.objThisVectStationen = vObjSubStationen;
    objTheHiTServerRind.voidSortiereStationen(0); // ohne Subflags !!!
    
    // .... und jetzt lesen wir die (nun sortierten) Stationen aus und sammeln die zugehoerigen Meldungen ...
    ArrayBuffer<Tiermeldung> objThisLL = new ArrayBuffer<Tiermeldung>();
    for (Iterator it = objTheHiTServerRind.getStationen().iterator(); it.hasNext(); ) {
      Station objHtSt = (Station) it.next();
      // setupRind maps every station of both source vectors, so each lookup here finds its
      // message.
      Tiermeldung objAposTm = objThisStationMeldungMap.get(objHtSt);
      objThisLL.add(objAposTm);
    }
    objThisLebenlaeufe.put(objPseudoLbk,objThisLL);
    return objThisLL;
  }
  
  private LogManager getLogManager() {
    return objThisClient.getLogManager();
  }
}
