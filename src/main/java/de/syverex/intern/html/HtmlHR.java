/*
 * Creates an hr element, passing true to HtmlElement as img does, where p and headings pass false.
 */
package de.syverex.intern.html;

/** waagrechte Linie (&lt;hr&gt;) */
public class HtmlHR extends HtmlElement<HtmlHR>
{
  public HtmlHR()
  {
    super("hr", true);
  }
}
