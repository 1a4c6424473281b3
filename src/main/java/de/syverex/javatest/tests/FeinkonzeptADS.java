/*
 * One test passes ten relative file names, including one .utf8 file, in the listed order to
 * voidProcessFileRel, inherited from ServerTestCase.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

public class FeinkonzeptADS extends ServerTestCase {

	public void testWorking() {

		voidProcessFileRel("Vollmachten.txt");
		voidProcessFileRel("FeinkonzeptADS.txt");
		voidProcessFileRel("Kompetenzen.txt");
		voidProcessFileRel("Betriebspruefer.txt");
		voidProcessFileRel("ServerDbAdapterBTR_YTest.txt");
		voidProcessFileRel("Pseudonymisierung.txt");
		voidProcessFileRel("TestLogon.txt");
		voidProcessFileRel("TestLogon.utf8");
		voidProcessFileRel("BTR_H.txt");
		voidProcessFileRel("Kommunikationskanal.txt");

	}
}
