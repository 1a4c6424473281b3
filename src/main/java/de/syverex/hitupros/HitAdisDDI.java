package de.syverex.hitupros;

//##AUXCLASSBEGIN class HitAdisDDI
/**
* Class to bundle DDI-, Length- and Decimals-data.
* DDI stands for "data description index".
*/

public class HitAdisDDI implements Cloneable
{
		// die Laenge einer DDI-Definition
    public final static int	sintDdiDefLength = 11;

    
		// diese Action-Items aus dem Basisprodukt und dem DIMS werden fuer die
		// automatische Auswertung der Antworten besonders beachtet
	public static final int
					sintHitDDIAction =	820055,	// die Standard-Action ist immer 820055

					sintHitDDEAntwort = 1204,	// fuer die Prog-Antwort ist immer die 1204 zustaendig

					// fuer wenige spezielle DDIs der Plausi reservierte DDEs
					sintHitDDISchwere = 1938, 	// die Schwere des Fehlers
					sintHitDDIPlausiNr = 1936,	// die Plausi-ID
					sintHitDDIFehlertext = 1946;

        /**
         * A field width of 0 marks the object as undefined, and the getters then return null.
         */
        private	int
                intThisDDE, intThisFieldWidth, intThisDecimals,
                        intThisDDI;

        private String strThisValue;

        /**
        * Initializes an "empty" HitDDI.
        * Its values are:
        * <br />
			  * intThisDDE : 0;
	        * <br />
			  * intThisDDI : 0;
			  * <br />
			  * intThisFieldWidth : 0;
			  * <br />
			  * intThisDecimals : 0;
			  * <br />
			  * strThisValue : null;
        */
        public HitAdisDDI () {

                // The default constructor uses voidSet directly, so it skips validation and needs
                // no throws clause.
                voidSet (0, 0, 0, 0, null);
        } // HitAdisDDI ()

		/**
		* Initializes an HitDDI with given values and no value string.
		* @param pintDDE the DDE-category
		* @param pintDDI the DDI inside the DDE
		* @param pintFieldWidth the field's length, including decimals length
		* @param pintDecimals the number of decimals to be interpreted
		* @exception HitException HitException with error code 2.
		*/
        public HitAdisDDI (
        		int	pintDDE,
        		int	pintDDI,
        		int	pintFieldWidth,
                int	pintDecimals)
            throws HitException
      	{

                voidChange (pintDDE, pintDDI, pintFieldWidth, pintDecimals, null);
        } // HitAdisDDI (int, int, int, int)

		/**
		* Initializes an HitDDI with given values. <br/>
		* If <code>pstrValue</code> is not null and its length differs from the field width, throws Exception.
		* <br/>
		* If the principal values are not acceptable,
		* an Exception with code 2 is thrown. E.g. decimals < 0 would
		* throw an exception.
		* Note that it is allowed to set<code>strThisValue</code> to null.
		* @param pintDDE the DDE-category
		* @param pintDDI the DDI inside the DDE
		* @param pintFieldWidth the field's length, including decimals length
		* @param pintDecimals the number of decimals to be interpreted
		* @param pstrValue hex value according length field width and all that
		* @exception HitException HitException with error code 2.
		*/
        public HitAdisDDI (
        		int	pintDDE,
        		int	pintDDI,
        		int	pintFieldWidth,
                int	pintDecimals,
                String	pstrValue)
            throws HitException
      	{

                voidChange (pintDDE, pintDDI, pintFieldWidth, pintDecimals, pstrValue);
        } // HitAdisDDI (int, int, int, int, String)


		public void voidChange ()
            throws HitException
      	{
                voidChange (0, 0, 0, 0, null);
        }


		/**
		* Changes an "empty" HitDDI to a defined value.
		* The value string is set to null.
		* <br/>
		* If the principal values are not acceptable,
		* an Exception with id 2 is thrown. E.g. decimals < 0 would
		* thrown an exception.
		* @param pintDDE the DDE-category
		* @param pintDDI the DDI inside the DDE
		* @param pintFieldWidth the field's length, including decimals length
		* @param pintDecimals the number of decimals to be interpreted
		* @exception HitException HitException with error code 2.
		*/
        public void voidChange ( int pintDDE, int pintDDI, int pintFieldWidth, int pintDecimals)
            throws HitException
      	{
                voidChange (pintDDE, pintDDI, pintFieldWidth, pintDecimals, null);
    } // voidChange ()


		public void voidChange (String pstrValue)
				throws HitException
			{

				// A value can only be set after a field width has been defined.
				if (intThisFieldWidth == 0) {
					throw new HitException (2, "Das HitAdisDDI ist unvollständig, es fehlen die Definitionen!");
				}

				if (pstrValue != null && pstrValue.length () != intThisFieldWidth) {
					throw new HitException (2, "Länge des Werts stimmt nicht mit Feldlänge überein!");
				}

				strThisValue = pstrValue;
		} // voidChange (String)


		public void voidChange (
											 int pintDDE,
											 int pintDDI,
											 int pintFieldWidth,
											 int pintDecimals,
											 String pstrValue)
				throws HitException
			{

		        // The length is checked before the negative-value check, so a wrong length is
		        // reported first.
		        if (pstrValue != null && pstrValue.length () != pintFieldWidth) {
					throw new HitException (2, "Länge des Werts stimmt nicht mit Feldlänge überein!");
		        } // if

		        if (pintDDE < 0 || pintDDI < 0 || pintFieldWidth < 0 || pintDecimals < 0) {
					throw new HitException (2, "Negative Werte sind nicht zulässig!");
		        }

		        voidSet (pintDDE, pintDDI, pintFieldWidth, pintDecimals, pstrValue);
		} // voidChange  (int, int, int, int, String)


		protected void voidSet (
							int	pintDDE,
							int	pintDDI,
							int	pintFieldWidth,
							int	pintDecimals,
										String strValue
						   )
		{

	    intThisDDE 				= pintDDE;
            intThisFieldWidth = pintFieldWidth;
            intThisDecimals   = pintDecimals;
            intThisDDI = pintDDI;
            strThisValue = strValue;

    } // voidSet (int,int,int,int,String)


        /**
        * Returns a copy with the same definitions and value string.
        */
        public Object clone () {

                // String is immutable, so sharing strThisValue between the copies is enough.
                HitAdisDDI objReturn = new HitAdisDDI ();
                objReturn.voidSet (intThisDDE, intThisDDI, intThisFieldWidth, intThisDecimals, strThisValue);
                return objReturn;
        } // clone ()


        /** Compare data definition IDs of parameter.
        * @param pobjUpstream The HitAdisDDI object to be compared.
        * @return True if and only if the DDI-properties are equal: <br/>
        * DDE, DDI, length, decimals
   	* */
        public boolean boolCompareDef (HitAdisDDI pobjUpstream) {

                boolean boolReturn = (intThisDDE == pobjUpstream.intThisDDE &&
			              	intThisDDI == pobjUpstream.intThisDDI &&
                                      	intThisFieldWidth == pobjUpstream.intThisFieldWidth &&
						intThisDecimals == pobjUpstream.intThisDecimals);

                return boolReturn;
        } // boolCompareDef ()


		public String strGetObject () {

			if (intThisFieldWidth == 0) {
				return null;
	        } // if

			// The result is exactly 11 characters, matching sintDdiDefLength: DDI 8, width 2 and
			// decimals 1; e.g. DDI 1204, width 6, decimals 2 gives "00001204062". The DDE is not
			// part of it.
			String strObj = "" + HitAdis.strZeroFilled (intThisDDI, 8);
			strObj += HitAdis.strZeroFilled (intThisFieldWidth, 2);
			strObj += HitAdis.strZeroFilled (intThisDecimals, 1);

			return strObj;
		} // strGetObject ()


		public String strGetValue () {

			if (intThisFieldWidth == 0) {
				return null;
	        } // if

	        return strThisValue;
	} // strGetValue ()


        public String strGetTrimmedValue () {

                if (intThisFieldWidth == 0) {
                	return null;
                } // if

                // Throws NullPointerException when a width is set but no value has been assigned.
                return strGetValue ().trim ();
    } // strGetTrimmedValue


        public String strGetDecimalValue () {

            if (intThisFieldWidth == 0) {
                return null;
            }

            // Inserts the point before the last intThisDecimals characters without trimming, e.g.
            // "  1250" with 2 decimals gives "  12.50".
            if (intThisDecimals > 0) {
                // return strThisValue obviously with a decimal point
                return strThisValue.substring (0, strThisValue.length () - intThisDecimals) +
                                '.' + strThisValue.substring (strThisValue.length () - intThisDecimals);
            } // if

            return strGetValue ().trim ();
            }	// strGetDecimalValue ()


        public int intGetDDI () {

        	return intThisDDI;
   	} // intGetDDI ()


    public String strGetDDI () {

        return HitAdis.strZeroFilled (intThisDDI, 8);
    } // strGetDDI ()


		public int intGetDDE () {

			return intThisDDE;
		} // intGetDDE


		public int intGetFieldWidth () {

			return intThisFieldWidth;
		} // intGetFieldWidth


		public int intGetDecimals () {

			return intThisDecimals;
		} // intGetDecimals
} // class HitAdisDDI
//##AUXCLASSEND
