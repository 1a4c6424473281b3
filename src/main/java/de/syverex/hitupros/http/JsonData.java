package de.syverex.hitupros.http;

/**
 * Basis aller JSON-Daten (Werte, Objekte, Arrays).
 */
public abstract class JsonData {

	/**
	 * Liefert die JSON-Darstellung.
	 * @param blnPrettyPrint mit Zeilenumbrüchen und Einrückung
	 */
	public abstract String toJson(boolean blnPrettyPrint);
}
