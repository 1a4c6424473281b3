/*
 * Picks which scripts to run from the ini parameters.
 */
package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Führt die in den Ini-Parametern angegebenen Testdateien aus,
 * ohne Angabe die Datei _OneTest.txt.
 *
 */
public class _OneTest extends ServerTestCase {
   public void testWorking() {
      // Both null and an empty array fall back to _OneTest.txt.
      if(getIniParameters().astrThisTestFiles == null
         || getIniParameters().astrThisTestFiles.length == 0
      ) {
         voidProcessFileRel(
            "_OneTest.txt"
            , null
         );
      } else {
	      // Listed files go to voidProcessFile, not voidProcessFileRel, and run in array order.
	      for(int i = 0; i < getIniParameters().astrThisTestFiles.length; i++) {
	          voidProcessFile(
	              getIniParameters(
	              ).astrThisTestFiles[i]
	              , null
	          );
	      }
      }
   }
}
