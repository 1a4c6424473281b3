/*
 * Parses a variable spec of the form name[arguments]:format into its name, its argument list and
 * an optional format, and keeps the spec without the format as the key. The constructor does all
 * the parsing, the getters only return the stored parts, and equals and hashCode both use that
 * key.
 */
package de.syverex.javatest.hitscript;

import java.util.ArrayList;

public class VarAccess {

    /**
     * Spec without the format suffix; used as the key, for equality and as the base of toString.
     */
    private String strThisVar;
    /**
     * Text after the last ':', or null when there is no colon or nothing follows it.
     */
    private String strThisFormat;
    private String[] astrThisParameters;
    private String strThisName;


    /**
     * Example: "arr[1,2]:x" gives format "x", key "arr[1,2]", arguments ["1", "2"] and name "arr";
     * "a[b][c]" gives arguments ["b", "c"].
     */
    public VarAccess(String strThisVariable) {
        if (strThisVariable == null) {
            throw new IllegalArgumentException("Null variable spec?!");
        }

        strThisVar = strThisVariable;

        final int iPos = strThisVariable.lastIndexOf(':');

        if (iPos >= 0) {
            strThisFormat = strThisVariable.substring(iPos + 1);

            // A trailing colon is still stripped but leaves no format.
            if (strThisFormat.length() == 0) {
                strThisFormat = null;
            }

            strThisVariable = strThisVariable.substring(0, iPos);
            strThisVar      = strThisVariable;
        }

        ArrayList list = new ArrayList();

        // collect trailing "[...]" parts from the end towards the name
        while (strThisVariable.endsWith("]")) {
            int i = strThisVariable.lastIndexOf('[');

            if (i < 0) {
                break;
            }

            String str = strThisVariable.substring(i + 1, strThisVariable.length() - 1);

            strThisVariable = strThisVariable.substring(0, i);

            list.add(0, str);
        }

        astrThisParameters = (String[])list.toArray(new String[0]);

        // Only a single bracket pair is split at commas; with several pairs, each one keeps its
        // commas.
        if (this.astrThisParameters.length == 1) {
            this.astrThisParameters = Util.getSplitted(astrThisParameters[0], ",");
        }

        strThisName = strThisVariable;
    }


    public String getName() {
        return strThisName;
    }

    public String[] getArguments() {
        return astrThisParameters;
    }

    public String getKeyName() {
        return strThisVar;
    }


    public String getFullString() {
        return toString(true, true);
    }

    public boolean isFormat(final String strFP) {
        if (strFP == null) {
            return false;
        }

        return strFP.equals(strThisFormat);
    }

    @Override
    public String toString() {
        return toString(false, false);
    }

    /**
     * Rebuilds the text from the key, optionally adding ":format" and surrounding dollar signs,
     * e.g. "$arr[1,2]:x$".
     */
    public String toString(final boolean blWithFormat, final boolean blWithDollars) {
        String str = strThisVar;


        if (blWithFormat) {
            if (strThisFormat != null) {
                str += ":" + strThisFormat;
            }
        }

        if (blWithDollars) {
            str = '$' + str + '$';
        }

        return str;
    }

    /**
     * Equality uses only the spec without its format, so "a:x" equals "a:y". hashCode uses the
     * same spec to match.
     */
    @Override
    public boolean equals(final Object objThat) {
        if (objThat == null) {
            return false;
        }

        if (objThat instanceof VarAccess) {
            VarAccess vaThat = ((VarAccess)objThat);

            return vaThat.strThisVar.equals(strThisVar);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return strThisVar.hashCode();
    }
}
