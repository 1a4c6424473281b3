package de.syverex.hitserver;

/**
 * Zugehende und abgehende Station am selben Betrieb; eine Seite kann fehlen (null).
 */
public class StationenPaar
{
  /**
   * getStationenPaare always sets at least one side.
   */
  public Station objThisStationZugang;
  public Station objThisStationAbgang;

  public StationenPaar(Station objPZugang, Station objPAbgang)
  {
    objThisStationZugang = objPZugang;
    objThisStationAbgang = objPAbgang;
  }
}
