/*
 * Holds static lookup tables for validation rules and fills them on first use. Rules are addressed
 * in two ways: a constant index selects number, severity, text and field list, and a rule number
 * maps back to that index. Every getter that reads a table first calls voidInitHitPlausi if the
 * tables are not loaded. The ForNr variants translate the number to the index and then call the
 * index getter. Arguments outside the array bounds end in an ArrayIndexOutOfBoundsException.
 */
package de.syverex.hitupros;

public class HitPlausi {

    /**
     * Set to true only after all five tables are built, so an exception during filling leaves it
     * false and the next getter call starts the load again.
     */
    private static boolean sblnIsInit = false;
    /**
     * Indexed by rule number (0 to 32767) and holding the constant index; the four tables below
     * are indexed by that constant index (0 to 23563).
     */
    protected static int[] scaintThisPlausiIdx;
    protected static int[] scaintThisPlausiNr;
    protected static int[] scaintThisPlausiSchwere;
    protected static String[] scastrThisPlausiText;
    protected static String[] scastrThisPlausiFeldListe;

    public static int sintGetPlausiNrForConst(int pintconstantThis) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }
        return scaintThisPlausiNr[pintconstantThis];
    }

    /**
     * Liefert die Plausi-Nummer ueber den Index zur angegebenen Nummer
     */
    public static int sintGetPlausiNrForForNr(int pintPlausiNr) {
        // Round trip from number to index and back to the number stored for that index.
        int intPlsConst = sintGetPlausiIdxForNr(pintPlausiNr);
        return sintGetPlausiNrForConst(intPlsConst);
    }

    public static int sintGetPlausiSchwereForConst(int plausiIdx) {
        if (!sblnIsInit) {
            voidInitHitPlausi(); //Tabellen bei Bedarf laden
        }
        return scaintThisPlausiSchwere[plausiIdx];
    }

    /**
     * Liefert den Schweregrad zur angegebenen Plausi-Nummer
     */
    public static int sintGetPlausiSchwereForForNr(int intPlausiNr) {
        int intPlsNum = sintGetPlausiIdxForNr(intPlausiNr);
        return sintGetPlausiSchwereForConst(intPlsNum);
    } //sintGetPlausiSchwereForForNr

    public static String sstrGetPlausiTextForConst(int plausiIdx) {
        if (!sblnIsInit) {
            voidInitHitPlausi(); //Tabellen bei Bedarf laden
        }
        return scastrThisPlausiText[plausiIdx];
    } 

    public static String sstrGetPlausiTextForNr(int intPlausiNr) {
        int intPlsNum = sintGetPlausiIdxForNr(intPlausiNr);
        return sstrGetPlausiTextForConst(intPlsNum);
    }

    public static String sstrGetPlausiFeldListeForConst(int plausiIdx) {
        if (!sblnIsInit) {
            voidInitHitPlausi(); //Tabellen bei Bedarf laden
        }
        return scastrThisPlausiFeldListe[plausiIdx];
    }

    public static int sintGetPlausiIdxForNr(int intPlausiNr) {
        if (!sblnIsInit) {
            voidInitHitPlausi(); //Tabellen bei Bedarf laden
        }
        return scaintThisPlausiIdx[intPlausiNr];
    } 

    public static void voidInitHitPlausi() {
        //Index je Plausi-Nummer
        scaintThisPlausiIdx = new int[32768];        
        HitPlausiIdx.voidInit_1();
        HitPlausiIdx.voidInit_2();
        HitPlausiIdx.voidInit_3();
        HitPlausiIdx.voidInit_4();
        HitPlausiIdx.voidInit_5();
        HitPlausiIdx.voidInit_6();
        HitPlausiIdx.voidInit_7();
        HitPlausiIdx.voidInit_8();
        //Plausi-Nummern
        scaintThisPlausiNr = new int[23564];
        HitPlausiNr.voidInit_1();
        HitPlausiNr.voidInit_2();
        HitPlausiNr.voidInit_3();
        HitPlausiNr.voidInit_4();
        HitPlausiNr.voidInit_5();
        HitPlausiNr.voidInit_6();
        HitPlausiNr.voidInit_7();
        HitPlausiNr.voidInit_8();
        //Schweregrade
        scaintThisPlausiSchwere = new int[23564];
        HitPlausiSch.voidInit_1();
        HitPlausiSch.voidInit_2();
        HitPlausiSch.voidInit_3();
        HitPlausiSch.voidInit_4();
        HitPlausiSch.voidInit_5();
        HitPlausiSch.voidInit_6();
        HitPlausiSch.voidInit_7();
        HitPlausiSch.voidInit_8();
        //Texte
        scastrThisPlausiText = new String[23564];
        HitPlausiTxt.voidInit_1();
        HitPlausiTxt.voidInit_2();
        HitPlausiTxt.voidInit_3();
        HitPlausiTxt.voidInit_4();
        HitPlausiTxt.voidInit_5();
        HitPlausiTxt.voidInit_6();
        HitPlausiTxt.voidInit_7();
        HitPlausiTxt.voidInit_8();
        //Feldliste
        scastrThisPlausiFeldListe = new String[23564];
        HitPlausiFld.voidInit_1();
        HitPlausiFld.voidInit_2();
        HitPlausiFld.voidInit_3();
        HitPlausiFld.voidInit_4();
        HitPlausiFld.voidInit_5();
        HitPlausiFld.voidInit_6();
        HitPlausiFld.voidInit_7();
        HitPlausiFld.voidInit_8();
        //Erledigt melden
        sblnIsInit = true;
    }

}
