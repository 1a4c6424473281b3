/*
 * Collects CSS declarations and renders them as one "name: value;" string in insertion order.
 * Setting a name again replaces its value but keeps its first position, as LinkedHashMap does.
 */
package de.syverex.intern.html;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CSS-Deklarationen eines Selektors oder eines Elements ("name: wert; ...").
 */
public class SelectorStyle
{
  private LinkedHashMap<String, String> objThisWerte = new LinkedHashMap<String, String>();

  public SelectorStyle set(String strPName, String strPWert)
  {
    objThisWerte.put(strPName, strPWert);
    return this;
  }

  public boolean isEmpty()
  {
    return objThisWerte.isEmpty();
  }

  public String toString()
  {
    StringBuilder objSb = new StringBuilder();
    for (Map.Entry<String, String> objWert : objThisWerte.entrySet()) {
      objSb.append(objWert.getKey()).append(": ").append(objWert.getValue()).append("; ");
    }
    // trim removes the trailing space, so a=1 and b=2 give "a: 1; b: 2;". With no entries the
    // result is empty.
    return objSb.toString().trim();
  }
}
