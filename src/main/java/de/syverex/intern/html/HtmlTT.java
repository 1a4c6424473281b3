package de.syverex.intern.html;

/** Text in Schreibmaschinenschrift (&lt;tt&gt;) */
public class HtmlTT extends HtmlElement<HtmlTT>
{
  public HtmlTT()
  {
    // tt is obsolete in HTML5; browsers still render it in monospace.
    super("tt", false);
  }
}
