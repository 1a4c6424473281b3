package de.syverex.hitupros;

/**
 * Oberklasse für Schweine.
 * Schweine haben keine Individuen, nur Betriebe.
 */
public class LomSchweine extends LomAndere
{
  private static final String ERROR_NO_INDIVIDUAL = "Schweine haben keine individuellen LOMs";

  /** Protected constructor um Ableitung von Schweine-spezifischen Klassen zu
   * ermöglichen. */
  protected LomSchweine (String pstrLom)
  {
    super(pstrLom);
  }
  /** Statischer Konstruktor, verwendet den protected Konstruktor. */
  public static LomSchweine fuerBetrieb (String pstrLom) 
  {      
    return new LomSchweine (pstrLom);
  }


  // --- public methods (overrided) ------------------------------------------

  @Override
  public boolean istIndividualLom () 
  { 
    // Every individual accessor throws, so pig numbers must only be used through their Betrieb
    // accessors.
    throw new UnsupportedOperationException(ERROR_NO_INDIVIDUAL); 
  }
  @Override
  public String getNormalizedIndividual () 
  { 
    throw new UnsupportedOperationException(ERROR_NO_INDIVIDUAL); 
  }
  @Override
  public String getDenormalizedIndividual () 
  { 
    throw new UnsupportedOperationException(ERROR_NO_INDIVIDUAL); 
  }
}
