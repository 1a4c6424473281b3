package de.syverex.hitupros;

/**
 * Grundklasse fuer die editorische Pruefung von Liegenschaftsnummern (LOM)
 * für andere Tierarten.
 */
public abstract class LomAndere {

    /**
     * Status after the constructor: it stays LOM_UNGUELTIG unless one of the checks succeeds.
     */
    protected static final int  LOM_UNGUELTIG      = 0x0,
                                LOM_BETRIEB        = 0x1,
                                LOM_INDIVIDUELL    = 0x2;

    /**
     * Formate für die Prüfung der Individual-LOM.
     */
    public static final int FORMAT_IRRELEVANT  = -1,
                            FORMAT_DE          =  0,
                            FORMAT_EU          =  1,
                            FORMAT_DRITTLAND   =  2;

    /**
     * Two-character codes; isValidIndividualLom expects exactly two characters and refuses
     * TIERART_RI.
     */
    public static final String TIERART_RI     = "00",
                               TIERART_SZ     = "01",
                               TIERART_EQ     = "02",
                               TIERART_CA     = "03",
                               TIERART_CE     = "04",
                               TIERART_SW     = "05",
                               TIERART_HT     = "90";


    protected int intThisStatus = LOM_UNGUELTIG;

    protected String  strThisLomInput,
                      strThisLomNormalized,
                      strThisLomDenormalized;

    /**
     * Nothing shown sets this to true; while false, a missing "DE" is added by
     * normalizeBetriebLOM.
     */
    protected boolean boolThisForceDE = false;


    /**
     * Ohne Tierart wird eine Betrieb-LOM geprüft, sonst eine Individual-LOM.
     */
    protected LomAndere(String pstrLom, String pstrTierart, int pintFormat) {
        strThisLomInput = pstrLom;
        // A null or blank animal type selects the farm check; any other value selects the
        // individual check.
        if  (pstrTierart == null  ||  pstrTierart.trim().length() == 0)
            pruefeBetriebLOM(pstrLom);
        else
            pruefeIndividualLOM(pstrLom, pstrTierart, pintFormat);
    }

    protected LomAndere(String pstrLom) {
        // Without an animal type this checks a farm LOM; the format argument is then unused.
        this(pstrLom, null, 0);
    }


    /*------ API zum Check ------*/


    /**
     * @return <var>true</var> wenn LOM OK und Betrieb; <var>false</var> wenn
     *         LOM ungültig oder Individual-LOM
     */
    public boolean istBetriebLOM() {
        return  intThisStatus == LOM_BETRIEB;
    }

    /**
     * @return <var>true</var>, wenn LOM OK und Individual; <var>false</var>
     *         wenn LOM ungültig oder Betrieb-LOM
     */
    public boolean istIndividualLom() {
        return  intThisStatus == LOM_INDIVIDUELL;
    }

    /**
     * Liefert die eigentliche Zelle aus dem Input.
     *
     * @return  Zellenstring.
     */
    public final String getInput() {
        return strThisLomInput;
    }

    /**
     * Liefert den "reinen" LOM-String (anstelle {@link #getInput()}).
     */
    public String getNormalizedBetrieb() {
        return  strThisLomNormalized;
    }

    /**
     * Liefert den "reinen" LOM-String (anstelle {@link #getInput()}).
     */
    public String getNormalizedIndividual() {
        // Same field as getNormalizedBetrieb; both are null when the LOM was invalid.
        return strThisLomNormalized;
    }
    /**
     * Wenn {@link #istBetriebLOM()} <var>true</var> ergibt, den "schön"
     * formatierten LOM-String (anstelle {@link #getInput()})
     * zurückbekommen.
     */
    public String getDenormalizedBetrieb() {
        if  (!istBetriebLOM())
            return null;
        else
            return strThisLomDenormalized;
    }

    /**
     * Wenn {@link #istIndividualLom()} <var>true</var> ergibt, den "schön"
     * formatierten LOM-String (anstelle {@link #getInput()})
     * zurückbekommen.
     */
    public String getDenormalizedIndividual() {
        if  (!istIndividualLom())
            return null;
        else
            return strThisLomDenormalized;
    }


    /*------ LOM-Check ------*/


    // Beim Normalisieren ignorierte Zeichen
    private static final char acharIgnored[] = new char[]{ ' ', '\r', '\n', '\t', '-', '_' };

    /**
     * A LOM that fails the check leaves all result fields null and the status invalid.
     */
    protected void pruefeBetriebLOM(String pstrLOM) {
        String strLom = normalizeBetriebLOM(pstrLOM);
        if  (strLom == null)
            return;

        if  (isValidBetriebLOM(strLom)) {
            // Example: "DEAB1234567" gives "DE AB 1234567".
            strThisLomNormalized    = strLom;
            // Denormalized-Fall: "DE", Betriebscode und die letzten 7 Ziffern
            // durch Blanks getrennt
            strThisLomDenormalized = strLom.substring(0, 2) + " "
                                       + strLom.substring(2, strLom.length() - 7) + " "
                                       + strLom.substring(strLom.length() - 7);
            intThisStatus          = LOM_BETRIEB;
        }
    }

    private boolean isValidBetriebLOM(String pstrBetriebLOM) {
        if  (pstrBetriebLOM == null)
            return false;
        // Any failure, also a StringIndexOutOfBoundsException on short input, ends in false.
        try {
            // "DE" fehlt?
            if  (!pstrBetriebLOM.startsWith("DE"))
                throw new Exception();

            // Numerische Nachnummer?
            Long.parseLong(pstrBetriebLOM.substring(pstrBetriebLOM.length() - 7));

            // Betriebscode als Wert zwischen DE und den 7 Ziffern
            String strBetrieb = pstrBetriebLOM.substring(2, pstrBetriebLOM.length() - 7).toUpperCase();
            // Mögliche Betrieb-Kürzel sind 1, 2 oder 3 Zeichen: Buchstaben A-Z, ÄÖÜ.
            if  (strBetrieb.length() < 1   ||   strBetrieb.length() > 3)
                throw new Exception();
            // Checks the uppercased code, so lower-case letters in the input are accepted.
            for (int I = 0;  I < strBetrieb.length();  ++I) {
                char chr = strBetrieb.charAt(I);
                if  ((chr < 'A' || chr > 'Z') && (chr != 'Ä') && (chr != 'Ö') && (chr != 'Ü'))
                    throw new Exception();
            }

            // Alles ok.
            return true;

        } catch  (Exception ex) {
            return false;
        }
    }

    /**
     * Liefert aus einem Betriebs-String die interne, "normalisierte" Blank-freie,
     * uppercase Schreibweise.
     *
     * @return  "normalisierter" String
     */
    protected final String normalizeBetriebLOM(String pstrBetriebLOM) {
        if  (pstrBetriebLOM == null)
            return null;
        StringBuffer buf = new StringBuffer();
        for (int I = 0;  I < pstrBetriebLOM.length();  ++I) {
            char chr = pstrBetriebLOM.charAt(I);
            boolean boolFlag = true;
            for (int J = 0;  J < acharIgnored.length; ++J) {
                if (chr == acharIgnored[J]) {
                    boolFlag = false;
                    break;
                }
            }
            if  (boolFlag) {
                buf.append(chr);
            }
        }
        // Checks the kept characters in any case, so "de..." or " DE..." gets no second "DE"; an
        // input such as "DE-12" already starting with DE is left as it is.
        if  (!boolThisForceDE  &&  !buf.toString().toUpperCase().startsWith("DE"))
            buf.insert(0, "DE");
        // Uppercasing happens last, after the "DE" prefix is added.
        return buf.toString().toUpperCase();
    }


    /*------ Individual-LOM pruefen ------*/


    /**
     * Prüft zuerst das deutsche Format; nur bei {@link #FORMAT_DRITTLAND}
     * wird danach auch das ausländische Format akzeptiert.
     *
     * @param pintFormat  gewünschtes Format
     */
    protected void pruefeIndividualLOM(String  pstrLOM,
                                       String  pstrTierart,
                                       int     pintFormat
                                      ) {
        String strLom = normalizeIndividualLOM(pstrLOM);
        if  (strLom == null)
            return;

        // The German format is always tried first, whatever pintFormat says.
        if  (isValidIndividualLom(strLom, pstrTierart, FORMAT_DE)) {
            // Format: "DE 01 xx xxx xxxxx"
            strThisLomNormalized    = strLom;
            // The normalized German LOM is "276" plus 12 digits. Its positions 3 and 4 are the
            // animal type, and those digits are written after "DE".
            strThisLomDenormalized = "DE " + strLom.substring(3, 5) + " " + strLom.substring(5, 7) + " "
                                              + strLom.substring(7, 10) + " "
                                              + strLom.substring(10, 15);
            intThisStatus           = LOM_INDIVIDUELL;

        } else {
            // Foreign LOMs are accepted only with FORMAT_DRITTLAND; FORMAT_EU or FORMAT_IRRELEVANT
            // leave a non-German LOM invalid.
            if  (pintFormat == FORMAT_DRITTLAND
                      &&  isValidIndividualLom(strLom, pstrTierart, pintFormat))
            {
                String strLand = HitAlpha.sstrLomStaatNum2AlphaX(strLom.substring(0, 3), pintFormat);
                try {
                    // Numerischer 3-stelliger Staatencode
                    if  (strLand != null)
                        strThisLomDenormalized = strLand + " "
                                                         + strLom.substring(3, 5) + " "
                                                         + strLom.substring(5, 7) + " "
                                                         + strLom.substring(7, 10) + " "
                                                         + strLom.substring(10, 15);
                    else {
                        // This uses the raw input, not the normalized string, so leading spaces or
                        // dashes shift the two characters read.
                        strLand = HitAlpha.sstrIso3ohneNull(pstrLOM.substring(0, 2), pintFormat);
                        // 2-stelliger Staatencode
                        if  (strLand != null)
                            strThisLomDenormalized = strLand + " "
                                                             + strLom.substring(2, 4) + " "
                                                             + strLom.substring(4, 6) + " "
                                                             + strLom.substring(6, 9) + " "
                                                             + strLom.substring(9, 14);
                        else {
                            // Without a known country code the normalized string is kept
                            // unformatted.
                            strThisLomDenormalized = strLom;
                        }
                    }
                } catch  (Exception ex) {
                    // Unformatiert übernehmen
                    strThisLomDenormalized = strLom;
                }
                // Set only here and in the German branch; an invalid LOM leaves it null.
                strThisLomNormalized = strLom;
                intThisStatus                     = LOM_INDIVIDUELL;
             }
        }
    }

    /**
     * Liefert aus einem Individual-String die interne, "normalisierte" Blank-freie,
     * uppercase Schreibweise.
     */
    protected final String normalizeIndividualLOM(String pstrIndividualLOM) {
        if  (pstrIndividualLOM == null)
            return null;
        StringBuffer buf = new StringBuffer();
        // The first two kept characters, before uppercasing, are passed to the country lookup.
        char Zeichen0 = 0,
             Zeichen1 = 0;
        for (int I = 0;  I < pstrIndividualLOM.length();  ++I) {
            char chr = pstrIndividualLOM.charAt(I);
            boolean boolFlag = true;
            for (int J = 0;  J < acharIgnored.length; ++J) {
                if (chr == acharIgnored[J]) {
                    boolFlag = false;
                    break;
                }
            }
            if  (boolFlag) {
                buf.append(chr);
                if  (Zeichen0 == 0)
                    Zeichen0 = chr;
                else if  (Zeichen1 == 0)
                    Zeichen1 = chr;
            }
        }
        String Ret = buf.toString().toUpperCase();

        // Alpha-Staatenkürzel in numerischen Staatencode umwandeln.
        String LandZahl = HitAlpha.sstrLomStaatAlpha2NumX(Zeichen0, Zeichen1, FORMAT_DRITTLAND);
        // An alphabetic country prefix is replaced by its numeric code, followed by zeros until
        // the rest after the code has 12 digits.
        if  (LandZahl != null) {
            String strRest = Ret.substring(2);

            // Nach dem Staatencode mit "0" auf 12 Stellen auffüllen.
            int intLen = strRest.length();
            // Adds one zero for each character the rest is short of 12; a rest of 12 or more adds
            // none.
            while  (intLen++ < 12)
                LandZahl = LandZahl + "0";
            Ret = LandZahl + strRest;
        }
        return Ret;
    }

    /**
     * @param    pintFormat  zu prüfendes Format
     */
    protected boolean isValidIndividualLom(String pstrIndividualLOM,
                                           String pstrTierart,
                                           int    pintFormat)
    {
        if (pstrIndividualLOM == null)
          return false;

        // Wrong animal-type arguments are programming errors and throw; they are not reported as
        // an invalid LOM.
        if  (pstrTierart == null)
          throw new IllegalArgumentException("Interner Fehler: erwarte Tierart-Code");
        if  (pstrTierart.trim().length() != 2)
          throw new IllegalArgumentException("Interner Fehler: erwarte 2-stelligen Tierart-Code");
        if  (TIERART_RI.equals(pstrTierart))
          throw new IllegalArgumentException("Interner Fehler: Tierart-Code für Rind nicht zulässig");

        try {
            String strArt = null;

            if (pintFormat == FORMAT_DE) {
                // The German form is "276" plus 12 digits; the animal-type check comes later.
                if (!pstrIndividualLOM.startsWith("276"))
                    throw new Exception();
                strArt = pstrIndividualLOM.substring(3);
            } else {
                // Ausland: kein deutscher Staatencode
                if (pstrIndividualLOM.startsWith("276"))
                    throw new Exception();

                // 1. 14 Stellen mit 2-stelligem Staatencode am Anfang?
                boolean boolTripleOkay = false;
                // The 14-character two-letter form is tried before the three-digit numeric code.
                if  (pstrIndividualLOM.length() == 14  &&  HitAlpha.sstrIso3ohneNull(pstrIndividualLOM.substring(0, 2), pintFormat) != null) {
                    strArt          = pstrIndividualLOM.substring(2);
                    boolTripleOkay = true;
                }

                // 2. Sonst numerischer 3-stelliger Staatencode
                if  (!boolTripleOkay) {
                    if  (HitAlpha.sstrLomStaatNum2AlphaX(pstrIndividualLOM.substring(0, 3), pintFormat) != null)
                        strArt = pstrIndividualLOM.substring(3);

                    else {
                        // 3. 2-stelliger Staatencode
                        if  (HitAlpha.sstrIso3ohneNull(pstrIndividualLOM.substring(0, 2), pintFormat) != null)
                            strArt = pstrIndividualLOM.substring(2);
                        else
                            return false;
                    }
                }
            }

            if  (strArt == null)
                throw new Exception();

            // Numerische Nachnummer?
            if  (strArt.length() != 12)
                throw new Exception();
            // Parsed in two halves of 6, which keeps each part within range; a leading sign in a
            // half still passes.
            Long.parseLong(strArt.substring(0, 6));
            Long.parseLong(strArt.substring(6));

            // Nur im deutschen Format: Tierart am Anfang
            if  (pintFormat == FORMAT_DE) {
                // Only the German format carries the animal type in the first two digits.
                if  (!strArt.startsWith(pstrTierart))
                    throw new Exception();

                // Stellen 3-4 im Bereich 01 bis 16
                int intBestandsjahr = Integer.parseInt(strArt.substring(2, 4));
                if (intBestandsjahr < 1)
                    throw new Exception();
                if (intBestandsjahr > 16)
                    throw new Exception();
            }

          // Alles ok.
          return true;

        } catch (Exception ex) {
          return false;
        }
    }
}
