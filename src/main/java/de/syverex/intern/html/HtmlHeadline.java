/*
 * Builds a heading whose tag is h followed by the level number, so level 2 gives h2.
 */
package de.syverex.intern.html;

/** Ueberschrift der Stufe 1-6 (&lt;h1&gt; ...) */
public class HtmlHeadline extends HtmlElement<HtmlHeadline>
{
  public HtmlHeadline(int intPStufe)
  {
    super("h" + intPStufe, false);
  }
}
