package de.syverex.javatest.hitscript.http;

import de.syverex.hitupros.http.HttpFormData;
import de.syverex.hitupros.http.HttpRequest;
import de.syverex.hitupros.http.HttpResponse;
import de.syverex.hitupros.http.RequestMethod;
import de.syverex.javatest.hitscript.HitScript;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HttpTester
{

	private HttpAgentHS			objThisUA;		// use one UserAgent for all queries
	private HttpFormData		objThisQS;		// this is the QueryString for the current/next request
	


	private static final int	NOT_SET			= 0;
	private static final int	FIRST_ELEMENT	= 1;
	private static final int	SELECTED_ELEMENT	= 2;
	private static final int	DIRECT_SET	= 3;
	


	/**
	 *  Erzeuge eine neue Instanz von HttpTester.
	 *  
	 *  @param objHS Die Quelle der Konfigurationsdaten (Proxy).
	 */
	public HttpTester( HitScript objHS )
	{
		objThisUA = new HttpAgentHS();
		// The same proxy host and port serve HTTP and HTTPS; both stay disabled until
		// enableProxy(true) is called.
		objThisUA.setProxy( objHS.getConfig().strThisHttpProxyHost, objHS.getConfig().intThisHttpProxyPort );
		objThisUA.setHttpsProxy( objHS.getConfig().strThisHttpProxyHost, objHS.getConfig().intThisHttpProxyPort );
		objThisUA.enableProxy( false );
		
		objThisQS = null;
	}



	public void requestGET( String strURL ) throws IOException, MalformedURLException
	{
		// A query string that was created but holds no entries is sent as no query string at all,
		// so an empty createQS call does not change the request.
		if( objThisQS != null && objThisQS.size( true ) == 0 )
		{
			objThisQS = null;
		}
		HttpRequest		objReq;
		objReq = HttpRequest.GET( new URL( strURL ), objThisQS );
		// The query string is consumed by exactly one request; the next request starts without
		// parameters unless new ones are added.
		objThisQS = null;						// clear the QueryString
		objThisUA.request( objReq );
	}



	public void requestPOST( String strURL ) throws IOException, MalformedURLException
	{
		if( objThisQS != null && objThisQS.size( true ) == 0 )
		{
			objThisQS = null;
		}
		HttpRequest		objReq;
		objReq = HttpRequest.POST( new URL( strURL ), objThisQS );
		objThisQS = null;						// clear the QueryString
		objThisUA.request( objReq );
	}



	public String getLastRequestURL() throws MalformedURLException
	{
		if( objThisUA.getLastRequest() == null )
		{
			return null;
		}
		URL				objURL;
		objURL = objThisUA.getLastRequest().getURL( true );
		if( objURL == null )
		{
			return null;
		}
		return objURL.toString();
	}



	public String getLastRedirectURL() throws MalformedURLException
	{
		// getLastRedirURL is checked for null here, so the fallback to the request URL below is
		// never reached and a missing redirect yields null.
		if( objThisUA.getLastRedirURL() == null )
		{
			return null;
		}
		URL				objURL;
		objURL = objThisUA.getLastRedirURL();
		if( objURL == null )
		{
			// no redirect this time
			return getLastRequestURL();
		}
		return objURL.toString();
	}



	public int getRedirectCount() throws MalformedURLException
	{
		return objThisUA.getRedirCount();
	}



	public String getLastRequest()
	{
		if( objThisUA.getLastRequest() == null )
		{
			return null;
		}
		return objThisUA.getLastRequest().getRequest( objThisUA );
	}



	public String getLastHeaders()
	{
		if( objThisUA.getLastResponse() == null )
		{
			return null;
		}
		return objThisUA.getLastResponse().headersToString();
	}



	public String getLastRawContent()
	{
		return getLastRawContent( 2048 );
	}



	public String getLastRawContent( int maxlen )
	{
		if( objThisUA.getLastResponse() == null )
		{
			return null;
		}

		String		strContent;
		int			len;

		strContent = objThisUA.getLastResponse().getContentAsString();
		if( strContent == null )
		{
			return null;
		}

		len = strContent.length();
		if( len > maxlen )
		{
			// Truncation keeps the result exactly maxlen characters long, e.g. maxlen 2048 gives
			// 2045 characters plus "...". A maxlen below 3 makes the substring end negative and
			// throws.
			strContent = strContent.substring( 0, maxlen - 3 ) + "...";
		}
		return strContent;					// return content as a String
	}



	/**
	 * Test if the last redirect URL matches with the given value. If no redirect
	 * has occured, only an empty string matches. 
	 * 
	 * @param tocompare The URL to compare with the last redirect. If no redirect has occured, "" is used as to compare
	 * 
	 * @return True if equal, false if not. If no response has been received, false is returned always.
	 */
	public boolean testRedirectURL( String tocompare ) throws MalformedURLException
	{
		if( objThisUA.getLastResponse() == null )
		{
			return false;
		}

		URL			objURL;

		// An empty comparison string is mapped to null, so "" matches exactly the case where no
		// redirect occurred.
		if( "".equals( tocompare ) )
		{
			tocompare = null;
		}
		// compare 
		objURL = objThisUA.getLastRedirURL();
		if( objURL == null )
		{
			if( tocompare == null )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// A redirect URL never equals null, so passing "" or null returns false whenever a
			// redirect did occur.
			return objURL.toString().equals( tocompare );
		}
	}



	public HttpContentHtml getHtmlContent()
	{
		if( objThisUA.getLastResponse() == null )
		{
			return null;
		}
		
		HttpResponse	objMsg;
		
		objMsg = objThisUA.getLastResponse();
		if( objMsg instanceof HttpResponseHS )
		{
			return ( (HttpResponseHS) objMsg ).getHtmlContent();
		}
		else
		{
			return null;
		}
	}



	/**
	 * Get the status of the last request mapped to an error code. 
	 * 
	 * @return The error code of the last request.
	 * If no previous request was executed, -1 is returned.
	 */
	public int getLastErrorCode() 
	{
		if( objThisUA.getLastResponse() == null )
		{
			return -1;
		}
		// Maps the status class of the response (1 to 5, presumably the leading digit) to a script
		// error code: 2 gives 0, 1 and 3 give 1, 4 and 5 give 3, anything else gives 4.
		switch( objThisUA.getLastResponse().getStatus() )
		{
		case 1:		return 1;
		case 2:		return 0;
		case 3:		return 1;
		case 4:		return 3;
		case 5:		return 3;
		default:
		}
		return 4;
	}



	/**
	 * Get the HTTP status code of the last request. 
	 * 
	 * @return Usually a 3-digit code, sample values are: 0, 200, 404, 500.... 
	 * If no previous request was executed, -1 is returned.
	 */
	public int getLastHttpStatus() 
	{
		if( objThisUA.getLastResponse() == null )
		{
			return -1;
		}
		return objThisUA.getLastResponse().getStatusCode();
	}



	/**
	 * Get the HTTP status text of the last request.
	 * 
	 * If no previous request was executed, null is returned.
	 * 
	 * @return The HTTP status text.
	 */
	public String getLastHttpStatusText() 
	{
		if( objThisUA.getLastResponse() == null )
		{
			return null;
		}
		return objThisUA.getLastResponse().getStatusText();
	}



	public String getStatistics() throws MalformedURLException
	{			
		StringBuffer	strbret = new StringBuffer();

		if( objThisUA.getLastResponse() == null )
		{
			strbret.append( "<keine Abfrage ausgef\u00fchrt>" );
		}
		else
		{
			// This branch assumes the last request, its URL and the response content are all
			// non-null; a null there throws NullPointerException.
			strbret.append( "URL          : " ).append( objThisUA.getLastRequest().getURL( true ).toString() ).append( '\n' );
			strbret.append( "Method       : " ).append( RequestMethod.toString( objThisUA.getLastRequest().getRequestMethod() ) ).append( '\n' );
			strbret.append( "Num Redirects: " ).append( objThisUA.getRedirCount() ).append( '\n' );
			if( objThisUA.getRedirCount() > 0 )
			{
				strbret.append( "Last Redirect: " ).append( objThisUA.getLastRedirURL() ).append( '\n' );
			}
			int		num1 = objThisUA.getLastResponse().getNumHeaders( false );
			// The first count is taken with true and the second with false, giving a key count and
			// a value count; the plural suffix follows only the value count.
			strbret.append( "HTTP Headers : " ).append( objThisUA.getLastResponse().getNumHeaders( true ) ).append( " Schl\u00fcssel mit " ).append( num1 ).append( " Wert" + ( num1 == 1 ? "" : "en" ) ).append( '\n' );
			strbret.append( "Content-Type : " ).append( objThisUA.getLastResponse().getContentType() ).append( '\n' );
			strbret.append( "Content      : " ).append( objThisUA.getLastResponse().getContentAsString().length() ).append( " bytes" ).append( '\n' );
		}
		return strbret.toString();
	}



	public void enableProxy( boolean enable )
	{
		objThisUA.enableProxy( enable );
		objThisUA.enableHttpsProxy( enable );
	}



	public String getProxyAsString()
	{
		return objThisUA.getProxy();
	}



	public void flushCookies()
	{
		objThisUA.getCookieStore().flushCookieCache();
	}



	public String getCookiesCache()
	{
		return objThisUA.getCookieStore().toString();
	}



	/**
	 * Create a new QS for the next request.
	 */
	public void createQS()
	{
		objThisQS = new HttpFormData();
	}



	public void addToQS( String strKey, String strValue )
	{
		addToQSif( strKey, strValue, null );
	}



	public void addToQSif( String strKey, String strValue, String[] condition )
	{
		// Without a condition or without a key, every value is added unconditionally.
		if( condition != null && strKey != null )
		{
			// check the key-name
			boolean		ok = true;
			// The conditions are OR-ed: the loop stops at the first pattern that matches, and the
			// key is skipped only if none matches. An empty condition array leaves ok true and
			// accepts every key.
			for( int i = 0; i < condition.length; i++ )
			{
				String		s = condition[ i ];
				// A leading and/or trailing "*" selects substring, prefix or suffix matching, all
				// case-insensitive; a "*" in the middle is compared literally. A lone "*" becomes
				// an empty pattern and matches every key.
				boolean		leading = s.startsWith( "*" );
				if( leading )
				{
					s = s.substring( 1 );		// cut first "*"
				}
				boolean		trailing = s.endsWith( "*" );
				if( trailing )
				{
					s = s.substring( 0, s.length() - 1 );		// cut last "*"
				}
				s = s.toLowerCase();
				if( leading && trailing )					// both "*" given
				{
					ok = ( strKey.toLowerCase().indexOf( s ) >= 0 );
				}
				else
				{
					if( trailing )						// only ending "*" given
					{
						ok = strKey.toLowerCase().startsWith( s );
					}
					else
					{
						if( leading )					// only leading "*" given
						{
							ok = strKey.toLowerCase().endsWith( s );
						}
						else
						{
							ok = strKey.toLowerCase().equals( s );
						}
					}
				}
				if( ok )
				{
					break;
				}
			}
			if( ! ok )
			{
				return;							// exit w/o adding
			}
		}

		// proceed only if no condition given or conditional AND condition was fulfilled
		if( objThisQS == null )
		{
			createQS();							// create default QS, if no CLEAR call was made
		}
		// addString appends, so a key may occur several times, e.g. for checkboxes; setForQS
		// instead replaces the value of the key.
		objThisQS.addString( strKey, strValue );
	}



	public void setForQS( String strKey, String strValue )
	{
		if( objThisQS == null )
		{
			createQS();							// create default QS, if no CLEAR call was made
		}
		objThisQS.setString( strKey, strValue );
	}



	public void setFileForQS( String strKey, String strValue )
	{
		if( objThisQS == null )
		{
			createQS();							// create default QS, if no CLEAR call was made
		}
		objThisQS.setFile( strKey, strValue );
	}



	public int getQSSize()
	{
		if( objThisQS == null )
		{
			return 0;
		}
		return objThisQS.size( true );
	}



	// filled from HTML element FORM (called internal only)
	private class FieldContent
	{

		/**
		 * The mode decides which later value may overwrite the stored ones: a direct value always
		 * wins, selected values accumulate unless a direct value exists, and a first value is only
		 * kept while nothing else is set.
		 */
		private int			intThisMode	= HttpTester.NOT_SET;
		private String		strThisKey;
		private ArrayList		objThisValues;

		public FieldContent( String strFieldKey )
		{
			strThisKey = strFieldKey;
			objThisValues = new ArrayList();
			intThisMode = HttpTester.NOT_SET;
		}

		public void setFirst( String strValue )
		{
			// setFirst records a default only for a fresh field, so later radio or option elements
			// of the same name cannot replace it.
			if( intThisMode != HttpTester.NOT_SET )
			{
				return;
			}
			objThisValues.clear();
			objThisValues.add( strValue );
			intThisMode = HttpTester.FIRST_ELEMENT;
		}

		public void setSelected( String strValue )
		{
			if( intThisMode == HttpTester.DIRECT_SET )
			{
				return;
			}
			objThisValues.add( strValue );
			intThisMode = HttpTester.SELECTED_ELEMENT;
		}
		
		public void setDirect( String strValue )
		{
			objThisValues.clear();
			objThisValues.add( strValue );
			intThisMode = HttpTester.DIRECT_SET;
		}

		public String getKey()
		{
			return strThisKey;
		}

		public ArrayList getValues()
		{
			return objThisValues;
		}
		/**
		 * True only when a radio, checkbox or select group had no selected element, meaning only
		 * the first default is stored.
		 */
		public boolean isNotSelected()
		{
			return intThisMode == HttpTester.FIRST_ELEMENT;
		}
		
	}



	/**
	 * Read the response and set the FormData Object (creates all Keys in
	 * the QueryString). Buttons are ignored. If no <code>condition</code>
	 * is given, all fields are stored.
	 *
	 * @param condition 	If this optional condition is given, all formfields
	 * 						which names are matching the condition are stored
	 * 						in the query string. The condition given has the
	 * 						usual jokers replacing the complete word.
	 */
	public void fillQSfromResponse( String[] condition )
	{
		if( objThisUA.getLastResponse() == null )
		{
			return;
		}
		HttpContentHtml		objContent;
		
		objContent = getHtmlContent();
		if( objContent == null )
		{
			return;
		}
		
		ArrayList			objElements;
		
		// get the FORM elements of the document
		objElements = objContent.getFormElements( 0 );
		if( objElements == null )
		{
			return;
		}

		if( objThisQS == null )
		{
			createQS();							// create default QS, if no CLEAR call was made
		}

		FormElement 	objHtmlElement;

		// Buttons and elements without values are skipped; each value of a multi-valued element is
		// added separately under the same name and filtered by condition.
		for( int i = 0; i < objElements.size(); i++ )
		{
			// get the next HtmlElement
			objHtmlElement = (FormElement) objElements.get( i );
			if( objHtmlElement.isButton() )
			{
				continue;
			}
			ArrayList		objValues;
			objValues = objHtmlElement.getValue();
			if( objValues == null )
			{
				continue;
			}
			Iterator		objIter;
			objIter = objValues.iterator();
			while( objIter.hasNext() )
			{
				addToQSif( objHtmlElement.getName(), (String) objIter.next(), condition );
			}
		}
	}



	/**
	 * The old implementation using the HtmlLexer.
	 * 
	 * @param condition See HttpTester.fillQSfromResponse(String[] condition).
	 */
	@Deprecated
	private void fillQSfromResponse0( String[] condition )
	{
		if( objThisUA.getLastResponse() == null )
		{
			return;
		}
		HttpContentHtml		objContent;
		
		objContent = getHtmlContent();
		if( objContent == null )
		{
			return;
		}
		
		ArrayList			objElements;
		
		// get the FORM elements of the document
		objElements = objContent.getFormElements0( 0 );
		if( objElements == null )
		{
			return;
		}

		if( objThisQS == null )
		{
			createQS();							// create default QS, if no CLEAR call was made
		}

		HtmlElement 	objHtmlElement;
		String			strFieldKey		= null;
		String			strFieldValue	= null;
		int				intParseMode	= HttpTester.NOT_SET;
		HashMap			objKeys			= new HashMap();
		FieldContent 	objFieldContent = null;
		String			strType;
		String			strSelectedOption;
		String			strChecked;

		for( int i = 0; i < objElements.size(); i++ )
		{
			// get the next HtmlElement
			objHtmlElement = (HtmlElement) objElements.get( i );
			// State machine for the legacy parser: NOT_SET waits for a new field, FIRST_ELEMENT
			// skips everything inside a BUTTON, DIRECT_SET is inside a SELECT, SELECTED_ELEMENT
			// collects TEXTAREA text, and 4 collects the text of a selected OPTION without a value
			// attribute.
			if( intParseMode == HttpTester.NOT_SET )
			{
				// get the name of the field
				strFieldKey = objHtmlElement.getAttribute( "name" );
				strFieldValue = "";
				// search storage for the field
				objFieldContent = (FieldContent) objKeys.get( strFieldKey );
				if( objFieldContent == null )
				{
					objFieldContent = new FieldContent( strFieldKey );
					objKeys.put( strFieldKey, objFieldContent );
				}
			}
			if( intParseMode == HttpTester.NOT_SET && objHtmlElement.equalsTag( "input" ) ) // got
			// INPUT
			{
				strFieldValue = objHtmlElement.getAttribute( "value" );
				strType = objHtmlElement.getAttribute( "type" );
				if( strType != null )
				{
					strType = strType.toLowerCase();
				}
				if( strType == null || "text".equals( strType ) )
				{
					addToQSif( strFieldKey, strFieldValue, condition );
					if( objFieldContent != null )
					{
						objFieldContent.setDirect( strFieldValue );
					}
				}
				else
				{
					if( "hidden".equals( strType ) )
					{
						addToQSif( strFieldKey, strFieldValue, condition );
						if( objFieldContent != null )
						{
							objFieldContent.setDirect( strFieldValue );
						}
					}
					else
					{
						if( "radio".equals( strType ) || "checkbox".equals( strType ) )
						{
							// store first value
							if( objFieldContent != null )
							{
								objFieldContent.setFirst( strFieldValue );
							}
							// if not selected, just skip
							strChecked = objHtmlElement.getAttribute( "checked" );
							if( strChecked != null )
							{
								strChecked = strChecked.toLowerCase();
							}
							if( "checked".equals( strChecked ) )
							{
								addToQSif( strFieldKey, strFieldValue, condition );
								if( objFieldContent != null )
								{
									objFieldContent.setSelected( strFieldValue );
								}
							}
						}
					}
				}
				intParseMode = HttpTester.NOT_SET;
			}
			else
			{
				if( intParseMode == HttpTester.NOT_SET && objHtmlElement.equalsTag( "button" ) && objHtmlElement.isStartTag() ) // got
				// <BUTTON>
				{
					strFieldKey = objHtmlElement.getAttribute( "name" );
					strFieldValue = objHtmlElement.getAttribute( "value" );
					addToQSif( strFieldKey, strFieldValue, condition );
					if( objFieldContent != null )
					{
						objFieldContent.setDirect( strFieldValue );
					}
					intParseMode = HttpTester.FIRST_ELEMENT;			  // ignore all
					// elements ::
					// within the
					// button
				}
				else
				{
					if( intParseMode == HttpTester.FIRST_ELEMENT )
					{
						if( objHtmlElement.equalsTag( "button" ) && objHtmlElement.isEndTag() ) // got
						// </BUTTON>
						{
							intParseMode = HttpTester.NOT_SET;
						} // else skip all other elements ...
					}
					else
					{
						if( intParseMode == HttpTester.NOT_SET                      // got
								// <SELECT>
								&& objHtmlElement.equalsTag( "select" ) )
						{
							if( objHtmlElement.isStartTag() )
							{
								strFieldKey = objHtmlElement.getAttribute( "name" );
								intParseMode = HttpTester.DIRECT_SET;
							}
							else
							{
								// got a </SELECT> whithout a valid <SELECT> before (bad URI)
								intParseMode = HttpTester.NOT_SET;
							}
						}
						else
						{
							if( intParseMode == HttpTester.DIRECT_SET            // got a
									// <OPTION>
									// in a
									// <SELECT>
									&& objHtmlElement.equalsTag( "option" ) && objHtmlElement.isStartTag() )
							{
								strFieldValue = objHtmlElement.getAttribute( "value" );
								if( objFieldContent != null )
								{
									objFieldContent.setFirst( strFieldValue );
								}
								strSelectedOption = objHtmlElement.getAttribute( "selected" );
								if( strSelectedOption != null )
								{
									strSelectedOption = strSelectedOption.toLowerCase();
								}
								if( "selected".equals( strSelectedOption ) )
								{
									if( strFieldValue == null )
									{
										// Fetch the tag contents behind the option - set parse mode
										// to copy arguments to value
										intParseMode = 4;
										strFieldValue = "";
									}
									else
									{
										addToQSif( strFieldKey, strFieldValue, condition );
										if( objFieldContent != null )
										{
											objFieldContent.setSelected( strFieldValue );
										}
									}
								}
							}
							else
							{
								if( intParseMode == 4 )
								{
									if( objHtmlElement.isCDATA() )
									{
										strFieldValue += objHtmlElement.getData();
									}
									else
									{
										// Reset to select parse mode
										intParseMode = HttpTester.DIRECT_SET;
									}
								}
								else
								{
									if( intParseMode == HttpTester.DIRECT_SET )
									{                   // got
										// anything
										// after the
										// <OPTION>
										if( objHtmlElement.equalsTag( "select" ) && objHtmlElement.isEndTag() ) // got
										// </SELECT>
										{
											intParseMode = HttpTester.NOT_SET;
										} // else skip all other elements ...
										else
										{
											if( objHtmlElement.isCDATA() ) // got
											// CDATA
											{
												// skip the whole string now
											}
										}
									}
									else
									{
										if( intParseMode == HttpTester.NOT_SET                // got
												// <TEXTAREA>
												&& objHtmlElement.equalsTag( "textarea" ) && objHtmlElement.isStartTag() )
										{
											strFieldKey = objHtmlElement.getAttribute( "name" );
											strFieldValue = "";
											intParseMode = SELECTED_ELEMENT;
										}
										else
										{
											// TEXTAREA text is concatenated here but, like mode 4,
											// is never passed to addToQSif; the first non-CDATA
											// element ends the field.
											if( intParseMode == SELECTED_ELEMENT )
											{
												if( objHtmlElement.isCDATA() )
												{
													strFieldValue += objHtmlElement.getData();
												}
												else
												{
													intParseMode = HttpTester.NOT_SET;
												}
											}
											else
											{
												// Any element reaching this branch means a parse
												// mode with no handler, which is treated as a
												// programming error rather than skipped.
												throw new RuntimeException(
														"Lexer steht im Status <> DONE (=" + intParseMode + ") - fehlt was?!?" );
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if( intParseMode != HttpTester.NOT_SET )
		{
			throw new RuntimeException(
					"Lexer beendete sich mit Status <> DONE (=" + intParseMode + ") - fehlt was?!?" );
		}
	}



	public String getQSforPrint()
	{
		if( objThisQS == null )
		{
			return "No QueryString available.";
		}
		return objThisQS.toString();
	}



	/**
	 * Shortcut to benefit a direct access to the HttpContent.
	 * 
	 * @return The content of the last response.
	 */
	private HttpContent getContent()
	{
		if( objThisUA.getLastResponse() == null )
		{
			throw new RuntimeException( "Suche ohne vorherige Abfrage?" );
		}
		
		HttpContent	objContent	= null;

		// Only HttpResponseHS carries searchable content; any other response type ends in the same
		// exception as missing content.
		if( objThisUA.getLastResponse() instanceof HttpResponseHS )
			objContent = ((HttpResponseHS) objThisUA.getLastResponse()).getContent();
		if( objContent == null )
		{
			throw new RuntimeException( "Keinen HttpContent gefunden?" );
		}
		return objContent;
	}



	public void resetSearch()
	{
		getContent().resetSearch();
	}



	public int getSearchPosition()
	{
		return getContent().getSearchPos();
	}



	public int getFindPosition()
	{
		return getContent().getFindPos();
	}



	public boolean searchText( int intNum, String strText )
	{
		int				intSearchPos = getContent().getSearchPos();
		// Searches strText intNum times in a row, each starting behind the previous hit; intNum of
		// zero or less returns true without moving.
		for( int i = 0; i < intNum; i++ )
		{
			if( ! getContent().searchFor( strText ) )
			{
				// Suchposition wiederherstellen (nur bei Misserfolg)
				getContent().setSearchPos( intSearchPos );
				return false;
			}
		}

		return true;
	}
}
