package de.syverex.javatest.hitscript.http;

import de.syverex.javatest.hitscript.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpContentHtml extends HttpContent
{
	public static final String CONTENT_TYPE = "text/html";

	private ArrayList objThisElements;


	public HttpContentHtml(String sIContent)
	{
		super(sIContent);

		// The capture group keeps the delimiters, so each tag or comment becomes its own piece and
		// the text between them becomes CDATA pieces.
		ArrayList objElementary = Util.splitWithRegex(strThisContent, "(<!--.*?-->|<[^>]*>)", 42);

		objThisElements = new ArrayList();
		int j = 0;
		for (String sElement : (ArrayList<String>)objElementary)
		{
			// Empty pieces between adjacent tags are skipped so they don't produce empty CDATA
			// elements.
			if (sElement.length()==0)
				continue;

			// j is the running offset within the content. parse returns null for invalid tags, and
			// such tags are not added to the list.
			HtmlElement objHE = HtmlElement.parse(sElement, j);
			if (objHE != null)
				objThisElements.add(objHE);
			j += sElement.length();
		}
		objElementary.clear();
		objElementary = null;
	}


	public String getContentType()
	{
		return CONTENT_TYPE;
	}


	public boolean isOfContentType(String sIContentType)
	{
		return sIContentType.equals(CONTENT_TYPE);
	}


	public String getDescription()
	{
		return "HTML-Seite";
	}

	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		int nr = 0;
		for (HtmlElement objHE : (ArrayList<HtmlElement>)objThisElements)
		{
			// Left-pads the counter to 5 characters. For example, 12 becomes "   12".
			String s = ("    "+(++nr));
			s = s.substring(s.length() - 5);
			if (buf.length() > 0)
				buf.append("\n");
			buf.append("Element #").append(s).append(": ").append(objHE.toStringExtended());
		}

		return buf.toString();
	}


	

	/**
	 * Liefert alle HTML-Formular-Elemente fuer das nr-te Formular-Tag dieses Dokuments.
	 * @param nr Nummer des Formular-Tags, ab dem extrahiert wird.
	 * @return Liste der HtmlElemente, oder NULL, wenn keine Formulare gefunden werden.
	 */
	@Deprecated
	public ArrayList getFormElements0 (int nr)
	{
		// nr indexes the form tags, end tags included; an out-of-range nr throws
		// ArrayIndexOutOfBoundsException.
		int ar[] = getFormIndices();
		if (ar.length==0)
    		return null;


		int iStartPos = ar[nr];
		ArrayList objElements = new ArrayList();
		int intFormCnt = 0;
		HtmlElement objLastSelect = null;

		for (int i=iStartPos; i<objThisElements.size(); i++)
		{
			HtmlElement objElement = (HtmlElement)objThisElements.get(i);

			// --------------------------------------------------------------------------
			// Start oder Ende des Formulars?
			// --------------------------------------------------------------------------
			if (objElement.equalsTag("form"))
			{
				// Counts nested forms; the scan stops when the form that started it closes, at a
				// count of 0.
				if (objElement.isStartTag())
					intFormCnt = intFormCnt + 1;
				else
					intFormCnt = intFormCnt - 1;

				// Wenn Formular zu ENDE => DONE!
				if (intFormCnt==0)
					break;
			}

			// --------------------------------------------------------------------------
			// In-Form => Formularelemente & verwandte Lookups:
			// --------------------------------------------------------------------------
			else if (objElement.isFormElement(false))
			{
				objElements.add(objElement);
				objLastSelect = objElement;
			}

			// --------------------------------------------------------------------------
			// Kannst Du mit diesem Element nicht viel anfangen?
			// => <option...> UND <textarea> erwarten jeweils einen Textinhalt.
			// --------------------------------------------------------------------------
			else if (objLastSelect != null)
			{
				// Text following a textarea or option start tag is collected as that field's
				// content.
				if (objLastSelect.equalsTag("textarea") && objElement.isCDATA() && objLastSelect.isStartTag())
				{
					objElements.add(objElement);
				}
				if (objLastSelect.equalsTag("option") && objElement.isCDATA() && objLastSelect.isStartTag())
				{
					objElements.add(objElement);
				}
			}
		} // <-- for


		if (intFormCnt != 0)
		{
			throw new RuntimeException("Invalid <form>...</form> container(s) (intFormCnt=" +intFormCnt+ ")!");
		}


		return objElements;
	}



	/**
	 * Liefert alle Formularfelder fuer das nr-te Formular-Tag dieses Dokuments.
	 * @param nr Nummer des Formular-Tags, ab dem extrahiert wird.
	 * @return Liste der FormElemente in Erfassungsreihenfolge, oder NULL, wenn keine Formulare bzw. Felder gefunden werden.
	 */
	public ArrayList getFormElements(int nr)
	{
		// ---------------------------------------------------------------
		// Pruefung auf ungueltige Formularangaben:
		// ---------------------------------------------------------------
		int ar[] = getFormIndices();
		if (ar.length==0)
			return null;


		// ---------------------------------------------------------------
		// Objektlieferobjekte erzeugen und Variablen initialisieren:
		// ---------------------------------------------------------------
		final int _STATUS_NORMAL = 0;
		final int _STATUS_BUTTON = 1;
		final int _STATUS_TEXTAREA = 2;
		final int _STATUS_SELECT = 3;
		final int _STATUS_OPTION = 4;

		// Elements are scanned from this form tag onward; fields are keyed by name, and objOrder
		// keeps the first-seen order for the result.
		int iStartPos = ar[nr];

		ArrayList<String> objOrder = new ArrayList<String>();				// Speichert die Erfassungsreihenfolge.
		HashMap objElements = new HashMap();

		int iState = _STATUS_NORMAL;
		int intFormCnt = 0;
		FormElement objLastSelect = null;									// Derzeit bearbeitetes Element, muss nicht immer gesetzt sein.

		// ---------------------------------------------------------------
		// Alle Elemente des uebergebenen Formulars durchsuchen:
		// ---------------------------------------------------------------
		for (int iElement=iStartPos; iElement<objThisElements.size(); iElement++)
		{
			HtmlElement objElement = (HtmlElement)objThisElements.get(iElement);

			// --------------------------------------------------------------------------
			// Start oder Ende des Formulars?
			// --------------------------------------------------------------------------
			if (objElement.equalsTag("form"))
			{
				if (objElement.isStartTag())
				{
					intFormCnt = intFormCnt + 1;
				}
				else
				{
					intFormCnt = intFormCnt - 1;
				}

				// Wenn Formular zu ENDE => DONE!
				if (intFormCnt==0)
					break;
			}

			// --------------------------------------------------------------------------
			// In-Form => Formularelemente & verwandte Lookups:
			// --------------------------------------------------------------------------
			else if (objElement.isFormElement(false) || objElement.isCDATA())
			{
			    // Elements without a name attribute get no FormElement, so objFE stays null and
			    // the name-based bookkeeping is skipped for them.
			    String sAttrName = objElement.getAttrName();		// Kann bei bestimmten Elementen NULL sein.
			    FormElement objFE = null;

			    boolean bExists = false;
			    if (sAttrName != null)
			    {
			    	objFE = (FormElement)objElements.get(sAttrName);
			    	bExists = objFE != null;
			    	if (!bExists)
			    	{
			    		objFE = FormElement.from(objElement);
			    	}
			    }


				// ===========================================================================
				// State-machine starten:
				// ===========================================================================
				if (iState==_STATUS_NORMAL)
				{
					// These field types must have unique names in the form; a duplicate throws.
					if (objElement.isTextInput() || objElement.isPasswordInput() || objElement.isHiddenInput() || objElement.isFileInput() || objElement.isResetInput() || objElement.isImageInput() || objElement.isResetButton())
					{
						// Jeder dieser Tags wird anhand seines Name-Attributs als Unikat erkannt:
					        if (bExists)
					            throw new RuntimeException("Feld mit name=\"" +sAttrName+ "\" existiert bereits?!");

					        objElements.put(sAttrName, objFE);
					        objOrder.add(sAttrName);
					}
					else if (objElement.isRadioInput() || objElement.isCheckboxInput())
					{
						// Radio and checkbox groups share one name, so later tags add their values
						// to the first entry.
						if (bExists)
						{
							if (objFE != null)
								objFE.addValue(objElement);		        		// F. <input type="radio" name="...">-Tags kann es VIELE Duplikate mit verschiedenen Value-Feldern geben.....
						}
						else
						{
					        objElements.put(sAttrName, objFE);		// ...daher nun die aufwendigere Sicherstellung, ob DAS Tag schon aufgenommen wurde.
					        objOrder.add(sAttrName);
						}
					}
					else if (objElement.isSubmitInput())
					{
						if (bExists)
						{
							if (objFE != null)
								objFE.addValue(objElement);		        		// Mehrere Submit-Felder mit gleichem Namen sammeln ihre Werte.
						}
						else
						{
					        objElements.put(sAttrName, objFE);
					        objOrder.add(sAttrName);
						}
					}
					else if (objElement.isSubmitButton() && objElement.isStartTag())
					{
						if (bExists)
						{
							if (objFE != null)
								objFE.addValue(objElement);		        		// Mehrere Submit-Buttons mit gleichem Namen sammeln ihre Werte.
						}
						else
						{
					        objElements.put(sAttrName, objFE);
					        objOrder.add(sAttrName);
						}









						// The button's inner content is skipped until </button>.
						iState = _STATUS_BUTTON;

					}
					else if (objElement.isSelectList() && objElement.isStartTag())
					{
						if (bExists)
				        	throw new RuntimeException("Feld mit name=\"" +sAttrName+ "\" existiert bereits?!");
				        objElements.put(sAttrName, objFE);
				        objOrder.add(sAttrName);

						objLastSelect = objFE;
						iState = _STATUS_SELECT;
					}
					else if (objElement.isTextarea() && objElement.isStartTag())
					{
						if (bExists)
				        	throw new RuntimeException("Feld mit name=\"" +sAttrName+ "\" existiert bereits?!");
				        objElements.put(sAttrName, objFE);
				        objOrder.add(sAttrName);

						objLastSelect = objFE;
						iState = _STATUS_TEXTAREA;
					}
					else if (objElement.isCDATA())
					{
						// Nix machen.
					}
					else
					{
						throw new RuntimeException("Interner Fehler: Lexer steht im Status DONE, kommt aber mit "+objElement.toString()+" nicht klar?!?!");
					}
				}

				// ===========================================================================
				// Status: l-button: Ignorieren bis Ende button erreicht...
				// ===========================================================================
				else if (iState==_STATUS_BUTTON)
				{
					if (objElement.equalsTag("button"))
					{
			            if (objElement.isEndTag())
						{
			            	iState = _STATUS_NORMAL;
			            }
					}
				}

				// ===========================================================================
				// Status: l-select / r-option: Ende select ODER eigentlichen Wert (nach START-Option) erkennen...
				// ===========================================================================
				else if (iState==_STATUS_SELECT)
				{
					if (objElement.isSelectOption())
					{
						if (objElement.isStartTag())
						{
							// Without a value attribute the option's text is its value: the option is
							// added with "" and its text is appended in _STATUS_OPTION.
							if (objElement.getAttrValue(false) == null)		// Value-Attribut vorhanden ODER nicht?
							{
								if (objLastSelect != null)
									objLastSelect.addValue(objElement);
								iState = _STATUS_OPTION;
							}
							else		// Value-Feld existiert!
							{
								if (objLastSelect != null)
								{
									objLastSelect.addValue(objElement);
								}
							}
						}
					}
					else if (objElement.isSelectList())
					{
						if (objElement.isEndTag())
						{
							objLastSelect = null;
							iState = _STATUS_NORMAL;
						}
					}
					else if (objElement.isCDATA())
					{
						// Nix machen.
					}
				}

				// ===========================================================================
				// Status: l-select / 'r-option mit Text': Naemlich den Wert holen und zurueck in den Select-Status.
				// ===========================================================================
				else if (iState==_STATUS_OPTION)
				{
					if (objElement.isCDATA())
					{
						if (objLastSelect != null)
						{
							objLastSelect.addValue(objElement);
						}
					}
					else
					{
						// Any non-text element ends the option text and is handled again in
						// _STATUS_SELECT, as a next <option> or </select> may end it.
						iState = _STATUS_SELECT;
						iElement--;
					}
				}

				// ===========================================================================
				// Status: l-textarea / r-...: Inhalt sammeln bis end-tag...
				// ===========================================================================
				else if (iState==_STATUS_TEXTAREA)
				{
					if (objElement.isCDATA())
					{
						if (objLastSelect != null)
						{
							objLastSelect.addValue(objElement);
						}
					}
					else
					{
						// Any tag, including the closing </textarea>, ends the collection of
						// textarea content.
						objLastSelect = null;
						iState = _STATUS_NORMAL;
					}
				}

				// ===========================================================================
				// Unbekannter Status ?!?!.
				// ===========================================================================
				else
				{
					throw new RuntimeException("Lexer steht im Status <> DONE (="+iState+") - fehlt was?!?");
				}
			} // <-- Elemente
		}

		// Reached with a nonzero count only if the elements run out before the form closes.
		if (intFormCnt != 0)
			throw new RuntimeException("Invalid <form>...</form> container(s) (intFormCnt=" +intFormCnt+ ")!");


		ArrayList<Object> objListing = new ArrayList<Object>();
		for (String sKey : objOrder)
		{
			if (sKey != null)
				objListing.add(objElements.get(sKey));
		}

		// Returns null rather than an empty list when no named field was found.
		if (objListing.size()==0)
			return null;
		else
			return objListing;
	}


	// ------------------------------------------------------------------------------	
	// Hilfsfunktionen:
	// ------------------------------------------------------------------------------	
	/**
	 * Holt die Array-Element-Nummern aller Formular-Tags dieses Dokuments. Die Reihenfolge wird dabei gesichert.
	 * @return Array aus int, wobei jedes Element die Position eines Formular-Tags spezifiziert.
	 */
	private int[] getFormIndices()
	{
		ArrayList objIntList = new ArrayList();
		for (int i=0; i<objThisElements.size(); i++)
		{
			HtmlElement objElement = (HtmlElement)objThisElements.get(i);
			if (!objElement.equalsTag("form"))
				continue;

			// The index into the element list is stored, not the document position, and both start
			// and end form tags are listed.
			objIntList.add(i);
		}

		int ar[] = new int[objIntList.size()];
		for (int i=0; i<objIntList.size(); i++)
		{
			ar[i] = (Integer)objIntList.get(i);
		}

		return ar;
	}
}
