/*
 * Keeps an ordered, multi-valued table of string or file-name entries: each key maps to a list of
 * values whose type is fixed when the key is first created. Lookups lower-case the key in the
 * HashMap, so names differing only in case share one entry, while the parallel keys list keeps the
 * first spelling in first-add order for iteration, counting and printing. add appends a value, set
 * replaces all values with one, and set with a null value removes the key.
 */
package de.syverex.hitupros.http;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tabelle von mehreren Einträgen für einen Schlüsselnamen.
 *
 */
public final class HttpKeyValue
{
    /**
     * Ein String-Eintrag.
     */
    public static final int STRING = 0;
    /**
     * Ein Dateiname.
     */
    public static final int FILE   = 1;

    //------------------------------------------------------------------------------------------------------------------

    private final class Values
    {
        /**
         * The type is set once when the entry is created; list keeps the values in the order they
         * were added.
         */
        public int type;
        public ArrayList list;

        public Values (int type)
        {
            this.type = type;
            this.list = new ArrayList();
        }
    }
    //------------------------------------------------------------------------------------------------------------------

    private HashMap   data;
    /**
     * Holds each key once, in the spelling and order of its first add or set, while data maps the
     * lower-cased key to its Values; both must change together.
     */
    private ArrayList keys;

    //------------------------------------------------------------------------------------------------------------------

    public HttpKeyValue ()
    {
        super();

        this.data = new HashMap();
        this.keys = new ArrayList();
    }

    //------------------------------------------------------------------------------------------------------------------

    public HttpKeyValue addString (String key, String value)
    {
        return add (key, value, STRING);
    }


    private HttpKeyValue add (String key, String value, int type)
    {
        // A null key throws IllegalArgumentException; a null value is ignored and this is
        // returned, so call chains keep working.
        if (key == null)
            throw new IllegalArgumentException ("Null key!");
        if (value == null)
            return this;

        // A key seen before must receive values of its stored type; a STRING key given a FILE
        // value throws IllegalArgumentException.
        Values values = (Values) this.data.get (key.toLowerCase());
        if (values == null) {
            values = new Values (type);

            this.data.put (key.toLowerCase(), values);
            // Only a newly created entry records its key, so a later add under different casing
            // appends to the same list without a second key.
            this.keys.add (key);
        }
        else if (values.type != type)
            throw new IllegalArgumentException ("The type of the value does not match!");

        values.list.add (value);

        return this;
    }

    //------------------------------------------------------------------------------------------------------------------

    public HttpKeyValue setString (String key, String value)
    {
        return set (key, value, STRING);
    }

    public HttpKeyValue setFile (String key, String filename)
    {
        return set (key, filename, FILE);
    }


    private HttpKeyValue set (String key, String value, int type)
    {
        if (key == null)
            throw new IllegalArgumentException ("Null key!");
        // A null value removes the key instead of storing it.
        if (value == null)
            return remove (key);

        Values values = (Values) this.data.get (key.toLowerCase());
        if (values == null) {
            values = new Values (type);

            this.data.put (key.toLowerCase(), values);
            this.keys.add (key);
        }

        // Afterwards the key holds exactly one value; an existing key keeps the type it was
        // created with.
        values.list.clear();
        values.list.add (value);

        return this;
    }

    //------------------------------------------------------------------------------------------------------------------

    public HttpKeyValue remove (String key)
    {
        if (key == null)
            throw new IllegalArgumentException ("Null key!");

        // ArrayList.remove compares with equals, so the key must have the spelling stored in keys;
        // the map entry is then removed through its lower-cased form.
        if (this.keys.remove (key))
            this.data.remove (key.toLowerCase());

        return this;
    }

    //------------------------------------------------------------------------------------------------------------------

    public String get (String key)
    {
        return get (key, 0);
    }

    public String get (String key, int index)
    {
        if (key == null)
            throw new IllegalArgumentException ("Null key!");

        // A missing key yields null; an index at or beyond the value count throws
        // ArrayIndexOutOfBoundsException.
        Values values = (Values)this.data.get (key.toLowerCase());
        if (values == null)
            return (null);
        if (index >= values.list.size())
            throw new ArrayIndexOutOfBoundsException ();

        return (String)values.list.get (index);
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean isFile (String key)
    {
        if (key == null)
            throw new IllegalArgumentException ("Null key!");

        Values values = (Values)this.data.get (key.toLowerCase());
        if (values == null)
            return false;

        return (values.type == FILE);
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean containsFile ()
    {
        // True as soon as one entry has type FILE; an empty table gives false.
        for (Values values : (Collection<Values>) this.data.values())
            if (values.type == FILE)
                return true;

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------

    public int size (boolean counted)
    {
        // true gives the number of keys, false the total number of values: key a with two values
        // and key b with one give 2 and 3.
        if (counted)
            return this.keys.size();

        int count = 0;
        for (String key : (ArrayList<String>) this.keys) {
            Values values = (Values)this.data.get (key.toLowerCase());

            count += values.list.size();
        }

        return count;
    }

    //------------------------------------------------------------------------------------------------------------------

    public Iterator keyIterator ()
    {
        // Yields keys in first-add order and their stored spelling.
        return this.keys.iterator();
    }

    //------------------------------------------------------------------------------------------------------------------

    public Iterator valuesIterator (String key)
    {
        if (key == null)
            throw new IllegalArgumentException ("Null key!");
        // Checks against the stored spelling exactly, so an unknown or differently cased key
        // throws IllegalArgumentException.
        if (!this.keys.contains (key))
            throw new IllegalArgumentException ("Unknown key!");

        return ((Values) this.data.get (key.toLowerCase())).list.iterator();
    }

    //------------------------------------------------------------------------------------------------------------------

    public String toString ()
    {
        // Output is the class name, "[1 entry:", one tab-indented line per key such as "q => 2
        // values:" followed by a tab and "x, <empty>", then "]"; null values print as <null> and
        // empty ones as <empty>.
        StringBuffer buf = new StringBuffer();

        buf.append (this.getClass().getName())
           .append ("[").append (this.data.size())
                        .append ((this.data.size() == 1) ? " entry" : " entries")
                        .append ((this.data.size() == 0) ? "" : ":\n");

        for (String key : (ArrayList<String>) this.keys) {
            buf.append ("\t").append (key)
               .append (" => ");

            Values values = (Values) this.data.get (key.toLowerCase());
            buf.append (values.list.size())
               .append ((values.list.size() == 1) ? " value" : " values")
               .append ((values.list.size() == 0) ? "" : ":\t");

            boolean first = true;
            for (Iterator i = values.list.iterator(); i.hasNext(); ) {
                if (!first)
                    buf.append (", ");
                first = false;

                String val = (String) i.next();
                if (val == null)
                    val = "<null>";
                if (val.length() == 0)
                    val = "<empty>";
                buf.append (val);
            }

            buf.append ("\n");
        }
        buf.append ("]\n");

        return buf.toString();
    }
}
