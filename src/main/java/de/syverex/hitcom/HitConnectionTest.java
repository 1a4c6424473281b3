/*
 * Manual scenarios that drive HitConnection, and in main_raw a HitRawConnection, against a HIT
 * server and print return codes, error state and result rows to standard output. main picks one
 * static main_<name> method by reflection from the first argument, or runs main_csv_download when
 * none is given. Connected scenarios follow one order: construct, open primary and backup with the
 * constants below or literal values, log on with an XS LOGON request, optionally read codesets,
 * execute queries, walk rows with intMoveNext, then close. Other scenarios call only local
 * conversion or parsing methods and never open a connection.
 */
package de.syverex.hitcom;

import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitHelpersDebug;
import de.syverex.hitupros.HitPUK;
import de.syverex.hitupros.crypto.HitSecurityKey;
import de.syverex.hitupros.zidaten.ZaIntervall;

import java.io.IOException;

/**
 * Manual test runs against a HIT server.
 */
public final class HitConnectionTest {
    // Constants =========================================================================================
    // preferences for testing
    static final String csstrPrimaryServer = "localhost";               // Test: primary
    /**
     * Data port handed to intOpen4 together with the host above; main_PubKey also passes it to
     * intOpenRaw and to the six-argument intOpen. Many scenarios call intOpen4 with literal host
     * and port values instead, so changing this constant moves only the scenarios that read it.
     */
    static final int    csintPrimaryPort   = 2223;
    static final int    csintPrimaryCtrl   = 2221;
    /**
     * Backup pair, passed as the third and fourth arguments of intOpen4 and as the backup host and
     * port of the six-argument intOpen. With the same host and port as the primary pair, both
     * pairs name one server.
     */
    static final String csstrBackupServer = "localhost";                // Test: backup
    static final int    csintBackupPort   = 2223;
    static final int    csintBackupCtrl   = 2221;


    // ===================================================================================================
    public static void main(String[] args) {
        // Without an argument main_csv_download runs, otherwise the scenario main_<args[0]>, e.g.
        // "bnr" for main_bnr; a scenario with a String[] parameter gets the remaining arguments.
        try {
            // Lookup order: a parameterless main_<name> is tried first, and only when that lookup
            // throws NoSuchMethodException is main_<name>(String[]) tried. Example: arguments
            // testts a b find no main_testts(), then main_testts(String[]) receives {"a", "b"}.
            // When neither form exists, the second lookup's NoSuchMethodException reaches the
            // outer catch, which prints the trace instead of WELL DONE.
            if (args.length > 0) {
                java.lang.reflect.Method objScenario;
                // Empty argument array for the parameterless form; invoke with zero arguments
                // matches a method that declares none.
                Object[] aobjArgs = {};
                try {
                    objScenario = HitConnectionTest.class.getDeclaredMethod("main_" + args[0]);
                } catch (NoSuchMethodException e) {
                    objScenario = HitConnectionTest.class.getDeclaredMethod("main_" + args[0], String[].class);
                    // The remaining arguments are wrapped in a one-element Object[] so invoke
                    // passes the String[] as one parameter instead of spreading it as varargs.
                    // With only a scenario name on the command line, copyOfRange(args, 1, 1)
                    // yields an empty array, so a loop over it in the scenario runs zero times.
                    aobjArgs = new Object[] {java.util.Arrays.copyOfRange(args, 1, args.length)};
                }
                // setAccessible(true) turns off Java access checking on the Method object, so
                // private scenarios such as main_ts24 are invoked the same way as protected ones.
                objScenario.setAccessible(true);
                // The scenarios are static, so the receiver is null. An exception thrown inside
                // the scenario arrives wrapped in InvocationTargetException and reaches the outer
                // catch; most scenarios catch Exception themselves, in which case invoke returns
                // normally.
                objScenario.invoke(null, aobjArgs);
            } else {
                // Default path when no argument is given; the same scenario is also reachable by
                // name as csv_download.
                main_csv_download();
            }

            // Printed whenever the chosen scenario returns without throwing, which includes
            // scenarios that caught and printed their own exception.
            System.out.println("WELL DONE.\n"+"==========");
        } catch (Exception e) {
            // Flushing System.out first pushes output already written by the scenario ahead of the
            // stack trace written to System.err.
            System.out.flush();

            // Stacktrace ==================================================================================
            e.printStackTrace(System.err);

            // Only toString of the caught exception is printed here; for a failure inside a
            // reflected scenario that is the InvocationTargetException wrapper, while the stack
            // trace printed above also shows the underlying cause.
            System.err.println("Exception:"+e.toString()+" \n"+"==========");
        }
    }
    // main_work =================================================================================
    protected static void main_work() throws Exception {
        System.out.println("==========\nmain_work()\n");
        try {
            HitConnection oHit = null;
            oHit = new HitConnection();
            // Runs without opening a connection: strExtendedInput is called on a fresh
            // HitConnection with a date field description, and only the input and output strings
            // are printed.
            String strAct = "<heute-42T";
            String strRes;

            // Argument order used throughout this class: input text, field object, label, format,
            // group, a sixth string (empty here), then two booleans that main_ExtendedInput labels
            // Kurz/Lang and Intern/Extern; true,false is the Kurz/Extern combination.
            strRes = oHit.strExtendedInput(
                strAct,
                "DATE",                                 // feldobj
                "Bezeichnung",
                "date",                                 // format
                0,                                      // group
                "",
                true,
                false
            );

            // Input and output are printed inside brackets so leading or trailing blanks in either
            // string stay visible.
            System.out.println("In:["+strAct+"], Out=["+strRes+"]");

      } catch (Exception e) {
            System.out.flush();

            // Stacktrace ==================================================================================
            e.printStackTrace(System.err);

            System.err.println("Exception:"+e.toString()+" \n"+"==========");
        }
    }
    /**
     * Full read scenario: open, log on with a business number plus MBN, load codesets, run one
     * RS/R3 TOD query and print its rows 1 + 19 + 19 = 39 times: once with strGetColData, once per
     * strGetColDataX format 0 to 18, and once per strGetColDataXOpt format 0 to 18. Any exception
     * ends the scenario with a one-line message and no stack trace.
     */
    protected static void main_work1() throws Exception {
        System.out.println("==========\nmain_work()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            // The library version is read before any open call, so it is printed even when the
            // later open fails.
            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            // intOpen4 takes primary host, primary port, backup host and backup port; its int
            // result is printed, then intGetError and strGetError are read right after to show the
            // code and message the open left behind.
            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            strRes = "";
                // FC and FM hold the error code and message after the open; both are read again
                // from the connection after the logon.
                int    FC = oHit.intGetError();
                String FM = oHit.strGetError();
                System.out.println("GetError: FC="+FC+"; FM="+FM+";");


            // XS LOGON pairs the semicolon field list with the semicolon value list by position:
            // BNR15, MBN, PIN and MELD_WG receive the four values in order. The business number is
            // written here in spaced form, unlike the plain 15-digit form used by most other
            // scenarios.
            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;MBN;PIN;MELD_WG",
                 "09 189 011 0999;0;900000;3"
             );
            System.out.println("Logon:   "+intRes);
                FC = oHit.intGetError();
                FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            // Einlesen aller Codesets
            System.out.println("");
            // Codesets are read once after logon and before the first query; false is the only
            // argument value this class passes to voidReadCodesets.
            oHit.voidReadCodesets(false);

            // Show Data:
            intRes = oHit.intExcecute("RS/R3",
                "TOD",
                "BNR15;TOD_ART;TOD_DAT",
                "BNR15;IS;09 131;ORDER;1;2"
            );
            // The TOD filter combines a criterion triple with ORDER followed by the column
            // positions 1 and 2; the return code and strGetError are printed before any row is
            // read.
            System.out.println("TOD:"+intRes+", FM:"+oHit.strGetError());


            System.out.println("-------- strGetColData ------------------");
            // Row loop used throughout this class: it continues while intMoveNext returns 0.
            // Column indexes run from 1 to intGetColAnz inclusive, and names are printed only when
            // blnResultObjChanged reports a new result object, so a result spanning several
            // entities prints a name line each time the entity changes, followed by its data
            // lines.
            while(oHit.intMoveNext()==0) {
                int intColAnz;
                if (oHit.blnResultObjChanged()) {
                    System.out.println("Level:"+oHit.intGetEntLevel()+", Entity:"+oHit.strGetEntity());
                    // Mapping ColNamen
                    intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(oHit.strGetColName(ii));
                        System.out.print(";");
                    }
                    System.out.println("");
                }
                // The column count is fetched again for the data line because the count read in
                // the header branch is scoped inside that if and is skipped on rows where the
                // object stayed the same.
                intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(oHit.strGetColData(ii));
                    System.out.print(";");
                }
                System.out.println("");
            }
            System.out.println("");

            // Format range shared by both sweeps below: 0 to 18 inclusive, 19 passes each; raising
            // intOpt1Ende adds passes without any other change.
            int intOpt1Start = 0;
            int intOpt1Ende  = 18;
            for (int intOpt1 = intOpt1Start; intOpt1 <= intOpt1Ende; intOpt1++) {

                // Each pass walks the same TOD result again without re-executing the query;
                // intSetPosition(-1) is called before the loop so that intMoveNext starts from the
                // beginning instead of from where the previous pass stopped.
                oHit.intSetPosition(-1);
                System.out.println("-------- strGetColDataX(FORMAT:"+intOpt1+") ------------------");
                while(oHit.intMoveNext()==0) {
                    int intColAnz;
                    if (oHit.blnResultObjChanged()) {
                        System.out.println("Level:"+oHit.intGetEntLevel()+", Entity:"+oHit.strGetEntity());
                        // Mapping ColNamen
                        intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(oHit.strGetColName(ii));
                            System.out.print(";");
                        }
                        System.out.println("");
                    }
                    intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        // The format code intOpt1 goes in the second argument of strGetColDataX,
                        // and the string "(null)" is passed as the third argument for every cell.
                        System.out.print(oHit.strGetColDataX(ii, intOpt1, "(null)"));
                        System.out.print(";");
                    }
                    System.out.println("");
                }
                System.out.println("");
            }

            // CSV ===========================================================================================
            final int csAmHeaderJa = 2;

            // csAmHeaderJa (2) fills the first argument of strGetColDataXOpt, the slot
            // main_csv_download fills with its intFormat, and the banner prints it as CSVART:2;
            // intOpt1 moves to the third argument and an empty string fills the fourth.
            for (int intOpt1 = intOpt1Start; intOpt1 <= intOpt1Ende; intOpt1++) {
                oHit.intSetPosition(-1);
                System.out.println("-------- strGetColDataXOpt(FORMAT:"+intOpt1+") / CSVART:2 ------------------");
                while(oHit.intMoveNext()==0) {
                    int intColAnz;
                    if (oHit.blnResultObjChanged()) {
                        System.out.println("Level:"+oHit.intGetEntLevel()+", Entity:"+oHit.strGetEntity());
                        // Mapping ColNamen
                        intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(oHit.strGetColName(ii));
                            System.out.print(";");
                        }
                        System.out.println("");
                    }
                    intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(oHit.strGetColDataXOpt(csAmHeaderJa, ii, intOpt1, ""));
                        System.out.print(";");
                    }
                    System.out.println("");
                }
                System.out.println("");
            }

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main_simple0 =======================================================================
    private static void main_simple0() throws Exception {
        String strIn = "9 n 123";

        // Numeric HTP value that starts the round trip; no connection is opened in this scenario.
        String strInNum   = "276900900000123";


        HitConnection oHit = new HitConnection();

        // Round trip: the value goes through strHtpAlpha2Num first, and an empty result is the
        // failure signal checked below, in which case the HTML error texts are printed instead.
        // Otherwise the numeric output is fed back through strHtpNum2Alpha and both forms are
        // printed.
        String strOutNum = oHit.strHtpAlpha2Num(strInNum);
        if (strOutNum.length() == 0) {
            System.out.println("Error: "+oHit.strGetErrorTexteHtml());
        } else {
            String strOutAlpha = oHit.strHtpNum2Alpha(strOutNum);

            System.out.println("HTP-extern: "+strOutAlpha);
            System.out.println("HTP-intern: "+strOutNum);
        }


    }


    // main_simple =======================================================================
    private static void main_simple() throws Exception {
        System.out.println("==========\nmain_bestrtgx()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            // Blocks guarded by 1==1 always run; they only group the steps so a block can be
            // switched off by editing its condition.
            if (1==1) {
                strRes = oHit.strVersion();
                System.out.println("Version: "+strRes);

                intRes = oHit.intOpen4(csstrPrimaryServer,
                    csintPrimaryPort,
                    csstrBackupServer,
                    csintBackupPort);
                System.out.println("Open:    "+intRes);
                strRes = "";
                int    FC = oHit.intGetError();
                String FM = oHit.strGetError();
                System.out.println("GetError: FC="+FC+"; FM="+FM+";");
                }

            if (1==1) {
                // This logon adds TIMEOUT as a fourth field; the value list carries four entries
                // that pair with the fields by position.
                intRes = oHit.intExcecute("XS",
                    "LOGON",
                    "BNR15;PIN;MELD_WG;TIMEOUT",
                    "276091360905904;900000;3;1200"
                    );
                System.out.println("Logon:   "+intRes);
                }

            // Codesets are loaded after the logon and before voidDoit runs its query.
            oHit.voidReadCodesets(false);

            if (1==1) {
                // The four strings are handed unchanged to intExcecute by voidDoit as method,
                // entity, field list and filter; strPara is only the label printed before the
                // return code. With "*" as the field list, column names are known only at run time
                // through strGetColName.
                String strPara = "CC_VSZ :";
                String strP1   = "RS";
                String strP2   = "CC_VSZ";
                String strP3   = "*";
                String strP4   = "BNR15_UNCC;=;09 136 090 0003";
                voidDoit(oHit, strPara, strP1, strP2, strP3, strP4);
            }

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;

        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }
    /**
     * Runs one intExcecute with the four given strings, prints the label followed by the return
     * code, then walks all rows: a name line with entity level when the result object changes, a
     * line of strGetColDataX format-3 values, and a lookup of column VOK_GEST by name in format 7.
     * After the loop it prints strGetError once the rows are exhausted.
     */
    private static void voidDoit(
        HitConnection pHit,
        String   pstrParaTest,
        String   pstrP1,
        String   pstrP2,
        String   pstrP3,
        String   pstrP4
    ) {
        // Show Data:
        int intRes = pHit.intExcecute(pstrP1,
            pstrP2,
            pstrP3,
            pstrP4
            );
        System.out.println(pstrParaTest+intRes);
        while(pHit.intMoveNext()==0) {
            if (pHit.blnResultObjChanged()) {
                // E(level) shows intGetEntLevel next to the entity name, so nested entities in one
                // result can be told apart by their level.
                System.out.println(" E("+pHit.intGetEntLevel()+"):"+pHit.strGetEntity());
                // Mapping ColNamen
                int intColAnz = pHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" C-"+ii+":"+pHit.strGetColName(ii));
                }
                // The line ends with I= and the column count, which equals the number of C-
                // entries printed before it.
                System.out.println(" I="+intColAnz);
            }
            if (1==1) {
                int intColAnz = pHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    // Every column is read in format 3 with "(null)" as the third argument, all on
                    // one line ended by I= and the count.
                    System.out.print(" S-"+ii+":"+pHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);
            }
            if (1==1) {
                // Beispiel für Code/Kurzcode
                String strC = pHit.strGetColDataByNameX("VOK_GEST",
                    7,
                    ""
                    );
                // The lookup goes by column name rather than index, so it does not depend on where
                // VOK_GEST sits in a "*" result; the call is made on every row, and whatever it
                // returns is printed.
                System.out.println(" code??="+strC);

                strC = pHit.strGetColDataByNameX("VOK_GEST",
                    7,
                    ""
                );
            }
        }
        System.out.println(pHit.strGetError());
    }

    // main_logon_PUK =======================================================================
    private static void main_logon_PUK() throws Exception {
        // Sequence: open, log on with a PIN, request a PUK with BTR_HPUK, read two key files, pick
        // the error entries with plausi number 9425 out of the response, decrypt the credentials
        // they carry, parse the PUK, re-encrypt it and log on twice with the encrypted PUK in
        // place of a PIN, then send LOGOFF and close.
        System.out.println("==========\nmain_logon_puk()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;
            // The same variable feeds PUK_CLIENT in the BTR_HPUK request and in the rebind logon
            // below, so both requests always send the same client value.
            String     stvsek        = "11";
            String     strKeyPriv    = null;                          // Test
            String     strKeyPub     = null;                          // Test



            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            strRes = "";
                int    FC = oHit.intGetError();
                String FM = oHit.strGetError();
                System.out.println("GetError: FC="+FC+"; FM="+FM+";");


            // MAXCERR and TIMEOUT join the fields here; five fields pair with five values by
            // position.
            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000005004;905004;3;0;1200"
             );
                FM = oHit.strGetError();
            System.out.println("Logon:    FC="+intRes+", FM="+FM);

            // mit SEK
            intRes = oHit.intExcecute("XS",
                "BTR_HPUK",
                "PUK_CLIENT;PUK_SEK",
                stvsek+";3600"
            );
                // BTR_HPUK gets the client value and 3600 as PUK_SEK by string concatenation: with
                // stvsek "11" the value list becomes "11;3600".
                FM = oHit.strGetError();
            System.out.println("BTR_HPUK: FC="+intRes+", FM="+FM);

            if (1==1) {
            // Both keys are read as strings from local files before the response is scanned; the
            // private key is used to decrypt the credentials and to build strEnc2, the public key
            // to build strEnc1.
            strKeyPriv = HitHelpers.sstrReadFile("c:/home/_private/KeyH1_2013-04-11.PRIV", null);
            strKeyPub  = HitHelpers.sstrReadFile("c:/home/_private/Key.PUB", null);


            if (1==1) {
                // The BTR_HPUK response is inspected through the error list: intGetErrorAnzahl
                // gives the count and entries are addressed 1 to count. Only entries whose plausi
                // number is 9425 go further.
                intRes = oHit.intGetErrorAnzahl();
                for (int ii=1; ii<=intRes; ii++) {
                    int intPls = oHit.intGetPlausinummer(ii);
                    // 9425 = PUK
                    if (intPls == 9425) {
                        String strPlus = "Credentials=";
                        String strText = oHit.strGetErrorText(ii);
                        if (1==1) {
                            // Everything after the first "Credentials=" is taken as the encrypted
                            // text. Example: text "x Credentials=ABC" gives intPos 2, plus 12 for
                            // the marker length, so substring(14) yields "ABC". A text without the
                            // marker gives -1 and the entry is skipped.
                            int intPos = strText.indexOf(strPlus);
                            if (intPos >= 0) {
                                String strVerschl = strText.substring(intPos+strPlus.length());
                                // The encrypted text is decrypted with the private key read above
                                // and false as third argument; the result is printed and then
                                // handed to parseServerPuk.
                                String strDecodiert = oHit.strDecodeRSA(strVerschl, strKeyPriv, false);
                                System.out.println("PlsNr      : "+intPls);
                                System.out.println("Test       : "+strText);
                                System.out.println("Credentials: "+strVerschl);
                                System.out.println("Decrypted  : "+strDecodiert);
                                HitPUK oEs = null;
                                oEs = HitPUK.parseServerPuk(strDecodiert);
                                // A null HitPUK means the decrypted text did not parse; the rebind
                                // is skipped for this entry and the loop moves on to the next
                                // error entry.
                                if (oEs == null) {
                                    System.out.println("ERROR Could not parse Server PUK !!!!!!!!!!!!!! ########################");
                                } else {
                                    String strPuk = oEs.getPUK();
                                    System.out.println("PUK        : "+strPuk);

                                    // REBOUND ============================================================
                                    HitPUK oCl = new HitPUK(null, strPuk);
                                    // A client-side HitPUK is built from the parsed PUK with null
                                    // as first argument, and its phrase is printed as the REBOUND
                                    // line.
                                    System.out.println("REBOUND    : "+oCl.getPhrase(false));
                                    // strEnc1 is encoded with a key object built from the public
                                    // key, strEnc2 with one built from the private key; only
                                    // strEnc1 goes into the rebind logon, strEnc2 is only printed.
                                    String strEnc1 = oCl.getEncoded(false, new HitSecurityKey(strKeyPub));
                                    System.out.println("ENCRYPTED1:"+strEnc1);

                                    String strEnc2 = oCl.getEncoded(false, new HitSecurityKey(strKeyPriv));
                                    System.out.println("ENCRYPTED2:"+strEnc2);

                                    // REBIND =============================================================
                                    StringBuffer sb = new StringBuffer();
                                    // Value list built in the same order as the seven fields:
                                    // BNR15 the business number, PIN 0, PUK_ENCRYP strEnc1,
                                    // PUK_CLIENT stvsek, MELD_WG 3, MAXCERR 0, TIMEOUT 1200.
                                    // Inserting a field means inserting its value at the same
                                    // position here.
                                    sb.append("276090000005004;0;");
                                    sb.append(strEnc1);
                                    sb.append(";");
                                    sb.append(stvsek);
                                    sb.append(";3;0;1200");
                                    intRes = oHit.intExcecute("XS",
                                         "LOGON",
                                         "BNR15;PIN;PUK_ENCRYP;PUK_CLIENT;MELD_WG;MAXCERR;TIMEOUT",
                                         sb.toString()
                                     );
                                        FM = oHit.strGetError();
                                    System.out.println("1.Logon:  FC="+intRes+", FM="+FM);

                                    // The identical value list is sent a second time, and each
                                    // logon prints its own return code and message.
                                    intRes = oHit.intExcecute("XS",
                                         "LOGON",
                                         "BNR15;PIN;PUK_ENCRYP;PUK_CLIENT;MELD_WG;MAXCERR;TIMEOUT",
                                         sb.toString()
                                     );
                                        FM = oHit.strGetError();
                                    System.out.println("2.Logon:  FC="+intRes+", FM="+FM);
                                }
                            }
                        }
                    }
                }
            }

            }



            // LOGOFF is an XS request with empty field and value lists; it runs even when no 9425
            // entry was found, and intClose follows as a separate step.
            intRes = oHit.intExcecute("XS",
               "LOGOFF",
               "",
               ""
            );
                FM = oHit.strGetError();
            System.out.println("Logoff:   FC="+intRes+", FM="+FM);

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main_crypto ======================================
    private static void main_crypto() throws Exception {
        // Runs locally without opening a connection: prints the MD5 and SHA-160 encodings of one
        // fixed text and the string returned by strGenerateKeyPair.
        System.out.println("==========\nmain_crypto()\n");

        HitConnection oHit;

        oHit = new HitConnection();

        System.out.println(oHit.strEncodeMD5("Hello, world!"));
        System.out.println(oHit.strEncodeSHA160("Hello, world!"));
        System.out.println(oHit.strGenerateKeyPair());

    }


    // main_ts24 ======================================
    private static void main_ts24() throws Exception {
        // Feeds one date through strString2TsOut at increasing precision: date only, hour and
        // minute at 00.00 and at 12.34, then seconds, then a six-digit fraction, and finally
        // 24.00; no connection is opened.
        System.out.println("==========\nmain_ts24()\n");
        try {

            HitConnection oHit;

            oHit = new HitConnection();

            String str = "";

            str = "31.12.2011";
            main_ts24_test(str, oHit);
            str = "31.12.2011/00.00";
            main_ts24_test(str, oHit);
            str = "31.12.2011/12.34";
            main_ts24_test(str, oHit);
            str = "31.12.2011/12.34.56";
            main_ts24_test(str, oHit);
            str = "31.12.2011/12.34.56.123456";
            main_ts24_test(str, oHit);
            str = "31.12.2011/24.00";
            main_ts24_test(str, oHit);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }
    /**
     * Prints every combination of form 1 to 2 and cut 0 to 4, ten lines per input; with six inputs
     * main_ts24 prints 60 lines. Each line shows form, cut and result first and the input last.
     */
    private static void main_ts24_test(String pstrIn, HitConnection pConn) {
        for (int intForm = 1; intForm <= 2; intForm++) {
            for (int intCut = 0; intCut <= 4; intCut++) {
                String strT = pConn.strString2TsOut(pstrIn, intForm, intCut);
                System.out.print("Form: "+intForm);
                System.out.print(", Cut:"+intCut);
                System.out.print(", Out:"+strT);
                System.out.println(", In: "+pstrIn);
            }
        }
    }


    // main_logoff =======================================================================
    private static void main_logoff() throws Exception {
        // Minimal session lifecycle: open, XS LOGON, XS LOGOFF with empty field and value lists,
        // then intClose; each step prints only its return code.
        System.out.println("==========\nmain_logoff()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            strRes = "";
                int    FC = oHit.intGetError();
                String FM = oHit.strGetError();
                System.out.println("GetError: FC="+FC+"; FM="+FM+";");


            // The five values pair by position with BNR15, PIN, MELD_WG, MAXCERR and TIMEOUT.
            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000005004;905004;3;0;1200"
             );
            System.out.println("Logon:   "+intRes);


            intRes = oHit.intExcecute("XS",
               "LOGOFF",
               "",
               ""
            );
            System.out.println("Logoff:  "+intRes);


            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;



        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main_PubKey =======================================================================
    private static void main_PubKey() throws Exception {
        // Measures open timing, sets a public key, then logs on several times over one connection,
        // three different business numbers with a LOMS query after each, reads the rows of the
        // last query and ends with LOGOFF and close.
        System.out.println("==========\nmain_PubKey()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            // Timout testen
            if (1 == 1) {
                // Timeout in seconds given to intOpenRaw and intOpen; the print beside each
                // measured duration converts it to milliseconds, 2 to 2000 ms.
                int intTimeout2Sec = 2;
                String strHostKaputt = "10.255.255.1";
                // l1 is taken before the raw open and taken again before the full open, so each
                // printed duration covers only its own open call and not the close in between.
                long l1 = System.currentTimeMillis();
                String strHostGood = "testhost.example";
                System.out.println("PrimaryHost:"+strHostGood);

                if (1 == 1) {
                    // intOpenRaw takes host, port, the timeout and 30 as a fourth number; the raw
                    // connection is closed right after the timing is printed and before the
                    // regular open.
                    intRes = oHit.intOpenRaw(
                        strHostGood, csintPrimaryPort,
                        intTimeout2Sec, 30
                    );
                    System.out.println("Open RAW:"+intRes);

                    System.out.println("      => dauerte "+(System.currentTimeMillis()-l1)+" ms (set "+(intTimeout2Sec*1000)+" ms)");

                    intRes = oHit.intClose();
                    System.out.println("Close   :"+intRes);
                }

                l1 = System.currentTimeMillis();
                // Six-argument intOpen: primary host and port, backup host and port, then the same
                // timeout and 30. The connection it opens serves the rest of the scenario.
                intRes = oHit.intOpen(
                    strHostGood, csintPrimaryPort,
                    csstrBackupServer, csintBackupPort,
                    intTimeout2Sec, 30
                );
                System.out.println("Open:    "+intRes);
                    System.out.println("      => dauerte "+(System.currentTimeMillis()-l1)+" ms (set "+(intTimeout2Sec*1000)+" ms)");

            }


            if (1 == 1) {

                // The public key is handed to the connection as one hex string before any logon,
                // and its return code is printed.
                intRes = oHit.intSetPublicKey("480152500100000081009CA3D65EAC3318178F31667C3C5E60EE26DD6B090B2671928F8D461B598731AE931A2C8D02B593189DCDF17C591634DE10657AA9957CB6D9952B9040C96536F96A4BFDF0F97703893EF8D52AA91762B85D010AFCE4C3E6CB0338559DECA54D774A6640CB57B8F169B96ED223000FC950254646FA8AD7AA4361D1BCAE9694477D00000003010001");
                System.out.println("Set Public Key:"+intRes);
            }

            // intLogon takes four strings whose values line up with the BNR15, MBN, PIN and
            // MELD_WG fields of the XS LOGON in main_work1. Two logons for the same business
            // number follow with different PIN values, and strGetErrorTexte with "\n" prints each
            // one's messages on separate lines.
            intRes = oHit.intLogon("276090000005004", "0", "900000", "3");
            System.out.println("f.Logon: "+intRes);
            System.out.println("       > "+oHit.strGetErrorTexte("\n"));


            intRes = oHit.intLogon("276090000005004", "0", "905004", "3");
            System.out.println("Logon:   "+intRes);
            System.out.println("       > "+oHit.strGetErrorTexte("\n"));

                // LOMS ================================================================
                intRes = oHit.intExcecute(
                    "RS",              // Methode PRIMARY
                    "LOMS",             // Objekt
                    "*",
                    "BNR15;EQ;276090000000001"
                );
                // The same LOMS query with an identical filter runs after each of the three
                // logons; only the third run's rows are read below.
                System.out.println("LOM-Serie:"+intRes);
                System.out.println("       > "+oHit.strGetErrorTexte("\n"));



                // The next identity logs on over the same connection without a LOGOFF in between.
                intRes = oHit.intLogon("276090000000002", "0", "900002", "3");
                System.out.println("Logon:   "+intRes);
                System.out.println("       > "+oHit.strGetErrorTexte("\n"));

                // LOMS ================================================================
                intRes = oHit.intExcecute(
                    "RS",              // Methode PRIMARY
                    "LOMS",             // Objekt
                    "*",
                    "BNR15;EQ;276090000000001"
                );
                System.out.println("LOM-Serie:"+intRes);
                System.out.println("       > "+oHit.strGetErrorTexte("\n"));



                // This logon goes through intExcecute with method XS/T instead of intLogon and
                // carries MAXCERR and TIMEOUT as well.
                intRes = oHit.intExcecute("XS/T",
                     "LOGON",
                     "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                     "276090000000008;900008;3;0;1200"
                 );
                System.out.println("Logon:   "+intRes);
                System.out.println("       > "+oHit.strGetErrorTexte("\n"));



                // LOMS ================================================================
                intRes = oHit.intExcecute(
                    "RS",              // Methode PRIMARY
                    "LOMS",             // Objekt
                    "*",
                    "BNR15;EQ;276090000000001"
                );
                System.out.println("LOM-Serie:"+intRes);
                System.out.println("       > "+oHit.strGetErrorTexte("\n"));


                // Rows of the third LOMS query only; the column count is re-read on every loop
                // test, and no header lines are printed.
                while (oHit.intMoveNext() == 0) {
                    System.out.println("---");
                    for (int ii=1; ii<=oHit.intGetColAnz(); ii++) {
                        System.out.println("Spalte "+ii+": "+oHit.strGetColData(ii));
                    }
                }




                // LOGOFF follows the last query, then intClose prints its own code.
                intRes = oHit.intExcecute("XS",
                   "LOGOFF",
                   "",
                   ""
                );
                System.out.println("Logoff:  "+intRes);



                // Logoff
                System.out.println("Close:   "+oHit.intClose());
                oHit = null;

        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }

        // main_encode =======================================================================
        private static void main_encode() throws Exception {
            // Logs on, reads codesets and runs RS BTR_D with the plain filter sbFilter; each row
            // prints every column twice on one line, as s-n from strGetColData and then as S-n
            // from strGetColDataX format 3.
            System.out.println("==========\nmain_encode()\n");
            try {
                String strRes;
                int intRes = 0;
                HitConnection oHit = null;

                oHit = new HitConnection();

                strRes = oHit.strVersion();
                System.out.println("Version: "+strRes);

                intRes = oHit.intOpen4(csstrPrimaryServer,
                    csintPrimaryPort,
                    csstrBackupServer,
                    csintBackupPort);
                System.out.println("Open:    "+intRes);
                strRes = "";
                    int    FC = oHit.intGetError();
                    String FM = oHit.strGetError();
                    System.out.println("GetError: FC="+FC+"; FM="+FM+";");


                intRes = oHit.intExcecute("XS",
                     "LOGON",
                     "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                     "276090000005004;905004;3;0;1200"
                 );
                System.out.println("Logon:   "+intRes);

                // Codesets are read after logon and before the BTR_D query, the same order as in
                // main_work1.
                oHit.voidReadCodesets(false);

                // URL-encoded filter values
                StringBuffer sbFilterHtml = new StringBuffer("BNR15;EQ;276090000000004;AND;CROS_BEM_B;EQ;ABC%3ED;AND;CROS_BEM_H;EQ;ABC%3AD;AND;BEMERKUNG;EQ;ABC%0D%0AD");
                // Plain filter with a single BNR15 EQ criterion; this is the string handed to
                // intExcecute below.
                StringBuffer sbFilter = new StringBuffer("BNR15;EQ;276090000000004");

                intRes = oHit.intExcecute(
                    "RS",
                    "BTR_D",
                    "*",
                    sbFilter.toString()
                );
                System.out.println("BTR_D:"+intRes);
                while(oHit.intMoveNext()==0) {
                    if (oHit.blnResultObjChanged()) {
                        System.out.println(" E:"+oHit.strGetEntity());
                        // Mapping ColNamen
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" s-"+ii+":"+oHit.strGetColData(ii));
                    }
                    // The second pass over the same columns follows the plain values on the same
                    // line, so the column count printed after I= applies to both.
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                    }
                    System.out.println(" I="+intColAnz);
                }
                // strGetError is read once the rows are exhausted and printed before the close.
                FM = oHit.strGetError();
                System.out.println(FM);



                // Logoff
                System.out.println("Close:   "+oHit.intClose());
                oHit = null;



            } catch (Exception e) {
                e.printStackTrace(System.err);
                System.out.println("main - exception:"+e.toString());
            }
        }



    // main_za =======================================================================
    private static void main_za() throws Exception {
        System.out.println("==========\nmain_za()\n");
        try {
            // Builds one ZaIntervall from four numbers and prints its external text; no connection
            // is involved.
            ZaIntervall zi = new ZaIntervall(1, 123L, 1L, 120L);

            System.out.println("Extern:   "+zi.strToStringExtern());

        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }





        // main_ExtendedInput =======================================================================
        private static void main_ExtendedInput() throws Exception {
            // Offline checks of the input parser: strBnrNum2Alpha and strLomNum2Alpha on plain and
            // dotted numbers, then a series of strExtendedInput calls numbered in the printed
            // labels. Some cases test for null and then read back the normalized form and bounds;
            // the other cases print whatever comes back. Case 21 lets an exception end the
            // scenario.
            System.out.println("==========\nmain_ExtendedInput()\n");
            try {
                HitConnection oHit = null;

                oHit = new HitConnection();

                String strIn  = "";
                String strOut = "";

                System.out.println("LomNum2Alpha");
                // Each converter gets its number once as 15 plain digits and once with a dot after
                // every three digits; the two calls differ only by the dots.
                strIn  = "276091234567890";
                strOut = oHit.strBnrNum2Alpha(strIn);
                System.out.println(strOut);
                strIn  = "276.091.234.567.890";
                strOut = oHit.strBnrNum2Alpha(strIn);
                System.out.println(strOut);

                System.out.println("LomNum2Alpha");
                strIn  = "276000912345678";
                strOut = oHit.strLomNum2Alpha(strIn);
                System.out.println(strOut);
                strIn  = "276.000.912.345.678";
                strOut = oHit.strLomNum2Alpha(strIn);
                System.out.println(strOut);



                if (1 == 1) {
                    // Three BHV1_EMI inputs, LEER alone and then combined with 0 in both orders,
                    // are parsed with format INT and the Kurz/Extern flag pair.
                    String strEingaben = "LEER";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "BHV1_EMI",
                        "BHV1-Tierstatus",
                        "INT",
                        0,
                        "BHV1_EMI", true, false
                    );
                    // A non-null result is the success case: Umfang, Complexity,
                    // strExtendedInputGetNormiert(true, true) and the minimum and maximum bound
                    // getters take no input, so they read the state left by the call just made.
                    if (strT3 != null) {
                        System.out.println("-1a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        // On null the error text comes from strExtendedInputError, and Umfang and
                        // Complexity are still printed from the same call state.
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("-1b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }
                if (1 == 1) {
                    String strEingaben = "0,LEER";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "BHV1_EMI",
                        "BHV1-Tierstatus",
                        "INT",
                        0,
                        "BHV1_EMI", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("-1a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("-1b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }
                if (1 == 1) {
                    String strEingaben = "LEER,0";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "BHV1_EMI",
                        "BHV1-Tierstatus",
                        "INT",
                        0,
                        "BHV1_EMI", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("-1a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("-1b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }


                // strActErg is reused by the numbered cases below; each case overwrites it, so
                // nothing carries from one case to the next.
                String strActErg;
                if (1 == 1) {
                    String strEingaben = "*";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "BNR15",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    if (strActErg != null) {
                        System.out.println("-1a. In:\""+strEingaben+"\", Extern:   \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strActErg = oHit.strExtendedInputError();
                        System.out.println("-1b. In:\""+strEingaben+"\", Error:    \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }

                if (1 == 1) {
                    // Intern: LOW-HIGH
                    String strEingaben = "09 177 000 0001 - 09 177 000 0002";

                    // A range written as low - high in spaced business-number form, parsed with
                    // format DEC and <BNR> as sixth argument.
                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "BNR15",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    if (strActErg != null) {
                        System.out.println("00a. In:\""+strEingaben+"\", Extern:   \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strActErg = oHit.strExtendedInputError();
                        System.out.println("00b. In:\""+strEingaben+"\", Error:    \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }

                if (1 == 1) {
                    // A single value with the comparison prefix GE, parsed against field object
                    // BNR15 with the null check.
                    String strEingaben = "GE 09 177 000 0001";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "BNR15",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("01a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("01b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }


                if (1 == 1) {
                    String strEingaben = "GE 09 177 000 0001";

                    // Cases 02 to 05 repeat one GE input with field object <BNR> and walk all four
                    // flag pairs: true,true Kurz/Intern, true,false Kurz/Extern, false,true
                    // Lang/Intern, false,false Lang/Extern. The same four-case pattern follows for
                    // a list input (06 to 09), a wildcard input (10 to 13) and a negated input (17
                    // to 20).
                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, true
                    );
                    // No null check in this case: a failed parse prints as null inside the quotes,
                    // since string concatenation turns a null reference into the text null.
                    System.out.println("02. In:\""+strEingaben+"\", Kurz/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "GE 09 177 000 0001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    System.out.println("03. In:\""+strEingaben+"\", Kurz/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "GE 09 177 000 0001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, true
                    );
                    System.out.println("04. In:\""+strEingaben+"\", Lang/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "GE 09 177 000 0001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, false
                    );
                    System.out.println("05. In:\""+strEingaben+"\", Lang/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }

                if (1 == 1) {
                    // Comma-separated list with mixed spacing, one entry spaced and one without
                    // spaces.
                    String strEingaben = "09 177, 09179";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, true
                    );
                    System.out.println("06. In:\""+strEingaben+"\", Kurz/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "09 177, 09179";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    System.out.println("07. In:\""+strEingaben+"\", Kurz/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "09 177, 09179";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, true
                    );
                    System.out.println("08. In:\""+strEingaben+"\", Lang/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "09 177, 09179";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, false
                    );
                    System.out.println("09. In:\""+strEingaben+"\", Lang/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }




                if (1 == 1) {
                    // A partial number ending in * is passed through the same four flag pairs.
                    String strEingaben = "27609177*";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, true
                    );
                    System.out.println("10. In:\""+strEingaben+"\", Kurz/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }

                if (1 == 1) {
                    String strEingaben = "27609177*";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    System.out.println("11. In:\""+strEingaben+"\", Kurz/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }

                if (1 == 1) {
                    String strEingaben = "27609177*";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, true
                    );
                    System.out.println("12. In:\""+strEingaben+"\", Lang/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }

                if (1 == 1) {
                    String strEingaben = "27609177*";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, false
                    );
                    System.out.println("13. In:\""+strEingaben+"\", Lang/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }


                if (1 == 1) {
                    // Case 14 repeats the GE input with the null check; case 15 below changes only
                    // the sixth argument from <BNR> to an empty string.
                    String strEingaben = "GE 09 177 000 0001";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("14a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("14b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }
                if (1 == 1) {
                    String strEingaben = "GE 09 177 000 0001";
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("15a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        // For case 15 the error branch prints a note that an error is the correct
                        // outcome for DEC without BNR, and omits Umfang and Complexity.
                        System.out.println("15b. In:\""+strEingaben+"\", Error:    \""+strT3+"\" - RICHTIG WEIL DEC OHNE BNR");
                    }
                }




                // Three breed inputs, a numeric range, a code text, and a range mixing a number
                // with a code text, parsed as INT against RI_RASSE with RASSE as sixth argument;
                // each gets the null check.
                String[] astrIn = new String[] {"1 - 3", "SBT", "1 - SBT"};
                for (int ii = 0; ii < astrIn.length; ii++) {
                    String strEingaben = astrIn[ii];
                    String strT3 = oHit.strExtendedInput(
                        strEingaben,
                        "RI_RASSE",
                        "Rinderrasse",
                        "INT",
                        0,
                        "RASSE", true, false
                    );
                    if (strT3 != null) {
                        System.out.println("16a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    } else {
                        strT3 = oHit.strExtendedInputError();
                        System.out.println("16b. In:\""+strEingaben+"\", Error:    \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    }
                }




                // negiert
                if (1 == 1) {
                    // Negation written as != before a 15-digit number; case 17 also prints the
                    // normalized line and the bounds without a null check.
                    String strEingaben = "!= 276091771230001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, true
                    );
                    System.out.println("17. In:\""+strEingaben+"\", Kurz/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                    System.out.println("    In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                }
                if (1 == 1) {
                    String strEingaben = "!= 276091771230001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", true, false
                    );
                    System.out.println("18. In:\""+strEingaben+"\", Kurz/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "!= 276091771230001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, true
                    );
                    System.out.println("19. In:\""+strEingaben+"\", Lang/Intern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }
                if (1 == 1) {
                    String strEingaben = "!= 276091771230001";

                    strActErg = oHit.strExtendedInput(
                        strEingaben,
                        "<BNR>",
                        "Betrieb",
                        "DEC",
                        0,
                        "<BNR>", false, false
                    );
                    System.out.println("20. In:\""+strEingaben+"\", Lang/Extern: \""+strActErg+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                }




                if (1 == 1) {
                    // Four edge inputs: the word LEER, %--, the empty string and two single
                    // quotes, parsed the same way as the breed inputs.
                    String[] astrIn2 = new String[] {"LEER", "%--", "", "''"};
                    for (int iii = 0; iii < astrIn2.length; iii++) {
                        String strEingaben = astrIn2[iii];
                        String strT3 = oHit.strExtendedInput(
                            strEingaben,
                            "RI_RASSE",
                            "Rinderrasse",
                            "INT",
                            0,
                            "RASSE", true, false
                        );
                        // fails with an exception on a null or empty result
                        strT3.length();
                        // Either exception leaves the loop and lands in the catch at the end of
                        // the method, so the inputs after the failing one are not run and nothing
                        // of case 21 is printed for the failing input.
                        strT3.charAt(0);
                        System.out.println("21a. In:\""+strEingaben+"\", Extern:   \""+strT3+"\", Umfang:"+oHit.intExtendedInputGetUmfang()+"\", Complexity:"+oHit.intExtendedInputGetComplexity());
                        System.out.println("     In:\""+strEingaben+"\", Kurz/Intern: \""+oHit.strExtendedInputGetNormiert(true, true)+"\", UG:"+oHit.strExtendedInputGetMinUg()+", OG:"+oHit.strExtendedInputGetMaxOg());
                    }
                }





            } catch (Exception e) {
                e.printStackTrace(System.err);
                System.out.println("main - exception:"+e.toString());
            }
        }




    // main_bestrtgx =======================================================================
    private static void main_bestrtgx() throws Exception {
        // Runs one RS/C query on ERSTERF whose field list mixes a plain column with $, ! and #
        // prefixed calls, filtered with IN and three values, then prints each row's format-3
        // values with entity headers.
        System.out.println("==========\nmain_bestrtgx()\n");
        try {
            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT;VHMXLINE_F",
                 "276099999999999;<PIN>;3;1200;1"
             );
            System.out.println("Logon:   "+intRes);

            intRes = oHit.intExcecute(
                "RS/C",
                "ERSTERF",
                "LOM;$ALPHALOM();!BEWMELD(LOM);#TIERSTAM();!TIERGESXX()",
                "LOM;IN;276000912300519;276000912300520;276000918101001"
            );
            System.out.println("!BEWMELD :"+intRes);
            while(oHit.intMoveNext()==0) {
                if (oHit.blnResultObjChanged()) {
                    // Entity lines carry the level from intGetEntLevel, so rows produced by the
                    // prefixed calls in the field list can be told apart from the plain entity by
                    // their level.
                    System.out.println(" E("+oHit.intGetEntLevel()+"):"+oHit.strGetEntity());
                    // Mapping ColNamen
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                    }
                    System.out.println(" I="+intColAnz);
                }
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);
            }
            // The message left after the rows are read is printed before the close.
            FM = oHit.strGetError();
            System.out.println(FM);


            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;


        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }

// main_Bewmeld =======================================================================
    protected static void main_bewmeld() throws Exception {
        // Reads three entities after logon: LOMS by index, GEBURT by column name in several
        // formats, and TIERBETR twice with an RS/C call whose field list includes !BEWMELD(), the
        // second time with entity and header lines.
        System.out.println("==========\nmain_bewmeld()\n");
        try {

            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG",
                 "276000000000098;900098;3"
             );
            System.out.println("Logon:   "+intRes);

            // Einlesen aller Codesets
            oHit.voidReadCodesets(false);




                // In the LOMS rows each column is printed twice, S from strGetColData and X from
                // strGetColDataX format 3, interleaved column by column.
                if (1 == 1) {
                    intRes = oHit.intExcecute(
                        "RS",
                        "LOMS",
                        "*",
                        "BNR15;EQ;276090000000001"
                    );
                    System.out.println("LOM-Serie:"+intRes);
                    while(oHit.intMoveNext()==0) {
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));

                            System.out.print(" X-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                }

                if (1 == 1) {
                    intRes = oHit.intExcecute(
                        "RS",
                        "GEBURT",
                        "*",
                        "LOM;IS;DE 04 133 17702"
                    );
                    System.out.println("Geburt:"+intRes);
                    while(oHit.intMoveNext()==0) {
                        // Name lookups pick columns regardless of position: LOM in format 11,
                        // BNR15 in format 12, GEB_DATR in format 0, and RASSE in formats 2 to 7 in
                        // a row; every column is then listed by index on the next line.
                        System.out.print(" LOM:"+oHit.strGetColDataByNameX("LOM", 11, "(null)"));
                        System.out.print(" BNR15:"+oHit.strGetColDataByNameX("BNR15", 12, "(null)"));

                        System.out.print(" GEB_DATR:"+oHit.strGetColDataByNameX("GEB_DATR", 0, "(null)"));



                        System.out.print(" RASSE:"+oHit.strGetColDataByNameX("RASSE", 2, "(null)"));
                        System.out.print(" R3:"+oHit.strGetColDataByNameX("RASSE", 3, "(null)"));
                        System.out.print(" R4:"+oHit.strGetColDataByNameX("RASSE", 4, "(null)"));
                        System.out.print(" R5:"+oHit.strGetColDataByNameX("RASSE", 5, "(null)"));
                        System.out.print(" R6:"+oHit.strGetColDataByNameX("RASSE", 6, "(null)"));
                        System.out.print(" R7:"+oHit.strGetColDataByNameX("RASSE", 7, "(null)"));
                        System.out.println("");
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                }



                if (1 == 1) {
                    intRes = oHit.intExcecute(
                        "RS/C",
                        "TIERBETR",
                        "LOM;!BEWMELD()",
                        "LOM;IN;DE0700000001;DE 09 131 01002"
                    );
                    // First TIERBETR pass prints plain values only, one line per row ended by the
                    // column count.
                    System.out.println("TierBetr:"+intRes);
                    while(oHit.intMoveNext()==0) {
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                }

                if (1 == 1) {
                    // The identical TIERBETR query runs again and its rows are printed with entity
                    // names, column names and format-3 values.
                    intRes = oHit.intExcecute(
                        "RS/C",
                        "TIERBETR",
                        "LOM;!BEWMELD()",
                        "LOM;IN;DE0700000001;DE 09 131 01002"
                    );
                    System.out.println("TierBetr:"+intRes);
                    while(oHit.intMoveNext()==0) {
                        if (oHit.blnResultObjChanged()) {
                            System.out.println(" E:"+oHit.strGetEntity());
                            // Mapping ColNamen
                            int intColAnz = oHit.intGetColAnz();
                            for (int ii=1; ii<=intColAnz; ii++) {
                                System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                            }
                            System.out.println(" I="+intColAnz);
                        }
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                }



            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main_befehlsparser =======================================================================
    private static void main_befehlsparser() throws Exception {
        // After logon sends one SS/U1 request on PROD_RICHT with a business number in BNR15 and a
        // date in PROD_VON, then prints the return code and strGetError; no rows are read.
        System.out.println("==========\nMAIN_BEFEHLSPARSER()\n");
        try {

            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000000008;900008;3;0;1200"
             );
            System.out.println("Logon:   "+intRes);

            intRes = oHit.intExcecute(
                "SS/U1",
                "PROD_RICHT",
                "BNR15;PROD_VON",
                "276091330500002;1.1.2007"
            );
            System.out.println("SS/U1:   "+intRes);
            FM = oHit.strGetError();
            System.out.println(FM);


            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }




    // main_codesets_codes ====================================================================================
    private static void main_codesets_codes() throws Exception {
        System.out.println("==========\nMAIN_CODESETS_CODES()\n");
        try {

            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);

            // ***** 2ter HIT *****
            HitConnection oHit2 = new HitConnection();
            // The second HitConnection is cloned from oHit right after the open and before logon;
            // in the shown code it is not opened or logged on by itself and runs the per-row CODES
            // queries below.
            oHit2.voidHitConnectionClone(oHit);

            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000000013;900013;3;0;1200"
             );
            System.out.println("Logon:   "+intRes);

            // Fixed prefix of the per-row filter; the current row's CODESET value is appended, so
            // a row with CODESET X yields CODENR;BW;1;3;AND;CODESET;EQ;X.
            String strWhere = "CODENR;BW;1;3;AND;CODESET;EQ;" ;
            // Outer query: every code with CODENR 99, ordered by positions 1 and 2, walked on
            // oHit.
            intRes = oHit.intExcecute(
                "RS",
                "CODES",
                "CODESET;CODENR;CODE;CODETEXT",
                "CODENR;EQ;99;ORDER;1;2"
            );
            System.out.println("Codesets (mit Codenr=99):   "+intRes);
            while(oHit.intMoveNext()==0) {
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    // A semicolon precedes every value except the first, so a row of n columns
                    // prints n-1 separators.
                    if (ii>1) System.out.print(";");
                    System.out.print(oHit.strGetColData(ii));
                }
                System.out.println("+++");

                // nun auf dem 2ten HIT

                String strSet = oHit.strGetColDataByName("CODESET");
                // The nested query runs on oHit2, not oHit, while the outer loop is still walking
                // oHit's rows; its own message from strGetError is printed after each inner loop.
                intRes = oHit2.intExcecute(
                    "RS",
                    "CODES",
                    "*",
                    strWhere+strSet
                );
                System.out.println("Codes 1-3 dazu:   "+intRes);
                while(oHit2.intMoveNext()==0) {
                    intColAnz = oHit2.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        if (ii>1) System.out.print(";");
                        System.out.print(oHit2.strGetColData(ii));
                    }
                    System.out.println("---");
                }
                FM = oHit2.strGetError();
                System.out.println(FM);

            }
            FM = oHit.strGetError();
            System.out.println(FM);


            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.out.println("main - exception:"+e.toString());
        }
    }

    // main_codesets ====================================================================================
    protected static void main_codesets() throws Exception {
        // Lists all CODES rows ordered by columns 1 and 2, then runs a KOMPE query whose field
        // list has TYP_BETR, ENTITY and $MAX(BEREICH), printing each row as semicolon-joined
        // values.
        System.out.println("==========\nMAIN_CODESETS()\n");
        try {

            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000000013;900013;3;0;1200"
             );
            System.out.println("Logon:   "+intRes);

            intRes = oHit.intExcecute(
                "RS",
                "CODES",
                "CODESET;CODENR;CODE;CODETEXT",
                "ORDER;1;2"
            );
            System.out.println("Codesets:   "+intRes);
            while(oHit.intMoveNext()==0) {
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    if (ii>1) System.out.print(";");
                    System.out.print(oHit.strGetColData(ii));
                }
                System.out.println();
            }
            FM = oHit.strGetError();
            System.out.println(FM);


            // The KOMPE filter ends in GROUP with TYP_BETR and ENTITY, the two plain columns of
            // the field list.
            intRes = oHit.intExcecute(
                "RS",
                "KOMPE",
                "TYP_BETR;ENTITY;$MAX(BEREICH)",
                "AKTIONNR;EQ;2;GROUP;TYP_BETR;ENTITY"
            );
            System.out.println("Kompetenzen:   "+intRes);
            while(oHit.intMoveNext()==0) {
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    if (ii>1) System.out.print(";");
                    System.out.print(oHit.strGetColData(ii));
                }
                System.out.println();
            }
            FM = oHit.strGetError();
            System.out.println(FM);



            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main_error =======================================================================
    protected static void main_error() throws Exception {
        // Sends an IS request on CC_VSW with most values empty, then prints the returned error
        // list once through each combined accessor and once per entry.
        System.out.println("==========\nMAIN_ERROR()\n");
        try {

            String strRes;
            int intRes = 0;
            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG;MAXCERR;TIMEOUT",
                 "276090000005422;905422;3;0;1200"
             );
            System.out.println("Logon:   "+intRes);

            // Nine fields, nine values: seven leading empty values, then 2 for AUSW_GRND and the
            // business number for BNR15. Adding or removing a field needs the matching change at
            // the same position in the value list.
            intRes = oHit.intExcecute(
                "IS",
                "CC_VSW",
                "BNR15_UNCC;VOK_DAT;RIS_JAHR;BNR15_PBCC;VOK_ANKD;VOK_GEST;VOK_DURCH;AUSW_GRND;BNR15",
                ";;;;;;;2;276090000000001"
            );
            System.out.println("IS CC_VSW:"+intRes);
            // The count is read once and reused by every loop below; each accessor takes a 1-based
            // entry number.
            int intAnzErrors = oHit.intGetErrorAnzahl();

            // strGetPlausinummern gives all numbers in one string; the loop then prints them one
            // by one with a slash before each, closed by a final slash.
            strRes = oHit.strGetPlausinummern();
            System.out.println("GetPlausinummern "+strRes);
            for (int ii = 1; ii <= intAnzErrors; ii++) {
                intRes = oHit.intGetPlausinummer(ii);
                System.out.print("/"+intRes);
            }
            System.out.println("/");

            strRes = oHit.strGetFehlerschweren();
            System.out.println("GetFehlerschweren"+strRes);
            for (int ii = 1; ii <= intAnzErrors; ii++) {
                intRes = oHit.intGetFehlerschwere(ii);
                System.out.print("/"+intRes);
            }
            System.out.println("/");


            // strGetErrorTexte takes the separator, here a semicolon, for the combined line
            // printed before the per-entry texts.
            strRes = oHit.strGetErrorTexte(";");
            System.out.println("GetErrorTexte    "+strRes);
            for (int ii = 1; ii <= intAnzErrors; ii++) {
                strRes = oHit.strGetErrorText(ii);
                System.out.print("/"+strRes);
            }
            System.out.println("/");

            strRes = oHit.strGetErrorFelder();
            System.out.println("GetErrorFelder   "+strRes);
            // Fields of an error entry are addressed as (entry, field), both starting at 1, and
            // each entry prints its field count before its fields.
            for (int ii = 1; ii <= intAnzErrors; ii++) {
                int intAnz = oHit.intGetErrorFeldAnzahl(ii);
                System.out.print("Anz:"+intAnz);
                for (int jj = 1; jj <= intAnz; jj++) {
                    strRes = oHit.strGetErrorFeld(ii, jj);
                    System.out.print("/"+strRes);
                }
                System.out.println("/");
            }

            System.out.println("GetAntwortNummer ");
            for (int ii = 1; ii <= intAnzErrors; ii++) {
            // Answer, main and sub numbers are read per entry only; no combined accessor is used
            // for them.
            intRes = oHit.intGetAntwortNummer(ii);
                System.out.print("/"+intRes);
            }
            System.out.println("/");


            System.out.println("GetHauptNummer ");
            for (int ii = 1; ii <= intAnzErrors; ii++) {
                intRes = oHit.intGetHauptNummer(ii);
                System.out.print("/"+intRes);
            }
            System.out.println("/");

            System.out.println("GetUnterNummer ");
            for (int ii = 1; ii <= intAnzErrors; ii++) {
            intRes = oHit.intGetUnterNummer(ii);
                System.out.print("/"+intRes);
            }
            System.out.println("/");



            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }



// raw ========================================================================
    protected static void main_raw() throws Exception {

        // Talks to port 2221, the value of csintPrimaryCtrl, through HitRawConnection: reads two
        // lines, sends a password typed at the terminal, sends vers three times and reads the
        // replies three ways: single lines in a loop, strReadall with four arguments, and
        // strReadall with two.
        System.out.println("==========\nMAIN_RAW()\n");
        try {

            int intRes;
            String strRes;

            HitRawConnection oHit = null;

            oHit = new HitRawConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                // intOpen of HitRawConnection takes only host and port.
                intRes = oHit.intOpen("localhost", 2221);
                System.out.println("intOpen 237/2223: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                // strReadln takes a number, 10 for the first read and 2 afterwards; its result may
                // be null, which the loop below checks before printing.
                strRes = oHit.strReadln(10);
                System.out.println("strReadln: Result (1):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadln(2);
                System.out.println("strReadln: Result (2):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                // The password comes from the terminal through HitHelpersDebug.sstrReadEntry, so
                // the run blocks until a line is typed.
                intRes = oHit.intWriteln(HitHelpersDebug.sstrReadEntry("PW eingeben:"));
                System.out.println("intWriteln PW: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                // ii runs 1 to 9, so nine reads; only non-null lines are printed, so fewer reply
                // lines than reads leave no output for the missing ones.
                for (int ii=1; ii<10; ii++) {
                    strRes = oHit.strReadln(2);
                    if (strRes != null) {
                        System.out.println("strReadln: Result ("+ii+"):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");
                    }
                }

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                // This strReadall call adds the text Hit-Console and 0 to the two arguments the
                // later call uses.
                strRes = oHit.strReadall(3, "\n", "Hit-Console", 0);
                System.out.println("strReadall: Result:"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadall(3, "\n");
                System.out.println("strReadall: Result:"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");



            // Close result and the error state after closing are printed together.
            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }

// main_rawx ========================================================================
    protected static void main_rawx() throws Exception {

        // Same dialogue as main_raw, but through HitConnection.intOpenRaw on port 2221 with 10 and
        // 1200 as extra arguments, then the same strReadln, intWriteln and strReadall calls on the
        // HitConnection.
        System.out.println("==========\nMAIN_RAW()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intOpenRaw("localhost", 2221, 10, 1200);
                System.out.println("intOpen localhost/2221: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadln(10);
                System.out.println("strReadln: Result (1):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadln(2);
                System.out.println("strReadln: Result (2):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intWriteln(HitHelpersDebug.sstrReadEntry("PW eingeben:"));
                System.out.println("intWriteln PW: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                for (int ii=1; ii<10; ii++) {
                    strRes = oHit.strReadln(2);
                    if (strRes != null) {
                        System.out.println("strReadln: Result ("+ii+"):"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");
                    }
                }

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadall(3, "\n", "Hit-Console", 0);
                System.out.println("strReadall: Result:"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                intRes = oHit.intWriteln("vers");
                System.out.println("intWriteln VERS: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

                strRes = oHit.strReadall(3, "\n");
                System.out.println("strReadall: Result:"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");



            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }

// main_rawx_data ========================================================================
    protected static void main_rawx_data() throws Exception {

        // Mixes levels on one connection: a normal intOpen4 and XS LOGON, then one request written
        // by intWriteln as a single colon-separated line, with its reply collected by
        // strReadall(20, "\n", "=", 2).
        System.out.println("==========\nMAIN_RAWX_DATA()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            // Both version forms, int and string, are printed before the open, followed by the
            // error state of the fresh object.
            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            strRes = oHit.strVersion();
            System.out.println("strVersion: Result:"+strRes);

            intRes = oHit.intGetError();
            System.out.println("intGetError: Result:"+intRes);
            strRes = oHit.strGetError();
            System.out.println("strGetError: Result:"+strRes);



            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // MELD_WG is 1 here, where most other logons in this class send 3.
            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000015;900015;1"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // The line carries RS, the entity BETRT with its field list after a slash including a
            // #BESTREG call, and a filter in the same field;operator;value form that intExcecute
            // takes as its fourth argument.
            intRes = oHit.intWriteln("*2:RS:BETRT/BNR15;#BESTREG(1.1.90;31.12.99;BNR15/*):BNR15;EQ;276090000000002");
            System.out.println("GetError   : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // The reply is read with 20, a line separator, "=" and 2, and the result is printed
            // with the error state.
            strRes = oHit.strReadall(20, "\n", "=", 2);
            System.out.println("strReadall: Result:"+strRes+", RC="+oHit.intGetError()+", FM="+oHit.strGetError()+";\n");

            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes);

            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }




    /**
     * Converts each command-line argument after the scenario name with strString2Ts and prints the
     * result and error state after each; running with testts and two values makes two conversions.
     * NoSuchMethodError is caught separately because it is an Error, which the Exception clause
     * would not catch.
     */
    protected static void main_testts(String[] pastrArgs) throws Exception {
        System.out.println("==========\nMAIN_TESTTS(pastrArgs)\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            for (int ii = 0; ii < pastrArgs.length; ii++) {
                strRes = oHit.strString2Ts(pastrArgs[ii]);

                System.out.println("strString2Ts:"+strRes+";");
                System.out.println("GetError:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                );
            }




        } catch (NoSuchMethodError e) {
            System.out.println("main - java.lang.NoSuchMethodError:"+e.toString());
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // ===================================================================================================
    protected static void main_opentest() throws Exception {
        // Logs on and runs one RS/C BTR_D query whose field list ends in a #BESTREG call, printing
        // rows by index and three columns by name. The finally block closes the connection if an
        // exception left oHit set; on the normal path oHit is already null and finally does
        // nothing.
        System.out.println("==========\nMAIN_OPENTEST()\n");

        int intRes;
        String strRes;

        int intEE = 0;
        HitConnection oHit = null;
        try {
            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            strRes = oHit.strVersion();
            System.out.println("strVersion: Result:"+strRes);

            intRes = oHit.intGetError();
            System.out.println("intGetError: Result:"+intRes);
            strRes = oHit.strGetError();
            System.out.println("strGetError: Result:"+strRes);



            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000015;900015;1"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            intRes = oHit.intExcecute(
                "RS/C",
                "BTR_D",
                "BNR15;NAME;#BESTREG(1.1.90;31.12.99;BNR15;0;2;"+intEE+"/*)",
                "BNR15;EQ;276090000000002"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            while(oHit.intMoveNext()==0) {
            // blnMitColNamen is declared inside the row loop and is true on every row, so column
            // names print whenever the result object changes.
            boolean blnMitColNamen = true;
                if (oHit.blnResultObjChanged()) {
                    System.out.println(" E:"+oHit.strGetEntity());
                    // Mapping ColNamen
                    int intColAnz = oHit.intGetColAnz();
                    if (blnMitColNamen) {
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                        }
                        System.out.println();
                    }
                }

                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                }
                if (1 == 1) {
                    // BNR15, DAT_VON and LOM_MUTX are looked up by name on every row in addition
                    // to the indexed values, all on the same line.
                    System.out.print(" BNR15:"+oHit.strGetColDataByName("BNR15"));
                    System.out.print(" DAT_VON:"+oHit.strGetColDataByName("DAT_VON"));
                    System.out.print(" LOM_MUTX:"+oHit.strGetColDataByName("LOM_MUTX"));
                }
                System.out.println();
            }

            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes);

            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        } finally {
            // Runs only when an exception skipped the assignment to null after the normal
            // intClose, so a connection is not closed twice.
            if (oHit != null) {
                oHit.intClose();
                oHit = null;
            }
        }
    }


    // test Date Tos TS
    protected static void main_testdate() throws Exception {
        // Passes five strings through strString2Datum, from text with no digits through partial
        // and two-digit-year forms to a full four-digit year, printing result and error state
        // after each; no connection is opened.
        System.out.println("==========\nMAIN_TESTDATE()\n");
        try {

            int intRes;
            String strRes;
            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            if (1 == 1) {
                strRes = oHit.strString2Datum("xxxx");
                System.out.println("strString2Datum: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strString2Datum("9.1");
                System.out.println("strString2Datum: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strString2Datum("0912");
                System.out.println("strString2Datum: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strString2Datum("09.12.99");
                System.out.println("strString2Datum: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strString2Datum("09.12.1999");
                System.out.println("strString2Datum: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );
            }


        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // namen =======================================================================
    protected static void main_namen() throws Exception {
        System.out.println("==========\nMAIN_NAMEN()\n");
        try {

            int intRes = 0;
            String strRes = null;
            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);



            if (1 == 1) {
                // One offline strNamen2Norm call with two filled strings and two empty ones; the
                // result is printed as is.
                strRes = oHit.strNamen2Norm(
                "jürgen", "graf von Ecksberg", "", ""
                );
                System.out.println("strNamen2Norm: Result:"+strRes);
            }
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // bnr =======================================================================
    protected static void main_bnr() throws Exception {
        // Runs three offline strExtendedInput calls for BNR15 with format DEC and <BNR>: a
        // 13-digit input, a 12-digit input, then the 13-digit input again.
        System.out.println("==========\nMAIN_BNR()\n");
        try {

            int intRes   = 0;
            String strPara;
            String strRes;
            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            // Format testen

            strRes = oHit.strExtendedInput(
                "0913114000011",
                "BNR15",
                "pstrBezeichnung",
                "DEC",
                0,
                "<BNR>", true, false
            );
            // Each result is printed with a trailing semicolon, so an empty string shows as 1:;
            // and a null result as 1:null;.
            System.out.println("1:"+strRes+";");
            strRes = oHit.strExtendedInput(
                "091311400001",
                "BNR15",
                "pstrBezeichnung",
                "DEC",
                0,
                "<BNR>", true, false
            );
            System.out.println("2:"+strRes+";");

            strRes = oHit.strExtendedInput(
                "0913114000011",
                "BNR15",
                "pstrBezeichnung",
                "DEC",
                0,
                "<BNR>", true, false
            );
            System.out.println("3:"+strRes+";");




            if (1 == 0) {
                strPara = "xxxx";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrNum2Alpha: Result:"+strRes);

                strPara = "";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = " 276-09-12345  67890   ";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = " -09-12345  67890   ";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = " 276-09-12345  67890  2 ";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = "276000112345678";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = "091234567890" ;
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = "276091234567890";
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = "040091234567890" ;
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);

                strPara = "990000000013" ;
                strRes = oHit.strBnrAlpha2Num(strPara);
                System.out.println("strBnrNum2Alpha(): Result:"+strRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                strRes = oHit.strBnrNum2Alpha(strRes);
                System.out.println("strBnrAlpha2Num: Result:"+strRes);
            }



        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }

    // main_loms =======================================================================
    protected static void main_loms() throws Exception {
        // Offline strLomAlpha2Num on two alphanumeric inputs with different country prefixes,
        // printing input, result and error state after each.
        System.out.println("==========\nMAIN_LOMS()\n");
        try {

            int intRes = 0;
            String strPara;
            String strRes;
            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes+";\n");




            strPara = "AT123456789" ;
            strRes = oHit.strLomAlpha2Num(strPara);
            System.out.println("strLomAlpha2Num: "+strPara+", Result:"+strRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            strPara = "DE0901234567";
            strRes = oHit.strLomAlpha2Num(strPara);
            System.out.println("strLomAlpha2Num: "+strPara+", Result:"+strRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }







    // divers =======================================================================
    protected static void main_divers() throws Exception {
        // Opens, logs on, and runs the groups guarded by 1 != 0 or 1 == 1: a block of three IB
        // inserts into GEBURT ended by intExcecuteBlockEndX, and a block of three RB/C reads on
        // VWTIER ended the same way, each followed by the error state, HTML texts and fields.
        System.out.println("==========\nMAIN_DIVERS()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            strRes = oHit.strVersion();
            System.out.println("strVersion: Result:"+strRes);


            intRes = oHit.intGetError();
            System.out.println("intGetError: Result:"+intRes);
            strRes = oHit.strGetError();
            System.out.println("strGetError: Result:"+strRes);


            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            if (1 != 0) {

                // MELD_WG 1 here as well; the logon result and error state are printed before any
                // block call.
                intRes = oHit.intExcecute(
                    "XS",
                    "LOGON",
                    "BNR15;PIN;MELD_WG",
                    "276090000000015;900015;1"
                );
                System.out.println("intExcecute: Result:"+intRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );




        if (0 != 0) {
                intRes = oHit.intExcecute(
                                    "RS", "CSETS", "*", "ORDER;1;2");
                System.out.println("intExcecute: Result:"+intRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );
                while(oHit.intMoveNext()==0) {
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                    }
                    System.out.print(" CODESET:"+oHit.strGetColDataByName("CODESET"));
                    System.out.print(" SETNAME:"+oHit.strGetColDataByName("SETNAME"));
                    System.out.print(" SETNR:"+oHit.strGetColDataByName("SETNR"));
                    System.out.println();
                }

                intRes = oHit.intExcecute(
                    "RS", "BETRT", "*", "BNR15;EQ;276090000000015;ORDER;1");
                while(oHit.intMoveNext()==0) {
                    System.out.print(" TYP_BETR:"+oHit.strGetColDataByName("TYP_BETR"));
                    System.out.println(" BNR15:"+oHit.strGetColDataByName("BNR15"));
                }


                intRes = oHit.intExcecute(
                    "RS", "BETRT", "TYP_BETR",
                    "BNR15;EQ;276090000000004;AND;TYP_BETR;LE;99;ORDER;1");
                while(oHit.intMoveNext()==0) {
                    System.out.print(" TYP_BETR:"+oHit.strGetColDataByName("TYP_BETR"));
                    System.out.println(" 1:"+oHit.strGetColData(1));
                }
        }

        if (0 != 0) {
            // Problem IS
                intRes = oHit.intExcecute(
                    "IS",
                    "GEBURT",
                    "LOM;GEB_DATR;LOM_MUT;RASSE;GESCHL_R;MEHRLING;GEB_VERL;VERBLEIB;ET_KALB",
                    "de00;1.12.99;at01;11;1;0;;99;1");
                System.out.println("intExcecute: Result:"+intRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );
            intRes = oHit.intExcecute("IS",
            "GEBURT",
            "LOM;GEB_DATR;LOM_MUT;RASSE;GESCHL_R;MEHRLING;GEB_VERL;VERBLEIB;ET_KALB",
            "de00;1.12.99;at01;11;1;0;;99;1");
                System.out.println("ErrorTexte     : "+oHit.strGetErrorTexte(null));
            intRes = oHit.intExcecute("IS",
            "GEBURT",
            "LOM;GEB_DATR;LOM_MUT;RASSE;GESCHL_R;MEHRLING;GEB_VERL;VERBLEIB;ET_KALB",
            "de00;1.12.99;at01;11;1;0;;99;1");
                System.out.println("ErrorTexteHtml : "+oHit.strGetErrorTexteHtml());
                System.out.println("ErrorFelder    : "+oHit.strGetErrorFelder());

        }




        if (1 != 0) {


            // Three intExcecuteBlockMidX calls are followed by one intExcecuteBlockEndX, and
            // intRes takes only the EndX return; the Mid calls' return values are not kept.
            oHit.intExcecuteBlockMidX("IB",
                "GEBURT",
                "LOM;GEB_DATR;LOM_MUT;RASSE;GESCHL_R;MEHRLING;GEB_VERL;VERBLEIB;ET_KALB",
                "de001;1.12.99;at01;11;1;0;;99;1");
            if (1 == 1) {
            oHit.intExcecuteBlockMidX("IB",
                "GEBURT",
                "LOM;GEB_DATR;LOM_MUT;RASSE;GESCHL_R;MEHRLING;GEB_VERL;VERBLEIB;ET_KALB",
                "de002;2.12.99;at01;11;1;0;;99;2");

            // The third IB call passes an empty entity and field list with only a value row, while
            // the two earlier calls name both.
            oHit.intExcecuteBlockMidX("IB",
                "",
                "",
                "de003;3.12.99;at01;11;1;0;;99;3");

            intRes = oHit.intExcecuteBlockEndX();
            }

            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
            );
            System.out.println("ErrorTexteHtml : "+oHit.strGetErrorTexteHtml());
            System.out.println("ErrorFelder    : "+oHit.strGetErrorFelder());

        }



        if (1 != 0) {


            // Block as line
            intRes = oHit.intExcecuteBlockMidX(
                "RB/C",
                "VWTIER",
            "#TBADATEN(LOM;27.09.2004/LOM;LOM_X;TIER_ANFX;GEB_DATR;RASSE_X;GESCHL_X;ERG_ALTER;ERG_AKX)",
                "LOM;EQ;de0935475462");
            // The same RB/C request runs three times inside one block, the last with a different
            // date inside the #TBADATEN arguments; intRes is overwritten by each call and finally
            // by intExcecuteBlockEndX.
            intRes = oHit.intExcecuteBlockMidX(
                "RB/C",
                "VWTIER",
                "#TBADATEN(LOM;27.09.2004/LOM;LOM_X;TIER_ANFX;GEB_DATR;RASSE_X;GESCHL_X;ERG_ALTER;ERG_AKX)",
                "LOM;EQ;de0935475462"
            );
            intRes = oHit.intExcecuteBlockMidX(
                "RB/C",
                "VWTIER",
                "#TBADATEN(LOM;26.09.2004/LOM;LOM_X;TIER_ANFX;GEB_DATR;RASSE_X;GESCHL_X;ERG_ALTER;ERG_AKX)",
                "LOM;EQ;de0935475462"
            );
                intRes = oHit.intExcecuteBlockEndX();
                System.out.println("intExcecute: Result:"+intRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                );
                System.out.println("ErrorTexteHtml : "+oHit.strGetErrorTexteHtml());
                System.out.println("ErrorFelder    : "+oHit.strGetErrorFelder());


        }
        }

            // Close runs after all groups, and the error state is printed once more afterwards.
            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes);

            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


        oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // geterror-test =======================================================================
    protected static void main_geterror() throws Exception {
        // Logs on and runs RS BTR_D for a different business number than the logon, printing the
        // error state twice, with plain text and with strGetErrorTexteHtml, before walking the
        // rows by name.
        System.out.println("==========\nMAIN_GETERROR()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);

            strRes = oHit.strVersion();
            System.out.println("strVersion: Result:"+strRes);



            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // Gast/900001/3
            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000001;900001;3"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            intRes = oHit.intExcecute(
                "RS", "BTR_D", "*", "BNR15;EQ;276090000000015"
            );
            System.out.println("RS BTR_D: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );
            // Same error state as the line above, with the message replaced by the combined HTML
            // texts.
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", HTML:"+oHit.strGetErrorTexteHtml()
                );


            // Rows are read by column name only: TYP_BETR and BNR15 per row.
            while(oHit.intMoveNext()==0) {
                System.out.print(" TYP_BETR:"+oHit.strGetColDataByName("TYP_BETR"));
                System.out.println(" BNR15:"+oHit.strGetColDataByName("BNR15"));
            }


            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }




    // wa4 =======================================================================
    protected static void main_cc_wa4() throws Exception {
        // Logs on and sends one IS request on CC_WA4, then prints each returned error entry in
        // five text forms and finally the combined HTML text.
        System.out.println("==========\nMAIN_WA4()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            intRes = oHit.intVersion();
            System.out.println("intVersion: Result:"+intRes);



            strRes = oHit.strVersion();
            System.out.println("strVersion: Result:"+strRes);

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000005004;905004;3"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // Twenty-five fields and twenty-five values pair by position; for example WA4_BEDECK,
            // the tenth field, gets 0.00 and AUSW_GRND, the eighteenth, gets 1.
            intRes = oHit.intExcecute(
                "IS",
                "CC_WA4",
                "BNR15;BNR15_UNCC;VOK_DAT;RIS_JAHR;CC_MISSING;VOK_ANKD;BNR15_PBCC;VOK_GEST;WA4_P2_DUR;WA4_BEDECK;WA4_BED_OK;WA4_P3_DUR;WA4_P4_DUR;WA4_P5L_VH;VOK_WEI_KO;WA4_C1_FE;WA4_C2_FE;AUSW_GRND;WA4_S1_VO;WA4_S2_VO;WA4_S3_VO;WA4_S4_VO;WA4_S5_VO;WA4_C1_VO;WA4_C2_VO",
                "276090000000001;276090000000001;01.01.2005;2005;5;0;276090000005004;1;1;0.00;0;1;1;0;0;0;0;1;0;0;0;0;0;0;0"
            );
            System.out.println("IS CC_WA4: Result:"+intRes);
            int intAnzErrors = oHit.intGetErrorAnzahl();
            // Each error entry is printed five ways, strGetErrorText, strGetErrorTextX with 1, 2
            // and 3, and strGetErrorTextHtml, followed by a blank line.
            for (int pp = 1; pp <= intAnzErrors; pp++) {
                System.out.println("strGetErrorText    ("+pp+"):"+oHit.strGetErrorText(pp));
                System.out.println("strGetErrorTextX/1 ("+pp+"):"+oHit.strGetErrorTextX(pp, 1));
                System.out.println("strGetErrorTextX/2 ("+pp+"):"+oHit.strGetErrorTextX(pp, 2));
                System.out.println("strGetErrorTextX/3 ("+pp+"):"+oHit.strGetErrorTextX(pp, 3));
                System.out.println("strGetErrorTextHtml("+pp+"):"+oHit.strGetErrorTextHtml(pp));
                System.out.println("");
            }
            System.out.println("GetError HTML:"+oHit.strGetErrorTexteHtml());


            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }



    // =======================================================================
    protected static void main_test_get() throws Exception {
        // Logs on, reads one USR_COOKIE value with RS/V1 filtered on four criteria joined by AND
        // with = as operator, and prints each row with strGetColDataOpt in formats 0 and 1. The
        // finally block closes the connection if an exception skipped the normal close.
        System.out.println("==========\nMAIN_TEST_GET()\n");

        int intRes  = 0;
        HitConnection oHit = null;
        try {
            oHit = new HitConnection();

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000098;900098;3"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            if (1 == 1) {
                String strEntity = "USR_COOKIE";
                // Four criteria: BNR15, MBN, COOKIE_GRP and COOKIE_KEY; the pieces are
                // concatenated literals, so the result is one flat semicolon list.
                String strCriteria = "BNR15;=;"+"276000000000098;AND;MBN;=;"+"0;AND;COOKIE_GRP;=;1;AND;COOKIE_KEY;=;CC-Masken";

                String strField = "COOKIE_VAL";

                intRes = oHit.intExcecute(
                    "RS/V1",
                    strEntity,
                    strField,
                    strCriteria
                    );


            // voidSetHeaderStrip(true) is set after intExcecute and before the first intMoveNext,
            // the same order main_csv_download uses.
            oHit.voidSetHeaderStrip(true);
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );



                // With blnShow false all printing in the loop is skipped while the rows are still
                // walked and the column count still read.
                boolean blnShow = true;                                    // fuer Messungen
                while (oHit.intMoveNext()==0) {

                    if (oHit.blnResultObjChanged()) {
                        if (blnShow) System.out.println(" E:"+oHit.strGetEntity());
                        // Mapping ColNamen
                        int intColAnz = oHit.intGetColAnz();
                        if (blnShow) {
                            for (int ii=1; ii<=intColAnz; ii++) {
                                System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                            }
                            System.out.println();
                        }
                    }


                    int intColAnz = oHit.intGetColAnz();
                    if (blnShow) {
                        int intFormat = 0;
                                String strCodecomp;
                                System.out.print("strGetColDataOpt Format-"+intFormat);
                                for (int ii=1; ii<=intColAnz; ii++) {
                                    // Format 0 and format 1 of strGetColDataOpt are printed on
                                    // separate lines for the same row.
                                    strCodecomp = oHit.strGetColDataOpt(intFormat, ii);
                                    System.out.print(" S-"+ii+":"+strCodecomp);
                                }
                        System.out.println();


                        intFormat = 1;
                                System.out.print("strGetColDataOpt Format-"+intFormat);
                                for (int ii=1; ii<=intColAnz; ii++) {
                                    strCodecomp = oHit.strGetColDataOpt(intFormat, ii);
                                    System.out.print(" S-"+ii+":"+strCodecomp);
                                }
                        System.out.println();
                    }
                }
            }

            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes);

            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        } finally {
            if (oHit != null) {
                oHit.intClose();
                oHit = null;
            }
        }
    }

    // =======================================================================
    protected static void main_csv_download() throws Exception {
        // Default scenario when main gets no argument. Logs on, runs the queries of one switch
        // case chosen by mm, turns header stripping on and prints every row in format 2 through
        // strGetColDataOpt and strGetColDataXOpt. The finally block closes the connection if an
        // exception skipped the normal close.
        System.out.println("==========\nMAIN_CSV_DOWNLOAD()\n");

        int intRes;

        HitConnection oHit = null;
        try {
            oHit = new HitConnection();

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000098;<PIN>;3"
            );
            System.out.println("intExcecute: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            // mm runs from 2 to 2, so only case 2 executes; setting the bounds to 0 and 3 would
            // run case 0, case 1, case 2 and then the default branch for mm 3, each followed by
            // its own row print.
            for (int mm = 2; mm <= 2; mm++) {
                switch (mm) {
                    case 0:
                        // Basis
                        intRes = oHit.intExcecute(
                            "RS/C;V1",
                            "BTR_D",
                            "BNR15;DBET_VON;NAME;NAME2;STR_NR;PLZ;ORT",
                            "BNR15;BW;276091441001000;276091441001099;ORDER;BNR15"
                        );
                        break;
                    case 1:
                        // Demo
                        intRes = oHit.intExcecute(
                            "RS/C;V1",
                            "DEMO",
                            "*",
                            "ORDER;1;2;3"
                        );
                        break;
                    case 2:
                        // Case 2 issues four queries in a row and keeps none of the first three
                        // return codes; intRes holds only the fourth, the RS/V1 on TAM_ARZNX, and
                        // the row loop after the switch reads what the connection holds after that
                        // last call.
                        oHit.intExcecute(
                            "RS/C;V1",
                            "SCHLACHTUN",
                            "BNR15;SCHL_GEW",
                            "BNR15;=;090000000004;ORDER;1"
                        );
                        oHit.intExcecute(
                            "RS/V",
                            "TAM_ARZNX",
                            "TAMA_ENR;TAMA_ZNR;TAMA_NAME;TAMA_AME;TAMA_PG",
                            "TAMA_ZNR;IS;6500578.00.00;ORDER;TAMA_NAME;TAMA_VON"
                        );
                        // Method strings can carry several options after the slash separated by
                        // semicolons, as RS/C;R1;V1 here.
                        oHit.intExcecute(
                            "RS/C;R1;V1",
                            "SCHLACHTUN",
                            "SCHL_GEW",
                            "BNR15;=;090000000004;ORDER;1"
                        );
                        intRes = oHit.intExcecute(
                            "RS/V1",
                            "TAM_ARZNX",
                            "TAMA_ENR;TAMA_PG",
                            "TAMA_ZNR;IS;6500578.00.00;ORDER;TAMA_NAME;TAMA_VON"
                        );
                        break;
                    default:
                        intRes = oHit.intExcecute(
                            "RS/C;V1",
                            "BTR_D",
                            "BNR15;DBET_VON;NAME;NAME2;STR_NR;PLZ;ORT",
                            "BNR15;BW;276091441001000;276091441001099;ORDER;1;2;3"
                        );
                        break;
                }

                // Header stripping is switched on after the switch has run its queries and before
                // the first intMoveNext.
                oHit.voidSetHeaderStrip(true);
                System.out.println("intExcecute: Result:"+intRes);
                System.out.println("GetError : Result:"+oHit.intGetError()+
                    ", Pls:"+oHit.strGetPlausinummern()+
                    ", Schwere:"+oHit.strGetFehlerschweren()+
                    ", Text:"+oHit.strGetError()
                    );

                while (oHit.intMoveNext()==0) {
                    if (oHit.blnResultObjChanged()) {
                        System.out.println(" E:"+oHit.strGetEntity());
                        // Mapping ColNamen
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            // Column names are printed inside brackets after =, so names with
                            // blanks or empty names stay visible.
                            System.out.print(" C-"+ii+"=["+oHit.strGetColName(ii)+"]");
                        }
                        System.out.println();
                    }

                    int intColAnz = oHit.intGetColAnz();
                    if (1 == 0) {
                        System.out.print("strGetColData ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                        }
                        System.out.println();

                        System.out.print("strGetColDataX ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 0, "(nix)"));
                        }
                        System.out.println();

                        System.out.print("strGetColHtml ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColHtml(ii));
                        }
                        System.out.println();

                        System.out.print("strGetColHtmlX ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColHtmlX(ii, 0, "(nix)"));
                        }
                        System.out.println();

                        System.out.print("strGetColUrle ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColUrle(ii));
                        }
                        System.out.println();

                        System.out.print("strGetColUrleX ");
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+":"+oHit.strGetColUrleX(ii, 0, "(nix)"));
                        }
                        System.out.println();
                    }

                    // Both format loops run from 2 to 2, one pass each; raising an upper bound
                    // adds one line per extra format for every row.
                    for (int intFormat = 2; intFormat <= 2; intFormat++) {
                        System.out.print("strGetColDataOpt  Format-"+intFormat);
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" S-"+ii+"=["+oHit.strGetColDataOpt(intFormat, ii)+"]");
                        }
                        System.out.println();
                    }

                    for (int intFormat = 2; intFormat <= 2; intFormat++) {
                        System.out.print("strGetColDataXOpt Format-"+intFormat);
                        for (int ii=1; ii<=intColAnz; ii++) {
                            // strGetColDataXOpt takes format, column, 0 and "(nix)"; each value is
                            // printed in brackets so empty values stay visible.
                            System.out.print(" S-"+ii+"=["+oHit.strGetColDataXOpt(intFormat, ii, 0, "(nix)")+"]");
                        }
                        System.out.println();
                    }
                }
            }







            intRes = oHit.intClose();
            System.out.println("intClose: Result:"+intRes);

            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            oHit = null;

        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        } finally {
            if (oHit != null) {
                oHit.intClose();
                oHit = null;
            }
        }
    }

    // main_HTMLencoded	============================================================================
    protected static void main_HTMLencoded() throws Exception {

        // Inserts a BTR_M row whose NAME holds > and %, reads the row back twice with
        // voidSetColDataAsHTML switched on after the first pass, then logs on as another business
        // number and runs DS/S with the same three values.
        System.out.println("==========\nMAIN_HTMLencoded()\n");
        try {
            int intRes;
            String strRes;

            HitConnection oHitGuest = new HitConnection();

            HitConnection oHit = null;
            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "XS",
                "LOGON",
                "BNR15;PIN;MELD_WG",
                "276090000000013;900013;3"
            );
            System.out.println("Logon: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );



            // Three fields, three values: BNR15, MBN 2 and a NAME containing > and %.
            intRes = oHit.intExcecute(
                "IS",
                "BTR_M",
                "BNR15;MBN;NAME",
                "276091771234561;2;GT>.PROZ%."
            );
            System.out.println("IS BTR_M: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );


            // pp 0 reads with the connection's default column setting; the HTML flag set at the
            // end of that pass applies to pp 1, so the two passes run the same query with
            // different column output settings.
            for (int pp = 0; pp < 2; pp++) {
                intRes = oHit.intExcecute(
                    "RS",
                    "BTR_M",
                    "*",
                    "BNR15;=;"+"276091771234561"
                );
                System.out.println("RS BTR_M :"+intRes);
                while(oHit.intMoveNext()==0) {
                    if (oHit.blnResultObjChanged()) {
                        System.out.println(" E("+oHit.intGetEntLevel()+"):"+oHit.strGetEntity());
                        // Mapping ColNamen
                        int intColAnz = oHit.intGetColAnz();
                        for (int ii=1; ii<=intColAnz; ii++) {
                            System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                        }
                        System.out.println(" I="+intColAnz);
                    }
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                    }
                    System.out.println(" I="+intColAnz);
                }
                strRes=oHit.strGetError();
                System.out.println(strRes);

                // Umstellen
                oHit.voidSetColDataAsHTML(true);
            }

            // A second logon over the same connection changes identity before DS/S, with HTML
            // column output still switched on from the loop.
            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG",
                 "276090000010000;<PIN>;3"
             );
            System.out.println("Logon: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // DS/S gets the same field list and values as the earlier IS request on BTR_M.
            intRes = oHit.intExcecute(
                "DS/S",
                "BTR_M",
                "BNR15;MBN;NAME",
                "276091771234561;2;GT>.PROZ%."
            );
            System.out.println("DS BTR_M: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }

    // main_bufferwrap	============================================================================
    protected static void main_bufferwrap() throws Exception {

        // Logs on and lists PLAUSI entries filtered with PLAUSINR BW 101 and 125, ordered by
        // columns 1 and 2, printing entity headers and format-3 values for each row.
        System.out.println("==========\nMAIN_bufferwrap()\n");
        try {


            int intRes;
            String strRes;


            HitConnection oHitHtml = null;
            oHitHtml = new HitConnection();
            oHitHtml.voidSetColDataAsHTML(true);
            oHitHtml.voidSeLineBufferMax(10);


            HitConnection oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG",
                 "276090000000013;900013;3"
             );
            System.out.println("Logon: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute(
                "RS",
                "PLAUSI",
                "*",
                "PLAUSINR;BW;101;125;ORDER;1;2"
                );
            System.out.println("RS PLAUSI :"+intRes);
            while(oHit.intMoveNext()==0) {
                if (oHit.blnResultObjChanged()) {
                    System.out.println(" E("+oHit.intGetEntLevel()+"):"+oHit.strGetEntity());
                    // Mapping ColNamen
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                    }
                    System.out.println(" I="+intColAnz);
                }
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);
            }
            // The message left after the rows are read is printed before the close.
            strRes = oHit.strGetError();
            System.out.println(strRes);

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }


    // main un regstering	============================================================================
    protected static void main_un_register() throws Exception {

        // Logs on, reads codesets and runs RS/R100 on X_BEWEG for one business number, prints the
        // error state and strGetErrorTexteHtmlXsome("121"), then prints each row in format 3 plus
        // the R_BEW column by name in format 6 with "--" as last argument.
        System.out.println("==========\nMAIN_un_register()\n");
        try {

            int intRes;
            String strRes;


            HitConnection oHitHtml = null;
            oHitHtml = new HitConnection();
            oHitHtml.voidSetColDataAsHTML(true);
            oHitHtml.voidSeLineBufferMax(10);


            HitConnection oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4("localhost", 2223,
                "localhost", 2223);
            System.out.println("intOpen: Result:"+intRes);
            System.out.println("GetError : Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;PIN;MELD_WG",
                 "276090000000098;900098;3"
             );

            System.out.println("Logon: Result:"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            oHit.voidReadCodesets(false);


            // Seven named columns are requested with a single IS criterion on BNR15.
            intRes = oHit.intExcecute(
                "RS/R100",
                "X_BEWEG",
                "BNR15;BNR15_VB;ZUGA_DAT;R_BEW;S_BEW;SZ_BEW;DATA_VON",
                "BNR15;IS;276091310505600"
                );
            System.out.println("X-Beweg :"+intRes);
            System.out.println("Result:"+oHit.intGetError()+
                ", Pls:"+oHit.strGetPlausinummern()+
                ", Schwere:"+oHit.strGetFehlerschweren()+
                ", Text:"+oHit.strGetError()
                );

            // strGetErrorTexteHtmlXsome receives "121" as its only argument, and its result is
            // printed before the rows are walked.
            strRes = oHit.strGetErrorTexteHtmlXsome("121");
            System.out.println(strRes);

            // =======================================================================
            while (oHit.intMoveNext()==0) {

                if (oHit.blnResultObjChanged()) {
                    System.out.println(" E("+oHit.intGetEntLevel()+"):"+oHit.strGetEntity());
                    // Mapping ColNamen
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                    }
                    System.out.println(" I="+intColAnz);
                }

                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);

                System.out.println(" R_BEW="+oHit.strGetColDataByNameX("R_BEW", 6, "--"));

            }

            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }





    // comm ========================================================================
    protected static void main_comm() throws Exception {

        // Runs the same BTR_COMMA query four times after logon and reads each result differently:
        // by index in plain and format-3 form, by column name in several formats, by index plain
        // only, and with entity and header lines in format 3.
        System.out.println("==========\nmain_work()\n");
        try {

            int intRes;
            String strRes;

            HitConnection oHit = null;

            oHit = new HitConnection();

            strRes = oHit.strVersion();
            System.out.println("Version: "+strRes);

            intRes = oHit.intOpen4(csstrPrimaryServer,
                csintPrimaryPort,
                csstrBackupServer,
                csintBackupPort);
            System.out.println("Open:    "+intRes);
            int    FC = oHit.intGetError();
            String FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            // This logon sends the business number in spaced form with MBN 0, the same four fields
            // as in main_work1.
            intRes = oHit.intExcecute("XS",
                 "LOGON",
                 "BNR15;MBN;PIN;MELD_WG",
                 "12 141 001 0001;0;900001;3"
             );
            System.out.println("Logon:   "+intRes);
            FC = oHit.intGetError();
            FM = oHit.strGetError();
            System.out.println("GetError: FC="+FC+"; FM="+FM+";");

            // Einlesen aller Codesets
            System.out.println("");
            oHit.voidReadCodesets(false);

            // Show Data:
            intRes = oHit.intExcecute(
                "RS",              // Methode PRIMARY
                "BTR_COMMA",             // Objekt
                "*",
                "BNR15;EQ;276121410010001;AND;MBN;EQ;0;AND;COMM_ART;EQ;2"
            );
            // Each run prints its return code together with strGetError on one line before its
            // rows.
            System.out.println("1.BTR_COMMA:"+intRes+", FM:"+oHit.strGetError());
            while(oHit.intMoveNext()==0) {
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                    System.out.print(" X-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);
            }
            System.out.println("");

            // Show Data:
            intRes = oHit.intExcecute(
                "RS",              // Methode PRIMARY
                "BTR_COMMA",             // Objekt
                "*",
                "BNR15;EQ;276121410010001;AND;MBN;EQ;0;AND;COMM_ART;EQ;2"
            );
            System.out.println("2.BTR_COMMA:"+intRes+", FM:"+oHit.strGetError());
            while(oHit.intMoveNext()==0) {
                // BNR15 is read in format 12, MBN and COMM_URL in format 0, and COMM_ASTA in
                // formats 2 through 7 in a row; every column is then listed by index on the next
                // line.
                System.out.print(" BNR15:"+oHit.strGetColDataByNameX("BNR15", 12, "(null)"));
                System.out.print(" MBN:"+oHit.strGetColDataByNameX("MBN", 0, "(null)"));
                System.out.print(" COMM_URL:"+oHit.strGetColDataByNameX("COMM_URL", 0, "(null)"));
                System.out.print(" COMM_ASTA:"+oHit.strGetColDataByNameX("COMM_ASTA", 2, "(null)"));
                System.out.print(" R3:"+oHit.strGetColDataByNameX("COMM_ASTA", 3, "(null)"));
                System.out.print(" R4:"+oHit.strGetColDataByNameX("COMM_ASTA", 4, "(null)"));
                System.out.print(" R5:"+oHit.strGetColDataByNameX("COMM_ASTA", 5, "(null)"));
                System.out.print(" R6:"+oHit.strGetColDataByNameX("COMM_ASTA", 6, "(null)"));
                System.out.print(" R7:"+oHit.strGetColDataByNameX("COMM_ASTA", 7, "(null)"));
                System.out.println("");
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                }
                System.out.println(" I="+intColAnz);
            }
            System.out.println("");

            // Show Data:
            intRes = oHit.intExcecute(
                "RS",              // Methode PRIMARY
                "BTR_COMMA",             // Objekt
                "*",
                "BNR15;EQ;276121410010001;AND;MBN;EQ;0;AND;COMM_ART;EQ;2"
            );
            System.out.println("3.BTR_COMMA:"+intRes+", FM:"+oHit.strGetError());
            while(oHit.intMoveNext()==0) {
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColData(ii));
                }
                System.out.println(" I="+intColAnz);
            }





            // Show Data:
            intRes = oHit.intExcecute(
                "RS",              // Methode PRIMARY
                "BTR_COMMA",             // Objekt
                "*",
                "BNR15;EQ;276121410010001;AND;MBN;EQ;0;AND;COMM_ART;EQ;2"
            );
            // The fourth run prints entity and column names when the result object changes, then
            // format-3 values.
            System.out.println("4.BTR_COMMA:"+intRes+", FM:"+oHit.strGetError());
            while(oHit.intMoveNext()==0) {
                if (oHit.blnResultObjChanged()) {
                    System.out.println(" E:"+oHit.strGetEntity());
                    // Mapping ColNamen
                    int intColAnz = oHit.intGetColAnz();
                    for (int ii=1; ii<=intColAnz; ii++) {
                        System.out.print(" C-"+ii+":"+oHit.strGetColName(ii));
                    }
                    System.out.println(" I="+intColAnz);
                }
                int intColAnz = oHit.intGetColAnz();
                for (int ii=1; ii<=intColAnz; ii++) {
                    System.out.print(" S-"+ii+":"+oHit.strGetColDataX(ii, 3, "(null)"));
                }
                System.out.println(" I="+intColAnz);
            }


            // Logoff
            System.out.println("Close:   "+oHit.intClose());
            oHit = null;
        } catch (Exception e) {
            System.out.println("main - exception:"+e.toString());
        }
    }

    // sstrReadEntry =======================================================================
    protected static final String sstrReadEntry(String pstrPrompt) {
        // Prints the prompt without a newline and flushes so it shows before the read blocks, then
        // reads System.in byte by byte until a line feed (10) or end of input (-1). Carriage
        // returns (13) are dropped, so the bytes of abc followed by CR and LF yield abc.
        try {
            StringBuffer sb = new StringBuffer();
            System.out.print(pstrPrompt);
            System.out.flush();
            int ch = System.in.read();
            while (ch != 10 && ch != -1) {
                // Each byte is cast to one char, so a character encoded in several bytes arrives
                // as several chars.
                if (ch != 13) sb.append((char) ch);
                ch = System.in.read();
            }
            // Trimming also removes leading and trailing blanks; at end of input with nothing
            // read, the result is the empty string.
            return sb.toString().trim();
        } catch (IOException e) {
            // An IOException while reading returns the empty string, the same value an empty line
            // produces, so callers cannot tell the two apart.
            return "";
        }
    }

}
