/*
 * Collects HitAntwort results in a Vector and adds lookup, filtering and merge operations on them.
 * The rule checks turn a rule constant index into a rule number through the HitPlausi tables, then
 * compare that number with each answer's code. The add variants differ in what counts as already
 * present: nothing, equal code, text, message and field list, or the same field list with an equal
 * or higher severity category. Removal loops run from the end, so deleting an element never shifts
 * one that is still to be visited. The string builders join answers with a delimiter and can skip
 * answers below a minimum severity.
 */
package de.syverex.hitupros;

import java.util.Vector;

/**
 * As a Vector, this class keeps every inherited list method, and those methods bypass the
 * duplicate rules of the add methods below.
 */
public class HitAntwortVector extends Vector<HitAntwort> {

    //************************************************************************
    // Einzelne Objekte innerhalb der Struktur manipulieren/analysieren
    //************************************************************************

    /**
     * Liefert das Element an der angegebenen Stelle zurueck
     */
    private HitAntwort antwortAt(int idx) {
        // Private shortcut used by every loop here; voidAddVector also calls it on the source
        // vector, which Java allows within the same class.
        return elementAt(idx);
    }

    /**
     * Liefert den hoechsten Schweregrad aller enthaltenen Antworten
     */
    public final int intGetMaxSchwere() {
        // An empty vector returns -99; any answer with a higher severity replaces it.
        int sintMax = -99;
        for (int i = 0; i < size(); i++) {
            int sintThis = antwortAt(i).intGetAntwortSchwere();
            if (sintThis > sintMax) {
                sintMax = sintThis;
            }
        }
        return sintMax;
    }

    /**
     * Liefert den hoechsten Schweregrad der Antworten, die eines der
     * angegebenen Felder betreffen
     */
    public final int intGetMaxSchwere(String pstrFeldnamen) {
        // Same scan as above, but an answer counts only if blnIsFeldBetroffen accepts the field
        // names. The severity comparison comes first, so the field check runs only for a possible
        // new maximum; -99 comes back when nothing matches.
        int intMax = -99;
        for (int i = 0; i < size(); i++) {
            HitAntwort antResp = antwortAt(i);
            int intThis = antResp.intGetAntwortSchwere();
            if (intThis > intMax) {
                if (antResp.blnIsFeldBetroffen(pstrFeldnamen)) {
                    intMax = intThis;
                }
            }
        }
        return intMax;
    }

    /**
     * Liefert True, wenn die angeforderte Regel als Antwort enthalten ist
     */
    public final boolean blnExistPlausi(int pintPlausiIdx) {
        boolean blnExist = false;
        // The parameter is a rule constant index, not a rule number; the table lookup turns it
        // into the number that answer codes carry, and an index outside the table throws.
        int intPlausiNr = HitPlausi.sintGetPlausiNrForConst(pintPlausiIdx);
        // The loop condition stops at the first answer whose code matches.
        for (int idx=0; idx<size() && !blnExist; idx++) {
            blnExist = antwortAt(idx).intGetAntwortCode() == intPlausiNr;
        }
        return blnExist;
    }

    /**
     * Null is silently ignored; every other answer is appended without any duplicate check.
     */
    public void voidAddElement(HitAntwort pobjResp) {
        if (pobjResp != null) {
            this.addElement(pobjResp);
        }
    }

    public final void voidRemovePlausi(int pintPlausiIdx) {
        int intPlausiNr = HitPlausi.sintGetPlausiNrForConst(pintPlausiIdx);
        // Runs from the last index down, so remove(idx) only shifts elements already checked and
        // every matching answer is removed, not just the first.
        for (int idx = size() - 1; idx >= 0; idx--) {
            HitAntwort antThis = antwortAt(idx);
            if (antThis.intGetAntwortCode() == intPlausiNr) {
                this.remove(idx);
            }
        }
    }

    //************************************************************************
    // Neues Objekt in die Struktur schaufeln
    // 1. Unique incl. Text-Kontrolle (Feld-Kontrolle immer an)
    // 2. Unique mit Text-Kontrolle-Option
    //************************************************************************

    public void voidAddElementUnique(HitAntwort pobjResp) {
        // Text comparison is on, so an answer is only treated as equal when its text matches too.
        voidAddElementUnique(pobjResp, true);
    }

    /**
     * Ersetzt eine gleiche Antwort (Code, Meldung, Felder und optional Text)
     * oder fuegt die Antwort neu hinzu
     */
    public void voidAddElementUnique(HitAntwort pobjResp, boolean blnKeepTextInList) {
        if (pobjResp != null) {
            int intPos = 0;
            // The size is read once; it cannot change during the scan, because the only change
            // inside the loop is setElementAt, which keeps the size.
            int intCountMember = this.size();
            boolean blnEqual = false;
            while (intPos < intCountMember && !blnEqual) {
                HitAntwort antThis = antwortAt(intPos);
                // Equality test in order: code, then text (skipped when blnKeepTextInList is
                // false), then message, then the field list from strGetFeldnameCsv(false); any
                // mismatch moves on to the next position.
                if (pobjResp.intGetAntwortCode() == antThis.intGetAntwortCode()) {
                    if ((pobjResp.strGetAntwortTextHK(true, (char) 0).equals(antThis.strGetAntwortTextHK(true, (char) 0)))
                            || (!blnKeepTextInList)) {
                        if (pobjResp.strGetMeldung().equals(antThis.strGetMeldung())) {
                            if (pobjResp.strGetFeldnameCsv(false).equals(antThis.strGetFeldnameCsv(false))) {
                                // The new answer replaces the old one at the same position, so
                                // list order is kept and the newer object wins.
                                setElementAt(pobjResp, intPos);
                                blnEqual = true;
                            } else {
                                intPos++;
                            }
                        } else {
                            intPos++;
                        }
                    } else {
                        intPos++;
                    }
                } else {
                    intPos++;
                }
            }
            // No equal answer was found, so it goes at the end.
            if (!blnEqual) {
                addElement(pobjResp);  //neuer Eintrag
            }//else = schon vorhanden
        }
    }

    /**
     * Fuegt die Antwort nur hinzu, wenn sie noch nicht enthalten ist und fuer
     * dieselben Felder keine Antwort mit gleicher oder hoeherer
     * Schwerekategorie existiert
     */
    public void voidAddElementUniqueField(HitAntwort pobjResp) {
        if (pobjResp != null) {
            int intPos = 0;
            int intCountMember = this.size();
            boolean blnEqual = false;
            while (intPos < intCountMember && !blnEqual) {
                HitAntwort antThis = antwortAt(intPos);
                // The first test treats an answer equal in code, text, message and fields as a
                // duplicate. Example for the second test: if an answer of category 2 on field list
                // "A,B" is present, a new answer of category 1 or 2 on "A,B" is dropped, and one
                // of category 3 is appended while the existing one stays.
                if (pobjResp.intGetAntwortCode() == antThis.intGetAntwortCode()
                        && pobjResp.strGetAntwortTextHK(true, (char) 0).equals(antThis.strGetAntwortTextHK(true, (char) 0))
                        && pobjResp.strGetMeldung().equals(antThis.strGetMeldung())
                        && pobjResp.strGetFeldnameCsv(false).equals(antThis.strGetFeldnameCsv(false))) {
                    blnEqual = true;
                } else if (pobjResp.intGetAntwortSchwereKategorie() <= antThis.intGetAntwortSchwereKategorie()
                        && pobjResp.strGetFeldnameCsv(false).equals(antThis.strGetFeldnameCsv(false))) {
                    //gleiche Felder mit mindestens so schwerer Antwort schon vorhanden
                    blnEqual = true;
                } else {
                    // The scan stops at the first hit of either test; otherwise it checks the next
                    // answer.
                    intPos++;
                }
            }
            if (!blnEqual) {
                addElement(pobjResp);  //neuer Eintrag
            }//else = schon vorhanden
        }
    }

    //************************************************************************
    // Bestehende Vector-Struktur in diese mit allen Elementen integrieren
    // 1. Sofort hinzufuegen
    // 2. erst kontrollieren, ob Element schon existiert, wenn ja keine weiterer Eintrag
    //************************************************************************

    public void voidAddVector(HitAntwortVector respAddStufe1) throws RuntimeException {
        if (respAddStufe1 != null) {
            // Merging a vector into itself is refused: the loop reads the source size on every
            // pass, each add would grow it, and the loop would never end.
            if (this == respAddStufe1) {
                throw new RuntimeException();
            }
            // Appends every source element in order, including null ones and duplicates, without
            // any comparison.
            for (int idx = 0; idx < respAddStufe1.size(); idx++) {
                HitAntwort antThis = respAddStufe1.antwortAt(idx);
                this.addElement(antThis);
            }
        }
    }

    public void voidAddVectorUnique(HitAntwortVector respAddStufe1) throws RuntimeException {
        if (respAddStufe1 != null) {
            // Self-merge is refused for the same reason as in voidAddVector.
            if (this == respAddStufe1) {
                throw new RuntimeException();
            }
            for (int idx = 0; idx < respAddStufe1.size(); idx++) {
                HitAntwort antThis = respAddStufe1.antwortAt(idx);
                // Null source elements are skipped here, unlike in voidAddVector.
                if (antThis != null) {
                    int intPos = 0;
                    // The size is read again for every source element, so answers appended from
                    // earlier source elements are compared too, and duplicates inside the source
                    // collapse to one.
                    int intCountMember = this.size();
                    boolean blnEqual = false;
                    while (intPos < intCountMember && !blnEqual) {
                        HitAntwort objRespCompare = antwortAt(intPos);
                        // Same four-part equality as voidAddElementUnique with the text comparison
                        // always on, but here an existing equal answer is kept rather than
                        // replaced.
                        if (antThis.intGetAntwortCode() == objRespCompare.intGetAntwortCode()) {
                            if (antThis.strGetAntwortTextHK(true, (char) 0).equals(objRespCompare
                                    .strGetAntwortTextHK(true, (char) 0))) {
                                if (antThis.strGetMeldung().equals(objRespCompare.strGetMeldung())) {
                                    if (antThis.strGetFeldnameCsv(false).equals(objRespCompare.strGetFeldnameCsv(false))) {
                                        blnEqual = true;
                                    } else {
                                        intPos++;
                                    }
                                } else {
                                    intPos++;
                                }
                            } else {
                                intPos++;
                            }
                        } else {
                            intPos++;
                        }
                    } //while <nächsten Element>
                    if (!blnEqual) {
                        this.addElement(antThis);
                    }//else = schon vorhanden
                }
            } //for <nächste>
        }
    }

    //************************************************************************
    // ToString mit diversen Formaten
    //************************************************************************

    public String toStringWithDelimiter(int pintType,
            String pstrDelimiter,
            boolean blnExplain,
            char pchrJsonQuote) {
        // A minimum severity of -1 passes every answer whose severity is -1 or higher.
        return toStringWithDelimiter(pintType,
                pstrDelimiter,
                blnExplain,
                pchrJsonQuote,
                -1); //alles nehmen
    }

    public String toStringWithDelimiter(int pintType,
            String pstrDelimiter,
            boolean blnExplain) {
        // The quote character is derived from blnExplain: true gives (char) 0 and false gives a
        // double quote.
        return toStringWithDelimiter(pintType,
                pstrDelimiter,
                blnExplain,
                blnExplain ? (char) 0 : '"', //0 bei Text, QUOTE bei CSV
                -1); //alles nehmen
    }

    public String toStringWithDelimiter(int pintType,
            String pstrDelimiter,
            boolean blnExplain,
            char pchrJsonQuote,
            int pintMinSchwereGradUsed) {
        // An empty vector gives an empty string.
        if (this.size() < 1) {
            return "";
        }
        StringBuffer sbResult = new StringBuffer(1024);
        for (int idx = 0; idx < size(); idx++) {
            HitAntwort antThis = antwortAt(idx);
            // The delimiter is written before every entry after the first, even before an entry
            // the severity filter then skips. Example: codes 10, 20 and 30 with the middle one too
            // light, type 1 and ";" give "10;;30".
            if (idx > 0) {
                sbResult.append(pstrDelimiter);
            } //if idx>0
            int intThisSchwere = antThis.intGetAntwortSchwere();
            if (intThisSchwere >= pintMinSchwereGradUsed) {
                // Types 1 to 4 write the code, the text, the text with the code, or the text with
                // the severity name and the code; any other type writes nothing but the
                // delimiters.
                switch (pintType) {
                    case 1: //nur Code
                        sbResult.append(antThis.intGetAntwortCode());
                    break;
                    case 2: //nur Text
                        sbResult.append(antThis.strGetAntwortTextHK(blnExplain, pchrJsonQuote));
                    break;
                    case 3: //Text und Code
                        sbResult.append(antThis.strGetAntwortTextHK(blnExplain, pchrJsonQuote))
                                .append('(').append(antThis.intGetAntwortCode()).append(')');
                    break;
                    case 4: //Text, Schwere und Code
                        // The severity is used as an index into HitAntwort.ascstrSchwereText, so
                        // it must lie within that array.
                        sbResult.append(antThis.strGetAntwortTextHK(blnExplain, pchrJsonQuote))
                                .append('(').append(HitAntwort.ascstrSchwereText[intThisSchwere])
                                .append(':').append(antThis.intGetAntwortCode()).append(')');
                    break;
                }
            }
        } //For <alle besorgen>
        return sbResult.toString();
    }

    public void voidAddHinweisOrNachfrageUnique(HitBefehl pobjBefehl, int pintBefehlHinweis,
            int pintAllMessagesS10, String pstrFeldname,
            String pstrText, boolean blnSimpleStrignComparison) {
        // Delegates with blnBefehlHinweisKannErzeugtWerden set to true.
        voidAddHinweisOrNachfrageUnique(pobjBefehl, pintBefehlHinweis, pintAllMessagesS10, pstrFeldname,
                pstrText, blnSimpleStrignComparison, true);
    }

    /**
     * Fuegt je nach Force-Einstellungen des Befehls einen Hinweis oder eine
     * Nachfrage hinzu, sofern nicht schon vorhanden
     */
    public void voidAddHinweisOrNachfrageUnique(HitBefehl pobjBefehl, int pintBefehlHinweis,
            int pintAllMessagesS10, String pstrFeldname,
            String pstrText, boolean blnSimpleStrignComparison,
            boolean blnBefehlHinweisKannErzeugtWerden) {
        int intRegelNummer;
        // When blnGetForce(pintAllMessagesS10) is true, the specific rule pintBefehlHinweis is
        // used unless blnGetForceExact reports it, which suppresses it as -1. Otherwise the
        // general rule pintAllMessagesS10 is used.
        if (pobjBefehl.blnGetForce(pintAllMessagesS10)) {
            if (pobjBefehl.blnGetForceExact(pintBefehlHinweis)) { //Hinweis unterdrueckt
                intRegelNummer = -1;
            } else {
                intRegelNummer = pintBefehlHinweis;
            }
        } else {
            intRegelNummer = pintAllMessagesS10;
        }
        // The value -1 adds nothing. Any other chosen rule becomes a new answer that replaces an
        // equal one; blnSimpleStrignComparison decides whether its text must match too.
        if (intRegelNummer > -1) {
            HitAntwort antResp = new HitAntwort(intRegelNummer, pstrFeldname, pstrText, blnBefehlHinweisKannErzeugtWerden);
            voidAddElementUnique(antResp, blnSimpleStrignComparison);
        }
    }

    /**
     * Entfernt Hinweise, die der Befehl unterdrueckt: direkt ueber ihre Regel
     * oder bei Regel 10234 alle Hinweise mit "Wert=" im Text
     */
    public void voidRemoveUnwantedHinweise(HitBefehl pobjBefehl) {
        // Runs backwards so that removals do not skip elements.
        for (int idx = this.size() - 1; idx >= 0; idx--) {
            HitAntwort antAllThis = antwortAt(idx);
            // The value from intThisAntwortPlsIdx, not the answer code, is what blnGetForceExact
            // is asked about.
            int intAntCode = antAllThis.intThisAntwortPlsIdx();
            // Answers of any other severity are never removed here.
            if (antAllThis.intGetAntwortSchwere() == 1) { //Nur Hinweise
                if (pobjBefehl.blnGetForceExact(intAntCode)) {
                    this.remove(antAllThis);
                } else if (pobjBefehl.blnGetForceExact(10234)) {
                    // Reached only when the answer's own rule is not reported by blnGetForceExact;
                    // the text from strGetAntwortText(true) is searched for the literal substring.
                    String strAntText = antAllThis.strGetAntwortText(true);
                    if (strAntText.contains("Wert=")) {
                        this.remove(antAllThis);
                    }
                }
            }
        }
    }

    /**
     * Aendert bei ALLEN Eintraegen den Feldnamen
     */
    public void voidReplaceFeld(String pstrOldW, String pstrNewW) {
        // Changes each answer in place; the vector itself keeps its size and order.
        for (HitAntwort objantResp : this) {
            objantResp.voidReplaceFeld(pstrOldW, pstrNewW);
        }
    }
}
