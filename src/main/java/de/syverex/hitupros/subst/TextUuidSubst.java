package de.syverex.hitupros.subst;

import java.util.HashMap;
import java.util.UUID;

/*
 * <p>Title: Text-UUID-Substitutor</p>
 *
 * <p>Description: Ersetzt Text durch einen HexUUID</p>
 *
 */
public class TextUuidSubst extends Substitutor {

    /**
     * This flag is part of the saved options and of matchSubst, so substitutors with different
     * case handling never count as matching.
     */
    private boolean caseInsensitive;

    /*--------------------------------------------------------------------------------------*/ /* static getInstance
     * Erzeugt eine Substit-Instanz aus einer restaurierten Option-HashMap - für die Deserialisierung
     * @param options HashMap mit den Substitut-Options.
     */
    public static TextUuidSubst getInstance(HashMap options) {
        return new TextUuidSubst(options);
    }

    /*--------------------------------------------------------------------------------------*/ /* Konstruktor private
     * Erzeugt einen neuen TextUuid-Substitutor aus den übergebenen Eigenschaften - für die Deserialisierung.
     */
    private TextUuidSubst (HashMap values) {
        setOptions(values);
    }

    /*--------------------------------------------------------------------------------------*/ /* Konstruktor
     * Erzeugt einen neuen UUID Substitutor, der Groß- und Kleinschreibung unterscheidet.
     */
    public TextUuidSubst() {
        // By default case is significant, so "ABC" and "abc" get different UUIDs.
        this(false);
    }

    /**
     * Ein neuer Text-UUID-Substitutor
     * @param ignoreCase boolean, wenn true, wird "ABC" als das gleiche wie "abc" behandelt
     */
    public TextUuidSubst(boolean ignoreCase) {
        caseInsensitive = ignoreCase;
    }

    

    /*--------------------------------------------------------------------------------------*/ /* toString
     * Gibt Informationen über den Substitutor selbst zurück
     */
    public String toString() {
        return "TextUuid[] mit " + super.toString();
    }

    /*--------------------------------------------------------------------------------------*/ /* Name
     * Name for this substitute
     */
    public String getName() {
        return "Text-UUID-Substitutor";
    }
    
    /*--------------------------------------------------------------------------------------*/ /* matchSubst
     * Vergleicht, ob die konkrete Ableitung dieser Substitutoren-Instanz "inhaltlich" mit dem 
     * übergebenen Substitutor identisch ist.
     */
    protected boolean matchSubst(Substitutor osubst) {
        if (osubst instanceof TextUuidSubst) {
            TextUuidSubst other = (TextUuidSubst) osubst;
            if (this.caseInsensitive == other.caseInsensitive)
                return true;
        }
        return false;
    }
    
    /*--------------------------------------------------------------------------------------*/ /* normalize
     * Die Eingabewerte müssen bei case_insensitive auf Kleinbuchstaben umgestellt werden
     */
    protected String normalize(String instring) {
        // null is returned unchanged instead of failing in toLowerCase.
        if (instring == null) return null;
        if (!caseInsensitive) return instring;
        // Lowercasing makes originals that differ only in case share one substitute.
        return instring.toLowerCase();
    }
    
    /*--------------------------------------------------------------------------------------*/ /* createFor
     * Erzeugt einen neuen Ersatztext.
     */
    protected String createFor(String orginal) {
        if ("".equals(orginal)) return "";
        if ("%--".equals(orginal)) return "%--";
        
        // MAX_RETRIES Versuche, eine UUID zu finden, die nicht schon vorkommt
        for (int i=MAX_RETRIES; i-->0; ) {
            String uuid = UUID.randomUUID().toString();
            // A random UUID is only taken if no earlier substitute already uses it.
            if (!valueExists(uuid))
                return uuid;
        }
        // Keine freie UUID innerhalb der max. Versuche gefunden
        return null;
    }
    
    //--------------------------------------------------------------------------------------
    /*                                 SERIALISIERUNG                                      */
    //--------------------------------------------------------------------------------------
    
    /*--------------------------------------------------------------------------------------*/ /* getOptions
     * Erzeugt die Options-Hashmap.
     */
    protected HashMap getOptions() {
        HashMap options = new HashMap();
        // The flag is autoboxed to Boolean, which is the type setOptions casts back to.
        options.put("CaseInsensitive", caseInsensitive);
        return options;
    }

    /*--------------------------------------------------------------------------------------*/ /* setOptions
     * Erzeugt den TextUuid-Substitutor aus der Options-Hashmap.
     */
    protected void setOptions(HashMap options) {
        caseInsensitive=((Boolean)getHashOption(options, "CaseInsensitive", Boolean.class)).booleanValue();
    }
    
    private static final int MAX_RETRIES = 30;  // Anzahl max Versuche, einen neuen Uuid zu finden
}
