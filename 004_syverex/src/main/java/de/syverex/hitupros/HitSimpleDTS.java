package de.syverex.hitupros;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class HitSimpleDTS {
    private static final int scintVOR_TAG = 0;
    private static final int scintIN_TAG = 1;
    private static final int scintNACH_TAG = 2;
    private static final int scintVOR_MONAT = 3;
    private static final int scintIN_MONAT = 4;
    private static final int scintNACH_MONAT = 5;
    private static final int scintVOR_JAHR = 6;
    private static final int scintIN_JAHR = 7;
    private static final int scintNACH_JAHR = 8;
    private static final int scintVOR_HH = 0;
    private static final int scintIN_HH = 1;
    private static final int scintNACH_HH = 2;
    private static final int scintVOR_MM = 3;
    private static final int scintIN_MM = 4;
    private static final int scintNACH_MM = 5;
    private static final int scintVOR_SS = 6;
    private static final int scintIN_SS = 7;
    private static final int scintNACH_SS = 8;
    private static final int scintIN_ERROR = 9;
    public static final int scintDateAppendNone = 0;
    public static final int scintDateAppendTageszahl = 1;
    public static final int scintDateAppendMonatJahrVorher = 2;
    public static final int scintDateAppendMonatJahrAkt = 3;
    public static final int scintDateAppendJahrVorher = 4;
    public static final int scintDateAppendJahrAkt = 5;
    public static final int scintDateAppendJahrhundertVorher = 6;
    public static final int scintDateAppendJahrhundertAkt = 7;
    public static final int scintDateAppendStunde = 8;
    public static final int scintDateAppendMinute = 9;
    public static final int scintDateAppendSekunde = 10;
    public static final int scintDateAppendMikro = 11;
    public static final int scintDateAppendNextDayWg24h = 99;
    public static final int sintFillupNothing = -2;
    public static final int sintFillupVerySmart = -5;
    public static final int sintFillupYearCurrent = -6;
    public static final int sintFillupYearNoFuture = -7;
    public static final int sintFillupYearNoFutureNoCheck = -9;
    public static final int sintFillupCenturyCurrent = -3;
    public static final int sintFillupCenturyNoFuture = -4;
    public static final int sintFillupCenturyNoFutureNoCheck = -8;
    public static final int[][] caaintMonatstage = new int[][]{{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}, {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}};

    public static boolean sblnBefore(Date adatDat1, Date adatDat2) {
        return HitSimpleDTS.slngGetTagx(adatDat1) < HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static boolean sblnBeforeOrEQ(Date adatDat1, Date adatDat2) {
        return HitSimpleDTS.slngGetTagx(adatDat1) <= HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static int sintCompareTo(Date adatDat1, Date adatDat2) {
        long llngDat1 = HitSimpleDTS.slngGetTagx(adatDat1);
        long llngDat2 = HitSimpleDTS.slngGetTagx(adatDat2);
        if (llngDat1 < llngDat2) {
            return -1;
        }
        if (llngDat1 > llngDat2) {
            return 1;
        }
        return 0;
    }

    public static boolean sblnBetween(Date adatDat0, Date adatDat1, Date adatDat2) {
        long llngDat0 = slngGetTagx(adatDat0);
        long llngDat1 = slngGetTagx(adatDat1);
        long llngDat2 = slngGetTagx(adatDat2);
        return llngDat1 <= llngDat0 && llngDat0 <= llngDat2;
    }

    public static long slngGetTagx(Date adatDat1) {
        int lintTag = adatDat1.getDate();
        int lintMonat = adatDat1.getMonth() + 1;
        int lintJahr = adatDat1.getYear() + 1900;
        long llngTag = lintJahr * 10000 + lintMonat * 100 + lintTag;
        return llngTag;
    }

    public static boolean sblnEquals(Date adatDat1, Date adatDat2) {
        if (adatDat1 == null && adatDat2 == null) {
            return true;
        }
        if (adatDat1 == null || adatDat2 == null) {
            return false;
        }
        return HitSimpleDTS.slngGetTagx(adatDat1) == HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static boolean sblnAfter(Date adatDat1, Date adatDat2) {
        return HitSimpleDTS.slngGetTagx(adatDat1) > HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static boolean sblnAfterOrEQ(Date adatDat1, Date adatDat2) {
        int lint4 = 4;
        return HitSimpleDTS.slngGetTagx(adatDat1) >= HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static boolean sblnBefore(Timestamp adatDat1, Timestamp adatDat2) {
        return adatDat1.getTime() < adatDat2.getTime();
    }

    public static boolean sblnBeforeOrEQ(Timestamp adatDat1, Timestamp adatDat2) {
        return adatDat1.getTime() <= adatDat2.getTime();
    }

    public static boolean sblnBetween(Timestamp adatDat0, Timestamp adatDat1, Timestamp adatDat2) {
        long llngDat0 = adatDat0.getTime();
        long llngDat1 = adatDat1.getTime();
        long llngDat2 = adatDat2.getTime();
        return llngDat1 <= llngDat0 && llngDat0 <= llngDat2;
    }

    public static boolean sblnIntersect(Timestamp adatAb1, Timestamp adatBis1, Timestamp adatAb2, Timestamp adatBis2) {
        int lint1 = 0;
        long llngAb1 = adatAb1.getTime();
        long llngBis1 = adatBis1.getTime();
        long llngAb2 = adatAb2.getTime();
        long llngBis2 = adatBis2.getTime();
        boolean llogIntersect = true;
        if (llngBis2 < llngAb1) {
            llogIntersect = false;
        } else if (llngAb2 > llngBis1) {
            llogIntersect = false;
        }
        return llogIntersect;
    }

    public static boolean sblnIntersect(java.sql.Date adatAb1, java.sql.Date adatBis1, java.sql.Date adatAb2, java.sql.Date adatBis2) {
        int lint1 = 0;
        long llngAb1 = HitSimpleDTS.slngGetTagx(adatAb1);
        long llngBis1 = HitSimpleDTS.slngGetTagx(adatBis1);
        long llngAb2 = HitSimpleDTS.slngGetTagx(adatAb2);
        long llngBis2 = HitSimpleDTS.slngGetTagx(adatBis2);
        boolean llogIntersect = true;
        if (llngBis2 <= llngAb1) {
            llogIntersect = false;
        } else if (llngAb2 >= llngBis1) {
            llogIntersect = false;
        }
        return llogIntersect;
    }

    public static boolean sblnEquals(Timestamp adatDat1, Timestamp adatDat2) {
        if (adatDat1 == null && adatDat2 == null) {
            return true;
        }
        if (adatDat1 == null || adatDat2 == null) {
            return false;
        }
        long llngZeit1 = adatDat1 == null ? -1L : adatDat1.getTime();
        long llngZeit2 = adatDat2 == null ? -1L : adatDat2.getTime();
        return llngZeit1 == llngZeit2;
    }

    public static boolean sblnAfter(Timestamp adatDat1, Timestamp adatDat2) {
        return adatDat1.getTime() > adatDat2.getTime();
    }

    public static boolean sblnAfterOrEQ(Timestamp adatDat1, Timestamp adatDat2) {
        return adatDat1.getTime() >= adatDat2.getTime();
    }

    public static java.sql.Date sobjDateAddDays(java.sql.Date adatDate, int aintTage) {
        if (adatDate == null) {
            adatDate = HitSimpleDTS.sobjSqlDateHeute();
        }
        java.sql.Date ladatResult = null;
        if (adatDate != null) {
            ladatResult = new java.sql.Date(98, 0, 1);
            ladatResult.setDate(adatDate.getDate() + aintTage);
            ladatResult.setMonth(adatDate.getMonth());
            ladatResult.setYear(adatDate.getYear());
        }
        return ladatResult;
    }

    public static Timestamp sobjTimestampAddDays(Timestamp adatDate, int aintTage) {
        Timestamp ladatResult = null;
        if (adatDate != null) {
            ladatResult = new Timestamp(98, 0, 1, 0, 0, 0, 0);
            ladatResult.setDate(adatDate.getDate() + aintTage);
            ladatResult.setMonth(adatDate.getMonth());
            ladatResult.setYear(adatDate.getYear());
            ladatResult.setHours(adatDate.getHours());
            ladatResult.setMinutes(adatDate.getMinutes());
            ladatResult.setSeconds(adatDate.getSeconds());
            ladatResult.setNanos(adatDate.getNanos());
        }
        return ladatResult;
    }

    public static Timestamp sobjTimestampAddMonthsAndYears(Timestamp adatTs, int aintMonate, int aintJahre) {
        Timestamp ladatResult = null;
        if (adatTs != null) {
            ladatResult = (Timestamp)adatTs.clone();
            if (aintJahre != 0) {
                ladatResult.setYear(ladatResult.getYear() + aintJahre);
            }
            if (aintMonate != 0) {
                ladatResult.setMonth(adatTs.getMonth() + aintMonate);
            }
            if (ladatResult.getDate() != adatTs.getDate()) {
                ladatResult.setDate(0);
            }
        }
        return ladatResult;
    }

    public static Timestamp sobjTimestampAddSeconds(Timestamp adatDate, int aintSeconds) {
        Timestamp ladatResult = null;
        if (adatDate != null) {
            ladatResult = new Timestamp(98, 0, 1, 0, 0, 0, 0);
            ladatResult.setDate(adatDate.getDate());
            ladatResult.setMonth(adatDate.getMonth());
            ladatResult.setYear(adatDate.getYear());
            ladatResult.setHours(adatDate.getHours());
            ladatResult.setMinutes(adatDate.getMinutes());
            ladatResult.setSeconds(adatDate.getSeconds() + aintSeconds);
            ladatResult.setNanos(adatDate.getNanos());
        }
        return ladatResult;
    }

    @Deprecated
    public static java.sql.Date sobjDateJahresBeginn(java.sql.Date adatDate) {
        java.sql.Date ladatResult = null;
        if (adatDate != null) {
            ladatResult = new java.sql.Date(98, 0, 1);
            ladatResult.setDate(adatDate.getDate() + 1);
            ladatResult.setMonth(adatDate.getMonth());
            ladatResult.setYear(adatDate.getYear() - 1);
        }
        return ladatResult;
    }

    public static java.sql.Date sobjDaySinceBegin2Date(long alngTage) {
        Object ladatResult = null;
        java.sql.Date ladat00Jetzt = new java.sql.Date(70, 0, 1);
        ladat00Jetzt.setDate(ladat00Jetzt.getDate() + (int)alngTage);
        return ladat00Jetzt;
    }

    public static java.sql.Date sobjDateAddMonthsAndYears(java.sql.Date adatDate, int aintMonate, int aintJahre, int aintHinten) {
        java.sql.Date ladatResult = null;
        if (adatDate != null) {
            ladatResult = new java.sql.Date(98, 0, 1);
            ladatResult.setDate(adatDate.getDate());
            int lintMonat = adatDate.getMonth() + aintMonate;
            while (lintMonat < 0) {
                lintMonat += 12;
                --aintJahre;
            }
            while (lintMonat > 11) {
                lintMonat -= 12;
                ++aintJahre;
            }
            ladatResult.setMonth(lintMonat);
            ladatResult.setYear(adatDate.getYear() + aintJahre);
            int lintMoz = lintMonat % 12;
            if (lintMoz < 0) {
                lintMoz += 12;
            }
            int lintMonatsende = 0;
            int lintTag = 0;
            // day did not exist in the target month: step back to its last day
            while (ladatResult.getMonth() != lintMoz) {
                lintTag = ladatResult.getDate();
                lintMonatsende = ladatResult.getMonth();
                ladatResult.setDate(ladatResult.getDate() - 1);
                lintMonatsende = 1;
            }
            if (lintMonatsende != 0) {
                if (aintHinten == 0) {
                    ladatResult = null;
                } else if (aintHinten == 1) {
                    ladatResult.setDate(ladatResult.getDate() + 1);
                }
            }
        }
        return ladatResult;
    }

    private static BigDecimal scobjDec1div31 = new BigDecimal(3.2258064516129);
    public static final String sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn = "dd.MM.yyyy/HH.mm.ss.SSS";
    public static final String sstrTsFormat_JJJJ_MM_TT_hh_mm_ss_nnn = "yyyy.MM.dd/HH.mm.ss.SSS";

    public static BigDecimal sintMONTHS_BETWEEN(java.sql.Date adat1, java.sql.Date adat2) {
        BigDecimal lobjRes = HitSimpleDTS.sobjMonatTagesDiffenenz(adat2, adat1);
        BigDecimal lobjRest = lobjRes.remainder(BigDecimal.ONE);
        BigDecimal lobjResNew = lobjRes.subtract(lobjRest);
        lobjResNew = lobjResNew.add(lobjRest.multiply(scobjDec1div31));
        return lobjResNew;
    }

    public static BigDecimal sobjMonatTagesDiffenenz(java.sql.Date adat1, java.sql.Date adat2) {
        int lint1 = 0;
        BigDecimal lobjResult = null;
        if (adat1 != null && adat2 != null) {
            SimpleDateFormat lobjFormat = new SimpleDateFormat(sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn);
            String lstrDate2 = lobjFormat.format(adat2);
            String lstrDate1 = lobjFormat.format(adat1);
            int lblnDatum1IstNachher = 0;
            int lint2 = 0;
            int lint3 = 0;
            int lint4 = 0;
            int lint5 = 0;
            int lint6 = 0;
            int lint7 = 0;
            int llngJahreDiff = 0;
            int llngMonateDiff = 0;
            int llngTageDiff = 0;
            int llngJahre1;
            int llngMonate1;
            int llngTage1;
            int llngJahre2;
            int llngMonate2;
            int llngTage2;
            if (HitSimpleDTS.slngGetTagx(adat1) > HitSimpleDTS.slngGetTagx(adat2)) {
                lblnDatum1IstNachher = 1;
                llngJahre1 = HitHelpers.sobjInteger(lstrDate1.substring(6, 10));
                llngMonate1 = HitHelpers.sobjInteger(lstrDate1.substring(3, 5));
                llngTage1 = HitHelpers.sobjInteger(lstrDate1.substring(0, 2));
                llngJahre2 = HitHelpers.sobjInteger(lstrDate2.substring(6, 10));
                llngMonate2 = HitHelpers.sobjInteger(lstrDate2.substring(3, 5));
                llngTage2 = HitHelpers.sobjInteger(lstrDate2.substring(0, 2));
            } else {
                llngJahre1 = HitHelpers.sobjInteger(lstrDate2.substring(6, 10));
                llngMonate1 = HitHelpers.sobjInteger(lstrDate2.substring(3, 5));
                llngTage1 = HitHelpers.sobjInteger(lstrDate2.substring(0, 2));
                llngJahre2 = HitHelpers.sobjInteger(lstrDate1.substring(6, 10));
                llngMonate2 = HitHelpers.sobjInteger(lstrDate1.substring(3, 5));
                llngTage2 = HitHelpers.sobjInteger(lstrDate1.substring(0, 2));
            }
            llngJahreDiff = llngJahre1 - llngJahre2;
            llngMonateDiff = llngMonate1 - llngMonate2;
            llngTageDiff = llngTage1 - llngTage2;
            if (llngTageDiff < 0) {
                --llngMonateDiff;
                int lintTDM = 0;
                if (llngMonate1 > 1) {
                    --llngMonate1;
                } else {
                    llngMonate1 = 12;
                    --llngJahre1;
                }
                lintTDM = HitSimpleDTS.sintMonatstage(llngJahre1, llngMonate1) - llngTage2;
                if (lintTDM < 0) {
                    lintTDM = 0;
                }
                llngTageDiff = lintTDM + llngTage1;
            }
            lint1 = llngJahreDiff * 12 + llngMonateDiff;
            // months before the decimal point, days as hundredths
            long llngHundertel = lint1 * 100 + llngTageDiff;
            lobjResult = new BigDecimal(llngHundertel).divide(HitHelpers.scobjBig10E2, 2, 7);
            if (lblnDatum1IstNachher != 0) {
                lobjResult = lobjResult.negate();
            }
        }
        return lobjResult;
    }

    private static long slngGetDaysX(java.sql.Date adatDate) {
        return (adatDate.getYear() * 12 + adatDate.getMonth()) * 31 + adatDate.getDate();
    }

    public static BigDecimal sobjMonatTagesDiffenenzDec(java.sql.Date adat1, java.sql.Date adat2) {
        BigDecimal lobjResult = null;
        if (adat1 != null && adat2 != null) {
            long llngDaysX1 = HitSimpleDTS.slngGetDaysX(adat1);
            long llngDaysX2 = HitSimpleDTS.slngGetDaysX(adat2);
            long llngTageDiff = llngDaysX2 - llngDaysX1;
            try {
                lobjResult = new BigDecimal(llngTageDiff).divide(HitConsts.scobjDec31, 5, 4);
                lobjResult = lobjResult.setScale(5);
            }
            catch (Exception e) {
                lobjResult = null;
            }
        }
        return lobjResult;
    }

    public static String sstrGetMonTg(BigDecimal aobj1) {
        String lstrResult = null;
        if (aobj1 != null) {
            BigDecimal lobjMon = aobj1.setScale(0, 1);
            BigDecimal lobjTag = aobj1.subtract(lobjMon);
            lstrResult = lobjMon.toString() + " Mon. " + lobjTag.toString().substring(2) + " Tg.";
        }
        return lstrResult;
    }

    public static int sintDb2Days(java.sql.Date adat) {
        int lintResult = -1;
        if (adat != null) {
            lintResult = (int)(adat.getTime() / 86400000L);
            lintResult += 730023 - 10859;
        }
        return lintResult;
    }

    public static int sintMonatstage(int aintJahr, int aintMonat) {
        int llngTag = -1;
        switch (aintMonat) {
            case 2: {
                llngTag = HitSimpleDTS.sblnSchaltJahr(aintJahr) ? 29 : 28;
                break;
            }
            case 4: 
            case 6: 
            case 9: 
            case 11: {
                llngTag = 30;
                break;
            }
            case 1: 
            case 3: 
            case 5: 
            case 7: 
            case 8: 
            case 10: 
            case 12: {
                llngTag = 31;
            }
        }
        return llngTag;
    }

    public static java.sql.Date sobjDays2Db2(int aintDays) {
        java.sql.Date ldatResult = null;
        if (aintDays >= 0) {
            long llngMillis = (aintDays - 730023 + 10859 + 1) * 86400000L;
            ldatResult = new java.sql.Date(llngMillis);
        }
        return ldatResult;
    }

    public static long slngDaySinceBegin(java.sql.Date adateDaten) {
        long llngResult = Integer.MIN_VALUE;
        if (adateDaten != null) {
            long llngOffset = (long)adateDaten.getTimezoneOffset() * 60000L;
            long llngMillis = adateDaten.getTime();
            llngResult = llngMillis >= 0L ? (llngMillis - llngOffset) / 86400000L : (llngMillis + llngOffset) / 86400000L;
        }
        return llngResult;
    }

    public static int sintTagesDiffenenz(java.sql.Date adat1, java.sql.Date adat2) {
        if (adat1 != null && adat2 != null) {
            SimpleDateFormat lobjFormat = new SimpleDateFormat("DDD.yyyy/HH.mm.ss.SSS");
            String lstrDate2 = lobjFormat.format(adat2);
            String lstrDate1 = lobjFormat.format(adat1);
            int llngJahre1 = HitHelpers.sobjInteger(lstrDate2.substring(4, 8));
            int llngTage1 = HitHelpers.sobjInteger(lstrDate2.substring(0, 3));
            int llngJahre2 = HitHelpers.sobjInteger(lstrDate1.substring(4, 8));
            int llngTage2 = HitHelpers.sobjInteger(lstrDate1.substring(0, 3));
            int lintResult = llngTage1 - llngTage2;
            if (llngJahre2 < llngJahre1) {
                for (int lintJDiff = llngJahre2; lintJDiff < llngJahre1; ++lintJDiff) {
                    if (HitSimpleDTS.sblnSchaltJahr(lintJDiff)) {
                        lintResult += 366;
                        continue;
                    }
                    lintResult += 365;
                }
            }
            if (llngJahre2 > llngJahre1) {
                for (int lintJDiff = llngJahre2 - 1; lintJDiff >= llngJahre1; --lintJDiff) {
                    if (HitSimpleDTS.sblnSchaltJahr(lintJDiff)) {
                        lintResult -= 366;
                        continue;
                    }
                    lintResult -= 365;
                }
            }
            return lintResult;
        }
        return -1;
    }

    public static java.sql.Date sobjMax(java.sql.Date date1, java.sql.Date date2) {
        java.sql.Date lobjRet = null;
        lobjRet = date1 == null ? date2 : (date2 == null ? date1 : (HitSimpleDTS.slngGetTagx(date1) > HitSimpleDTS.slngGetTagx(date2) ? date1 : date2));
        return lobjRet;
    }

    public static java.sql.Date sobjMin(java.sql.Date date1, java.sql.Date date2) {
        java.sql.Date lobjRet = null;
        lobjRet = date1 == null ? date2 : (date2 == null ? date1 : (HitSimpleDTS.slngGetTagx(date1) < HitSimpleDTS.slngGetTagx(date2) ? date1 : date2));
        return lobjRet;
    }

    public static Timestamp sobjMax(Timestamp date1, Timestamp date2) {
        Timestamp lobjRet = null;
        lobjRet = date1 == null ? date2 : (date2 == null ? date1 : (date1.getTime() > date2.getTime() ? date1 : date2));
        return lobjRet;
    }

    public static Timestamp sobjMin(Timestamp date1, Timestamp date2) {
        Timestamp lobjRet = null;
        lobjRet = date1 == null ? date2 : (date2 == null ? date1 : (date1.getTime() < date2.getTime() ? date1 : date2));
        return lobjRet;
    }

    public static Timestamp sobjToTs(String astrTs) throws HitException {
        if (astrTs == null) {
            throw new HitException("Timestamp nicht angegeben");
        }
        try {
            Timestamp lobjTs = new Timestamp(0L);
            int liStrMonthStage = HitSimpleDTS.sintStrToSqlTimeStamp(astrTs, lobjTs);
            return lobjTs;
        }
        catch (Exception le) {
            throw new HitException("Timestamp fehlerhaft");
        }
    }

    public static java.sql.Date sobjToDate(String astrDate) throws HitException {
        if (astrDate == null) {
            throw new HitException("Datum nicht angegeben");
        }
        java.sql.Date ldatResult = new java.sql.Date(98, 0, 1);
        int liStrMonthStage = HitSimpleDTS.sintStrToSqlDateKurz(astrDate, ldatResult, -3);
        return ldatResult;
    }

    public static java.sql.Date sobjSqlDateHeute() {
        Date lobjDate = new Date();
        SimpleDateFormat lobjFormat = new SimpleDateFormat(sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn);
        String lstrDate = lobjFormat.format(lobjDate);
        lstrDate = lstrDate.substring(0, 10);
        try {
            java.sql.Date ldatResult = new java.sql.Date(98, 0, 1);
            int liStrMonthStage = HitSimpleDTS.sintStrToSqlDate(lstrDate, ldatResult);
            return ldatResult;
        }
        catch (Exception e) {
            throw new RuntimeException();
        }
    }

    public static String sstrSqlDateHeute() {
        return HitSimpleDTS.sstrToString(HitSimpleDTS.sobjSqlDateHeute());
    }

    public static Timestamp sobjSqlTimestampHeute() {
        Date lobjDate = new Date();
        SimpleDateFormat lobjFormat = new SimpleDateFormat("dd.MM.yyyy");
        String lstrDate = lobjFormat.format(lobjDate);
        lstrDate = lstrDate.substring(0, 10);
        try {
            Timestamp lobjResult = new Timestamp(0L);
            int liStrMonthStage = HitSimpleDTS.sintStrToSqlTimeStamp(lstrDate, lobjResult);
            return lobjResult;
        }
        catch (Exception e) {
            throw new RuntimeException();
        }
    }

    public static String sstrSqlTimestampHeute() {
        return HitSimpleDTS.sstrToString(HitSimpleDTS.sobjSqlTimestampHeute());
    }

    public static Timestamp sobjSqlTimestampJetzt() {
        Date lobjDate = new Date();
        SimpleDateFormat lobjFormat = new SimpleDateFormat(sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn);
        String lstrDate = lobjFormat.format(lobjDate);
        try {
            Timestamp lobjResult = new Timestamp(0L);
            int liStrMonthStage = HitSimpleDTS.sintStrToSqlTimeStamp(lstrDate, lobjResult, true);
            return lobjResult;
        }
        catch (Exception e) {
            throw new RuntimeException();
        }
    }

    public static String sstrSqlTimestampJetzt() {
        return HitSimpleDTS.sstrToString(HitSimpleDTS.sobjSqlTimestampJetzt());
    }

    public static Time sobjSqlTimeJetzt() {
        Date lobjDate = new Date();
        SimpleDateFormat lobjFormat = new SimpleDateFormat(sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn);
        String lstrDate = lobjFormat.format(lobjDate);
        lstrDate = lstrDate.substring(11, 19);
        try {
            Time lobjResult = new Time(0L);
            int liStrMonthStage = HitSimpleDTS.sintStrToSqlTime(lstrDate, lobjResult);
            return lobjResult;
        }
        catch (Exception e) {
            throw new RuntimeException();
        }
    }

    public static String sstrSqlTimeJetzt() {
        return HitSimpleDTS.sstrToString(HitSimpleDTS.sobjSqlTimeJetzt());
    }

    public static String sstrGetTsJetztGerman() {
        return HitSimpleDTS.sstrGetTsJetzt(sstrTsFormat_TT_MM_JJJJ_hh_mm_ss_nnn);
    }

    public static String sstrGetTsJetztRevers() {
        return HitSimpleDTS.sstrGetTsJetzt(sstrTsFormat_JJJJ_MM_TT_hh_mm_ss_nnn);
    }

    public static String sstrGetTsJetzt(String astrFormat) {
        Date lobjDate = new Date();
        SimpleDateFormat lobjFormat = new SimpleDateFormat(astrFormat);
        String lstrDate = lobjFormat.format(lobjDate);
        return lstrDate;
    }

    public static final java.sql.Date sobjStrToSqlDate(String astrDate) throws HitException {
        if (astrDate == null) {
            throw new HitException("Datum nicht angegeben");
        }
        java.sql.Date ldatResult = new java.sql.Date(98, 0, 1);
        if (astrDate.indexOf(".") >= 0) {
            StringTokenizer lst = new StringTokenizer(astrDate, ".");
            int llngTag = Integer.valueOf(lst.nextToken());
            int llngMonat = Integer.valueOf(lst.nextToken());
            int llngJahr = Integer.valueOf(lst.nextToken());
            String lstrError = HitSimpleDTS.strCheckDate(llngTag, llngMonat, llngJahr);
            if (lstrError != null) {
                throw new HitException(lstrError);
            }
            try {
                ldatResult.setDate(llngTag);
                ldatResult.setMonth(llngMonat - 1);
                ldatResult.setYear(llngJahr - 1900);
            }
            catch (Exception le) {
                throw new HitException("Invalid Format (1) in HitHelper.sobjStrToSqlDate <" + astrDate + ">");
            }
            if (ldatResult.getDate() != llngTag) {
                throw new HitException("Tag falsch");
            }
            if (ldatResult.getMonth() + 1 != llngMonat) {
                throw new HitException("Monat falsch");
            }
            if (ldatResult.getYear() + 1900 != llngJahr) {
                throw new HitException("Jahr falsch");
            }
        } else if (astrDate.indexOf("-") >= 0) {
            StringTokenizer lst = new StringTokenizer(astrDate, "-");
            int llngJahr = Integer.valueOf(lst.nextToken());
            int llngMonat = Integer.valueOf(lst.nextToken());
            int llngTag = Integer.valueOf(lst.nextToken());
            String lstrError = HitSimpleDTS.strCheckDate(llngTag, llngMonat, llngJahr);
            if (lstrError != null) {
                throw new HitException(lstrError);
            }
            try {
                ldatResult.setDate(llngTag);
                ldatResult.setMonth(llngMonat - 1);
                ldatResult.setYear(llngJahr - 1900);
            }
            catch (Exception le) {
                throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlDate <" + astrDate + ">");
            }
            if (ldatResult.getDate() != llngTag) {
                throw new HitException("Tag falsch");
            }
            if (ldatResult.getMonth() + 1 != llngMonat) {
                throw new HitException("Monat falsch");
            }
            if (ldatResult.getYear() + 1900 != llngJahr) {
                throw new HitException("Jahr falsch");
            }
        } else {
            throw new HitException("Invalid Format (3) in HitHelper.sobjStrToSqlDate <" + astrDate + ">");
        }
        return ldatResult;
    }

    public static final String strCheckDate(int aintTag, int aintMonat, int aintJahr) {
        String lstrErrCode = null;
        if (aintTag < 1 || aintTag > 31) {
            lstrErrCode = "Falsche Tagesangabe";
        } else if (aintMonat < 1 || aintMonat > 12) {
            lstrErrCode = "Falsche Monatsangabe";
        } else if (aintJahr < 1000 || aintJahr > 2100) {
            lstrErrCode = "Falsche Jahresangabe";
        } else {
            switch (aintMonat) {
                case 2: {
                    if (aintTag > 29) {
                        lstrErrCode = "Falsche Angabe Tag/Monat";
                        break;
                    }
                    if (aintTag != 29 || HitSimpleDTS.sblnSchaltJahr(aintJahr)) break;
                    lstrErrCode = "Falscher Schalttag";
                    break;
                }
                case 4: 
                case 6: 
                case 9: 
                case 11: {
                    if (aintTag <= 30) break;
                    lstrErrCode = "Falsche Angabe Tag/Monat";
                }
            }
        }
        return lstrErrCode;
    }

    public static final String strCheckTs(int aintMikro, int aintSek, int aintMin, int aintStunde, int aintTag, int aintMonat, int aintJahr) {
        String lstrErrCode = HitSimpleDTS.strCheckDate(aintTag, aintMonat, aintJahr);
        if (lstrErrCode == null) {
            if (aintStunde < 0 || aintStunde > 23) {
                lstrErrCode = "Falsche Stunde";
            } else if (aintMin < 0 || aintMin > 59) {
                lstrErrCode = "Falsche Minute";
            } else if (aintSek < 0 || aintSek > 59) {
                lstrErrCode = "Falsche Sekunde";
            } else if (aintMikro < 0 || aintMikro > 999999) {
                lstrErrCode = "Falsche Mikrosekunde";
            }
        }
        return lstrErrCode;
    }

    public static final int sintStrToSqlDate(String astrDate, java.sql.Date adatDate) throws HitException {
        int llngRetVal = 0;
        if (astrDate == null) {
            throw new HitException("Datum nicht angegeben");
        }
        astrDate = HitSimpleDTS.sstrDateDb2ToStd(astrDate);
        int llngTag = 0;
        int llngMonat = 0;
        int llngJahr = 0;
        String lstrTag;
        String lstrMonat;
        String lstrJahr;
        StringTokenizer lst = new StringTokenizer(astrDate, ".");
        try {
            lstrTag = lst.nextToken();
            lstrMonat = lst.nextToken();
            lstrJahr = lst.nextToken();
        }
        catch (Exception le) {
            throw new HitException(7, "Nicht im Format TT.MM.JJJJ");
        }
        try {
            llngTag = HitHelpers.sobjInteger(lstrTag);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Tag");
        }
        try {
            llngMonat = HitHelpers.sobjInteger(lstrMonat);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Monat");
        }
        try {
            llngJahr = HitHelpers.sobjInteger(lstrJahr);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Jahr");
        }
        if (lst.hasMoreTokens()) {
            throw new HitException(7, "Nicht im Format TT.MM.JJJJ");
        }
        if (llngTag < 1 || llngTag > 31) {
            throw new HitException(7, "Falsche Tagesangabe");
        }
        if (llngMonat < 1 || llngMonat > 12) {
            throw new HitException(7, "Falsche Monatsangabe");
        }
        if (llngJahr < 1800 || llngJahr > 2100) {
            throw new HitException(7, "Falsche Jahresangabe");
        }
        switch (llngMonat) {
            case 2: {
                if (llngTag <= 29 && (HitSimpleDTS.sblnSchaltJahr(llngJahr) || llngTag <= 28)) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
            case 4: 
            case 6: 
            case 9: 
            case 11: {
                if (llngTag <= 30) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
        }
        adatDate.setYear(llngJahr - 1900);
        adatDate.setMonth(llngMonat - 1);
        adatDate.setDate(llngTag);
        return llngRetVal;
    }

    public static final String sstrFormatHitDate(String astrDate, String astrFormat) throws HitException {
        if (astrFormat == null) {
            throw new HitException("Format NULL in HitHelper.sstrFormatHitDate");
        }
        String lstrResult = null;
        if (astrDate != null) {
            java.sql.Date ldatDate = new java.sql.Date(98, 0, 1);
            if (astrDate.indexOf(".") >= 0) {
                StringTokenizer lst = new StringTokenizer(astrDate, ".");
                int llngTag = Integer.valueOf(lst.nextToken());
                int llngMonat = Integer.valueOf(lst.nextToken());
                int llngJahr = Integer.valueOf(lst.nextToken());
                String lstrError = HitSimpleDTS.strCheckDate(llngTag, llngMonat, llngJahr);
                if (lstrError != null) {
                    throw new HitException(lstrError);
                }
                try {
                    ldatDate.setDate(llngTag);
                    ldatDate.setMonth(llngMonat - 1);
                    ldatDate.setYear(llngJahr - 1900);
                }
                catch (Exception le) {
                    throw new HitException("Invalid Format (1) in HitHelper.sstrFormatHitDate <" + astrDate + ">");
                }
            } else if (astrDate.indexOf("-") >= 0) {
                StringTokenizer lst = new StringTokenizer(astrDate, "-");
                int llngJahr = Integer.valueOf(lst.nextToken());
                int llngMonat = Integer.valueOf(lst.nextToken());
                int llngTag = Integer.valueOf(lst.nextToken());
                String lstrError = HitSimpleDTS.strCheckDate(llngTag, llngMonat, llngJahr);
                if (lstrError != null) {
                    throw new HitException(lstrError);
                }
                try {
                    ldatDate.setDate(llngTag);
                    ldatDate.setMonth(llngMonat - 1);
                    ldatDate.setYear(llngJahr - 1900);
                }
                catch (Exception le) {
                    throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitDate <" + astrDate + ">");
                }
            } else {
                throw new HitException("Invalid Format (3) in HitHelper.sstrFormatHitDate <" + astrDate + ">");
            }
            lstrResult = HitSimpleDTS.sstrFormatHitDate(ldatDate, astrFormat);
        }
        return lstrResult;
    }

    public static final String sstrFormatHitDate(java.sql.Date adatDate, String astrFormat) throws HitException {
        if (astrFormat == null) {
            throw new HitException("Format NULL in HitHelper.sstrFormatHitDate");
        }
        String lstrResult = null;
        try {
            if (adatDate != null) {
                SimpleDateFormat lobjdf = new SimpleDateFormat(astrFormat);
                lstrResult = lobjdf.format(adatDate);
            }
            return lstrResult;
        }
        catch (Exception le) {
            throw new HitException("Invalid Format in HitHelper.sstrFormatHitDate <" + adatDate + ">");
        }
    }

    public static final String sstrToString(java.sql.Date adatDate) {
        return HitSimpleDTS.sstrToString(adatDate, null);
    }

    public static final String sstrToString(java.sql.Date adatDate, String astrNull) {
        if (adatDate == null) {
            return astrNull;
        }
        StringBuffer lstrBuffer = new StringBuffer(12);
        int lintTag = adatDate.getDate();
        if (lintTag < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintTag).append('.');
        int lintMonat = adatDate.getMonth() + 1;
        if (lintMonat < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintMonat).append('.');
        int lintJahr = adatDate.getYear() + 1900;
        if (lintJahr < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintJahr);
        return lstrBuffer.toString();
    }

    public static final int sintToWeekday(java.sql.Date adatDate) {
        Calendar lobjC = Calendar.getInstance();
        lobjC.setFirstDayOfWeek(2);
        lobjC.setMinimalDaysInFirstWeek(4);
        lobjC.setTime(adatDate);
        int lintTd = lobjC.get(7) - 1;
        if (lintTd == 0) {
            lintTd = 7;
        }
        return lintTd;
    }
    static String[] sastrWeekDayK = new String[]{"", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
    static String[] sastrWeekDayL = new String[]{"", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"};

    public static final String sstrtToWeekdayK(java.sql.Date adatDate) {
        int lintWeekDay = HitSimpleDTS.sintToWeekday(adatDate);
        return sastrWeekDayK[lintWeekDay];
    }

    public static final String sstrtToWeekdayL(java.sql.Date adatDate) {
        int lintWeekDay = HitSimpleDTS.sintToWeekday(adatDate);
        return sastrWeekDayL[lintWeekDay];
    }

    public static final int sintToKw(java.sql.Date adatDate) {
        Calendar lobjC = Calendar.getInstance();
        lobjC.setFirstDayOfWeek(2);
        lobjC.setMinimalDaysInFirstWeek(4);
        lobjC.setTime(adatDate);
        int lintKW = lobjC.get(3);
        return lintKW;
    }

    public static final int sintToKwJ(java.sql.Date adatDate) {
        Calendar lobjC = Calendar.getInstance();
        lobjC.setFirstDayOfWeek(2);
        lobjC.setMinimalDaysInFirstWeek(4);
        lobjC.setTime(adatDate);
        int lintKwJ = lobjC.get(1);
        int lintMonat = lobjC.get(2);
        int lintKW = lobjC.get(3);
        if (lintKW > 50 && lintMonat < 2) {
            --lintKwJ;
        } else if (lintKW == 1 && lintMonat == 11) {
            ++lintKwJ;
        }
        return lintKwJ;
    }

    public static final java.sql.Date sobjFirstDayOfKW(int aintAppendBegin, int aintAppendEnd) {
        Calendar lobjC = Calendar.getInstance();
        lobjC.setFirstDayOfWeek(2);
        lobjC.setMinimalDaysInFirstWeek(4);
        lobjC.set(1, aintAppendBegin);
        lobjC.set(3, aintAppendEnd);
        int lintTag = lobjC.get(7) - 1;
        if (lintTag == 0) {
            lintTag = 7;
        }
        lobjC.add(5, -lintTag + 1);
        return new java.sql.Date(lobjC.getTimeInMillis());
    }

    public static final java.sql.Date sobjLastDayOfKW(int aintAppendBegin, int aintAppendEnd) {
        java.sql.Date ldat = HitSimpleDTS.sobjFirstDayOfKW(aintAppendBegin, aintAppendEnd);
        return HitSimpleDTS.sobjDateAddDays(ldat, 6);
    }

    public static final boolean sblnKwOk(int aintAppendBegin, int aintAppendEnd) {
        boolean llogRet = true;
        if (aintAppendBegin < 1990 || aintAppendEnd < 1 || aintAppendEnd > 53) {
            llogRet = false;
        } else if (aintAppendEnd == 53 && HitSimpleDTS.sblnEquals(HitSimpleDTS.sobjFirstDayOfKW(aintAppendBegin, 53), HitSimpleDTS.sobjFirstDayOfKW(aintAppendBegin + 1, 1))) {
            llogRet = false;
        }
        return llogRet;
    }

    public static final String _sstrToDb2String(java.sql.Date adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, '-', '-');
    }

    public static final String _sstrToPostgreString(java.sql.Date adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, '-', '-');
    }

    private static final String _sstrToDBxString(java.sql.Date adatDate, char achar1, char achar2) {
        if (adatDate == null) {
            return null;
        }
        StringBuffer lstrBuf = new StringBuffer("'");
        lstrBuf.append(adatDate.getYear() + 1900).append(achar1);
        int lintGen1 = adatDate.getMonth() + 1;
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar2);
        lintGen1 = adatDate.getDate();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1);
        lstrBuf.append('\'');
        return lstrBuf.toString();
    }

    public static final String _sstrToDb2StringOld(java.sql.Date adatDate) {
        if (adatDate == null) {
            return null;
        }
        StringBuffer lstrBuf = new StringBuffer("'");
        int lintGen1 = adatDate.getDate();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append('.');
        lintGen1 = adatDate.getMonth() + 1;
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append('.');
        lintGen1 = adatDate.getYear() + 1900;
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1);
        lstrBuf.append('\'');
        return lstrBuf.toString();
    }

    public static final boolean sblnEquals(java.sql.Date adatDat1, java.sql.Date adatDat2) {
        if (adatDat1 == null && adatDat2 == null) {
            return true;
        }
        if (adatDat1 == null || adatDat2 == null) {
            return false;
        }
        return HitSimpleDTS.slngGetTagx(adatDat1) == HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static final boolean sblnEqualsOrMiss(java.sql.Date adatDat1, java.sql.Date adatDat2) {
        if (adatDat1 == null || adatDat2 == null || adatDat1.toString().length() == 0 || adatDat2.toString().length() == 0) {
            return true;
        }
        return HitSimpleDTS.slngGetTagx(adatDat1) == HitSimpleDTS.slngGetTagx(adatDat2);
    }

    public static final boolean sblnEquals(Time adatDat1, Time adatDat2) {
        if (adatDat1 == null && adatDat2 == null) {
            return true;
        }
        if (adatDat1 == null || adatDat2 == null) {
            return false;
        }
        if (adatDat1.getTime() == adatDat2.getTime()) {
            return true;
        }
        return adatDat1.toString().equals(adatDat2.toString());
    }

    public static final int sintStrToSqlDateKurz(String astrDate, java.sql.Date adatDate, int aintAppend) throws HitException {
        int lblnJahrTested = 0;
        astrDate = astrDate.trim();
        int llngLen = astrDate.length();
        int liStrMonthStage = 0;
        int lblnAnzInTag = 0;
        int llngTag = 0;
        int llngMonat = 0;
        int llngJahr = 0;
        int lintZstd = 0;
        char lchar = '\u0000';
        if (llngLen == 10) {
            astrDate = HitSimpleDTS.sstrDateDb2ToStd(astrDate);
        }
        for (int lint1 = 0; lint1 < llngLen && lintZstd < 9; ++lint1) {
            lchar = astrDate.charAt(lint1);
            if (lchar >= '0' && lchar <= '9') {
                switch (lintZstd) {
                    case 0: {
                        llngTag = lchar - 48;
                        lintZstd = 1;
                        break;
                    }
                    case 1: {
                        llngTag = 10 * llngTag + (lchar - 48);
                        lintZstd = 2;
                        break;
                    }
                    case 2: 
                    case 3: {
                        llngMonat = lchar - 48;
                        lintZstd = 4;
                        break;
                    }
                    case 4: {
                        llngMonat = 10 * llngMonat + (lchar - 48);
                        lintZstd = 5;
                        break;
                    }
                    case 5: 
                    case 6: {
                        llngJahr = lchar - 48;
                        lintZstd = 7;
                        break;
                    }
                    case 7: {
                        llngJahr = 10 * llngJahr + (lchar - 48);
                        if (++lblnAnzInTag < 3) break;
                        lintZstd = 8;
                        break;
                    }
                    case 8: {
                        throw new HitException(7, "Falsches Datumsformat");
                    }
                }
                continue;
            }
            switch (lchar) {
                case '.': 
                case '/': 
                case ' ': 
                case ';': 
                case ',': {
                    switch (lintZstd) {
                        case 1: 
                        case 2: {
                            lintZstd = 3;
                            break;
                        }
                        case 3: 
                        case 6: {
                            throw new HitException(7, "Mehrere Trennzeichen hintereinander");
                        }
                        case 4: 
                        case 5: {
                            lintZstd = 6;
                            break;
                        }
                        default: {
                            throw new HitException(7, "Falsches Trennzeichen");
                        }
                    }
                    break;
                }
                default: {
                    throw new HitException(7, "Falsches Zeichen in Datum");
                }
            }
        }
        // eight digits without separators: read as yyyyMMdd
        if (llngLen == 8 && lintZstd == 8 && llngJahr >= 100 && llngJahr <= 1299) {
            int llngEins = llngTag;
            int llngZwei = llngMonat;
            int llngDrei = llngJahr;
            int llngTagNeu = llngDrei % 100;
            int llngMonatNeu = (llngDrei - llngTagNeu) / 100;
            int llngJahr4Stellig = llngEins * 100 + llngZwei;
            if (llngTagNeu >= 1 && llngTagNeu <= 31 && llngMonatNeu >= 1 && llngMonatNeu <= 12 && llngJahr4Stellig >= 1900 && llngJahr4Stellig <= 2100) {
                llngTag = llngTagNeu;
                llngMonat = llngMonatNeu;
                llngJahr = llngJahr4Stellig;
            }
        }
        java.sql.Date ldatHeute = HitSimpleDTS.sobjSqlDateHeute();
        if (aintAppend == -5) {
            switch (lintZstd) {
                case 0: {
                    throw new HitException(7, "Eingabe für Datum fehlt");
                }
                case 3: {
                    liStrMonthStage = 3;
                    llngMonat = ldatHeute.getMonth() + 1;
                    llngJahr = ldatHeute.getYear() + 1900;
                    if (llngTag <= ldatHeute.getDate()) break;
                    if (llngMonat > 1) {
                        --llngMonat;
                    } else {
                        llngMonat = 12;
                        --llngJahr;
                    }
                    liStrMonthStage = 2;
                    break;
                }
                case 1: 
                case 2: {
                    // a lone number counts days back from today
                    long llng1 = ldatHeute.getTime() - llngTag * 86400000L;
                    java.sql.Date ldat1 = new java.sql.Date(llng1);
                    llngTag = ldat1.getDate();
                    llngMonat = ldat1.getMonth() + 1;
                    llngJahr = ldat1.getYear() + 1900;
                    liStrMonthStage = 1;
                    break;
                }
                case 4: 
                case 5: 
                case 6: {
                    llngJahr = ldatHeute.getYear() + 1900;
                    int lintMonatHeute = ldatHeute.getMonth() + 1;
                    if (llngMonat <= lintMonatHeute && (llngMonat != lintMonatHeute || llngTag <= ldatHeute.getDate())) {
                        liStrMonthStage = 5;
                        break;
                    }
                    --llngJahr;
                    liStrMonthStage = 4;
                    break;
                }
            }
        } else {
            switch (lintZstd) {
                case 0: {
                    throw new HitException(7, "Eingabe für Datum fehlt");
                }
                case 3: 
                case 2: 
                case 1: {
                    throw new HitException(7, "Eingabe für Datum unvollständig");
                }
                case 4: 
                case 5: 
                case 6: {
                    if (aintAppend == -6) {
                        llngJahr = ldatHeute.getYear() + 1900;
                        liStrMonthStage = 5;
                        break;
                    }
                    if (aintAppend != -7 && aintAppend != -9) {
                        throw new HitException(7, "Beim Datum fehlt das Jahr");
                    }
                    llngJahr = ldatHeute.getYear() + 1900;
                    int lintMonatHeute = ldatHeute.getMonth() + 1;
                    if (llngMonat <= lintMonatHeute && (llngMonat != lintMonatHeute || llngTag <= ldatHeute.getDate())) {
                        liStrMonthStage = 5;
                        break;
                    }
                    --llngJahr;
                    liStrMonthStage = 4;
                }
            }
        }
        switch (aintAppend) {
            case -5: 
            case -4: {
                if (llngJahr < 0 || llngJahr >= 100) break;
                lblnJahrTested = 1;
                if (ldatHeute.getYear() >= 100) {
                    llngJahr += 2000;
                } else {
                    llngJahr += 1900;
                }
                int lintJahrHeute = ldatHeute.getYear() + 1900;
                int lintMonatHeute = ldatHeute.getMonth() + 1;
                if (llngJahr <= lintJahrHeute && (llngJahr != lintJahrHeute || llngMonat <= lintMonatHeute && (llngMonat != lintMonatHeute || llngTag <= ldatHeute.getDate()))) {
                    liStrMonthStage = 7;
                    break;
                }
                llngJahr -= 100;
                liStrMonthStage = 6;
                break;
            }
            case -6: 
            case -3: {
                if (llngJahr < 0 || llngJahr >= 100) break;
                if (ldatHeute.getYear() >= 100) {
                    llngJahr += 2000;
                } else {
                    llngJahr += 1900;
                }
                liStrMonthStage = 7;
                break;
            }
            case -9: 
            case -8: 
            case -7: {
                if (llngJahr < 0 || llngJahr >= 100) break;
                lblnJahrTested = 1;
                if (ldatHeute.getYear() >= 100) {
                    llngJahr += 2000;
                } else {
                    llngJahr += 1900;
                }
                int lintJahrHeute = ldatHeute.getYear() + 1900;
                int lintMonatHeute = ldatHeute.getMonth() + 1;
                if (llngJahr <= lintJahrHeute && (llngJahr != lintJahrHeute || llngMonat <= lintMonatHeute && (llngMonat != lintMonatHeute || llngTag <= ldatHeute.getDate()))) {
                    liStrMonthStage = 7;
                    break;
                }
                llngJahr -= 100;
                liStrMonthStage = 6;
                break;
            }
            case -2: {
                break;
            }
            default: {
                throw new HitException(7, "Systemfehler Fillup falsch");
            }
        }
        if (llngTag < 1 || llngTag > 31) {
            throw new HitException(7, "Falsche Tagesangabe");
        }
        if (llngMonat < 1 || llngMonat > 12) {
            throw new HitException(7, "Falsche Monatsangabe");
        }
        if (llngJahr < 1700 || llngJahr > 2100) {
            throw new HitException(7, "Falsche Jahresangabe");
        }
        switch (llngMonat) {
            case 2: {
                if (llngTag <= 29 && (HitSimpleDTS.sblnSchaltJahr(llngJahr) || llngTag <= 28)) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
            case 4: 
            case 6: 
            case 9: 
            case 11: {
                if (llngTag <= 30) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
        }
        adatDate.setYear(llngJahr - 1900);
        adatDate.setMonth(llngMonat - 1);
        adatDate.setDate(llngTag);
        if (lblnJahrTested != 0 && (aintAppend == -4 || aintAppend == -7 || aintAppend == -5)) {
            long llngDat1 = HitSimpleDTS.slngGetTagx(adatDate);
            long llngDat2 = HitSimpleDTS.slngGetTagx(ldatHeute);
            if (llngDat1 > llngDat2) {
                throw new HitException(7, "Datum liegt in der Zukunft");
            }
        }
        return liStrMonthStage;
    }

    public static final Time sobjStrToSqlTime(String astrDate) throws HitException {
        Time lobjTime = new Time(0, 0, 0);
        int llngTag = 0;
        int llngMonat = 0;
        int llngJahr = 0;
        try {
            StringTokenizer lst = new StringTokenizer(astrDate, ".:/-");
            llngTag = Integer.valueOf(lst.nextToken());
            llngMonat = Integer.valueOf(lst.nextToken());
            llngJahr = Integer.valueOf(lst.nextToken());
            lobjTime.setHours(llngTag);
            lobjTime.setMinutes(llngMonat);
            lobjTime.setSeconds(llngJahr);
            return lobjTime;
        }
        catch (Exception le) {
            throw new HitException("Invalid Format in HitHelper.sobjStrToSqlTime <" + astrDate + ">");
        }
    }

    public static final String sstrFormatHitTime(String astrTime, String astrFormat) throws HitException {
        if (astrFormat == null) {
            throw new HitException("Format NULL in HitHelper.sstrFormatHitTime");
        }
        String lstrResult = null;
        Time ltimTime = new Time(0, 0, 0);
        try {
            int llngTag = 0;
            int llngMonat = 0;
            int llngJahr = 0;
            StringTokenizer lst = new StringTokenizer(astrTime, ".:/-");
            llngTag = Integer.valueOf(lst.nextToken());
            llngMonat = Integer.valueOf(lst.nextToken());
            llngJahr = Integer.valueOf(lst.nextToken());
            ltimTime.setHours(llngTag);
            ltimTime.setMinutes(llngMonat);
            ltimTime.setSeconds(llngJahr);
        }
        catch (Exception e) {
            ltimTime = null;
        }
        try {
            if (ltimTime != null) {
                SimpleDateFormat lobjdf = new SimpleDateFormat(astrFormat);
                lstrResult = lobjdf.format(ltimTime);
            }
            return lstrResult;
        }
        catch (Exception le) {
            throw new HitException("Invalid Format in HitHelper.sstrFormatHitTime <" + astrTime + ">");
        }
    }

    public static final String _sstrToDb2String(Time adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, '.', '.');
    }

    public static final String _sstrToPostgreString(Time adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, ':', ':');
    }

    private static final String _sstrToDBxString(Time adatDate, char achar1, char achar2) {
        if (adatDate == null) {
            return null;
        }
        StringBuffer lstrBuf = new StringBuffer("'");
        int lintGen1 = adatDate.getHours();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar1);
        lintGen1 = adatDate.getMinutes();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar2);
        lintGen1 = adatDate.getSeconds();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1);
        lstrBuf.append('\'');
        return lstrBuf.toString();
    }

    public static final int sintStrToSqlTime(String astrDate, Time adatDate) throws HitException {
        int llngRetVal = 0;
        astrDate = astrDate.trim();
        int llngLen = astrDate.length();
        int llngTag = 0;
        int llngMonat = 0;
        int llngJahr = 0;
        int lintZstd = 0;
        char lchar = '\u0000';
        for (int lint1 = 0; lint1 < llngLen && lintZstd < 9; ++lint1) {
            lchar = astrDate.charAt(lint1);
            if (lchar >= '0' && lchar <= '9') {
                switch (lintZstd) {
                    case 0: {
                        llngTag = lchar - 48;
                        lintZstd = 1;
                        break;
                    }
                    case 1: {
                        llngTag = 10 * llngTag + (lchar - 48);
                        lintZstd = 2;
                        break;
                    }
                    case 2: 
                    case 3: {
                        llngMonat = lchar - 48;
                        lintZstd = 4;
                        break;
                    }
                    case 4: {
                        llngMonat = 10 * llngMonat + (lchar - 48);
                        lintZstd = 5;
                        break;
                    }
                    case 5: 
                    case 6: {
                        llngJahr = lchar - 48;
                        lintZstd = 7;
                        break;
                    }
                    case 7: {
                        llngJahr = 10 * llngJahr + (lchar - 48);
                        lintZstd = 8;
                        break;
                    }
                    case 8: {
                        throw new HitException(7, "Falsches Zeitformat");
                    }
                }
                continue;
            }
            switch (lchar) {
                case ':': 
                case '.': 
                case '/': 
                case ' ': 
                case ';': 
                case ',': {
                    switch (lintZstd) {
                        case 1: 
                        case 2: {
                            lintZstd = 3;
                            break;
                        }
                        case 3: 
                        case 6: {
                            throw new HitException(7, "Mehrere Trennzeichen hintereinander");
                        }
                        case 4: 
                        case 5: {
                            lintZstd = 6;
                            break;
                        }
                        default: {
                            throw new HitException(7, "Falsches Trennzeichen");
                        }
                    }
                    break;
                }
                default: {
                    throw new HitException(7, "Falsches Zeichen in Zeit");
                }
            }
        }
        switch (lintZstd) {
            case 0: {
                throw new HitException(7, "Eingabe für Zeit fehlt");
            }
            case 3: 
            case 2: 
            case 1: {
                throw new HitException(7, "Eingabe für Zeit unvollständig");
            }
        }
        if (llngTag < 0 || llngTag > 23) {
            throw new HitException(7, "Falsche Stundenangabe");
        }
        if (llngMonat < 0 || llngMonat > 59) {
            throw new HitException(7, "Falsche Minutenangabe");
        }
        if (llngJahr < 0 || llngJahr > 59) {
            throw new HitException(7, "Falsche Sekundenangabe");
        }
        adatDate.setHours(llngTag);
        adatDate.setMinutes(llngMonat);
        adatDate.setSeconds(llngJahr);
        return lintZstd;
    }

    public static long slngDaySinceBegin(Timestamp adateDaten) {
        long llngResult = -1L;
        if (adateDaten != null) {
            long llngOffset = (long)adateDaten.getTimezoneOffset() * 60000L;
            llngResult = (adateDaten.getTime() - llngOffset) / 86400000L;
        }
        return llngResult;
    }

    public static java.sql.Date sobjTsToDate(Timestamp adatDate, int arcFillup) {
        java.sql.Date ladatResult = null;
        if (adatDate != null) {
            ladatResult = new java.sql.Date(98, 0, 1);
            int lintDate = adatDate.getDate();
            if (arcFillup == 2) {
                if (adatDate.getHours() > 0 || adatDate.getMinutes() > 0 || adatDate.getSeconds() > 0 || adatDate.getNanos() > 0) {
                    ++lintDate;
                }
            } else if (arcFillup == 1 && adatDate.getHours() >= 12) {
                ++lintDate;
            }
            ladatResult.setDate(lintDate);
            ladatResult.setMonth(adatDate.getMonth());
            ladatResult.setYear(adatDate.getYear());
        }
        return ladatResult;
    }

    public static Timestamp sobjDateToTs(java.sql.Date adatDate) {
        return HitSimpleDTS.sobjDateToTs(adatDate, 0, 0, 0, 0);
    }

    public static Timestamp sobjDateToTs(java.sql.Date adatDate, int aintH, int aintMM, int aintSS, int aintNNN) {
        Timestamp ladatResult = new Timestamp(adatDate.getYear(), adatDate.getMonth(), adatDate.getDate(), aintH, aintMM, aintSS, aintNNN * 1000);
        java.sql.Date ldatTest = HitSimpleDTS.sobjTsToDate(ladatResult, 0);
        if (!HitSimpleDTS.sblnEquals(ldatTest, adatDate)) {
            System.err.print("Date:");
            System.err.println(adatDate);
            System.err.print("Year:");
            System.err.println(adatDate.getYear());
            System.err.print("Mon :");
            System.err.println(adatDate.getMonth());
            System.err.print("Date:");
            System.err.println(adatDate.getDate());
            System.err.print("Day :");
            System.err.println(adatDate.getDay());
            System.err.print("TS  :");
            System.err.println(ladatResult);
            System.err.print("Dat2:");
            System.err.println(ldatTest);
            System.err.print("Year:");
            System.err.println(ldatTest.getYear());
            System.err.print("Mon :");
            System.err.println(ldatTest.getMonth());
            System.err.print("Date:");
            System.err.println(ldatTest.getDate());
            System.err.print("Day :");
            System.err.println(ldatTest.getDay());
            throw new NullPointerException();
        }
        return ladatResult;
    }

    public static final Timestamp sobjStrToSqlTS(String astrDate) throws HitException {
        Timestamp ladatResult = new Timestamp(98, 0, 1, 0, 0, 0, 0);
        boolean lblnDatePart = astrDate.indexOf(".") >= 0;
        boolean lblnTimePart = astrDate.indexOf("-") >= 0;
        if (lblnDatePart && !lblnTimePart) {
            StringTokenizer lst = new StringTokenizer(astrDate, ".:/ ");
            int llngTag = Integer.valueOf(lst.nextToken());
            int llngMonat = Integer.valueOf(lst.nextToken());
            int llngJahr = Integer.valueOf(lst.nextToken());
            int llngStunde = Integer.valueOf(lst.nextToken());
            int llngMinute = Integer.valueOf(lst.nextToken());
            int llngSek = Integer.valueOf(lst.nextToken());
            int llngMikro = Integer.valueOf(lst.nextToken());
            String lstrError = HitSimpleDTS.strCheckTs(llngMikro, llngSek, llngMinute, llngStunde, llngTag, llngMonat, llngJahr);
            if (lstrError != null) {
                throw new HitException(lstrError);
            }
            try {
                ladatResult.setDate(llngTag);
                ladatResult.setMonth(llngMonat - 1);
                ladatResult.setYear(llngJahr - 1900);
                ladatResult.setHours(llngStunde);
                ladatResult.setMinutes(llngMinute);
                ladatResult.setSeconds(llngSek);
                ladatResult.setNanos(llngMikro * 1000);
            }
            catch (Exception le) {
                throw new HitException("Invalid Format (1) in HitHelper.sobjStrToSqlTS <" + astrDate + ">");
            }
        } else if (lblnTimePart) {
            StringTokenizer lst = new StringTokenizer(astrDate, "-.:/ ");
            int llngJahr = Integer.valueOf(lst.nextToken());
            int llngMonat = Integer.valueOf(lst.nextToken());
            int llngTag = Integer.valueOf(lst.nextToken());
            int llngStunde = Integer.valueOf(lst.nextToken());
            int llngMinute = Integer.valueOf(lst.nextToken());
            int llngSek = Integer.valueOf(lst.nextToken());
            int llngMikro = Integer.valueOf(lst.nextToken());
            String lstrError = HitSimpleDTS.strCheckTs(llngMikro, llngSek, llngMinute, llngStunde, llngTag, llngMonat, llngJahr);
            if (lstrError != null) {
                throw new HitException(lstrError);
            }
            try {
                ladatResult.setDate(llngTag);
                ladatResult.setMonth(llngMonat - 1);
                ladatResult.setYear(llngJahr - 1900);
                ladatResult.setHours(llngStunde);
                ladatResult.setMinutes(llngMinute);
                ladatResult.setSeconds(llngSek);
                ladatResult.setNanos(llngMikro * 1000);
            }
            catch (Exception le) {
                throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlTS <" + astrDate + ">");
            }
        } else {
            throw new HitException("Invalid Format (2) in HitHelper.sobjStrToSqlTS <" + astrDate + ">, erwarte vollen Timestamp incl. Micros");
        }
        return ladatResult;
    }

    public static final int sintStrToSqlTimeStamp(String astrDate, Timestamp adatDate) throws HitException {
        return HitSimpleDTS.sintStrToSqlTimeStamp(astrDate, adatDate, 0, false);
    }

    public static final int sintStrToSqlTimeStamp(String astrDate, Timestamp adatDate, boolean ablnMikroPadAll) throws HitException {
        return HitSimpleDTS.sintStrToSqlTimeStamp(astrDate, adatDate, 0, ablnMikroPadAll);
    }

    public static final Timestamp sobjStrToSqlTimeStamp(String astrDate, boolean ablnMikroPadAll) throws HitException {
        Timestamp lobjTimestamp = new Timestamp(0L);
        int liStrMonthStage = HitSimpleDTS.sintStrToSqlTimeStamp(astrDate, lobjTimestamp, 0, ablnMikroPadAll);
        return lobjTimestamp;
    }

    public static final int sintStrToSqlTimeStamp(String astrDate, Timestamp adatDate, int aintException, boolean ablnMikroPadAll) throws HitException {
        astrDate = HitSimpleDTS.sstrTimestampDb2ToStd(astrDate);
        int llngRetVal = 0;
        String lstrTag = null;
        String lstrMonat = null;
        String lstrJahr = null;
        // missing time parts default to the start or, if aintException != 0, the end of the day
        String lstrStdStd = aintException == 0 ? "0" : "23";
        String lstrStdMin = aintException == 0 ? "0" : "59";
        String lstrStdSek = aintException == 0 ? "0" : "59";
        String lstrStdMikro = aintException == 0 ? "0" : "999999";
        int liPosF = astrDate.indexOf('*');
        if (liPosF > 0) {
            astrDate = astrDate.substring(0, liPosF);
        }
        StringTokenizer lst = new StringTokenizer(astrDate.trim(), ".:/ ");
        try {
            lstrTag = lst.nextToken();
            if (!lst.hasMoreTokens()) {
                if (lstrTag.equalsIgnoreCase("offen") || lstrTag.equalsIgnoreCase("ende")) {
                    lstrTag = "31";
                    lstrMonat = "12";
                    lstrJahr = "2100";
                }
            } else {
                lstrMonat = lst.nextToken();
                lstrJahr = lst.nextToken();
                if (lst.hasMoreTokens()) {
                    lstrStdStd = lst.nextToken();
                    if (lst.hasMoreTokens()) {
                        lstrStdMin = lst.nextToken();
                        if (lst.hasMoreTokens()) {
                            lstrStdSek = lst.nextToken();
                        } else {
                            llngRetVal = 10;
                        }
                        if (lst.hasMoreTokens()) {
                            lstrStdMikro = lst.nextToken();
                        } else {
                            llngRetVal = 11;
                        }
                    } else {
                        llngRetVal = 9;
                    }
                } else {
                    llngRetVal = 8;
                }
            }
        }
        catch (Exception le) {
            throw new HitException(7, "Nicht im Format TT.MM.JJJJ/HH.NN.SS[.XXXXXX]");
        }
        int llngTag;
        try {
            llngTag = HitHelpers.sobjInteger(lstrTag);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Tag");
        }
        int llngMonat;
        try {
            llngMonat = HitHelpers.sobjInteger(lstrMonat);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Monat");
        }
        int llngJahr;
        try {
            llngJahr = HitHelpers.sobjInteger(lstrJahr);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Jahr");
        }
        int lintStd;
        try {
            lintStd = HitHelpers.sobjInteger(lstrStdStd);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Stunde");
        }
        int llngMin;
        try {
            llngMin = HitHelpers.sobjInteger(lstrStdMin);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Minute");
        }
        int llngSek;
        try {
            llngSek = HitHelpers.sobjInteger(lstrStdSek);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Sekunde");
        }
        int lintMikro;
        try {
            if (ablnMikroPadAll) {
                int llngLen = lstrStdMikro.length();
                if (llngLen < 6) {
                    lstrStdMikro = lstrStdMikro + "000000".substring(0, 6 - llngLen);
                }
            }
            lintMikro = HitHelpers.sobjInteger(lstrStdMikro);
        }
        catch (Exception le) {
            throw new HitException(7, "Fehler bei Mikro");
        }
        if (lst.hasMoreTokens()) {
            throw new HitException(7, "Nicht im Format TT.MM.JJJJ/HH.NN.SS[.XXXXXX]");
        }
        if (llngTag < 1 || llngTag > 31 || lstrTag.length() > 2) {
            throw new HitException(7, "Falsche Tagesangabe");
        }
        if (lstrMonat == null || llngMonat < 1 || llngMonat > 12 || lstrMonat.length() > 2) {
            throw new HitException(7, "Falsche Monatsangabe");
        }
        if (lstrJahr == null || llngJahr >= 0 && llngJahr <= 99 || lstrJahr.length() > 4) {
            llngJahr += 2000;
            llngRetVal = 7;
        }
        if (llngJahr < 1800 || llngJahr > 2100) {
            throw new HitException(7, "Falsche Jahresangabe");
        }
        switch (llngMonat) {
            case 2: {
                if (llngTag <= 29 && (HitSimpleDTS.sblnSchaltJahr(llngJahr) || llngTag <= 28)) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
            case 4: 
            case 6: 
            case 9: 
            case 11: {
                if (llngTag <= 30) break;
                throw new HitException(7, "Falsche Tagesangabe");
            }
        }
        // 24.00.00 is taken as 00.00.00 of the following day
        if (lintStd == 24 && llngMin == 0 && llngSek == 0 && lintMikro == 0) {
            lintStd = 0;
            ++llngTag;
            int lintSchalt = HitSimpleDTS.sblnSchaltJahr(llngJahr) ? 1 : 0;
            if (llngTag > caaintMonatstage[lintSchalt][llngMonat - 1]) {
                llngTag = 1;
                if (++llngMonat > 12) {
                    llngMonat = 1;
                    ++llngJahr;
                }
            }
            llngRetVal = 99;
        }
        if (lintStd < 0 || lintStd > 23 || lstrStdStd.length() > 2) {
            throw new HitException(7, "Falsche Stundenangabe");
        }
        if (llngMin < 0 || llngMin > 59 || lstrStdMin.length() > 2) {
            throw new HitException(7, "Falsche Minutenangabe");
        }
        if (llngSek < 0 || llngSek > 59 || lstrStdSek.length() > 2) {
            throw new HitException(7, "Falsche Sekundenangabe");
        }
        if (lintMikro < 0 || lintMikro > 999999 || lstrStdMikro.length() > 6) {
            throw new HitException(7, "Falsche Mikrosekundenangabe");
        }
        adatDate.setYear(llngJahr - 1900);
        adatDate.setMonth(llngMonat - 1);
        adatDate.setDate(llngTag);
        adatDate.setHours(lintStd);
        adatDate.setMinutes(llngMin);
        adatDate.setSeconds(llngSek);
        adatDate.setNanos(lintMikro * 1000);
        return llngRetVal;
    }

    public static final String sstrFormatHitTS(String astrTS, String astrFormat) throws HitException {
        if (astrFormat == null) {
            throw new HitException("Format NULL in HitHelper.sstrFormatHitTS");
        }
        String lstrResult = null;
        if (astrTS != null) {
            Timestamp ladatDate = new Timestamp(98, 0, 1, 0, 0, 0, 0);
            boolean lblnDatePart = astrTS.indexOf(".") >= 0;
            boolean lblnTimePart = astrTS.indexOf("-") >= 0;
            if (lblnDatePart && !lblnTimePart) {
                StringTokenizer lst = new StringTokenizer(astrTS, ".:/ ");
                int llngTag = Integer.valueOf(lst.nextToken());
                int llngMonat = Integer.valueOf(lst.nextToken());
                int llngJahr = Integer.valueOf(lst.nextToken());
                int llngStunde = Integer.valueOf(lst.nextToken());
                int llngMinute = Integer.valueOf(lst.nextToken());
                int llngSek = Integer.valueOf(lst.nextToken());
                int llngMikro = Integer.valueOf(HitSimpleDTS.sstrMikroPad0(lst.nextToken()));
                String lstrError = HitSimpleDTS.strCheckTs(llngMikro, llngSek, llngMinute, llngStunde, llngTag, llngMonat, llngJahr);
                if (lstrError != null) {
                    throw new HitException(lstrError);
                }
                try {
                    ladatDate.setDate(llngTag);
                    ladatDate.setMonth(llngMonat - 1);
                    ladatDate.setYear(llngJahr - 1900);
                    ladatDate.setHours(llngStunde);
                    ladatDate.setMinutes(llngMinute);
                    ladatDate.setSeconds(llngSek);
                    ladatDate.setNanos(llngMikro * 1000);
                }
                catch (Exception le) {
                    throw new HitException("Invalid Format (1) in HitHelper.sstrFormatHitTS <" + astrTS + ">");
                }
            } else if (lblnTimePart) {
                StringTokenizer lst = new StringTokenizer(astrTS, "-.:/ ");
                int llngJahr = Integer.valueOf(lst.nextToken());
                int llngMonat = Integer.valueOf(lst.nextToken());
                int llngTag = Integer.valueOf(lst.nextToken());
                int llngStunde = Integer.valueOf(lst.nextToken());
                int llngMinute = Integer.valueOf(lst.nextToken());
                int llngSek = Integer.valueOf(lst.nextToken());
                int llngMikro = Integer.valueOf(HitSimpleDTS.sstrMikroPad0(lst.nextToken()));
                String lstrError = HitSimpleDTS.strCheckTs(llngMikro, llngSek, llngMinute, llngStunde, llngTag, llngMonat, llngJahr);
                if (lstrError != null) {
                    throw new HitException(lstrError);
                }
                try {
                    ladatDate.setDate(llngTag);
                    ladatDate.setMonth(llngMonat - 1);
                    ladatDate.setYear(llngJahr - 1900);
                    ladatDate.setHours(llngStunde);
                    ladatDate.setMinutes(llngMinute);
                    ladatDate.setSeconds(llngSek);
                    ladatDate.setNanos(llngMikro * 1000);
                }
                catch (Exception le) {
                    throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitTS <" + astrTS + ">");
                }
            } else {
                throw new HitException("Invalid Format (2) in HitHelper.sstrFormatHitTS <" + astrTS + ">, erwarte vollen Timestamp incl. Micros");
            }
            lstrResult = HitSimpleDTS.sstrFormatHitTS(ladatDate, astrFormat);
        }
        return lstrResult;
    }

    public static String sstrFormatHitTS(Timestamp adatTS, String astrFormat) throws HitException {
        String lstrResult = null;
        try {
            if (adatTS != null) {
                // the run of 'S' in the pattern is replaced by the microseconds
                int llngPos = astrFormat.indexOf(83);
                if (llngPos >= 0) {
                    StringBuffer lbufPattern = new StringBuffer("0");
                    int llngAnz = 1;
                    int llngLen = astrFormat.length();
                    for (int lint1 = llngPos + 1; lint1 < llngLen && astrFormat.charAt(lint1) == 'S'; ++lint1) {
                        lbufPattern.append('0');
                        ++llngAnz;
                    }
                    String lstrOld = astrFormat.substring(llngPos, llngPos + llngAnz);
                    DecimalFormat lobjDecFormat = new DecimalFormat(lbufPattern.toString());
                    String lstrNew = lobjDecFormat.format(adatTS.getNanos() / 1000);
                    astrFormat = HitHelpers.sstrTranslate(astrFormat, lstrOld, lstrNew);
                }
                SimpleDateFormat lobjdf = new SimpleDateFormat(astrFormat);
                lstrResult = lobjdf.format(adatTS);
            }
            return lstrResult;
        }
        catch (Exception le) {
            throw new HitException("Invalid Format in HitHelper.sstrFormatHitTS <" + astrFormat + ">");
        }
    }

    public static final String sstrMikroPad0(String astrMikro) {
        int llngLen = astrMikro.length();
        if (llngLen < 6 && llngLen >= 0) {
            astrMikro = astrMikro + "000000".substring(llngLen);
        }
        return astrMikro;
    }

    public static final String sstrToString(Timestamp adatTS) {
        return HitSimpleDTS.sstrToString(adatTS, 1);
    }

    public static final String sstrToStringMilliExact(Timestamp adatTS) {
        return HitSimpleDTS.sstrToString(adatTS, 2);
    }

    public static final String sstrToStringDate(Timestamp adatTS) {
        return HitSimpleDTS.sstrToStringDate(adatTS, null);
    }

    public static final String sstrToStringDate(Timestamp adatTS, String astrNull) {
        return HitSimpleDTS.sstrToString(adatTS, 3, astrNull);
    }

    public static final String sstrToString(Timestamp adatTS, int aintAppend) {
        return HitSimpleDTS.sstrToString(adatTS, aintAppend, null);
    }

    public static final String sstrToString(Timestamp adatTS, int aintAppend, String astrNull) {
        return HitSimpleDTS.sstrToString(adatTS, aintAppend, false, astrNull);
    }

    public static final String sstrToString(Timestamp adatTS, int aintAppend, boolean ablnBestTime) {
        return HitSimpleDTS.sstrToString(adatTS, aintAppend, ablnBestTime, null);
    }

    public static final String sstrToString(Timestamp adatTS, int aintAppend, boolean ablnBestTime, String astrNull) {
        if (adatTS == null) {
            return astrNull;
        }
        StringBuffer lstrBuffer = new StringBuffer(27);
        int lintTag = adatTS.getDate();
        if (lintTag < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintTag).append('.');
        int lintMonat = adatTS.getMonth() + 1;
        if (lintMonat < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintMonat).append('.');
        int lintJahr = adatTS.getYear() + 1900;
        lstrBuffer.append(lintJahr);
        if (aintAppend != 3) {
            int lintHH = adatTS.getHours();
            int lintMM = adatTS.getMinutes();
            int lintSS = adatTS.getSeconds();
            int lintNNN = adatTS.getNanos() / 1000;
            if (ablnBestTime && lintHH <= 0 && lintMM <= 0 && lintSS <= 0 && lintNNN <= 0) {
                return lstrBuffer.toString();
            }
            lstrBuffer.append('/');
            if (lintHH < 10) {
                lstrBuffer.append('0');
            }
            lstrBuffer.append(lintHH).append('.');
            if (lintMM < 10) {
                lstrBuffer.append('0');
            }
            lstrBuffer.append(lintMM);
            if (aintAppend != 4 && (!ablnBestTime || lintSS > 0 || lintNNN > 0)) {
                lstrBuffer.append('.');
                if (lintSS < 10) {
                    lstrBuffer.append('0');
                }
                lstrBuffer.append(lintSS);
                if (ablnBestTime && lintNNN <= 0) {
                    return lstrBuffer.toString();
                }
                lstrBuffer.append('.');
                if (aintAppend == 1) {
                    lstrBuffer.append(lintNNN);
                } else if (aintAppend == 2) {
                    if (lintNNN < 10) {
                        lstrBuffer.append("00000");
                    } else if (lintNNN < 100) {
                        lstrBuffer.append("0000");
                    } else if (lintNNN < 1000) {
                        lstrBuffer.append("000");
                    } else if (lintNNN < 10000) {
                        lstrBuffer.append("00");
                    } else if (lintNNN < 100000) {
                        lstrBuffer.append('0');
                    }
                    lstrBuffer.append(lintNNN);
                }
            }
        }
        return lstrBuffer.toString();
    }

    public static final String sstrDateDb2ToStd(String astrDate) {
        if (astrDate == null || astrDate.length() != 10 || astrDate.charAt(4) != '-' || astrDate.charAt(7) != '-') {
            return astrDate;
        }
        for (int lint1 = 0; lint1 <= 3; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 5; lint1 <= 6; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 8; lint1 <= 9; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        String lstrDateNew = astrDate.substring(8, 10) + '.' + astrDate.substring(5, 7) + '.' + astrDate.substring(0, 4);
        return lstrDateNew;
    }

    public static final String sstrTimestampDb2ToStd(String astrDate) {
        int llngLen = astrDate == null ? 0 : astrDate.length();
        if (astrDate == null || llngLen < 19 || astrDate.charAt(4) != '-' || astrDate.charAt(7) != '-' || astrDate.charAt(10) != ' ' && astrDate.charAt(10) != '-' || astrDate.charAt(13) != '.' && astrDate.charAt(13) != ':' || astrDate.charAt(16) != '.' && astrDate.charAt(16) != ':' || llngLen > 19 && astrDate.charAt(19) != '.') {
            return astrDate;
        }
        for (int lint1 = 0; lint1 <= 0 + 3; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 5; lint1 <= 5 + 1; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 8; lint1 <= 8 + 1; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 11; lint1 <= 11 + 1; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 14; lint1 <= 14 + 1; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 17; lint1 <= 17 + 1; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        for (int lint1 = 20; lint1 < llngLen; ++lint1) {
            if (Character.isDigit(astrDate.charAt(lint1))) continue;
            return astrDate;
        }
        String lstrDateNew = astrDate.substring(8, 10) + '.' + astrDate.substring(5, 7) + '.' + astrDate.substring(0, 4) + '/' + astrDate.substring(11);
        return lstrDateNew;
    }

    public static final String sstrDateDb2ToStdX(String astrDate) {
        int llngLen = 0;
        if (astrDate != null && (llngLen = astrDate.length()) == 12 && astrDate.charAt(0) == '\'' && astrDate.charAt(llngLen - 1) == '\'') {
            return HitSimpleDTS.sstrDateDb2ToStd(astrDate.substring(1, llngLen - 1));
        }
        return HitSimpleDTS.sstrDateDb2ToStd(astrDate);
    }

    public static final String sstrTimestampDb2ToStdX(String astrDate) {
        int llngLen = 0;
        if (astrDate != null && (llngLen = astrDate.length()) >= 12 && astrDate.charAt(0) == '\'' && astrDate.charAt(llngLen - 1) == '\'') {
            return HitSimpleDTS.sstrTimestampDb2ToStd(astrDate.substring(1, llngLen - 1));
        }
        return HitSimpleDTS.sstrTimestampDb2ToStd(astrDate);
    }

    public static final String sstrTimeDb2ToStdX(String astrTime) {
        int llngLen = 0;
        if (astrTime != null && (llngLen = astrTime.length()) >= 4 && astrTime.charAt(0) == '\'' && astrTime.charAt(llngLen - 1) == '\'') {
            return astrTime.substring(1, llngLen - 1);
        }
        return astrTime;
    }

    public static final String _sstrToDb2String(Timestamp adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, '-', '-', '-', '.', '.', '.');
    }

    public static final String _sstrToPostgreString(Timestamp adatDate) {
        return HitSimpleDTS._sstrToDBxString(adatDate, '-', '-', ' ', ':', ':', '.');
    }

    private static final String _sstrToDBxString(Timestamp adatDate, char achar1, char achar2, char achar3, char achar4, char achar5, char achar6) {
        if (adatDate == null) {
            return null;
        }
        StringBuffer lstrBuf = new StringBuffer("'");
        int lintGen1 = adatDate.getYear() + 1900;
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar1);
        lintGen1 = adatDate.getMonth() + 1;
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar2);
        lintGen1 = adatDate.getDate();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar3);
        lintGen1 = adatDate.getHours();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar4);
        lintGen1 = adatDate.getMinutes();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar5);
        lintGen1 = adatDate.getSeconds();
        if (lintGen1 < 10) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1).append(achar6);
        lintGen1 = adatDate.getNanos() / 1000;
        if (lintGen1 < 10) {
            lstrBuf.append("00000");
        } else if (lintGen1 < 100) {
            lstrBuf.append("0000");
        } else if (lintGen1 < 1000) {
            lstrBuf.append("000");
        } else if (lintGen1 < 10000) {
            lstrBuf.append("00");
        } else if (lintGen1 < 100000) {
            lstrBuf.append('0');
        }
        lstrBuf.append(lintGen1);
        lstrBuf.append('\'');
        return lstrBuf.toString();
    }

    public static final boolean sblnSchaltJahr(int aintJahr) {
        if (aintJahr % 4 == 0 && aintJahr % 100 != 0 || aintJahr % 400 == 0) {
            return true;
        }
        return false;
    }

    public static final int sintGetHeuer() {
        java.sql.Date ldatHeute = HitSimpleDTS.sobjSqlDateHeute();
        return ldatHeute.getYear() + 1900;
    }

    private static String[] csastrWochentage = new String[]{"SO", "MO", "DI", "MI", "DO", "FR", "SA"};
    public static final int scintRESOLUTION_NULL = 0;
    public static final int scintRESOLUTION_DATE = 1;
    public static final int scintRESOLUTION_HOUR = 2;
    public static final int scintRESOLUTION_MIN = 3;
    public static final int scintRESOLUTION_SEC = 4;
    public static final int scintRESOLUTION_NANO = 5;

    public static final int sintGetWochentag(String aWochentag) {
        int lint = csastrWochentage.length - 1;
        if (aWochentag.length() > 2) {
            aWochentag = aWochentag.substring(0, 2);
        }
        while (lint >= 0 && !csastrWochentage[lint].equalsIgnoreCase(aWochentag)) {
            --lint;
        }
        return lint;
    }

    public static final String sstrToString(Time adatDate) {
        return HitSimpleDTS.sstrToString(adatDate, null);
    }

    public static final String sstrToString(Time adatDate, String astrNull) {
        if (adatDate == null) {
            return astrNull;
        }
        StringBuffer lstrBuffer = new StringBuffer(12);
        int lintJahr = adatDate.getHours();
        if (lintJahr < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintJahr).append('.');
        int lintMonat = adatDate.getMinutes();
        if (lintMonat < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintMonat).append('.');
        int lintTag = adatDate.getSeconds();
        if (lintTag < 10) {
            lstrBuffer.append('0');
        }
        lstrBuffer.append(lintTag);
        return lstrBuffer.toString();
    }

    public static final boolean sblnTsIsInIntervall(Timestamp aobjCheck, Timestamp aobjBis1, Timestamp aobjBis2) {
        boolean lblnIn = true;
        if (aobjCheck != null && aobjBis1 != null && aobjBis2 != null) {
            if (aobjCheck.before(aobjBis1)) {
                lblnIn = false;
            } else if (aobjCheck.before(aobjBis2)) {
                lblnIn = true;
            } else {
                lblnIn = false;
            }
        }
        return lblnIn;
    }

    public static final boolean sblnDateIsInIntervall(java.sql.Date aobjCheck, Timestamp aobjBis1, Timestamp aobjBis2) {
        boolean lblnIn = true;
        if (aobjCheck != null && aobjBis1 != null && aobjBis2 != null) {
            java.sql.Date ldatBis1 = HitSimpleDTS.sobjTsToDate(aobjBis1, 0);
            java.sql.Date ldatBis2 = HitSimpleDTS.sobjTsToDate(aobjBis2, 2);
            lblnIn = HitSimpleDTS.sblnBetween(aobjCheck, ldatBis1, ldatBis2);
        }
        return lblnIn;
    }

    public static int sintGetResulution(Timestamp adatTs) {
        int lintReso = 0;
        if (adatTs != null) {
            if (adatTs.getNanos() > 0) {
                lintReso = 5;
            } else if (adatTs.getSeconds() > 0) {
                lintReso = 4;
            } else if (adatTs.getMinutes() > 0) {
                lintReso = 3;
            } else if (adatTs.getHours() > 0) {
                lintReso = 2;
            } else {
                lintReso = 1;
            }
        }
        return lintReso;
    }

    public static String sstrFormatMilliDifferenz(long ms1, long ms2) {
        return HitSimpleDTS.sstrFormatMilliDifferenz(ms2 - ms1);
    }

    public static String sstrFormatMilliDifferenz(long difference) {
        return HitSimpleDTS.sstrFormatMilliDifferenz(difference, true);
    }

    public static String sstrFormatMilliDifferenz(long difference, boolean ablnMillis) {
        String lstrResult = null;
        try {
            boolean lblnMinus = difference < 0L;
            if (lblnMinus) {
                difference = -difference;
            }
            String lstrMillisPat = ablnMillis ? ".{0,number,000}" : "";
            String lstrDiff = "0" + lstrMillisPat + "s";
            int lintMillis = (int)(difference % 1000L);
            long llngSekGesamt = difference / 1000L;
            if (llngSekGesamt > 0L) {
                lstrDiff = "{1,number,#}" + lstrMillisPat + "s";
            }
            int llngSek = (int)(llngSekGesamt % 60L);
            long llngMinGesamt = llngSekGesamt / 60L;
            if (llngMinGesamt > 0L) {
                lstrDiff = "{2,number,#}m{1,number,00}" + lstrMillisPat + "s";
            }
            int llngMin = (int)(llngMinGesamt % 60L);
            long llngStdGesamt = llngMinGesamt / 60L;
            if (llngStdGesamt > 0L) {
                lstrDiff = "{3,number,#}h{2,number,00}m{1,number,00}" + lstrMillisPat + "s";
            }
            int llngStunde = (int)(llngStdGesamt % 24L);
            long llngTag = llngStdGesamt / 24L;
            if (llngTag > 0L) {
                lstrDiff = "{4,number,#}d {3,number,00}h{2,number,00}m{1,number,00}" + lstrMillisPat + "s";
            }
            MessageFormat lobjMsgFormat = new MessageFormat(lstrDiff);
            Object[] laobjParam = new Object[]{Integer.valueOf(lintMillis), Integer.valueOf(llngSek), Integer.valueOf(llngMin), Integer.valueOf(llngStunde), new Long(llngTag)};
            lstrResult = (lblnMinus ? "-" : "") + lobjMsgFormat.format(laobjParam);
        }
        catch (Exception e) {
            lstrResult = "Sek?=" + e.toString();
        }
        return lstrResult;
    }

    public static String sstrStripHK(String astrValue) {
        int llngLen = 0;
        if (astrValue != null && (llngLen = astrValue.length()) >= 4 && astrValue.charAt(0) == '\'' && astrValue.charAt(llngLen - 1) == '\'') {
            return astrValue.substring(1, llngLen - 1);
        }
        return astrValue;
    }

    public static int sintMonateForTage(int aTage) {
        return aTage * 12 / 365;
    }
}
