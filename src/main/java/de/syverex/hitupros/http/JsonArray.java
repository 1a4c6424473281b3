package de.syverex.hitupros.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON array
 */
public final class JsonArray
// =================================================================
extends                     JsonContainer
{
	
	/** The values */
	private List  objThisValues = new ArrayList();
	
	
	/**
	 * Adds a value to the array.
	 * @param value a JSON value, a string or a string array
	 * @return the same JsonArray for further inline processing
	 */
	@SuppressWarnings("unchecked")
	public JsonArray add(final Object value)
	// -------------------------------------------------------------
	{
		// Strings are wrapped as JSON values; a string array adds each item on its own, not as a
		// nested array.
		if (value == null) throw new IllegalArgumentException("Null parameter?!");
		
		else if (value instanceof JsonData) objThisValues.add(value);
		else if (value instanceof String  ) objThisValues.add(JsonValue.String((String)value));
		else if (value instanceof String[]) for (String szStr : (String[])value)
		// ---------------------------------------------------------
		{
			// just add all found strings as a simple string array
			objThisValues.add(JsonValue.String(szStr));
		}
		else throw new RuntimeException("JsonArray wants to add " + value);
		return this;
	}
	
	
	
	/**
	 * Inner data fetching method.
	 * @return the stored value
	 */
	protected Object get(final int i)
	// -------------------------------------------------------------
	{
		return JsonValue.unwrap(objThisValues.get(i));
	}
	
	
	
	/**
	 * Return the object's value of this array at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public JsonObject getObject (final int i)
	// -------------------------------------------------------------
	{
		return (JsonObject)get(i);
	}
	
	
	
	/**
	 * Return the array's value of this array at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public JsonArray  getArray (final int i)
	// -------------------------------------------------------------
	{
		return (JsonArray)get(i);
	}
	
	
	
	/**
	 * Return the string's value of this array at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public String    getString (final int i)
	// -------------------------------------------------------------
	{
		return (String)get(i);
	}
	
	
	
	/**
	 * Return the boolean at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public boolean getBool (final int i)
	// -------------------------------------------------------------
	{
		return (Boolean)get(i);
	}
	
	
	
	/**
	 * Return whether the value at a given index is the JSON null
	 * @return true for the JSON null
	 */
	public boolean isNull (final int i)
	// -------------------------------------------------------------
	{
		// This compares by identity, so only the shared NULL instance counts.
		return JsonValue.NULL == get(i);
	}
	
	
	
	/**
	 * Return the integer at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public int       getInt (final int i)
	// -------------------------------------------------------------
	{
		return (Integer)get(i);
	}
	
	
	
	/**
	 * Return the long at a given index
	 * @throws ClassCastException if the value can't be provided
	 * @return the stored value
	 */
	public long     getLong (final int i)
	// -------------------------------------------------------------
	{
		return (Long)get(i);
	}
	
	
	
	/**
	 * Output JSON
	 * @see de.syverex.hitupros.http.JsonContainer#toJson(boolean)
	 */
	@Override
	public String toJson(boolean abPrettyPrint)
	// -------------------------------------------------------------
	{
		StringBuffer objJson = new StringBuffer();
		
		for (int i = 0; i < objThisValues.size(); i++)
		// -----------------------------------------------------
		{
			if (i > 0)
			// ---
			{
				objJson.append(",");
				if (abPrettyPrint) objJson.append("\n");
			}
			// Every stored item is a JsonData, since add wraps or rejects anything else; the cast
			// relies on that.
			JsonData objValue = (JsonData)objThisValues.get(i);
			objJson.append(objValue.toJson(abPrettyPrint));
		}
		
		String jsonAll = objJson.toString();
		// In pretty print, items go on their own lines and are indented by one tab. An empty array
		// stays "[]".
		if (abPrettyPrint && objThisValues.size() > 0) jsonAll = "\n" + HttpHelpers.indent(jsonAll, "\t", true) + "\n";
		return "[" + jsonAll + "]";
	}
	
	
	
	/**
	 * Returns a somehow comparable string of this JSON.
	 */
	@Override
	public String toString()
	// -------------------------------------------------------------
	{
		// a debug output implementation
		return "Array " + toJson(true);
	}
	
	
	
	/**
	 * Pulls all the string items of this array together
	 * @param aszDelim the delimiter placed between the items
	 * @return the joined strings (of all items, also null values) separated by the delimiter
	 */
	public String join(final String aszDelim)
	// -------------------------------------------------------------
	{
		if (aszDelim == null) throw new IllegalArgumentException("Null delimiter?!");
		
		StringBuffer objStr = new StringBuffer();
		int oiItemCount = 0;
		Iterator objIter = objThisValues.iterator();
		while (objIter.hasNext())
		// -----------------------------------------------------
		{
			if (oiItemCount++ > 0) objStr.append(aszDelim);
			// The item's toString is appended, which for wrapped values is not necessarily the raw
			// string.
			objStr.append(objIter.next());
		}
		
		return objStr.toString();
	}
	
	
}
