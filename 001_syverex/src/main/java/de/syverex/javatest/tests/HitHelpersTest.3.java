package de.syverex.javatest.tests;
import de.syverex.hitupros.ExtendedInput;
import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.InputCooking;
import de.syverex.javatest.ServerTestCase;
import java.util.Vector;

/**
 * Tests f. Helper- und Hilfsroutinen<br>
 * <br>
 */
public class HitHelpersTest extends ServerTestCase {

  private String strThisLastInput = "";
  private String strThisLastNormKurz = "";
  private String strThisLastNormLang = "";
  private String strThisLastHitQL = "";
  private String strThisLastSQL = "";

  // ##################################################################################
  // ########################## Helper-Methoden #######################################
  // ##################################################################################
  private void voidExtendedInputSome(String pstrFormatId, String[] pstrTestInAr) {
    // This is a logging-only variant with no assertions. The first exception is printed and ends
    // the loop, so later inputs are not processed.
    ExtendedInput objInput = null;
    String strL1 = "", strM1 = "", strV1 = "";
    long lngMaxPerform = 0L;
    try {
      objInput = objInputFactory(pstrFormatId);
      boolean blnDo = false;

      for (int i = 0; i < pstrTestInAr.length; i++) {
        log("Test =" + pstrTestInAr[i] + ";");

        // blnDo is always false here and in voidExtendedInput.
        strL1 = objInput.strGetNormiert(pstrTestInAr[i], true, false, blnDo);
        log("L1=" + strL1.length());

        strM1 = objInput.strGetSqlPartWithMarker(getIniParameters().getConfig().strThisSqlQualifier, true);
        log("M1=" + strM1 + ";");

        strV1 = strCookParameterString(strM1, objInput);
        log("V1=" + strV1 + ";");

        lngMaxPerform = objInput.lngGetUmfang();
        log("Umf=" + lngMaxPerform + ";");
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void voidExtendedInput(long plngMaxPerform, String pstrFormatId, String pstrInpNorm, String pstrNormedNorm, String pstrNormedNormLang, String pstrHitQL,
      String pstrSql) throws Exception {
    boolean blnDo = false;

    // A null expectation reuses the value from the previous call, and a non-null one is stored for
    // the next call. The result of each call therefore depends on the calls before it, so
    // reordering or removing test calls can change what later calls compare against.
    if (pstrNormedNorm == null)
      pstrNormedNorm = strThisLastNormKurz;
    else
      strThisLastNormKurz = pstrNormedNorm;

    if (pstrNormedNormLang == null)
      pstrNormedNormLang = strThisLastNormLang;
    else
      strThisLastNormLang = pstrNormedNormLang;

    if (pstrHitQL == null)
      pstrHitQL = strThisLastHitQL;
    else
      strThisLastHitQL = pstrHitQL;

    if (pstrSql == null)
      pstrSql = strThisLastSQL;
    else
      strThisLastSQL = pstrSql;

    String strL1 = null;
    String strL2 = null;
    ExtendedInput objInput = null;
    String strM1 = "";
    String strM2 = null;
    String strV1 = "";
    boolean blnExcThrown = false;

    objInput = objInputFactory(pstrFormatId);

    try {
      // Normalises once, then normalises the result again. Both results must equal the same
      // expected value, so normalising has to be idempotent.
      strL1 = objInput.strGetNormiert(pstrInpNorm, true, false, blnDo);
      try {
        strL2 = objInput.strGetNormiert(strL1, true, false, blnDo);
      }
      catch (de.syverex.hitupros.HitException ex) {
        strL2 = "{" + ex.toString() + "}";
        blnExcThrown = true;
      }
    }
    catch (de.syverex.hitupros.HitException ex) {
      // The exception text is wrapped in braces so that callers can pass an expected "{...}"
      // string and assert on failures the same way as on results.
      strL1 = "{" + ex.toString() + "}";
      blnExcThrown = true;
    }

    try {
      // This is the same pair of steps with the second flag false, which gives the long normalised
      // form compared against pstrNormedNormLang.
      strM1 = objInput.strGetNormiert(pstrInpNorm, false, false, blnDo);
      try {
        strM2 = objInput.strGetNormiert(strM1, false, false, blnDo);
      }
      catch (de.syverex.hitupros.HitException ex) {
        strM2 = "{" + ex.toString() + "}";
        blnExcThrown = true;
      }
    }
    catch (de.syverex.hitupros.HitException ex) {
      strM1 = "{" + ex.toString() + "}";
      blnExcThrown = true;
    }

    assertEquals(pstrNormedNorm, strL1);
    // strL2 stays null only when the first normalisation threw. In that case only the braced
    // exception text in strL1 is compared.
    if (strL2 != null) // nur gesetzt, wenn die erste Normierung durchlief
      assertEquals(pstrNormedNorm, strL2);
    assertEquals(pstrNormedNormLang, strM1);
    if (strM2 != null) // nur gesetzt, wenn die erste Normierung durchlief
      assertEquals(pstrNormedNormLang, strM2);

    // The SQL, complexity and scope checks run only when neither normalisation threw, because
    // objInput then holds no usable state.
    if (!blnExcThrown) {
      strV1 = strCookParameterString(objInput.strGetSqlPartWithMarker(getIniParameters().getConfig().strThisSqlQualifier, true), objInput);
      // pstrSql is never null here after the fallback above, because strThisLastSQL starts as "".
      // The comparison therefore always runs, against "" if no SQL was ever given.
      if (pstrSql != null)
        assertEquals(pstrSql, strV1);

      int i = objInput.intGetComplexity();
      log("HitHelpersTest: Komplexität:" + i + ", ParmVal:" + HitHelpers.sstrToString(objInput.objGetVectParmVal()));

      // die Range als (AQL-)Komplexität:
      Vector objVect = objInput.objGetVectKompMinUgMaxOg();
      // Elements 0 and 1 are read only for complexity 4 or less. They are only logged and never
      // asserted.
      if (objVect != null && i <= 4) {
        String strUg = (String) objVect.elementAt(0);
        String strOg = (String) objVect.elementAt(1);

        log("HitHelpersTest: Kompe - UG:" + objVect.elementAt(0) + "/" + strUg + ", OG:" + objVect.elementAt(1) + "/" + strOg);
      }

      // plngMaxPerform is compared with lngGetUmfang, so every call must pass the expected scope
      // even when the other expectations are reused.
      assertEquals(plngMaxPerform, objInput.lngGetUmfang());
    }
  }

  /**
   * Factory f. ExtendedInput-Instanzen je Format-Kennung.<br>
   * <br>
   */
  private ExtendedInput objInputFactory(String pstrFormatId) throws Exception {
    // Maps a format id to constructor arguments. BNR15 uses the code "<BNR>", LOM wraps its own id
    // in angle brackets, BVD_ERG and RASSE pass the id as is, and the remaining ids pass no code.
    // Any other id throws.
    ExtendedInput objReturn = null;
    if (pstrFormatId.equals("BNR15"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 1, 0, "<BNR>");
    else if (pstrFormatId.equals("LOM"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 1, 0, "<" + pstrFormatId + ">");
    else if (pstrFormatId.equals("BVD_ERG"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, pstrFormatId);
    else if (pstrFormatId.equals("RASSE"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, pstrFormatId);
    else if (pstrFormatId.equals("NOCODE"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 2, 0, null);
    else if (pstrFormatId.equals("TEXT"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 0, 0, null);
    else if (pstrFormatId.equals("DATUM"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 5, 0, null);
    else if (pstrFormatId.equals("ZEIT"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 4, 0, null);
    else if (pstrFormatId.equals("TIMEST"))
      objReturn = new ExtendedInput("FELD_BEZ", null, 6, 0, null);
    else
      throw new Exception("objInputFactory - falsche Spalte:" + pstrFormatId + ";");
    return objReturn;
  }

  /**
   * Nimmt einen parametrisierten SQL-String und seinen übergebenen Parametervektor entgegen.<br>
   * Die "?" im String werden durch die aufbereiteten Parameter ersetzt, so dass ein
   * für direktes JDBC entsprechender String zurückgegeben wird.<br>
   * <br>
   * @throws HitException
   */
  public final String strCookParameterString(String pstrSql, ExtendedInput pobjInput) throws HitException {
    Vector objVectParms = pobjInput.objGetVectParmVal();
    int intCount = objVectParms.size();
    // Without parameters the SQL text is returned unchanged.
    if (intCount == 0)
      return pstrSql.toString();
    else {
      int intTsp = 0;
      int intAktLen = pstrSql.length();
      // Reserves 20 extra characters per parameter. For example, a 40-character SQL string with 3
      // parameters gives an initial capacity of 100. The buffer still grows if values are longer.
      int intMaxLen = intAktLen + intCount * 20; // Kapazitäts-Schätzung
      StringBuffer objBuff = new StringBuffer(intMaxLen);
      char chCur;
      for (int intAkt = 0; intAkt < intAktLen; intAkt++) {
        chCur = pstrSql.charAt(intAkt);
        // Each '?' consumes the next parameter in order. If there are more '?' than parameters,
        // Vector.elementAt throws. If there are fewer, the remaining parameters are ignored. A '?'
        // inside a literal is also replaced.
        if (chCur == '?') {
          String strWert = (String) objVectParms.elementAt(intTsp++);
          // Direktaufbereitung des Parameterwerts nach Format und Feldname
          strWert = InputCooking.sstrCookSqlAlleNachCodesetUndName(pobjInput.intThisFormat, strWert, pobjInput.strThisFldName, null);
          objBuff.append(strWert);
        }
        else
          objBuff.append(chCur);
      }
      return objBuff.toString();
    }
  }

  // ##################################################################################
  // ########################## Input-Tests ###########################################
  // ##################################################################################

  public void testSstrCookSqlAlleNachCodesetUnde() {
  }

  /**
   * Failures are returned as the braced exception text instead of being thrown, matching
   * voidExtendedInput.
   */
  private String strProcess(int pintVtyp, String pstrVal, String pstrFmt, String pstrCod) {
    boolean blnExceptAtOff = false;
    try {
      return InputCooking.sobjGetRangePart(pintVtyp, pstrVal, pstrFmt, null, pstrCod, '\0').strToString(true, false, blnExceptAtOff);
    }
    catch (HitException ex) {
      return "{" + ex.toString() + "}";
    }
  }

  public void testSstrCookSqlAlleNachCodesetUndName() {

    try {
      int intBNR = 1, intFloat = 2, intInteger = 3, intLosRg = 0, intVtyp = -1, i;

      // With format 1 and code "<BNR>", a short input and one already carrying 276 both yield the
      // same 15-digit value. A letter prefix yields null.
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7890", "pstrFldName", "<BNR>"));
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   123 456 7890", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   123 456 7890", "pstrFldName", "<BNR>"));

      // Without a code, the same results follow from the field names BNR15, BNR15_P and UNTS_BNR
      // alone.
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7890", "BNR15", null));
      assertEquals("276091234567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   123 456 7890", "BNR15_P", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   123 456 7890", "UNTS_BNR", null));

      // Inputs with the spaced layout but too few digits are rejected rather than padded.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 789", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 78", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 7", "pstrFldName", "<BNR>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   123 456 ", "pstrFldName", "<BNR>"));
      // Compact inputs without inner spaces are accepted. Here the leading 0 is dropped and
      // nothing is prefixed, e.g. "09123456789" becomes "9123456789".
      assertEquals("9123456789", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  09123456789   ", "pstrFldName", "<BNR>"));
      assertEquals("912345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  0912345678   ", "pstrFldName", "<BNR>"));
      assertEquals("91234567", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  091234567   ", "pstrFldName", "<BNR>"));
      assertEquals("9123456", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "  09123456   ", "pstrFldName", "<BNR>"));

      // With "<LOM>" the short number is zero-padded inside the result. For example, "09 1 456
      // 7890" becomes "276000914567890".
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   1 456 7890", "pstrFldName", "<LOM>"));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7890", "LOM", null));
      assertEquals("276000914567890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "27609   1 456 7890", "LOM_MUTT", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "DE609   1 456 7890", "UNTS_LOM", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 789", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 78", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 7", "pstrFldName", "<LOM>"));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "09   1 456 ", "pstrFldName", "<LOM>"));
      assertEquals("91456789", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     091456789", "pstrFldName", "<LOM>"));
      assertEquals("9145678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     09145678", "pstrFldName", "<LOM>"));
      assertEquals("914567", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "     0914567", "pstrFldName", "<LOM>"));
      assertEquals("91456", InputCooking.sstrCookSqlAlleNachCodesetUndName(intBNR, "    091456 ", "pstrFldName", "<LOM>"));

      // Formate 9, 8 und 1, jeweils ohne und mit Code:
      for (i = 0; i < 3; i++) {
        if (i == 0)
          intLosRg = 9;
        else if (i == 1)
          intLosRg = 8;
        else
          intLosRg = 1;

        for (int j = 0; j < 2; j++) {
          String strCode = j == 0 ? null : "JA";
          log("Format-Idx:" + i + ", Format-Hash:" + intLosRg + ", Code:" + strCode);

          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "09   1 456 7890", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "27609   1 456 7890", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "DE609   1 456 7890", "pstrFldName", strCode));

          assertEquals("12345.67890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12345.67890     ", "pstrFldName", strCode));
          assertEquals("12345.67890", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12345,67890     ", "pstrFldName", strCode));
          // The dots are taken as thousands separators and the comma as the decimal point. The
          // reverse convention on the next line is rejected, as is exponent notation.
          assertEquals("12345678.90", InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  1.234.5678,90   ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  1,234,5678.90   ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  12 345.678 90   ", "pstrFldName", strCode));

          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  15.67E2  ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  ABK  ", "pstrFldName", strCode));
          assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intLosRg, "  ABK  ", "pstrFldName", strCode));
        }
      }

      // Formate 2 und 3, jeweils ohne und mit Code:
      for (int j = 0; j < 2; j++) {
        String strCode = j == 0 ? null : "JA";
        log("Code:" + strCode);

        // For format 2, a value with a leading zero is rejected without a code and returned
        // unchanged with code "JA". A value like "032767" loses its zero in both cases.
        assertEquals(j == 0 ? null : "03276722", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "    03276722   ", "pstrFldName", strCode));
        assertEquals("32767", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "    032767     ", "pstrFldName", strCode));
        assertEquals(j == 0 ? null : "02012345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  02012345678", "pstrFldName", strCode));
        // Format 3 drops the leading zero whether or not a code is given.
        assertEquals("2012345678", InputCooking.sstrCookSqlAlleNachCodesetUndName(intInteger, "  02012345678", "pstrFldName", strCode));

        assertEquals(j == 0 ? null : "4760914567890123", InputCooking.sstrCookSqlAlleNachCodesetUndName(intInteger, "4760914567890123", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "DE609   1 456 7890", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12345.67890     ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12345,67890     ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  1.234.5678,90   ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  1,234,5678.90   ", "pstrFldName", strCode));
        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  12 345 678 90   ", "pstrFldName", strCode));

        assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  15.67E2  ", "pstrFldName", strCode));
        // Non-numeric text is accepted only when a code is given.
        assertEquals(j == 0 ? null : "ABK", InputCooking.sstrCookSqlAlleNachCodesetUndName(intFloat, "  ABK  ", "pstrFldName", strCode));
      }

      // Datum:
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.2010", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31/12/2010", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31 12 2010", "pstrFldName", null));
      // Hyphens are not accepted as separators in day-first input, although ISO order with hyphens
      // is accepted below.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31-12-2010", "pstrFldName", null));

      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "2010-12-31", "pstrFldName", null));
      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "20101231", "pstrFldName", null));

      assertEquals("'2010-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.10", "pstrFldName", null));
      // A two-digit year is always placed in the 2000s, so 90 becomes 2090 and not 1990.
      assertEquals("'2090-12-31'", InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.90", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.12.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "31.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(5, "1", "pstrFldName", null));

      // Datumzeit:
      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010", "pstrFldName", null));
      assertEquals("'2010-12-31-12.45.59.123456'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010.12.45.59.123456", "pstrFldName", null));
      assertEquals("'2010-12-31-12.45.59.123456'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010/12:45.59.123456", "pstrFldName", null));
      // A second value of 60 is rejected.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.2010.12.45.60.123456", "pstrFldName", null));

      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31/12/2010", "pstrFldName", null));
      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31 12 2010", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31-12-2010", "pstrFldName", null));

      // Unlike format 5, ISO and compact date forms are rejected for format 6.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "2010-12-31", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "20101231", "pstrFldName", null));

      assertEquals("'2010-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.10", "pstrFldName", null));
      assertEquals("'2090-12-31-*'", InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.90", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.12.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "31.", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(6, "1", "pstrFldName", null));

      // Uhrzeit:
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45", "pstrFldName", null));
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12/45", "pstrFldName", null));
      assertEquals("'12.45.00'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12:45", "pstrFldName", null));
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12-45", "pstrFldName", null));

      assertEquals("'12.45.59'", InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.59", "pstrFldName", null));
      // Fractional seconds are rejected for format 4, although format 6 accepts them.
      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.59.123456", "pstrFldName", null));

      assertEquals(null, InputCooking.sstrCookSqlAlleNachCodesetUndName(4, "12.45.60", "pstrFldName", null));

      // direkte Verarbeitung mehrfach, ohne Spaltenbeschreibung:
      for (i = 0; i < 2; i++) {
        if (i == 0)
          intVtyp = 0;
        else
          intVtyp = 10;

        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "09   1 456 7890", "pstrFldName", null));
        assertEquals("' 09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, " 09   1 456 7890", "pstrFldName", null));
        // One pair of surrounding apostrophes is stripped before quoting. When there is leading
        // space, inner apostrophes are instead doubled, as on the next line.
        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "'09   1 456 7890'", "pstrFldName", null));
        assertEquals("'  ''09   1 456 7890'''", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "  '09   1 456 7890'", "pstrFldName", null));
        assertEquals("'  \"09   1 456 7890\"'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "  \"09   1 456 7890\"", "pstrFldName", null));
        // Surrounding double quotes are stripped only when they start the value. With leading
        // spaces they are kept literally.
        assertEquals("'09   1 456 7890'", InputCooking.sstrCookSqlAlleNachCodesetUndName(intVtyp, "\"09   1 456 7890\"", "pstrFldName", null));
      }

    }
    catch (Exception ex) {
      // Any exception fails the test. Expected rejections must appear as null results, not as
      // thrown exceptions.
      log(ex);
      fail("Warum Exception: " + ex.toString());
    }
  }
}
