package de.syverex.hitupros.subst;

import de.syverex.hitupros.HitAlpha;
import de.syverex.hitupros.LomCoder2;
import de.syverex.hitupros.LomCoderErrors;
import de.syverex.hitupros.LomNumber;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Title: LOM-Substitutor</p>
 *
 * <p>Description: Ersetzt Text durch einen "LOM encodierten int". Dabei wird für jedes 
 * Land, für das ein Substitut erzeugt wurde, eine eigene lfd. Nummer vergeben.
 * (Die lfd. Nummer eines anderen Landes wird also nicht verwendet.)</p>
 * ------------------------------------------------------------------------------------------
 */
public class LomSubst extends Substitutor {
	
    /**
     * Anfangswert für die Nummernvergabe
     */
    private BigInteger startValue;
    
    /**
     * Legt fest, ob die Rückgabewerte alphanumerisch (x3L...D8YW) 
     * oder numerisch (12345678916) sein sollen. 
     */
    private boolean returnAlphanumeric;
    
    
    /** Maximalwert für den Start-Wert, default: 12-stelliger numerischer LOM maximal erreichbar */
    private static final BigInteger MAX_COUNT_VALUE = new BigInteger("999999999999");
    
    /**
     * Hashtabelle der vergebenen LOMs, indiziert über die ILandNummer. Pro Land kann
     * so jeweils die nächste LOM mit <code>getNextLom(hashtable.get(iLandNummer))</code> 
     * ermittelt werden.
     */
    private HashMap iLandMap;

    /**
     * Schrittweite, mit der die nächste Nummer ermittelt wird.
     */
    private BigInteger increaseStep = new BigInteger("1");
    
    /*--------------------------------------------------------------------------------------*/ /* static getInstance 
     * Erzeugt eine Substit-Instanz aus einer restaurierten Option-HashMap - für die Deserialisierung
     */
    public static LomSubst getInstance(HashMap opts) {
        // Used for deserialization. Builds the instance only from the restored option map, not
        // from the public constructor, so the start value is not range-checked again.
        return new LomSubst(opts);	
    }
    
    /*--------------------------------------------------------------------------------------*/ /* Konstruktor private
     * Erzeugt einen neuen LOM-Substitutor aus den übergebenen Eigenschaften - für die Deserialisierung.
     */
    private LomSubst (HashMap values) {
        // All state comes from the option map, including the per-country counters, so the keys
        // must match those written by getOptions.
        setOptions(values);
    }
    
    /*--------------------------------------------------------------------------------------*/ /* Konstruktor
     * Erzeugt einen neuen LOM Substitutor, der ab der übergebenen Nummer aufsteigende LOMs 
     * bzw. alphanumerische Substitute erzeugt, und diese jeweils nach dem ILand der Original-
     * Nummer eindeutig macht. (Jedes Land bekommt also einen eigenen Nummernkreis.)
     * 
     * @param startPoint Anfangs-Hochzählpunkt für jedes Land
     * @param retLomAlnum Wenn true, alphanumerische LOMs als Ergebnis (F58D-82WA-ZT) 
     * erzeugen.
     * @throws IllegalArgumentException wenn ein null-Wert übergeben wurde oder die Zahl 
     * größer als MAX_COUNT_VALUE (999.999.999.999, 12-stellig) ist 
     */
    public LomSubst(BigInteger startPoint, boolean retLomAlnum) {
        // A null start would fail later in toString and in createFor, so it is rejected here.
        if (startPoint == null)
            throw new IllegalArgumentException("Null start value?");
        
        // Only the upper bound is checked. The padding in createFor assumes at most 12 digits, so
        // the country prefix never overlaps the counter.
        if (startPoint.compareTo(MAX_COUNT_VALUE) > 0)
            throw new IllegalArgumentException("Startwert zu groß! Maximal 12 Stellen zulässig!");
        
        this.startValue = startPoint;
        this.returnAlphanumeric = retLomAlnum;
        // This map starts empty. Each country gets its own counter when its first original is
        // seen.
        iLandMap = new HashMap();
    }
    
    /*--------------------------------------------------------------------------------------*/ /* toString
     * Gibt Informationen über den Substitutor selbst zurück
     */
    public String toString() {
        // Reports only how many countries have counters, not the numbers assigned to them.
        return "LOM[Start: " + startValue + ", ILAND Anzahl: " + 
            iLandMap.size() + "; Schrittweite: " + increaseStep + "] mit " + super.toString();
    }
    
    /*--------------------------------------------------------------------------------------*/ /* Name
     * Name for this substitute
     */
    public String getName() {
        return "LOM-Substitutor";
    }
    
    /*--------------------------------------------------------------------------------------*/ /* matchSubst
     * Vergleicht, ob die konkrete Ableitung dieser Substitutoren-Instanz "inhaltlich" mit dem 
     * übergebenen Substitutor identisch ist.
     */
    protected boolean matchSubst(Substitutor osubst) {
        if (osubst instanceof LomSubst) {
            LomSubst other = (LomSubst) osubst;
            // Equality ignores the step width and the numbers already assigned. Two substitutors
            // with the same start and output mode count as matching even when their counters
            // differ.
            if (this.startValue.equals(other.startValue) &&
                this.returnAlphanumeric==other.returnAlphanumeric)
                return true;
        }
        return false;
    }
    
    /*-----------------------------------------------------------------------------*/ /* Normalize
     * Wandelt die Eingabe, die alphanumerisch sein kann, in eine numerische LOM um und
     * normalisiert sie dann wie die Basisklasse.
     */
    @Override
    protected String normalize(String str) {
        try {
            // If the input is not alphanumeric, the conversion throws. The string then stays
            // unchanged and is normalized as numeric text.
            str=HitAlpha.strLomAlpha2Num(str);
        } catch(Exception ex) {
            // nothing - macht nichts, dann eben falsches/kein Alphanum
        }
        return super.normalize(str);
    }
    
    /*--------------------------------------------------------------------------------------*/ /* createFor
     * Erzeugt einen neuen LOM für dieses Land.
     * Die nächste freie LOM wird jeweils durch getNextLom berechnet.
     * Wenn der "RetLomAlnum"-Flag true ist, wird die Nummer alphanumerisch zurückgegeben,
     * andernfalls numerisch.
     */
    protected String createFor(String orginal) {
        // Empty, "%--" and "0" are passed through unchanged and never use up a number.
        if ("".equals(orginal)) return "";
        if ("%--".equals(orginal)) return "%--";
        if ("0".equals(orginal)) return "0";
        
        // The original only decides which country's counter to use. Its own digits never appear in
        // the substitute.
        int iLand = getILandFor(orginal);
        // Originals that are not valid LOMs, such as "Falsch!", are counted under country 276.
        if (iLand < 0) iLand=276;  // Deutschland per dflt
        Integer iLandKey = iLand;
        BigInteger nextLom;
        
        // A known country continues one step after the last LOM stored for it.
        if (iLandMap.containsKey(iLandKey))
            // Land schon bekannt, nächste LOM holen:
            nextLom=getNextLom((BigInteger)iLandMap.get(iLandKey));
        else {
            // Land unbekannt, LOM ausgehend vom Startpunkt erzeugen:
            // Startwert auf 12 Stellen auffüllen und Ländercode voranstellen
            StringBuffer strApp = new StringBuffer(startValue.toString());
            while (strApp.length()<12) strApp.insert(0, "0");
            // Example: start 090000010001 with country 276 gives 276090000010001 as the starting
            // point.
            strApp.insert(0, ""+iLand);
            // With false, the first loop pass still increments. The padded start value itself is
            // therefore never returned, only the next valid number after it.
            nextLom=getNextLom(new BigInteger(strApp.toString()), false);
        }

        // Speichern der aktuellen LOM für dieses Land
        iLandMap.put(iLandKey, nextLom);

        // RetLomAlnum: Nummer alphanumerisch zurückgeben, falls möglich
        if (returnAlphanumeric) {
            // If the alphanumeric conversion fails, the numeric form is returned instead, so the
            // result never becomes null.
            String alnum = getAlnumFor(nextLom);
            if (alnum != null)
                return alnum;
        }
        return nextLom.toString();
    }
    
    /*--------------------------------------------------------------------------------------*/ /* getNextLom
     * Ermittelt die nächste gültige LOM nach der übergebenen (es wird immer zuerst hochgezählt).
     */
    private BigInteger getNextLom(BigInteger origLom) {
        // Always increments at least once, so a number already handed out is not returned again.
        return getNextLom(origLom, false);
    }
    
    /*--------------------------------------------------------------------------------------*/ /* getNextLom
     * Zählt ausgehend von der übergebenen LOM um die Schrittweite hoch, bis der Coder eine LOM
     * mit Fehlerschwere kleiner 2 liefert.
     * @param origLom Ausgangs-LOM
     * @param dontIncrementOnce wenn true, wird im ersten Durchlauf nicht hochgezählt
     *  
     * @return die erste verwertbare LOM, oder die letzte ermittelte Nummer, falls innerhalb
     * von 10000 Versuchen keine verwertbare Nummer gefunden werden konnte.
     */
    private BigInteger getNextLom(BigInteger origLom, boolean dontIncrementOnce) {
        // The number is a BigInteger because a three-digit country code plus 12 digits gives 15
        // digits.
        BigInteger nachbarLom=origLom;
        
        LomNumber lom = new LomNumber();

        // The search is capped at 10000 candidates, so it terminates even when no valid LOM
        // follows.
        long iZaehler=0;
        do {
            if (!dontIncrementOnce)
                nachbarLom = nachbarLom.add(increaseStep);
            
            // Testen der ermittelten LOM:
            int iFehlerInfo = LomCoder2.sintEncodeLom(nachbarLom.toString(),lom);
            
            // A LOM is accepted when the coder reports an error severity below 2. Higher
            // severities make the loop move on to the next step.
            if (LomCoderErrors.sintGetFehlerSchwere(iFehlerInfo)<2)
                // Fehlerschwere unter 2, verwertbare LOM, dann return:
                return nachbarLom;
            else
                dontIncrementOnce=false;
            
        } while (++iZaehler < 10000);
        
        // In den folgenden 10000 Werten ist keine verwendbare LOM enthalten.
        // Lom mit der Nr im Hochzähler wieder zurückliefern:
        return nachbarLom;
    }
    
    /*--------------------------------------------------------------------------------------*/ /* getILandFor
     * Prüft mit dem LOM-Coder, ob eine korrekte LOM vorliegt, und liefert deren Land - wenn
     * nicht, ist der Rückgabewert kleiner 0
     */
    private int getILandFor(String LomNr) {
        int iFehlerInfo;
        LomNumber lnr = new LomNumber();
        
        // The same severity threshold of 2 as in getNextLom decides whether the original counts as
        // a LOM.
        iFehlerInfo = LomCoder2.sintEncodeLom(LomNr, lnr);
        if (LomCoderErrors.sintGetFehlerSchwere(iFehlerInfo)<2) 
            return lnr.getCountry();
        else
            return -1;
    }

    /*--------------------------------------------------------------------------------------*/ /* getAlnumFor
     * Liefert die alphanumerische Darstellung (X3L-ELZ-DH5L) der übergebenen LOM, oder null,
     * falls die Umwandlung fehlschlägt.
     * @param iPunkt LOM, deren Alphanum-Wert ermittelt werden soll.
     */
    private String getAlnumFor(BigInteger iPunkt) {
        LomNumber lomWert = new LomNumber(iPunkt);

        try {
            // Any exception from formatting is mapped to null. createFor then falls back to the
            // numeric form.
            return LomCoder2.sstrToFormattedString(lomWert);
        } catch (Exception ex) {
            return null;
        }
    }
    

    //--------------------------------------------------------------------------------------
    /*                                 SERIALISIERUNG                                      */
    //--------------------------------------------------------------------------------------
    
    /*--------------------------------------------------------------------------------------*/ /* getOptions
     * Erzeugt die Options-Hashmap.
     */
    protected HashMap getOptions() {
        HashMap options = new HashMap();
        options.put("StartValue", startValue);
        options.put("Steps", increaseStep);
        options.put("AlNum", new Boolean(returnAlphanumeric));

        // Die Hashmap ist eine aus one to one zugeordneten Values, die extra gesichert und
        // wiederhergestellt werden müssen - sonst wird das nix!
        options.put("HashSize", iLandMap.size());
        Integer ik;
        String sLandKey;  int iLandeCount=0;
        Iterator iter = iLandMap.keySet().iterator();
        while (iter.hasNext()) {
            ik = (Integer) iter.next();
            sLandKey = "ILAND_" + iLandeCount;
            options.put(sLandKey, ik);
            options.put("LOM_" + iLandeCount, iLandMap.get(ik));
            iLandeCount++;
        }
        return options;
    }

    /*--------------------------------------------------------------------------------------*/ /* setOptions
     * Erzeugt den LOM-Substitutor aus der Options-Hashmap.
     */
    protected void setOptions(HashMap options) {
        startValue = (BigInteger)getHashOption(options, "StartValue", BigInteger.class);
        increaseStep = (BigInteger)getHashOption(options, "Steps", BigInteger.class);
        returnAlphanumeric = ((Boolean) getHashOption(options, "AlNum", Boolean.class)).booleanValue();
        
        // Die Hashmap ist eine aus one to one zugeordneten Values, die extra gesichert und
        // wiederhergestellt werden müssen - sonst wird das nix!
        int loadCount = ((Integer) getHashOption(options, "HashSize", Integer.class)).intValue();
        Integer ik; BigInteger iL; String sLandKey;
        // Reads exactly HashSize pairs. Indices start at 0 and must be contiguous, as getOptions
        // writes them.
        for (int i=0; i<loadCount; i++) {
            sLandKey = "ILAND_" + i;
            ik = (Integer) getHashOption(options, sLandKey, Integer.class);
            iL = (BigInteger) getHashOption(options, "LOM_" + i, BigInteger.class);
            iLandMap.put(ik, iL);
        }
    }
    
    /*--------------------------------------------------------------------------------------*/ /* clear:
     * Setzt diesen Substitutor zurück
     */
    protected void clear() {
        super.clear();
        // After clearing, every country starts again from startValue, so the same substitutes can
        // be handed out a second time.
        iLandMap = new HashMap();
    }
}
