/*
 * Groups references to animal reports (Tiermeldung) under one case number and manages them as one
 * ordered list. References are added either freshly stamped with the next running number or taken
 * over unchanged. The class counts confirmed and uncollectible reports and can move all confirmed
 * references into a new Vorgang with the same number. It can also adopt the number and running
 * numbers from another Vorgang whose references match its own. Equality and hash code depend only
 * on the contained references, never on the case number.
 */
package de.syverex.aposti.core.vorgaenge.vvvo;

import de.syverex.aposti.core.ApostiConst;
import de.syverex.aposti.core.ClientData;
import de.syverex.aposti.core.ClientStatic;
import de.syverex.aposti.core.meldungen.TierMeldRef;
import de.syverex.aposti.core.meldungen.Tiermeldung;
import de.syverex.aposti.util.ArrayBuffer;
import de.syverex.hitupros.HitPlausi;
import de.syverex.hitupros.HitSimpleDTS;

import java.util.Calendar;

/**
 * Beschreibt einen Vorgang mit seinen Referenzen auf Tiermeldungen.
 */
public class Vorgang extends ClientStatic
{

    /**
     * Sentinel for an unnumbered case; hasNoNr treats every value at or below it as unnumbered,
     * not just exactly -1.
     */
    public static final int NO_VORGNR = -1;

    /**
     * Stays at the sentinel until setNr or uebernehmeNrAusVorgang assigns a real number.
     */
    private int intThisVorgNr = NO_VORGNR;

    /**
     * List order is kept: toStringCompact reads the first element, and remTierMeldRef and
     * getTierMeldRef address entries by position.
     */
    private ArrayBuffer<TierMeldRef> objThisTierMeldRefs = new ArrayBuffer<TierMeldRef>();

    public Vorgang(ClientData objClientData)
    {
        super(objClientData, false);
    }

    public void setNr(int inrVorgNr)
    {
        intThisVorgNr = inrVorgNr;
    }

    public int getNr()
    {
        return intThisVorgNr;
    }

    public boolean hasNoNr()
    {
        return intThisVorgNr <= NO_VORGNR;
    }

    /**
     * Compares only the references, by size and by membership, so order and case number are
     * ignored. For example, refs [A, B] and [B, A] are equal even when one case has number 5 and
     * the other has none.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (this == obj)
        {
            result = true;
        }
        else if ((obj != null) && (getClass() == obj.getClass()))
        {
            Vorgang objVorgang = (Vorgang) obj;
            if ((objVorgang != null) && (objThisTierMeldRefs.size() == objVorgang.objThisTierMeldRefs.size()))
            {
                result = true;
                for (int i = 0; result && (i < objThisTierMeldRefs.size()); i++)
                {
                    TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);

                    result = objVorgang.objThisTierMeldRefs.contains(objTierMeldRef);
                }
            }
        }

        return result;
    }

    /**
     * Builds a new reference. It sets the constant end of validity and the current time as the
     * start, then sets running number = highest existing running number + 1 and cluster 1.
     * Existing numbers 1 and 3 give 4; an empty list gives 1. Because of the short cast, a maximum
     * of 32767 wraps to -32768.
     */
    public TierMeldRef addTierMeldRef(short snrPlausi, short snrPlausiSchwere, Tiermeldung objTiermeldung)
    {
        TierMeldRef objTierMeldRef = new TierMeldRef(snrPlausi, snrPlausiSchwere, objTiermeldung);

        objTierMeldRef.setSysBis(ApostiConst.SYS_BIS_GUELTIG_TIMESTAMP);
        objTierMeldRef.setSysVon(HitSimpleDTS.sobjSqlTimestamp(Calendar.getInstance().getTime().getTime()));
        // Beim Hinzufügen bestimmt sich die laufende Nr. aus der höchsten vorhandenen laufenden Nr.
        short slfdNrMax = 0;
        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            slfdNrMax = (short) Math.max(slfdNrMax, objThisTierMeldRefs.get(i).getLfdNr());
        }
        objTierMeldRef.setLfdNr((short) (slfdNrMax + 1));
        objTierMeldRef.setSysClust((short) 1);

        objThisTierMeldRefs.add(objTierMeldRef);

        return objTierMeldRef;
    }

    /**
     * Resolves the plausi id constant through HitPlausi into its number and severity, narrows both
     * to short, and delegates to the stamping overload.
     */
    public TierMeldRef addTierMeldRef(int pintPlausiId, Tiermeldung objTiermeldung)
    {
        return addTierMeldRef(
            (short) HitPlausi.sintGetPlausiNrForConst(pintPlausiId),
            (short) HitPlausi.sintGetPlausiSchwereForConst(pintPlausiId),
            objTiermeldung);
    }

    /**
     * Fuegt eine Referenz ein.
     * @param pobjTierMeldRef referenz
     */
    public void addTierMeldRef(TierMeldRef pobjTierMeldRef)
    {
        // Unlike the other overloads, no timestamps or running number are set; the reference is
        // stored exactly as passed.
        objThisTierMeldRefs.add(pobjTierMeldRef);
    }

    public void remTierMeldRef(int pidx)
    {
        objThisTierMeldRefs.remove(pidx);
    }

    public boolean hasConfirmedTiermeld()
    {
        return (getNumOfConfirmedTiermeld() > 0);
    }

    /**
     * A reference counts only when both its Tiermeldung reports confirmed and the reference itself
     * reports really confirmed.
     */
    public int getNumOfConfirmedTiermeld()
    {
        int idxRef = 0;

        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);
            Tiermeldung objTiermeldung = objTierMeldRef.getTiermeldung();
            if (objTiermeldung.isConfirmed() && objTierMeldRef.isReallyConfirmed())
            {
                idxRef++;
            }
        }

        return idxRef;
    }

    public boolean hasUncollectibles()
    {
        return (getNumOfUncollectibles() > 0);
    }

    public int getNumOfUncollectibles()
    {
        int idxRef = 0;

        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);
            // Every reference must carry a Tiermeldung, since it is dereferenced without a check.
            if (objTierMeldRef.getTiermeldung().isUncollectible())
            {
                idxRef++;
            }
        }

        return idxRef;
    }

    /**
     * Moves every reference whose Tiermeldung is confirmed into a new Vorgang carrying the same
     * number. Unlike getNumOfConfirmedTiermeld, it does not check isReallyConfirmed on the
     * reference. Example: [A confirmed, B, C confirmed] returns [A, C] and leaves [B] here.
     */
    public Vorgang removeConfirmedTiermeld()
    {
        Vorgang objRetVorgang = new Vorgang(getClientData());

        objRetVorgang.setNr(getNr());

        int i = 0;
        while (i < objThisTierMeldRefs.size())
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);

            if (objTierMeldRef.getTiermeldung().isConfirmed())
            {
                objRetVorgang.objThisTierMeldRefs.add(objTierMeldRef);
                objThisTierMeldRefs.remove(objTierMeldRef);
            }
            else
            {
                // Only advance when nothing was removed, because a removal shifts the next element
                // into the current index.
                i++;
            }
        }

        return objRetVorgang;
    }

    /**
     * Takes over the other case's number. Then, for each of its references that indexOf finds
     * here, it copies that reference's running number onto the matching own reference. Own
     * references with no match keep their running numbers.
     */
    public void uebernehmeNrAusVorgang(Vorgang pobjVorgang)
    {
        getLogManager().logDebug("ÜBERNAHME VorgNr: alt " + getNr() + " -> neu " + pobjVorgang.getNr());
        setNr(pobjVorgang.getNr());
        // Anpassung der nun geänderten laufenden Nr
        for (short sidx = 0; sidx < pobjVorgang.getNumTierMeldRefs(); sidx++)
        {
            TierMeldRef objTierMeldRef = pobjVorgang.getTierMeldRef(sidx);
            int iidxOwn = indexOf(objTierMeldRef);
            if (iidxOwn != -1)
            {
                TierMeldRef objTierMeldRefOwn = getTierMeldRef(iidxOwn);
                short slfdNr = objTierMeldRef.getLfdNr();
                short slfdNrOwn = objTierMeldRefOwn.getLfdNr();
                if (slfdNr == slfdNrOwn)
                {
                    getLogManager().logDebug("ÜBERNAHME UNVERÄNDERT: Vorgang #" + getNr() + "/" + slfdNrOwn);
                }
                else
                {
                    objTierMeldRefOwn.setLfdNr(slfdNr);
                    getLogManager().logDebug("ÜBERNAHME ANGEPASST: Vorgang #" + getNr() + "/" + slfdNr);
                }
            }
        }
    }

    public TierMeldRef getTierMeldRef(int idxTierMeldRef)
    {
        return objThisTierMeldRefs.get(idxTierMeldRef);
    }

    /**
     * Linear scan that returns the first reference with this running number, or null when none
     * matches.
     */
    public TierMeldRef getTierMeldRefForLfdNr(short pslfdNr)
    {
        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);
            if (objTierMeldRef.getLfdNr() == pslfdNr)
            {
                return objTierMeldRef;
            }
        }

        return null;
    }

    public int getNumTierMeldRefs()
    {
        return objThisTierMeldRefs.size();
    }

    public int indexOf(TierMeldRef pobjTierMeldRef)
    {
        return objThisTierMeldRefs.indexOf(pobjTierMeldRef);
    }

    /**
     * Shows only the LOM of the first reference, which makes the result depend on list order.
     */
    public String toStringCompact()
    {
        StringBuffer objSB = new StringBuffer();

        objSB.append("Vorgang #").append(intThisVorgNr).append("[");

        if (objThisTierMeldRefs.size() > 0)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(0);
            objSB.append("LOM=").append(objTierMeldRef.getTiermeldung().getLom());
        }
        else
        {
            objSB.append("-keine LOM-");
        }

        objSB.append("]");

        return objSB.toString();
    }

    public String toString()
    {
        StringBuffer objSB = new StringBuffer();

        objSB.append("Vorgang #").append(intThisVorgNr).append(";");
        // Computed afresh on each call, so every reference's Tiermeldung is queried while building
        // the string.
        objSB.append("Confirmed=").append(hasConfirmedTiermeld()).append(";");
        objSB.append("[\n");
        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);
            objSB.append("\t").append(objTierMeldRef.toString()).append("\n");
        }
        objSB.append("\n]");

        return objSB.toString();
    }

    /**
     * Sums the reference hashes, so the result is independent of order just like equals. The sum
     * may overflow and wrap before masking.
     */
    public int hashCode()
    {
        int result = 0;

        for (int i = 0; i < objThisTierMeldRefs.size(); i++)
        {
            TierMeldRef objTierMeldRef = objThisTierMeldRefs.get(i);
            result = result + objTierMeldRef.hashCode();
        }

        // Vorzeichenbit ausmaskieren: 0111-1111-1111-1111-1111-1111-1111-1111
        result = result & 0x7FFFFFFF;

        return result;
    }

}
