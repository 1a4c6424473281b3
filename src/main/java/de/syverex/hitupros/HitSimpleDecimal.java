package de.syverex.hitupros;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <b>HitSimpleDecimal</b>
 * <p/>
 * Formatieren und Lesen von Dezimalzahlen (Ausgabe mit deutschem Komma).
 */
public class HitSimpleDecimal
{
    /**
     * Formatiert eine Zahl ("123.456") nach einem DecimalFormat-Muster, z.B. "######.##" gibt
     * "123,46"; null bleibt null.
     */
    public static String sstrFormatHitNum(String strWert, String strPattern) throws HitException
    {
        if (strWert == null)
            return null;
        try
        {
            // BigDecimal keeps the digits exact until DecimalFormat rounds them, half-even by
            // default; the German symbols make the comma the decimal separator.
            return new DecimalFormat(strPattern, DecimalFormatSymbols.getInstance(Locale.GERMANY)).format(new BigDecimal(strWert.trim()));
        } catch (RuntimeException ex)
        {
            // This catches both an unparsable number and an invalid pattern; the original
            // exception is not attached.
            throw new HitException("Zahl [" + strWert + "] oder Format [" + strPattern + "] ungültig");
        }
    }

    /** Zahl mit Dezimalpunkt, auch mit Exponent; ein Komma ist ein Fehler */
    public static double sdblToDouble(String strWert) throws HitException
    {
        try
        {
            // Null input throws a NullPointerException, which is also turned into a HitException
            // here.
            return Double.parseDouble(strWert);
        } catch (RuntimeException ex)
        {
            throw new HitException("Keine gültige Zahl: " + strWert);
        }
    }
}
