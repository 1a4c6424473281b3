/*
 * Tests HttpAgent and its parsing classes. setUp starts a fresh JDK HttpServer on a free loopback
 * port with contexts for a redirect, a chunked text reply that sets a cookie, and a byte echo, and
 * tearDown stops it. Some tests add their own contexts to the running server. Others skip the
 * network and feed raw response bytes straight into HttpResponseReader or HttpResponse. One test
 * plays an HTTPS proxy with a bare ServerSocket that refuses the CONNECT tunnel.
 */
package de.syverex.hitupros.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import junit.framework.TestCase;

/** Job HttpHelpers (HttpAgent GET) and the response reading, redirects and multipart POST it rests on. */
public class HttpAgentTest extends TestCase {

	private HttpServer objServer;

	/**
	 * Built from the port actually bound, because the server asks for port 0.
	 */
	private String strBase;

	protected void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/alt", ex -> {
			ex.getResponseHeaders().set("Location", "/neu?x=1");
			// A length of -1 sends no body. The relative Location carries a query that /neu echoes
			// back.
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		objServer.createContext("/neu", ex -> {
			// length 0: the JDK server answers chunked
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			// Path=/ makes the cookie apply to every path on this host, which the first test
			// checks for the root URL.
			ex.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
			ex.sendResponseHeaders(200, 0);
			try (OutputStream objOut = ex.getResponseBody()) {
				objOut.write(("Gr\u00fc\u00dfe " + ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
			}
		});
		objServer.createContext("/echo", HttpAgentTest::echo);
		objServer.start();
		strBase = "http://127.0.0.1:" + objServer.getAddress().getPort();
	}

	protected void tearDown() {
		objServer.stop(0);
	}

	/**
	 * Returns the request body unchanged with a fixed length. The request's Content-Type is copied
	 * into X-Request-Type so a test can see what the client sent, because the reply's own type is
	 * overwritten.
	 */
	private static void echo(HttpExchange ex) throws java.io.IOException {
		byte[] abBody = ex.getRequestBody().readAllBytes();
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.getResponseHeaders().set("X-Request-Type", ex.getRequestHeaders().getFirst("Content-Type"));
		ex.sendResponseHeaders(200, abBody.length);
		try (OutputStream objOut = ex.getResponseBody()) {
			objOut.write(abBody);
		}
	}

	public void testGetFollowsRedirectAndReadsChunkedBody() throws Exception {
		HttpAgent objAgent = new HttpAgent();
		HttpResponse objResp = objAgent.request(HttpRequest.GET(new URL(strBase + "/alt"), null));

		assertEquals(200, objResp.getStatusCode());
		// getStatus is expected to give the hundreds digit of the code, so 200 gives 2 here and
		// 301 gives 3 in a later test.
		assertEquals(2, objResp.getStatus());
		assertEquals("text/plain", objResp.getContentType());
		assertEquals("UTF-8", objResp.getContentCharset());
		assertEquals("Gr\u00fc\u00dfe x=1", objResp.getContentAsString());
		assertEquals(1, objAgent.getRedirCount());
		// One redirect was followed, and the query x=1 reached the server yet is not part of the
		// expected last URL.
		assertEquals(strBase + "/neu", objAgent.getLastURL().toString());
		assertEquals("sid=42", objAgent.getCookieStore().getCookieForRequest(new URL(strBase + "/")));
	}

	public void testRedirectLoopEndsWithIOException() throws Exception {
		// Contexts can be added after start. This one redirects to itself, so the agent must give
		// up with an IOException instead of looping.
		objServer.createContext("/kreis", ex -> {
			ex.getResponseHeaders().set("Location", "/kreis");
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		try {
			new HttpAgent().request(HttpRequest.GET(new URL(strBase + "/kreis"), null));
			fail("Umleitung im Kreis");
		} catch (java.io.IOException ex) {
		}
	}

	public void testPutSendsFormDataAsBody() throws Exception {
		objServer.createContext("/put", ex -> {
			// The method, content type and body are echoed as Latin-1 text so the assertion can
			// compare them in one string.
			byte[] abAntwort = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, abAntwort.length);
			try (OutputStream objOut = ex.getResponseBody()) {
				objOut.write(abAntwort);
			}
		});
		HttpResponse objResp = new HttpAgent().request(HttpRequest.PUT(new URL(strBase + "/put"),
				new HttpFormData().addString("Feld", "Wert")));
		assertEquals("PUT application/x-www-form-urlencoded Feld=Wert", objResp.getContentAsString());
	}

	/** a proxy that refuses the tunnel sees its connection closed */
	public void testRefusedProxyTunnelClosesSocket() throws Exception {
		try (ServerSocket objProxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// A one-element array acts as a holder the lambda can write to, and join below makes
			// its value visible to this thread.
			int[] aiEnde = { 0 };
			Thread objThread = new Thread(() -> {
				try (Socket objSock = objProxy.accept()) {
					// The timeout keeps the thread from hanging if the client neither writes nor
					// closes. A timeout is an IOException and records -2.
					objSock.setSoTimeout(3000);
					InputStream objIn = objSock.getInputStream();
					String strHead = "";
					// Reads byte by byte until the blank line that ends the CONNECT request head.
					for (int c; !strHead.endsWith("\r\n\r\n") && (c = objIn.read()) >= 0;)
						strHead += (char) c;
					objSock.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					aiEnde[0] = objIn.read();
				} catch (java.io.IOException ex) {
					aiEnde[0] = -2;
				}
			});
			objThread.start();
			HttpAgent objAgent = new HttpAgent();
			objAgent.setHttpsProxy("127.0.0.1", objProxy.getLocalPort());
			objAgent.enableHttpsProxy(true);
			try {
				objAgent.request(HttpRequest.GET(new URL("https://ziel.example/"), null));
				fail("Tunnel abgelehnt");
			} catch (java.io.IOException ex) {
				// The agent must report the proxy's refusal with the status in its message.
				assertTrue(ex.getMessage(), ex.getMessage().contains("HTTP Status 403"));
			}
			objThread.join();
			assertEquals(-1, aiEnde[0]);
		}
	}

	public void testCookieWithoutPathKeepsPaddedValueAndSpacedExpires() throws Exception {
		objServer.createContext("/konto/login", ex -> {
			// With no Path attribute, the cookie's default path comes from the request path, so
			// /konto/daten gets it and /anderes does not. The value's trailing "==" and the comma
			// and spaces in Expires must not cut the cookie apart.
			ex.getResponseHeaders().add("Set-Cookie", "sid=YWJj==; Expires=Wed, 21 Oct 2099 07:28:00 GMT");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		HttpAgent objAgent = new HttpAgent();
		assertEquals(200, objAgent.request(HttpRequest.GET(new URL(strBase + "/konto/login"), null)).getStatusCode());
		assertEquals("sid=YWJj==", objAgent.getCookieStore().getCookieForRequest(new URL(strBase + "/konto/daten")));
		assertNull(objAgent.getCookieStore().getCookieForRequest(new URL(strBase + "/anderes")));
	}

	public void testMultipartPostCarriesTextAndFileBytes() throws Exception {
		File objFile = File.createTempFile("hitupros", ".bin");
		objFile.deleteOnExit();
		// The bytes NUL, 0xE4, 0xFF and CRLF would be altered by any text decoding or line-end
		// handling, so the echo shows whether the file part stays byte-exact.
		byte[] abFile = { 0, (byte) 0xE4, (byte) 0xFF, 'x', '\r', '\n' };
		Files.write(objFile.toPath(), abFile);

		HttpFormData objData = new HttpFormData().addString("Feld", "Gr\u00fc\u00dfe").setFile("Datei", objFile.getPath());
		HttpResponse objResp = new HttpAgent().request(HttpRequest.POST(new URL(strBase + "/echo"), objData));

		String strType = objResp.headersToString();
		// Takes the text after "boundary=" (9 characters) up to the end of that header line, which
		// comes from X-Request-Type.
		String strBoundary = strType.substring(strType.indexOf("boundary=") + 9).split("\r\n")[0];
		assertTrue(strType, strType.contains("multipart/form-data; boundary="));
		String strBody = objResp.getContentAsString();
		String strLatin1File = new String(abFile, StandardCharsets.ISO_8859_1);
		// The text field is expected as UTF-8 bytes, seen here one character per byte, as the
		// Latin-1 comparisons imply.
		assertTrue(strBody.startsWith("--" + strBoundary + "\r\nContent-Disposition: form-data; name=\"Feld\"\r\n\r\n"
				+ new String("Gr\u00fc\u00dfe".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "\r\n--"));
		assertTrue(strBody.contains("; filename=\"" + objFile.getName() + "\"\r\n"));
		// The file part must end with its raw bytes, a CRLF, and the closing boundary followed by
		// "--".
		assertTrue(strBody.endsWith("\r\n\r\n" + strLatin1File + "\r\n--" + strBoundary + "--\r\n"));
	}

	public void testReaderStopsAtLengthChunkEndAndHeaders() throws Exception {
		HttpRequest objReq = HttpRequest.GET(new URL("http://h/"), null);
		// Content-Length 3 must stop the reader after "abc", leaving REST unread in the stream.
		InputStream objIn = stream("HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\nabcREST");
		assertEquals("abc", new HttpResponseReader(objIn).read(false, objReq).getContentAsString());
		assertEquals("REST", new String(objIn.readAllBytes(), StandardCharsets.ISO_8859_1));

		// The chunks of 4 and 5 bytes give "Wiki" and "pedia", and size 0 ends the body. The
		// ";ext=1" extension is skipped and the trailer line X: 1 is consumed, so only NEXT
		// remains.
		objIn = stream("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4;ext=1\r\nWiki\r\n5\r\npedia\r\n0\r\nX: 1\r\n\r\nNEXT");
		assertEquals("Wikipedia", new HttpResponseReader(objIn).read(false, objReq).getContentAsString());
		assertEquals("NEXT", new String(objIn.readAllBytes(), StandardCharsets.ISO_8859_1));

		// CONNECT: after the headers the tunnel starts
		objIn = stream("HTTP/1.1 200 Connection established\r\nContent-Length: 9\r\n\r\nTLS-Bytes");
		// When reading a CONNECT reply, the body length is ignored so the bytes that follow stay
		// in the stream for the tunnel.
		HttpResponse objResp = new HttpResponseReader(objIn).read(true, HttpRequest.CONNECT(new URL("https://h/")));
		assertEquals(2, objResp.getStatus());
		assertEquals("TLS-Bytes", new String(objIn.readAllBytes(), StandardCharsets.ISO_8859_1));
	}

	public void testResponseStatusRedirectAndContentType() throws Exception {
		HttpRequest objReq = HttpRequest.GET(new URL("http://h/a/x"), null);
		// ../b/c resolved against /a/x gives /b/c. The quoted charset must lose its quotes, and
		// the two cookie headers differ only in case.
		HttpResponse objResp = new HttpResponse("HTTP/1.1 301 Moved Permanently\r\nLocation: ../b/c?x=1\r\n"
				+ "Content-Type: text/plain;charset=\"ISO-8859-1\"\r\nSet-Cookie: a=1\r\nset-cookie: b=2\r\n\r\n\u00e4", objReq);
		assertEquals(3, objResp.getStatus());
		assertEquals("Moved Permanently", objResp.getStatusText());
		assertTrue(objResp.mustRedirect());
		assertEquals("http://h/b/c?x=1", objResp.getLocationURL().toString());
		assertEquals("text/plain", objResp.getContentType());
		assertEquals("ISO-8859-1", objResp.getContentCharset());
		assertEquals("\u00e4", objResp.getContentAsString());
		// The four header lines hold three names once case is ignored, and that is the count
		// expected with the flag set to true.
		assertEquals(3, objResp.getNumHeaders(true));
		assertEquals(4, objResp.getNumHeaders(false));

		// Text without a status line must give code 0, no redirect and no content type, without
		// throwing.
		objResp = new HttpResponse("Kaputt", objReq);
		assertEquals(0, objResp.getStatusCode());
		assertFalse(objResp.mustRedirect());
		assertNull(objResp.getContentType());
	}

	private static InputStream stream(String str) {
		// Latin-1 maps each char to one byte, so the test strings become exactly the raw bytes
		// written.
		return new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1));
	}
}
