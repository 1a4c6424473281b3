/*
 * Holds five static lookup tables for plausibility checks: a number-to-index table and four
 * index-keyed tables holding a number, a Schwere value, a text and a field list. Every getter
 * works on these shared arrays, and the tables are built lazily by voidInitHitPlausi on the first
 * lookup. The "ForNr" getters take two steps: they turn the number into an index through
 * scaintThisPlausiIdx, then read the index-keyed table.
 */
package de.syverex.hitupros;

public class HitPlausi {
    /**
     * Becomes true only as the last step of voidInitHitPlausi, so any lookup before that point
     * triggers a full build of the tables.
     */
    private static boolean sblnIsInit = false;

    /**
     * Has 32768 slots, addressed by number. The values it holds are used as indices into the four
     * other arrays, which have 23649 slots each.
     */
    protected static int[] scaintThisPlausiIdx;       // Nr => Idx
    protected static int[] scaintThisPlausiNr;        // Idx => Nr
    protected static int[] scaintThisPlausiSchwere;   // Idx => Schwere
    protected static String[] scastrThisPlausiText;   // Idx => Text
    protected static String[] scastrThisPlausiFeldListe; // Idx => FeldListe

    public static int sintGetPlausiNrForConst(int intConst) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }

        return scaintThisPlausiNr[intConst];
    }

    /**
     * Needs no init check of its own, because sintGetPlausiIdxForNr runs it first. The number must
     * lie in 0..32767, and the stored index must lie in 0..23648; otherwise the array access
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int sintGetPlausiNrForForNr(int intFor) {
        int intConst = sintGetPlausiIdxForNr(intFor);
        return scaintThisPlausiNr[intConst];
    }


    public static int sintGetPlausiSchwereForConst(int intConst) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }

        return scaintThisPlausiSchwere[intConst];
    }

    public static int sintGetPlausiSchwereForForNr(int intFor) {
        int intConst = sintGetPlausiIdxForNr(intFor);
        return scaintThisPlausiSchwere[intConst];
    }


    public static String sstrGetPlausiTextForConst(int intConst) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }

        return scastrThisPlausiText[intConst];
    }

    public static String sstrGetPlausiTextForNr(int intFor) {
        int intConst = sintGetPlausiIdxForNr(intFor);
        return scastrThisPlausiText[intConst];
    }


    public static String sstrGetPlausiFeldListeForConst(int intConst) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }

        return scastrThisPlausiFeldListe[intConst];
    }

    public static int sintGetPlausiIdxForNr(int intFor) {
        if (!sblnIsInit) {
            voidInitHitPlausi();
        }

        return scaintThisPlausiIdx[intFor];
    }


    /**
     * Public and unconditional, so a direct second call replaces all five arrays with new ones.
     * Each array is created before its group of eight init calls runs.
     */
    public static void voidInitHitPlausi() {
        // Tabellen werden jeweils in mehreren Teilen befüllt
        scaintThisPlausiIdx = new int[32768];
        HitPlausiIdx.voidInit_1();
        HitPlausiIdx.voidInit_2();
        HitPlausiIdx.voidInit_3();
        HitPlausiIdx.voidInit_4();
        HitPlausiIdx.voidInit_5();
        HitPlausiIdx.voidInit_6();
        HitPlausiIdx.voidInit_7();
        HitPlausiIdx.voidInit_8();

        scaintThisPlausiNr = new int[23649];
        HitPlausiNr.voidInit_1();
        HitPlausiNr.voidInit_2();
        HitPlausiNr.voidInit_3();
        HitPlausiNr.voidInit_4();
        HitPlausiNr.voidInit_5();
        HitPlausiNr.voidInit_6();
        HitPlausiNr.voidInit_7();
        HitPlausiNr.voidInit_8();

        scaintThisPlausiSchwere = new int[23649];
        HitPlausiSch.voidInit_1();
        HitPlausiSch.voidInit_2();
        HitPlausiSch.voidInit_3();
        HitPlausiSch.voidInit_4();
        HitPlausiSch.voidInit_5();
        HitPlausiSch.voidInit_6();
        HitPlausiSch.voidInit_7();
        HitPlausiSch.voidInit_8();

        scastrThisPlausiText = new String[23649];
        HitPlausiTxt.voidInit_1();
        HitPlausiTxt.voidInit_2();
        HitPlausiTxt.voidInit_3();
        HitPlausiTxt.voidInit_4();
        HitPlausiTxt.voidInit_5();
        HitPlausiTxt.voidInit_6();
        HitPlausiTxt.voidInit_7();
        HitPlausiTxt.voidInit_8();

        scastrThisPlausiFeldListe = new String[23649];
        HitPlausiFld.voidInit_1();
        HitPlausiFld.voidInit_2();
        HitPlausiFld.voidInit_3();
        HitPlausiFld.voidInit_4();
        HitPlausiFld.voidInit_5();
        HitPlausiFld.voidInit_6();
        HitPlausiFld.voidInit_7();
        HitPlausiFld.voidInit_8();

        // Set only after every group has run. If any init call throws, the flag stays false and
        // the next lookup starts the whole build again.
        sblnIsInit = true;
    }
}
