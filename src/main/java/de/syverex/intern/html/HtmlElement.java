/*
 * Base for fluent HTML builders: the type parameter is the concrete subclass, so every setter
 * returns that subclass through self(). Content is a list of escaped strings, raw markup and child
 * elements, all turned into text only when toString runs.
 */
package de.syverex.intern.html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Basis der HTML-Elemente: Tag, Attribute, Stil und Inhalt. Texte werden maskiert, ein
 * Zeilenumbruch wird zu &lt;br&gt;; leere Elemente (hr, img) haben keinen Inhalt.
 */
public abstract class HtmlElement<T extends HtmlElement<T>>
{
  private final String strThisTag;
  private final boolean blnThisLeer;
  protected final LinkedHashMap<String, String> objThisAttribute = new LinkedHashMap<String, String>();
  protected final SelectorStyle objThisStyle = new SelectorStyle();
  protected final ArrayList<Object> objThisInhalt = new ArrayList<Object>();

  protected HtmlElement(String strPTag, boolean blnPLeer)
  {
    strThisTag = strPTag;
    blnThisLeer = blnPLeer;
  }

  /**
   * The unchecked cast holds only when a subclass passes itself as T, as HtmlAnchor does.
   */
  @SuppressWarnings("unchecked")
  protected T self()
  {
    return (T) this;
  }

  public T add(String strPText)             { return addText(strPText); }
  public T add(HtmlElement<?> objPElement)  { objThisInhalt.add(objPElement); return self(); }
  /**
   * String.valueOf turns a null text into the visible word null before escaping. addRaw, by
   * contrast, inserts markup unescaped.
   */
  public T addText(String strPText)         { objThisInhalt.add(sstrMaskiere(String.valueOf(strPText))); return self(); }
  public T addRaw(String strPHtml)          { objThisInhalt.add(strPHtml); return self(); }
  public T addEmpty()                       { return addRaw("&nbsp;"); }
  public T setStyle(String strPName, String strPWert) { objThisStyle.set(strPName, strPWert); return self(); }

  protected T setAttribut(String strPName, Object objPWert)
  {
    objThisAttribute.put(strPName, String.valueOf(objPWert));
    return self();
  }

  public static String sstrMaskiere(String strPText)
  {
    // & is replaced first so the entities added by later steps are not escaped again: "a<b"
    // becomes "a&lt;b", not "a&amp;lt;b".
    return strPText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>\n");
  }

  protected void appendInhalt(StringBuilder objPSb)
  {
    for (Object objTeil : objThisInhalt) objPSb.append(objTeil);
  }

  public String toString()
  {
    StringBuilder objSb = new StringBuilder("<").append(strThisTag);
    for (Map.Entry<String, String> objAttr : objThisAttribute.entrySet()) {
      objSb.append(' ').append(objAttr.getKey()).append("=\"").append(sstrMaskiere(objAttr.getValue())).append('"');
    }
    if (!objThisStyle.isEmpty()) objSb.append(" style=\"").append(sstrMaskiere(objThisStyle.toString())).append('"');
    objSb.append('>');
    // Empty elements stop after the opening tag, so any content added to them is never written.
    if (blnThisLeer) return objSb.toString();
    appendInhalt(objSb);
    return objSb.append("</").append(strThisTag).append(">\n").toString();
  }
}
