package de.syverex.hitupros.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Liest eine HTTP-Antwort vom Datenstrom der Verbindung: Statuszeile und Kopfdaten bis zur
 * Leerzeile, dann den Inhalt nach "Content-Length", "Transfer-Encoding: chunked" (wird
 * zusammengesetzt) oder bis zum Verbindungsende. Jedes Byte wird ein Zeichen (ISO-8859-1).
 */
public class HttpResponseReader {

	private InputStream objThisIn;

	public HttpResponseReader(InputStream objIn) {
		objThisIn = objIn;
	}

	/**
	 * @param boolHeadersOnly nur bis zur Leerzeile lesen (CONNECT: danach folgt der Tunnel)
	 */
	public HttpResponse read(boolean boolHeadersOnly, HttpRequest objRequest) throws IOException {
		return new HttpResponse(readRaw(boolHeadersOnly, objRequest), objRequest);
	}

	/** Die Antwort als Rohdaten (für {@link HttpResponse#HttpResponse(String, HttpRequest)}) */
	String readRaw(boolean boolHeadersOnly, HttpRequest objRequest) throws IOException {
		// Kopfdaten byteweise, damit nichts vom Inhalt bzw. Tunnel verbraucht wird
		StringBuffer sbufHead = new StringBuffer();
		int intByte;
		// The head is read until its last four characters are CR LF CR LF, the blank line that
		// ends the headers.
		while (sbufHead.length() < 4 || !"\r\n\r\n".equals(sbufHead.substring(sbufHead.length() - 4))) {
			intByte = objThisIn.read();
			if (intByte < 0) {
				if (sbufHead.length() == 0) {
					throw new IOException("Keine Antwort vom Server!");
				}
				// If the stream ends before that blank line, the partial head is returned as the
				// whole response.
				return sbufHead.toString();
			}
			sbufHead.append((char)intByte);
		}
		String strHead = sbufHead.toString();
		// The status code is needed first, because 204 and 304 decide whether any body is read.
		int intStatus = new HttpResponse(strHead, objRequest).getStatusCode();
		// HEAD, 204 und 304 haben nie einen Inhalt
		if (boolHeadersOnly || objRequest.getRequestMethod() == 3 || intStatus == 204 || intStatus == 304) {
			return strHead;
		}
		HttpHeaders objHeaders = HttpHeaders.parseResponse(strHead);
		String strEncoding = objHeaders.get("Transfer-Encoding");
		String strLength = objHeaders.get("Content-Length");
		byte[] abContent;
		// Chunked encoding wins when both it and Content-Length are present.
		if (strEncoding != null && "chunked".equalsIgnoreCase(strEncoding.trim())) {
			abContent = readChunked();
		} else if (strLength != null) {
			abContent = objThisIn.readNBytes(Integer.parseInt(strLength.trim()));
		} else {
			// Without either header, the body runs until the server closes the connection, so this
			// blocks until then.
			abContent = objThisIn.readAllBytes();
		}
		return strHead + new String(abContent, StandardCharsets.ISO_8859_1);
	}

	/** Setzt einen Inhalt aus Blöcken "&lt;Länge hex&gt;CRLF&lt;Daten&gt;CRLF" zusammen (bis Länge 0) */
	private byte[] readChunked() throws IOException {
		ByteArrayOutputStream objContent = new ByteArrayOutputStream();
		int intSize;
		// Chunk extensions after ";" are dropped, e.g. the size line "1a;x=y" gives 26 bytes.
		while ((intSize = Integer.parseInt(readLine().split(";")[0].trim(), 16)) > 0) {
			objContent.write(objThisIn.readNBytes(intSize));
			// This consumes the CRLF that follows each chunk's data.
			readLine();
		}
		// Trailer bis zur Leerzeile überlesen
		while (readLine().length() > 0) {
		}
		return objContent.toByteArray();
	}

	private String readLine() throws IOException {
		StringBuffer sbufLine = new StringBuffer();
		int intByte;
		// A line ends at LF or at the end of the stream, and CR characters are dropped wherever
		// they appear.
		while ((intByte = objThisIn.read()) >= 0 && intByte != '\n') {
			if (intByte != '\r') {
				sbufLine.append((char)intByte);
			}
		}
		return sbufLine.toString();
	}
}
