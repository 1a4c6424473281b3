package de.syverex.hitupros.http;

import de.syverex.hitupros.HitSimpleDTS;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.SSLException;

/**
 * A class with static i.e. companion functions and constants for handling HTTP protocol requests and responses
 *
 */
public class HttpHelpers
// =================================================================
{
	/** As HTTP version 1.0 string */
	public static final String PROTOCOL_HTTP_1_0 = "HTTP/1.0";
	
	/** As HTTP version 1.1 string */
	public static final String PROTOCOL_HTTP_1_1 = "HTTP/1.1";
	
	/** Standard HTTP port number */
	public static final int HTTP_PORT  =  80;
	
	/** Standard HTTPS port number */
	public static final int HTTPS_PORT = 443;
	
	
	/** The line break according to MIME-Spec for common HTTP combination */
	public static final String CRLF = "\r\n";
	
	/** Space */
	public static final String SP   = " ";
	
	/** Horizontal tab char */
	public static final String HT = "\t";
	
	/** Quote char */
	public static final String  QT = "\"";
	
	
	
	
	/** Default encoding decision for urlencode and urldecode */
	private static final boolean DEFAULT_ENCODING_UTF8 = true;
	
	/** Splitting option - none */
	public static final int SPLIT_NO_OPTION       = 0;
	/** Splitting option - no empty items in list   */
	public static final int SPLIT_NO_EMPTY        = 1 << 0;
	/** Splitting option - include each delimiter as item in the list  */
	public static final int SPLIT_WITH_DELIMITERS = 1 << 1;
	/** Splitting parameter - split without restriction  */
	public static final int SPLIT_UNLIMITED       = -1;
	
	
	
	/**
	 * A debug entry point...
	 */
	public static void main(final String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		mainRequestReal(aArgs);
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainDates()
	// -------------------------------------------------------------
	{
		Date aobjDate;
		
		aobjDate = HitSimpleDTS.sobjSqlDate(0L);
		out("epoqueDate = " + HttpHelpers.getDate(aobjDate));
		
		aobjDate = HitSimpleDTS.sobjSqlDate((long) Integer.MIN_VALUE);
		out("minIntDate = " + HttpHelpers.getDate(aobjDate));
		
		aobjDate = HitSimpleDTS.sobjSqlDate((long) Integer.MAX_VALUE);
		out("maxIntDate = " + HttpHelpers.getDate(aobjDate));
		
		
		
		aobjDate = HitSimpleDTS.sobjSqlDate(Long.MIN_VALUE);
		out("minLongDate = " + HttpHelpers.getDate(aobjDate));
		
		aobjDate = HitSimpleDTS.sobjSqlDate(((long) Integer.MAX_VALUE));
		out("maxLongDate>>32 = " + HttpHelpers.getDate(aobjDate));
		
		
		
		aobjDate = HitSimpleDTS.sobjSqlDate(((long) Integer.MIN_VALUE) * 1000);
		out("minSecsDate = " + HttpHelpers.getDate(aobjDate));
		
		aobjDate = HitSimpleDTS.sobjSqlDate(((long) Integer.MAX_VALUE) * 1000);
		out("maxSecsDate = " + HttpHelpers.getDate(aobjDate));
		
		
		
		aobjDate = new Date(((long) Integer.MIN_VALUE) * (1000 * 60 * 60));
		out("minHoursDate = " + HttpHelpers.getDate(aobjDate));
		
		aobjDate = HitSimpleDTS.sobjSqlDate(((long) Integer.MAX_VALUE) * (1000 * 60 * 60));
		out("maxHoursDate = " + HttpHelpers.getDate(aobjDate));
		
		
		aobjDate = HitSimpleDTS.sobjSqlDate(-2000, 0, 1);
		out("nullDay = " + HttpHelpers.getDate(aobjDate) + " (Millis: " + aobjDate.getTime() + ")");
		aobjDate = HitSimpleDTS.sobjSqlDate(-1901, 0, 1);
		out("nullDay = " + HttpHelpers.getDate(aobjDate) + " (Millis: " + aobjDate.getTime() + ")");
		aobjDate  = HitSimpleDTS.sobjSqlDate(-1900, 0, 1);
		out("nullDay = " + HttpHelpers.getDate(aobjDate) + " (Millis: " + aobjDate.getTime() + ")");
		aobjDate  = HitSimpleDTS.sobjSqlDate(-1899, 0, 1);
		out("nullDay = " + HttpHelpers.getDate(aobjDate) + " (Millis: " + aobjDate.getTime() + ")");
	}
	
	
	
	/**
	 * Returns the given date in form YYYY-MM-DD
	 */
	private static String getDate(final Date aobjDate)
	// -------------------------------------------------------------
	{
		// Adding 100 and keeping the last two digits gives a zero-padded month or day. Example:
		// March gives 103, then "03".
		return (""
			+ (aobjDate.getYear()  + 1900)
			+ "-" + ("" + (100 + aobjDate.getMonth() + 1)).substring(1, 3)
			+ "-" + ("" + (100 + aobjDate.getDate())).substring(1, 3));
	}
	
	
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void printProperties()
	// -------------------------------------------------------------
	{
		log("TEMP="    + System.getenv("TEMP"));
		log();
		log();
		log();
		
		// get all system properties
		Properties objProp = System.getProperties();
		for (Enumeration<?> names = objProp.propertyNames(); names.hasMoreElements();)
		// ---------------------------------------------------------
		{
			String name = (String)names.nextElement();
			out(name + "=\t" + System.getProperty(name));
		}
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainMimeMessage(String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		MimeMessage objMsg = new MimeMessage();
		objMsg.add(new MimeContent(1, "fieldOne",  "Heinz"    ));
		objMsg.add(new MimeContent(1, "Marke",     "Alfa"     ));
		objMsg.add(new MimeContent(1, "Typ",       "159"      ));
		objMsg.add(new MimeContent(2, "Wallpaper", "C:\\User\\Bilder\\Wallpapers\\Alfa159_Grey_1920.jpg"));
		objMsg.add(new MimeContent(1, "Webseite",  "http://www.alfaromeo.de/159"));
		objMsg.remove("Wallpaper");
		
		MimeMessage objMsgInner = new MimeMessage();
		objMsgInner.add(new MimeContent(1, "Marke",     "Alfa"     ));
		objMsgInner.add(new MimeContent(1, "Typ",       "159"      ));
		objMsgInner.add(new MimeContent(2, "Wallpaper", "C:\\User\\Bilder\\Wallpapers\\Alfa159_Grey_1920.jpg"));
		objMsgInner.add(new MimeContent(1, "Webseite",  "http://www.alfaromeo.de/159"));
		objMsgInner.add(new MimeContent(2, "Rind",      "C:\\User\\Bilder\\StMELF\\muuuuh.jpg"));
		objMsg.add("Innendrin", objMsgInner);
		
		out("Another message embedded:\n-----\n" + objMsg.getHeaders()   + CRLF
				                                           + objMsg.getMessage());
		
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainMimeTypes(String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		String asFile;
		
		asFile = "VetVorgs.xls";
		out(asFile + " \u00bb " + MimeTypes.getFor(new File(asFile)));
		asFile = "VetVorgs.xml";
		out(asFile + " \u00bb " + MimeTypes.getFor(new File(asFile)));
		asFile = "VetVorgs.png";
		out(asFile + " \u00bb " + MimeTypes.getFor(new File(asFile)));
		asFile = "VetVorgs.uml";
		out(asFile + " \u00bb " + MimeTypes.getFor(new File(asFile)) + " \u00bb " + MimeTypes.getLastError());
		asFile = "VetVorgs";
		out(asFile + " \u00bb " + MimeTypes.getFor(new File(asFile)));
		
		out();
		out();
		out();
		
		
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainUriSplit(String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		URL objUrl = new URL("http://dev.intranet.example");
		out("Scheme\t" + objUrl.getProtocol());
		out("Host\t"   + objUrl.getHost());
		out("Port\t"   + objUrl.getPort() + " (Default: " + objUrl.getDefaultPort()  + ")");
		out("User\t"   + objUrl.getUserInfo());
		out("File\t"   + objUrl.getFile());
		out("Anchor\t" + objUrl.getRef ());
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainReplaceTest(String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		String aStr[], a = "Ich bin ein Berliner!";
		out(a + ":");
		out("\t" + HttpHelpers.replace(a, "i", "!"));
		out("\t" + HttpHelpers.replace(a, "I", "!"));
		out("\t" + HttpHelpers.replace(a, new String[] {"i", "n"}, new String[] {"!", ""}));
		
		aStr = HttpHelpers.split(a, "i", -1, HttpHelpers.SPLIT_NO_EMPTY);
		out("\tsplitted:");
		for (int i = 0; i < aStr.length; i++)
		{
			out("\t\t#" + (i + 1) + ": " + aStr[i]);
		}
	}
	
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainRequestTest(String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		HttpAgent     objAgent = new HttpAgent();
		HttpFormData  objFD = new HttpFormData();
		HttpRequest   objReq;
		
		objFD.addString("Keks",  "Butter");
		objFD.addString("q",     "H\u00b2O");
		objFD.enableUtf8(false);
		
		
		objReq = HttpRequest.GET(new URL("http://www.google.de/#eingabe"), objFD);
		
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
			+ " -----\n" + objReq.getRequest(objAgent));
		
		
		objAgent.setProxy    ("proxy.intranet.example", 80);
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
			+ " -----\n" + objReq.getRequest(objAgent));
		
		
		objReq = HttpRequest.POST(new URL("http://www.google.de/#eingabe"), objFD);
		
		objAgent.enableProxy (false);
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
			+ " -----\n" + objReq.getRequest(objAgent));
		
		
		
		objAgent.enableProxy (true);
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
			+ " -----\n" + objReq.getRequest(objAgent));
		
		objAgent.enableProxy (false);
		
		objFD.setFile("Rind", "C:\\User\\Bilder\\StMELF\\muuuuh.jpg");
		objFD.setFile("ASCII", "C:\\User\\ASCII.txt");
		objFD.setFile("Unicode", "C:\\User\\Texte\\unicode.html");
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
			+ " -----\n" + objReq.getRequest(objAgent));
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainRequestReal(final String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		HttpAgent     objAgent     = new HttpAgent();
		HttpResponse  objResp;
		HttpCookies   objCookies   = new HttpCookies();
		
		String  asUrl = "http://dev.intranet.example/HitTest/";
		boolean abUseProxy = false;

		if (aArgs.length > 0) asUrl      = aArgs[0];
		// The proxy is only used when the second argument is exactly "proxy".
		if (aArgs.length > 1) abUseProxy = "proxy".equals(aArgs[1]);

		URL opaUrl = new URL(asUrl);
		boolean abIsHttps = "https".equals(opaUrl.getProtocol());
		if (abUseProxy)
			objAgent.setProxy("proxy.intranet.example", 80, true);
		
		
		HttpRequest objReq = HttpRequest.GET(opaUrl, null);
		
		out("Connect to " + objAgent.getConnectURL(objReq.getURL())
		+ " -----\n" + objReq.getRequest(objAgent));
		
		// Requests are only sent for https URLs; for plain http the request is just printed.
		if (abIsHttps) for (int i = 0; i < 1; i++)
		// -------------------------------------------------------------
		{
			
			out("Request " + objReq.getURL(true) + " ...");
			try
			{
				objResp = objAgent.request(objReq);
				objResp.fillCookiesInto(objCookies);
				out("\tResponse: " + objResp.toString());
				out("\tCookies: " + objCookies.toString());
				out("\tLast URL: " + objAgent.getLastURL() + " (" + objAgent.getRedirCount() + " redirect" + (objAgent.getRedirCount() == 1 ? "" : "s") + ")");
				out("\tCertSSL: " + objAgent.getLastSslCertificate());
				if (objResp.getContentAsString().length() < 256) out("\tOutput: " + objResp.getContentAsString());
			}
			catch (SSLException aeEx)
			// -----------------------
			{
				log("" + aeEx);
			}
		}
		
	}
	
	
	
	/**
	 * A debug entry point...
	 */
	private static void mainRequestRest(final String[] aArgs) throws Exception
	// -------------------------------------------------------------
	{
		HttpAgent     objAgent     = new HttpAgent();
		HttpFormData  objFD        = new HttpFormData();
		HttpRequest   objReq;
		HttpResponse  objResp;
		
		String asUrl = "https://dev2.intranet.example/HitTest2/api/hitraw";
		URL opaUrl = new URL(asUrl);
		
		
		objFD.addString("bnr", "276090000000001");
		objFD.addString("pin", "<pin>");
		objFD.addString("befehlspuffer",
			"*1:RS:CSETS/*:SETNR;IS;1-2;ORDER;SETNR\n"
			+ "*2:RS:CSETS/*:SETNR;IS;3-4;ORDER;SETNR\n"
			+ "*3:RS:CSETS/*:SETNR;IS;5-6;ORDER;SETNR");
		
		objFD.addString("session", "1");
		
		
		objReq = HttpRequest.POST(opaUrl, objFD);
		objReq.headers().set("Accept", "text/plain, */*; q=0.01");
		
		objResp = objAgent.request(objReq);
		
		out("\tRequest : " + objReq.toString(objAgent));
		out("\tResponse: " + objResp.toString());
		out("\tLast URL: " + objAgent.getLastURL() + " (" + objAgent.getRedirCount() + " redirect" + (objAgent.getRedirCount() == 1 ? "" : "s") + ")");
		out("\tCertSSL : " + objAgent.getLastSslCertificate());
		out("\tOutput  : " + objResp.getContentAsString());
	}
	

	
	/**
	 * Returns the URL without its query part (from the question mark on); an anchor is kept.
	 */
	public static URL getUrlWithoutQuery(URL aobjUrl) throws MalformedURLException 
	{
		String ostrUrl = aobjUrl.toExternalForm();
		// Only the first question mark starts the query. Cutting there also drops the anchor, so
		// it is added back from the URL itself.
		int oiQMPos = ostrUrl.indexOf("?");
		if (oiQMPos >= 0) 
		{
			ostrUrl = ostrUrl.substring(0, oiQMPos);
			if (aobjUrl.getRef() != null) ostrUrl += "#" + aobjUrl.getRef();
		}
		return new URL(ostrUrl);
	}
	
	
	
	
	/**
	 * Returns the UTF-8 encoded URL representation for a string.
	 * Example: "A B" is encoded to "A+B".
	 */
	public static String urlencode(final String aszStr)
	// -------------------------------------------------------------
	{
		return urlencode(aszStr, DEFAULT_ENCODING_UTF8);
	}
	
	
	
	/**
	 * Returns the (UTF-8 or ISO-8859-1) encoded URL representation for a string.
	 * Example: "A B" is encoded to "A+B".
	 */
	public static String urlencode(final String aszStr, final boolean abEncodeUtf8)
	// -------------------------------------------------------------
	{
		if (aszStr == null) return null;
		try
		// -----
		{
			// UTF-8 and ISO-8859-1 must be supported by every Java platform, so the checked
			// exception is only wrapped here.
			return URLEncoder.encode(aszStr, (abEncodeUtf8 ? "UTF-8" : "ISO-8859-1")); 
		}
		catch (UnsupportedEncodingException aeEx)
		// -----------------------------------------
		{
			throw new RuntimeException(aeEx.toString());
		}
	}
	
	
	
	/**
	 * Decodes an URL encoded string.
	 * Example: "A%20B" is decoded to "A B".
	 */
	public static String urldecode(final String aszStr)
	// -------------------------------------------------------------
	{
		return urldecode(aszStr, DEFAULT_ENCODING_UTF8);
	}
	
	
	
	/**
	 * Decodes an URL encoded string.
	 * Example: "A%20B" is decoded to "A B".
	 */
	public static String urldecode(final String aszStr, final boolean abEncodeUtf8)
	// -------------------------------------------------------------
	{
		if (aszStr == null) return null;
		try
		// -----
		{
			return URLDecoder.decode(aszStr, (abEncodeUtf8 ? "UTF-8" : "ISO-8859-1"));
		}
		catch (UnsupportedEncodingException aeEx)
		// -----------------------------------------
		{
			throw new RuntimeException(aeEx.toString());
		}
	}
	
	
	

	/**
	 * Escapes backslashes, colons and quotes of a string with a backslash;
	 * a string containing a quote is additionally enclosed in quotes.
	 */
	public static String httpencode(final String aszStr)
	// -------------------------------------------------------------
	{
		boolean hasQuote;
		String ostrRet = aszStr;
		
		if (ostrRet == null) return ostrRet;
		
		// The quote test runs on the input before escaping, since escaping itself adds
		// backslashes.
		hasQuote = (ostrRet.indexOf('"') >= 0);
		// The backslash is listed first, but all entries are replaced in one pass, so order only
		// matters on a tie at the same position.
		ostrRet = HttpHelpers.replace(ostrRet, new String[] {"\\",   ":",  "\""},
										          new String[] {"\\\\", "\\:", "\\\""});
		if (hasQuote)
		{
			ostrRet = "\"" + ostrRet + "\"";
		}
		
		return ostrRet;
	}
	
	
	
	/**
	 * Encodes any string by using XML Escaping.
	 */
	public static String xmlencode(final String aszStr)
	// -------------------------------------------------------------
	{
		if (aszStr == null) return null;
		
		// The ampersand is escaped in the same single pass as the others, so the ampersands of the
		// produced entities are not escaped twice.
		return HttpHelpers.replace(aszStr, new String[] {"&",    "'",     "\"",    "<",    ">",    "\u00A0"},
				                                          new String[] {"&amp;", "&apos;", "&quot;", "&lt;", "&gt;", "&#160;"});
	}
	

	
	/**
	 * Splits a string at the given delimiter place(s).
	 * @see  #split(String, String[], int, int)
	 */
	public static String[] split(final String aszStr, final String aszDelimiter)
	// -------------------------------------------------------------
	{
		return split(aszStr, new String[] {aszDelimiter}, SPLIT_UNLIMITED, HttpHelpers.SPLIT_NO_OPTION);
	}
	
	
	
	/**
	 * Splits a string at the given delimiter place(s).
	 * @see  #split(String, String[], int, int)
	 */
	public static String[] split(final String aszStr, final String[] aasDelimiters)
	// -------------------------------------------------------------
	{
		return split(aszStr, aasDelimiters, SPLIT_UNLIMITED, HttpHelpers.SPLIT_NO_OPTION);
	}
	
	
	
	/**
	 * Splits a string at the given delimiter place(s).
	 * @see  #split(String, String[], int, int)
	 */
	public static String[] split(final String aszStr, final String aszDelimiter, final int aiMaxCount, final int aiOptions)
	// -------------------------------------------------------------
	{
		return split(aszStr, new String[] {aszDelimiter}, aiMaxCount, aiOptions);
	}
	
	
	
	/**
	 * Splits a string at the given delimiter place(s).
	 * At each place the delimiter found first is used.
	 * 
	 * Options can be combined like following:
	 * {@code (HttpHelpers.SPLIT_NO_EMPTY | HttpHelpers.SPLIT_WITH_DELIMITERS)}
	 *
	 * @param	aszStr			the string to be split
	 * @param	aasDelimiters	one or more substrings that separate tokens from each other
	 * @param	aiMaxCount		the maximum count of resulting strings
	 *										(0 or less for unlimited)
	 * @param	aiOptions		additional flags controlling the splitting operation
	 * 										<ul>
	 * 										<li>SPLIT_WITH_DELIMITERS: insert all found delimiters as single
	 * 										elements next after the according string element
	 * 										<li>SPLIT_NO_EMPTY: don't insert empty strings (specially at the beginning
	 * 										of a string or between double delimiters)
	 * 										</ul>
	 * @return	the resulting strings
	 */
	public static String[] split(final String aszStr, final String[] aasDelimiters, final int aiMaxCount, final int aiOptions)
	// -------------------------------------------------------------
	{
		// Declarations
		
		int    xi;
		int    oiEndPos;
		int    oiBestEnd;
		int    oiStart;
		int    oiItemCnt;
		int    oiDelimLen;
		int    oiLastDelim;
		
		String[] ostrRet;
		
		
		// Rough input verification
		
		if (aszStr == null) return null;
		
		// With no delimiters the whole string is returned as the single item, even if it is empty.
		if (aasDelimiters == null || aasDelimiters.length == 0)
		// ---------------------------------------------------
		{
			return new String[] {aszStr};
		}
		
		// Options are bit flags, so each one is tested with a mask and they can be combined with
		// OR.
		boolean abNoEmpty      = (aiOptions & SPLIT_NO_EMPTY) > 0;
		boolean abWithDelims   = (aiOptions & SPLIT_WITH_DELIMITERS) > 0;
		
		
		// Processing (result building)
		
		ArrayList<String> objStrList = new ArrayList<String>();
		
		oiItemCnt    = 0;
		oiLastDelim  = -1;
		
		// Each pass ends at the nearest delimiter; the next pass starts right after it, so
		// delimiters themselves are never part of an item.
		for (oiStart = 0; oiStart < aszStr.length(); oiStart = oiEndPos + oiDelimLen)
		// ------------------------------------------
		{
			// init loop state
			
			oiEndPos   = aszStr.length();
			oiBestEnd  = -1;
			oiDelimLen = 0;
			
			// examine each delimiter for it's position...
			
			for (xi = 0; xi < aasDelimiters.length; xi++)
			// -------------------------------------------------
			{
				// get position of current delimiter for current start
				
				int oiPos = aszStr.indexOf(aasDelimiters[xi], oiStart);
				
				// best position for this loop?
				
				if (oiPos >= 0 && oiEndPos > oiPos)
				// -----------------------------------------------------
				{
					oiEndPos   = oiPos;
					oiBestEnd  = xi;
					oiDelimLen = aasDelimiters[oiBestEnd].length();
				}
			}
			
			// With SPLIT_NO_EMPTY an empty item is skipped, and so is the delimiter before it; the
			// last delimiter still moves on to the next kept item.
			if (!abNoEmpty || oiStart != oiEndPos)
			// -------------------------------------------------------------------
			{
				// last allowed item takes the whole rest of the string
				
				oiItemCnt++;
				// When the item count reaches the maximum, this item runs to the end of the
				// string. The loop then starts past the end and stops. Example: "a,b,c" with max 2
				// gives "a" and "b,c".
				if (aiMaxCount > 0 && oiItemCnt >= aiMaxCount) oiEndPos = aszStr.length();
				
				// add the delimiter preceding this part if requested
				
				if (abWithDelims && objStrList.size() > 0 && oiLastDelim >= 0)
				// -------------------------------------------------------------------
				{
					objStrList.add(aasDelimiters[oiLastDelim]);
				}
				
				// add found string part...
				
				objStrList.add(aszStr.substring(oiStart, oiEndPos));
			}
			
			// ...and forward the loop ahead to the character after the found delimiter
			
			oiLastDelim = oiBestEnd;
		}
		
		
		// Result
		
		ostrRet = objStrList.toArray(new String[objStrList.size()]);
		
		return ostrRet;
	}
	
	
	
	/**
	 * Returns a string where all character combinations specified by the search arrays
	 * are replaced by the corresponding entrys of the replace array.<br>
	 * Equivalent to the PHP function str_replace with enhanced capabilities
	 * (the search item can be a random length string too).
	 */
	public static String replace(final String aszStr, final String aszSearch, final String aszReplace)
	// -------------------------------------------------------------
	{
		return HttpHelpers.replace(aszStr, new String[] {aszSearch}, new String[] {aszReplace});
	}
	
	
	
	/**
	 * Returns a string where all character combinations specified by the search arrays
	 * are replaced by the corresponding entrys of the replace array.<br>
	 * Equivalent to the PHP function str_replace with enhanced capabilities
	 * (the search item can be a random length string too).
	 */
	public static String replace(final String aszStr, final String aasSearch[], final String aasReplace[])
	// -------------------------------------------------------------
	{
		// Declarations
		
		         StringBuffer   ostrBufRet;
		        
		int    xi;
		int    oiEndPos;
		int    oiBestEnd;
		int    oiStart;
		
		
		// Input verification
		
		if (aszStr == null) return null;
		
		if (aasSearch == null || aasReplace == null)
		// --------------------------------------------
		{
			// Both arrays null means nothing to replace; only one of them null is an error.
			if (aasSearch == null && aasReplace == null) return aszStr;
			else throw new IllegalArgumentException("Beide Arrays m\u00fcssen gegeben sein!");
		}
		
		else if (aasSearch.length != aasReplace.length)
		// -----------------------------------------------
		{
			// Search and replace entries are paired by index, so the two arrays must be the same
			// length.
			throw new IllegalArgumentException("Beide Arrays m\u00fcssen gleich lang sein!");
		}
		
		else if (aasSearch.length == 0 && aasReplace.length == 0)
		// ---------------------------------------------------------
		{
			return aszStr;
		}
		
		
		// Replacement
		
		ostrBufRet = new StringBuffer();
		oiStart    = 0;
		
		mainLoop: while (true)
		// ---------------------
		{
			// init loop state
			
			oiBestEnd = -1;
			oiEndPos  = aszStr.length();
			
			
			
			// examine each search string for it's position...
			
			for (xi = 0; xi < aasSearch.length; xi++)
			// -------------------------------------------------
			{
				// Null or empty search strings are skipped; an empty one would match at every
				// position and never move the start forward.
				if (aasSearch[xi] == null || aasSearch[xi].length() == 0)
				// ---------------------------------------------------------
				{
					continue;
				}
				
				// get position of current search for current start
				
				int oiEndPos2 = aszStr.indexOf(aasSearch[xi], oiStart);
				
				// best position for this loop?
				
				if ((oiEndPos2 >= 0) && (oiEndPos > oiEndPos2))
				// -----------------------------------------------------
				{
					oiEndPos  = oiEndPos2;
					oiBestEnd = xi;
				}
			}
			
			
			// found best token?
			
			if (oiBestEnd < 0)
			// ---------------------------------
			{
				// done - nothing found (no replacement for remaining chars)
				
				ostrBufRet.append(aszStr.substring(oiStart));
				
				break mainLoop;
			}
			
			
			// add coverted string part...
			
			ostrBufRet.append(aszStr.substring(oiStart, oiEndPos))  // add found string part
				      .append(aasReplace[oiBestEnd]);               // replace and add string
			
			
			// ...and forward the loop ahead to the character after the found search string
			
			oiStart = oiEndPos + aasSearch[oiBestEnd].length();
		}
		
		
		return ostrBufRet.toString();
	}
	
	
	
	/**
	 * Returns the given string where all lines are indented by the given character
	 *
	 * @param	aszStr			the string where all lines are indented by the given character
	 * @param	aszFill			the character (or string) to fill to the left
	 * @return	the indented (if non-null) string
	 */
	public static String indent(final String aszStr, final String aszFill)
	// -------------------------------------------------------------
	{
		return indent(aszStr, aszFill, true);
	}
	
	
	
	/**
	 * Returns the given string where all lines are indented by the given character
	 *
	 * @param	aszStr			the string where all lines are indented by the given character
	 * @param	aszFill			the character (or string) to fill to the left
	 * @param	abFirstFill		wheter or not to fill the first line also
	 * @return	the indented (if non-null) string
	 */
	public static String indent(final String aszStr, final String aszFill, final boolean abFirstFill)
	// -------------------------------------------------------------
	{
		if (aszStr == null) return null;
		else if (aszStr.length() == 0) return aszStr;
		else return (abFirstFill ? aszFill : "") + HttpHelpers.replace(aszStr, "\n", "\n" + aszFill);
	}
	
	
	
	/**
	 * Encodes a string in Base64 way with lines of 72 characters, each ended by CRLF,
	 * as in MIME encoding...
	 */
	public static String encodeBase64forEmail(final String aszStr)
	// -------------------------------------------------------------
	{
		return encodeBase64(aszStr, 72);
	}
	
	
	
	/**
	 * Encodes a string in Base64 way to a ASCII string by using table conversion
	 * (about 33% length growth); if the line length is positive, a CRLF is inserted
	 * after each line of that length and at the end.
	 */
	public static String encodeBase64(final String aszStr, final int xiLineLengthInChars)
	// -------------------------------------------------------------
	{
		int xi = 0, xiLineLength = 0;
		// This only sizes the buffer ahead of time; the growth is about 4/3, plus a CRLF for each
		// 72 input chars.
		int xiRetSize  // estimated size: 8 bits per char in 6 bit units plus CRLFs plus one
			= (8 * aszStr.length() / 6) + (CRLF.length() * aszStr.length() / 72) + 1;
		
		StringBuffer ostrBufRet = new StringBuffer(xiRetSize);
		int xiStrLen = aszStr.length();
		
		// Only the low 8 bits of each char are used, so chars above 255 lose their high bits; the
		// input is taken as bytes packed into chars.
		while (xi < xiStrLen)
		// -------------------
		{
			char c1 = aszStr.charAt(xi++);
			
			// One char left over gives two output chars plus "==" padding. Example: "A" (65)
			// becomes "QQ==".
			if (xi == xiStrLen)
			// ---------------
			{
				ostrBufRet.append(BASE64_TABLE.charAt((c1 & 0x00ff) >> 2));
				ostrBufRet.append(BASE64_TABLE.charAt((c1 & 0x0003) << 4));
				ostrBufRet.append("==");
				break;
			}
			char c2 = aszStr.charAt(xi++);
			// Two chars left over give three output chars plus "=" padding.
			if (xi == xiStrLen)
			// ---------------
			{
				ostrBufRet.append(BASE64_TABLE.charAt((c1 & 0x00ff) >> 2));
				ostrBufRet.append(BASE64_TABLE.charAt(((c1 & 0x0003) << 4) | ((c2 & 0x00f0) >> 4)));
				ostrBufRet.append(BASE64_TABLE.charAt((c2 & 0x000f) << 2));
				ostrBufRet.append("=");
				break;
			}
			char c3 = aszStr.charAt(xi++);
			ostrBufRet.append(BASE64_TABLE.charAt((c1 & 0x00ff) >> 2));
			ostrBufRet.append(BASE64_TABLE.charAt(((c1 & 0x0003) << 4) | ((c2 & 0x00f0) >> 4)));
			ostrBufRet.append(BASE64_TABLE.charAt(((c2 & 0x000f) << 2) | ((c3 & 0x00c0) >> 6)));
			ostrBufRet.append(BASE64_TABLE.charAt(c3 & 0x003f));
			
			// insert line break if needed
			if (xiLineLengthInChars > 0 && ++xiLineLength >= xiLineLengthInChars / 4 && xi != xiStrLen)
			// ---------------------------------------------------------------
			{
				ostrBufRet.append(CRLF);
				xiLineLength = 0;
			}
		}
		
		// add last line break when line breaking is on
		if (xiLineLengthInChars > 0)
		// ----------------------------
		{
			ostrBufRet.append(CRLF);
		}
		
		return ostrBufRet.toString();
	}
	
	
	
	private static void log()
	// -------------------------------------------------------------
	{
		System.err.println();
	}
	
	
	
	private static void log(final String aszStr)
	// -------------------------------------------------------------
	{
		System.err.println(aszStr);
	}
	
	
	
	private static void out()
	// -------------------------------------------------------------
	{
		System.out.println();
	}
	
	
	
	private static void out(final String aszStr)
	// -------------------------------------------------------------
	{
		System.out.println(aszStr);
	}
	
	
	
	/**
	 * Base64 conversion table
	 */
	protected static final String BASE64_TABLE
		= "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
		+ "abcdefghijklmnopqrstuvwxyz"
		+ "0123456789+/";

	
}
