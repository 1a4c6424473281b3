package de.syverex.hitserver;

/**
 * Globale Daten des HIT-Servers, die einmal je Prozess gelesen werden.
 */
public class HitServerMain
{
  /**
   * All three start null and must be assigned once at startup before use.
   */
  public static HitServerParms sobjHitServerParms = null;
  public static DataDict       sobjDataDictGlob   = null;
  public static Kompetenz      sobjKompetenzGlob  = null;
}
