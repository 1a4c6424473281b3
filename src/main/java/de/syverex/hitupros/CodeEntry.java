/*
 * Holds one code-table entry: a number both as int and as text, a code and its text.
 */
package de.syverex.hitupros;

public class CodeEntry {

    public int intThisCodeNr;

    public String strThisCodeNr;

    public String strThisCode;

    public String strThisCodeText;

    public CodeEntry(int pintThisCodeNr, String pstrThisCodeNr, String pstrThisCode, String pstrThisCodeText) {

        this.intThisCodeNr = pintThisCodeNr;
        this.strThisCodeNr = pstrThisCodeNr;
        this.strThisCode = pstrThisCode;
        this.strThisCodeText = pstrThisCodeText;

    }

    /**
     * Expects at least three elements: number text, code, text. A null number throws
     * NullPointerException, non-numeric text NumberFormatException, and a shorter array
     * ArrayIndexOutOfBoundsException.
     */
    public CodeEntry(String[] pastrCodeSetEntry) {

        if (pastrCodeSetEntry[0] == null) {
            throw new NullPointerException();
        }

        this.intThisCodeNr = Integer.parseInt(pastrCodeSetEntry[0]);
        this.strThisCodeNr = pastrCodeSetEntry[0];
        this.strThisCode = pastrCodeSetEntry[1];
        this.strThisCodeText = pastrCodeSetEntry[2];

    }

    /**
     * The number and the code joined by '/', e.g. 12/AB.
     */
    public String toString() {

        StringBuffer objThis = new StringBuffer();
        objThis.append(this.intThisCodeNr).append('/').append(this.strThisCode);
        return objThis.toString();

    }

}
