package de.syverex.javatest.tests;
import de.syverex.hitupros.ExtendedInput;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitHtpHelpers;
import de.syverex.hitupros.HitSimpleDTS;
import de.syverex.javatest.ServerTestCase;

import java.math.BigDecimal;

public class HitHelpersTest extends ServerTestCase {

  public void testSintGetAKJ() {
    try {
      // A null second date counts as 0, and so does a date before the start (line 16). The start
      // day itself already counts as 1.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), null), 0);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("01.01.2000")), 0);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2000")), 1);
      // Each half-year is inclusive of its own end. 02.07.2000 still gives 1, and 03.07.2000
      // starts the second half-year. So the result is the number of half-years begun since the
      // start date.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2000")), 1);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2000")), 2);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2001")), 2);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2001")), 3);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2001")), 3);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2001")), 4);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2002")), 4);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2002")), 5);
      // Twenty-nine full years after the start make 58 half-years. The next day opens the 59th.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2029")), 58);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2029")), 59);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.07.2029")), 59);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.07.2029")), 60);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2030")), 60);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2030")), 61);
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("02.01.2031")), 61);
      // The count stays at 61 from 02.01.2031 onward, so 61 is the highest value the method
      // returns.
      assertEquals(HitHelpers.sintGetAKHJ(HitSimpleDTS.sobjStrToSqlDate("02.01.2000"), HitSimpleDTS.sobjStrToSqlDate("03.01.2031")), 61);
    } catch (Exception e) {
      log(e);
      fail(e.toString());
    }
  }

  public void testTestDivers() {
    boolean flag = false;

    try {
      // The test only checks that normalising this date/time pattern throws nothing. The result is
      // logged, not asserted.
      String result = (new ExtendedInput("FELD_BEZ", null, 6, 0, null)).strGetNormiert("31.01.2009/23.59.01.*", true, false, flag);
      log(result);
      log(result);
    }
    catch (Exception e) {
      log(e);
      fail("Warum Exception: " + e.toString());
    }
  }

  public void testHtpHelers() {
    // Digits 4–5 of the 15-digit number hold the registration number, so 276901200001234 yields
    // 12.
    assertEquals(HitHtpHelpers.sintGetZULNR(new BigDecimal(276901200001234L)), 12);
    assertEquals(HitHtpHelpers.sintGetZULNR(new BigDecimal(0L)), 0);
    checkHtpHelersGood("12345678",  "12", "276901212345678", "DE 12 N 12345678");
    checkHtpHelersBad("123456789", "12", "Angabe zu lang bei Heimtierausweisnummer");
    // Without a separate registration number, the first two digits of the input are used as it.
    // The rest is left-padded to ten digits: 12345678 becomes 27690 12 0000345678.
    checkHtpHelersGood("12345678",  null, "276901200345678", "DE 12 N 345678");
    checkHtpHelersGood("123456789", null, "276901203456789", "DE 12 N 3456789");
    checkHtpHelersGood("1234567890", null, "276901234567890", "DE 12 N 34567890");
    checkHtpHelersBad("12345678901", null, "Angabe zu lang bei Heimtierausweisnummer");
    // Input starting with 276 is treated as the full numeric form and must be exactly 15 digits.
    // Lines 64 and 65 show the same for 14 digits and a non-digit.
    checkHtpHelersBad("27690120000000001", null, "Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern");
    checkHtpHelersBad("27690100000001", null, "Heimtierausweisnummer, beginnt numerisch, hat aber nicht die korrekte Länge von 15 Ziffern");
    checkHtpHelersBad("27690x76100001", null, "Heimtierausweisnummer, beginnt numerisch, enthält dann nicht numerisches Zeichen");
    checkHtpHelersBad("276x76100001", null, "Falsches Zeichen [x] in Heimtierausweisnummer");
    checkHtpHelersBad("x7690100000001", null, "Falsches Zeichen [x] in Heimtierausweisnummer");
    checkHtpHelersBad("DE 1 N 0",  null, "Pass 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE 0 N 1",  null, "Druckerei 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE1N0",  null, "Pass 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE0N1",  null, "Druckerei 0 nicht zulässig bei Heimtierausweisnummer");
    checkHtpHelersBad("DE0NN1",  null, "Falscher Angabe NN bei Heimtierausweisnummer");
    checkHtpHelersGood("DE 1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood("DE 12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood(" DE 1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood(" DE 12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood("1 N 2", null, "276900100000002", "DE 1 N 2");
    checkHtpHelersGood("12 N 12345678", null, "276901212345678", "DE 12 N 12345678");
    checkHtpHelersGood(" 1 N 2", null, "276900100000002", "DE 1 N 2");
    // Blanks, including those inside the pass number, are ignored, and a missing "DE" prefix is
    // added.
    checkHtpHelersGood(" 12 N 12 34 56 78  ", null, "276901212345678", "DE 12 N 12345678");
    // A separately passed registration number lets a bare pass number be completed. Line 83 shows
    // that without it, the same input is rejected.
    checkHtpHelersGood("2",  "1", "276900100000002", "DE 1 N 2");

    checkHtpHelersBad("2",  null, "Unvollständige Eingabe bei Heimtierausweisnummer");
    // Heimtierausweisnummer
    // (max. 15-stellig, 1.- 3. Stelle 276 für Deutschland, 4. - 5. Stelle Zulassungsnummer der Passdruckerei, 6. - 15. Stelle Passnummer)
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelersGood(String strNumIn, String strZulNr, String strNumOut, String strAlphaOut) {
    checkHtpHelers(strNumIn, strZulNr, strNumOut, strAlphaOut, null);
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelersBad(String strNumIn, String strZulNr, String sstrExp) {
    checkHtpHelers(strNumIn, strZulNr, null, null, sstrExp);
  }

  // HTP Passnummer testen (Formatkontrolle, darüberhinaus nur wenn möglich)
  private void checkHtpHelers(String strNumIn, String strZulNr, String strNumOut, String strAlphaOut,
                              String sstrExp) {
    try {
      // The alpha form is built from the normalised numeric result, not from the raw input.
      String strNum = HitHtpHelpers.sstrTestHtpSyntax(strNumIn, strZulNr);
      String strAlpha = HitHtpHelpers.sstrHtpNum2Alpha(strNum);
      log("IN:" + strNumIn + ", NUM:" + strNum + ", ALPHA:" + strAlpha + ".");
      // Expected outputs are checked only when given. A null expectation skips that comparison.
      if (strNumOut != null) {assertEquals(strNumOut, strNum); }
      if (strAlphaOut != null) {assertEquals(strAlphaOut, strAlpha); }
    } catch (Exception e) {
      log("Exception:" + e.toString());
      // An exception is only acceptable when an expected message was supplied.
      if (sstrExp == null) {fail("Warum Exception: " + e.toString()); }
      // The exception text is compared exactly through toString(). Rewording any message in
      // HitHtpHelpers breaks the matching bad case.
      assertEquals(sstrExp, e.toString());
    }
  }
}
