/*
 * Collects one ADIS query, made of search lines with value ranges per DDI plus an optional result
 * limit, and a retrieve line naming the DDIs to return, and renders it as a HIT request string.
 * The first boolGetAdisSearch call fixes the DDE, and later search lines must match it.
 * boolGetAdisRetrieve parses the retrieve line through HitAdisLine and checks its DDE against the
 * search DDE, or adopts it when no search line came. strBuildHitString joins action, DDE, object
 * list and filter data. The Vector-taking methods combine several queries: the first supplies DDE
 * and filter, and the others become nested terms in the object list.
 */
package de.syverex.hitupros;

import java.util.Enumeration;
import java.util.Vector;

public class HitAdisQuery {

    /**
     * Stays -1 until a search or retrieve line sets it.
     */
    private int intThisDDE = -1;
// wichtig: dieser Wert ist -1, wenn es KEIN limit vorhanden ist in der ADIS Abfrage!
    private int intThisLimit = -1;

    // in HIT spiecher ich die Werten in eine Vector, weil ein Limit ich nur einmal richtig lesen kann wenn ich alle
// Werten beisamme habe!
    private Vector objThisSearchVec = null;

    /**
     * Stays null until boolGetAdisRetrieve parses successfully; objCloneRetrieve,
     * strBuildAdisRetrieve, strBuildHitObjects and voidFillAntwort all read it.
     */
    private HitAdisLine objThisRetrieve = null;

    public HitAdisLine objCloneRetrieve() {
        return (HitAdisLine)objThisRetrieve.clone();
    }

    public void voidResetAdisQuery() {

        intThisDDE = -1;
        intThisLimit = -1;
        objThisSearchVec = null;
        objThisRetrieve = null;
    }

    /**
     * Layout: characters 2 to 7 are the DDE. The last 6 characters are the limit or "??????". In
     * between are items of an 8-digit DDI, a 2-digit width w, a 1-digit decimals count, then min
     * and max of w characters each, so width 3 takes 17 characters. Leftover text must be empty or
     * at least 13 characters, the size of a width-1 item. On failure, items already appended stay
     * in the vector.
     */
    public boolean boolGetAdisSearch(String strLine)
            throws HitException {

        try {
            int intDDE = Integer.parseInt(strLine.substring(2, 8));

            if (objThisSearchVec == null) {
                intThisDDE = intDDE; // die DDE ist nur bei der erste Zeile gesetzt - das Rest MUSS das gleiche haben
                objThisSearchVec = new Vector();
            } else
                if (intDDE != intThisDDE)
                    return false;

            // jetzt mussen 6 Bytes am rechte Seite nach Limit gesucht werden!
            String strTemp = strLine.substring(8);
            String strLimit = strTemp.substring(strTemp.length() - 6);
            // A later line overwrites intThisLimit, but items built earlier keep the limit passed
            // to them.
            if (!strLimit.equals("??????"))
                intThisLimit = Integer.parseInt(strLimit);

            strTemp = strTemp.substring(0, strTemp.length() - 6);

            while (true) {

                int intDDI = Integer.parseInt(strTemp.substring(0, 8));
                int intWidth = Integer.parseInt(strTemp.substring(8, 10));
                int intDecimals = Integer.parseInt(strTemp.substring(10, 11));
                String strMinValue = strTemp.substring(11, 11 + intWidth);
                String strMaxValue = strTemp.substring(11 + intWidth, 11 + (2 * intWidth));

                HitAdisSearchItem obj = new HitAdisSearchItem(intThisDDE, intDDI, intWidth, intDecimals, strMinValue, strMaxValue, intThisLimit);

                objThisSearchVec.addElement(obj);

                strTemp = strTemp.substring(11 + (2 * intWidth));

                if (strTemp.length() == 0)
                    break;
                if (strTemp.length() < 13)
                    return false;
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
     * Replaces any earlier retrieve. On a parse error the field is reset to null. On a DDE
     * mismatch the parsed line stays stored while false is returned.
     */
    public boolean boolGetAdisRetrieve(String strLine)
            throws HitException {

        objThisRetrieve = new HitAdisLine();
        if (!objThisRetrieve.boolGetAdisDef(strLine)) {
            objThisRetrieve = null;
            return false;
        }
        if (objThisSearchVec == null)
            intThisDDE = objThisRetrieve.intGetDDE(); // falls die Suche-Zeilen fehlt, dann hol ich die DDE von die Response
        else
            if (objThisRetrieve.intGetDDE() != intThisDDE)
                return false;
        return true;
    }

    public int intGetDDE() {
        return intThisDDE;
    }

    public String strGetDDE() {
        return HitAdis.strZeroFilled(intThisDDE, 6);
    }

    /**
     * Unpadded, so DDE 42 gives "42", whereas strGetDDE pads it.
     */
    public String strGetDDEcompressed() {
        return Integer.valueOf(intThisDDE).toString();
    }

    /**
     * Search items joined by CRLF without a trailing one; null when there are no search items.
     */
    public String strBuildAdisSearch(char pchrADISChar) {

        String strReturn = "";
        if (objThisSearchVec != null && objThisSearchVec.size() != 0) {
            for (Enumeration enm = objThisSearchVec.elements(); enm.hasMoreElements();) {
                HitAdisSearchItem obj = (HitAdisSearchItem)enm.nextElement();
                strReturn += obj.strBuildAdisSearchItem(pchrADISChar) + "\r\n";
            }
            if (strReturn.substring(strReturn.length() - "\r\n".length()).equals("\r\n"))
                strReturn = strReturn.substring(0, strReturn.length() - "\r\n".length());
            return strReturn;
        }

        return null;
    }

    /**
     * Reuses the retrieve line's header build and swaps its leading 'D' for 'R'.
     */
    public String strBuildAdisRetrieve(char pchrADISChar) {

        String strTemp = objThisRetrieve.strBuildAdisHeader(pchrADISChar);
        return "R" + strTemp.substring(1);
    }


    public String strBuildHitObjects() {

        return objThisRetrieve.strBuildHitObjectOhneMeldung();
    }

    /**
     * Each search item gives "DDI;EQ;min" when min equals max, else "DDI;BW;min;max". The parts
     * are joined by ";AND;". An item with limit -1 before any limit is seen is not compared. Any
     * other mismatch in limits, or a min or max that is all '?' or all blanks, throws. No search
     * lines give "".
     */
    public String strBuildHitData()
       throws HitException
    {

        if (objThisSearchVec == null)
            return "";

        String strReturn = "";
        int intNewLimit = -1;
        for (Enumeration enm = objThisSearchVec.elements(); enm.hasMoreElements();) {
            HitAdisSearchItem obj = (HitAdisSearchItem)enm.nextElement();

            if (intNewLimit == -1)
                intNewLimit = obj.intGetLimit();
            else
                if (obj.intGetLimit() != intNewLimit)
                    throw new HitException("HitADIS: Abfrage f\u00fcr HIT kann nicht generiert werden, da die max. Anzahl der Antworten unterschiedlich ist!");

            String strLeer = "";
            for (int intNr = 0; intNr < obj.intGetFieldWidth(); intNr++)
                strLeer += "?";
            if (obj.strMinValue().equals(strLeer) || obj.strMaxValue().equals(strLeer))
                throw new HitException("HitADIS: Abfrage f\u00fcr HIT kann nicht generiert werden, da leere Felder in ADIS-Abfragen nicht erlaubt sind!");

            strLeer = "";
            for (int intNr = 0; intNr < obj.intGetFieldWidth(); intNr++)
                strLeer += " ";
            if (obj.strMinValue().equals(strLeer) || obj.strMaxValue().equals(strLeer))
                throw new HitException("HitADIS: Abfrage f\u00fcr HIT kann nicht generiert werden, da leere Felder in ADIS-Abfragen nicht erlaubt sind!");

            String strFunktion = "BW";
            String strWerte = obj.strMinDecimalValue() + ";" + obj.strMaxDecimalValue();
            if (obj.boolEqualsMinMax()) {
                strFunktion = "EQ";
                strWerte = obj.strMinDecimalValue();
            }

            if (obj.intGetDecimals() > 0)
                strReturn += obj.strGetTrimmedDDI() + ";" + strFunktion + ";" + strWerte + ";AND;";
            else
                strReturn += obj.strGetTrimmedDDI() + ";" + strFunktion + ";" + strWerte + ";AND;";
        }
        if (strReturn.substring(strReturn.length() - 5).equals(";AND;"))
            strReturn = strReturn.substring(0, strReturn.length() - 5);

        return strReturn;
    }

    /**
     * A limit of 50 gives "RS/R50". A limit of 0 or -1 gives plain "RS".
     */
    public String strGetAction() {

        int intLimit = intGetLimit();
        if (intLimit > 0)
            return "RS/R" + intLimit;
        else
            return "RS";
    }

    /**
     * The limit is added as "/R" when the action has no '/' yet, else as ";R". With limit 10, "XY"
     * becomes "XY/R10" and "XY/A" becomes "XY/A;R10".
     */
    public String strGetAction(String strAction) {

        int intLimit = intGetLimit();
        if (intLimit > 0)
            if (strAction.indexOf('/') > -1)
                return strAction + ";R" + intLimit;
            else
                return strAction + "/R" + intLimit;
        else
            return strAction;
    }

    public int intGetLimit() {
        return intThisLimit;
    }

    /**
     * Builds "*", the number, ":", the action, ":", the DDE, "/", the objects, ":" and the filter
     * data. The filter build can throw.
     */
    public String strBuildHitString(int intNr, String strGetThisAction)
       throws HitException
    {

        return "*" +
                intNr + ":" +
                strGetAction(strGetThisAction) + ":" +
                strGetDDE() + "/" +
                strBuildHitObjects() + ":" +
                strBuildHitData();
    }

    public String strBuildHitString(int intNr)
       throws HitException
    {

        return "*" +
                intNr + ":" +
                strGetAction() + ":" +
                strGetDDE() + "/" +
                strBuildHitObjects() + ":" +
                strBuildHitData();
    }
    
    /**
     * Uses only pvecQuery, not this instance. Queries without a limit add nothing. All others must
     * give the same strGetAction, or an exception is thrown. If none has a limit, the result is
     * "RS".
     */
    public String strGetAction(Vector pvecQuery) 
        throws HitException
    {

        // alle Abfragen mit Limit muessen die gleiche Aktion haben; haben alle kein Limit (-1),
        // dann machen wir default RS!

        String strActionToUse = null;
        for (Enumeration enm = pvecQuery.elements(); enm.hasMoreElements();) {

            HitAdisQuery objQuery = (HitAdisQuery)enm.nextElement();

            if (objQuery.intGetLimit() == -1) // da gibt es kein Limit! Weitermachen, da gibt keine neue Information
                continue;

            if (strActionToUse == null)
                strActionToUse = objQuery.strGetAction(); // erste Aktion holen
            else
                if (!strActionToUse.equals(objQuery.strGetAction()))
                    throw new HitException("HitADIS: Die Aktionen aller Abfragen f\u00fcr diese semi-komplexe Abfrage sind nicht identisch!");
        }
        if (strActionToUse == null) // keine Abfrage mit Limit, also wird der Default-Fall RS angewendet
            strActionToUse = "RS";
        return strActionToUse;
    }

    /**
     * Takes the DDE of the first query only; an empty vector throws.
     */
    public String strGetDDE(Vector pvecQuery)
    throws HitException
    {
        return ((HitAdisQuery)pvecQuery.elementAt(0)).strGetDDE();
    }

    /**
     * The first query gives its plain object list. Each later one is appended as ";", its
     * compressed DDE, then "(" input and output ")". An empty vector gives null.
     */
    public String strBuildHitObjects(Vector pvecQuery)
    throws HitException
    {
        StringBuffer stbReturn = null;
        for (Enumeration enm = pvecQuery.elements(); enm.hasMoreElements();) {
            HitAdisQuery objQuery = (HitAdisQuery)enm.nextElement();
            if (stbReturn == null)
                stbReturn = new StringBuffer(objQuery.strBuildHitObjects());
            else
                stbReturn
                        .append(";")
                        .append(objQuery.strGetDDEcompressed())
                        .append("(")
                        .append(objQuery.strBuildHitFunctionInput())
                        .append(objQuery.strBuildHitFunctionOutput())
                        .append(")");
        }
        return stbReturn == null ? null : stbReturn.toString();
    }

    /**
     * Without search items the input is "*". Otherwise each item gives its compressed DDI when min
     * is all '?', else min plus ";max" unless max is all '?'. stbFrage grows to the widest width
     * seen and is compared by a prefix of the value's length.
     */
    private String strBuildHitFunctionInput()
    {
        if (objThisSearchVec == null)
            return "*";
        
        StringBuffer stbReturn = new StringBuffer("");
        StringBuffer stbFrage = new StringBuffer();
        for (Enumeration enm = objThisSearchVec.elements(); enm.hasMoreElements();) {
            HitAdisSearchItem obj = (HitAdisSearchItem)enm.nextElement();
            for (int i = stbFrage.length(); i < obj.intGetFieldWidth(); i++)
                stbFrage.append("?");
            String strMin = obj.strMinValue();
            String strMax = obj.strMaxValue();
            if (stbReturn.length() > 0)
                stbReturn.append(";");
            if (strMin.equals(stbFrage.toString().substring(0, strMin.length())))
                stbReturn.append(obj.strGetDDIcompressed());
            else {
                stbReturn.append(obj.strMinDecimalValue());
                if (!strMax.equals(stbFrage.toString().substring(0, strMax.length())))
                    stbReturn.append(";").append(obj.strMaxDecimalValue());
            }
        }
        return stbReturn.toString();
    }

    /**
     * Gives "/" and the retrieve object list, or "" when the retrieve's first item carries DDI -1.
     */
    private String strBuildHitFunctionOutput()
    {
        if (objThisRetrieve.boolHasNoDDI())
            return "";
        else {
            StringBuffer stbReturn = new StringBuffer("/");
            stbReturn.append(objThisRetrieve.strBuildHitObjectOhneMeldung());
            return stbReturn.toString();
        }
    }

    /**
     * Only the first query's filter data is used; the others contribute no filter.
     */
    public String strBuildHitData3(Vector pvecQuery)
       throws HitException
    {
        return ((HitAdisQuery)pvecQuery.elementAt(0)).strBuildHitData();
    }

    /**
     * Merges the retrieve items of all queries in vector order into one new line, where the first
     * occurrence of each DDI wins.
     */
    public HitAdisLine objBuildAntwortHeader(Vector pvecQuery)
    {
        HitAdisLine objReturn = new HitAdisLine();
        
        for (Enumeration enm = pvecQuery.elements(); enm.hasMoreElements();){
            HitAdisQuery objQuery = (HitAdisQuery)enm.nextElement();
            
            objQuery.voidFillAntwort(objReturn);
        }
        
        return objReturn;
    }
    
    public void voidFillAntwort(HitAdisLine objLine)
    {
        objThisRetrieve.voidFillLineInto(objLine);
    }
}
