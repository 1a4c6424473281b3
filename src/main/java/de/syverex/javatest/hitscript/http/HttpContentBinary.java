/*
 * Content for any response that is not HTML; it reports a fixed type and description and compares
 * types by exact, case-sensitive equality.
 */
package de.syverex.javatest.hitscript.http;

public class HttpContentBinary extends HttpContent
{
	public static final String CONTENT_TYPE				= "application/octets";

	public HttpContentBinary(String sIContent)
	{
		super(sIContent);
	}

	public String getDescription()
	{
		return "Binäre bzw. unbekannte Daten";
	}


	public String getContentType()
	{
		return CONTENT_TYPE;
	}


	public boolean isOfContentType(String sIContentType)
	{
		return sIContentType.equals(CONTENT_TYPE);
	}
}
