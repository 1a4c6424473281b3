package de.syverex.hitupros;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Liefert eine Hashtable mit String-Keys und Integer-Values, bei der ein
 * lese-wirksamer Zugriff ohne heftiges Cast-Gehoppel und Cast-Exceptions  bzw.
 * heftiges Getestel und Set()-Gehandel  in der Code-Optik
 *
 * <blockquote><pre>
 * IntHashtable obj = new IntHashtable();
 * ...
 * if  (!obj.containsKey(strVll))
 *     obj.set(strVll, 1);
 * else
 *     obj.set(strVll, obj.get(strVll, 0) + 1);
 * </pre></blockquote>
 * ...zu reduzieren, möglich wird sogar
 *
 * <blockquote><pre>
 * obj.inc(strVll);
 * </pre></blockquote>
 *
 * Wie inc() erlaubt dann dec() das Dekrementieren. Unterstützt werden eigene
 * Increment-/Decrement-Werte.
 *
 * Insbesondere liefert set() das Objekt selbst zurück, so daß schlanker
 * Code wie
 *
 * <blockquote><pre>
 * obj.set(strA, 1).set(strB, 2)</pre></blockquote>
 *
 * erzeugt werden kann.
 */
public class IntHashtable {

    /**
     * Keys are always trimmed, non-empty Strings; values are Integer.
     */
    private HashMap objThisHash;

    public IntHashtable() {
        objThisHash = new HashMap();
    }

    /**
     * Liefert den getrimmten Key; <var>null</var> oder leer ist nicht erlaubt.
     */
    private String normalizeKey(String s) {
        // " a " and "a" map to the same entry; null and blank keys are refused with
        // IllegalArgumentException.
        String strRet;

        if  (s == null)
            throw new IllegalArgumentException("Null key");

        strRet = s.trim();

        if  (strRet.length() == 0)
            throw new IllegalArgumentException("Empty key");

        return strRet;
    }

    public int get(String key, int intDflt) {
        int intRet;

        key = normalizeKey(key);

        // Missing keys give intDflt; a stored 0 is returned as 0.
        if  (objThisHash.containsKey(key))
            intRet = ((Integer)objThisHash.get(key)).intValue();
        else
            intRet = intDflt;

        return intRet;
    }

    /**
     * @return das Objekt selbst
     */
    public IntHashtable set(String key, int intValue) {
        key = normalizeKey(key);

        // Autoboxes to Integer, which get and Entry cast back.
        objThisHash.put(key, intValue);
        return this;
    }

    /**
     * Fehlende Keys zählen als 0.
     *
     * @return der neue Wert
     */
    public int inc(String key, int intIncrement) {
        // A missing key counts as 0, so inc on a new key stores intIncrement. The sum wraps on int
        // overflow.
        int intValue = get(key, 0) + intIncrement;
        set(key, intValue);
        return intValue;
    }

    public int inc(String key) {
        return inc(key, 1);
    }

    public int dec(String key, int intDecrement) {
        // Negating Integer.MIN_VALUE gives itself, so that decrement adds instead of subtracting.
        return inc(key, -intDecrement);
    }

    public int dec(String key) {
        return inc(key, -1);
    }

    public int size() {
        return objThisHash.size();
    }

    /**
     * Leert die Tabelle.
     */
    public void clear() {
        objThisHash.clear();
    }

    public boolean containsKey(String strArr) {
        strArr = normalizeKey(strArr);
        return  objThisHash.containsKey(strArr);
    }

    /**
     * hashCode is overridden without equals, so two tables with the same content are still
     * unequal.
     */
    @Override
    public int hashCode() {
        return objThisHash.hashCode();
    }

    public boolean isEmpty() {
        return objThisHash.isEmpty();
    }

    /**
     * @return ob der Key vorhanden war
     */
    public boolean remove(String strArr) {
        boolean boolRet;

        strArr = normalizeKey(strArr);

        // Checked before remove because the map holds no null values, so the key's presence alone
        // tells whether it was there.
        boolRet = objThisHash.containsKey(strArr);
        objThisHash.remove(strArr);
        return  boolRet;
    }

    /**
     * @return Inhalt der Hashtable als String
     */
    @Override
    public String toString() {
        return objThisHash.toString();
    }


    /**
     * Liefert einen aufsteigend nach Werten sortierten (statt in beliebiger
     * hash-bedingter Reihenfolge) laufenden Iterator über {@link Entry}-Objekte.
     */
    public Iterator getIteratorAscendingValues() {
        // Each call builds a new sorted snapshot; later changes to the table do not show in it.
        return getIteratorSortedEntries(objThisAscendingComparator);
    }

    /**
     * Liefert absteigend sortiert.
     */
    public Iterator getIteratorDescendingValues() {
        return getIteratorSortedEntries(objThisDescendingComparator);
    }

    /**
     * Liefert gemäß dem Comparator sortiert.
     */
    private Iterator getIteratorSortedEntries(Comparator  pobjComp) {
        ArrayList lstEntries = hashToEntries();
        // The sort is stable, so entries with equal values keep the map's own order, which has no
        // fixed rule.
        Collections.sort(lstEntries, pobjComp);
        return lstEntries.iterator();
    }

    public  class Entry {
        private String strThisKey;
        private int    intThisValue;

        public Entry(Map.Entry pobjEntry) {
            strThisKey    = (String) pobjEntry.getKey();
            intThisValue  = ((Integer) pobjEntry.getValue()).intValue();
        }

        public String getKey() {
            return strThisKey;
        }

        public int getValue() {
            return intThisValue;
        }
    }

    /**
     * Liefert die Hashtable als unsortierte ArrayList.
     */
    private ArrayList hashToEntries() {
        ArrayList arrRet = new ArrayList();

        Iterator iIt = objThisHash.entrySet().iterator();

        while  (iIt.hasNext())
            arrRet.add(new Entry((Map.Entry) iIt.next()));

        return arrRet;
    }

    private final ValueComparator objThisAscendingComparator  = new ValueComparator(true),
                                  objThisDescendingComparator = new ValueComparator(false);

    /**
     * Ein Sortierer, der die Werte der Einträge vergleicht.
     */
    private class ValueComparator implements Comparator {

        private boolean boolThisAscending;

        public ValueComparator(boolean pboolAscending) {
            boolThisAscending = pboolAscending;
        }

        /**
         * Vergleicht die Werte, die
         * <var>Entry</var>-Objekte sein müssen.
         */
        @Override
        public int compare(Object o1, Object o2) {
            int intA = ((Entry) o1).getValue(),
            intB = ((Entry) o2).getValue();
            // The subtraction can overflow for values far apart, e.g. Integer.MAX_VALUE against
            // -1, and then gives the wrong order.
            return  boolThisAscending ? intA - intB : intB - intA;
        }
    }
}
