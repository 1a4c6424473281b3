/*
 * Collects a title, CSS rules keyed by selector and top-level elements, and turns them into a
 * UTF-8 HTML page only in toString, with the rules placed in a style block.
 */
package de.syverex.intern.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Vollstaendiges HTML-Dokument mit Titel, Stilregeln je Selektor und Inhalt.
 */
public class HtmlDocument
{
  private String strThisTitel = "";
  private LinkedHashMap<String, SelectorStyle> objThisStile = new LinkedHashMap<String, SelectorStyle>();
  private ArrayList<HtmlElement<?>> objThisInhalt = new ArrayList<HtmlElement<?>>();

  public void setDocumentTitle(String strPTitel)
  {
    strThisTitel = strPTitel;
  }

  /** die Regel wird beim Ausgeben gelesen, spaetere set-Aufrufe gelten also mit */
  public void setDocumentStyle(String strPSelektor, SelectorStyle objPStyle)
  {
    objThisStile.put(strPSelektor, objPStyle);
  }

  public void add(HtmlElement<?> objPElement)
  {
    objThisInhalt.add(objPElement);
  }

  public String toString()
  {
    // The title is escaped like element text, and the empty default title gives an empty title
    // tag.
    StringBuilder objSb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">\n<title>")
      .append(HtmlElement.sstrMaskiere(strThisTitel)).append("</title>\n<style>\n");
    // Rules come out in the order their selectors were first set. Setting a selector again
    // replaces its rule but keeps its place.
    for (Map.Entry<String, SelectorStyle> objStil : objThisStile.entrySet()) {
      objSb.append(objStil.getKey()).append(" { ").append(objStil.getValue()).append(" }\n");
    }
    objSb.append("</style></head>\n<body>\n");
    for (HtmlElement<?> objElement : objThisInhalt) objSb.append(objElement);
    return objSb.append("</body></html>\n").toString();
  }
}
