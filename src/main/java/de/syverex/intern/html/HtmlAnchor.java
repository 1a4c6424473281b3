/*
 * Link element whose query parameters are kept separately in insertion order and joined into the
 * href only when the link is rendered, so setParam calls made later still take effect.
 */
package de.syverex.intern.html;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Verweis (&lt;a href&gt;) auf eine Adresse mit Abfrage-Parametern.
 */
public class HtmlAnchor extends HtmlElement<HtmlAnchor>
{
  private String strThisUrl;
  private LinkedHashMap<String, String> objThisParams = new LinkedHashMap<String, String>();

  public HtmlAnchor(String strPUrl)
  {
    super("a", false);
    strThisUrl = strPUrl;
  }

  public HtmlAnchor setParam(String strPName, String strPWert)
  {
    objThisParams.put(strPName, strPWert);
    return this;
  }

  /** ersetzt den Text des Verweises */
  public HtmlAnchor setText(String strPText)
  {
    objThisInhalt.clear();
    return addText(strPText);
  }

  public HtmlAnchor clone()
  {
    HtmlAnchor objKopie = new HtmlAnchor(strThisUrl);
    objKopie.objThisParams.putAll(objThisParams);
    objKopie.objThisInhalt.addAll(objThisInhalt);
    return objKopie;
  }

  /** Adresse mit den (URL-codierten) Parametern */
  public String toURL()
  {
    StringBuilder objSb = new StringBuilder(strThisUrl);
    // Uses '?' when the base has none and '&' otherwise, so "btrcomm.asp" with txtBnr=5 gives
    // "btrcomm.asp?txtBnr=5", while "a.asp?x=1" gives "a.asp?x=1&txtBnr=5". Names and values are
    // UTF-8 URL-encoded, and a null value becomes "null".
    char chrTrenner = strThisUrl.indexOf('?') < 0 ? '?' : '&';
    for (Map.Entry<String, String> objParam : objThisParams.entrySet()) {
      objSb.append(chrTrenner).append(URLEncoder.encode(objParam.getKey(), StandardCharsets.UTF_8))
        .append('=').append(URLEncoder.encode(String.valueOf(objParam.getValue()), StandardCharsets.UTF_8));
      chrTrenner = '&';
    }
    return objSb.toString();
  }

  public String toString()
  {
    // The href is rewritten on every rendering, replacing any earlier value.
    setAttribut("href", toURL());
    return super.toString();
  }
}
