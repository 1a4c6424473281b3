/*
 * Parses and holds one symmetric encryption setting of the form "algorithm/blockmode/padding",
 * mapping each part to an int code and back to a canonical name. Matching is case-insensitive and
 * accepts aliases, such as "3des" or "desede" for triple DES and "pkcs5" for PKCS7 padding. A null
 * string gives an inactive instance whose getENC_SYM is null, and the getters guarded by
 * ensureActive then throw IllegalStateException. Key-length and IV answers are derived from the
 * algorithm and block-mode codes. Equality compares canonical strings, so differently spelled
 * inputs with the same meaning are equal.
 */
package de.syverex.hitupros.crypto;

import java.util.StringTokenizer;

/**
 * Parameter der symmetrischen Verschlüsselung im Format "Algorithmus/Blockmodus/Padding".
 * <br/><br/>
 * <b>First (alt):</b> "Blowfish/ECB/TBCPadding"<br/>
 * <b>Second (alt, ECB):</b> "Blowfish/ECB/TBCPadding"<br/>
 * <b>Second (alt, CBC):</b> "Blowfish/CBC/TBCPadding"<br/>
 */
public class EncSymParameters {
    /**
     * @desc    null steht für deaktivierte symmetrische Verschlüsselung
     */
    public static final String DISABLED = null;

    /**
     * @desc    Präfixe der alten ENC_SYM-Varianten
     */
    public static final String FIRST_BLOWFISH_ECB = "";
    /**
     * Prefixes returned by getOldSymPrefix for the old ECB and CBC variants.
     */
    public static final String SECOND_BLOWFISH_ECB = "1";
    public static final String SECOND_BLOWFISH_CBC = "2";

    /**
     * Codes are grouped by hundreds, 1xx for algorithms, 2xx for block modes and 3xx for paddings,
     * so the three ranges never overlap.
     */
    public static final int ALGORITHM_BLOWFISH = 101;
    public static final int ALGORITHM_TRIPLE_DES = 102;
    public static final int ALGORITHM_AES = 103;
    public static final int ALGORITHM_TWOFISH = 104;
    public static final int BLOCKMODE_ECB = 201;
    public static final int BLOCKMODE_CBC = 202;
    public static final int BLOCKMODE_CFB = 203;
    public static final int BLOCKMODE_OFB = 204;
    public static final int PADDING_TBC = 301;
    public static final int PADDING_PKCS7 = 302;

    // Übliche Abkürzungen
    public static final String ENCSYM_FIRST = "Blowfish/ECB/TBCPadding";
    /**
     * Compared in getOldSymPrefix against getENC_SYM, so they use the canonical spelling with the
     * full "TBCPadding" name that getPaddingName produces.
     */
    public static final String ENCSYM_SECOND_ECB = "Blowfish/ECB/TBCPadding";
    public static final String ENCSYM_SECOND_CBC = "Blowfish/CBC/TBCPadding";

    /**
     * False for a null ENC_SYM and after a parse failure; getAlgorithm and the other guarded
     * getters check it through ensureActive.
     */
    private boolean boolThisActive;
    /**
     * The parts as the caller wrote them; only the string constructor sets them, so they stay null
     * for an instance built from int codes.
     */
    private String strThisAlgorithm, strThisBlockmode, strThisPadding;
    private int intThisAlgorithm, intThisBlockmode, intThisPadding;
    private boolean boolThisRequiresENC_SYM, boolThisOldENC_SYM;

    /**
     * @desc    null deaktiviert die symmetrische Verschlüsselung
     * @param s Format "Methode/Blockmodus/Padding"
     * @throws HitCryptoException wenn das Format nicht ausgewertet werden kann
     */
    public EncSymParameters(String s) throws HitCryptoException {
        // Defaults to an ENC_SYM that is required and not an old variant.
        this(s, true, false);
    }
    public EncSymParameters(String s, boolean requiresENC_SYM, boolean wasOldENC_SYM) throws HitCryptoException {
        // Parsing runs first, so a bad string throws HitCryptoException before either flag is
        // stored.
        validateENC_SYM(s);
        this.boolThisOldENC_SYM = wasOldENC_SYM;
        this.boolThisRequiresENC_SYM = requiresENC_SYM;
    }
    public EncSymParameters(int algorithm, int blockmode, int padding) throws HitCryptoException {
        intThisAlgorithm = algorithm;
        // Each name lookup here only validates its code: an unknown code throws
        // IllegalStateException, not HitCryptoException.
        getAlgorithmName(algorithm);
        intThisBlockmode = blockmode;
        getBlockmodeName(blockmode);
        intThisPadding = padding;
        getPaddingName(padding);
        boolThisActive = true;
        boolThisRequiresENC_SYM = true;
        boolThisOldENC_SYM = false;
    }
    /**
     * @desc    Erstellt den ENC_SYM-String aus den Konstanten
     * @return  String wie "Blowfish/CBC/TBCPadding"
     * @throws  HitCryptoException
     */
    public static String buildENC_SYM(int algorithm, int blockmode, int padding) throws HitCryptoException {
        // Round-trips the codes through a temporary instance: ALGORITHM_AES, BLOCKMODE_CBC and
        // PADDING_PKCS7 give "AES/CBC/PKCS7Padding".
        return new EncSymParameters(algorithm, blockmode, padding).getENC_SYM();
    }
    public String toString() {
        return "EncSymParams[" + getENC_SYM() + ", req=" + boolThisRequiresENC_SYM + ", old=" + boolThisOldENC_SYM + "]";
    }
    /**
     * @desc    Prüft, ob der Wert für deaktivierte Verschlüsselung steht
     */
    public static boolean isDisabled(String s) {
        // With DISABLED null, the result is true only for a null argument; any non-null string
        // gives false through equals(null).
        if (s == null) {
                return (DISABLED == null ? s == DISABLED : DISABLED.equals(s));
        }
        return s.equals(DISABLED);
    }

    public boolean equals(Object x) {
        if (x instanceof EncSymParameters) {
                return equals((EncSymParameters) x);
        }
        return super.equals(x);
    }
    /**
     * Compares canonical strings and ignores the two flags: two inactive instances are equal and a
     * null argument is not. "aes/cbc/pkcs5" and "AES/CBC/PKCS7Padding" both yield
     * "AES/CBC/PKCS7Padding" and compare equal.
     */
    public boolean equals(EncSymParameters x) {
        boolean r = false;
        if (x != null) {
                String s2 = getENC_SYM(), s3 = x.getENC_SYM();
                if (s2 == null) {
                        r = s3 == null;
                }
                else {
                        r = s3 != null && s2.equals(s3);
                }
        }
        return r;
    }
    private void validateENC_SYM(String s) throws HitCryptoException {
        boolThisActive = false;
        if (s == null) {
                return;
        }
        // StringTokenizer skips empty tokens, so "Blowfish//CBC/TBC" still reads as three parts,
        // and tokens after the third are not read, so "AES/CBC/PKCS7/x" is accepted.
        StringTokenizer st = new StringTokenizer(s, "/");
        if (st.hasMoreTokens()) {
                strThisAlgorithm = st.nextToken();
                if (st.hasMoreTokens()) {
                        strThisBlockmode = st.nextToken();
                        if (st.hasMoreTokens()) {
                                strThisPadding = st.nextToken();
                                boolThisActive = true;
                        }
                }
        }
	// Fewer than three non-empty parts leave the flag false here; each later switch sets it true
	// again and clears it on an unknown name, so it ends true only if all three parts map.
	if (! boolThisActive) {
		throw new HitCryptoException("Kann ENC_SYM \"" + s + "\" nicht auswerten - falsches Format?");
	}
	boolThisActive = true;
	// An unknown algorithm name throws HitCryptoException with the part as written.
	switch (strThisAlgorithm.toLowerCase()) {
		case "blowfish":	intThisAlgorithm = ALGORITHM_BLOWFISH; break;
		case "twofish":		intThisAlgorithm = ALGORITHM_TWOFISH; break;
		case "triple-des": case "triple des": case "tripledes": case "3des": case "desede": case "des-ede":
					intThisAlgorithm = ALGORITHM_TRIPLE_DES; break;
		case "aes":			intThisAlgorithm = ALGORITHM_AES; break;
		default:
			boolThisActive = false;
	}
	if (! boolThisActive) {
		throw new HitCryptoException("Algorithmus \"" + strThisAlgorithm + "\" nicht möglich");
	}
	boolThisActive = true;
	switch (strThisBlockmode.toLowerCase()) {
		case "ecb":			intThisBlockmode = BLOCKMODE_ECB; break;
		case "cbc":			intThisBlockmode = BLOCKMODE_CBC; break;
		case "cfb":			intThisBlockmode = BLOCKMODE_CFB; break;
		case "ofb":			intThisBlockmode = BLOCKMODE_OFB; break;
		default:
			boolThisActive = false;
	}
	if (! boolThisActive) {
		throw new HitCryptoException("Blockmodus \"" + strThisBlockmode + "\" nicht möglich");
	}
	boolThisActive = true;
	switch (strThisPadding.toLowerCase()) {
		case "tbc": case "tbcpadding":
					intThisPadding = PADDING_TBC; break;
		// PKCS5 names map to the PKCS7 code, so getENC_SYM reports them as "PKCS7Padding".
		case "pkcs5": case "pkcs5padding": case "pkcs7": case "pkcs7padding":
					intThisPadding = PADDING_PKCS7; break;
		default:
			boolThisActive = false;
	}
	if (! boolThisActive) {
		throw new HitCryptoException("Padding \"" + strThisPadding + "\" nicht möglich");
	}
    }
    public String getENC_SYM() {
        // Built from the int codes rather than the stored input, so "blowfish/cbc/tbc" comes back
        // as "Blowfish/CBC/TBCPadding".
        return isEncryptionActive() ? getAlgorithmName() + '/' + getBlockmodeName() + '/' + getPaddingName() : null;
    }
    public boolean isEncryptionActive() {
        return boolThisActive;
    }
    private void ensureActive() {
        if (! isEncryptionActive()) {
            throw new IllegalStateException("Symmetric encryption disabled");
        }
    }
    public int getAlgorithm() {
        ensureActive();
        return intThisAlgorithm;
    }
    public int getBlockmode() {
        ensureActive();
        return intThisBlockmode;
    }
    public int getPadding() {
        ensureActive();
        return intThisPadding;
    }
    /**
     * Returns the part as written, or null for an instance built from int codes.
     */
    public String getAlgorithmParam() {
        ensureActive();
        return strThisAlgorithm;
    }
    public String getBlockmodeParam() {
        ensureActive();
        return strThisBlockmode;
    }
    public String getPaddingParam() {
        ensureActive();
        return strThisPadding;
    }
    public String getAlgorithmName() {
        ensureActive();
        return getAlgorithmName(intThisAlgorithm);
    }
    public static String getAlgorithmName(int algorithm) {
        String r;
        switch (algorithm) {
            case ALGORITHM_BLOWFISH:	r = "Blowfish"; break;
            case ALGORITHM_TWOFISH:		r = "Twofish"; break;
            // Triple DES is always reported as "DESede", whichever alias was parsed.
            case ALGORITHM_TRIPLE_DES:	r = "DESede"; break;
            case ALGORITHM_AES:			r = "AES"; break;
            default:
                throw new IllegalStateException("Interner Fehler: unbekannter Algorithmus #" + algorithm);
        }
        return r;
    }
    public String getBlockmodeName() {
        ensureActive();
        return getBlockmodeName(intThisBlockmode);
    }
    public static String getBlockmodeName(int blockmode) {
        String r;
        switch (blockmode) {
            case BLOCKMODE_ECB:		r = "ECB"; break;
            case BLOCKMODE_CBC:		r = "CBC"; break;
            case BLOCKMODE_CFB:		r = "CFB"; break;
            case BLOCKMODE_OFB:		r = "OFB"; break;
            default:
                throw new IllegalStateException("Interner Fehler: unbekannter Blockmodus #" + blockmode);
        }
        return r;
    }
    public String getPaddingName() {
        ensureActive();
        return getPaddingName(intThisPadding);
    }
    public static String getPaddingName(int padding) {
        String r;
        switch (padding) {
            case PADDING_TBC:	r = "TBCPadding"; break;
            case PADDING_PKCS7:	r = "PKCS7Padding"; break;
            default:
                throw new IllegalStateException("Interner Fehler: unbekanntes Padding #" + padding);
        }
        return r;
    }
    public boolean requiresENC_SYM() {
        return boolThisRequiresENC_SYM;
    }
    public boolean wasOldENC_SYM() {
        return boolThisOldENC_SYM;
    }
    /**
     * Returns null unless the instance was marked old; an old one must be Blowfish with TBC
     * padding in ECB (giving "1") or CBC (giving "2"), otherwise IllegalStateException.
     */
    public String getOldSymPrefix() {
        if (! boolThisOldENC_SYM) {
            return null;
        }
        String t = getENC_SYM();
        if (t.equals(ENCSYM_SECOND_ECB)) {
            return SECOND_BLOWFISH_ECB;
        }
        if (t.equals(ENCSYM_SECOND_CBC)) {
            return SECOND_BLOWFISH_CBC;
        }
        throw new IllegalStateException("Unknown 'old' ENC_SYM \"" + t + "\"");
    }
    /**
     * Lists the allowed key sizes in bits as byte counts times 8: Blowfish 64 to 448 in steps of
     * 64, triple DES 128 and 192, AES and Twofish 128, 192 and 256. Each list is ascending, which
     * getMinKeyLength and getMaxKeyLength rely on.
     */
    public int[] getKeyLengths() {
        int[] r;
        switch (getAlgorithm()) {
            case ALGORITHM_BLOWFISH:
                r = new int[] { 8, 16, 24, 32, 40, 48, 56 };
		for (int i = 0; i < r.length; i++) {
                        r[i] *= 8;
                }
                break;
            case ALGORITHM_TRIPLE_DES:
                r = new int[] { 16, 24 };
		for (int i = 0; i < r.length; i++) {
                        r[i] *= 8;
                }
                break;
            case ALGORITHM_AES:
            case ALGORITHM_TWOFISH:
                r = new int[] { 16, 24, 32 };
		for (int i = 0; i < r.length; i++) {
                        r[i] *= 8;
                }
                break;
            default:
                r = null;
        }
        return r;
    }
    /**
     * Expects bits, not bytes: for AES, 128 is valid and 16 is not.
     */
    public boolean isValidKeyLength(int l) {
        for (int i : getKeyLengths()) {
                if (i == l) {
                        return true;
                }
        }
        return false;
    }
    public int getMinKeyLength() {
        return getKeyLengths()[0];
    }
    public int getMaxKeyLength() {
        int[] r = getKeyLengths();
        return r[r.length - 1];
    }
    public boolean needsIV() {
        boolean r = false;
        ensureActive();
        // Only ECB needs no IV; CBC and CFB fall through into the OFB case that sets r to true.
        switch (getBlockmode()) {
            case BLOCKMODE_CBC:
            case BLOCKMODE_CFB:
            case BLOCKMODE_OFB: r = true;
        }
        return r;
    }
}
