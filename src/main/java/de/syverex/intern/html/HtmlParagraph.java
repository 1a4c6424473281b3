/*
 * Builds a p element, passing false to HtmlElement as headings and tables do.
 */
package de.syverex.intern.html;

/** Absatz (&lt;p&gt;) */
public class HtmlParagraph extends HtmlElement<HtmlParagraph>
{
  public HtmlParagraph()
  {
    super("p", false);
  }
}
