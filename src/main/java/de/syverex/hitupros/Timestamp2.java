/*
 * Holds two timestamps and formats them as one string: the single value when both format alike,
 * otherwise their shared leading characters followed by '*'.
 */
package de.syverex.hitupros;

import java.sql.Timestamp;

public class Timestamp2 {

	public Timestamp objThisTimestampUg;
	public Timestamp objThisTimestampOg;

	public Timestamp2 (Timestamp objThisTimestampUg, Timestamp objThisTimestampOg) {
		this.objThisTimestampUg = objThisTimestampUg;
		this.objThisTimestampOg = objThisTimestampOg;
	}

	public boolean blnEqualsUgOg() {
		return HitSimpleDTS.sblnEquals(this.objThisTimestampUg,this.objThisTimestampOg);
	}

    public String sstrToDb2String() {
    	
    	String strUg = HitSimpleDTS._sstrToDb2String(this.objThisTimestampUg);
    	String strOg = HitSimpleDTS._sstrToDb2String(this.objThisTimestampOg);
    	
    	if (strUg.equals(strOg)) {
    		return strUg;
    	}
    	else {
    		StringBuffer sb = new StringBuffer();
    		int i = 0;
    		// Stops one char short of the end, then appends '*' and a single quote; e.g. 'ab1' and
    		// 'ab2' give 'ab*'.
    		int iMax = strUg.length()-1;
    		while (i < iMax && strUg.charAt(i) == strOg.charAt(i)){
    			sb.append(strUg.charAt(i));
    			i++;
    		}
    		sb.append('*').append('\'');
    		return sb.toString();
    	}
    }

    public String sstrToString() {

    	String strUg = HitSimpleDTS.sstrToStringMilliShort(this.objThisTimestampUg);
    	String strOg = HitSimpleDTS.sstrToStringMilliShort(this.objThisTimestampOg);

    	if (strUg.equals(strOg)) {
    		return strUg;
    	}
    	else {
    		StringBuffer sb = new StringBuffer();
    		int i = 0;
    		// Compares up to the full length here and appends only '*'.
    		int iMax = strUg.length();
    		while (i < iMax && strUg.charAt(i) == strOg.charAt(i)){
    			sb.append(strUg.charAt(i));
    			i++;
    		}
    		sb.append('*');
    		return sb.toString();
    	}
     }
}
