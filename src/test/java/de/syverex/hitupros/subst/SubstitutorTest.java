/*
 * Tests the substitutors that map originals to replacement values. Replacements repeat for the
 * same original, survive save and load, continue numbering after a load, and can be reversed. Each
 * test works in a fresh temporary directory made by setUp and removed by tearDown. Further checks
 * cover equality of loaded substitutors by configuration, rejection of a file naming a
 * non-substitutor class or a missing file, and the bounds and uniqueness of random texts and
 * e-mail addresses.
 */
package de.syverex.hitupros.subst;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;

import junit.framework.TestCase;

/** Job subst.Test: substitutors replaced, saved, loaded and reversed (as HitFilter and HitBatchMain use them). */
public class SubstitutorTest extends TestCase {

	private File objDir;

	protected void setUp() throws Exception {
		// createTempFile reserves a unique name, and deleting it then calling mkdir turns that
		// name into a directory.
		objDir = File.createTempFile("subst", "");
		objDir.delete();
		objDir.mkdir();
	}

	protected void tearDown() {
		// Only plain files are removed, which is enough because the tests write files directly
		// into objDir.
		for (File objFile : objDir.listFiles())
			objFile.delete();
		objDir.delete();
	}

	private String file(String strName) {
		return new File(objDir, strName).getPath();
	}

	public void testSaveLoadContinuesAndReverses() {
		Substitutor objBnr = new BnrSubst(new BigDecimal(10001), false);
		assertEquals("10001", objBnr.getReplacement(" 276091610000001 "));
		assertEquals("10002", objBnr.getReplacement("Irgendwas"));
		// "0" is passed through unchanged and uses up no number.
		assertEquals("0", objBnr.getReplacement("0"));
		assertFalse(Substitutor.substitutorExists(file("Bnr")));
		objBnr.save(file("Bnr"));
		assertTrue(Substitutor.substitutorExists(file("Bnr")));

		Substitutor objLoaded = Substitutor.load(file("Bnr"));
		assertTrue(objLoaded instanceof BnrSubst);
		assertEquals("10001", objLoaded.getReplacement("276091610000001"));
		// After loading, a new original gets 10003, so the counter continues past the saved 10002
		// instead of restarting.
		assertEquals("10003", objLoaded.getReplacement("Neu"));
		assertEquals("276091610000001", objLoaded.getReverse("10001"));
		assertEquals("Irgendwas", objLoaded.getReverse("10002"));
		try {
			// 10004 was never handed out, so reversing it must throw SubstitutorException.
			objLoaded.getReverse("10004");
			fail("nicht vergebener Ersatzwert");
		} catch (SubstitutorException ex) {
		}

		Substitutor objUuid = new TextUuidSubst(true);
		String strUuid = objUuid.getReplacement("A_fIlE_pAtH");
		objUuid.save(file("Uuid"));
		objLoaded = Substitutor.load(file("Uuid"));
		// With this configuration the differently cased original finds the same UUID, and the
		// reverse yields the lowercase form.
		assertEquals(strUuid, objLoaded.getReplacement("a_file_path"));
		assertEquals("a_file_path", objLoaded.getReverse(strUuid));
		assertFalse(strUuid.equals(objLoaded.getReplacement("Anderes")));
	}

	public void testLoadedMatchesOnlyTheSameConfiguration() throws Exception {
		Substitutor objLom = new LomSubst(new BigInteger("090000010001"), true);
		objLom.save(file("Lom"));
		Substitutor objLoaded = Substitutor.load(file("Lom"));
		assertTrue(objLoaded.equals(new LomSubst(new BigInteger("090000010001"), true)));
		assertFalse(objLoaded.equals(new LomSubst(new BigInteger("090000010001"), false)));
		// The same start value in a different substitutor class does not count as equal.
		assertFalse(objLoaded.equals(new BnrSubst(new BigDecimal("90000010001"), true)));
		assertFalse(new TextUuidSubst(true).equals(new TextUuidSubst(false)));
		assertTrue(new TextSubst(5, 3, 20, 2).equals(Substitutor.load(save(new TextSubst(5, 3, 20, 2), "Text"))));

		try (FileWriter objOut = new FileWriter(file("Falsch"))) {
			// The file names java.lang.String as its class, which load must reject just like the
			// missing file.
			objOut.write("Class=java.lang.String\n");
		}
		for (String strBad : new String[] { file("Falsch"), file("Fehlt") }) {
			try {
				Substitutor.load(strBad);
				fail(strBad);
			} catch (SubstitutorException ex) {
			}
		}
	}

	private String save(Substitutor objSubst, String strName) {
		objSubst.save(file(strName));
		return file(strName);
	}

	public void testRandomTextsKeepBoundsAndStayUnique() {
		TextSubst objText = new TextSubst(7, 5, 12, 3, "X", "x9");
		// An empty text and "%--" come back unchanged.
		assertEquals("", objText.getReplacement(""));
		assertEquals("%--", objText.getReplacement("%--"));
		HashSet objSeen = new HashSet();
		for (int i = 0; i < 50; i++) {
			String strText = objText.getReplacement("Original " + i);
			// Each replacement is three capitalized words within the 5 to 12 character bounds, and
			// no text repeats across the 50 originals.
			assertTrue(strText, strText.matches("[A-Z][a-z9]* [A-Z][a-z9]* [A-Z][a-z9]*"));
			assertTrue(strText, strText.length() >= 5 && strText.length() <= 12);
			assertTrue(strText, objSeen.add(strText));
		}
		// Two fresh instances with the same configuration give the same first text, so the random
		// sequence is seeded by the configuration.
		assertEquals(new TextSubst(7, 5, 12, 3, "X", "x9").getReplacement("x"), new TextSubst(7, 5, 12, 3, "X", "x9").getReplacement("y"));

		// loaded again, the same seed starts over: new texts must not repeat the saved ones
		Substitutor objLoaded = Substitutor.load(save(objText, "Text"));
		// objSeen already holds the 50 texts from before the save, so a repeat makes add return
		// false.
		for (int i = 0; i < 20; i++)
			assertTrue(objSeen.add(objLoaded.getReplacement("Neu " + i)));

		Substitutor objMail = Substitutor.load(save(new EmailSubst(3, 30, ".de"), "Mail"));
		for (int i = 0; i < 20; i++) {
			String strMail = objMail.getReplacement("a" + i + "@example.org");
			// The local part is 1 to 15 characters and the domain 2 to 11, followed by the ".de"
			// suffix passed to the constructor.
			assertTrue(strMail, strMail.matches("[A-Za-z0-9]{1,15}@[A-Za-z0-9]{2,11}\\.de"));
		}
	}
}
