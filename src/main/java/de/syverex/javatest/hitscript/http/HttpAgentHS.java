/*
 * Makes createResponse build an HttpResponseHS, which wraps the body in a content object chosen by
 * its content type.
 */
package de.syverex.javatest.hitscript.http;

import de.syverex.hitupros.http.HttpAgent;
import de.syverex.hitupros.http.HttpRequest;
import de.syverex.hitupros.http.HttpResponse;

public class HttpAgentHS extends HttpAgent
{
	protected HttpResponse createResponse(String sIndata, HttpRequest objIRequest)
	{
		return new HttpResponseHS(sIndata, objIRequest);
	}
}
