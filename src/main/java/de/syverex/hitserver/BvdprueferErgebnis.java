package de.syverex.hitserver;

import java.sql.Date;

/**
 * BVD-Gesamtergebnis eines Tieres: Status (1xx ohne Befund, 2xx negativ, 3xx einmal positiv,
 * 4xx persistent infiziert) und Datum des entscheidenden Befundes.
 */
public class BvdprueferErgebnis
{
  public int  intThisBvdGesamtErgebnis;
  /**
   * This is null when no Befund was counted, that is with status 101.
   */
  public Date objThisBvdBefundDatum;
}
