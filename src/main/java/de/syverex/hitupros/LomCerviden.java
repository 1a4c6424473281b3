package de.syverex.hitupros;

/**
 * Oberklasse für Cerviden.
 * Cerviden haben individuelle Nummern aber keine Betriebsnummern.
 */
public class LomCerviden extends LomAndere
{
  private static final String ERROR_ONLY_INDIVIDUAL = "Cerviden haben keine Betrieb-LOMs";

  /** Protected constructor um Ableitung von Cerviden-spezifischen Klassen zu
   * ermöglichen. */
  protected LomCerviden (String pstrLom, int pintIndividualNumber)
  {
    // Bei Cerviden wird "04" übergeben.
    super(pstrLom, "04", pintIndividualNumber);
  }
  /** Statischer Konstruktor, verwendet den protected Konstruktor. */
  public static LomCerviden fuerEinzeltier (String pstrLom, int pintIndividualNumber) 
  {      
    // The factory only forwards to the protected constructor, so subclasses can still extend
    // LomCerviden while callers use the named factory.
    return new LomCerviden (pstrLom, pintIndividualNumber);
  }


  // --- public methods (overrided) ------------------------------------------
  /** Cerviden haben keine Betriebs-LOMs. */
  @Override
  public boolean istBetriebLOM() 
  {
    // Every Betrieb accessor throws instead of returning false or null, so callers must know the
    // species before asking.
    throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL); 
  }
  /** Cerviden haben keine Betriebs-LOMs. */
  @Override
  public String getNormalizedBetrieb() 
  {
    throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL); 
  }
  /** Cerviden haben keine Betriebs-LOMs. */
  @Override
  public String getDenormalizedBetrieb() 
  {
    throw new UnsupportedOperationException(ERROR_ONLY_INDIVIDUAL); 
  }

}
