/*
 * Static helpers for HTTP text: stripping a URL's query, form URL encoding and decoding in UTF-8
 * or ISO-8859-1, escaping values for HTTP headers and XML, splitting on several separators,
 * replacing several patterns in one pass, indenting lines and Base64 encoding with optional line
 * wrapping. The multi-pattern replace does the work behind httpencode, xmlencode and indent, so
 * its leftmost-match, no-rescan behaviour shapes all three. main runs mainRequestReal, and the
 * private main* routines print sample output from HttpAgent, HttpRequest, HttpFormData,
 * MimeMessage and MimeTypes to standard output, with diagnostics on standard error.
 */
package de.syverex.hitupros.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.SSLException;

/**
 * Diverse Hilfsfunktionen für HTTP-Anfragen generell.
 *
 */
public class HttpHelpers
{
    /**
     * Building blocks for HTTP text; CRLF is also the line break that encodeBase64 inserts and
     * counts in its buffer size estimate, and the separator printed between MIME headers and body.
     */
    public static final String SP   = " ";
    public static final String HT   = "\t";
    public static final String QT   = "\"";
    public static final String CRLF = "\r\n";

    public static final String PROTOCOL_HTTP_1_0 = "HTTP/1.0";
    public static final String PROTOCOL_HTTP_1_1 = "HTTP/1.1";

    /**
     * Default ports; HTTP_PORT is passed as the proxy port in mainRequestTest.
     */
    public static final int HTTP_PORT  =  80;
    public static final int HTTPS_PORT = 443;

    /**
     * Chosen by the one-argument urlencode and urldecode, so they use UTF-8.
     */
    private static final boolean DEFAULT_ENCODING_UTF8 = true;

    /**
     * split tests these with a bitwise AND, so they combine: SPLIT_NO_EMPTY |
     * SPLIT_WITH_DELIMITERS is 3 and enables both, while SPLIT_NO_OPTION (0) keeps empty tokens
     * and leaves separators out.
     */
    public static final int SPLIT_NO_OPTION      = 0;
    public static final int SPLIT_NO_EMPTY       = 1;
    public static final int SPLIT_WITH_DELIMITERS= 2;
    /**
     * Meant for the count argument: split only caps the token count when count is positive, so -1,
     * like 0, means no limit.
     */
    public static final int SPLIT_UNLIMITED      =-1;

    //------------------------------------------------------------------------------------------------------------------

    public static void main (String[] args) throws Exception
    {
        // args[0] may replace the target URL and args[1] equal to "proxy" turns the proxy on; see
        // mainRequestReal.
        mainRequestReal (args);
    }

    //------------------------------------------------------------------------------------------------------------------

    private static String getDate (Date date)
    {
        // The deprecated getters read the date in the default time zone; getYear counts from 1900
        // and getMonth from 0, hence the offsets.
        int y = date.getYear()  + 1900;
        // Adding 100 makes month and day three digits so substring(1, 3) yields a zero-padded
        // pair: April gives 3 + 1 + 100 = 104, so "04"; day 7 gives 107, so "07".
        int m = date.getMonth() + 100 + 1;
        int d = date.getDate()  + 100;

        return (y + "-" + ("" + m + "").substring(1, 3) + "-" + ("" + d + "").substring(1, 3));
    }

    /**
     * Gibt die Datumswerte verschiedener Grenzwerte aus.
     */
    private static void mainDates ()
    {
        // Prints the calendar dates for boundary millisecond counts, from the epoch through int
        // and long limits.
        Date epoqueDate = new Date (0);
        out ("epoqueDate = " + getDate (epoqueDate));

        Date minIntDate = new Date (Integer.MIN_VALUE);
        out ("minIntDate = " + getDate (minIntDate));

        Date maxIntDate = new Date (Integer.MAX_VALUE);
        out ("maxIntDate = " + getDate (maxIntDate));

        Date minLongDate = new Date (Long.MIN_VALUE);
        out ("minLongDate = " + getDate (minLongDate));

        Date maxLongDate = new Date (Integer.MAX_VALUE >> 32);
        out ("maxLongDate>>32 = " + getDate (maxLongDate));

        // The cast to long comes before the multiplication; in int arithmetic Integer.MIN_VALUE *
        // 1000 would wrap around instead of reaching the date about 68 years before the epoch.
        Date minSecsDate = new Date ((long)Integer.MIN_VALUE * 1000);
        out ("minSecsDate = " + getDate (minSecsDate));

        Date maxSecsDate = new Date ((long)Integer.MAX_VALUE * 1000);
        out ("maxSecsDate = " + getDate (maxSecsDate));

        // Same pattern in hours: the operands are long from the first factor on, so products of
        // about 7.7e15 ms stay exact.
        Date minHoursDate = new Date ((long)Integer.MIN_VALUE * 3600 * 1000);
        out ("minHoursDate = " + getDate (minHoursDate));

        Date maxHoursDate = new Date ((long)Integer.MAX_VALUE * 3600 * 1000);
        out ("maxHoursDate = " + getDate (maxHoursDate));

        // Wann ist Null:
        Date nullDay = new Date (-2000, 0, 1);
        // The deprecated constructor adds 1900 to its year argument, so -2000, -1901, -1900 and
        // -1899 request the years -100, -1, 0 and 1; each line shows what getDate and getTime make
        // of them.
        out ("nullDay = " + getDate (nullDay) + " (Millis: " + nullDay.getTime () + ")");

        nullDay = new Date (-1901, 0, 1);
        out ("nullDay = " + getDate (nullDay) + " (Millis: " + nullDay.getTime () + ")");

        nullDay = new Date (-1900, 0, 1);
        out ("nullDay = " + getDate (nullDay) + " (Millis: " + nullDay.getTime () + ")");

        nullDay = new Date (-1899, 0, 1);
        out ("nullDay = " + getDate (nullDay) + " (Millis: " + nullDay.getTime () + ")");
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void printProperties ()
    {
        // TEMP goes to standard error, followed by three blank lines there, and then every system
        // property is printed to standard output as key, equals sign, tab and value.
        log ("TEMP=" + System.getenv ("TEMP"));
        log();
        log();
        log();

        Enumeration en = System.getProperties().propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            out (key + "=\t" + System.getProperty (key));
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainMimeMessage (String[] args) throws Exception
    {
        // Builds one message, drops a part by name, builds a second message and embeds it in the
        // first under the name Innendrin before printing.
        MimeMessage mail = new MimeMessage();

        // Drei Strings
        mail.add (new MimeContent (1, "fieldOne", "Muster"));
        mail.add (new MimeContent (1, "Marke",    "Alfa"));
        mail.add (new MimeContent (1, "Typ",      "159" ));
        // ...und eine Datei
        mail.add (new MimeContent (2, "Wallpaper", "C:\\Anwender\\Bilder\\Wallpapers\\Alfa159_Grey_1920.jpg"));
        mail.add (new MimeContent (1, "Webseite", "http://www.alfaromeo.de/159"));

        // Datei wieder entfernen
        mail.remove ("Wallpaper");

        // Andere Mail einfügen
        MimeMessage mail2 = new MimeMessage();

        // Zwei Strings
        mail2.add (new MimeContent (1, "Marke",    "Alfa"));
        mail2.add (new MimeContent (1, "Typ",      "159" ));
        // ...und eine Datei
        mail2.add (new MimeContent (2, "Wallpaper", "C:\\Anwender\\Bilder\\Wallpapers\\Alfa159_Grey_1920.jpg"));
        mail2.add (new MimeContent (1, "Webseite", "http://www.alfaromeo.de/159"));
        // ...und noch eine Datei
        mail2.add (new MimeContent (2, "Rind", "C:\\Anwender\\Bilder\\Kunde\\muuuuh.jpg"));

        // in erste Mail einfügen
        mail.add ("Innendrin", mail2);

        // Headers and body are joined with CRLF, the empty line that separates a MIME header block
        // from its content.
        out ("Another message embedded:\n" +
             "-----\n" +
             mail.getHeaders() + CRLF + mail.getMessage());
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainMimeTypes (String[] args) throws Exception
    {
        // Prints the MIME type looked up for several file names, including an unusual extension,
        // where getLastError is printed too, and a name without any extension.
        String file1 = "VetVorgs.xls";
        out (file1 + " » " + MimeTypes.getFor (new File (file1)));

        file1 = "VetVorgs.xml";
        out (file1 + " » " + MimeTypes.getFor (new File (file1)));

        file1 = "VetVorgs.png";
        out (file1 + " » " + MimeTypes.getFor (new File (file1)));

        file1 = "VetVorgs.uml";
        out (file1 + " » " + MimeTypes.getFor (new File (file1)) + " » " + MimeTypes.getLastError());

        file1 = "VetVorgs";
        out (file1 + " » " + MimeTypes.getFor (new File (file1)));

        out();
        out();
        out();
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainUriSplit (String[] args) throws Exception
    {
        // For a URL without port, path, user info or anchor, java.net.URL gives getPort() -1 and
        // getDefaultPort() 80, getUserInfo() and getRef() null, and getFile() an empty string.
        URL url = new URL ("http://www-dev.example");
        out ("Scheme\t" + url.getProtocol());
        out ("Host\t" + url.getHost());
        out ("Port\t" + url.getPort() + " (Default: " + url.getDefaultPort() + ")");
        out ("User\t" + url.getUserInfo());
        out ("File\t" + url.getFile());
        out ("Anchor\t" + url.getRef());
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainReplaceTest (String[] args) throws Exception
    {
        // Worked results: replacing "i" gives "Ich b!n e!n Berl!ner!", replacing "I" gives "!ch
        // bin ein Berliner!", and the pair {"i","n"} to {"!",""} gives "Ich b! e! Berl!er!".
        String test = "Ich bin ein Berliner!";
        String[] tok;

        out (test + ":");

        out ("\t" + HttpHelpers.replace (test, "i", "!"));
        out ("\t" + HttpHelpers.replace (test, "I", "!"));
        out ("\t" + HttpHelpers.replace (test, new String[] {"i", "n"}, new String[] {"!", ""}));

        tok = HttpHelpers.split (test, "i", -1, HttpHelpers.SPLIT_NO_EMPTY);
        out ("\tsplitted:");
        for (int t=0; t<tok.length; t++)
            out ("\t\t#" + (t+1) + ": " + tok[t]);
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainRequestTest (String[] args) throws Exception
    {
        // Prints the connect target and request text of a GET and a POST built from the same form
        // data, toggling the proxy between prints so direct and proxied forms can be compared, and
        // finally adds file entries to that form data and prints the POST again.
        HttpAgent  agent = new HttpAgent();
        HttpFormData data  = new HttpFormData();
        HttpRequest req;

        // Formulardaten einfügen
        data.addString ("Keks", "Butter").addString ("q", "H²O");

        // Standardcodierung ändern
        data.enableUtf8 (false);

        req = HttpRequest.GET (new URL ("http://www.google.de/#eingabe"), data);

        out ("Connect to " + agent.getConnectURL (req.getURL()) + " -----\n" + req.getRequest (agent));

        // Mit Proxy
        agent.setProxy ("www-proxy.example", HttpHelpers.HTTP_PORT);

        out ("Connect to " + agent.getConnectURL (req.getURL()) + " -----\n" + req.getRequest (agent));

        HttpRequest req2 = HttpRequest.POST (new URL ("http://www.google.de/#eingabe"), data);

        agent.enableProxy (false);

        out ("Connect to " + agent.getConnectURL (req2.getURL()) + " -----\n" + req2.getRequest (agent));

        agent.enableProxy (true);

        out ("Connect to " + agent.getConnectURL (req2.getURL()) + " -----\n" + req2.getRequest (agent));

        // Datei einfügen
        agent.enableProxy (false);

        data.setFile ("Rind", "C:\\Anwender\\Bilder\\Kunde\\muuuuh.jpg");
        data.setFile ("ASCII", "C:\\Anwender\\ASCII.txt");

        data.setFile ("Unicode", "C:\\Anwender\\Texte\\unicode.html");

        out ("Connect to " + agent.getConnectURL (req2.getURL()) + " -----\n" + req2.getRequest (agent));
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainRequestReal (String[] args) throws Exception
    {
        // Always prints the GET request as built for the agent, but sends it only when the scheme
        // is https.
        HttpAgent   agent = new HttpAgent();
        HttpCookies cook  = new HttpCookies();
        HttpRequest request;
        HttpResponse response;

        String address = "http://www-dev.example/HitTest/";
        boolean proxy  = false;

        if (args.length > 0)
            address = args[0];
        if (args.length > 1)
            proxy = "proxy".equals (args[1]);

        URL url = new URL (address);
        boolean isHttps = "https".equals (url.getProtocol());

        if (proxy)
            agent.setProxy ("www-proxy.example", 80, true);

        request = HttpRequest.GET (url, null);
        out ("Connect to " + agent.getConnectURL (request.getURL()) + " -----\n" + request.getRequest (agent));

        if (isHttps) {
            // Nur einen HTTPS-Test durchführen
            out ("Request " + request.getURL (true) + " ...");
            try {
                // Cookies, last URL, redirect count and SSL certificate are read after request
                // returns, so they describe this exchange; an SSLException is only logged to
                // standard error, any other exception leaves main.
                response = agent.request (request);
                response.fillCookiesInto (cook);
                out ("\tResponse: " + response.toString());
                out ("\tCookies: " + cook.toString());
                out ("\tLast URL: " + agent.getLastURL() + " (" + agent.getRedirCount() + " redirect" + (agent.getRedirCount() != 1 ? "s" : "") + ")");
                out ("\tCertSSL: " + agent.getLastSslCertificate());

                // The body is printed only when shorter than 256 characters.
                if (response.getContentAsString().length() < 256)
                    out ("\tOutput: " + response.getContentAsString());
            }
            catch (SSLException e) {
                log ("" + e);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void mainRequestRest (String[] args) throws Exception
    {
        // Sends a form POST to an HTTPS endpoint; befehlspuffer carries three newline-separated
        // lines in one value.
        HttpAgent    agent = new HttpAgent();
        HttpRequest  req;
        HttpResponse resp;

        URL url = new URL ("https://www2-dev.example/HitTest2/api/hitraw");

        HttpFormData data = new HttpFormData();
        data.addString ("bnr",        "BNR_PLACEHOLDER")
            .addString ("pin",        "PIN_PLACEHOLDER")
            .addString ("befehlspuffer",
                                      "*1:RS:CSETS/*:SETNR;IS;1-2;ORDER;SETNR"  + "\n" +
                                      "*2:RS:CSETS/*:SETNR;IS;3-4;ORDER;SETNR" + "\n" +
                                      "*3:RS:CSETS/*:SETNR;IS;5-6;ORDER;SETNR")
            .addString ("session",    "1");

        req = HttpRequest.POST (url, data);

        // The Accept header has to be set before agent.request, which sends the request.
        req.headers().set ("Accept", "text/plain, */*; q=0.01");

        resp = agent.request (req);

        out ("\tRequest : " + req.toString (agent));
        out ("\tResponse: " + resp.toString());
        out ("\tLast URL: " + agent.getLastURL() + " (" + agent.getRedirCount() + " redirect" + (agent.getRedirCount() != 1 ? "s" : "") + ")");
        out ("\tCertSSL : " + agent.getLastSslCertificate());
        out ("\tOutput  : " + resp.getContentAsString());
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Erzeugt eine URL-Instanz aus der gegebenen, löscht aber alle Query-Elemente.
     * Ein vorhandener Anker bleibt erhalten.
     *
     * @param url Eine HTTP-Anfrage-URL
     * @return Die URL gekürzt um die Query
     */
    public static URL getUrlWithoutQuery (URL url) throws MalformedURLException
    {
        String baseUrl = url.toExternalForm ();
        int    idx     = baseUrl.indexOf ("?");

        if (idx >= 0) {
            baseUrl = baseUrl.substring (0, idx);
            if (url.getRef() != null)
                baseUrl += "#" + url.getRef();
        }

        return (new URL (baseUrl));
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * UTF-8 kodiertes URI.
     */
    public static String urlencode (String value)
    {
        return urlencode (value, DEFAULT_ENCODING_UTF8);
    }

    /**
     * UTF-8 oder ISO-8859-1 kodiertes URI.
     */
    public static String urlencode (String value, boolean utf8)
    {
        if (value == null)
            return null;

        try {
            // URLEncoder produces form encoding, so a space becomes "+"; "H²O" turns into
            // "H%C2%B2O" in UTF-8 and "H%B2O" in ISO-8859-1.
            return URLEncoder.encode (value, (utf8) ? "UTF-8" : "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support both charsets, so this path is not expected to run;
            // it converts the checked exception into an unchecked one.
            throw new RuntimeException (e.toString ());
        }
    }

    /**
     * UTF-8 kodiertes URI decodieren.
     */
    public static String urldecode (String value)
    {
        return urldecode (value, DEFAULT_ENCODING_UTF8);
    }

    /**
     * UTF-8 oder ISO-8859-1 kodiertes URI decodieren.
     */
    public static String urldecode (String value, boolean utf8)
    {
        if (value == null)
            return null;

        try {
            // URLDecoder turns "+" back into a space and throws IllegalArgumentException for a
            // malformed percent sequence.
            return URLDecoder.decode (value, (utf8) ? "UTF-8" : "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException (e.toString ());
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Für Formular- und HTTP-Kopfdaten.
     */
    public static String httpencode (String str)
    {
        if (str == null)
            return null;

        // Quoting is decided on the input: only a value containing a double quote is wrapped in
        // quotes.
        boolean quote = (str.indexOf ("\"") >= 0);

        // One left-to-right pass, so backslashes inserted for ':' and '"' are not doubled again:
        // a"b:c becomes "a\"b\:c" with the outer quotes, while x:y becomes x\:y unquoted.
        str = replace (str, new String[] {"\\", ":", "\""}, new String[] {"\\\\", "\\:", "\\\""});
        if (quote)
            str = "\"" + str + "\"";

        return str;
    }

    /**
     * Für XML-Tag-Daten.
     */
    public static String xmlencode (String str)
    {
        if (str == null)
            return null;

        // "&" can be listed anywhere because replace never rescans inserted text. "&lt;" therefore
        // never turns into "&amp;lt;". "\240" is the octal escape for the non-breaking space
        // U+00A0.
        return replace (str, new String[] {"&"    , "'"     , "\"",     "<",    ">",    "\240"},
                             new String[] {"&amp;", "&apos;", "&quot;", "&lt;", "&gt;", "&#160;"});
    }

    //------------------------------------------------------------------------------------------------------------------

    public static String[] split (String str, String sep)
    {
        // Convenience forms pass count -1 and flags 0: no token limit, empty tokens kept,
        // separators left out.
        return split (str, new String[] {sep}, -1, 0);
    }

    public static String[] split (String str, String[] sep)
    {
        return split (str, sep, -1, 0);
    }

    public static String[] split (String str, String sep, int count, int flags)
    {
        return split (str, new String[] {sep}, count, flags);
    }

    public static String[] split (String str, String[] sep, int count, int flags)
    {
        // Null input returns null; a null or empty separator array returns the whole string as its
        // one token.
        if (str == null)
            return null;

        if (sep == null || sep.length == 0)
            return new String[]{str};

        boolean suppressEmptyTokens  = ((flags & SPLIT_NO_EMPTY)        > 0);
        boolean withDelimitersTokens = ((flags & SPLIT_WITH_DELIMITERS) > 0);
        ArrayList tokenList = new java.util.ArrayList();
        int matchedSepIdx = -1;

        // Wir splitten an allen erlaubten Separatoren

        int idxPrev = 0;
        int idxNext = 0;
        int sepLen  = 0;

        int splitCount = 0;
        // Each pass cuts one token ending at the earliest occurrence of any separator from idxPrev
        // on. The loop stops once idxPrev reaches the end, so a trailing separator adds no empty
        // last token and an empty string yields an empty array: "a,,b," on "," gives "a", "", "b",
        // and with SPLIT_NO_EMPTY "a", "b".
        while (idxPrev < str.length()) {
            // Separator, der das vorige Token beendet hat
            int precedingSepIdx = matchedSepIdx;
            matchedSepIdx = -1;

            // Das nächste Vorkommen finden
            idxNext = str.length();
            // With no further separator the token runs to the end, and sepLen 0 makes idxPrev
            // equal the length, ending the loop.
            sepLen  = 0;
            for (int s=0; s<sep.length; s++) {
                // Ersten Separator finden, der vor dem bisherigen gefunden wurde.
                int idx = str.indexOf (sep[s], idxPrev);

                // ...idxNext grenzt die Länge des nächstes Tokens immer ein
                if ((idx >= 0) && (idxNext > idx)) {
                    // The strict comparison means that when two separators start at the same
                    // index, the one earlier in the array wins.
                    matchedSepIdx = s;
                    idxNext = idx;
                    sepLen = sep[matchedSepIdx].length();
                }
            }

            // Falls wir aber tatsächlich einen leeren String zurückbekommen werden...
            if (!suppressEmptyTokens || idxPrev != idxNext) {
                // muss das eigentlich noch gesplittet werden (>0) oder wollen wir alles (<0, =0)
                splitCount++;
                // count caps the number of tokens: the count-th token takes the rest of the
                // string, so "a,b,c" with count 2 gives "a" and "b,c". Suppressed empty tokens do
                // not count.
                if (count > 0 && splitCount >= count)
                    idxNext = str.length();
                // falls der (originäre) Seperator mit eingefügt werden soll
                if (withDelimitersTokens && tokenList.size() > 0 && precedingSepIdx >= 0)
                    tokenList.add (sep[precedingSepIdx]);

                tokenList.add (str.substring (idxPrev, idxNext));
            }

            idxPrev = idxNext + sepLen;
        }

        return (String[]) tokenList.toArray (new String[tokenList.size()]);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Ersetze einen String.
     */
    public static String replace (String str, String replaceByThis, String withThis)
    {
        return replace (str, new String[]{replaceByThis}, new String[]{withThis});
    }


    /**
     * Ersetze einen String welche in in einem Array von Strings vorkommen.
     */
    public static String replace (String str, String[] replaceByThis, String[] withThis)
    {
        // Null str returns null; both arrays null or both empty return str unchanged; only one
        // null or differing lengths throw IllegalArgumentException.
        if (str == null)
            return null;

        if (replaceByThis == null && withThis == null)
            return str;

        if (replaceByThis == null || withThis == null)
            throw new IllegalArgumentException ("Beide Arrays müssen gegeben sein!");
        if (replaceByThis.length != withThis.length)
            throw new IllegalArgumentException ("Beide Arrays müssen gleich lang sein!");

        if (replaceByThis.length == 0 && withThis.length == 0)
            return str;

        StringBuffer tokenBuffer = new StringBuffer();

        int idxPrev = 0;
        int idxNext = 0;
        // Each pass finds the leftmost match of any pattern from idxPrev, copies the text before
        // it plus the replacement and resumes after the matched text, so inserted text is never
        // searched again: replacing "aa" with "b" in "aaa" gives "ba".
        while (true) {
            // Das nächste Vorkommen finden
            idxNext = str.length();
            int x   = -1;
            for (int i=0; i<replaceByThis.length; i++) {
                // Null or empty patterns are skipped; an empty pattern would match at idxPrev
                // without advancing.
                if (replaceByThis[i] == null || replaceByThis[i].length() == 0)
                    continue;
                int idx = str.indexOf (replaceByThis[i], idxPrev);

                // ...idxNext grenzt die Länge des nächstes Tokens immer ein
                if ((idx >= 0) && (idxNext > idx)) {
                    // On equal positions the strict comparison keeps the lower index, so with
                    // {"a","ab"} the text "ab" matches "a" and the "b" stays.
                    idxNext = idx;
                    x = i;
                }
            }
            // No pattern occurs after idxPrev; the remainder is appended after the loop.
            if (x < 0)
                break;

            tokenBuffer.append (str.substring (idxPrev, idxNext))
                       .append (withThis[x]);

            idxPrev = idxNext + replaceByThis[x].length();
        }
        tokenBuffer.append (str.substring (idxPrev));

        return tokenBuffer.toString();
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Einrücken
     */
    public static String indent (String str, String prefix)
    {
        return indent (str, prefix, true);
    }

    /**
     * Einrücken.
     */
    public static String indent (String str, String prefix, boolean firstline)
    {
        // Null and empty strings come back unchanged.
        if (str == null)
            return null;
        if (str.length() == 0)
            return str;

        // The prefix follows every "\n", plus the start when firstline is true: "a\nb" with two
        // spaces becomes "  a\n  b", and a trailing newline is followed by a bare prefix.
        return ((firstline) ? prefix : "")
               + replace (str, "\n", "\n" + prefix);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Generiere einen Base64-String für MIME-Einträge mit einer Zeilenlänge von 72 Zeichen.
     */
    public static String encodeBase64forEmail (String raw)
    {
        // 72 characters are 18 four-character groups per line.
        return encodeBase64 (raw, 72);
    }


    /**
     * The standard Base64 alphabet; the position of a character is the 6-bit value it encodes.
     */
    protected static final String BASE64_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Generiere einen Base64-String.
     */
    public static String encodeBase64 (String raw, int linelen)
    {
        // Each char is treated as one byte: every mask keeps at most the low 8 bits, so the input
        // should hold byte values such as ISO-8859-1 text. A null raw throws NullPointerException
        // at raw.length().
        int bytenum, outnum;
        char c0, c1, c2;

        bytenum = raw.length();
        // Only the initial capacity; the buffer grows if the estimate is short. For 3 input chars
        // it is 8*3/6 + 0 + 1 = 5.
        outnum = (8 * bytenum / 6) + (CRLF.length() * bytenum / 72) + 1;
        StringBuffer buf = new StringBuffer (outnum);

        int     l = 0;
        // Each pass consumes three chars and emits four characters; a final group of one or two
        // chars is padded with '=' and ends the loop. "Man" gives "TWFu", and "Ma" gives "TWE="
        // since 0x4D >> 2 = 19 ('T'), (1 << 4) | (0x61 >> 4) = 22 ('W') and (0x61 & 0xF) << 2 = 4
        // ('E').
        for (int i=0, x=bytenum; i < x;) {
            c0 = raw.charAt (i++);
            if (i == x) {
                buf.append (BASE64_TABLE.charAt ((c0 & 0xff) >> 2));
                buf.append (BASE64_TABLE.charAt ((c0 & 0x3) << 4));
                buf.append ('=');
                buf.append ('=');
                break;
            }

            c1 = raw.charAt (i++);
            if (i == x) {
                buf.append (BASE64_TABLE.charAt ((c0 & 0xff) >> 2));
                buf.append (BASE64_TABLE.charAt ((c0 & 0x3) << 4 | (c1 & 0xf0) >> 4));
                buf.append (BASE64_TABLE.charAt ((c1 & 0xf) << 2));
                buf.append ('=');
                break;
            }

            c2 = raw.charAt (i++);
            buf.append (BASE64_TABLE.charAt ((c0 & 0xff) >> 2));
            buf.append (BASE64_TABLE.charAt ((c0 & 0x3) << 4 | (c1 & 0xf0) >> 4));
            buf.append (BASE64_TABLE.charAt ((c1 & 0x0f) << 2 | (c2 & 0xc0) >> 6));
            buf.append (BASE64_TABLE.charAt (c2 & 0x3f));
            l++;

            // Brich Zeilen
            if (linelen > 0 && l >= linelen / 4 && i != x) {
                buf.append (CRLF);
                l = 0;
            }
        }
        // With linelen 0 or less there are no line breaks and no trailing CRLF; empty input then
        // returns an empty string, otherwise just CRLF.
        if (linelen > 0)
            buf.append (CRLF);

        return buf.toString();
    }

    //------------------------------------------------------------------------------------------------------------------

    private static void log()
    {
        // log writes to standard error and out to standard output, so results and diagnostics can
        // be separated.
        System.err.println();
    }

    private static void log (String str)
    {
        System.err.println (str);
    }

    private static void out()
    {
        System.out.println();
    }

    private static void out (String str)
    {
        System.out.println (str);
    }
}
