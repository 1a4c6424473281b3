package de.syverex.hitbatch;

import de.syverex.hitupros.HitException;
import de.syverex.hitupros.IniParameter;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * IniParameter mit zusätzlichen Shadow-Werten, die nur im Speicher gehalten
 * werden und die Werte aus der Ini-Datei überdecken.
 */
public class IniParameterShadowed extends IniParameter {

  /* =================================================================== */
  /*                                                                     */
  /* VARIABLES                                                           */
  /*                                                                     */
  /* =================================================================== */

  /* ------------------------------------------------------------------- */
  /* Die Shadow-Werte je Sektion (Sektion und Schlüssel in Großschrift). */
  /*                                                                     */
  private HashMap<String, HashMap<String, String>> objThisShadowValues = new HashMap<String, HashMap<String, String>>();

  /* =================================================================== */
  /*                                                                     */
  /* COTOR                                                               */
  /*                                                                     */
  /* =================================================================== */

  //----------------------------------------------------------------------
  /**
   * Erzeug eine neue (leere) Datenstruktur.
   */
  public IniParameterShadowed(boolean boolFreeData) {

    super(boolFreeData);
  } // IniParameterShadowed(boolean)


  //----------------------------------------------------------------------
  /**
   * Erzeugt die Datenstruktur aus der angegebenen Ini-Datei.
   * @param strParFile Pfad und Ini-Dateiname
   */
  public IniParameterShadowed(String strParFile)
      throws Exception {
    super(strParFile);
  } // IniParameterShadowed(String)



  /* =================================================================== */
  /*                                                                     */
  /* PUBLIC INSTANCE METHODS                                             */
  /*                                                                     */
  /* =================================================================== */

  //----------------------------------------------------------------------
  /**
   * Prüfe, ob der Schlüssel in der Sektion der Shadow-Map steht.
   */
  public boolean existsShadowKey(String sect, String key) {

    // The field initialiser runs only after the superclass constructor. If that constructor calls
    // an overridden method, the map is still null here. Returning false then sends SetVar, DelVar
    // and strGetVar to the superclass.
    if (objThisShadowValues == null) { return(false); }
    if ((sect == null) || (key == null)) {
      throw new IllegalArgumentException("Section or key is null!?");
    }

    // Section and key are trimmed and upper-cased, so " foo " and "FOO" address the same entry.
    // This must match in every shadow method.
    sect = sect.trim().toUpperCase();
    key = key.trim().toUpperCase();

    if (!objThisShadowValues.containsKey(sect)) {
      return(false);

    } else {
      HashMap<String, String> sectvalues = objThisShadowValues.get(sect);

      return(sectvalues.containsKey(key));
    }
  } // existsShadowKey()


  //----------------------------------------------------------------------
  /**
   * Lies einen Wert aus der Shadow-Map.
   */
  public String getShadowValue(String sect, String key) {

    if ((sect == null) || (key == null)) {
      throw new IllegalArgumentException("Section or key is null!?");
    }

    sect = sect.trim().toUpperCase();
    key = key.trim().toUpperCase();

    HashMap<String, String> sectvalues = (objThisShadowValues.containsKey(sect)) ?
                                          objThisShadowValues.get(sect) : null;
    if (sectvalues == null) {
      return(null);

    } else {
      return(sectvalues.get(key));
    }
  } // getShadowValue()


  //----------------------------------------------------------------------
  /**
   * Verändere einen Wert in der Shadow-Map.
   * *NICHT* im Ini-File!
   */
  public void setShadowValue(String sect, String key, String val) {

    if ((sect == null) || (key == null)) {
      throw new IllegalArgumentException("Section or key is null!?");
    }

    sect = sect.trim().toUpperCase();
    key = key.trim().toUpperCase();

    HashMap<String, String> sectvalues = (objThisShadowValues.containsKey(sect)) ?
                                          objThisShadowValues.get(sect) : null;
    if (sectvalues == null) {
      sectvalues = new HashMap<String, String>();
      // Section maps are created on first use. delShadowValue leaves an empty section map behind.
      objThisShadowValues.put(sect, sectvalues);
    }

    sectvalues.put(key, val);

  } // setShadowValue()


  //----------------------------------------------------------------------
  /**
   * Lösche einen Schlüssel aus der Shadow-Map, aber nicht aus dem
   * Ini-File!
   */
  public void delShadowValue(String sect, String key) {

    if ((sect == null) || (key == null)) {
      throw new IllegalArgumentException("Section or key is null!?");
    }

    sect = sect.trim().toUpperCase();
    key = key.trim().toUpperCase();
    HashMap<String, String> sectvalues = (objThisShadowValues.containsKey(sect)) ?
                                          objThisShadowValues.get(sect) : null;
    if (sectvalues == null) { return; } // Sektion gar nicht drin, also auch egal

    sectvalues.remove(key);

  } // delShadowValue()


  //----------------------------------------------------------------------
  /**
   * Lösche eine Sektion aus der Shadow-Map, *nicht* aber aus dem Ini-File.
   */
  public void delShadowSection(String sect) {

    if (sect == null) {
      throw new IllegalArgumentException("Section is null!?");
    }
    sect = sect.trim().toUpperCase();

    if (!objThisShadowValues.containsKey(sect)) { return; } // Sektion gar nicht drin, also auch egal!

    objThisShadowValues.remove(sect);
  } // delShadowSection()


  //----------------------------------------------------------------------
  /**
   * Wie das Original, nur sensibel dafür, dass ggf. *nur* die Shadow-Parameter
   * verändert werden dürfen!
   */
  @Override
  public void SetVar(String strSection, String strKey, String strValue)
      throws HitException {

    // Only keys that are already present in the shadow map are redirected. To hide an Ini value,
    // setShadowValue must be called first, otherwise this writes to the Ini data.
    if (existsShadowKey(strSection, strKey)) {
      setShadowValue(strSection, strKey, strValue);

    } else {
      super.SetVar(strSection, strKey, strValue);
    }

  } // SetVar()


  //----------------------------------------------------------------------
  /**
   * Wie das Original, nur sensibel dafür, dass ggf. *nur* die Shadow-Parameter
   * gelöscht werden sollen!
   */
  @Override
  public void DelVar(String strSection, String strKey) {

    if (existsShadowKey(strSection, strKey)) {
      delShadowValue(strSection, strKey);

    } else {
      // Because a shadow key takes precedence, the first DelVar removes only the shadow entry and
      // makes the Ini value visible again. A second DelVar deletes it from the Ini data.
      super.DelVar(strSection, strKey);
    }

  } // DelVar()


  //----------------------------------------------------------------------
  /**
   * Löscht die Sektion sowohl aus der Shadow-Map als auch im Original.
   */
  @Override
  public void DelPar(String strSection) {

    // Removes the section from both layers, unlike DelVar, which touches only one.
    delShadowSection(strSection);
    super.DelPar(strSection);
  } // DelPar()


  //----------------------------------------------------------------------
  /**
   * Wie das Original; gibt es den Schlüssel in der Shadow-Map, wird dessen
   * Wert geliefert (bzw. strDefault, wenn dieser leer ist).
   */
  @Override
  public String strGetVar(String strSection, String strKey, String strDefault
                          , int rangemin, BigDecimal rangemax, int flags) {

    // A shadow key also counts when its value is null. A null or empty shadow value yields
    // strDefault and still hides the Ini value. rangemin, rangemax and flags are not applied on
    // this path.
    if (existsShadowKey(strSection, strKey)) {
      String strVal = getShadowValue(strSection, strKey);
      return((strVal == null || strVal.length() == 0)
             ? strDefault : strVal);

    } else {
      return(super.strGetVar(strSection, strKey, strDefault, rangemin, rangemax, flags));
    }
  } // strGetVar()



  /* =================================================================== */
  /*                                                                     */
  /* PRIVATE INSTANCE METHODS                                            */
  /*                                                                     */
  /* =================================================================== */

  //----------------------------------------------------------------------
  /**
   * Gib den übergebenen String im Debug-Log aus.
   * @param strText auszugebender String
   */
  private void dumpln(String strText) {
    System.err.println(">>ShadowParam<< " + strText);
  } // dumpln(String)


} // class IniParameterShadowed
