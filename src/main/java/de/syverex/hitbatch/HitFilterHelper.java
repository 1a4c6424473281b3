/*
 * Reads the argument at a given position as an int or an int list, falling back to the caller's
 * default when the array is too short.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.CsvTokenizer;

class HitFilterHelper {
	
	public static int intGetArg(String astrArgs[],int intNr,int intDefault,String strError) throws Exception {
		int intReturn;
		if (astrArgs.length>intNr) {
			try {
				// A non-numeric value raises a new Exception with only strError as its message.
				intReturn=Integer.valueOf(astrArgs[intNr]);
			} catch (Exception objExc) { throw new Exception(strError); }
		} else {
			intReturn=intDefault;
		}
		return intReturn;
	}
	
	public static int[] aintGetArg(String astrArgs[],int intNr,int aintDefault[],String strError) throws Exception {
		int aintReturn[];
		if (astrArgs.length>intNr) {
			try {
				CsvTokenizer objValues=new CsvTokenizer(astrArgs[intNr]);
				int intWerte=objValues.intCountTokens();
				aintReturn=new int[intWerte];
				for (int i=0;i<intWerte;i++) {
					try {
						aintReturn[i]=Integer.valueOf(objValues.strNextToken().trim());
					} catch (NumberFormatException e) {
						// A single non-numeric token becomes Integer.MIN_VALUE instead of failing
						// the whole list.
						aintReturn[i]=Integer.MIN_VALUE;
					}
				}
			} catch (Exception objExc) { throw new Exception(strError); }
		} else {
			aintReturn=aintDefault;
		}
		return aintReturn;
	}
	
}
