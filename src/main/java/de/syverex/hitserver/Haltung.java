/*
 * Records one holding of an animal as a station pair plus label type, holding type and two country
 * codes; the constructor leaves intThisRegbez at its default 0.
 */
package de.syverex.hitserver;

/**
 * Eine Haltung des Rindes (Typen wie aposti.core.meldungen.Haltung: Etikett 1 Geburt, 2 Haltung,
 * 3 Schlachtung/Tod/Ausfuhr).
 */
public class Haltung extends StationenPaar
{
  public int intThisEtikTyp;
  public int intThisHaltTyp;
  public int intThisILand;
  public int intThisBLand;
  public int intThisRegbez;

  public Haltung(int intPEtikTyp, int intPHaltTyp, Station objPZugang, Station objPAbgang, int intPILand, int intPBLand)
  {
    super(objPZugang, objPAbgang);
    intThisEtikTyp = intPEtikTyp;
    intThisHaltTyp = intPHaltTyp;
    intThisILand = intPILand;
    intThisBLand = intPBLand;
  }
}
