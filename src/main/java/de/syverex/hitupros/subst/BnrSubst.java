/*
 * Replaces each non-blank value by the next number of a running sequence, optionally converted to
 * its alphanumeric form through HitAlpha. createFor hands out the current counter and then
 * advances it. "", "%--" and "0" pass through unchanged and do not advance the counter. The start
 * value, counter, step and output mode carry over between runs through the options map, and clear
 * rewinds the counter to the start.
 */
package de.syverex.hitupros.subst;

import de.syverex.hitupros.HitAlpha;

import java.math.BigDecimal;
import java.util.HashMap;

/** 
 * Bnr-Klasse beim Erzeugen von Ersatzwerten 
 */
public class BnrSubst
    extends Substitutor
{
    /**
     * Restores an instance from a map written by getOptions; the keys read in setOptions must
     * match the keys written there.
     */
    public static BnrSubst  getInstance(HashMap objLastSet) {
        return new BnrSubst(objLastSet);
    }

    private BnrSubst(HashMap objLastSet) {
		super();
        setOptions(objLastSet);
    }
    
    public BnrSubst(BigDecimal objStartValue, boolean boolReturnAlNum)  {
		super();
		if (objStartValue == null) {
			throw new IllegalArgumentException("Null start value?");
		}
        objThisStartValue    	= objStartValue;
        objThisNextValue     	= objStartValue;
        // The step is fixed to one here, but an instance restored through setOptions uses whatever
        // step the map holds.
        objThisIncreaseStep  	= BigDecimal.ONE; // Feste Schrittweite
        boolThisReturnAlphanumeric       = boolReturnAlNum;
    }
    
    @Override
    public String toString() {
        return ("BNR[Start: " + objThisStartValue 
            + ", nächste: " + objThisNextValue 
            + "; Schrittweite: " + objThisIncreaseStep 
            + "] mit " + super.toString());
    }

    @Override
    public String getName() 
    {
        return "BNR-Substitutor";
    }

        
    @Override
    protected boolean matchSubst(Substitutor objSubst) {
            if (objSubst instanceof BnrSubst) {
            BnrSubst    objToCompare    = (BnrSubst)objSubst;
            // Only the start value and the output mode are compared, so two instances at different
            // counter positions still match. BigDecimal.equals also compares scale, so 100 and
            // 100.00 do not match.
            if (this.objThisStartValue.equals(objToCompare.objThisStartValue)
              &&  this.boolThisReturnAlphanumeric == objToCompare.boolThisReturnAlphanumeric) 
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected String    normalize(String strValue) {
        try {
            // Alphanumeric input is turned into its numeric form first; if that conversion throws,
            // the value goes on unchanged.
            strValue    = HitAlpha.strBnrAlpha2Num(strValue);
        } catch (Exception ex) {
            ;
        }
        return super.normalize(strValue);
    }

    @Override
    protected String createFor(String strValue) 
    {
    	if ("".equals(strValue)) {
    			return "";
    	}
    	if ("%--".equals(strValue)) {
                return "%--";
        }
    	if ("0".equals(strValue)) {
    			return "0";	// "Zero-BNR" bleibt unverändert
    	}
        // Example: starting at 1000, three non-blank values receive "1000", "1001" and "1002", and
        // the counter then stands at 1003.
        BigDecimal  strRet      = this.objThisNextValue;
        this.objThisNextValue   = this.objThisNextValue.add(objThisIncreaseStep);                
        if (boolThisReturnAlphanumeric) {
            String      strRetVal   = getAlnumFor(strRet);
            // If the conversion fails, getAlnumFor gives null and the plain number is returned
            // instead.
            if (strRetVal != null) {
                return strRetVal;            
            }
        }
        return strRet.toString();
    }
    
    private String  getAlnumFor(BigDecimal bigRet) {
        if (bigRet == null) {
            return null;
        }
        try {
            // The number's string goes through strBnrAlpha2Num before strBnrNum2Alpha; an
            // exception from either call yields null.
            return HitAlpha.strBnrNum2Alpha(HitAlpha.strBnrAlpha2Num(bigRet.toString()));
        } catch (Exception ex) {
            return null;
        }
    }
        
    @Override
    protected HashMap   getOptions()
    {
        HashMap     objOptions  = new HashMap();
        objOptions.put("StartBNR", objThisStartValue);
        objOptions.put("NextBNR", objThisNextValue);
        objOptions.put("Steps", objThisIncreaseStep);
        objOptions.put("AlNum", new Boolean(boolThisReturnAlphanumeric));
		return objOptions;
    }
    
    @Override
    protected void      setOptions(HashMap objLastSet)
    {
        objThisStartValue       = (BigDecimal)getHashOption(objLastSet, "StartBNR", BigDecimal.class);
        objThisNextValue        = (BigDecimal)getHashOption(objLastSet, "NextBNR", BigDecimal.class);
        objThisIncreaseStep     = (BigDecimal)getHashOption(objLastSet, "Steps", BigDecimal.class);
        boolThisReturnAlphanumeric    = ((Boolean)getHashOption(objLastSet, "AlNum", Boolean.class)).booleanValue();
    }
    
    @Override
    protected void  clear()
    {
        super.clear();
        objThisNextValue    = objThisStartValue;
    }
    
    
    
    private BigDecimal     objThisStartValue;
    private BigDecimal     objThisNextValue;
    private BigDecimal     objThisIncreaseStep;
    private boolean         boolThisReturnAlphanumeric;

}
