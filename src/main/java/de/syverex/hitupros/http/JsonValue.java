package de.syverex.hitupros.http;

/**
 * Einfacher JSON-Wert: Zeichenkette, Zahl, true, false oder null.
 */
public final class JsonValue extends JsonData {

	/**
	 * The JSON null is recognised by identity with this instance, in unwrap, toJson and isNull.
	 */
	public static final JsonValue NULL = new JsonValue(new JsonParser.Null());
	public static final JsonValue TRUE = new JsonValue(Boolean.TRUE);
	public static final JsonValue FALSE = new JsonValue(Boolean.FALSE);

	/** String, Number, Boolean oder JsonParser.Null */
	private Object objThisValue;

	private JsonValue(Object objValue) {
		objThisValue = objValue;
	}

	public static JsonValue String(String strValue) {
		return new JsonValue(strValue);
	}

	public static JsonValue Number(Number objValue) {
		return new JsonValue(objValue);
	}

	/**
	 * Liefert zu einem gespeicherten Wert den Java-Wert (String, Integer, Long, Double, Boolean);
	 * NULL, Objekte und Arrays bleiben, wie sie sind.
	 */
	static Object unwrap(Object objData) {
		// NULL stays wrapped so that callers can tell a JSON null from an absent key, which get
		// returns as Java null.
		return (objData instanceof JsonValue && objData != NULL) ? ((JsonValue)objData).objThisValue : objData;
	}

	/**
	 * Maskiert eine Zeichenkette für JSON (ohne die umgebenden Anführungszeichen).
	 */
	public static String escape(String strValue) {
		StringBuffer sbufLocResult = new StringBuffer();
		for (int i = 0; i < strValue.length(); i++) {
			char chr = strValue.charAt(i);
			switch (chr) {
			case '"':	sbufLocResult.append("\\\""); break;
			case '\\':	sbufLocResult.append("\\\\"); break;
			case '\b':	sbufLocResult.append("\\b"); break;
			case '\f':	sbufLocResult.append("\\f"); break;
			case '\n':	sbufLocResult.append("\\n"); break;
			case '\r':	sbufLocResult.append("\\r"); break;
			case '\t':	sbufLocResult.append("\\t"); break;
			default:
				if (chr < ' ') {
					sbufLocResult.append(String.format("\\u%04x", (int)chr));
				} else {
					sbufLocResult.append(chr);
				}
			}
		}
		return sbufLocResult.toString();
	}

	public String toJson(boolean blnPrettyPrint) {
		if (this == NULL) {
			return "null";
		}
		if (objThisValue instanceof String) {
			return '"' + escape((String)objThisValue) + '"';
		}
		// Numbers and booleans use Java's toString, e.g. Long 5 gives "5" and Double 5 gives
		// "5.0".
		return objThisValue.toString();
	}

	/** Der Wert selbst, eine Zeichenkette also ohne Anführungszeichen */
	public String toString() {
		return objThisValue.toString();
	}
}
