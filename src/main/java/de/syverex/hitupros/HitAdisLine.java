/*
 * Holds one ADIS line as an ordered Vector of HitAdisDDI items that share one DDE number, and
 * converts it between ADIS text and HIT request strings. A definition line is parsed first by
 * boolGetAdisDef, which sets the DDE and builds the items. Value lines and HIT value arrays are
 * then written into those same items by position, so the item order and field widths from the
 * definition govern every later parse. The build methods walk the same vector to produce ADIS
 * header or value lines, or semicolon-separated HIT object and data lists; the three HIT list
 * builders skip DDI 820055. Lines can also be compared and merged by DDI.
 */
package de.syverex.hitupros;

import java.util.Enumeration;
import java.util.Vector;

/*
 * HitAdisLine - Klasse für HIT-ADIS-Zeile
 */

public class HitAdisLine implements Cloneable {

    public static final char scharADIS_HEADER = 'H';
    public static final char scharADIS_NORMAL = 'N';
    public static final char scharADIS_SYNC = 'S';
    public static final char scharADIS_FAULTY = 'F';
    public static final char scharADIS_DELETION = 'D';

    public static final int sintLINE_DATA = 1;
    public static final int sintLINE_SEARCH = 2;
    public static final int sintLINE_RETRIEVE = 3;
    
    /**
     * Item order matters: boolGetAdisVal and boolGetHitVal hand out their input by position in
     * this order.
     */
    private Vector objThisVecAdis = null;
    /**
     * Stays 0 until a definition is parsed or voidAddDDI adds an item.
     */
    private int intThisDDE = 0;
    private int intThisType = sintLINE_DATA;

    public HitAdisLine() {

        objThisVecAdis = new Vector();
    }

    /**
     * Vector.clone is shallow, so the copy shares the HitAdisDDI items with this line. The DDE and
     * type are not copied and keep their constructor defaults.
     */
    public Object clone () {
        HitAdisLine objReturn = new HitAdisLine();
        objReturn.objThisVecAdis = (Vector) objThisVecAdis.clone();
        return objReturn;
    }

    /**
     * Adds the item only if the line is empty or its DDE matches, then takes over the item's DDE.
     * On false the line is left unchanged.
     */
    public boolean voidAddDDI(HitAdisDDI objAdd) {

        if (boolCheckDDIinDDE(objAdd)) {
            objThisVecAdis.addElement(objAdd);
            intThisDDE = objAdd.intGetDDE();
            return true;
        }
        else
            return false;
    }

    /**
     * Bypasses the DDE check and leaves intThisDDE as it is; voidFillLineInto relies on this to
     * merge items taken from other lines.
     */
    public void voidAlwaysAddDDI(HitAdisDDI objAdd) {
        objThisVecAdis.addElement(objAdd);
    }

    public int intSize() {
        return objThisVecAdis.size();
    }

    public int intGetDDE() {
        return intThisDDE;
    }

    public String strGetDDE() {
        return HitAdis.strZeroFilled(intThisDDE, 6);
    }

    /**
     * An empty line accepts any DDE, so the first added item fixes the DDE for all later ones.
     */
    protected boolean boolCheckDDIinDDE(HitAdisDDI objAdd) {

        if (objThisVecAdis.size() == 0)
            return true;
        else
            if (objAdd.intGetDDE() == intThisDDE)
                return true;
            else
                return false;
    }

    /**
     * Layout after trimming: a first character of 'R' marks a retrieve line, characters 2 to 7 are
     * the DDE, and the rest is a run of 11-character blocks. Each block holds an 8-digit number, a
     * 2-digit number and a 1-digit number. A 22-character rest gives two items; a 23-character
     * rest returns false. On a parse error intThisDDE may already have changed and the item list
     * may be partly rebuilt.
     */
    public boolean boolGetAdisDef(String strLine)
            throws HitException {

        try {
            strLine = strLine.trim();
            intThisDDE = Integer.parseInt(strLine.substring(2, 8));

            // dies ist linie ist eine Abfrage, wenn das erste Zeichen "R" ist
            boolean boolThisRetrieve = strLine.substring(0, 1).equalsIgnoreCase("R");

            strLine = strLine.substring(8);

            // This check runs before removeAllElements, so a rest of the wrong length keeps the
            // previous items.
            if ((strLine.length()  % 11) != 0)
                return false;

            objThisVecAdis.removeAllElements();
            for (int intNr = 0; intNr < (strLine.length() / 11); intNr++) {

                // bei einem DDI in retrieve mit "????????" Werten muss ein Spezifikum beachtet
                // werden, denn: hier dient "????????" nur als Line-Initialisierung und wird
                // zu -1 gesetzt.

                String strTemp = strLine.substring((intNr * 11), (intNr * 11) + 8);

                int intConstant;

                // A block of "????????" is only accepted in retrieve lines. Anywhere else parseInt
                // throws and the method returns false, with earlier blocks already added.
                if (boolThisRetrieve && strTemp.equals("????????"))
                    intConstant = -1;
                else
                    intConstant = Integer.parseInt(strTemp);

                HitAdisDDI obj = new HitAdisDDI(
                        intThisDDE,
                        intConstant,
                        Integer.parseInt(strLine.substring((intNr * 11) + 8, (intNr * 11) + 10)),
                        Integer.parseInt(strLine.substring((intNr * 11) + 10, (intNr * 11) + 11)));

                objThisVecAdis.addElement(obj);
            }
        }
        catch (NumberFormatException ex) {
            return false;
        }
        catch (StringIndexOutOfBoundsException ex) {
            return false;
        }
        return true;
    }

    /**
     * Needs the items from a prior definition. The DDE in characters 2 to 7 must match, and the
     * untrimmed rest must be exactly intDataLength() long. Each item then takes the next slice of
     * its own width: with widths 8 and 2, characters 0 to 7 go to the first item and 8 to 9 to the
     * second.
     */
    public boolean boolGetAdisVal(String strLine)
            throws HitException {

        try {
            if (Integer.parseInt(strLine.substring(2, 8)) != intThisDDE)
                return false;

            strLine = strLine.substring(8);
            if (strLine.length() != intDataLength())
                return false;

            int intPos = 0;
            for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
                HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
                obj.voidChange(strLine.substring(intPos, intPos + obj.intGetFieldWidth()));
                intPos += obj.intGetFieldWidth();
            }
        }
        catch (NumberFormatException ex) {
            return false;
        }
        catch (StringIndexOutOfBoundsException ex) {
            return false;
        }

        return true;
    }

    /**
     * strGet[i] goes to the i-th item. An item with decimals goes through HitAdis.strAdisNumber. A
     * null value becomes '?' repeated to the field width. Any other value is blank right-filled to
     * the field width. An array shorter than the item list returns false after the earlier items
     * have already been changed.
     */
    public boolean boolGetHitVal(String[] strGet)
            throws HitException {

        try {
            int intPos = 0;


            for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
                HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
                if (obj.intGetDecimals() > 0)
                    obj.voidChange(HitAdis.strAdisNumber(strGet[intPos], obj.intGetFieldWidth(), obj.intGetDecimals()));
                else {
                    if (strGet[intPos] == null) {
                        StringBuffer stbFrage = new StringBuffer("");
                        for (int i = 0; i < obj.intGetFieldWidth(); i++)
                            stbFrage.append("?");
                        obj.voidChange(stbFrage.toString());
                    } else {
                        String strValue = strGet[intPos];
                        // A 10-character value for an 8-wide field is taken as DD.MM.YYYY and
                        // reordered to YYYYMMDD. substring(6) gives the year, 3 to 5 the month and
                        // 0 to 2 the day.
                        if (obj.intGetFieldWidth() == 8 && strGet[intPos].length() == 10) {
                            // Behandlung des Formats TT.MM.JJJJ
                            String strTemp = strGet[intPos];
                            StringBuffer stb = new StringBuffer(8);
                            stb.append(strTemp.substring(6)).append(strTemp.substring(3, 5)).append(strTemp.substring(0, 2));
                            strValue = stb.toString();
                        }
                        obj.voidChange(HitAdis.strBlankRightFilled(strValue, obj.intGetFieldWidth()));
                    }
                }

                intPos++;
            }
        }
        catch (NumberFormatException ex) {
            return false;
        }

        catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }

        return true;
    }

    /**
     * This sum is the exact length boolGetAdisVal demands after its 8-character prefix.
     */
    public int intDataLength() {

        int intReturn = 0;
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();)
            intReturn += ((HitAdisDDI)enm.nextElement()).intGetFieldWidth();
        return intReturn;
    }

    /**
     * Gives "D", then chrADIS, then the first item's DDE zero-filled to 6, then each item's
     * strGetObject text, with null treated as empty. The DDE comes from element 0, so an empty
     * line throws.
     */
    public String strBuildAdisHeader(char chrADIS) {

        String strReturn = "D" +
                chrADIS +
                HitAdis.strZeroFilled(((HitAdisDDI)objThisVecAdis.elementAt(0)).intGetDDE(), 6);

        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            String str = ((HitAdisDDI)enm.nextElement()).strGetObject();
            strReturn += str == null ? "" : str;
        }
        return strReturn;
    }

    /**
     * Same build as strBuildAdisHeader, but starts with "V" and joins strGetValue texts.
     */
    public String strBuildAdisValue(char chrADIS) {

        String strReturn = "V" +
                chrADIS +
                HitAdis.strZeroFilled(((HitAdisDDI)objThisVecAdis.elementAt(0)).intGetDDE(), 6);

        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            String str = ((HitAdisDDI)enm.nextElement()).strGetValue();
            strReturn += str == null ? "" : str;
        }
        return strReturn;
    }

    /**
     * Gives the DDE, a '/', then DDIs joined by ';'. Only a trailing ';' is trimmed, so a line
     * whose only item is DDI 820055 keeps a trailing '/'.
     */
    public String strBuildHitObject() {

        String strReturn = strGetDDE() + "/";
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            if (obj.intGetDDI() == 820055) // DDI MElDUNG nie mitschicken
                continue;
            strReturn += obj.intGetDDI() + ";";
        }

        if (strReturn.charAt(strReturn.length() - 1) == ';')
            strReturn = strReturn.substring(0, strReturn.length() - 1);

        return strReturn;
    }

    /**
     * DDIs 100, 820055 and 200 give "100;200". With no other DDI the string stays empty and
     * charAt(-1) throws.
     */
    public String strBuildHitObjectOhneMeldung() {

        String strReturn = "";
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            if (obj.intGetDDI() == 820055) // DDI MELDUNG nie mitschicken
                continue;
            strReturn += obj.intGetDDI() + ";";
        }

        if (strReturn.charAt(strReturn.length() - 1) == ';')
            strReturn = strReturn.substring(0, strReturn.length() - 1);

        return strReturn;
    }

    /**
     * Each item becomes "%--" when its trimmed value equals '?' repeated to the full field width.
     * Otherwise items with decimals use strGetDecimalValue and the rest go through
     * HitHelpers.sstrHexQuote. The parts are joined by ';'.
     */
    public String strBuildHitData() {

        String strReturn = "";
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            if (obj.intGetDDI() == 820055) // DDI MELDUNG im WERTE-Teil nie mitschicken
                continue;
            String strTemp = obj.strGetTrimmedValue();
            String strLeer = "";

            for (int intNr = 0; intNr < obj.intGetFieldWidth(); intNr++)
                strLeer += "?";

            if (strTemp.equals(strLeer))
                strTemp = "%--";
            else
                if (obj.intGetDecimals() > 0)
                    strTemp = obj.strGetDecimalValue();
                else
                    strTemp = HitHelpers.sstrHexQuote(strTemp);

            strReturn += strTemp + ";";
        }

        if (strReturn.charAt(strReturn.length() - 1) == ';')
            strReturn = strReturn.substring(0, strReturn.length() - 1);

        return strReturn;
    }

    /**
     * Diese Methode liefert den Wert der DDI MELDUNG sofern vorhanden und
     * zum Pattern passend, ohne diese DDI das Pattern selbst, sofern es kein '*' enthaelt.
     * Passt das Pattern nicht, wird null geliefert.
     * 
     * @param strPattern Pattern fuer die Action-Validierung
     * @return der Action-String oder null, falls das Pattern nicht passt
     */
    public String strGetHitAction(String strPattern) { 
        
        String strReturn = null;
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            if (obj.intGetDDI() == 820055) { // Wert der DDI MELDUNG holen
                strReturn = obj.strGetTrimmedValue();
                break;
            }
        }
        
        // Without DDI 820055, a pattern with no '*' is returned as is, and one with '*' gives
        // null. A 1-character value "X" needs a 2-character pattern "*Y" and returns "XY". A
        // longer value passes pattern "*". A pattern starting with '*' must match the value from
        // index 1 on, so "*B1" accepts "AB1". Any other pattern must equal the value exactly.
        if (strReturn == null) {
            if (strPattern.indexOf('*') >= 0)
                return null;
            else
                strReturn = strPattern;
        }
        else
            if (strReturn.length() == 1) {
                if (strPattern.charAt(0) != '*' || strPattern.length() != 2)
                    return null;
                strReturn += strPattern.charAt(1);
            }
            else
                if (!strPattern.equals("*")) {
                    if (strPattern.charAt(0) == '*') {
                        if (!strPattern.substring(1).equals(strReturn.substring(1)))
                            return null;
                    }
                    else if (!strPattern.equals(strReturn))
                        return null;
                }
        
        return strReturn;
    }

    
    /**
     * True only with equal item counts and a boolCompareDef match in objLine for every item here.
     * One item of objLine may match several items, so duplicates are not paired one to one.
     */
    public boolean boolDiffZeilen (HitAdisLine objLine) {
        
        if (objLine == null)
            return false;

        if (objThisVecAdis.size() != objLine.intSize())
            return false;

        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            boolean boolFound = false;
            for (Enumeration enm2 = objLine.objThisVecAdis.elements(); enm2.hasMoreElements();) {
                if (obj.boolCompareDef((HitAdisDDI)enm2.nextElement())) {
                    boolFound = true;
                    break;
                }
            }
            if (!boolFound)
                return false;
        }
        return true;
    }

    /**
     * Looks only at the first item. -1 is what boolGetAdisDef stores for a "????????" block in a
     * retrieve line. An empty line throws at elementAt(0).
     */
    public boolean boolHasNoDDI() {
        
        if (objThisVecAdis != null)
        {   
            HitAdisDDI ddi = (HitAdisDDI)objThisVecAdis.elementAt(0);
            
            if (ddi.intGetDDI() == -1)
                return true;
            else
                return false;
        }
        else
            return false;
    }
    
    public boolean boolHasDDIInLine(int intDDI)
    {   
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();){
            HitAdisDDI obj = (HitAdisDDI)enm.nextElement();
            
            if (obj.intGetDDI() == intDDI)
                return true;
        }
    
        return false;
    }

    /**
     * Appends clones of the items whose DDI objLine lacks, keeping objLine's own items and order.
     * The check runs against the growing target, so a DDI repeated here is only added once.
     * voidAlwaysAddDDI leaves the target's DDE untouched.
     */
    public void voidFillLineInto(HitAdisLine objLine)
    {
        for (Enumeration enm = objThisVecAdis.elements(); enm.hasMoreElements();) {
            HitAdisDDI ddi = (HitAdisDDI) enm.nextElement();
            
            if (!objLine.boolHasDDIInLine(ddi.intGetDDI())) {
                objLine.voidAlwaysAddDDI((HitAdisDDI) ddi.clone());
            }
        }
    }
}
