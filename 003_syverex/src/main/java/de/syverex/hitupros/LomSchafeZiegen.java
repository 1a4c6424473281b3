package de.syverex.hitupros;

/**
 * Oberklasse für Schafe und Ziegen.
 */
public class LomSchafeZiegen extends LomAndere
{
  /** Protected constructor um Ableitung von Sz-spezifischen Klassen zu ermöglichen. */
  protected LomSchafeZiegen (String pstrLom, boolean pboolFuerIndividual, int pintIndividualNumber)
  {
    // Bei Schafen und Ziegen wird für Einzeltiere "01" übergeben.
    super(pstrLom, (pboolFuerIndividual ?"01":null), pintIndividualNumber);
  }
  /** Statischer Konstruktor, verwendet den protected Konstruktor. */
  public static LomSchafeZiegen fuerBetrieb (String pstrBetrieb)
  { 
    // Betrieb numbers have no individual part, so 0 is passed as the individual number.
    return new LomSchafeZiegen (pstrBetrieb, false, 0);
  }
  /** Statischer Konstruktor, verwendet den protected Konstruktor. */
  public static LomSchafeZiegen fuerEinzeltier (String pstrLom, int pintIndividualNumber) 
  {      
    return new LomSchafeZiegen (pstrLom, true, pintIndividualNumber);
  }
}
