package de.syverex.hitupros.crypto;

import de.syverex.hitupros.HitHelpers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Folge von PEM-Abschnitten.
 */
public final class PEMStructure {
	private ArrayList objThisContents;
	
	public PEMStructure() {
		objThisContents = new ArrayList();
	}
	
	/**
	 * Fuer den Debugoutput und fuer die direkte Abspeicherung.
	 * 
	 * @return PEM-Ausgabe, null wenn keine Abschnitte vorhanden sind
	 */
	@Override
	public String toString() {
		// An empty structure gives null, not an empty string, so callers must check before
		// writing.
		String strReturn = null;
		if (size() == 0)
			return strReturn;
		StringBuilder objBuilder = new StringBuilder();
		for (Iterator objContents = objThisContents.iterator(); objContents.hasNext();)
			objBuilder.append(((PEMContent) objContents.next()).toString());
		strReturn = objBuilder.toString();
		return strReturn;
	}
	
	/**
	 * Zusammenfassung ...
	 * 
	 * @param strFilepath Herkunftsangabe, z.B. Dateiname, darf leer sein
	 * @return Menschenlesbare Kurzbeschreibung
	 */
	public String toDebug(final String strFilepath) {
		StringBuilder objBuilder = new StringBuilder();
		// A null or empty source prints "structure", otherwise "from" plus the path.
		String strWhere = HitHelpers.isNullOrEmpty(strFilepath) ? "structure" : "from " + strFilepath;
		objBuilder.append("PEM " + strWhere + " with");
		if (objThisContents.size() == 0)
			objBuilder.append(" no contents").append("\n");
		else {
			objBuilder.append("\n");
			for (Iterator objContents = objThisContents.iterator(); objContents.hasNext();)
				objBuilder.append("* ").append(((PEMContent) objContents.next()).toDebug()).append("\n");
		}
		return objBuilder.toString();
	}
	
	/**
	 * Einrichten in dieser Struktur.
	 * 
	 * @param objContent Neuer Abschnitt
	 * @return Selbst (Kaskadenfunktion)
	 */
	public PEMStructure add(final PEMContent objContent) {
		if (null == objContent)
			throw new IllegalArgumentException("Null content?!");
		// Duplicate sections are kept; the getters return only the first match.
		objThisContents.add(objContent);
		return this;
	}

	/**
	 * Inhalt loeschen.
	 * 
	 * @return Selbst (Kaskadenfunktion)
	 */
	public PEMStructure clear() {
		objThisContents.clear();
		return this;
	}
	
	/**
	 * Einrichten eines HIT-Schluessels als neuen Abschnitt.
	 * 
	 * @param objKey HIT-Schluessel
	 * @return Selbst (Kaskadenfunktion)
	 */
	public PEMStructure addKey(final HitAsymKey objKey) {
		if (null == objKey)
			throw new IllegalArgumentException("Null key?!");
		// fromHitAsymKey gives null only for a null key, which was rejected above, so no null is
		// stored.
		objThisContents.add(PEMContent.fromHitAsymKey(objKey));
		return this;
	}

	/**
	 * @return Anzahl der gespeicherten Abschnitte
	 */
	public int size() {
		return objThisContents.size();
	}
	
	/**
	 * @return Iterator ueber die Abschnitte
	 */
	public Iterator iterator() {
		return objThisContents.iterator();
	}
	
	/**
	 * @param strLabel Suchtitel
	 * @return true, wenn ein Element mit diesem Label hier ist.
	 */
	public boolean contains(final String strLabel) {
		// A null label never matches, since isLabel returns false for null.
		return getContentFor(strLabel) != null;
	}

	/**
	 * Komplettsuche anhand des Labels und des Contents. Nicht nach Referenz.
	 * 
	 * @param objContent Suchitem
	 * @return true, wenn ein Element GANZ gleich hier ist.
	 */
	public boolean contains(final PEMContent objContent) {
		if (null == objContent)
			return false;
		for (Iterator objContents = objThisContents.iterator(); objContents.hasNext();)
			if (objContent.equals((PEMContent) objContents.next()))
				return true;
		return false;
	}
	
	/**
	 * @return Erstvorkommen
	 */
	public HitAsymPubKey getHitAsymPubKey() {
		PEMContent objContentFor = getContentFor(PEMContent.LABEL_PUBLIC_HIT_KEY);
		// Null means no section with this label; a matching label with bad data fails inside the
		// key constructor instead.
		return objContentFor == null ? null : objContentFor.getPublicKey();
	}
	
	/**
	 * @return Erstvorkommen
	 */
	public HitAsymPrivKey getHitAsymPrivKey() {
		PEMContent objContentFor = getContentFor(PEMContent.LABEL_PRIVATE_HIT_KEY);
		return objContentFor == null ? null : objContentFor.getPrivateKey();
	}
	
	/**
	 * Sucht den ersten Abschnitt mit diesem Label.
	 * 
	 * @param strLabel Suchtitel
	 * @return Erstvorkommen
	 */
	public PEMContent getContentFor(final String strLabel) {
		for (Iterator objContents = objThisContents.iterator(); objContents.hasNext();) {
			PEMContent objContent = (PEMContent) objContents.next();
			if (objContent.isLabel(strLabel))
				return objContent;
		}
		return null;
	}
	
	/**
	 * @return Erster Abschnitt, null wenn keiner vorhanden ist
	 */
	public PEMContent getFirstContent() {
		return objThisContents.size() == 0 ? null : (PEMContent) objThisContents.get(0);
	}
}
