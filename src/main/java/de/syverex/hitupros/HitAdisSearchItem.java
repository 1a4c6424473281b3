/*
 * Holds one search condition (DDE/DDI pair, field width, decimal places, minimum and maximum as
 * strings, and a result limit) and formats it as one segment of an ADIS search line. Its values
 * are set once by the full constructor and never changed afterwards. The accessors return these
 * values raw, zero-filled through HitAdis.strZeroFilled, or with a decimal point inserted into the
 * minimum or maximum.
 */
package de.syverex.hitupros;

/**
 * EIN HIT/ADIS Search-Item. Mehrere dieser Items werden zusammen in einer
 * Suchzeile ausgegeben.
 */

public class HitAdisSearchItem
{
    /* ----- Private ----- */

    /** Die unterschiedlichen Daten */
    private int                dde            = 0;
    private int                ddi            = 0;
    private int                fieldWidth     = 0;
    private int                decimals       = 0;

    private String             minValue       = null;
    private String             maxValue       = null;

    private int                maxLimit       = 0;

    /* ----- Methods ----- */

    /** Leerer Baustein, darf nicht verwendet werden */
    public HitAdisSearchItem()
    {
      // Always fails, so every usable item gets its fields from the full constructor.
      System.err.println("(*) HitAdisSearchItem Stop - don't use this constructor");
      throw new RuntimeException();
    }

    /** Argumente sind DDE/DDI, Feldbreite/Dezimalstellen, Min-/Maxwert und Limit */
    public HitAdisSearchItem(int dde, int ddi
              ,int fieldWidth, int decimals
              ,String  minValue
              ,String  maxValue
              ,int maxLimit
    )
    {
      this.dde        = dde;
      this.ddi        = ddi;
      this.fieldWidth = fieldWidth;
      this.decimals   = decimals;
      this.minValue   = minValue;
      this.maxValue   = maxValue;
      this.maxLimit   = maxLimit;
    }

    /** Baue String, eins von mehreren fuer eine Searchline */
    public String strBuildAdisSearchItem(char  whatType)
    {
      // A limit of -1 leaves the six question marks in place; any other limit, such as 50, is
      // zero-filled to six digits.
      String tmplimit = "??????";
      
      if (maxLimit != -1)
        {
          tmplimit = HitAdis.strZeroFilled(maxLimit,6);
        }

      // The segment is "S", the line type passed in, then the zero-filled DDE, DDI, width and
      // decimals. The minimum and maximum follow exactly as stored, with no padding here, and the
      // limit comes last.
      String line     = "S" + whatType 
                      + HitAdis.strZeroFilled(dde,            6)
                      + HitAdis.strZeroFilled(ddi,            8)
                      + HitAdis.strZeroFilled(fieldWidth,     2)
                      + HitAdis.strZeroFilled(decimals,       1)
                      + minValue
                      + maxValue
                      + tmplimit;
      return(line);
    }

   /* ------------------------------ */

   public boolean boolEqualsMinMax()
     {
        try
          {
            // Numbers compare by value, so "0042" and "42" are equal. If either value does not
            // parse as an int (blanks or text, for example), the check falls back to exact string
            // equality.
            return(Integer.parseInt(minValue)
                  == Integer.parseInt(maxValue));
          }
        catch(NumberFormatException x)
          {
            return(minValue.equals(maxValue));
          }
     }

    /* ------------------------------ */

    public String strMinValue()
    {
      return(minValue);
    }

    public String strMaxValue()
    {
      return(maxValue);
    }

    public String strMinDecimalValue()
    {
      if (decimals > 0)
         {
            // Puts a point before the last `decimals` characters of the trimmed value, so " 12345"
            // with 2 decimals gives "123.45". The trimmed value must be at least `decimals` long,
            // or substring throws.
            return(minValue.trim().substring(0
                  ,minValue.trim().length()-decimals)
                + "."
                + minValue.trim().substring(minValue.trim().length()-decimals));
         }
       else
         {
            // With no decimals the untrimmed value is returned unchanged.
            return(minValue);
         }
    }

    public String strMaxDecimalValue()
    {
      if (decimals > 0)
         {
            // Same conversion as strMinDecimalValue, applied to the maximum.
            return(maxValue.trim().substring(0
                  ,maxValue.trim().length()-decimals)
                + "."
                + maxValue.trim().substring(maxValue.trim().length()-decimals));
         }
       else
         {
            return(maxValue);
         }
    }

    /* ------------------------------ */

    public int intGetDDI()
    {
      return (ddi);
    }

    public String strGetDDI()
    {
      return (HitAdis.strZeroFilled(ddi, 8));
    }

    /**
     * Unpadded decimal DDI, like strGetTrimmedDDI, unlike the zero-filled strGetDDI.
     */
    public String strGetDDIcompressed()
    {
      return(Integer.valueOf(ddi).toString());
    }

    public String strGetTrimmedDDI()
    {
      return(Integer.toString(ddi));
    }

    public int intGetLimit()
    {
      return(maxLimit);
    }

    public String strGetLimit()
    {
      // Zero-fills the limit directly, without the -1 substitution that strBuildAdisSearchItem
      // applies.
      return(HitAdis.strZeroFilled(maxLimit, 6));
    }

    /* ------------------------------ */

    public int intGetFieldWidth()
    {
      return(fieldWidth);
    }

    public int intGetDecimals()
    {
      return(decimals);
    }

}
