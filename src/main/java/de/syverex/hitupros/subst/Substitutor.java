package de.syverex.hitupros.subst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * <p>Title: Substitutor</p>
 *
 * <p>Description: Basisklasse der Substitutoren. Ersetzt Originalwerte durch eindeutige
 * Ersatzwerte, merkt sich die Zuordnung (auch umgekehrt) und kann sie in einer Datei
 * sichern und wieder laden.</p>
 *
 * <p>Dateiformat (java.util.Properties): "Class" = Klasse des Substitutors,
 * "Option.&lt;Name&gt;" = Werte aus {@link #getOptions()}, "Original.&lt;n&gt;" /
 * "Ersatz.&lt;n&gt;" = die vergebenen Paare ab n=0.</p>
 */
public abstract class Substitutor {

    /** Normalisiertes Original -> Ersatzwert, in Vergabereihenfolge */
    private LinkedHashMap   objThisReplacements;
    /** Ersatzwert -> normalisiertes Original */
    private HashMap         objThisReverse;
    /** Startwert der Zufallsfolge oder null (zufällig) */
    private Long            objThisSeed;
    /** Zufallsfolge, wird bei Bedarf (neu) erzeugt */
    private Random          objThisRandom;

    /**
     * clear() creates the maps before any subclass constructor calls setSeed or setOptions.
     */
    protected Substitutor() {
        clear();
    }

    /*--------------------------------------------------------------------------------------*/
    /*                    von den Ableitungen zu liefern                                     */
    /*--------------------------------------------------------------------------------------*/

    public abstract String getName();

    /** Ist der übergebene Substitutor "inhaltlich" derselbe (gleiche Art und Einstellungen)? */
    protected abstract boolean matchSubst(Substitutor objSubst);

    /** Erzeugt einen neuen Ersatzwert für das (normalisierte) Original, null wenn keiner geht */
    protected abstract String createFor(String strValue);

    /** Einstellungen zum Sichern; Gegenstück ist die statische getInstance(HashMap) */
    protected abstract HashMap getOptions();

    /**
     * Receives either the map from getOptions or the one built by load, whose values are all
     * strings.
     */
    protected abstract void setOptions(HashMap objOptions);

    /** Bringt ein Original in die Form, unter der es gemerkt wird */
    protected String normalize(String strValue) {
        // Leading and trailing blanks are dropped, so " a" and "a" share one replacement.
        return (strValue == null) ? null : strValue.trim();
    }

    /** Vergisst alle vergebenen Ersatzwerte und startet die Zufallsfolge neu */
    protected void clear() {
        // The seed is kept; the next random text starts a new sequence from it.
        objThisReplacements = new LinkedHashMap();
        objThisReverse      = new HashMap();
        objThisRandom       = null;
    }

    /*--------------------------------------------------------------------------------------*/

    /**
     * Liefert den Ersatzwert für ein Original; ein neues Original bekommt einen neuen.
     * @throws SubstitutorException wenn kein (eindeutiger) Ersatzwert erzeugt werden kann
     */
    public String getReplacement(String strValue) {
        // A null original gives null and is not recorded.
        if (strValue == null) {
            return null;
        }
        String strKey = normalize(strValue);
        String strRet = (String) objThisReplacements.get(strKey);
        if (strRet == null) {
            // Only an original not yet mapped gets a new value. A known one always gets its
            // earlier replacement.
            strRet = createFor(strKey);
            if (strRet == null) {
                throw new SubstitutorException("Kein Ersatzwert für \"" + strValue + "\" möglich (" + this + ")");
            }
            // Recorded in both directions only after a value was created.
            put(strKey, strRet);
        }
        return strRet;
    }

    /**
     * Liefert das (normalisierte) Original zu einem Ersatzwert.
     * @throws SubstitutorException wenn der Wert kein vergebener Ersatzwert ist
     */
    public String getReverse(String strSubst) {
        // Returns the normalized original, so blanks trimmed on the way in do not come back.
        String strRet = (String) objThisReverse.get(strSubst);
        if (strRet == null) {
            throw new SubstitutorException("Kein Original für \"" + strSubst + "\" bekannt!");
        }
        return strRet;
    }

    /**
     * If one replacement is stored for several originals, the reverse map keeps only the last of
     * them.
     */
    private void put(String strKey, String strSubst) {
        objThisReplacements.put(strKey, strSubst);
        objThisReverse.put(strSubst, strKey);
    }

    /** Ist der Ersatzwert schon vergeben? */
    protected boolean valueExists(String strSubst) {
        return objThisReverse.containsKey(strSubst);
    }

    @Override
    public boolean equals(Object objOther) {
        // Compares type and settings through matchSubst; the recorded pairs play no part.
        return (objOther instanceof Substitutor) && matchSubst((Substitutor) objOther);
    }

    @Override
    public String toString() {
        int intSize = objThisReplacements.size();
        return intSize + (intSize == 1 ? " Ersetzung" : " Ersetzungen");
    }

    /** Alle Ersetzungen als Text, eine je Zeile */
    public String dumpAll(String strTitle) {
        StringBuffer sbufRet = new StringBuffer(getName() + " " + strTitle + ": " + this);
        for (Iterator it = objThisReplacements.entrySet().iterator(); it.hasNext();) {
            Map.Entry objPair = (Map.Entry) it.next();
            sbufRet.append("\n\t\"").append(objPair.getKey()).append("\"\t=> \"").append(objPair.getValue()).append("\"");
        }
        return sbufRet.toString();
    }

    /*--------------------------------------------------------------------------------------*/
    /*                                 SERIALISIERUNG                                       */
    /*--------------------------------------------------------------------------------------*/

    public static boolean substitutorExists(String strFile) {
        return new File(strFile).isFile();
    }

    /** Sichert Art, Einstellungen und alle Ersetzungen in die Datei */
    public void save(String strFile) {
        Properties objProps = new Properties();
        objProps.setProperty("Class", getClass().getName());
        for (Iterator it = getOptions().entrySet().iterator(); it.hasNext();) {
            Map.Entry objOpt = (Map.Entry) it.next();
            // Options with a null value are not written. getHashOption then returns null for them
            // after loading.
            if (objOpt.getValue() != null) {
                objProps.setProperty("Option." + objOpt.getKey(), objOpt.getValue().toString());
            }
        }
        // Pairs are numbered from 0 in the order they were assigned, which is the order load reads
        // them back.
        int intIdx = 0;
        for (Iterator it = objThisReplacements.entrySet().iterator(); it.hasNext(); intIdx++) {
            Map.Entry objPair = (Map.Entry) it.next();
            objProps.setProperty("Original." + intIdx, (String) objPair.getKey());
            objProps.setProperty("Ersatz." + intIdx, (String) objPair.getValue());
        }
        // Any failure while writing is rethrown as SubstitutorException with the cause attached.
        try (OutputStream objOut = new FileOutputStream(strFile)) {
            objProps.store(objOut, getName());
        } catch (Exception ex) {
            throw new SubstitutorException("Substitutor kann nicht in \"" + strFile + "\" gesichert werden: " + ex, ex);
        }
    }

    /** Lädt einen mit save() gesicherten Substitutor über die getInstance(HashMap) seiner Klasse */
    public static Substitutor load(String strFile) {
        try (InputStream objIn = new FileInputStream(strFile)) {
            Properties objProps = new Properties();
            objProps.load(objIn);
            HashMap objOptions = new HashMap();
            for (String strKey : objProps.stringPropertyNames()) {
                if (strKey.startsWith("Option.")) {
                    // The "Option." prefix is removed so the keys match those of getOptions.
                    objOptions.put(strKey.substring("Option.".length()), objProps.getProperty(strKey));
                }
            }
            // A class that does not extend Substitutor makes asSubclass throw, which ends up as
            // SubstitutorException.
            Class objClass = Class.forName(objProps.getProperty("Class")).asSubclass(Substitutor.class);
            // Invoked with a null target because getInstance is static.
            Substitutor objSubst = (Substitutor) objClass.getMethod("getInstance", HashMap.class).invoke(null, objOptions);
            // Pairs are restored without createFor. Reading stops at the first missing index. This
            // must happen before the first random text, because the lazily created sequence mixes
            // these pairs into the seed.
            for (int i = 0; objProps.containsKey("Original." + i); i++) {
                objSubst.put(objProps.getProperty("Original." + i), objProps.getProperty("Ersatz." + i));
            }
            return objSubst;
        } catch (Exception ex) {
            throw new SubstitutorException("Kein Substitutor aus \"" + strFile + "\" ladbar: " + ex, ex);
        }
    }

    /**
     * Holt eine Option als objClass; aus der Datei gelesene Texte werden über den
     * String-Konstruktor der Klasse gewandelt (BigDecimal, Integer, Boolean, ...).
     */
    protected static <T> T getHashOption(HashMap objOptions, String strKey, Class<T> objClass) {
        Object objValue = objOptions.get(strKey);
        // A missing option gives null. A value already of the wanted type, as from getOptions, is
        // returned unchanged.
        if (objValue == null || objClass.isInstance(objValue)) {
            return objClass.cast(objValue);
        }
        try {
            // For example, the text "30" with Integer.class becomes Integer 30. A text the
            // constructor rejects becomes SubstitutorException.
            return objClass.getConstructor(String.class).newInstance(objValue.toString());
        } catch (Exception ex) {
            throw new SubstitutorException("Option " + strKey + "=\"" + objValue + "\" ist kein " + objClass.getName(), ex);
        }
    }

    /*--------------------------------------------------------------------------------------*/
    /*                                 ZUFALLSTEXTE                                         */
    /*--------------------------------------------------------------------------------------*/

    protected void setSeed(long lngSeed) {
        // Drops the current sequence so the next random text starts over from this seed.
        objThisSeed   = Long.valueOf(lngSeed);
        objThisRandom = null;
    }

    protected long getSeed() {
        // "No seed" is reported as 0; only hasSeed tells it apart from a real seed 0.
        return (objThisSeed == null) ? 0 : objThisSeed.longValue();
    }

    protected boolean hasSeed() {
        return objThisSeed != null;
    }

    /**
     * Wandelt einen Referenz-Zeichensatz in die Zeichen um: 'x' steht für a-z, 'X' für A-Z,
     * jedes andere Zeichen für sich selbst ("xX" = alle Buchstaben ohne Umlaute).
     */
    protected String getSpecialCharset(String strCharset) {
        // For example, "xX-" expands to 26 lower-case letters, 26 upper-case letters and "-",
        // which is 53 characters.
        StringBuffer sbufRet = new StringBuffer();
        for (int i = 0; i < strCharset.length(); i++) {
            char chr = strCharset.charAt(i);
            if (chr == 'x') {
                sbufRet.append("abcdefghijklmnopqrstuvwxyz");
            } else if (chr == 'X') {
                sbufRet.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            } else {
                sbufRet.append(chr);
            }
        }
        return sbufRet.toString();
    }

    /**
     * Erzeugt einen noch nicht vergebenen Zufallstext aus intWords durch Leerzeichen getrennten
     * Wörtern mit intMinLen..intMaxLen Zeichen (mindestens ein Buchstabe je Wort). Das erste
     * Zeichen eines Worts kommt aus strCharsetUC, die weiteren aus strCharsetLC (bei null auch
     * aus strCharsetUC).
     * @return der Text oder null, wenn in intRetries Versuchen kein neuer gefunden wurde
     */
    protected String getRandomText(int intMinLen, int intMaxLen, int intWords,
            String strCharsetUC, String strCharsetLC, int intRetries) {
        if (objThisRandom == null) {
            // Mit Startwert wiederholbar; ein geladener Substitutor mischt seine Ersetzungen dazu,
            // damit er nicht die schon vergebenen Texte von vorn erzeugt
            objThisRandom = hasSeed() ? new Random(getSeed() ^ objThisReplacements.hashCode()) : new Random();
        }
        // Each word needs one character plus one blank between words, so 3 words need at least 5
        // characters.
        int intMin = Math.max(intMinLen, 2 * intWords - 1);
        for (int intTry = 0; intTry < intRetries; intTry++) {
            // The length is uniform in intMin..intMaxLen; if intMaxLen is not above intMin, the
            // length is exactly intMin.
            int intLen = intMin + (intMaxLen > intMin ? objThisRandom.nextInt(intMaxLen - intMin + 1) : 0);
            int[] aintWordLen = new int[intWords];
            // The last intWords steps give one character to each word, and earlier steps go to
            // random words. For example, 3 words of total length 9 share 7 characters, 4 at random
            // and 1 to each word.
            for (int i = intLen - (intWords - 1); i > 0; i--) {
                aintWordLen[(i > intWords) ? objThisRandom.nextInt(intWords) : i - 1]++;
            }
            StringBuffer sbufText = new StringBuffer();
            for (int w = 0; w < intWords; w++) {
                if (w > 0) {
                    sbufText.append(' ');
                }
                for (int c = 0; c < aintWordLen[w]; c++) {
                    // Only the first character of each word comes from strCharsetUC.
                    String strSet = (c == 0 || strCharsetLC == null) ? strCharsetUC : strCharsetLC;
                    sbufText.append(strSet.charAt(objThisRandom.nextInt(strSet.length())));
                }
            }
            // Checks against replacement values already issued, not against the originals.
            if (!valueExists(sbufText.toString())) {
                return sbufText.toString();
            }
        }
        return null;
    }
}
