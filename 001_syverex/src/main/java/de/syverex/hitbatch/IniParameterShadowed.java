/*
 * Lays a per-section key/value overlay over the inherited INI parameters, so values can be changed
 * or removed without touching the base store. Section and key names are trimmed and upper-cased
 * before each lookup. The overridden SetVar, DelVar and strGetVar use the overlay only for keys
 * that already exist there, and otherwise fall through to the superclass. A shadow entry therefore
 * has to be created with setShadowValue before the base methods are bypassed. DelPar clears the
 * section in both layers.
 */
package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.IniParameter;

import java.util.HashMap;

/**
 * Because we want in async mode in each thread only one universal
 * <code>HitBatchParms</code> object the sections and there values will
 * be shadowed here, so we can have section cleanups or GetVar returns.
 */
public class IniParameterShadowed
    extends IniParameter {
  /**
   * Maps each upper-case section name to its own HashMap of upper-case key to value.
   */
  private HashMap objThisShadowValues = new HashMap();

// constructing ***************************************************************

  public IniParameterShadowed(boolean boolLogSensitiveData) {
    super(boolLogSensitiveData);
  }

  public IniParameterShadowed(String strFileName) throws Exception {
    super(strFileName);
  }

// shadow methods *************************************************************

  public boolean existsShadowKey(String strSection,String strKey) {
    // During the superclass constructor this field's initializer has not run yet, so the map can
    // still be null if an overridden method is called from there.
    if (objThisShadowValues == null)
      return false;
    if ((strSection == null) || (strKey == null))
      throw new IllegalArgumentException("Section or key is null!?");
    // Names are normalised the same way in every shadow method, e.g. " main " and "Main" both
    // become "MAIN".
    strSection = strSection.trim().toUpperCase();
    strKey = strKey.trim().toUpperCase();
    if (!objThisShadowValues.containsKey(strSection)) {
      return false;
    }
    return ((HashMap) objThisShadowValues.get(strSection)).containsKey(strKey);
  }

  public String getShadowValue(String strSection,String strKey) {
    if ((strSection == null) || (strKey == null))
      throw new IllegalArgumentException("Section or key is null!?");
    strSection = strSection.trim().toUpperCase();
    strKey = strKey.trim().toUpperCase();
    HashMap objHM = null;
    if (objThisShadowValues.containsKey(strSection))
      objHM = (HashMap) objThisShadowValues.get(strSection);
    if (objHM == null)
      return null;
    return (String) objHM.get(strKey);
  }

  public void setShadowValue(String strSection,String strKey,String strValue){
    if ((strSection == null) || (strKey == null))
      throw new IllegalArgumentException("Section or key is null!?");
    strSection = strSection.trim().toUpperCase();
    strKey = strKey.trim().toUpperCase();
    HashMap objHM = null;
    if (objThisShadowValues.containsKey(strSection))
      objHM = (HashMap) objThisShadowValues.get(strSection);
    if (objHM == null) {
      objHM = new HashMap();
      objThisShadowValues.put(strSection,objHM);
    }
    objHM.put(strKey,strValue);
  }

  public void delShadowValue(String strSection,String strKey) {
    if ((strSection == null) || (strKey == null))
      throw new IllegalArgumentException("Section or key is null!?");
    strSection = strSection.trim().toUpperCase();
    strKey = strKey.trim().toUpperCase();
    HashMap objHM = null;
    if (objThisShadowValues.containsKey(strSection))
      objHM = (HashMap) objThisShadowValues.get(strSection);
    if (objHM == null)
      return;
    objHM.remove(strKey);
  }

  public void delShadowSection(String strSection) {
    if (strSection == null)
      throw new IllegalArgumentException("Section is null!?");
    strSection = strSection.trim().toUpperCase();
    if (!objThisShadowValues.containsKey(strSection))
      return;
    objThisShadowValues.remove(strSection);
  }

// overwriting core methodes **************************************************

  public void SetVar(String strSection, String strKey, String strVal) throws
      HitException {
    // Only keys already in the overlay are updated there; any other key is written to the base
    // parameters, never newly shadowed.
    if (existsShadowKey(strSection,strKey))
      setShadowValue(strSection,strKey,strVal);
    else
      super.SetVar(strSection,strKey,strVal);
  }

  public void DelVar(String strSection, String strKey) {
    if (existsShadowKey(strSection,strKey))
      delShadowValue(strSection,strKey);
    else
      super.DelVar(strSection,strKey);
  }

  public void DelPar(String strSection) {
    // The overlay section is removed as well as the base section, so no shadow values from it
    // remain visible.
    delShadowSection(strSection);
    super.DelPar(strSection);
  }

  public String strGetVar(String strSection,String strKey,String strDefault,
                          boolean boolKnown) {
    String strRet;
    if (existsShadowKey(strSection,strKey)){
      strRet = getShadowValue(strSection,strKey);
      // A shadowed key with a null or empty value gives the default, and boolKnown is used only in
      // the base lookup.
      if ((strRet==null) || (strRet.length()==0))
        strRet = strDefault;
    } else
      strRet = super.strGetVar(strSection,strKey,strDefault,boolKnown);
    return strRet;
  }

  private void dumpln(String strText) {
    System.err.println(">>ShadowParam<< " + strText);
  }
}
