/*
 * Reads column headers of the form NAME[SPEC] and stores, per name, a ColDataDictInfo built from
 * the text between the brackets. Later lookups with either the bare or the bracketed header return
 * that info. Extraction has to run before the lookups, because until then the table holds no entry
 * for the name.
 */
package de.syverex.hitupros;

import java.util.Hashtable;

public class ColDataDict {


    /**
     * Keyed by the part of a header before '['; a later header with the same name replaces the
     * earlier entry.
     */
    private Hashtable objThisHashtable = null;


    public ColDataDict() {

        this.objThisHashtable = new Hashtable();

    }



    /**
     * Rewrites the caller's array in place, so with strip set the brackets are removed from the
     * original header array.
     */
    public void voidExtractFromHeader(String[] pobjHeaderNamesArray, boolean pblnStrip) {

        if (pobjHeaderNamesArray != null) {
            for (int i = 0; i < pobjHeaderNamesArray.length; i++) {
                pobjHeaderNamesArray[i] = this.strExtractFromHeader(pobjHeaderNamesArray[i], pblnStrip);
            }
        }

    }

    public String strExtractFromHeader(String pstrHeaderName, boolean pblnStrip) {

        if (pstrHeaderName != null) {

            int intStart = pstrHeaderName.indexOf('[');
            int intEnd = pstrHeaderName.indexOf(']');
            // Example: "BETRAG[N,10,2]" gives start 6 and end 13, key "BETRAG" and spec "N,10,2".
            // Without '[', or with the first ']' before '[', nothing is stored and the header is
            // returned as given.
            if (intStart >= 0 && intEnd >= intStart) {

                String strOriginalName = pstrHeaderName.substring(0, intStart);
                String strDataFormat = pstrHeaderName.substring(intStart + 1, intEnd);

                this.objThisHashtable.put(strOriginalName, new ColDataDictInfo(strDataFormat));

                if (pblnStrip == true) {
                    pstrHeaderName = strOriginalName;
                }

            }
        }

        return pstrHeaderName;

    }

    public ColDataDictInfo objGetColDataDictInfo(String pstrHeaderName) {

        ColDataDictInfo objReturn = null;
        if (pstrHeaderName != null) {

            // Cuts at '[' so both the bracketed and the stripped header find the same entry.
            int intStart = pstrHeaderName.indexOf('[');
            if (intStart >= 0) {
                pstrHeaderName = pstrHeaderName.substring(0, intStart);
            }

            objReturn = (ColDataDictInfo)this.objThisHashtable.get(pstrHeaderName);
        }

        return objReturn;

    }

    public String strGetFormat(String pstrHeaderName) {

        ColDataDictInfo objFormatInfo = this.objGetColDataDictInfo(pstrHeaderName);
        return (objFormatInfo == null) ? (String)null : objFormatInfo.strThisFormat;

    }

    public int intGetFormat(String pstrHeaderName) {

        ColDataDictInfo objFormatInfo = this.objGetColDataDictInfo(pstrHeaderName);
        
        // The format token is upper-cased before the HashFormatLookup call; -1 stands for no entry
        // or no match.
        Integer objHelp = (objFormatInfo == null) ? (Integer)null : HashFormatLookup.sobjGetHitFormat(objFormatInfo.strThisFormat.toUpperCase());
        return (objHelp == null) ? -1 : objHelp.intValue();

    }



}
