/*
 * Exercises the PIN generator and the PIN complexity checker of HitPinTest as server test cases.
 * testHitPinCreator generates PINs through createPin for complexities 1 to 4. Each generated PIN
 * then goes through the five-argument checkPin, so it must also pass the checker. testHitPinTest
 * feeds hand-made inputs for each complexity level and compares the checker's error text with an
 * exact expected message. Both paths end in the five-argument checkPin, which fills a fresh
 * StringBuffer via sblnTestPinKomplexity. It then asserts either acceptance (null expectation) or
 * an exact text match.
 */
package de.syverex.javatest.tests;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitPinTest;
import de.syverex.javatest.ServerTestCase;

/**
 * <h3>This is the JUnit-Class for a HitPinTest</h3>
 * <p>
 * @see de.syverex.hitupros.HitPinTest#sstrCreatePin
 * @see de.syverex.hitupros.HitPinTest#sblnTestPinKomplexity
 */
public class HitPinTestTester extends ServerTestCase {

/**
 * Covers complexities 1 to 4 only; the checker cases for levels 5, 6 and 7 are in testHitPinTest.
 */
public void testHitPinCreator() {

   createPin (1);
   createPin (2);
   createPin (3);
   createPin (4);
  
   
}
   
   
   private void createPin (int iKompl) {
   	   try {
            // Five PINs per complexity level; only the first pass gives 12345 as the third
            // argument, and the other four give -1, so both argument variants are exercised.
            for (int i = 0; i < 5 ; i++) {
               String sstrPin =  HitPinTest.sstrCreatePin(iKompl, 12, i == 0 ? 12345 : -1);
               // With a null expectation the check still asserts that the generated PIN passes.
               // blnCheckErgebnis false only drops the Komplex/PIN prefix from the returned info.
               String sstrMoreInfo = checkPin (sstrPin, iKompl, null, null, false);
               
               log ("K="+iKompl
                   +", I=" + i
                   +", PIN=" + sstrPin
                   + sstrMoreInfo);
              
              
            }
   	   } catch (HitException e) {
   	   	   // Any HitException from generation prints its trace and then fails the whole test, so
   	   	   // the remaining iterations are skipped.
   	   	   e.printStackTrace();
   	   	   fail(e.toString());
   	   }
   }
 

   /**
    * A null expectation means the PIN must be accepted; any other value must equal the error text
    * exactly.
    */
   public void testHitPinTest() {
   
   // Komplexität 1
      checkPin("", 1, null, "Angabe leer, mindestens 6 Ziffern erforderlich");
      // Whitespace-only input gets the same "leer" message as the empty string, so input is
      // trimmed before the emptiness test.
      checkPin("         ", 1, null, "Angabe leer, mindestens 6 Ziffern erforderlich");
      checkPin("1", 1, null, "Angabe zu kurz, mindestens 6 Ziffern erforderlich");
      // "    1    " reports "zu kurz" rather than a wrong character, which shows again that
      // surrounding blanks are trimmed first.
      checkPin("    1    ", 1, null, "Angabe zu kurz, mindestens 6 Ziffern erforderlich");
      checkPin("12345", 1, null, "Angabe zu kurz, mindestens 6 Ziffern erforderlich");
      checkPin("012345", 1, null, "Null am Anfang unzulässig, mindestens 6 Ziffern erforderlich");
      // "-12345" is both negative and too short, yet the negative message is expected, so the sign
      // is checked before the length.
      checkPin("-12345", 1, null, "Negative Angabe unzulässig, mindestens 6 Ziffern erforderlich");
      checkPin("-123456", 1, null, "Negative Angabe unzulässig, mindestens 6 Ziffern erforderlich");
      // An inner blank is rejected, unlike leading and trailing blanks.
      checkPin(" 123 456 ", 1, null, "Falsches Zeichen in PIN, nur Ziffern zulässig");
      checkPin("a", 1, null, "Falsches Zeichen in PIN, nur Ziffern zulässig");
      // "123456" passes the length rule but is fully ascending, so it is rejected. "223456" at the
      // end of this block is accepted because one digit breaks the sequence.
      checkPin("123456", 1, null, "Eine PIN mit lauter gleichen oder nur fortlaufenden Ziffern ist unzulässig, mindestens 6 Ziffern erforderlich");
      checkPin("555555", 1, null, "Eine PIN mit lauter gleichen oder nur fortlaufenden Ziffern ist unzulässig, mindestens 6 Ziffern erforderlich");
      checkPin("455555", 1, null, null);
      checkPin("555556", 1, null, null);
      checkPin("123455", 1, null, null);
      checkPin("223456", 1, null, null);
      // Surrounding blanks are trimmed, so this is checked as "123556" and accepted.
      checkPin(" 123556 ", 1, null, null);
   
   // Komplexität 2
      checkPin("", 2, null, "Angabe leer, mindestens 8 Ziffern erforderlich");
      checkPin("         ", 2, null, "Angabe leer, mindestens 8 Ziffern erforderlich");
      checkPin("1", 2, null, "Angabe zu kurz, mindestens 8 Ziffern erforderlich");
      checkPin("    1    ", 2, null, "Angabe zu kurz, mindestens 8 Ziffern erforderlich");
      checkPin("1234567", 2, null, "Angabe zu kurz, mindestens 8 Ziffern erforderlich");
      // Complexity 2 applies the same rules and messages as complexity 1, with 8 digits as the
      // minimum.
      checkPin("01234567", 2, null, "Null am Anfang unzulässig, mindestens 8 Ziffern erforderlich");
      checkPin("-12345", 2, null, "Negative Angabe unzulässig, mindestens 8 Ziffern erforderlich");
      checkPin("-123456", 2, null, "Negative Angabe unzulässig, mindestens 8 Ziffern erforderlich");
      checkPin(" 123 456 ", 2, null, "Falsches Zeichen in PIN, nur Ziffern zulässig");
      checkPin("a", 2, null, "Falsches Zeichen in PIN, nur Ziffern zulässig");
      checkPin("12345678", 2, null, "Eine PIN mit lauter gleichen oder nur fortlaufenden Ziffern ist unzulässig, mindestens 8 Ziffern erforderlich");
      checkPin("12345679", 2, null, null);
      checkPin(" 12345679 ", 2, null, null);
   
   // Komplexität 3
      checkPin("", 3, null, "Angabe leer, mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("         ", 3, null, "Angabe leer, mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      // From complexity 3 on, the message includes the trimmed length: "    1    " trims to one
      // character, giving "(1 Zeichen)".
      checkPin("1", 3, null, "Angabe zu kurz (1 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("    1    ", 3, null, "Angabe zu kurz (1 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      // The trimmed text is "123 456abCD"; the blank sits at index 3 and is reported as 1-based
      // position [4].
      checkPin(" 123 456abCD ", 3, null, "Falsches Zeichen [ ] an Position [4] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      // "0123abcÄÖÜ+" has 11 characters, so the trailing + is position [11]; the umlauts count as
      // allowed letters.
      checkPin("0123abcÄÖÜ+", 3, null, "Falsches Zeichen [+] an Position [11] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("012@3abcÄÖÜ", 3, null, "Falsches Zeichen [@] an Position [4] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
   //Das Euro-Zeichen ist nicht zulässig
      checkPin("€0123abcÄÖÜ", 3, null, "Falsches Zeichen [€] an Position [1] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("123456789", 3, null, "Angabe zu kurz (9 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern");
      // All missing character classes are named in one message; "0123456789" lacks both letter
      // cases.
      checkPin("0123456789", 3, null, "Die Angabe enthält keine Kleinbuchstaben, Großbuchstaben, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("012345678a", 3, null, "Die Angabe enthält keine Großbuchstaben, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern");
      checkPin("012345678A", 3, null, "Die Angabe enthält keine Kleinbuchstaben, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern");
      // ä and ß count as lowercase and Ä as uppercase, so only digits are reported as missing.
      checkPin("ääääßßßÄÄÄ", 3, null, "Die Angabe enthält keine Ziffern, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern");
   
      
      checkPin("0123abcÄÖÜ", 3, null, null);
      checkPin(" 0123abcÄÖÜ ", 3, null, null);
   
   // Komplexität 4
      checkPin("", 4, null, "Angabe leer, mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      // Complexity 4 keeps the complexity 3 rules and also allows the listed special characters. '
      // and < below are outside that set and are still rejected.
      checkPin("         ", 4, null, "Angabe leer, mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("1", 4, null, "Angabe zu kurz (1 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("    1    ", 4, null, "Angabe zu kurz (1 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin(" 123 456abCD ", 4, null, "Falsches Zeichen [ ] an Position [4] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("0123abcÄÖÜ'", 4, null, "Falsches Zeichen ['] an Position [11] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("012<3abcÄÖÜ", 4, null, "Falsches Zeichen [<] an Position [4] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("€0123abcÄÖÜ", 4, null, "Falsches Zeichen [€] an Position [1] in PIN, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("123456789", 4, null, "Angabe zu kurz (9 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      // "optional Sonderzeichen" joins the missing list only when no special character is present.
      // Compare the next two lines: the trailing - in "012345678a-" removes it.
      checkPin("0123456789", 4, null, "Die Angabe enthält keine Kleinbuchstaben, Großbuchstaben, optional Sonderzeichen, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("012345678a", 4, null, "Die Angabe enthält keine Großbuchstaben, optional Sonderzeichen, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("012345678a-", 4, null, "Die Angabe enthält keine Großbuchstaben, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      // _ counts as a special character here, so only the lowercase class is reported as missing.
      checkPin("0123_5678A", 4, null, "Die Angabe enthält keine Kleinbuchstaben, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("ääää-ßßÄÄÄ", 4, null, "Die Angabe enthält keine Ziffern, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
   
       
      checkPin("0123abcÄÖÜ+", 4, null, null);
      checkPin(" 0123a-cÄÖÜ ", 4, null, null);
   
   
   
   // Komplexität 5
      checkPin("", 5, null, "Angabe leer, mindestens 6 Ziffern erforderlich ODER NEUES FORMAT Angabe leer, mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      // Complexity 5 checks the input against the complexity 1 digit rules and the complexity 4
      // rules, and joins both error texts with " ODER NEUES FORMAT ". Example: "aaaaaaaa" fails
      // the digit-only rule and, at 8 characters, is short of 10.
      checkPin("aaaaaaaa", 5, null, "Falsches Zeichen in PIN, nur Ziffern zulässig ODER NEUES FORMAT Angabe zu kurz (8 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("000111", 5, null, "Null am Anfang unzulässig, mindestens 6 Ziffern erforderlich ODER NEUES FORMAT Angabe zu kurz (6 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("123456", 5, null, "Eine PIN mit lauter gleichen oder nur fortlaufenden Ziffern ist unzulässig, mindestens 6 Ziffern erforderlich ODER NEUES FORMAT Angabe zu kurz (6 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("a123456", 5, null, "Falsches Zeichen in PIN, nur Ziffern zulässig ODER NEUES FORMAT Angabe zu kurz (7 Zeichen), mindestens 10 Zeichen erforderlich, zulässig Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      checkPin("aaaa123456", 5, null, "Falsches Zeichen in PIN, nur Ziffern zulässig ODER NEUES FORMAT Die Angabe enthält keine Großbuchstaben, optional Sonderzeichen, erforderlich Kleinbuchstaben, Großbuchstaben und Ziffern, optional folgende Sonderzeichen !§$&()?+-/*=,.-_");
      // "Aaaa123456" satisfies the complexity 4 rules, and the expected text is the empty string,
      // so the error buffer must stay empty.
      checkPin("Aaaa123456", 5, null, ""); 
   
   // Komplexität 6: genau 8 Großbuchstaben
      checkPin("", 6, null, "Angabe leer, genau 8 Großbuchstaben erforderlich");
      // Complexity 6 accepts only uppercase letters; the first lowercase a is reported at position
      // [1].
      checkPin("aaaaaaaa", 6, null, "Falsches Zeichen [a] an Position [1] in PIN, genau 8 Großbuchstaben zulässig");
      checkPin("AAAAAAA", 6, null, "Angabe zu kurz (7 Zeichen), genau 8 Großbuchstaben erforderlich");
      // Unlike the other levels, complexity 6 also has an upper bound: 9 characters are "zu lang".
      checkPin("ABCDEFGHX", 6, null, "Angabe zu lang (9 Zeichen), genau 8 Großbuchstaben erforderlich");
      checkPin("ABCDEFGH", 6, null, null);
   
   
   
      // Komplexität 7 ist nicht implementiert
      checkPin("", 7, null, "HitHelpers.sblnPinOk nicht implemtiert PinKomplexity=7");
   
   
   
   
   }



/**
 * <h1>Here we check PINs</h1>
 * <li> the PINs will be checked with the outlined method
 * <li> the expected resulting message will be compared with the real messages                
 * <li> can already handle K6
 * 
 * @param sstrPin
 */
private void checkPin (String sstrPin
                      ,int    iKomplexitaet
                      ,String sstrDebitor
                      ,String sstrErwartung) {
   // Passes true so the info string gets the Komplex/PIN prefix; callers of this overload discard
   // the returned info.
   checkPin(sstrPin, iKomplexitaet, sstrDebitor, sstrErwartung, true);
}



/**
 * Runs the complexity check, asserts its outcome, and returns an info string that createPin
 * appends to its log line.
 */
private String checkPin (String  sstrPin
                        ,int     iKomplexitaet
                        ,String  sstrDebitor
                        ,String  sstrErwartung
                        ,boolean blnCheckErgebnis) {

   // Stays null when blnCheckErgebnis is false; the checker's error text is appended to it either
   // way.
   String sstrMoreInfo      = null;

   if (blnCheckErgebnis) {
      sstrMoreInfo   = ", Komplex=" + iKomplexitaet
                     + ", PIN=" + sstrPin +";";
   }
   try {
     
      // A new buffer per call keeps messages from earlier checks out of the comparison.
      StringBuffer sstrbFehlTxT = new StringBuffer();
      // The error text goes into sstrbFehlTxT, and acceptance comes back as the boolean.
      boolean      blnPasst = HitPinTest.sblnTestPinKomplexity(sstrPin, iKomplexitaet, sstrbFehlTxT,false,false);
      if (sstrbFehlTxT.length() > 0) {
         sstrMoreInfo += sstrbFehlTxT.toString();
      }
      // With no expectation, acceptance is asserted and the error text serves as the failure
      // message. Otherwise only the text is compared and blnPasst is ignored.
      if (sstrErwartung == null) {
         assertTrue(sstrbFehlTxT.toString(), blnPasst);
      } else {
         assertEquals(sstrErwartung, sstrbFehlTxT.toString());
      }
   } catch (Exception e) {
   	   // Any exception from the checker is logged and turned into a test failure.
   	   log(e);
   	   fail ("Warum Exception: " + e.toString());
   }
   return sstrMoreInfo;
}

}
