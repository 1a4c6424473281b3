/*
 * Holds a response body as a string and runs a forward-only text search over it. searchFor looks
 * from the search position onward, records where the match starts as the find position, and moves
 * the search position past the match, so repeated calls find successive occurrences. resetSearch
 * and setSearchPos restart the search and clear the find position. Subclasses supply the content
 * type and description.
 */
package de.syverex.javatest.hitscript.http;

public abstract class HttpContent
{
	protected String strThisContent = null;
	protected int intThisSearchPos = 0;
	protected int intThisFindPos = -1;


	public HttpContent(String sIContent)
	{
		strThisContent = sIContent;
	}


	/**
	 * @return Datenstring mit bereits gelesenen Daten des HTTP-Responses.
	 */
	public String getContent()
	{
		return strThisContent;
	}


	public int size()
	{
		// A null body is reported as -1, so it can be told apart from an empty body of size 0.
		if (strThisContent == null)
			return -1;
		else
			return strThisContent.length();
	}


	public abstract String getContentType();
	public abstract boolean isOfContentType(String sIContentType);
	public abstract String getDescription();

	public void resetSearch()
	{
		intThisSearchPos = 0;
		intThisFindPos = -1;
	}


	public int getSearchPos()
	{
		return intThisSearchPos;
	}


	public void setSearchPos(int intNewPos)
	{
		// Zero is accepted even for empty content; any other value must lie inside the content,
		// e.g. for length 10 the valid values are 0 to 9.
		if (intNewPos != 0 && (intNewPos < 0 || intNewPos >= strThisContent.length()))
			throw new IllegalArgumentException("Position out of range. 0 <= x < " +strThisContent.length());

		intThisSearchPos = intNewPos;
		intThisFindPos	 = -1;

		return;
	}


	public boolean searchFor(String sText)
	{
		if (sText == null)
			throw new NullPointerException("Text darf nicht null sein.");

		int iWhere = strThisContent.substring(intThisSearchPos).indexOf(sText);
		if (iWhere == -1)
			return false;
		else
		{
			// Example: search position 5, match at offset 3 in the rest, text length 2: find
			// position becomes 8 and the next search starts at 10.
			intThisFindPos = intThisSearchPos + iWhere;
			intThisSearchPos += iWhere + sText.length();

			return true;
		}
	}

	public int getFindPos()
	{
		return intThisFindPos;
	}
}
