/*
 * Holds an ordered list of Vorgang objects in an ArrayBuffer and offers list operations plus
 * whole-list transformations, several of which build and return a new list. processAll walks the
 * list forward or backward, as the Callback's iterateForward answers, and for each Vorgang calls
 * startVorgang, then process once per TierMeldRef in index order, then endVorgang. splitToSingles
 * and filterByTimespan are built on that walk, and joinSingles groups singles back together by
 * Vorgang number. merge combines two lists and dump writes them to the log. add accepts
 * duplicates, so the same Vorgang can appear more than once.
 */
package de.syverex.aposti.core.vorgaenge.vvvo;

import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.output.LogManager;
import de.syverex.aposti.util.ArrayBuffer;

import java.sql.Date;
import java.util.Iterator;

public class Vorgangsliste {
    /**
     * Visitor for processAll; because the hooks run as start, process per reference, end for each
     * Vorgang, an implementation can set up per-Vorgang state in startVorgang and finish it in
     * endVorgang.
     */
    interface Callback {
        public boolean iterateForward();

        public void startVorgang(Vorgang objNewVorg);

        public void process(Vorgang objNewVorg, TierMeldRef objMeldRef);

        public void endVorgang(Vorgang objNewVorg);
    }


    private ArrayBuffer objThisVorgaenge;


    public Vorgangsliste() {
        this(4);
    }


    public Vorgangsliste(int pintInitialCapacity) {
        objThisVorgaenge = new ArrayBuffer(pintInitialCapacity);
    }


    public Vorgang get(int pintIndex) {
        return (Vorgang)objThisVorgaenge.get(pintIndex);
    }


    public int size() {
        return objThisVorgaenge.size();
    }


    /**
     * Shrinks the backing buffer's capacity and returns this list so calls can be chained.
     */
    public Vorgangsliste trimToSize() {
        objThisVorgaenge.trimToSize();
        return this;
    }


    public boolean isEmpty() {
        return objThisVorgaenge.isEmpty();
    }


    public int indexOf(Vorgang pobjVorgang) {
        return objThisVorgaenge.indexOf(pobjVorgang);
    }


    public Iterator iterator() {
        return objThisVorgaenge.iterator();
    }


    /**
     * Throws IllegalArgumentException for a null callback; on an empty list only iterateForward is
     * called. The backward walk counts indices from size-1 down to 0.
     */
    public Vorgangsliste processAll(Callback pobjCB) {
        if (pobjCB == null) {
            throw new IllegalArgumentException("Null Callback?!");
        }
        Vorgang objThisVorg;

        if (pobjCB.iterateForward()) {
            for (Iterator iter = objThisVorgaenge.iterator(); iter.hasNext();) {
                objThisVorg = (Vorgang)iter.next();
                processVorgang(pobjCB, objThisVorg);
            }
        } else {
            for (int intPos = objThisVorgaenge.size() - 1; intPos >= 0; intPos--) {
                objThisVorg = (Vorgang)objThisVorgaenge.get(intPos);
                processVorgang(pobjCB, objThisVorg);
            }
        }
        return this;
    }


    private void processVorgang(Callback pobjCB, Vorgang objThisVorg) {
        pobjCB.startVorgang(objThisVorg);
        // The reference count is read again on each pass; a Vorgang with zero references still
        // gets startVorgang and endVorgang.
        for (int intMeldPos = 0; intMeldPos < objThisVorg.getNumTierMeldRefs(); intMeldPos++) {
            pobjCB.process(objThisVorg, objThisVorg.getTierMeldRef(intMeldPos));
        }
        pobjCB.endVorgang(objThisVorg);
    }


    public Vorgangsliste add(Vorgang pobjVorgang) {
        if (pobjVorgang == null) {
            throw new IllegalArgumentException("Null Vorgang?!");
        }
        // The contains check changes nothing: a Vorgang already in the list is appended a second
        // time.
        if (objThisVorgaenge.contains(pobjVorgang)) {
            // Vorgang bereits enthalten - wird trotzdem hinzugefügt
        }
        objThisVorgaenge.add(pobjVorgang);
        return this;
    }


    public Vorgang remove(int pintPosition) {
        return (Vorgang)objThisVorgaenge.remove(pintPosition);
    }


    public Vorgangsliste clear() {
        objThisVorgaenge.clear();
        return this;
    }


    public Vorgangsliste duplicate() {
        Vorgangsliste objNew = new Vorgangsliste();
        // The new list's default buffer is replaced by a clone of this list's buffer, then
        // trimmed; the Vorgang objects are not rebuilt.
        objNew.objThisVorgaenge = (ArrayBuffer)objThisVorgaenge.clone();
        objNew.objThisVorgaenge.trimToSize();
        return objNew;
    }


    /**
     * The result holds every own Vorgang in order, followed by the other list's Vorgaenge that no
     * own Vorgang matched. Example: this [A nr 1, B nr -1], other [A2 nr 1 equal to A, C nr 2]
     * gives [A, B, C].
     */
    public Vorgangsliste merge(Vorgangsliste pobjVorgangsliste) {
        if (pobjVorgangsliste == null) {
            throw new IllegalArgumentException("Null Vorgangsliste?!");
        }
        Vorgangsliste objNew = new Vorgangsliste();
        // One flag per entry of the other list; true means an own Vorgang already stands for that
        // entry, so it can be matched only once.
        boolean[] blnMergedOthers = new boolean[pobjVorgangsliste.size()];
        for (int intMergedPos = 0; intMergedPos < blnMergedOthers.length; intMergedPos++) {
            blnMergedOthers[intMergedPos] = false;
        }
        for (Iterator iterATA = objThisVorgaenge.iterator(); iterATA.hasNext();) {
            Vorgang objThisVorg = (Vorgang)iterATA.next();

            objNew.add(objThisVorg);

            // An own Vorgang with a negative number is taken over without matching, so it never
            // absorbs an entry of the other list.
            if (objThisVorg.getNr() < 0) {
                continue; // Vorgäng wird nur übernommen
            }
            for (int intPos = 0; intPos < pobjVorgangsliste.size(); intPos++) {
                if (!blnMergedOthers[intPos]) {
                    Vorgang objOtherVorg = pobjVorgangsliste.get(intPos);
                    if (objOtherVorg.getNr() >= 0) {
                        if (objThisVorg.equals(objOtherVorg)) {
                            // other Vorgang "gemerged": the own Vorgang, added above, stands for it
                            blnMergedOthers[intPos] = true;
                            // Stops after the first match, so each own Vorgang stands for at most
                            // one other entry.
                            break;
                        }
                    }
                }
            }
        }
        // alle not-merged "other" Vorgänge hinzufügen:
        for (int intMergedPos = 0; intMergedPos < blnMergedOthers.length; intMergedPos++) {
            if (!blnMergedOthers[intMergedPos]) { // Vorgang ist nicht enthalten
                objNew.add(pobjVorgangsliste.get(intMergedPos));
            }
        }
        return objNew;
    }


    /**
     * Splittet alle Vorgänge so auf, dass jeder Vorgang nur einen TierMeldRef enthält.
     */
    public Vorgangsliste splitToSingles(ClientData pobjClientData) {
        // Each TierMeldRef becomes its own Vorgang. intVorgNr starts at -1 and drops after every
        // source Vorgang, so sources without a number get separate negative numbers. Example:
        // source 1 has no number and two refs, source 2 has nr 7, and source 3 has no number; this
        // gives two singles with -1, then singles with 7, then singles with -3. A source with no
        // refs yields nothing but still uses up a number.
        final Vorgangsliste objSplitted = new Vorgangsliste();
        processAll(new Callback() {
            int intVorgNr = -1;


            public boolean iterateForward() {
                return true;
            }


            public void startVorgang(Vorgang objNewVorg) {
                // hier nichts zu tun!?
            }


            public void process(Vorgang objVorgang, TierMeldRef objTMR) {
                Vorgang objNew = new Vorgang(pobjClientData);
                objNew.setNr(objVorgang.hasNoNr() ? intVorgNr : objVorgang.getNr());
                objNew.addTierMeldRef(objTMR);
                objSplitted.add(objNew);
            }


            public void endVorgang(Vorgang objNewVorg) {
                intVorgNr--;
            }
        });
        return objSplitted;
    }


    /**
     * joined/merged alle einzel Vorgänge mit gleicher Vorgangsnummer wieder zusammen. (quasi die
     * Umkehrfunktion von {@link #splitToSingles(ClientData)}.
     */
    public Vorgangsliste joinSingles(ClientData pobjClientData) {
        // Works on a duplicate so this list stays unchanged. Each round takes the number of the
        // first remaining entry. It scans backward so that a removal does not shift entries not
        // yet visited, and collects reference 0 of every match. Entry 0 always matches itself, so
        // each round removes at least one entry and the loop ends. Example: [a nr 5, b nr -1, c nr
        // 5] gives a Vorgang 5 with c's ref before a's, then a Vorgang -1 with b's ref.
        Vorgangsliste objRemainingVorgaenge = duplicate();
        Vorgang objNewVorg, objTestVorg;
        int intVorgNr;
        Vorgangsliste objResult = new Vorgangsliste();

        while (objRemainingVorgaenge.size() > 0) {
            objNewVorg = new Vorgang(pobjClientData);
            intVorgNr = objRemainingVorgaenge.get(0).getNr();
            objNewVorg.setNr(intVorgNr);
            for (int intSinglePos = objRemainingVorgaenge.size()-1; intSinglePos >= 0; intSinglePos--) {
                objTestVorg = (Vorgang)objRemainingVorgaenge.get(intSinglePos);
                if (intVorgNr == objTestVorg.getNr()) {
                    // hier wird davon ausgegangen, daß jeweils nur 1 TMR hinter einem einzel-Vorgang steckt!
                    objNewVorg.addTierMeldRef(objTestVorg.getTierMeldRef(0));
                    objRemainingVorgaenge.remove(intSinglePos);
                }
            }
            objResult.add(objNewVorg);
        }
        return objResult;
    }


    /**
     * The window is half-open: a reference dated on the start counts, but one dated on the end
     * does not. A null bound leaves that side open, and both null return an unfiltered duplicate.
     * Start after end throws IllegalArgumentException.
     */
    public Vorgangsliste filterByTimespan(Date pobjStart, Date pobjEnde) {
        if (pobjStart != null && pobjEnde != null) {
            if (pobjStart.after(pobjEnde)) {
                throw new IllegalArgumentException("Start-TS hinter Ende-TS?!");
            }
        }
        if ((pobjStart == null) && (pobjEnde == null)) {
            return this.duplicate(); // not filtered
        }
        final Vorgangsliste objFiltered = new Vorgangsliste();
        processAll(new Callback() {
            Vorgang objThisNeuerVorg;


            public boolean iterateForward() {
                return true;
            }


            public void startVorgang(Vorgang objVorgang) {
                // A fresh Vorgang with the same ClientData and number collects the references that
                // fall in the window.
                objThisNeuerVorg = new Vorgang(objVorgang.getClientData());
                objThisNeuerVorg.setNr(objVorgang.getNr());
            }


            public void process(Vorgang objVorgang, TierMeldRef objTMR) {
                // The trigger date is preferred; without one, the event date of the reference's
                // Tiermeldung is used.
                Date objTriggerDate = objTMR.getTriggerDate();
                if (objTriggerDate == null) {
                    objTriggerDate = objTMR.getTiermeldung().getEreignisdatum();
                }
                if ((pobjStart == null || !objTriggerDate.before(pobjStart))
                    && (pobjEnde == null || objTriggerDate.before(pobjEnde))) {
                    objThisNeuerVorg.addTierMeldRef(objTMR);
                }
            }


            public void endVorgang(Vorgang objVorgang) {
                int ATAsize = objVorgang.getNumTierMeldRefs();
                int FTAsize = objThisNeuerVorg.getNumTierMeldRefs();
                // A Vorgang with no reference in the window is dropped. If every reference
                // matched, the original object is kept; otherwise the reduced copy is added.
                if (FTAsize != 0) { // nur nicht-leere Vorgänge
                    if (FTAsize == ATAsize) {
                        objFiltered.add(objVorgang); // alle TMRs gefiltert = Vorgang unverändert übernehmen
                    } else {
                        objFiltered.add(objThisNeuerVorg);
                    }
                }
            }
        });
        return objFiltered;
    }
    
    
    /**
     * Dumpt alle Vorgänge
     */
    public Vorgangsliste dump(LogManager pobjLogmanager) {
    	return dump(pobjLogmanager, null);
    }

    
    /**
     * Dumpt alle Vorgänge mit dem Titel pstrTitle
     */
    public Vorgangsliste dump(LogManager pobjLogmanager, String pstrTitle) {
    	// A null or empty title falls back to a default heading; each Vorgang is then logged on
    	// its own tab-indented line through its string form.
    	if (pstrTitle == null || pstrTitle.length() == 0) {
    		pstrTitle = "VORGÄNGE:";
    	}
    	pobjLogmanager.logImportant(pstrTitle);
    	for (Iterator iterV = iterator(); iterV.hasNext();) {
    		Vorgang objThisVorg = (Vorgang)iterV.next();
    		pobjLogmanager.logImportant("\t" + objThisVorg);
    	}
    	return this;
    }
}
