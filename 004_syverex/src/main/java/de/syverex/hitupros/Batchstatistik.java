/*
 * Collects run statistics for a batch program and writes them as one semicolon-separated line per
 * call to println. A total counter, a separate delta counter and start timestamps live in public
 * fields. Named extra values are kept in a map, and their column names are kept in a list in
 * first-insertion order. println can write a header sized to the current number of value columns,
 * then a line that derives duration and hourly throughput from the total start time and either the
 * end timestamp or the current time. setProgramm must be called before println, because the line
 * needs a program id.
 */
package de.syverex.hitupros;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Batchstatistik {


    /**
     * Codes for intThisSystem; createLine prints Test, Prod or Wart for 1 to 3, and an empty field
     * for this value or any other number.
     */
    public static final int SYSTEM_UNBEKANNT = 0;

    public static final int SYSTEM_TEST = 1;

    public static final int SYSTEM_PRODUKTION = 2;

    public static final int SYSTEM_WARTUNG = 3;

    /**
     * Field separator for both the header and the data line; every value and name passes through
     * forCSV with it before being joined.
     */
    private static final String STAT_DELIMITER = ";";

    /**
     * Marker for an unset intThisProgMode; createLine prints an empty MODE field while the field
     * holds this value.
     */
    private static final int INVALID_INTEGER = Integer.MIN_VALUE;

    /**
     * Marker for unset timestamps; while longThisEndTS holds it, the printed duration runs up to
     * the moment the line is built.
     */
    private static final long INVALID_LONG = Long.MIN_VALUE;

    private static final String INFINITE = "inf.";


    public int intThisSystem = SYSTEM_UNBEKANNT;

    public String strThisProgramId = null;

    public int intThisProgMode = INVALID_INTEGER;

    public long longThisTotalStartTS = INVALID_LONG;

    public long longThisDeltaStartTS = INVALID_LONG;

    /**
     * Only read by createLine, so setting it fixes the end of the reported duration instead of
     * using the current time.
     */
    public long longThisEndTS = INVALID_LONG;

    public int intThisCount = 0;

    /**
     * Counter tied to longThisDeltaStartTS; setNowDelta clears it, and it is not part of the
     * printed line.
     */
    public int intThisDeltaCount = 0;

    /**
     * Column names in the order they were first set; this list fixes both the order of value pairs
     * in a line and the number of VALUE/DESCR pairs in the header.
     */
    private ArrayList objThisValueColumns;

    /**
     * Column name to value; holds Integer, Long, String, Date or BigDecimal, depending on which
     * set overload stored it.
     */
    private HashMap objThisValues;


    public Batchstatistik() {

        // The total and delta windows start at the same instant when the object is created.
        this.longThisTotalStartTS = System.currentTimeMillis();
        this.longThisDeltaStartTS = this.longThisTotalStartTS;
        this.intThisCount = 0;
        this.intThisDeltaCount = 0;

        this.objThisValueColumns = new ArrayList();
        this.objThisValues = new HashMap();

    }


    public void setProgramm(String psProgid, int pisType) {

        this.strThisProgramId = psProgid;
        this.intThisSystem = pisType;

    }

    @Deprecated
    public void setProgramm(String psProgid, String psType) {
        // Always throws, whatever the arguments; the int overload is the one that stores anything.
        throw new RuntimeException("Invalid call. Its deprecated.");
    }

    public int incCount() {

        return this.incCount(1);

    }

    public int incCount(int pisCount) {

        // A negative amount lowers the counter; the new value is returned.
        this.intThisCount = this.intThisCount + pisCount;
        return this.intThisCount;

    }

    public int incCountDelta() {

        return this.incCountDelta(1);

    }

    public int incCountDelta(int pisCount) {

        this.intThisDeltaCount = this.intThisDeltaCount + pisCount;
        return this.intThisDeltaCount;

    }

    public int getCount() {
        return this.intThisCount;
    }

    /**
     * Only the total counter is cleared; the delta counter and both start times stay as they are.
     */
    public int resetCount() {
        return this.setCount(0);
    }

    protected int setCount(int pisCount) {
        this.intThisCount = pisCount;
        return this.intThisCount;
    }

    public long setNowTotal() {
        this.longThisTotalStartTS = System.currentTimeMillis();
        return this.longThisTotalStartTS;
    }

    public long setNowDelta() {
        // Stamps the time and clears the delta counter together, so both always refer to the same
        // interval.
        this.longThisDeltaStartTS = System.currentTimeMillis();
        this.intThisDeltaCount = 0;
        return this.longThisDeltaStartTS;
    }

    public boolean valueExists(String objValueColumn) {

        if (this.objThisValues.containsKey(objValueColumn) == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Single entry point for every set overload. A name is appended to the column list only on its
     * first store, so overwriting a value keeps its position; a null value or name is rejected
     * before anything changes.
     */
    protected void setInternal(Object value, String objValueColumnName) {

        boolean blnExists = this.valueExists(objValueColumnName);
        if (value == null || objValueColumnName == null) {
            throw new IllegalArgumentException("Null-Parameter sind nicht zul\u00e4ssig.");
        } else {
            if (blnExists == false) {
                this.objThisValueColumns.add(objValueColumnName);
            }
            this.objThisValues.put(objValueColumnName, value);
        }

    }

    public Object get(String objName) {

        // A null return therefore only ever means the name was never set, since setInternal
        // refuses null values.
        if (objName == null) {
            throw new IllegalArgumentException("Null-Parameter sind nicht zul\u00e4ssig.");
        } else {
            if (this.valueExists(objName) == false) {
                return null;
            } else {
                return this.objThisValues.get(objName);
            }
        }

    }

    /**
     * With a null type the value comes back unchecked; otherwise its class must be the type or a
     * subtype, e.g. a value stored through set(int) is an Integer, so Long.class throws
     * ClassCastException while Number.class passes.
     */
    public Object get(String objName, Class tpType) {

        Object objValue = this.get(objName);
        if (objValue == null) {
            return null;
        } else {

            if (tpType == null) {
                return objValue;
            } else {

                Class tpIst = objValue.getClass();
                if (tpType.isAssignableFrom(tpIst) == true) {
                    return objValue;
                } else {
                    throw new ClassCastException("Wert ist vom Typ \"" + tpIst.getName() + "\" und kann nicht als \"" + tpType.getName() + "\" geliefert werden!");
                }
            }
        }

    }

    public void set(String value, String objValueColumnName) {
        this.setInternal(value, objValueColumnName);
    }

    public void set(int value, String objValueColumnName) {
        // The int is boxed to Integer, which is the type getAsInt and inc expect.
        this.setInternal(value, objValueColumnName);
    }

    /**
     * Unlike getAsDate and getAsBigDecimal, a missing value is not returned as null but raises
     * ClassCastException.
     */
    public int getAsInt(String objValueColumnName) {

        Integer objValue = (Integer)this.get(objValueColumnName, Integer.class);
        if (objValue == null) {
            throw new ClassCastException("Wert ist null. Kann nicht als \"int\" geliefert werden.");
        } else {
            return objValue.intValue();
        }

    }

    public int inc(String objValueColumnName) {

        return this.inc(1, objValueColumnName);

    }

    public int dec(String objValueColumnName) {

        return this.inc(-1, objValueColumnName);

    }

    /**
     * Reads, adds and writes back through set(int), so the column keeps an Integer. An absent
     * column counts as 0: inc(5, "x") on a fresh object stores and returns 5. Any other stored
     * type, even Long, fails the cast and is reported as RuntimeException.
     */
    public int inc(int pisCount, String objValueColumnName) {

        Object objValueExact = this.get(objValueColumnName);
        try {

            Integer objValue = null;
            if (objValueExact == null) {
                objValue = new Integer(0);
            } else {
                objValue = (Integer)objValueExact;
            }

            int intNow = objValue.intValue() + pisCount;
            this.set(intNow, objValueColumnName);
            return intNow;

        }

        catch (ClassCastException exc) {
            throw new RuntimeException("Der Wert von \"" + objValueColumnName + "\" ist keine Zahl!");
        }

    }

    public void set(long value, String objValueColumnName) {

        // Stored as Long, so getAsInt and inc reject this column afterwards; getAsLong is the
        // numeric reader for it.
        Long objValue = new Long(value);
        this.setInternal(objValue, objValueColumnName);

    }

    public long getAsLong(String objValueColumnName) {

        Long objValue = (Long)this.get(objValueColumnName, Long.class);
        if (objValue == null) {
            throw new ClassCastException("Wert ist null. Kann nicht als \"long\" geliefert werden.");
        } else {
            return objValue.longValue();
        }

    }

    public void set(Date value, String objValueColumnName) {
        this.setInternal(value, objValueColumnName);
    }

    public Date getAsDate(String objValueColumnName) {

        return (Date)this.get(objValueColumnName, Date.class);

    }

    public void set(BigDecimal pobjValue, String objValueColumnName) {
        this.setInternal(pobjValue, objValueColumnName);
    }

    public BigDecimal getAsBigDecimal(String objValueColumnName) {

        return (BigDecimal)this.get(objValueColumnName, BigDecimal.class);

    }

    /**
     * The header lists as many VALUE/DESCR pairs as columns exist at this moment, so lines printed
     * after more values were set can have more fields than an earlier header. Because the header
     * is written before the line is built, a missing program id still lets the header reach the
     * stream.
     */
    public void println(PrintStream obj, boolean blnLine1) {

        if (obj == null) {
            throw new IllegalArgumentException("No stream!?");
        }

        if (blnLine1 == true) {
            String strHeader = this.createHeader();
            obj.println(strHeader);
        }
        obj.println(this.createLine());

    }

    /**
     * Builds the fields in header order: log date and time, program id, system, mode, start date
     * and time, count, duration in ms, formatted duration, hourly rate, number of values, then a
     * value and name pair per column.
     */
    private String createLine() {

        StringBuffer obj = new StringBuffer();
        // One clock reading serves both the log date and time and, when no end time is set, the
        // end of the duration, so the two agree.
        long longNow = System.currentTimeMillis();
        Date objWhenDate = new Date(longNow);
        obj.append(HitHelpers.getDateFormatted(objWhenDate, "dd.MM.yyyy"));
        obj.append(STAT_DELIMITER);

        obj.append(HitHelpers.getDateFormatted(objWhenDate, "HH:mm:ss"));

        if (this.strThisProgramId == null) {
            throw new IllegalArgumentException("Keine Programm-ID angegeben!");
        }
        obj.append(STAT_DELIMITER);
        obj.append(this.forCSV(this.strThisProgramId));
        obj.append(STAT_DELIMITER);
        switch (this.intThisSystem) {
            case SYSTEM_TEST:
                obj.append("Test");
                break;
            case SYSTEM_PRODUKTION:
                obj.append("Prod");
                break;
            case SYSTEM_WARTUNG:
                obj.append("Wart");
                break;
            default:
                obj.append("");
                break;
        }
        obj.append(STAT_DELIMITER);
        obj.append((this.intThisProgMode == INVALID_INTEGER) ? "" : "" + this.intThisProgMode);

        Date objStartDate = new Date(this.longThisTotalStartTS);
        obj.append(STAT_DELIMITER);
        obj.append(HitHelpers.getDateFormatted(objStartDate, "dd.MM.yyyy"));
        obj.append(STAT_DELIMITER);
        obj.append(HitHelpers.getDateFormatted(objStartDate, "HH:mm:ss"));

        obj.append(STAT_DELIMITER);
        obj.append(this.intThisCount);

        long longEnd = (this.longThisEndTS == INVALID_LONG) ? longNow : this.longThisEndTS;
        long longAblauf = longEnd - this.longThisTotalStartTS;
        obj.append(STAT_DELIMITER);
        obj.append(longAblauf);

        obj.append(STAT_DELIMITER);
        obj.append(HitSimpleDTS.sstrFormatMilliDifferenz(longAblauf));

        // Durchsatz pro Stunde (3600000 ms)
        obj.append(STAT_DELIMITER);
        // Integer arithmetic on a long product: 500 items in 90000 ms give 3600000*500/90000 =
        // 20000; zero elapsed time prints the inf. marker instead of dividing.
        obj.append((longAblauf == 0) ? INFINITE : "" + ((3600000L * this.intThisCount) / longAblauf));

        obj.append(STAT_DELIMITER);
        obj.append(this.objThisValueColumns.size());
        // Each column adds its value and then its name, each passed through forCSV; a count of 2
        // means four more fields follow.
        for (String objName : (ArrayList<String>)this.objThisValueColumns) {
            obj.append(STAT_DELIMITER);
            obj.append(this.forCSV(this.objThisValues.get(objName)));
            obj.append(STAT_DELIMITER);
            obj.append(this.forCSV(objName));
        }



        return obj.toString();

    }

    private String createHeader() {

        StringBuffer obj = new StringBuffer();
        obj.append("LOG_DATE");
        obj.append(STAT_DELIMITER);
        obj.append("LOG_TIME");
        obj.append(STAT_DELIMITER);
        obj.append("PROGID");
        obj.append(STAT_DELIMITER);
        obj.append("SYSTEM");
        obj.append(STAT_DELIMITER);
        obj.append("MODE");
        obj.append(STAT_DELIMITER);
        obj.append("START_DATE");
        obj.append(STAT_DELIMITER);
        obj.append("START_TIME");
        obj.append(STAT_DELIMITER);
        obj.append("COUNT");
        obj.append(STAT_DELIMITER);
        obj.append("DURATION");
        obj.append(STAT_DELIMITER);
        obj.append("DURATION_X");
        obj.append(STAT_DELIMITER);
        obj.append("SPEED_HOUR");
        obj.append(STAT_DELIMITER);
        obj.append("NUM_VALUES");
        for (int intValue = 1; intValue <= this.objThisValueColumns.size(); intValue++) {
            obj.append(STAT_DELIMITER);
            obj.append("VALUE" + intValue);
            obj.append(STAT_DELIMITER);
            obj.append("DESCR" + intValue);
        }

        return obj.toString();

    }

    private String forCSV(Object objValue) {

        // String concatenation turns any object into text, and a null value becomes the text null.
        return this.forCSV("" + objValue);

    }

    private String forCSV(String psValue) {

        // Text is passed to HitHelpers.sstrTranslate together with the delimiter and a comma
        // before it is written into a line.
        return HitHelpers.sstrTranslate(psValue, STAT_DELIMITER, ",");

    }

}
