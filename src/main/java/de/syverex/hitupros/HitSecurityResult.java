/*
 * Holds one cipher classification code, which starts as CIPHER_NONE and can be read and replaced
 * freely, and maps any code to a short label for display.
 */
package de.syverex.hitupros;


public class HitSecurityResult {
	
	public static final int CIPHER_UNKNOWN = -1;
	
	public static final int CIPHER_NONE = 0;
	
	public static final int CIPHER_ASYM = 1;
	
	public static final int CIPHER_SYM = 2;
	
	public static final int CIPHER_MISSING_SYM = 3;
	
	public static final int CIPHER_ASYM_OLD_KEY = 4;
	
	private int intThisResult=CIPHER_NONE;
	
	public int getResult(){
		return intThisResult;
	}
	
	public void setResult(int intNewResult){
		intThisResult=intNewResult;
	}
	
	/**
	 * Every named constant has a fixed label; any other value becomes '#' plus its number, so 7
	 * gives "#7".
	 */
	public static String getResultString( int intCheck ) {
		String strResult;
		
		switch( intCheck ){
			case CIPHER_NONE:
				strResult="unv.";
				break;
			case CIPHER_ASYM:
				strResult="asym.";
				break;
			case CIPHER_SYM:
				strResult="sym.";
				break;
			case CIPHER_MISSING_SYM:
				strResult="not sym. (but has to be)";
				break;
			case CIPHER_ASYM_OLD_KEY:
				strResult="asym. (old key)";
				break;
			case CIPHER_UNKNOWN:
				strResult="??";
				break;
			default:
				strResult="#"+intCheck;
				break;		
		}
		
		return strResult;
	}
}
