/*
 * Tests the JSON parser on one object with string escapes, a number beyond int range, an exponent
 * number, a single-quoted key and an uppercase TRUE, then checks the typed getters, compact and
 * pretty round trips, and that malformed inputs raise ParseException with a fixed German message
 * prefix.
 */
package de.syverex.hitupros.http;

import junit.framework.TestCase;

/** Job JsonParser, and the JSON message HttpRestTransport reads. */
public class JsonParserTest extends TestCase {

	public void testParseReadAndRoundTrip() {
		// 3000000000 exceeds int range, so it is read back with getLong, and 2e+6 checks that
		// exponent notation is parsed.
		String strJson = "{\"Name\": \"Max \\\"M\\\" \\u20AC\\n\\\\\", 'Alter': 42, \"Gross\": 3000000000, \"Deckung\": 2e+6,"
				+ " \"m\u00e4nnlich\": TRUE, \"Partner\": null, \"Hobbys\": [\"Reiten\", \"Golfen\", {}], \"Leer\": []}";
		JsonParser objParser = new JsonParser(strJson);
		assertTrue(objParser.isObject());
		JsonObject objJson = objParser.getObject();
		assertEquals("Max \"M\" \u20ac\n\\", objJson.getString("Name"));
		assertEquals(42, objJson.getInt("Alter"));
		assertEquals(3000000000L, objJson.getLong("Gross"));
		assertTrue(objJson.getBool("m\u00e4nnlich"));
		assertTrue(objJson.isNull("Partner"));
		assertNull(objJson.getString("Fehlt"));
		assertEquals("Golfen", objJson.getArray("Hobbys").getString(1));
		assertEquals("{}", objJson.getArray("Hobbys").getObject(2).toJson(false));

		String strOut = objJson.toJson(false);
		// Reparsing the compact output must give the same text again.
		assertEquals(strOut, new JsonParser(strOut).getObject().toJson(false));
		assertEquals(objJson.toJson(true), new JsonParser(objJson.toJson(true)).getObject().toJson(true));
		// The exponent number comes back serialized as a double, 2000000.0.
		assertTrue(strOut, strOut.contains("\"Deckung\":2000000.0,"));

		assertEquals("Falsche PIN", new JsonParser("{\"Message\":\"Falsche PIN\"}").getObject().getString("Message"));
	}

	public void testMalformedInputIsRejected() {
		// These are a key inside an array, a bare value in an object, a bare word, an unclosed
		// string, 1e999 beyond double range, and a missing colon.
		String[] astrBad = { "[\"Liste\":1]", "{\"Liste\":1,2}", "x", "[\"offen]", "[1e999]", "{\"a\" 1}" };
		for (String strBad : astrBad) {
			try {
				new JsonParser(strBad);
				fail(strBad);
			} catch (JsonParser.ParseException ex) {
				assertTrue(ex.getMessage().startsWith("Ung\u00fcltiges JSON: "));
			}
		}
	}
}
