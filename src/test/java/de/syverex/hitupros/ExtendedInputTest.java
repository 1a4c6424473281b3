package de.syverex.hitupros;

import junit.framework.TestCase;

/** Abfrageaufbau aus erweiterter Eingabe: Operatoren, Bereiche, Listen (ExtendedInput, RangePart, InputCooking). */
public class ExtendedInputTest extends TestCase {

	/** normierte Kurzform | SQL mit Platzhaltern | Parameterwerte */
	private static String abfrage(int intFormat, String strCodeset, String strEingabe) {
		try {
			ExtendedInput objInput = new ExtendedInput("F", null, intFormat, 0, strCodeset);
			return objInput.strGetNormiert(strEingabe, true, false, false) + " | "
					+ objInput.strGetSqlPartWithMarker("S.", true) + " | " + objInput.objGetVectParmVal();
		} catch (HitException e) {
			return e.toString();
		}
	}

	public void testOperatorSpellingsAndBounds() {
		String strHalboffen = ">= 1 - < 9 | (F >= ? and F < ?) | [1, 9]";
		for (String strEingabe : new String[] { ">= 1 - < 9", "[1 - 9[", "ab 1 bis kleiner 9", "GE 1 LT 9",
				"ab einschließlich 1 bis ausschließlich 9", "1 kleiner 9", "<  9 >= 1" })
			assertEquals(strEingabe, strHalboffen, abfrage(2, "RASSE", strEingabe));
		// beide Grenzen eingeschlossen: between
		for (String strEingabe : new String[] { "1 - 9", "1 bis 9", "[1 - 9]", "größer gleich 1 - <= 9" })
			assertEquals(strEingabe, "1 - 9 | (F between ? and ?) | [1, 9]", abfrage(2, "RASSE", strEingabe));
		assertEquals("> 1 - <= 9 | (F > ? and F <= ?) | [1, 9]", abfrage(2, "RASSE", "]1 - 9]"));
		assertEquals("= 1 | (F = ?) | [1]", abfrage(2, "RASSE", "gleich 1"));
		assertEquals("<= 9 | (F <= ?) | [9]", abfrage(2, "RASSE", " - 9"));
		assertEquals("< 9 | (F < ?) | [9]", abfrage(2, "RASSE", "9["));
		assertEquals("<> 5 | (F <> ?) | [5]", abfrage(2, "RASSE", "NE 5"));
	}

	public void testErrors() {
		assertEquals("Fehler bei F, Angabe unbekannt, Wert oder Vergleichsoperator=zu", abfrage(2, "RASSE", "1 bis zu 9"));
		assertEquals("Fehler bei F, Angabe für Untergrenze mehrfach, Vergleichswert=1", abfrage(2, "RASSE", ">  9 > 1"));
		assertEquals("Fehler bei F, Angabe für Obergrenze mehrfach, Vergleichswert=1", abfrage(2, "RASSE", "<  9 <= 1"));
		assertEquals("Fehler bei F, Fehler bei Angabe für Untergrenze (Wert=9) / Obergrenze (Wert=1)", abfrage(2, null, "9 - 1"));
		assertEquals("Fehler bei F, Angabe unbekannt, Wert oder Vergleichsoperator==SBT", abfrage(2, null, "=SBT"));
		assertEquals("Fehler bei F, Syntaxfehler bei Wert=31.13.9", abfrage(5, null, "31.13.9"));
	}

	public void testListsTextAndBnr() throws HitException {
		assertEquals("1 , 2 , 3 | ((F = ?) or (F = ?) or (F = ?)) | [1, 2, 3]", abfrage(2, null, "1, 2,3"));
		// Text: Hochkommas, verdoppelte Hochkommas, ein Wort wie "gleich" ohne Hochkomma ist Text
		assertEquals("\" A'BC \" | (F = ?) | [ A'BC ]", abfrage(0, null, " \" A'BC \" "));
		assertEquals("gleich   AB | (F = ?) | [gleich   AB]", abfrage(0, null, "gleich   AB"));
		assertEquals("'A' , '' | ((F = ?) or (F = ?)) | [A, ]", abfrage(0, null, "'A',''"));
		// Dezimalzahl mit Nachkommastellen ohne Codeset: Komma gehört zur Zahl
		ExtendedInput objDez = new ExtendedInput("F", null, 1, 2, null);
		assertEquals("1,5 , 2,5", objDez.strGetNormiert("1,5, 2,5", true, false, false));
		assertEquals("\u0000 | (F is NULL) | []", abfrage(0, null, "LEER"));
		// unvollständige BNR als Bereich, Sternform, Umfang
		ExtendedInput objBnr = new ExtendedInput("BNR15", null, 1, 0, "<BNR>");
		assertEquals("09 177 *", objBnr.strGetNormiert("27609177*", true, false, false));
		assertEquals("09 177 000 0000 - 09 177 999 9999", objBnr.strGetNormiert("09 177", false, false, false));
		assertEquals("[276091770000000, 276091779999999]", objBnr.objGetVectParmVal().toString());
		assertEquals(10000000L, objBnr.lngGetUmfang());
		assertEquals("(BNR15 in (select NUM15 from S.COLL_DATA where BNR15=null and MBN=0 and COLL_LFNR=?))",
				objSql("#3"));
	}

	private static String objSql(String strEingabe) throws HitException {
		ExtendedInput objInput = new ExtendedInput("BNR15", null, 1, 0, "<BNR>");
		objInput.voidParse(strEingabe, true);
		return objInput.strGetSqlPartWithMarker("S.", true);
	}

	/** Datum, Zeit und Zeitstempel lesen und schreiben (HitSimpleDTS über RangePart) */
	public void testDateTimeParsing() {
		assertEquals("2009-01-31", String.valueOf(RangePart.sobjToDate("31.1.9")));
		assertNull(RangePart.sobjToDate("31.13.9"));
		assertEquals("23:59:01", String.valueOf(RangePart.sobjToTime("23.59.1")));
		assertNull(RangePart.sobjToTime("24.00"));
		assertEquals("31.01.2009/23.59.01.500000", HitSimpleDTS.sstrToString(java.sql.Timestamp.valueOf("2009-01-31 23:59:01.5")));
		assertEquals("31.01.2009 - 28.02.2009 | (F between ? and ?) | [31.01.2009, 28.2.9]", abfrage(5, null, "31.01.2009 - 28.2.9"));
		// Zeitstempel ohne Sekunden: ">" hinter der letzten Mikrosekunde, "=" als Bereich der Stunde
		assertEquals("> 31.01.2009/23.* | (F > ?) | [31.01.2009/23.59.59.999999]", abfrage(6, null, ">31.01.2009/23"));
		assertEquals("31.01.2009/23.* | (F between ? and ?) | [31.01.2009/23.00.00.0, 31.01.2009/23.59.59.999999]",
				abfrage(6, null, "31.1.9/23"));
		assertEquals("\u0000 | (F is NULL) | []", abfrage(6, null, ""));
		assertEquals("'2009-01-31-23.59.59.999999'",
				InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.01.2009/23.59.59.999999", "F", null));
	}

	/** Monate und Jahre zu einem Zeitstempel: der Monat gilt im Zieljahr, der 29.02.2024 bleibt,
	 * ein im Zielmonat fehlender Tag wird dessen letzter */
	public void testTimestampAddMonthsAndYears() {
		assertEquals("2024-02-29 10:00:00.0", String.valueOf(
				HitSimpleDTS.sobjSqlTimestampAddMonthsAndYears(java.sql.Timestamp.valueOf("2023-01-29 10:00:00"), 1, 1)));
		assertEquals("2024-02-29 10:00:00.0", String.valueOf(
				HitSimpleDTS.sobjSqlTimestampAddMonthsAndYears(java.sql.Timestamp.valueOf("2024-01-31 10:00:00"), 1, 0)));
	}
}
