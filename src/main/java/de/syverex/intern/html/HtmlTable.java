/*
 * Builds a table whose rows are held as lists of cells and written out as tr elements by
 * appendInhalt. newRowOnly starts a row, and newTD or newTH add a cell to the most recent row. If
 * no row exists yet, the first cell starts one. Cells are HtmlElement subclasses, and callers set
 * them up through the returned Cell's chainable setters.
 */
package de.syverex.intern.html;

import java.util.ArrayList;

/**
 * Tabelle aus Zeilen von Zellen; newTD/newTH haengen an die letzte mit newRowOnly begonnene Zeile an.
 */
public class HtmlTable extends HtmlElement<HtmlTable>
{
  /** Zelle (&lt;td&gt; oder &lt;th&gt;) */
  public static class Cell extends HtmlElement<Cell>
  {
    Cell(String strPTag)                           { super(strPTag, false); }
    public Cell setHorizAlign(HtmlAlign enumPAlign) { return setAttribut("align", enumPAlign); }
    public Cell setVertAlign(HtmlAlign enumPAlign)  { return setAttribut("valign", enumPAlign); }
    /**
     * The percent sign is appended here, so 50 becomes the value 50%.
     */
    public Cell setWidthPercent(int intPProzent)    { return setAttribut("width", intPProzent + "%"); }
    public Cell setColspan(int intPSpalten)         { return setAttribut("colspan", intPSpalten); }
    /**
     * With false nothing is changed, so a nowrap style set earlier stays in place.
     */
    public Cell setNowrap(boolean blnPNowrap)       { return blnPNowrap ? setStyle("white-space", "nowrap") : self(); }
  }

  /**
   * One list per row, in the order the rows were created. Only the last list receives new cells.
   */
  private ArrayList<ArrayList<Cell>> objThisZeilen = new ArrayList<ArrayList<Cell>>();

  public HtmlTable()
  {
    super("table", false);
  }

  public HtmlTable setCellpadding(int intPPixel)  { return setAttribut("cellpadding", intPPixel); }
  public HtmlTable setCellspacing(int intPPixel)  { return setAttribut("cellspacing", intPPixel); }
  public HtmlTable setCollapse(boolean blnPCollapse) { return setStyle("border-collapse", blnPCollapse ? "collapse" : "separate"); }
  public HtmlTable setWidthPercent(int intPProzent) { return setAttribut("width", intPProzent + "%"); }
  public HtmlTable setOuterBorder(int intPPixel)  { return setAttribut("border", intPPixel); }

  public HtmlTable newRowOnly()
  {
    objThisZeilen.add(new ArrayList<Cell>());
    return this;
  }

  private Cell newCell(String strPTag)
  {
    // Without this, a newTD before any newRowOnly would call get(-1) and throw.
    if (objThisZeilen.isEmpty()) newRowOnly();
    Cell objCell = new Cell(strPTag);
    objThisZeilen.get(objThisZeilen.size() - 1).add(objCell);
    return objCell;
  }

  public Cell newTD() { return newCell("td"); }
  public Cell newTH() { return newCell("th"); }

  /**
   * Each row becomes <tr>, its cells in insertion order through their toString, and </tr> with a
   * newline. An empty row gives <tr></tr>.
   */
  protected void appendInhalt(StringBuilder objPSb)
  {
    for (ArrayList<Cell> objZeile : objThisZeilen) {
      objPSb.append("<tr>");
      for (Cell objCell : objZeile) objPSb.append(objCell);
      objPSb.append("</tr>\n");
    }
  }
}
