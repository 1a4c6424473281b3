package de.syverex.hitupros.http;

/**
 * Basis der JSON-Daten mit Inhalt ({@link JsonObject}, {@link JsonArray}).
 */
public abstract class JsonContainer extends JsonData {

	/** Eine lesbare Darstellung (zum Debuggen) */
	public abstract String toString();
}
