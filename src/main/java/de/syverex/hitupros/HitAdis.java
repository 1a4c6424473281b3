package de.syverex.hitupros;

//##AUXCLASSBEGIN class HitAdis
/**
* Helpers for ADIS formatted strings.
*/

public class HitAdis
{
		/* strFilled
		* Filling for constant length strings, left or right.
		* Used e.g. for ADIS.
		* @param pstrSource value which length is to be converted
		* @param pintTargetLength necessary length
		* @param pcharFillChar fill character
		* @param pboolFillLeft true to fill on the left side
		* @return String with the filled length..
		*/
    //##AUXCLASSBEGIN .strFilled (String, int, char, bool)
    	protected static String strFilled (
    			String pstrSource,
    			int	pintTargetLength,
    			char pcharFillChar,
    			boolean pboolFillLeft)
    {
//TODO:	Performance-Optimierungen noetig!
        String strZero = "";

        // Builds a fill string of the full target length, so the result is always exactly
        // pintTargetLength long.
        for (int intCount = 0; intCount < pintTargetLength; intCount++) {
            strZero += pcharFillChar;
        } // for

        // Left fill keeps the rightmost characters, so a source longer than the target is cut on
        // the left, e.g. "12345" at width 3 becomes "345".
        if (pboolFillLeft) {
            	strZero += pstrSource;
		String strReturn = strZero.substring (strZero.length () - pintTargetLength);
            	return strReturn;
        }
        else {
            	String strReturn = pstrSource + strZero;
		// Right fill keeps the leftmost characters, so a long source is cut on the right.
		return strReturn.substring (0, pintTargetLength);
    		} // if
    } // strFilled
    		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strZeroFilled (Int, int)
    	public static String strZeroFilled (
    			int	pintSource,
    			int	pintTargetLength)
   	{

   	  	return strFilled (Integer.toString (pintSource), pintTargetLength, '0', true);
   	} // strZeroFilled (Int, int)
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strZeroFilled (String, int)
    public static String strZeroFilled (String pstrSource, int pintTargetLength) {

        return strFilled (pstrSource, pintTargetLength, '0', true);

    } // strZeroFilled (String)
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strBlankFilled (int, int)
    public static String strBlankFilled (int pintSource, int pintTargetLength) {

        return strFilled (Integer.toString (pintSource), pintTargetLength, ' ', true);

    } // strBlankFilled (int)
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strBlankFilled (String, int)
    public static String strBlankFilled (String pstrSource, int pintTargetLength) {

        return strFilled (pstrSource, pintTargetLength, ' ', true);

    } // strBlankFilled (String)
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strBlankRightFilled (String, int)
    public static String strBlankRightFilled (String pstrSource, int pintTargetLength) {

        return strFilled (pstrSource, pintTargetLength, ' ', false);

    } // strBlankRightFilled (String)
		//##AUXCLASSEND


	/**
		* strAdisNumber formats a number like ADIS does.
		* @param pstrValue Original Number.
		* @param pintLength Length w/o decimal delimiter.
		* @param pintDecimals No of decimals.
		* @return Number formatted like ADIS requires.
		*/
		//##AUXCLASSBEGIN .strAdisNumber (String, int, int)
		public static String strAdisNumber (
				String pstrValue,
				int pintLength,
				int pintDecimals)
	{
			String strReturn = null;

			if (pstrValue == null) {
					return strReturn;
			} // if

			// The output has no decimal point: "3.5" with 2 decimals and length 6 becomes "
			// 350"; "7" becomes "   700".
			int intIdx = pstrValue.indexOf ('.');
			if (intIdx == -1) {

					if (pintDecimals > 0) {
								StringBuffer objSb = new StringBuffer (pstrValue);

								for (int i = 0; i < pintDecimals; i++) {
										objSb.append ('0');
								} // for

								pstrValue = objSb.toString ();
					} // if
					strReturn = strBlankFilled (pstrValue, pintLength);
		} // if
		else {
				StringBuffer objSb =
						new StringBuffer (pstrValue.substring (intIdx + 1));

				// schon soviele Decimals vorhanden?
				for (int i = pstrValue.length () - (intIdx + 1);
						 i < pintDecimals; i++) {
						objSb.append ('0');
				} // for

				// nun voranstellen
				objSb.insert (0, pstrValue.substring
					(0, intIdx));

				strReturn = strBlankFilled (objSb.toString (), pintLength);
			} // if

	return 	strReturn;

	} // strAdisNumber (String, int, int)
	//##AUXCLASSEND

		//##AUXCLASSBEGIN .strAdisDateToStd (String)
		/**
		* Method strAdisDateToStd converts ADIS date (YYYYMMDD) to standard date string (DD.MM.YYYY).
		* @param pstrResults ADIS date string.
		* @return Standard date string.
		*/

	public static String strAdisDateToStd (String pstrResults)
   	{

   		if (pstrResults == null) {
   			return null;
   		}

        	StringBuffer strDateBuffer = new StringBuffer (10);

      		// The input must be at least 8 characters (YYYYMMDD), otherwise substring throws.
      		strDateBuffer.append (pstrResults.substring (6, 8));
      		strDateBuffer.append ('.');
      		strDateBuffer.append (pstrResults.substring (4, 6));
      		strDateBuffer.append ('.');
      		strDateBuffer.append (pstrResults.substring (0, 4));

        	return strDateBuffer.toString ();

	}
	//##AUXCLASSEND

		//##AUXCLASSBEGIN .strAdisTimeToStd (String)
		/**
		* Method strAdisTimeToStd converts ADIS time (HHMMSS) to standard time string (HH.MM.SS).
		* @param pstrResults ADIS time string.
		* @return Standard time string.
		*/

    public static String strAdisTimeToStd (String pstrResults)
    {

     	if (pstrResults == null) {
    		return null;
        	}

        	StringBuffer strTimeBuffer = new StringBuffer (8);

            // The input must be at least 6 characters (HHMMSS).
            strTimeBuffer.append (pstrResults.substring (0, 2));
            strTimeBuffer.append ('.');
            strTimeBuffer.append (pstrResults.substring (2, 4));
            strTimeBuffer.append ('.');
            strTimeBuffer.append (pstrResults.substring (4, 6));

      	return strTimeBuffer.toString ();

    } // strAdisTimeToStd
	//##AUXCLASSEND

		//##AUXCLASSBEGIN .strAdisBoolToStd (String)
		public static String strAdisBoolToStd (String pstrValue) {

		String strReturn = null;

		if (pstrValue != null && pstrValue.length () > 0) {

    	    		// Only the first character decides, so "True" and "tx" both give "1"; any
    	    		// other value, and an empty string, passes through unchanged.
    	    		switch (pstrValue.charAt (0)) {

				case 'T':
				case 't':
					strReturn = "1";
					break;

				case 'F':
				case 'f':
					strReturn = "0";
					break;

				default:
					strReturn = pstrValue;
			} // switch

		} // if

		return strReturn;
	} // strAdisBoolToStd
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strAdisNumToStd (String, int)
		/**
		* Method strAdisNumToStd converts ADIS number to standard number string.
		* @param pstrValue ADIS number string without decimal point.
		* @param pintDecimals No of decimals.
		* @return Standard number string.
		*/

	public static String strAdisNumToStd (String	pstrValue, int	pintDecimals)
   	{
			int intPos = -1;

   	    	 	if (pintDecimals > 0 && pstrValue != null) {

      			intPos = pstrValue.indexOf ('.');
			int intLength = pstrValue.length ();

			if (intPos < 0) {

				// eins ist mind. notwendig wg. der 0
				if (intLength > 0) {

					// soviele Stellen stehen insgesamt zur Verfügung, wir stellen alles vor das Komma
					StringBuffer strAdis = new StringBuffer (intLength + 1);

					// Example with 3 decimals: "5" becomes "0.005", "123" becomes "0.123", "12345"
					// becomes "12.345".
					if (intLength < pintDecimals) {

						strAdis.append ("0.");

						// laenge aufgefuellt auf die Sollgroesse
						for (int i = intLength; i < pintDecimals; i++) {
							strAdis.append ('0');
						}

						strAdis.append (pstrValue);
					}
					else if (intLength == pintDecimals)  {
						strAdis.append ("0.").append (pstrValue);
					}
					else {
						strAdis.append (pstrValue.substring (0, intLength - pintDecimals) ) .
						append ('.') .
						append (pstrValue.substring (intLength - pintDecimals) );
					}

                    pstrValue = strAdis.toString ();
                }
            }
            else {
						// A value that already holds '.' is returned unchanged unless it is only
						// the single character, which gives an empty string.
						if (intLength == 1) {
							pstrValue = "";
				}
	        }

   	    	 	} // if (pintDecimals > 0 && pstrValue != null)

        	return pstrValue;
    }	// strAdisNumToStd
		//##AUXCLASSEND


		//##AUXCLASSBEGIN .strAdisCut0 (String)
		/**
		* Method strAdisCut0 removes leading zeros and blanks from String Parameter.
		* @param pstrTheValue Initial string.
		* @return String with leading zeros and blanks removed.
		*/

    public static String strAdisCut0 (String pstrTheValue)
    {
        int intCount = 0;
        // A null value throws NullPointerException here; an all-zero or all-blank value gives an
        // empty string.
        int intLen = pstrTheValue.length ();

        while (intCount < intLen) {
            if (pstrTheValue.charAt (intCount) != '0' &&
            		pstrTheValue.charAt (intCount) != ' ') {
                break;
            }
            intCount++;
        }

        if (intCount > 0)
            pstrTheValue = pstrTheValue.substring (intCount);

        return pstrTheValue;
    } // strAdisCut0
		//##AUXCLASSEND
} // class HitAdis
