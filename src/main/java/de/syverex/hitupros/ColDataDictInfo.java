/*
 * Splits a column spec with CsvTokenizer at commas into format, intThisLaenge, intThisNK, min, max
 * and codeset, in that order.
 */
package de.syverex.hitupros;

public class ColDataDictInfo {


    String strThisFormat = null;

    int intThisLaenge = 0;

    int intThisNK = 0;

    String strThisMin = null;

    String strThisMax = null;

    String strThisCodeset = null;


    public ColDataDictInfo(String pstrFormat) {

        CsvTokenizer csv = new CsvTokenizer(pstrFormat, ',');
        this.strThisFormat = csv.strNextToken();
        // If HitHelpers.sintInteger throws on a token, the field is set to 0 instead of aborting
        // construction, so specs can leave out the numeric parts.
        try {
            this.intThisLaenge = HitHelpers.sintInteger(csv.strNextToken());
        } catch (Exception exc) {
            this.intThisLaenge = 0;
        }

        try {
            this.intThisNK = HitHelpers.sintInteger(csv.strNextToken());
        } catch (Exception exc) {
            this.intThisNK = 0;
        }

        this.strThisMin = csv.strNextToken();
        this.strThisMax = csv.strNextToken();
        this.strThisCodeset = csv.strNextToken();

    }



}
