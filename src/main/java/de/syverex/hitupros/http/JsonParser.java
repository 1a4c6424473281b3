package de.syverex.hitupros.http;

/**
 * Einfacher JSON-Parser.<br>
 * <p>
 * Das Ergebnis-Objekt ist eine Instanz von
 * <code>{@link #getData()}.</code>,
 * in Abhängigkeit des Eingabe-Strings als <code>{@JsonObject()}</code>
 * oder <code>{@JsonArray()}</code>.
 * <p>
 * Die Grammatik lautet wie folgt:
 * <pre>
	START = OBJECT | ARRAY .

	OBJECT = '{' (PAIR (',' PAIR)* )? '}' .
	PAIR = STRING ':' VALUE .

	ARRAY = '[' (VALUE (',' VALUE)*)? ']' .

	STRING = DQ (CHAR | ESCAPE)* DQ
		   | QM (CHAR | ESCAPE)* QM .
	ESCAPE = BS ( BS | SQ | DQ | '/' | 'b' | 'f' | 'n' | 'r' | 't' 
					| ('u' HEXDIG HEXDIG HEXDIG HEXDIG) ) .

	VALUE = OBJECT | ARRAY | STRING | LITERAL .

	LITERAL = ('-'? DIGIT+ ('.' DIGIT+)? ('e' ('+'|'-')? DIGIT+)?)
			| 'true' | 'false' | 'null' .
 * </pre>
 */

public class JsonParser {

	/**
	 * Sentinel returned by nextRaw past the end of input; a literal U+FFFF in the data is read as
	 * end of input too.
	 */
	private static final char EOF = (char)65535;
	private JsonContainer objThisRoot;
	private String strThisData;
	private int intThisReadCursor;
	private int intThisDataLine;
	private int intThisDataCol;

	public JsonParser(String data) {
		this.strThisData = data;
		parseJSON();
	}

	public JsonObject getObject() {
		return (JsonObject)objThisRoot;
	}

	public JsonArray getArray() {
		return (JsonArray)objThisRoot;
	}

	protected JsonData getData() {
		return objThisRoot;
	}

	public boolean isObject() {
		return objThisRoot instanceof JsonObject;
	}
	
	public boolean isArray() {
		return objThisRoot instanceof JsonArray;
	}

	/**
	 * The cursor starts at -1 because nextRaw increments before reading, so the first call reads
	 * index 0.
	 */
	private void parseJSON() {
		intThisReadCursor = -1;
		intThisDataLine = 1;
		intThisDataCol = 0;
		
		// Only the first non-blank character is checked; anything after the closing bracket of the
		// root is never read.
		char chrLocFirst = next();
		switch (chrLocFirst) {
		case '{':
			// The rule methods read their own opening bracket again, so the cursor steps back one
			// character first.
			pushback();
			objThisRoot = ruleObject();
			break;
		case '[':
			pushback();
			objThisRoot = ruleArray();
			break;
		default:
			throw parseError("muss mit '{' or '[' starten (ist '" + chrLocFirst + "')!");
		}
	}

	private JsonObject ruleObject() {
		char chrLocToken = next();
		switch (chrLocToken) {
		case '{':

			JsonObject objLocJson = new JsonObject();
			loop: while (true) {
				chrLocToken = next();
				switch (chrLocToken) {
				// Accepts "{}" and also a trailing comma such as {"a":1,} because '}' is checked
				// before each pair.
				case '}':
					break loop;
				case EOF:
					throw parseError("endet nicht mit '}' (ist EOF)!");
				default:
					pushback();
					rulePair(objLocJson);
					chrLocToken = next();
					switch (chrLocToken) {
					case ',':
						break;
					case '}':
						break loop;
					default:
						throw parseError("Erwarte ',' oder '}' (ist '" + chrLocToken + "')!");
					}
				}
			}
			return objLocJson;
		default:
			throw parseError("Objekt beginnt nicht mit '{' (ist '" + chrLocToken + "')!");
		}
	}

	private JsonArray ruleArray() {
		char chrLocToken = next();
		switch (chrLocToken) {
		case '[':

			JsonArray objLocJson = new JsonArray();
			loop: while (true) {
				chrLocToken = next();
				switch (chrLocToken) {
				// Like objects, arrays accept a trailing comma, for example [1,2,].
				case ']':
					break loop;
				case EOF:
					throw parseError("endet nicht mit ']' (ist EOF)!");
				default:
					pushback();
					objLocJson.add(ruleValue());
					chrLocToken = next();
					switch (chrLocToken) {
					case ',':
						break;
					case ']':
						break loop;
					default:
						throw parseError("Erwarte ',' oder ']' (ist '" + chrLocToken + "')!");
					}
				}
			}
			return objLocJson;
		default:
			throw parseError("Array beginnt nicht mit '[' (ist '" + chrLocToken + "')!");
		}
	}

	private void rulePair(JsonObject jo) {
		JsonData jvLocKey = ruleString(true);
		char chrLocKV = next();
		if (chrLocKV != ':') {
			throw parseError("':' erwartet (ist '" + chrLocKV + "')!?");
		};
		JsonData jvLocValue =  ruleValue();
		jo.add(jvLocKey.toString(), jvLocValue);
	}
	
	/**
	 * Single quotes are accepted as well as double quotes; a string must close with the same quote
	 * that opened it.
	 */
	private JsonData ruleString(boolean blnKey) {
		char chrLocOpener = next();
		switch (chrLocOpener) {
		case '\'':
		case '"':
			StringBuffer sbufLocResult = new StringBuffer();
			char chrNext;
			loop: while (true) {
				// nextRaw keeps whitespace inside strings; a raw line break ends the string with
				// an error.
				chrNext = nextRaw();
				switch (chrNext) {
				case EOF:
				case '\n':
				case '\r':
					throw parseError("String nicht abgeschlossen?!");
				case '\\':
					chrNext = nextRaw();
					// An unknown escape such as \x appends nothing and the following character is
					// read normally.
					switch (chrNext) {
					case '"':
						sbufLocResult.append(chrNext);
						break;
					case '\'':
						sbufLocResult.append(chrNext);
						break;
					case 'b':
						sbufLocResult.append('\b');
						break;
					case 'f':
						sbufLocResult.append('\f');
						break;
					case 'n':
						sbufLocResult.append('\n');
						break;
					case 'r':
						sbufLocResult.append('\r');
						break;
					case 't':
						sbufLocResult.append('\t');
						break;
					case '\\':
						sbufLocResult.append(chrNext);
						break;
					case '/':
						sbufLocResult.append(chrNext);
						break;
					case 'u':
						// Reads exactly four characters; non-hex input makes parseInt throw
						// NumberFormatException, which is not turned into a ParseException.
						sbufLocResult.append((char)Integer.parseInt(nextRaw(4), 16));
						break;
					}; // switch(chrNext)
					continue loop;
				default:
					if (chrNext == chrLocOpener) {
						break loop;
					}; // if (chrNext == chrLocOpener)
					sbufLocResult.append(chrNext);
				}; // switch(chrNext)
			}; // loop while (true)
			return JsonValue.String(sbufLocResult.toString());
		default:
			throw parseError((blnKey ? "Schlüssel" : "Zeichenkette") + " beginnt ohne Anführungszeichen (ist '" + chrLocOpener + "')?!");
		} // switch(chrLocOpener)
	}

	private JsonData ruleValue() {
		char chrLocLookAhead = next();
		switch (chrLocLookAhead) {
		case '{':
			pushback();
			return ruleObject();
		case '[':
			pushback();
			return ruleArray();
		case '"':
		case '\'':
			pushback();
			return ruleString(false);
		default:
			StringBuffer sbufLocResult = new StringBuffer();
			// A bare literal runs until a control character, a structural character or end of
			// input, so "1 2" becomes "1 2" and fails as a number.
			while (chrLocLookAhead >= ' ' && chrLocLookAhead != EOF
					&& ":,;/\\\"[]{}".indexOf(chrLocLookAhead) < 0) {
				sbufLocResult.append(chrLocLookAhead);
				chrLocLookAhead = nextRaw();
			}
			// Steps back so the delimiter that ended the literal is read again by the caller.
			pushback();
			String strLocResult = sbufLocResult.toString().trim();
			if ("".equals(strLocResult)) {
				throw parseError("Leerer Wert nicht zulässig!");
			};
			// Literals are matched ignoring case, so TRUE and Null are accepted.
			if ("true".equals(strLocResult.toLowerCase())) {
				return JsonValue.TRUE;
			}; // if ("true".equals(strLocResult.toLowerCase()))
			if ("false".equals(strLocResult.toLowerCase())) {
				return JsonValue.FALSE;
			}; // if ("false".equals(strLocResult.toLowerCase()))
			if ("null".equals(strLocResult.toLowerCase())) {
				return JsonValue.NULL;
			}; // if ("null".equals(strLocResult.toLowerCase()))
			chrLocLookAhead = strLocResult.charAt(0);
			if (chrLocLookAhead != '-'
					&& (chrLocLookAhead < '0' || chrLocLookAhead > '9')) {
				throw parseError("Wert \"" + strLocResult + "\" ist ungültig!?");
			};
			strLocResult = strLocResult.toLowerCase();
			try {
				// A '.' or 'e' after the first character makes the value a Double; "-1.2E-9" is
				// lowered first, so 'E' works too.
				if (strLocResult.indexOf('.') > 0 || strLocResult.indexOf('e') > 0) {
					Double dblLocResult = Double.valueOf(strLocResult);
					// Infinite results such as 1e999 fall through to the invalid-value error.
					if (!dblLocResult.isInfinite() && !dblLocResult.isNaN())
						return JsonValue.Number(dblLocResult);
				} else {
					Long lngLocResult = Long.valueOf(strLocResult);
					// Values that fit in an int are returned as Integer, others as Long; e.g. 42
					// gives Integer and 3000000000 gives Long.
					if (lngLocResult.longValue() == lngLocResult.intValue()) {
						return JsonValue.Number(Integer.valueOf(lngLocResult.intValue()));
					}
					return JsonValue.Number(lngLocResult);
				}
			} catch (Exception e) {
				// einfach die reguläre Fehlermeldung verwenden
			};
			throw parseError("Wert \"" + strLocResult + "\" ist ungültig!?");
		}
	}

	/**
	 * Liest den nächsten Character aus dem Eingabe
	 * @return Eingabe-Character, der nächste
	 */
	private char nextRaw() {
		intThisReadCursor++;
		if (intThisReadCursor >= strThisData.length()) {
			return EOF;
		};
		char chrLocReadChar = strThisData.charAt(intThisReadCursor);
		intThisDataCol++;
		// A CR, or a CR followed by LF, is returned as one '\n', so line numbers count each line
		// ending once.
		if ('\r' == chrLocReadChar) {
			try {
				// Reading past the end here throws, which only means there is no LF to skip.
				if (strThisData.charAt(intThisReadCursor+1) == '\n') {
					intThisReadCursor++;
				}
			} catch (IndexOutOfBoundsException ibe) {
				// Hier wurde EOF erreicht - in diesem Fall kein Problem
			}
			chrLocReadChar = '\n';
		}; // if ('\r' == chrLocReadChar)
		if ('\n' == chrLocReadChar) {
			intThisDataLine++;
			intThisDataCol = 0;
		};
		return chrLocReadChar;
	}

	/**
	 * Liest die nächsten n Zeichen ohne Überspringen von Whitespaces
	 * @param n Anzahl der Zeichen
	 * @return die gelesenen Zeichen
	 */
	private String nextRaw(int n) {
		char[] chars = new char[n];
		for (int i = 0; i < chars.length; i++) {
			char c = nextRaw();
			if (c == EOF) {
				throw parseError("EOF vorzeitig erreicht?!");
			}
			chars[i] = c;
		}
		return new String(chars);
	}

	/**
	 * Liest den nächsten Character aus dem Eingabe und übergeht dabei Whitespaces,
	 * also alle Zeichen kleiner oder gleich dem Space (Leerzeichen)
	 * @return Eingabe-Character, der nächste
	 */
	private char next() {
		char chrLocNext;
		do {
			chrLocNext = nextRaw();
			// Always false since char is unsigned; the loop still stops at EOF because U+FFFF is
			// above the space character.
			if (chrLocNext < 0) {
				return chrLocNext;
			}
		} while (chrLocNext <= ' ');
		return chrLocNext;
	}

	/**
	 * Lesezeiger um ein Zeichen zurück setzen
	 * @throws IllegalStateException  wenn der Lesezeiger am Anfang steht,
	 * 			also nicht zurück gesetzt werden kann
	 */
	private void pushback() {
		if (intThisReadCursor < 0) {
			throw new IllegalStateException("Cannot pushback before first char!");
		};
		// Only one step back is valid after a plain character; after a CRLF pair, stepping back
		// lands on the CR, and the line counter is not undone.
		intThisReadCursor--;
		intThisDataCol--;
	}

	/**
	 * Throws instead of returning; callers write "throw parseError(...)" only so the compiler sees
	 * the branch ends.
	 */
	private ParseException parseError(String message) {
		throw new ParseException(message + " (Zeile " + intThisDataLine + ", Spalte "
				+ intThisDataCol + ")");
	}

	/**
	 * Laufzeitexception, die sich bei Parsen ergeben kann.
	 * Spezifiziert nur den Exception-Hinweis für eine Ausgabe als "<code>Ungültiges JSON:</code>".
	 */
	public class ParseException extends RuntimeException {

		private static final long serialVersionUID = 4345402370790417749L;

		public ParseException(String message) {
			super(message);
		}

		public String getMessage() {
			return "Ungültiges JSON: " + super.getMessage();
		}
	}

	/**
	 * Hilfsklasse, als JSON das leere Objekt (ohne Daten - "NULL") darstellt.
	 * Implementiert nur die ToString-Methode, die einfach '&lt;null>' ausgibt.
	 */
	static final class Null {
		protected Null() {}
		public String toString() { return "<null>"; }
	}

	public String toString() {
		if (objThisRoot == null)
			return null;
		return objThisRoot.toString();
	}

	// ************* Test code ****************

	public static void main(String[] args) {
		String[] strings = {
				"{\"Message\":\"Fehler beim Login:=1:3/225:LOGON/BNR15;PIN:Falsche PIN für Betriebsnummer. - Letzte PIN-Änderung 25.02.2014/11.29h durch Betrieb selbst\"}",
				"\t{\"Message\":\"Fehler\"}",
				"[\"Liste\",1,2,3,4,5,\"\\u20AC = Euro symbol\"]",
				"{\n" + 
				"  \"Herausgeber\": \"Xema\",\n" + 
				"  \"Nummer\": \"1234-5678-9012-3456\",\n" + 
				"  \"Deckung\": 2e+6,\n" + 
				"  \"Währung\": \"EURO\",\n" + 
				"  \"Inhaber\": {\n" + 
				"  \"Name\": \"Mustermann\",\n" + 
				"  \"Vorname\": \"Max\",\n" + 
				"  \"männlich\": true,\n" + 
				"  \"Hobbys\": [ \"Reiten\", \"Golfen\", \"Lesen\" ],\n" + 
				"  \"Alter\": 42,\n" + 
				"  \"Kinder\": [],\n" + 
				"  \"Partner\": null\n" + 
				"  }\n" + 
				"}",
				"{'Facts':[\"Lesen\",1,1,2,2,3,3,4,4,5,5,6],\n  \"Alter\": 42}",
				"[\"Liste\":1,2,3,4,5]", // Fehlercase
				"{\"Liste\":1,2,3,4,5}", // Fehlercase
				"[]",
				"[-1.2E-9]",
				"[-0.0000000012]",
				"[\"-1.2E-9]",
		};
		for (int i = 0; i < strings.length; i++) {
			System.err.println(strings[i] + "\t->");
			try {
				JsonParser jp = new JsonParser(strings[i]);
				JsonData jd = jp.getData();
				System.err.println(jd.toString());
			} catch (Exception e) {
				System.err.println("Parsing failed with " + e);
			}
			System.err.println("----------");
		}
	}

}
