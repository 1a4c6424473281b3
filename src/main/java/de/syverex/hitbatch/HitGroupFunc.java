package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.HitHelpers;
import de.syverex.hitupros.HitSimpleDTS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;

/**
 * Function for grouping
 */
public class HitGroupFunc {
	private String        strThisOutfileCol   = null;
	private String        strThisFilterFunc   = null;
	private String        strThisFilterArg    = null;
	private int           intThisFunction     = 0;
	private int           intThisDataType     = 0;    // Type of contents: 0 Undefined, 1 DATE, 2 INTEGER, 3 NUMBER, 4 STRING

	private int           intThisGrpRowAnz    = 0;    // Group function COUNTR: rows
	private int           intThisGrpValAnz    = 0;    // Group functions COUNT + AVG: values not empty
	private int           intThisGrpDistAnz   = 0;    // Group function COUNTD
	private Object        objThisDataResult   = null; // Result of group function

	// Constants: Group functions
	static final int      scintFUNC_FIRST    =  1; // FIRST  : First
	static final int      scintFUNC_LAST     =  2; // LAST   : Last
	static final int      scintFUNC_MIN      =  3; // MIN    : Minimum by content
	static final int      scintFUNC_MAX      =  4; // MAX    : Maximum by content
	static final int      scintFUNC_COUNTR   =  5; // COUNTR : Count rows (of group)
	static final int      scintFUNC_COUNT    =  6; // COUNT  : Count values not empty
	static final int      scintFUNC_COUNTD   =  7; // COUNTD : Count distinct values (not empty)
	static final int      scintFUNC_SUM      =  8; // SUM    : Sum values - NUM only!
	static final int      scintFUNC_AVG      =  9; // AVG    : Average  - NUM only!
	static final int      scintFUNC_CONCAT   = 10; // CONCAT : Concatenate string with ","


/**
 * Konstruktor: Gruppen-Funktion
 * @param      strIfOutfileCol  [In ] Outfile-Spaltename
 * @param      strIfFilterFunc  [In ] PopStar-Gruppenfunktion: "FIRST","LAST","MIN","MAX","COUNTR","COUNT","COUNTD","SUM","AVG","CONCAT"
 * @param      strIfFilterArg   [In ] Funktionsargument: Z.B."a" in "SUM(a)" 
 */
public HitGroupFunc(String strIfOutfileCol, String strIfFilterFunc, String strIfFilterArg)
                                                                                          throws HitException {
	this.strThisOutfileCol = strIfOutfileCol;
	this.strThisFilterFunc = strIfFilterFunc;
	this.strThisFilterArg  = strIfFilterArg;      
	// Matching ignores case; unknown names raise HitException with code 3 rather than leaving the
	// function 0.
	if      (     strIfFilterFunc.equalsIgnoreCase("FIRST"))   { intThisFunction = scintFUNC_FIRST;  }
	else if (     strIfFilterFunc.equalsIgnoreCase("LAST"))    { intThisFunction = scintFUNC_LAST;   }
	else if (     strIfFilterFunc.equalsIgnoreCase("MIN"))     { intThisFunction = scintFUNC_MIN;    }
	else if (     strIfFilterFunc.equalsIgnoreCase("MAX"))     { intThisFunction = scintFUNC_MAX;    }
	else if (     strIfFilterFunc.equalsIgnoreCase("COUNTR"))  { intThisFunction = scintFUNC_COUNTR; }
	else if (     strIfFilterFunc.equalsIgnoreCase("COUNT"))   { intThisFunction = scintFUNC_COUNT;  }
	else if (     strIfFilterFunc.equalsIgnoreCase("COUNTD"))  { intThisFunction = scintFUNC_COUNTD; }
	else if (     strIfFilterFunc.equalsIgnoreCase("SUM"))     { intThisFunction = scintFUNC_SUM;    }
	else if (     strIfFilterFunc.equalsIgnoreCase("AVG"))     { intThisFunction = scintFUNC_AVG;    }
	else if (     strIfFilterFunc.equalsIgnoreCase("CONCAT"))  { intThisFunction = scintFUNC_CONCAT; }
	else { throw new HitException(3, "Falsche Filterfunktion:" + strIfFilterFunc); }
}

/**
 * Must be called before each new group; every accumulator and the detected data type start over.
 */
public void voidReset() {
	this.intThisDataType     = 0;
	this.objThisDataResult   = null;
	this.intThisGrpRowAnz    = 0;
	this.intThisGrpValAnz    = 0;
	this.intThisGrpDistAnz   = 0;
	return;
}

public String strToString() throws HitException {
	String strResult = null;
	switch (intThisFunction) {
		case scintFUNC_AVG:     // Group function AVG: Create average from sum
		     // With no valued rows the average stays null, so an empty group prints no value
		     // rather than dividing by zero.
		     if (intThisGrpValAnz > 0) {
		     	strResult = sstrAvg(intThisDataType, objThisDataResult, intThisGrpValAnz);
		     }
		     break;
		case scintFUNC_COUNTR:  // Group function COUNTR
		     strResult =  intThisGrpRowAnz + "";
		     break;
		case scintFUNC_COUNT:   // Group function COUNT
		     strResult =  intThisGrpValAnz + "";
		     break;
		case scintFUNC_COUNTD:  // Group function COUNTD
		     strResult = intThisGrpDistAnz + "";
		     break;
		case scintFUNC_CONCAT:  // Group function CONCAT
		     strResult = (objThisDataResult == null) ? null : objThisDataResult.toString();
		     break;
	}
	// Only functions that left strResult null fall through here, i.e. FIRST, LAST, MIN, MAX, SUM,
	// and AVG on an empty group.
	if (objThisDataResult != null && strResult == null) {
		switch (intThisDataType) {
			case 0:    // Undefined
				strResult = objThisDataResult.toString();
				break;
			case 1:    // DATE
				strResult = HitSimpleDTS.sstrToString((Date)objThisDataResult);
				break;
			case 2:    // INTEGER
				strResult = ((Integer)objThisDataResult).toString();
				break;
			case 3:    // NUMBER
				strResult = ((BigDecimal)objThisDataResult).toString();
				break;
			case 4:    // STRING
				strResult = (String)objThisDataResult;
				break;
		}
	}
	return strResult;
}

/**
 * Compare single parameter to filter-function's argument
 * @param      strIfArg  [In ] Single function argument
 * @return     true = argument matches <code>strIfArg</code> (ignoring case)
 */
public boolean blnIsArg(String strIfArg) {
	// Throws NullPointerException when the filter argument passed to the constructor was null.
	return this.strThisFilterArg.equalsIgnoreCase(strIfArg);
}

public void voidProcessValue(String strIfValue) throws HitException {
	// Always must do:
	// - count row
	intThisGrpRowAnz++;
	// Any processing possible? - Rows with no content won't be processed
	if (strIfValue == null || strIfValue.length() == 0 || strIfValue.equals("%--")) {
		// No content --> Won't be processed
		return;
	}
	//-- Anyhow, note value as valued row (some group functions need it)
	intThisGrpValAnz++;
	//-- Convert <strIfValue> into object <objValue>; the data type only widens:
	//   0 Undefined -> 1 DATE / 2 INTEGER / 3 NUMBER / 4 STRING,
	//   2 INTEGER -> 3 NUMBER -> 4 STRING, 1 DATE -> 4 STRING.
	//   On widening a previous result that is not already text is converted to the new type.
	Object objValue = null;
	// The type only widens, so a later value that parses as a number is still kept as a string
	// once any value forced STRING.
	if (intThisDataType == 4) {                       // 4 STRING
		objValue = strIfValue;
	} else if (intThisDataType == 3) {                // 3 NUMBER
		BigDecimal bdecValue = HitHelpers.sobjGetBigDecimal(strIfValue, true);
		if (bdecValue != null) {
			objValue = bdecValue;
		} else {
			intThisDataType = 4;    // Transformation into STRING
			// The running result is converted together with the type, so a later compare or
			// concatenation never mixes BigDecimal with String.
			objThisDataResult = (objThisDataResult == null) ? null : objThisDataResult.toString();
			objValue = strIfValue;
		}
	} else if (intThisDataType == 2) {                // 2 INTEGER
		Integer intValue = HitHelpers.sobjGetInteger(strIfValue);
		if (intValue != null) {
			objValue = intValue;
		} else {
			BigDecimal bdecValue = HitHelpers.sobjGetBigDecimal(strIfValue, true);
			if (bdecValue != null) {
				intThisDataType = 3;    // Transformation into NUMBER
				// An INTEGER sum is carried over exactly into NUMBER, e.g. 5 becomes BigDecimal 5
				// before 2.5 is added.
				objThisDataResult = (objThisDataResult instanceof Integer) ? (new BigDecimal(((Integer)objThisDataResult).intValue())) : objThisDataResult;
				objValue = bdecValue;
			} else {
				intThisDataType = 4;    // Transformation into STRING
				objThisDataResult = (objThisDataResult == null) ? null : objThisDataResult.toString();
				objValue = strIfValue;
			}
		}
	} else if (intThisDataType == 1) {                // 1 DATE
		Date dtsValue = HitHelpers.sobjGetDate(strIfValue);
		if (dtsValue != null) {
			objValue = dtsValue;
		} else {
			intThisDataType = 4;    // Transformation into STRING
			objThisDataResult = (objThisDataResult instanceof Date) ? HitSimpleDTS.sstrToString((Date)objThisDataResult) : objThisDataResult;
			objValue = strIfValue;
		}
	} else if (intThisDataType == 0) {                // 0 Undefined
		// DATE is tried first, then INTEGER, then NUMBER, so a value that parses as both a date
		// and a number is taken as a date.
		Date dtsValue = HitHelpers.sobjGetDate(strIfValue);
		if (dtsValue != null) {
			intThisDataType = 1;    // Transformation into DATE
			objValue = dtsValue;
		} else {
			Integer intValue = HitHelpers.sobjGetInteger(strIfValue);
			if (intValue != null) {
				intThisDataType = 2;   // Transformation into INTEGER
				objValue = intValue;
			} else {
				BigDecimal bdecValue = HitHelpers.sobjGetBigDecimal(strIfValue, true);
				if (bdecValue != null) {
					intThisDataType = 3;    // Transformation into NUMBER
					objValue = bdecValue;
				} else {
					intThisDataType = 4;    // Transformation into STRING
					objValue = strIfValue;
				}
			}
		}
    }
	// Process value with function
	int intCompare = 0;
	switch (intThisFunction) {
		case scintFUNC_FIRST:   // Group function FIRST
		     // Relies on intThisGrpValAnz being reset by voidReset between groups; otherwise FIRST
		     // keeps the first value of the whole run.
		     if (intThisGrpValAnz == 1) {
		     	objThisDataResult = objValue;
		     }
		     break;
		case scintFUNC_LAST:    // Group function LAST
		     objThisDataResult = objValue;
		     break;
		case scintFUNC_MIN:     // Group function MIN
		     // The first valued row always becomes the minimum; after that only a strictly smaller
		     // value replaces it, so equal values keep the earlier one.
		     intCompare = (intThisGrpValAnz == 1) ? (-1) : sintCompare(intThisDataType, objValue, objThisDataResult);
		     if (intCompare < 0) {
		     	objThisDataResult = objValue;
		     }
		     break;
		case scintFUNC_MAX:     // Group function MAX
		     intCompare = (intThisGrpValAnz == 1) ? 1 : sintCompare(intThisDataType, objValue, objThisDataResult);
		     if (intCompare > 0) {
		     	objThisDataResult = objValue;
		     }
		     break;
		case scintFUNC_COUNTD:  // Group function COUNTD
		     // Counts changes between consecutive values, not a set of seen values: A,B,A counts
		     // 3, while A,A,B counts 2, so the input must be sorted on this argument for a true
		     // distinct count.
		     intCompare = (intThisGrpValAnz == 1) ? 1: sintCompare(intThisDataType, objValue, objThisDataResult);
		     if (intCompare != 0) {
		     	objThisDataResult = objValue;
		     	intThisGrpDistAnz++;
		     }
		     break;
		case scintFUNC_SUM:     // Group function SUM
		case scintFUNC_AVG:     // Group function AVG: Sum up for average
		     // The first value seeds the sum without calling sobjSumAvg, so a single DATE or
		     // STRING value does not raise the SUM/AVG error; only a second one does.
		     if (intThisGrpValAnz == 1) {
		     	objThisDataResult = objValue;
		     } else {
		     	objThisDataResult = sobjSumAvg(intThisFunction, intThisDataType, objValue, objThisDataResult);
			 }
		     break;
		case scintFUNC_CONCAT:  // Group function CONCAT
		     String strValue = (objValue == null) ? "" : objValue.toString();
		     if (intThisGrpValAnz == 1) {
		     	objThisDataResult = strValue;
		     } else {
		     	// Once the type has widened, earlier parts stay in their earlier text form, while
		     	// the new part uses the new type's toString.
		     	objThisDataResult = objThisDataResult + "," + strValue;
		     }
		     break;
	}
	return;
}

private static int sintCompare(int intIpType, Object shIfValue, Object shIfResult) {
	int intResult = 0;
	switch (intIpType) {
		case 0:    // Undefined
			intResult = shIfValue.toString().compareTo(shIfResult.toString());
			break;
		case 1:    // DATE
			intResult = HitSimpleDTS.sintCompareTo((Date)shIfValue, (Date)shIfResult);
			break;
		case 2:    // INTEGER
			intResult = ((Integer)shIfValue).compareTo((Integer)shIfResult);
			break;
		case 3:    // NUMBER
			intResult = ((BigDecimal)shIfValue).compareTo((BigDecimal)shIfResult);
			break;
		case 4:    // STRING
			intResult = ((String)shIfValue).compareTo((String)shIfResult);
			break;
	}
	return intResult;
}

// -- Group function SUM/AVG - compute sum
private static Object sobjSumAvg(int intIfFunction, int intIpType, Object objIfValue, Object objIfSum)
                                                                                throws HitException {
	Number objResult = null;
	int intOpType = 0;
	switch (intIpType) {
		case 1:    // DATE
		case 4:    // STRING
			StringBuffer strbufError = new StringBuffer();
			strbufError.append("Gruppen-Funktion ");
			switch (intIfFunction) {
				case scintFUNC_SUM:     // Group function SUM
					strbufError.append("SUM");
					break;
				case scintFUNC_AVG:     // Group function AVG
					strbufError.append("AVG");
					break;
			}
			strbufError.append(" nicht möglich für Datentyp ");
			switch (intIpType) {
				case 1:    // DATE
					strbufError.append("DATE");
					break;
				case 4:    // STRING
					strbufError.append("STRING");
					break;
			}
			throw new HitException(strbufError.toString());
		case 2:    // INTEGER
			// Integer addition wraps silently on overflow; a group whose sum passes
			// Integer.MAX_VALUE yields a negative total.
			intOpType = ((Integer)objIfValue).intValue() + ((Integer)objIfSum).intValue();
			objResult = Integer.valueOf(intOpType);
			break;
		case 3:    // NUMBER
			objResult = ((BigDecimal)objIfValue).add((BigDecimal)objIfSum);
			break;
	}
	return objResult;
}

// -- Group function AVG: Compute average from sum
private static String sstrAvg(int intIfDataTyp, Object objIfSum, int intIfAnz) throws HitException {
	String strResult = null;
	int intHits = 0;
	switch (intIfDataTyp) {
		case 0:    // Undefined
		case 1:    // DATE
		case 4:    // STRING
			throw new HitException("Gruppen-Funktion AVG nicht möglich für Datentyp " + intIfDataTyp);
		case 2:    // INTEGER
			// Integer division truncates toward zero, so the sum 7 over 2 values gives "3", not
			// 3.5.
			intHits = ((Integer)objIfSum).intValue() / intIfAnz;
			strResult = "" + intHits;
			break;
		case 3:    // NUMBER
			// The quotient keeps the scale of the sum: 10.5 over 4 values gives 2.6 with HALF_UP,
			// and 10 over 3 gives 3.
			strResult = ((BigDecimal)objIfSum).divide((new BigDecimal(intIfAnz)),
			                                          RoundingMode.HALF_UP).toString();
			break;
	}
	return strResult;
}

} // *** HitGroupFunc ********************************************************************************
