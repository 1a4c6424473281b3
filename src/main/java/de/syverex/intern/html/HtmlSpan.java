package de.syverex.intern.html;

/** Textabschnitt mit eigenem Stil (&lt;span&gt;) */
public class HtmlSpan extends HtmlElement<HtmlSpan>
{
  public HtmlSpan()
  {
    // A span holds content, so it passes false like p and tt.
    super("span", false);
  }
}
