package de.syverex.intern.html;

/** Ausrichtung einer Tabellenzelle (waagrecht: Left, Center, Right; senkrecht: Top, Middle, Bottom) */
public enum HtmlAlign
{
  Left, Center, Right, Top, Middle, Bottom;

  /**
   * Lower-case names for use in HTML attributes, e.g. Center gives "center".
   */
  public String toString()
  {
    return name().toLowerCase();
  }
}
