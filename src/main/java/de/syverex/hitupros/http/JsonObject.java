/*
 * Holds an ordered set of named JSON values and renders them as JSON object text, compact or
 * pretty-printed. The add overloads wrap plain Java values into JSON values before storing them.
 * toJson then serialises each value through its own toJson. The typed getters read values back
 * through get, which unwraps them before casting.
 */
package de.syverex.hitupros.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonObject extends JsonContainer {
	
	/**
	 * Keys map to JsonData. The LinkedHashMap keeps first-insertion order, so adding an existing
	 * key again replaces its value but keeps its position.
	 */
	private Map objThisPairs = new LinkedHashMap();

	/* (non-Javadoc)
	 * @see de.syverex.hitupros.http.JsonContainer#toJson(boolean)
	 */
	public String toJson(boolean blnPrettyPrint) {
		StringBuffer sbufLocJson = new StringBuffer();

		// The entries are copied into a list so the index can tell the first pair (no leading
		// comma) from the rest.
		List lstLocPairs = new ArrayList(objThisPairs.entrySet());
		for (int i = 0; i < lstLocPairs.size(); i++) {
			Map.Entry objLocPair = (Map.Entry)lstLocPairs.get(i);
			if (i > 0) {
				sbufLocJson.append(",");
				if (blnPrettyPrint)
					sbufLocJson.append("\n");
			};
			String strLocKey = '"' + JsonValue.escape((String)objLocPair.getKey()) + '"';
			String strLocValue = ((JsonData)objLocPair.getValue()).toJson(blnPrettyPrint);
			sbufLocJson.append(strLocKey).append(":").
					append(blnPrettyPrint ? "\t" : "").append(strLocValue);
		};
		String strLocJson = sbufLocJson.toString();
		// An empty object skips the indenting and gives "{}" in both modes.
		if (blnPrettyPrint && lstLocPairs.size() > 0)
			strLocJson = "\n" + HttpHelpers.indent(strLocJson, "\t", true) + "\n";
		return "{" + strLocJson + "}";
	}

	/* (non-Javadoc)
	 * @see de.syverex.hitupros.http.JsonContainer#toString()
	 */
	public String toString() {
		return "Object " + toJson(true);
	}

	public JsonObject add(String key, JsonValue value) {
		if (key == null) {
			throw new IllegalArgumentException("Null key?!");
		};
		// A null value is stored as JsonValue.NULL, so toJson never meets a null map value.
		objThisPairs.put(key, value == null ? JsonValue.NULL : value);
		return this;
	}

	public JsonObject add(String key, JsonData data) {
		if (key == null)
			throw new IllegalArgumentException("Null key?!");
		objThisPairs.put(key, data == null ? JsonValue.NULL : data);
		return this;
	}
	
	public JsonObject add(String key, String value) {
		return add(key, value == null ? JsonValue.NULL : JsonValue.String(value));
	}

	public JsonObject add(String key, int value) {
		return add(key, JsonValue.Number(Integer.valueOf(value)));
	}
	
	public JsonObject add(String key, long value) {
		return add(key, JsonValue.Number(Long.valueOf(value)));
	}

	public JsonObject add(String key, Integer value) {
		return add(key, value == null ? JsonValue.NULL : JsonValue.Number(value));
	}

	public JsonObject add(String key, boolean value) {
		return add(key, value ? JsonValue.TRUE : JsonValue.FALSE);
	}

	public JsonObject add(String key, double value) {
		return add(key, JsonValue.Number(Double.valueOf(value)));
	}

	/**
	 * Returns null both for a null key and for a missing key.
	 */
	protected Object get(String key) {
		if (key == null) {
			return null;
		};
		if (objThisPairs.containsKey(key)) {
			return JsonValue.unwrap(objThisPairs.get(key));
		} else {
			return null;
		}
	}

	public JsonObject getObject(String key) {
		return (JsonObject)get(key);
	}

	public JsonArray getArray(String key) {
		return (JsonArray)get(key);
	}

	public String getString(String key) {
		return (String)get(key);
	}

	/**
	 * A missing key makes get return null, so this call, like getInt and getLong, throws
	 * NullPointerException.
	 */
	public boolean getBool(String key) {
		return ((Boolean)get(key)).booleanValue();
	}

	public boolean isNull(String key) {
		return JsonValue.NULL == get(key);
	}

	public int getInt(String key) {
		return ((Integer)get(key)).intValue();
	}
	
	public long getLong(String key) {
		return ((Long)get(key)).longValue();
	}

}
