package de.syverex.hitupros.subst;

import java.util.HashMap;

/*
 * <p>Title: Text-Substitutor</p>
 *
 * <p>Description: Ersetzt Text durch einen zufälligen Text mit vorgegebener
 * Länge und Wortanzahl.</p>
 *
 */
public class TextSubst extends Substitutor {

    /** Minimale Länge des Rückgabetextes */
    private int minLength;
    /** Maximale Länge des Rückgabetextes */
    private int maxLength;
    /** Anzahl der Wörter im Rückgabetext */
    private int words;
    /** Verwendete Zeichengruppe für Großbuchstaben */
    private String charsetUpper;
    /** Verwendete Zeichengruppe für Kleinbuchstaben oder null */
    private String charsetLower;

    /*--------------------------------------------------------------------------------------*/ /* static getInstance
     * Erzeugt eine Substit-Instanz aus einer restaurierten Option-HashMap - für die Deserialisierung
     * @param options HashMap mit den Substitut-Options.
     */
    public static TextSubst getInstance(HashMap options) {
        return new TextSubst(options);
    }

    /*--------------------------------------------------------------------------------------*/ /* Konstruktor private
     * Erzeugt einen neuen Text-Substitutor aus den übergebenen Eigenschaften - für die Deserialisierung.
     */
    private TextSubst (HashMap values) {
        setOptions(values);
    }

    /*--------------------------------------------------------------------------------------*/ /* Konstruktor
     * Erzeugt einen neuen Text Substitutor mit dem Zeichensatz "xX" für Groß- und Kleinbuchstaben.
     * @param seed Startwert für die Random-Funktion (um bei Neustart die übergebenen Daten
     * wieder generieren zu können).
     * @param minLength Zulässige Mindestlänge für den Rückgabetext.
     * @param maxLength Zulässige Maximallänge für den Rückgabetext.
     * @param words Anzahl der Wörter in der Rückgabe.
     */
    public TextSubst(long seed, int minLength, int maxLength, int words) {
        // Uses "xX" for both the uppercase and the lowercase charset.
        this(seed, minLength, maxLength, words, "xX", "xX");
    }
    
    public TextSubst(long seed, int minLength, int maxLength, int words, String charset, String charset2) {
        // Only the bounds and the word count are checked. minLength is not checked against the
        // number of words.
        if (minLength<0 || maxLength<0)
            throw new IllegalArgumentException("Negative size values?!");
        if (minLength>maxLength)
            throw new IllegalArgumentException("Min size > Max size?!");
        if (words < 1)
            throw new IllegalArgumentException("Number of words < 1?!");
        
        // n Wörter brauchen mindestens n Zeichen plus n-1 Trennzeichen
        int maxdiff = maxLength-(words>1 ? (words-1) : 0);  // max verfügbare Zeichen nach Abzug der Wortgrenzen
        // Example: maxLength 4 with 3 words leaves 4-2=2 letters, fewer than 3, so it is rejected.
        // maxLength 5 with 3 words leaves 3 letters and is accepted.
        if (maxdiff < words)
            throw new IllegalArgumentException("Number of words > " +
                "available letters (a " + maxLength + " char string cannot hold " + words + " words)?!");  
        
        // Only the uppercase charset gets a default. A null lowercase charset is kept as null.
        if (charset==null) charset="xX";

        // Fixing the seed lets a restart produce the same substitutes again.
        setSeed(seed);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.words = words;
        this.charsetUpper = getSpecialCharset(charset);
        this.charsetLower = charset2==null ? null : getSpecialCharset(charset2);
    }
    
    /*--------------------------------------------------------------------------------------*/ /* toString
     * Gibt Informationen über den Substitutor selbst zurück
     */
    public String toString() {
        String cset = "\"" + charsetUpper + "\""; 
        if (charsetLower != null)
            cset = cset + " (UCase) & \"" + charsetLower + "\" (LCase)";
        return "Text[Seed " + (hasSeed() ? "vorgegeben" : "zufällig") + "; Länge " + 
            minLength + ".." + maxLength + " mit " + 
            words + " " +  (words==1 ? "Wort" : "Wörtern") + " und Charset " + cset + "] mit " + super.toString();
    }

    /*--------------------------------------------------------------------------------------*/ /* Name
     * Name for this substitute
     */
    public String getName() {
        return "Zufallstext-Substitutor";
    }
    
    /*--------------------------------------------------------------------------------------*/ /* matchSubst
     * Vergleicht, ob die konkrete Ableitung dieser Substitutoren-Instanz "inhaltlich" mit dem 
     * übergebenen Substitutor identisch ist.
     */
    protected boolean matchSubst(Substitutor osubst) {
        if (osubst instanceof TextSubst) {
            TextSubst other = (TextSubst) osubst;
            // The lowercase charsets are compared null-safely, because either side may be null.
            if (this.getSeed()==other.getSeed() &&
                this.minLength==other.minLength && 
                this.maxLength==other.maxLength &&
                this.words == other.words &&
                this.charsetUpper.equals(other.charsetUpper) &&
                (this.charsetLower==other.charsetLower || 
                (this.charsetLower!=null && this.charsetLower.equals(other.charsetLower))))
                return true;
        }
        return false;
    }
    
    /*--------------------------------------------------------------------------------------*/ /* createFor
     * Erzeugt einen neuen Ersatztext.
     */
    protected String createFor(String orginal) {
        // Empty and "%--" are passed through. Unlike in LomSubst, "0" is replaced.
        if ("".equals(orginal)) return "";
        if ("%--".equals(orginal)) return "%--";
        return getRandomText(minLength, maxLength, words, 
                charsetUpper, charsetLower, MAX_RETRIES);
    }
    
    //--------------------------------------------------------------------------------------
    /*                                 SERIALISIERUNG                                      */
    //--------------------------------------------------------------------------------------
    
    /*--------------------------------------------------------------------------------------*/ /* getOptions
     * Erzeugt die Options-Hashmap.
     */
    protected HashMap getOptions() {
        HashMap options = new HashMap();
        options.put("Seed", new Long(getSeed()));
        options.put("MinLen", minLength);
        options.put("MaxLen", maxLength);
        options.put("Words", words);
        options.put("CharsetUC", charsetUpper);
        // The lowercase charset may be null here, and setOptions reads it back under the same key.
        options.put("CharsetLC", charsetLower);
        return options;
    }

    /*--------------------------------------------------------------------------------------*/ /* setOptions
     * Erzeugt den Text-substitutor aus der Options-Hashmap.
     */
    protected void setOptions(HashMap options) {
        setSeed(((Long)getHashOption(options, "Seed", Long.class)).longValue());
        minLength=((Integer)getHashOption(options, "MinLen", Integer.class)).intValue();
        maxLength=((Integer)getHashOption(options, "MaxLen", Integer.class)).intValue();
        words=((Integer)getHashOption(options, "Words", Integer.class)).intValue();
        charsetUpper=(String)getHashOption(options, "CharsetUC", String.class);
        charsetLower=(String)getHashOption(options, "CharsetLC", String.class);
    }
    
    /**
     * The retry limit for getRandomText when a generated text already exists.
     */
    private static final int MAX_RETRIES = 16;  // Anzahl max Versuche, einen neuen Text zu finden
}
