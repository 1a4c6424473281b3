/*
 * Wraps a library response and, right after the base constructor runs, wraps the body in a content
 * object picked by content type: HTML for "text/html" with or without parameters, binary for
 * anything else.
 */
package de.syverex.javatest.hitscript.http;

import de.syverex.hitupros.http.HttpRequest;
import de.syverex.hitupros.http.HttpResponse;

public class HttpResponseHS extends HttpResponse
{
	protected HttpContent objThisHttpContent;



	public HttpResponseHS(String sIndata, HttpRequest objIHttpRequest)
	{
		super(sIndata, objIHttpRequest);
		parseContent();
	}



	protected void parseContent()
	{
		String sContentType = getContentType();
		// Without a content type the content stays null, so getContent returns null.
		if (sContentType == null)
			return;

		String sIndata = getContentAsString();

		// Inhalt je nach Content-Type aufbereiten:
		objThisHttpContent = null;
		// Matching is case-sensitive, so "TEXT/HTML" yields binary content.
		if (sContentType.equals(HttpContentHtml.CONTENT_TYPE))
		{
			objThisHttpContent = new HttpContentHtml(sIndata);
		}
		else if (sContentType.startsWith(HttpContentHtml.CONTENT_TYPE+";"))
		{
			// "text/html; charset=...."
			objThisHttpContent = new HttpContentHtml(sIndata);
		}
		else
		{
			objThisHttpContent = new HttpContentBinary(sIndata);
		}
	}



	public HttpContent getContent()
	{
		return objThisHttpContent;
	}



	public HttpContentHtml getHtmlContent()
	{
		// Returns null unless the body was parsed as HTML.
		return objThisHttpContent instanceof HttpContentHtml ? (HttpContentHtml)objThisHttpContent : null;
	}


	
}
