package de.syverex.aposti.util;

import java.util.Enumeration;

/**
 * Eine Buffer-Klasse, welche statt Hashtable mit Hierarchiebdnen arbeitet,
 * und dafür zahlreiche Sonderfunktionen zum Umgang mit diesen Hierarchien
 * bereitstellt (get(), put(), getKeys(), ...)
 */
public class HashTree
{	

	/**
	 * Konstante, welche anzeigt, dass ein gesuchter Eintrag nicht vorhanden bzw. nicht gefunden ist.
	 */
	public static final Object NOT_FOUND = HashBuffer.NOT_FOUND;

	/**
	 * Liefert den Wert eines einzelnen Hierarchie-Eintrags. Anders als bei get(Object[],Object)
	 * wird ein fehlender Eintrag immer durch NOT_FOUND angezeigt.
	 * @param arrQS
	 *  Liste der Schlüssel, welche zu dem Eintrag führen, den wir suchen.
	 * @return
	 *  Der gesuchte Eintrag, oder NOT_FOUND, wenn der Eintrag nicht gefunden wurde.
	 */
	public Object get(Object[] arrQS)
	{
		return get(arrQS, NOT_FOUND);
	} // get(Object[])
	
	/**
	 * Liefert den Wert eines einzelnen Hierarchie-Eintrags.
	 * @param arrQS
	 *  Liste der Schlüssel, welche zu dem Eintrag führen, den wir suchen.
	 * @param objDefault
	 *  Rückgabe-Wert, falls der gesuchte Eintrag nicht gefunden wurde.
	 * @return
	 *  Der gesuchte Eintrag, oder objDefault, wenn der Eintrag nicht gefunden wurde.
	 */
	public Object get(Object[] arrQS, Object objDefault)
	{
		if (arrQS == null) return objDefault;
		
		int iTopLevelPlusOne = arrQS.length - 1; // mögliche Level-Anzahl, zzgl. des impliziten Levels "0"
		if (iTopLevelPlusOne < 0) return objDefault; // ungültig, da gar kein Level angegeben
		
		// get() only reads: missing intermediate levels are not created here.
		HashBuffer hb = objThisRootLevel; // jeweiliger hb-Level, auf welchem wir gerade stecken
		
		// Müssen alle Levels durchlaufen, _bis_ hinter das vorletzte. 
		// Nur so finden wir auch das Sub-HashBuffer, welches den gesuchten Wert enthält.
		int iLevel = 0; // Level, auf den der nächste Schlüssel wirkt
		// Only walks the first length-1 keys; a missing level or one holding a plain value (a leaf)
		// yields objDefault.
		while (iLevel < iTopLevelPlusOne)
		{
			Object oLevel = hb.get(arrQS[iLevel++]); // nächstes, tieferes Level aufs Korn nehmen
			if (!(oLevel instanceof HashBuffer)) return objDefault;
			hb = (HashBuffer) oLevel;
		} // while
		
		// The last key is looked up without creating anything, so a missing leaf yields NOT_FOUND
		// and is mapped to objDefault.
		Object o = hb.get(arrQS[iLevel]);
		return (o == HashBuffer.NOT_FOUND) ? objDefault : o;
	} // get(Object[],Object)

	/**
	 * Fügt einen Hierarchie-Eintrag hinzu bzw. überschreibt einen existierenden.
	 * @param objValue
	 *  Der Wert, der in dieser Hierarchie eingetragen werden soll.
	 * @param arrQS
	 *  Liste der Schlüssel, welche zu dem Eintrag führen, den wir eintragen bzw. überschreiben wollen.
	 */
	public void put(Object objValue, Object[] arrQS)
	{
		if (arrQS == null) throw new IllegalArgumentException("Schlüsselliste fehlt!");
		
		// HashBuffer values are refused because the tree treats every HashBuffer as an inner
		// level; storing one as a value would make it look like a branch.
		if (objValue instanceof HashBuffer)
			throw new IllegalArgumentException("Ein HashBuffer kann hier leider nicht aufgenommen werden!");
		
		int iTopLevelPlusOne = arrQS.length - 1; // mögliche Level-Anzahl, zzgl. des impliziten Levels "0"
		if (iTopLevelPlusOne < 0) return; // ungültig, da gar kein Level angegeben
		
		// Fehlende Levels hinzufügen
		prepareLevel(arrQS);

		HashBuffer hb = objThisRootLevel; // jeweiliger hb-Level, auf welchem wir gerade stecken
		
		// Müssen alle Levels durchlaufen, _bis_ hinter das vorletzte. 
		// Nur so finden wir auch das Sub-HashBuffer, welches den gesuchten Wert enthält.
		int iLevel = 0; // Level, auf den der nächste Schlüssel wirkt
		while (iLevel < iTopLevelPlusOne)
			hb = (HashBuffer) hb.get(arrQS[iLevel++]); // nächstes, tieferes Level aufs Korn nehmen
		
		// Overwrites whatever sits under the last key, including a whole sub-level, so putting a
		// value at {"a"} discards all entries below "a".
		hb.put(arrQS[iLevel], objValue);
	} // put

	/**
	 * Liefert eine Liste der Schlüssel auf der obersten Ebene dieses Baums.
	 * @return <code>ArrayBuffer</code> voller String.
	 */
	public ArrayBuffer getRootKeys()
	{
		return getKeys(null);
	} // getRootKeys

	/**
	 * Liefert eine Liste der Schlüssel für den Hierarchie-Zweig, welche vom letzten 
	 * Element in arrQS definiert wird. Wird also ein einfacher, eindimensionaler 
	 * Schlüssel in arrQS übergeben, wird dessen Wert dann gefragt.
	 * @param arrQS
	 *  Liste der Schlüssel, welche den Zweig bestimmen; null oder leer für die oberste Ebene.
	 * @return
	 *  Die Schlüssel des Zweigs, oder null, wenn der Zweig nicht existiert.
	 */
	public ArrayBuffer getKeys(Object[] arrQS)
	{
		HashTree subTree = getSubTree(arrQS);
		if (subTree == null) return null;
		
		return subTree.objThisRootLevel.getKeys();
	} // getKeys

	/**
	 * Liefert als Ergebnis nicht den Wert eines Eintrags, sondern wieder ein <code>HashTree</code> 
	 * zurück, in welchem die angegebene Hierarchie als neue Root fungiert.
	 * Das Ergebnis kann von sich aus
	 * weiter an Unetrknoten navigiert werden. Dient somit ebenfalls der Navigation durch die 
	 * Hierarchie-Bäume des <code>HashTree</code>.
	 * @param arrQS
	 *  Liste der Schlüssel, welche den Root-Knoten bestimmen, den wir als Root des 
	 *  Rückgabe-Objekts verwenden wollen. Wenn das letzte Keyword dabei auf einen Behälter 
	 *  (also einen HashBuffer) abgebildet wird, dann wird das entsprechende Subtree als 
	 *  HashTree zurückgegeben. Ansonsten, also bei einfachen "Endknoten", welche Daten 
	 *  enthalten, signalisiert das Ergebnis "null", dass der angegebene Zweig wohl nicht 
	 *  existiert.
	 * @return
	 *  <code>HashTree</code>, das mit dem Hierarchie-Zweig initialisiert wurde, der bei der 
	 *  angegebenen Key-Liste startet und den Rest der Hierarchie umfasst, bis hin zu allen 
	 *  Blattknoten. Wenn der Baum-Zweig der angegebenen Key-Liste nicht existiert, oder 
	 *  dieser Zweig keine weiteren Untrknoten besitzt, kommt automatisch null zurück.
	 */
	public HashTree getSubTree(Object[] arrQS)
	{
		// Null or empty key list means the root itself; a path ending on a leaf or missing entry
		// returns null below.
		Object o = (arrQS == null || arrQS.length == 0) ? objThisRootLevel : get(arrQS);
		
		// Kein Eintrag vorhanden? D.h., Hierarchie ist nicht existent?
		if (o == NOT_FOUND) return null;
		
		// Kein Unteranker vorhanden, obwohl dort eigentlich was stehen sollte?
		if (!(o instanceof HashBuffer)) return null;
		
		// Tree bauen!
		HashTree treeSub = new HashTree();
		// The sub-tree shares the HashBuffer with this tree, so puts through the sub-tree appear
		// here too.
		treeSub.objThisRootLevel = (HashBuffer) o; // anspruchsvolles Casten - oben bereits 
			// sichergestellt, dass es wirklich ein HashBuffer ist, der hier zurückkommt!
		
		return treeSub;
	} // getSubTree
	
	/**
	 * Liefert nur einen leeren String, nicht den Inhalt der Hierarchie: 
	 * Dafür besser, daraus im <code>ArrayBuffer</code> via <code>toArrayBuffer()</code> eine Liste von
	 * Arrays mit je einem kompletten Zweig "Schlüssel-Wert" zu machen.
	 */
	@Override
	public String toString()
	{	
		return "";
	} // toString
	
	/**
	 * Liefert eine Liste von <code>ArrayBuffer</code>en, welche je einen kompletten Zweig 
	 * "Schlüssel-Wert" enthalten.
	 * @return
	 *  <code>ArrayBuffer</code> voller <code>ArrayBuffer</code>.
	 */
	public ArrayBuffer toArrayBuffer()
	{
		ArrayBuffer arrbTarget = new ArrayBuffer();
		return processLevelRecursive(arrbTarget, objThisRootLevel); // Start bei oberster Ebene!
	} // toArrayBuffer
	
	// Sammelt rekursiv alle Zweige unterhalb von hbLevel; arrbTarget enthält den bisherigen Schlüsselpfad.
	private ArrayBuffer processLevelRecursive(ArrayBuffer arrbTarget, HashBuffer hbLevel)
	{
		ArrayBuffer arrbBranch = new ArrayBuffer();
		Enumeration enumKeys = hbLevel.keys();
		while (enumKeys.hasMoreElements())
		{
			Object objKey = enumKeys.nextElement();
			Object objContent = hbLevel.get(objKey);
			
			// arrbTarget is used as a stack holding the current key path; every push here is
			// matched by the pop after the if/else, so it is back to its entry size when the loop
			// continues.
			arrbTarget.add(objKey); // Immer den Schlüssel zur Liste hinzufügen...!

			if (objContent instanceof HashBuffer)
			{
				// Contents is a deeper level? Then check it, and look for more detail...
				ArrayBuffer arrbTemp = processLevelRecursive(arrbTarget, (HashBuffer) objContent);
				// An empty sub-level contributes no rows, so keys leading only to empty levels
				// never show up in the output.
				arrbBranch.addAll(arrbTemp);
			}
			else
			{
				// This is a leaf: Received value finally! Add it, and store array to target!
				arrbTarget.add(objContent); // Eigentlichen Value zur Liste hinzufügen...!
				// A copy is stored because arrbTarget keeps changing; e.g. path a,b with value 1
				// stores [a,b,1] before 1 and b are popped again.
				arrbBranch.add(arrbTarget.duplicate()); // Liste wieder speichern
				arrbTarget.remove(arrbTarget.size() - 1); // letzten Eintrag auch wieder löschen
			} // else

			// Removing the key here restores the path for the next sibling key.
			arrbTarget.remove(arrbTarget.size() - 1); // den Schlüssel zur Liste wieder löschen...!
		} // while
		
		return arrbBranch;
	} // processLevelRecursive
	
	/**
	 * Liefert eine Liste von CSV-Strings, welche je einen kompletten Zweig
	 * enthalten, also alle Schlüssel bis hin zum Wert.
	 * @return
	 *  <code>ArrayBuffer</code> voller String.
	 */
	public ArrayBuffer toCsvList()
	{
		ArrayBuffer arrbLines = toArrayBuffer();
		// Each branch list is replaced in place by its CSV string, so the result holds Strings
		// instead of ArrayBuffers.
		for (int i = 0; i < arrbLines.size(); i++)
			arrbLines.set(i, ((ArrayBuffer) arrbLines.get(i)).toCSV());
		
		return arrbLines;
	} // toCsvList
	
	/**
	 * Bildet eine <code>HashBuffer</code>-Kette ab, bis die durch <code>arrQS</code> angegebenen Pfad 
	 * erreicht wurde. Fehlende Levels wden dabei erzeugt.
	 * @param arrQS
	 */
	private void prepareLevel(Object[] arrQS)
	{
		// For {"a","b","c"} this is 2: levels for "a" and "b" are ensured, "c" is left to the
		// caller as the leaf key.
		int iTopLevelPlusOne = arrQS.length - 1; // mögliche Level-Anzahl, zzgl. des impliziten Levels "0"
		if (iTopLevelPlusOne < 0) return; // ungültig, da gar kein Level angegeben

		HashBuffer hbThis = objThisRootLevel; // jeweiliger hb-Level, auf welchem wir gerade stecken
		// Level durchlaufen, bis zum vorletzten.
		int iLevel = 0; // Level, auf den der nächste Schlüssel wirkt
		while (iLevel < iTopLevelPlusOne)
		{
			Object o = hbThis.get(arrQS[iLevel]); // nächstes, ggf. tieferes Level aufs Korn nehmen
			// Only absent keys get a new level; an existing leaf value is not replaced and the
			// cast below throws ClassCastException.
			if (o == HashBuffer.NOT_FOUND)
			{
				// Eben nicht vorhanden? Dann erwetern wir den Tree noch um das passende Sub-Level!
				HashBuffer hbNew = new HashBuffer();  
				// The new level is linked into its parent before descending, so the chain stays
				// reachable from objThisRootLevel.
				hbThis.put(arrQS[iLevel], hbNew);
				hbThis = hbNew; // ...und mit dem neuen Level im HashBuffer weitermachen
			} // if: war nicht vorhanden
			else
			{
				// War schon mal vorhanden? Dann folgen wir dem Sub-Buffer
				hbThis = (HashBuffer) o;
			} // else
			
			iLevel++;
		} // while iLevel < iTopLevelPlusOne
	} // prepareLevel
	

	// Die Speicher-Klasse, welche den konkreten Inhalt des Hierarchie-Baums festhält:
	private HashBuffer objThisRootLevel = new HashBuffer();
	
} // class HashTree
