package de.syverex.javatest.hitscript.http;

import de.syverex.hitupros.HitHelpers;
import de.syverex.javatest.hitscript.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Klasse fuer einen einfachen Elementar-HTML-Typ. Solche Elemente sind
 * unteilbare Bausteine, die normalerweise zusaetzliche Attribute besitzen. Die
 * bekannteste Erscheinungsform ist der Tag <code>&lt;x a="b"&gt;</code>. Aber
 * auch Kommentare und Werte (CDATA's) gehoeren zu den Elementar-HTML-Typen.
 *
 */
class HtmlElement
{
	/**
	 * Type codes stored in byteThisType; isTag, hasAttributes and getData group them, so a new
	 * code must be added to those switches too.
	 */
	public final static byte ELEMENT_CDATA			= 0;
	public final static byte ELEMENT_STARTTAG		= 1;
	public final static byte ELEMENT_ENDTAG			= 2;
	public final static byte ELEMENT_EMPTYTAG		= 3;
	public final static byte ELEMENT_SGML_COMMENT	= 4;
	public final static byte ELEMENT_SGML_PI	 	= 5;

	// ==============================================================================
	// Factory-Methoden:
	// ==============================================================================
	/**
	 * Parsen und zurueckgeben eines Elements.
	 * @return Das Element, oder NULL, wenn es ein ungueltiger Tag ist.
	 */
	public static HtmlElement parse(String strOriginalElement, int intStartPos)
	{
		// A tag that is both an end tag and self-closing, such as "</br/>", makes the constructor
		// throw; that case is turned into a null result here.
		try { return new HtmlElement(strOriginalElement, intStartPos); }
		catch (IllegalArgumentException e) { return null; }
	}


	/**
	 * Rein technische Methode, um ein eigenes CDATA-Element kuenstlich zu erzeugen.
	 * Der Rohstring wird nicht geparst, sprich der komplette String ist ein CDATA-Block.
	 */
	public static HtmlElement createCDATA(String strData)
	{
		// Bypasses parsing, so the attribute map and key list stay null; that is harmless only
		// because hasAttributes is false for CDATA.
		HtmlElement obj = new HtmlElement();
		obj.strThisName = null;
		obj.byteThisType = ELEMENT_CDATA;
		obj.strThisData = strData;

		// -1 marks an element with no position in a document; hasPosition and
		// isElementBehindPosition treat it as "not placed".
		obj.intThisStartPos = -1;
		obj.intThisLength = strData.length();

		return obj;
	}





	// ==============================================================================
	// Intern verwendete Klassen-Attribute:
	// ==============================================================================
	private String strThisOriginalElement;
	private int intThisStartPos;
	private int intThisLength;
	private String strThisName;
	private byte byteThisType;
	private HashMap objThisAttributes;
	private ArrayList objThisAttributeKeys;
	private String strThisData;






	// ==============================================================================
	// Objekt-Erzeugung:
	// ==============================================================================
	/**
	 * Private Konstruktor.
	 */
	private HtmlElement()
	{
	}


	/**
	 * Konstruktor, der das uebergebene orig. HTML-Element intern zerlegt.
	 * @param strOriginalElement Das komplette, im HTML-Dokument gefundene HTML-Element als String.
	 * @param intStartPos Position des Elements im HTML-Dokument.
	 */
	public HtmlElement(String strOriginalElement, int intStartPos)
	{
		// Both collections must exist before parsing, because parseElement fills them while
		// reading the attributes.
		objThisAttributes = new HashMap();
		objThisAttributeKeys = new ArrayList();
		
		parseElement(strOriginalElement, intStartPos);
	}




	// ==============================================================================
	// Attribute dieses HtmlElements:
	// ==============================================================================
	public int getPosition()	{ return intThisStartPos < 0 ? -1 : intThisStartPos; }
	public int getOriginalLength()	{ return intThisLength; }

	/**
	 * @return true WENN es sich um einen Tag handelt, d.h. start-, end- oder empty-tag.
	 * @see de.syverex.javatest.hitscript.http.HtmlElement#isStartTag()
	 * @see de.syverex.javatest.hitscript.http.HtmlElement#isEndTag()
	 * @see de.syverex.javatest.hitscript.http.HtmlElement#isEmptyTag()
	 * @see de.syverex.javatest.hitscript.http.HtmlElement#isCDATA()
	 */
	public boolean isTag()
	{
		switch (byteThisType)
		{
			case ELEMENT_STARTTAG:
			case ELEMENT_ENDTAG:
			case ELEMENT_EMPTYTAG:
				return true;
			default:
				return false;
		}
	}
	public boolean isStartTag()	{ return byteThisType == ELEMENT_STARTTAG; }
	public boolean isEndTag()	{ return byteThisType == ELEMENT_ENDTAG; }
	public boolean isEmptyTag()	{ return byteThisType == ELEMENT_EMPTYTAG; }

	public boolean isCDATA()
	{
		return byteThisType == ELEMENT_CDATA;
	}

	public boolean hasAttributes()
	{
		switch (byteThisType)
		{
			case ELEMENT_STARTTAG:
			case ELEMENT_EMPTYTAG:
				return true;
			default:
				return false;
		}
	}










	/**
	 * @return Name des HTML-Tags in der Schreibweise, wie im HTML-String referenziert.
	 * @see de.syverex.javatest.hitscript.http.HtmlElement#getTagName(boolean)
	 */
	public String getTagName()
	{
		return getTagName(false);
	}


	/**
	 * @param bIUseLowerCase Tag-Bezeichner in Kleinschreibung liefern?
	 * @return Name des HTML-Tags, oder NULL, wenn das Element kein Tag ist.
	 */
	public String getTagName(boolean bIUseLowerCase)
	{
		if (!isTag())
			return null;
		else if (bIUseLowerCase)
			return strThisName.toLowerCase();
		else
			return strThisName;
	}


	/**
	 * @param sIAttributeName Name des zu lesenden Attributs.
	 * @return Wert des uebergebenen Attributnamens. NULL, wenn es kein derartiges Attribut im Tag gibt.
	 */
	public String getAttribute(String sIAttributeName)
	{
		if (sIAttributeName==null)
			return null;
		else
			return (String)objThisAttributes.get(sIAttributeName.toLowerCase());
	}


	/**
	 * @return String Inhalt des HTML-Elements, WENN es sich um ein CDATA-Element, einen Kommentar oder eine Processing-Instruction handelt, ansonsten NULL.
	 */
	public String getData()
	{
		switch (byteThisType)
		{
			case ELEMENT_CDATA:
			case ELEMENT_SGML_COMMENT:
			case ELEMENT_SGML_PI:
				return strThisData;
			default:
				return null;
		}
	}



	/**
	 * @param strITagName Tag-Bezeichner; Gross-/Kleinschreibung wird ignoriert.
	 * @return boolean true, WENN der uebergebene Tag-Name mit dem Namen des Elements uebereinstimmt, ansonsten false.
	 */
	public boolean equalsTag(String strITagName)
	{
		if (strITagName==null)
			return false;
		else if (!isTag())
			return false;
		else
			return strThisName.toLowerCase().equals(strITagName.toLowerCase());
	}







	/**
	 * @return String Wiederherzustellende Darstellung des Tags (INKL. Attributen).
	 */
	public String toString()
	{
		switch (byteThisType)
		{
			case ELEMENT_STARTTAG:
				return "<" +strThisName+ " " +getAttributes()+ ">";
			case ELEMENT_ENDTAG:
				return "</"+strThisName+ ">";
			case ELEMENT_EMPTYTAG:
				return "<" +strThisName+ " " +getAttributes()+  " />";
			case ELEMENT_SGML_COMMENT:
				return "<!--"+strThisData+ "-->";
			case ELEMENT_SGML_PI:
				return "<?"+strThisData+ "?>";
			default:
				return strThisData;
		}
	}

	/**
	 * Liste aller Attribute in der Schreibweise name="wert".
	 * @return String
	 */
	protected String getAttributes()
	{
		StringBuffer buf = new StringBuffer();
		if (hasAttributes())
		{
			// Keys keep their original spelling while the map is keyed in lower case, so each
			// lookup lowercases the key. For example, HREF="x" prints as HREF="x".
			for (String sKey : (ArrayList<String>)objThisAttributeKeys)
			{
				if (buf.length()>0)
					buf.append(" ");
				buf
					.append(sKey)
					.append("=")
					.append('"')
					.append(objThisAttributes.get(sKey.toLowerCase()))
					.append('"');
			}
		}
		return buf.toString();
	}




	public boolean hasPosition()
	{
		return intThisStartPos >= 0;
	}

	/**
	 * True when intPos is at or before this element's start. An element without a position never
	 * counts as behind.
	 */
	public boolean isElementBehindPosition(int intPos)
	{
		if (intThisStartPos < 0)
			return false;

		return intPos <= intThisStartPos;
	}





	/**
	 * Only start or empty tags with a real document position can match. The name is compared
	 * case-insensitively, the value exactly.
	 */
	public boolean matchAttribute(String strName, String strWert)
	{
		if (strName == null)
			return false;

		if (!isTag() || isEndTag())
			return false;

		// keine Startposition fuer dieses Element vorhanden?!
		if (!hasPosition())
			return false;

		if (!hasAttributes() || objThisAttributeKeys.size() == 0)
			return false;

		for (String sKey : (ArrayList<String>)objThisAttributeKeys)
		{
			if (
					sKey.toLowerCase().equals(strName.toLowerCase()) &&
					((String)objThisAttributes.get(sKey.toLowerCase())).equals(strWert)
				)
			{
				return true;
			}
		}

		return false;
	}
	
	
	
	
	
	
	

	/**
	 * Ist das Element ein Formularelement (End-Tags ausgenommen)?
	 * @return boolean True, wenn das Element ein Formular-Tag ist.
	 */
	public boolean isFormElement()				{ return isFormElement(true); }
	
	/**
	 * Ist das Element ein Formularelement?
	 * @param doValidate wenn true, liefern End-Tags "</xxx>" immer false.
	 * @return boolean True, wenn das Element ein Formular-Tag ist.
	 */
	public boolean isFormElement(boolean doValidate)
	{
		// With doValidate false, end tags such as </select> also count, which lets the form
		// scanners see closing tags.
		if (doValidate && isEndTag())
			return false;

		if (equalsTag("input"))			return true;
		if (equalsTag("textarea"))		return true;
		if (equalsTag("select"))		return true;
		if (equalsTag("option"))		return true;
		if (equalsTag("button"))		return true;

	    // => Item ist bestimmt kein Form-Element.
	    return false;
	}






	// ==============================================================================
	// Interne Methoden:
	// ==============================================================================
	/**
	 * Parst ein HTML-Element
	 */
	private void parseElement(String strOriginalElement, int intStartPos)
	{
		strThisOriginalElement = strOriginalElement;
		intThisLength = strThisOriginalElement.length();
		intThisStartPos = intStartPos;


		String ar[];
		// Comments are checked first, then processing instructions, then tags; anything that fails
		// all three is kept verbatim as CDATA.
		if ((ar = Util.getFirstRegexMatch(strThisOriginalElement, "^<\\!--(.*?)-->$", 42)) != null)
		{
			byteThisType = ELEMENT_SGML_COMMENT;
			strThisData = ar[1];
			return;
		}
		else if ((ar = Util.getFirstRegexMatch(strThisOriginalElement, "^<\\?(.*?)\\?>$", 42)) != null)
		{
			byteThisType = ELEMENT_SGML_PI;
			strThisData = ar[1];
			return;
		}		
		else if ((ar = Util.getFirstRegexMatch(strThisOriginalElement, "^<(/)?([a-z0-9]+)([^>]*?(/)?)>$", 42)) == null)
		{
			byteThisType = ELEMENT_CDATA;
			strThisData = strThisOriginalElement;
			return;
		}


		boolean bIsEndTag = "/".equals(ar[1]);
		strThisName = ar[2].trim();								// Tagname
		String sAttributesUnused = ar[3].trim();				// Unbearbeiteter, kontinuierlicher String mit Attributen.
		boolean bHasAttrTrenner = "/".equals(ar[4]);

		if (bHasAttrTrenner && bIsEndTag)
			throw new IllegalArgumentException("'" +strOriginalElement+ "' is an invalid tag.");

		// Optional groups that did not match come back null; they are set to "" so the length sum
		// below works.
		if (ar[1]==null) ar[1]="";
		if (ar[4]==null) ar[4]="";
		// Offset just past the name. For example, "</td ...>" gives 1 + 1 + 2 = 4.
		int intLen = 1 + ar[1].length() + ar[2].length();			// Steht damit hinter dem Tagbezeichner.

		byteThisType = ELEMENT_STARTTAG;
		if (bIsEndTag)		byteThisType = ELEMENT_ENDTAG;
		// A self-closing slash wins over the start-tag default; the end-tag case with a slash was
		// already rejected above.
		if (bHasAttrTrenner)	byteThisType = ELEMENT_EMPTYTAG;

		// Must run after the type is set, because it only changes plain start tags.
		fixEmptyTag();

		// ==============================================================================
		// Verarbeitung der Attribute, wenn vorhanden:
		// ==============================================================================
		if (sAttributesUnused.length()!=0)
		{
			boolean bIsDone = false;

			do
			{
				// Matches one attribute at the current offset; intLen advances by the whole match
				// until nothing more matches.
				ar = Util.getFirstRegexMatch(strThisOriginalElement.substring(intLen), "^\\s*([a-z0-9-]+)(\\s*=\\s*(\"[^\"]*\"|[^\\s>]+?(?=\\s|/?>)))?", 42);
				if (ar == null)
				{
					bIsDone = true;
				}
				else
				{
					String strValue = ar[3];
					// An attribute without a value, such as "checked", gets its own name as its
					// value.
					if (strValue == null)
						strValue = ar[1];
					else if (strValue.startsWith("\"") && strValue.length() > 1)
						strValue = strValue.substring(1, strValue.length()-1);

					// A repeated attribute name replaces the map value but is appended to the key
					// list again.
					objThisAttributes.put(ar[1].toLowerCase(), strValue);
					objThisAttributeKeys.add(ar[1]);
					intLen += ar[0].length();
				}
			} while (!bIsDone);
		}
	} // <-- parse()


	/**
	 * Known void elements written as start tags, such as <br> or <input>, are turned into empty
	 * tags so nobody waits for a closing tag.
	 */
	private void fixEmptyTag()
	{
		if (byteThisType != ELEMENT_STARTTAG)
			return;

	    String strITagName = strThisName.toLowerCase();

		boolean bFound = false;
		do
		{
			if (strITagName.equals("area"))		{ bFound=true; break; }
			if (strITagName.equals("base"))		{ bFound=true; break; }
			if (strITagName.equals("basefont"))	{ bFound=true; break; }
			if (strITagName.equals("br"))		{ bFound=true; break; }
			if (strITagName.equals("col"))		{ bFound=true; break; }
			if (strITagName.equals("frame"))	{ bFound=true; break; }
			if (strITagName.equals("hr"))		{ bFound=true; break; }
			if (strITagName.equals("img"))		{ bFound=true; break; }
			if (strITagName.equals("input"))	{ bFound=true; break; }
			if (strITagName.equals("isindex"))	{ bFound=true; break; }
			if (strITagName.equals("link"))		{ bFound=true; break; }
			if (strITagName.equals("meta"))		{ bFound=true; break; }
			if (strITagName.equals("param"))	{ bFound=true; break; }
		} while (false);

	    if (bFound)
	    {
			// -> Typ aendern, da Element schon faktisch geschlossen ist:
			byteThisType = ELEMENT_EMPTYTAG;
	    }
	}




	/**
	 * @return true, wenn es sich um einen &lt;p&gt;- oder &lt;li&gt;-Tag handelt.
	 */
	public boolean mayBeEmptyTag()
	{
	    if (equalsTag("p")==true)
	    	return true;
	    else if (equalsTag("li")==true)
	    	return true;
		else
			return false;
	}


	/**
	 * Setzt einen Start-Tag als leeren Tag (normalerweise &lt;..../&gt;).
	 */
	public void defineAsEmptyTag()
	{
	    // Only a start tag may become empty; any other type throws.
	    if (byteThisType != ELEMENT_STARTTAG)
	    	throw new UnsupportedOperationException("You may not define");

	    byteThisType = ELEMENT_EMPTYTAG;
	}





	/**
	 * Diagnosemethode, bspw. fuer Tabellenausgaben.
	 * @return String Ausgabe in komprimierter technischer Aufbereitung.
	 */
	public String toStringExtended()
	{
		String strOutput = new StringBuffer("").toString();

		String strExactText = strThisData;
		if (strExactText != null)
		{
			strExactText = HitHelpers.sstrTranslate(strExactText, "\r\n", "{CRLF}");
			strExactText = HitHelpers.sstrTranslate(strExactText, "\n", "{LF}");
			strExactText = HitHelpers.sstrTranslate(strExactText, "\r", "{CR}");
			strExactText = HitHelpers.sstrTranslate(strExactText, "\t", "{TAB}");
		}


	    switch (byteThisType)
	    {
	    	case ELEMENT_STARTTAG: {
	            strOutput = strOutput + ("<"+strThisName+">");
	            break;
	    	}

			case ELEMENT_ENDTAG: {
	            strOutput = strOutput + ("</"+strThisName+">");
	            break;
			}

			case ELEMENT_EMPTYTAG: {
	            strOutput = strOutput + ("<"+strThisName+"/>");
	            break;
			}

			case ELEMENT_SGML_COMMENT: {
	            strOutput = strOutput + ("<!--"+strExactText+"-->");
	            break;
			}

			case ELEMENT_SGML_PI: {
	            strOutput = strOutput + ("<?"+strExactText+"?>");
	            break;
			}
			
			case ELEMENT_CDATA:
			default: {
	            strOutput = strOutput + ("CDATA \u00bb"+strExactText+"\u00ab");
	            break;
			}
	    }

	    if (hasAttributes() && objThisAttributeKeys.size() > 0)
		{
	    	strOutput = strOutput + (" with attributes");

            boolean blnIHasCommata = false;
            for (String sKey : (ArrayList<String>)objThisAttributeKeys)
            {
                if (blnIHasCommata)
                    strOutput = strOutput + (",");
                else
                	blnIHasCommata = true;
                strOutput = strOutput + (" "+sKey+" = "+objThisAttributes.get(sKey.toLowerCase()));
            }
		}

		return strOutput;
	}






	/**
	 * @return String Typ-Schluessel in Kleinschreibung, oder NULL, wenn unbekannt.
	 */
	private String getAttrType()
	{
		// The type value is lowercased so comparisons like "text".equals work regardless of the
		// case used in the page.
		String s = getAttribute("type");
		if (s != null)
			s = s.toLowerCase();
		return s;
	}

	public String getAttrName()
	{
		return getAttribute("name");
	}

	public String getAttrValue(boolean bIReturnEmptyStringForNoValue)
	{
		String s = getAttribute("value");

		if (bIReturnEmptyStringForNoValue && s == null)
			s = "";

		return s;
	}






	// ---------------------------------------------------------------------------------------
	// Test-Methoden fuer Eingabefelder:
	// ---------------------------------------------------------------------------------------
	public boolean isTextInput()			{ if (!equalsTag("input")) return false; if (getAttrType()==null) return true; else return "text".equals(getAttrType()); }
	public boolean isPasswordInput()		{ if (!equalsTag("input")) return false;	return "password".equals(getAttrType()); }
	public boolean isFileInput()			{ if (!equalsTag("input")) return false;	return "file".equals(getAttrType()); }

	public boolean isHiddenInput()			{ if (!equalsTag("input")) return false;	return "hidden".equals(getAttrType()); }

	public boolean isRadioInput()			{ if (!equalsTag("input")) return false;	return "radio".equals(getAttrType()); }
	public boolean isCheckboxInput()		{ if (!equalsTag("input")) return false;	return "checkbox".equals(getAttrType()); }

	public boolean isSubmitInput()			{ if (!equalsTag("input")) return false;	return "submit".equals(getAttrType()); }
	public boolean isResetInput()			{ if (!equalsTag("input")) return false;	return "reset".equals(getAttrType()); }

	public boolean isImageInput()			{ if (!equalsTag("input")) return false;	return "image".equals(getAttrType()); }

	public boolean isSelectList()			{ return equalsTag("select"); }
	public boolean isSelectOption()			{ return equalsTag("option"); }
	public boolean isTextarea()				{ return equalsTag("textarea"); }

	public boolean isSubmitButton()			{ if (!equalsTag("button")) return false;	return "submit".equals(getAttrType()); }
	public boolean isResetButton()			{ if (!equalsTag("button")) return false;	return "reset".equals(getAttrType()); }
}
