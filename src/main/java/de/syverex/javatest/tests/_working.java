package de.syverex.javatest.tests;

import de.syverex.javatest.ServerTestCase;

/**
 * Neue und geänderte Tests für Dateien
 *
 */
public class _working extends ServerTestCase {
   /**
    * The xx_ prefix means the name does not start with "test". JUnit 3 therefore does not run it
    * automatically.
    */
   public void xx_testWorking() {
      voidProcessFileRel("BLAG\\UAG_ZA_Test19.txt");
      voidProcessFileRel("BLAG\\UAG_ZA_Test4b.txt");
   }
}
