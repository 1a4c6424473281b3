/*
 * Builds an img element. setSource stores the URL as its src attribute and returns what
 * setAttribut gives back, so calls can be chained.
 */
package de.syverex.intern.html;

/** Bild (&lt;img&gt;) */
public class HtmlImage extends HtmlElement<HtmlImage>
{
  public HtmlImage()
  {
    super("img", true);
  }

  public HtmlImage setSource(String strPUrl)
  {
    return setAttribut("src", strPUrl);
  }
}
