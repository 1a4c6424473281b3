/*
 * Subclasses the library's HttpHelpers without adding any members.
 */
package de.syverex.javatest.hitscript.http;

public class HttpHelpers extends de.syverex.hitupros.http.HttpHelpers
{
}
