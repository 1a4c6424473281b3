package de.syverex.hitupros;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Diese Klasse dient zum Loggen von Batch-Daten im CSV-Format. Sie verwaltet eine beliebige Anzahl
 * von Statistik-Einträgen, die in Value- und Description-Paaren vorliegen. Die Ausgabe wird in
 * CSV-tauglicher Form vorgenommen (mit ';' getrennt).
 */
public class Batchstatistik {

  /**
   * The default for intThisSystem; createLine() writes an empty SYSTEM field for this and for any
   * other unknown value.
   */
  public static final int    SYSTEM_UNBEKANNT  = 0;
  /**              Test-System  */
  public static final int    SYSTEM_TEST       = 1;
  /**              Produktions-System */
  public static final int    SYSTEM_PRODUKTION = 2;
  /**              Wartungs-System */
  public static final int    SYSTEM_WARTUNG    = 3;
  /**              Clone-System */
  public static final int    SYSTEM_CLONE      = 4;

  /**
   * Delimiter, das in Strings und Feldnamen nicht vorkommen darf.
   */
  private static final String STAT_DELIMITER    = ";";

  /**
   * These sentinels mark "not set". createLine() writes an empty MODE field for INVALID_INTEGER
   * and uses the current time in place of an end time of INVALID_LONG.
   */
  private static final int    INVALID_INTEGER   = Integer.MIN_VALUE;
  private static final long   INVALID_LONG      = Long.MIN_VALUE;
  private static final String INFINITE          = "inf.";


  /**
   * Eigenes System: Test, Produktion, Wartung
   */
  public int                  intThisSystem     = Batchstatistik.SYSTEM_UNBEKANNT;
  public String               strThisProgramId  = null;
  public int                  intThisProgMode   = INVALID_INTEGER;
  public long                 longThisTotalStartTS = INVALID_LONG;
  public long                 longThisDeltaStartTS = INVALID_LONG;
  public long                 longThisEndTS     = INVALID_LONG;
  public int                  intThisCount      = 0;
  public int                  intThisDeltaCount = 0;

  /**
   * Holds the descriptions in the order they were first set, so the CSV value and description
   * columns keep a stable order. objThisValues holds the current value for each one.
   */
  private ArrayList           objThisValueColumns;
  private HashMap             objThisValues;


  public Batchstatistik () {

    // The total start and the delta start begin at the same moment.
    longThisTotalStartTS = System.currentTimeMillis();
    longThisDeltaStartTS = longThisTotalStartTS;
    intThisCount         = 0;
    intThisDeltaCount    = 0;
    objThisValueColumns  = new ArrayList<String>();
    objThisValues        = new HashMap<String, Object>();
  }


  public void setProgramm (String strProgramId, int sysType) {

    strThisProgramId = strProgramId;
    intThisSystem    = sysType;
  }


  /**
   * @deprecated  Diese Methode soll nicht mehr verwendet werden. Bei neuen
   *                Entwicklungen oder Anpassungen bitte <code>setProgramm(String, int)</code>
   *                verwenden.
   *
   * @see setProgramm(String,int)
   */
  @Deprecated
  public void setProgramm(String strProgramId, String strSystem) {

    // This overload always throws, so any remaining call to it fails at run time rather than at
    // compile time.
    throw new RuntimeException("Invalid call. Its deprecated.");
  }


  public int incCount() {

    return incCount(1);
  }


  /**
   * Only the program counter changes; a negative intDelta counts down. Overflow wraps around
   * silently.
   */
  public int incCount(int intDelta) {

    intThisCount += intDelta;
    return intThisCount;
  }


  public int incCountDelta() {

    return incCountDelta(1);
  }


  public int incCountDelta(int intDelta) {

    intThisDeltaCount += intDelta;
    return intThisDeltaCount;
  }


  public int getCount() {

    return intThisCount;
  }


  /**
   * Setzt nur den PROGRAMM-Counter auf 0. Die per INC/DEC geloggten Variablen bleiben!
   * Es wird der neue Zählerstand geliefert - natürlich 0.
   */
  public int resetCount() {

    return setCount(0);
  }


  protected int setCount(int intCount) {

    intThisCount = intCount;
    return intThisCount;
  }


  /**
   * Setzt den Startzeitpunkt der Gesamtzeit auf jetzt und liefert diesen Zeitstempel.
   */
  public long setNowTotal() {

		longThisTotalStartTS = System.currentTimeMillis();
		return longThisTotalStartTS;
  }


  /**
   * Setzt den Startzeitpunkt des Delta-Zählers auf jetzt, setzt den Delta-Zähler auf 0
   * und liefert den Zeitstempel, ab welchem die Aktion als Delta gilt.
   */
  public long setNowDelta() {

    longThisDeltaStartTS = System.currentTimeMillis();
    // Only the delta counter is reset here; the total counter and the total start time are left as
    // they are.
    intThisDeltaCount    = 0;
    return longThisDeltaStartTS;
  }


  public boolean valueExists(String strName) {

    return objThisValues.containsKey(strName);
  }


  protected void setInternal(Object objValue, String strDescription) {

    if ((objValue == null) || (strDescription == null)) {
			throw new IllegalArgumentException("Null-Parameter sind nicht zulässig.");
    }

    // A new description gets a column at the end; setting an existing one again replaces its value
    // but keeps its position.
    if (!valueExists(strDescription)) {
      objThisValueColumns.add(strDescription);
    }
    objThisValues.put(strDescription, objValue);
  }


  /**
   * Liefert das gelistete Objekt auf die übergebene Beschreibung. Sollte kein Objekt vorliegen,
   * dann wird <code>null</code> geliefert. Wird kein Name übergeben, wird eine
   * <code>IllegalArgumentException</code> ausgelöst.
   * 
   * @param strDescription
   *            Beschreibung des Suchobjekts
   * @return Gefundenes Objekt oder <code>null</code>
   */
  public Object get(String strDescription) {

    if (strDescription == null) {
			throw new IllegalArgumentException("Null-Parameter sind nicht zulässig.");
    }

    if (valueExists(strDescription)) {
      return objThisValues.get(strDescription);
    }

    return null;
  }


  /**
   * Liefert das gelistete Objekt auf die übergebene Beschreibung. Sollte kein Objekt vorliegen,
   * dann wird <code>null</code> geliefert. Wird der übergebene
   * Typ (<code>type</code>) nicht vom abgespeicherten Objekttyp unterstützt, wird ein
   * <code>ClassCastException</code> ausgelöst.
   * 
   * @param strDescription
   *            Beschreibung des Suchobjekts
   * @param type
   *            Erwartete Klasse des gesuchten Objekts
   * @return Gefundenes Objekt oder <code>null</code>
   */
  public Object get(String strDescription, Class type) {

    Object objValue = get(strDescription);
    if (objValue == null) {
      return null;
    }
    if (type == null) {
      return objValue;
    }
    Class activeClass = objValue.getClass();
    // isAssignableFrom also accepts subclasses of type, not only the exact class.
    if (type.isAssignableFrom(activeClass)) {
      return objValue;
    }
    throw new ClassCastException("Wert ist vom Typ \"" + activeClass.getName()
        + "\" und kann nicht als \"" + type.getName() + "\" geliefert werden!");
  }


  public void set(String strValue, String strDescription) {

    setInternal(strValue, strDescription);
  }


  public void set(int intValue, String strDescription) {

    setInternal(intValue, strDescription);
  }


  public int getAsInt(String strDescription) {

    // A stored value of another type already makes the call above throw a ClassCastException, so
    // the null check below only covers a value that is missing.
    Integer objValue = (Integer) get(strDescription, Integer.class);

    if (objValue == null) {
			throw new ClassCastException("Wert ist null. Kann nicht als \"int\" geliefert werden.");
    }

    return objValue.intValue();
  }


  public int inc(String strDescription) {

    return inc(1, strDescription);
  }


  public int dec(String strDescription) {

    return inc(-1, strDescription);
  }


  /**
   * Erhöht den Zahlenwert zur Beschreibung um intDelta (fehlender Wert gilt als 0)
   * und liefert den neuen Wert.
   */
  public int inc(int intDelta, String strDescription) {

    int     intValue;
    Object  objValue;

    // A missing value counts as 0, so the first inc() on a description creates it with the value
    // intDelta.
    objValue = get(strDescription);

    try {
      if (objValue == null) {
        intValue = 0;
      } else {
        // Only Integer values can be incremented; a value stored as long, String, Date or
        // BigDecimal lands in the catch below.
        intValue = ((Integer) objValue).intValue();
      }
    } catch (ClassCastException ccException) {
      throw new RuntimeException("Der Wert von \"" + strDescription + "\" ist keine Zahl!");
    }

    intValue += intDelta;
    set(intValue, strDescription);

    return intValue;
  }


  public void set(long longValue, String strDescription) {

    setInternal(longValue, strDescription);
  }


  public long getAsLong(String strDescription) {

    Long objValue = (Long) get(strDescription, Long.class);

    if (objValue == null) {
			throw new ClassCastException("Wert ist null. Kann nicht als \"long\" geliefert werden.");
    }

    return objValue.longValue();
  }


  public void set(java.util.Date objValue, String strDescription) {

    setInternal(objValue, strDescription);
  }


  public Date getAsDate(String strDescription) {

    return (Date) get(strDescription, Date.class);
  }


  public void set(java.math.BigDecimal objValue, String strDescription) {

    setInternal(objValue, strDescription);
  }


  public BigDecimal getAsBigDecimal(String strDescription) {

    return (java.math.BigDecimal) get(strDescription, BigDecimal.class);
  }



  /**
   * Schreibt den Inhalt als fertigen CSV-Satz auf einen Output-Stream.
   */
  public void println(PrintStream stream, boolean blnWithHeader) {

    if (stream == null) {
      throw new IllegalArgumentException("No stream!?");
    }

    if (blnWithHeader) {
      stream.println(createHeader());
    }

    stream.println(createLine());
  }


  private String createLine() {

    StringBuffer  buffer;
    long          longNow;
    Date          objNow;

    buffer  = new StringBuffer();
    longNow = System.currentTimeMillis();
    objNow  = new Date(longNow);

    buffer.append(HitHelpers.getDateFormatted(objNow, "dd.MM.yyyy"));
    buffer.append(STAT_DELIMITER);
    buffer.append(HitHelpers.getDateFormatted(objNow, "HH:mm:ss"));
    // The date and time are already in the buffer at this point, but nothing is written to the
    // stream until the ID check passes, so a missing ID leaves no partial line.
    if (strThisProgramId == null) {
      throw new IllegalArgumentException("Keine Programm-ID angegeben!");
    }
    buffer.append(STAT_DELIMITER).append(forCSV(strThisProgramId));

    buffer.append(STAT_DELIMITER);
    switch (intThisSystem) {
      case SYSTEM_TEST:       buffer.append("Test");   break;
      case SYSTEM_PRODUKTION: buffer.append("Prod");   break;
      case SYSTEM_WARTUNG:    buffer.append("Wart");   break;
      case SYSTEM_CLONE:    buffer.append("Clone");   break;
      default:                buffer.append("");       break;
    }

    buffer.append(STAT_DELIMITER).append((intThisProgMode == INVALID_INTEGER) ? "" : intThisProgMode + "");

    objNow = new Date(longThisTotalStartTS);
    buffer.append(STAT_DELIMITER).append(HitHelpers.getDateFormatted(objNow, "dd.MM.yyyy"));
    buffer.append(STAT_DELIMITER).append(HitHelpers.getDateFormatted(objNow, "HH:mm:ss"));

    buffer.append(STAT_DELIMITER).append(intThisCount);
    // A fixed end time is used when one was set; otherwise the duration runs up to the moment of
    // this line.
    longNow = (longThisEndTS == INVALID_LONG) ? longNow : longThisEndTS;
    longNow = longNow - longThisTotalStartTS;
    buffer.append(STAT_DELIMITER).append(longNow);
    buffer.append(STAT_DELIMITER).append(HitSimpleDTS.sstrFormatMilliDifferenz(longNow));
    // Items per hour: count * 3,600,000 / duration in ms, for example 500 items in 90,000 ms gives
    // 20,000. The cast to long keeps the product from overflowing int, and a duration of 0 is
    // written as "inf." instead of dividing by zero.
    buffer.append(STAT_DELIMITER).append((longNow == 0) ? INFINITE : (60 * 60 * 1000 * (long)intThisCount / longNow)  + "");

    buffer.append(STAT_DELIMITER).append(objThisValueColumns.size());

    // Each value is written before its description, in the same order as the VALUEn/DESCRn header
    // columns.
    for (String columns : (ArrayList<String>) objThisValueColumns) {
      buffer.append(STAT_DELIMITER);
      buffer.append(forCSV(objThisValues.get(columns)));
      buffer.append(STAT_DELIMITER);
      buffer.append(forCSV(columns));
    }

    return  buffer.toString();
  }


  private String createHeader() {

    StringBuffer buffer = new StringBuffer();

    buffer.append("LOG_DATE");    buffer.append(STAT_DELIMITER);
    buffer.append("LOG_TIME");    buffer.append(STAT_DELIMITER);
    buffer.append("PROGID");      buffer.append(STAT_DELIMITER);
    buffer.append("SYSTEM");      buffer.append(STAT_DELIMITER);
    buffer.append("MODE");        buffer.append(STAT_DELIMITER);
    buffer.append("START_DATE");  buffer.append(STAT_DELIMITER);
    buffer.append("START_TIME");  buffer.append(STAT_DELIMITER);
    buffer.append("COUNT");       buffer.append(STAT_DELIMITER);
    buffer.append("DURATION");    buffer.append(STAT_DELIMITER);
    buffer.append("DURATION_X");  buffer.append(STAT_DELIMITER);
    buffer.append("SPEED_HOUR");  buffer.append(STAT_DELIMITER);
    buffer.append("NUM_VALUES");

    // The header numbers its columns from 1 up to the current number of values, so it only fits
    // lines written while that number is the same.
    for (int cnt = 1; cnt <= objThisValueColumns.size(); cnt++) {
      buffer.append(STAT_DELIMITER);   buffer.append("VALUE" + cnt);
      buffer.append(STAT_DELIMITER);   buffer.append("DESCR" + cnt);
    }

    return buffer.toString();
  }


  private String forCSV(Object objValue) {

    return forCSV(String.valueOf(objValue));
  }


  /**
   * Macht aus dem angegebenen String eine CSV-freundliche Eintragung.
   */
  private String forCSV(String strEntry) {

    // Every ';' becomes ',' so a field can never split the CSV line.
    return HitHelpers.sstrTranslate(strEntry, STAT_DELIMITER, ",");
  }

}
